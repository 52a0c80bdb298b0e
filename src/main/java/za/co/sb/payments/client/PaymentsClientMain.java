/*
 * Starts the client in a fixed order: it creates the window, starts the flow controller with a
 * ServerStandIn, the navigation file and the window, and only then builds the menu from the
 * navigation the controller now holds. main runs this on the Swing event thread and shows the
 * window.
 */
package za.co.sb.payments.client;

import javax.swing.SwingUtilities;

import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.server.standin.ServerStandIn;

/**
 * Starts the payments client: the server stand-in, the flow controller with the navigation file,
 * and the main window whose menu opens the screens.
 */
public final class PaymentsClientMain {

    /**
     * Read through the class loader, so the name is relative to the classpath root; if the
     * resource is absent, getResourceAsStream gives null and that null is passed on.
     */
    public static final String NAVIGATION_FILE = "navigation.xml";

    private PaymentsClientMain() {
    }

    /** Creates the server stand-in, hands it to the flow controller and opens the main window. */
    public static MainWindow start() {
        MainWindow window = new MainWindow();
        FlowFactory.getInstance().getFlowController().start(new ServerStandIn(),
                PaymentsClientMain.class.getClassLoader().getResourceAsStream(NAVIGATION_FILE), window);
        // This must follow start, because start is what gives the controller the navigation that
        // the menu is built from.
        window.buildMenu(FlowFactory.getInstance().getFlowController().getNavigation());
        return window;
    }

    public static void main(String[] args) {
        // Building and showing the window happen on the event dispatch thread, as Swing requires.
        SwingUtilities.invokeLater(() -> start().setVisible(true));
    }
}
