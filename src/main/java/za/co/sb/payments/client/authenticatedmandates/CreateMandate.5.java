package za.co.sb.payments.client.authenticatedmandates;

import com.clear2pay.bph.logging.LogFactory;
import com.clear2pay.bph.logging.Logger;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import org.apache.commons.lang.reflect.FieldUtils;

import za.co.sb.cashmanutils.common_utils.StringUtils;
import za.co.sb.core.client.components.button.SBI18NRadioButton;
import za.co.sb.core.client.components.calendar.SBDateFormattedField;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.containers.SBTabbedPane;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.payments.client.mandates.MandateConstants;
import za.co.sb.payments.client.utils.ManageFileUploaded;
import za.co.sb.payments.mandatesservice.to.CreditorAccountDetailTO;
import za.co.sb.payments.mandatesservice.to.DebtorBankAccountDetailsTOList;
import za.co.sb.payments.mandatesservice.to.MandateInstructionTO;
import za.co.sb.payments.mandatesservice.to.MandateTO;

/**
 * Screen for creating or amending a mandate. It copies the creditor, debtor and collection tabs,
 * plus the authentication choices, into a MandateInstructionTO.
 */
public class CreateMandate extends SBPanel implements ScreenComponent {
	private static final Logger LOGGER = LogFactory
			.getInstance(CreateMandate.class);
    /**
     * Flag to indicate either amend or create mandate
     */
    private Boolean isAmendSelected = false;
    private SBI18NLabel authenticationChannelLabel;
    private SBI18NRadioButton useMobileNoOnRecordRadio;
    private SBI18NRadioButton useMobileNoOnMandateRadio;
    private SBI18NRadioButton ussdPushRadio;
    /**
     * Create Mandate details Panels
     */
    private SBTabbedPane tabbedPane;
    private CreateMandateCreditorDetails creditorDetailsPanel;
    private CreateMandateDebtorDetails debtorDetailsPanel;
    private CreateMandateCollectionDetails collectionDetailsPanel;
    private MandateTO selectedMandateTO;
	DebtorBankAccountDetailsTOList bankDetailList;
    private String countryCode;
    private boolean debtorAuthRequired;

    /**
     * Getter method for the authenticationChannelLabel
     * 
     * @return SBI18NLabel
     */
    public SBI18NLabel getAuthenticationChannelLabel() {
        if (authenticationChannelLabel == null) {
        	authenticationChannelLabel = new SBI18NLabel("INIauthenticationChannel");
        }
        return authenticationChannelLabel;
    }
    
    /**
     * Getter method for the ussdPushRadio
     * 
     * @return SBI18NRadioButton
     */
    public SBI18NRadioButton getUssdPushRadio() {
        if (ussdPushRadio == null) {
            // USSD push starts selected, while both mobile number radios start unselected.
            ussdPushRadio = new SBI18NRadioButton("INIpush", true);
        }
        return ussdPushRadio;
    }

    /**
     * Getter method for the useMobileNoOnRecordRadio
     * 
     * @return SBI18NRadioButton
     */
    public SBI18NRadioButton getUseMobileNoOnRecordRadio() {
        if (useMobileNoOnRecordRadio == null) {
            useMobileNoOnRecordRadio = new SBI18NRadioButton("INIuseMobileNoOnRecord", false);
        }
        return useMobileNoOnRecordRadio;
    }
    
    /**
     * Getter method for the useMobileNoOnMandateRadio
     * 
     * @return SBI18NRadioButton
     */
    public SBI18NRadioButton getUseMobileNoOnMandateRadio() {
        if (useMobileNoOnMandateRadio == null) {
            useMobileNoOnMandateRadio = new SBI18NRadioButton("INIuseMobileNoOnMandate", false);
        }
        return useMobileNoOnMandateRadio;
    }

