/*
 * A JTree whose row heights come from the renderer and are measured again whenever its parent is
 * resized. addNotify hooks the resize listener to the parent and removeNotify unhooks it. The
 * listener marks every node changed, so each row is drawn again against getParentSize.
 */
package za.co.sb.payments.client.debtors.history.treetable;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * A tree of debtors' collection histories whose rows are drawn by CollectionHistoryTreeCellRenderer:
 * the total of debtors, a strip a debtor, and a table of the debtor's collections laid out by the
 * table descriptor the tree names. Each row is as high as what it draws, and as wide as the
 * component holding the tree allows; the rows are measured again when that component is resized.
 */
public class CollectionHistoryTreeTable extends JTree {

    private static final long serialVersionUID = 1L;

    private final String schemaLocation;

    private final ComponentAdapter parentResized = new ComponentAdapter() {
        @Override
        public void componentResized(ComponentEvent e) {
            measureRows();
        }
    };

    public CollectionHistoryTreeTable(DefaultMutableTreeNode root, String schemaLocation) {
        super(root);
        this.schemaLocation = schemaLocation;
        // A row height of zero makes JTree ask the renderer for each row's own height.
        setRowHeight(0);
        setCellRenderer(new CollectionHistoryTreeCellRenderer());
    }

    /** The table descriptor of the collection tables. */
    public String getSchemaLocation() {
        return schemaLocation;
    }

    /** The size of the component that holds the tree. */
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
        // Removed before super.removeNotify, while the parent is still known.
        getParent().removeComponentListener(parentResized);
        super.removeNotify();
    }

    private void measureRows() {
        // The JTree(TreeNode) constructor builds a DefaultTreeModel, so the casts hold. Calling
        // nodeChanged on every node, breadth first from the root, drops each cached row size.
        DefaultTreeModel model = (DefaultTreeModel) getModel();
        Enumeration<TreeNode> nodes = ((DefaultMutableTreeNode) model.getRoot()).breadthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            model.nodeChanged(nodes.nextElement());
        }
    }
}
