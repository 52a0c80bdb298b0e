package za.co.sb.payments.client.instructions.view.tpp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.mapstruct.factory.Mappers;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.client.view.DocumentSightPopUp;
import za.co.sb.payments.cva.utils.GenerateTokenUtil;
import za.co.sb.payments.instructionservice.to.BankingServiceAttributeListTO;
import za.co.sb.payments.instructionservice.to.BankingServiceAttributeTO;
import za.co.sb.payments.instructionservice.to.BillerListTO;
import za.co.sb.payments.instructionservice.to.BillsTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTOList;
import za.co.sb.payments.instructionservice.to.InstructionGroupCRUDTO;
import za.co.sb.payments.instructionservice.to.InstrumentMessageTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.LimitBreachTO;
import za.co.sb.payments.instructionservice.to.PaymentCreateInitializationTO;
import za.co.sb.payments.instructionservice.to.PaymentTypeTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.interfacemapper.CustomerPaymentTypeServiceMapper;

/**
 * Screen that creates payments: reset, initialisation, data fetching, screen setup
 * and CRUD transfer-object handling.
 */
public class CreatePaymentView extends AbstractPaymentView implements ScreenComponent {

    private String token;
    private Set tokenSet = new HashSet<>();
    private BankingServiceAttributeListTO bankingServiceAttributeListTO;
    private LimitBreachTO limitBreachTO;

    private String paymentTypeName = null;

    InstructionCRUDTO createdInstructionCRUDTO = null;

    private boolean performSubmitAgain = false;
    private boolean disclaimerValidatorEnable = false;
    private List<SBMessage> listErrorMessages = null;
    private Map mapTransErrors = null;
    private final String className = CreatePaymentView.class.getName();
    private final Logger LOG = LoggerFactory.getLoggerComponent().getLogger(className);
    private InstructionGroupCRUDTO instructionGroupCRUDTO;

    //for Tax Document Sighting
    protected DocumentSightPopUp documentSightPopUp = new DocumentSightPopUp();
    //AFC Table related instructionCRUDTOList
    private InstructionCRUDTOList instructionCRUDTOList;

    private boolean cutOffTimeExceeded = false;
    private boolean shouldDisplayMT101SuccessMsg = false;
    private int issueCountforMT101Warining = 0;
    private static final String ACCEPT_QUOTE = "accept";
    private String dealConfirmationStatus = null;
    private String crudActionKey = "";
    private boolean repopulateCRUDTOFlag = true;
    private boolean msgClearFlag = false;
    private boolean isAddToBatch = false;
    private boolean showUrgentTransactionTypeWarning = true;
    private boolean isUrgentTransactionTypeWarningDispayed = false;
    private static final String AUTO_RATE = "ATR";
    private static final String REQUEST_FOR_QUOTE = "RFQ";
    public boolean payAlertsEnabled;
    public boolean pensionFundEnabled;
    public int rtgsCount;
    private boolean payCodeErrorExist;
    public boolean payAlertsEnabledAdhocBeneficiary;
    int countShowFXWrnAngola = 0;
    private BillsTO billsTO;
    private boolean fromBills;
    private boolean billerFXValidationIndicator = false;
    private static final String SERVICE_LEVEL_SYNC_CREDIT = "Synchronised";
    private static final String SERVICE_LEVEL_SYNC_CREDIT_AND_DEBIT = "Value dated";
    private static final String SBZAZAJJ_CROSSBORDER_PAYMENT = "SBZAZAJJCrossBorderPayment";
    private static final String SBZAZAJJ_DOMESTIC_PAYMENT_FXBASE = "SBZAZAJJDomesticPaymentFXBase";
    private static final String SBZAZAJJ_DOMESTIC_PAYMENT_FXNONBASE = "SBZAZAJJDomesticPaymentFXNonBase";
    private static final String SBZAZAJJ_DOMESTIC_PAYMENT_NONBASE = "SBZAZAJJDomesticPaymentNonBase";
    private boolean hideSelectBillIndicator;
    private boolean isAFCRequired = true;
    private String billerTenderType = null;
    boolean dispensation = false;
    Data dataBillKey = null;
    private static final String COMMA = ",";
    private BillerListTO billerListTO = null;
    private String accountNumber;
    private boolean hideBenCheck;
    private InstrumentTO instrumentTO = null;
    private InstrumentMessageTO messageTO = null;
    private boolean commissionTaxWarning;
    boolean docEnabled;
    private boolean billerValidationIndicator = false;
    private String instructionReleaseOption;
    private String accountNumOrIban;
    private TransactionCRUDTO transCRUDTOforPBD;
    public static final int count = 0;
    //Angola related attributes
    private static final String STANBIC_ANGOLA = "SBICAOLU";
    private static final CustomerPaymentTypeServiceMapper PAYMENTTYPE_SERVICE_MAPPER = (CustomerPaymentTypeServiceMapper) Mappers.getMapper(CustomerPaymentTypeServiceMapper.class);

