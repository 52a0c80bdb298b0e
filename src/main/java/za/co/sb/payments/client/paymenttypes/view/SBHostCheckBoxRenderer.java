/*
 * Renders a table cell as a centred check box that follows the cell's value and the row's
 * selection colour. One check box is reused for every cell, so each call sets both its tick and
 * its background before returning it.
 */
package za.co.sb.payments.client.paymenttypes.view;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Draws the host-to-host cell of a type list as a check box, ticked when the cell holds true.
 */
public class SBHostCheckBoxRenderer implements TableCellRenderer {

    private final JCheckBox checkBox = new JCheckBox();

    /**
     * @param enabled whether the check box is drawn enabled
     */
    public SBHostCheckBoxRenderer(boolean enabled) {
        checkBox.setEnabled(enabled);
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        checkBox.setBorderPainted(false);
        // It must be opaque for the background set on each call to be painted.
        checkBox.setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // The value's text is parsed, so Boolean.TRUE or "true" in any case ticks it; null or any
        // other text leaves it clear.
        checkBox.setSelected(value != null && Boolean.parseBoolean(value.toString()));
        checkBox.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return checkBox;
    }
}
