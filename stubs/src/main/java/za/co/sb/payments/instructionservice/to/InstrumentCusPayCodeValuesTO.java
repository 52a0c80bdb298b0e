/*
 * Stand-in for the server's transfer object InstrumentCusPayCodeValuesTO: a customer pay code of an instrument: its key, name and condition (mandatory or optional).
 */
package za.co.sb.payments.instructionservice.to;

public class InstrumentCusPayCodeValuesTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String condition;
    private String payCodeName;
    private Integer customerPayCodeKey;
    private Long instrumentKey;

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public Integer getCustomerPayCodeKey() {
        return customerPayCodeKey;
    }

    public void setCustomerPayCodeKey(Integer customerPayCodeKey) {
        this.customerPayCodeKey = customerPayCodeKey;
    }

    public Long getInstrumentKey() {
        return instrumentKey;
    }

    public void setInstrumentKey(Long instrumentKey) {
        this.instrumentKey = instrumentKey;
    }

    public String getPayCodeName() {
        return payCodeName;
    }

    public void setPayCodeName(String payCodeName) {
        this.payCodeName = payCodeName;
    }
}
