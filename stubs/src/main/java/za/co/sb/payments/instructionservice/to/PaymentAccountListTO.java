/*
 * Stand-in for the server's transfer object PaymentAccountListTO: the accounts a payment type pays from (debit) and collects into (credit).
 */
package za.co.sb.payments.instructionservice.to;

public class PaymentAccountListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<PaymentAccountTO> debitAccountList = new java.util.ArrayList<>();
    private java.util.List<PaymentAccountTO> creditAccountList = new java.util.ArrayList<>();

    public java.util.List<PaymentAccountTO> getDebitAccountList() {
        return debitAccountList;
    }

    public void setDebitAccountList(java.util.List<PaymentAccountTO> debitAccountList) {
        this.debitAccountList = debitAccountList;
    }

    public java.util.List<PaymentAccountTO> getCreditAccountList() {
        return creditAccountList;
    }

    public void setCreditAccountList(java.util.List<PaymentAccountTO> creditAccountList) {
        this.creditAccountList = creditAccountList;
    }
}
