/*
 * Stand-in for the server's transfer object TransactionExportListTO: the instructions of a vets or unpaids report to export.
 */
package za.co.sb.payments.common.to.transactionsreports;

public class TransactionExportListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String reportType;
    private String serviceLevel;
    private Long fromDate;
    private Long toDate;
    private java.util.List<TransactionExportTO> exportTOList = new java.util.ArrayList<>();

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

    public java.util.List<TransactionExportTO> getExportTOList() {
        return exportTOList;
    }

    public void setExportTOList(java.util.List<TransactionExportTO> exportTOList) {
        this.exportTOList = exportTOList;
    }
}
