package za.co.sb.payments.client.instructions.view.tpp;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.SerializationUtils;
import org.mapstruct.factory.Mappers;
import za.co.sb.cashmanutils.to.TypeCastTransferObject;
import za.co.sb.core.client.components.calendar.SBDateFormattedField;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.client.utils.currency.CurrencyDetails;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.DateUtilities;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.common.to.EntityKeyQueryTO;
import za.co.sb.core.common.to.IssueFinder;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.datamodel.NullValueException;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.beneficiary.to.CdiQueryTO;
import za.co.sb.payments.bills.to.BillQueryTO;
import za.co.sb.payments.client.bulkupload.issuemapper.IssueMapper;
import za.co.sb.payments.client.instructions.view.CutoffTimeValidationIdetifier;
import za.co.sb.payments.client.view.DocumentSightPopUp;
import za.co.sb.payments.common.client.utils.BillsUtil;
import za.co.sb.payments.common.to.CheckCDITO;
import za.co.sb.payments.common.to.instruction.TransactionExchangeRateCRUDTO;
import za.co.sb.payments.customerpaymenttypeservice.to.UnpaidOptionQueryTO;
import za.co.sb.payments.customerpaymenttypeservice.to.UnpaidOptionTO;
import za.co.sb.payments.cva.utils.BopValidationUtils;
import za.co.sb.payments.cva.utils.DocumentSightingEnablerUtils;
import za.co.sb.payments.cva.utils.GenerateTokenUtil;
import za.co.sb.payments.cva.utils.ServerConversionCodes;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.MultipleInstrumentFoundException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException;
import za.co.sb.payments.fxservice.to.FXResponseTO;
import za.co.sb.payments.instructionservice.to.AlertDetailsListTO;
import za.co.sb.payments.instructionservice.to.BOPSynthesisDetailsTO;
import za.co.sb.payments.instructionservice.to.BankingServiceAttributeListTO;
import za.co.sb.payments.instructionservice.to.BankingServiceAttributeTO;
import za.co.sb.payments.instructionservice.to.BillHistoryTO;
import za.co.sb.payments.instructionservice.to.BillerListTO;
import za.co.sb.payments.instructionservice.to.BillerObligationCategoryTO;
import za.co.sb.payments.instructionservice.to.BillerObligationTO;
import za.co.sb.payments.instructionservice.to.BillerRegionTO;
import za.co.sb.payments.instructionservice.to.BillerTO;
import za.co.sb.payments.instructionservice.to.BillsTO;
import za.co.sb.payments.instructionservice.to.InstrTransTypeCustPayCodevaluesTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTOList;
import za.co.sb.payments.instructionservice.to.InstructionCustomerPayCodeValueTO;
import za.co.sb.payments.instructionservice.to.InstructionGroupCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionTO;
import za.co.sb.payments.instructionservice.to.InstrumentCusPayCodeValuesTO;
import za.co.sb.payments.instructionservice.to.InstrumentMessageTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.instructionservice.to.LimitBreachTO;
import za.co.sb.payments.instructionservice.to.LimitUtilisationTO;
import za.co.sb.payments.instructionservice.to.MonetaryAmountTO;
import za.co.sb.payments.instructionservice.to.PaymentCreateInitializationTO;
import za.co.sb.payments.instructionservice.to.PaymentTypeTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.instructionservice.to.TransactionPayCodeValueTO;
import za.co.sb.payments.interfacemapper.CustomerPaymentTypeServiceMapper;
import za.co.sb.payments.to.fx.FxProcessorTO;
import za.co.sb.payments.to.unpaidoption.UnpaidPostingOption;
import za.co.sb.payments.unpaidoptionservice.to.AccountInfoListTO;
import za.co.sb.payments.unpaidoptionservice.to.AccountInfoQueryTO;
import za.co.sb.payments.unpaidoptionservice.to.AccountInfoTO;

/**
 * Screen that creates payments: reset, initialisation, data fetching, screen setup
 * and CRUD transfer-object handling.
 *
 * Screen for creating a payment instruction. It builds the debit transaction and validates the
 * screen before submission.
 *
 * Create-payment view. Validates the screen before a payment is submitted,
 * covering beneficiary, bill, CDI, pay-code, RTGS and foreign-exchange checks.
 *
 * Screen for capturing a third party payment; handles the navigation actions raised on it.
 *
 * Payment creation screen. It reacts to popups returning into the flow by key, and it re-fires
 * AddToBatch or SubmitPayment once an FX deal, billing account or cut-off choice has been settled.
 *
 * Payment-creation screen: submit-flow handling, warning and option dialogs,
 * error-message assembly, and accessors for payment profile, bills and related state.
 */
public class CreatePaymentView extends AbstractPaymentView implements ScreenComponent {

    /** request token */
    private String token;
    /**
     * Request tokens already accepted by notifyAction for SubmitPayment. A token found here makes
     * notifyAction throw instead of submitting twice, so paths that re-fire SubmitPayment after a
     * server response, such as overrideIssues, the SelectedBillingAccount return and the
     * instruction-level RFQ confirmation, assign a fresh token first.
     */
    private Set tokenSet = new HashSet<>();
    /**
     * Service attributes fetched at initialisation. Entries whose value is "T" switch features on:
     * PayAlerts and PensionFundPayment in setInitializationDataOnScreen, and
     * AllowIndicativeFallback in overrideIssues when the global-markets issues arrive.
     */
    private BankingServiceAttributeListTO bankingServiceAttributeListTO;
    /**
     * Scratch holder; overrideIssues builds a new one for each issue of an accepted limit warning
     * and appends it to the group's limit-breach audit records.
     */
    private LimitBreachTO limitBreachTO;

    /**
     * Payment profile name set through setPaymentProfileName; fetchInitializationData sends it
     * with the profile key, and setInitializationDataOnScreen passes it to the details panel.
     */
    private String paymentTypeName = null;

    /**
     * Receives the enhanced unpaid narrative when a debit transaction is prepared.
     * Stays null until set elsewhere. The SelectedBillingAccount and CutOffProcessingOptions paths
     * dereference it without a null check.
     */
    InstructionCRUDTO createdInstructionCRUDTO = null;

    /**
     * Set when the user accepts a server warning in overrideIssues, showAdjustPopUp or a popup
     * return; notifyActionDone clears it and fires the action again. showIssues returns false
     * while it is set.
     */
    private boolean performSubmitAgain = false;
    /**
     * Once true, doSubmit skips the declaration dialog. disclaimerValidator sets it when the user
     * accepts, and notifyActionDone sets it after a submit or batch add from a ZA account when
     * checkSADisclaimer holds.
     */
    private boolean disclaimerValidatorEnable = false;
    /**
     * Screen-level messages collected from issue handling and from the bill and CDI checks in
     * validateScreen; a non-empty list makes showIssues display them through setErrorMessages and
     * return false.
     */
    private List<SBMessage> listErrorMessages = null;
    /**
     * Transactions in error, keyed by transaction id string, taken from IssueMapper in
     * overrideIssues. Non-empty enables the transaction report button and makes setErrorMessages
     * add ERRTransactionErrors; the 1400107 handling removes entries for rows whose
     * participating-bank issue it resolves by changing the transaction type.
     */
    private Map mapTransErrors = null;
    /** class name */
    private final String className = CreatePaymentView.class.getName();
    /** Log */
    private final Logger LOG = LoggerFactory.getLoggerComponent().getLogger(className);
    /**
     * Group built for SubmitPayment and set to null by AddToBatch; when non-null, getCRUDTO sends
     * it instead of the single instruction, and the limit and account-name handlers in
     * overrideIssues write flags into it.
     */
    private InstructionGroupCRUDTO instructionGroupCRUDTO;

    //for Tax Document Sighting
    protected DocumentSightPopUp documentSightPopUp = new DocumentSightPopUp();
    //AFC Table related instructionCRUDTOList
    private InstructionCRUDTOList instructionCRUDTOList;

    /**
     * When true, prepareCRUDTO asks the details panel for a calculated execution date instead of
     * the entered one, and the submitted group or batched instruction is marked as awaiting the
     * next business day.
     */
    private boolean cutOffTimeExceeded = false;
    /**
     * Computed in doSubmit from showOffshoreDetailsButton for the chosen account, currency,
     * service level and beneficiary country. It picks the offshore success message in setCRUDTO
     * and the offshore disclaimer shown on the first submit.
     */
    private boolean shouldDisplayMT101SuccessMsg = false;
    /**
     * Counts calls to overrideIssues; notifyAction shows the offshore disclaimer only while this
     * is still 0, so a resubmission after a server response does not show it again.
     */
    private int issueCountforMT101Warining = 0;
    private static final String ACCEPT_QUOTE = "accept";
    /**
     * Outcome of the quote confirmation popup; the code compares it with "accept" and "reject",
     * and null means no decision yet. Cleared at initialisation and whenever the quote is reset
     * after server issues.
     */
    private String dealConfirmationStatus = null;
    /**
     * Action, AddToBatch or SubmitPayment, to re-fire after a popup such as the quote
     * confirmation, billing account selection or cut-off options returns.
     */
    private String crudActionKey = "";
    /**
     * While true, notifyAction rebuilds the instruction on SubmitPayment and AddToBatch, and
     * doSubmit runs the FX confirmation. Popup returns set it false before re-firing so the
     * prepared instruction, with its deal confirmation, is reused; overrideIssues sets it true
     * again when the quote is reset.
     */
    private boolean repopulateCRUDTOFlag = true;
    /**
     * When set, notifyActionDone clears the screen messages once after SubmitPayment or AddToBatch
     * completes, then resets it.
     */
    private boolean msgClearFlag = false;
    /**
     * Set by AddToBatch. While true, accepting the early-clearing or account-name prompts in
     * overrideIssues does not set performSubmitAgain or the group's ignore flag.
     */
    private boolean isAddToBatch = false;
    /**
     * When false, Urgent and RTGS rows do not raise the RTGS confirmation in validateScreen.
     * Accepting a limit, fee or forced transaction-type warning clears it for the resubmission;
     * cancelling those warnings and reset set it again.
     */
    private boolean showUrgentTransactionTypeWarning = true;
    /**
     * Records whether the last RTGS confirmation was accepted; when the 1400107 handler changes
     * transaction types and the user proceeds, it decides whether the RTGS prompt is suppressed on
     * the resubmission.
     */
    private boolean isUrgentTransactionTypeWarningDispayed = false;
    private static final String AUTO_RATE = "ATR";
    private static final String REQUEST_FOR_QUOTE = "RFQ";
    /**
     * Pay-alert switch from the PayAlerts service attribute, then filtered through
     * showPayAlertsAndSetFAP. Credit transactions carry pay alerts only when this,
     * payAlertsEnabledCPT and the instrument's pay-alert flag are all true.
     */
    public boolean payAlertsEnabled;
    /**
     * Set when the PensionFundPayment attribute is "T"; a BOP reply with category code 407 enables
     * the pension fund column only while this is set.
     */
    public boolean pensionFundEnabled;
    /**
     * Counts RTGS confirmations shown by validateScreen; the forced-RTGS branch prompts only while
     * it is 0.
     */
    public int rtgsCount;
    /**
     * Reset at the start of the pay code checks in validateScreen and set by the first missing
     * mandatory value, which ends both pay code loops and fails validation.
     */
    private boolean payCodeErrorExist;
    public boolean payAlertsEnabledAdhocBeneficiary;
    /**
     * Limits the FX value date warning for SBICAOLU accounts to one showing per view;
     * validateScreen increments it the first time.
     */
    int countShowFXWrnAngola = 0;
    /**
     * Bills object received through setBillsTO, mapped into this package's BillsTO type.
     * validateScreen uses a local variable of the same name for per-row bills.
     */
    private BillsTO billsTO;
    private boolean fromBills;
    /**
     * Set in prepareCRUDTO when the current instrument is one of four named FX instruments;
     * nothing in this class sets it back to false, so it stays true for later preparations on the
     * same view.
     */
    private boolean billerFXValidationIndicator = false;
    private static final String SERVICE_LEVEL_SYNC_CREDIT = "Synchronised";
    private static final String SERVICE_LEVEL_SYNC_CREDIT_AND_DEBIT = "Value dated";
    private static final String SBZAZAJJ_CROSSBORDER_PAYMENT = "SBZAZAJJCrossBorderPayment";
    private static final String SBZAZAJJ_DOMESTIC_PAYMENT_FXBASE = "SBZAZAJJDomesticPaymentFXBase";
    private static final String SBZAZAJJ_DOMESTIC_PAYMENT_FXNONBASE = "SBZAZAJJDomesticPaymentFXNonBase";
    private static final String SBZAZAJJ_DOMESTIC_PAYMENT_NONBASE = "SBZAZAJJDomesticPaymentNonBase";
    /**
     * When set, initializeAndLayoutComponents disables the Select Bill button and passes the flag
     * to the superclass.
     */
    private boolean hideSelectBillIndicator;
    /**
     * Copied into the group in getCRUDTO; cleared when the user proceeds past the 19165 or 19162
     * fee warnings, so the resubmission goes without it.
     */
    private boolean isAFCRequired = true;
    /**
     * Comma-separated tender types of the biller matched to a CDI row in validateScreen, for
     * example "EFT,RTGS".
     */
    private String billerTenderType = null;
    boolean dispensation = false;
    /**
     * Written by the RTGS branch of validateScreen with each row's data; the other branches use
     * local variables of the same name.
     */
    Data dataBillKey = null;
    private static final String COMMA = ",";
    /**
     * Last biller list fetched for a CDI account in validateScreen, mapped into this package's
     * type.
     */
    private BillerListTO billerListTO = null;
    /**
     * Last account_CDI value read in validateScreen, used as the biller account number in the CDI
     * biller query.
     */
    private String accountNumber;
    /**
     * Set by overrideIssues after a server response so the hide-beneficiary warning in
     * validateScreen is not asked again on resubmission; showIssues and a cancelled adjust popup
     * clear it.
     */
    private boolean hideBenCheck;
    /**
     * Shared instrument slot overwritten by several methods: displayCommissionTaxesWarnMsg stores
     * the commission-tax instrument, while prepareDebitTransaction and overrideIssues store the
     * current instrument.
     */
    private InstrumentTO instrumentTO = null;
    /**
     * Commission-tax warning message fetched by displayCommissionTaxesWarnMsg; validateScreen
     * reads its key only after that method returns true.
     */
    private InstrumentMessageTO messageTO = null;
    /**
     * Works like hideBenCheck for the commission-tax warning: set by overrideIssues, and cleared
     * when issues are shown, the adjust popup is cancelled or the 19162 warning is cancelled.
     */
    private boolean commissionTaxWarning;
    boolean docEnabled;
    /**
     * Set true in validateScreen when checkBillerValidationAllowed returns true for any row, and
     * copied into the instruction by prepareCRUDTO.
     */
    private boolean billerValidationIndicator = false;
    /**
     * Release option of the current instrument, stored before CutOffProcessingOptions fires and
     * exposed through getInstructionReleaseOption.
     */
    private String instructionReleaseOption;
    private String accountNumOrIban;
    private TransactionCRUDTO transCRUDTOforPBD;
    public static final int count = 0;
    //Angola related attributes
    private static final String STANBIC_ANGOLA = "SBICAOLU";
    /**
     * MapStruct mapper that converts the payment type detail in the initialisation response into
     * the form this view keeps.
     */
    private static final CustomerPaymentTypeServiceMapper PAYMENTTYPE_SERVICE_MAPPER = (CustomerPaymentTypeServiceMapper) Mappers.getMapper(CustomerPaymentTypeServiceMapper.class);

    private static final String YES = "Y";
    private static final String DOC_UPLOAD = "Upload";
    private static final String SUPPORTING_DOCUMENT = "SupportingDocument";



