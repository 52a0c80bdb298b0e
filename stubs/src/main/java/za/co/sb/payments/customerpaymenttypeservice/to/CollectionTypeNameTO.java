/*
 * Stand-in for the server's transfer object CollectionTypeNameTO: a collection type the user may upload batches of.
 */
package za.co.sb.payments.customerpaymenttypeservice.to;

public class CollectionTypeNameTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long collectionTypeKey;
    private String collectionTypeName;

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
}
