/*
 * Stand-in for the server's transfer object FileMapperExportTransactionTO: the export of transactions of a vets or unpaids report through a custom file mapper template.
 */
package za.co.sb.payments.transactionsreportsservice.to;

public class FileMapperExportTransactionTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long templateId;
    private String selectedFormat;
    private Long customerKey;
    private String userId;
    private String reportType;
    private java.util.List<TransactionPKTO> transactions = new java.util.ArrayList<>();

    public Long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public String getSelectedFormat() {
        return selectedFormat;
    }

    public void setSelectedFormat(String selectedFormat) {
        this.selectedFormat = selectedFormat;
    }

    public Long getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(Long customerKey) {
        this.customerKey = customerKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public java.util.List<TransactionPKTO> getTransactions() {
        return transactions;
    }

    public void setTransactions(java.util.List<TransactionPKTO> transactions) {
        this.transactions = transactions;
    }
}
