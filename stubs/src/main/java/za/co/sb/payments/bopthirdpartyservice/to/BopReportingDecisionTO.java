/*
 * Stand-in for the server's transfer object BopReportingDecisionTO: the reporting decision for a transaction.
 */
package za.co.sb.payments.bopthirdpartyservice.to;

public class BopReportingDecisionTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private boolean illegalOrUnKnownAccount;
    private String exceptionType;
    private String nonResidentAccountIdentifier;
    private String nonResidentSide;
    private String reportableType;
    private String reportingQualifierType;
    private String exceptionName;
    private String flowType;

    public boolean isIllegalOrUnKnownAccount() {
        return illegalOrUnKnownAccount;
    }

    public void setIllegalOrUnKnownAccount(boolean illegalOrUnKnownAccount) {
        this.illegalOrUnKnownAccount = illegalOrUnKnownAccount;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public String getNonResidentAccountIdentifier() {
        return nonResidentAccountIdentifier;
    }

    public void setNonResidentAccountIdentifier(String nonResidentAccountIdentifier) {
        this.nonResidentAccountIdentifier = nonResidentAccountIdentifier;
    }

    public String getNonResidentSide() {
        return nonResidentSide;
    }

    public void setNonResidentSide(String nonResidentSide) {
        this.nonResidentSide = nonResidentSide;
    }

    public String getReportableType() {
        return reportableType;
    }

    public void setReportableType(String reportableType) {
        this.reportableType = reportableType;
    }

    public String getReportingQualifierType() {
        return reportingQualifierType;
    }

    public void setReportingQualifierType(String reportingQualifierType) {
        this.reportingQualifierType = reportingQualifierType;
    }

    public String getExceptionName() {
        return exceptionName;
    }

    public void setExceptionName(String exceptionName) {
        this.exceptionName = exceptionName;
    }

    public String getFlowType() {
        return flowType;
    }

    public void setFlowType(String flowType) {
        this.flowType = flowType;
    }
}
