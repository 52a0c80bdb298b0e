package za.co.sb.payments.client.authenticatedmandates;

import com.clear2pay.bph.logging.LogFactory;
import com.clear2pay.bph.logging.Logger;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;

import za.co.sb.cashmanutils.common_utils.StringUtils;
import za.co.sb.core.client.components.calendar.SBDateFormattedField;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.payments.client.mandates.MandateConstants;
import za.co.sb.payments.mandatesdefaultvaluetemplate.to.MandatesDefaultValueTemplateTO;
import za.co.sb.payments.mandatesservice.to.CreditorAccountDetailTO;
import za.co.sb.payments.mandatesservice.to.DebtorBankAccountDetailsTOList;
import za.co.sb.payments.mandatesservice.to.DebtorBankDetailTO;
import za.co.sb.payments.mandatesservice.to.MandateBatchTO;
import za.co.sb.payments.mandatesservice.to.MandateInstructionTO;
import za.co.sb.payments.mandatesservice.to.MandateTO;

/**
 * Screen panel for capturing or amending a mandate. It wires the dependencies between its fields
 * in addListeners.
 */
public class CreateMandate extends SBPanel implements ScreenComponent {

    private static final Logger LOGGER = LogFactory.getInstance(CreateMandate.class);

    private Boolean isAmendSelected = false;
    private SBJComboBox authenticationTypeCombo;

    /**
     * The batch being edited. previousMandateBatchTO is the copy that the reset button reloads
     * instructions from.
     */
    private MandateBatchTO mandatesBatchTO = new MandateBatchTO();
    private MandateBatchTO previousMandateBatchTO;
    /**
     * Null when no instruction row is selected.
     */
    private Integer selectedMandateInstructionRow;
    private MandateInstructionTO selectedMandateInstructionTO;
    private MandateTO selectedMandateTO;

    /**
     * buttonGroup holds the mobile-number choice, and buttonGroupUssd holds the USSD channel
     * choice.
     */
    ButtonGroup buttonGroup = new ButtonGroup();
    ButtonGroup buttonGroupUssd = new ButtonGroup();

    DebtorBankAccountDetailsTOList bankDetailList;
    DebtorBankAccountDetailsTOList rmBankDetailList;
    DebtorBankAccountDetailsTOList sortCodeList;
    /**
     * Tracks banks already in the debtor bank combo and is cleared whenever that combo is emptied.
     */
    private Set<String> debtorBankSet = new HashSet<String>();
    /**
     * Tracks short names already added for the selected creditor account.
     */
    private Set<String> creditorShortNameSet = new HashSet<String>();
    /**
     * Keyed by the template name exactly as it appears in the template combo.
     */
    private Map<String, MandatesDefaultValueTemplateTO> defaultValueTemplateMap = new HashMap<String, MandatesDefaultValueTemplateTO>();

    private String countryCode;
    private boolean isSaveAsDraftSelected;

