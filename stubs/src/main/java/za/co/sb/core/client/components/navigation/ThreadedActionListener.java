/*
 * Stand-in for the client framework's threaded action listener. A click runs, with the glass pane
 * on, setupForBackgroundTask; when that gives true, performBackgroundTask and then updateScreen
 * with its result. Here all three run at once on the calling thread, in that order, so what a
 * click does is done when the click returns.
 */
package za.co.sb.core.client.components.navigation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ThreadedActionListener implements ActionListener {

    /** What the steps of one click hand each other. */
    public static class ThreadedActionContext {

        private final ActionEvent actionEvent;
        private Object resultOfSetupForBackgroundTask;
        private Object resultOfBackgroundTask;

        public ThreadedActionContext(ActionEvent actionEvent) {
            this.actionEvent = actionEvent;
        }

        public ActionEvent getActionEvent() {
            return actionEvent;
        }

        public Object getResultOfsetupForBackgroundTask() {
            return resultOfSetupForBackgroundTask;
        }

        public void setResultOfsetupForBackgroundTask(Object result) {
            this.resultOfSetupForBackgroundTask = result;
        }

        public Object getResultOfBackgroundTask() {
            return resultOfBackgroundTask;
        }

        public void setResultOfBackgroundTask(Object result) {
            this.resultOfBackgroundTask = result;
        }
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        FlowController flow = FlowFactory.getInstance().getFlowController();
        ThreadedActionContext context = new ThreadedActionContext(actionEvent);
        flow.activateGlasspane();
        try {
            if (setupForBackgroundTask(context)) {
                context.setResultOfBackgroundTask(performBackgroundTask(context));
                updateScreen(context);
            }
        } finally {
            flow.deactivateGlasspane();
        }
    }

    /** Prepares the task; false stops the click here. */
    public boolean setupForBackgroundTask(ThreadedActionContext actionContext) {
        return true;
    }

    /** The task; its answer goes to updateScreen through the context. */
    public Object performBackgroundTask(ThreadedActionContext actionContext) {
        performThreadedAction();
        return null;
    }

    public void updateScreen(ThreadedActionContext actionContext) {
    }

    /** The task of a listener that has no setup or screen update of its own. */
    public void performThreadedAction() {
    }
}
