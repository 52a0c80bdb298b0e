/*
 * Stand-in for the server's transfer object BOPSynthesisDetailsTO: the balance of payments reporting details of a transaction.
 */
package za.co.sb.payments.instructionservice.to;

public class BOPSynthesisDetailsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private za.co.sb.payments.bopthirdpartyservice.to.BopReportingDecisionTO bopReportingDecisionTo;
    private BOPCustomDataTO customData;
    private BOPTransactionTO transaction;
    private String orderingAccountCurrency;

    public za.co.sb.payments.bopthirdpartyservice.to.BopReportingDecisionTO getBopReportingDecisionTo() {
        return bopReportingDecisionTo;
    }

    public void setBopReportingDecisionTo(za.co.sb.payments.bopthirdpartyservice.to.BopReportingDecisionTO bopReportingDecisionTo) {
        this.bopReportingDecisionTo = bopReportingDecisionTo;
    }

    public BOPCustomDataTO getCustomData() {
        return customData;
    }

    public void setCustomData(BOPCustomDataTO customData) {
        this.customData = customData;
    }

    public BOPTransactionTO getTransaction() {
        return transaction;
    }

    public void setTransaction(BOPTransactionTO transaction) {
        this.transaction = transaction;
    }

    public String getOrderingAccountCurrency() {
        return orderingAccountCurrency;
    }

    public void setOrderingAccountCurrency(String orderingAccountCurrency) {
        this.orderingAccountCurrency = orderingAccountCurrency;
    }
}
