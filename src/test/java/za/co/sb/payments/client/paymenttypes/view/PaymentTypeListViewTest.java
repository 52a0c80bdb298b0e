/*
 * Exercises the payment type list: load, search by agreement and name, print, CSV export and an
 * empty search. It also checks a double click that keeps the list on screen and records the
 * clicked row's name. Two package-level helpers are used by other tests here as well: click
 * presses a button inside onEdt, and lastPrinted returns the report most recently recorded by
 * ReportPrinter.
 */
package za.co.sb.payments.client.paymenttypes.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.report.ReportPrinter;
import za.co.sb.core.client.components.report.ReportPrinter.PrintedReport;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;
import za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport;

class PaymentTypeListViewTest {

    @TempDir
    Path dir;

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
    void listsSearchesPrintsAndExportsTheCustomersPaymentTypes() throws Exception {
        PaymentTypeListView view = openFromMenu(window, "PAY_INIpaymentTypes");
        SBTable3 table = view.getCustPaymtTypeTable().getSBTable3();
        CustPaymentTypeListSearchPanel search = view.getCustPaymtTypeListSearchPanel();
        assertEquals(3, table.getRowCount());
        assertTrue(table.isColumnVisible("DefaultCustomerHostToHost"));
        assertEquals("PENDING", table.getDataForRow(1).getValue("Status"));
        assertEquals(3, search.getCboServiceAgreement().getItemCount());

        onEdt(() -> {
            // Agreement index 2 and the text SAL together narrow the three rows to one.
            search.getCboServiceAgreement().setSelectedIndex(2);
            search.setTxtCustPaymentType("SAL");
            search.getBtnSearch().doClick();
            return null;
        });
        assertEquals(1, table.getRowCount());
        assertEquals("Payroll salaries", table.getDataForRow(0).getValue("PaymentTypeName"));
        assertEquals("Acme Payroll", table.getDataForRow(0).getValue("ServiceAgreementName"));

        click(view.getPrintBtn());
        assertEquals("SBZAZAJJ", view.getReportTypeListTO().getBicCodeforPrint());
        PrintedReport printed = lastPrinted();
        assertEquals("PaymentTypeList", printed.getName());
        // Only the one row left by the search appears in the printed report.
        assertEquals(List.of("Payroll salaries"), printed.getRows().stream().map(r -> r.get("PaymentTypeName")).collect(Collectors.toList()));

        File file = dir.resolve("types.csv").toFile();
        DialogResponder.chooseFile(file);
        click(view.getExportBtn());
        List<String> lines = Files.readAllLines(file.toPath());
        // Two lines: the first line and the single filtered row.
        assertEquals(2, lines.size());
        assertTrue(lines.get(1).contains("Payroll salaries") && lines.get(1).contains("Acme Payroll"));

        onEdt(() -> {
            // The agreement chosen earlier stays selected, and the new name matches nothing, so
            // the table empties and an information message is shown.
            search.setTxtCustPaymentType("bonus");
            search.getBtnSearch().doClick();
            return null;
        });
        assertEquals(0, table.getRowCount());
        assertEquals(new SBMessage(SBMessage.INFORMATION, "gMSGnoMatchingResults"), view.getMessages().get(0));
    }

    @Test
    void aDoubleClickedPaymentTypeIsPickedWhereNoDetailsScreenOpens() {
        PaymentTypeListView view = openFromMenu(window, "PAY_INIpaymentTypes");
        SBTable3 table = view.getCustPaymtTypeTable().getSBTable3();
        // Row 1's name cell is clicked through the shared helper. The screen stays current and
        // takes that row's name as its entity name.
        BeneficiaryTestSupport.click(table, 1, "PaymentTypeName", 2);
        assertSame(view, ClientTestSupport.flow().getCurrentScreen());
        assertEquals(table.getDataForRow(1).getValue("PaymentTypeName"), view.getEntityName());
    }

    /**
     * Presses the button inside onEdt. It is static and package-level so other tests in this
     * package can call it.
     */
    static void click(AbstractButton button) {
        onEdt(() -> {
            button.doClick();
            return null;
        });
    }

    /**
     * Returns the last report ReportPrinter recorded. With nothing printed the index is -1 and get
     * throws.
     */
    static PrintedReport lastPrinted() {
        List<PrintedReport> printed = ReportPrinter.getPrinted();
        return printed.get(printed.size() - 1);
    }
}
