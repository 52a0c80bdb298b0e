/*
 * Drives the bulk upload popup of the payment screen from end to end. Before each test the screen
 * is opened from the menu and Supplier payments is chosen. Each test then opens the popup, writes
 * CSV or text lines into a temporary folder, browses to the file and presses Import. A successful
 * import makes the host current again and fills its uploaded transaction list and table. A refused
 * file leaves the popup current with a message, whose key and parameters are compared as strings.
 * The host field and the temporary folder are the only state the tests share, and windows are
 * closed after each test.
 */
package za.co.sb.payments.client.bulkupload.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.bulkupload.UploadTestSupport.browse;
import static za.co.sb.payments.client.bulkupload.UploadTestSupport.click;
import static za.co.sb.payments.client.bulkupload.UploadTestSupport.closeWindows;
import static za.co.sb.payments.client.bulkupload.UploadTestSupport.find;
import static za.co.sb.payments.client.bulkupload.UploadTestSupport.onScreen;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.instructionservice.to.AlertDetailsTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;

/** A file of a payment's transactions is read, its problems shown, its transactions handed back. */
class UploadTransactionsViewTest {

    /**
     * JUnit injects a new temporary directory for each test, so file names such as acme.txt can be
     * reused across tests. Every uploaded file is written here or into a folder inside it.
     */
    @TempDir
    File folder;

    private UploadTransactionsHost host;

    @BeforeEach
    void start() {
        host = openFromMenu(ClientTestSupport.startProgram(), "INIuploadTransactions");
        // The payment type is set on the screen before any test opens the popup, so every upload
        // below runs with Supplier payments selected.
        onScreen(() -> host.getPaymentTypeCmbox().setSelectedItem("Supplier payments"));
    }

    @AfterEach
    void stop() {
        // Windows left by the test are closed so that the next test starts the program again from
        // a clean state.
        closeWindows();
    }

    @Test
    void uploadsAFileAndHandsItsTransactionsBack() throws Exception {
        UploadTransactionsView popup = openUpload();
        // With Supplier payments chosen, the template combo box offers exactly three entries.
        assertEquals(3, templates(popup).getItemCount());
        // The first line has nine columns, with alert columns after the reference. The blank line
        // yields no transaction, since only two rows reach the table. The third line has six
        // columns and an empty branch, and it comes back with a name and a second biller reference
        // of ERF 12.
        upload(popup, "supplier.csv", "Mokoena Traders,1004567891,051001,1500.50,INV 1001,E,Y,Mr T Mokoena,t@mokoena.example",
                "",
                "City of Johannesburg,1234,,320.00,ACC 5566,ERF 12");

        // A successful import hands control back to the host screen.
        assertSame(host, flow().getCurrentScreen());
        List<TransactionCRUDTO> uploaded = host.getUploadedTxList();
        assertEquals(2, host.getTransactionsModel().getRowCount());
        assertEquals("Mokoena Traders", uploaded.get(0).getAccountName());
        assertEquals("051001", uploaded.get(0).getBranchSortCode());
        assertEquals(new BigDecimal("1500.50"), uploaded.get(0).getAmount());
        AlertDetailsTO alert = uploaded.get(0).getAlertDetailsListTO().getAlertDetailsList().get(0);
        assertEquals("t@mokoena.example", alert.getEmailOrNumber());
        assertEquals("City of Johannesburg", uploaded.get(1).getCdiName());
        assertEquals("ERF 12", uploaded.get(1).getSecondBillerRef());
        // The host's first message carries the count and the total: 2 transactions and 1500.50 +
        // 320.00 = 1820.50.
        assertEquals(List.of(2, new BigDecimal("1820.50")), List.of(host.getMessages().get(0).getParams()));
    }

