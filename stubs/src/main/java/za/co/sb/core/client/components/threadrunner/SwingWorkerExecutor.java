/*
 * Stand-in for the client framework's executor of swing workers. It runs the worker at once on
 * the calling thread: doInBackground, then done (on the event thread done runs before execute
 * returns), so an export is written when the click that started it returns.
 */
package za.co.sb.core.client.components.threadrunner;

import javax.swing.SwingWorker;

public final class SwingWorkerExecutor {

    private SwingWorkerExecutor() {
    }

    public static void execute(SwingWorker<?, ?> worker) {
        worker.run();
    }
}
