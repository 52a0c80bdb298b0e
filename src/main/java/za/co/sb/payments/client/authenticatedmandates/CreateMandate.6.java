package za.co.sb.payments.client.authenticatedmandates;

import com.clear2pay.bph.logging.LogFactory;
import com.clear2pay.bph.logging.Logger;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.SerializationUtils;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.calendar.SBDateFormattedField;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.SBTitledMessages;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.client.mandates.MandateConstants;
import za.co.sb.payments.client.utils.ManageFileUploaded;
import za.co.sb.payments.mandateinstrumentservice.to.MandateInstrumentTO;
import za.co.sb.payments.mandateinstrumentservice.to.MandateInstrumentTOList;
import za.co.sb.payments.mandatesservice.to.DebtorBankAccountDetailsTOList;
import za.co.sb.payments.mandatesservice.to.MandateBatchTO;
import za.co.sb.payments.mandatesservice.to.MandateCutOffTimeTO;
import za.co.sb.payments.mandatesservice.to.MandateInstructionTO;
import za.co.sb.payments.mandatesservice.to.MandateTO;

public class CreateMandate extends SBPanel implements ScreenComponent {

	private static final Logger LOGGER = LogFactory.getInstance(CreateMandate.class);

	private String selectedAction = "";

	private Boolean isAmendSelected = false;

	private MandateBatchTO mandatesBatchTO = new MandateBatchTO();

	private MandateBatchTO selectedMandateBatchTO;

	private Integer selectedMandateInstructionRow;

	private MandateInstructionTO selectedMandateInstructionTO;

	private MandateTO selectedMandateTO = null;

	DebtorBankAccountDetailsTOList bankDetailList = null;

	private MandateInstrumentTOList mandateInstrumentTOList = null;

	private MandateInstrumentResolver mandateInstrumentResolver = new MandateInstrumentResolver();

	private MandateInstrumentTO mandateInstrumentTO = null;

	private int checkFlag = 0;

	private MandateTO previousMandateTO = new MandateTO();

    private boolean isSaveAsDraftSelected;

    private MandateInstructionTO selectedInstructionTO;

    private boolean debtorAuthRequired;

