/*
 * Lists the batch actions that check the overall customer payment limit, each tied to its action
 * key in ManageBatchPaymentView. Through getButton, each action finds its button on the batch
 * screen, and every action reports the same limit issue.
 */
package za.co.sb.payments.client.instructions.view.tpp;

import javax.swing.AbstractButton;

import za.co.sb.payments.common.utils.overallcustomerlimit.OverallCustomerLimitIssue;

/**
 * The actions on a payment batch that need an overall customer payment limit: each with its
 * action key and the button of the batch screen that fires it.
 */
public enum BatchAction {

    AUTHORISATION(ManageBatchPaymentView.AUTHORISE),
    APPROVAL(ManageBatchPaymentView.APPROVE),
    AUDIT_REPORT(ManageBatchPaymentView.PAYMENT_AUDIT),
    REPAIR(ManageBatchPaymentView.REPAIR),
    COPY(ManageBatchPaymentView.COPY_BATCH);

    /**
     * The action key, taken from the ManageBatchPaymentView constants.
     */
    private final String name;

    BatchAction(String name) {
        this.name = name;
    }

    /** The action key. */
    public String getName() {
        return name;
    }

    /** Without an overall limit no payment may be made, whatever the action. */
    public OverallCustomerLimitIssue getOverallLimitIssue() {
        // Every constant returns CREATE, so no action has its own issue.
        return OverallCustomerLimitIssue.CREATE;
    }

    /** The button of the batch screen that fires the action. */
    public AbstractButton getButton(ManageBatchPaymentView view) {
        ManageBatchPaymentButtonPanel buttons = view.getBatchPaymentButtonPnl();
        switch (this) {
            case AUTHORISATION:
                return buttons.getAuthoriseBtn();
            case APPROVAL:
                return buttons.getApproveBtn();
            case AUDIT_REPORT:
                return buttons.getAuditBtn();
            case REPAIR:
                return buttons.getRepairBtn();
            // COPY lands here, and so would any constant added without its own case.
            default:
                return buttons.getCopyBatchBtn();
        }
    }
}
