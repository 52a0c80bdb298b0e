package za.co.sb.payments.client.instructions.view.tpp;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.NullValueException;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.client.instructions.view.RequestForQuotePopup;
import za.co.sb.payments.cva.utils.DocumentSightingEnablerUtils;
import za.co.sb.payments.fxservice.to.FXResponseTO;
import za.co.sb.payments.instructionservice.to.BOPSynthesisDetailsTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.MonetaryAmountTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;

public class EditPaymentView extends AbstractPaymentView implements ScreenComponent { 
	private InstructionCRUDTO updatedInstructionCRUDTO = null;
	private boolean performSubmitAgain = false; 
	private final String className = RepairPaymentView.class.getName();
	private final Logger log = LoggerFactory.getLoggerComponent().getLogger(className);
	private String crudActionKey = "";
	private boolean repopulateCRUDTOFlag = true;
	public boolean pensionFundEnabled = false;
	BOPSynthesisDetailsTO bopSynthesisDetails = null; 

	/**
	 * Each key is tested in its own if, so more than one block can run per call. Only the two
	 * RequestForQuoteMsgId branches exclude each other.
	 */
	public void notifyReturn(String returnedKey) {     
		if ("AdditionalPaymentInfo".equals(returnedKey)) {
			SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
			int selectedRow = table.getSelectedRow();
			Data data = table.getDataForRow(selectedRow);
			data.addValue("RegionName", this.getRegionName());
			data.addValue("TaxCategory", this.getTaxCategory());
			data.addValue("TaxObligation", this.getTaxObligation());
			if(this.getSelectedBillerRegion() != null){ 
				data.addValue("SelectedRegionName", this.getSelectedBillerRegion());
				data.addValue("BillerRegionSubmit", "");
			}
			if(this.getSelectedBillerObligationKey() != null){
				data.addValue("SelectedObligationKey", this.getSelectedBillerObligationKey().toString());
				data.addValue("BillerObligationSubmit", "");
			}
			if(this.getSelectedBillerObligationCategoryKey() != null){
				data.addValue("SelectedCategoryKey", this.getSelectedBillerObligationCategoryKey().toString());
				data.addValue("BillerObgCategorySubmit", "");
			}
		}
		if ("RequestForQuoteConfirmMsgId".equals(returnedKey)) {
			updatedInstructionCRUDTO.setDealConfirm(getDealConfirmationStatus());
			// The flag is cleared before the stored action is re-fired, so it already holds false
			// when that action runs.
			repopulateCRUDTOFlag = false;
			FlowFactory.getInstance().getFlowController().fireAction(crudActionKey);
		}
		if ("TransPayCodeDetails".equals(returnedKey)) {
			getUpdatedTransactionRepairPayCodes();
		}
		if ("PayCodeDetails".equals(returnedKey)) {
			getUpdatedInstructionPayCodeValues();
		}
		if ("RequestForQuoteMsgId".equals(returnedKey) && getDealConfirmationStatus() != null && getDealConfirmationStatus().equalsIgnoreCase("accept")) {
			repopulateCRUDTOFlag = false;
			if ("AddToBatch".equals(crudActionKey)) {
				updatedInstructionCRUDTO.setSkipAllMetroValidations(true);
				FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
			}
		}

		else if ("RequestForQuoteMsgId".equals(returnedKey)
				&& ((TransactionCRUDTO) updatedInstructionCRUDTO.getDebitTransactions().get(0)).getRateSource().equals(
						"ATR")) {
			repopulateCRUDTOFlag = false;
			if ("AddToBatch".equals(crudActionKey)) {
				updatedInstructionCRUDTO.setSkipAllMetroValidations(true);
				FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
			}
		}
		// This runs for every returned key, not just the FX ones.
		InstrumentTO instrument = getCurrentInstrument();
		if (instrument != null) {
			validateTransferBeneficaryCurrency();
		}
		if ("BopSynthesisPopUp".equals(returnedKey)) {
			bopSynthesisDetails = updatedBopSynthesisDetailsTO.get(getSelectedAccountNo()); 
			if (bopSynthesisDetails != null && bopSynthesisDetails.getTransaction() != null && bopSynthesisDetails.getTransaction().getMonetaryAmount() != null && bopSynthesisDetails.getTransaction().getMonetaryAmount().size() > 0) {
				List<MonetaryAmountTO> updatedMonetaryAmountTOs = bopSynthesisDetails.getTransaction().getMonetaryAmount();
				// Every amount with a category code sets the column state again, so the last coded
				// amount wins. A "407" earlier in the list is undone by any later non-407 code.
				for(MonetaryAmountTO monetaryValue : updatedMonetaryAmountTOs){
					if(monetaryValue.getCategoryCode()!=null){ 
						if ("407".equals(monetaryValue.getCategoryCode())  && pensionFundEnabled) {
							enablePensionFundColumn();// enable column
						}
						else{
							disablePensionFundColumn();
						}
					}
				}
			}
			displayDocSightingHyperlink(bopSynthesisDetails);
			// If Either Of the Transactions is Valid Then FX Tab will be Displayed
			if(bopSynthesisDetails!=null && bopSynthesisDetails.getCustomData().isValid()){
				if(getPayToPnl()!=null){	    		
					SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBTotalTable3().getTableModel();
					int rowSize = tableModel.getRowCount();	
					if("EntireInstruction".equalsIgnoreCase(getEntireInstruction())){
						// Each row overwrites the flag, so only the last row's TransferAmount
						// decides. For example, with three rows where only the last has no amount,
						// the flag ends false.
						for(int row=0; row<rowSize;row++){
							if(tableModel.getValueAt(row, "TransferAmount")!=null){
								setCanProceedInstructionLevel(true);
							}else{
								setCanProceedInstructionLevel(false);
							} 
						}
						if(isCanProceedInstructionLevel()){
							// This only enables tab 1. Nothing here disables it when the check
							// fails.
							getTabbedPane().setEnabledAt(1,true);
						}
					}
				} 
			}
		}
		if("DocPopUp".equals(returnedKey)){  
			DocumentSightingEnablerUtils.docSightingColumnHyperLinkIdentifier(getUpdatedDocSightUploadDetails(), this.getPayToPnl().getTblPayments().getSBAbstractTable3(), this.getPayToPnl().getSelectedRow(), this.getSelectedAccountNo());
		}
		if ("SelectedBillingAccount".equals(returnedKey)) {  
			if(nominatedAccountKey!=null){
				// This throws NumberFormatException if the key is not numeric.
				Long nominatedAccountKeyValue = Long.parseLong(nominatedAccountKey);
				updatedInstructionCRUDTO.setNominatedAccountKey(nominatedAccountKeyValue);
				isOverdrawnBillingaccount = true;
				if(updatedInstructionCRUDTO.getAccountTO() != null){
					// The billing account details come from the first selected account row, so
					// that list must not be empty.
					updatedInstructionCRUDTO.getAccountTO().setDomesticAccountNumber(((Data) this.getSelectedAccountData().get(0)).getValue("DomesticAccountNumber")); 
					updatedInstructionCRUDTO.getAccountTO().setCurrency(((Data) this.getSelectedAccountData().get(0)).getValue("CurrencyCode"));  
					updatedInstructionCRUDTO.getAccountTO().setSwiftBicCode(((Data) this.getSelectedAccountData().get(0)).getValue("BicCode")); 
					updatedInstructionCRUDTO.getAccountTO().setDomesticBranchIdentifier(((Data) this.getSelectedAccountData().get(0)).getValue("SortCode"));
					updatedInstructionCRUDTO.setNominatedBillingRequired(false); 
				} 
				performSubmitAgain = false;
				// The flag is set back to true before AddToBatch is fired again, unlike the quote
				// branches, which clear it.
				repopulateCRUDTOFlag = true;
				FlowFactory.getInstance().getFlowController().fireAction("AddToBatch"); 
			}else{
				isOverdrawnBillingaccount = false;	
				updatedInstructionCRUDTO.setNominatedBillingRequired(false);  
				performSubmitAgain = false;  
			}
		}   
		if ("BeneficiaryReference".equals(returnedKey)) {
			// The map gets only non-empty references, keyed by the selected row. The setter below
			// also takes an empty one.
			if(getBeneficiaryRefMap()!=null && beneficiaryRef!= null && !beneficiaryRef.isEmpty()){
				getBeneficiaryRefMap().put(this.selectedRow, beneficiaryRef); 
			} 
			if(beneficiaryRef!= null){
				setBeneficiaryRef(beneficiaryRef);
				enableBeneficiaryReference(beneficiaryRef);
			} 
			isBeneficiaryReference = true;
		}  
		if ("ExchangeRateInformation".equals(returnedKey)) {   
			if(fxProcessorTO.isValidRateRequestTypeIdentifier()){
				enableCurrencyDetailsColumn("ExchangeRateInformation", -1);
				// Rate information is keyed by the row's account ID, while the per-transaction
				// quote below is keyed by the row's unique ID.
				fxResponseHolder.put(fxProcessorTO.getRowAccountId(), getFxProcessorTO()); 
				calculateFXConvertedDebitAmount();
			}else{
				resetRateRequestTypePerTransaction();
			}
		} 
		if ("PreBookedDeal".equals(returnedKey)) { 
			if(fxProcessorTO.isValidRateRequestTypeIdentifier()){
				enableCurrencyDetailsColumn("ExchangeRateInformation", -1); 
				fxResponseHolder.put(fxProcessorTO.getRowAccountId(), getFxProcessorTO()); 
				calculateFXConvertedDebitAmount();
			}else{
				resetRateRequestTypePerTransaction();
			}
		}
		if ("RFQSAConfirmMsgId".equalsIgnoreCase(returnedKey) && "PerTransaction".equalsIgnoreCase(getPerTransaction())) {
			if(fxProcessorTO.isValidRFQTransaction()){
				// The deal is stored before the dialog is shown, so it is kept even if the dialog
				// is dismissed.
				fxResponseHolder.put(getPayToPnl().getSelectedRowUniqueID(), fxProcessorTO);
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				JOptionPane.showConfirmDialog(null, new RequestForQuotePopup(fxProcessorTO.getFxResponseTO()), "FX deal successful", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE);
				FlowFactory.getInstance().getFlowController().activateGlasspane();
				enableCurrencyDetailsColumn("RequestForQuote", -1); 
				calculateFXConvertedDebitAmount();
			}else{
				resetRateRequestTypePerTransaction();
			}
		}  
		// This is keyed on the action field, not returnedKey, so it runs on every return while
		// that action is "EditInstruction".
		if ("EditInstruction".equals(action)) { 
			if(bopSynthesisDetails!=null && bopSynthesisDetails.getCustomData().isValid()){
				if(getPayToPnl()!=null){	    		
					SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBTotalTable3().getTableModel();
					int rowSize = tableModel.getRowCount();	
					SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
					// This writes the inherited selectedRow field, unlike the local variables used
					// for the AdditionalPaymentInfo handling.
					selectedRow = table.getSelectedRow();
					if(table.getTableModel().getAbsoluteValueAt(selectedRow, "RateRequestType") != null && "Pre booked deal".equalsIgnoreCase(table.getTableModel().getAbsoluteValueAt(selectedRow, "RateRequestType").toString())){  
						pbdOnEdit = false;
					} 
				} 
			} 
			if(checkIfStopOffUsFXbase() && getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getRowCount() > 0){  
				getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().removeAllRows();
			}
		}
		// AdditionalPaymentInfo is handled a second time here. It rewrites the same keys, but
		// writes SelectedRegionName even when it is null and sets none of the Submit markers.
		if ("AdditionalPaymentInfo".equals(returnedKey)) { 
			SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
			int selectedRow = table.getSelectedRow();
			Data data = table.getDataForRow(selectedRow);
			data.addValue("RegionName", this.getRegionName());
			data.addValue("TaxCategory", this.getTaxCategory());
			data.addValue("TaxObligation", this.getTaxObligation());
			data.addValue("SelectedRegionName", this.getSelectedBillerRegion());
			if(this.getSelectedBillerObligationKey() != null){
				data.addValue("SelectedObligationKey", this.getSelectedBillerObligationKey().toString());
			}
			if(this.getSelectedBillerObligationCategoryKey() != null){
				data.addValue("SelectedCategoryKey", this.getSelectedBillerObligationCategoryKey().toString());
			}
		}
	}

