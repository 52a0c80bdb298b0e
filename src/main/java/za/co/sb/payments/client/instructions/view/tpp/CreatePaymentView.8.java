package za.co.sb.payments.client.instructions.view.tpp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.JOptionPane;

import org.apache.commons.collections.CollectionUtils;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.common.to.IssueFinder;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.common.to.CheckCDITO;
import za.co.sb.payments.instructionservice.to.BillsTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionGroupCRUDTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;

/**
 * Payment-creation screen: submit-flow handling, warning and option dialogs,
 * error-message assembly, and accessors for payment profile, bills and related state.
 */
public class CreatePaymentView extends AbstractPaymentView implements ScreenComponent {

	private String paymentTypeName = null;
	InstructionCRUDTO createdInstructionCRUDTO = null;
	private boolean performSubmitAgain = false;
	private boolean disclaimerValidatorEnable = false;
	private List<SBMessage> listErrorMessages = null;
	private Map mapTransErrors = null;

	private InstructionGroupCRUDTO instructionGroupCRUDTO;

	private String dealConfirmationStatus = null;

	private boolean msgClearFlag = false;

	public boolean payAlertsEnabled;
	public boolean payAlertsEnabledAdhocBeneficiary;
	private BillsTO billsTO;
	private boolean fromBills;
	private String billerTenderType = null;

	private boolean hideBenCheck;
	private boolean commissionTaxWarning;

	private String instructionReleaseOption;
	private String accountNumOrIban;

	/**
	 * Returns the first non-null non-CMA participant action among the given transaction types.
	 *
	 * @param instrumentTransactionTypeTO transaction types keyed by id
	 * @return the non-CMA participant action, or null if none is set
	 */
	private Long getTheValueOfNonCMAParticipantAction(Map<Long, InstrumentTransactionTypeTO> instrumentTransactionTypeTO) {
		// Returns the first non-null value in the map's iteration order, so with several differing
		// values the result depends on that order. An empty map gives null.
		for (Map.Entry<Long, InstrumentTransactionTypeTO> entry : instrumentTransactionTypeTO.entrySet()) {
			if (entry.getValue().getNonCMAParticipantAction() != null)
				return entry.getValue().getNonCMAParticipantAction();
		}
		return null;
	}

