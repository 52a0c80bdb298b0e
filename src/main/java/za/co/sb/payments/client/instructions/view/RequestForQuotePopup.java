/*
 * Lays out three label rows, deal id, currency pair and rate, from the response given at
 * construction. A null response shows all three blank. No reference to the response is kept, so
 * its values are fixed at construction and later changes to it do not show.
 */
package za.co.sb.payments.client.instructions.view;

import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.payments.fxservice.to.FXResponseTO;

/** The FX deal a quote was accepted as: its deal id, currency pair and rate. */
public class RequestForQuotePopup extends SBPanel {

    private static final long serialVersionUID = 1L;

    public RequestForQuotePopup(FXResponseTO deal) {
        new FluentGridBagHelper(this).insets(2, 5, 2, 5).anchorNW()
            .add(new SBI18NLabel("INIdealId")).add(new SBLabel(deal == null ? "" : deal.getFxDealId())).newRow()
            .add(new SBI18NLabel("INIcurrencyPair")).add(new SBLabel(deal == null ? "" : deal.getCurrencyPair())).newRow()
            .add(new SBI18NLabel("INIexchangeRate")).add(new SBLabel(deal == null ? "" : deal.getRate()));
    }
}
