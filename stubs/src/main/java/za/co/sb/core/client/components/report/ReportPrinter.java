/*
 * Stand-in for the client framework's reports and print device. A screen's print hands a report (its
 * name and what it is made of: a transfer object or a list) to the print device, which records it;
 * an export of a report writes it to a file as comma-separated lines, the column names first. The
 * rows of a report are the items of its first filled list (a TO's list property, or the list
 * itself), each item's simple properties under their capitalised names, dates as yyyy/MM/dd in the
 * server's zone, a time alone (a date on the first day of 1970 there) as HH:mm:ss, as the reports
 * show it (a simple item, such as a key, is a row of one column, Value); a TO without a filled
 * list is a report of one row, its own simple properties. A print records, beside those rows, what
 * a TO's report holds: its own simple properties and the rows of each of its lists.
 */
package za.co.sb.core.client.components.report;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.TransferObjectUtil;

public final class ReportPrinter {

    /** A report the print device was given: its name, its rows, and a TO's own values and lists. */
    public static final class PrintedReport {
        private final String name;
        private final List<Map<String, String>> rows;
        private final Map<String, String> fields;
        private final Map<String, List<Map<String, String>>> lists;

        PrintedReport(String name, List<Map<String, String>> rows, Map<String, String> fields,
                Map<String, List<Map<String, String>>> lists) {
            this.name = name;
            this.rows = rows;
            this.fields = fields;
            this.lists = lists;
        }

        public String getName() {
            return name;
        }

        public List<Map<String, String>> getRows() {
            return rows;
        }

        /** The report TO's own simple properties, under their capitalised names. */
        public Map<String, String> getFields() {
            return fields;
        }

        /** The rows of each list of the report TO, under the list's capitalised name. */
        public Map<String, List<Map<String, String>>> getLists() {
            return lists;
        }
    }

    private static final List<PrintedReport> PRINTED = new ArrayList<>();

    private ReportPrinter() {
    }

    /** Prints the report: the print device records it. */
    public static synchronized void print(String name, Object content) {
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, List<Map<String, String>>> lists = new LinkedHashMap<>();
        if (content != null && !(content instanceof Collection) && !(content instanceof Data)) {
            fields = valuesOf(content);
            for (PropertyDescriptor p : properties(content)) {
                Object value = read(content, p);
                if (value instanceof Collection) {
                    lists.put(TransferObjectUtil.capitalize(p.getName()), rowsOf(value));
                }
            }
        }
        PRINTED.add(new PrintedReport(name, rowsOf(content), fields, lists));
    }

    /** The reports printed so far, oldest first. */
    public static synchronized List<PrintedReport> getPrinted() {
        return Collections.unmodifiableList(new ArrayList<>(PRINTED));
    }

    /** Writes the report's rows to the file, replacing it. */
    public static void export(Object content, File file) {
        List<Map<String, String>> rows = rowsOf(content);
        Set<String> columns = new LinkedHashSet<>();
        for (Map<String, String> row : rows) {
            columns.addAll(row.keySet());
        }
        StringBuilder out = new StringBuilder(String.join(",", columns)).append(System.lineSeparator());
        for (Map<String, String> row : rows) {
            List<String> values = new ArrayList<>();
            for (String column : columns) {
                String v = row.get(column) == null ? "" : row.get(column);
                values.add(v.contains(",") || v.contains("\"") ? "\"" + v.replace("\"", "\"\"") + "\"" : v);
            }
            out.append(String.join(",", values)).append(System.lineSeparator());
        }
        try {
            Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new TanzaniteRuntimeException("ERRexportFailed " + file, e);
        }
    }

    private static List<Map<String, String>> rowsOf(Object content) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Object item : itemsOf(content)) {
            if (item instanceof Data) {
                rows.add(new LinkedHashMap<>(((Data) item).getValueMap()));
            } else if (isSimple(item)) {
                rows.add(new LinkedHashMap<>(Collections.singletonMap("Value", item.toString())));
            } else {
                rows.add(valuesOf(item));
            }
        }
        return rows;
    }

    private static Collection<?> itemsOf(Object content) {
        if (content == null) {
            return Collections.emptyList();
        }
        if (content instanceof Collection) {
            return (Collection<?>) content;
        }
        for (PropertyDescriptor p : properties(content)) {
            Object value = read(content, p);
            if (value instanceof Collection && !((Collection<?>) value).isEmpty()) {
                return (Collection<?>) value;
            }
        }
        return Collections.singletonList(content);
    }

    private static Map<String, String> valuesOf(Object item) {
        Map<String, String> values = new LinkedHashMap<>();
        for (PropertyDescriptor p : properties(item)) {
            Object value = read(item, p);
            if (value instanceof Date) {
                SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
                day.setTimeZone(DateConverter2.getTimeZone(SBTimeZones.SERVER));
                if ("1970/01/01".equals(day.format((Date) value))) {
                    day.applyPattern("HH:mm:ss");
                }
                values.put(TransferObjectUtil.capitalize(p.getName()), day.format((Date) value));
            } else if (value != null && isSimple(value)) {
                values.put(TransferObjectUtil.capitalize(p.getName()), value.toString());
            }
        }
        return values;
    }

    private static boolean isSimple(Object value) {
        return value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum;
    }

    private static Object read(Object bean, PropertyDescriptor p) {
        if (p.getReadMethod() == null || "class".equals(p.getName())) {
            return null;
        }
        try {
            return p.getReadMethod().invoke(bean);
        } catch (ReflectiveOperationException e) {
            throw new TanzaniteRuntimeException("ERRreport " + p.getName(), e);
        }
    }

    private static PropertyDescriptor[] properties(Object bean) {
        try {
            return Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
        } catch (IntrospectionException e) {
            throw new TanzaniteRuntimeException("ERRreport", e);
        }
    }
}
