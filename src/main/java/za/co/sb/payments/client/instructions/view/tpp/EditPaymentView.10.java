package za.co.sb.payments.client.instructions.view.tpp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.collections.CollectionUtils;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.common.to.IssueFinder;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.common.to.instruction.BillQueryTO;
import za.co.sb.payments.common.to.instruction.BillsTxnQueryTO;
import za.co.sb.payments.cva.utils.DocumentSightingEnablerUtils;
import za.co.sb.payments.instructionservice.to.BillListTO;
import za.co.sb.payments.instructionservice.to.BillsTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionGroupDetailsTO;
import za.co.sb.payments.instructionservice.to.InstrumentCurrencyGroupTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;

/**
 * Screen for editing an existing payment instruction; it keeps the changed instruction next to the
 * original so differences can be found and resubmission can run.
 */
public class EditPaymentView extends AbstractPaymentView implements ScreenComponent {

	/* The transfer object, which hold all the details related to the Instruction, which is going to be updated. */
	private InstructionCRUDTO updatedInstructionCRUDTO = null;

	/* if its false then we will not perform the submit tranaction again automatically. */
	private boolean performSubmitAgain = false;
    private List<SBMessage> listErrorMessages = null;
    private Map mapTransErrors = null;
    /**
     * Becomes true once the disclaimer has been accepted and stays true for the life of the view.
     */
    private boolean disclaimerValidatorEnable = false;
    private String dealConfirmationStatus = null;
    /**
     * One-shot flag: messages are reset on the next submit or batch notification, then the flag is
     * cleared.
     */
    private boolean msgClearFlag = false;
    /* This Flag is used determine and store whether pay alerts feature is enabled */
    public Boolean payAlertsEnabled = false;

    /* Name of the payment profile that is currently being used. */
    private String paymentTypeName = null;

    private String copyAction;
    /* This Flag is used determine and store whether pay alerts feature is enabled for CPT configuration. */
    public boolean payAlertsEnabledCPT = false;

    /* This Flag is used determine and store whether pay alerts feature is enabled for AdhocBeneficiary. */
    public boolean payAlertsEnabledAdhocBeneficiary = false;
    /* This Flag is used determine and store whether pay alerts feature is enabled for both CPT and instrument. */
    private boolean payAlertCPTAndInstrument = false;
    Boolean blankTransferCurrencyBeneficiary = false;
    private String billerTenderType = null;
    /**
     * Reset to false when errors are shown or the value date change is declined.
     */
    private boolean hideBenCheck;
    private String accountNumOrIban;
    private String instructionReleaseOption;
    
    protected InstructionGroupDetailsTO instructionGroupDetailsTO = null;

    @Override
    public void notifyActionDone(final String actionKey) {
        if ("SubmitPayment".equals(actionKey)) {
            // The disclaimer check runs only for accounts whose bank country is "ZA"; once it has
            // been accepted the flag stays true, so it is not checked again on later actions.
            if ("ZA".equals(getPayFromPnl().getSelectedAccountBankCountryCode()) && !disclaimerValidatorEnable) {

                if (checkSADisclaimer() && !disclaimerValidatorEnable) {
                    disclaimerValidatorEnable = true;
                }
            }

            // A split resubmission needs a pending resubmission, an off-us breach, splitting
            // allowed and the user's choice "S"; if any is missing the flag stays set and nothing
            // is fired.
            if (performSubmitAgain && onlyOffUsBreach) {
                if (isInstructionSplitAllowed && userSelectedToSplitInstruction != null
                        && "S".equals(userSelectedToSplitInstruction)) {
                    // The flag is cleared before the action is fired, so a repeat notification
                    // during the resubmission does not fire it a second time.
                    performSubmitAgain = false;
                    isAutoSubmit = true;
                    FlowFactory.getInstance().getFlowController().fireAction("SubmitPayment");
                }
            }
            if (msgClearFlag) {
                resetMessage();
                msgClearFlag = false;
            }
        } else if ("AddToBatch".equals(actionKey)) {
            if ("ZA".equals(getPayFromPnl().getSelectedAccountBankCountryCode()) && !disclaimerValidatorEnable) {

                if (checkSADisclaimer() && !disclaimerValidatorEnable) {
                    disclaimerValidatorEnable = true;
                }
            }
            // Unlike SubmitPayment, adding to a batch resubmits on the pending flag alone.
            if (performSubmitAgain) {
                performSubmitAgain = false;
                isAutoSubmit = true;
                FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
            }
            if (msgClearFlag) {
                resetMessage();
                msgClearFlag = false;
            }
        }
    }

