/*
 * Stand-in for the client framework's tabbed pane.
 */
package za.co.sb.core.client.components.containers;

import javax.swing.JTabbedPane;

public class SBTabbedPane extends JTabbedPane {

    private static final long serialVersionUID = 1L;

    public SBTabbedPane() {
        super();
    }
}
