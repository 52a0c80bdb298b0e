/*
 * Reads two flags of the selected account row; Y in either letter case passes, and a missing value
 * fails.
 */
package za.co.sb.payments.client.utils;

import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.datamodel.Data;

/**
 * Checks the know-your-customer (KYC) state of the account picked in an account table: its legal
 * entity and its account feed must both be valid (Y).
 */
public class KycValidator {

    /** True when a row is selected and its KycLegalEntity and KycAccountFeed are both Y. */
    public boolean isKycValidationSuccess(SBTable3 accountTable) {
        int row = accountTable.getSelectedRow();
        // No selection gives a negative row, so the check fails without reading any data.
        if (row < 0) {
            return false;
        }
        Data account = accountTable.getDataForRow(row);
        return "Y".equalsIgnoreCase(account.getValue("KycLegalEntity"))
                && "Y".equalsIgnoreCase(account.getValue("KycAccountFeed"));
    }
}
