/*
 * Builds a left-aligned row of batch action buttons. setupButtonPanel hides each button that does
 * not fit the batch, judging by the status code and the flags passed in. Visibility and enablement
 * are handled separately: approve and authorise start disabled and become usable only through
 * their setEnable methods, even when shown. The back button is never hidden.
 */
package za.co.sb.payments.client.collection.view;

import java.awt.FlowLayout;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.SBPanel;

/**
 * The actions on a collection batch, shown by its status: a captured batch (CA) is approved, an
 * approved one (AA, or PA when partly authorised) authorised, an authorised one awaiting its audit
 * (AI) audited, a failed one (IF) repaired; any batch is copied.
 */
public class ManageBatchCollectionButtonPanel extends SBPanel {

    private static final long serialVersionUID = 1L;

    private final SBNavButton approveBtn = new SBNavButton("Approve", "PAY_INIapprove");
    private final SBNavButton authoriseBtn = new SBNavButton("AuthoriseId", "INIauthorise");
    private final SBNavButton auditBtn = new SBNavButton("AuditCollection", "PAY_INIaudit");
    private final SBNavButton repairBtn = new SBNavButton("RepairId", "PAY_INIrepair");
    private final SBNavButton copyBtn = new SBNavButton("CopyBatch", "PAY_INIcopyBatch");
    private final SBNavButton backBtn = new SBNavButton("BackToList", "PAY_INIbackToList");

    public ManageBatchCollectionButtonPanel() {
        super(new FlowLayout(FlowLayout.LEFT));
        add(approveBtn);
        add(authoriseBtn);
        add(auditBtn);
        add(repairBtn);
        add(copyBtn);
        add(backBtn);
        approveBtn.setEnabled(false);
        authoriseBtn.setEnabled(false);
    }

    /** Shows the actions of the batch's status; the audit only where the batch is audited. */
    public void setupButtonPanel(String isAuditEnabled, String status, Long instructionGroupKey, long version,
            Boolean canRepair) {
        // Example: status "PA" with isAuditEnabled "y" shows authorise, plus copy when the key is
        // non-null, and hides approve, audit and repair.
        approveBtn.setVisible("CA".equals(status));
        authoriseBtn.setVisible("AA".equals(status) || "PA".equals(status));
        // The audit flag counts only when it equals "Y" or "true", ignoring case; a null or any
        // other text hides the button.
        auditBtn.setVisible("AI".equals(status) && ("Y".equalsIgnoreCase(isAuditEnabled) || "true".equalsIgnoreCase(isAuditEnabled)));
        // Boolean.TRUE.equals means a null canRepair hides the button.
        repairBtn.setVisible("IF".equals(status) && Boolean.TRUE.equals(canRepair));
        copyBtn.setVisible(instructionGroupKey != null);
    }

    public void setEnableApproveBtn(boolean enable) {
        approveBtn.setEnabled(enable);
    }

    public void setEnableAuthoriseBtn(Boolean enable) {
        // A null argument disables the button.
        authoriseBtn.setEnabled(Boolean.TRUE.equals(enable));
    }

    public SBNavButton getAuthoriseBtn() {
        return authoriseBtn;
    }

    public SBNavButton getRepairBtn() {
        return repairBtn;
    }

    public SBNavButton getCopyBtn() {
        return copyBtn;
    }
}
