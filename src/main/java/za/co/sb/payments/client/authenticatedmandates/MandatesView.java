/*
 * Shows the details of one selected mandate as a read-only screen, and prepares copies of it for
 * printing, export and amend or cancel requests. fetchInitializationData loads the mandate's audit
 * history into the inherited mandateHistoryTOList through the flow controller.
 * setInitializationDataOnScreen then fills the mandate, creditor, debtor, collection and audit
 * panels from selectedMandateTO, and shows or hides the amend and cancel controls by status.
 * notifyAction reacts to the print, export, printHistory and printAudit keys by building
 * display-ready data, and it records whether amend was chosen. A mandate must be selected with
 * setSelectedMandateTO before any of these run, because most methods read selectedMandateTO
 * without a null test.
 */
package za.co.sb.payments.client.authenticatedmandates;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.SerializationUtils;

import za.co.sb.cashmanutils.common_utils.StringUtils;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.common.to.EntityKeyQueryTO;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.payments.client.mandates.MandateConstants;
import za.co.sb.payments.common.utils.payments.status.RetrieveStatusUtility;
import za.co.sb.payments.mandatesservice.to.MandateBatchTO;
import za.co.sb.payments.mandatesservice.to.MandateCollectionHistoryListTO;
import za.co.sb.payments.mandatesservice.to.MandateCollectionHistoryTO;
import za.co.sb.payments.mandatesservice.to.MandateHistoryTO;
import za.co.sb.payments.mandatesservice.to.MandateHistoryTOList;
import za.co.sb.payments.mandatesservice.to.MandateInstructionTO;
import za.co.sb.payments.mandatesservice.to.MandateTO;

/**
 * Class MandatesView contains methods related to view for mandate details
 */
public class MandatesView extends MandatesDetailView {
	private static final long serialVersionUID = 4460102029747313249L;
	/**
	 * The mandate that every fill, print and CRUD method reads. Its codes stay raw; only the print
	 * and export clone gets display text.
	 */
	private MandateTO selectedMandateTO;
	/** Flag to check whether the amend button was selected */
	private Boolean isAmendSelected;
	/**
	 * Only stored and returned here; no method of this class reads it.
	 */
	private Long selectedInstructionKey;
	/** Object containing data for print and export */
	private MandateTO selectedMandatePrintExportTO;

	/**
	 * Gets the selected mandate print export to.
	 *
	 * @return the selected mandate print export
	 */
	@Override
	public MandateTO getSelectedMandatePrintExportTO() {
		// Stays null until a print or export action builds it, and again after a new mandate is
		// selected.
		return selectedMandatePrintExportTO;
	}

	/**
	 * Sets the selected mandate print export to.
	 *
	 * @param selectedMandatePrintExportTO the selected mandate print export to
	 */	
	public void setSelectedMandatePrintExportTO(
			MandateTO selectedMandatePrintExportTO) {
		// Unlike setSelectedMandateTO, this stores the given copy as is, and notifyAction will not
		// rebuild it while it is non-null.
		this.selectedMandatePrintExportTO = selectedMandatePrintExportTO;
	}

	/**
	 * Method to get the selected mandate
	 * 
	 * @return MandateTO
	 */
	public MandateTO getSelectedMandateTO() {
		return selectedMandateTO;
	}
	
	
	/**
	 * Method to set the selected mandate
	 * 
	 * @param selectedMandateTO the selected mandate
	 */
	public void setSelectedMandateTO(MandateTO selectedMandateTO) {
		this.selectedMandateTO = selectedMandateTO;
		// Dropping the cached copy makes the next print or export rebuild it from the new mandate;
		// without this, the output would still describe the previously selected mandate.
		this.selectedMandatePrintExportTO = null;
	}

	/**
	 * Retrieves all initialization data.
	 *
	 * @return the fetched data
	 */
	@Override
	public Object fetchInitializationData() {
		// Only the mandate key is set on the query object, so the history is looked up by that key
		// alone.
		MandateHistoryTO mandateHistoryTO = new MandateHistoryTO();
		mandateHistoryTO.setMandateKey(this.selectedMandateTO.getMandateKey());
		// The result goes into the inherited field because setAuditTrailDetails and the printAudit
		// branch of notifyAction read it later; they depend on this fetch having run first.
		this.mandateHistoryTOList = (MandateHistoryTOList) FlowFactory.getInstance().getFlowController().getTO("fetchMandateHistory", mandateHistoryTO);
		return this.mandateHistoryTOList;
	}

