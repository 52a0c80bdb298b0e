/*
 * Stand-in for the server's transfer object OverallCollectionLimitsTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class OverallCollectionLimitsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

}
