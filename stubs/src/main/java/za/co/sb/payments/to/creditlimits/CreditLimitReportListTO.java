/*
 * Stand-in for the server's transfer object CreditLimitReportListTO: the credit limit utilisation report.
 */
package za.co.sb.payments.to.creditlimits;

public class CreditLimitReportListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String creditLimitTypeForReport;
    private String creditLimitName;
    private String creditLimitType;
    private java.util.Date effectiveFromDate;
    private java.util.Date effectiveToDate;
    private String currencyCode;
    private String status;
    private String accountGroupName;
    private java.util.Date reviewDate;
    private String reviewBy;
    private String bic;
    private java.util.List<za.co.sb.payments.to.creditlimits.CreditLimitUtilisationReportTO> creditLimitReportList = new java.util.ArrayList<>();
    private java.util.List<za.co.sb.payments.to.creditlimits.CreditLimitUtilisationReportTO> accCreditLimitList = new java.util.ArrayList<>();

    public String getCreditLimitTypeForReport() {
        return creditLimitTypeForReport;
    }

    public void setCreditLimitTypeForReport(String creditLimitTypeForReport) {
        this.creditLimitTypeForReport = creditLimitTypeForReport;
    }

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

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAccountGroupName() {
        return accountGroupName;
    }

    public void setAccountGroupName(String accountGroupName) {
        this.accountGroupName = accountGroupName;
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

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }

    public java.util.List<za.co.sb.payments.to.creditlimits.CreditLimitUtilisationReportTO> getCreditLimitReportList() {
        return creditLimitReportList;
    }

    public void setCreditLimitReportList(java.util.List<za.co.sb.payments.to.creditlimits.CreditLimitUtilisationReportTO> creditLimitReportList) {
        this.creditLimitReportList = creditLimitReportList;
    }

    public java.util.List<za.co.sb.payments.to.creditlimits.CreditLimitUtilisationReportTO> getAccCreditLimitList() {
        return accCreditLimitList;
    }

    public void setAccCreditLimitList(java.util.List<za.co.sb.payments.to.creditlimits.CreditLimitUtilisationReportTO> accCreditLimitList) {
        this.accCreditLimitList = accCreditLimitList;
    }
}
