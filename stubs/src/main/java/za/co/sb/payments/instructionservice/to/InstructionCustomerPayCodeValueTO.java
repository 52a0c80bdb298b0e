/*
 * Stand-in for the server's transfer object InstructionCustomerPayCodeValueTO: a customer pay code value of an instruction.
 */
package za.co.sb.payments.instructionservice.to;

public class InstructionCustomerPayCodeValueTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private Long customerPayCodeKey;
    private String value;

    public Long getCustomerPayCodeKey() {
        return customerPayCodeKey;
    }

    public void setCustomerPayCodeKey(Long customerPayCodeKey) {
        this.customerPayCodeKey = customerPayCodeKey;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
