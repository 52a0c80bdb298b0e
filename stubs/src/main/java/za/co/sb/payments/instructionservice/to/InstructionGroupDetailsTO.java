/*
 * Stand-in for the server's transfer object InstructionGroupDetailsTO: a payment batch (instruction group) with its instructions
 * and audit trail, and the export templates and legacy formats its customer may export it in.
 */
package za.co.sb.payments.instructionservice.to;

public class InstructionGroupDetailsTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;
    private Long agreementKey;
    private Boolean canRepair;
    private String customerBatchReference;
    private java.util.Date dateCreated;
    private java.math.BigDecimal displayAmount;
    private String displayCurrency;
    private String fileName;
    private String finalStatus;
    private boolean hasPaymentFAPAndDAP;
    private boolean hideBeneficiaryEnabled;
    private boolean inFlightBatch;
    private za.co.sb.payments.to.instruction.GroupIssueLogTO inFlightBatchIssues;
    private java.util.List<InstructionAuditTO> instructionAudits = new java.util.ArrayList<>();
    private Long instructionGroupKey;
    private java.util.List<za.co.sb.payments.instructionservice.to.InstructionTO> instructions = new java.util.ArrayList<>();
    private za.co.sb.core.common.to.IssueLogTO interimDAPIssues;
    private boolean noInterimDAP;
    private za.co.sb.core.common.to.IssueLogTO paymentFAPIssues;
    private String paymentInitiator;
    private String paymentType;
    private Long paymentTypeKey;
    private String status;
    private String submissionMechanism;
    private Long version;
    private String whenModified;

    public Long getAgreementKey() {
        return agreementKey;
    }

    public void setAgreementKey(Long agreementKey) {
        this.agreementKey = agreementKey;
    }

    public Boolean getCanRepair() {
        return canRepair;
    }

    public void setCanRepair(Boolean canRepair) {
        this.canRepair = canRepair;
    }

    public String getCustomerBatchReference() {
        return customerBatchReference;
    }

    public void setCustomerBatchReference(String customerBatchReference) {
        this.customerBatchReference = customerBatchReference;
    }

    public java.util.Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(java.util.Date dateCreated) {
        this.dateCreated = dateCreated;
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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFinalStatus() {
        return finalStatus;
    }

    public void setFinalStatus(String finalStatus) {
        this.finalStatus = finalStatus;
    }

    public boolean isHasPaymentFAPAndDAP() {
        return hasPaymentFAPAndDAP;
    }

    public void setHasPaymentFAPAndDAP(boolean hasPaymentFAPAndDAP) {
        this.hasPaymentFAPAndDAP = hasPaymentFAPAndDAP;
    }

    public boolean isHideBeneficiaryEnabled() {
        return hideBeneficiaryEnabled;
    }

    public void setHideBeneficiaryEnabled(boolean hideBeneficiaryEnabled) {
        this.hideBeneficiaryEnabled = hideBeneficiaryEnabled;
    }

    public boolean isInFlightBatch() {
        return inFlightBatch;
    }

    public void setInFlightBatch(boolean inFlightBatch) {
        this.inFlightBatch = inFlightBatch;
    }

    public za.co.sb.payments.to.instruction.GroupIssueLogTO getInFlightBatchIssues() {
        return inFlightBatchIssues;
    }

    public void setInFlightBatchIssues(za.co.sb.payments.to.instruction.GroupIssueLogTO inFlightBatchIssues) {
        this.inFlightBatchIssues = inFlightBatchIssues;
    }

    public java.util.List<InstructionAuditTO> getInstructionAudits() {
        return instructionAudits;
    }

    public void setInstructionAudits(java.util.List<InstructionAuditTO> instructionAudits) {
        this.instructionAudits = instructionAudits;
    }

    public Long getInstructionGroupKey() {
        return instructionGroupKey;
    }

    public void setInstructionGroupKey(Long instructionGroupKey) {
        this.instructionGroupKey = instructionGroupKey;
    }

    public java.util.List<za.co.sb.payments.instructionservice.to.InstructionTO> getInstructions() {
        return instructions;
    }

    public void setInstructions(java.util.List<za.co.sb.payments.instructionservice.to.InstructionTO> instructions) {
        this.instructions = instructions;
    }

    public za.co.sb.core.common.to.IssueLogTO getInterimDAPIssues() {
        return interimDAPIssues;
    }

    public void setInterimDAPIssues(za.co.sb.core.common.to.IssueLogTO interimDAPIssues) {
        this.interimDAPIssues = interimDAPIssues;
    }

    public boolean isNoInterimDAP() {
        return noInterimDAP;
    }

    public void setNoInterimDAP(boolean noInterimDAP) {
        this.noInterimDAP = noInterimDAP;
    }

    public za.co.sb.core.common.to.IssueLogTO getPaymentFAPIssues() {
        return paymentFAPIssues;
    }

    public void setPaymentFAPIssues(za.co.sb.core.common.to.IssueLogTO paymentFAPIssues) {
        this.paymentFAPIssues = paymentFAPIssues;
    }

    public String getPaymentInitiator() {
        return paymentInitiator;
    }

    public void setPaymentInitiator(String paymentInitiator) {
        this.paymentInitiator = paymentInitiator;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public Long getPaymentTypeKey() {
        return paymentTypeKey;
    }

    public void setPaymentTypeKey(Long paymentTypeKey) {
        this.paymentTypeKey = paymentTypeKey;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubmissionMechanism() {
        return submissionMechanism;
    }

    public void setSubmissionMechanism(String submissionMechanism) {
        this.submissionMechanism = submissionMechanism;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public String getWhenModified() {
        return whenModified;
    }

    public void setWhenModified(String whenModified) {
        this.whenModified = whenModified;
    }

    /** Copies every property of the source batch into the target. */
    public static void copy(InstructionGroupDetailsTO target, InstructionGroupDetailsTO source) {
        try {
            for (java.beans.PropertyDescriptor p : java.beans.Introspector.getBeanInfo(InstructionGroupDetailsTO.class)
                    .getPropertyDescriptors()) {
                if (p.getReadMethod() != null && p.getWriteMethod() != null) {
                    p.getWriteMethod().invoke(target, p.getReadMethod().invoke(source));
                }
            }
        } catch (ReflectiveOperationException | java.beans.IntrospectionException e) {
            throw new IllegalStateException("The batch cannot be copied", e);
        }
    }

    private String batchName;
    private String customerBatchRef;
    private String[] legacyFormatsArray;
    private za.co.sb.core.filemapper.to.FileMapperTemplateRequestListTO templates;

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getCustomerBatchRef() {
        return customerBatchRef;
    }

    public void setCustomerBatchRef(String customerBatchRef) {
        this.customerBatchRef = customerBatchRef;
    }

    public String[] getLegacyFormatsArray() {
        return legacyFormatsArray;
    }

    public void setLegacyFormatsArray(String[] legacyFormatsArray) {
        this.legacyFormatsArray = legacyFormatsArray;
    }

    public za.co.sb.core.filemapper.to.FileMapperTemplateRequestListTO getTemplates() {
        return templates;
    }

    public void setTemplates(za.co.sb.core.filemapper.to.FileMapperTemplateRequestListTO templates) {
        this.templates = templates;
    }
}
