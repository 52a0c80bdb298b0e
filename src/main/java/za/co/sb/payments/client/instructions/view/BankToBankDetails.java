/*
 * Bank-to-bank details apply when the destination is ZA and the currency is set and not ZAR, both
 * compared ignoring case. So ("usd", "za") gives true, while ("ZAR", "ZA") or a null currency
 * gives false.
 */
package za.co.sb.payments.client.instructions.view;

/**
 * When a payment needs bank-to-bank information: a payment to a South African bank in another
 * currency than the rand.
 */
public final class BankToBankDetails {

    private BankToBankDetails() {
    }

    public static boolean bankToBankDetailsCheck(String transferCurrency, String destinationCountry) {
        return "ZA".equalsIgnoreCase(destinationCountry) && transferCurrency != null && !"ZAR".equalsIgnoreCase(transferCurrency);
    }
}
