package za.co.sb.payments.client.instructions.view.tpp;

import java.awt.event.ItemEvent;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;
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
import za.co.sb.payments.client.bulkupload.issuemapper.IssueMapper;
import za.co.sb.payments.client.instructions.view.RequestForQuotePopup;
import za.co.sb.payments.client.paymenttypes.StatementReferenceUtil;
import za.co.sb.payments.client.utils.ManageFileUploaded;
import za.co.sb.payments.client.view.DocumentSightPopUp;
import za.co.sb.payments.common.client.utils.BillsUtil;
import za.co.sb.payments.common.to.BankingServiceAttributeListTO;
import za.co.sb.payments.common.to.BankingServiceAttributeTO;
import za.co.sb.payments.common.to.CheckCDITO;
import za.co.sb.payments.common.to.instruction.BillQueryTO;
import za.co.sb.payments.common.to.instruction.BillsTxnQueryTO;
import za.co.sb.payments.common.to.instruction.TransactionExchangeRateCRUDTO;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.common.utils.payments.instructions.PreBookDealRealTimeAssister;
import za.co.sb.payments.customerpaymenttypeservice.to.UnpaidOptionQueryTO;
import za.co.sb.payments.customerpaymenttypeservice.to.UnpaidOptionTO;
import za.co.sb.payments.cva.utils.BopValidationUtils;
import za.co.sb.payments.cva.utils.DocumentSightingEnablerUtils;
import za.co.sb.payments.cva.utils.ServerConversionCodes;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.MultipleInstrumentFoundException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException;
import za.co.sb.payments.fxservice.to.FXResponseTO;
import za.co.sb.payments.instructionservice.to.AddressTO;
import za.co.sb.payments.instructionservice.to.AlertDetailsListTO;
import za.co.sb.payments.instructionservice.to.BOPSynthesisDetailsTO;
import za.co.sb.payments.instructionservice.to.BillHistoryTO;
import za.co.sb.payments.instructionservice.to.BillListTO;
import za.co.sb.payments.instructionservice.to.BillerListTO;
import za.co.sb.payments.instructionservice.to.BillerObligationCategoryTO;
import za.co.sb.payments.instructionservice.to.BillerObligationTO;
import za.co.sb.payments.instructionservice.to.BillerRegionTO;
import za.co.sb.payments.instructionservice.to.BillerTO;
import za.co.sb.payments.instructionservice.to.BillsTO;
import za.co.sb.payments.instructionservice.to.InstrTransTypeCustPayCodevaluesTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionCustomerPayCodeValueTO;
import za.co.sb.payments.instructionservice.to.InstructionGroupDetailsTO;
import za.co.sb.payments.instructionservice.to.InstructionTO;
import za.co.sb.payments.instructionservice.to.InstrumentCurrencyGroupTO;
import za.co.sb.payments.instructionservice.to.InstrumentCusPayCodeValuesTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.instructionservice.to.LimitUtilisationTO;
import za.co.sb.payments.instructionservice.to.MonetaryAmountTO;
import za.co.sb.payments.instructionservice.to.PaymentCreateInitializationTO;
import za.co.sb.payments.instructionservice.to.PaymentTypeTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.instructionservice.to.TransactionPayCodeValueTO;
import za.co.sb.payments.instructionservice.to.TransferDocTO;
import za.co.sb.payments.interfacemapper.BeneficiaryServiceMapper;
import za.co.sb.payments.interfacemapper.CustomerPaymentTypeServiceMapper;
import za.co.sb.payments.to.customerpaymenttypes.CustomerPaymentTypeUnpaidTO;
import za.co.sb.payments.to.fx.FXRequestTO;
import za.co.sb.payments.to.fx.FxProcessorTO;
import za.co.sb.payments.to.unpaidoption.UnpaidPostingOption;
import za.co.sb.payments.unpaidoptionservice.to.AccountInfoListTO;
import za.co.sb.payments.unpaidoptionservice.to.AccountInfoQueryTO;
import za.co.sb.payments.unpaidoptionservice.to.AccountInfoTO;

/**
 * Screen for editing a payment. The constructor builds the components in create mode, and reset()
 * returns the screen to a fresh state.
 *
 * Screen for editing an existing instruction, seeded from originalInstruction and the payment type
 * data loaded at initialization.
 *
 * Edit screen for a third-party payment. It fills every panel from originalInstruction, and the
 * order of steps matters because later lookups read the account, currency, service level and
 * country already selected on the panels.
 *
 * Edit screen for a third-party payment instruction. validateScreen decides whether each user
 * action may go ahead.
 *
 * Screen for editing an existing payment instruction; it keeps the changed instruction next to the
 * original so differences can be found and resubmission can run.
 */
public class EditPaymentView extends AbstractPaymentView implements ScreenComponent {

    /**
     * Shared stateless mapper that validateScreen uses to turn the beneficiary-service biller list
     * returned by the "fetchBillers" flow call into the instruction-service BillerListTO type.
     */
    private static final BeneficiaryServiceMapper BENEFICIARY_SERVICE_MAPPER = Mappers.getMapper(BeneficiaryServiceMapper.class);

    /**
     * Key of the table column that holds each payment row's unique id; the methods below pass the
     * same text as a literal when they read that column.
     */
    private static final String UNIQUE_COLUMN_ID = "UniqueColumnID";
    /**
     * Filled by fetchInitializationData. setInitializationDataOnScreen and overrideIssues scan it
     * for attributes whose value is "T" to switch on pay alerts, pension fund payments and the
     * indicative rate fallback.
     */
    protected BankingServiceAttributeListTO bankingServiceAttributeListTO;
    /* The transfer object, which hold all the details related to the Instruction, which is going to be updated. */
    private InstructionCRUDTO updatedInstructionCRUDTO = null;
    /**
     * Working instrument reference; overrideIssues reloads it from getCurrentInstrument when issue
     * code 1400107 arrives, before it inspects the transaction types.
     */
    private InstrumentTO instrumentTO = null;
    /**
     * Popup used for document sighting uploads; each screen instance creates its own.
     */
    protected DocumentSightPopUp documentSightPopUp = new DocumentSightPopUp();

    /* if its false then we will not perform the submit tranaction again automatically. */
    private boolean performSubmitAgain = false;
    /**
     * Error and warning messages gathered by overrideIssues and by the bill and CDI checks in
     * validateScreen. setErrorMessages and setErrorMessagesForBills display them, and showIssues
     * reads them to decide whether there is anything to show.
     */
    private List<SBMessage> listErrorMessages = null;
    /**
     * Per-transaction errors from IssueMapper.getAllTransInError, keyed by transaction id as a
     * string, each value a set of IssueMapper.field. A non-empty map switches on the transaction
     * report button, and the 1400107 handling removes entries it resolves.
     */
    private Map mapTransErrors = null;
    /**
     * Becomes true once the user has accepted the declaration, in disclaimerValidator or after a
     * completed action in notifyActionDone; after that doSubmit no longer asks.
     */
    private boolean disclaimerValidatorEnable = false;
    /**
     * Log records from this view are filed under RepairPaymentView's class name.
     * Class name used in log records
     */
    private final String className = RepairPaymentView.class.getName();
    /**
     * Log class, used for logging details
     */
    private final Logger log = LoggerFactory.getLoggerComponent().getLogger(className);
    /**
     * When true, prepareCRUDTO asks the details panel for an instruction with a calculated
     * execution date instead of the one the user entered.
     */
    private boolean cutOffTimeExceeded = false;

    /**
     * Value of a credit transaction's submission flag that marks it as changed; prepareCRUDTO
     * compares against the same text written inline.
     */
    private static final String SUBMISSION_FLAG_UPDATED = "Updated";

    /**
     * Set by doSubmit from the resolver's offshore-details check for the current account,
     * currency, service level and country; notifyAction shows the offshore payment disclaimer on
     * SubmitPayment only while this is true.
     */
    private boolean shouldDisplayMT101SuccessMsg = false;

    /**
     * Incremented at the start of every overrideIssues call, so the offshore disclaimer in
     * notifyAction appears only before the first round of server issues.
     */
    private int issueCountforMT101Warining = 0;

    /**
     * The confirmation status that means the quoted deal was accepted; notifyReturn compares
     * dealConfirmationStatus with this text written inline.
     */
    private static final String ACCEPT_QUOTE = "accept";

    /**
     * Result of the request-for-quote confirmation: "accept", "reject" or null.
     * fetchInitializationData clears it, and overrideIssues reads it when issue code 120044
     * arrives to decide which confirmation step comes next.
     */
    private String dealConfirmationStatus = null;
    /**
     * Remembers whether the flow started from SubmitPayment or AddToBatch, so that a popup or
     * confirmation handled later can fire the same action again.
     */
    private String crudActionKey = "";
    /**
     * While true, notifyAction rebuilds the CRUDTO and doSubmit runs the FX confirmation check.
     * notifyReturn sets it false after a quote is confirmed, so the re-fired action sends the
     * confirmed instruction unchanged; overrideIssues sets it true again when the deal state is
     * cleared.
     */
    private boolean repopulateCRUDTOFlag = true;
    /**
     * Asks notifyActionDone to clear the screen messages once after the action finishes; it is
     * reset to false as soon as that is done.
     */
    private boolean msgClearFlag = false;
    /**
     * Set when AddToBatch is notified. overrideIssues then leaves performSubmitAgain false after
     * the early clearing and account name warnings, so a batch add is not re-fired automatically
     * on those paths.
     */
    private boolean isAddToBatch = false;

    /**
     * Rate source code of an auto rate deal, matched in prepareCRUDTO and notifyReturn against the
     * debit transaction's rate source.
     */
    private static final String AUTO_RATE = "ATR";
    /**
     * Rate source code of a request-for-quote deal, matched the same way as the auto rate code.
     */
    private static final String REQUEST_FOR_QUOTE= "RFQ";

    /* This Flag is used determine and store whether pay alerts feature is enabled */
    public Boolean payAlertsEnabled = false;
    /**
     * Set in setInitializationDataOnScreen when the banking service attribute PensionFundPayment
     * is "T"; notifyReturn shows the pension fund column only when this is true.
     */
    public boolean pensionFundEnabled = false;
    boolean dispensation = false;
    /* Name of the payment profile that is currently being used. */
    private String paymentTypeName = null;
    /**
     * The action performed on the instruction (e.g. Copy)
     */
    private String copyAction;

    // Urgent transaction type warning state
    private boolean showUrgentTransactionTypeWarning = true;
    /**
     * Becomes true when the user proceeds through the RTGS confirmation in validateScreen. The
     * 1400107 handling in overrideIssues uses it to decide whether that warning is shown again on
     * the resubmit.
     */
    private boolean isUrgentTransactionTypeWarningDispayed = false;

    /* This Flag is used determine and store whether pay alerts feature is enabled for CPT configuration. */
    public boolean payAlertsEnabledCPT = false;
    /* This Flag is used determine and store whether pay alerts feature is enabled for AdhocBeneficiary. */
    public boolean payAlertsEnabledAdhocBeneficiary = false;
    /**
     * Variable used to check whether CPT amount is greater than 0.00 for a payAlert on a value day
     */
    /* This Flag is used determine and store whether pay alerts feature is enabled for both CPT and instrument. */
    private boolean payAlertCPTAndInstrument = false;

    /**
     * Counts how often the FX value-date warning for the single BIC checked in validateScreen was
     * shown; it stops at 1, and reset does not clear it, so the warning appears once per screen
     * instance.
     */
    int countShowFXWrnAngola = 0;
    
    // When set, reset also blanks the transfer currency and beneficiary
    Boolean blankTransferCurrencyBeneficiary = false;

   /**
    * Recomputed on every validateScreen pass. It goes true at the first missing mandatory
    * instruction-level or transaction-level pay code and makes validateScreen return false.
    */
   private boolean payCodeErrorExist =false;

    /**
     * Service level name that, together with "Value dated", selects the bill and CDI check path in
     * validateScreen and the submission code display in populateScreen.
     */
    private static final String SERVICE_LEVEL_SYNC_CREDIT = "Synchronised";
    /**
     * Second service level name used alongside the synchronised one; the code compares against the
     * same text inline.
     */
    private static final String SERVICE_LEVEL_SYNC_CREDIT_AND_DEBIT= "Value dated";

    /**
     * Read by initializeAndLayoutComponents; when true the Select Bill button is disabled and the
     * superclass is told to hide bills.
     */
    private boolean hideSelectBillIndicator;

    List<TransferDocTO> docSightDetailsTO = null;

    boolean docEnabled;

    /**
     * Set true in validateScreen when the resolver reports that any row allows biller validation;
     * prepareCRUDTO copies it into the instruction.
     */
    private boolean billerValidationIndicator   = false;
    /**
     * Set true in prepareCRUDTO when the instrument name is one of the four names checked there;
     * prepareCRUDTO also copies it into the instruction.
     */
    private boolean billerFXValidationIndicator = false;

    /**
     * One of the four instrument names that turn on biller FX validation and copy the instrument's
     * FX conversion into the instruction.
     */
    private static final String SBZAZAJJ_CROSSBORDER_PAYMENT ="SBZAZAJJCrossBorderPayment";
    private static final String SBZAZAJJ_DOMESTIC_PAYMENT_FXBASE ="SBZAZAJJDomesticPaymentFXBase";
    private static final String SBZAZAJJ_DOMESTIC_PAYMENT_FXNONBASE ="SBZAZAJJDomesticPaymentFXNonBase";
    private static final String SBZAZAJJ_DOMESTIC_PAYMENT_NONBASE ="SBZAZAJJDomesticPaymentNonBase";
    private static final String COMMA =",";
	/**
	 * Result of the most recent biller lookup made in validateScreen for a row that carries a CDI
	 * account.
	 */
	private BillerListTO billerListTO=null;

	/**
	 * Account number of the last CDI row visited in validateScreen; it is used as the biller
	 * account in the "fetchBillers" query.
	 */
	private String accountNumber;

	/**
	 * Comma-separated tender types of the matched biller, for example "RTGS,EFT"; validateScreen
	 * splits it to see whether EFT is accepted.
	 */
	private String billerTenderType = null;

	/**
	 * While true, validateScreen skips the hide-beneficiary warning. overrideIssues sets it at the
	 * start of each issue round, and showIssues and a declined adjust popup set it back to false.
	 */
	private boolean hideBenCheck;

	private String accountNumOrIban;

	/**
	 * Copied from the instrument in overrideIssues just before "CutOffProcessingOptions" is fired,
	 * so the cut-off popup can read it through the getter.
	 */
	private String instructionReleaseOption;

	/**
	 * Marker looked for in the customer batch reference
	 */
	private static String BEFT = "BEFT";

	/**
	 * Builds the screen in create mode: initialize sets up the panels and the details panel starts
	 * from its create state, and setInitializationDataOnScreen later switches it to repair mode
	 * for the loaded instruction.
	 */
	public EditPaymentView() {

		super();
		try {

            this.initialize();
   			getDetailsPnl().initializeComponentsForCreate();

		} catch (Exception ex) {
			// Any failure is logged and turned into a TanzaniteRuntimeException with key
			// ERRloadingFailure, so a screen that could not be built is never handed back.
			log.logp(Level.SEVERE, className, "RepairPaymentView - Constructor ", CommonLogUtil.stack2string(ex));
			throw new TanzaniteRuntimeException("ERRloadingFailure");
		}
	}

	public boolean isHideSelectBillIndicator() {
		return hideSelectBillIndicator;
	}

	
	public void setHideSelectBillIndicator(boolean hideSelectBillIndicator) {
		this.hideSelectBillIndicator = hideSelectBillIndicator;
	}
	
	/**
	 * BOP details of the row that last came back from the BOP synthesis popup. notifyReturn uses
	 * them to toggle the pension fund column and, for "EditInstruction", to decide whether
	 * pre-booked deal editing stays on.
	 */
	BOPSynthesisDetailsTO bopSynthesisDetails = null;
	/**
	 * Must be set through setInstructionGroupDetailsTO before populateScreen runs, because
	 * getCustomerBatchReference reads its batch reference without a null check.
	 */
	protected InstructionGroupDetailsTO instructionGroupDetailsTO = null;

	/**
	 * Transaction used when a pre-booked deal is applied to a row; notifyAction clears it each
	 * time the currency details of a pre-booked deal row are opened.
	 */
	protected TransactionCRUDTO transCRUDTOforPBD = null;

	/**
	 * Rate request type name compared and stored in prepareCRUDTO, prepareFXAndBopData and
	 * prepareDebitTransaction, where it is written inline.
	 */
	private static final String RATE_REQUEST_TYPE = "Request for quote";
	/**
	 * Key of the row value that holds the chosen tax obligation description; notifyAction and
	 * notifyReturn write the same text inline.
	 */
	private static final String TAX_OBLIGATION = "TaxObligation";
	private static final String TAX_CATEGORY = "TaxCategory";
	private static final String REGION_NAME = "RegionName";
	private static final String ADDITIONAL_INFO = "AdditionalPaymentInfo";
	/**
	 * Text shown in the supporting document cell of a row that still needs a document;
	 * validateDocumentUploadOnSubmit compares against the same value inline.
	 */
	private static final String DOC_UPLOAD = "Upload";
	private static final String SUPPORTING_DOCUMENT = "SupportingDocument";

	/**
	 * @return the transCRUDTOforPBD
	 */
	public TransactionCRUDTO getTransCRUDTOforPBD() {
		return transCRUDTOforPBD;
	}

	/**
	 * @param transCRUDTOforPBD
	 *            the transCRUDTOforPBD to set
	 */
	public void setTransCRUDTOforPBD(final TransactionCRUDTO transCRUDTOforPBD) {
		this.transCRUDTOforPBD = transCRUDTOforPBD;
	}
	
	/**
	 * Shared stateless mapper that fetchInitializationData uses to convert the customer payment
	 * type detail into the type this screen reads.
	 */
	private static final CustomerPaymentTypeServiceMapper PAYMENTTYPE_SERVICE_MAPPER = Mappers.getMapper(CustomerPaymentTypeServiceMapper.class);


	@Override
	public void reset() {
			// Listeners are removed before the panels are cleared and refilled, and added back
			// only after populateScreen, so the reset itself does not trigger the panels' change
			// handlers.
			removeAllListeners();
			getDetailsPnl().reset();
			getPayFromPnl().reset();
			getPayToPnl().reset();
			getCurrencyDetailsPnl().reset();
			// Tab 1 is the currency details tab; populateScreen enables it again when the account
			// and transfer currency involve FX.
			getTabbedPane().setEnabledAt(1, false);
			getTransactionReportBtn().setEnabled(false);
			uploadCount = 0;
			// These columns start hidden; populateScreen shows the Bop column again when any
			// original credit carries BOP monetary amounts.
			getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("Bop");
			getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("PaymentReason");
			// Repopulates every panel from originalInstruction, so a reset returns to the loaded
			// instruction rather than to an empty screen.
			populateScreen();
			addAllListeners();
			addToBatchBtn.setEnabled(true);
			// Once blankTransferCurrencyAndBeneficiary has run, this flag stays true, so each
			// later reset blanks the transfer currency and the beneficiaries again after
			// repopulating.
			if (blankTransferCurrencyBeneficiary) {
				blankTransferCurrencyAndBeneficiary();
			}
			setShortName(null);
			// Clear the PRN details added in the table
			this.getBillPRNValuesAdded().clear();
			// The bill PRN list is emptied and replaced with the PRNs already in the batch, so the
			// PRNs added during this edit are forgotten.
			this.setBillPRNValuesAdded(getBillPRNsInBatchForReset());
			this.getSarsBillActionDates().clear();
			// Restores the RTGS warning state that overrideIssues may have switched off after a
			// limit warning was accepted.
			showUrgentTransactionTypeWarning = true;
			isUrgentTransactionTypeWarningDispayed = false;
	}