    private static final String YES = "Y";
    private static final String DOC_UPLOAD = "Upload";
    private static final String SUPPORTING_DOCUMENT = "SupportingDocument";



    /**
     * This clears the panels and disables the second tab, Submit, Add to Batch and the report
     * button until later input enables them again.
     */
    @Override
    public void reset() {
    	//Clear Instruction related components
        getDetailsPnl().reset();
        //Clear any invalid payees/FAPs from payee panel
        getPayFromPnl().reset();
        getPayToPnl().reset();
        getCurrencyDetailsPnl().reset();
        getTabbedPane().setEnabledAt(1, false);
        getSubmitBtn().setEnabled(false);
        getAddToBatchBtn().setEnabled(false);
        getTransactionReportBtn().setEnabled(false);
        uploadCount = 0;
        populateFundingOptionsByDefault();
        setShortName(null);
        // The added-PRN set is emptied and then reloaded with the PRNs still held in the batch, so
        // batched bills stay marked as used.
        getBillPRNValuesAdded().clear();
        getSarsBillActionDates().clear();
        setBillPRNValuesAdded(getBillPRNsInBatchForReset());
        // The urgent transaction type warning is re-armed so that it can show again for the next
        // payment.
        showUrgentTransactionTypeWarning = true;
        isUrgentTransactionTypeWarningDispayed = false;
    }

    public TransactionCRUDTO getTransCRUDTOforPBD() {
        return transCRUDTOforPBD;
    }

    public void setTransCRUDTOforPBD(TransactionCRUDTO transCRUDTOforPBD) {
        this.transCRUDTOforPBD = transCRUDTOforPBD;
    }

    public boolean isHideSelectBillIndicator() {
        return hideSelectBillIndicator;
    }

    public void setHideSelectBillIndicator(boolean hideSelectBillIndicator) {
        this.hideSelectBillIndicator = hideSelectBillIndicator;
    }

    @Override
    public void initializeScreen() {}

    /**
     * A fresh request token is issued on each layout so that a repeated submission can be
     * recognised.
     */
    public void initializeAndLayoutComponents() {
        //Generate and set the token to prevent re submission
        token = GenerateTokenUtil.getNewRequestToken();

        try {
        	initialize();
        	if(hideSelectBillIndicator){
        		getPayToPnl().getSelectBillBtn().setEnabled(false);
            	setAbstractHideBillIndicator(true);
        	}
           
            getDetailsPnl().initializeComponentsForCreate();
            // The instrument resolver is set up only once and is reused on later layouts.
            if(null == instrumentResolver){
            setupInstrumentResolverQuery(paymentTypeEntityKey);
            }
        } catch (Exception e) {
            LOG.logp(Level.SEVERE, className, "CreatePaymentView - Constructor ", CommonLogUtil.stack2string(e));
            throw new TanzaniteRuntimeException("ERRloadingFailure");
        }
        
    }

	@Override
	public Object fetchInitializationData() {
		PaymentTypeTO paymentTypesTO = new PaymentTypeTO();
		paymentTypesTO.setPaymentTypeName(getPaymentProfileName());
		paymentTypesTO.setPaymentTypeKey(getPaymentProfileEntityKey());
        PaymentCreateInitializationTO  paymentCreateInitializationTO = (PaymentCreateInitializationTO )FlowFactory.getInstance().getFlowController().getTO(
                "FetchDataForCreatePaymentInitialization", paymentTypesTO);
        paymentTypeDetailTO = PAYMENTTYPE_SERVICE_MAPPER.map(paymentCreateInitializationTO.getPaymentTypeDetailTO());
        // The payment-type flags and agreement key are updated only when detail data came back.
        // Otherwise earlier values remain.
        if (null != paymentTypeDetailTO) {
			payAlertsEnabledCPT = paymentTypeDetailTO.isPayAlertsEnabled();
			hideBeneficiaryEnabledCPT = paymentTypeDetailTO.isHideBeneficiaryEnabled();
			super.setHideBeneficiaryEnabledCPT(hideBeneficiaryEnabledCPT);
			super.setPayAlertsEnabledCPT(payAlertsEnabledCPT);
			super.setAgreementKey(paymentTypeDetailTO.getAgreementKey());
		}
		bankingServiceAttributeListTO = (BankingServiceAttributeListTO) DozerMapper.map(paymentCreateInitializationTO.getBankingServiceAttributeListTO(),BankingServiceAttributeListTO.class);
		instrTransCustPayCodeValuesListTO = paymentCreateInitializationTO.getInstrTransCustPayCodeValuesListTO();
        instrCustPayCodeValuesListTO = paymentCreateInitializationTO.getInstrCustPayCodeValuesListTO();
        docSightingValidatorTO = paymentCreateInitializationTO.getDocSightingValidatorTO();
        banktoBankInformationListTO = paymentCreateInitializationTO.getBanktoBankInformationListTO();
       
        billerRegionObligationTO = paymentCreateInitializationTO.getBillerRegionObligationTO();
        if(null == instrumentResolver){
       	 performInstrumentResolverQuery();
        }	
		setDealConfirmationStatus(null);
		return null;
	}

   


