/*
 * Shows a batch's header fields as read-only labels in a three-row grid and fills them from an
 * InstructionGroupDetailsTO. The customer's batch reference is a text field that starts
 * non-editable; a screen that lets the user change it enables it through its getter.
 */
package za.co.sb.payments.client.instructions.view.tpp;

import java.awt.GridBagLayout;

import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.utils.currency.CurrencyDetails;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.payments.common.utils.payments.status.RetrieveStatusUtility;
import za.co.sb.payments.instructionservice.to.InstructionGroupDetailsTO;

/**
 * The details of a payment batch: its id, payment type, status, when and by whom it was created,
 * how it was submitted, its total and the customer's own reference for it.
 */
public class PaymentBatchDetailsPanel extends SBPanel {

    private static final long serialVersionUID = 1L;

    private final SBLabel batchIdTxt = new SBLabel();
    private final SBLabel paymentTypeTxt = new SBLabel();
    private final SBLabel statusTxt = new SBLabel();
    private final SBLabel dateCreatedTxt = new SBLabel();
    private final SBLabel initiatorTxt = new SBLabel();
    private final SBLabel submissionMechanismTxt = new SBLabel();
    private final SBLabel totalTxt = new SBLabel();
    private final SBTextField customerBatchReferenceTxt = new SBTextField("txtCustomerBatchReference");

    public PaymentBatchDetailsPanel(boolean hideBeneficiaryEnabled) {
        setLayout(new GridBagLayout());
        customerBatchReferenceTxt.setEditable(false);
        // Each row holds label and value pairs: id, payment type and status; creation date,
        // initiator and source; then the total and the customer's reference.
        new FluentGridBagHelper(this).insets(2, 5, 2, 5).anchorNW()
            .add(new SBI18NLabel("INIbatchId")).add(batchIdTxt).add(new SBI18NLabel("INIpaymentType")).add(paymentTypeTxt)
            .add(new SBI18NLabel("INIstatus")).add(statusTxt).newRow()
            .add(new SBI18NLabel("INIdateCreated")).add(dateCreatedTxt).add(new SBI18NLabel("INIinitiator"))
            .add(initiatorTxt).add(new SBI18NLabel("INIsource")).add(submissionMechanismTxt).newRow()
            .add(new SBI18NLabel("PAY_INItotalAmount")).add(totalTxt).add(new SBI18NLabel("PAY_INIcustomerBatchReference"))
            .add(customerBatchReferenceTxt);
    }

    /** Shows the batch's details; nothing for no batch. */
    public void populateInstructionLevelDetail(InstructionGroupDetailsTO batch) {
        if (batch == null) {
            // With no batch, the values shown before stay on screen.
            return;
        }
        batchIdTxt.setText(batch.getInstructionGroupKey() == null ? "" : batch.getInstructionGroupKey().toString());
        paymentTypeTxt.setText(batch.getPaymentType());
        // The status code is looked up for display through the status utility instead of being
        // shown raw.
        statusTxt.setText(RetrieveStatusUtility.retrieveInstructionGroupStatus("cvainstructiongroupstatus", batch.getStatus()));
        // Rendered as a short date with no time part, in the server's time zone; a missing date
        // shows as empty.
        dateCreatedTxt.setText(batch.getDateCreated() == null ? ""
                : DateConverter2.renderDateAsString(batch.getDateCreated(), SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER));
        initiatorTxt.setText(batch.getPaymentInitiator());
        submissionMechanismTxt.setText(batch.getSubmissionMechanism());
        // The amount is written out with toPlainString so exponent notation never reaches the
        // formatter, then formatted for its currency and followed by the currency code. For
        // example, 1500.5 in "ZAR" shows as the formatted amount followed by " ZAR"; with no
        // currency, only the formatted amount and a trailing space remain.
        totalTxt.setText(batch.getDisplayAmount() == null ? "" : CurrencyDetails.getInstance()
                .getFormattedAmount(batch.getDisplayAmount().toPlainString(), batch.getDisplayCurrency()) + " "
                + (batch.getDisplayCurrency() == null ? "" : batch.getDisplayCurrency()));
        customerBatchReferenceTxt.setText(batch.getCustomerBatchReference());
    }

    public SBTextField getCustomerBatchReferenceTxt() {
        return customerBatchReferenceTxt;
    }

}
