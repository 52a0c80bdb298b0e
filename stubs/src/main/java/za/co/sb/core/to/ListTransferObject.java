/*
 * Stand-in for the framework's list transfer object: a list of items the server answers with.
 */
package za.co.sb.core.to;

import java.util.ArrayList;
import java.util.List;

public class ListTransferObject<T> implements TransferObject {

    private static final long serialVersionUID = 1L;

    private List<T> list = new ArrayList<>();

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
