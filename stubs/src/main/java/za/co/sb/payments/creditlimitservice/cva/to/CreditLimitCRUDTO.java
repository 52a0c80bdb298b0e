/*
 * Stand-in for the server's transfer object CreditLimitCRUDTO: a credit limit with its limits a product.
 */
package za.co.sb.payments.creditlimitservice.cva.to;

public class CreditLimitCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private String creditLimitName;
    private String creditLimitType;
    private Long creditLimitAccountGroupKey;
    private String creditLimitAccountGroupName;
    private String currencyCode;
    private java.util.Date effectiveFromDate;
    private java.util.Date effectiveToDate;
    private String status;
    private String authoriseStatus;
    private java.util.Date reviewDate;
    private String reviewBy;
    private java.util.List<za.co.sb.payments.creditlimitservice.cva.to.OnceoffCreditLimitTO> onceoffLimitTOList = new java.util.ArrayList<>();
    private java.util.List<za.co.sb.payments.creditlimitservice.cva.to.PermanentCreditLimitTO> permanentCreditLimit = new java.util.ArrayList<>();
    private java.util.List<za.co.sb.payments.creditlimitservice.cva.to.ScheduledCreditLimitTO> scheduledCreditLimit = new java.util.ArrayList<>();

    public String getCreditLimitName() {
        return creditLimitName;
    }

    public void setCreditLimitName(String creditLimitName) {
        this.creditLimitName = creditLimitName;
    }

    public String getCreditLimitType() {
        return creditLimitType;
    }

    public void setCreditLimitType(String creditLimitType) {
        this.creditLimitType = creditLimitType;
    }

    public Long getCreditLimitAccountGroupKey() {
        return creditLimitAccountGroupKey;
    }

    public void setCreditLimitAccountGroupKey(Long creditLimitAccountGroupKey) {
        this.creditLimitAccountGroupKey = creditLimitAccountGroupKey;
    }

    public String getCreditLimitAccountGroupName() {
        return creditLimitAccountGroupName;
    }

    public void setCreditLimitAccountGroupName(String creditLimitAccountGroupName) {
        this.creditLimitAccountGroupName = creditLimitAccountGroupName;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public java.util.Date getEffectiveFromDate() {
        return effectiveFromDate;
    }

    public void setEffectiveFromDate(java.util.Date effectiveFromDate) {
        this.effectiveFromDate = effectiveFromDate;
    }

    public java.util.Date getEffectiveToDate() {
        return effectiveToDate;
    }

    public void setEffectiveToDate(java.util.Date effectiveToDate) {
        this.effectiveToDate = effectiveToDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAuthoriseStatus() {
        return authoriseStatus;
    }

    public void setAuthoriseStatus(String authoriseStatus) {
        this.authoriseStatus = authoriseStatus;
    }

    public java.util.Date getReviewDate() {
        return reviewDate;
    }

    public void setReviewDate(java.util.Date reviewDate) {
        this.reviewDate = reviewDate;
    }

    public String getReviewBy() {
        return reviewBy;
    }

    public void setReviewBy(String reviewBy) {
        this.reviewBy = reviewBy;
    }

    public java.util.List<za.co.sb.payments.creditlimitservice.cva.to.OnceoffCreditLimitTO> getOnceoffLimitTOList() {
        return onceoffLimitTOList;
    }

    public void setOnceoffLimitTOList(java.util.List<za.co.sb.payments.creditlimitservice.cva.to.OnceoffCreditLimitTO> onceoffLimitTOList) {
        this.onceoffLimitTOList = onceoffLimitTOList;
    }

    public java.util.List<za.co.sb.payments.creditlimitservice.cva.to.PermanentCreditLimitTO> getPermanentCreditLimit() {
        return permanentCreditLimit;
    }

    public void setPermanentCreditLimit(java.util.List<za.co.sb.payments.creditlimitservice.cva.to.PermanentCreditLimitTO> permanentCreditLimit) {
        this.permanentCreditLimit = permanentCreditLimit;
    }

    public java.util.List<za.co.sb.payments.creditlimitservice.cva.to.ScheduledCreditLimitTO> getScheduledCreditLimit() {
        return scheduledCreditLimit;
    }

    public void setScheduledCreditLimit(java.util.List<za.co.sb.payments.creditlimitservice.cva.to.ScheduledCreditLimitTO> scheduledCreditLimit) {
        this.scheduledCreditLimit = scheduledCreditLimit;
    }
}
