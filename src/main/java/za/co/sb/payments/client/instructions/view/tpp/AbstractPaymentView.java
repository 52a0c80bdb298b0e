package za.co.sb.payments.client.instructions.view.tpp;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Logger;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import org.mapstruct.factory.Mappers;

import za.co.sb.admin.cva.to.transactionlimit.TransactionLimitInputQueryTO;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBComboTable3Listener;
import za.co.sb.core.client.components.containers.SBI18NTabbedPane;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.reference.to.BICCodeListTO;
import za.co.sb.payments.bopthirdpartyservice.to.BOPSynthesisRequestdDetailsTO;
import za.co.sb.payments.bopthirdpartyservice.to.BOPSynthesisResponseDetails;
import za.co.sb.payments.bopthirdpartyservice.to.BopReportingDecisionTO;
import za.co.sb.payments.client.instructions.view.EditableCurrencyDetails;
import za.co.sb.payments.client.instructions.view.FutureDateValidationHelper;
import za.co.sb.payments.client.instructions.view.FxWarningMessageEvaluator;
import za.co.sb.payments.client.instructions.view.PreBookedDealsView;
import za.co.sb.payments.client.instructions.view.RequestForQouteHelper;
import za.co.sb.payments.client.utils.KycValidator;
import za.co.sb.payments.common.client.instructions.view.CurrencyDetailsRFQSA;
import za.co.sb.payments.common.client.utils.PaymentFeatureToggleConstants;
import za.co.sb.payments.common.to.BankingServiceAttributeListTO;
import za.co.sb.payments.customerpaymenttypeservice.to.PaymentTypeCRUDTO;
import za.co.sb.payments.cva.utils.OTTDetailsHolderTO;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverThirdParty;
import za.co.sb.payments.fxservice.to.FXRequestTO;
import za.co.sb.payments.fxservice.to.FXResponseTO;
import za.co.sb.payments.instructionservice.to.AlertDetailsListTO;
import za.co.sb.payments.instructionservice.to.BOPSynthesisDetailsTO;
import za.co.sb.payments.instructionservice.to.BanktoBankInformationListTO;
import za.co.sb.payments.instructionservice.to.BeneficiaryCRUDTO;
import za.co.sb.payments.instructionservice.to.BillerRegionObligationTO;
import za.co.sb.payments.instructionservice.to.BillsTO;
import za.co.sb.payments.instructionservice.to.DocSightingValidatorTO;
import za.co.sb.payments.instructionservice.to.InstrCustPayCodeValuesListTO;
import za.co.sb.payments.instructionservice.to.InstrTransTypeCustPayCodevaluesListTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionCustomerPayCodeValueTO;
import za.co.sb.payments.instructionservice.to.InstructionTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.LimitUtilisationTO;
import za.co.sb.payments.instructionservice.to.MonetaryAmountTO;
import za.co.sb.payments.instructionservice.to.PaymentAccountQueryTO;
import za.co.sb.payments.instructionservice.to.SetupPaymentScreenTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO;
import za.co.sb.payments.instructionservice.to.TransactionPayCodeValueTO;
import za.co.sb.payments.instructionservice.to.TransferDocTO;
import za.co.sb.payments.interfacemapper.BeneficiaryServiceMapper;
import za.co.sb.payments.interfacemapper.CustomerPaymentTypeServiceMapper;
import za.co.sb.payments.to.fx.BeneficiaryTransactionLimitInputTO;
import za.co.sb.payments.to.fx.FxProcessorTO;

/**
 * Abstract base panel for payment instruction views.
 */
@SuppressWarnings({ "PMD.ExcessivePublicCount"})
public abstract class AbstractPaymentView extends SBPanel implements PopupAddParentPanel {

	// The mapper is obtained once, when the class loads, and is shared by every view instance.
	private static final BeneficiaryServiceMapper					BENEFICIARY_SERVICE_MAPPER							= Mappers
			.getMapper( BeneficiaryServiceMapper.class );
	private static final String										DOCUMENT_CONSTANT									= "Document";
	private static final String										CMA_ON_REPAIR										= "cmaOnRepair";

	private static final String										CMA													= "cma";
	private static final String										GREATER_THAN_SYMBOL									= ">";
	private static final String										LESS_THAN_SYMBOL									= "<";
	private static final String										IBAN_CONSTANT										= "Iban";
	protected static final String									BILLER_ID											= "BillerId";
	/**
	 * serial version ID.
	 */
	private static final long										serialVersionUID									= 1L;

