/*
 * Stand-in for the client framework's scrollable table: a scroll pane around an SBTable3.
 */
package za.co.sb.core.client.components.table;

import javax.swing.JScrollPane;

public class SBScrollableTable3 extends JScrollPane {

    private static final long serialVersionUID = 1L;

    private final SBAbstractTable3 table;

    public SBScrollableTable3(SBAbstractTable3 table) {
        super(table);
        this.table = table;
    }

    public SBTable3 getSBTable3() {
        return (SBTable3) table;
    }

    public SBAbstractTable3 getSBAbstractTable3() {
        return table;
    }
}
