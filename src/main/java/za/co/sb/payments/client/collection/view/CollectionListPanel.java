/*
 * Builds the instruction table of a collection batch from a descriptor on the class path, with a
 * left-aligned row of delete, print and export buttons under it. The panel only lays these parts
 * out and sets their starting state; callers reach them through the getters and change their
 * visibility and enabled state from there.
 */
package za.co.sb.payments.client.collection.view;

import java.awt.FlowLayout;
import java.io.InputStream;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;

/**
 * The instructions tab of a collection batch: the batch's instructions (a double click opens
 * one), and the buttons that delete the selected instructions and print or export the batch's
 * audit report.
 */
public class CollectionListPanel extends SBPanel {

    private static final long serialVersionUID = 1L;

    private final SBScrollableTable3 instructionListTbl;
    /**
     * Hidden at construction, so a caller has to make it visible before deletion is offered.
     */
    private final SBNavButton deleteSelectedBtn = new SBNavButton("DeleteSelected", "PAY_INIdeleteSelected");
    private final SBNavButton printAuditBtn = new SBNavButton("CollectionAuditReportTemp", "PAY_INIprintAuditReport");
    private final SBNavButton exportAuditBtn = new SBNavButton("ExportAuditId", "PAY_INIexportAuditReport");

    public CollectionListPanel() {
        InputStream descriptor = Thread.currentThread().getContextClassLoader().getResourceAsStream("pay_collectionBatchInstructionsTable.xml");
        instructionListTbl = new SBScrollableTable3(new SBTable3(descriptor));
        SBPanel buttons = new SBPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(deleteSelectedBtn);
        buttons.add(printAuditBtn);
        buttons.add(exportAuditBtn);
        deleteSelectedBtn.setVisible(false);
        // Print and export start disabled; the boolean overload of getExportAuditBtn is the only
        // method here that changes a button's state afterwards.
        printAuditBtn.setEnabled(false);
        exportAuditBtn.setEnabled(false);
        // The table takes all spare space, and the button row, with zero vertical weight, keeps
        // its own height.
        new FluentGridBagHelper(this).anchorNW().weightX(1f).weightY(1f).fillBoth().add(instructionListTbl)
                .newRow().weightY(0f).fillHoriz().add(buttons);
    }

    public SBScrollableTable3 getInstructionListTbl() {
        return instructionListTbl;
    }

    public SBNavButton getDeleteSelectedBtn() {
        return deleteSelectedBtn;
    }

    public SBNavButton getPrintAuditBtn() {
        return printAuditBtn;
    }

    public SBNavButton getExportAuditBtn() {
        return exportAuditBtn;
    }

    /** The export button, enabled or not as given. */
    public SBNavButton getExportAuditBtn(boolean enabled) {
        exportAuditBtn.setEnabled(enabled);
        return exportAuditBtn;
    }
}
