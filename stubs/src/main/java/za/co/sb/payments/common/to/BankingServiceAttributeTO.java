/*
 * Stand-in for the server's transfer object BankingServiceAttributeTO: one banking service attribute and its value.
 */
package za.co.sb.payments.common.to;

public class BankingServiceAttributeTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String attributeDefinitionName;
    private String value;

    public String getAttributeDefinitionName() {
        return attributeDefinitionName;
    }

    public void setAttributeDefinitionName(String attributeDefinitionName) {
        this.attributeDefinitionName = attributeDefinitionName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
