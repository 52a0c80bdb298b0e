package za.co.sb.payments.client.debtors.history.treetable;

import java.awt.Dimension;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree of debtors' collection histories whose rows are drawn by CollectionHistoryTreeCellRenderer:
 * the total of debtors, a strip a debtor, and a table of the debtor's collections laid out by the
 * table descriptor the tree names. Each row is as high as what it draws.
 */
public class CollectionHistoryTreeTable extends JTree {

    private static final long serialVersionUID = 1L;

    private final String schemaLocation;

    public CollectionHistoryTreeTable(DefaultMutableTreeNode root, String schemaLocation) {
        super(root);
        this.schemaLocation = schemaLocation;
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
}
