/*
 * Stateless; createSBMessage builds each message from the issue alone.
 */
package za.co.sb.payments.common.client.counterparties;

import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.common.to.IssueTO;

/**
 * Turns the issues the server reports about counterparties into screen messages.
 */
public final class IssueUtility {

    private static final String ERROR = "ERROR";
    private static final String WARNING = "WARNING";

    private IssueUtility() {
    }

    /**
     * The issue as a message: an error for issue type ERROR, a warning for WARNING, information
     * otherwise; its text is the issue's message code filled with its parameters (the issue's own
     * message where it has no code).
     */
    public static SBMessage createSBMessage(IssueTO issue) {
        // The match is exact and case-sensitive: "ERROR" gives an error, while "error" or a null
        // type falls through to information.
        int type = ERROR.equals(issue.getIssueType()) ? SBMessage.ERROR
                : WARNING.equals(issue.getIssueType()) ? SBMessage.WARNING : SBMessage.INFORMATION;
        // Only a null code falls back; an empty code is still used as the key.
        String key = issue.getMessageCode() != null ? issue.getMessageCode() : issue.getMessage();
        return new SBMessage(type, key, (Object[]) issue.getMessageParams());
    }
}
