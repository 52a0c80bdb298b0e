/*
 * Stand-in for the server's transfer object DynamicScreenConfigTO: one dynamic screen configuration entry.
 */
package za.co.sb.payments.instructionservice.to;

public class DynamicScreenConfigTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
