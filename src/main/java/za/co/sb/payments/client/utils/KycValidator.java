package za.co.sb.payments.client.utils;

import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.datamodel.Data;

/**
 * The know-your-customer check of an ordering account: an account whose owner's KYC is not
 * complete (KycStatus N) may not pay; the user is told so.
 */
public class KycValidator {

    /** Whether the account chosen in the account table passes the check. */
    public boolean isKycValidationSuccess(SBTable3 accountTable) {
        int row = accountTable.getSelectedRow();
        if (row < 0) {
            return true;
        }
        Data account = accountTable.getDataForRow(row);
        if ("N".equalsIgnoreCase(account.getValue("KycStatus"))) {
            SBI18NDisplayDialog.showI18NErrorDialog(null, "ERRkycValidationFailed", "INIerror");
            return false;
        }
        return true;
    }
}
