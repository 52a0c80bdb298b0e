package za.co.sb.payments.client.instructions.view.tpp;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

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
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.client.bulkupload.issuemapper.IssueMapper;
import za.co.sb.payments.cva.utils.GenerateTokenUtil;
import za.co.sb.payments.fxservice.to.FXResponseTO;
import za.co.sb.payments.instructionservice.to.BankingServiceAttributeListTO;
import za.co.sb.payments.instructionservice.to.BankingServiceAttributeTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionGroupCRUDTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.instructionservice.to.LimitBreachTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;

public class CreatePaymentView extends AbstractPaymentView implements ScreenComponent {

	private String token;
	private BankingServiceAttributeListTO bankingServiceAttributeListTO;
	private LimitBreachTO limitBreachTO;
	InstructionCRUDTO createdInstructionCRUDTO = null;
	private boolean performSubmitAgain = false;
	private List<SBMessage> listErrorMessages = null;
	private Map mapTransErrors = null;
	private InstructionGroupCRUDTO instructionGroupCRUDTO;
	private int issueCountforMT101Warining = 0;
	private String crudActionKey = "";
	private boolean repopulateCRUDTOFlag = true;
	private boolean msgClearFlag = false;
	private boolean isAddToBatch = false;
	private boolean showUrgentTransactionTypeWarning = true;
	private boolean isUrgentTransactionTypeWarningDispayed = false;
	private boolean isAFCRequired = true;
	private boolean hideBenCheck;
	private InstrumentTO instrumentTO = null;
	private boolean commissionTaxWarning;

	/**
	 * Turns the issues returned for a submitted instruction into dialogs and flags. Every call
	 * resets performSubmitAgain and canProceed, gets a new token and adds one to
	 * issueCountforMT101Warining. Returns true only on the split, 90000, 70003, 900030-proceed,
	 * 900034 and duplicate-proceed paths, and false whenever createdInstructionCRUDTO is null.
	 */
	@Override
	public boolean overrideIssues(String actionKey, List<IssueTO> issues) {

		List<String> faps = new ArrayList<>();
		faps.add("SelfAdminPaymentTypeView");

		if (! checkHasPermission(faps)) {
			getPayToPnl().enableSelectBeneficiary(false);
			getPayToPnl().enableAdHocBeneficiary(false);
			getPayToPnl().enableUploadTnx(false);
		}

		if (isHighlightedTransaction) {
			isHighlightedTransaction = false;
			resetHighlightedTransaction();
		}

		// A fresh request token on every call, so each resubmission carries a different token.
		token = GenerateTokenUtil.getNewRequestToken();
		issueCountforMT101Warining++;
		this.issueValidator = issues;
		performSubmitAgain = false;
		canProceed = false;
		hideBenCheck = true;
		commissionTaxWarning = true;
		// Local guard so at most one limit dialog (8006, 8009, 8010, 8011, 2411003) is shown per
		// call. The first code found in that order wins, and the rest are skipped even if present.
		boolean LimitMsgDisplayed = false;
		setShortName(null);

		if (createdInstructionCRUDTO != null) {
			List<IssueTO> instrErrorIssueTO = new ArrayList<IssueTO>();
			IssueMapper issueMapper = new IssueMapper(issues);
			// instrErrorIssueTO holds only the non-transactional issues, while issues keeps the
			// full list. Codes looked up with findIssue on instrErrorIssueTO are not seen by the
			// hasIssue checks on issues, and the reverse also holds.
			instrErrorIssueTO = issueMapper.getAllNonTransactionalIssues();
			listErrorMessages = new ArrayList<SBMessage>();

			mapTransErrors = issueMapper.getAllTransInError();
			// Any transaction-level error enables the report button and makes instructionCRUDTO
			// the created instruction. Later uses of instructionCRUDTO in this method then see
			// that object.
			if (!mapTransErrors.isEmpty()) {
				getTransactionReportBtn().setEnabled(true);
				instructionCRUDTO = createdInstructionCRUDTO;
			}
			if (getTransactionReportBtn().isEnabled()) {
				if (getBillPRNValuesBatchRemoved() != null)
					setBillPRNValuesBatchRemovedAddToBatch(getBillPRNValuesBatchRemovedOriginal());
			}
			IssueTO issue;
			// Each warning dialog is shown with the glasspane deactivated and reactivated
			// afterwards, and option 0 means proceed. The code is then removed from issues
			// whatever the answer, so the later hasIssue checks do not match it again.
			if ((issue = IssueFinder.findIssue("HistoryOrm", "180100", instrErrorIssueTO)) != null) {
				SBMessage message = new SBMessage(2, "WRNnoEarlyClearing");
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				String[] options = { "INIproceed", "INIcancel" };
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning",
						0, 2, options);
				FlowFactory.getInstance().getFlowController().activateGlasspane();
				if (returnValue == 0) {

					// Set before prepareCRUDTO so the flag is already in place when the transfer
					// object is rebuilt. In add-to-batch mode only canProceed is set, and nothing
					// is resubmitted.
					disableEarlyVetsValidation = true;
					prepareCRUDTO();// Update the CRUDTO
					if (!isAddToBatch) {

						performSubmitAgain = true;
					}
					canProceed = true;

				}
				issues = removeIssues(issues, "180100");
			}

			// For warning related to balance for calculated fees
			if ((issue = IssueFinder.findIssue("HistoryOrm", "19165", instrErrorIssueTO)) != null) {

				SBMessage message = new SBMessage(2, "WRNsubmitPaymentBatchAFCbalanceWarning");
				String[] options = { "INIproceed", "INIcancel" };
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning",
						0, 2, options);
				FlowFactory.getInstance().getFlowController().activateGlasspane();
				if (returnValue == 0) {

					// Proceeding past either fee warning (19165 or 19162) clears isAFCRequired
					// before the rebuild and suppresses the urgent-transaction warning. Cancelling
					// 19162 also clears commissionTaxWarning, which this call set to true earlier.
					isAFCRequired = false;
					prepareCRUDTO();
					performSubmitAgain = true;
					canProceed = true;
					showUrgentTransactionTypeWarning = false;
				} else {

					showUrgentTransactionTypeWarning = true;
				}
				issues = removeIssues(issues, "19165");
			}

