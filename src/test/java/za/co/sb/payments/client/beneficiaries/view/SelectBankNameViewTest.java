/*
 * Tests the bank lookup popup opened from the menu. It covers searching by name, city, BIC and
 * country; the messages for searches that are too short or find nothing; and handing the chosen
 * bank back to the window. Fields are filled through onEdt, then the Search or Select action is
 * fired. A successful pick closes the popup and stores its model as the window's picked value. One
 * test also checks that the search fields keep their width once the message bar shows.
 */
package za.co.sb.payments.client.beneficiaries.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;

import java.awt.Component;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.utils.country.CountryDetails;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.beneficiaries.view.navmodel.SelectBankNavigationDataModel;

class SelectBankNameViewTest {

    private MainWindow window;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
    }

    @AfterEach
    void stop() {
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    @Test
    void searchesBanksByNameAndHandsThePickBack() {
        SelectBankNameView view = openFromMenu(window, "INIselectBank");
        onEdt(() -> {
            // Both values are partial and lower-case; together "standard" and "cape" match exactly
            // one branch.
            view.getBankNameTxt().setText("standard");
            view.getCityTxt().setText("cape");
            return null;
        });
        fire("Search");
        SBTable3 table = view.getBankListTbl().getSBTable3();
        assertEquals(1, table.getRowCount());
        assertEquals("Cape Town Adderley Street", table.getDataForRow(0).getValue("BranchName"));
        assertEquals("Johannesburg Main", table.getDataForRow(0).getValue("PreferredBranchName"));
        // This lookup shows the BIC column and hides the sort code column.
        assertTrue(!table.isColumnVisible("SortCode") && table.isColumnVisible("BicCode"));

        onEdt(() -> {
            table.setRowSelectionInterval(0, 0);
            return null;
        });
        // Row 0 is selected first because Select needs a chosen row.
        fire("Select");
        SelectBankNavigationDataModel picked = (SelectBankNavigationDataModel) window.getPickedValue();
        // The picked value is the very object the view returns as its selected bank.
        assertSame(picked, view.getSelectedBank());
        assertEquals("SBZAZAJJ", picked.getBicSwift());
        assertEquals("Cape Town", picked.getCity());
        // The pick closes the popup, leaving the flow with no current screen.
        assertNull(flow().getCurrentScreen());
    }

    @Test
    void filtersOnBicAndCountry() {
        SelectBankNameView view = openFromMenu(window, "INIselectBank");
        onEdt(() -> {
            // A partial BIC, "sbic", combined with Kenya matches two rows.
            view.getBicSwiftOrSortCodeTxt().setText("sbic");
            view.getCountryCmbox().setSelectedItem(CountryDetails.getInstance().getCountry("KE"));
            return null;
        });
        fire("Search");
        assertEquals(2, view.getBankListTbl().getSBTable3().getRowCount());

        onEdt(() -> {
            // The same BIC text with South Africa finds nothing and puts an information message
            // first.
            view.getCountryCmbox().setSelectedItem(CountryDetails.getInstance().getCountry("ZA"));
            return null;
        });
        fire("Search");
        assertEquals(0, view.getBankListTbl().getSBTable3().getRowCount());
        assertEquals(new SBMessage(SBMessage.INFORMATION, "INInoResultsFound"), view.getMessages().get(0));
    }

    @Test
    void searchFieldsKeepTheirWidthOnceTheMessageBarShowsASearchsMessage() throws InterruptedException {
        SelectBankNameView view = openFromMenu(window, "INIselectBank");
        onEdt(() -> {
            view.getBankNameTxt().setText("nobank");
            view.getCountryCmbox().setSelectedItem(CountryDetails.getInstance().getCountry("ZA"));
            return null;
        });
        // The button is pressed here instead of firing the action. A search with no results posts
        // an information message.
        BeneficiaryTestSupport.press(view, "INIsearch");
        assertEquals(new SBMessage(SBMessage.INFORMATION, "INInoResultsFound"), view.getMessages().get(0));
        Thread.sleep(400); // the message bar shows the screen's messages within 300 ms
        onEdt(() -> {
            // Validating the window after the bar has had time to appear makes the layout
            // recompute, so the widths read below reflect the bar being shown.
            SwingUtilities.getWindowAncestor(view).validate();
            return null;
        });
        for (Component field : new Component[] {view.getBankNameTxt(), view.getBranchNameTxt(), view.getCityTxt()}) {
            // Each of the three text fields must still be 150 pixels wide.
            assertEquals(150, field.getWidth());
        }
    }

    @Test
    void tooShortSearchShowsItsMessageAndDoesNotSearch() {
        SelectBankNameView view = openFromMenu(window, "INIselectBank");
        onEdt(() -> {
            // The padded two-letter name is refused as too short. Both the name and BIC fields are
            // marked in error, and no search runs.
            view.getBankNameTxt().setText(" AB ");
            return null;
        });
        fire("Search");
        assertEquals(new SBMessage(SBMessage.ERROR, "ERRBankNameBICNotProvided"), view.getMessages().get(0));
        assertTrue(view.getBankNameTxt().isInError() && view.getBicSwiftOrSortCodeTxt().isInError());
        assertEquals(0, view.getBankListTbl().getSBTable3().getRowCount());
    }

    @Test
    void selectWithoutARowKeepsThePopupOpen() {
        SelectBankNameView view = openFromMenu(window, "INIselectBank");
        // Select with no row chosen keeps the popup current, posts an error and leaves the picked
        // value unset.
        fire("Select");
        assertSame(view, flow().getCurrentScreen());
        assertEquals(SBMessage.ERROR, view.getMessages().get(0).getType());
        assertNull(window.getPickedValue());
    }
}
