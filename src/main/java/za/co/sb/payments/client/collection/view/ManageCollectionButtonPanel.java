/*
 * Holds three transaction action buttons for a caller to place on its own screen; the class is not
 * a component itself. It only sets their starting state: delete is hidden, while print and export
 * are shown but disabled. Callers must change that state through the getters.
 */
package za.co.sb.payments.client.collection.view;

import za.co.sb.core.client.components.button.SBNavButton;

/**
 * The actions on the transactions of a collection instruction: delete the selected transactions
 * (of a batch awaiting authorisation), and print or export the instruction's audit report (once
 * the instruction is final).
 */
public class ManageCollectionButtonPanel {

    private final SBNavButton deleteSelectedBtn = new SBNavButton("DeleteSelected", "PAY_INIdeleteSelected");
    private final SBNavButton printAuditReportBtn = new SBNavButton("PrintFinalAuditReport", "PAY_INIprintAuditReport");
    private final SBNavButton exportAuditReportBtn = new SBNavButton("ExportAuditId", "PAY_INIexportAuditReport");

    public ManageCollectionButtonPanel() {
        deleteSelectedBtn.setVisible(false);
        printAuditReportBtn.setEnabled(false);
        exportAuditReportBtn.setEnabled(false);
    }

    public SBNavButton getDeleteSelectedBtn() {
        return deleteSelectedBtn;
    }

    public SBNavButton getPrintAuditReportBtn() {
        return printAuditReportBtn;
    }

    public SBNavButton getExportAuditReportBtn() {
        return exportAuditReportBtn;
    }
}
