/*
 * Checks the unusable-beneficiaries list screen opened from the menu. The tests check the rows it
 * loads, printing (a report plus an audit row read back through BeneficiaryTestSupport.rows), CSV
 * export and its information message, and opening a beneficiary's details from a row. They also
 * check that scrolling to the bottom loads a later page. That last test adds rows to the data
 * behind the screen through the list rows returns, then makes the screen reload before it counts.
 */
package za.co.sb.payments.client.beneficiaries.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.click;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.last;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.rows;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.select;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollBar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.report.ReportPrinter;
import za.co.sb.core.client.components.table.lazyloading.SBLazyTable;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

class CVAUnusedBeneficaryViewTest {

    private MainWindow window;
    private CVAUnusedBeneficaryView view;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
        view = openFromMenu(window, "PAY_INIunuseableBeneficiarieList");
    }

    @AfterEach
    void stop() {
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    /**
     * With the starting data, only Eskom Holdings is listed, so one row is expected and printing
     * is enabled.
     */
    @Test
    void listsTheBeneficiariesNeverPaidThenPrintsAndExportsThem(@TempDir File dir) throws Exception {
        SBLazyTable table = view.getScrollableTable().getTable();
        assertEquals(1, table.getRowCount());
        assertEquals("Eskom Holdings", table.getDataForRow(0).getValue("CounterPartyName"));
        assertEquals("Active", table.getDataForRow(0).getValue("StatusDesc"));
        assertTrue(view.getPrintBtn().isEnabled());

        fire("print");
        ReportPrinter.PrintedReport report = last(ReportPrinter.getPrinted());
        assertEquals("UnusedBeneficiaries", report.getName());
        assertEquals("BEN006", report.getRows().get(0).get("AccountNumber"));
        assertEquals("2023/05/05", report.getRows().get(0).get("CreationDate"));
        // Printing also adds a row to the print audit table, named after this list.
        assertEquals("Unusable beneficiaries", last(rows("beneficiaryprintaudit")).get("entityName"));

        File file = new File(dir, "unused.csv");
        // The file is answered before export fires so the save dialog receives it. The exported
        // file is expected to have two lines, the second naming the one beneficiary.
        DialogResponder.chooseFile(file);
        fire("export");
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(2, lines.size());
        assertTrue(lines.get(1).contains("Eskom Holdings"));
        // The success message carries the absolute path of the file written.
        assertEquals(new SBMessage(SBMessage.INFORMATION, "PAY_MSGunusableBeneficiarieslistSuccessfullyExported",
                file.getAbsolutePath()), view.getMessages().get(0));
    }

    @Test
    void opensTheDetailsOfTheBeneficiaryPicked() {
        SBLazyTable table = view.getScrollableTable().getTable();
        select(table, 0, 0);
        click(table, 0, "ReferenceIDX", 1);
        // Opening the row records the beneficiary's key (5006) on the list screen and switches the
        // flow to the details host. That host shows no pay alerts for this beneficiary.
        assertEquals(5006L, view.getSelectedBeneficiaryKey());
        BeneficiaryDetailsHost details = (BeneficiaryDetailsHost) flow().getCurrentScreen();
        assertEquals(0, details.getPayAlertsPanel().getPayAlertsTable().getSBTable3().getRowCount());
    }

    @Test
    void aLaterPageOfBeneficiariesShowsTheirStatusAndIndividualsBySurname() {
        // The row at index 5 of the backing beneficiary data is copied 50 times. Each copy gets a
        // unique key (6100 to 6149) and reference (BEN200 to BEN249) and is turned into individual
        // Thandi Zulu.
        Map<String, String> eskom = rows("beneficiaries").get(5);
        for (int n = 0; n < 50; n++) {
            Map<String, String> row = new HashMap<>(eskom);
            row.put("entityKey", String.valueOf(6100 + n));
            row.put("referenceIDX", "BEN" + (200 + n));
            row.put("counterPartyName", "Thandi");
            row.put("surname", "Zulu");
            row.put("entityType", "I");
            rows("beneficiaries").add(row);
        }
        SBLazyTable table = view.getScrollableTable().getTable();
        select(table, 0, 0);
        // Opening a row and going back makes the list load again, so it picks up the 50 added
        // rows.
        click(table, 0, "ReferenceIDX", 1);
        fire("Back");
        // The first page holds 50 rows. An individual is shown as surname, comma, first name, so
        // "Zulu" and "Thandi" become "Zulu, Thandi".
        assertEquals(50, table.getRowCount());
        assertEquals("Zulu, Thandi", table.getDataForRow(49).getValue("CounterPartyName"));

        onEdt(() -> {
            JScrollBar bar = view.getScrollableTable().getVerticalScrollBar();
            bar.setValue(bar.getMaximum());
            return null;
        });
        // An empty block runs after the scroll so that work the scroll set off has finished before
        // the rows are counted.
        onEdt(() -> null);
        // The scroll loads the 51st and last row, with the same status and name formatting as the
        // first page.
        assertEquals(51, table.getRowCount());
        assertEquals("Active", table.getDataForRow(50).getValue("StatusDesc"));
        assertEquals("Zulu, Thandi", table.getDataForRow(50).getValue("CounterPartyName"));
    }
}
