/*
 * Stand-in for the server's transfer object DebitLimitsTO.
 */
package za.co.sb.payments.customerlimitservice.to;

public class DebitLimitsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String limitType;
    private String productType;
    private String authoriseStatus;
    private String status;

    public String getLimitType() {
        return limitType;
    }

    public void setLimitType(String limitType) {
        this.limitType = limitType;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getAuthoriseStatus() {
        return authoriseStatus;
    }

    public void setAuthoriseStatus(String authoriseStatus) {
        this.authoriseStatus = authoriseStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
