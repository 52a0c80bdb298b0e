/*
 * Stand-in for the server's transfer object InstrTransTypeCustPayCodevaluesTO: a customer pay code of an instrument transaction type: its key, name and condition.
 */
package za.co.sb.payments.instructionservice.to;

public class InstrTransTypeCustPayCodevaluesTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String condition;
    private String payCodeName;
    private Integer customerPayCodeKey;
    private Long instrumentTransactionTypeKey;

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

    public Long getInstrumentTransactionTypeKey() {
        return instrumentTransactionTypeKey;
    }

    public void setInstrumentTransactionTypeKey(Long instrumentTransactionTypeKey) {
        this.instrumentTransactionTypeKey = instrumentTransactionTypeKey;
    }

    public String getPayCodeName() {
        return payCodeName;
    }

    public void setPayCodeName(String payCodeName) {
        this.payCodeName = payCodeName;
    }
}
