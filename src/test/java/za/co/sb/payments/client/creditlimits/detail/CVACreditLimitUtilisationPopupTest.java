/*
 * Checks the credit limit utilisation popup for each of the three limits that the host's combo box
 * offers: index 0 is a permanent limit, 1 a once-off limit and 2 a scheduled limit, as the test
 * names show. The view helper selects a limit on the event thread, fires ViewUtilisation and
 * returns the flow's current screen. The tests read that screen through the group and account
 * tables for its kind of limit. The permanent test also prints, checks both the report transfer
 * object and what ReportPrinter recorded, and then closes back to the host.
 */
package za.co.sb.payments.client.creditlimits.detail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.paymenttypes.ComponentFinder.find;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.report.ReportPrinter;
import za.co.sb.core.client.components.report.ReportPrinter.PrintedReport;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.to.creditlimits.CreditLimitReportListTO;

class CVACreditLimitUtilisationPopupTest {

    private MainWindow window;
    /**
     * The screen the menu opens; each test starts here, and closing the popup returns here.
     */
    private CreditLimitUtilisationHost host;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
        host = openFromMenu(window, "PAY_INIcreditLimitUtilisation");
    }

    @AfterEach
    void stop() {
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    /**
     * The index picks the combo entry; the cast fails if firing ViewUtilisation does not leave a
     * CVACreditLimitUtilisationPopup as the current screen.
     */
    private CVACreditLimitUtilisationPopup view(int creditLimit) {
        onEdt(() -> {
            find(host, SBJComboBox.class).setSelectedIndex(creditLimit);
            return null;
        });
        fire("ViewUtilisation");
        return (CVACreditLimitUtilisationPopup) flow().getCurrentScreen();
    }

    @Test
    void aPermanentLimitsUtilisationIsComputedFromThePaymentsOfItsPeriodsAndPrinted() {
        // Three entries, one per kind of limit that the later tests pick by index.
        assertEquals(3, find(host, SBJComboBox.class).getItemCount());
        CVACreditLimitUtilisationPopup popup = view(0);
        SBAbstractTable3 group = popup.permanentGroupTable.getSBAbstractTable3();
        // Row 1 holds the Allocated amounts per period, while row 2 has a daily figure but an
        // empty quarterly cell, so a period without a value is expected as an empty string rather
        // than zero.
        assertEquals(3, group.getRowCount());
        Data allocated = group.getDataForRow(1);
        assertEquals("Allocated", allocated.getValue("utilisation"));
        assertEquals("15000.00", allocated.getValue("dailyLimit"));
        assertEquals("20000.00", allocated.getValue("weeklyLimit"));
        assertEquals("40000.00", allocated.getValue("monthlyLimit"));
        assertEquals("47500.00", allocated.getValue("quarterlyLimit"));
        assertEquals("85000.00", group.getDataForRow(2).getValue("dailyLimit"));
        assertEquals("", group.getDataForRow(2).getValue("quarterlyLimit"));

        SBAbstractTable3 accounts = popup.permanentAcctTable.getSBAbstractTable3();
        assertEquals(2, accounts.getRowCount());
        // In the account table a period with no payments shows 0.00, unlike the empty cell in the
        // group table.
        assertEquals("0.00", accounts.getDataForRow(1).getValue("dailyLimit"));
        assertEquals("27500.00", accounts.getDataForRow(1).getValue("annuallyLimit"));

        // The print button is clicked on the event thread, and the report object and
        // ReportPrinter's list are read only after that click returns.
        onEdt(() -> {
            popup.getPrintBtn().doClick();
            return null;
        });
        CreditLimitReportListTO report = popup.getCreditLimitReportListTO();
        assertEquals("SBZAZAJJXXX", report.getBic());
        assertEquals("Acme payment accounts", report.getAccountGroupName());
        assertEquals(3, report.getCreditLimitReportList().size());
        assertEquals("010000002", report.getAccCreditLimitList().get(1).getAccountNumber());
        // The newest entry in ReportPrinter's list is taken, since earlier prints may come before
        // it.
        List<PrintedReport> printed = ReportPrinter.getPrinted();
        assertEquals("CreditLimitUtilisation", printed.get(printed.size() - 1).getName());
        PrintedReport print = printed.get(printed.size() - 1);
        // Field and list names in the print are the table keys with a capital first letter, and
        // list row 1 carries the same values as row 1 of the group and account tables.
        assertEquals("Acme payment accounts", print.getFields().get("AccountGroupName"));
        assertEquals("SBZAZAJJXXX", print.getFields().get("Bic"));
        assertEquals("Allocated", print.getLists().get("CreditLimitReportList").get(1).get("Utilisation"));
        assertEquals("47500.00", print.getLists().get("CreditLimitReportList").get(1).get("QuarterlyLimit"));
        assertEquals("010000002", print.getLists().get("AccCreditLimitList").get(1).get("AccountNumber"));

        // Closing the popup returns the flow to the host screen that opened it.
        fire("CloseId");
        assertSame(host, flow().getCurrentScreen());
    }

    @Test
    void aOnceOffLimitIsUsedByTheProductsPaymentsWithinItsEffectiveDates() {
        CVACreditLimitUtilisationPopup popup = view(1);
        SBAbstractTable3 group = popup.onceOffGroupTable.getSBAbstractTable3();
        // The once-off limit gives six group rows and four account rows, against three and two for
        // the permanent limit.
        assertEquals(6, group.getRowCount());
        assertEquals("40000.00", group.getDataForRow(1).getValue("dailyLimit"));
        assertEquals("400000.00", group.getDataForRow(5).getValue("dailyLimit"));
        assertEquals(4, popup.getOnceOffAccountTbl().getSBAbstractTable3().getRowCount());
        assertEquals("100000.00", popup.getOnceOffAccountTbl().getSBAbstractTable3().getDataForRow(1).getValue("dailyLimit"));
    }

    @Test
    void aScheduledLimitIsUsedByThePaymentsWithinItsActiveDates() {
        CVACreditLimitUtilisationPopup popup = view(2);
        SBAbstractTable3 group = popup.getScheduledGroupTable().getSBAbstractTable3();
        // Scheduled limits use one recurrence limit column instead of per-period columns, and each
        // account row also carries its active start and recurrence pattern.
        assertEquals("Unallocated amount", group.getDataForRow(2).getValue("utilisation"));
        assertEquals("280000.00", group.getDataForRow(2).getValue("recurrenceLimit"));
        SBAbstractTable3 accounts = popup.getScheduledAcctTable().getSBAbstractTable3();
        assertEquals(1, accounts.getRowCount());
        assertEquals("20000.00", accounts.getDataForRow(0).getValue("recurrenceLimit"));
        assertEquals("06/01/2024 08:00", accounts.getDataForRow(0).getValue("activeStart"));
        assertEquals("Monthly", accounts.getDataForRow(0).getValue("recurrencePattern"));
    }
}
