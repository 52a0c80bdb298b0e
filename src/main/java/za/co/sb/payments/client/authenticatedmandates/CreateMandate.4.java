package za.co.sb.payments.client.authenticatedmandates;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.border.Border;

import org.apache.commons.lang.SerializationUtils;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.border.SBI18NMandatoryTitledBorder;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBI18NRadioButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.calendar.SBCalendarTextField;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.field.StateAwareField;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.payments.client.mandates.MandateConstants;
import za.co.sb.payments.mandatesdefaultvaluetemplate.to.MandatesDefaultValueTemplateTO;
import za.co.sb.payments.mandatesservice.to.CreditorAccountDetailTO;
import za.co.sb.payments.mandatesservice.to.DebtorBankAccountDetailsTOList;
import za.co.sb.payments.mandatesservice.to.DebtorBankDetailTO;
import za.co.sb.payments.mandatesservice.to.MandateBatchTO;
import za.co.sb.payments.mandatesservice.to.MandateInstructionTO;
import za.co.sb.payments.mandatesservice.to.MandateTO;

/**
 * Screen for capturing a mandate instruction, used for new entries, batch rows, register or draft
 * edits and amendments. Most getters build their component on first call and return the same
 * instance afterwards.
 */
public class CreateMandate extends SBPanel implements ScreenComponent {

	private String selectedAction = "";
	/**
	 * Always tested with Boolean.TRUE.equals, so null counts as not amending.
	 */
	private Boolean isAmendSelected = false;
	private SBPanel mandateDetailsPanel;
	private SBPanel authenticationChannelPanel = new SBPanel();
	private SBLabel submissionDateValue;
	private SBJComboBox amendmentReasonCombo;
	private SBLabel mandateReferenceNumber;
	private SBLabel mandateAuthenticationDate;
	private SBJComboBox authenticationTypeCombo;
	private SBCalendarTextField mandateInitiationDate;
	private SBTextField macTextField;

	private StateAwareField mandateReferenceNumberField;
	private StateAwareField amendmentReasonField;
	private StateAwareField mandateAuthenticationDateField;
	private StateAwareField submissionDateField;
	private SBI18NLabel ussdLabel;
	private StateAwareField authenticationTypeField;
	private SBPanel mandateServicePanel;
	private SBI18NRadioButton registerMandateRadioBox;
	private SBI18NRadioButton authorisedMandateRadioBox;
	private StateAwareField mandateInitiationDateField;
	private SBLabel macLabel;
	private SBPanel macFieldPanel;

	private SBPanel buttonPanel;
	private SBNavButton saveNavButton;
	private SBNavButton addToBatchNavButton;
	private SBNavButton cancelNavButton;
	private SBI18NButton resetButton;
	private SBJComboBox defaultValueTemplateCombo;
	private StateAwareField defaultValueTemplateField;

	private MandateBatchTO mandatesBatchTO = new MandateBatchTO();
	/**
	 * Set only when a batch row is opened for editing; it holds a deep copy of the batch taken
	 * before the row is populated.
	 */
	private MandateBatchTO previousMandateBatchTO;
	private Integer selectedMandateInstructionRow;
	private MandateInstructionTO selectedMandateInstructionTO;
	private MandateTO selectedMandateTO;

	ButtonGroup buttonGroup = new ButtonGroup();
	ButtonGroup buttonGroupUssd = new ButtonGroup();
	ButtonGroup mandateServiceRadioGroup = new ButtonGroup();
	DebtorBankAccountDetailsTOList bankDetailList;
	/**
	 * Holds bank names already added to the bank combo, so repeat fills add no duplicates.
	 */
	private Set<String> debtorBankSet = new HashSet<>();
	MandatesDefaultValueTemplateTO defaultValueTemplateList;
	/**
	 * Holds account numbers already added to the account combo; it is never cleared, so numbers
	 * from an earlier call stay in the combo.
	 */
	private Set<String> creditorAccountNumberSet = new HashSet<>();
	/**
	 * Maps template name to template; names are unique, and the first template seen with a name
	 * wins.
	 */
	private Map<String, MandatesDefaultValueTemplateTO> defaultValueTemplateMap = new HashMap<>();
	private boolean isSaveAsDraftSelected;

