/*
 * Stand-in for the platform's file mapper value: the text a record holds in one of its fields.
 */
package za.co.sb.platform.common.utils.filemapper.mapping;

public class RecordObject {

    private final String value;

    public RecordObject(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
