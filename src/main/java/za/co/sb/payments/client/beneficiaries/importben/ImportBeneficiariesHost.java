/*
 * Fetches the checked import through FETCH_FLOW and groups the rows by in-file status, keeping the
 * order each status first appears. It feeds each group to the table between resetTableData and
 * setTableData. Proceed is enabled only while the table still holds successful rows. That is
 * re-checked after removals, because successfulCodes reads the table's own data. notifyAction
 * handles removal, proceeding (the codes go to IMPORT_FLOW) and printing (an audit entry is logged
 * through its flow).
 */
package za.co.sb.payments.client.beneficiaries.importben;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.ListTransferObject;
import za.co.sb.payments.to.beneficiaries.BeneficiaryCRUDTO;

/**
 * Holds the review of a beneficiary import: it fetches the beneficiaries of the customer's import
 * as the server checked them and hands them to the import table, grouped by their status in the
 * file. The user removes the rows not wanted, proceeds with the successful ones (the server
 * creates them) or prints the review.
 */
public class ImportBeneficiariesHost extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    public static final String FETCH_FLOW = "fetchImportedBeneficiaries";
    public static final String IMPORT_FLOW = "importBeneficiaries";
    public static final String SUCCESSFUL = "Successful";
    /** Message category of the audit entry written when the review is printed. */
    public static final Long MSG_CATEGORY_PRINTED = 1800019L;

    /** The import table's error reason of each status in the file; the issues' texts for any other. */
    private static final Map<String, String> ERROR_REASONS = new LinkedHashMap<String, String>();

    static {
        ERROR_REASONS.put("Duplicate", "Duplicate");
        ERROR_REASONS.put("Pending", "Invalid");
    }

    private final ImportBeneficiariesTablePanel tablePanel = new ImportBeneficiariesTablePanel();

    @Override
    public void initializeAndLayoutComponents() {
        new FluentGridBagHelper(this).insets(5, 5, 5, 5).fillBoth().weightX(1).weightY(1).add(tablePanel);
    }

    @Override
    public Object fetchInitializationData() {
        return FlowFactory.getInstance().getFlowController().getTO(FETCH_FLOW);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        // A null status gets its own group under a null key. It goes down the error path with null
        // as its reason.
        Map<String, List<BeneficiaryCRUDTO>> byStatus = new LinkedHashMap<String, List<BeneficiaryCRUDTO>>();
        for (BeneficiaryCRUDTO beneficiary : ((ListTransferObject<BeneficiaryCRUDTO>) dataFromFetch).getList()) {
            byStatus.computeIfAbsent(beneficiary.getInFileStatus(), s -> new ArrayList<BeneficiaryCRUDTO>()).add(beneficiary);
        }
        // The table is cleared before the groups are added, so a reload doesn't keep old rows.
        // setTableData runs only after all groups are in.
        tablePanel.resetTableData();
        for (Map.Entry<String, List<BeneficiaryCRUDTO>> status : byStatus.entrySet()) {
            if (SUCCESSFUL.equals(status.getKey())) {
                tablePanel.beneficiaryTableSetup(status.getValue());
            } else {
                String reason = ERROR_REASONS.get(status.getKey());
                tablePanel.beneficiaryErrorTableSetup(status.getValue(), reason == null ? status.getKey() : reason);
            }
        }
        tablePanel.setTableData();
        // With no successful rows at all, Proceed starts disabled.
        tablePanel.enableDisableProceedButton(!successfulCodes().isEmpty());
    }

    @Override
    public void notifyAction(String action) {
        if ("RemoveImports".equals(action)) {
            tablePanel.getBeneficiaryTable().getSBErrorTable().removeSelectedRows();
            // Removing every successful row disables Proceed again.
            tablePanel.enableDisableProceedButton(!successfulCodes().isEmpty());
        } else if ("ProceedImport".equals(action)) {
            ListTransferObject<String> codes = new ListTransferObject<String>();
            codes.setList(successfulCodes());
            // Only the successful codes still in the table are sent. The flow's return value is
            // not used.
            FlowFactory.getInstance().getFlowController().getTO(IMPORT_FLOW, codes);
        } else if ("Print".equals(action)) {
            // The audit entry is the BeneficiaryCRUDTO from the beneficiary.to package, not the
            // imported one, so it is fully qualified.
            za.co.sb.payments.beneficiary.to.BeneficiaryCRUDTO entry = new za.co.sb.payments.beneficiary.to.BeneficiaryCRUDTO();
            entry.setSupportText("print import audit report");
            entry.setMsgCategory(MSG_CATEGORY_PRINTED);
            entry.setEntityName("Beneficiary import");
            FlowFactory.getInstance().getFlowController().getTO("beneficiaryLogAuditTrailPrint", entry);
        }
    }

    /** The codes of the successful rows the table still holds. */
    private List<String> successfulCodes() {
        List<String> codes = new ArrayList<String>();
        for (Data row : getImportReport()) {
            // Rows are matched by their "InFileStatus" and "ReferenceIDX" values, so these names
            // must match the table's data keys.
            if (SUCCESSFUL.equals(row.getValue("InFileStatus"))) {
                codes.add(row.getValue("ReferenceIDX"));
            }
        }
        return codes;
    }

    /** The rows of the review as the table holds them. */
    public List<Data> getImportReport() {
        return tablePanel.getBeneficiaryTable().getSBErrorTable().getTableModel().getData();
    }

    public ImportBeneficiariesTablePanel getTablePanel() {
        return tablePanel;
    }
}
