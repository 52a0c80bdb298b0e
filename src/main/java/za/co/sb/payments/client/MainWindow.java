/*
 * Builds the application frame: a status line at the bottom and, once buildMenu is called, a menu
 * bar built from the navigation's menu entries. Each menu item hands its entry to the flow
 * controller when clicked. Menu items are kept by title so they can be looked up later.
 * setPickedValue stores a returned value and shows it in the status line.
 */
package za.co.sb.payments.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.Navigation;
import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * The main window: a menu of the screens that the navigation file lists as menu entries, and a
 * status line that shows what a popup opened from the menu handed back.
 */
public class MainWindow extends JFrame {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as a single blank, not an empty string, so the label keeps a line's height before
     * anything is shown.
     */
    private final JLabel statusLbl = new JLabel(" ");
    /**
     * Keyed by the untranslated entry title, in menu order; a second entry with the same title
     * replaces the first one's item here, though both stay in the menu.
     */
    private final Map<String, JMenuItem> menuItems = new LinkedHashMap<>();
    private Object pickedValue;

    public MainWindow() {
        super("Business Banking Payments");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(statusLbl, BorderLayout.SOUTH);
        setPreferredSize(new Dimension(1100, 750));
        pack();
    }

    /** One menu a group, one item an entry; an item opens its screen through the flow controller. */
    public void buildMenu(Navigation navigation) {
        JMenuBar bar = new JMenuBar();
        Map<String, JMenu> menus = new LinkedHashMap<>();
        for (Navigation.Step entry : navigation.getMenuEntries()) {
            // The first entry of a group creates its menu and adds it to the bar; JMenuBar.add
            // returns that menu, so it is also stored under the untranslated group key for the
            // group's later entries.
            JMenu menu = menus.computeIfAbsent(entry.group, g -> bar.add(new JMenu(Internationalizer.getInstance().retrieveValue(g))));
            JMenuItem item = new JMenuItem(Internationalizer.getInstance().retrieveValue(entry.title));
            // The flow controller is looked up when the item is clicked, not when the menu is
            // built.
            item.addActionListener(e -> FlowFactory.getInstance().getFlowController().openMenuEntry(entry));
            menu.add(item);
            menuItems.put(entry.title, item);
        }
        setJMenuBar(bar);
    }

    /** The menu item of the entry with that title. */
    public JMenuItem getMenuItem(String title) {
        return menuItems.get(title);
    }

    /** What a popup opened from the menu handed back. */
    public void setPickedValue(Object value) {
        this.pickedValue = value;
        // A null value shows a blank rather than the text "null", which also keeps the status
        // line's height.
        statusLbl.setText(value == null ? " " : String.valueOf(value));
    }

    public Object getPickedValue() {
        return pickedValue;
    }
}
