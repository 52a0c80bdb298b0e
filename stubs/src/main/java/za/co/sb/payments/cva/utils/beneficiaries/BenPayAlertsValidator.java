/*
 * Stand-in for the cva utils' validator of a beneficiary's pay alerts. Each alert needs a name and
 * an address; an email alert an email address, an SMS or fax alert a number of digits without a
 * leading 0 or +. The messages found are kept until the client turns them into its own.
 */
package za.co.sb.payments.cva.utils.beneficiaries;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.payments.beneficiary.to.AlertDetailsTO;
import za.co.sb.payments.cva.MessageStub;

public abstract class BenPayAlertsValidator<T> {

    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
    private static final String NUMBER = "[1-9][0-9]{6,14}";

    protected List<MessageStub> validationMessages = new ArrayList<MessageStub>();

    /** The client's text of a key. */
    protected abstract String retrieveValue(String key);

    /** Adds the messages found, in the client's type, to the list given and returns it. */
    public abstract List<T> getMessages(List<T> messages);

    /** Checks one alert and keeps a message for each rule it breaks. */
    public void validate(AlertDetailsTO alert) {
        String row = alert.getAlertId();
        if (isBlank(alert.getTitleAndName())) {
            validationMessages.add(new MessageStub("PAY_ERRpayAlertNameMissing", row));
        }
        String address = alert.getEmailOrNumber() == null ? "" : alert.getEmailOrNumber().trim();
        if (address.isEmpty()) {
            validationMessages.add(new MessageStub("PAY_ERRpayAlertAddressMissing", row));
        } else if ("E".equals(alert.getAlertType())) {
            if (!address.matches(EMAIL)) {
                validationMessages.add(new MessageStub("PAY_ERRpayAlertInvalidEmail", row, address));
            }
        } else if (!address.matches(NUMBER)) {
            String type = retrieveValue("S".equals(alert.getAlertType()) ? "PAY_INIsms" : "PAY_INIfax");
            validationMessages.add(new MessageStub("PAY_ERRpayAlertInvalidNumber", row, type, address));
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