	@Override
	public void prepareCRUDTO() {

		try {           
	        
	        // The same CRUDTO object is reused across rounds, so values set earlier (billing
	        // account, limit warning, nominated billing flag) survive each rebuild; it is created
	        // only on the first call.
	        if (updatedInstructionCRUDTO == null) {
	            updatedInstructionCRUDTO = new InstructionCRUDTO();
	        }
	        // The nominated billing account is looked up only while the instruction has no account
	        // yet. When the user has already chosen an overdrawn-billing account, its key is not
	        // overwritten here.
	        if (updatedInstructionCRUDTO.getAccountTO() == null) {
	            setAccountTO(getNominatedBillingAccountDetails());
	            updatedInstructionCRUDTO.setAccountTO(getAccountTO());
				if(!isOverdrawnBillingaccount){
					if(accountTO != null){
						updatedInstructionCRUDTO.setNominatedAccountKey(
						    Long.valueOf(accountTO.getDomesticAccountNumber()));
						updatedInstructionCRUDTO.setNominatedAccountCurrency(
								accountTO.getCurrency());
					}					
				} 
	        }

	        // Version, id, interchange key, profile and status are copied from the original, so
	        // the server treats the result as an update of the same record at the version that was
	        // loaded.
	        updatedInstructionCRUDTO.setVersionNumber(
	        	originalInstruction.getVersionNumber());
	        updatedInstructionCRUDTO.setInstructionId(
	        	originalInstruction.getInstructionId());
	        updatedInstructionCRUDTO.setInterchangeKey(
	        	originalInstruction.getInterchangeKey());
	        updatedInstructionCRUDTO.setAction("update");
	        updatedInstructionCRUDTO.setCustomerPaymentProfileKey(
	        	originalInstruction.getCustomerPaymentProfileKey());
	        updatedInstructionCRUDTO.setCustomerPaymentProfileName(
	        	originalInstruction.getCustomerPaymentProfileName());
            updatedInstructionCRUDTO.setStatusCode(
                originalInstruction.getStatusCode());
            updatedInstructionCRUDTO.setStatusDesc(
                originalInstruction.getStatusDesc());
            // Early clearing is requested only when all three hold: the instrument's first
            // transaction type is marked "Y", the payment type allows it, and the user has not
            // switched it off by accepting the early clearing warning in overrideIssues.
            boolean isEarlyVetEnabled = ("Y".equalsIgnoreCase(
                	((InstrumentTransactionTypeTO) getCurrentInstrument()
                        .getInstrumentTransactionTypeTOs().get(0))
                        .getEarlyClearingValidation()))
                    && getPaymentTypeDetailTO().isEarlyClearingValidation()
                    && !disableEarlyVetsValidation;
            updatedInstructionCRUDTO.setEarlyClearingValidation(isEarlyVetEnabled);
            
            prepareOTTRelatedDetails();
            
            if (originalInstruction.getSubmissionMechanism() != null) {
                updatedInstructionCRUDTO.setSubmissionMechanism(
                	originalInstruction.getSubmissionMechanism());
            }
            updatedInstructionCRUDTO.setSubmissionCode(
            	originalInstruction.getSubmissionCode());
            
            InstrumentTO instrument = getCurrentInstrument();   

            // Blank instruction pay codes are dropped; for example three codes with values "A", ""
            // and null leave only "A" in the list sent.
            if (getUpdatedInstructionPayCodeValues() != null) {
                // Remove the individual instruction paycodes that are blank
                updatedInstructionPayCodeValuesTO = 
                	new ArrayList<InstructionCustomerPayCodeValueTO>();
                for (InstructionCustomerPayCodeValueTO instructionCustomerPayCodeValueTO
                        : getUpdatedInstructionPayCodeValues()) {
                    if (instructionCustomerPayCodeValueTO.getValue() != null
                            && !instructionCustomerPayCodeValueTO.getValue().isEmpty()) {
                        updatedInstructionPayCodeValuesTO.add(instructionCustomerPayCodeValueTO);
                    }
                }
                updatedInstructionCRUDTO.setInstructionCustomerPayCodeValues(
                    updatedInstructionPayCodeValuesTO);
            }

            // Prepare Instruction
            updatedInstructionCRUDTO.setInstrumentKey(instrument.getInstrumentID());
            updatedInstructionCRUDTO.setInstrumentClassification(
            	instrument.getInstrumentClassification());
            updatedInstructionCRUDTO.setPaymentMethod("TRF");
            
            // After a cut-off breach the details panel computes the execution date itself instead
            // of taking the one typed by the user.
            if (!cutOffTimeExceeded) {
                updatedInstructionCRUDTO = 
                	getDetailsPnl().prepareInstruction(updatedInstructionCRUDTO);
            } else {
                updatedInstructionCRUDTO = 
                	getDetailsPnl().prepareInstructionWithCalculatedDate(
                		updatedInstructionCRUDTO);
            }
            
            // When the FX tab is on and the original debit was an RFQ or ATR deal, the original
            // debit transaction is re-prepared in place and attached, so the quoted rate it
            // carries is kept; otherwise a new debit is built below.
            if (getTabbedPane().isEnabledAt(1)
                    && ("RFQ".equals(
                    ((TransactionCRUDTO) 
                    originalInstruction.getDebitTransactions().get(0))
                    .getRateSource())
                    || "ATR".equals(
                    	((TransactionCRUDTO) 
                    	originalInstruction.getDebitTransactions().get(0))
                    	.getRateSource()))) {
                /*
                 * The debit transaction keeps the FX information of the
                 * original instruction.
                 */
                TransactionCRUDTO debitTransaction =
                	(TransactionCRUDTO) originalInstruction.getDebitTransactions().get(0);
                // This changes the debit transaction object that belongs to originalInstruction,
                // so later comparisons with the original see the updated values.
                debitTransaction.setAction("create");
                debitTransaction.setTransactionType("D");
                boolean checkChargesOnTransaction = false;
                if ("Yes".equalsIgnoreCase(instrument.getChargesOnTransaction())) {
                    checkChargesOnTransaction = true;
                }
                debitTransaction = getDetailsPnl()
                        .prepareDebitTransaction(debitTransaction, checkChargesOnTransaction);
                getPayFromPnl().setShortNameRequiredAtInstrument(isShortNameRequiredAtInstrument());
                debitTransaction = (TransactionCRUDTO) getPayFromPnl()
                        .prepareDebitTransactionPayFromDetails(debitTransaction).get(0);
                updatedInstructionCRUDTO.setDebitTransactions(
                        originalInstruction.getDebitTransactions());
            } else {
            	// During an automatic resubmit the credits from the earlier round are kept;
            	// otherwise they are rebuilt from the table with pay alerts only when the service,
            	// the customer payment type and the instrument all allow them.
            	if(!isAutoSubmit){
                    updatedInstructionCRUDTO.setCreditTransactions(
							getPayToPnl().prepareCreditTransactions(payAlertsEnabled
                            && payAlertsEnabledCPT && isPayalertsEnabledInstrument(), ottDetailsHolderTO));
                }
                
                updatedInstructionCRUDTO.setDebitTransactions(prepareDebitTransaction());
            }
            
            ((TransactionCRUDTO) updatedInstructionCRUDTO
                .getDebitTransactions().get(0)).setInstructionKey(
            		originalInstruction.getInstructionId());

            // On an automatic resubmit the credits are rebuilt only when class of entry is
            // mandatory.
            if(isAutoSubmit && isClassOfEntryMandatory()){
            	updatedInstructionCRUDTO.setCreditTransactions(
    					getPayToPnl().prepareCreditTransactions(payAlertsEnabled
                        && payAlertCPTAndInstrument, ottDetailsHolderTO));
            }
            
            // The short name is stored on both panels before any row's credit reference is built,
            // so every row is built with the same short name.
            if(!isAutoSubmit){
                String shortName = (String) getPayFromPnl().getShortNameCbx().getSelectedItem();            
                setShortName(shortName);
                getPayToPnl().setShortName(shortName);

                List<Data> tableData = 
                	getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getData();
                // Each row gets its built credit reference under CounterPartyReferenceBuilt before
                // the credit transactions are produced from the table again.
                for(Data data : tableData){
                	String beneficiaryRef = buildCreditReference(data);
                	data.addValue("CounterPartyReferenceBuilt", beneficiaryRef);
                }
                updatedInstructionCRUDTO.setCreditTransactions(
    					getPayToPnl().prepareCreditTransactions(payAlertsEnabled && payAlertCPTAndInstrument, ottDetailsHolderTO));
                // ExecutionDateCopy is written only once, so it keeps the first execution date;
                // the cut-off handling restores it when the user chooses release option "R".
                if(updatedInstructionCRUDTO.getExecutionDateCopy()==null){
                	updatedInstructionCRUDTO.setExecutionDateCopy(updatedInstructionCRUDTO.getExecutionDate());
                }
                
                List<TransactionPayCodeValueTO> newPayCodes = null;
                List<TransactionCRUDTO> transCRUDTOList = new ArrayList<TransactionCRUDTO>();
                int tableRowCount = getPayToPnl().getTblPayments()
						.getSBAbstractTable3().getRowCount();
                  int rowcount = -1;
                  Long transactionUniqueID = 0L;
                // Gives each credit its pay codes, beneficiary reference and a fresh unique id.
                // The credits are numbered 0, 1, 2 in list order, and overrideIssues later matches
                // these numbers to the table's RowNum values.
                for (TransactionCRUDTO tranCRUDTO : updatedInstructionCRUDTO.getCreditTransactions()) {
                	rowcount ++;
                	newPayCodes = new ArrayList<TransactionPayCodeValueTO>();
                    for (int row = 0; row < tableRowCount; row++) {
                    	if(updatedTransactionRepairPayCodes!=null 
                    			&& updatedTransactionRepairPayCodes.get(row)!=null){
	                    	for (TransactionPayCodeValueTO updateTrasnPayCodes : updatedTransactionRepairPayCodes.get(row)) {
		                    	// A table row is linked to the transaction whose id is row + 2:
		                    	// row 0 supplies the pay codes of transaction 2 and row 1 those of
		                    	// transaction 3; only codes with a non-empty value are kept.
		                    	if(tranCRUDTO.getTransactionId().equals(new Long(row+2)) 
		                    			&& updateTrasnPayCodes.getValue()!=null
		                    			&& !updateTrasnPayCodes.getValue().isEmpty()){
		                    		newPayCodes.add(updateTrasnPayCodes);
		                    	}
							}
                    	}
					}
                    tranCRUDTO.setTransactionPayCodeValueTOList(newPayCodes);
                    //Update Counterpart Reference --Edit Instruction 
                    if(getBeneficiaryRefMap()!=null  && !getBeneficiaryRefMap().isEmpty()){
                    	// The beneficiary reference map is keyed by the credit's position in the
                    	// list, which is the row index used when populateScreen filled it.
                    	tranCRUDTO.setDescription(getBeneficiaryRefMap().get(rowcount));
                    }
                    tranCRUDTO.setTransactionUniqueId(transactionUniqueID);
                    transCRUDTOList.add(tranCRUDTO);
                    transactionUniqueID++;
				}
                updatedInstructionCRUDTO.setCreditTransactions(transCRUDTOList);
            }
            
            /* Domestic FX :
                   Currency details added to updated instruction.
             */
            prepareFXAndBopData();
            		
            ((TransactionCRUDTO) updatedInstructionCRUDTO
                    .getDebitTransactions().get(0)).setBeneficiaryKey(
                    ((TransactionCRUDTO) updatedInstructionCRUDTO
                            .getCreditTransactions().get(0)).getBeneficiaryKey());

            // Splitting is requested only when the breach is off-us only, the instrument allows
            // splits and the user picked "S" in the cut-off options.
            Boolean splitFlag = onlyOffUsBreach
                && isInstructionSplitAllowed && "S".equals(
                	userSelectedToSplitInstruction) ? 
                	Boolean.valueOf(true) : Boolean.valueOf(false);

            // Each credit takes the destination stored for its transaction id by the split
            // handling.
            if (splitFlag && destinationMap != null) {
                for (TransactionCRUDTO createdCreditTransaction
                        : updatedInstructionCRUDTO.getCreditTransactions()) {
                    createdCreditTransaction.setDestination(
                    	destinationMap.get(createdCreditTransaction.getTransactionId()));
                }
            }
            
            updatedInstructionCRUDTO.setIsInstructionSplitAllowed(splitFlag);
            boolean submissionTxnFlag = false;
            // Every credit is marked as an edit, and as a copy when copyAction is "Copy"; any
            // credit whose submission flag is "Updated" sets submissionTxnFlag.
            for (Object object : updatedInstructionCRUDTO.getCreditTransactions()) {
				((TransactionCRUDTO) object).setEditPaymentAction(true);
            	if("Copy".equalsIgnoreCase(copyAction)){
					((TransactionCRUDTO) object).setCopyPaymentAction(true);
				}
				
            	String submissionFlag =
            		((TransactionCRUDTO) object).getSubmissionFlag(); 
            	if (submissionFlag != null && submissionFlag.equalsIgnoreCase(
            			"Updated")) {
				submissionTxnFlag = true;
			}
			}
            
            updatedInstructionCRUDTO
            .setInstructionGroupKey(originalInstruction.getInstructionGroupKey());
            
            updatedInstructionCRUDTO
            .setCurrency(getPayFromPnl().getSelectedTransferCurrency());

            // The submission update flag is true when the header or first debit differs from the
            // original (see compareInstructionDataForSubmissionMechanismStatus) or when any credit
            // was flagged "Updated".
            boolean submissionFlag = compareInstructionDataForSubmissionMechanismStatus(
            	updatedInstructionCRUDTO, originalInstruction);
            submissionFlag = submissionFlag ? submissionFlag : submissionTxnFlag;
            updatedInstructionCRUDTO.setSubmissionUpdateFlag(submissionFlag);
            
            // For an FX deal on the FX tab the metro validations are skipped or kept according to
            // requestDealBookingFlag.
            if (getTabbedPane().isEnabledAt(1) && ("ATR".equals
            		(((TransactionCRUDTO) updatedInstructionCRUDTO.getDebitTransactions().get(0))
                    .getRateSource()) ||
                    "RFQ".equals(((TransactionCRUDTO) updatedInstructionCRUDTO
                            .getDebitTransactions().get(0)).getRateSource()))) {
                updatedInstructionCRUDTO.setSkipAllMetroValidations(requestDealBookingFlag);
            }
            updatedInstructionCRUDTO.setAccountKey(
                ((TransactionCRUDTO) updatedInstructionCRUDTO
                    .getDebitTransactions().get(0)).getAccountKey());
            updatedInstructionCRUDTO.setUniqueId(Long.valueOf(0));
            updatedInstructionCRUDTO.setBillerValidationIndicator(billerValidationIndicator);

            // For the four instrument names listed, the biller FX indicator is set and the
            // instrument's FX conversion is passed on; the indicator stays true on later rounds.
            if(instrument!=null && instrument.getInstrumentName()!=null){
            	String instrumentName = instrument.getInstrumentName();
            	if(instrumentName.equalsIgnoreCase("SBZAZAJJCrossBorderPayment")
                		|| instrumentName.equalsIgnoreCase("SBZAZAJJDomesticPaymentFXBase")
                		|| instrumentName.equalsIgnoreCase("SBZAZAJJDomesticPaymentFXNonBase") 
                		|| instrumentName.equalsIgnoreCase("SBZAZAJJDomesticPaymentNonBase")){
                	billerFXValidationIndicator = true;
                	updatedInstructionCRUDTO.setBillerInstFXCoversion(instrument.getFxConversion());
                }	
            }
            
            updatedInstructionCRUDTO.setBillerFxValidationIndicator(billerFXValidationIndicator);
            
            // Collecting the selected instruction processing option
            updatedInstructionCRUDTO.setSelectedInstructionProcessingOption(userSelectedToSplitInstruction);
            // Reset to false on every rebuild of the instruction.
            updatedInstructionCRUDTO.setDisableearlyClearingCheck(false);
            
            // The instruction-level "Request for quote" type marks the instruction as FX and, when
            // a quote is held under "InstructionLevelRFQ", spreads it over the credits and stamps
            // the totals on the debits.
            if (getCurrencyDetailsPnl().getFxType().getSelectedItem() != null) {
                if ("Request for quote".equalsIgnoreCase(
                		getCurrencyDetailsPnl().getFxType().getSelectedItem().toString())) {
                	updatedInstructionCRUDTO.setFxOnInstruction("Yes");
                	updatedInstructionCRUDTO.setSkipAllMetroValidations(false);
                	updatedInstructionCRUDTO.setRateRequestType("Request for quote");
                	if (fxResponseHolder.containsKey("InstructionLevelRFQ")) {
						List<TransactionCRUDTO> credittranCRUDTOList = updatedInstructionCRUDTO
								.getCreditTransactions();
						// The stored quote is deep-copied once. Each pass sets the utilized amount
						// to that credit's amount before mapList copies the rates, so credits of
						// 100 and 250 get utilized amounts of 100 and 250 at the same rate.
						FxProcessorTO updatedFxProcessorTo = (FxProcessorTO) SerializationUtils
								.clone((Serializable) fxResponseHolder.get("InstructionLevelRFQ"));
						for (TransactionCRUDTO txn : credittranCRUDTOList) {
							((TransactionExchangeRateCRUDTO) updatedFxProcessorTo.getTransactionExchangeRateCRUDTO()
									.get(0)).setUtilizedAmount(txn.getAmount());
							txn.setTransactionExchangeRateList(
									(DozerMapper.mapList(updatedFxProcessorTo.getTransactionExchangeRateCRUDTO(),
											za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO.class)));
							txn.setFxContract(ServerConversionCodes
									.getCurrencyType("Request for quote"));
							txn.setExchangeRate(
									((TransactionExchangeRateCRUDTO) updatedFxProcessorTo
											.getTransactionExchangeRateCRUDTO().get(0))
											.getRate().toString());
							txn.setRateRequestType("Request for quote");
						}
						List<TransactionCRUDTO> debitTxn = updatedInstructionCRUDTO.getDebitTransactions();
						// Each debit takes the quote's total foreign exchange amount and its rate
						// as the account currency amount and exchange rate.
						for (TransactionCRUDTO debitTrxnCRUDTO : debitTxn) {
							debitTrxnCRUDTO.setAccountCurrencyAmount(
									updatedFxProcessorTo.getTotalForeignExchangeAmount());
							debitTrxnCRUDTO
							.setFxContract(ServerConversionCodes.getCurrencyType("Request for quote"));
							debitTrxnCRUDTO.setExchangeRate(
									String.valueOf(updatedFxProcessorTo.getFxResponseTO().getRate()));
							debitTrxnCRUDTO.setRateRequestType("Request for quote");
						}
                    }
                } else {
                	// Any other FX type clears the FX-on-instruction marker.
                	updatedInstructionCRUDTO.setFxOnInstruction(null);
                }
            }
            updatedInstructionCRUDTO.setLegalDebitCustomerNumber(getLegalDebitAccountOwner());
            // instructionCRUDTO is published only when the whole build succeeded; on an exception
            // the catch logs it and the previous value stays.
            instructionCRUDTO = updatedInstructionCRUDTO;
        } catch (Exception ex) {
            log.logp(Level.SEVERE, className, "Prepare Instruction ",
                CommonLogUtil.stack2string(ex));
        }
    }
    
