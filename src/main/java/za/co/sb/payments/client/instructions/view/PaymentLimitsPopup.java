/*
 * Shows the daily limit, the amount used and the amount available from a LimitUtilisationTO as
 * labels, with a Close button. Layout places the labels. setOverallPaymentsLimitsTO only sets
 * their text, so it may run before or after layout. Each amount is rounded to two places and
 * followed by the limit's currency.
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
import za.co.sb.payments.instructionservice.to.LimitUtilisationTO;

/** The overall payment limit of the payment's value date: the limit, what is used of it and what is left. */
public class PaymentLimitsPopup extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    /**
     * Created with the panel, so their text can be set before layout runs.
     */
    private final SBLabel dailyLimitTxt = new SBLabel();
    private final SBLabel utilisedTxt = new SBLabel();
    private final SBLabel availableTxt = new SBLabel();

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        SBPanel limits = new SBPanel();
        new FluentGridBagHelper(limits).insets(2, 5, 2, 5).anchorNW().add(new SBI18NLabel("PAY_INIdailyLimit")).add(dailyLimitTxt)
            .newRow().add(new SBI18NLabel("PAY_INIutilisedAmount")).add(utilisedTxt)
            .newRow().add(new SBI18NLabel("PAY_INIavailableAmount")).add(availableTxt);
        add(limits, BorderLayout.CENTER);
        SBPanel buttons = new SBPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new SBNavButton("Close", "INIclose"));
        add(buttons, BorderLayout.SOUTH);
    }

    /**
     * All three amounts use the one limit currency; limits must be non-null.
     */
    public void setOverallPaymentsLimitsTO(LimitUtilisationTO limits) {
        dailyLimitTxt.setText(amount(limits.getDailyLimit(), limits.getLimitCurrency()));
        utilisedTxt.setText(amount(limits.getUtilisedAmount(), limits.getLimitCurrency()));
        availableTxt.setText(amount(limits.getAvailableAmount(), limits.getLimitCurrency()));
    }

    private static String amount(BigDecimal amount, String currency) {
        // Rounds half up to two places in plain notation, e.g. 1234.565 becomes "1234.57 USD" and
        // 1E+3 becomes "1000.00 USD". A null amount shows blank, while a null currency is printed
        // as "null".
        return amount == null ? "" : amount.setScale(2, RoundingMode.HALF_UP).toPlainString() + " " + currency;
    }

    public SBLabel getDailyLimitTxt() {
        return dailyLimitTxt;
    }

    public SBLabel getUtilisedTxt() {
        return utilisedTxt;
    }

    public SBLabel getAvailableTxt() {
        return availableTxt;
    }
}
