package za.co.sb.payments.client.instructions.view.tpp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.common.to.IssueFinder;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.client.bulkupload.issuemapper.IssueMapper;
import za.co.sb.payments.common.to.BankingServiceAttributeListTO;
import za.co.sb.payments.common.to.BankingServiceAttributeTO;
import za.co.sb.payments.fxservice.to.FXResponseTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;

public class EditPaymentView extends AbstractPaymentView implements ScreenComponent {

	protected BankingServiceAttributeListTO	bankingServiceAttributeListTO;
	private InstructionCRUDTO				updatedInstructionCRUDTO					= null;
	private InstrumentTO				    instrumentTO								= null;

	private boolean							performSubmitAgain							= false;
	private List<SBMessage>					listErrorMessages							= null;
	/**
	 * mapTransErrors maps a transaction id string to a Set of IssueMapper.field. It is refreshed
	 * only when an edited instruction exists.
	 */
	private Map								mapTransErrors								= null;

	private int								issueCountforMT101Warining					= 0;
	private String							crudActionKey								= "";
	private boolean							repopulateCRUDTOFlag						= true;
	private boolean							msgClearFlag								= false;
	private boolean							isAddToBatch								= false;
	private boolean							showUrgentTransactionTypeWarning			= true;
	private boolean							isUrgentTransactionTypeWarningDispayed		= false;

	private boolean							hideBenCheck;


