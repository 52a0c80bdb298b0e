/*
 * Lays out the real-time rate request controls as one column: a help label, then a row with the
 * rate request type, the request-rate check box and the amount, then the quote panel, the
 * pre-booked deals panel, the exchange rate information check box and its text panel. The
 * pre-booked and exchange rate panels start hidden, and callers wire listeners and switch
 * visibility through the getters. The pre-booked deals table is the shared state:
 * getPreBookedCurrencyDetails fills it from an FX answer, and the value-date filter and screen
 * validation then read and rewrite that same table.
 */
package za.co.sb.payments.client.instructions.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;

import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.common.client.instructions.view.CurrencyDetailsRFQSA;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.fxservice.to.FXRequestTO;
import za.co.sb.payments.fxservice.to.FXResponseTO;
import za.co.sb.payments.to.fx.FxProcessorTO;

/**
 * The real-time currency details of a payment paid in a foreign currency from a South African
 * account: the rate request type (auto rate, request for quote, pre-booked deal), the amount to
 * request a quote for, the pre-booked deals and free exchange rate information.
 */
public class CurrencyDetailsRealTime extends SBPanel {

    private static final long serialVersionUID = 1L;

    private final SBJComboBox rateRequestType = new SBJComboBox();
    private final SBPanel rateRequestTypeField = new SBPanel();
    private final JCheckBox exchangeRateInfoCheckBox = new JCheckBox();
    private final JCheckBox requestRateCheckBox = new JCheckBox();
    private final SBTextField requestAmntTxt = new SBTextField("txtRequestAmount");
    private final SBLabel helpLbl = new SBLabel();
    private final SBPanel currencyDetailsTopPanel = new SBPanel();
    private final SBPanel currencyDetailsTopPanel1 = new SBPanel();
    private final CurrencyDetailsRFQSA currencyDetailsRFQSA = new CurrencyDetailsRFQSA();
    private final PreBookedCurrencyDetails preBookedCurrencyDetails = new PreBookedCurrencyDetails();
    private final ExchangeRateInfoPanel exchangeRateInfoPanel = new ExchangeRateInfoPanel();
    /**
     * Held only so callers can read it back through getpBRequestTO; nothing in this class sends
     * it.
     */
    private FXRequestTO pBRequestTO;

    public CurrencyDetailsRealTime() {
        // Each sub-panel is filled by its own helper before the outer layout adds it, so each row
        // keeps its own grid; the outer helper stretches every row horizontally with weight 1 so
        // the rows share the full width.
        new FluentGridBagHelper(rateRequestTypeField).add(new SBI18NLabel("INIrateRequestType")).add(rateRequestType);
        new FluentGridBagHelper(currencyDetailsTopPanel).add(rateRequestTypeField).add(requestRateCheckBox)
            .add(new SBI18NLabel("INIrequestAmount")).add(requestAmntTxt);
        new FluentGridBagHelper(currencyDetailsTopPanel1).add(exchangeRateInfoCheckBox)
            .add(new SBI18NLabel("PAY_INIexchangeRateInformation"));
        new FluentGridBagHelper(this).insets(2, 5, 2, 5).anchorNW().fillHoriz().weightX(1).add(helpLbl).newRow()
            .add(currencyDetailsTopPanel).newRow().add(currencyDetailsRFQSA).newRow().add(preBookedCurrencyDetails)
            .newRow().add(currencyDetailsTopPanel1).newRow().add(exchangeRateInfoPanel);
        // Hidden at start: only the help label, the top row and the quote panel show until a
        // caller turns these on.
        preBookedCurrencyDetails.setVisible(false);
        exchangeRateInfoPanel.setVisible(false);
    }

    public SBJComboBox getRateRequestType() {
        return rateRequestType;
    }

    public SBPanel getRateRequestTypeField() {
        return rateRequestTypeField;
    }

    public JCheckBox getExchangeRateInfoCheckBox() {
        return exchangeRateInfoCheckBox;
    }

    public JCheckBox getRequestRateCheckBox() {
        return requestRateCheckBox;
    }

    public SBTextField getRequestAmntTxt() {
        return requestAmntTxt;
    }

