/*
 * Stand-in for the client framework's column header drawn as a check box that selects the rows
 * of its column; the screens here refer to it only by its type (the listeners it puts on a
 * table are told apart by their enclosing class).
 */
package za.co.sb.core.client.components.table.header;

public class CheckBoxHeader {
}
