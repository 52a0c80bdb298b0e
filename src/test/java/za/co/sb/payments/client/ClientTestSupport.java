/*
 * Drives the Swing client from a test thread. Every step runs as a Work posted through onEdt, and
 * the test thread waits until each posted work has ended or is held by a modal dialog it opened. A
 * window listener in the static block marks running works as held when such a dialog opens. The
 * other helpers are built on onEdt, so steps run strictly one after another.
 */
package za.co.sb.payments.client;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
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
        // Two separate works: the second runs only after the click has ended or is held by a
        // popup, so it reads the screen the click left.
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

    /**
     * Clicks the button, then picks the file (null: cancels) in the file chooser the click shows,
     * and goes on once the click has ended.
     */
    public static void chooseFile(AbstractButton button, File file) throws InterruptedException {
        onEdt(() -> {
            button.doClick();
            return null;
        });
        JFileChooser chooser = null;
        // Polls up to 400 times with a 25 ms pause, about ten seconds, for a showing window that
        // holds a chooser; each check walks the component tree on the event thread.
        for (int i = 0; i < 400 && chooser == null; i++) {
            chooser = onEdt(() -> {
                for (Window window : Window.getWindows()) {
                    JFileChooser shown = window.isShowing() ? chooserIn(window) : null;
                    if (shown != null) {
                        return shown;
                    }
                }
                return null;
            });
            Thread.sleep(chooser == null ? 25 : 0);
        }
        // A final copy for the lambdas. If no chooser was found it is null, and the work below
        // fails, which onEdt throws as an IllegalStateException.
        JFileChooser open = chooser;
        onEdt(() -> {
            if (file == null) {
                open.cancelSelection();
            } else {
                open.setSelectedFile(file);
                open.approveSelection();
            }
            return null;
        });
        // An empty work can only return once every pending work has ended or is held, so the
        // method returns after the button's action finished.
        onEdt(() -> null);
    }

    private static JFileChooser chooserIn(Component component) {
        if (component instanceof JFileChooser) {
            return (JFileChooser) component;
        }
        for (Component part : component instanceof Container ? ((Container) component).getComponents() : new Component[0]) {
            JFileChooser found = chooserIn(part);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A work posted to the event thread: its result or failure, and the popup that holds it. */
    private static final class Work<T> {
        T result;
        Throwable failure;
        /**
         * Set by the window listener outside the lock and read by the test thread, hence volatile.
         */
        volatile Dialog heldBy;
        /**
         * True while onEdt still waits for this work; once false, a failure of the work is kept in
         * lateFailure instead.
         */
        boolean waited = true;

        boolean held() {
            Dialog popup = heldBy;
            return popup != null && popup.isShowing();
        }
    }

    /** Works posted and not ended yet; guarded by the class. */
    private static final List<Work<?>> PENDING = new ArrayList<>();
    /** The works running on the event thread, innermost first; read and changed there only. */
    private static final Deque<Work<?>> RUNNING = new ArrayDeque<>();
    /** The failure of a work that ended after the test went on past a popup it opened. */
    private static Throwable lateFailure;

    static {
        // A popup (a modal dialog) opened while works run holds them until it is closed: the work
        // that opened it, and those it runs inside that no other popup holds yet.
        Toolkit.getDefaultToolkit().addAWTEventListener(event -> {
            Window opened = ((WindowEvent) event).getWindow();
            if (event.getID() == WindowEvent.WINDOW_OPENED && opened instanceof Dialog && ((Dialog) opened).isModal()) {
                // Works already held by a popup that is still showing keep it. If work A opens
                // popup P1 and the test's work B, running inside P1, opens P2, then A stays held
                // by P1 and B is held by P2.
                for (Work<?> running : RUNNING) {
                    if (!running.held()) {
                        running.heldBy = (Dialog) opened;
                    }
                }
                synchronized (ClientTestSupport.class) {
                    // Wakes the test thread at once instead of at the end of its 10 ms wait.
                    ClientTestSupport.class.notifyAll();
                }
            }
        }, AWTEvent.WINDOW_EVENT_MASK);
    }

    /**
     * Runs the work on the event thread, as a user's action runs there. The test goes on when
     * the work ended, or when a popup (a modal dialog) it opened is shown: the test answers the
     * popup, and the work goes on once the popup is closed, before the test's next step goes on.
     * The work's result is null where the test went on before it ended.
     */
    public static <T> T onEdt(Callable<T> task) {
        Work<T> work = new Work<>();
        synchronized (ClientTestSupport.class) {
            PENDING.add(work);
        }
        SwingUtilities.invokeLater(() -> {
            // Pushing before the call puts this work at the head of the stack, so a popup the task
            // opens marks it as held.
            RUNNING.push(work);
            T result = null;
            Throwable failure = null;
            try {
                result = task.call();
            } catch (Throwable e) {
                failure = e;
            }
            RUNNING.pop();
            synchronized (ClientTestSupport.class) {
                work.result = result;
                work.failure = failure;
                PENDING.remove(work);
                // The test already went on past a popup this work opened, so its failure waits for
                // the next onEdt call.
                if (!work.waited && failure != null) {
                    lateFailure = failure;
                }
                ClientTestSupport.class.notifyAll();
            }
        });
        synchronized (ClientTestSupport.class) {
            try {
                // Waits for all pending works, not only this one, so a work released by closing a
                // popup must end first; the timed wait rechecks every 10 ms as well.
                while (!PENDING.stream().allMatch(Work::held)) {
                    ClientTestSupport.class.wait(10);
                }
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // Done under the lock: either the work finished before this line and its failure is
            // read here, or it finishes later and its failure goes to lateFailure.
            work.waited = false;
            Throwable failed = work.failure != null ? work.failure : lateFailure;
            lateFailure = null;
            if (failed != null) {
                throw new IllegalStateException(failed);
            }
            return work.result;
        }
    }
}
