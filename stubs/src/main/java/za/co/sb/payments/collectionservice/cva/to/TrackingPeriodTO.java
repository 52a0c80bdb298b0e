/*
 * Stand-in for the server's transfer object TrackingPeriodTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class TrackingPeriodTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String description;
    private String code;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
