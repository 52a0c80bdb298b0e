/*
 * Stand-in for the cva utils' request tokens: a new token marks each submit, so the server can
 * tell a repeated one.
 */
package za.co.sb.payments.cva.utils;

import java.util.UUID;

public final class GenerateTokenUtil {

    private GenerateTokenUtil() {
    }

    public static String getNewRequestToken() {
        return UUID.randomUUID().toString();
    }
}
