/*
 * Stand-in for the payments' legacy export format: a format of the bank's older systems (e.g. BEFT,
 * SSVS) that a batch may be exported in. It shows as its code followed by the layout text, and
 * names the end of the files it writes. The caller gives the texts (getValue).
 */
package za.co.sb.payments.common.utils.export;

public abstract class ExportLegacyFormatUtils {

    private final String format;

    public ExportLegacyFormatUtils(String format) {
        this.format = format;
    }

    /** The text of the key with its parameters. */
    public abstract String getValue(String key, String... args);

    /** The end of the name of the files of the format: an underscore and its code. */
    public String getFileSuffix() {
        return "_" + format;
    }

    /** The code, then the layout text, e.g. "BEFT Layout". */
    @Override
    public String toString() {
        return format + " " + getValue("PAY_INIlegacyLayout");
    }
}