	private static final String										COUNTERPARTY_REFERENCE								= "CounterPartyReference";
	private static final String										INSTRUMENT_CLASSIFICATION							= "InsClassification";
	private static final String										BENEFICIARY_REF_AVAILABLE							= "BeneficiaryReferenceAvailable";
	private static final String										BILLER_DYNAMIC_REF_REQUIRED							= "BillerDynamicRefRequired";

	private static final String										CDI													= "cdi";
	private static final String										REFERENCE_IDX										= "ReferenceIDX";
	private static final String										INI_OK												= "INIok";
	private static final String										INI_PROCEED											= "INIproceed";
	private static final String										INI_CANCEL											= "INIcancel";

	// Each view builds its own KycValidator at construction, so no validator state is shared
	// between views.
	private KycValidator											kycValidator										= new KycValidator();

	private static final String										BIC_CODE_SB_KEN										= "SBICKEN";
	private static final String										BIC_CODE_SB_ZA										= "SBZAZAJJ";
	private static final String										COUNTRY_SOUTH_AFRICA								= "ZA";

	private static final String										ADJUST												= "A";

	// The description and the code are stored side by side. Change both together so they continue
	// to match each other.
	private static final String										BILLER_COE_DESCRIPTION								= "Payment to Creditor";
	private static final String										BILLER_COE_CODE										= "81";
	private static final String										TPP_PAYMENT_TYPE									= "TPP";

	protected static final String									ADDITIONALINFO										= "AdditionalPaymentInfo";


	protected static final String									INI_VIEW											= "INIview";

	protected static final String									ADDITIONALINFOCHECK									= "AdditionalPaymentInfoCheck";

	protected static final String									SELECTED_REGION_NAME								= "SelectedRegionName";
	protected static final String									SELECTED_OBLIGATION_KEY								= "SelectedObligationKey";
	protected static final String									SELECTED_CATEGORY_KEY								= "SelectedCategoryKey";
	protected static final String									TAX_OBLIGATION										= "TaxObligation";
	protected static final String									TAX_CATEGORY										= "TaxCategory";
	protected static final String									REGION_NAME											= "RegionName";
	protected static final String									REGION_MANDATORY_CHECK								= "BillerRegionSubmit";
	protected static final String									OBLIGATION_MANDATORY_CHECK							= "BillerObligationSubmit";
	protected static final String									OBG_CATEGORY_MANDATORY_CHECK						= "BillerObgCategorySubmit";

	protected static final String									BILLER_REFERENCE									= "BillerReference";

	protected static final String									SARS_BILL_ACTION_DATE								= "SarsBillActionDate";

	private static final String										BILL_STATUS_CODE									= "billStatusCode";

	// The constant name and its value differ. When tracing uses, search for the string "Key1" as
	// well as the name.
	protected static final String									BILL_DATA_KEY										= "Key1";
	// Starts as an empty string, not null, so calling equals on it cannot throw while it keeps a
	// string value.
	private String													tempbillStatusCode									= "";
	public static final String										DOCUPLOADNAME										= "DocumentUploadAllowedForThick";
	private static final String										SUPPORTING_DOCUMENT									= "SupportingDocument";
	private ArrayList<Boolean>										transAmountList										= new ArrayList<Boolean>();
	private boolean													defaultPostingOption;

	protected InstrumentResolverThirdParty							instrumentResolver									= null;
	private EditablePaymentDetailsPanel								detailsPnl											= null;
	private EditablePaymentFromPanel								payFromPnl											= null;
	
	
	/**
	 * The tabbed pane.
	 */
	private SBI18NTabbedPane										tabbedPane											= null;

	protected boolean												isInstructionAdjustOnly;

	/**
	 * Currency detail panel see {@link EditableCurrencyDetails}.
	 */
	private EditableCurrencyDetails									currencyDetailsPnl									= null;

	/**
	 * currencyDetailsRFQSAPnl to hold RFQSA values
	 */
	private CurrencyDetailsRFQSA									currencyDetailsRFQSAPnl								= null;

	/**
	 * Cache of local BIC codes.
	 */
	protected Map<String, BICCodeListTO>							localBicCache										= new HashMap<>();

	/**
	 * rfqRequestTO is global object for rfq request details.
	 */
	protected FXRequestTO											rfqRequestTO										= null;

