/*
 * Drives the bill detail screen opened from a row of the bill search list. It covers showing a
 * bill's fields, declining a bill, printing it, and paying it through the create-payment screen up
 * to authorisation. Each test starts the program and opens the search list, which is kept in list
 * so the tests can check that going back returns to that same screen. Actions are fired by name
 * through the flow or by clicking buttons found by text, and DialogResponder both answers
 * confirmation dialogs with a preset option and records the message keys they show. The stored
 * bill status is read from the server side with a getCurrentStatus query by bill key.
 */
package za.co.sb.payments.client.bills.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;
import static za.co.sb.payments.client.bills.view.BillsTestSupport.button;
import static za.co.sb.payments.client.bills.view.BillsTestSupport.column;
import static za.co.sb.payments.client.bills.view.BillsTestSupport.find;
import static za.co.sb.payments.client.bills.view.BillsTestSupport.tick;

import java.awt.Container;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.field.SimpleFieldContainer;
import za.co.sb.core.client.components.report.ReportPrinter;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.payments.bills.to.BillQueryTO;
import za.co.sb.payments.bills.to.BillsTO;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.instructions.view.tpp.CreatePaymentView;
import za.co.sb.payments.client.view.BillerReferencePopup;

class BillsDetailViewTest {

    private MainWindow window;
    /**
     * Search list opened before each test; open selects rows in its table, and the back-to-list
     * checks compare the current screen against it.
     */
    private BillSearchListView list;

    @BeforeEach
    void start() {
        window = ClientTestSupport.startProgram();
        list = openFromMenu(window, "INIsearchBills");
    }

