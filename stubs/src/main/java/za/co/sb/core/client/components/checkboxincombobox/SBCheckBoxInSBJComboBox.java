/*
 * Stand-in for the client framework's combo box of check boxes: choosing an item in it ticks or
 * unticks that item, and the combo shows the ticked items' texts, comma separated. An item's text
 * is its toString.
 */
package za.co.sb.core.client.components.checkboxincombobox;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import za.co.sb.core.client.components.combobox.SBJComboBox;

public class SBCheckBoxInSBJComboBox extends SBJComboBox {

    private static final long serialVersionUID = 1L;

    private final Set<Object> ticked = new LinkedHashSet<>();
    private boolean filling;

    public SBCheckBoxInSBJComboBox(Set<?> items) {
        super();
        setRenderer(new CheckBoxRenderer());
        addActionListener(e -> toggle(getSelectedItem()));
        resetObjs(items, false);
    }

    /** Replaces the items, sorted by text, all ticked or none. */
    public void resetObjs(Set<?> items, boolean tickAll) {
        filling = true;
        try {
            removeAllItems();
            ticked.clear();
            List<Object> sorted = new ArrayList<>(items);
            sorted.sort(Comparator.comparing(String::valueOf));
            for (Object item : sorted) {
                addItem(item);
                if (tickAll) {
                    ticked.add(item);
                }
            }
            setSelectedIndex(-1);
        } finally {
            filling = false;
        }
        repaint();
    }

    /** The texts of the ticked items in the combo's order, comma separated; empty when none. */
    public String getSelectedItemsString() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < getItemCount(); i++) {
            Object item = getItemAt(i);
            if (ticked.contains(item)) {
                text.append(text.length() == 0 ? "" : ",").append(item);
            }
        }
        return text.toString();
    }

    private void toggle(Object item) {
        if (filling || item == null) {
            return;
        }
        if (!ticked.remove(item)) {
            ticked.add(item);
        }
        repaint();
    }

    private final class CheckBoxRenderer implements ListCellRenderer<Object> {

        private final JCheckBox box = new JCheckBox();

        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
                boolean focused) {
            if (index < 0) {
                box.setText(getSelectedItemsString());
                box.setSelected(!ticked.isEmpty());
            } else {
                box.setText(String.valueOf(value));
                box.setSelected(ticked.contains(value));
            }
            box.setBackground(selected ? list.getSelectionBackground() : list.getBackground());
            box.setForeground(selected ? list.getSelectionForeground() : list.getForeground());
            return box;
        }
    }
}
