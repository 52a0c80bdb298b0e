/*
 * Stand-in for the server's transfer object PaymentAccountTO: an account of a payment type with its
 * instruments, in the shared form the instrument resolvers give.
 */
package za.co.sb.payments.common.to.instruction;

public class PaymentAccountTO extends za.co.sb.payments.instructionservice.to.PaymentAccountTO {

    private static final long serialVersionUID = 1L;
    private String accountTypeCode;

    public String getAccountTypeCode() {
        return accountTypeCode;
    }

    public void setAccountTypeCode(String accountTypeCode) {
        this.accountTypeCode = accountTypeCode;
    }
}