    /* Shows the issues in UI. */
    public boolean showIssues() {
        // A pending resubmission hides all issues, so the user sees no errors between the first
        // and the automatic second submission.
        if (performSubmitAgain) {
            return false;
        } else if (IssueFinder.hasIssue("ValidationErrorCMPAY", "26", issueValidator)) {
            return false;
        }
         else if (IssueFinder.hasIssue("ValidationErrorCMPAY", "33", issueValidator)) {
            return false;
        } else if ((listErrorMessages != null && listErrorMessages.size() > 0) || (mapTransErrors != null && mapTransErrors.size() > 0)) {
            setErrorMessages();
            hideBenCheck = false;
            return false;
        }
        return true;
    }

    public boolean abortBackEvent() {

        resetMessage();
        SBMessage warningMessage = new SBMessage(2, "gWRNcancel");

        // FX-based instructions swap the default cancel warning for one worked out from the
        // refreshed FX response.
        if (fxWarningMessageEvaluator.validateFxBasedInstruction(fxResponseHolder)) {

            fxResponseHolder = getCurrencyDetailsPnl().getCurrencyDetailsRealTime().validateInstructionLevelFXCompenent(fxResponseHolder);
            warningMessage = fxWarningMessageEvaluator.evaluateFXWarningMessgaeType(fxResponseHolder, getCurrentInstrument()
                    .getGmContactdetails(), "CANCEL");
        }
        final String[] options = {"INIyes", "INIno"};

        final int returnValue =
                SBI18NDisplayDialog.showI18NOptionsDialog(warningMessage, "INIwarning", 0, 2,
                        options);

        // Option 0 is "INIyes": listeners and FX responses are cleared, bill PRN values go back to
        // their original contents, and false lets the back navigation go ahead. Any other result
        // keeps the user on the screen.
        if (returnValue == 0) {
            removeAllListeners();
            fxResponseHolder.clear();
            this.getBillPRNValuesAdded().clear();
            this.getBillPRNValuesAdded().addAll(this.getBillPRNValuesOriginal());
            return false;
        } else {
            return true;
        }
    }

    private void setErrorMessages() {
        if (mapTransErrors.size() > 0) {
            // A single summary message is added when there are transaction-level errors, on top of
            // the messages already listed.
            listErrorMessages.add(new SBMessage(0, "ERRTransactionErrors"));
        }
        setMessages(listErrorMessages);
    }

    public Long getMaxNoOfTransactions() {
        final InstrumentTO instrument = getCurrentInstrument();
        if (instrument != null) {
            return instrument.getMaxCreditTransactionsAllowed();
        }
        // Without an instrument, at most one credit transaction is allowed.
        return 1L;
    }

    /* This method will set the CDI beneficiary counter by itreating through the creditTransactions */
    private void prepareCdiBeneficiaryCounter(final List<TransactionCRUDTO> creditTransactions) {
        // Counts are added to the panel's current counter, which is not reset here; blank or
        // whitespace-only CDI numbers are not counted.
        for (TransactionCRUDTO transactionCRUDTO : creditTransactions) {

            if (transactionCRUDTO.getCdiNumber() != null && !transactionCRUDTO.getCdiNumber().trim().equals("")) {
                int counter = getPayToPnl().getCdiBeneficiaryCounter();
                counter++;
                getPayToPnl().setCdiBeneficiaryCounter(counter);
            }
            // Bills are flagged when a transaction has a bill object or a counterparty type of
            // "Bills" in any case; the flag is never cleared here.
            if (transactionCRUDTO != null
                    && (transactionCRUDTO.getBillsTO() != null || (transactionCRUDTO.getCounterPartyType() != null && transactionCRUDTO
                            .getCounterPartyType().equalsIgnoreCase("Bills")))) {
                isBillsSelected = true;
            }
        }
    }

