package za.co.sb.payments.client.instructions.view.tpp;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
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
import za.co.sb.payments.client.instructions.view.CutoffTimeValidationIdetifier;
import za.co.sb.payments.cva.utils.DocumentSightingEnablerUtils;
import za.co.sb.payments.cva.utils.GenerateTokenUtil;
import za.co.sb.payments.fxservice.to.FXResponseTO;
import za.co.sb.payments.instructionservice.to.BOPSynthesisDetailsTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionGroupCRUDTO;
import za.co.sb.payments.instructionservice.to.MonetaryAmountTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;

/**
 * Payment creation screen. It reacts to popups returning into the flow by key, and it re-fires
 * AddToBatch or SubmitPayment once an FX deal, billing account or cut-off choice has been settled.
 */
public class CreatePaymentView extends AbstractPaymentView implements
	ScreenComponent {

    /** request token */
    private String token;
    
    /**
     * Stays null until set elsewhere. The SelectedBillingAccount and CutOffProcessingOptions paths
     * dereference it without a null check.
     */
    InstructionCRUDTO createdInstructionCRUDTO = null;
    private boolean performSubmitAgain = false;


    /** class name */
    private final String className = CreatePaymentView.class.getName();
    /** Log */
    private final Logger LOG = LoggerFactory.getLoggerComponent().getLogger(
	    className);
    
    private InstructionGroupCRUDTO instructionGroupCRUDTO;
    
    /**
     * Holds the action to re-fire, either AddToBatch or SubmitPayment. Each re-fire branch sends
     * anything that is not AddToBatch to SubmitPayment.
     */
    private String crudActionKey = "";
    private boolean repopulateCRUDTOFlag = true;
    public boolean pensionFundEnabled;

	/**
	 * The key checks are independent ifs, so only the block whose key matches runs. The
	 * CreatePayment block at the end runs on every call.
	 */
	public void notifyReturn(String arg0) {
		if ("AdditionalPaymentInfo".equals(arg0)) {
		    final SBAbstractTable3 table = getPayToPnl().getTblPayments()
			    .getSBAbstractTable3();
		    final int selectedRow = table.getSelectedRow();
		    final Data data = table.getDataForRow(selectedRow);
		    data.addValue("RegionName", getRegionName());
		    data.addValue("TaxCategory", getTaxCategory());
		    data.addValue("TaxObligation", getTaxObligation());
		    if (getSelectedBillerRegion() != null) {
			data.addValue("SelectedRegionName",
				getSelectedBillerRegion());
			data.addValue("BillerRegionSubmit", "");
		    }
		    if (getSelectedBillerObligationKey() != null) {
			data.addValue("SelectedObligationKey",
				getSelectedBillerObligationKey().toString());
			data.addValue("BillerObligationSubmit", "");
		    }
		    if (getSelectedBillerObligationCategoryKey() != null) {
			data.addValue("SelectedCategoryKey",
				getSelectedBillerObligationCategoryKey()
				.toString());
			data.addValue("BillerObgCategorySubmit", "");
		    }
	    
		}
		if ("RequestForQuoteConfirmMsgId".equals(arg0)) {
			// The deal status is copied onto the single instruction and also onto the first
			// instruction of the group, when a group exists. Whichever one is submitted then
			// carries it.
			instructionCRUDTO.setDealConfirm(getDealConfirmationStatus());
			if (instructionGroupCRUDTO != null) {
				((InstructionCRUDTO) instructionGroupCRUDTO.getInstructionCRUDTOList()
						.getInstructionListCRUDTO().get(0))
						.setDealConfirm(getDealConfirmationStatus());
			}
			// The flag is cleared before re-firing, so the re-fired action reads false.
			repopulateCRUDTOFlag = false;
			FlowFactory.getInstance().getFlowController().fireAction(crudActionKey);
	    }
	    if ("SelectBeneficiary".equals(arg0)) {
		
		// In this mode, rows already captured are dropped when a beneficiary is selected.
		if(checkIfStopOffUsFXbase() && getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getRowCount() > 0){
		    getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().removeAllRows();
		}
		validateTransferBeneficaryCurrency();
		
		// This reads the selectedRow field kept by the CreatePayment block below, not the local
		// variable of the AdditionalPaymentInfo block.
		if (checkisFxPayment() && bopSynthesisResponseDetails.isFxRequired() && getPayToPnl().getTblPayments().getSBAbstractTable3()
			.getTableModel().getAbsoluteValueAt(selectedRow, "TransferAmount") != null){
		    
		    if ("PerTransaction".equalsIgnoreCase(getPerTransaction())){
			enableRateRequestTypeColumn();
		    }
		    else{
		  getTabbedPane().setEnabledAt(1, true);
		    }
		}
		
		if (!isLegalAcctAvailable()){
		    setMessage(new SBMessage(0, "ERRLegalAcctNotAvailable"));
		}
		
		if(bopSynthesisResponseDetails.isIllegalOrUnKnownAccount()){
		    final SBMessage message = new SBMessage(2, "PAY_WRNillegalorUnknownAccount");
		    // The glasspane is lifted while the modal dialog is open so the dialog can take input,
		    // then restored afterwards.
		    FlowFactory.getInstance().getFlowController().deactivateGlasspane();
		    final String[] options = {"INIproceed"};
		    int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, options);
	        FlowFactory.getInstance().getFlowController().activateGlasspane();
	        // The single "INIproceed" option is index 0, which equals OK_OPTION. Closing the
	        // dialog leaves the illegal beneficiary in place.
	        if (returnValue == JOptionPane.OK_OPTION) {
	            	    removeIllegalBeneficiary();
	            	    bopSynthesisResponseDetails.setIllegalOrUnKnownAccount(false);
			}
		}
		if ("PerTransaction".equalsIgnoreCase(getPerTransaction())) {
            enableRateRequestTypeColumn();
        }
		// Spot value date validation
		try{
			// A failure reading the value date is only logged. The spot warning check below still
			// runs on the current flags.
			final Date valueDate = getDetailsPnl().getValueDateTxt().getTxtDate().getDate();
			enableValueDateValidation(valueDate);
		}catch(Exception e){
			LOG.logp(Level.SEVERE, className, "Notify Return", CommonLogUtil.stack2string(e));
		}
		if(isSpotValueDateValidationDone && isSpotWrnMsgNeeded){
		
			this.setMessage(CutoffTimeValidationIdetifier.addSpotWrnMsg(getDetailsPnl().getValueDateTxt().getTxtDate().getText()));
		}
		
	    }
	    // An accepted deal skips the metro validations on the object that will be submitted: the
	    // instruction for AddToBatch, the group otherwise.
	    if ("RequestForQuoteMsgId".equals(arg0) && getDealConfirmationStatus() != null && "accept".equalsIgnoreCase(getDealConfirmationStatus())) {
				repopulateCRUDTOFlag = false;
				if ("AddToBatch".equals(crudActionKey)) {
					instructionCRUDTO.setSkipAllMetroValidations(true);
					FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
				} else {
					instructionGroupCRUDTO.setSkipAllMetroValidations(true);
					FlowFactory.getInstance().getFlowController().fireAction("SubmitPayment");
				}
	    }
	    else if ("RequestForQuoteMsgId".equals(arg0) && ((TransactionCRUDTO) instructionCRUDTO.getDebitTransactions().get(0)).getRateSource().equals("ATR")) {
			repopulateCRUDTOFlag = false;
			if ("AddToBatch".equals(crudActionKey)) {
				instructionCRUDTO.setSkipAllMetroValidations(true);
				FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
			} else {
				instructionGroupCRUDTO.setSkipAllMetroValidations(true);
				FlowFactory.getInstance().getFlowController().fireAction("SubmitPayment");
			}
		
	    }

	    if ("TransactionPayCodeDetails".equals(arg0)) {

		    getUpdatedInstrTransPayCodeValues();
		}
	    if ("PayCodeDetails".equals(arg0)) {

	    	getUpdatedInstructionPayCodeValues();
		}
	    
	    if ("QuoteExpiryRFQ".equals(arg0)) {
	    	FlowFactory.getInstance().getFlowController().fireAction("Exit");
	    	// On quote expiry the screen exits and neither auto-submit nor resubmission stays
	    	// armed.
	    	isAutoSubmit = false;
	    	performSubmitAgain = false;
	    }
	    
	if ("BopSynthesisPopUp".equals(arg0)) {
	    final BOPSynthesisDetailsTO bopSynthesisDetails = updatedBopSynthesisDetailsTO
			.get(getSelectedAccountNo()); 
	    
	    
	    if (bopSynthesisDetails != null
			&& bopSynthesisDetails.getTransaction() != null
			&& bopSynthesisDetails.getTransaction()
				.getMonetaryAmount() != null) {
		if (!bopSynthesisDetails.getTransaction()
			.getMonetaryAmount().isEmpty()) {
		    final List<MonetaryAmountTO> updatedMonetaryAmountTOs = bopSynthesisDetails
			    .getTransaction().getMonetaryAmount();
		    // Every amount is visited in turn. A 407 entry enables the column when pension funds
		    // are enabled, a non-null other code disables it unless it is already flagged as
		    // enabled, and a null code always disables it.
		    for (MonetaryAmountTO monetaryValue : updatedMonetaryAmountTOs) {
			if (monetaryValue.getCategoryCode() != null) {
			    if ("407".equals(monetaryValue
				    .getCategoryCode()) && pensionFundEnabled) {
				enablePensionFundColumn();

			    } else {
				if (!isAlreadyPensionFundEnbaledFlag) {
				    disablePensionFundColumn();
				}
			    }
			} else {
			    disablePensionFundColumn();
			}
		    }
		}
	    }
	    
	    // This is called even when no BOP details exist for the selected account.
	    displayDocSightingHyperlink(bopSynthesisDetails);
	    
	    if (bopSynthesisDetails != null){
			List<MonetaryAmountTO> updatedMonetaryAmountTOs = bopSynthesisDetails.getTransaction().getMonetaryAmount();
			if (updatedMonetaryAmountTOs.isEmpty()){
				disablePensionFundColumn();
			}
	    }
	    //For enabling Tab FX logic for entire Instruction
	    if(bopSynthesisDetails != null && bopSynthesisDetails.getCustomData().isValid()
	    		&& getPayToPnl()!=null){
	 	    
	    	// The row check reads the total table's model, not the payments table.
	    	final SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBTotalTable3().getTableModel();
	 	    final int rowSize = tableModel.getRowCount();
	 	    if ("EntireInstruction".equalsIgnoreCase(getEntireInstruction())){
	 			   
	 			 for (int row = 0; row<rowSize ; row++){
	 			     if (tableModel.getValueAt(row, "TransferAmount")!=null){
	 				 setCanProceedInstructionLevel(true);        		    		    
	 			     }
	 			     else {
	 				 setCanProceedInstructionLevel(false);
	 			     }
	 			 }
	 	
	 	    	if (isCanProceedInstructionLevel())
	 	    		{
	 	    		getTabbedPane().setEnabledAt(1, true);
	 	    		}  
	    }				    
	 	}
	    
	    
	}
	// View document sighting hyperlink
	if (("DocPopUp").equals(arg0)){
		DocumentSightingEnablerUtils.docSightingColumnHyperLinkIdentifier(getUpdatedDocSightUploadDetails(), getPayToPnl()
				.getTblPayments().getSBAbstractTable3(), getPayToPnl().getSelectedRow(), getSelectedAccountNo());
	}
	
	if ("CaptureOptions".equals(arg0)) {
	   
	    validateTransferBeneficaryCurrency();
	    enableRateRequestTypeColumn();
	    getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn(
			"CurrencyDetails");
	    // Per-transaction FX means the instruction carries no FX. With neither mode chosen, the
	    // transfer currency selection is cleared.
	    if (getPerTransaction() != null
			&& "PerTransaction".equalsIgnoreCase(getPerTransaction())
			&& createdInstructionCRUDTO!=null) {
		createdInstructionCRUDTO.setFxOnInstruction("No");
	    }	    
	    else if (getPerTransaction() == null && getEntireInstruction() == null) {
		getPayFromPnl().getTransferCurrencyCmbox().setSelectedItem("");
	    }

	}
	if ("SelectedBillingAccount".equals(arg0)) {
	    if (this.nominatedAccountKey != null) {
	    	// Throws NumberFormatException if the key is not numeric.
	    	Long nominatedAccountKeyValue = Long.parseLong(nominatedAccountKey);
			createdInstructionCRUDTO.setNominatedAccountKey(nominatedAccountKeyValue);
			isOverdrawnBillingaccount = true;
			
			// Populate the selected billing account details in the CRUDTO
				if (this.createdInstructionCRUDTO.getAccountTO() != null){
				// The billing account comes from the first entry of the selected account data,
				// which must be non-empty.
				this.createdInstructionCRUDTO.getAccountTO().setDomesticAccountNumber(((Data) getSelectedAccountData().get(0)).getValue("DomesticAccountNumber"));
				this.createdInstructionCRUDTO.getAccountTO().setCurrency(((Data) getSelectedAccountData().get(0)).getValue("CurrencyCode"));
				this.createdInstructionCRUDTO.getAccountTO().setSwiftBicCode(((Data) getSelectedAccountData().get(0)).getValue("BicCode"));
				this.createdInstructionCRUDTO.getAccountTO().setDomesticBranchIdentifier(((Data) getSelectedAccountData().get(0)).getValue("SortCode"));
				createdInstructionCRUDTO.setNominatedBillingRequired(false);
			}
			instructionCRUDTO.setSkipAllMetroValidations(true);
			// A fresh request token is generated before re-firing the submit.
			token = GenerateTokenUtil.getNewRequestToken();	
			
			performSubmitAgain = false;
			if ("AddToBatch".equals(crudActionKey)) {
				FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
			} else {
				FlowFactory.getInstance().getFlowController().fireAction("SubmitPayment");
			}
	    } else {
	    	isOverdrawnBillingaccount = false;
	    	createdInstructionCRUDTO.setNominatedBillingRequired(false);
	       performSubmitAgain = false;
		
	    }

	}
	if ("BeneficiaryReference".equals(arg0)) {

        // Only a non-empty reference is stored against the selected row. An empty one is still
        // applied to the screen.
        if (beneficiaryRef != null && this.getBeneficiaryRefMap() != null && !beneficiaryRef.isEmpty()) {
             this.getBeneficiaryRefMap().put(this.selectedRow, beneficiaryRef);
        }

        if (beneficiaryRef != null) {
            setBeneficiaryRef(beneficiaryRef);
            enableBeneficiaryReference(beneficiaryRef);
        }
        isBeneficiaryReference = true;

    }

	if ("ExchangeRateInformation".equals(arg0)) {
	    // The rate response is held per row account id. An invalid rate request type resets the
	    // per-transaction choice instead.
	    if (fxProcessorTO.isValidRateRequestTypeIdentifier()){
		enableCurrencyDetailsColumn("ExchangeRateInformation", -1);
		fxResponseHolder.put(fxProcessorTO.getRowAccountId(), getFxProcessorTO());
		calculateFXConvertedDebitAmount();
	    }
	    else{
	    	resetRateRequestTypePerTransaction();
	    }
	}
	if ("PreBookedDeal".equals(arg0)) {

	    if(fxProcessorTO.isValidRateRequestTypeIdentifier()){
	    	enableCurrencyDetailsColumn("ExchangeRateInformation", -1);
			fxResponseHolder.put(fxProcessorTO.getRowAccountId(), getFxProcessorTO());
			calculateFXConvertedDebitAmount();
	    }
	    else{
	      	resetRateRequestTypePerTransaction();
	    }
	}
	if ("RequestForQuote".equals(arg0)) {

	    if(exchangeRateInformation != null) {
			enableCurrencyDetailsColumn("RequestForQuote", -1);
	    }
	}
	if ("RFQSAConfirmMsgId".equalsIgnoreCase(arg0)
			&& "PerTransaction".equalsIgnoreCase(getPerTransaction())) {
			if (fxProcessorTO.isValidRFQTransaction()) {
				// Per-transaction deals are keyed by the row's unique id. Instruction-level deals
				// use "InstructionLevelRFQ".
				fxResponseHolder.put(getPayToPnl().getSelectedRowUniqueID(),
						fxProcessorTO);
				FlowFactory.getInstance().getFlowController()
						.deactivateGlasspane();
				JOptionPane
						.showConfirmDialog(
								null,
								new za.co.sb.payments.client.instructions.view.RequestForQuotePopup(fxProcessorTO
										.getFxResponseTO()),
								"FX deal successful", JOptionPane.DEFAULT_OPTION,
								JOptionPane.PLAIN_MESSAGE);
				FlowFactory.getInstance().getFlowController()
						.activateGlasspane();
				enableCurrencyDetailsColumn("RequestForQuote", -1);
				calculateFXConvertedDebitAmount();
			} else {
				resetRateRequestTypePerTransaction();
			}
		}
	// On edit payment, reset pbdOnEdit when the selected row holds a pre-booked deal
		if (("CreatePayment").equals(this.action)) {
			final SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
			selectedRow = table.getSelectedRow();
			if (selectedRow != -1 && table.getTableModel().getAbsoluteValueAt(selectedRow,
					"RateRequestType") != null && "Pre booked deal".equalsIgnoreCase(table.getTableModel().getAbsoluteValueAt(selectedRow,
							"RateRequestType").toString())) {
				pbdOnEdit = false;
			}
		}
}

	/** {@inheritDoc} */
	@Override
	public void setupForNotifyReturn(String originalActionKey) {
	}


	@Override
	public Object fetchNotifyReturnData(String originalActionKey) {
		// No data is fetched. setNotifyReturnDataOnScreen does not read dataFromFetch.
		return null;
	}


	/** {@inheritDoc} */
	@Override
	@SuppressWarnings({ "unchecked" })
	public void setNotifyReturnDataOnScreen(final String originalActionKey,
		final Object dataFromFetch) {

	if ("CreateBeneficiary".equals(originalActionKey)) {
		addAdhocBeneficiaryToTable();
		// A newly added ad hoc beneficiary is removed again along with all other rows in this
		// mode.
		if(checkIfStopOffUsFXbase() && getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getRowCount() > 0){
		    getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().removeAllRows();
		}
	    }
	    if ("UploadTransactions".equals(originalActionKey)) {
	    	try{
	    		// An import that fails with NullValueException is logged, and the current
	    		// instrument is still read.
	    		addImportedTransactionsToTable();
	    	} catch (final NullValueException e) {
				LOG.logp(Level.SEVERE, className,
						"CreatePaymentView - setNotifyReturnDataOnScreen",
						CommonLogUtil.stack2string(e));
	    	}
		getCurrentInstrument();
	    }
	    if ("BopReason".equals(originalActionKey)
		    || "BopReasonForPaymentReason".equals(originalActionKey)) {
		addBOPReasonForTransaction();
	    }
	    if ("BopList".equals(originalActionKey)
		    || "BopListForPaymentReason".equals(originalActionKey)) {
		addBOPListForTransaction();
	    }
	    if ("BopListAndReason".equals(originalActionKey)
	    		|| "BopListAndReasonForPaymentReason".equals(originalActionKey)) {
			// Reasons are added before the list, the same order used by the two single-item keys.
			addBOPReasonForTransaction();
			addBOPListForTransaction();
		    }
	    
	    if ("OffshoreDetails".equals(originalActionKey)) {
	    	addInstructionCodeForTransaction();
	    	addInstructionTextForTransaction();
	    	// Store the regulatory reporting data
	    	addRegulatoryReportingForTransaction();
		}
	    
	    if ("ViewErrorReport".equals(originalActionKey)) {
	    	setSuccessfulTransactionsToTable();
	    	getTransactionReportBtn().setEnabled(false);
		}
	    
	    if ("EditPayAlertDetails".equals(originalActionKey) && getPayAlertDetailsList()!= null) {
	    	final Data tableData = getPayToPnl().getTblPayments().getSBAbstractTable3().getDataForRow(getIndex());
	    	final Data payAlertsData = TransferObjectUtil.returnAsData(getPayAlertDetailsList());
	    	try {
				tableData.addChild("AlertDetailsListTO", payAlertsData);
	    	} catch (final NullValueException e) {
				LOG.logp(Level.SEVERE, className, "CreatePaymentView - setNotifyReturnDataOnScreen",CommonLogUtil.stack2string(e));
	    	}
		}
	    
	    if ("CutOffProcessingOptions".equals(originalActionKey)){

		// With no split choice returned, all submit and breach flags are reset, so the block below
		// is skipped.
		if (userSelectedToSplitInstruction == null){
		   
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
			
			// "R" restores the execution date from its saved copy before it is shown.
			if ("R".equals(userSelectedToSplitInstruction)){
			    createdInstructionCRUDTO.setExecutionDate(createdInstructionCRUDTO
					.getExecutionDateCopy());
			}
			
			// The execution date is taken as epoch milliseconds and shown in short format in
			// server time.
			final String valueDateString  = DateConverter2.renderDateAsString(new Date(createdInstructionCRUDTO.getExecutionDate()), SBDateFormats.SHORT, SBDateFormats.NONE,SBTimeZones.SERVER);
			getDetailsPnl().getValueDateTxt().getTxtDate().setText(valueDateString);
			
			// "S" moves a SubmitPayment to AddToBatch, any other non-null choice resubmits, and
			// AddToBatch always stays AddToBatch.
			if ((userSelectedToSplitInstruction != null && "S".equals(userSelectedToSplitInstruction)) && ("SubmitPayment").equals(crudActionKey)){
		    		FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
		    	}
		    	if ((userSelectedToSplitInstruction != null && !"S".equals(userSelectedToSplitInstruction))  && ("SubmitPayment").equals(crudActionKey)){
		    		FlowFactory.getInstance().getFlowController().fireAction("SubmitPayment");
		    	}
			if (("AddToBatch").equals(crudActionKey))
			{
			    FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
			}
		     	
		}
	    }
	    
	    if("RFQSAConfirmMsgId".equals(originalActionKey)&& (getPerTransaction() == null)){
			if(fxProcessorTO.isValidRFQTransaction() && fxProcessorTO.getFxResponseTO() != null){
				// The response is mapped into a new FXResponseTO before its deal id is checked.
				responseTOForRateId = ((FXResponseTO) DozerMapper.map(fxProcessorTO.getFxResponseTO(), FXResponseTO.class));
				if (responseTOForRateId != null && responseTOForRateId.getFxDealId() != null) {

					// Both SA calls are flagged and the deal is stored at instruction level before
					// resubmitting.
					createdInstructionCRUDTO.setRFQSAcallRequired(true);
					createdInstructionCRUDTO.setPBDSAcallRequired(true);
					fxResponseHolder.put("InstructionLevelRFQ", fxProcessorTO);
					FlowFactory.getInstance().getFlowController().deactivateGlasspane();
					JOptionPane.showConfirmDialog(null, new za.co.sb.payments.client.instructions.view.RequestForQuotePopup(fxProcessorTO.getFxResponseTO()),
							"FX deal successful", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE);			
					instructionCRUDTO.setSkipAllMetroValidations(true);
					token = GenerateTokenUtil.getNewRequestToken();
					performSubmitAgain = false;
					canProceed = true;
					// The glasspane is restored only after the state is updated and just before
					// the action fires.
					FlowFactory.getInstance().getFlowController().activateGlasspane();
					if ("AddToBatch".equals(crudActionKey)) {
						FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
					} else {
						FlowFactory.getInstance().getFlowController().fireAction("SubmitPayment");
					}
					
				}
		    	    			}else{
		    	    				// A failed quote resets the rate request choice for the entire
		    	    				// instruction. Otherwise it clears the instruction's rate type
		    	    				// and the FX type selection.
		    	    				if(getEntireInstruction()!= null && "EntireInstruction".equalsIgnoreCase(getEntireInstruction())){ 
		    	    					getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().setSelectedIndex(0);
		    	    				}else{
		    	    				createdInstructionCRUDTO.setRateRequestType(null);		    	    					
		    	    					getCurrencyDetailsPnl().getFxType().setSelectedIndex(0);
		    	    				}
		    	    					
		    				performSubmitAgain =  false;
		    			}
		}
		// The repaint is queued on the event dispatch thread, so it runs after all the table
		// changes above.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				getPayToPnl().getTblPayments().getSBTable3().repaint();
			}
		});
	}
	
}
