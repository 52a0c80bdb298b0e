/*
 * Tests the import popup of the collection capture screen. Before each test a collection called
 * Monthly debit orders is captured from the menu, and its value date and first collect-to account
 * are filled in. Each test then writes a CSV file to a temporary directory, opens the popup,
 * chooses the file and presses Import. Success makes the capture screen current again and fills
 * its transactions table. A refused file keeps the popup current with the table empty. One test
 * first adds a file-mapper template to the server's store, and another submits the collection and
 * reads its stored transactions back.
 */
package za.co.sb.payments.client.collection.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.collection.CollectionTestSupport.capture;
import static za.co.sb.payments.client.collection.CollectionTestSupport.chooseFile;
import static za.co.sb.payments.client.collection.CollectionTestSupport.click;
import static za.co.sb.payments.client.collection.CollectionTestSupport.day;
import static za.co.sb.payments.client.collection.CollectionTestSupport.rows;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.collection.create.CreateCollectionInstruction;
import za.co.sb.payments.client.paymenttypes.ComponentFinder;
import za.co.sb.server.standin.ServerStandIn;
import za.co.sb.server.standin.Store;

/** Collection transactions are read from the file given into the collection captured. */
class ImportTransactionPopupTest {

    /**
     * JUnit gives each test a new temporary directory, so the file name debits.csv can be reused
     * in every test.
     */
    @TempDir
    Path dir;

