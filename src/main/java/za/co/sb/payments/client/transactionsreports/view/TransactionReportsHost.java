/*
 * Runs the vets and unpaids search and prepares the export of its results. validateScreen checks
 * the dates for Search and the selection for Export. A Search builds a query from the combos and
 * dates, fetches the report through the fetchVetUnpaidTransactions flow and flattens it into table
 * rows, one per credit transaction. The query and the report's country flag are kept in fields.
 * getTransactionQueryListTO reads those fields and the table selection, so it must only be called
 * after a search, and it reflects the last search rather than what the fields show now.
 */
package za.co.sb.payments.client.transactionsreports.view;

import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.calendar.SBCalendarTextField;
import za.co.sb.core.client.components.calendar.SBDateFormattedField.DateType;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.payments.transactionsreportsservice.to.CreditTransactionTO;
import za.co.sb.payments.transactionsreportsservice.to.TransactionExportListTO;
import za.co.sb.payments.transactionsreportsservice.to.TransactionExportTO;
import za.co.sb.payments.transactionsreportsservice.to.TransactionQueryListTO;
import za.co.sb.payments.transactionsreportsservice.to.TransactionsQueryTO;

/**
 * Hosts the export format popup in place of the vets and unpaids report screen: the signed-in
 * customer's transactions of the report type, service level and period given, as the server
 * gives them; the rows picked are exported.
 */
