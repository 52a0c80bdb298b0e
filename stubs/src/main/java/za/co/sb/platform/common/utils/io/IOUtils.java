/*
 * Stand-in for the platform's I/O helper: closing a stream without minding a failure.
 */
package za.co.sb.platform.common.utils.io;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtils {

    private IOUtils() {
    }

    /** Closes the stream, if there is one; a failure to close is ignored. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing more can be done with a stream that does not close
            }
        }
    }
}
