package za.co.sb.payments.client.authenticatedmandates;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.cashmanutils.common_utils.StringUtils;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.SBTitledMessages;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.payments.client.mandates.MandateConstants;
import za.co.sb.payments.client.utils.MandateUtils;
import za.co.sb.payments.mandatesservice.to.MandateTO;

/**
 * Mandate capture screen whose validation methods collect error messages per section and mark each
 * offending field in error, so that every problem is reported in one pass rather than stopping at
 * the first.
 */
public class CreateMandate extends SBPanel implements ScreenComponent {
  
  private MandateTO selectedMandateTO;
  
  /**
   * A null or empty list turns the duplicate-instruction check off.
   */
  private List<String> duplicateList;
  
  private Boolean isAmendSelected = false;
  
  /**
   * All four sections are validated even when earlier ones fail, so every field is highlighted.
   * Sections without errors are left out, and an empty result means the screen is valid. Passing a
   * null actionKey keeps the identification number and contract reference mandatory.
   */
  protected List<SBTitledMessages> validateScreenElements() {
    
    List<SBTitledMessages> titledMessages = new ArrayList<>();
    
    List<SBMessage> messagesMandateDetails = validateScreenElementsMandateDetails();
    List<SBMessage> messagesCreditorDetails = validateScreenElementsCreditorDetails();
    List<SBMessage> messagesDebtorDetails = validateScreenElementsDebtorDetails(null);
    List<SBMessage> messagesCollectionDetails = validateScreenElementsCollectionDetails();
    
    if (null != messagesMandateDetails && !messagesMandateDetails.isEmpty()) {
      titledMessages.add(new SBTitledMessages("INImandateInstructionDetails", messagesMandateDetails));
    }
    
    if (null != messagesCreditorDetails && !messagesCreditorDetails.isEmpty()) {
      titledMessages.add(new SBTitledMessages("INIcreditorDetails", messagesCreditorDetails));
    }
    
    if (null != messagesDebtorDetails && !messagesDebtorDetails.isEmpty()) {
      titledMessages.add(new SBTitledMessages("INIdebtorDetails", messagesDebtorDetails));
    }
    
    if (null != messagesCollectionDetails && !messagesCollectionDetails.isEmpty()) {
      titledMessages.add(new SBTitledMessages("INIcollectionDetails", messagesCollectionDetails));
    }
    
    return titledMessages;
  }
  
  public List<SBMessage> validateScreenElementsMandateDetails() {
    
    List<SBMessage> mandateDetailsErrorMessages = new ArrayList<>();
    
    // No selection (-1) or the "select" placeholder counts as missing. For realtime USSD push on a
    // new mandate, one of the two mobile-number sources must also be chosen.
    if (getAuthenticationTypeCombo().getSelectedIndex() != -1
        && !MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants.getValueFromCombobox(getAuthenticationTypeCombo()))) {
      if (MandateConstants.INI_REALTIME.equalsIgnoreCase(MandateConstants.getValueFromCombobox(getAuthenticationTypeCombo()))) {
        if (!getRegisterMandateRadioBox().isSelected() && getUssdPushRadio().isSelected() && !getUseMobileNoOnRecordRadio().isSelected()
            && !getUseMobileNoOnMandateRadio().isSelected()) {
          String[] params = { Internationalizer.getInstance().retrieveValue("INIauthenticationChannel") };
          mandateDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
        }
      }
    }
    else {
      String[] params = { Internationalizer.getInstance().retrieveValue("INIauthenticationType") };
      getAuthenticationTypeCombo().setInError("gERRmandatoryField", params);
      mandateDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
    }
    
