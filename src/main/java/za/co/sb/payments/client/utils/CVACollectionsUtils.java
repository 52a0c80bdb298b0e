/*
 * Two read-only checks on a collection instruction's transfer object. A null instruction or a
 * missing transaction list answers false rather than failing.
 */
package za.co.sb.payments.client.utils;

import za.co.sb.payments.collectionservice.cva.to.InstructionDetailsTO;
import za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO;

/**
 * Questions the collection screens ask of a collection instruction's details.
 */
public final class CVACollectionsUtils {

    private CVACollectionsUtils() {
    }

    /**
     * True when the account collected into is in the country: the country code of its bank's BIC
     * (characters 5 and 6), or of its bank address where the BIC is missing.
     */
    public static boolean isOrderingCountry(String countryCode, InstructionDetailsTO instruction) {
        if (instruction == null || instruction.getCreditTransactions() == null || instruction.getCreditTransactions().isEmpty()) {
            return false;
        }
        // Only the first credit transaction is looked at. A BIC such as ABCDZAJJ gives ZA. A BIC
        // that is null or shorter than six characters falls back to the bank address, and a null
        // country code then gives false.
        TransactionCRUDTO credit = instruction.getCreditTransactions().get(0);
        String bic = credit.getBankCode();
        if (bic != null && bic.length() >= 6) {
            return bic.substring(4, 6).equalsIgnoreCase(countryCode);
        }
        return credit.getBankAddressTO() != null && countryCode != null
                && countryCode.equalsIgnoreCase(credit.getBankAddressTO().getCountryCode());
    }

    /** True when any debit transaction has had its response, on the date it came. */
    public static boolean isResponseDateAvailable(InstructionDetailsTO instruction) {
        if (instruction == null || instruction.getDebitTransactions() == null) {
            return false;
        }
        // An empty debit list gives false, and the first response date found ends the search.
        for (TransactionCRUDTO debit : instruction.getDebitTransactions()) {
            if (debit.getResponseDate() != null) {
                return true;
            }
        }
        return false;
    }
}
