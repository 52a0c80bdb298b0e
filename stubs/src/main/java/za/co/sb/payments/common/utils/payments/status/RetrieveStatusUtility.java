/*
 * Stand-in for the payments' status mappings: the text shown for a status code under a named
 * mapping, from the texts bundle (key "mapping.code"); a code the mapping does not name is shown
 * as it is.
 */
package za.co.sb.payments.common.utils.payments.status;

import za.co.sb.core.client.internationalizer.Internationalizer;

public final class RetrieveStatusUtility {

    private RetrieveStatusUtility() {
    }

    /** The text of a bill status code under the mapping named, such as "allBillsStatus". */
    public static String retrieveBillsStatus(String mappingId, String statusCode) {
        return retrieveStatus(mappingId, statusCode);
    }

    /** The text of an instruction group (batch) status code under the mapping named. */
    public static String retrieveInstructionGroupStatus(String mappingId, String statusCode) {
        return retrieveStatus(mappingId, statusCode);
    }

    /** The text of an instruction status code under the mapping named. */
    public static String retrieveInstructionStatus(String mappingId, String statusCode) {
        return retrieveStatus(mappingId, statusCode);
    }

    /** The text of a transaction status code under the mapping named. */
    public static String retrieveTransactionStatus(String mappingId, String statusCode) {
        return retrieveStatus(mappingId, statusCode);
    }

    private static String retrieveStatus(String mappingId, String statusCode) {
        if (statusCode == null) {
            return null;
        }
        String key = mappingId + "." + statusCode.trim();
        String text = Internationalizer.getInstance().retrieveValue(key);
        return key.equals(text) ? statusCode : text;
    }
}