	/**
	 * Initialize mandate view.
	 *
	 * @param mandateDetails the mandate details
	 */
	@Override
	protected void initializeMandateView(SBPanel mandateDetails) {

		// Lays out three rows of header fields that stretch horizontally and anchor to the top
		// left. Both reason fields are added after x(1); for ACTV, SUSP and CNCL mandates the
		// status logic shows at most one of them.
		FluentGridBagHelper helper = new FluentGridBagHelper(mandateDetails);
		helper.weightX(1.0F)
				.anchorNW()
				.add(getSubDateSWF())
				.add(getAuthenticationType())
				.add(getMandateInitiationDate())
				.add(getAuthenticationChannel())
				.newRow()
				.add(getMacfield())
				.add(getTrackingReq())
				.add(getMandateRefNumbrField())
				.add(getOriginationTypefield())
				.newRow()
				.add(getMandateAuthDateField())
				.x(1)
				.add(getSuspensionReason())
				.x(1)
				.add(getCancellationReason())
				.add(getStatusField())
				.add(getSubmissionMechanismField());

	}

	/**
	 * Method does the population
	 * 
	 * @param dataFromFetch
	 */
	@Override
	public void setInitializationDataOnScreen(Object dataFromFetch) {
		// Puts every control back to its default before the status rules run. Re-enabling amend
		// and cancel matters because overrideIssues may have disabled them for an earlier mandate.
		getRegisterMandateButton().setVisible(false);
		getAmendButton().setVisible(false);
		getAmendButton().setEnabled(true);
		getCancelButton().setVisible(false);
		getCancelButton().setEnabled(true);
		getDeleteButton().setVisible(false);
		getMandateRefNumbrField().setVisible(true);
		getMandateAuthDateField().setVisible(true);
		getPrintHistoryButton().setVisible(true);


		// With no selected mandate only these defaults apply, so amend and cancel stay hidden.
		if (this.selectedMandateTO != null) {

			// setAuditTrailDetails fills the table from the history that fetchInitializationData
			// stored, so the fetch must come before this call.
			setMandateDetails();
			setCreditorDetails();
			setDebtorDetails();
			setCollectionDetails();
			setAuditTrailDetails();
			
			// Status codes are compared case-insensitively here. An active mandate can be amended
			// or cancelled, and neither reason field applies to it.
			if("ACTV".equalsIgnoreCase(this.selectedMandateTO.getStatus())){
				
				getAmendButton().setVisible(true);
				getCancelButton().setVisible(true);
				getCancellationReason().setVisible(false);
				getSuspensionReason().setVisible(false);
				
			}
			
			// A suspended mandate can still be amended or cancelled, and its reason is shown in
			// the suspension field.
			if("SUSP".equalsIgnoreCase(this.selectedMandateTO.getStatus())){
				getCancellationReason().setVisible(false);
				getCancelButton().setVisible(true);
				getSuspensionReason().setVisible(true);
				getAmendButton().setVisible(true);
				
				}
			// A cancelled mandate keeps amend and cancel hidden from the reset above. Any status
			// other than these three leaves both buttons hidden and the reason fields as they
			// were.
			if("CNCL".equalsIgnoreCase(this.selectedMandateTO.getStatus())){
				getCancellationReason().setVisible(true);
				getSuspensionReason().setVisible(false);
			
			}

		}

	}

	/**
	 * For crud.
	 *
	 * @return the CRUDTO
	 */
	@Override
	public AbstractCRUDTO getCRUDTO() {
		// Wraps a copy of the selected mandate as the only instruction in a batch.
		MandateBatchTO mandateBatchTO = new MandateBatchTO();
		List<MandateInstructionTO> mandateInstructionTOList = new ArrayList<MandateInstructionTO>(); 
		// The clone keeps the runtime class of selectedMandateTO, so the cast relies on that
		// object being a MandateInstructionTO. Because it is a copy, changes to the batch do not
		// reach the mandate on screen.
		MandateInstructionTO instructionTO  = (MandateInstructionTO) SerializationUtils.clone(selectedMandateTO);
		mandateInstructionTOList.add(instructionTO);
		mandateBatchTO.setMandateInstructionTOList(mandateInstructionTOList);
		return mandateBatchTO;
	}