	private boolean rmFeatureEnabled = false;

	@Override
	public void setInitializationDataOnScreen(Object dataFromFetch) {
		getCreditorDetailsPanel().getCreditorValue().setText(UserSingleton.getCustomerName());
		if (defaultValueTemplateList != null && defaultValueTemplateList.getMandatesDefValueTempTOList() != null
				&& !defaultValueTemplateList.getMandatesDefValueTempTOList().isEmpty()) {
			defaultValueTemplateMap.clear();
			getDefaultValueTemplateCombo().addItem(MandateConstants.INI_SELECT);
			for (MandatesDefaultValueTemplateTO defaultValueTemplateTO : defaultValueTemplateList
					.getMandatesDefValueTempTOList()) {
				// Null entries and repeated template names are skipped, so the combo and the map
				// stay in step.
				if (defaultValueTemplateTO != null
						&& !defaultValueTemplateMap.containsKey(defaultValueTemplateTO.getDefaultValueTemplateName())) {
					defaultValueTemplateMap.put(defaultValueTemplateTO.getDefaultValueTemplateName(),
							defaultValueTemplateTO);
					getDefaultValueTemplateCombo().addItem(defaultValueTemplateTO.getDefaultValueTemplateName());
				}
			}
		}
		getDefaultValueTemplateCombo().setSelectedItem(MandateConstants.INI_SELECT);
		fillDebtorBankComboBox(bankDetailList);
		if (getCreditorAccountDetailList() != null
				&& getCreditorAccountDetailList().getCreditorAccountDetailTOList() != null
				&& !getCreditorAccountDetailList().getCreditorAccountDetailTOList().isEmpty()) {
			for (CreditorAccountDetailTO creditorAccountDetailTO : getCreditorAccountDetailList()
					.getCreditorAccountDetailTOList()) {
				if (!creditorAccountNumberSet.contains(creditorAccountDetailTO.getCreditorAccountNumber())) {
					creditorAccountNumberSet.add(creditorAccountDetailTO.getCreditorAccountNumber());
					getCreditorDetailsPanel().getAccountNumberCombo()
							.addItem(creditorAccountDetailTO.getCreditorAccountNumber());
				}
			}
		}
		getCreditorDetailsPanel().getAccountNumberCombo().setSelectedItem(MandateConstants.INI_SELECT);
		getMacTextField().setEnabled(false);

		getCollectionDetailsPanel().getCollectionCurrency().setText(MandateConstants.INI_ZAR);
		getCollectionDetailsPanel().getInitialCollectionCurrency().setText(MandateConstants.INI_ZAR);
		getCollectionDetailsPanel().getMaximumCollectionCurrencyTextField().setText(MandateConstants.INI_ZAR);
		getCollectionDetailsPanel().getAdjustmentCurrencyLabel().setText(MandateConstants.INI_ZAR);

		// Amendment wins even if register or draft is also selected. Add-to-batch and draft are
		// hidden, and the template combo is locked so a template cannot overwrite the loaded
		// mandate.
		if (Boolean.TRUE.equals(isAmendSelected) && selectedMandateTO != null) {
			getAddToBatchNavButton().setVisible(false);
			getSaveDraftButton().setVisible(false);
			populateForUpdate(selectedMandateTO);
			getDefaultValueTemplateCombo().setEnabled(false);
		} else {
			if ((isRegisterMandateSelected() || isSaveAsDraftSelected()) && selectedMandateInstructionTO != null) {
				getAddToBatchNavButton().setVisible(false);
				// The draft button stays visible only when editing a draft, not a register
				// mandate.
				getSaveDraftButton().setVisible(isSaveAsDraftSelected());

				populateForUpdate(selectedMandateInstructionTO);
				disableComponentsForRegisterMandate(isRegisterMandateSelected());
			} else if (selectedMandateInstructionRow != null && mandatesBatchTO != null
					&& mandatesBatchTO.getMandateInstructionTOList() != null
					&& !mandatesBatchTO.getMandateInstructionTOList().isEmpty()
					&& mandatesBatchTO.getMandateInstructionTOList().size() > selectedMandateInstructionRow
					&& mandatesBatchTO.getMandateInstructionTOList().get(selectedMandateInstructionRow) != null) {
				// keep a copy of the batch as it was before the selected row is edited
				previousMandateBatchTO = (MandateBatchTO) SerializationUtils.clone(mandatesBatchTO);
				// The list element itself is populated, not a copy.
				MandateInstructionTO mandateInstructionTO = mandatesBatchTO.getMandateInstructionTOList()
						.get(selectedMandateInstructionRow);
				populateForUpdate(mandateInstructionTO);
			}
		}
	}

