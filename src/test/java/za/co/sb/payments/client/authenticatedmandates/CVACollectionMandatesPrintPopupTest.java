/*
 * Opens the mandates host, views a mandate or an instruction, and fires print twice: the first
 * opens the print popup and the second prints from it. The test then checks the last report that
 * ReportPrinter recorded. Coded fields such as frequency reach the report as display texts, while
 * the viewed mandate still holds the code. The mandate test also changes the popup's sort options
 * and checks that reset puts them back and that cancel returns to the view.
 */
package za.co.sb.payments.client.authenticatedmandates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.authenticatedmandates.MandateScreens.choose;

import java.awt.Window;
import java.util.List;
import java.util.Map;


import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.button.SBRadioButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.report.ReportPrinter;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.paymenttypes.ComponentFinder;

/** A mandate, or a mandate instruction, is printed with its codes as texts. */
class CVACollectionMandatesPrintPopupTest {

    private MainWindow window;
    private MandatesHost host;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
        host = openFromMenu(window, "INImandates");
    }

    @AfterEach
    void stop() {
        // Every open window, the popup and the main window included, is disposed on the event
        // thread so that none carries over into the next test.
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    @Test
    void aMandateIsPrintedWithItsTextsAndThePopupResetsItsOptions() {
        choose(host.getMandateCombo(), "MREF0000000101 - GYM-1001 - Active");
        fire("viewMandate");
        MandatesView view = (MandatesView) flow().getCurrentScreen();
        fire("print");
        CVACollectionMandatesPrintPopup popup = (CVACollectionMandatesPrintPopup) flow().getCurrentScreen();
        // This second print is the popup's own action; the first one, fired on the view, only
        // opened the popup.
        fire("print");
        Map<String, String> printed = lastPrinted("MandateDetails");
        assertEquals("MREF0000000101", printed.get("MandateReferenceNumber"));
        assertEquals("REAL TIME", printed.get("AuthenticationType"));
        assertEquals("Active", printed.get("Status"));
        assertEquals("INIidentityNumber", printed.get("DebtorIdentificationType"));
        assertEquals("INImonthly", printed.get("Frequency"));
        assertEquals("1", printed.get("CollectionDay"));
        assertEquals("INIyes", printed.get("TrackingIndicator"));
        // The report showed INImonthly while the transfer object still holds MNTH, so the code
        // becomes text only for the report.
        assertEquals("MNTH", view.getSelectedMandateTO().getFrequency());

        SBJComboBox sortBy = ComponentFinder.find(popup, SBJComboBox.class);
        assertEquals("Date created", sortBy.getSelectedItem());
        List<SBRadioButton> radios = List.of(radio(popup, 168), radio(popup, 6));
        onEdt(() -> {
            // Picks another sort field and the descending radio, then resets; the defaults checked
            // after are Date created and ascending.
            sortBy.setSelectedIndex(3);
            radios.get(0).setSelected(true);
            ComponentFinder.button(popup, "INIreset").doClick();
            return null;
        });
        assertEquals("Date created", sortBy.getSelectedItem());
        // The radio is looked up again after reset, by the same position.
        assertTrue(radio(popup, 6).isSelected());
        fire("cancel");
        // Cancel closes the popup and returns the flow to the very view it was opened from.
        assertSame(view, flow().getCurrentScreen());
    }

    @Test
    void anInstructionIsPrintedWithItsInstructionStatus() {
        choose(host.getInstructionCombo(), "NEW-4004 - INIinitiation - INIpendingFeedback");
        fire("viewInstruction");
        fire("print");
        fire("print");
        Map<String, String> printed = lastPrinted("MandateDetails");
        assertEquals("NEW-4004", printed.get("ContractReference"));
        assertEquals("SAME DAY", printed.get("AuthenticationType"));
        assertEquals("INIpendingFeedback", printed.get("Status"));
    }

    /** The sort order radio button placed at that x: 6 ascending, 168 descending. */
    private static SBRadioButton radio(CVACollectionMandatesPrintPopup popup, int x) {
        // The radios have nothing else to match on, so they are found by layout: their x inside
        // the group, and a group panel whose top is at 21 and whose height is 51. Any layout
        // change breaks this lookup.
        return onEdt(() -> ComponentFinder.find(popup, SBRadioButton.class,
                r -> r.getX() == x && r.getParent().getY() == 21 && r.getParent().getHeight() == 51));
    }

    private static Map<String, String> lastPrinted(String report) {
        List<ReportPrinter.PrintedReport> printed = ReportPrinter.getPrinted();
        ReportPrinter.PrintedReport last = printed.get(printed.size() - 1);
        // The report must carry the expected name and hold exactly one row, for the single mandate
        // or instruction printed.
        assertEquals(report, last.getName());
        assertEquals(1, last.getRows().size());
        return last.getRows().get(0);
    }
}