			// For warning related to unavailability of the fee calculation service
			if ((issue = IssueFinder.findIssue("HistoryOrm", "19162", instrErrorIssueTO)) != null) {

				SBMessage message = new SBMessage(2, "WRNsubmitPaymentBatchAFCserviceUnable");
				String[] options = { "INIproceed", "INIcancel" };
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning",
						0, 2, options);
				FlowFactory.getInstance().getFlowController().activateGlasspane();
				if (returnValue == 0) {
					isAFCRequired = false;
					prepareCRUDTO();
					performSubmitAgain = true;
					canProceed = true;
					showUrgentTransactionTypeWarning = false;
				} else {

					commissionTaxWarning = false;
					showUrgentTransactionTypeWarning = true;
				}

				issues = removeIssues(issues, "19162");
			}
			if ((issue = IssueFinder.findIssue("HistoryOrm", "60372", instrErrorIssueTO)) != null) {
				String tpp = Internationalizer.getInstance().retrieveValue("INIThirdPartyPayment");
				String max = issue.getMessageParams()[4];
				String[] params = { tpp, max };
				listErrorMessages.add(new SBMessage(0, "ERRmaxNoTransactionExeededForInstruction", params));
				// Taken out of instrErrorIssueTO so it is not reported a second time by the
				// generic error loop below. The maximum count is read from the fifth message
				// parameter, so a shorter array throws.
				instrErrorIssueTO.remove(issue);
			}

			if ((issue = IssueFinder.findIssue("HistoryOrm", "70003", instrErrorIssueTO)) != null) {
				// Dropped from the non-transactional error list. 70003 is handled later from the
				// full issues list, with its own dialog and early return.
				instrErrorIssueTO.remove(issue);
			}

			// The message is picked in this order: 60361, 60364, 60397, 60396, and otherwise
			// (60394 alone) the value-date text with OK/Cancel. Proceeding copies the execution
			// date, rendered as a short server-time-zone date, into the value date field before
			// the transfer object is rebuilt. getExecutionDate() must be non-null.
			if (IssueFinder.hasIssue("HistoryOrm", "60361", issues) || IssueFinder.hasIssue("HistoryOrm", "60364", issues) || IssueFinder.hasIssue("HistoryOrm", "60394", issues) || IssueFinder.hasIssue("HistoryOrm", "60397", issues) || IssueFinder.hasIssue("HistoryOrm", "60396", issues)) {

				String valueDateString = DateConverter2.renderDateAsString(new Date(createdInstructionCRUDTO.getExecutionDate().longValue()), SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER);
				String[] options = { "INIsubmit", "INIcancel" };
				String oldDate = getDetailsPnl().getValueDateTxt().getTxtDate().getText();
				String[] params = { oldDate, valueDateString };
				SBMessage message;
				if (IssueFinder.hasIssue("HistoryOrm", "60361", issues))
					message = new SBMessage(2, "WRNPublicHolidayValidation", params);
				else if (IssueFinder.hasIssue("HistoryOrm", "60364", issues))
					message = new SBMessage(2, "WRNvalueDateChangedMsg");
				else if (IssueFinder.hasIssue("HistoryOrm", "60397", issues))
					message = new SBMessage(2, "WRNCurrencyHolidayDestination");
				else if (IssueFinder.hasIssue("HistoryOrm", "60396", issues))
					message = new SBMessage(2, "WRNPublicHolidayValidation");
				else {
					message = new SBMessage(2, "WRNsiressValueDate", new String[] { valueDateString });
					options = new String[] { "INIok", "INIcancel" };
				}
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", 0, 2, options);
				FlowFactory.getInstance().getFlowController().activateGlasspane();

				if (returnValue == 0) {

					getDetailsPnl().getValueDateTxt().getTxtDate().setText(valueDateString);
					prepareCRUDTO();
					performSubmitAgain = true;
					canProceed = true;
				}

			}

			// Informational: the dialog offers only OK, and its result is ignored.
			List<SBMessage> siressIssues = SiressUtil.getSiressMessages(issues);
			if (!CollectionUtils.isEmpty(siressIssues)) {
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				SBI18NDisplayDialog.showI18NOptionsDialog(siressIssues, "INIwarning", 0, 2, new String[] { "INIok" });
				FlowFactory.getInstance().getFlowController().activateGlasspane();
			}

			// A split choice already made by the user ends processing at once with true. All later
			// dialogs and the error list are skipped.
			if (IssueFinder.hasIssue("HistoryOrm", "60393", issues)) {

				updateSplitInstructionIndexes(issues);

				if (userSelectedToSplitInstruction != null)
					return true;

				instrumentTO = getCurrentInstrument();
				if((instrumentTO!=null) && (instrumentTO.getInstructionReleaseOption()!=null) && (instrumentTO.getInstructionReleaseOption().contains("R")) && checkIfBillPresent()){

					containsUrgentTransaction = isInstructionContainsUrgentTransaction(createdInstructionCRUDTO);
					if (containsUrgentTransaction && !onlyOffUsBreach) {
						showAdjustPopUp();
					} else {
						highlightCutOffBreachedTransaction(issueMapper);
						isHighlightedTransaction = true;

						int value;
						String[] availableOptions = { "INIproceed", "INIcancel" };
						SBMessage infoMessage = new SBMessage(2, "WRNcutOffBreachedHighLightedTransaction");
						FlowFactory.getInstance().getFlowController().deactivateGlasspane();
						value = SBI18NDisplayDialog.showI18NOptionsDialog(infoMessage, "INIcutOffTimeBreach", 0, 2, availableOptions);
						FlowFactory.getInstance().getFlowController().deactivateGlasspane();
						// fireCutOffPopUp is cleared before the action fires, so the cut-off
						// options screen opens at most once while the flag stays false.
						if ((value == 0) && isInstructionSplitAllowed && fireCutOffPopUp) {
							fireCutOffPopUp = false;
							performSubmitAgain = true;
							crudActionKey = actionKey;
							setInstructionReleaseOption(instrumentTO.getInstructionReleaseOption());
							FlowFactory.getInstance().getFlowController().fireAction("CutOffProcessingOptions");
						}
					}
				}

				else if (onlyOffUsBreach && isInstructionSplitAllowed && fireCutOffPopUp && checkIfBillPresent()) {
					fireCutOffPopUp = false;
					crudActionKey = actionKey;
					setInstructionReleaseOption(instrumentTO.getInstructionReleaseOption());
					FlowFactory.getInstance().getFlowController().fireAction("CutOffProcessingOptions");
					showAdjustPopUp();
				} else {
					showAdjustPopUp();
				}
			}
			// On proceed, every issue in the list is recorded as a LimitBreachTO, not only the
			// limit codes. Integer.parseInt throws on a non-numeric message code, and
			// instructionGroupCRUDTO must be non-null here.
			if(IssueFinder.hasIssue("HistoryOrm", "8006", issues) && !LimitMsgDisplayed ){

				String[] buttonOptions = { "INIproceed", "INIcancel" };
				FlowFactory.getInstance().getFlowController() .deactivateGlasspane();
				LimitMsgDisplayed = true;
					int returnValue;
					returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed", "INIwarning",
							0, 2, buttonOptions, issues);
					FlowFactory.getInstance().getFlowController().activateGlasspane();

					if (returnValue==0){

						performSubmitAgain = true;
						canProceed = true;
						createdInstructionCRUDTO.setLimitWarning(true);
						instructionGroupCRUDTO.setLimitWarning(true);
						showUrgentTransactionTypeWarning = false;
						for(IssueTO issueLimitBreach :issues){
							limitBreachTO = new LimitBreachTO();
							limitBreachTO.setMessageCode(Integer.parseInt(issueLimitBreach.getMessageCode()));
							limitBreachTO.setMessageParams(issueLimitBreach.getMessageParams());
							instructionGroupCRUDTO.getLimitBreachAuditRecordDetails().add(limitBreachTO);
						}
					}
					else
					{
						showUrgentTransactionTypeWarning = true;
					}
			}
			if(IssueFinder.hasIssue("HistoryOrm", "8009", issues) && !LimitMsgDisplayed ){
				LimitMsgDisplayed = true;
				String[] buttonOptions = { "INIproceed", "INIcancel" };

				FlowFactory.getInstance().getFlowController() .deactivateGlasspane();
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed", "INIwarning",0, 2, buttonOptions, issues);
				FlowFactory.getInstance().getFlowController().activateGlasspane();

				if (returnValue==0){

					performSubmitAgain = true;
					canProceed = true;
					createdInstructionCRUDTO.setLimitWarning(true);
					instructionGroupCRUDTO.setLimitWarning(true);
					showUrgentTransactionTypeWarning = false;
					for(IssueTO issueLimitBreach :issues){
						limitBreachTO = new LimitBreachTO();
						limitBreachTO.setMessageCode(Integer.parseInt(issueLimitBreach.getMessageCode()));
						limitBreachTO.setMessageParams(issueLimitBreach.getMessageParams());
						instructionGroupCRUDTO.getLimitBreachAuditRecordDetails().add(limitBreachTO);
					}
				}
				else
				{
					showUrgentTransactionTypeWarning = true;
				}
			}
			
			// Information dialog only. Its text depends on whether the group is flagged as a
			// duplicate instruction, and the flow continues either way.
			if (IssueFinder.hasIssue("ValidationWarningOrm", "170100", issues)) {
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();

				if (instructionGroupCRUDTO != null && instructionGroupCRUDTO.isDuplicatePaymentInstruction()) {
					SBI18NDisplayDialog.showI18NOptionsDialog("PAY_MSGExconDuplicateInstrcutionMsg", "INIinformation", 0, 1, new String[] { "INIok" });

				} else {
					SBI18NDisplayDialog.showI18NOptionsDialog("PAY_MSGExconMsg", "INIinformation", 0, 1, new String[] { "INIok" });

				}

				FlowFactory.getInstance().getFlowController().activateGlasspane();

			}

			// Stores the issue key as "PAY_INI" plus the resolver's supporting-docs message, then
			// returns true without resubmitting. Messages for the issues still in
			// instrErrorIssueTO are not added in this case.
			if (IssueFinder.hasIssue("HistoryOrm", "90000", issues)) {
				if (instructionGroupCRUDTO != null) {
					String countryCode = getPayToPnl().getSelectedBeneficiaryCountryCode();
					String selectedServiceLevel = getDetailsPnl().getSelectedServiceLevel();
					String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
					Long selectedAccountId = getPayFromPnl().getSelectedAccountId();

					String supportingDocsRequiredMessage = instrumentResolver.getSupportingDocsRequiredMessage(selectedAccountId, transferCurrency, selectedServiceLevel, countryCode);

					instructionGroupCRUDTO.setIssueKey("PAY_INI" + supportingDocsRequiredMessage);
				}

				performSubmitAgain = false;
				return true;
			}

			if (IssueFinder.hasIssue("HistoryOrm", "70003", issues)) {
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				SBI18NDisplayDialog.showI18NOptionsDialog("PAY_MSGcreatedAchLimitExceeded", "INIinformation", 0, 1, new String[] { "INIok" });
				FlowFactory.getInstance().getFlowController().activateGlasspane();
				performSubmitAgain = false;
				return true;
			}

			// Any of these codes switches off the firm-rate path. "Indicative rate" is removed
			// from the FX type list unless a banking service attribute valued "T" is named
			// AllowIndicativeFallback. Either way, the deal confirmation is cleared.
			if (issues != null && (IssueFinder.hasIssue("HistoryOrm", "150083", issues) || IssueFinder.hasIssue("HistoryOrm", "150084", issues) || IssueFinder.hasIssue("HistoryOrm", "150085", issues)
					|| IssueFinder.hasIssue("HistoryOrm", "150086", issues) || IssueFinder.hasIssue("HistoryOrm", "150087", issues) || IssueFinder.hasIssue("HistoryOrm", "150088", issues)
					|| IssueFinder.hasIssue("HistoryOrm", "150119", issues))) {
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				SBI18NDisplayDialog.showI18NOptionsDialog("PAY_ERRgmUnavailable", "PAY_INIglobalMarketsUnavailable", 0, 0, new String[] { "INIok" });
				Boolean indicativeFallBackFlag = false;
				List<String> serviceAttributeValues = new ArrayList<String>();
				String attributeDefinitionName = null;

				if (bankingServiceAttributeListTO != null) {
					for (BankingServiceAttributeTO bankingServiceAttributeTO : bankingServiceAttributeListTO.getBankingServiceAttributeTO()) {
						// Attribute values are compared case-insensitively, and a null value
						// throws here.
						if (bankingServiceAttributeTO.getValue().equalsIgnoreCase("T")) {
							attributeDefinitionName = bankingServiceAttributeTO.getAttributeDefinitionName();
							serviceAttributeValues.add(attributeDefinitionName);
							if (attributeDefinitionName.equalsIgnoreCase("AllowIndicativeFallback")) {
								indicativeFallBackFlag = true;
							}

						}
					}

				}
				int fxRateIndex = 0;
				// fxRateIndex ends equal to getItemCount() when no entry matches. For example,
				// with items [Spot, Indicative rate] it stops at 1 and that item is removed; with
				// [Spot] it ends at 1 == count and nothing is removed.
				for (fxRateIndex = 0; fxRateIndex < getCurrencyDetailsPnl().getFxType().getItemCount(); fxRateIndex++) {
					if ("Indicative rate".equals(getCurrencyDetailsPnl().getFxType().getItemAt(fxRateIndex).toString())) {
						break;
					}

				}
				if (!indicativeFallBackFlag && fxRateIndex < getCurrencyDetailsPnl().getFxType().getItemCount()) {
					getCurrencyDetailsPnl().getFxType().removeItemAt(fxRateIndex);
				}
				setDealConfirmationStatus(null);
				instructionCRUDTO.setDealConfirm(null);
				msgClearFlag = true;
				repopulateCRUDTOFlag = true;
				FlowFactory.getInstance().getFlowController().activateGlasspane();
			} else {
				// Without 120044, any pending deal confirmation is dropped and the transfer object
				// is marked for repopulation.
				if (issues != null && (IssueFinder.hasIssue("HistoryOrm", "120044", issues)) == false) {
					setDealConfirmationStatus(null);
					instructionCRUDTO.setDealConfirm(null);
					repopulateCRUDTOFlag = true;
					if (getDealConfirmationStatus() != null && "reject".equals(getDealConfirmationStatus()))
						msgClearFlag = true;
				}

			}
			// The rate source of the first debit transaction selects the RFQ or ATR path. For
			// AddToBatch the exchange rate comes from instructionCRUDTO, and for SubmitPayment
			// from the first instruction in the group.
			if (issues != null && IssueFinder.hasIssue("HistoryOrm", "120044", issues)) {
				if (((TransactionCRUDTO) instructionCRUDTO.getDebitTransactions().get(0)).getRateSource().equals("RFQ")) {
					if ("AddToBatch".equals(actionKey) || "SubmitPayment".equals(actionKey)) {
						crudActionKey = actionKey;
						// The first issue in the list is discarded here. On "accept", a new INFO
						// 120044 issue is appended at the end instead.
						issues.remove(0);
						if ("AddToBatch".equals(actionKey) && getDealConfirmationStatus() == null && ((TransactionCRUDTO) instructionCRUDTO.getDebitTransactions().get(0)).getExchangeRate() != null) {
							FlowFactory.getInstance().getFlowController().fireAction("RequestForQuoteConfirmMsg");

						} else if ("SubmitPayment".equals(actionKey) && getDealConfirmationStatus() == null && (((TransactionCRUDTO) ((InstructionCRUDTO) instructionGroupCRUDTO.getInstructionCRUDTOList().getInstructionListCRUDTO().get(0)).getDebitTransactions().get(0))
								.getExchangeRate() != null)) {
							FlowFactory.getInstance().getFlowController().fireAction("RequestForQuoteConfirmMsg");

						}

						else if (getDealConfirmationStatus() != null && getDealConfirmationStatus().equals("accept")) {

							FlowFactory.getInstance().getFlowController().fireAction("RequestForQuoteMsg");

							IssueTO issueTo = new IssueTO();
							issueTo.setDomain("HistoryOrm");
							issueTo.setMessageCode("120044");
							issueTo.setIssueType("INFO");
							issues.add(issueTo);
						}

						else if (getDealConfirmationStatus() != null && "reject".equals(getDealConfirmationStatus())) {
							setDealConfirmationStatus(null);
							instructionCRUDTO.setDealConfirm(null);
							repopulateCRUDTOFlag = true;
							msgClearFlag = true;

						}

					}
				} else if (((TransactionCRUDTO) instructionCRUDTO.getDebitTransactions().get(0)).getRateSource().equals("ATR") && ("AddToBatch".equals(actionKey) || "SubmitPayment".equals(actionKey))) {
					crudActionKey = actionKey;
					if ("AddToBatch".equals(actionKey) && getDealConfirmationStatus() == null && ((TransactionCRUDTO) instructionCRUDTO.getDebitTransactions().get(0)).getExchangeRate() != null) {
						FlowFactory.getInstance().getFlowController().fireAction("RequestForQuoteMsg");
					} else

					if ("SubmitPayment".equals(actionKey) && getDealConfirmationStatus() == null && (((TransactionCRUDTO) ((InstructionCRUDTO) instructionGroupCRUDTO.getInstructionCRUDTOList().getInstructionListCRUDTO().get(0)).getDebitTransactions().get(0)).getExchangeRate() != null)) {

						FlowFactory.getInstance().getFlowController().fireAction("RequestForQuoteMsg");

					}

				}
			}
			if (IssueFinder.hasIssue("HistoryOrm", "8010", issues) && !LimitMsgDisplayed) {
				LimitMsgDisplayed = true;
				String[] buttonOptions = { "INIproceed", "INIcancel" };
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();

				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed", "INIwarning",
						0, 2, buttonOptions, issues);
				FlowFactory.getInstance().getFlowController().activateGlasspane();

				if (returnValue == 0) {
					performSubmitAgain = true;
					canProceed = true;
					createdInstructionCRUDTO.setLimitWarning(true);
					instructionGroupCRUDTO.setLimitWarning(true);
					showUrgentTransactionTypeWarning = false;
					for (IssueTO issueLimitBreach : issues) {

						limitBreachTO = new LimitBreachTO();
						limitBreachTO.setMessageCode(Integer.parseInt(issueLimitBreach.getMessageCode()));
						limitBreachTO.setMessageParams(issueLimitBreach.getMessageParams());
						instructionGroupCRUDTO.getLimitBreachAuditRecordDetails().add(limitBreachTO);
					}
				}

				else {
					showUrgentTransactionTypeWarning = true;
				}
			}
			if (IssueFinder.hasIssue("HistoryOrm", "8011", issues) && !LimitMsgDisplayed) {
				LimitMsgDisplayed = true;
				String[] buttonOptions = { "INIproceed", "INIcancel" };

				FlowFactory.getInstance().getFlowController().deactivateGlasspane();

				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed", "INIwarning",
						0, 2, buttonOptions, issues);
				FlowFactory.getInstance().getFlowController().activateGlasspane();

				if (returnValue == 0) {

					performSubmitAgain = true;
					canProceed = true;
					createdInstructionCRUDTO.setLimitWarning(true);
					instructionGroupCRUDTO.setLimitWarning(true);
					showUrgentTransactionTypeWarning = false;
					for (IssueTO issueLimitBreach : issues) {
						limitBreachTO = new LimitBreachTO();
						limitBreachTO.setMessageCode(Integer.parseInt(issueLimitBreach.getMessageCode()));
						limitBreachTO.setMessageParams(issueLimitBreach.getMessageParams());

						instructionGroupCRUDTO.getLimitBreachAuditRecordDetails().add(limitBreachTO);
					}
				}

				else {
					showUrgentTransactionTypeWarning = true;
				}
			}
			
			if(IssueFinder.hasIssue("HistoryOrm", "2411003", issues) && !LimitMsgDisplayed ){
				LimitMsgDisplayed = true;
				String[] buttonOptions = { "INIproceed", "INIcancel" };
				FlowFactory.getInstance().getFlowController() .deactivateGlasspane();

					int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed", "INIwarning", 0, 2, buttonOptions, issues);
					FlowFactory.getInstance().getFlowController().activateGlasspane();

					if (returnValue==0){

						performSubmitAgain = true;
						canProceed = true;
						createdInstructionCRUDTO.setLimitWarning(true);
						instructionGroupCRUDTO.setLimitWarning(true);
						showUrgentTransactionTypeWarning = false;
						for(IssueTO issueLimitBreach :issues){
							limitBreachTO = new LimitBreachTO();
							limitBreachTO.setMessageCode(Integer.parseInt(issueLimitBreach.getMessageCode()));
							limitBreachTO.setMessageParams(issueLimitBreach.getMessageParams());
						
							instructionGroupCRUDTO.getLimitBreachAuditRecordDetails().add(limitBreachTO);
						}
					}
					else
					{
						showUrgentTransactionTypeWarning = true;
					}
			}

			// Duplicate batch-level issues are collapsed before each remaining non-transactional
			// issue becomes an error message.
			IssueUtil.ignoreDuplicateIssuesAtBatchLevel(instrErrorIssueTO);
			for (IssueTO errorIssueTO : instrErrorIssueTO) {
				listErrorMessages.add(new SBMessage(0, errorIssueTO.getMessageCode(),
						errorIssueTO.getMessage(), errorIssueTO.getDomain(), errorIssueTO.getMessageParams(),
						errorIssueTO.getConstraint()));
				
			}

			// Applies only when 900030 is the sole issue, and its parameters fill the mismatch
			// warning. Proceeding always returns true, and ignoreValidationExceptions is set only
			// outside add-to-batch mode. Cancelling falls through to the checks below.
			if (issues.size() == 1 && IssueFinder.hasIssue("HistoryOrm", "900030", issues)) {
				String[] messageParam = null;
				for (int i = issues.size() - 1; i >= 0; i--) {
					if (issues.get(i).getMessageCode() != null) {
						if (issues.get(i).getMessageCode().equals("900030")) {
							messageParam = issues.get(i).getMessageParams();
						}
					}
				}
				String[] options = { "INIproceed", "INIcancel" };

				List<IssueTO> issuesList = new ArrayList<IssueTO>();
				IssueTO issueTO = new IssueTO();
				issueTO.setIssueType("WARNING");
				issueTO.setMessageCode("gWRNNIPActNameMismatch");
				issueTO.setMessageParams(messageParam);
				issuesList.add(issueTO);
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("gWRNNIPpleaseProceedWithPayment", "gINIaccountNameMisatch", 0, 2, options,
						issuesList);
				FlowFactory.getInstance().getFlowController().activateGlasspane();

				if (returnValue == 0) {
					canProceed = true;
					if (!isAddToBatch) {
						performSubmitAgain = true;
						instructionGroupCRUDTO.setIgnoreValidationExceptions(true);
					}
					return true;
				} 
			}

			// Informational only: with 900034 as the sole issue, the user can only acknowledge,
			// and the method always proceeds.
			if (issues.size() == 1 && IssueFinder.hasIssue("HistoryOrm", "900034", issues)) {
				String[] messageParam = null;
				for (int i = issues.size() - 1; i >= 0; i--) {
					if (issues.get(i).getMessageCode() != null) {
						if (issues.get(i).getMessageCode().equals("900034")) {
							messageParam = issues.get(i).getMessageParams();
						}
					}
				}
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				SBMessage message = new SBMessage(1, "gMSGNIPPayActNameMatch", messageParam);

				String[] okOption = { "INIok" };
				SBI18NDisplayDialog.showI18NOptionsDialog(message, "gINIaccountNameMatch", 0, 1, okOption);
				FlowFactory.getInstance().getFlowController().activateGlasspane();
				canProceed = true;
				if (!isAddToBatch) {
					performSubmitAgain = true;
					instructionGroupCRUDTO.setIgnoreValidationExceptions(true);
				}

				return true;
			}

			// Cancel and Reset come back only when no earlier branch chose to proceed or resubmit.
			if (!canProceed && !performSubmitAgain) {
				getCancelBtn().setEnabled(true);
				getResetBtn().setEnabled(true);
			}

			if ("AddToBatch".equals(actionKey) || "SubmitPayment".equals(actionKey)) {
				String[] options = { "INIproceed", "INIcancel" };

				// Only the first issue in the list decides. ERROR shows the invalid biller
				// reference and stops, WARNING asks for confirmation, and any other type stops
				// with false.
				if (IssueFinder.hasIssue("ValidationErrorCMPAY", "26", issues)) {
					int errorWarningIndicator = 0;
					Iterator iterator = issues.iterator();
					if (iterator.hasNext()) {
						IssueTO issueTO = (IssueTO) iterator.next();
						if (issueTO.getIssueType().equals("ERROR")) {
							String issueRef = issueTO.getIssueReference();
							String[] params = { issueRef };
							setMessage(new SBMessage(0, "ERRinvalidBillerReference", params)); 
							return false;
						} else if (issueTO.getIssueType().equals("WARNING")) {
							errorWarningIndicator = 1;
						} else
							return false;
					}
					if (errorWarningIndicator == 1) {
						FlowFactory.getInstance().getFlowController().deactivateGlasspane();
						int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_WRNBillerBeneficiaryReferenceNotValid", "INIwarning", 0, 2, options);
						FlowFactory.getInstance().getFlowController().activateGlasspane();
						if (returnValue == 0) {
							createdInstructionCRUDTO.setIgnoreCDIBenRefWarnings(true);
							performSubmitAgain = true;
						} else {
							createdInstructionCRUDTO.setIgnoreCDIBenRefWarnings(false);
							performSubmitAgain = false;
						}

					}
				}
				if (IssueFinder.hasIssue("ValidationErrorCMPAY", "33", issues)) {
					setMessage(new SBMessage(0, "ERRBillerThresholdLimit")); 
					return false;
				}
			}
			// Proceeding on an overdrawn account asks for a billing account. It also marks
			// nominated billing as required before the transfer object is rebuilt.
			if ((issue = IssueFinder.findIssue("HistoryOrm", "180022", instrErrorIssueTO)) != null) {
				SBMessage message = new SBMessage(2, "WRNAccOverdrawn");
				String[] options = { "INIproceed", "INIcancel" };
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", 0, 2, options);
				FlowFactory.getInstance().getFlowController().activateGlasspane();
				if (returnValue == 0) {
					FlowFactory.getInstance().getFlowController().fireAction("SelectedBillingAccount");
					createdInstructionCRUDTO.setNominatedBillingRequired(true);
					prepareCRUDTO();// Update the CRUDTO
					crudActionKey = actionKey;
					performSubmitAgain = true;
					canProceed = true;
				}

			}
			// Requests a quote for the transaction. A valid response hands over to the
			// confirmation action, and an invalid one resets the rate request type
			// (entire-instruction mode) or the FX type to the first entry. Both paths return false
			// without resubmitting.
			if (((issue = IssueFinder.findIssue("HistoryOrm", "170103", issues)) != null)) {

				issues = removeIssues(issues, "170103");
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();

				prepareRFQRequestTOforTransaction(rfqRequestTO, getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRequestRateCheckBox().isSelected());
				FXResponseTO fxResponseTO = requestForQouteHelper.requestForQuoteCaller(getRfqRequestTOForRfq());
				if (fxResponseTO != null && fxResponseTO.isValidResponse()) {
					fxProcessorTO = getFxProcessorCreator();
					fxProcessorTO.setFxResponseTO((za.co.sb.payments.to.fx.FXResponseTO) DozerMapper.map(fxResponseTO, za.co.sb.payments.to.fx.FXResponseTO.class));
					fxProcessorTO.setRowAccountId(getPayToPnl().getSelectedRowUniqueID());
					FlowFactory.getInstance().getFlowController().fireAction("RFQSAConfirmMsgId");
					crudActionKey = actionKey;
					performSubmitAgain = false;
					return false;

				} else {
					if (getEntireInstruction() != null && "EntireInstruction".equalsIgnoreCase(getEntireInstruction())) {
						getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().setSelectedIndex(0);

					} else {
						createdInstructionCRUDTO.setRateRequestType(null);
						getCurrencyDetailsPnl().getFxType().setSelectedIndex(0);
					}
					performSubmitAgain = false;
					return false;
				}

			}
			
			if (IssueFinder.findIssue("HistoryOrm", "1400107", issues) != null) {
				instrumentTO = getCurrentInstrument();
				// Keyed by transaction type key, and Collectors.toMap throws IllegalStateException
				// on a duplicate key. The forcing below runs only when the instrument has more
				// than one type.
				Map<Long, InstrumentTransactionTypeTO> instrumentTransactionTypeTO = instrumentTO.getInstrumentTransactionTypeTOs().stream().collect(Collectors.toMap(InstrumentTransactionTypeTO::getInstrumentTransactionTypeKey, instrTxnType -> instrTxnType));
				if(instrumentTransactionTypeTO.size() > 1) {
					Long nonCMAParticipantAction = getTheValueOfNonCMAParticipantAction(instrumentTransactionTypeTO);
					boolean isTransactionTypeChanged = false;
					if(Objects.nonNull(nonCMAParticipantAction)) {
						List<String> rowIds = new ArrayList<>();
						// Transactions with a participatingBank error are collected and removed
						// from mapTransErrors. Their table rows are then matched by RowNum against
						// the transaction unique id.
						for(TransactionCRUDTO transactionCRUDTO: instructionCRUDTO.getCreditTransactions()) {
							Set<IssueMapper.field> tempIssues = (Set<IssueMapper.field>) mapTransErrors
									.get(transactionCRUDTO.getTransactionId().toString());
							if (tempIssues != null) {
								Optional<IssueMapper.field> any = tempIssues.stream().filter(val -> val.equals(IssueMapper.field.participatingBank)).findAny();
								if (any.isPresent()) {
									rowIds.add(transactionCRUDTO.getTransactionUniqueId().toString());
									mapTransErrors.remove(transactionCRUDTO.getTransactionId().toString());
								}
							}
						}
						SBAbstractTable3 transactiontbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
						for (int rowCount = 0; rowCount < transactiontbl.getRowCount(); rowCount++) {
							Data data = transactiontbl.getDataForRow(rowCount);
							String rowBenId = data.getValue("RowNum");
							if(rowIds.contains(rowBenId)) {
								setTableValue(instrumentTransactionTypeTO.get(nonCMAParticipantAction).getTransactionType(), rowCount, "InstrumentTxTypeName");
								isTransactionTypeChanged = true;
							}
						}
					}
					// 1400107 is removed from issues only when at least one row's transaction type
					// was actually changed.
					if(isTransactionTypeChanged) {
						FlowFactory.getInstance().getFlowController().deactivateGlasspane();
						String[] options = { "INIproceed", "INIcancel" };
						SBMessage infoMessage = new SBMessage(2, "WRNforcingNonCMAParticipantsTransactions");
						int selected = SBI18NDisplayDialog.showI18NOptionsDialog(infoMessage, "INIwarning", 0, 2, options);
						FlowFactory.getInstance().getFlowController().activateGlasspane();
						if(selected == 0) {
							performSubmitAgain = true;
							// After proceeding, the urgent-transaction warning is suppressed only
							// if it has already been displayed once.
							if(isUrgentTransactionTypeWarningDispayed)
								showUrgentTransactionTypeWarning = false;
							else
								showUrgentTransactionTypeWarning = true;
						}else {
							showUrgentTransactionTypeWarning = true;
						}
						issues = removeIssues(issues, "1400107");
					}
				}
			}
			
			// Checked last, and its answer is the method's return value whenever no earlier branch
			// returned.
			boolean proceedWithDuplicatePayment = false;

			proceedWithDuplicatePayment = showDuplicatePaymentWarning(issues, createdInstructionCRUDTO);

			if (proceedWithDuplicatePayment) {

				canProceed = true;
				performSubmitAgain = true;
			}

			return proceedWithDuplicatePayment;
		}
		return false;
	}
}
