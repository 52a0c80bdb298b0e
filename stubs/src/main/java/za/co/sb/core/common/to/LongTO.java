/*
 * Stand-in for the server's transfer object LongTO: a number handed to or from the server.
 */
package za.co.sb.core.common.to;

public class LongTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private Long value;

    public Long getValue() {
        return value;
    }

    public void setValue(Long value) {
        this.value = value;
    }
}
