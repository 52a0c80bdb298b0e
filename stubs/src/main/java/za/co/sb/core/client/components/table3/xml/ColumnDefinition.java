/*
 * Stand-in for the client framework's table column definition, read from a table descriptor:
 * <column name="..." title="text key" type="String|Boolean|Date|Amount" editable="true|false"
 *         hidden="true|false" width="pixels"/>
 */
package za.co.sb.core.client.components.table3.xml;

public class ColumnDefinition {

    private final String name;
    private final String title;
    private final String type;
    private final boolean editable;
    private final boolean hidden;
    private final int width;

    public ColumnDefinition(String name, String title, String type, boolean editable, boolean hidden, int width) {
        this.name = name;
        this.title = title;
        this.type = type == null ? "String" : type;
        this.editable = editable;
        this.hidden = hidden;
        this.width = width;
    }

    public String getName() {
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
}
