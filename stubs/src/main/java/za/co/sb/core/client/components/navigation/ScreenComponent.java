/*
 * Stand-in for the client framework's screen contract: the lifecycle the flow controller runs on a
 * screen or popup. Every step has a do-nothing default, so a screen writes only what it needs.
 */
package za.co.sb.core.client.components.navigation;

import java.util.List;
import java.util.Map;

import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;

public interface ScreenComponent {

    /** Runs first when the screen is opened. */
    default void initializeScreen() {
    }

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

    /** After a print step has handed the report of the action to the print device. */
    default void reportRendered(String action) {
    }

    /** True keeps the screen when a back or close step would leave it. */
    default boolean abortBackEvent() {
        return false;
    }

    /** When a popup or a later screen returns here: setup, fetch, then set, then notifyReturn. */
    default void setupForNotifyReturn(String originalActionKey) {
    }

    default Object fetchNotifyReturnData(String originalActionKey) {
        return null;
    }

    default void setNotifyReturnDataOnScreen(String originalActionKey, Object dataFromFetch) {
    }

    default void reloadDataOnScreen() {
    }

    default void setPreviousScreenData(NavigationDataModel dataModel) {
    }

    default void setPreviousScreenData(NavigationDataModel dataModel, String originalActionKey) {
    }

    default NavigationDataModel storeScreenData(String actionKey, Map screenData) {
        return null;
    }

    /** What a submit step sends to its flow. */
    default AbstractCRUDTO getCRUDTO() {
        return null;
    }

    /** The flow's answer to a submit step. */
    default void setCRUDTO(TransferObject answer) {
    }

    /**
     * Whether the screen lets a submit go on despite the issues its flow found; true goes on (the
     * screen submits again itself). The stand-in's submit step asks it when the flow answers with
     * an IssueLogTO; other flows give their issues back in their answers.
     */
    default boolean overrideIssues(String actionKey, List<IssueTO> issues) {
        return false;
    }

    /** Whether the issues a submit's flow found (and were not overridden) are shown as messages. */
    default boolean showIssues() {
        return true;
    }
}
