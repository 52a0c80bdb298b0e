/*
 * Stand-in for the server's transfer object ClassOfEntryTypeTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class ClassOfEntryTypeTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.collectionservice.cva.to.ClassOfEntryTO> classOfEntryTOList = new java.util.ArrayList<>();

    public java.util.List<za.co.sb.payments.collectionservice.cva.to.ClassOfEntryTO> getClassOfEntryTOList() {
        return classOfEntryTOList;
    }

    public void setClassOfEntryTOList(java.util.List<za.co.sb.payments.collectionservice.cva.to.ClassOfEntryTO> classOfEntryTOList) {
        this.classOfEntryTOList = classOfEntryTOList;
    }
}