public class TransactionReportsHost extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    public static final String SEARCH = "Search";
    public static final String EXPORT = "Export";

    /**
     * These values are sent to the server as they stand, in combo order.
     */
    private static final String[] REPORT_TYPES = {"UNPAID", "VET"};
    private static final String[] SERVICE_LEVELS = {"Normal", "Naedo"};

    private final SBJComboBox cboReportType = new SBJComboBox();
    private final SBJComboBox cboServiceLevel = new SBJComboBox();
    private final SBCalendarTextField txtFromDate = new SBCalendarTextField(null, SBTimeZones.SERVER);
    private final SBCalendarTextField txtToDate = new SBCalendarTextField(null, SBTimeZones.SERVER);
    /**
     * The column layout comes from the pay_vetUnpaidTransactions.xml descriptor on the class path.
     * The keys that notifyAction writes, such as InstructionKey, are read back from the selected
     * rows when exporting.
     */
    private final SBScrollableTable3 tblTransactions = new SBScrollableTable3(new SBTable3(
            TransactionReportsHost.class.getClassLoader().getResourceAsStream("pay_vetUnpaidTransactions.xml")));
    /**
     * The last search's query and country flag; both are null until the first search.
     */
    private TransactionQueryListTO query;
    private Boolean countryFlag;

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new GridBagLayout());
        for (String type : REPORT_TYPES) {
            cboReportType.addItem(type);
        }
        for (String level : SERVICE_LEVELS) {
            cboServiceLevel.addItem(level);
        }
        FluentGridBagHelper helper = new FluentGridBagHelper(this);
        helper.insets(5, 10, 5, 10).anchorNW().add(new SBI18NLabel("PAY_INIreportType")).add(cboReportType)
                .add(new SBI18NLabel("PAY_INIserviceLevel")).add(cboServiceLevel);
        helper.newRow().add(new SBI18NLabel("PAY_INIfromDate")).fillHoriz().add(txtFromDate)
                .add(new SBI18NLabel("PAY_INItoDate")).add(txtToDate);
        helper.newRow().fillNone().add(new SBNavButton(SEARCH, "INIsearch")).add(new SBNavButton(EXPORT, "INIexport"));
        helper.newRow().gridWidth(4).weightX(1).weightY(1).fillBoth().add(tblTransactions);
    }

    /** Both dates of a search must be given; an export needs the transactions to export picked. */
    @Override
    public boolean validateScreen(String action) {
        // Clears earlier messages so that only this check's results are shown.
        resetMessage();
        List<SBMessage> messages = new ArrayList<>();
        if (SEARCH.equals(action)) {
            // Each date field adds at most one message: its own validation message when the text
            // is not a valid date, otherwise a date-required error when it is empty. Both fields
            // empty gives two messages.
            for (SBCalendarTextField field : new SBCalendarTextField[] {txtFromDate, txtToDate}) {
                SBMessage invalid = field.getTxtDate().validateDate();
                if (field.getTxtDate().checkIfNull() || invalid != null) {
                    messages.add(invalid != null ? invalid : new SBMessage(SBMessage.ERROR, "PAY_ERRdateRequired"));
                }
            }
        } else if (EXPORT.equals(action) && tblTransactions.getSBTable3().getSelectedRowCount() == 0) {
            messages.add(new SBMessage(SBMessage.ERROR, "PAY_ERRselectTransactionsToExport"));
        }
        setMessages(messages);
        // True when no message was added, so actions other than Search and Export always pass.
        return messages.isEmpty();
    }

    /** Searches the report given and lists its transactions. */
    @Override
    public void notifyAction(String action) {
        // Only Search is handled here; Export and any other action return at once.
        if (!SEARCH.equals(action)) {
            return;
        }
        // A new query is made on each search, so an export copies this search's values even if the
        // fields are changed afterwards.
        query = new TransactionQueryListTO();
        query.setReportType((String) cboReportType.getSelectedItem());
        query.setServiceLevel((String) cboServiceLevel.getSelectedItem());
        query.setFromDate(txtFromDate.getSelectedDate(DateType.FROM_DATE).getTime());
        query.setToDate(txtToDate.getSelectedDate(DateType.TO_DATE).getTime());
        TransactionExportListTO report = (TransactionExportListTO) FlowFactory.getInstance().getFlowController()
                .getTO("fetchVetUnpaidTransactions", query);
        // Kept for the export request, which carries the flag of the report that was searched.
        countryFlag = report.getCountryFlag();
        List<Data> rows = new ArrayList<>();
        // One row per credit transaction, repeating its instruction's key and id; two instructions
        // with three and one credits give four rows. The instruction key is stored as text and
        // parsed back with Long.valueOf when exporting.
        for (TransactionExportTO instruction : report.getExportTOList()) {
            for (CreditTransactionTO credit : instruction.getCreditTransactions()) {
                DataImpl row = new DataImpl();
                row.addValue("InstructionKey", String.valueOf(instruction.getInstructionKey()));
                row.addValue("InstructionId", instruction.getInstructionId());
                row.addValue("TransactionId", credit.getTransactionId());
                row.addValue("AccountNumber", credit.getAccountNumber());
                row.addValue("AccountHolder", credit.getAccountHolder());
                // toPlainString avoids exponent notation, so an amount of 1E+3 shows as 1000.
                row.addValue("Amount", credit.getAmount().toPlainString());
                row.addValue("ReasonCode", credit.getReasonCode());
                rows.add(row);
            }
        }
        // The rows are set even when the list is empty, so no rows of an earlier search are left
        // in the table.
        tblTransactions.getSBTable3().setData(rows);
        if (rows.isEmpty()) {
            setMessage(new SBMessage(SBMessage.INFORMATION, "PAY_INInoTransactionsFound"));
        }
    }

    /** The report searched with the transactions picked in it. */
    public TransactionQueryListTO getTransactionQueryListTO() {
        // Copies the searched query's fields rather than rereading the combos and dates, then adds
        // one entry per selected row with its instruction key and transaction id. query is null
        // until a search, so this must follow one. No selected rows gives an empty list, which
        // validateScreen refuses for Export.
        TransactionQueryListTO picked = new TransactionQueryListTO();
        picked.setReportType(query.getReportType());
        picked.setServiceLevel(query.getServiceLevel());
        picked.setFromDate(query.getFromDate());
        picked.setToDate(query.getToDate());
        picked.setCountryFlag(countryFlag);
        for (Data row : tblTransactions.getSBTable3().getDataForSelectedRows()) {
            TransactionsQueryTO transaction = new TransactionsQueryTO();
            transaction.setInstructionKey(Long.valueOf(row.getValue("InstructionKey")));
            transaction.setTransactionId(row.getValue("TransactionId"));
            picked.getTransactionQueryList().add(transaction);
        }
        return picked;
    }
}
