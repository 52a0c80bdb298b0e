package za.co.sb.payments.client.authenticatedmandates;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import za.co.sb.cashmanutils.common_utils.StringUtils;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;
import za.co.sb.core.common.to.StringParamQueryTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.payments.client.mandates.MandateConstants;
import za.co.sb.payments.common.client.utils.PaymentFeatureToggleConstants;
import za.co.sb.payments.mandateinstrumentservice.to.MandateInstrumentTOList;
import za.co.sb.payments.mandatesdefaultvaluetemplate.to.MandatesDefaultValueTemplateTO;
import za.co.sb.payments.mandatesservice.to.CreditorAccountDetailTOList;
import za.co.sb.payments.mandatesservice.to.DebtorBankAccountDetailsTOList;
import za.co.sb.payments.mandatesservice.to.MandateBatchTO;
import za.co.sb.payments.mandatesservice.to.MandateInstructionTO;
import za.co.sb.payments.mandatesservice.to.MandateTO;

/**
 * Mandate creation screen. Resets the form, loads reference data, and copies values
 * from an existing mandate instruction into the screen's panels.
 */
public class CreateMandate extends SBPanel implements ScreenComponent {

    /**
     * Boxed flag. The check in populateMandateDetailsForUpdate uses Boolean.TRUE.equals, so a null
     * value counts as not amending.
     */
    private Boolean isAmendSelected = false;
    private SBJComboBox authenticationTypeCombo;
    private MandateTO selectedMandateTO;
    MandateBatchTO accNumShortnmList;
    DebtorBankAccountDetailsTOList bankDetailList;
    DebtorBankAccountDetailsTOList rmBankDetailList;
    MandatesDefaultValueTemplateTO defaultValueTemplateList;
    private MandateInstrumentTOList mandateInstrumentTOList;
    private boolean rmFeatureEnabled = false;


    /**
     * Executes the reset operation.
     */
    public void reset() {
        // Field values are cleared before resetError, and resetError also clears the screen
        // message. Both reset() and resetError() walk the same four parts: mandate details,
        // creditor, debtor and collection.
        mandateDetailsReset();
        getCreditorDetailsPanel().mandateCreditorDetailsReset();
        getDebtorDetailsPanel().mandateDebtorDetailsReset();
        getCollectionDetailsPanel().mandateCollectionDetailsReset();
        resetError();
        // Returns to the first tab, so the next mandate opens on the same tab whatever the user
        // last viewed.
        getTabbedPane().setSelectedIndex(0);
    }

    /**
     * Executes the reset error operation.
     */
    public void resetError() {
        mandateDetailsResetError();
        getCreditorDetailsPanel().creditorDetailsResetError();
        getDebtorDetailsPanel().debtorDetailsResetError();
        getCollectionDetailsPanel().collectionDetailsResetError();
        resetMessage();
    }

    /**
     * Executes the mandate details reset operation.
     */
    public void mandateDetailsReset() {

        getAuthenticationTypeCombo()
                .setSelectedItem(MandateConstants.getCreationAuthenticationTypeMap().get(""));

        // The initiation date resets to the current moment, not to a date from the previous
        // mandate.
        getMandateInitiationDate().setSelectedDate(new Date());
        getMacTextField().setText("");

        getTrackingYesRadio().setSelected(true);
        getUseMobileNoOnRecordRadio().setSelected(false);
        getUseMobileNoOnMandateRadio().setSelected(false);
        getUssdPushRadio().setSelected(true);
        getDefaultValueTemplateCombo().setSelectedItem(MandateConstants.INI_SELECT);
        getAmendmentReason().setSelectedItem(MandateConstants.INI_SELECT);

        mandateDetailsResetError();
    }

    /**
     * Executes the mandate details reset error operation.
     */
    public void mandateDetailsResetError() {
        getAuthenticationTypeCombo().resetError();
        getMandateInitiationDate().resetError();
        getMacTextField().resetError();
        getAmendmentReason().resetError();
    }

