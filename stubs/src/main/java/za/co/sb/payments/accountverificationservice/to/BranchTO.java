/*
 * Stand-in for the server's transfer object BranchTO: a bank branch, by its branch (sort) code.
 */
package za.co.sb.payments.accountverificationservice.to;

public class BranchTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String branchCode;
    private String bankName;

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
