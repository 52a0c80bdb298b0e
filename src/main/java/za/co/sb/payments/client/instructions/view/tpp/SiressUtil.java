/*
 * Picks, from a list of server issues, those whose domain is SIRESS_DOMAIN and turns each into a
 * warning message. The input order is kept.
 */
package za.co.sb.payments.client.instructions.view.tpp;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.common.to.IssueTO;

/**
 * The SIRESS (SADC cross-border settlement) notices among the issues the server found: issues of
 * the Siress domain, shown to the user as warnings.
 */
final class SiressUtil {

    static final String SIRESS_DOMAIN = "SiressOrm";

    private SiressUtil() {
    }

    static List<SBMessage> getSiressMessages(List<? extends IssueTO> issues) {
        List<SBMessage> messages = new ArrayList<SBMessage>();
        // A null list gives an empty list, never null.
        if (issues != null) {
            for (IssueTO issue : issues) {
                // The constant is the receiver, so an issue with a null domain simply does not
                // match.
                if (SIRESS_DOMAIN.equals(issue.getDomain())) {
                    messages.add(new SBMessage(SBMessage.WARNING, issue.getMessageCode(), (Object[]) issue.getMessageParams()));
                }
            }
        }
        return messages;
    }
}
