/*
 * Stand-in for the server's transfer object StatementReferenceTypeTO: a statement reference of a collection type.
 */
package za.co.sb.payments.customerpaymenttypeservice.to;

public class StatementReferenceTypeTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String statementReferenceType;
    private String postingOptions;
    private String statementReference;
    private String shortName;
    private String statmentReferenceEditable;

    public String getStatementReferenceType() {
        return statementReferenceType;
    }

    public void setStatementReferenceType(String statementReferenceType) {
        this.statementReferenceType = statementReferenceType;
    }

    public String getPostingOptions() {
        return postingOptions;
    }

    public void setPostingOptions(String postingOptions) {
        this.postingOptions = postingOptions;
    }

    public String getStatementReference() {
        return statementReference;
    }

    public void setStatementReference(String statementReference) {
        this.statementReference = statementReference;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getStatmentReferenceEditable() {
        return statmentReferenceEditable;
    }

    public void setStatmentReferenceEditable(String statmentReferenceEditable) {
        this.statmentReferenceEditable = statmentReferenceEditable;
    }
}
