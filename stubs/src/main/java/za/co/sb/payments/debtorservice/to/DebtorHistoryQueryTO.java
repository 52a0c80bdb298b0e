/*
 * Stand-in for the server's transfer object DebtorHistoryQueryTO: a debtor whose collection history is asked for.
 */
package za.co.sb.payments.debtorservice.to;

public class DebtorHistoryQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String debtorCode;
    private String debtorName;

    public String getDebtorCode() {
        return debtorCode;
    }

    public void setDebtorCode(String debtorCode) {
        this.debtorCode = debtorCode;
    }

    public String getDebtorName() {
        return debtorName;
    }

    public void setDebtorName(String debtorName) {
        this.debtorName = debtorName;
    }
}
