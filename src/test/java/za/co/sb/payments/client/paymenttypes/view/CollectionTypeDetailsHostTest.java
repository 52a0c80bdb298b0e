package za.co.sb.payments.client.paymenttypes.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.paymenttypes.ComponentFinder.find;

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

        SBAbstractTable3 unpaids = find(host, UnpaidProcessingOptionPanelView.class).getTable().getSBAbstractTable3();
        assertEquals(1, unpaids.getRowCount());
        assertEquals("Return to debtor", unpaids.getDataForRow(0).getValue("ProcessingOption"));
    }
}
