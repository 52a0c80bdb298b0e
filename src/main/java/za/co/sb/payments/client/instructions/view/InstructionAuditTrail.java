/*
 * Shows audit entries in a table whose columns come from an XML definition on the class path.
 * Callers either pass entries straight to populateTable, or call setupQuery with an instruction
 * key, then performQuery, then take the answer from getInstructionAuditListTO and pass its entries
 * on; calling performQuery before setupQuery sends a null query. The instruction type given at
 * construction decides whether the print and export buttons appear, and it prefixes the resource
 * key of every event text.
 */
package za.co.sb.payments.client.instructions.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.common.to.EntityKeyQueryTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.instructionservice.to.InstructionAuditListTO;
import za.co.sb.payments.instructionservice.to.InstructionAuditTO;

/**
 * The audit trail of a batch (payments) or of one of its instructions: who did what and when,
 * one row an entry. An instruction's trail is fetched from the server; a batch's is printed and
 * exported.
 */
public class InstructionAuditTrail extends SBPanel {

    private static final long serialVersionUID = 1L;

    public static final String TABLE = "pay_instructionAuditTrailTable.xml";
    public static final String AUDIT_FLOW = "PaymentHistoryList";

    private final String instructionType;
    /**
     * The table definition is read through the thread's context class loader when the panel is
     * built.
     */
    private final SBScrollableTable3 auditTable = new SBScrollableTable3(
            new SBTable3(Thread.currentThread().getContextClassLoader().getResourceAsStream(TABLE)));
    private EntityKeyQueryTO query;
    private InstructionAuditListTO instructionAuditListTO;

    /** The trail of payments or collections, as the type given names; a batch's trail of payments also prints and exports. */
    public InstructionAuditTrail(String instructionType) {
        super(new BorderLayout());
        this.instructionType = instructionType;
        add(auditTable, BorderLayout.CENTER);
        // Print and export buttons are added only for the type payments; their names are the
        // actions sent when the buttons are pressed.
        if ("payments".equals(instructionType)) {
            SBPanel buttons = new SBPanel(new FlowLayout(FlowLayout.LEFT));
            buttons.add(new SBNavButton("PrintBatchAuditTrailReport", "INIprint"));
            buttons.add(new SBNavButton("ExportAuditTrailReport", "INIexport"));
            add(buttons, BorderLayout.SOUTH);
        }
    }

    /** Shows the entries, one row each, their events as text. */
    public void populateTable(List<InstructionAuditTO> audits) {
        List<Data> rows = new ArrayList<Data>();
        for (InstructionAuditTO audit : audits) {
            Data row = TransferObjectUtil.returnAsData(audit);
            // Each row gains AuditEventText, looked up under the instruction type followed by
            // AuditEvent, with the entry's event code; for payments the key is paymentsAuditEvent.
            row.addValue("AuditEventText", za.co.sb.core.client.internationalizer.Internationalizer.getInstance()
                    .retrieveValue(instructionType + "AuditEvent", audit.getAuditEvent()));
            rows.add(row);
        }
        // Replaces whatever rows the table showed before.
        auditTable.getSBTable3().setData(rows);
    }

    /** The instruction whose trail performQuery fetches. */
    public void setupQuery(Long instructionKey) {
        query = new EntityKeyQueryTO();
        query.setEntityKey(instructionKey);
    }

    /** Fetches the trail of the instruction set up. */
    public void performQuery() {
        // Fetched through the PaymentHistoryList flow; the result replaces the earlier one and is
        // not shown until it is passed to populateTable.
        instructionAuditListTO = (InstructionAuditListTO) FlowFactory.getInstance().getFlowController().getTO(AUDIT_FLOW, query);
    }

    public InstructionAuditListTO getInstructionAuditListTO() {
        return instructionAuditListTO;
    }
}
