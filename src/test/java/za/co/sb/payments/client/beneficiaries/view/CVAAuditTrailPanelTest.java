/*
 * Checks the audit trail panel on a beneficiary's details. The details are opened by a double
 * click on the beneficiaries list, and the tests then check the trail rows, the printed report
 * with its audit record, and the CSV export. openDetails is static and takes the window, so other
 * tests in the package can reuse it without this class's state.
 */
package za.co.sb.payments.client.beneficiaries.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.click;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.last;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.rows;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.report.ReportPrinter;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

class CVAAuditTrailPanelTest {

    private MainWindow window;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
    }

    @AfterEach
    void stop() {
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    /** Opens the details of the beneficiary list's row by a double click. */
    static BeneficiaryDetailsHost openDetails(MainWindow window, int row) {
        // Opening the list from the menu on every call puts the list back in front before the
        // double click, which the history test relies on when it opens several details one after
        // another.
        CounterPartiesSearchListView list = openFromMenu(window, "INIbeneficiaries");
        // Two click events on the name cell; the second carries click count 2, and that is what
        // opens the details.
        click(list.getScrollableTable().getTable(), row, "BeneficiaryName", 2);
        return (BeneficiaryDetailsHost) flow().getCurrentScreen();
    }

    @Test
    void showsTheAuditTrailThenPrintsAndExportsIt(@TempDir File dir) throws Exception {
        SBTable3 table = openDetails(window, 0).getAuditTrailPanel().getSBTable3();
        // Three trail entries; the update at index 2 is the account number change that the report
        // and export also show.
        assertEquals(3, table.getRowCount());
        assertEquals("Update", table.getDataForRow(2).getValue("Event"));
        assertEquals("jdube", table.getDataForRow(1).getValue("UserName"));

        fire("auditPrint");
        ReportPrinter.PrintedReport report = last(ReportPrinter.getPrinted());
        assertEquals("BeneficiaryAuditTrail", report.getName());
        assertEquals("Account number changed", report.getRows().get(2).get("Description"));
        // The report writes its date as year, month and day separated by slashes.
        assertEquals("2023/03/02", report.getRows().get(2).get("DateAndTime"));
        assertEquals("Audit Trail", last(rows("beneficiaryprintaudit")).get("entityName"));

        File file = new File(dir, "trail.csv");
        // The file is queued before export fires, so the export's save dialog is answered with it.
        DialogResponder.chooseFile(file);
        fire("export");
        List<String> lines = Files.readAllLines(file.toPath());
        // One header line plus three trail rows gives four lines, and the last is the account
        // number change.
        assertEquals(4, lines.size());
        assertEquals(true, lines.get(3).contains("Account number changed"));
    }

    @Test
    void leavesAccountAndSortCodeEntriesOutOfABillersTrail() {
        // Row 3 is the company beneficiary BEN004; its trail keeps only the create and authorise
        // entries.
        SBTable3 table = openDetails(window, 3).getAuditTrailPanel().getSBTable3();
        assertEquals(2, table.getRowCount());
        assertEquals("Create", table.getDataForRow(0).getValue("Event"));
        assertEquals("Authorise", table.getDataForRow(1).getValue("Event"));
    }
}
