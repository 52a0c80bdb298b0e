/*
 * Stand-in for the cash management client utilities' grid bag helper: the constraints of the
 * current cell of a GridBagLayout, handed to add. It starts at column 0 of row 0; nextCol gives
 * the next cell of the row (the first one after a new row), nextRow goes to the next row; the
 * setters change the constraints of the cells from then on.
 */
package za.co.sb.cashmanutils.client_utils;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class GridBagHelper extends GridBagConstraints {

    private static final long serialVersionUID = 1L;

    private int row;
    private int column;

    public GridBagHelper() {
        gridx = 0;
        gridy = 0;
        anchor = GridBagConstraints.WEST;
        insets = new Insets(0, 0, 0, 0);
    }

    /** The next cell in the current row. */
    public GridBagHelper nextCol() {
        gridx = column++;
        gridy = row;
        return this;
    }

    /** Moves to the first cell of the next row. */
    public GridBagHelper nextRow() {
        row++;
        column = 0;
        gridx = 0;
        gridy = row;
        return this;
    }

    public GridBagHelper align(int anchorValue) {
        anchor = anchorValue;
        return this;
    }

    public GridBagHelper insets(Insets value) {
        insets = value;
        return this;
    }

    public GridBagHelper fill(int fillValue) {
        fill = fillValue;
        return this;
    }

    /** The cell takes the spare width. */
    public GridBagHelper expandW() {
        weightx = 1.0;
        return this;
    }

    /** The cell takes the spare height. */
    public GridBagHelper expandH() {
        weighty = 1.0;
        return this;
    }

    /** The number of columns the cell spans. */
    public GridBagHelper width(int columns) {
        gridwidth = columns;
        return this;
    }
}
