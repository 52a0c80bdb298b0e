/*
 * Lays out the screen for a copied collection batch. At the top is a two-row grid of detail
 * captions over their value labels, followed by an error table of instructions, the batch total
 * and a row of buttons. The panel sets no values itself. Callers fill the labels, total and table
 * through the getters, and switch the edit and remove buttons with enableButtons and
 * disableButtons.
 */
package za.co.sb.payments.client.collection.view;

import java.awt.FlowLayout;
import java.io.InputStream;

import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.table.SBErrorTable;
import za.co.sb.core.client.components.table.SBScrollableTable3;

/**
 * The layout of a copied collection batch: the batch's details, its instructions (with the reason
 * of any error), the batch total, and the buttons that add, edit and remove instructions, reset
 * the copy, submit it or cancel.
 */
public class CopyCollectionBatchPanel extends SBPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Value labels in the order they appear on the second detail row: type, date created, batch
     * id, status, currency, file name.
     */
    private final SBLabel valuecollectionTypeLabel = new SBLabel();
    private final SBLabel valueDateCreatedLabel = new SBLabel();
    private final SBLabel fileNameLabel = new SBLabel();
    private final SBLabel batchIdlabel = new SBLabel();
    private final SBLabel statusLabel = new SBLabel();
    private final SBLabel valueCurrencyLabel = new SBLabel();
    /**
     * Placed on its own row between the instruction table and the buttons.
     */
    private final SBI18NLabel batchTotal = new SBI18NLabel();
    /**
     * Null until initializeAndLayoutComponents runs, so both table getters return null before
     * then.
     */
    private SBScrollableTable3 instructionsTable;
    /**
     * Add, edit and cancel are navigation buttons that carry action names. Remove, reset and
     * submit are SBI18NButtons built from a caption key only, so their handling has to be attached
     * by the caller. Of these six buttons, only remove, reset and submit have getters.
     */
    private final SBNavButton addInstructionBtn = new SBNavButton("AddInstruction", "PAY_INIaddInstruction");
    private final SBNavButton editInstructionBtn = new SBNavButton("EditInstruction", "PAY_INIeditInstruction");
    private final SBI18NButton removeInstruction = new SBI18NButton("PAY_INIremoveInstruction");
    private final SBI18NButton resetBtn = new SBI18NButton("INIreset");
    private final SBI18NButton submitBtn = new SBI18NButton("INIsubmit");
    private final SBNavButton cancelBtn = new SBNavButton("Cancel", "INIcancel");

    /** Lays the parts out; the edit and remove buttons wait for an instruction to be selected. */
    public void initializeAndLayoutComponents() {
        InputStream descriptor = Thread.currentThread().getContextClassLoader().getResourceAsStream("pay_copyCollectionBatchTable.xml");
        // Uses an SBErrorTable where the other screens use SBTable3, still wrapped in the
        // scrollable table.
        instructionsTable = new SBScrollableTable3(new SBErrorTable(descriptor));
        SBPanel details = new SBPanel();
        // Six captions go on the first row and six value labels on the next, so each value sits
        // under its caption in column order.
        new FluentGridBagHelper(details).anchorNW().insets(2, 5, 2, 15).add(new SBI18NLabel("PAY_INIcollectionType"))
                .add(new SBI18NLabel("PAY_INIdateCreated")).add(new SBI18NLabel("PAY_INIbatchId"))
                .add(new SBI18NLabel("INIstatus")).add(new SBI18NLabel("INIcurrency")).add(new SBI18NLabel("PAY_INIfileName"))
                .newRow().add(valuecollectionTypeLabel).add(valueDateCreatedLabel).add(batchIdlabel).add(statusLabel)
                .add(valueCurrencyLabel).add(fileNameLabel);
        SBPanel buttons = new SBPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(addInstructionBtn);
        buttons.add(editInstructionBtn);
        buttons.add(removeInstruction);
        buttons.add(resetBtn);
        buttons.add(submitBtn);
        buttons.add(cancelBtn);
        // Only the instruction table gets vertical weight. The total's row and the button row are
        // added after weightY(0f), each on a separate row.
        new FluentGridBagHelper(this).anchorNW().weightX(1f).fillHoriz().add(details).newRow().weightY(1f).fillBoth()
                .add(instructionsTable).newRow().weightY(0f).fillHoriz().add(batchTotal).newRow().add(buttons);
        disableButtons();
    }

    public SBScrollableTable3 getInstructionsTable() {
        return instructionsTable;
    }

    /** The instructions table (the same as getInstructionsTable). */
    public SBScrollableTable3 getTblList() {
        return instructionsTable;
    }

    public SBLabel getValuecollectionTypeLabel() {
        return valuecollectionTypeLabel;
    }

    public SBLabel getValueDateCreatedLabel() {
        return valueDateCreatedLabel;
    }

    public SBLabel getFileNameLabel() {
        return fileNameLabel;
    }

    public SBLabel getbatchIdlabel() {
        return batchIdlabel;
    }

    public SBLabel getStatusLabel() {
        return statusLabel;
    }

    public SBLabel getValueCurrencyLabel() {
        return valueCurrencyLabel;
    }

    public SBI18NLabel getBatchTotal() {
        return batchTotal;
    }

    public SBI18NButton getSubmitBtn() {
        return submitBtn;
    }

    public SBI18NButton getResetBtn() {
        return resetBtn;
    }

    public SBI18NButton getRemoveInstruction() {
        return removeInstruction;
    }

    /** Enables editing and removing the selected instruction. */
    public void enableButtons() {
        editInstructionBtn.setEnabled(true);
        removeInstruction.setEnabled(true);
    }

    public void disableButtons() {
        editInstructionBtn.setEnabled(false);
        removeInstruction.setEnabled(false);
    }
}
