/*
 * Stand-in for the server's transfer object DebtorExportQueryTO: the debtors (keys) an export, print or audit asks for; with a template, how the server formats them.
 */
package za.co.sb.payments.debtorservice.to;

public class DebtorExportQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String[] keys;
    private Long templateId;
    private String customerName;
    private String customerId;
    private String customerStatus;
    private java.util.Map<Long, za.co.sb.core.common.to.StringTO> statuses;
    private String sortOption;

    public String[] getKeys() {
        return keys;
    }

    public void setKeys(String[] keys) {
        this.keys = keys;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerStatus() {
        return customerStatus;
    }

    public void setCustomerStatus(String customerStatus) {
        this.customerStatus = customerStatus;
    }

    public java.util.Map<Long, za.co.sb.core.common.to.StringTO> getStatuses() {
        return statuses;
    }

    public void setStatuses(java.util.Map<Long, za.co.sb.core.common.to.StringTO> statuses) {
        this.statuses = statuses;
    }

    public String getSortOption() {
        return sortOption;
    }

    public void setSortOption(String sortOption) {
        this.sortOption = sortOption;
    }
}