	@Override
	public void setupForNotifyReturn(String originalActionKey) {}

	@Override
	public Object fetchNotifyReturnData(String originalActionKey) {
		// setNotifyReturnDataOnScreen does not read dataFromFetch.
		return null;
	}

	@Override
	public void setNotifyReturnDataOnScreen(String originalActionKey, Object dataFromFetch) {
		if ("CreateBeneficiary".equals(originalActionKey)) {
			addAdhocBeneficiaryToTable();
			// When checkIfStopOffUsFXbase holds, the newly added beneficiary rows are cleared
			// straight away.
			if(checkIfStopOffUsFXbase() && getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getRowCount() > 0){  
				getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().removeAllRows();
			}
		}
		if ("UploadTransactions".equals(originalActionKey)) {
			try {
				addImportedTransactionsToTable();
			} catch (NullValueException e) {
				// The failure is only logged. The current instrument is still refreshed
				// afterwards.
				log.logp(Level.SEVERE, className, "EditPaymentView - setNotifyReturnDataOnScreen",  CommonLogUtil.stack2string(e));
			} 
			getCurrentInstrument();
		}
		if ("BopReason".equals(originalActionKey) || "BopReasonForPaymentReason".equals(originalActionKey)) {
			addBOPReasonForTransaction();
		}
		if ("BopList".equals(originalActionKey) || "BopListForPaymentReason".equals(originalActionKey)) {
			addBOPListForTransaction();
		}
		if ("BopListAndReason".equals(originalActionKey) || "BopListAndReasonForPaymentReason".equals(originalActionKey)) {
			addBOPReasonForTransaction();
			addBOPListForTransaction();
		}
		if ("OffshoreDetails".equals(originalActionKey)) {
			addInstructionCodeForTransaction();
			addInstructionTextForTransaction();
			addRegulatoryReportingForTransaction();
		}
		if("ViewErrorReport".equals(originalActionKey)){
			setSuccessfulTransactionsToTable();
			getTransactionReportBtn().setEnabled(false);
		}
		if("EditPayAlertDetails".equals(originalActionKey) && getPayAlertDetailsList() != null){	 
			Data tableData = getPayToPnl().getTblPayments().getSBAbstractTable3().getDataForRow(getIndex());
			Data payAlertsData = TransferObjectUtil.returnAsData(getPayAlertDetailsList());
			try {
				tableData.addChild("AlertDetailsListTO", payAlertsData); 
			} catch (NullValueException e) {
				log.logp(Level.SEVERE, className, "CreatePaymentView - setNotifyReturnDataOnScreen",  CommonLogUtil.stack2string(e)); 
			} 
		}
		if("CutOffProcessingOptions".equals(originalActionKey)){
			// With no split choice, performSubmitAgain is cleared here, so the resubmit block
			// below is skipped.
			if(userSelectedToSplitInstruction == null){
				performSubmitAgain = false; 
				fireCutOffPopUp = true;
				isAutoSubmit = false;
				canProceed = false;
				onlyOffUsBreach = false;
				offUsBreach = false;
				onUsBreach = false;
				setErrorMessages();
			}
			if (performSubmitAgain) { 
				performSubmitAgain = false; 
				isAutoSubmit = true;		
				// "R" restores the execution date from its copy before the value date is rendered
				// from it.
				if ("R".equals(userSelectedToSplitInstruction)){
					updatedInstructionCRUDTO.setExecutionDate(updatedInstructionCRUDTO.getExecutionDateCopy()); 
				} 
				// The execution date is epoch milliseconds, shown in the short server-time-zone
				// format. A null date throws here.
				String valueDateString = DateConverter2.renderDateAsString(new Date(updatedInstructionCRUDTO.getExecutionDate().longValue()), SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER);
				getDetailsPnl().getValueDateTxt().getTxtDate().setText(valueDateString);				  				
				// "S" queues AddToBatch even though the pending action was SubmitPayment.
				if (userSelectedToSplitInstruction != null && "S".equals(userSelectedToSplitInstruction) && "SubmitPayment".equals(crudActionKey)) {
					FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
				} 
				if (userSelectedToSplitInstruction != null && !"S".equals(userSelectedToSplitInstruction) && "SubmitPayment".equals(crudActionKey)) {
					FlowFactory.getInstance().getFlowController().fireAction("SubmitPayment");	 
				} 
				// AddToBatch is re-fired whatever split option was chosen.
				if ("AddToBatch".equals(crudActionKey)) {   
					FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
				}
			}
		}
		// Instruction level request for quote
		if("RFQSAConfirmMsgId".equals(originalActionKey) && getPerTransaction() == null){
			// This is reached only when no per-transaction mode is set, and it needs both a valid
			// quote and a response.
			if(fxProcessorTO.isValidRFQTransaction() && fxProcessorTO.getFxResponseTO() != null){
				responseTOForRateId = (FXResponseTO) DozerMapper.map(fxProcessorTO.getFxResponseTO(), FXResponseTO.class);
				if(responseTOForRateId != null && responseTOForRateId.getFxDealId() != null ){
					updatedInstructionCRUDTO.setRFQSAcallRequired(true);
					updatedInstructionCRUDTO.setPBDSAcallRequired(true);
					fxResponseHolder.put("InstructionLevelRFQ", fxProcessorTO); 
					// The glasspane is lifted so the modal dialog can take input.
					// showConfirmDialog blocks until it is closed, and the glasspane is restored
					// afterwards.
					FlowFactory.getInstance().getFlowController().deactivateGlasspane();
					JOptionPane.showConfirmDialog(null, new RequestForQuotePopup(fxProcessorTO.getFxResponseTO()), "FX deal successful", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE);	  
					instructionCRUDTO.setSkipAllMetroValidations(true);
					isRateRequestTypeReset = false;
					performSubmitAgain = false;
					canProceed = true;
					FlowFactory.getInstance().getFlowController().activateGlasspane();
					if ("AddToBatch".equals(crudActionKey)) { 
						FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
					}	
				} 	
			}else{
				// On a failed quote, selection index 0 resets the rate request choice at whichever
				// level applies.
				if(getEntireInstruction() != null && "EntireInstruction".equalsIgnoreCase(getEntireInstruction())){
					getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().setSelectedIndex(0);
				}else{
					updatedInstructionCRUDTO.setRateRequestType(null);
					getCurrencyDetailsPnl().getFxType().setSelectedIndex(0);
				}
				performSubmitAgain = false;

			}
		}
		// The repaint is queued on the event thread after all the updates above, on every return.
		SwingUtilities.invokeLater(new Runnable(){   
			@Override
			public void run() {  
				getPayToPnl().getTblPayments().getSBTable3().repaint();
			}
		});
	}
}
