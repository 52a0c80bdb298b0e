/*
 * Tests the beneficiaries list screen opened from the menu. The tests cover the rows and columns
 * it shows and searches by name, payment category, code range and status. They also cover printing
 * audit trails for a selection of beneficiaries, with the audit row that printing records.
 * Finally, they check that the payment history opened for selected beneficiaries matches both the
 * payment history menu and each beneficiary's own history tab.
 */
package za.co.sb.payments.client.beneficiaries.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.button;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.press;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.last;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.rows;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.select;
import static za.co.sb.payments.client.beneficiaries.view.CVAAuditTrailPanelTest.openDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.report.ReportPrinter;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.lazyloading.SBLazyTable;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.beneficiary.to.BeneficiaryQueryPerfTO;
import za.co.sb.payments.client.transactionsreports.history.view.PaymentHistoryHost;
import za.co.sb.payments.instructionservice.to.PaymentTransactionHistoryListTO;
import za.co.sb.payments.instructionservice.to.PaymentTransactionHistoryRootTO;
import za.co.sb.payments.instructionservice.to.PaymentTransactionHistoryTO;

class CounterPartiesSearchListViewTest {

    private MainWindow window;
    private CounterPartiesSearchListView view;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
        view = openFromMenu(window, "INIbeneficiaries");
    }

    @AfterEach
    void stop() {
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    private SBLazyTable table() {
        return view.getScrollableTable().getTable();
    }

    /**
     * Reads the code of every row the table has loaded, in display order.
     */
    private List<String> codes() {
        List<String> codes = new ArrayList<>();
        for (int row = 0; row < table().getRowCount(); row++) {
            codes.add(table().getDataForRow(row).getValue("BeneficiaryCode"));
        }
        return codes;
    }

    /**
     * The search fields are filled and Search is clicked in one block, so the search reads the new
     * values. Fields keep their values between searches unless a fill block clears them.
     */
    private void search(Runnable fill) {
        onEdt(() -> {
            fill.run();
            view.getSearchPnl().getSearchBtn().doClick();
            return null;
        });
    }

    @Test
    void listsTheCustomersBeneficiariesAndSearchesThem() {
        assertEquals(List.of("BEN001", "BEN002", "BEN003", "BEN004", "BEN005", "BEN006"), codes());
        assertEquals("Company", table().getDataForRow(3).getValue("paymentCategory"));
        // Row 3, BEN004, is a company beneficiary and shows an empty bank name, not a missing
        // value.
        assertEquals("", table().getDataForRow(3).getValue("BankName"));
        assertEquals("PAY_INIviewDetails", table().getDataForRow(0).getValue("PayAlert"));
        assertTrue(table().isColumnVisible("PayAlert") && !table().isColumnVisible("SortCode"));

        // The name is padded with spaces, yet BEN004 is still found, so the surrounding spaces
        // must not stop the match.
        search(() -> view.getSearchPnl().getBeneficiaryNameTxtField().setText(" city "));
        assertEquals(List.of("BEN004"), codes());

        search(() -> {
            // The name field is cleared first, since it still holds " city " from the previous
            // search.
            view.getSearchPnl().getBeneficiaryNameTxtField().setText("");
            view.getSearchPnl().getPaymentCategoryCmbox().setSelectedIndex(2);
        });
        assertEquals(List.of("BEN004", "BEN006"), codes());

        search(() -> {
            // Index -1 clears the category. The code range BEN002 to BEN004 includes both ends and
            // gives three codes.
            view.getSearchPnl().getPaymentCategoryCmbox().setSelectedIndex(-1);
            view.getSearchPnl().getFromCodeTxtField().setText("BEN002");
            view.getSearchPnl().getToCodeTxtField().setText("BEN004");
            view.getSearchPnl().getBenificiaryStatusCmbox().setSelectedIndex(0);
        });
        assertEquals(List.of("BEN002", "BEN003", "BEN004"), codes());
        assertEquals("001-Cheque", table().getDataForRow(0).getValue("AccountType"));

        // Here the range and status from the previous search are still set. No rows match, and a
        // single information message says so.
        search(() -> view.getSearchPnl().getBeneficiaryNameTxtField().setText("nobody"));
        assertEquals(0, table().getRowCount());
        assertEquals(List.of(new SBMessage(SBMessage.INFORMATION, "gMSGnoMatchingResults")), view.getMessages());
    }

    @Test
    void searchesTheDomesticBeneficiariesByTheirClassification() {
        search(() -> view.getSearchPnl().getPaymentCategoryCmbox().setSelectedIndex(0));
        assertEquals(List.of("BEN001", "BEN002"), codes());
        // Category index 0 is sent to the query as "domestic" and gives BEN001 and BEN002.
        assertEquals("domestic", ((BeneficiaryQueryPerfTO) view.getListTransfertObjectForPagingTable()).getPaymentCategory());
    }

    @Test
    void printsTheAuditTrailOfTheSelectedBeneficiariesAndRecordsIt() {
        // Print stays disabled until rows are selected.
        assertFalse(onEdt(() -> button(view, "INIprint").isEnabled()));
        // Rows 3 to 5 hold BEN004 to BEN006, so the report is expected to list their keys 5004,
        // 5005 and 5006, one row each.
        select(table(), 3, 5);
        assertTrue(onEdt(() -> button(view, "INIprint").isEnabled()));
        fire("Print");

        ReportPrinter.PrintedReport report = last(ReportPrinter.getPrinted());
        assertEquals("BeneficiaryAuditTrails", report.getName());
        assertEquals(List.of(Map.of("Value", "5004"), Map.of("Value", "5005"), Map.of("Value", "5006")), report.getRows());
        List<Map<String, String>> audit = rows("beneficiaryprintaudit");
        // Printing records one audit row with its message category and the logged-in user's name.
        assertEquals("Audit Trail", last(audit).get("entityName"));
        assertEquals("1800019", last(audit).get("msgCategory"));
        assertEquals("tmokoena", last(audit).get("userName"));
    }

    /** The history the screen shows: a beneficiary a root, with its payments. */
    private static List<PaymentTransactionHistoryRootTO> history(PaymentHistoryHost host) {
        // The root's user object is read inside the block and returned; only the list inside it is
        // taken afterwards.
        return ((PaymentTransactionHistoryListTO) onEdt(
                () -> ((DefaultMutableTreeNode) host.getTree().getModel().getRoot()).getUserObject())).getList();
    }

    /**
     * Transaction ids in the order the history lists them.
     */
    private static List<String> transactions(PaymentTransactionHistoryRootTO beneficiary) {
        return beneficiary.getPaymentTransactionHistoryList().stream().map(PaymentTransactionHistoryTO::getTransactionId)
                .collect(Collectors.toList());
    }

    @Test
    void showsThePaymentHistoryOfTheSelectedBeneficiariesAsThePaymentsMenuAndTheirDetailsDo() {
        // All six rows are selected, so one history root is expected for each beneficiary, in
        // table order. BEN006 has no payments.
        select(table(), 0, 5);
        press(view, "PAY_INIHistory");
        List<PaymentTransactionHistoryRootTO> shown = history((PaymentHistoryHost) flow().getCurrentScreen());
        assertEquals(List.of("BEN001", "BEN002", "BEN003", "BEN004", "BEN005", "BEN006"), shown.stream()
                .map(PaymentTransactionHistoryRootTO::getBeneficiaryCode).collect(Collectors.toList()));
        assertEquals(List.of("8301", "8304", "8305", "8308", "7101", "7102"), transactions(shown.get(0)));
        assertEquals(List.of("8302", "8303", "8307"), transactions(shown.get(1)));
        assertEquals(List.of(), transactions(shown.get(5)));

        // Collectors.toMap fails on a repeated key, so the menu history must hold each beneficiary
        // code once.
        Map<String, List<String>> fromMenu = history(openFromMenu(window, "PAY_INIpaymentHistory")).stream()
                .collect(Collectors.toMap(PaymentTransactionHistoryRootTO::getBeneficiaryCode, b -> transactions(b)));
        for (int row = 0; row < shown.size(); row++) {
            List<String> listed = transactions(shown.get(row));
            // A beneficiary missing from the menu history counts as having no payments, as BEN006
            // has none.
            assertEquals(fromMenu.getOrDefault(shown.get(row).getBeneficiaryCode(), List.of()), listed);
            // Each beneficiary's details, opened by row, must list the same transactions in the
            // same order in its payment history tab.
            SBAbstractTable3 tab = openDetails(window, row).getPaymentHistoryPanel().getHistoryTable()
                    .getSBAbstractTable3();
            List<String> inTab = new ArrayList<>();
            for (int payment = 0; payment < tab.getRowCount(); payment++) {
                inTab.add(tab.getDataForRow(payment).getValue("TransactionId"));
            }
            assertEquals(listed, inTab);
        }
    }
}
