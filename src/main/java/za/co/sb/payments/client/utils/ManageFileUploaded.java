package za.co.sb.payments.client.utils;

import za.co.sb.payments.mandatesservice.to.DebtorBankAccountDetailsTOList;
import za.co.sb.payments.mandatesservice.to.DebtorBankDetailTO;

/**
 * Looks up the banks taking part in mandates.
 */
public final class ManageFileUploaded {

    private ManageFileUploaded() {
    }

    /** The BIC of the bank of that name (ignoring case) in the list; null when the list has none. */
    public static String getBicCodeFromBankName(String bankName, DebtorBankAccountDetailsTOList banks) {
        if (bankName == null || banks == null || banks.getDebtorBankAccountDetailsTOList() == null) {
            return null;
        }
        for (DebtorBankDetailTO bank : banks.getDebtorBankAccountDetailsTOList()) {
            if (bankName.equalsIgnoreCase(bank.getParticipatingAgentBank())) {
                return bank.getBic();
            }
        }
        return null;
    }
}
