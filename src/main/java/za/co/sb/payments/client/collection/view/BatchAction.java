/*
 * Each constant names the button of its action on a CollectionDetailsScreen through getButton,
 * while all constants share one limit issue from getOverallLimitIssue.
 */
package za.co.sb.payments.client.collection.view;

import javax.swing.JButton;

import za.co.sb.payments.common.utils.overallcustomerlimit.OverallCustomerLimitIssue;

/**
 * The actions on a collection batch that create collections anew, and so need the customer's
 * overall collection limit: the issue shown without one and the button that is then disabled.
 */
public enum BatchAction {

    REPAIR {
        @Override
        public JButton getButton(CollectionDetailsScreen screen) {
            // Reached through the screen's batch button panel; COPYBATCH reads the copy button
            // from the same panel.
            return screen.getBatchCollectionButtonPnl().getRepairBtn();
        }
    },
    COPYBATCH {
        @Override
        public JButton getButton(CollectionDetailsScreen screen) {
            return screen.getBatchCollectionButtonPnl().getCopyBtn();
        }
    };

    /** The issue shown when the customer has no overall collection limit. */
    public OverallCustomerLimitIssue getOverallLimitIssue() {
        // No constant overrides this method, so every constant returns this same issue.
        return OverallCustomerLimitIssue.COLLECTION_CREATE;
    }

    /** The screen's button of the action. */
    public abstract JButton getButton(CollectionDetailsScreen screen);
}
