/*
 * Stand-in for the server's transfer object ClassOfEntryTypeTO: the classes of entry of payments or of collections.
 */
package za.co.sb.payments.instructionservice.to;

public class ClassOfEntryTypeTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<ClassOfEntryTO> classOfEntryTOList = new java.util.ArrayList<>();

    public java.util.List<ClassOfEntryTO> getClassOfEntryTOList() {
        return classOfEntryTOList;
    }

    public void setClassOfEntryTOList(java.util.List<ClassOfEntryTO> classOfEntryTOList) {
        this.classOfEntryTOList = classOfEntryTOList;
    }
}
