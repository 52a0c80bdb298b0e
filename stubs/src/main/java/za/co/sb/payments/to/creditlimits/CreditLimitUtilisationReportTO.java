/*
 * Stand-in for the server's transfer object CreditLimitUtilisationReportTO: a row of the credit limit utilisation report.
 */
package za.co.sb.payments.to.creditlimits;

public class CreditLimitUtilisationReportTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String accountGroupName;
    private String accountNumber;
    private String product;
    private String utilisation;
    private java.math.BigDecimal dailyLimit;
    private java.math.BigDecimal weeklyLimit;
    private java.math.BigDecimal monthlyLimit;
    private java.math.BigDecimal quarterlyLimit;
    private java.math.BigDecimal annuallyLimit;
    private String recurrencePattern;
    private java.math.BigDecimal recurrenceLimit;
    private String activeStartDate;
    private String activeEndDate;

    public String getAccountGroupName() {
        return accountGroupName;
    }

    public void setAccountGroupName(String accountGroupName) {
        this.accountGroupName = accountGroupName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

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

    public String getRecurrencePattern() {
        return recurrencePattern;
    }

    public void setRecurrencePattern(String recurrencePattern) {
        this.recurrencePattern = recurrencePattern;
    }

    public java.math.BigDecimal getRecurrenceLimit() {
        return recurrenceLimit;
    }

    public void setRecurrenceLimit(java.math.BigDecimal recurrenceLimit) {
        this.recurrenceLimit = recurrenceLimit;
    }

    public String getActiveStartDate() {
        return activeStartDate;
    }

    public void setActiveStartDate(String activeStartDate) {
        this.activeStartDate = activeStartDate;
    }

    public String getActiveEndDate() {
        return activeEndDate;
    }

    public void setActiveEndDate(String activeEndDate) {
        this.activeEndDate = activeEndDate;
    }
}
