/*
 * Stand-in for the server's transfer object DebiCheckQueryTO: a page of the authenticated (DebiCheck) mandates of an ordering account a collection may collect on.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class DebiCheckQueryTO extends za.co.sb.core.to.ListQueryTransferObject {

    private static final long serialVersionUID = 1L;

    private String status;
    private String orderingAccountNumber;
    private Long customerKey;
    private String mandateType;
    private String debtorName;
    private String accountNumber;
    private String contractReference;
    private String mandateReference;
    private String debtorCellPhoneNumber;
    private String debtorIdNumber;
    private String debtorBankName;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderingAccountNumber() {
        return orderingAccountNumber;
    }

    public void setOrderingAccountNumber(String orderingAccountNumber) {
        this.orderingAccountNumber = orderingAccountNumber;
    }

    public Long getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(Long customerKey) {
        this.customerKey = customerKey;
    }

    public String getMandateType() {
        return mandateType;
    }

    public void setMandateType(String mandateType) {
        this.mandateType = mandateType;
    }

    public String getDebtorName() {
        return debtorName;
    }

    public void setDebtorName(String debtorName) {
        this.debtorName = debtorName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getContractReference() {
        return contractReference;
    }

    public void setContractReference(String contractReference) {
        this.contractReference = contractReference;
    }

    public String getMandateReference() {
        return mandateReference;
    }

    public void setMandateReference(String mandateReference) {
        this.mandateReference = mandateReference;
    }

    public String getDebtorCellPhoneNumber() {
        return debtorCellPhoneNumber;
    }

    public void setDebtorCellPhoneNumber(String debtorCellPhoneNumber) {
        this.debtorCellPhoneNumber = debtorCellPhoneNumber;
    }

    public String getDebtorIdNumber() {
        return debtorIdNumber;
    }

    public void setDebtorIdNumber(String debtorIdNumber) {
        this.debtorIdNumber = debtorIdNumber;
    }

    public String getDebtorBankName() {
        return debtorBankName;
    }

    public void setDebtorBankName(String debtorBankName) {
        this.debtorBankName = debtorBankName;
    }
}
