package za.co.sb.payments.client.instructions.view.tpp;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.mapstruct.factory.Mappers;

import za.co.sb.admin.cva.to.transactionlimit.TransactionLimitInputQueryTO;
import za.co.sb.cashmanutils.to.TypeCastTransferObject;
import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.calendar.SBDateFormattedField;
import za.co.sb.core.client.components.combobox.SBComboTable3;
import za.co.sb.core.client.components.combobox.SBComboTable3Listener;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.SBI18NTabbedPane;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.EditableCellController;
import za.co.sb.core.client.components.table.NavigationActionController;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.components.table.editors.SBCurrencyEditor3;
import za.co.sb.core.client.components.table3.xml.Action;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.client.utils.country.CountryDetails;
import za.co.sb.core.client.utils.currency.CurrencyDetails;
import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.DateUtilities;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.client.utils.timezone.SBTimeZones3;
import za.co.sb.core.common.to.IssueFinder;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.common.to.ValueDisplayTextTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.datamodel.NullValueException;
import za.co.sb.core.reference.to.BICCodeListTO;
import za.co.sb.core.reference.to.BICCodeQueryTO;
import za.co.sb.core.reference.to.BICCodeTO;
import za.co.sb.core.reference.to.CountryTO;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.beneficiary.to.BeneficiaryAdditionalReferenceListTO;
import za.co.sb.payments.bopthirdpartyservice.to.BOPSynthesisRequestdDetailsTO;
import za.co.sb.payments.bopthirdpartyservice.to.BOPSynthesisResponseDetails;
import za.co.sb.payments.bopthirdpartyservice.to.BopReportingDecisionTO;
import za.co.sb.payments.client.bulkupload.issuemapper.IssueMapper;
import za.co.sb.payments.client.compliance.ComplianceChecker;
import za.co.sb.payments.client.exception.CurrencyRateNotDefinedException;
import za.co.sb.payments.client.instructions.view.BankToBankDetails;
import za.co.sb.payments.client.instructions.view.CutoffTimeValidationIdetifier;
import za.co.sb.payments.client.instructions.view.EditableCurrencyDetails;
import za.co.sb.payments.client.instructions.view.FutureDateValidationHelper;
import za.co.sb.payments.client.instructions.view.FxWarningMessageEvaluator;
import za.co.sb.payments.client.instructions.view.PreBookedDealsView;
import za.co.sb.payments.client.instructions.view.RequestForQouteHelper;
import za.co.sb.payments.client.instrumentresolver.InstrumentFactory;
import za.co.sb.payments.client.metrofx.FxErrorHandler;
import za.co.sb.payments.client.paymenttypes.StatementReferenceUtil;
import za.co.sb.payments.client.utils.KycValidator;
import za.co.sb.payments.common.client.instructions.view.CurrencyDetailsRFQSA;
import za.co.sb.payments.common.client.utils.PaymentFeatureToggleConstants;
import za.co.sb.payments.common.to.BankingServiceAttributeListTO;
import za.co.sb.payments.common.to.instruction.PaymentAccountListTO;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.common.utils.payments.instructions.PreBookDealRealTimeAssister;
import za.co.sb.payments.customerpaymenttypeservice.to.CustPaymentTypeShortNameDefaultsTO;
import za.co.sb.payments.customerpaymenttypeservice.to.PaymentTypeCRUDTO;
import za.co.sb.payments.customerpaymenttypeservice.to.StatementReferenceTypeTO;
import za.co.sb.payments.customerpaymenttypeservice.to.UnpaidOptionTO;
import za.co.sb.payments.cva.utils.DocumentSightingEnablerUtils;
import za.co.sb.payments.cva.utils.GenerateTokenUtil;
import za.co.sb.payments.cva.utils.OTTDetailsHolderTO;
import za.co.sb.payments.cva.utils.ServerConversionCodes;
import za.co.sb.payments.cva.utils.bopsynthesis.CVAOTTAssembleSynthesisBopDetails;
import za.co.sb.payments.cva.utils.bopthirdparties.CVABopThirdPartyUtil;
import za.co.sb.payments.cva.utils.instrument.CurrentInstrumentHolder;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverThirdParty;
import za.co.sb.payments.cva.utils.instrumentresolver.OrderingAccountUtil;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.InstrumentNotAvailableException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.MultipleInstrumentFoundException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException;
import za.co.sb.payments.fxservice.to.FXRequestTO;
import za.co.sb.payments.fxservice.to.FXResponseTO;
import za.co.sb.payments.fxservice.to.PreBookedResults;
import za.co.sb.payments.instructionservice.to.AccountTO;
import za.co.sb.payments.instructionservice.to.AccountTypeTO;
import za.co.sb.payments.instructionservice.to.AddressTO;
import za.co.sb.payments.instructionservice.to.AlertDetailsListTO;
import za.co.sb.payments.instructionservice.to.AlertDetailsTO;
import za.co.sb.payments.instructionservice.to.BOPSynthesisDetailsTO;
import za.co.sb.payments.instructionservice.to.BanktoBankInformationListTO;
import za.co.sb.payments.instructionservice.to.BanktoBankInformationTO;
import za.co.sb.payments.instructionservice.to.BeneficiaryAdditionalReferenceTO;
import za.co.sb.payments.instructionservice.to.BeneficiaryCRUDTO;
import za.co.sb.payments.instructionservice.to.BillerRegionObligationTO;
import za.co.sb.payments.instructionservice.to.BillsTO;
import za.co.sb.payments.instructionservice.to.BopCodeListTO;
import za.co.sb.payments.instructionservice.to.BopCodeQueryTO;
import za.co.sb.payments.instructionservice.to.ClassOfEntryTO;
import za.co.sb.payments.instructionservice.to.ClassOfEntryTypeTO;
import za.co.sb.payments.instructionservice.to.ComplianceQueryTo;
import za.co.sb.payments.instructionservice.to.ComplianceResponseTO;
import za.co.sb.payments.instructionservice.to.CounterPartyDetailTO;
import za.co.sb.payments.instructionservice.to.CustomerPaymentTypeShortNameTO;
import za.co.sb.payments.instructionservice.to.CuttOffLimitRequestResponseTO;
import za.co.sb.payments.instructionservice.to.DocSightingValidatorTO;
import za.co.sb.payments.instructionservice.to.DynamicScreenConfigListTO;
import za.co.sb.payments.instructionservice.to.DynamicScreenConfigTO;
import za.co.sb.payments.instructionservice.to.FXQueryTO;
import za.co.sb.payments.instructionservice.to.FXResultTO;
import za.co.sb.payments.instructionservice.to.InstrCustPayCodeValuesListTO;
import za.co.sb.payments.instructionservice.to.InstrTransTypeCustPayCodevaluesListTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionCustomerPayCodeValueTO;
import za.co.sb.payments.instructionservice.to.InstructionTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.instructionservice.to.LimitUtilisationTO;
import za.co.sb.payments.instructionservice.to.ListQueryTO;
import za.co.sb.payments.instructionservice.to.MonetaryAmountTO;
import za.co.sb.payments.instructionservice.to.PaymentAccountQueryTO;
import za.co.sb.payments.instructionservice.to.PaymentAccountTO;
import za.co.sb.payments.instructionservice.to.SetupPaymentScreenTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO;
import za.co.sb.payments.instructionservice.to.TransactionPayCodeValueTO;
import za.co.sb.payments.instructionservice.to.TransferDocTO;
import za.co.sb.payments.instrumentservice.to.InstrumentDetailsListTO;
import za.co.sb.payments.instrumentservice.to.InstrumentDetailsTO;
import za.co.sb.payments.instrumentservice.to.InstrumentQueryTO;
import za.co.sb.payments.interfacemapper.BeneficiaryServiceMapper;
import za.co.sb.payments.interfacemapper.CustomerPaymentTypeServiceMapper;
import za.co.sb.payments.to.fx.BeneficiaryTransactionLimitInputTO;
import za.co.sb.payments.to.fx.FxProcessorTO;
import za.co.sb.payments.to.instruction.GroupIssueTO;
import za.co.synthesis.rule.core.IEvaluationDecision;

/**
 * Abstract base panel for payment instruction views.
 * <p>
 * Stacks four full-width rows: payment details, pay from, a tabbed pane holding the pay-to and
 * currency details panels, and the button panel. Panels are created lazily, so setters that reach
 * the pay-to panel can run before the layout is built.
 * <p>
 * Base panel for capturing third-party payments. setupListeners builds the listeners that keep the
 * pay-from account and currency, the detail options, the payments table and the FX details
 * consistent. Most confirm a change with the user and restore the previous value when it is
 * declined.
 * <p>
 * Base panel for third-party payment screens. It enables, disables and populates controls from the
 * instrument resolver and derives the displayed debit amount.
 * <p>
 * Base panel for building payment instructions. It turns chosen pre-defined or ad hoc
 * beneficiaries into rows of the pay-to payments table and keeps the pay-code edits and the
 * service-level repopulate flag in step with those rows.
 * <p>
 * Panel base that fills the payments table from transactions and gathers navigation parameters and
 * BOP rules from the current pay-from, pay-to and details selections.
 * <p>
 * Base panel for third-party payment capture. It caches selections read from its pay-from, pay-to
 * and details panels, and uses the instrument resolver to fill the transaction type choices for
 * each payment row. Most private setters read from those panels, so they only give current values
 * once the panels hold a selection.
 * <p>
 * Base panel for third-party payment capture. It holds the instruction being edited, pay-alert
 * state, split-instruction breach flags and cached permission results. It also holds the shared
 * checks for FX confirmation, exchange rate, credit limit and funding options.
 * <p>
 * Base panel for third-party payment capture. It reaches the pay-from, pay-to and details panels
 * and the current instrument through accessors, and keeps the table flags, class-of-entry choice
 * and exchange-rate state shared by the payment views.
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
	/**
	 * One entry per table row, by position. It is kept in step with row removals only while the
	 * ZIMRA TaRMS feature is on.
	 */
	private ArrayList<Boolean>										transAmountList										= new ArrayList<Boolean>();
	/**
	 * Whether the posting option list was empty before it was last populated,
	 * in which case the instrument's default posting option may be selected.
	 */
	private boolean													defaultPostingOption;

	/**
	 * Instrument resolverThirdParty.
	 * <p>
	 * The instrument resolver.
	 * <p>
	 * Holds the instance of the InstrumentResolverThirdParty
	 */
	protected InstrumentResolverThirdParty							instrumentResolver									= null;
	private EditablePaymentDetailsPanel								detailsPnl											= null;
	private EditablePaymentFromPanel								payFromPnl											= null;
	
	
	/**
	 * The tabbed pane.
	 * <p>
	 * The tabs are the "pay to" and "currency details" panels.
	 */
	private SBI18NTabbedPane										tabbedPane											= null;

	protected boolean												isInstructionAdjustOnly;

	/**
	 * Currency detail panel see {@link EditableCurrencyDetails}.
	 * <p>
	 * Currency details panel.
	 */
	private EditableCurrencyDetails									currencyDetailsPnl									= null;

	/**
	 * currencyDetailsRFQSAPnl to hold RFQSA values
	 */
	private CurrencyDetailsRFQSA									currencyDetailsRFQSAPnl								= null;

	/**
	 * Cache of local BIC codes.
	 * <p>
	 * Cache of BIC code lists looked up by sort code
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
	/**
	 * Default exchange rate.
	 */
	protected Double												exchangeRateDefault									= 0.0;

	/** Debit account currency. */
	protected String												debitAccCurrency;
	protected String												debitAccBicCode;
	// Starts as an empty string, not null, so equals calls on it are safe until something stores
	// null.
	/**
	 * An empty string means no rate request type has been accepted yet; no change warning is given
	 * from that state.
	 */
	protected String												previousRateRequestType								= "";
	// Both dates start null and stay null until assigned.
	private Date													previousDate										= null;
	private Date													currentDate											= null;


	protected FxProcessorTO											fxProcessorTO;
	/**
	 * Captured FX keyed by a row's UniqueColumnID, or by InstructionLevelFX when one FX covers the
	 * whole instruction.
	 * <p>
	 * fxResponseHolder holds the FxProcessorTO captured for each selected row unique ID.
	 */
	protected Map<String, FxProcessorTO>							fxResponseHolder									= new HashMap<>();
	protected RequestForQouteHelper									requestForQouteHelper								= new RequestForQouteHelper();
	protected FxWarningMessageEvaluator								fxWarningMessageEvaluator							= new FxWarningMessageEvaluator();
	/**
	 * The last rate request type handled for each row, keyed by UniqueColumnID.
	 * <p>
	 * previouslyCapturedRateRequest holds only the RateRequestType for each selected row unique ID.
	 */
	protected Map<String, String>									previouslyCapturedRateRequest						= new HashMap<>();

	// BigDecimal.valueOf(0.0) has scale 1, so it prints as "0.0" and equals(BigDecimal.ZERO) is
	// false. Test it for zero with compareTo, which returns 0. Adding to it keeps the larger scale
	// of the two operands, so adding 12.345 gives 12.345 and adding 5 gives 5.0.
	/**
	 * Recomputed from fxResponseHolder on every calculateFXConvertedDebitAmount call.
	 */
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
	 * <p>
	 * Pay to data panel.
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
	/**
	 * Above zero, a change of ordering account or transfer currency clears the whole table and
	 * resets this to 0.
	 * <p>
	 * Holds the number of times a file is uploaded
	 */
	protected int													uploadCount											= 0;

	/**
	 * Set to false when pre-defined beneficiaries are added, and to true only after an ad hoc row
	 * has been fully built.
	 */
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
	 * <p>
	 * For holding the latest rfq response in one instruction entry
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

	/**
	 * For holding DocSightingRequestRequired information
	 *
	 */
	protected Map<String, String>									docSightingRequestRequired							= new HashMap<>();

	boolean															isRateRequestTypeSelected							= false;

	// These flags start true, unlike most of the boolean fields here, which start false.
	/**
	 * When true, the Bop cell is always enabled.
	 */
	boolean															isTransferAmountForBopValue							= true;

	boolean															bopEnabledLink										= true;

	// Both amounts start null. Any compareTo or arithmetic between them needs both to be set
	// first.
	private BigDecimal												previousTransferAmount;

	private BigDecimal												currentTransferAmount;

	/**
	 * Cleared when the first table row fails the currency check.
	 */
	boolean															nonBaseFilter;

	protected boolean												isUtilised											= true;

	/**
	 * Pre-booked deals view.
	 */
	private PreBookedDealsView										preBookedDealsView									= null;

	// Logger
	// Logging.
	/**
	 * Class name.
	 * <p>
	 * Passed as the source class in logp calls.
	 */
	private static final String										className											= AbstractPaymentView.class
			.getName();
	// One logger per class, named after this class and created when the class loads.
	/**
	 * Logger.
	 * <p>
	 * Logger util object
	 */
	private static final Logger										log													= LoggerFactory
			.getLoggerComponent().getLogger( className );

	/**
	 * The query TO.
	 */
	protected PaymentAccountQueryTO									queryTO												= null;

	private ArrayList<Data>											selectedBeneficiaryDataList							= null;

	private ArrayList<Data>											selectedAdhocBeneficiaryDataList					= null;

	private ArrayList<Data>											beneficiaryDataList									= null;

	private BeneficiaryCRUDTO										adHocBeneficiary									= null;

	/**
	 * Transaction List for import transaction
	 * <p>
	 * List containing the imported transactions from the file.
	 */
	protected ArrayList<TransactionCRUDTO>							importedTransactions								= null;

	private ArrayList<TransactionCRUDTO>							importedTransactionsList							= null;

	/**
	 * Transaction List for Successful transactions
	 * <p>
	 * Hold the list of successful second upload
	 */
	private ArrayList<TransactionCRUDTO>							successfulTransactions								= null;

	/** Balance Of Payment reason for the transaction. */
	private String													balanceOfPaymentReason								= null;

	/** Instruction code for the transaction. */
	private String													instructionCode										= null;

	/** Instruction text for the transaction. */
	private String													instructionText										= null;

	/** Regulatory reporting for the transaction. */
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

	/**
	 * Defaults to true, so the legal account counts as available unless a caller clears it.
	 * <p>
	 * When false, the Bop and RateRequestType cells are disabled.
	 */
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
	 * <p>
	 * The original instruction.
	 */
	protected InstructionCRUDTO										originalInstruction									= null;

	protected boolean												instructionLevelPayment;
	protected boolean												transactionLevelPayment;

	/** Holds the list of selected BOPCodes*/
	protected ArrayList<String>										selectedCodes;
	private boolean													bopMandatory;

	private int														maxBopCodes;

	private int														minBopCodes;

	private String													bopCountryCode;
	
	private String													bopColumn;

	private String													docColumn;
	
	private String													pensionFundColumn;

	/**
	 * Denotes whether a Credit reference is mandatory.
	 */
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

	/** BillerRegionObligationTO containing map of billers  */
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

	/*
	 * BOP synthesis details per payee, keyed by account number (or IBAN)
	 * followed by '_' and the table row index
	 * */
	/**
	 * Entries are dropped together with their row, looked up by UniqueColumnID.
	 * <p>
	 * Keyed entries are cleared together with bopReporatbleMap when the service level is Normal.
	 */
	protected Map<String, BOPSynthesisDetailsTO>					updatedBopSynthesisDetailsTO						= new HashMap<>();

	// LinkedHashMap iterates in the order entries were first put. Re-putting an existing key keeps
	// its original position, unlike iteration over the HashMap fields around it.
	/**
	 * LinkedHashMap keeps entries in the order they were first added when this map is iterated.
	 */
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

	/**
	 * This object is reused across BOP checks, so values from an earlier check remain until they
	 * are overwritten.
	 */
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
	/**
	 * Zero until a rate is set from PBD.
	 */
	protected Double												exchangeRateFromPBD									= 0.0;
	
	protected BigDecimal											rowAmount;
	
	/** Debit transfer currency. */
	protected String												debitTransferCurrency;
	
	protected String												transferCurrencyParam;

	private static final String										BEN_TYPE_PREDEFINED									= "Pre-defined";
	private static final String										BEN_TYPE_ADHOC										= "Ad-hoc";

	/**
	 * Position of the debit transaction in originalInstruction used when showing its stored
	 * amount.
	 */
	protected int													index												= 0;

	protected ItemListener											serviceLevelItemListener							= null;

	protected PropertyChangeListener								transferAmountItemListener							= null;

	protected TableModelListener									payTableListener									= null;

	protected ItemListener											postingOptionListener								= null;

	/** Flag indicating whether the service levels should be reloaded in the service level combobox or not. */
	protected boolean												repopulateServiceLevelFlag							= false;

	protected ItemListener											classOfEntryItemListener							= null;

	/**Holds the selected Class Of Entry*/
	private String													selectedCOE											= null;

	protected String												action;

	// Stays null until assigned, so unboxing it before that throws NullPointerException.
	private Integer													currentBatchSize;
	
	/**
	 *paymentTypeDetailTO 
	 * <p>
	 * TO for billers and transaction limits
	 */
	protected PaymentTypeCRUDTO                                     paymentTypeDetailTO                                 = null;

	/**
	 * Credit Reference Code, if it exists.
	 */
	protected String												creditReferenceCode									= null;

	/**
	 * Debit Reference Code, if it exists.
	 */
	protected String												debitReferenceCode									= null;

	//Boolean to check if the debit refernces are consolidated or itemized
	/**
	 * @see getPaymentTypeDetails
	 * To check whether consolidated debit reference exists.
	 */
	private boolean													dConsolidatedRefDef									= false;

	/**
	 * @see getPaymentTypeDetails
	 * To check whether itemized debit reference exists.
	 * <p>
	 * Either flag makes <ShortName> in the debit reference count as requiring a short name.
	 */
	private boolean													dItemizedRefDef										= false;

	/**
	 * @see getPaymentTypeDetails
	 * To check whether credit reference exists.
	 */
	private boolean													cConsolidatedRefDef;

	private String													shortName;



	/**
	 * Whether the credit reference is predefined at payment type level and marked as non editable.
	 */
	private boolean													creditRefNotEditable;

	/**
	 * Auth Id
	 */
	protected String												authID												= "";
	
	/**
	 * The posting option that had been previously selected for this payment
	 */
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
	/**
	 * Bill IDs are kept sorted without duplicates. If any of these sets is non-empty, the BOP
	 * check is skipped.
	 */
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
	/**
	 * A list rather than a set, so it can hold the same PRN more than once. initialize collapses
	 * those duplicates when it copies them into the original set.
	 */
	private List<String> billPRNValuesAdded = new ArrayList<>();
	protected Set<String> billPRNValuesOriginal = new HashSet<>();
	private Set<String> billPRNValuesRemoved = new HashSet<>();
	// Unlike the sets around it, this one starts as null. It must be assigned before any add,
	// remove or contains call, or that call throws NullPointerException.
	/**
	 * This is the only PRN collection that starts as null, so its getter can return null until a
	 * setter runs.
	 */
	private Set<String> billPRNValuesBatchRemoved;
	/**
	 * Starts as an empty set and is replaced by its setter.
	 */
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
	/**
	 * The toggle is read once, when the view is built, so a change to it takes effect only for
	 * views created afterwards.
	 */
	protected boolean												isBeneficiaryCountryForFXImportEnabled				= FeatureToggleEnhanced.getInstance()
			.isFeatureEnabled( PaymentFeatureToggleConstants.BUGFIX_BENEFICIARY_COUNTTRY_FXIMPORT );

	// Read once at construction, like the toggles around it.
	/**
	 * Read once when the panel is built; a later toggle change does not affect this instance.
	 */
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

    public String getDebitAccBicCode() {
        return debitAccBicCode;
    }

    public void setDebitAccBicCode(String debitAccBicCode) {
        this.debitAccBicCode = debitAccBicCode;
    }

    public BillerRegionObligationTO getBillerRegionObligationTO() {
        return billerRegionObligationTO;
    }

    public void setBillerRegionObligationTO(BillerRegionObligationTO billerRegionObligationTO) {
        this.billerRegionObligationTO = billerRegionObligationTO;
    }

    public Long getBillerRegionId() {
        return billerRegionId;
    }

    public void setBillerRegionId(Long billerRegionId) {
        this.billerRegionId = billerRegionId;
    }

    public String getSelectedBillerRegion() {
        return selectedBillerRegion;
    }

    public void setSelectedBillerRegion(String selectedBillerRegion) {
        // The pay-to panel is updated before the field is stored. getPayToPnl creates the panel if
        // needed, so this setter works before initialize. The same instance is later placed in the
        // "pay to" tab.
        this.getPayToPnl().setSelectedBillerRegion(selectedBillerRegion);
        this.selectedBillerRegion = selectedBillerRegion;
    }

    public Long getSelectedBillerObligationKey() {
        return selectedBillerObligationKey;
    }

    public void setSelectedBillerObligationKey(Long selectedBillerObligationKey) {
        // Like the region setter, this creates the pay-to panel on first use and keeps it in step
        // with this field.
        this.getPayToPnl().setSelectedBillerObligationKey(selectedBillerObligationKey);
        this.selectedBillerObligationKey = selectedBillerObligationKey;
    }

    public Long getSelectedBillerObligationCategoryKey() {
        return selectedBillerObligationCategoryKey;
    }

    public void setSelectedBillerObligationCategoryKey(Long selectedBillerObligationCategoryKey) {
        // Like the other biller setters, this pushes the key into the pay-to panel before storing
        // it here.
        this.getPayToPnl().setSelectedBillerObligationCategoryKey(selectedBillerObligationCategoryKey);
        this.selectedBillerObligationCategoryKey = selectedBillerObligationCategoryKey;
    }


    public FXRequestTO getRfqRequestTOForRfq() {
        return rfqRequestTOForRfq;
    }

    public void setRfqRequestTOForRfq(FXRequestTO rfqRequestTOForRfq) {
        this.rfqRequestTOForRfq = rfqRequestTOForRfq;
    }

    /**
     * The field keeps the caller's set itself, so later changes made through either reference are
     * seen by both. The same holds for the other PRN setters and getters.
     */
    public void setBillPRNValuesOriginal(Set<String> billPRNValuesOriginal) {
        this.billPRNValuesOriginal = billPRNValuesOriginal;
    }

    public Set<String> getBillPRNValuesCancel() {
        return billPRNValuesCancel;
    }

    public void setBillPRNValuesCancel(Set<String> billPRNValuesCancel) {
        this.billPRNValuesCancel = billPRNValuesCancel;
    }


    public Set<String> getBillPRNValuesBatchRemovedOriginal() {
        return billPRNValuesBatchRemovedOriginal;
    }

    public void setBillPRNValuesBatchRemovedOriginal(Set<String> billPRNValuesBatchRemovedOriginal) {
        this.billPRNValuesBatchRemovedOriginal = billPRNValuesBatchRemovedOriginal;
    }

    public Set<String> getBillPRNValuesBatchRemoved() {
        return billPRNValuesBatchRemoved;
    }

    public void setBillPRNValuesBatchRemoved(Set<String> billPRNValuesBatchRemoved) {
        this.billPRNValuesBatchRemoved = billPRNValuesBatchRemoved;
        // Besides replacing the batch set, this merges every batch PRN into the running removed
        // set. The removed set is never cleared here, so PRNs from earlier batches stay in it. A
        // null or empty argument still replaces the field but merges nothing. A null removed set
        // is skipped rather than recreated.
        if (null != getBillPRNValuesRemoved() && null != billPRNValuesBatchRemoved && !billPRNValuesBatchRemoved.isEmpty()) {
            this.getBillPRNValuesRemoved().addAll(billPRNValuesBatchRemoved);
        }
    }

    /**
     * Replaces the batch set without merging it into billPRNValuesRemoved. Callers must choose
     * between this and setBillPRNValuesBatchRemoved on purpose, since only the other one changes
     * the removed set.
     */
    public void setBillPRNValuesBatchRemovedAddToBatch(Set<String> billPRNValuesBatchRemoved) {
        this.billPRNValuesBatchRemoved = billPRNValuesBatchRemoved;
    }

    public Set<String> getBillPRNValuesRemoved() {
        return billPRNValuesRemoved;
    }

    public void setBillPRNValuesRemoved(Set<String> billPRNValuesRemoved) {
        this.billPRNValuesRemoved = billPRNValuesRemoved;
    }

    public List<String> getBillPRNValuesAdded() {
        return billPRNValuesAdded;
    }

    public void setBillPRNValuesAdded(List<String> billPRNValuesAdded) {
        this.billPRNValuesAdded = billPRNValuesAdded;
    }

    /**
     * Starts empty, and its setter can replace it with any list, including null.
     */
    private List<String> billPRNsInBatchForReset = new ArrayList<>();

    public List<String> getBillPRNsInBatchForReset() {
        return billPRNsInBatchForReset;
    }

    public void setBillPRNsInBatchForReset(List<String> billPRNsInBatchForReset) {
        this.billPRNsInBatchForReset = billPRNsInBatchForReset;
    }

    /**
     * Stays null until a bill check has run.
     */
    private Boolean isSelectBillBtnDisable = null;

    protected List<InstrumentTransactionTypeTO> instrTransTypeTOListForPCPopUp;

    protected BOPSynthesisDetailsTO bopSynthesisDetailsTO;

    protected IEvaluationDecision decision;

    private boolean abstractHideBillIndicator;

    protected boolean isBeneficiaryReference = false;

    protected String exchangeRateInformation = null;

    protected String beneficiaryRef = null;

    /**
     * Keyed by integer; starts empty.
     * <p>
     * Keyed by the zero-based position of each credit transaction.
     */
    protected Map<Integer, String> beneficiaryRefMap = new HashMap<Integer, String>();

    protected boolean isExchangeRateInfo = false;

    /**
     * Final and fixed for every view; compared as a string, not a number.
     */
    protected final String PENSION_FUND_CODE = "407";

    protected Boolean isAlreadyPensionFundEnbaledFlag = false;

    protected AccountTO accountTO;

    protected boolean isBillsSelected = false;

    protected String defaultUnpaidProcessingOption;

    protected UnpaidOptionTO unpaidOption;

    private String isBopReportable;

    protected int selectedRowforPBD;

    protected int selectedRowforRFQ;

    protected int selectedRowforexchangeRateInfo;

    protected boolean errMandatoryFXC = false;

    protected String entireInstruction = null;

    protected String perTransaction = null;

    /**
     * Starts empty; values are untyped objects.
     */
    protected Map<String, Object> rateRequestMap = new HashMap<String, Object>();

    /**
     * Starts empty; setExchangeRateMap can replace it.
     * <p>
     * Replaced with a new map on every transfer-currency change, so cached rates never carry over
     * to another currency.
     * <p>
     * Keyed by table row index as a string, for example "0" for the first row.
     */
    protected Map<String, Double> exchangeRateMap = new HashMap<String, Double>();

    /**
     * Starts empty; amounts are kept as BigDecimal.
     */
    protected Map<String, BigDecimal> ADBMap = new HashMap<String, BigDecimal>();

    /**
     * Starts empty; values are booleans keyed by string.
     */
    protected Map<String, Boolean> coverNoMap = new HashMap<String, Boolean>();

    /**
     * Keyed by integer, unlike the string-keyed rate maps beside it.
     */
    protected Map<Integer, Double> utilisedAmountMap = new HashMap<Integer, Double>();

    /**
     * The title is resolved once, when the view is constructed, using the locale the
     * Internationalizer has at that moment.
     */
    final String title = Internationalizer.getInstance().retrieveValue("INInewBusinessOnline");

    protected int presentRow;

    /**
     * There is one helper per view, and the final field cannot be replaced.
     * <p>
     * The FX helper
     */
    public final FxHelper fxHelper = new FxHelper();

    private ItemListener exchangeRateCheckBxItemListener = null;

    protected boolean exchangeRateCheckBoxFromPBD = false;

    public int getPresentRow() {
        return presentRow;
    }

    public void setPresentRow(int presentRow) {
        this.presentRow = presentRow;
    }

    /**
     * Starts as a non-null empty request, but setRequestTO can replace it with null.
     */
    public FXRequestTO requestTO = new FXRequestTO();

    public AccountTO getAccountTO() {
        return accountTO;
    }

    public FXRequestTO getRequestTO() {
        return requestTO;
    }

    public void setRequestTO(FXRequestTO requestTO) {
        this.requestTO = requestTO;
    }

    public void setAccountTO(AccountTO accountTO) {
        this.accountTO = accountTO;
    }

    public boolean isPayalertsEnabledInstrument() {
        return payalertsEnabledInstrument;
    }

    public void setPayalertsEnabledInstrument(boolean payalertsEnabledInstrument) {
        this.payalertsEnabledInstrument = payalertsEnabledInstrument;
    }

    public String getDebitAccCurrency() {
        return debitAccCurrency;
    }

    public void setDebitAccCurrency(String debitAccCurrency) {
        this.debitAccCurrency = debitAccCurrency;
    }

    public boolean isLegalAcctAvailable() {
        return isLegalAcctAvailable;
    }

    public void setLegalAcctAvailable(boolean isLegalAcctAvailable) {
        this.isLegalAcctAvailable = isLegalAcctAvailable;
    }

    public boolean isErrMandatoryFXC() {
        return errMandatoryFXC;
    }

    public void setErrMandatoryFXC(boolean errMandatoryFXC) {
        this.errMandatoryFXC = errMandatoryFXC;
    }

    public FXResponseTO getResponseTOForRateId() {
        return responseTOForRateId;
    }

    public void setResponseTOForRateId(FXResponseTO responseTOForRateId) {
        this.responseTOForRateId = responseTOForRateId;
    }

    public FXResponseTO getResponseTO() {
        return responseTO;
    }

    public void setResponseTO(FXResponseTO responseTO) {
        this.responseTO = responseTO;
    }

    public FXResponseTO getPBDresponseTO() {
        return pBDresponseTO;
    }

    public void setPBDresponseTO(FXResponseTO pBDresponseTO) {
        this.pBDresponseTO = pBDresponseTO;
    }

    public Double getExchangeRateDefault() {
        return exchangeRateDefault;
    }

    public void setExchangeRateDefault(Double exchangeRateDefault) {
        this.exchangeRateDefault = exchangeRateDefault;
    }

    public String getCreditReferenceCode() {
        return creditReferenceCode;
    }

    public void setCreditReferenceCode(String creditReferenceCode) {
        this.creditReferenceCode = creditReferenceCode;
    }

    /**
     * Returns the live map; callers share it with this view.
     */
    public Map<String, Object> getRateRequestMap() {
        return rateRequestMap;
    }

    public void setRateRequestMap(Map<String, Object> rateRequestMap) {
        this.rateRequestMap = rateRequestMap;
    }

    /**
     * Returns the live map, so changes made by callers affect this view directly.
     */
    public Map<String, Double> getExchangeRateMap() {
        return exchangeRateMap;
    }

    public void setExchangeRateMap(Map<String, Double> exchangeRateMap) {
        this.exchangeRateMap = exchangeRateMap;
    }

    public boolean isDomesticFxOrXborderPayments() {
        return isDomesticFxOrXborderPayments;
    }

    public void setDomesticFxOrXborderPayment(boolean isDomesticFxOrXborderPayments) {
        this.isDomesticFxOrXborderPayments = isDomesticFxOrXborderPayments;
    }

    public boolean isCanProceedInstructionLevel() {
        return canProceedInstructionLevel;
    }

    public void setCanProceedInstructionLevel(boolean canProceedInstructionLevel) {
        this.canProceedInstructionLevel = canProceedInstructionLevel;
    }

    public boolean isHideBeneficiaryEnabledCPT() {
        return hideBeneficiaryEnabledCPT;
    }

    public void setHideBeneficiaryEnabledCPT(boolean hideBeneficiaryEnabledCPT) {
        this.hideBeneficiaryEnabledCPT = hideBeneficiaryEnabledCPT;
    }

    public String getRfqAccept() {
        return rfqAccept;
    }

    public void setRfqAccept(String rfqAccept) {
        this.rfqAccept = rfqAccept;
    }

    public String getRfqDecline() {
        return rfqDecline;
    }

    public void setRfqDecline(String rfqDecline) {
        this.rfqDecline = rfqDecline;
    }

    public boolean isPbdOnEdit() {
        return pbdOnEdit;
    }

    public void setPbdOnEdit(boolean pbdOnEdit) {
        this.pbdOnEdit = pbdOnEdit;
    }

    public String getDebitTransferCurrency() {
        return debitTransferCurrency;
    }

    public Double getExchangeRateFromPBD() {
        return exchangeRateFromPBD;
    }

    public void setExchangeRateFromPBD(Double exchangeRateFromPBD) {
        this.exchangeRateFromPBD = exchangeRateFromPBD;
    }

    public BigDecimal getRowAmount() {
        return rowAmount;
    }

    public void setRowAmount(BigDecimal rowAmount) {
        this.rowAmount = rowAmount;
    }

    public boolean isAbstractHideBillIndicator() {
        return abstractHideBillIndicator;
    }

    public void setAbstractHideBillIndicator(boolean abstractHideBillIndicator) {
        this.abstractHideBillIndicator = abstractHideBillIndicator;
        // Unlike the biller setters, the field is stored first and the pay-to panel second, which
        // also creates the panel if it does not exist yet.
        this.getPayToPnl().setAbstractHideBillIndicator(abstractHideBillIndicator);
    }

    public int getSelectedRowforPBD() {
        return selectedRowforPBD;
    }

    public void setSelectedRowforPBD(int selectedRowforPBD) {
        this.selectedRowforPBD = selectedRowforPBD;
    }

    public int getSelectedRowforexchangeRateInfo() {
        return selectedRowforexchangeRateInfo;
    }

    public void setSelectedRowforexchangeRateInfo(int selectedRowforexchangeRateInfo) {
        this.selectedRowforexchangeRateInfo = selectedRowforexchangeRateInfo;
    }

    public int getSelectedRowforRFQ() {
        return selectedRowforRFQ;
    }

    public void setSelectedRowforRFQ(int selectedRowforRFQ) {
        this.selectedRowforRFQ = selectedRowforRFQ;
    }

    public String getEntireInstruction() {
        return entireInstruction;
    }

    public void setEntireInstruction(String entireInstruction) {
        this.entireInstruction = entireInstruction;
    }

    public String getPerTransaction() {
        return perTransaction;
    }

    public void setPerTransaction(String perTransaction) {
        this.perTransaction = perTransaction;
    }

    public boolean isExchangeRateCheckBoxFromPBD() {
        return exchangeRateCheckBoxFromPBD;
    }

    public void setExchangeRateCheckBoxFromPBD(boolean exchangeRateCheckBoxFromPBD) {
        this.exchangeRateCheckBoxFromPBD = exchangeRateCheckBoxFromPBD;
    }

    /**
     * The map is keyed by integer, not by string like the rate and exchange rate maps.
     */
    public Map<Integer, String> getRateRequestTypeMap() {
        return rateRequestTypeMap;
    }

    public void setRateRequestTypeMap(Map<Integer, String> rateRequestTypeMap) {
        this.rateRequestTypeMap = rateRequestTypeMap;
    }

    protected static final String PAYMENT_TYPE_TPP = "TPP";

    protected static final String ACC_TYPE = "AccountType";

    protected static final String ACC_TYPE_CFC = "910";


    protected static final String DOM_ACC_NUM = "AccountNumber";

    protected static final String CURRENCY = "Currency";

    protected static final String B2B = "B2B";

    protected static final String BANKTOBANKINFORMATION = "BankToBankInformation";

    protected static final String PAY_ERRBANKTOBANK = "PAY_ERRBankToBank";

    private static final String BANKTOBANKREQUIRED = "BankToBankRequired";

    private static final String FIRST_BILLER_REFERENCE = "FirstBillerReference";

    private static final String SECOND_BILLER_REFERENCE = "SecondBillerReference";

    protected ComplianceChecker saOnUsComplianceCheckHelper = null;

    protected Map<String, ComplianceResponseTO> complianceResponseToHolderMap;

    public Map<String, ComplianceResponseTO> getComplianceResponseToHolderMap() {
        // Unlike the checker getter, this stores the map it creates, so later calls share it and
        // the result is never null. The map is created through the setter, so an override of the
        // setter also sees the lazily created map.
        if (complianceResponseToHolderMap == null) {
            this.setComplianceResponseToHolderMap(new HashMap<>());
        }
        return complianceResponseToHolderMap;
    }

    public void setComplianceResponseToHolderMap(Map<String, ComplianceResponseTO> complianceResponseToHolderMap) {
        this.complianceResponseToHolderMap = complianceResponseToHolderMap;
    }

    protected Map<Long, String> destinationMap;

    /**
     * Returns the configured compliance checker, or a new one when none is set.
     */
    public ComplianceChecker getSaOnUsComplianceCheckHelper() {
        // The fallback checker is built fresh on every call and not stored. Any state set on it is
        // lost before the next call, and two calls return different objects until a checker is
        // set.
        if (saOnUsComplianceCheckHelper == null) {
            return new ComplianceChecker();
        }
        return saOnUsComplianceCheckHelper;
    }

    public void setSaOnUsComplianceCheckHelper(ComplianceChecker saOnUsComplianceCheckHelper) {
        this.saOnUsComplianceCheckHelper = saOnUsComplianceCheckHelper;
    }

    /**
     * The value date last recorded by the value date listener; an event carrying the same date is
     * neither prompted for nor rechecked.
     */
    private Date lastSelectedDate = null;

    private boolean isOnSelectionOfBeneficiary = false;

    private static final String PAYMENTS_DEFAULT_COE_CODE = "81";

    private String regionName;

    private String taxCategory;

    private String taxObligation;
    
    private boolean isCMAUrgentPayment = false;
    
    private List<Data> cmaBeneficiaryDataList = new ArrayList<>();
    
    private boolean isNotBopCaturedBeforeForCMA = false;
    private static final String UNIQUE_COLUMN_ID = "UniqueColumnID";

    protected String orderingAccountType = null;

    private int transactionTypeColIdx;

    /**
     * Initializes properties on this component.
     */
    public void initialize() {
        // Set the layout.
        this.setLayout(new GridBagLayout());

        // Add the various panels.

        // Add the detail panel.
        GridBagConstraints gcDetailsPnl =
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0);
        // The border takes an internationalizer key, not display text.
        this.getDetailsPnl().setBorder(new SBI18NTitledBorder("INIPayDetails"));
        this.add(this.getDetailsPnl(), gcDetailsPnl);

        // Add the "pay from" panel.
        GridBagConstraints gcPayFromPnl =
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0);
        this.getPayFromPnl().setBorder(new SBI18NTitledBorder("INIpayFrom"));
        this.add(this.getPayFromPnl(), gcPayFromPnl);

        // Add the tabbed pane.
        GridBagConstraints gcTabbedPane =
                new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0);
        // Only the tabbed pane has weighty 1.0 with BOTH fill, so it takes all extra vertical
        // space. The other rows keep their preferred height.
        this.add(this.getTabbedPane(), gcTabbedPane);

        // Add the button panel.
        GridBagConstraints gcBtnPnl =
                new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);
        // The extra top inset of 5 separates the button row from the tabbed pane above it.
        this.add(this.getButtonPnl(), gcBtnPnl);
        // Both buttons are reset on every initialize: offshore details off, select bill on. This
        // overrides any earlier state on the pay-to panel.
        this.getPayToPnl().getOffShoreDetailsBtn().setEnabled(false);
        this.getPayToPnl().getSelectBillBtn().setEnabled(true);

        // action must be set before initialize for this to take effect. A null action, or any
        // action other than these two, leaves the submit button visible. The comparison ignores
        // case.
        if (this.action != null && ("AddInstruction".equalsIgnoreCase(this.action) || "EditInstruction".equalsIgnoreCase(this.action))) {
            this.getSubmitBtn().setVisible(false);
        }

        // Populate the funding options.
        this.populateFundingOptions();

        // Populate the payments table.
        this.setupPaymentsTable();
        // The snapshot runs after setupPaymentsTable, so any PRNs that table setup adds to
        // billPRNValuesAdded become part of the original set. Because the target is a set, a PRN
        // added twice is kept once.
        this.getBillPRNValuesOriginal().addAll(this.getBillPRNValuesAdded());

    }

    /**
     * Retrieves a reference to the detail panel.
     *
     * @return
     *  a reference to the detail panel.
     */
    public EditablePaymentDetailsPanel getDetailsPnl() {
        // Lazy creation means every caller, before or after initialize, gets the one instance that
        // initialize lays out.
        if (this.detailsPnl == null) {
            this.detailsPnl = new EditablePaymentDetailsPanel();
        }

        return this.detailsPnl;
    }

    /**
     * Retrieves a reference to the "pay from" panel.
     *
     * @return
     *  a reference to the "pay from" panel.
     */
    public EditablePaymentFromPanel getPayFromPnl() {
        if (this.payFromPnl == null) {
            this.payFromPnl = new EditablePaymentFromPanel();
        }

        return this.payFromPnl;
    }

    /**
     * Retrieves a reference to the tabbed pane.
     *
     * @return
     *  a reference to the tabbed pane.
     */
    public SBI18NTabbedPane getTabbedPane() {
        // The pane and its two tabs are built together on first access, so the tab order stays
        // fixed.
        if (this.tabbedPane == null) {
            this.tabbedPane = new SBI18NTabbedPane();
            this.tabbedPane.addTab("INIpayTo", this.getPayToPnl());
            this.tabbedPane.addTab("INIcurrencyDetails", this.getCurrencyDetailsPnl());
            // The currency details tab sits at index 1 because it is added second, and it starts
            // disabled. Adding a tab before it would shift the index and disable the wrong tab.
            // The field is assigned before this line, so the nested getTabbedPane call returns the
            // same pane instead of building another.
            this.getTabbedPane().setEnabledAt(1, false);
        }

        return this.tabbedPane;
    }

    /**
     * Retrieves a reference to the pay to panel.
     *
     * @return
     *  a reference to the pay to panel.
     */
    public EditablePayToPanel getPayToPnl() {
        if (this.payToPnl == null) {
            this.payToPnl = new EditablePayToPanel();
        }

        return this.payToPnl;
    }

    /**
     * Retrieves a reference to the currency details panel.
     *
     * @return
     *  a reference to the currency details panel.
     */
    public EditableCurrencyDetails getCurrencyDetailsPnl() {
        if (this.currencyDetailsPnl == null) {
            this.currencyDetailsPnl = new EditableCurrencyDetails();
        }
        return this.currencyDetailsPnl;
    }

    /**
     * Retrieves a reference to the RFQ currency details panel.
     *
     * @return
     *  a reference to the RFQ currency details panel.
     */
    public CurrencyDetailsRFQSA getCurrencyDetailsRFQSA() {
        // This panel is created on demand but is never added to the tabbed pane by initialize.
        if (this.currencyDetailsRFQSAPnl == null) {
            this.currencyDetailsRFQSAPnl = new CurrencyDetailsRFQSA();
        }

        return this.currencyDetailsRFQSAPnl;
    }

	/**
	 * Starts empty, and each view gets its own map.
	 */
	protected Map<String, String> bopReporatbleMap = new HashMap<>();

	public SBPanel getButtonPnl() {
		if (this.buttonPnl == null) {
			this.buttonPnl = new SBPanel();
			this.buttonPnl.setLayout(new GridBagLayout());
			final GridBagConstraints gcSubmitBtn = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
			this.buttonPnl.add(getSubmitBtn(), gcSubmitBtn);
			// Shares the submit button's cell, shifted right by its insets
			final GridBagConstraints gcAddToBatchBtn = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(0, 75, 0, 200), 0, 0);
			this.buttonPnl.add(getAddToBatchBtn(), gcAddToBatchBtn);
			final GridBagConstraints gcTransactionReportBtn = new GridBagConstraints(1, 0, 1, 1, 0, 0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 50, 0, 0), 0, 0);
			this.buttonPnl.add(getTransactionReportBtn(), gcTransactionReportBtn);
			final GridBagConstraints gcFiller = new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
			this.buttonPnl.add(new SBLabel(), gcFiller);
			final GridBagConstraints gcResetBtn = new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 20), 0, 0);
			this.buttonPnl.add(getResetBtn(), gcResetBtn);
			final GridBagConstraints gcCancelBtn = new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
			this.buttonPnl.add(getCancelBtn(), gcCancelBtn);
		}
		return this.buttonPnl;
	}

	public SBNavButton getSubmitBtn() {
		if (this.submitBtn == null) {
			this.submitBtn = new SBNavButton("SubmitPayment", "INIsubmit");
			this.submitBtn.setEnabled(false);
		}
		return this.submitBtn;
	}

	public SBI18NButton getAddToBatchBtn() {
		if (this.addToBatchBtn == null) {
			this.addToBatchBtn = new SBI18NButton("PAY_INIaddToBatch");
			this.addToBatchBtn.setEnabled(false);
			this.addToBatchBtn.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent actionEvent) {
					// A payment not allowed in a batch may only be added when it would be the batch's only entry
					if (!AbstractPaymentView.this.isAllowedInBatch) {
						if ("CreatePayment".equals(AbstractPaymentView.this.action)) {
							FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
						} else if ("AddInstruction".equals(AbstractPaymentView.this.action)) {
							if (AbstractPaymentView.this.currentBatchSize == 0) {
								FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
							} else {
								displayAddToBatchErrorMessage();
							}

						} else if ("EditInstruction".equals(AbstractPaymentView.this.action)) {
							if (AbstractPaymentView.this.currentBatchSize - 1 == 0) {
								FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
							} else {
								displayAddToBatchErrorMessage();
							}
						}
					} else {
						FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
					}
				}

			});
		}
		return this.addToBatchBtn;
	}

	public void displayAddToBatchErrorMessage() {
		resetMessage();
		setMessage(new SBMessage(0, "PAY_ERRpaymentCannotBeAddedToBatch"));
	}

	public SBNavButton getTransactionReportBtn() {
		if (this.transactionReportBtn == null) {
			this.transactionReportBtn = new SBNavButton("ViewErrorReport", "INIviewErrorReport");
			this.transactionReportBtn.setEnabled(false);
		}
		return this.transactionReportBtn;
	}

	public SBI18NButton getResetBtn() {
		if (this.resetBtn == null) {
			this.resetBtn = new SBI18NButton("INIreset");
			this.resetBtn.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent actionEvent) {
					final String options[] = { "INIreset", "INIcancel" };

					SBMessage warningMessage = new SBMessage(2, "gWRNreset");

					if (AbstractPaymentView.this.fxWarningMessageEvaluator
							.validateFxBasedInstruction(AbstractPaymentView.this.fxResponseHolder)) {
						AbstractPaymentView.this.fxResponseHolder = getCurrencyDetailsPnl()
								.getCurrencyDetailsRealTime().validateInstructionLevelFXCompenent(
										AbstractPaymentView.this.fxResponseHolder);

						warningMessage = AbstractPaymentView.this.fxWarningMessageEvaluator
								.evaluateFXWarningMessgaeType(AbstractPaymentView.this.fxResponseHolder,
										getCurrentInstrument().getGmContactdetails(), "RESET");
					}

					final int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(warningMessage, "INIwarning",
							JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, options);
					if (returnValue == JOptionPane.YES_OPTION) {
						resetMessage();
						removeAllListeners();
						reset();
						removeRateRequestComponent();
						setBeneficiaryRef(null);
						AbstractPaymentView.this.updatedBopSynthesisDetailsTO.clear();
						AbstractPaymentView.this.fxResponseHolder.clear();
						addAllListeners();
						getTabbedPane().setSelectedIndex(0);
						AbstractPaymentView.this.isSpotValueDateValidationDone = false;
						AbstractPaymentView.this.isBeneficiaryValueDateValidationDone = false;
						AbstractPaymentView.this.isSpotWrnMsgNeeded = false;
						setLegalAcctAvailable(true);
						resetAll();
						setDefaultAccountNumber();
						getDetailsPnl().getValueDateTxt().setEnabled(true);
						AbstractPaymentView.this.billPRNValuesRemoved.clear();
						if (getBillPRNValuesRemoved() != null && getBillPRNValuesBatchRemoved() != null
								&& !getBillPRNValuesBatchRemoved().isEmpty()) {
							getBillPRNValuesRemoved().addAll(getBillPRNValuesBatchRemoved());
						}
					}
				}
			});
		}
		return this.resetBtn;
	}

	public void resetAll() {
		this.added.clear();
		this.selectedBillDetails.clear();
		if (this.billsToBeRemovedFromPopup != null) {
			this.billsToBeRemovedFromPopup.clear();
		}
		if (this.billsAddedInBatches != null && !this.billsAddedInBatches.isEmpty()) {
			this.billsToBeRemovedFromPopup.addAll(this.billsAddedInBatches);
		}

		if (this.billsAdded != null && !this.billsAdded.isEmpty()) {
			if (!this.billsToBeRemovedFromPopup.containsAll(this.billsAdded)) {
				this.billsToBeRemovedFromPopup.removeAll(this.billsAdded);
			}
		}

		if (this.billTxnsFromRepair != null && !this.billTxnsFromRepair.isEmpty()) {
			this.billsToBeRemovedFromPopup.addAll(this.billTxnsFromRepair);
		}
	}

	public void removeAllListeners() {
		getPayFromPnl().getAccountNumberComboTable().removeComboTableListener(this.sBComboTableListener);
		getPayFromPnl().getTransferCurrencyCmbox().removeItemListener(this.itemListener);
		getCurrencyDetailsPnl().getFxType().removeItemListener(this.currencyDetailsListener);
		getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType()
				.removeItemListener(this.rateRequestListener);
		getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().getRateTxt()
				.removeKeyListener(this.rateTxtFieldKeyListener);
		getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().getQuotationCmbox()
				.removeItemListener(this.quotationComboBoxListener);
		getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel()
				.removeTableModelListener(this.tableModelListener);
		getPayToPnl().getTblPayments().getSBAbstractTable3().getSelectionModel()
				.removeListSelectionListener(this.tableSelectionListener);
		getPayToPnl().getTblPayments().getSBTotalTable3().getTableModel()
				.removeTableModelListener(this.totalRowListener);
		getDetailsPnl().getServiceLevelCmbox().removeItemListener(this.serviceLevelItemListener);
		getDetailsPnl().getPostingOptionCmbox().removeItemListener(this.postingOptionListener);
		getDetailsPnl().getClassOfEntryComboTable().removeItemListener(this.classOfEntryItemListener);
		getPayToPnl().getTblPayments().getSBAbstractTable3()
				.removePropertyChangeListener(this.transferAmountItemListener);
		getPayToPnl().getTblPayments().getSBAbstractTable3().getModel()
				.removeTableModelListener(this.payTableListener);
		final SBDateFormattedField text = getDetailsPnl().getValueDateTxt().getTxtDate();
		text.removePropertyChangeListener(this.valueDateListener);
		getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoCheckBox()
				.removeItemListener(this.exchangeRateCheckBxItemListener);

	}

	public void addAllListeners() {
		getPayFromPnl().getAccountNumberComboTable().addComboTableListener(this.sBComboTableListener);
		getPayFromPnl().getTransferCurrencyCmbox().addItemListener(this.itemListener);
		getCurrencyDetailsPnl().getFxType().addItemListener(this.currencyDetailsListener);
		getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType()
				.addItemListener(this.rateRequestListener);
		getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().getRateTxt().addKeyListener(this.rateTxtFieldKeyListener);
		getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().getQuotationCmbox()
				.addItemListener(this.quotationComboBoxListener);
		getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel()
				.addTableModelListener(this.tableModelListener);
		getPayToPnl().getTblPayments().getSBAbstractTable3().getSelectionModel()
				.addListSelectionListener(this.tableSelectionListener);
		getPayToPnl().getTblPayments().getSBTotalTable3().getTableModel().addTableModelListener(this.totalRowListener);
		getDetailsPnl().getServiceLevelCmbox().addItemListener(this.serviceLevelItemListener);
		getDetailsPnl().getPostingOptionCmbox().addItemListener(this.postingOptionListener);
		getDetailsPnl().getClassOfEntryComboTable().addItemListener(this.classOfEntryItemListener);
		getPayToPnl().getTblPayments().getSBAbstractTable3().getModel()
				.addTableModelListener(this.payTableListener);
		getPayToPnl().getTblPayments().getSBAbstractTable3()
				.addPropertyChangeListener(this.transferAmountItemListener);
		final SBDateFormattedField text = getDetailsPnl().getValueDateTxt().getTxtDate();
		text.addPropertyChangeListener(this.valueDateListener);
		getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoCheckBox()
				.addItemListener(this.exchangeRateCheckBxItemListener);

	}

	public abstract void reset();

	public SBI18NButton getCancelBtn() {
		if (this.cancelBtn == null) {
			this.cancelBtn = new SBI18NButton("INIcancel");

			final ActionListener actionListener = e -> {
				if (AbstractPaymentView.this.fromMyBills)
					FlowFactory.getInstance().getFlowController().fireAction("billsback");
				else {
					FlowFactory.getInstance().getFlowController().fireAction("Cancel");
				}
			};
			this.cancelBtn.addActionListener(actionListener);
		}
		return this.cancelBtn;
	}

//============================================================================================
	// BOP Column Reporting - START
//============================================================================================
	protected void enableBopColumn() {

		SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		if (checkIfBopRequired()) {
			final String countryCode = getOrderingAccountCountryCode();

			this.paymentReasonDisplayFlag = true;
			this.bopColumn = "PaymentReason";
			final BopCodeQueryTO query = new BopCodeQueryTO(countryCode);
			final BopCodeListTO listBopCodes = (BopCodeListTO) TypeCastTransferObject
					.typeCast(FlowFactory.getInstance().getFlowController().getTO("BopCodeList", query));

			// A first code starting with "X*" keeps the payment reason column, any other code selects the BOP column
			if (listBopCodes.getCodeList() != null) {
				if (listBopCodes.getCodeList() != null && ((String) listBopCodes.getAsList().get(0)).startsWith("X*")) {
					this.bopColumn = "PaymentReason";
					this.paymentReasonDisplayFlag = true;
				} else if (((String) listBopCodes.getAsList().get(0)).length() > 0) {
					this.bopColumn = "Bop";
					this.paymentReasonDisplayFlag = false;
				}

			}
			if (!tbl.isColumnVisible(this.bopColumn)) {
				tbl.showColumn(this.bopColumn);
			}
			displaySelectHyperlink(this.bopColumn);
		} else

		if (tbl.isColumnVisible(this.bopColumn)) {
			for (int i = 0; i < tbl.getRowCount(); i++) {
				setTableValue(null, i, "BOPCodes");
				setTableValue(null, i, "BOPReason");
			}
			tbl.hideColumn(this.bopColumn);
		}
	}

//============================================================================================
// PensionFund Column Reporting - START
//============================================================================================
	protected void disablePensionFundColumn() {
		final SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		this.pensionFundColumn = "PensionFund";
		if (tbl.isColumnVisible(this.pensionFundColumn)) {
			tbl.hideColumn("PensionFund");
		}
	}//============================================================================================
// PensionFund Column Reporting - END
//============================================================================================

//============================================================================================
	// BOP Column Reporting - END
//============================================================================================

	public void displaySelectHyperlink(final String bopColumn) {
		final String hyperText = Internationalizer.getInstance().retrieveValue("INIselect");
		final SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();

		for (int row = 0; row < table.getRowCount(); row++) {
			table.getTableModel().setAbsoluteValueAt(hyperText, table.convertRowIndexToModel(row), bopColumn);
		}
	}

//==============================================================================================
// PayCode Column Reporting - START
	protected void enablePayCodeColumn() {
		final SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();

		if (checkIfTransactionPayCodeRequired()) {
			tbl.showColumn("PayCode");
			displaySelectHyperlink("PayCode");

		} else {
			if (tbl.isColumnVisible("PayCode")) {
				tbl.hideColumn("PayCode");
			}
		}
	}

	private boolean needPayCodeColumn() {
		boolean isRequired = false;
		if (null != getCurrentInstrument()) {
			for (final InstrumentTransactionTypeTO instrumentTransactionTypeTO : getCurrentInstrument()
					.getInstrumentTransactionTypeTOs()) {
				if (null != instrumentTransactionTypeTO.getInstrTransTypeCustPayCodeTOs()
						&& instrumentTransactionTypeTO.getInstrTransTypeCustPayCodeTOs().size() > 0) {
					isRequired = true;
				}
			}
		}
		return isRequired;
	}

	private boolean checkIfTransactionPayCodeRequired() {
		boolean isRequired = false;
		if (getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() > 0 && null != getCurrentInstrument()) {
			for (final InstrumentTransactionTypeTO instrumentTransactionTypeTO : getCurrentInstrument()
					.getInstrumentTransactionTypeTOs()) {
				if (null != instrumentTransactionTypeTO.getInstrTransTypeCustPayCodeTOs()
						&& instrumentTransactionTypeTO.getInstrTransTypeCustPayCodeTOs().size() > 0) {
					isRequired = true;
				}
			}
		}
		return isRequired;
	}
//==============================================================================================
// PayCode Column Reporting - END
//==============================================================================================

	/**
	 * Shows an error and returns true when the instrument stops off-us FX payments in the base currency from a
	 * foreign currency account and a beneficiary bank differs from the ordering account's bank.
	 */
	protected boolean checkIfStopOffUsFXbase() {

		if (getCurrentInstrument() != null) {
			if (getCurrentInstrument().getStopOffUsFXbase() != null
					&& getCurrentInstrument().getStopOffUsFXbase().equalsIgnoreCase("YES")) {
				final HashMap debitTransaction = getPayFromPnl().getAccountNumberComboTable().getSelectedRowValues();
				if (debitTransaction != null) {

					final String orderingAccountBICCode = (String) debitTransaction.get("BicCode");
					final String orderingAccountCurrency = (String) debitTransaction.get("BaseCurrencyCode");
					final String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
					final String baseCurrency = getCurrentInstrument().getBaseCurrency();

					if ((!orderingAccountCurrency.equalsIgnoreCase(baseCurrency))
							&& (baseCurrency.equalsIgnoreCase(transferCurrency))) {

						final int tableRowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
						String benBankBICCode = null;
						String benCurrency = null;
						for (int row = 0; row < tableRowCount; row++) {
							final SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3()
									.getTableModel();
							benBankBICCode = (String) tableModel.getAbsoluteValueAt(row, "BicSwiftCode");
							benCurrency = (String) tableModel.getDataForRow(row).getValueMap().get("Currency");
							if (benBankBICCode != null && orderingAccountBICCode != null && benCurrency != null) {
								if (!benBankBICCode.equalsIgnoreCase(orderingAccountBICCode)) {
									final SBMessage message = new SBMessage(0,
											"PAY_ERRStopOffUsFXbase");
									final String[] options = { "INIok" };
									FlowFactory.getInstance().getFlowController().deactivateGlasspane();
									final int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIerror",
											JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, options);
									FlowFactory.getInstance().getFlowController().activateGlasspane();
									if (returnValue == JOptionPane.OK_OPTION) {

										this.bopReporatbleMap.clear();
										return true;
									}
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	protected void displayDocSightingHyperlink(BOPSynthesisDetailsTO bopSynthesisDetails) {
		final SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		final boolean isDocSightingRequired = DocumentSightingEnablerUtils.checkDocSightingRequired(bopSynthesisDetails,getPayToPnl().getSelectedRow(), getSelectedAccountNo(),tbl, this.docSightingValidatorTO, this.docSightingRequestRequired, this.getCurrentInstrument().getDocumentUploadAllowed());
		
		if(isDocSightingRequired) {
			// Repeated calls check the message list first, so the same message is not added twice.
			if(!getMessages().contains(new SBMessage(1, "MSGOriginalDocuments"))){
				setMessage(new SBMessage(1, "MSGOriginalDocuments"));
			}
			DocumentSightingEnablerUtils.docSightingColumnHyperLinkIdentifier(updatedDocSightUploadDetails,tbl,getPayToPnl().getSelectedRow(), getSelectedAccountNo());
			
		} else {
			DocumentSightingEnablerUtils.disableDocumentColumn(tbl, getUpdatedDocSightUploadDetails());
			DocumentSightingEnablerUtils.docSightingNotRequiredTransaction(tbl,getPayToPnl().getSelectedRow());
		}
		
	}

	/**
	 * Applies only when the table has rows and the instrument has exactly one transaction type
	 * whose CdiAllowed is "F". Otherwise this returns false and leaves column visibility
	 * unchanged.
	 */
	protected boolean enableBeneficiaryReference(String benefeciaryRefernce) {
		boolean retValue = false;
		final SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		final InstrumentTO instrumentTo = getCurrentInstrument();
		int row = 0;
		if (tbl.getRowCount() > 0 && instrumentTo != null
				&& instrumentTo.getInstrumentTransactionTypeTOs() != null
				&& instrumentTo.getInstrumentTransactionTypeTOs().size() == 1
				&& "F".equals(instrumentTo.getInstrumentTransactionTypeTOs()
						.get(0).getCdiAllowed())) {
			// With SwiftBeneficiaryReference "Yes", the beneficiary reference column replaces the
			// counter-party and name columns. A non-null reference is also set and shown as an
			// edit link on row 0.
			if (instrumentTo.getSwiftBeneficiaryReference() != null
					&& "Yes".equalsIgnoreCase(instrumentTo.getSwiftBeneficiaryReference())) {
				retValue = true;
				if (benefeciaryRefernce == null) {
					tbl.hideColumn("CounterPartyReference");
					tbl.hideColumn("BeneficiaryReferenceName");
					tbl.showColumn("BeneficiaryReference");
				} else if (benefeciaryRefernce != null) {
					setBeneficiaryRef(benefeciaryRefernce);
					displayEditHyperlink(
							"BeneficiaryReference", null, row);
					tbl.hideColumn("CounterPartyReference");
					tbl.hideColumn("BeneficiaryReferenceName");
					tbl.showColumn("BeneficiaryReference");
				}

			} else {
				retValue = false;
				tbl.showColumn("CounterPartyReference");
				tbl.hideColumn("BeneficiaryReference");
				tbl.hideColumn("BeneficiaryReferenceName");
			}
			row++;
		}
		return retValue;
	}

	/**
	 * The column is shown only when RateRequestType is visible and a type is given. Otherwise
	 * CurrencyDetails is left as it is, not hidden.
	 */
	protected void enableCurrencyDetailsColumn(String rateRequestType, int row) {
		final SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		if (tbl.isColumnVisible("RateRequestType") && rateRequestType != null)
		{
			
			displayEditHyperlink("CurrencyDetails",
					rateRequestType, row);
			tbl.showColumn("CurrencyDetails");
		} 
	}

	/**
	 * Created on first use, and the same instance is returned afterwards.
	 */
	public PreBookedDealsView getPreBookedDealsView() {
		if (preBookedDealsView == null) {
			preBookedDealsView = new PreBookedDealsView();
		}
		return preBookedDealsView;
	}

	/**
	 * Returns true for a null argument or an empty exchange-rate list. Each entry overwrites the
	 * flag, so only the last entry's UtilizedAmount decides, and an empty string there means not
	 * utilised. A null UtilizedAmount throws NullPointerException from toString().
	 */
	public boolean isAmountUtilised(TransactionCRUDTO transCRUDTOforPBD) {
		boolean isUtilised = true;
		if (transCRUDTOforPBD != null) {
				for (int row = 0; row < transCRUDTOforPBD
						.getTransactionExchangeRateList().size(); row++) {
					if ("".equalsIgnoreCase(transCRUDTOforPBD
							.getTransactionExchangeRateList().get(row)
							.getUtilizedAmount().toString())) {
						isUtilised = false;
					} else {
						isUtilised = true;
					}
				}

			}
		return isUtilised;
	}

	/**
	 * Charges-on-transaction "Yes" shows chargesPaidBy and disables the combo box. Any other value
	 * hides the column and removes the charges. With no instrument nothing changes and the result
	 * is false.
	 */
	protected boolean enableChargesPaidBy() {
		boolean retVal = false;
		final InstrumentTO instrument = getCurrentInstrument();
		final SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		if (getCurrentInstrument() != null) {
			if (instrument.getChargesOnTransaction() != null
					&& "Yes".equalsIgnoreCase(instrument.getChargesOnTransaction())) {
				getDetailsPnl().getChargesPaidByCmbox().setEnabled(
						false);
				tbl.showColumn("chargesPaidBy");

				retVal = true;
			} else {
				tbl.hideColumn("chargesPaidBy");
				removeChargesPaidBy();
			}

		}

		return retVal;
	}
	
	protected boolean enableBankToBankColumn() {
		boolean retVal = false;
		SBAbstractTable3 payToTable = getPayToPnl().getTblPayments().getSBAbstractTable3();
		// The compliance check runs only for "B2B" instruments. Visibility is then decided from
		// the holder map in every case, so entries left from an earlier check still show the
		// column.
		if(getCurrentInstrument() != null && "B2B".equalsIgnoreCase(getCurrentInstrument().getExcon())) {
			getSaOnUsComplianceCheckHelper().checkComplianceInfo(getComplianceQueryTo(getPayToPnl(),getPayFromPnl()),payToTable, getComplianceResponseToHolderMap(), banktoBankInformationListTO,
					getSaOnUsComplianceCheckHelper().deriveBopReportingDecisionToForTPP(payToTable, bopSynthesisResponseDetails, getUpdatedBopSynthesisDetailsTO()));
		}		
		
		if(!getComplianceResponseToHolderMap().isEmpty()) {
			payToTable.showColumn("BankToBankInformation");
			retVal = true;
		}
		else {
			payToTable.hideColumn("BankToBankInformation");
		}
		return retVal;
	}
	
	/**
	 * Country, ordering BIC and transfer currency come from the parameters. Account number and
	 * base currency are read from getPayFromPnl().
	 */
	private ComplianceQueryTo getComplianceQueryTo(
			EditablePayToPanel editablePayToPanel,
			EditablePaymentFromPanel editablePaymentFromPanel) {
		ComplianceQueryTo complianceQueryTo = new ComplianceQueryTo();
		complianceQueryTo.setSelectedAccountNumber(getPayFromPnl()
				.getSelectedAccountNumber());
		complianceQueryTo.setBaseCurrency(getPayFromPnl()
				.getSelectedAccountBaseCurrency());
		complianceQueryTo.setCurrentInstrumentTo(getCurrentInstrument());
		complianceQueryTo.setPaymentClassification("TPP");
		complianceQueryTo
				.setAccNumDataKey("AccountNumber");
		complianceQueryTo
				.setBaseCurrDataKey("Currency");
		complianceQueryTo
				.setAccountTypeDataKey("AccountType");
		complianceQueryTo.setDestinationCountry(editablePayToPanel
				.getSelectedBeneficiaryCountryCode());
		complianceQueryTo.setOrderingAccountBic(editablePaymentFromPanel
				.getSelectedAccountBankCode());
		complianceQueryTo.setTransferCurrency(editablePaymentFromPanel.getSelectedTransferCurrency());
		return complianceQueryTo;
	}

	/**
	 * Returns true only when the ordering BIC matches a configured ordering BIC and at least one
	 * row qualifies. Qualifying rows get BankToBankRequired "true". This method never removes the
	 * flag from rows that stop qualifying.
	 */
	protected boolean isBankToBankInformationApplicable(
			EditablePayToPanel editablePayToPanel,
			EditablePaymentFromPanel editablePaymentFromPanel) {
		String transferCurrency = editablePaymentFromPanel
				.getSelectedTransferCurrency();
		String destinationCountry = editablePayToPanel
				.getSelectedBeneficiaryCountryCode();
		String orderingAccountBicCode = editablePaymentFromPanel
				.getSelectedAccountBankCode();
		List<BanktoBankInformationTO> banktoBankInformationTOList = null;
		if (banktoBankInformationListTO != null) {
			banktoBankInformationTOList = banktoBankInformationListTO
					.getBankInformationListTO();

		}
		boolean isBicCodeMatched = false;

		if (banktoBankInformationTOList != null) {
			for (BanktoBankInformationTO banktoBankInformationTO : banktoBankInformationTOList) {
				// This uses contains rather than equals, so a configured 8-character BIC also
				// matches an 11-character ordering BIC that has a branch suffix. A null ordering
				// BIC throws NullPointerException.
				if (orderingAccountBicCode.contains(banktoBankInformationTO
						.getOrderingAccountBIC())) {
					isBicCodeMatched = true;
					break;
				}
			}
		}

		if (!isBicCodeMatched) {
			return false;
		} else {
			int rowCount = 0;
			int bankToBankRequired = 0;
			SBAbstractTable3 table = editablePayToPanel.getTblPayments()
					.getSBAbstractTable3();
			// Rows paying to a bank other than SBZAZAJJ are flagged as needing bank-to-bank details
			while (rowCount < table.getRowCount()) {
				Data data = table.getDataForRow(rowCount);
				if (data.hasValueKey("BicSwiftCode")
						&& !"SBZAZAJJ"
								.equalsIgnoreCase(data
										.getValue("BicSwiftCode"))) {
					// The currency and country check does not depend on the row, so either every
					// row with a BIC other than SBZAZAJJ is flagged or none is.
					if (BankToBankDetails.bankToBankDetailsCheck(
							transferCurrency, destinationCountry)) {
						data.addValue("BankToBankRequired", "true");
						bankToBankRequired++;
					}
				}
				rowCount++;

			}
			if (bankToBankRequired > 0) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Besides toggling the column, checkIfRateRequestTypeRequired can disable tab 1 and set
	 * isRateRequestTypeSelected.
	 */
	protected boolean enableRateRequestTypeColumn() {
		boolean retVal = false;
		final SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		if (checkIfRateRequestTypeRequired()) {
			if (!tbl.isColumnVisible("RateRequestType")) {
				tbl.showColumn("RateRequestType");
			}
			retVal = true;
		} else {
			 
			if (tbl.isColumnVisible("RateRequestType")) {
				tbl.hideColumn("RateRequestType");
			}
		}
		return retVal;
	}

	

	public void enableExchangeRateInformationOnEdit(String exchangeInformation) {
		if (exchangeInformation != null) {
			setExchangeRateInformation(exchangeInformation);
		}

	}

	/**
	 * True only when the ordering and transfer currencies differ and a listed instrument has
	 * TransactionFx "Both" and a DisplayFEC, with either perTransaction set or an original
	 * instruction whose FxOnInstruction is "No". A null ordering currency or equal currencies give
	 * false. As side effects it replaces instrumentListTO, may disable tab 1 and may set
	 * isRateRequestTypeSelected.
	 */
	private boolean checkIfRateRequestTypeRequired() {
		final String orderingCurrency = getPayFromPnl()
				.getSelectedAccountBaseCurrency();
		String transferCurrency = getPayFromPnl()
				.getSelectedTransferCurrency();
		boolean currencyCheck = false;
		if (orderingCurrency != null) {
			if (!orderingCurrency.equalsIgnoreCase(transferCurrency)) {
				instrumentListTO = DozerMapper
						.mapList(instrumentResolver
								.getListOfThirdPartyTransferInstruments(
										getPayFromPnl()
												.getSelectedAccountId(),
										getPayFromPnl()
												.getSelectedTransferCurrency()),
								InstrumentTO.class);
				if (instrumentListTO != null) {
					for (InstrumentTO instru : instrumentListTO) {
						if (instru.getTransactionFx() != null
								&& instru.getDisplayFEC() != null) {
							if ("Both".equalsIgnoreCase(instru
									.getTransactionFx())) {
								// The loop keeps going after this match, so a later instrument
								// without TransactionFx "Both" or without DisplayFEC resets
								// currencyCheck to false. Only the FxOnInstruction "No" match
								// below ends the loop.
								if (perTransaction != null) {
									getTabbedPane().setEnabledAt(1,false);
									currencyCheck = true;
								}
								if (originalInstruction != null
										&& "No".equalsIgnoreCase(originalInstruction
												.getFxOnInstruction())) {
									isRateRequestTypeSelected = true;
									getTabbedPane().setEnabledAt(1, false);
									currencyCheck = true;
									break;
								}
							} else {
								currencyCheck = false;
							}
						} else {
							currencyCheck = false;
						}
					}

				}
			} else {
				currencyCheck = false;
			}
		}
		return currencyCheck;
	}

	/**
	 * The pension fund column follows the Bop column's visibility. The flag is set here but never
	 * cleared.
	 */
	protected void enablePensionFundColumn() {
		final SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		if (tbl.isColumnVisible("Bop")) {
			tbl.showColumn("PensionFund");
			isAlreadyPensionFundEnbaledFlag = true;

		} else {
			tbl.hideColumn("PensionFund");
		}
	}

	/**
	 * The IBAN column and the pay-from IBAN field are shown only when the instrument's
	 * DisplayIBANOnInstruction is "Yes" and the column is still hidden. With no current instrument
	 * nothing changes.
	 */
	protected void enableIBAN() {
		final InstrumentTO instrument = getCurrentInstrument();
		final SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		if (getCurrentInstrument() != null) {
			if (instrument.getDisplayIBANOnInstruction() != null
					&& instrument.getDisplayIBANOnInstruction().equalsIgnoreCase("Yes") && !tbl.isColumnVisible("Iban")) {
				tbl.showColumn("Iban");
				// The last view column is moved to just after AccountNumber. For example, with six
				// columns and AccountNumber at index 2, the column at index 5 moves to index 3.
				tbl.getColumnModel().moveColumn(tbl.getColumnCount() - 1,
						tbl.getTableModel().getColumnDefinitionIndex("AccountNumber") + 1);
				getPayFromPnl().getIbanLbl().setVisible(true);
				getPayFromPnl().getIbanTxt().setVisible(true);

			} else if (!tbl.isColumnVisible("Iban")) {

				tbl.hideColumn("Iban");
				getPayFromPnl().getIbanLbl().setVisible(false);
				getPayFromPnl().getIbanTxt().setVisible(false);
			}
		}

	}

	protected void removeRateRequestComponent() {
		getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("Exchange rate Information");
		Set<ValueDisplayTextTO> fxValueList = new HashSet<ValueDisplayTextTO>();
		ValueDisplayTextTO rateRequestType = new ValueDisplayTextTO();
		rateRequestType.setDisplayText("Exchange rate Information");
		rateRequestType.setValue("ExchangeRateInformation");
		fxValueList.add(rateRequestType);
		setExchangeRateInformation(null);

	}

	/**
	 * In a BIC the two characters after the four-letter bank code, here substring(4, 6), are the
	 * country code. A null or blank previous BIC gives false. A non-blank BIC shorter than six
	 * characters throws StringIndexOutOfBoundsException.
	 */
	private boolean isBicCountryAndCurrencySame() {
		final String prevBic = getPayFromPnl().getPreviousSelectedBankBic();
		final String prevCurr = getPayFromPnl().getPreviousCurrencyCode();
		String prevBicCountry = null;
		if (prevBic != null && !prevBic.trim().isEmpty()) {
			prevBicCountry = prevBic.substring(4, 6);
		}
		String currBic = getPayFromPnl().getSelectedAccountBankCode();
		final String currCurrency = getPayFromPnl().getSelectedAccountCurrency();
		String currBicCountry = null;
		if (currBic != null && !currBic.trim().isEmpty()) {
			currBicCountry = currBic.substring(4, 6);
		}
		if (prevBicCountry != null && !prevBicCountry.trim().isEmpty() && prevBicCountry.equals(currBicCountry)
				&& prevCurr != null && prevCurr.equals(currCurrency)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same country comparison as above without the currency check, with the same length rule.
	 */
	private boolean isBicCountrySame() {
		final String prevBic = getPayFromPnl().getPreviousSelectedBankBic();
		String prevBicCountry = null;
		if (prevBic != null && !prevBic.trim().isEmpty()) {
			prevBicCountry = prevBic.substring(4, 6);
		}
		String currBic = getPayFromPnl().getSelectedAccountBankCode();
		String currBicCountry = null;
		if (currBic != null && !currBic.trim().isEmpty()) {
			currBicCountry = currBic.substring(4, 6);
		}
		if (prevBicCountry != null && !prevBicCountry.trim().isEmpty() && prevBicCountry.equals(currBicCountry)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A null previous account number gives false.
	 */
	private boolean isAccountNumberSame() {
		if (getPayFromPnl().getPreviousAccountNumber() != null
				&& getPayFromPnl().getPreviousAccountNumber().equals(getPayFromPnl().getSelectedAccountNumber())) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isGridPopulated() {
		return getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() > 0;
	}

	/**
	 * Restores the previously selected transfer currency, or clears the selection when there was none.
	 */
	public void revertTransferCurrency() {
		if (getPayFromPnl().getPreviouslySelectedTransferCurrency() != null) {
			getPayFromPnl().getTransferCurrencyCmbox().getModel()
					.setSelectedItem(getPayFromPnl().getPreviouslySelectedTransferCurrency().toString());
		} else {
			getPayFromPnl().getTransferCurrencyCmbox().setSelectedIndex(-1);
		}

		getPayFromPnl().setPreviousSelectedTransferCurrency();
	}

	/**
	 * Called when we need to do a change transfer currency.
	 */
	public void changeTransferCurrency() {
		// This is cleared before enableRateRequestTypeColumn below re-evaluates it and may set it
		// again for the new currency.
		isRateRequestTypeSelected = false;
		getPayFromPnl().setPreviousSelectedTransferCurrency();
		getPayToPnl().enableSelectBeneficiary(true);
		getPayToPnl().enableAdHocBeneficiary(true);
		getPayToPnl().enableUploadTnx(true);
		String tfCurrency = getPayFromPnl().getSelectedTransferCurrency();
		getPayToPnl().setAssociatedCurrency(tfCurrency);

		// The quotation list depends on the transfer and base currencies, so it is refilled only
		// while a pre-booked deal is selected.
		if (getCurrencyDetailsPnl().getFxType().getSelectedItem() != null) {
			if (getCurrencyDetailsPnl().getFxType().getSelectedItem().equals("Pre booked deal")) {
				String dbCurrency = getPayFromPnl().getSelectedAccountBaseCurrency();
				getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().populateQuotationCmbox(tfCurrency, dbCurrency);
			}

		}
		enableBopColumn();
		enableDocUpload();
		enablePayCodeColumn();
		enableRateRequestTypeColumn();
		enableBankToBankColumn();
		exchangeRateMap = new HashMap<String, Double>();
	}

	public void revertDebitAccount() {
		// The stored index is a model index and is converted to a view index because the table may
		// be sorted or filtered. -1 means there was no previous selection, so the selection is
		// cleared.
		if (getPayFromPnl().getPreviouslySelectedAccountRowIndx() != -1) {
			getPayFromPnl().getAccountNumberComboTable()
					.setSelectedRow(getPayFromPnl().getAccountNumberComboTable().getScrollableTable().getSBTable3()
							.convertRowIndexToView(getPayFromPnl().getPreviouslySelectedAccountRowIndx()));
		} else {
			getPayFromPnl().getAccountNumberComboTable().setSelectedIndex(-1);
		}

	}

	public void setIbanValue() {
		// A null or blank IBAN shows an empty field.
		if (getPayFromPnl().getSelectedAccountIBAN() != null && !getPayFromPnl().getSelectedAccountIBAN().trim().equals(""))
			getPayFromPnl().getIbanTxt().setText(getPayFromPnl().getSelectedAccountIBAN());
		else
			getPayFromPnl().getIbanTxt().setText("");

	}

	/**
	 * Called when we need to do repopulate the transfer currencies due to a
	 * change debit account.
	 */
	public void changeDebitAccountRepopulateTransferCurrencies() {
		getPayFromPnl().setPreviousSelectedAccountRowIdx();
		// The listener is detached while the combo box is repopulated, so filling it does not fire
		// the transfer-currency handler. It is attached again only after the previous currency has
		// been recorded.
		getPayFromPnl().getTransferCurrencyCmbox().removeItemListener(itemListener);
		final Long panelSelectedAccountId = getPayFromPnl().getSelectedAccountId();
		Set<String> transferCurrencies = instrumentResolver.getTransferCurrenciesForOrderingAccount(panelSelectedAccountId);
		getPayFromPnl().populateTransferCurrencies(transferCurrencies);
		getPayFromPnl().setPreviousSelectedTransferCurrency();
		getPayFromPnl().getTransferCurrencyCmbox().addItemListener(itemListener);
		calculateDebitAmount();
		getDetailsPnl().enableServiceLevel(false);
		getDetailsPnl().enablePostingOption(false);
		getDetailsPnl().enableChargesPaidBy(false);
		getPayToPnl().enableSelectBeneficiary(true);
		enableAdHocBeneficiary(true);
		getPayToPnl().enableUploadTnx(true);
		enableBopColumn();
		enableDocUpload();
		// Tab 1 is disabled below, so a user who is on it is first moved to tab 0.
		if (getTabbedPane().getSelectedIndex() == 1) {
			getTabbedPane().setSelectedIndex(0);
		}

		getTabbedPane().setEnabledAt(1, false);

	}

	/**
	 * Cleared only when the value is non-blank text. The value is cast to String, so any other
	 * type throws ClassCastException.
	 */
	public void clearBOPReason(int modelRow) {
		SBTableModel3 model = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
		if (!(model.getAbsoluteValueAt(modelRow, "BOPReason") ==  null) && !(((String)model.getAbsoluteValueAt(modelRow,
				"BOPReason")).trim().isEmpty()))
		{
			model.setAbsoluteValueAt("",modelRow, "BOPReason");
		}
		
	}
    /**
     * Keyed by row index.
     */
    protected Map<Integer, String> rateRequestTypeMap = new HashMap<>();

    /**
     * Bop and paymentReason actions both ask displayBopListPopUpAndOrReason which popup applies.
     * paymentReason fires the ForPaymentReason variant of each flow, except BopSynthesisPopUp,
     * which both share.
     */
    public void setupNavigationActionControllerOnTable() {
        getPayToPnl().getTblPayments().getSBAbstractTable3().setNavigationActionController(new NavigationActionController() {
  @Override
  public void actionTriggeredOnTable(Action action, Collection<Data> selectedRows, SBAbstractTable3 sourceTable) {

      // The returned display value is compared case-insensitively and must not be null.
      if (action.getName().equals("Bop")) {
          String display = displayBopListPopUpAndOrReason();
          if(display.equalsIgnoreCase("BopSynthesis")){
              FlowFactory.getInstance().getFlowController().fireAction("BopSynthesisPopUp");
          }
          if(display.equalsIgnoreCase("BopList")){
              FlowFactory.getInstance().getFlowController().fireAction("BopList");
          }
          if(display.equalsIgnoreCase("PaymentReason")){
              FlowFactory.getInstance().getFlowController().fireAction("BopReason");
          }
          if(display.equalsIgnoreCase("BopListAndReason")){
              FlowFactory.getInstance().getFlowController().fireAction("BopListAndReason");
          }
      }

      if (action.getName().equals("paymentReason")) {
          String display = displayBopListPopUpAndOrReason();
          if(display.equalsIgnoreCase("BopSynthesis")){
              FlowFactory.getInstance().getFlowController().fireAction("BopSynthesisPopUp");
          }
          if(display.equalsIgnoreCase("BopListAndReason")){
              FlowFactory.getInstance().getFlowController().fireAction("BopListAndReasonForPaymentReason");
          }
          if(display.equalsIgnoreCase("BopList")){
              FlowFactory.getInstance().getFlowController().fireAction("BopListForPaymentReason");
          }
          if(display.equalsIgnoreCase("PaymentReason")){
              FlowFactory.getInstance().getFlowController().fireAction("BopReasonForPaymentReason");
          }
      }


  }
});
    }

    /**
     * Instantiating all the listeners
     */
    public void setupListeners() {
        // setupListeners only creates the listeners and stores them in fields. The exception is
        // the remove-selected button's listener, which is added to the button directly, so calling
        // this twice attaches that one a second time.
        classOfEntryItemListener = new ItemListener(){

            public void itemStateChanged(ItemEvent e) {
                // The selected class of entry comes from the Code column of the combo table. It is
                // kept in selectedCOE, which the service level listener also writes into every
                // row.
                selectedCOE = (String)getDetailsPnl().getClassOfEntryComboTable().getSelectedRowValues().get("Code");
                int noOfRows = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
                if(noOfRows > 0) {
                    SBAbstractTable3  paymentsTable= getPayToPnl().getTblPayments().getSBAbstractTable3();

                    for(int i=0; i < noOfRows;  i++) {
                       SBTable3 coeComboTable = getDetailsPnl().getClassOfEntryComboTable().getScrollableTable().getSBTable3();
                       int nRow = coeComboTable.getRowCount();
                       // keyCounter never changes here, so the key tested is always Key1.
                       int keyCounter = 1;
                       String key = "Key" + Integer.toString(keyCounter);
                       Data dataBillKey = paymentsTable.getTableModel().getDataForRow(i);
                       if (dataBillKey.getValueMap().containsKey(key)){
                        // For a bill row (one with Key1), the class-of-entry table is scanned for
                        // code 81 with description Payment to Creditor. Each non-matching entry
                        // writes null before moving on, so the cell ends as 81 when that entry
                        // exists and null when it does not. For example, with entries 80 and 81,
                        // the first pass writes null and the second writes 81 and stops.
                        for (int currentRow = 0; currentRow < nRow; currentRow++) {
                            Data rowData = (Data) coeComboTable.getDataForRow(currentRow);
                            if ((dataBillKey.getValueMap().containsKey(key)) && "81".equals(rowData.getValue("Code")) && "Payment to Creditor".equals(rowData.getValue("Description"))) {
                                getPayToPnl().getTblPayments().getSBAbstractTable3().getDataForRow(i).addValue("EntryClass", "81");
                                break;
                            }
                            paymentsTable.getDataForRow(i).addValue("EntryClass", null);
                        }
                       }else {
                           // Rows without Key1 take the class of entry just selected.
                           paymentsTable.getDataForRow(i).addValue("EntryClass", selectedCOE);
                       }

                    }

                    getPayToPnl().getTblPayments().getSBTable3().repaint();
                }
            }
        };

        postingOptionListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Messages are cleared only for an edited instruction whose stored rate type is
                // neither Request for quote nor Auto rate.
                if(originalInstruction != null){
                    TransactionCRUDTO transactionCRUDTO = originalInstruction.getDebitTransactions().get(0);
                    if(transactionCRUDTO.getRateSource() != null){
                        String rateRequestType = PaymentConstants.getRateRequestType(transactionCRUDTO.getRateSource().toString().trim());
                        if(!"Request for quote".equalsIgnoreCase(rateRequestType) && !"Auto rate".equalsIgnoreCase(rateRequestType)) {
                            resetMessage();
                        }
                    }
                }

                // The debit reference is cleared only when the option changes from one selection
                // to another; the first selection, or reselecting the same option, keeps it.
                if (getDetailsPnl().getPostingOptionCmbox().getSelectedIndex() != -1) {
                    if (previouslySelectedPostionOption != null && !previouslySelectedPostionOption.equalsIgnoreCase(getDetailsPnl().getPostingOptionCmbox().getSelectedItem().toString())) {
                        getPayFromPnl().setDebitRefTextWithMode("");
                    }
                    previouslySelectedPostionOption = getDetailsPnl().getPostingOptionCmbox().getSelectedItem().toString();
                } else {
                    previouslySelectedPostionOption = null;
                }

                buildDebitReferences();
            }
        };

        itemListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                try {
                    // Runs only when a transfer currency is selected and it differs from the
                    // previously selected one.
                    if (getPayFromPnl().getSelectedTransferCurrency() != null && !getPayFromPnl().getSelectedTransferCurrency().equals(getPayFromPnl().getPreviouslySelectedTransferCurrency())
                            && ((itemEvent.getStateChange() == ItemEvent.SELECTED) || (itemEvent.getStateChange() == ItemEvent.DESELECTED))) {
                            resetMessage();
                            boolean currencyDetailsStatus = isCurrencyDetailsEnabled();
                            Long accountId = getPayFromPnl().getSelectedAccountId();
                            String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
                            String countryCode = getPayToPnl().getSelectedBeneficiaryCountryCode();
                            String selectedServiceLevel = getDetailsPnl().getSelectedServiceLevel();
                            // With FX involved and rows already on the grid, the user must confirm
                            // how the change affects them. Declining restores the previous
                            // currency and the currency details state captured above.
                            if (fxInvolvedCheck()) {
                                if(isGridPopulated() && getPayFromPnl().getPreviouslySelectedTransferCurrency() != null ){
                                    InstrumentTO instr = getCurrentInstrument();
                                    if (instr != null) {
                                        // Rows from an upload cannot be kept across a currency
                                        // change: the table is cleared and uploadCount goes back
                                        // to 0.
                                        if (uploadCount > 0) {
                                            if (clearTableWarning("WRNinvalidTransferCurrencyRemoveBeneficiary")) {
                                                getPayToPnl().clearTable();
                                                changeTransferCurrency();
                                                enableValidComponents();
                                                uploadCount = 0;
                                            } else {
                                                setCurrencyDetailsEnabled(currencyDetailsStatus);
                                                revertTransferCurrency();
                                            }
                                        } else if (getPayToPnl().getNoOfTransactionsOnTbl() > instr.getMaxCreditTransactionsAllowed()) {
                                            if (clearTableWarning("WRNinvalidTransferCurrencyRemoveBeneficiary")) {
                                                getPayToPnl().clearTable();
                                                changeTransferCurrency();
                                                enableValidComponents();
                                            } else {
                                                setCurrencyDetailsEnabled(currencyDetailsStatus);
                                                revertTransferCurrency();
                                            }
                                        } else if(originalInstruction != null && originalInstruction.getDebitTransactions().get(0).getRateSource() != null
                                            && "Auto rate".equals(PaymentConstants.getRateRequestType(originalInstruction.getDebitTransactions().get(0).getRateSource().toString().trim())) ){
                                          resetMessage();
                                          showInformationMessage("PAY_ERRnotUpdatetransferCurrency");
                                          repaint();
                                          revalidate();
                                          revertTransferCurrency();
                                          // set the debit amt and currency
                                          TransactionCRUDTO debitTransactionCRUDTO = originalInstruction.getDebitTransactions().get(0);
                                          if (debitTransactionCRUDTO.getAccountCurrencyAmount() != null) {
                                          String debitAmountString = CurrencyDetails.getInstance().getFormattedAmount(debitTransactionCRUDTO.getAccountCurrencyAmount().toString(), debitTransactionCRUDTO.getAccountCurrency());
                                          getPayFromPnl().getDebitAmountTxt().setText(debitAmountString + " (" + debitTransactionCRUDTO.getAccountCurrency() + ")");
                                          }

                                        }
                                        else if (clearTableWarning("PAY_WRNtransferCurrencyChangedANDclearTransferAmounts")) {

                                           // Otherwise the rows are kept, but their transfer
                                           // amounts are cleared and the transaction types
                                           // reloaded for the new currency.
                                           getPayToPnl().clearTransferAmounts();
                                           changeTransferCurrency();
                                           List<InstrumentTransactionTypeTO> instrumentTransactionTypeList = getInstrumentTransactionTypeList(accountId,transferCurrency,selectedServiceLevel,countryCode);
                                           populateTransactionTypeDropDown(instrumentTransactionTypeList);
                                           enableValidComponents();

                                        } else {
                                            setCurrencyDetailsEnabled(currencyDetailsStatus);
                                            revertTransferCurrency();
                                        }
                                  postingOptionsPopulate();
                                  fundingOptionsPopulate();
                                  populateClassOfEntry();

                                    } else {
                                        if (clearTableWarning("WRNinvalidTransferCurrencyRemoveBeneficiary")) {
                                            getPayToPnl().clearTable();
                                            //clear updated bopSyntehsisDetails map also
                                            updatedBopSynthesisDetailsTO.clear();
                                            changeTransferCurrency();
                                            enableValidComponents();
                                        } else {
                                            setCurrencyDetailsEnabled(currencyDetailsStatus);
                                            revertTransferCurrency();
                                        }
                                    }
                                } else {
                                    changeTransferCurrency();
                                    getDetailsPnl().populateServiceLevels(
                                            instrumentResolver.getServiceLevelList(accountId, transferCurrency,  countryCode,getPayToPnl().getCdiBeneficiaryCounter() > 0),
                                            selectedServiceLevel);
                                    enableValidComponents();
                                    postingOptionsPopulate();
                                    fundingOptionsPopulate();
                                    populateClassOfEntry();
                                    if(isGridPopulated()){
                                        List<InstrumentTransactionTypeTO> instrumentTransactionTypeList = getInstrumentTransactionTypeList(accountId,transferCurrency,selectedServiceLevel,countryCode);
                                        populateTransactionTypeDropDown(instrumentTransactionTypeList);
                                    }
                                }
                            } else{
                                // When fxInvolvedCheck is false, the currency change is always
                                // reverted. For an edited instruction on Request for quote or Auto
                                // rate, the user is also told why and the stored debit amount is
                                // shown again.
                                if(originalInstruction != null && originalInstruction.getDebitTransactions().get(0).getRateSource() != null
                                 && ("Request for quote".equals(PaymentConstants.getRateRequestType(originalInstruction.getDebitTransactions().get(0).getRateSource().toString().trim()))
                                 || "Auto rate".equals(PaymentConstants.getRateRequestType(originalInstruction.getDebitTransactions().get(0).getRateSource().toString().trim()))) ){
                                 resetMessage();
                                 showInformationMessage("PAY_ERRnotUpdatetransferCurrency");
                                 repaint();
                                 revalidate();
                                 revertTransferCurrency();

                                 // set the debit amt and currency
                                 TransactionCRUDTO debitTransactionCRUDTO = originalInstruction.getDebitTransactions().get(0);
                                 if (debitTransactionCRUDTO.getAccountCurrencyAmount() != null) {
                                 String debitAmountString = CurrencyDetails.getInstance().getFormattedAmount(debitTransactionCRUDTO.getAccountCurrencyAmount().toString(), debitTransactionCRUDTO.getAccountCurrency());
                                 getPayFromPnl().getDebitAmountTxt().setText(debitAmountString + " (" + debitTransactionCRUDTO.getAccountCurrency() + ")");
                                 }
                                }else {
                                    setCurrencyDetailsEnabled(currencyDetailsStatus);
                                    revertTransferCurrency();
                                }
                            }
                            populateClassOfEntry();
                    }
                    // Domestic FX and cross-border payments use one FX for the whole instruction:
                    // the per-row currency columns are hidden and the tab at index 1 is disabled.
                    if (isDomesticFxOrXborderPayment()) {

                        setEntireInstruction("EntireInstruction");
                        setPerTransaction(null);
                        getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("CurrencyDetails");
                        getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("RateRequestType");
                        getTabbedPane().setEnabledAt(1, false);
                        isRateRequestTypeSelected = true;
                        getCurrencyDetailsPnl().initializeForSA("ThirdPartyPayment");
                    } else {
                        // Otherwise the SA real-time currency panel is removed if visible, and the
                        // FX scope is left unset.
                        if (getCurrencyDetailsPnl().getCurrencyDetailsRealTime().isVisible()) {
                            getCurrencyDetailsPnl().removeSARealTimeCurrencyDetailsPanel();
                            }
                        setEntireInstruction(null);
                        setPerTransaction(null);
                    }
                    setNonBaseFilter(false);

                       validateTransferBeneficaryCurrency();
                       validateTransactions();

                    } catch (CurrencyRateNotDefinedException crnd) {
                        // Without a defined rate the currency details are disabled; the
                        // stop-off-us check below still runs.
                        setCurrencyDetailsEnabled(false);
                    }
                    if (checkIfStopOffUsFXbase() && getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getRowCount() > 0) {
                        getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().removeAllRows();
                    }

                }

        };

        // reacts to a change of the ordering (debit) account
        sBComboTableListener = new SBComboTable3Listener() {

            private void doFxCheck(boolean repopulateTransactionTypeDropDown) {
                // The transfer currency listener is detached so that repopulating and reselecting
                // the currency here does not run its handler. Within this method it is re-attached
                // on the branches that keep the previous currency or revert the debit account.
                getPayFromPnl().getTransferCurrencyCmbox().removeItemListener(itemListener);
                Long panelSelectedAccountId = getPayFromPnl().getSelectedAccountId();
                Set<String> transferCurrencies = instrumentResolver.getTransferCurrenciesForOrderingAccount(panelSelectedAccountId);
                String previousTransferCurrency = getPayFromPnl().getPreviouslySelectedTransferCurrency();
                // The previous transfer currency is kept only when it is non-blank and offered by
                // the new ordering account; otherwise the currencies are repopulated for that
                // account.
                if (previousTransferCurrency != null && !previousTransferCurrency.trim().equals("") && transferCurrencies!= null && transferCurrencies.contains(previousTransferCurrency)) {
                    if (fxInvolvedCheck()) {
                        getPayFromPnl().setPreviousSelectedAccountRowIdx();
                        getPayFromPnl().populateTransferCurrencies(transferCurrencies);
                        getPayFromPnl().getTransferCurrencyCmbox().setSelectedItem(previousTransferCurrency);
                        getPayFromPnl().setPreviousSelectedTransferCurrency();
                        getPayFromPnl().getTransferCurrencyCmbox().addItemListener(itemListener);
                        calculateDebitAmount();
                         if (repopulateTransactionTypeDropDown) {
                           List<InstrumentTransactionTypeTO> instrumentTransactionTypeList = getInstrumentTransactionTypeList(getPayFromPnl().getSelectedAccountId(), getPayFromPnl()
                                                   .getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(), getPayToPnl()
                                   .getSelectedBeneficiaryCountryCode());

                           populateTransactionTypeDropDown(instrumentTransactionTypeList);
                           postingOptionsPopulate();
                           fundingOptionsPopulate();
                         }

                    } else {
                        getPayFromPnl().getTransferCurrencyCmbox().addItemListener(itemListener);
                        revertDebitAccount();
                    }

                } else {
                    changeDebitAccountRepopulateTransferCurrencies();
                }

                enableValidComponents();
                enableBopColumn();
                enableDocUpload();
                enablePayCodeColumn();

            }

            @Override
            public void comboTableClicked(SBComboTable3 comboTable) {

                final SBTable3 table = getPayFromPnl().getAccountNumberComboTable().getScrollableTable().getSBTable3();

                //This is to set the related fields required for transaction limit validation
                prepareTransactionLimitInputQuery();
                // If any third-party instrument for the account requires KYC (flag Y), a failed
                // KYC check resets the account selection.
                List<InstrumentTO> instrumentListTO = DozerMapper.mapList(instrumentResolver.getListOfThirdPartyTransferInstruments(getPayFromPnl().getSelectedAccountId(), null), InstrumentTO.class);
                if (instrumentListTO != null) {
                    boolean shouldKycBeValidated = false;

                    for (InstrumentTO instrumentTO : instrumentListTO) {
                        if (instrumentTO != null && instrumentTO.getKycValidation() != null && "Y".equalsIgnoreCase(instrumentTO.getKycValidation())) {
                            shouldKycBeValidated = true;
                            break;
                        }
                    }

                    if (shouldKycBeValidated && !kycValidator.isKycValidationSuccess(getPayFromPnl().getAccountNumberComboTable().getScrollableTable().getSBTable3())) {
                        getPayFromPnl().getAccountNumberComboTable().reset();
                    }
                }
                getDetailsPnl().getLinkApply().setEnabled(true);
                final InstrumentTO instr = getCurrentInstrument();
                getTransactionLimitBreachHelper();
                // The FX scope is reset for the newly chosen account.
                entireInstruction = null;
                perTransaction = null;
				fetchDefaultUnpaidProcessingOptionForSelectedOrderingAccnt();
				fetchAccountTypeForSelectedOrderingAccount();

                if (isGridPopulated() && getPayFromPnl().getAccountNumberComboTable().getSelectedItem() != null) {
                    getSubmitBtn().setEnabled(true);
                    getAddToBatchBtn().setEnabled(true);
                }

                // The account-change logic runs only when the selected row, as a model index,
                // differs from the account previously selected.
                if(table.getSelectedRow() != -1 && table.convertRowIndexToModel(table.getSelectedRow()) != getPayFromPnl().getPreviouslySelectedAccountRowIndx()) {

                setIbanValue();

                // Same BIC country and currency plus the same account number lets rows be kept,
                // subject to the checks below. Otherwise every row is cleared after a warning.
                if (isBicCountryAndCurrencySame() && isAccountNumberSame()) {
                    if (isGridPopulated() && getPayFromPnl().getPreviouslySelectedAccountRowIndx() != -1) {
                        if (instr != null) {
                            if (uploadCount > 0) {
                                if (clearTableWarning("WRNinvalidOrderingAccountRemoveBeneficiary","INIThirdPartyPayment")) {
                                    uploadCount = 0;
                                    getPayToPnl().clearTable();
                                    doFxCheck(false);
                                } else {
                                    revertDebitAccount();
                                }
                            } else if (getPayToPnl().getNoOfTransactionsOnTbl() > instr.getMaxCreditTransactionsAllowed()) {
                                if (clearTableWarning("WRNmaxTransactionsExceededANDDeleteTransactions")) {
                                    getPayToPnl().clearTable();
                                    doFxCheck(false);
                                } else {
                                    revertDebitAccount();
                                }
                            }else if (originalInstruction != null ) {
                                TransactionCRUDTO transactionCRUDTO = originalInstruction.getDebitTransactions().get(0);
                                if (transactionCRUDTO.getRateSource() != null) {
                                    String rateRequestType = PaymentConstants.getRateRequestType(transactionCRUDTO.getRateSource().toString().trim());

                                    if (("Request for quote".equalsIgnoreCase(rateRequestType) || "Auto rate".equalsIgnoreCase(rateRequestType)) && originalInstruction != null) {
                                        resetMessage();
                                        showInformationMessage("PAY_ERRnotUpdatetransferAmount");
                                        revertDebitAccount();
                                    }
                                }
                            } else {
                                if (clearTableWarning("PAY_WRNdebitAccountChanged")) {
                                    doFxCheck(true);
                                } else {
                                    revertDebitAccount();
                                }
                            }
                        } else {
                            if (clearTableWarning("WRNdebitAccountChangePaymentNotValid")) {
                                getPayToPnl().clearTable();
                                doFxCheck(false);
                            } else {
                                revertDebitAccount();
                            }
                        }
                    } else {
                        doFxCheck(false);
                    }
                } else {
                    // A different BIC country or account with rows on the grid needs confirmation;
                    // declining restores the account and stops here.
                    if (isGridPopulated() && getPayFromPnl().getPreviouslySelectedAccountRowIndx() != -1) {
                        getPayToPnl().getTblPayments().getSBAbstractTable3().getSelectionModel().clearSelection();

                        if (originalInstruction != null) {
                            TransactionCRUDTO transactionCRUDTO = originalInstruction.getDebitTransactions().get(0);
                            if (transactionCRUDTO.getRateSource() != null) {
                                String rateRequestType = PaymentConstants.getRateRequestType(transactionCRUDTO.getRateSource().toString().trim());

                               if (("Request for quote".equalsIgnoreCase(rateRequestType) || "Auto rate".equalsIgnoreCase(rateRequestType)) && originalInstruction != null) {
                                    resetMessage();
                                    showInformationMessage("PAY_ERRnotUpdatetransferAmount");
                                    revertDebitAccount();
                                    return;
                                }
                            }
                        }

                        if (!isBicCountrySame()) {
                            if (!clearTableWarning("WRNdebitAccountBICchangedANDresetAllPaymentDetails")) {
                                revertDebitAccount();
                                return;
                            }
                        } else {
                            if (!clearTableWarning("WRNOrderingAccountChanged")) {
                                revertDebitAccount();
                                return;
                            }
                        }

                        getPayToPnl().clearTable();
                        //clear updated bopSyntehsisDetails map also
                        updatedBopSynthesisDetailsTO.clear();
                        getPayToPnl().clearTable();
                    }


                    if (getPayFromPnl().getTransferCurrencyCmbox().getSelectedIndex() != -1) {
                        fundingOptionsPopulate();
                    }
                    changeDebitAccountRepopulateTransferCurrencies();
                    postingOptionsPopulate();
                    enableValidComponents();
                }

                    populateShortNames();
                    setDefaultShortName();
                    populateClassOfEntry();
                        // After any account change, the transfer currency is set to the account's
                        // base currency.
                        if(getPayFromPnl().getSelectedAccountId() != null) {
                            PaymentAccountTO paymentAccTo = null;
                            paymentAccTo = (PaymentAccountTO) DozerMapper.map(instrumentResolver
                                .getOrderingAccount(getPayFromPnl().getSelectedAccountId()), PaymentAccountTO.class);
                                getPayFromPnl().getTransferCurrencyCmbox().setSelectedItem(paymentAccTo.getBaseCurrencyCode());
                        }
                }


            }
        };

        // Applies only outside domestic FX and cross-border payments; each rate request type shows
        // its own panel.
        currencyDetailsListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                if(!isDomesticFxOrXborderPayment()) {
                    if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
                        final String selectedRateRequestType = getCurrencyDetailsPnl().getFxType().getSelectedItem().toString();
                        getCurrencyDetailsPnl().setPreviousSelectedFxTypeIndex();

                        if ("Pre booked deal".equalsIgnoreCase(selectedRateRequestType)) {
                            getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().setVisible(true);
                            getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().setVisible(false);

                            // The quotation listener is detached while the combo is repopulated,
                            // so filling it does not recalculate the debit amount part-way.
                            getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().getQuotationCmbox().removeItemListener(quotationComboBoxListener);
                            getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().populateQuotationCmbox(getPayFromPnl().getSelectedTransferCurrency(), getPayFromPnl().getSelectedAccountCurrency());
                            getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().getQuotationCmbox().addItemListener(quotationComboBoxListener);
                            getCurrencyDetailsPnl().getCurrencyDetailsAutoRateHelpPnl().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsRequestHelpPnl().setVisible(false);

                        } else if ("Indicative rate".equalsIgnoreCase(selectedRateRequestType)) {
                            getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().setVisible(true);
                            getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().setVisible(false);

                            getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().populateSpotRate(getPayFromPnl().getSelectedTransferCurrency(),
                                                                                          getPayFromPnl().getSelectedAccountCurrency(),getPayFromPnl().getSelectedAccountBankCode());
                            getCurrencyDetailsPnl().getCurrencyDetailsAutoRateHelpPnl().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsRequestHelpPnl().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsExchangeRateInfoPnl().setVisible(false);

                        }
                        else if("Request for quote".equalsIgnoreCase(selectedRateRequestType)){
                            getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsAutoRateHelpPnl().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsRequestHelpPnl().setVisible(true);
                            getCurrencyDetailsPnl().getCurrencyDetailsExchangeRateInfoPnl().setVisible(false);


                        }
                        else if("Auto rate".equalsIgnoreCase(selectedRateRequestType)){
                            getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsRequestHelpPnl().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsExchangeRateInfoPnl().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsAutoRateHelpPnl().setVisible(true);


                        }else if ("Exchange rate Information".equalsIgnoreCase(selectedRateRequestType)) {
                            getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsRequestHelpPnl().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsAutoRateHelpPnl().setVisible(false);

                        }


                        // An instruction opened for editing keeps a Request for quote or Auto rate
                        // type: choosing another type is reverted with an information message.
                        // Moving from any other stored type to one of those two sets
                        // requestDealBookingFlag to false. With no stored rate source, or "---",
                        // the same choice also sets it to false.
                        if (originalInstruction != null) {
                            TransactionCRUDTO transactionCRUDTO = originalInstruction.getDebitTransactions().get(0);
                            if (transactionCRUDTO.getRateSource() != null && !"---".equals(transactionCRUDTO.getRateSource())) {

                                String rateRequestType = PaymentConstants.getRateRequestType(transactionCRUDTO.getRateSource().toString().trim());
                                if (!rateRequestType.equalsIgnoreCase(selectedRateRequestType)) {

                                    if ("Request for quote".equalsIgnoreCase(rateRequestType) || "Auto rate".equalsIgnoreCase(rateRequestType)) {
                                        resetMessage();
                                        showInformationMessage("PAY_ERRnotUpdateRate");
                                        // Putting back the original type fires this listener again
                                        // with SELECTED. On that pass the selected type equals the
                                        // original one, so this block is skipped and the revert
                                        // does not loop.
                                        getCurrencyDetailsPnl().getFxType().setSelectedItem(rateRequestType);
                                        requestDealBookingFlag = true;

                                    } else if (("Request for quote".equalsIgnoreCase(selectedRateRequestType) || "Auto rate".equalsIgnoreCase(selectedRateRequestType))) {
                                        requestDealBookingFlag = false;
                                    }
                                }
                            } else {
                                if (("Request for quote".equalsIgnoreCase(selectedRateRequestType) || "Auto rate".equalsIgnoreCase(selectedRateRequestType))) {
                                    requestDealBookingFlag = false;
                                }
                            }
                        }

                    }

                    else if (getTabbedPane().isEnabledAt(1)) {
                        // Reached when the event is not SELECTED, such as the DESELECTED half of a
                        // combo change. With the tab at index 1 enabled, the view falls back to
                        // the indicative panel with an empty rate, and the SELECTED event that
                        // follows starts from that state.
                        getCurrencyDetailsPnl().getCurrencyDetailsRequestHelpPnl().setVisible(false);
                        getCurrencyDetailsPnl().getCurrencyDetailsAutoRateHelpPnl().setVisible(false);
                        getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().setVisible(false);
                        getCurrencyDetailsPnl().getCurrencyDetailsExchangeRateInfoPnl().setVisible(false);
                        getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().setVisible(true);
                        getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().getRateTxt().setText("");

                    }
                    // The debit amount is recalculated after every event once an account currency
                    // is known, including DESELECTED ones.
                    if (getPayFromPnl().getSelectedAccountCurrency() != null) {
                        calculateDebitAmount();
                    }
                }

            }
        };

        valueDateListener = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {



                if (evt.getPropertyName().equalsIgnoreCase("value") && evt.getSource().equals(getDetailsPnl().getValueDateTxt().getTxtDate())) {
                    // The first value assignment has no old value and is ignored, as is clearing
                    // the date; both dates are needed for the comparisons below.
                    if(evt.getNewValue() != null && evt.getOldValue() != null){
                    currentDate = parseDate(evt.getNewValue().toString());
                    previousDate = parseDate(evt.getOldValue().toString());

                    isPastDate = getFutureDateValidatorHelper().showWarningMessageForPastDate(currentDate);
                    getFutureDateValidatorHelper().disableValueDate(getDetailsPnl().getValueDateTxt(), getCurrentInstrument());

                    if(getCurrentInstrument() != null && "Yes".equalsIgnoreCase(getCurrentInstrument().getValueDateDaysCheck())){

                            try{
                                enableValueDateValidation(null);

                            }catch(ParseException parseException){
                                log.logp(Level.SEVERE, className, "ValueDateListener", CommonLogUtil.stack2string(parseException));
                            }
                    }
                    // A spot value date warning is cleared, and the field background reset to
                    // white, on the first date change after it was shown.
                    if(isSpotValueDateValidationDone && isSpotWrnMsgNeeded) {
                    	resetMessage();
                    getDetailsPnl().getValueDateTxt().getTxtDate().setBackground(Color.WHITE);
                    isSpotWrnMsgNeeded = false;
                    }

                    // Cut-off and FX checks run only for instruments whose transactionFx is Both,
                    // and only when the date is neither past nor under future-date validation.
                    if (!isPastDate && !isFutureDateValidation && getCurrentInstrument() != null && "Both".equalsIgnoreCase(getCurrentInstrument().getTransactionFx())) {

                            List<Data> dataList = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getData();

                            if (fxResponseHolder.isEmpty()
                                    && (getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem() == null || "".equalsIgnoreCase(getCurrencyDetailsPnl().getCurrencyDetailsRealTime()
                                    .getRateRequestType().getSelectedItem().toString()))) {

                                // With no FX captured and no rate request type chosen, the cut-off
                                // check runs for a genuine date change, and the corrected value
                                // date it returns is kept in lastSelectedDate. A following event
                                // carrying that same date skips the check and clears
                                // lastSelectedDate. So does any event raised while
                                // isOnSelectionOfBeneficiary is set.
                                if (!isOnSelectionOfBeneficiary && (lastSelectedDate == null || (!getFutureDateValidatorHelper().isDateOnlyEqual(currentDate, lastSelectedDate)))) {
                                    CuttOffLimitRequestResponseTO cuttOffLimitRequestResponseTO = checkTransactionwithinCutOff(dataList, false);
                                    lastSelectedDate = (cuttOffLimitRequestResponseTO != null) ? cuttOffLimitRequestResponseTO.getCorrectedValueDate() : null;
                                }else {
                                    lastSelectedDate = null;
                                }
                            } else if((lastSelectedDate == null || currentDate.compareTo(lastSelectedDate)!=0) && currentDate.compareTo(previousDate)!=0) {
                             // With FX already captured or a rate request type chosen, a change of
                             // value date needs confirmation. The exceptions are a new date equal
                             // to the one just recorded in lastSelectedDate, or equal to the old
                             // date.
                             int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_WRNchngVD", "INIwarning", 0, 2, PaymentConstants.getProceedCancelOptions());

                                // A return of 1 (the second option) or -1 (dialog closed) puts the
                                // previous date back. lastSelectedDate is set to that date first,
                                // so the property event raised by setSelectedDate matches it and
                                // does not prompt again.
                                if (returnValue == 1 || returnValue == -1) {
                                    lastSelectedDate = previousDate;
                                    getDetailsPnl().getValueDateTxt().setSelectedDate(previousDate);
                                } else {
                                    // After Proceed on a pre-booked deal, a fresh request is
                                    // prepared and the deals are revalidated against the new date
                                    // in FxHelper's date format.
                                    if ("Pre booked deal".equalsIgnoreCase((String) getCurrencyDetailsPnl()
                                            .getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem())) {


                                        getCurrencyDetailsPnl().getCurrencyDetailsRealTime().setpBRequestTO(preparePBDRequestTO(pBDRequestTO));
                                        getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).setValueDate(FxHelper.getDateformat().format(currentDate));
                                        getCurrencyDetailsPnl().getCurrencyDetailsRealTime().validateValueDateAgainstDeals();

                                    }

                                    // The cut-off check runs again for the accepted date, and
                                    // lastSelectedDate is cleared so the next change prompts
                                    // again.
                                    checkTransactionwithinCutOff(dataList, false);
                                    lastSelectedDate = null;

                                }
                            }
                        }
                    }
                    // The beneficiary-selection flag lasts for one value event from the date
                    // field, whether or not that event was processed.
                    isOnSelectionOfBeneficiary = false;
                }
            }
        };
        rateRequestListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {

                if (e.getStateChange() == ItemEvent.SELECTED) {
                    final String selectedRateRequestType = getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem().toString();
                    final String gmContactDetails = getCurrentInstrument() != null ? getCurrentInstrument().getGmContactdetails() : null;
                    boolean changeRateRequest = false;

                    if ("Exchange rate Information".equalsIgnoreCase(selectedRateRequestType)) {

                        // Switching from another, non-empty type asks the user, and a declined
                        // change reselects the previous type. Reselecting the current type also
                        // takes that path, because changeRateRequest stays false, and leaves the
                        // panels as they are.
                        if (!previousRateRequestType.equalsIgnoreCase("Exchange rate Information") && !"".equalsIgnoreCase(previousRateRequestType)) {
                            changeRateRequest = fxWarningMessageEvaluator.warningRateRequestTypeChange(previousRateRequestType, gmContactDetails, originalInstruction);

                        }

                        if (!changeRateRequest && !previousRateRequestType.equalsIgnoreCase("")) {
                            getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().setSelectedItem(previousRateRequestType);
                        } else{


                           getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsTopPanel().setVisible(false);
                           getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsRFQSA().setVisible(false);
                           getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).setVisible(false);
                           getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel().setVisible(true);

                       
                            // previousRateRequestType changes only once the new type is accepted.
                            // The instruction-level FX is stored under the single key
                            // InstructionLevelFX, replacing any earlier entry.
                            previousRateRequestType = selectedRateRequestType;
                            calculateDebitAmount();

                            fxProcessorTO = getFxProcessorCreator();
                            fxProcessorTO.setFxTypeIdentifier(selectedRateRequestType);
                            fxProcessorTO.setInstructionLevelPayment(true);
                            fxResponseHolder.put("InstructionLevelFX",fxProcessorTO);
                           
                        }
                    }

                     else if ("Request for quote".equalsIgnoreCase(selectedRateRequestType)) {

                        if (!previousRateRequestType.equalsIgnoreCase("Request for quote") && !"".equalsIgnoreCase(previousRateRequestType)) {
                            changeRateRequest = fxWarningMessageEvaluator.warningRateRequestTypeChange(previousRateRequestType, gmContactDetails, originalInstruction);

                        }
                        if (!changeRateRequest && !previousRateRequestType.equalsIgnoreCase("")) {
                            getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().setSelectedItem(previousRateRequestType);
                        } else {

                           isRateRequestTypeReset=true;
                            
                            getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsTopPanel().setVisible(true);
                            getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsRFQSA().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsRealTime().gethelpLbl().setVisible(true);
                            getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoCheckBox().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsTopPanel1().setVisible(false);
                            previousRateRequestType = selectedRateRequestType;
                            calculateDebitAmount();
                            fxProcessorTO = getFxProcessorCreator();
                            fxProcessorTO.setFxTypeIdentifier(selectedRateRequestType);
                            fxProcessorTO.setInstructionLevelPayment(true);
                            fxResponseHolder.put("InstructionLevelFX",fxProcessorTO);


                        }
                    } else if ("Pre booked deal".equalsIgnoreCase(selectedRateRequestType)) {

                        if (!previousRateRequestType.equalsIgnoreCase("Pre booked deal") && !"".equalsIgnoreCase(previousRateRequestType)) {
                            changeRateRequest = fxWarningMessageEvaluator.warningRateRequestTypeChange(previousRateRequestType, gmContactDetails, originalInstruction);

                        }
                        if (!changeRateRequest && !"".equalsIgnoreCase(previousRateRequestType)) {
                            getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().setSelectedItem(previousRateRequestType);
                        } else {
                            // The stored pre-booked request is dropped so that preparePBDRequestTO
                            // is not handed the earlier one.
                            pBDRequestTO = null;




                            FXRequestTO preparedPBDRequestTO = preparePBDRequestTO(pBDRequestTO);
                            FXResponseTO pBDResponseTO = fxCall(preparedPBDRequestTO);


                            // On a missing or invalid response nothing is shown, and
                            // previousRateRequestType keeps its old value.
                            if (pBDResponseTO != null && pBDResponseTO.isValidResponse()) {
                                finalPrebookDealValidResponseTO = pBDResponseTO;
                                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoCheckBox().setSelected(false);
                                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsRFQSA().setVisible(false);
                                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsTopPanel().setVisible(true);
                                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).setTotalTransferAmount(getPayToPnl().getTransferAmountTotal());
                                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).setTransferCurrency(getTransferCurrency());
                                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(pBDResponseTO).setVisible(true);
                                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(pBDResponseTO).getHelpLabel().setText(Internationalizer.getInstance().retrieveValue("INIdefaultMessagePreBooked", new String[]{fxWarningMessageEvaluator.getGMConactNumber(getCurrentInstrument().getGmContactdetails())}));
                                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoCheckBox().setVisible(true);
                                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().gethelpLbl().setVisible(false);
                                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsTopPanel1().setVisible(true);
                                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel().setVisible(false);

                                previousRateRequestType = selectedRateRequestType;
                                calculateDebitAmount();
                                //setting the created FX TO
                                fxProcessorTO = getFxProcessorCreator();
                                fxProcessorTO.setFxTypeIdentifier(selectedRateRequestType);
                                fxProcessorTO.setInstructionLevelPayment(true);
                                fxResponseHolder.put("InstructionLevelFX",fxProcessorTO);

                                
                            }

                        }

                       prepareRFQRequestTOforTransaction(rfqRequestTO, false);
                   } else{

                        // Any other selection hides every FX panel and clears
                        // previousRateRequestType, so the next choice is not treated as a change.
                        getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsTopPanel().setVisible(false);
                        getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel().setVisible(false);
                        getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).setVisible(false);
                        getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsRFQSA().setVisible(false);
                        getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().setVisible(false);
                        getCurrencyDetailsPnl().getCurrencyDetailsAutoRateHelpPnl().setVisible(false);
                        getCurrencyDetailsPnl().getCurrencyDetailsRequestHelpPnl().setVisible(false);
                        getCurrencyDetailsPnl().getCurrencyDetailsExchangeRateInfoPnl().setVisible(false);
                        previousRateRequestType = "";

                       
                    }
                    getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestTypeField().setVisible(true);
                }
            }
        };
        quotationComboBoxListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                int currentSelectedIdx = getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().getQuotationCmbox().getSelectedIndex();

                if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
                    // Recalculates only when the quotation index really changes; the stored index
                    // is updated first.
                    if (getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().getPreviousQuotationIndex() != currentSelectedIdx) {
                        getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().setPreviousQuotationIndex();
                        calculateDebitAmount();

                    }

                }
            }
        };

        tableSelectionListener = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent listSelection) {
                enableValidComponents();
            }
        };


        tableModelListener = new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent tableModelEvent) {



               final Long accountId = getPayFromPnl().getSelectedAccountId();
               final String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
               transferCurrencyParam = transferCurrency;
               final String selectedServiceLevel = getDetailsPnl().getSelectedServiceLevel();
                String countryCode = null;

                // A deletion only raises a flag. The service levels are repopulated on the next
                // UPDATE event, using the beneficiary country and CDI count at that time.
                if(tableModelEvent.getType()== TableModelEvent.DELETE){
                    repopulateServiceLevelFlag = true;
                }
                if(getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() > 0){
                    if(action != null){
                        // Submit is enabled only for CreatePayment and only once an ordering
                        // account is selected.
                        if(action.equalsIgnoreCase("CreatePayment")){
                            if(accountId != null){
                               getSubmitBtn().setEnabled(true);
                            }
                        }
                    }

                    if(addToBatchBtn != null){
                        if(accountId != null) {
                            addToBatchBtn.setEnabled(isAllowedInBatch);
                        }
                    }

                    // For these three actions the batch button ends enabled whenever an account is
                    // selected, whatever isAllowedInBatch set just above.
                    if(action != null){
                        if(accountId != null){
                             if(action.equalsIgnoreCase("AddInstruction") || action.equalsIgnoreCase("EditInstruction") || action.equalsIgnoreCase("CreatePayment")){
                            addToBatchBtn.setEnabled(true);
                        }
                        }
                    }

                // The country code is read from the first changed row. DELETE events are skipped
                // because that row is already gone from the model.
                if (tableModelEvent.getType() != TableModelEvent.DELETE) {
                    SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
                    countryCode = (String) table.getTableModel().getAbsoluteValueAt(tableModelEvent.getFirstRow(), "BankCountryCode");

                    getDetailsPnl().enableServiceLevel(instrumentResolver.showServiceLevelComponent(accountId, transferCurrency, countryCode));
                    getDetailsPnl().enableChargesPaidBy(instrumentResolver.showChargesPaidComponent(accountId, transferCurrency, selectedServiceLevel,countryCode));
                    // When this check returns true, every row is removed, not only the changed
                    // one.
                    if (accountId != null && transferCurrency != null && checkIfValidBeneficiaryUponInstrumentTransactionTypeChange(accountId, transferCurrency, selectedServiceLevel,countryCode,tableModelEvent.getFirstRow())) {
                        table.getTableModel().removeAllRows();
                    }


                    getDetailsPnl().setPreviousSelectedServiceLevel();
                    postingOptionsPopulate();
                    fundingOptionsPopulate();
                    // Class of entry is repopulated here only when the check above has emptied the
                    // table.
                    if(getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount()==0){
                    populateClassOfEntry();
                    }
                    }
                }
                else{
                    // With no rows, submit and batch are disabled and the CDI beneficiary counter
                    // goes back to 0.
                    getSubmitBtn().setEnabled(false);
                    if(addToBatchBtn != null){
                       addToBatchBtn.setEnabled(false);
                    }
                    if(getPayToPnl().getCdiBeneficiaryCounter() != 0){
                       getPayToPnl().setCdiBeneficiaryCounter(0);
                    }
                }
                
                checkIndicativeAndFEC(false);
                if (tableModelEvent.getType() == TableModelEvent.UPDATE) {
                    // Consumes the flag set by a DELETE event; it is cleared after one
                    // repopulation.
                    if(repopulateServiceLevelFlag)
                    {
                     getDetailsPnl().populateServiceLevels(instrumentResolver
                    .getServiceLevelList(accountId, transferCurrency, getPayToPnl().getSelectedBeneficiaryCountryCode(), getPayToPnl().getCdiBeneficiaryCounter()>0), selectedServiceLevel);
                    repopulateServiceLevelFlag = false;
                }
                    enableValidComponents();


                    if(getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() > 0 ){
                    int selectedRow = getPayToPnl().getTblPayments().getSBAbstractTable3().getSelectedRow();
                    if (selectedRow == -1) {
                        selectedRow = getPayToPnl().getTblPayments().getSBAbstractTable3().convertColumnIndexToView(tableModelEvent.getFirstRow());
                    }
                    removeForcedTransactionType(selectedRow);
                    }

                    // Applies only when the instrument allows a single transaction type, the edit
                    // was in the transaction type column and there are at least two rows to
                    // compare.
                    if (isTransactionTypeAllowedSingle() && tableModelEvent.getColumn() == transactionTypeColIdx &&
                            getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() > 1) {
                        SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();

                        int rowChanged = tableModelEvent.getFirstRow();
                        Data rowData = tableModel.getDataForRow(rowChanged);
                        String selectedTransType = (String) rowData.getValue("InstrumentTxTypeName");
                        String allTransactionsType = getAdjacentTransactionType(tableModel, rowChanged);


                        // The dialog appears only when the other rows agree on a type (non-null)
                        // and the edited row now differs from it.
                        if (allTransactionsType != null && !allTransactionsType.equals(selectedTransType)) {
                            int start = 0;
                            int option;
                            int end = tableModel.getRowCount();
                            SBMessage message = new SBMessage(2, "PAY_ERRdifferingTranType", new String[]{
                                            allTransactionsType,
                                            selectedTransType
                                    }
                            );
                            option = SBI18NDisplayDialog.showI18NOptionsDialog(
                                    message,
                                    "PAY_ERRdifferingTranTypeTitle",
                                    0,
                                    2,
                                    new String[]{
                                            "INIok",
                                            "INIcancel"
                                    }
                            );

                            // CANCEL and CLOSED have no break and fall into the NO_OPTION case. So
                            // any answer other than the first button puts only the edited row back
                            // to the type the other rows share. With the options OK and Cancel, OK
                            // returns 0 (YES_OPTION), Cancel returns 1 (NO_OPTION) and closing the
                            // dialog returns -1.
                            switch (option) {
                                case JOptionPane.CANCEL_OPTION:
                                case JOptionPane.CLOSED_OPTION: {
                                }
                                case JOptionPane.NO_OPTION:
                                    tableModel.getDataForRow(tableModelEvent.getFirstRow()).addValue("InstrumentTxTypeName", allTransactionsType);
                                    break;
                                // OK makes the edited row's type the type of every row. For
                                // example, with five rows on A and row 2 changed to B, OK sets all
                                // five to B, while Cancel sets row 2 back to A.
                                case JOptionPane.YES_OPTION:
                                    allTransactionsType = selectedTransType;
                                    //update all rows
                                    for (int i = start; i < end; i++) {
                                        tableModel.getDataForRow(i).addValue("InstrumentTxTypeName", selectedTransType);
                                    }
                            }
                            // Fires an update from row 0 to the row count, so every row is redrawn
                            // whichever case ran.
                            tableModel.fireTableRowsUpdated(start, end);
                        }
                    }
                }


                // The BeneficiaryReference flow fires after every table change while the action is
                // BeneficiaryReference and isBeneficiaryReference is set.
                if ("BeneficiaryReference".equals(action) && isBeneficiaryReference) {
                    FlowFactory.getInstance().getFlowController().fireAction("BeneficiaryReference");
                }

            }
        };

        // Each update of the total row recalculates the debit amount.
        totalRowListener = new TableModelListener() {
          @Override
          public void tableChanged(TableModelEvent tableModelEvent) {
              if (tableModelEvent.getType() == TableModelEvent.UPDATE) {
                  calculateDebitAmount();
              }
          }
      };
        // The debit amount is recomputed on every key release in the rate field.
        rateTxtFieldKeyListener = new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent released) {
                calculateDebitAmount();
            }
        };

        getPayToPnl().getBtnRemoveSelected().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
                int[] selectedRows = table.getSelectedRows();
                int removeValue;
                String[] options = null;
                SBMessage warningMessage = new SBMessage(2, "gWRNcancel");

                // When FX is captured, the warning text comes from the FX evaluator for a REMOVE
                // and the choices are Proceed and Cancel. Otherwise the wording depends on whether
                // one or several rows are selected.
                if (fxWarningMessageEvaluator.validateFxBasedInstruction(fxResponseHolder)) {
                    fxResponseHolder = getCurrencyDetailsPnl().getCurrencyDetailsRealTime().validateInstructionLevelFXCompenent(fxResponseHolder);
                    warningMessage = fxWarningMessageEvaluator.evaluateFXWarningMessgaeType(fxResponseHolder, getCurrentInstrument().getGmContactdetails(), "REMOVE");
                    options = new String[] { "INIproceed", "INIcancel" };

                   removeValue = SBI18NDisplayDialog.showI18NOptionsDialog(warningMessage, "INIwarning", 0, 2, options);
                }
                else {
                    if (selectedRows.length == 1) {
                        options = new String[]{"INIremoveBeneficiary", "INIcancel"};
                        removeValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNremoveBeneficiary", "INIwarning", 0, 2, options);
                    } else {
                        options = new String[]{"INIremoveBeneficiaries", "INIcancel"};
                        removeValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNremoveBeneficiaries", "INIwarning", 0, 2, options);
                    }
                }

                // 0 is the first option (remove or proceed). Any other answer, including closing
                // the dialog, removes nothing.
                if (removeValue == 0) {
                    // Selected indices are view indices. Data lookups and removal need the model
                    // index, because the view may order rows differently from the model.
                    int modelRows[] = new int[selectedRows.length];
                    for (int i = 0; i < selectedRows.length; i++) {
                        modelRows[i] = table.convertRowIndexToModel(selectedRows[i]);
                        String cdiNumber = (String) table.getTableModel().getAbsoluteValueAt(selectedRows[i], "CdiNumber");
                        // The int argument selects ArrayList.remove(int), so this removes by
                        // position, not by value. The guard keeps the position in range: with
                        // three entries, only positions 0 to 2 are removed. The position used is
                        // the view index from the selection.
                        if(zimraTaRMSFeature && transAmountList.size()-1 >= selectedRows[i]) {
                            transAmountList.remove(selectedRows[i]);
                        }
                        Data data  =    table.getDataForRow(modelRows[i]);
                        // Each removed row with a non-blank CDI number lowers the CDI beneficiary
                        // counter by one. Whether the counter is above zero changes the service
                        // level list requested elsewhere in this class.
                        if (cdiNumber != null && !cdiNumber.trim().equals("")) {
                            int counter = getPayToPnl().getCdiBeneficiaryCounter();
                            getPayToPnl().setCdiBeneficiaryCounter(--counter);
                        }
                        SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
                        Boolean isTransferAmountEditable = tableModel.isCellEditable(modelRows[i], "TransferAmount");
                        // A row's PRN value is recorded as removed whether or not it is a bill
                        // row.
                        if (data.hasValueKey("PRNValue"))  {
                            billPRNValuesRemoved.add((String)data.getValue("PRNValue"));
                        }
                        // a bill row (fixed transfer amount) is released so the bill can be selected again
                        if (!isTransferAmountEditable) {
                                if (data.hasValueKey("Key1")){
                                    if (data.hasValueKey("BillerReference"))  {
                                        billPRNValuesAdded.remove((String)data.getValue("BillerReference"));
                                        billPRNValuesRemoved.add((String)data.getValue("PRNValue"));
                                    }

                                    if (data.hasValueKey("CounterPartyReference"))  {
                                        billPRNValuesAdded.remove((String)data.getValue("CounterPartyReference"));
                                        billPRNValuesRemoved.add((String)data.getValue("PRNValue"));
                                    }

                                    String billKey1 = (String)data.getValue("Key1");
                                    // With no bills pending in the pay-to panel, the key is only
                                    // released from the popup set. When bills are pending, it is
                                    // also recorded in billsAdded and dropped from the repair set.
                                    if (billKey1!=null && getPayToPnl().billsToBeAdded.size() == 0) {
                                        for (int i1 = 0; i1 < billsToBeRemovedFromPopup.size(); i1++) {
                                            if (billsToBeRemovedFromPopup.contains(Long.valueOf(billKey1))) {
                                                billsToBeRemovedFromPopup.remove(Long.valueOf(billKey1));
                                                added.remove(billKey1);
                                                getPayToPnl().getSelectBillBtn().setEnabled(true);
                                            }
                                        }
                                        // The removed bill's action date is taken out of
                                        // sarsBillActionDates, so the value date worked out for
                                        // the remaining bills ignores it.
                                        if (data.hasValueKey("SarsBillActionDate") && data.getValue("SarsBillActionDate") != null) {
                                            try {
                                                sarsBillActionDates.remove(DateConverter2.parseStringForDate((String)data.getValue("SarsBillActionDate"), SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER));
                                            } catch (ParseException ex) {
                                                ex.getMessage();
                                            }
                                        }
                                    } else {
                                        for (int i1 = 0; i1 < billsToBeRemovedFromPopup.size(); i1++) {
                                            if (billsToBeRemovedFromPopup.contains(Long.valueOf(billKey1))) {
                                                billsAdded.add(Long.valueOf(billKey1));
                                                added.remove(billKey1);
                                                billsToBeRemovedFromPopup.remove(Long.valueOf(billKey1));
                                                if (billTxnsFromRepair!=null && !billTxnsFromRepair.isEmpty()) {
                                                    if (billTxnsFromRepair.contains(Long.valueOf(billKey1))) {
                                                        billTxnsFromRepair.remove(Long.valueOf(billKey1));
                                                    }
                                                }
                                                getPayToPnl().getSelectBillBtn().setEnabled(true);
                                            }
                                        }

                                        if (data.hasValueKey("SarsBillActionDate") && data.getValue("SarsBillActionDate") != null) {
                                            try {
                                                sarsBillActionDates.remove(DateConverter2.parseStringForDate((String)data.getValue("SarsBillActionDate"), SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER));
                                            } catch (ParseException ex) {
                                                ex.getMessage();
                                            }
                                        }

                                }
                            }
                        }


                        if(updatedBopSynthesisDetailsTO != null) // removing the BOP details from bopSysnthesisDetail upon transaction removal
                        {
                            int row = modelRows[i];
                            String uniqueRowIdenfier = (String) tableModel.getDataForRow(row).getValueMap().get("UniqueColumnID");
                            if(updatedBopSynthesisDetailsTO.get(uniqueRowIdenfier) !=null){
                            updatedBopSynthesisDetailsTO.remove(uniqueRowIdenfier);
                        }
                        }

                        // Captured FX for the row is keyed by UniqueColumnID and leaves with the
                        // row; the instruction-level entry under InstructionLevelFX is not touched
                        // here.
                        if (fxResponseHolder != null && !(fxResponseHolder.isEmpty())) {
                            int row = modelRows[i];
                            String uniqueRowIdenfier = (String) tableModel.getDataForRow(row).getValueMap().get("UniqueColumnID");
                            if (fxResponseHolder.containsKey(uniqueRowIdenfier)) {
                                fxResponseHolder.remove(uniqueRowIdenfier);
                            }
                        }
                    }
                    //Remove all rows at a time
                    boolean allRowsSelected = false;
                    // Removing every row takes the full reset path below; a partial selection only
                    // removes the chosen rows.
                    int rowCount = table.getSelectedRowCount();
                    int totalRowCount = table.getTableModel().getRowCount();
                    if (rowCount == totalRowCount) {
                        allRowsSelected = true;
                    }

                    // Called while the rows are still in the table, after the removed bills' dates
                    // were taken out of sarsBillActionDates.
                    populateValueDateForBill(sarsBillActionDates, allRowsSelected);

                     if (allRowsSelected) {
                        isSpotWrnMsgNeeded = false;
                        table.getTableModel().removeAllRows();
                        billsToBeAdded.clear();
                        sarsBillActionDates.clear();
                        getDetailsPnl().getValueDateTxt().setEnabled(true);
                        setNonBaseFilter(false);
                        setLegalAcctAvailable(true);


                         // With the tab at index 1 enabled, the rate request type goes to its
                         // first entry, the exchange rate text is cleared and the tab is disabled.
                         // With an empty list, the selection is set to -1 and the tab stays
                         // enabled.
                         if (getTabbedPane().isEnabledAt(1)) {
                             if (getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().getItemCount() == 0) {
                                 getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().setSelectedIndex(-1);
                             } else {
                                 getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().setSelectedIndex(0);
                                 getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel().getScrollPane().setText(null);
                                 getTabbedPane().setEnabledAt(1, false);
                             }
                         }

                         table.removeSelection();
                     }


                    else {
                        // Sorting hands removeRows the model indices in ascending order, whatever
                        // order the view's sorting put them in.
                        Arrays.sort(modelRows);
                        table.getTableModel().removeRows(modelRows);
                        billsToBeAdded.clear();
                        table.removeSelection();
                    }

                    // Runs only when at least one row was selected for removal.
                    if(modelRows.length > 0){
                        resetMessage();
                    	getPayToPnl().enableSelectBeneficiary(true);
                    if(getPayFromPnl().getSelectedAccountId() != null){
                        enableAdHocBeneficiary(true);

                            getPayToPnl().enableUploadTnx(instrumentResolver.allowImportTrans(
                                    getPayFromPnl().getSelectedAccountId(),
                                    getPayFromPnl().getSelectedTransferCurrency(),
                                    getDetailsPnl().getSelectedServiceLevel()));

                            getDetailsPnl().enableServiceLevel(instrumentResolver.showServiceLevelComponent(
                                    getPayFromPnl().getSelectedAccountId(),
                                    getPayFromPnl().getSelectedTransferCurrency(),
                                    getPayToPnl().getSelectedBeneficiaryCountryCode()
                            ));
                            getDetailsPnl().enableChargesPaidBy(instrumentResolver.showChargesPaidComponent(
                                    getPayFromPnl().getSelectedAccountId(),
                                    getPayFromPnl().getSelectedTransferCurrency(),
                                    getDetailsPnl().getSelectedServiceLevel(),
                                    getPayToPnl().getSelectedBeneficiaryCountryCode()
                            ));
                       
                            postingOptionsPopulate();

                    }

                        fundingOptionsPopulate();
                        int i=0;

                        boolean showCdiColumn=false;
                        // The CdiNumber column stays visible only if one of the rows checked still
                        // has a non-blank CDI number. The loop checks the first modelRows.length
                        // rows of the table as it now stands.
                        if(table.isColumnVisible("CdiNumber")){

                            while(!showCdiColumn && i<modelRows.length){
                                String cdiNumber=(String)table.getTableModel().getAbsoluteValueAt(i, "CdiNumber");
                                if(cdiNumber!=null && !cdiNumber.trim().equals("")){
                                    showCdiColumn=true;
                                }
                                i++;
                            }
                        }
                        if(!showCdiColumn){
                            table.hideColumn("CdiNumber");
                        }

                    }

                    // An emptied table returns to its default columns: of the columns handled
                    // here, only CounterPartyReference is shown.
                    if(getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() == 0){
                        getBeneficiaryRefMap().clear();
                        removeRateRequestComponent();
                        setBeneficiaryRef(null);
                        enableBopColumn();
                        enableDocUpload();
                        enableRateRequestTypeColumn();
                        populateClassOfEntry();
                        getDetailsPnl().getClassOfEntryComboTable().reset();
                        getDetailsPnl().getClassOfEntryComboTable().setSelectedIndex(-1);
                        getPayToPnl().getTblPayments().getSBTable3().repaint();
                        getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("BeneficiaryReference");
                        getPayToPnl().getTblPayments().getSBAbstractTable3().showColumn("CounterPartyReference");
                        getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("BeneficiaryReferenceName");
                        getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("chargesPaidBy");
                        getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("Bop");
                        getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("BankToBankInformation");
                        getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("RateRequestType");
                        getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("CurrencyDetails");
                        getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("AdditionalPaymentInfo");
                        getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("Iban");
                        getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("Document");
                        getCurrencyDetailsPnl().getFxType().setSelectedIndex(-1);
                      
                    }
                    else if(getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() != 0){
                      // Beneficiary references are keyed by row position, so the entries of the
                      // removed rows' view indices go first.
                      for(int i = 0;i< selectedRows.length;i++){
                        getBeneficiaryRefMap().remove(selectedRows[i]);
                       }

                      // After the removed rows' entries are dropped, the remaining keys are sorted
                      // and renumbered from 0 so they line up with the shifted row positions. For
                      // example, keys 0,1,2,3 with row 1 removed leave 0,2,3; these become 0,1,2
                      // holding the old values of 0, 2 and 3.
                      SortedMap<Integer, String> tempBeneficiaryRefSortedMap = new TreeMap<Integer, String>();

                      for(Iterator<Integer> iterOfBeneficiaryRefMap = getBeneficiaryRefMap().keySet().iterator(); iterOfBeneficiaryRefMap
                          .hasNext();){
                             int beneficiaryRefKey = iterOfBeneficiaryRefMap.next();

                             tempBeneficiaryRefSortedMap.put(beneficiaryRefKey, getBeneficiaryRefMap().get(beneficiaryRefKey));
                            }

                      if(getBeneficiaryRefMap() != null){
                         getBeneficiaryRefMap().clear();

                         Integer iterator = 0;
                         for(Iterator<Integer> iterOfTempBeneficiaryRefSortedMap = tempBeneficiaryRefSortedMap.keySet().iterator(); iterOfTempBeneficiaryRefSortedMap.hasNext();){
                             getBeneficiaryRefMap().put(iterator, tempBeneficiaryRefSortedMap
                                                                 .get(iterOfTempBeneficiaryRefSortedMap.next()));
                             iterator++;
                          }

                      }

                       enableAdditionalInfoColumnAfterRemove(getPayToPnl().getTblPayments().getSBAbstractTable3());

                    }

                    enableValidComponents();

                    // Compliance results are filtered to the rows left in the table.
                    if(!getComplianceResponseToHolderMap().isEmpty()){
                        getSaOnUsComplianceCheckHelper().filterComplianceOnBenRemoved(getComplianceResponseToHolderMap(), getPayToPnl().getTblPayments().getSBAbstractTable3());
                    }


                }

            }
        });

        serviceLevelItemListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                String previousSelectedServiceLevel =  getDetailsPnl().getPreviouslySelectedServiceLevel();
                 String showPayAlerts = null;
                Data data = new DataImpl();

                // The Select Bill button follows checkBills for the chosen service level; with no
                // level chosen, it follows abstractHideBillIndicator.
                if (getDetailsPnl().getSelectedServiceLevel() != null) {
                   if(getInstrumentResolverThirdParty().checkBills(
                           getPayFromPnl().getSelectedAccountId(),getPayFromPnl().getSelectedTransferCurrency(),getDetailsPnl().getSelectedServiceLevel())){
                     getPayToPnl().getSelectBillBtn().setEnabled(true);
                   } else {
                     getPayToPnl().getSelectBillBtn().setEnabled(false);
                   }
                } else {
                    if(abstractHideBillIndicator) {
                        getPayToPnl().getSelectBillBtn().setEnabled(false);
                    } else {
                        getPayToPnl().getSelectBillBtn().setEnabled(true);
                    }
                }

                // Acts only on the SELECTED event of an actual change of level.
                if (getDetailsPnl().getSelectedServiceLevel() != null &&
                        !getDetailsPnl().getSelectedServiceLevel().equals(previousSelectedServiceLevel)
                        && itemEvent.getStateChange() == ItemEvent.SELECTED) {
                    if (getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() > 0) {
                        if (clearTableWarning("PAY_WRNserviceLevelChange")) {
                            // For a ZA account, moving to Urgent while on-us CDI rows are
                            // highlighted needs a second confirmation. Accepting removes those
                            // beneficiaries; declining puts the previous level back.
                            boolean isChangeAllowed = true;

                            //check if the transation is changed from urgent to normal and if there are onus cdi
                            if(getPayFromPnl().getSelectedAccountBankCountryCode().equalsIgnoreCase("ZA") && getDetailsPnl().getSelectedServiceLevel().equalsIgnoreCase("Urgent")&&containsOnusCdiHiglighted()){
                                // Alert--Urgent to Normal Transactions
                                getPayToPnl().repaint();
                                isChangeAllowed = clearTableWarningProceed("PAY_WRNUrgentToNormalTransaction");

                                if(isChangeAllowed){
                                    removeOnUsbeneficiary();
                                }else{
                                    // The listener is detached while the previous level is put
                                    // back, so the programmatic selection does not re-enter this
                                    // handler and prompt again. The display text comes from the
                                    // key "INI" plus the lower-cased level; for example, "Urgent"
                                    // gives "INIurgent".
                                    getDetailsPnl().getServiceLevelCmbox().removeItemListener(serviceLevelItemListener);
                                    getDetailsPnl().getServiceLevelCmbox().setSelectedItem(Internationalizer.getInstance().retrieveValue("INI"+previousSelectedServiceLevel.toLowerCase()));
                                    getDetailsPnl().getServiceLevelCmbox().addItemListener(serviceLevelItemListener);
                                }

                            }

                            if(isChangeAllowed){
                                // The listener stays detached for the whole update and is
                                // re-attached after the repaint below, so selections made while
                                // repopulating do not fire it.
                                getDetailsPnl().getServiceLevelCmbox().removeItemListener(serviceLevelItemListener);
                                getDetailsPnl().setPreviousSelectedServiceLevel();
                                getCurrentInstrument();
                                checkIfBopIsNeededForCMA();
                                getPayToPnl().enableUploadTnx(instrumentResolver.allowImportTrans(
                                        getPayFromPnl().getSelectedAccountId(),
                                        getPayFromPnl().getSelectedTransferCurrency(),
                                        getDetailsPnl().getSelectedServiceLevel()));

                                getDetailsPnl().enableChargesPaidBy(instrumentResolver.showChargesPaidComponent(
                                        getPayFromPnl().getSelectedAccountId(),
                                        getPayFromPnl().getSelectedTransferCurrency(),
                                        getDetailsPnl().getSelectedServiceLevel(),
                                        getPayToPnl().getSelectedBeneficiaryCountryCode()
                                ));

                                 List<InstrumentTransactionTypeTO> instrumentTransactionTypeList = getInstrumentTransactionTypeList(getPayFromPnl().getSelectedAccountId(), getPayFromPnl()
                                                                            .getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(), getPayToPnl()
                                                                            .getSelectedBeneficiaryCountryCode());

                                populateTransactionTypeDropDown(instrumentTransactionTypeList);

                                SBAbstractTable3 tbl =  getPayToPnl().getTblPayments().getSBAbstractTable3();
                                // showPayAlerts is overwritten for each transaction type and every
                                // row is rewritten on each pass. So the PayAlert cells and
                                // payalertsEnabledInstrument end up reflecting the last type in
                                // the list.
                                for(InstrumentTransactionTypeTO instrTransactionType : instrumentTransactionTypeList){
                                showPayAlerts = instrTransactionType.getPayAlerts();
                                 if(isPayAlertsEnabledFAPAndServiceAgreement()){

                                    for(int i=0; i< tbl.getRowCount(); i++){
                                       data = tbl.getDataForRow(i);
                                       if(data.hasChildKey("AlertDetailsListTO")){
                                         Data data2 = data.getChild("AlertDetailsListTO");
                                        if(data2 != null) {
                                            AlertDetailsListTO payAlertDetailsListTO = (AlertDetailsListTO) TransferObjectUtil.returnInstanceFromData(new AlertDetailsListTO(), data2);
                                             // A row shows the edit text only when it carries
                                             // alert details, pay alerts are enabled, and the
                                             // transaction type's payAlerts flag is Y; otherwise
                                             // the cell is blanked.
                                             if(payAlertDetailsListTO != null && (payAlertDetailsListTO.getAlertDetailsList() != null) && payAlertDetailsListTO.getAlertDetailsList().size()>0 && (checkPayAlertsEnabled())&& showPayAlerts != null && "Y".equalsIgnoreCase(showPayAlerts)) {
                                                setPayAlertDetailsList(payAlertDetailsListTO);
                                                payalertsEnabledInstrument = true;
                                                setTableValue(Internationalizer.getInstance().retrieveValue("INIedit"), i, "PayAlert");
                                            }else {
                                               payalertsEnabledInstrument = false;
                                               setTableValue("", i, "PayAlert");
                                      }

                                        } else {
                                             setTableValue("", i, "PayAlert");
                                  }
                              }
                            }
                          }
                        }

                                repaint();
                                getDetailsPnl().getServiceLevelCmbox().addItemListener(serviceLevelItemListener);
                                postingOptionsPopulate();
                                fundingOptionsPopulate();
                                enablePayCodeColumn();
                                populateClassOfEntry();
                                getPayToPnl().repaint();
                                int noOfRows = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
                                if(noOfRows > 0) {
                                    SBAbstractTable3  paymentsTable= getPayToPnl().getTblPayments().getSBAbstractTable3();
                                    for(int i=0; i < noOfRows;  i++) {
                                        paymentsTable.getDataForRow(i).addValue("EntryClass", selectedCOE);
                                    }
                                    // The EntryClass view position is noted before and after the
                                    // hide/show. If both are found, the column is moved back, so
                                    // refreshing it does not change its place. For example, at
                                    // view index 4 before and 9 after, it moves from 9 back to 4.
                                    int coeColumnModelIndexold  = paymentsTable.getTableModel().getColumnDefinitionIndex("EntryClass");
                                    int coeColumnViewIndexold = paymentsTable.convertColumnIndexToView(coeColumnModelIndexold);


                                    if(getPayToPnl().getTblPayments().getSBAbstractTable3().isColumnVisible("EntryClass")) {
                                        getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("EntryClass");
                                        getPayToPnl().getTblPayments().getSBAbstractTable3().showColumn("EntryClass");
                                    }

                                    int coeColumnModelIndexnew  = paymentsTable.getTableModel().getColumnDefinitionIndex("EntryClass");
                                    int coeColumnViewIndexnew = paymentsTable.convertColumnIndexToView(coeColumnModelIndexnew);

                                    if((coeColumnViewIndexold != -1) && (coeColumnViewIndexnew != -1)) {
                                        getPayToPnl().getTblPayments().getSBAbstractTable3().moveColumn(coeColumnViewIndexnew, coeColumnViewIndexold);
                                    }
                                    getPayToPnl().getTblPayments().getSBTable3().repaint();
                                }

                                final Long accountId = getPayFromPnl().getSelectedAccountId();
                                final String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
                                final String serviceLvl = getDetailsPnl().getSelectedServiceLevel();
                                String countryCode = getPayToPnl().getSelectedBeneficiaryCountryCode();
                                boolean enablePayCodeBtn = getInstrumentResolverThirdParty().shouldPayCodeBeEnabled(accountId, transferCurrency, serviceLvl,countryCode);

                                getPayToPnl().getPayCodeBtnSelect().setEnabled(enablePayCodeBtn);
                                clearPayCodeStore();
                            }
                        } else {
                            getDetailsPnl().getServiceLevelCmbox().removeItemListener(serviceLevelItemListener);
                            getDetailsPnl().getServiceLevelCmbox().setSelectedItem(Internationalizer.getInstance().retrieveValue("INI"+previousSelectedServiceLevel.toLowerCase()));
                            getDetailsPnl().getServiceLevelCmbox().addItemListener(serviceLevelItemListener);
                        }
                    } else {
                        // With no rows, the new level is accepted without a prompt.
                        getDetailsPnl().setPreviousSelectedServiceLevel();
                        getPayToPnl().enableUploadTnx(instrumentResolver.allowImportTrans(
                                        getPayFromPnl().getSelectedAccountId(),
                                        getPayFromPnl().getSelectedTransferCurrency(),
                                        getDetailsPnl().getSelectedServiceLevel()));

                        getDetailsPnl().enableChargesPaidBy(instrumentResolver.showChargesPaidComponent(
                                        getPayFromPnl().getSelectedAccountId(),
                                        getPayFromPnl().getSelectedTransferCurrency(),
                                        getDetailsPnl().getSelectedServiceLevel(),
                                        getPayToPnl().getSelectedBeneficiaryCountryCode()
                        ));
                       populateClassOfEntry();
                    }
                }

            }
        };


        transferAmountItemListener = new PropertyChangeListener(){


            @Override
            public void propertyChange(PropertyChangeEvent event) {
                int column = getPayToPnl().getTblPayments().getSBAbstractTable3().getEditingColumn();
                int row = getPayToPnl().getTblPayments().getSBAbstractTable3().getEditingRow();

                // The code takes the editor found as the event's new value as holding the amount
                // before the change. The editor found as the old value, further down, holds the
                // amount after it.
                if (event.getNewValue() != null && (event.getNewValue() instanceof SBCurrencyEditor3)){
                    previousTransferAmount = (BigDecimal)((SBCurrencyEditor3)event.getNewValue()).getCellEditorValue();
                }


                    // column > 0 excludes the first column and -1 (no edit in progress). The
                    // header text decides whether the edited column is the transfer amount.
                    if (column > 0 && getPayToPnl().getTblPayments().getSBAbstractTable3().getColumnName(column).equalsIgnoreCase("Transfer amount")) {
                        if (!isDomesticFxOrXborderPayment() && (fxInvolvedCheck()) && isGridPopulated())  {
                            InstrumentTO instr = getCurrentInstrument();
                            if (instr != null && uploadCount <= 0) {
                                if (originalInstruction != null) {
                                    transferAmountPopulate();
                                }
                            }
                        }

                if(originalInstruction != null && "CR".equals(originalInstruction.getStatusDesc())){
                    transferAmountPopulate();
                    }
                    if(isDomesticFxOrXborderPayment()) {
                        if (event.getOldValue() != null) {
                            currentTransferAmount = (BigDecimal) ((SBCurrencyEditor3) event.getOldValue()).getCellEditorValue();
                        }
                    // The FX warning appears only when the amount actually changed and either FX
                    // is captured or a rate request type is selected.
                    if(fxWarningMessageEvaluator.isTransferAmtChanged(previousTransferAmount, currentTransferAmount) && (!fxResponseHolder.isEmpty() || fxWarningMessageEvaluator.isRateRequestTypeSelected(getCurrencyDetailsPnl()))){

                        // A return of 0 proceeds; for a pre-booked deal, the deal's total transfer
                        // amount is updated to the new table total. A return of 1, or -1 for a
                        // closed dialog, writes the amount from before the edit back into the
                        // cell.
                        int returnValue = fxWarningMessageEvaluator.getConfirmFXMsgOnAmtChange(getCurrentInstrument().getGmContactdetails());
                        if(returnValue == 0 && fxWarningMessageEvaluator.isPrebookedDealSelectedAsRRT(getCurrencyDetailsPnl()))
                        {
                            getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).setTotalTransferAmount(getPayToPnl().getTransferAmountTotal());
                        }
                        else if(returnValue == 1 || returnValue == -1)
                        {
                            // The editing column is a view index; it is converted to the model
                            // column before writing back.
                            int viewIndex = getPayToPnl().getTblPayments().getSBAbstractTable3().convertColumnIndexToModel(column);
                            getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().setAbsoluteValueAt(previousTransferAmount, row, viewIndex);
                        }
                    }
  				}
                }
            }
        };


        payTableListener = new TableModelListener() {
            @Override
           public void tableChanged(TableModelEvent tableModelEvent) {
                int row = getPayToPnl().getTblPayments().getSBAbstractTable3().getSelectedRow();
                int column = tableModelEvent.getColumn();

                //for fx based beneficiaries...populate fx Type
                if(getTabbedPane().isEnabledAt(1)) {
                    // Rate types are repopulated for FX beneficiaries, except on an edited
                    // instruction whose stored rate source is null or maps to Request for quote or
                    // Auto rate.
                    if(!isDomesticFxOrXborderPayment()){

                        if (originalInstruction != null) {
                            TransactionCRUDTO transactionCRUDTO = originalInstruction.getDebitTransactions().get(0);
                            if (transactionCRUDTO.getRateSource() != null) {
                                String rateRequestType = PaymentConstants.getRateRequestType(transactionCRUDTO.getRateSource().toString().trim());
                                if (!"Request for quote".equalsIgnoreCase(rateRequestType) && !"Auto rate".equalsIgnoreCase(rateRequestType)) {
                                    fxTypesPopulate();

                                }
                            }

                        } else {
                            fxTypesPopulate();
                        }
                    }

                }

                SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();

                // Per-row FX applies when FX is per transaction with rows present, or when the
                // edited instruction's FX is not on the instruction.
                if ((perTransaction != null && tableModel.getRowCount() > 0) || (originalInstruction != null && originalInstruction.getFxOnInstruction() != null && "No".equalsIgnoreCase(originalInstruction.getFxOnInstruction()))) {
                    if(row > -1 && column > -1 && "RateRequestType".equalsIgnoreCase(tableModel.getColumnKey(column)) && tableModel.getAbsoluteValueAt(row, "RateRequestType") != null){
                        String rateRequestType = tableModel.getAbsoluteValueAt(row, "RateRequestType").toString();

                        // These three types go through the transaction limit check. Any other
                        // value reduces rateRequestTypeMap to this row with an empty type and
                        // hides the CurrencyDetails column.
                        if ("Request for quote".equals(rateRequestType) || "Pre booked deal".equals(rateRequestType) || "Exchange rate Information".equals(rateRequestType)) {
                            final SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
                            int selectedRow = table.getSelectedRow();

                            BigDecimal transactionLimit = (BigDecimal) table.getTableModel().getAbsoluteValueAt(selectedRow, "TransactionLimit");
                            BigDecimal transferAmount = (BigDecimal) table.getTableModel().getAbsoluteValueAt(selectedRow, "TransferAmount");
                            String transationLimitCurrency = (String) table.getTableModel()
                            .getAbsoluteValueAt(selectedRow, "TransactionLimitCurrency");
                            String bicCode = (String) table.getTableModel().getAbsoluteValueAt(selectedRow, "BicSwiftCode");
                            String transferCurrency=getPayFromPnl().getSelectedTransferCurrency();

                            createBeneficiaryTransactionLimitInput();

                            beneficiaryTransactionLimitInputTO.setBeneficiayTransactionLimitCurrency(transationLimitCurrency);
                            beneficiaryTransactionLimitInputTO.setTransactionLimitAmount(transactionLimit);
                            beneficiaryTransactionLimitInputTO.setTransferAmount(transferAmount);
                            beneficiaryTransactionLimitInputTO.setTransferCurrency(transferCurrency);

                            // The limit check runs only when the instrument's
                            // transactionLimitCheck is Yes. A breach shows the error, clears that
                            // row's transfer amount and resets its rate request type.
                            if("Yes".equalsIgnoreCase(getCurrentInstrument().getTransactionLimitCheck())) {
                                if (!transactionLimitBreachHelper.evalauteTransactionLimitBreach(transactionLimitInputQueryTO, beneficiaryTransactionLimitInputTO)) {
                                    String[] params = {Internationalizer.getInstance().retrieveValue("INIThirdPartyPayment")};
                                    resetMessage();
                                    ArrayList<SBMessage> message = new ArrayList<SBMessage>();
                                    message.add(new SBMessage(0, "ERRTransactionlimit", params));
                                    setMessages(message);
                                    getPayToPnl().clearSelectedTransferAmount(selectedRow);
                                    resetRateRequestTypePerTransaction();

                                } else {

                                    if (row > -1 && column > -1 && "RateRequestType".equalsIgnoreCase(tableModel.getColumnKey(column)) && tableModel.getAbsoluteValueAt(row, "RateRequestType") != null) {
                                        final String gmContactDetails = getCurrentInstrument() != null ? getCurrentInstrument().getGmContactdetails() : null;
                                        final String rateRequestTyp = tableModel.getAbsoluteValueAt(row, "RateRequestType").toString();
                                        final String uniqueRowID = tableModel.getDataForRow(row).getValue("UniqueColumnID");
                                        boolean checkIfFxAlreadyCapturedValidator = checkIfFxAlreadyCapturedValidator(rateRequestTyp);
                                        boolean overrideExistingFxRateRquestType = false;

                                        if ("Exchange rate Information".equalsIgnoreCase(rateRequestTyp)) {
                                            // The override warning is shown only when this row
                                            // already has FX captured; otherwise
                                            // overrideExistingFxRateRquestType stays false.
                                            if (checkIfFxAlreadyCapturedValidator) {
                                                overrideExistingFxRateRquestType = fxWarningMessageEvaluator.warningRateRequestTypeChange(previouslyCapturedRateRequest.get(uniqueRowID), gmContactDetails, originalInstruction);
                                            }

                                            // Nothing happens when the row is set to the type
                                            // already recorded for it. A row with no recorded type
                                            // yet (null) always counts as a change, since
                                            // equalsIgnoreCase(null) is false.
                                            if (!rateRequestTyp.equalsIgnoreCase(previouslyCapturedRateRequest.get(uniqueRowID))) {

                                                // Proceeds only when both flags agree. Either the
                                                // row has no FX captured yet (false, false), or it
                                                // has FX and the user accepted the warning to
                                                // override it (true, true). A row with FX whose
                                                // override the user declined gives true ^ false, so
                                                // the cell is put back instead.
                                                if (!(checkIfFxAlreadyCapturedValidator ^ overrideExistingFxRateRquestType)) {

                                                    alreadyCapturedFxRemover();
                                                    previouslyCapturedRateRequest.put(uniqueRowID, rateRequestTyp);
                                                    fxProcessorTO = getFxProcessorCreator();
                                                    fxProcessorTO.setAlreadyFxCaptured(false);
                                                    fxProcessorTO.setFxTypeIdentifier(rateRequestTyp);
                                                    fxProcessorTO.setRowAccountId(getPayToPnl().getSelectedRowUniqueID());
                                                    FlowFactory.getInstance().getFlowController().fireAction("ExchangeRateInformation");
                                                }
                                                else {
                                                    // Restores the cell to the type of the FX held for
                                                    // the selected row's unique ID, so the cell and
                                                    // fxResponseHolder stay in step after a declined
                                                    // override.
                                                    tableModel.setAbsoluteValueAt(fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).getFxTypeIdentifier(), row, column);
                                                }
                                            }
                                        } else if ("Pre booked deal".equalsIgnoreCase(rateRequestTyp)) {
                                            if (checkIfFxAlreadyCapturedValidator) {
                                                overrideExistingFxRateRquestType = fxWarningMessageEvaluator.warningRateRequestTypeChange(previouslyCapturedRateRequest.get(uniqueRowID), gmContactDetails, originalInstruction);
                                            }

                                            if (!rateRequestTyp.equalsIgnoreCase(previouslyCapturedRateRequest.get(uniqueRowID))) {
                                                if (!(checkIfFxAlreadyCapturedValidator ^ overrideExistingFxRateRquestType)) {

                                                    alreadyCapturedFxRemover();
                                                    fxProcessorTO = getFxProcessorCreator();

                                                    // The RFQ request is built before pBDRequestTO is
                                                    // cleared, and the row's type is recorded before the
                                                    // response is known. An invalid response resets the
                                                    // row's rate request type.
                                                    final FXRequestTO rfqRequestTO1 = prepareRFQRequestTOforTransaction(rfqRequestTO, false);
                                                    pBDRequestTO = null;
                                                    final FXRequestTO preparedPBDRequestTO = preparePBDRequestTO(pBDRequestTO);
                                                    previouslyCapturedRateRequest.put(uniqueRowID, rateRequestTyp);
                                                    pBDresponseTO = requestForQouteHelper.fxIntegrationResponseEvaluator(preparedPBDRequestTO);

                                                    if(pBDresponseTO.isValidResponse()) {
                                                        final FXResponseTO fxResponseTO = requestForQouteHelper.calculateAvailableDealBalance(pBDresponseTO);
                                                        pBDresponseTO.setPreBookedResults(fxResponseTO.getPreBookedResults());

                                                        fxProcessorTO.setFxResponseTO((za.co.sb.payments.to.fx.FXResponseTO) DozerMapper.map(pBDresponseTO, za.co.sb.payments.to.fx.FXResponseTO.class));
                                                        fxProcessorTO.setFxTypeIdentifier(rateRequestTyp);
                                                        fxProcessorTO.setRowAccountId(getPayToPnl().getSelectedRowUniqueID());
                                                        fxProcessorTO.setTotalBaseCurrencyAmount(getPayToPnl().getSelectedTransferAmount());
                                                        fxProcessorTO.setRfqReuestTO((za.co.sb.payments.to.fx.FXRequestTO) DozerMapper.map(rfqRequestTO1, za.co.sb.payments.to.fx.FXRequestTO.class));
                                                        fxProcessorTO.setCurrencyPair(currencyPair());
                                                        FlowFactory.getInstance().getFlowController().fireAction("PreBookedDeal");
                                                    }else {
                                                        resetRateRequestTypePerTransaction();
                                                    }
                                                }else {
                                                    tableModel.setAbsoluteValueAt(fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).getFxTypeIdentifier(), row, column);
                                                }
                                            }
                                        } else if ("Request for quote".equalsIgnoreCase(rateRequestTyp)) {
                                            if (checkIfFxAlreadyCapturedValidator) {
                                                overrideExistingFxRateRquestType = fxWarningMessageEvaluator.warningRateRequestTypeChange(previouslyCapturedRateRequest.get(uniqueRowID), gmContactDetails, originalInstruction);
                                            }

                                            if (!rateRequestTyp.equalsIgnoreCase(previouslyCapturedRateRequest.get(uniqueRowID))) {
                                                if (!(checkIfFxAlreadyCapturedValidator ^ overrideExistingFxRateRquestType)) {
                                                    alreadyCapturedFxRemover();
                                                    previouslyCapturedRateRequest.put(uniqueRowID, rateRequestTyp);
                                                    fxProcessorTO = getFxProcessorCreator();
                                                    fxProcessorTO.setFxTypeIdentifier(rateRequestTyp);
                                                    fxProcessorTO.setRfqReuestTO((za.co.sb.payments.to.fx.FXRequestTO) DozerMapper.map(prepareRFQRequestTOforTransaction(rfqRequestTO, false), za.co.sb.payments.to.fx.FXRequestTO.class));
                                                    fxProcessorTO.setTotalBaseCurrencyAmount(getPayToPnl().getSelectedTransferAmount());

                                                    final FXResponseTO fxResponseTO = requestForQouteHelper.requestForQuoteCaller(prepareRFQRequestTOforTransaction(rfqRequestTO, false));
                                                    if(fxResponseTO != null && fxResponseTO.isValidResponse()) {
                                                        fxProcessorTO.setFxResponseTO((za.co.sb.payments.to.fx.FXResponseTO) DozerMapper.map(fxResponseTO, za.co.sb.payments.to.fx.FXResponseTO.class));
                                                        fxProcessorTO.setRowAccountId(getPayToPnl().getSelectedRowUniqueID());

                                                        FlowFactory.getInstance().getFlowController().fireAction("RFQSAConfirmMsgId");
                                                    }else {
                                                        resetRateRequestTypePerTransaction();
                                                    }
                                                }else {
                                                    tableModel.setAbsoluteValueAt(fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).getFxTypeIdentifier(), row, column);
                                                }
                                            }
                                        }
                                    }
                                }
                            }else {
                                // Without the limit check, the same per-type handling runs as in
                                // the branch above.
                                if (row > -1 && column > -1 && "RateRequestType".equalsIgnoreCase(tableModel.getColumnKey(column)) && tableModel.getAbsoluteValueAt(row, "RateRequestType") != null) {
                                    final String gmContactDetails = getCurrentInstrument() != null ? getCurrentInstrument().getGmContactdetails() : null;
                                    final String rateRequestTyp = tableModel.getAbsoluteValueAt(row, "RateRequestType").toString();
                                    final String uniqueRowID = tableModel.getDataForRow(row).getValue("UniqueColumnID");
                                    boolean checkIfFxAlreadyCapturedValidator = checkIfFxAlreadyCapturedValidator(rateRequestTyp);
                                    boolean overrideExistingFxRateRquestType = false;

                                    if ("Exchange rate Information".equalsIgnoreCase(rateRequestTyp)) {
                                        if (checkIfFxAlreadyCapturedValidator) {
                                            overrideExistingFxRateRquestType = fxWarningMessageEvaluator.warningRateRequestTypeChange(previouslyCapturedRateRequest.get(uniqueRowID), gmContactDetails, originalInstruction);
                                        }

                                        if (!rateRequestTyp.equalsIgnoreCase(previouslyCapturedRateRequest.get(uniqueRowID))) {

                                            if (!(checkIfFxAlreadyCapturedValidator ^ overrideExistingFxRateRquestType)) {

                                                alreadyCapturedFxRemover();
                                                previouslyCapturedRateRequest.put(uniqueRowID, rateRequestTyp);
                                                fxProcessorTO = getFxProcessorCreator();
                                                fxProcessorTO.setAlreadyFxCaptured(false);
                                                fxProcessorTO.setFxTypeIdentifier(rateRequestTyp);
                                                fxProcessorTO.setRowAccountId(getPayToPnl().getSelectedRowUniqueID());
                                                FlowFactory.getInstance().getFlowController().fireAction("ExchangeRateInformation");
                                            } else {
                                                tableModel.setAbsoluteValueAt(fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).getFxTypeIdentifier(), row, column);
                                            }
                                        }
                                    } else if ("Pre booked deal".equalsIgnoreCase(rateRequestTyp)) {
                                        if (checkIfFxAlreadyCapturedValidator) {
                                            overrideExistingFxRateRquestType = fxWarningMessageEvaluator.warningRateRequestTypeChange(previouslyCapturedRateRequest.get(uniqueRowID), gmContactDetails, originalInstruction);
                                        }

                                        if (!rateRequestTyp.equalsIgnoreCase(previouslyCapturedRateRequest.get(uniqueRowID))) {
                                            if (!(checkIfFxAlreadyCapturedValidator ^ overrideExistingFxRateRquestType)) {

                                                alreadyCapturedFxRemover();
                                                fxProcessorTO = getFxProcessorCreator();

                                                final FXRequestTO rfqRequestTO1 = prepareRFQRequestTOforTransaction(rfqRequestTO, false);
                                                pBDRequestTO = null;
                                                final FXRequestTO preparedPBDRequestTO = preparePBDRequestTO(pBDRequestTO);
                                                previouslyCapturedRateRequest.put(uniqueRowID, rateRequestTyp);
                                                pBDresponseTO = requestForQouteHelper.fxIntegrationResponseEvaluator(preparedPBDRequestTO);

                                                if(pBDresponseTO.isValidResponse()) {
                                                    final FXResponseTO fxResponseTO = requestForQouteHelper.calculateAvailableDealBalance(pBDresponseTO);
                                                    pBDresponseTO.setPreBookedResults(fxResponseTO.getPreBookedResults());

                                                    fxProcessorTO.setFxResponseTO((za.co.sb.payments.to.fx.FXResponseTO) DozerMapper.map(pBDresponseTO, za.co.sb.payments.to.fx.FXResponseTO.class));
                                                    fxProcessorTO.setFxTypeIdentifier(rateRequestTyp);
                                                    fxProcessorTO.setRowAccountId(getPayToPnl().getSelectedRowUniqueID());
                                                    fxProcessorTO.setTotalBaseCurrencyAmount(getPayToPnl().getSelectedTransferAmount());
                                                    fxProcessorTO.setRfqReuestTO((za.co.sb.payments.to.fx.FXRequestTO) DozerMapper.map(rfqRequestTO1, za.co.sb.payments.to.fx.FXRequestTO.class));
                                                    fxProcessorTO.setCurrencyPair(currencyPair());
                                                    FlowFactory.getInstance().getFlowController().fireAction("PreBookedDeal");
                                                }else {
                                                    resetRateRequestTypePerTransaction();
                                                }
                                            }else {
                                                tableModel.setAbsoluteValueAt(fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).getFxTypeIdentifier(), row, column);
                                            }
                                        }
                                    } else if ("Request for quote".equalsIgnoreCase(rateRequestTyp)) {
                                        if (checkIfFxAlreadyCapturedValidator) {
                                            overrideExistingFxRateRquestType = fxWarningMessageEvaluator.warningRateRequestTypeChange(previouslyCapturedRateRequest.get(uniqueRowID), gmContactDetails, originalInstruction);
                                        }

                                        if (!rateRequestTyp.equalsIgnoreCase(previouslyCapturedRateRequest.get(uniqueRowID))) {
                                            if (!(checkIfFxAlreadyCapturedValidator ^ overrideExistingFxRateRquestType)) {
                                                alreadyCapturedFxRemover();
                                                previouslyCapturedRateRequest.put(uniqueRowID, rateRequestTyp);
                                                fxProcessorTO = getFxProcessorCreator();
                                                fxProcessorTO.setFxTypeIdentifier(rateRequestTyp);
                                                fxProcessorTO.setRfqReuestTO((za.co.sb.payments.to.fx.FXRequestTO) DozerMapper.map(prepareRFQRequestTOforTransaction(rfqRequestTO, false), za.co.sb.payments.to.fx.FXRequestTO.class));
                                                fxProcessorTO.setTotalBaseCurrencyAmount(getPayToPnl().getSelectedTransferAmount());

                                                final FXResponseTO fxResponseTO = requestForQouteHelper.requestForQuoteCaller(prepareRFQRequestTOforTransaction(rfqRequestTO, false));
                                                if(fxResponseTO != null && fxResponseTO.isValidResponse()) {
                                                    fxProcessorTO.setFxResponseTO((za.co.sb.payments.to.fx.FXResponseTO) DozerMapper.map(fxResponseTO, za.co.sb.payments.to.fx.FXResponseTO.class));
                                                    fxProcessorTO.setRowAccountId(getPayToPnl().getSelectedRowUniqueID());

                                                    FlowFactory.getInstance().getFlowController().fireAction("RFQSAConfirmMsgId");
                                                } else {
                                                    resetRateRequestTypePerTransaction();
                                                }
                                            }else {
                                                tableModel.setAbsoluteValueAt(fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).getFxTypeIdentifier(), row, column);
                                            }
                                        }
                                    }
                                }
                            }

                        }else{
                            rateRequestTypeMap.clear();
                            rateRequestTypeMap.put(row, "");
                            getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("CurrencyDetails");

                        }

                    }

                }
                final SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
                //show the document sighting link when a BOP category code is captured

                    if (row > -1 && column > -1 && "BankToBankInformation".equalsIgnoreCase(tableModel.getColumnKey(column)) && tableModel.getAbsoluteValueAt(row, "BankToBankInformation") != null && payToPnl.getSelectedRowBankToBankInformation() !=null  ) {
                        // BOP details are looked up by the selected account number; any monetary
                        // amount with a category code enables the document column.
                        BOPSynthesisDetailsTO bopSynthesisDetails = updatedBopSynthesisDetailsTO.get(getSelectedAccountNo());

                        if (bopSynthesisDetails != null && bopSynthesisDetails.getTransaction() != null && bopSynthesisDetails.getTransaction().getMonetaryAmount() != null && bopSynthesisDetails.getTransaction().getMonetaryAmount().size() > 0) {
                            List<MonetaryAmountTO> updatedMonetaryAmountTOs = bopSynthesisDetails.getTransaction().getMonetaryAmount();
                            for (MonetaryAmountTO monetaryValue : updatedMonetaryAmountTOs) {
                                if (monetaryValue.getCategoryCode() != null) {
                                    DocumentSightingEnablerUtils.enableDocumentColumn(table);
                                    displayDocSightingHyperlink(bopSynthesisDetails);
                                }
                            }
                        }
                    }


            }
        };


       exchangeRateCheckBxItemListener = new ItemListener(){
           @Override
           public void itemStateChanged(ItemEvent e) {
               // Ticking the exchange rate box shows the info panel and enables the request
               // amount; unticking hides and disables them. Both recalculate the debit amount.
               if(e.getStateChange() == ItemEvent.SELECTED){
                   getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).getExchangeRateInfoPanel().setVisible(true);
                   getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRequestAmountTextBox().setEnabled(true);
                   calculateDebitAmount();
               } else if (e.getStateChange() == ItemEvent.DESELECTED){
                   getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).getExchangeRateInfoPanel().setVisible(false);
                   getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRequestAmountTextBox().setEnabled(false);
                   calculateDebitAmount();
               }
          }
         };

    }

	/**
	 * Service levels other than "Urgent" and "Normal" leave the BOP column and both BOP maps as
	 * they are.
	 */
	private void checkIfBopIsNeededForCMA() {
		if ("Urgent".equalsIgnoreCase(getDetailsPnl().getSelectedServiceLevel())) {
			isCMAUrgentPayment = true;
			enableBopColumn();
		}

		// Normal payments drop the BOP and charges columns and discard any BOP details captured
		// while the level was Urgent.
		if ("Normal".equalsIgnoreCase(getDetailsPnl().getSelectedServiceLevel())) {
			getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("Bop");
			getPayToPnl().getTblPayments().getSBAbstractTable3()
					.hideColumn("chargesPaidBy");
			enableChargesPaidBy();
			updatedBopSynthesisDetailsTO.clear();
			bopReporatbleMap.clear();
		}

	}

	protected void removeChargesPaidBy() {

		SBAbstractTable3 payToTable = getPayToPnl().getTblPayments().getSBAbstractTable3();

		// Only the first row is inspected. If its chargesPaidBy is already null, every row is
		// taken to be cleared.
		if (getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getRowCount() > 0) {
			int row = 0;
			if (getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getAbsoluteValueAt(payToTable.convertRowIndexToModel(row),
					"chargesPaidBy") == null) {
				return;
			} else {
				for (row = 0; row < payToTable.getRowCount(); row++) {
					getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().setAbsoluteValueAt(null,
							payToTable.convertRowIndexToModel(row), "chargesPaidBy");
				}
			}
		}
	}

	private void transferAmountPopulate() {

		if (originalInstruction != null) {
			// This assumes the original instruction has at least one debit transaction.
			TransactionCRUDTO transactionCRUDTO = originalInstruction.getDebitTransactions().get(0);
			if (transactionCRUDTO.getRateSource() != null) {
				String rateRequestType = PaymentConstants.getRateRequestType(transactionCRUDTO.getRateSource().toString().trim());
				if ("Auto rate".equalsIgnoreCase(rateRequestType)) {
					List<TransactionCRUDTO> creditTransactionCRUDTO = originalInstruction.getCreditTransactions();
					for (int i = 0; i < getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount(); i++) {
						// If the table has more rows than the stored credit transactions, no
						// amount is restored at all, because the loop exits on its first pass.
						if (getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() > creditTransactionCRUDTO.size()) {
							break;
						}
						TransactionCRUDTO transactionCRUDTO1 = creditTransactionCRUDTO.get(i);
						// prevValue is last stored credit transaction amount
						String previousValue = CurrencyDetails.getInstance().getformattedAmount(transactionCRUDTO1.getAmount().toString());
						String newValue = getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(i, "TransferAmount").toString();
						// value in the transfer amount cell
						if (!previousValue.equalsIgnoreCase(newValue)) {
							resetMessage();
							showInformationMessage("PAY_ERRnotUpdateDebitAmount");
						}
						getPayToPnl().getTblPayments().getSBAbstractTable3()
								.setValueAt(previousValue, i, "TransferAmount");
					}
				}
			}
		}
	}

	/**
	 * A new request is built only when null is passed in; an existing request is returned
	 * unchanged.
	 */
	protected FXRequestTO prepareRFQRequestTO(FXRequestTO rfqRequestTO) {

		if (rfqRequestTO == null) {
			rfqRequestTO = new FXRequestTO();
			rfqRequestTO.setInitiatinguserid(UserSingleton.getPersonId());
			// The typed request amount takes precedence over the table total only when the box is
			// ticked and the text is not empty. Non-numeric text makes the BigDecimal constructor
			// throw NumberFormatException.
			if (getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRequestRateCheckBox().isSelected()
					&& !("").equalsIgnoreCase(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRequestAmntTxt()
							.getText())) {
				rfqRequestTO.setAmount(new BigDecimal(
						getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRequestAmntTxt().getText()));
			} else {
				rfqRequestTO.setAmount(getPayToPnl().getTransferAmountTotal());
			}
			rfqRequestTO.setInstrumentType("OTT");
			rfqRequestTO.setOrderingAccount(getPayFromPnl().getSelectedAccountNumber());
			rfqRequestTO.setCountry(getCurrentInstrument().getFxCurrencyCode());
			rfqRequestTO.setCustomerNumber(legalDebitAccountOwner);
			rfqRequestTO.setBIC(getSelectedAccountBicCode());
			rfqRequestTO.setBeneficaryCurrency(beneficiaryCurrency);
			rfqRequestTO.setReqtimestamp(new Timestamp((new Date()).getTime())); // Request
																					// timestamp
			rfqRequestTO.setOrderCurrency(getPayFromPnl().getSelectedAccountBaseCurrency());
			rfqRequestTO.setTransferCurrency(getPayFromPnl().getSelectedTransferCurrency());
			rfqRequestTO.setContactNumber(getCurrentInstrument().getGmContactdetails());
			// This is today's date with the time cut to midnight in the server time zone, as epoch
			// milliseconds. For example, 14:30 server time gives 00:00 of the same server day.
			final Long currentDate = DateUtilities
					.minimizeTime(new Date(), DateConverter2.getTimeZone(SBTimeZones.SERVER)).getTime();
			rfqRequestTO.setCurrentDate(currentDate);
			try {
				rfqRequestTO
						.setValueDate(getDetailsPnl().getValueDateTxt()
								.getSelectedDate(SBDateFormattedField.DateType.FROM_DATE)
								.getTime());

			} catch (TanzaniteBusinessException e) {
				log.info("Error occured in " + e);
			}
			rfqRequestTO.setReqType("Request for quote");
		}
		return rfqRequestTO;
	}

	/**
	 * A pre-booked deal request carries no amount, ordering account or BIC. It is stored both on
	 * the real-time currency panel and as the current request.
	 */
	protected FXRequestTO preparePBDRequestTO(FXRequestTO pBDRequestTO) {
		if (pBDRequestTO == null) {
			pBDRequestTO = new FXRequestTO();
			pBDRequestTO.setInstrumentType("OTT");
			pBDRequestTO.setInitiatinguserid(UserSingleton.getPersonId());
			pBDRequestTO.setTransferCurrency(getPayFromPnl().getSelectedTransferCurrency());
			pBDRequestTO.setOrderCurrency(getPayFromPnl().getSelectedAccountBaseCurrency());
			pBDRequestTO.setCustomerNumber(legalDebitAccountOwner);
			pBDRequestTO.setReqtimestamp(new Date());
			pBDRequestTO.setBeneficaryCurrency(beneficiaryCurrency);
			try {
				pBDRequestTO.setValueDate(getDetailsPnl().getValueDateTxt()
						.getSelectedDate(SBDateFormattedField.DateType.FROM_DATE).getTime());

			} catch (TanzaniteBusinessException e) {
				log.info("Error occured in " + e);
			}
			pBDRequestTO.setReqType("Pre booked deal");
			getCurrencyDetailsPnl().getCurrencyDetailsRealTime().setpBRequestTO(pBDRequestTO);
			setRequestTO(pBDRequestTO);
		}
		return pBDRequestTO;
	}

	protected FXRequestTO prepareRFQRequestTOforTransaction(FXRequestTO rfqRequestTO, boolean isPBDRFQ) {
		if (rfqRequestTO == null) {
			rfqRequestTO = new FXRequestTO();
			rfqRequestTO.setInitiatinguserid(UserSingleton.getPersonId());
			// A non-null perTransaction selects a quote for the single selected row. selectedRow
			// is used as a model index for that row's BIC.
			if (perTransaction != null) {
				rfqRequestTO.setAmount(getPayToPnl().getSelectedTransferAmount());
				rfqRequestTO.setBeneficiaryBIC(getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel()
						.getAbsoluteValueAt(selectedRow, "BicSwiftCode").toString());
			} else {
				// For a pre-booked deal quote, the amount comes from the trimmed request amount
				// text rather than the table total.
				if (isPBDRFQ) {
					rfqRequestTO.setAmount(new BigDecimal(getCurrencyDetailsPnl().getCurrencyDetailsRealTime()
							.getRequestAmountTextBox().getText().toString().trim()));
				} else {
					rfqRequestTO.setAmount(getPayToPnl().getTransferAmountTotal());
				}
			}
			rfqRequestTO.setInstrumentType("OTT");
			rfqRequestTO.setOrderingAccount(getPayFromPnl().getSelectedAccountNumber());
			rfqRequestTO.setCountry(getCurrentInstrument().getFxCurrencyCode());
			rfqRequestTO.setCustomerNumber(legalDebitAccountOwner);
			rfqRequestTO.setBIC(getSelectedAccountBicCode());
			rfqRequestTO.setBeneficaryCurrency(beneficiaryCurrency);
			rfqRequestTO.setReqtimestamp(new Timestamp((new Date()).getTime())); // Request
																					// timestamp
			rfqRequestTO.setOrderCurrency(getPayFromPnl().getSelectedAccountBaseCurrency());
			rfqRequestTO.setTransferCurrency(getPayFromPnl().getSelectedTransferCurrency());
			rfqRequestTO.setContactNumber(getCurrentInstrument().getGmContactdetails());
			final Long currentDate = DateUtilities
					.minimizeTime(new Date(), DateConverter2.getTimeZone(SBTimeZones.SERVER)).getTime();
			rfqRequestTO.setCurrentDate(currentDate);
			try {
				rfqRequestTO
						.setValueDate(getDetailsPnl().getValueDateTxt()
								.getSelectedDate(SBDateFormattedField.DateType.FROM_DATE)
								.getTime());

			} catch (TanzaniteBusinessException e) {
				log.info("Error occured in " + e);
			}
			rfqRequestTO.setReqType("Request for quote");
			// Unlike prepareRFQRequestTO, this variant also stores the new request for later RFQ
			// use.
			setRfqRequestTOForRfq(rfqRequestTO);
		}
		return rfqRequestTO;
	}

	/**
	 * Method to check whether transaction contains onus and CDI transaction
	 * highlighted
	 * 
	 * @return boolean, indicating if there are any onUs and CDI highlighted in
	 *         transaction
	 */

	protected boolean containsOnusCdiHiglighted() {

		// get the from bic
		String orderingBIC = getPayFromPnl().getPreviousSelectedBankBic();
		String benfBicCode = null;
		String billerBicCode = null;
		String benClassification = null;
		String CdiNumber = null;

		// get the table row count
		int tableRowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
		// get the table model
		SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
		// initialize the row list
		ArrayList rowNum = new ArrayList();
		// iterate over table row count
		for (int row = 0; row < tableRowCount; row++) {
			Data data = tableModel.getDataForRow(row);
			benfBicCode = "";
			// get the benficiary BIC code, if bic swiftcode has value
			if (data.hasValueKey("BicSwiftCode")) {
				benfBicCode = data.getValue("BicSwiftCode");
			}
			billerBicCode = "";
			// get the benificary biller BIC code, if biller bic code has value
			if (data.hasValueKey("BillerBic")) {
				billerBicCode = data.getValue("BillerBic");
			}
			benClassification = "";
			// get the beneficiary classification, if beneficiary
			// classification has value
			if (data.hasValueKey("InsClassification")) {
				benClassification = data.getValue("InsClassification");
			}
			CdiNumber = "";
			// get cdi number, if cdi number has value
			if (data.hasValueKey("CdiNumber")) {
				CdiNumber = data.getValue("CdiNumber");
			}

			// The sort-code lookup is used only for rows that are not CDI (no "cdi" classification
			// and no CDI number) and have no BIC of their own.
			if ((("").equals(benClassification) || !"cdi"
					.equalsIgnoreCase(benClassification)) && (null == CdiNumber || ("").equals(CdiNumber))
					&& (null == benfBicCode || ("").equals(benfBicCode))) {

				if (data.hasValueKey("BranchSortCode")) {
					if (data.getValue("BranchSortCode")!=null)
						benfBicCode = getBicCodeforSortcode(
								data.getValue("BranchSortCode"), data.getValue("BankCountryCode"));
				}

			}
			// A row is flagged when its beneficiary BIC equals the ordering bank's BIC, or when it
			// is a CDI row whose biller BIC equals it. Rows that match neither rule keep whatever
			// status they already had.
			if (benfBicCode != null && !("").equals(benfBicCode) && benfBicCode
					.equalsIgnoreCase(orderingBIC)) {
				getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel()
						.setAbsoluteValueAt("false", row, "onUSCDIColumnstatus");
				rowNum.add(row);
			} else if (((!("").equals(benClassification) && "cdi"
					.equalsIgnoreCase(benClassification)) || null != CdiNumber && !("")
					.equals(CdiNumber))
					&& (billerBicCode != null && !("").equals(billerBicCode) && billerBicCode
							.equalsIgnoreCase(orderingBIC))) {
				getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel()
						.setAbsoluteValueAt("false", row, "onUSCDIColumnstatus");
				rowNum.add(row);
			} 
		}
		// check whether any onus and CDI highlighted
		if (!rowNum.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	public String getBicCodeforSortcode(String sortCode, String CountryCode) {
		String bicCode = null;

		BICCodeListTO bicCodeListTo = null;
		// The cache is keyed by sort code alone, and a null lookup result is cached too, so that
		// sort code is never queried again. Country filtering happens on the cached list below.
		if (localBicCache.containsKey(sortCode)) {
			bicCodeListTo = localBicCache.get(sortCode);
		} else {
			BICCodeQueryTO bicQueryTO = new BICCodeQueryTO();
			bicQueryTO.setBicSwift(sortCode);
			bicCodeListTo = (BICCodeListTO) FlowFactory.getInstance().getFlowController()
					.getTO("BankBranchCodeList", bicQueryTO);
			localBicCache.put(sortCode, bicCodeListTo);

		}
		if (null == bicCodeListTo || null == bicCodeListTo.getBiCodes() || bicCodeListTo.getBiCodes().isEmpty()) {
			return bicCode;
		} else {
			// The first entry matching both sort code and country wins, and null is returned if
			// none matches.
			for(int i = 0; i < bicCodeListTo.getBiCodes().size(); i++){
						if (((BICCodeTO) bicCodeListTo.getBiCodes().get(i)).getBranchSortCode().equals(sortCode) && ((BICCodeTO) bicCodeListTo.getBiCodes().get(i)).getCountryCode().equals(CountryCode)) {
							bicCode = ((BICCodeTO) bicCodeListTo.getBiCodes().get(i)).getBicCode();		
							break;	
				}
			}
			return bicCode;
		}
	}

	/**
	 * Returns true if a normal transaction type of the current instrument has an
	 * ACH limit below the amount and a forced RTGS type, otherwise isCdiAvailable.
	 */

	protected boolean processCDITransaction(boolean isCdiAvailable, BigDecimal amount, String benTxnType) {
		for (InstrumentTransactionTypeTO txTypeTO : getCurrentInstrument().getInstrumentTransactionTypeTOs()) {
			// A type qualifies only when both it and the beneficiary's type are "Normal", its ACH
			// limit is below the amount, and it names a forced RTGS type.
			if (txTypeTO.getAchLimit() != null && amount != null && txTypeTO.getAchLimit().compareTo(amount) < 0
					&& ("Normal".equalsIgnoreCase(txTypeTO.getTransactionType()))
					&& ("Normal".equalsIgnoreCase(benTxnType))
					&& txTypeTO.getForcedRTGS() != null) {
				isCdiAvailable = true;
				break;
			}
		}
		return isCdiAvailable;
	}

	protected boolean processForcedRTGS() {
		SBScrollableTable3 recipientTbl = getPayToPnl().getTblPayments();
		boolean isForced = false;

		Map<Long, InstrumentTransactionTypeTO> instrTxnTypeMap = new HashMap<Long, InstrumentTransactionTypeTO>();
		for (InstrumentTransactionTypeTO instrTxnType : getCurrentInstrument().getInstrumentTransactionTypeTOs()) {
			instrTxnTypeMap.put(instrTxnType.getInstrumentTransactionTypeKey(), instrTxnType);
		}

		for (int row = 0; row < recipientTbl.getSBAbstractTable3().getRowCount(); row++) {
			String toBic = (String) getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel()
					.getValueAt(row, "BicSwiftCode");
			String benCountryCode = (String) ((Data) getPayToPnl().getTblPayments().getSBAbstractTable3()
					.getTableModel().getData().get(row)).getValue("BankCountryCode");
			String benSortCode = (String) getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel()
					.getValueAt(row, "BranchSortCode");
			// The BIC is resolved in order: the row's BicSwiftCode, then its BillerBic, then a
			// lookup by branch sort code and country.
			if (toBic == null
					&& getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getDataForRow(row)
							.getValueMap().containsKey("BillerBic")) {
				toBic = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getDataForRow(row)
						.getValue("BillerBic");
			}

			if (toBic == null) {
				toBic = getBicCodeforSortcode(benSortCode, benCountryCode);

			}
			BigDecimal amount = (BigDecimal) getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(row,
					"TransferAmount");
			String benTxnType = (String) getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(row,
					"InstrumentTxTypeName");
			String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();

			// Only rows paying a bank other than the ordering account's bank are checked, so
			// same-bank rows never have their type forced.
			if (StringUtils.isNotBlank(toBic)
					&& (!getPayFromPnl().getSelectedAccountBankCode().equalsIgnoreCase(toBic))) {

				for (InstrumentTransactionTypeTO txTypeTO : getCurrentInstrument().getInstrumentTransactionTypeTOs()) {
					if (amount != null
							&& ("Normal".equalsIgnoreCase(txTypeTO.getTransactionType()))
							&& txTypeTO.getAchLimit() != null && txTypeTO.getAchLimitCurrency() != null
							&& !(transferCurrency.equals(txTypeTO.getAchLimitCurrency()))) {
						FXQueryTO fxqueryTo = new FXQueryTO();
						fxqueryTo.setOriginatingCurrencyCode(transferCurrency);
						fxqueryTo.setTargetCurrencyCode(txTypeTO.getAchLimitCurrency());
						fxqueryTo.setOriginatingCurrencyAmount(amount);
						FXResultTO fxResultTO = (FXResultTO) FlowFactory.getInstance().getFlowController()
								.getTO("convertAmountUsingEFXService", fxqueryTo);
						amount = fxResultTO.getDestinationAmount();
					}

					// The amount may already have been converted into an earlier type's ACH limit
					// currency by the block above, and that converted value is what gets compared
					// here.
					if (txTypeTO.getAchLimit() != null && amount != null && txTypeTO.getAchLimit().compareTo(amount) < 0
							&& ("Normal".equalsIgnoreCase(txTypeTO.getTransactionType()))
							&& ("Normal".equalsIgnoreCase(benTxnType))
							&& txTypeTO.getForcedRTGS() != null) {
						// getForcedRTGS holds the key of another transaction type of the same
						// instrument, so the map built above turns it into the type name written
						// to the row.
						setTableValue(instrTxnTypeMap.get(txTypeTO.getForcedRTGS()).getTransactionType(), row,
								"InstrumentTxTypeName");
						isForced = true;
						break;
					}
				}
			}
		}
		// The alert is shown once, after every row has been checked, however many rows were
		// forced.
		showForcedRTGSAlert(isForced);
		return isForced;
	}

	private void showForcedRTGSAlert(boolean isForced) {
		if (isForced) {
			SBI18NDisplayDialog.showI18NOptionsDialog("PAY_MSGLimitExceeded", "INIinformation", 0, 1,
					new String[] { "INIok" });
		}
	}

    /**
	 * @function   : removeOnUsbeneficiary
	 * @description: checks for on us beneficiaries and sets the service level to normal.
	 * @Return     : void
	 * 
	 */
	protected void removeOnUsbeneficiary(){
		String orderingBIC = getPayFromPnl().getPreviousSelectedBankBic();
		int[] indices;
		int tableRowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
		SBTableModel3 tableModel = (SBTableModel3) getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
		String benfBicCode;
		String billerBicCode;
		String benClassification;
		String cdiNumber;
		ArrayList rowNum= new ArrayList();
		for(int row=0 ; row<tableRowCount; row++){
		Data data=tableModel.getDataForRow(row);
		    billerBicCode="";
		    benfBicCode="";
			if(data.hasValueKey("BillerBic")){
				 billerBicCode = data.getValue("BillerBic");
			}
			if (data.hasValueKey("BicSwiftCode")){
				 benfBicCode = data.getValue("BicSwiftCode");
			}			
			 benClassification=""; 
		
			if(data.hasValueKey("InsClassification")){
				 benClassification = data.getValue("InsClassification");
			}
			 cdiNumber="";
			if(data.hasValueKey("CdiNumber")){
				 cdiNumber = data.getValue("CdiNumber");		 
			}
			
			// The branch sort code gives a BIC only for rows that are not CDI, have no CDI number
			// and have no beneficiary BIC. CDI rows are matched by their biller BIC instead.
			if(  ("".equals(benClassification) || ((!"cdi".equalsIgnoreCase(benClassification)) )) && (cdiNumber==null || "".equals(cdiNumber)) && (  benfBicCode == null || "".equals(benfBicCode) ))			
			{
				if(data.hasValueKey("BranchSortCode") && data.getValue("BranchSortCode")!=null)
				{
			        benfBicCode=getBicCodeforSortcode(data.getValue("BranchSortCode"),data.getValue("BankCountryCode"));

				}
			}
			
			 
			// A row is on us when the beneficiary BIC equals the ordering bank's BIC, ignoring
			// case.
			if((benfBicCode != null && !"".equals(benfBicCode) ) && benfBicCode.equalsIgnoreCase(orderingBIC))
				{
					rowNum.add(row);
				}
			else if(((!"".equals(benClassification) && "cdi".equalsIgnoreCase(benClassification) ) || (cdiNumber!=null && !"".equals(cdiNumber))) && (billerBicCode != null && !"".equals(billerBicCode) ) && billerBicCode.equalsIgnoreCase(orderingBIC))
				{
					rowNum.add(row);
				}								
		}
		// A single on-us row is enough to switch the whole payment's service level to normal.
		if(!rowNum.isEmpty()){
			     indices= new int[rowNum.size()];
				for (int i = 0; i < rowNum.size(); i++) {
					indices[i] = getPayToPnl().getTblPayments().getSBAbstractTable3().convertRowIndexToModel((Integer) rowNum.get(i));
				}
						 String normal = Internationalizer.getInstance().retrieveValue("INInormal");
						getDetailsPnl().getServiceLevelCmbox().setSelectedItem(normal);

		}
		 	
	}
	
    /**
     * Combines the pre booked deals of the real time table and the optional quote deal into the credit transactions.
     * @param creditTransactionCRUDTOList
     * @param rateSource
     */
    protected List<TransactionCRUDTO> prepareRealTimePreBookDealCrudObject(List<TransactionCRUDTO> creditTransactionCRUDTOList, TransactionExchangeRateCRUDTO requestForQoute, String rateSource)
    {
        SBTableModel3 tableModel = null;
        List<TransactionExchangeRateCRUDTO> transactionExchangeRateCRUDTOs = new ArrayList<TransactionExchangeRateCRUDTO>();
        
        tableModel = (SBTableModel3) getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).getPrebookedDealTbl(null).getSBAbstractTable3().getTableModel();

        transactionExchangeRateCRUDTOs = PreBookDealRealTimeAssister.extractDataFromPreBookDeal(tableModel, getPayFromPnl().getSelectedTransferCurrency());
        
        // A quote, when present, goes after the pre booked deals. A null quote adds nothing.
        if (requestForQoute != null)
        {
            transactionExchangeRateCRUDTOs.add(requestForQoute);
        }
        
        return PreBookDealRealTimeAssister.prepareCombinedPrebookDealCrudObject(creditTransactionCRUDTOList,transactionExchangeRateCRUDTOs , rateSource, getPayToPnl().getTransferAmountTotal());
    }
    
    public TransactionCRUDTO prepareExchangeRate(TransactionCRUDTO debitTransactionCRUDTO)
    {
        SBTableModel3 tableModel = null;
        SBAbstractTable3 table;
        int prebookedCounter = 0;
        int fxiCounter = 0;
        int fffxCounter = 0;
            
        table = getPayToPnl().getTblPayments().getSBAbstractTable3();
        tableModel = (SBTableModel3)table.getTableModel();
        int count = table.getRowCount();
        
        for (int i = 0 ; i<count; i++ )
        {
            Object rowData;
            String rateSource = null;
        
            rowData = tableModel.getAbsoluteValueAt(i, "RateRequestType");
            
            if(rowData != null)
            {
                rateSource = tableModel.getAbsoluteValueAt(i, "RateRequestType").toString();                
            }
            if ("Pre booked deal".equalsIgnoreCase(rateSource))
            {

                prebookedCounter += 1;
                
            }
            else if ("Exchange rate Information".equalsIgnoreCase(rateSource))
            {

                fxiCounter += 1;
                
            }
            else if ("Request for quote".equalsIgnoreCase(rateSource))
            {

                fffxCounter += 1;
                
            }
            
        }
        
        // The order of these checks matters. A single rate source is handled first, then any mix
        // that contains a pre booked deal, then any mix that contains a request for quote. With
        // zero rows every counter equals the count, so the pre booked deal branch applies. Rows
        // with a missing or unknown rate type count towards no counter.
        if (prebookedCounter == count)
        {
            debitTransactionCRUDTO.setRateSource("FXC");
            debitTransactionCRUDTO.setQuotationMethod("Multiplier");
            debitTransactionCRUDTO.setQuotationDate(new Date());
            debitTransactionCRUDTO.setFxContract(ServerConversionCodes.getCurrencyType("Pre booked deal"));
        }
        else if (fxiCounter == count)
        {
            debitTransactionCRUDTO.setRateSource("FFX");
            debitTransactionCRUDTO.setQuotationMethod("Multiplier");
            debitTransactionCRUDTO.setQuotationDate(new Date());            
            debitTransactionCRUDTO.setFxContract(ServerConversionCodes.getCurrencyType("Exchange rate Information"));
        }
        else if (fffxCounter  == count)
        {
            debitTransactionCRUDTO.setRateSource("RTR");
            debitTransactionCRUDTO.setQuotationMethod("Multiplier");
            debitTransactionCRUDTO.setQuotationDate(new Date());
            debitTransactionCRUDTO.setFxContract(ServerConversionCodes.getCurrencyType("Request for quote"));
        }
        
        else if((prebookedCounter  != count) && (prebookedCounter  > 0) )
        {
                    
            debitTransactionCRUDTO.setRateSource("FFX");
            debitTransactionCRUDTO.setQuotationMethod("Multiplier");
            debitTransactionCRUDTO.setQuotationDate(new Date());
            debitTransactionCRUDTO.setFxContract(ServerConversionCodes.getCurrencyType("Pre booked deal")); 
        
        }   
        
        else if((fffxCounter  != count) && (fffxCounter  > 0) )
        {
                    
            debitTransactionCRUDTO.setRateSource("FFX");
            debitTransactionCRUDTO.setQuotationMethod("Multiplier");
            debitTransactionCRUDTO.setQuotationDate(new Date());
            debitTransactionCRUDTO.setFxContract(ServerConversionCodes.getCurrencyType("Request for quote")); 
        
        }       
        
        // The exchange rate is set in every case, including mixes that match none of the branches
        // above.
        debitTransactionCRUDTO.setExchangeRate(calculateExchangeRate().toString());         
        return debitTransactionCRUDTO;                  
    }

    /**
     * A true result means the error dialog was shown. That happens only when no instrument exists
     * and the country is on the restricted list for the row's instrument transaction type. A found
     * instrument, or an unrestricted country, gives false.
     */
    private boolean checkIfValidBeneficiaryUponInstrumentTransactionTypeChange(Long accountId, String transferCurrency, String serviceLevel, String countryCode, int row) 
    {
    	//if the country selected is within the restricted country list , show the invalid country error
        try {
	        instrumentResolver.getThirdPartyTransferInstrument(accountId, transferCurrency, serviceLevel, countryCode);
		} catch (NoInstrumentFoundException ex) {
			List<String> restrictedCountriesList = instrumentResolver.getRestrictedCountryCodeList(accountId,
					transferCurrency,getPayToPnl().getSelectedInstrumentTransactionTypeKey(row));
			if (restrictedCountriesList != null && restrictedCountriesList.contains(countryCode)) {
				SBI18NDisplayDialog.showI18NErrorDialog(this, "PAY_ERRinvalidBeneficiaryRestrictedCountryForInstrumentTransactionType", "INIerror");
	            return true;
			}
		}
		return false;
	}
    
    /**
     * A true result means an error dialog was shown and the payment stops at the first row that
     * fails.
     */
    protected boolean checkDomesticOrCrossBorderPayments() 
    {
        HashMap debitTransaction = getPayFromPnl().getAccountNumberComboTable().getSelectedRowValues();
        String accountBicCode = (String) debitTransaction.get("BicCode");
        String accountCountryCode = null;
        
        if(accountBicCode != null){
        	// In a BIC, characters five and six hold the ISO country code, e.g. "ABCDZAJJ" gives
        	// "ZA". It stays null when the selected account has no BIC.
        	accountCountryCode = accountBicCode.substring(4, 6);
        }
        
        int tableRowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
        String benBankCountryCode = null;
        
        for(int row = 0; row < tableRowCount; row++){
        	
        	SBTableModel3 tableModel = (SBTableModel3) getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
        	benBankCountryCode = (String) tableModel.getAbsoluteValueAt(row, "BankCountryCode");

        	
        	try {
        		// The instrument is resolved from the selected account, currency, service level
        		// and beneficiary country. It is not resolved from the row, so each row is checked
        		// against the same instrument.
        		InstrumentTO currentIns = (InstrumentTO) DozerMapper.map(instrumentResolver.getThirdPartyTransferInstrument(getPayFromPnl().getSelectedAccountId(),
        				getPayFromPnl().getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(), 
        				getPayToPnl().getSelectedBeneficiaryCountryCode()), InstrumentTO.class);



        		// A domestic instrument needs the beneficiary bank in the debit account's country.
        		// A cross-border instrument needs it in a different country.
        		if(currentIns.getDomXborder().equalsIgnoreCase("Domestic")){

        			if(!(accountCountryCode.equalsIgnoreCase(benBankCountryCode))){
        				SBI18NDisplayDialog.showI18NErrorDialog(new JFrame(), "PAY_ERRinvalidBeneficiaryBankCountry", "INIerror");
        				return true;
        			}   
        		}
        		else if(currentIns.getDomXborder().equalsIgnoreCase("CrossBorder")){

        			if(accountCountryCode.equalsIgnoreCase(benBankCountryCode)){
        				SBI18NDisplayDialog.showI18NErrorDialog(new JFrame(), "PAY_ERRinvalidBeneficiaryBankCountry", "INIerror");
        				return true;
        			} 
        		}
        	}catch(MultipleInstrumentFoundException ex) {
    			log.warning("za.co.sb.payments.client.instrumentresolver.exceptions.MultipleInstrumentFoundException thrown : " +ex);
    		} catch (NoInstrumentFoundException ex) {
    			log.logp(Level.SEVERE,className, "checkDomesticOrCrossBorderPayments method", "NO INSTRUMENT FOUND");
    			SBI18NDisplayDialog.showI18NErrorDialog(new JFrame(), "PAY_ERRinvalidBeneficiaryBankCountry", "INIerror");
    			return true;
    		} 
        }
    	return false;
    }
    
    /**
     * A true result means a BOP column or limit must be captured for the beneficiaries. Any
     * selected, added, removed, repaired or batched bill makes the result false before any BOP
     * lookup.
     */
    private boolean checkIfBopRequired()
    {
    	// if there are any bills selected for payment , no need to check bop
        if(isBillsSelected || !billsToBeAdded.isEmpty() || !billsToBeRemovedFromPopup.isEmpty() || !billTxnsFromRepair.isEmpty() || !billsAddedInBatches.isEmpty())
        {
        	
			return false;
			
		}
    	InstrumentTO currentInstrumentTo = this.getCurrentInstrument();    	
    	// The legal account flag goes into the response before the check and is read back
    	// afterwards at line 358. This carries the value from one call to the next.
    	bopSynthesisResponseDetails.setLegalAccountAvilable(isLegalAcctAvailable);

    	Long customerKey =  UserSingleton.getCustomerKey();
    	String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
    	CVAOTTAssembleSynthesisBopDetails bopSynthesisBuilder = new CVAOTTAssembleSynthesisBopDetails();
    	BOPSynthesisRequestdDetailsTO bopSynthesisRequestDetails ;
    	if(transferCurrency != null && currentInstrumentTo != null){
    		int tableRowCount = this.getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
    		if (tableRowCount > 0) {
    			// The flag is false only when the instrument's TransferAmountForBop is "YES" in
    			// any case. A null value leaves it true.
    			isTransferAmountForBopValue = !(("YES").equalsIgnoreCase(currentInstrumentTo.getTransferAmountForBop()))?true:false;
    			bopSynthesisRequestDetails = bopSynthesisBuilder.buildBopSynthesisRequestObject(
    					getPayFromPnl().getSelectedAccountNumber(),null, null, getPayFromPnl().getSelectedTransferCurrency(), getSelectedAccountBicCode(), getPayFromPnl().getSelectedAccountBaseCurrency(), null,getPayFromPnl().getSelectedAccountId(),null);
    			bopSynthesisRequestDetails.setSelectedAccTypeCode(getPayFromPnl().getSelectedAccountTypeCode());
    			bopSynthesisRequestDetails.setSelectedDebitAccgroup(getPayFromPnl().getSelectedAccountGroup());

    			// The beneficiary source is chosen in this order: the ad hoc list, the selected
    			// list, the payment table rows for CMA urgent payments, and finally
    			// beneficiaryDataList.
    			if(!isadhocBenificiary){
    				if(selectedBeneficiaryDataList != null ){
    					bopSynthesisBuilder.checkBopReportableTransaction((za.co.sb.payments.common.to.instruction.InstrumentTO) DozerMapper.map(currentInstrumentTo,  za.co.sb.payments.common.to.instruction.InstrumentTO.class),
    							bopSynthesisRequestDetails, bopSynthesisResponseDetails,selectedBeneficiaryDataList, "TPP",customerKey);
    				}
    				//For CMA urgent payments, check bop with the beneficiaries in the payments table
    				else if(isCMAUrgentPayment){
    					bopSynthesisBuilder.checkBopReportableTransaction((za.co.sb.payments.common.to.instruction.InstrumentTO) DozerMapper.map(currentInstrumentTo,  za.co.sb.payments.common.to.instruction.InstrumentTO.class),
    							bopSynthesisRequestDetails, bopSynthesisResponseDetails,preparebeneficiaryDataListForCMA(), "TPP",customerKey);
    				}
    				else{
                        bopSynthesisBuilder.checkBopReportableTransaction((za.co.sb.payments.common.to.instruction.InstrumentTO) DozerMapper.map(currentInstrumentTo,  za.co.sb.payments.common.to.instruction.InstrumentTO.class),
                        		bopSynthesisRequestDetails, bopSynthesisResponseDetails,beneficiaryDataList, "TPP",customerKey);

    				}
    			}
    			else{
    				bopSynthesisBuilder.checkBopReportableTransaction((za.co.sb.payments.common.to.instruction.InstrumentTO) DozerMapper.map(currentInstrumentTo,  za.co.sb.payments.common.to.instruction.InstrumentTO.class),
                    		bopSynthesisRequestDetails, bopSynthesisResponseDetails,selectedAdhocBeneficiaryDataList, "TPP",customerKey);
    			}
    			isLegalAcctAvailable=bopSynthesisResponseDetails.isLegalAccountAvilable(); 
    			// Entries are merged into the existing map, so keys from earlier checks are kept
    			// unless the same key is overwritten.
    			bopReporatbleMap.putAll(bopSynthesisResponseDetails.getBopReportableMap());
    			setLegalDebitAccountOwner(bopSynthesisResponseDetails.getDebitLegalAcctCustomerNumber());
    			setDirectDealerClient(bopSynthesisResponseDetails.isDirectDealer());
    		}	
    	}
    	
    	// If the currency, instrument or table rows were missing, the block above is skipped. The
    	// answer then comes from the response and flag left by the previous call.
    	if(isTransferAmountForBopValue){
    		return bopSynthesisResponseDetails.getBalanceOfPaymentLimitVal() != null;
    	}else{
    		return bopSynthesisResponseDetails.isShowBopColumn();
    	}


    }

	/**
	 * Fills cmaBeneficiaryDataList afresh with every payment table row, in view order, and returns
	 * that field. An empty table returns an empty list.
	 */
	private List<Data> preparebeneficiaryDataListForCMA() {
		cmaBeneficiaryDataList.clear();
		if (getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() > 0) {
			
			int tableRowCount = this.getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
			
			for(int row = 0; row < tableRowCount; row++){
				SBTableModel3 tableModel = (SBTableModel3) this.getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
				Data beneficiaryData = tableModel.getDataForRow(row);
		   		cmaBeneficiaryDataList.add(beneficiaryData);
		   	}
		}
		return cmaBeneficiaryDataList;
	}

    /**
     * Shows a warning dialog with a single OK option.
     * 
     * @param warningKey The key used to lookup a warning dialog.
     * @param paramKeys The keys of the message parameters.
     * @return A boolean value indicating if the user selected the first option.
     */
    protected  boolean clearTableWarningProceed(String warningKey, String ...paramKeys){
        String[] params = new String[paramKeys.length];  
        String[] options = {"INIok"};

        for(int i=0; i<params.length; i++){
            params[i]=Internationalizer.getInstance().retrieveValue(paramKeys[i]);
        }  

        // Each parameter key is translated before the message is built, so the dialog shows
        // localized values.
        SBMessage message = new SBMessage(2, warningKey, params);   

        int selected = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", 0, 2, options);

        // Only the first option, OK, gives true. Any other result gives false.
        if(selected==0){
            return true;
        }
        return false;
    }

    /**
     * Shows a warning dialog with proceed and cancel options.
     * 
     * @param warningKey The key used to lookup a warning dialog.
     * @param paramKeys The keys of the message parameters.
     * @return A boolean value indicating if the user wants to proceed.
     */
    private  boolean clearTableWarning(String warningKey, String ...paramKeys){
        String[] params = new String[paramKeys.length];  

        for(int i=0; i<params.length; i++){
            params[i]=Internationalizer.getInstance().retrieveValue(paramKeys[i]);
        }  

        SBMessage message = new SBMessage(2, warningKey, params);   

        int selected = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", 0, 2, PaymentConstants.getProceedCancelOptions());

        // Index 0 is the proceed option. Cancel or any other result gives false.
        if(selected==0){
            return true;
        }
        return false;
    }

  

    private void checkIndicativeAndFEC() {
        checkIndicativeAndFEC(true);
    }

    /**
     * When indicative rates are not allowed, the FX type is forced to pre booked deal and locked.
     * Otherwise the spot rate is refreshed, but only if the caller asks for it.
     */
    private void checkIndicativeAndFEC(final boolean updateIndicativeRate){
        final Long accountId = getPayFromPnl().getSelectedAccountId();
        final String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
        final String countryCode = getPayToPnl().getSelectedBeneficiaryCountryCode();
        final String serviceLvl = getDetailsPnl().getSelectedServiceLevel();
        String accountCurrency = getPayFromPnl().getSelectedAccountCurrency();
        String bankCode = getPayFromPnl().getSelectedAccountBankCode();

        //set enabled
        getCurrencyDetailsPnl().getFxType().setEnabled(true);

        //resolve the current instrument
        this.getCurrentInstrument();
        
        boolean showIndicative = getInstrumentResolverThirdParty().showIndicativeRate(accountId, transferCurrency, serviceLvl, countryCode);
        
        if(!showIndicative){
            //select the pre booked deal
            getCurrencyDetailsPnl().getFxType().setSelectedItem("Pre booked deal");
            //set disabled
            getCurrencyDetailsPnl().getFxType().setEnabled(false);
        }
        else{
            
            //Update the indicative rate
            if(updateIndicativeRate){
                getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().populateSpotRate(transferCurrency, accountCurrency, bankCode);
            }
        }
        
        // FX types are filled in only when the currency tab is enabled, nothing is selected yet,
        // and the payment is not domestic FX or cross-border.
        if( getTabbedPane().isEnabledAt(1) && getCurrencyDetailsPnl().getFxType().getSelectedIndex() == -1 && !isDomesticFxOrXborderPayment()){
        	this.fxTypesPopulate();
        }
        int length = getPayFromPnl().getDebitAmountTxt().getText().toString().length();
		// The debit amount text is expected to end in a three-letter currency code plus one
		// closing character. For example, "1500.00 (USD)" has length 13, so substring(9, 12) gives
		// "USD". The text needs at least four characters for this substring to be taken.
		if(getCurrencyDetailsPnl().getFxType().getSelectedIndex() == -1 && getPayFromPnl().getTransferCurrencyCmbox().getSelectedItem() != null && !getPayFromPnl().getTransferCurrencyCmbox().getSelectedItem().toString().equalsIgnoreCase(getPayFromPnl().getDebitAmountTxt().getText().toString().substring(length-4, length-1))){    
            	isRateRequestTypeSelected = true;
            	// For domestic FX or cross-border payments, a non-null per transaction value
            	// disables the currency tab.
            	if (isDomesticFxOrXborderPayment()){
            		if(perTransaction != null ){
            			getTabbedPane().setEnabledAt(1, false);
            			isRateRequestTypeSelected = true;
            		}
            	}	
            getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().getRateTxt().setText("");
		}
    }
    /**
     * Checks to see if FX is involved or not If FX is involved then current
     * exchange rates are gotten via the Currency details panel
     *
     * @return True if the payment may proceed, else False
     */
    private boolean fxInvolvedCheck() {
        Long accountId = getPayFromPnl().getSelectedAccountId();
        String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
        boolean isFxInvolved = false;

        // If there was auto rate used when the instruction executed, we should disallow
        // page 2 access here
        if ((originalInstruction != null) && (originalInstruction.getDebitTransactions().get(0).getRateSource() != null)
                && "Auto rate".equals(PaymentConstants.getRateRequestType(originalInstruction.getDebitTransactions().get(0).getRateSource().toString().trim()))) {
            return false;
        }

        // Without both an account and a transfer currency the payment is treated as not involving
        // FX.
        if ((accountId != null) && (transferCurrency != null)) {

            isFxInvolved = getInstrumentResolverThirdParty().isFXinvolved(accountId, transferCurrency);
        }

        if (isFxInvolved) {
            if (!isCurrencyDetailsEnabled() && !isDomesticFxOrXborderPayment()) {

                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_WRNcurrencyDetailsNowRequired",
                        "INIwarning", 0, 2,
                        PaymentConstants.getProceedCancelOptions());

                // Option 0 is the first entry of the proceed/cancel options, so only that choice
                // changes the tab state. Any other choice returns false and leaves the tab as it
                // was.
                if (returnValue == 0) {
                    setCurrencyDetailsEnabled(true);
                    checkIndicativeAndFEC();
                    return true;
                }
                return false;
            } else {
                checkIndicativeAndFEC();
                return true;
            }
        } else {
            // Not FX and the tab already disabled: nothing to confirm.
            if (!isCurrencyDetailsEnabled()) {
                return true;
            }

            int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
                    "PAY_WRNcurrencyDetailsNoLongerRequired", "INIwarning", 0,
                    2, PaymentConstants.getProceedCancelOptions());

            if (returnValue == 0) {
                setCurrencyDetailsEnabled(false);
                return true;
            }

            return false;

        }
    }

    /**
     * Check to see if the Currency Details tab in the tab panel is enabled or
     * not.
     *
     * @return True if the Currency Details tab is enabled else False
     */
    private boolean isCurrencyDetailsEnabled() {
        // Index 1 is the Currency Details tab. This and setCurrencyDetailsEnabled depend on that
        // tab order.
        return getTabbedPane().isEnabledAt(1);
    }

    /**
     * Enable or disable the Currency Details tab.
     *
     * @param enabled If set to True then the Currency Details tab is enabled
     * else the tab is disabled
     */
    protected void setCurrencyDetailsEnabled(boolean enabled) {
        getTabbedPane().setEnabledAt(1, enabled);

        // If tab is disabled then go to first page
        if (!enabled) {
            // Leaving the user on a disabled tab is avoided by returning to the first tab.
            getTabbedPane().setSelectedIndex(0);
        }
    }

    /**
     * Show/Disable the components according to the payment method.
     */
    protected void enableValidComponents() {

        Long accountId = getPayFromPnl().getSelectedAccountId(); // account ID
        String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
        String serviceLvl = getDetailsPnl().getSelectedServiceLevel();
        String countryCode = getPayToPnl().getSelectedBeneficiaryCountryCode();
        
        boolean enableServiceLevel = getInstrumentResolverThirdParty().showServiceLevelComponent(accountId,
                transferCurrency, countryCode);

        boolean enableChargesBy = getInstrumentResolverThirdParty().showChargesPaidComponent(accountId, transferCurrency, 
                serviceLvl, countryCode);

        boolean enableBulkUpload = getInstrumentResolverThirdParty().allowImportTrans(accountId, transferCurrency, 
				serviceLvl);
		// Kept in a field so the import permission is available outside this method.
		importTransactionAllowed = enableBulkUpload;

        // Check if the Debit reference is mandatory or not
        boolean isDebitReferenceMandatory = getInstrumentResolverThirdParty().isDebitReferenceMandatory(accountId,
                transferCurrency, serviceLvl, countryCode);

        isCreditReferenceMandatory = getInstrumentResolverThirdParty().isCreditReferenceMandatory(accountId, 
        		transferCurrency, serviceLvl, countryCode);

        //check if posting option can be enabled
        boolean enablePostingOption = getInstrumentResolverThirdParty().showPostingOptionComponent(accountId, transferCurrency, countryCode);

        //check if Funding option can be enabled
        boolean enableFundingOption = getInstrumentResolverThirdParty().showFundingOptionComponent(accountId, transferCurrency, 
                countryCode, serviceLvl);
        
        // Check if the payCode store button should be enabled or not
        boolean shouldPayCodeBeEnabled = getInstrumentResolverThirdParty().shouldPayCodeBeEnabled(accountId,
                transferCurrency, serviceLvl, countryCode);

        // Depending on the type of debit reference the label to be shown for the debit reference label
        // is set in the Payment from panel
        if (isDebitReferenceMandatory) {
            getPayFromPnl().setVisibleMandatoryDebitReferenceLbl();
        } else {
            getPayFromPnl().setVisibleDebitReferenceLbl();
        }

        
        // Enable the PayCode store button if it should be
        if (shouldPayCodeBeEnabled) {
        	getPayToPnl().getPayCodeBtnSelect().setEnabled(true);
        } else {
        //CLEAR UP THE PAY CODE TABLE
        	clearPayCodeStore();
        	getPayToPnl().getPayCodeBtnSelect().setEnabled(false);
        }

        // Remove the service levels that cannot carry the current number of transactions
        // If there is only one option left then disable service level
        if (enableServiceLevel && (serviceLvl != null)) {

            // Loop through the entries in the service level combo box
            for (int i = getDetailsPnl().getServiceLevelCmbox().getItemCount() - 1; i >= 0; i--) {

                String currentItem = getDetailsPnl().serviceLevelMap.get(getDetailsPnl().getServiceLevelCmbox().getItemAt(i));

                // The currently selected service level is never removed, even if the table holds
                // more transactions than it allows.
                if (!serviceLvl.equals(currentItem)) {
                    try {
                        Long maxCreditTransactions = getInstrumentResolverThirdParty().getMaximumCreditTransactionsAllowed(accountId,
                                transferCurrency, currentItem, countryCode);

                        // If the number of transactions on the table is greater than
                        // the number of allowed transactions remove the service level
                        // entry from the combo
                        if ((maxCreditTransactions < getPayToPnl().getNoOfTransactionsOnTbl().intValue())) {
                            getDetailsPnl().getServiceLevelCmbox().removeItemAt(i);
                            // The map entry is removed with its combo item so that later lookups
                            // of the display text stay consistent with the combo.
                            getDetailsPnl().serviceLevelMap.remove(currentItem);
                        }
                    } catch (MultipleInstrumentFoundException ex) {
                        log.logp(Level.SEVERE, className, "getMaximumCreditTransactionsAllowed method",
                                "MULTIPLE INSTRUMENT FOUND");
                    } catch (NoInstrumentFoundException ex) {
                        log.logp(Level.SEVERE, className, "getMaximumCreditTransactionsAllowed method",
                                "NO INSTRUMENT FOUND");
                    } catch (InstrumentNotAvailableException ex) {
                        log.logp(Level.SEVERE, className, "getMaximumCreditTransactionsAllowed method",
                                "INSTRUMENT NOT AVAILBALE");
                    }
                }
            }
        }
        // This runs whether or not the loop above ran, so a combo with a single item always
        // disables service level selection.
        if (getDetailsPnl().getServiceLevelCmbox().getItemCount() == 1) {
            enableServiceLevel = false;
        }

        // Posting option needs at least two choices and at least one service level. When it ends
        // up disabled the options are still repopulated.
        if((getDetailsPnl().getPostingOptionCmbox().getItemCount() < 2) || getDetailsPnl().getServiceLevelCmbox().getItemCount() == 0) {
            enablePostingOption = false;
        }
        if(!enablePostingOption) {
            postingOptionsPopulate();
        }
        // Funding options are repopulated only when the resolver allows them, and before the count
        // check below, so the check sees the fresh list.
        if (enableFundingOption) {
			
        	fundingOptionsPopulate();
		}
     // Disable the funding option if there are fewer than two options
        if ((getDetailsPnl().getFundingOptionCmbox().getItemCount() < 2) || getDetailsPnl().getServiceLevelCmbox().getItemCount() == 0) {
			enableFundingOption = false;
		}
        //populate the class of entry here 
        if(getDetailsPnl().getClassOfEntryComboTable().isVisible() == false) {
        		populateClassOfEntry();
        }
        	

        getDetailsPnl().enablePostingOption(enablePostingOption);
        // Set the service level as enabled/disabled as per the criteria above
        getDetailsPnl().enableServiceLevel(enableServiceLevel);
        // When enableChargesPaidBy() is true, the charges paid by label, mandatory label and combo
        // are hidden outright instead of being enabled or disabled.
        if(!enableChargesPaidBy()) {
        	getDetailsPnl().enableChargesPaidBy(enableChargesBy);
        }
        else {
        	getDetailsPnl().getMandatoryChargesPaidByLbl().setVisible(false);
        	getDetailsPnl().getChargesPaidByLbl().setVisible(false);
        	getDetailsPnl().getChargesPaidByCmbox().setVisible(false);
        }
        getDetailsPnl().enableFundingOption(enableFundingOption);

        // check if it should be enable or disable according to bills
        if (getPayFromPnl().getSelectedAccountId() != null || getPayFromPnl().getSelectedTransferCurrency() != null) {
            boolean enableSelectBill = getInstrumentResolverThirdParty().checkBills(accountId, transferCurrency, 
                    serviceLvl);
            if (enableSelectBill) {
                getPayToPnl().getSelectBillBtn().setEnabled(true);
                isSelectBillBtnDisable = false;
            } else {
                isSelectBillBtnDisable = true;
                getPayToPnl().getSelectBillBtn().setEnabled(false);
            }
        }

        if (getPayFromPnl().getSelectedAccountId() != null && getPayFromPnl().getSelectedTransferCurrency() != null) {
            if (originalInstruction != null) {
                TransactionCRUDTO transactionCRUDTO = originalInstruction.getDebitTransactions().get(0);

                // Checking rate source type for additional beneficiary button
                if ((transactionCRUDTO.getRateSource() != null) && !"---".equals(transactionCRUDTO.getRateSource())) {
                    String rateRequestType = PaymentConstants
                            .getRateRequestType(transactionCRUDTO.getRateSource().toString().trim());
                    // Request for quote and Auto rate always enable ad hoc beneficiary, select
                    // beneficiary and upload. The resolver's import permission is not consulted
                    // here. A rate source that is null or "---" leaves these buttons unchanged.
                    if ("Request for quote".equalsIgnoreCase(rateRequestType)
                            || "Auto rate".equalsIgnoreCase(rateRequestType)) {
                        enableAdHocBeneficiary(true);
                        getPayToPnl().enableSelectBeneficiary(true);
                        getPayToPnl().enableUploadTnx(true);

                        if (transactionCRUDTO.getExchangeRate() != null) {
                            // The stored exchange rate goes to whichever help panel is showing,
                            // the auto rate one taking precedence.
                            if (getCurrencyDetailsPnl().getCurrencyDetailsAutoRateHelpPnl().isVisible()) {
                                getCurrencyDetailsPnl().getCurrencyDetailsAutoRateHelpPnl()
                                        .setExchangeRate(new BigDecimal(transactionCRUDTO.getExchangeRate()));
                            } else {
                                getCurrencyDetailsPnl().getCurrencyDetailsRequestHelpPnl()
                                        .setExchangeRate(new BigDecimal(transactionCRUDTO.getExchangeRate()));
                            }
                        }
                    } else {
                        getPayToPnl().getBtnUploadTx().setEnabled(enableBulkUpload);
                    }
                }

            } else {
                enableAdHocBeneficiary(true);
                getPayToPnl().enableSelectBeneficiary(true);

                getPayToPnl().getBtnUploadTx().setEnabled(enableBulkUpload);
            }

            // Apply value date link enabled condition
            if (getCurrentInstrument() != null && !getDetailsPnl().getValueDateTxt().getTxtDate().checkIfNull()
                    && (getDetailsPnl().getValueDateTxt().getTxtDate().validateDate() == null)) {
                getDetailsPnl().getLinkApply().setEnabled(true);
            } else {
                getDetailsPnl().getLinkApply().setEnabled(false);
            }
        } else {
            getDetailsPnl().getLinkApply().setEnabled(false);
        }
        
        

      // Fill in the bank country code for imported rows that have none
        ArrayList<Data> dataList = new ArrayList<Data>();
	    // Imported rows with no BankCountryCode take the uploaded beneficiary country code. Rows
	    // that already have one keep it.
	    if(importedTransactions != null && !importedTransactions.isEmpty() && accountId != null) {
			int tableRowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
			SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
			
			for(int row = 0; row < tableRowCount; row++) {
				Data data = tableModel.getDataForRow(row);
				
				if(data.getValue("BankCountryCode") == null) {
					data.addValue("BankCountryCode", getUploadedBeneficiaryCountryCode());
					dataList.add(data);
				}
			}
		}
   
      boolean enableOffshoreDetails = getInstrumentResolverThirdParty().showOffshoreDetailsButton(accountId, 
        		transferCurrency, serviceLvl, countryCode);
        // Offshore details apply to a single beneficiary, so the button is enabled only when
        // exactly one row is selected.
        enableOffshoreDetails = enableOffshoreDetails 
                && getPayToPnl().getTblPayments().getSBAbstractTable3().getSelectedRowCount() == 1;
        getPayToPnl().getOffShoreDetailsBtn().setEnabled(enableOffshoreDetails);
        // Recalculated after the service level and FX controls above are settled.
        calculateDebitAmount();
        setDefaultShortName();
        // The reference length limit comes from the ordering account's country and is applied to
        // both the update field and every beneficiary reference.
        int maxLengthForRef = StatementReferenceUtil
                .getMaxLengthForCountry(getOrderingAccountCountryCode());
        getPayToPnl().getTxtUpdateReference().setMaxLength(maxLengthForRef);
        getPayToPnl().updateBenefRefMaxLength(maxLengthForRef);
    }

    protected void addCutOffTimeWrnMsg() {
        String[] params = { Internationalizer.getInstance().retrieveValue("INIThirdPartyPayment") };
        ArrayList<SBMessage> message = new ArrayList<>();
        message.add(new SBMessage(2,
                "WRNTnzCutOffTime", params));

        setMessages(message);
    }

    protected void calculateDebitAmount() {
        String debitAccountCurrency = getPayFromPnl().getSelectedAccountCurrency();
        String debitAmountString = null;
        
        BigDecimal totalTransferAmount = getPayToPnl().getTransferAmountTotal();

        if (totalTransferAmount == null) {
            if (debitAccountCurrency == null) {
                getPayFromPnl().getDebitAmountTxt().setText("");
            } else {
                debitAmountString = CurrencyDetails.getInstance().getFormattedAmount("0", debitAccountCurrency);
                getPayFromPnl().getDebitAmountTxt().setText(debitAmountString + " (" + debitAccountCurrency + ")");
            }
        } else if ((debitAccountCurrency != null) && debitAccountCurrency.equals(getPayFromPnl()
                .getSelectedTransferCurrency())) {


            debitAmountString = CurrencyDetails.getInstance().getFormattedAmount(totalTransferAmount.toString(),
                    debitAccountCurrency);
            getPayFromPnl().getDebitAmountTxt().setText(debitAmountString + " (" + debitAccountCurrency + ")");
        } else {
            BigDecimal debitAmount = calculateAmount(totalTransferAmount);
            debitAmountString = CurrencyDetails.getInstance().getFormattedAmount("0", debitAccountCurrency);

            if (debitAmount != null) {
                debitAmountString = CurrencyDetails.getInstance().getFormattedAmount(debitAmount.toString(),
                        debitAccountCurrency);
            }
            // Use the original debit amount value instead of the new value for the original transaction
			if (originalInstruction != null
					&& (("YES").equalsIgnoreCase(originalInstruction.getFxOnInstruction()))) {
				debitAmountString = CurrencyDetails.getInstance().getFormattedAmount(
						String.valueOf(originalInstruction.getDebitTransactions().get(index).getAccountCurrencyAmount()),
						debitAccountCurrency);
			}
            // With no debit account currency the text field is left unchanged.
            if (debitAccountCurrency != null) {
                getPayFromPnl().getDebitAmountTxt().setText(setDebitAmount(debitAccountCurrency, debitAmountString));
            }
        }

        // For a new instruction with auto rate or RFQ, outside domestic FX or cross-border, this
        // overrides any amount set above with a zero amount, since the rate is not yet known.
        if ((originalInstruction == null) &&  getCurrencyDetailsPnl().getFxType().getSelectedItem() != null && !isDomesticFxOrXborderPayment()
                && (getCurrencyDetailsPnl().getFxType().getSelectedItem().toString().equalsIgnoreCase(PaymentConstants
                .getRateRequestType("ATR")) || getCurrencyDetailsPnl().getFxType().getSelectedItem()
                .toString().equalsIgnoreCase(PaymentConstants.getRateRequestType("RFQ"))))  {
            // With Auto rate / RFQ a 0.0 debit amount is displayed
                getPayFromPnl().getDebitAmountTxt().setText("0.0" + " (" + debitAccountCurrency + ")");
        }

    }

    private String setDebitAmount(String debitAccountCurrency, String debitAmountString) {
        if (isDomesticFxOrXborderPayment()) {
			// For per-transaction FX the converted amount is computed by
			// calculateFXConvertedDebitAmount, and shown as it shows it.
			if (perTransaction != null) {
                calculateFXConvertedDebitAmount();
                return getPayFromPnl().getDebitAmountTxt().getText();
            } else if (entireInstruction != null) {


                if (getCurrencyDetailsPnl()
                        .getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem() != null) {
                    // Exchange rate information, or a pre-booked deal with the checkbox ticked,
                    // replaces the amount with localized text and forces the exchange rate info
                    // panel visible.
                    if (isHideAmount()) {
                        // Show VerBiage for EII & Prebooked
                        String selectedRateRequestTypefrEntireInst = getCurrencyDetailsPnl()
                                .getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem().toString();
                        Boolean selectedCheckBox = getCurrencyDetailsPnl()
                                .getCurrencyDetailsRealTime().getExchangeRateInfoCheckBox().isSelected();
                        if (("Exchange rate Information".equalsIgnoreCase(selectedRateRequestTypefrEntireInst))
                                ||  ("Pre booked deal".equalsIgnoreCase(selectedRateRequestTypefrEntireInst) && selectedCheckBox)) {
							getCurrencyDetailsPnl()
                                    .getCurrencyDetailsRealTime().getExchangeRateInfoCheckBox().setSelected(true);

									getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null)
											.getExchangeRateInfoPanel().setVisible(true);
									
							return Internationalizer.getInstance().retrieveValue("PAY_INIhideDebitAmount");

                        } else {
							return "0.00" + " (" + debitAccountCurrency + ")";
                        }
                    }
                    else return (debitAmountString + " (" + debitAccountCurrency + ")");
                }
                // Entire-instruction FX with no rate request type selected shows a zero amount.
                return "0.00" + " (" + debitAccountCurrency + ")";
            }

        }
        return (debitAmountString + " (" + debitAccountCurrency + ")");
    }
    
    /**
     * Returns the input unchanged unless the Currency Details tab is enabled. For domestic FX or
     * cross-border it sums TransferAmount times the row's rate in Double arithmetic. For example,
     * rows of 100 at 18.5 and 50 at 18.0 give 1850 + 900 = 2750.
     */
    public BigDecimal calculateAmount(BigDecimal transferAmountTotal) {
        if (getTabbedPane().isEnabledAt(1)) {
        	if(isDomesticFxOrXborderPayment()){
				SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
        		int rowCount = table.getRowCount();
        		Double exchangeRate = 0.0;
        		Double totalDebitAmount = 0.0;	
         		for(int rowNumber = 0; rowNumber < rowCount; rowNumber++) {
           			// Rates are used only when the map holds exactly one entry per table row. If
           			// none qualify, the input total is returned.
           			if(exchangeRateMap.get(String.valueOf(rowNumber)) != null && exchangeRateMap.size() == rowCount) {
           				Double debitAmount = Double.valueOf(table.getTableModel().getAbsoluteValueAt(rowNumber,
                                          "TransferAmount").toString());
           			    exchangeRate = (double)exchangeRateMap.get(String.valueOf(rowNumber)); 
           			    debitAmount = debitAmount * exchangeRate;
           			    totalDebitAmount+=debitAmount;
        		        transferAmountTotal = BigDecimal.valueOf(totalDebitAmount);
           				 
           			}
           		}
        	
        	}
        	else {
            transferAmountTotal = getCurrencyDetailsPnl().calculateDebitAmount(transferAmountTotal);
        }
        }
        return transferAmountTotal;
    }
    /**
     * Averages the per-row rates over the table row count. For example, 18.5 and 18.0 over two
     * rows give 18.25. With no rows, Double division by zero yields NaN or infinity rather than
     * throwing.
     */
    public Double calculateExchangeRate() {
    	SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
		int rowCount = table.getRowCount();
		Double exchangeRate = 0.0;
		Double totalExchangeRate = 0.0;	
 		for(int i = 0; i < exchangeRateMap.size(); i++) {
       			if(exchangeRateMap.get(String.valueOf(i)) != null && exchangeRateMap.size()>0) {
       			    exchangeRate = (double)exchangeRateMap.get(String.valueOf(i));      			}
     			 totalExchangeRate += exchangeRate;
     		        
       			 
       			}   		
    	
		return totalExchangeRate/rowCount;
    }

    /**
     * Must be called before performInstrumentResolverQuery, which sends this query. Only debit
     * accounts are requested for the given payment profile.
     */
    public void setupInstrumentResolverQuery(Long paymentTypeEntityKey) {
        queryTO = new PaymentAccountQueryTO();
        queryTO.setCreditAccountsInd(false);
        queryTO.setCustomerPaymentProfileKey(paymentTypeEntityKey);
        queryTO.setBankingServiceName("ThirdPartyPayment");
    }

    /**
     * Replaces instrumentResolver with one built from the freshly fetched account list, mapped to
     * the common SetupPaymentScreenTO type.
     */
    public void performInstrumentResolverQuery() {

        setupPaymentScreenTO = (SetupPaymentScreenTO) (Object) FlowFactory.getInstance().getFlowController().getTO(
                "TPPPaymentAccountList", queryTO);
        instrumentResolver = InstrumentFactory.getInstrumentResolverThirdParty(
                (za.co.sb.payments.common.to.instruction.SetupPaymentScreenTO) DozerMapper.map(setupPaymentScreenTO,
        		za.co.sb.payments.common.to.instruction.SetupPaymentScreenTO.class));
    }

    public void populateDebitAccountTable() {
        getPayFromPnl().populateAccountTable(instrumentResolver.getOrderingAccountsList());
        if (checkDomesticOrCrossBorderPayments()) {
            getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().removeAllRows();
        }
        if (this.selectedBeneficiaryDataList != null) {
            Set<String> beneficiaryTypes = new HashSet<String>();
            HashMap debitTransaction = getPayFromPnl().getAccountNumberComboTable().getSelectedRowValues();
            String accountBicCode = (String) debitTransaction.get("BicCode");
            String accountCountryCode = null;
            if (accountBicCode != null) {
                // the country code sits at positions 5-6 of the BIC
                accountCountryCode = accountBicCode.substring(4, 6);
            }
            for (Data data : this.selectedBeneficiaryDataList) {
                beneficiaryTypes.add(data.getValue("BankCountryCode"));
            }
            // The country checks only run when the selected beneficiaries span more than one bank
            // country. A single country, or a list holding only nulls, passes without a dialog.
            if (beneficiaryTypes.size() > 1) {
                // Mixed beneficiary countries are rejected outright unless the debit account's BIC
                // country is ZA.
                if (!"ZA".equalsIgnoreCase(accountCountryCode)) {
                    SBI18NDisplayDialog.showI18NErrorDialog(this, "ERRbeneficiaryBankcountryNotsameforAllBeneficiaries",
                            "INIerror");
                } else {
                    InstrumentTO instr = getCurrentInstrument();
                    if (instr != null) {
                        // Even for a ZA account, an instrument that explicitly says "N" to mixed
                        // counterparty countries rejects the mix. A null flag falls through to the
                        // per-country check.
                        if (instr.getMixedCounterPartyCountriesAllowed() != null && instr.getMixedCounterPartyCountriesAllowed().equalsIgnoreCase("N")) {
                            SBI18NDisplayDialog.showI18NErrorDialog(this, "ERRbeneficiaryBankcountryNotsameforAllBeneficiaries",
                                    "INIerror");
                        } else {
                            for (String beneficiaryCountryCode : beneficiaryTypes) {
                                List<String> allowedCountries = instrumentResolver.getAllowedCountries(getPayFromPnl().getSelectedAccountId(),
                                        getPayFromPnl().getTransferCurrency(), accountBicCode, beneficiaryCountryCode, null);
                                if (allowedCountries != null && allowedCountries.isEmpty()) {
                                    continue;
                                }
                                SBI18NDisplayDialog.showI18NErrorDialog(this,
                                        "PAY_ERRinvalidBeneficiaryAllowedCountry", "INIerror");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This resolves the third-party transfer instrument from the holder's context of account,
     * currency, service level and beneficiary country. After resolution it copies the instrument's
     * settings into this view's flags.
     */
    private CurrentInstrumentHolder<InstrumentTO> currentInstrumentHolder = new CurrentInstrumentHolder<InstrumentTO>(InstrumentTO.class) {
        @Override
        protected za.co.sb.payments.common.to.instruction.InstrumentTO resolveInstrument() {
            return instrumentResolver.getThirdPartyTransferInstrument(context.getAccountId(),
                    context.getTransferCurrency(), context.getServiceLevel(), context.getBeneficiaryCountryCode());
        }

        @Override
        protected void checkAndSetInstrumentFields(za.co.sb.payments.common.to.instruction.InstrumentTO instrumentTO) {
            // Each flag is only updated when the matching instrument field is non-null. Otherwise
            // the value from a previously resolved instrument is kept.
            if (instrumentTO.getAllowedInBatch() != null) {
                isAllowedInBatch = instrumentResolver.isAllowedInBatch(instrumentTO);
            }
            // A pre-selected account type that differs from the instrument's is dropped, so the
            // pay-from panel does not keep a type this instrument does not use.
            if (getPayFromPnl().getSelectedAccountTypeCode() != null && !getPayFromPnl().getSelectedAccountTypeCode().equals(instrumentTO.getAccountTypeCode())) {
                getPayFromPnl().setSelectedAccountTypeCode(null);
            }
            if (instrumentTO.getInstructionReleaseOption() != null) {
                isInstructionSplitAllowed = instrumentResolver.isInstructionSplitAllowed(instrumentTO);
                // Any non-null release option other than "A" clears adjust-only.
                isInstructionAdjustOnly = "A".equals(instrumentTO.getInstructionReleaseOption());
            }
            if (instrumentTO.getSubmissionCodeAllowed() != null) {
                isSubmissionCodeAllowed = instrumentResolver.isSubmissionCodeAllowed(instrumentTO);
            }
        }
    };

    /**
     * Resolves with the beneficiary country currently selected on the pay-to panel. Returns null
     * for no, multiple or unavailable instruments, so every caller must handle null.
     */
    public InstrumentTO getCurrentInstrument() {
        try {
            InstrumentTO instrumentTO = currentInstrumentHolder.get(getPayFromPnl().getSelectedAccountId(),
                    getPayFromPnl().getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(),
                    getPayToPnl().getSelectedBeneficiaryCountryCode());
            return instrumentTO;
        } catch (NoInstrumentFoundException ex) {
            return null;
        } catch (MultipleInstrumentFoundException ex) {
            return null;
        } catch (InstrumentNotAvailableException ex) {
            return null;
        }
    }

    private void validateTransactions() {
        // Uploaded rows are not kept for an instrument that does not allow imports. Clearing only
        // happens if the user confirms the warning, and uploadCount goes back to zero with it.
        if (uploadCount > 0 && !importTransactionAllowed) {
            if (clearTableWarning("WRNpaymentInstructionNotSupportImportTransaction")) {
                getPayToPnl().clearTable();
                populateClassOfEntry();
                uploadCount = 0;
            }
        } else {
            InstrumentTO instr = getCurrentInstrument();
            if (instr != null
                    && getPayToPnl().getNoOfTransactionsOnTbl().intValue() > instr.getMaxCreditTransactionsAllowed()) {
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(new SBMessage(2,
                        "PAY_WRNmaxTransactionsExceededANDDeleteTransactions", new String[]{instr
                        .getMaxCreditTransactionsAllowed().toString()}), "INIwarning",
                        0, 2, PaymentConstants
                        .getProceedCancelOptions());
                // Cancel (1) or closing the dialog (-1) restores the previous debit account and
                // returns early. That skips the row removal at the end.
                if (returnValue == 1
                        || returnValue == -1) {
                    revertDebitAccount();
                    return;
                } else {
                    getPayToPnl().clearTable();
                    this.resetAll();
                }
            }
        }
        if (checkDomesticOrCrossBorderPayments()) {
            getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().removeAllRows();
        }
    }

    /**
     * Same lookup as getCurrentInstrument(), but with an explicit beneficiary country instead of
     * the pay-to panel selection.
     */
    public InstrumentTO getCurrentInstrument(String selectedBeneficiaryCountryCode) {
        try {
            InstrumentTO instrumentTO = currentInstrumentHolder.get(getPayFromPnl().getSelectedAccountId(),
                    getPayFromPnl().getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(),
                    selectedBeneficiaryCountryCode);
            return instrumentTO;
        } catch (NoInstrumentFoundException ex) {
            return null;
        } catch (MultipleInstrumentFoundException ex) {
            return null;
        } catch (InstrumentNotAvailableException ex) {
            return null;
        }
    }

    public abstract void prepareCRUDTO();

    public abstract List<TransactionCRUDTO> prepareDebitTransaction();

    /**
     * Only the navigation state is reset here. beneficiaryDataList, the pay-code stores and the
     * instrument flags keep their values.
     */
    public void resetNavigationParameters() {
        selectedBeneficiaryDataList = null;
        adHocBeneficiary = null;
        importedTransactions = null;
        successfulTransactions = null;
        balanceOfPaymentReason = null;
        instructionCode = null;
        instructionText = null;
        regulatoryReporting = null;
    }

    public void setSelectedCodes(ArrayList<String> codes) {
        selectedCodes = codes;
    }

    @Override
    public Object processPopupAdd() {
        addSelectedBillsToTable();
        addSelectedBeneficiariesToTable();
        enableValidComponents();
        List dataList = new ArrayList(3);
        // Stays 1 when the account or currency is not selected or the instrument cannot be
        // resolved. Resolution failures are only logged.
        Long maxNumberOfTransactions = 1L;
        if ((getPayFromPnl().getSelectedAccountId() != null) && (getPayFromPnl().getSelectedTransferCurrency() != null)) {
            try {
                maxNumberOfTransactions = instrumentResolver.getMaximumCreditTransactionsAllowed(
                        getPayFromPnl().getSelectedAccountId(),
                        getPayFromPnl().getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(), getPayToPnl().getSelectedBeneficiaryCountryCode());
            } catch (MultipleInstrumentFoundException ex) {
                log.logp(Level.SEVERE, className, "getMaximumCreditTransactionsAllowed/getInstrumentTransactionTypes method", "MULTIPLE INSTRUMENT FOUND");
            } catch (NoInstrumentFoundException ex) {
                log.logp(Level.SEVERE, className, "getMaximumCreditTransactionsAllowed/getInstrumentTransactionTypes method", "NO INSTRUMENT FOUND");
            } catch (InstrumentNotAvailableException ex) {
                log.logp(Level.SEVERE, className, "getMaximumCreditTransactionsAllowed/getInstrumentTransactionTypes method", "iNSTRUMENT NOT AVAILABLE");
            }
        }
        int benRowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getRowCount();
        if (benRowCount == 0) {
            return -1L;
        }
        int remaining = maxNumberOfTransactions.intValue() - benRowCount;
        if (remaining < 0) {
            remaining = 0;
        }
        dataList.add(Long.valueOf(remaining));
        if (getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getRowCount() > 0) {
            dataList.add(getPayToPnl().getSelectedBeneficiaryCountryCode());
        } else {
            dataList.add(null);
        }
        dataList.add(maxNumberOfTransactions);
        List<InstrumentTransactionTypeTO> instrumentTransactionTypeList = new ArrayList<InstrumentTransactionTypeTO>();
        if (getPayFromPnl().getSelectedAccountId() != null) {
            instrumentTransactionTypeList = getInstrumentTransactionTypeList(getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(),
                    getPayToPnl().getSelectedBeneficiaryCountryCode());
        }
        // If the instrument defines no transaction types, "Normal" is offered. RTGS is added only
        // when tempbillStatusCode is non-empty.
        if (CollectionUtils.isEmpty(instrumentTransactionTypeList)) {
            InstrumentTransactionTypeTO to = new InstrumentTransactionTypeTO();
            to.setTransactionType("Normal");
            instrumentTransactionTypeList.add(to);
            if (StringUtils.isNotEmpty(tempbillStatusCode)) {
                InstrumentTransactionTypeTO urgentTO = new InstrumentTransactionTypeTO();
                urgentTO.setTransactionType("RTGS");
                urgentTO.setInstrumentTransactionTypeKey(123L);
                instrumentTransactionTypeList.add(urgentTO);
            }
        }
        if (!isBillsSelected) {
            enableBopColumn();
        }
        if (isDomesticFxOrXborderPayment() && !isDirectDealerClient()) {
            getCurrencyDetailsPnl().getCurrencyDetailsRealTime().updateRateRequestType("ThirdPartyPayment");
        }
        populateTransactionTypeDropDown(instrumentTransactionTypeList);
        enablePayCodeColumn();
        enableBankToBankColumn();
        enableDocUpload();
        // The cutoff check runs once per beneficiary selection. checkTransactionwithinCutOff sets
        // the flag, so later popup adds skip it until something clears it.
        if (!isBeneficiaryValueDateValidationDone) {
            checkTransactionwithinCutOff(this.selectedBeneficiaryDataList, true);
        }
        getFutureDateValidatorHelper().disableValueDate(getDetailsPnl().getValueDateTxt(), getCurrentInstrument());
        return dataList;
    }

    /**
     * Returns null when cutoff validation is disabled for the current instrument or when dataList
     * is null or empty. Otherwise it sends the beneficiaries to the cutoff service and applies any
     * corrected value date.
     */
    private CuttOffLimitRequestResponseTO checkTransactionwithinCutOff(List<Data> dataList, boolean isSelectBeneficiarySelected) {
        CuttOffLimitRequestResponseTO cuttOffLimitRequestResponseTO = null;
        if (CutoffTimeValidationIdetifier.isCutoffTimeValidationEnabled((za.co.sb.payments.common.to.instruction.InstrumentTO) DozerMapper.map(getCurrentInstrument(), za.co.sb.payments.common.to.instruction.InstrumentTO.class)) && dataList != null && !dataList.isEmpty()) {
            cuttOffLimitRequestResponseTO = new CuttOffLimitRequestResponseTO();
            List<CounterPartyDetailTO> beneficiaryList = new ArrayList<CounterPartyDetailTO>();
            for (Data data : dataList) {
                CounterPartyDetailTO counterpartdetails = new CounterPartyDetailTO();
                counterpartdetails.setCounterPartyName(data.getValue("CounterPartyName"));
                // EntityKey must be a numeric string. Long.parseLong throws NumberFormatException
                // otherwise.
                counterpartdetails.setEntityKey(Long.parseLong(data.getValue("EntityKey")));
                counterpartdetails.setCountryCode(data.getValue("BankCountryCode"));
                counterpartdetails.setBicSwiftCode(data.getValue("BicSwiftCode"));
                counterpartdetails.setCurrency(data.getValue("Currency"));
                beneficiaryList.add(counterpartdetails);
            }
            cuttOffLimitRequestResponseTO.setCounterPartyDetails(beneficiaryList);
            // Currency, value date and ordering details are only filled in once account, currency
            // and a value date are all present. The request is still sent without them.
            if ((getPayFromPnl().getSelectedAccountId() != null) && (getPayFromPnl().getSelectedTransferCurrency() != null) && ((getDetailsPnl().getValueDateTxt().getTxtDate()) != null)) {
                cuttOffLimitRequestResponseTO.setTransferCurrencyCode(getPayFromPnl().getSelectedTransferCurrency());
                cuttOffLimitRequestResponseTO.setPaymentType("TPP");
                cuttOffLimitRequestResponseTO.setOrderingCurrencyCode(getPayFromPnl().getSelectedAccountBaseCurrency());
                try {
                    cuttOffLimitRequestResponseTO.setValueDate(getDetailsPnl().getValueDateTxt().getSelectedDate(SBDateFormattedField.DateType.FROM_DATE));
                    // The server spot-date check is requested only once, and only for a value date
                    // equal to today in the SERVER time zone. Any other date marks it as done, so
                    // later calls skip it.
                    if (!isSpotValueDateValidationDone && DateUtilities.isDateTheSameAsTodayIgnoringTime(((getDetailsPnl().getValueDateTxt()).getSelectedDate(SBDateFormattedField.DateType.TO_DATE)), SBTimeZones3.resolveTimeZoneById("SERVER"))) {
                        cuttOffLimitRequestResponseTO.setSpotDateValidationDone(false);
                    } else {
                        isSpotValueDateValidationDone = true;
                        cuttOffLimitRequestResponseTO.setSpotDateValidationDone(true);
                    }
                } catch (TanzaniteBusinessException e) {
                    log.logp(Level.SEVERE, className, "checkTransactionwithinCutOff()", CommonLogUtil.stack2string(e));
                }
                cuttOffLimitRequestResponseTO.setOrderingBic(getPayFromPnl().getSelectedAccountBankCode());
            }
            if (getCurrentInstrument() != null) {
                cuttOffLimitRequestResponseTO.setInstrumentDetails(getCurrentInstrument());
            }
            // Both flags are set before the service call, so they stay set even if the call fails.
            isOnSelectionOfBeneficiary = isSelectBeneficiarySelected;
            isBeneficiaryValueDateValidationDone = true;
            cuttOffLimitRequestResponseTO = fxHelper.cutOffTimeCheck(cuttOffLimitRequestResponseTO);
            // Only a corrected value date changes the UI. Without one, the field's colour and
            // isSpotWrnMsgNeeded keep their previous state.
            if (cuttOffLimitRequestResponseTO.getCorrectedValueDate() != null) {
                getDetailsPnl().getValueDateTxt().setSelectedDate(cuttOffLimitRequestResponseTO.getCorrectedValueDate());
                // Orange marks a date moved by spot-day validation, and only for instruments with
                // SpotValueDate "Yes". This reads the first issue, so a corrected date is expected
                // to come with at least one logged issue.
                if ("Yes".equalsIgnoreCase(getCurrentInstrument().getSpotValueDate()) && ((IssueTO) cuttOffLimitRequestResponseTO.getIssueLogTo().get(0)).getIssueReference().equalsIgnoreCase("spotDayValidation")) {
                    getDetailsPnl().getValueDateTxt().getTxtDate().setBackground(Color.ORANGE);
                    isSpotValueDateValidationDone = cuttOffLimitRequestResponseTO.isSpotDateValidationDone();
                    isSpotWrnMsgNeeded = true;
                    repaint();
                } else {
                    isSpotWrnMsgNeeded = false;
                    getDetailsPnl().getValueDateTxt().getTxtDate().setBackground(Color.WHITE);
                    repaint();
                }
            }
        }
        return cuttOffLimitRequestResponseTO;
    }

    protected void clearPayCodeStore() {
        // The stores are cleared in place rather than replaced, so any holder of these collections
        // sees them emptied.
        if (updatedInstructionPayCodeValues != null) {
            updatedInstructionPayCodeValues.clear();
        }
        if (updatedInstrTransPayCodeValues != null) {
            updatedInstrTransPayCodeValues.clear();
        }
        if (this.updatedTransactionRepairPayCodes != null) {
            updatedTransactionRepairPayCodes.clear();
        }
    }

    public void setSelectedBeneficiaryDetail(ArrayList<Data> selectedBeneficiaryDetail) {
        // Both fields end up referring to the same list object. A later change through either
        // field is seen by the other.
        this.selectedBeneficiaryDataList = selectedBeneficiaryDetail;
        this.beneficiaryDataList = selectedBeneficiaryDataList;
    }
	
	/**
	 * Does nothing when no beneficiaries were selected. It writes the extra columns into the
	 * selected Data objects themselves, then inserts them all into the table in one call.
	 */
	public void addSelectedBeneficiariesToTable(){
		if (selectedBeneficiaryDataList != null) {
			boolean showCdiColumn = false;
			isadhocBenificiary = false;
			repopulateServiceLevelFlag = false;
            String creditRef = null;
            int i =0;
			for (Data data : selectedBeneficiaryDataList) {
				String cdiNumber;
				// Row numbers continue from the current table size, since rows are inserted only
				// after this loop. For example, with 3 rows already shown and 2 selected, the new
				// rows get "3" and "4".
				data.addValue("RowNum", String.valueOf(getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() + i++));
				data.addValue("UniqueColumnID", GenerateTokenUtil.getNewRequestToken());
				data.addValue("BeneficiaryReference", "select");
				data.addValue("ExchangeRateInformation", "Edit");
				data.addValue("TransactionAction", "create");
				data.addValue("CounterPartyType", "Pre-defined");
				data.addValue("EntryClass", selectedCOE);
				 cdiNumber = data.getValue("CdiNumber");
				
				String allowdirectAccountPayment= data.getValue("AllowDirectAccountPaymentFlag");


				
				String billerBic = data.getValue("BillerBic");
				
				if(data != null){
					// CDI beneficiaries carry the branch code in the CDI branch column instead
					if (data.hasValueKey("BranchSortCode") && cdiNumber != null && !cdiNumber.equalsIgnoreCase("")) {
						data.addValue("branch_CDI", data.getValue("BranchSortCode"));
						data.addValue("BranchSortCode", "");
					}
					

				}
				
				if(data != null && billerBic != null && !billerBic.equalsIgnoreCase("")){
					data.addValue("BicSwiftCode", "");
				}
				
				// Long.valueOf throws on a non-numeric biller id, and nothing in this method
				// catches it.
				if (data.hasValueKey("BillerId") && data.getValue("BillerId") != null) {
					Long billerId = Long.valueOf(data.getValue("BillerId"));
					if (billerId != null && billerRegionObligationTO != null && billerRegionObligationTO.getBillerRegionMap() != null
							&& billerRegionObligationTO.getBillerObligationMap() != null && billerRegionObligationTO.getBillerRegionMap().containsKey(billerId)
							&& billerRegionObligationTO.getBillerObligationMap().containsKey(billerId)) {
						data.addValue("AdditionalPaymentInfoCheck", "");
						
					}
				}


				if (cdiNumber != null && !cdiNumber.equals("")) {
					int counter = getPayToPnl().getCdiBeneficiaryCounter();
					// The CDI counter lives on the pay-to panel and persists across calls. Each
					// CDI row overwrites this flag, so it ends true only when the last CDI row in
					// the batch is the first one ever counted.
					this.repopulateServiceLevelFlag = (counter == 0);
					getPayToPnl().setCdiBeneficiaryCounter(++counter);

					if (!showCdiColumn) {
						showCdiColumn = true;
					}
				}

				creditRef = buildCreditReference(data);
				data.addValue("BeneficiaryReferenceAvailable", StringUtils.isNotBlank(creditRef) ? "Y" : "N");
				data.addValue("CounterPartyReference", creditRef);
				data.addValue("OriginalCPRValue", creditRef);

				// When this check fails, no PayAlert value is written to the row at all.
				if (isPayAlertsEnabledFAPAndServiceAgreement()) {
					if (data != null && data.hasChildKey("AlertDetailsListTO")) {
						Data data2 = data.getChild("AlertDetailsListTO");
						// The alert list goes through its transfer object and back to Data,
						// replacing the child. A NullValueException here is only logged, and the
						// row is still added.
						AlertDetailsListTO payAlertDetailsListTO = (AlertDetailsListTO) TransferObjectUtil.returnInstanceFromData(new AlertDetailsListTO(), data2);
						Data payAlertsData = TransferObjectUtil.returnAsData(payAlertDetailsListTO);

						 try {
							data.addChild("AlertDetailsListTO", payAlertsData);
						} catch (NullValueException e) {
							log.info(e.getMessage());
						}
						
						if (payAlertDetailsListTO.getAlertDetailsList().isEmpty()){
							data.addValue("PayAlert", "");
						} else {
							// Alert details are passed on only when pay alerts are enabled and the
							// bank country's instrument transaction type allows them. Otherwise
							// the row shows no alert.
							if (checkPayAlertsEnabled() && checkPayAlertsEnabledInstrumentTxnType(data.getValue("BankCountryCode"))) {								
								setPayAlertDetailsList(payAlertDetailsListTO);
								data.addValue("PayAlert", Internationalizer.getInstance().retrieveValue("INIedit"));
							} else {
								data.addValue("PayAlert", "");
							}
						}
					} else {
						data.addValue("PayAlert", "");
					}
				}
				
			}
			
			SBAbstractTable3 abstractTable3 = getPayToPnl().getTblPayments().getSBAbstractTable3();
			if (!abstractTable3.isColumnVisible("CdiNumber") && showCdiColumn) {
                abstractTable3.showColumn("CdiNumber");
            }
			// With no first-time CDI row, repopulate only when the table was empty. This must run
			// before insertData changes the transaction count.
			if(repopulateServiceLevelFlag == false)
			{
				repopulateServiceLevelFlag = getPayToPnl().getNoOfTransactionsOnTbl() == 0;
			}
			abstractTable3.insertData(selectedBeneficiaryDataList);
			enableValidComponents();
			// The account number comes from the table's selected row, not from the rows just
			// added.
			int row = getPayToPnl().getSelectedRow();
			Data beneficiaryData = getPayToPnl().getSelectedData(row);
			selectedAccountNo = beneficiaryData.getValue("AccountNumber");
			enableBeneficiaryReference(getBeneficiaryRef());
		    enableChargesPaidBy();
		    enableIBAN();
		    enableAdditionalPaymentInfo();
		}
	}

	/**
	 * Converts the beneficiary-service transfer object into the instruction-service type that
	 * addAdhocBeneficiaryToTable reads.
	 */
	public void setCreatedBeneficiary(za.co.sb.payments.beneficiary.to.BeneficiaryCRUDTO beneficiaryCrudTo) {
		adHocBeneficiary = BENEFICIARY_SERVICE_MAPPER.mapServiceBeneficiaryCRUDTO(beneficiaryCrudTo);
	}
	
	/**
	 * Clears the repopulate flag even when no ad hoc beneficiary has been set.
	 */
	public void addAdhocBeneficiaryToTable(){
		repopulateServiceLevelFlag = false;
        String benRef = null;
        String adhocICMBenRef = null;
        boolean showCdiColumn = false;
		if (adHocBeneficiary != null) {
			ArrayList<Data> dataList = new ArrayList<Data>();
			selectedAdhocBeneficiaryDataList = new ArrayList<Data>();
			// Any exception while building the row, including a null classification, transaction
			// limit or address, is logged and the row is dropped. The table refresh below still
			// runs with an empty list.
			try {
				Data oneRow = new DataImpl();
				oneRow.addValue("RowNum", String.valueOf(getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount()));
				oneRow.addValue("UniqueColumnID", GenerateTokenUtil.getNewRequestToken());
				oneRow.addValue("CounterPartyName", adHocBeneficiary.getCounterPartyName());
				
				if (adHocBeneficiary.getIban() != null) {
					oneRow.addValue("Iban", adHocBeneficiary.getIban());
				}
				if(adHocBeneficiary.getAllowDirectAccountFlag() != null){
					oneRow.addValue("directAccount",adHocBeneficiary.getAllowDirectAccountFlag());
				}

				if(adHocBeneficiary.getClassification().equals("cdi")){
					oneRow.addValue("account_CDI", adHocBeneficiary.getAccountNumber());
					oneRow.addValue("branch_CDI",adHocBeneficiary.getAccountNumber());
					if(Objects.isNull(adHocBeneficiary.getCounterPartyReference())) {
						oneRow.addValue("BillerDynamicRefRequired","");
					}
				}
				else{
					oneRow.addValue("AccountNumber", adHocBeneficiary.getAccountNumber());
					oneRow.addValue("BranchSortCode", adHocBeneficiary.getBranchSortCode());
				}

				if (adHocBeneficiary.getAccountType() != null) {
					oneRow.addValue("AccountType",adHocBeneficiary.getAccountType());
				}
				
				

				oneRow.addValue("ReferenceIDX", adHocBeneficiary.getReferenceIDX());
				
				String bicSwiftCode = adHocBeneficiary.getInternationalBankBicCode();
				
				// A blank international bank BIC falls back to the intermediary bank BIC. CDI rows
				// always get an empty BIC further down.
				if(bicSwiftCode == null || bicSwiftCode.trim().equals("")){
					bicSwiftCode = adHocBeneficiary.getIntermediaryBankBicCode();
				}
				
				if (adHocBeneficiary.getBillerBic() != null) {
					oneRow.addValue("BillerBic", adHocBeneficiary.getBillerBic());
				}

				
				if (adHocBeneficiary.getCdiNumber() != null) {
					Long billerId = Long.valueOf(adHocBeneficiary.getCdiNumber());
					if (billerId != null && billerRegionObligationTO != null && billerRegionObligationTO.getBillerRegionMap() != null
							&& billerRegionObligationTO.getBillerObligationMap() != null && billerRegionObligationTO.getBillerRegionMap().containsKey(billerId)
							&& billerRegionObligationTO.getBillerObligationMap().containsKey(billerId)) {
						oneRow.addValue("AdditionalPaymentInfoCheck", "");
					}
				}
				

				if(adHocBeneficiary.getClassification().equals("cdi")){
					oneRow.addValue("InsClassification", adHocBeneficiary.getClassification());
				}

				if(adHocBeneficiary.getClassification().equals("cdi")){
					oneRow.addValue("BicSwiftCode", "");
				} else{
					oneRow.addValue("BicSwiftCode", bicSwiftCode);
				}	

				
				oneRow.addValue("Country", adHocBeneficiary.getCounterPartyAddress().getCountryCode());
				oneRow.addValue("Nationality", adHocBeneficiary.getNationality());
				oneRow.addValue("EntryClass", this.selectedCOE);
				
				
				
				oneRow.addValue("BankCountryCode", adHocBeneficiary.getBankBranchAddress().getCountryCode());
				oneRow.addValue("TransferAmount", null);
				oneRow.addValue("BeneficiaryReference", "select");
				// The beneficiary's own reference is kept in adhocICMBenRef for
				// enableBeneficiaryReference. The column itself is replaced by the
				// buildCreditReference result below.
				if(adHocBeneficiary.getCounterPartyReference() != null && !(adHocBeneficiary.getCounterPartyReference().trim().equals(""))) {
					oneRow.addValue("CounterPartyReference", adHocBeneficiary.getCounterPartyReference());
					oneRow.addValue("BeneficiaryReferenceName", adHocBeneficiary.getCounterPartyReference());
					adhocICMBenRef = adHocBeneficiary.getCounterPartyReference();
				}else {
					oneRow.addValue("CounterPartyReference", null);
				}
				oneRow.addValue("TransactionLimit", adHocBeneficiary.getTransactionLimit().toString());
				oneRow.addValue("TransactionLimitCurrency", adHocBeneficiary.getTransactionLimitCurrency());
				oneRow.addValue("TransactionAction", "create");
				oneRow.addValue("CounterPartyType", "Ad-hoc");
				oneRow.addChild("BeneficiaryCrudTo", TransferObjectUtil.returnAsData(adHocBeneficiary));
				oneRow.addValue("Bop", "");
				oneRow.addValue("PaymentReason","");
				oneRow.addValue("BillerId", adHocBeneficiary.getCdiNumber());
				oneRow.addValue("Currency", adHocBeneficiary.getAccountCurrency());
				
				
				// The same first-CDI rule as for pre-defined beneficiaries, but the assignment
				// after the try block overwrites it.
				if (adHocBeneficiary.getCdiNumber() != null && !adHocBeneficiary.getCdiNumber().equals("")) {
					int counter = getPayToPnl().getCdiBeneficiaryCounter();
					this.repopulateServiceLevelFlag = (counter == 0);
					getPayToPnl().setCdiBeneficiaryCounter(++counter);
					if (!showCdiColumn) {
						showCdiColumn = true;
					}
				}
				
				if (adHocBeneficiary.getEntityCategory() != null) {
					oneRow.addValue("EntityType", adHocBeneficiary.getEntityCategory());
				}
				
				benRef = buildCreditReference(oneRow);
				oneRow.addValue("CounterPartyReference", benRef);
				oneRow.addValue("OriginalCPRValue", benRef);

				 if (adHocBeneficiary.getAlertDetailsListTO() != null) {		
					
					if (adHocBeneficiary.getAlertDetailsListTO().getAlertDetailsList().size() > 0) {
						if (checkPayAlertsEnabled() ) {
							oneRow.addValue("PayAlert", Internationalizer.getInstance().retrieveValue("PAY_INIedit"));
							AlertDetailsListTO payAlertDetails = adHocBeneficiary.getAlertDetailsListTO();
							Data payAlertsData = TransferObjectUtil.returnAsData(payAlertDetails);
							oneRow.addChild("AlertDetailsListTO", payAlertsData);

	                        setPayAlertDetailsListView(payAlertDetails);
						} else {
							oneRow.addValue("PayAlert", "");
						} 
					} else {
						oneRow.addValue("PayAlert", ""); 
					} 
				} else {
					oneRow.addValue("PayAlert", "");
				}
				 
				 if (adHocBeneficiary.getBeneficiaryAdditionalReferenceListTO() != null) {
						BeneficiaryAdditionalReferenceListTO beneAddRefList = BENEFICIARY_SERVICE_MAPPER
								.map(adHocBeneficiary.getBeneficiaryAdditionalReferenceListTO());
						Data beneAddRefData = TransferObjectUtil.returnAsData(beneAddRefList);
						oneRow.addChild("BeneficiaryAdditionalReferenceListTO", beneAddRefData);

					}
				 
				 if (adHocBeneficiary.getEntityKey() != null) {
					 oneRow.addValue("EntityKey", adHocBeneficiary.getEntityKey()+"");
				 }
				

				
				
				dataList.add(oneRow);
				selectedAdhocBeneficiaryDataList.add(oneRow);
                isadhocBenificiary = true;

                SBAbstractTable3 abstractTable3 = getPayToPnl().getTblPayments().getSBAbstractTable3();

                if (showCdiColumn) {
                    abstractTable3.showColumn("CdiNumber");
                }
                
                
			} catch (Exception e) {
				log.logp(Level.SEVERE, className, "setBeneficiaryCrudTo -Cannot add BeneficiaryCrudTo",CommonLogUtil.stack2string(e));
			}
			
			// Only whether the table was empty before this insert decides the final flag value.
			repopulateServiceLevelFlag = getPayToPnl().getNoOfTransactionsOnTbl() == 0;
			getPayToPnl().getTblPayments().getSBAbstractTable3().insertData(dataList);
			List<InstrumentTransactionTypeTO> instrumentTransactionTypeList = new ArrayList<>();
			if(getPayFromPnl().getSelectedAccountId() != null )
			 instrumentTransactionTypeList = getInstrumentTransactionTypeList(getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(), getPayToPnl().getSelectedBeneficiaryCountryCode());
			
			// When no pay-from account is selected or the lookup finds nothing, the drop-down gets
			// a single "Normal" entry.
			if (instrumentTransactionTypeList == null || instrumentTransactionTypeList.isEmpty()) {
				InstrumentTransactionTypeTO to = new InstrumentTransactionTypeTO();
				to.setTransactionType("Normal");
				instrumentTransactionTypeList.add(to);
			} 

			populateTransactionTypeDropDown(instrumentTransactionTypeList);
			enableBopColumn();
			enableDocUpload();
			enableBankToBankColumn();
			enableValidComponents();
			enablePayCodeColumn();
			enableAdditionalPaymentInfo();
			enableBeneficiaryReference(adhocICMBenRef);
			enableIBAN();
			// Adding an ad hoc beneficiary discards all pending pay-code edits. Fresh collections
			// are assigned, so earlier references to the old ones no longer see updates.
			updatedInstructionPayCodeValues = new ArrayList<InstructionCustomerPayCodeValueTO>();
			updatedInstrTransPayCodeValues = new HashMap<Integer,List<TransactionPayCodeValueTO>>();
			updatedTransactionRepairPayCodes = new HashMap<Integer,List<TransactionPayCodeValueTO>>();
			if(this.isValidTransactionCurrencyMatch()){
				currencyCheckBeneficarySelected(dataList);
			}
		}
	}
	 
	/**
	 * Keeps the caller's list itself, so later changes to it are visible here.
	 */
	public void setUploadedTxList(ArrayList<TransactionCRUDTO> uploadedTxList) {
		this.importedTransactions = uploadedTxList;
	}


    /**
     * Will be called as soon as the file is uploaded.
     * Add the imported transaction to the pay to table.
     * @throws NullValueException
     */
    public void addImportedTransactionsToTable() throws NullValueException {
        long startTime = System.currentTimeMillis();
        repopulateServiceLevelFlag = false;
        boolean showCdiColumn = false;
        
        if (importedTransactions != null && !importedTransactions.isEmpty()) {

            // The renderer must be installed before getDefaultTransactionType runs further down,
            // which throws IllegalStateException unless the table's combo provider is a
            // TransactionTypeComboRenderer. The list of offered types is built from the first
            // imported transaction's country only.
            putComboRenderer(getInstrumentTransactionTypeList(getBeneficiaryCountryCode(importedTransactions.get(0))));

            ArrayList<Data> dataList = new ArrayList<Data>();
			// The upload count rises only for a non-empty import.
			uploadCount++;
            String beneficiaryCountryCode = null;
            String payCodeHyperText = Internationalizer.getInstance().retrieveValue("INIselect");
            String defaultTransactionType = getDefaultTransactionType();
            int i = 0;
            
            for (TransactionCRUDTO tcTO : importedTransactions) {
				
                Data data = new DataImpl();
                // Row numbers carry on after the rows already in the table. For example, with 3
                // existing rows, two imported rows get 3 and 4.
                data.addValue("RowNum", String.valueOf(getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() + i++));
                data.addValue("CounterPartyName", tcTO.getAccountName());
                data.addValue("AccountNumber", tcTO.getAccountNumber());
                data.addValue("UniqueColumnID", GenerateTokenUtil.getNewRequestToken());
                data.addValue("BranchSortCode", tcTO.getBranchSortCode());
                // With a CDI number, the account and branch move to the _CDI keys and the plain
                // keys set above are blanked.
                if(tcTO.getCdiNumber() != null){
                    data.addValue("AccountNumber", "");
                    data.addValue("account_CDI", tcTO.getAccountNumber());
                    data.addValue("BranchSortCode", "");
                    data.addValue("branch_CDI", tcTO.getBranchSortCode());
                }
                data.addValue("Iban", tcTO.getIban());
                data.addValue("BicSwiftCode", tcTO.getInternationalBankCode());
                data.addValue("TransferAmount", tcTO.getAmount().toString());
                data.addValue("CounterPartyReference", tcTO.getDescription());
				if(Objects.nonNull(tcTO.getBillerTO())){
                    if(tcTO.getBillerTO().isDynamicReferenceRequired()) {
                        data.addValue("BillerDynamicRefRequired", "");
                    }
                    // A biller row with no BIC of its own shows an empty BicSwiftCode, and the
                    // biller's bank BIC goes to BillerBIC instead.
                    if(Objects.isNull(tcTO.getInternationalBankCode()) &&
						Objects.nonNull(tcTO.getBillerTO().getBillerId())){
						data.addValue("BicSwiftCode", "");
						data.addValue("BillerBIC", tcTO.getBillerTO().getBillerBankBic());
					}
                    String concatenatedReference = tcTO.getDescription();

                    if (tcTO.getSecondBillerRef() != null) {
                        concatenatedReference += tcTO.getSecondBillerRef();
                    }

                    // The description and second biller reference are joined and capped at 30
                    // characters. For example, 25 + 10 characters gives 35, cut to the first 30.
                    // Shorter references are stored whole.
                    if (concatenatedReference != null && concatenatedReference.length() >= 30) {
                        concatenatedReference = concatenatedReference.substring(0, 30);
                        data.addValue("CounterPartyReference", concatenatedReference);
                    } else if (concatenatedReference != null) {
                        data.addValue("CounterPartyReference", concatenatedReference);
                    }
                    data.addValue("FirstBillerReference", tcTO.getDescription());
                    data.addValue("SecondBillerReference", tcTO.getSecondBillerRef());
                }
				data.addValue("LegacyCode", tcTO.getLegacyCode());
                data.addValue("EntryClass", tcTO.getClassOfEntry());
                // The TO is created on demand so the default ad-hoc limits can be read. The array
                // is expected to hold the limit at index 0 and its currency at index 1.
                if(paymentTypeDetailTO == null) {
                    paymentTypeDetailTO = new PaymentTypeCRUDTO();
                }
				String[] adhocLimits = paymentTypeDetailTO.getDefaultAdhocLimits();
                data.addValue("TransactionLimit", adhocLimits[0]);
                data.addValue("TransactionLimitCurrency", adhocLimits[1]);
                data.addValue("AccountType", tcTO.getAccountTypeDescription());
                // The country code comes from the bank address first, then the biller country,
                // then the selected ordering account's country.
                if(tcTO.getBankAddressTO() != null && tcTO.getBankAddressTO().getCountryCode() != null){
                    beneficiaryCountryCode = tcTO.getBankAddressTO().getCountryCode();
                } else if(tcTO.getBillerTO() != null){
                	beneficiaryCountryCode = tcTO.getBillerTO().getBillerCountryCode();
                } else{
                    beneficiaryCountryCode = getUploadedBeneficiaryCountryCode();
                }
                data.addValue("BankCountryCode", beneficiaryCountryCode);
				setBeneficiaryAddrLine1(tcTO, data);
                setBeneficiaryAddressline2(tcTO, data);
                setEntityType(tcTO, data);
				setBeneficiaryProvince(tcTO, data);
				if(tcTO.getCdiNumber() != null){
					data.addValue("BillerId", tcTO.getCdiNumber());
					getPayToPnl().getTblPayments().getSBAbstractTable3().showColumn("CdiNumber");
                    showCdiColumn = true;
                }else {
                    data.addValue("BillerId", "");
                }
                // BillerId is non-empty only when a CDI number was given. Long.valueOf throws
                // NumberFormatException if that value is not numeric. The extra-info flag is added
                // only when the biller is in both the region map and the obligation map.
                if (data.hasValueKey("BillerId") && data.getValue("BillerId") != null && !data.getValue("BillerId").equalsIgnoreCase("")) {
                    Long billerId = Long.valueOf(data.getValue("BillerId"));
                    if (billerId != null && billerRegionObligationTO != null &&
                            billerRegionObligationTO.getBillerRegionMap() != null && billerRegionObligationTO.getBillerObligationMap() != null
                            && (billerRegionObligationTO.getBillerRegionMap().containsKey(billerId)
                            && billerRegionObligationTO.getBillerObligationMap().containsKey(billerId))) {
                        data.addValue("AdditionalPaymentInfoCheck", "");
                    }
                }
				data.addValue("BeneficiaryType", "Ad-hoc");
				data.addValue("TransactionAction", "create");

				data.addValue("InstrumentTxTypeName", defaultTransactionType);
				data.addValue("BOPCodes", tcTO.getBopCodes());
                data.addValue("BOPReason", tcTO.getBopReasonForPayment());	
				data.addValue("FileType", tcTO.getFileType());
				data.addValue("CounterPartyType", "Ad-hoc");
                // A class of entry chosen on screen overrides the one read from the file.
                if(selectedCOE!=null){
					data.addValue("EntryClass", selectedCOE);
                }
                data.addValue("ReferenceIDX", Internationalizer.getInstance().retrieveValue("PAY_INIbulkUpload"));
                if(isBeneficiaryCountryCodeInImportFile(tcTO)) {
                    data.addValue("BeneficiaryCountryCode", tcTO.getOwnerAddressTO().getCountryCode());
                }
                // PayAlert shows the view-details text only when there is at least one alert with
                // data and pay alerts are enabled for the bank country. Otherwise the key is still
                // set, to an empty string.
                if(tcTO.getAlertDetailsListTO() != null){
                	if(!tcTO.getAlertDetailsListTO().getAlertDetailsList().isEmpty() && hasPayAlertData(tcTO.getAlertDetailsListTO()) && checkPayAlertsEnabledInstrumentTxnType(data.getValue("BankCountryCode")))
                	{
                		data.addValue("PayAlert", Internationalizer.getInstance().retrieveValue("PAY_INIviewDetails"));
                    	AlertDetailsListTO payAlertDetails = tcTO.getAlertDetailsListTO();
                    	Data payAlertsData = TransferObjectUtil.returnAsData(payAlertDetails);
                    	data.addChild("AlertDetailsListTO", payAlertsData);
                		setPayAlertDetailsListView(payAlertDetails);
                	}          
                	else
                	{
                		data.addValue("PayAlert", "");
                	}
                }
                else
            	{
            		data.addValue("PayAlert", "");
            	}
				data.addValue("PayCode", payCodeHyperText); 
                dataList.add(data);
            }
            long sss = System.currentTimeMillis();
            // This is read before insertData, so the service levels are repopulated only when the
            // table held no rows before this upload.
            boolean isTableEmpty = getPayToPnl().getNoOfTransactionsOnTbl() == 0;
            repopulateServiceLevelFlag = isTableEmpty;
            // Total recalculation stays disabled while the rows are inserted and is switched back
            // on after the columns and components are enabled.
            getPayToPnl().getTblPayments().getSBTotalTable3().setUpdateTotalDisabled(true);
            getPayToPnl().getTblPayments().getSBAbstractTable3().insertData(dataList);
            // Every row is selected after the insert, including rows that were in the table before
            // this upload.
            getPayToPnl().getTblPayments().getSBAbstractTable3().selectAll();
            log.info("Inserting took " + (System.currentTimeMillis()-sss) + " ms");
            SBAbstractTable3 abstractTable3 = getPayToPnl().getTblPayments().getSBAbstractTable3();


            // The column is shown again after the insert as well as per row during the loop.
            if(showCdiColumn){
                abstractTable3.showColumn("CdiNumber");
            }
            enableValidComponents();
            long t2 = System.currentTimeMillis();
            getPayToPnl().getTblPayments().getSBTotalTable3().setUpdateTotalDisabled(false);
            enableBopColumn();
            enableDocUpload();
            if(needPayCodeColumn()) {
                getPayToPnl().getTblPayments().getSBAbstractTable3().showColumn("PayCode");
            }

        }
        // This also runs when nothing was imported.
        enableAdditionalPaymentInfo();
        log.info("Inserting into a table took " + (System.currentTimeMillis()-startTime) + " ms");
    }
    
    /**
     * Checks whether any of the alert details has a non-empty field.
     * @param alertDetailsListTO the alert details to check
     * @return true if at least one alert detail holds data
     */
    private Boolean hasPayAlertData(AlertDetailsListTO alertDetailsListTO){
    	// Null fields count as empty. The method returns true at the first alert with any
    	// non-empty field, and false for an empty list.
    	Boolean result = false;
    	for(AlertDetailsTO payAlertDetails : alertDetailsListTO.getAlertDetailsList())
    	{
			String titleName = "";
			String emailOrNumber = "";
			String alertType = "";
			String notify = "";
    		if(payAlertDetails.getNotify() != null)
                notify = payAlertDetails.getNotify();
			if(payAlertDetails.getAlertType() != null)
                alertType = payAlertDetails.getAlertType();
			if(payAlertDetails.getTitleAndName() != null)
            	titleName = payAlertDetails.getTitleAndName();
			if(payAlertDetails.getEmailOrNumber() != null)
            	emailOrNumber = payAlertDetails.getEmailOrNumber();
    		if(!(alertType.isEmpty() && notify.isEmpty() && emailOrNumber.isEmpty() && titleName.isEmpty()))
    		{
    			result = true;
    			break;
    		}
    	}
    	return result;
    	
    }

    /**
     * Retrieves the Beneficiary Country Code
     * for the TransactionCRUDTO object.
     * @param transactionTO TransactionCRUDTO object
     * @return beneficiaryCountryCode, Country code of the beneficiary
     */
    protected String getBeneficiaryCountryCode(TransactionCRUDTO transactionTO) {
        String beneficiaryCountryCode = null;
        
        // Unlike the import loop, this does not fall back to the biller's country. Without a bank
        // address country it uses the ordering account's country.
        boolean isBeneficiaryCountryCodePopulated = transactionTO.getBankAddressTO() != null
                && transactionTO.getBankAddressTO().getCountryCode() != null;
        if(isBeneficiaryCountryCodePopulated){
            beneficiaryCountryCode = transactionTO.getBankAddressTO().getCountryCode();

        }
        else{
             beneficiaryCountryCode = getUploadedBeneficiaryCountryCode();
        }
        return beneficiaryCountryCode;
    }
    
    /**
     * To get the default transaction type
     *
     * @return "Normal" if offered, otherwise the first value in the transaction type dropdown; empty if no value
     */
    private String getDefaultTransactionType() {
        SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
        // The display texts are only available through a TransactionTypeComboRenderer, so any
        // other provider is treated as an error.
        if ( !(table.getComboRendererDataProvider() instanceof TransactionTypeComboRenderer ) ) {
            throw new IllegalStateException("TransactionTypeComboRenderer was expected. Current type: " +
                    table.getComboRendererDataProvider().getClass().getName());
        }
        List<ValueDisplayTextTO> valueDisplayList = table.getComboRendererDataProvider().get(0, "InstrumentTxTypeName", null, table);
        String defaultComboValue = "";
        // Normal is preferred when offered. Otherwise the first display text is used, and an empty
        // string when the list is empty or null.
        if (valueDisplayList != null && !valueDisplayList.isEmpty() ) {
            defaultComboValue = valueDisplayList.get(0).getDisplayText();
            for (ValueDisplayTextTO valueDisplayTextTO : valueDisplayList) {
                if ("Normal".equals(valueDisplayTextTO.getDisplayText())) {
                    defaultComboValue = "Normal";
                    break;
                }
            }
        }
        return defaultComboValue;
    }

    /**
     * Put combo renderer
     *
     * @param instrumentTransactionTypeList
     */
    private void putComboRenderer(List<InstrumentTransactionTypeTO> instrumentTransactionTypeList) {
        SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
        List<String> faps = new ArrayList<String>();
        faps.add("SelfPaymentsThirdPartyPaymentUrgent");
        if (instrumentTransactionTypeList != null && instrumentTransactionTypeList.size() > 0) {

            if (!checkHasPermission(faps)) {
                // Without the urgent-payment permission, every type except Normal is removed. The
                // loop runs backwards so a removal never shifts an index still to be visited. This
                // changes the caller's list.
                for (int i = instrumentTransactionTypeList.size() - 1; i >= 0; i--) {

                    String transactionType = instrumentTransactionTypeList.get(i).getTransactionType();
                    if (!"Normal".equals(transactionType)) {
                        instrumentTransactionTypeList.remove(i);
                    }
                }
            }
        } else {
            // An empty list gets a single Normal entry, so the combo offers at least one choice.
            InstrumentTransactionTypeTO to = new InstrumentTransactionTypeTO();
            to.setTransactionType("Normal");
            instrumentTransactionTypeList.add(to);
        }
        TransactionTypeComboRenderer comboRenderer = new TransactionTypeComboRenderer(instrumentTransactionTypeList);
        Data filterConditions = new DataImpl();
        // The combo filters on the current service level, the ordering account's bank country and
        // the previously selected bank BIC.
        filterConditions.addValue("ServiceLevel", (String) getDetailsPnl().getServiceLevelCmbox().getSelectedItem());
        filterConditions.addValue("CountryCode", getPayFromPnl().getSelectedAccountBankCountryCode());
        filterConditions.addValue("BicSwiftCode", getPayFromPnl().getPreviousSelectedBankBic());
        filterConditions.addValue("orderType", "ThirdPartyPayment");
        comboRenderer.setFilterConditions(filterConditions);
        table.setComboRendererDataProvider(comboRenderer);
    }


    /**
     * Retrieves the Uploaded Beneficiary Country Code
     * from the selected ordering account.
     * @return bankCountryCode, String object
     */
    protected String getUploadedBeneficiaryCountryCode() {
        za.co.sb.payments.common.to.instruction.PaymentAccountTO paymentAccTo = null;
        String bankCountryCode = null;
        // Returns null when no ordering account is selected or the resolver finds none.
        if (getPayFromPnl().getSelectedAccountId() != null) {
            paymentAccTo = instrumentResolver.getOrderingAccount(getPayFromPnl().getSelectedAccountId());
        }
        if (paymentAccTo != null) {
            bankCountryCode = paymentAccTo.getCountryCode();
        }
        return bankCountryCode;
    }
	
    /**
     * Sets the selected BOP reason.
     * @param reason
     */
    public void setBOPReason(String reason) {
        balanceOfPaymentReason = reason;
    }
    
    /**
     * Sets the selected Instruction Code.
     * @param instructionCode the instructionCode to set
     */
    public void setInstructionCode(String instructionCode) {
    	this.instructionCode = instructionCode;
    }

    /**
     * Sets the selected Instruction Text.
     * @param instructionText the instructionText to set
     */
    public void setInstructionText(String instructionText) {
        this.instructionText = instructionText;
    }

    /**
     * Sets the selected Regulatory Reporting.
     * @param regulatoryReporting the regulatoryReporting to set
     */
    public void setRegulatoryReporting(String regulatoryReporting) {
        this.regulatoryReporting = regulatoryReporting;
    }
    
    /**
     * The selected/added BOP is added to the selected row in the table.
     */
    public void addBOPReasonForTransaction() {
        if (balanceOfPaymentReason != null) {
            setTableValue(balanceOfPaymentReason, "BOPReason");
        }
    }
    
    /**
     * The selected BOP codes are added, comma separated, to the selected row in the table.
     */
    public void addBOPListForTransaction() {
    	// An empty or null selection leaves the row's existing codes unchanged. For example, codes
    	// A and B are stored as "A,B".
    	if(selectedCodes != null && !selectedCodes.isEmpty()) {
    		StringBuilder str = new StringBuilder();
    		boolean first = true;
    		for (String code: selectedCodes) {
    			if(first) {
    				first = false;
    			} else {
    				str.append(",");
    			}
    			str.append(code);
    		}
    		setTableValue(str.toString(), "BOPCodes");
    	}
    }
    
    /**
     * The selected Instruction Code is added to the first row in the table.
     */
    public void addInstructionCodeForTransaction() {
        if (instructionCode != null) {
            setTableValueforOffshoreDetails(instructionCode, "InstructionCode");
        }
    }
    
    /**
     * The selected Instruction Text is added to the first row in the table.
     */
    public void addInstructionTextForTransaction() {
        if (instructionText != null) {
            setTableValueforOffshoreDetails(instructionText, "InstructionText");
        }
    }

    /**
     * The selected Regulatory Reporting is added to the first row in the table.
     */
    public void addRegulatoryReportingForTransaction() {
        if (regulatoryReporting != null) {
            setTableValueforOffshoreDetails(regulatoryReporting, "RegulatoryReporting");
        }
    }

    
    /**
     * Method to set a table value in the given column of the first table row.
     * @param valueToSet the value to be set. 
     * @param columnName name of the table column.
     */
    protected void setTableValueforOffshoreDetails(String valueToSet, String columnName) {
        // View row 0 is converted to its model row so that sorting does not send the value to a
        // different transaction.
        int modelRow = getPayToPnl().getTblPayments().getSBAbstractTable3().convertRowIndexToModel(0);
        getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().setAbsoluteValueAt(valueToSet, modelRow, columnName);
    }

    /**
     * Method to set table values in BOPCodes, BOPReason column.
     * @param valueToSet the value to be set.
     * @param columnName name of the table column.
     */
    private void setTableValue(String valueToSet, String columnName) {
        // The selected view row is converted to its model row so that sorting does not send the
        // value to a different transaction.
        int row = getPayToPnl().getTblPayments().getSBAbstractTable3().getSelectedRow();
        int modelRow = getPayToPnl().getTblPayments().getSBAbstractTable3().convertRowIndexToModel(row);
        getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().setAbsoluteValueAt(valueToSet, modelRow, columnName);
    }

	/**
     * Method to set a table value in the given row and column.
     * @param valueToSet the value to be set.
     * @param tableRow the selected row
     * @param columnName name of the table column.
     */
    public void setTableValue(String valueToSet, int tableRow, String columnName) {
        // The row is a view index and is converted to the model index before writing.
        int modelRow = getPayToPnl().getTblPayments().getSBAbstractTable3().convertRowIndexToModel(tableRow);
        getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().setAbsoluteValueAt(valueToSet, modelRow, columnName);
    }
	
	/** 
	* Method to set 2nd successful transactions to uploaded transaction list 
	* @param successfulTx the value to be set.
	*/
	public void setListSuccessfulTx(ArrayList<TransactionCRUDTO> successfulTx) {
       this.successfulTransactions = successfulTx;
    }

	/**
	 * Fills the payments table with the successful transactions.
	 */
	public void setSuccessfulTransactionsToTable() {

		// With no successful transactions the table is left as it is.
		if (this.successfulTransactions != null && !this.successfulTransactions.isEmpty()) {

			List<Data> tableDataList = new ArrayList<>();
			int i = 0;
			for (TransactionCRUDTO successfulTransaction : this.successfulTransactions) {
				Data data = new DataImpl();
				TransactionCRUDTO transactionCRUDTO = successfulTransaction;
				// RowNum counts on from the row count read before the table is cleared below, so 3
				// existing rows and two transactions give "3" and "4".
				data.addValue("RowNum", String.valueOf(getPayToPnl().getTblPayments().getSBAbstractTable3()
						.getRowCount() + i++));

				if (null != transactionCRUDTO.getBeneficiaryKey())
					data.addValue("EntityKey", transactionCRUDTO.getBeneficiaryKey().toString());
				data.addValue("CounterPartyName", transactionCRUDTO.getAccountOwnerName());

				data.addValue("AccountNumber", transactionCRUDTO.getAccountNumber());
				data.addValue("Iban", transactionCRUDTO.getIban());
				data.addValue("ReferenceIDX", transactionCRUDTO.getCustomerId());
				// A non-blank CDI number marks a biller row, and the biller name replaces the
				// account owner name set above.
				if (null != transactionCRUDTO.getCdiNumber() && !transactionCRUDTO.getCdiNumber().trim().equals("")) {
					data.addValue("CdiNumber", transactionCRUDTO.getCdiNumber());
					data.addValue("CounterPartyName", transactionCRUDTO.getCdiName());
				}
				if (null != transactionCRUDTO.getBranchSortCode()) {
					data.addValue("BranchSortCode", transactionCRUDTO.getBranchSortCode());
				}
				if (null != transactionCRUDTO.getInternationalBankCode()) {
					data.addValue("BicSwiftCode", transactionCRUDTO.getInternationalBankCode());
				}
	
				// This block must stay after the plain account, branch and BIC values: for a
				// biller row it blanks those columns and moves the values to the biller keys.
				if (null != transactionCRUDTO.getCdiNumber() && !transactionCRUDTO.getCdiNumber().trim().equals("")) {
					data.addValue("AccountNumber", "");
					data.addValue("BranchSortCode", "");
					data.addValue("BicSwiftCode", "");
					// The biller account is copied only when no bill is attached; bill rows carry
					// the account in the unkeyed bill values below.
					if (Objects.isNull(transactionCRUDTO.getBillsTO())) {
						data.addValue("account_CDI", transactionCRUDTO.getAccountNumber());
					}
					data.addValue("branch_CDI", transactionCRUDTO.getBranchSortCode());
					data.addValue("BillerBIC", transactionCRUDTO.getInternationalBankCode());
					data.addValue("BillerId", transactionCRUDTO.getCdiNumber());
					// An explicit biller reference wins; otherwise the hint text of the first
					// additional reference is shown, if the list has one.
					if (transactionCRUDTO.getFirstBillerRef() != null) {
						data.addValue("FirstBillerReference", transactionCRUDTO.getFirstBillerRef());
					} else if (transactionCRUDTO.getBeneficiaryAdditionalReferenceListTO() != null && !transactionCRUDTO.getBeneficiaryAdditionalReferenceListTO().getAdditionalRefList().isEmpty()) {
						data.addValue("FirstBillerReference", ((BeneficiaryAdditionalReferenceTO) transactionCRUDTO.getBeneficiaryAdditionalReferenceListTO().getAdditionalRefList().get(0)).getHintText());
					}
					if (transactionCRUDTO.getSecondBillerRef() != null) {
						data.addValue("SecondBillerReference", transactionCRUDTO.getSecondBillerRef());
					} else if (transactionCRUDTO.getBeneficiaryAdditionalReferenceListTO() != null && transactionCRUDTO.getBeneficiaryAdditionalReferenceListTO().getAdditionalRefList().size() > 1) {
						data.addValue("SecondBillerReference", ((BeneficiaryAdditionalReferenceTO) transactionCRUDTO.getBeneficiaryAdditionalReferenceListTO().getAdditionalRefList().get(1)).getHintText());
					}
					if (transactionCRUDTO.getBillsTO() != null && transactionCRUDTO.getBillsTO().getBillKey() != null) {
						data.addValue("SuccessTransactionBillKey",
								String.valueOf(transactionCRUDTO.getBillsTO().getBillKey()));
					}

				}
				// BillerId is set only for biller rows, so region and obligation handling never
				// applies to plain accounts. It must parse as a long, or NumberFormatException
				// escapes this method.
				if (data.hasValueKey("BillerId") && data.getValue("BillerId") != null) {
					Long billerId = Long.valueOf(data.getValue("BillerId"));
					// The flag is added only when the biller is a key in both the region map and
					// the obligation map.
					if (null != billerId &&  null != this.billerRegionObligationTO 
							&& null != this.billerRegionObligationTO.getBillerRegionMap() 
							&& null != this.billerRegionObligationTO.getBillerObligationMap()
							&& this.billerRegionObligationTO.getBillerRegionMap().containsKey(billerId)
							&& this.billerRegionObligationTO.getBillerObligationMap().containsKey(billerId)) {
						data.addValue("AdditionalPaymentInfoCheck", "");
					}
					
					// The previous region, obligation and category are restored only when all
					// three are present; a partial set restores none of them.
					if (null != transactionCRUDTO.getBillerRegion() && null != transactionCRUDTO.getBillerObligationKey()
							&& null != transactionCRUDTO.getBillerObligationCategoryKey()) {
						data.addValue("SelectedRegionName", transactionCRUDTO.getBillerRegion());
						data.addValue("SelectedObligationKey", transactionCRUDTO.getBillerObligationKey().toString());
						data.addValue("SelectedCategoryKey", transactionCRUDTO.getBillerObligationCategoryKey().toString());
						data.addValue("BillerRegionSubmit", "");
						data.addValue("BillerObligationSubmit", "");
						data.addValue("BillerObgCategorySubmit", "");
					}
				}
				if (null != transactionCRUDTO.getTransactionLimit())
					data.addValue("TransactionLimit", transactionCRUDTO.getTransactionLimit().toString());
				data.addValue("TransactionLimitCurrency", transactionCRUDTO.getTransactionLimitCurrency());
				// The amount, transaction ID and action are read without null checks, so each
				// transaction must carry them.
				data.addValue("TransferAmount", transactionCRUDTO.getAmount().toString());

				data.addValue("CounterPartyReference", transactionCRUDTO.getDescription());
				if (null != transactionCRUDTO.getBopReasonForPayment())
					data.addValue("BOPReason", transactionCRUDTO.getBopReasonForPayment());
				if (null != transactionCRUDTO.getBopCodes())
					data.addValue("BOPCodes", transactionCRUDTO.getBopCodes());
				// Empty placeholders for the Bop and PaymentReason columns, which
				// displaySelectHyperlink is called with after the rows are inserted.
				data.addValue("Bop", "");
				data.addValue("PaymentReason", "");

				if (null != transactionCRUDTO.getRegulatoryReporting())
					data.addValue("RegulatoryReporting", transactionCRUDTO.getRegulatoryReporting());
				if (null != transactionCRUDTO.getInstructionCode())
					data.addValue("InstructionCode", transactionCRUDTO.getInstructionCode());
				if (null != transactionCRUDTO.getInstructionText())
					data.addValue("InstructionText", transactionCRUDTO.getInstructionText());
				if (null != transactionCRUDTO.getEntryClass())
					data.addValue("EntryClass", transactionCRUDTO.getEntryClass());
				// BankCountryCode always gets a value, falling back to the uploaded beneficiary
				// country when the bank address or its country code is missing. The pay alert
				// check below reads it, so this must run first.
				AddressTO bankAddressTO = transactionCRUDTO.getBankAddressTO();
				if(null != bankAddressTO) {
					if(null != bankAddressTO.getCountryCode()) {
						data.addValue("BankCountryCode", bankAddressTO.getCountryCode());
					} else {
						data.addValue("BankCountryCode", getUploadedBeneficiaryCountryCode());
					}
				} else {
					data.addValue("BankCountryCode", getUploadedBeneficiaryCountryCode());
				}

				// Ad hoc beneficiary details are kept with the row
				BeneficiaryCRUDTO beneficiaryCRUDTO = transactionCRUDTO.getAdhocBeneficiary();
				if (null != beneficiaryCRUDTO) {
					try {
						data.addChild("BeneficiaryCrudTo", TransferObjectUtil.returnAsData(beneficiaryCRUDTO));
					} catch (NullValueException ex) {
						log.logp(Level.SEVERE, className, "setListSuccessfulTx - Null value ad hoc ben",
								CommonLogUtil.stack2string(ex));
					}
				}

				data.addValue("TransactionId", transactionCRUDTO.getTransactionId().toString());
				data.addValue("TransactionAction", transactionCRUDTO.getAction());
				data.addValue("InstrumentTxTypeName", transactionCRUDTO.getInstrumentTxTypeName());
				data.addValue("FileType", transactionCRUDTO.getFileType());

				// PayAlert is always set: the view-details text when alerts exist and are enabled
				// for this bank country, otherwise an empty string.
				if (successfulTransaction.getAlertDetailsListTO() != null) {
					if (!successfulTransaction.getAlertDetailsListTO().getAlertDetailsList().isEmpty()
							&& this.checkPayAlertsEnabled() && this.hasPayAlertData(successfulTransaction.getAlertDetailsListTO())
							&& this.checkPayAlertsEnabledInstrumentTxnType(data.getValue("BankCountryCode"))) {
						data.addValue("PayAlert",
								Internationalizer.getInstance().retrieveValue("PAY_INIviewDetails"));
						AlertDetailsListTO payAlertDetails = successfulTransaction.getAlertDetailsListTO();
						Data payAlertsData = TransferObjectUtil
								.returnAsData(payAlertDetails);
						try {
							data.addChild("AlertDetailsListTO", payAlertsData);
						} catch (NullValueException ex) {
							log.warning("NullValueException in AbstractPaymentView.setSuccessfulTransactionsToTable()"
									+ ex.getMessage());
						}

						this.setPayAlertDetailsListView(payAlertDetails);
					} else {
						// Empty string is added if pay alert details are empty
						data.addValue("PayAlert", "");
					}
				} else {
					data.addValue("PayAlert", "");
				}

				// If update transaction
				if (transactionCRUDTO.getAction().equals("update")) {
					try {
						Data tnxData = TransferObjectUtil.returnAsData(transactionCRUDTO);
						data.addChild("TransactionCRUDTO", tnxData);
					} catch (NullValueException ex) {
						log.logp(Level.SEVERE, className, "setListSuccessfulTx - Null value transaction",
								CommonLogUtil.stack2string(ex));
					}
				}
				
				// These values are added without keys, so the order bill key, account number,
				// branch sort code, IBAN, BIC, account currency, branch name, bill ID is all that
				// tells them apart.
				if (transactionCRUDTO.getBillsTO() != null && transactionCRUDTO.getBillsTO().getBillKey() != null
						&& transactionCRUDTO.getBillsTO().getBillID() != null) {
					data.addValue(Long.toString(transactionCRUDTO.getBillsTO().getBillKey()));
					data.addValue(transactionCRUDTO.getBillsTO().getAccountNumber());
					data.addValue(transactionCRUDTO.getBillsTO().getBranchSortCode());
					data.addValue(transactionCRUDTO.getBillsTO().getIban());
					data.addValue(transactionCRUDTO.getBillsTO().getBicSwiftCode());
					data.addValue(transactionCRUDTO.getBillsTO().getAccountCurrency());
					data.addValue(transactionCRUDTO.getBillsTO().getBranchName());
					data.addValue(transactionCRUDTO.getBillsTO().getBillID().toString());
				}

				this.setEntityType(transactionCRUDTO, data);
				this.setBeneficiaryAddrLine1(transactionCRUDTO, data);
				this.setBeneficiaryProvince(transactionCRUDTO, data);
				this.setBeneficiaryAddressline2(transactionCRUDTO, data);
				tableDataList.add(data);
			}

			// Replace the table rows with the assembled data
			this.getPayToPnl().getTblPayments().getSBAbstractTable3().removeAllRows();
			this.getPayToPnl().getTblPayments().getSBAbstractTable3().insertData(tableDataList);

			// Check if BOP List and/or Payment Reason should be
			// displayed as a popup
			// or as just a select hyperlink
			this.displaySelectHyperlink("Bop");
			this.displaySelectHyperlink("PaymentReason");

			this.enableAdditionalPaymentInfo();
		}
	}

	public void prepareSelectBeneficiaryNavParameters() {

		this.setNoOfTransactions();

		this.setPaymentProfileName();

		this.setTransferCurrency();

		this.setDebitAccountId();

		this.setServiceLevel();

	}

	public void prepareCreateAdhocBeneficiaryNavParameters() {
		this.setServiceLevel();
		this.setNonDomestic();
		this.setDebitAccountCountry();

		this.setSelectedBeneficiaryCountryCode();
		this.setInstrumentTOList();
		this.setRestrictedCountries();
		this.setTransferCurrency();
		this.setDebitAccountId();
		this.setDebitAccountBic();
	}

	public void prepareBOPNavParameters() {

		// Snapshot of the selected row's BOP reason when navigating to the BOP screen.
		this.originalBOPReason = this.getPayToPnl().getSelectedRowBOPReason();

	}

	public void prepareBoPData() {

		CVAOTTAssembleSynthesisBopDetails bopSynthesisHelper = new CVAOTTAssembleSynthesisBopDetails();

		int row = this.getPayToPnl().getSelectedRow();
		long customerKey = UserSingleton.getCustomerKey();
		Data beneficiaryData = this.getPayToPnl().getSelectedData(row);

		// Marks the row as a CMA repair when the BOP was not captured under the original service
		// level.
		if (checkIfBopCaturedForCMA()) {
			beneficiaryData.addValue("cma", "cmaOnRepair");
		}

		this.selectedAccountNo = this.getPayToPnl().getSelectedRowUniqueID();

		// Map updatedBopDetails data to require structure
		Map<String, za.co.sb.payments.bopthirdpartyservice.to.BOPSynthesisDetailsTO> updatedBopDetails = DozerMapper
				.mapHashMap(this.getUpdatedBopSynthesisDetailsTO(), za.co.sb.payments.bopthirdpartyservice.to.BOPSynthesisDetailsTO.class);
		// Assemble request details
		BOPSynthesisRequestdDetailsTO bopSynthesisRequestDetails = bopSynthesisHelper
				.buildBopSynthesisRequestObject(this.getPayFromPnl().getSelectedAccountNumber(),
						this.getPayFromPnl().getSelectedAccountBankCode(),
						this.getPayFromPnl().getSelectedAccountBankCountryCode(),
						this.getPayFromPnl().getSelectedTransferCurrency(), this.getSelectedAccountBicCode(),
						this.getPayFromPnl().getSelectedAccountBaseCurrency(), updatedBopDetails, null,
						this.getDetailsPnl().getValueDateTxt());

		// The original instruction goes in as the common instruction type, and the result is
		// mapped back to the instruction service type held by this view.
		this.bopSynthesisDetailsTO = (BOPSynthesisDetailsTO) DozerMapper.map(
				bopSynthesisHelper.prepareBopData(beneficiaryData,
						(za.co.sb.payments.common.to.instruction.InstructionCRUDTO) DozerMapper
								.map(this.originalInstruction, za.co.sb.payments.common.to.instruction.InstructionCRUDTO.class),
						bopSynthesisRequestDetails, this.getBopSynthesisResponseDetails(),
						"TPP", row, customerKey),
				BOPSynthesisDetailsTO.class);
		// The ordering account currency is taken from the selected pay-from account after mapping.
		this.bopSynthesisDetailsTO
				.setOrderingAccountCurrency(this.getPayFromPnl().getSelectedAccountBaseCurrency());
		this.setBopSynthesisDetailsTO(this.bopSynthesisDetailsTO);

		this.setBeneficiaryCurrency(bopSynthesisRequestDetails.getSelectedBenecifiaryCurrency());
	}

	/**
	 * The flag is never reset: once an original instruction with status CR has a different service
	 * level and Urgent is now selected, later calls keep returning true.
	 */
	private boolean checkIfBopCaturedForCMA() {
		if (this.originalInstruction != null
				&& !Objects.equals(this.originalInstruction.getServiceLevel(), this.getDetailsPnl().getSelectedServiceLevel())
				&& "Urgent".equalsIgnoreCase(this.getDetailsPnl().getSelectedServiceLevel())
				&& "CR".equalsIgnoreCase(this.originalInstruction.getStatusDesc())) {
			this.isNotBopCaturedBeforeForCMA = true;
		}
		return this.isNotBopCaturedBeforeForCMA;
	}

	/**
	 * Reads the instrumentResolver field directly, so it must be assigned before this is called.
	 * On any of the three resolver exceptions a warning is logged and instrumentTOForPayCode keeps
	 * its previous value.
	 */
	public void getInstrumentTOForPayCodePopUp() {

		try {
			instrumentTOForPayCode = (InstrumentTO) DozerMapper.map(instrumentResolver.getThirdPartyTransferInstrument(getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency(),
					getDetailsPnl().getSelectedServiceLevel(), getPayToPnl().getSelectedBeneficiaryCountryCode()), InstrumentTO.class);
		} catch (MultipleInstrumentFoundException ex) {
			log.warning("za.co.sb.payments.client.instrumentresolver.exceptions.MultipleInstrumentFoundException thrown : " + ex);
		} catch (NoInstrumentFoundException ex) {
			log.warning("za.co.sb.payments.client.instrumentresolver.exceptions.NoInstrumentFoundException thrown : " + ex);
		} catch (InstrumentNotAvailableException ex) {
			log.warning("za.co.sb.payments.client.instrumentresolver.exceptions.InstrumentNotAvailableException thrown : " + ex);
		}
	}

	public void prepareBOPListNavParameters() {

		String codeList = this.getPayToPnl().getSelectedRowBOPCodeList();
		// The list is always replaced, and is empty when the row has no codes.
		this.selectedCodes = new ArrayList<>();
		if ((null != codeList) && !codeList.trim().equals("")) {
			// Spaces around commas are dropped: "101, 102 ,103" gives 101, 102 and 103. Leading
			// spaces on the first code stay, and trailing empty entries are discarded by split.
			String[] codeStrings = codeList.split(" *, *");
			Collections.addAll(this.selectedCodes, codeStrings);
		}

		Long accountId = this.getPayFromPnl().getSelectedAccountId();
		String transferCurrency = this.getPayFromPnl().getSelectedTransferCurrency();
		String countryCode = this.getPayToPnl().getSelectedBeneficiaryCountryCode();
		String serviceLvl = this.getDetailsPnl().getSelectedServiceLevel();
		// This local hides the instrumentResolver field and comes from the getter.
		InstrumentResolverThirdParty instrumentResolver = this.getInstrumentResolverThirdParty();

		Long instrumentTransactionTypeKey = this.getPayToPnl()
				.getSelectedInstrumentTransactionTypeKey(this.getPayToPnl().getSelectedRow());

		// All four BOP rules use the same account, currency, service level, country and
		// transaction type; only the mandatory check also uses the transfer amount.
		this.bopMandatory = instrumentResolver.isBOPRequired(accountId, transferCurrency, serviceLvl, countryCode,
				this.getPayToPnl().getSelectedTransferAmount(), instrumentTransactionTypeKey);
		this.bopCountryCode = instrumentResolver.getBOPCountryCode(accountId, transferCurrency, serviceLvl,
				countryCode, instrumentTransactionTypeKey);
		this.maxBopCodes = instrumentResolver.getMaxNumberOfBoPCodesAllowed(accountId, transferCurrency, serviceLvl,
				countryCode, instrumentTransactionTypeKey);
		this.minBopCodes = instrumentResolver.getMinNumberOfBoPCodesAllowed(accountId, transferCurrency, serviceLvl,
				countryCode, instrumentTransactionTypeKey);

	}

	public void prepareOffshoreDetailsNavParameters() {

		// Snapshots of the selected row's offshore values when navigating to the offshore details
		// screen.
		this.originalRegulatoryReporting = this.getPayToPnl().getSelectedRowRegulatoryReporting();
		this.originalInstructionCode = this.getPayToPnl().getSelectedRowInstructionCode();
		this.originalInstructionText = this.getPayToPnl().getSelectedRowInstructionText();
	}

	public void prepareSelectBillNavParameters() {
		this.setNoOfTransactions();

		this.setTransferCurrency();

		this.setDebitAccountId();
		this.setServiceLevel();
	}

	/**
	 * Uses the same selection values as the BOP list rules so the popup decision matches them.
	 */
	protected boolean shouldDisplayBopListPopUp() {

		Long accountId = this.getPayFromPnl().getSelectedAccountId();
		String transferCurrency = this.getPayFromPnl().getSelectedTransferCurrency();
		String countryCode = this.getPayToPnl().getSelectedBeneficiaryCountryCode();
		String serviceLvl = this.getDetailsPnl().getSelectedServiceLevel();

		Long instrumentTransactionTypeKey = this.getPayToPnl()
				.getSelectedInstrumentTransactionTypeKey(this.getPayToPnl().getSelectedRow());

		return this.getInstrumentResolverThirdParty().displayBOPCountryCodesPopup(accountId, transferCurrency,
				serviceLvl, countryCode, instrumentTransactionTypeKey);
	}

	protected String displayBopListPopUpAndOrReason() {

		Long accountId = this.getPayFromPnl().getSelectedAccountId();
		String transferCurrency = this.getPayFromPnl().getSelectedTransferCurrency();
		String countryCode = this.getPayToPnl().getSelectedBeneficiaryCountryCode();
		String serviceLvl = this.getDetailsPnl().getSelectedServiceLevel();
		Long instrumentTransactionTypeKey = this.getPayToPnl()
				.getSelectedInstrumentTransactionTypeKey(this.getPayToPnl().getSelectedRow());

		return this.getInstrumentResolverThirdParty().displayBOPCountryCodesAndOrReasonPopup(accountId, transferCurrency,
				serviceLvl, countryCode, instrumentTransactionTypeKey);
	}

	public ArrayList<String> getSelectedCodes() {
		return this.selectedCodes;
	}

	public String getBopCountryCode() {
		return this.bopCountryCode;
	}

	/**
	 * These stay false and 0 until prepareBOPListNavParameters has run.
	 */
	public Boolean getBopMandatory() {
		return bopMandatory;
	}

	public Integer getMaxBopCodes() {
		return maxBopCodes;
	}

	public Integer getMinBopCodes() {
		return minBopCodes;
	}

	public Integer getNoOfTransactions() {
		return noOfTransactions;
	}

	/**
	 * Taken from the table, so it is refreshed each time navigation parameters are prepared.
	 */
	private void setNoOfTransactions() {
		this.noOfTransactions = this.getPayToPnl().getNoOfTransactionsOnTbl();
	}


    public String getDebitAccountCountry() {
        return debitAccountCountry;
    }

    private void setDebitAccountCountry() {
        debitAccountCountry = getPayFromPnl().getSelectedAccountBankCountryCode();


    }

    public String getPaymentProfileName() {
        return paymentProfileName;
    }

    private void setPaymentProfileName() {
        paymentProfileName = getDetailsPnl().getPaymentTypeName();
    }

    public Boolean getNonDomestic() {
        return nonDomestic;
    }

    private void setNonDomestic() {
        nonDomestic = getPayFromPnl().getNonDomestic();

    }

    public String getTransferCurrency() {
        return selectedTransferCurrency;
    }

    public void setTransferCurrency(){
        this.selectedTransferCurrency = getPayFromPnl().getSelectedTransferCurrency();
    }

    public List<InstrumentTO> getInstrumentListTO() {
        return instrumentListTO;
    }

    public HashMap<Integer, List<TransactionPayCodeValueTO>> getUpdatedInstrTransPayCodeValues() {
        return updatedInstrTransPayCodeValues;

    }

    /**
     * The map reference is replaced, not copied, so later changes through either reference are
     * visible to the other. The same applies to the other map setters.
     */
    public void setUpdatedInstrTransPayCodeValues(HashMap<Integer, List<TransactionPayCodeValueTO>> updatedInstrTransPayCodeValues) {
        this.updatedInstrTransPayCodeValues = updatedInstrTransPayCodeValues;
    }

    public Long getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(Long transactionID) {
        this.transactionID = transactionID;
    }

    public Long getInstructionKey(){
        return instructionKey;
    }

    public void setInstructionKey(Long instructionKey){
        this.instructionKey = instructionKey;
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    public void setSelectedRow(int selectedRow) {
        this.selectedRow = selectedRow;
    }

    /**
     * Replaces the cached instrument list with a fresh lookup using the current account, currency,
     * service level and beneficiary country selections.
     */
    public void setInstrumentTOList() {
        instrumentListTO = DozerMapper.mapList(instrumentResolver.getListOfThirdPartyTransferInstruments(
                getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency(), getDetailsPnl().
                getSelectedServiceLevel(), getPayToPnl().getSelectedBeneficiaryCountryCode())  , InstrumentTO.class);


    }


    /**
     * Unlike the other getters, this one reads the beneficiary country from the pay-to panel on
     * every call and refreshes the cached field before returning it.
     */
    public String getSelectedBeneficiaryCountryCode() {
        selectedBeneficiaryCountryCode = getPayToPnl().getSelectedBeneficiaryCountryCode();
        return selectedBeneficiaryCountryCode;
    }

    private void setSelectedBeneficiaryCountryCode(){
        selectedBeneficiaryCountryCode = getPayToPnl().getSelectedBeneficiaryCountryCode();
    }


    public Long getDebitAccountId() {
        return selectedDebitAccountId;
    }

    private void setDebitAccountId(){
        selectedDebitAccountId = getPayFromPnl().getSelectedAccountId();
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    private void setServiceLevel(){
        serviceLevel = getDetailsPnl().getSelectedServiceLevel();
    }

    public InstrumentResolverThirdParty getInstrumentResolverThirdParty(){
        return this.instrumentResolver;
    }

    public InstructionCRUDTO getInstructionCRUDTO(){
        return instructionCRUDTO;
    }

    public List<IssueTO> getIssueTO(){
        return issueValidator;
    }

    public void setIssueTO(List<IssueTO> issueTO){
       issueValidator = issueTO;
    }

    public List<String> getRestrictedCountryList() {
        return restrictedCountryCodesList;
    }

    private void setRestrictedCountries(){
        // The restricted countries depend only on the selected account and transfer currency. The
        // third argument is passed as null.
        restrictedCountryCodesList = instrumentResolver.getRestrictedCountryCodeList(getPayFromPnl().getSelectedAccountId(),
                getPayFromPnl().getSelectedTransferCurrency(), null);
    }

    public HashMap<Integer, List<TransactionPayCodeValueTO>> getSelectedpayCodeList() {
        return selectedpayCodeList;
    }

    public void setSelectedpayCodeList(HashMap<Integer, List<TransactionPayCodeValueTO>> selectedpayCodeList) {
        this.selectedpayCodeList = selectedpayCodeList;
    }

    public HashMap<Integer, List<TransactionPayCodeValueTO>> getUpdatedTransactionRepairPayCodes() {
        return updatedTransactionRepairPayCodes;
    }

    public void setUpdatedTransactionRepairPayCodes(HashMap<Integer, List<TransactionPayCodeValueTO>> updatedTransactionRepairPayCodes) {
        this.updatedTransactionRepairPayCodes = updatedTransactionRepairPayCodes;
    }

    public InstrumentTO getInstrumentTOForPayCode() {
        return instrumentTOForPayCode;
    }

    public void setInstrumentTOForPayCode( InstrumentTO instrumentTOForPayCode) {
        this.instrumentTOForPayCode = instrumentTOForPayCode;
    }

    public String getOriginalBOPReason() {
        return originalBOPReason;
    }

    public String getOriginalRegulatoryReporting() {
        return originalRegulatoryReporting;
    }

    public String getOriginalInstructionCode() {
        return originalInstructionCode;
    }

    public String getOriginalInstructionText() {
        return originalInstructionText;
    }

    protected boolean validateIndicativePnl(){

        // The dialog is only shown when canProceed is false, the second tab (index 1) is enabled
        // and the indicative rate panel is visible; in every other case this returns false without
        // asking.
        if(!canProceed && getTabbedPane().isEnabledAt(1)) {

            if (getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().isVisible()) {
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("MSGindicativeRateForTPP",
                        "INIinformation", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
                        new String[]{"INIproceed","INIcancel"});
                // The options are passed in the order proceed, cancel, so 1 is the cancel choice
                // and -1 is JOptionPane.CLOSED_OPTION when the dialog is dismissed; both give
                // true, and choosing proceed gives false.
                if (returnValue == 1 || returnValue == -1) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Always accepts here. Subclasses may override it to apply their own checks.
     */
    protected boolean validateBopInformation() {
        return true;
    }

    /**
     *  Gets the country code of the selected ordering account.
     *  Returns null if the resolver does not return that account, otherwise the ordering account's country code.
     */
    public String getOrderingAccountCountryCode(){

        String countryCode = null;
        Long panelSelectedAccountId = getPayFromPnl().getSelectedAccountId();
        // Returns null when the resolver returns no ordering account for the selected id.
        za.co.sb.payments.common.to.instruction.PaymentAccountTO paymentAccountTO = instrumentResolver.getOrderingAccount(panelSelectedAccountId);
        if (paymentAccountTO !=null){
            countryCode= paymentAccountTO.getCountryCode();
        }
        return countryCode;
    }

    /**
     * Utility method to show payment reason editable flag
     *
     */

    public boolean getPaymentReasonDisplayFlag() {
        return paymentReasonDisplayFlag;
    }

    private void populateTransactionTypeDropDown(List<InstrumentTransactionTypeTO> instrumentTransactionTypeList){

        List<String> faps = new ArrayList<String>();
        faps.add("SelfPaymentsThirdPartyPaymentUrgent");
        if((instrumentTransactionTypeList != null) && (instrumentTransactionTypeList.size() >0)){


            if (!checkHasPermission(faps)) {
                // Iterates backwards so removing an element does not shift entries that have not
                // been visited yet. Without the urgent permission, every type except "Normal" is
                // removed, while entries with a null type are kept. This changes the caller's list
                // in place.
                for (int i = instrumentTransactionTypeList.size() - 1; i >= 0; i--) {
                    String transactionType = instrumentTransactionTypeList.get(i).getTransactionType();
                    if (transactionType != null && !transactionType.equals("Normal")) {
                        instrumentTransactionTypeList.remove(i);
                    }
                }
            }

            Data filterConditions = new DataImpl();
            filterConditions.addValue("ServiceLevel", (String) getDetailsPnl().getServiceLevelCmbox().getSelectedItem());
            filterConditions.addValue("CountryCode", getPayFromPnl().getSelectedAccountBankCountryCode());
            filterConditions.addValue("BicSwiftCode", getPayFromPnl().getPreviousSelectedBankBic());
            filterConditions.addValue("orderType", "ThirdPartyPayment");
            TransactionTypeComboRenderer comboRenderer = null;
            // The bank-to-bank variant of the renderer also receives banktoBankInformationListTO
            // and the transfer currency. Both variants get the same filter conditions and the
            // negated direct-dealer flag.
            if (BankToBankDetails.bankToBankDetailsCheck(
                    getPayFromPnl().getSelectedTransferCurrency(),
                    getPayToPnl().getSelectedBeneficiaryCountryCode())) {
                comboRenderer = new TransactionTypeComboRenderer(instrumentTransactionTypeList, filterConditions,
                        banktoBankInformationListTO, getPayFromPnl().getSelectedTransferCurrency(), !isDirectDealerClient(),
                        getComplianceResponseToHolderMap());
            } else {
                comboRenderer = new TransactionTypeComboRenderer(instrumentTransactionTypeList, filterConditions, !isDirectDealerClient(),
                        getComplianceResponseToHolderMap());
            }
            // The same renderer instance is shared by the payment table and its total table, so
            // both offer the same choices.
            getPayToPnl().getTblPayments().getSBAbstractTable3().setComboRendererDataProvider(comboRenderer);
            getPayToPnl().getTblPayments().getSBTotalTable3().setComboRendererDataProvider(comboRenderer);

        }
        // Set Normal as default value
        int tableRowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
        SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
        for(int row=0; row <tableRowCount; row++){
            Data data = tableModel.getDataForRow(row);
            // A new JTable is passed only to satisfy the provider's signature. The list returned
            // is per row, because the data of each row goes into the filtering.
            List<ValueDisplayTextTO> valueDisplayList = getPayToPnl().getTblPayments().getSBAbstractTable3().getComboRendererDataProvider().get(row, "InstrumentTxTypeName", data, new JTable());
            boolean isDefaultTransactionTypeSet = false;
            // The loop does not stop at the first match, so the last matching entry in the list
            // wins. When both "Normal" and "RTGS" appear and the row's bill status code is 7336,
            // whichever comes later in the list becomes the value.
            for (ValueDisplayTextTO valueDisplayTextTO : valueDisplayList) {
                if( (valueDisplayTextTO.getDisplayText() != null) && valueDisplayTextTO.getDisplayText().equals("Normal")){
                    data.addValue("InstrumentTxTypeName",valueDisplayTextTO.getDisplayText());
                    isDefaultTransactionTypeSet= true;
                }
                // RTGS becomes the default for rows whose bill status code is 7336
                if( (valueDisplayTextTO.getDisplayText() != null)
                        && StringUtils.equalsIgnoreCase(valueDisplayTextTO.getDisplayText(), "RTGS")
                        && data.hasValueKey("billStatusCode") && StringUtils.equalsIgnoreCase("7336", data.getValue("billStatusCode")) ){
                    data.addValue("InstrumentTxTypeName",valueDisplayTextTO.getDisplayText());
                    isDefaultTransactionTypeSet= true;
                }
            }
            // Falls back to the first entry's toString() when neither default matched, so every
            // row ends up with some transaction type.
            if(!isDefaultTransactionTypeSet){
                data.addValue("InstrumentTxTypeName",valueDisplayList.get(0).toString());
            }
        }

    }

    public boolean checkHasPermission(List<String> faps) {
        // A null or empty list needs no permission and gives true. Otherwise every entry must be
        // held, and the first missing one gives false.
        if (faps != null && !faps.isEmpty()) {
            for (String requiredComponentFap : faps) {
                if (!AccessPermissionsSingleton.getInstance().hasPermission(requiredComponentFap)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Remove the tx type from drop down since it's forced.
     * @param selectedRow - selected row
     */
    private void removeForcedTransactionType(int selectedRow) {

        // Only acts when the table has rows and the given row is the one currently being edited.
        if(getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getRowCount()>0) {
            int editingRow = getPayToPnl().getTblPayments().getSBAbstractTable3().getEditingRow();
            if(selectedRow == editingRow) {
                SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
                Object instrumentTxTypeName = tableModel.getAbsoluteValueAt(selectedRow, "InstrumentTxTypeName");
                Object originalInstrumentTxTypeName = tableModel.getAbsoluteValueAt(selectedRow, "OriginalInstrumentTxTypeName");
                // When the original type is not forced, the renderer is left as it is.
                if (isOriginalTxTypeForced(originalInstrumentTxTypeName)) {
                    Data data = tableModel.getDataForRow(selectedRow);
                    List<ValueDisplayTextTO> valueDisplayList = getPayToPnl().getTblPayments().getSBAbstractTable3().getComboRendererDataProvider().get(selectedRow, "InstrumentTxTypeName", data, new JTable());
                    // A forced original type is only taken out of the choices once the row has
                    // moved to a different type, and only if no other row still uses it. Removal
                    // goes backwards so indices stay valid.
                    if (!originalInstrumentTxTypeName.equals(instrumentTxTypeName)) {
                        for (int i = valueDisplayList.size() - 1; i >= 0; i--) {
                            String transactionType = valueDisplayList.get(i).getDisplayText();
                            if ((transactionType != null) && (transactionType.equals(originalInstrumentTxTypeName.toString()))) {
                                if (checkIfTransactionTypeValueCanBeRemoved(selectedRow, (String) originalInstrumentTxTypeName)) {
                                    valueDisplayList.remove(i);
                                }
                            }
                        }
                    }
                    List<InstrumentTransactionTypeTO> instrumentTransactionTypeList = new ArrayList<InstrumentTransactionTypeTO>();
                    for (ValueDisplayTextTO displayTextTO : valueDisplayList) {
                        InstrumentTransactionTypeTO transactionTypeTO = new InstrumentTransactionTypeTO();
                        // Each entry's value must parse as a Long, otherwise Long.valueOf throws
                        // NumberFormatException.
                        transactionTypeTO.setInstrumentTransactionTypeKey(Long.valueOf(displayTextTO.getValue()));
                        transactionTypeTO.setTransactionType(displayTextTO.getDisplayText());
                        instrumentTransactionTypeList.add(transactionTypeTO);
                    }
                    // Unlike populateTransactionTypeDropDown, the rebuilt renderer is set only on
                    // the payment table, not on the total table. The filter conditions are built
                    // the same way as in populateTransactionTypeDropDown.
                    TransactionTypeComboRenderer comboRenderer = new TransactionTypeComboRenderer(instrumentTransactionTypeList);
                    Data filterConditions = new DataImpl();
                    filterConditions.addValue("ServiceLevel", (String) getDetailsPnl().getServiceLevelCmbox().getSelectedItem());
                    filterConditions.addValue("CountryCode", getPayFromPnl().getSelectedAccountBankCountryCode());
                    filterConditions.addValue("BicSwiftCode", getPayFromPnl().getPreviousSelectedBankBic());
                    filterConditions.addValue("orderType", "ThirdPartyPayment");
                    comboRenderer.setFilterConditions(filterConditions);
                    getPayToPnl().getTblPayments().getSBAbstractTable3().setComboRendererDataProvider(comboRenderer);
                }
            }
        }
    }

    /**
     * check if is a forced transaction type
     * @param obj - originalInstrumentTxTypeName
     * @return true if a forced one else false
     */
    private boolean isOriginalTxTypeForced(Object obj) {
        if(obj != null){
            String originalInstrumentTxTypeName = obj.toString();
            String i18value = Internationalizer.getInstance().retrieveValue("PAY_INIforced");
            // The value must be strictly longer than the forced prefix and start with it. A value
            // equal to the prefix alone is not treated as forced.
            if(originalInstrumentTxTypeName.length() > i18value.length() && originalInstrumentTxTypeName.substring(0,i18value.length()).equals(i18value)){
                return true;
            }
        }
        return false;
    }

    /**
     * check whether another row uses the same tx type; only if no other row uses it may the item be removed from the list,
     *         since multiple payments may select the same tx type
     * @param selectedRow - selected row number
     * @param instrumentTxTypeName - selected value
     * @return true if we can remove value from combo box
     */
    private boolean checkIfTransactionTypeValueCanBeRemoved(int selectedRow, String instrumentTxTypeName) {
        boolean flagRemove = true;
        int rowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getRowCount();
        SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
        // Every other row is checked. If any one of them already holds this type, removal is
        // refused, because several payments may share a type.
        for (int i = 0; i < rowCount; i++) {
            if (i != selectedRow) {
                Object instrumentTxTypeNameCheck = tableModel.getAbsoluteValueAt(i, "InstrumentTxTypeName");
                if(instrumentTxTypeName.equals(instrumentTxTypeNameCheck) ){
                    flagRemove = false;
                }
            }
        }
        return flagRemove;
    }

    private List<InstrumentTransactionTypeTO> getInstrumentTransactionTypeList(Long selectedOrderingAccountId, String selectedTransferCurrency,
                                                                                String selectedServiceLevel, String  beneficiaryCountryCode) {
        List<InstrumentTransactionTypeTO> instrumentTransactionTypeList = new ArrayList<InstrumentTransactionTypeTO>();
        // If the resolver throws any of the three instrument exceptions, the failure is logged at
        // SEVERE and an empty list is returned, so callers never get null from here.
        try {
            instrumentTransactionTypeList = DozerMapper.mapList(instrumentResolver.getInstrumentTransactionTypes(
                    getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(),
                    getPayToPnl().getSelectedBeneficiaryCountryCode()), InstrumentTransactionTypeTO.class);
        } catch (MultipleInstrumentFoundException ex) {
            log.logp(Level.SEVERE, className, "getInstrumentTransactionTypes method", "MULTIPLE INSTRUMENT FOUND");
        } catch (NoInstrumentFoundException ex) {
            log.logp(Level.SEVERE, className, "getInstrumentTransactionTypes method", "NO INSTRUMENT FOUND");
        } catch (InstrumentNotAvailableException ex) {
            log.logp(Level.SEVERE, className, "getInstrumentTransactionTypes method", "INSTRUMENT NOT AVAILABLE");
        }
        return instrumentTransactionTypeList;
    }

    private List<InstrumentTransactionTypeTO> getInstrumentTransactionTypeList(String beneficiaryCountryCode) {
        List<InstrumentTransactionTypeTO> instrumentTransactionTypeList = new ArrayList<InstrumentTransactionTypeTO>();
        // A null beneficiary country code gives an empty list without calling the resolver. Only
        // two of the resolver exceptions are caught here; InstrumentNotAvailableException is not.
        if(null != beneficiaryCountryCode) {
            try {
                instrumentTransactionTypeList = DozerMapper.mapList(instrumentResolver.getInstrumentTransactionTypes(
                        getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency(),
                        getDetailsPnl().getSelectedServiceLevel(), beneficiaryCountryCode), InstrumentTransactionTypeTO.class);
            } catch (MultipleInstrumentFoundException ex) {
                log.logp(Level.SEVERE, className, "getInstrumentTransactionTypes method", "MULTIPLE INSTRUMENT FOUND");
            } catch (NoInstrumentFoundException ex) {
                log.logp(Level.SEVERE, className, "getInstrumentTransactionTypes method", "NO INSTRUMENT FOUND");
            }
        }
        return instrumentTransactionTypeList;
    }

    public String getTransferCurrencyParam() {
        return transferCurrencyParam;
    }

    public InstrumentResolverThirdParty getInstrumentResolver() {
        return instrumentResolver;
    }

    public void setInstrumentResolver(InstrumentResolverThirdParty instrumentResolver) {
        this.instrumentResolver = instrumentResolver;
    }
    public void setAction(String action) {
        this.action = action;
    }

    public Integer getCurrentBatchSize() {
        return currentBatchSize;
    }

    public void setCurrentBatchSize(Integer currentBatchSize) {
        this.currentBatchSize = currentBatchSize;
    }

    public void enableAdHocBeneficiary(boolean enableAdhocBeneficiaryBtn) {

        // When the resolver does not allow ad hoc counterparties, the button is disabled whatever
        // the argument says.
        if(instrumentResolver.isAdhocCounterpartyAllowed()){
            getPayToPnl().enableAdHocBeneficiary(enableAdhocBeneficiaryBtn);
        }else{
            getPayToPnl().enableAdHocBeneficiary(false);
        }
    }

    public void setSelectedAccountHashMap(Map<String, String> selectedAccountHashMap) {
    }

    public HashMap getSelectedAccountHashMap() {
        // Returns null when the pay-from panel has no account combo table.
        if(getPayFromPnl().getAccountNumberComboTable() != null) {
            return getPayFromPnl().getAccountNumberComboTable().getSelectedRowValues();
        }
        return null;
    }
		
	/**
	 * function to build debit references
	 */
	public void buildDebitReferences() {
		String postingOptionSelected = null;
		if (getDetailsPnl().getPostingOptionCmbox().getSelectedIndex() != -1) {
			// The combo box shows display text, so it is mapped back to its posting option key
			// before being compared with the rules.
			postingOptionSelected = StatementReferenceUtil.getKeyFromMap(getDetailsPnl().getPostingOptionCmbox().getSelectedItem().toString(), getDetailsPnl().postingOptionMap);
		}
		// Nothing happens until both a payment type and a posting option are present.
		if (paymentTypeDetailTO != null && postingOptionSelected != null) {
			List<StatementReferenceTypeTO> stRefList = paymentTypeDetailTO.getStatementReferenceListTO();
			boolean requiredAtPaymentType = false;
			for (StatementReferenceTypeTO stRef : stRefList) {
				//If debit reference is defined
				if (StringUtils.equalsIgnoreCase(stRef.getStatementReferenceType(), StatementReferenceUtil.DEBIT_REFERENCE) || StringUtils.equalsIgnoreCase(stRef.getStatementReferenceType(),"Debit reference")) {
					if (stRef.getPostingOptions().equalsIgnoreCase(postingOptionSelected)) {
						// The rule is cleared first, so a posting option with no matching debit
						// rule leaves no stale rule behind.
						getPayFromPnl().setDebitReferenceRule(null);
						String initialDebitRef = null;
						String originalRule = stRef.getStatementReference();
						String debitRefText = getPayFromPnl().getDebitReferenceTxt().getText();
						// Text that holds a placeholder is normalised before comparison. For
						// example, "'<Short Name>'" becomes "<ShortName>"; if that matches the
						// rule, the rule's own spelling is used.
						if (debitRefText.contains("<")) { //strip spaces and quotes before comparing with the rule
							String updatedDebitRefText = debitRefText.replace(" ", "");
							if(updatedDebitRefText.contains("'")){
								updatedDebitRefText = updatedDebitRefText.replace("'", "");
							}
							debitRefText = originalRule.equalsIgnoreCase(updatedDebitRefText) ? originalRule : debitRefText;
						}
						// For a new instruction, text that matches the rule or is a bare
						// placeholder is treated as the rule itself.
						if (originalInstruction == null && originalRule != null) {
							initialDebitRef = debitRefText.equalsIgnoreCase(originalRule) || (debitRefText.startsWith("<") && debitRefText.endsWith(">")) ? originalRule : debitRefText;
						} else {
							if (debitRefText.isEmpty() && stRef.getStatementReference() != null || 
								stRef.getStatementReference() != null && stRef.getStatementReference().contains(debitRefText)) {
								initialDebitRef = getPayFromPnl().getInitialDebitRef();
							}
							// For an existing instruction whose status is not CR, edited text
							// replaces the rule unless the rule contains it.
							if(originalRule != null && debitRefText != null && !"".equals(debitRefText) && !originalRule.equals(debitRefText) && !"CR".equals(originalInstruction.getStatusDesc())) {
								initialDebitRef = originalRule.contains(debitRefText) ? originalRule : debitRefText;
							}
							if (debitRefText != null && originalRule != null && "Itemized".equals(postingOptionSelected) && originalInstruction != null
									&& originalInstruction.getStatusDesc() != null && "CR".equals(originalInstruction.getStatusDesc())) {
								initialDebitRef = getPayFromPnl().getInitialDebitRef().contains(debitRefText) ? debitRefText : originalRule;
							}
							if (debitRefText != null && getPayFromPnl().getInitialDebitRef() != null && originalInstruction != null
									&& originalInstruction.getStatusDesc() != null && "CR".equals(originalInstruction.getStatusDesc()) && "Consolidated".equals(postingOptionSelected)) {
								initialDebitRef = getPayFromPnl().getInitialDebitRef().contains(debitRefText) ? debitRefText : stRef.getStatementReference();
							}
							
						}
						
						// This falls back to the rule when no initial reference was settled on.
						String debitRefTextValue = initialDebitRef != null && !initialDebitRef.isEmpty() ? initialDebitRef : stRef.getStatementReference();
						// A value equal to the rule shows the rule's example in non-editable mode.
						// Other placeholders are shown as they are, and plain text stays editable.
						if (debitRefTextValue != null && debitRefTextValue.equalsIgnoreCase(originalRule)) {
							getPayFromPnl().setDebitRefTextWithMode(StatementReferenceUtil.setStatementReferenceExample(originalRule), false);
						} else if (debitRefTextValue != null && (debitRefTextValue.contains("<") || debitRefTextValue.contains(">"))) {
							getPayFromPnl().setDebitRefTextWithMode(debitRefTextValue, false);
						} else {
							getPayFromPnl().setDebitRefTextWithMode(debitRefText, true);
						}
						getPayFromPnl().setDebitReferenceRule(stRef.getStatementReference());
						// Editability comes from the last matching debit entry; "T" means
						// editable.
						requiredAtPaymentType = stRef.getStatmentReferenceEditable().equalsIgnoreCase("T");
					}
				}
				else {
					// Every non-debit entry overwrites this field, so the last one in the list
					// wins.
					creditReferenceCode = stRef.getStatementReference();
				}
			}
			//if reference at payment type is not required (non-editable) or debit ref not defined at payment type or debit reference for posting option not in list
			boolean ruleNotDefined = (stRefList != null && stRefList.size() == 0) || postingOptionSelected.equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("PAY_INIitemized")) && !dItemizedRefDef
					|| postingOptionSelected.equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("PAY_INIconsolidated")) && !dConsolidatedRefDef;
			boolean enableDebitReferenceField = requiredAtPaymentType || ruleNotDefined;
			//enable or disable debit reference field
			getPayFromPnl().getDebitReferenceTxt().setEnabled(enableDebitReferenceField);
			getPayFromPnl().getDebitReferenceTxt().setEditable(enableDebitReferenceField);
		}
		
	}

	/**
	 * Retrieve the payment type details, ensuring that the credit reference (if available)
	 * is to be pre-populated.
	 */
	public void getPaymentTypeDetails(){
		if(paymentTypeDetailTO != null){
			List<StatementReferenceTypeTO> stRefList = paymentTypeDetailTO.getStatementReferenceListTO();
			for(StatementReferenceTypeTO stRef : stRefList){
				if(StringUtils.equalsIgnoreCase(stRef.getStatementReferenceType(), StatementReferenceUtil.DEBIT_REFERENCE) || StringUtils.equalsIgnoreCase("Debit reference", stRef.getStatementReferenceType())){
					if(StringUtils.equalsIgnoreCase(stRef.getPostingOptions(), StatementReferenceUtil.ITEMIZED) || StringUtils.equalsIgnoreCase("Itemized", stRef.getPostingOptions())){
						dItemizedRefDef = true;
						// When both itemized and consolidated debit rules exist, the later entry
						// in the list decides debitReferenceCode.
						debitReferenceCode = stRef.getStatementReference();
					}					
					else if(StringUtils.equalsIgnoreCase(stRef.getPostingOptions(), StatementReferenceUtil.CONSOLIDATED) || StringUtils.equalsIgnoreCase("Consolidated", stRef.getPostingOptions())){
						dConsolidatedRefDef = true;
						debitReferenceCode = stRef.getStatementReference();
					}						
				}
				else if(stRef.getStatementReferenceType().equalsIgnoreCase(StatementReferenceUtil.CREDIT_REFERENCE)){ //credit reference defined at payment type level
					cConsolidatedRefDef = true;
					// "F" marks the credit reference as not editable.
					creditRefNotEditable = stRef.getStatmentReferenceEditable().equalsIgnoreCase("F");

					creditReferenceCode = stRef.getStatementReference();
					//a non-editable credit reference with a rule disables the reference field and the apply link
					if(creditRefNotEditable){
						if(creditReferenceCode != null){
							getPayToPnl().getTxtUpdateReference().setEnabled(false);							
							getPayToPnl().setEnabledLinkApply(false);		
						}
						else{
							// A non-editable credit reference without a rule is treated as
							// editable. In that case the reference field and apply link are left
							// as they were.
							creditRefNotEditable = false;
						}
					}
					else{
						getPayToPnl().getTxtUpdateReference().setEnabled(true);
						getPayToPnl().setEnabledLinkApply(true);
					}
				}			
			}
		}//end if
	}
	
	/**
	 * This method generate a beneficiary reference.
	 * if the credit reference rule contains the short name :
	 * BeneficiaryReference = Short Name + beneficiary reference. 
	 * @param data
	 * @return the beneficiary reference
	 */
	public String buildCreditReference(Data data){
		//Starting with short name selected at payment type level the reference prepopulated is short name And beneficiary reference
		//Example shortName = abcd beneficiary ref = 1234
		//abcd1234
		String creditReference = "";
		String beneficiaryReference = (String)data.getValue("CounterPartyReference");
		int remainingCharLen = 0; 
		int totalLen = 0; 
		String sName = null;
		String sNameAndBenCode = null;
		String benRef = null;

		// Only the first call records the beneficiary reference, so later calls can tell whether
		// the user has since changed it.
		if (!data.hasValueKey("OriginalCPRValue")) data.addValue("OriginalCPRValue", beneficiaryReference);
		String originalCPRValue = (String) data.getValue("OriginalCPRValue");
		// Counts as captured only when the current value differs from the first value recorded; a
		// null current value never counts.
		boolean isBenefRefCaptured = beneficiaryReference != null && !beneficiaryReference.equals(originalCPRValue);
		if(creditReferenceCode != null && StatementReferenceUtil.deconstructRule(creditReferenceCode).size() > 0 && doGenerateReference(isBenefRefCaptured)){
			//build the reference from the tokens of the credit reference rule
			List <String> tokens = StatementReferenceUtil.deconstructRule(creditReferenceCode);
			for(String code :tokens){
				if(code.equalsIgnoreCase("<ShortName>")){
					totalLen += StatementReferenceUtil.getPayTypeStatmentReferenceLength("<ShortName>");
					if (shortName != null && !shortName.isEmpty()){
						if (shortName.length() < (remainingCharLen + StatementReferenceUtil.getPayTypeStatmentReferenceLength("<ShortName>"))) {
							sName = shortName;
						}
						else{
							sName = shortName.substring(0, (remainingCharLen + StatementReferenceUtil.getPayTypeStatmentReferenceLength("<ShortName>")));
						}
						creditReference = creditReference + sName;
					} else if(data.hasValueKey("BillerId") && data.getValue("BillerId") != null) {
						
						// With no short name but a biller id, the beneficiary reference replaces
						// what has been built so far rather than being appended to it.
						creditReference = beneficiaryReference;
					} 			
					// remainingCharLen carries unused room forward: if the short name slot allows
					// 10 characters and the short name is "abcd", 6 are left, so the next token
					// may take its own slot plus 6.
					remainingCharLen = totalLen - creditReference.length();
				}
				else if(code.equalsIgnoreCase("<ShortNameAndBeneficiaryStatementReference>")){ //short name followed by beneficiary reference
					totalLen += StatementReferenceUtil.getPayTypeStatmentReferenceLength("<ShortName>");
					if (shortName != null && !shortName.isEmpty()){
						if (shortName.length() < (remainingCharLen + StatementReferenceUtil.getPayTypeStatmentReferenceLength("<ShortName>"))) {
							sNameAndBenCode = shortName.substring(0);
						}
						else{
							sNameAndBenCode= shortName.substring(0, (remainingCharLen + StatementReferenceUtil.getPayTypeStatmentReferenceLength("<ShortName>")));
						}
						creditReference = creditReference + sNameAndBenCode;
					}
					remainingCharLen = totalLen - creditReference.length();
					// The beneficiary part of this token has a fixed slot of 24 characters. With 6
					// characters left over from the short name, the beneficiary reference is cut
					// to 30.
					int fist24 = 24; 
					totalLen += fist24;
					if (beneficiaryReference != null && !beneficiaryReference.isEmpty()){
						if (beneficiaryReference.length() < (remainingCharLen + fist24)) {
							benRef = beneficiaryReference.substring(0);
						}
						else{
							benRef = beneficiaryReference.substring(0, (remainingCharLen + fist24));
						}
						creditReference = creditReference + benRef;
					} 
					remainingCharLen = totalLen - creditReference.length();
				}
				else if(code.equalsIgnoreCase("<UseBeneficiaryStatementReference>")){
					totalLen += StatementReferenceUtil.getPayTypeStatmentReferenceLength("<UseBeneficiaryStatementReference>");
					if (beneficiaryReference != null && !beneficiaryReference.isEmpty()){
						if (beneficiaryReference.length() < (remainingCharLen + StatementReferenceUtil.getPayTypeStatmentReferenceLength("<UseBeneficiaryStatementReference>"))) {
							benRef = beneficiaryReference.substring(0);
						}
						else{
							benRef = beneficiaryReference.substring(0, (remainingCharLen + StatementReferenceUtil.getPayTypeStatmentReferenceLength("<UseBeneficiaryStatementReference>")));
						}
						creditReference = creditReference + benRef;
					}
					remainingCharLen = totalLen - creditReference.length();
				}
			}
			//make sure that if user amends the benf ref then amended value is used
			//if benf ref is edited then append it here - unless the rule already uses the ben ref
			if(isBenefRefCaptured && !tokens.contains("<UseBeneficiaryStatementReference>")){
				creditReference += beneficiaryReference;				
			}
		} 
		else {
			// With no usable rule, or when the user's own reference is kept, the beneficiary
			// reference is returned unchanged and may be null.
			creditReference = beneficiaryReference;
		}
		return creditReference;
	}
	
	/**
	 * This method determines if a credit reference should be generated. 
	 * @param isBenefRefCaptured
	 * @return boolean
	 */
	private boolean doGenerateReference(boolean isBenefRefCaptured) {
		//generate a new reference if shortname is required at instrument level
		//or if the beneficiary reference has not been captured
		return isShortNameRequiredAtInstrument() || !isBenefRefCaptured;
	}
		

	/**
	 * Function to populate the various FX types
	 */
	public void fxTypesPopulate() {
		resetMessage();
		// The listener stays detached while the FX types are repopulated. It is then notified
		// once, by hand, with a single synthetic event.
		getCurrencyDetailsPnl().getFxType().removeItemListener(currencyDetailsListener);
		SortedSet<String> rateRequestTypeValueSet = instrumentResolver.getRateRequestTypes(getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency(),
				getDetailsPnl().getSelectedServiceLevel(), getPayToPnl().getSelectedBeneficiaryCountryCode());
		// move request for quote to top of tree set by bringing back into array list.
		List<String> rateRequestTypes = new ArrayList<String>(rateRequestTypeValueSet);
		if(!rateRequestTypes.isEmpty() && rateRequestTypes.indexOf("Request for quote") != -1){
			// This swaps positions, so the item that was first moves to the old position of
			// request for quote. The remaining order is not shifted.
			Collections.swap(rateRequestTypes, rateRequestTypes.indexOf("Request for quote"), 0);
		}

		//remove any rate types that the user has no permission for
		//auto rate, request for quote, pre booked deal
		if(!AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsThirdPartyPaymentAutoRate")){
			rateRequestTypes.remove("Auto rate");
		}
		if(!AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsThirdPartyPaymentRequestForQuote")){
			rateRequestTypes.remove("Request for quote");
		}
		if (!AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsThirdPartyPaymentPreBookedDeal")){
			rateRequestTypes.remove("Pre booked deal");
		}
		String rateRequestTypeSelector = null;
		// The earlier FX type is passed by name so the refilled list can reselect it if it is
		// still present.
		if (currencyDetailsPnl.getPreviousSelectedFxTypeIndex() != -1) {
			rateRequestTypeSelector = currencyDetailsPnl.getSelectedFxTypeIndexName();
		}
		currencyDetailsPnl.populateFxTypeCmbox(rateRequestTypes, rateRequestTypeSelector);
		getCurrencyDetailsPnl().getFxType().addItemListener(currencyDetailsListener);
		if (getCurrencyDetailsPnl().getFxType().getItemCount() > 0) {
			if (getCurrencyDetailsPnl().getFxType().getSelectedIndex() == -1) {
				getCurrencyDetailsPnl().getFxType().setSelectedIndex(0);
			}
			// The state change value 1 equals ItemEvent.SELECTED.
			ItemEvent evt = new ItemEvent(getCurrencyDetailsPnl().getFxType(), ItemEvent.ITEM_STATE_CHANGED, this, 1);
			if (currencyDetailsListener != null) {
				// notify the listener of the selected fx rate type
				currencyDetailsListener.itemStateChanged(evt);
			}
		}
	}

	/**
	 * Displays an information message to the user
	 * @param iniMessage
	 */
	public void showInformationMessage(String iniMessage) {
		final String methodName = "showInformationMessage";
		log.logp(Level.FINE, className, methodName, "Entering into " + methodName + " method");
		SBMessage[] message = new SBMessage[1];
		message[0] = new SBMessage(0, iniMessage);
		setMessage(message[0]);
		log.logp(Level.FINE, className, methodName, "Exiting from " + methodName + " method");
	}	

	/**
	 * This method commenced the process of populating the posting options
	 */
	public void postingOptionsPopulate() {
		// The listener is detached so that clearing and refilling the list fires no selection
		// events. It is re-attached before the selection is set.
		getDetailsPnl().getPostingOptionCmbox().removeItemListener(postingOptionListener);
		//if no items have been added to the list as yet, the default posting option may be selected
		defaultPostingOption = getDetailsPnl().getPostingOptionCmbox().getItemCount() < 1 ? true : false;
		List<String> faps = new ArrayList<String>();
		faps.add("SelfPaymentsThirdPartyPaymentItemized");
		SortedSet<String> postingOptions = instrumentResolver.getPostingOptions(getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(),
				getPayToPnl().getSelectedBeneficiaryCountryCode());

		// The itemized option is removed from the set the resolver returned when the user lacks
		// this permission.
		if (!checkHasPermission(faps)) {
			postingOptions.remove(StatementReferenceUtil.ITEMIZED);
		}
		// The current selection is kept only if it is still offered, either by its display text or
		// by its key. Otherwise the stored value from an earlier call stays as it was.
		if (getDetailsPnl().getPostingOptionCmbox().getSelectedIndex() != -1
				&& getDetailsPnl().postingOptionMap != null && (postingOptions.contains(getDetailsPnl().getPostingOptionCmbox().getSelectedItem().toString()) || postingOptions.contains(StatementReferenceUtil.getKeyFromMap(getDetailsPnl().getPostingOptionCmbox().getSelectedItem().toString(), getDetailsPnl().postingOptionMap)))) {
			previouslySelectedPostionOption = getDetailsPnl().getPostingOptionCmbox().getSelectedItem().toString();
		}

		getDetailsPnl().getPostingOptionCmbox().removeAllItems();

		if (!(postingOptions == null || postingOptions.isEmpty())) {
			getDetailsPnl().populatePostingOptions(postingOptions, previouslySelectedPostionOption);			
		}

		getDetailsPnl().getPostingOptionCmbox().addItemListener(postingOptionListener);
		if (getDetailsPnl().getPostingOptionCmbox().getItemCount() > 0) {
			if (previouslySelectedPostionOption != null) {
				getDetailsPnl().getPostingOptionCmbox().setSelectedItem(previouslySelectedPostionOption);
				// The debit reference depends on the selected posting option, so it is rebuilt
				// once a selection exists.
				buildDebitReferences();
			} else {
				getDetailsPnl().getPostingOptionCmbox().setSelectedIndex(0);
				buildDebitReferences();
			}
		} else {
			getPayFromPnl().setDebitRefTextWithMode("");
			getDetailsPnl().getPostingOptionCmbox().setEditable(false);
		}
		// The instrument's default is applied only on the first population and only for these two
		// actions, so a later repopulation never overrides the user's choice.
		if (defaultPostingOption && ("CreatePayment".equals(action) || "AddInstruction".equals(action))) { //only default when creating a payment or adding an instruction
			setDefaultPostingOptionIfAvailable();
		}
		// Passes -1 when no posting option is available.
		getPayFromPnl().setPostingOptionSelected(getDetailsPnl().getPostingOptionCmbox().getSelectedIndex());	
	}
	
	/**
	 * Selects the instrument's default posting option if it is available in the list.
	 */
	private void setDefaultPostingOptionIfAvailable(){
		// The instrument's default key is mapped to the display text held in the combo box.
		String defaultPostingOption = (String) getDetailsPnl().getPostingOptionMap().get(getDefaultPostingOption());
		// The default is selected only if that text is among the current items; otherwise the
		// selection is left unchanged.
		for(int itemCount = getDetailsPnl().getPostingOptionCmbox().getItemCount(); itemCount >= 0; itemCount--){
			if(getDetailsPnl().getPostingOptionCmbox().getItemAt(itemCount) != null && getDetailsPnl().getPostingOptionCmbox().getItemAt(itemCount).equals(defaultPostingOption)){
				getDetailsPnl().getPostingOptionCmbox().setSelectedItem(defaultPostingOption);
				break;
			}
		}
	}
	
	/**
	 * Method to get the default posting options defined at instrument level.
	 * @return the default posting option, or an empty string if there is no current instrument
	 */
	private String getDefaultPostingOption(){
		// Returns an empty string, not null, when there is no current instrument.
		return getCurrentInstrument() != null ? getCurrentInstrument().getDefaultPostingOption() : "";
	}
	public void fundingOptionsPopulate() {
		String creditFacility = Internationalizer.getInstance().retrieveValue("PAY_INIcreditFacility");
		SortedSet<String> fundingOptions = instrumentResolver.getFundingOptions(getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency(),
				getDetailsPnl().getSelectedServiceLevel(), getPayToPnl().getSelectedBeneficiaryCountryCode());

		// Unlike posting options, the stored funding option is cleared when the current one is no
		// longer offered, so index 0 is selected instead.
		if (getDetailsPnl().getFundingOptionCmbox().getSelectedIndex() != -1
				&& fundingOptions.contains(getDetailsPnl().getFundingOptionCmbox().getSelectedItem().toString())) {
			previouslyFundingOption = getDetailsPnl().getFundingOptionCmbox().getSelectedItem().toString();
		} else {
			previouslyFundingOption = null;
		}

		getDetailsPnl().populateFundingOptions(fundingOptions, null);

		// The credit facility option is removed after population, so the FAP check applies
		// whatever the resolver returns.
		if (!hasCreditFacilityFAP()) {
			getDetailsPnl().getFundingOptionCmbox().removeItem(creditFacility);
		}

		if (getDetailsPnl().getFundingOptionCmbox().getItemCount() > 0) {
			if (previouslyFundingOption != null) {
				getDetailsPnl().getFundingOptionCmbox().setSelectedItem(previouslyFundingOption);
			} else {
				getDetailsPnl().getFundingOptionCmbox().setSelectedIndex(0);
			}
		} else {
			getDetailsPnl().getFundingOptionCmbox().setEditable(false);
		}
		getPayFromPnl().setFundingOptionSelected(getDetailsPnl().getFundingOptionCmbox().getSelectedIndex());		
	}

	/**
	 * @return the previouslySelectedPostionOption
	 */
	public String getPreviouslySelectedPostionOption() {
		return previouslySelectedPostionOption;
	}

	/**
	 * @param previouslySelectedPostionOption
	 *            the previouslySelectedPostionOption to set
	 */
	public void setPreviouslySelectedPostionOption(String previouslySelectedPostionOption) {
		this.previouslySelectedPostionOption = previouslySelectedPostionOption;
	}
	/**
	 * A null list gives zero. Each element must be a TransactionCRUDTO with a non-null amount.
	 */
	protected BigDecimal getBatchTotal(List txnTOList) {
		BigDecimal batchTotal = new BigDecimal(0);
		if (txnTOList != null) {
			for (int i = 0; i < txnTOList.size(); i++) {
				batchTotal = batchTotal.add(((TransactionCRUDTO) txnTOList.get(i)).getAmount());
			}
		}
		return batchTotal;
	}
	/**
	 * @return the overallPaymentsLimitsTO
	 */
	public LimitUtilisationTO getOverallPaymentsLimitsTO() {
		return overallPaymentsLimitsTO;
	}
	/**
	 * @param overallPaymentsLimitsTO the overallPaymentsLimitsTO to set
	 */
	public void setOverallPaymentsLimitsTO(LimitUtilisationTO overallPaymentsLimitsTO) {
		this.overallPaymentsLimitsTO = overallPaymentsLimitsTO;
	}
	
	public void setOriginalInstruction(InstructionCRUDTO original) {
		this.originalInstruction = original;
	}

    protected boolean validateFXConfirmation() {
        // The dialog is skipped once canProceed is set or when tab 1 is disabled. It is shown only
        // while an auto-rate or request help panel is visible.
        if (!this.canProceed && this.getTabbedPane().isEnabledAt(1)) {
            if (this.getCurrencyDetailsPnl().getCurrencyDetailsAutoRateHelpPnl().isVisible() || this.getCurrencyDetailsPnl().getCurrencyDetailsRequestHelpPnl().isVisible()) {
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_WRNautorateConfirm", "PAY_WRNconfirmFXTradeBooking", 0, 1, PaymentConstants.getProceedCancelOptions());
                // Returns true when the second option is chosen or when the dialog returns -1.
                // Every other result returns false.
                if (returnValue == 1 || returnValue == -1) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean checkPayAlertsEnabledInstrumentTxnType(String selectedBeneficiaryCountryCode) {
        InstrumentTO instrumentTO = getCurrentInstrument(selectedBeneficiaryCountryCode);
        if (instrumentTO != null) {
            // Only the first transaction type of the instrument is consulted. The list must be
            // non-empty and its pay-alerts flag non-null. As a side effect, this updates
            // payalertsEnabledInstrument, which stays unchanged when no instrument is found.
            InstrumentTransactionTypeTO instrumentTransactionTypeTO = (InstrumentTransactionTypeTO) instrumentTO.getInstrumentTransactionTypeTOs().get(0);
            payalertsEnabledInstrument = instrumentTransactionTypeTO.getPayAlerts().equals("Y");
            if (payalertsEnabledInstrument) {
                return true;
            }
        }
        return false;
    }

    public String convertShortFormToFullNameChargesPaidBy(String fxApproval){
        // Matching is exact and case-sensitive. Any other code returns null.
        if ("BEN".equals(fxApproval)){
            return Internationalizer.getInstance().retrieveValue("INIBEN");
        } else if ("SHA".equals(fxApproval)){
            return Internationalizer.getInstance().retrieveValue("INISHA");
        } else if ("OUR".equals(fxApproval)){
            return Internationalizer.getInstance().retrieveValue("INIOUR");
        }
        return null;
    }
    public String convertChargesPaidByToShortForm(String displayValue){
        // The translated labels are passed to replaceAll as regular expressions, not as literal
        // text.
        if (displayValue.contains(Internationalizer.getInstance().retrieveValue("INIBEN"))){
            displayValue = displayValue.replaceAll(Internationalizer.getInstance().retrieveValue("INIBEN"),"BEN");
        }
        if (displayValue.contains(Internationalizer.getInstance().retrieveValue("INISHA"))){
            displayValue = displayValue.replaceAll(Internationalizer.getInstance().retrieveValue("INISHA"),"SHA");
        }
        if (displayValue.contains(Internationalizer.getInstance().retrieveValue("INIOUR"))){
            displayValue = displayValue.replaceAll(Internationalizer.getInstance().retrieveValue("INIOUR"),"OUR");
        }
        // All whitespace is stripped, so the result is only the short codes and whatever else the
        // input held. The input must not be null.
        return displayValue.replaceAll("\\s*","");
    }

    public ArrayList<TransactionCRUDTO> getImportedTransactionsList() {
        return importedTransactionsList;
    }

    public void setImportedTransactionsList(ArrayList<TransactionCRUDTO> importedTransactionsList) {
        this.importedTransactionsList = importedTransactionsList;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public AlertDetailsListTO getPayAlertDetailsListView() {
        return payAlertDetailsListView;
    }

    public void setPayAlertDetailsListView(AlertDetailsListTO paAlertDetailsListTO) {
        this.payAlertDetailsListView = paAlertDetailsListTO;
    }

    public AlertDetailsListTO getPayAlertDetailsList() {
        return payAlertDetailsList;
    }

    public void setPayAlertDetailsList(AlertDetailsListTO payAlertDetailsList) {
        this.payAlertDetailsList = payAlertDetailsList;
    }

    public boolean checkPayAlertsEnabled() {
        return payAlertsEnabledCPT;
    }

    /**
     * This overload autoboxes. The Boolean overload below accepts null, but checkPayAlertsEnabled
     * unboxes the field and would then throw.
     */
    public void setPayAlertsEnabledCPT(boolean payAlertsEnabledCPT) {
        this.payAlertsEnabledCPT = payAlertsEnabledCPT;
    }

    public String getOrderingAccCountryCode() {
        return getUploadedBeneficiaryCountryCode();
    }

    public boolean isPayAlertsEnabledFAPAndServiceAgreement() {
        return payAlertsEnabledFAPAndServiceAgreement;
    }

    public void setPayAlertsEnabledFAPAndServiceAgreement(boolean payAlertsEnabledFAPAndServiceAgreement) {
        this.payAlertsEnabledFAPAndServiceAgreement = payAlertsEnabledFAPAndServiceAgreement;
    }

    public Long getAgreementKey() {
        return agreementKey;
    }

    public void setAgreementKey(Long agreementKey) {
        this.agreementKey = agreementKey;
    }

    public List<InstructionCustomerPayCodeValueTO> getUpdatedInstructionPayCodeValues() {
        return updatedInstructionPayCodeValues;
    }

    public void setUpdatedInstructionPayCodeValues(List<InstructionCustomerPayCodeValueTO> updatedInstructionPayCodeValues) {
        this.updatedInstructionPayCodeValues = updatedInstructionPayCodeValues;
    }

    public Boolean getPayAlertsEnabledCPT() {
        return payAlertsEnabledCPT;
    }

    public void setPayAlertsEnabledCPT(Boolean payAlertsEnabledCPT) {
        this.payAlertsEnabledCPT = payAlertsEnabledCPT;
    }

    protected boolean validateExchangeRateForNoRate() {
        if (this.getTabbedPane().isEnabledAt(1)) {
            if (this.getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().isVisible()) {
                String rate = this.getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().getRateTxt().getText();
                if (rate == null || rate.trim().isEmpty()){
                    return true;
                } else {
                    // drop the trailing 8-character suffix before parsing the rate
                    rate = rate.substring(0, rate.length()-8);
                    BigDecimal bd = new BigDecimal( rate );
                    // Comparing via doubleValue treats "0", "0.00" and "0.0000" all as zero.
                    // BigDecimal.equals would not, because it compares scale too.
                    if ((bd.doubleValue()) == 0){
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * This method checks if there is a valid credit limit defined for the specified account number.
     *
     * @param valueDate - value date for the instruction.
     * @param creditAccountNumber - credit source account number
     * @return true, if there is a valid credit limit defined, false if no limit defined.
     */
    public Boolean checkCreditLimitDefined(Long valueDate, String creditAccountNumber) {
        InstructionTO instructionTo = new InstructionTO();
        instructionTo.setFromAccount(creditAccountNumber);
        instructionTo.setExecutionDate(valueDate);
        instructionTo.setInstructionAmount(new BigDecimal(0));
        instructionTo.setInstructionClassificationType("ThirdPartyPayment");
        instructionTo.setInstrumentKey(getCurrentInstrument().getInstrumentID());
        instructionTo = (InstructionTO) FlowFactory.getInstance().getFlowController().getTO("CheckCreditLimitDefinedInstruction", instructionTo);
        // Only a status of "No Limit", ignoring case, counts as undefined. A null or any other
        // status returns true. The check is sent with a zero amount and needs a current
        // instrument.
        if (instructionTo.getCreditLimitStatus() != null && instructionTo.getCreditLimitStatus().equalsIgnoreCase("No Limit")) {
                return false;
            }
        return true;
    }

    public Boolean doCreditLimitCheck() {
        Boolean limitDefined = true;
        Long valueDate = null;
        try {
            // When no value date is selected, the current time is used instead.
            if (getDetailsPnl().getValueDateTxt().getSelectedDate(SBDateFormattedField.DateType.FROM_DATE) == null) {
                Date date = new Date();
                valueDate = date.getTime();
            } else {
                valueDate = getDetailsPnl().getValueDateTxt().getSelectedDate(SBDateFormattedField.DateType.FROM_DATE).getTime();
            }
            limitDefined = checkCreditLimitDefined(valueDate, getPayFromPnl().getSelectedAccountNumber());
        } catch (TanzaniteBusinessException e1) {
            log.warning("TanzaniteBusinessException in AbstractPaymentView.doCreditLimitCheck()" + e1.getMessage());
        }
        if (!limitDefined) {
            setMessage(new SBMessage(0, "ERRNoCreditLimit"));
        }
        return limitDefined;
    }

    public void fetchAccountTypeForSelectedOrderingAccount(){
        Long selectedOrderingAccountId = getPayFromPnl().getSelectedAccountId();
        String selectedOrderingAccountBIC = getPayFromPnl().getSelectedAccountBankCode();


        // Both a bank code and an account id are required; otherwise nothing is fetched and the
        // panel keeps its previous account type.
        if(selectedOrderingAccountBIC != null){
            PaymentAccountListTO paymentAccountListTO = instrumentResolver.getPaymentAccountListTO();
            if(selectedOrderingAccountId != null){
                za.co.sb.payments.common.to.instruction.PaymentAccountTO paymentAccountTo = OrderingAccountUtil.getOrderingAccount(selectedOrderingAccountId, paymentAccountListTO);
                if(paymentAccountTo != null){
                    AccountTypeTO accountTypeTO;
                    accountTypeTO = (AccountTypeTO) FlowFactory.getInstance().getFlowController().getTO("FetchAccountTypeForAccount",
                            DozerMapper.map(paymentAccountTo, PaymentAccountTO.class));

                    // The account type is written to the cached ordering account as well as to the
                    // panel, so later lookups through the resolver see it too.
                    paymentAccountTo.setAccountTypeCode(accountTypeTO.getAccountTypeCode());
                    this.getPayFromPnl().setSelectedAccountTypeCode(accountTypeTO.getAccountTypeCode());
                    this.getPayFromPnl().setSelectedAccountGroup(accountTypeTO.getAccountGroup());
                }
            }
        }
    }
    public void fetchDefaultUnpaidProcessingOptionForSelectedOrderingAccnt() {
        String selectedOrderingAccountBIC = getPayFromPnl().getSelectedAccountBankCode();
        if (selectedOrderingAccountBIC != null) {
            InstrumentQueryTO instrumentQueryTO = new InstrumentQueryTO();
            // The selected account's bank code is used as the country code for the instrument
            // query.
            instrumentQueryTO.setCountryCode(selectedOrderingAccountBIC);
            InstrumentDetailsListTO instrumentListTO = (InstrumentDetailsListTO) FlowFactory.getInstance().getFlowController().getTO(
                    "getInstrumentsByCountryCode", instrumentQueryTO);
            if (instrumentListTO != null) {
                for (InstrumentDetailsTO inst : instrumentListTO.getInstrumentDetailsList()){
                    // The first instrument with a non-null option wins. When none has one, the
                    // previous value is kept.
                    if (inst.getDefaultUnpaidProcessingOption() != null) {
                        defaultUnpaidProcessingOption = inst.getDefaultUnpaidProcessingOption();
                        return;
                    }
                }
            }
        }
    }

    public void updateSplitInstructionIndexes(List issues) {
        setBothInInstruction(false);
        String instructionDestination = "";
        GroupIssueTO groupIssueTO = null;
        // A non-group issue reuses the last group issue seen, so the first element must be a
        // GroupIssueTO. The breach flags are only ever set to true here, never reset. When several
        // issues match, the last one's instruction destination wins.
        for (Object issueObj : issues) {
            if (issueObj instanceof GroupIssueTO) {
                groupIssueTO = (GroupIssueTO) issueObj;
            }
            if ("60393".equals(groupIssueTO.getMessageCode()) && "Off".equalsIgnoreCase(groupIssueTO.getTransactionDestination())){
                offUsBreach = true;
                instructionDestination = groupIssueTO.getInstructionDestination();
            }
            if ("60393".equals(groupIssueTO.getMessageCode()) && "On".equalsIgnoreCase(groupIssueTO.getTransactionDestination())){
                onUsBreach = true;
                instructionDestination = groupIssueTO.getInstructionDestination();
            }
        }
        if ("Both".equalsIgnoreCase(instructionDestination)){
            setBothInInstruction(true);
            // Destinations are recorded only for a mixed instruction whose sole breach is off-us.
            if (!onUsBreach && offUsBreach){
                setOnlyOffUsBreach(true);
                createDestinationMap();
            }
        }
    }
    private void createDestinationMap() {
        // The map is reused and cleared so that entries from an earlier call do not remain. If
        // transaction ids repeat, the last destination is kept.
        if (destinationMap == null){
            destinationMap = new HashMap<>();
        } else {
            destinationMap.clear();
        }
        for (TransactionCRUDTO transaction : instructionCRUDTO.getCreditTransactions()) {
            destinationMap.put(transaction.getTransactionId(), transaction.getDestination());
        }
    }

    public String getUserSelectedToSplitInstruction() {
        return userSelectedToSplitInstruction;
    }

    public void setUserSelectedToSplitInstruction(String userSelectedToSplitInstruction) {
        this.userSelectedToSplitInstruction = userSelectedToSplitInstruction;
    }

    /**
     * Removes every issue whose message code matches issueKey, ignoring case. The list is changed
     * in place and the same list is returned. Every issue must have a non-null message code.
     */
    public List<IssueTO> removeIssues(List< IssueTO > issues, String issueKey){
        Integer issueIndex = 0;
        List<Integer> issueIndexes = new ArrayList<>();
        for(IssueTO issue : issues){
            if(issue.getMessageCode().equalsIgnoreCase(issueKey)){
                issueIndexes.add(issueIndex);
            }
            issueIndex++;
        }

        int tempCounter =0;
        // Indexes were collected in ascending order, and each removal shifts later elements left
        // by one, so the offset grows per removal. For matches at 1, 3 and 4, this removes
        // positions 1, 2 and 2. Integer minus int yields an int, so remove(int) deletes by
        // position, not by value.
        for (Integer index : issueIndexes){
            issues.remove(index-tempCounter);
            tempCounter++;
        }

        return issues;
    }
    protected boolean hasCreditFacilityFAP(){
        List<String> faps = new ArrayList<>();
        faps.add("SelfPaymentsThirdPartyPaymentCreditFacility");
        // The permission is looked up once and cached. Later calls return the first result, even
        // if permissions change.
        if (!creditFacilityFAPAlreadyChecked){
            creditFacilityFAPAlreadyChecked = true;
            hasCreditFacilityFAP = checkHasPermission(faps);
        }
        return hasCreditFacilityFAP;
    }
    protected SortedSet<String> getFundingOptions() {
        return fundingOptionsSet;
    }

    /**
     * The set is sorted, so the options appear in alphabetical order of their translated text. If
     * both labels translate the same, only one entry remains.
     */
    private void populateFundingOptions() {
        String availableFunds = Internationalizer.getInstance().retrieveValue("PAY_INIavailableFunds");
        String creditFacility = Internationalizer.getInstance().retrieveValue("PAY_INIcreditFacility");
        fundingOptionsSet.add(availableFunds);
        fundingOptionsSet.add(creditFacility);
    }


    /**
     * Returns the customerpaymenttypes TO type produced by the mapper, not the stored service TO
     * type.
     */
    public za.co.sb.payments.to.customerpaymenttypes.PaymentTypeCRUDTO getPaymentTypeDetailTO() {
        return PAYMENTTYPE_SERVICE_MAPPER.map(paymentTypeDetailTO);
    }

    public void setPaymentTypeDetailTO(PaymentTypeCRUDTO paymentTypeDetailTO) {
        this.paymentTypeDetailTO = paymentTypeDetailTO;
    }
    /**
     * The profile key is stored in paymentTypeEntityKey; the getter below reads the same field.
     */
    public void setPaymentProfileEntityKey(Long aPaymentProfileEntityKey) {
        this.paymentTypeEntityKey = aPaymentProfileEntityKey;
    }
    public Long getPaymentProfileEntityKey() {
        return paymentTypeEntityKey;
    }

	public String getSelectedAccountNo() {
		return selectedAccountNo;
	}

	public void setSelectedAccountNo(String selectedAccountNo) {
		this.selectedAccountNo = selectedAccountNo;
	}

	public Map<String, BOPSynthesisDetailsTO> getUpdatedBopSynthesisDetailsTO() {
		return updatedBopSynthesisDetailsTO;
	}

	public void setUpdatedBopSynthesisDetailsTO(
			Map<String, BOPSynthesisDetailsTO> updatedBopSynthesisDetailsTO) {
		this.updatedBopSynthesisDetailsTO = updatedBopSynthesisDetailsTO;
	}

	public String getNominatedAccountKey() {
		return nominatedAccountKey;
	}

	public void setNominatedAccountKey(String nominatedAccountKey) {
		this.nominatedAccountKey = nominatedAccountKey;
	}

	public List<Data> getSelectedAccountData() {
		return selectedAccountData;
	}

	public void setSelectedAccountData(List<Data> selectedAccountData) {
		this.selectedAccountData = selectedAccountData;
	}

	/*
	 * Fills the short name combo box with the short names of the selected
	 * debit account and remembers the account's default short name.
	 */
	protected void populateShortNames() {
		List<PaymentAccountTO> accountsList = DozerMapper.mapList(
				instrumentResolver.getPaymentAccountListTO()
						.getDebitAccountList(),
				za.co.sb.payments.instructionservice.to.PaymentAccountTO.class);

		for (PaymentAccountTO account : accountsList) {
			// Only the first matching account is used. If none matches, the combo box keeps its
			// previous items.
			if (account.getAccountID().equals(
					getPayFromPnl().getSelectedAccountId())) {
				List<CustomerPaymentTypeShortNameTO> custPayTypeShortNames = account
						.getShortNameList().getCustShortNamesListTO();
				SBJComboBox shortNamesCbx = getPayFromPnl().getShortNameCbx();
				shortNamesCbx.removeAllItems();
				for (CustomerPaymentTypeShortNameTO custPayTypeShortName : custPayTypeShortNames) {
					shortNamesCbx.addItem(custPayTypeShortName.getShortName());
					if (custPayTypeShortName.isDefaultShortName())
					{
						// If several names are flagged as default, the last one wins.
						defaultShortNameForAccount = custPayTypeShortName.getShortName();
					
					}
				
				}
				// Clearing the selection lets setDefaultShortName apply the default, since it acts
				// only when nothing is selected.
				shortNamesCbx.setSelectedIndex(-1);
				break;
			}
		}
	}
	
	
	/* This method checks whether the "Normal" transaction type of the
	 * current instrument requires a short name
	 * @return boolean
	 */
	protected boolean isShortNameRequiredAtInstrument() {
		boolean isShortNameRequired = false;
		InstrumentTO currentInstrument = getCurrentInstrument();
		if (currentInstrument != null) {
			List<InstrumentTransactionTypeTO> instrTransTypeTOs = currentInstrument
					.getInstrumentTransactionTypeTOs();
			if (instrTransTypeTOs != null) {
				for (InstrumentTransactionTypeTO instrTransTypeTO : instrTransTypeTOs) {
					// Only the first "Normal" entry is read, and "Y" is matched ignoring case. No
					// instrument, no entries, or no Normal entry gives false.
					if ("Normal".equals(instrTransTypeTO
							.getTransactionType())) {
						String shortNameRequired = instrTransTypeTO
								.getShortNameRequired();
						isShortNameRequired = (shortNameRequired != null
								&& shortNameRequired
										.equalsIgnoreCase("Y"));
						break;
					}
				}
			}

		}
		return isShortNameRequired;
	}
	
	/* This method checks for <ShortName> value setting in Credit or Debit 
	 * reference Key 
	 * @return boolean
	 */
	protected boolean isShortNameRequiredAtPaymentType() {
		// && binds tighter than ||. The result is true when the credit reference contains
		// <ShortName>, or when the debit reference is consolidated or itemized and contains
		// <ShortName>.
		return (creditReferenceCode != null && creditReferenceCode
				.contains("<ShortName>"))
				|| (dConsolidatedRefDef 
						|| dItemizedRefDef)
				&& (debitReferenceCode != null && debitReferenceCode
						.contains("<ShortName>"));

	}
	/*
	 * Following is the logic to reset the short name combobox on ui
	 */
	private void setDefaultShortName() {
		boolean shortNameRequiredAtInstrument = isShortNameRequiredAtInstrument();
		boolean applyDefaultShortName = applyDefaultShortName();
		SBJComboBox shortNamesCbx = getPayFromPnl().getShortNameCbx();
		// The short name box is shown only when the payment type's references use <ShortName>.
		// Whether it is mandatory follows the instrument.
		if (isShortNameRequiredAtPaymentType() == false) {
			shortNamesCbx.setVisible(false);
			getPayFromPnl().hideShortNameLbls();
		} else {
			shortNamesCbx.setVisible(true);
			getPayFromPnl().setMandatoryShortNameLbl(
					shortNameRequiredAtInstrument);
			// A single choice is selected even without the default flag. The default is applied
			// only when nothing is selected, so a user's pick is kept.
			if (shortNameRequiredAtInstrument
					&& (shortNamesCbx.getItemCount() == 1)) {
				shortNamesCbx.setSelectedIndex(0);
			}
			else if(shortNameRequiredAtInstrument && applyDefaultShortName && shortNamesCbx.getSelectedItem() == null){
				shortNamesCbx.setSelectedItem(defaultShortNameForAccount);
			}
		}
	}
	/*
	 * Following methods checks if apply default short name is ticked against account selected or not
	 * @return boolean
	 */
	public boolean applyDefaultShortName(){
		boolean setDefaultShortName = false;
		// paymentTypeDetailTO starts null and must be set before this is called.
		List<CustPaymentTypeShortNameDefaultsTO> custPaymentTypeShortNameDefaultsTOs = paymentTypeDetailTO.getCustPaymentTypeShortNameDefaultsTOs();
		if(null != custPaymentTypeShortNameDefaultsTOs && !custPaymentTypeShortNameDefaultsTOs.isEmpty()){
			for(CustPaymentTypeShortNameDefaultsTO custPaymentTypeShortNameDefaultsTO : custPaymentTypeShortNameDefaultsTOs){
				// The first entry for the selected account decides. No match gives false.
				if(custPaymentTypeShortNameDefaultsTO.getAccountKey().equals(getPayFromPnl().getSelectedAccountId())){
					setDefaultShortName = custPaymentTypeShortNameDefaultsTO.isAllowDefaultShortName();
					break;
				}
			}
		}
	
		return setDefaultShortName;
		
	}

	/*
	 * It takes a Country code and returns the country Name as a String
	 */
	public String countryCodeToCountryName(String countryCode) {
		Collection<CountryTO> countryTOList = CountryDetails.getInstance()
				.getCountryList();
		String countryName = null;
		Iterator<CountryTO> iter = countryTOList.iterator();
		while (iter.hasNext()) {
			CountryTO country = iter.next();
			if (countryCode.equalsIgnoreCase(country.getCountryCode())) {
				countryName = country.getCountryName();
				break;
			}
		}
		return countryName;

	}
	
	protected void setupPaymentsTable() {
		getPayToPnl().getTblPayments().getSBAbstractTable3()
				.setEditableCellController(new EditableCellController() {

					// The checks run in order and the first one that returns decides, so moving a
					// block changes which rule wins. Rules that fall through end at the final
					// return true.
					@Override
					public boolean shouldCellBeEnabled(int row, String colDataKey, Object value, Data dataForRow, SBAbstractTable3 source) {
						
						if ("InstrumentTxTypeName".equals(colDataKey)
								&& dataForRow.hasValueKey("billStatusCode")
								&& StringUtils.isNotEmpty(dataForRow.getValue("billStatusCode"))) {
							return false;
						} 
						
						// Grouping is (InsClassification and BeneficiaryReferenceAvailable and the
						// helper check) or BillerDynamicRefRequired. A match enables the reference
						// before the CdiNumber and consolidated-reference rules below are reached.
						if ("CounterPartyReference".equals(colDataKey)
								&& (dataForRow.hasValueKey("InsClassification") 
								&& dataForRow.hasValueKey("BeneficiaryReferenceAvailable")
								&& checkIfBeneficiaryReferenceColumnToBeEnabled(dataForRow) 
								|| dataForRow.hasValueKey("BillerDynamicRefRequired"))) {
							return true;
						}
						
						// This column always returns here. It is disabled only when the row has no
						// BankToBankRequired key and compliance does not apply to the beneficiary.
						if ("BankToBankInformation".equalsIgnoreCase(colDataKey)) {
							if (!dataForRow.hasValueKey("BankToBankRequired")
									&& 
							!getSaOnUsComplianceCheckHelper().isComplianceApplicableForThisBen(dataForRow,
									complianceResponseToHolderMap)) {
								return false;
							}else{
							return true;
							}
						}
						if ("CounterPartyReference".equals(colDataKey) 
								&& dataForRow.hasValueKey("BillerReferenceType")){
							// P enables the reference and B disables it. Other values fall through
							// to later rules.
							if (dataForRow.getValue("BillerReferenceType") != null && dataForRow.getValue("BillerReferenceType").equals("P")) {
								return true;
								} else if (dataForRow.getValue("BillerReferenceType") != null && dataForRow.getValue("BillerReferenceType").equals("B")) {
								return false;
								}
								}
						//Disable the credit reference while entering
						if ("CounterPartyReference".equals(colDataKey) && cConsolidatedRefDef) {
							if (creditRefNotEditable) {
								return false;
							}
						}
						// Payment types P, A, L and S keep the amount enabled and F disables it.
						// Any other value falls through to the general TransferAmount rule.
						if ("TransferAmount".equals(colDataKey)
								&& dataForRow.hasValueKey("billPaymentType")
								&& dataForRow.getValue("billPaymentType") != null){
							if("P".equalsIgnoreCase(dataForRow.getValue("billPaymentType"))
								|| "A".equalsIgnoreCase(dataForRow.getValue("billPaymentType"))
								|| "L".equalsIgnoreCase(dataForRow.getValue("billPaymentType"))
								|| "S".equalsIgnoreCase(dataForRow.getValue("billPaymentType"))){
							return true;
						}else if(dataForRow.getValue("billPaymentType").equalsIgnoreCase("F")){
							return false;
							
						}
						}
						
						if ("TransferAmount".equals(colDataKey)) {
								Object transferAmountChecker = getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(row, "TransferAmount");

									if (bopSynthesisResponseDetails.isFxRequired()) {
										if (getEntireInstruction() != null) {

											if ("EntireInstruction".equalsIgnoreCase(getEntireInstruction())) {

												// This condition reduces to "amount is null or its
												// text is 0.00". In that case tab 1 is disabled,
												// otherwise it is enabled. The check is textual, so
												// "0" or "0.000" counts as non-zero. It runs every
												// time the table asks whether the cell is enabled.
												if (!((transferAmountChecker != null) && (transferAmountChecker == null || !(transferAmountChecker.toString().equals("0.00"))))) {
													getTabbedPane().setEnabledAt(1, false);
												} else {
													getTabbedPane().setEnabledAt(1, true);
												}
											}

										}
									}
										return true;
						}
						
						if ("CounterPartyReference".equals(colDataKey) && 
								dataForRow.hasValueKey("CdiNumber") && dataForRow.getValue("CdiNumber")!=null &&
								!dataForRow.getValue("CdiNumber").isEmpty()) {
							return false;
						}

						// The value is compared, ignoring case, with the localized texts, so the
						// rule follows the current language.
						if ("PayAlert".equals(colDataKey)
								&& dataForRow.hasValueKey("PayAlert")) {
							if (!(dataForRow
									.getValue("PayAlert")
									.equalsIgnoreCase(Internationalizer
											.getInstance().retrieveValue(
													"PAY_INIviewDetails"))
									|| dataForRow
											.getValue("PayAlert")
											.equalsIgnoreCase(Internationalizer
													.getInstance()
													.retrieveValue("INIedit")))) {
								return false;
							} else {
								return true;
							}
						}
						// Rows with Key1 or SuccessTransactionBillKey set allow only
						// InstrumentTxTypeName. Because this sits before the Bop, RateRequestType
						// and Document rules, those columns are disabled for such rows.
						if ((dataForRow.hasValueKey("Key1") && dataForRow
								.getValue("Key1") != null)) {
							if ("InstrumentTxTypeName".equals(colDataKey)) {
								return true;
							} else {
								return false;
							}

						} else if (dataForRow
								.hasValueKey("SuccessTransactionBillKey")
								&& dataForRow
										.getValue("SuccessTransactionBillKey") != null) {
							if ("InstrumentTxTypeName".equals(colDataKey)) {
								return true;
							}
							return false;
						}

						else if ("Bop".equals(colDataKey)) {
							// When isTransferAmountForBopValue is true the Bop cell is always
							// enabled. Otherwise it needs a legal account, an amount, and no
							// missing bank-to-bank or compliance details. The outcome is also kept
							// in bopEnabledLink.
							if(!isTransferAmountForBopValue ){
								if (isLegalAcctAvailable) {
									Object transferAmountObj = getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(row, "TransferAmount");
									if (transferAmountObj != null) {
										Data data = getPayToPnl().getTblPayments().getSBAbstractTable3().getDataForRow(row);
										
										// Bank-to-bank information is required but the row has no
										// such key yet.
										if (data.hasValueKey("BankToBankRequired") && "true".equalsIgnoreCase(data.getValue("BankToBankRequired")) && !data.hasValueKey("BankToBankInformation")) {
											bopEnabledLink = false;
										} else if (getSaOnUsComplianceCheckHelper().isComplianceApplicableButNotSupplied(data, getComplianceResponseToHolderMap())) {
											bopEnabledLink = false;
										} else {
											bopEnabledLink = true;
										}
									} else {
										bopEnabledLink = false;
									}
								} else {
									bopEnabledLink = false;
								}
								
								return bopEnabledLink;
							}else {
								return true;
							}
						}

						else if ("RateRequestType".equals(colDataKey)) {
							boolean rateRequestTypeEnabled = true;
							Object transferAmountChecker = getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(row, "TransferAmount");
							boolean isBobLinkEnabled = (transferAmountChecker != null) ? true : false;
							if (isLegalAcctAvailable) {
								getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(row, "TransferAmount");
								Data beneficiaryData = getPayToPnl().getSelectedData(row);
								// Rows with AccountOccurance are enabled only if the original
								// instruction holds monetary amounts for that account number and
								// occurrence. originalInstruction must be set by then.
								if (beneficiaryData.hasValueKey("AccountOccurance")) {
									String accountNumber = beneficiaryData.getValue("AccountNumber");
									String accountOccurance = beneficiaryData.getValue("AccountOccurance");
									List<MonetaryAmountTO> monetaryAmount = DozerMapper.mapList(CVABopThirdPartyUtil.getBopThirdPartyUtilInstance().getMonetaryDetailsToList(
											DozerMapper.mapList(originalInstruction.getCreditTransactions(),
													za.co.sb.payments.common.to.instruction.TransactionCRUDTO.class), accountNumber, accountOccurance, null), MonetaryAmountTO.class);
									if (monetaryAmount != null && monetaryAmount.size() > 0) {
										rateRequestTypeEnabled = true;
									} else {
										rateRequestTypeEnabled = false;
									}
								}

								else {
									Object accontnumberRow = null;
									if (getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(row, "Iban") != null) {
										// The key must match the one stored in
										// updatedBopSynthesisDetailsTO: the IBAN if present, else
										// the account number, then '_' and the current row. For
										// example, account 12345 in row 2 gives "12345_2".
										accontnumberRow = getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(row, "Iban").toString() + '_' + row;
									} else {
										accontnumberRow = getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(row, "AccountNumber").toString() + '_' + row;
									}

									BOPSynthesisDetailsTO bopSynthesisDetails = updatedBopSynthesisDetailsTO.get(accontnumberRow);
									// Enabled when valid BOP details exist for a row with an
									// amount, or when FX is required and the amount text is not
									// 0.00.
									if (((bopSynthesisDetails != null && isBobLinkEnabled && bopSynthesisDetails.getCustomData().isValid()) || (transferAmountChecker != null && !transferAmountChecker.toString().equals("0.00") && bopSynthesisResponseDetails.isFxRequired()))) {
										rateRequestTypeEnabled = true;
									} else {
										rateRequestTypeEnabled = false;
									}

								}
							}

							else {
								rateRequestTypeEnabled = false;
							}
							return rateRequestTypeEnabled;
						}
						else if ("Exchange rate Information".equals(colDataKey)) {
							//already handled in editable
							return row == 0;
						} else if ("CurrencyDetails".equals(colDataKey)) {
							// CurrencyDetails stays disabled until a rate request type is chosen.
							Object rateRequestType = getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(row, "RateRequestType");
							if(rateRequestType==null)
							{
								return false;
							}

						} else if ("Document".equals(colDataKey)) {
							// The Document link is enabled only when the cell holds a value.
							boolean docEnabledLink = true;
							Object hyperLinkTest = getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(row, "Document");
							if (hyperLinkTest != null) {
								docEnabledLink = true;
							} else {
								docEnabledLink = false;
							}
							return docEnabledLink;
						}
						return true;
					}

					@Override
					public boolean shouldCellBeEditable(int row, String colDataKey, Object value, Data dataForRow, SBAbstractTable3 source) {
						if ("InstrumentTxTypeName".equals(colDataKey)
								&& dataForRow.hasValueKey("billStatusCode")
								&& StringUtils.isNotEmpty(dataForRow.getValue("billStatusCode"))) {
							return false;
						} 
						if ("CounterPartyReference".equals(colDataKey)
								 && (dataForRow.hasValueKey("InsClassification") 
										&& dataForRow.hasValueKey("BeneficiaryReferenceAvailable")
										&& checkIfBeneficiaryReferenceColumnToBeEnabled(dataForRow) 
										|| dataForRow.hasValueKey("BillerDynamicRefRequired"))) {
							return true;
						}
						//Disable the credit reference while entering
						if ("CounterPartyReference".equals(colDataKey) && cConsolidatedRefDef) {
							if (creditRefNotEditable) {
								return false;
							}
						}
						if ("CounterPartyReference".equals(colDataKey) && 
								dataForRow.hasValueKey("CdiNumber") && dataForRow.getValue("CdiNumber")!=null &&
								!dataForRow.getValue("CdiNumber").isEmpty()) {
							return false;
						}
						if ("CounterPartyReference".equals(colDataKey) 
								&& dataForRow.hasValueKey("BillerReferenceType")) {
							if (dataForRow.getValue("BillerReferenceType") != null && dataForRow.getValue("BillerReferenceType").equals("P")) {
							return true;
							} else if (dataForRow.getValue("BillerReferenceType") != null && dataForRow.getValue("BillerReferenceType").equals("B")) {
							return false;
							}
							}
						
						if ("CounterPartyReference".equals(colDataKey) && 
								dataForRow.hasValueKey("BillerId") && dataForRow.getValue("BillerId")!=null &&
								!dataForRow.getValue("BillerId").isEmpty()) {
							return false;
						}
						if ("TransferAmount".equals(colDataKey)
								&& dataForRow.hasValueKey("billPaymentType")
								&& dataForRow.getValue("billPaymentType") != null){
							if("P".equalsIgnoreCase(dataForRow.getValue("billPaymentType"))
								|| "A".equalsIgnoreCase(dataForRow.getValue("billPaymentType"))
								|| "L".equalsIgnoreCase(dataForRow.getValue("billPaymentType"))
								|| "S".equalsIgnoreCase(dataForRow.getValue("billPaymentType"))){
							return true;
						}else if(dataForRow.getValue("billPaymentType").equalsIgnoreCase("F")){
							return false;
						}
						}
						
						if ((dataForRow.hasValueKey("Key1") && dataForRow
								.getValue("Key1") != null)) {
							if ("InstrumentTxTypeName".equals(colDataKey)) {
								return true;
							} else {
								return false;
							}

						} else if (dataForRow
								.hasValueKey("SuccessTransactionBillKey")
								&& dataForRow
										.getValue("SuccessTransactionBillKey") != null) {
							if ("InstrumentTxTypeName".equals(colDataKey)) {
								return true;
							}
							return false;
						}

						if ("BeneficiaryReference".equals(colDataKey)) {

							// Only the first row allows editing the beneficiary reference.
							return row == 0;
						} else if ("Exchange rate Information"
								.equals(colDataKey)) {
							//already handled in editable
							return row == 0;
						} else if ("CurrencyDetails".equals(colDataKey)) {
							Object rateRequestType = getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(row, "RateRequestType");
							if(rateRequestType==null)
							{
								return false;
							}

						} else if ("Document".equals(colDataKey)) {
							// Only the second row (index 1) allows editing the document.
							return row == 1;
						}
						return true;
					}
				});
		// Records the model index of the InstrumentTxTypeName column.
		transactionTypeColIdx=getPayToPnl().getTblPayments().getSBTable3().getTableModel().getColumnDefinitionIndex("InstrumentTxTypeName");
	}

	 private boolean checkIfBeneficiaryReferenceColumnToBeEnabled(Data dataForRow) {
		// True only for rows classified exactly "cdi" (case-sensitive) whose
		// BeneficiaryReferenceAvailable flag is "N".
		return StringUtils.isNotBlank(dataForRow.getValue("InsClassification")) && "cdi".equals(dataForRow.getValue("InsClassification")) && "N".equals(dataForRow.getValue("BeneficiaryReferenceAvailable"));
	}

	 protected String getShortName() {
		return shortName;
	}

	 protected void setShortName(String shortName) {
		this.shortName = shortName;
	}

	/**
	 *
	 * @param datakey
	 *            the column the hyperlink text is written to
	 * @param rateRequestType
	 * @param row
	 */
	 protected void displayEditHyperlink(String datakey, String rateRequestType, int row) {

		SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		if ("BeneficiaryReference".equalsIgnoreCase(datakey)) {
			// For the beneficiary reference column the row argument is ignored and the selected
			// view row is always used.
			row = tbl.getSelectedRow();
			// The reference map is keyed by view row. A held reference shows "Edit", otherwise
			// "Select".
			if (getBeneficiaryRefMap() != null && getBeneficiaryRefMap().containsKey(row)) {
				tbl.getTableModel().setAbsoluteValueAt(Internationalizer.getInstance().retrieveValue("INIedit"), tbl.convertRowIndexToModel(row), datakey);

			} else {
				tbl.getTableModel().setAbsoluteValueAt(Internationalizer.getInstance().retrieveValue("INIselect"), tbl.convertRowIndexToModel(row), datakey);

			}
		} else {
			// A row of -1 means "use the current selection". The view row is converted to a model
			// row before writing.
			if (row == -1) {
				row = tbl.getSelectedRow();
			}
			// Any non-empty rate request type other than request for quote (either spelling,
			// case-insensitive) shows "Edit". An empty type or a quote request shows "View".
			if (StringUtils.isNotEmpty(rateRequestType) && !rateRequestType.equalsIgnoreCase("Request for quote") && !rateRequestType.equalsIgnoreCase("RequestForQuote")) {
				tbl.getTableModel().setAbsoluteValueAt(Internationalizer.getInstance().retrieveValue("INIedit"), tbl.convertRowIndexToModel(row), datakey);

			} else {
				tbl.getTableModel().setAbsoluteValueAt(Internationalizer.getInstance().retrieveValue("INIview"), tbl.convertRowIndexToModel(row), datakey);

			}
		}

	}

	/**
	 * Hides the CurrencyDetails (Edit Hyperlink) column.
	 *
	 * @param datakey
	 *            not used
	 */
	 protected void hideEditHyperlink(String datakey) {
		SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		if (tbl.isColumnVisible("CurrencyDetails")) {
			tbl.hideColumn("CurrencyDetails");
		}
	}

	/**
	 *
	 * @return beneficiaryRef.
	 */
	public String getBeneficiaryRef() {
		return beneficiaryRef;
	}

	/**
	 *
	 * @param beneficiaryRef
	 */
	public void setBeneficiaryRef(String beneficiaryRef) {
		this.beneficiaryRef = beneficiaryRef;
	}

	/**
	 *
	 * @return updatedMonetaryDetailsTO
	 */
	public Map<String, List<MonetaryAmountTO>> getUpdatedMonetaryDetailsTO() {
		return updatedMonetaryDetailsTO;
	}

	public void setUpdatedMonetaryDetailsTO(Map<String, List<MonetaryAmountTO>> updatedMonetaryDetailsTO) {
		this.updatedMonetaryDetailsTO = updatedMonetaryDetailsTO;
	}

	/**
	 * @return the exchangeRateInformation
	 */
	public String getExchangeRateInformation() {
		return exchangeRateInformation;
	}

	/**
	 * @return the isExchangeRateInfo
	 */
	public boolean isExchangeRateInfo() {
		return isExchangeRateInfo;
	}

	/**
	 * @param isExchangeRateInfo
	 *            the isExchangeRateInfo to set
	 */
	public void setExchangeRateInfo(boolean isExchangeRateInfo) {
		this.isExchangeRateInfo = isExchangeRateInfo;
	}

	/**
	 * @param exchangeRateInformation
	 *            the exchangeRateInformation to set
	 */
	public void setExchangeRateInformation(String exchangeRateInformation) {
		this.exchangeRateInformation = exchangeRateInformation;
	}

	protected boolean checkSADisclaimer() {
		boolean isSADisclaimer = false;
		// Matches "Yes" exactly, case-sensitive, unlike the case-insensitive "YES" test in
		// isHideAmount.
		if (getCurrentInstrument() != null && getCurrentInstrument().getSaDisclaimer() != null && getCurrentInstrument().getSaDisclaimer().equals("Yes")) {
			isSADisclaimer = true;
		}
		return isSADisclaimer;
	}

	protected AccountTO getNominatedBillingAccountDetails() {
		AccountTO accountTO = new AccountTO();
		// The nominated key is parsed as a long, so a non-numeric key throws
		// NumberFormatException.
		if (getNominatedAccountKey() != null) {
			accountTO.setEntityKey(Long.valueOf(getNominatedAccountKey()));
		} else {
			accountTO.setEntityKey(getPayFromPnl().getSelectedAccountId());
		}
		accountTO.setAgreementAccountKey(getPaymentTypeDetailTO().getAgreementKey());
		accountTO.setAccountType(getCurrentInstrument().getInstrumentClassification());

		// Only ZA ordering accounts look up a nominated billing account. Every other country
		// returns null, so callers must allow for it.
		if (getPayFromPnl().getSelectedAccountBankCountryCode().equals("ZA")) {
			accountTO = (AccountTO) FlowFactory.getInstance().getFlowController().getTO("FetchNominatedBillingAccountByOrderingAccount", accountTO);
		} else {
			accountTO = null;
		}
		return accountTO;
	}

	private String getSelectedAccountBicCode() {
		HashMap debitTransaction = getPayFromPnl().getAccountNumberComboTable().getSelectedRowValues();
		return (String) debitTransaction.get("BicCode");
	}

	protected boolean showDuplicatePaymentWarning(final List<IssueTO> issues, InstructionCRUDTO instructionCrudTo) {
		// Issue 912345 from HistoryOrm marks a possible duplicate payment. The glasspane is lifted
		// so the dialog can take input, then restored.
		if (issues != null && IssueFinder.hasIssue("HistoryOrm", "912345", issues)) {
			FlowFactory.getInstance().getFlowController().deactivateGlasspane();
			String[] options = { "INIproceed", "INIcancel" };
			int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_MSGDuplicatepaymentInstruction", "INIwarning", 0, 2, options);
			FlowFactory.getInstance().getFlowController().activateGlasspane();

			// The issue is removed whichever option is chosen, so it cannot raise the prompt again
			// for the same list.
			removeIssues(issues, "912345");

			// Option 0 is "INIproceed". The flag lets the resubmitted instruction skip the
			// duplicate check. Cancel returns false.
			if (returnValue == 0) {
				if (instructionCrudTo != null) {
					instructionCrudTo.setSkipDuplicatePaymentCheckWarning(true);
				}
				return true;
			}

		}
		return false;
	}

	public boolean isDomesticFxOrXborderPayment() {
		isDomesticFxOrXborderPayments = true;
		boolean captureOptions = false;
		String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
		String accountCurrency = getPayFromPnl().getSelectedAccountCurrency();
		// The instrument list is reloaded from the resolver on every call, so instrumentResolver
		// must be set first.
		instrumentListTO = DozerMapper.mapList(instrumentResolver.getListOfThirdPartyTransferInstruments(getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency()), InstrumentTO.class);
		if (instrumentListTO != null) {
			for (InstrumentTO instru : instrumentListTO) {
				if (instru.getTransactionFx() != null && "Both".equalsIgnoreCase(instru.getTransactionFx())) {
					captureOptions = true;
				}
			}
		}
		// True only when both currencies are known and differ (case-insensitive), the resolver
		// reports FX, and at least one instrument allows "Both".
		if (transferCurrency != null && accountCurrency != null && !transferCurrency.equalsIgnoreCase(accountCurrency) && instrumentResolver.isFXinvolved(getPayFromPnl().getSelectedAccountId(), transferCurrency)
				&& captureOptions) {
			return true;
		}
		return false;
	}

	public boolean isHideAmount() {
		InstrumentTO currenInstrument = getCurrentInstrument();
		if (currenInstrument != null && currenInstrument.getHideAmount() != null && "YES".equalsIgnoreCase(currenInstrument.getHideAmount())) {
			return true;
		}
		return false;
	}

	/**
	 * Only the first transaction type's flag counts. A null or empty list gives false.
	 */
	protected boolean isClassOfEntryMandatory() {

		boolean isClassOfEntryMandatory = false;
		InstrumentTO currentInstrument = getCurrentInstrument();
		if (currentInstrument != null) {

			List<InstrumentTransactionTypeTO> instrTransTypeTOs = currentInstrument.getInstrumentTransactionTypeTOs();
			if (instrTransTypeTOs != null) {
				for (InstrumentTransactionTypeTO instrTransTypeTO : instrTransTypeTOs) {
					String classOfEntryMandatory = instrTransTypeTO.getClassOfEntryMandatory();
					isClassOfEntryMandatory = (classOfEntryMandatory != null && classOfEntryMandatory.equalsIgnoreCase("Y"));
					// Only the first instrument transaction type is considered
					break;
				}
			}
		}
		return isClassOfEntryMandatory;
	}

	/**
	 * When class of entry is mandatory, this shows the combo and fills it from the first
	 * transaction type. Otherwise it hides the column and clears the selection.
	 */
	private void populateClassOfEntry() {
		if (isClassOfEntryMandatory()) {

			if (!getDetailsPnl().getClassOfEntryComboTable().isVisible()) {
				showClassOfEntry();
			}
			List<Data> classOfEntryDataList = new ArrayList<Data>();
			InstrumentTO instrumentTO = getCurrentInstrument();
			for (InstrumentTransactionTypeTO instrumentTransactionTypeTO : instrumentTO.getInstrumentTransactionTypeTOs()) {
				for (ClassOfEntryTypeTO classOfEntryTypeTO : instrumentTransactionTypeTO.getEntryClassTypeList()) {
					for (ClassOfEntryTO classOfEntryTO : classOfEntryTypeTO.getClassOfEntryTOList()) {
						// Today's date stands if the value date cannot be read. The failure is
						// only logged.
						Date valueDate = new Date();
						try {
							valueDate = getDetailsPnl().getValueDateTxt().getSelectedDate(SBDateFormattedField.DateType.FROM_DATE);
						} catch (TanzaniteBusinessException e) {
							log.info("Error occured in " + e);
						}
						Date effectiveStartDate = classOfEntryTO.getEffectiveStartDate();
						// Classes whose start date equals the value date are included.
						if (valueDate.compareTo(effectiveStartDate) >= 0) {
							Data row = new DataImpl();
							// Example: code 81 with "Payment to Creditor" gives "81-Payment to
							// Creditor". This column is hidden again below.
							row.addValue("CodeDiscription", classOfEntryTO.getCode() + "-" + classOfEntryTO.getDescription());
							row.addValue("Code", classOfEntryTO.getCode().toString());
							row.addValue("Description", classOfEntryTO.getDescription());
							classOfEntryDataList.add(row);
						}
					}
				}
				// Only the first instrument transaction type is considered
				break;
			}
			getPayToPnl().setClassOfEntryDataList(classOfEntryDataList);
			// Cleared first so rows from an earlier instrument do not remain.
			getDetailsPnl().getClassOfEntryComboTable().getScrollableTable().getSBTable3().removeAllRows();
			getDetailsPnl().getClassOfEntryComboTable().getScrollableTable().getSBTable3().setData(classOfEntryDataList);
			getDetailsPnl().getClassOfEntryComboTable().setSelectedRow(rowDefaultForClassOfEntry(classOfEntryDataList));
			if (getDetailsPnl().getClassOfEntryComboTable().getSelectedRowValues().get("Code") != null) {
				selectedCOE = (String) getDetailsPnl().getClassOfEntryComboTable().getSelectedRowValues().get("Code");
			}

			// The editor's selection is cleared before its data is replaced.
			getPayToPnl().entryClassEditorComboTable.getScrollableTable().getSBAbstractTable3().getSelectionModel().clearSelection();
			getPayToPnl().entryClassEditorComboTable.setTableData(getPayToPnl().getClassOfEntryDataList());
			getDetailsPnl().getClassOfEntryComboTable().getScrollableTable().getSBTable3().hideColumn("CodeDiscription");
			getPayToPnl().entryClassEditorComboTable.getScrollableTable().getSBTable3().hideColumn("CodeDiscription");

			// Runs after the combo is loaded, because it reads the combo's rows.
			try {
				billPayment();
			} catch (NullValueException e) {
				log.logp(Level.SEVERE, className, "populateClassOfEntry", CommonLogUtil.stack2string(e));
			}
		} else {
			getPayToPnl().getTblPayments().getSBTable3().hideColumn("EntryClass");
			getDetailsPnl().getClassOfEntryComboTable().setSelectedIndex(-1);
			getDetailsPnl().getClassOfEntryComboTable().hide();
			getDetailsPnl().getClassOfEntryLbl().hide();
		}

	}
	/**
	 * Returns the position of code "81" among the codes sorted as strings, or -1 when absent.
	 * Example: 90, 81, 10 sort to 10, 81, 90, giving 1. String order puts "100" before "81".
	 */
	private int rowDefaultForClassOfEntry(List<Data> classOfEntryDataList) {
		int rowDefault = -1;

		List<String> lst = new ArrayList<>();
		for (int i = 0; classOfEntryDataList != null && i < classOfEntryDataList.size(); i++) {
			lst.add(classOfEntryDataList.get(i).getValue("Code").toString());
		}

		Collections.sort(lst);
		for (int i = 0; i < lst.size(); i++) {
			if (lst.get(i).toString().equals("81")) {
				rowDefault = i;
				break;
			}
		}
		return rowDefault;
	}

	private void billPayment() throws NullValueException {
		int noOfRows = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
		if (noOfRows > 0) {
			SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
			// Rows holding a bill key get entry class 81 when the class of entry list offers it
			for (int i = 0; i < noOfRows; i++) {
				// The counter is never advanced, so only the presence of "Key1" marks a bill row.
				int keyCounter = 1;
				String key = "Key" + Integer.toString(keyCounter);
				Data dataBillKey = tableModel.getDataForRow(i);
				if (dataBillKey.getValueMap().containsKey(key)) {
					SBTable3 coeComboTable = getDetailsPnl().getClassOfEntryComboTable().getScrollableTable().getSBTable3();
					int nRow = coeComboTable.getRowCount();
					for (int currentRow = 0; currentRow < nRow; currentRow++) {
						Data rowData = coeComboTable.getDataForRow(currentRow);
						// The entry class ends as "81" if a row is coded 81 with exactly that
						// description, and null otherwise. An empty combo leaves it unchanged.
						if ("81".equals(rowData.getValue("Code")) && "Payment to Creditor".equals(rowData.getValue("Description"))) {
							getPayToPnl().getTblPayments().getSBAbstractTable3().getDataForRow(i).addValue("EntryClass", "81");
							break;
						} else {
							getPayToPnl().getTblPayments().getSBAbstractTable3().getDataForRow(i).addValue("EntryClass", null);
						}
					}
				}
			}
		}
		// Repaints even when the table has no rows.
		getPayToPnl().getTblPayments().getSBTable3().repaint();
	}

	private void showClassOfEntry() {
		// showing the ClassOfEntryComboTable and making it visible
		getDetailsPnl().getClassOfEntryComboTable().setVisible(true);
		getDetailsPnl().getClassOfEntryLbl().setVisible(true);
		getPayToPnl().getTblPayments().getSBAbstractTable3().showColumn("EntryClass");
		String entryClassI18NHeaderVal = Internationalizer.getInstance().retrieveValue("PAY_INIclassOfEntry");

		// The total table is matched by its localized header. A null renderer makes the table fall
		// back to its default renderer for the column class.
		for (int i = 0; i < getPayToPnl().getTblPayments().getSBTotalTable3().getColumnModel().getColumnCount(); i++) {
			TableColumn aColumn = getPayToPnl().getTblPayments().getSBTotalTable3().getColumnModel().getColumn(i);
			if (aColumn.getIdentifier().equals(entryClassI18NHeaderVal)) {
				aColumn.setCellRenderer(null);
				break;
			}
		}

		SBAbstractTable3 payToTable = getPayToPnl().getTblPayments().getSBAbstractTable3();
		int coeColumnModelIndex = payToTable.getTableModel().getColumnDefinitionIndex("EntryClass");
		// The view index is -1 when the column is not in the view, and the guard below skips the
		// move then.
		int coeColumnViewIndex = payToTable.convertColumnIndexToView(coeColumnModelIndex);

		// To move the class of entry column to view index 7
		if (coeColumnViewIndex != -1) {
			getPayToPnl().getTblPayments().getSBAbstractTable3().moveColumn(coeColumnViewIndex, 7);
		}
		// Repainting is queued on the event thread so it follows the column move.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				getPayToPnl().getTblPayments().getSBTable3().repaint();
			}
		});

	}

	public Boolean getOnlyOffUsBreach() {
		return onlyOffUsBreach;
	}

	public void setOnlyOffUsBreach(Boolean onlyOffUsBreach) {
		this.onlyOffUsBreach = onlyOffUsBreach;
	}

	public boolean isBothInInstruction() {
		return bothInInstruction;
	}

	public void setBothInInstruction(boolean bothInInstruction) {
		this.bothInInstruction = bothInInstruction;
	}

	protected void highlightCutOffBreachedTransaction(IssueMapper issueMapper) {
		Map transIssueMap = issueMapper.getAllTransInError();
		SBAbstractTable3 transactiontbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		List<Data> datas = new ArrayList<>();
		List<String> rowIds = new ArrayList<>();

		// Needs instructionCRUDTO to be set. Breached transactions are collected by unique id and
		// matched against each row's "RowNum" as text.
		for (TransactionCRUDTO transactionCRUDTO : this.instructionCRUDTO.getCreditTransactions()) {
			boolean isCutOffBreached = isCutOffBreachedTransaction(transIssueMap, transactionCRUDTO);
			if (isCutOffBreached) {
				rowIds.add(transactionCRUDTO.getTransactionUniqueId().toString());
			}
		}

		for (int i = 0; i < transactiontbl.getRowCount(); i++) {
			Data data = transactiontbl.getDataForRow(i);
			String rowBenId = data.getValue("RowNum");

			if (rowIds.contains(rowBenId)) {
				// Every row gets an explicit flag. Reloading the same Data objects makes the table
				// pick the flags up.
				data.addValue("cutOffBreached", "true");
			} else {
				data.addValue("cutOffBreached", "false");
			}

			datas.add(data);
		}

		transactiontbl.removeAll();
		transactiontbl.setData(datas);
	}

	protected void resetHighlightedTransaction() {
		SBAbstractTable3 transactiontbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		List<Data> datas = new ArrayList<>();

		for (int i = 0; i < transactiontbl.getRowCount(); i++) {
			Data data = transactiontbl.getDataForRow(i);

			// Only rows that already carry the flag are reset. Other rows are left as they are.
			if (data.hasValueKey("cutOffBreached")) {
				data.addValue("cutOffBreached", "false");
			}

			datas.add(data);
		}

		transactiontbl.removeAll();
		transactiontbl.setData(datas);
	}

	private boolean isCutOffBreachedTransaction(Map transIssueMap, TransactionCRUDTO transactionCRUDTO) {
		boolean cutOffBreached = false;
		// The issue map is keyed by transaction id, not by the unique id used for rows. Which
		// issue comes first follows the set's iteration order.
		Set<IssueMapper.field> issues = (Set<IssueMapper.field>) transIssueMap.get(transactionCRUDTO.getTransactionId().toString());
		if (issues != null) {
			// Only the first issue of the transaction is checked
			for (IssueMapper.field val : issues) {
				if (val.equals(IssueMapper.field.cutOffTimeBreached)) {
					cutOffBreached = true;
				}
				break;
			}
		}
		return cutOffBreached;
	}

	protected void validateTransferBeneficaryCurrency() {
		// Runs at most once until the non-base filter is cleared. It prefers the selected
		// beneficiaries and falls back to the full list.
		if (!isNonBaseFilter() && isValidTransactionCurrencyMatch()) {
			this.setNonBaseFilter(true);
			if (selectedBeneficiaryDataList != null) {
				currencyCheckBeneficarySelected(selectedBeneficiaryDataList);
			} else {
				currencyCheckBeneficarySelected(beneficiaryDataList);
			}
		}
	}

	protected boolean isValidTransactionCurrencyMatch() {
		InstrumentTO instrument = getCurrentInstrument();
		return (instrument != null && "Y".equalsIgnoreCase(instrument.getTransferCurrencyMatch()));
	}

	protected boolean checkisFxPayment() {
		
		InstrumentTO instrument = getCurrentInstrument();
		// Counts as an FX payment only when the instrument's FX currency code is "ZA" and it
		// allows "Both".
		return (instrument != null && "ZA".equalsIgnoreCase(instrument.getFxCurrencyCode()) && "Both".equalsIgnoreCase(instrument.getTransactionFx()));

	}
	

	/**
	 * Rows with no "Currency" value pass the check. The local beneficiaryCurrency shadows the
	 * field, so the field is never changed here.
	 */
	protected void currencyCheckBeneficarySelected(ArrayList<Data> BeneficiaryList)
	{
		String beneficiaryCurrency = null;
		SBAbstractTable3 transactiontbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
		Boolean failedCurrencyCheck = false;
		List<Data> datas = new ArrayList<Data>();
		for (int rowCount = 0; rowCount < transactiontbl.getRowCount(); rowCount++)
		{
			Data data = transactiontbl.getDataForRow(rowCount);
			beneficiaryCurrency = (String) data.getValueMap().get("Currency");
			if ((beneficiaryCurrency != null) && !transferCurrency.equals(beneficiaryCurrency))
			{
				// A mismatch on row 0 ends the loop before that row is collected, so setData below
				// receives an empty list. On later rows the mismatching row is kept, tagged
				// "currencyMatch" and removed after the dialog.
				if (rowCount == 0) // if 1st row's value does not match, stop and
									// clear the non-base filter
				{
					failedCurrencyCheck = true;
					setNonBaseFilter(false);
					break;
				}
				else
				{
					data.addValue("currencyMatch", "true");
					failedCurrencyCheck = true;
				}
			}
			datas.add(data);
		}
		if (failedCurrencyCheck)
		{
			transactiontbl.setData(datas);
			SBMessage message = new SBMessage(0, "ERRcurrencyMismatch");
			String[] options =
			{ "INIok" };
			FlowFactory.getInstance().getFlowController().deactivateGlasspane();
			int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIerror", 0, 0,
					options);
			// Index 0 is the only option, "INIok", so confirming removes every row tagged
			// "currencyMatch".
			if (returnValue == 0)
			{
				resetHighlightedTransaction("currencyMatch");
				getPayToPnl().getBtnRemoveSelected().setEnabled(false);
			}
		}

	}
	
	/**
	 * This method removes the rows marked with the given data key
	 * 
	 * @param dataValue
	 */
	protected void resetHighlightedTransaction(String dataValue)
	{
		SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
		List<Data> datas = new ArrayList<Data>();
		for (int i = 0; i < table.getRowCount(); i++)
		{
			Data data = table.getDataForRow(i);
			if (!data.hasValueKey(dataValue))
				datas.add(data);
		}
		// Rows without the key are collected first, then the table is emptied and refilled with
		// them.
		table.removeAllRows();
		table.setData(datas);
	}

	/**
	 * @return the legalDebitAccountOwner
	 */
	public String getLegalDebitAccountOwner()
	{
		return legalDebitAccountOwner;
	}

	/**
	 * @param legalDebitAccountOwner the legalDebitAccountOwner to set
	 */
	public void setLegalDebitAccountOwner(String legalDebitAccountOwner)
	{
		this.legalDebitAccountOwner = legalDebitAccountOwner;
	}

	/**
	 * For Returning BeneficiaryCurrency
	 * 
	 * @return the beneficiaryCurrency
	 */
	public String getBeneficiaryCurrency()
	{
		return beneficiaryCurrency;
	}

	/**
	 * Setting BeneficiaryCurrency.
	 * 
	 * @param beneficiaryCurrency
	 *            the beneficiaryCurrency to set
	 */
	public void setBeneficiaryCurrency(String beneficiaryCurrency)
	{
		this.beneficiaryCurrency = beneficiaryCurrency;
	}

	/**
	 * For Returning DirectDealerClient
	 * 
	 * @return the directDealerClient
	 */
	public boolean isDirectDealerClient()
	{
		return directDealerClient;
	}

	/**
	 * Setting DirectDealerClient.
	 * 
	 * @param directDealerClient
	 *            the directDealerClient to set
	 */
	public void setDirectDealerClient(boolean directDealerClient)
	{
		this.directDealerClient = directDealerClient;
	}

	/**
	 * Checks whether the instruction has any "Urgent" credit transaction
	 * 
	 * @param instructionCRUDTO
	 * @return boolean
	 */
	protected boolean isInstructionContainsUrgentTransaction(InstructionCRUDTO instructionCRUDTO)
	{
		boolean containsMixedTransaction = false;
		// A null instruction, a null or empty credit list, or null transactions all count as not
		// urgent. The match on "Urgent" is case-sensitive.
		if (instructionCRUDTO != null && instructionCRUDTO.getCreditTransactions() != null && !instructionCRUDTO.getCreditTransactions().isEmpty())
		{
			for (TransactionCRUDTO transactionCRUDTO : instructionCRUDTO.getCreditTransactions())
			{
				if (transactionCRUDTO != null && "Urgent".equals(transactionCRUDTO.getInstrumentTxTypeName()))
				{
					containsMixedTransaction = true;
					break;
				}
			}
		}
		return containsMixedTransaction;
	}

	/**
	 * @return the containsUrgentTransaction
	 */
	public boolean isContainsUrgentTransaction()
	{
		return containsUrgentTransaction;
	}

	/**
	 * @param containsUrgentTransaction
	 *            the containsUrgentTransaction to set
	 */
	public void setContainsUrgentTransaction(boolean containsUrgentTransaction)
	{
		this.containsUrgentTransaction = containsUrgentTransaction;
	}

	public Map<String, String> getDocSightingRequestRequired()
	{
		return docSightingRequestRequired;
	}

	public BOPSynthesisRequestdDetailsTO getBopSynthesisRequiredDetailsTO()
	{
		return bopSynthesisRequiredDetailsTO;
	}

	public void setDocSightingRequestRequired(Map<String, String> docSightingRequestRequired)
	{
		this.docSightingRequestRequired = docSightingRequestRequired;
	}

	public void setBopSynthesisRequiredDetailsTO(BOPSynthesisRequestdDetailsTO bopSynthesisRequiredDetailsTO)
	{
		this.bopSynthesisRequiredDetailsTO = bopSynthesisRequiredDetailsTO;
	}

	public BOPSynthesisResponseDetails getBopSynthesisResponseDetails()
	{
		return bopSynthesisResponseDetails;
	}

	public void setBopSynthesisResponseDetails(BOPSynthesisResponseDetails bopSynthesisResponseDetails)
	{
		this.bopSynthesisResponseDetails = bopSynthesisResponseDetails;
	}

	public String getDebitAccountBic()
	{
		return debitAccountBic;
	}

	/**
	 * Takes no argument and copies the bank code of the account selected at call time.
	 */
	public void setDebitAccountBic()
	{
		debitAccountBic = getPayFromPnl().getSelectedAccountBankCode();
	}

	public boolean isNonBaseFilter()
	{
		return nonBaseFilter;
	}

	public void setNonBaseFilter(boolean nonBaseFilter)
	{
		this.nonBaseFilter = nonBaseFilter;
	}
	
	
	private boolean isTransactionTypeAllowedSingle()
	{
		InstrumentTO currentInstrument = getCurrentInstrument();
		return currentInstrument != null && "Single".equalsIgnoreCase(currentInstrument.getTransactionTypeAllowed());
	}
	private String getAdjacentTransactionType(SBTableModel3 tableModel,int forRow)
	{
		String adjacentTransactionType=null;
		if((forRow - 1) > -1)
		{
			// Prefers the row above. The row below is used only for row 0, and a single-row table
			// gives null.
			adjacentTransactionType=tableModel.getDataForRow(forRow - 1).getValue("InstrumentTxTypeName"); 
		}
		else if((forRow + 1)< tableModel.getRowCount())
		{
			adjacentTransactionType= tableModel.getDataForRow(forRow + 1).getValue("InstrumentTxTypeName");
		}

		return adjacentTransactionType;
	}
	/**
	 * Remove from table beneficiaries for which the Synthesis report response marks the account as illegal or unknown
	 */
	protected void removeIllegalBeneficiary()
	{
		// The response's decision map must be non-null, since get is called on it for every row.
		synthesisReportDecisionMap = bopSynthesisResponseDetails.getBopReportingDecisionMap();
		int tableRowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
		SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
		List<Data> datas = new ArrayList<Data>();
		for (int row = 0; row < tableRowCount; row++)
		{
			Data data = tableModel.getDataForRow(row);
			String accountNumber = data.getValue("AccountNumber");
			// Decisions are looked up by account number. Rows with no decision, or a legal one,
			// are kept.
			BopReportingDecisionTO bopReportingDecisionTO = synthesisReportDecisionMap.get(accountNumber);
			if (bopReportingDecisionTO != null && bopReportingDecisionTO.isIllegalOrUnKnownAccount())
			{
				data.addValue("Illegal", "true");
			}
			datas.add(data);
		}
		
		// The marked rows must be written back before resetResetHighlightedTransaction runs,
		// because that method reads rows from the table and drops those carrying "Illegal".
		getPayToPnl().getTblPayments().getSBAbstractTable3().setData(datas);
		resetHighlightedTransaction("Illegal");
	}

	/**
	 * For preparing the rfq/pbd requests
	 */
	public void buildRequestForFx()
	{
		 preparePBDRequestTO(pBDRequestTO);
		 prepareRFQRequestTO(rfqRequestTO);
	}
	
	/**
	 * This sends the FX request through the flow controller and handles an error response
	 * @param   fxRequestTO
	 * @return FXResponseTO
	 */
	public FXResponseTO fxCall(FXRequestTO fxRequestTO)
	{
		fxRequestTO.setContactNumber(getCurrentInstrument().getGmContactdetails());

		FXResponseTO responseTO = null;
		responseTO = (FXResponseTO) (Object) FlowFactory.getInstance().getFlowController().getTO("PrepareRFQRequest", fxRequestTO);

		// on error, the handler decides whether to retry or stop fx
		if (responseTO != null && responseTO.getErrorCode() != null)
		{
			FxErrorHandler fxError = new FxErrorHandler();
			if (fxError.fxResponseHandler(fxRequestTO, responseTO))
			{
				// Retries recurse with the same request until the handler declines. The retry
				// count is reset to 0 both on success and when giving up.
				responseTO = fxCall(fxRequestTO);
			}
			else
			{
				// When giving up, only the selected row's rate request type is cleared in
				// per-transaction mode. Otherwise the shared rate request selector goes back to
				// index 0.
				if (perTransaction != null)
				{
					resetRateRequestTypePerTransaction();
				}
				else
					getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().setSelectedIndex(0);
				FxErrorHandler.setRetryCountforRFQRequest(0);
					
			}
		}
		else
		{
			FxErrorHandler.setRetryCountforRFQRequest(0);
			/**
			 * For putting valid response check whenever there is no error code in response
			 */
			if (responseTO != null)
				responseTO.setValidResponse(true);
		}

		return responseTO;
	}
	protected void resetRateRequestTypePerTransaction()
	{
		int selectedRow = getPayToPnl().getTblPayments().getSBAbstractTable3().getSelectedRow();
		// Acts only when a row is selected and its rate request type is set. It then clears the
		// cell, the remembered type and the captured FX for that row's unique ID.
		if (selectedRow != -1 && getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getAbsoluteValueAt(selectedRow, "RateRequestType") != null)
		{
			getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().setAbsoluteValueAt(null, selectedRow, "RateRequestType");
			previouslyCapturedRateRequest.remove(getPayToPnl().getSelectedRowUniqueID());
			alreadyCapturedFxRemover();
		}
	}

	/**
	 * This method is used for initiating the fx call with the prepared RFQ request
	 * @return boolean
	 */
	boolean intiateFxRequest()
	{
		FXRequestTO preparedRFQRequestTO = prepareRFQRequestTO(rfqRequestTO);
		responseTO = fxCall(preparedRFQRequestTO);
		// True only when a response came back with no error code. An error response is never
		// marked valid in fxCall.
		return responseTO != null && responseTO.isValidResponse();
	}
	
	/**
	 * Creates a new FxProcessorTO and keeps it as the current one
	 * 
	 * @return FxProcessorTO
	 */
	public FxProcessorTO getFxProcessorCreator()
	{
		fxProcessorTO = new FxProcessorTO();
		return fxProcessorTO;
	}
	
	/**
	 * 
	 * @return FxProcessorTO
	 */
	public FxProcessorTO getFxProcessorTO()
	{
		return fxProcessorTO;
	}

	/**
	 * @param fxProcessorTO the fxProcessorTO to set
	 */
	public void setFxProcessorTO(FxProcessorTO fxProcessorTO)
	{
		this.fxProcessorTO = fxProcessorTO;
	}

	/**
	 * For validating that already fx is captured or not if captured then previous fx and new rate request type does not match.then FX need to remove and then again need to capture new FX
	 * 
	 * @param newRateRequestType
	 * @return
	 */
	protected boolean checkIfFxAlreadyCapturedValidator(String newRateRequestType)
	{
		String alreadycapturedRateRequestType = null;
		if (fxResponseHolder.containsKey(getPayToPnl().getSelectedRowUniqueID()))
		{
			alreadycapturedRateRequestType = fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).getFxTypeIdentifier();
			// Compares types ignoring case. Returns false when no FX is captured for the selected
			// row.
			if (!alreadycapturedRateRequestType.equalsIgnoreCase(newRateRequestType))
				return true;
		}
		return false;

	}

	protected void alreadyCapturedFxRemover()
	{
		if (fxResponseHolder.containsKey(getPayToPnl().getSelectedRowUniqueID()))
		{
			fxResponseHolder.remove(getPayToPnl().getSelectedRowUniqueID());
		}
	}

	/**
	 * For prepare currencyPair information for rfq/PBD Deal call
	 * 
	 * @return String type currencyPair
	 */
	protected String currencyPair()
	{
		// Joins account and transfer currency with a comma, so account ZAR and transfer USD give
		// "ZAR,USD".
		return getPayFromPnl().getSelectedAccountCurrency() + ',' + getPayFromPnl().getSelectedTransferCurrency();
	}

	// Parse SB standard date String to java Date object
	private static Date parseDate(String text)
	{
		try
		{
			Date enteredDate = DateConverter2.parseStringForDate(text, SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.USER);
			return enteredDate;
		}
		catch (ParseException e)
		{
			log.warning("ParseException in AbstractOwnTRansfer View class" + e);
			// Returns null when the text does not match the short user-time-zone format.
			return null;
		}
	}

	/**
	 * For calculating FX converted amount for paying Debit Amount
	 * 
	 * @return BigDecimal type Fx Converted price
	 */

	protected BigDecimal calculateFXConvertedDebitAmount()
	{

		boolean hideDebitAmountEnabler = false;
		String debitAccountCurrency = getPayFromPnl().getSelectedAccountCurrency();
		totalForeignExchangeConvertedAmount = BigDecimal.valueOf(0.00);
		// BigDecimal.valueOf(0.00) has scale 1 ("0.0"), so it is raised to scale 2. Additions keep
		// the larger scale: 0.00 + 100.5 + 20.25 shows "120.75 (ZAR)".
		totalForeignExchangeConvertedAmount = totalForeignExchangeConvertedAmount.setScale(2, BigDecimal.ROUND_HALF_UP);
		for (Map.Entry<String, FxProcessorTO> entry : fxResponseHolder.entrySet())
		{
			// Once any captured FX has rate information and amounts are hidden, the loop stops, so
			// the returned total covers only the entries summed before that point.
			if (entry.getValue().getExchangeRateInformation() != null && isHideAmount())
			{
				getPayFromPnl().getDebitAmountTxt().setText(Internationalizer.getInstance().retrieveValue("PAY_INIhideDebitAmount"));
				hideDebitAmountEnabler = true;
				break;
			}

			if (entry.getValue().getTotalForeignExchangeAmount() != null)
			{
				totalForeignExchangeConvertedAmount = totalForeignExchangeConvertedAmount.add(entry.getValue().getTotalForeignExchangeAmount());
			}

		}

		if (!hideDebitAmountEnabler)
		{
			getPayFromPnl().getDebitAmountTxt().setText(totalForeignExchangeConvertedAmount.toString() + " (" + debitAccountCurrency + ")");
		}

		return totalForeignExchangeConvertedAmount;
	}

	protected BigDecimal preparetotalForeignExchangeAmountPBD()
	{
		SBTableModel3 tableModel = getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).getPrebookedDealTbl(null).getSBAbstractTable3()
				.getTableModel();
		
		
		String bycalculationOperator= fxBaseAmountCalcualtorFinder();
		
		return PreBookDealRealTimeAssister.preparetotalForeignExchangeAmountPBD(bycalculationOperator, tableModel, fxResponseHolder);

	}

	/**
	 * @return the beneficiaryRefMap
	 */
	public Map<Integer, String> getBeneficiaryRefMap()
	{
		return beneficiaryRefMap;
	}

	/**
	 * @param beneficiaryRefMap
	 *            the beneficiaryRefMap to set
	 */
	public void setBeneficiaryRefMap(Map<Integer, String> beneficiaryRefMap)
	{
		this.beneficiaryRefMap = beneficiaryRefMap;
	}
	

	private String fxBaseAmountCalcualtorFinder()
	{
		String bycalculationOperator = "multiply";
		if (finalPrebookDealValidResponseTO != null)
		{
			// Reads only the first pre-booked result, so that list must be non-empty. Its currency
			// pair must contain "/": with none, indexOf gives -1 and substring throws. For pair
			// "USD/ZAR", deal currency USD (any case) gives "multiply" and ZAR gives "divide".
			if ((((PreBookedResults) finalPrebookDealValidResponseTO.getPreBookedResults().get(0)).getDealCurrency()).equalsIgnoreCase(((PreBookedResults) finalPrebookDealValidResponseTO
					.getPreBookedResults().get(0)).getCurrencyPair().substring(0,
					((PreBookedResults) finalPrebookDealValidResponseTO.getPreBookedResults().get(0)).getCurrencyPair().indexOf("/"))))
			{
				bycalculationOperator = "multiply";
			}
			else
			{
				bycalculationOperator = "divide";
			}

		}
		// Finding By which operator deal had been captured multiply or divide
		return bycalculationOperator;
	}

	/**
	 * For Preparing input details place holder for limit breach testing
	 * 
	 * @return TransactionLimitInputQueryTO
	 */
	protected TransactionLimitInputQueryTO prepareTransactionLimitInputQuery()
	{

		// A new query is built on each call and replaces the one held in the field. Limits are
		// compared in USD.
		transactionLimitInputQueryTO = new TransactionLimitInputQueryTO();
		// Keeps only the first 8 characters of the BIC, the institution part without a branch
		// code. A code shorter than 8 characters throws.
		transactionLimitInputQueryTO.setBic(getPayFromPnl().getSelectedAccountBankCode().substring(0, 8));
		transactionLimitInputQueryTO.setCountry(getPayFromPnl().getSelectedAccountBankCountryCode());
		transactionLimitInputQueryTO.setReferenceCurrencyCode("USD");
		return transactionLimitInputQueryTO;
	}

	/**
	 * For returning the instance of TransactionLimitBreachHelper class
	 * 
	 * @return TransactionLimitBreachHelper transactionLimitBreachHelper
	 */
	protected TransactionLimitBreachHelper getTransactionLimitBreachHelper()
	{
		if (transactionLimitBreachHelper == null)
			transactionLimitBreachHelper = new TransactionLimitBreachHelper();
		return transactionLimitBreachHelper;
	}

	protected BeneficiaryTransactionLimitInputTO createBeneficiaryTransactionLimitInput()
	{
		// Despite the name, the same instance is returned once it exists.
		if (beneficiaryTransactionLimitInputTO == null)
			beneficiaryTransactionLimitInputTO = new BeneficiaryTransactionLimitInputTO();
		return beneficiaryTransactionLimitInputTO;
	}

	/**
	 * GetInstance for futureDateValidationHelper
	 * 
	 * @return FutureDateValidationHelper futureDateValidationHelper
	 */
	protected FutureDateValidationHelper getFutureDateValidatorHelper()
	{
		if (futureDateValidationHelper == null)
			futureDateValidationHelper = new FutureDateValidationHelper();
		return futureDateValidationHelper;
	}

	/**
	 * For validating the value date against the instrument's value date range
	 * 
	 * @throws ParseException
	 */
	protected boolean enableValueDateValidation(Date previousSelectedValueDate) throws ParseException
	{
		InstrumentTO instrument = getCurrentInstrument();
		if (getCurrentInstrument() != null && instrument.getValueDateRange() != null && "Yes".equalsIgnoreCase(instrument.getValueDateDaysCheck()))
		{
			Date selectedValueDate = null;
			try
			{
				// If the date cannot be read, null is passed on as the selected date.
				selectedValueDate = getDetailsPnl().getValueDateTxt().getTxtDate().getDate();
			}
			catch (TanzaniteBusinessException e)
			{
				log.logp(Level.SEVERE, className, "enableValueDateValidation()", CommonLogUtil.stack2string(e));
			}

			isFutureDateValidation = getFutureDateValidatorHelper().valueDateValidation(selectedValueDate, previousSelectedValueDate, instrument.getValueDateRange());
		}

		// When the check does not apply, the result of the previous call is returned; before any
		// check it is false.
		return isFutureDateValidation;
	}

	/**
	 * For Setting description based beneficiaryReferenceMap
	 */
	
	protected void swiftBeneficiaryReference(InstructionCRUDTO createdInstructionCRUDTO)
	{
		List<TransactionCRUDTO> transCRUDTOList = new ArrayList<TransactionCRUDTO>();
		getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
		int rowCount = -1;
		// rowCount starts at -1 so the first transaction reads key 0. Keys are zero-based
		// positions in the credit transaction list, not table rows.
		for (TransactionCRUDTO tranCRUDTO : createdInstructionCRUDTO.getCreditTransactions())
		{
			rowCount++;
			// With an empty map, descriptions stay as they are. With a non-empty map, a position
			// missing from it sets the description to null.
			if (getBeneficiaryRefMap() != null && !getBeneficiaryRefMap().isEmpty())
				tranCRUDTO.setDescription(getBeneficiaryRefMap().get(rowCount));
			transCRUDTOList.add(tranCRUDTO);
		}

		createdInstructionCRUDTO.setCreditTransactions(transCRUDTOList);
	}
	
	public abstract void setDefaultAccountNumber();
	
	
	
	/**
	 * Based on Additional Payment information data the details column will be enabled in the table
	 */
	
	public void enableAdditionalPaymentInfo()
	{
		SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		boolean showAdditionalColumnIndicator = false;
		String hyperText=Internationalizer.getInstance().retrieveValue("INIView");
		for(int row =0 ;row < tbl.getRowCount();row++)
		{
			Data data = tbl.getDataForRow(row);
			if(data !=null && data.hasValueKey("AdditionalPaymentInfoCheck"))
			{
				showAdditionalColumnIndicator = true;
				// The view row is converted to a model index because setAbsoluteValueAt addresses
				// the model.
				tbl.getTableModel().setAbsoluteValueAt(hyperText, tbl.convertRowIndexToModel(row), "AdditionalPaymentInfo");
				
			}
			else if(data !=null && !data.hasValueKey("AdditionalPaymentInfo"))
			{
				tbl.getTableModel().setAbsoluteValueAt("", tbl.convertRowIndexToModel(row), "AdditionalPaymentInfo");
			}
		}
		
		// The column is only ever shown here, never hidden.
		if(showAdditionalColumnIndicator)
		tbl.showColumn("AdditionalPaymentInfo");
	}
	
	/**
	 * For returning the value of regionName
	 * 
	 * @return String.
	 *         regionName
	 */
	public String getRegionName()
	{
		return regionName;
	}

	/**
	 * For setting the value of regionName
	 * 
	 * @param regionName
	 * 
	 */
	public void setRegionName(String regionName)
	{
		this.regionName = regionName;
	}

	/**
	 * For returning the value of taxCategory
	 * 
	 * @return String.
	 *         taxCategory
	 */
	public String getTaxCategory()
	{
		return taxCategory;
	}

	/**
	 * For setting the value of taxCategory
	 * 
	 * @param taxCategory
	 * 
	 */
	public void setTaxCategory(String taxCategory)
	{
		this.taxCategory = taxCategory;
	}

	/**
	 * For returning the value of taxObligation
	 * 
	 * @return String.
	 *         taxObligation
	 */
	public String getTaxObligation()
	{
		return taxObligation;
	}

	/**
	 * For setting the value of taxObligation
	 * 
	 * @param taxObligation
	 * 
	 */
	public void setTaxObligation(String taxObligation)
	{
		this.taxObligation = taxObligation;
	}

	private void enableAdditionalInfoColumnAfterRemove(SBAbstractTable3 sbAbstractTable3)
	{
		int noHideCount = 0;
		for (Data data : sbAbstractTable3.getTableModel().getData())
		{
			if (data.hasValueKey("AdditionalPaymentInfo") && Internationalizer.getInstance().retrieveValue("INIview").equals(data.getValue("AdditionalPaymentInfo")))
			{
				++noHideCount;
			}
		}
		// The column is hidden only when no row holds the localized view text.
		if (noHideCount == 0)
			sbAbstractTable3.hideColumn("AdditionalPaymentInfo");
	}

    protected void prepareOTTRelatedDetails() {
        ottDetailsHolderTO.setFxResponseHolder(fxResponseHolder);
        ottDetailsHolderTO.setUpdatedBopSynthesisDetailsTO(getUpdatedBopSynthesisDetailsTO());
        ottDetailsHolderTO.setUpdatedDocSightUploadDetails(updatedDocSightUploadDetails);
        ottDetailsHolderTO.setDocSightingRequestRequired(docSightingRequestRequired);
        // This is true exactly when getEntireInstruction() returns non-null.
        ottDetailsHolderTO.setFxOnInstruction(null != getEntireInstruction());
        ottDetailsHolderTO.setDocSightingValidatorTO(docSightingValidatorTO);
    }

    // Appends each bill's additional dynamic field values to its dynamic field list
    private void enrichBillDynamicValues(List<BillsTO> selectedBillDetails) {
        selectedBillDetails
                .stream().filter(bills -> Objects.nonNull(bills.getAdditionalDynamicFeildValueTO())
                        && Objects.nonNull(bills.getDynamicFeildValueTO())
                        && CollectionUtils.isNotEmpty(bills.getDynamicFeildValueTO().getDynamicFeildList())
                        && CollectionUtils.isNotEmpty(bills.getAdditionalDynamicFeildValueTO().getDynamicFeildList()))
                .forEach(bills -> bills.getDynamicFeildValueTO().getDynamicFeildList()
                        .addAll(bills.getAdditionalDynamicFeildValueTO().getDynamicFeildList()));
    }

    private boolean isBeneficiaryCountryCodeInImportFile(TransactionCRUDTO tcTO) {
        return isBeneficiaryCountryForFXImportEnabled && tcTO.getBillerTO() == null && tcTO.getBillsTO() == null
                && tcTO.getOwnerAddressTO() != null && tcTO.getOwnerAddressTO().getCountryCode() != null;
    }

    /**
     * The SupportingDocument column is shown or hidden on every call, so this must be called again
     * when the account, currency, service level or beneficiary changes.
     */
    protected void enableDocUpload() {
        SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
        if (checkIfDocRequired()) {
            tbl.showColumn("SupportingDocument");
            for (int row = 0; row < tbl.getRowCount(); row++) {
                Data beneficiaryData = getPayToPnl().getSelectedData(row);
                // This is overwritten on each row. After the loop it holds the last row's
                // UniqueColumnID, and with zero rows it keeps its earlier value.
                selectedAccountNo = beneficiaryData.getValue("UniqueColumnID");
                DocumentSightingEnablerUtils.docSightingColumnHyperLinkIdentifier(updatedDocSightUploadDetails, tbl, row,
                        selectedAccountNo);
            }

        } else {
            tbl.hideColumn("SupportingDocument");
        }

    }

    /**
     * Both gates must pass: the instrument resolver for the chosen account, currency, service
     * level and beneficiary country, then the dynamic config of the current instrument. The config
     * fetch runs only when the first gate passes.
     */
    protected boolean checkIfDocRequired() {
        boolean isdocploadAllowedInInstrumnt = getInstrumentResolverThirdParty().doesInstrumentAllowDocumentUpload(
                getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency(),
                getDetailsPnl().getSelectedServiceLevel(), getPayToPnl().getSelectedBeneficiaryCountryCode());
        if (isdocploadAllowedInInstrumnt) {
            InstrumentTO currenInstrument = getCurrentInstrument();
            if (currenInstrument != null) {
                ListQueryTO<Long> instrumentIds = new ListQueryTO<>();
                instrumentIds.setQueryList(Arrays.asList(currenInstrument.getInstrumentID()));
                return isDocumentUploadAllowedInDynamicConfig(instrumentIds);
            } else {
                // With no current instrument there is nothing to look up, so upload is refused.
                return false;
            }
        }
        return false;
    }

    private boolean isDocumentUploadAllowedInDynamicConfig(ListQueryTO<Long> instrumentIds) {
        // Each call makes a new fetchDynamicScreenConfig request through the flow controller. The
        // result is cast straight to DynamicScreenConfigListTO, so any other returned type fails
        // with ClassCastException.
        DynamicScreenConfigListTO dynamicScreenConfigTOList = (DynamicScreenConfigListTO) (FlowFactory.getInstance()
                .getFlowController().getTO("fetchDynamicScreenConfig", instrumentIds));
        // A null result or a null list counts as "not allowed", never as an error.
        if (dynamicScreenConfigTOList != null && dynamicScreenConfigTOList.getDynamicScreenConfigListTOs() != null) {
            for (DynamicScreenConfigTO dynamicScreenConfigTO : dynamicScreenConfigTOList
                    .getDynamicScreenConfigListTOs()) {
                // The name must match exactly and case-sensitively, but the value "Y" may be in
                // either case. The first matching entry decides, and later entries are not
                // checked.
                if ("DocumentUploadAllowedForThick".equals(dynamicScreenConfigTO.getName())
                        && "Y".equalsIgnoreCase(dynamicScreenConfigTO.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setEntityType(TransactionCRUDTO tcTO, Data data) {
        if (tcTO.getEntityCategory() != null) {
            data.addValue("EntityType", tcTO.getEntityCategory());
        }
    }

    private void setBeneficiaryAddrLine1(TransactionCRUDTO tcTO, Data data) {
        if (tcTO.getBeneficiaryAddr() != null && tcTO.getBeneficiaryAddr().getAddressLine1() != null) {
            data.addValue("BeneficiaryAddressLine1", tcTO.getBeneficiaryAddr().getAddressLine1());
        }
    }

    private void setBeneficiaryProvince(TransactionCRUDTO tcTO, Data data) {
        if (tcTO.getBeneficiaryAddr() != null && tcTO.getBeneficiaryAddr().getCountrySubDivision() != null) {
            data.addValue("BeneficiaryProvince", tcTO.getBeneficiaryAddr().getCountrySubDivision());
        }
    }

    private void setBeneficiaryAddressline2(TransactionCRUDTO tcTO, Data data) {
        if (tcTO.getBeneficiaryAddr() != null && tcTO.getBeneficiaryAddr().getAddressLine2() != null) {
            data.addValue("BeneficiaryAddressLine2", tcTO.getBeneficiaryAddr().getAddressLine2());
        }
    }

    // The members below are called by the view's own code but were missing from it; they work on
    // the fields declared above for them.

    /** The documents uploaded for the payment rows, by the rows' unique ids. */
    public Map<String, List<TransferDocTO>> getUpdatedDocSightUploadDetails() {
        return updatedDocSightUploadDetails;
    }

    /** The bills the bill popup no longer offers (they are paid by rows of this payment or its batch). */
    public Set<Long> getBillsToBeRemovedFromPopup() {
        return billsToBeRemovedFromPopup;
    }

    /** The BOP synthesis details prepareBoPData makes of the selected row, for the BOP synthesis popup. */
    public BOPSynthesisDetailsTO getBopSynthesisDetailsTO() {
        return bopSynthesisDetailsTO;
    }

    public void setBopSynthesisDetailsTO(BOPSynthesisDetailsTO bopSynthesisDetailsTO) {
        this.bopSynthesisDetailsTO = bopSynthesisDetailsTO;
    }

    /** The bill the view was opened to pay, from the bills screen. */
    public BillsTO getBillsTO() {
        return billsTO;
    }

    public void setBillsTO(za.co.sb.payments.bills.to.BillsTO billsTO) {
        this.billsTO = DozerMapper.map(billsTO, BillsTO.class);
    }

    /** Whether the view was opened to pay a bill from the bills screen. */
    public boolean isFromBills() {
        return fromBills;
    }

    public void setFromBills(boolean fromBills) {
        this.fromBills = fromBills;
    }

    /** The bills picked in the bill popup; addSelectedBillsToTable adds them as payment rows. */
    public void setSelectedBillDetail(List<za.co.sb.payments.bills.to.BillsTO> bills) {
        selectedBillDetails.clear();
        if (bills != null) {
            selectedBillDetails.addAll(DozerMapper.mapList(bills, BillsTO.class));
        }
    }

    /**
     * Adds a payment row for each bill picked that no row pays yet, and marks the bill as no
     * longer to be offered; the picks are then forgotten.
     */
    public void addSelectedBillsToTable() {
        if (selectedBillDetails.isEmpty()) {
            return;
        }
        enrichBillDynamicValues(selectedBillDetails);
        List<Data> rows = new ArrayList<Data>();
        for (BillsTO bill : selectedBillDetails) {
            if (bill.getBillKey() != null && added.add(bill.getBillKey().toString())) {
                rows.add(billRow(bill));
                billsToBeAdded.add(bill.getBillKey());
                billsToBeRemovedFromPopup.add(bill.getBillKey());
            }
        }
        selectedBillDetails.clear();
        if (!rows.isEmpty()) {
            isBillsSelected = true;
            getPayToPnl().getTblPayments().getSBAbstractTable3().insertData(rows);
            if (isGridPopulated() && getPayFromPnl().getSelectedAccountId() != null) {
                getSubmitBtn().setEnabled(true);
                getAddToBatchBtn().setEnabled(true);
            }
        }
    }

    /** The payment row of a bill: who is paid (the biller's account), how much, and the bill itself (Key1 to Key8). */
    private Data billRow(BillsTO bill) {
        Data row = new DataImpl();
        row.addValue("UniqueColumnID", GenerateTokenUtil.getNewRequestToken());
        row.addValue("TransactionAction", "create");
        row.addValue("CounterPartyType", "Bills");
        row.addValue("CounterPartyName", bill.getBillerName());
        row.addValue("AccountNumber", bill.getAccountNumber());
        row.addValue("BranchSortCode", bill.getBranchSortCode());
        row.addValue("BicSwiftCode", bill.getBicSwiftCode());
        row.addValue("BankCountryCode", bill.getBankCountryCode());
        row.addValue("Currency", bill.getCurrencyCode());
        row.addValue("CounterPartyReference", bill.getBillerReference());
        row.addValue("PRNValue", bill.getBillerReference());
        row.addValue("TransferAmount", bill.getTransactionAmount() == null ? null : bill.getTransactionAmount().toPlainString());
        row.addValue("Key1", String.valueOf(bill.getBillKey()));
        row.addValue("Key2", bill.getAccountNumber());
        row.addValue("Key3", bill.getBranchSortCode());
        row.addValue("Key4", bill.getIban());
        row.addValue("Key5", bill.getBicSwiftCode());
        row.addValue("Key6", bill.getAccountCurrency());
        row.addValue("Key7", bill.getBranchName());
        row.addValue("Key8", String.valueOf(bill.getBillID()));
        row.addValue("BillerId", bill.getBillerID() == null ? null : bill.getBillerID().toString());
        row.addValue("BillerReference", bill.getBillerReference());
        row.addValue("BillerReferenceType", bill.getBillerReferenceType());
        row.addValue("billPaymentType", bill.getBillPaymentType());
        row.addValue("CustomerId", bill.getCustomerID());
        row.addChild("BillsTO", TransferObjectUtil.returnAsData(bill));
        return row;
    }

    /** A view opened from the bills screen starts with the bill it was opened for as a payment row. */
    public void addIfBillsForPayments() {
        if (isFromBills() && getBillsTO() != null) {
            selectedBillDetails.clear();
            selectedBillDetails.add(getBillsTO());
            addSelectedBillsToTable();
        }
    }

    /** After an edit is cancelled, the bills the payment paid are again not offered by the bill popup. */
    public void addBillsAfterCancel() {
        if (originalInstruction != null) {
            for (TransactionCRUDTO credit : originalInstruction.getCreditTransactions()) {
                if (credit.getBillsTO() != null && credit.getBillsTO().getBillKey() != null) {
                    billTxnsFromRepair.add(credit.getBillsTO().getBillKey());
                    billsToBeRemovedFromPopup.add(credit.getBillsTO().getBillKey());
                }
            }
        }
    }

    /**
     * The value date of a payment of tax (SARS) bills is the latest action date of the bills it
     * still pays; once every row goes, the value date is today again.
     */
    protected void populateValueDateForBill(List<Date> actionDates, boolean allRowsRemoved) {
        if (allRowsRemoved || actionDates == null || actionDates.isEmpty()) {
            getDetailsPnl().getValueDateTxt().setSelectedDate(new Date());
        } else {
            getDetailsPnl().getValueDateTxt().setSelectedDate(Collections.max(actionDates));
        }
    }
}
