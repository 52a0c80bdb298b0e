/*
 * Stand-in for the server's transfer object PaymentAccountListTO: the accounts of a payment or collection type, as the instrument resolvers give them:
 * the accounts paid from (debit) and collected into (credit).
 */
package za.co.sb.payments.common.to.instruction;

public class PaymentAccountListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.common.to.instruction.PaymentAccountTO> creditAccountList = new java.util.ArrayList<>();
    private java.util.List<za.co.sb.payments.common.to.instruction.PaymentAccountTO> debitAccountList = new java.util.ArrayList<>();

    public java.util.List<za.co.sb.payments.common.to.instruction.PaymentAccountTO> getCreditAccountList() {
        return creditAccountList;
    }

    public void setCreditAccountList(java.util.List<za.co.sb.payments.common.to.instruction.PaymentAccountTO> creditAccountList) {
        this.creditAccountList = creditAccountList;
    }

    public java.util.List<za.co.sb.payments.common.to.instruction.PaymentAccountTO> getDebitAccountList() {
        return debitAccountList;
    }

    public void setDebitAccountList(java.util.List<za.co.sb.payments.common.to.instruction.PaymentAccountTO> debitAccountList) {
        this.debitAccountList = debitAccountList;
    }
}