	/**
	 * Handles the issues reported for the given action.
	 *
	 * @param actionKey
	 *            Action that the user invoked to start the validation
	 * @param issues
	 *            Issues reported by the validator
	 */
	@Override
	public boolean overrideIssues(String actionKey, List<IssueTO> issues) {
		// performSubmitAgain and canProceed are reset on every call, and only prompts the user
		// accepts set them again. Together with the return value, they carry the outcome out of
		// this method.
		issueCountforMT101Warining++;
		issueValidator = issues;
		performSubmitAgain = false;
		canProceed = false;
		// This flag is local, so the limit codes 8006, 8009, 8010, 8011 and 2411003 share one
		// prompt per call. The first of them present, in that order, decides the answer.
		boolean LimitMsgDisplayed = false;
		hideBenCheck = true;
		setShortName(null);
		if (isHighlightedTransaction) {
			isHighlightedTransaction = false;
			resetHighlightedTransaction();
		}
		// Everything up to the biller checks runs only when an edited instruction exists. The
		// overdrawn, RFQ, non-CMA and duplicate checks below run either way.
		if (updatedInstructionCRUDTO != null) {

			List<IssueTO> instrErrorIssueTO = new ArrayList<IssueTO>();
			IssueMapper issueMapper = new IssueMapper(issues);
			instrErrorIssueTO = issueMapper.getAllNonTransactionalIssues();

			listErrorMessages = new ArrayList<SBMessage>();
			mapTransErrors = issueMapper.getAllTransInError();
			// When any transaction is in error, the edited instruction replaces instructionCRUDTO,
			// so the transaction report reflects it.
			if (mapTransErrors.size() > 0) {
				getTransactionReportBtn().setEnabled(true);
				instructionCRUDTO = updatedInstructionCRUDTO;
			}
			if (getTransactionReportBtn().isEnabled() && getBillPRNValuesBatchRemoved() != null) {
				setBillPRNValuesBatchRemovedAddToBatch(getBillPRNValuesBatchRemovedOriginal());
			}
			IssueTO issue;
			// Accepting disables the early clearing check and rebuilds the CRUD TO. 180100 is
			// removed from issues whatever the answer, so later checks do not see it.
			if ((issue = IssueFinder.findIssue("HistoryOrm", "180100", instrErrorIssueTO)) != null) {
				SBMessage message = new SBMessage(2, "WRNnoEarlyClearing");
				// The glasspane is lifted so the modal dialog can take input, and it is restored
				// after the answer.
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				String options[] = { "INIproceed", "INIcancel" };
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", 0, 2, options);
				FlowFactory.getInstance().getFlowController().activateGlasspane();

				if (returnValue == 0) {
					updatedInstructionCRUDTO.setDisableearlyClearingCheck(true);
					disableEarlyVetsValidation = true;
					prepareCRUDTO();

					// performSubmitAgain is set to false if Add To Batch
					// action is performed
					if (!isAddToBatch) {
						performSubmitAgain = true;
					}
					canProceed = true;
				}
				issues = removeIssues(issues, "180100");
			}

			// 70003 is removed only from the error list built for the panel. It stays in issues,
			// so the 70003 check further down still shows its dialog and returns.
			if ((issue = IssueFinder.findIssue("HistoryOrm", "70003", instrErrorIssueTO)) != null) {
		          instrErrorIssueTO.remove(issue);
			}

			if ((issue = IssueFinder.findIssue("HistoryOrm", "1400064", instrErrorIssueTO)) != null) {
		          listErrorMessages.add(new SBMessage(2, "PAY_WRNitemizedOptionNotAuthorisedForUser"));
		          instrErrorIssueTO.remove(issue);
			}

			// These three codes share one dialog, with 60361 taking precedence over 60364 and then
			// 60394. The proposed date is the execution date rendered as a short date with no
			// time, in the server zone.
			if (IssueFinder.hasIssue("HistoryOrm", "60361", issues)
					|| IssueFinder.hasIssue("HistoryOrm", "60364", issues)
					|| IssueFinder.hasIssue("HistoryOrm", "60394", issues)) {
				String valueDateString = DateConverter2.renderDateAsString(new Date(updatedInstructionCRUDTO
						.getExecutionDate().longValue()), SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER);
				String[] options = { "INIsubmit", "INIcancel" };
				// The current field text is read here, before an accepted answer overwrites it.
				String oldDate = getDetailsPnl().getValueDateTxt().getTxtDate().getText();
				String[] params = { oldDate, valueDateString };
				SBMessage message;
				if (IssueFinder.hasIssue("HistoryOrm", "60361", issues)) {
					message = new SBMessage(2, "WRNPublicHolidayValidation", params);
				} else if (IssueFinder.hasIssue("HistoryOrm", "60364", issues)) {
					message = new SBMessage(2, "WRNvalueDateChangedMsg");
				} else {
					message = new SBMessage(2, "WRNsiressValueDate", new String[] { valueDateString });
					options = new String[] { "INIok", "INIcancel" };
				}

				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", 0, 2, options);
				FlowFactory.getInstance().getFlowController().activateGlasspane();
				if (returnValue == 0) {
					// The field is set before prepareCRUDTO so the rebuilt TO carries the new
					// date. The changed flag is set afterwards on that rebuilt TO.
					getDetailsPnl().getValueDateTxt().getTxtDate().setText(valueDateString);
					prepareCRUDTO();
					getInstructionCRUDTO().setValueDateChanged(true);
					performSubmitAgain = true;
					canProceed = true;
				}

			}
			// For a cut-off breach, a split choice already recorded by
			// updateSplitInstructionIndexes ends the call at once with true, and every later check
			// is skipped.
			if (IssueFinder.hasIssue("HistoryOrm", "60393", issues)) {
				updateSplitInstructionIndexes(issues);
				if (userSelectedToSplitInstruction != null) {
					return true;
				}

				InstrumentTO instrumentTO = getCurrentInstrument();
				// Release option contains "R" and a bill is present.
				if (instrumentTO != null && instrumentTO.getInstructionReleaseOption() != null
						&& instrumentTO.getInstructionReleaseOption().contains("R")
						&& checkIfBillPresent()) {

					containsUrgentTransaction = isInstructionContainsUrgentTransaction(updatedInstructionCRUDTO);
					// Urgent transactions with a breach that is not only off-us go to the adjust
					// pop up instead of highlighting.
					if (containsUrgentTransaction && !onlyOffUsBreach) {
						showAdjustPopUp();
					} else {
						highlightCutOffBreachedTransaction(issueMapper);
						isHighlightedTransaction = true;
						String[] availableOptions = { "INIproceed", "INIcancel" };
						SBMessage infoMessage = new SBMessage(2,
																"WRNcutOffBreachedHighLightedTransaction");
						FlowFactory.getInstance().getFlowController().deactivateGlasspane();
						int value = SBI18NDisplayDialog.showI18NOptionsDialog(infoMessage, "INIcutOffTimeBreach", 0, 2,
																				availableOptions);

						FlowFactory.getInstance().getFlowController().deactivateGlasspane();
						if (value == 0) {
							// fireCutOffPopUp is cleared before the action fires, so the cut-off
							// options are offered once. crudActionKey keeps the action to resume
							// with.
							if (isInstructionSplitAllowed && fireCutOffPopUp) {
								fireCutOffPopUp = false;
								performSubmitAgain = true;
								crudActionKey = actionKey;
								setInstructionReleaseOption(instrumentTO.getInstructionReleaseOption());
								FlowFactory.getInstance().getFlowController().fireAction("CutOffProcessingOptions");
							}
						}
					}
				}
				// Signing after cutOff time and Instruction contains only offUs breach.
				else if (onlyOffUsBreach && isInstructionSplitAllowed && fireCutOffPopUp && checkIfBillPresent()) {
					fireCutOffPopUp = false;
					performSubmitAgain = true;
					crudActionKey = actionKey;
					setInstructionReleaseOption(instrumentTO.getInstructionReleaseOption());
					FlowFactory.getInstance().getFlowController().fireAction("CutOffProcessingOptions");
				}

				// Otherwise show adjust pop up
				else {
					showAdjustPopUp();
				}
			}
			if (IssueFinder.hasIssue("HistoryOrm", "8006", issues)) {
				if (!LimitMsgDisplayed) {
					LimitMsgDisplayed = true;
					String buttonOptions[] = { "INIproceed", "INIcancel" };
					FlowFactory.getInstance().getFlowController().deactivateGlasspane();
					int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed", "INIwarning", 0, 2,
																				buttonOptions, issues);
					FlowFactory.getInstance().getFlowController().activateGlasspane();
					if (returnValue == 0) {
						performSubmitAgain = true;
						canProceed = true;
						updatedInstructionCRUDTO.setLimitWarning(true);
						// Accepting a limit warning suppresses the urgent transaction type
						// warning, and cancelling re-enables it.
						showUrgentTransactionTypeWarning = false;
					} else {
						showUrgentTransactionTypeWarning = true;
					}
				}
			}
			if (IssueFinder.hasIssue("HistoryOrm", "8009", issues)) {
				if (!LimitMsgDisplayed) {
					LimitMsgDisplayed = true;
					String buttonOptions[] = { "INIproceed", "INIcancel" };
					FlowFactory.getInstance().getFlowController().deactivateGlasspane();
					int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed", "INIwarning", 0, 2,
																				buttonOptions, issues);
					FlowFactory.getInstance().getFlowController().activateGlasspane();
					if (returnValue == 0) {
						performSubmitAgain = true;
						canProceed = true;
						updatedInstructionCRUDTO.setLimitWarning(true);
						showUrgentTransactionTypeWarning = false;
					} else {
						showUrgentTransactionTypeWarning = true;
					}
				}
			}
			if (IssueFinder.hasIssue("HistoryOrm", "8010", issues)) {
				if (!LimitMsgDisplayed) {
					LimitMsgDisplayed = true;
					String buttonOptions[] = { "INIproceed", "INIcancel" };
					FlowFactory.getInstance().getFlowController().deactivateGlasspane();
					int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed", "INIwarning", 0, 2,
																				buttonOptions, issues);
					FlowFactory.getInstance().getFlowController().activateGlasspane();
					if (returnValue == 0) {
						performSubmitAgain = true;
						canProceed = true;
						updatedInstructionCRUDTO.setLimitWarning(true);
						showUrgentTransactionTypeWarning = false;
					} else {
						showUrgentTransactionTypeWarning = true;
					}
				}
			}
			if (IssueFinder.hasIssue("HistoryOrm", "8011", issues)) {
				if (!LimitMsgDisplayed) {
					LimitMsgDisplayed = true;
					String buttonOptions[] = { "INIproceed", "INIcancel" };
					FlowFactory.getInstance().getFlowController().deactivateGlasspane();
					int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed", "INIwarning", 0, 2,
																				buttonOptions, issues);
					FlowFactory.getInstance().getFlowController().activateGlasspane();
					if (returnValue == 0) {
						performSubmitAgain = true;
						canProceed = true;
						updatedInstructionCRUDTO.setLimitWarning(true);
						showUrgentTransactionTypeWarning = false;
					} else {
						showUrgentTransactionTypeWarning = true;
					}
				}
			}
			if (IssueFinder.hasIssue("HistoryOrm", "2411003", issues)) {
				if (!LimitMsgDisplayed) {
					LimitMsgDisplayed = true;
					String buttonOptions[] = { "INIproceed", "INIcancel" };
					FlowFactory.getInstance().getFlowController().deactivateGlasspane();
					int returnValue = SBI18NDisplayDialog
							.showI18NOptionsDialog("WRNdoYouWishToProceed", "INIwarning", 0, 2,
													buttonOptions, issues);
					FlowFactory.getInstance().getFlowController().activateGlasspane();
					if (returnValue == 0) {
						performSubmitAgain = true;
						canProceed = true;
						updatedInstructionCRUDTO.setLimitWarning(true);
						showUrgentTransactionTypeWarning = false;
					} else {
						showUrgentTransactionTypeWarning = true;
					}
				}
			}

			if (IssueFinder.hasIssue("ValidationWarningOrm", "170100", issues)) {
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				SBI18NDisplayDialog.showI18NOptionsDialog("PAY_MSGExconMsg", "INIinformation", 0, 1,
															new String[] { "INIok" });
				FlowFactory.getInstance().getFlowController().activateGlasspane();
			}
			// Codes 90000 and 70003 end the call with true before the RFQ, name match and biller
			// checks.
			if (IssueFinder.hasIssue("HistoryOrm", "90000", issues)) {
				updatedInstructionCRUDTO.setIssueKey("PAY_MSGrepairedSupportingDocsRequired");
				performSubmitAgain = false;
				return true;
			}
			if (IssueFinder.hasIssue("HistoryOrm", "70003", issues)) {
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				SBI18NDisplayDialog.showI18NOptionsDialog("PAY_MSGrepairedAchLimitExceeded", "INIinformation", 0, 1,
															new String[] { "INIok" });
				FlowFactory.getInstance().getFlowController().activateGlasspane();
				performSubmitAgain = false;
				return true;
			}
			// If global markets are unavailable, the "Indicative rate" option is removed unless a
			// service attribute named AllowIndicativeFallback has value T.
			if (issues != null
					&& (IssueFinder.hasIssue("HistoryOrm", "150083", issues)
							|| IssueFinder.hasIssue("HistoryOrm", "150084", issues)
							|| IssueFinder.hasIssue("HistoryOrm", "150085", issues)
							|| IssueFinder.hasIssue("HistoryOrm", "150086", issues)
							|| IssueFinder.hasIssue("HistoryOrm", "150087", issues)
							|| IssueFinder.hasIssue("HistoryOrm", "150088", issues)
							|| IssueFinder.hasIssue("HistoryOrm", "150119", issues))) {
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				SBI18NDisplayDialog
						.showI18NOptionsDialog("PAY_ERRgmUnavailable", "PAY_INIglobalMarketsUnavailable", 0, 0,
												new String[] { "INIok" });

				Boolean indicativeFallBackFlag = false;
				ArrayList<String> serviceAttributeValues = new ArrayList<String>();
				String attributeDefinitionName = null;
				if (bankingServiceAttributeListTO != null) {
					for (BankingServiceAttributeTO bankingServiceAttributeTO : bankingServiceAttributeListTO
							.getBankingServiceAttributeTO()) {
						if (bankingServiceAttributeTO.getValue().equalsIgnoreCase("T")) {
							attributeDefinitionName = bankingServiceAttributeTO.getAttributeDefinitionName();
							serviceAttributeValues.add(attributeDefinitionName);
							if (attributeDefinitionName.equalsIgnoreCase("AllowIndicativeFallback")) {
								indicativeFallBackFlag = true;
							}
						}
					}
				}

				// If the option is absent, the loop ends at the item count. The bound check below
				// then skips the removal.
				int fxRateIndex;
				for (fxRateIndex = 0; fxRateIndex < getCurrencyDetailsPnl().getFxType().getItemCount(); fxRateIndex++) {
					if ("Indicative rate".equals(getCurrencyDetailsPnl().getFxType().getItemAt(fxRateIndex)
							.toString())) {
						break;
					}
				}

				if (!indicativeFallBackFlag && fxRateIndex < getCurrencyDetailsPnl().getFxType().getItemCount()) {
					getCurrencyDetailsPnl().getFxType().removeItemAt(fxRateIndex);
				}
				setDealConfirmationStatus(null);
				updatedInstructionCRUDTO.setDealConfirm(null);
				msgClearFlag = true;
				repopulateCRUDTOFlag = true;
				FlowFactory.getInstance().getFlowController().activateGlasspane();
			} else if (issues != null && !IssueFinder.hasIssue("HistoryOrm", "120044", issues)) {
				setDealConfirmationStatus(null);
				updatedInstructionCRUDTO.setDealConfirm(null);
				repopulateCRUDTOFlag = true;
				if (getDealConfirmationStatus() != null && getDealConfirmationStatus().equals("reject")) {
					msgClearFlag = true;
				}
			}

			// The first debit transaction's rate source picks the RFQ or ATR path.
			// issues.remove(0) drops the first entry whatever its code. On "accept" an INFO 120044
			// issue is appended, so the list still reports it.
			if (issues != null && IssueFinder.hasIssue("HistoryOrm", "120044", issues)) {
				if (updatedInstructionCRUDTO.getDebitTransactions().get(0).getRateSource().equals("RFQ")) {
					if ("AddToBatch".equals(actionKey) || "SubmitPayment".equals(actionKey)) {
						issues.remove(0);
						crudActionKey = actionKey;
						if (actionKey.equals("AddToBatch") && getDealConfirmationStatus() == null
								&& updatedInstructionCRUDTO.getDebitTransactions().get(0).getExchangeRate() != null) {
							instructionCRUDTO = updatedInstructionCRUDTO;
							FlowFactory.getInstance().getFlowController().fireAction("RequestForQuoteConfirmMsg");
						} else if (getDealConfirmationStatus() != null && getDealConfirmationStatus().equals("accept")) {
							instructionCRUDTO = updatedInstructionCRUDTO;
							FlowFactory.getInstance().getFlowController().fireAction("RequestForQuoteMsg");
							IssueTO issueTo = new IssueTO();
							issueTo.setDomain("HistoryOrm");
							issueTo.setMessageCode("120044");
							issueTo.setIssueType("INFO");
							issues.add(issueTo);
						} else if (getDealConfirmationStatus() != null && getDealConfirmationStatus().equals("reject")) {
							setDealConfirmationStatus(null);
							updatedInstructionCRUDTO.setDealConfirm(null);
							repopulateCRUDTOFlag = true;
							msgClearFlag = true;
						}
					}
				} else if (updatedInstructionCRUDTO.getDebitTransactions().get(0).getRateSource().equals("ATR")) {
					if ("AddToBatch".equals(actionKey) || "SubmitPayment".equals(actionKey)) {
						crudActionKey = actionKey;
						if ("AddToBatch".equals(actionKey)
								&& getDealConfirmationStatus() == null
								&& updatedInstructionCRUDTO.getDebitTransactions().get(0).getExchangeRate() != null) {
							instructionCRUDTO = updatedInstructionCRUDTO;
							FlowFactory.getInstance().getFlowController().fireAction("RequestForQuoteMsg");
						}
					}
				}
			}

			// Duplicate batch level issues are dropped before they become error messages of type
			// 0.
			IssueUtil.ignoreDuplicateIssuesAtBatchLevel(instrErrorIssueTO);
			for (IssueTO errorIssueTO : instrErrorIssueTO) {
				listErrorMessages.add(new SBMessage(0, errorIssueTO.getMessageCode(), errorIssueTO
						.getMessage(), errorIssueTO.getDomain(), errorIssueTO.getMessageParams(), errorIssueTO
						.getConstraint()));
			}

			// The name mismatch prompt applies only when 900030 is the sole issue. Accepting
			// returns true at once, and cancelling falls through to the later checks.
			if (issues.size() == 1 && IssueFinder.hasIssue("HistoryOrm", "900030", issues)) {
				String[] messageParam = null;
				for (int i = (issues.size() - 1); i >= 0; i--) {
					if (issues.get(i).getMessageCode() != null && issues.get(i).getMessageCode().equals("900030")) {
						messageParam = issues.get(i).getMessageParams();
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
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("gWRNNIPpleaseProceedWithPayment",
																			"gINIaccountNameMisatch", 0, 2, options,
																			issuesList);
				FlowFactory.getInstance().getFlowController().activateGlasspane();
				if (returnValue == 0) {
					if (!isAddToBatch) {
						performSubmitAgain = true;
					}
					canProceed = true;
					return true;
				}
			}
			// A name match, as the sole issue, is informational only. The call returns true with
			// no resubmit.
			if (issues.size() == 1 && IssueFinder.hasIssue("HistoryOrm", "900034", issues)) {
				String[] messageParam = null;
				for (int i = (issues.size() - 1); i >= 0; i--) {
					if (issues.get(i).getMessageCode() != null && issues.get(i).getMessageCode().equals("900034")) {
						messageParam = issues.get(i).getMessageParams();
					}
				}
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				SBMessage message = new SBMessage(1, "gMSGNIPPayActNameMatch", messageParam);
				String[] okOption = { "INIok" };
				SBI18NDisplayDialog.showI18NOptionsDialog(message, "gINIaccountNameMatch", 0, 1, okOption);
				FlowFactory.getInstance().getFlowController().activateGlasspane();
				canProceed = true;
				performSubmitAgain = false;
				return true;
			}

			// Enable cancel and reset buttons if the user does not go on with the action
			if (!canProceed && !performSubmitAgain) {
				getCancelBtn().setEnabled(true);
				getResetBtn().setEnabled(true);
			}

			if ("AddToBatch".equals(actionKey) || "SubmitPayment".equals(actionKey)) {
				String[] options = { "INIproceed", "INIcancel" };

				// Only the first issue in the list is examined, because every branch leaves the
				// loop. ERROR fails with its reference, any type other than WARNING fails
				// silently, and WARNING leads to the prompt.
				if (IssueFinder.hasIssue("ValidationErrorCMPAY", "26", issues)) {
					int errorWarningIndicator = 0;
					for (Iterator iterator = issues.iterator(); iterator.hasNext();) {
						IssueTO issueTO = (IssueTO) iterator.next();
						if (issueTO.getIssueType().equals("ERROR")) {
							String issueRef = issueTO.getIssueReference();
							String[] params = { issueRef };
							setMessage(new SBMessage(0, "ERRinvalidBillerReference", params));
							return false;
						} else if (!issueTO.getIssueType().equals("WARNING")) {
							return false;
						} else {
							errorWarningIndicator = 1;
							break;
						}
					}

					if (errorWarningIndicator == 1) {
						FlowFactory.getInstance().getFlowController().deactivateGlasspane();
						int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_WRNBillerBeneficiaryReferenceNotValid",
								"INIwarning", 0, 2, options);
						FlowFactory.getInstance().getFlowController().activateGlasspane();

						if (returnValue == 0) {
							updatedInstructionCRUDTO.setIgnoreCDIBenRefWarnings(true);
							performSubmitAgain = true;
						} else {
							updatedInstructionCRUDTO.setIgnoreCDIBenRefWarnings(false);
							performSubmitAgain = false;
						}
					}
				}
				// Code 33 fails the action even if the biller reference warning above was
				// accepted.
				if (IssueFinder.hasIssue("ValidationErrorCMPAY", "33", issues)) {
					setMessage(new SBMessage(0, "ERRBillerThresholdLimit"));
					return false;
				}
			}

		}
		// This runs even without an edited instruction. Accepting fires billing account selection
		// and marks nominated billing as required before the CRUD TO is rebuilt.
		if (IssueFinder.findIssue("HistoryOrm", "180022", issues) != null) {
			SBMessage message = new SBMessage(2, "WRNAccOverdrawn");
			String options[] = { "INIproceed", "INIcancel" };
			FlowFactory.getInstance().getFlowController().deactivateGlasspane();
			int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", 0, 2, options);
			FlowFactory.getInstance().getFlowController().activateGlasspane();

			if (returnValue == 0) {
				FlowFactory.getInstance().getFlowController().fireAction("SelectedBillingAccount");
				updatedInstructionCRUDTO.setNominatedBillingRequired(true);
				prepareCRUDTO();
				performSubmitAgain = true;
				canProceed = true;
			}
		}

		// The 170103 path always returns false. With a valid quote, the response is mapped into
		// the payments FX TO for the selected row, and the confirm flow resumes using
		// crudActionKey. Otherwise the rate selection is reset to its first item.
		if (IssueFinder.findIssue("HistoryOrm", "170103", issues) != null) {
			issues = removeIssues(issues, "170103");
			FlowFactory.getInstance().getFlowController().deactivateGlasspane();
			prepareRFQRequestTOforTransaction(rfqRequestTO, getCurrencyDetailsPnl().getCurrencyDetailsRealTime()
					.getRequestRateCheckBox().isSelected());
			FXResponseTO fxResponseTO = requestForQouteHelper.requestForQuoteCaller(getRfqRequestTOForRfq());
			if (fxResponseTO != null && fxResponseTO.isValidResponse()) {
				fxProcessorTO = getFxProcessorCreator();
				fxProcessorTO.setFxResponseTO(DozerMapper.map(fxResponseTO,
						za.co.sb.payments.to.fx.FXResponseTO.class));
				fxProcessorTO.setRowAccountId(getPayToPnl().getSelectedRowUniqueID());

				FlowFactory.getInstance().getFlowController().fireAction("RFQSAConfirmMsgId");
				crudActionKey = actionKey;
				performSubmitAgain = false;
				return false;
			} else {
				if (getEntireInstruction() != null
						&& "EntireInstruction".equalsIgnoreCase(getEntireInstruction())) {
					getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().setSelectedIndex(0);
				} else {
					updatedInstructionCRUDTO.setRateRequestType(null);
					getCurrencyDetailsPnl().getFxType().setSelectedIndex(0);
				}
				performSubmitAgain = false;
				return false;
			}
		}
		// Forcing applies only when the instrument has more than one distinct transaction type
		// key. Otherwise 1400107 is left in issues.
		if (IssueFinder.findIssue("HistoryOrm", "1400107", issues) != null) {
			instrumentTO = getCurrentInstrument();
			Map<Long, InstrumentTransactionTypeTO> instrumentTransactionTypeTO = new HashMap<Long, InstrumentTransactionTypeTO>();
			for (InstrumentTransactionTypeTO instrTxnType : instrumentTO.getInstrumentTransactionTypeTOs()) {
				instrumentTransactionTypeTO.put(instrTxnType.getInstrumentTransactionTypeKey(), instrTxnType);
			}
			if (instrumentTransactionTypeTO.size() > 1) {
				List<String> rowIds = new ArrayList<String>();
				// Transactions with a participatingBank error are collected by unique id and
				// dropped from mapTransErrors.
				for (TransactionCRUDTO transactionCRUDTO : instructionCRUDTO.getCreditTransactions()) {
					Set<IssueMapper.field> tempIssues = (Set<IssueMapper.field>) mapTransErrors.get(transactionCRUDTO.getTransactionId()
							.toString());
					if (tempIssues != null) {
						for (IssueMapper.field val : tempIssues) {
							if (val.equals(IssueMapper.field.participatingBank)) {
								rowIds.add(transactionCRUDTO.getTransactionUniqueId().toString());
								mapTransErrors.remove(transactionCRUDTO.getTransactionId().toString());
								break;
							}
						}
					}
				}
				SBAbstractTable3 transactiontbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
				for (int rowCount = 0; rowCount < transactiontbl.getRowCount(); rowCount++) {

					Data data = transactiontbl.getDataForRow(rowCount);
					String rowBenId = data.getValue("RowNum");
					// Rows are matched where "RowNum" equals a transaction unique id. Each type
					// with a NonCMAParticipantAction writes the type keyed by that action into the
					// row.
					if (rowIds.contains(rowBenId)) {

						for (Map.Entry<Long, InstrumentTransactionTypeTO> entry : instrumentTransactionTypeTO.entrySet()) {
							if (entry.getValue().getNonCMAParticipantAction() != null) {
								setTableValue(
												instrumentTransactionTypeTO.get(
																				entry.getValue()
																						.getNonCMAParticipantAction())
														.getTransactionType(), rowCount, "InstrumentTxTypeName");
							}
						}
					}

				}
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				String[] options = { "INIproceed", "INIcancel" };

				SBMessage infoMessage = new SBMessage(2, "WRNforcingNonCMAParticipantsTransactions");
				int selected = SBI18NDisplayDialog.showI18NOptionsDialog(infoMessage, "INIwarning", 0, 2, options);
				FlowFactory.getInstance().getFlowController().activateGlasspane();

				if (selected == 0) {
					prepareCRUDTO();
					performSubmitAgain = true;
					// After accepting, the urgent warning is shown again only if it has not
					// already been displayed.
					if (isUrgentTransactionTypeWarningDispayed) {
						showUrgentTransactionTypeWarning = false;
					} else {
						showUrgentTransactionTypeWarning = true;
					}
				} else {
					showUrgentTransactionTypeWarning = true;
				}

				issues = removeIssues(issues, "1400107");
			}
		}

		// The duplicate payment warning gives the final answer. On true, the edited instruction
		// becomes the current one.
		if (showDuplicatePaymentWarning(issues, updatedInstructionCRUDTO)) {
			instructionCRUDTO = updatedInstructionCRUDTO;
			return true;
		} else {
			return false;
		}
	}

}
