/*
 * Server stand-in: turns store rows into the server's transfer objects (a column names the bean
 * property it fills) and tests rows against what a query holds.
 */
package za.co.sb.server.standin;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Map;

import za.co.sb.core.to.TransferObjectUtil;

public final class Rows {

    private Rows() {
    }

    /**
     * A new bean of the type, its properties filled from the row's columns of the same name (a
     * list of texts from the column's values separated by commas).
     */
    public static <T> T toBean(Map<String, String> row, Class<T> type) {
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            for (PropertyDescriptor p : Introspector.getBeanInfo(type).getPropertyDescriptors()) {
                if (p.getWriteMethod() != null && row.containsKey(p.getName()) && row.get(p.getName()) != null) {
                    p.getWriteMethod().invoke(bean, p.getPropertyType() == String[].class ? row.get(p.getName()).split(",")
                            : TransferObjectUtil.convert(row.get(p.getName()), p.getPropertyType()));
                }
            }
            return bean;
        } catch (ReflectiveOperationException | java.beans.IntrospectionException e) {
            throw new IllegalStateException("Row cannot fill " + type.getName(), e);
        }
    }

    /** True when the criterion is blank or the value holds it, ignoring case. */
    public static boolean contains(String value, String criterion) {
        return isBlank(criterion) || (value != null && value.toLowerCase().contains(criterion.trim().toLowerCase()));
    }

    /** True when the criterion is blank or the value starts with it, ignoring case. */
    public static boolean startsWith(String value, String criterion) {
        return isBlank(criterion) || (value != null && value.toLowerCase().startsWith(criterion.trim().toLowerCase()));
    }

    /** True when the criterion is blank or equals the value, ignoring case. */
    public static boolean matches(String value, String criterion) {
        return isBlank(criterion) || criterion.trim().equalsIgnoreCase(value);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
