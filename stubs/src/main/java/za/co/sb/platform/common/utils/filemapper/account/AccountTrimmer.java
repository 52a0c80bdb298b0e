/*
 * Stand-in for the platform's account number trimmer: an account number as the bank holds it,
 * without the spaces and dashes a file may write it with.
 */
package za.co.sb.platform.common.utils.filemapper.account;

public final class AccountTrimmer {

    private AccountTrimmer() {
    }

    public static String trim(String accountNumber) {
        return accountNumber == null ? null : accountNumber.replaceAll("[\\s-]", "");
    }
}
