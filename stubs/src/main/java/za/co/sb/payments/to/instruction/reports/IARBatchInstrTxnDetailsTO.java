/*
 * Stand-in for the server's transfer object IARBatchInstrTxnDetailsTO: a transaction of an instruction on the interim audit report.
 */
package za.co.sb.payments.to.instruction.reports;

public class IARBatchInstrTxnDetailsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.math.BigDecimal amount;
    private String status;
    private String finalStatus;
    private String serviceLevel;

    public java.math.BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(java.math.BigDecimal amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFinalStatus() {
        return finalStatus;
    }

    public void setFinalStatus(String finalStatus) {
        this.finalStatus = finalStatus;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }
}