	/**
	 * An empty or null list leaves the combo without a placeholder, and the placeholder select
	 * then has nothing to match.
	 */
	private void fillDebtorBankComboBox(DebtorBankAccountDetailsTOList list) {
		if (list != null && list.getDebtorBankAccountDetailsTOList() != null
				&& !list.getDebtorBankAccountDetailsTOList().isEmpty()) {
			getDebtorDetailsPanel().getBankNameCombo().addItem(MandateConstants.INI_SELECT);
			for (DebtorBankDetailTO debtorBankTO : list.getDebtorBankAccountDetailsTOList()) {
				if (!debtorBankSet.contains(debtorBankTO.getParticipatingAgentBank())) {
					debtorBankSet.add(debtorBankTO.getParticipatingAgentBank());
					getDebtorDetailsPanel().getBankNameCombo().addItem(debtorBankTO.getParticipatingAgentBank());
				}
			}
		}
		getDebtorDetailsPanel().getBankNameCombo().setSelectedItem(MandateConstants.INI_SELECT);
	}

	/**
	 * Fills the four sections in this order from one instruction.
	 */
	public void populateForUpdate(MandateInstructionTO mandateInstructionTO) {
		populateMandateDetailsForUpdate(mandateInstructionTO);
		populateCreditorDetailsForUpdate(mandateInstructionTO);
		populateDebtorDetailsForUpdate(mandateInstructionTO);
		populateCollectionDetailsForUpdate(mandateInstructionTO);
	}

	@Override
	public void notifyAction(String action) {
		selectedAction = action;
		if ("save".equalsIgnoreCase(action) || "addToBatch".equalsIgnoreCase(action)
				|| "updateSave".equalsIgnoreCase(action) || "saveDraft".equalsIgnoreCase(action)) {
			prepareCRUDTO();
		}
		if ("verifyAccounts".equals(action)) {
			MandateInstructionTO instructionTO = new MandateInstructionTO();
			prepareDebtorDetailsCRUDTO(instructionTO);
			setMandateAVSRequestTO(instructionTO);
		}
	}