	/**
	 * The argument is not used. The screen is built from the fields filled by
	 * fetchInitializationData.
	 */
	public void setInitializationDataOnScreen(Object dataFromFetch) {
		//List to store Beneficiary List permissions
		List<String> faps = new ArrayList<String>();
		faps.add("SelfAdminPaymentTypeView");
		if (!checkHasPermission(faps)) {
			getPayToPnl().enableSelectBeneficiary(false);
			getPayToPnl().enableAdHocBeneficiary(false);
			getPayToPnl().enableUploadTnx(false);
		}

		// The glass pane is off while the panels are populated and listeners are added, and it is
		// turned back on at the end.
		FlowFactory.getInstance().getFlowController().deactivateGlasspane();
      	userSelectedToSplitInstruction = null;
        getDetailsPnl().setPaymentTypeName(paymentTypeName);
        getDetailsPnl().populateServiceLevels(new TreeSet<Object>(), null);
        populateFundingOptionsByDefault();
        getDetailsPnl().populateChargesPaidBy();

        //Populate Payee panel
        populateDebitAccountTable();

        //Following should be called after every client interface call, to populate any client interface objects.
        getPaymentTypeDetails();

        //Following enables or disables components that need to be enabled or disabled.
        setupNavigationActionControllerOnTable();

        setupListeners();
        addAllListeners();
        addCutOffTimeWrnMsg();
        getDetailsPnl().getValueDateTxt().requestFocusInWindow();

        List<String> serviceAttributeValues = new ArrayList<String>();
        String attributeDefinitionName = null;
        if (bankingServiceAttributeListTO != null) {
			for (BankingServiceAttributeTO bankingServiceAttributeTO : bankingServiceAttributeListTO.getBankingServiceAttributeTO()) {
				// An attribute counts as enabled only when its value is "T", in any case. Enabled
				// attributes can only turn these flags on, never off.
				if ("T".equalsIgnoreCase(bankingServiceAttributeTO.getValue())) {
					attributeDefinitionName = bankingServiceAttributeTO.getAttributeDefinitionName();
					serviceAttributeValues.add(attributeDefinitionName);
					//call to show PayAlerts information
					if (attributeDefinitionName.equalsIgnoreCase("PayAlerts")) {
						payAlertsEnabled = true;	
					}
					//call to show 2% pension fund debit information
					if (attributeDefinitionName.equalsIgnoreCase("PensionFundPayment")) {

						pensionFundEnabled = true;
					}

				}
			}

        }

        // The pay-to panel has the final say on pay alerts. Ad hoc beneficiary alerts need both
        // this result and the payment-type flag.
        payAlertsEnabled = getPayToPnl().showPayAlertsAndSetFAP(payAlertsEnabled);
        setPayAlertsEnabledAdhocBeneficiary(payAlertsEnabled && payAlertsEnabledCPT);
        setPayAlertsEnabledFAPAndServiceAgreement(payAlertsEnabled);
       
        //Settings for SIB Bill Payments with appropriate Page names
        if(fromBills) {
        	// This has to be set before addIfBillsForPayments, which reads it.
        	isBillsSelected = true;
        }

        addIfBillsForPayments();
        FlowFactory.getInstance().getFlowController().activateGlasspane();
        // This runs last, after the debit account table is populated.
        setDefaultAccountNumber();
        
	}