    /**
     * Executes the initialize and layout components operation.
     */
    public void initializeAndLayoutComponents() {
        // The toggle is read once on each layout pass, so a change to the toggle is not picked up
        // until this method runs again.
        rmFeatureEnabled = FeatureToggleEnhanced.getInstance().isFeatureEnabled(PaymentFeatureToggleConstants.REGISTER_MANDATES);
        initialize();
        addListeners();
        getAuthenticationChannelPanel().setVisible(false);
        enableOrDisableComponents();
    }


    private void enableOrDisableComponents() {
        // The literal comes first, so a null status is safe and simply leaves the field visible.
        // The match ignores case, so "susp" also hides it.
        if ((selectedMandateTO != null) && "SUSP".equalsIgnoreCase(selectedMandateTO.getStatus())) {
            getAmendmentReasonField().setVisible(false);
        }

    }

    /**
     * Executes the fetch initialization data operation.
     *
     * @return The resulting value.
     */
    @Override
    public Object fetchInitializationData() {

        accNumShortnmList = new MandateBatchTO();
        accNumShortnmList.setCustomerID(UserSingleton.getCustomerKey());

        // The cast goes through Object because getTO's declared type cannot be cast straight to
        // CreditorAccountDetailTOList. A result of another type fails here with
        // ClassCastException.
        setCreditorAccountDetailList((CreditorAccountDetailTOList) (Object) FlowFactory.getInstance().getFlowController().getTO("fetchAccNumShortnmForMandates", accNumShortnmList));

        defaultValueTemplateList = new MandatesDefaultValueTemplateTO();

        defaultValueTemplateList = (MandatesDefaultValueTemplateTO) FlowFactory.getInstance().getFlowController().getTO("fetchDefaultValueTemplates", accNumShortnmList);

        mandateInstrumentTOList = new MandateInstrumentTOList();
        bankDetailList = new DebtorBankAccountDetailsTOList();

        // All three lookups go out in a single getTOs call. A null value means the lookup takes no
        // input. Results come back under the same keys, and a key with no result gives null.
        Map<String, TransferObject> map = new HashMap<>();
        map.put("fetchMandateInstrument", null);
        map.put("fetchDebtorBankForMandate", null);
        StringParamQueryTO queryTO = new StringParamQueryTO();
        // The debtor bank lookup for registered mandates is the same kind of query, filtered by
        // the "RM" parameter.
        queryTO.setInputStringParam("RM");
        map.put("fetchDebtorBankForRM", queryTO);
        Map<String, TransferObject> returnData = FlowFactory.getInstance().getFlowController().getTOs(map);
        mandateInstrumentTOList = (MandateInstrumentTOList) returnData.get("fetchMandateInstrument");
        bankDetailList = (DebtorBankAccountDetailsTOList) returnData.get("fetchDebtorBankForMandate");
        rmBankDetailList = (DebtorBankAccountDetailsTOList) returnData.get("fetchDebtorBankForRM");

        // The data is kept in fields rather than returned, so callers get null.
        return null;
    }

