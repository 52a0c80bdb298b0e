/*
 * Stand-in for the client framework's table of rows that may be in error (an import's rows with
 * their error reasons): an SBTable3 read from its descriptor like any other.
 */
package za.co.sb.core.client.components.table;

import java.io.InputStream;

public class SBErrorTable extends SBTable3 {

    private static final long serialVersionUID = 1L;

    public SBErrorTable(InputStream descriptor) {
        super(descriptor);
    }
}
