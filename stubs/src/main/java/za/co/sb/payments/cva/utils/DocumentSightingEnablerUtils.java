/*
 * Stand-in for the payments' document sighting rules.
 */
package za.co.sb.payments.cva.utils;

import java.util.List;
import java.util.Map;

import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.payments.instructionservice.to.BOPSynthesisDetailsTO;
import za.co.sb.payments.instructionservice.to.DocSightingValidatorTO;
import za.co.sb.payments.instructionservice.to.TransferDocTO;

/**
 * Stand-in for the document sighting rules. Document sighting belongs to BOP (balance of
 * payments) reporting, which the stand-in does not serve: a transaction needs sighting only
 * when the instrument allows document upload, a validator is present and the row was flagged
 * "Y" in the request map.
 */
public class DocumentSightingEnablerUtils {

    public static final String COLUMN = "SupportingDocument";

    public static boolean checkDocSightingRequired(BOPSynthesisDetailsTO bop, int row, String accountNo,
            SBAbstractTable3 table, DocSightingValidatorTO validator, Map<String, String> requestRequired,
            String documentUploadAllowed) {
        if (bop == null || validator == null || requestRequired == null || accountNo == null) {
            return false;
        }
        return "Y".equalsIgnoreCase(documentUploadAllowed) && "Y".equalsIgnoreCase(requestRequired.get(accountNo));
    }

    public static void docSightingColumnHyperLinkIdentifier(Map<String, List<TransferDocTO>> docs,
            SBAbstractTable3 table, int row, String accountNo) {
        if (table == null || row < 0 || row >= table.getRowCount() || !hasColumn(table)) {
            return;
        }
        List<TransferDocTO> list = docs == null ? null : docs.get(accountNo);
        table.setValueAt(list == null || list.isEmpty() ? "Upload" : "View", row, COLUMN);
    }

    public static void disableDocumentColumn(SBAbstractTable3 table, Map<String, List<TransferDocTO>> docs) {
        if (table != null && (docs == null || docs.isEmpty()) && hasColumn(table)) {
            table.hideColumn(COLUMN);
        }
    }

    public static void docSightingNotRequiredTransaction(SBAbstractTable3 table, int row) {
        if (table != null && row >= 0 && row < table.getRowCount() && hasColumn(table)) {
            table.setValueAt("", row, COLUMN);
        }
    }

    public static void enableDocumentColumn(SBAbstractTable3 table) {
        if (table != null && hasColumn(table)) {
            table.showColumn(COLUMN);
        }
    }

    private static boolean hasColumn(SBAbstractTable3 table) {
        return table.getTableModel() != null && table.getTableModel().getColumnDefinitionIndex(COLUMN) >= 0;
    }
}