    /**
     * Executes the populate mandate details for update operation.
     *
     * @param mandateInstructionTO mandateInstructionTO value.
     */
    public void populateMandateDetailsForUpdate(MandateInstructionTO mandateInstructionTO) {
        if (isRegisterMandateSelected()) {
            getAuthenticationTypeCombo().addItem(MandateConstants.getAllAuthenticationTypeMap().get("REGISTER MANDATE"));
            getAuthenticationTypeCombo().setSelectedItem(MandateConstants.getAllAuthenticationTypeMap().get("REGISTER MANDATE"));
        }

        // The type code is first mapped through the creation map. An unknown code maps to null,
        // equalsIgnoreCase returns false, and the channel radios are left untouched.
        if (MandateConstants.INI_REALTIME.equalsIgnoreCase((String) MandateConstants.getCreationAuthenticationTypeMap().get(mandateInstructionTO.getAuthenticationType()))) {
            if ("0230".equalsIgnoreCase(mandateInstructionTO.getDebtorAuthenticationRequired())) {
                // doClick is used instead of setSelected so that the radios' action listeners fire
                // as they would for a real click. USSD push is clicked before the mobile-number
                // source.
                getUssdPushRadio().doClick();
                getUseMobileNoOnRecordRadio().doClick();
            } else if ("0229".equalsIgnoreCase(mandateInstructionTO.getDebtorAuthenticationRequired())) {
                getUssdPushRadio().doClick();
                getUseMobileNoOnMandateRadio().doClick();
            }
        }

        // This field and the guarded fields below keep their previous value when the instruction
        // holds null. Call reset() before populating so values from an earlier mandate don't
        // remain.
        if (mandateInstructionTO.getMessageAuthenticationCode() != null) {
            getMacTextField().setText(mandateInstructionTO.getMessageAuthenticationCode());
        }

        // Only "T" and "F" are recognised. Any other value, including null, leaves the tracking
        // radios as they were.
        if ("T".equals(mandateInstructionTO.getTrackingIndicator())) {
            getTrackingYesRadio().setSelected(true);
        } else if ("F".equals(mandateInstructionTO.getTrackingIndicator())) {
            getTrackingNoRadio().setSelected(true);
        }

        if (!Boolean.TRUE.equals(isAmendSelected)) {
            getAmendmentReason().setVisible(false);
        }

        if (mandateInstructionTO.getMandateReferenceNumber() != null) {
            getMandateReferenceNumber().setText(mandateInstructionTO.getMandateReferenceNumber());
        }

        if (mandateInstructionTO.getMandateAuthenticationDate() != null) {
            getMandateAuthenticationDate().setText(MandateConstants.YYYY_MM_DD.format(mandateInstructionTO.getMandateAuthenticationDate()));
        }

        // "0997" marks a registered mandate
        getRegisterMandateRadioBox().setEnabled("0997".equals(mandateInstructionTO.getDebtorAuthenticationRequired()));
        // The two radios always receive opposite values, so exactly one of them ends up selected.
        getRegisterMandateRadioBox().setSelected("0997".equals(mandateInstructionTO.getDebtorAuthenticationRequired()));
        getAuthorisedMandateRadioBox().setSelected(!"0997".equals(mandateInstructionTO.getDebtorAuthenticationRequired()));

        // Exactly one of this block and the next one runs. Each clears and refills both combos
        // from its own maps, so entries added earlier in this method do not survive.
        if (getRegisterMandateRadioBox().isSelected()) {
            getAuthenticationTypeCombo().removeAllItems();
            MandateConstants.setMapInCombobox(authenticationTypeCombo, MandateConstants.getRMAuthenticationTypeMap());
            getAuthenticationTypeCombo()
                    .setSelectedItem(
                            MandateConstants.getRMAuthenticationTypeMap().get(mandateInstructionTO.getAuthenticationType()));
            getDebtorDetailsPanel().getIdentificationTypeCombo()
                    .removeAllItems();
            MandateConstants.setMapInCombobox(getDebtorDetailsPanel().getIdentificationTypeCombo(),
                    MandateConstants.getRMDebtorIdentificationTypeMap());
            // An identification type of "R" stops the user from switching this mandate to
            // authorised.
            if ("R".equals(mandateInstructionTO.getDebtorIdentificationType())) {
                getAuthorisedMandateRadioBox().setEnabled(false);
            }
        }

        if (getAuthorisedMandateRadioBox().isSelected()) {
            getAuthenticationTypeCombo().removeAllItems();
            MandateConstants.setMapInCombobox(authenticationTypeCombo, MandateConstants.getCreationAuthenticationTypeMap());
            getAuthenticationTypeCombo()
                    .setSelectedItem(
                            MandateConstants.getCreationAuthenticationTypeMap().get(mandateInstructionTO.getAuthenticationType()));
            getDebtorDetailsPanel().getIdentificationTypeCombo()
                    .removeAllItems();
            MandateConstants.setMapInCombobox(getDebtorDetailsPanel().getIdentificationTypeCombo(),
                    MandateConstants.getDebtorIdentificationTypeMap());
        }
    }

