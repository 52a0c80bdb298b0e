/*
 * Stand-in for the cva utils' message: a text key with its parameters, which a client turns into
 * its own screen message.
 */
package za.co.sb.payments.cva;

public class MessageStub {

    private final String messageCode;
    private final String[] params;

    public MessageStub(String messageCode, String... params) {
        this.messageCode = messageCode;
        this.params = params;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public String[] getParams() {
        return params;
    }
}