    @Test
    void showsWhatIsWrongWithAFileAndKeepsItsPopupOpen() throws Exception {
        UploadTransactionsView popup = openUpload();
        upload(popup, "a.csv", "Mokoena Traders,1004567891,051001,100.00,R1", "Khumalo,,051001,10.00,R2");
        assertEquals(List.of("ERRmandatoryFieldFileFormatError", "2", "INIaccountNumber"), message(popup));
        // The amount 1O0.00 holds the letter O rather than a zero, so the amount column fails to
        // parse.
        upload(popup, "b.csv", "Mokoena Traders,1004567891,051001,1O0.00,R1");
        assertEquals(List.of("ERRInvalidAmountColumn"), message(popup));
        // Four columns are too few for a payment line.
        upload(popup, "c.csv", "Mokoena Traders,1004567891,051001,100.00");
        assertEquals(List.of("ERRIncorrectNumberOfColumns"), message(popup));
        // Six lines exceed the maximum, which the message carries as its parameter 5.
        upload(popup, "d.csv", "A,1,051001,1,R", "B,2,051001,1,R", "C,3,051001,1,R", "D,4,051001,1,R",
                "E,5,051001,1,R", "F,6,051001,1,R");
        assertEquals(List.of("ERRMaximumAmountofTransactions", "5"), message(popup));
        upload(popup, "e.csv", "City of Cape Town,4321,,99.00,SMART 1,");
        assertEquals(List.of("ERRmandatoryFieldFileFormatError", "1", "PAY_INIUploadBillerBenRef2"), message(popup));
        // A five-column line followed by a biller line with a seventh column gives the
        // single-reference format error, with parameter 1.
        upload(popup, "f.csv", "Mokoena Traders,1004567891,051001,1.00,R1", "Eskom Holdings,5678,,99.00,TEL 1,EXTRA");
        assertEquals(List.of("ERRSingleReferenceFileFormatError", "1"), message(popup));

        // These two files raise dialogs instead of popup messages: one has a missing sort code,
        // and the other has an alert number, 08212345, that is refused for its length. Both
        // messages are read in that order after the second upload.
        upload(popup, "g.csv", "Mokoena Traders,1004567891,,100.00,R1");
        upload(popup, "h.csv", "Mokoena Traders,1004567891,051001,100.00,R1,S,Y,Mr T Mokoena,08212345");
        assertEquals(List.of("PAY_ERRSortCodeMissing", "PAY_ERRaddressOrNumberInvalidLength"),
                DialogResponder.getMessages());
        // After all eight refused files the popup is still the current screen.
        assertSame(popup, flow().getCurrentScreen());
    }

    @Test
    void aLongNameIsCutWhenTheUserProceedsAndAnEncryptedFileIsDecryptedByTheServer() throws Exception {
        UploadTransactionsView popup = openUpload();
        // Option 1 is the answer given to the dialog of the next upload, and with it the popup
        // stays current after the long-name warning.
        DialogResponder.answerOption(1);
        // The name has 44 characters, enough to raise the long-name warning.
        String longName = "Mokoena Traders and Distributors of Pretoria";
        upload(popup, "long.csv", longName + ",1004567891,051001,100.00,R1");
        assertEquals(List.of("PAY_WRNaccountNamesExceedMaxCharLimit"), DialogResponder.getMessages());
        assertSame(popup, flow().getCurrentScreen());

        // The answer is switched to option 0 before the encrypted import below.
        DialogResponder.answerOption(0);
        // The international layout has twelve columns. The BOP codes are quoted because they
        // contain a comma, and they come back as the single value 101,102 without the quotes.
        String content = "Zenith Imports,GB29NWBK60161331926819,NWBKGB2L,1 High St,GB,,GB,,E,2500.00,\"101,102\",PO 77";
        // The file holds the Base64 encoding of the CSV line under a name ending in .rsa. The
        // assertions below show the CSV fields read back out of it.
        File encrypted = new File(folder, "intl.csv-checksum42.rsa");
        Files.write(encrypted.toPath(), Base64.getEncoder().encode(content.getBytes(StandardCharsets.UTF_8)));
        browse(popup, "INIbrowse", encrypted);
        click(popup, "INIimport");
        assertSame(host, flow().getCurrentScreen());
        TransactionCRUDTO international = host.getUploadedTxList().get(0);
        assertEquals("NWBKGB2L", international.getInternationalBankCode());
        assertEquals("GB", international.getOwnerAddressTO().getCountryCode());
        assertEquals("101,102", international.getBopCodes());
        assertNull(international.getAlertDetailsListTO());
    }

    @Test
    void anEncryptedFileIsReadFromAFolderWithADotInItsName() throws Exception {
        UploadTransactionsView popup = openUpload();
        // The folder name j.doe puts a dot in the path before the file name, and the import must
        // still reach the CSV content behind the .rsa name.
        File encrypted = new File(new File(folder, "j.doe"), "pay.csv-checksum7.rsa");
        // mkdir is needed because Files.write does not create missing parent folders.
        encrypted.getParentFile().mkdir();
        Files.write(encrypted.toPath(), Base64.getEncoder().encode("Mokoena Traders,1004567891,051001,100.00,R1".getBytes()));
        browse(popup, "INIbrowse", encrypted);
        click(popup, "INIimport");
        assertEquals("Mokoena Traders", host.getUploadedTxList().get(0).getAccountName());
    }

    @Test
    void aWrongBicIsRefusedAfterALongNameIsAccepted() throws Exception {
        UploadTransactionsView popup = openUpload();
        // The account name is long enough to raise the warning. The BIC NWBKGB2 has seven
        // characters, against the eight of NWBKGB2L accepted in the earlier test.
        upload(popup, "bic.csv", "Zenith Imports and Distributors of London,GB29NWBK60161331926819,NWBKGB2,"
                + "1 High St,GB,,GB,,E,2500.00,101,PO 77");
        // Both dialog messages arrive, the long-name warning first and the BIC error second, and
        // the popup stays current.
        assertEquals(List.of("PAY_WRNaccountNamesExceedMaxCharLimit", "PAY_ERRbicMaxCharExceeded"),
                DialogResponder.getMessages());
        assertSame(popup, flow().getCurrentScreen());
    }

