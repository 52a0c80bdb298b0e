/*
 * Stand-in for the framework's issue finder: looks up an issue by its domain and message code in
 * the issues the server returned.
 */
package za.co.sb.core.common.to;

import java.util.List;

public final class IssueFinder {

    private IssueFinder() {
    }

    /** True when the list holds an issue of that domain and message code. */
    public static boolean hasIssue(String domain, String messageCode, List<IssueTO> issues) {
        return findIssue(domain, messageCode, issues) != null;
    }

    /** The first issue of that domain and message code, or null; a null list holds none. */
    public static IssueTO findIssue(String domain, String messageCode, List<IssueTO> issues) {
        if (issues == null) {
            return null;
        }
        for (IssueTO issue : issues) {
            if (issue != null && domain != null && domain.equals(issue.getDomain()) && messageCode != null
                    && messageCode.equals(issue.getMessageCode())) {
                return issue;
            }
        }
        return null;
    }
}
