/*
 * Stand-in for the client framework's amount cell editor: a text field whose value is the amount
 * typed, as a BigDecimal (null when the text is blank or no amount).
 */
package za.co.sb.core.client.components.table.editors;

import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class SBCurrencyEditor3 extends DefaultCellEditor {

    private static final long serialVersionUID = 1L;

    public SBCurrencyEditor3() {
        super(new JTextField());
    }

    @Override
    public Object getCellEditorValue() {
        String text = String.valueOf(super.getCellEditorValue()).replace(",", "").trim();
        try {
            return text.isEmpty() ? null : new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
