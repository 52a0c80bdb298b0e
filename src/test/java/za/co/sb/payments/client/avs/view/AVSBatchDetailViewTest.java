/*
 * Tests the batch detail screen opened from the verification search list: the batch header, the
 * account responses table, filtering by surname and status, reset, printing selected rows, and the
 * account popup. column reads the table by column key after each action, so assertions follow the
 * rows the screen currently shows. A feature toggle, set as a system property in one test, is
 * cleared after every test.
 */
package za.co.sb.payments.client.avs.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.avs.AVSScreens.clickCell;
import static za.co.sb.payments.client.avs.AVSScreens.onScreen;
import static za.co.sb.payments.client.avs.AVSScreens.openBatch;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.report.ReportPrinter;
import za.co.sb.core.client.components.report.ReportPrinter.PrintedReport;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.avs.export.ExportAVSDetailPopup;
import za.co.sb.payments.common.client.utils.PaymentFeatureToggleConstants;

class AVSBatchDetailViewTest {

    /**
     * The system property name of the feature toggle, formed from the toggle prefix and the
     * constant.
     */
    private static final String TOGGLE = FeatureToggleEnhanced.SETTING_PREFIX
            + PaymentFeatureToggleConstants.AVSFEATURETOGGLEQUERYTO;

    private MainWindow window;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
    }

    @AfterEach
    void stop() {
        // Cleared before disposal so a test that switches the toggle off cannot leak the setting
        // into the next test.
        System.clearProperty(TOGGLE);
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    private static List<String> column(AVSBatchDetailView view, String key) {
        SBTable3 table = view.getTblSummaryAccountSearch().getSBTable3();
        List<String> values = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            // Values go through String.valueOf, so an empty cell reads as "null"; rows come in the
            // table's current, filtered order.
            values.add(String.valueOf(table.getValueAt(row, key)));
        }
        return values;
    }

    @Test
    void aBatchOpensItsDetailsFiltersAndPrintsItsAccounts() {
        AVSBatchDetailView view = openBatch(window, 1);
        assertEquals("7001", view.getBatchIDTxt().getText());
        assertEquals("Supplier payroll March", view.getDescriptionTxt().getText());
        assertEquals("Verification complete", view.getBatchStatusCombo().getSelectedItem());
        assertEquals("AVS", view.getserviceTypeCombo().getSelectedItem());
        assertEquals("Online capture", view.getSubmissionMechanismCombo().getSelectedItem());
        assertFalse(view.getCreatedDateAndTime().getText().isEmpty());
        assertEquals(List.of("10004567891", "20007654321", "30001112223"), column(view, "AccountNumber"));
        assertEquals(List.of("Open", "Not open", "Not found"), column(view, "AccountStatus"));
        assertEquals(List.of("Yes", "Yes", "No"), column(view, "AccountFound"));
        assertEquals(List.of("Yes", "No", "Unknown"), column(view, "SurnameCompanyNameMatch"));

        // The lower-case surname filter leaves only account 20007654321, and reset brings back all
        // three rows.
        onScreen(() -> view.getSurnameComapnyNameTxt().setText("naidoo"));
        onScreen(() -> view.getSearchButton().doClick());
        assertEquals(List.of("20007654321"), column(view, "AccountNumber"));

        onScreen(() -> view.getResetButton().doClick());
        assertEquals(3, column(view, "AccountNumber").size());

        // Selecting rows 1 to 2 prints just those two accounts, and the print list holds batch
        // 7001 with a single print-success message.
        onScreen(() -> view.getTblSummaryAccountSearch().getSBTable3().setRowSelectionInterval(1, 2));
        onScreen(() -> view.getPrintButton().doClick());
        List<PrintedReport> printed = ReportPrinter.getPrinted();
        assertEquals("AVSBatchDetail", printed.get(printed.size() - 1).getName());
        assertEquals(List.of("Not open", "Not found"), printed.get(printed.size() - 1).getRows().stream()
                .map(row -> row.get("AccountStatus")).collect(Collectors.toList()));
        assertEquals("7001", view.getPrintListTO().getBatchTO().getBatchID().toString());
        assertEquals(List.of(new SBMessage(SBMessage.INFORMATION, "INIprintSuccess")), view.getMessages());

        // A status no account has empties the table and shows the no-matching-results information
        // message.
        onScreen(() -> view.getStatusCombo().setSelectedItem("No response"));
        onScreen(() -> view.getSearchButton().doClick());
        assertEquals(List.of(), column(view, "AccountNumber"));
        assertEquals(List.of(new SBMessage(SBMessage.INFORMATION, "gMSGnoMatchingResults")), view.getMessages());

        onScreen(() -> view.getBackButton().doClick());
        assertTrue(flow().getCurrentScreen() instanceof AVSSearchListView);
    }

    @Test
    void anAccountNumberClickedInTheFilteredListOpensThatAccountsResponse() {
        AVSBatchDetailView view = openBatch(window, 1);
        // After filtering, row 0 is the one remaining account, so the popup gets 20007654321 and
        // not the first unfiltered account. The click is mapped through the filtered rows.
        onScreen(() -> view.getSurnameComapnyNameTxt().setText("naidoo"));
        onScreen(() -> view.getSearchButton().doClick());
        SBTable3 table = view.getTblSummaryAccountSearch().getSBTable3();
        onScreen(() -> table.setRowSelectionInterval(0, 0));
        clickCell(table, 0, "AccountNumber");
        ExportAVSDetailPopup popup = (ExportAVSDetailPopup) flow().getCurrentScreen();
        assertEquals("20007654321", popup.getRequestResponseTO().getAccountNumber());
    }

    @Test
    void statusesOfTheResponsesAndWhatTheScreenKeepsToItself() {
        // With the toggle off, batch 7002 hides the RequestID and EmailAddress columns, and export
        // stays disabled until a row is selected.
        System.setProperty(TOGGLE, "off");
        AVSBatchDetailView view = openBatch(window, 2);
        assertEquals("7002", view.getBatchIDTxt().getText());
        assertEquals(List.of("Verification complete", "No response"), column(view, "Status"));
        SBTable3 table = view.getTblSummaryAccountSearch().getSBTable3();
        assertFalse(table.isColumnVisible("RequestID") || table.isColumnVisible("EmailAddress"));
        assertFalse(view.getExportButton().isEnabled());

        onScreen(() -> view.getStatusCombo().setSelectedItem("No response"));
        onScreen(() -> view.getSearchButton().doClick());
        assertEquals(List.of("41000998877"), column(view, "AccountNumber"));
        onScreen(() -> table.setRowSelectionInterval(0, 0));
        assertTrue(view.getExportButton().isEnabled());

        onScreen(() -> view.getBackButton().doClick());
        AVSSearchListView list = (AVSSearchListView) flow().getCurrentScreen();
        // Row 3 of the default list is 7004, the batch with status Saved. Clicking it leaves the
        // list current and sets the saved-batch flag to "true".
        clickCell(list.getTblVerificationRequestsSearch().getSBTable3(), 3, "BatchID");
        assertSame(list, flow().getCurrentScreen());
        assertEquals("true", list.getSavedBatchClicked());
    }
}