	/**
	 * Notify action.
	 *
	 * @param actionKey the action key
	 */
	@Override
	public void notifyAction(String actionKey) {
		// For amending the debtor details, this flag is set from the action.
		if("amend".equalsIgnoreCase(actionKey)){
			// Matching is case-insensitive, so "AMEND" also counts.
			setIsAmendSelected(true);
		}else{
			// Every other action clears the flag, so it reflects only the most recent action.
			setIsAmendSelected(false);
		}
		
		
		// Unlike the other keys, this comparison is case-sensitive.
		if("printHistory".equals(actionKey)){
			// Collection history is fetched again on every printHistory action, looked up by the
			// mandate key, into the inherited historyListTO.
			EntityKeyQueryTO queryTO = new EntityKeyQueryTO();
			queryTO.setEntityKey(this.selectedMandateTO.getMandateKey());
			
			this.historyListTO = (MandateCollectionHistoryListTO) FlowFactory.getInstance().getFlowController().getTO("fetchMandateCollectionHistory", queryTO);
			this.historyListTO.setMandateReferenceNumber(this.selectedMandateTO.getMandateReferenceNumber());
			this.historyListTO.setContractReferenceNumber(this.selectedMandateTO.getContractReference());
			// The header status is the display text for the mandate's status code, not the raw
			// code.
			this.historyListTO.setStatus((String) MandateConstants.getMandateStatusMap().get(this.selectedMandateTO.getStatus()));
			// Entries that already carry a status description keep it; only missing ones are
			// looked up from their status code in the cvatransactionstatus table.
			for(MandateCollectionHistoryTO to : this.historyListTO.getMandateCollectionHistory()){
				
				if(to.getStatusDescription() == null){
					to.setStatusDescription(RetrieveStatusUtility.retrieveTransactionStatus("cvatransactionstatus", to.getStatusCode()));
				}
			}
			
		}
		
		
		// The print and export copy is built only once per mandate. Later print or export actions
		// reuse it until the field is set back to null, which happens when a mandate is selected.
		if(("print".equalsIgnoreCase(actionKey) || "export".equalsIgnoreCase(actionKey)) && this.selectedMandatePrintExportTO == null){
			this.selectedMandatePrintExportTO = new MandateTO();
			// A deep copy, so overwriting its codes with display text below leaves
			// selectedMandateTO untouched; the screen and getCRUDTO still need the raw codes.
			this.selectedMandatePrintExportTO = (MandateTO) SerializationUtils.clone(this.selectedMandateTO);
			
			// Same rule as the screen label in setMandateDetails: a REAL TIME mandate whose
			// origination code is 0227 or 0226 is printed as SAME DAY. For example, "real time"
			// with "0226" gives "SAME DAY", while "REAL TIME" with "0230" keeps "REAL TIME".
			if("REAL TIME".equalsIgnoreCase(this.selectedMandateTO.getAuthenticationType()) &&
								("0227".equalsIgnoreCase
										(this.selectedMandateTO.getDebtorAuthenticationRequired())
								|| "0226".equalsIgnoreCase
								(this.selectedMandateTO.getDebtorAuthenticationRequired()))){
				this.selectedMandatePrintExportTO.setAuthenticationType("SAME DAY");
			}else{
				this.selectedMandatePrintExportTO.setAuthenticationType(this.selectedMandateTO.getAuthenticationType());
			}
			
			// From here on, each coded field of the copy is replaced by its display text from the
			// matching MandateConstants map or description method.
			this.selectedMandatePrintExportTO.setTrackingIndicator((String) MandateConstants.getTrackingRequiredMap().get(this.selectedMandateTO.getTrackingIndicator()));
			this.selectedMandatePrintExportTO.setStatus((String) MandateConstants.getStatusMap().get(this.selectedMandateTO.getStatus()));
			this.selectedMandatePrintExportTO.setDebtorAuthenticationRequired(MandateConstants
					.getOriginationTypeDescription
					(this.selectedMandateTO.getDebtorAuthenticationRequired()));
			this.selectedMandatePrintExportTO.setDebtorIdentificationType((String) MandateConstants.getRMDebtorIdentificationTypeMap().get(this.selectedMandateTO.getDebtorIdentificationType()));
			this.selectedMandatePrintExportTO.setDebtorAccountType((String) MandateConstants.getDebtorAccountTypeMap().get(this.selectedMandateTO.getDebtorAccountType()));
			this.selectedMandatePrintExportTO.setInstallmentOccurrence((String) MandateConstants.getOccurenceMap().get(this.selectedMandateTO.getInstallmentOccurrence()));			
			this.selectedMandatePrintExportTO.setDebitValueType((String) MandateConstants.getDebitValueTypeMap().get(this.selectedMandateTO.getDebitValueType()));
			// This must run before the collection day lookup below, because that lookup is keyed
			// by the translated frequency text held in the copy.
			this.selectedMandatePrintExportTO.setFrequency((String) MandateConstants.getFrequencyMap().get(this.selectedMandateTO.getFrequency()));
			
			// The map of collection day labels depends on the frequency, so the same day code can
			// mean different days under different frequencies.
			Map frequencyCollectionDayMap = MandateConstants.getCollectionDayMapForFrequency(this.selectedMandatePrintExportTO.getFrequency());
			// If the collection day is blank, or the frequency has no day map or an empty one, the
			// copy keeps the raw collection day code.
			if(StringUtils.isNotBlank(this.selectedMandateTO.getCollectionDay()) && frequencyCollectionDayMap != null && !frequencyCollectionDayMap.isEmpty()){
				this.selectedMandatePrintExportTO.setCollectionDay(((String) frequencyCollectionDayMap.get(this.selectedMandateTO.getCollectionDay())));
			}
			this.selectedMandatePrintExportTO.setDateAdjustmentRuleIndicator((String) MandateConstants.getCollectionDayAdjMap().get(this.selectedMandateTO.getDateAdjustmentRuleIndicator()));
			this.selectedMandatePrintExportTO.setAdjustmentCategory((String) MandateConstants.getAdjustmentCategoryMap().get(this.selectedMandateTO.getAdjustmentCategory()));
			
			
		}
		
		//Audit Trails header details 
		if("printAudit".equalsIgnoreCase(actionKey)){
			// Fills the audit report header on the history list loaded by fetchInitializationData,
			// so that fetch must have run before a printAudit action.
			this.mandateHistoryTOList.setMandateReferenceNumber(this.selectedMandateTO.getMandateReferenceNumber());
			this.mandateHistoryTOList.setContractReference(this.selectedMandateTO.getContractReference());
			this.mandateHistoryTOList.setMandateStatus((String) MandateConstants.
			                           getMandateStatusMap().get(selectedMandateTO.getStatus()));
			this.mandateHistoryTOList.setSubmissionMechanism(this.selectedMandateTO.getSubmissionMechanism());
			this.mandateHistoryTOList.setAuthenticationType(this.selectedMandateTO.getAuthenticationType());
			this.mandateHistoryTOList.setBic(this.selectedMandateTO.getCreditorBicCode());
			
			
			// A null or empty history list adds no descriptions; the header above is still set.
			if(this.mandateHistoryTOList != null && this.mandateHistoryTOList.getMandateHistoryTOList() != null &&
				!this.mandateHistoryTOList.getMandateHistoryTOList().isEmpty()){
	            for (MandateHistoryTO mandateHistoryTO : this.mandateHistoryTOList.getMandateHistoryTOList()) {
	           
	                    // Resolves each entry's message text from its domain and message number
	                    // through the Internationalizer. The number must be non-null because
	                    // toString is called on it.
	                    mandateHistoryTO.setMessageDescription(
	                            Internationalizer.getInstance().retrieveAndFormatMessage(
	                                    mandateHistoryTO.getMessageDomain(), 
	                                    mandateHistoryTO.getMessageNumber().toString()));
	              
	            }
		 }
		
		}		
	}

	
	/**
	 * Method sets the mandate details - Note: this is for the screen, format of
	 * date etc. may differ on service requirements
	 */
	@Override
	public void setMandateDetails() {

		// The creation date is formatted without a null test, so the selected mandate must carry
		// one.
		this.getDesiredSubDateTF().setText(
				MandateConstants.YYYY_MM_DD
						.format(this.selectedMandateTO.getCreationDateAndTime()));
		
		// Picks the authentication type label. REAL TIME with origination 0227 or 0226 shows the
		// SAME DAY label, BATCH with 0997 shows the REGISTER MANDATE label, and any other pair
		// shows the label for the type itself. For example, BATCH with 0230 shows the plain BATCH
		// label.
		if("REAL TIME".equalsIgnoreCase(this.selectedMandateTO.getAuthenticationType()) &&
				("0227".equalsIgnoreCase
						(this.selectedMandateTO.getDebtorAuthenticationRequired())
				|| "0226".equalsIgnoreCase
				(this.selectedMandateTO.getDebtorAuthenticationRequired()))){
			
			this.getAuthenticationTypeLbl().setText((String) MandateConstants.getAllAuthenticationTypeMap().get("SAME DAY"));
		}else if("BATCH".equalsIgnoreCase(this.selectedMandateTO.getAuthenticationType()) && 
				"0997".equalsIgnoreCase
				(this.selectedMandateTO.getDebtorAuthenticationRequired())){			
			this.getAuthenticationTypeLbl().setText((String) MandateConstants.getAllAuthenticationTypeMap().get
					("REGISTER MANDATE"));
		}else{			
			this.getAuthenticationTypeLbl().setText((String) MandateConstants.getAllAuthenticationTypeMap().get
					(this.selectedMandateTO.getAuthenticationType()));
		}		
		
		this.getAuthenticationChannelLbl()
				.setText(this.selectedMandateTO.getAuthenticationChannel());
		// When the reference is null the label is not written, so it keeps whatever text it held
		// before.
		if (this.selectedMandateTO.getMandateReferenceNumber() != null) {
			
			this.getMandateRefNumbrLbl().setText(this.selectedMandateTO.getMandateReferenceNumber());

		}
		// Unlike the authentication date below, the initiation date is formatted without a null
		// test.
		this.getMandateInitiationDateTF().setText(
				MandateConstants.YYYY_MM_DD.format(this.selectedMandateTO
						.getMandateInitiationDate()));
		this.getTrackingReqCB().setText(
				(String) MandateConstants.getTrackingRequiredMap().get(
						this.selectedMandateTO.getTrackingIndicator()));
		this.getOriginTF().setText(
				MandateConstants.getOriginationTypeDescription
				(this.selectedMandateTO.getDebtorAuthenticationRequired()));
		// A missing authentication date leaves the label as it was.
		if (this.selectedMandateTO.getMandateAuthenticationDate() != null) {
			this.getMandateAuthDateLbl().setText(
					MandateConstants.YYYY_MM_DD.format(this.selectedMandateTO.getMandateAuthenticationDate()));

		}
		// One stored reason code serves both cases: SUSP reads it through the suspension reason
		// map and CNCL through the cancellation reason map, and other statuses show no reason.
		if (this.selectedMandateTO.getCancellationReason() != null) {
			if ("SUSP".equalsIgnoreCase(this.selectedMandateTO.getStatus())) {
				this.getSuspensionReasonLabel().setText((String) MandateConstants.getSuspensionReasonMap().get(this.selectedMandateTO.getCancellationReason()));
			}
			if ("CNCL".equalsIgnoreCase(this.selectedMandateTO.getStatus())) {
				this.getCancellationReasonLabel().setText((String) MandateConstants.getCancellationReasonMap().get(this.selectedMandateTO.getCancellationReason()));
			}
		}

		
		// The guard is needed because a switch on a null String throws. The cases are
		// case-sensitive, so any other value, including lower-case codes, blanks the label.
		if (this.selectedMandateTO.getStatus() != null) {
			switch (this.selectedMandateTO.getStatus()) {

			case "ACTV":
				this.getStatusLbl().setText(Internationalizer.getInstance().retrieveValue("INIactive"));
				break;
			case "SUSP":
				this.getStatusLbl().setText(Internationalizer.getInstance().retrieveValue("INIsuspended"));
				break;
			case "CNCL":
				this.getStatusLbl().setText(Internationalizer.getInstance().retrieveValue("INIcancelled"));
				break;

			default:
					this.getStatusLbl().setText("");
			}
		}
		this.getSubmissionMechLbl().setText(this.selectedMandateTO.getSubmissionMechanism());

		// A null code leaves the field untouched rather than clearing it.
		if (this.selectedMandateTO.getMessageAuthenticationCode() != null) {

			this.getMacTF().setText(this.selectedMandateTO.getMessageAuthenticationCode());

		}

	}