    /**
     * Registers all field listeners. Several listeners set other combos, which fires further
     * listeners, so the order of updates inside them matters.
     */
    public void addListeners() {
        getDefaultValueTemplateCombo().addActionListener(event -> {
            String defaultValueTemplateName = MandateConstants.getValueFromCombobox(getDefaultValueTemplateCombo());

            // The template name is read before reset() and selected again after it, so the user's
            // choice survives the form being cleared.
            reset();
            getDefaultValueTemplateCombo().setSelectedItem(defaultValueTemplateName);

            if (StringUtils.isNotBlank(defaultValueTemplateName)
                    && !MandateConstants.INI_SELECT.equalsIgnoreCase(defaultValueTemplateName)) {
                MandatesDefaultValueTemplateTO defaultValueTemplateTO = defaultValueTemplateMap.get(defaultValueTemplateName);

                // The template stores a code, and the creation map turns it into the label shown
                // in the combo. Selecting the label also fires the authentication type listener.
                this.getAuthenticationTypeCombo().setSelectedItem(MandateConstants.getCreationAuthenticationTypeMap()
                        .get(defaultValueTemplateTO.getAuthenticationType()));

                if ("T".equals(defaultValueTemplateTO.getTrackingIndicator())) {
                    // setSelected does not fire ActionListeners, so loading a template shows no
                    // tracking warning dialog. Only a user click on the No radio raises it.
                    this.getTrackingYesRadio().setSelected(true);
                } else if ("F".equals(defaultValueTemplateTO.getTrackingIndicator())) {
                    this.getTrackingNoRadio().setSelected(true);
                }

                if (MandateConstants.INI_REALTIME.equalsIgnoreCase(MandateConstants.getCreationAuthenticationTypeMap()
                        .get(defaultValueTemplateTO.getAuthenticationType()))) {
                    if ("0230".equalsIgnoreCase(defaultValueTemplateTO.getAuthenticationChannel())) {
                        // doClick is used rather than setSelected because it fires the USSD push
                        // listener, and that listener enables the mobile-number radios. A disabled
                        // button ignores doClick, so USSD push must be clicked before either
                        // mobile-number radio.
                        getUssdPushRadio().doClick();
                        this.getUseMobileNoOnRecordRadio().doClick();
                    } else if ("0229".equalsIgnoreCase(defaultValueTemplateTO.getAuthenticationChannel())) {
                        getUssdPushRadio().doClick();
                        this.getUseMobileNoOnMandateRadio().doClick();
                    }
                }

                // The account number must be set before the short name. Selecting the account
                // rebuilds the short-name list, and the template's short name can only be selected
                // once it is in that list.
                getCreditorDetailsPanel().getAccountNumberCombo()
                        .setSelectedItem(defaultValueTemplateTO.getCreditorAccountNumber());
                // The short name is trimmed so that it matches the combo items.
                getCreditorDetailsPanel().getShortNameCombo()
                        .setSelectedItem(defaultValueTemplateTO.getCreditorAbbreviatedShortName().trim());
                getCreditorDetailsPanel().getUltimateCredTextField()
                        .setText(defaultValueTemplateTO.getUltimateCreditorName());
                getCreditorDetailsPanel().getClientReferenceTextField()
                        .setText(defaultValueTemplateTO.getClientReference());

                // Only numbers carrying the +27- prefix are copied, and the prefix is removed.
                // Other formats leave the field as reset left it.
                if (StringUtils.isNotBlank(defaultValueTemplateTO.getCreditorTelephoneDetails())
                        && defaultValueTemplateTO.getCreditorTelephoneDetails().contains("+27-")) {
                    getCreditorDetailsPanel().getContactNumberTextField()
                    .setText(defaultValueTemplateTO.getCreditorTelephoneDetails().replace("+27-", ""));
                }

                getCreditorDetailsPanel().getEmailTextField()
                .setText(defaultValueTemplateTO.getCreditorEmailDetails());

                // The occurrence, debit value type, frequency and adjustment category combos each
                // fire their own listeners, which overwrite dependent fields. The order here makes
                // template values land after those listeners have run. For example, occurrence
                // resets debit value type and frequency, and debit value type resets adjustment
                // category, which in turn clears rate and amount.
                getCollectionDetailsPanel().getOccurenceCombo()
                        .setSelectedItem(MandateConstants.getOccurenceMap()
                                .get(defaultValueTemplateTO.getInstallmentOccurrence()));
                getCollectionDetailsPanel().getFirstCollectionDate()
                        .setSelectedDate(defaultValueTemplateTO.getFirstCollectionDate());
                getCollectionDetailsPanel().getFirstCollectionAmount()
                        .setText(MandateConstants.getStringInObject(defaultValueTemplateTO.getFirstCollectionAmount()));
                getCollectionDetailsPanel().getDebitValueTypeCombo()
                        .setSelectedItem(MandateConstants.getDebitValueTypeMap()
                                .get(defaultValueTemplateTO.getDebitValueType()));

                // A null frequency leaves the frequency combo as the occurrence listener set it.
                if (defaultValueTemplateTO.getFrequency() != null) {
                    getCollectionDetailsPanel().getFrequencycombo()
                            .setSelectedItem(MandateConstants.getFrequencyMap().get(defaultValueTemplateTO.getFrequency()));
                }

                getCollectionDetailsPanel().getCollectionAmount()
                        .setText(MandateConstants.getStringInObject(defaultValueTemplateTO.getInstallmentAmount()));

                // Values other than Y or N leave the day-adjustment radios as they were.
                if ("Y".equals(defaultValueTemplateTO.getDateAdjustmentRuleIndicator())) {
                    getCollectionDetailsPanel().getCollectionDayAdjustmentYesRadio()
                            .setSelected(true);
                } else if ("N".equals(defaultValueTemplateTO.getDateAdjustmentRuleIndicator())) {
                    getCollectionDetailsPanel().getCollectionDayAdjustmentNoRadio()
                            .setSelected(true);
                }

                getCollectionDetailsPanel().getMaximumCollectionAmountTextField()
                        .setText(MandateConstants.getStringInObject(defaultValueTemplateTO.getMaxInstallmentAmount()));
                // The adjustment category is set after the debit value type, whose listener would
                // otherwise overwrite it.
                getCollectionDetailsPanel().getAdjustmentCategoryCombo()
                        .setSelectedItem(MandateConstants.getAdjustmentCategoryMap()
                                .get(defaultValueTemplateTO.getAdjustmentCategory()));
                // Rate and amount are set after the category, because the category listener clears
                // them for non-adjusting categories.
                getCollectionDetailsPanel().getAdjustmentRateTextField()
                        .setText(MandateConstants.getStringInObject(defaultValueTemplateTO.getAdjustmentRate()));
                getCollectionDetailsPanel().getAdjustmentAmountTextField()
                        .setText(MandateConstants.getStringInObject(defaultValueTemplateTO.getAdjustmentAmount()));
            }
        });

        getCollectionDetailsPanel().getFrequencycombo().addActionListener(event -> {
            resetError();
            String defaultValueTemplateName =
                    MandateConstants.getValueFromCombobox(getDefaultValueTemplateCombo());
            MandatesDefaultValueTemplateTO defaultValueTemplateTO =
                    defaultValueTemplateMap.get(defaultValueTemplateName);
            // The index check skips events fired while the frequency combo is empty or has no
            // selection.
            if (getCollectionDetailsPanel()
                    .getFrequencycombo().getSelectedIndex() != -1
                    && getCollectionDetailsPanel()
                    .getFrequencycombo().getSelectedItem() != null) {
                // Collection days depend on the frequency, so the list is rebuilt from scratch
                // each time the frequency changes.
                getCollectionDetailsPanel()
                .getCollectionDay().removeAllItems();
                Map<String, String> map = MandateConstants.getCollectionDayMapForFrequency(
                        MandateConstants.getStringInObject(
                                getCollectionDetailsPanel()
                                .getFrequencycombo().getSelectedItem()));
                if (map != null && !map.isEmpty()) {
                    MandateConstants.setMapInCombobox(
                            getCollectionDetailsPanel()
                            .getCollectionDay(),
                            map);
                    // Whenever a template is selected, its collection day is reapplied after any
                    // frequency change, including a manual one. Without a template, the entry
                    // under the blank key is selected instead.
                    if (defaultValueTemplateName != null && defaultValueTemplateTO != null
                            && defaultValueTemplateTO.getCollectionDay() != null) {

                        getCollectionDetailsPanel()
                        .getCollectionDay().setSelectedItem(
                                map.get(defaultValueTemplateTO.getCollectionDay()));
                    } else {
                        getCollectionDetailsPanel()
                        .getCollectionDay().setSelectedItem(map.get(""));
                    }
                } else {
                    // When a frequency has no collection days, the combo holds only the select
                    // placeholder.
                    getCollectionDetailsPanel()
                    .getCollectionDay().addItem(MandateConstants.INI_SELECT);
                    getCollectionDetailsPanel()
                    .getCollectionDay()
                    .setSelectedItem(MandateConstants.INI_SELECT);
                }
            }
        });

        getAuthenticationTypeCombo().addActionListener(event -> {
            // This whole listener is inert while the register radio is selected. The register
            // listener manages the channel panel and the MAC field itself in that mode.
            if (!getRegisterMandateRadioBox().isSelected()) {
                getAuthenticationChannelPanel().setVisible(
                        MandateConstants.INI_REALTIME.equalsIgnoreCase(
                                MandateConstants.getValueFromCombobox(getAuthenticationTypeCombo())));
                if (MandateConstants.INI_REALTIME.equalsIgnoreCase(
                        MandateConstants.getValueFromCombobox(getAuthenticationTypeCombo()))) {
                    getUssdPushRadio().setEnabled(true);
                    // Selecting realtime clicks USSD push so that its listener enables the
                    // mobile-number radios.
                    getUssdPushRadio().doClick();
                } else {
                    // For any non-realtime type, the channel choices are disabled and deselected,
                    // and the debtor contact number panel replaces the mobile number panel.
                    getUssdPushRadio().setEnabled(false);

                    getUseMobileNoOnRecordRadio().setEnabled(false);

                    getUseMobileNoOnMandateRadio().setEnabled(false);

                    buttonGroup.clearSelection();
                    buttonGroupUssd.clearSelection();

                    getDebtorDetailsPanel()
                    .getMobileNumberMainPanel().setVisible(false);

                    getDebtorDetailsPanel()
                    .getContactNumberMainPanel().setVisible(true);
                }

                // The MAC is editable only for pre-authenticated mandates. For any other type it
                // is emptied, so no earlier value is carried forward.
                if (!MandateConstants.INI_PREAUTH.equalsIgnoreCase(
                        MandateConstants.getValueFromCombobox(getAuthenticationTypeCombo()))) {
                    getMacTextField().setText("");
                    this.getMacTextField().setEnabled(false);
                } else {
                    this.getMacTextField().setEnabled(true);
                }
            }
        });

        getRegisterMandateRadioBox().addActionListener(event -> {
            if (getRegisterMandateRadioBox().isSelected()) {
                authenticationTypeCombo.removeAllItems();
                MandateConstants.setMapInCombobox(authenticationTypeCombo,
                        MandateConstants.getRMAuthenticationTypeMap());
                getUssdPushRadio().setSelected(false);
                getUssdPushRadio().setEnabled(false);
                getDebtorDetailsPanel()
                .getIdentificationTypeCombo().removeAllItems();
                MandateConstants.setMapInCombobox(
                        getDebtorDetailsPanel()
                        .getIdentificationTypeCombo(),
                        MandateConstants.getRMDebtorIdentificationTypeMap());

                getAuthenticationChannelPanel().setVisible(false);

                this.getMacTextField().setEnabled(false);

                // The bank combo and debtorBankSet are cleared together before refilling from the
                // register-mandate bank list.
                getDebtorDetailsPanel().getBankNameCombo().removeAllItems();
                debtorBankSet.clear();
                fillDebtorBankComboBox(rmBankDetailList);

                // The amendment reason applies only when amending a mandate whose debtor
                // authentication value is "0997", and only in register mode.
                if (selectedMandateTO != null && isAmendSelected
                        && "0997".equals(selectedMandateTO.getDebtorAuthenticationRequired())) {
                    getAmendmentReasonField().setVisible(true);
                    getAmendmentReason().setEnabled(true);
                }
            }
        });

        getAuthorisedMandateRadioBox().addActionListener(event -> {
            if (getAuthorisedMandateRadioBox().isSelected()) {
                authenticationTypeCombo.removeAllItems();
                MandateConstants.setMapInCombobox(authenticationTypeCombo,
                        MandateConstants.getCreationAuthenticationTypeMap());
                getDebtorDetailsPanel()
                .getIdentificationTypeCombo().removeAllItems();
                MandateConstants.setMapInCombobox(
                        getDebtorDetailsPanel()
                        .getIdentificationTypeCombo(),
                        MandateConstants.getDebtorIdentificationTypeMap());

                // The bank combo and debtorBankSet are cleared together before refilling from the
                // authorised bank list.
                getDebtorDetailsPanel().getBankNameCombo().removeAllItems();
                debtorBankSet.clear();
                fillDebtorBankComboBox(bankDetailList);

                if (selectedMandateTO != null && isAmendSelected
                        && "0997".equals(selectedMandateTO.getDebtorAuthenticationRequired())) {
                    // Switching back to authorised mode hides the amendment reason that register
                    // mode showed for the same mandate.
                    getAmendmentReasonField().setVisible(false);
                    getAmendmentReason().setEnabled(false);
                }
            }
        });

        getUssdPushRadio().addActionListener(event -> {
            if (getUssdPushRadio().isSelected()) {
                getUseMobileNoOnRecordRadio().setEnabled(true);
                getUseMobileNoOnMandateRadio().setEnabled(true);
            } else {
                getUseMobileNoOnRecordRadio().setEnabled(false);
                getUseMobileNoOnMandateRadio().setEnabled(false);
                // Turning USSD push off also deselects whichever mobile-number radio was chosen.
                buttonGroup.clearSelection();
            }
        });

        getUseMobileNoOnRecordRadio()
        .addActionListener(event -> {
            if (getUseMobileNoOnRecordRadio().isSelected()) {
                getDebtorDetailsPanel().getMobileNumberMainPanel()
                .setVisible(false);
                // Using the number on record copies the contact number into the mobile field, so
                // both fields hold the same value.
                getDebtorDetailsPanel().getMobileNumberTextField()
                .setText(getDebtorDetailsPanel()
                        .getContactNumberTextField().getText());
                getDebtorDetailsPanel().getContactNumberMainPanel()
                .setVisible(true);
            }
        });
        getUseMobileNoOnMandateRadio()
        .addActionListener(event -> {
            if (getUseMobileNoOnMandateRadio().isSelected()) {
                getDebtorDetailsPanel().getMobileNumberMainPanel()
                .setVisible(true);
                getDebtorDetailsPanel().getContactNumberMainPanel()
                .setVisible(false);
                // Using the number on the mandate copies the mobile number into the contact field,
                // keeping the two in step in the other direction.
                getDebtorDetailsPanel().getContactNumberTextField()
                .setText(getDebtorDetailsPanel()
                        .getMobileNumberTextField().getText());
            }
        });

        getTrackingNoRadio().addActionListener(event -> {
            if (getTrackingNoRadio().isSelected()) {
                // This warning appears on every user selection of No for tracking.
                String[] options = {"INIok"};
                SBI18NDisplayDialog.showI18NOptionsDialog(
                        "gWRNWrongTrackingRequiredAdjustment", "INIwarning",
                        -1, 2, options);
            }
        });
        getCollectionDetailsPanel()
        .getCollectionDayAdjustmentNoRadio().addActionListener(e -> {
            if (getCollectionDetailsPanel()
                    .getCollectionDayAdjustmentNoRadio().isSelected()) {
                String[] options = {"INIok"};
                SBI18NDisplayDialog.showI18NOptionsDialog(
                        "gWRNWrongCollectionDayAdjustment",
                        "INIwarning", -1,
                        2, options);
            }
        });
        getDebtorDetailsPanel().getBankNameCombo().addActionListener(e -> {
            // The sort code is cleared and made editable on every bank change. It is locked again
            // only when the lookup returns a BIC.
            getDebtorDetailsPanel().getSortCodeTextField()
            .setEnabled(true);
            getDebtorDetailsPanel().getSortCodeTextField().setText("");
            if (getDebtorDetailsPanel().getBankNameCombo()
                    .getItemCount() > 0
                    && !MandateConstants.INI_SELECT.equalsIgnoreCase(
                            MandateConstants.getValueFromCombobox(
                                    getDebtorDetailsPanel()
                                    .getBankNameCombo()))) {
                String selectedBank =
                        getDebtorDetailsPanel().getBankNameCombo()
                        .getSelectedItem().toString();
                // Every bank entry whose participating agent bank matches the selection, ignoring
                // case, triggers a lookup. The last result wins.
                for (DebtorBankDetailTO debtorBankTO : bankDetailList
                        .getDebtorBankAccountDetailsTOList()) {
                    if (selectedBank.equalsIgnoreCase(debtorBankTO.getParticipatingAgentBank())) {
                        sortCodeList = FlowFactory.getInstance().getFlowController()
                                .getTO("fetchSortCodeForMandate", debtorBankTO);
                    }
                }
                if (sortCodeList != null
                        && sortCodeList.getDebtorBankAccountDetailsTOList() != null
                        && !sortCodeList.getDebtorBankAccountDetailsTOList().isEmpty()) {
                    for (DebtorBankDetailTO debtorBankTO : sortCodeList
                            .getDebtorBankAccountDetailsTOList()) {
                        // The last non-null BIC in the result is the one left in the field.
                        if (debtorBankTO.getBic() != null) {
                            getDebtorDetailsPanel().getSortCodeTextField()
                            .setText(debtorBankTO.getBic());
                            getDebtorDetailsPanel().getSortCodeTextField()
                            .setEnabled(false);
                            setValidSortCode(true);
                        }
                    }
                } else {
                    // An empty or missing lookup result marks the sort code invalid and leaves the
                    // field editable for manual entry.
                    setValidSortCode(false);
                }

            }
        });
        getResetButton().addActionListener(event -> {
            if (resetConfirmationPopUp()) {
                // When amending, the form is cleared and refilled from the mandate being amended.
                if (Boolean.TRUE.equals(isAmendSelected)) {
                    reset();
                    populateForUpdate(selectedMandateTO);
                } else if (!isRegisterMandateSelected() && !isSaveAsDraftSelected()) {
                    // The row index is checked against the instruction list bounds. The
                    // instruction is then refilled from previousMandateBatchTO; otherwise the form
                    // is simply cleared.
                    if (selectedMandateInstructionRow != null && mandatesBatchTO != null
                            && mandatesBatchTO.getMandateInstructionTOList() != null
                            && !mandatesBatchTO.getMandateInstructionTOList().isEmpty()
                            && mandatesBatchTO.getMandateInstructionTOList().size() > selectedMandateInstructionRow
                            && mandatesBatchTO.getMandateInstructionTOList()
                            .get(selectedMandateInstructionRow) != null) {
                        MandateInstructionTO mandateInstructionTO =
                                previousMandateBatchTO.getMandateInstructionTOList()
                                .get(selectedMandateInstructionRow);
                        populateForUpdate(mandateInstructionTO);
                    } else {
                        reset();
                    }
                } else {
                    // For register or draft mode, the form is cleared and refilled from the
                    // selected instruction.
                    reset();
                    populateForUpdate(selectedMandateInstructionTO);
                }
            }
        });

        getCollectionDetailsPanel().getDebitValueTypeCombo()
        .addActionListener(e -> {
            // A FIXED debit value forces the adjustment category to the "N" entry and locks it.
            // Any other debit type reopens it at the select placeholder.
            if (MandateConstants.INI_FIXED
                    .equalsIgnoreCase(MandateConstants
                            .getValueFromCombobox(getCollectionDetailsPanel().getDebitValueTypeCombo()))) {
                getCollectionDetailsPanel()
                .getAdjustmentCategoryCombo().setSelectedItem(
                        MandateConstants.getAdjustmentCategoryMap().get("N"));
                getCollectionDetailsPanel()
                .getAdjustmentCategoryCombo().setEnabled(false);
            } else {
                getCollectionDetailsPanel()
                .getAdjustmentCategoryCombo()
                .setSelectedItem(MandateConstants.INI_SELECT);
                getCollectionDetailsPanel()
                .getAdjustmentCategoryCombo().setEnabled(true);
            }
        });
        getCollectionDetailsPanel().getAdjustmentCategoryCombo()
        .addActionListener(event -> {
            // Rate, amount and revision commencement date are editable only for categories other
            // than select, never and repo. Otherwise they are emptied and disabled so no stale
            // adjustment remains.
            if (!MandateConstants.INI_SELECT
                    .equalsIgnoreCase(MandateConstants
                            .getValueFromCombobox(getCollectionDetailsPanel().getAdjustmentCategoryCombo()))
                    && !MandateConstants.INI_NEVER_REV_FREQ.equalsIgnoreCase(
                            MandateConstants
                            .getValueFromCombobox(
                                    getCollectionDetailsPanel().getAdjustmentCategoryCombo()))
                    && !MandateConstants.INI_REPO_REV_FREQ.equalsIgnoreCase(
                            MandateConstants
                            .getValueFromCombobox(
                                    getCollectionDetailsPanel().getAdjustmentCategoryCombo()))) {
                getCollectionDetailsPanel()
                .getAdjustmentRateTextField().setEnabled(true);
                getCollectionDetailsPanel()
                .getAdjustmentAmountTextField().setEnabled(true);
                getCollectionDetailsPanel()
                .getRevisionCommencementDate().setEnabled(true);
                getCollectionDetailsPanel()
                .getRevisionCommencementDate().getBtnShowCalendar().setEnabled(true);
            } else {
                getCollectionDetailsPanel()
                .getAdjustmentRateTextField().setText("");
                getCollectionDetailsPanel()
                .getAdjustmentRateTextField().setEnabled(false);
                getCollectionDetailsPanel()
                .getAdjustmentAmountTextField().setText("");
                getCollectionDetailsPanel()
                .getAdjustmentAmountTextField().setEnabled(false);
                getCollectionDetailsPanel()
                .getRevisionCommencementDate().setSelectedDate(null);
                getCollectionDetailsPanel()
                .getRevisionCommencementDate().setEnabled(false);
                getCollectionDetailsPanel()
                .getRevisionCommencementDate().getBtnShowCalendar().setEnabled(false);
            }

            try {
                // The revision commencement date is derived from the mandate initiation date and
                // the category, but only for quarterly, biannual and annual categories.
                if (MandateConstants.INI_QUARTERLY
                        .equalsIgnoreCase(MandateConstants
                                .getValueFromCombobox(
                                        getCollectionDetailsPanel().getAdjustmentCategoryCombo()))) {
                    getCollectionDetailsPanel()
                    .getRevisionCommencementDate()
                    .setSelectedDate(MandateConstants
                            .getRevisionCommencementDate(
                                    getMandateInitiationDate().getSelectedDate(
                                            SBDateFormattedField.DateType.FROM_DATE),
                                    MandateConstants.INI_QUARTERLY));
                } else if (MandateConstants.INI_BIANNUALLY
                        .equalsIgnoreCase(MandateConstants
                                .getValueFromCombobox(
                                        getCollectionDetailsPanel().getAdjustmentCategoryCombo()))) {
                    getCollectionDetailsPanel()
                    .getRevisionCommencementDate()
                    .setSelectedDate(MandateConstants
                            .getRevisionCommencementDate(
                                    getMandateInitiationDate().getSelectedDate(
                                            SBDateFormattedField.DateType.FROM_DATE),
                                    MandateConstants.INI_BIANNUALLY));
                } else if (MandateConstants.INI_ANNUALLY
                        .equalsIgnoreCase(MandateConstants
                                .getValueFromCombobox(
                                        getCollectionDetailsPanel().getAdjustmentCategoryCombo()))) {
                    getCollectionDetailsPanel()
                    .getRevisionCommencementDate()
                    .setSelectedDate(MandateConstants
                            .getRevisionCommencementDate(
                                    getMandateInitiationDate().getSelectedDate(
                                            SBDateFormattedField.DateType.FROM_DATE),
                                    MandateConstants.INI_ANNUALLY));
                }
            } catch (TanzaniteBusinessException e) {
                LOGGER.error(
                        "Exception occured in CreateMandate.getAdjustmentCategoryCombo(): ", e);
            }
        });

        getCollectionDetailsPanel().getOccurenceCombo().addActionListener(event -> {
            resetError();
            // A once-off occurrence forces FIXED debits, the ADHO frequency and no day adjustment.
            // It also clears and disables the first collection fields.
            if (MandateConstants.INI_ONCEOFF
                    .equalsIgnoreCase(MandateConstants
                            .getValueFromCombobox(getCollectionDetailsPanel().getOccurenceCombo()))) {
                getCollectionDetailsPanel().getDebitValueTypeCombo()
                .setSelectedItem(MandateConstants.getDebitValueTypeMap().get("FIXED"));
                getCollectionDetailsPanel().getDebitValueTypeCombo()
                .setEnabled(false);
                getCollectionDetailsPanel().getFrequencycombo()
                .setSelectedItem(MandateConstants.getFrequencyMap().get("ADHO"));
                getCollectionDetailsPanel().getFrequencycombo()
                .setEnabled(false);
                getCollectionDetailsPanel()
                .getCollectionDayAdjustmentNoRadio().setSelected(true);
                getCollectionDetailsPanel()
                .getCollectionDayAdjustmentYesRadio().setEnabled(false);
                getCollectionDetailsPanel()
                .getCollectionDayAdjustmentNoRadio().setEnabled(false);
                getCollectionDetailsPanel()
                .getFirstCollectionAmount().setText("");
                getCollectionDetailsPanel()
                .getFirstCollectionAmount().setEnabled(false);
                getCollectionDetailsPanel()
                .getFirstCollectionDate().setSelectedDate(null);
                getCollectionDetailsPanel()
                .getFirstCollectionDate().setEnabled(false);
                getCollectionDetailsPanel()
                .getFirstCollectionDate().getBtnShowCalendar().setEnabled(false);
            } else {
                // Any other occurrence reopens those fields with blank selections and day
                // adjustment set to Yes.
                getCollectionDetailsPanel().getDebitValueTypeCombo()
                .setSelectedItem(MandateConstants.getDebitValueTypeMap().get(""));
                getCollectionDetailsPanel().getDebitValueTypeCombo()
                .setEnabled(true);
                getCollectionDetailsPanel().getFrequencycombo()
                .setSelectedItem(MandateConstants.getFrequencyMap().get(""));
                getCollectionDetailsPanel().getFrequencycombo()
                .setEnabled(true);
                getCollectionDetailsPanel()
                .getCollectionDayAdjustmentYesRadio().setSelected(true);
                getCollectionDetailsPanel()
                .getCollectionDayAdjustmentYesRadio().setEnabled(true);
                getCollectionDetailsPanel()
                .getCollectionDayAdjustmentNoRadio().setEnabled(true);
                getCollectionDetailsPanel()
                .getFirstCollectionAmount().setEnabled(true);
                getCollectionDetailsPanel()
                .getFirstCollectionDate().setEnabled(true);
                getCollectionDetailsPanel()
                .getFirstCollectionDate().getBtnShowCalendar().setEnabled(true);
            }
        });
        getCreditorDetailsPanel().getAccountNumberCombo()
        .addActionListener(event -> {
            getCreditorDetailsPanel().getShortNameCombo().removeAllItems();
            getCreditorDetailsPanel().getShortNameCombo()
            .addItem(MandateConstants.INI_SELECT);

            // The short-name list is rebuilt only from creditor entries whose account number
            // matches the selection, ignoring case. The set drops repeated short names.
            creditorShortNameSet.clear();

            if (getCreditorAccountDetailList() != null
                    && getCreditorAccountDetailList().getCreditorAccountDetailTOList() != null) {
                for (CreditorAccountDetailTO creditorAccountDetailTO : getCreditorAccountDetailList()
                        .getCreditorAccountDetailTOList()) {
                    if (getCreditorDetailsPanel()
                            .getAccountNumberCombo().getSelectedIndex() != -1
                            && MandateConstants.getStringInObject(getCreditorDetailsPanel()
                                    .getAccountNumberCombo().getSelectedItem()).equalsIgnoreCase(
                                            creditorAccountDetailTO.getCreditorAccountNumber())) {
                        if (!creditorShortNameSet
                                .contains(creditorAccountDetailTO.getCreditorShortName())) {
                            creditorShortNameSet.add(creditorAccountDetailTO.getCreditorShortName());
                            // countryCode is taken from the last distinct short-name entry that
                            // matches the selected account.
                            countryCode = creditorAccountDetailTO.getCountryCode();
                            getCreditorDetailsPanel()
                            .getShortNameCombo().addItem(
                                    creditorAccountDetailTO.getCreditorShortName());
                        }
                    }
                }
            }
            // The placeholder is reselected, so the user must pick a short name after every
            // account change.
            getCreditorDetailsPanel().getShortNameCombo()
            .setSelectedItem(MandateConstants.INI_SELECT);
        });

        getCollectionDetailsPanel().getAdjustmentRateTextField()
        .addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent e) {}

