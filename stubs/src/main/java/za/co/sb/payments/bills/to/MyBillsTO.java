/*
 * Stand-in for the server's transfer object MyBillsTO: a biller of the customer with its reference fields.
 */
package za.co.sb.payments.bills.to;

public class MyBillsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long billerID;
    private String billerName;
    private String customerName;
    private String bankGroupId;
    private BillerTO billerTO;
    private java.util.List<Object> billerPayAlersList = new java.util.ArrayList<>();
    private java.util.List<DynamicFeildValueTO> dynamicFeildValueTOList = new java.util.ArrayList<>();

    public Long getBillerID() {
        return billerID;
    }

    public void setBillerID(Long billerID) {
        this.billerID = billerID;
    }

    public String getBillerName() {
        return billerName;
    }

    public void setBillerName(String billerName) {
        this.billerName = billerName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getBankGroupId() {
        return bankGroupId;
    }

    public void setBankGroupId(String bankGroupId) {
        this.bankGroupId = bankGroupId;
    }

    public BillerTO getBillerTO() {
        return billerTO;
    }

    public void setBillerTO(BillerTO billerTO) {
        this.billerTO = billerTO;
    }

    public java.util.List<Object> getBillerPayAlersList() {
        return billerPayAlersList;
    }

    public void setBillerPayAlersList(java.util.List<Object> billerPayAlersList) {
        this.billerPayAlersList = billerPayAlersList;
    }

    public java.util.List<DynamicFeildValueTO> getDynamicFeildValueTOList() {
        return dynamicFeildValueTOList;
    }

    public void setDynamicFeildValueTOList(java.util.List<DynamicFeildValueTO> dynamicFeildValueTOList) {
        this.dynamicFeildValueTOList = dynamicFeildValueTOList;
    }
}