	/**
	 * Method sets the creditor details - Note: this is for the screen, format of
	 * date etc. may differ on service requirements
	 */
	@Override
	public void setCreditorDetails() {
		// Creditor values are copied straight from the mandate with no mapping or null checks.
		this.getCreditorDetailsPanel().getCreditorTF().setText(this.selectedMandateTO.getCreditorName());
		this.getCreditorDetailsPanel().getAccountNumCB().setText(this.selectedMandateTO.getCreditorAccountNumber());
		this.getCreditorDetailsPanel().getContractReferenceTF().setText(this.selectedMandateTO.getContractReference());
		this.getCreditorDetailsPanel().getShortNameCB().setText(this.selectedMandateTO.getCreditorAbbreviatedShortName());
		this.getCreditorDetailsPanel().getUltimateCreditorTF().setText(this.selectedMandateTO.getUltimateCreditorName());
		this.getCreditorDetailsPanel().getClientRefLbl().setText(this.selectedMandateTO.getClientReference());
		this.getCreditorDetailsPanel().getContactNumberLbl().setText(this.selectedMandateTO.getCreditorTelephoneDetails());
		this.getCreditorDetailsPanel().getEmailAddressLbl().setText(this.selectedMandateTO.getCreditorEmailDetails());
		

	}

	/**
	 * Method sets the debtor details - Note: this is for the screen, format of
	 * date etc. may differ on service requirements
	 */
	@Override
	public void setDebtorDetails() {
		this.getDebtorDetailsPanel().getDebtorNameTF().setText(this.selectedMandateTO.getDebtorName());
		// The identification type and account type are shown as display text from their maps; the
		// other debtor fields are raw values.
		this.getDebtorDetailsPanel().getDebtorIdTypeCB()
				.setText((String) MandateConstants.getRMDebtorIdentificationTypeMap().get(this.selectedMandateTO.getDebtorIdentificationType()));
		this.getDebtorDetailsPanel().getDebtorIdNumTF().setText(this.selectedMandateTO.getDebtorIdentificationNumber());
		this.getDebtorDetailsPanel().getAccountNumTF().setText(this.selectedMandateTO.getDebtorAccountNumber());
		this.getDebtorDetailsPanel().getAccoutTypeL()
				.setText((String) MandateConstants.getDebtorAccountTypeMap().get(this.selectedMandateTO.getDebtorAccountType()));
		
		this.getDebtorDetailsPanel().getsortCodeL().setText(
				this.selectedMandateTO.getDebtorBankBranch());
		
		this.getDebtorDetailsPanel().getUltimateDebL()
				.setText(this.selectedMandateTO.getUltimateDebtorName());
		
		
		// Decides where the telephone details go. A non-blank number with origination 0230 fills
		// the mobile field, and one with any other origination fills the contact field. A
		// non-blank number with a null origination changes neither field.
		if(StringUtils.isNotBlank(this.selectedMandateTO.getDebtorTelephoneDetails())){
			
			if(this.selectedMandateTO.getDebtorAuthenticationRequired() != null){
				
				// Origination code 0230 shows the telephone details as a mobile number
				if(this.selectedMandateTO.getDebtorAuthenticationRequired().equalsIgnoreCase("0230")){
					
					this.getDebtorDetailsPanel().getContactNum().setVisible(false);
					this.getDebtorDetailsPanel().getMobileNum().setVisible(true);
						this.getDebtorDetailsPanel().getMobileNumL()
						.setText(this.selectedMandateTO.getDebtorTelephoneDetails());					
				}else{
					
					this.getDebtorDetailsPanel().getMobileNum().setVisible(false);
					this.getDebtorDetailsPanel().getContactNum().setVisible(true);
					this.getDebtorDetailsPanel().getContactNumL()
							.setText(this.selectedMandateTO.getDebtorTelephoneDetails());
					
				}			
				
			}
			
		}else{
			
			// A blank number still shows the contact field and writes the blank value, so no
			// number from an earlier mandate remains.
			this.getDebtorDetailsPanel().getMobileNum().setVisible(false);
			this.getDebtorDetailsPanel().getContactNum().setVisible(true);
			this.getDebtorDetailsPanel().getContactNumL()
					.setText(this.selectedMandateTO.getDebtorTelephoneDetails());
			
		}
		
		this.getDebtorDetailsPanel().getEmailL()
				.setText(this.selectedMandateTO.getDebtorEmailDetails());
		
		// Both branches write the label, so a blank value clears text left from an earlier
		// mandate.
		if(StringUtils.isNotBlank(this.selectedMandateTO.getUltimateDebtorId())){
			
			this.getDebtorDetailsPanel().getUltimateDebIdL()
			.setText(this.selectedMandateTO.getUltimateDebtorId());
			
		}else{
			
			this.getDebtorDetailsPanel().getUltimateDebIdL().setText("");
			
		}
			
		// Cleared the same way as the ultimate debtor id above when no bank name is present.
		if(StringUtils.isNotBlank(this.selectedMandateTO.getDebtorBankName())){
			
			this.getDebtorDetailsPanel().getDebtorBankNameL()
			.setText(this.selectedMandateTO.getDebtorBankName());
			
		}else{
			
			this.getDebtorDetailsPanel().getDebtorBankNameL().setText("");
			
		}		
		
		// The contract reference is shown in the debtor panel as well as in the creditor panel.
		this.getDebtorDetailsPanel().getContractReferenceL()
		.setText(this.selectedMandateTO.getContractReference());
		
	}

