/*
 * Stand-in for the cash management legacy export type: a format of the bank's older systems (SSVS,
 * BEFT, NAEDOS) that transactions may be exported in. It shows as its code followed by the layout
 * text, and names the end of the files it writes. The caller gives the texts (getValue).
 */
package za.co.sb.cashmanutils.common_utils.legacy.export;

public abstract class LegacyExportType {

    private final String type;

    public LegacyExportType(String type) {
        this.type = type;
    }

    /** The text of the key with its parameters. */
    public abstract String getValue(String key, String... args);

    /** The code of the format, as the server knows it. */
    public String getType() {
        return type;
    }

    /** The code, then the layout text, e.g. "NAEDOS Layout". */
    public String getUiString() {
        return type + " " + getValue("PAY_INIlegacyLayout");
    }

    /** The end of the name of the files of the format: an underscore and its code. */
    public String getFileSuffix() {
        return "_" + type;
    }

    @Override
    public String toString() {
        return getUiString();
    }
}
