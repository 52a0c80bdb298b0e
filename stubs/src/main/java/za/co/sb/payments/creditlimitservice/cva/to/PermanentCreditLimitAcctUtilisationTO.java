/*
 * Stand-in for the server's transfer object PermanentCreditLimitAcctUtilisationTO: what an account used of a permanent limit a period.
 */
package za.co.sb.payments.creditlimitservice.cva.to;

public class PermanentCreditLimitAcctUtilisationTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String accountNumber;
    private String utilisation;
    private java.math.BigDecimal dailyAllocatedAmt;
    private java.math.BigDecimal weeklyAllocatedAmt;
    private java.math.BigDecimal monthlyAllocatedAmt;
    private java.math.BigDecimal quarterlyAllocatedAmt;
    private java.math.BigDecimal annuallyAllocatedAmt;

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
}
