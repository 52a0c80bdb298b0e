/*
 * Stand-in for the server's transfer object CreditLimitAccountGroupCRUDTO: a credit limit account group with its accounts.
 */
package za.co.sb.payments.creditlimitservice.cva.to;

public class CreditLimitAccountGroupCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.creditlimitservice.cva.to.CreditLimitAccountDetailTO> creditLimitAccountDetails = new java.util.ArrayList<>();

    public java.util.List<za.co.sb.payments.creditlimitservice.cva.to.CreditLimitAccountDetailTO> getCreditLimitAccountDetails() {
        return creditLimitAccountDetails;
    }

    public void setCreditLimitAccountDetails(java.util.List<za.co.sb.payments.creditlimitservice.cva.to.CreditLimitAccountDetailTO> creditLimitAccountDetails) {
        this.creditLimitAccountDetails = creditLimitAccountDetails;
    }
}
