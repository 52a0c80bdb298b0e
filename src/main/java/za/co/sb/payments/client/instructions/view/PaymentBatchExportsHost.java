/*
 * Lets the user pick one of the payment batches and one of its instructions, then export the
 * instruction, the batch or the batch's audit trail. The batch list is fetched once. Each change
 * of batch refetches that batch's interim audit report, which supplies the instruction list and
 * decides which buttons are enabled. The batch and audit trail actions also fetch the batch
 * details in notifyAction, and the getters hand the fetched objects to whatever runs the export.
 * The indexes of batches match those of cboBatch, and the report's instructions match
 * cboInstruction.
 */
package za.co.sb.payments.client.instructions.view;

import java.awt.GridBagLayout;
import java.util.List;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.common.to.EntityKeyQueryTO;
import za.co.sb.core.to.ListTransferObject;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionGroupDetailsTO;
import za.co.sb.payments.instructionservice.to.InterimAuditBatchDetailsReportTO;

/**
 * Hosts the export popups of a payment batch in place of the batch screen: the signed-in
 * customer's batches (by name and reference, or key where the batch has no reference) and the
 * instructions of the one picked, as the server gives them. Its actions
 * export the instruction picked, the batch or the batch's audit trail.
 */
public class PaymentBatchExportsHost extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    /**
     * Action names of the three buttons, matched in notifyAction and public for the code that
     * performs the exports.
     */
    public static final String EXPORT_INSTRUCTION = "ExportInstruction";
    public static final String EXPORT_BATCH = "ExportBatch";
    public static final String EXPORT_AUDIT_TRAIL = "ExportAuditTrail";

    private final SBJComboBox cboBatch = new SBJComboBox();
    private final SBJComboBox cboInstruction = new SBJComboBox();
    private final SBNavButton btnExportInstruction = new SBNavButton(EXPORT_INSTRUCTION, "PAY_INIexportInstruction");
    private final SBNavButton btnExportBatch = new SBNavButton(EXPORT_BATCH, "PAY_INIexportBatch");
    private final SBNavButton btnExportAuditTrail = new SBNavButton(EXPORT_AUDIT_TRAIL, "PAY_INIexportAuditTrail");
    /**
     * Same order as cboBatch's items, so a selected index maps straight to its batch.
     */
    private List<InstructionGroupDetailsTO> batches;
    /**
     * Report of the batch picked; reset to null whenever no batch is picked.
     */
    private InterimAuditBatchDetailsReportTO batchReport;
    /**
     * Fetched only by the batch and audit trail actions, and kept until the next such action.
     */
    private InstructionGroupDetailsTO batchDetails;

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new GridBagLayout());
        FluentGridBagHelper helper = new FluentGridBagHelper(this);
        helper.insets(5, 10, 5, 10).anchorNW().add(new SBI18NLabel("PAY_INIbatch")).add(cboBatch);
        helper.newRow().add(new SBI18NLabel("PAY_INIinstruction")).add(cboInstruction);
        helper.newRow().add(btnExportInstruction).add(btnExportBatch).add(btnExportAuditTrail);
    }

    /** The signed-in customer's batches. */
    @Override
    public Object fetchInitializationData() {
        return FlowFactory.getInstance().getFlowController().getTO("fetchPaymentBatches");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        batches = ((ListTransferObject<InstructionGroupDetailsTO>) dataFromFetch).getList();
        for (InstructionGroupDetailsTO batch : batches) {
            // Label is name plus reference, e.g. "Salaries (REF1)", or name plus entity key when
            // the reference is null, e.g. "Salaries (42)".
            cboBatch.addItem(batch.getBatchName() + " ("
                    + (batch.getCustomerBatchRef() == null ? batch.getEntityKey() : batch.getCustomerBatchRef()) + ")");
        }
        // The listener is added after filling, so adding items never triggers a fetch; the direct
        // call then loads the batch selected at this point.
        cboBatch.addActionListener(e -> showBatch());
        showBatch();
    }

    /** Fetches the audit report of the batch picked and lists its instructions. */
    private void showBatch() {
        // Clearing first keeps one batch's instructions from mixing with another's; the null
        // report disables the batch buttons if nothing is picked.
        cboInstruction.removeAllItems();
        batchReport = null;
        // The index is -1 for an empty list, in which case all three buttons end up disabled.
        if (cboBatch.getSelectedIndex() >= 0) {
            batchReport = (InterimAuditBatchDetailsReportTO) FlowFactory.getInstance().getFlowController()
                    .getTO("fetchBatchAuditInterimReportInstructionData", batchKey());
            // Items are instruction IDs in report order, which lets getInstructionCRUDTO index the
            // report's list by the combo index.
            for (InstructionCRUDTO instruction : batchReport.getInstructions()) {
                cboInstruction.addItem(instruction.getInstructionId());
            }
        }
        btnExportBatch.setEnabled(batchReport != null);
        btnExportAuditTrail.setEnabled(batchReport != null);
        btnExportInstruction.setEnabled(cboInstruction.getItemCount() > 0);
    }

    /** Fetches the details of the batch picked that its export and its audit trail export take. */
    @Override
    public void notifyAction(String action) {
        // The instruction export needs no extra fetch, since it reads the report already held.
        if (EXPORT_BATCH.equals(action) || EXPORT_AUDIT_TRAIL.equals(action)) {
            batchDetails = (InstructionGroupDetailsTO) FlowFactory.getInstance().getFlowController()
                    .getTO("fetchPaymentBatchDetails", batchKey());
        }
    }

    private EntityKeyQueryTO batchKey() {
        EntityKeyQueryTO query = new EntityKeyQueryTO();
        // Requires a picked batch, because index -1 would make get throw; the buttons that lead
        // here are disabled when no report is loaded.
        query.setEntityKey(batches.get(cboBatch.getSelectedIndex()).getEntityKey());
        return query;
    }

    /** The instruction picked. */
    public InstructionCRUDTO getInstructionCRUDTO() {
        // Requires both a loaded report and a picked instruction; the combo index is used directly
        // as the list index.
        return batchReport.getInstructions().get(cboInstruction.getSelectedIndex());
    }

    public InstructionGroupDetailsTO getInstructionGroupDetailsTO() {
        return batchDetails;
    }

    public InterimAuditBatchDetailsReportTO getInterimAuditBatchDetailsReportTO() {
        return batchReport;
    }
}