    /**
     * Getter method for getTabbedPane()
     * 
     * @return SBTabbedPane
     */
    private SBTabbedPane getTabbedPane() {
        if (tabbedPane == null) {
            tabbedPane = new SBTabbedPane();
            // The tabs are added in creditor, debtor, collection order. All three panels are
            // created here if they do not exist yet.
            tabbedPane.addTab(Internationalizer.getInstance().retrieveValue("INIcreditorDetails"),
                    getCreditorDetailsPanel());
            tabbedPane.addTab(Internationalizer.getInstance().retrieveValue("INIdebtorDetails"),
                    getDebtorDetailsPanel());
            tabbedPane.addTab(Internationalizer.getInstance().retrieveValue("INIcollectionDetails"),
                    getCollectionDetailsPanel());
        }
        return tabbedPane;
    }

    /**
     * Getter method for getCreditorDetailsPanel()
     * 
     * @return CreateMandateCreditorDetails
     */
    public CreateMandateCreditorDetails getCreditorDetailsPanel() {
        if (creditorDetailsPanel == null) {
        	// Each details panel is built once, with the amend flag as it stands at that moment.
        	// Changing isAmendSelected afterwards does not rebuild an existing panel.
        	creditorDetailsPanel = new CreateMandateCreditorDetails(getIsAmendSelected());
        }
        return creditorDetailsPanel;
    }

    /**
     * Getter method for getDebtorDetailsPanel()
     * 
     * @return CreateMandateDebtorDetails
     */
    private CreateMandateDebtorDetails getDebtorDetailsPanel() {
        if (debtorDetailsPanel == null) {
            debtorDetailsPanel = new CreateMandateDebtorDetails(getIsAmendSelected());
        }
        return debtorDetailsPanel;
    }

    /**
     * Getter method for getCollectionDetailsPanel()
     * 
     * @return CreateMandateCollectionDetails
     */
    public CreateMandateCollectionDetails getCollectionDetailsPanel() {
        if (collectionDetailsPanel == null) {
        	collectionDetailsPanel = new CreateMandateCollectionDetails(getIsAmendSelected());
        }
        return collectionDetailsPanel;
    }

    /**
     * Getter method for the CRUDTO
     * 
     * @return the mandates batch TO
     */
    @Override
    public AbstractCRUDTO getCRUDTO() {
        return getMandatesBatchTO();
    }

    /**
     * Setter method for the CRUDTO; does nothing.
     * 
     * @param contactAmendmentTo
     *            ignored
     */
    public void setCRUDTO(TransferObject contactAmendmentTo) {

    }
    
    /**
     * Creating Mandate CRUDTO
     * 
     * @param mandateInstructionTO
     */
    public void prepareMandateDetailsCRUDTO(MandateInstructionTO mandateInstructionTO)
            throws TanzaniteBusinessException {

        String authenticationType = MandateConstants.getValueFromCombobox(MandateConstants
                .getAllAuthenticationTypeMap(), getAuthenticationTypeCombo());

        mandateInstructionTO.setDefaultValueTemplate(MandateConstants
                .getValueFromCombobox(getDefaultValueTemplateCombo()));
        
        mandateInstructionTO.setAuthenticationType(authenticationType);
        mandateInstructionTO.setMandateInitiationDate(getMandateInitiationDate().getSelectedDate(
                SBDateFormattedField.DateType.FROM_DATE));
        mandateInstructionTO.setMessageAuthenticationCode(getMacTextField().getText());
        // The indicator is "T" only when the yes radio is selected. Any other state, including no
        // selection, sends "F".
        mandateInstructionTO.setTrackingIndicator((getTrackingYesRadio().isSelected()) ? "T" : "F");
        setDebtorAuthenticationValue(mandateInstructionTO, authenticationType);
        
    }
    
