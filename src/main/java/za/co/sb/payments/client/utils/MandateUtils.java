/*
 * Validates a debtor's identity number by format, date and check digit, answering false on the
 * first failure rather than throwing.
 */
package za.co.sb.payments.client.utils;

import java.time.DateTimeException;
import java.time.LocalDate;

/**
 * Checks of a mandate's debtor details.
 */
public final class MandateUtils {

    private MandateUtils() {
    }

    /**
     * Whether the number is a South African identity number: 13 digits that begin with a date of
     * birth (YYMMDD) and end with a Luhn check digit.
     */
    public static boolean isValidSouthAfricanID(String idNumber) {
        if (idNumber == null || !idNumber.matches("\\d{13}")) {
            return false;
        }
        try {
            // The year is read as 2000 plus YY only to test that the month and day form a real
            // date; month 13 or day 31 of April fails.
            LocalDate.of(2000 + Integer.parseInt(idNumber.substring(0, 2)), Integer.parseInt(idNumber.substring(2, 4)),
                    Integer.parseInt(idNumber.substring(4, 6)));
        } catch (DateTimeException e) {
            return false;
        }
        int sum = 0;
        // i counts from the rightmost digit, whose place is even, so every second digit from the
        // right is doubled and folded: 7 becomes 14, then 5.
        for (int i = 0; i < 13; i++) {
            int digit = idNumber.charAt(12 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