    /* set Action for editing */
    @Override
    public void setAction(final String action) {
        super.action = action;
    }

    public String getAction() {
        return super.action;
    }

    private boolean compareInstructionDataForSubmissionMechanismStatus(final InstructionCRUDTO updatedInstructionCRUDTO,
            final InstructionCRUDTO originalInstruction) {
        // Only the first debit transaction of each instruction is compared.
        if (originalInstruction.getDebitTransactions().size() > 0 && updatedInstructionCRUDTO.getDebitTransactions().size() > 0) {
            final TransactionCRUDTO origDebitTransaction = originalInstruction.getDebitTransactions().get(0);
            final TransactionCRUDTO updatedDebitTransaction = updatedInstructionCRUDTO.getDebitTransactions().get(0);

            // A field counts as changed only when the original value is non-null; an original null
            // with an updated value is treated as unchanged. Text fields ignore case, while the
            // execution date must match exactly.
            if ((origDebitTransaction.getChargesPaidBy() != null)
                    && (!(origDebitTransaction.getChargesPaidBy().equalsIgnoreCase(updatedDebitTransaction.getChargesPaidBy())))) {
                return true;
            } else if ((origDebitTransaction.getAccountNumber() != null)
                    && (!(origDebitTransaction.getAccountNumber().equalsIgnoreCase(updatedDebitTransaction.getAccountNumber())))) {
                return true;
            } else if ((origDebitTransaction.getAccountCurrency() != null)
                    && (!(origDebitTransaction.getAccountCurrency().equalsIgnoreCase(updatedDebitTransaction.getAccountCurrency())))) {
                return true;
            } else if ((origDebitTransaction.getCurrency() != null)
                    && (!(origDebitTransaction.getCurrency().equalsIgnoreCase(updatedDebitTransaction.getCurrency())))) {
                return true;
            } else if ((origDebitTransaction.getDescription() != null)
                    && (!(origDebitTransaction.getDescription().equalsIgnoreCase(updatedDebitTransaction.getDescription())))) {
                return true;
            }
        }

        // Adding or removing a credit transaction counts as a change even when the remaining
        // fields match.
        if (originalInstruction.getCreditTransactions().size() != updatedInstructionCRUDTO.getCreditTransactions().size()) {
            return true;
        }
        if ((originalInstruction.getServiceLevel() != null)
                && (!(originalInstruction.getServiceLevel().equalsIgnoreCase(updatedInstructionCRUDTO.getServiceLevel())))) {
            return true;
        }
        if ((originalInstruction.getExecutionDate() != null)
                && (!(originalInstruction.getExecutionDate().equals(updatedInstructionCRUDTO.getExecutionDate())))) {
            return true;
        }
        return false;
    }

    /**
     * @return the dealConfirmationStatus
     */
    public String getDealConfirmationStatus() {
        return dealConfirmationStatus;
    }

    /**
     * @param dealConfirmationStatus
     *            the dealConfirmationStatus to set
     */
    public void setDealConfirmationStatus(final String dealConfirmationStatus) {
        this.dealConfirmationStatus = dealConfirmationStatus;
    }

    public void setPaymentProfileName(final String aPaymentProfileName) {
        paymentTypeName = aPaymentProfileName;
    }

    @Override
    public String getPaymentProfileName() {
        return paymentTypeName;
    }

    public boolean isPayAlertsEnabled() {
        return payAlertsEnabled;
    }

    public void setPayAlertsEnabled(final Boolean payAlertsEnabled) {
        this.payAlertsEnabled = payAlertsEnabled;
    }

