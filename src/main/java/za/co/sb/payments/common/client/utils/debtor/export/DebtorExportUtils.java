/*
 * Holds the delimiter enum of debtor exports; unlike the beneficiary one, its fields are private
 * and read through getters.
 */
package za.co.sb.payments.common.client.utils.debtor.export;

/**
 * The choices of a debtor export.
 */
public final class DebtorExportUtils {

    private DebtorExportUtils() {
    }

    /** The separator of a line's fields and the extension of the file it goes to. */
    public enum DelimiterType {
        /**
         * COMMA gives comma-separated csv files and TAB tab-separated txt files; the extension has
         * no leading dot.
         */
        COMMA(",", "csv"),
        TAB("\t", "txt");

        private final String delimiter;
        private final String extension;

        DelimiterType(String delimiter, String extension) {
            this.delimiter = delimiter;
            this.extension = extension;
        }

        public String getDelimiter() {
            return delimiter;
        }

        public String getExtension() {
            return extension;
        }
    }
}
