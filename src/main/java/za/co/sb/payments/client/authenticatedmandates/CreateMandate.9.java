package za.co.sb.payments.client.authenticatedmandates;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.ButtonGroup;

import za.co.sb.cashmanutils.common_utils.StringUtils;
import za.co.sb.core.client.components.border.SBI18NMandatoryTitledBorder;
import za.co.sb.core.client.components.button.SBI18NRadioButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.payments.accountverificationservice.to.AVSRequestResponseTO;
import za.co.sb.payments.client.mandates.MandateConstants;
import za.co.sb.payments.client.utils.ManageFileUploaded;
import za.co.sb.payments.mandateinstrumentservice.to.MandateInstrumentTO;
import za.co.sb.payments.mandatesservice.to.CreditorAccountDetailTOList;
import za.co.sb.payments.mandatesservice.to.DebtorBankAccountDetailsTOList;
import za.co.sb.payments.mandatesservice.to.MandateInstructionTO;
import za.co.sb.payments.mandatesservice.to.MandateTO;

public class CreateMandate extends SBPanel implements ScreenComponent {

	private boolean registerMandateSelected;
	
	/**
	 * This starts as false rather than null, so the getter returns false until set. The setter can
	 * still store null.
	 */
	private Boolean isAmendSelected = false;
		
	private SBI18NRadioButton trackingYesRadio;
    private SBI18NRadioButton trackingNoRadio;
    private Integer selectedMandateInstructionRow;
    private za.co.sb.payments.mandatesservice.to.MandateInstructionTO selectedMandateInstructionTO;
    private za.co.sb.payments.mandatesservice.to.MandateTO selectedMandateTO;
    ButtonGroup trackingPeriodRadioGroup = new ButtonGroup();
    DebtorBankAccountDetailsTOList bankDetailList;

    private CreditorAccountDetailTOList creditorAccountDetailList;

    private MandateInstrumentTO mandateInstrumentTO;

    private Long selectedInstructionKey;

    private SBPanel trackingPeriodRequiredPanel;

    private SBNavButton saveDraftButton;

    private boolean validSortCode;

    private boolean isSaveAsDraftSelected;
    
    private List<String> duplicateList;

    private AVSRequestResponseTO previousAVSResponseTO;

    private boolean firstCollectionDateChanged;




    public void setMandateInstrumentTO(MandateInstrumentTO mandateInstrumentTO) {
        this.mandateInstrumentTO = mandateInstrumentTO;
    }


    /**
     * @return today's date with the time set to midnight
     */
    public static Date getTodaysDateInstance() {

        Date date = new Date();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // All four time fields are cleared in the default time zone. This lets the result compare
        // equal to other dates truncated the same way, whatever time of day it is called.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        date = calendar.getTime();

        return date;
    }

