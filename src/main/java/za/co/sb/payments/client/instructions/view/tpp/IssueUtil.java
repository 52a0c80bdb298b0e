/*
 * Removes repeated batch-level issues from a list the server returned, in place. An issue counts
 * as a repeat when an earlier batch-level issue matches it on domain, code, parameters and
 * reference.
 */
package za.co.sb.payments.client.instructions.view.tpp;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import za.co.sb.core.common.to.IssueTO;
import za.co.sb.payments.to.instruction.GroupIssueTO;

/**
 * Helpers for the issues the server gives back on a batch of instructions.
 */
public final class IssueUtil {

    private IssueUtil() {
    }

    /**
     * Takes out of the list every batch-level issue (one not of an instruction of the group) that
     * repeats one before it: the same domain, code, parameters and reference. Instruction issues
     * are all kept, as each names its instruction.
     */
    public static void ignoreDuplicateIssuesAtBatchLevel(List<IssueTO> issues) {
        // Walks backwards so a removal never shifts an index still to be visited; index 0 is never
        // removed because nothing comes before it. For example, [A, G, A2] with A2 repeating A
        // becomes [A, G].
        for (int i = issues.size() - 1; i > 0; i--) {
            if (!(issues.get(i) instanceof GroupIssueTO) && repeatsEarlier(issues.get(i), issues.subList(0, i))) {
                issues.remove(i);
            }
        }
    }

    private static boolean repeatsEarlier(IssueTO issue, List<IssueTO> earlier) {
        for (IssueTO other : earlier) {
            // Earlier group issues are skipped as matches. Objects.equals and Arrays.equals treat
            // two nulls as equal, so two issues both lacking a reference still match.
            if (!(other instanceof GroupIssueTO) && Objects.equals(issue.getDomain(), other.getDomain())
                    && Objects.equals(issue.getMessageCode(), other.getMessageCode())
                    && Arrays.equals(issue.getMessageParams(), other.getMessageParams())
                    && Objects.equals(issue.getIssueReference(), other.getIssueReference())) {
                return true;
            }
        }
        return false;
    }
}
