package za.co.sb.payments.client;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.navigation.FlowController;
import za.co.sb.core.client.components.navigation.FlowFactory;

/** Starts the program as its main class does and drives it on the event thread. */
public final class ClientTestSupport {

    private ClientTestSupport() {
    }

    /** Starts the program with its dialogs and file choosers answered by the test (see DialogResponder). */
    public static MainWindow startProgram() {
        DialogResponder.install();
        return onEdt(PaymentsClientMain::start);
    }

    public static FlowController flow() {
        return FlowFactory.getInstance().getFlowController();
    }

    /** Clicks the main window's menu item of that title and gives the screen it opened. */
    @SuppressWarnings("unchecked")
    public static <T extends Component> T openFromMenu(MainWindow window, String title) {
        return onEdt(() -> {
            window.getMenuItem(title).doClick();
            return (T) flow().getCurrentScreen();
        });
    }

    public static void fire(String actionKey) {
        onEdt(() -> {
            flow().fireAction(actionKey);
            return null;
        });
    }

    public static <T> T onEdt(Callable<T> work) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(work.call());
                } catch (Exception e) {
                    failure.set(e);
                }
            });
        } catch (InterruptedException | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
        if (failure.get() != null) {
            throw new IllegalStateException(failure.get());
        }
        return result.get();
    }
}
