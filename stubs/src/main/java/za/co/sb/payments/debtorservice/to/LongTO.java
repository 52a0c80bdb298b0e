/*
 * Stand-in for the server's transfer object LongTO: a key or number asked about (a customer key).
 */
package za.co.sb.payments.debtorservice.to;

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
