/*
 * Stand-in for the payments' BOP validation rules.
 */
package za.co.sb.payments.cva.utils;

import java.util.List;
import java.util.Map;

import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.payments.bopthirdpartyservice.to.BopReportingDecisionTO;
import za.co.sb.payments.instructionservice.to.BOPSynthesisDetailsTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;

/**
 * Stand-in for the BOP (balance of payments) validation rules of third-party payments. The
 * stand-in serves no BOP reporting: a reportable transaction is valid once its BOP details were
 * captured (the row's key is in the details map).
 */
public class BopValidationUtils {

    private BopValidationUtils() {
    }

    public static boolean isBopReportingDecisionToNotNull(BOPSynthesisDetailsTO bop) {
        return bop != null && bop.getBopReportingDecisionTo() != null;
    }

    public static boolean isNonResidentNotNull(BOPSynthesisDetailsTO bop) {
        return bop != null && bop.getTransaction() != null && bop.getTransaction().getNonResident() != null
                && bop.getTransaction().getNonResident().getException() != null;
    }

    /** Whether the decision's exception name and the non-resident exception name are both set and equal. */
    public static boolean areExceptionNamesEqual(BOPSynthesisDetailsTO bop) {
        if (!isBopReportingDecisionToNotNull(bop) || !isNonResidentNotNull(bop)) {
            return false;
        }
        String decided = bop.getBopReportingDecisionTo().getExceptionName();
        return decided != null && decided.equals(bop.getTransaction().getNonResident().getException().getExceptionName());
    }

    /** Every row whose key the reportable map marks reportable must have BOP details captured. */
    public static boolean isValidBopThirdPartyTransaction(Map<String, String> reportable,
            Map<String, BOPSynthesisDetailsTO> details, SBAbstractTable3 table) {
        if (reportable == null) {
            return true;
        }
        for (Map.Entry<String, String> e : reportable.entrySet()) {
            if (e.getValue() != null && !"not Reportable".equalsIgnoreCase(e.getValue())
                    && (details == null || details.get(e.getKey()) == null)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the BOP details of the original instruction's credit transactions into the details
     * map, keyed by the transaction's account number, and marks them in the reportable map.
     */
    public static void getOrginalInstructionBopMonetaryDetailsTPP(InstructionCRUDTO original,
            Map<String, BOPSynthesisDetailsTO> details, Map<String, String> reportable, SBAbstractTable3 table,
            OTTDetailsHolderTO holder, String copyAction) {
        if (original == null || original.getCreditTransactions() == null) {
            return;
        }
        List<? extends TransactionCRUDTO> credits = original.getCreditTransactions();
        for (TransactionCRUDTO credit : credits) {
            if (credit.getBopSynthesisDetailsTO() != null && credit.getAccountNumber() != null) {
                if (details != null) {
                    details.put(credit.getAccountNumber(), credit.getBopSynthesisDetailsTO());
                }
                BopReportingDecisionTO decision = credit.getBopSynthesisDetailsTO().getBopReportingDecisionTo();
                if (reportable != null && decision != null && decision.getReportableType() != null) {
                    reportable.put(credit.getAccountNumber(), decision.getReportableType());
                }
            }
        }
        if (holder != null && details != null) {
            holder.getUpdatedBopSynthesisDetailsTO().putAll(details);
        }
    }
}
