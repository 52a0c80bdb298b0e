/*
 * Stand-in for the server's transfer object BeneficiaryCRUDListTO: a list of beneficiaries to create or update.
 */
package za.co.sb.payments.beneficiary.to;

public class BeneficiaryCRUDListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

}
