/*
 * Stand-in for the upload parser's error of a mandatory value left empty: the line (from 0), the
 * value's column in the line's layout (or, for a pay alert, which part of it is missing) and the
 * layout.
 */
package za.co.sb.payments.cva.utils.bulkupload.parser;

public class MandatoryColumnEmpty extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The layouts of a line: domestic (TYPE1), international (TYPE2), biller (TYPE3); PAY_ALERT for
     * a pay alert's part (0 alert type, 2 title and name, 3 address or number, 4 both of those).
     */
    public enum Version {
        TYPE1, TYPE2, TYPE3, PAY_ALERT
    }

    private final int row;
    private final int column;
    private final Version version;

    public MandatoryColumnEmpty(String message, int row, int column, Version version) {
        super(message);
        this.row = row;
        this.column = column;
        this.version = version;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public Version getVersion() {
        return version;
    }
}
