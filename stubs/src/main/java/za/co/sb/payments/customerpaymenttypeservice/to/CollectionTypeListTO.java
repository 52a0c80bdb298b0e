/*
 * Stand-in for the server's transfer object CollectionTypeListTO.
 */
package za.co.sb.payments.customerpaymenttypeservice.to;

public class CollectionTypeListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeTO> collectionTypeList = new java.util.ArrayList<>();
    private String bicCodeforPrint;

    public java.util.List<za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeTO> getCollectionTypeList() {
        return collectionTypeList;
    }

    public void setCollectionTypeList(java.util.List<za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeTO> collectionTypeList) {
        this.collectionTypeList = collectionTypeList;
    }

    public String getBicCodeforPrint() {
        return bicCodeforPrint;
    }

    public void setBicCodeforPrint(String bicCodeforPrint) {
        this.bicCodeforPrint = bicCodeforPrint;
    }
}
