/*
 * Stand-in for the server's transfer object PaymentTransactionsHistoryQueryTO: the query of the payment history of one beneficiary.
 */
package za.co.sb.payments.to.transactionhistory;

public class PaymentTransactionsHistoryQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String beneficiaryCode;
    private String beneficiaryName;

    public String getBeneficiaryCode() {
        return beneficiaryCode;
    }

    public void setBeneficiaryCode(String beneficiaryCode) {
        this.beneficiaryCode = beneficiaryCode;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }
}