	/**
	 * Prepares the mandate batch transfer object from the screen data.
	 *
	 * @return the mandatesBatchTO
	 */
	public MandateBatchTO prepareCRUDTO() {
		try {
			// Update the bank account numbers with right formatter before proceeding
			updateAccountNumberFormatterData();
			// A null row means a new instruction is being built; otherwise the instruction already
			// at that index in the batch list is refilled in place and no branch below runs.
			if (selectedMandateInstructionRow == null) {
				if (mandatesBatchTO == null) {
					mandatesBatchTO = new MandateBatchTO();
				}
				mandatesBatchTO.setEntityStatus("RC");
				// This fresh instruction is used only by the save and addToBatch branches. The
				// amend, upgrade and draft branches fill other instances.
				MandateInstructionTO mandateInstructionTO = new MandateInstructionTO();
				prepareInstructionTO(mandateInstructionTO, mandatesBatchTO);
				List<MandateInstructionTO> mandateInstructionTOList = mandatesBatchTO.getMandateInstructionTOList();
				if (mandateInstructionTOList == null) {
					mandateInstructionTOList = new ArrayList<MandateInstructionTO>();
				}

				if (Boolean.TRUE.equals(isAmendSelected)) {
					// Amend works on a serialized deep copy, so filling it leaves
					// selectedMandateTO untouched for later comparisons. The cast needs
					// selectedMandateTO's runtime type to be MandateInstructionTO.
					MandateInstructionTO amendTO = (MandateInstructionTO) SerializationUtils.clone(selectedMandateTO);
					prepareInstructionTO(amendTO, mandatesBatchTO);
					mandateInstructionTOList.clear();
					mandateInstructionTOList.add(amendTO);
					mandatesBatchTO.setMandateInstructionTOList(mandateInstructionTOList);
				}
				// For registered mandate upgrade
                else if (Boolean.TRUE.equals(isRegisterMandateSelected())) {
                    prepareInstructionTO(selectedMandateInstructionTO, mandatesBatchTO);
                    mandateInstructionTOList.clear();
                    mandateInstructionTOList.add(selectedMandateInstructionTO);
                    mandatesBatchTO.setMandateInstructionTOList(mandateInstructionTOList);
                }
                else if(Boolean.TRUE.equals(isSaveAsDraftSelected())) {
                        // Draft editing fills the previously selected batch, not mandatesBatchTO,
                        // and then makes that batch the one returned.
                        prepareInstructionTO(selectedMandateInstructionTO, selectedMandateBatchTO);
                        mandateInstructionTOList.clear();
                        selectedMandateBatchTO.setIsDraft(true);
                        mandateInstructionTOList.add(selectedMandateInstructionTO);
                        selectedMandateBatchTO.setMandateInstructionTOList(mandateInstructionTOList);
                        mandatesBatchTO = selectedMandateBatchTO;
                }
                else if ("save".equalsIgnoreCase(selectedAction) || "saveDraft".equalsIgnoreCase(selectedAction)) {
                    mandateInstructionTOList.clear();
                    mandateInstructionTOList.add(mandateInstructionTO);
                    mandatesBatchTO.setMandateInstructionTOList(mandateInstructionTOList);
                    selectedInstructionTO = mandateInstructionTO;
				} else if ("addToBatch".equalsIgnoreCase(selectedAction)) {
					// The list may already hold the same instruction. Passing it through a
					// LinkedHashSet drops duplicates (by equals/hashCode) and keeps insertion
					// order.
					mandateInstructionTOList.add(mandateInstructionTO);

					Set<MandateInstructionTO> mandateInstructionTOSet = new LinkedHashSet<MandateInstructionTO>();
					mandateInstructionTOSet.addAll(mandateInstructionTOList);
					mandatesBatchTO.setMandateInstructionTOList(new ArrayList<MandateInstructionTO>(mandateInstructionTOSet));
					selectedInstructionTO = mandateInstructionTO;
				}
			} else {
				MandateInstructionTO mandateInstructionTO = mandatesBatchTO.getMandateInstructionTOList().get(selectedMandateInstructionRow);
				prepareInstructionTO(mandateInstructionTO, mandatesBatchTO);
			}

			// Stamped after the branches, so every path, including in-place row edits, gets a
			// current time and customer.
			mandatesBatchTO.setCreationDateAndTime(new Date());
			mandatesBatchTO.setCustomerID(UserSingleton.getCustomerKey());
			// Only saveDraft yields SAV. Every other action sets both status and authoriseStatus
			// to PR.
			if ("saveDraft".equalsIgnoreCase(selectedAction)) {
				mandatesBatchTO.setStatus("SAV");
			} else {
				mandatesBatchTO.setStatus("PR");
				mandatesBatchTO.setAuthoriseStatus("PR");

			}

			if (Boolean.TRUE.equals(isAmendSelected)) {
				mandatesBatchTO.setAction("A");
			} else {
				mandatesBatchTO.setAction("I");
			}
		} catch (TanzaniteBusinessException e1) {
			LOGGER.error("Exception occured in CreateMandate.prepareCRUDTO(): ", e1);
		}

		return mandatesBatchTO;

	}

