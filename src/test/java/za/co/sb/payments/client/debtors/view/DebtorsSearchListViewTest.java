/*
 * Drives the debtors search screen from start to finish. Each test starts the program, opens the
 * screen from its menu and takes the first table under it. It then works the search panel on the
 * event thread and checks the references, statuses and messages that the table and view show.
 * Search input goes through a helper that applies the field changes and clicks the search button
 * in one event-thread task, so the table is read only after that search has run. A system property
 * set before the screen opens decides whether the list is a plain table or a lazily paged one. The
 * after-each step clears that property and disposes the window, so no test inherits another's
 * state.
 */
package za.co.sb.payments.client.debtors.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.debtors.DebtorsTestSupport.button;
import static za.co.sb.payments.client.debtors.DebtorsTestSupport.click;
import static za.co.sb.payments.client.debtors.DebtorsTestSupport.column;
import static za.co.sb.payments.client.debtors.DebtorsTestSupport.find;
import static za.co.sb.payments.client.debtors.DebtorsTestSupport.select;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.report.ReportPrinter;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.table.lazyloading.SBLazyTable;
import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.common.client.utils.PaymentFeatureToggleConstants;
import za.co.sb.payments.debtorservice.to.CustomerPaymentProfileTO;

/** The customer's debtors searched by what the search panel holds. */
class DebtorsSearchListViewTest {

    /**
     * The full key is the feature-toggle prefix joined to the scrollable-list constant. Setting it
     * before open() makes the screen build an SBLazyTable instead of an SBTable3.
     */
    private static final String SCROLLABLE = FeatureToggleEnhanced.SETTING_PREFIX
            + PaymentFeatureToggleConstants.CVA_DEBTOR_SLV_SCROLLABLE_LIST;

    /**
     * A fresh folder for each test, used as the target of the audit export.
     */
    @TempDir
    Path dir;

    /**
     * Set only by open(). stop() disposes it, so every test must call open() first, or stop()
     * meets a null window.
     */
    private MainWindow window;
    private DebtorsSearchListView view;

    /**
     * Starts the program, opens the debtors screen through its menu entry and returns the first
     * table found under the view. Which table class it is depends on the toggle property at the
     * moment of the call.
     */
    private SBAbstractTable3 open() {
        window = ClientTestSupport.startProgram();
        view = openFromMenu(window, "PAY_INIdebtors");
        return find(view, SBAbstractTable3.class);
    }

