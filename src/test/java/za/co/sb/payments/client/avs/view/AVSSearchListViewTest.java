/*
 * Tests the verification search list opened from the menu: its default list of batches, the total
 * label, and searches on description, dates, status, service type, account number and batch ID.
 * Criteria stay in their fields between searches, so each step resets the field it set before
 * setting the next. The screen's messages show whether a search found nothing, lacked criteria or
 * had an invalid batch reference.
 */
package za.co.sb.payments.client.avs.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.avs.AVSScreens.click;
import static za.co.sb.payments.client.avs.AVSScreens.find;
import static za.co.sb.payments.client.avs.AVSScreens.onScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.calendar.SBCalendarTextField;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

class AVSSearchListViewTest {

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

    private static List<String> batchIds(AVSSearchListView view) {
        SBTable3 table = view.getTblVerificationRequestsSearch().getSBTable3();
        List<String> ids = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            // The cast expects BatchID cells to hold strings; any other value throws
            // ClassCastException.
            ids.add((String) table.getValueAt(row, "BatchID"));
        }
        return ids;
    }

    @Test
    void listsTheBatchesOfTheLast30DaysAndFiltersThemOnSearch() {
        AVSSearchListView view = openFromMenu(window, "INIsearchVerficationRequests");
        assertEquals(List.of("7003", "7001", "7002", "7004"), batchIds(view));
        // The total label does not follow the row count: four rows show 8, and the later searches
        // show 7 for three rows and 2 for one.
        assertEquals("INItotal 8", view.getTotalLabel().getText());
        assertEquals("Verification complete",
                view.getTblVerificationRequestsSearch().getSBTable3().getValueAt(1, "BatchStatus"));

        // Searching with the default criteria drops 7004 from the list.
        click(view, "INIsearch");
        assertEquals(List.of("7003", "7001", "7002"), batchIds(view));
        assertEquals("INItotal 7", view.getTotalLabel().getText());

        onScreen(() -> view.getDescriptionTxt().setText("creditors"));
        click(view, "INIsearch");
        assertEquals(List.of("7002"), batchIds(view));
        assertEquals("INItotal 2", view.getTotalLabel().getText());

        onScreen(() -> view.getDescriptionTxt().setText("no such batch"));
        click(view, "INIsearch");
        assertEquals(List.of(), batchIds(view));
        assertEquals(List.of(new SBMessage(SBMessage.INFORMATION, "gMSGnoMatchingResults")), view.getMessages());
    }

    @Test
    void filtersOnStatusServiceTypeAccountAndBatchIdAndAsksForCriteria() {
        AVSSearchListView view = openFromMenu(window, "INIsearchVerficationRequests");
        onScreen(() -> {
            // The date fields have no getters, so find picks them by component name. With both
            // cleared, the search still lists four batches and adds a search-criteria information
            // message.
            find(view, SBCalendarTextField.class, f -> "fromDate".equals(f.getName())).getTxtDate().setText("");
            find(view, SBCalendarTextField.class, f -> "toDate".equals(f.getName())).getTxtDate().setText("");
        });
        click(view, "INIsearch");
        assertEquals(4, batchIds(view).size());
        assertEquals(List.of(new SBMessage(SBMessage.INFORMATION, "gMSGsearchCriteria")), view.getMessages());

        onScreen(() -> view.getBatchStatusCombo().setSelectedItem("Saved"));
        click(view, "INIsearch");
        assertEquals(List.of("7004"), batchIds(view));

        onScreen(() -> {
            // Index 0 puts the status combo back on its first item before the service type is
            // chosen, since a leftover Saved status would narrow the result.
            view.getBatchStatusCombo().setSelectedIndex(0);
            view.getserviceTypeCombo().setSelectedItem("AVS-R");
        });
        click(view, "INIsearch");
        assertEquals(List.of("7002"), batchIds(view));

        onScreen(() -> {
            view.getserviceTypeCombo().setSelectedIndex(0);
            // Part of an account number is enough to find batch 7003.
            view.getAccountNumberTxt().setText("5000765");
        });
        click(view, "INIsearch");
        assertEquals(List.of("7003"), batchIds(view));

        onScreen(() -> {
            view.getAccountNumberTxt().setText("");
            // An unknown batch ID empties the list and shows an error message rather than the
            // information message.
            view.getBatchIDTxt().setText("7006");
        });
        click(view, "INIsearch");
        assertEquals(List.of(), batchIds(view));
        assertEquals(List.of(new SBMessage(SBMessage.ERROR, "ERRInvalidBatchReference")), view.getMessages());
    }
}
