/*
 * Stand-in for the payments' history helpers: the people and remarks an instruction's audit trail
 * records, by the audit event of each entry (Created, Authorised, Audited, Repaired, Edited,
 * Batch comment, Instruction comment), and the last authorisation of a payment's audit trail.
 * The user of an entry is its customer user name.
 */
package za.co.sb.payments.common.utils.history;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.payments.collectionservice.cva.to.InstructionAuditTO;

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
    public static za.co.sb.payments.common.to.instruction.InstructionAuditTO getLastAuthorisedUserAuditTO(List<za.co.sb.payments.common.to.instruction.InstructionAuditTO> audits) {
        za.co.sb.payments.common.to.instruction.InstructionAuditTO last = null;
        if (audits == null) {
            return null;
        }
        for (za.co.sb.payments.common.to.instruction.InstructionAuditTO audit : audits) {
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

    private static final String CREATED = "Created";
    private static final String AUTHORISED = "Authorised";
    private static final String AUDITED = "Audited";
    private static final String REPAIRED = "Repaired";
    private static final String EDITED = "Edited";
    private static final String BATCH_COMMENT = "Batch comment";
    private static final String INSTRUCTION_COMMENT = "Instruction comment";

    /** The last authorisation, or null. */
    public static InstructionAuditTO getLastAuthorisedUserAudit(List<InstructionAuditTO> audits) {
        InstructionAuditTO last = null;
        for (InstructionAuditTO audit : audits) {
            if (AUTHORISED.equals(audit.getAuditEvent())) {
                last = audit;
            }
        }
        return last;
    }

    /** The entry of the creation, or null. */
    public static InstructionAuditTO getInstructionCreateAudit(List<InstructionAuditTO> audits) {
        if (audits != null) {
            for (InstructionAuditTO audit : audits) {
                if (CREATED.equals(audit.getAuditEvent())) {
                    return audit;
                }
            }
        }
        return null;
    }

    /** The users who authorised, in order. */
    public static String[] getAuthorizers(List<InstructionAuditTO> audits) {
        return users(audits, AUTHORISED);
    }

    public static String[] getAllAuditors(List<InstructionAuditTO> audits) {
        return users(audits, AUDITED);
    }

    public static String[] getAllRepairs(List<InstructionAuditTO> audits) {
        return users(audits, REPAIRED);
    }

    public static String[] getAllEditors(List<InstructionAuditTO> audits) {
        return users(audits, EDITED);
    }

    /** The comments made on the batch, in order. */
    public static String[] getAllBatchComments(List<InstructionAuditTO> audits) {
        return messages(audits, BATCH_COMMENT);
    }

    public static String[] getAllInstructionComments(List<InstructionAuditTO> audits) {
        return messages(audits, INSTRUCTION_COMMENT);
    }

    /** True when nothing was repaired; no trail has no repairs. */
    public static boolean noRepairs(List<InstructionAuditTO> audits) {
        return audits == null || users(audits, REPAIRED).length == 0;
    }

    private static String[] users(List<InstructionAuditTO> audits, String event) {
        List<String> users = new ArrayList<>();
        for (InstructionAuditTO audit : audits) {
            if (event.equals(audit.getAuditEvent())) {
                users.add(audit.getCustomerUserName() == null ? "" : audit.getCustomerUserName());
            }
        }
        return users.toArray(new String[0]);
    }

    private static String[] messages(List<InstructionAuditTO> audits, String event) {
        List<String> messages = new ArrayList<>();
        for (InstructionAuditTO audit : audits) {
            if (event.equals(audit.getAuditEvent())) {
                messages.add(audit.getAuditMessage());
            }
        }
        return messages.toArray(new String[0]);
    }
}
