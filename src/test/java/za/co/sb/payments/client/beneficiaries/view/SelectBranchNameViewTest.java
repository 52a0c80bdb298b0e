/*
 * Tests the branch lookup popup, which searches much like the bank lookup but lists branches with
 * the branch code added to the bank's BIC. A sort code search finds one branch, and selecting it
 * hands back its sort code and branch name. A bank name search shows BICs both with and without a
 * branch suffix. An empty search marks only the bank name field.
 */
package za.co.sb.payments.client.beneficiaries.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.beneficiaries.view.navmodel.SelectBankNavigationDataModel;

class SelectBranchNameViewTest {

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
    void findsBranchesBySortCodeWithTheBranchCodeOnTheBic() {
        SelectBranchNameView view = openFromMenu(window, "INIselectBranch");
        onEdt(() -> {
            // The partial sort code 0209 matches the one branch whose sort code is 020909.
            view.getBicSwiftOrSortCodeTxt().setText("0209");
            return null;
        });
        fire("Search");
        SBTable3 table = view.getBankListTbl().getSBTable3();
        assertEquals(1, table.getRowCount());
        // The BIC shown is the bank's BIC with the CPT branch code appended.
        assertEquals("SBZAZAJJCPT", table.getDataForRow(0).getValue("BicCode"));

        onEdt(() -> {
            table.setRowSelectionInterval(0, 0);
            return null;
        });
        fire("Select");
        SelectBankNavigationDataModel picked = (SelectBankNavigationDataModel) window.getPickedValue();
        assertEquals("020909", picked.getSortCode());
        assertEquals("Cape Town Adderley Street", picked.getBranchName());
    }

    @Test
    void aBranchCodeOfXXXLeavesTheBicAlone() {
        SelectBranchNameView view = openFromMenu(window, "INIselectBranch");
        onEdt(() -> {
            view.getBankNameTxt().setText("first national");
            return null;
        });
        fire("Search");
        SBTable3 table = view.getBankListTbl().getSBTable3();
        // Row 0 shows the bare eight-character BIC, as for a branch code of XXX, while row 1 has
        // PTA appended.
        assertEquals(2, table.getRowCount());
        assertEquals("FIRNZAJJ", table.getDataForRow(0).getValue("BicCode"));
        assertEquals("FIRNZAJJPTA", table.getDataForRow(1).getValue("BicCode"));
    }

    @Test
    void emptySearchFlagsOnlyTheBankName() {
        SelectBranchNameView view = openFromMenu(window, "INIselectBranch");
        // An empty search flags only the bank name, unlike the bank lookup, which flags both name
        // and BIC.
        fire("Search");
        assertEquals(new SBMessage(SBMessage.ERROR, "ERRBankNameNotProvided"), view.getMessages().get(0));
        assertTrue(view.getBankNameTxt().isInError());
        assertFalse(view.getBicSwiftOrSortCodeTxt().isInError());
    }
}