    public SBTextField getRequestAmountTextBox() {
        return requestAmntTxt;
    }

    public SBLabel gethelpLbl() {
        return helpLbl;
    }

    public SBPanel getCurrencyDetailsTopPanel() {
        return currencyDetailsTopPanel;
    }

    public SBPanel getCurrencyDetailsTopPanel1() {
        return currencyDetailsTopPanel1;
    }

    public CurrencyDetailsRFQSA getCurrencyDetailsRFQSA() {
        return currencyDetailsRFQSA;
    }

    public ExchangeRateInfoPanel getExchangeRateInfoPanel() {
        return exchangeRateInfoPanel;
    }

    /** The pre-booked deals; with an answer of the FX service, showing its deals. */
    public PreBookedCurrencyDetails getPreBookedCurrencyDetails(FXResponseTO response) {
        // Passing a response loads its deals into the table; the other methods here call it with
        // null when they only need to reach the table.
        preBookedCurrencyDetails.getPrebookedDealTbl(response);
        return preBookedCurrencyDetails;
    }

    /** The request the pre-booked deals were fetched with. */
    public void setpBRequestTO(FXRequestTO request) {
        this.pBRequestTO = request;
    }

    /** The rate request types a real-time payment offers: an auto rate, a quote or a pre-booked deal. */
    public void updateRateRequestType(String paymentType) {
        // The list is cleared first so repeated calls do not stack items; the three short forms
        // are mapped to their display names, and the paymentType argument does not change the
        // list.
        rateRequestType.removeAllItems();
        for (String shortForm : new String[] { "ATR", "RFQ", "PBD" }) {
            rateRequestType.addItem(PaymentConstants.getRateRequestType(shortForm));
        }
    }

    /**
     * Drops the deals whose value date is not the payment's value date: a pre-booked deal pays
     * on its own value date only.
     */
    public void validateValueDateAgainstDeals() {
        // A null or empty value date keeps every deal, so the filter only narrows once the payment
        // has a date.
        String valueDate = preBookedCurrencyDetails.getValueDate();
        List<Data> kept = new ArrayList<Data>();
        // The kept rows are collected into a new list rather than removed from the table's own
        // data while iterating it.
        for (Data deal : preBookedCurrencyDetails.getPrebookedDealTbl(null).getSBAbstractTable3().getTableModel().getData()) {
            if (valueDate == null || valueDate.isEmpty() || valueDate.equals(deal.getValue("ValueDate"))) {
                kept.add(deal);
            }
        }
        // The table's rows are replaced wholesale, and this class does not restore the dropped
        // deals.
        preBookedCurrencyDetails.getPrebookedDealTbl(null).getSBAbstractTable3().setData(kept);
    }

    /** A pre-booked deal may go on only with at least one deal to take the amount from. */
    public boolean validateScreen(String action) {
        // Checks only that the table holds a row, not which row is selected; the action is not
        // consulted, so every action is blocked while the table is empty.
        if (preBookedCurrencyDetails.getPrebookedDealTbl(null).getSBAbstractTable3().getRowCount() == 0) {
            setMessage(new SBMessage(SBMessage.ERROR, "PAY_ERRnoPreBookedDealSelected"));
            return false;
        }
        return true;
    }

    /** The FX captured without the entries whose FX answer was not valid. */
    public Map<String, FxProcessorTO> validateInstructionLevelFXCompenent(Map<String, FxProcessorTO> captured) {
        // Builds a new map and leaves the caller's map untouched. Example: entry a with no FX
        // answer yet, b with a valid answer, c with an invalid answer and d mapped to null give a
        // map of a and b.
        Map<String, FxProcessorTO> valid = new HashMap<String, FxProcessorTO>();
        for (Map.Entry<String, FxProcessorTO> entry : captured.entrySet()) {
            FxProcessorTO fx = entry.getValue();
            if (fx != null && (fx.getFxResponseTO() == null || fx.getFxResponseTO().isValidResponse())) {
                valid.put(entry.getKey(), fx);
            }
        }
        return valid;
    }

    public FXRequestTO getpBRequestTO() {
        return pBRequestTO;
    }
}
