/*
 * Stand-in for the server's transfer object TracknPeriodTracknPeriodTypeTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class TracknPeriodTracknPeriodTypeTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.collectionservice.cva.to.TrackingPeriodTO> trackingPeriodTOList = new java.util.ArrayList<>();

    public java.util.List<za.co.sb.payments.collectionservice.cva.to.TrackingPeriodTO> getTrackingPeriodTOList() {
        return trackingPeriodTOList;
    }

    public void setTrackingPeriodTOList(java.util.List<za.co.sb.payments.collectionservice.cva.to.TrackingPeriodTO> trackingPeriodTOList) {
        this.trackingPeriodTOList = trackingPeriodTOList;
    }
}
