/*
 * Stand-in for the server's transfer object InstructionSummaryTO: the summary of an instruction on an audit report.
 */
package za.co.sb.payments.common.to.instruction;

public class InstructionSummaryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.math.BigDecimal instructionTotal;
    private java.math.BigDecimal totalUrgentProcessedAmount;
    private String totalUrgentProcessedCount;
    private java.math.BigDecimal totalUrgentRejectedAmount;
    private String totalUrgentRejectedCount;
    private java.math.BigDecimal totalsForErrorFreeTransactions;
    private java.math.BigDecimal totalsOfErrorDetailTransactions;

    public java.math.BigDecimal getInstructionTotal() {
        return instructionTotal;
    }

    public void setInstructionTotal(java.math.BigDecimal instructionTotal) {
        this.instructionTotal = instructionTotal;
    }

    public java.math.BigDecimal getTotalUrgentProcessedAmount() {
        return totalUrgentProcessedAmount;
    }

    public void setTotalUrgentProcessedAmount(java.math.BigDecimal totalUrgentProcessedAmount) {
        this.totalUrgentProcessedAmount = totalUrgentProcessedAmount;
    }

    public String getTotalUrgentProcessedCount() {
        return totalUrgentProcessedCount;
    }

    public void setTotalUrgentProcessedCount(String totalUrgentProcessedCount) {
        this.totalUrgentProcessedCount = totalUrgentProcessedCount;
    }

    public java.math.BigDecimal getTotalUrgentRejectedAmount() {
        return totalUrgentRejectedAmount;
    }

    public void setTotalUrgentRejectedAmount(java.math.BigDecimal totalUrgentRejectedAmount) {
        this.totalUrgentRejectedAmount = totalUrgentRejectedAmount;
    }

    public String getTotalUrgentRejectedCount() {
        return totalUrgentRejectedCount;
    }

    public void setTotalUrgentRejectedCount(String totalUrgentRejectedCount) {
        this.totalUrgentRejectedCount = totalUrgentRejectedCount;
    }

    public java.math.BigDecimal getTotalsForErrorFreeTransactions() {
        return totalsForErrorFreeTransactions;
    }

    public void setTotalsForErrorFreeTransactions(java.math.BigDecimal totalsForErrorFreeTransactions) {
        this.totalsForErrorFreeTransactions = totalsForErrorFreeTransactions;
    }

    public java.math.BigDecimal getTotalsOfErrorDetailTransactions() {
        return totalsOfErrorDetailTransactions;
    }

    public void setTotalsOfErrorDetailTransactions(java.math.BigDecimal totalsOfErrorDetailTransactions) {
        this.totalsOfErrorDetailTransactions = totalsOfErrorDetailTransactions;
    }
}
