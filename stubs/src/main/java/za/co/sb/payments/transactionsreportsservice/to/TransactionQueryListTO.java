/*
 * Stand-in for the server's transfer object TransactionQueryListTO: a vets or unpaids report (report type VET or UNPAID) of a service level and period, and the transactions picked in it.
 */
package za.co.sb.payments.transactionsreportsservice.to;

public class TransactionQueryListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String reportType;
    private String serviceLevel;
    private Long fromDate;
    private Long toDate;
    private Boolean countryFlag;
    private java.util.List<TransactionsQueryTO> transactionQueryList = new java.util.ArrayList<>();

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    public Long getFromDate() {
        return fromDate;
    }

    public void setFromDate(Long fromDate) {
        this.fromDate = fromDate;
    }

    public Long getToDate() {
        return toDate;
    }

    public void setToDate(Long toDate) {
        this.toDate = toDate;
    }

    public Boolean getCountryFlag() {
        return countryFlag;
    }

    public void setCountryFlag(Boolean countryFlag) {
        this.countryFlag = countryFlag;
    }

    public java.util.List<TransactionsQueryTO> getTransactionQueryList() {
        return transactionQueryList;
    }

    public void setTransactionQueryList(java.util.List<TransactionsQueryTO> transactionQueryList) {
        this.transactionQueryList = transactionQueryList;
    }
}
