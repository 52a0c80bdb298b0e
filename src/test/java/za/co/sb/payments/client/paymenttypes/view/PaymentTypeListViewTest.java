package za.co.sb.payments.client.paymenttypes.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.fire;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.ClientTestSupport.openFromMenu;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

class PaymentTypeListViewTest {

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
    void listsSearchesAndPrintsTheCustomersPaymentTypes() {
        PaymentTypeListView view = openFromMenu(window, "PAY_INIpaymentTypes");
        SBTable3 table = view.getCustPaymtTypeTable().getSBTable3();
        CustPaymentTypeListSearchPanel search = view.getCustPaymtTypeListSearchPanel();
        assertEquals(3, table.getRowCount());
        assertTrue(table.isColumnVisible("DefaultCustomerHostToHost"));
        assertEquals("PENDING", table.getDataForRow(1).getValue("Status"));
        assertEquals(3, search.getCboServiceAgreement().getItemCount());

        onEdt(() -> {
            search.getCboServiceAgreement().setSelectedIndex(2);
            search.setTxtCustPaymentType("SAL");
            search.getBtnSearch().doClick();
            return null;
        });
        assertEquals(1, table.getRowCount());
        assertEquals("Payroll salaries", table.getDataForRow(0).getValue("PaymentTypeName"));
        assertEquals("Acme Payroll", table.getDataForRow(0).getValue("ServiceAgreementName"));

        fire("Print");
        assertEquals("SBZAZAJJ", view.getReportTypeListTO().getBicCodeforPrint());
        assertEquals(1, view.getReportTypeListTO().getCustomerPaymentTypeList().size());

        onEdt(() -> {
            search.setTxtCustPaymentType("bonus");
            search.getBtnSearch().doClick();
            return null;
        });
        assertEquals(0, table.getRowCount());
        assertEquals(new SBMessage(SBMessage.INFORMATION, "gMSGnoMatchingResults"), view.getMessages().get(0));
    }
}
