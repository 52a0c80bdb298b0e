/*
 * Stand-in for the server's transfer object MyBillsListTO: the customer's billers.
 */
package za.co.sb.payments.bills.to;

public class MyBillsListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<MyBillsTO> myBillsTO = new java.util.ArrayList<>();
    private java.util.Set<String> billPRNValuesRemoved;
    private za.co.sb.payments.common.to.PaymentProfileListTO paymentProfileListTO;

    public java.util.List<MyBillsTO> getMyBillsTO() {
        return myBillsTO;
    }

    public void setMyBillsTO(java.util.List<MyBillsTO> myBillsTO) {
        this.myBillsTO = myBillsTO;
    }

    public java.util.Set<String> getBillPRNValuesRemoved() {
        return billPRNValuesRemoved;
    }

    public void setBillPRNValuesRemoved(java.util.Set<String> billPRNValuesRemoved) {
        this.billPRNValuesRemoved = billPRNValuesRemoved;
    }

    public za.co.sb.payments.common.to.PaymentProfileListTO getPaymentProfileListTO() {
        return paymentProfileListTO;
    }

    public void setPaymentProfileListTO(za.co.sb.payments.common.to.PaymentProfileListTO paymentProfileListTO) {
        this.paymentProfileListTO = paymentProfileListTO;
    }
}
