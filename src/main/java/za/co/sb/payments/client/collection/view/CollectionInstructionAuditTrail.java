/*
 * Shows a collection's audit entries in a table built from a table descriptor on the class path.
 * Print and export buttons appear below the table only for the "Collection" type. An instruction's
 * entries are fetched in two steps: setupQuery stores the key in a query object, then performQuery
 * sends that query through the flow controller's history flow and keeps the list it gets back.
 * Fetching does not fill the table; getInstructionAuditListTO hands out the list, and
 * populateTable fills the table from a list of entries.
 */
package za.co.sb.payments.client.collection.view;

import java.awt.FlowLayout;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.common.to.EntityKeyQueryTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.payments.collectionservice.cva.to.InstructionAuditListTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionAuditTO;

/**
 * The audit trail of a collection batch or instruction: who did what when. It can fetch the trail
 * of an instruction from the server (setupQuery, then performQuery). The batch's trail (made
 * with the type "Collection") also prints and exports.
 */
public class CollectionInstructionAuditTrail extends SBPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Flow name that performQuery passes to the flow controller.
     */
    private static final String HISTORY_FLOW = "CollectionHistoryList";

    private final SBScrollableTable3 auditTable;
    /**
     * Set by setupQuery and read by performQuery. It is null until setupQuery runs, and each later
     * performQuery reuses it until it is replaced.
     */
    private EntityKeyQueryTO query;
    /**
     * Holds the last result of performQuery and is null before the first call.
     */
    private InstructionAuditListTO instructionAuditListTO;

    /** The trail of an instruction. */
    public CollectionInstructionAuditTrail() {
        // A null type fails the "Collection" test, so no print or export buttons are added.
        this(null);
    }

    /** The trail of what the type names; the "Collection" trail prints and exports. */
    public CollectionInstructionAuditTrail(String type) {
        InputStream descriptor = Thread.currentThread().getContextClassLoader().getResourceAsStream("pay_collectionInstructionsAuditTable.xml");
        auditTable = new SBScrollableTable3(new SBTable3(descriptor));
        // The table takes all spare width and height; the helper is kept so a button row can be
        // added beneath it.
        FluentGridBagHelper helper = new FluentGridBagHelper(this).anchorNW().weightX(1f).weightY(1f).fillBoth().add(auditTable);
        if ("Collection".equals(type)) {
            SBPanel buttons = new SBPanel(new FlowLayout(FlowLayout.LEFT));
            buttons.add(new SBNavButton("PrintBatchAuditTrailReport", "INIprint"));
            buttons.add(new SBNavButton("ExportAuditTrailReport", "INIexport"));
            // Zero vertical weight keeps the button row at its own height and leaves the extra
            // space to the table.
            helper.newRow().weightY(0f).fillHoriz().add(buttons);
        }
    }

    /** Asks for the trail of the instruction of the key at the next performQuery. */
    public void setupQuery(Long instructionKey) {
        query = new EntityKeyQueryTO();
        query.setEntityKey(instructionKey);
    }

    /** Fetches the trail asked for by setupQuery. */
    public void performQuery() {
        // The cast expects the history flow to answer with an InstructionAuditListTO; any other
        // type makes the cast throw ClassCastException.
        instructionAuditListTO = (InstructionAuditListTO) FlowFactory.getInstance().getFlowController().getTO(HISTORY_FLOW, query);
    }

    public InstructionAuditListTO getInstructionAuditListTO() {
        return instructionAuditListTO;
    }

    /** Shows the entries: event, time, user and the message of each (its parameters filled in). */
    public void populateTable(List<InstructionAuditTO> audits) {
        List<Data> rows = new ArrayList<>();
        // A null list leaves rows empty, so setData still runs and receives an empty list.
        if (audits != null) {
            for (InstructionAuditTO audit : audits) {
                Data row = new DataImpl();
                row.addValue("Event", audit.getAuditEvent());
                // A missing timestamp gives a null cell; otherwise the cell holds String.valueOf
                // of the timestamp's getTime() value.
                row.addValue("DateAndTime", audit.getAuditEventTimeStamp() == null ? null
                        : String.valueOf(audit.getAuditEventTimeStamp().getTime()));
                row.addValue("UserName", audit.getCustomerUserName());
                // The description is formatted from the entry's message domain and key, with the
                // entry's audit parameters as the values placed into the message.
                row.addValue("Description", Internationalizer.getInstance().retrieveAndFormatMessage(audit.getMessageDomain(),
                        audit.getMessageKey(), audit.getAuditEventParameters()));
                rows.add(row);
            }
        }
        auditTable.getSBTable3().setData(rows);
    }
}