            @Override
            public void keyReleased(KeyEvent e) {
                if (e.getKeyChar() != '-' && !String.valueOf('-').equalsIgnoreCase(
                        getCollectionDetailsPanel()
                        .getAdjustmentRateTextField().getText())) {
                    if (StringUtils.isNotBlank(getCollectionDetailsPanel()
                            .getCollectionAmount().getText())
                            && StringUtils.isNotBlank(getCollectionDetailsPanel()
                                    .getAdjustmentRateTextField().getText())
                            && "VARIABLE".equalsIgnoreCase(
                                    MandateConstants
                                    .getValueFromCombobox(
                                            getCollectionDetailsPanel().getDebitValueTypeCombo()))) {
                        // Adjustment amount = rate × base / 100, rounded half-up to 2 places.
                        // Example: rate 7.5 on 1200.00 gives 90.00. The base is the collection
                        // amount for VARIABLE debits and the maximum collection amount otherwise.
                        BigDecimal adjustmentAmount =
                                MandateConstants.getAmountInBigDecimalDataType(
                                        getCollectionDetailsPanel()
                                        .getAdjustmentRateTextField().getText())
                                .multiply(MandateConstants.getAmountInBigDecimalDataType(
                                        getCollectionDetailsPanel()
                                        .getCollectionAmount().getText()))
                                .divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
                        getCollectionDetailsPanel()
                        .getAdjustmentAmountTextField()
                        .setText(MandateConstants.getStringInObject(adjustmentAmount));
                    } else if (StringUtils.isNotBlank(getCollectionDetailsPanel()
                            .getMaximumCollectionAmountTextField().getText())
                            && StringUtils.isNotBlank(getCollectionDetailsPanel()
                                    .getAdjustmentRateTextField().getText())) {
                        BigDecimal adjustmentAmount =
                                MandateConstants.getAmountInBigDecimalDataType(
                                        getCollectionDetailsPanel()
                                        .getAdjustmentRateTextField().getText())
                                .multiply(MandateConstants.getAmountInBigDecimalDataType(
                                        getCollectionDetailsPanel()
                                        .getMaximumCollectionAmountTextField().getText()))
                                .divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
                        getCollectionDetailsPanel()
                        .getAdjustmentAmountTextField()
                        .setText(MandateConstants.getStringInObject(adjustmentAmount));
                    } else {
                        // With no usable base, the adjustment amount is emptied rather than left
                        // stale.
                        getCollectionDetailsPanel()
                        .getAdjustmentAmountTextField().setText("");
                    }
                }
            }

