/*
 * Stand-in for the server's transfer object PaymentCreateInitializationTO: what the payment screen is opened with.
 */
package za.co.sb.payments.instructionservice.to;

public class PaymentCreateInitializationTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private BankingServiceAttributeListTO bankingServiceAttributeListTO;
    private BanktoBankInformationListTO banktoBankInformationListTO;
    private BillerRegionObligationTO billerRegionObligationTO;
    private DocSightingValidatorTO docSightingValidatorTO;
    private InstrCustPayCodeValuesListTO instrCustPayCodeValuesListTO;
    private InstrTransTypeCustPayCodevaluesListTO instrTransCustPayCodeValuesListTO;
    private za.co.sb.payments.to.customerpaymenttypes.PaymentTypeCRUDTO paymentTypeDetailTO;

    public BankingServiceAttributeListTO getBankingServiceAttributeListTO() {
        return bankingServiceAttributeListTO;
    }

    public void setBankingServiceAttributeListTO(BankingServiceAttributeListTO bankingServiceAttributeListTO) {
        this.bankingServiceAttributeListTO = bankingServiceAttributeListTO;
    }

    public BanktoBankInformationListTO getBanktoBankInformationListTO() {
        return banktoBankInformationListTO;
    }

    public void setBanktoBankInformationListTO(BanktoBankInformationListTO banktoBankInformationListTO) {
        this.banktoBankInformationListTO = banktoBankInformationListTO;
    }

    public BillerRegionObligationTO getBillerRegionObligationTO() {
        return billerRegionObligationTO;
    }

    public void setBillerRegionObligationTO(BillerRegionObligationTO billerRegionObligationTO) {
        this.billerRegionObligationTO = billerRegionObligationTO;
    }

    public DocSightingValidatorTO getDocSightingValidatorTO() {
        return docSightingValidatorTO;
    }

    public void setDocSightingValidatorTO(DocSightingValidatorTO docSightingValidatorTO) {
        this.docSightingValidatorTO = docSightingValidatorTO;
    }

    public InstrCustPayCodeValuesListTO getInstrCustPayCodeValuesListTO() {
        return instrCustPayCodeValuesListTO;
    }

    public void setInstrCustPayCodeValuesListTO(InstrCustPayCodeValuesListTO instrCustPayCodeValuesListTO) {
        this.instrCustPayCodeValuesListTO = instrCustPayCodeValuesListTO;
    }

    public InstrTransTypeCustPayCodevaluesListTO getInstrTransCustPayCodeValuesListTO() {
        return instrTransCustPayCodeValuesListTO;
    }

    public void setInstrTransCustPayCodeValuesListTO(InstrTransTypeCustPayCodevaluesListTO instrTransCustPayCodeValuesListTO) {
        this.instrTransCustPayCodeValuesListTO = instrTransCustPayCodeValuesListTO;
    }

    public za.co.sb.payments.to.customerpaymenttypes.PaymentTypeCRUDTO getPaymentTypeDetailTO() {
        return paymentTypeDetailTO;
    }

    public void setPaymentTypeDetailTO(za.co.sb.payments.to.customerpaymenttypes.PaymentTypeCRUDTO paymentTypeDetailTO) {
        this.paymentTypeDetailTO = paymentTypeDetailTO;
    }
}
