package za.co.sb.payments.client.instructions.view;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;

/**
 * The currency details tab of a payment paid in another currency than its account's: the rate
 * request (FX) type and, by type, the forward exchange contract rate, the indicative rate, help on
 * the auto rate and the request for quote, exchange rate information; for South African
 * real-time FX the real-time details in place of these.
 */
public class EditableCurrencyDetails extends SBPanel {

    private static final long serialVersionUID = 1L;

    private final SBJComboBox fxType = new SBJComboBox();
    private final CurrencyDetailsFEC currencyDetailsFECPnl = new CurrencyDetailsFEC();
    private final CurrencyDetailsIndicative currencyDetailsIndicativePnl = new CurrencyDetailsIndicative();
    private final CurrencyDetailsRateHelp currencyDetailsAutoRateHelpPnl = new CurrencyDetailsRateHelp("INIautoRateHelp");
    private final CurrencyDetailsRateHelp currencyDetailsRequestHelpPnl = new CurrencyDetailsRateHelp("INIrequestForQuoteHelp");
    private final ExchangeRateInfoPanel currencyDetailsExchangeRateInfoPnl = new ExchangeRateInfoPanel();
    private final CurrencyDetailsRealTime currencyDetailsRealTime = new CurrencyDetailsRealTime();
    private final SBPanel fxTypePanel = new SBPanel();
    private int previousSelectedFxTypeIndex = -1;
    private String previousSelectedFxTypeName;

    public EditableCurrencyDetails() {
        new FluentGridBagHelper(fxTypePanel).add(new SBI18NLabel("INIrateRequestType")).add(fxType);
        new FluentGridBagHelper(this).insets(2, 5, 2, 5).anchorNW().fillHoriz().weightX(1).add(fxTypePanel).newRow()
            .add(currencyDetailsFECPnl).newRow().add(currencyDetailsIndicativePnl).newRow()
            .add(currencyDetailsAutoRateHelpPnl).newRow().add(currencyDetailsRequestHelpPnl).newRow()
            .add(currencyDetailsExchangeRateInfoPnl).newRow().add(currencyDetailsRealTime);
        reset();
    }

    public SBJComboBox getFxType() {
        return fxType;
    }

    public CurrencyDetailsFEC getCurrencyDetailsFECPnl() {
        return currencyDetailsFECPnl;
    }

    public CurrencyDetailsIndicative getCurrencyDetailsIndicativePnl() {
        return currencyDetailsIndicativePnl;
    }

    public CurrencyDetailsRateHelp getCurrencyDetailsAutoRateHelpPnl() {
        return currencyDetailsAutoRateHelpPnl;
    }

    public CurrencyDetailsRateHelp getCurrencyDetailsRequestHelpPnl() {
        return currencyDetailsRequestHelpPnl;
    }

    public ExchangeRateInfoPanel getCurrencyDetailsExchangeRateInfoPnl() {
        return currencyDetailsExchangeRateInfoPnl;
    }

    public CurrencyDetailsRealTime getCurrencyDetailsRealTime() {
        return currencyDetailsRealTime;
    }

    /** South African real-time FX: the real-time details take the place of the others. */
    public void initializeForSA(String paymentType) {
        showOnly(currencyDetailsRealTime);
        fxTypePanel.setVisible(false);
        currencyDetailsRealTime.updateRateRequestType(paymentType);
    }

    public void removeSARealTimeCurrencyDetailsPanel() {
        currencyDetailsRealTime.setVisible(false);
        fxTypePanel.setVisible(true);
    }

    private void showOnly(SBPanel shown) {
        for (SBPanel panel : new SBPanel[] { currencyDetailsFECPnl, currencyDetailsIndicativePnl,
                currencyDetailsAutoRateHelpPnl, currencyDetailsRequestHelpPnl, currencyDetailsExchangeRateInfoPnl,
                currencyDetailsRealTime }) {
            panel.setVisible(panel == shown);
        }
    }

    /** The FX types offered; the one named stays chosen where offered. */
    public void populateFxTypeCmbox(List<String> rateRequestTypes, String selected) {
        fxType.removeAllItems();
        for (String type : rateRequestTypes) {
            fxType.addItem(type);
        }
        if (selected != null && rateRequestTypes.contains(selected)) {
            fxType.setSelectedItem(selected);
        } else {
            fxType.setSelectedIndex(-1);
        }
    }

    public void setPreviousSelectedFxTypeIndex() {
        previousSelectedFxTypeIndex = fxType.getSelectedIndex();
        previousSelectedFxTypeName = fxType.getSelectedItem() == null ? null : fxType.getSelectedItem().toString();
    }

