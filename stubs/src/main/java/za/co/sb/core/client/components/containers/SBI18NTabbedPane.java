/*
 * Stand-in for the client framework's tabbed pane whose tab titles are given by text key.
 */
package za.co.sb.core.client.components.containers;

import java.awt.Component;

import javax.swing.JTabbedPane;

import za.co.sb.core.client.internationalizer.Internationalizer;

public class SBI18NTabbedPane extends JTabbedPane {

    private static final long serialVersionUID = 1L;

    /** Adds a tab titled with the text of the key. */
    @Override
    public void addTab(String titleKey, Component component) {
        super.addTab(Internationalizer.getInstance().retrieveValue(titleKey), component);
    }

    public SBI18NTabbedPane() {
        super();
    }
}
