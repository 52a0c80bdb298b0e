/*
 * Stand-in for the server's transfer object TransactionExportListTO: the instructions of a vets or unpaids report to export, with the legacy formats and templates the customer may export them in.
 */
package za.co.sb.payments.transactionsreportsservice.to;

public class TransactionExportListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String reportType;
    private String serviceLevel;
    private Long fromDate;
    private Long toDate;
    private Boolean countryFlag;
    private java.util.List<TransactionExportTO> exportTOList = new java.util.ArrayList<>();
    private java.util.List<String> legacyFormats = new java.util.ArrayList<>();
    private za.co.sb.core.filemapper.to.FileMapperTemplateRequestListTO templates;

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

    public java.util.List<TransactionExportTO> getExportTOList() {
        return exportTOList;
    }

    public void setExportTOList(java.util.List<TransactionExportTO> exportTOList) {
        this.exportTOList = exportTOList;
    }

    public java.util.List<String> getLegacyFormats() {
        return legacyFormats;
    }

    public void setLegacyFormats(java.util.List<String> legacyFormats) {
        this.legacyFormats = legacyFormats;
    }

    public za.co.sb.core.filemapper.to.FileMapperTemplateRequestListTO getTemplates() {
        return templates;
    }

    public void setTemplates(za.co.sb.core.filemapper.to.FileMapperTemplateRequestListTO templates) {
        this.templates = templates;
    }
}
