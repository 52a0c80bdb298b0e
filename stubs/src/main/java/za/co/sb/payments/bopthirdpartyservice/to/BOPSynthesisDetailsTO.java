/*
 * Stand-in for the server's transfer object BOPSynthesisDetailsTO: the balance of payments reporting details of a transaction as the reporting service keeps them.
 */
package za.co.sb.payments.bopthirdpartyservice.to;

public class BOPSynthesisDetailsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private za.co.sb.payments.instructionservice.to.BOPTransactionTO transaction;
    private za.co.sb.payments.instructionservice.to.BOPCustomDataTO customData;
    private za.co.sb.payments.bopthirdpartyservice.to.BopReportingDecisionTO bopReportingDecisionTo;

    public za.co.sb.payments.instructionservice.to.BOPTransactionTO getTransaction() {
        return transaction;
    }

    public void setTransaction(za.co.sb.payments.instructionservice.to.BOPTransactionTO transaction) {
        this.transaction = transaction;
    }

    public za.co.sb.payments.instructionservice.to.BOPCustomDataTO getCustomData() {
        return customData;
    }

    public void setCustomData(za.co.sb.payments.instructionservice.to.BOPCustomDataTO customData) {
        this.customData = customData;
    }

    public za.co.sb.payments.bopthirdpartyservice.to.BopReportingDecisionTO getBopReportingDecisionTo() {
        return bopReportingDecisionTo;
    }

    public void setBopReportingDecisionTo(za.co.sb.payments.bopthirdpartyservice.to.BopReportingDecisionTO bopReportingDecisionTo) {
        this.bopReportingDecisionTo = bopReportingDecisionTo;
    }
}
