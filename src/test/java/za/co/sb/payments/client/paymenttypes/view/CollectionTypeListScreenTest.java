package za.co.sb.payments.client.paymenttypes.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.paymenttypes.ComponentFinder.button;
import static za.co.sb.payments.client.paymenttypes.ComponentFinder.find;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

class CollectionTypeListScreenTest {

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
    void listsFiltersResetsAndPrintsTheCustomersCollectionTypes() {
        CollectionTypeListScreen screen = openFromMenu(window, "PAY_INIcollectionTypes");
        SBTable3 table = screen.getCollectionTypeTable().getSBTable3();
        SBTextField name = find(screen.setupSearchPanel(), SBTextField.class);
        SBJComboBox agreements = find(screen.setupSearchPanel(), SBJComboBox.class);
        assertEquals(3, table.getRowCount());
        assertTrue(table.isColumnVisible("DefaultCustomerHostToHost") && !table.isColumnVisible("CollectionTypeKey"));
        assertEquals(3, agreements.getItemCount());

        onEdt(() -> {
            name.setText("debit");
            agreements.setSelectedIndex(1);
            button(screen, "INIsearch").doClick();
            return null;
        });
        assertEquals(1, table.getRowCount());
        assertEquals("Monthly debit orders", table.getDataForRow(0).getValue("CollectionTypeName"));

        onEdt(() -> {
            name.setText("premiums");
            button(screen, "INIsearch").doClick();
            return null;
        });
        assertEquals(0, table.getRowCount());
        assertEquals(new SBMessage(SBMessage.INFORMATION, "gMSGnoMatchingResults"), screen.getMessages().get(0));

        onEdt(() -> {
            button(screen, "INIreset").doClick();
            return null;
        });
        assertEquals(3, table.getRowCount());
        assertEquals("", name.getText());

        fire("Print");
        assertEquals("SBZAZAJJ", screen.getCollectionTypesListTO().getBicCodeforPrint());
    }
}
