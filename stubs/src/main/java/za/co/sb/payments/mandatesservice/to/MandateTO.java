/*
 * Stand-in for the server's transfer object MandateTO: a registered mandate: the details of its last accepted instruction, its key and its status.
 */
package za.co.sb.payments.mandatesservice.to;

public class MandateTO extends za.co.sb.payments.mandatesservice.to.MandateInstructionTO {

    private static final long serialVersionUID = 1L;

    private Long mandateKey;

    public Long getMandateKey() {
        return mandateKey;
    }

    public void setMandateKey(Long mandateKey) {
        this.mandateKey = mandateKey;
    }
}
