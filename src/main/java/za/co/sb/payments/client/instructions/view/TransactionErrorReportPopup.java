/*
 * Builds a report of every credit payment in an instruction the server refused, with the issues
 * the server raised against each one. Each issue is matched to a credit through its issue
 * reference, which is compared with the credit's transaction id. A credit with no matching issue
 * is also collected as a payment that can go ahead. The screen must call setInstructionCRUDTO, and
 * optionally setIssueTO, before initializeAndLayoutComponents, which builds both the table rows
 * and the successful list.
 */
package za.co.sb.payments.client.instructions.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;

/**
 * The error report of a payment the server refused: each of its payments with the issues the
 * server named it by (its transaction id), to print, or to go on with the payments it did not
 * refuse.
 */
public class TransactionErrorReportPopup extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    public static final String REPORT_TABLE = "pay_transactionErrorReportTable.xml";

    /**
     * The table's columns come from the REPORT_TABLE resource, loaded through the thread's context
     * class loader.
     */
    private final SBScrollableTable3 reportTbl = new SBScrollableTable3(
            new SBTable3(Thread.currentThread().getContextClassLoader().getResourceAsStream(REPORT_TABLE)));
    private InstructionCRUDTO instruction;
    /**
     * Starts empty, and setIssueTO turns null into an empty list, so the report can still be built
     * when no issues are given.
     */
    private List<IssueTO> issues = new ArrayList<IssueTO>();
    /**
     * Filled only during layout, so it stays empty until initializeAndLayoutComponents has run.
     */
    private final ArrayList<TransactionCRUDTO> successful = new ArrayList<TransactionCRUDTO>();

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        List<Data> rows = new ArrayList<Data>();
        // Fails on a null instruction, so setInstructionCRUDTO must come first.
        for (TransactionCRUDTO credit : instruction.getCreditTransactions()) {
            List<String> errors = new ArrayList<String>();
            for (IssueTO issue : issues) {
                // The transaction id is compared in its string form, e.g. id 42 matches issue
                // reference "42".
                if (String.valueOf(credit.getTransactionId()).equals(issue.getIssueReference())) {
                    errors.add(Internationalizer.getInstance().retrieveValue(issue.getMessageCode(), issue.getMessageParams()));
                }
            }
            // Every credit still gets a report row; having no errors only adds it to the
            // successful list.
            if (errors.isEmpty()) {
                successful.add(credit);
            }
            Data row = new DataImpl();
            // The CDI name is shown when a CDI number is present; otherwise the account owner's
            // name is shown.
            row.addValue("CounterPartyName", credit.getCdiNumber() != null ? credit.getCdiName() : credit.getAccountOwnerName());
            // Falls back to the IBAN when there is no account number.
            row.addValue("AccountNumber", credit.getAccountNumber() != null ? credit.getAccountNumber() : credit.getIban());
            // toPlainString avoids exponent notation, e.g. 1E+3 is shown as "1000".
            row.addValue("TransferAmount", credit.getAmount() == null ? null : credit.getAmount().toPlainString());
            // Several issues are joined as "a; b". A payment with none gets an empty string.
            row.addValue("Errors", String.join("; ", errors));
            rows.add(row);
        }
        reportTbl.getSBAbstractTable3().setData(rows);
        add(reportTbl, BorderLayout.CENTER);
        SBPanel buttons = new SBPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new SBNavButton("PrintReport", "INIprint"));
        buttons.add(new SBNavButton("RemoveFailed", "PAY_INIremoveFailedTransactions"));
        buttons.add(new SBNavButton("Close", "INIclose"));
        add(buttons, BorderLayout.SOUTH);
    }

    public void setInstructionCRUDTO(InstructionCRUDTO instruction) {
        this.instruction = instruction;
    }

    public void setIssueTO(List<IssueTO> issues) {
        this.issues = issues == null ? new ArrayList<IssueTO>() : issues;
    }

    public SBScrollableTable3 getReportTbl() {
        return reportTbl;
    }

    /** The report printed: the payments with their errors. */
    public List<Data> getReportRows() {
        // Returns the rows the table model holds, which are the ones set during layout.
        return reportTbl.getSBAbstractTable3().getTableModel().getData();
    }

    /** The payments the server did not refuse. */
    public ArrayList<TransactionCRUDTO> getSuccessfulTransactions() {
        return successful;
    }
}
