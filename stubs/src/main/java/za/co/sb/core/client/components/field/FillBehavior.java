/*
 * Stand-in for the client framework's fill behaviour of a labelled field: how its component
 * takes the space the field is given.
 */
package za.co.sb.core.client.components.field;

import java.awt.GridBagConstraints;

public enum FillBehavior {
    NONE(GridBagConstraints.NONE),
    HORIZONTAL(GridBagConstraints.HORIZONTAL),
    BOTH(GridBagConstraints.BOTH);

    private final int gridBagFill;

    FillBehavior(int gridBagFill) {
        this.gridBagFill = gridBagFill;
    }

    /** The GridBagConstraints fill value. */
    public int getGridBagFill() {
        return gridBagFill;
    }
}