    private MainWindow window;
    private CreateCollectionInstruction screen;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
        screen = capture(openFromMenu(window, "PAY_INIcollections"), "Monthly debit orders");
        onEdt(() -> {
            // The value date and the collect-to account must be set before any import. They are
            // set on the event thread because they are Swing components.
            screen.getDetailsPnl().getValueDateTxt().getTxtDate().setText(day(3));
            screen.getCollectToPnl().getAccountNumberComboTable().setSelectedRow(0);
            // onEdt runs a task that returns a value, so blocks that only act return null.
            return null;
        });
    }

    private static Store store() {
        // The flow service is cast to reach its Store, where tests add template rows and read
        // saved rows. The cast fails unless the program was started with that server class.
        return ((ServerStandIn) flow().getFlowService()).getStore();
    }

    @AfterEach
    void stop() {
        onEdt(() -> {
            // Disposing the main window ends the program this test started.
            window.dispose();
            return null;
        });
    }

    @Test
    void importsTheDebitsOfTheFileIntoTheCollection() throws Exception {
        File file = dir.resolve("debits.csv").toFile();
        // Each line has five columns: name, account, branch, amount and reference. The table keeps
        // amounts as text, so 99.95 is compared as a string.
        Files.write(file.toPath(), "Nomsa Zulu,62004455661,250655,150.00,JUL-NZ\nPeter Smith,10007788990,051001,99.95,JUL-PS\n".getBytes());
        // The popup is opened here by firing the ImportTransaction action. The next test reaches
        // the same popup with the screen's import button.
        fire("ImportTransaction");
        ImportTransactionPopup popup = (ImportTransactionPopup) flow().getCurrentScreen();
        chooseFile(ComponentFinder.button(popup, "INIbrowse"), file);
        click(popup, "PAY_INIimport");

        SBAbstractTable3 table = screen.getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3();
        assertEquals(screen, flow().getCurrentScreen());
        assertEquals(2, table.getRowCount());
        assertEquals("Nomsa Zulu", table.getDataForRow(0).getValue("CounterPartyName"));
        assertEquals("62004455661", table.getDataForRow(0).getValue("AccountNumber"));
        assertEquals("99.95", table.getDataForRow(1).getValue("Amount"));
    }

    @Test
    void eachImportedDebitIsCollectedFromTheBankOfItsBranch() throws Exception {
        File file = dir.resolve("debits.csv").toFile();
        Files.write(file.toPath(), "Nomsa Zulu,62004455661,250655,150.00,JUL-NZ\nPeter Smith,4077889900,632005,99.95,JUL-PS\n".getBytes());
        // This test opens the popup with the button on the capture screen instead of firing the
        // action.
        click(screen, "INIimportTransactions");
        ImportTransactionPopup popup = (ImportTransactionPopup) flow().getCurrentScreen();
        chooseFile(ComponentFinder.button(popup, "INIbrowse"), file);
        click(popup, "PAY_INIimport");
        // Submitting stores the collection, so its coltransactions rows can be read back.
        click(screen, "INIsubmit");

        List<Map<String, String>> debits = rows("coltransactions");
        // The last two stored rows are the ones this submit added. Each row's bank code follows
        // the branch of its line, so 250655 and 632005 give different bank codes.
        assertEquals(List.of("Nomsa Zulu FIRNZAJJ", "Peter Smith ABSAZAJJ"), debits.subList(debits.size() - 2, debits.size())
                .stream().map(d -> d.get("accountOwnerName") + " " + d.get("bankCode")).collect(Collectors.toList()));
    }

    @Test
    void aFileOfATypeNotTakenReplacesTheFileChosenBeforeAndIsNotImported() throws Exception {
        File file = dir.resolve("debits.csv").toFile();
        Files.write(file.toPath(), "Nomsa Zulu,62004455661,250655,150.00,JUL-NZ\n".getBytes());
        File other = dir.resolve("debits.xls").toFile();
        Files.write(other.toPath(), "Peter Smith,10007788990,051001,99.95,JUL-PS\n".getBytes());
        fire("ImportTransaction");
        ImportTransactionPopup popup = (ImportTransactionPopup) flow().getCurrentScreen();
        chooseFile(ComponentFinder.button(popup, "INIbrowse"), file);
        // The second choice, debits.xls, is of a type the popup does not take. It empties the file
        // field instead of leaving debits.csv there, so Import stays on the popup and nothing
        // reaches the table.
        chooseFile(ComponentFinder.button(popup, "INIbrowse"), other);
        click(popup, "PAY_INIimport");

        assertEquals(popup, flow().getCurrentScreen());
        // The first SBTextField the finder returns is taken as the popup's file field.
        assertEquals("", onEdt(() -> ComponentFinder.find(popup, SBTextField.class).getText()));
        assertEquals(0, onEdt(() -> screen.getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getRowCount()));
    }

    @Test
    void aTemplatesImpliedDecimalsPlaceTheDecimalPointOfAnAmountOfFewerDigits() throws Exception {
        // The template row uses Map.ofEntries because it has eleven entries, one more than Map.of
        // accepts. Its key 6490 links the field rows below to it. It sets comma separators, no
        // header lines and two implied decimals.
        store().insert("filemappertemplates", null, new HashMap<>(Map.ofEntries(Map.entry("entityKey", "6490"),
                Map.entry("customerId", "1001"), Map.entry("templateName", "Debit order layout"), Map.entry("type", "IT"),
                Map.entry("destination", "I"), Map.entry("subType", "CN"), Map.entry("active", "Y"),
                Map.entry("inputFileFormat", "CSV"), Map.entry("fieldDelimiter", ","), Map.entry("headerLines", "0"),
                Map.entry("decimalNumbers", "2"))));
        String[] fields = {"DebtorName", "DebtorAccountNumber", "DebtorBankSortCode", "TransferAmount", "DebtorReference"};
        for (int i = 0; i < fields.length; i++) {
            // Positions are 1-based, so array index i maps to position i + 1, in the order of the
            // file's columns.
            store().insert("uplfilemapperfields", null, new HashMap<>(Map.of("templateKey", "6490", "fieldName", fields[i],
                    "position", String.valueOf(i + 1), "maxLength", "30", "mandatory", "true")));
        }
        File file = dir.resolve("debits.csv").toFile();
        // The amounts have no decimal point, so with two implied decimals 15000 becomes 150.00 and
        // 5 becomes 0.05.
        Files.write(file.toPath(), "Nomsa Zulu,62004455661,250655,15000,JUL-NZ\nPeter Smith,10007788990,051001,5,JUL-PS\n".getBytes());
        fire("ImportTransaction");
        ImportTransactionPopup popup = (ImportTransactionPopup) flow().getCurrentScreen();
        onEdt(() -> {
            // The template is chosen before the file, so the import reads the file with its field
            // mapping.
            ComponentFinder.find(popup, SBJComboBox.class).setSelectedItem("Debit order layout");
            return null;
        });
        chooseFile(ComponentFinder.button(popup, "INIbrowse"), file);
        click(popup, "PAY_INIimport");

        SBAbstractTable3 table = screen.getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3();
        assertEquals(screen, flow().getCurrentScreen());
        assertEquals(2, table.getRowCount());
        assertEquals("150.00", table.getDataForRow(0).getValue("Amount"));
        assertEquals("0.05", table.getDataForRow(1).getValue("Amount"));
    }

    @Test
    void keepsTheUserOnAFileWithAWrongLine() throws Exception {
        File file = dir.resolve("debits.csv").toFile();
        Files.write(file.toPath(), "Nomsa Zulu,62004455661,250655,150.00,JUL-NZ\nPeter Smith,10007788990,051001,lots,JUL-PS\n".getBytes());
        fire("ImportTransaction");
        ImportTransactionPopup popup = (ImportTransactionPopup) flow().getCurrentScreen();
        chooseFile(ComponentFinder.button(popup, "INIbrowse"), file);
        click(popup, "PAY_INIimport");

        assertEquals(popup, flow().getCurrentScreen());
        assertEquals("PAY_ERRincorrectFileFormatLineNo", popup.getMessages().get(0).getKey());
        assertEquals("2", popup.getMessages().get(0).getParams()[0]);
        assertEquals(0, onEdt(() -> screen.getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getRowCount()));
    }
}