    /**
     * A null date passes through as null. Otherwise the result is a new Date from Calendar.getTime
     * holding the same instant, so the picker does not share the transfer object's Date instance.
     */
    private Date correctDate(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return calendar.getTime();
    }

    /**
     * Executes the populate creditor details for update operation.
     *
     * @param mandateInstructionTO mandateInstructionTO value.
     */
    public void populateCreditorDetailsForUpdate(MandateInstructionTO mandateInstructionTO) {

        // Without an account number the combo falls back to INI_SELECT instead of keeping an
        // earlier selection.
        if ((mandateInstructionTO.getCreditorAccountNumber() != null)) {
            getCreditorDetailsPanel().getAccountNumberCombo().setSelectedItem(mandateInstructionTO.getCreditorAccountNumber());

        } else {
            getCreditorDetailsPanel().getAccountNumberCombo().setSelectedItem(MandateConstants.INI_SELECT);
        }

        if ((mandateInstructionTO.getCreditorAbbreviatedShortName() != null)) {
            getCreditorDetailsPanel().getShortNameCombo().setSelectedItem(mandateInstructionTO.getCreditorAbbreviatedShortName());

        } else {
            getCreditorDetailsPanel().getShortNameCombo().setSelectedItem(MandateConstants.INI_SELECT);
        }

        getCreditorDetailsPanel().getUltimateCredTextField().setText(mandateInstructionTO.getUltimateCreditorName());
        getCreditorDetailsPanel().getClientReferenceTextField().setText(mandateInstructionTO.getClientReference());

        // The first four characters are dropped and the rest is trimmed. For example,
        // "+27-821234567" becomes "821234567". A value exactly four characters long produces an
        // empty field, and anything shorter is skipped.
        if (StringUtils.isNotBlank(mandateInstructionTO.getCreditorTelephoneDetails()) && (mandateInstructionTO.getCreditorTelephoneDetails().length() >= 4)) {
            getCreditorDetailsPanel().getContactNumberTextField().setText(mandateInstructionTO.getCreditorTelephoneDetails().substring(4).trim());
        }

        getCreditorDetailsPanel().getEmailTextField().setText(mandateInstructionTO.getCreditorEmailDetails());

    }