	/**
	 * Method sets the collection details - Note: this is for the screen, format of
	 * date etc. may differ on service requirements
	 */

	@Override
	public void setCollectionDetails() {
		this.getCollectionDetailsPanel().getOccuranceL()
				.setText((String) MandateConstants.getOccurenceMap().get(this.selectedMandateTO.getInstallmentOccurrence()));
		
			// Optional collection values below are written only when present, so their labels keep
			// earlier text otherwise.
			if (this.selectedMandateTO.getFirstCollectionDate() != null) {
				this.getCollectionDetailsPanel().getInitialCollDateL()
						.setText(MandateConstants.YYYY_MM_DD.format(this.selectedMandateTO.getFirstCollectionDate()));
			}
		
		
			if (this.selectedMandateTO.getFirstCollectionAmount() != null) {
				// Amounts are padded to two decimals, so 150 shows as 150.00. A BigDecimal
				// setScale call without a rounding mode throws if the value has more decimals than
				// that.
				this.getCollectionDetailsPanel().getInitialCollAmtL()
						.setText(MandateConstants.getStringInObject(this.selectedMandateTO.getFirstCollectionAmount()
								.setScale(2)));
			}
		
		this.getCollectionDetailsPanel().getDebitValueL()
				.setText((String) MandateConstants.getDebitValueTypeMap().get(this.selectedMandateTO.getDebitValueType()));		
		// The frequency is first turned into display text, and that text is both shown and used to
		// choose the collection day map.
		String frequency = (String) MandateConstants.getFrequencyMap().get(this.selectedMandateTO.getFrequency());
        this.getCollectionDetailsPanel().getFrequencyL().setText(frequency);		
		
		Map frequencyCollectionDayMap = MandateConstants.getCollectionDayMapForFrequency
				                         (frequency);
		
		// Without a non-blank day and a non-empty day map for the frequency, the collection day
		// label is not written.
		if(StringUtils.isNotBlank(this.selectedMandateTO.getCollectionDay()) && 
				frequencyCollectionDayMap != null && !frequencyCollectionDayMap.isEmpty()){
			this.getCollectionDetailsPanel().getCollectionDayL().setText(((String) 
					   frequencyCollectionDayMap.get(this.selectedMandateTO.getCollectionDay())));			
		}
		if (this.selectedMandateTO.getInstallmentAmount() != null) {
			this.getCollectionDetailsPanel().getCollectionAmountL()
					.setText(MandateConstants.getStringInObject(this.selectedMandateTO.getInstallmentAmount().setScale(2)));
		}
		this.getCollectionDetailsPanel().getCollectionCurrL().setText(this.selectedMandateTO.getInstallmentAmountCurrency());
		this.getCollectionDetailsPanel().getCollectionDayAdjusmntL()
				.setText((String) MandateConstants.getCollectionDayAdjMap().get(this.selectedMandateTO
						.getDateAdjustmentRuleIndicator()));

		if (this.selectedMandateTO.getMaxInstallmentAmount() != null) {
			this.getCollectionDetailsPanel().getMaxCollAmtL()
					.setText(MandateConstants.getStringInObject(this.selectedMandateTO.getMaxInstallmentAmount().setScale(2)));
		}
		this.getCollectionDetailsPanel().getMaxColCurrencyL().setText(this.selectedMandateTO.getMaxInstallmentAmountCurrency());
		this.getCollectionDetailsPanel().getAdjustmentCategoryL()
				.setText((String) MandateConstants.getAdjustmentCategoryMap().get(this.selectedMandateTO
						.getAdjustmentCategory()));
		// The rate is shown with five decimals, unlike the two used for amounts.
		if (this.selectedMandateTO.getAdjustmentRate() != null) {
			this.getCollectionDetailsPanel().getAdjustmentRateL()
					.setText(MandateConstants.getStringInObject(this.selectedMandateTO.getAdjustmentRate().setScale(5)));
		}
		// The adjustment currency is shown only together with an adjustment amount.
		if (this.selectedMandateTO.getAdjustmentAmount() != null) {
			this.getCollectionDetailsPanel().getAdjustmentAmtL()
					.setText(MandateConstants.getStringInObject(this.selectedMandateTO.getAdjustmentAmount().setScale(2)));
			this.getCollectionDetailsPanel().getAdjustmentCurrencyL().setText(this.selectedMandateTO.getAdjustmentAmountCurrency());
		}		
		// The initial collection currency is written only when it is non-blank.
		if(this.selectedMandateTO.getInitialCollectionCurrency() != null &&
				StringUtils.isNotBlank(this.selectedMandateTO.getInitialCollectionCurrency())){
			this.getCollectionDetailsPanel().getInitialCollectionCurrencyL().setText(this.selectedMandateTO
					.getInitialCollectionCurrency());
		}
		
		if(this.selectedMandateTO.getCommencementDate() != null){
			this.getCollectionDetailsPanel().getCommencementDateL().setText(MandateConstants.YYYY_MM_DD.format(this.selectedMandateTO
					.getCommencementDate()));
		}

	}

