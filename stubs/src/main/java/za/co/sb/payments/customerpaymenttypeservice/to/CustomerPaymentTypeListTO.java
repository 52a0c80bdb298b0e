/*
 * Stand-in for the server's transfer object CustomerPaymentTypeListTO: the payment types listed for the report.
 */
package za.co.sb.payments.customerpaymenttypeservice.to;

public class CustomerPaymentTypeListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.customerpaymenttypeservice.to.CustomerPaymentTypeTO> customerPaymentTypeList = new java.util.ArrayList<>();
    private String bicCodeforPrint;

    public java.util.List<za.co.sb.payments.customerpaymenttypeservice.to.CustomerPaymentTypeTO> getCustomerPaymentTypeList() {
        return customerPaymentTypeList;
    }

    public void setCustomerPaymentTypeList(java.util.List<za.co.sb.payments.customerpaymenttypeservice.to.CustomerPaymentTypeTO> customerPaymentTypeList) {
        this.customerPaymentTypeList = customerPaymentTypeList;
    }

    public String getBicCodeforPrint() {
        return bicCodeforPrint;
    }

    public void setBicCodeforPrint(String bicCodeforPrint) {
        this.bicCodeforPrint = bicCodeforPrint;
    }
}
