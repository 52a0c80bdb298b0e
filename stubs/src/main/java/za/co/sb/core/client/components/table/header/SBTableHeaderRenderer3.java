/*
 * Stand-in for the client framework's column header renderer of an SBTable3: the column's title,
 * with a pencil mark when the column is editable. Each column has its own renderer, so clearing
 * one header's icon leaves the others as they are.
 */
package za.co.sb.core.client.components.table.header;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

public class SBTableHeaderRenderer3 extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    /** A small pencil: the mark of an editable column. */
    private static final Icon EDITABLE = new Icon() {
        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setColor(Color.DARK_GRAY);
            g2.setStroke(new BasicStroke(2f));
            g2.drawLine(x + 2, y + 8, x + 8, y + 2);
            g2.setStroke(new BasicStroke(1f));
            g2.drawLine(x + 1, y + 9, x + 2, y + 8);
            g2.dispose();
        }

        @Override
        public int getIconWidth() {
            return 10;
        }

        @Override
        public int getIconHeight() {
            return 10;
        }
    };

    public SBTableHeaderRenderer3(boolean editable) {
        setHorizontalAlignment(SwingConstants.CENTER);
        setHorizontalTextPosition(SwingConstants.LEADING);
        setIcon(editable ? EDITABLE : null);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        JTableHeader header = table == null ? null : table.getTableHeader();
        if (header != null) {
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        setText(value == null ? "" : value.toString());
        return this;
    }
}