    /**
     * Sets the debtor authentication code from the USSD selection and the authentication type.
     * 
     * @param mandateInstructionTO
     * @param authenticationType
     */
    private void setDebtorAuthenticationValue(MandateInstructionTO mandateInstructionTO, String authenticationType) {
    	// USSD push takes precedence over the authentication type. If push is selected but neither
    	// mobile radio is, no code is set here, and only the register mandate override below can
    	// set one.
    	if (getUssdPushRadio().isSelected()) {
    		if (getUseMobileNoOnRecordRadio().isSelected()) {
                mandateInstructionTO.setDebtorAuthenticationRequired("0230");
            } else if (getUseMobileNoOnMandateRadio().isSelected()) {
                mandateInstructionTO.setDebtorAuthenticationRequired("0229");
            }
    	} else if ("SAME DAY".equalsIgnoreCase(authenticationType)) {
    		// Code "0226" is sent only when amending a mandate that does not need debtor
    		// authentication. Creating a mandate, or any amendment where debtorAuthRequired is
    		// true, sends "0227". The BATCH branch below follows the same rule.
    		mandateInstructionTO.setDebtorAuthenticationRequired(!debtorAuthRequired && isAmendSelected ? "0226" : "0227");
    	} else if ("REGISTER MANDATE".equalsIgnoreCase(authenticationType)) {
    		mandateInstructionTO.setDebtorAuthenticationRequired("0997");
    	} else if ("BATCH".equalsIgnoreCase(authenticationType)) {
    		mandateInstructionTO.setDebtorAuthenticationRequired(!debtorAuthRequired && isAmendSelected ? "0226" : "0227");
    	} else if ("PREAUTH".equalsIgnoreCase(authenticationType)) {
    		mandateInstructionTO.setDebtorAuthenticationRequired("0228");
    	}
    	
    	// This must run last. It can overwrite the code chosen above, and whatever it sets is the
    	// value that goes out.
    	checkAndSetDebtorAuthrequiredForRegisterMandate(mandateInstructionTO, authenticationType);
    }

    /**
     * Overrides the debtor authentication code when register mandate is selected, or when a mandate
     * registered with code 0997 is amended as authorised.
     * @param mandateInstructionTO
     * @param authType
     */
	private void checkAndSetDebtorAuthrequiredForRegisterMandate(MandateInstructionTO mandateInstructionTO, String authType) {
		// The register mandate radio overrides every code chosen earlier, including the USSD push
		// codes.
		if(getRegisterMandateRadioBox().isSelected()){
        	mandateInstructionTO.setDebtorAuthenticationRequired("0997");
        }
    	// Amending a mandate stored with "0997" and marking it authorised recomputes the code. The
    	// default is "0227", the mobile radios change it to "0230" or "0229", and PREAUTH replaces
    	// all of them with "0228" because it is checked last.
    	if((selectedMandateTO != null) && isAmendSelected && "0997".equals(selectedMandateTO.getDebtorAuthenticationRequired())){
        	if (getAuthorisedMandateRadioBox().isSelected()) {
				String debtorAuthenticationRequired = "0227";
				if (getUseMobileNoOnRecordRadio().isSelected()) {
					debtorAuthenticationRequired = "0230";
				} else if (getUseMobileNoOnMandateRadio().isSelected()) {
					debtorAuthenticationRequired = "0229";
				}
				if("PREAUTH".equalsIgnoreCase(authType)) {
					debtorAuthenticationRequired = "0228";
				}
				mandateInstructionTO.setDebtorAuthenticationRequired(debtorAuthenticationRequired);
			}
    	}
	}