    /**
     * Returns the screen to its empty state: panels cleared, the currency tab and action buttons
     * disabled, upload count zeroed, funding options reloaded and the urgent-transaction warning
     * rearmed.
     */
    @Override
    public void reset() {
    	//Clear Instruction related components
        getDetailsPnl().reset();
        //Clear any invalid payees/FAPs from payee panel
        getPayFromPnl().reset();
        getPayToPnl().reset();
        getCurrencyDetailsPnl().reset();
        // Tab index 1 holds the currency details; validation and debit preparation test
        // isEnabledAt(1) to decide whether those details apply.
        getTabbedPane().setEnabledAt(1, false);
        getSubmitBtn().setEnabled(false);
        getAddToBatchBtn().setEnabled(false);
        getTransactionReportBtn().setEnabled(false);
        uploadCount = 0;
        populateFundingOptionsByDefault();
        setShortName(null);
        // The bill PRN sets are emptied and then refilled from getBillPRNsInBatchForReset, so only
        // PRNs already in the batch stay recorded as added.
        getBillPRNValuesAdded().clear();
        getSarsBillActionDates().clear();
        setBillPRNValuesAdded(getBillPRNsInBatchForReset());
        // Rearms the RTGS confirmation and forgets a previous acceptance, since the table is empty
        // again.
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

    /**
     * Does nothing; component setup runs in initializeAndLayoutComponents.
     */
    @Override
    public void initializeScreen() {}

    /**
     * Lays out the create screen: issues a new request token, initialises components, applies the
     * select-bill setting, prepares the details panel for create mode and builds the instrument
     * resolver query when none exists.
     */
    public void initializeAndLayoutComponents() {
        //Generate and set the token to prevent re submission
        token = GenerateTokenUtil.getNewRequestToken();

        // Any failure is logged with its stack trace and rethrown as a TanzaniteRuntimeException
        // with key ERRloadingFailure, so the caller gets a single loading error.
        try {
        	initialize();
        	if(hideSelectBillIndicator){
        		getPayToPnl().getSelectBillBtn().setEnabled(false);
            	setAbstractHideBillIndicator(true);
        	}
           
            getDetailsPnl().initializeComponentsForCreate();
            // The resolver is kept across repeated layouts; the query is set up only while
            // instrumentResolver is null.
            if(null == instrumentResolver){
            setupInstrumentResolverQuery(paymentTypeEntityKey);
            }
        } catch (Exception e) {
            LOG.logp(Level.SEVERE, className, "CreatePaymentView - Constructor ", CommonLogUtil.stack2string(e));
            throw new TanzaniteRuntimeException("ERRloadingFailure");
        }
        
    }

	/**
	 * Loads what the screen needs in one flow call, FetchDataForCreatePaymentInitialization, keyed
	 * by profile name and key, and stores the parts in fields. It returns null;
	 * setInitializationDataOnScreen ignores its argument and reads the fields.
	 */
	@Override
	public Object fetchInitializationData() {
		PaymentTypeTO paymentTypesTO = new PaymentTypeTO();
		paymentTypesTO.setPaymentTypeName(getPaymentProfileName());
		paymentTypesTO.setPaymentTypeKey(getPaymentProfileEntityKey());
        PaymentCreateInitializationTO  paymentCreateInitializationTO = (PaymentCreateInitializationTO )FlowFactory.getInstance().getFlowController().getTO(
                "FetchDataForCreatePaymentInitialization", paymentTypesTO);
        // If the mapped detail is null, the pay-alert and hide-beneficiary flags and the agreement
        // key keep their earlier values.
        paymentTypeDetailTO = PAYMENTTYPE_SERVICE_MAPPER.map(paymentCreateInitializationTO.getPaymentTypeDetailTO());
        if (null != paymentTypeDetailTO) {
			// The values are kept locally and also pushed to the superclass setters.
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
        // Runs the resolver query only when no resolver exists yet, matching the check in
        // initializeAndLayoutComponents.
        if(null == instrumentResolver){
       	 performInstrumentResolverQuery();
        }	
		// A fresh screen has no quote decision.
		setDealConfirmationStatus(null);
		return null;
	}

   


	/**
	 * Fills the screen from the fields loaded by fetchInitializationData. The glasspane is
	 * switched off while components are populated and listeners attached, and switched back on
	 * near the end.
	 */
	public void setInitializationDataOnScreen(Object dataFromFetch) {
		//List to store Beneficiary List permissions
		List<String> faps = new ArrayList<String>();
		faps.add("SelfAdminPaymentTypeView");
		// Without the SelfAdminPaymentTypeView permission the user cannot pick, create or upload
		// beneficiaries.
		if (!checkHasPermission(faps)) {
			getPayToPnl().enableSelectBeneficiary(false);
			getPayToPnl().enableAdHocBeneficiary(false);
			getPayToPnl().enableUploadTnx(false);
		}

		FlowFactory.getInstance().getFlowController().deactivateGlasspane();
      	// Forgets any earlier cut-off split choice.
      	userSelectedToSplitInstruction = null;
        getDetailsPnl().setPaymentTypeName(paymentTypeName);
        // Service levels are populated with an empty set at this point.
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
        // Each attribute whose value is "T", in any case, is collected; PayAlerts and
        // PensionFundPayment also switch on their flags. The flags are only set to true here,
        // never cleared.
        if (bankingServiceAttributeListTO != null) {
			for (BankingServiceAttributeTO bankingServiceAttributeTO : bankingServiceAttributeListTO.getBankingServiceAttributeTO()) {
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

        // If showPayAlertsAndSetFAP returns true and payAlertsEnabledCPT is false, the ad-hoc flag
        // becomes false, since it needs both.
        payAlertsEnabled = getPayToPnl().showPayAlertsAndSetFAP(payAlertsEnabled);
        setPayAlertsEnabledAdhocBeneficiary(payAlertsEnabled && payAlertsEnabledCPT);
        setPayAlertsEnabledFAPAndServiceAgreement(payAlertsEnabled);
       
        //Settings for SIB Bill Payments with appropriate Page names
        if(fromBills) {
        	// A screen opened from bills starts in bill mode.
        	isBillsSelected = true;
        }

        addIfBillsForPayments();
        FlowFactory.getInstance().getFlowController().activateGlasspane();
        // Runs after the glasspane is back on.
        setDefaultAccountNumber();
        
	}

   @Override
   public void setDefaultAccountNumber() {
	   // Auto-selects the debit account only when the account table has exactly one row; with none
	   // or several, the user must choose.
	   if(getPayFromPnl().getAccountNumberComboTable().getScrollableTable().getSBTable3().getRowCount() == 1){
	   getPayFromPnl().getAccountNumberComboTable().setSelectedRow(0);
	   }
   }

   
	/**
	 * Returns the object the flow sends. A group, built by SubmitPayment, wins and receives the
	 * current AFC flag. Otherwise the single instruction goes with its unique id set to 0 and,
	 * when its debit leg has an exchange rate, its amount replaced by total credits times that
	 * rate.
	 */
	@Override
    public AbstractCRUDTO getCRUDTO() {
        if (instructionGroupCRUDTO != null) {
            instructionGroupCRUDTO.setAfcRequired(isAFCRequired);
            return instructionGroupCRUDTO;
        }

        //Reset the unique id before the instruction is sent
        instructionCRUDTO.setUniqueId(new Long(0));
        // Example: credits 100.00 and 50.00 with rate "18.5" sum to 150.0 and give amount
        // "2775.0", a Double rendered by toString. Without a rate the amount is left as prepared.
        Double totalCreditAmnt = 0d;
        for (TransactionCRUDTO crditTxn : instructionCRUDTO.getCreditTransactions()) {
            Double amnt = crditTxn.getAmount().doubleValue();
            totalCreditAmnt = totalCreditAmnt + amnt;
        }
        // get(0) needs at least one debit transaction; prepareDebitTransaction returns a list of
        // exactly one.
        TransactionCRUDTO debitTxn = (TransactionCRUDTO) instructionCRUDTO.getDebitTransactions().get(0);
        if (debitTxn != null && debitTxn.getExchangeRate() != null) {
            Double exchangeRate = Double.valueOf(debitTxn.getExchangeRate());
            Double totalDebitAmnt = totalCreditAmnt * exchangeRate;
            instructionCRUDTO.setAmount(totalDebitAmnt.toString());
        }

        return instructionCRUDTO;
    }

    /**
     * Receives the object returned by the flow. A group result makes its first instruction the
     * created one and sets the success message key; a single instruction result replaces both
     * instruction references.
     */
    public void setCRUDTO(TransferObject transferObject) {
    	if(transferObject!=null){
            if (transferObject instanceof InstructionGroupCRUDTO) {
                instructionGroupCRUDTO = (InstructionGroupCRUDTO) transferObject;
                this.createdInstructionCRUDTO = (InstructionCRUDTO) instructionGroupCRUDTO.getInstructionCRUDTOList().getInstructionListCRUDTO().get(0);
            	getCurrentInstrument();
                // Message key choice, each with a duplicate variant: offshore when the offshore
                // flag is set; the no-audit key when the payment type can neither authorise nor
                // requires an interim audit; the standard key otherwise. Example: canAuthorise
                // false, requiresInterimAudit false, not duplicate gives
                // PAY_MSGsucessfulTPPPaymentBatchNoAudit.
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
            if (transferObject instanceof InstructionCRUDTO) {
                this.createdInstructionCRUDTO = (InstructionCRUDTO) transferObject;
                this.instructionCRUDTO = this.createdInstructionCRUDTO;
            }
            //Method Calls to process BillReference values in Transactions
            if((getBillPRNValuesRemoved()!=null) && (getBillPRNValuesBatchRemoved()!=null)){
             // Snapshots the batch-removed PRN list and records the removed PRNs for add-to-batch,
             // only when both lists exist; overrideIssues restores the add-to-batch list from this
             // snapshot when the server reports transaction errors.
             this.setBillPRNValuesBatchRemovedOriginal(getBillPRNValuesBatchRemoved());
     		 this.setBillPRNValuesBatchRemovedAddToBatch(getBillPRNValuesRemoved());
            }
        }
    }

	/**
	 * Builds createdInstructionCRUDTO from the screen in a fixed order: account and nominated
	 * billing, profile and instrument, early clearing, instruction pay codes, execution date,
	 * credit and debit legs, per-row pay codes, FX data, references, split and release flags.
	 * overrideIssues calls it again after a warning is accepted, so it updates the same object.
	 * Any exception is logged and swallowed, leaving the object as far as it got.
	 */
	@Override
	public void prepareCRUDTO()
	{
		try
		{
		
			if (createdInstructionCRUDTO == null)
			{
				createdInstructionCRUDTO = new InstructionCRUDTO();
			}
			
			// The nominated billing account is looked up once; later calls keep the AccountTO,
			// including details written by the SelectedBillingAccount return.
			if (createdInstructionCRUDTO.getAccountTO() == null)
			{
				accountTO = getNominatedBillingAccountDetails();
				createdInstructionCRUDTO.setAccountTO(accountTO);
				
				//in case of overdrawn billing account, nominated account details are not set.
				if(!isOverdrawnBillingaccount && accountTO!= null){
					// The domestic account number is parsed as a Long, so a non-numeric value
					// throws NumberFormatException, which the outer catch logs.
					createdInstructionCRUDTO.setNominatedAccountKey(Long.valueOf(accountTO.getDomesticAccountNumber()));
					createdInstructionCRUDTO.setNominatedAccountCurrency(accountTO.getCurrency());
				}
			}

			createdInstructionCRUDTO.setAction("create");
			createdInstructionCRUDTO.setCustomerPaymentProfileKey(paymentTypeEntityKey);
			createdInstructionCRUDTO.setCustomerPaymentProfileName(getPaymentProfileName());

			InstrumentTO instrument = getCurrentInstrument();

			createdInstructionCRUDTO.setInstrumentKey(instrument.getInstrumentID());
			
			createdInstructionCRUDTO.setInstrumentClassification(instrument.getInstrumentClassification());
			
			// Early clearing is requested only when the instrument's first transaction type says
			// "Y", the payment type allows it and disableEarlyVetsValidation has not been set by
			// accepting issue 180100.
			boolean isEarlyVetEnabled = "Y".equalsIgnoreCase(((InstrumentTransactionTypeTO) getCurrentInstrument().getInstrumentTransactionTypeTOs().get(0)).getEarlyClearingValidation())
			                                            						&& (paymentTypeDetailTO.isEarlyClearingValidation()) && !disableEarlyVetsValidation;
			createdInstructionCRUDTO.setEarlyClearingValidation(isEarlyVetEnabled);
			
			// Updated Inst-PayCodeValues in InstructionCRUDTO
			
			if (getUpdatedInstructionPayCodeValues() != null)
			{
				// Blank values are dropped. Example: values null, "" and "A1" leave only "A1" in
				// the list sent.
				updatedInstructionPayCodeValuesTO = new ArrayList<InstructionCustomerPayCodeValueTO>();
				for (InstructionCustomerPayCodeValueTO instructionCustomerPayCodeValueTO : getUpdatedInstructionPayCodeValues())
				{
					if(instructionCustomerPayCodeValueTO.getValue() != null && !instructionCustomerPayCodeValueTO.getValue().isEmpty()){
						updatedInstructionPayCodeValuesTO.add(instructionCustomerPayCodeValueTO);
					}
				}
				createdInstructionCRUDTO.setInstructionCustomerPayCodeValues(updatedInstructionPayCodeValuesTO);
			}

			createdInstructionCRUDTO.setPaymentMethod("TRF");

			// A cut-off breach makes the details panel supply a calculated execution date instead
			// of the entered one.
			if (cutOffTimeExceeded)
			{
				createdInstructionCRUDTO = getDetailsPnl().prepareInstructionWithCalculatedDate(createdInstructionCRUDTO);
			}
			else
			{
				createdInstructionCRUDTO = getDetailsPnl().prepareInstruction(createdInstructionCRUDTO);
			}

			// On an automatic resubmission the pay-to panel keeps its earlier PBD exchange-rate
			// setting.
			if (!isAutoSubmit)
			{
				getPayToPnl().setIsExchangeRateInfoFromPBD(isExchangeRateCheckBoxFromPBD());
			}

			// payalertsEnabledInstrument is only switched on here, never off.
			if (instrument != null && !instrument.getInstrumentTransactionTypeTOs().isEmpty())
			{
				String payAlerts = ((InstrumentTransactionTypeTO) instrument.getInstrumentTransactionTypeTOs().get(0)).getPayAlerts();
				if ("Y".equalsIgnoreCase(payAlerts))
				{
					payalertsEnabledInstrument = true;
				}

			}

			prepareOTTRelatedDetails();

			// An automatic resubmission rebuilds credits directly from the table, without
			// rebuilding short names, credit references or row pay codes.
			if (isAutoSubmit)
			{
				createdInstructionCRUDTO.setCreditTransactions(getPayToPnl().prepareCreditTransactions(payAlertsEnabled && payAlertsEnabledCPT && payalertsEnabledInstrument,
				                ottDetailsHolderTO));
			}
			// For domestic FX and cross-border payments the debit leg is built later, in
			// prepareFxAndBopData, after the FX data is applied.
			if(!isDomesticFxOrXborderPayment()){
			createdInstructionCRUDTO.setDebitTransactions(prepareDebitTransaction());
			}			
			if (!isAutoSubmit)
			{
				String shortName = (String) getPayFromPnl().getShortNameCbx().getSelectedItem();
				setShortName(shortName);
				getPayToPnl().setShortName(shortName);				
				// Each row receives its built credit reference under CounterPartyReferenceBuilt
				// before prepareCreditTransactions reads the table.
				List<Data> tableData = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getData();
				for (Data data : tableData)
				{					
					String beneficiaryRef = buildCreditReference(data);
					data.addValue("CounterPartyReferenceBuilt", beneficiaryRef);
				}				
				createdInstructionCRUDTO.setCreditTransactions(getPayToPnl().prepareCreditTransactions(payAlertsEnabled && payAlertsEnabledCPT && payalertsEnabledInstrument,
				                ottDetailsHolderTO));
				
				// The first execution date is kept as a copy; the "R" cut-off option restores it
				// later.
				if (createdInstructionCRUDTO.getExecutionDateCopy() == null)
				{
					createdInstructionCRUDTO.setExecutionDateCopy(createdInstructionCRUDTO.getExecutionDate());
				}
				if (updatedInstrTransPayCodeValues != null && updatedInstrTransPayCodeValues.size() >= 0)
				{

					List<TransactionPayCodeValueTO> newPayCodes = null;
					List<TransactionCRUDTO> transCRUDTOList = new ArrayList<TransactionCRUDTO>();

					int tableRowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();

					// Row pay codes are matched to credits by transaction id: table row r belongs
					// to transaction id r + 2, so row 0 maps to id 2 and row 1 to id 3. Only
					// non-empty values are kept, and a credit with no matching row gets an empty
					// list.
					for (TransactionCRUDTO tranCRUDTO : createdInstructionCRUDTO.getCreditTransactions())
					{
						newPayCodes = new ArrayList<TransactionPayCodeValueTO>();
						for (int row = 0; row < tableRowCount; row++)
						{
							if (updatedInstrTransPayCodeValues.get(row) != null)
							{
								
								for (TransactionPayCodeValueTO updateTrasnPayCodes : updatedInstrTransPayCodeValues.get(row))
								{
									if(tranCRUDTO.getTransactionId().equals(new Long(row+2))){
									if (updateTrasnPayCodes.getValue() != null && !updateTrasnPayCodes.getValue().isEmpty())
									{
										newPayCodes.add(updateTrasnPayCodes);
									}
									}
								}
							}
						}
						tranCRUDTO.setTransactionPayCodeValueTOList(newPayCodes);
						transCRUDTOList.add(tranCRUDTO);
					}
					createdInstructionCRUDTO.setCreditTransactions(transCRUDTOList);
				}
			}

			// Runs after the credit and debit legs exist because it edits both.
			prepareFxAndBopData();

			swiftBeneficiaryReference(createdInstructionCRUDTO);

			((TransactionCRUDTO) createdInstructionCRUDTO.getDebitTransactions().get(0)).setBeneficiaryKey(((TransactionCRUDTO) createdInstructionCRUDTO.getCreditTransactions().get(0)).getBeneficiaryKey());

			// The split flag needs all three: only off-us transactions breached, the instruction
			// allows splitting, and the user chose "S" in the cut-off options. Only then do
			// credits get a destination from destinationMap.
			Boolean splitFlag = (onlyOffUsBreach && isInstructionSplitAllowed && "S".equals(userSelectedToSplitInstruction));

			if (splitFlag && destinationMap != null)
			{
				for (TransactionCRUDTO createdCreditTransaction : createdInstructionCRUDTO.getCreditTransactions())
				{
					createdCreditTransaction.setDestination(destinationMap.get(createdCreditTransaction.getTransactionId()));
				}
			}

			createdInstructionCRUDTO.setIsInstructionSplitAllowed(splitFlag);
			createdInstructionCRUDTO.setCurrency(getPayFromPnl().getSelectedTransferCurrency());
			// The instruction's account key follows the prepared debit leg.
			createdInstructionCRUDTO.setAccountKey(((TransactionCRUDTO) createdInstructionCRUDTO.getDebitTransactions().get(0)).getAccountKey());

			// The deal confirmation is cleared on every preparation; the quote popup return sets
			// it afterwards.
			createdInstructionCRUDTO.setDealConfirm(null);
			
			createdInstructionCRUDTO.setBillerValidationIndicator(billerValidationIndicator);
			// The four names matched here are the values of the SBZAZAJJ constants of this class;
			// for them biller FX validation is flagged and the instrument's FX conversion is
			// copied.
			if(instrument != null && instrument.getInstrumentName() != null){
			String instrumentName = instrument.getInstrumentName();
			if(instrumentName.equalsIgnoreCase("SBZAZAJJCrossBorderPayment")||
					instrumentName.equalsIgnoreCase("SBZAZAJJDomesticPaymentFXBase")||
					instrumentName.equalsIgnoreCase("SBZAZAJJDomesticPaymentFXNonBase")||
					instrumentName.equalsIgnoreCase("SBZAZAJJDomesticPaymentNonBase")){
				billerFXValidationIndicator = true;
				createdInstructionCRUDTO.setBillerInstFXCoversion(instrument.getFxConversion());
			}
			}
			createdInstructionCRUDTO.setBillerFxValidationIndicator(billerFXValidationIndicator);
			
			createdInstructionCRUDTO.setSelectedInstructionProcessingOption(userSelectedToSplitInstruction);
			createdInstructionCRUDTO.setDisableearlyClearingCheck(disableEarlyVetsValidation);
			
			createdInstructionCRUDTO.setLegalDebitCustomerNumber(getLegalDebitAccountOwner());

		}
		catch (Exception ex)
		{
			LOG.logp(Level.SEVERE, className, "Prepare Instruction ", CommonLogUtil.stack2string(ex));
		}
	}

	/*
	 * Description: This method prepares FX and BOP information from PBD and RFQ
	 * flows in to CRUDTO
	 */

	private void prepareFxAndBopData()
	{
		// Chooses FX handling. Domestic FX or cross-border payments apply instruction-level FX
		// data (EntireInstruction) or mark FX as per transaction (PerTransaction), then rebuild
		// the debit leg; other payments take RFQ data when Request for quote is chosen on the
		// currency panel, or have their FX fields cleared.
		if (isDomesticFxOrXborderPayment())
		{
			if (getEntireInstruction() != null)
			{
				prepareFxData();
			}
			else if (getPerTransaction() != null)
			{
				createdInstructionCRUDTO.setFxOnInstruction("No");
			}
			// For these payments the debit leg is built only here; prepareCRUDTO skips it earlier.
			createdInstructionCRUDTO.setDebitTransactions(prepareDebitTransaction());
		}
		else if (isRFQSelected())
		{
			prepareRFQData();
		}
		else
		{
			resetFxData();
		}
	}

	private void resetFxData()
	{
		createdInstructionCRUDTO.setFxOnInstruction(null);
		createdInstructionCRUDTO.setRateRequestType(null);
	}

	/**
	 * True only when the currency panel's FX type combo shows "Request for quote", in any case.
	 */
	private boolean isRFQSelected()
	{
		return getCurrencyDetailsPnl().getFxType().getSelectedItem() != null && "Request for quote".equalsIgnoreCase(getCurrencyDetailsPnl().getFxType().getSelectedItem().toString());
	}

	/**
	 * Copies the instruction-level quote into the legs: each credit gets the exchange rate list
	 * with its own amount as utilized amount, plus the RFQ contract and rate; each debit gets the
	 * quote's total foreign amount and rate. Without a stored "InstructionLevelRFQ" entry only the
	 * instruction fields are set.
	 */
	private void prepareRFQData()
	{
		// Saving RFQ Request Type into InstructionCRUDTO
		createdInstructionCRUDTO.setFxOnInstruction("Yes");
		createdInstructionCRUDTO.setSkipAllMetroValidations(false);
		createdInstructionCRUDTO.setRateRequestType("Request for quote");

		if (fxResponseHolder.containsKey("InstructionLevelRFQ"))
		{

			List<TransactionCRUDTO> credittranCRUDTOList = createdInstructionCRUDTO.getCreditTransactions();
			
			//setting utilized amount to transaction amount
			
			FxProcessorTO  updatedFxProcessorTo = (FxProcessorTO) SerializationUtils.clone((Serializable) fxResponseHolder.get("InstructionLevelRFQ"));

          // The clone is a deep copy made through serialization, so the stored quote in
          // fxResponseHolder is untouched; one clone is reused, with its utilized amount set to
          // each credit's amount just before that credit's list is mapped.
          for(TransactionCRUDTO txn:credittranCRUDTOList)
         {

        	 ((TransactionExchangeRateCRUDTO) updatedFxProcessorTo.getTransactionExchangeRateCRUDTO().get(0)).setUtilizedAmount(txn.getAmount());

        	txn.setTransactionExchangeRateList(DozerMapper.mapList(updatedFxProcessorTo.getTransactionExchangeRateCRUDTO(),za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO.class));

         	 txn.setFxContract(ServerConversionCodes.getCurrencyType("Request for quote")); 
         	 txn.setExchangeRate(((TransactionExchangeRateCRUDTO) updatedFxProcessorTo.getTransactionExchangeRateCRUDTO().get(0)).getRate().toString()); 
         	 txn.setRateRequestType("Request for quote"); 

          }
      

			List<TransactionCRUDTO> debitTxn = createdInstructionCRUDTO.getDebitTransactions();

			for (TransactionCRUDTO debitTrxnCRUDTO : debitTxn)
			{
				debitTrxnCRUDTO.setAccountCurrencyAmount(updatedFxProcessorTo.getTotalForeignExchangeAmount());
				debitTrxnCRUDTO.setFxContract(ServerConversionCodes.getCurrencyType("Request for quote"));
				debitTrxnCRUDTO.setExchangeRate(String.valueOf(updatedFxProcessorTo.getFxResponseTO().getRate()));
				debitTrxnCRUDTO.setRateRequestType("Request for quote");

			}

		}

	

	}

	/**
	 * Applies instruction-level FX data according to the rate request type on the real-time
	 * currency panel: a pre-booked deal with at least one deal row, exchange rate information with
	 * non-empty text, or a request for quote.
	 */
	private void prepareFxData()
	{
		za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO rfqTransactionExchangeRate = null;

		createdInstructionCRUDTO.setFxOnInstruction("Yes");

		List<TransactionCRUDTO> tranCRUDTOList = createdInstructionCRUDTO.getCreditTransactions();

		if ("Pre booked deal".equalsIgnoreCase(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem().toString()) 
			&& getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).getPrebookedDealTbl(null).getSBAbstractTable3().getRowCount() > 0)
		{

			createdInstructionCRUDTO.setRateRequestType("Pre booked deal");

			// With the request-rate box ticked, a pending PBD service call switches to an RFQ
			// service call using the stored instruction-level quote's rate; without a pending call
			// the capture identifier is set and the deal details below are not applied. Without
			// the box a PBD service call is requested.
			if (getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRequestRateCheckBox().isSelected())
			{
				if (createdInstructionCRUDTO.isPBDSAcallRequired())
				{
					isPreBookDealWithRFQCaptureIdentifier = false;
					createdInstructionCRUDTO.setRFQSAcallRequired(true);

					if (fxResponseHolder.containsKey("InstructionLevelRFQ"))
					{
						rfqTransactionExchangeRate = (za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO) DozerMapper.map(fxResponseHolder.get("InstructionLevelRFQ").getTransactionExchangeRateCRUDTO().get(0), za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO.class);
					}
				}
				else
				{
					isPreBookDealWithRFQCaptureIdentifier = true;
				}
			}
			else
			{
				createdInstructionCRUDTO.setPBDSAcallRequired(true);
			}
			if (getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoCheckBox().isSelected())
			{
				// Stored in the inherited field and passed to
				// prepareRealTimePreBookDealCrudObject.
				preBookedDealWithExchangeInformation = getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).getExchangeRateInfoPanel().getScrollPane().getText();
			}

			if (!isPreBookDealWithRFQCaptureIdentifier)
			{
				prepareRealTimePreBookDealCrudObject(tranCRUDTOList, rfqTransactionExchangeRate, preBookedDealWithExchangeInformation);
			}
		}
		else if ("Exchange rate Information".equalsIgnoreCase(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem().toString())
				&& !"".equals(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel().getScrollPane().getText()))
		{

			createdInstructionCRUDTO.setRateRequestType("Exchange rate Information");
			// Every credit receives the same free-text exchange rate information.
			for (TransactionCRUDTO creditTxn : tranCRUDTOList)
			{
				creditTxn.setRateRequestType("Exchange rate Information");
				creditTxn.setExchangeRateInformation(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel().getScrollPane().getText());
			}

		}

		else if ("Request for quote".equalsIgnoreCase(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem().toString()))
		{
			createdInstructionCRUDTO.setRateRequestType("Request for quote");
			
			if (fxResponseHolder.containsKey("InstructionLevelRFQ"))
			{
				//Update UtilizedAmount with Transaction Amount
				for (TransactionCRUDTO txn : tranCRUDTOList)
				{
					// Here a fresh clone is made per credit, so each credit's utilized amount is
					// its own transfer amount.
					FxProcessorTO  updatedFxProcessorTo = (FxProcessorTO) SerializationUtils.clone((Serializable) fxResponseHolder.get("InstructionLevelRFQ"));
					((TransactionExchangeRateCRUDTO) updatedFxProcessorTo.getTransactionExchangeRateCRUDTO().get(0)).setUtilizedAmount(txn.getAmount());
					txn.setTransactionExchangeRateList(DozerMapper.mapList(updatedFxProcessorTo.getTransactionExchangeRateCRUDTO(),za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO.class));
					txn.setRateRequestType("Request for quote");
					  
				}
				
			}
		}

	}

    /**
     * Builds the single debit leg ("D"): account data from the pay-from panel, FX amounts and rate
     * by rate request type, charges and dates from the details panel, then unpaid posting options
     * from the payment type's unpaid configuration.
     */
    @Override
    public List<TransactionCRUDTO> prepareDebitTransaction() {

        List<TransactionCRUDTO> debitTransactions = new ArrayList<>();
        TransactionCRUDTO debitTransactionCRUDTO = new TransactionCRUDTO();
        debitTransactionCRUDTO.setAction("create");
        debitTransactionCRUDTO.setTransactionType("D");

        // Add BeneficiaryKey from the transaction table - to be used to update the change of beneficiary details on the
        // instruction
        int tableRowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
        // Each pass overwrites the beneficiary key, so it ends as the last row's EntityKey, or
        // null for an empty table; prepareCRUDTO later replaces it with the first credit's key.
        for (int row = 0; row < tableRowCount; ++row) {
            SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
            debitTransactionCRUDTO.setBeneficiaryKey((Long) tableModel.getAbsoluteValueAt(row, "EntityKey"));
        }

        getPayFromPnl().setShortNameRequiredAtInstrument(isShortNameRequiredAtInstrument());
        // The pay-from panel returns a list; only its first entry is used.
        debitTransactionCRUDTO = getPayFromPnl().prepareDebitTransactionPayFromDetails(debitTransactionCRUDTO).get(
                0);

        if (isDomesticFxOrXborderPayment()) {

            // With tab 1 disabled and a rate request type chosen, the debit amount comes from
            // calculateFXConvertedDebitAmount and the rate from prepareExchangeRate. Otherwise
            // instruction-level FX is read from the real-time panel.
            if (!getTabbedPane().isEnabledAt(1) && isRateRequestTypeSelected) {
                debitTransactionCRUDTO.setAccountCurrencyAmount(calculateFXConvertedDebitAmount());
                debitTransactionCRUDTO = prepareExchangeRate(debitTransactionCRUDTO);
            } else {
                // Starts at zero; only the pre-booked deal and request-for-quote cases below set a
                // real amount.
                debitTransactionCRUDTO.setAccountCurrencyAmount(BigDecimal.ZERO);
                debitTransactionCRUDTO.setRateRequestType(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().
                        getRateRequestType().getSelectedItem().toString());
                if ("Pre booked deal".equalsIgnoreCase(debitTransactionCRUDTO.getRateRequestType())) {
                    debitTransactionCRUDTO.setAccountCurrencyAmount(preparetotalForeignExchangeAmountPBD());
                    debitTransactionCRUDTO.setExchangeRate(calculateExchangeRate().toString());
                    debitTransactionCRUDTO.setRateSource("FXC");
                    debitTransactionCRUDTO.setQuotationMethod("Multiplier");
                    debitTransactionCRUDTO.setQuotationDate(new Date());
                    debitTransactionCRUDTO.setFxContract(ServerConversionCodes.getCurrencyType("Pre booked deal"));
                    if (getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoCheckBox().isSelected()) {
                        debitTransactionCRUDTO.setExchangeRateInformation(
                                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).
                                getExchangeRateInfoPanel().getScrollPane().getText());
                    }
                } else if ("Request for quote".equalsIgnoreCase(debitTransactionCRUDTO.getRateRequestType())) {
                    // The RFQ amount starts at 0.0000, is replaced by the stored instruction-level
                    // quote total when present, and is rounded half-up to two places. Example:
                    // 1234.5650 becomes 1234.57; with no stored quote the amount is 0.00.
                    totalForeignExchangeConvertedAmount = BigDecimal.valueOf(0.0000);
                    totalForeignExchangeConvertedAmount = totalForeignExchangeConvertedAmount.setScale(4,
                            RoundingMode.HALF_UP);
                    if (fxResponseHolder.containsKey("InstructionLevelRFQ")) {
                        totalForeignExchangeConvertedAmount = fxResponseHolder.get("InstructionLevelRFQ").
                                getTotalForeignExchangeAmount();
                    }
                    totalForeignExchangeConvertedAmount = totalForeignExchangeConvertedAmount.setScale(2,
                            RoundingMode.HALF_UP);
                    debitTransactionCRUDTO.setAccountCurrencyAmount(totalForeignExchangeConvertedAmount);
                    debitTransactionCRUDTO.setExchangeRate(calculateExchangeRate().toString());
                    debitTransactionCRUDTO.setRateSource("RTR");
                    debitTransactionCRUDTO.setQuotationMethod("Multiplier");
                    debitTransactionCRUDTO.setQuotationDate(new Date());
                    debitTransactionCRUDTO.setFxContract(ServerConversionCodes.getCurrencyType("Request for quote"));
                }
                // A business exception from the currency panel is only logged; the debit leg keeps
                // what was set before.
                try {
                    debitTransactionCRUDTO = getCurrencyDetailsPnl().prepareDebitTransaction(debitTransactionCRUDTO);
                    calculateDebitAmount();
                } catch (TanzaniteBusinessException ex) {
                    LOG.logp(Level.SEVERE, className, "Prepare Instruction ", CommonLogUtil.stack2string(ex));
                }
                calculateDebitAmount();
            }
        } else if (getTabbedPane().isEnabledAt(1) || isRateRequestTypeSelected) {
            try {
                debitTransactionCRUDTO = getCurrencyDetailsPnl().prepareDebitTransaction(debitTransactionCRUDTO);
                calculateDebitAmount();
            } catch (TanzaniteBusinessException ex) {
                LOG.logp(Level.SEVERE, className, "Prepare Instruction ", CommonLogUtil.stack2string(ex));
            }
        }


        instrumentTO = getCurrentInstrument();
        boolean checkChargesOnTransaction = false;
        // Charges on transaction follow the instrument's "Yes" flag, in any case.
        if ("Yes".equalsIgnoreCase(instrumentTO.getChargesOnTransaction())) {
            checkChargesOnTransaction = true;
        }
        debitTransactionCRUDTO = getDetailsPnl().prepareDebitTransaction(debitTransactionCRUDTO,
                checkChargesOnTransaction);
        UnpaidOptionQueryTO unpaid = new UnpaidOptionQueryTO();
        List<UnpaidOptionTO> unpaidOptionList = new ArrayList<>();
        // Unpaid options are picked in three steps: keep configured options whose service level
        // text contains the selected level (a substring match, so "Normal,Urgent" matches
        // "Urgent"), fetch each non-zero option, then take the first one without a nominated
        // account or collect those whose BIC and currency match the debit account. Keys come from
        // a HashMap, so the fetch order is not defined.
        if (paymentTypeDetailTO.getCustomerPaymentTypeUnpaidTO() != null) {
            Map<Long, String> unpaidMap = new HashMap<>();
            List<Long> unpaidKeyList = new ArrayList<>();
            for (int i = 0; i < paymentTypeDetailTO.getCustomerPaymentTypeUnpaidTO().size(); i++) {
                if (paymentTypeDetailTO.getCustomerPaymentTypeUnpaidTO().get(i).getServiceLevel() != null && paymentTypeDetailTO.getCustomerPaymentTypeUnpaidTO().get(
                        i).getServiceLevel().contains(getDetailsPnl().getSelectedServiceLevel())) {
                    // Options sharing a key collapse into one entry, keeping the last service
                    // level seen.
                    unpaidMap.put(paymentTypeDetailTO.getCustomerPaymentTypeUnpaidTO().get(i).getUnpaidOptionKey(),
                            paymentTypeDetailTO.getCustomerPaymentTypeUnpaidTO().get(i).getServiceLevel());
                }
            }
            unpaidKeyList.addAll(unpaidMap.keySet());
            if (!unpaidKeyList.isEmpty()) {
                for (int i = 0; i < unpaidKeyList.size(); i++) {
                    unpaid.setUnpaidOptionKey(unpaidKeyList.get(i));
                    if (unpaid.getUnpaidOptionKey() != 0) {
                        unpaidOption = (UnpaidOptionTO) TypeCastTransferObject.typeCast(FlowFactory.getInstance().
                                getFlowController().getTO("fetchpaymentTypeUnpaidOptionList", unpaid));

                        if (unpaidOption != null && unpaidOption.getNominatedAccountKey() == null) {
                            unpaidOption.setServiceLevel(unpaidMap.get(unpaidKeyList.get(i)));
                            createdInstructionCRUDTO.setEnhancedUnpaidNarrativeValue(
                                    unpaidOption.getEnhancedUnpaidNarrative());
                            unpaidOptionList.add(unpaidOption);
                            break;
                        } else if (unpaidOption != null && unpaidOption.getBic().equals(
                                getPayFromPnl().getSelectedAccountBankCode())
                                && unpaidOption.getCurrencyCode().equals(
                                getPayFromPnl().getSelectedAccountCurrency())) {
                            unpaidOption.setServiceLevel(unpaidMap.get(unpaidKeyList.get(i)));
                            createdInstructionCRUDTO.setEnhancedUnpaidNarrativeValue(
                                    unpaidOption.getEnhancedUnpaidNarrative());
                            unpaidOptionList.add(unpaidOption);
                        }
                    }
                }
            }
        }
        // Exactly one candidate is applied. With a nominated account, that account's details are
        // fetched and copied only if an account with the same key is returned. Zero or several
        // candidates fall back to Itemized for both on-us and off-us.
        if (unpaidOptionList.size() == 1) {
            unpaidOption = unpaidOptionList.get(0);
            if (unpaidOption != null) {
                if (unpaidOption.getNominatedAccountKey() != null) {
                    AccountInfoQueryTO query = new AccountInfoQueryTO();
                    query.setAgreementKey(unpaidOption.getNominatedAccountKey());

                    AccountInfoListTO accountListResult = (AccountInfoListTO) (Object) FlowFactory.getInstance().
                            getFlowController().getTO("fetchAccountDetails", query);
                    List<AccountInfoTO> list = accountListResult.getAccounts();
                    for (AccountInfoTO e : list) {
                        if (e.getAccountKey().equals(unpaidOption.getNominatedAccountKey())) {
                            debitTransactionCRUDTO.setNominatedAccountCurrency(e.getCurrency());
                            debitTransactionCRUDTO.setNominatedAccountName(e.getAccountName());
                            debitTransactionCRUDTO.setNominatedAccountOwnerName(e.getAccountOwnerName());
                            debitTransactionCRUDTO.setNominatedAccountSortCode(e.getSortCode());
                            debitTransactionCRUDTO.setNominatedAccountSwiftBICCode(e.getBICSwift());
                            debitTransactionCRUDTO.setNominatedAccountNumber(e.getAccountNumber());
                            debitTransactionCRUDTO.setUnpaidOnUsOption(unpaidOption.getOnUsOption());
                            debitTransactionCRUDTO.setUnpaidOffUsOption(unpaidOption.getOffUsOption());
                            debitTransactionCRUDTO.setUnpaidServiceLevel(unpaidOption.getServiceLevel());
                            break;
                        }
                    }
                } else {
                    debitTransactionCRUDTO.setUnpaidOnUsOption(unpaidOption.getOnUsOption());
                    debitTransactionCRUDTO.setUnpaidOffUsOption(unpaidOption.getOffUsOption());
                    debitTransactionCRUDTO.setUnpaidServiceLevel(unpaidOption.getServiceLevel());
                }
            }
        } else {
            debitTransactionCRUDTO.setUnpaidOnUsOption(UnpaidPostingOption.ONUS.Itemized.getType());
            debitTransactionCRUDTO.setUnpaidOffUsOption(UnpaidPostingOption.OFFUS.Itemized.getType());
        }

        debitTransactions.add(debitTransactionCRUDTO);
        return debitTransactions;
    }
 
    /**
     * Always returns one mandatory-field error naming the exchange rate information label;
     * validateScreen calls it only when that text is blank.
     */
    protected List<SBMessage> validateScreenElements() {
        List<SBMessage> message = new ArrayList<>();
        String[] params = new String[]{Internationalizer.getInstance().retrieveValue("PAY_INIexchangeRateInfo")};
        message.add(new SBMessage(0, "gERRmandatoryField", params));
        return message;
    }    

    /**
     * Runs the field-level checks that end each branch of validateScreen's submit checks. Panel
     * validations collect messages first; only when there are none do the indicative panel, FX
     * confirmation and declaration steps run. Returns true only when everything passes.
     */
    private boolean doSubmit(String action) {
        String fxType = null;
        // Without uploaded transactions, a true checkDomesticOrCrossBorderPayments result clears
        // every row and stops.
        if (uploadCount == 0 && checkDomesticOrCrossBorderPayments()) {
            getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().removeAllRows();
            return false;
        }
        if (!isDomesticFxOrXborderPayment()) {
            // Only an information message; it adds no error and does not stop validation.
            if (getTabbedPane().isEnabledAt(1) && getCurrencyDetailsPnl().getFxType().getSelectedIndex() == -1) {
                showInformationMessage("PAY_ERRnoRateRequestType");
            }
        }

        ArrayList<SBMessage> errorMessages = new ArrayList<>();
        try {
            errorMessages = getDetailsPnl().validatePanel(errorMessages, instrumentResolver.getThresholdDate());
            if (getTabbedPane().isEnabledAt(1) && !isDomesticFxOrXborderPayments) {
                if (getCurrencyDetailsPnl().getFxType().getSelectedItem() != null) {
                    fxType = getCurrencyDetailsPnl().getFxType().getSelectedItem().toString();
                }              
                // Today is reduced to its start in the server time zone. For Request for quote or
                // Auto rate, a value date from today onward is rejected if earlier than today plus
                // two days: tomorrow fails, the day after passes. Past value dates skip this
                // check, and a business exception here is only logged.
                Date currentDate = DateUtilities.minimizeTime(new Date(), DateConverter2.getTimeZone(SBTimeZones.SERVER));
                Date valueDate = getDetailsPnl().getValueDateTxt().getSelectedDate(SBDateFormattedField.DateType.FROM_DATE);
                if (valueDate.compareTo(currentDate) >= 0) {
                    if (fxType != null && ("Request for quote".equalsIgnoreCase(fxType) || "Auto rate".equalsIgnoreCase(fxType))) {
                        currentDate.setDate(currentDate.getDate() + 2);
                        if (valueDate.before(currentDate)) {
                            errorMessages.add(
                                    new SBMessage(1, "PAY_ERRtodayTomorrowValuedate"));
                        }
                    }
                }
            }
        } catch (TanzaniteBusinessException tbex) {
            LOG.logp(Level.SEVERE, className, "Prepare Instruction ", CommonLogUtil.stack2string(tbex));
        }
        errorMessages = getPayFromPnl().validatePanel(errorMessages);
        if (getTabbedPane().isEnabledAt(1) && !isDomesticFxOrXborderPayment()) {
            errorMessages = getCurrencyDetailsPnl().validatePanel(errorMessages,
                    getCurrentInstrument().getInstrumentTimeZone());
        }
        errorMessages = getPayToPnl().validatePanel(errorMessages, isCreditReferenceMandatory);
        // At most one of these three errors is added, in priority order: a null debit amount, then
        // a missing rate, then missing BOP information.
        BigDecimal debitAmount = calculateAmount(getPayToPnl().getTransferAmountTotal());
        if (debitAmount == null) {
            errorMessages.add(new SBMessage(0, "ERRinvalidDebitAmount"));
        } else if (validateExchangeRateForNoRate()) {
            errorMessages.add(new SBMessage(0, "ERRzeroDebitAmountRate"));
        } else if (!validateBopInformation()) {
            errorMessages.add(new SBMessage(0, "gERRmandatoryField", new String[]{Internationalizer.
                        getInstance().retrieveValue("INIbalanceOfPaymentReason")}));
        }
        validateDocumentUploadOnSubmit(errorMessages);

        // Rows whose additional payment info is still shown as "view" without submitted biller details are incomplete
        SBTableModel3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
        // One message covers all incomplete rows, whatever errorCount reaches. A row counts as
        // incomplete when its cell shows the View label and none of the three *Submit keys written
        // by notifyReturn exists.
        if (tbl.isColumnVisible("AdditionalPaymentInfo")) {
            int errorCount = 0;
            for (Data data : tbl.getData()) {
                if ((data != null)
                        && (data.hasValueKey("AdditionalPaymentInfo"))
                        && (Internationalizer.getInstance().retrieveValue("INIView").equals(data.getValue("AdditionalPaymentInfo")))) {
                    if ((!data.hasValueKey("BillerRegionSubmit")) && (!data.hasValueKey("BillerObligationSubmit")) && (!data.hasValueKey("BillerObgCategorySubmit"))) {
                        errorCount++;
                    }
                }
            }
            if (errorCount > 0) {
                errorMessages.add(new SBMessage(0, "gERRMandatoryAdditionalInfo"));
            }
        }
        // Errors are shown and stop the submit before any dialog appears.
        if (!errorMessages.isEmpty()) {
            setMessages(errorMessages);
            return false;
        } else if (validateIndicativePnl()) {
            return false;
        } else if ((("SubmitPayment".equals(action))
                || ("AddToBatch".equals(action)))
                && repopulateCRUDTOFlag && validateFXConfirmation()) {
            // Reached only while repopulateCRUDTOFlag is true and validateFXConfirmation returns
            // true; the re-fire after a confirmed quote clears the flag and so skips this step.
            return false;
        } else {
            String countryCode = getPayToPnl().getSelectedBeneficiaryCountryCode();
            String selectedServiceLevel = getDetailsPnl().getSelectedServiceLevel();
            String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
            Long selectedAccountId = getPayFromPnl().getSelectedAccountId();
            shouldDisplayMT101SuccessMsg = instrumentResolver.showOffshoreDetailsButton(selectedAccountId,
                    transferCurrency, selectedServiceLevel, countryCode);

            // On submit or add to batch, show the disclaimer when it is required and not yet confirmed
            if (("SubmitPayment".equals(action))
                    || ("AddToBatch".equals(action))) {
                // The declaration dialog appears only when not yet accepted and checkSADisclaimer
                // requires it; its answer becomes the result.
                if (!disclaimerValidatorEnable) {
                    if (checkSADisclaimer()) {
                        return disclaimerValidator();
                    } else {
                        return true;
                    }
                }
            }
        }
        return true;
    }

	/**
	 * Validate screen. Checks all data entered.
	 * 
	 * @return - true if all data is valid else false
	 */
	public boolean validateScreen(final String action) {
		// Checks the screen before an action fires. Beneficiary selection actions only check the
		// transaction count; an upload over existing rows asks before clearing them; SubmitPayment
		// and AddToBatch pass a long ordered chain of prompts and checks that ends in doSubmit;
		// other actions get only the Exit and pay-alert checks. A cancelled prompt returns false
		// at once.
		boolean validateResult = true;
		resetMessage();

		if (("SelectBeneficiary".equals(action) || "CreateBeneficiary".equals(action)
				|| "UploadTransactions".equals(action) || "SelectBill.".equals(action))
				&& getPayFromPnl().getSelectedAccountId() != null && getPayFromPnl()
						.getSelectedTransferCurrency() != null) {
			return validateMaxTransactions();
		} else if ("UploadTransactions".equals(action) && this.uploadCount > 0
				&& getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() > 0) {
			SBMessage message;
			message = new SBMessage(2, "WRNcurrentTransactionsWillBeLost");
			String[] options = { "INIproceed", "INIcancel" };
			final int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message,
					"INIwarning", 0, 2, options);

			// Proceed empties the table and lets the upload continue; any other answer cancels it.
			if (returnValue == JOptionPane.YES_OPTION) 
			{
				getPayToPnl().getTblPayments().getSBAbstractTable3().removeAllRows();
            }
			 else 
			{
				validateResult = false;
			}
			return validateResult;
		} else 
		{
			if ("SubmitPayment".equals(action) || "AddToBatch".equals(action)) {
				
				SBTableModel3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
				// With the bank-to-bank column visible, both compliance information and a
				// bank-to-bank choice are required.
				if(tbl.isColumnVisible("BankToBankInformation") && !(getSaOnUsComplianceCheckHelper().isComplianceInfoSelected(getComplianceResponseToHolderMap(),tbl)
						&& getSaOnUsComplianceCheckHelper().isBankToBankSelected(tbl))){
					setMessage(new SBMessage(0, "PAY_ERRBankToBank"));
					return false;
				}
				// Choosing proceed carries on with the later checks in this block, and cancel stops
				// the action.
				if(paymentTypeDetailTO != null && paymentTypeDetailTO.isHideBeneficiaryEnabled() && !hideBenCheck ){
					// Not asked again once overrideIssues has set hideBenCheck.
					SBMessage message1 = new SBMessage(2, "WRNHideBeneficiaryDetails");
					String[] options = { "INIproceed", "INIcancel" };
					int optionSelected = SBI18NDisplayDialog.showI18NOptionsDialog(message1, "INI_hideBeneficiaryDetails",
							0, 2, options);
					
					if (optionSelected != JOptionPane.YES_OPTION) {
						return false;
					}
				}
				
				String errMsgKey = "";
				final SBJComboBox transferCurrencyCbx = getPayFromPnl().getTransferCurrencyCmbox();
				if (transferCurrencyCbx.getSelectedIndex() == -1) {
					errMsgKey = "PAY_ERRselectTransferCurrency";
					transferCurrencyCbx.setInError(errMsgKey);
					this.setMessage(new SBMessage(0, errMsgKey));
					validateResult = false;
					return validateResult;
				}

				transferCurrencyCbx.resetError();
				// Asked only for SubmitPayment and while commissionTaxWarning is clear; only a
				// NO_OPTION answer stops. displayCommissionTaxesWarnMsg still runs for AddToBatch
				// and fetches the message.
				if(!commissionTaxWarning){
				if(displayCommissionTaxesWarnMsg() && "SubmitPayment".equals(action))
				{
					 SBMessage message =new  SBMessage(2,messageTO.getMessageKey());
					 String[] options = { "INIproceed", "INIcancel" };
					 final int returnValue
					 = SBI18NDisplayDialog.showI18NOptionsDialog(message,"INIwarning",0,2,options);
					 if (returnValue == JOptionPane.NO_OPTION) 
					 { 
						 return false;
					 }					
				}
				}
				final SBJComboBox shortNameCbx = getPayFromPnl().getShortNameCbx();
				// A short name is needed only when the combo is visible and empty, and then only
				// if the instrument requires it or the credit reference code contains
				// "<ShortName>"; the instrument requirement decides the message key first.
				final boolean shortNameIsNotSelected = shortNameCbx.isVisible()
						&& shortNameCbx.getSelectedIndex() == -1;
				if (shortNameIsNotSelected) {
					if (isShortNameRequiredAtInstrument()) {
						errMsgKey = "PAY_ERRselectShortName";
					} else if (getCreditReferenceCode() != null
							&& getCreditReferenceCode().contains("<ShortName>")) {
						errMsgKey = "PAY_ERRshortNameForPaymentType";
					}
				}
				if (!errMsgKey.isEmpty()) {
					shortNameCbx.setInError(errMsgKey);
					this.setMessage(new SBMessage(0, errMsgKey));
					return false;
				}

				shortNameCbx.resetError();

				if (!isLegalAcctAvailable()) {
					this.setMessage(new SBMessage(0, "ERRLegalAcctNotAvailable"));
					validateResult = false;
					return validateResult;
				}

				if (uploadCount == 0) {
					if (checkDomesticOrCrossBorderPayments()) {
						getPayToPnl().getTblPayments().getSBAbstractTable3()
								.getTableModel().removeAllRows();
						return false;
					}
				}
				
				//if urgent txnType is selected then it should contain On-us CDI beneficiary 
				if("ZA".equals(getPayFromPnl().getSelectedAccountBankCountryCode())) {
					if (("Urgent").equalsIgnoreCase((String) getDetailsPnl().getServiceLevelCmbox().getSelectedItem())
							&& containsOnusCdiHiglighted()) {
						boolean isAllowed=clearTableWarningProceed("PAY_WRNUrgentToNormalTransaction");
						if(!isAllowed) {
							return false;
						} else {
							removeOnUsbeneficiary();
						}
				   }
				}

				final SBScrollableTable3 recipientTbl = getPayToPnl().getTblPayments();
				
				boolean forceRTGS = false;
                 boolean isCdiAvailable=false;
				// A row counts as CDI by classification "cdi" or a non-empty CdiNumber;
				// processCDITransaction folds each into isCdiAvailable, and a true result shows
				// the ACH limit message and stops.
				for(int row = 0 ; row < recipientTbl.getSBAbstractTable3().getRowCount() ; row++ )
				{
					final String benClassification = (String) getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getValueAt(row, "InsClassification");
					 String cdiNumber = (String)getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getValueAt(row, "CdiNumber");
					 BigDecimal amount=(BigDecimal)getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getValueAt(row, "TransferAmount");
					 String benTxnType=(String)getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getValueAt(row, "InstrumentTxTypeName");
				
					if ( (benClassification!=null && !"".equals(benClassification) && "cdi".equalsIgnoreCase(benClassification)) 
							|| (cdiNumber!=null && !"".equals(cdiNumber))) {
										
						isCdiAvailable=processCDITransaction(isCdiAvailable, amount, benTxnType);
												
					}					
					
					
				}
               if(isCdiAvailable ){
				
				SBI18NDisplayDialog.showI18NOptionsDialog("PAY_ERRCDIACHLimit",
                       "INIinformation", 0, 1, new String[] { "INIok" });
				this.setMessage(new SBMessage(0, "PAY_ERRCDIACHLimit"));
				
				return false;}
               forceRTGS = processForcedRTGS();
				
				// Bill checks per row: history warnings for paid or declined bills, then the
				// amount range for bills of payment type "L". All rows are checked before flag is
				// tested, so each breach shows its own dialog.
				if ((isBillsSelected) && (getPayToPnl() != null)
						&& (getPayToPnl()
								.getTblPayments() != null)
								&& (getPayToPnl()
										.getTblPayments()
										.getSBAbstractTable3() != null)) {
					
					 boolean flag= true;
					// This is cleared for each row, so a row without a BillsTO child is not
					// checked against the bills object of an earlier row.
					BillsTO billsTO = null;
					final int rowNum = getPayToPnl().getTblPayments()
							.getSBAbstractTable3().getRowCount();
					for (int i = 0; i < rowNum; i++) {
						billsTO = null;
						final BigDecimal currency = (BigDecimal) getPayToPnl()
								.getTblPayments()
								.getSBAbstractTable3()
								.getValueAt(i,
										"TransferAmount");
						final Data dataBillKey = getPayToPnl().getTblPayments()
								.getSBAbstractTable3().getTableModel()
								.getDataForRow(i);
						if (dataBillKey
										.getChildrenMap()
										.containsKey(
												"BillsTO")) {
							final Data data2 = dataBillKey
									.getChild("BillsTO");
							if (data2 != null) {
								final BillsTO tempBillsTO = new BillsTO();
								billsTO = (BillsTO) TransferObjectUtil
										.returnInstanceFromData(tempBillsTO,
												data2);
							}
						}			
						
						// The first history entry decides the warning. For IP or FP, up to three
						// IP and three FP entries are listed with amounts prefixed "R "; the only
						// button is OK, so closing the dialog any other way stops.
						if ((billsTO != null && billsTO.getBillHistory() != null) && (!billsTO.getBillHistory().isEmpty())) {
							String billAction = (((BillHistoryTO)billsTO.getBillHistory().get(0)).getAction());
							if ("IP".equalsIgnoreCase(billAction)
									 || "FP".equalsIgnoreCase(billAction)) {
								    String title = Internationalizer.getInstance().retrieveValue(
								    		"INIwarning");
								    String[] options = { Internationalizer.getInstance().retrieveValue(
								    		"INIok")};
								int returnValue;
								String historyAmount = null;
								String params2[] = null;
								 List<String[]> iPList = new ArrayList<String[]>();
								 List<String[]> fPList = new ArrayList<String[]>();
									 String params[] = new String[] {
											 billsTO.getBillID().toString(),
											 billsTO.getBillerName() };
									 for (BillHistoryTO billHistoryTO : billsTO.getBillHistory()) {
										 if("IP".equalsIgnoreCase(billHistoryTO.getAction())
												 || "FP".equalsIgnoreCase(billHistoryTO.getAction()) ) {
										  historyAmount = "R "+  CurrencyDetails.getInstance().getformattedAmount(billHistoryTO.getAmount().toString());
										 params2 = new String[]{
												 BillsUtil.getActionDate(
														 billHistoryTO.getActionDate(),
														 billHistoryTO.getActionTime()),
														 	"BOL",
															historyAmount };
										 if("IP".equalsIgnoreCase(billHistoryTO.getAction())){
											 if(iPList != null && iPList.size() < 3){
												    
													iPList.add(params2);
											 }
										 }else{
											 if(fPList != null && fPList.size() < 3){
													fPList.add(params2);
											 }
										 }
										 }
									 }
									 returnValue = JOptionPane.showOptionDialog(null, BillsUtil.createContinueMessage("WRNPaymentDetails",iPList,fPList, params, true), title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options, null);
									 if(returnValue != 0){
								    	 return false;
								     }
							} else if("ID".equalsIgnoreCase(billAction)
									 || "FD".equalsIgnoreCase(billAction)){
									 // A declined bill asks once. Proceeding goes on with later
									 // rows and every remaining check.
									 String[] options = { "INIproceed", "INIcancel" };
									 int returnValue;
									 // The declined date comes from the last history entry, shown
									 // as dd/MM/yyyy in the server time zone.
									 SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");    
									 format.setTimeZone(DateConverter2.getTimeZone(SBTimeZones.SERVER));
									 String strDate = format.format(((BillHistoryTO)billsTO.getBillHistory().get(billsTO.getBillHistory().size()-1)).getActionDate());
									 String[] params2={strDate};
									 returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(new  SBMessage(2,"WRNEBPPBillDeclined",params2),"INIwarning",params2,0,2,options);
									 if(returnValue != JOptionPane.YES_OPTION){
										 return false;
									 }
							 }
							}

						if ((billsTO != null)
								&& (currency != null)
								&& (billsTO.getMinAmountInCents() != null)
								&& (billsTO.getMaxAmountInCents() != null)
								&& (billsTO.getBillPaymentType() != null)) {
						
							// BigDecimal.compareTo returns -1, 0 or 1, so the test flags amounts
							// below the minimum or above the maximum. Example: minimum 100,
							// maximum 500 and amount 600 give maxVal 1 and an error; 500 passes.
							if ("L".equalsIgnoreCase(billsTO
									.getBillPaymentType())) {
								final int val = currency
										.compareTo(billsTO.getMinAmountInCents());
								final int maxVal = currency.compareTo(billsTO
										.getMaxAmountInCents());
								if ((val == -1) || (maxVal == 1)) {
									final String[] params = new String[] {
											billsTO.getTransactionLimitCurrency(),
											currency.toString(),
											billsTO.getBillerName(),
											CurrencyDetails.getInstance()
													.getformattedAmount(
															billsTO.getMinAmountInCents()
																	.toString()),
											CurrencyDetails.getInstance()
													.getformattedAmount(
															billsTO.getMaxAmountInCents()
																	.toString()) };
									FlowFactory.getInstance().getFlowController()
											.deactivateGlasspane();
									final String message = Internationalizer.getInstance()
											.retrieveValue("PAY_ERRBillLimitBreach",
													params);
									final String testData = Internationalizer
											.getInstance().retrieveValue("INIerror");
									SBI18NDisplayDialog.showErrorDialog(
											this, message, testData);
									flag=false;
								}
							}
						}
					}
					if(flag==false){
						return flag;
					}
				}
				
				// bills picked in the popup must still be awaiting payment
				if (getBillsToBeRemovedFromPopup() != null) {
					BillQueryTO billQueryTO = null;
					for (final Long tempTO : getBillsToBeRemovedFromPopup()) {
						// Only positive keys are checked; each such bill must still have status
						// "AP", else an error dialog stops the submit.
						if (tempTO > 0) {
							billQueryTO = new BillQueryTO();
							billQueryTO.setBillsKey(tempTO);
							final za.co.sb.payments.bills.to.BillsTO billsTOWithStatus = (za.co.sb.payments.bills.to.BillsTO) FlowFactory
									.getInstance().getFlowController()
									.getTO("getCurrentStatus", billQueryTO);
							if (!("AP".equals(billsTOWithStatus
									.getStatus()))) {
								SBI18NDisplayDialog.showI18NErrorDialog(
										new JFrame(),
										"ERRBillAlreadyActioned",
										"INIerror");
								return false;
							}
						}
					}
				}
				final String currBic = getPayFromPnl().getSelectedAccountBankCode();
				final Long accountId = getPayFromPnl().getSelectedAccountId();
				int rtgsflag = 0;

				final String paymentCurrency = getPayFromPnl()
						.getSelectedTransferCurrency();

				final boolean enableBulkUpload = getInstrumentResolverThirdParty()
						.allowImportTrans(
								accountId,
								getPayFromPnl().getSelectedTransferCurrency(),
								getDetailsPnl().getSelectedServiceLevel());

				// Uploaded transactions need an instrument that allows imports; otherwise the
				// transaction count is checked.
				if ((uploadCount > 0)
						&& (!enableBulkUpload)) {
					setMessage(new SBMessage(0,
							"ERRpaymentInstructionNotSupportImportTransaction"));
					return false;

				} else {
					final boolean retVal = validateMaxTransactions();
					if (!retVal) {
						return false;
					}
				}
				final SBAbstractTable3 beneficiaryTbl = getPayToPnl()
						.getTblPayments().getSBAbstractTable3();

					List<CheckCDITO> transactionTypeList = new ArrayList<CheckCDITO>();
					List<Boolean> cdiAllowedList = new ArrayList<Boolean>();
					boolean cdiIdentifiactionFlag=false; 
                
					// BOP third-party validation applies only outside bill mode, when the map is
					// non-empty and holds no "not Reportable" value.
					if( !isBillsSelected){
					if( bopReporatbleMap != null && !bopReporatbleMap.isEmpty() && !bopReporatbleMap.containsValue("not Reportable") ){
					if(!BopValidationUtils.isValidBopThirdPartyTransaction(bopReporatbleMap,updatedBopSynthesisDetailsTO,getPayToPnl()
							.getTblPayments().getSBAbstractTable3())){
						return false;
						}
					}
				}
				    							
				for (int rowcount = 0; rowcount < beneficiaryTbl
						.getRowCount(); rowcount++) {
					final String type = (String) beneficiaryTbl.getValueAt(
							rowcount,
							"InstrumentTxTypeName");
					// A row typed Urgent or RTGS sets rtgsflag only while
					// showUrgentTransactionTypeWarning is on.
					if ( (showUrgentTransactionTypeWarning) && (("Urgent".equals(type)) || ("RTGS".equals(type)))) {

						rtgsflag = 1;
				
					}
                   
					CheckCDITO cdito = null;
					final SBTableModel3 tableModel = beneficiaryTbl.getTableModel();
	  				final Data dataCdiKey = tableModel.getDataForRow(rowcount);
	  				// Each row contributes a CheckCDITO with its service level and bank country,
	  				// used later by the biller, bill and CDI checks in row order.
	  				cdito = new CheckCDITO();
		              if (dataCdiKey.getValueMap().containsKey("InstrumentTxTypeName")) {
		            	  cdito.setServiceLevel((String) dataCdiKey.getValue("InstrumentTxTypeName"));
		              }
		              if (dataCdiKey.getValueMap().containsKey("BankCountryCode")) {
		            	  cdito.setBeneficiaryCountry(dataCdiKey.getValue("BankCountryCode"));
		              }
		            transactionTypeList.add(cdito);
		            //if no cdi transaction is present we should not get the accountnumber
		            String cdiNo = null;
		   			// Rows with an account_CDI value trigger a biller lookup; the biller whose id
		   			// or CDI number equals the row's CdiNumber supplies the tender types.
		   			if (dataCdiKey.getValueMap().containsKey("account_CDI") && (dataCdiKey.getValue("account_CDI") != null)) 
		   			{
		   				accountNumber = (String)dataCdiKey.getValue("account_CDI");
		   				cdiIdentifiactionFlag=true;
		   				if(dataCdiKey.getValueMap().get("CdiNumber") != null){
		   					cdiNo = (String) dataCdiKey.getValueMap().get("CdiNumber");
		   				}
		   				 final CdiQueryTO cdiQueryTO = new CdiQueryTO();
						    cdiQueryTO.setBillerAccountNumber(accountNumber);
							final za.co.sb.payments.beneficiary.to.BillerListTO billerListTO1 = (za.co.sb.payments.beneficiary.to.BillerListTO) (Object) FlowFactory
									.getInstance().getFlowController()
									.getTO("fetchBillers", cdiQueryTO);	
							 this.billerListTO = (BillerListTO) DozerMapper
								.map(billerListTO1, BillerListTO.class);
							 BillerTO billerTO;
							 if(billerListTO != null && billerListTO.getBillerList() != null){
								 List<BillerTO> billerList = billerListTO.getBillerList();
								 Iterator<BillerTO>  itr = billerList.iterator();
								 while(itr.hasNext()){
									 billerTO = itr.next();
									 if((billerTO.getBillerId() != null && billerTO.getBillerId().toString().equals(cdiNo)) 
											 || (billerTO.getCdiNumber() != null && billerTO.getCdiNumber().toString().equals(cdiNo))){
										 billerTenderType = billerTO.getBillerTenderType();
										 setBillerTenderType(billerTenderType);
										 String tendertype = getBillerTenderType();
										 boolean RTGS=false;
										 boolean EFT=false;
										 if(tendertype != null){
										 String billerTenderAccepted[] = tendertype.split(",");
										   for(int j=0;j<billerTenderAccepted.length;j++)
										   {
											   if(billerTenderAccepted[j].equalsIgnoreCase("RTGS"))
											   {
												   RTGS= true;
											   }else if(billerTenderAccepted[j].equalsIgnoreCase("EFT")){
												   EFT = true;
											   }
										   }
										   // A biller that accepts RTGS but not EFT cannot be paid
										   // on the Normal level. Example: tender "RTGS" with row
										   // type Normal gives PAY_ERRbillertendertype; "EFT,RTGS"
										   // passes.
										   if(!EFT && RTGS){
												  if(("Normal").equalsIgnoreCase(type)){
													   final String[] params = { "Urgent" };	
													   setMessage(new SBMessage(0, "PAY_ERRbillertendertype",
																params));
														return false;
												  }
										  }
										 }
			   		 			   }
							   }
						   }
					}
				}
				
            	final int tableRowCount = getPayToPnl().getTblPayments().getSBAbstractTable3()
						.getRowCount();
            	getInstrumentTOForPayCodePopUp();
            	// intrPayCodeCounter counts pay codes configured for this instrument; for each
            	// mandatory one, at most that many updated values are scanned. Example: two
            	// configured codes and three updated values mean only the first two are examined.
            	int intrPayCodeCounter = 0;
            	List<InstrumentCusPayCodeValuesTO>  instrumentCusPayCodeValuesList= instrCustPayCodeValuesListTO.getInstrumentCusPayCodeValuesTO();
            	for(final InstrumentCusPayCodeValuesTO instrumentCusPayCodeValuesTO :instrumentCusPayCodeValuesList)
            	{
            		if(instrumentTOForPayCode.getInstrumentID().equals(new Long(instrumentCusPayCodeValuesTO.getInstrumentKey())))
            		intrPayCodeCounter++;
            	}
            	payCodeErrorExist = false;
            	for(final InstrumentCusPayCodeValuesTO instrumentCusPayCodeValuesTO :instrumentCusPayCodeValuesList)
            	{
            	if((instrumentTOForPayCode != null) && (instrumentTOForPayCode.getInstrumentID().equals(new Long(instrumentCusPayCodeValuesTO.getInstrumentKey()))) && 
            			instrumentCusPayCodeValuesTO.getCondition().equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("PAY_INImandatory"))){
            		// With no updated instruction pay codes at all, the first mandatory code
            		// fails.
            		if((updatedInstructionPayCodeValues == null)  || updatedInstructionPayCodeValues.isEmpty()){
                		payCodeErrorExist = true;
                		this.setMessage(new SBMessage(0, "ERRmandatoryPayCodes"));
                		break;}
            		else if (!updatedInstructionPayCodeValues.isEmpty()){
            			int count = 0;
            			
            			for(final InstructionCustomerPayCodeValueTO instructionCustomerPayCodeValueTO :updatedInstructionPayCodeValues)
                    	{
            				if( intrPayCodeCounter <= count){
            					break;
            				}
            				if(instructionCustomerPayCodeValueTO.getCustomerPayCodeKey() != null && instructionCustomerPayCodeValueTO.getCustomerPayCodeKey().equals(new Long(instrumentCusPayCodeValuesTO.getCustomerPayCodeKey()))){
                				if(instrumentCusPayCodeValuesTO.getCondition().equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("PAY_INImandatory")) &&
                				(instructionCustomerPayCodeValueTO.getValue() == null || instructionCustomerPayCodeValueTO.getValue().isEmpty())){
                					payCodeErrorExist = true;
                                	this.setMessage(new SBMessage(0,"ERRmandatoryPaycodeField" ));
                                	break;
                					}
                				}
            				count++;
                			}
            			if(payCodeErrorExist){
            					break;
            			}
                		
            		}	
            	}
            	
            	}
            	// for Transaction Level PayCode
            	List<InstrTransTypeCustPayCodevaluesTO> instrTransTypeCustPayCodevaluesTOList =  instrTransCustPayCodeValuesListTO.getInstrTransCusPayCodeValuesTO();
            	// Each customer pay code key is checked once. When it is mandatory for one of the
            	// current instrument's transaction types, every row needs pay code values and a
            	// non-empty value for that key; the first gap sets the error and ends all loops.
            	List<Integer> pcCheckedAlready = new ArrayList<Integer>();
            	for(final InstrTransTypeCustPayCodevaluesTO instrTransCusPayCodeValueTO :instrTransTypeCustPayCodevaluesTOList){
            		if (pcCheckedAlready.contains(instrTransCusPayCodeValueTO.getCustomerPayCodeKey()))
            			continue;
            		pcCheckedAlready.add(instrTransCusPayCodeValueTO.getCustomerPayCodeKey());
            		for(final InstrumentTransactionTypeTO instrumentTransactionTypeTO :this.getCurrentInstrument().getInstrumentTransactionTypeTOs()){
            			if(instrumentTransactionTypeTO.getInstrumentTransactionTypeKey().equals(new Long(instrTransCusPayCodeValueTO.getInstrumentTransactionTypeKey()))
            				&& instrTransCusPayCodeValueTO.getCondition().equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("PAY_INImandatory"))){
            	     			for (int row = 0; row < tableRowCount; row++) {
                          			if((updatedInstrTransPayCodeValues.get(row) == null) || (updatedInstrTransPayCodeValues.get(row).isEmpty())){
                             			 payCodeErrorExist = true;
                             			 this.setMessage(
                             				new SBMessage(0, "ERRmandatoryPayCodesAtTr"));
                             			 break;
                              			}
                          			for(final TransactionPayCodeValueTO updateTrasnPayCodes : updatedInstrTransPayCodeValues.get(row))
                    				{
                        				if(updateTrasnPayCodes.getCustomerPayCodeKey().equals(new Long(instrTransCusPayCodeValueTO.getCustomerPayCodeKey())) && 
                    							(updateTrasnPayCodes.getValue() == null  || updateTrasnPayCodes.getValue().isEmpty())){
                          					 payCodeErrorExist = true;
                          					 this.setMessage(
                          					new SBMessage(0, "ERRmandatoryPayCodesAtTr"));
                          					 break;
                              				}
                            		}	
                          			if(payCodeErrorExist)
                          			break;
            					}
            	     			if(payCodeErrorExist)
                          		break;
            			}
            		}

            	}
            	if(payCodeErrorExist)
            		return false;

				
				// FX and rate request type checks
				boolean isFxInvolved = false;
				final String selectedServiceLevel = getDetailsPnl().getSelectedServiceLevel();
				final String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
				final Long selectedAccountId = getPayFromPnl().getSelectedAccountId();
				boolean instrumentBillsAllowedCheck = false;
				 
				 List<Boolean> billerValidationAllowedList = new ArrayList<Boolean>();
				 billerValidationAllowedList =
				 getInstrumentResolverThirdParty().checkBillerValidationAllowed(selectedAccountId,
						 transferCurrency, selectedServiceLevel, transactionTypeList);
				 if(billerValidationAllowedList
							.contains(true)){
					 billerValidationIndicator = true;
				 }
				 
				 
				if (accountId != null && paymentCurrency != null) {
					// FX is involved when the resolver reports a conversion for the account and
					// payment currency.
					isFxInvolved = instrumentResolver.isFXinvolved(accountId, paymentCurrency);
				}

				String rateReqType = null;
				boolean pbdValidator = false;

				if (getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType()
						.getSelectedItem() != null) {
					rateReqType = getCurrencyDetailsPnl().getCurrencyDetailsRealTime()
							.getRateRequestType().getSelectedItem().toString();
				}

				// A pre-booked deal is validated by the real-time panel; exchange rate information
				// must have non-blank text.
				if (isFxInvolved && rateReqType != null
						&& rateReqType.equalsIgnoreCase("Pre booked deal")) {
					pbdValidator = getCurrencyDetailsPnl().getCurrencyDetailsRealTime()
							.validateScreen(action);
					if (!pbdValidator) {
						return false;
					}
				}

				else if (isFxInvolved && rateReqType != null
						&& rateReqType.equalsIgnoreCase("Exchange rate Information")
						&& getCurrencyDetailsPnl().getCurrencyDetailsRealTime()
								.getExchangeRateInfoPanel().getScrollPane().getText() != null
						&& ("").equalsIgnoreCase(getCurrencyDetailsPnl()
								.getCurrencyDetailsRealTime()
								.getExchangeRateInfoPanel().getScrollPane().getText().toString()
								.trim())) {

					final List<SBMessage> errorMessages = validateScreenElements();
					if (!errorMessages.isEmpty()) {
						this.setMessages(errorMessages);
						return false;
					}
				}

				// Shown once per view for SBICAOLU accounts with FX; proceeding skips every later
				// check here and goes straight to doSubmit.
				if (isFxInvolved && ("SBICAOLU").equalsIgnoreCase(currBic)
						&& countShowFXWrnAngola == 0) {
					countShowFXWrnAngola++;
					String[] options = { "INIproceed", "INIcancel" };
					int returnValue = 0;
					returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
							"PAY_WRNFXInstructionValueDateNotGuaranteed",
							"INIwarning", 0, 2, options);

					if (returnValue == JOptionPane.NO_OPTION) {
						return false;
					} else {
						return doSubmit(action);
					}
				}

