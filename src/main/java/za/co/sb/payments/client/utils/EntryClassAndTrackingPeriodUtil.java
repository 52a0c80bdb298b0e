/*
 * Reads a collection instrument's tracking periods for the screens. They come either as table rows
 * from the instrument's own list, or, through its transaction types and their period types, as
 * combo items together with a code-to-description map.
 */
package za.co.sb.payments.client.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.collectionservice.cva.to.InstrumentTO;
import za.co.sb.payments.collectionservice.cva.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.collectionservice.cva.to.TrackingPeriodTO;
import za.co.sb.payments.collectionservice.cva.to.TrackingPeriodTypeTO;
import za.co.sb.payments.collectionservice.cva.to.TracknPeriodTracknPeriodTypeTO;
/**
 * The entry classes and tracking periods a collection instrument offers, as the collection screens
 * show them.
 */

public class EntryClassAndTrackingPeriodUtil {

    /** One row (Code, Description) a tracking period of the instrument, in the instrument's order. */
    public List<Data> populateTrackingPeriod(InstrumentTO instrumentTO) {
        List<Data> rows = new ArrayList<>();
        for (TrackingPeriodTO period : instrumentTO.getTrackingPeriods()) {
            // Each period becomes a Data row through TransferObjectUtil.returnAsData, so an empty
            // period list gives an empty list.
            rows.add(TransferObjectUtil.returnAsData(period));
        }
        return rows;
    }

    /**
     * Adds the descriptions of the instrument's tracking periods to the combo, in the order its
     * transaction types give them, and answers them by code (in code order). No instrument, or
     * one without tracking periods, gives none.
     */
    public Map<String, String> populateTrackingPeriodCombo(InstrumentTO instrument, SBJComboBox combo) {
        // A TreeMap, so the answer is ordered by code whatever order the periods arrive in.
        Map<String, String> periods = new TreeMap<>();
        if (instrument == null || instrument.getInstrumentTransactionTypeTOs() == null) {
            return periods;
        }
        for (InstrumentTransactionTypeTO transactionType : instrument.getInstrumentTransactionTypeTOs()) {
            // Transaction types without a period type list are skipped.
            if (transactionType.getTrackingPeriodTypeList() == null) {
                continue;
            }
            for (TrackingPeriodTypeTO periodType : transactionType.getTrackingPeriodTypeList()) {
                for (TracknPeriodTracknPeriodTypeTO link : periodType.getTracknPeriodTracknPeriodTypeTOList()) {
                    for (TrackingPeriodTO period : link.getTrackingPeriodTOList()) {
                        // Items are appended to whatever the combo already holds, and a period
                        // reached through two types is added twice. The map keeps one entry per
                        // code, with the last description read. A null combo fills only the map.
                        if (combo != null) {
                            combo.addItem(period.getDescription());
                        }
                        periods.put(period.getCode(), period.getDescription());
                    }
                }
            }
        }
        return periods;
    }
}
