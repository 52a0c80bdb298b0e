/*
 * Stand-in for the platform's file mapper: reads a file by its template and hands each record to
 * the handler set.
 */
package za.co.sb.platform.common.utils.filemapper.mapping;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.Consumer;

public interface FileMapperService {

    void setHandler(Consumer<FileMapperRecord> handler);

    /**
     * Reads the file and hands each of its records to the handler.
     *
     * @throws za.co.sb.platform.common.utils.filemapper.exception.FileMapperInvalidFormatException
     *             the file is not of the template's structure
     */
    void process(InputStream input) throws IOException;
}
