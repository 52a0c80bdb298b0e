/*
 * Shows a read-only indicative rate. populateSpotRate asks the fetchSpotRate flow to convert one
 * unit of the transfer currency into the debit currency, then shows the converted amount with its
 * currency pair, or an empty field when the flow returns nothing.
 */
package za.co.sb.payments.client.instructions.view;

import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.payments.instructionservice.to.FXQueryTO;
import za.co.sb.payments.instructionservice.to.FXResultTO;

/**
 * The indicative rate part of the currency details: the spot rate the server quotes between the
 * transfer and the debit account currency, shown for guidance only.
 */
public class CurrencyDetailsIndicative extends SBPanel {

    private static final long serialVersionUID = 1L;

    public static final String SPOT_RATE_FLOW = "fetchSpotRate";

    private final SBTextField rateTxt = new SBTextField("txtIndicativeRate");

    public CurrencyDetailsIndicative() {
        // The rate is only a guide, so the user cannot edit it.
        rateTxt.setEditable(false);
        new FluentGridBagHelper(this).insets(2, 5, 2, 5).anchorNW().add(new SBI18NLabel("INIindicativeRate")).add(rateTxt);
    }

    public SBTextField getRateTxt() {
        return rateTxt;
    }

    /**
     * Asks the server for the spot rate of one unit of the transfer currency in the debit currency,
     * shown with its currency pair (transfer/debit).
     */
    public void populateSpotRate(String transferCurrency, String debitCurrency, String bankCode) {
        FXQueryTO query = new FXQueryTO();
        query.setOriginatingCurrencyCode(transferCurrency);
        query.setTargetCurrencyCode(debitCurrency);
        // Converting exactly one unit makes the destination amount the rate itself: if one USD
        // yields 18.25 ZAR, the field shows 18.25 USD/ZAR.
        query.setOriginatingCurrencyAmount(java.math.BigDecimal.ONE);
        FXResultTO result = (FXResultTO) FlowFactory.getInstance().getFlowController().getTO(SPOT_RATE_FLOW, query);
        // toPlainString keeps the rate out of exponent notation. A missing result or amount clears
        // the field rather than leaving earlier text.
        rateTxt.setText(result == null || result.getDestinationAmount() == null ? ""
                : result.getDestinationAmount().toPlainString() + " " + transferCurrency + "/" + debitCurrency);
    }
}