   @Override
   public void setDefaultAccountNumber() {
	   // An account is preselected only when exactly one row is offered.
	   if(getPayFromPnl().getAccountNumberComboTable().getScrollableTable().getSBTable3().getRowCount() == 1){
	   getPayFromPnl().getAccountNumberComboTable().setSelectedRow(0);
	   }
   }

   
	/**
	 * When a group transfer object has been set, it takes precedence and is returned with the
	 * current AFC-required flag. Otherwise the single instruction is returned with its amount
	 * recalculated.
	 */
	@Override
    public AbstractCRUDTO getCRUDTO() {
        if (instructionGroupCRUDTO != null) {
            instructionGroupCRUDTO.setAfcRequired(isAFCRequired);
            return instructionGroupCRUDTO;
        }

        //Reset the unique id before the instruction is sent
        instructionCRUDTO.setUniqueId(new Long(0));
        // The credit amounts are summed and multiplied by the first debit's exchange rate. For
        // example, credits of 100 and 50 at a rate of 18.5 give 2775.0, which is stored as the
        // string "2775.0". With no credits the total is 0. Every credit must have a non-null
        // amount.
        Double totalCreditAmnt = 0d;
        for (TransactionCRUDTO crditTxn : instructionCRUDTO.getCreditTransactions()) {
            Double amnt = crditTxn.getAmount().doubleValue();
            totalCreditAmnt = totalCreditAmnt + amnt;
        }
        // At least one debit transaction must exist, or get(0) fails. Only the first debit's rate
        // is used.
        TransactionCRUDTO debitTxn = (TransactionCRUDTO) instructionCRUDTO.getDebitTransactions().get(0);
        // With no debit or no exchange rate, the instruction amount is left as it was.
        if (debitTxn != null && debitTxn.getExchangeRate() != null) {
            Double exchangeRate = Double.valueOf(debitTxn.getExchangeRate());
            Double totalDebitAmnt = totalCreditAmnt * exchangeRate;
            instructionCRUDTO.setAmount(totalDebitAmnt.toString());
        }

        return instructionCRUDTO;
    }

    /**
     * A null transfer object changes nothing. A group result and a single-instruction result
     * update different fields.
     */
    public void setCRUDTO(TransferObject transferObject) {
    	if(transferObject!=null){
            if (transferObject instanceof InstructionGroupCRUDTO) {
                instructionGroupCRUDTO = (InstructionGroupCRUDTO) transferObject;
                // The group's instruction list must be non-empty. Its first entry becomes the
                // created instruction used by later screens.
                this.createdInstructionCRUDTO = (InstructionCRUDTO) instructionGroupCRUDTO.getInstructionCRUDTOList().getInstructionListCRUDTO().get(0);
            	getCurrentInstrument();
                // Issue keys are checked in this order: the MT101 message first, then the no-audit
                // message when the payment type can neither authorise nor needs interim audit,
                // then the default. Each branch uses its duplicate variant when the group is
                // flagged as a duplicate.
                if (shouldDisplayMT101SuccessMsg) {
                    instructionGroupCRUDTO.setIssueKey(instructionGroupCRUDTO.isDuplicatePaymentInstruction() ? "PAY_MSGoffshoreSuccessfullyCreatedDuplicate"
                            : "PAY_MSGoffshoreSuccessfullyCreated");
                } else if (!getPaymentTypeDetailTO().isCanAuthorise() && !getPaymentTypeDetailTO().isRequiresInterimAudit()) {
                    instructionGroupCRUDTO.setIssueKey(instructionGroupCRUDTO.isDuplicatePaymentInstruction() ? "PAY_MSGDuplicatepaymentInstructionNoAudit"
                            : "PAY_MSGsucessfulTPPPaymentBatchNoAudit");
                } else {
                    instructionGroupCRUDTO.setIssueKey(instructionGroupCRUDTO.isDuplicatePaymentInstruction() ? "PAY_MSGDuplicatepaymentInstruction" : "PAY_MSGsucessfulTPPPaymentBatch");
                }
            }
            // A single instruction becomes both the created instruction and the one getCRUDTO
            // sends next. The group field is not cleared here, so an earlier group would still
            // take precedence in getCRUDTO.
            if (transferObject instanceof InstructionCRUDTO) {
                this.createdInstructionCRUDTO = (InstructionCRUDTO) transferObject;
                this.instructionCRUDTO = this.createdInstructionCRUDTO;
            }
            //Method Calls to process BillReference values in Transactions
            if((getBillPRNValuesRemoved()!=null) && (getBillPRNValuesBatchRemoved()!=null)){
             // Bill PRN batch values are copied only when both removed-PRN collections exist.
             this.setBillPRNValuesBatchRemovedOriginal(getBillPRNValuesBatchRemoved());
     		 this.setBillPRNValuesBatchRemovedAddToBatch(getBillPRNValuesRemoved());
            }
        }
    }


}
