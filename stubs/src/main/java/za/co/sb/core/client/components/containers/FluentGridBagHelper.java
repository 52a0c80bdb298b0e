/*
 * Stand-in for the client framework's fluent GridBagLayout helper: set the constraints, then add.
 */
package za.co.sb.core.client.components.containers;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class FluentGridBagHelper {

    private final Container container;
    private GridBagConstraints c = new GridBagConstraints();

    public FluentGridBagHelper(Container container) {
        this.container = container;
        if (!(container.getLayout() instanceof GridBagLayout)) {
            container.setLayout(new GridBagLayout());
        }
    }

    public FluentGridBagHelper x(int x) {
        c.gridx = x;
        return this;
    }

    public FluentGridBagHelper y(int y) {
        c.gridy = y;
        return this;
    }

    public FluentGridBagHelper nextCol() {
        c.gridx++;
        return this;
    }

    public FluentGridBagHelper nextRow() {
        c.gridy++;
        c.gridx = 0;
        return this;
    }

    public FluentGridBagHelper newRow() {
        return nextRow();
    }

    public FluentGridBagHelper weightX(double w) {
        c.weightx = w;
        return this;
    }

    public FluentGridBagHelper weightY(double w) {
        c.weighty = w;
        return this;
    }

    public FluentGridBagHelper insets(int top, int left, int bottom, int right) {
        c.insets = new Insets(top, left, bottom, right);
        return this;
    }

    public FluentGridBagHelper gridWidth(int w) {
        c.gridwidth = w;
        return this;
    }

    public FluentGridBagHelper gridHeight(int h) {
        c.gridheight = h;
        return this;
    }

    public FluentGridBagHelper fillHoriz() {
        c.fill = GridBagConstraints.HORIZONTAL;
        return this;
    }

    public FluentGridBagHelper fillVert() {
        c.fill = GridBagConstraints.VERTICAL;
        return this;
    }

    public FluentGridBagHelper fillBoth() {
        c.fill = GridBagConstraints.BOTH;
        return this;
    }

    public FluentGridBagHelper fillNone() {
        c.fill = GridBagConstraints.NONE;
        return this;
    }

    public FluentGridBagHelper anchorNW() {
        c.anchor = GridBagConstraints.NORTHWEST;
        return this;
    }

    public FluentGridBagHelper anchorNE() {
        c.anchor = GridBagConstraints.NORTHEAST;
        return this;
    }

    public FluentGridBagHelper anchorSE() {
        c.anchor = GridBagConstraints.SOUTHEAST;
        return this;
    }

    public FluentGridBagHelper anchorW() {
        c.anchor = GridBagConstraints.WEST;
        return this;
    }

    public FluentGridBagHelper anchorE() {
        c.anchor = GridBagConstraints.EAST;
        return this;
    }

    /** Adds the component with the constraints set so far; the next add starts from them. */
    public FluentGridBagHelper add(Component component) {
        container.add(component, c);
        c = (GridBagConstraints) c.clone();
        return this;
    }
}
