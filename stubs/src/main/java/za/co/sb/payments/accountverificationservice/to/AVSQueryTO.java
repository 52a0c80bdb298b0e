/*
 * Stand-in for the server's transfer object AVSQueryTO: the search for verification batches,
 * requests or verified accounts.
 */
package za.co.sb.payments.accountverificationservice.to;

public class AVSQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long customerKey;
    private Long batchID;
    private String requestResponseID;
    private boolean validResponseOnly;
    private java.util.List<String> sortCodes = new java.util.ArrayList<>();

    public Long getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(Long customerKey) {
        this.customerKey = customerKey;
    }

    public Long getBatchID() {
        return batchID;
    }

    public void setBatchID(Long batchID) {
        this.batchID = batchID;
    }

    public String getRequestResponseID() {
        return requestResponseID;
    }

    public void setRequestResponseID(String requestResponseID) {
        this.requestResponseID = requestResponseID;
    }

    public boolean isValidResponseOnly() {
        return validResponseOnly;
    }

    public void setValidResponseOnly(boolean validResponseOnly) {
        this.validResponseOnly = validResponseOnly;
    }

    public java.util.List<String> getSortCodes() {
        return sortCodes;
    }

    public void setSortCodes(java.util.List<String> sortCodes) {
        this.sortCodes = sortCodes;
    }
}
