/*
 * Turns a list of debtor transfer objects into a delimited text file. writeToFile builds one row
 * per debtor by asking value for each chosen field, then joins the row with line. It sorts the
 * rows by debtor name and writes them as UTF-8, after a title row when the version asks for one.
 * Call the optional setters before writeToFile: the account type map changes what value writes,
 * and the version decides the title row.
 */
package za.co.sb.payments.client.debtors.export;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.payments.common.client.utils.debtor.SortOrder;
import za.co.sb.payments.common.client.utils.debtor.export.DebtorExportUtils.DelimiterType;
import za.co.sb.payments.common.client.utils.debtor.export.ExportField;
import za.co.sb.payments.debtorservice.to.CounterPartyExportTO;

/**
 * Writes debtors to a delimited text file, one line a debtor with the fields given in their
 * order, the lines sorted by debtor name. File version 2 starts with a line of the fields' titles;
 * version 1 has none.
 */
public class DebtorExporter {

    private static final String HEADER_VERSION = "2";

    /**
     * Column order is this set's iteration order. The title row and every debtor row loop over the
     * same set, so each title stays above its values.
     */
    private final Set<ExportField> fields;
    private final DelimiterType delimiter;
    private final SortOrder order;
    private Map<String, String> accountTypeMap;
    private String version;

    public DebtorExporter(Set<ExportField> fields, DelimiterType delimiter, SortOrder order) {
        this.fields = fields;
        this.delimiter = delimiter;
        this.order = order;
    }

    /** The descriptions of the account type codes; without them the codes are written. */
    public void setAccountTypeMap(Map<String, String> accountTypeMap) {
        this.accountTypeMap = accountTypeMap;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Writes the debtors to the file, replacing it. Their collection types come from the map by
     * debtor code, their statuses from the list in the order of the debtors given.
     */
    public void writeToFile(File file, List<CounterPartyExportTO> debtors, Map<String, String> collections,
            List<String> status) throws IOException {
        List<String[]> rows = new ArrayList<>();
        // Rows are built in the order given, before sorting, because statuses are matched by
        // position: debtor i takes status i. A null or short status list leaves the later statuses
        // empty.
        for (int i = 0; i < debtors.size(); i++) {
            CounterPartyExportTO debtor = debtors.get(i);
            String[] row = new String[fields.size()];
            int c = 0;
            for (ExportField field : fields) {
                row[c++] = value(field, debtor, collections, status != null && i < status.size() ? status.get(i) : null);
            }
            // Each entry pairs the sort key with the finished line. A debtor with no name sorts as
            // the empty string, so it comes first when ascending and last when descending.
            String name = debtor.getCounterPartyName() == null ? "" : debtor.getCounterPartyName();
            rows.add(new String[] {name, line(row)});
        }
        Comparator<String[]> byName = Comparator.comparing(r -> r[0], String.CASE_INSENSITIVE_ORDER);
        // List.sort is stable, so debtors whose names differ only in case, such as "abc" and
        // "ABC", keep their input order in either direction.
        rows.sort(order == SortOrder.DESCENDING ? byName.reversed() : byName);
        StringBuilder out = new StringBuilder();
        // The constant is the receiver, so a version that was never set (null) gives no title row
        // rather than an exception.
        if (HEADER_VERSION.equals(version)) {
            String[] titles = new String[fields.size()];
            int c = 0;
            for (ExportField field : fields) {
                titles[c++] = Internationalizer.getInstance().retrieveValue(field.getTitleKey());
            }
            out.append(line(titles)).append(System.lineSeparator());
        }
        for (String[] row : rows) {
            out.append(row[1]).append(System.lineSeparator());
        }
        // Files.write with no options creates the file or truncates it. Every line, the last
        // included, ends with the platform's line separator.
        Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private String value(ExportField field, CounterPartyExportTO debtor, Map<String, String> collections,
            String status) {
        switch (field) {
            case DEBTOR_CODE:
                return debtor.getReferenceIDX();
            case NAME:
                return debtor.getCounterPartyName();
            case ACCOUNT_NUMBER:
                return debtor.getAccountNumber();
            case ACCOUNT_TYPE:
                // A code the map lacks is written as it stands. With a map holding only "1", code
                // "1" becomes its description and code "3" stays "3".
                return accountTypeMap == null || !accountTypeMap.containsKey(debtor.getAccountType())
                        ? debtor.getAccountType() : accountTypeMap.get(debtor.getAccountType());
            case BRANCH_CODE:
                return debtor.getBranchSortCode();
            case BANK_NAME:
                return debtor.getBankName();
            case SWIFT_ADDRESS:
                return debtor.getBicSwiftCode();
            case IBAN:
                return debtor.getIban();
            case COUNTRY:
                return debtor.getCountryCode();
            case COLLECTION_TYPES:
                return collections == null ? null : collections.get(debtor.getReferenceIDX());
            case ORIGINATING_CHANNEL:
                return debtor.getOriginatingChannel();
            case STATUS:
                return status;
            default:
                return null;
        }
    }

    /** The fields joined by the delimiter; a comma-delimited field holding a comma or quote is quoted. */
    private String line(String[] values) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            String v = values[i] == null ? "" : values[i];
            // Only comma output is quoted, and inner quotes are doubled: Smith, "J" becomes
            // "Smith, ""J""". With other delimiters, values are written as they are.
            if (delimiter == DelimiterType.COMMA && (v.contains(",") || v.contains("\""))) {
                v = "\"" + v.replace("\"", "\"\"") + "\"";
            }
            // The delimiter goes before every value but the first, so n values give n - 1
            // delimiters, and null or empty values still hold their column.
            line.append(i == 0 ? "" : delimiter.getDelimiter()).append(v);
        }
        return line.toString();
    }
}
