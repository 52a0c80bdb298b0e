/*
 * Stand-in for the server's transfer object CollectionModelTO.
 */
package za.co.sb.payments.to.customerpaymenttypes;

public class CollectionModelTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String subCategory;
    private String attributeDefinitionName;

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getAttributeDefinitionName() {
        return attributeDefinitionName;
    }

    public void setAttributeDefinitionName(String attributeDefinitionName) {
        this.attributeDefinitionName = attributeDefinitionName;
    }
}
