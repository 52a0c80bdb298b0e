/*
 * Drives the biller details screen opened from the main window's menu and checks what its four
 * panels show for the stored billers. The panels are the account table with its agreement, the
 * validation rules and which of their detail cells are enabled, the input parameters, and the
 * audit trail with its print and export buttons. Each test starts a fresh program in start and
 * disposes its window in stop, so no screen state carries over between tests. Every change to the
 * screen, such as choosing a biller or clicking a button, goes through onEdt so Swing sees it on
 * its own thread.
 */
package za.co.sb.payments.client.biller.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.report.ReportPrinter;
import za.co.sb.core.client.components.report.ReportPrinter.PrintedReport;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

/** A biller's account details, validation rules, input parameters and audit trail. */
class BillerPanelsTest {

    /**
     * Main window of the program started for the current test; it is set before each test and
     * disposed after it.
     */
    private MainWindow window;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
    }

    @AfterEach
    void stop() {
        // Disposal runs on the event thread; the lambda returns null because onEdt takes a lambda
        // that yields a value.
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    @Test
    void showsTheStoredBillersTabsAndPrintsItsAuditTrail() {
        // The menu key opens the host screen with the first biller of the combo already loaded, so
        // every panel below holds that biller's data without a selection.
        BillerDetailsHost host = openFromMenu(window, "INIbillerDetails");
        assertEquals(3, host.getBillerCmbox().getItemCount());
        assertEquals("City of Johannesburg", host.getBillerCmbox().getSelectedItem());

        SBTable3 accounts = host.getAccountDetailsPanel().getScrollableTable().getSBTable3();
        assertEquals(2, accounts.getRowCount());
        assertEquals("200145678", accounts.getDataForRow(0).getValue("AccountNumber"));
        assertEquals("Settlement Account", accounts.getDataForRow(0).getValue("PostingMethod"));
        assertEquals("South Africa", accounts.getDataForRow(0).getValue("CountryDisplayName"));
        assertEquals("7002", accounts.getDataForRow(1).getValue("AccountKey"));
        assertEquals("Itemised", accounts.getDataForRow(1).getValue("PostingMethod"));
        assertEquals("COJ rates agreement", host.getAccountDetailsPanel().getCustomerAgreement().getText());

        SBTable3 rules = host.getValidationPanel().getScrollableTable().getSBTable3();
        assertEquals(4, rules.getRowCount());
        assertEquals("Account number", rules.getValueAt(0, "referenceName"));
        assertEquals("Modulus check", rules.getValueAt(0, "validationRule"));
        // Column 5 is the details column; here only the first rule's cell is enabled, and the next
        // two are disabled for the reasons their messages give.
        assertTrue(rules.isCellEnabled(0, 5));
        assertFalse(rules.isCellEnabled(1, 5), "a complex rule with unnamed test data has no details");
        assertFalse(rules.isCellEnabled(2, 5), "a database rule has no details");
        assertFalse(rules.isCellEditable(0, 1));
        // The cell is selected before its value is set, so the edit lands on the fourth rule as
        // the selected row; the rule is then loaded into the validation panel while the host stays
        // the current screen.
        onEdt(() -> {
            rules.changeSelection(3, 5, false, false);
            rules.setValueAt("More", 3, 5);
            return null;
        });
        assertEquals("Ward", host.getValidationPanel().getBillerValidationRuleTO().getReferenceName());
        assertSame(host, flow().getCurrentScreen());

        SBTable3 parameters = host.getInputParameterPanel().getScrollableTable().getSBTable3();
        assertEquals(2, parameters.getRowCount());
        assertEquals("Account holder", parameters.getValueAt(0, "referenceName"));
        // Column 0 of the parameters table holds a Boolean flag, which is set for the first
        // parameter.
        assertEquals(Boolean.TRUE, parameters.getValueAt(0, 0));

        SBTable3 audit = host.getAuditTrailPanel().getSBTable3();
        assertEquals(3, audit.getRowCount());
        Data created = audit.getDataForRow(0);
        assertEquals("Created", created.getValue("Event"));
        // The audit time comes back as the raw millisecond string, not as a formatted date.
        assertEquals("1709284500000", created.getValue("DateAndTime"));
        assertTrue(host.getAuditTrailPanel().getExportBtn().isEnabled());

        // ReportPrinter records each printed report, so the test reads the last one and earlier
        // prints in the same run do not matter.
        onEdt(() -> {
            host.getAuditTrailPanel().getPrintBtn().doClick();
            return null;
        });
        List<PrintedReport> printed = ReportPrinter.getPrinted();
        assertEquals("BillerAuditTrail", printed.get(printed.size() - 1).getName());
        List<Map<String, String>> rows = printed.get(printed.size() - 1).getRows();
        assertEquals(3, rows.size());
        assertEquals("Created", rows.get(0).get("Event"));
    }

    /**
     * Switches to billers that lack rules, parameters or audit entries and checks the mode each
     * panel falls into.
     */
    @Test
    void billersWithoutRulesParametersOrAuditGetTheirOwnModes() {
        BillerDetailsHost host = openFromMenu(window, "INIbillerDetails");
        onEdt(() -> {
            // Choosing another biller in the combo reloads every panel for that biller.
            host.getBillerCmbox().setSelectedItem("Telkom SA");
            return null;
        });
        assertEquals(1, host.getAccountDetailsPanel().getScrollableTable().getSBTable3().getRowCount(),
                "an account not in the biller's list is not shown");
        assertFalse(host.getValidationPanel().getScrollableTable().getSBTable3().isCellEnabled(0, 5),
                "no validation details for a biller that does not validate");
        SBTable3 parameters = host.getInputParameterPanel().getScrollableTable().getSBTable3();
        assertEquals(1, parameters.getRowCount());
        // A biller without rules gets one blank parameter row with an empty reference name, rather
        // than an empty table.
        assertEquals("", parameters.getValueAt(0, "referenceName"));
        assertTrue(parameters.isEnabled(), "the input parameters of a biller without rules can be added and removed");

        onEdt(() -> {
            host.getBillerCmbox().setSelectedItem("Eskom");
            return null;
        });
        CVABillerValidationViewPanel validation = host.getValidationPanel();
        assertEquals(0, validation.getScrollableTable().getSBTable3().getRowCount());
        // The selected biller's rule list holds null rather than an empty list, while the table
        // still shows zero rows.
        assertNull(host.getSelectedBiller().getBillerValidationRuleListTO().getBillerValidationRule());
        assertEquals(0, host.getAuditTrailPanel().getSBTable3().getRowCount());
        // With no audit rows, both the export and the print buttons are disabled.
        assertFalse(host.getAuditTrailPanel().getExportBtn().isEnabled());
        assertFalse(host.getAuditTrailPanel().getPrintBtn().isEnabled());
    }
}
