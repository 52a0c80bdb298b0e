/*
 * Stand-in for the server's transfer object GroupIssueLogTO: the issues the server found in a batch.
 */
package za.co.sb.payments.to.instruction;

public class GroupIssueLogTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.List<GroupIssueTO> issues = new java.util.ArrayList<>();

    public java.util.List<GroupIssueTO> getIssues() {
        return issues;
    }

    public void setIssues(java.util.List<GroupIssueTO> issues) {
        this.issues = issues;
    }
}
