/*
 * Stand-in for the server's transfer object LegacyExportTransactionQueryTO: the export of transactions of a vets or unpaids report in a legacy format.
 */
package za.co.sb.payments.transactionsreportsservice.to;

public class LegacyExportTransactionQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long customerKey;
    private String userId;
    private String selectedFormat;
    private String reportType;
    private java.util.List<TransactionPKTO> transactions = new java.util.ArrayList<>();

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

    public String getSelectedFormat() {
        return selectedFormat;
    }

    public void setSelectedFormat(String selectedFormat) {
        this.selectedFormat = selectedFormat;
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
