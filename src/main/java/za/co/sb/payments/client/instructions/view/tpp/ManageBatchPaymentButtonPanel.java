/*
 * Lays out and switches the action buttons of a payment batch screen. setupButtonPanel rebuilds
 * the row from scratch on every call and shows only the buttons the status allows. The setEnable
 * methods and setBillStatus adjust state afterwards; the bill status affects the repair button
 * only on the next setupButtonPanel call. Callers attach their handlers through the getters.
 */
package za.co.sb.payments.client.instructions.view.tpp;

import java.awt.FlowLayout;
import java.util.Arrays;
import java.util.List;

import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.SBPanel;

/**
 * The buttons of the payment batch screen. Which of them a batch offers follows its status:
 * awaiting approval (CA) it may be approved or declined, awaiting authorisation (AA, PA)
 * authorised, declined or stopped, awaiting repair (CR) repaired; a batch not yet final may be
 * deleted. Any batch may be copied; one awaiting approval or authorisation audited.
 */
public class ManageBatchPaymentButtonPanel extends SBPanel {

    private static final long serialVersionUID = 1L;

    /** Processed, declined, deleted, cancelled, stopped, rejected: nothing more happens to the batch. */
    static final List<String> FINAL_STATES = Arrays.asList("PR", "DE", "DL", "CN", "ST", "RJ");

    private final SBNavButton approveBtn = new SBNavButton(ManageBatchPaymentView.APPROVE, "INIapprove");
    private final SBNavButton authoriseBtn = new SBNavButton(ManageBatchPaymentView.AUTHORISE, "INIauthorise");
    private final SBNavButton authoriseDeclineBtn = new SBNavButton("Decline", "INIdecline");
    private final SBNavButton stopBtn = new SBNavButton("StopPayment", "INIstop");
    private final SBNavButton repairBtn = new SBNavButton(ManageBatchPaymentView.REPAIR, "INIrepair");
    private final SBI18NButton repairBatchBtn = new SBI18NButton("PAY_INIrepairBatch");
    private final SBNavButton deleteBtn = new SBNavButton("DeletePayment", "INIdelete");
    private final SBNavButton copyBatchBtn = new SBNavButton(ManageBatchPaymentView.COPY_BATCH, "PAY_INIcopyBatch");
    private final SBNavButton auditBtn = new SBNavButton(ManageBatchPaymentView.PAYMENT_AUDIT, "INIaudit");
    private final SBNavButton backBtn = new SBNavButton("Back", "INIback");
    /**
     * Starts false, so repair is blocked only after a caller sets it to true.
     */
    private Boolean billStatus = Boolean.FALSE;

    public ManageBatchPaymentButtonPanel() {
        super(new FlowLayout(FlowLayout.LEFT));
    }

    /** Lays the buttons out for a batch in the status given. */
    public void setupButtonPanel(String status, Long instructionGroupKey, Long version, Boolean canRepair) {
        // Removing everything and adding the buttons back hidden, always in this order, keeps
        // repeated calls from duplicating buttons and keeps their left-to-right order fixed.
        removeAll();
        for (javax.swing.JComponent button : new javax.swing.JComponent[] { approveBtn, authoriseBtn,
                authoriseDeclineBtn, stopBtn, repairBtn, repairBatchBtn, deleteBtn, copyBatchBtn, auditBtn, backBtn }) {
            add(button);
            button.setVisible(false);
        }
        boolean awaitingApproval = "CA".equals(status);
        boolean awaitingAuthorisation = "AA".equals(status) || "PA".equals(status);
        // Only the repair status ignores case; "ca" or "aa" in lower case shows neither the
        // approval nor the authorisation buttons.
        boolean awaitingRepair = "CR".equalsIgnoreCase(status);
        approveBtn.setVisible(awaitingApproval);
        authoriseBtn.setVisible(awaitingAuthorisation);
        authoriseDeclineBtn.setVisible(awaitingApproval || awaitingAuthorisation);
        authoriseDeclineBtn.setEnabled(true);
        stopBtn.setVisible(awaitingAuthorisation);
        repairBtn.setVisible(awaitingRepair);
        // The repair button is enabled only for a batch awaiting repair that may be repaired and
        // has no bill status. For example, "CR" with canRepair true and billStatus null gives an
        // enabled button.
        repairBtn.setEnabled(awaitingRepair && Boolean.TRUE.equals(canRepair) && !Boolean.TRUE.equals(billStatus));
        // A null status is not final, so delete is offered for it.
        deleteBtn.setVisible(!isBatchInFinalState(status));
        copyBatchBtn.setVisible(true);
        // Copy is always shown but works only when there is a group key to copy from.
        copyBatchBtn.setEnabled(instructionGroupKey != null);
        auditBtn.setVisible(awaitingApproval || awaitingAuthorisation);
        backBtn.setVisible(true);
        // Needed because components were removed and added after the panel may already be on
        // screen.
        revalidate();
        repaint();
    }

    /** Whether nothing more happens to a batch in the status. */
    public boolean isBatchInFinalState(String status) {
        // The status is upper-cased first, so "pr" counts as final just as "PR" does.
        return status != null && FINAL_STATES.contains(status.toUpperCase());
    }

    public void setEnableApproveBtn(boolean enabled) {
        approveBtn.setEnabled(enabled);
    }

    public void setEnableAuthoriseBtn(Boolean enabled) {
        // A null argument disables the button.
        authoriseBtn.setEnabled(Boolean.TRUE.equals(enabled));
    }

    /** Whether the batch pays bills that were acted on outside it; such a batch is not repaired. */
    public void setBillStatus(Boolean billStatus) {
        this.billStatus = billStatus;
    }

    public SBNavButton getApproveBtn() {
        return approveBtn;
    }

    public SBNavButton getAuthoriseBtn() {
        return authoriseBtn;
    }

    public SBNavButton getAuthoriseDeclineBtn() {
        return authoriseDeclineBtn;
    }

    public SBNavButton getStopBtn() {
        return stopBtn;
    }

    public SBNavButton getRepairBtn() {
        return repairBtn;
    }

    public SBI18NButton getRepairBatchBtn() {
        return repairBatchBtn;
    }

    public SBNavButton getCopyBatchBtn() {
        return copyBatchBtn;
    }

    public SBNavButton getAuditBtn() {
        return auditBtn;
    }
}
