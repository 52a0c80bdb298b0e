/*
 * Stand-in for the payments' audit history helper.
 */
package za.co.sb.payments.common.utils.history;

import java.util.List;

import za.co.sb.payments.common.to.instruction.InstructionAuditTO;

/** Helpers over audit (history) entries. */
public final class HistoryUtils {

    /** Audit events that record a user authorising (or approving) a payment or batch. */
    public static boolean isAuthorisationEvent(String auditEvent) {
        if (auditEvent == null) {
            return false;
        }
        String event = auditEvent.toLowerCase();
        return event.contains("authoris") || event.contains("authoriz") || event.contains("approv");
    }

    private HistoryUtils() {
    }

    /** The latest (by time stamp; the later in the list on a tie) authorisation audit with a user, or null. */
    public static InstructionAuditTO getLastAuthorisedUserAuditTO(List<InstructionAuditTO> audits) {
        InstructionAuditTO last = null;
        if (audits == null) {
            return null;
        }
        for (InstructionAuditTO audit : audits) {
            if (audit == null || !isAuthorisationEvent(audit.getAuditEvent()) || audit.getAuditEventParameters() == null
                    || audit.getAuditEventParameters().length == 0 || audit.getAuditEventTimeStamp() == null) {
                continue;
            }
            if (last == null || audit.getAuditEventTimeStamp() >= last.getAuditEventTimeStamp()) {
                last = audit;
            }
        }
        return last;
    }
}
