/*
 * Server stand-in: the in-memory store of the payments server. It holds named tables of rows
 * (column name -> value) and starts from the data file server-store.txt:
 *   [table]            a table's rows follow
 *   col1|col2|...      its columns, on the first line after the table's name
 *   v1|v2|...          one row a line; an empty value is null
 *   # ...              a comment
 */
package za.co.sb.server.standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class Store {

    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    private final AtomicLong keys = new AtomicLong(900000);

    public Store(InputStream dataFile) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(dataFile, StandardCharsets.UTF_8))) {
            String table = null;
            String[] columns = null;
            String line;
            while ((line = in.readLine()) != null) {
                if (line.isBlank() || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    table = line.substring(1, line.length() - 1);
                    tables.putIfAbsent(table, new ArrayList<>());
                    columns = null;
                } else if (columns == null) {
                    columns = line.split("\\|", -1);
                } else {
                    String[] values = line.split("\\|", -1);
                    Map<String, String> row = new LinkedHashMap<>();
                    for (int i = 0; i < columns.length; i++) {
                        row.put(columns[i], i < values.length && !values[i].isEmpty() ? values[i] : null);
                    }
                    tables.get(table).add(row);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("The store's data file cannot be read", e);
        }
    }

    /** The rows of a table; a table the data file does not name is empty. */
    public List<Map<String, String>> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    /** The first row of a table whose column holds the value, or null. */
    public Map<String, String> find(String table, String column, String value) {
        for (Map<String, String> row : rows(table)) {
            if (value != null && value.equals(row.get(column))) {
                return row;
            }
        }
        return null;
    }

    /** Adds a row to a table and gives it a new key in the column named, where one is named. */
    public Map<String, String> insert(String table, String keyColumn, Map<String, String> row) {
        if (keyColumn != null && row.get(keyColumn) == null) {
            row.put(keyColumn, String.valueOf(keys.incrementAndGet()));
        }
        rows(table).add(row);
        return row;
    }
}
