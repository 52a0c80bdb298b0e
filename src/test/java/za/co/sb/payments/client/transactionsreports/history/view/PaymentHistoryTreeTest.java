/*
 * Opens the payment history tree and reads what its renderer draws, row by row. Row 0 is a total;
 * after it each beneficiary takes two rows, a header with name and code and then a row whose drawn
 * component holds a table of that beneficiary's payments. labels walks the drawn component for
 * label texts and payments reads the rows of the table inside it. The second test turns a
 * permission off and marks payment type 303 as hiding beneficiaries, then reopens the screen so
 * the tree is drawn under those settings. Teardown clears the property so later tests see the
 * default.
 */
package za.co.sb.payments.client.transactionsreports.history.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.rows;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.instructions.view.ExportScreens;
import za.co.sb.payments.client.transactionsreports.history.view.treetable.PaymentHistoryTreeTable;

/** The customer's payment history from the server, a row a beneficiary and a table of its payments. */
class PaymentHistoryTreeTest {

    /**
     * System property read as the permission; one test sets it to "off" and stop clears it.
     */
    private static final String VIEW_DETAILS = "permission.ViewBeneficiaryDetails";

    private MainWindow window;
    private PaymentHistoryTreeTable tree;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
        PaymentHistoryHost host = openFromMenu(window, "PAY_INIpaymentHistory");
        tree = host.getTree();
    }

    @AfterEach
    void stop() {
        System.clearProperty(VIEW_DETAILS);
        ExportScreens.closeAll();
    }

    /** What the tree's renderer draws for the row. */
    private Component row(int row) {
        // Runs on the event thread since it touches the tree; the node is drawn unselected,
        // expanded, without focus, and as a leaf only when the node is one.
        return onEdt(() -> {
            TreeNode node = (TreeNode) tree.getPathForRow(row).getLastPathComponent();
            return tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, true, node.isLeaf(), row,
                    false);
        });
    }

    /**
     * Depth first: a JLabel is itself a Container, so its text is added before any children, and
     * the list keeps component order, which the assertions depend on.
     */
    private static List<String> labels(Component drawn) {
        List<String> texts = new ArrayList<>();
        if (drawn instanceof JLabel) {
            texts.add(((JLabel) drawn).getText());
        }
        if (drawn instanceof Container) {
            for (Component child : ((Container) drawn).getComponents()) {
                texts.addAll(labels(child));
            }
        }
        return texts;
    }

    private static List<Data> payments(Component drawn) {
        // Takes the first SBTable3 under the drawn component and reads each row's data in table
        // order.
        SBTable3 table = ExportScreens.find(drawn, SBTable3.class, t -> true);
        List<Data> rows = new ArrayList<>();
        for (int i = 0; i < table.getRowCount(); i++) {
            rows.add(table.getDataForRow(i));
        }
        return rows;
    }

    @Test
    void showsEachBeneficiaryOfTheCustomerWithThePaymentsMadeToIt() {
        // One total row plus five beneficiaries at two rows each gives 11.
        assertEquals(11, (int) onEdt(tree::getRowCount));
        assertEquals(List.of("PAY_INITotalBeneficiaries: 5"), labels(row(0)));
        assertEquals(List.of("PAY_INIbeneficiaryNameExample: Khumalo Plumbing", "PAY_INIBeneficiaryCode: BEN001"),
                labels(row(1)));
        List<Data> payments = payments(row(2));
        assertEquals(6, payments.size());
        assertEquals("8203", payments.get(1).getValue("PaymentId"));
        assertEquals("8304", payments.get(1).getValue("TransactionId"));
        assertEquals("980.00", payments.get(1).getValue("Amount"));
        assertEquals("CR", payments.get(1).getValue("Status"));
        assertEquals(List.of("PAY_INIbeneficiaryNameExample: Priya Naidoo", "PAY_INIBeneficiaryCode: BEN002"),
                labels(row(3)));
        // Row 4 is the payments table of the second beneficiary.
        assertEquals("750.00", payments(row(4)).get(2).getValue("Amount"));
    }

    @Test
    void hidesTheDetailsOfHiddenBeneficiariesFromUsersWhoMayNotViewThem() {
        System.setProperty(VIEW_DETAILS, "off");
        // The settings rows are edited in place before the screen is reopened, so the reopened
        // tree sees type 303 with hiding enabled.
        rows("paytypesettings").stream().filter(type -> "303".equals(type.get("paymentTypeKey")))
                .forEach(type -> type.put("hideBeneficiaryEnabled", "true"));
        tree = ((PaymentHistoryHost) openFromMenu(window, "PAY_INIpaymentHistory")).getTree();
        // The hidden beneficiary keeps its labels with empty values and gains a notice label.
        assertEquals(List.of("PAY_INIbeneficiaryNameExample: ", "PAY_INIBeneficiaryCode: ",
                "Beneficiary details are not available due to access permission"), labels(row(1)));
        List<Data> payments = payments(row(2));
        // Within one table only the hidden payment loses its Amount key; the others keep it.
        assertFalse(payments.get(2).hasValueKey("Amount"));
        assertEquals("2700.00", payments.get(0).getValue("Amount"));
        assertEquals("1500.00", payments(row(4)).get(0).getValue("Amount"));
    }
}
