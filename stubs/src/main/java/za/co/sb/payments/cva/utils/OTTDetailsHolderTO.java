/*
 * Stand-in for the server's transfer object OTTDetailsHolderTO: the BOP, documents and sighting requests captured per payment row.
 */
package za.co.sb.payments.cva.utils;

public class OTTDetailsHolderTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.Map<String, String> docSightingRequestRequired = new java.util.HashMap<>();
    private za.co.sb.payments.instructionservice.to.DocSightingValidatorTO docSightingValidatorTO;
    private boolean fxOnInstruction;
    private java.util.Map<String, za.co.sb.payments.to.fx.FxProcessorTO> fxResponseHolder = new java.util.HashMap<>();
    private java.util.Map<String, za.co.sb.payments.instructionservice.to.BOPSynthesisDetailsTO> updatedBopSynthesisDetailsTO = new java.util.HashMap<>();
    private java.util.Map<String, java.util.List<za.co.sb.payments.instructionservice.to.TransferDocTO>> updatedDocSightUploadDetails = new java.util.HashMap<>();

    public java.util.Map<String, String> getDocSightingRequestRequired() {
        return docSightingRequestRequired;
    }

    public void setDocSightingRequestRequired(java.util.Map<String, String> docSightingRequestRequired) {
        this.docSightingRequestRequired = docSightingRequestRequired;
    }

    public za.co.sb.payments.instructionservice.to.DocSightingValidatorTO getDocSightingValidatorTO() {
        return docSightingValidatorTO;
    }

    public void setDocSightingValidatorTO(za.co.sb.payments.instructionservice.to.DocSightingValidatorTO docSightingValidatorTO) {
        this.docSightingValidatorTO = docSightingValidatorTO;
    }

    public boolean isFxOnInstruction() {
        return fxOnInstruction;
    }

    public void setFxOnInstruction(boolean fxOnInstruction) {
        this.fxOnInstruction = fxOnInstruction;
    }

    public java.util.Map<String, za.co.sb.payments.to.fx.FxProcessorTO> getFxResponseHolder() {
        return fxResponseHolder;
    }

    public void setFxResponseHolder(java.util.Map<String, za.co.sb.payments.to.fx.FxProcessorTO> fxResponseHolder) {
        this.fxResponseHolder = fxResponseHolder;
    }

    public java.util.Map<String, za.co.sb.payments.instructionservice.to.BOPSynthesisDetailsTO> getUpdatedBopSynthesisDetailsTO() {
        return updatedBopSynthesisDetailsTO;
    }

    public void setUpdatedBopSynthesisDetailsTO(java.util.Map<String, za.co.sb.payments.instructionservice.to.BOPSynthesisDetailsTO> updatedBopSynthesisDetailsTO) {
        this.updatedBopSynthesisDetailsTO = updatedBopSynthesisDetailsTO;
    }

    public java.util.Map<String, java.util.List<za.co.sb.payments.instructionservice.to.TransferDocTO>> getUpdatedDocSightUploadDetails() {
        return updatedDocSightUploadDetails;
    }

    public void setUpdatedDocSightUploadDetails(java.util.Map<String, java.util.List<za.co.sb.payments.instructionservice.to.TransferDocTO>> updatedDocSightUploadDetails) {
        this.updatedDocSightUploadDetails = updatedDocSightUploadDetails;
    }
}
