/*
 * Shows a help label chosen by the caller's key above a read-only exchange rate label, which
 * setExchangeRate fills.
 */
package za.co.sb.payments.client.instructions.view;

import java.math.BigDecimal;

import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;

/**
 * A help part of the currency details (auto rate, request for quote): what the rate type means,
 * and the exchange rate a payment was made at.
 */
public class CurrencyDetailsRateHelp extends SBPanel {

    private static final long serialVersionUID = 1L;

    private final SBLabel exchangeRateTxt = new SBLabel();

    public CurrencyDetailsRateHelp(String helpKey) {
        new FluentGridBagHelper(this).insets(2, 5, 2, 5).anchorNW().add(new SBI18NLabel(helpKey)).newRow()
            .add(new SBI18NLabel("INIexchangeRate")).add(exchangeRateTxt);
    }

    public void setExchangeRate(BigDecimal rate) {
        // Null clears the label; toPlainString writes 1.5E+1 as 15 rather than in exponent form.
        exchangeRateTxt.setText(rate == null ? "" : rate.toPlainString());
    }
}
