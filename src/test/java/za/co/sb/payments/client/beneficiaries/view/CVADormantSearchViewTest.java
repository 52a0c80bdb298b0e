/*
 * Drives the dormant beneficiaries screen. Tests type a start and end date into the screen's date
 * range panel, press search, and check the result table, the screen messages, printing with its
 * audit record, and the CSV export. The date panel is found by walking the component tree, as
 * button does for buttons. The screen opens with an empty table and a no-results message, and
 * print stays disabled until a search returns rows.
 */
package za.co.sb.payments.client.beneficiaries.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.button;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.last;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.press;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.rows;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.containers.SBDateRangePanel;
import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.report.ReportPrinter;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

class CVADormantSearchViewTest {

    private MainWindow window;
    private CVADormantSearchView view;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
        view = openFromMenu(window, "PAY_INIdormantBeneficiaries");
    }

    @AfterEach
    void stop() {
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    /**
     * Both dates are set and search is pressed in one event-thread task, so the search sees both
     * values together.
     */
    private void search(String from, String to) {
        onEdt(() -> {
            SBDateRangePanel range = range(view);
            range.getFromCalendarTextField().getTxtDate().setText(from);
            range.getToCalendarTextField().getTxtDate().setText(to);
            button(view, "INIsearch").doClick();
            return null;
        });
    }

    /**
     * Depth-first search that returns the first date range panel found, or null; with null, search
     * would fail on its first call.
     */
    private static SBDateRangePanel range(Container root) {
        for (Component c : root.getComponents()) {
            SBDateRangePanel found = c instanceof SBDateRangePanel ? (SBDateRangePanel) c
                    : c instanceof Container ? range((Container) c) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void findsBeneficiariesLastPaidInTheRangeThenPrintsAndExportsThem(@TempDir File dir) throws Exception {
        SBTable3 table = view.getBatchStatusSummaryTable().getSBTable3();
        assertEquals(0, table.getRowCount());
        // Before any search the first message is the no-results information, with nothing to
        // print.
        assertEquals(new SBMessage(SBMessage.INFORMATION, "gMSGnoMatchingResults"), view.getMessages().get(0));
        assertFalse(onEdt(() -> button(view, "INIprint").isEnabled()));

        // This range finds three beneficiaries, each row showing its last payment amount and the
        // second reference of that payment.
        search("2024/05/01", "2024/06/30");
        assertEquals(3, table.getRowCount());
        assertEquals("BEN001", table.getDataForRow(0).getValue("Code"));
        assertEquals("650.00", table.getDataForRow(0).getValue("TransactionAmount"));
        assertEquals("Plumbing works", table.getDataForRow(0).getValue("SecondReference"));
        assertEquals("BEN003", table.getDataForRow(2).getValue("Code"));
        assertTrue(onEdt(() -> button(view, "INIprint").isEnabled()));

        fire("Print");
        // After printing, the view's dormant list transfer object holds the BIC.
        assertEquals("SBZAZAJJ", view.getDormantCounterpartyListTO().getBic());
        ReportPrinter.PrintedReport report = last(ReportPrinter.getPrinted());
        assertEquals("DormantBeneficiaries", report.getName());
        assertEquals("Plumbing works", report.getRows().get(0).get("SecondReference"));
        assertEquals("2024/06/11", report.getRows().get(2).get("LastPaymentDate"));
        assertEquals("Dormant beneficiaries", last(rows("beneficiaryprintaudit")).get("entityName"));

        File file = new File(dir, "dormant.csv");
        DialogResponder.chooseFile(file);
        fire("ExportStatusSummary");
        List<String> lines = Files.readAllLines(file.toPath());
        // One header line plus the three found rows gives four lines.
        assertEquals(4, lines.size());
        assertTrue(lines.get(2).contains("BEN002"));
        // The success message carries the absolute path of the written file as its parameter.
        assertEquals(new SBMessage(SBMessage.INFORMATION, "PAY_MSGdormantBeneficiarieslistSuccessfullyExported",
                file.getAbsolutePath()), view.getMessages().get(0));
    }

    @Test
    void refusesARangeThatEndsBeforeItStarts() {
        search("2023/01/01", "2023/12/31");
        // The second search swaps the bounds so the end lies before the start; it is refused with
        // an error message and the table ends up empty.
        search("2023/12/31", "2023/01/01");
        assertEquals(new SBMessage(SBMessage.ERROR, "PAY_ERRinvalidDateRange"), view.getMessages().get(0));
        assertEquals(0, view.getBatchStatusSummaryTable().getSBTable3().getRowCount());
        // Reset brings back the no-results information as the first message.
        press(view, "INIreset");
        assertEquals("gMSGnoMatchingResults", view.getMessages().get(0).getKey());
    }
}
