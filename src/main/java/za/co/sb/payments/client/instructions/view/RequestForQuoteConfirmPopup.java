/*
 * Shows a quote from the FX processor with the debit it implies, and on Accept writes the deal
 * taken back into the FxProcessorTO. setFxProcessorTO must run before layout, and so must
 * setRfqRequest when the processor holds no base amount; layout builds the quote view from the
 * processor's response and computes the debit. notifyAction marks the RFQ transaction valid or
 * not. On Accept it also replaces the processor's exchange rate entries with one for this deal and
 * sets the foreign exchange total, so the caller reads the outcome from getFxProcessorTO.
 */
package za.co.sb.payments.client.instructions.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.math.RoundingMode;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.payments.common.to.instruction.TransactionExchangeRateCRUDTO;
import za.co.sb.payments.fxservice.to.FXRequestTO;
import za.co.sb.payments.to.fx.FxProcessorTO;

/**
 * The quote the FX service gave for a payment's transfer amount: accepted, the payment takes up
 * the deal for that amount at its rate, and the debit is the amount at the rate; declined, the
 * deal is not taken.
 */
public class RequestForQuoteConfirmPopup extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    private final SBLabel debitAmountTxt = new SBLabel();
    private FxProcessorTO fxProcessorTO;
    /**
     * Fallback source of the quoted amount, used only when the processor has no total; may stay
     * null.
     */
    private FXRequestTO rfqRequest;

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        SBPanel quote = new SBPanel();
        // Deal id, currency pair and rate are shown by RequestForQuotePopup from the processor's
        // response, above the debit row.
        new FluentGridBagHelper(quote).insets(2, 5, 2, 5).anchorNW()
            .add(new RequestForQuotePopup(fxProcessorTO.getFxResponseTO())).newRow()
            .add(new SBI18NLabel("INIdebitAmount")).add(debitAmountTxt);
        add(quote, BorderLayout.CENTER);
        SBPanel buttons = new SBPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new SBNavButton("Accept", "INIaccept"));
        buttons.add(new SBNavButton("Decline", "INIdecline"));
        add(buttons, BorderLayout.SOUTH);
        BigDecimal debit = debitAmount();
        // Blank when either the amount or the rate is missing.
        debitAmountTxt.setText(debit == null ? "" : debit.toPlainString());
    }

    /** The amount quoted for: the payment row's, else the amount the quote was asked for. */
    private BigDecimal amount() {
        // The processor's total takes precedence over the amount the request asked for.
        if (fxProcessorTO.getTotalBaseCurrencyAmount() != null) {
            return fxProcessorTO.getTotalBaseCurrencyAmount();
        }
        return rfqRequest == null ? null : rfqRequest.getAmount();
    }

    private BigDecimal debitAmount() {
        BigDecimal amount = amount();
        String rate = fxProcessorTO.getFxResponseTO().getRate();
        // Amount times rate, rounded half up to two places, e.g. 1000 at rate 18.2345 gives
        // 18234.50; the rate string must parse as a BigDecimal.
        return amount == null || rate == null ? null : amount.multiply(new BigDecimal(rate)).setScale(2, RoundingMode.HALF_UP);
    }

    /** Accepting takes up the deal for the amount quoted. */
    @Override
    public void notifyAction(String action) {
        // Set on every action, so Decline sets the flag false even after an earlier Accept.
        fxProcessorTO.setValidRFQTransaction("Accept".equals(action));
        if ("Accept".equals(action)) {
            TransactionExchangeRateCRUDTO taken = new TransactionExchangeRateCRUDTO();
            taken.setFxDealId(fxProcessorTO.getFxResponseTO().getFxDealId());
            taken.setRate(fxProcessorTO.getFxResponseTO().getRate());
            taken.setCurrencyPair(fxProcessorTO.getFxResponseTO().getCurrencyPair());
            taken.setUtilizedAmount(amount());
            // Clearing first leaves exactly one entry, this deal; the list must be non-null.
            fxProcessorTO.getTransactionExchangeRateCRUDTO().clear();
            fxProcessorTO.getTransactionExchangeRateCRUDTO().add(taken);
            // The same figure layout showed, recomputed from the current amount and rate.
            fxProcessorTO.setTotalForeignExchangeAmount(debitAmount());
        }
    }

    public FxProcessorTO getFxProcessorTO() {
        return fxProcessorTO;
    }

    public void setFxProcessorTO(FxProcessorTO fxProcessorTO) {
        this.fxProcessorTO = fxProcessorTO;
    }

    public void setRfqRequest(FXRequestTO rfqRequest) {
        this.rfqRequest = rfqRequest;
    }

    public SBLabel getDebitAmountTxt() {
        return debitAmountTxt;
    }
}
