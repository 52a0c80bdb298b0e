/*
 * Reads the issue list once in the constructor and builds a map from transaction id to the set of
 * fields in error. getAllNonTransactionalIssues later walks the same list with the same test, so
 * each issue lands in exactly one of the two results. Only message codes listed in field count as
 * a transaction's, so only message code 60380 can make an issue a transaction's.
 */
package za.co.sb.payments.client.collection.issuemapper;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import za.co.sb.core.common.to.IssueTO;

/**
 * Sorts the issues the server found in a collection instruction: an issue whose reference names a
 * transaction (its id) and whose message code belongs to a field of a transaction is that
 * transaction's; every other issue is the instruction's.
 */
public class IssueMapper {

    /** The fields of a collection transaction that issues are raised against. */
    public enum field {
        /** The transaction cannot go out before its cut-off time (issue 60380). */
        cutOffTimeBreached("60380");

        private final String messageCode;

        field(String messageCode) {
            this.messageCode = messageCode;
        }
    }

    private final List<IssueTO> issues;
    private final Map<String, Set<field>> transactionsInError = new LinkedHashMap<>();

    public IssueMapper(List<IssueTO> issues) {
        // A null list is taken as empty; a list that is given is kept as is, not copied.
        this.issues = issues == null ? new ArrayList<>() : issues;
        for (IssueTO issue : this.issues) {
            field issueField = fieldOf(issue);
            if (issue.getIssueReference() != null && issueField != null) {
                // EnumSet makes repeated issues of one field on one transaction count once, and
                // LinkedHashMap keeps transactions in the order first met.
                transactionsInError.computeIfAbsent(issue.getIssueReference(), id -> EnumSet.noneOf(field.class))
                        .add(issueField);
            }
        }
    }

    private static field fieldOf(IssueTO issue) {
        for (field candidate : field.values()) {
            // Compared from the constant's side, so an issue with a null message code matches
            // nothing and becomes the instruction's.
            if (candidate.messageCode.equals(issue.getMessageCode())) {
                return candidate;
            }
        }
        return null;
    }

    /** The fields in error of each transaction in error, by transaction id. */
    public Map<String, Set<field>> getAllTransInError() {
        return transactionsInError;
    }

    /** The issues that are not a transaction's, in the order the server gave them. */
    public List<IssueTO> getAllNonTransactionalIssues() {
        List<IssueTO> instructionIssues = new ArrayList<>();
        for (IssueTO issue : issues) {
            if (issue.getIssueReference() == null || fieldOf(issue) == null) {
                instructionIssues.add(issue);
            }
        }
        return instructionIssues;
    }
}
