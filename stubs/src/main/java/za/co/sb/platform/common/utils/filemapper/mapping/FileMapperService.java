/*
 * Stand-in for the platform's file mapper service: reads a file in a customer's own layout, as its
 * template describes it, and hands each line to the handler as a record of named values. A line's
 * values are separated by the template's delimiter (a comma where it names none); a value in
 * double quotes may hold the delimiter ("" is a quote). The template's header lines and blank
 * lines are skipped. A record holds an error for an empty mandatory field or a value longer than
 * its field allows; a line with fewer values than the template's fields need breaks the file's
 * structure.
 */
package za.co.sb.platform.common.utils.filemapper.mapping;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.filemapper.to.FileMapperFieldTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateTO;
import za.co.sb.platform.common.utils.filemapper.exception.FileMapperInvalidFormatException;

public class FileMapperService {

    /** The error of an empty mandatory field; parameters: the field's name, the line number. */
    public static final String MANDATORY_FIELD_MISSING = "ERRfileMapperMandatoryFieldMissing";
    /** The error of a value too long; parameters: the field's name, the line number, the most characters. */
    public static final String FIELD_TOO_LONG = "ERRfileMapperFieldTooLong";

    private final FileMapperTemplateTO template;
    private FileMapperHandler handler;

    public FileMapperService(FileMapperTemplateTO template) {
        this.template = template;
    }

    public void setHandler(FileMapperHandler handler) {
        this.handler = handler;
    }

    /** Maps every line of the file and hands its record to the handler, in the file's order. */
    public void process(InputStream input) throws IOException {
        char delimiter = template.getFieldDelimiter() == null || template.getFieldDelimiter().isEmpty() ? ','
                : template.getFieldDelimiter().charAt(0);
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        int lineNo = 0;
        String line;
        while ((line = reader.readLine()) != null) {
            lineNo++;
            if (lineNo <= template.getHeaderLines() || line.trim().isEmpty()) {
                continue;
            }
            List<String> values = split(line, delimiter);
            FileMapperRecord record = new FileMapperRecord();
            for (FileMapperFieldTO field : template.getFields()) {
                if (field.getPosition() < 1 || field.getPosition() > values.size()) {
                    throw new FileMapperInvalidFormatException("Line " + lineNo + " has " + values.size()
                            + " values, field " + field.getFieldName() + " is value " + field.getPosition());
                }
                String value = values.get(field.getPosition() - 1).trim();
                if (field.isMandatory() && value.isEmpty()) {
                    record.getErrors().add(new FileMapperRecordError(MANDATORY_FIELD_MISSING, field.getFieldName(),
                            String.valueOf(lineNo)));
                } else if (field.getMaxLength() > 0 && value.length() > field.getMaxLength()) {
                    record.getErrors().add(new FileMapperRecordError(FIELD_TOO_LONG, field.getFieldName(),
                            String.valueOf(lineNo), String.valueOf(field.getMaxLength())));
                }
                record.getData().put(field.getFieldName(), new RecordObject(value));
            }
            handler.onRecord(record);
        }
    }

    /** The values of a line; "a,\"b,c\",d" gives a, b,c and d. */
    private static List<String> split(String line, char delimiter) {
        List<String> values = new ArrayList<>();
        StringBuilder value = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"' && quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                value.append('"');
                i++;
            } else if (c == '"') {
                quoted = !quoted;
            } else if (c == delimiter && !quoted) {
                values.add(value.toString());
                value.setLength(0);
            } else {
                value.append(c);
            }
        }
        values.add(value.toString());
        return values;
    }
}
