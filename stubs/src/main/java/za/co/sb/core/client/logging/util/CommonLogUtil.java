/*
 * Stand-in for the client framework's logging helper.
 */
package za.co.sb.core.client.logging.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class CommonLogUtil {

    private CommonLogUtil() {
    }

    public static String stack2string(Throwable t) {
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
