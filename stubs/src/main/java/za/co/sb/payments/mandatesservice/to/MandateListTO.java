/*
 * Stand-in for the server's transfer object MandateListTO: the customer's mandates and its mandate batches with their instructions.
 */
package za.co.sb.payments.mandatesservice.to;

public class MandateListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<MandateTO> mandates = new java.util.ArrayList<>();
    private java.util.List<MandateBatchTO> batches = new java.util.ArrayList<>();
    private boolean suspHostFileUpload;

    public java.util.List<MandateTO> getMandates() {
        return mandates;
    }

    public void setMandates(java.util.List<MandateTO> mandates) {
        this.mandates = mandates;
    }

    public java.util.List<MandateBatchTO> getBatches() {
        return batches;
    }

    public void setBatches(java.util.List<MandateBatchTO> batches) {
        this.batches = batches;
    }

    public boolean isSuspHostFileUpload() {
        return suspHostFileUpload;
    }

    public void setSuspHostFileUpload(boolean suspHostFileUpload) {
        this.suspHostFileUpload = suspHostFileUpload;
    }
}
