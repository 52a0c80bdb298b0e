/*
 * Stand-in for the server's transfer object AVSExportListTO: what a verification export or print
 * holds: the customer, the batch and its rows.
 */
package za.co.sb.payments.accountverificationservice.to;

public class AVSExportListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String customerName;
    private String customerID;
    private String customerStatus;
    private AVSBatchDetailTO batchTO;
    private String createdDate;
    private String responseDate;
    private String currentDate;
    private java.util.List<AVSExportTO> avsExportList = new java.util.ArrayList<>();

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getCustomerStatus() {
        return customerStatus;
    }

    public void setCustomerStatus(String customerStatus) {
        this.customerStatus = customerStatus;
    }

    public AVSBatchDetailTO getBatchTO() {
        return batchTO;
    }

    public void setBatchTO(AVSBatchDetailTO batchTO) {
        this.batchTO = batchTO;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getResponseDate() {
        return responseDate;
    }

    public void setResponseDate(String responseDate) {
        this.responseDate = responseDate;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public java.util.List<AVSExportTO> getAvsExportList() {
        return avsExportList;
    }

    public void setAvsExportList(java.util.List<AVSExportTO> avsExportList) {
        this.avsExportList = avsExportList;
    }

    /** Adds one row to the export. */
    public void addExportDetail(AVSExportTO detail) {
        avsExportList.add(detail);
    }
}