    // An amendment reason is required only when an existing mandate is loaded, this is not a
    // registered-mandate upgrade, its status is not SUSP and amend is chosen. The null check must
    // come first because isRegisteredMandateUpgrade reads selectedMandateTO.
    if (null != selectedMandateTO) {
      if (!isRegisteredMandateUpgrade() && !"SUSP".equalsIgnoreCase(selectedMandateTO.getStatus())) {
        // Boolean.TRUE.equals treats a null flag the same as false.
        if (Boolean.TRUE.equals(isAmendSelected)) {
          if (getAmendmentReason().getSelectedIndex() == -1
              || MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants.getValueFromCombobox(getAmendmentReason()))) {
            String[] params = { Internationalizer.getInstance().retrieveValue("INIamendmentReason") };
            getAmendmentReason().setInError("gERRmandatoryField", params);
            mandateDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
          }
        }
      }
    }
    // The MAC is mandatory only for pre-authenticated mandates. Its character check below still
    // runs for any non-blank MAC, whatever the type.
    if (MandateConstants.INI_PREAUTH.equalsIgnoreCase(MandateConstants.getValueFromCombobox(getAuthenticationTypeCombo()))) {
      if (StringUtils.isBlank(getMacTextField().getText())) {
        String[] params = { Internationalizer.getInstance().retrieveValue("INImac") };
        getMacTextField().setInError("gERRmandatoryField", params);
        mandateDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
      }
    }
    
    validateElementForSpecialCharacter(getMacTextField(), "INImac", mandateDetailsErrorMessages);
    // The key is the creditor short name, debtor account number, contract reference and occurrence
    // code joined with no separator and untrimmed. It must match the entries of duplicateList
    // exactly, case included. For example, "ABC" + "123" + "REF" + "M" is looked up as
    // "ABC123REFM".
    if (duplicateList != null && !duplicateList.isEmpty()
        && duplicateList.contains(MandateConstants.getValueFromCombobox(getCreditorDetailsPanel().getShortNameCombo())
            + getDebtorDetailsPanel().getAccountNumberTextField().getText() + getDebtorDetailsPanel().getContractReferenceTextField().getText()
            + MandateConstants.getValueFromCombobox(MandateConstants.getOccurenceMap(), getCollectionDetailsPanel().getOccurenceCombo()))) {
      mandateDetailsErrorMessages.add(new SBMessage(0, "gERRduplicateMandateInstruction"));
    }
    return mandateDetailsErrorMessages;
  }
  
  /**
   * Callers must ensure selectedMandateTO is non-null, since it is dereferenced here. Both the
   * "0997" authentication code and the authorised radio are required for this to be true.
   */
  protected boolean isRegisteredMandateUpgrade() {
    return "0997".equals(selectedMandateTO.getDebtorAuthenticationRequired()) && getAuthorisedMandateRadioBox().isSelected();
  }
  
  /**
   * Blank text is skipped. matches() must cover the whole string, so a single character outside
   * this set fails the field. \s also admits tabs and line breaks.
   */
  public void validateElementForSpecialCharacter(SBTextField comp, String key, List<SBMessage> messages) {
    if (StringUtils.isNotBlank(comp.getText())) {
      if (!comp.getText().matches("[A-Za-z0-9\\.\\-\\*\\,\\(\\)\\%\\+\\$\\;\\=\\@\\?\\:\\~\\/\\s\\_]*")) {
        String[] params = { Internationalizer.getInstance().retrieveValue(key) };
        comp.setInError("ERRInvalidInput", params);
        messages.add(new SBMessage(0, "ERRInvalidInput", params));
      }
    }
  }
  
  public List<SBMessage> validateScreenElementsCreditorDetails() {
    
    List<SBMessage> creditorDetailsErrorMessages = new ArrayList<>();
    
    if (getCreditorDetailsPanel().getAccountNumberCombo().getSelectedIndex() == -1
        || MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants.getValueFromCombobox(getCreditorDetailsPanel().getAccountNumberCombo()))) {
      String[] params = { Internationalizer.getInstance().retrieveValue("INIaccountNumber") };
      getCreditorDetailsPanel().getAccountNumberCombo().setInError("gERRmandatoryField", params);
      creditorDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
    }
    
    if (getCreditorDetailsPanel().getShortNameCombo().getSelectedIndex() == -1
        || MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants.getValueFromCombobox(getCreditorDetailsPanel().getShortNameCombo()))) {
      String[] params = { Internationalizer.getInstance().retrieveValue("INIshortName") };
      getCreditorDetailsPanel().getShortNameCombo().setInError("gERRmandatoryField", params);
      creditorDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
    }
    
    if (StringUtils.isNotBlank(getCreditorDetailsPanel().getUltimateCredTextField().getText())) {
      // If the ultimate creditor equals the creditor value, ignoring case and surrounding spaces,
      // the field itself is rewritten with "1" appended. For example, " acme" against "ACME"
      // becomes "acme1". Validation therefore changes user input. A second run does not append
      // again, because the value no longer matches.
      if (getCreditorDetailsPanel().getUltimateCredTextField().getText().trim().equalsIgnoreCase(getCreditorDetailsPanel().getCreditorValue().getText())) {
        getCreditorDetailsPanel().getUltimateCredTextField()
            .setText(getCreditorDetailsPanel().getUltimateCredTextField().getText().trim() + "1");
      }
      // Trimmed text that is shorter than the raw text means there are leading or trailing blanks.
      // For example, " AB" is 3 characters but 2 when trimmed, which gives gERRNospace.
      if (getCreditorDetailsPanel().getUltimateCredTextField().getText().trim().length() < getCreditorDetailsPanel().getUltimateCredTextField().getText().length()) {
        String[] params = { Internationalizer.getInstance().retrieveValue("INIultimateCreditor") };
        getCreditorDetailsPanel().getUltimateCredTextField().setInError("gERRNospace", params);
        creditorDetailsErrorMessages.add(new SBMessage(0, "gERRNospace", params));
      }
    }
    
    if (StringUtils.isBlank(getCreditorDetailsPanel().getClientReferenceTextField().getText())) {
      String[] params = { Internationalizer.getInstance().retrieveValue("INIclientReference") };
      getCreditorDetailsPanel().getClientReferenceTextField().setInError("gERRmandatoryField", params);
      creditorDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
    }
    
    if (StringUtils.isBlank(getCreditorDetailsPanel().getContactNumberTextField().getText())) {
      String[] params = { Internationalizer.getInstance().retrieveValue("INIcontactNumber") };
      getCreditorDetailsPanel().getContactNumberTextField().setInError("gERRmandatoryField", params);
      creditorDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
    }
    else if (getCreditorDetailsPanel().getContactNumberTextField().getText().length() < 9) {
      String[] params = { Internationalizer.getInstance().retrieveValue("INIcontactNumber") };
      getCreditorDetailsPanel().getContactNumberTextField().setInError("gERRinvalidContactNumber", params);
      creditorDetailsErrorMessages.add(new SBMessage(0, "gERRinvalidContactNumber", params));
    }
    else {
      if (!getCreditorDetailsPanel().getContactNumberTextField().getText().trim().matches("[\\d]+")) {
        String[] params = { Internationalizer.getInstance().retrieveValue("INIcontactNumber") };
        getCreditorDetailsPanel().getContactNumberTextField().setInError("ERRcontactNoNotNumeric", params);
        creditorDetailsErrorMessages.add(new SBMessage(0, "ERRcontactNoNotNumeric", params));
      }
    }
    
    if (StringUtils.isNotBlank(getCreditorDetailsPanel().getEmailTextField().getText())) {
      if (!getCreditorDetailsPanel().getEmailTextField().getText().trim().matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$")) {
        String[] params = { Internationalizer.getInstance().retrieveValue("INIemail") };
        getCreditorDetailsPanel().getEmailTextField().setInError("ERRInvalidInput", params);
        creditorDetailsErrorMessages.add(new SBMessage(0, "ERRInvalidInput", params));
      }
    }
    validateElementForSpecialCharacter(getCreditorDetailsPanel().getUltimateCredTextField(), "INIultimateCreditor",
        creditorDetailsErrorMessages);
    validateElementForSpecialCharacter(getCreditorDetailsPanel().getClientReferenceTextField(), "INIclientReference",
        creditorDetailsErrorMessages);
    return creditorDetailsErrorMessages;
  }
  
  /**
   * When actionKey is "verifyAccounts", the ifTrue guards on the identification number and
   * contract reference receive false.
   */
  public List<SBMessage> validateScreenElementsDebtorDetails(String actionKey) {
    
    List<SBMessage> debtorDetailsErrorMessages = new ArrayList<>();
    
    ValidationHelper helper = new ValidationHelper(debtorDetailsErrorMessages);
    
    helper.setField(getDebtorDetailsPanel().getDebtorNameTextField()).setErrorParameter("INIdebtorName").validateIfEmpty().elseCheck()
        .validateIfSpaceAtStartAndEnd().endValidation();
    
    // For realtime USSD push, the number source chosen decides which field is mandatory. "On
    // record" needs the contact number, and "on mandate" needs the mobile number.
    if (MandateConstants.INI_REALTIME.equalsIgnoreCase(MandateConstants.getValueFromCombobox(getAuthenticationTypeCombo()))) {
      if (getUssdPushRadio().isSelected()) {
        if (getUseMobileNoOnRecordRadio().isSelected()
            && StringUtils.isBlank(getDebtorDetailsPanel().getContactNumberTextField().getText())) {
          String[] params = { Internationalizer.getInstance().retrieveValue("INIcontactNumber") };
          getDebtorDetailsPanel().getContactNumberTextField().setInError("gERRmandatoryField", params);
          debtorDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
        }
        else if (getUseMobileNoOnMandateRadio().isSelected()
            && StringUtils.isBlank(getDebtorDetailsPanel().getMobileNumberTextField().getText())) {
          String[] params = { Internationalizer.getInstance().retrieveValue("INImobileNumber") };
          getDebtorDetailsPanel().getMobileNumberTextField().setInError("gERRmandatoryField", params);
          debtorDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
        }
      }
    }
    helper.setField(getDebtorDetailsPanel().getContactNumberTextField()).setErrorParameter("INIcontactNumber")
        .validateLength(0, 9, "gERRinvalidContactNumber").elseCheck().setField(getDebtorDetailsPanel().getMobileNumberTextField())
        .setErrorParameter("INImobileNumber").validateLength(0, 9, "gERRinvalidContactNumber").endValidation();
    
    if (getDebtorDetailsPanel().getIdentificationTypeCombo().getSelectedIndex() == -1
        || MandateConstants.INI_SELECT
            .equalsIgnoreCase(MandateConstants.getValueFromCombobox(getDebtorDetailsPanel().getIdentificationTypeCombo()))) {
      String[] params = { Internationalizer.getInstance().retrieveValue("INIidentificationType") };
      getDebtorDetailsPanel().getIdentificationTypeCombo().setInError("gERRmandatoryField", params);
      debtorDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
    }
    
    // This chain is left open with elseCheck. The regex and ID checks below continue on the
    // identification number field set here.
    helper.setField(getDebtorDetailsPanel().getIdentificationNumberTextField()).setErrorParameter("INIidentificationPassport")
        .ifTrue(!"verifyAccounts".equalsIgnoreCase(actionKey)).validateIfEmpty().elseCheck();
    
    // The format checks are skipped entirely when the identification type maps to "R" in the RM
    // map.
    if (!"R"
        .equalsIgnoreCase(MandateConstants.getValueFromCombobox(MandateConstants.getRMDebtorIdentificationTypeMap(),
            getDebtorDetailsPanel().getIdentificationTypeCombo()))) {
      
      // For type "I" the number must be exactly 13 characters, counted untrimmed, and must also
      // pass the South African ID check on the trimmed text.
      helper.validateRegexField("[A-Za-z0-9]+", "gERRNspecialcharacters").elseCheck()
          .validateCondition("I"
              .equalsIgnoreCase(MandateConstants.getValueFromCombobox(MandateConstants.getDebtorIdentificationTypeMap(),
                  getDebtorDetailsPanel().getIdentificationTypeCombo()))
              && getDebtorDetailsPanel().getIdentificationNumberTextField().getText().length() != 13,
              "INIidentificationNumber", "gERRinvalidIdentificationNumber")
          .elseCheck().validateCondition("I"
              .equalsIgnoreCase(MandateConstants.getValueFromCombobox(MandateConstants.getDebtorIdentificationTypeMap(),
                  getDebtorDetailsPanel().getIdentificationTypeCombo()))
              && !MandateUtils.isValidSouthAfricanID(getDebtorDetailsPanel().getIdentificationNumberTextField().getText().trim()),
              "INIidentificationNumber", "gERRinvalidSouthAfricanID")
          .endValidation();
    }
    
    helper.setField(getDebtorDetailsPanel().getAccountNumberTextField()).setErrorParameter("INIaccountNumber").validateIfEmpty().elseCheck()
        .validateIfNumeric("ERRaccountNotNumeric").endValidation();
    
    if (getDebtorDetailsPanel().getAccountTypeCombo().getSelectedIndex() == -1
        || MandateConstants.INI_SELECT
            .equalsIgnoreCase(MandateConstants.getValueFromCombobox(getDebtorDetailsPanel().getAccountTypeCombo()))) {
      String[] params = { Internationalizer.getInstance().retrieveValue("INIaccountType") };
      getDebtorDetailsPanel().getAccountTypeCombo().setInError("gERRmandatoryField", params);
      debtorDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
    }
    
    if (StringUtils.isBlank(getDebtorDetailsPanel().getSortCodeTextField().getText())) {
      String[] params = { Internationalizer.getInstance().retrieveValue("INIsortCodeNew") };
      getDebtorDetailsPanel().getSortCodeTextField().setInError("gERRmandatoryField", params);
      debtorDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
    }
    else if (getDebtorDetailsPanel().getSortCodeTextField().getText().trim().length() != 6
        || !getDebtorDetailsPanel().getSortCodeTextField().getText().trim().matches("[A-Za-z0-9]+")) {
      String[] params = { Internationalizer.getInstance().retrieveValue("INIsortCodeNew") };
      getDebtorDetailsPanel().getSortCodeTextField().setInError("ERRInvalidInput", params);
      debtorDetailsErrorMessages.add(new SBMessage(0, "ERRInvalidInput", params));
    }
    helper.setField(getDebtorDetailsPanel().getContractReferenceTextField()).setErrorParameter("INIcontractReference")
        .ifTrue(!"verifyAccounts".equalsIgnoreCase(actionKey)).validateIfEmpty().elseCheck().validateIfSpaceAtStartAndEnd().endValidation()
        .setField(getDebtorDetailsPanel().getUltimateDebtorTextField()).setErrorParameter("INIultimateDebtorName").validateIfSpaceAtStartAndEnd()
        .endValidation();
    
    // The digit check applies only to a non-empty contact number, so an empty one is still
    // accepted here.
    helper.setField(getDebtorDetailsPanel().getContactNumberTextField()).setErrorParameter("INIcontactNumber").ifNotEmpty()
        .validateRegexField("[\\d]+", "ERRcontactNoNotNumeric").endValidation();
    
    helper.setField(getDebtorDetailsPanel().getEmailAddressTextField()).setErrorParameter("INIemail").ifNotEmpty()
        .validateRegexField("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$").endValidation();
    
    if (getDebtorDetailsPanel().getBankNameCombo().getSelectedIndex() == -1
        || MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants.getValueFromCombobox(getDebtorDetailsPanel().getBankNameCombo()))) {
      String[] params = { Internationalizer.getInstance().retrieveValue("INIbankName") };
      getDebtorDetailsPanel().getBankNameCombo().setInError("gERRmandatoryField", params);
      debtorDetailsErrorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
    }
    
    // Allowed character checks on free-text debtor fields
    
    helper.setField(getDebtorDetailsPanel().getDebtorNameTextField()).setErrorParameter("INIdebtorName").ifNotEmpty()
        .validateRegexField("[A-Za-z0-9\\.\\-\\*\\,\\(\\)\\%\\+\\$\\;\\=\\@\\?\\:\\~\\/\\s\\_]*").endValidation();
    
    helper.setField(getDebtorDetailsPanel().getContractReferenceTextField()).setErrorParameter("INIcontractReference").ifNotEmpty()
        .validateRegexField("[A-Za-z0-9\\.\\-\\*\\,\\(\\)\\%\\+\\$\\;\\=\\@\\?\\:\\~\\/\\s\\_]*").endValidation();
    
    helper.setField(getDebtorDetailsPanel().getUltimateDebtorTextField()).setErrorParameter("INIultimateDebtorName").ifNotEmpty()
        .validateRegexField("[A-Za-z0-9\\.\\-\\*\\,\\(\\)\\%\\+\\$\\;\\=\\@\\?\\:\\~\\/\\s\\_]*").endValidation();
    
    helper.setField(getDebtorDetailsPanel().getUltimateDebtorId()).setErrorParameter("INIultimateDebtorId").ifNotEmpty()
        .validateRegexField("[A-Za-z0-9\\.\\-\\*\\,\\(\\)\\%\\+\\$\\;\\=\\@\\?\\:\\~\\/\\s\\_]*").endValidation();
    
    return debtorDetailsErrorMessages;
  }
}
