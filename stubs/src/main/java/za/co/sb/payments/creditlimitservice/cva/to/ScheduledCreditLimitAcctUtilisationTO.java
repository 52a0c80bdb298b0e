/*
 * Stand-in for the server's transfer object ScheduledCreditLimitAcctUtilisationTO: what an account used of a scheduled limit.
 */
package za.co.sb.payments.creditlimitservice.cva.to;

public class ScheduledCreditLimitAcctUtilisationTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String accountNumber;
    private String utilisation;
    private String recurrencePattern;
    private java.util.Date activeStartDate;
    private java.util.Date activeEndDate;
    private java.math.BigDecimal allocatedAmount;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getUtilisation() {
        return utilisation;
    }

    public void setUtilisation(String utilisation) {
        this.utilisation = utilisation;
    }

    public String getRecurrencePattern() {
        return recurrencePattern;
    }

    public void setRecurrencePattern(String recurrencePattern) {
        this.recurrencePattern = recurrencePattern;
    }

    public java.util.Date getActiveStartDate() {
        return activeStartDate;
    }

    public void setActiveStartDate(java.util.Date activeStartDate) {
        this.activeStartDate = activeStartDate;
    }

    public java.util.Date getActiveEndDate() {
        return activeEndDate;
    }

    public void setActiveEndDate(java.util.Date activeEndDate) {
        this.activeEndDate = activeEndDate;
    }

    public java.math.BigDecimal getAllocatedAmount() {
        return allocatedAmount;
    }

    public void setAllocatedAmount(java.math.BigDecimal allocatedAmount) {
        this.allocatedAmount = allocatedAmount;
    }
}
