/*
 * Stand-in for the server's transfer object ScheduledCreditLimitTO: a scheduled credit limit of a product with its allocation.
 */
package za.co.sb.payments.creditlimitservice.cva.to;

public class ScheduledCreditLimitTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String product;
    private String recurrencePattern;
    private String utilisation;
    private java.util.Date activeStartDate;
    private java.util.Date activeEndDate;
    private java.math.BigDecimal recurrenceLimit;
    private java.math.BigDecimal allocatedAmount;
    private java.math.BigDecimal unallocatedAmount;

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getRecurrencePattern() {
        return recurrencePattern;
    }

    public void setRecurrencePattern(String recurrencePattern) {
        this.recurrencePattern = recurrencePattern;
    }

    public String getUtilisation() {
        return utilisation;
    }

    public void setUtilisation(String utilisation) {
        this.utilisation = utilisation;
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

    public java.math.BigDecimal getRecurrenceLimit() {
        return recurrenceLimit;
    }

    public void setRecurrenceLimit(java.math.BigDecimal recurrenceLimit) {
        this.recurrenceLimit = recurrenceLimit;
    }

    public java.math.BigDecimal getAllocatedAmount() {
        return allocatedAmount;
    }

    public void setAllocatedAmount(java.math.BigDecimal allocatedAmount) {
        this.allocatedAmount = allocatedAmount;
    }

    public java.math.BigDecimal getUnallocatedAmount() {
        return unallocatedAmount;
    }

    public void setUnallocatedAmount(java.math.BigDecimal unallocatedAmount) {
        this.unallocatedAmount = unallocatedAmount;
    }
}
