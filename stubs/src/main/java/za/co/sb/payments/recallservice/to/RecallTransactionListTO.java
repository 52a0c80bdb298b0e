/*
 * Stand-in for the server's transfer object RecallTransactionListTO.
 */
package za.co.sb.payments.recallservice.to;

public class RecallTransactionListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String recallTransactionTOs;

    public String getRecallTransactionTOs() {
        return recallTransactionTOs;
    }

    public void setRecallTransactionTOs(String recallTransactionTOs) {
        this.recallTransactionTOs = recallTransactionTOs;
    }
}
