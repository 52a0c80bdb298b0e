/*
 * Stand-in for the framework's TO/Data converter: a TO's bean properties become a Data row
 * (property entityType -> key EntityType, dates as epoch millis) and back. A TO property becomes a
 * child row; a non-empty list becomes a child row whose items are its children (TOs) or values
 * (simple values) under the keys "0", "1", ... A row made from a TO keeps the TO's class name.
 */
package za.co.sb.core.to;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;

public final class TransferObjectUtil {

    private TransferObjectUtil() {
    }

    public static Data returnAsData(Object to) {
        DataImpl data = new DataImpl();
        if (to == null) {
            return data;
        }
        data.setDTOClassName(to.getClass().getName());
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
            } else if (value instanceof Collection) {
                if (!((Collection<?>) value).isEmpty()) {
                    data.addChild(key, itemsAsData((Collection<?>) value));
                }
            } else if (isSimple(value.getClass())) {
                data.addValue(key, value.toString());
            }
        }
        return data;
    }

    private static Data itemsAsData(Collection<?> items) {
        Data data = new DataImpl();
        int i = 0;
        for (Object item : items) {
            if (item == null) {
                continue;
            }
            String key = String.valueOf(i++);
            if (item instanceof TransferObject) {
                data.addChild(key, returnAsData(item));
            } else if (item instanceof Date) {
                data.addValue(key, String.valueOf(((Date) item).getTime()));
            } else {
                data.addValue(key, item.toString());
            }
        }
        return data;
    }

    /** Fills the TO's properties from the row's values and children of the same (capitalised) name. */
    public static <T> T returnInstanceFromData(T to, Data data) {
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
                    Object child = newInstance(data.getChild(key), p.getPropertyType());
                    setter.invoke(to, returnInstanceFromData(child, data.getChild(key)));
                } else if (data.hasChildKey(key) && Collection.class.isAssignableFrom(p.getPropertyType())) {
                    setter.invoke(to, itemsFromData(data.getChild(key), p));
                }
            } catch (ReflectiveOperationException | IllegalArgumentException e) {
                throw new TanzaniteRuntimeException("ERRdataConversion " + key, e);
            }
        }
        return to;
    }

    private static Collection<Object> itemsFromData(Data items, PropertyDescriptor p) throws ReflectiveOperationException {
        Collection<Object> collection = Set.class.isAssignableFrom(p.getPropertyType()) ? new HashSet<>() : new ArrayList<>();
        Class<?> itemType = itemType(p.getWriteMethod().getGenericParameterTypes()[0]);
        for (int i = 0; items.hasValueKey(String.valueOf(i)) || items.hasChildKey(String.valueOf(i)); i++) {
            String key = String.valueOf(i);
            if (items.hasChildKey(key)) {
                Data item = items.getChild(key);
                collection.add(returnInstanceFromData(newInstance(item, itemType), item));
            } else {
                collection.add(convert(items.getValue(key), itemType));
            }
        }
        return collection;
    }

    /** The item type a list property names, e.g. AlertDetailsTO of List<AlertDetailsTO>; Object where none. */
    private static Class<?> itemType(Type listType) {
        if (listType instanceof ParameterizedType) {
            Type item = ((ParameterizedType) listType).getActualTypeArguments()[0];
            if (item instanceof Class) {
                return (Class<?>) item;
            }
            if (item instanceof ParameterizedType) {
                return (Class<?>) ((ParameterizedType) item).getRawType();
            }
        }
        return Object.class;
    }

    /** A new TO of the class the row was made from where it is one of the type, else of the type. */
    private static Object newInstance(Data data, Class<?> type) throws ReflectiveOperationException {
        Class<?> made = type;
        if (data.getDTOClassName() != null) {
            try {
                Class<?> named = Class.forName(data.getDTOClassName(), true, type.getClassLoader() == null
                        ? TransferObjectUtil.class.getClassLoader() : type.getClassLoader());
                if (type.isAssignableFrom(named)) {
                    made = named;
                }
            } catch (ClassNotFoundException e) {
                made = type;
            }
        }
        return made.getDeclaredConstructor().newInstance();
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
