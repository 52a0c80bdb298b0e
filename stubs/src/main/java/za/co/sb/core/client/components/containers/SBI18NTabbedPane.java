/*
 * Stand-in for the client framework's tabbed pane whose tab titles come from text keys.
 */
package za.co.sb.core.client.components.containers;

import java.awt.Component;

import za.co.sb.core.client.internationalizer.Internationalizer;

public class SBI18NTabbedPane extends SBTabbedPane {

    private static final long serialVersionUID = 1L;

    public SBI18NTabbedPane() {
        super();
    }

    /** Adds a tab titled with the key's text. */
    @Override
    public void addTab(String titleKey, Component component) {
        super.addTab(Internationalizer.getInstance().retrieveValue(titleKey), component);
    }
}
