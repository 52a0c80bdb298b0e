/*
 * Stand-in for the server's transfer object IssueLogTO: the issues the server found in what it was
 * given.
 */
package za.co.sb.core.common.to;

public class IssueLogTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<IssueTO> issues = new java.util.ArrayList<>();

    public java.util.List<IssueTO> getIssues() {
        return issues;
    }

    public void setIssues(java.util.List<IssueTO> issues) {
        this.issues = issues;
    }

    /** True when the server found any issue. */
    public boolean hasIssues() {
        return issues != null && !issues.isEmpty();
    }
}