    /* To get if CPT level pay Alert is enabled or NOT */
    public boolean isPayAlertsEnabledCPT() {
        return payAlertsEnabledCPT;
    }

    @Override
    public void setPayAlertsEnabledCPT(final boolean payAlertsEnabledCPT) {
        this.payAlertsEnabledCPT = payAlertsEnabledCPT;
    }

    /* To get if pay Alert is enabled or NOT for Adhoc Beneficiary */
    public boolean isPayAlertsEnabledAdhocBeneficiary() {
        return payAlertsEnabledAdhocBeneficiary;
    }

    /*
     * To set whether Pay Alert is enabled or not for Adhoc Beneficiary.
     */
    public void setPayAlertsEnabledAdhocBeneficiary(final boolean payAlertsEnabledAdhocBeneficiary) {
        this.payAlertsEnabledAdhocBeneficiary = payAlertsEnabledAdhocBeneficiary;
    }

    /* Boolen Flag Set if pay Alert is enabled or not for both CPT and instrument. */
    public boolean isPayAlertCPTAndInstrument() {
        return payAlertCPTAndInstrument;
    }

    public void setPayAlertCPTAndInstrument(final boolean payAlertCPTAndInstrument) {
        this.payAlertCPTAndInstrument = payAlertCPTAndInstrument;
    }

    public String getCopyAction() {
        return copyAction;
    }

    public void setCopyAction(final String copyAction) {
        this.copyAction = copyAction;
    }

    /**
     * 
     * This method checks whether the selected transfer currency is still
     * offered by the current instrument and blanks out the transfer currency
     * and beneficiaries if it is not.
     */
    public void checkforTransferCurrencyOnInstrument() {
        Boolean transferCurrencyRemovedFromInstrument = true;
        final InstrumentTO instrumentTO = getCurrentInstrument();
        setTransferCurrency();
        String[] transferCurrencyArray;
        // The selected currency is compared with equals, so it must be non-null whenever the
        // instrument has more than one currency group.
        final String selectedTransferCurrency = getTransferCurrency();

        if (instrumentTO == null) {
            blankTransferCurrencyAndBeneficiary();
        } else if (instrumentTO.getInstrumentTransactionTypeTOs().get(0).getInstrumentCurrencyGroupTOs() != null
                && instrumentTO.getInstrumentTransactionTypeTOs().get(0).getInstrumentCurrencyGroupTOs().size() > 1) {
            // Check if selected transfer currency is present in any of the
            // Instrument group if more than 1 Instrument group found
            for (InstrumentCurrencyGroupTO transferCurrencyGroupTO : instrumentTO.getInstrumentTransactionTypeTOs().get(0)
                    .getInstrumentCurrencyGroupTOs()) {
                transferCurrencyArray = transferCurrencyGroupTO.getTransferCurrenciesArray();
                for (String transferCurrency : transferCurrencyArray) {
                    if (selectedTransferCurrency.equals(transferCurrency)) {
                        transferCurrencyRemovedFromInstrument = false;
                        break;
                    }
                }
                if (!transferCurrencyRemovedFromInstrument) {
                    break;
                }
            }
            // If selected currency is not present in any Instrument Group, then
            // blank out all transfer currencies
            if (transferCurrencyRemovedFromInstrument) {
                // The currency appears in no group, so the table, currency and debit amount are
                // cleared and the method stops.
                blankTransferCurrencyAndBeneficiary();
                return;
            } else {
                // Otherwise check the Instrument Groups again and blank out
                // if the selected transfer currency is missing.
                labelCheck:
                    if (instrumentTO.getInstrumentTransactionTypeTOs().get(0).getInstrumentCurrencyGroupTOs() != null
                    && instrumentTO.getInstrumentTransactionTypeTOs().get(0).getInstrumentCurrencyGroupTOs().size() > 1) {
                    for (InstrumentCurrencyGroupTO transferCurrencyGroupTO : instrumentTO.getInstrumentTransactionTypeTOs().get(0)
                            .getInstrumentCurrencyGroupTOs()) {
                        transferCurrencyArray = transferCurrencyGroupTO.getTransferCurrenciesArray();
                        for (String transferCurrency : transferCurrencyArray) {
                            if (selectedTransferCurrency.equals(transferCurrency)) {
                                transferCurrencyRemovedFromInstrument = false;
                                break;
                            }
                        }
                        if (!transferCurrencyRemovedFromInstrument) {
                            break;
                        }
                    }
                    if (transferCurrencyRemovedFromInstrument) {
                        blankTransferCurrencyAndBeneficiary();
                    }
                    break labelCheck;
                } else {
                    transferCurrencyArray =
                            instrumentTO.getInstrumentTransactionTypeTOs().get(0).getInstrumentCurrencyGroupTOs().get(0)
                            .getTransferCurrenciesArray();
                    for (String transferCurrency : transferCurrencyArray) {
                        if (selectedTransferCurrency.equals(transferCurrency)) {
                            transferCurrencyRemovedFromInstrument = false;
                        }
                    }
                    if (transferCurrencyRemovedFromInstrument) {
                        blankTransferCurrencyAndBeneficiary();
                    }
                    break labelCheck;
                }

            }
        }
    }

