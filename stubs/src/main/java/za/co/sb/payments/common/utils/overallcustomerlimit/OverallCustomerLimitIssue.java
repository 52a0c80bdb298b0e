/*
 * Stand-in for the payments' overall customer limit issues: the issue raised when a customer has
 * no overall limit for what is being created, by its domain and message code.
 */
package za.co.sb.payments.common.utils.overallcustomerlimit;

public enum OverallCustomerLimitIssue {

    /** No overall customer payment limit: payments cannot be created. */
    CREATE("ValidationErrorOrm", "300000"),
    /** No overall customer collection limit: collections cannot be created. */
    COLLECTION_CREATE("ValidationErrorOrm", "300001");

    private final String domain;
    private final String messageCode;

    OverallCustomerLimitIssue(String domain, String messageCode) {
        this.domain = domain;
        this.messageCode = messageCode;
    }

    public String getDomain() {
        return domain;
    }

    public String getMessageCode() {
        return messageCode;
    }

    /** The message's parameters: these issues take none. */
    public String[] getParameters() {
        return new String[0];
    }
}
