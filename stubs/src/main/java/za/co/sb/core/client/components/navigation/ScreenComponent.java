/*
 * Stand-in for the client framework's screen contract: the lifecycle the flow controller runs on a
 * screen or popup. Every step has a do-nothing default, so a screen writes only what it needs.
 */
package za.co.sb.core.client.components.navigation;

public interface ScreenComponent {

    default void initializeAndLayoutComponents() {
    }

    default Object fetchInitializationData() {
        return null;
    }

    default void setInitializationDataOnScreen(Object dataFromFetch) {
    }

    default boolean validateScreen(String action) {
        return true;
    }

    default void notifyAction(String action) {
    }

    default void notifyReturn(String action) {
    }

    default void notifyActionDone(String action) {
    }
}