    /*
     * This method will set the transfer currencies and beneficiaries when the
     * selected trasfer currency is not valid.
     */
    public void blankTransferCurrencyAndBeneficiary() {
        getPayToPnl().getTblPayments().getSBAbstractTable3().removeAllRows();
        getPayFromPnl().getTransferCurrencyCmbox().setSelectedItem(null);
        getPayFromPnl().setPreviousSelectedTransferCurrency();
        enableAdHocBeneficiary(true);
        getPayToPnl().enableSelectBeneficiary(true);
        getPayToPnl().enableUploadTnx(false);
        getPayFromPnl().getDebitAmountTxt().setText("");
        // This flag is set here and never reset in this class.
        blankTransferCurrencyBeneficiary = true;
    }

    private void populateFundingOptionsByDefault() {
        final String creditFacility = Internationalizer.getInstance().retrieveValue("PAY_INIcreditFacility");

        // Funding options depend on the selected account, transfer currency, service level and
        // beneficiary country, so they must be filled after all four are set.
        final SortedSet<String> fundingOptions =
                instrumentResolver.getFundingOptions(getPayFromPnl().getSelectedAccountId(), getPayFromPnl()
                        .getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(), getPayToPnl()
                        .getSelectedBeneficiaryCountryCode());

        getDetailsPnl().populateFundingOptions(fundingOptions, originalInstruction.getFundingOptions());

        // Without the credit facility FAP, the option is removed by its translated label, so the
        // label must match the text in the combo; the combo is disabled only in this case.
        if (!hasCreditFacilityFAP()) {
            getDetailsPnl().getFundingOptionCmbox().removeItem(creditFacility);
            getDetailsPnl().getFundingOptionCmbox().setEnabled(false);

        }
    }

    /**
     * This method is used to set error messages when a bill is updated
     */
    private void setErrorMessagesForBills() {
        setMessages(listErrorMessages);
    }

