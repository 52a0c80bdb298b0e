/*
 * Stand-in for the platform's stream helpers: closing a stream quietly.
 */
package za.co.sb.platform.common.utils;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils {

    private StreamUtils() {
    }

    /** Closes the stream, if there is one; a failure to close is of no further use and is dropped. */
    public static void close(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            // nothing is left to do with a stream that will not close
        }
    }
}
