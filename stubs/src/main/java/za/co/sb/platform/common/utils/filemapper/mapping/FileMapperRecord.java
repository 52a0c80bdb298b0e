/*
 * Stand-in for the platform's file mapper record: the values of one line of a file by the
 * template's field names, and what was wrong with them.
 */
package za.co.sb.platform.common.utils.filemapper.mapping;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FileMapperRecord {

    private final Map<String, RecordObject> data = new LinkedHashMap<>();
    private final List<FileMapperRecordError> errors = new ArrayList<>();

    public Map<String, RecordObject> getData() {
        return data;
    }

    public List<FileMapperRecordError> getErrors() {
        return errors;
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }
}
