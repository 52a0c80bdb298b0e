/*
 * Stand-in for the client framework's data row: named string values and named child rows.
 */
package za.co.sb.core.datamodel;

import java.util.List;
import java.util.Map;

public interface Data {

    void addValue(String key, String value);

    /** Adds an unnamed value: the n-th one added is held under the key "Key" + n (Key1, Key2...). */
    void addValue(String value);

    String getValue(String key);

    boolean hasValueKey(String key);

    Map<String, String> getValueMap();

    List<String> getValueKeyList();

    void addChild(String key, Data child);

    Data getChild(String key);

    boolean hasChildKey(String key);

    Map<String, Data> getChildrenMap();

    int getChildrenCount();

    /** The class name of the transfer object the row was made from, or null. */
    String getDTOClassName();

    /** A copy of the row, its children copied too; a kind of row that cannot be copied throws. */
    Object clone() throws CloneNotSupportedException;
}