	/**
	 * rfqRequestTOForRfq is global object for rfq request details.
	 */
	public FXRequestTO												rfqRequestTOForRfq									= null;

	/**
	 * pBDRequestTO is global object for preBookDeal request details.
	 */
	protected FXRequestTO											pBDRequestTO										= null;

	// A boxed Double with a default of 0.0 instead of null. Arithmetic or comparisons that unbox
	// it throw NullPointerException if null is ever assigned.
	protected Double												exchangeRateDefault									= 0.0;

	protected String												debitAccCurrency;
	protected String												debitAccBicCode;
	// Starts as an empty string, not null, so equals calls on it are safe until something stores
	// null.
	protected String												previousRateRequestType								= "";
	// Both dates start null and stay null until assigned.
	private Date													previousDate										= null;
	private Date													currentDate											= null;


	protected FxProcessorTO											fxProcessorTO;
	protected Map<String, FxProcessorTO>							fxResponseHolder									= new HashMap<>();
	protected RequestForQouteHelper									requestForQouteHelper								= new RequestForQouteHelper();
	protected FxWarningMessageEvaluator								fxWarningMessageEvaluator							= new FxWarningMessageEvaluator();
	protected Map<String, String>									previouslyCapturedRateRequest						= new HashMap<>();

	// BigDecimal.valueOf(0.0) has scale 1, so it prints as "0.0" and equals(BigDecimal.ZERO) is
	// false. Test it for zero with compareTo, which returns 0. Adding to it keeps the larger scale
	// of the two operands, so adding 12.345 gives 12.345 and adding 5 gives 5.0.
	protected BigDecimal totalForeignExchangeConvertedAmount=BigDecimal.valueOf(0.0);

	private FXResponseTO											finalPrebookDealValidResponseTO						= null;

	// Precision 4 counts significant digits, not decimal places, and exact ties go to the even
	// neighbour. So 1234.5678 becomes 1235, 0.0123456 becomes 0.01235, 12.345 becomes 12.34 while
	// 12.355 becomes 12.36, and 123456.78 becomes 1.235E+5. Any amount rounded through this
	// context keeps only four digits, so larger values lose their fraction and their lower whole
	// digits. The field is per instance and package-private, so subclasses in other packages
	// cannot reach it.
	MathContext mc=new MathContext(4,RoundingMode.HALF_EVEN);

	
	
	protected String												preBookedDealWithExchangeInformation				= null;

	/**
	 * Whether a pre-booked deal is captured with an RFQ capture identifier (default false)
	 */
	protected boolean												isPreBookDealWithRFQCaptureIdentifier				= false;


	private TransactionLimitBreachHelper							transactionLimitBreachHelper;
	private TransactionLimitInputQueryTO							transactionLimitInputQueryTO;

	private BeneficiaryTransactionLimitInputTO						beneficiaryTransactionLimitInputTO;
	protected FutureDateValidationHelper							futureDateValidationHelper;
	private boolean													isFutureDateValidation								= false;
	private boolean													isPastDate											= false;
	protected boolean												isSpotValueDateValidationDone						= false;
	protected boolean												isBeneficiaryValueDateValidationDone				= false;
	protected boolean												isSpotWrnMsgNeeded									= false;
	/**
	 * Used to hold is RateRequest Type has been reset or not.
	 */
	protected boolean												isRateRequestTypeReset;

	/**
	 * Object holding the details for OTT.
	 */
	protected transient OTTDetailsHolderTO							ottDetailsHolderTO									= new OTTDetailsHolderTO();
	/**
	 * The payTo panel see {@link EditablePayToPanel}.
	 */
	private EditablePayToPanel										payToPnl											= null;

	/**
	 * The button panel.
	 */
	private SBPanel													buttonPnl											= null;

	/**
	 * the submit Btn.
	 */
	protected SBNavButton											submitBtn											= null;
	/**
	 * transactionReportBtn.
	 */
	protected SBNavButton											transactionReportBtn								= null;

	/**
	 * The reset button.
	 */
	protected SBI18NButton											resetBtn											= null;

	/**
	 * The cancel button.
	 */
	protected SBI18NButton											cancelBtn											= null;
	protected int													uploadCount											= 0;

	boolean															isadhocBenificiary									= false;

	/**
	 * This List hold instruments view details.
	 */
	private List<InstrumentTO>										instrumentListTO									= null;
	protected FXResponseTO											responseTOForRateId									= null;

