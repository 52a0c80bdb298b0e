/*
 * Exercises the debtor import popup opened from the debtors list: a file is picked with Browse and
 * uploaded, and the server sorts its rows into new, existing, duplicate, potential-duplicate,
 * error and invalid records. The BVA system property turns on the billing details panel, and stop
 * clears it again. After upload the review host lists the records and the popup's warnings, and
 * Proceed stores new and changed debtors and returns to the list. Helpers write files into the
 * temporary directory and read the debtors and debtorimports tables from the store behind the flow
 * service.
 */
package za.co.sb.payments.client.debtors.importdebtor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.debtors.DebtorsTestSupport.browse;
import static za.co.sb.payments.client.debtors.DebtorsTestSupport.button;
import static za.co.sb.payments.client.debtors.DebtorsTestSupport.click;
import static za.co.sb.payments.client.debtors.DebtorsTestSupport.column;
import static za.co.sb.payments.client.debtors.DebtorsTestSupport.find;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.debtors.view.DebtorsSearchListView;
import za.co.sb.payments.debtorservice.to.DebtorCRUDTO;
import za.co.sb.payments.debtorservice.to.ImportDebtorSummaryListTO;
import za.co.sb.server.standin.ServerStandIn;

/** A debtor file read, uploaded to the server, what the server found in it reviewed and stored. */
class ImportDebtorsPopupTest {

    /**
     * The system property name for the import's feature toggle, built from the toggle's prefix and
     * the popup's feature name.
     */
    private static final String BVA = FeatureToggleEnhanced.SETTING_PREFIX + ImportDebtorsPopup.BVA_FEATURE;

    @TempDir
    Path dir;

    private MainWindow window;
    private DebtorsSearchListView list;
    private ImportDebtorsPopup popup;

    /**
     * Called by each test instead of a BeforeEach, so a test can set the BVA property before the
     * program starts.
     */
    private void open() {
        window = ClientTestSupport.startProgram();
        list = openFromMenu(window, "PAY_INIdebtors");
        click(list, "PAY_INIimport");
        popup = (ImportDebtorsPopup) flow().getCurrentScreen();
    }

