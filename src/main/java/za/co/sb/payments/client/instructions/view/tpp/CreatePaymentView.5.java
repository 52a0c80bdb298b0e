package za.co.sb.payments.client.instructions.view.tpp;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import za.co.sb.cashmanutils.to.TypeCastTransferObject;
import za.co.sb.core.client.components.calendar.SBDateFormattedField;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.common.to.EntityKeyQueryTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.MultipleInstrumentFoundException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException;
import za.co.sb.payments.instructionservice.to.AlertDetailsListTO;
import za.co.sb.payments.instructionservice.to.BillerObligationCategoryTO;
import za.co.sb.payments.instructionservice.to.BillerObligationTO;
import za.co.sb.payments.instructionservice.to.BillerRegionTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTOList;
import za.co.sb.payments.instructionservice.to.InstructionGroupCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionTO;
import za.co.sb.payments.instructionservice.to.InstrumentMessageTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.LimitUtilisationTO;

/**
 * Screen for capturing a third party payment; handles the navigation actions raised on it.
 */
public class CreatePaymentView extends AbstractPaymentView implements
        ScreenComponent {

    private String token;

    private Set tokenSet = new HashSet();

    InstructionCRUDTO createdInstructionCRUDTO = null;

    private final String className = CreatePaymentView.class.getName();
    private final Logger LOG = LoggerFactory.getLoggerComponent().getLogger(className);

    private InstructionGroupCRUDTO instructionGroupCRUDTO;

    private InstructionCRUDTOList instructionCRUDTOList;

    private boolean cutOffTimeExceeded = false;

    private boolean shouldDisplayMT101SuccessMsg = false;

    private int issueCountforMT101Warining = 0;

    private boolean repopulateCRUDTOFlag = true;

    private boolean isAddToBatch = false;

    public boolean payAlertsEnabled;

    private InstrumentTO instrumentTO = null;

    private InstrumentMessageTO messageTO = null;

    /**
     * Returns true only when the beneficiary country is known, the resolved instrument has
     * commission taxes set to "Y" (case ignored), and the fetched warning message has a key. The
     * account and currency combos must both have a selection, and the selected account must parse
     * as a long. As a side effect, it keeps instrumentTO and messageTO.
     */
    public boolean displayCommissionTaxesWarnMsg() {
        String trnCurrency = getPayFromPnl().getTransferCurrencyCmbox().getSelectedItem().toString();
        long accountId = Long.valueOf(getPayFromPnl().getAccountNumberComboTable().getSelectedItem()
                .toString());
        String selectedBeneficiaryCountryCode = getPayToPnl().getSelectedBeneficiaryCountryCode();
        // Without a beneficiary country no instrument can be resolved, so no warning is shown.
        if (selectedBeneficiaryCountryCode == null) {
            return false;
        }

        this.instrumentTO = (InstrumentTO) DozerMapper.map(
                instrumentResolver.getCmsnTaxWrnMsgInstrument(accountId, trnCurrency,
                        getSelectedServiceLevel(), selectedBeneficiaryCountryCode), InstrumentTO.class);
        if (instrumentTO==null || !"Y".equalsIgnoreCase(instrumentTO.getCommissionTaxes())) {
            return false;
        }
        EntityKeyQueryTO entityKeyQueryTO = new EntityKeyQueryTO();
        entityKeyQueryTO.setEntityKey(instrumentTO.getInstrumentID());

        messageTO = (InstrumentMessageTO) TypeCastTransferObject.typeCast(FlowFactory
                .getInstance().getFlowController()
                .getTO("fetchCommisionTaxWarningDetails", entityKeyQueryTO));
        if (messageTO.getMessageKey() != null) {
            return true;
        }
        return false;
    }

    /**
     * Fails when the payment table has more rows than the instrument allows. For example, a
     * maximum of 5 with 6 rows fails, while 5 rows passes. Each failure re-enables beneficiary
     * selection and ad hoc capture and disables upload.
     */
    private boolean validateMaxTransactions() {
        boolean validCount = true;
        try {
            Long maxTransactions = instrumentResolver.getMaximumCreditTransactionsAllowed(
                    getPayFromPnl().getSelectedAccountId(), getPayFromPnl()
                            .getSelectedTransferCurrency(), getDetailsPnl()
                            .getSelectedServiceLevel(), getPayToPnl().getSelectedBeneficiaryCountryCode());
            if (maxTransactions.intValue() < getPayToPnl().getTblPayments().getSBAbstractTable3()
                    .getRowCount()) {
                setMessage(new SBMessage(0,
                        "ERRmaxNoTransactionExeededForInstruction", new String[] {
                                Internationalizer.getInstance().retrieveValue(
                                        "INIThirdPartyPayment"), maxTransactions.toString() }));
                getPayToPnl().enableSelectBeneficiary(true);
                enableAdHocBeneficiary(true);
                getPayToPnl().enableUploadTnx(false);
                validCount = false;
            }
        } catch (MultipleInstrumentFoundException ex) {
            LOG.warning("za.co.sb.payments.client.instrumentresolver.exceptions.MultipleInstrumentFoundException thrown : "
                    + ex);
        } catch (NoInstrumentFoundException ex) {
            LOG.logp(Level.SEVERE, className, "getMaxNoOfTransactions method", "NO INSTRUMENT FOUND");
            validCount = false;
            getPayToPnl().enableSelectBeneficiary(true);
            enableAdHocBeneficiary(true);
            getPayToPnl().enableUploadTnx(false);
        }
        return validCount;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyAction(String action) {
        // Runs on every action, so navigation values from an earlier action are not carried into
        // this one.
        resetNavigationParameters();

        if ("SelectBeneficiary".equals(action)) {
            isBillsSelected = false;
            prepareSelectBeneficiaryNavParameters();
            popupFlag = true;
        }

        if ("CreateBeneficiary".equals(action)) {
            prepareCreateAdhocBeneficiaryNavParameters();
            popupFlag = true;

        }
        if ("UploadTransactions".equals(action)) {
            popupFlag = true;

        }

        if ("BopReason".equals(action) || "BopReasonForPaymentReason".equals(action)) {
            prepareBOPNavParameters();
        }
        if ("BopSynthesisPopUp".equals(action)) {
            prepareBoPData();
        }

        if ("DocPopUp".equals(action)) {
            // The selected beneficiary row's UniqueColumnID becomes selectedAccountNo for the
            // document popup.
            int row = getPayToPnl().getSelectedRow();

            Data beneficiaryData = getPayToPnl().getSelectedData(row);
            selectedAccountNo = beneficiaryData.getValue("UniqueColumnID");
        }

        if ("PayCodeDetails".equals(action)) {
            getInstrumentTOForPayCodePopUp();
        }

        if ("TransactionPayCodeDetails".equals(action)) {
            getInstrumentTOForPayCodePopUp();

            instrTransTypeTOListForPCPopUp = getCurrentInstrument()
                    .getInstrumentTransactionTypeTOs();

            // while transaction pay code details clicked, get selected row
            SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
            // Puts a null entry for the selected row when none exists, so the row has a key before
            // the pay code popup. Any existing value is kept.
            if (updatedInstrTransPayCodeValues.get(table.getSelectedRow()) == null) {
                updatedInstrTransPayCodeValues.put(table.getSelectedRow(), null);
            }

            selectedRow = table.getSelectedRow();
        }
        if ("BopListAndReason".equals(action) || "BopListAndReasonForPaymentReason".equals(action)) {

            prepareBOPListNavParameters();
            prepareBOPNavParameters();

        }

        if ("BopList".equals(action) || "BopListForPaymentReason".equals(action)) {
            prepareBOPListNavParameters();

        }

        if ("OffshoreDetails".equals(action)) {
            prepareOffshoreDetailsNavParameters();
        }

        if ("SelectBill".equals(action)) {
            isBillsSelected = true;
            prepareSelectBillNavParameters();
            popupFlag = true;
        }
        // Submission runs only while repopulateCRUDTOFlag is set. Cancel and Reset are disabled
        // afterwards unless the duplicate check throws first.
        if ("SubmitPayment".equals(action) && repopulateCRUDTOFlag) {

            // Each token is accepted once. A token already in tokenSet aborts with a
            // RuntimeException before any state is touched. Because HashSet holds one null, a
            // repeated null token is rejected as well.
            if (tokenSet.contains(token)) {
                LOG.info("Duplicate Request");
                throw new RuntimeException();
            } else if (tokenSet.add(token)) {

                // The offshore disclaimer is shown only when the MT101 flag is set and no MT101
                // issues were counted. The glasspane is lifted while the modal dialog is open and
                // restored afterwards.
                if (shouldDisplayMT101SuccessMsg && issueCountforMT101Warining == 0) {

                    FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                    SBI18NDisplayDialog.showI18NOptionsDialog(
                            "PAY_MSGcdDisclaimerOffshorePayment", "INIwarning",
                            0, 2, new String[] { "INIok" });
                    FlowFactory.getInstance().getFlowController().activateGlasspane();
                }
                // The credit limit check runs only when a funding option is selected (-1 means
                // none) and that option is not the localized available funds label. A failing
                // check is logged and does not stop the submission.
                if (getDetailsPnl() != null && getDetailsPnl().getFundingOptionCmbox() != null
                        && getDetailsPnl().getFundingOptionCmbox().getSelectedIndex() != -1) {
                    try {
                        String availableFunds = Internationalizer.getInstance().retrieveValue(
                                "PAY_INIavailableFunds");
                        if (availableFunds != null
                                && !availableFunds.equals(getDetailsPnl().getFundingOptionCmbox()
                                        .getSelectedItem())
                                && availableFunds != null
                                && !availableFunds.equals(getDetailsPnl().getFundingOptionCmbox()
                                        .getSelectedItem())) {
                            doCreditLimitCheck();
                        }
                    } catch (Exception e) {
                        LOG.logp(Level.SEVERE, className, "notifyAction ", CommonLogUtil.stack2string(e));
                    }
                }
                // Created on first submit. AddToBatch sets it back to null, so the next submit
                // builds a new group.
                if (instructionGroupCRUDTO == null) {
                    instructionGroupCRUDTO = new InstructionGroupCRUDTO();
                }

                if (instructionGroupCRUDTO != null) {

                    // prepareCRUDTO fills createdInstructionCRUDTO, which becomes the instruction
                    // to submit, so it must run before the copy.
                    if (!instructionGroupCRUDTO.getLimitWarning()) {
                        prepareCRUDTO();

                        instructionCRUDTO = createdInstructionCRUDTO;
                    } else {
                        prepareCRUDTO();
                        instructionCRUDTO = createdInstructionCRUDTO;
                    }

                    // Domestic FX and cross-border payments skip metro validations at group level.
                    // AddToBatch sets the same flag on the instruction instead.
                    if (isDomesticFxOrXborderPayment()) {
                        instructionGroupCRUDTO.setSkipAllMetroValidations(true);
                    }

                }

                // A new list is built on each submit and holds exactly one instruction with unique
                // id 0, so the total number of instructions set on the group is 1.
                instructionCRUDTOList = new InstructionCRUDTOList();
                instructionCRUDTO.setUniqueId(new Long(0));
                instructionCRUDTOList.addInstructionCRUDTO(instructionCRUDTO);

                instructionGroupCRUDTO.setTotalNoOfInstructions(instructionCRUDTOList
                        .getInstructionListCRUDTO().size());
                instructionGroupCRUDTO.setCustomerPaymentProfileKey(paymentTypeEntityKey);
                instructionGroupCRUDTO.setInstructionCRUDTOList(instructionCRUDTOList);
                instructionGroupCRUDTO.setPayAlertsEnabledFAP(payAlertsEnabled);
                instructionGroupCRUDTO.setHideBeneficiaryEnabled(hideBeneficiaryEnabledCPT);
                instructionGroupCRUDTO.setDisplayAmount(instructionCRUDTO.getBatchTotal());
                // Must run before getTransferCurrency so the display currency matches the current
                // selection.
                setTransferCurrency();
                instructionGroupCRUDTO.setDisplayCurrency(getTransferCurrency());
                instructionGroupCRUDTO.setInstrumentClassification("ThirdPartyPayment");
                // Creation time in milliseconds since the epoch.
                instructionGroupCRUDTO.setDateCreated(new Date().getTime());
                instructionGroupCRUDTO.setAction("create");
                // Only ever set here, never cleared.
                if (cutOffTimeExceeded) {
                    instructionGroupCRUDTO.setAwaitingNextBusinessday(true);
                }

            }

            getCancelBtn().setEnabled(false);
            getResetBtn().setEnabled(false);
        }

        // Builds the instruction for a batch instead of a group.
        if ("AddToBatch".equals(action) && repopulateCRUDTOFlag) {
            isAddToBatch = true;
            prepareCRUDTO();

            instructionCRUDTO = createdInstructionCRUDTO;
            if (isDomesticFxOrXborderPayment()) {
                instructionCRUDTO.setSkipAllMetroValidations(true);
            }
            if (cutOffTimeExceeded) {
                instructionCRUDTO.setAwaitingNextBusinessday(true);
            }
            // Dropping the group makes the next SubmitPayment start from a new one rather than
            // reuse earlier settings.
            instructionGroupCRUDTO = null;

        }
        if ("cancel".equals(action)) {
            abortCancelEvent();

        }

        if ("ViewErrorReport".equals(action)) {
            instructionCRUDTO = createdInstructionCRUDTO;
        }

        if ("PayAlertViewTemp".equals(action)) {

            int rowIndex = getPayToPnl().getTblPayments().getSBAbstractTable3().getSelectedRow();
            // -1 means no row is selected, in which case nothing happens.
            if (rowIndex != -1) {
                Data data = new DataImpl();
                data = getPayToPnl().getTblPayments().getSBAbstractTable3()
                        .getDataForRow(rowIndex);
                String payAlert = data.getValue("PayAlert");
                // A PayAlert cell showing the localized edit label opens the edit flow with this
                // row's index. Any other value opens the view flow, carrying the alert details
                // only when the row has them.
                if (Internationalizer.getInstance().retrieveValue("INIedit").equalsIgnoreCase(payAlert)) {
                    setIndex(rowIndex);
                    Data payAlertData = data.getChild("AlertDetailsListTO");
                    AlertDetailsListTO payAlertDetListTO = ((AlertDetailsListTO) TransferObjectUtil
                            .returnInstanceFromData(new AlertDetailsListTO(), payAlertData));
                    setPayAlertDetailsList(payAlertDetListTO);
                    FlowFactory.getInstance().getFlowController().fireAction("EditPayAlertDetails");
                } else {
                    Data payAlertData = data.getChild("AlertDetailsListTO");
                    if (payAlertData != null) {
                        AlertDetailsListTO payAlertDetListTO = ((AlertDetailsListTO) TransferObjectUtil
                                .returnInstanceFromData(new AlertDetailsListTO(), payAlertData));
                        setPayAlertDetailsListView(payAlertDetListTO);
                    }
                    FlowFactory.getInstance().getFlowController().fireAction("PayAlertView");
                }
            }
        }

        if ("DoubleClickViewLimits".equals(action)) {
            // Created once and reused, with each field overwritten on every call.
            if (limitCheckerTO == null) {
                limitCheckerTO = new InstructionTO();
            }
            limitCheckerTO.setFromAccount(getPayFromPnl().getAccountNumberComboTable()
                    .getSelectedItem().toString());
            limitCheckerTO.setInstructionClassificationType("ThirdPartyPayment");
            // If the value date cannot be read, this is logged and the execution date keeps its
            // previous value.
            try {
                limitCheckerTO.setExecutionDate(getDetailsPnl().getValueDateTxt()
                        .getSelectedDate(SBDateFormattedField.DateType.FROM_DATE).getTime());
            } catch (TanzaniteBusinessException e) {
                LOG.warning("TanzaniteBusinessException in CreatePaymentView.notifyAction()" + e.getMessage());
            }
            limitCheckerTO.setPaymentType("Collection");
            limitCheckerTO.setCreditLimitKey(getPaymentProfileEntityKey().toString());
            limitCheckerTO.setTransferCurrency(getPayFromPnl().getSelectedTransferCurrency());
            // The amount is zero because this request fetches the overall view limits, not a check
            // against this instruction.
            limitCheckerTO.setInstructionAmount(BigDecimal.ZERO);
            limitCheckerTO.setInstrumentKey(getCurrentInstrument().getInstrumentID());
            limitCheckerTO.setAccountKey(this.getSelectedAccountId());
            // fetching overall payment view limits
            overallPaymentsLimitsTO = (LimitUtilisationTO) TypeCastTransferObject
                    .typeCast(FlowFactory
                            .getInstance().getFlowController()
                            .getTO("FetchOverallPaymentViewLimits", limitCheckerTO));
        }
        if ("ExchangeRateInformation".equalsIgnoreCase(action)) {
            // Reuses the FX response already stored for the selected row and marks it as captured.
            if (fxResponseHolder.containsKey(getPayToPnl().getSelectedRowUniqueID())) {
                fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).setAlreadyFxCaptured(
                        true);
                // setting previous FX processor into the view
                setFxProcessorTO(fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()));
            }
        }

        if ("PreBookedDeal".equalsIgnoreCase(action)) {
            if (fxResponseHolder.containsKey(getPayToPnl().getSelectedRowUniqueID())) {
                fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).setAlreadyFxCaptured(
                        true);
                // setting previous FX processor into the view
                setFxProcessorTO(fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()));

            } else {
                // With no stored response, the current FX processor is tied to the selected row
                // and marked as not captured.
                fxProcessorTO.setAlreadyFxCaptured(false);
                fxProcessorTO.setRowAccountId(getPayToPnl().getSelectedRowUniqueID());
                setFxProcessorTO(fxProcessorTO);
            }

        }

        if ("CurrencyDetails".equals(action)) {
            SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
            this.selectedRow = table.getSelectedRow();

            // The row's RateRequestType text picks the follow-up action. The first two labels are
            // compared ignoring case, and "Request for quote" must match exactly.
            if ("Pre booked deal".equalsIgnoreCase(table.getTableModel()
                    .getAbsoluteValueAt(this.selectedRow, "RateRequestType").toString())) {
                // Set before firing so the pre booked deal flow opens in edit mode.
                this.pbdOnEdit = true;
                FlowFactory.getInstance().getFlowController().fireAction("PreBookedDeal");
            }
            if ("Exchange rate Information".equalsIgnoreCase(table.getTableModel()
                    .getAbsoluteValueAt(this.selectedRow, "RateRequestType").toString())) {
                FlowFactory.getInstance().getFlowController().fireAction("ExchangeRateInformation");
            }
            if ("Request for quote".equals(table.getTableModel()
                    .getAbsoluteValueAt(this.selectedRow, "RateRequestType").toString())) {

                FlowFactory.getInstance().getFlowController().fireAction("RFQSATxnLevelView");
            }
        }

        if ("RFQSATxnLevelView".equals(action)) {
            if (fxResponseHolder.containsKey(getPayToPnl().getSelectedRowUniqueID())) {
                setFxProcessorTO(fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()));
            }

        }
        if ("BeneficiaryReference".equals(action)) {
        	SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
            this.selectedRow = table.getSelectedRow();
        }

        if ("AdditionalPaymentInfoView".equals(action)) {
            String displayTaxView = null;
            SBAbstractTable3 paytable = getPayToPnl().getTblPayments().getSBAbstractTable3();
            // The selected view row is converted to a model row so that a sorted or filtered table
            // reads the right row's data.
            Data data = paytable.getDataForRow(paytable.convertRowIndexToModel(paytable
                    .getSelectedRow()));
            // BillerId is parsed as a long. The lookups below also parse it and use it as the key
            // into each biller map.
            if (data.hasValueKey("BillerId") && data.getValue("BillerId") != null) {
                setBillerRegionId(Long.valueOf(data.getValue("BillerId")));
            }

            if (data.hasValueKey("SelectedRegionName") && data.getValue("SelectedRegionName") != null) {
                // Matches the row's selected region code, ignoring case, against the biller's
                // regions. The first match's name is stored on the view and written back to the
                // row, where AdditionalPaymentInfo reads it.
                List billerRegionList = (List) billerRegionObligationTO.getBillerRegionMap().get(
                        Long.valueOf(data.getValue("BillerId")));
                Iterator itr = billerRegionList.iterator();

                while (itr.hasNext()) {
                    BillerRegionTO billerRegion = (BillerRegionTO) itr.next();
                    if (data.getValue("SelectedRegionName").equalsIgnoreCase(
                            billerRegion.getRegionCode())) {
                        setRegionName(billerRegion.getRegionName());
                        data.addValue("RegionName", billerRegion.getRegionName());
                        break;
                    }
                }
            }

            if (data.hasValueKey("SelectedObligationKey")
                    && data.getValue("SelectedObligationKey") != null) {
                // Obligation ids are compared as strings. The first match's description is stored
                // on the view and copied into the row.
                List billerObligationKey = (List) billerRegionObligationTO.getBillerObligationMap()
                        .get(Long.valueOf(data.getValue("BillerId")));
                Iterator itr = billerObligationKey.iterator();

                while (itr.hasNext()) {
                    BillerObligationTO billerObligationTO = (BillerObligationTO) itr.next();
                    if (data.getValue("SelectedObligationKey").equalsIgnoreCase(
                            (billerObligationTO.getBillerObligationId()).toString())) {
                        setTaxObligation(billerObligationTO.getObligationDesc());
                        data.addValue("TaxObligation", (billerObligationTO.getObligationDesc()));
                        break;
                    }
                }
            }

            if (data.hasValueKey("SelectedCategoryKey") && data.getValue("SelectedCategoryKey") != null) {
                // Category keys are compared as strings. The first match's description is stored
                // on the view and copied into the row.
                List taxCategoryDesc = (List) billerRegionObligationTO.getBillerOblCategoryMap().get(
                        Long.valueOf(data.getValue("BillerId")));
                Iterator itr = taxCategoryDesc.iterator();

                while (itr.hasNext()) {
                    BillerObligationCategoryTO billerObligationCategoryTO = (BillerObligationCategoryTO) itr
                            .next();
                    if (data.getValue("SelectedCategoryKey").equalsIgnoreCase(
                            (billerObligationCategoryTO.getObligationCategoryKey()).toString())) {
                        setTaxCategory(billerObligationCategoryTO.getObligationCategoryDesc());
                        data.addValue("TaxCategory",
                                (billerObligationCategoryTO.getObligationCategoryDesc()));
                        break;
                    }
                }
            }

            if (data.hasValueKey("AdditionalPaymentInfo")
                    && data.getValue("AdditionalPaymentInfo") != null) {
                displayTaxView = Internationalizer.getInstance().retrieveValue("INIView");
                // The detail action fires only when the cell shows the localized View label.
                if (displayTaxView.equalsIgnoreCase(data.getValue("AdditionalPaymentInfo"))) {
                    FlowFactory.getInstance().getFlowController().fireAction("AdditionalPaymentInfo");
                }
            }

        }

        if ("AdditionalPaymentInfo".equals(action)) {
            SBAbstractTable3 paytable = getPayToPnl().getTblPayments().getSBAbstractTable3();
            Data data = paytable.getDataForRow(paytable.convertRowIndexToModel(paytable
                    .getSelectedRow()));

            // A missing or null value sets null, so nothing from a previously selected row is left
            // behind.
            setRegionName(data.hasValueKey("RegionName") && data.getValue("RegionName") != null ? data
                    .getValue("RegionName") : null);
            setTaxCategory(data.hasValueKey("TaxCategory")
                    && data.getValue("TaxCategory") != null ? data.getValue("TaxCategory") : null);
            setTaxObligation(data.hasValueKey("TaxObligation")
                    && data.getValue("TaxObligation") != null ? data.getValue("TaxObligation") : null);

            setSelectedBillerRegion(data.hasValueKey("SelectedRegionName")
                    && data.getValue("SelectedRegionName") != null ? data
                    .getValue("SelectedRegionName") : null);
            // The obligation and category keys are stored in the row as text and parsed to Long
            // here.
            setSelectedBillerObligationKey(data.hasValueKey("SelectedObligationKey")
                    && data.getValue("SelectedObligationKey") != null ? Long.valueOf(data
                    .getValue("SelectedObligationKey")) : null);
            setSelectedBillerObligationCategoryKey(data.hasValueKey("SelectedCategoryKey")
                    && data.getValue("SelectedCategoryKey") != null ? Long.valueOf(data
                    .getValue("SelectedCategoryKey")) : null);
        }

    }

}
