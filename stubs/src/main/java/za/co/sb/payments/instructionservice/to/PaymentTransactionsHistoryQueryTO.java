/*
 * Stand-in for the server's transfer object PaymentTransactionsHistoryQueryTO: the query of the payment history of one beneficiary.
 */
package za.co.sb.payments.instructionservice.to;

public class PaymentTransactionsHistoryQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String beneficiaryCode;

    public String getBeneficiaryCode() {
        return beneficiaryCode;
    }

    public void setBeneficiaryCode(String beneficiaryCode) {
        this.beneficiaryCode = beneficiaryCode;
    }
}
