/*
 * Stand-in for the server's transfer object InstructionGroupTemplateCRUDTO: the group of a recurring schedule's instructions with its totals.
 */
package za.co.sb.payments.recurringinstructiongroupservice.cva.to;

public class InstructionGroupTemplateCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private Long instructionGroupKey;
    private Long customerPaymentProfileKey;
    private long totalNoOfInstructions;
    private java.math.BigDecimal displayAmount;
    private String displayCurrency;
    private String instrumentClassification;
    private Long dateCreated;
    private String action;
    private InstructionTemplateCRUDTOList recurringInstructionCRUDTOList;

    public Long getInstructionGroupKey() {
        return instructionGroupKey;
    }

    public void setInstructionGroupKey(Long instructionGroupKey) {
        this.instructionGroupKey = instructionGroupKey;
    }

    public Long getCustomerPaymentProfileKey() {
        return customerPaymentProfileKey;
    }

    public void setCustomerPaymentProfileKey(Long customerPaymentProfileKey) {
        this.customerPaymentProfileKey = customerPaymentProfileKey;
    }

    public long getTotalNoOfInstructions() {
        return totalNoOfInstructions;
    }

    public void setTotalNoOfInstructions(long totalNoOfInstructions) {
        this.totalNoOfInstructions = totalNoOfInstructions;
    }

    public java.math.BigDecimal getDisplayAmount() {
        return displayAmount;
    }

    public void setDisplayAmount(java.math.BigDecimal displayAmount) {
        this.displayAmount = displayAmount;
    }

    public String getDisplayCurrency() {
        return displayCurrency;
    }

    public void setDisplayCurrency(String displayCurrency) {
        this.displayCurrency = displayCurrency;
    }

    public String getInstrumentClassification() {
        return instrumentClassification;
    }

    public void setInstrumentClassification(String instrumentClassification) {
        this.instrumentClassification = instrumentClassification;
    }

    public Long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public InstructionTemplateCRUDTOList getRecurringInstructionCRUDTOList() {
        return recurringInstructionCRUDTOList;
    }

    public void setRecurringInstructionCRUDTOList(InstructionTemplateCRUDTOList recurringInstructionCRUDTOList) {
        this.recurringInstructionCRUDTOList = recurringInstructionCRUDTOList;
    }
}
