/*
 * Stand-in for the server's transfer object BillerExceptionValidationListTO: the billers whose references are checked for duplicates, by biller name.
 */
package za.co.sb.payments.bills.to;

public class BillerExceptionValidationListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.Map<String, BillerExceptionValidationTO> billerExceptionValidationMap;

    public java.util.Map<String, BillerExceptionValidationTO> getBillerExceptionValidationMap() {
        return billerExceptionValidationMap;
    }

    public void setBillerExceptionValidationMap(java.util.Map<String, BillerExceptionValidationTO> billerExceptionValidationMap) {
        this.billerExceptionValidationMap = billerExceptionValidationMap;
    }
}