    private void prepareFXAndBopData() {
		// Runs only for domestic FX and cross-border payments. Instruction-level FX ("Yes", or
		// entire-instruction mode) handles three rate request types; per-transaction FX ("No")
		// only marks the instruction. In both cases the debit list is rebuilt at the end.
		if (isDomesticFxOrXborderPayment()) {
			if (getEntireInstruction() != null || "Yes".equalsIgnoreCase(originalInstruction.getFxOnInstruction())) {
				updatedInstructionCRUDTO.setFxOnInstruction("Yes");
                za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO rfqTransactionExchangeRate = null;
                List<TransactionCRUDTO> tranCRUDTOList = updatedInstructionCRUDTO.getCreditTransactions();
				// The pre-booked deal path is taken only when that type is selected and at least
				// one deal row was captured in the deal table.
				if ("Pre booked deal"
						.equalsIgnoreCase(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType()
								.getSelectedItem().toString())
						&& getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null)
								.getPrebookedDealTbl(null).getSBAbstractTable3().getRowCount() > 0) {

					updatedInstructionCRUDTO.setRateRequestType("Pre booked deal");
					// With request-rate selected: if a pre-booked deal service call was already
					// flagged, an RFQ service call is requested and the instruction-level quote is
					// mapped; otherwise the capture identifier is set, which skips building the
					// pre-booked deal objects below.
					if (getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRequestRateCheckBox().isSelected()) {

						if (updatedInstructionCRUDTO.isPBDSAcallRequired()) {
                            isPreBookDealWithRFQCaptureIdentifier = false;
							updatedInstructionCRUDTO.setRFQSAcallRequired(true);
							if (fxResponseHolder.containsKey("InstructionLevelRFQ")) {
								rfqTransactionExchangeRate = (za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO) DozerMapper.map(
										fxResponseHolder.get("InstructionLevelRFQ")
												.getTransactionExchangeRateCRUDTO().get(0),
										za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO.class);
							}
						} else {
							isPreBookDealWithRFQCaptureIdentifier = true;
						}
					} else {
						// Without request-rate, the pre-booked deal service call is flagged as
						// required.
						updatedInstructionCRUDTO.setPBDSAcallRequired(true);
					}

					// The exchange rate text typed in the pre-booked deal panel is kept only when
					// its checkbox is ticked.
					if (getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoCheckBox()
							.isSelected()) {
						preBookedDealWithExchangeInformation = getCurrencyDetailsPnl().getCurrencyDetailsRealTime()
								.getPreBookedCurrencyDetails(null).getExchangeRateInfoPanel().getScrollPane()
								.getText();
					}
                    if (!isPreBookDealWithRFQCaptureIdentifier) {
                        prepareRealTimePreBookDealCrudObject(tranCRUDTOList, rfqTransactionExchangeRate,
                                preBookedDealWithExchangeInformation);
                    }
				} else if ("Exchange rate Information"
						.equalsIgnoreCase(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType()
								.getSelectedItem().toString())
						&& !"".equals(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel()
								.getScrollPane().getText())) {
					updatedInstructionCRUDTO.setExchangeRateInformation(
							getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel()
									.getScrollPane().getText());
					updatedInstructionCRUDTO.setRateRequestType("Exchange rate Information");
					for (TransactionCRUDTO creditTxn : tranCRUDTOList) {
						creditTxn.setRateRequestType("Exchange rate Information");
						creditTxn.setExchangeRateInformation(getCurrencyDetailsPnl().getCurrencyDetailsRealTime()
								.getExchangeRateInfoPanel().getScrollPane().getText());
					}
				} else if ("Request for quote".equalsIgnoreCase(getCurrencyDetailsPnl().getCurrencyDetailsRealTime()
						.getRateRequestType().getSelectedItem().toString())) {
					// The RFQ service call is required unless the rate request type was reset.
					updatedInstructionCRUDTO.setRFQSAcallRequired(!isRateRequestTypeReset);
					updatedInstructionCRUDTO.setRateRequestType("Request for quote");
					if (fxResponseHolder.containsKey("InstructionLevelRFQ")) {
						// A fresh deep copy of the quote is made for each credit, and its utilized
						// amount is that credit's amount before the rates are mapped onto the
						// credit.
						for (TransactionCRUDTO txn : tranCRUDTOList) { // utilized amount taken per transaction
                            FxProcessorTO updatedFxProcessorTo = (FxProcessorTO) SerializationUtils
									.clone((Serializable) fxResponseHolder.get("InstructionLevelRFQ"));
							((TransactionExchangeRateCRUDTO) updatedFxProcessorTo.getTransactionExchangeRateCRUDTO()
									.get(0)).setUtilizedAmount(txn.getAmount());
							txn.setTransactionExchangeRateList(
									(DozerMapper.mapList(updatedFxProcessorTo.getTransactionExchangeRateCRUDTO(),
											za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO.class)));
							txn.setRateRequestType("Request for quote");
						}
					} else if (!isRateRequestTypeReset)
						requestForQouteHelper.prepareRFQCrudDetails(tranCRUDTOList,
								originalInstruction.getCreditTransactions());
				}
			} else if (getPerTransaction() != null
					|| "No".equalsIgnoreCase(originalInstruction.getFxOnInstruction())) {
				updatedInstructionCRUDTO.setFxOnInstruction("No");
			}
			// Replaces the debit list prepareCRUDTO attached earlier, so the debit is built from
			// the FX selections that are current at this point.
			updatedInstructionCRUDTO.setDebitTransactions(prepareDebitTransaction());
		}
	}

	public String getI18NSubmissionMechanism(String submissionMechanism) {
		// Names containing spaces become message keys: "Same Day" would look up "INISameDay";
		// names without spaces are returned unchanged. A null argument throws.
		return submissionMechanism.contains(" ") ?
				Internationalizer.getInstance().retrieveValue("INI" + submissionMechanism.replace(" ", "")):
				submissionMechanism;
	}

	@Override
	public List<TransactionCRUDTO> prepareDebitTransaction() {
		// Builds the single debit transaction: beneficiary key, details and pay-from data, FX
		// amounts and rates, unpaid posting options, and the original's submission mechanism and
		// description.
		List<TransactionCRUDTO> debitTransactions = new ArrayList<>();

		TransactionCRUDTO debitTransactionCRUDTO = new TransactionCRUDTO();
		debitTransactionCRUDTO.setAction("create");
		debitTransactionCRUDTO.setTransactionType("D");

		int tableRowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
		// The loop overwrites the beneficiary key on each row, so the key of the last table row is
		// kept; with three rows it is row 2's EntityKey, and with no rows none is set.
		for (int row = 0; row < tableRowCount; row++) {
			SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
			debitTransactionCRUDTO.setBeneficiaryKey((Long) tableModel.getAbsoluteValueAt(row, "EntityKey"));
		}

		InstrumentTO instrumentTO = getCurrentInstrument();
		boolean checkChargesOnTransaction = false;
		// The details panel adds charges to the debit only when the instrument's
		// ChargesOnTransaction is "Yes".
		if ("Yes".equalsIgnoreCase(instrumentTO.getChargesOnTransaction())) {
			checkChargesOnTransaction = true;
		}
		debitTransactionCRUDTO = getDetailsPnl().prepareDebitTransaction(debitTransactionCRUDTO,checkChargesOnTransaction);
		getPayFromPnl().setShortNameRequiredAtInstrument(isShortNameRequiredAtInstrument());
		debitTransactionCRUDTO = getPayFromPnl().prepareDebitTransactionPayFromDetailsforTPP(debitTransactionCRUDTO);

		if(isDomesticFxOrXborderPayment()){
			// Per-transaction FX (tab off and a rate request type chosen) converts the amount from
			// the captured rows; otherwise the amount starts at zero and the instruction-level
			// type sets it.
			if(!getTabbedPane().isEnabledAt(1) && isRateRequestTypeSelected){
				debitTransactionCRUDTO.setAccountCurrencyAmount(calculateFXConvertedDebitAmount());
				debitTransactionCRUDTO=prepareExchangeRate(debitTransactionCRUDTO);
			}else{
				debitTransactionCRUDTO.setAccountCurrencyAmount(BigDecimal.ZERO);
				if(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem() != null){
					debitTransactionCRUDTO.setRateRequestType(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem().toString());
					// A pre-booked deal takes its total from the deal rows and is stamped with
					// source "FXC", multiplier quotation and today's quotation date.
					if("Pre booked deal".equalsIgnoreCase(debitTransactionCRUDTO.getRateRequestType())) {
						debitTransactionCRUDTO.setAccountCurrencyAmount(preparetotalForeignExchangeAmountPBD());
						debitTransactionCRUDTO.setExchangeRate(calculateExchangeRate().toString());
						debitTransactionCRUDTO.setRateSource("FXC");
						debitTransactionCRUDTO.setQuotationMethod("Multiplier");
						debitTransactionCRUDTO.setQuotationDate(new Date());
						debitTransactionCRUDTO.setFxContract(ServerConversionCodes.getCurrencyType("Pre booked deal"));
					}else if("Request for quote".equalsIgnoreCase(debitTransactionCRUDTO.getRateRequestType())) {
						// The account amount comes from the held instruction-level quote, else
						// from the original debit. Rounding mode 4 is HALF_UP, so 1234.5678
						// becomes 1234.57.
						totalForeignExchangeConvertedAmount = BigDecimal.valueOf(0.0);
						totalForeignExchangeConvertedAmount = totalForeignExchangeConvertedAmount.setScale(4,4);
						if(fxResponseHolder.containsKey("InstructionLevelRFQ")){
							totalForeignExchangeConvertedAmount = fxResponseHolder.get("InstructionLevelRFQ").getTotalForeignExchangeAmount();
						}else{
							totalForeignExchangeConvertedAmount = originalInstruction.getDebitTransactions().get(0).getAccountCurrencyAmount();
						}
						totalForeignExchangeConvertedAmount = totalForeignExchangeConvertedAmount.setScale(2,4);
						debitTransactionCRUDTO.setAccountCurrencyAmount(totalForeignExchangeConvertedAmount);
						debitTransactionCRUDTO.setExchangeRate(calculateExchangeRate().toString());
						debitTransactionCRUDTO.setRateSource("RTR");
						debitTransactionCRUDTO.setQuotationMethod("Multiplier");
						debitTransactionCRUDTO.setQuotationDate(new Date());
						debitTransactionCRUDTO.setFxContract(ServerConversionCodes.getCurrencyType("Request for quote"));
					}

					// Business errors from the currency panel are logged and the debit is still
					// returned with the values set so far.
					try{
						debitTransactionCRUDTO = getCurrencyDetailsPnl().prepareDebitTransaction(debitTransactionCRUDTO);
						calculateDebitAmount();
					} catch (TanzaniteBusinessException ex) {
						log.logp(Level.SEVERE, className, "prepareDebitTransaction () ", CommonLogUtil.stack2string(ex));
					}
					calculateDebitAmount();
				}

			}
		} else if (getTabbedPane().isEnabledAt(1)) {
			try {
				debitTransactionCRUDTO = getCurrencyDetailsPnl().prepareDebitTransaction(debitTransactionCRUDTO);
			} catch (TanzaniteBusinessException ex) {
				log.logp(Level.SEVERE, className, "Prepare Instruction ", CommonLogUtil.stack2string(ex));
			}
		}


		// Unpaid options apply when the payment type has unpaid entries whose service level text
		// contains the selected service level; for example "Normal,Urgent" contains "Urgent".
		UnpaidOptionQueryTO unpaid = new UnpaidOptionQueryTO();
		List<UnpaidOptionTO> unpaidOptionList = new ArrayList<>();
		if (getPaymentTypeDetailTO().getCustomerPaymentTypeUnpaidTO() != null) {
			List<Long> unpaidKeyList = new ArrayList<>();
			Map<Long, String> unpaidMap = new HashMap<>();
			for (int i = 0; i < getPaymentTypeDetailTO().getCustomerPaymentTypeUnpaidTO().size(); i++) {
				if (((CustomerPaymentTypeUnpaidTO) getPaymentTypeDetailTO().getCustomerPaymentTypeUnpaidTO().get(i)).getServiceLevel() != null &&
						((CustomerPaymentTypeUnpaidTO) getPaymentTypeDetailTO().getCustomerPaymentTypeUnpaidTO().get(i)).getServiceLevel().contains(getDetailsPnl().getSelectedServiceLevel())) {
					// Entries are keyed by unpaid option key, so a duplicated key keeps only the
					// last service level text.
					unpaidMap.put(((CustomerPaymentTypeUnpaidTO) getPaymentTypeDetailTO().getCustomerPaymentTypeUnpaidTO().get(i)).getUnpaidOptionKey(),
							((CustomerPaymentTypeUnpaidTO) getPaymentTypeDetailTO().getCustomerPaymentTypeUnpaidTO().get(i)).getServiceLevel());
				}
			}
			unpaidKeyList.addAll(unpaidMap.keySet());

			if (!unpaidKeyList.isEmpty()) {
				for (int i = 0; i < unpaidKeyList.size(); i++) {
					unpaid.setUnpaidOptionKey(unpaidKeyList.get(i).longValue());
					// Key 0 is skipped; each other key is fetched through the
					// "fetchpaymentTypeUnpaidOptionList" flow call.
					if (unpaid.getUnpaidOptionKey() != 0L) {

						// unpaidOption is a shared field; validateScreen reads it later to warn
						// when a consolidated option is used.
						unpaidOption = (UnpaidOptionTO)TypeCastTransferObject.typeCast(FlowFactory.getInstance().getFlowController().
								getTO("fetchpaymentTypeUnpaidOptionList", unpaid));
						// An option without a nominated account is taken and the search stops; an
						// option with one is kept only when its BIC and currency match the
						// selected pay-from account.
						if (unpaidOption != null && unpaidOption.getNominatedAccountKey() == null) {
							unpaidOption.setServiceLevel(unpaidMap.get(unpaidKeyList.get(i)));
							updatedInstructionCRUDTO.setEnhancedUnpaidNarrativeValue(unpaidOption.getEnhancedUnpaidNarrative());
							unpaidOptionList.add(unpaidOption);
							break;
						} else if (unpaidOption != null && unpaidOption.getBic().equals(getPayFromPnl().getSelectedAccountBankCode()) &&
								unpaidOption.getCurrencyCode().equals(getPayFromPnl().getSelectedAccountCurrency())) {
							unpaidOption.setServiceLevel(unpaidMap.get(unpaidKeyList.get(i)));
							updatedInstructionCRUDTO.setEnhancedUnpaidNarrativeValue(unpaidOption.getEnhancedUnpaidNarrative());
							unpaidOptionList.add(unpaidOption);
						}
					}
				}
			}
		}

		// Only a single matching option is applied; with none or several, both unpaid options fall
		// back to itemized.
		if (unpaidOptionList.size() == 1) {
			unpaidOption = unpaidOptionList.get(0);
			if (unpaidOption != null) {
				if (unpaidOption.getNominatedAccountKey() != null) {
					// For a nominated account the account details are fetched by agreement key,
					// and the entry whose account key equals the nominated key supplies the
					// nominated account fields.
					AccountInfoQueryTO query = new AccountInfoQueryTO();
					query.setAgreementKey(unpaidOption.getNominatedAccountKey().longValue());

					AccountInfoListTO accountListResult = (AccountInfoListTO) (Object) FlowFactory.getInstance().getFlowController().
							getTO("fetchAccountDetails", query);
					List<AccountInfoTO> list = accountListResult.getAccounts();

					for (AccountInfoTO e : list) {
						if (e.getAccountKey().equals(unpaidOption.getNominatedAccountKey().longValue())) {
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
		// The original debit's submission mechanism and instruction description are carried over
		// when the original has a debit.
		if(originalInstruction.getDebitTransactions() != null && !originalInstruction.getDebitTransactions().isEmpty()){
			debitTransactionCRUDTO.setSubmissionMechanism(originalInstruction.getDebitTransactions().get(0).getSubmissionMechanism());
			debitTransactionCRUDTO.setInstrDescription(originalInstruction.getDebitTransactions().get(0).getInstrDescription());
		}

		debitTransactions.add(debitTransactionCRUDTO);
		return debitTransactions;
	}

	/**
	 * Left empty; this screen does its setup in initializeAndLayoutComponents and
	 * setInitializationDataOnScreen.
	 */
	@Override
	public void initializeScreen() {
	}

	public void initializeAndLayoutComponents() {
		// Sets the screen up for the instruction to edit: bill selection is locked when requested,
		// the instrument resolver is prepared for the original's profile key, and stored
		// supporting documents are unpacked into files.
		try {
			initialize();

			if (hideSelectBillIndicator) {
				getPayToPnl().getSelectBillBtn().setEnabled(false);
				setAbstractHideBillIndicator(true);
			}


			getDetailsPnl().initializeComponentsForCreate();

			if (originalInstruction != null) {
				setupInstrumentResolverQuery(originalInstruction.getCustomerPaymentProfileKey());

				for (TransactionCRUDTO tranCRUDTO : originalInstruction.getCreditTransactions()) {
					// For a copy the stored documents are not unpacked; otherwise every document
					// of every credit is decompressed by name and type into a file.
					if (tranCRUDTO.getDocSightFundsTransferDocumentList() != null && !"Copy".equals(getCopyAction())) {
						for (TransferDocTO transferDocTO : tranCRUDTO.getDocSightFundsTransferDocumentList()) {
							transferDocTO.setFile(ManageFileUploaded.getFileFromUnGzipCompressed(transferDocTO.getDocumentName(),
									transferDocTO.getFileContent(), transferDocTO.getFileType()));
						}
						tranCRUDTO.setDocSightFundsTransferDocumentList(tranCRUDTO.getDocSightFundsTransferDocumentList());
					}
				}
			}else {
				// A missing original instruction is only logged here; the rest of the layout still
				// completes.
				log.logp(Level.SEVERE, className, "RepairPaymentView - InitializeScreen", CommonLogUtil.stack2string(new NullPointerException("Instruction to repair null")));
			}
		} catch (Exception e) {
			// Any other failure is logged and rethrown with key ERRloadingFailure.
			log.logp(Level.SEVERE, className, "CreatePaymentView - Constructor ", CommonLogUtil.stack2string(e));
			throw new TanzaniteRuntimeException("ERRloadingFailure");
		}
	}


	@Override
	public Object fetchInitializationData() {
		// One flow call with the profile name and key returns everything the screen needs; the
		// results are kept in fields that setInitializationDataOnScreen and validateScreen read,
		// so the method returns null.
		PaymentTypeTO paymentTypesTO = new PaymentTypeTO();
		paymentTypesTO.setPaymentTypeName(getPaymentProfileName());
		paymentTypesTO.setPaymentTypeKey(getPaymentProfileEntityKey());

		PaymentCreateInitializationTO paymentCreateInitializationTO = (PaymentCreateInitializationTO) (Object) FlowFactory.
				getInstance().getFlowController().getTO("FetchDataForCreatePaymentInitialization", paymentTypesTO);
		// The CPT pay alert flag and agreement key are also pushed to the superclass, which keeps
		// its own copies.
		paymentTypeDetailTO = PAYMENTTYPE_SERVICE_MAPPER.map(paymentCreateInitializationTO.getPaymentTypeDetailTO());
		if (paymentTypeDetailTO != null) {
			payAlertsEnabledCPT = getPaymentTypeDetailTO().isPayAlertsEnabled();
			super.setPayAlertsEnabledCPT(payAlertsEnabledCPT);
			super.setAgreementKey(getPaymentTypeDetailTO().getAgreementKey());
		}

		bankingServiceAttributeListTO = (BankingServiceAttributeListTO) DozerMapper.map(paymentCreateInitializationTO.getBankingServiceAttributeListTO(), BankingServiceAttributeListTO.class);
		instrTransCustPayCodeValuesListTO = paymentCreateInitializationTO.getInstrTransCustPayCodeValuesListTO();
		instrCustPayCodeValuesListTO = paymentCreateInitializationTO.getInstrCustPayCodeValuesListTO();
		docSightingValidatorTO = paymentCreateInitializationTO.getDocSightingValidatorTO();
		banktoBankInformationListTO = paymentCreateInitializationTO.getBanktoBankInformationListTO();
		billerRegionObligationTO = paymentCreateInitializationTO.getBillerRegionObligationTO();
		// The pay-to panel gets the biller region and obligation data as well; notifyAction
		// resolves region, obligation and category names from the same object.
		getPayToPnl().setBillerRegionObligationTO(billerRegionObligationTO);
		// Each initialization starts without any deal confirmation.
		setDealConfirmationStatus(null);
		return null;
	}

	public void setInitializationDataOnScreen(Object dataFromFetch) {
		// Switches the details panel to repair mode and loads every panel from
		// originalInstruction; with no original, only an error is logged, but the transfer
		// currency check at the end still runs.
		if (originalInstruction != null) {
			userSelectedToSplitInstruction = null;
			getDetailsPnl().initializeComponentsForRepair();

			// An instruction without an id (for example a copy not yet saved) shows no payment id
			// and no status.
			if (originalInstruction.getInstructionId() == null) {
				getDetailsPnl().getPaymentIdLbl().setVisible(false);
				getDetailsPnl().getPaymentIdTxt().setVisible(false);
				getDetailsPnl().getStatusLbl().setVisible(false);
				getDetailsPnl().getStatusTxt().setVisible(false);
			}

			// Instrument-level pay alerts count only when the first credit's flag is "Y" and the
			// customer payment type enables pay alerts.
			if ((originalInstruction.getCreditTransactions() != null)
					&& originalInstruction.getCreditTransactions().size() > 0) {
				TransactionCRUDTO transactionCrud = originalInstruction.getCreditTransactions().get(0);
				String instrumentTxPayAlert = transactionCrud.getInstrumentTxPayAlert();
				if ("Y".equalsIgnoreCase(instrumentTxPayAlert) && payAlertsEnabledCPT) {
					payAlertCPTAndInstrument = true;
				} else {
					payAlertCPTAndInstrument = false;
				}
			}

			ArrayList<String> serviceAttributeValues = new ArrayList<>();
			String attributeDefinitionName = null;
			// Only attributes with value "T" count; PayAlerts and PensionFundPayment turn on their
			// flags, and the flags are never turned off here.
			if (bankingServiceAttributeListTO != null) {
				for (BankingServiceAttributeTO bankingServiceAttributeTO : bankingServiceAttributeListTO.getBankingServiceAttributeTO()) {
					if (bankingServiceAttributeTO.getValue().equalsIgnoreCase("T")) {
						attributeDefinitionName = bankingServiceAttributeTO.getAttributeDefinitionName();
						serviceAttributeValues.add(attributeDefinitionName);
						if (attributeDefinitionName.equalsIgnoreCase("PayAlerts")) {
							payAlertsEnabled = true;
						}
						if (attributeDefinitionName.equalsIgnoreCase("PensionFundPayment")) {
							pensionFundEnabled = true;
						}
					}
				}
			}

			getDetailsPnl().setPaymentTypeName(originalInstruction.getCustomerPaymentProfileName());
			getDetailsPnl().populateChargesPaidBy();
			populateDebitAccountTable();
			// Panels are filled first and the table navigation, listeners and listener
			// registration follow, so the population runs without the listeners.
			populateScreen();
			setupNavigationActionControllerOnTable();
			setupListeners();
			addAllListeners();

			if (getTabbedPane().isEnabledAt(1)) {
				// Select the rate request type that matches the original rate source
				int rateRequestedTypeIndex = -1;
				String rateSource = originalInstruction.getDebitTransactions().get(0).getRateSource();
				for (int i = 0; i <= getCurrencyDetailsPnl().getFxType().getItemCount(); i++) {
					if (rateSource != null && rateSource.equals(PaymentConstants.getRateRequestTypeShortForm((String) getCurrencyDetailsPnl().getFxType().getItemAt(i)))) {
						rateRequestedTypeIndex = i;
						break;
					}
				}

					// Notify the currency details listener of the selection
					if (getCurrencyDetailsPnl().getFxType().getItemCount() > 0) {
						// With no match the first item is chosen. The listener is then called
						// directly with a built SELECTED event, so the currency panel reacts to
						// the chosen item.
						if (rateRequestedTypeIndex == -1 ) {
						/* Set default as first comboBox selected value from
						RateRequestTypes*/
							getCurrencyDetailsPnl().getFxType().setSelectedIndex(0);
						} else {
							getCurrencyDetailsPnl().getFxType().setSelectedIndex(rateRequestedTypeIndex);
						}
						ItemEvent evt = new ItemEvent(getCurrencyDetailsPnl().getFxType(),
								ItemEvent.ITEM_STATE_CHANGED,
								this,
								ItemEvent.SELECTED);
						if (currencyDetailsListener != null) {
							currencyDetailsListener.itemStateChanged(evt);
						}
					}
				}
				addCutOffTimeWrnMsg();
				addToBatchBtn.setEnabled(true);

			// The pay-to panel narrows pay alerts by the user's permission; ad hoc beneficiaries
			// get pay alerts only when the CPT also allows them.
			payAlertsEnabled = getPayToPnl().showPayAlertsAndSetFAP(payAlertsEnabled);
			setPayAlertsEnabledAdhocBeneficiary(payAlertsEnabled && payAlertsEnabledCPT);
			setPayAlertsEnabledFAPAndServiceAgreement(payAlertsEnabled);
			int rowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
			// With no payment rows there is nothing to add to a batch.
			if(rowCount == 0){
				addToBatchBtn.setEnabled(false);
			}
		} else {
			log.logp(Level.SEVERE, className, "RepairPaymentView - InitializeScreen", CommonLogUtil.stack2string(new NullPointerException("Instruction to repair null")));
		}
		// Blanks the transfer currency and beneficiaries when the current instrument no longer
		// offers the selected currency.
		checkforTransferCurrencyOnInstrument();
	}

    /**
     * Sets the values of the objects displayed on this screen
     */
    public void populateScreen() {
        boolean enableBop = false;

        getDetailsPnl().populateInstructionLevelDetail(originalInstruction);

        // The submission code is shown only when the service level is "Value dated" or
        // "Synchronised" and the customer batch reference contains "BEFT"; "Synchronised" with
        // reference "BEFT01" shows it, while "Normal" hides it.
        if (!("Value dated".equalsIgnoreCase(originalInstruction.getServiceLevel())
                || "Synchronised".equalsIgnoreCase(originalInstruction.getServiceLevel())) || (getCustomerBatchReference() == null || !getCustomerBatchReference().contains(BEFT))) {
            getDetailsPnl().setVisibleSubmissionCode(false);
        } else {
            getDetailsPnl().setVisibleSubmissionCode(true);
        }

        SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();

        // The first debit transaction supplies the account, currency, short name and FX details
        // for the rest of this method.
        TransactionCRUDTO debitTransactionCRUDTO = originalInstruction.getDebitTransactions().get(0);

        getDetailsPnl().populateTransactionLevelDetail(debitTransactionCRUDTO);


        // Only an account that can be selected unlocks the rest: account type, transfer
        // currencies, pay-from details, the CDI counter and then service levels, each step reading
        // the selection made before it.
        if (getPayFromPnl().setAccountNumber(debitTransactionCRUDTO.getAccountNumber())) {
            fetchAccountTypeForSelectedOrderingAccount();
            getPayFromPnl().populateTransferCurrencies(instrumentResolver.getTransferCurrenciesForOrderingAccount(getPayFromPnl().getSelectedAccountId()));
            getPayFromPnl().populateDetails(debitTransactionCRUDTO);

            // Must run before the service levels are listed, because that list depends on whether
            // any credit carries a CDI number.
            prepareCdiBeneficiaryCounter(originalInstruction.getCreditTransactions());

            getDetailsPnl().populateServiceLevels(instrumentResolver.getServiceLevelList(getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency(), getBeneficiaryCountryCode(), getPayToPnl().getCdiBeneficiaryCounter() > 0), originalInstruction.getServiceLevel());
            getDetailsPnl().setPreviousSelectedServiceLevel();

            // The full population runs only when the original service level is still offered for
            // this account, currency and country; otherwise the CDI counter is zeroed and the list
            // is rebuilt with the pay-to panel's country.
            if (originalInstruction.getServiceLevel().equals(getDetailsPnl().getSelectedServiceLevel())) {
                try {
                    getPaymentTypeDetails();
                    buildDebitReferences();
                    // Credit reference rules exist only when the payment type defines a credit
                    // reference code.
                    if (creditReferenceCode != null) {
                        getPayToPnl().setCreditReferenceRules(StatementReferenceUtil.deconstructRule(creditReferenceCode));
                    }

                    // Rows are filled with the transaction types allowed to this user (see
                    // getResolvedInstrumentTransactionTypes) and with any bill PRNs already added.
                    getPayToPnl().populateTransactions(originalInstruction.getCreditTransactions(),
                            getResolvedInstrumentTransactionTypes(),
                            payAlertCPTAndInstrument, getBillPRNValuesAdded());

                    // Handle managed to memory the billPRNValues added to the row
                    setBillPRNValuesAdded(getPayToPnl().getBillPRNValuesAdded());

                    // Handle managed to memory the SARS action dates for the originally captured instruction
                    if (getSarsBillActionDates().isEmpty()) {
                        // Only the first population stores the SARS dates, so a reset keeps the
                        // dates of the instruction as it was first captured.
                        setSarsBillActionDates(getPayToPnl().getSarsBillActionDates());
                    }

                    getPayToPnl().updateBenefRefMaxLength(StatementReferenceUtil.getMaxLengthForCountry(getOrderingAccountCountryCode()));

                    // The transaction type combo renderer filters its choices by service level,
                    // bank country, BIC and the third-party order type.
                    Data filterConditions = new DataImpl();
                    filterConditions.addValue("ServiceLevel", (String) getDetailsPnl().getServiceLevelCmbox().getSelectedItem());
                    filterConditions.addValue("CountryCode", getPayFromPnl().getSelectedAccountBankCountryCode());
                    filterConditions.addValue("BicSwiftCode", getPayFromPnl().getPreviousSelectedBankBic());
                    filterConditions.addValue("orderType", "ThirdPartyPayment");

                    TransactionTypeComboRenderer ttcr = (TransactionTypeComboRenderer) getPayToPnl().getTblPayments().getSBAbstractTable3().getComboRendererDataProvider();
                    ttcr.setFilterConditions(filterConditions);
                } catch (NullValueException ex) {
                    log.logp(Level.SEVERE,
                            className,
                            "RepairPaymentView - Populate adhoc beneficiary",
                            CommonLogUtil.stack2string(ex));
                }

                // The resolver decides which controls this account, currency, service level and
                // country combination shows.
                getDetailsPnl().enableServiceLevel(
                        instrumentResolver.showServiceLevelComponent(getPayFromPnl().getSelectedAccountId(),
                                getPayFromPnl().getSelectedTransferCurrency(),
                                getPayToPnl().getSelectedBeneficiaryCountryCode()));

                getDetailsPnl().enableChargesPaidBy(
                        instrumentResolver.showChargesPaidComponent(getPayFromPnl().getSelectedAccountId(),
                                getPayFromPnl().getSelectedTransferCurrency(),
                                getDetailsPnl().getSelectedServiceLevel(),
                                getPayToPnl().getSelectedBeneficiaryCountryCode()));

                getPayToPnl().enableUploadTnx(
                        instrumentResolver.allowImportTrans(getPayFromPnl().getSelectedAccountId(),
                                getPayFromPnl().getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel()));
                getPayToPnl().enableAdHocBeneficiary(true);
                getPayToPnl().enableSelectBeneficiary(true);

                // When FX is involved the currency tab is switched on and the quotation is worked
                // out from the original quotation method, transfer currency and account currency.
                if (instrumentResolver.isFXinvolved(getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency())) {
                    getTabbedPane().setEnabledAt(1, true);

                    debitTransactionCRUDTO.setQuotation(PaymentConstants.setQuotation(
                            debitTransactionCRUDTO.getQuotationMethod(),
                            getPayFromPnl().getSelectedTransferCurrency(),
                            debitTransactionCRUDTO.getAccountCurrency()));
                    // The classic FX panels are filled only for instruments that are not domestic
                    // FX or cross-border; those use the real-time screen set up further down.
                    if (!isDomesticFxOrXborderPayment()) {
                        fxTypesPopulate();
                        getCurrencyDetailsPnl().populateCurrencyDetails(debitTransactionCRUDTO,
                                getPayFromPnl().getSelectedAccountCurrency(),
                                getPayFromPnl().getSelectedTransferCurrency());
                        getCurrencyDetailsPnl().setPreviousSelectedFxTypeIndex();
                    }
                }
            } else {

                getPayToPnl().setCdiBeneficiaryCounter(0);
                getDetailsPnl().populateServiceLevels(instrumentResolver.getServiceLevelList(getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency(), getPayToPnl().getSelectedBeneficiaryCountryCode(), getPayToPnl().getCdiBeneficiaryCounter() > 0), originalInstruction.getServiceLevel());

            }
        } else {
            // For an account that cannot be selected, submission is blocked and the debit amount
            // is cleared.
            getPayToPnl().enableUploadTnx(false);
            getPayToPnl().enableAdHocBeneficiary(true);
            getPayToPnl().enableSelectBeneficiary(true);

            getSubmitBtn().setEnabled(false);
            getPayFromPnl().getDebitAmountTxt().setText("");
        }

        // A copy must not reuse the original forward exchange contract, so that panel is reset.
        if ("Copy".equalsIgnoreCase(copyAction)) {
            if (getTabbedPane().isEnabledAt(1) &&
                    getCurrencyDetailsPnl() != null &&
                    getCurrencyDetailsPnl().getCurrencyDetailsFECPnl() != null) {

                getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().resetFEC();
            }
        }

        // Assigning values,which is required to get the combo fill values
        String countryCode = getPayToPnl().getSelectedBeneficiaryCountryCode();
        String selectedServiceLevel = getDetailsPnl().getSelectedServiceLevel();
        String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
        Long selectedAccountId = getPayFromPnl().getSelectedAccountId();

        boolean mt101Instrument = instrumentResolver.showOffshoreDetailsButton(
                selectedAccountId, transferCurrency, selectedServiceLevel, countryCode);

        // When the offshore details button applies, the FX type cannot be changed.
        if (mt101Instrument) {
            getCurrencyDetailsPnl().getFxType().setEnabled(Boolean.FALSE);
        } else {
            getCurrencyDetailsPnl().getFxType().setEnabled(Boolean.TRUE);
        }

        getDetailsPnl().getValueDateTxt().requestFocusInWindow();
        populateShortNames();
        // Short names are loaded before the original's short name is selected.
        getPayFromPnl().getShortNameCbx().setSelectedItem(debitTransactionCRUDTO.getShortName());

        //Funding Options
        populateFundingOptionsByDefault();

        // Remembered here so prepareCRUDTO can send it back unchanged.
        setLegalDebitAccountOwner(originalInstruction.getLegalDebitCustomerNumber());

        // Domestic FX and cross-border payments always get the currency tab and the real-time FX
        // screen.
        if (isDomesticFxOrXborderPayment()) {
            isDomesticFxOrXborderPayments = true;
            getTabbedPane().setEnabledAt(1, true);
            initializeRealTimeFxScreen();

        }

        enableValidComponents();
        // The offshore details button is enabled when any credit carries an instruction code.
        enableOffshoreButton(originalInstruction.getCreditTransactions());
        String fxType = originalInstruction.getDebitTransactions().get(0).getRateSource();
        if (originalInstruction != null && getTabbedPane().isEnabledAt(1)) {
            if (fxType != null && ("Request for quote".equalsIgnoreCase(fxType) || "Auto rate".equalsIgnoreCase(fxType))) {
                // Enable beneficiary selection and ad hoc capture, disable upload and removal of rows
                getPayToPnl().enableSelectBeneficiary(true);
                getPayToPnl().enableAdHocBeneficiary(true);
                getPayToPnl().enableUploadTnx(false);
                getPayToPnl().getBtnRemoveSelected().setEnabled(false);
                // Clear the debit amount
                getPayFromPnl().getDebitAmountTxt().setText("");

            }
        }
        // Ad hoc beneficiary capture follows the payment type setting, whatever was enabled above.
        getPayToPnl().enableAdHocBeneficiary(getPaymentTypeDetailTO().isAllowAdhocCounterParty());
        //Repair - CPT Transaction
        if (originalInstruction.getInstructionCustomerPayCodeValues() != null && originalInstruction.getInstructionCustomerPayCodeValues().size() > 0) {
            // The original instruction pay codes become the working list that validateScreen
            // checks and prepareCRUDTO filters.
            updatedInstructionPayCodeValues = new ArrayList<>();
            updatedInstructionPayCodeValues.addAll(originalInstruction.getInstructionCustomerPayCodeValues());

        }

        prepareOTTRelatedDetails();
        // Copies the original BOP details into updatedBopSynthesisDetailsTO and bopReporatbleMap,
        // which validateScreen checks later.
        BopValidationUtils.getOrginalInstructionBopMonetaryDetailsTPP(
                originalInstruction,
                updatedBopSynthesisDetailsTO,
                bopReporatbleMap,
                getPayToPnl().getTblPayments().getSBAbstractTable3(),
                ottDetailsHolderTO, getCopyAction());

        int transCount = originalInstruction.getCreditTransactions().size();
        // Rebuilt from scratch, keyed by row index 0 to n-1 in credit order; prepareCRUDTO and
        // validateScreen read the transaction pay codes from here.
        updatedTransactionRepairPayCodes = new HashMap<>();

        for (int i = 0; i < transCount; i++) {
            TransactionCRUDTO trans = originalInstruction.getCreditTransactions().get(i);
            if (!updatedTransactionRepairPayCodes.containsKey(i)) {
                updatedTransactionRepairPayCodes.put(i, trans.getTransactionPayCodeValueTOList());
                // These setters run for every credit, so the id and instruction key of the last
                // credit are the ones kept.
                setTransactionID(trans.getTransactionId());
                setInstructionKey(trans.getInstructionKey());
                selectedpayCodeList.put(i, trans.getTransactionPayCodeValueTOList());
            }

            // The Bop column is shown when any credit has BOP monetary amounts; otherwise
            // enableBopColumn decides.
            if (trans.getBopSynthesisDetailsTO() != null && trans.getBopSynthesisDetailsTO().getTransaction() != null
                    && trans.getBopSynthesisDetailsTO().getTransaction().getMonetaryAmount() != null
                    && trans.getBopSynthesisDetailsTO().getTransaction().getMonetaryAmount().size() > 0) {
                enableBop = true;
                if (!tbl.isColumnVisible("Bop"))
                    tbl.showColumn("Bop");

                displaySelectHyperlink("Bop");
            }
        }

        if (!enableBop)
            enableBopColumn();

        enableDocumentUploadForEdit(tbl);
        if (originalInstruction.getInstructionCustomerPayCodeValues() != null && originalInstruction.getInstructionCustomerPayCodeValues().size() > 0) {
            enablePayCodeColumn();

        }

        // The pre-booked deal table is emptied and refilled from the original credits only when FX
        // was on the instruction and a rate request type is selected.
        if (originalInstruction.getCreditTransactions() != null && originalInstruction.getCreditTransactions().size() > 0) {
            SBScrollableTable3 table = getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).getPrebookedDealTbl(null);
            table.getSBAbstractTable3().removeAllRows();
            List<Data> dataList = null;
            if (originalInstruction != null && "Yes".equalsIgnoreCase(originalInstruction.getFxOnInstruction()) &&
                    getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem() != null) {
                previousRateRequestType = getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem().toString();
                dataList = PreBookDealRealTimeAssister.populateTransactionExchangeRateCRUDValues(originalInstruction.getCreditTransactions());
            }
            if (dataList != null)
                table.getSBErrorTable().setData(dataList);
        }

        // For per-transaction FX, row i is assumed to hold credit i. Each row's captured rates,
        // amount and currency pair are stored in fxResponseHolder under the row's unique id, and
        // the row's rate request type cell is set.
        if (enableRateRequestTypeColumn()) {
            if (originalInstruction.getCreditTransactions().get(0).getExchangeRateInformation() != null) {
                enableExchangeRateInformationOnEdit(originalInstruction.getCreditTransactions().get(0).getExchangeRateInformation());
                setExchangeRateInfo(true);
            }
            SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
            List<TransactionCRUDTO> tranCRUDTOList = originalInstruction.getCreditTransactions();
            int row = 0;
            for (TransactionCRUDTO txn : tranCRUDTOList) {
                String accountNumberRow = tableModel.getDataForRow(row).getValueMap().get("UniqueColumnID").toString();
                fxProcessorTO = getFxProcessorCreator();
                fxProcessorTO.setExchangeRateInformation(txn.getExchangeRateInformation());
                fxProcessorTO.setFxTypeIdentifier(txn.getRateRequestType());
                fxProcessorTO.setTransactionExchangeRateCRUDTO(DozerMapper.mapList(txn.getTransactionExchangeRateList(), TransactionExchangeRateCRUDTO.class));
                fxProcessorTO.setTotalBaseCurrencyAmount(txn.getAmount());
                fxProcessorTO.setRowAccountId(accountNumberRow);
                fxProcessorTO.setCurrencyPair(currencyPair());
                fxResponseHolder.put(accountNumberRow, fxProcessorTO);
                previouslyCapturedRateRequest.put(accountNumberRow, txn.getRateRequestType());

                tableModel.setAbsoluteValueAt(txn.getRateRequestType(), row, "RateRequestType");
                enableCurrencyDetailsColumn(txn.getRateRequestType(), row);
                row++;
            }
        }


        if (originalInstruction.getCreditTransactions() != null && originalInstruction.getCreditTransactions().size() > 0) {
            SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
            for (TransactionCRUDTO transactionCRUDTO : originalInstruction.getCreditTransactions()) {
                if (transactionCRUDTO.getPensionFund() != null) {
                    if ("Y".equalsIgnoreCase(transactionCRUDTO.getPensionFund())) {
                        enablePensionFundColumn();
                        tableModel.updateColumn(true, tableModel.getColumnDefinitionIndex("PensionFund"));
                    } else {
                        enablePensionFundColumn();
                        tableModel.updateColumn(false, tableModel.getColumnDefinitionIndex("PensionFund"));
                    }
                }
            }
        }
        // Charges-paid-by short forms are shown in full in each row, again in credit order.
        if (enableChargesPaidBy()) {

            SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
            List<TransactionCRUDTO> tranCRUDTOList = originalInstruction.getCreditTransactions();
            int row = 0;
            for (TransactionCRUDTO txn : tranCRUDTOList) {
                tableModel.setAbsoluteValueAt(convertShortFormToFullNameChargesPaidBy(txn.getChargesPaidBy()), row, "chargesPaidBy");
                row++;
            }
        }

        // Populate the beneficiary reference texts per row
        SBTableModel3 tm = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
        List<TransactionCRUDTO> tranCRUDTOList = originalInstruction.getCreditTransactions();

        int row = 0;
        for (TransactionCRUDTO transactionCRUDTO : tranCRUDTOList) {
            // Rows whose credit has a description show the "INIedit" link, and the description is
            // stored in the beneficiary reference map under the row index.
            if (enableBeneficiaryReference(transactionCRUDTO.getDescription())) {
                if (transactionCRUDTO != null && transactionCRUDTO.getDescription() != null
                        && !transactionCRUDTO.getDescription().isEmpty()) {
                    getBeneficiaryRefMap().put(row, transactionCRUDTO.getDescription());
                    tm.setAbsoluteValueAt(Internationalizer.getInstance().retrieveValue("INIedit"),
                            tbl.convertRowIndexToModel(row),
                            "BeneficiaryReference");
                }
            }
            row++;
        }

        // The renderer needs the compliance responses, the bank-to-bank list and the transfer
        // currency before the saved bank-to-bank values are written back into their cells.
        if (enableBankToBankColumn()) {
            SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
            TransactionTypeComboRenderer transactionTypeComboRenderer = (TransactionTypeComboRenderer) getPayToPnl().getTblPayments().getSBAbstractTable3().getComboRendererDataProvider();
            transactionTypeComboRenderer.setComplianceResponseToHolderMap(getComplianceResponseToHolderMap());
            transactionTypeComboRenderer.setBanktoBankInformationListTO(banktoBankInformationListTO);
            transactionTypeComboRenderer.setSelectedTransfercurrency(getPayFromPnl().getSelectedTransferCurrency());

            for (int index = 0; index < tableModel.getRowCount(); index++) {
                Data data = tableModel.getDataForRow(index);
                if (data.hasValueKey("BankToBankInformation")) {
                    tableModel.setAbsoluteValueAt(data.getValue("BankToBankInformation"), index, "BankToBankInformation");
                }
            }
        }


        // The value date and spot validations of the loaded instruction are marked as done, and no
        // spot warning is needed.
        prepareTransactionLimitInputQuery();
        getTransactionLimitBreachHelper();
        isBeneficiaryValueDateValidationDone = true;
        isSpotValueDateValidationDone = true;
        isSpotWrnMsgNeeded = false;


        enableAdditionalPaymentInfo();
        enableIBAN();

        // The value date field is disabled when the helper finds the instrument does not allow it
        // to change.
        getFutureDateValidatorHelper().disableValueDate(getDetailsPnl().getValueDateTxt(), getCurrentInstrument());
    }

    // To initialize RFS/RFQ SA scren when fx on instruction
    public void initializeRealTimeFxScreen() {
        // "Yes" switches to entire-instruction mode and shows one of three layouts chosen by the
        // original debit's rate request type; "No" switches to per-transaction mode and turns the
        // currency tab off.
        if (originalInstruction != null && originalInstruction.getFxOnInstruction() != null && "Yes".equalsIgnoreCase(originalInstruction.getFxOnInstruction())) {
            setEntireInstruction("EntireInstruction");
            setPerTransaction(null);
            this.instructionLevelPayment = true;
            this.transactionLevelPayment = false;

            getCurrencyDetailsPnl().initializeForSA("ThirdPartyPayment");
            // Exchange rate information shows only its text panel, prefilled with the original
            // debit's text.
            if ("Exchange rate Information".equalsIgnoreCase(originalInstruction.getDebitTransactions().get(0).getRateRequestType().toString())) {
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsTopPanel().setVisible(false);
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).setVisible(false);
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsRFQSA().setVisible(false);
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel().setVisible(true);
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().setSelectedItem("Exchange rate Information");
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel().getScrollPane().setText(originalInstruction.getDebitTransactions().get(0).getExchangeRateInformation());

            } else if ("Pre booked deal".equalsIgnoreCase(originalInstruction.getDebitTransactions().get(0).getRateRequestType().toString())) {
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoCheckBox().setSelected(false);
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsRFQSA().setVisible(false);
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsTopPanel().setVisible(true);
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).setVisible(true);
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).getHelpLabel().setText(
                        Internationalizer.getInstance().retrieveValue("INIdefaultMessagePreBooked",
                                new String[] { fxWarningMessageEvaluator.getGMConactNumber(getCurrentInstrument().getGmContactdetails()) }));
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().setSelectedItem("Pre booked deal");
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().setpBRequestTO(preparePBDRequestTO(pBDRequestTO));
                // The transfer total shown for the deal is the sum of all original credit amounts.
                Double totalAmnt = 0.0;
                String currency = getPayFromPnl().getSelectedTransferCurrency();
                String exchangeRateInfo = null;

                for (TransactionCRUDTO crditTxn : originalInstruction.getCreditTransactions()) {
                    Double amnt = crditTxn.getAmount().doubleValue();
                    totalAmnt = totalAmnt + amnt;

                    // When several credits carry exchange rate text, the last one wins; any text
                    // ticks the checkbox and shows the panel.
                    if (null != crditTxn.getExchangeRateInformation()) {
                        exchangeRateInfo = crditTxn.getExchangeRateInformation();
                    }
                }
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).setTotalTransferAmount(BigDecimal.valueOf(totalAmnt));
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).setTransferCurrency(currency);
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel().setVisible(false);
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).getExchangeRateInfoPanel().setVisible(false);
                getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().setVisible(false);
                getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().setVisible(false);

                getCurrencyDetailsPnl().getCurrencyDetailsAutoRateHelpPnl().setVisible(false);
                getCurrencyDetailsPnl().getCurrencyDetailsRequestHelpPnl().setVisible(false);
                getCurrencyDetailsPnl().getCurrencyDetailsExchangeRateInfoPnl().setVisible(false);

                if (exchangeRateInfo != null) {
                    getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoCheckBox().setSelected(true);
                    getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).getExchangeRateInfoPanel().setVisible(true);
                    getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).getExchangeRateInfoPanel().getScrollPane().setText(exchangeRateInfo);
                }

            } else if ("Request for quote".equalsIgnoreCase(originalInstruction.getDebitTransactions().get(0).getRateRequestType().toString())) {
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsTopPanel().setVisible(false);
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel().setVisible(false);
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().setSelectedItem("Request for quote");
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).setVisible(false);
                // The RFQ panel is filled from the original credits, mapped to the common
                // transaction type it expects.
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsRFQSA()
                        .populateRFQSA(DozerMapper.mapList(originalInstruction.getCreditTransactions(), za.co.sb.payments.common.to.instruction.TransactionCRUDTO.class));
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsRFQSA().setVisible(true);
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).getTotalUtilisationAmountPanel().setVisible(false);
            }

        } else if (originalInstruction != null && originalInstruction.getFxOnInstruction() != null && "No".equalsIgnoreCase(originalInstruction.getFxOnInstruction())) {
            setEntireInstruction(null);
            setPerTransaction("PerTransaction");
            this.transactionLevelPayment = true;
            this.instructionLevelPayment = false;
            getTabbedPane().setEnabledAt(1, false);
        }

    }

    public void enableOffshoreButton(List<za.co.sb.payments.instructionservice.to.TransactionCRUDTO> creditTransactions) {
        // Only enables the button; a list without instruction codes leaves it as it was.
        for (int i = 0; i < creditTransactions.size(); i++) {
            za.co.sb.payments.instructionservice.to.TransactionCRUDTO transactionCRUDTO = creditTransactions.get(i);
            if (transactionCRUDTO.getInstructionCode() != null) {
                getPayToPnl().getOffShoreDetailsBtn().setEnabled(true);
            }
        }
    }

    private List<InstrumentTransactionTypeTO> getResolvedInstrumentTransactionTypes() {
        // Takes the transaction types of the instrument whose id equals the original instrument
        // key, among the third-party instruments for this account, currency, original service
        // level and beneficiary country.
        List<InstrumentTransactionTypeTO> instrumentTransactionTypeList = new ArrayList<InstrumentTransactionTypeTO>();
        List<InstrumentTO> instrumentList = new ArrayList<InstrumentTO>();
        String beneficiaryCountryCode = getBeneficiaryCountryCode();
        instrumentList = DozerMapper.mapList(instrumentResolver.getListOfThirdPartyTransferInstruments(getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency(), originalInstruction.getServiceLevel(), beneficiaryCountryCode), InstrumentTO.class);
        for (InstrumentTO instrumentTO : instrumentList) {
            if (instrumentTO.getInstrumentID().equals(originalInstruction.getInstrumentKey())) {
                instrumentTransactionTypeList.addAll(instrumentTO.getInstrumentTransactionTypeTOs());
            }
        }

        List<String> faps = new ArrayList<String>();
        faps.add("SelfPaymentsThirdPartyPaymentUrgent");
        // Only a user with the urgent payment FAP may keep transaction types other than "Normal"
        if (instrumentTransactionTypeList != null && instrumentTransactionTypeList.size() > 0 && !checkHasPermission(faps)) {
            // Without the urgent FAP, every type other than "Normal" is removed, walking backwards
            // so indices stay valid: [Normal, Urgent, RTGS] becomes [Normal]. Types with a null
            // name are kept.
            for (int i = instrumentTransactionTypeList.size() - 1; i >= 0; i--) {
                String transactionType = instrumentTransactionTypeList.get(i).getTransactionType();
                if (transactionType != null && !transactionType.equals("Normal")) {
                    instrumentTransactionTypeList.remove(i);
                }
            }
        }

        return instrumentTransactionTypeList;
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

    private String getBeneficiaryCountryCode() {
        // Country of the first original credit's bank address, or null when there is no credit, no
        // address or no country.
        String beneficiaryCountryCode = null;
        if (originalInstruction.getCreditTransactions() != null && originalInstruction.getCreditTransactions().size() > 0) {
            AddressTO bankAddressTO = originalInstruction.getCreditTransactions().get(0).getBankAddressTO();
            if (bankAddressTO != null && bankAddressTO.getCountryCode() != null) {
                beneficiaryCountryCode = bankAddressTO.getCountryCode();
            }
        }
        return beneficiaryCountryCode;
    }

    @Override
    public AbstractCRUDTO getCRUDTO() {

        // Null until prepareCRUDTO or setCRUDTO has run.
        return updatedInstructionCRUDTO;
    }

    public void setCRUDTO(final TransferObject arg0) {
        if (null != arg0) {
            // The batch-removed PRN lists are remembered only when both the removed and
            // batch-removed lists exist.
            this.updatedInstructionCRUDTO = (InstructionCRUDTO) arg0;
            if (null != getBillPRNValuesRemoved() && null != getBillPRNValuesBatchRemoved()) {
                this.setBillPRNValuesBatchRemovedOriginal(this.getBillPRNValuesBatchRemoved());
                this.setBillPRNValuesBatchRemovedAddToBatch(this.getBillPRNValuesRemoved());
            }
        }
    }

    /**
     * Do validations and return true if all is fine.
     *
     * @param action - the button pressed
     * @return true if validation success
     */
    private boolean doSubmit(String action) {
        // Collects errors from every panel plus the amount, BOP, document and additional info
        // checks; any error stops the action. After that come the indicative, FX confirmation and
        // declaration checks.
        String fxType = null;
        ArrayList<SBMessage> errorMessages = new ArrayList<SBMessage>();
        // A missing rate request type only shows an information message; it does not stop
        // validation.
        if (getTabbedPane().isEnabledAt(1) && getCurrencyDetailsPnl().getFxType().getSelectedIndex() == -1 && !isDomesticFxOrXborderPayment()) {
            showInformationMessage("PAY_ERRnoRateRequestType");
        }
        // Value date validation
        try {
            errorMessages = getDetailsPnl().validatePanel(errorMessages, instrumentResolver.getThresholdDate());

            if (getTabbedPane().isEnabledAt(1) && !isDomesticFxOrXborderPayment()) {
                if (getCurrencyDetailsPnl().getFxType().getSelectedItem() != null) {
                    fxType = getCurrencyDetailsPnl().getFxType().getSelectedItem().toString();
                }

                // For "Auto rate", a value date from today that falls before today plus two days
                // is an error; with today on the 10th, the 11th fails and the 12th passes. setDate
                // rolls over month ends.
                Date currentDate = DateUtilities.minimizeTime(new Date(), DateConverter2.getTimeZone(SBTimeZones.SERVER));
                Date valueDate = getDetailsPnl().getValueDateTxt().getSelectedDate(SBDateFormattedField.DateType.FROM_DATE);
                if (valueDate != null && (valueDate.compareTo(currentDate) >= 0) && fxType != null && fxType.equalsIgnoreCase("Auto rate")) {
                    currentDate.setDate(currentDate.getDate() + 2);
                    if (valueDate.before(currentDate)) {
                        errorMessages.add(new SBMessage(1, "PAY_ERRtodayTomorrowValuedate"));
                    }
                }

            }
        } catch (TanzaniteBusinessException tbex) {
            log.logp(Level.SEVERE, className, "Prepare Instruction ", CommonLogUtil.stack2string(tbex));

        }
        errorMessages = getPayFromPnl().validatePanel(errorMessages);
        // Payment currency validation
        if (getTabbedPane().isEnabledAt(1) && !isDomesticFxOrXborderPayment()) {
            errorMessages = getCurrencyDetailsPnl().validatePanel(errorMessages, getCurrentInstrument().getInstrumentTimeZone());
        }

        errorMessages = getPayToPnl().validatePanel(errorMessages, isCreditReferenceMandatory);

        // Debit amount validation
        BigDecimal debitAmount = calculateAmount(getPayToPnl().getTransferAmountTotal());
        if (debitAmount == null) {
            errorMessages.add(new SBMessage(0, "ERRinvalidDebitAmount"));
        } else if (validateExchangeRateForNoRate()) {
            errorMessages.add(new SBMessage(0, "ERRzeroDebitAmountRate"));
        } else {
            BigDecimal zero = new BigDecimal(0);
            int comparision = zero.setScale(debitAmount.scale()).compareTo(debitAmount);
            if (comparision == 0 || comparision == 1) {
                errorMessages.add(new SBMessage(0, "ERRzeroDebitAmount"));
            }
        }

        if (!validateBopInformation()) {
            errorMessages.add(new SBMessage(0, "gERRmandatoryField", new String[] { Internationalizer.getInstance().retrieveValue("INIbalanceOfPaymentReason") }));
        }

        validateDocumentUploadOnSubmit(errorMessages);

        // A row whose additional info cell still shows "View" and has none of the three submit
        // markers written by notifyReturn counts as missing its additional information.
        SBTableModel3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
        if (tbl.isColumnVisible("AdditionalPaymentInfo")) {
            int errorCount = 0;
            for (Data data : tbl.getData()) {
                if (null != data) {
                    if (data.hasValueKey("AdditionalPaymentInfo")) {
                        if (Internationalizer.getInstance().retrieveValue("INIView").equals(data.getValue("AdditionalPaymentInfo"))) {
                            if (!(data.hasValueKey("BillerRegionSubmit")) && (!data.hasValueKey("BillerObligationSubmit")) && (!data.hasValueKey("BillerObgCategorySubmit"))) {
                                errorCount += 1;
                            }
                        }
                    }
                }
            }
            if (errorCount > 0) {
                errorMessages.add(new SBMessage(0, "gERRMandatoryAdditionalInfo"));
            }
        }

        if (errorMessages.size() > 0) {
            setMessages(errorMessages);
            return false;
        }
        if (validateIndicativePnl())
            return false;

        // The FX confirmation check runs only on SubmitPayment and only while the CRUDTO is still
        // rebuilt on each action.
        if ("SubmitPayment".equals(action) && repopulateCRUDTOFlag) {
            if (validateFXConfirmation()) {
                return false;
            }
        }
        String countryCode = getPayToPnl().getSelectedBeneficiaryCountryCode();
        String selectedServiceLevel = getDetailsPnl().getSelectedServiceLevel();
        String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
        Long selectedAccountId = getPayFromPnl().getSelectedAccountId();

        shouldDisplayMT101SuccessMsg = instrumentResolver.showOffshoreDetailsButton(selectedAccountId, transferCurrency, selectedServiceLevel, countryCode);

        // The declaration is shown at most until it has been accepted once; accepting makes this
        // method return true.
        if (disclaimerValidatorEnable != true) {
            if ("SubmitPayment".equals(action) || "AddToBatch".equals(action)) {
                if (checkSADisclaimer()) {
                    return disclaimerValidator();
                }
            }
        }

        return true;

    }

    protected ArrayList<SBMessage> validateScreenElements() {

        // Builds the single mandatory-field error for the exchange rate information text.
        ArrayList<SBMessage> message = new ArrayList<SBMessage>();
        String[] params = { Internationalizer.getInstance().retrieveValue("PAY_INIexchangeRateInfo") };
        message.add(new SBMessage(0, "gERRmandatoryField", params));
        return message;

    }

    /**
     * validate the fields of the view prior to forwarding to the controller.
     *
     * @param action , the action which is validate.
     * @return true if the screen validated OK, else false.
     */
    public boolean validateScreen(final String action) {

        // Runs the checks for one user action; the Submit and AddToBatch path ends in doSubmit, or
        // in validateCdiAllowed, unless an earlier check or dialog stops it.
        resetMessage();


        // Adding rows is blocked when the table already holds exactly the maximum number of credit
        // transactions; with a maximum of 10, the tenth row disables every add button.
        if ("SelectBeneficiary".equals(action) || "CreateBeneficiary".equals(action) ||
                "UploadTransactions".equals(action) || "SelectBill".equals(action)) {

            try{
                Long maxTransactions = instrumentResolver.getMaximumCreditTransactionsAllowed(getPayFromPnl().getSelectedAccountId(),
                        getPayFromPnl().getSelectedTransferCurrency(),
                        getDetailsPnl().getSelectedServiceLevel(),getPayToPnl().getSelectedBeneficiaryCountryCode());

                if (maxTransactions.intValue() == getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount()) {
                    setMessage(new SBMessage(0, "ERRmaxNoTransactionExeededForInstruction", new String[]{Internationalizer.getInstance().retrieveValue("INIThirdPartyPayment"), maxTransactions.toString()}));
                    getPayToPnl().enableSelectBeneficiary(false);
                    getPayToPnl().enableAdHocBeneficiary(false);
                    getPayToPnl().enableUploadTnx(false);
                    getPayToPnl().enableSelectBill(false);
                    return false;
                }
            }catch(MultipleInstrumentFoundException ex) {
                // Several matching instruments are only logged and the action goes on; no
                // instrument at all disables the add buttons and stops.
                log.warning("za.co.sb.payments.client.instrumentresolver.exceptions.MultipleInstrumentFoundException thrown : "+ex);
            } catch(NoInstrumentFoundException ex) {
                log.logp(Level.SEVERE, className, "getMaxNoOfTransactions method", "NO INSTRUMENT FOUND");
                getPayToPnl().enableSelectBeneficiary(false);
                getPayToPnl().enableAdHocBeneficiary(false);
                getPayToPnl().enableUploadTnx(false);
                return false;
            }
        }
        // A second upload replaces the rows already in the table; proceeding clears them first.
        if ("UploadTransactions".equals(action) && uploadCount > 0 && getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() > 0) {
            SBMessage message = new SBMessage(2, "WRNcurrentTransactionsWillBeLost");
            String[] options = {"INIproceed", "INIcancel"};
            int returnValue = (int) SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", 0, 2, options);
            if (returnValue == 0) {
                getPayToPnl().getTblPayments().getSBAbstractTable3().removeAllRows();
                return true;
            } else {
                return false;
            }
        }
        if (("SubmitPayment".equals(action))||("AddToBatch".equals(action))) {

            // With the bank-to-bank column visible, every row needs its compliance information and
            // bank-to-bank choice.
            SBTableModel3 tbl = (SBTableModel3) getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
                if (tbl.isColumnVisible("BankToBankInformation") &&
                        (!getSaOnUsComplianceCheckHelper().isComplianceInfoSelected(getComplianceResponseToHolderMap(), tbl) ||
                        !getSaOnUsComplianceCheckHelper().isBankToBankSelected(tbl))) {
                        setMessage(new SBMessage(0, "PAY_ERRBankToBank"));
                        return false;
                }

        // A short name has to be chosen when the instrument or the credit reference code needs one
        String errMsgKey = "";
        SBJComboBox shortNameCbx = getPayFromPnl().getShortNameCbx();
        // A short name is needed only when the combo is visible and empty, and either the
        // instrument requires it or the credit reference code contains "<ShortName>".
        boolean shortNameIsNotSelected = shortNameCbx.isVisible() && shortNameCbx.getSelectedIndex() == -1;
        if (shortNameIsNotSelected) {
            if (isShortNameRequiredAtInstrument()) {
                errMsgKey = "PAY_ERRselectShortName";
            } else if (creditReferenceCode != null && creditReferenceCode.contains("<ShortName>")) {
                errMsgKey = "PAY_ERRshortNameForPaymentType";
            }
        }

        if (!errMsgKey.isEmpty()) {
            shortNameCbx.setInError(errMsgKey);
            setMessage(new SBMessage(0, errMsgKey));
            return false;
        } else {
            shortNameCbx.resetError();
        }

        String currBic = getPayFromPnl().getSelectedAccountBankCode();
        Long accountId = getPayFromPnl().getSelectedAccountId();
        int rtgsflag = 0;
        // When the default unpaid processing is "Yes" and a non-nominated option is consolidated
        // on either side, the user may proceed, which forces both sides to itemized, or cancel.
        if (unpaidOption != null && unpaidOption.getNominatedAccountKey() == null &&
            defaultUnpaidProcessingOption != null && defaultUnpaidProcessingOption.equalsIgnoreCase("Yes") &&
            (!unpaidOption.getOnUsOption().equals(UnpaidPostingOption.ONUS.Itemized.getType()) ||
             !unpaidOption.getOffUsOption().equals(UnpaidPostingOption.OFFUS.Itemized.getType()))){
            SBMessage message = new SBMessage(2, "WRNconsolidateUnpaidOptionNotSupported");
            String[] options = {"INIproceed", "INIcancel"};
            int returnValue = (int) SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", 0, 2, options);
            if (returnValue == 0) {
                unpaidOption.setOnUsOption(UnpaidPostingOption.ONUS.Itemized.getType());
                unpaidOption.setOffUsOption(UnpaidPostingOption.OFFUS.Itemized.getType());
            } else {
                return false;
            }
        }
        // Choosing proceed carries on with the bill, BOP and pay code checks and doSubmit
        // below, and cancel stops the action.
        if (getPaymentTypeDetailTO() != null && getPaymentTypeDetailTO().isHideBeneficiaryEnabled() && !hideBenCheck) {
            SBMessage message = new SBMessage(2, "WRNHideBeneficiaryDetails");
            String[] options = {"INIproceed", "INIcancel"};
            int optionSelected = (int) SBI18NDisplayDialog.showI18NOptionsDialog(message, "INI_hideBeneficiaryDetails", 0, 2,options);
            if(optionSelected != 0) {
                return false;
            }
                    }
        // For selected bills, each row's BillsTO is rebuilt from its child data, filling a missing
        // limit currency and biller name from the row.
        if ( isBillsSelected && getPayToPnl() !=null && getPayToPnl().getTblPayments()!=null && getPayToPnl().getTblPayments().getSBAbstractTable3() !=null)
        {
           boolean flag=true;
           BillsTO billsTO=null;

           int rowNum= getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
            for(int i=0;i<rowNum;i++)
            {
             billsTO = null;
             BigDecimal currency = (BigDecimal) getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(i,"TransferAmount");
             Data dataBillKey= getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getDataForRow(i);

             if(dataBillKey.getChildrenMap().containsKey("BillsTO"))
             {
                 Data data2 = dataBillKey.getChild("BillsTO");
                 if (data2 != null)
                 {
                     billsTO = (BillsTO) TransferObjectUtil.returnInstanceFromData(new BillsTO(), data2);

                 }
                 if (billsTO != null)
                 {   if(billsTO.getTransactionLimitCurrency()==null)
                    billsTO.setTransactionLimitCurrency( dataBillKey.getValue("TransactionLimitCurrency"));
                     if (billsTO.getBillerName() == null)
                         billsTO.setBillerName(dataBillKey.getValue("CounterPartyName"));

                 }

             }

            // For payment type "L" the amount must lie between the bill's minimum and maximum:
            // with 100 and 500, an amount of 600 shows the breach dialog. The flag stops the
            // action only after all rows have been checked.
            if(billsTO !=null && (currency!=null &&  billsTO.getMinAmountInCents()!=null && billsTO.getMaxAmountInCents()!=null && billsTO.getBillPaymentType()!=null) && (billsTO.getBillPaymentType()).equalsIgnoreCase("L") )
                {
                 int i1 = currency.compareTo(billsTO.getMinAmountInCents());
                 int j1 = currency.compareTo(billsTO.getMaxAmountInCents()) ;

                    if(i1==-1 || j1==1)
                    {
                        String[] params = {billsTO.getTransactionLimitCurrency(),currency.toString(), billsTO.getBillerName(),CurrencyDetails.getInstance().getformattedAmount(billsTO.getMinAmountInCents().toString()),CurrencyDetails.getInstance().getformattedAmount(billsTO.getMaxAmountInCents().toString()) };

                        FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                        String message = Internationalizer.getInstance().retrieveValue("PAY_ERRBillLimitBreach", params);
                        String errMsg = Internationalizer.getInstance().retrieveValue("INIerror");
                        SBI18NDisplayDialog.showErrorDialog(this, message, errMsg);
                        flag=false;
                    }
                   }

            // The first history entry decides the warning: "IP" or "FP" lists up to three entries
            // of each kind and continues only on the first option; "ID" or "FD" shows the date of
            // the last entry.
            if (billsTO != null && billsTO.getBillHistory() != null && !billsTO.getBillHistory().isEmpty() )
             {

                 String billAction=billsTO.getBillHistory().get(0).getAction();

                 if ("IP".equalsIgnoreCase(billAction) || "FP".equalsIgnoreCase(billAction))                {
                     String title = Internationalizer.getInstance().retrieveValue("INIwarning");
                     String[] options = {Internationalizer.getInstance().retrieveValue("INIok")};
                     String amountHistory = null;

                     String[] paramsIP = null;

                     List<String[]> iPlist = new ArrayList<>();
                     List<String[]> fPlist = new ArrayList<>();
                     String[] params = {billsTO.getBillID().toString(), billsTO.getBillerName()};

                     for(BillHistoryTO history: billsTO.getBillHistory()) {
                          if ("IP".equalsIgnoreCase(history.getAction()) || "FP".equalsIgnoreCase(history.getAction())){                              amountHistory = "R " + CurrencyDetails.getInstance().getformattedAmount(history.getAmount().toString());                              paramsIP = new String[]{BillsUtil.getActionDate(history.getActionDate(), history.getActionTime()), "BOL", amountHistory};                             if ("IP".equalsIgnoreCase(history.getAction())) {                                 if (iPlist != null && iPlist.size() < 3) {                                     iPlist.add(paramsIP);                                 }                              } else {                                  if (fPlist != null && fPlist.size() < 3) {                                     fPlist.add(paramsIP);                                 }                              }                         }                     }


                    int returnValue = JOptionPane.showOptionDialog(null, BillsUtil.createContinueMessage("WRNPaymentDetails", iPlist, fPlist,params,true),

                            title, JOptionPane.YES_NO_CANCEL_OPTION,

                            JOptionPane.WARNING_MESSAGE, null, options, null);                     if (returnValue != JOptionPane.YES_OPTION) {               return false;                  }
                }else if ("ID".equalsIgnoreCase(billAction) || "FD".equalsIgnoreCase(billAction)) {


                    String[] options = {"INIproceed", "INIcancel"};

                    // For ID or FD, the date shown comes from the last history entry, formatted
                    // dd/MM/yyyy. Proceed carries on with the remaining rows and later checks,
                    // and cancel stops the action.
                    String[] params = {BillsUtil.getActionDate(billsTO.getBillHistory().get(billsTO.getBillHistory().size()-1).getActionDate(), null)};


                    int returnValue = (int) SBI18NDisplayDialog.showI18NOptionsDialog(new SBMessage(2, "WRNEBPPBillDeclined", params), "INIwarning", params, 0, 2, options);

                    if (returnValue != 0) {
                        return false;
                    }
                }
            }
            }

            if(!flag)
             return flag;
        }


            // A ZA account on the "Urgent" service level with highlighted on-us CDI rows must
            // confirm moving them; proceeding removes those beneficiaries.
            if ("ZA".equals(getPayFromPnl().getSelectedAccountBankCountryCode()) &&
                    "Urgent".equalsIgnoreCase((String) getDetailsPnl().getServiceLevelCmbox().getSelectedItem()) &&
                    (containsOnusCdiHiglighted())) {
                boolean isAllowed = clearTableWarningProceed("PAY_WRNUrgentToNormalTransaction");
                if (!isAllowed) {
                    return false;
                } else {
                    removeOnUsbeneficiary();
                }
            }

            boolean forceRTGS = false;
            boolean isCdiAvailable= false;

            SBScrollableTable3 recipientTbl = getPayToPnl().getTblPayments();
            for(int row = 0;row < recipientTbl.getSBAbstractTable3().getRowCount();row++)
            {
                String benClassification=(String) getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getValueAt(row,"InsClassification");
                String cdiNumber=(String) getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getValueAt(row,"CdiNumber");
                BigDecimal amount=(BigDecimal) getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getValueAt(row,"TransferAmount");
                String benTxnType=(String) getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getValueAt(row,"InstrumentTxTypeName");
                // Rows classified "cdi", or rows that carry a CDI number, are passed to the CDI
                // limit check; any row that reports true stops the action with the limit message.
                if((benClassification !=null && !"".equals(benClassification)) && "cdi".equalsIgnoreCase(benClassification) || (cdiNumber !=null && !"".equals(cdiNumber))){
                    isCdiAvailable=processCDITransaction(  isCdiAvailable,
                             amount, benTxnType);
                }
            }
            if(isCdiAvailable)
            {
                SBI18NDisplayDialog.showI18NOptionsDialog("PAY_ERRCDIACHLimit",
                        "INIinformation", 0, 1,new String[]{"INIok"});
                setMessage(new SBMessage(0,"PAY_ERRCDIACHLimit"));
                return false;
            }
           forceRTGS =   processForcedRTGS();

        String paymentCurrency = getPayFromPnl().getSelectedTransferCurrency();
        SBAbstractTable3 beneficiaryTbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
        List<CheckCDITO> transactionTypeList = new ArrayList<CheckCDITO>();
        List<Boolean> isCDILIst = new ArrayList<Boolean>();
        List<String> billKeys = new ArrayList<String>();
        CheckCDITO cdito = null;
        List<Boolean> cdiAllowedList = new ArrayList<Boolean>();

        // Without bills, BOP data is validated when the reportable map is not empty and no entry
        // is "not Reportable".
        if (!isBillsSelected && (bopReporatbleMap!= null && !bopReporatbleMap.isEmpty() && !bopReporatbleMap.containsValue("not Reportable") && !BopValidationUtils.isValidBopThirdPartyTransaction(bopReporatbleMap,updatedBopSynthesisDetailsTO,getPayToPnl().getTblPayments().getSBAbstractTable3()))) {
                return false;
            }
        for(int rowcount=0;rowcount<beneficiaryTbl.getRowCount();rowcount++) {
             String type = (String) beneficiaryTbl.getValueAt(rowcount,"InstrumentTxTypeName");

            // An "Urgent" or "RTGS" row asks for the RTGS confirmation later, unless an accepted
            // limit warning switched that warning off.
            if (showUrgentTransactionTypeWarning && (("Urgent").equals(type) || ("RTGS").equals(type))) {
                rtgsflag=1;
            }

            int tableRowCount = beneficiaryTbl.getRowCount();
            for (int row = 0; row < tableRowCount; row++) {
                SBTableModel3 tableModel = beneficiaryTbl.getTableModel();
                Data billBillerData = tableModel.getDataForRow(row);
                cdito = new CheckCDITO();
                if(billBillerData.getValueMap().containsKey("InstrumentTxTypeName")) {
                    cdito.setServiceLevel(billBillerData.getValue("InstrumentTxTypeName"));
                }
                if(billBillerData.getValueMap().containsKey("BankCountryCode")) {
                    cdito.setBeneficiaryCountry(billBillerData.getValue("BankCountryCode"));
                }
                transactionTypeList.add(cdito);
                String cdiNo = null;
                // Rows with a CDI account trigger a biller lookup; the biller whose id or CDI
                // number equals the row's CDI number supplies the tender types.
                if(billBillerData.getValueMap().containsKey("account_CDI") && billBillerData.getValue("account_CDI") != null){
                    accountNumber = billBillerData.getValue("account_CDI");
                    isCDILIst.add(billBillerData.getValueMap().containsKey("account_CDI"));
                    if(billBillerData.hasValueKey("CdiNumber") && billBillerData.getValue("CdiNumber")!=null){
                        cdiNo = (String)billBillerData.getValueMap().get("CdiNumber");
                    }
                    CdiQueryTO cdiQueryTO = new CdiQueryTO();
                    cdiQueryTO.setBillerAccountNumber(accountNumber);
                    za.co.sb.payments.beneficiary.to.BillerListTO billerListTOBen=
                    (za.co.sb.payments.beneficiary.to.BillerListTO)FlowFactory.getInstance().getFlowController().getTO("fetchBillers",cdiQueryTO);
                    billerListTO = BENEFICIARY_SERVICE_MAPPER.map(billerListTOBen);
                    if(billerListTO != null && billerListTO.getBillerList() != null){
                        List<BillerTO> billerList = billerListTO.getBillerList();
                        for(BillerTO billerTO1 :billerList){
                            if((billerTO1.getBillerId() != null && billerTO1.getBillerId().toString().equals(cdiNo))||(billerTO1.getCdiNumber() != null && billerTO1.getCdiNumber().toString().equals(cdiNo))){
                                billerTenderType = billerTO1.getBillerTenderType();
                                setBillerTenderType(billerTenderType);
                                String tendertype = getBillerTenderType();
                                boolean RTGS = false;
                                boolean EFT = false;
                                if ( tendertype != null ) {
                                    // A biller that accepts RTGS but not EFT cannot be paid with
                                    // type "Normal": "RTGS" alone fails, while "RTGS,EFT" passes.
                                    String[] billerTenderAccepted = tendertype.split(",");
                                    for(int j = 0;j<billerTenderAccepted.length;j++){
                                        if( billerTenderAccepted[j].equalsIgnoreCase("RTGS")){
                                            RTGS = true;
                                        }else if(billerTenderAccepted[j].equalsIgnoreCase("EFT")){
                                            EFT = true;
                                        }
                                    }
                                    if(!EFT && RTGS && "Normal".equalsIgnoreCase(type)){
                                        String[] params = {tendertype};
                                        setMessage(new SBMessage(0, "PAY_ERRbillertendertype",params));
                                        return false;
                                    }

                                }
                            }
                        }
                    }
                }

                // Non-negative Key1 values are the bill keys that are checked for the instrument
                // later; Long.valueOf throws on non-numeric text.
                if(billBillerData.getValueMap().containsKey("Key1")){
                    if(Long.valueOf(billBillerData.getValue("Key1")) >= 0){
                        billKeys.add(billBillerData.getValue("Key1"));
                    }
                }
            }
        }
            getInstrumentTOForPayCodePopUp();

            // Counts the instrument-level pay codes of the current instrument; only that many
            // entries of the working list are checked for a value.
            int intrPayCodeCounter=0; //variable to hold the instrument pay codes , used to validate available pay codes and displayed pay codes in PayCode Popup
            List<InstrumentCusPayCodeValuesTO> instrumentCusPayCodeValuesList=instrCustPayCodeValuesListTO.getInstrumentCusPayCodeValuesTO();
            for (InstrumentCusPayCodeValuesTO instrumentCusPayCodeValuesTO :instrumentCusPayCodeValuesList)
            {
                if(instrumentTOForPayCode.getInstrumentID().equals(new Long (instrumentCusPayCodeValuesTO.getInstrumentKey()))){
                    intrPayCodeCounter++; //number of instrument level pay codes for the current Instrument
                }
            }

            payCodeErrorExist = false;
        /*verify if instrument PayCode is Mandatory*/
            for (InstrumentCusPayCodeValuesTO instrumentCusPayCodeValuesTO :instrumentCusPayCodeValuesList) {
                // A mandatory instrument pay code fails when the working list is empty, or when a
                // matching entry among the first counted ones has no value.
                if (instrumentTOForPayCode != null &&
                        instrumentTOForPayCode.getInstrumentID().equals(new Long(instrumentCusPayCodeValuesTO.getInstrumentKey())) &&
                        instrumentCusPayCodeValuesTO.getCondition().equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("PAY_INImandatory"))){
                    if (updatedInstructionPayCodeValues == null || updatedInstructionPayCodeValues.size() == 0){
                        payCodeErrorExist=true;
                        setMessage(new SBMessage(0, "ERRmandatoryPayCodes"));
                        break;
                    }else if (updatedInstructionPayCodeValues.size() > 0){
                        int count = 0;
                        for (InstructionCustomerPayCodeValueTO instructionCustomerPayCodeValueTO : updatedInstructionPayCodeValues){
                            if (intrPayCodeCounter>count)
                            {
                                if(instructionCustomerPayCodeValueTO.getCustomerPayCodeKey()!=null && instructionCustomerPayCodeValueTO.getCustomerPayCodeKey().equals(new Long (instrumentCusPayCodeValuesTO.getCustomerPayCodeKey())) && instrumentCusPayCodeValuesTO.getCondition().equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("PAY_INImandatory"))){
                                    if (instructionCustomerPayCodeValueTO.getValue() == null || instructionCustomerPayCodeValueTO.getValue().isEmpty()){
                                        payCodeErrorExist=true;
                                        setMessage(new SBMessage(0, "ERRmandatoryField"));
                                        break;
                                    }
                                }
                            count++;
                            }else{
                                break;
                            }
                        }
                        if (payCodeErrorExist){
                            break;
                        }
                    }
                }
            }
        /*verify if transaction payCode is mandatory*/
        List<InstrTransTypeCustPayCodevaluesTO> instrTransTypeCustPayCodevaluesTOList=instrTransCustPayCodeValuesListTO.getInstrTransCusPayCodeValuesTO();

        int tableRowCountForPayCode = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
        ArrayList<Integer> pcCheckedAlready = new ArrayList<Integer>();
        // Each customer pay code key is checked once. For every mandatory transaction pay code,
        // each row needs a non-empty pay code list and a value for that key.
        for (InstrTransTypeCustPayCodevaluesTO instrTransCusPayCodeValueTO : instrTransTypeCustPayCodevaluesTOList){
            if (pcCheckedAlready.contains(instrTransCusPayCodeValueTO.getCustomerPayCodeKey())){
                continue;
            }else{
                 pcCheckedAlready.add(Integer.valueOf(instrTransCusPayCodeValueTO.getCustomerPayCodeKey()));
            }
            for (InstrumentTransactionTypeTO instrumentTransactionTypeTO :getCurrentInstrument().getInstrumentTransactionTypeTOs()){
                if(instrumentTransactionTypeTO.getInstrumentTransactionTypeKey().equals(new Long (instrTransCusPayCodeValueTO.getInstrumentTransactionTypeKey())) && instrTransCusPayCodeValueTO.getCondition().equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("PAY_INImandatory"))){
                    for( int row=0; row < tableRowCountForPayCode; row++){
                        if(updatedTransactionRepairPayCodes.get(row) == null){
                            payCodeErrorExist=true;
                            setMessage(new SBMessage(0, "ERRmandatoryPayCodesAtTr"));
                            break;
                        }else if(updatedTransactionRepairPayCodes.get(row).size() == 0){
                            payCodeErrorExist=true;
                            setMessage(new SBMessage(0, "ERRmandatoryPayCodesAtTr"));
                            break;
                        } else{
                            for(TransactionPayCodeValueTO updateTrasnPayCodes :updatedTransactionRepairPayCodes.get(row)){
                                if(updateTrasnPayCodes.getCustomerPayCodeKey().equals(new Long (instrTransCusPayCodeValueTO.getCustomerPayCodeKey() )) && (updateTrasnPayCodes.getValue() == null || updateTrasnPayCodes.getValue().isEmpty())){
                                    payCodeErrorExist=true;
                                    setMessage(new SBMessage(0, "ERRmandatoryPayCodesAtTr"));
                                    break;
                               }
                            }
                        }
                        if(payCodeErrorExist){
                            break;
                        }
                    }
                    if(payCodeErrorExist){
                        break;
                    }
                }
            }
       }
       if (payCodeErrorExist)
       {
           return false;
       }
            boolean isFxInvolved=false;
            String selectedServiceLevel = getDetailsPnl().getSelectedServiceLevel();
            String transferCurrency =getPayFromPnl().getSelectedTransferCurrency();
            Long selectedAccountId = getPayFromPnl().getSelectedAccountId();
            boolean instrumentBillsAllowedCheck = false;
            List<Boolean> billerValidationAllowedList = new ArrayList<Boolean>();
            // Biller validation is switched on when any row's service level and country allow it.
            billerValidationAllowedList=getInstrumentResolverThirdParty().checkBillerValidationAllowed(selectedAccountId,transferCurrency,selectedServiceLevel,transactionTypeList);
            if(billerValidationAllowedList.contains(true)){
            	 billerValidationIndicator=true;
            	 }
                 if (accountId != null && paymentCurrency != null)
                 {
                     isFxInvolved=instrumentResolver.isFXinvolved(accountId,paymentCurrency);
                 }
            String rateReqType = null;
            boolean pbdValidator = false;
            if(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem() != null) {
                 rateReqType = getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem().toString();
            }

           // The FX checks depend on the instruction-level rate request type: a pre-booked deal
           // validates its panel, exchange rate information needs text, and RFQ needs utilization
           // that matches the transfer total.
           if (isFxInvolved && rateReqType != null && rateReqType.equalsIgnoreCase("Pre booked deal")){
                    pbdValidator = getCurrencyDetailsPnl().getCurrencyDetailsRealTime().validateScreen(action);
                if (!pbdValidator){
                    return false;
                }
            }else
               if (isFxInvolved && rateReqType != null && rateReqType.equalsIgnoreCase("Exchange rate Information")){
                   if(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel().getScrollPane().getText() != null &&  getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel().getScrollPane().getText().equalsIgnoreCase("")) {
                   ArrayList<SBMessage> errorMessages = validateScreenElements();
                           if(errorMessages.size()>0){
                           setMessages(errorMessages);
                           return false;
                       }
                   }
               }else if(isFxInvolved && rateReqType != null && rateReqType.equalsIgnoreCase("Request for quote")){
            	   boolean rfqAmountValidator = false;
            	   if(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsRFQSA().getRequestforQuotePanel().isVisible()) {
             	  rfqAmountValidator= getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsRFQSA().compareUtilizationAndTransferAmt(getPayToPnl().getTransferAmountTotal());
               	   if(rfqAmountValidator){
               		   setMessage(new SBMessage(0, "PAY_ERRUtilizationAndTransferAmt"));
               			   return false;
               		}
   	            }

               }
                // The value-date warning for this BIC shows once; proceeding goes straight to
                // doSubmit and skips the RTGS, bill and CDI checks below.
                if( isFxInvolved && currBic.equalsIgnoreCase("SBICAOLU") && countShowFXWrnAngola==0 ) {
                 countShowFXWrnAngola++;
                 String[] options = {"INIproceed", "INIcancel"};
                 int returnValue = 0;
                 returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_WRNFXInstructionValueDateNotGuaranteed", "INIwarning", 0, 2, options);
                 if (returnValue == 1) {
                     return false;
                 } else {
                     return doSubmit(action);
                 }
             }
                // Cancelling the RTGS confirmation stops the action; proceeding runs the bill and
                // CDI permission checks before doSubmit.
                if(rtgsflag==1) {
                 int returnValue = 0;
                 String[] options = {"INIproceed", "INIcancel"};
                 returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_WRNconfirmCreateRTGS", "PAY_INIrtgsTransaction", 0, 2, options);

                 if (returnValue == 1) {
                     isUrgentTransactionTypeWarningDispayed = false;
                     return false;
                 } else {
                     isUrgentTransactionTypeWarningDispayed = true;
                 if (CollectionUtils.isNotEmpty(billKeys) || (CollectionUtils.isNotEmpty(isCDILIst) && isCDILIst.contains(true))) {
                         instrumentBillsAllowedCheck = getInstrumentResolverThirdParty().checkBillsWithCountry(selectedAccountId,transferCurrency,selectedServiceLevel,transactionTypeList);
                         cdiAllowedList = getInstrumentResolverThirdParty().checkCdi(selectedAccountId,transferCurrency,selectedServiceLevel,transactionTypeList);
                        if(CollectionUtils.isNotEmpty(billKeys) && !instrumentBillsAllowedCheck) {
                             listErrorMessages = new ArrayList<SBMessage>();
                             listErrorMessages.add(new SBMessage(0, "ERRInvalidBills"));
                             setErrorMessagesForBills();
                        }
                         if(CollectionUtils.isNotEmpty(isCDILIst) && isCDILIst.contains(true) && cdiAllowedList.contains(false)) {
                             listErrorMessages = new ArrayList<SBMessage>();
                             listErrorMessages.add(new SBMessage(0, "ERRcdiNotAllowed"));
                             setErrorMessagesForBills();
                         }
                     // Fails when bill rows are present but bills are not allowed, or when CDI
                     // rows are present and any of them is refused; otherwise doSubmit decides.
                     return CollectionUtils.isNotEmpty(billKeys) && !instrumentBillsAllowedCheck || CollectionUtils.isNotEmpty(isCDILIst) && isCDILIst.contains(true) && cdiAllowedList.contains(false) ? false : doSubmit(action);
                     } else {
                         return doSubmit(action);
                     }
                 }
             } else if ("Synchronised".equalsIgnoreCase(selectedServiceLevel) || "Value dated".equalsIgnoreCase(selectedServiceLevel)) {

                    int doSubmitIndicator=0;

                 // After a CRUDTO exists, bills attached to it, or fetched by instruction key,
                 // block the synchronised or value-dated submit; CDI rows must all be allowed.
                 if (this.instructionCRUDTO != null) {
                     List<Long> returnedBillKey = new ArrayList<Long>();
                     for (TransactionCRUDTO transactionCRUDTO : this.instructionCRUDTO.getCreditTransactions()) {
                         if (transactionCRUDTO.getBillsTO() != null && transactionCRUDTO.getBillsTO().getBillKey() != null) {
                             returnedBillKey.add(transactionCRUDTO.getBillsTO().getBillKey());

                         }
                     }
                     if (returnedBillKey.size() == 0 || returnedBillKey == null) {
                         returnedBillKey = getBillKey(this.instructionCRUDTO);
                     }

                     if (returnedBillKey != null && returnedBillKey.size() > 0) {
                         listErrorMessages = new ArrayList<SBMessage>();
                         listErrorMessages.add(new SBMessage(0, "ERRInvalidBills"));
                         setErrorMessagesForBills();
                         return false;
                     } else if (isCDILIst != null && isCDILIst.size() > 0 && isCDILIst.contains(true)) {
                         if (transactionTypeList != null && transactionTypeList.size() > 0) {
                             cdiAllowedList = getInstrumentResolverThirdParty().checkCdi(selectedAccountId,transferCurrency,selectedServiceLevel,transactionTypeList);
                             if (cdiAllowedList.contains(false)) {
                                 listErrorMessages = new ArrayList<SBMessage>();
                                 listErrorMessages.add(new SBMessage(0, "ERRcdiNotAllowed"));
                                 setErrorMessagesForBills();
                                 return false;
                             }
                         }

                     }
                     else {
                         doSubmitIndicator=1;

                     }
                          if(doSubmitIndicator == 1)
                          { return doSubmit(action); }
             return true;
                 }else{
                     // Before any CRUDTO exists, only the CDI check in validateCdiAllowed runs.
                     return validateCdiAllowed(action, transactionTypeList, isCDILIst);
                 }

            }
            else if (selectedAccountId != null && transferCurrency != null && selectedServiceLevel != null) {
                int tableRowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
                List<Boolean> editableIndicatorList = new ArrayList<Boolean>();
                List<CheckCDITO> transactionType = new ArrayList<CheckCDITO>();
                CheckCDITO cdiTo = null;
                for(int row = 0; row < tableRowCount; row++) {
                    cdiTo = new CheckCDITO();
                    SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
                    Data dataCdiKey = tableModel.getDataForRow(row);
                    if(dataCdiKey.getValueMap().containsKey("InstrumentTxTypeName")) {
                        cdiTo.setServiceLevel(dataCdiKey.getValue("InstrumentTxTypeName"));
                    }
                    if(dataCdiKey.getValueMap().containsKey("BankCountryCode")) {
                        cdiTo.setBeneficiaryCountry(dataCdiKey.getValue("BankCountryCode"));
                    }
                    transactionType.add(cdiTo);
                    Boolean isTransferAmountEditable = tableModel.isCellEditable(row, "TransferAmount");
                    if(!isTransferAmountEditable) {
                    editableIndicatorList.add(isTransferAmountEditable);
                    }
                    isCDILIst.add(dataCdiKey.getValueMap().containsKey("account_CDI"));
                }

                List<String> tempBillKeys = new ArrayList<String>();
                int tableRowCount1 = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
                for (int row = 0; row < tableRowCount1; row++) {
                    SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
                    Data dataBillKey = tableModel.getDataForRow(row);
                    if (dataBillKey.getValueMap().containsKey("Key1")) {
                        if (Long.valueOf(dataBillKey.getValue("Key1")) >= 0) {
                            tempBillKeys.add(dataBillKey.getValue("Key1"));
                        }
                    }
                }

                    // Without bills or CDI rows the action goes straight to doSubmit; otherwise
                    // the bill and CDI permissions are checked as in the RTGS path.
                    if (!CollectionUtils.isNotEmpty(billKeys) && (!CollectionUtils.isNotEmpty(isCDILIst) || !isCDILIst.contains(true))) {
                    return doSubmit(action);
                } else {
                    instrumentBillsAllowedCheck = getInstrumentResolverThirdParty().checkBillsWithCountry(selectedAccountId,transferCurrency,selectedServiceLevel,transactionTypeList);
                    cdiAllowedList = getInstrumentResolverThirdParty().checkCdi(selectedAccountId,transferCurrency,selectedServiceLevel,transactionTypeList);
                    if (CollectionUtils.isNotEmpty(billKeys) && !instrumentBillsAllowedCheck) {
                        listErrorMessages = new ArrayList<SBMessage>();
                        listErrorMessages.add(new SBMessage(0, "ERRInvalidBills"));
                        setErrorMessagesForBills();
                        }
                    if (CollectionUtils.isNotEmpty(isCDILIst) && isCDILIst.contains(true) && cdiAllowedList.contains(false)) {
                        listErrorMessages = new ArrayList<SBMessage>();
                        listErrorMessages.add(new SBMessage(0, "ERRcdiNotAllowed"));
                        setErrorMessagesForBills();
                    }

                    return CollectionUtils.isNotEmpty(billKeys) && !instrumentBillsAllowedCheck || CollectionUtils.isNotEmpty(isCDILIst) && isCDILIst.contains(true) && cdiAllowedList.contains(false) ? false : doSubmit(action);
                }

            }
            else {
                return doSubmit(action);
            }
        }

        if ("PayAlertViewTemp".equals(action)){
            // Pay alert view is allowed only for a row whose PayAlert cell shows the view-details
            // text or "Edit".
            int rowIndex = getPayToPnl().getTblPayments().getSBAbstractTable3().getSelectedRow();
            if (rowIndex != -1){
                Data data = new DataImpl();
                data = getPayToPnl().getTblPayments().getSBAbstractTable3().getDataForRow(rowIndex);
                String payAlert = data.getValue("PayAlert");
                if (!(payAlert.equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("PAY_INIviewDetails"))) && !(payAlert.equalsIgnoreCase("Edit"))) {
                    return false;
                }else{
                    if (payAlert.equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("PAY_INIviewDetails")) && (getPayToPnl().getPayAlertDetails() != null)){
                        setPayAlertDetailsListView(getPayToPnl().getPayAlertDetails());
                    }
                    return true;
                }
            }
        }

        return true;
    }

    @Override
    public void notifyAction(String action) {
        // Sets up the navigation data and state for the action being fired; SubmitPayment and
        // AddToBatch rebuild the CRUDTO here unless a confirmed deal or an accepted limit warning
        // must be kept.
        resetNavigationParameters();
        if ("SelectBeneficiary".equals(action)) {
            prepareSelectBeneficiaryNavParameters();
            popupFlag = true;
        }
        if ("CreateBeneficiary".equals(action)){
        prepareCreateAdhocBeneficiaryNavParameters();
        popupFlag = true;
        }
         if ("UploadTransactions".equals(action)){
        popupFlag = true;
        }
        if ("BopReason".equals(action) || "BopReasonForPaymentReason".equals(action)) {
            prepareBOPNavParameters();
        }
        if ("BopList".equals(action) || "BopListForPaymentReason".equals(action)) {
            prepareBOPListNavParameters();
        }
        if ("BopListAndReason".equals(action) || "BopListAndReasonForPaymentReason".equals(action)) {
            prepareBOPListNavParameters();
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
        if ("OffshoreDetails".equals(action)) {
            prepareOffshoreDetailsNavParameters();
        }

        if ("SelectBill".equals(action)) {
            isBillsSelected = true;
            prepareSelectBillNavParameters();
            popupFlag = true;
        }
         if ("SubmitPayment".equals(action) && repopulateCRUDTOFlag) {
                        // The offshore disclaimer appears only before the first server issue
                        // round; the glass pane is lifted around the dialog.
                        if (shouldDisplayMT101SuccessMsg && issueCountforMT101Warining == 0) {
                            FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                            SBI18NDisplayDialog.showI18NOptionsDialog(
                                    "PAY_MSGcdDisclaimerOffshorePayment", "INIwarning",
                                    0,
                                    2, new String[]{"INIok"});
                            FlowFactory.getInstance().getFlowController().activateGlasspane();
                        }

            // Once the user has accepted a limit warning the prepared instruction is sent as it
            // is, so the limit flag on it survives.
            if (updatedInstructionCRUDTO != null) {
                if (!updatedInstructionCRUDTO.getLimitWarning()) {
                    prepareCRUDTO();
                }
            } else {

                prepareCRUDTO();
            }
            getCancelBtn().setEnabled(false);
            getResetBtn().setEnabled(false);        }

        if ("AddToBatch".equals(action) && repopulateCRUDTOFlag) {
            isAddToBatch = true;
            if (updatedInstructionCRUDTO != null) {

                // For a batch add, an FX-on-instruction CRUDTO with a rate request type is rebuilt
                // even after a limit warning was accepted.
                if (!updatedInstructionCRUDTO.getLimitWarning()
                        || (updatedInstructionCRUDTO.getRateRequestType() != null
                        && "Yes".equalsIgnoreCase(updatedInstructionCRUDTO.getFxOnInstruction()))) {
                    prepareCRUDTO();
                }

            } else {
                prepareCRUDTO();
            }

        }
        // Cancelling drops the prepared instruction and restores the bills touched during the
        // edit.
        if ("Cancel".equals(action)) {
            resetMessage();
            instructionCRUDTO = null;
            super.action = "Cancel";
            addBillsAfterCancel();
        }


        if ("DoubleClickViewLimits".equals(action)) {
            if (limitCheckerTO == null) {
                limitCheckerTO = new InstructionTO();
            }
            // The limit query uses the selected account, the value date, the profile key as credit
            // limit key and the current batch total, or zero before any CRUDTO exists.
            limitCheckerTO.setFromAccount(getPayFromPnl().getAccountNumberComboTable().getSelectedItem().toString());
            limitCheckerTO.setInstructionClassificationType("ThirdPartyPayment");
            try {
                limitCheckerTO.setExecutionDate(getDetailsPnl().getValueDateTxt().getSelectedDate(
                        SBDateFormattedField.DateType.FROM_DATE).getTime());
            } catch (TanzaniteBusinessException e) {
                log.warning("TanzaniteBusinessException in EditPaymentView.notifyAction()" + e.getMessage());
            }
            limitCheckerTO.setAccountKey(getSelectedAccountId());
            limitCheckerTO.setPaymentType("Collection");
            limitCheckerTO.setCreditLimitKey(originalInstruction.getCustomerPaymentProfileKey().toString());
            limitCheckerTO.setTransferCurrency(getPayFromPnl().getSelectedTransferCurrency());
            if (updatedInstructionCRUDTO != null) {
                limitCheckerTO.setInstructionAmount(getBatchTotal(updatedInstructionCRUDTO.getCreditTransactions()));
            } else {
                limitCheckerTO.setInstructionAmount(BigDecimal.ZERO);
            }            limitCheckerTO.setInstrumentKey(this.getCurrentInstrument().getInstrumentID());
            overallPaymentsLimitsTO = (LimitUtilisationTO) TypeCastTransferObject.typeCast(
                    FlowFactory.getInstance().getFlowController().getTO("FetchOverallPaymentViewLimits", limitCheckerTO));
        }
        
          if ("PayCodeDetails".equals(action)) {
            getInstrumentTOForPayCodePopUp(); 
          }
          
          if ("TransactionPayCodeDetails".equals(action)) {
            getInstrumentTOForPayCodePopUp();
            instrTransTypeTOListForPCPopUp = this.getCurrentInstrument().getInstrumentTransactionTypeTOs();
            SBAbstractTable3 table = this.getPayToPnl().getTblPayments().getSBAbstractTable3();
            selectedRow = table.getSelectedRow();
          }

        if ("PayAlertViewTemp".equals(action)) {
            int rowIndex = getPayToPnl().getTblPayments().getSBAbstractTable3().getSelectedRow();
            if (rowIndex != -1) {
                Data data = new DataImpl();
                data = getPayToPnl().getTblPayments().getSBAbstractTable3().getDataForRow(rowIndex);
                Data payAlertData = data.getChild(AlertDetailsListTO.class.getSimpleName());
                AlertDetailsListTO payAlertList = null;
                if (payAlertData != null) {
                    payAlertList = (AlertDetailsListTO) TransferObjectUtil.returnInstanceFromData(
                            new AlertDetailsListTO(), payAlertData);
                }
                String payAlert = data.getValue("PayAlert");
                // "Edit" opens pay alert editing for the row index; the view-details text opens
                // the read-only view.
                if (payAlert.equalsIgnoreCase("Edit")) {
                    setIndex(rowIndex);
                    this.setPayAlertDetailsList(payAlertList);
                    FlowFactory.getInstance().getFlowController().fireAction("EditPayAlertDetails");
                } else if (payAlert.equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("PAY_INIviewDetails"))) {
                    this.setPayAlertDetailsListView(payAlertList);
                    FlowFactory.getInstance().getFlowController().fireAction("PayAlertView");
                }
            }
        }
        if ("ExchangeRateInformation".equals(action) && fxResponseHolder.containsKey(getPayToPnl().getSelectedRowUniqueID())) {
            fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).setAlreadyFxCaptured(true);
            setFxProcessorTO(fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()));
        }
        // An existing row entry is marked as captured and given the row's quote request; a new row
        // gets the current processor tied to its unique id.
        if ("PreBookedDeal".equals(action)) {
            if (fxResponseHolder.containsKey(getPayToPnl().getSelectedRowUniqueID())) {
                fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).setAlreadyFxCaptured(true);
                rfqRequestTO = prepareRFQRequestTOforTransaction(rfqRequestTO, false);
                fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).setRfqReuestTO((FXRequestTO) DozerMapper.map(rfqRequestTO, FXRequestTO.class));
                setFxProcessorTO(fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()));
            } else {
                fxProcessorTO.setAlreadyFxCaptured(false);
                fxProcessorTO.setRowAccountId(getPayToPnl().getSelectedRowUniqueID());
                setFxProcessorTO(fxProcessorTO);
            }
        }
        if ("CurrencyDetails".equals(action)) {
            SBAbstractTable3 table = this.getPayToPnl().getTblPayments().getSBAbstractTable3();
            selectedRow = table.getSelectedRow();
            // The row's rate request type decides which FX popup opens; opening a pre-booked deal
            // puts it in edit mode with utilisation on.
            if ("Pre booked deal".equalsIgnoreCase(table.getTableModel().getAbsoluteValueAt(selectedRow, "RateRequestType").toString())) {
                pbdOnEdit = true;
                isUtilised = true;
                transCRUDTOforPBD = null;
                FlowFactory.getInstance().getFlowController().fireAction("PreBookedDeal");
            }
            if ("Exchange rate Information".equalsIgnoreCase(table.getTableModel().getAbsoluteValueAt(selectedRow, "RateRequestType").toString())) {
                FlowFactory.getInstance().getFlowController().fireAction("ExchangeRateInformation");
            }
            if ("Request for quote".equals(table.getTableModel().getAbsoluteValueAt(selectedRow, "RateRequestType").toString())) {
                // For a row with a holder entry but no FX response yet, seed the response from the
                // original instruction. The credit transaction is taken at selectedRow and its
                // first exchange rate entry is used, and the expiry date becomes the value date.
                if (fxResponseHolder.containsKey(getPayToPnl().getSelectedRowUniqueID()) && fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).getFxResponseTO() == null) {
                    responseTO = new FXResponseTO();
                    TransactionCRUDTO credtitTansactions = originalInstruction.getCreditTransactions().get(selectedRow);
                    responseTO.setRate(credtitTansactions.getTransactionExchangeRateList().get(0).getRate());
                    responseTO.setCurrencyPair(credtitTansactions.getTransactionExchangeRateList().get(0).getCurrencyPair());
                    responseTO.setValueDate(credtitTansactions.getTransactionExchangeRateList().get(0).getExpiryDate());
                    fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).setFxResponseTO((za.co.sb.payments.to.fx.FXResponseTO) DozerMapper.map(responseTO, za.co.sb.payments.to.fx.FXResponseTO.class));

                }
                FlowFactory.getInstance().getFlowController().fireAction("RFQSATxnLevelView");
            }
        }
        if ("RFQSAConfirmMsgId".equals(action)) {
            SBAbstractTable3 table = this.getPayToPnl().getTblPayments().getSBAbstractTable3();
            selectedRowforRFQ = table.getSelectedRow();

        }
         if ("RFQSATxnLevelView".equals(action) && fxResponseHolder.containsKey(getPayToPnl().getSelectedRowUniqueID())) {
             fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).setRfqReuestTO((FXRequestTO) DozerMapper.map(prepareRFQRequestTOforTransaction(rfqRequestTO, false), FXRequestTO.class));
             setFxProcessorTO(fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()));
         }
        if ("BeneficiaryReference".equals(action)) {
            SBAbstractTable3 table = this.getPayToPnl().getTblPayments().getSBAbstractTable3();
            selectedRow = table.getSelectedRow();
        }
        if("AdditionalPaymentInfoView".equals(action)){
            SBAbstractTable3 paytable = this.getPayToPnl().getTblPayments().getSBAbstractTable3();
            // Turns the row's stored region code, obligation key and category key into names,
            // using the biller's lists from billerRegionObligationTO, and writes the names into
            // the row before opening the popup.
            Data data = paytable.getDataForRow(paytable.convertRowIndexToModel(paytable.getSelectedRow()));
            if (data.hasValueKey("BillerId") && data.getValue("BillerId")!= null) {
                setBillerRegionId(Long.valueOf(data.getValue("BillerId")));
            }
            if(data.hasValueKey("SelectedRegionName") && data.getValue("SelectedRegionName")!= null){
                for (BillerRegionTO billerRegion : billerRegionObligationTO.getBillerRegionMap().get(Long.valueOf(data.getValue("BillerId")))) {
                    if(data.getValue("SelectedRegionName").equalsIgnoreCase(billerRegion.getRegionCode())){
                        setRegionName(billerRegion.getRegionName());
                         data.addValue("RegionName", billerRegion.getRegionName());
                        break;
                    }
                }
            }
            if(data.hasValueKey("SelectedObligationKey") && data.getValue("SelectedObligationKey")!= null){
                for (BillerObligationTO billerObligationTO : billerRegionObligationTO.getBillerObligationMap().get(Long.valueOf(data.getValue("BillerId")))) {
                    if(data.getValue("SelectedObligationKey").equalsIgnoreCase(billerObligationTO.getBillerObligationId().toString())){
                        setTaxObligation(billerObligationTO.getObligationDesc());
                         data.addValue("TaxObligation", billerObligationTO.getObligationDesc());
                        break;
                    }
                }
            }
            if(data.hasValueKey("SelectedCategoryKey") && data.getValue("SelectedCategoryKey")!= null){
                for (BillerObligationCategoryTO billerObligationCategoryTO : billerRegionObligationTO.getBillerOblCategoryMap().get(Long.valueOf(data.getValue("BillerId")))) {
                    if(data.getValue("SelectedCategoryKey").equalsIgnoreCase(billerObligationCategoryTO.getObligationCategoryKey().toString())){
                        setTaxCategory(billerObligationCategoryTO.getObligationCategoryDesc());
                        data.addValue("TaxCategory", billerObligationCategoryTO.getObligationCategoryDesc());
                        break;
                    }
                }
            }
            if(data.hasValueKey("AdditionalPaymentInfo") && data.getValue("AdditionalPaymentInfo")!= null && Internationalizer.getInstance().retrieveValue("INIView").equalsIgnoreCase(data.getValue("AdditionalPaymentInfo"))){
                FlowFactory.getInstance().getFlowController().fireAction("AdditionalPaymentInfo");
            }
            
        }
        if("AdditionalPaymentInfo".equals(action)){
           // Copies the row's names and keys into the fields the additional info popup reads; a
           // missing value becomes null.
           SBAbstractTable3 paytable = this.getPayToPnl().getTblPayments().getSBAbstractTable3(); 
           Data data = paytable.getDataForRow(paytable.convertRowIndexToModel(paytable.getSelectedRow())); 
           setRegionName(data.hasValueKey("RegionName") && data.getValue("RegionName")!= null ? data.getValue("RegionName"):null);
           setTaxCategory(data.hasValueKey("TaxCategory") && data.getValue("TaxCategory")!= null ? data.getValue("TaxCategory"):null);
           setTaxObligation(data.hasValueKey("TaxObligation") && data.getValue("TaxObligation")!= null ? data.getValue("TaxObligation"):null);
           setSelectedBillerRegion(data.hasValueKey("SelectedRegionName") && data.getValue("SelectedRegionName")!= null ? data.getValue("SelectedRegionName"):null);
           setSelectedBillerObligationKey(data.hasValueKey("SelectedObligationKey") && data.getValue("SelectedObligationKey")!= null ? Long.valueOf(data.getValue("SelectedObligationKey")):null);
           setSelectedBillerObligationCategoryKey(data.hasValueKey("SelectedCategoryKey") && data.getValue("SelectedCategoryKey")!= null ? Long.valueOf(data.getValue("SelectedCategoryKey")):null);
        }
    }

	public void notifyReturn(String returnedKey) {     
		// Writes the popup's choices back into the selected row; each choice also adds the submit
		// marker that doSubmit looks for.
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
		// After a quote is confirmed, the decision is stored on the instruction and the remembered
		// action is fired again without rebuilding the CRUDTO.
		if ("RequestForQuoteConfirmMsgId".equals(returnedKey)) {
			updatedInstructionCRUDTO.setDealConfirm(getDealConfirmationStatus());
			repopulateCRUDTOFlag = false;
			FlowFactory.getInstance().getFlowController().fireAction(crudActionKey);
		}
		if ("TransPayCodeDetails".equals(returnedKey)) {
			getUpdatedTransactionRepairPayCodes();
		}
		if ("PayCodeDetails".equals(returnedKey)) {
			getUpdatedInstructionPayCodeValues();
		}
		// An accepted quote during a batch add skips the metro validations and re-fires
		// AddToBatch.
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
		// Every return re-checks the transfer and beneficiary currencies while an instrument is
		// resolved.
		InstrumentTO instrument = getCurrentInstrument();
		if (instrument != null) {
			validateTransferBeneficaryCurrency();
		}
		if ("BopSynthesisPopUp".equals(returnedKey)) {
			bopSynthesisDetails = updatedBopSynthesisDetailsTO.get(getSelectedAccountNo()); 
			if (bopSynthesisDetails != null && bopSynthesisDetails.getTransaction() != null && bopSynthesisDetails.getTransaction().getMonetaryAmount() != null && bopSynthesisDetails.getTransaction().getMonetaryAmount().size() > 0) {
				List<MonetaryAmountTO> updatedMonetaryAmountTOs = bopSynthesisDetails.getTransaction().getMonetaryAmount();
				// Each monetary amount with a category code sets the pension fund column, so the
				// last one decides: category "407" with pension funds enabled shows it, and
				// anything else hides it.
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
						for(int row=0; row<rowSize;row++){
							if(tableModel.getValueAt(row, "TransferAmount")!=null){
								setCanProceedInstructionLevel(true);
							}else{
								setCanProceedInstructionLevel(false);
							} 
						}
						if(isCanProceedInstructionLevel()){
							getTabbedPane().setEnabledAt(1,true);
						}
					}
				} 
			}
		}
		if("DocPopUp".equals(returnedKey)){  
			DocumentSightingEnablerUtils.docSightingColumnHyperLinkIdentifier(getUpdatedDocSightUploadDetails(), this.getPayToPnl().getTblPayments().getSBAbstractTable3(), this.getPayToPnl().getSelectedRow(), this.getSelectedAccountNo());
		}
		// A chosen billing account sets the nominated key and copies the first selected account's
		// number, currency, BIC and sort code, then re-fires AddToBatch with a rebuild; no choice
		// clears the overdrawn and nominated billing flags.
		if ("SelectedBillingAccount".equals(returnedKey)) {  
			if(nominatedAccountKey!=null){
				Long nominatedAccountKeyValue = Long.parseLong(nominatedAccountKey);
				updatedInstructionCRUDTO.setNominatedAccountKey(nominatedAccountKeyValue);
				isOverdrawnBillingaccount = true;
				if(updatedInstructionCRUDTO.getAccountTO() != null){
					updatedInstructionCRUDTO.getAccountTO().setDomesticAccountNumber(this.getSelectedAccountData().get(0).getValue("DomesticAccountNumber")); 
					updatedInstructionCRUDTO.getAccountTO().setCurrency(this.getSelectedAccountData().get(0).getValue("CurrencyCode"));  
					updatedInstructionCRUDTO.getAccountTO().setSwiftBicCode(this.getSelectedAccountData().get(0).getValue("BicCode")); 
					updatedInstructionCRUDTO.getAccountTO().setDomesticBranchIdentifier(this.getSelectedAccountData().get(0).getValue("SortCode"));
					updatedInstructionCRUDTO.setNominatedBillingRequired(false); 
				} 
				performSubmitAgain = false;
				repopulateCRUDTOFlag = true;
				FlowFactory.getInstance().getFlowController().fireAction("AddToBatch"); 
			}else{
				isOverdrawnBillingaccount = false;	
				updatedInstructionCRUDTO.setNominatedBillingRequired(false);  
				performSubmitAgain = false;  
			}
		}   
		if ("BeneficiaryReference".equals(returnedKey)) {
			// A non-empty reference is stored under the row that was selected when the popup
			// opened.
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
			// A valid capture shows the row's currency link, stores the processor under its row id
			// and recalculates the debit; an invalid one resets the row's rate request type.
			if(fxProcessorTO.isValidRateRequestTypeIdentifier()){
				enableCurrencyDetailsColumn("ExchangeRateInformation", -1);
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
		// Per-transaction RFQ confirmations store the deal under the selected row and show the
		// deal summary before recalculating the debit.
		if ("RFQSAConfirmMsgId".equalsIgnoreCase(returnedKey) && "PerTransaction".equalsIgnoreCase(getPerTransaction())) {
			if(fxProcessorTO.isValidRFQTransaction()){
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
		// Checks the screen's current action, not the returned key.
		if ("EditInstruction".equals(action)) { 
			if(bopSynthesisDetails!=null && bopSynthesisDetails.getCustomData().isValid()){
				if(getPayToPnl()!=null){	    		
					SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBTotalTable3().getTableModel();
					int rowSize = tableModel.getRowCount();	
					SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
					selectedRow = table.getSelectedRow();
					if(table.getTableModel().getAbsoluteValueAt(selectedRow, "RateRequestType") != null && "Pre booked deal".equalsIgnoreCase(table.getTableModel().getAbsoluteValueAt(selectedRow, "RateRequestType").toString())){  
						pbdOnEdit = false;
					} 
				} 
			} 
			// When the stop-off-us FX base check applies, all payment rows are removed.
			if(checkIfStopOffUsFXbase() && getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getRowCount() > 0){  
				getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().removeAllRows();
			}
		}
		// Also handles AdditionalPaymentInfo, after the block above: it writes the region code
		// even when null and adds no submit markers.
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
		return null;
	}

	@Override
	public void setNotifyReturnDataOnScreen(String originalActionKey, Object dataFromFetch) {
		// An ad hoc beneficiary is added to the table, then removed again together with all other
		// rows when the stop-off-us FX base check applies.
		if ("CreateBeneficiary".equals(originalActionKey)) {
			addAdhocBeneficiaryToTable();
			if(checkIfStopOffUsFXbase() && getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getRowCount() > 0){  
				getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().removeAllRows();
			}
		}
		if ("UploadTransactions".equals(originalActionKey)) {
			try {
				addImportedTransactionsToTable();
			} catch (NullValueException e) {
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
			// No choice in the cut-off options means cancel: the auto-submit and breach flags are
			// cleared and the collected errors are shown.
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
			// With a resubmission pending the choice is applied: "R" restores the first execution
			// date, the value date field is updated, and the matching action is fired.
			if (performSubmitAgain) { 
				performSubmitAgain = false; 
				isAutoSubmit = true;		
				if ("R".equals(userSelectedToSplitInstruction)){
					updatedInstructionCRUDTO.setExecutionDate(updatedInstructionCRUDTO.getExecutionDateCopy()); 
				} 
				String valueDateString = DateConverter2.renderDateAsString(new Date(updatedInstructionCRUDTO.getExecutionDate().longValue()), SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER);
				getDetailsPnl().getValueDateTxt().getTxtDate().setText(valueDateString);				  				
				// A split chosen during SubmitPayment continues as AddToBatch; any other choice
				// fires SubmitPayment again.
				if (userSelectedToSplitInstruction != null && "S".equals(userSelectedToSplitInstruction) && "SubmitPayment".equals(crudActionKey)) {
					FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
				} 
				if (userSelectedToSplitInstruction != null && !"S".equals(userSelectedToSplitInstruction) && "SubmitPayment".equals(crudActionKey)) {
					FlowFactory.getInstance().getFlowController().fireAction("SubmitPayment");	 
				} 
				if ("AddToBatch".equals(crudActionKey)) {   
					FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
				}
			}
		}
		// Instruction level request for quote
		if("RFQSAConfirmMsgId".equals(originalActionKey) && getPerTransaction() == null){
			// A quote with a deal id is stored under "InstructionLevelRFQ", which prepareCRUDTO
			// and prepareDebitTransaction read; a batch add is then fired again.
			if(fxProcessorTO.isValidRFQTransaction() && fxProcessorTO.getFxResponseTO() != null){
				responseTOForRateId = (FXResponseTO) DozerMapper.map(fxProcessorTO.getFxResponseTO(), FXResponseTO.class);
				if(responseTOForRateId != null && responseTOForRateId.getFxDealId() != null ){
					updatedInstructionCRUDTO.setRFQSAcallRequired(true);
					updatedInstructionCRUDTO.setPBDSAcallRequired(true);
					fxResponseHolder.put("InstructionLevelRFQ", fxProcessorTO); 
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
				// A failed quote resets the rate request type to the first item at the level in
				// use.
				if(getEntireInstruction() != null && "EntireInstruction".equalsIgnoreCase(getEntireInstruction())){
					getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().setSelectedIndex(0);
				}else{
					updatedInstructionCRUDTO.setRateRequestType(null);
					getCurrencyDetailsPnl().getFxType().setSelectedIndex(0);
				}
				performSubmitAgain = false;

			}
		}
		// The table is repainted later on the event dispatch thread, after all changes from this
		// return are in place.
		SwingUtilities.invokeLater(new Runnable(){   
			@Override
			public void run() {  
				getPayToPnl().getTblPayments().getSBTable3().repaint();
			}
		});
	}

	/**
	 * Handles the issues reported for the given action.
	 *
	 * @param actionKey
	 *            Action that the user invoked to start the validation
	 * @param issues
	 *            Issues reported by the validator
	 */
	@Override
	public boolean overrideIssues(String actionKey, List<IssueTO> issues) {
		// Each call is one issue round: the round count rises and the resubmit, proceed and
		// hide-beneficiary state starts again from the defaults.
		issueCountforMT101Warining++;
		issueValidator = issues;
		performSubmitAgain = false;
		canProceed = false;
		boolean LimitMsgDisplayed = false;
		hideBenCheck = true;
		setShortName(null);
		if (isHighlightedTransaction) {
			isHighlightedTransaction = false;
			resetHighlightedTransaction();
		}
		if (updatedInstructionCRUDTO != null) {

			// Instruction-level issues drive the dialogs below; per-transaction errors enable the
			// transaction report and pin instructionCRUDTO to the instruction that failed.
			List<IssueTO> instrErrorIssueTO = new ArrayList<IssueTO>();
			IssueMapper issueMapper = new IssueMapper(issues);
			instrErrorIssueTO = issueMapper.getAllNonTransactionalIssues();

			listErrorMessages = new ArrayList<SBMessage>();
			mapTransErrors = issueMapper.getAllTransInError();
			if (mapTransErrors.size() > 0) {
				getTransactionReportBtn().setEnabled(true);
				instructionCRUDTO = updatedInstructionCRUDTO;
			}
			if (getTransactionReportBtn().isEnabled() && getBillPRNValuesBatchRemoved() != null) {
				setBillPRNValuesBatchRemovedAddToBatch(getBillPRNValuesBatchRemovedOriginal());
			}
			IssueTO issue;
			// For code 180100 the user may drop early clearing; proceeding rebuilds the
			// instruction without it and resubmits unless this is a batch add.
			if ((issue = IssueFinder.findIssue("HistoryOrm", "180100", instrErrorIssueTO)) != null) {
				SBMessage message = new SBMessage(2, "WRNnoEarlyClearing");
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				String options[] = { "INIproceed", "INIcancel" };
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", 0, 2, options);
				FlowFactory.getInstance().getFlowController().activateGlasspane();

				if (returnValue == 0) {
					updatedInstructionCRUDTO.setDisableearlyClearingCheck(true);
					disableEarlyVetsValidation = true;
					prepareCRUDTO();

					// performSubmitAgain is set to false if Add To Batch
					// action is performed
					if (!isAddToBatch) {
						performSubmitAgain = true;
					}
					canProceed = true;
				}
				issues = removeIssues(issues, "180100");
			}

			// Code 70003 is removed from the instruction-level list only; it is still found in the
			// full list further down.
			if ((issue = IssueFinder.findIssue("HistoryOrm", "70003", instrErrorIssueTO)) != null) {
		          instrErrorIssueTO.remove(issue);
			}

			if ((issue = IssueFinder.findIssue("HistoryOrm", "1400064", instrErrorIssueTO)) != null) {
		          listErrorMessages.add(new SBMessage(2, "PAY_WRNitemizedOptionNotAuthorisedForUser"));
		          instrErrorIssueTO.remove(issue);
			}

			// For codes 60361, 60364 and 60394 the server's value date is offered; accepting
			// writes it to the field, rebuilds, marks the date as changed and resubmits.
			if (IssueFinder.hasIssue("HistoryOrm", "60361", issues)
					|| IssueFinder.hasIssue("HistoryOrm", "60364", issues)
					|| IssueFinder.hasIssue("HistoryOrm", "60394", issues)) {
				String valueDateString = DateConverter2.renderDateAsString(new Date(updatedInstructionCRUDTO
						.getExecutionDate().longValue()), SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER);
				String[] options = { "INIsubmit", "INIcancel" };
				String oldDate = getDetailsPnl().getValueDateTxt().getTxtDate().getText();
				String[] params = { oldDate, valueDateString };
				SBMessage message;
				if (IssueFinder.hasIssue("HistoryOrm", "60361", issues)) {
					message = new SBMessage(2, "WRNPublicHolidayValidation", params);
				} else if (IssueFinder.hasIssue("HistoryOrm", "60364", issues)) {
					message = new SBMessage(2, "WRNvalueDateChangedMsg");
				} else {
					message = new SBMessage(2, "WRNsiressValueDate", new String[] { valueDateString });
					options = new String[] { "INIok", "INIcancel" };
				}

				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", 0, 2, options);
				FlowFactory.getInstance().getFlowController().activateGlasspane();
				if (returnValue == 0) {
					getDetailsPnl().getValueDateTxt().getTxtDate().setText(valueDateString);
					prepareCRUDTO();
					getInstructionCRUDTO().setValueDateChanged(true);
					performSubmitAgain = true;
					canProceed = true;
				}

			}
			// For code 60393 the split indexes are updated first; if the user already chose a
			// processing option, the issues are accepted.
			if (IssueFinder.hasIssue("HistoryOrm", "60393", issues)) {
				updateSplitInstructionIndexes(issues);
				if (userSelectedToSplitInstruction != null) {
					return true;
				}

				// checkIfBillPresent returns true only when no credit holds a bill, so this branch
				// needs release option "R" and no bills.
				InstrumentTO instrumentTO = getCurrentInstrument();
				// Release option contains "R" and a bill is present.
				if (instrumentTO != null && instrumentTO.getInstructionReleaseOption() != null
						&& instrumentTO.getInstructionReleaseOption().contains("R")
						&& checkIfBillPresent()) {

					// Urgent rows with on-us breaches get the adjust popup; otherwise the breached
					// rows are highlighted and, on proceed, the cut-off options popup opens once
					// if splitting is allowed.
					containsUrgentTransaction = isInstructionContainsUrgentTransaction(updatedInstructionCRUDTO);
					if (containsUrgentTransaction && !onlyOffUsBreach) {
						showAdjustPopUp();
					} else {
						highlightCutOffBreachedTransaction(issueMapper);
						isHighlightedTransaction = true;
						String[] availableOptions = { "INIproceed", "INIcancel" };
						SBMessage infoMessage = new SBMessage(2,
																"WRNcutOffBreachedHighLightedTransaction");
						FlowFactory.getInstance().getFlowController().deactivateGlasspane();
						int value = SBI18NDisplayDialog.showI18NOptionsDialog(infoMessage, "INIcutOffTimeBreach", 0, 2,
																				availableOptions);

						FlowFactory.getInstance().getFlowController().deactivateGlasspane();
						if (value == 0) {
							if (isInstructionSplitAllowed && fireCutOffPopUp) {
								fireCutOffPopUp = false;
								performSubmitAgain = true;
								crudActionKey = actionKey;
								setInstructionReleaseOption(instrumentTO.getInstructionReleaseOption());
								FlowFactory.getInstance().getFlowController().fireAction("CutOffProcessingOptions");
							}
						}
					}
				}
				// Signing after cutOff time and Instruction contains only offUs breach.
				else if (onlyOffUsBreach && isInstructionSplitAllowed && fireCutOffPopUp && checkIfBillPresent()) {
					fireCutOffPopUp = false;
					performSubmitAgain = true;
					crudActionKey = actionKey;
					setInstructionReleaseOption(instrumentTO.getInstructionReleaseOption());
					FlowFactory.getInstance().getFlowController().fireAction("CutOffProcessingOptions");
				}

				// Otherwise show adjust pop up
				else {
					showAdjustPopUp();
				}
			}
			// Limit codes 8006, 8009, 8010, 8011 and 2411003 share one dialog, shown at most once
			// per call; proceeding marks the limit warning, resubmits and turns off the RTGS
			// warning.
			if (IssueFinder.hasIssue("HistoryOrm", "8006", issues)) {
				if (!LimitMsgDisplayed) {
					LimitMsgDisplayed = true;
					String buttonOptions[] = { "INIproceed", "INIcancel" };
					FlowFactory.getInstance().getFlowController().deactivateGlasspane();
					int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed", "INIwarning", 0, 2,
																				buttonOptions, issues);
					FlowFactory.getInstance().getFlowController().activateGlasspane();
					if (returnValue == 0) {
						performSubmitAgain = true;
						canProceed = true;
						updatedInstructionCRUDTO.setLimitWarning(true);
						showUrgentTransactionTypeWarning = false;
					} else {
						showUrgentTransactionTypeWarning = true;
					}
				}
			}
			if (IssueFinder.hasIssue("HistoryOrm", "8009", issues)) {
				if (!LimitMsgDisplayed) {
					LimitMsgDisplayed = true;
					String buttonOptions[] = { "INIproceed", "INIcancel" };
					FlowFactory.getInstance().getFlowController().deactivateGlasspane();
					int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed", "INIwarning", 0, 2,
																				buttonOptions, issues);
					FlowFactory.getInstance().getFlowController().activateGlasspane();
					if (returnValue == 0) {
						performSubmitAgain = true;
						canProceed = true;
						updatedInstructionCRUDTO.setLimitWarning(true);
						showUrgentTransactionTypeWarning = false;
					} else {
						showUrgentTransactionTypeWarning = true;
					}
				}
			}
			if (IssueFinder.hasIssue("HistoryOrm", "8010", issues)) {
				if (!LimitMsgDisplayed) {
					LimitMsgDisplayed = true;
					String buttonOptions[] = { "INIproceed", "INIcancel" };
					FlowFactory.getInstance().getFlowController().deactivateGlasspane();
					int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed", "INIwarning", 0, 2,
																				buttonOptions, issues);
					FlowFactory.getInstance().getFlowController().activateGlasspane();
					if (returnValue == 0) {
						performSubmitAgain = true;
						canProceed = true;
						updatedInstructionCRUDTO.setLimitWarning(true);
						showUrgentTransactionTypeWarning = false;
					} else {
						showUrgentTransactionTypeWarning = true;
					}
				}
			}
			if (IssueFinder.hasIssue("HistoryOrm", "8011", issues)) {
				if (!LimitMsgDisplayed) {
					LimitMsgDisplayed = true;
					String buttonOptions[] = { "INIproceed", "INIcancel" };
					FlowFactory.getInstance().getFlowController().deactivateGlasspane();
					int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed", "INIwarning", 0, 2,
																				buttonOptions, issues);
					FlowFactory.getInstance().getFlowController().activateGlasspane();
					if (returnValue == 0) {
						performSubmitAgain = true;
						canProceed = true;
						updatedInstructionCRUDTO.setLimitWarning(true);
						showUrgentTransactionTypeWarning = false;
					} else {
						showUrgentTransactionTypeWarning = true;
					}
				}
			}
			if (IssueFinder.hasIssue("HistoryOrm", "2411003", issues)) {
				if (!LimitMsgDisplayed) {
					LimitMsgDisplayed = true;
					String buttonOptions[] = { "INIproceed", "INIcancel" };
					FlowFactory.getInstance().getFlowController().deactivateGlasspane();
					int returnValue = SBI18NDisplayDialog
							.showI18NOptionsDialog("WRNdoYouWishToProceed", "INIwarning", 0, 2,
													buttonOptions, issues);
					FlowFactory.getInstance().getFlowController().activateGlasspane();
					if (returnValue == 0) {
						performSubmitAgain = true;
						canProceed = true;
						updatedInstructionCRUDTO.setLimitWarning(true);
						showUrgentTransactionTypeWarning = false;
					} else {
						showUrgentTransactionTypeWarning = true;
					}
				}
			}

			if (IssueFinder.hasIssue("ValidationWarningOrm", "170100", issues)) {
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				SBI18NDisplayDialog.showI18NOptionsDialog("PAY_MSGExconMsg", "INIinformation", 0, 1,
															new String[] { "INIok" });
				FlowFactory.getInstance().getFlowController().activateGlasspane();
			}
			// Code 90000 records the supporting documents message on the instruction and accepts
			// the issues without resubmitting.
			if (IssueFinder.hasIssue("HistoryOrm", "90000", issues)) {
				updatedInstructionCRUDTO.setIssueKey("PAY_MSGrepairedSupportingDocsRequired");
				performSubmitAgain = false;
				return true;
			}
			if (IssueFinder.hasIssue("HistoryOrm", "70003", issues)) {
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				SBI18NDisplayDialog.showI18NOptionsDialog("PAY_MSGrepairedAchLimitExceeded", "INIinformation", 0, 1,
															new String[] { "INIok" });
				FlowFactory.getInstance().getFlowController().activateGlasspane();
				performSubmitAgain = false;
				return true;
			}
			// These codes show the service-unavailable message; without the
			// AllowIndicativeFallback attribute, "Indicative rate" is removed from the FX types.
			// The deal state is then cleared so the next action rebuilds.
			if (issues != null
					&& (IssueFinder.hasIssue("HistoryOrm", "150083", issues)
							|| IssueFinder.hasIssue("HistoryOrm", "150084", issues)
							|| IssueFinder.hasIssue("HistoryOrm", "150085", issues)
							|| IssueFinder.hasIssue("HistoryOrm", "150086", issues)
							|| IssueFinder.hasIssue("HistoryOrm", "150087", issues)
							|| IssueFinder.hasIssue("HistoryOrm", "150088", issues)
							|| IssueFinder.hasIssue("HistoryOrm", "150119", issues))) {
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				SBI18NDisplayDialog
						.showI18NOptionsDialog("PAY_ERRgmUnavailable", "PAY_INIglobalMarketsUnavailable", 0, 0,
												new String[] { "INIok" });

				Boolean indicativeFallBackFlag = false;
				ArrayList<String> serviceAttributeValues = new ArrayList<String>();
				String attributeDefinitionName = null;
				if (bankingServiceAttributeListTO != null) {
					for (BankingServiceAttributeTO bankingServiceAttributeTO : bankingServiceAttributeListTO
							.getBankingServiceAttributeTO()) {
						if (bankingServiceAttributeTO.getValue().equalsIgnoreCase("T")) {
							attributeDefinitionName = bankingServiceAttributeTO.getAttributeDefinitionName();
							serviceAttributeValues.add(attributeDefinitionName);
							if (attributeDefinitionName.equalsIgnoreCase("AllowIndicativeFallback")) {
								indicativeFallBackFlag = true;
							}
						}
					}
				}

				int fxRateIndex;
				for (fxRateIndex = 0; fxRateIndex < getCurrencyDetailsPnl().getFxType().getItemCount(); fxRateIndex++) {
					if ("Indicative rate".equals(getCurrencyDetailsPnl().getFxType().getItemAt(fxRateIndex)
							.toString())) {
						break;
					}
				}

				// The loop ends at the item count when "Indicative rate" is missing, and then
				// nothing is removed.
				if (!indicativeFallBackFlag && fxRateIndex < getCurrencyDetailsPnl().getFxType().getItemCount()) {
					getCurrencyDetailsPnl().getFxType().removeItemAt(fxRateIndex);
				}
				setDealConfirmationStatus(null);
				updatedInstructionCRUDTO.setDealConfirm(null);
				msgClearFlag = true;
				repopulateCRUDTOFlag = true;
				FlowFactory.getInstance().getFlowController().activateGlasspane();
			} else if (issues != null && !IssueFinder.hasIssue("HistoryOrm", "120044", issues)) {
				setDealConfirmationStatus(null);
				updatedInstructionCRUDTO.setDealConfirm(null);
				repopulateCRUDTOFlag = true;
				if (getDealConfirmationStatus() != null && getDealConfirmationStatus().equals("reject")) {
					msgClearFlag = true;
				}
			}

			// Code 120044 continues the deal confirmation: for RFQ the first issue is dropped, and
			// a batch add with a rate asks for confirmation, while an accepted deal shows the
			// quote and puts an INFO 120044 back into the issues.
			if (issues != null && IssueFinder.hasIssue("HistoryOrm", "120044", issues)) {
				if (updatedInstructionCRUDTO.getDebitTransactions().get(0).getRateSource().equals("RFQ")) {
					if ("AddToBatch".equals(actionKey) || "SubmitPayment".equals(actionKey)) {
						issues.remove(0);
						crudActionKey = actionKey;
						if (actionKey.equals("AddToBatch") && getDealConfirmationStatus() == null
								&& updatedInstructionCRUDTO.getDebitTransactions().get(0).getExchangeRate() != null) {
							instructionCRUDTO = updatedInstructionCRUDTO;
							FlowFactory.getInstance().getFlowController().fireAction("RequestForQuoteConfirmMsg");
						} else if (getDealConfirmationStatus() != null && getDealConfirmationStatus().equals("accept")) {
							instructionCRUDTO = updatedInstructionCRUDTO;
							FlowFactory.getInstance().getFlowController().fireAction("RequestForQuoteMsg");
							IssueTO issueTo = new IssueTO();
							issueTo.setDomain("HistoryOrm");
							issueTo.setMessageCode("120044");
							issueTo.setIssueType("INFO");
							issues.add(issueTo);
						} else if (getDealConfirmationStatus() != null && getDealConfirmationStatus().equals("reject")) {
							setDealConfirmationStatus(null);
							updatedInstructionCRUDTO.setDealConfirm(null);
							repopulateCRUDTOFlag = true;
							msgClearFlag = true;
						}
					}
				} else if (updatedInstructionCRUDTO.getDebitTransactions().get(0).getRateSource().equals("ATR")) {
					if ("AddToBatch".equals(actionKey) || "SubmitPayment".equals(actionKey)) {
						crudActionKey = actionKey;
						if ("AddToBatch".equals(actionKey)
								&& getDealConfirmationStatus() == null
								&& updatedInstructionCRUDTO.getDebitTransactions().get(0).getExchangeRate() != null) {
							instructionCRUDTO = updatedInstructionCRUDTO;
							FlowFactory.getInstance().getFlowController().fireAction("RequestForQuoteMsg");
						}
					}
				}
			}

			// Duplicate batch-level issues are dropped before every remaining instruction-level
			// issue becomes an error message.
			IssueUtil.ignoreDuplicateIssuesAtBatchLevel(instrErrorIssueTO);
			for (IssueTO errorIssueTO : instrErrorIssueTO) {
				listErrorMessages.add(new SBMessage(0, errorIssueTO.getMessageCode(), errorIssueTO
						.getMessage(), errorIssueTO.getDomain(), errorIssueTO.getMessageParams(), errorIssueTO
						.getConstraint()));
			}

			// When 900030 is the only issue, the account name mismatch warning is shown;
			// proceeding accepts the issues and resubmits unless this is a batch add.
			if (issues.size() == 1 && IssueFinder.hasIssue("HistoryOrm", "900030", issues)) {
				String[] messageParam = null;
				for (int i = (issues.size() - 1); i >= 0; i--) {
					if (issues.get(i).getMessageCode() != null && issues.get(i).getMessageCode().equals("900030")) {
						messageParam = issues.get(i).getMessageParams();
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
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("gWRNNIPpleaseProceedWithPayment",
																			"gINIaccountNameMisatch", 0, 2, options,
																			issuesList);
				FlowFactory.getInstance().getFlowController().activateGlasspane();
				if (returnValue == 0) {
					if (!isAddToBatch) {
						performSubmitAgain = true;
					}
					canProceed = true;
					return true;
				}
			}
			// When 900034 is the only issue, the matching name is shown and the issues are
			// accepted without resubmitting.
			if (issues.size() == 1 && IssueFinder.hasIssue("HistoryOrm", "900034", issues)) {
				String[] messageParam = null;
				for (int i = (issues.size() - 1); i >= 0; i--) {
					if (issues.get(i).getMessageCode() != null && issues.get(i).getMessageCode().equals("900034")) {
						messageParam = issues.get(i).getMessageParams();
					}
				}
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				SBMessage message = new SBMessage(1, "gMSGNIPPayActNameMatch", messageParam);
				String[] okOption = { "INIok" };
				SBI18NDisplayDialog.showI18NOptionsDialog(message, "gINIaccountNameMatch", 0, 1, okOption);
				FlowFactory.getInstance().getFlowController().activateGlasspane();
				canProceed = true;
				performSubmitAgain = false;
				return true;
			}

			// Enable cancel and reset buttons if the user does not go on with the action
			if (!canProceed && !performSubmitAgain) {
				getCancelBtn().setEnabled(true);
				getResetBtn().setEnabled(true);
			}

			if ("AddToBatch".equals(actionKey) || "SubmitPayment".equals(actionKey)) {
				String[] options = { "INIproceed", "INIcancel" };

				// For code 26 only the first issue in the list is examined: an ERROR shows the
				// invalid reference, another non-WARNING type stops, and a WARNING asks whether to
				// ignore the reference warnings.
				if (IssueFinder.hasIssue("ValidationErrorCMPAY", "26", issues)) {
					int errorWarningIndicator = 0;
					for (Iterator iterator = issues.iterator(); iterator.hasNext();) {
						IssueTO issueTO = (IssueTO) iterator.next();
						if (issueTO.getIssueType().equals("ERROR")) {
							String issueRef = issueTO.getIssueReference();
							String[] params = { issueRef };
							setMessage(new SBMessage(0, "ERRinvalidBillerReference", params));
							return false;
						} else if (!issueTO.getIssueType().equals("WARNING")) {
							return false;
						} else {
							errorWarningIndicator = 1;
							break;
						}
					}

					if (errorWarningIndicator == 1) {
						FlowFactory.getInstance().getFlowController().deactivateGlasspane();
						int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_WRNBillerBeneficiaryReferenceNotValid",
								"INIwarning", 0, 2, options);
						FlowFactory.getInstance().getFlowController().activateGlasspane();

						if (returnValue == 0) {
							updatedInstructionCRUDTO.setIgnoreCDIBenRefWarnings(true);
							performSubmitAgain = true;
						} else {
							updatedInstructionCRUDTO.setIgnoreCDIBenRefWarnings(false);
							performSubmitAgain = false;
						}
					}
				}
				if (IssueFinder.hasIssue("ValidationErrorCMPAY", "33", issues)) {
					setMessage(new SBMessage(0, "ERRBillerThresholdLimit"));
					return false;
				}
			}

		}
		// For code 180022 the user may choose a billing account; proceeding opens that popup,
		// flags nominated billing and rebuilds for a resubmit.
		if (IssueFinder.findIssue("HistoryOrm", "180022", issues) != null) {
			SBMessage message = new SBMessage(2, "WRNAccOverdrawn");
			String options[] = { "INIproceed", "INIcancel" };
			FlowFactory.getInstance().getFlowController().deactivateGlasspane();
			int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", 0, 2, options);
			FlowFactory.getInstance().getFlowController().activateGlasspane();

			if (returnValue == 0) {
				FlowFactory.getInstance().getFlowController().fireAction("SelectedBillingAccount");
				updatedInstructionCRUDTO.setNominatedBillingRequired(true);
				prepareCRUDTO();
				performSubmitAgain = true;
				canProceed = true;
			}
		}

		// Code 170103 requests a quote at once; a valid response opens the confirmation and stops
		// this action, which notifyReturn fires again; a failure resets the rate request type.
		if (IssueFinder.findIssue("HistoryOrm", "170103", issues) != null) {
			issues = removeIssues(issues, "170103");
			FlowFactory.getInstance().getFlowController().deactivateGlasspane();
			prepareRFQRequestTOforTransaction(rfqRequestTO, getCurrencyDetailsPnl().getCurrencyDetailsRealTime()
					.getRequestRateCheckBox().isSelected());
			FXResponseTO fxResponseTO = requestForQouteHelper.requestForQuoteCaller(getRfqRequestTOForRfq());
			if (fxResponseTO != null && fxResponseTO.isValidResponse()) {
				fxProcessorTO = getFxProcessorCreator();
				fxProcessorTO.setFxResponseTO(DozerMapper.map(fxResponseTO,
						za.co.sb.payments.to.fx.FXResponseTO.class));
				fxProcessorTO.setRowAccountId(getPayToPnl().getSelectedRowUniqueID());

				FlowFactory.getInstance().getFlowController().fireAction("RFQSAConfirmMsgId");
				crudActionKey = actionKey;
				performSubmitAgain = false;
				return false;
			} else {
				if (getEntireInstruction() != null
						&& "EntireInstruction".equalsIgnoreCase(getEntireInstruction())) {
					getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().setSelectedIndex(0);
				} else {
					updatedInstructionCRUDTO.setRateRequestType(null);
					getCurrencyDetailsPnl().getFxType().setSelectedIndex(0);
				}
				performSubmitAgain = false;
				return false;
			}
		}
		// Code 1400107 matters only when the instrument has more than one transaction type; rows
		// whose credits failed on participatingBank are switched to the type named by a
		// NonCMAParticipantAction.
		if (IssueFinder.findIssue("HistoryOrm", "1400107", issues) != null) {
			instrumentTO = getCurrentInstrument();
			Map<Long, InstrumentTransactionTypeTO> instrumentTransactionTypeTO = new HashMap<Long, InstrumentTransactionTypeTO>();
			for (InstrumentTransactionTypeTO instrTxnType : instrumentTO.getInstrumentTransactionTypeTOs()) {
				instrumentTransactionTypeTO.put(instrTxnType.getInstrumentTransactionTypeKey(), instrTxnType);
			}
			if (instrumentTransactionTypeTO.size() > 1) {
				List<String> rowIds = new ArrayList<String>();
				for (TransactionCRUDTO transactionCRUDTO : instructionCRUDTO.getCreditTransactions()) {
					Set<IssueMapper.field> tempIssues = (Set<IssueMapper.field>) mapTransErrors.get(transactionCRUDTO.getTransactionId()
							.toString());
					if (tempIssues != null) {
						for (IssueMapper.field val : tempIssues) {
							if (val.equals(IssueMapper.field.participatingBank)) {
								// Rows are found by matching the table's RowNum with the
								// transaction unique id that prepareCRUDTO numbered from 0.
								rowIds.add(transactionCRUDTO.getTransactionUniqueId().toString());
								mapTransErrors.remove(transactionCRUDTO.getTransactionId().toString());
								break;
							}
						}
					}
				}
				SBAbstractTable3 transactiontbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
				for (int rowCount = 0; rowCount < transactiontbl.getRowCount(); rowCount++) {

					Data data = transactiontbl.getDataForRow(rowCount);
					String rowBenId = data.getValue("RowNum");
					if (rowIds.contains(rowBenId)) {

						// Every type that names an action overwrites the cell, so the last entry
						// in the map's iteration order decides.
						for (Map.Entry<Long, InstrumentTransactionTypeTO> entry : instrumentTransactionTypeTO.entrySet()) {
							if (entry.getValue().getNonCMAParticipantAction() != null) {
								setTableValue(
												instrumentTransactionTypeTO.get(
																				entry.getValue()
																						.getNonCMAParticipantAction())
														.getTransactionType(), rowCount, "InstrumentTxTypeName");
							}
						}
					}

				}
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				String[] options = { "INIproceed", "INIcancel" };

				SBMessage infoMessage = new SBMessage(2, "WRNforcingNonCMAParticipantsTransactions");
				int selected = SBI18NDisplayDialog.showI18NOptionsDialog(infoMessage, "INIwarning", 0, 2, options);
				FlowFactory.getInstance().getFlowController().activateGlasspane();

				if (selected == 0) {
					prepareCRUDTO();
					performSubmitAgain = true;
					if (isUrgentTransactionTypeWarningDispayed) {
						showUrgentTransactionTypeWarning = false;
					} else {
						showUrgentTransactionTypeWarning = true;
					}
				} else {
					showUrgentTransactionTypeWarning = true;
				}

				issues = removeIssues(issues, "1400107");
			}
		}

		// The duplicate payment check has the last word; when it passes, the updated instruction
		// becomes the one to send.
		if (showDuplicatePaymentWarning(issues, updatedInstructionCRUDTO)) {
			instructionCRUDTO = updatedInstructionCRUDTO;
			return true;
		} else {
			return false;
		}
	}

    @Override
    public void notifyActionDone(final String actionKey) {
        // After SubmitPayment or AddToBatch, an accepted declaration is remembered for ZA
        // accounts, a pending resubmit is fired, and requested message clearing is done.
        if ("SubmitPayment".equals(actionKey)) {
            if ("ZA".equals(getPayFromPnl().getSelectedAccountBankCountryCode()) && !disclaimerValidatorEnable) {

                if (checkSADisclaimer() && !disclaimerValidatorEnable) {
                    disclaimerValidatorEnable = true;
                }
            }

            // SubmitPayment fires itself again only for an off-us-only breach where the user chose
            // to split.
            if (performSubmitAgain && onlyOffUsBreach) {
                if (isInstructionSplitAllowed && userSelectedToSplitInstruction != null
                        && "S".equals(userSelectedToSplitInstruction)) {
                    performSubmitAgain = false;
                    isAutoSubmit = true;
                    FlowFactory.getInstance().getFlowController().fireAction("SubmitPayment");
                }
            }
            if (msgClearFlag) {
                resetMessage();
                msgClearFlag = false;
            }
        } else if ("AddToBatch".equals(actionKey)) {
            if ("ZA".equals(getPayFromPnl().getSelectedAccountBankCountryCode()) && !disclaimerValidatorEnable) {

                if (checkSADisclaimer() && !disclaimerValidatorEnable) {
                    disclaimerValidatorEnable = true;
                }
            }
            // AddToBatch fires itself again whenever a resubmission was agreed in overrideIssues.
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

    /* Shows the issues in UI. */
    public boolean showIssues() {
        // Returns false while a resubmission is pending, for biller issue codes 26 and 33 that
        // overrideIssues already handled, and after showing collected errors; true means nothing
        // was handled here.
        if (performSubmitAgain) {
            return false;
        } else if (IssueFinder.hasIssue("ValidationErrorCMPAY", "26", issueValidator)) {
            return false;
        }
         else if (IssueFinder.hasIssue("ValidationErrorCMPAY", "33", issueValidator)) {
            return false;
        } else if ((listErrorMessages != null && listErrorMessages.size() > 0) || (mapTransErrors != null && mapTransErrors.size() > 0)) {
            setErrorMessages();
            hideBenCheck = false;
            return false;
        }
        return true;
    }

    public boolean abortBackEvent() {

        resetMessage();
        SBMessage warningMessage = new SBMessage(2, "gWRNcancel");

        // Instructions with captured FX get an FX-specific cancel warning built from the current
        // holder contents.
        if (fxWarningMessageEvaluator.validateFxBasedInstruction(fxResponseHolder)) {

            fxResponseHolder = getCurrencyDetailsPnl().getCurrencyDetailsRealTime().validateInstructionLevelFXCompenent(fxResponseHolder);
            warningMessage = fxWarningMessageEvaluator.evaluateFXWarningMessgaeType(fxResponseHolder, getCurrentInstrument()
                    .getGmContactdetails(), "CANCEL");
        }
        final String[] options = {"INIyes", "INIno"};

        final int returnValue =
                SBI18NDisplayDialog.showI18NOptionsDialog(warningMessage, "INIwarning", 0, 2,
                        options);

        // Confirming with the first option discards the FX captures and restores the original bill
        // PRNs and returns false; choosing the second option returns true.
        if (returnValue == 0) {
            removeAllListeners();
            fxResponseHolder.clear();
            this.getBillPRNValuesAdded().clear();
            this.getBillPRNValuesAdded().addAll(this.getBillPRNValuesOriginal());
            return false;
        } else {
            return true;
        }
    }

    private void setErrorMessages() {
        // Each call appends the generic transaction error when per-transaction errors exist, so
        // calling it twice adds the message twice.
        if (mapTransErrors.size() > 0) {
            listErrorMessages.add(new SBMessage(0, "ERRTransactionErrors"));
        }
        setMessages(listErrorMessages);
    }

    public Long getMaxNoOfTransactions() {
        final InstrumentTO instrument = getCurrentInstrument();
        if (instrument != null) {
            return instrument.getMaxCreditTransactionsAllowed();
        }
        // Without a resolved instrument, at most one credit transaction is assumed.
        return 1L;
    }

    /* This method will set the CDI beneficiary counter by itreating through the creditTransactions */
    private void prepareCdiBeneficiaryCounter(final List<TransactionCRUDTO> creditTransactions) {
        // Adds one to the pay-to panel's CDI counter for each credit with a non-blank CDI number;
        // it never resets the counter. Bill credits also mark bills as selected.
        for (TransactionCRUDTO transactionCRUDTO : creditTransactions) {

            if (transactionCRUDTO.getCdiNumber() != null && !transactionCRUDTO.getCdiNumber().trim().equals("")) {
                int counter = getPayToPnl().getCdiBeneficiaryCounter();
                counter++;
                getPayToPnl().setCdiBeneficiaryCounter(counter);
            }
            if (transactionCRUDTO != null
                    && (transactionCRUDTO.getBillsTO() != null || (transactionCRUDTO.getCounterPartyType() != null && transactionCRUDTO
                            .getCounterPartyType().equalsIgnoreCase("Bills")))) {
                isBillsSelected = true;
            }
        }
    }

    /* set Action for editing */
    @Override
    public void setAction(final String action) {
        super.action = action;
    }

    public String getAction() {
        return super.action;
    }

    private boolean compareInstructionDataForSubmissionMechanismStatus(final InstructionCRUDTO updatedInstructionCRUDTO,
            final InstructionCRUDTO originalInstruction) {
        // Reports a change when the first debit differs from the original in charges, account,
        // account currency, currency or description, or when the credit count, service level or
        // execution date differ.
        if (originalInstruction.getDebitTransactions().size() > 0 && updatedInstructionCRUDTO.getDebitTransactions().size() > 0) {
            final TransactionCRUDTO origDebitTransaction = originalInstruction.getDebitTransactions().get(0);
            final TransactionCRUDTO updatedDebitTransaction = updatedInstructionCRUDTO.getDebitTransactions().get(0);

            // Text fields are compared without case and only when the original has a value: "OUR"
            // against "our" counts as equal, and a null original is never a change.
            if ((origDebitTransaction.getChargesPaidBy() != null)
                    && (!(origDebitTransaction.getChargesPaidBy().equalsIgnoreCase(updatedDebitTransaction.getChargesPaidBy())))) {
                return true;
            } else if ((origDebitTransaction.getAccountNumber() != null)
                    && (!(origDebitTransaction.getAccountNumber().equalsIgnoreCase(updatedDebitTransaction.getAccountNumber())))) {
                return true;
            } else if ((origDebitTransaction.getAccountCurrency() != null)
                    && (!(origDebitTransaction.getAccountCurrency().equalsIgnoreCase(updatedDebitTransaction.getAccountCurrency())))) {
                return true;
            } else if ((origDebitTransaction.getCurrency() != null)
                    && (!(origDebitTransaction.getCurrency().equalsIgnoreCase(updatedDebitTransaction.getCurrency())))) {
                return true;
            } else if ((origDebitTransaction.getDescription() != null)
                    && (!(origDebitTransaction.getDescription().equalsIgnoreCase(updatedDebitTransaction.getDescription())))) {
                return true;
            }
        }

        if (originalInstruction.getCreditTransactions().size() != updatedInstructionCRUDTO.getCreditTransactions().size()) {
            return true;
        }
        if ((originalInstruction.getServiceLevel() != null)
                && (!(originalInstruction.getServiceLevel().equalsIgnoreCase(updatedInstructionCRUDTO.getServiceLevel())))) {
            return true;
        }
        if ((originalInstruction.getExecutionDate() != null)
                && (!(originalInstruction.getExecutionDate().equals(updatedInstructionCRUDTO.getExecutionDate())))) {
            return true;
        }
        return false;
    }

    /**
     * @return the dealConfirmationStatus
     */
    public String getDealConfirmationStatus() {
        return dealConfirmationStatus;
    }

    /**
     * @param dealConfirmationStatus
     *            the dealConfirmationStatus to set
     */
    public void setDealConfirmationStatus(final String dealConfirmationStatus) {
        this.dealConfirmationStatus = dealConfirmationStatus;
    }

    public void setPaymentProfileName(final String aPaymentProfileName) {
        paymentTypeName = aPaymentProfileName;
    }

    @Override
    public String getPaymentProfileName() {
        return paymentTypeName;
    }

    public boolean isPayAlertsEnabled() {
        return payAlertsEnabled;
    }

    public void setPayAlertsEnabled(final Boolean payAlertsEnabled) {
        this.payAlertsEnabled = payAlertsEnabled;
    }

    /* To get if CPT level pay Alert is enabled or NOT */
    public boolean isPayAlertsEnabledCPT() {
        return payAlertsEnabledCPT;
    }

    @Override
    public void setPayAlertsEnabledCPT(final boolean payAlertsEnabledCPT) {
        this.payAlertsEnabledCPT = payAlertsEnabledCPT;
    }

    /* To get if pay Alert is enabled or NOT for Adhoc Beneficiary */
    public boolean isPayAlertsEnabledAdhocBeneficiary() {
        return payAlertsEnabledAdhocBeneficiary;
    }

    /*
     * To set whether Pay Alert is enabled or not for Adhoc Beneficiary.
     */
    public void setPayAlertsEnabledAdhocBeneficiary(final boolean payAlertsEnabledAdhocBeneficiary) {
        this.payAlertsEnabledAdhocBeneficiary = payAlertsEnabledAdhocBeneficiary;
    }

    /* Boolen Flag Set if pay Alert is enabled or not for both CPT and instrument. */
    public boolean isPayAlertCPTAndInstrument() {
        return payAlertCPTAndInstrument;
    }

    public void setPayAlertCPTAndInstrument(final boolean payAlertCPTAndInstrument) {
        this.payAlertCPTAndInstrument = payAlertCPTAndInstrument;
    }

    public String getCopyAction() {
        return copyAction;
    }

    public void setCopyAction(final String copyAction) {
        this.copyAction = copyAction;
    }

    /**
     * 
     * This method checks whether the selected transfer currency is still
     * offered by the current instrument and blanks out the transfer currency
     * and beneficiaries if it is not.
     */
    public void checkforTransferCurrencyOnInstrument() {
        // The selected currency must appear in one of the instrument's currency groups; a null
        // instrument blanks the currency and beneficiaries straight away, and with one group or
        // none no check is made.
        Boolean transferCurrencyRemovedFromInstrument = true;
        final InstrumentTO instrumentTO = getCurrentInstrument();
        setTransferCurrency();
        String[] transferCurrencyArray;
        final String selectedTransferCurrency = getTransferCurrency();

        if (instrumentTO == null) {
            blankTransferCurrencyAndBeneficiary();
        } else if (instrumentTO.getInstrumentTransactionTypeTOs().get(0).getInstrumentCurrencyGroupTOs() != null
                && instrumentTO.getInstrumentTransactionTypeTOs().get(0).getInstrumentCurrencyGroupTOs().size() > 1) {
            // Check if selected transfer currency is present in any of the
            // Instrument group if more than 1 Instrument group found
            for (InstrumentCurrencyGroupTO transferCurrencyGroupTO : instrumentTO.getInstrumentTransactionTypeTOs().get(0)
                    .getInstrumentCurrencyGroupTOs()) {
                transferCurrencyArray = transferCurrencyGroupTO.getTransferCurrenciesArray();
                for (String transferCurrency : transferCurrencyArray) {
                    if (selectedTransferCurrency.equals(transferCurrency)) {
                        transferCurrencyRemovedFromInstrument = false;
                        break;
                    }
                }
                if (!transferCurrencyRemovedFromInstrument) {
                    break;
                }
            }
            // If selected currency is not present in any Instrument Group, then
            // blank out all transfer currencies
            if (transferCurrencyRemovedFromInstrument) {
                blankTransferCurrencyAndBeneficiary();
                return;
            } else {
                // Otherwise check the Instrument Groups again and blank out
                // if the selected transfer currency is missing.
                labelCheck:
                    if (instrumentTO.getInstrumentTransactionTypeTOs().get(0).getInstrumentCurrencyGroupTOs() != null
                    && instrumentTO.getInstrumentTransactionTypeTOs().get(0).getInstrumentCurrencyGroupTOs().size() > 1) {
                    for (InstrumentCurrencyGroupTO transferCurrencyGroupTO : instrumentTO.getInstrumentTransactionTypeTOs().get(0)
                            .getInstrumentCurrencyGroupTOs()) {
                        transferCurrencyArray = transferCurrencyGroupTO.getTransferCurrenciesArray();
                        for (String transferCurrency : transferCurrencyArray) {
                            if (selectedTransferCurrency.equals(transferCurrency)) {
                                transferCurrencyRemovedFromInstrument = false;
                                break;
                            }
                        }
                        if (!transferCurrencyRemovedFromInstrument) {
                            break;
                        }
                    }
                    if (transferCurrencyRemovedFromInstrument) {
                        blankTransferCurrencyAndBeneficiary();
                    }
                    break labelCheck;
                } else {
                    transferCurrencyArray =
                            instrumentTO.getInstrumentTransactionTypeTOs().get(0).getInstrumentCurrencyGroupTOs().get(0)
                            .getTransferCurrenciesArray();
                    for (String transferCurrency : transferCurrencyArray) {
                        if (selectedTransferCurrency.equals(transferCurrency)) {
                            transferCurrencyRemovedFromInstrument = false;
                        }
                    }
                    if (transferCurrencyRemovedFromInstrument) {
                        blankTransferCurrencyAndBeneficiary();
                    }
                    break labelCheck;
                }

            }
        }
    }

    /*
     * This method will set the transfer currencies and beneficiaries when the
     * selected trasfer currency is not valid.
     */
    public void blankTransferCurrencyAndBeneficiary() {
        // Empties the table, clears the currency and its previous value and the debit amount, and
        // sets the flag that makes reset blank them again.
        getPayToPnl().getTblPayments().getSBAbstractTable3().removeAllRows();
        getPayFromPnl().getTransferCurrencyCmbox().setSelectedItem(null);
        getPayFromPnl().setPreviousSelectedTransferCurrency();
        enableAdHocBeneficiary(true);
        getPayToPnl().enableSelectBeneficiary(true);
        getPayToPnl().enableUploadTnx(false);
        getPayFromPnl().getDebitAmountTxt().setText("");
        blankTransferCurrencyBeneficiary = true;
    }

    private void populateFundingOptionsByDefault() {
        final String creditFacility = Internationalizer.getInstance().retrieveValue("PAY_INIcreditFacility");

        // Funding options depend on the current account, currency, service level and country; the
        // original's option is passed so it can stay selected.
        final SortedSet<String> fundingOptions =
                instrumentResolver.getFundingOptions(getPayFromPnl().getSelectedAccountId(), getPayFromPnl()
                        .getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(), getPayToPnl()
                        .getSelectedBeneficiaryCountryCode());

        getDetailsPnl().populateFundingOptions(fundingOptions, originalInstruction.getFundingOptions());

        // Users without the credit facility FAP lose that option and cannot change the funding
        // option.
        if (!hasCreditFacilityFAP()) {
            getDetailsPnl().getFundingOptionCmbox().removeItem(creditFacility);
            getDetailsPnl().getFundingOptionCmbox().setEnabled(false);

        }
    }

    /**
     * This method is used to set error messages when a bill is updated
     */
    private void setErrorMessagesForBills() {
        setMessages(listErrorMessages);
    }

    /**
     * This method is used to retrieve billkeys
     * 
     * @param originalInstruction
     * @return the bill keys matching the credit transactions of the instruction
     */
    private List<Long> getBillKey(final InstructionCRUDTO originalInstruction) {

        // Each distinct instruction key is queried once; for every credit the first bill that
        // matches both instruction key and transaction id supplies a key. With no bills the list
        // is empty.
        final Set<Long> instructionKeySet = new TreeSet<Long>();
        BillQueryTO billQueryTO = new BillQueryTO();
        BillListTO billListTO = new BillListTO();

        List<BillsTxnQueryTO> tempList = new ArrayList<BillsTxnQueryTO>();
        BillsTxnQueryTO billsTxnQueryTO = null;
        List<Long> billKeyList = new ArrayList<Long>();

        for (TransactionCRUDTO transactionCRUDTO : originalInstruction.getCreditTransactions()) {

            if (transactionCRUDTO.getInstructionKey() != null) {
                if (instructionKeySet.add(transactionCRUDTO.getInstructionKey())) {
                    billsTxnQueryTO = new BillsTxnQueryTO();
                    billsTxnQueryTO.setInstructionKey(transactionCRUDTO.getInstructionKey());
                    tempList.add(billsTxnQueryTO);
                }
                billQueryTO.setBillTxnList(tempList);
            }
        }

        if (billQueryTO != null && billQueryTO.getBillTxnList() != null && !billQueryTO.getBillTxnList().isEmpty()) {

            billListTO =
                    (BillListTO) DozerMapper.map(FlowFactory.getInstance().getFlowController()
                            .getTO("fetchBillsForInstruction",
                            (TransferObject) DozerMapper.map(billQueryTO, za.co.sb.payments.bills.to.BillQueryTO.class)),
                            BillListTO.class);
        }

        if (billListTO != null && billListTO.getBillsList() != null && !billListTO.getBillsList().isEmpty()) {
            for (TransactionCRUDTO transactionCRUDTO : originalInstruction.getCreditTransactions()) {

                for (BillsTO bill : billListTO.getBillsList()) {

                    if (bill.getInstructionKey().equals(transactionCRUDTO.getInstructionKey())
                            && bill.getTransactionId().equals(transactionCRUDTO.getTransactionId())) {
                        billKeyList.add(bill.getBillKey());
                        break;
                    }
                }
            }

        }
        return billKeyList;
    }

    /**
     * @return the billerTenderType
     */
    public String getBillerTenderType() {
        return billerTenderType;
    }

    /**
     * @param billerTenderType
     *            the billerTenderType to set
     */
    public void setBillerTenderType(final String billerTenderType) {
        this.billerTenderType = billerTenderType;
    }

    private boolean disclaimerValidator() {
        // Accepting the declaration records it, so doSubmit does not ask again.
        final String[] buttonOptions = {"INIaccept", "INIcancel"};

        FlowFactory.getInstance().getFlowController().deactivateGlasspane();

        final int returnValue =
                SBI18NDisplayDialog.showI18NOptionsDialog("PAY_INIconfirmationOfDeclarationMessage", "PAY_INIconfirmationOfDeclaration",
                        0, -1, buttonOptions);

        if (returnValue == 0) {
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



    public void setInstructionGroupDetailsTO(InstructionGroupDetailsTO instructionGroupDetailsTO) {
        this.instructionGroupDetailsTO = instructionGroupDetailsTO;
    }



    public String getCustomerBatchReference() {
        // Throws when setInstructionGroupDetailsTO has not been called.
        return instructionGroupDetailsTO.getCustomerBatchReference();
    }

    /**
     * This method shows the popup asking the user to accept the changed
     * value date and, if accepted, prepares the instruction to be submitted
     * again.
     */
    private void showAdjustPopUp() {
        // Offers the server's value date next to the one typed; submitting applies it, rebuilds
        // and resubmits only when the currency check passes, otherwise the hide-beneficiary
        // warning is asked again next time.
        final String ordAccCurrency = getPayFromPnl().getSelectedAccountBaseCurrency();
        final String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
        final String valueDateString =
                DateConverter2.renderDateAsString(new Date(updatedInstructionCRUDTO.getExecutionDate().longValue()), SBDateFormats.SHORT,
                        SBDateFormats.NONE, SBTimeZones.SERVER);
        final String[] options = {"INIsubmit", "INIcancel"};
        final String oldDate = getDetailsPnl().getValueDateTxt().getTxtDate().getText();

        final String[] params = {oldDate, valueDateString};
        final SBMessage message = new SBMessage(2, "WRNvalueDateChangedMsg", params);

        FlowFactory.getInstance().getFlowController().deactivateGlasspane();
        final int returnValue =
                SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", 0, 2, options);
        FlowFactory.getInstance().getFlowController().activateGlasspane();

        if (returnValue == 0 && getFutureDateValidatorHelper().validateCurrencyMatch(ordAccCurrency, transferCurrency)) {
            getDetailsPnl().getValueDateTxt().getTxtDate().setText(valueDateString);
            prepareCRUDTO();
            performSubmitAgain = true;
            canProceed = true;
        } else {
            hideBenCheck = false;
        }
    }

    public String getAccountNumOrIban() {
        return accountNumOrIban;
    }

    public void setAccountNumOrIban(String accountNumOrIban) {
        this.accountNumOrIban = accountNumOrIban;
    }
    
    @Override
    public void setDefaultAccountNumber() {
    	//do nothing for edit payment
    }

	/**
     * The method checks the Credit transactions of the updated instruction
     * for bills.
     * 
     * @return false if any credit transaction holds a bill, otherwise true
     */
    public boolean checkIfBillPresent() {
        // Returns true when there is no instruction, no credit, or no credit with a bill; a single
        // bill makes it false.
        if (Objects.nonNull(updatedInstructionCRUDTO) && CollectionUtils.isNotEmpty(updatedInstructionCRUDTO.getCreditTransactions())) {
            for (final TransactionCRUDTO transactionCRUDTO : updatedInstructionCRUDTO.getCreditTransactions()) {
                if (Objects.nonNull(transactionCRUDTO.getBillsTO())) {
                    return false;
                }
            }
        }
        return true;
    }
    

    private void enableDocumentUploadForEdit(final SBAbstractTable3 tbl) {

        // When documents are required, each credit with documents has them stored under its row's
        // unique id and gets a link in the shown column; row i is assumed to be credit i.
        // Otherwise the column is hidden.
        if (originalInstruction != null && checkIfDocRequired()) {
            for (int i = 0; i < originalInstruction.getCreditTransactions().size(); i++) {
                final TransactionCRUDTO tranCRUDTO = originalInstruction.getCreditTransactions().get(i);
                if (tranCRUDTO.getDocSightFundsTransferDocumentList() != null) {
                    String uniqueRowidentifier = tbl.getTableModel().getDataForRow(i).getValueMap().get("UniqueColumnID").toString();
                    updatedDocSightUploadDetails.put(uniqueRowidentifier, tranCRUDTO.getDocSightFundsTransferDocumentList());
                    if (!tbl.isColumnVisible("SupportingDocument")) {
                        tbl.showColumn("SupportingDocument");
                    }
                    DocumentSightingEnablerUtils.docSightingColumnHyperLinkIdentifier(updatedDocSightUploadDetails, tbl,
                            tbl.convertRowIndexToModel(i), uniqueRowidentifier);
                }

            }

        } else {
            if (tbl.isColumnVisible("SupportingDocument")) {
                tbl.hideColumn("SupportingDocument");
            }
        }
    }

	private void validateDocumentUploadOnSubmit(ArrayList<SBMessage> errorMessages) {
		int rowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getRowCount();
		SBTableModel3 model = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
		SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
		Object docUpload = null;
		SBMessage uploadError=null;
		// One error is reported no matter how many rows still show "Upload".
		if (table.isColumnVisible("SupportingDocument")) {
			for (int i = 0; i < rowCount; i++) {
				 docUpload = model.getAbsoluteValueAt(i, "SupportingDocument");
				// a row still showing the upload button has no document attached
				if ("Upload".equals(docUpload) && uploadError==null)
					uploadError = new SBMessage(0, "ERRGenericDocUploadMandatory");
			}
		}
		if(uploadError!=null)
			errorMessages.add(uploadError);
	}
	private boolean validateCdiAllowed(String action, List<CheckCDITO> transactionTypeList, List<Boolean> isCDILIst) {

		List<Boolean> cdiAllowedList = null;
		boolean isSbdiApplicable = false;

		// The CDI check applies only when the flag isCdiAllowedForNamibiaValueDatedPayment is set
		// and at least one row has a CDI account.
		if (isCdiAllowedForNamibiaValueDatedPayment && isCDILIst != null && !isCDILIst.isEmpty()) {
			if(isCDILIst.contains(true) && transactionTypeList != null && !transactionTypeList.isEmpty())
				isSbdiApplicable = true;
		}
		
		if (isSbdiApplicable) {
			String selectedServiceLvl = getDetailsPnl().getSelectedServiceLevel();
			String transferCcy = getPayFromPnl().getSelectedTransferCurrency();
			Long payFrmSelectedAccountId = getPayFromPnl().getSelectedAccountId();
			String accountBIC=getPayFromPnl().getSelectedAccountBankCode();
			cdiAllowedList = getInstrumentResolverThirdParty().checkCdi(payFrmSelectedAccountId, transferCcy, selectedServiceLvl, transactionTypeList);
			if (cdiAllowedList != null) {
				// Refused CDI rows stop the action only for the account BIC "SBNMNANX"; every
				// other case continues to doSubmit.
				if (cdiAllowedList.contains(false) && "SBNMNANX".equalsIgnoreCase(accountBIC)) {
					listErrorMessages = new ArrayList<>();
					listErrorMessages.add(new SBMessage(0, "ERRcdiNotAllowed"));
					setErrorMessagesForBills();
					return false;
				}
			}
		}
		return doSubmit(action);
	}
}