    /**
     * Executes the populate debtor details for update operation.
     *
     * @param mandateInstructionTO mandateInstructionTO value.
     */
    public void populateDebtorDetailsForUpdate(MandateInstructionTO mandateInstructionTO) {

        getDebtorDetailsPanel().getDebtorNameTextField().setText(mandateInstructionTO.getDebtorName());
        getDebtorDetailsPanel().getIdentificationTypeCombo().setSelectedItem(MandateConstants.getRMDebtorIdentificationTypeMap().get(mandateInstructionTO.getDebtorIdentificationType()));
        getDebtorDetailsPanel().getIdentificationNumberTextField().setText(mandateInstructionTO.getDebtorIdentificationNumber());
        getDebtorDetailsPanel().getAccountNumberTextField().setText(mandateInstructionTO.getDebtorAccountNumber());

        if (mandateInstructionTO.getDebtorAccountType() != null) {
            getDebtorDetailsPanel().getAccountTypeCombo().setSelectedItem(MandateConstants.getDebtorAccountTypeMap().get(mandateInstructionTO.getDebtorAccountType()));

        } else {
            getDebtorDetailsPanel().getAccountTypeCombo().setSelectedItem(MandateConstants.getDebtorAccountTypeMap().get(""));
        }

        if (StringUtils.isNotBlank(mandateInstructionTO.getDebtorBankName()) && (mandateInstructionTO.getDebtorBankName() != null)) {
            getDebtorDetailsPanel().getBankNameCombo().setSelectedItem(mandateInstructionTO.getDebtorBankName());
        } else {
            getDebtorDetailsPanel().getBankNameCombo().setSelectedItem(MandateConstants.INI_SELECT);
        }

        getDebtorDetailsPanel().getSortCodeTextField().setText(mandateInstructionTO.getDebtorBankBranch());
        getDebtorDetailsPanel().getUltimateDebtorTextField().setText(mandateInstructionTO.getUltimateDebtorName());

        // Only numbers containing "+27-" are copied. replace removes every occurrence of it, so
        // "+27-821234567" becomes "821234567". Both branches fill the mobile and contact fields
        // with the same text and differ only in which field is set first. Numbers without the
        // prefix leave both fields unchanged.
        if (StringUtils.isNotBlank(mandateInstructionTO.getDebtorTelephoneDetails()) && mandateInstructionTO.getDebtorTelephoneDetails().contains("+27-")) {
            if (getUseMobileNoOnMandateRadio().isSelected()) {
                getDebtorDetailsPanel().getMobileNumberTextField().setText(mandateInstructionTO.getDebtorTelephoneDetails().replace("+27-", ""));
                getDebtorDetailsPanel().getContactNumberTextField().setText(mandateInstructionTO.getDebtorTelephoneDetails().replace("+27-", ""));
            } else {
                getDebtorDetailsPanel().getContactNumberTextField().setText(mandateInstructionTO.getDebtorTelephoneDetails().replace("+27-", ""));
                getDebtorDetailsPanel().getMobileNumberTextField().setText(mandateInstructionTO.getDebtorTelephoneDetails().replace("+27-", ""));
            }
        }

        getDebtorDetailsPanel().getEmailAddressTextField().setText(mandateInstructionTO.getDebtorEmailDetails());
        if (StringUtils.isNotBlank(mandateInstructionTO.getUltimateDebtorId()) && (mandateInstructionTO.getUltimateDebtorId() != null)) {
            getDebtorDetailsPanel().getUltimateDebtorId().setText(mandateInstructionTO.getUltimateDebtorId());
        }
        getDebtorDetailsPanel().getContractReferenceTextField().setText(mandateInstructionTO.getContractReference());

    }

