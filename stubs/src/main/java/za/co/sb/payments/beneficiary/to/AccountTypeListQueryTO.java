/*
 * Stand-in for the server's transfer object AccountTypeListQueryTO: the query of the account types of banks.
 */
package za.co.sb.payments.beneficiary.to;

public class AccountTypeListQueryTO extends za.co.sb.core.to.ListQueryTransferObject {

    private static final long serialVersionUID = 1L;

}
