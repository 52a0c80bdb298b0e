/*
 * Stand-in for the framework's TO/Data converter: a TO's bean properties become a Data row
 * (property entityType -> key EntityType, dates as epoch millis) and back.
 */
package za.co.sb.core.to;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;

public final class TransferObjectUtil {

    private TransferObjectUtil() {
    }

    public static Data returnAsData(Object to) {
        Data data = new DataImpl();
        if (to == null) {
            return data;
        }
        for (PropertyDescriptor p : properties(to.getClass())) {
            Method getter = p.getReadMethod();
            if (getter == null || "class".equals(p.getName())) {
                continue;
            }
            Object value;
            try {
                value = getter.invoke(to);
            } catch (ReflectiveOperationException e) {
                throw new TanzaniteRuntimeException("ERRdataConversion", e);
            }
            if (value == null) {
                continue;
            }
            String key = capitalize(p.getName());
            if (value instanceof Date) {
                data.addValue(key, String.valueOf(((Date) value).getTime()));
            } else if (value instanceof Calendar) {
                data.addValue(key, String.valueOf(((Calendar) value).getTimeInMillis()));
            } else if (value instanceof TransferObject) {
                data.addChild(key, returnAsData(value));
            } else if (isSimple(value.getClass())) {
                data.addValue(key, value.toString());
            }
        }
        return data;
    }

    public static Object returnInstanceFromData(Object to, Data data) {
        for (PropertyDescriptor p : properties(to.getClass())) {
            Method setter = p.getWriteMethod();
            String key = capitalize(p.getName());
            if (setter == null) {
                continue;
            }
            try {
                if (data.hasValueKey(key)) {
                    setter.invoke(to, convert(data.getValue(key), p.getPropertyType()));
                } else if (data.hasChildKey(key) && TransferObject.class.isAssignableFrom(p.getPropertyType())) {
                    Object child = p.getPropertyType().getDeclaredConstructor().newInstance();
                    setter.invoke(to, returnInstanceFromData(child, data.getChild(key)));
                }
            } catch (ReflectiveOperationException | IllegalArgumentException e) {
                throw new TanzaniteRuntimeException("ERRdataConversion " + key, e);
            }
        }
        return to;
    }

    /** The value of a Data string in the type of a property. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object convert(String value, Class<?> type) {
        if (value == null || (value.isEmpty() && type != String.class)) {
            return type.isPrimitive() ? (type == boolean.class ? Boolean.FALSE : convert("0", type)) : null;
        }
        if (type == String.class || type == Object.class) {
            return value;
        }
        if (type == Long.class || type == long.class) {
            return Long.valueOf(value);
        }
        if (type == Integer.class || type == int.class) {
            return Integer.valueOf(value);
        }
        if (type == Short.class || type == short.class) {
            return Short.valueOf(value);
        }
        if (type == Double.class || type == double.class) {
            return Double.valueOf(value);
        }
        if (type == Float.class || type == float.class) {
            return Float.valueOf(value);
        }
        if (type == Boolean.class || type == boolean.class) {
            return Boolean.valueOf(value);
        }
        if (type == BigDecimal.class) {
            return new BigDecimal(value);
        }
        if (type == BigInteger.class) {
            return new BigInteger(value);
        }
        if (type == Character.class || type == char.class) {
            return value.charAt(0);
        }
        if (type == Timestamp.class) {
            return new Timestamp(Long.parseLong(value));
        }
        if (type == Date.class) {
            return new Date(Long.parseLong(value));
        }
        if (type == Calendar.class) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(Long.parseLong(value));
            return c;
        }
        if (type.isEnum()) {
            return Enum.valueOf((Class<Enum>) type, value);
        }
        throw new IllegalArgumentException("No conversion to " + type.getName());
    }

    private static boolean isSimple(Class<?> type) {
        return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
                || type == Boolean.class || type == Character.class || type.isEnum();
    }

    private static PropertyDescriptor[] properties(Class<?> type) {
        try {
            BeanInfo info = Introspector.getBeanInfo(type);
            return info.getPropertyDescriptors();
        } catch (IntrospectionException e) {
            throw new TanzaniteRuntimeException("ERRdataConversion", e);
        }
    }

    /** entityType -> EntityType */
    public static String capitalize(String property) {
        return property.isEmpty() ? property : Character.toUpperCase(property.charAt(0)) + property.substring(1);
    }
}