	/**
	 * @param mandateInstructionTO
	 * @param selectedMandateTo
	 * @return "MD19" if any checked field was amended, otherwise "MD20"
	 */
	private String prepareAmendmentReason(MandateInstructionTO mandateInstructionTO,
			MandateTO selectedMandateTo) {
		boolean isSuspendedMandateAmended = false;
		String[] fieldsToValidate = new String[] { "trackingIndicator","creditorAccountNumber", 
				"creditorTelephoneDetails","creditorAbbreviatedShortName", "ultimateCreditorName", 
				"clientReference","creditorEmailDetails", "debtorName", "debtorIdentificationType",
				"debtorIdentificationNumber", "debtorAccountType", "debtorBankBranch",
				"ultimateDebtorName", "ultimateDebtorId", "debtorTelephoneDetails", 
				"debtorEmailDetails","installmentOccurrence", "firstCollectionDate",
				"firstCollectionAmount","collectionDay", "installmentAmount", 
				"dateAdjustmentRuleIndicator", "maxInstallmentAmount","adjustmentCategory", 
				"adjustmentRate","adjustmentAmount", "commencementDate" };
		for (String extrafield : fieldsToValidate) {
			try {
				// Field names are looked up on MandateInstructionTO's own declared fields, so
				// inherited fields are not found. A name that is not found throws
				// NoSuchFieldException, which is logged, and that field counts as unchanged.
				// Passing true lets private fields be read.
				Object oldValueObj = FieldUtils.readField(MandateInstructionTO.class.getDeclaredField(extrafield),
						selectedMandateTo, true);
				Object currentValueObj = FieldUtils.readField(MandateInstructionTO.class.getDeclaredField(extrafield),
						mandateInstructionTO, true);
				if(isValueAmended(oldValueObj,currentValueObj)) {
					isSuspendedMandateAmended=true;
					// The first difference decides the result, so the remaining fields are not
					// read.
					break;
				}
			} catch (IllegalAccessException | NoSuchFieldException | SecurityException e) {
				LOGGER.error("Exception occured while preparing amendment reason :"+e);
			}
		}
		// The result is "MD19" if any listed field differs from the selected mandate, and "MD20"
		// otherwise.
		return (isSuspendedMandateAmended) ? "MD19" : "MD20";
	}

	/**
	 * @param oldValue
	 * @param currentValue
	 * @return true if the value differs
	 */
	public static boolean isValueAmended(Object oldValue, Object currentValue) {
		if (oldValue != null && currentValue != null) {
			if (oldValue instanceof String) {
				return !oldValue.equals(currentValue);
			} else if (oldValue instanceof BigDecimal) {
				// compareTo ignores scale, so 5.0 and 5.00 count as unchanged, whereas equals
				// would report them as different.
				return (((BigDecimal) oldValue).compareTo((BigDecimal) currentValue) != 0);
			} else if (oldValue instanceof Date) {
				return (((Date) oldValue).compareTo((Date) currentValue) != 0);
			}
		}
		// This is reached when either value is null, or when both are non-null but of another
		// type. Null and "" count as unchanged. Null against "ABC" counts as amended. Two non-null
		// values of any other type always count as amended.
		return !(isBlank(oldValue) && isBlank(currentValue));
	}

	/**
	 * @param currentValue
	 * @return true if the value is null or an empty string
	 */
	private static boolean isBlank(Object currentValue) {
		// Only null and the exact empty string are blank. A value of " " is not blank.
		return (currentValue == null || "".equals(currentValue));
	}

    /**
     * Manipulating the Creditor Details CRUDTO
     * 
     * @param mandateInstructionTO
     */
    public void prepareCreditorDetailsCRUDTO(MandateInstructionTO mandateInstructionTO) {
    	mandateInstructionTO.setCreditorName(getCreditorDetailsPanel().getCreditorValue().getText());
    	mandateInstructionTO.setCreditorAccountNumber(MandateConstants
                .getValueFromComboboxForSelect(getCreditorDetailsPanel().getAccountNumberCombo()));
        mandateInstructionTO.setCountryCode(countryCode);
        // The branch is cleared first so that a previous value is not kept when no account
        // matches.
        mandateInstructionTO.setCreditorBankBranch("");
		if (getCreditorAccountDetailList().getCreditorAccountDetailTOList() != null) {
			// first matching account that has a branch id
			for (Iterator iterator = getCreditorAccountDetailList().getCreditorAccountDetailTOList().iterator(); iterator
					.hasNext();) {
				CreditorAccountDetailTO creditor = (CreditorAccountDetailTO) iterator.next();
				// The first account whose number matches and has a non-null branch id wins. A
				// matching account with a null branch leaves the search going.
				if (creditor != null
						&& creditor.getCreditorAccountNumber().equals(mandateInstructionTO.getCreditorAccountNumber())
						&& creditor.getBranchId() != null) {
					mandateInstructionTO.setCreditorBankBranch(creditor.getBranchId());
					break;
				}
			}
		}

        mandateInstructionTO.setCreditorAbbreviatedShortName(MandateConstants
                .getValueFromComboboxForSelect(getCreditorDetailsPanel().getShortNameCombo()));
        mandateInstructionTO.setUltimateCreditorName(getCreditorDetailsPanel()
                .getUltimateCredTextField().getText().trim());
        mandateInstructionTO.setClientReference(getCreditorDetailsPanel()
                .getClientReferenceTextField().getText().trim());
        if(StringUtils.isNotBlank(getCreditorDetailsPanel().getContactNumberTextField().getText())){
        	// The typed number is prefixed as given, without trimming. For example, "821234567"
        	// becomes "+27-821234567".
        	mandateInstructionTO.setCreditorTelephoneDetails("+27-"
                    + getCreditorDetailsPanel().getContactNumberTextField().getText());
        }else{
        	mandateInstructionTO.setCreditorTelephoneDetails("");	
        }
        mandateInstructionTO.setCreditorEmailDetails(getCreditorDetailsPanel()
                .getEmailTextField().getText().trim());
    }

