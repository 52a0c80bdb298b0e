/*
 * Lists one batch's payments in a table, with the batch's report and delete buttons below it.
 * setupTable replaces the rows and records the batch status, so it must run before the print-audit
 * button is used. setAFCState writes into rows that are already loaded, so it only has effect
 * after setupTable. Two table listeners keep state current: row selection enables the print-report
 * button, and mouse movement records the key of the row under the pointer. The print-audit button
 * chooses among the upload report, the PrintFinalAuditReport flow action, and its own inherited
 * action.
 */
package za.co.sb.payments.client.instructions.view.tpp;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.common.utils.payments.status.RetrieveStatusUtility;
import za.co.sb.payments.instructionservice.to.AFCBatchInstrStateTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionDetailsTO;
import za.co.sb.payments.instructionservice.to.InstructionTO;
import za.co.sb.payments.instructionservice.to.InstrumentDetailsTO;

/**
 * The payments (instructions) of a batch, one row each, with the batch's report buttons: print
 * the audit report or its summary, export the audit, print the upload error report, print the
 * selected payment's report and delete the selected payments. A double click on a row shows the
 * payment.
 */
public class PaymentsListPanel extends SBPanel {

    private static final long serialVersionUID = 1L;

    public static final String TABLE = "pay_batchInstructionsTable.xml";

