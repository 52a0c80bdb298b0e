/*
 * Drives the payment file import popup through its Swing widgets as a user would. Each test starts
 * the program, opens the popup from the menu entry "PAY_INIimportFile", picks the type, subtype
 * and template combos, supplies a file written to the temporary directory, and clicks import.
 * Results are checked in three places: the value the main window got back, whether the flow still
 * shows the popup, and the last row stored under "uploadedbatches". Every widget call goes through
 * onEdt, whose lambda's result comes back to the caller, and widgets are found by walking the
 * popup's component tree with find.
 */
package za.co.sb.payments.client.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.button.SBButton;
import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.server.standin.ServerStandIn;

/** A payments file is read with its details and handed to the server and back to the caller. */
class ImportFilePopupTest {

    /**
     * JUnit gives each test method a new temporary directory here and removes it afterwards, so
     * files written by one test never reach another.
     */
    @TempDir
    Path dir;

    private MainWindow window;
    private ImportFilePopup popup;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
        popup = openFromMenu(window, "PAY_INIimportFile");
    }

    @AfterEach
    void stop() {
        // Disposes every window the JVM knows of, not only the main one, so a popup, file chooser
        // or dialog left open by a failing test does not leak into the next. The lambda returns
        // null only because onEdt takes a lambda that returns a value.
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    @Test
    void importsAPaymentFileAndHandsItsNameBack() throws Exception {
        choose(combo("Payment"), "Payment");
        choose(combo("Salaries"), "Suppliers");
        // The file has four lines, one of them empty; the recordCount of "3" below shows the empty
        // line is not counted as a record.
        browse(file("payments.csv", "1,ACME,100.00\n2,BETA,250.00\n\n3,GAMMA,75.50\n"));
        assertTrue(DialogResponder.getMessages().contains("PAY_WRNfileProcessedAsPayment"));
        click(importButton());

        assertEquals("payments.csv", window.getPickedValue());
        // A null current screen shows that the popup closed after the import succeeded.
        assertNull(flow().getCurrentScreen());
        assertTrue(popup.getFileUploadIssues().getIssues().isEmpty());
        Map<String, String> batch = lastUpload();
        assertEquals("payment", batch.get("batchType"));
        assertEquals("602", batch.get("customerPaymentTypeKey"));
        assertEquals("Available funds", batch.get("fundingOptions"));
        assertEquals("3", batch.get("recordCount"));
        assertEquals("Uploaded", batch.get("status"));
        assertNull(batch.get("fileMapperTemplateKey"));
    }

    @Test
    void collectionFileTakesTheTemplateAndItsClassOfEntry() throws Exception {
        choose(combo("Payment"), "Collection");
        // Combos are looked up by their first item, so this finds whichever combo lists "Debit
        // orders" first once Collection is chosen, where for payments the same combo starts with
        // "Salaries".
        choose(combo("Debit orders"), "Debit orders");
        choose(combo("INIBOLFormat"), "Business Online SSVS");
        // Choosing the template selects the class of entry by itself; the stored classOfEntry is
        // "36", the code before the dash in "36-Debit order".
        assertEquals("36-Debit order", popup.getClassOfEntryComboTable().getSelectedItem());
        browse(file("debits.txt", "D1\nD2\n"));
        assertTrue(DialogResponder.getMessages().contains("PAY_WRNfileProcessedAsCollection"));
        click(importButton());

        Map<String, String> batch = lastUpload();
        assertEquals("collection", batch.get("batchType"));
        assertEquals("603", batch.get("customerPaymentTypeKey"));
        assertEquals("36", batch.get("classOfEntry"));
        assertEquals("debits.txt", window.getPickedValue());

        // A second popup is opened and stored in popup, because the helpers combo, importButton
        // and browse search only the one held there.
        popup = openFromMenu(window, "PAY_INIimportFile");
        choose(combo("Payment"), "Payment");
        choose(combo("Salaries"), "Salaries");
        choose(combo("INIBOLFormat"), "Acme payroll layout");
        assertFalse(popup.getClassOfEntryComboTable().isVisible());
        browse(file("payroll.csv", "P1\n"));
        click(importButton());
        assertEquals("901", lastUpload().get("fileMapperTemplateKey"));
        assertNotNull(popup.getFileMapperResultTO());
    }

    /**
     * The path is set straight into the text field named "txtBrowsePath" instead of through
     * Browse, and the picked value is still only the file name, without its directory.
     */
    @Test
    void importsAPathTypedWithoutBrowsing() throws Exception {
        choose(combo("Salaries"), "Salaries");
        File typed = file("typed.csv", "P1\n");
        onEdt(() -> {
            find(popup, JTextField.class, t -> "txtBrowsePath".equals(t.getName())).setText(typed.getPath());
            return null;
        });
        choose(combo("INIBOLFormat"), "Acme payroll layout");
        click(importButton());
        assertEquals("typed.csv", window.getPickedValue());
    }

    @Test
    void swazilandTemplateAsksForAccountServiceLevelAndValueDate() throws Exception {
        choose(combo("Salaries"), "Suppliers");
        choose(combo("INIBOLFormat"), "PAY_INIswazilandMixedPayments");
        ImportFileAdditionalDetailsPanel details = popup.getAdditionalDetailsPanel();
        assertTrue(details.isVisible() && details.getValueDateCal().isVisible());
        assertEquals(2, details.getAccountNumberComboTable().getItemCount());
        onEdt(() -> {
            details.getAccountNumberComboTable().setSelectedItem("001234567");
            return null;
        });
        assertEquals("ZAR", details.getTransferCurrencyValue().getText());
        JComboBox<Object> levels = details.getServiceLevelComboBox();
        assertEquals(List.of("Normal", "Synchronised", "Value dated"),
                List.of(levels.getItemAt(0), levels.getItemAt(1), levels.getItemAt(2)));
        assertEquals(3, levels.getItemCount());
        browse(file("mixed.csv", "M1\nM2\n"));

        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        onEdt(() -> {
            // Three days before now (3 × 86,400,000 = 259,200,000 ms), in the same yyyy/MM/dd form
            // used for the valid date below.
            details.getValueDateCal().getTxtDate().setText(format.format(new Date(System.currentTimeMillis() - 3 * 86400000L)));
            levels.setSelectedItem("Value dated");
            return null;
        });
        click(importButton());
        // The refused import leaves the popup as the current screen and puts the date error first
        // among its messages.
        assertSame(popup, flow().getCurrentScreen());
        assertEquals("gERRdateEnteredisPastDate", popup.getMessages().get(0).getKey());

        // Two days ahead. The same formatted text is expected back as the batch's valueDate, so
        // the comparison is on the text typed, not on a parsed date.
        String valueDate = format.format(new Date(System.currentTimeMillis() + 2 * 86400000L));
        onEdt(() -> {
            details.getValueDateCal().getTxtDate().setText(valueDate);
            return null;
        });
        click(importButton());
        Map<String, String> batch = lastUpload();
        assertEquals("001234567", batch.get("orderingAccount"));
        assertEquals("Value dated", batch.get("serviceLevel"));
        assertEquals("ZAR", batch.get("transferCurrency"));
        assertEquals(valueDate, batch.get("valueDate"));
    }

    /**
     * Switching the subtype to Salaries and back to Suppliers, without choosing the template
     * again, must leave the account offering all three service levels.
     */
    @Test
    void anAccountKeepsItsServiceLevelsAfterAnotherTypeWasPicked() {
        choose(combo("Salaries"), "Suppliers");
        choose(combo("INIBOLFormat"), "PAY_INIswazilandMixedPayments");
        choose(combo("Salaries"), "Salaries");
        choose(combo("Salaries"), "Suppliers");
        ImportFileAdditionalDetailsPanel details = popup.getAdditionalDetailsPanel();
        onEdt(() -> {
            details.getAccountNumberComboTable().setSelectedItem("001234567");
            return null;
        });
        assertEquals(3, details.getServiceLevelComboBox().getItemCount());
    }

    @Test
    void encryptedFilesNeedTheirChecksumName() throws Exception {
        choose(combo("Salaries"), "Salaries");
        browse(file("pay.csv.rsa", "encrypted"));
        // Concatenating the Path uses its toString, so the message parameter is the full path of
        // the file followed by " PAY_INIfileName".
        assertEquals(new SBMessage(SBMessage.ERROR, "MSGIncorrectEncryptFileFormat",
                new Object[] { dir.resolve("pay.csv.rsa") + " PAY_INIfileName" }), popup.getMessages().get(0));
        assertFalse(importButton().isEnabled());

        browse(file("pay.txt-checksum4711.rsa", "encrypted"));
        click(importButton());
        Map<String, String> batch = lastUpload();
        assertEquals("pay.txt", batch.get("fileName"));
        // "encrypted" is nine ASCII characters, written by file as nine bytes, so the stored
        // fileSize is "9".
        assertEquals("9", batch.get("fileSize"));
        assertEquals("Received", batch.get("status"));
        assertEquals("pay.txt", window.getPickedValue());
    }

    /**
     * The file holds only empty lines. Importing before a subtype is chosen keeps the popup open
     * with the mandatory-field error. Once Salaries is chosen, the batch is stored as "Rejected"
     * with an ERRfileHasNoRecords issue.
     */
    @Test
    void asksForATypeAndGivesBackTheIssuesOfAnEmptyFile() throws Exception {
        browse(file("empty.csv", "\n\n"));
        click(importButton());
        assertSame(popup, flow().getCurrentScreen());
        assertEquals("gERRmandatoryFieldSelection", popup.getMessages().get(0).getKey());

        choose(combo("Salaries"), "Salaries");
        click(importButton());
        assertEquals("ERRfileHasNoRecords", popup.getFileUploadIssues().getIssues().get(0).getMessageCode());
        assertEquals("Rejected", lastUpload().get("status"));
    }

    private File file(String name, String content) throws Exception {
        return Files.writeString(dir.resolve(name), content).toFile();
    }

    /**
     * Takes the row at the end of the "uploadedbatches" list as the upload just made. The cast
     * fails unless the flow service is a ServerStandIn, and with no rows the index is -1 and get
     * throws.
     */
    private Map<String, String> lastUpload() {
        List<Map<String, String>> uploads = ((ServerStandIn) flow().getFlowService()).getStore().rows("uploadedbatches");
        return uploads.get(uploads.size() - 1);
    }

    /** The popup's combo whose first item shows that text. */
    @SuppressWarnings("unchecked")
    private JComboBox<Object> combo(String firstItem) {
        // Returns the first combo, in find's walk order, whose item 0 reads as the text; the count
        // check passes over empty combos. find yields a raw JComboBox, hence the unchecked cast,
        // or null when nothing matches, which makes the next choose fail.
        return onEdt(() -> find(popup, JComboBox.class,
                c -> c.getItemCount() > 0 && firstItem.equals(String.valueOf(c.getItemAt(0)))));
    }

    /**
     * Items are compared by String.valueOf, so items that are not strings match by their toString.
     * Every matching index is selected in turn, so the last match wins, and an item not in the
     * list leaves the selection unchanged without failing.
     */
    private static void choose(JComboBox<Object> combo, String item) {
        onEdt(() -> {
            for (int i = 0; i < combo.getItemCount(); i++) {
                if (item.equals(String.valueOf(combo.getItemAt(i)))) {
                    combo.setSelectedIndex(i);
                }
            }
            return null;
        });
    }

    /**
     * The exact class is compared rather than using isInstance, so buttons of SBButton subclasses
     * are passed over and the first plain SBButton is taken as the import button.
     */
    private JButton importButton() {
        return onEdt(() -> find(popup, SBButton.class, b -> b.getClass() == SBButton.class));
    }

    private static void click(JButton button) {
        onEdt(() -> {
            button.doClick();
            return null;
        });
    }

    /** Presses Browse and picks the file in the file chooser it opens. */
    private void browse(File file) throws Exception {
        ClientTestSupport.chooseFile(onEdt(() -> find(popup, JButton.class, b -> "INIbrowse".equals(b.getText()))), file);
    }

    /**
     * Depth-first search: the root is tested before its children, and the children in
     * getComponents order, so the first match in that order wins; null means nothing matched. The
     * predicate only sees components that passed isInstance, and only components inside this tree
     * are reached, not separate windows.
     */
    private static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                T found = find(child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
