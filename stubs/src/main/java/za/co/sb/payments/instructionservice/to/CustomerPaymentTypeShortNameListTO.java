/*
 * Stand-in for the server's transfer object CustomerPaymentTypeShortNameListTO: the short names an account may use under a payment type.
 */
package za.co.sb.payments.instructionservice.to;

public class CustomerPaymentTypeShortNameListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.List<CustomerPaymentTypeShortNameTO> custShortNamesListTO = new java.util.ArrayList<>();

    public java.util.List<CustomerPaymentTypeShortNameTO> getCustShortNamesListTO() {
        return custShortNamesListTO;
    }

    public void setCustShortNamesListTO(java.util.List<CustomerPaymentTypeShortNameTO> custShortNamesListTO) {
        this.custShortNamesListTO = custShortNamesListTO;
    }
}
