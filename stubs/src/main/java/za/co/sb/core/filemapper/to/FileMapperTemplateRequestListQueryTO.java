/*
 * Stand-in for the server's transfer object FileMapperTemplateRequestListQueryTO: the search for a
 * customer's active file mapper templates.
 */
package za.co.sb.core.filemapper.to;

public class FileMapperTemplateRequestListQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long customerKey;
    private String type;
    private String destination;
    private String subType;

    public Long getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(Long customerKey) {
        this.customerKey = customerKey;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }
}
