/*
 * Stand-in for the server's transfer object BeneficiaryCRUDTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class BeneficiaryCRUDTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

}
