/*
 * Stand-in for the server's transfer object DueDateValidationRequiredforBillsTO: whether a biller's bills must be paid by their due date (Y).
 */
package za.co.sb.payments.bills.to;

public class DueDateValidationRequiredforBillsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String dueDateValidationRequired;

    public String getDueDateValidationRequired() {
        return dueDateValidationRequired;
    }

    public void setDueDateValidationRequired(String dueDateValidationRequired) {
        this.dueDateValidationRequired = dueDateValidationRequired;
    }
}
