package za.co.sb.payments.client.instructions.view.tpp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;
import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.common.client.utils.PaymentFeatureToggleConstants;
import za.co.sb.payments.cva.utils.DocumentSightingEnablerUtils;
import za.co.sb.payments.cva.utils.OTTDetailsHolderTO;
import za.co.sb.payments.instructionservice.to.BillsTO;
import za.co.sb.payments.instructionservice.to.DocSightingValidatorTO;
import za.co.sb.payments.instructionservice.to.DynamicScreenConfigListTO;
import za.co.sb.payments.instructionservice.to.DynamicScreenConfigTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.ListQueryTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.instructionservice.to.TransferDocTO;
import za.co.sb.payments.to.fx.FxProcessorTO;

public abstract class AbstractPaymentView extends SBPanel implements PopupAddParentPanel {

    protected Map<String, FxProcessorTO> fxResponseHolder = new HashMap<>();
    protected transient OTTDetailsHolderTO ottDetailsHolderTO = new OTTDetailsHolderTO();
    protected Map<String, String> docSightingRequestRequired = new HashMap<>();
    protected DocSightingValidatorTO docSightingValidatorTO = null;
    /**
     * LinkedHashMap keeps entries in the order they were first added when this map is iterated.
     */
    protected Map<String, List<TransferDocTO>> updatedDocSightUploadDetails = new LinkedHashMap<>();
    protected String selectedAccountNo;
    private List<BillsTO> selectedBillDetails = new ArrayList<>();

    /**
     * The toggle is read once, when the view is built, so a change to it takes effect only for
     * views created afterwards.
     */
    protected boolean isBeneficiaryCountryForFXImportEnabled = FeatureToggleEnhanced.getInstance()
            .isFeatureEnabled(PaymentFeatureToggleConstants.BUGFIX_BENEFICIARY_COUNTTRY_FXIMPORT);

    protected void prepareOTTRelatedDetails() {
        ottDetailsHolderTO.setFxResponseHolder(fxResponseHolder);
        ottDetailsHolderTO.setUpdatedBopSynthesisDetailsTO(getUpdatedBopSynthesisDetailsTO());
        ottDetailsHolderTO.setUpdatedDocSightUploadDetails(updatedDocSightUploadDetails);
        ottDetailsHolderTO.setDocSightingRequestRequired(docSightingRequestRequired);
        // This is true exactly when getEntireInstruction() returns non-null.
        ottDetailsHolderTO.setFxOnInstruction(null != getEntireInstruction());
        ottDetailsHolderTO.setDocSightingValidatorTO(docSightingValidatorTO);
    }

    // Appends each bill's additional dynamic field values to its dynamic field list
    private void enrichBillDynamicValues(List<BillsTO> selectedBillDetails) {
        selectedBillDetails
                .stream().filter(bills -> Objects.nonNull(bills.getAdditionalDynamicFeildValueTO())
                        && Objects.nonNull(bills.getDynamicFeildValueTO())
                        && CollectionUtils.isNotEmpty(bills.getDynamicFeildValueTO().getDynamicFeildList())
                        && CollectionUtils.isNotEmpty(bills.getAdditionalDynamicFeildValueTO().getDynamicFeildList()))
                .forEach(bills -> bills.getDynamicFeildValueTO().getDynamicFeildList()
                        .addAll(bills.getAdditionalDynamicFeildValueTO().getDynamicFeildList()));
    }

    private boolean isBeneficiaryCountryCodeInImportFile(TransactionCRUDTO tcTO) {
        return isBeneficiaryCountryForFXImportEnabled && tcTO.getBillerTO() == null && tcTO.getBillsTO() == null
                && tcTO.getOwnerAddressTO() != null && tcTO.getOwnerAddressTO().getCountryCode() != null;
    }

