/*
 * Stand-in for the client framework's action of a table descriptor column: the action key of a
 * link column.
 */
package za.co.sb.core.client.components.table3.xml;

public class Action {

    private final String name;

    public Action(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
