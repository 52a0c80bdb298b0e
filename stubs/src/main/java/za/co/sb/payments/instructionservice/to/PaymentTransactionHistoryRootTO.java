/*
 * Stand-in for the server's transfer object PaymentTransactionHistoryRootTO: a beneficiary with the payments made to it.
 */
package za.co.sb.payments.instructionservice.to;

public class PaymentTransactionHistoryRootTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String beneficiaryName;
    private String beneficiaryCode;
    private int noOfBenefeciairies;
    private java.util.List<PaymentTransactionHistoryTO> paymentTransactionHistoryList = new java.util.ArrayList<>();

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getBeneficiaryCode() {
        return beneficiaryCode;
    }

    public void setBeneficiaryCode(String beneficiaryCode) {
        this.beneficiaryCode = beneficiaryCode;
    }

    public int getNoOfBenefeciairies() {
        return noOfBenefeciairies;
    }

    public void setNoOfBenefeciairies(int noOfBenefeciairies) {
        this.noOfBenefeciairies = noOfBenefeciairies;
    }

    public java.util.List<PaymentTransactionHistoryTO> getPaymentTransactionHistoryList() {
        return paymentTransactionHistoryList;
    }

    public void setPaymentTransactionHistoryList(java.util.List<PaymentTransactionHistoryTO> paymentTransactionHistoryList) {
        this.paymentTransactionHistoryList = paymentTransactionHistoryList;
    }
}
