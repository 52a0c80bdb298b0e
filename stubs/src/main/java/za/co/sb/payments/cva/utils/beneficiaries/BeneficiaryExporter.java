/*
 * Stand-in for the cva utils' beneficiary exporter: writes beneficiaries to a delimited text file,
 * one line a beneficiary. The fields written are those given for the category exported (all,
 * company, domestic only, domestic and/or international, by its text); the lines are sorted by
 * beneficiary code. The payment types come from the map by beneficiary code, the statuses from the
 * list in the order of the beneficiaries given, the account types from the account type map by
 * beneficiary code. File version 2 starts with a line of the fields' titles; version 1 has none.
 */
package za.co.sb.payments.cva.utils.beneficiaries;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.payments.common.client.utils.beneficiary.export.BeneficiaryExportUtils.DelimiterType;
import za.co.sb.payments.common.client.utils.beneficiary.export.BeneficiaryExportUtils.SortOrder;
import za.co.sb.payments.common.client.utils.beneficiary.export.ExportField;
import za.co.sb.payments.common.client.utils.beneficiary.export.ExportFieldCDI;
import za.co.sb.payments.common.client.utils.beneficiary.export.ExportFieldDomestic;
import za.co.sb.payments.common.client.utils.beneficiary.export.ExportFieldInternational;
import za.co.sb.payments.to.beneficiaries.BeneficiaryExportTO;

public class BeneficiaryExporter {

    private static final String HEADER_VERSION = "2";

    private final Set<ExportField> fields;
    private final Set<ExportFieldCDI> cdiFields;
    private final Set<ExportFieldDomestic> domesticFields;
    private final Set<ExportFieldInternational> internationalFields;
    private final DelimiterType delimiter;
    private final SortOrder order;
    private Map<String, String> accountTypeMap;
    private String version;

    public BeneficiaryExporter(Set<ExportField> fields, Set<ExportFieldCDI> cdiFields,
            Set<ExportFieldDomestic> domesticFields, Set<ExportFieldInternational> internationalFields,
            DelimiterType delimiter, SortOrder order) {
        this.fields = fields;
        this.cdiFields = cdiFields;
        this.domesticFields = domesticFields;
        this.internationalFields = internationalFields;
        this.delimiter = delimiter == null ? DelimiterType.COMMA : delimiter;
        this.order = order;
    }

    public void setAccountTypeMap(Map<String, String> accountTypeMap) {
        this.accountTypeMap = accountTypeMap;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** Writes the beneficiaries of the category to the file, replacing it. */
    public void writeToFile(File file, List<BeneficiaryExportTO> beneficiaries, String beneficiaryType,
            Map<String, String> payment, List<String> status, String selectedCountry) throws IOException {
        Collection<? extends Enum<?>> columns = columnsOf(beneficiaryType);
        List<String[]> rows = new ArrayList<String[]>();
        for (int i = 0; i < beneficiaries.size(); i++) {
            BeneficiaryExportTO beneficiary = beneficiaries.get(i);
            String[] row = new String[columns.size()];
            int c = 0;
            for (Enum<?> column : columns) {
                row[c++] = value(column.name(), beneficiary, payment, status != null && i < status.size() ? status.get(i) : null);
            }
            rows.add(new String[] {beneficiary.getBeneficiaryCode() == null ? "" : beneficiary.getBeneficiaryCode(), line(row)});
        }
        Comparator<String[]> byCode = Comparator.comparing(r -> r[0]);
        rows.sort(order == SortOrder.DESCENDING ? byCode.reversed() : byCode);
        StringBuilder out = new StringBuilder();
        if (HEADER_VERSION.equals(version)) {
            String[] titles = new String[columns.size()];
            int c = 0;
            for (Enum<?> column : columns) {
                titles[c++] = Internationalizer.getInstance().retrieveValue(titleKey(column));
            }
            out.append(line(titles)).append(System.lineSeparator());
        }
        for (String[] row : rows) {
            out.append(row[1]).append(System.lineSeparator());
        }
        Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The fields of the category named by its text; those of all categories for any other. */
    private Collection<? extends Enum<?>> columnsOf(String beneficiaryType) {
        String type = beneficiaryType == null ? "" : beneficiaryType.trim();
        if (cdiFields != null && type.equalsIgnoreCase(text("PAY_INIcompany"))) {
            return cdiFields;
        }
        if (domesticFields != null && type.equalsIgnoreCase(text("INIdomesticOnly"))) {
            return domesticFields;
        }
        if (internationalFields != null && type.equalsIgnoreCase(text("INIdomesticAndOrInternational"))) {
            return internationalFields;
        }
        return fields == null ? new ArrayList<ExportField>() : fields;
    }

    private String value(String field, BeneficiaryExportTO b, Map<String, String> payment, String status) {
        String code = b.getBeneficiaryCode();
        switch (field) {
            case "BENEFICIARY_CODE":
                return code;
            case "NAME":
                return b.getName();
            case "CATEGORY":
                return b.getInstrumentClassification();
            case "ACCOUNT_NUMBER":
                return b.getAccountNumber();
            case "ACCOUNT_TYPE":
                return accountTypeMap == null ? null : accountTypeMap.get(code);
            case "BRANCH_NUMBER":
                return b.getBranchNumber();
            case "BANK_NAME":
                return b.getBankName();
            case "BANK_BRANCH_NAME":
                return b.getBankBranchName();
            case "SWIFT_ADDRESS":
                return b.getSwiftAddress();
            case "COUNTRY":
                return b.getCountryCode();
            case "CDI_NUMBER":
                return b.getCdiNumber();
            case "REFERENCE":
                return b.getReference();
            case "PAYMENT_TYPES":
                return payment == null ? null : payment.get(code);
            case "STATUS":
                return status;
            default:
                return null;
        }
    }

    /** The fields joined by the delimiter; a comma-delimited field holding a comma or quote is quoted. */
    private String line(String[] values) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            String v = values[i] == null || "null".equals(values[i]) ? "" : values[i];
            if (delimiter == DelimiterType.COMMA && (v.contains(",") || v.contains("\""))) {
                v = "\"" + v.replace("\"", "\"\"") + "\"";
            }
            line.append(i == 0 ? "" : delimiter.delimiter).append(v);
        }
        return line.toString();
    }

    private static String titleKey(Enum<?> column) {
        if (column instanceof ExportField) {
            return ((ExportField) column).getTitleKey();
        }
        if (column instanceof ExportFieldCDI) {
            return ((ExportFieldCDI) column).getTitleKey();
        }
        if (column instanceof ExportFieldDomestic) {
            return ((ExportFieldDomestic) column).getTitleKey();
        }
        return ((ExportFieldInternational) column).getTitleKey();
    }

    private static String text(String key) {
        return Internationalizer.getInstance().retrieveValue(key);
    }
}
