/*
 * Stand-in for the server's transfer object InstrumentMessageTO: the message of an instrument.
 */
package za.co.sb.payments.instructionservice.to;

public class InstrumentMessageTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String messageKey;

    public String getMessageKey() {
        return messageKey;
    }

    public void setMessageKey(String messageKey) {
        this.messageKey = messageKey;
    }
}
