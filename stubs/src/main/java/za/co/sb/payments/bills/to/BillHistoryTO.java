/*
 * Stand-in for the server's transfer object BillHistoryTO: one action taken on a bill (initiated or final payment or decline).
 */
package za.co.sb.payments.bills.to;

public class BillHistoryTO implements za.co.sb.core.to.TransferObject, Comparable<BillHistoryTO> {

    private static final long serialVersionUID = 1L;

    private String action;
    private java.util.Date actionDate;
    private java.util.Date actionTime;
    private java.math.BigDecimal amount;
    private String channelActioned;
    private String dateAndTime;
    private String amountInRands;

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

    public String getChannelActioned() {
        return channelActioned;
    }

    public void setChannelActioned(String channelActioned) {
        this.channelActioned = channelActioned;
    }

    public String getDateAndTime() {
        return dateAndTime;
    }

    public void setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public String getAmountInRands() {
        return amountInRands;
    }

    public void setAmountInRands(String amountInRands) {
        this.amountInRands = amountInRands;
    }

    /** The latest action first: by action date, then action time, newest first; undated actions last. */
    @Override
    public int compareTo(BillHistoryTO other) {
        int byDate = compareDates(other.actionDate, actionDate);
        return byDate != 0 ? byDate : compareDates(other.actionTime, actionTime);
    }

    private static int compareDates(java.util.Date a, java.util.Date b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        return a.compareTo(b);
    }
}
