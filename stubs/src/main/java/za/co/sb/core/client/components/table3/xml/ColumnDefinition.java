/*
 * Stand-in for the client framework's table column definition, read from a table descriptor:
 * <column name="data key" title="text key" type="String|Boolean|Long|Date|Amount|Combo"
 *         editable="true|false" hidden="true|false" width="pixels" action="action key"
 *         external="true|false"/>
 * A column with an action is a link: a click on a filled, enabled cell fires the action key. Where
 * some columns are marked external="true", the table's renderer and editor providers draw and edit
 * only those; where none is, they are asked for every column but those marked external="false".
 */
package za.co.sb.core.client.components.table3.xml;

public class ColumnDefinition {

    private final String name;
    private final String title;
    private final String type;
    private final boolean editable;
    private final boolean hidden;
    private final int width;
    private final String action;
    private final Boolean external;

    public ColumnDefinition(String name, String title, String type, boolean editable, boolean hidden, int width) {
        this(name, title, type, editable, hidden, width, null);
    }

    public ColumnDefinition(String name, String title, String type, boolean editable, boolean hidden, int width,
            String action) {
        this(name, title, type, editable, hidden, width, action, null);
    }

    public ColumnDefinition(String name, String title, String type, boolean editable, boolean hidden, int width,
            String action, Boolean external) {
        this.name = name;
        this.title = title;
        this.type = type == null ? "String" : type;
        this.editable = editable;
        this.hidden = hidden;
        this.width = width;
        this.action = action;
        this.external = external;
    }

    public String getName() {
        return name;
    }

    /** The data key of the column: its name. */
    public String getDataKey() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isHidden() {
        return hidden;
    }

    public int getWidth() {
        return width;
    }

    /** The action key a click on the cell fires, or null when the column is no link. */
    public String getAction() {
        return action;
    }

    /** Whether the table's renderer and editor providers draw and edit the column's cells. */
    public boolean isExternal() {
        return Boolean.TRUE.equals(external);
    }

    /** What the descriptor says of external, or null where it says nothing. */
    public Boolean getExternal() {
        return external;
    }
}
