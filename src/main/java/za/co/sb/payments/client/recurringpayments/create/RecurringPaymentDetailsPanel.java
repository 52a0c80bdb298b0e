/*
 * Shows a schedule's payment details: the payment type, which can be displayed but not picked; the
 * customer's schedule reference, which the user types; and the currency and total amount, which
 * are read-only. Callers fill in the type name and the currency, and can write the total through
 * getTotalAmtTxt. validatePanel adds an error to a shared message list when the reference is blank
 * and marks the field as in error. reset clears the reference and that error.
 */
package za.co.sb.payments.client.recurringpayments.create;

import java.util.ArrayList;

import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * The payment details of a schedule: its payment type, the customer's reference for it, the
 * customer's default currency and the total of its instructions.
 */
public class RecurringPaymentDetailsPanel extends SBPanel {

    private static final long serialVersionUID = 1L;

    /** The most characters of the customer's schedule reference. */
    public static final int MAX_SCHEDULE_REFERENCE = 30;

    private final SBJComboBox paymentTypeCmbox = new SBJComboBox();
    private final SBTextField custScheduleRefTxt = new SBTextField(20);
    private final SBTextField customerDefaultCurTxt = new SBTextField(4);
    private final SBTextField totalAmtTxt = new SBTextField(12);

    public RecurringPaymentDetailsPanel() {
        setBorder(new SBI18NTitledBorder("PAY_INIpaymentDetails"));
        // The combo is disabled, so the type can only change through setPaymentTypeName.
        paymentTypeCmbox.setEnabled(false);
        // Input is limited to MAX_SCHEDULE_REFERENCE characters, 30.
        custScheduleRefTxt.setMaxLength(MAX_SCHEDULE_REFERENCE);
        customerDefaultCurTxt.setEditable(false);
        totalAmtTxt.setEditable(false);
        new FluentGridBagHelper(this).insets(2, 5, 2, 5).anchorW().add(new SBI18NLabel("INIpaymentType"))
                .add(paymentTypeCmbox).add(new SBI18NLabel("PAY_INIcustomerScheduleReference")).add(custScheduleRefTxt)
                .newRow().add(new SBI18NLabel("PAY_INIcurrency")).add(customerDefaultCurTxt)
                .add(new SBI18NLabel("PAY_INItotalAmount")).add(totalAmtTxt);
    }

    /** Shows the payment type the schedule is made under. */
    public void setPaymentTypeName(String paymentTypeName) {
        if (paymentTypeName != null) {
            boolean listed = false;
            // The whole list is scanned, and |= keeps a match once found, so a name is never added
            // twice.
            for (int i = 0; i < paymentTypeCmbox.getItemCount(); i++) {
                listed |= paymentTypeName.equals(paymentTypeCmbox.getItemAt(i));
            }
            if (!listed) {
                paymentTypeCmbox.addItem(paymentTypeName);
            }
        }
        // When the name is null nothing is added, and selecting null clears the combo's selection.
        paymentTypeCmbox.setSelectedItem(paymentTypeName);
    }

    public void setCustomerDefaultCurTxt(String currencyCode) {
        customerDefaultCurTxt.setText(currencyCode);
    }

    /** Clears the schedule reference and its error. */
    public void reset() {
        custScheduleRefTxt.setText("");
        custScheduleRefTxt.resetError();
    }

    /** Adds the panel's errors to the list and gives it back: the schedule reference must be given. */
    public ArrayList<SBMessage> validatePanel(ArrayList<SBMessage> errorMessages) {
        // Any earlier error is cleared first, so a reference that is now filled in is no longer
        // shown as wrong.
        custScheduleRefTxt.resetError();
        // The text is trimmed, so a reference of only spaces counts as empty.
        if (custScheduleRefTxt.getText().trim().isEmpty()) {
            // The label is translated here so that both the field's error and the message show its
            // text instead of its key.
            String[] label = { Internationalizer.getInstance().retrieveValue("PAY_INIcustomerScheduleReference") };
            custScheduleRefTxt.setInError("gERRmandatoryField", label);
            // The cast passes the array as the varargs array itself, so the label becomes the
            // message's argument rather than a nested array.
            errorMessages.add(new SBMessage(SBMessage.ERROR, "gERRmandatoryField", (Object[]) label));
        }
        return errorMessages;
    }

    public SBJComboBox getPaymentTypeCmbox() {
        return paymentTypeCmbox;
    }

    public SBTextField getCustScheduleRefTxt() {
        return custScheduleRefTxt;
    }

    public SBTextField getTotalAmtTxt() {
        return totalAmtTxt;
    }
}
