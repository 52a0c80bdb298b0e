/*
 * Stand-in for the server's transfer object CollectionTypeNamesListTO: the collection types the user may upload batches of.
 */
package za.co.sb.payments.customerpaymenttypeservice.to;

public class CollectionTypeNamesListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<CollectionTypeNameTO> list = new java.util.ArrayList<>();

    public java.util.List<CollectionTypeNameTO> getList() {
        return list;
    }

    public void setList(java.util.List<CollectionTypeNameTO> list) {
        this.list = list;
    }
}
