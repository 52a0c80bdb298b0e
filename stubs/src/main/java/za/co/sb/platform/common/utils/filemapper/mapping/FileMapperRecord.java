/*
 * Stand-in for the platform's file mapper record: one line of a mapped file, its values by field
 * name, or the errors that kept it from being mapped.
 */
package za.co.sb.platform.common.utils.filemapper.mapping;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FileMapperRecord {

    private final Map<String, RecordObject> data = new LinkedHashMap<>();
    private final List<Object> errors = new ArrayList<>();

    public Map<String, RecordObject> getData() {
        return data;
    }

    /** The record's errors (FileMapperRecordError), in the order found. */
    public List<Object> getErrors() {
        return errors;
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }
}
