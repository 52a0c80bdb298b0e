/*
 * Stand-in for the cash management client utilities' grid bag helper: hands out the constraints
 * of the next cell of a GridBagLayout, column after column; nextRow starts a new row.
 */
package za.co.sb.cashmanutils.client_utils;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class GridBagHelper {

    private int row;
    private int column;

    /** The constraints of the next cell in the current row. */
    public GridBagConstraints nextCol() {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = column++;
        c.gridy = row;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(0, 0, 0, 0);
        return c;
    }

    /** Moves to the first cell of the next row. */
    public void nextRow() {
        row++;
        column = 0;
    }
}
