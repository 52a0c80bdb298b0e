package za.co.sb.payments.client.authenticatedmandates;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

import za.co.sb.cashmanutils.common_utils.StringUtils;
import za.co.sb.core.client.components.calendar.SBDateFormattedField;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.payments.client.mandates.MandateConstants;
import za.co.sb.payments.mandateinstrumentservice.to.MandateInstrumentTO;
import za.co.sb.payments.mandateinstrumentservice.to.MandateInstrumentTOList;
import za.co.sb.payments.mandatesservice.to.MandateTO;
import za.co.sb.payments.to.debtors.DebtorDetailTO;

public class CreateMandate extends SBPanel implements ScreenComponent {


	/**
	 * Starts empty so back navigation prompts until an action is chosen.
	 */
	private String selectedAction = "";
	/**
	 * A boxed flag, so it is read with Boolean.TRUE.equals, which treats null as not amending.
	 */
	private Boolean isAmendSelected = false;
	private MandateTO selectedMandateTO;
	private MandateInstrumentTOList mandateInstrumentTOList;
	/**
	 * Created eagerly so the getter never returns null unless the setter is given null.
	 */
	private  MandateInstrumentResolver mandateInstrumentResolver = new MandateInstrumentResolver();
	private MandateInstrumentTO mandateInstrumentTO;

