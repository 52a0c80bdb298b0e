/*
 * A JTree whose rows are sized by the renderer and follow the width of the tree's parent. A row
 * height of 0 leaves each row's height to the renderer. A listener, attached to the parent while
 * the tree is displayable, makes the rows be measured again whenever the parent is resized.
 */
package za.co.sb.payments.client.transactionsreports.history.view.treetable;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreeNode;

/**
 * A tree of a customer's payment history, drawn by PaymentHistoryTreeCellRenderer: each row as
 * high as the renderer draws it and as wide as the tree's parent allows, the payments of a
 * beneficiary in a table of the descriptor given.
 */
public class PaymentHistoryTreeTable extends JTree {

    private static final long serialVersionUID = 1L;

    private final String schemaLocation;

    /** Sizes the rows again when the parent is resized. */
    private final ComponentAdapter parentResized = new ComponentAdapter() {
        @Override
        public void componentResized(ComponentEvent e) {
            if (getUI() instanceof BasicTreeUI) {
                BasicTreeUI ui = (BasicTreeUI) getUI();
                // Setting the indent to its current value makes BasicTreeUI drop its cached row
                // sizes and lay out again, so the renderer is asked anew for each row at the
                // parent's new size. Other UIs are left alone.
                ui.setLeftChildIndent(ui.getLeftChildIndent());
            }
        }
    };

    public PaymentHistoryTreeTable(TreeNode root, String schemaLocation) {
        super(root);
        this.schemaLocation = schemaLocation;
        setRowHeight(0);
        setCellRenderer(new PaymentHistoryTreeCellRenderer());
    }

    /** The class path location of the table descriptor of a beneficiary's payments. */
    public String getSchemaLocation() {
        return schemaLocation;
    }

    /** The size of the tree's parent, whose width the rows take. */
    public Dimension getParentSize() {
        return getParent().getSize();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        getParent().addComponentListener(parentResized);
    }

    @Override
    public void removeNotify() {
        getParent().removeComponentListener(parentResized);
        super.removeNotify();
    }
}
