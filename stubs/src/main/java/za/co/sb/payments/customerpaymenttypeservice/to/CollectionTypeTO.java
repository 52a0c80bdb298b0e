/*
 * Stand-in for the server's transfer object CollectionTypeTO: a collection type of a customer agreement.
 */
package za.co.sb.payments.customerpaymenttypeservice.to;

public class CollectionTypeTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long collectionTypeKey;
    private String collectionTypeName;
    private Long customerAgreementsKey;
    private String customerAgreementsName;
    private String status;
    private String statusCode;
    private String authoriseStatus;
    private boolean defaultCustomerHostToHost;
    private boolean earlyClearingValidationAllowed;

    public Long getCollectionTypeKey() {
        return collectionTypeKey;
    }

    public void setCollectionTypeKey(Long collectionTypeKey) {
        this.collectionTypeKey = collectionTypeKey;
    }

    public String getCollectionTypeName() {
        return collectionTypeName;
    }

    public void setCollectionTypeName(String collectionTypeName) {
        this.collectionTypeName = collectionTypeName;
    }

    public Long getCustomerAgreementsKey() {
        return customerAgreementsKey;
    }

    public void setCustomerAgreementsKey(Long customerAgreementsKey) {
        this.customerAgreementsKey = customerAgreementsKey;
    }

    public String getCustomerAgreementsName() {
        return customerAgreementsName;
    }

    public void setCustomerAgreementsName(String customerAgreementsName) {
        this.customerAgreementsName = customerAgreementsName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getAuthoriseStatus() {
        return authoriseStatus;
    }

    public void setAuthoriseStatus(String authoriseStatus) {
        this.authoriseStatus = authoriseStatus;
    }

    public boolean isDefaultCustomerHostToHost() {
        return defaultCustomerHostToHost;
    }

    public void setDefaultCustomerHostToHost(boolean defaultCustomerHostToHost) {
        this.defaultCustomerHostToHost = defaultCustomerHostToHost;
    }

    public boolean isEarlyClearingValidationAllowed() {
        return earlyClearingValidationAllowed;
    }

    public void setEarlyClearingValidationAllowed(boolean earlyClearingValidationAllowed) {
        this.earlyClearingValidationAllowed = earlyClearingValidationAllowed;
    }
}
