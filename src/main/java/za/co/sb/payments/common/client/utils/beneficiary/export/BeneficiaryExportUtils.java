/*
 * Holds two enums that an export's settings are built from; the class itself has no state and
 * cannot be instantiated.
 */
package za.co.sb.payments.common.client.utils.beneficiary.export;

/**
 * The choices of a beneficiary export: how the fields of a line are separated and in which order
 * the beneficiaries are written.
 */
public final class BeneficiaryExportUtils {

    private BeneficiaryExportUtils() {
    }

    /** The separator of a line's fields and the extension of the file it goes to. */
    public enum DelimiterType {
        /**
         * Each constant pairs a field separator with the file extension it implies: COMMA writes
         * "," into csv files, and TAB writes a tab into txt files.
         */
        COMMA(",", "csv"),
        TAB("\t", "txt");

        public final String delimiter;
        public final String extension;

        DelimiterType(String delimiter, String extension) {
            this.delimiter = delimiter;
            this.extension = extension;
        }
    }

    /** The order of the beneficiaries by their code. */
    public enum SortOrder {
        ASCENDING,
        DESCENDING
    }
}
