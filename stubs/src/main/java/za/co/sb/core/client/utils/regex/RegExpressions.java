/*
 * Stand-in for the client framework's checks of typed e-mail addresses and phone numbers.
 */
package za.co.sb.core.client.utils.regex;

import java.util.regex.Pattern;

public final class RegExpressions {

    /** A valid address. */
    public static final int VALID = 0;
    /** Not an address: a local part, an "@" and a dotted domain of letters, digits and hyphens. */
    public static final int INVALID = 1;
    /** An address whose top-level domain is not 2 to 63 letters long. */
    public static final int INCORRECT_DOMAIN_LENGTH = 2;

    private static final Pattern EMAIL = Pattern.compile(
            "[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*@([A-Za-z0-9-]+\\.)+([A-Za-z0-9-]+)");
    private static final Pattern TOP_LEVEL_DOMAIN = Pattern.compile("[A-Za-z]{2,63}");
    private static final Pattern PHONE = Pattern.compile("\\+?[0-9]+");

    private RegExpressions() {
    }

    /** VALID, INVALID or INCORRECT_DOMAIN_LENGTH for the address ("a@b.c" has too short a domain). */
    public static int isValidEmailAddress(String address) {
        if (address == null || !EMAIL.matcher(address.trim()).matches()) {
            return INVALID;
        }
        String trimmed = address.trim();
        String topLevel = trimmed.substring(trimmed.lastIndexOf('.') + 1);
        return TOP_LEVEL_DOMAIN.matcher(topLevel).matches() ? VALID : INCORRECT_DOMAIN_LENGTH;
    }

    /** True for digits only, with an optional leading "+" ("+27821234567", "0821234567"). */
    public static boolean isValidPhoneNumber(String number) {
        return number != null && PHONE.matcher(number.trim()).matches();
    }
}
