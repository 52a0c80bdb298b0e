/*
 * Stand-in for the platform's gzip helpers: copying a stream in gzip form.
 */
package za.co.sb.platform.common.utils.gzip;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public final class GzipUtils {

    private GzipUtils() {
    }

    /** Reads the input to its end and writes it gzip-compressed to the output; neither is closed. */
    public static void moveCompressed(InputStream input, OutputStream output) throws IOException {
        GZIPOutputStream gzip = new GZIPOutputStream(output);
        input.transferTo(gzip);
        gzip.finish();
        gzip.flush();
    }
}
