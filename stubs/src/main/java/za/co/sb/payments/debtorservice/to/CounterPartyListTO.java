/*
 * Stand-in for the server's transfer object CounterPartyListTO: debtors found, with the customer's collection types and the BIC its reports show.
 */
package za.co.sb.payments.debtorservice.to;

public class CounterPartyListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String bic;
    private java.util.List<DebtorDetailTO> debtorDetailTOs = new java.util.ArrayList<>();
    private PaymentProfileListTO paymentProfileListTO;

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }

    public java.util.List<DebtorDetailTO> getDebtorDetailTOs() {
        return debtorDetailTOs;
    }

    public void setDebtorDetailTOs(java.util.List<DebtorDetailTO> debtorDetailTOs) {
        this.debtorDetailTOs = debtorDetailTOs;
    }

    public PaymentProfileListTO getPaymentProfileListTO() {
        return paymentProfileListTO;
    }

    public void setPaymentProfileListTO(PaymentProfileListTO paymentProfileListTO) {
        this.paymentProfileListTO = paymentProfileListTO;
    }
}