	public void prepareInstructionTO(MandateInstructionTO mandateInstructionTO, MandateBatchTO mandateBatchTO) throws TanzaniteBusinessException {

		// Status and action follow the same rules as the batch in prepareCRUDTO, so instruction
		// and batch stay consistent.
		mandateInstructionTO.setStatus("saveDraft".equalsIgnoreCase(selectedAction) ? "SAV" : "PR");
		mandateInstructionTO.setAction(Boolean.TRUE.equals(isAmendSelected) ? "A" : "I");
		mandateInstructionTO.setValidSortCode(isValidSortCode());
		mandateInstructionTO.setInitiatingParty(getCreditorDetailsPanel().getCreditorValue().getText());

		prepareMandateDetailsCRUDTO(mandateInstructionTO);
		prepareCreditorDetailsCRUDTO(mandateInstructionTO);
		prepareDebtorDetailsCRUDTO(mandateInstructionTO);
		prepareCollectionDetailsCRUDTO(mandateInstructionTO);
		// Runs after the detail sections are filled, because it reads the country code and
		// authentication type they set.
		setResolvedInstrument(mandateInstructionTO, mandateBatchTO);

		// A suspended mandate gets its reason from comparing old and new values. All other cases
		// go through setAmendReason.
		if (selectedMandateTO != null && "SUSP".equalsIgnoreCase(selectedMandateTO.getStatus())) {
			mandateInstructionTO.setAmendmentReason(prepareAmendmentReason(mandateInstructionTO, selectedMandateTO));
		} else {
             setAmendReason(mandateInstructionTO);
		}

		mandateInstructionTO.setDebtorAuthenticationRequired(mandateInstructionTO.getDebtorAuthenticationRequired());
		mandateInstructionTO.setSubmissionMechanism("Online");
		// Cleared on every prepare, so a reason carried over from a cloned mandate is never
		// resubmitted.
		mandateInstructionTO.setCancellationReason(null);
		mandateInstructionTO.setFirstCollectionDateChanged(isFirstCollectionDateChanged());
	}

    private void setAmendReason(MandateInstructionTO mandateInstructionTO) {
        if (selectedMandateTO != null && isRegisteredMandateUpgrade()) {
            String amendReason;
            // When the old mandate was REAL TIME and SAME DAY is now chosen, the upgrade keeps
            // REAL TIME.
            if ("SAME DAY".equalsIgnoreCase(mandateInstructionTO.getAuthenticationType()) &&
                "REAL TIME".equalsIgnoreCase(selectedMandateTO.getAuthenticationType())) {
                mandateInstructionTO.setAuthenticationType("REAL TIME");
            }
            amendReason = prepareAmendmentReason(mandateInstructionTO, selectedMandateTO);
            // Only a computed MD19 maps to MD22; any other result, including null, maps to MD21.
            mandateInstructionTO.setAmendmentReason("MD19".equals(amendReason) ? "MD22" : "MD21");
		} else {
            mandateInstructionTO.setAmendmentReason(
					MandateConstants.getValueFromCombobox(MandateConstants.getAmendmentReasonMapForActiveMandate(), getAmendmentReason()));
		}

	}

	public void setResolvedInstrument(MandateInstructionTO mandateInstructionTO, MandateBatchTO mandateBatchTO) {
		// A new resolver on each call, so no state is carried between instructions.
		mandateInstrumentResolver = new MandateInstrumentResolver();
		mandateInstrumentTO = mandateInstrumentResolver.getCurrentMandateInstrument(mandateInstrumentTOList, mandateInstructionTO.getCountryCode(),
				mandateInstructionTO.getAuthenticationType());
		// With no matching instrument, the instrument key and cut-off time are left as they were.
		if (mandateInstrumentTO != null) {
			mandateInstructionTO.setMandateInstrumentKey(mandateInstrumentTO.getMandateInstrumentKey());
			// Only the first cut-off entry is used. The instrument's list must hold at least one.
			mandateBatchTO.setMandateCutOffTimeTO(
					(MandateCutOffTimeTO) DozerMapper.map(mandateInstrumentTO.getMandateCutOffTimeTOList().get(0), MandateCutOffTimeTO.class));
		}

	}