				// Urgent or RTGS rows without forced RTGS ask for confirmation each time this
				// point is reached. Proceeding runs the instrument bill and CDI checks when bills
				// or CDI rows exist; either failing shows its error and returns false, otherwise
				// doSubmit decides.
				if ((rtgsflag == 1) && !forceRTGS) {
					String[] options = { "INIproceed", "INIcancel" };
					int returnValue = 0;
					rtgsCount++;
					returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
							"PAY_WRNconfirmCreateRTGS",
							"PAY_INIrtgsTransaction",
							0, 2, options);

					if (returnValue == JOptionPane.NO_OPTION) {
						isUrgentTransactionTypeWarningDispayed = false;
						return false;
					} else {
						isUrgentTransactionTypeWarningDispayed = true;
						List<String> billKeys = new ArrayList<>();
						final int tableRowCount1 = getPayToPnl().getTblPayments()
								.getSBAbstractTable3().getRowCount();
						for (int row = 0; row < tableRowCount1; row++) 
						{
							final SBTableModel3 tableModel = getPayToPnl()
									.getTblPayments()
									.getSBAbstractTable3().getTableModel();
							dataBillKey = tableModel
									.getDataForRow(row);
							if (dataBillKey.getValueMap().containsKey("Key1")) 
							{
								billKeys.add((String) dataBillKey.getValue("Key1"));
							}
						}
						if(CollectionUtils.isNotEmpty(billKeys) || cdiIdentifiactionFlag)
						{
						instrumentBillsAllowedCheck = getInstrumentResolverThirdParty()
								.checkBillsWithCountry(selectedAccountId, transferCurrency,
										selectedServiceLevel, transactionTypeList);
						
						 cdiAllowedList = getInstrumentResolverThirdParty()
								.checkCdi(selectedAccountId, transferCurrency,
										selectedServiceLevel, transactionTypeList);
						if (CollectionUtils.isNotEmpty(billKeys) && !instrumentBillsAllowedCheck) {
							listErrorMessages = new ArrayList<SBMessage>();
							listErrorMessages.add(new SBMessage(0,
									"ERRInvalidBills"));

							setErrorMessagesForBills();
						}
						if (cdiIdentifiactionFlag && cdiAllowedList.contains(false)) {
							listErrorMessages = new ArrayList<SBMessage>();
							listErrorMessages.add(new SBMessage(0,
									"ERRcdiNotAllowed"));

							setErrorMessagesForBills();
						}
						return !((CollectionUtils.isNotEmpty(billKeys) && !instrumentBillsAllowedCheck) || (cdiIdentifiactionFlag && cdiAllowedList.contains(false))
								) ? doSubmit(action) : false;
					} else {
						return doSubmit(action);
					}
					}
			} 
				else if ((rtgsflag == 1) && (rtgsCount == 0) && !forceRTGS) {
					String[] options = { "INIproceed", "INIcancel" };
					int returnValue = 0;
					rtgsCount++;
					returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
							"PAY_WRNconfirmCreateRTGS",
							"PAY_INIrtgsTransaction",
							0, 2, options);

					if (returnValue == JOptionPane.NO_OPTION) {
						isUrgentTransactionTypeWarningDispayed = false;
						return false;
					} else {
						isUrgentTransactionTypeWarningDispayed = true;
						return doSubmit(action);
					}

				} else if ((rtgsflag == 1) && (rtgsCount == 0)) {
					
					// This branch runs when forceRTGS is set; the confirmation is then shown only
					// while rtgsCount is still 0.
					String[] options = { "INIproceed", "INIcancel" };
					int returnValue = 0;
					rtgsCount++;
					returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
							"PAY_WRNconfirmCreateRTGS",
							"PAY_INIrtgsTransaction",
							0, 2, options);

					if (returnValue == JOptionPane.NO_OPTION) {
						isUrgentTransactionTypeWarningDispayed = false;
						return false;
					} else {
						isUrgentTransactionTypeWarningDispayed = true;
						return doSubmit(action);
					}

				}
				else if (!"Synchronised".equalsIgnoreCase(selectedServiceLevel)
						&& !"Value dated".equalsIgnoreCase(selectedServiceLevel)) {
					// For service levels other than Synchronised and Value dated, rows whose Key1
					// parses to zero or more count as bills; the instrument bill and CDI checks
					// then decide as in the RTGS branch. Long.valueOf throws on a non-numeric
					// Key1.
					if (selectedAccountId != null && transferCurrency != null
							&& selectedServiceLevel != null) {
						List<String> billKeys = new ArrayList<>();
						final int tableRowCount1 = getPayToPnl().getTblPayments()
								.getSBAbstractTable3().getRowCount();
						for (int row = 0; row < tableRowCount1; row++) 
						{
							final SBTableModel3 tableModel = getPayToPnl()
									.getTblPayments()
									.getSBAbstractTable3().getTableModel();
							final Data dataBillKey = tableModel
									.getDataForRow(row);
							if (dataBillKey.getValueMap().containsKey("Key1")
									&& Long.valueOf(dataBillKey.getValue("Key1")) >= 0) 
							{
								billKeys.add((String) dataBillKey.getValue("Key1"));
							}
						}
						if(CollectionUtils.isNotEmpty(billKeys) || cdiIdentifiactionFlag)
						{
						instrumentBillsAllowedCheck = getInstrumentResolverThirdParty()
								.checkBillsWithCountry(selectedAccountId, transferCurrency,
										selectedServiceLevel, transactionTypeList);
						
						 cdiAllowedList = getInstrumentResolverThirdParty()
									.checkCdi(selectedAccountId, transferCurrency,
											selectedServiceLevel, transactionTypeList);
						if (CollectionUtils.isNotEmpty(billKeys) && !instrumentBillsAllowedCheck) {
							listErrorMessages = new ArrayList<SBMessage>();
							listErrorMessages.add(new SBMessage(0,
									"ERRInvalidBills"));

							setErrorMessagesForBills();
						}
						if (cdiIdentifiactionFlag && cdiAllowedList.contains(false)) {
							listErrorMessages = new ArrayList<SBMessage>();
							listErrorMessages.add(new SBMessage(0,
									"ERRcdiNotAllowed"));

							setErrorMessagesForBills();
						}
					   return !((CollectionUtils.isNotEmpty(billKeys) && !instrumentBillsAllowedCheck) ||  (cdiIdentifiactionFlag && cdiAllowedList.contains(false)))?doSubmit(action):false;
					
					}else
					{
						return doSubmit(action);
					}
					}else {
						return doSubmit(action);
					}
				}
				else {
					// Synchronised and Value dated levels accept no bills: any Key1 row fails with
					// ERRInvalidBills; without bills, validateCdiAllowed decides.
					List<String> billKeys = new ArrayList<>();
					final int tableRowCount1 = getPayToPnl().getTblPayments()
							.getSBAbstractTable3().getRowCount();
					for (int row = 0; row < tableRowCount1; row++) 
					{
						final SBTableModel3 tableModel = getPayToPnl()
								.getTblPayments()
								.getSBAbstractTable3().getTableModel();
						final Data dataBillKey = tableModel
								.getDataForRow(row);
						if (dataBillKey.getValueMap().containsKey("Key1")) 
						{
							billKeys.add((String) dataBillKey.getValue("Key1"));
						}
					}
					if(CollectionUtils.isNotEmpty(billKeys))
					{
						listErrorMessages = new ArrayList<SBMessage>();
						listErrorMessages.add(new SBMessage(0,
								"ERRInvalidBills"));

						setErrorMessagesForBills();
						return false;
					}
					else 
						return validateCdiAllowed(action,transactionTypeList,cdiIdentifiactionFlag);
				}
			}

			// actions other than submitting only need the pay alert check
			if ("Exit".equals(action)) {
				return false;
			}
			// A pay alert row action is allowed only when the cell shows the view-details or edit
			// label.
			if ("PayAlertViewTemp".equals(action)) {
				int rowIndex = getPayToPnl().getTblPayments().getSBAbstractTable3().getSelectedRow();
				if (rowIndex != -1) {
					Data data = new DataImpl();
					data = getPayToPnl().getTblPayments().getSBAbstractTable3().getDataForRow(rowIndex);
					String payAlert = data.getValue("PayAlert");
					if (!payAlert.equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("PAY_INIviewDetails"))
							&& !payAlert.equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("INIedit"))) {
						return false;
					}
				}
			}
			return true;
		}
	}

    /**
     * Decides whether the commission-tax warning applies: resolves the instrument for account,
     * currency, service level and beneficiary country, requires its CommissionTaxes flag "Y", then
     * fetches the instrument's warning message and returns true only when it has a key. The
     * account id is parsed from the combo's selected text.
     */
    public boolean displayCommissionTaxesWarnMsg() {
        String trnCurrency = getPayFromPnl().getTransferCurrencyCmbox().getSelectedItem().toString();
        long accountId = Long.valueOf(getPayFromPnl().getAccountNumberComboTable().getSelectedItem()
                .toString());
        String selectedBeneficiaryCountryCode = getPayToPnl().getSelectedBeneficiaryCountryCode();
        if (selectedBeneficiaryCountryCode == null) {
            return false;
        }

        this.instrumentTO = (InstrumentTO) DozerMapper.map(
                instrumentResolver.getCmsnTaxWrnMsgInstrument(accountId, trnCurrency,
                        getSelectedServiceLevel(), selectedBeneficiaryCountryCode), InstrumentTO.class);
        if (instrumentTO==null || !"Y".equalsIgnoreCase(instrumentTO.getCommissionTaxes())) {
            return false;
        }
        EntityKeyQueryTO entityKeyQueryTO = new EntityKeyQueryTO();
        entityKeyQueryTO.setEntityKey(instrumentTO.getInstrumentID());

        messageTO = (InstrumentMessageTO) TypeCastTransferObject.typeCast(FlowFactory
                .getInstance().getFlowController()
                .getTO("fetchCommisionTaxWarningDetails", entityKeyQueryTO));
        if (messageTO.getMessageKey() != null) {
            return true;
        }
        return false;
    }

    /**
     * Fails when the table holds more rows than the instrument allows. Example: maximum 50 with 51
     * rows fails, 50 passes. Several matching instruments only log a warning and pass; no
     * instrument fails without a screen message. On failure the beneficiary buttons are re-enabled
     * and upload disabled.
     */
    private boolean validateMaxTransactions() {
        boolean validCount = true;
        try {
            Long maxTransactions = instrumentResolver.getMaximumCreditTransactionsAllowed(
                    getPayFromPnl().getSelectedAccountId(), getPayFromPnl()
                            .getSelectedTransferCurrency(), getDetailsPnl()
                            .getSelectedServiceLevel(), getPayToPnl().getSelectedBeneficiaryCountryCode());
            if (maxTransactions.intValue() < getPayToPnl().getTblPayments().getSBAbstractTable3()
                    .getRowCount()) {
                setMessage(new SBMessage(0,
                        "ERRmaxNoTransactionExeededForInstruction", new String[] {
                                Internationalizer.getInstance().retrieveValue(
                                        "INIThirdPartyPayment"), maxTransactions.toString() }));
                getPayToPnl().enableSelectBeneficiary(true);
                enableAdHocBeneficiary(true);
                getPayToPnl().enableUploadTnx(false);
                validCount = false;
            }
        } catch (MultipleInstrumentFoundException ex) {
            LOG.warning("za.co.sb.payments.client.instrumentresolver.exceptions.MultipleInstrumentFoundException thrown : "
                    + ex);
        } catch (NoInstrumentFoundException ex) {
            LOG.logp(Level.SEVERE, className, "getMaxNoOfTransactions method", "NO INSTRUMENT FOUND");
            validCount = false;
            getPayToPnl().enableSelectBeneficiary(true);
            enableAdHocBeneficiary(true);
            getPayToPnl().enableUploadTnx(false);
        }
        return validCount;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyAction(String action) {
        // Prepares state before the flow carries out an action: popup actions set navigation
        // parameters and popupFlag, SubmitPayment builds the instruction group, AddToBatch the
        // single instruction, and FX or bill actions load the selected row's data.
        resetNavigationParameters();

        if ("SelectBeneficiary".equals(action)) {
            isBillsSelected = false;
            prepareSelectBeneficiaryNavParameters();
            popupFlag = true;
        }

        if ("CreateBeneficiary".equals(action)) {
            prepareCreateAdhocBeneficiaryNavParameters();
            popupFlag = true;

        }
        if ("UploadTransactions".equals(action)) {
            popupFlag = true;

        }

        if ("BopReason".equals(action) || "BopReasonForPaymentReason".equals(action)) {
            prepareBOPNavParameters();
        }
        if ("BopSynthesisPopUp".equals(action)) {
            prepareBoPData();
        }

        if ("DocPopUp".equals(action)) {
            int row = getPayToPnl().getSelectedRow();

            Data beneficiaryData = getPayToPnl().getSelectedData(row);
            selectedAccountNo = beneficiaryData.getValue("UniqueColumnID");
        }

        if ("PayCodeDetails".equals(action)) {
            getInstrumentTOForPayCodePopUp();
        }

        if ("TransactionPayCodeDetails".equals(action)) {
            getInstrumentTOForPayCodePopUp();

            instrTransTypeTOListForPCPopUp = getCurrentInstrument()
                    .getInstrumentTransactionTypeTOs();

            // while transaction pay code details clicked, get selected row
            SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
            if (updatedInstrTransPayCodeValues.get(table.getSelectedRow()) == null) {
                updatedInstrTransPayCodeValues.put(table.getSelectedRow(), null);
            }

            selectedRow = table.getSelectedRow();
        }
        if ("BopListAndReason".equals(action) || "BopListAndReasonForPaymentReason".equals(action)) {

            prepareBOPListNavParameters();
            prepareBOPNavParameters();

        }

        if ("BopList".equals(action) || "BopListForPaymentReason".equals(action)) {
            prepareBOPListNavParameters();

        }

        if ("OffshoreDetails".equals(action)) {
            prepareOffshoreDetailsNavParameters();
        }

        if ("SelectBill".equals(action)) {
            isBillsSelected = true;
            prepareSelectBillNavParameters();
            popupFlag = true;
        }
        if ("SubmitPayment".equals(action) && repopulateCRUDTOFlag) {

            // A token already used means this submit was processed before, and the unchecked
            // exception aborts the action; a new token is accepted and recorded.
            if (tokenSet.contains(token)) {
                LOG.info("Duplicate Request");
                throw new RuntimeException();
            } else if (tokenSet.add(token)) {

                // The offshore disclaimer appears only before the first server response, when the
                // offshore flag from doSubmit is set.
                if (shouldDisplayMT101SuccessMsg && issueCountforMT101Warining == 0) {

                    FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                    SBI18NDisplayDialog.showI18NOptionsDialog(
                            "PAY_MSGcdDisclaimerOffshorePayment", "INIwarning",
                            0, 2, new String[] { "INIok" });
                    FlowFactory.getInstance().getFlowController().activateGlasspane();
                }
                if (getDetailsPnl() != null && getDetailsPnl().getFundingOptionCmbox() != null
                        && getDetailsPnl().getFundingOptionCmbox().getSelectedIndex() != -1) {
                    try {
                        String availableFunds = Internationalizer.getInstance().retrieveValue(
                                "PAY_INIavailableFunds");
                        // The credit limit check runs when the funding option is anything other
                        // than available funds; its errors are only logged.
                        if (availableFunds != null
                                && !availableFunds.equals(getDetailsPnl().getFundingOptionCmbox()
                                        .getSelectedItem())
                                && availableFunds != null
                                && !availableFunds.equals(getDetailsPnl().getFundingOptionCmbox()
                                        .getSelectedItem())) {
                            doCreditLimitCheck();
                        }
                    } catch (Exception e) {
                        LOG.logp(Level.SEVERE, className, "notifyAction ", CommonLogUtil.stack2string(e));
                    }
                }
                // The group is created once and reused across resubmissions, so limit flags and
                // audit records set by overrideIssues stay on it.
                if (instructionGroupCRUDTO == null) {
                    instructionGroupCRUDTO = new InstructionGroupCRUDTO();
                }

                if (instructionGroupCRUDTO != null) {

                    if (!instructionGroupCRUDTO.getLimitWarning()) {
                        prepareCRUDTO();

                        instructionCRUDTO = createdInstructionCRUDTO;
                    } else {
                        prepareCRUDTO();
                        instructionCRUDTO = createdInstructionCRUDTO;
                    }

                    // Domestic FX and cross-border submissions ask the server to skip the metro
                    // validations.
                    if (isDomesticFxOrXborderPayment()) {
                        instructionGroupCRUDTO.setSkipAllMetroValidations(true);
                    }

                }

                // A new list holding one instruction is built each time, so the total number of
                // instructions is 1.
                instructionCRUDTOList = new InstructionCRUDTOList();
                instructionCRUDTO.setUniqueId(new Long(0));
                instructionCRUDTOList.addInstructionCRUDTO(instructionCRUDTO);

                instructionGroupCRUDTO.setTotalNoOfInstructions(instructionCRUDTOList
                        .getInstructionListCRUDTO().size());
                instructionGroupCRUDTO.setCustomerPaymentProfileKey(paymentTypeEntityKey);
                instructionGroupCRUDTO.setInstructionCRUDTOList(instructionCRUDTOList);
                instructionGroupCRUDTO.setPayAlertsEnabledFAP(payAlertsEnabled);
                instructionGroupCRUDTO.setHideBeneficiaryEnabled(hideBeneficiaryEnabledCPT);
                instructionGroupCRUDTO.setDisplayAmount(instructionCRUDTO.getBatchTotal());
                setTransferCurrency();
                instructionGroupCRUDTO.setDisplayCurrency(getTransferCurrency());
                instructionGroupCRUDTO.setInstrumentClassification("ThirdPartyPayment");
                instructionGroupCRUDTO.setDateCreated(new Date().getTime());
                instructionGroupCRUDTO.setAction("create");
                // A cut-off breach marks the group as waiting for the next business day.
                if (cutOffTimeExceeded) {
                    instructionGroupCRUDTO.setAwaitingNextBusinessday(true);
                }

            }

            // Cancel and reset stay disabled until overrideIssues re-enables them when no
            // resubmission is pending.
            getCancelBtn().setEnabled(false);
            getResetBtn().setEnabled(false);
        }

        // Batch adds send the single instruction; clearing the group makes getCRUDTO return it.
        if ("AddToBatch".equals(action) && repopulateCRUDTOFlag) {
            isAddToBatch = true;
            prepareCRUDTO();

            instructionCRUDTO = createdInstructionCRUDTO;
            if (isDomesticFxOrXborderPayment()) {
                instructionCRUDTO.setSkipAllMetroValidations(true);
            }
            if (cutOffTimeExceeded) {
                instructionCRUDTO.setAwaitingNextBusinessday(true);
            }
            instructionGroupCRUDTO = null;

        }
        if ("cancel".equals(action)) {
            abortCancelEvent();

        }

        if ("ViewErrorReport".equals(action)) {
            instructionCRUDTO = createdInstructionCRUDTO;
        }

        if ("PayAlertViewTemp".equals(action)) {

            int rowIndex = getPayToPnl().getTblPayments().getSBAbstractTable3().getSelectedRow();
            if (rowIndex != -1) {
                Data data = new DataImpl();
                data = getPayToPnl().getTblPayments().getSBAbstractTable3()
                        .getDataForRow(rowIndex);
                String payAlert = data.getValue("PayAlert");
                // Edit opens the edit popup for this row, remembering its index for
                // setNotifyReturnDataOnScreen; any other label opens the view with the stored
                // alert details when present.
                if (Internationalizer.getInstance().retrieveValue("INIedit").equalsIgnoreCase(payAlert)) {
                    setIndex(rowIndex);
                    Data payAlertData = data.getChild("AlertDetailsListTO");
                    AlertDetailsListTO payAlertDetListTO = ((AlertDetailsListTO) TransferObjectUtil
                            .returnInstanceFromData(new AlertDetailsListTO(), payAlertData));
                    setPayAlertDetailsList(payAlertDetListTO);
                    FlowFactory.getInstance().getFlowController().fireAction("EditPayAlertDetails");
                } else {
                    Data payAlertData = data.getChild("AlertDetailsListTO");
                    if (payAlertData != null) {
                        AlertDetailsListTO payAlertDetListTO = ((AlertDetailsListTO) TransferObjectUtil
                                .returnInstanceFromData(new AlertDetailsListTO(), payAlertData));
                        setPayAlertDetailsListView(payAlertDetListTO);
                    }
                    FlowFactory.getInstance().getFlowController().fireAction("PayAlertView");
                }
            }
        }

        // Builds a limit query for the selected account and profile with a zero instruction amount
        // and fetches the overall limits.
        if ("DoubleClickViewLimits".equals(action)) {
            if (limitCheckerTO == null) {
                limitCheckerTO = new InstructionTO();
            }
            limitCheckerTO.setFromAccount(getPayFromPnl().getAccountNumberComboTable()
                    .getSelectedItem().toString());
            limitCheckerTO.setInstructionClassificationType("ThirdPartyPayment");
            try {
                limitCheckerTO.setExecutionDate(getDetailsPnl().getValueDateTxt()
                        .getSelectedDate(SBDateFormattedField.DateType.FROM_DATE).getTime());
            } catch (TanzaniteBusinessException e) {
                LOG.warning("TanzaniteBusinessException in CreatePaymentView.notifyAction()" + e.getMessage());
            }
            limitCheckerTO.setPaymentType("Collection");
            limitCheckerTO.setCreditLimitKey(getPaymentProfileEntityKey().toString());
            limitCheckerTO.setTransferCurrency(getPayFromPnl().getSelectedTransferCurrency());
            limitCheckerTO.setInstructionAmount(BigDecimal.ZERO);
            limitCheckerTO.setInstrumentKey(getCurrentInstrument().getInstrumentID());
            limitCheckerTO.setAccountKey(this.getSelectedAccountId());
            // fetching overall payment view limits
            overallPaymentsLimitsTO = (LimitUtilisationTO) TypeCastTransferObject
                    .typeCast(FlowFactory
                            .getInstance().getFlowController()
                            .getTO("FetchOverallPaymentViewLimits", limitCheckerTO));
        }
        if ("ExchangeRateInformation".equalsIgnoreCase(action)) {
            // Reopening reuses the FX processor stored for the selected row and marks it captured;
            // a pre-booked deal without one starts from the current processor, tagged with the row
            // id.
            if (fxResponseHolder.containsKey(getPayToPnl().getSelectedRowUniqueID())) {
                fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).setAlreadyFxCaptured(
                        true);
                // setting previous FX processor into the view
                setFxProcessorTO(fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()));
            }
        }

        if ("PreBookedDeal".equalsIgnoreCase(action)) {
            if (fxResponseHolder.containsKey(getPayToPnl().getSelectedRowUniqueID())) {
                fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).setAlreadyFxCaptured(
                        true);
                // setting previous FX processor into the view
                setFxProcessorTO(fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()));

            } else {
                fxProcessorTO.setAlreadyFxCaptured(false);
                fxProcessorTO.setRowAccountId(getPayToPnl().getSelectedRowUniqueID());
                setFxProcessorTO(fxProcessorTO);
            }

        }

        if ("CurrencyDetails".equals(action)) {
            SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
            this.selectedRow = table.getSelectedRow();

            // Routes to the popup matching the row's RateRequestType; pre-booked deals are flagged
            // as an edit.
            if ("Pre booked deal".equalsIgnoreCase(table.getTableModel()
                    .getAbsoluteValueAt(this.selectedRow, "RateRequestType").toString())) {
                this.pbdOnEdit = true;
                FlowFactory.getInstance().getFlowController().fireAction("PreBookedDeal");
            }
            if ("Exchange rate Information".equalsIgnoreCase(table.getTableModel()
                    .getAbsoluteValueAt(this.selectedRow, "RateRequestType").toString())) {
                FlowFactory.getInstance().getFlowController().fireAction("ExchangeRateInformation");
            }
            if ("Request for quote".equals(table.getTableModel()
                    .getAbsoluteValueAt(this.selectedRow, "RateRequestType").toString())) {

                FlowFactory.getInstance().getFlowController().fireAction("RFQSATxnLevelView");
            }
        }

        if ("RFQSATxnLevelView".equals(action)) {
            if (fxResponseHolder.containsKey(getPayToPnl().getSelectedRowUniqueID())) {
                setFxProcessorTO(fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()));
            }

        }
        if ("BeneficiaryReference".equals(action)) {
        	SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
            this.selectedRow = table.getSelectedRow();
        }

        // Resolves the display names of the row's selected region, obligation and category from
        // the maps in billerRegionObligationTO keyed by BillerId, stores them on the row, then
        // opens the popup when the cell shows the View label.
        if ("AdditionalPaymentInfoView".equals(action)) {
            String displayTaxView = null;
            SBAbstractTable3 paytable = getPayToPnl().getTblPayments().getSBAbstractTable3();
            Data data = paytable.getDataForRow(paytable.convertRowIndexToModel(paytable
                    .getSelectedRow()));
            if (data.hasValueKey("BillerId") && data.getValue("BillerId") != null) {
                setBillerRegionId(Long.valueOf(data.getValue("BillerId")));
            }

            if (data.hasValueKey("SelectedRegionName") && data.getValue("SelectedRegionName") != null) {
                List billerRegionList = (List) billerRegionObligationTO.getBillerRegionMap().get(
                        Long.valueOf(data.getValue("BillerId")));
                Iterator itr = billerRegionList.iterator();

                while (itr.hasNext()) {
                    BillerRegionTO billerRegion = (BillerRegionTO) itr.next();
                    if (data.getValue("SelectedRegionName").equalsIgnoreCase(
                            billerRegion.getRegionCode())) {
                        setRegionName(billerRegion.getRegionName());
                        data.addValue("RegionName", billerRegion.getRegionName());
                        break;
                    }
                }
            }

            if (data.hasValueKey("SelectedObligationKey")
                    && data.getValue("SelectedObligationKey") != null) {
                List billerObligationKey = (List) billerRegionObligationTO.getBillerObligationMap()
                        .get(Long.valueOf(data.getValue("BillerId")));
                Iterator itr = billerObligationKey.iterator();

                while (itr.hasNext()) {
                    BillerObligationTO billerObligationTO = (BillerObligationTO) itr.next();
                    if (data.getValue("SelectedObligationKey").equalsIgnoreCase(
                            (billerObligationTO.getBillerObligationId()).toString())) {
                        setTaxObligation(billerObligationTO.getObligationDesc());
                        data.addValue("TaxObligation", (billerObligationTO.getObligationDesc()));
                        break;
                    }
                }
            }

            if (data.hasValueKey("SelectedCategoryKey") && data.getValue("SelectedCategoryKey") != null) {
                List taxCategoryDesc = (List) billerRegionObligationTO.getBillerOblCategoryMap().get(
                        Long.valueOf(data.getValue("BillerId")));
                Iterator itr = taxCategoryDesc.iterator();

                while (itr.hasNext()) {
                    BillerObligationCategoryTO billerObligationCategoryTO = (BillerObligationCategoryTO) itr
                            .next();
                    if (data.getValue("SelectedCategoryKey").equalsIgnoreCase(
                            (billerObligationCategoryTO.getObligationCategoryKey()).toString())) {
                        setTaxCategory(billerObligationCategoryTO.getObligationCategoryDesc());
                        data.addValue("TaxCategory",
                                (billerObligationCategoryTO.getObligationCategoryDesc()));
                        break;
                    }
                }
            }

            if (data.hasValueKey("AdditionalPaymentInfo")
                    && data.getValue("AdditionalPaymentInfo") != null) {
                displayTaxView = Internationalizer.getInstance().retrieveValue("INIView");
                if (displayTaxView.equalsIgnoreCase(data.getValue("AdditionalPaymentInfo"))) {
                    FlowFactory.getInstance().getFlowController().fireAction("AdditionalPaymentInfo");
                }
            }

        }

        if ("AdditionalPaymentInfo".equals(action)) {
            SBAbstractTable3 paytable = getPayToPnl().getTblPayments().getSBAbstractTable3();
            Data data = paytable.getDataForRow(paytable.convertRowIndexToModel(paytable
                    .getSelectedRow()));

            // Copies the row's stored selections into the view fields for the popup; missing or
            // null values become null.
            setRegionName(data.hasValueKey("RegionName") && data.getValue("RegionName") != null ? data
                    .getValue("RegionName") : null);
            setTaxCategory(data.hasValueKey("TaxCategory")
                    && data.getValue("TaxCategory") != null ? data.getValue("TaxCategory") : null);
            setTaxObligation(data.hasValueKey("TaxObligation")
                    && data.getValue("TaxObligation") != null ? data.getValue("TaxObligation") : null);

            setSelectedBillerRegion(data.hasValueKey("SelectedRegionName")
                    && data.getValue("SelectedRegionName") != null ? data
                    .getValue("SelectedRegionName") : null);
            setSelectedBillerObligationKey(data.hasValueKey("SelectedObligationKey")
                    && data.getValue("SelectedObligationKey") != null ? Long.valueOf(data
                    .getValue("SelectedObligationKey")) : null);
            setSelectedBillerObligationCategoryKey(data.hasValueKey("SelectedCategoryKey")
                    && data.getValue("SelectedCategoryKey") != null ? Long.valueOf(data
                    .getValue("SelectedCategoryKey")) : null);
        }

    }

	/**
	 * Handles the return from a popup by its action key; several branches re-fire SubmitPayment or
	 * AddToBatch once the popup has settled the open question.
	 */
	public void notifyReturn(String arg0) {
		if ("AdditionalPaymentInfo".equals(arg0)) {
		    final SBAbstractTable3 table = getPayToPnl().getTblPayments()
			    .getSBAbstractTable3();
		    final int selectedRow = table.getSelectedRow();
		    final Data data = table.getDataForRow(selectedRow);
		    // Popup selections are written back to the selected row, and each *Submit key marks
		    // the row complete for the check in doSubmit.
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
		// The quote decision goes onto the instruction and the group's first instruction; the
		// stored action is then re-fired with repopulateCRUDTOFlag false so the prepared objects
		// are reused.
		if ("RequestForQuoteConfirmMsgId".equals(arg0)) {
			instructionCRUDTO.setDealConfirm(getDealConfirmationStatus());
			if (instructionGroupCRUDTO != null) {
				((InstructionCRUDTO) instructionGroupCRUDTO.getInstructionCRUDTOList()
						.getInstructionListCRUDTO().get(0))
						.setDealConfirm(getDealConfirmationStatus());
			}
			repopulateCRUDTOFlag = false;
			FlowFactory.getInstance().getFlowController().fireAction(crudActionKey);
	    }
	    if ("SelectBeneficiary".equals(arg0)) {
		
		// When checkIfStopOffUsFXbase holds, the whole table is cleared.
		if(checkIfStopOffUsFXbase() && getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getRowCount() > 0){
		    getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().removeAllRows();
		}
		validateTransferBeneficaryCurrency();
		
		// When FX is required for the selected row's amount, per-transaction FX opens the rate
		// type column; otherwise the currency tab is enabled.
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
		    FlowFactory.getInstance().getFlowController().deactivateGlasspane();
		    final String[] options = {"INIproceed"};
		    // Only a proceed button is offered; answering it removes the beneficiary and clears
		    // the flag so the warning does not repeat.
		    int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, options);
	        FlowFactory.getInstance().getFlowController().activateGlasspane();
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
			// Value-date problems here are only logged; the spot warning is set when the
			// validation ran and asked for it.
			final Date valueDate = getDetailsPnl().getValueDateTxt().getTxtDate().getDate();
			enableValueDateValidation(valueDate);
		}catch(Exception e){
			LOG.logp(Level.SEVERE, className, "Notify Return", CommonLogUtil.stack2string(e));
		}
		if(isSpotValueDateValidationDone && isSpotWrnMsgNeeded){
		
			this.setMessage(CutoffTimeValidationIdetifier.addSpotWrnMsg(getDetailsPnl().getValueDateTxt().getTxtDate().getText()));
		}
		
	    }
	    // An accepted quote re-fires the stored action with metro validations skipped; the ATR
	    // branch re-fires without needing a decision.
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
	    
	    // An expired quote exits the screen and stops automatic resubmission.
	    if ("QuoteExpiryRFQ".equals(arg0)) {
	    	FlowFactory.getInstance().getFlowController().fireAction("Exit");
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
		// For each BOP amount, category 407 enables the pension fund column when
		// pensionFundEnabled is set; another category disables it unless already enabled, and a
		// missing category always disables it. Later amounts win: [407, 101] without the
		// already-enabled flag ends disabled.
		if (!bopSynthesisDetails.getTransaction()
			.getMonetaryAmount().isEmpty()) {
		    final List<MonetaryAmountTO> updatedMonetaryAmountTOs = bopSynthesisDetails
			    .getTransaction().getMonetaryAmount();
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
	 	    
	    	// Only the last row decides: each row overwrites the proceed flag, so amounts [100,
	    	// null] leave it false and the tab unchanged.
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
	    // Per-transaction FX marks the instruction as not FX on instruction; choosing neither
	    // option clears the transfer currency.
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
	    	// nominatedAccountKey is a String parsed with Long.parseLong, and the billing account
	    	// fields come from the first selected account row. A fresh token is needed because the
	    	// previous one is already in tokenSet and would be rejected on re-fire.
	    	Long nominatedAccountKeyValue = Long.parseLong(nominatedAccountKey);
			createdInstructionCRUDTO.setNominatedAccountKey(nominatedAccountKeyValue);
			isOverdrawnBillingaccount = true;
			
			// Populate the selected billing account details in the CRUDTO
				if (this.createdInstructionCRUDTO.getAccountTO() != null){
				this.createdInstructionCRUDTO.getAccountTO().setDomesticAccountNumber(getSelectedAccountData().get(0).getValue("DomesticAccountNumber"));
				this.createdInstructionCRUDTO.getAccountTO().setCurrency(getSelectedAccountData().get(0).getValue("CurrencyCode"));
				this.createdInstructionCRUDTO.getAccountTO().setSwiftBicCode(getSelectedAccountData().get(0).getValue("BicCode"));
				this.createdInstructionCRUDTO.getAccountTO().setDomesticBranchIdentifier(getSelectedAccountData().get(0).getValue("SortCode"));
				createdInstructionCRUDTO.setNominatedBillingRequired(false);
			}
			instructionCRUDTO.setSkipAllMetroValidations(true);
			token = GenerateTokenUtil.getNewRequestToken();	
			
			performSubmitAgain = false;
			if ("AddToBatch".equals(crudActionKey)) {
				FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
			} else {
				FlowFactory.getInstance().getFlowController().fireAction("SubmitPayment");
			}
	    } else {
	    	// No billing account chosen: the overdrawn flag and nominated billing request are
	    	// cleared and nothing is re-fired.
	    	isOverdrawnBillingaccount = false;
	    	createdInstructionCRUDTO.setNominatedBillingRequired(false);
	       performSubmitAgain = false;
		
	    }

	}
	if ("BeneficiaryReference".equals(arg0)) {

        // A non-empty reference is stored for the row picked in notifyAction.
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
	    // A valid capture stores the processor under its row id, shows the currency details link
	    // and recomputes the converted debit; otherwise the row's rate type is reset.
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
			// A valid per-transaction quote is stored under the selected row and shown in the deal
			// popup before the link is enabled and the debit recomputed.
			if (fxProcessorTO.isValidRFQTransaction()) {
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


	/**
	 * Returns null; no return data is fetched.
	 */
	@Override
	public Object fetchNotifyReturnData(String originalActionKey) {
		return null;
	}


	/** {@inheritDoc} */
	@Override
	@SuppressWarnings({ "unchecked" })
	public void setNotifyReturnDataOnScreen(final String originalActionKey,
		final Object dataFromFetch) {

	// Applies popup results to the screen, keyed by the original action.
	if ("CreateBeneficiary".equals(originalActionKey)) {
		addAdhocBeneficiaryToTable();
		if(checkIfStopOffUsFXbase() && getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getRowCount() > 0){
		    getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().removeAllRows();
		}
	    }
	    if ("UploadTransactions".equals(originalActionKey)) {
	    	try{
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

		// A null split choice means the cut-off popup closed without one: resubmission stops, the
		// breach flags reset and the errors are shown.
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
		
		// With a choice made, resubmission runs automatically. "R" restores the original execution
		// date and the value date field shows the execution date; "S" on submit goes through
		// AddToBatch, any other choice resubmits, and a batch add is repeated.
		if (performSubmitAgain) {
		    performSubmitAgain = false;
			isAutoSubmit = true;
			
			if ("R".equals(userSelectedToSplitInstruction)){
			    createdInstructionCRUDTO.setExecutionDate(createdInstructionCRUDTO
					.getExecutionDateCopy());
			}
			
			final String valueDateString  = DateConverter2.renderDateAsString(new Date(createdInstructionCRUDTO.getExecutionDate()), SBDateFormats.SHORT, SBDateFormats.NONE,SBTimeZones.SERVER);
			getDetailsPnl().getValueDateTxt().getTxtDate().setText(valueDateString);
			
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
	    
	    // An instruction-level quote with a deal id is stored under "InstructionLevelRFQ", which
	    // prepareFxData, prepareRFQData and prepareDebitTransaction read, shown to the user and
	    // followed by a re-fire with a new token. Without a valid quote the rate type selection is
	    // reset.
	    if("RFQSAConfirmMsgId".equals(originalActionKey)&& (getPerTransaction() == null)){
			if(fxProcessorTO.isValidRFQTransaction() && fxProcessorTO.getFxResponseTO() != null){
				responseTOForRateId = ((FXResponseTO) DozerMapper.map(fxProcessorTO.getFxResponseTO(), FXResponseTO.class));
				if (responseTOForRateId != null && responseTOForRateId.getFxDealId() != null) {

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
					FlowFactory.getInstance().getFlowController().activateGlasspane();
					if ("AddToBatch".equals(crudActionKey)) {
						FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
					} else {
						FlowFactory.getInstance().getFlowController().fireAction("SubmitPayment");
					}
					
				}
		    	    			}else{
		    	    				if(getEntireInstruction()!= null && "EntireInstruction".equalsIgnoreCase(getEntireInstruction())){ 
		    	    					getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().setSelectedIndex(0);
		    	    				}else{
		    	    				createdInstructionCRUDTO.setRateRequestType(null);		    	    					
		    	    					getCurrencyDetailsPnl().getFxType().setSelectedIndex(0);
		    	    				}
		    	    					
		    				performSubmitAgain =  false;
		    			}
		}
		// Repaints the table later on the Swing event thread, after the changes above.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				getPayToPnl().getTblPayments().getSBTable3().repaint();
			}
		});
	}

	/**
	 * Reacts to issues the server returned for an action. Known codes are handled in a fixed
	 * order, usually by a prompt that, when accepted, adjusts the instruction and sets
	 * performSubmitAgain and canProceed for notifyActionDone; instruction issues not removed
	 * become screen messages. Returns true for the early-return cases (split already chosen, codes
	 * 90000 and 70003, the account-name checks) or when the duplicate-payment warning is accepted,
	 * false otherwise.
	 */
	@Override
	public boolean overrideIssues(String actionKey, List<IssueTO> issues) {

		List<String> faps = new ArrayList<>();
		faps.add("SelfAdminPaymentTypeView");

		if (! checkHasPermission(faps)) {
			getPayToPnl().enableSelectBeneficiary(false);
			getPayToPnl().enableAdHocBeneficiary(false);
			getPayToPnl().enableUploadTnx(false);
		}

		if (isHighlightedTransaction) {
			isHighlightedTransaction = false;
			resetHighlightedTransaction();
		}

		// A new token lets the next SubmitPayment pass the duplicate check.
		token = GenerateTokenUtil.getNewRequestToken();
		issueCountforMT101Warining++;
		this.issueValidator = issues;
		performSubmitAgain = false;
		canProceed = false;
		// Prompts already answered are skipped on the resubmission that follows.
		hideBenCheck = true;
		commissionTaxWarning = true;
		boolean LimitMsgDisplayed = false;
		setShortName(null);

		if (createdInstructionCRUDTO != null) {
			// IssueMapper splits the issues into instruction-level issues and a map of
			// transactions in error.
			List<IssueTO> instrErrorIssueTO = new ArrayList<IssueTO>();
			IssueMapper issueMapper = new IssueMapper(issues);
			instrErrorIssueTO = issueMapper.getAllNonTransactionalIssues();
			listErrorMessages = new ArrayList<SBMessage>();

			mapTransErrors = issueMapper.getAllTransInError();
			if (!mapTransErrors.isEmpty()) {
				getTransactionReportBtn().setEnabled(true);
				instructionCRUDTO = createdInstructionCRUDTO;
			}
			if (getTransactionReportBtn().isEnabled()) {
				if (getBillPRNValuesBatchRemoved() != null)
					setBillPRNValuesBatchRemovedAddToBatch(getBillPRNValuesBatchRemovedOriginal());
			}
			IssueTO issue;
			// Accepting issue 180100 disables early clearing and rebuilds the instruction; only a
			// submit is repeated automatically.
			if ((issue = IssueFinder.findIssue("HistoryOrm", "180100", instrErrorIssueTO)) != null) {
				SBMessage message = new SBMessage(2, "WRNnoEarlyClearing");
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				String[] options = { "INIproceed", "INIcancel" };
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning",
						0, 2, options);
				FlowFactory.getInstance().getFlowController().activateGlasspane();
				if (returnValue == 0) {

					disableEarlyVetsValidation = true;
					prepareCRUDTO();// Update the CRUDTO
					if (!isAddToBatch) {

						performSubmitAgain = true;
					}
					canProceed = true;

				}
				issues = removeIssues(issues, "180100");
			}

			// For warning related to balance for calculated fees
			if ((issue = IssueFinder.findIssue("HistoryOrm", "19165", instrErrorIssueTO)) != null) {

				// Proceeding drops the fee calculation (isAFCRequired false) for the resubmission
				// and suppresses the RTGS prompt.
				SBMessage message = new SBMessage(2, "WRNsubmitPaymentBatchAFCbalanceWarning");
				String[] options = { "INIproceed", "INIcancel" };
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning",
						0, 2, options);
				FlowFactory.getInstance().getFlowController().activateGlasspane();
				if (returnValue == 0) {

					isAFCRequired = false;
					prepareCRUDTO();
					performSubmitAgain = true;
					canProceed = true;
					showUrgentTransactionTypeWarning = false;
				} else {

					showUrgentTransactionTypeWarning = true;
				}
				issues = removeIssues(issues, "19165");
			}

			// For warning related to unavailability of the fee calculation service
			if ((issue = IssueFinder.findIssue("HistoryOrm", "19162", instrErrorIssueTO)) != null) {

				// Same as 19165, but cancelling also rearms the commission-tax warning.
				SBMessage message = new SBMessage(2, "WRNsubmitPaymentBatchAFCserviceUnable");
				String[] options = { "INIproceed", "INIcancel" };
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning",
						0, 2, options);
				FlowFactory.getInstance().getFlowController().activateGlasspane();
				if (returnValue == 0) {
					isAFCRequired = false;
					prepareCRUDTO();
					performSubmitAgain = true;
					canProceed = true;
					showUrgentTransactionTypeWarning = false;
				} else {

					commissionTaxWarning = false;
					showUrgentTransactionTypeWarning = true;
				}

				issues = removeIssues(issues, "19162");
			}
			if ((issue = IssueFinder.findIssue("HistoryOrm", "60372", instrErrorIssueTO)) != null) {
				String tpp = Internationalizer.getInstance().retrieveValue("INIThirdPartyPayment");
				// The fifth message parameter carries the maximum transaction count used in the
				// message.
				String max = issue.getMessageParams()[4];
				String[] params = { tpp, max };
				listErrorMessages.add(new SBMessage(0, "ERRmaxNoTransactionExeededForInstruction", params));
				instrErrorIssueTO.remove(issue);
			}

			if ((issue = IssueFinder.findIssue("HistoryOrm", "70003", instrErrorIssueTO)) != null) {
				// Dropped from the instruction-level list so it does not also become an error
				// message; the issues list still triggers the 70003 handling below.
				instrErrorIssueTO.remove(issue);
			}

			// Value-date changes: the message comes from the first code present in the order
			// 60361, 60364, 60397, 60396, and 60394 alone falls to the else branch. Accepting
			// writes the server's execution date into the field, rebuilds the instruction and
			// resubmits.
			if (IssueFinder.hasIssue("HistoryOrm", "60361", issues) || IssueFinder.hasIssue("HistoryOrm", "60364", issues) || IssueFinder.hasIssue("HistoryOrm", "60394", issues) || IssueFinder.hasIssue("HistoryOrm", "60397", issues) || IssueFinder.hasIssue("HistoryOrm", "60396", issues)) {

				String valueDateString = DateConverter2.renderDateAsString(new Date(createdInstructionCRUDTO.getExecutionDate().longValue()), SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER);
				String[] options = { "INIsubmit", "INIcancel" };
				String oldDate = getDetailsPnl().getValueDateTxt().getTxtDate().getText();
				String[] params = { oldDate, valueDateString };
				SBMessage message;
				if (IssueFinder.hasIssue("HistoryOrm", "60361", issues))
					message = new SBMessage(2, "WRNPublicHolidayValidation", params);
				else if (IssueFinder.hasIssue("HistoryOrm", "60364", issues))
					message = new SBMessage(2, "WRNvalueDateChangedMsg");
				else if (IssueFinder.hasIssue("HistoryOrm", "60397", issues))
					message = new SBMessage(2, "WRNCurrencyHolidayDestination");
				else if (IssueFinder.hasIssue("HistoryOrm", "60396", issues))
					message = new SBMessage(2, "WRNPublicHolidayValidation");
				else {
					message = new SBMessage(2, "WRNsiressValueDate", new String[] { valueDateString });
					options = new String[] { "INIok", "INIcancel" };
				}
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", 0, 2, options);
				FlowFactory.getInstance().getFlowController().activateGlasspane();

				if (returnValue == 0) {

					getDetailsPnl().getValueDateTxt().getTxtDate().setText(valueDateString);
					prepareCRUDTO();
					performSubmitAgain = true;
					canProceed = true;
				}

			}

			List<SBMessage> siressIssues = SiressUtil.getSiressMessages(issues);
			if (!CollectionUtils.isEmpty(siressIssues)) {
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				SBI18NDisplayDialog.showI18NOptionsDialog(siressIssues, "INIwarning", 0, 2, new String[] { "INIok" });
				FlowFactory.getInstance().getFlowController().activateGlasspane();
			}

			// For cut-off breaches (60393) the split indexes are updated, and an existing split
			// choice returns true. Otherwise, bill-free instructions whose release option contains
			// "R" get either the adjust popup (urgent transactions, not only off-us) or
			// highlighted rows and a prompt that may open the cut-off options.
			if (IssueFinder.hasIssue("HistoryOrm", "60393", issues)) {

				updateSplitInstructionIndexes(issues);

				if (userSelectedToSplitInstruction != null)
					return true;

				instrumentTO = getCurrentInstrument();
				if((instrumentTO!=null) && (instrumentTO.getInstructionReleaseOption()!=null) && (instrumentTO.getInstructionReleaseOption().contains("R")) && checkIfBillPresent()){

					containsUrgentTransaction = isInstructionContainsUrgentTransaction(createdInstructionCRUDTO);
					if (containsUrgentTransaction && !onlyOffUsBreach) {
						showAdjustPopUp();
					} else {
						highlightCutOffBreachedTransaction(issueMapper);
						isHighlightedTransaction = true;

						int value;
						String[] availableOptions = { "INIproceed", "INIcancel" };
						SBMessage infoMessage = new SBMessage(2, "WRNcutOffBreachedHighLightedTransaction");
						FlowFactory.getInstance().getFlowController().deactivateGlasspane();
						value = SBI18NDisplayDialog.showI18NOptionsDialog(infoMessage, "INIcutOffTimeBreach", 0, 2, availableOptions);
						FlowFactory.getInstance().getFlowController().deactivateGlasspane();
						// The cut-off options open only when the user proceeds, splitting is
						// allowed and fireCutOffPopUp is still set.
						if ((value == 0) && isInstructionSplitAllowed && fireCutOffPopUp) {
							fireCutOffPopUp = false;
							performSubmitAgain = true;
							crudActionKey = actionKey;
							setInstructionReleaseOption(instrumentTO.getInstructionReleaseOption());
							FlowFactory.getInstance().getFlowController().fireAction("CutOffProcessingOptions");
						}
					}
				}

				else if (onlyOffUsBreach && isInstructionSplitAllowed && fireCutOffPopUp && checkIfBillPresent()) {
					fireCutOffPopUp = false;
					crudActionKey = actionKey;
					setInstructionReleaseOption(instrumentTO.getInstructionReleaseOption());
					FlowFactory.getInstance().getFlowController().fireAction("CutOffProcessingOptions");
					showAdjustPopUp();
				} else {
					showAdjustPopUp();
				}
			}
			// Limit warnings 8006, 8009, 8010, 8011 and 2411003 share LimitMsgDisplayed, so only
			// the first one present prompts. Proceeding marks limit warnings on both objects and
			// copies every issue into the group's limit-breach audit records, parsing each message
			// code as an int.
			if(IssueFinder.hasIssue("HistoryOrm", "8006", issues) && !LimitMsgDisplayed ){

				String[] buttonOptions = { "INIproceed", "INIcancel" };
				FlowFactory.getInstance().getFlowController() .deactivateGlasspane();
				LimitMsgDisplayed = true;
					int returnValue;
					returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed", "INIwarning",
							0, 2, buttonOptions, issues);
					FlowFactory.getInstance().getFlowController().activateGlasspane();

					if (returnValue==0){

						performSubmitAgain = true;
						canProceed = true;
						createdInstructionCRUDTO.setLimitWarning(true);
						instructionGroupCRUDTO.setLimitWarning(true);
						showUrgentTransactionTypeWarning = false;
						for(IssueTO issueLimitBreach :issues){
							limitBreachTO = new LimitBreachTO();
							limitBreachTO.setMessageCode(Integer.parseInt(issueLimitBreach.getMessageCode()));
							limitBreachTO.setMessageParams(issueLimitBreach.getMessageParams());
							instructionGroupCRUDTO.getLimitBreachAuditRecordDetails().add(limitBreachTO);
						}
					}
					else
					{
						showUrgentTransactionTypeWarning = true;
					}
			}
			// Same handling as 8006.
			if(IssueFinder.hasIssue("HistoryOrm", "8009", issues) && !LimitMsgDisplayed ){
				LimitMsgDisplayed = true;
				String[] buttonOptions = { "INIproceed", "INIcancel" };

				FlowFactory.getInstance().getFlowController() .deactivateGlasspane();
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed", "INIwarning",0, 2, buttonOptions, issues);
				FlowFactory.getInstance().getFlowController().activateGlasspane();

				if (returnValue==0){

					performSubmitAgain = true;
					canProceed = true;
					createdInstructionCRUDTO.setLimitWarning(true);
					instructionGroupCRUDTO.setLimitWarning(true);
					showUrgentTransactionTypeWarning = false;
					for(IssueTO issueLimitBreach :issues){
						limitBreachTO = new LimitBreachTO();
						limitBreachTO.setMessageCode(Integer.parseInt(issueLimitBreach.getMessageCode()));
						limitBreachTO.setMessageParams(issueLimitBreach.getMessageParams());
						instructionGroupCRUDTO.getLimitBreachAuditRecordDetails().add(limitBreachTO);
					}
				}
				else
				{
					showUrgentTransactionTypeWarning = true;
				}
			}
			
			if (IssueFinder.hasIssue("ValidationWarningOrm", "170100", issues)) {
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();

				if (instructionGroupCRUDTO != null && instructionGroupCRUDTO.isDuplicatePaymentInstruction()) {
					SBI18NDisplayDialog.showI18NOptionsDialog("PAY_MSGExconDuplicateInstrcutionMsg", "INIinformation", 0, 1, new String[] { "INIok" });

				} else {
					SBI18NDisplayDialog.showI18NOptionsDialog("PAY_MSGExconMsg", "INIinformation", 0, 1, new String[] { "INIok" });

				}

				FlowFactory.getInstance().getFlowController().activateGlasspane();

			}

			// Code 90000 sets the group's success key from the supporting-documents message and
			// ends without resubmitting.
			if (IssueFinder.hasIssue("HistoryOrm", "90000", issues)) {
				if (instructionGroupCRUDTO != null) {
					String countryCode = getPayToPnl().getSelectedBeneficiaryCountryCode();
					String selectedServiceLevel = getDetailsPnl().getSelectedServiceLevel();
					String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
					Long selectedAccountId = getPayFromPnl().getSelectedAccountId();

					String supportingDocsRequiredMessage = instrumentResolver.getSupportingDocsRequiredMessage(selectedAccountId, transferCurrency, selectedServiceLevel, countryCode);

					instructionGroupCRUDTO.setIssueKey("PAY_INI" + supportingDocsRequiredMessage);
				}

				performSubmitAgain = false;
				return true;
			}

			if (IssueFinder.hasIssue("HistoryOrm", "70003", issues)) {
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				SBI18NDisplayDialog.showI18NOptionsDialog("PAY_MSGcreatedAchLimitExceeded", "INIinformation", 0, 1, new String[] { "INIok" });
				FlowFactory.getInstance().getFlowController().activateGlasspane();
				performSubmitAgain = false;
				return true;
			}

			// Global-markets codes: the indicative rate option is removed from the FX type list
			// unless the AllowIndicativeFallback attribute is "T", and the quote decision is reset
			// so the instruction is rebuilt.
			if (issues != null && (IssueFinder.hasIssue("HistoryOrm", "150083", issues) || IssueFinder.hasIssue("HistoryOrm", "150084", issues) || IssueFinder.hasIssue("HistoryOrm", "150085", issues)
					|| IssueFinder.hasIssue("HistoryOrm", "150086", issues) || IssueFinder.hasIssue("HistoryOrm", "150087", issues) || IssueFinder.hasIssue("HistoryOrm", "150088", issues)
					|| IssueFinder.hasIssue("HistoryOrm", "150119", issues))) {
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				SBI18NDisplayDialog.showI18NOptionsDialog("PAY_ERRgmUnavailable", "PAY_INIglobalMarketsUnavailable", 0, 0, new String[] { "INIok" });
				Boolean indicativeFallBackFlag = false;
				List<String> serviceAttributeValues = new ArrayList<String>();
				String attributeDefinitionName = null;

				if (bankingServiceAttributeListTO != null) {
					for (BankingServiceAttributeTO bankingServiceAttributeTO : bankingServiceAttributeListTO.getBankingServiceAttributeTO()) {
						if (bankingServiceAttributeTO.getValue().equalsIgnoreCase("T")) {
							attributeDefinitionName = bankingServiceAttributeTO.getAttributeDefinitionName();
							serviceAttributeValues.add(attributeDefinitionName);
							if (attributeDefinitionName.equalsIgnoreCase("AllowIndicativeFallback")) {
								indicativeFallBackFlag = true;
							}

						}
					}

				}
				// When "Indicative rate" is absent, fxRateIndex ends equal to the item count and
				// nothing is removed.
				int fxRateIndex = 0;
				for (fxRateIndex = 0; fxRateIndex < getCurrencyDetailsPnl().getFxType().getItemCount(); fxRateIndex++) {
					if ("Indicative rate".equals(getCurrencyDetailsPnl().getFxType().getItemAt(fxRateIndex).toString())) {
						break;
					}

				}
				if (!indicativeFallBackFlag && fxRateIndex < getCurrencyDetailsPnl().getFxType().getItemCount()) {
					getCurrencyDetailsPnl().getFxType().removeItemAt(fxRateIndex);
				}
				setDealConfirmationStatus(null);
				instructionCRUDTO.setDealConfirm(null);
				msgClearFlag = true;
				repopulateCRUDTOFlag = true;
				FlowFactory.getInstance().getFlowController().activateGlasspane();
			} else {
				// Any issue set without 120044 also resets the quote decision and lets the next
				// action rebuild the instruction.
				if (issues != null && (IssueFinder.hasIssue("HistoryOrm", "120044", issues)) == false) {
					setDealConfirmationStatus(null);
					instructionCRUDTO.setDealConfirm(null);
					repopulateCRUDTOFlag = true;
					if (getDealConfirmationStatus() != null && "reject".equals(getDealConfirmationStatus()))
						msgClearFlag = true;
				}

			}
			// Code 120044 with an RFQ rate source: the action is remembered and the first issue in
			// the list removed; with no decision and a debit rate the confirmation popup opens, an
			// accepted deal opens the message popup and adds a fresh INFO 120044 issue, and a
			// rejected deal resets the quote. An ATR source opens the message popup directly.
			if (issues != null && IssueFinder.hasIssue("HistoryOrm", "120044", issues)) {
				if (((TransactionCRUDTO) instructionCRUDTO.getDebitTransactions().get(0)).getRateSource().equals("RFQ")) {
					if ("AddToBatch".equals(actionKey) || "SubmitPayment".equals(actionKey)) {
						crudActionKey = actionKey;
						issues.remove(0);
						if ("AddToBatch".equals(actionKey) && getDealConfirmationStatus() == null && ((TransactionCRUDTO) instructionCRUDTO.getDebitTransactions().get(0)).getExchangeRate() != null) {
							FlowFactory.getInstance().getFlowController().fireAction("RequestForQuoteConfirmMsg");

						} else if ("SubmitPayment".equals(actionKey) && getDealConfirmationStatus() == null && (((TransactionCRUDTO) ((InstructionCRUDTO) instructionGroupCRUDTO.getInstructionCRUDTOList().getInstructionListCRUDTO().get(0)).getDebitTransactions().get(0))
								.getExchangeRate() != null)) {
							FlowFactory.getInstance().getFlowController().fireAction("RequestForQuoteConfirmMsg");

						}

						else if (getDealConfirmationStatus() != null && getDealConfirmationStatus().equals("accept")) {

							FlowFactory.getInstance().getFlowController().fireAction("RequestForQuoteMsg");

							IssueTO issueTo = new IssueTO();
							issueTo.setDomain("HistoryOrm");
							issueTo.setMessageCode("120044");
							issueTo.setIssueType("INFO");
							issues.add(issueTo);
						}

						else if (getDealConfirmationStatus() != null && "reject".equals(getDealConfirmationStatus())) {
							setDealConfirmationStatus(null);
							instructionCRUDTO.setDealConfirm(null);
							repopulateCRUDTOFlag = true;
							msgClearFlag = true;

						}

					}
				} else if (((TransactionCRUDTO) instructionCRUDTO.getDebitTransactions().get(0)).getRateSource().equals("ATR") && ("AddToBatch".equals(actionKey) || "SubmitPayment".equals(actionKey))) {
					crudActionKey = actionKey;
					if ("AddToBatch".equals(actionKey) && getDealConfirmationStatus() == null && ((TransactionCRUDTO) instructionCRUDTO.getDebitTransactions().get(0)).getExchangeRate() != null) {
						FlowFactory.getInstance().getFlowController().fireAction("RequestForQuoteMsg");
					} else

					if ("SubmitPayment".equals(actionKey) && getDealConfirmationStatus() == null && (((TransactionCRUDTO) ((InstructionCRUDTO) instructionGroupCRUDTO.getInstructionCRUDTOList().getInstructionListCRUDTO().get(0)).getDebitTransactions().get(0)).getExchangeRate() != null)) {

						FlowFactory.getInstance().getFlowController().fireAction("RequestForQuoteMsg");

					}

				}
			}
			if (IssueFinder.hasIssue("HistoryOrm", "8010", issues) && !LimitMsgDisplayed) {
				LimitMsgDisplayed = true;
				String[] buttonOptions = { "INIproceed", "INIcancel" };
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();

				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed", "INIwarning",
						0, 2, buttonOptions, issues);
				FlowFactory.getInstance().getFlowController().activateGlasspane();

				if (returnValue == 0) {
					performSubmitAgain = true;
					canProceed = true;
					createdInstructionCRUDTO.setLimitWarning(true);
					instructionGroupCRUDTO.setLimitWarning(true);
					showUrgentTransactionTypeWarning = false;
					for (IssueTO issueLimitBreach : issues) {

						limitBreachTO = new LimitBreachTO();
						limitBreachTO.setMessageCode(Integer.parseInt(issueLimitBreach.getMessageCode()));
						limitBreachTO.setMessageParams(issueLimitBreach.getMessageParams());
						instructionGroupCRUDTO.getLimitBreachAuditRecordDetails().add(limitBreachTO);
					}
				}

				else {
					showUrgentTransactionTypeWarning = true;
				}
			}
			if (IssueFinder.hasIssue("HistoryOrm", "8011", issues) && !LimitMsgDisplayed) {
				LimitMsgDisplayed = true;
				String[] buttonOptions = { "INIproceed", "INIcancel" };

				FlowFactory.getInstance().getFlowController().deactivateGlasspane();

				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed", "INIwarning",
						0, 2, buttonOptions, issues);
				FlowFactory.getInstance().getFlowController().activateGlasspane();

				if (returnValue == 0) {

					performSubmitAgain = true;
					canProceed = true;
					createdInstructionCRUDTO.setLimitWarning(true);
					instructionGroupCRUDTO.setLimitWarning(true);
					showUrgentTransactionTypeWarning = false;
					for (IssueTO issueLimitBreach : issues) {
						limitBreachTO = new LimitBreachTO();
						limitBreachTO.setMessageCode(Integer.parseInt(issueLimitBreach.getMessageCode()));
						limitBreachTO.setMessageParams(issueLimitBreach.getMessageParams());

						instructionGroupCRUDTO.getLimitBreachAuditRecordDetails().add(limitBreachTO);
					}
				}

				else {
					showUrgentTransactionTypeWarning = true;
				}
			}
			
			if(IssueFinder.hasIssue("HistoryOrm", "2411003", issues) && !LimitMsgDisplayed ){
				LimitMsgDisplayed = true;
				String[] buttonOptions = { "INIproceed", "INIcancel" };
				FlowFactory.getInstance().getFlowController() .deactivateGlasspane();

					int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed", "INIwarning", 0, 2, buttonOptions, issues);
					FlowFactory.getInstance().getFlowController().activateGlasspane();

					if (returnValue==0){

						performSubmitAgain = true;
						canProceed = true;
						createdInstructionCRUDTO.setLimitWarning(true);
						instructionGroupCRUDTO.setLimitWarning(true);
						showUrgentTransactionTypeWarning = false;
						for(IssueTO issueLimitBreach :issues){
							limitBreachTO = new LimitBreachTO();
							limitBreachTO.setMessageCode(Integer.parseInt(issueLimitBreach.getMessageCode()));
							limitBreachTO.setMessageParams(issueLimitBreach.getMessageParams());
						
							instructionGroupCRUDTO.getLimitBreachAuditRecordDetails().add(limitBreachTO);
						}
					}
					else
					{
						showUrgentTransactionTypeWarning = true;
					}
			}

			// Remaining instruction issues, after duplicates at batch level are ignored, become
			// error messages with their original codes and parameters.
			IssueUtil.ignoreDuplicateIssuesAtBatchLevel(instrErrorIssueTO);
			for (IssueTO errorIssueTO : instrErrorIssueTO) {
				listErrorMessages.add(new SBMessage(0, errorIssueTO.getMessageCode(),
						errorIssueTO.getMessage(), errorIssueTO.getDomain(), errorIssueTO.getMessageParams(),
						errorIssueTO.getConstraint()));
				
			}

			// When 900030 is the only issue, a name-mismatch warning is built from its parameters;
			// proceeding returns true and, for a submit, resubmits with validation exceptions
			// ignored. Cancelling continues with the checks below.
			if (issues.size() == 1 && IssueFinder.hasIssue("HistoryOrm", "900030", issues)) {
				String[] messageParam = null;
				for (int i = issues.size() - 1; i >= 0; i--) {
					if (issues.get(i).getMessageCode() != null) {
						if (issues.get(i).getMessageCode().equals("900030")) {
							messageParam = issues.get(i).getMessageParams();
						}
					}
				}
				String[] options = { "INIproceed", "INIcancel" };

				List<IssueTO> issuesList = new ArrayList<IssueTO>();
				IssueTO issueTO = new IssueTO();
				issueTO.setIssueType("WARNING");
				issueTO.setMessageCode("gWRNNIPActNameMismatch");
				issueTO.setMessageParams(messageParam);
				issuesList.add(issueTO);
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("gWRNNIPpleaseProceedWithPayment", "gINIaccountNameMisatch", 0, 2, options,
						issuesList);
				FlowFactory.getInstance().getFlowController().activateGlasspane();

				if (returnValue == 0) {
					canProceed = true;
					if (!isAddToBatch) {
						performSubmitAgain = true;
						instructionGroupCRUDTO.setIgnoreValidationExceptions(true);
					}
					return true;
				} 
			}

			// When 900034 is the only issue, the name match is shown for information and the
			// action always proceeds.
			if (issues.size() == 1 && IssueFinder.hasIssue("HistoryOrm", "900034", issues)) {
				String[] messageParam = null;
				for (int i = issues.size() - 1; i >= 0; i--) {
					if (issues.get(i).getMessageCode() != null) {
						if (issues.get(i).getMessageCode().equals("900034")) {
							messageParam = issues.get(i).getMessageParams();
						}
					}
				}
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				SBMessage message = new SBMessage(1, "gMSGNIPPayActNameMatch", messageParam);

				String[] okOption = { "INIok" };
				SBI18NDisplayDialog.showI18NOptionsDialog(message, "gINIaccountNameMatch", 0, 1, okOption);
				FlowFactory.getInstance().getFlowController().activateGlasspane();
				canProceed = true;
				if (!isAddToBatch) {
					performSubmitAgain = true;
					instructionGroupCRUDTO.setIgnoreValidationExceptions(true);
				}

				return true;
			}

			// With no resubmission pending, cancel and reset are enabled again.
			if (!canProceed && !performSubmitAgain) {
				getCancelBtn().setEnabled(true);
				getResetBtn().setEnabled(true);
			}

			if ("AddToBatch".equals(actionKey) || "SubmitPayment".equals(actionKey)) {
				String[] options = { "INIproceed", "INIcancel" };

				// Only the first issue in the list is inspected: an ERROR gives the invalid biller
				// reference message, a WARNING asks whether to ignore CDI beneficiary reference
				// warnings, and any other type returns false.
				if (IssueFinder.hasIssue("ValidationErrorCMPAY", "26", issues)) {
					int errorWarningIndicator = 0;
					Iterator iterator = issues.iterator();
					if (iterator.hasNext()) {
						IssueTO issueTO = (IssueTO) iterator.next();
						if (issueTO.getIssueType().equals("ERROR")) {
							String issueRef = issueTO.getIssueReference();
							String[] params = { issueRef };
							setMessage(new SBMessage(0, "ERRinvalidBillerReference", params)); 
							return false;
						} else if (issueTO.getIssueType().equals("WARNING")) {
							errorWarningIndicator = 1;
						} else
							return false;
					}
					if (errorWarningIndicator == 1) {
						FlowFactory.getInstance().getFlowController().deactivateGlasspane();
						int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_WRNBillerBeneficiaryReferenceNotValid", "INIwarning", 0, 2, options);
						FlowFactory.getInstance().getFlowController().activateGlasspane();
						if (returnValue == 0) {
							createdInstructionCRUDTO.setIgnoreCDIBenRefWarnings(true);
							performSubmitAgain = true;
						} else {
							createdInstructionCRUDTO.setIgnoreCDIBenRefWarnings(false);
							performSubmitAgain = false;
						}

					}
				}
				if (IssueFinder.hasIssue("ValidationErrorCMPAY", "33", issues)) {
					setMessage(new SBMessage(0, "ERRBillerThresholdLimit")); 
					return false;
				}
			}
			// An overdrawn account (180022) opens the billing account selection on proceed; its
			// return in notifyReturn re-fires the remembered action.
			if ((issue = IssueFinder.findIssue("HistoryOrm", "180022", instrErrorIssueTO)) != null) {
				SBMessage message = new SBMessage(2, "WRNAccOverdrawn");
				String[] options = { "INIproceed", "INIcancel" };
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", 0, 2, options);
				FlowFactory.getInstance().getFlowController().activateGlasspane();
				if (returnValue == 0) {
					FlowFactory.getInstance().getFlowController().fireAction("SelectedBillingAccount");
					createdInstructionCRUDTO.setNominatedBillingRequired(true);
					prepareCRUDTO();// Update the CRUDTO
					crudActionKey = actionKey;
					performSubmitAgain = true;
					canProceed = true;
				}

			}
			// Code 170103 requests a fresh quote; a valid reply opens the confirmation popup,
			// whose return re-fires the remembered action, and this call returns false. A failed
			// request resets the rate type selection.
			if (((issue = IssueFinder.findIssue("HistoryOrm", "170103", issues)) != null)) {

				issues = removeIssues(issues, "170103");
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();

				prepareRFQRequestTOforTransaction(rfqRequestTO, getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRequestRateCheckBox().isSelected());
				FXResponseTO fxResponseTO = requestForQouteHelper.requestForQuoteCaller(getRfqRequestTOForRfq());
				if (fxResponseTO != null && fxResponseTO.isValidResponse()) {
					fxProcessorTO = getFxProcessorCreator();
					fxProcessorTO.setFxResponseTO((za.co.sb.payments.to.fx.FXResponseTO) DozerMapper.map(fxResponseTO, za.co.sb.payments.to.fx.FXResponseTO.class));
					fxProcessorTO.setRowAccountId(getPayToPnl().getSelectedRowUniqueID());
					FlowFactory.getInstance().getFlowController().fireAction("RFQSAConfirmMsgId");
					crudActionKey = actionKey;
					performSubmitAgain = false;
					return false;

				} else {
					if (getEntireInstruction() != null && "EntireInstruction".equalsIgnoreCase(getEntireInstruction())) {
						getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().setSelectedIndex(0);

					} else {
						createdInstructionCRUDTO.setRateRequestType(null);
						getCurrencyDetailsPnl().getFxType().setSelectedIndex(0);
					}
					performSubmitAgain = false;
					return false;
				}

			}
			
			// Code 1400107 applies only when the instrument has more than one transaction type.
			// Rows whose transaction errors include participatingBank switch to the type keyed by
			// the non-CMA participant action, and their error entries are removed.
			// Collectors.toMap throws IllegalStateException if two transaction types share a key.
			if (IssueFinder.findIssue("HistoryOrm", "1400107", issues) != null) {
				instrumentTO = getCurrentInstrument();
				Map<Long, InstrumentTransactionTypeTO> instrumentTransactionTypeTO = instrumentTO.getInstrumentTransactionTypeTOs().stream().collect(Collectors.toMap(InstrumentTransactionTypeTO::getInstrumentTransactionTypeKey, instrTxnType -> instrTxnType));
				if(instrumentTransactionTypeTO.size() > 1) {
					Long nonCMAParticipantAction = getTheValueOfNonCMAParticipantAction(instrumentTransactionTypeTO);
					boolean isTransactionTypeChanged = false;
					if(Objects.nonNull(nonCMAParticipantAction)) {
						List<String> rowIds = new ArrayList<>();
						for(TransactionCRUDTO transactionCRUDTO: instructionCRUDTO.getCreditTransactions()) {
							Set<IssueMapper.field> tempIssues = (Set<IssueMapper.field>) mapTransErrors
									.get(transactionCRUDTO.getTransactionId().toString());
							if (tempIssues != null) {
								Optional<IssueMapper.field> any = tempIssues.stream().filter(val -> val.equals(IssueMapper.field.participatingBank)).findAny();
								if (any.isPresent()) {
									rowIds.add(transactionCRUDTO.getTransactionUniqueId().toString());
									mapTransErrors.remove(transactionCRUDTO.getTransactionId().toString());
								}
							}
						}
						SBAbstractTable3 transactiontbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
						for (int rowCount = 0; rowCount < transactiontbl.getRowCount(); rowCount++) {
							Data data = transactiontbl.getDataForRow(rowCount);
							String rowBenId = data.getValue("RowNum");
							if(rowIds.contains(rowBenId)) {
								setTableValue(instrumentTransactionTypeTO.get(nonCMAParticipantAction).getTransactionType(), rowCount, "InstrumentTxTypeName");
								isTransactionTypeChanged = true;
							}
						}
					}
					if(isTransactionTypeChanged) {
						FlowFactory.getInstance().getFlowController().deactivateGlasspane();
						String[] options = { "INIproceed", "INIcancel" };
						SBMessage infoMessage = new SBMessage(2, "WRNforcingNonCMAParticipantsTransactions");
						int selected = SBI18NDisplayDialog.showI18NOptionsDialog(infoMessage, "INIwarning", 0, 2, options);
						FlowFactory.getInstance().getFlowController().activateGlasspane();
						// Proceeding resubmits; the RTGS prompt is suppressed only if it was
						// accepted before.
						if(selected == 0) {
							performSubmitAgain = true;
							if(isUrgentTransactionTypeWarningDispayed)
								showUrgentTransactionTypeWarning = false;
							else
								showUrgentTransactionTypeWarning = true;
						}else {
							showUrgentTransactionTypeWarning = true;
						}
						issues = removeIssues(issues, "1400107");
					}
				}
			}
			
			boolean proceedWithDuplicatePayment = false;

			// The duplicate-payment warning decides the final result; accepting it resubmits.
			proceedWithDuplicatePayment = showDuplicatePaymentWarning(issues, createdInstructionCRUDTO);

			if (proceedWithDuplicatePayment) {

				canProceed = true;
				performSubmitAgain = true;
			}

			return proceedWithDuplicatePayment;
		}
		// Without a prepared instruction no issue is handled here.
		return false;
	}

	/**
	 * Returns the first non-null non-CMA participant action among the given transaction types.
	 *
	 * @param instrumentTransactionTypeTO transaction types keyed by id
	 * @return the non-CMA participant action, or null if none is set
	 */
	private Long getTheValueOfNonCMAParticipantAction(Map<Long, InstrumentTransactionTypeTO> instrumentTransactionTypeTO) {
		// The map comes from Collectors.toMap, which builds a HashMap, so the entry returned when
		// several types have an action depends on hash order.
		for (Map.Entry<Long, InstrumentTransactionTypeTO> entry : instrumentTransactionTypeTO.entrySet()) {
			if (entry.getValue().getNonCMAParticipantAction() != null)
				return entry.getValue().getNonCMAParticipantAction();
		}
		return null;
	}

	/**
	 * Runs after the flow has carried out an action and re-fires it when overrideIssues or a popup
	 * asked for a resubmission.
	 */
	@Override
	public void notifyActionDone(String actionKey) {

		if ("SubmitPayment".equals(actionKey)) {

			if ("ZA".equals(getPayFromPnl().getSelectedAccountBankCountryCode())) {
				if ((!disclaimerValidatorEnable) && (checkSADisclaimer())) {
					disclaimerValidatorEnable = true;
				}
			}

			// A split submit ("S") is completed as an automatic batch add; performSubmitAgain is
			// cleared first, so the plain resubmission below does not also fire.
			if (performSubmitAgain && onlyOffUsBreach && isInstructionSplitAllowed && "S".equals(userSelectedToSplitInstruction)) {
				performSubmitAgain = false;
				isAutoSubmit = true;

				FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
			}
			if (performSubmitAgain) {
				performSubmitAgain = false;
				FlowFactory.getInstance().getFlowController().fireAction("SubmitPayment");
			}
			if (msgClearFlag) {
				resetMessage();
				msgClearFlag = false;
			}
		} else if ("AddToBatch".equals(actionKey)) {
			if ("ZA".equals(getPayFromPnl().getSelectedAccountBankCountryCode())) {
				if ((!disclaimerValidatorEnable) && (checkSADisclaimer())) {
					disclaimerValidatorEnable = true;
				}
			}

			// A batch add is repeated automatically.
			if (performSubmitAgain) {
				performSubmitAgain = false;
				isAutoSubmit = true;
				FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
			}
			if (msgClearFlag) {
				resetMessage();
				msgClearFlag = false;
			}
		}

	}

	/**
	 * Offers the server's execution date as the new value date. Accepting applies it, rebuilds the
	 * instruction and resubmits, but only when validateCurrencyMatch accepts the account and
	 * transfer currencies; otherwise the hide-beneficiary and commission-tax prompts are rearmed.
	 */
	private void showAdjustPopUp() {

		final String ordAccCurrency = getPayFromPnl().getSelectedAccountBaseCurrency();
		final String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
		String valueDateString = DateConverter2.renderDateAsString(new Date(createdInstructionCRUDTO.getExecutionDate()), SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER);
		int returnValue;

		String[] options = { "INIsubmit", "INIcancel" };
		String oldDate = getDetailsPnl().getValueDateTxt().getTxtDate().getText();
		String[] params = { oldDate, valueDateString };
		SBMessage message = new SBMessage(2, "WRNvalueDateChangedMsg", params);
		FlowFactory.getInstance().getFlowController().deactivateGlasspane();
		returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, options);
		FlowFactory.getInstance().getFlowController().activateGlasspane();
		if (returnValue == 0 && getFutureDateValidatorHelper().validateCurrencyMatch(ordAccCurrency, transferCurrency)) {
			getDetailsPnl().getValueDateTxt().getTxtDate().setText(valueDateString);

			prepareCRUDTO();
			performSubmitAgain = true;
			canProceed = true;
		} else {
			hideBenCheck = false;
			commissionTaxWarning = false;
		}

	}

	/**
	 * Tells the flow whether to show the issues: not while a resubmission is pending, not for
	 * biller reference codes 26 and 33 handled in overrideIssues, and not when this view has
	 * collected messages, which it shows through setErrorMessages instead.
	 */
	public boolean showIssues() {
		if (performSubmitAgain) {
			return false;
		}
		if (IssueFinder.hasIssue("ValidationErrorCMPAY", "26", issueValidator)) {
			return false;
		}
		if (IssueFinder.hasIssue("ValidationErrorCMPAY", "33", issueValidator)) {
			return false;
		}
		if ((listErrorMessages != null && !listErrorMessages.isEmpty()) || (mapTransErrors != null && !mapTransErrors.isEmpty())) {
			setErrorMessages();
			hideBenCheck = false;
			commissionTaxWarning = false;
			return false;
		}
		return true;
	}

	/**
	 * Yes (0) returns false and lets the cancel go ahead; any other answer returns true.
	 */
	public boolean abortCancelEvent() {
		String[] options = { "INIyes", "INIno" };
		int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("gWRNcancel", "INIwarning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, options);
		if (returnValue == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Asks before leaving; instructions with FX data get the FX-specific warning. Confirming
	 * removes listeners, clears stored FX processors and removes the PRNs listed by
	 * getBillPRNValuesCancel from the added set.
	 */
	public boolean abortBackEvent() {
		resetMessage();
		SBMessage warningMessage = new SBMessage(2, "gWRNcancel");
		if(fxWarningMessageEvaluator.validateFxBasedInstruction(fxResponseHolder)) {
			fxResponseHolder = getCurrencyDetailsPnl().getCurrencyDetailsRealTime().validateInstructionLevelFXCompenent(fxResponseHolder);
        	warningMessage = fxWarningMessageEvaluator.evaluateFXWarningMessgaeType(fxResponseHolder, getCurrentInstrument().getGmContactdetails(), "CANCEL");
        }
		String[] options = { "INIyes", "INIno" };
		int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(warningMessage, "INIwarning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, options);
		if (returnValue == 0) {
			removeAllListeners();
			fxResponseHolder.clear();
			getBillPRNValuesAdded().removeAll(getBillPRNValuesCancel());
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Adds ERRTransactionErrors when transactions are in error, creating the list if needed, then
	 * shows all messages.
	 */
	private void setErrorMessages() {
		if (mapTransErrors != null && !mapTransErrors.isEmpty()) {
			if (listErrorMessages == null) {
				listErrorMessages = new ArrayList<SBMessage>();
			}
			listErrorMessages.add(new SBMessage(0, "ERRTransactionErrors"));
		}
		setMessages(listErrorMessages);
	}

	/**
	 * The credit facility option is removed and the combo disabled when the user lacks the credit
	 * facility permission, leaving available funds.
	 */
	private void populateFundingOptionsByDefault() {
		final String availableFunds = Internationalizer.getInstance().retrieveValue("PAY_INIavailableFunds");
		final String creditFacility = Internationalizer.getInstance().retrieveValue("PAY_INIcreditFacility");
		getDetailsPnl().populateFundingOptions(getFundingOptions(), availableFunds);

		// remove the credit facility option as user has no credit facility
		if (!hasCreditFacilityFAP()) {
			getDetailsPnl().getFundingOptionCmbox().removeItem(creditFacility);
			getDetailsPnl().getFundingOptionCmbox().setEnabled(false);
		}
	}

	public Long getSelectedAccountId() {
		return getPayFromPnl().getSelectedAccountId();
	}

	public String getSelectedTransferCurrency() {
		return getPayFromPnl().getSelectedTransferCurrency();
	}

	public String getSelectedServiceLevel() {
		return getDetailsPnl().getSelectedServiceLevel();
	}

	public void setPaymentProfileName(String aPaymentProfileName) {
		paymentTypeName = aPaymentProfileName;
	}

	@Override
	public String getPaymentProfileName() {
		return paymentTypeName;

	}

	public InstructionGroupCRUDTO getInstructionGroupCRUDTO() {
		return instructionGroupCRUDTO;
	}

	public void setInstructionGroupCRUDTO(InstructionGroupCRUDTO instructionGroupCRUDTO) {
		this.instructionGroupCRUDTO = instructionGroupCRUDTO;
	}

	@Override
	public void setAction(String action){
		super.action = action;
	}

	public String getDealConfirmationStatus() {
		return dealConfirmationStatus;
	}

	public void setDealConfirmationStatus(String dealConfirmationStatus) {
		this.dealConfirmationStatus = dealConfirmationStatus;
	}

	public boolean isPayAlertsEnabled() {
		return payAlertsEnabled;
	}

	public void setPayAlertsEnabled(boolean payAlertsEnabled) {
		this.payAlertsEnabled = payAlertsEnabled;
	}

	public boolean isPayAlertsEnabledAdhocBeneficiary() {
		return payAlertsEnabledAdhocBeneficiary;
	}

	public void setPayAlertsEnabledAdhocBeneficiary(boolean payAlertsEnabledAdhocBeneficiary) {
		this.payAlertsEnabledAdhocBeneficiary = payAlertsEnabledAdhocBeneficiary;
	}

	@Override
	public BillsTO getBillsTO() {
		return billsTO;
	}

	/**
	 * Maps the bills package type into this view's BillsTO type with Dozer.
	 */
	@Override
	public void setBillsTO(za.co.sb.payments.bills.to.BillsTO billsTO) {
		this.billsTO = (BillsTO) DozerMapper.map(billsTO, BillsTO.class);
	}

	@Override
	public boolean isFromBills() {
		return fromBills;
	}

	/**
	 * @param fromBills
	 * Sets the fromBills
	 */
	@Override
	public void setFromBills(boolean fromBills) {
		this.fromBills = fromBills;
	}

	private void setErrorMessagesForBills() {

		setMessages(listErrorMessages);
	}

	public String getBillerTenderType() {
		return billerTenderType;
	}

	public void setBillerTenderType(String billerTenderType) {
		this.billerTenderType = billerTenderType;
	}

	/**
	 * Shows the declaration with Accept and Cancel; only Accept returns true and records the
	 * acceptance for later submits.
	 */
	private boolean disclaimerValidator() {
		String[] buttonOptions = { "INIaccept", "INIcancel" };
		int returnValue;
		FlowFactory.getInstance().getFlowController().deactivateGlasspane();
		returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_INIconfirmationOfDeclarationMessage", "PAY_INIconfirmationOfDeclaration", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, buttonOptions);
		if (returnValue == JOptionPane.YES_OPTION) {
			disclaimerValidatorEnable = true;
			return true;
		} else {
			return false;
		}
	}

	public String getInstructionReleaseOption() {
		return instructionReleaseOption;
	}

	public void setInstructionReleaseOption(String instructionReleaseOption) {
		this.instructionReleaseOption = instructionReleaseOption;
	}

	public String getAccountNumOrIban() {
		return accountNumOrIban;
	}

	public void setAccountNumOrIban(String accountNumOrIban) {
		this.accountNumOrIban = accountNumOrIban;
	}

	/**
	 * Returns false as soon as any credit carries a BillsTO, and true otherwise, including when
	 * there is no instruction or no credits. overrideIssues uses it to limit cut-off handling to
	 * bill-free instructions.
	 */
	public boolean checkIfBillPresent() {
		if (Objects.nonNull(createdInstructionCRUDTO) && CollectionUtils.isNotEmpty(createdInstructionCRUDTO.getCreditTransactions())) {
			for (TransactionCRUDTO transactionCRUDTO : createdInstructionCRUDTO.getCreditTransactions()) {
				if (Objects.nonNull(transactionCRUDTO.getBillsTO())) {
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * Adds one ERRGenericDocUploadMandatory error when any row's SupportingDocument cell still
	 * reads "Upload", however many such rows exist.
	 */
	private void validateDocumentUploadOnSubmit(ArrayList<SBMessage> errorMessages) {
		
		SBMessage uploadError = null;
		int rowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getRowCount();
		SBTableModel3 model = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
		SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
		if(table.isColumnVisible("SupportingDocument")){
			for (int i = 0; i < rowCount; i++) {
				Object docUpload = model.getAbsoluteValueAt(i,"SupportingDocument");
				if("Upload".equals(docUpload) && uploadError==null){
					uploadError = new SBMessage(0, "ERRGenericDocUploadMandatory");
				}
			}
		}
		if(uploadError != null) errorMessages.add(uploadError);
	}

	/**
	 * When isCdiAllowedForNamibiaValueDatedPayment is set, CDI rows on an SBNMNANX account fail if
	 * the instrument rejects any of them; otherwise doSubmit decides.
	 */
	private boolean validateCdiAllowed(String action, List<CheckCDITO> transactionTypeList, boolean cdiIdentifiactionFlag) {
		List<Boolean> cdiAllowedList = null;
		if (isCdiAllowedForNamibiaValueDatedPayment && transactionTypeList != null && !transactionTypeList.isEmpty()) {
			String selectedServiceLvl = getDetailsPnl().getSelectedServiceLevel();
			String transferCcy = getPayFromPnl().getSelectedTransferCurrency();
			Long payFrmSelectedAccountId = getPayFromPnl().getSelectedAccountId();
			String accountBIC = getPayFromPnl().getSelectedAccountBankCode();
			cdiAllowedList = getInstrumentResolverThirdParty().checkCdi(payFrmSelectedAccountId, transferCcy, selectedServiceLvl, transactionTypeList);
			if (cdiIdentifiactionFlag && cdiAllowedList != null && cdiAllowedList.contains(false) && "SBNMNANX".equalsIgnoreCase(accountBIC)) {
				listErrorMessages = new ArrayList<SBMessage>();
				listErrorMessages.add(new SBMessage(0, "ERRcdiNotAllowed"));
				setErrorMessagesForBills();
				return false;
			}
		}
		return doSubmit(action);
	}
}
