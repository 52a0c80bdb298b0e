/*
 * Drives the pay alerts panel on the first beneficiary's details screen through adding,
 * validating, removing and saving alerts. It checks both the table on screen and the stored
 * "payalerts" rows. Each test starts a fresh program and disposes of its window afterwards, so
 * edits to stored rows or to the table do not carry over. Cells are written through the table
 * model by column key, not typed into editors.
 */
package za.co.sb.payments.client.beneficiaries.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.press;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.rows;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.select;
import static za.co.sb.payments.client.beneficiaries.view.CVAAuditTrailPanelTest.openDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

class EditablePayAlertsPanelTest {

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

    /**
     * Turns the stored pay alert rows for beneficiary key 5001 into "type address status" strings,
     * in store order, so one list comparison covers the whole saved state. Rows of other
     * beneficiaries are skipped.
     */
    private static List<String> storedAlerts() {
        List<String> alerts = new ArrayList<>();
        for (Map<String, String> row : rows("payalerts")) {
            if ("5001".equals(row.get("beneficiaryKey"))) {
                alerts.add(row.get("alertType") + " " + row.get("emailOrNumber") + " " + row.get("alertStatus"));
            }
        }
        return alerts;
    }

    /**
     * Writes a value into the table model by row index and column key, going around the cell
     * editors. The block returns null because onEdt takes a block that yields a value.
     */
    private static void set(SBTable3 table, int row, String key, String value) {
        onEdt(() -> {
            table.getTableModel().setAbsoluteValueAt(value, row, key);
            return null;
        });
    }

    @Test
    void addsChecksRemovesAndSavesTheBeneficiarysPayAlerts() {
        BeneficiaryDetailsHost host = openDetails(window, 0);
        SBTable3 table = host.getPayAlertsPanel().getPayAlertsTable().getSBTable3();
        // The first beneficiary starts with two stored alerts, at rows 0 and 1.
        assertEquals(2, table.getRowCount());

        // Adding appends a third row at index 2, which defaults to the Email alert type.
        press(host, "PAY_INIaddAlertType");
        assertEquals("Email", table.getDataForRow(2).getValue("AlertType"));
        set(table, 2, "TitleAndName", "Mr N Dlamini");
        set(table, 2, "EmailOrNumber", "not-an-address");
        // An address without the email shape makes the save fail with the invalid-email key. The
        // store still holds only the two original alerts, so a failed save writes nothing.
        press(host, "INIsave");
        assertEquals("PAY_ERRpayAlertInvalidEmail", host.getMessages().get(0).getKey());
        assertEquals(2, storedAlerts().size());

        set(table, 2, "EmailOrNumber", "n.dlamini@example.co.za");
        // Removing row 1 leaves two rows: stored row 0 and the added row, now at index 1 with
        // PayAlertId 2.
        select(table, 1, 1);
        press(host, "PAY_INIremoveMandate");
        assertEquals(2, table.getRowCount());
        assertEquals("2", table.getDataForRow(1).getValue("PayAlertId"));
        press(host, "INIsave");

        assertTrue(host.getMessages().get(0).getKey().equals("PAY_MSGpayAlertsSaved"));
        // After a valid save, the store holds the kept alert with status SS and the new one with
        // PC, and the removed alert is gone.
        assertEquals(List.of("E accounts@khumalo.co.za SS", "E n.dlamini@example.co.za PC"), storedAlerts());
    }

    @Test
    void refusesAnSmsNumberWithALeadingZero() {
        BeneficiaryDetailsHost host = openDetails(window, 0);
        SBTable3 table = host.getPayAlertsPanel().getPayAlertsTable().getSBTable3();
        set(table, 1, "EmailOrNumber", "0821234567");
        press(host, "INIsave");
        assertEquals("PAY_ERRpayAlertInvalidNumber", host.getMessages().get(0).getKey());
        assertEquals("SMS", host.getMessages().get(0).getParams()[1]);
    }

    @Test
    void removesAStoredPayAlertWithoutAddingOneFirst() {
        BeneficiaryDetailsHost host = openDetails(window, 0);
        SBTable3 table = host.getPayAlertsPanel().getPayAlertsTable().getSBTable3();
        // Removing a stored row with nothing added first leaves one row, so removal works on its
        // own.
        select(table, 1, 1);
        press(host, "PAY_INIremoveMandate");
        assertEquals(1, table.getRowCount());
    }
}