	/**
	 * Built once. rmFeatureEnabled and isAmendSelected are read only at that point, so changing
	 * them later does not alter the layout.
	 */
	private SBPanel getMandateDetailspanel() {
		if (mandateDetailsPanel == null) {
			SBPanel detailsPanel = new SBPanel();
			FluentGridBagHelper detailsHelper = new FluentGridBagHelper(detailsPanel);
			detailsHelper.weightX(1).weightY(1).add(getSubmissionDateField()).add(getDefaultValueTemplateField());
			// The mandate-service radios appear only when the feature flag is on.
			if (rmFeatureEnabled)
			detailsHelper.add(getMandateServicePanel());
			detailsHelper.add(getAuthenticationTypeField()).newRow().add(new SBLabel("  ")).newRow()
					.add(getMandateInitiationDateField()).add(getMacFieldPanel()).add(getTrackingPeriodRequiredPanel());
			if (Boolean.TRUE.equals(isAmendSelected)) {
				detailsHelper.weightX(1).weightY(1).newRow().add(new SBLabel("  ")).newRow()
						.add(getAmendmentReasonField()).add(getMandateReferenceNumberField())
						.add(getMandateAuthenticationDateField());
			}
			// The initiation date and its calendar button are never editable here.
			getMandateInitiationDate().setEnabled(false);
			getMandateInitiationDate().getBtnShowCalendar().setEnabled(false);

			mandateDetailsPanel = new SBPanel();
			FluentGridBagHelper helper2 = new FluentGridBagHelper(mandateDetailsPanel);
			helper2.weightX(1).weightY(2).add(detailsPanel).add(getAuthenticationChannelPanel());
			mandateDetailsPanel.setBorder(new SBI18NTitledBorder("INImandateInstructionDetails"));
		}
		return mandateDetailsPanel;

	}

	private SBPanel getMandateServicePanel() {
		if (mandateServicePanel == null) {
			mandateServicePanel = new SBPanel();
			FluentGridBagHelper mandateServiceHelper = new FluentGridBagHelper(mandateServicePanel);
			mandateServiceHelper.weightX(1).weightY(1).add(getAuthorisedMandateRadioBox()).newRow()
					.add(getRegisterMandateRadioBox());
			// The group makes the authorised and register options mutually exclusive.
			mandateServiceRadioGroup.add(getAuthorisedMandateRadioBox());
			mandateServiceRadioGroup.add(getRegisterMandateRadioBox());
			mandateServicePanel.setBorder(new SBI18NMandatoryTitledBorder("PAY_INImandateServiceTiltle"));
		}
		return mandateServicePanel;
	}

	private SBI18NRadioButton getRegisterMandateRadioBox() {
		if (registerMandateRadioBox == null) {
			registerMandateRadioBox = new SBI18NRadioButton("PAY_INIregisterMandateRadioBox");
			MandateConstants.setSizeForComponents(registerMandateRadioBox);
		}
		return registerMandateRadioBox;
	}

	private SBI18NRadioButton getAuthorisedMandateRadioBox() {
		if (authorisedMandateRadioBox == null) {
			authorisedMandateRadioBox = new SBI18NRadioButton("PAY_INIauthorisedMandateRadioBox", true);
			MandateConstants.setSizeForComponents(authorisedMandateRadioBox);
		}
		return authorisedMandateRadioBox;
	}

	/**
	 * Unlike the other getters this has no null guard, so each call adds the components and group
	 * members again to the same panel. getMandateDetailspanel calls it once, when it first builds.
	 */
	public SBPanel getAuthenticationChannelPanel() {
		Border border = null;
		FluentGridBagHelper authenticationChannelHelper = new FluentGridBagHelper(authenticationChannelPanel);
		authenticationChannelHelper.weightX(1).weightY(1).add(getUssdLabel()).add(getAuthenticationChannelLabel())
				.newRow().add(getUssdPushRadio()).add(getUseMobileNoOnRecordRadio());
		authenticationChannelHelper.weightX(2).weightY(1).newRow().add(new SBLabel())
				.add(getUseMobileNoOnMandateRadio());
		// USSD push sits in its own group. The two mobile-number options share a group, so only
		// one of them can be selected.
		buttonGroupUssd.add(getUssdPushRadio());
		buttonGroup.add(getUseMobileNoOnRecordRadio());
		buttonGroup.add(getUseMobileNoOnMandateRadio());
		authenticationChannelPanel.setBorder(new SBI18NTitledBorder(border));
		return authenticationChannelPanel;
	}

	public SBLabel getSubmissionDateValue() {
		if (submissionDateValue == null) {
			submissionDateValue = new SBLabel();
			// Rendered once on creation as a short server-timezone date, so it is not refreshed if
			// the screen stays open past midnight.
			submissionDateValue.setText(DateConverter2.renderDateAsString(new Date(), SBDateFormats.SHORT,
					SBDateFormats.NONE, SBTimeZones.SERVER));
			MandateConstants.setSizeForComponents(submissionDateValue);
		}
		return submissionDateValue;
	}

