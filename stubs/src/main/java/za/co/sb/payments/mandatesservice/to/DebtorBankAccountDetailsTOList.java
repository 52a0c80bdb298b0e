/*
 * Stand-in for the server's transfer object DebtorBankAccountDetailsTOList: banks taking part in mandates, or branch codes of a bank.
 */
package za.co.sb.payments.mandatesservice.to;

public class DebtorBankAccountDetailsTOList implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<DebtorBankDetailTO> debtorBankAccountDetailsTOList = new java.util.ArrayList<>();

    public java.util.List<DebtorBankDetailTO> getDebtorBankAccountDetailsTOList() {
        return debtorBankAccountDetailsTOList;
    }

    public void setDebtorBankAccountDetailsTOList(java.util.List<DebtorBankDetailTO> debtorBankAccountDetailsTOList) {
        this.debtorBankAccountDetailsTOList = debtorBankAccountDetailsTOList;
    }
}
