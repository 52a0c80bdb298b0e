/*
 * Drives the transaction list export screen, opened fresh from the menu for each test, and checks
 * the file it writes for each delimiter choice and the error shown when the file cannot be
 * written. The export helper sets the format and file answers, fires the export action, then reads
 * back the file at the chosen path plus the extension for that format. The first test also narrows
 * the list to own transfers before a second export. Teardown closes every export screen so the
 * next test starts clean.
 */
package za.co.sb.payments.client.transactions.list;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.instructions.view.ExportScreens;

/** The customer's payments and own transfers, as the server gives them, exported comma or tab delimited. */
class TransactionListExportTest {

    /**
     * Option indexes handed to answerOption; export also compares against COMMA to choose ".csv",
     * and any other value reads ".txt".
     */
    private static final int COMMA = 0;
    private static final int TAB = 1;

    @TempDir
    File dir;

    private TransactionListExportHost host;

    @BeforeEach
    void start() {
        host = openFromMenu(ClientTestSupport.startProgram(), "PAY_INItransactionListExport");
    }

    @AfterEach
    void stop() {
        ExportScreens.closeAll();
    }

    /**
     * The answers are set before fire because the export asks for the format and the file while it
     * runs; the chooser gets the name without an extension, and the screen appends one.
     */
    private List<String> export(int format, File file) throws Exception {
        DialogResponder.answerOption(format);
        DialogResponder.chooseFile(file);
        fire(TransactionListExportHost.EXPORT);
        return Files.readAllLines(new File(file.getPath() + (format == COMMA ? ".csv" : ".txt")).toPath());
    }

    @Test
    void exportsThePaymentsShownCommaDelimitedAndTheOwnTransfersInColumns() throws Exception {
        SBTable3 table = ExportScreens.find(host, SBTable3.class, t -> true);
        assertEquals(15, onEdt(table::getRowCount));
        List<String> csv = export(COMMA, new File(dir, "payments"));
        // The table shows 15 rows, and the header line makes 16.
        assertEquals(16, csv.size());
        assertEquals("Payment id,Batch id,Transaction id,Beneficiary name,Account number,BIC(SWIFT),Value date,"
                + "Amount,Currency,Status,Beneficiary /CDI reference,", csv.get(0));
        assertEquals("\"8201\",\"MARCH SUPPLIERS\",\"8302\",\"Priya Naidoo\",\"62000111222\",\"FIRNZAJJ\","
                + "\"2024-03-01\",\"1500.00\",\"ZAR\",\"AA\",\"Pre-defined\",", csv.get(2));

        // Option 1 of the first choice narrows the table to a single own transfer, so the tab file
        // holds a header and one line, two in all.
        ExportScreens.pick(host, 0, 1);
        assertEquals(1, onEdt(table::getRowCount));
        List<String> txt = export(TAB, new File(dir, "transfers"));
        // Tab output pads every field on the right to a fixed width, for example "8209" in 19
        // columns, rather than putting tabs between fields.
        assertEquals(String.format("%-19s%-15s%-19s%-22s%-23s%-13s%-14s%-15s%-19s%-10s", "8209", "APRIL SALARIES",
                "8310", "001255511", "001298765", "SBZAZAJJ", "2024-04-21", "34500.00", "ZAR", "PR"), txt.get(1));
        assertEquals(2, txt.size());
    }

    @Test
    void saysSoWhenTheFileCannotBeWritten() {
        DialogResponder.answerOption(COMMA);
        // The parent folder "missing" does not exist, so the write fails; the test expects an
        // error message and no folder created by the export.
        DialogResponder.chooseFile(new File(dir, "missing/payments"));
        fire(TransactionListExportHost.EXPORT);
        assertEquals(SBMessage.ERROR, host.getMessages().get(0).getType());
        assertFalse(new File(dir, "missing").exists());
    }
}