    /**
     * This method is used to retrieve billkeys
     * 
     * @param originalInstruction
     * @return the bill keys matching the credit transactions of the instruction
     */
    private List<Long> getBillKey(final InstructionCRUDTO originalInstruction) {

        final Set<Long> instructionKeySet = new TreeSet<Long>();
        BillQueryTO billQueryTO = new BillQueryTO();
        BillListTO billListTO = new BillListTO();

        List<BillsTxnQueryTO> tempList = new ArrayList<BillsTxnQueryTO>();
        BillsTxnQueryTO billsTxnQueryTO = null;
        List<Long> billKeyList = new ArrayList<Long>();

        // Instruction keys are collected in a set, so each distinct key is queried once even when
        // many credit transactions share it; transactions without a key are skipped.
        for (TransactionCRUDTO transactionCRUDTO : originalInstruction.getCreditTransactions()) {

            if (transactionCRUDTO.getInstructionKey() != null) {
                if (instructionKeySet.add(transactionCRUDTO.getInstructionKey())) {
                    billsTxnQueryTO = new BillsTxnQueryTO();
                    billsTxnQueryTO.setInstructionKey(transactionCRUDTO.getInstructionKey());
                    tempList.add(billsTxnQueryTO);
                }
                billQueryTO.setBillTxnList(tempList);
            }
        }

        // If no credit transaction has an instruction key, no fetch is made and an empty list is
        // returned.
        if (billQueryTO != null && billQueryTO.getBillTxnList() != null && !billQueryTO.getBillTxnList().isEmpty()) {

            billListTO =
                    (BillListTO) DozerMapper.map(FlowFactory.getInstance().getFlowController()
                            .getTO("fetchBillsForInstruction",
                            (TransferObject) DozerMapper.map(billQueryTO, za.co.sb.payments.bills.to.BillQueryTO.class)),
                            BillListTO.class);
        }

        if (billListTO != null && billListTO.getBillsList() != null && !billListTO.getBillsList().isEmpty()) {
            // Each credit transaction adds the first bill matching both its instruction key and
            // transaction id. Transactions with no match add nothing, so the result can be shorter
            // than the credit list and its positions need not line up with it.
            for (TransactionCRUDTO transactionCRUDTO : originalInstruction.getCreditTransactions()) {

                for (BillsTO temp : billListTO.getBillsList()) {

                    if (temp.getInstructionKey().equals(transactionCRUDTO.getInstructionKey())
                            && temp.getTransactionId().equals(transactionCRUDTO.getTransactionId())) {
                        billKeyList.add(temp.getBillKey());
                        break;
                    }
                }
            }

        }
        return billKeyList;
    }

    /**
     * @return the billerTenderType
     */
    public String getBillerTenderType() {
        return billerTenderType;
    }

    /**
     * @param billerTenderType
     *            the billerTenderType to set
     */
    public void setBillerTenderType(final String billerTenderType) {
        this.billerTenderType = billerTenderType;
    }

    private boolean disclaimerValidator() {
        final String[] buttonOptions = {"INIaccept", "INIcancel"};

        // The glasspane is lowered so the dialog can take input; unlike the date popup, it is not
        // raised again here.
        FlowFactory.getInstance().getFlowController().deactivateGlasspane();

        final int returnValue =
                SBI18NDisplayDialog.showI18NOptionsDialog("PAY_INIconfirmationOfDeclarationMessage", "PAY_INIconfirmationOfDeclaration",
                        0, -1, buttonOptions);

        // Accepting sets the disclaimer flag, and nothing in this class clears it again.
        if (returnValue == 0) {
            disclaimerValidatorEnable = true;
            return true;

        } else {
            return false;
        }
    }

    public String getInstructionReleaseOption() {
        return instructionReleaseOption;
    }

    public void setInstructionReleaseOption(String instructionReleaseOption) {
        this.instructionReleaseOption = instructionReleaseOption;
    }



    public void setInstructionGroupDetailsTO(InstructionGroupDetailsTO instructionGroupDetailsTO) {
        this.instructionGroupDetailsTO = instructionGroupDetailsTO;
    }



    public String getCustomerBatchReference() {
        // setInstructionGroupDetailsTO must have been called first.
        return instructionGroupDetailsTO.getCustomerBatchReference();
    }