	protected boolean												containsUrgentTransaction							= false;

	/**
	 * Debit account bic code.
	 */
	private String													debitAccountBic;

	/**
	 * Response TO.
	 */
	protected FXResponseTO											responseTO											= null;
	
	protected FXResponseTO											pBDresponseTO										= null;
	
	/**
	 * flag to check for international Fx Or RTGS payments
	 */
	protected boolean												isDomesticFxOrXborderPayments;

	protected InstructionCRUDTO										instructionCRUDTO									= null;

	/**
	 * value with issue.
	 */
	protected List<IssueTO>											issueValidator										= null;

	private List<String>											restrictedCountryCodesList							= null;

	private String													originalBOPReason									= null;

	private String													originalRegulatoryReporting							= null;

	private String													originalInstructionCode								= null;

	private String													originalInstructionText								= null;

	protected ItemListener											itemListener										= null;

	protected ItemListener											currencyDetailsListener								= null;

	protected ItemListener											quotationComboBoxListener							= null;

	protected SBComboTable3Listener									sBComboTableListener								= null;

	protected TableModelListener									tableModelListener									= null;

	protected TableModelListener									totalRowListener									= null;

	protected ListSelectionListener									tableSelectionListener								= null;

	protected KeyAdapter											rateTxtFieldKeyListener								= null;

	protected ItemListener											rateRequestListener									= null;
	protected PropertyChangeListener								valueDateListener									= null;

	// Null until a value is recorded, so comparisons against transferAmountLostFocus must check
	// for null first.
	private BigDecimal												transferAmountOnFocus;

	/**
	 * to get transfer amount value on lost focus.
	 */
	private BigDecimal												transferAmountLostFocus;

	/**
	 * Instrument to get pay code values.
	 */
	protected InstrumentTO											instrumentTOForPayCode;

	/**
	 * To get Instruction transaction custom pay code values.
	 */
	protected InstrTransTypeCustPayCodevaluesListTO					instrTransCustPayCodeValuesListTO									= null;

	protected Map<String, List<MonetaryAmountTO>>					updatedMonetaryDetailsTO							= new HashMap<>();

	protected Map<String, String>									docSightingRequestRequired							= new HashMap<>();

	boolean															isRateRequestTypeSelected							= false;

	// These flags start true, unlike most of the boolean fields here, which start false.
	boolean															isTransferAmountForBopValue							= true;

	boolean															bopEnabledLink										= true;

	// Both amounts start null. Any compareTo or arithmetic between them needs both to be set
	// first.
	private BigDecimal												previousTransferAmount;

	private BigDecimal												currentTransferAmount;

	boolean															nonBaseFilter;

	protected boolean												isUtilised											= true;

	/**
	 * Pre-booked deals view.
	 */
	private PreBookedDealsView										preBookedDealsView									= null;

	// Logging.
	private static final String										className											= AbstractPaymentView.class
			.getName();
	// One logger per class, named after this class and created when the class loads.
	private static final Logger										log													= LoggerFactory
			.getLoggerComponent().getLogger( className );

	protected PaymentAccountQueryTO									queryTO												= null;

	private ArrayList<Data>											selectedBeneficiaryDataList							= null;

	private ArrayList<Data>											selectedAdhocBeneficiaryDataList					= null;

	private ArrayList<Data>											beneficiaryDataList									= null;

	private BeneficiaryCRUDTO										adHocBeneficiary									= null;

	protected ArrayList<TransactionCRUDTO>							importedTransactions								= null;

	private ArrayList<TransactionCRUDTO>							importedTransactionsList							= null;

	private ArrayList<TransactionCRUDTO>							successfulTransactions								= null;

	private String													balanceOfPaymentReason								= null;

	private String													instructionCode										= null;

	private String													instructionText										= null;

	private String													regulatoryReporting									= null;

	// Boxed Integer starting at 0. Each increment unboxes it and stores a new Integer object.
	private Integer													noOfTransactions									= 0;

	private String													debitAccountCountry									= null;

	private String													paymentProfileName									= null;

	// A boxed Boolean starting at null rather than false, so it has three states. Unboxing it in a
	// condition before it is assigned throws NullPointerException.
	private Boolean													nonDomestic											= null;

	private String													selectedTransferCurrency							= null;

	private String													selectedBeneficiaryCountryCode						= null;

	private Long													selectedDebitAccountId								= null;