	public StateAwareField getSubmissionDateField() {
		if (submissionDateField == null) {
			submissionDateField = new StateAwareField("Submission date", getSubmissionDateValue(), false,
					FillBehavior.NONE, "INIsubmissionDate");
		}
		return submissionDateField;
	}

	public SBJComboBox getAmendmentReason() {
		if (amendmentReasonCombo == null) {
			amendmentReasonCombo = new SBJComboBox();
			Collection<String> reasons = MandateConstants.getAmendmentReasonMapForActiveMandate().values();
			for (String reason : reasons) {
				amendmentReasonCombo.addItem(reason);
			}
			amendmentReasonCombo.setSelectedItem("");
			MandateConstants.setSizeForComponents(amendmentReasonCombo);
		}
		return amendmentReasonCombo;
	}

	public SBLabel getMandateReferenceNumber() {
		if (mandateReferenceNumber == null) {
			mandateReferenceNumber = new SBLabel();
			MandateConstants.setSizeForComponents(mandateReferenceNumber);
		}
		return mandateReferenceNumber;
	}

	public SBLabel getMandateAuthenticationDate() {
		if (mandateAuthenticationDate == null) {
			mandateAuthenticationDate = new SBLabel();
			MandateConstants.setSizeForComponents(mandateAuthenticationDate);
		}
		return mandateAuthenticationDate;
	}

	public StateAwareField getMandateReferenceNumberField() {
		if (mandateReferenceNumberField == null) {
			mandateReferenceNumberField = new StateAwareField("Mandate reference number", getMandateReferenceNumber(),
					false, FillBehavior.NONE, "INImandateReferenceNumber");
		}
		return mandateReferenceNumberField;
	}

	public StateAwareField getAmendmentReasonField() {
		if (amendmentReasonField == null) {
			amendmentReasonField = new StateAwareField("Amendment reason", getAmendmentReason(), true,
					FillBehavior.NONE, "INIamendmentReason");
		}
		return amendmentReasonField;
	}

	public StateAwareField getMandateAuthenticationDateField() {
		if (mandateAuthenticationDateField == null) {
			mandateAuthenticationDateField = new StateAwareField("Mandate authentication date",
					getMandateAuthenticationDate(), false, FillBehavior.NONE, "INImandateAuthenticationDate");
		}
		return mandateAuthenticationDateField;
	}

	public SBJComboBox getAuthenticationTypeCombo() {
		if (authenticationTypeCombo == null) {
			authenticationTypeCombo = new SBJComboBox();
			MandateConstants.setMapInCombobox(authenticationTypeCombo,
					MandateConstants.getCreationAuthenticationTypeMap());
			// Preselects the display value mapped to the empty key of the creation map.
			authenticationTypeCombo.setSelectedItem(MandateConstants.getCreationAuthenticationTypeMap().get(""));
			MandateConstants.setSizeForComponents(authenticationTypeCombo);
		}
		return authenticationTypeCombo;
	}

	public SBJComboBox getDefaultValueTemplateCombo() {
		if (defaultValueTemplateCombo == null) {
			defaultValueTemplateCombo = new SBJComboBox();
			MandateConstants.setSizeForComponents(defaultValueTemplateCombo);
		}
		return defaultValueTemplateCombo;
	}

	private StateAwareField getDefaultValueTemplateField() {
		if (defaultValueTemplateField == null) {
			defaultValueTemplateField = new StateAwareField("Default value template", getDefaultValueTemplateCombo(),
					false, FillBehavior.NONE, "INIdefaultValueTemplate");
		}
		return defaultValueTemplateField;
	}

