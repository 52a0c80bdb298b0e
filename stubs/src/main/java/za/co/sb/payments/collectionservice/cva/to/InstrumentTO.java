/*
 * Stand-in for the server's transfer object InstrumentTO: a collection instrument with the tracking periods it offers.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class InstrumentTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<TrackingPeriodTO> trackingPeriods = new java.util.ArrayList<>();

    public java.util.List<TrackingPeriodTO> getTrackingPeriods() {
        return trackingPeriods;
    }

    public void setTrackingPeriods(java.util.List<TrackingPeriodTO> trackingPeriods) {
        this.trackingPeriods = trackingPeriods;
    }
}