	private String													serviceLevel										= null;

	/**
	 * details of the debit account selected.
	 */
	protected List<Data>											selectedAccountData;

	/**
	 * banking service attributes.
	 */
	protected BankingServiceAttributeListTO							bankingServiceAttributeListTO;

	/**
	 * setup flags of the payment screen.
	 */
	protected SetupPaymentScreenTO									setupPaymentScreenTO;

	/**
	 * payments Alerts enabled CPT.
	 */
	protected Boolean												payAlertsEnabledCPT									= false;

	/**
	 * hideBeneficiary is enabled or not.
	 */
	protected boolean												hideBeneficiaryEnabledCPT							= false;

	boolean															isLegalAcctAvailable								= true;

	/**
	 * BOP Synthesis details.
	 */
	private BOPSynthesisRequestdDetailsTO							bopSynthesisRequiredDetailsTO						= null;

	/**
	 * Default shortname for account.
	 */
	private String													defaultShortNameForAccount;

	/**
	 * Agreement key.
	 */
	protected Long													agreementKey;

	/**
	 * canProceed flag; instruction can proceed only if user confirms to proceed.
	 */
	protected boolean												canProceed											= false;

	/**
	 * canProceedInstructionLevel flag; instruction can proceed only if user confirms to proceed.
	 */
	protected boolean												canProceedInstructionLevel							= false;

	protected boolean												disableEarlyVetsValidation							= false;

	/**
	 * field to record the original instruction
	 */
	protected InstructionCRUDTO										originalInstruction									= null;

	protected boolean												instructionLevelPayment;
	protected boolean												transactionLevelPayment;

	protected ArrayList<String>										selectedCodes;
	private boolean													bopMandatory;

	private int														maxBopCodes;

	private int														minBopCodes;

	private String													bopCountryCode;
	
	private String													bopColumn;

	private String													docColumn;
	
	private String													pensionFundColumn;

	protected boolean												isCreditReferenceMandatory							= false;
	protected boolean												isDebitReferenceMandatory							= false;

	boolean															paymentReasonDisplayFlag							= false;

	private boolean													importTransactionAllowed							= false;

	// Static, so all views share these values. A write from one instance replaces what every other
	// instance sees, including auditMsgCategory, which is static and public.
	protected static String[]										auditParams;
	public static long												auditMsgCategory;

	protected InstrCustPayCodeValuesListTO							instrCustPayCodeValuesListTO						= null;

	protected InstrCustPayCodeValuesListTO							instrCustPayCodeValuesForPopUp						= null;

	protected DocSightingValidatorTO								docSightingValidatorTO								= null;
	protected BanktoBankInformationListTO							banktoBankInformationListTO							= null;

	protected BillerRegionObligationTO								billerRegionObligationTO							= null;

	// The biller region and obligation keys below start null, so unboxing any of them before
	// selection throws.
	private Long													billerRegionId;

	private String													selectedBillerRegion;

	private Long													selectedBillerObligationKey;

	private Long													selectedBillerObligationCategoryKey;

	protected Map<String, BigDecimal>								indicativeRates										= new HashMap<>();

	protected List<InstructionCustomerPayCodeValueTO>				updatedInstructionPayCodeValues						= new ArrayList<>();

	protected List<InstructionCustomerPayCodeValueTO>				updatedInstructionPayCodeValuesTO					= new ArrayList<>();

	protected HashMap<Integer, List<TransactionPayCodeValueTO>>		updatedInstrTransPayCodeValues						= new HashMap<>();

	protected HashMap<Integer, List<TransactionPayCodeValueTO>>		updatedTransactionRepairPayCodes					= new HashMap<>();

	protected HashMap<Integer, List<TransactionPayCodeValueTO>>		selectedpayCodeList									= new HashMap<>();

	protected Map<String, BOPSynthesisDetailsTO>					updatedBopSynthesisDetailsTO						= new HashMap<>();

	// LinkedHashMap iterates in the order entries were first put. Re-putting an existing key keeps
	// its original position, unlike iteration over the HashMap fields around it.
	protected Map<String, List<TransferDocTO>>						updatedDocSightUploadDetails						= new LinkedHashMap<>();

	protected String												nominatedAccountKey									= null;

	protected boolean												isOverdrawnBillingaccount							= false;

	protected int													selectedRow;

	protected Long													transactionID;

	protected Long													instructionKey;

	protected String												selectedAccountNo;