    /**
     * 
     * @param mandateInstructionTO
     */
    public void prepareDebtorDetailsCRUDTO(MandateInstructionTO mandateInstructionTO) {
        mandateInstructionTO.setDebtorName(getDebtorDetailsPanel().getDebtorNameTextField()
                .getText().trim());

        mandateInstructionTO.setDebtorIdentificationType(MandateConstants
                .getValueFromCombobox(MandateConstants.getRMDebtorIdentificationTypeMap(),
                        getDebtorDetailsPanel().getIdentificationTypeCombo()));

        mandateInstructionTO.setDebtorIdentificationNumber(getDebtorDetailsPanel()
                .getIdentificationNumberTextField().getText().trim());

        mandateInstructionTO.setDebtorAccountType(MandateConstants
                .getValueFromCombobox(MandateConstants.getDebtorAccountTypeMap(),
                        getDebtorDetailsPanel().getAccountTypeCombo()));

        mandateInstructionTO.setDebtorAccountNumber(getDebtorDetailsPanel()
                .getAccountNumberTextField().getText());
        // The placeholder entry is stored as an empty bank name rather than as the placeholder
        // text.
        if (MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants
				.getValueFromCombobox(getDebtorDetailsPanel()
						.getBankNameCombo()))) {
			mandateInstructionTO.setDebtorBankName("");
		} else {
			mandateInstructionTO.setDebtorBankName(MandateConstants
					.getValueFromCombobox(getDebtorDetailsPanel()
							.getBankNameCombo()));
		}
        mandateInstructionTO.setDebtorBankBranch(getDebtorDetailsPanel().getSortCodeTextField()
                .getText());
        mandateInstructionTO.setUltimateDebtorName(getDebtorDetailsPanel()
                .getUltimateDebtorTextField().getText().trim());
        mandateInstructionTO.setUltimateDebtorId(getDebtorDetailsPanel().getUltimateDebtorId()
                .getText().trim());

        // Precedence is the contact number when "on record" is chosen, then the mobile number when
        // "on mandate" is chosen, then any contact number, and otherwise "". If "on mandate" is
        // chosen with a blank mobile number, the contact number is used.
        if (getUseMobileNoOnRecordRadio().isSelected() && StringUtils.isNotBlank(getDebtorDetailsPanel()
                .getContactNumberTextField().getText())) {
                mandateInstructionTO.setDebtorTelephoneDetails("+27-"
                        + getDebtorDetailsPanel().getContactNumberTextField().getText());
        } else if (getUseMobileNoOnMandateRadio().isSelected()
                && StringUtils.isNotBlank(getDebtorDetailsPanel().getMobileNumberTextField().getText())) {
            mandateInstructionTO.setDebtorTelephoneDetails("+27-"
                    + getDebtorDetailsPanel().getMobileNumberTextField().getText());
        } else if (StringUtils.isNotBlank(getDebtorDetailsPanel().getContactNumberTextField().getText())) {
            mandateInstructionTO.setDebtorTelephoneDetails("+27-"
                    + getDebtorDetailsPanel().getContactNumberTextField().getText());
        } else {
        mandateInstructionTO.setDebtorTelephoneDetails("");
        }