	/**
	 *
	 * The validations are performed on the Amend Mandate View before the data is saved or submitted
	 */
	public boolean validateScreen(String action) {
		// Clears earlier errors so that only this run's messages are shown.
		resetError();

		// Validations done on the Mandate Amendment view
		if ("save".equalsIgnoreCase(action) || "updateSave".equalsIgnoreCase(action) || "addToBatch".equalsIgnoreCase(action)) {

			List<SBTitledMessages> titledMessages = validateScreenElements();
			if (!titledMessages.isEmpty()) {
				// A single message is shown as is. Anything more collapses into one summary
				// linking to all errors.
				if (titledMessages.size() == 1 && titledMessages.get(0).getMessages().size() == 1) {
					setMessages(titledMessages.get(0).getMessages());
				} else {
					String[] param = { Internationalizer.getInstance().retrieveValue("INIviewAllErrors") };
					setMessages(titledMessages, "gERRmultipleErrorsOnData", param, 0, true);
					revalidate();
					repaint();
				}
				return false;
			}

            // Amend checks run only after every screen element has passed validation.
            if (Boolean.TRUE.equals(isAmendSelected)) {
				// The snapshot of the original mandate is taken only on the first amend
				// validation, because checkFlag then stays nonzero. Later validations compare
				// against that same previousMandateTO.
				if (checkFlag == 0) {
					previousMandateTO = (MandateTO) TransferObjectUtil.returnInstanceFromData(previousMandateTO,
							TransferObjectUtil.returnAsData(selectedMandateTO));
					checkFlag++;
				}
				boolean conditionFailed = false;
				// Frequency, bank and debit value type must not change on amend. The else-if chain
				// flags only the first mismatch found.
				if (selectedMandateTO.getFrequency() != null && !selectedMandateTO.getFrequency()
						.equalsIgnoreCase(MandateConstants.getValueFromCombobox(MandateConstants.getFrequencyMap(), getCollectionDetailsPanel().getFrequencycombo()))) {
					getCollectionDetailsPanel().getFrequencycombo().setErrorRenderer();
					conditionFailed = true;
				} else if (selectedMandateTO.getBicCode() != null && !selectedMandateTO.getBicCode().equalsIgnoreCase(ManageFileUploaded.getBicCodeFromBankName(
						MandateConstants.getValueFromCombobox(getDebtorDetailsPanel().getBankNameCombo()), bankDetailList))) {
					getDebtorDetailsPanel().getBankNameCombo().setErrorRenderer();
					conditionFailed = true;
				} else if (selectedMandateTO.getDebitValueType() != null && !selectedMandateTO.getDebitValueType()
						.equalsIgnoreCase(MandateConstants.getValueFromCombobox(MandateConstants.getDebitValueTypeMap(), getCollectionDetailsPanel().getDebitValueTypeCombo()))) {
					getCollectionDetailsPanel().getDebitValueTypeCombo().setErrorRenderer();
					conditionFailed = true;
				} else {
					conditionFailed = validateDebtorIdentificationTypedetails();
				}

                if (conditionFailed) {
                    String[] params = { "INIclose" };
                    SBI18NDisplayDialog.showI18NOptionsDialog(new SBMessage(0, "ERRnewMandateCreation", params),
                            "INIerror", -1, 0, params);

                    return false;
                }

				if (isReAuthNotificationRequired()) {
					debtorAuthRequired = true;
					int returnValueForReAuth = SBI18NDisplayDialog.showI18NWarningDialog(this, "WRNreAuthentication", "INIwarning", 0);

					// A dialog result of 1 or -1 counts as declining re-authentication. The flag
					// is reset and submission stops.
					if (returnValueForReAuth == 1 || returnValueForReAuth == -1) {
						debtorAuthRequired = false;
						return false;
					}
				}
            }
		}

        // Validations done on the Debtor Details View
        if ("verifyAccounts".equals(action)) {

            List<SBMessage> messagesDebtorDetails = validateScreenElementsDebtorDetails(action);
            if (!messagesDebtorDetails.isEmpty()) {

                setMessages(messagesDebtorDetails);
                return false;
            }
        }

		return true;
	}