	/**
	 * The add to batch button.
	 */
	protected SBI18NButton											addToBatchBtn										= null;

	/** Latest TransactionExchangeRateCRUDTO. */

	protected TransactionExchangeRateCRUDTO							transactionExchangeRateCRUDTO						= null;

	protected String												legalDebitAccountOwner								= null;

	protected String												beneficiaryCurrency									= null;

	protected boolean												directDealerClient;

	protected String												rfqAccept											= null;

	protected String												rfqDecline											= null;

	protected BOPSynthesisResponseDetails							bopSynthesisResponseDetails							= new BOPSynthesisResponseDetails();

	protected Map<String, BopReportingDecisionTO>					synthesisReportDecisionMap							= new HashMap<>();
	
	// These flags are boxed Booleans starting at false, so unboxing them is safe only while no
	// null has been assigned.
	protected Boolean												isAllowedInBatch									= false;
	
	protected Boolean												isInstructionSplitAllowed							= false;
	
	protected boolean												isSubmissionCodeAllowed								= false;
	
	public String													userSelectedToSplitInstruction						= null;
	
	protected boolean												bothInInstruction									= false;
	
	protected Boolean												onlyOffUsBreach										= false;
	
	protected Boolean												offUsBreach											= false;
	
	protected Boolean												onUsBreach											= false;
	
	protected boolean												isHighlightedTransaction							= false;
	
	protected boolean												pbdOnEdit;
	
	// Boxed like exchangeRateDefault, so it starts at 0.0 and unboxing null would throw.
	protected Double												exchangeRateFromPBD									= 0.0;
	
	protected BigDecimal											rowAmount;
	
	protected String												debitTransferCurrency;
	
	protected String												transferCurrencyParam;

	private static final String										BEN_TYPE_PREDEFINED									= "Pre-defined";
	private static final String										BEN_TYPE_ADHOC										= "Ad-hoc";

	protected int													index												= 0;

	protected ItemListener											serviceLevelItemListener							= null;

	protected PropertyChangeListener								transferAmountItemListener							= null;

	protected TableModelListener									payTableListener									= null;

	protected ItemListener											postingOptionListener								= null;

	protected boolean												repopulateServiceLevelFlag							= false;

	protected ItemListener											classOfEntryItemListener							= null;

	private String													selectedCOE											= null;

	protected String												action;

	// Stays null until assigned, so unboxing it before that throws NullPointerException.
	private Integer													currentBatchSize;
	
	/**
	 *paymentTypeDetailTO 
	 */
	protected PaymentTypeCRUDTO                                     paymentTypeDetailTO                                 = null;

	protected String												creditReferenceCode									= null;

	protected String												debitReferenceCode									= null;

	private boolean													dConsolidatedRefDef									= false;

	private boolean													dItemizedRefDef										= false;

	private boolean													cConsolidatedRefDef;

	private String													shortName;



	private boolean													creditRefNotEditable;

	/**
	 * Auth Id
	 */
	protected String												authID												= "";
	
	private String													previouslySelectedPostionOption						= null;


	/**
	 * limitChecker TO
	 */
	protected InstructionTO											limitCheckerTO;

	/**
	 * For overallLimit TO
	 */
	protected LimitUtilisationTO									overallPaymentsLimitsTO;

	protected boolean												popupFlag;

	private AlertDetailsListTO										payAlertDetailsListView;

	protected AlertDetailsListTO									payAlertDetailsList									= null;


	private boolean													payAlertsEnabledFAPAndServiceAgreement				= false;

	protected boolean												flag;
	/**
	 * requestDealBookingFlag to check whether transfer amount has changed or not.
	 */
	protected boolean												requestDealBookingFlag								= true;

	// Static, so every instance of this view and its subclasses in the JVM shares one value. A
	// value set while one view is open is still there when the next view reads it. It is a boxed
	// Boolean, so assigning null makes any condition that unboxes it throw NullPointerException.
	public static Boolean											errmessage											= false;

	protected boolean												isAutoSubmit										= false;

	public boolean													payalertsEnabledInstrument							= false;

	// Defaults to true, so this stays on until something clears it.
	protected boolean												fireCutOffPopUp										= true;

	private String													previouslyFundingOption								= null;

	public static final String										THIRDPARTYPAYMENT_CREDIT_FACILTIY_FAP				= "SelfPaymentsThirdPartyPaymentCreditFacility";

