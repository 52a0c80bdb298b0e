/*
 * Works out which payment rows need bank-to-bank information and checks that those rows have it.
 * deriveBopReportingDecisionToForTPP first gives each row a reporting decision, keyed by its row
 * id. checkComplianceInfo then uses those decisions to put a ComplianceResponseTO into a
 * caller-owned holder map and to flag the row. filterComplianceOnBenRemoved prunes that holder
 * when rows are removed. The remaining query methods read the holder and each row's
 * BankToBankInformation value to test whether the information was supplied. The class keeps no
 * state of its own; the holder map carries it between calls.
 */
package za.co.sb.payments.client.compliance;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.bopthirdpartyservice.to.BOPSynthesisResponseDetails;
import za.co.sb.payments.bopthirdpartyservice.to.BopReportingDecisionTO;
import za.co.sb.payments.client.instructions.view.BankToBankDetails;
import za.co.sb.payments.instructionservice.to.BOPSynthesisDetailsTO;
import za.co.sb.payments.instructionservice.to.BanktoBankInformationListTO;
import za.co.sb.payments.instructionservice.to.BanktoBankInformationTO;
import za.co.sb.payments.instructionservice.to.ComplianceQueryTo;
import za.co.sb.payments.instructionservice.to.ComplianceResponseTO;

/**
 * The South African on-us compliance check of a payment's rows: a payment from a configured
 * ordering BIC that needs bank-to-bank information (BankToBankDetails) must say it for each
 * beneficiary row. The rows needing it are kept by their unique row id.
 */
public class ComplianceChecker {

    /**
     * Name of the row value that keys every map here, so two rows with the same id share one
     * entry.
     */
    private static final String ROW_ID = "UniqueColumnID";
    private static final String BANK_TO_BANK = "BankToBankInformation";

    /** Each row's reporting decision: from the BOP details captured for it, else from the reporting service. */
    public Map<String, BopReportingDecisionTO> deriveBopReportingDecisionToForTPP(SBAbstractTable3 table,
            BOPSynthesisResponseDetails response, Map<String, BOPSynthesisDetailsTO> captured) {
        // A row with neither source gets no entry, and checkComplianceInfo treats a missing entry
        // as needing the information.
        Map<String, BopReportingDecisionTO> decisions = new HashMap<String, BopReportingDecisionTO>();
        for (Data row : table.getTableModel().getData()) {
            String id = row.getValue(ROW_ID);
            BOPSynthesisDetailsTO details = captured == null ? null : captured.get(id);
            // The decision captured for the row wins. The service's map is consulted only when
            // there is none, and it is keyed by the row's AccountNumber rather than its row id.
            // Example: row id "r1" with no captured details and account "123" takes the decision
            // mapped to "123".
            if (details != null && details.getBopReportingDecisionTo() != null) {
                decisions.put(id, details.getBopReportingDecisionTo());
            } else if (response != null && response.getBopReportingDecisionMap() != null) {
                BopReportingDecisionTO decision = response.getBopReportingDecisionMap().get(row.getValue("AccountNumber"));
                if (decision != null) {
                    decisions.put(id, decision);
                }
            }
        }
        return decisions;
    }

    /** Records each row that needs bank-to-bank information and marks it so. */
    public void checkComplianceInfo(ComplianceQueryTo query, SBAbstractTable3 table, Map<String, ComplianceResponseTO> holder,
            BanktoBankInformationListTO rules, Map<String, BopReportingDecisionTO> decisions) {
        // Nothing is marked unless the ordering BIC appears in the rules and BankToBankDetails
        // accepts the currency and destination country. The query must be non-null, and once this
        // test passes the decisions map must be too.
        if (!orderingBicConfigured(query.getOrderingAccountBic(), rules)
                || !BankToBankDetails.bankToBankDetailsCheck(query.getTransferCurrency(), query.getDestinationCountry())) {
            return;
        }
        for (Data row : table.getTableModel().getData()) {
            String id = row.getValue(ROW_ID);
            BopReportingDecisionTO decision = decisions.get(id);
            // Only a decision whose qualifier type is "NON REPORTABLE", in any case, exempts the
            // row; a missing decision marks it. Entries are added or replaced here but never
            // removed, so a row that later becomes exempt stays in the holder.
            if (decision == null || !"NON REPORTABLE".equalsIgnoreCase(decision.getReportingQualifierType())) {
                ComplianceResponseTO response = new ComplianceResponseTO();
                response.setUniqueRowId(id);
                response.setComplianceRequired(true);
                holder.put(id, response);
                row.addValue("ComplianceRequired", "true");
            }
        }
    }

    /**
     * Compares the BIC, ignoring case, with each rule's ordering account BIC; the first match ends
     * the search. Null rules or a null BIC give false.
     */
    private static boolean orderingBicConfigured(String bic, BanktoBankInformationListTO rules) {
        if (rules == null || bic == null) {
            return false;
        }
        for (BanktoBankInformationTO rule : rules.getBankInformationListTO()) {
            if (bic.equalsIgnoreCase(rule.getOrderingAccountBIC())) {
                return true;
            }
        }
        return false;
    }

    /** Forgets the rows no longer in the table. */
    public void filterComplianceOnBenRemoved(Map<String, ComplianceResponseTO> holder, SBAbstractTable3 table) {
        // Collects the ids still in the table, then removes the other holder entries through the
        // iterator, which is what allows removal while walking the key set.
        Set<String> ids = new HashSet<String>();
        for (Data row : table.getTableModel().getData()) {
            ids.add(row.getValue(ROW_ID));
        }
        for (Iterator<String> it = holder.keySet().iterator(); it.hasNext();) {
            if (!ids.contains(it.next())) {
                it.remove();
            }
        }
    }

    public boolean isComplianceApplicableForThisBen(Data row, Map<String, ComplianceResponseTO> holder) {
        return holder.containsKey(row.getValue(ROW_ID));
    }

    public boolean isComplianceApplicableButNotSupplied(Data row, Map<String, ComplianceResponseTO> holder) {
        // Blank means null, empty or only whitespace, so a value of "  " counts as not supplied.
        return isComplianceApplicableForThisBen(row, holder) && isBlank(row.getValue(BANK_TO_BANK));
    }

    /** Whether every row that needs bank-to-bank information has it. */
    public boolean isComplianceInfoSelected(Map<String, ComplianceResponseTO> holder, SBTableModel3 model) {
        // An empty table gives true; the first row that needs the information but lacks it gives
        // false.
        for (Data row : model.getData()) {
            if (isComplianceApplicableButNotSupplied(row, holder)) {
                return false;
            }
        }
        return true;
    }

    /** Whether every row marked as needing bank-to-bank information has it. */
    public boolean isBankToBankSelected(SBTableModel3 model) {
        for (Data row : model.getData()) {
            // Reads the row's own BankToBankRequired value, which must be exactly "true", and
            // ignores the holder. Rows marked by checkComplianceInfo carry ComplianceRequired
            // instead.
            if ("true".equals(row.getValue("BankToBankRequired")) && isBlank(row.getValue(BANK_TO_BANK))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