	/**
	 * Method sets the audit trail details - Note: this is for the screen, format of
	 * date etc. may differ on service requirements
	 */
	@Override
	public void setAuditTrailDetails() {	
		// Clears the table first so rows from an earlier fill do not stay.
		this.getAuditTrailViewPanel().getAuditTrailTable().getSBTable3().getTableModel().removeAllRows();
		List<Data> dataList = new ArrayList<>();
		if(this.mandateHistoryTOList != null && this.mandateHistoryTOList.getMandateHistoryTOList() != null){
            // One table row is built per history entry, in the list's order.
            for (MandateHistoryTO mandateHistoryTO : this.mandateHistoryTOList.getMandateHistoryTOList()){
            	Data data = new DataImpl();
            	
            	// The event timestamp is rendered with the MEDIUM and LONG formats in the user's
            	// time zone.
            	data.addValue("DateAndTime",
                        DateConverter2.renderDateAsString(
                                mandateHistoryTO.getEventTimestamp(), 
                                SBDateFormats.MEDIUM, 
                                SBDateFormats.LONG, 
                                SBTimeZones.USER));
            	
            	data.addValue("Event",mandateHistoryTO.getEventType());
            	data.addValue("UserDetails", mandateHistoryTO.getCustomerUserName());
            	data.addValue("SubmissionMechanism",mandateHistoryTO.getSubmissionMechanism());
            	// The message number must be non-null here, because toString is called on it.
            	data.addValue("Description",
                        Internationalizer.getInstance().retrieveAndFormatMessage(
                        		mandateHistoryTO.getMessageDomain(), 
                                mandateHistoryTO.getMessageNumber().toString()));
            	
            	data.addValue("AuthType",
                        (String) MandateConstants.getAllAuthenticationTypeMap().get(
                           							mandateHistoryTO.getAuthType()));
            	
            	dataList.add(data);               
            }
		}else{
			// Only a null history list disables print audit; an empty list leaves the button as it
			// was. No method of this class enables it again.
			getAuditTrailViewPanel().getPrintAuditBtn().setEnabled(false);
		}
		// Always replaces the table data, so a missing history leaves an empty table.
		this.getAuditTrailViewPanel().getAuditTrailTable().getSBAbstractTable3().getTableModel().setData(dataList);;
	}	

