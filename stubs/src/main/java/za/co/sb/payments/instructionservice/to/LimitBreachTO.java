/*
 * Stand-in for the server's transfer object LimitBreachTO: a limit breach of an instruction.
 */
package za.co.sb.payments.instructionservice.to;

public class LimitBreachTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private int messageCode;
    private String[] messageParams;

    public int getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(int messageCode) {
        this.messageCode = messageCode;
    }

    public String[] getMessageParams() {
        return messageParams;
    }

    public void setMessageParams(String[] messageParams) {
        this.messageParams = messageParams;
    }
}
