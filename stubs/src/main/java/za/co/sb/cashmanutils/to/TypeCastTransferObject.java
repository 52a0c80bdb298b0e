/*
 * Stand-in for the cash management helper that hands a transfer object on as the type the caller
 * takes it as.
 */
package za.co.sb.cashmanutils.to;

import za.co.sb.core.to.TransferObject;

public final class TypeCastTransferObject {

    private TypeCastTransferObject() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends TransferObject> T typeCast(Object to) {
        return (T) to;
    }
}
