package za.co.sb.payments.client.instructions.view.tpp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static za.co.sb.payments.client.ClientTestSupport.flow;
import static za.co.sb.payments.client.ClientTestSupport.onEdt;
import static za.co.sb.payments.client.beneficiaries.view.BeneficiaryTestSupport.press;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.auditEvents;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.createPayment;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.host;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.lastBatch;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.pay;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.payments;
import static za.co.sb.payments.client.instructions.view.tpp.PaymentTestSupport.store;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.components.dialog.DialogResponder;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.payments.client.ClientTestSupport;
import za.co.sb.payments.client.MainWindow;

/** PAY-1: a payment is created from the payment types' host, paid to a beneficiary and submitted as a batch. */
class CreatePaymentViewTest {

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
    void submitsAPaymentToAPickedBeneficiaryAsANewBatch() {
        ThirdPartyPaymentsHost host = host(window);
        CreatePaymentView view = createPayment(host, "Supplier payments");
        assertEquals(Long.valueOf(3011), view.getPayFromPnl().getSelectedAccountId());
        assertEquals("ZAR", view.getPayFromPnl().getSelectedTransferCurrency());

        pay(view, "BEN001", "1500.00");
        press(view, "INIsubmit");

        ManageBatchPaymentView batch = (ManageBatchPaymentView) flow().getCurrentScreen();
        assertEquals(new SBMessage(SBMessage.INFORMATION, "PAY_MSGsucessfulTPPPaymentBatch"), batch.getMessages().get(0));
        String key = lastBatch().get("instructionGroupKey");
        assertEquals(Long.valueOf(key), batch.getInstructionGroupKey());
        assertEquals("AA", batch.getInstructionGroupDetailsTO().getStatus());
        assertEquals("1500.00", lastBatch().get("displayAmount"));
        assertEquals("Supplier payments", lastBatch().get("paymentType"));
        assertEquals(List.of("001234567=1500.00"), payments(key));
        assertEquals(List.of("Created"), auditEvents(key, "Group"));

        press(batch, "INIback");
        assertSame(host, flow().getCurrentScreen());
        assertEquals(4, host.getBatchTable().getSBAbstractTable3().getRowCount());
    }

    @Test
    void aPossibleDuplicateIsSubmittedOnlyOnceTheUserProceeds() {
        ThirdPartyPaymentsHost host = host(window);
        CreatePaymentView first = createPayment(host, "Supplier payments");
        pay(first, "BEN001", "700.00");
        press(first, "INIsubmit");
        press((java.awt.Container) flow().getCurrentScreen(), "INIback");
        int batches = store().rows("paybatches").size();

        CreatePaymentView again = createPayment(host, "Supplier payments");
        pay(again, "BEN001", "700.00");
        DialogResponder.answerOption(1);
        press(again, "INIsubmit");
        assertTrue(DialogResponder.getMessages().contains("PAY_MSGDuplicatepaymentInstruction"));
        assertEquals(batches, store().rows("paybatches").size());

        assertSame(again, flow().getCurrentScreen());

        DialogResponder.answerOption(0);
        press(again, "INIsubmit");
        assertEquals(batches + 1, store().rows("paybatches").size());
        assertEquals("true", lastBatch().get("duplicate"));
        assertEquals(new SBMessage(SBMessage.INFORMATION, "PAY_MSGDuplicatepaymentInstruction"),
                ((ManageBatchPaymentView) flow().getCurrentScreen()).getMessages().get(0));
    }
}
