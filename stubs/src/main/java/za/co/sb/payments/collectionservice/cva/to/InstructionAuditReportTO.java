/*
 * Stand-in for the server's transfer object InstructionAuditReportTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class InstructionAuditReportTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String debitAccountBIC;
    private za.co.sb.payments.collectionservice.cva.to.InstructionTotalsAuditReportTO instructionTotalsTO;
    private Long instructionKey;
    private za.co.sb.payments.collectionservice.cva.to.TransactionAuditReportListTO transactionAuditReportListTO;
    private za.co.sb.payments.collectionservice.cva.to.UnsuccessfulDataAuditReportListTO unsuccessfulTransactionList;
    private String comments;
    private boolean showNib;

    public String getDebitAccountBIC() {
        return debitAccountBIC;
    }

    public void setDebitAccountBIC(String debitAccountBIC) {
        this.debitAccountBIC = debitAccountBIC;
    }

    public za.co.sb.payments.collectionservice.cva.to.InstructionTotalsAuditReportTO getInstructionTotalsTO() {
        return instructionTotalsTO;
    }

    public void setInstructionTotalsTO(za.co.sb.payments.collectionservice.cva.to.InstructionTotalsAuditReportTO instructionTotalsTO) {
        this.instructionTotalsTO = instructionTotalsTO;
    }

    public Long getInstructionKey() {
        return instructionKey;
    }

    public void setInstructionKey(Long instructionKey) {
        this.instructionKey = instructionKey;
    }

    public za.co.sb.payments.collectionservice.cva.to.TransactionAuditReportListTO getTransactionAuditReportListTO() {
        return transactionAuditReportListTO;
    }

    public void setTransactionAuditReportListTO(za.co.sb.payments.collectionservice.cva.to.TransactionAuditReportListTO transactionAuditReportListTO) {
        this.transactionAuditReportListTO = transactionAuditReportListTO;
    }

    public za.co.sb.payments.collectionservice.cva.to.UnsuccessfulDataAuditReportListTO getUnsuccessfulTransactionList() {
        return unsuccessfulTransactionList;
    }

    public void setUnsuccessfulTransactionList(za.co.sb.payments.collectionservice.cva.to.UnsuccessfulDataAuditReportListTO unsuccessfulTransactionList) {
        this.unsuccessfulTransactionList = unsuccessfulTransactionList;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public boolean isShowNib() {
        return showNib;
    }

    public void setShowNib(boolean showNib) {
        this.showNib = showNib;
    }
}
