/*
 * Shows the customer's mandates and instructions in two combos. Each combo is backed by a list
 * that stays index-aligned with it, so a selected index maps straight back to its transfer object.
 * The data comes from the fetchMandateList flow when the screen opens and again whenever a screen
 * opened from here returns. Each load rebuilds the lists and combos from scratch. validateScreen
 * blocks the two view actions until an item is picked; the selection getters feed the detail
 * flows.
 */
package za.co.sb.payments.client.authenticatedmandates;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.payments.client.mandates.MandateConstants;
import za.co.sb.payments.mandatesservice.cva.to.ExportMandateListTO;
import za.co.sb.payments.mandatesservice.to.MandateBatchTO;
import za.co.sb.payments.mandatesservice.to.MandateInstructionTO;
import za.co.sb.payments.mandatesservice.to.MandateListTO;
import za.co.sb.payments.mandatesservice.to.MandateTO;

/**
 * Holds the signed-in customer's mandates and mandate instructions, as the server gives them, in
 * place of the mandate list screens the detail screens are opened from: a mandate picked opens its
 * details (action viewMandate), an instruction picked opens its details with its batch (action
 * viewInstruction); the mandates are exported (action exportMandates). The lists are fetched again
 * when a screen opened from here returns.
 */
public class MandatesHost extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    /**
     * Entry i is the mandate behind item i of the mandate combo. The order must match the combo
     * exactly.
     */
    private final List<MandateTO> mandates = new ArrayList<>();
    private final List<MandateInstructionTO> instructions = new ArrayList<>();
    /**
     * Entry i is the batch that holds instructions entry i, so a batch repeats once for each of
     * its instructions.
     */
    private final List<MandateBatchTO> instructionBatches = new ArrayList<>();
    /**
     * The last list loaded. It is kept only for the suspension host-file flag.
     */
    private MandateListTO mandateList;
    private SBJComboBox mandateCombo;
    private SBJComboBox instructionCombo;

    @Override
    public void initializeAndLayoutComponents() {
        FluentGridBagHelper helper = new FluentGridBagHelper(this);
        // The weights are set from the second row on and carry over to every later add, including
        // the export button.
        helper.insets(5, 10, 5, 10).anchorNW()
                .add(new SBI18NLabel("INImandates")).add(getMandateCombo()).add(new SBNavButton("viewMandate", "INIview"))
                .newRow()
                .weightX(1).weightY(1)
                .add(new SBI18NLabel("INImandateInstructions")).add(getInstructionCombo())
                .add(new SBNavButton("viewInstruction", "INIview"))
                .newRow()
                .add(new SBNavButton("exportMandates", "INIexport"));
    }

    public SBJComboBox getMandateCombo() {
        if (mandateCombo == null) {
            mandateCombo = new SBJComboBox();
            MandateConstants.setSizeForComponents(420, mandateCombo);
        }
        return mandateCombo;
    }

    public SBJComboBox getInstructionCombo() {
        if (instructionCombo == null) {
            instructionCombo = new SBJComboBox();
            MandateConstants.setSizeForComponents(420, instructionCombo);
        }
        return instructionCombo;
    }

    @Override
    public Object fetchInitializationData() {
        return FlowFactory.getInstance().getFlowController().getTO("fetchMandateList");
    }

    /** Lists the mandates by reference, contract and status, the instructions by contract, request and status. */
    @Override
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        // The lists and combos are emptied before refilling. Without this, a reload would append
        // duplicates and break the index alignment the getters rely on.
        mandateList = (MandateListTO) dataFromFetch;
        mandates.clear();
        instructions.clear();
        instructionBatches.clear();
        getMandateCombo().removeAllItems();
        getInstructionCombo().removeAllItems();
        for (MandateTO mandate : mandateList.getMandates()) {
            mandates.add(mandate);
            // Item text is reference, contract and status joined by " - ". For example, reference
            // M100 and contract C7 give "M100 - C7 - " followed by the status text.
            getMandateCombo().addItem(mandate.getMandateReferenceNumber() + " - " + mandate.getContractReference() + " - "
                    + MandateConstants.getMandateStatusMap().get(mandate.getStatus()));
        }
        for (MandateBatchTO batch : mandateList.getBatches()) {
            // Batches are flattened: each instruction becomes one combo item, and its batch is
            // pushed to instructionBatches at the same index.
            for (MandateInstructionTO instruction : batch.getMandateInstructionTOList()) {
                instructions.add(instruction);
                instructionBatches.add(batch);
                getInstructionCombo().addItem(instruction.getContractReference() + " - "
                        + MandateConstants.getRequestTypeMap().get(instruction.getAction()) + " - "
                        + MandateConstants.getStatusForSelectedMandateInstruction(instruction.getStatus()));
            }
        }
    }

    @Override
    public Object fetchNotifyReturnData(String originalActionKey) {
        // Whatever action returned, the full list is fetched again.
        return fetchInitializationData();
    }

    @Override
    public void setNotifyReturnDataOnScreen(String originalActionKey, Object dataFromFetch) {
        setInitializationDataOnScreen(dataFromFetch);
    }

    /** The mandate picked; null when there is none. */
    public MandateTO getSelectedMandateTO() {
        int index = getMandateCombo().getSelectedIndex();
        // getSelectedIndex is -1 when nothing is selected, which maps to null. Any other index
        // reads the aligned list.
        return index < 0 ? null : mandates.get(index);
    }

    /** The key of the instruction picked; null when there is none. */
    public Long getSelectedInstructionKey() {
        int index = getInstructionCombo().getSelectedIndex();
        return index < 0 ? null : instructions.get(index).getMandateInstructionKey();
    }

    /** The batch of the instruction picked; null when there is none. */
    public MandateBatchTO getSelectedMandateBatchTO() {
        // Uses the same instruction-combo index as getSelectedInstructionKey, so the key and the
        // batch always come from the same item.
        int index = getInstructionCombo().getSelectedIndex();
        return index < 0 ? null : instructionBatches.get(index);
    }

    /** The customer's mandates as the server lists them for an export. */
    public ExportMandateListTO getExportMandateListTO() {
        // Fetched fresh through the flow on every call, not taken from mandateList.
        return FlowFactory.getInstance().getFlowController().getTO("fetchMandateExportList");
    }

    /** Whether the customer sends mandate suspensions to the bank as host files. */
    public boolean isSuspHostFileUpload() {
        // False before the first load, while mandateList is still null.
        return mandateList != null && mandateList.isSuspHostFileUpload();
    }

    /** True once an instruction is picked: its details are those of an instruction. */
    public boolean isInstructionPicked() {
        return getSelectedInstructionKey() != null;
    }

    @Override
    public boolean validateScreen(String action) {
        // Only viewMandate and viewInstruction need a selection. Every other action passes.
        return !("viewMandate".equals(action) && getSelectedMandateTO() == null)
                && !("viewInstruction".equals(action) && getSelectedInstructionKey() == null);
    }
}
