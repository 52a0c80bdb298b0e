/*
 * Stand-in for the server's transfer object InstrTransTypeCustPayCodevaluesTO: the customer pay code values of an instrument transaction type.
 */
package za.co.sb.payments.instructionservice.to;

public class InstrTransTypeCustPayCodevaluesTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String condition;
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
}
