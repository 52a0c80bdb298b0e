package za.co.sb.payments.client.instructions.view.tpp;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import za.co.sb.core.common.to.IssueTO;

/** The issues the server found in a payment or batch. */
final class IssueUtil {

    private IssueUtil() {
    }

    /** Keeps each batch-level issue (same domain and message code) once, its first time. */
    static void ignoreDuplicateIssuesAtBatchLevel(List<? extends IssueTO> issues) {
        if (issues == null) {
            return;
        }
        Set<String> seen = new HashSet<String>();
        for (Iterator<? extends IssueTO> it = issues.iterator(); it.hasNext();) {
            IssueTO issue = it.next();
            if (!seen.add(issue.getDomain() + "/" + issue.getMessageCode())) {
                it.remove();
            }
        }
    }
}
