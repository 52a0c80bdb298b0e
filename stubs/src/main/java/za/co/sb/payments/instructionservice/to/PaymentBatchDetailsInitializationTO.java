/*
 * Stand-in for the server's transfer object PaymentBatchDetailsInitializationTO: what the batch screen is opened with.
 */
package za.co.sb.payments.instructionservice.to;

public class PaymentBatchDetailsInitializationTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private BillListTO billListTO;
    private Boolean billStatus;
    private java.util.List<TransactionCRUDTO> creditTransactionsList = new java.util.ArrayList<>();
    private boolean cutOffTimeExceeded;
    private InstructionActionResultTO instructionActionResultTO;
    private InstructionCRUDTO instructionCRUDTO;
    private InstructionDetailsTO instructionDetailsTO;
    private InstructionGroupDetailsTO instructionGroupDetailsTO;
    private InstrumentDetailsTO instrumentListTO;
    private boolean xbAuthDisclaimerEnabled;
    private String xbAuthDisclaimerKey;

    public BillListTO getBillListTO() {
        return billListTO;
    }

    public void setBillListTO(BillListTO billListTO) {
        this.billListTO = billListTO;
    }

    public Boolean getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(Boolean billStatus) {
        this.billStatus = billStatus;
    }

    public java.util.List<TransactionCRUDTO> getCreditTransactionsList() {
        return creditTransactionsList;
    }

    public void setCreditTransactionsList(java.util.List<TransactionCRUDTO> creditTransactionsList) {
        this.creditTransactionsList = creditTransactionsList;
    }

    public boolean isCutOffTimeExceeded() {
        return cutOffTimeExceeded;
    }

    public void setCutOffTimeExceeded(boolean cutOffTimeExceeded) {
        this.cutOffTimeExceeded = cutOffTimeExceeded;
    }

    public InstructionActionResultTO getInstructionActionResultTO() {
        return instructionActionResultTO;
    }

    public void setInstructionActionResultTO(InstructionActionResultTO instructionActionResultTO) {
        this.instructionActionResultTO = instructionActionResultTO;
    }

    public InstructionCRUDTO getInstructionCRUDTO() {
        return instructionCRUDTO;
    }

    public void setInstructionCRUDTO(InstructionCRUDTO instructionCRUDTO) {
        this.instructionCRUDTO = instructionCRUDTO;
    }

    public InstructionDetailsTO getInstructionDetailsTO() {
        return instructionDetailsTO;
    }

    public void setInstructionDetailsTO(InstructionDetailsTO instructionDetailsTO) {
        this.instructionDetailsTO = instructionDetailsTO;
    }

    public InstructionGroupDetailsTO getInstructionGroupDetailsTO() {
        return instructionGroupDetailsTO;
    }

    public void setInstructionGroupDetailsTO(InstructionGroupDetailsTO instructionGroupDetailsTO) {
        this.instructionGroupDetailsTO = instructionGroupDetailsTO;
    }

    public InstrumentDetailsTO getInstrumentListTO() {
        return instrumentListTO;
    }

    public void setInstrumentListTO(InstrumentDetailsTO instrumentListTO) {
        this.instrumentListTO = instrumentListTO;
    }

    public boolean isXbAuthDisclaimerEnabled() {
        return xbAuthDisclaimerEnabled;
    }

    public void setXbAuthDisclaimerEnabled(boolean xbAuthDisclaimerEnabled) {
        this.xbAuthDisclaimerEnabled = xbAuthDisclaimerEnabled;
    }

    public String getXbAuthDisclaimerKey() {
        return xbAuthDisclaimerKey;
    }

    public void setXbAuthDisclaimerKey(String xbAuthDisclaimerKey) {
        this.xbAuthDisclaimerKey = xbAuthDisclaimerKey;
    }
}
