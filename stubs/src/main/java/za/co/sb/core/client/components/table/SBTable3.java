/*
 * Stand-in for the client framework's descriptor-driven table.
 */
package za.co.sb.core.client.components.table;

import java.io.InputStream;

public class SBTable3 extends SBAbstractTable3 {

    private static final long serialVersionUID = 1L;

    public SBTable3(InputStream descriptor) {
        super(descriptor);
    }
}