    /**
     * This method shows the popup asking the user to accept the changed
     * value date and, if accepted, prepares the instruction to be submitted
     * again.
     */
    private void showAdjustPopUp() {
        final String ordAccCurrency = getPayFromPnl().getSelectedAccountBaseCurrency();
        final String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
        // The execution date is held as epoch milliseconds and is shown as a short date in the
        // server time zone, the same zone the user sees in the confirmation message.
        final String valueDateString =
                DateConverter2.renderDateAsString(new Date(updatedInstructionCRUDTO.getExecutionDate().longValue()), SBDateFormats.SHORT,
                        SBDateFormats.NONE, SBTimeZones.SERVER);
        final String[] options = {"INIsubmit", "INIcancel"};
        final String oldDate = getDetailsPnl().getValueDateTxt().getTxtDate().getText();

        // The old date comes first and the new date second, which is the order the message key's
        // parameters are filled.
        final String[] params = {oldDate, valueDateString};
        final SBMessage message = new SBMessage(2, "WRNvalueDateChangedMsg", params);

        // The glasspane is lowered only while the dialog is open and raised again straight after,
        // whatever the answer.
        FlowFactory.getInstance().getFlowController().deactivateGlasspane();
        final int returnValue =
                SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", 0, 2, options);
        FlowFactory.getInstance().getFlowController().activateGlasspane();

        if (returnValue == 0 && getFutureDateValidatorHelper().validateCurrencyMatch(ordAccCurrency, transferCurrency)) {
            getDetailsPnl().getValueDateTxt().getTxtDate().setText(valueDateString);
            // The new date is written into the field before prepareCRUDTO so the rebuilt
            // instruction carries it; performSubmitAgain then lets notifyActionDone fire the
            // action again without user input.
            prepareCRUDTO();
            performSubmitAgain = true;
            canProceed = true;
        } else {
            hideBenCheck = false;
        }
    }

    public String getAccountNumOrIban() {
        return accountNumOrIban;
    }

    public void setAccountNumOrIban(String accountNumOrIban) {
        this.accountNumOrIban = accountNumOrIban;
    }
    
    @Override
    public void setDefaultAccountNumber() {
    	//do nothing for edit payment
    }

	/**
     * The method checks the Credit transactions of the updated instruction
     * for bills.
     * 
     * @return false if any credit transaction holds a bill, otherwise true
     */
    public boolean checkIfBillPresent() {
        // A missing instruction or an empty credit list also returns true.
        if (Objects.nonNull(updatedInstructionCRUDTO) && CollectionUtils.isNotEmpty(updatedInstructionCRUDTO.getCreditTransactions())) {
            for (final TransactionCRUDTO transactionCRUDTO : updatedInstructionCRUDTO.getCreditTransactions()) {
                if (Objects.nonNull(transactionCRUDTO.getBillsTO())) {
                    return false;
                }
            }
        }
        return true;
    }
    

    private void enableDocumentUploadForEdit(final SBAbstractTable3 tbl) {

        if (originalInstruction != null && checkIfDocRequired()) {
            // Credit transaction i is matched to table row i, so the table rows must be in the
            // same order as the original credit transactions; the hyperlink step converts the row
            // index to the model index.
            for (int i = 0; i < originalInstruction.getCreditTransactions().size(); i++) {
                final TransactionCRUDTO tranCRUDTO = originalInstruction.getCreditTransactions().get(i);
                if (tranCRUDTO.getDocSightFundsTransferDocumentList() != null) {
                    String uniqueRowidentifier = tbl.getTableModel().getDataForRow(i).getValueMap().get("UniqueColumnID").toString();
                    updatedDocSightUploadDetails.put(uniqueRowidentifier, tranCRUDTO.getDocSightFundsTransferDocumentList());
                    // The column is shown the first time a transaction with documents is found and
                    // left visible after that.
                    if (!tbl.isColumnVisible("SupportingDocument")) {
                        tbl.showColumn("SupportingDocument");
                    }
                    DocumentSightingEnablerUtils.docSightingColumnHyperLinkIdentifier(updatedDocSightUploadDetails, tbl,
                            tbl.convertRowIndexToModel(i), uniqueRowidentifier);
                }

            }

        } else {
            // Without an original instruction, or when documents are not required, the column is
            // hidden.
            if (tbl.isColumnVisible("SupportingDocument")) {
                tbl.hideColumn("SupportingDocument");
            }
        }
    }
}
