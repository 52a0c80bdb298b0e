/*
 * Stand-in for the client framework's label of a detail value (a cell whose detail is hidden
 * shows it empty, with a tool tip telling why).
 */
package za.co.sb.core.client.components.label;

public class SBDetailLabel extends SBLabel {

    private static final long serialVersionUID = 1L;

    public SBDetailLabel() {
        super();
    }
}
