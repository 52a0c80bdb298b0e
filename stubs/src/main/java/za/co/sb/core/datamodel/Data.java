/*
 * Stand-in for the client framework's data row: named string values and named child rows.
 */
package za.co.sb.core.datamodel;

import java.util.List;
import java.util.Map;

public interface Data {

    void addValue(String key, String value);

    String getValue(String key);

    boolean hasValueKey(String key);

    Map<String, String> getValueMap();

    List<String> getValueKeyList();

    void addChild(String key, Data child);

    Data getChild(String key);

    boolean hasChildKey(String key);

    Map<String, Data> getChildrenMap();
}