	@Override
	public void notifyActionDone(String actionKey) {

		if ("SubmitPayment".equals(actionKey)) {

			if ("ZA".equals(getPayFromPnl().getSelectedAccountBankCountryCode())) {
				// Short-circuit order means checkSADisclaimer is not called once
				// disclaimerValidatorEnable is already true.
				if ((!disclaimerValidatorEnable) && (checkSADisclaimer())) {
					disclaimerValidatorEnable = true;
				}
			}

			// performSubmitAgain is cleared before AddToBatch fires, so the block below does not
			// also fire SubmitPayment for the same notification.
			if (performSubmitAgain && onlyOffUsBreach && isInstructionSplitAllowed && "S".equals(userSelectedToSplitInstruction)) {
				performSubmitAgain = false;
				isAutoSubmit = true;

				FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
			}
			// Set by showAdjustPopUp after the user accepts the new value date. It is cleared
			// before firing, so the resubmitted action's own notification does not fire again
			// unless the flag is set again.
			if (performSubmitAgain) {
				performSubmitAgain = false;
				FlowFactory.getInstance().getFlowController().fireAction("SubmitPayment");
			}
			if (msgClearFlag) {
				resetMessage();
				msgClearFlag = false;
			}
		} else if ("AddToBatch".equals(actionKey)) {
			if ("ZA".equals(getPayFromPnl().getSelectedAccountBankCountryCode())) {
				if ((!disclaimerValidatorEnable) && (checkSADisclaimer())) {
					disclaimerValidatorEnable = true;
				}
			}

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

	private void showAdjustPopUp() {

		final String ordAccCurrency = getPayFromPnl().getSelectedAccountBaseCurrency();
		final String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
		// The execution date is read as epoch milliseconds and shown in the server time zone as a
		// short date with no time part.
		String valueDateString = DateConverter2.renderDateAsString(new Date(createdInstructionCRUDTO.getExecutionDate()), SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER);
		int returnValue;

		String[] options = { "INIsubmit", "INIcancel" };
		String oldDate = getDetailsPnl().getValueDateTxt().getTxtDate().getText();
		String[] params = { oldDate, valueDateString };
		SBMessage message = new SBMessage(2, "WRNvalueDateChangedMsg", params);
		// The glasspane is switched off around the modal dialog and switched back on once the user
		// answers.
		FlowFactory.getInstance().getFlowController().deactivateGlasspane();
		returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, options);
		FlowFactory.getInstance().getFlowController().activateGlasspane();
		// Index 0 is "INIsubmit". Accepting applies the new date only when the currencies match;
		// otherwise it is handled like a cancel, clearing both warning flags.
		if (returnValue == 0 && getFutureDateValidatorHelper().validateCurrencyMatch(ordAccCurrency, transferCurrency)) {
			getDetailsPnl().getValueDateTxt().getTxtDate().setText(valueDateString);

			// Rebuilds the instruction after the new date is written to the field, then flags
			// notifyActionDone to resubmit.
			prepareCRUDTO();
			performSubmitAgain = true;
			canProceed = true;
		} else {
			hideBenCheck = false;
			commissionTaxWarning = false;
		}

	}

	public boolean showIssues() {
		// Nothing is shown while a resubmit is pending. True is returned only when no resubmit,
		// listed issue or error message is present.
		if (performSubmitAgain) {
			return false;
		}
		if (IssueFinder.hasIssue("ValidationErrorCMPAY", "26", issueValidator)) {
			return false;
		}
		if (IssueFinder.hasIssue("ValidationErrorCMPAY", "33", issueValidator)) {
			return false;
		}
		// Transaction errors add one summary message to the list before display, and both warning
		// flags are reset.
		if ((listErrorMessages != null && !listErrorMessages.isEmpty()) || (mapTransErrors != null && !mapTransErrors.isEmpty())) {
			setErrorMessages();
			hideBenCheck = false;
			commissionTaxWarning = false;
			return false;
		}
		return true;
	}

	public boolean abortCancelEvent() {
		String[] options = { "INIyes", "INIno" };
		int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("gWRNcancel", "INIwarning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, options);
		// Option 0 is "INIyes": confirming returns false so the cancel goes ahead; any other
		// return value aborts it.
		if (returnValue == 0) {
			return false;
		} else {
			return true;
		}
	}

	public boolean abortBackEvent() {
		resetMessage();
		SBMessage warningMessage = new SBMessage(2, "gWRNcancel");
		// For FX-based instructions the FX holder is refreshed and the generic warning is replaced
		// by one evaluated for "CANCEL".
		if(fxWarningMessageEvaluator.validateFxBasedInstruction(fxResponseHolder)) {
			fxResponseHolder = getCurrencyDetailsPnl().getCurrencyDetailsRealTime().validateInstructionLevelFXCompenent(fxResponseHolder);
        	warningMessage = fxWarningMessageEvaluator.evaluateFXWarningMessgaeType(fxResponseHolder, getCurrentInstrument().getGmContactdetails(), "CANCEL");
        }
		String[] options = { "INIyes", "INIno" };
		int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(warningMessage, "INIwarning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, options);
		if (returnValue == 0) {
			removeAllListeners();
			fxResponseHolder.clear();
			// On confirm, every PRN value also held in the cancel list is removed from the added
			// list.
			getBillPRNValuesAdded().removeAll(getBillPRNValuesCancel());
			return false;
		} else {
			return true;
		}
	}

	private void setErrorMessages() {
		if (mapTransErrors != null && !mapTransErrors.isEmpty()) {
			if (listErrorMessages == null) {
				listErrorMessages = new ArrayList<SBMessage>();
			}
			listErrorMessages.add(new SBMessage(0, "ERRTransactionErrors"));
		}
		setMessages(listErrorMessages);
	}

	private void populateFundingOptionsByDefault() {
		final String availableFunds = Internationalizer.getInstance().retrieveValue("PAY_INIavailableFunds");
		final String creditFacility = Internationalizer.getInstance().retrieveValue("PAY_INIcreditFacility");
		getDetailsPnl().populateFundingOptions(getFundingOptions(), availableFunds);

		// remove the credit facility option as user has no credit facility
		if (!hasCreditFacilityFAP()) {
			getDetailsPnl().getFundingOptionCmbox().removeItem(creditFacility);
			getDetailsPnl().getFundingOptionCmbox().setEnabled(false);
		}
	}

	public Long getSelectedAccountId() {
		return getPayFromPnl().getSelectedAccountId();
	}

	public String getSelectedTransferCurrency() {
		return getPayFromPnl().getSelectedTransferCurrency();
	}

	public String getSelectedServiceLevel() {
		return getDetailsPnl().getSelectedServiceLevel();
	}

	public void setPaymentProfileName(String aPaymentProfileName) {
		paymentTypeName = aPaymentProfileName;
	}

	@Override
	public String getPaymentProfileName() {
		return paymentTypeName;

	}

	public InstructionGroupCRUDTO getInstructionGroupCRUDTO() {
		return instructionGroupCRUDTO;
	}

	public void setInstructionGroupCRUDTO(InstructionGroupCRUDTO instructionGroupCRUDTO) {
		this.instructionGroupCRUDTO = instructionGroupCRUDTO;
	}

	@Override
	public void setAction(String action){
		super.action = action;
	}

	public String getDealConfirmationStatus() {
		return dealConfirmationStatus;
	}

	public void setDealConfirmationStatus(String dealConfirmationStatus) {
		this.dealConfirmationStatus = dealConfirmationStatus;
	}

	public boolean isPayAlertsEnabled() {
		return payAlertsEnabled;
	}

	public void setPayAlertsEnabled(boolean payAlertsEnabled) {
		this.payAlertsEnabled = payAlertsEnabled;
	}

	public boolean isPayAlertsEnabledAdhocBeneficiary() {
		return payAlertsEnabledAdhocBeneficiary;
	}

	public void setPayAlertsEnabledAdhocBeneficiary(boolean payAlertsEnabledAdhocBeneficiary) {
		this.payAlertsEnabledAdhocBeneficiary = payAlertsEnabledAdhocBeneficiary;
	}

	@Override
	public BillsTO getBillsTO() {
		return billsTO;
	}

	@Override
	public void setBillsTO(za.co.sb.payments.bills.to.BillsTO billsTO) {
		// The argument is mapped by Dozer into the instruction-service BillsTO type, so the getter
		// returns the mapped object, not the one passed in.
		this.billsTO = (BillsTO) DozerMapper.map(billsTO, BillsTO.class);
	}

	@Override
	public boolean isFromBills() {
		return fromBills;
	}

	/**
	 * @param fromBills
	 * Sets the fromBills
	 */
	@Override
	public void setFromBills(boolean fromBills) {
		this.fromBills = fromBills;
	}

	private void setErrorMessagesForBills() {

		setMessages(listErrorMessages);
	}

	public String getBillerTenderType() {
		return billerTenderType;
	}

	public void setBillerTenderType(String billerTenderType) {
		this.billerTenderType = billerTenderType;
	}

	private boolean disclaimerValidator() {
		String[] buttonOptions = { "INIaccept", "INIcancel" };
		int returnValue;
		FlowFactory.getInstance().getFlowController().deactivateGlasspane();
		returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_INIconfirmationOfDeclarationMessage", "PAY_INIconfirmationOfDeclaration", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, buttonOptions);
		// Only accepting sets disclaimerValidatorEnable; declining leaves it unchanged.
		if (returnValue == JOptionPane.YES_OPTION) {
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

	public String getAccountNumOrIban() {
		return accountNumOrIban;
	}

	public void setAccountNumOrIban(String accountNumOrIban) {
		this.accountNumOrIban = accountNumOrIban;
	}

	/**
	 * False as soon as any credit transaction carries a bill. True when there is no created
	 * instruction, no credit transactions, or none with a bill.
	 */
	public boolean checkIfBillPresent() {
		if (Objects.nonNull(createdInstructionCRUDTO) && CollectionUtils.isNotEmpty(createdInstructionCRUDTO.getCreditTransactions())) {
			for (TransactionCRUDTO transactionCRUDTO : createdInstructionCRUDTO.getCreditTransactions()) {
				if (Objects.nonNull(transactionCRUDTO.getBillsTO())) {
					return false;
				}
			}
		}
		return true;
	}
	private void validateDocumentUploadOnSubmit(ArrayList<SBMessage> errorMessages) {
		
		SBMessage uploadError = null;
		int rowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getRowCount();
		SBTableModel3 model = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
		SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
		// With the column hidden no row is checked. Otherwise at most one mandatory-upload error
		// is added, however many rows still show "Upload".
		if(table.isColumnVisible("SupportingDocument")){
			for (int i = 0; i < rowCount; i++) {
				Object docUpload = model.getAbsoluteValueAt(i,"SupportingDocument");
				if("Upload".equals(docUpload) && uploadError==null){
					uploadError = new SBMessage(0, "ERRGenericDocUploadMandatory");
				}
			}
		}
		if(uploadError != null) errorMessages.add(uploadError);
	}

	private boolean validateCdiAllowed(String action, List<CheckCDITO> transactionTypeList, boolean cdiIdentifiactionFlag) {
		List<Boolean> cdiAllowedList = null;
		// The CDI check runs only when the flag is on and there is at least one transaction type;
		// otherwise this goes straight to doSubmit.
		if (isCdiAllowedForNamibiaValueDatedPayment && transactionTypeList != null && !transactionTypeList.isEmpty()) {
			String selectedServiceLvl = getDetailsPnl().getSelectedServiceLevel();
			String transferCcy = getPayFromPnl().getSelectedTransferCurrency();
			Long payFrmSelectedAccountId = getPayFromPnl().getSelectedAccountId();
			String accountBIC = getPayFromPnl().getSelectedAccountBankCode();
			cdiAllowedList = getInstrumentResolverThirdParty().checkCdi(payFrmSelectedAccountId, transferCcy, selectedServiceLvl, transactionTypeList);
			// Submission is blocked only when the identification flag is set, at least one CDI
			// result is false and the account bank code matches, ignoring case. Earlier error
			// messages are replaced, not appended to, and doSubmit is skipped.
			if (cdiIdentifiactionFlag && cdiAllowedList != null && cdiAllowedList.contains(false) && "SBNMNANX".equalsIgnoreCase(accountBIC)) {
				listErrorMessages = new ArrayList<SBMessage>();
				listErrorMessages.add(new SBMessage(0, "ERRcdiNotAllowed"));
				setErrorMessagesForBills();
				return false;
			}
		}
		return doSubmit(action);
	}
}