    public int getPreviousSelectedFxTypeIndex() {
        return previousSelectedFxTypeIndex;
    }

    public String getSelectedFxTypeIndexName() {
        return previousSelectedFxTypeName;
    }

    /** No FX type chosen, nothing captured. */
    public void reset() {
        fxType.setSelectedIndex(-1);
        previousSelectedFxTypeIndex = -1;
        previousSelectedFxTypeName = null;
        currencyDetailsFECPnl.resetFEC();
        currencyDetailsIndicativePnl.getRateTxt().setText("");
        currencyDetailsExchangeRateInfoPnl.getScrollPane().setText("");
        showOnly(null);
        fxTypePanel.setVisible(true);
    }

    /** The rate typed for a forward exchange contract, or the indicative rate shown (before its currency pair); null when neither. */
    private BigDecimal rate() {
        String text = currencyDetailsFECPnl.isVisible() ? currencyDetailsFECPnl.getRateTxt().getText()
                : currencyDetailsIndicativePnl.getRateTxt().getText().split(" ")[0];
        try {
            return text == null || text.trim().isEmpty() ? null : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The debit amount of the transfer amount at the rate captured: multiplied by it, or divided
     * where the rate is quoted the other way round; the transfer amount where there is no rate.
     */
    public BigDecimal calculateDebitAmount(BigDecimal transferAmount) {
        BigDecimal rate = rate();
        if (transferAmount == null || rate == null || rate.signum() == 0) {
            return transferAmount;
        }
        if (currencyDetailsFECPnl.isVisible() && currencyDetailsFECPnl.getQuotationCmbox().getSelectedIndex() == 1) {
            return transferAmount.divide(rate, 2, RoundingMode.HALF_UP);
        }
        return transferAmount.multiply(rate).setScale(2, RoundingMode.HALF_UP);
    }

    /** The debit with the FX type, rate and exchange rate information captured here. */
    public TransactionCRUDTO prepareDebitTransaction(TransactionCRUDTO debit) {
        if (fxType.getSelectedItem() != null) {
            debit.setRateRequestType(fxType.getSelectedItem().toString());
            debit.setRateSource(PaymentConstants.getRateRequestTypeShortForm(fxType.getSelectedItem().toString()));
        }
        BigDecimal rate = rate();
        if (rate != null) {
            debit.setExchangeRate(rate.toPlainString());
            debit.setQuotationMethod(currencyDetailsFECPnl.getQuotationCmbox().getSelectedIndex() == 1 ? "Divider"
                    : "Multiplier");
        }
        String info = currencyDetailsExchangeRateInfoPnl.getScrollPane().getText();
        if (info != null && !info.trim().isEmpty()) {
            debit.setExchangeRateInformation(info);
        }
        return debit;
    }

    /** Shows what a debit captured: its FX type, rate and exchange rate information. */
    public void populateCurrencyDetails(TransactionCRUDTO debit, String debitCurrency, String transferCurrency) {
        if (debit.getRateSource() != null) {
            fxType.setSelectedItem(PaymentConstants.getRateRequestType(debit.getRateSource()));
        }
        if ("Pre booked deal".equals(fxType.getSelectedItem()) || "FXC".equalsIgnoreCase(debit.getRateSource())) {
            currencyDetailsFECPnl.populateQuotationCmbox(transferCurrency, debitCurrency);
            currencyDetailsFECPnl.getQuotationCmbox().setSelectedIndex("Divider".equals(debit.getQuotationMethod()) ? 1 : 0);
        }
        currencyDetailsFECPnl.getRateTxt().setText(debit.getExchangeRate());
        currencyDetailsExchangeRateInfoPnl.getScrollPane().setText(debit.getExchangeRateInformation());
    }

    /** An FX type must be chosen; a forward exchange contract needs its rate. */
    public ArrayList<SBMessage> validatePanel(ArrayList<SBMessage> errorMessages, String instrumentTimeZone) {
        if (fxType.isVisible() && fxType.getSelectedItem() == null) {
            errorMessages.add(new SBMessage(SBMessage.ERROR, "gERRmandatoryField",
                    Internationalizer.getInstance().retrieveValue("INIrateRequestType")));
        } else if (currencyDetailsFECPnl.isVisible() && rate() == null) {
            errorMessages.add(new SBMessage(SBMessage.ERROR, "gERRmandatoryField",
                    Internationalizer.getInstance().retrieveValue("INIexchangeRate")));
        }
        return errorMessages;
    }
}
