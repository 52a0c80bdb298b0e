/*
 * Two constants, ascending or descending, with no behaviour of their own.
 */
package za.co.sb.payments.common.client.utils.debtor;

/**
 * The order of the debtors an export writes, by debtor name.
 */
public enum SortOrder {
    ASCENDING,
    DESCENDING
}
