/*
 * Stand-in for the server's transfer object BooleanTO.
 */
package za.co.sb.core.common.to;

public class BooleanTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Boolean value;

    public Boolean getValue() {
        return value;
    }

    public void setValue(Boolean value) {
        this.value = value;
    }
}