	/**
	 * DESCRIPTION :Validates the screen elements on screen 2 ,which is collection details panel
	 */
	public List<SBMessage> validateScreenElementsCollectionDetails() {
		// Every check below runs even after an earlier one fails, so one call collects all errors
		// for the screen; an empty list means the panel passed.
		List<SBMessage> messagesCollectionDetails = new ArrayList<SBMessage>();

		/* Mandatory check on Occurence */
		if (getCollectionDetailsPanel().getOccurenceCombo().getSelectedIndex() == -1 ||
		    MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants
		    		.getValueFromCombobox(getCollectionDetailsPanel().getOccurenceCombo()))) {
			// The localized field name is passed as the message parameter so one generic key
			// serves every mandatory field.
			String params[] = new String[1];
			params[0] = Internationalizer.getInstance().retrieveValue("INIoccurence");
			getCollectionDetailsPanel().getOccurenceCombo().setInError("gERRmandatoryField", params);
			messagesCollectionDetails.add(new SBMessage(0,
			        "gERRmandatoryField", params));
		}
		/* Validation for first Collection date and amount panel. */
		try {
			// When amending, the past-date and date-equal checks apply only if the first
			// collection date differs from the one stored on the mandate, so an unchanged stored
			// date already in the past is still accepted.
			if (Boolean.TRUE.equals(isAmendSelected)) {
				boolean isFirstCollectionDateChanged = false;
				Date date = getCollectionDetailsPanel().getFirstCollectionDate().getTxtDate().getDate();
				String correctedDate = getCorrectDate(date);
				// Dates are compared as yyyy-MM-dd strings, so a change in time of day alone does
				// not count. If the stored date is set and the field is now empty, correctedDate
				// is null and the equals test fails, so that also counts as a change. With no
				// stored date, any selected date counts as a change.
				if ((selectedMandateTO.getFirstCollectionDate() != null
						&& !getCorrectDate(selectedMandateTO.getFirstCollectionDate()).equals(correctedDate))
						|| (selectedMandateTO.getFirstCollectionDate() == null && getCollectionDetailsPanel()
								.getFirstCollectionDate().getSelectedDate(SBDateFormattedField.DateType.FROM_DATE) != null)) {
					isFirstCollectionDateChanged = true;
				}
				// This is an if/else chain, so at most one first-collection error is reported per
				// call. An amount with no date is checked first.
				if (StringUtils.isNotBlank(getCollectionDetailsPanel().getFirstCollectionAmount().getText())
						&& getCollectionDetailsPanel().getFirstCollectionDate()
								.getSelectedDate(SBDateFormattedField.DateType.FROM_DATE) == null) {
					String params[] = new String[1];
					params[0] = Internationalizer.getInstance().retrieveValue("INIinitialCollectionDate");
					getCollectionDetailsPanel().getFirstCollectionDate().setInError(
							"gERRdateReq", params);
					messagesCollectionDetails.add(new SBMessage(0,
							"gERRdateReq", params));
				} else if (getCollectionDetailsPanel().getFirstCollectionDate().getSelectedDate(
						SBDateFormattedField.DateType.FROM_DATE) != null
						&& getCollectionDetailsPanel().getFirstCollectionDate().getSelectedDate(
								SBDateFormattedField.DateType.FROM_DATE).before(
								MandateConstants.getYesterdayEndDateTime()) && isFirstCollectionDateChanged) {
					String params[] = new String[1];
					params[0] = Internationalizer.getInstance().retrieveValue("INIinitialCollectionDate");
					getCollectionDetailsPanel().getFirstCollectionDate().setInError(
							"gERRpastDate", params);
					messagesCollectionDetails.add(new SBMessage(0,
							"gERRpastDate", params));
				} else if (getCollectionDetailsPanel().getFirstCollectionDate().getSelectedDate(
						SBDateFormattedField.DateType.FROM_DATE) != null
						&& MandateConstants.isDateEqual(getCollectionDetailsPanel().getFirstCollectionDate()
								.getSelectedDate(SBDateFormattedField.DateType.FROM_DATE)) && isFirstCollectionDateChanged) {
					String params[] = new String[1];
					params[0] = Internationalizer.getInstance().retrieveValue("INIinitialCollectionDate");
					getCollectionDetailsPanel().getFirstCollectionDate().setInError(
							"gERRnotFuture", params);
					messagesCollectionDetails.add(new SBMessage(0,
							"gERRnotFuture", params));
				} else if (StringUtils.isBlank(getCollectionDetailsPanel().getFirstCollectionAmount().getText())
						&& getCollectionDetailsPanel().getFirstCollectionDate().getSelectedDate(
								SBDateFormattedField.DateType.FROM_DATE) != null) {
					String params[] = new String[1];
					params[0] = Internationalizer.getInstance().retrieveValue("INIinitialCollectionAmount");
					getCollectionDetailsPanel().getFirstCollectionAmount()
							.setInError("gERRamtReq", params);
					messagesCollectionDetails.add(new SBMessage(0,
							"gERRamtReq", params));
				}
			} else {

				// These are the same checks as the amend branch, but applied to any selected date,
				// since a new mandate has no stored date to compare with.
				if (StringUtils.isNotBlank(getCollectionDetailsPanel().getFirstCollectionAmount().getText())
						&& getCollectionDetailsPanel().getFirstCollectionDate().getSelectedDate(
								SBDateFormattedField.DateType.FROM_DATE) == null) {
					String params[] = new String[1];
					params[0] = Internationalizer.getInstance().retrieveValue("INIinitialCollectionDate");
					getCollectionDetailsPanel().getFirstCollectionDate().setInError(
							"gERRdateReq", params);
					messagesCollectionDetails.add(new SBMessage(0,
							"gERRdateReq", params));
				} else if (getCollectionDetailsPanel().getFirstCollectionDate().getSelectedDate(
						SBDateFormattedField.DateType.FROM_DATE) != null
						&& getCollectionDetailsPanel().getFirstCollectionDate().getSelectedDate(
								SBDateFormattedField.DateType.FROM_DATE).before(
								MandateConstants.getYesterdayEndDateTime())) {
					String params[] = new String[1];
					params[0] = Internationalizer.getInstance().retrieveValue("INIinitialCollectionDate");
					getCollectionDetailsPanel().getFirstCollectionDate().setInError(
							"gERRpastDate", params);
					messagesCollectionDetails.add(new SBMessage(0,
							"gERRpastDate", params));
				} else if (getCollectionDetailsPanel().getFirstCollectionDate().getSelectedDate(
						SBDateFormattedField.DateType.FROM_DATE) != null
						&& MandateConstants.isDateEqual(getCollectionDetailsPanel().getFirstCollectionDate()
								.getSelectedDate(SBDateFormattedField.DateType.FROM_DATE))) {
					String params[] = new String[1];
					params[0] = Internationalizer.getInstance().retrieveValue("INIinitialCollectionDate");
					getCollectionDetailsPanel().getFirstCollectionDate().setInError(
							"gERRnotFuture", params);
					messagesCollectionDetails.add(new SBMessage(0,
							"gERRnotFuture", params));
				} else if (StringUtils.isBlank(getCollectionDetailsPanel().getFirstCollectionAmount().getText())
						&& getCollectionDetailsPanel().getFirstCollectionDate().getSelectedDate(
								SBDateFormattedField.DateType.FROM_DATE) != null) {
					String params[] = new String[1];
					params[0] = Internationalizer.getInstance().retrieveValue("INIinitialCollectionAmount");
					getCollectionDetailsPanel().getFirstCollectionAmount()
							.setInError("gERRamtReq", params);
					messagesCollectionDetails.add(new SBMessage(0,
							"gERRamtReq", params));
				}
			}
		} catch (TanzaniteBusinessException e) {
			// No field name is passed here, unlike the date-required messages above.
			getCollectionDetailsPanel().getFirstCollectionDate().setInError("ERRinvalidDateForm");
			messagesCollectionDetails.add(new SBMessage(0, "ERRinvalidDateForm"));
		}