	/**
	 * The method iterates over the components of the Amend Mandate View and checks if there has been any change on them.
	 * If there are any changes and the Creation Mechanism is not "PREAUTH" then Re-Authentication will be required to submit the data
	 *
	 * @return true when re-authentication is required
	 */
	private boolean isReAuthNotificationRequired() {

		LOGGER.info("Entering into getAmendedDetailsForReAuthNotification()");

		boolean isReAuthRequired = false;

		try {

			boolean isFirstCollectionAmountChanged;
			boolean isInstallmentAmountChanged = false;
			boolean isMaxInstallmentAmountChanged = false;
			boolean isAdjustmentAmountChanged;
			boolean isAdjustmentRateChanged;
			boolean isFirstCollectionDateChanged;
			boolean isCollectionDayChanged = false;
			boolean isDateAdjustmentRuleIndicatorChanged;
            boolean isCreditorAbbreviatedShortNameChanged;
			BigDecimal thresholdCollectionOrMaxColAmt = null;

			isFirstCollectionAmountChanged = compareValues(
					MandateConstants.getAmountInBigDecimalDataType(getCollectionDetailsPanel().getFirstCollectionAmount().getText()),
					previousMandateTO.getFirstCollectionAmount());

			String adjustmentCategory = getCollectionDetailsPanel().getAdjustmentCategoryCombo().getSelectedItem().toString();
			// The category decides how amounts count. REPO ignores amount changes. NEVER compares
			// them exactly. Otherwise USAGE BASED and VARIABLE count only amounts above the old
			// value grown by the adjustment rate.
			if (Internationalizer.getInstance().retrieveValue("INIrepo").equalsIgnoreCase(adjustmentCategory)) {
				isInstallmentAmountChanged = false;
				isMaxInstallmentAmountChanged = false;
			} else if (Internationalizer.getInstance().retrieveValue("INInever").equalsIgnoreCase(adjustmentCategory)) {
				if (getRegisterMandateRadioBox().isSelected() && "FIXED".equalsIgnoreCase(
						getCollectionDetailsPanel().getDebitValueTypeCombo().getSelectedItem().toString())) {
					// No Re-Auth for upgrade to registered with fixed debit
					isInstallmentAmountChanged = false;
					isMaxInstallmentAmountChanged = false;
				} else {
					isInstallmentAmountChanged = compareValues(
							MandateConstants.getAmountInBigDecimalDataType(getCollectionDetailsPanel().getCollectionAmount().getText()),
							previousMandateTO.getInstallmentAmount());
					isMaxInstallmentAmountChanged = compareValues(
							MandateConstants.getAmountInBigDecimalDataType(getCollectionDetailsPanel().getMaximumCollectionAmountTextField().getText()),
							previousMandateTO.getMaxInstallmentAmount());
				}
			} else if ("USAGE BASED".equalsIgnoreCase(getCollectionDetailsPanel().getDebitValueTypeCombo().getSelectedItem().toString())) {
				// previousMandateTO's maximum amount must not be null here. A null rate is treated
				// as zero.
				thresholdCollectionOrMaxColAmt = calculateThresholdCollectionAmountForAdjustmentRt(previousMandateTO.getMaxInstallmentAmount(),
						previousMandateTO.getAdjustmentRate() == null ? BigDecimal.ZERO : previousMandateTO.getAdjustmentRate());
				isMaxInstallmentAmountChanged = checkIfUpdatedValueIsLarge(
						MandateConstants.getAmountInBigDecimalDataType(getCollectionDetailsPanel().getMaximumCollectionAmountTextField().getText()),
						thresholdCollectionOrMaxColAmt);
			} else if ("VARIABLE".equalsIgnoreCase(getCollectionDetailsPanel().getDebitValueTypeCombo().getSelectedItem().toString())) {
				thresholdCollectionOrMaxColAmt = calculateThresholdCollectionAmountForAdjustmentRt(previousMandateTO.getInstallmentAmount(),
						previousMandateTO.getAdjustmentRate() == null ? BigDecimal.ZERO : previousMandateTO.getAdjustmentRate());
				isInstallmentAmountChanged = checkIfUpdatedValueIsLarge(
						MandateConstants.getAmountInBigDecimalDataType(getCollectionDetailsPanel().getCollectionAmount().getText()),
						thresholdCollectionOrMaxColAmt);
			}

			isAdjustmentAmountChanged = compareValues(
					MandateConstants.getAmountInBigDecimalDataType(getCollectionDetailsPanel().getAdjustmentAmountTextField().getText()),
					previousMandateTO.getAdjustmentAmount());

			// The rate is compared as text against the stored rate's string form. An absent
			// previous rate never counts as changed.
			isAdjustmentRateChanged = (previousMandateTO.getAdjustmentRate() != null && !getCollectionDetailsPanel().getAdjustmentRateTextField().getText()
					.equals(previousMandateTO.getAdjustmentRate().toString()));

			isFirstCollectionDateChanged = previousMandateTO.getFirstCollectionDate() != null && !previousMandateTO.getFirstCollectionDate()
					.equals(getCollectionDetailsPanel().getFirstCollectionDate().getSelectedDate(SBDateFormattedField.DateType.FROM_DATE));

			isDateAdjustmentRuleIndicatorChanged = previousMandateTO.getDateAdjustmentRuleIndicator() != null && (
					(previousMandateTO.getDateAdjustmentRuleIndicator().equalsIgnoreCase("Y") && !getCollectionDetailsPanel().getCollectionDayAdjustmentYesRadio()
							.isSelected()) || (previousMandateTO.getDateAdjustmentRuleIndicator().equalsIgnoreCase("N") && !getCollectionDetailsPanel()
							.getCollectionDayAdjustmentNoRadio().isSelected()));

            isCreditorAbbreviatedShortNameChanged = previousMandateTO.getCreditorAbbreviatedShortName() != null && !previousMandateTO.getCreditorAbbreviatedShortName()
					.equalsIgnoreCase(MandateConstants.getValueFromCombobox(getCreditorDetailsPanel().getShortNameCombo()));

			// Stored frequency and collection day codes are mapped to display values before
			// comparing them with the combo selection.
			String frequency = (String) MandateConstants.getFrequencyMap().get(previousMandateTO.getFrequency());
			if (frequency != null) {
				Map<String, String> collectionDayMap = MandateConstants.getCollectionDayMapForFrequency(frequency);
				if (collectionDayMap != null && !collectionDayMap.isEmpty()) {
					isCollectionDayChanged = (previousMandateTO.getCollectionDay() != null && !collectionDayMap.get(previousMandateTO.getCollectionDay())
							.equalsIgnoreCase(MandateConstants.getValueFromCombobox(getCollectionDetailsPanel().getCollectionDay())));
				}
			}

            // Any single change triggers re-authentication unless the chosen creation type is
            // PREAUTH.
            if ((isFirstCollectionAmountChanged || isInstallmentAmountChanged || isMaxInstallmentAmountChanged || isAdjustmentAmountChanged
                    || isAdjustmentRateChanged || isFirstCollectionDateChanged || isCollectionDayChanged || isDateAdjustmentRuleIndicatorChanged
                    || isCreditorAbbreviatedShortNameChanged)
					&& !"PREAUTH".equalsIgnoreCase(
					MandateConstants.getValueFromCombobox(MandateConstants.getCreationAuthenticationTypeMap(), getAuthenticationTypeCombo()))) {
				isReAuthRequired = true;
			}
			// Recorded whether or not re-authentication is required, so prepareInstructionTO can
			// pass it on.
			if (isFirstCollectionDateChanged) {
				setFirstCollectionDateChanged(true);
			}
		} catch (TanzaniteBusinessException e) {
			LOGGER.info("Error occured in getAmendedDetailsForReAuthNotification()");
		}

		LOGGER.info("Exit from getAmendedDetailsForReAuthNotification()");

		return isReAuthRequired;
	}

    /**
     * amount + amount × rate / 100. For example, 1000 at rate 10 gives 1100. Division by 100
     * always terminates, so no rounding mode is needed. amount must not be null.
     */
    private BigDecimal calculateThresholdCollectionAmountForAdjustmentRt(BigDecimal amount, BigDecimal adjustmentRate) {
        return amount.add(amount.multiply(adjustmentRate).divide(new BigDecimal(100)));
    }

    /**
     * compareTo ignores scale, so 10.0 and 10.00 are equal. Both null means unchanged; exactly one
     * null means changed.
     */
    private Boolean compareValues(BigDecimal currentValue, BigDecimal oldValue) {
        if (currentValue != null && oldValue != null) {
            return currentValue.compareTo(oldValue) != 0;
        }

        return (currentValue != null || oldValue != null);
    }

    /**
     * Only an increase above the threshold counts; a decrease never does. Exactly one null counts
     * as changed, and both null does not.
     */
    private Boolean checkIfUpdatedValueIsLarge(BigDecimal currentValue, BigDecimal oldValue) {
        if (currentValue != null && oldValue != null) {
            return currentValue.compareTo(oldValue) > 0;
        }

        return (currentValue != null || oldValue != null);
    }
}