	protected static final String									ADD_TO_BATCH										= "AddToBatch";

	
	/**
	 * funding Options Set
	 */
	protected SortedSet<String>			fundingOptionsSet			= new TreeSet<>();

	/**
	 * creditFacilityFAPAlreadyChecked
	 */
	protected boolean					creditFacilityFAPAlreadyChecked	= false;
	
	/**
	 * hasCreditFacilityFAP
	 */
	protected boolean					hasCreditFacilityFAP	= false;
	
	protected Long paymentTypeEntityKey=null;
	
	// A TreeSet keeps keys in ascending order and holds each key once. Adding null throws
	// NullPointerException because natural ordering is used.
	private Set<Long>  billTxnsFromRepair = new TreeSet<>();
	
	private List<BillsTO> selectedBillDetails = new ArrayList<>();
	
	// Strings sort in natural order, where upper-case letters come before lower-case ones. A
	// repeated value is stored once, and null is rejected.
	private Set<String> added = new TreeSet<>();
	
	// Ascending order with no duplicates, the same rules as the other TreeSet fields here.
	private Set<Long> billsToBeAdded = new TreeSet<>();
	
	private boolean selectBillDisableFlag;
	
	private BillsTO billsTO;
	
	private boolean fromBills;
	// Ascending order with no duplicates, and null cannot be added.
	private Set<Long> billsToBeRemovedFromPopup = new TreeSet<>();
	
	private Set<Long> billsAddedInBatches = new TreeSet<>();

	private Set<Long> billsAdded= new TreeSet<>();

	// A List, unlike the sets below, so the same value can be added more than once and insertion
	// order is kept. Removing a value drops only its first occurrence.
	private List<String> billPRNValuesAdded = new ArrayList<>();
	protected Set<String> billPRNValuesOriginal = new HashSet<>();
	private Set<String> billPRNValuesRemoved = new HashSet<>();
	// Unlike the sets around it, this one starts as null. It must be assigned before any add,
	// remove or contains call, or that call throws NullPointerException.
	private Set<String> billPRNValuesBatchRemoved;
	private Set<String> billPRNValuesBatchRemovedOriginal = new HashSet<>();
	private Set<String> billPRNValuesCancel = new HashSet<>();
	private List<Date> sarsBillActionDates = new ArrayList<>();
	private boolean fromMyBills;

	private static final String										DEBIT_REFERENCE										= "Debit reference";

	// Like the other mapper, this one is obtained once per class load and shared.
	private static final CustomerPaymentTypeServiceMapper			PAYMENTTYPE_SERVICE_MAPPER							= Mappers
			.getMapper( CustomerPaymentTypeServiceMapper.class );

	// Feature toggles are read once, when each view is constructed. A toggle changed afterwards
	// only affects views built later, not this instance.
	protected boolean												isBeneficiaryCountryForFXImportEnabled				= FeatureToggleEnhanced.getInstance()
			.isFeatureEnabled( PaymentFeatureToggleConstants.BUGFIX_BENEFICIARY_COUNTTRY_FXIMPORT );

	// Read once at construction, like the toggles around it.
	private boolean													zimraTaRMSFeature									= FeatureToggleEnhanced.getInstance()
			.isFeatureEnabled( PaymentFeatureToggleConstants.FEATURE_ZIMRA_TARMS );

	protected boolean												isCdiAllowedForNamibiaValueDatedPayment				= FeatureToggleEnhanced.getInstance()
			.isFeatureEnabled( PaymentFeatureToggleConstants.BUGFIX_CDI_VALUEDATED_VALIDATION );

	protected static final String									SBNMNANX											= "SBNMNANX";

	// Returns the live list, so callers that add or remove dates change this view's state
	// directly.
	public List<Date> getSarsBillActionDates() {
		return sarsBillActionDates;
	}

	// Stores the caller's list itself, not a copy. Later changes made through either reference are
	// seen by both, and passing null makes getSarsBillActionDates return null.
	public void setSarsBillActionDates(List<Date> sarsBillActionDates) {
		this.sarsBillActionDates = sarsBillActionDates;
	}

	/**
	 * @return the billPRNValuesOriginal
	 */
	public Set<String> getBillPRNValuesOriginal() {
		// Returns the field itself, so callers can add to or clear the set this view holds.
		// Because the field is protected, subclasses can also replace it outright.
		return billPRNValuesOriginal;
	}
}