	public static Date getQuaterlyDateTime() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		// Adding to DAY_OF_MONTH rolls over into later months and years, so this is 90 calendar
		// days from now.
		cal.add(Calendar.DAY_OF_MONTH, 90);
		// The time is moved to the end of that day, so the whole 90th day falls within the limit.
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE,59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 59);
		return cal.getTime();
	}

    public Integer getSelectedMandateInstructionRow() {
        return selectedMandateInstructionRow;

    }

    public void setSelectedMandateInstructionRow(Integer selectedMandateInstructionRow) {
        this.selectedMandateInstructionRow = selectedMandateInstructionRow;

    }

    public za.co.sb.payments.mandatesservice.to.MandateInstructionTO getSelectedMandateInstructionTO() {
        return selectedMandateInstructionTO;

    }

    public void setSelectedMandateInstructionTO(za.co.sb.payments.mandatesservice.to.MandateInstructionTO selectedMandateInstructionTO) {
        this.selectedMandateInstructionTO = selectedMandateInstructionTO;

    }

    public za.co.sb.payments.mandatesservice.to.MandateTO getSelectedMandateTO() {
        return selectedMandateTO;
    }

    public void setSelectedMandateTO(za.co.sb.payments.mandatesservice.to.MandateTO selectedMandateTO) {
        this.selectedMandateTO = selectedMandateTO;
    }


    public Long getSelectedInstructionKey() {
        return selectedInstructionKey;
    }

    public void setSelectedInstructionKey(Long selectedInstructionKey) {
        this.selectedInstructionKey = selectedInstructionKey;

    }


    public Boolean getIsAmendSelected() {
        return isAmendSelected;
    }

    public void setIsAmendSelected(Boolean isAmendSelected) {
        this.isAmendSelected = isAmendSelected;
    }


    public SBPanel getTrackingPeriodRequiredPanel() {
        // The panel is built only on first call. This keeps the radio buttons from being added to
        // the layout and the button group more than once.
        if (trackingPeriodRequiredPanel == null) {
            trackingPeriodRequiredPanel = new SBPanel();
            FluentGridBagHelper trackingPeriodPanelHelper = new FluentGridBagHelper(trackingPeriodRequiredPanel);
            trackingPeriodPanelHelper
                .weightX(1.0f)
                .weightY(1.0f)
                .add(getTrackingYesRadio())
                .newRow()
                .add(getTrackingNoRadio());

            // The group makes Yes and No mutually exclusive, so at most one of them is selected.
            trackingPeriodRadioGroup.add(getTrackingYesRadio());
            trackingPeriodRadioGroup.add(getTrackingNoRadio());

			trackingPeriodRequiredPanel.setBorder(new SBI18NMandatoryTitledBorder("INItrackingRequired"));
        }
        return trackingPeriodRequiredPanel;
    }

    public SBI18NRadioButton getTrackingYesRadio() {
        if (trackingYesRadio == null) {
            trackingYesRadio = new SBI18NRadioButton("INIyes", true);
            MandateConstants.setSizeForComponents(trackingYesRadio);
        }
        return trackingYesRadio;
    }

    public SBI18NRadioButton getTrackingNoRadio() {
        if (trackingNoRadio == null) {
            trackingNoRadio = new SBI18NRadioButton("INIno", false);
            MandateConstants.setSizeForComponents(trackingNoRadio);
        }
        return trackingNoRadio;
    }

    /**
     * @return the creditorAccountDetailList
     */
    public CreditorAccountDetailTOList getCreditorAccountDetailList() {
        return creditorAccountDetailList;
    }

    /**
     * @param creditorAccountDetailList the creditorAccountDetailList to set
     */
    public void setCreditorAccountDetailList(CreditorAccountDetailTOList creditorAccountDetailList) {
        this.creditorAccountDetailList = creditorAccountDetailList;
    }

    private SBNavButton getSaveDraftButton() {
        // The button is created once and the same instance is returned on every later call.
        if (saveDraftButton == null) {
            saveDraftButton = new SBNavButton("saveDraft", "INIsaveDraft");
        }
        return saveDraftButton;
    }

    /**
     * @return the validSortCode
     */
    public boolean isValidSortCode() {
        return validSortCode;
    }

    /**
     * @param validSortCode the validSortCode to set
     */
    public void setValidSortCode(boolean validSortCode) {
        this.validSortCode = validSortCode;
    }
 /**
     * @return the isSaveAsDraftSelected
     */
    public boolean isSaveAsDraftSelected() {
        return isSaveAsDraftSelected;
    }

    /**
     * @param isSaveAsDraftSelected the isSaveAsDraftSelected to set
     */
    public void setIsSaveAsDraftSelected(boolean isSaveAsDraftSelected) {
        this.isSaveAsDraftSelected = isSaveAsDraftSelected;
    }
    /**
     * To display the red box for debtor identification details
     * @return true when the identification details and the account number were both changed
     */
    public boolean validateDebtorIdentificationTypedetails(){
        boolean debtorIdentificationNumberChanged=false;
        boolean debtorIdentificationTypeChanged=false;
        boolean debtorAccountNumberChanged=false;
        // The stored type is turned into display text through the identification type map and
        // compared with the combo's value, ignoring case. A null stored type never counts as a
        // change.
        if(selectedMandateTO.getDebtorIdentificationType()!=null && !((String) MandateConstants.getRMDebtorIdentificationTypeMap().get(selectedMandateTO.getDebtorIdentificationType())).equalsIgnoreCase((MandateConstants.getValueFromCombobox(getDebtorDetailsPanel().getIdentificationTypeCombo())))){
            debtorIdentificationTypeChanged=true;
        }
        // A null stored number never counts as a change. Otherwise the field text is compared
        // ignoring case, so a change of letter case alone is not a change.
        if(selectedMandateTO.getDebtorIdentificationNumber()!=null&& !getDebtorDetailsPanel().getIdentificationNumberTextField().getText().equalsIgnoreCase(selectedMandateTO.getDebtorIdentificationNumber())){
            debtorIdentificationNumberChanged=true;
        }
        // A null stored account number never counts as a change, so the whole check then returns
        // false.
        if(selectedMandateTO.getDebtorAccountNumber()!=null && !getDebtorDetailsPanel().getAccountNumberTextField().getText().equalsIgnoreCase((selectedMandateTO.getDebtorAccountNumber()))){
            debtorAccountNumberChanged=true;
        }
        // Changing only the account number, or only the identification, passes. The check fails
        // only when the account number and at least one identification field changed together.
        boolean conditionFailed=((debtorIdentificationTypeChanged || debtorIdentificationNumberChanged) && (debtorAccountNumberChanged));
        if(conditionFailed){
            // The account number is always marked on failure. Each identification field is marked
            // only if it changed.
            getDebtorDetailsPanel().getAccountNumberTextField().setInError("INIaccountNumber");
            if(debtorIdentificationNumberChanged){
                getDebtorDetailsPanel().getIdentificationNumberTextField().setInError("INIidentificationPassport");
            }
            if(debtorIdentificationTypeChanged){
                getDebtorDetailsPanel().getIdentificationTypeCombo().setErrorRenderer();
            }
        }

        return conditionFailed;
    }

    public List<String> getDuplicateList() {
        return duplicateList;
    }

    public void setDuplicateList(List<String> duplicateList) {
        this.duplicateList = duplicateList;
    }

    public AVSRequestResponseTO getPreviousAVSResponseTO() {
        return previousAVSResponseTO;
    }

    public void setPreviousAVSResponseTO(AVSRequestResponseTO previousAVSResponseTO) {
        this.previousAVSResponseTO = previousAVSResponseTO;
    }

    private void updateAccountNumberFormatterData() {
        // Formatting needs the account number, the sort code and a BIC resolved from the selected
        // bank name. If any of them is blank, the formatted number keeps its previous value.
        if (StringUtils.isNotBlank(getDebtorDetailsPanel().getAccountNumberTextField().getText())
                && StringUtils.isNotBlank(getDebtorDetailsPanel().getSortCodeTextField().getText())
                && StringUtils.isNotBlank(ManageFileUploaded.getBicCodeFromBankName(MandateConstants.getValueFromCombobox(getDebtorDetailsPanel().getBankNameCombo()), bankDetailList))) {
            getDebtorDetailsPanel().updateFormattedAccountNumber(ManageFileUploaded.getBicCodeFromBankName(MandateConstants.getValueFromCombobox(getDebtorDetailsPanel().getBankNameCombo()), bankDetailList)
                    , getDebtorDetailsPanel().getSortCodeTextField().getText(), getDebtorDetailsPanel().getAccountNumberTextField().getText());
        }
    }

    public boolean isRegisterMandateSelected() {
		return registerMandateSelected;
	}

	public void setRegisterMandateSelected(boolean registerMandateSelected) {
		this.registerMandateSelected = registerMandateSelected;
	}
	
	/**
	 * Method to disable fields for Register mandate
	 * @param isRegisterMandateSelected
	 */
	public void disableComponentsForRegisterMandate (boolean isRegisterMandateSelected) {
		// Passing false does nothing. Components disabled by an earlier call are not enabled again
		// here.
		if(isRegisterMandateSelected){
			getDefaultValueTemplateCombo().setEnabled(false);
			getAuthenticationTypeCombo().setEnabled(false);
			getTrackingYesRadio().setEnabled(false);
			getTrackingNoRadio().setEnabled(false);
			getCreditorDetailsPanel().disableComponentForRegisterMandate();
			getDebtorDetailsPanel().disableComponentForRegisterMandate();
			getCollectionDetailsPanel().disableComponentForRegisterMandate();
		}
	}


	public boolean isFirstCollectionDateChanged() {
        return firstCollectionDateChanged;
    }

	public void setFirstCollectionDateChanged(boolean firstCollectionDateChanged) {
        this.firstCollectionDateChanged = firstCollectionDateChanged;
    }

}
