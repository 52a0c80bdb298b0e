/*
 * Stand-in for the client framework's flow factory: holds the one flow controller of the program.
 */
package za.co.sb.core.client.components.navigation;

public final class FlowFactory {

    private static final FlowFactory INSTANCE = new FlowFactory();

    private final FlowController flowController = new FlowController();

    private FlowFactory() {
    }

    public static FlowFactory getInstance() {
        return INSTANCE;
    }

    public FlowController getFlowController() {
        return flowController;
    }
}