    @AfterEach
    void stop() {
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    @Test
    void showsABillAndDeclinesIt() {
        BillsDetailView detail = open("3001");
        assertEquals("3001", field(detail, "billID"));
        assertEquals("SARS", field(detail, "billerName"));
        assertEquals("South Africa", field(detail, "channelCountry"));
        assertEquals("15400.00", field(detail, "transactionAmount"));
        assertEquals("Awaiting payment", field(detail, "status"));

        // Declining shows a warning that DialogResponder answers, and then changes the stored
        // status under key 9001, the key this test reads for bill 3001.
        fire("DeclineBillsAction");
        assertEquals(List.of("WRNDecline"), DialogResponder.getMessages());
        assertEquals("DE", currentStatus(9001L));

        fire("BackToListAction");
        assertSame(list, flow().getCurrentScreen());
        // The list is the same screen object, yet its first row now shows the new status.
        assertEquals("Declined", list.getBillTable().getSBTable3().getDataForRow(0).getValue("Status"));
    }

    @Test
    void printsABillWithItsDueDateAndToday() {
        BillsDetailView detail = open("3001");
        onEdt(() -> {
            button(detail, "INIprint").doClick();
            return null;
        });
        List<ReportPrinter.PrintedReport> printed = ReportPrinter.getPrinted();
        // Takes the last printed report; the bill is in its first row.
        Map<String, String> bill = printed.get(printed.size() - 1).getRows().get(0);
        assertEquals("BillDetails", printed.get(printed.size() - 1).getName());
        assertEquals("3001", bill.get("BillID"));
        assertEquals("2099/06/30", bill.get("DueDatePrint"));
        // TodayDate is a short date with no time in the server zone, so the expected value is
        // rendered the same way from the current time rather than fixed.
        assertEquals(DateConverter2.renderDateAsString(new Date(), SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER),
                bill.get("TodayDate"));
    }

    /**
     * Paid, expired and declined bills reject each action with a dialog. The four keys follow the
     * order the actions were fired: pay and decline of 3002, pay of 3003, then the decline of
     * 3005, which has its own key.
     */
    @Test
    void paidExpiredAndDeclinedBillsAreNeitherPaidNorDeclined() {
        open("3002");
        fire("PayBillsAction");
        fire("DeclineBillsAction");
        fire("BackToListAction");

        open("3003");
        fire("PayBillsAction");
        fire("BackToListAction");

        open("3005");
        fire("DeclineBillsAction");
        assertEquals(List.of("ERRBillAlreadyActioned", "ERRBillAlreadyActioned", "ERRBillAlreadyActioned",
                "ERRBillDeclined"), DialogResponder.getMessages());
        // The stored statuses stay as they were after the rejected actions.
        assertEquals("PD", currentStatus(9002L));
        assertEquals("EX", currentStatus(9003L));
    }

    @Test
    void payingPaysWithTheOnePaymentTypeLinkedToTheBiller() {
        // For bill 3004 decline is disabled, and firing pay sets the from-bills flag but leaves no
        // payment profile key.
        BillsDetailView kra = open("3004");
        assertFalse(button(kra, "INIdecline").isEnabled());
        fire("PayBillsAction");
        assertTrue(kra.isFromBills());
        assertNull(kra.getPaymentProfileEntityKey());
        fire("BackToListAction");

        BillsDetailView sars = open("3001");
        // Option 1 is set before the click, so the dialog the pay button raises gets that answer;
        // option 0 is set again afterwards for the dialogs that follow.
        DialogResponder.answerOption(1);
        onEdt(() -> {
            button(sars, "INIpayBills").doClick();
            return null;
        });
        DialogResponder.answerOption(0);
        assertTrue(sars.isFromBills());
        // The bill now carries the payment profile found for its biller, and its due-date check
        // flag is "Y".
        assertEquals(8001L, sars.getPaymentProfileEntityKey());
        assertEquals("SARS eFiling", sars.getPaymentProfileName());
        assertEquals("Y", sars.getBillsTO().getDueDateValidationRequired());
        // After pay, the create-payment screen is current and carries the same profile name and
        // from-bills flag.
        CreatePaymentView payment = (CreatePaymentView) flow().getCurrentScreen();
        assertEquals("SARS eFiling", payment.getPaymentProfileName());
        assertTrue(payment.isFromBills());
        // The payment type's one account and its service level are picked with no warning of a change.
        assertEquals(List.of(), DialogResponder.getMessages());
        // The pay-from panel selected account 3011 on its own.
        assertEquals(Long.valueOf(3011), payment.getPayFromPnl().getSelectedAccountId());
        onEdt(() -> {
            button(payment, "INIsubmit").doClick();
            return null;
        });
        // Submitting the payment moves key 9001 to "AP", and authorising on the next screen moves
        // it to "PD".
        assertEquals("AP", currentStatus(9001L));
        onEdt(() -> {
            // The screen shown after submit is only known here as a Container, so its authorise
            // button is found by its text.
            button((Container) flow().getCurrentScreen(), "INIauthorise").doClick();
            return null;
        });
        assertEquals("PD", currentStatus(9001L));
    }

    /**
     * Cancelling the payment returns to the same bill detail screen, and back from there returns
     * to the original list.
     */
    @Test
    void afterThePaymentIsCancelledTheButtonsTakeTheirOwnSteps() {
        BillsDetailView sars = open("3001");
        click(sars, "INIpayBills");
        CreatePaymentView payment = (CreatePaymentView) flow().getCurrentScreen();
        click(payment, "INIcancel");
        assertSame(sars, flow().getCurrentScreen());

        click(sars, "INIbackToList");
        assertSame(list, flow().getCurrentScreen());
    }

    @Test
    void showsAndPrintsAnOnlineBillWithItsReferencesAndPaymentHistory() {
        // Ticking the online biller and searching opens the reference popup; the reference goes
        // into row 3 of its table before saveRef submits it.
        onEdt(() -> {
            tick(list, "EDM Mozambique");
            button(list, "INIsearch").doClick();
            return null;
        });
        onEdt(() -> {
            ((BillerReferencePopup) flow().getCurrentScreen()).getBillerTable().getSBTable3().getTableModel()
                    .setAbsoluteValueAt("MZ100200", 3, "Value");
            return null;
        });
        fire("saveRef");
        BillsDetailView detail = open("7101");
        assertEquals("EDM Mozambique", field(detail, "billerName"));
        assertEquals("OPEN", field(detail, "status"));
        // The online bill's reference fields are named by position, "0" and "1", rather than by a
        // field name.
        assertEquals("Maputo", field(detail, "0"));
        assertEquals("MZ100200", field(detail, "1"));
        assertFalse(button(detail, "INIdecline").isEnabled());
        // The history panel is visible for this bill, and its first entry fills the action date,
        // amount and channel labels.
        assertTrue(detail.getHistoryPanel().isVisible());
        assertEquals("05/03/2024 10:15:00", detail.getactionDate().getText());
        assertEquals("R 1500.00", detail.getAmount().getText());
        assertEquals("BOL", detail.getChannel().getText());

        click(detail, "INIprint");
        // The print keeps single fields and named lists apart: PrintBillHistory holds the history
        // as printed, and BillHistory holds the same entry split into a date and a time.
        ReportPrinter.PrintedReport printed = ReportPrinter.getPrinted().get(ReportPrinter.getPrinted().size() - 1);
        assertEquals("7101", printed.getFields().get("BillID"));
        assertEquals("EDM Mozambique", printed.getFields().get("BillerName"));
        assertEquals("OPEN", printed.getFields().get("Status"));
        assertEquals("05/03/2024 10:15:00", printed.getLists().get("PrintBillHistory").get(0).get("DateAndTime"));
        assertEquals("R 1500.00", printed.getLists().get("PrintBillHistory").get(0).get("AmountInRands"));
        assertEquals(List.of("2024/03/05", "10:15:00"), List.of(printed.getLists().get("BillHistory").get(0).get("ActionDate"),
                printed.getLists().get("BillHistory").get(0).get("ActionTime")));
    }

    /**
     * With two online billers ticked, the popup lists both billers' reference fields, so the rows
     * are found by their BillerReference label instead of fixed indexes.
     */
    @Test
    void anOnlineBillOfSeveralBillersSearchedShowsItsOwnBiller() {
        onEdt(() -> {
            tick(list, "City Power");
            tick(list, "EDM Mozambique");
            button(list, "INIsearch").doClick();
            return null;
        });
        onEdt(() -> {
            SBTable3 references = ((BillerReferencePopup) flow().getCurrentScreen()).getBillerTable().getSBTable3();
            List<String> fields = column(references, "BillerReference");
            references.getTableModel().setAbsoluteValueAt("4012345678", fields.indexOf("Account Number"), "Value");
            references.getTableModel().setAbsoluteValueAt("MZ100200", fields.indexOf("Reference Number"), "Value");
            return null;
        });
        fire("saveRef");
        // Bill 7001 shows the biller it belongs to, not the other biller searched with it.
        assertEquals("City Power", field(open("7001"), "billerName"));
    }

    @Test
    void cancellingTheDeclineKeepsTheBill() {
        open("3001");
        // Answering the decline warning with option 1 cancels the decline, so the stored status
        // stays "AP".
        DialogResponder.answerOption(1);
        fire("DeclineBillsAction");
        assertEquals("AP", currentStatus(9001L));
    }

    /**
     * Selects the list row whose BillID matches, fires the detail action and returns the screen
     * the flow then shows, all on the event thread. An unknown ID gives row -1, and
     * setRowSelectionInterval rejects it.
     */
    private BillsDetailView open(String billId) {
        return onEdt(() -> {
            int row = column(list.getBillTable().getSBTable3(), "BillID").indexOf(billId);
            list.getBillTable().getSBTable3().setRowSelectionInterval(row, row);
            flow().fireAction("BillDetailClickAction");
            return (BillsDetailView) flow().getCurrentScreen();
        });
    }

    /**
     * Clicks the button with that text on the event thread.
     */
    private static void click(java.awt.Container screen, String text) {
        onEdt(() -> {
            button(screen, text).doClick();
            return null;
        });
    }

    /**
     * Reads a label on the detail screen: the first SimpleFieldContainer found holds the fields,
     * each looked up by name, and each field's component is a JLabel.
     */
    private static String field(BillsDetailView detail, String name) {
        return ((JLabel) find(detail, SimpleFieldContainer.class, c -> true).findField(name).getComponent()).getText();
    }

    /**
     * Asks the flow service for a bill key's stored status through the getCurrentStatus call, so
     * the check sees the server side rather than the screen.
     */
    private static String currentStatus(Long billKey) {
        BillQueryTO query = new BillQueryTO();
        query.setBillsKey(billKey);
        return ((BillsTO) flow().getTO("getCurrentStatus", query)).getStatus();
    }
}
