/*
 * Stand-in for the server's transfer object CustomerPaymentTypeShortNameListTO.
 */
package za.co.sb.payments.to.customerpaymenttypes;

public class CustomerPaymentTypeShortNameListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.to.customerpaymenttypes.CustomerPaymentTypeShortNameTO> custShortNamesListTO = new java.util.ArrayList<>();

    public java.util.List<za.co.sb.payments.to.customerpaymenttypes.CustomerPaymentTypeShortNameTO> getCustShortNamesListTO() {
        return custShortNamesListTO;
    }

    public void setCustShortNamesListTO(java.util.List<za.co.sb.payments.to.customerpaymenttypes.CustomerPaymentTypeShortNameTO> custShortNamesListTO) {
        this.custShortNamesListTO = custShortNamesListTO;
    }
}
