/*
 * Stand-in for the platform's file mapper account trimmer: an account number as a file gives it,
 * without the spaces and hyphens that group its digits.
 */
package za.co.sb.platform.common.utils.filemapper.account;

public final class AccountTrimmer {

    private AccountTrimmer() {
    }

    /** "0012 3456-789" gives "00123456789"; null stays null. */
    public static String trim(String accountNumber) {
        return accountNumber == null ? null : accountNumber.replaceAll("[\\s-]", "");
    }
}
