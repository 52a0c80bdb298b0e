/*
 * Stand-in for the server's transfer object PermanentCreditLimitTO: a permanent credit limit of a product a period with its allocation.
 */
package za.co.sb.payments.creditlimitservice.cva.to;

public class PermanentCreditLimitTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String product;
    private String utilisation;
    private java.math.BigDecimal dailyLimit;
    private java.math.BigDecimal weeklyLimit;
    private java.math.BigDecimal monthlyLimit;
    private java.math.BigDecimal quarterlyLimit;
    private java.math.BigDecimal annuallyLimit;
    private java.math.BigDecimal dailyAllocatedAmt;
    private java.math.BigDecimal weeklyAllocatedAmt;
    private java.math.BigDecimal monthlyAllocatedAmt;
    private java.math.BigDecimal quarterlyAllocatedAmt;
    private java.math.BigDecimal annuallyAllocatedAmt;
    private java.math.BigDecimal dailyUnallocatedAmt;
    private java.math.BigDecimal weeklyUnallocatedAmt;
    private java.math.BigDecimal monthlyUnallocatedAmt;
    private java.math.BigDecimal quarterlyUnallocatedAmt;
    private java.math.BigDecimal annuallyUnallocatedAmt;

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getUtilisation() {
        return utilisation;
    }

    public void setUtilisation(String utilisation) {
        this.utilisation = utilisation;
    }

    public java.math.BigDecimal getDailyLimit() {
        return dailyLimit;
    }

    public void setDailyLimit(java.math.BigDecimal dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    public java.math.BigDecimal getWeeklyLimit() {
        return weeklyLimit;
    }

    public void setWeeklyLimit(java.math.BigDecimal weeklyLimit) {
        this.weeklyLimit = weeklyLimit;
    }

    public java.math.BigDecimal getMonthlyLimit() {
        return monthlyLimit;
    }

    public void setMonthlyLimit(java.math.BigDecimal monthlyLimit) {
        this.monthlyLimit = monthlyLimit;
    }

    public java.math.BigDecimal getQuarterlyLimit() {
        return quarterlyLimit;
    }

    public void setQuarterlyLimit(java.math.BigDecimal quarterlyLimit) {
        this.quarterlyLimit = quarterlyLimit;
    }

    public java.math.BigDecimal getAnnuallyLimit() {
        return annuallyLimit;
    }

    public void setAnnuallyLimit(java.math.BigDecimal annuallyLimit) {
        this.annuallyLimit = annuallyLimit;
    }

    public java.math.BigDecimal getDailyAllocatedAmt() {
        return dailyAllocatedAmt;
    }

    public void setDailyAllocatedAmt(java.math.BigDecimal dailyAllocatedAmt) {
        this.dailyAllocatedAmt = dailyAllocatedAmt;
    }

    public java.math.BigDecimal getWeeklyAllocatedAmt() {
        return weeklyAllocatedAmt;
    }

    public void setWeeklyAllocatedAmt(java.math.BigDecimal weeklyAllocatedAmt) {
        this.weeklyAllocatedAmt = weeklyAllocatedAmt;
    }

    public java.math.BigDecimal getMonthlyAllocatedAmt() {
        return monthlyAllocatedAmt;
    }

    public void setMonthlyAllocatedAmt(java.math.BigDecimal monthlyAllocatedAmt) {
        this.monthlyAllocatedAmt = monthlyAllocatedAmt;
    }

    public java.math.BigDecimal getQuarterlyAllocatedAmt() {
        return quarterlyAllocatedAmt;
    }

    public void setQuarterlyAllocatedAmt(java.math.BigDecimal quarterlyAllocatedAmt) {
        this.quarterlyAllocatedAmt = quarterlyAllocatedAmt;
    }

    public java.math.BigDecimal getAnnuallyAllocatedAmt() {
        return annuallyAllocatedAmt;
    }

    public void setAnnuallyAllocatedAmt(java.math.BigDecimal annuallyAllocatedAmt) {
        this.annuallyAllocatedAmt = annuallyAllocatedAmt;
    }

    public java.math.BigDecimal getDailyUnallocatedAmt() {
        return dailyUnallocatedAmt;
    }

    public void setDailyUnallocatedAmt(java.math.BigDecimal dailyUnallocatedAmt) {
        this.dailyUnallocatedAmt = dailyUnallocatedAmt;
    }

    public java.math.BigDecimal getWeeklyUnallocatedAmt() {
        return weeklyUnallocatedAmt;
    }

    public void setWeeklyUnallocatedAmt(java.math.BigDecimal weeklyUnallocatedAmt) {
        this.weeklyUnallocatedAmt = weeklyUnallocatedAmt;
    }

    public java.math.BigDecimal getMonthlyUnallocatedAmt() {
        return monthlyUnallocatedAmt;
    }

    public void setMonthlyUnallocatedAmt(java.math.BigDecimal monthlyUnallocatedAmt) {
        this.monthlyUnallocatedAmt = monthlyUnallocatedAmt;
    }

    public java.math.BigDecimal getQuarterlyUnallocatedAmt() {
        return quarterlyUnallocatedAmt;
    }

    public void setQuarterlyUnallocatedAmt(java.math.BigDecimal quarterlyUnallocatedAmt) {
        this.quarterlyUnallocatedAmt = quarterlyUnallocatedAmt;
    }

    public java.math.BigDecimal getAnnuallyUnallocatedAmt() {
        return annuallyUnallocatedAmt;
    }

    public void setAnnuallyUnallocatedAmt(java.math.BigDecimal annuallyUnallocatedAmt) {
        this.annuallyUnallocatedAmt = annuallyUnallocatedAmt;
    }
}
