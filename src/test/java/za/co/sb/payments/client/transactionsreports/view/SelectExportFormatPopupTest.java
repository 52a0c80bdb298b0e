/*
 * Opens the vets and unpaids report screen, searches a report type, service level and period,
 * picks rows and exports them through the format popup. The export helper fills the two pickers
 * and the two date fields, fires the search, adds each given row to the selection, fires export
 * and returns the popup now on screen. Each test then clicks a format, saves under a temporary
 * folder, and compares the written lines. The last test checks the messages given when dates or
 * picked rows are missing.
 */
package za.co.sb.payments.client.transactionsreports.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.instructions.view.ExportScreens.button;
import static za.co.sb.payments.client.instructions.view.ExportScreens.click;
import static za.co.sb.payments.client.instructions.view.ExportScreens.find;
import static za.co.sb.payments.client.instructions.view.ExportScreens.onScreen;
import static za.co.sb.payments.client.instructions.view.ExportScreens.pick;
import static za.co.sb.payments.client.instructions.view.ExportScreens.saveAs;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.calendar.SBDateFormattedField;
import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.instructions.view.ExportScreens;

/** Transactions picked in a vets or unpaids report exported in the format chosen. */
class SelectExportFormatPopupTest {

    /**
     * Indexes into two different pickers, so UNPAID and NORMAL share 0 without clashing: type goes
     * to picker 0, level to picker 1.
     */
    private static final int UNPAID = 0;
    private static final int VET = 1;
    private static final int NORMAL = 0;
    private static final int NAEDO = 1;

    @TempDir
    File dir;

    private TransactionReportsHost host;

    @BeforeEach
    void start() {
        host = openFromMenu(ClientTestSupport.startProgram(), "PAY_INIvetsAndUnpaids");
    }

    @AfterEach
    void stop() {
        ExportScreens.closeAll();
    }

    /** Searches the report of the type and level in the period and picks the rows; the popup opened. */
    private SelectExportFormatPopup export(int type, int level, String from, String to, int... rows) {
        pick(host, 0, type);
        pick(host, 1, level);
        onScreen(() -> {
            // The counter is shared by both finds, so the second find's count carries on from
            // where the first one stopped; from goes to the field matched at count 0 and to goes
            // to the field matched at count 2.
            int[] seen = {0};
            find(host, SBDateFormattedField.class, f -> seen[0]++ == 0).setText(from);
            find(host, SBDateFormattedField.class, f -> seen[0]++ == 2).setText(to);
        });
        // The search fills the table, so rows can only be selected after it.
        fire(TransactionReportsHost.SEARCH);
        SBTable3 table = find(host, SBTable3.class, t -> true);
        onScreen(() -> {
            for (int row : rows) {
                // addRowSelectionInterval adds to the selection without clearing it, so every
                // listed row ends up picked.
                table.addRowSelectionInterval(row, row);
            }
        });
        fire(TransactionReportsHost.EXPORT);
        return (SelectExportFormatPopup) flow().getCurrentScreen();
    }

    private List<String> lines(String name) throws Exception {
        return Files.readAllLines(new File(dir, name).toPath());
    }

    @Test
    void exportsThePickedUnpaidsInTheOnlineBankingLayoutCommaDelimited() throws Exception {
        SelectExportFormatPopup popup = export(UNPAID, NAEDO, "2024/03/01", "2024/03/31", 0, 1);
        // The file is saved under the name given, and the export adds ".txt".
        saveAs(button(popup, "INIexport"), new File(dir, "unpaids"));

        // A line with report, level and period, then the column names, then one line per picked
        // row.
        assertEquals(List.of("Unpaids,Naedo,2024/03/01,2024/03/31",
                "Instruction id,Action date,Debit account number,Transaction id,Account number,Account holder,BIC,"
                        + "Amount,Reference,Reason code,Reason description",
                "N24030401,2024/03/04,10004567891,VU0001,40011122233,J Dube,SBZAZAJJ,450.00,POLICY 1001,02,UNPAID_ZA_02",
                "N24030401,2024/03/04,10004567891,VU0002,40044455566,P Nkosi,FIRNZAJJ,300.00,POLICY 1002,04,UNPAID_ZA_04"),
                lines("unpaids.txt"));
        assertEquals(List.of("PAY_MSGfileSaveSuccess"), DialogResponder.getMessages());
    }

