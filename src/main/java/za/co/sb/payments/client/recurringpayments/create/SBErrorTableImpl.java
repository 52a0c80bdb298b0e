/*
 * Gives SBErrorTable a public constructor that builds a table from a descriptor stream, passed to
 * the parent unchanged.
 */
package za.co.sb.payments.client.recurringpayments.create;

import java.io.InputStream;

import za.co.sb.core.client.components.table.SBErrorTable;

/**
 * The table of a schedule's instructions, whose rows may show an error status and reason.
 */
public class SBErrorTableImpl extends SBErrorTable {

    private static final long serialVersionUID = 1L;

    public SBErrorTableImpl(InputStream descriptor) {
        super(descriptor);
    }
}
