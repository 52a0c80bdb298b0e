/*
 * Checks the payment history tab of a beneficiary's details screen. It covers the rows shown, the
 * label that appears when nothing may be listed, and that printing gives a report matching the tab
 * row for row. One test removes a beneficiary's profile link. Another switches a permission off
 * through a system property and enables hiding for a payment type. Stored rows change only within
 * the fresh program each test starts.
 */
package za.co.sb.payments.client.beneficiaries.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.last;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.press;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.rows;
import static za.co.sb.payments.client.beneficiaries.view.CVAAuditTrailPanelTest.openDetails;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.report.ReportPrinter;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

class PaymentHistoryPanelTest {

    private MainWindow window;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
    }

    @AfterEach
    void stop() {
        // The permission is a JVM-wide system property. It must be cleared here, or it would stay
        // off for every later test in the same run.
        System.clearProperty("permission.ViewBeneficiaryDetails");
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    @Test
    void showsThePaymentsOfTheBeneficiary() {
        PaymentHistoryPanel history = openDetails(window, 0).getPaymentHistoryPanel();
        SBAbstractTable3 table = history.getHistoryTable().getSBAbstractTable3();
        // The first beneficiary has six payments. The last, at index 5, is transaction 7102 for
        // 2500.00 with status PR.
        assertEquals(6, table.getRowCount());
        assertEquals("7102", table.getDataForRow(5).getValue("TransactionId"));
        assertEquals("2500.00", table.getDataForRow(5).getValue("Amount"));
        assertEquals("PR", table.getDataForRow(5).getValue("Status"));
        // The history label stays hidden while payments are listed.
        assertFalse(history.getBeneficiaryHistoryLabel().isVisible());

        // Pressing print hands a report to ReportPrinter, and the latest printed one is checked.
        // It holds the same six rows in the same order as the tab.
        press(history, "INIprint");
        ReportPrinter.PrintedReport report = last(ReportPrinter.getPrinted());
        assertEquals("BeneficiaryPaymentHistory", report.getName());
        assertEquals(6, report.getRows().size());
        assertEquals("7102", report.getRows().get(5).get("TransactionId"));
    }

    @Test
    void showsNoPaymentsOfAPaymentTypeTheUserMayNotUse() {
        // Removing the link between beneficiary 5002 and profile 301 takes away that payment type
        // from the user. The second beneficiary's history then lists nothing and shows the label
        // instead.
        rows("beneficiaryprofiles").removeIf(link -> "5002".equals(link.get("beneficiaryKey"))
                && "301".equals(link.get("profileKey")));
        PaymentHistoryPanel history = openDetails(window, 1).getPaymentHistoryPanel();
        assertEquals(0, history.getHistoryTable().getSBAbstractTable3().getRowCount());
        assertTrue(history.getBeneficiaryHistoryLabel().isVisible());

        press(history, "INIprint");
        ReportPrinter.PrintedReport report = last(ReportPrinter.getPrinted());
        assertEquals("BeneficiaryPaymentHistory", report.getName());
        // An empty tab still prints a report under the same name, with zero rows.
        assertEquals(0, report.getRows().size());
    }

    @Test
    void printsAHiddenBeneficiarysPaymentBlankAsTheTabShowsIt() {
        // With the details permission off and hiding enabled for payment type 301, row 5 loses its
        // Amount value while row 2 keeps 500.00. So only that payment type's rows are blanked.
        System.setProperty("permission.ViewBeneficiaryDetails", "off");
        rows("paytypesettings").stream().filter(type -> "301".equals(type.get("paymentTypeKey")))
                .forEach(type -> type.put("hideBeneficiaryEnabled", "true"));
        PaymentHistoryPanel history = openDetails(window, 0).getPaymentHistoryPanel();
        SBAbstractTable3 table = history.getHistoryTable().getSBAbstractTable3();
        assertFalse(table.getDataForRow(5).hasValueKey("Amount"));
        assertEquals("500.00", table.getDataForRow(2).getValue("Amount"));

        press(history, "INIprint");
        ReportPrinter.PrintedReport report = last(ReportPrinter.getPrinted());
        assertEquals(6, report.getRows().size());
        // Printed row 5 lacks both Amount and TransactionId, matching the blank row on the tab.
        // Row 2 prints its amount as usual.
        assertFalse(report.getRows().get(5).containsKey("Amount") || report.getRows().get(5).containsKey("TransactionId"));
        assertEquals("500.00", report.getRows().get(2).get("Amount"));
    }
}
