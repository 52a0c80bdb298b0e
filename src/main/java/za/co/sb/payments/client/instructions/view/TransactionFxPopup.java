/*
 * Shows and captures the foreign exchange of one payment row held in an FxProcessorTO, which must
 * be set before layout. The processor's type identifier picks the view: free-text exchange rate
 * information, a table of pre-booked deals with the amounts taken up of each, or, for any other
 * type, a read-only quote view. On Save, validateScreen first checks that the taken-up amounts add
 * up to the row's base currency total. Then notifyAction writes back either the text, or the taken
 * deals together with the foreign amount they cost, and marks the rate request type as valid.
 */
package za.co.sb.payments.client.instructions.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.common.to.instruction.TransactionExchangeRateCRUDTO;
import za.co.sb.payments.fxservice.to.FXResponseTO;
import za.co.sb.payments.to.fx.FxProcessorTO;

/**
 * The foreign exchange of one payment row whose instruction captures FX per payment, by the row's
 * rate request type: the exchange rate information agreed (Exchange rate Information), the amounts
 * taken up of the customer's pre-booked deals (Pre booked deal; together they pay the row's
 * amount), or the deal a quote gave (Request for quote, to view).
 */
public class TransactionFxPopup extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    /**
     * Both type constants are compared ignoring case.
     */
    private static final String INFORMATION = "Exchange rate Information";
    private static final String PRE_BOOKED = "Pre booked deal";

    private final ExchangeRateInfoPanel exchangeRateInfoPanel = new ExchangeRateInfoPanel();
    private final PreBookedCurrencyDetails preBookedCurrencyDetails = new PreBookedCurrencyDetails();
    private FxProcessorTO fxProcessorTO;

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        SBPanel buttons = new SBPanel(new FlowLayout(FlowLayout.RIGHT));
        String type = fxProcessorTO.getFxTypeIdentifier();
        // The processor's response is mapped to an FXResponseTO with DozerMapper; it is null when
        // the processor has none.
        FXResponseTO deal = fxProcessorTO.getFxResponseTO() == null ? null : DozerMapper.map(fxProcessorTO.getFxResponseTO(), FXResponseTO.class);
        if (INFORMATION.equalsIgnoreCase(type)) {
            exchangeRateInfoPanel.getScrollPane().setText(fxProcessorTO.getExchangeRateInformation());
            add(exchangeRateInfoPanel, BorderLayout.CENTER);
        } else if (PRE_BOOKED.equalsIgnoreCase(type)) {
            preBookedCurrencyDetails.setTotalTransferAmount(fxProcessorTO.getTotalBaseCurrencyAmount());
            // Only the deal table is used here, so the details' own rate information panel is
            // hidden.
            preBookedCurrencyDetails.getExchangeRateInfoPanel().setVisible(false);
            // A deal with pre-booked results fills the table from the deal. Otherwise the table is
            // rebuilt from the rates saved earlier, so reopening the popup shows what was taken
            // before.
            if (deal != null && !deal.getPreBookedResults().isEmpty()) {
                preBookedCurrencyDetails.getPrebookedDealTbl(deal);
            } else {
                List<Data> taken = new ArrayList<Data>();
                for (TransactionExchangeRateCRUDTO rate : fxProcessorTO.getTransactionExchangeRateCRUDTO()) {
                    Data row = new DataImpl();
                    row.addValue("FxDealId", rate.getFxDealId());
                    row.addValue("CurrencyPair", rate.getCurrencyPair());
                    row.addValue("Rate", rate.getRate());
                    // toPlainString keeps the amount free of exponent notation, so the text can be
                    // parsed back by taken().
                    row.addValue("UtilisedAmount", rate.getUtilizedAmount() == null ? null : rate.getUtilizedAmount().toPlainString());
                    taken.add(row);
                }
                preBookedCurrencyDetails.getPrebookedDealTbl(null).getSBAbstractTable3().setData(taken);
            }
            add(preBookedCurrencyDetails, BorderLayout.CENTER);
        } else {
            add(new RequestForQuotePopup(deal), BorderLayout.CENTER);
            buttons.add(new SBNavButton("Close", "INIclose"));
            add(buttons, BorderLayout.SOUTH);
            return;
        }
        buttons.add(new SBNavButton("Save", "INIsave"));
        buttons.add(new SBNavButton("Cancel", "INIcancel"));
        add(buttons, BorderLayout.SOUTH);
    }

    /** The deals taken up, each with the amount taken of it. */
    private List<TransactionExchangeRateCRUDTO> taken() {
        List<TransactionExchangeRateCRUDTO> taken = new ArrayList<TransactionExchangeRateCRUDTO>();
        for (Data row : preBookedCurrencyDetails.getPrebookedDealTbl(null).getSBAbstractTable3().getTableModel().getData()) {
            Object amount = row.getValueMap().get("UtilisedAmount");
            if (amount != null && !amount.toString().trim().isEmpty() && new BigDecimal(amount.toString()).signum() > 0) {
                TransactionExchangeRateCRUDTO rate = new TransactionExchangeRateCRUDTO();
                rate.setFxDealId(row.getValue("FxDealId"));
                rate.setCurrencyPair(row.getValue("CurrencyPair"));
                rate.setRate(row.getValue("Rate"));
                rate.setUtilizedAmount(new BigDecimal(amount.toString()));
                taken.add(rate);
            }
        }
        return taken;
    }

    /** The deals taken up must together pay the row's amount. */
    @Override
    public boolean validateScreen(String action) {
        // Only Save on a pre-booked row is checked; every other case passes.
        if ("Save".equals(action) && PRE_BOOKED.equalsIgnoreCase(fxProcessorTO.getFxTypeIdentifier())) {
            BigDecimal total = BigDecimal.ZERO;
            for (TransactionExchangeRateCRUDTO rate : taken()) {
                total = total.add(rate.getUtilizedAmount());
            }
            // compareTo ignores scale, so 100.0 equals 100.00. A missing row total always fails
            // the check.
            if (fxProcessorTO.getTotalBaseCurrencyAmount() == null || total.compareTo(fxProcessorTO.getTotalBaseCurrencyAmount()) != 0) {
                setMessage(new SBMessage(SBMessage.ERROR, "PAY_ERRdealsNotTransferAmount", fxProcessorTO.getTotalBaseCurrencyAmount()));
                return false;
            }
        }
        return true;
    }

    /** Saving puts what was captured on the row's FX, which is then valid. */
    @Override
    public void notifyAction(String action) {
        if (!"Save".equals(action)) {
            return;
        }
        // The information type keeps only the edited text. Every other type goes to the deal
        // branch below.
        if (INFORMATION.equalsIgnoreCase(fxProcessorTO.getFxTypeIdentifier())) {
            fxProcessorTO.setExchangeRateInformation(exchangeRateInfoPanel.getScrollPane().getText());
        } else {
            List<TransactionExchangeRateCRUDTO> taken = taken();
            BigDecimal debit = BigDecimal.ZERO;
            for (TransactionExchangeRateCRUDTO rate : taken) {
                // The foreign amount is the sum of each taken amount times its rate, which is
                // parsed from its string.
                debit = debit.add(rate.getUtilizedAmount().multiply(new BigDecimal(rate.getRate())));
            }
            fxProcessorTO.setTransactionExchangeRateCRUDTO(taken);
            // Rounded half-up to 2 decimals, e.g. 100.5 at 18.2345 is 1832.56725, which becomes
            // 1832.57.
            fxProcessorTO.setTotalForeignExchangeAmount(debit.setScale(2, RoundingMode.HALF_UP));
        }
        // Set on every Save, whatever the type.
        fxProcessorTO.setValidRateRequestTypeIdentifier(true);
    }

    public FxProcessorTO getFxProcessorTO() {
        return fxProcessorTO;
    }

    public void setFxProcessorTO(FxProcessorTO fxProcessorTO) {
        this.fxProcessorTO = fxProcessorTO;
    }

    public ExchangeRateInfoPanel getExchangeRateInfoPanel() {
        return exchangeRateInfoPanel;
    }

    public PreBookedCurrencyDetails getPreBookedCurrencyDetails() {
        return preBookedCurrencyDetails;
    }
}
