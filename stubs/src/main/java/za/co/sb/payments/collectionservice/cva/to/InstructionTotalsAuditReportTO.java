/*
 * Stand-in for the server's transfer object InstructionTotalsAuditReportTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class InstructionTotalsAuditReportTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long instructionTotal;
    private Integer totalOfErrorDetailTransactions;
    private Long instructionKey;
    private int totalOfErrorFreeTransaction;

    public Long getInstructionTotal() {
        return instructionTotal;
    }

    public void setInstructionTotal(Long instructionTotal) {
        this.instructionTotal = instructionTotal;
    }

    public Integer getTotalOfErrorDetailTransactions() {
        return totalOfErrorDetailTransactions;
    }

    public void setTotalOfErrorDetailTransactions(Integer totalOfErrorDetailTransactions) {
        this.totalOfErrorDetailTransactions = totalOfErrorDetailTransactions;
    }

    public Long getInstructionKey() {
        return instructionKey;
    }

    public void setInstructionKey(Long instructionKey) {
        this.instructionKey = instructionKey;
    }

    public int getTotalOfErrorFreeTransaction() {
        return totalOfErrorFreeTransaction;
    }

    public void setTotalOfErrorFreeTransaction(int totalOfErrorFreeTransaction) {
        this.totalOfErrorFreeTransaction = totalOfErrorFreeTransaction;
    }
}