    @Test
    void aTemplateMapsTheCustomersOwnLayout() throws Exception {
        UploadTransactionsView popup = openUpload();
        SBJComboBox templates = templates(popup);
        // The template makes the import read this layout: semicolon separators, one header line
        // and amounts without a decimal point.
        onScreen(() -> templates.setSelectedItem("Acme supplier layout"));
        // Only the three data lines are imported, as entries 0 to 2, because the header line is
        // skipped. Amounts carry two implied decimals, so 150050 becomes 1500.50, 9900 becomes
        // 99.00 and 5 becomes 0.05. The space and dash in 1004 567-891 are dropped from the
        // account number.
        upload(popup, "acme.txt", "Name;Account;Branch;Amount;Reference", "Mokoena Traders;1004 567-891;051001;150050;INV 9",
                "Khumalo Stores;20001112;250655;9900;", "Mokoena Traders;1004567891;051001;5;INV 10");
        assertSame(host, flow().getCurrentScreen());
        List<TransactionCRUDTO> uploaded = host.getUploadedTxList();
        assertEquals("1004567891", uploaded.get(0).getAccountNumber());
        assertEquals(new BigDecimal("1500.50"), uploaded.get(0).getAmount());
        assertEquals(new BigDecimal("99.00"), uploaded.get(1).getAmount());
        assertEquals(new BigDecimal("0.05"), uploaded.get(2).getAmount());
        // The file type of each transaction follows the .txt extension of the uploaded file.
        assertEquals("txt", uploaded.get(1).getFileType());
        assertEquals("000", uploaded.get(1).getAccountTypeDescription());

        // A second popup is opened after the first import made the host current, so the template
        // has to be chosen again on it.
        UploadTransactionsView again = openUpload();
        SBJComboBox againTemplates = templates(again);
        onScreen(() -> againTemplates.setSelectedItem("Acme supplier layout"));
        upload(again, "gaps.txt", "header", "Mokoena Traders;1004567891;;150050;INV 9");
        assertEquals(List.of("ERRfileMapperMandatoryFieldMissing", "SortCode", "2"), message(again));
        // A data line with only three of the five mapped fields fails the structure check instead
        // of naming a missing field.
        upload(again, "short.txt", "header", "Mokoena Traders;1004567891;051001");
        assertEquals(List.of("ERRFileWithIncorrectFileStructure"), message(again));
    }

    @Test
    void aTemplateFileWithAnAmountThatIsNoNumberShowsItsError() throws Exception {
        UploadTransactionsView popup = openUpload();
        SBJComboBox templates = templates(popup);
        onScreen(() -> templates.setSelectedItem("Acme supplier layout"));
        // The amount 15OO50 holds the letter O twice, so it is no number, and the same amount
        // error key as for plain CSV files is shown.
        upload(popup, "acme.txt", "Name;Account;Branch;Amount;Reference", "Mokoena Traders;1004567891;051001;15OO50;INV 9");
        assertEquals(List.of("ERRInvalidAmountColumn"), message(popup));
        assertSame(popup, flow().getCurrentScreen());
    }

    private UploadTransactionsView openUpload() {
        // The host's upload button is pressed, and the screen the flow then holds is returned. The
        // cast fails if anything other than the upload popup became current.
        click(host, "INIuploadTransactions");
        return (UploadTransactionsView) flow().getCurrentScreen();
    }

    /** Writes the lines to a file of that name, browses to it and presses Import. */
    private void upload(UploadTransactionsView popup, String name, String... lines) throws Exception {
        File file = new File(folder, name);
        // Files.write with a list writes each string followed by a line separator, so an empty
        // string gives a blank line in the file.
        Files.write(file.toPath(), List.of(lines));
        browse(popup, "INIbrowse", file);
        click(popup, "INIimport");
    }

    private static SBJComboBox templates(UploadTransactionsView popup) {
        // The predicate accepts any SBJComboBox, so whichever one find returns from the popup is
        // treated as the template list.
        return onEdt(() -> find(popup, SBJComboBox.class, c -> true));
    }

    /** The key and parameters of the popup's message. */
    private static List<String> message(UploadTransactionsView popup) {
        // Only the first message is read. Parameters are turned into strings with String.valueOf,
        // so numbers such as line numbers compare as text, for example "2".
        SBMessage message = popup.getMessages().get(0);
        List<String> shown = new ArrayList<>(List.of(message.getKey()));
        shown.addAll(List.of(message.getParams()).stream().map(String::valueOf).collect(Collectors.toList()));
        return shown;
    }
}
