/*
 * Sorts pay alerts using only each alert's modification time, so two alerts with no time, or with
 * the same time, compare as equal.
 */
package za.co.sb.payments.client.beneficiaries.view;

import java.util.Comparator;

import za.co.sb.payments.beneficiary.to.AlertDetailsTO;

/**
 * Orders pay alerts by when they were last changed, the earliest first; alerts never changed come
 * last.
 */
public class TransactionAlertTOComparator implements Comparator<AlertDetailsTO> {

    @Override
    public int compare(AlertDetailsTO first, AlertDetailsTO second) {
        if (first.getWhenModified() == null || second.getWhenModified() == null) {
            // When one time is missing: first missing and second set gives 1, placing the first
            // alert after the second; first set and second missing gives -1; both missing gives 0.
            return first.getWhenModified() == null ? (second.getWhenModified() == null ? 0 : 1) : -1;
        }
        return first.getWhenModified().compareTo(second.getWhenModified());
    }
}
