/*
 * Stand-in for the client framework's fluent GridBagLayout helper: set the constraints, then add.
 * After an add the next component goes to the right of it in the same row; newRow starts the
 * next row at column 0. addSimpleField adds a labelled field (za.co.sb.core.client.components.field).
 */
package za.co.sb.core.client.components.containers;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;

import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.field.SimpleField;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.datamodel.Data;

public class FluentGridBagHelper {

    private final Container container;
    private GridBagConstraints c = new GridBagConstraints();
    /** The row of the last explicit y, where newRow starts from. */
    private int row;

    public FluentGridBagHelper(Container container) {
        this.container = container;
        if (!(container.getLayout() instanceof GridBagLayout)) {
            container.setLayout(new GridBagLayout());
        }
    }

    /** The container the components are added to. */
    public Container getPanel() {
        return container;
    }

    public FluentGridBagHelper x(int x) {
        c.gridx = x;
        return this;
    }

    public FluentGridBagHelper y(int y) {
        c.gridy = y;
        return this;
    }

    public FluentGridBagHelper nextRow() {
        row = (c.gridy == GridBagConstraints.RELATIVE ? row : c.gridy) + 1;
        c.gridy = row;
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

    public FluentGridBagHelper insetTop(int top) {
        c.insets = new Insets(top, c.insets.left, c.insets.bottom, c.insets.right);
        return this;
    }

    public FluentGridBagHelper insetBottom(int bottom) {
        c.insets = new Insets(c.insets.top, c.insets.left, bottom, c.insets.right);
        return this;
    }

    public FluentGridBagHelper insetRight(int right) {
        c.insets = new Insets(c.insets.top, c.insets.left, c.insets.bottom, right);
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

    public FluentGridBagHelper anchorN() {
        c.anchor = GridBagConstraints.NORTH;
        return this;
    }

    public FluentGridBagHelper anchorS() {
        c.anchor = GridBagConstraints.SOUTH;
        return this;
    }

    public FluentGridBagHelper anchorSW() {
        c.anchor = GridBagConstraints.SOUTHWEST;
        return this;
    }

    public FluentGridBagHelper anchorC() {
        c.anchor = GridBagConstraints.CENTER;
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

    /**
     * Adds the component with the constraints set so far; the next add keeps them but goes to the
     * next free column of the same row.
     */
    public FluentGridBagHelper add(Component component) {
        if (c.gridy != GridBagConstraints.RELATIVE) {
            row = c.gridy;
        }
        container.add(component, c);
        c = (GridBagConstraints) c.clone();
        c.gridx = GridBagConstraints.RELATIVE;
        return this;
    }

    /** Adds a labelled field: the label from the text key (marked when mandatory) above the component. */
    public FluentGridBagHelper addSimpleField(String name, JComponent component, boolean mandatory,
            FillBehavior fillBehavior, String labelKey) {
        return add(new SimpleField(name, component, mandatory, fillBehavior, labelKey));
    }

    /** As above; the label text takes the parameters ({0}, {1}...). */
    public FluentGridBagHelper addSimpleField(String name, JComponent component, boolean mandatory,
            FillBehavior fillBehavior, String labelKey, String[] labelParams) {
        return add(new SimpleField(name, component, mandatory, fillBehavior, labelKey, labelParams));
    }

    /** Adds a labelled value: the row's value of that name (empty without a row) under the label. */
    public FluentGridBagHelper addSimpleField(String name, Data data, String labelKey) {
        String value = data == null ? null : data.getValue(name);
        return add(new SimpleField(name, new SBLabel(value == null ? "" : value), false, FillBehavior.HORIZONTAL,
                labelKey));
    }
}