    /**
     * Fixed at construction. When true, every setupTable call hides the InstructionAmount column
     * after loading rows, so a reload never shows it again.
     */
    private final boolean hideBeneficiaryEnabled;
    /**
     * The table's columns come from the TABLE resource, read through the current thread's context
     * class loader when the panel is built.
     */
    private final SBScrollableTable3 instructionListTbl = new SBScrollableTable3(
            new SBTable3(Thread.currentThread().getContextClassLoader().getResourceAsStream(TABLE)));
    private final SBNavButton deleteSelectedBtn = new SBNavButton("DeleteSelected", "PAY_INIdeleteSelected");
    /**
     * An uploaded batch prints its upload's audit report, a batch in a final state its final audit
     * report, any other its interim audit report.
     */
    private final SBNavButton printAuditBtn = new SBNavButton("PrintInterimAuditReport", "INIprintAudit") {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent event) {
            // The upload check comes first, so an uploaded batch prints its upload report even
            // when its status is also a final state.
            if (isUploadedBatch()) {
                ManageBatchPaymentView.printUploadReport();
            } else if (ManageBatchPaymentButtonPanel.FINAL_STATES.contains(batchStatus)) {
                FlowFactory.getInstance().getFlowController().fireAction("PrintFinalAuditReport");
            } else {
                super.actionPerformed(event);
            }
        }
    };
    private final SBI18NButton printSummaryAuditBtn = new SBNavButton("PrintSummaryAuditReport", "PAY_INIprintSummaryAudit");
    private final SBNavButton exportAuditBtn = new SBNavButton("ExportAudit", "INIexportAudit");
    private final SBNavButton batchUploadErrorBtn = new SBNavButton("PrintUploadErrorReportAction", "PAY_INIuploadErrorReport");
    private final SBNavButton printReportBtn = new SBNavButton("PrintReport", "PAY_INIprintInstructionReport");
    /**
     * Written by setupTable and read only by printAuditBtn's action.
     */
    private String batchStatus;
    /**
     * Only mouse moves over the table update this, so it keeps the last hovered row's key after
     * the pointer leaves the table.
     */
    private String mouseOninstruction;
    private InstructionCRUDTO instructionCRUDTO;
    private InstructionDetailsTO instructionDetailsTO;
    private InstrumentDetailsTO instrumentListTO;

    public PaymentsListPanel(boolean hideBeneficiaryEnabled) {
        super(new BorderLayout());
        this.hideBeneficiaryEnabled = hideBeneficiaryEnabled;
        SBPanel buttons = new SBPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(deleteSelectedBtn);
        buttons.add(printAuditBtn);
        buttons.add(printSummaryAuditBtn);
        buttons.add(exportAuditBtn);
        buttons.add(batchUploadErrorBtn);
        buttons.add(printReportBtn);
        // The button starts disabled. The listener re-checks it on every selection change, where
        // getSelectedRow gives -1 when nothing is selected.
        printReportBtn.setEnabled(false);
        instructionListTbl.getSBTable3().getSelectionModel().addListSelectionListener(
                e -> printReportBtn.setEnabled(instructionListTbl.getSBTable3().getSelectedRow() >= 0));
        add(instructionListTbl, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        instructionListTbl.getSBTable3().addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                // rowAtPoint gives -1 below the last row, which clears the hovered key to null.
                int row = instructionListTbl.getSBTable3().rowAtPoint(e.getPoint());
                mouseOninstruction = row < 0 ? null : instructionListTbl.getSBTable3().getDataForRow(row).getValue("InstructionKey");
            }
        });
    }

    /** One row a payment of the batch, its status shown as text; the amounts stay hidden where the batch hides beneficiaries. */
    public void setupTable(List<InstructionTO> instructions, String batchStatus, List<AFCBatchInstrStateTO> afcStates) {
        // Stored before the rows are built, so the audit button always sees the status of the
        // batch now shown.
        this.batchStatus = batchStatus;
        List<Data> rows = new ArrayList<Data>();
        for (InstructionTO instruction : instructions) {
            // Each transfer object becomes a Data row, and DisplayStatus is added to it. The row
            // uses the instruction's own display text when present; otherwise the status code is
            // looked up in the cvainstructionstatus list.
            Data row = TransferObjectUtil.returnAsData(instruction);
            row.addValue("DisplayStatus", instruction.getDisplayStatus() != null ? instruction.getDisplayStatus()
                    : RetrieveStatusUtility.retrieveInstructionStatus("cvainstructionstatus", instruction.getStatusCode()));
            rows.add(row);
        }
        // setData replaces all rows, so AFC states set on earlier rows are lost until setAFCState
        // runs again.
        instructionListTbl.getSBTable3().setData(rows);
        if (hideBeneficiaryEnabled) {
            instructionListTbl.getSBTable3().hideColumn("InstructionAmount");
        }
        // With null states the AFCState column is neither filled nor shown by this call.
        if (afcStates != null) {
            setAFCState(afcStates);
        }
    }

    /** Whether the batch shown was uploaded from a file (its payments' submission mechanism). */
    private boolean isUploadedBatch() {
        SBTable3 table = instructionListTbl.getSBTable3();
        // Only the first row's SubmissionMechanism decides. An empty table gives null, and
        // equalsIgnoreCase(null) is false, so an empty batch is never treated as uploaded.
        String mechanism = table.getRowCount() == 0 ? null : table.getDataForRow(0).getValue("SubmissionMechanism");
        return "Online upload".equalsIgnoreCase(mechanism) || "Host to Host".equalsIgnoreCase(mechanism);
    }

    /** Shows each payment's available funds check state next to it. */
    public void setAFCState(List<AFCBatchInstrStateTO> states) {
        SBTable3 table = instructionListTbl.getSBTable3();
        // Every state is compared with every row, costing states times rows. States with a null
        // key are skipped. The key is compared as text with the row's InstructionKey, and when two
        // states share a key the later one wins.
        for (AFCBatchInstrStateTO state : states) {
            for (Data row : table.getTableModel().getData()) {
                if (state.getInstructionKey() != null && state.getInstructionKey().toString().equals(row.getValue("InstructionKey"))) {
                    row.addValue("AFCState", state.getAfcState());
                }
            }
        }
        // The rows were changed in place, so the model must announce the change before the table
        // repaints. The column is shown even when no state matched any row.
        table.getTableModel().fireTableDataChanged();
        table.showColumn("AFCState");
    }

    public SBScrollableTable3 getInstructionListTbl() {
        return instructionListTbl;
    }

    /** The key of the payment under the mouse, or null. */
    public String getMouseOninstruction() {
        return mouseOninstruction;
    }

    public SBNavButton getDeleteSelectedBtn() {
        return deleteSelectedBtn;
    }

    public SBNavButton getPrintAuditBtn() {
        return printAuditBtn;
    }

    public SBI18NButton getPrintSummaryAuditBtn() {
        return printSummaryAuditBtn;
    }

    public SBNavButton getExportAuditBtn() {
        return exportAuditBtn;
    }

    public SBNavButton getBatchUploadErrorBtn() {
        return batchUploadErrorBtn;
    }

    public void setInstructionCRUDTO(InstructionCRUDTO instructionCRUDTO) {
        this.instructionCRUDTO = instructionCRUDTO;
    }

    public void setInstructionDetailsTO(InstructionDetailsTO instructionDetailsTO) {
        this.instructionDetailsTO = instructionDetailsTO;
    }

    public InstrumentDetailsTO getInstrumentListTO() {
        return instrumentListTO;
    }

    public void setInstrumentListTO(InstrumentDetailsTO instrumentListTO) {
        this.instrumentListTO = instrumentListTO;
    }
}
