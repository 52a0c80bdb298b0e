/*
 * Puts a three-row, forty-column text area in a scroll pane under a label; callers read and write
 * the text through getScrollPane, which returns the text area itself, not the scroll pane.
 */
package za.co.sb.payments.client.instructions.view;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;

/** Free text about the exchange rate that goes with a payment. */
public class ExchangeRateInfoPanel extends SBPanel {

    private static final long serialVersionUID = 1L;

    private final JTextArea text = new JTextArea(3, 40);

    public ExchangeRateInfoPanel() {
        super(new BorderLayout());
        add(new SBI18NLabel("PAY_INIexchangeRateInformation"), BorderLayout.NORTH);
        add(new JScrollPane(text), BorderLayout.CENTER);
    }

    /** The text typed. */
    public JTextArea getScrollPane() {
        return text;
    }
}
