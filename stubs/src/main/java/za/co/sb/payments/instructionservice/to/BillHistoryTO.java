/*
 * Stand-in for the server's transfer object BillHistoryTO: a bill's payment history entry.
 */
package za.co.sb.payments.instructionservice.to;

public class BillHistoryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String action;
    private java.util.Date actionDate;
    private java.util.Date actionTime;
    private java.math.BigDecimal amount;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public java.util.Date getActionDate() {
        return actionDate;
    }

    public void setActionDate(java.util.Date actionDate) {
        this.actionDate = actionDate;
    }

    public java.util.Date getActionTime() {
        return actionTime;
    }

    public void setActionTime(java.util.Date actionTime) {
        this.actionTime = actionTime;
    }

    public java.math.BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(java.math.BigDecimal amount) {
        this.amount = amount;
    }
}
