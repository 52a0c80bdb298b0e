/*
 * Stand-in for the server's transfer object FXQueryListTO: a list of foreign exchange queries.
 */
package za.co.sb.payments.instructionservice.to;

public class FXQueryListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.List<FXQueryTO> list = new java.util.ArrayList<>();

    public java.util.List<FXQueryTO> getList() {
        return list;
    }

    public void setList(java.util.List<FXQueryTO> list) {
        this.list = list;
    }

    public void addFXQueryTO(FXQueryTO query) {
        list.add(query);
    }
}