	public StateAwareField getAuthenticationTypeField() {
		if (authenticationTypeField == null) {
			authenticationTypeField = new StateAwareField("Authentication type", getAuthenticationTypeCombo(), true,
					FillBehavior.NONE, "INIauthenticationType");
		}
		return authenticationTypeField;
	}

	public SBCalendarTextField getMandateInitiationDate() {
		if (mandateInitiationDate == null) {
			mandateInitiationDate = new SBCalendarTextField(new Date(), SBTimeZones.SERVER);
			MandateConstants.setSizeForComponents(mandateInitiationDate);
		}
		return mandateInitiationDate;
	}

	private StateAwareField getMandateInitiationDateField() {
		if (mandateInitiationDateField == null) {
			mandateInitiationDateField = new StateAwareField("Mandate initiation date", getMandateInitiationDate(),
					true, FillBehavior.NONE, "INImandateInitiationDate");
		}
		return mandateInitiationDateField;
	}

	public SBTextField getMacTextField() {
		if (macTextField == null) {
			macTextField = new SBTextField(8);
			MandateConstants.setSizeForComponents(macTextField);
		}
		return macTextField;
	}

	private SBLabel getMacLabel() {
		if (macLabel == null) {
			macLabel = new SBI18NLabel("INImac", true, 1);
		}
		return macLabel;
	}

	private SBPanel getMacFieldPanel() {
		if (macFieldPanel == null) {
			macFieldPanel = new SBPanel();
			FluentGridBagHelper macFieldPanelHelper = new FluentGridBagHelper(macFieldPanel);
			macFieldPanelHelper.weightX(1).weightY(1).fillHoriz().add(getMacLabel()).newRow().add(getMacTextField());
		}
		return macFieldPanel;
	}

	private SBPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new SBPanel();
			SBPanel buttonPanel1 = new SBPanel();
			FluentGridBagHelper helper1 = new FluentGridBagHelper(buttonPanel1);
			helper1.add(getSaveNavButton()).add(getAddToBatchNavButton()).add(getSaveDraftButton());

			SBPanel buttonPanel2 = new SBPanel();
			FluentGridBagHelper helper2 = new FluentGridBagHelper(buttonPanel2);
			helper2.add(getResetButton()).add(getCancelNavButton());

			FluentGridBagHelper helper4 = new FluentGridBagHelper(buttonPanel);
			// Submit, add-to-batch and draft sit on the left; reset and cancel are anchored to the
			// right.
			helper4.weightX(1).add(buttonPanel1).anchorE().add(buttonPanel2);
		}
		return buttonPanel;
	}

	private SBNavButton getSaveNavButton() {
		if (saveNavButton == null) {
			// The action name is fixed when the button is first built. Register, amendment or
			// draft at that moment gives "updateSave", otherwise "save"; notifyAction prepares the
			// TO for either. Boolean.TRUE.equals works whether the check returns a primitive or a
			// Boolean.
			if (Boolean.TRUE.equals(isRegisterMandateSelected()) || Boolean.TRUE.equals(isAmendSelected)
					|| isSaveAsDraftSelected()) {
				saveNavButton = new SBNavButton("updateSave", "INIsubmit");
			} else {
				saveNavButton = new SBNavButton("save", "INIsubmit");
			}
		}
		return saveNavButton;
	}

	private SBNavButton getAddToBatchNavButton() {
		if (addToBatchNavButton == null) {
			addToBatchNavButton = new SBNavButton("addToBatch", "INIaddToBatch");
		}
		return addToBatchNavButton;
	}

	private SBNavButton getCancelNavButton() {
		if (cancelNavButton == null) {
			cancelNavButton = new SBNavButton("cancel", "INIcancel");
		}
		return cancelNavButton;
	}

	private SBI18NButton getResetButton() {
		if (resetButton == null) {
			resetButton = new SBI18NButton("INIreset");
		}
		return resetButton;
	}

	public SBI18NLabel getUssdLabel() {
		if (ussdLabel == null) {
			ussdLabel = new SBI18NLabel("INIussd");
		}
		return ussdLabel;
	}

}