    /**
     * The SupportingDocument column is shown or hidden on every call, so this must be called again
     * when the account, currency, service level or beneficiary changes.
     */
    protected void enableDocUpload() {
        SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
        if (checkIfDocRequired()) {
            tbl.showColumn("SupportingDocument");
            for (int row = 0; row < tbl.getRowCount(); row++) {
                Data beneficiaryData = getPayToPnl().getSelectedData(row);
                // This is overwritten on each row. After the loop it holds the last row's
                // UniqueColumnID, and with zero rows it keeps its earlier value.
                selectedAccountNo = beneficiaryData.getValue("UniqueColumnID");
                DocumentSightingEnablerUtils.docSightingColumnHyperLinkIdentifier(updatedDocSightUploadDetails, tbl, row,
                        selectedAccountNo);
            }

        } else {
            tbl.hideColumn("SupportingDocument");
        }

    }

    /**
     * Both gates must pass: the instrument resolver for the chosen account, currency, service
     * level and beneficiary country, then the dynamic config of the current instrument. The config
     * fetch runs only when the first gate passes.
     */
    protected boolean checkIfDocRequired() {
        boolean isdocploadAllowedInInstrumnt = getInstrumentResolverThirdParty().doesInstrumentAllowDocumentUpload(
                getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency(),
                getDetailsPnl().getSelectedServiceLevel(), getPayToPnl().getSelectedBeneficiaryCountryCode());
        if (isdocploadAllowedInInstrumnt) {
            InstrumentTO currenInstrument = getCurrentInstrument();
            if (currenInstrument != null) {
                ListQueryTO<Long> instrumentIds = new ListQueryTO<>();
                instrumentIds.setQueryList(Arrays.asList(currenInstrument.getInstrumentID()));
                return isDocumentUploadAllowedInDynamicConfig(instrumentIds);
            } else {
                // With no current instrument there is nothing to look up, so upload is refused.
                return false;
            }
        }
        return false;
    }

    private boolean isDocumentUploadAllowedInDynamicConfig(ListQueryTO<Long> instrumentIds) {
        // Each call makes a new fetchDynamicScreenConfig request through the flow controller. The
        // result is cast straight to DynamicScreenConfigListTO, so any other returned type fails
        // with ClassCastException.
        DynamicScreenConfigListTO dynamicScreenConfigTOList = (DynamicScreenConfigListTO) (FlowFactory.getInstance()
                .getFlowController().getTO("fetchDynamicScreenConfig", instrumentIds));
        // A null result or a null list counts as "not allowed", never as an error.
        if (dynamicScreenConfigTOList != null && dynamicScreenConfigTOList.getDynamicScreenConfigListTOs() != null) {
            for (DynamicScreenConfigTO dynamicScreenConfigTO : dynamicScreenConfigTOList
                    .getDynamicScreenConfigListTOs()) {
                // The name must match exactly and case-sensitively, but the value "Y" may be in
                // either case. The first matching entry decides, and later entries are not
                // checked.
                if ("DocumentUploadAllowedForThick".equals(dynamicScreenConfigTO.getName())
                        && "Y".equalsIgnoreCase(dynamicScreenConfigTO.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setEntityType(TransactionCRUDTO tcTO, Data data) {
        if (tcTO.getEntityCategory() != null) {
            data.addValue("EntityType", tcTO.getEntityCategory());
        }
    }

    private void setBeneficiaryAddrLine1(TransactionCRUDTO tcTO, Data data) {
        if (tcTO.getBeneficiaryAddr() != null && tcTO.getBeneficiaryAddr().getAddressLine1() != null) {
            data.addValue("BeneficiaryAddressLine1", tcTO.getBeneficiaryAddr().getAddressLine1());
        }
    }

    private void setBeneficiaryProvince(TransactionCRUDTO tcTO, Data data) {
        if (tcTO.getBeneficiaryAddr() != null && tcTO.getBeneficiaryAddr().getCountrySubDivision() != null) {
            data.addValue("BeneficiaryProvince", tcTO.getBeneficiaryAddr().getCountrySubDivision());
        }
    }

    private void setBeneficiaryAddressline2(TransactionCRUDTO tcTO, Data data) {
        if (tcTO.getBeneficiaryAddr() != null && tcTO.getBeneficiaryAddr().getAddressLine2() != null) {
            data.addValue("BeneficiaryAddressLine2", tcTO.getBeneficiaryAddr().getAddressLine2());
        }
    }
}
