/*
 * Checks the BOP third parties screen opened from the menu. Saving validates the contact details
 * panel, showing messages and error marks on bad fields, and a good save updates both the stored
 * row and the host's list. A second test exports the third parties to CSV through the export popup
 * in two sort orders, reading the files from a JUnit temporary folder and the audit row from the
 * ServerStandIn store. Screen input runs on the event thread through UploadTestSupport, and every
 * window is closed after each test.
 */
package za.co.sb.payments.client.bopthirdparties.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.bulkupload.UploadTestSupport.click;
import static za.co.sb.payments.client.bulkupload.UploadTestSupport.closeWindows;
import static za.co.sb.payments.client.bulkupload.UploadTestSupport.onScreen;
import static za.co.sb.payments.client.bulkupload.UploadTestSupport.storeRows;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

/** A BOP third party's contact details checked and saved; the third parties exported. */
class BOPThirdPartiesTest {

    /**
     * JUnit gives each test a fresh temporary folder and deletes it afterwards; the export files
     * are written here.
     */
    @TempDir
    File folder;

    /**
     * Only the host screen is kept; its window is closed through closeWindows.
     */
    private BOPThirdPartiesHost host;

    @BeforeEach
    void start() {
        MainWindow window = ClientTestSupport.startProgram();
        host = openFromMenu(window, "PAY_INIbopThirdParties");
    }

    @AfterEach
    void stop() {
        closeWindows();
    }

    @Test
    void contactDetailsAreCheckedThenSaved() {
        BOPThirdPartyContactDetails panel = host.getContactDetailsPnl();
        // The first third party is selected on opening, and its contact details fill the panel.
        assertEquals("Atlas Freight, Durban", host.getSelectedThirdParty().getDisplayName());
        assertEquals("Lerato", panel.getBopContactNameTxt().getText());
        assertEquals("0312224445", panel.getBopFaxNumberTxt().getText());

        // A surname of only a space, no telephone or fax number and an e-mail with no @ give three
        // message keys together, listed in the order asserted below.
        onScreen(() -> {
            panel.getBopContactSurnameTxt().setText(" ");
            panel.getBopTelNumberTxt().setText("");
            panel.getBopFaxNumberTxt().setText("");
            panel.getBopEmailAddressTxt().setText("lerato.atlas.example");
        });
        click(host, "INIsave");
        assertEquals(List.of("gERRmandatoryField", "ERRmandatoryContactNumber", "ERRinvalidEmail"),
                host.getMessages().stream().map(SBMessage::getKey).collect(Collectors.toList()));
        assertTrue(panel.getBopContactSurnameTxt().isInError());
        // The missing contact number is marked on the mobile field.
        assertTrue(panel.getBopMobileNumberTxt().isInError());
        assertFalse(panel.getBopContactNameTxt().isInError());
        // The failed save leaves the stored telephone number unchanged.
        assertEquals("0312224444", atlas().get("contactPhoneNumber"));

        onScreen(() -> {
            panel.getBopContactSurnameTxt().setText("Nkosi-Dube");
            panel.getBopMobileNumberTxt().setText("+27825550101");
            // This e-mail ends in a one-letter domain part, which fails the domain length check.
            panel.getBopEmailAddressTxt().setText("l.nkosi@atlas.c");
        });
        click(host, "INIsave");
        assertEquals("gERRincorrectDomainLength", host.getMessages().get(0).getKey());

        onScreen(() -> panel.getBopEmailAddressTxt().setText("lerato@atlas.example"));
        click(host, "INIsave");
        // A good save gives an information message and clears the error mark on the mobile field.
        assertEquals(SBMessage.INFORMATION, host.getMessages().get(0).getType());
        assertFalse(panel.getBopMobileNumberTxt().isInError());
        Map<String, String> saved = atlas();
        assertEquals("Nkosi-Dube", saved.get("contactSurname"));
        assertEquals("+27825550101", saved.get("contactMobileNumber"));
        // The telephone number cleared on screen is stored as null, not as an empty string.
        assertNull(saved.get("contactPhoneNumber"));
        assertEquals("lerato@atlas.example", saved.get("contactEmailAddress"));
        // The host's in-memory list shows the saved surname as well.
        assertEquals("Nkosi-Dube", host.getThirdParties().get(0).getContactSurname());
    }

    @Test
    void exportsTheThirdPartiesAsCsvSortedAsChosen() throws Exception {
        click(host, "PAY_INIbopExport");
        BOPThirdPartyExportPopup popup = (BOPThirdPartyExportPopup) flow().getCurrentScreen();
        // The ID number radio button sorts the export by registration or ID number.
        onScreen(() -> popup.getBOPIdnNumberRadioButton().setSelected(true));
        // The chosen file has no extension; the read below shows that the export adds .csv.
        DialogResponder.chooseFile(new File(folder, "bop"));
        click(popup, "PAY_INIbopExport");

        List<String> csv = Files.readAllLines(new File(folder, "bop.csv").toPath());
        // The headers are label keys, a value containing a comma is quoted, and empty details are
        // left as empty fields.
        assertEquals(List.of("PAY_INIbopThirdPartyName,PAY_INIregIdNumber,PAY_INIbopContactNameLbl,"
                + "PAY_INIbopContactSurameLbl,PAY_INIbopTelNumberLbl,PAY_INIbopFaxNumberLbl,PAY_INIbopMobileNumberLbl,"
                + "PAY_INIbopEmailAddressLbl",
                "\"Atlas Freight, Durban\",1998/017733/07,Lerato,Nkosi,0312224444,0312224445,,l.nkosi@atlas.example",
                "Zenith Imports Ltd,2011/004512/07,Peter,Mabena,0113456789,,0823456789,peter@zenith.example",
                "Bongani Khumalo,8705125801083,Bongani,Khumalo,,,0731112222,"), csv);
        assertEquals(List.of("PAY_MSGbopThirdPartySuccessfullyExported"), DialogResponder.getMessages());
        // Each export writes an audit row to the uplaudit table.
        assertEquals("BOP_THIRD_PARTY_EXPORT", storeRows("uplaudit").get(0).get("action"));

        // Sorting by name puts the rows in name order; this file name already ends in .csv and is
        // used as given.
        onScreen(() -> popup.getBOPNameRadioButton().setSelected(true));
        DialogResponder.chooseFile(new File(folder, "byname.csv"));
        click(popup, "PAY_INIbopExport");
        List<String> byName = Files.readAllLines(new File(folder, "byname.csv").toPath());
        assertTrue(byName.get(2).startsWith("Bongani Khumalo,"));
        assertTrue(byName.get(3).startsWith("Zenith Imports Ltd,"));
        // Cancelling the popup returns to the host screen.
        click(popup, "INIcancel");
        assertEquals(host, flow().getCurrentScreen());
    }

    /**
     * Reads the stored row with entity key 4103, the row of the first third party; get fails if
     * that row is missing.
     */
    private static Map<String, String> atlas() {
        return storeRows("bopthirdparties").stream().filter(r -> "4103".equals(r.get("entityKey"))).findFirst().get();
    }
}
