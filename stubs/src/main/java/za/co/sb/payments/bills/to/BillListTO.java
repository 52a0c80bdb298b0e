/*
 * Stand-in for the server's transfer object BillListTO: bills, the customer's billers and what goes with them, and the issues of a bill search.
 */
package za.co.sb.payments.bills.to;

public class BillListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<BillsTO> billsList = new java.util.ArrayList<>();
    private MyBillsListTO billsListTO;
    private BillerListTO billerListTO;
    private java.util.Map<String, BillerSettlementAccountsTO> billerSettlementAccountsListMap;
    private BillerExceptionValidationListTO billerExceptionValidationList;
    private za.co.sb.core.common.to.IssueLogTO issueLogTO;
    private java.util.List<InstructionStatusTO> statusList = new java.util.ArrayList<>();

    public java.util.List<BillsTO> getBillsList() {
        return billsList;
    }

    public void setBillsList(java.util.List<BillsTO> billsList) {
        this.billsList = billsList;
    }

    public MyBillsListTO getBillsListTO() {
        return billsListTO;
    }

    public void setBillsListTO(MyBillsListTO billsListTO) {
        this.billsListTO = billsListTO;
    }

    public BillerListTO getBillerListTO() {
        return billerListTO;
    }

    public void setBillerListTO(BillerListTO billerListTO) {
        this.billerListTO = billerListTO;
    }

    public java.util.Map<String, BillerSettlementAccountsTO> getBillerSettlementAccountsListMap() {
        return billerSettlementAccountsListMap;
    }

    public void setBillerSettlementAccountsListMap(java.util.Map<String, BillerSettlementAccountsTO> billerSettlementAccountsListMap) {
        this.billerSettlementAccountsListMap = billerSettlementAccountsListMap;
    }

    public BillerExceptionValidationListTO getBillerExceptionValidationList() {
        return billerExceptionValidationList;
    }

    public void setBillerExceptionValidationList(BillerExceptionValidationListTO billerExceptionValidationList) {
        this.billerExceptionValidationList = billerExceptionValidationList;
    }

    public za.co.sb.core.common.to.IssueLogTO getIssueLogTO() {
        return issueLogTO;
    }

    public void setIssueLogTO(za.co.sb.core.common.to.IssueLogTO issueLogTO) {
        this.issueLogTO = issueLogTO;
    }

    public java.util.List<InstructionStatusTO> getStatusList() {
        return statusList;
    }

    public void setStatusList(java.util.List<InstructionStatusTO> statusList) {
        this.statusList = statusList;
    }
}
