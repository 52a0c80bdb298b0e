/*
 * Builds the payment history screen in three steps. The query set by
 * setPaymentTransactionsHistoryListQueryTO is sent to the fetchPaymentTransactionHistory flow, and
 * the list that comes back is turned into a node tree. That tree is shown, fully expanded, in a
 * PaymentHistoryTreeTable inside a scroll pane. The query must be set before
 * fetchInitializationData runs, since that method passes the field as it stands. The tree field
 * stays null until setInitializationDataOnScreen has run, so getTree answers null before then.
 */
package za.co.sb.payments.client.transactionsreports.history.view;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.payments.client.transactionsreports.history.view.treetable.PaymentHistoryTreeTable;
import za.co.sb.payments.instructionservice.to.PaymentTransactionHistoryListTO;
import za.co.sb.payments.instructionservice.to.PaymentTransactionHistoryRootTO;
import za.co.sb.payments.instructionservice.to.PaymentTransactionsHistoryListQueryTO;

/**
 * Shows the signed-in customer's payment history, or that of the beneficiaries picked in the
 * beneficiary list (its History), as the server gives it, in a payment history tree: the number of
 * beneficiaries, then each beneficiary with the table of its payments.
 */
public class PaymentHistoryHost extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    private static final String SCHEMA_LOCATION = "pay_paymentHistoryTreeTable.xml";

    private PaymentHistoryTreeTable tree;
    private PaymentTransactionsHistoryListQueryTO historyListQueryTO;

    public void setPaymentTransactionsHistoryListQueryTO(PaymentTransactionsHistoryListQueryTO historyListQueryTO) {
        this.historyListQueryTO = historyListQueryTO;
    }

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
    }

    @Override
    public Object fetchInitializationData() {
        return FlowFactory.getInstance().getFlowController().getTO("fetchPaymentTransactionHistory", historyListQueryTO);
    }

    @Override
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        // The tree has three levels: the root holds the whole list, each beneficiary node holds
        // its beneficiary, and that node's single child holds the beneficiary's payment list. Two
        // beneficiaries therefore give five nodes.
        PaymentTransactionHistoryListTO history = (PaymentTransactionHistoryListTO) dataFromFetch;
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(history);
        for (PaymentTransactionHistoryRootTO beneficiary : history.getList()) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(beneficiary);
            node.add(new DefaultMutableTreeNode(beneficiary.getPaymentTransactionHistoryList()));
            root.add(node);
        }
        tree = new PaymentHistoryTreeTable(root, SCHEMA_LOCATION);
        // getRowCount is read on every pass, so rows that an expansion makes visible are visited
        // too and every level ends expanded. For example, root and two beneficiaries fill rows 0
        // to 2; expanding row 1 puts its payments at row 2, the count becomes 4, and the loop goes
        // on to them.
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    public PaymentHistoryTreeTable getTree() {
        return tree;
    }
}