        mandateInstructionTO.setDebtorEmailDetails(getDebtorDetailsPanel()
                .getEmailAddressTextField().getText().trim());

        mandateInstructionTO.setContractReference(getDebtorDetailsPanel()
                .getContractReferenceTextField().getText().trim());
		// This must follow setDebtorBankName, because the BIC is derived from the bank name just
		// stored.
		mandateInstructionTO.setBicCode(ManageFileUploaded
				.getBicCodeFromBankName(mandateInstructionTO.getDebtorBankName(), bankDetailList));
    }

    /**
     * 
     * @param mandateInstructionTO
     */
    public void prepareCollectionDetailsCRUDTO(MandateInstructionTO mandateInstructionTO)
            throws TanzaniteBusinessException {

        mandateInstructionTO.setInstallmentOccurrence(MandateConstants
                .getValueFromCombobox(MandateConstants.getOccurenceMap(),
                        getCollectionDetailsPanel().getOccurenceCombo()));

        mandateInstructionTO.setFirstCollectionDate(getCollectionDetailsPanel()
                .getFirstCollectionDate().getSelectedDate(SBDateFormattedField.DateType.FROM_DATE));

        if (StringUtils.isNotBlank(getCollectionDetailsPanel().getFirstCollectionAmount().getText())) {
        	// setScale(2) without a rounding mode pads but never rounds. "12.5" becomes 12.50,
        	// while "12.345" throws ArithmeticException.
        	mandateInstructionTO.setFirstCollectionAmount(MandateConstants
                    .getAmountInBigDecimalDataType(getCollectionDetailsPanel().getFirstCollectionAmount().getText())
                    .setScale(2));
        	mandateInstructionTO.setInitialCollectionCurrency(getCollectionDetailsPanel().getInitialCollectionCurrency().getText());
        } else {
        	mandateInstructionTO.setFirstCollectionAmount(null);
        	mandateInstructionTO.setInitialCollectionCurrency("");
        }
        mandateInstructionTO.setDebitValueType(MandateConstants.getValueFromCombobox(
                MandateConstants.getDebitValueTypeMap(), getCollectionDetailsPanel()
                        .getDebitValueTypeCombo()));
        // frequency
        if((getCollectionDetailsPanel().getFrequencycombo().getSelectedIndex()!=-1) && (getCollectionDetailsPanel().getFrequencycombo().getSelectedItem()!=null)) {
        	// Frequency is stored as "" whenever the collection day is still on the placeholder,
        	// even if a frequency is chosen.
        	if( MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants
        			.getValueFromCombobox(getCollectionDetailsPanel()
        					.getCollectionDay()))) {
        		mandateInstructionTO.setFrequency("");
        	} else {
        		mandateInstructionTO.setFrequency(MandateConstants.getValueFromCombobox(
                        MandateConstants.getFrequencyMap(), getCollectionDetailsPanel().getFrequencycombo()));
        	}
        	Map<String,String> collectionDayMap=MandateConstants.getCollectionDayMapForFrequency(MandateConstants.getStringInObject(getCollectionDetailsPanel().getFrequencycombo().getSelectedItem()));
        	// The collection day is looked up in the map for the selected frequency. A null or
        	// empty map, or the placeholder day, stores "".
        	if((collectionDayMap != null && !collectionDayMap.isEmpty()) && !MandateConstants.INI_SELECT.equalsIgnoreCase(MandateConstants
    						.getValueFromCombobox(getCollectionDetailsPanel()
    								.getCollectionDay()))){
        		
        		mandateInstructionTO.setCollectionDay(MandateConstants.getValueFromCombobox(collectionDayMap,
        				getCollectionDetailsPanel().getCollectionDay()));
        	}else {
    			mandateInstructionTO.setCollectionDay("");
    		}
        }
        if (StringUtils.isNotBlank(getCollectionDetailsPanel().getCollectionAmount().getText())) {
        	mandateInstructionTO.setInstallmentAmount(MandateConstants
                    .getAmountInBigDecimalDataType(
                            getCollectionDetailsPanel().getCollectionAmount().getText()).setScale(2));
        	mandateInstructionTO.setInstallmentAmountCurrency(getCollectionDetailsPanel().getCollectionCurrency().getText());
        } else {
        	mandateInstructionTO.setInstallmentAmount(null);
        	mandateInstructionTO.setInstallmentAmountCurrency("");
        }

        if (getCollectionDetailsPanel().getCollectionDayAdjustmentYesRadio().isSelected()) {
            mandateInstructionTO.setDateAdjustmentRuleIndicator("Y");
        } else if (getCollectionDetailsPanel().getCollectionDayAdjustmentNoRadio().isSelected()) {
            mandateInstructionTO.setDateAdjustmentRuleIndicator("N");
        } else {
        	// The indicator is "" when neither adjustment radio is selected.
        	mandateInstructionTO.setDateAdjustmentRuleIndicator("");
        }

        // There is no else branch. A blank maximum amount leaves any earlier maximum amount and
        // currency on the TO.
        if (StringUtils.isNotBlank(getCollectionDetailsPanel().getMaximumCollectionAmountTextField().getText())) {
			mandateInstructionTO.setMaxInstallmentAmount(
					MandateConstants
							.getAmountInBigDecimalDataType(
									getCollectionDetailsPanel().getMaximumCollectionAmountTextField().getText())
							.setScale(2));
            mandateInstructionTO.setMaxInstallmentAmountCurrency(getCollectionDetailsPanel()
                    .getMaximumCollectionCurrencyTextField().getText());
        }

        mandateInstructionTO.setAdjustmentCategory(MandateConstants.getValueFromCombobox(
                MandateConstants.getAdjustmentCategoryMap(), getCollectionDetailsPanel()
                        .getAdjustmentCategoryCombo()));

		// Rate and amount are read only for a non-blank category other than "N" or "R". The rate
		// is scaled to 5 decimals, so "1.5" becomes 1.50000. The commencement date is set in both
		// branches.
		if (StringUtils.isNotBlank(mandateInstructionTO.getAdjustmentCategory())
				&& !"N".equalsIgnoreCase(mandateInstructionTO.getAdjustmentCategory())
				&& !"R".equalsIgnoreCase(mandateInstructionTO.getAdjustmentCategory())) {
			mandateInstructionTO.setAdjustmentRate(MandateConstants
					.getAmountInBigDecimalDataType(getCollectionDetailsPanel().getAdjustmentRateTextField().getText())
					.setScale(5));
			mandateInstructionTO.setAdjustmentAmount(MandateConstants.getAmountInBigDecimalDataType(
					getCollectionDetailsPanel().getAdjustmentAmountTextField().getText()).setScale(2));
			mandateInstructionTO
					.setAdjustmentAmountCurrency(getCollectionDetailsPanel().getAdjustmentCurrencyLabel().getText());
			mandateInstructionTO.setCommencementDate(getCollectionDetailsPanel().getRevisionCommencementDate()
					.getSelectedDate(SBDateFormattedField.DateType.FROM_DATE));
		} else {
			mandateInstructionTO.setAdjustmentRate(null);
			mandateInstructionTO.setAdjustmentAmount(null);
	        mandateInstructionTO.setAdjustmentAmountCurrency("");
	        mandateInstructionTO.setCommencementDate(getCollectionDetailsPanel().getRevisionCommencementDate()
	                .getSelectedDate(SBDateFormattedField.DateType.FROM_DATE));
		}
        // This is set from the field even when the first collection amount is blank, unlike
        // initialCollectionCurrency, which is cleared to "" in that case.
        mandateInstructionTO.setFirstCollectionAmountCurrency(getCollectionDetailsPanel().getInitialCollectionCurrency().getText());
    }

	
}
