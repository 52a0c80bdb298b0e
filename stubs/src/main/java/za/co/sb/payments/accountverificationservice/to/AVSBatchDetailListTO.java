/*
 * Stand-in for the server's transfer object AVSBatchDetailListTO: the verification batches, or the
 * verified accounts, of a customer.
 */
package za.co.sb.payments.accountverificationservice.to;

public class AVSBatchDetailListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<AVSBatchDetailTO> avsBatchDetail = new java.util.ArrayList<>();
    private java.util.List<AVSRequestResponseTO> avsRequestDetail = new java.util.ArrayList<>();

    public java.util.List<AVSBatchDetailTO> getAvsBatchDetail() {
        return avsBatchDetail;
    }

    public void setAvsBatchDetail(java.util.List<AVSBatchDetailTO> avsBatchDetail) {
        this.avsBatchDetail = avsBatchDetail;
    }

    public java.util.List<AVSRequestResponseTO> getAvsRequestDetail() {
        return avsRequestDetail;
    }

    public void setAvsRequestDetail(java.util.List<AVSRequestResponseTO> avsRequestDetail) {
        this.avsRequestDetail = avsRequestDetail;
    }
}
