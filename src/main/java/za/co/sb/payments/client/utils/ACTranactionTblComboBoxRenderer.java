/*
 * Supplies the option lists of a table's combo cells. The two populate methods load descriptions
 * from code-to-description maps, and getComboData picks a list by the column's data key, returning
 * the same list for every row. Columns other than TrackingPeriod and DebitSequenceType get an
 * empty list, and both lists stay empty until populated.
 */
package za.co.sb.payments.client.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import za.co.sb.core.client.components.table.ComboRendererDataProvider;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.datamodel.Data;

/**
 * The choices of the combo columns of a DebiCheck (AC) collection's transactions: the tracking
 * periods and the debit sequence types, by their descriptions.
 */
public class ACTranactionTblComboBoxRenderer implements ComboRendererDataProvider {

    private static final String TRACKING_PERIOD = "TrackingPeriod";
    private static final String DEBIT_SEQUENCE_TYPE = "DebitSequenceType";

    private List<String> trackingDays = new ArrayList<>();
    private List<String> debitSequenceTypes = new ArrayList<>();

    /** The tracking periods offered: the descriptions of the map (code to description). */
    public void populateTrackingDays(Map<String, String> trackingPeriods) {
        // Keeps the map's iteration order, which is code order for the TreeMap that
        // EntryClassAndTrackingPeriodUtil.populateTrackingPeriodCombo returns. Debit sequence
        // types, by contrast, are sorted by description. Each call replaces the list rather than
        // changing it.
        trackingDays = new ArrayList<>(trackingPeriods.values());
    }

    /** The debit sequence types offered: the descriptions of the map (code to description). */
    public void populateDebitSequenceType(Map<String, String> sequenceTypes) {
        debitSequenceTypes = new ArrayList<>(sequenceTypes.values());
        Collections.sort(debitSequenceTypes);
    }

    @Override
    public List<?> getComboData(SBAbstractTable3 table, int row, String dataKey, Data dataForRow) {
        if (TRACKING_PERIOD.equals(dataKey)) {
            return trackingDays;
        }
        if (DEBIT_SEQUENCE_TYPE.equals(dataKey)) {
            return debitSequenceTypes;
        }
        return Collections.emptyList();
    }
}