    @AfterEach
    void stop() {
        // The property is cleared before the window is disposed, so the next test gets the plain
        // table unless it sets the property again.
        System.clearProperty(SCROLLABLE);
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    @Test
    void searchesTheCustomersDebtorsByTheFieldsGiven() {
        SBAbstractTable3 table = open();
        assertTrue(table instanceof SBTable3);
        // The first load lists all eight debtors in the screen's own order, which is not reference
        // order.
        assertEquals(List.of("DEB007", "DEB001", "DEB005", "DEB008", "DEB002", "DEB003", "DEB006", "DEB004"),
                column(table, "ReferenceIDX"));
        assertEquals(List.of("Active", "PENDING"), List.of(column(table, "StatusDesc").get(1), column(table, "StatusDesc").get(6)));

        DebtorSearchPanel search = view.getSearchPanel();
        // A short lower-case fragment of a name is enough to narrow the list to the one debtor
        // that matches.
        search(() -> search.getdebtorNameField().setText("mok"));
        assertEquals(List.of("DEB002"), column(table, "ReferenceIDX"));

        search(() -> {
            // The name is emptied in the same task, so that only the collection type, the third
            // item of its combo, filters this search.
            search.getdebtorNameField().setText("");
            search.getcollectionTypeCombo().setSelectedIndex(2);
        });
        assertEquals("Insurance premiums",
                ((CustomerPaymentProfileTO) search.getcollectionTypeCombo().getSelectedItem()).getCustomerPaymentProfileName());
        assertEquals(List.of("DEB005", "DEB008", "DEB002", "DEB003"), column(table, "ReferenceIDX"));

        // the advanced criteria count only while they show
        search(() -> search.getstatusCombo().setSelectedItem("Inactive"));
        assertEquals(4, table.getRowCount());
        click(view, "PAY_INIshowAdvancedSearch");
        // An empty input simply searches again. With the advanced panel now shown, the status
        // chosen earlier applies, and only one of the four rows is left.
        search(() -> { });
        assertEquals(List.of("DEB003"), column(table, "ReferenceIDX"));

        search(() -> {
            // Status, bank name and sort code combine with the collection type that is still
            // chosen, leaving a single debtor.
            search.getstatusCombo().setSelectedItem("Active");
            search.getbankNameField().setText("absa");
            search.getsortCodeField().setText("6320");
        });
        assertEquals(List.of("DEB008"), column(table, "ReferenceIDX"));

        // An unknown code empties the table and adds one information message rather than an error.
        search(() -> search.getdebtorCodeField().setText("DEB9"));
        assertEquals(0, table.getRowCount());
        assertEquals(List.of(new SBMessage(SBMessage.INFORMATION, "gMSGnoMatchingResults")), view.getMessages());

        // Reset empties the fields, drops the messages and reloads all eight debtors.
        click(view, "INIreset");
        assertEquals(8, table.getRowCount());
        assertEquals("", search.getdebtorCodeField().getText());
        assertTrue(view.getMessages().isEmpty());
    }

    @Test
    void printsAndExportsTheSelectedDebtorsAndTheirAudit() throws Exception {
        SBAbstractTable3 table = open();
        // The rows are selected in reverse reference order. The printed list below still comes out
        // in reference order.
        select(table, "ReferenceIDX", "DEB002", "DEB001");
        fire("Print");
        assertEquals(List.of("DEB001", "DEB002"), printed("DebtorList", "ReferenceIDX"));
        fire("PrintAudit");
        // The audit report has two entries for each selected debtor, in reference order.
        assertEquals(List.of("DEB001", "DEB001", "DEB002", "DEB002"), printed("DebtorAudit", "ReferenceIDX"));
        assertEquals(List.of("A", "A", "A", "M"), printed("DebtorAudit", "Action"));
        assertEquals("SBZAZAJJ", view.getDebtorCRUDListTO().getBic());

        File file = dir.resolve("audit.csv").toFile();
        // Queues the file as the answer to the next file dialog that the export opens.
        DialogResponder.chooseFile(file);
        fire("ExportAudit");
        List<String> lines = Files.readAllLines(file.toPath());
        // Five lines: a heading and the four audit entries. The last entry carries the debtor's
        // name and the user who made the change.
        assertEquals(5, lines.size());
        assertTrue(lines.get(4).contains("Naledi Mokoena") && lines.get(4).contains("tmokoena"));
        assertEquals(List.of(new SBMessage(SBMessage.INFORMATION, "PAY_MSGdebtorlistSuccessfullyExported",
                (Object) file.getAbsolutePath())), view.getMessages());
    }

    /**
     * Takes the most recent printed report and checks its name before reading it, so a print that
     * never happened fails here instead of silently reading an earlier report. It returns each
     * row's value under the key, in report order.
     */
    private static List<String> printed(String report, String key) {
        List<ReportPrinter.PrintedReport> reports = ReportPrinter.getPrinted();
        ReportPrinter.PrintedReport last = reports.get(reports.size() - 1);
        assertEquals(report, last.getName());
        return last.getRows().stream().map(r -> r.get(key)).collect(Collectors.toList());
    }

    @Test
    void pagedListSearchesTheSameWay() {
        // Set before open(), so the screen builds the paged table.
        System.setProperty(SCROLLABLE, "on");
        SBAbstractTable3 table = open();
        assertTrue(table instanceof SBLazyTable);
        assertEquals(8, table.getRowCount());
        assertEquals("Active", column(table, "StatusDesc").get(0));
        assertEquals(3, view.getSearchPanel().getcollectionTypeCombo().getItemCount());

        // Part of an account number is enough to match two debtors in the paged list as well.
        search(() -> view.getSearchPanel().getaccountNumberField().setText("6200"));
        assertEquals(List.of("DEB007", "DEB002"), column(table, "ReferenceIDX"));
        search(() -> view.getSearchPanel().getaccountNumberField().setText("999"));
        assertEquals(List.of(new SBMessage(SBMessage.INFORMATION, "gMSGnoMatchingResults")), view.getMessages());
    }

    /**
     * Applies the input and presses search inside one event-thread task. The caller's next read
     * therefore sees the table the search produced.
     */
    private void search(Runnable input) {
        onEdt(() -> {
            input.run();
            button(view, "INIsearch").doClick();
            return null;
        });
    }
}