	/**
	 * Gets the selected instruction key.
	 *
	 * @return the selected instruction key
	 */
	@Override
	public Long getSelectedInstructionKey() {
		return this.selectedInstructionKey;
	}	
	
	/**
	 * Sets the selected instruction key.
	 *
	 * @param selectedInstructionKey the new selected instruction key
	 */
	@Override
	public void setSelectedInstructionKey(Long selectedInstructionKey) {
		this.selectedInstructionKey = selectedInstructionKey;		
	}
	
	
	/**
	 * Return the status of the button click
	 * @return Boolean
	 */
	public Boolean getIsAmendSelected(){
		// Return true if the user selected the Amend Button.
		return this.isAmendSelected; 
	}
	
	/**
	 * Set the status of the amend button click
	 * @param isAmendSelected : true for amend
	 */
	public void setIsAmendSelected(Boolean isAmendSelected){
		// Read by callers through getIsAmendSelected; notifyAction overwrites it on every action.
		this.isAmendSelected = isAmendSelected;
	}
	
	
	   /**
	    * Method to override the issues for the given action
	    * @param actionKey
	    * @param issues
	    * @return boolean
	    */
	   @Override
	   public boolean overrideIssues(String actionKey, List<IssueTO> issues) {
	      //Reset all the issues on form
	      resetMessage();

	      // Only amend and cancelMandate are checked. A HistoryOrm issue with code 190141 disables
	      // the button for the action that raised it, and setInitializationDataOnScreen enables
	      // both again. The method always returns false.
	      if ("amend".equalsIgnoreCase(actionKey) || "cancelMandate".equalsIgnoreCase(actionKey)) {

	         Iterator<IssueTO> issueIterator = issues.iterator();
	         while(issueIterator.hasNext()){
	            IssueTO issue = issueIterator.next();

	            if (("HistoryOrm".equalsIgnoreCase(issue.getDomain())) && ("190141"
	                     .equalsIgnoreCase(issue.getMessageCode())) && "amend".equalsIgnoreCase(actionKey)){
	               this.getAmendButton().setEnabled(false);
	            }
	            
	            if (("HistoryOrm".equalsIgnoreCase(issue.getDomain())) && ("190141"
                        .equalsIgnoreCase(issue.getMessageCode())) && "cancelMandate".equalsIgnoreCase(actionKey)){
                        this.getCancelButton().setEnabled(false);
                    }
	         }
	      }
	      
	      return false;
	   }
	   
	   /**
	    * Checks whether the selected mandate has suspended status
	    * @return boolean
	    */
	   public boolean getSuspension() {
	      boolean isSuspended = false;
	      // This check is case-sensitive, unlike the status checks in
	      // setInitializationDataOnScreen, so "susp" counts as not suspended.
	      if("SUSP".equals(this.getSelectedMandateTO().getStatus())) {
	         isSuspended = true;
	      }
	      return isSuspended;
	   }
	   
}
