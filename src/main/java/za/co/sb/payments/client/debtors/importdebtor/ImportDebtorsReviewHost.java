/*
 * A flow screen whose data arrives through setters rather than the fetch. setValidatedDebtorsList
 * and setWarnings must be called before setInitializationDataOnScreen, which ignores its argument.
 * initializeAndLayoutComponents sets up the read-only table and the buttons, and the data call
 * fills one row per record with its kind. notifyAction then sends the storable records to the
 * server under IMPORT_FLOW.
 */
package za.co.sb.payments.client.debtors.importdebtor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.payments.debtorservice.to.DebtorCRUDListTO;
import za.co.sb.payments.debtorservice.to.DebtorCRUDTO;
import za.co.sb.payments.debtorservice.to.ImportDebtorSummaryListTO;

/**
 * Holds the review of a debtor import in place of the screen that follows the import popup, which
 * the project does not hold: the records the server found in the file, by kind, with the upload's
 * warnings as the screen's messages. Proceeding has the server store the new and the existing
 * records, which the debtor list then shows.
 */
public class ImportDebtorsReviewHost extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    public static final String PROCEED_ACTION = "ProceedImport";
    public static final String IMPORT_FLOW = "importDebtors";

    /**
     * Title keys of the table's columns. addRecords fills each row in this same order.
     */
    private static final String[] COLUMNS = { "INIstatus", "PAY_INIdebtorCode", "PAY_INIdebtorName", "INIaccountNumber",
        "INIsortCode" };

    private final DefaultTableModel recordsModel = new DefaultTableModel(0, COLUMNS.length) {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final SBNavButton proceedBtn = new SBNavButton(PROCEED_ACTION, "INIproceed");
    private ImportDebtorSummaryListTO validatedDebtorsList;
    /**
     * Starts empty, so the screen shows no messages when no warnings are set.
     */
    private List<SBMessage> warnings = new ArrayList<>();

    @Override
    public void initializeAndLayoutComponents() {
        String[] titles = new String[COLUMNS.length];
        for (int i = 0; i < COLUMNS.length; i++) {
            titles[i] = Internationalizer.getInstance().retrieveValue(COLUMNS[i]);
        }
        recordsModel.setColumnIdentifiers(titles);
        // The table spans both columns and takes all spare space. The second row puts Proceed and
        // Cancel at the top right of their cells without stretching them.
        new FluentGridBagHelper(this).insets(5, 5, 5, 5).gridWidth(2).fillBoth().weightX(1).weightY(1)
                .add(new JScrollPane(new JTable(recordsModel))).newRow().gridWidth(1).fillNone().weightY(0)
                .anchorNE().add(proceedBtn).weightX(0).add(new SBNavButton("Cancel", "INIcancel"));
    }

    /** Lists the records by kind, the ones that may be stored first, and shows the warnings. */
    @Override
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        addRecords("PAY_INInewRecords", validatedDebtorsList.getNewRecords());
        addRecords("PAY_INIexistingRecords", validatedDebtorsList.getExistingRecords());
        addRecords("PAY_INIpotentialDuplicateRecords", validatedDebtorsList.getPotentialDupRecords());
        addRecords("PAY_INIduplicateRecords", validatedDebtorsList.getDupRecords());
        addRecords("PAY_INIerrorRecords", validatedDebtorsList.getErrorRecords());
        addRecords("PAY_INIinvalidRecords", validatedDebtorsList.getInValidRecords());
        // Proceed is disabled when there are neither new nor existing records. A file holding only
        // duplicates, errors and invalid records can be reviewed but not stored.
        proceedBtn.setEnabled(!recordsToStore().isEmpty());
        setMessages(warnings);
    }

    private void addRecords(String kind, List<DebtorCRUDTO> records) {
        // Every list in the summary must be non-null, since each is iterated. The kind's title is
        // looked up again for each row.
        for (DebtorCRUDTO record : records) {
            recordsModel.addRow(new Object[] { Internationalizer.getInstance().retrieveValue(kind),
                record.getReferenceIDX(), record.getCounterPartyName(), record.getAccountNumber(),
                record.getBranchSortCode() });
        }
    }

    private List<DebtorCRUDTO> recordsToStore() {
        // Returns a new list on each call, with the new records ahead of the existing ones.
        // Potential duplicates are left out.
        List<DebtorCRUDTO> records = new ArrayList<>(validatedDebtorsList.getNewRecords());
        records.addAll(validatedDebtorsList.getExistingRecords());
        return records;
    }

    /** Proceeding has the server store the new and the existing records. */
    @Override
    public void notifyAction(String action) {
        // Other actions, Cancel among them, are not handled here, and the value getTO returns is
        // not used.
        if (PROCEED_ACTION.equals(action)) {
            DebtorCRUDListTO records = new DebtorCRUDListTO();
            records.setList(recordsToStore());
            FlowFactory.getInstance().getFlowController().getTO(IMPORT_FLOW, records);
        }
    }

    public void setValidatedDebtorsList(ImportDebtorSummaryListTO validatedDebtorsList) {
        this.validatedDebtorsList = validatedDebtorsList;
    }

    public void setWarnings(List<SBMessage> warnings) {
        this.warnings = warnings;
    }

    public DefaultTableModel getRecordsModel() {
        return recordsModel;
    }
}
