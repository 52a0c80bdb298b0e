/*
 * Stand-in for the server's transfer object InstructionSummaryTO.
 */
package za.co.sb.payments.common.to.instruction;

public class InstructionSummaryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.math.BigDecimal totalsForErrorFreeTransactions;
    private java.math.BigDecimal totalsOfErrorDetailTransactions;
    private java.math.BigDecimal instructionTotal;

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

    public java.math.BigDecimal getInstructionTotal() {
        return instructionTotal;
    }

    public void setInstructionTotal(java.math.BigDecimal instructionTotal) {
        this.instructionTotal = instructionTotal;
    }
}