    @AfterEach
    void stop() {
        // Cleared before disposing, so the setting does not reach the next test even if disposal
        // throws.
        System.clearProperty(BVA);
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    @Test
    void uploadsAStandardFileAndKeepsWhatTheServerFound() throws Exception {
        System.setProperty(BVA, "on");
        open();
        onEdt(() -> {
            // The exemption is set before any file is chosen, while the upload button is still
            // disabled.
            popup.getBillingDetailPanel().getExemptFromChargesChk().doClick();
            popup.getBillingDetailPanel().getReasonForExemptiontxt().setText("Staff");
            return null;
        });
        assertFalse(button(popup, "PAY_INIupload").isEnabled());
        // One row per outcome: DEB100 is new, DEB001 is already stored, the second DEB100 is a
        // duplicate, DEB101 shares DEB001's account number, DEB102 has no name, and DEB103 has a
        // letter in its account number. The quoted last field keeps its comma.
        browse(popup, "INIbrowse", file("debtors.csv",
                "DEB100,New Debtor,5550001111,01,051001,Standard Bank of South Africa,FIRNZAJJ,,ZA,Monthly debit orders",
                "DEB001,Jabu Dlamini Snr,1234567890,01,051001,Standard Bank of South Africa,SBZAZAJJ,,ZA,Monthly debit orders",
                "DEB100,New Debtor,5550001111,01,051001,Standard Bank of South Africa,SBZAZAJJ,,ZA,",
                "DEB101,Second Account,1234567890,01,051001,Standard Bank of South Africa,SBZAZAJJ,,ZA,",
                "DEB102,,5550002222,01,051001,Standard Bank of South Africa,SBZAZAJJ,,ZA,",
                "DEB103,Bad Account,55A0003333,01,051001,Standard Bank of South Africa,SBZAZAJJ,,ZA,\"Insurance premiums, Gym\""));
        click(popup, "PAY_INIupload");

        ImportDebtorsReviewHost review = (ImportDebtorsReviewHost) flow().getCurrentScreen();
        ImportDebtorSummaryListTO found = popup.getValidatedDebtorsList();
        assertEquals(List.of("DEB100"), codes(found.getNewRecords()));
        assertEquals(List.of("DEB001"), codes(found.getExistingRecords()));
        assertEquals(List.of("DEB100"), codes(found.getDupRecords()));
        assertEquals(List.of("DEB101"), codes(found.getPotentialDupRecords()));
        assertEquals(List.of("DEB102"), codes(found.getErrorRecords()));
        assertEquals(List.of("DEB103"), codes(found.getInValidRecords()));
        // The billing details reach the new and existing records but not the duplicate, whose
        // exemption flag stays null.
        assertEquals("Y", found.getNewRecords().get(0).getExemptFromChargesChk());
        assertEquals("Staff", found.getExistingRecords().get(0).getReasonForExemption());
        assertNull(found.getDupRecords().get(0).getExemptFromChargesChk());
        // The warning at index 1 names both the potential duplicate and the stored debtor it
        // clashes with.
        assertEquals(new SBMessage(SBMessage.WARNING, "PAY_WRNdebtorPotentialDuplicate", "DEB101", "DEB001"),
                popup.getWarnings().get(1));

        // The import is logged with one record in each category, matching the six lists above.
        Map<String, String> kept = lastImport();
        assertEquals("csv", kept.get("fileType"));
        assertEquals(List.of("1", "1", "1", "1", "1", "1"), List.of(kept.get("newRecords"), kept.get("existingRecords"),
                kept.get("dupRecords"), kept.get("potentialDupRecords"), kept.get("errorRecords"), kept.get("inValidRecords")));

        DefaultTableModel records = review.getRecordsModel();
        // One review row per record, grouped under category titles, with new records first and
        // invalid ones last.
        assertEquals(6, records.getRowCount());
        assertEquals(List.of("PAY_INInewRecords", "DEB100"), List.of(records.getValueAt(0, 0), records.getValueAt(0, 1)));
        assertEquals(List.of("PAY_INIinvalidRecords", "DEB103"), List.of(records.getValueAt(5, 0), records.getValueAt(5, 1)));
        assertEquals(popup.getWarnings(), review.getMessages());
        click(review, "INIproceed");
        assertSame(list, flow().getCurrentScreen());
        SBAbstractTable3 debtors = find(list, SBAbstractTable3.class);
        // After Proceed the list shows DEB100 as added and DEB001 with its new name.
        assertEquals("New Debtor", column(debtors, "CounterPartyName").get(column(debtors, "ReferenceIDX").indexOf("DEB100")));
        assertEquals("Jabu Dlamini Snr", column(debtors, "CounterPartyName").get(column(debtors, "ReferenceIDX").indexOf("DEB001")));
        // DEB100 keeps FIRNZAJJ from its first row, not the SBZAZAJJ of its duplicate row.
        assertEquals("FIRNZAJJ", column(debtors, "BicSwiftCode").get(column(debtors, "ReferenceIDX").indexOf("DEB100")));
        assertEquals(List.of("A", "M"), List.of(debtorOf("DEB100").get("action"), debtorOf("DEB001").get("action")));
        // The potential duplicate DEB101 is not stored.
        assertNull(debtorOf("DEB101"));
    }

    @Test
    void aFileOutOfLayoutGoesBackWithTheLayoutError() throws Exception {
        open();
        // Without the BVA property the billing panel is not shown.
        assertFalse(popup.getBillingDetailPanel().isShowing());
        // An .xls file is refused at browse time: the path field stays empty and upload stays
        // disabled.
        browse(popup, "INIbrowse", file("debtors.xls", "x"));
        assertEquals("", find(popup, SBTextField.class).getText());
        assertFalse(button(popup, "PAY_INIupload").isEnabled());

        // A tab file with only two fields is accepted by Browse; its layout error appears only on
        // upload.
        browse(popup, "INIbrowse", file("short.txt", "DEB200\tOnly Name"));
        // With option 1 queued as the answer to the dialog that Close raises, the popup stays
        // open.
        DialogResponder.answerOption(1);
        fire("Close");
        assertSame(popup, flow().getCurrentScreen());

        // Uploading the bad layout returns to the list with a layout error, and the import row
        // records schemaValidated as false.
        click(popup, "PAY_INIupload");
        assertSame(list, flow().getCurrentScreen());
        assertEquals(List.of(new SBMessage(SBMessage.ERROR, "PAY_ERRdebtorFileLayoutInvalid")), list.getMessages());
        assertEquals("false", lastImport().get("schemaValidated"));
    }

    @Test
    void aTemplateFileIsReadInTheTemplatesLayout() throws Exception {
        open();
        onEdt(() -> {
            find(popup, JRadioButton.class, b -> "INIcustomerTemplate".equals(b.getText())).doClick();
            // The template combo is the one with three items; index 2 is the layout that bank.txt
            // follows, with the name before the code.
            JComboBox<?> templates = find(popup, JComboBox.class, c -> c.getItemCount() == 3);
            templates.setSelectedIndex(2);
            return null;
        });
        browse(popup, "INIbrowse", file("bank.txt", "Zola Nkosi\tDEB300\t7770001111\t051001\tStandard Bank\tInsurance premiums"));
        click(popup, "PAY_INIupload");

        assertEquals(List.of("DEB300"), codes(popup.getValidatedDebtorsList().getNewRecords()));
        assertEquals("Zola Nkosi", popup.getValidatedDebtorsList().getNewRecords().get(0).getCounterPartyName());
        // The import row keeps the id of the template chosen.
        assertEquals("9102", lastImport().get("templateId"));
    }

    /**
     * Files.write ends every line with the platform line separator, the last one included.
     */
    private File file(String name, String... lines) throws Exception {
        return Files.write(dir.resolve(name), List.of(lines)).toFile();
    }

    private static List<String> codes(List<DebtorCRUDTO> records) {
        return records.stream().map(DebtorCRUDTO::getReferenceIDX).collect(Collectors.toList());
    }

    /**
     * Returns null when no debtor has that code, which the DEB101 check relies on.
     */
    private static Map<String, String> debtorOf(String code) {
        return ((ServerStandIn) flow().getFlowService()).getStore().find("debtors", "referenceIDX", code);
    }

    /**
     * Assumes at least one debtorimports row exists.
     */
    private static Map<String, String> lastImport() {
        List<Map<String, String>> rows = ((ServerStandIn) flow().getFlowService()).getStore().rows("debtorimports");
        return rows.get(rows.size() - 1);
    }
}
