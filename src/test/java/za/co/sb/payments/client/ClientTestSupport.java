package za.co.sb.payments.client;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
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
        onEdt(() -> {
            window.getMenuItem(title).doClick();
            return null;
        });
        return onEdt(() -> (T) flow().getCurrentScreen());
    }

    public static void fire(String actionKey) {
        onEdt(() -> {
            flow().fireAction(actionKey);
            return null;
        });
    }

    /** Works posted to the event thread and not ended yet. */
    private static int pending;
    /** The failure of a work that ended after the test went on past a popup it opened. */
    private static Throwable lateFailure;

    /**
     * Runs the work on the event thread, as a user's action runs there. The test goes on when
     * the work ended, or when a popup (a modal dialog) it opened is shown: the test answers the
     * popup, and the work goes on once the popup is closed, before the test's next step goes on.
     * The work's result is null where the test went on before it ended.
     */
    public static <T> T onEdt(Callable<T> work) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        AtomicBoolean waited = new AtomicBoolean(true);
        synchronized (ClientTestSupport.class) {
            pending++;
        }
        SwingUtilities.invokeLater(() -> {
            try {
                result.set(work.call());
            } catch (Throwable e) {
                failure.set(e);
            }
            synchronized (ClientTestSupport.class) {
                pending--;
                if (!waited.get() && failure.get() != null) {
                    lateFailure = failure.get();
                }
                ClientTestSupport.class.notifyAll();
            }
        });
        synchronized (ClientTestSupport.class) {
            try {
                while (pending > 0 && popupsShown() < pending) {
                    ClientTestSupport.class.wait(10);
                }
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            waited.set(false);
            Throwable failed = failure.get() != null ? failure.get() : lateFailure;
            lateFailure = null;
            if (failed != null) {
                throw new IllegalStateException(failed);
            }
        }
        return result.get();
    }

    /** The modal dialogs showing: each holds the work that opened it until it is closed. */
    private static int popupsShown() {
        int shown = 0;
        for (Window window : Window.getWindows()) {
            if (window instanceof Dialog && ((Dialog) window).isModal() && window.isShowing()) {
                shown++;
            }
        }
        return shown;
    }
}
