/*
 * Stand-in for the server's transfer object CollectionTypeCRUDTO: a collection type's statement reference and unpaid processing options.
 */
package za.co.sb.payments.customerpaymenttypeservice.to;

public class CollectionTypeCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private String statementReferenceType;
    private String postingOption;
    private String statementReference;
    private java.util.List<za.co.sb.payments.customerpaymenttypeservice.to.UnpaidOptionTO> unpaidOptions = new java.util.ArrayList<>();

    public String getStatementReferenceType() {
        return statementReferenceType;
    }

    public void setStatementReferenceType(String statementReferenceType) {
        this.statementReferenceType = statementReferenceType;
    }

    public String getPostingOption() {
        return postingOption;
    }

    public void setPostingOption(String postingOption) {
        this.postingOption = postingOption;
    }

    public String getStatementReference() {
        return statementReference;
    }

    public void setStatementReference(String statementReference) {
        this.statementReference = statementReference;
    }

    public java.util.List<za.co.sb.payments.customerpaymenttypeservice.to.UnpaidOptionTO> getUnpaidOptions() {
        return unpaidOptions;
    }

    public void setUnpaidOptions(java.util.List<za.co.sb.payments.customerpaymenttypeservice.to.UnpaidOptionTO> unpaidOptions) {
        this.unpaidOptions = unpaidOptions;
    }
}
