/*
 * Opens the collection type list and reaches the details of its second row, either by selecting it
 * and firing the action or by a double click. It then checks what the details tabs and the list
 * show. The second test builds raw mouse events on a table cell. It then closes the details window
 * by sending it a window-closing event and expects the list to come back with all its rows.
 */
package za.co.sb.payments.client.paymenttypes.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.paymenttypes.ComponentFinder.find;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

class CollectionTypeDetailsHostTest {

    private MainWindow window;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
    }

    @AfterEach
    void stop() {
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    @Test
    void aCollectionTypesStatementReferenceAndUnpaidOptionsShowInItsTabs() {
        CollectionTypeListScreen list = openFromMenu(window, "PAY_INIcollectionTypes");
        onEdt(() -> {
            // The details action works on the selected row, here the second one, whose key the
            // list then reports as 802.
            list.getCollectionTypeTable().getSBTable3().setRowSelectionInterval(1, 1);
            return null;
        });
        fire("showCollectionTypeDetails");
        assertEquals(802L, list.getEntityKey());
        CollectionTypeDetailsHost host = (CollectionTypeDetailsHost) flow().getCurrentScreen();

        SBTable3 references = find(host, CollectionStatementReferencePanel.class).getStatementReferenceTbl();
        assertEquals(1, references.getRowCount());
        assertEquals("Variable", references.getDataForRow(0).getValue("StatementReferenceType"));
        assertEquals("PAY_INIpostingBulk", references.getDataForRow(0).getValue("PostingOptions"));
        assertEquals("ACME SUBS", references.getDataForRow(0).getValue("StatementReference"));

        // The unpaid processing options sit in their own panel of the same host, found by type and
        // read through its abstract table.
        SBAbstractTable3 unpaids = find(host, UnpaidProcessingOptionPanelView.class).getTable().getSBAbstractTable3();
        assertEquals(1, unpaids.getRowCount());
        assertEquals("Return to debtor", unpaids.getDataForRow(0).getValue("ProcessingOption"));
    }

    @Test
    void closingTheDetailsShowsTheListAgain() {
        CollectionTypeListScreen list = openFromMenu(window, "PAY_INIcollectionTypes");
        SBTable3 table = list.getCollectionTypeTable().getSBTable3();
        onEdt(() -> {
            // A press and then a click are sent, each with a click count of 2, so the table sees a
            // double click on the cell.
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_CLICKED}) {
                // The cell bounds of row 1, column 1 are taken for each event, and the event is
                // aimed one pixel inside so it lands within the cell.
                Rectangle cell = table.getCellRect(1, 1, true);
                table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                        cell.x + 1, cell.y + 1, 2, false, MouseEvent.BUTTON1));
            }
            return null;
        });
        CollectionTypeDetailsHost host = (CollectionTypeDetailsHost) flow().getCurrentScreen();
        assertEquals(802L, list.getEntityKey());

        onEdt(() -> {
            Window popup = SwingUtilities.getWindowAncestor(host);
            // Closing goes through a WINDOW_CLOSING event on the window holding the host, the same
            // event a window's close button produces, rather than a direct dispose.
            popup.dispatchEvent(new WindowEvent(popup, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        assertSame(list, flow().getCurrentScreen());
        // Both the table view and its model hold three rows, so the list is not left filtered or
        // emptied after the details close.
        assertEquals(3, table.getRowCount());
        assertEquals(3, table.getTableModel().getRowCount());
        assertEquals("Monthly debit orders", table.getDataForRow(0).getValue("CollectionTypeName"));
    }
}
