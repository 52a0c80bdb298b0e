/*
 * Stand-in for the server's transfer object StringTO: one text value.
 */
package za.co.sb.core.common.to;

public class StringTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String value;

    public StringTO() {
    }

    public StringTO(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