    @Test
    void exportsUnpaidsInTheLegacyFormatAndTheTemplateOfTheCustomer() throws Exception {
        SelectExportFormatPopup popup = export(UNPAID, NAEDO, "2024/03/01", "2024/03/31", 1);
        // A legacy layout the customer does not have stays visible but disabled.
        assertFalse(button(popup, "SSVS PAY_INIlegacyLayout").isEnabled(), "a format the customer has not");
        click(popup, "NAEDOS PAY_INIlegacyLayout");
        saveAs(button(popup, "INIexport"), new File(dir, "naedos"));
        // The legacy detail line writes 300.00 as 30000 in 13 zero-padded digits; the trailer line
        // is compared as a literal.
        assertEquals(List.of(String.format("H%-6s%-8s%-10s", "NAEDOS", "UNPAID", "ACME001"),
                String.format("D%-11s%-16s%013d%-20s%-4s", "250655", "40044455566", 30000, "POLICY 1002", "04"),
                "T000001000000000030000"), lines("naedos.txt"));

        // The same popup serves a second export, here the customer's tab separated template.
        click(popup, "PAY_INIcustomTemplate");
        saveAs(button(popup, "INIexport"), new File(dir, "layout"));
        assertEquals(List.of("transactionId\taccountNumber\tamount\treasonCode", "VU0002\t40044455566\t300.00\t04"),
                lines("layout.txt"));
    }

    @Test
    void offersTheFormatsOfTheReportAndItsServiceLevel() throws Exception {
        SelectExportFormatPopup vets = export(VET, NORMAL, "2024/03/01", "2024/04/30", 0, 1);
        assertFalse(button(vets, "PAY_INIacbFormat").isEnabled());
        assertTrue(button(vets, "PAY_INInBOLFormat").isSelected());
        assertNull(button(vets, "PAY_INIsbsaBankFormat"), "the bank's format is for unpaids only");
        // Switching the popup's second choice to index 1 makes the vets file tab delimited.
        pick(vets, 1, 1);
        saveAs(button(vets, "INIexport"), new File(dir, "vets"));
        assertEquals("D24031503\t2024/03/15\t10004567891\tVU0004\t40099900011\tL Venter\tSBZAZAJJ\t800.00\tGYM 12\t30"
                + "\tUNPAID_ZA_30", lines("vets.txt").get(2));
        // Two header lines plus the two picked rows give 4 lines.
        assertEquals(4, lines("vets.txt").size());
        // Cancel closes the popup so the next export starts from the report screen.
        click(vets, "INIcancel");

        SelectExportFormatPopup unpaids = export(UNPAID, NORMAL, "2024/03/12", "2024/03/12", 0);
        click(unpaids, "PAY_INIacbFormat");
        saveAs(button(unpaids, "INIexport"), new File(dir, "acb"));
        // ACB writes 1200.00 as 120000 and 2024/03/12 as 240312, with no header or trailer.
        assertEquals(List.of("U,632005,40077788899,120000,240312,LOAN 55,02"), lines("acb.txt"));
        click(unpaids, "PAY_INIsbsaBankFormat");
        saveAs(button(unpaids, "INIexport"), new File(dir, "bank"));
        // The bank format adds a header with level and period and a trailer with row count and
        // total.
        assertEquals(List.of("H,Normal,2024/03/12,2024/03/12",
                "D,D24031202,VU0003,40077788899,M Botha,1200.00,02,UNPAID_ZA_02", "T,1,1200.00"), lines("bank.txt"));
    }

    @Test
    void asksForTheDatesOfASearchAndForTransactionsToExport() {
        // A search without dates gives two messages; exporting with nothing picked gives an error
        // and leaves the report screen current.
        fire(TransactionReportsHost.SEARCH);
        assertEquals(2, host.getMessages().size());
        fire(TransactionReportsHost.EXPORT);
        assertEquals("PAY_ERRselectTransactionsToExport", host.getMessages().get(0).getKey());
        assertSame(host, onEdt(() -> flow().getCurrentScreen()));
    }
}
