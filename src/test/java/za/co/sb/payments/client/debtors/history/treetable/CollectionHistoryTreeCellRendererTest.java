/*
 * Opens the collection history for DEB003, DEB001 and DEB002 and checks what the tree's cell
 * renderer draws for each row. The row helper asks the renderer for the component of a visible
 * row, passing the node and whether the model treats it as a leaf. labels collects that
 * component's JLabel texts. Row 0 is the total; then, for each debtor in name order, a header row
 * is followed by a row holding its collections table, and a debtor with no collections gets a row
 * without a table.
 */
package za.co.sb.payments.client.debtors.history.treetable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.debtors.DebtorsTestSupport.all;
import static za.co.sb.payments.client.debtors.DebtorsTestSupport.column;
import static za.co.sb.payments.client.debtors.DebtorsTestSupport.find;
import static za.co.sb.payments.client.debtors.DebtorsTestSupport.select;

import java.awt.Component;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.debtors.history.CollectionHistoryView;
import za.co.sb.payments.client.debtors.view.DebtorsSearchListView;

/** The rows of the collection history tree of the debtors selected in the list. */
class CollectionHistoryTreeCellRendererTest {

    /**
     * Set inside the test rather than in a BeforeEach, so stop depends on the test having started
     * the program.
     */
    private MainWindow window;

    @AfterEach
    void stop() {
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    @Test
    void drawsTheTotalEachDebtorAndItsCollections() {
        window = ClientTestSupport.startProgram();
        DebtorsSearchListView list = openFromMenu(window, "PAY_INIdebtors");
        // The debtors are selected out of name order, yet the tree lists Jabu, Naledi and then
        // Petrus.
        select(find(list, SBAbstractTable3.class), "ReferenceIDX", "DEB003", "DEB001", "DEB002");
        fire("History");
        CollectionHistoryTreeTable tree = ((CollectionHistoryView) flow().getCurrentScreen()).getTree();

        assertEquals(List.of("PAY_INItotalDebtors: 3"), labels(tree, 0));
        assertEquals(List.of("PAY_INIdebtorName: Jabu Dlamini", "PAY_INIdebtorCode: DEB001"), labels(tree, 1));
        SBTable3 collections = find(row(tree, 2), SBTable3.class);
        // Collections are listed with the newest reference first.
        assertEquals(List.of("COL-2024-0301", "COL-2024-0201", "COL-2024-0101"), column(collections, "InstructionReference"));
        assertEquals(List.of("Paid", "Unpaid", "Paid"), column(collections, "Status"));
        assertEquals(List.of("COL-2024-0102"), column(find(row(tree, 4), SBTable3.class), "InstructionReference"));
        assertEquals(List.of("PAY_INIdebtorName: Petrus van Wyk", "PAY_INIdebtorCode: DEB003"), labels(tree, 5));
        // DEB003 has no collections, so its row holds no SBTable3 at all.
        assertTrue(all(row(tree, 6), SBTable3.class).isEmpty());
        // laid out in the main window, a row takes the width the tree's holder gives it
        onEdt(() -> {
            window.validate();
            return null;
        });
        // 500 is only a lower bound, read after validate so the row's bounds reflect layout in the
        // main window.
        assertTrue(onEdt(() -> tree.getRowBounds(2).width) > 500);

        fire("Back");
        assertSame(list, flow().getCurrentScreen());
    }

    /**
     * Renders the row as not selected, expanded and without focus; getPathForRow returns null for
     * a row outside the visible range, which would fail here.
     */
    private static Component row(CollectionHistoryTreeTable tree, int row) {
        return onEdt(() -> {
            TreePath path = tree.getPathForRow(row);
            return tree.getCellRenderer().getTreeCellRendererComponent(tree, path.getLastPathComponent(), false, true,
                    tree.getModel().isLeaf(path.getLastPathComponent()), row, false);
        });
    }

    private static List<String> labels(CollectionHistoryTreeTable tree, int row) {
        // Label texts in component-tree order, taken from the renderer component just built for
        // that row.
        return all(row(tree, row), JLabel.class).stream().map(JLabel::getText).collect(Collectors.toList());
    }
}
