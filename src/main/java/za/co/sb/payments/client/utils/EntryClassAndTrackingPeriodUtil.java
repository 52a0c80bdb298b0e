package za.co.sb.payments.client.utils;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.collectionservice.cva.to.InstrumentTO;
import za.co.sb.payments.collectionservice.cva.to.TrackingPeriodTO;

/**
 * The entry classes and tracking periods a collection instrument offers, as the collection screens
 * show them.
 */
public class EntryClassAndTrackingPeriodUtil {

    /** One row (Code, Description) a tracking period of the instrument, in the instrument's order. */
    public List<Data> populateTrackingPeriod(InstrumentTO instrumentTO) {
        List<Data> rows = new ArrayList<>();
        for (TrackingPeriodTO period : instrumentTO.getTrackingPeriods()) {
            rows.add(TransferObjectUtil.returnAsData(period));
        }
        return rows;
    }
}
