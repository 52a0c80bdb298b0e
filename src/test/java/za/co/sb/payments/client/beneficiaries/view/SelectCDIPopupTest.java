/*
 * Tests the CDI lookup popup opened from the menu. It covers searching by name, number and
 * country; the guidance messages for missing or short input; and what a pick hands back. The
 * search helper sets all three inputs on every call, so each search uses only the values given. A
 * pick sets the window's picked value. It also leaves the biller account number, additional
 * references and dynamic reference flag readable on the popup after it closes.
 */
package za.co.sb.payments.client.beneficiaries.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.press;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.select;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.utils.country.CountryDetails;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

class SelectCDIPopupTest {

    private MainWindow window;
    private SelectCDIPopup popup;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
        popup = openFromMenu(window, "PAY_INIselectCompany");
    }

    @AfterEach
    void stop() {
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    /**
     * A null country clears the country selection instead of looking one up. Empty strings clear
     * the text fields.
     */
    private void search(String name, String number, String country) {
        onEdt(() -> {
            popup.getCdiName().setText(name);
            popup.getCdiNumber().setText(number);
            popup.getCountryCmbox().setSelectedItem(country == null ? null : CountryDetails.getInstance().getCountry(country));
            return null;
        });
        press(popup, "INIsearch");
    }

    @Test
    void findsABillerAndHandsItBackWithItsReferences() {
        // Before any search, the popup already shows the lookup guidance message.
        assertEquals("PAY_MSGbilerLookUpSearch", popup.getMessages().get(0).getKey());

        // "city" with ZA matches only City of Johannesburg.
        search("city", "", "ZA");
        SBTable3 table = popup.getCdiListTbl().getSBTable3();
        assertEquals(1, table.getRowCount());
        assertEquals("City of Johannesburg", table.getDataForRow(0).getValue("CdiName"));

        select(table, 0, 0);
        press(popup, "INIaddSelected");
        // The picked value is the string 7001, not the row data.
        assertEquals("7001", window.getPickedValue());
        assertEquals("40000001", popup.getBillerAccNumber());
        // The second additional reference carries the Erf number hint.
        assertEquals("Erf number", popup.getBeneficiaryAdditionalReferenceListTO().getAdditionalRefList().get(1).getHintText());
        assertFalse(popup.isDynamicReferenceAllowed());
        assertNull(flow().getCurrentScreen());
    }

    @Test
    void findsABillerByItsIdAndTellsItsReferenceIsChecked() {
        // A four-digit number with no name is enough to search. This biller allows dynamic
        // references.
        search("", "5678", "ZA");
        select(popup.getCdiListTbl().getSBTable3(), 0, 0);
        press(popup, "INIaddSelected");
        assertEquals("Eskom Holdings", popup.getSelectedCdiName());
        assertTrue(popup.isDynamicReferenceAllowed());
    }

    @Test
    void needsANameOrAnIdOfFourDigits() {
        // A three-digit number is too short and gets the length message. With neither name nor
        // number, the guidance message returns. A name with no match in Kenya gives the no-results
        // message and an empty table.
        search("", "123", "ZA");
        assertEquals(new SBMessage(SBMessage.INFORMATION, "PAY_MSGbillerNameLength"), popup.getMessages().get(0));
        search("", "", "ZA");
        assertEquals(new SBMessage(SBMessage.INFORMATION, "PAY_MSGbilerLookUpSearch"), popup.getMessages().get(0));
        search("nothing like it", "", "KE");
        assertEquals(new SBMessage(SBMessage.INFORMATION, "gMSGnoMatchingResults"), popup.getMessages().get(0));
        assertEquals(0, popup.getCdiListTbl().getSBTable3().getRowCount());
    }
}