    /**
     * Executes the populate collection details for update operation.
     *
     * @param mandateInstructionTO mandateInstructionTO value.
     */
    public void populateCollectionDetailsForUpdate(MandateInstructionTO mandateInstructionTO) {
        if (mandateInstructionTO.getInstallmentOccurrence() != null) {
            getCollectionDetailsPanel().getOccurenceCombo().setSelectedItem(MandateConstants.getOccurenceMap().get(mandateInstructionTO.getInstallmentOccurrence()));
        } else {
            getCollectionDetailsPanel().getOccurenceCombo().setSelectedItem(MandateConstants.getOccurenceMap().get(""));
        }
        getCollectionDetailsPanel().getFirstCollectionDate().setSelectedDate(correctDate(mandateInstructionTO.getFirstCollectionDate()));
        getCollectionDetailsPanel().getFirstCollectionAmount().setText(MandateConstants.getStringInObject(mandateInstructionTO.getFirstCollectionAmount()));
        if (mandateInstructionTO.getDebitValueType() != null) {
            getCollectionDetailsPanel().getDebitValueTypeCombo().setSelectedItem(MandateConstants.getDebitValueTypeMap().get(mandateInstructionTO.getDebitValueType()));
        } else {
            getCollectionDetailsPanel().getDebitValueTypeCombo().setSelectedItem(MandateConstants.getDebitValueTypeMap().get(""));
        }
        // The frequency is null when the code has no entry in the frequency map. The combo is then
        // set to "", and the same null is passed to the collection-day lookup below.
        String frequency = (String) MandateConstants.getFrequencyMap().get(mandateInstructionTO.getFrequency());
        if (frequency != null) {
            getCollectionDetailsPanel().getFrequencycombo().setSelectedItem(frequency);
        } else {
            getCollectionDetailsPanel().getFrequencycombo().setSelectedItem("");
        }

        // The collection-day choices depend on the display frequency. When there is no map or it
        // is empty, the collection day is left as it was.
        Map<String, String> collectionDayMap = MandateConstants.getCollectionDayMapForFrequency(frequency);
        if ((collectionDayMap != null) && !collectionDayMap.isEmpty()) {
            if (mandateInstructionTO.getCollectionDay() != null) {
                getCollectionDetailsPanel().getCollectionDay().setSelectedItem(collectionDayMap.get(mandateInstructionTO.getCollectionDay()));
            } else {
                getCollectionDetailsPanel().getCollectionDay().setSelectedItem(collectionDayMap.get(""));
            }
        }

        getCollectionDetailsPanel().getCollectionAmount().setText(MandateConstants.getStringInObject(mandateInstructionTO.getInstallmentAmount()));
        getCollectionDetailsPanel().getCollectionCurrency().setText(mandateInstructionTO.getInstallmentAmountCurrency());
        // Only "Y" and "N" set a radio. Any other value leaves the previous choice.
        if ("Y".equals(mandateInstructionTO.getDateAdjustmentRuleIndicator())) {
            getCollectionDetailsPanel().getCollectionDayAdjustmentYesRadio().setSelected(true);
        } else if ("N".equals(mandateInstructionTO.getDateAdjustmentRuleIndicator())) {
            getCollectionDetailsPanel().getCollectionDayAdjustmentNoRadio().setSelected(true);
        }
        getCollectionDetailsPanel().getMaximumCollectionAmountTextField().setText(MandateConstants.getStringInObject(mandateInstructionTO.getMaxInstallmentAmount()));
        getCollectionDetailsPanel().getMaximumCollectionCurrencyTextField().setText(mandateInstructionTO.getMaxInstallmentAmountCurrency());
        if (mandateInstructionTO.getAdjustmentCategory() != null) {
            getCollectionDetailsPanel().getAdjustmentCategoryCombo().setSelectedItem(MandateConstants.getAdjustmentCategoryMap().get(mandateInstructionTO.getAdjustmentCategory()));
        } else {
            getCollectionDetailsPanel().getAdjustmentCategoryCombo().setSelectedItem(MandateConstants.getAdjustmentCategoryMap().get(""));
        }
        getCollectionDetailsPanel().getAdjustmentRateTextField().setText(MandateConstants.getStringInObject(mandateInstructionTO.getAdjustmentRate()));
        getCollectionDetailsPanel().getAdjustmentAmountTextField().setText(MandateConstants.getStringInObject(mandateInstructionTO.getAdjustmentAmount()));
        // The adjustment currency label is always INI_ZAR, whatever the instruction holds.
        getCollectionDetailsPanel().getAdjustmentCurrencyLabel().setText(MandateConstants.INI_ZAR);
        // A null or empty currency keeps whatever text the field already has.
        if ((mandateInstructionTO.getInitialCollectionCurrency() != null) && !mandateInstructionTO.getInitialCollectionCurrency().isEmpty()) {
            getCollectionDetailsPanel().getInitialCollectionCurrency().setText(mandateInstructionTO.getInitialCollectionCurrency());
        }
        // A null commencement date clears the picker, so an earlier mandate's date does not stay.
        if (mandateInstructionTO.getCommencementDate() != null) {
            getCollectionDetailsPanel().getRevisionCommencementDate().setSelectedDate(correctDate(mandateInstructionTO.getCommencementDate()));
        } else {
            getCollectionDetailsPanel().getRevisionCommencementDate().setSelectedDate(null);
        }
    }
}
