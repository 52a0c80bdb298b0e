/*
 * Stand-in for the platform's I/O helpers: compressing bytes in gzip form.
 */
package za.co.sb.platform.common.utils.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import za.co.sb.platform.common.utils.gzip.GzipUtils;

public final class IOUtils {

    private IOUtils() {
    }

    /** The bytes gzip-compressed. */
    public static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GzipUtils.moveCompressed(new ByteArrayInputStream(data), out);
        return out.toByteArray();
    }
}
