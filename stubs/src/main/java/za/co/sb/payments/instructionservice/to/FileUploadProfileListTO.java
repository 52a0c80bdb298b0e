/*
 * Stand-in for the server's transfer object FileUploadProfileListTO: the payment types and transfer types that files may be uploaded for.
 */
package za.co.sb.payments.instructionservice.to;

public class FileUploadProfileListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<FileUploadPaymentProfileTO> paymentProfiles = new java.util.ArrayList<>();
    private java.util.List<FileUploadPaymentProfileTO> transferTypeProfiles = new java.util.ArrayList<>();

    public java.util.List<FileUploadPaymentProfileTO> getPaymentProfiles() {
        return paymentProfiles;
    }

    public void setPaymentProfiles(java.util.List<FileUploadPaymentProfileTO> paymentProfiles) {
        this.paymentProfiles = paymentProfiles;
    }

    public java.util.List<FileUploadPaymentProfileTO> getTransferTypeProfiles() {
        return transferTypeProfiles;
    }

    public void setTransferTypeProfiles(java.util.List<FileUploadPaymentProfileTO> transferTypeProfiles) {
        this.transferTypeProfiles = transferTypeProfiles;
    }
}
