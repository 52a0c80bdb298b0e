/*
 * Stand-in for the platform's I/O helpers: closing a stream without minding a failure, and
 * compressing bytes in gzip form.
 */
package za.co.sb.platform.common.utils.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;

import za.co.sb.platform.common.utils.gzip.GzipUtils;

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

    /** The bytes gzip-compressed. */
    public static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GzipUtils.moveCompressed(new ByteArrayInputStream(data), out);
        return out.toByteArray();
    }
}
