/*
 * Stand-in for the payments' export constants: the standard export formats, by the text key shown
 * for each and the key of the format (CSV: comma separated, TXT: fixed width).
 */
package za.co.sb.payments.common.utils.export;

public final class FileExportConstants {

    /** The text keys of the standard formats of a batch or an instruction. */
    public static final String[] FILEFORMATTYPES_GLOBAL = {"PAY_INInbolCsvFormat", "PAY_INInbolTxtFormat"};

    /** The text keys of the standard formats of a collection batch. */
    public static final String[] FILEFORMATTYPES_GLOBAL_COLLECTION = {"PAY_INInbolCsvFormat", "PAY_INInbolTxtFormat"};

    /** The keys of the standard formats, in the order of their text keys. */
    public static final String[] ALLFILEFORMATKEYS = {"CSV", "TXT"};

    private FileExportConstants() {
    }
}
