/*
 * Stand-in for the payments' legacy export formats: a format a batch may also be exported in, as
 * an export combo offers it ("<format> <text>"), and the suffix of its file's name.
 */
package za.co.sb.payments.common.utils.export;

public abstract class ExportLegacyFormatUtils {

    private final String format;

    protected ExportLegacyFormatUtils(String format) {
        this.format = format;
    }

    /** The text of the key with its arguments filled in. */
    public abstract String getValue(String key, String... args);

    /** What the file's name ends with: "_" and the format. */
    public String getFileSuffix() {
        return "_" + format;
    }

    @Override
    public String toString() {
        return format + " " + getValue("PAY_INIlegacyFormat");
    }
}
