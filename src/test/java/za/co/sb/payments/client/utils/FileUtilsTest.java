/*
 * Checks that FileUtils.byteArrayToFile writes bytes unchanged to a temporary file named with the
 * given prefix and suffix, and that it rejects null content with IllegalArgumentException.
 */
package za.co.sb.payments.client.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class FileUtilsTest {

    @Test
    void writesTheContentToATemporaryFile() throws Exception {
        byte[] content = new byte[3000];
        for (int i = 0; i < content.length; i++) {
            // The cast wraps i modulo 256, so every byte value occurs several times across the
            // 3000 bytes.
            content[i] = (byte) i;
        }
        File file = FileUtils.byteArrayToFile(content, "advice", ".pdf");
        assertTrue(file.getName().startsWith("advice") && file.getName().endsWith(".pdf"));
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
    }

    @Test
    void refusesNullContent() {
        // Every argument is null; the test expects the refusal before any file work.
        assertThrows(IllegalArgumentException.class, () -> FileUtils.byteArrayToFile(null, null, null));
    }
}
