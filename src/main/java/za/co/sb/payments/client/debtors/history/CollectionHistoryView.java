/*
 * A flow screen that shows the collection history for a query set beforehand.
 * setHistoryListQueryTO must be called before fetchInitializationData, which sends that query to
 * the flow controller under HISTORY_FLOW. The result goes to setInitializationDataOnScreen, which
 * builds a new CollectionHistoryTreeTable and swaps it into the scroll pane that
 * initializeAndLayoutComponents laid out once.
 */
package za.co.sb.payments.client.debtors.history;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.payments.client.debtors.history.treetable.CollectionHistoryTreeTable;
import za.co.sb.payments.debtorservice.to.DebtorCollectionHistoryRootTO;
import za.co.sb.payments.debtorservice.to.DebtorCollectionHistoryRootToList;
import za.co.sb.payments.debtorservice.to.DebtorHistoryListQueryTO;

/**
 * The collection history of the debtors picked in the debtor list, as the server gives it: a tree
 * of the total of debtors, each debtor, and under it the table of its collections.
 */
public class CollectionHistoryView extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    /** The flow that gives the debtors' collections. */
    public static final String HISTORY_FLOW = "fetchDebtorCollectionHistory";

    /**
     * Passed to the tree as its schema location, which names the layout of the collection tables.
     */
    private static final String TABLE_DESCRIPTOR = "pay_debtorCollectionHistoryTable.xml";

    private DebtorHistoryListQueryTO historyListQueryTO;
    private CollectionHistoryTreeTable tree;
    /**
     * Created once, so each new tree only replaces the viewport's view and leaves the layout
     * alone.
     */
    private final JScrollPane treeScroll = new JScrollPane();

    public void setHistoryListQueryTO(DebtorHistoryListQueryTO historyListQueryTO) {
        this.historyListQueryTO = historyListQueryTO;
    }

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        add(treeScroll, BorderLayout.CENTER);
        SBPanel buttons = new SBPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new SBNavButton("Back", "INIback"));
        add(buttons, BorderLayout.SOUTH);
    }

    @Override
    public Object fetchInitializationData() {
        return FlowFactory.getInstance().getFlowController().getTO(HISTORY_FLOW, historyListQueryTO);
    }

    /** The tree: the list at the root, a debtor a branch, its collections the branch's one leaf. */
    @Override
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        // The fetch result must be a DebtorCollectionHistoryRootToList. An empty list gives a tree
        // that holds only the root.
        DebtorCollectionHistoryRootToList history = (DebtorCollectionHistoryRootToList) dataFromFetch;
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(history);
        for (DebtorCollectionHistoryRootTO debtor : history.getList()) {
            DefaultMutableTreeNode branch = new DefaultMutableTreeNode(debtor);
            branch.add(new DefaultMutableTreeNode(debtor.getCollections()));
            root.add(branch);
        }
        tree = new CollectionHistoryTreeTable(root, TABLE_DESCRIPTOR);
        treeScroll.setViewportView(tree);
        // getRowCount is read again on each pass, so rows that appear on expanding are visited
        // too. With two debtors, expanding the first shows its collections below it and pushes the
        // second one row down, where the loop still reaches it.
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
    }

    public CollectionHistoryTreeTable getTree() {
        return tree;
    }
}
