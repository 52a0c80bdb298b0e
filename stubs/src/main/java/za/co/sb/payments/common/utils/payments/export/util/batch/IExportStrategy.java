/*
 * Stand-in for the payments' batch export strategy: what an export writes and the file it writes it to.
 */
package za.co.sb.payments.common.utils.payments.export.util.batch;

import java.io.IOException;
import java.io.Writer;

public interface IExportStrategy {

    /** The file the export writes. */
    String getFileName();

    /** Writes the export's content. */
    void write(Writer writer) throws IOException;
}