            @Override
            public void keyPressed(KeyEvent e) {}
        });

        getCollectionDetailsPanel().getCollectionAmount()
        .addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent e) {}

            @Override
            public void keyReleased(KeyEvent e) {
                // Changing the collection amount recalculates the adjustment amount only for
                // VARIABLE debits. Blanking the collection amount clears the adjustment amount.
                if (StringUtils.isNotBlank(getCollectionDetailsPanel()
                        .getCollectionAmount().getText())
                        && StringUtils.isNotBlank(getCollectionDetailsPanel()
                                .getAdjustmentRateTextField().getText())
                        && "VARIABLE".equalsIgnoreCase(
                                MandateConstants
                                .getValueFromCombobox(
                                        getCollectionDetailsPanel().getDebitValueTypeCombo()))) {
                    BigDecimal adjustmentAmount = MandateConstants
                            .getAmountInBigDecimalDataType(
                                    getCollectionDetailsPanel()
                                    .getAdjustmentRateTextField().getText())
                            .multiply(MandateConstants.getAmountInBigDecimalDataType(
                                    getCollectionDetailsPanel()
                                    .getCollectionAmount().getText()))
                            .divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
                    getCollectionDetailsPanel()
                    .getAdjustmentAmountTextField()
                    .setText(MandateConstants.getStringInObject(adjustmentAmount));
                } else if (StringUtils.isBlank(getCollectionDetailsPanel()
                        .getCollectionAmount().getText())
                        && "VARIABLE".equalsIgnoreCase(
                                MandateConstants
                                .getValueFromCombobox(
                                        getCollectionDetailsPanel().getDebitValueTypeCombo()))) {
                    getCollectionDetailsPanel()
                    .getAdjustmentAmountTextField().setText("");
                }
            }

            @Override
            public void keyPressed(KeyEvent e) {}
        });

        getCollectionDetailsPanel().getAdjustmentAmountTextField()
        .addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent e) {}

            @Override
            public void keyReleased(KeyEvent e) {
                if (e.getKeyChar() != '-' && !String.valueOf('-').equalsIgnoreCase(
                        getCollectionDetailsPanel()
                        .getAdjustmentAmountTextField().getText())) {
                    if (StringUtils.isNotBlank(getCollectionDetailsPanel()
                            .getCollectionAmount().getText())
                            && StringUtils.isNotBlank(getCollectionDetailsPanel()
                                    .getAdjustmentAmountTextField().getText())
                            && "VARIABLE".equalsIgnoreCase(
                                    MandateConstants
                                    .getValueFromCombobox(
                                            getCollectionDetailsPanel().getDebitValueTypeCombo()))) {
                        // Adjustment rate = amount × 100 / base, rounded half-up to 5 places.
                        // Example: 90 on 1200.00 gives 7.50000. The base must be non-zero, because
                        // BigDecimal.divide throws ArithmeticException on a zero divisor.
                        BigDecimal adjustmentRate =
                                MandateConstants.getAmountInBigDecimalDataType(
                                        getCollectionDetailsPanel()
                                        .getAdjustmentAmountTextField().getText())
                                .multiply(new BigDecimal(100))
                                .divide(MandateConstants.getAmountInBigDecimalDataType(
                                        getCollectionDetailsPanel()
                                        .getCollectionAmount().getText()), 5,
                                        BigDecimal.ROUND_HALF_UP);
                        getCollectionDetailsPanel()
                        .getAdjustmentRateTextField()
                        .setText(MandateConstants.getStringInObject(adjustmentRate));
                    } else if (StringUtils.isNotBlank(getCollectionDetailsPanel()
                            .getMaximumCollectionAmountTextField().getText())
                            && StringUtils.isNotBlank(getCollectionDetailsPanel()
                                    .getAdjustmentAmountTextField().getText())) {
                        BigDecimal adjustmentRate =
                                MandateConstants.getAmountInBigDecimalDataType(
                                        getCollectionDetailsPanel()
                                        .getAdjustmentAmountTextField().getText())
                                .multiply(new BigDecimal(100))
                                .divide(MandateConstants.getAmountInBigDecimalDataType(
                                        getCollectionDetailsPanel()
                                        .getMaximumCollectionAmountTextField().getText()), 5,
                                        BigDecimal.ROUND_HALF_UP);
                        getCollectionDetailsPanel()
                        .getAdjustmentRateTextField()
                        .setText(MandateConstants.getStringInObject(adjustmentRate));
                    } else {
                        // With no usable base, the adjustment rate is emptied rather than left
                        // stale.
                        getCollectionDetailsPanel()
                        .getAdjustmentRateTextField().setText("");
                    }
                }
            }

            @Override
            public void keyPressed(KeyEvent e) {}
        });

        getCollectionDetailsPanel().getMaximumCollectionAmountTextField()
        .addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent e) {}

            @Override
            public void keyReleased(KeyEvent e) {
                // Changing the maximum collection amount recalculates the adjustment amount only
                // for USAGE BASED debits. Blanking it clears the adjustment amount.
                if (StringUtils.isNotBlank(getCollectionDetailsPanel()
                        .getMaximumCollectionAmountTextField().getText())
                        && StringUtils.isNotBlank(getCollectionDetailsPanel()
                                .getAdjustmentRateTextField().getText())
                        && "USAGE BASED".equalsIgnoreCase(
                                MandateConstants
                                .getValueFromCombobox(
                                        getCollectionDetailsPanel().getDebitValueTypeCombo()))) {
                    BigDecimal adjustmentAmount = MandateConstants.getAmountInBigDecimalDataType(
                            getCollectionDetailsPanel()
                            .getAdjustmentRateTextField().getText())
                            .multiply(MandateConstants.getAmountInBigDecimalDataType(
                                    getCollectionDetailsPanel()
                                    .getMaximumCollectionAmountTextField().getText()))
                            .divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
                    getCollectionDetailsPanel()
                    .getAdjustmentAmountTextField()
                    .setText(MandateConstants.getStringInObject(adjustmentAmount));
                } else if (StringUtils.isBlank(getCollectionDetailsPanel()
                        .getMaximumCollectionAmountTextField().getText())
                        && "USAGE BASED".equalsIgnoreCase(
                                MandateConstants
                                .getValueFromCombobox(
                                        getCollectionDetailsPanel().getDebitValueTypeCombo()))) {
                    getCollectionDetailsPanel()
                    .getAdjustmentAmountTextField().setText("");
                }
            }

            @Override
            public void keyPressed(KeyEvent e) {}
        });

        // Verify Debtor account/Bank Details
        getDebtorDetailsPanel().getVerifyAccountBtn().addActionListener(e -> {
            // Any earlier verification result is discarded before verifying again.
            setAvsRequestResponseTO(null);

        });

        // This listener updates the Account Number Formatter data when the field loses focus.
        FocusListener accountFormatterListener = new FocusListener() {
            @Override
            public void focusGained(FocusEvent focus) {
                LOGGER.debug("focusGained for " + focus.getSource());
            }

            @Override
            public void focusLost(FocusEvent focus) {
                updateAccountNumberFormatterData();
            }
        };

        // The formatter data is refreshed whenever any one of account number, bank name or sort
        // code loses focus.
        getDebtorDetailsPanel().getAccountNumberTextField()
        .addFocusListener(accountFormatterListener);
        getDebtorDetailsPanel().getBankNameCombo()
        .addFocusListener(accountFormatterListener);
        getDebtorDetailsPanel().getSortCodeTextField()
        .addFocusListener(accountFormatterListener);
    }
}
