/*
 * Stand-in for the server's transfer object TrackingPeriodTypeTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class TrackingPeriodTypeTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.collectionservice.cva.to.TracknPeriodTracknPeriodTypeTO> tracknPeriodTracknPeriodTypeTOList = new java.util.ArrayList<>();

    public java.util.List<za.co.sb.payments.collectionservice.cva.to.TracknPeriodTracknPeriodTypeTO> getTracknPeriodTracknPeriodTypeTOList() {
        return tracknPeriodTracknPeriodTypeTOList;
    }

    public void setTracknPeriodTracknPeriodTypeTOList(java.util.List<za.co.sb.payments.collectionservice.cva.to.TracknPeriodTracknPeriodTypeTO> tracknPeriodTracknPeriodTypeTOList) {
        this.tracknPeriodTracknPeriodTypeTOList = tracknPeriodTracknPeriodTypeTOList;
    }
}
