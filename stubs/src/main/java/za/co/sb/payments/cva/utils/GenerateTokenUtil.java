/*
 * Stand-in for the cva utils' request tokens: a new token names one screen's requests.
 */
package za.co.sb.payments.cva.utils;

import java.util.UUID;

public final class GenerateTokenUtil {

    private GenerateTokenUtil() {
    }

    /** A token no other request has. */
    public static String getNewRequestToken() {
        return UUID.randomUUID().toString();
    }
}
