/*
 * Stand-in for the client framework's cell renderer of an SBTable3: asks the table's renderer
 * provider first and otherwise draws the cell by its column's type: a check box for Boolean, a
 * right-aligned amount with two decimals (or those of the table's associated currency) for Amount and Currency, an underlined link for a column with an
 * action, epoch millis as yyyy/MM/dd for Date (the day in the server's zone, where the stand-ins keep
 * dates), the text for the rest. A cell the cell controller disables is drawn disabled.
 */
package za.co.sb.core.client.components.table.renderers;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Currency;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table3.xml.ColumnDefinition;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;

public class SBExternalRenderer3 implements TableCellRenderer {

    private static final Color LINK = new Color(0, 0, 204);

    private final DefaultTableCellRenderer text = new DefaultTableCellRenderer();
    private final DefaultTableCellRenderer amount = new DefaultTableCellRenderer();
    private final DefaultTableCellRenderer link = new DefaultTableCellRenderer();
    private final JCheckBox checkBox = new JCheckBox();

    public SBExternalRenderer3() {
        amount.setHorizontalAlignment(SwingConstants.TRAILING);
        link.setForeground(LINK);
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        checkBox.setBorderPainted(false);
        checkBox.setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        SBAbstractTable3 table = (SBAbstractTable3) jTable;
        ColumnDefinition def = table.getColumnDefinition(column);
        boolean enabled = table.isCellEnabled(row, column);
        Component component = null;
        if (table.getExternalTableCellRendererProvider() != null && table.isExternalColumn(def)) {
            component = table.getExternalTableCellRendererProvider().getTableCellRendererComponent(table, value,
                    def.getName(), table.getDataForRow(row), this);
        }
        if (component == null) {
            component = ownComponent(table, def, value, isSelected, hasFocus, row, column);
        }
        component.setEnabled(enabled);
        return component;
    }

    private Component ownComponent(JTable table, ColumnDefinition def, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        if (value instanceof Boolean) {
            checkBox.setSelected((Boolean) value);
            checkBox.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            return checkBox;
        }
        if ("Date".equals(def.getType())) {
            text.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            text.setText(formatDate(value));
            return text;
        }
        if ("Amount".equals(def.getType()) || "Currency".equals(def.getType())) {
            amount.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            amount.setText(formatAmount(value, ((SBAbstractTable3) table).getAssociatedCurrency()));
            return amount;
        }
        if (def.getAction() != null && value != null && !value.toString().isEmpty()) {
            link.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            link.setText("<html><u>" + escape(value.toString()) + "</u></html>");
            return link;
        }
        return text.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

    private static String formatDate(Object value) {
        if (value == null || value.toString().trim().isEmpty()) {
            return "";
        }
        try {
            return DateConverter2.renderDateAsString(new Date(Long.parseLong(value.toString().trim())), SBDateFormats.SHORT,
                    SBDateFormats.NONE, SBTimeZones.SERVER);
        } catch (NumberFormatException e) {
            return value.toString();
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String formatAmount(Object value, String currencyCode) {
        if (value == null || value.toString().trim().isEmpty()) {
            return "";
        }
        int decimals = 2;
        if (currencyCode != null) {
            try {
                decimals = Math.max(0, Currency.getInstance(currencyCode.trim()).getDefaultFractionDigits());
            } catch (IllegalArgumentException e) {
                decimals = 2;
            }
        }
        try {
            return new DecimalFormat(decimals == 0 ? "#,##0" : "#,##0." + "0".repeat(decimals))
                    .format(new BigDecimal(value.toString().trim()));
        } catch (NumberFormatException e) {
            return value.toString();
        }
    }
}
