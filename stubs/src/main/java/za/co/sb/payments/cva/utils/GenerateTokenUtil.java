/*
 * Stand-in for the cva utils' request token maker: a new token for each request or row, never the
 * same twice, so a repeated submission and each table row can be told apart.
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
