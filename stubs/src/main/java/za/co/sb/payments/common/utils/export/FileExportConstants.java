/*
 * Stand-in for the payments' export constants: the formats that the export popups offer, by text
 * key, and their keys, paired by index.
 */
package za.co.sb.payments.common.utils.export;

public final class FileExportConstants {

    /** The text keys of the formats every export offers: comma delimited, then fixed length. */
    public static final String[] FILEFORMATTYPES_GLOBAL = {"PAY_INInbolCsvFormat", "PAY_INInbolFixedLengthFormat"};

    /**
     * The keys of the export formats: comma delimited, fixed length, XML. The global formats take
     * the first two; the instruction export pairs them with the keys from the third last on.
     */
    public static final String[] ALLFILEFORMATKEYS = {"CSV", "TXT", "XML"};

    /** The text keys of the formats a transactions report is exported in: comma, then tab delimited. */
    public static final String[] EXPORTFILEFORMATTYPES = {"PAY_INIcommaDelimited", "PAY_INItabDelimited"};

    /** The keys of the formats a transactions report is exported in. */
    public static final String[] EXPORTFILEFORMATKEYS = {"COMMA", "TAB"};

    private FileExportConstants() {
    }

    /** The text keys of the standard formats of a collection batch. */
    public static final String[] FILEFORMATTYPES_GLOBAL_COLLECTION = {"PAY_INInbolCsvFormat", "PAY_INInbolTxtFormat"};
}
