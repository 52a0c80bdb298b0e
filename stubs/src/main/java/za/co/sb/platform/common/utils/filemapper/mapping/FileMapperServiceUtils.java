/*
 * Stand-in for the platform's file mapper factory: a mapper of a template's delimited files. Each
 * line that is not blank is a record whose values, split at the template's delimiter, go to the
 * template's fields in order; a line with another number of values is a record in error.
 */
package za.co.sb.platform.common.utils.filemapper.mapping;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import za.co.sb.core.filemapper.to.FileMapperTemplateTO;
import za.co.sb.platform.common.utils.filemapper.exception.FileMapperInvalidFormatException;

public final class FileMapperServiceUtils {

    private FileMapperServiceUtils() {
    }

    /** The mapper of the template's files. */
    public static FileMapperService getFileMapperService(FileMapperTemplateTO template) {
        return new DelimitedFileMapper(template);
    }

    private static final class DelimitedFileMapper implements FileMapperService {

        private final FileMapperTemplateTO template;
        private Consumer<FileMapperRecord> handler = record -> { };

        DelimitedFileMapper(FileMapperTemplateTO template) {
            this.template = template;
        }

        @Override
        public void setHandler(Consumer<FileMapperRecord> handler) {
            this.handler = handler;
        }

        @Override
        public void process(InputStream input) throws IOException {
            String[] fields = template.getFields() == null ? new String[0] : template.getFields().split(",");
            if (fields.length == 0) {
                throw new FileMapperInvalidFormatException("The template names no fields");
            }
            String delimiter = template.getDelimiter() == null ? "," : template.getDelimiter();
            BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
            String line;
            int lineNumber = 0;
            while ((line = reader.readLine()) != null) {
                lineNumber++;
                if (line.trim().isEmpty()) {
                    continue;
                }
                String[] values = line.split(Pattern.quote(delimiter), -1);
                FileMapperRecord record = new FileMapperRecord();
                if (values.length != fields.length) {
                    record.getErrors().add(new FileMapperRecordError("ERRFileMapperFieldCount",
                        new String[] {String.valueOf(lineNumber), String.valueOf(fields.length)}));
                } else {
                    for (int i = 0; i < fields.length; i++) {
                        String value = values[i].trim();
                        record.getData().put(fields[i].trim(), value.isEmpty() ? null : new RecordObject(value));
                    }
                }
                handler.accept(record);
            }
        }
    }
}
