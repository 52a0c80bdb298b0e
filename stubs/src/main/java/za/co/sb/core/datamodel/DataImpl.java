/*
 * Stand-in for the client framework's data row implementation.
 */
package za.co.sb.core.datamodel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataImpl implements Data {

    private static final String UNNAMED_KEY = "Key";

    private final Map<String, String> values = new LinkedHashMap<>();
    private final Map<String, Data> children = new LinkedHashMap<>();
    private int unnamedValues;
    private String dtoClassName;

    @Override
    public void addValue(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void addValue(String value) {
        unnamedValues++;
        values.put(UNNAMED_KEY + unnamedValues, value);
    }

    @Override
    public String getValue(String key) {
        return values.get(key);
    }

    @Override
    public boolean hasValueKey(String key) {
        return values.containsKey(key);
    }

    @Override
    public Map<String, String> getValueMap() {
        return values;
    }

    @Override
    public List<String> getValueKeyList() {
        return new ArrayList<>(values.keySet());
    }

    @Override
    public void addChild(String key, Data child) {
        children.put(key, child);
    }

    @Override
    public Data getChild(String key) {
        return children.get(key);
    }

    @Override
    public boolean hasChildKey(String key) {
        return children.containsKey(key);
    }

    @Override
    public Map<String, Data> getChildrenMap() {
        return children;
    }

    @Override
    public int getChildrenCount() {
        return children.size();
    }

    @Override
    public String getDTOClassName() {
        return dtoClassName;
    }

    public void setDTOClassName(String dtoClassName) {
        this.dtoClassName = dtoClassName;
    }

    @Override
    public DataImpl clone() {
        DataImpl copy = new DataImpl();
        copy.values.putAll(values);
        for (Map.Entry<String, Data> child : children.entrySet()) {
            copy.children.put(child.getKey(), child.getValue() instanceof DataImpl
                    ? ((DataImpl) child.getValue()).clone() : child.getValue());
        }
        copy.unnamedValues = unnamedValues;
        copy.dtoClassName = dtoClassName;
        return copy;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