		// The first collection amount is optional, but when given it must pass the sign test
		// against MandateConstants.ZERO. Unlike the check at 216, this comparison uses <=.
		if (StringUtils.isNotBlank(getCollectionDetailsPanel().getFirstCollectionAmount().getText())) {
			if (MandateConstants.getAmountInBigDecimalDataType(
					getCollectionDetailsPanel().getFirstCollectionAmount().getText()).compareTo(BigDecimal.ZERO) <= MandateConstants.ZERO) {
				getCollectionDetailsPanel().getFirstCollectionAmount().setInError("gERRinitialZero");
				messagesCollectionDetails.add(new SBMessage(0,
						"gERRinitialZero"));
			}
		}

		/* Mandatory check on debit value type */
		if (getCollectionDetailsPanel().getDebitValueTypeCombo().getSelectedIndex() == -1 ||
		    MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants
		    		.getValueFromCombobox(getCollectionDetailsPanel().getDebitValueTypeCombo()))) {
			String params[] = new String[1];
			params[0] = Internationalizer.getInstance().retrieveValue("INIdebitValueType");
			getCollectionDetailsPanel().getDebitValueTypeCombo().setInError("gERRmandatoryField", params);
			messagesCollectionDetails.add(new SBMessage(0,
			        "gERRmandatoryField", params));
		}

		/* Mandatory check on Frequency */
		if (getCollectionDetailsPanel().getFrequencycombo().getSelectedIndex() == -1 ||
		    MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants
		    		.getValueFromCombobox(getCollectionDetailsPanel().getFrequencycombo()))) {
			String params[] = new String[1];
			params[0] = Internationalizer.getInstance().retrieveValue("INIfrequency");
			getCollectionDetailsPanel().getFrequencycombo().setInError("gERRmandatoryField", params);
			messagesCollectionDetails.add(new SBMessage(0,
			        "gERRmandatoryField", params));
		}

		/* Mandatory check on Collection Day */
		if (getCollectionDetailsPanel().getCollectionDay().getSelectedIndex() == -1
				|| MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants
						.getValueFromCombobox(getCollectionDetailsPanel().getCollectionDay()))) {
			String params[] = new String[1];
			params[0] = Internationalizer.getInstance().retrieveValue("INIcollectionDay");
			getCollectionDetailsPanel().getCollectionDay().setInError("gERRmandatoryField", params);
			messagesCollectionDetails.add(new SBMessage(0, "gERRmandatoryField",
					params));
		}

		/* validation for Collection Amount field */
		if (MandateConstants.INI_FIXED.equalsIgnoreCase(MandateConstants.getValueFromCombobox(getCollectionDetailsPanel()
				.getDebitValueTypeCombo()))
				|| MandateConstants.INI_VARIABLE.equalsIgnoreCase(MandateConstants
						.getValueFromCombobox(getCollectionDetailsPanel().getDebitValueTypeCombo()))) {
			// For fixed and variable debit value types the collection amount is mandatory and is
			// tested with <=.
			if (StringUtils.isBlank(getCollectionDetailsPanel().getCollectionAmount().getText())) {
				String params[] = new String[1];
				params[0] = Internationalizer.getInstance().retrieveValue("INIcollectionAmount");
				getCollectionDetailsPanel().getCollectionAmount().setInError("gERRmandatoryField", params);
				messagesCollectionDetails.add(new SBMessage(0, "gERRmandatoryField",
						params));
			} else if (StringUtils.isNotBlank(getCollectionDetailsPanel().getCollectionAmount().getText())) {
				if (MandateConstants.getAmountInBigDecimalDataType(
                        getCollectionDetailsPanel().getCollectionAmount().getText())
                        .compareTo(BigDecimal.ZERO) <= MandateConstants.ZERO) {
					getCollectionDetailsPanel().getCollectionAmount().setInError("gERRzero");
					messagesCollectionDetails.add(new SBMessage(0, "gERRzero"));
				}
			}
		}

		// This block runs for every debit value type and uses a strict <, so it rejects a negative
		// amount but lets a zero through.
		if (StringUtils.isNotBlank(getCollectionDetailsPanel().getCollectionAmount().getText())) {
			if (MandateConstants.getAmountInBigDecimalDataType(
					getCollectionDetailsPanel().getCollectionAmount().getText()).compareTo(BigDecimal.ZERO) < MandateConstants.ZERO) {
				getCollectionDetailsPanel().getCollectionAmount().setInError("gERRzero");
				messagesCollectionDetails.add(new SBMessage(0, "gERRzero"));
			} else if (StringUtils.isNotBlank(getCollectionDetailsPanel().getCollectionAmount().getText())) {
				// The cap is turned into a double and then into a BigDecimal before comparing, so
				// the cap is the exact binary value of that double.
				int checkValue = MandateConstants.getAmountInBigDecimalDataType(
						getCollectionDetailsPanel().getCollectionAmount().getText()).compareTo(
						new BigDecimal(MandateConstants.NEW_MAXIMUM_COLLECTION_AMOUNT.doubleValue()));
				if (checkValue > 0) {
					getCollectionDetailsPanel().getCollectionAmount().setInError("gERRlargeAmt");
					messagesCollectionDetails.add(new SBMessage(0, "gERRlargeAmt"));
				}
			}
			// This runs even when the amount has already failed the cap above, so both
			// gERRlargeAmt and gERRexceedMax can be reported for the same field.
			if (StringUtils.isNotBlank(getCollectionDetailsPanel().getMaximumCollectionAmountTextField().getText())) {
				int checkValue = MandateConstants.getAmountInBigDecimalDataType(
						getCollectionDetailsPanel().getCollectionAmount().getText()).compareTo(
						MandateConstants.getAmountInBigDecimalDataType(
								getCollectionDetailsPanel().getMaximumCollectionAmountTextField().getText()));
				if (checkValue > 0) {
					getCollectionDetailsPanel().getCollectionAmount()
							.setInError("gERRexceedMax");
					messagesCollectionDetails.add(new SBMessage(0,
							"gERRexceedMax"));
				}
			}
		}

		/* Mandatory check on Maximum Collection Amount */
		if (StringUtils.isBlank(getCollectionDetailsPanel().getMaximumCollectionAmountTextField().getText())) {
			String params[] = new String[1];
			params[0] = Internationalizer.getInstance().retrieveValue("INImaximumCollectionAmount");
			getCollectionDetailsPanel().getMaximumCollectionAmountTextField().setInError(
					"gERRmandatoryField", params);
			messagesCollectionDetails.add(new SBMessage(0,
					"gERRmandatoryField", params));
		} else if (StringUtils.isNotBlank(getCollectionDetailsPanel().getMaximumCollectionAmountTextField().getText())) {
			if (MandateConstants.getAmountInBigDecimalDataType(
					getCollectionDetailsPanel().getMaximumCollectionAmountTextField().getText()).compareTo(
                    BigDecimal.ZERO) <= MandateConstants.ZERO) {
				getCollectionDetailsPanel().getMaximumCollectionAmountTextField().setInError(
						"gERRmaxZero");
				messagesCollectionDetails.add(new SBMessage(0,
						"gERRmaxZero"));
			}
		}

		// The maximum is held to the same NEW_MAXIMUM_COLLECTION_AMOUNT cap as the collection
		// amount.
		if (StringUtils.isNotBlank(getCollectionDetailsPanel().getMaximumCollectionAmountTextField().getText())) {
			int checkValue = MandateConstants.getAmountInBigDecimalDataType(
					getCollectionDetailsPanel().getMaximumCollectionAmountTextField().getText()).compareTo(
					new BigDecimal(MandateConstants.NEW_MAXIMUM_COLLECTION_AMOUNT.doubleValue()));
			if (checkValue > 0) {
				getCollectionDetailsPanel().getMaximumCollectionAmountTextField().setInError(
						"gERRmaxLargeAmt");
				messagesCollectionDetails.add(new SBMessage(0,
						"gERRmaxLargeAmt"));
			}
		}

		/* Maximum Collection Amount validation */
		if ((StringUtils.isNotBlank(getCollectionDetailsPanel().getCollectionAmount().getText()))
				&& (StringUtils.isNotBlank(getCollectionDetailsPanel().getMaximumCollectionAmountTextField().getText()))) {
			if ((MandateConstants.INI_FIXED
					.equalsIgnoreCase(MandateConstants.getValueFromCombobox(getCollectionDetailsPanel()
							.getDebitValueTypeCombo()))
					|| MandateConstants.INI_VARIABLE.equalsIgnoreCase(MandateConstants
							.getValueFromCombobox(getCollectionDetailsPanel().getDebitValueTypeCombo())))
					&& MandateConstants.getAmountInBigDecimalDataType(
							getCollectionDetailsPanel().getCollectionAmount().getText()).compareTo(BigDecimal.ZERO) >= MandateConstants.ZERO) {
				// The maximum may not exceed the collection amount times COLLECTION_AMOUNT_RATIO.
				// For example, if the ratio were 1.5, a collection amount of 200.00 would allow a
				// maximum of at most 300.00, and 300.01 would fail.
				BigDecimal collectionAmountMaximum = MandateConstants.getAmountInBigDecimalDataType(
						getCollectionDetailsPanel().getCollectionAmount().getText()).multiply(
						new BigDecimal(MandateConstants.COLLECTION_AMOUNT_RATIO.doubleValue()));
				int checkValue = MandateConstants.getAmountInBigDecimalDataType(
						getCollectionDetailsPanel().getMaximumCollectionAmountTextField().getText()).compareTo(
						collectionAmountMaximum);
				if (checkValue > 0) {
					getCollectionDetailsPanel().getMaximumCollectionAmountTextField().setInError(
							"gERRonePointFive");
					messagesCollectionDetails.add(new SBMessage(0,
							"gERRonePointFive"));
				}

			}
		}

		/* Validation for Adjustment Category. */
		if (getCollectionDetailsPanel().getAdjustmentCategoryCombo().getSelectedIndex() == -1
				|| MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants
						.getValueFromCombobox(getCollectionDetailsPanel().getAdjustmentCategoryCombo()))) {
			String params[] = new String[1];
			params[0] = Internationalizer.getInstance().retrieveValue("INIadjustmentCategory");
			getCollectionDetailsPanel().getAdjustmentCategoryCombo().setInError(
					"gERRmandatoryField", params);
			messagesCollectionDetails.add(new SBMessage(0,
					"gERRmandatoryField", params));
		} else {
			// The selected item is read as a string here, while the mandatory check above reads
			// the combo value. A category other than never or repo counts as requiring an
			// adjustment.
			if (!MandateConstants.INI_NEVER_REV_FREQ.equalsIgnoreCase(MandateConstants
					.getStringInObject(getCollectionDetailsPanel().getAdjustmentCategoryCombo().getSelectedItem()))
					&& !MandateConstants.INI_REPO_REV_FREQ.equalsIgnoreCase(MandateConstants
							.getStringInObject(getCollectionDetailsPanel().getAdjustmentCategoryCombo()
									.getSelectedItem()))
					&& StringUtils.isBlank(getCollectionDetailsPanel().getAdjustmentRateTextField().getText())
					&& StringUtils.isBlank(getCollectionDetailsPanel().getAdjustmentAmountTextField().getText())) {
				// Adjustment Rate or Adjustment Amount is required for categories other than
				// the never and repo revision frequencies
				getCollectionDetailsPanel().getAdjustmentRateTextField().setInError(
						"gERRAdjustmentMandatory");
				// Both fields are flagged because filling either one clears the rule, but only one
				// message is added.
				getCollectionDetailsPanel().getAdjustmentAmountTextField().setInError(
						"gERRAdjustmentMandatory");
				messagesCollectionDetails.add(new SBMessage(0,
						"gERRAdjustmentMandatory"));
			}
		}

		// Validation for Revision Commencement Date
		try {
			// The SELECT test keeps an unselected combo, already reported above, from also
			// demanding a revision commencement date.
			if (!MandateConstants.INI_NEVER_REV_FREQ.equalsIgnoreCase(MandateConstants
					.getStringInObject(getCollectionDetailsPanel().getAdjustmentCategoryCombo().getSelectedItem()))
					&& !MandateConstants.INI_REPO_REV_FREQ.equalsIgnoreCase(MandateConstants
							.getStringInObject(getCollectionDetailsPanel().getAdjustmentCategoryCombo()
									.getSelectedItem()))
					&& !MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants
							.getStringInObject(getCollectionDetailsPanel().getAdjustmentCategoryCombo()
									.getSelectedItem()))) {
				if (getCollectionDetailsPanel().getRevisionCommencementDate().getSelectedDate(
						SBDateFormattedField.DateType.FROM_DATE) == null) {
					String params[] = new String[1];
					params[0] = Internationalizer.getInstance().retrieveValue("INIrevisionCommencementDate");
					getCollectionDetailsPanel().getRevisionCommencementDate().setInError(
							"gERRmandatoryField", params);
					messagesCollectionDetails.add(new SBMessage(0,
							"gERRmandatoryField", params));

				} else if (getCollectionDetailsPanel().getRevisionCommencementDate().getSelectedDate(
						SBDateFormattedField.DateType.FROM_DATE).before(MandateConstants.getYesterdayEndDateTime())) {
					String params[] = new String[1];
					params[0] = Internationalizer.getInstance().retrieveValue("INIrevisionCommencementDate");
					getCollectionDetailsPanel().getRevisionCommencementDate().setInError(
							"gERRpastDate", params);
					messagesCollectionDetails.add(new SBMessage(0,
							"gERRpastDate", params));
				}
			}
		} catch (TanzaniteBusinessException e) {
			getCollectionDetailsPanel().getRevisionCommencementDate().setInError("ERRinvalidDateForm");
			messagesCollectionDetails.add(new SBMessage(0, "ERRinvalidDateForm"));
		}
		return messagesCollectionDetails;
	}

	/**
	 * Method used to compare the formatted Date , to check whether the user has changed the
	 * default value or not
	 */
	private String getCorrectDate(Date date) {

		// Returns null for a null date, so callers must not call equals on the result of a
		// possibly null argument.
		if (date != null) {
			// A new formatter is built on each call because SimpleDateFormat holds mutable state.
			// It formats in the default time zone.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			return dateFormat.format(date);
		}

		else {
			return null;
		}
	}

	@Override
	public boolean abortBackEvent() {

		// Returning true cancels the back navigation. The addToBatch action goes back without a
		// prompt. Any other action, including the initial empty string, asks first, and any answer
		// other than OK (such as closing the dialog) keeps the user on the screen.
		if (!"addToBatch".equalsIgnoreCase(selectedAction)) {
			int returnValue = SBI18NDisplayDialog.showI18NWarningDialog(this,
					"MSGcancel", "INIwarning", 0);
			return (returnValue != JOptionPane.OK_OPTION);
		} else {
			return false;
		}
	}

	public void setSelectedDebtorData(DebtorDetailTO debtorTO) {
		getDebtorDetailsPanel().populateSelectedData(debtorTO);
	}

	/**
	 * DESCRIPTION : Handles the reset confirmation pop up event.
	 */
	public boolean resetConfirmationPopUp() {
		// The glasspane is turned off before the dialog is shown and stays off whatever the user
		// answers.
		FlowFactory.getInstance().getFlowController().deactivateGlasspane();
		int returnValue = SBI18NDisplayDialog.showI18NWarningDialog(this,
				"MSGreset", "INIwarning", 0);
		// Only an explicit OK confirms the reset. Cancel or closing the dialog returns false.
		if (returnValue == JOptionPane.OK_OPTION) {
			return true;
		} else {
			return false;
		}
	}

	public MandateInstrumentTOList getMandateInstrumentTOList() {
		return mandateInstrumentTOList;
	}

	public void setMandateInstrumentTOList(MandateInstrumentTOList mandateInstrumentTOList) {
		this.mandateInstrumentTOList = mandateInstrumentTOList;
	}


	public MandateInstrumentResolver getMandateInstrumentResolver() {
		return mandateInstrumentResolver;
	}

	public void setMandateInstrumentResolver(MandateInstrumentResolver mandateInstrumentResolver) {
		this.mandateInstrumentResolver = mandateInstrumentResolver;
	}
	public MandateInstrumentTO getMandateInstrumentTO() {
		return mandateInstrumentTO;
	}

}
