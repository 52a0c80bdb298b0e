/*
 * Stand-in for the server's transfer object PaymentAccountListTO: the accounts of a payment or collection type, as the instrument resolvers give them.
 */
package za.co.sb.payments.common.to.instruction;

public class PaymentAccountListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.common.to.instruction.PaymentAccountTO> creditAccountList = new java.util.ArrayList<>();

    public java.util.List<za.co.sb.payments.common.to.instruction.PaymentAccountTO> getCreditAccountList() {
        return creditAccountList;
    }

    public void setCreditAccountList(java.util.List<za.co.sb.payments.common.to.instruction.PaymentAccountTO> creditAccountList) {
        this.creditAccountList = creditAccountList;
    }
}
