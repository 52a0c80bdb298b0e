/*
 * Stand-in for the client framework's bean mapper: a new bean of the type asked for whose
 * properties are copied from the source's properties of the same name. Transfer objects and lists
 * in it are copied item by item into the types the target names; a number, text or enum is
 * converted where the types differ. A Data row is read as TransferObjectUtil reads it.
 */
package za.co.sb.core.transformer;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.to.TransferObjectUtil;

public final class DozerMapper {

    private DozerMapper() {
    }

    /** A new bean of the type, filled from the source; null for no source. */
    public static <T> T map(Object source, Class<T> type) {
        if (source == null) {
            return null;
        }
        try {
            T target = type.getDeclaredConstructor().newInstance();
            if (source instanceof Data) {
                return TransferObjectUtil.returnInstanceFromData(target, (Data) source);
            }
            Map<String, PropertyDescriptor> from = new HashMap<>();
            for (PropertyDescriptor p : Introspector.getBeanInfo(source.getClass()).getPropertyDescriptors()) {
                if (p.getReadMethod() != null) {
                    from.put(p.getName(), p);
                }
            }
            for (PropertyDescriptor p : Introspector.getBeanInfo(type).getPropertyDescriptors()) {
                PropertyDescriptor read = from.get(p.getName());
                if (p.getWriteMethod() == null || read == null || "class".equals(p.getName())) {
                    continue;
                }
                Object value = read.getReadMethod().invoke(source);
                if (value != null) {
                    Object converted = convert(value, p.getPropertyType(), p.getWriteMethod().getGenericParameterTypes()[0]);
                    if (converted != null) {
                        p.getWriteMethod().invoke(target, converted);
                    }
                }
            }
            return target;
        } catch (ReflectiveOperationException | IntrospectionException e) {
            throw new TanzaniteRuntimeException("ERRmapping " + type.getName(), e);
        }
    }

    /** A new list of beans of the type, each filled from the source item at its place. */
    public static <T> List<T> mapList(Collection<?> source, Class<T> type) {
        List<T> mapped = new ArrayList<>();
        if (source != null) {
            for (Object item : source) {
                mapped.add(map(item, type));
            }
        }
        return mapped;
    }

    /** Each value mapped into a new bean of the type, under the same key; null for no source. */
    public static <K, T> Map<K, T> mapHashMap(Map<K, ?> source, Class<T> type) {
        if (source == null) {
            return null;
        }
        Map<K, T> mapped = new HashMap<>();
        for (Map.Entry<K, ?> entry : source.entrySet()) {
            mapped.put(entry.getKey(), map(entry.getValue(), type));
        }
        return mapped;
    }

    /** The value in the type given; null where it cannot be had in it. */
    private static Object convert(Object value, Class<?> type, Type genericType) {
        if (value instanceof Collection && Collection.class.isAssignableFrom(type)) {
            Collection<Object> items = Set.class.isAssignableFrom(type) ? new HashSet<>() : new ArrayList<>();
            Class<?> itemType = itemType(genericType);
            for (Object item : (Collection<?>) value) {
                items.add(item == null ? null : convert(item, itemType, itemType));
            }
            return items;
        }
        if (value instanceof TransferObject) {
            Class<?> made = type;
            if (type.isInstance(value) && (type.isInterface() || Modifier.isAbstract(type.getModifiers()) || type == Object.class)) {
                made = value.getClass();
            }
            if (made.isInterface() || Modifier.isAbstract(made.getModifiers())) {
                return null;
            }
            return map(value, made);
        }
        if (type.isInstance(value) || wrapper(type).isInstance(value)) {
            return value;
        }
        if (value instanceof Enum && type == String.class) {
            return ((Enum<?>) value).name();
        }
        String text = value.toString();
        if (value instanceof Enum) {
            text = ((Enum<?>) value).name();
        } else if (value instanceof Date) {
            text = String.valueOf(((Date) value).getTime());
        }
        try {
            return TransferObjectUtil.convert(text, type);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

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

    private static Class<?> wrapper(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == short.class) {
            return Short.class;
        }
        if (type == char.class) {
            return Character.class;
        }
        return Byte.class;
    }
}
