/*
 * Runs a Swing screen for building a collection instruction. The user picks a crediting account,
 * transfer currency, service level, posting option and debtors, and the panel keeps the details,
 * collect-to and collect-from sub-panels in line with what an InstrumentResolverCollection allows
 * for that combination. setupInstrumentResolverQuery and performInstrumentResolverQuery must run
 * before anything reads instrumentResolver, and setupListeners must run before addAllListeners,
 * because the listener fields start null. Most handlers end in enableValidComponents, which
 * recomputes enablement and columns from the live selections; listeners are detached around
 * programmatic combo changes so those changes do not re-enter the same handlers. Debtor rows reach
 * the transactions table from the debtor popup, the ad-hoc debtor screen or an import, each built
 * as Data rows keyed by column names with a rule-built debit reference.
 */
package za.co.sb.payments.client.collection.create;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import org.apache.commons.lang.StringUtils;
import org.mapstruct.factory.Mappers;
import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.calendar.SBDateFormattedField;
import za.co.sb.core.client.components.combobox.SBComboTable3;
import za.co.sb.core.client.components.combobox.SBComboTable3Listener;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.label.SBI18NEditableColLabel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.EditableCellController;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.client.utils.currency.CurrencyDetails;
import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.client.authenticatedmandates.CVACollectionMandateUtil;
import za.co.sb.payments.client.collection.issuemapper.IssueMapper;
import za.co.sb.payments.client.instrumentresolver.InstrumentFactory;
import za.co.sb.payments.client.paymenttypes.StatementReferenceUtil;
import za.co.sb.payments.client.utils.EntryClassAndTrackingPeriodUtil;
import za.co.sb.payments.client.utils.KycValidator;
import za.co.sb.payments.collectionservice.cva.to.ClassOfEntryTO;
import za.co.sb.payments.collectionservice.cva.to.ClassOfEntryTypeTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionCRUDTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionTO;
import za.co.sb.payments.collectionservice.cva.to.InstrumentTO;
import za.co.sb.payments.collectionservice.cva.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.collectionservice.cva.to.OverallCollectionLimitsTO;
import za.co.sb.payments.collectionservice.cva.to.TrackingPeriodTO;
import za.co.sb.payments.collectionservice.cva.to.TrackingPeriodTypeTO;
import za.co.sb.payments.collectionservice.cva.to.TracknPeriodTracknPeriodTypeTO;
import za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO;
import za.co.sb.payments.common.client.utils.PaymentFeatureToggleConstants;
import za.co.sb.payments.common.to.instruction.PaymentAccountTO;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.common.utils.collections.CollectionCommonUtil;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeCRUDTO;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeTO;
import za.co.sb.payments.customerpaymenttypeservice.to.CustPaymentTypeShortNameDefaultsTO;
import za.co.sb.payments.customerpaymenttypeservice.to.StatementReferenceTypeTO;
import za.co.sb.payments.customerpaymenttypeservice.to.UnpaidOptionTO;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverCollection;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.MultipleInstrumentFoundException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException;
import za.co.sb.payments.debtorservice.to.DebtorCRUDTO;
import za.co.sb.payments.instructionservice.to.PaymentAccountQueryTO;
import za.co.sb.payments.instructionservice.to.SetupPaymentScreenTO;
import za.co.sb.payments.instrumentservice.to.InstrumentDetailsListTO;
import za.co.sb.payments.instrumentservice.to.InstrumentDetailsTO;
import za.co.sb.payments.instrumentservice.to.InstrumentQueryTO;
import za.co.sb.payments.interfacemapper.CollectionServiceMapper;
import za.co.sb.payments.to.customerpaymenttypes.CollectionModelTO;
import za.co.sb.payments.to.customerpaymenttypes.CustomerPaymentTypeShortNameTO;
import za.co.sb.payments.to.instruction.GroupIssueTO;

/**
 * Base screen for creating or editing a collection instruction. It lays out details, collect-to,
 * note, collect-from and button rows, with each part built lazily and kept for reuse. Subclasses
 * supply prepareCRUDTO and the screen buttons.
 *
 * Base panel for the create-collection screens. Buttons are built lazily on first get, and each
 * listener is held in a field so the same instance can be detached and re-attached around a reset.
 *
 * Generic implementation of Create Collection Instruction.
 *
 * Base screen for creating a collection instruction. It wires the account, currency, service
 * level, posting option, collection model and transactions table so that changing one revalidates
 * or clears the ones that depend on it.
 *
 * Base panel for creating a collection instruction. Account, currency, service level and debtor
 * country are read from the collect-to, collect-from and details panels, so those must hold a
 * selection before the resolver lookups below run.
 *
 * Base panel for creating a collection instruction: it sets posting options, short names,
 * split-instruction flags and transaction table columns from the selected account, service level
 * and instrument.
 *
 * Class Name: AbstractCreateCollectionInstruction
 * Base panel of the Create Collection Instruction screen.
 * It extends the SBPanel.
 */
@SuppressWarnings("serial")
public abstract class AbstractCreateCollectionInstruction extends SBPanel implements ScreenComponent, PopupAddParentPanel {

    /**
     * A single shared mapper converts between the instruction-service and collection-service
     * transfer objects.
     *
     * A single mapper instance, shared by every panel of this type.
     */
    private static final CollectionServiceMapper MAPPER = Mappers.getMapper(CollectionServiceMapper.class);

    /**
     * Label for ad-hoc counterparties. addAdhocDebtorToTable writes the same text into the
     * counterPartyType column, while imported ad-hoc rows get the lower-case "ad-hoc" instead.
     */
    protected static final String AD_HOC = "Ad-hoc";

    /**
     * The three sub-panels are created lazily by their getters and then reused, and the note panel
     * is created by collectionNotePnl. Code should call getDetailsPnl, getCollectToPnl and
     * getCollectFromPnl rather than read these fields, which stay null until first use.
     */
    private EditableCollectionDetailsPanel detailsPnl = null;
    private CollectionCollectToPanel collectToPnl = null;
    private CollectionCollectFromPanel collectFromPnl = null;
    private SBPanel collectionNotePanel = null;
    /**
     * Transient fields are left out when this Swing panel is serialized. Field initialisers do not
     * rerun on deserialization, so these come back null.
     *
     * transient, so a deserialized panel has this null: field initializers do not rerun on
     * deserialization.
     */
    private transient KycValidator kycValidator = new KycValidator();
    /**
     * Validation issues handed in through setIssueTO and read back through getIssueTO. It is
     * transient, so a deserialized panel starts with null here.
     */
    protected transient List<IssueTO> issueValidator = null;
    /**
     * Read and written only through isCanProceed and setCanProceed; nothing in this class changes
     * it.
     */
    protected boolean canProceed = false;
    /**
     * Built by getAddToBatchBtn. tableModelListener tests it for null before use, since it stays
     * null until that getter has run.
     */
    protected SBI18NButton addToBatchBtn = null;
    protected boolean disableEarlyVetsValidation = false;
    protected SBNavButton submitBtn = null;
    protected SBNavButton transactionReportBtn = null;
    protected SBI18NButton resetBtn = null;
    protected SBNavButton cancelBtn = null;
    private SBPanel notePnl = null;
    protected SBI18NLabel lblNote = null;
    protected SBI18NEditableColLabel lblEditableCol = null;
    private SBPanel buttonPnl = null;

    // ************************
    // Other Instance Variables
    // ************************
    /**
     * The instrumentresolver used for details of the top panel.
     *
     */
    protected InstrumentResolverCollection instrumentResolver = null;
    /**
     * Built by setupInstrumentResolverQuery and sent by performInstrumentResolverQuery. It carries
     * the collection type key, the credit-accounts indicator switched off and the banking service
     * name "Collection".
     */
    protected PaymentAccountQueryTO queryTO = null;
    /**
     * Refreshed by getCurrentInstrument and getCurrentCollectionInstrument from the resolved
     * instrument, but only when the instrument carries the attribute. When true, Add to batch
     * fires without any batch-size check, and tableModelListener uses it for the button's first
     * enablement.
     */
    protected Boolean isAllowedInBatch = false;
    /**
     * Instruction being built or edited. populateCollectionInstructionTable stores imported
     * transactions on it and highlightCutOffBreachedTransaction reads them back, so it must be set
     * through setInstructionCRUDTO before either runs.
     */
    protected InstructionCRUDTO instructionCRUDTO = null;
    /**
     * Transfer-currency combo listener created in setupListeners. It is null until then, so
     * addAllListeners, removeAllListeners and clearComponentvalues only have an effect after
     * setupListeners.
     */
    protected transient ItemListener itemListener = null;
    /**
     * Posting Options Listener
     */
    protected transient ItemListener postingOptionListener = null;
    /**
     * Created in setupListeners. Several handlers detach it while they refill or empty the
     * service-level combo, so filling the combo does not rerun the service-level logic.
     */
    protected transient ItemListener serviceLevelItemListener = null;
    /**
     * Account combo-table listener from setupListeners; comboTableClicked runs when a crediting
     * account row is clicked.
     */
    protected transient SBComboTable3Listener sBComboTableListener = null;
    private SBPanel mainPanel = null;
    /**
     * Snapshot of the details panel's service level, taken by the private setServiceLevel in the
     * prepare methods or by setServiceLevel(String). enableAdHocDebtor, buildDebitReference,
     * addSelectedDebtorToTable, updateDebtorRefForAC and the import code read this snapshot, not
     * the combo, so it can lag behind the screen until the next prepare call.
     */
    private String serviceLevel = null;
    private String collectionProfileName = null;

    /**
     * This and the fields below are snapshots taken from the sub-panels before navigating to the
     * debtor, ad-hoc debtor or import screens, which read them through the getters.
     */
    private String debtorCountryCode = null;
    private Long creditAccountId;
    private String transferCurrency;
    /**
     * Debtor rows chosen in the debtor popup. prepareSelectDebtorNavParameters sets it to null, so
     * setSelectedDebtorData must supply a list before addSelectedDebtorToTable iterates it.
     */
    private List<Data> selectedDebtorData = new ArrayList<>();

    private static final String ACCOUNT_NUMBER = "AccountNumber";
    private static final String ACCOUNT_TYPE = "AccountType";
    private static final String ADD_INSTRUCTION = "AddInstruction";
    private static final String ADD_TO_BATCH = "AddToBatch";
    private static final String AMOUNT = "Amount";
    private static final String BANK_BRANCH_NAME = "BankBranchName";
    private static final String BANK_COUNTRY_CODE = "BankCountryCode";
    private static final String BIC_SWIFT_CODE = "BicSwiftCode";
    private static final String BRANCH_SORT_CODE = "BranchSortCode";
    private static final String CODE_DISCRIPTION = "CodeDiscription";
    private static final String CONTRACT_REFERENCE = "ContractReference";
    private static final String COUNTER_PARTY_NAME = "CounterPartyName";
    private static final String CREATE_COLLECTION = "CreateCollection";
    private static final String DEBIT_SEQUENCE_TYPE = "DebitSequenceType";
    private static final String DEBTOR_REFERENCE = "DebtorReference";
    private static final String EDIT_INSTRUCTION = "EditInstruction";
    private static final String ENTITY_KEY = "EntityKey";
    private static final String ENTRY_CLASS = "EntryClass";
    private static final String INI_CANCEL = "INIcancel";
    private static final String INI_WARNING = "INIwarning";
    private static final String MANDATE_REFERENCE = "MandateReference";
    private static final String MANDATES = "Mandates";
    private static final String ORIGINAL_CPR_VALUE = "OriginalCPRValue";
    private static final String REFERENCE_IDX = "ReferenceIDX";
    private static final String SHORT_NAME = "ShortName";
    private static final String TRANSACTION_ACTION = "TransactionAction";
    private static final String TRANSACTION_LIMIT = "TransactionLimit";
    private static final String TRANSACTION_LIMIT_CURRENCY = "TransactionLimitCurrency";
    private static final String COUNTER_PARTY_TYPE = "counterPartyType";
    private static final String CUTOFF_BREACHED = "cutOffBreached";

    /** Logger variables. **/
    private final String className = AbstractCreateCollectionInstruction.class.getName();
    /**
     * The logger is per instance and transient, so it is not serialized with the panel.
     *
     * Logger variables.
     *
     * The Logger.
     */
    private final transient Logger log = LoggerFactory.getLoggerComponent().getLogger(className);

    protected transient ItemListener transferCurrencyItemListener = null;

    /** Is debit reference mandatory. **/
    protected boolean isDebitReferenceMandatory;

    /** Is credit reference mandatory. **/
    protected boolean isCreditReferenceMandatory;

    /**
     * Row count copied from the transactions table by prepareSelectDebtorNavParameters; it does
     * not follow later table changes.
     */
    private Integer noOfTransactions = 0;
    /**
     * Table model listener.
     *
     * Listener for table data changes to the change-status fields in transactions table.
     */
    protected transient TableModelListener tableModelListener = null;
    protected transient ListSelectionListener tableSelectionListener = null;
    protected transient TableModelListener totalRowListener = null;
    /**
     * Copied from transferCurrency on every table model change and exposed through
     * getTransferCurrencyParam.
     */
    protected String transferCurrencyParam;
    private Long collectionProfileEntityKey;
    private String collectionProfileEntityName;
    public static final String COUNTER_PARTY_REFERENCE = "CounterPartyReference";
    public static final String AC_DEBTOR_REFERENCE = "ACDebtorReference";
    /**
     * Screen mode such as CreateCollection, AddInstruction or EditInstruction. It is set through
     * setAction and must be set before initialize, which hides Submit in the last two modes; the
     * Add to batch button and the table listener also branch on it.
     */
    protected String action;
    /**
     * Collection type detail. getCollectionTypeDetails fetches and caches it on a call that finds
     * it null and parses it on later calls; buildStatementReferences and applyDefaultShortName
     * read it, and applyDefaultShortName needs it non-null.
     */
    protected CollectionTypeCRUDTO collectionTypeDetailTO = null;
    private DebtorCRUDTO debtorCrudTo = null;
    private List<String> restrictedCountryCodesList = null;
    /**
     * List of Instruments
     */
    private List<InstrumentTO> instrumentListTO = null;
    private String creditAccountCountry = null;
    private Boolean nonDomestic = null;
    /**
     * Number of instructions already in the batch, supplied through setCurrentBatchSize. The Add
     * to batch handler unboxes it in AddInstruction and EditInstruction modes when the instrument
     * does not allow batching, so it must be set before then.
     */
    private Integer currentBatchSize;
    /**
     * Prefixed to each generated debit reference when non-null; set through setShortName.
     */
    private String shortName = null;
    /** True if an itemized reference is defined. **/
    private Boolean cItemizedRefDef = false;
    /**
     * True if a consolidated reference is defined.
     */
    private boolean cConsolidatedRefDef = false;
    /**
     * Debit statement-reference rule from the collection type. When it is null,
     * buildDebitReference returns the row's own reference unchanged.
     */
    protected String debitReferenceCode = null;
    protected String creditReferenceCode = null;
    protected String creditShortName = "";
    /**
     * True if a debit reference is defined.
     */
    private boolean debitRefDefined = false;
    /** Is adhoc debtor allowed. **/
    protected boolean isAllowAdhocDebtor = false;
    /**
     * Limit and currency for ad-hoc debtors, taken from the collection type only when it allows
     * ad-hoc debtors. They fill the TransactionLimit columns of ad-hoc rows and of imported rows
     * that are not pre-defined.
     */
    protected String adhocCounterPartyLimit;
    protected String adhocCounterPartyCurrency;
    private String instrumentName;
    protected static final String COLLECTIONTYPE_REQUIRED = "Collection Type Required";
    protected static final String COLLECTIONTYPE_NOT_REQUIRED = "Collection Type Not Required";
    protected static final String MIXED_TRANSACTION_ALLOWED = "Yes";
    /**
     * True when the chosen debit reference rule has editable flag "F". Together with
     * debitRefDefined it disables the CounterPartyReference cell in the transactions table.
     */
    protected Boolean debitRefNotEditable = false;
    protected OverallCollectionLimitsTO overallCollectionLimitsTO;
    protected InstructionTO limitCheckerTO;
    private transient FocusListener valueDateFocusListner;
    /**
     * Value inserted for the AUTH_ID token of a debit reference rule, cut to 8 characters plus any
     * budget left unused by earlier tokens.
     */
    protected String authID = "";
    protected boolean schemaValidated = true;
    protected String[] errorParams = null;
    protected String errorMsg = null;
    protected String countryCode = null;
    private String returnAction = null;
    /**
     * Value of Y - Mandate is enabled.
     */
    private String mandateCheckValue = null;
    /**
     * When true, the next import replaces the table's rows instead of appending them, and
     * populateCollectionInstructionTable then resets it to false.
     */
    private boolean fromErrorReportScreen = false;
    public static final String TRANSACTIONERRORREPORTSCREEN = "TransactionErrorReportScreen";
    public static final String IMPORTTRANSACION = "ImportTransaction";
    /**
     * The list starts empty rather than null and is not serialized.
     *
     * Starts empty, so it is never null before the first import.
     */
    protected transient List<TransactionCRUDTO> transactionCRUDList = new ArrayList<>();
    /**
     * Set by postingOptionsPopulate when the itemized permission is missing; a later call that
     * leaves at least one option clears it.
     */
    protected boolean noItemizedFapAvaliable = false;
    protected transient KeyAdapter rateTxtFieldKeyListener = null;
    protected SetupPaymentScreenTO setupPaymentScreenTO;
    /**
     * Cut-off breach flags filled by updateSplitInstructionIndexes. offUsBreach and onUsBreach
     * record which destination had the breach code, bothInInstruction that the instruction spans
     * both, and splitFlag that only the off-us side breached in such an instruction.
     */
    protected boolean offUsBreach = false;
    protected boolean onUsBreach = false;
    protected boolean bothInInstruction = false;
    protected boolean splitFlag = false;

    /**
     * Issue code that marks a cut-off breach; updateSplitInstructionIndexes matches the same
     * value.
     */
    public static final String CUTOFF_BREACH_ISSUE_CODE = "60380";
    public static final String ON_US = "On";
    public static final String OFF_US = "Off";
    public static final String BOTH = "Both";
    private static final String ADJUST = "A";
    protected String userSelectedToSplitInstruction = null;
    protected String crudActionKey = "";
    protected boolean fireCutOffPopUp = true;
    protected boolean isSplitAllowedOnInstrument = false;

    /**
     * True when the instrument's release option is "A". getCurrentInstrument sets it and leaves it
     * unchanged when the option is null.
     */
    protected boolean isInstructionAdjustOnly;
    protected boolean isSubmissionCodeAllowed = false;
    /**
     * True when the selected service level is exactly "Sync Debit and Credit"; recomputed by the
     * service-level listener.
     */
    protected boolean isSyncDebit = false;
    protected static final String SYNC_DEBIT_AND_CREDIT = "Sync Debit and Credit";
    /**
     * Feature toggles are read once, when the instance is built. Toggling a feature later does not
     * affect a screen that already exists.
     *
     * Feature toggle for the Mozambique debtor changes.
     *
     * Read once, when the panel is constructed. A later toggle change is not seen by this
     * instance.
     */
    protected boolean isMozNibFeatureEnabled = FeatureToggleEnhanced.getInstance().isFeatureEnabled(PaymentFeatureToggleConstants.DEBTORCHANGESFORMOZQUERYTO);
    /** Whether or not to enable import transactions button. **/
    protected boolean isNamImportTransactionBtnEnabled = FeatureToggleEnhanced.getInstance().
            isFeatureEnabled(PaymentFeatureToggleConstants.IMPORT_TRANSACTIONS_NAMIBIA_BUTTON);
    /**
     * Key and name of the collection type, built by setupInstrumentResolverQuery and sent by
     * getCollectionTypeDetails to fetch the detail.
     */
    protected CollectionTypeTO collectionTypeTO = null;
    protected String defaultUnpaidProcessingOption;
    protected UnpaidOptionTO unpaidOption;
    private String defaultShortNameForAccount;
    private transient EntryClassAndTrackingPeriodUtil entryClassAndTrackingUtil = null;
    /**
     * Tracking period code to description, sorted by code when built here as a TreeMap. Null or
     * empty means not yet built: the tracking population methods rebuild it only in that state,
     * and service-level and collection-model changes replace it with an empty map to force a
     * rebuild.
     */
    private Map<String, String> trackingPeriodMap;
    InstrumentTO instrumentTO;
    private transient ItemListener classOfEntryItemListener;
    private transient ItemListener collectionModelItemListener;
    /**
     * Code of the class of entry chosen in the details panel. It is copied into the EntryClass
     * value of new and existing rows and into imported transactions that lack one.
     */
    protected String selectedCOE;
    protected boolean isHighlightedTransaction;
    protected String selectedAccountNo;
    /**
     * Decides whether addAllListeners, removeAllListeners and clearComponentvalues attach or
     * detach collectionModelItemListener. initialize sets it true, and the collection-model
     * listener clears it while it refreshes the other components.
     */
    boolean ifEnableCollectionModel = false;
    private static final String COLLECTION_NAMIBIA_DEFAULT_COE_CODE = "44";
    private static final String NAMIBIA_COUNTRY_CODE = "NA";
    private static final String TRACKING_PERIOD_DISABLED = "isTrackingPeriodDisabled";
    private static final String TRACKING_PERIOD = "TrackingPeriod";

    public boolean isHighlightedTransaction() {
        return isHighlightedTransaction;
    }

    public void setHighlightedTransaction(boolean isHighlightedTransaction) {
        this.isHighlightedTransaction = isHighlightedTransaction;
    }

    public InstrumentTO getInstrumentTO() {
        return instrumentTO;
    }

    public void setInstrumentTO(InstrumentTO instrumentTO) {
        this.instrumentTO = instrumentTO;
    }

    public void createCollectionInstructionView() {
    }

    /**
     * @return the offUsBreach
     */
    public boolean isOffUsBreach() {
        return offUsBreach;
    }

    /**
     * @param offUsBreach the offUsBreach to set
     */
    public void setOffUsBreach(boolean offUsBreach) {
        this.offUsBreach = offUsBreach;
    }

    /**
     * @return the onUsBreach
     */
    public boolean isOnUsBreach() {
        return onUsBreach;
    }

    /**
     * @param onUsBreach the onUsBreach to set
     */
    public void setOnUsBreach(boolean onUsBreach) {
        this.onUsBreach = onUsBreach;
    }

    public boolean isBothInInstruction() {
        return bothInInstruction;
    }

    public void setBothInInstruction(boolean bothInInstruction) {
        this.bothInInstruction = bothInInstruction;
    }
    /**
     * @param userSelectedToSplitInstruction the userSelectedToSplitInstruction to set
     */
    public void setUserSelectedToSplitInstruction(String userSelectedToSplitInstruction) {
        this.userSelectedToSplitInstruction = userSelectedToSplitInstruction;
    }

    /**
     * @return the userSelectedToSplitInstruction
     */
    public String getUserSelectedToSplitInstruction() {
        return userSelectedToSplitInstruction;
    }

    public boolean isFireCutOffPopUp() {
        return fireCutOffPopUp;
    }

    public void setFireCutOffPopUp(boolean fireCutOffPopUp) {
        this.fireCutOffPopUp = fireCutOffPopUp;
    }

    public boolean isCanProceed() {
        return canProceed;
    }

    public void setCanProceed(boolean canProceed) {
        this.canProceed = canProceed;
    }

    /**
     * @return the splitFlag
     */
    public boolean isSplitFlag() {
        return splitFlag;
    }

    /**
     * @param splitFlag the splitFlag to set
     */
    public void setSplitFlag(boolean splitFlag) {
        this.splitFlag = splitFlag;
    }

    /**
     * Prepares the CRUD TO for the action performed on screen.
     */
    public abstract void prepareCRUDTO();

    /**
     * Empty here. The Reset button calls it between removeAllListeners and addAllListeners, so an
     * override can change components without firing the screen's listeners.
     */
    public void reset() {
    }

    /**
     * initialises the screen.
     */
    @Override
    public void initializeScreen() {
    }

    /**
     * initialises the screen.
     */
    public void initialize() {
        // These two lines run on every call, unlike the layout below, which is built only while
        // mainPanel is still null, so a second call adds no components.
        setIfEnableCollectionModel(true);
        this.setLayout(new GridLayout());
        if (mainPanel == null) {
            mainPanel = new SBPanel();
            mainPanel.setLayout(new GridBagLayout());
            FluentGridBagHelper fluentGridBagHelper = new FluentGridBagHelper(mainPanel);

            // Five rows in one column: details, collect-to, note, collect-from and buttons. Only
            // the collect-from row has weightY 1 and fills both ways, so it takes all spare height
            // for the transactions table.
            fluentGridBagHelper.x(0).y(0).anchorNW().insets(5, 5, 5, 5).weightX(1f).weightY(0).fillHoriz()
                    .add(getDetailsPnl());

            fluentGridBagHelper.x(0).y(1).anchorNW().insets(5, 5, 5, 5).weightX(1f).weightY(0).fillHoriz()
                    .add(getCollectToPnl());

            fluentGridBagHelper.x(0).y(2).anchorNW().insets(5, 5, 5, 5).weightX(1f).weightY(0).fillHoriz()
                    .add(collectionNotePnl());

            fluentGridBagHelper.x(0).y(3).anchorNW().insets(5, 5, 5, 5).weightX(1f).weightY(1f).fillBoth()
                    .add(getCollectFromPnl());

            fluentGridBagHelper.x(0).y(4).anchorNW().insets(5, 5, 5, 5).weightX(1f).weightY(0).fillHoriz()
                    .add(getButtonPnl());

            add(mainPanel);
            // Submit is hidden in AddInstruction and EditInstruction modes, leaving Add to batch;
            // action must be set before this call for the check to apply.
            if (action != null && (action.equalsIgnoreCase(ADD_INSTRUCTION) || action.equalsIgnoreCase(EDIT_INSTRUCTION))) {
                getSubmitBtn().setVisible(false);
            }
            // Class of entry starts hidden; populateClassOfEntry shows it when the current
            // instrument makes it mandatory.
            getDetailsPnl().getClassOfEntryComboTable().hide();
            getDetailsPnl().getClassOfEntryLbl().hide();
            // Installs the cell controller that disables the reference and tracking cells under
            // the rules in setupTransactionTable.
            setupTransactionTable();

        }
    }


    public void initializeAndLayoutComponents() {

    }



    public EditableCollectionDetailsPanel getDetailsPnl() {
        if (detailsPnl == null) {
            detailsPnl = new EditableCollectionDetailsPanel();
        }
        return detailsPnl;
    }

    public CollectionCollectToPanel getCollectToPnl() {
        if (collectToPnl == null) {
            collectToPnl = new CollectionCollectToPanel();
            // The Mozambique toggle is passed on before the panel is returned, so it is in place
            // on first use.
            collectToPnl.setMozFeatureEnabled(isMozNibFeatureEnabled);
        }
        return collectToPnl;
    }

    public CollectionCollectFromPanel getCollectFromPnl() {
        if (collectFromPnl == null) {
            collectFromPnl = new CollectionCollectFromPanel();
        }
        return collectFromPnl;
    }

    /**
     * Two filler labels with equal weight take the left side and push the note panel to the right
     * edge of the row.
     */
    public SBPanel collectionNotePnl() {
        if (collectionNotePanel == null) {
            collectionNotePanel = new SBPanel();
        }
        collectionNotePanel.setLayout(new GridBagLayout());
        FluentGridBagHelper fluentGridBagHelper = new FluentGridBagHelper(collectionNotePanel);
        fluentGridBagHelper.x(0).y(0).anchorNW().insets(0, 0, 0, 0).weightX(0.2f).weightY(0).gridWidth(1)
                .gridHeight(1).fillBoth().add(new SBLabel());
        fluentGridBagHelper.x(1).y(0).anchorNW().insets(0, 0, 0, 0).weightX(0.2f).weightY(0).gridWidth(1)
                .gridHeight(1).fillBoth().add(new SBLabel());
        fluentGridBagHelper.x(2).y(0).anchorNW().insets(0, 1, 1, 10).weightX(0.05f).weightY(0)
                .add(getNotePnl());
        return collectionNotePanel;
    }

    public SBPanel getNotePnl() {
        if (notePnl == null) {
            // Built once: a stretching filler label pushes the bold note label and the
            // editable-column label to the right.
            notePnl = new SBPanel();
            notePnl.setLayout(new GridBagLayout());
            GridBagConstraints gcFiller = new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
            notePnl.add(new SBLabel(), gcFiller);

            GridBagConstraints gcNoteLbl = new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            lblNote = new SBI18NLabel("INInote");
            Font font = lblNote.getFont();
            lblNote.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
            notePnl.add(lblNote, gcNoteLbl);

            GridBagConstraints gcLblEditableCol = new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            notePnl.add(getLblEditableCol(), gcLblEditableCol);
        }
        return notePnl;
    }

    private SBI18NEditableColLabel getLblEditableCol() {
        if (lblEditableCol == null) {
            lblEditableCol = new SBI18NEditableColLabel();
        }
        return lblEditableCol;
    }

    /**
     * Built once. Submit and Add to batch share grid cell (0,0); the 75-pixel left inset offsets
     * Add to batch from Submit, which initialize hides in the batch modes. A stretching filler in
     * column 2 pushes Reset and Cancel to the right.
     */
    public SBPanel getButtonPnl() {
        if (buttonPnl == null) {
            buttonPnl = new SBPanel();
            buttonPnl.setLayout(new GridBagLayout());

            GridBagConstraints gcSubmitBtn = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            buttonPnl.add(getSubmitBtn(), gcSubmitBtn);

            GridBagConstraints gcAddToBatchBtn = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 75, 0, 200), 0, 0);
            buttonPnl.add(getAddToBatchBtn(), gcAddToBatchBtn);

            GridBagConstraints gcTransactionReportBtn = new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 50, 0, 0), 0, 0);
            buttonPnl.add(getTransactionReportBtn(), gcTransactionReportBtn);

            GridBagConstraints gcFiller = new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
            buttonPnl.add(new SBLabel(), gcFiller);

            GridBagConstraints gcResetBtn = new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 20), 0, 0);
            buttonPnl.add(getResetBtn(), gcResetBtn);

            GridBagConstraints gcCancelBtn = new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            buttonPnl.add(getCancelBtn(), gcCancelBtn);
        }
        return buttonPnl;
    }

    @Override
    public void setInitializationDataOnScreen(Object dataFromFetch) {

    }

    @Override
    public void notifyAction(String action) {

    }

    public SBNavButton getSubmitBtn() {
        if (this.submitBtn == null) {
            // Starts disabled; tableModelListener enables it once the table has rows in
            // CreateCollection mode.
            this.submitBtn = new SBNavButton("SubmitCollection", "INIsubmit");
            this.submitBtn.setEnabled(false);
        }
        return submitBtn;
    }

    public SBI18NButton getAddToBatchBtn() {

        if (this.addToBatchBtn == null) {
            // Starts disabled until tableModelListener enables it for a table with rows.
            this.addToBatchBtn = new SBI18NButton("PAY_INIaddToBatch");
            this.addToBatchBtn.setEnabled(false);
            this.addToBatchBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    // The 2000 limit applies only when the instrument does not allow batching, and
                    // CreateCollection fires without it. EditInstruction subtracts one from the
                    // size: with currentBatchSize 2000, AddInstruction is refused because 2000 is
                    // not below 2000, while EditInstruction proceeds with 1999. Any other action
                    // value does nothing.
                    if (!isAllowedInBatch) {
                        if ("CreateCollection".equals(action)) {
                            FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
                        } else if ("AddInstruction".equals(action)) {
                            if (currentBatchSize < 2000) {
                                FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
                            } else {
                                displayAddToBatchErrorMessage();
                            }
                        } else if ("EditInstruction".equals(action)) {
                            if ((currentBatchSize - 1) < 2000) {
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
        setMessage(new SBMessage(0, "PAY_ERRcollectionCannotBeAddedToBatch"));
    }

    public SBNavButton getTransactionReportBtn() {
        if (this.transactionReportBtn == null) {
            // Starts disabled; the remove-debtor handler disables it again whenever the table ends
            // up empty.
            this.transactionReportBtn = new SBNavButton("TransactionErrorReportScreen", "INIviewErrorReport");
            this.transactionReportBtn.setEnabled(false);
        }
        return transactionReportBtn;
    }

    public SBI18NButton getResetBtn() {
        if (this.resetBtn == null) {
            resetBtn = new SBI18NButton("INIreset");
            resetBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionEvent) {

                    // Option 0 is Reset. Listeners are taken off before reset() and put back
                    // after, so clearing components does not fire the currency, service-level,
                    // posting and table handlers; the message is cleared first so no stale error
                    // remains.
                    String[] options = {"INIreset","INIcancel"} ;
                    int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("gWRNreset", "INIwarning", 0,
                            2, options);

                    if (returnValue == 0) {
                        resetMessage();
                        removeAllListeners();
                        reset();
                        addAllListeners();
                    }
                }
            });
        }
        return resetBtn;
    }

    public SBNavButton getCancelBtn() {
        if (this.cancelBtn == null) {
            this.cancelBtn = new SBNavButton("Cancel", "INIcancel");
        }
        return cancelBtn;

    }

    /**
     * Must run before performInstrumentResolverQuery. The collection type name comes from
     * collectionProfileEntityName, so setCollectionProfileEntityName should be called first.
     */
    public void setupInstrumentResolverQuery(Long collectionTypEntityKey) {
        collectionTypeTO = new CollectionTypeTO();
        collectionTypeTO.setCollectionTypeKey(collectionTypEntityKey);
        collectionTypeTO.setCollectionTypeName(collectionProfileEntityName);
        queryTO = new PaymentAccountQueryTO();
        queryTO.setCreditAccountsInd(false);
        queryTO.setCustomerPaymentProfileKey(collectionTypEntityKey);
        queryTO.setBankingServiceName("Collection");
    }

    public void performInstrumentResolverQuery() {
        // Fetches the payment-account setup through the flow controller and builds the resolver
        // from it. setupPaymentScreenTO is kept because populateServiceLevels reads its AC flag.
        setupPaymentScreenTO = (SetupPaymentScreenTO) FlowFactory.getInstance().getFlowController().getTO("TPPPaymentAccountList", queryTO);
        instrumentResolver = InstrumentFactory.getInstrumentResolverCollection(MAPPER.map(setupPaymentScreenTO));
    }

    public InstrumentTO getCurrentInstrument() {
        // Resolves the single instrument for the current account, transfer currency, service level
        // and debtor country, reading the live panel selections each time. Besides returning it,
        // the call refreshes instrumentName, mandateCheckValue, the batch, split, adjust-only and
        // submission-code flags, and instrumentTO. On no match or several matches it returns null
        // and leaves those fields as they were; many callers use that null to disable parts of the
        // screen.
        za.co.sb.payments.common.to.instruction.InstrumentTO instructionServiceInstrumentTO = new za.co.sb.payments.common.to.instruction.InstrumentTO();
        try {
            instructionServiceInstrumentTO = instrumentResolver.getCollectionInstrument(getCollectToPnl().getSelectedAccountId(),
                    getCollectToPnl().getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(),
                    getCollectFromPnl().getSelectedDebtorCountryCode());
            instrumentName = instructionServiceInstrumentTO.getInstrumentName();
            // Each flag is updated only when the instrument carries the matching attribute, so a
            // null attribute keeps the value from the previous instrument.
            if (instructionServiceInstrumentTO.getAllowedInBatch() != null) {
                isAllowedInBatch = instrumentResolver.isAllowedInBatch(instructionServiceInstrumentTO);
            }
            if (instructionServiceInstrumentTO.getInstructionReleaseOption() != null) {
                isSplitAllowedOnInstrument = instrumentResolver.isInstructionSplitAllowed(instructionServiceInstrumentTO);
                isInstructionAdjustOnly = "A".equals(instructionServiceInstrumentTO.getInstructionReleaseOption());
            }
            if (instructionServiceInstrumentTO.getSubmissionCodeAllowed() != null) {
                isSubmissionCodeAllowed = instrumentResolver.isSubmissionCodeAllowed(instructionServiceInstrumentTO);
            }
            mandateCheckValue = instructionServiceInstrumentTO.getMandateChecking();
        } catch (NoInstrumentFoundException | MultipleInstrumentFoundException e) {
            return null;
        }
        InstrumentTO result = MAPPER.map(instructionServiceInstrumentTO);
        setInstrumentTO(result);
        return result;
    }

    public List<InstrumentTO> getCurrentCollectionInstrument() {
        // List form of the lookup. Name, batch flag and mandate setting are overwritten for each
        // instrument in turn, so after the loop they reflect the last one. It returns null, not an
        // empty list, when the resolver throws for no or several instruments.
        List<InstrumentTO> collectionServicenstrumentTO = new ArrayList<>();
        try {
            List<za.co.sb.payments.common.to.instruction.InstrumentTO> instrument = instrumentResolver.getCollectionCurrentInstrument(
                    getCollectToPnl().getSelectedAccountId(), getCollectToPnl().getSelectedTransferCurrency(),
                    getDetailsPnl().getSelectedServiceLevel(), getCollectFromPnl().getSelectedDebtorCountryCode());
            for (za.co.sb.payments.common.to.instruction.InstrumentTO instro : instrument) {
                instrumentName = instro.getInstrumentName();
                if (instro.getAllowedInBatch() != null) {
                    isAllowedInBatch = instrumentResolver.isAllowedInBatch(instro);
                }
                mandateCheckValue = instro.getMandateChecking();

                collectionServicenstrumentTO.add(MAPPER.map(instro));
            }
            return collectionServicenstrumentTO;
        } catch (NoInstrumentFoundException | MultipleInstrumentFoundException e) {
            return null;
        }
    }

    public void prepareSelectDebtorNavParameters() {
        // Copies the current selections into fields the debtor selection popup reads, and drops
        // any previously selected debtors.
        setNoOfTransactions();
        setCollectionProfileName();
        setTransferCurrency();
        setCreditAccountId();
        setServiceLevel();
        setSelectedDebtorCountryCode();
        setCreditAccountCountry();
        selectedDebtorData = null;

    }

    public void resetNavigationParameters() {
        selectedDebtorData = null;
        debtorCrudTo = null;
    }

    public void prepareImportTransactionNavParameters() {
        // The country code comes from the ordering account in the resolver, so the resolver must
        // be built and an account selected first.
        setCountryCode(getOrderingAccountCountryCode());
        setSelectedDebtorCountryCode();
        setServiceLevel();
        setCreditAccountId();
        setTransferCurrency();
        setInstrumentResolver(getInstrumentResolver());
    }

    protected void setSelectedDebtorCountryCode() {
        debtorCountryCode = getCollectFromPnl().getSelectedDebtorCountryCode();
    }

    private void setServiceLevel() {
        serviceLevel = getDetailsPnl().getSelectedServiceLevel();
    }

    private void setCreditAccountId() {
        creditAccountId = getCollectToPnl().getSelectedAccountId();
    }

    public void setTransferCurrency() {
        transferCurrency = getCollectToPnl().getSelectedTransferCurrency();
    }

    private void setCollectionProfileName() {
        collectionProfileName = getDetailsPnl().getCollectionTypeName();
    }

    private void setNoOfTransactions() {
        noOfTransactions = getCollectFromPnl().getNoOfTransactionsOnTbl();
    }

    public void populateCreditAccountTable() {
        getCollectToPnl().populateCreditAccountTable(instrumentResolver);
    }

    public BigDecimal getTransferAmountTotal(int rowIndex) {
        // Reads the CollectionAmount column of the total table at rowIndex; the cast expects that
        // cell to hold a BigDecimal.
        return (BigDecimal) getCollectFromPnl().getTransactionsTbl().getSBTotalTable3().getTableModel().getValueAt(rowIndex, "CollectionAmount");
    }

    public Integer getNoOfTransactions() {
        return noOfTransactions;
    }

    public String getSelectedDebtorCountryCode() {
        return debtorCountryCode;
    }

    public Long getCreditAccountId() {
        return creditAccountId;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public InstrumentResolverCollection getInstrumentResolverCollection() {
        return this.instrumentResolver;
    }

    public String getCollectionProfileName() {
        // Refreshed from the details panel on each call, so it does not depend on an earlier
        // prepareSelectDebtorNavParameters.
        collectionProfileName = getDetailsPnl().getCollectionTypeName();
        return collectionProfileName;
    }

    public String getTransferCurrency() {
        return transferCurrency;
    }

    public List<Data> getSelectedDebtorData() {
        return selectedDebtorData;
    }

    public void setSelectedDebtorData(List<Data> selectedDebtorData) {
        this.selectedDebtorData = selectedDebtorData;
    }

    public void addAllListeners() {
        // Needs setupListeners to have run. The collection-model listener is attached only while
        // ifEnableCollectionModel is true, matching the test in removeAllListeners so the two
        // calls stay paired.
        getCollectToPnl().getAccountNumberComboTable().addComboTableListener(sBComboTableListener);
        getCollectToPnl().getTransferCurrencyComboBox().addItemListener(itemListener);
        getDetailsPnl().getPostingOptionCmbox().addItemListener(postingOptionListener);
        getDetailsPnl().getServiceLevelCmbox().addItemListener(serviceLevelItemListener);
        getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel().addTableModelListener(tableModelListener);
        getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getSelectionModel().addListSelectionListener(tableSelectionListener);
        getDetailsPnl().getValueDateTxt().getTxtDate().addFocusListener(valueDateFocusListner);
        getDetailsPnl().getClassOfEntryComboTable().addItemListener(classOfEntryItemListener);
        if (getIfEnableCollectionModel()) {
            getCollectToPnl().getCollectionModelComboBox().addItemListener(collectionModelItemListener);
        }
    }

    public void removeAllListeners() {
        getCollectToPnl().getAccountNumberComboTable().removeComboTableListener(sBComboTableListener);
        getCollectToPnl().getTransferCurrencyComboBox().removeItemListener(itemListener);
        getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel().removeTableModelListener(tableModelListener);
        getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getSelectionModel().removeListSelectionListener(tableSelectionListener);
        getDetailsPnl().getServiceLevelCmbox().removeItemListener(serviceLevelItemListener);
        getDetailsPnl().getValueDateTxt().getTxtDate().removeFocusListener(valueDateFocusListner);
        getDetailsPnl().getPostingOptionCmbox().removeItemListener(postingOptionListener);
        getDetailsPnl().getClassOfEntryComboTable().removeItemListener(classOfEntryItemListener);
        if (getIfEnableCollectionModel()) {
            getCollectToPnl().getCollectionModelComboBox().removeItemListener(collectionModelItemListener);
        }
    }

    public void addAdhocDebtorToTable() {
        // Runs only after the ad-hoc debtor screen has returned a DebtorCRUDTO through
        // setDebtorCrudTo; prepareCreateAdhocDebtorNavParameters clears it beforehand, so a
        // cancelled screen adds nothing.
        if (debtorCrudTo != null) {
            String debRef = null;
            Data oneRow = new DataImpl();
            ArrayList<Data> dataList = new ArrayList<>();
            try {
                // IBAN and account number are added only when present, so the row lacks the key
                // rather than holding null.
                oneRow.addValue("CounterPartyName", debtorCrudTo.getCounterPartyName());
                if (debtorCrudTo.getIban() != null) {
                    oneRow.addValue("Iban", debtorCrudTo.getIban());
                }
                if (debtorCrudTo.getAccountNumber() != null) {
                    oneRow.addValue("AccountNumber", debtorCrudTo.getAccountNumber());
                }
                addNibValues(oneRow);
                oneRow.addValue("ReferenceIDX", debtorCrudTo.getReferenceIDX());
                String bicSwiftCode = debtorCrudTo.getInternationalBankBicCode();
                oneRow.addValue("BicSwiftCode", bicSwiftCode);
                oneRow.addValue("BranchSortCode", debtorCrudTo.getBranchSortCode());
                oneRow.addValue("BankCountryCode", debtorCrudTo.getBankBranchAddress().getCountryCode());
                // Both references start empty. Because OriginalCPRValue is still absent when
                // buildDebitReference runs, it is stored as the empty reference there, the
                // reference counts as not captured, and the rule is applied; the result then
                // replaces CounterPartyReference and OriginalCPRValue.
                oneRow.addValue("DebtorReference", "");
                oneRow.addValue("CounterPartyReference", "");
                oneRow.addValue("TransactionLimit", adhocCounterPartyLimit);
                oneRow.addValue("TransactionLimitCurrency", this.adhocCounterPartyCurrency);
                oneRow.addValue("TransactionAction", "create");
                oneRow.addChild("DebtorCrudTo", TransferObjectUtil.returnAsData(debtorCrudTo));
                debRef = buildDebitReference(oneRow);
                oneRow.addValue("CounterPartyReference", debRef);
                oneRow.addValue("OriginalCPRValue", debRef);
                oneRow.addValue("counterPartyType", "Ad-hoc");
                oneRow.addValue("AccountType", debtorCrudTo.getAccountType());
                oneRow.addValue("EntryClass",selectedCOE);
                if (debtorCrudTo.getEntityKey() != null) {
                    oneRow.addValue("EntityKey", debtorCrudTo.getEntityKey().toString());
                }
                // TrackingPeriod starts null; addTrackingPeriodToTable then marks every row, this
                // one included, so its tracking cell is enabled.
                oneRow.addValue("TrackingPeriod", null);
                dataList.add(oneRow);
            } catch (Exception e) {
                // The row is added to dataList only as the last step, so after a failure an empty
                // list is inserted and only the component refresh runs.
                log.logp(Level.SEVERE, className, "Cannot add debtorTO", CommonLogUtil.stack2string(e));
            }
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().insertData(dataList);
            enableValidComponents();
            addTrackingPeriodToTable();
        }
    }

    protected void addTrackingPeriodToTable() {
        // Does nothing until a tracking period map exists. Every row gets isTrackingPeriodDisabled
        // "T", which the cell controller treats as enabled since only "F" disables it, and a
        // TrackingPeriod value that is a key of the map is replaced by its description; other
        // values are left unchanged.
        if (trackingPeriodMap != null && !trackingPeriodMap.isEmpty()) {
            int noOfRows = getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getRowCount();
            if (noOfRows > 0) {
                SBAbstractTable3 paymentsTable = getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3();
                for (int i = 0; i < noOfRows; i++) {
                    paymentsTable.getDataForRow(i).addValue("isTrackingPeriodDisabled", "T");
                    String code = paymentsTable.getDataForRow(i).getValue("TrackingPeriod");
                    if (code != null && trackingPeriodMap.containsKey(code)) {
                        paymentsTable.getDataForRow(i).addValue("TrackingPeriod", trackingPeriodMap.get(code));
                    }
                }
                getCollectFromPnl().getTransactionsTbl().getSBTable3().repaint();
                getCollectFromPnl().getTransactionsTbl().getSBTable3().updateUI();
            }
        }
    }

    protected void addNibValues(Data oneRow) {
        // Adds NIB, NUIT and mandate ID only when the collect-from panel has NIB fields switched
        // on; the account listener switches them on for accounts whose BIC country is MZ while the
        // Mozambique toggle is set.
        if (!getCollectFromPnl().isNibFieldsEnabled()) {
            return;
        }

        oneRow.addValue("NIB", debtorCrudTo.getNib());
        oneRow.addValue("NUIT", debtorCrudTo.getNuit());
        oneRow.addValue("MandateID", debtorCrudTo.getMandateID());

    }

    @Override
    public Object processPopupAdd() {
        // Adds the debtors chosen in the popup, then reports back: -1L when the table is still
        // empty, otherwise remaining capacity, debtor country code and maximum. Example: maximum
        // 100 with 30 rows gives 70, the code and 100. A failed maximum lookup gives -1, so 5 rows
        // yields -6, clamped to 0.
        addSelectedDebtorToTable();
        enableValidComponents();
        final List dataList = new ArrayList(3);
        Long maxNumberOfTransactions = getMaxNumberOfTransactions();
        int benRowCount = getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel().getRowCount();
        if (benRowCount == 0) {
            return -1L;
        }
        int remaining = maxNumberOfTransactions.intValue() - benRowCount;
        if (remaining < 0) {
            remaining = 0;
        }
        dataList.add(new Long(remaining));
        if (getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel().getRowCount() > 0) {
            dataList.add(getCollectFromPnl().getSelectedDebtorCountryCode());
        } else {
            dataList.add(null);
        }
        dataList.add(maxNumberOfTransactions);
        return dataList;
    }

    /**
     * Verify if the transactions grid is populated.
     */
    private boolean isGridPopulated() {
        return getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getRowCount() > 0;
    }

    /**
     * Gets the maximum number of transactions going with the respective collection.
     */
    public Long getMaxNumberOfTransactions() {
        // -1 is returned when the resolver finds no instrument or several. Callers compare it with
        // a row count, which cannot be negative, so -1 never reads as the table being full.
        Long maxNumberOfTransactions = -1L;
        try {
            maxNumberOfTransactions = instrumentResolver.getMaximumDebitTransactionsAllowed(
                    getCollectToPnl().getSelectedAccountId(), getCollectToPnl().getSelectedTransferCurrency(),
                    getDetailsPnl().getSelectedServiceLevel(), getCollectFromPnl().getSelectedDebtorCountryCode());
        } catch (MultipleInstrumentFoundException ex) {
            log.logp(Level.SEVERE, className, "getNumberOfTransactions method", "MULTIPLE INSTRUMENT FOUND");
        } catch (NoInstrumentFoundException ex) {
            log.logp(Level.SEVERE, className, "getNumberOfTransactions method", "NO INSTRUMENT FOUND");
        }

        return maxNumberOfTransactions;
    }

    protected void enableValidComponents() {
        // Central refresh called after most changes. It reads the live selections, asks the
        // resolver for the matching instrument rules and sets the enablement of service level,
        // posting option, import, ad-hoc debtor, select debtor and Apply, plus reference labels,
        // totals, short names, class of entry, statement references and debtor reference length.
        // It calls getCurrentInstrument several times, and each call refreshes the
        // instrument-derived fields.
        Long accountId = getCollectToPnl().getSelectedAccountId();
        String transferCurrency = getCollectToPnl().getSelectedTransferCurrency();
        String serviceLvl = getDetailsPnl().getSelectedServiceLevel();
        String countryCode = getCollectFromPnl().getSelectedDebtorCountryCode();

        boolean enableServiceLevel = getInstrumentResolverCollection().showServiceLevelComponent(accountId,
                transferCurrency, countryCode);
        boolean enableBulkUpload = false;
        boolean enablePostingOption = getInstrumentResolverCollection().showPostingOptionComponent(accountId,
                transferCurrency, countryCode);
        // True for service levels that PaymentConstants.isDebiCheckServiceLevel accepts; those
        // take the AC branch at the end of this method.
        boolean isACCollection = PaymentConstants.isDebiCheckServiceLevel(serviceLvl);
        // check reference supplied is relative to the selected instrument & enable accordingly.
        isDebitReferenceMandatory = getInstrumentResolverCollection().isDebitReferenceMandatory(accountId,
                transferCurrency, serviceLvl, countryCode);
        isCreditReferenceMandatory = getInstrumentResolverCollection().isCreditReferenceMandatory(accountId,
                transferCurrency, serviceLvl, countryCode);
        // The credit reference field is made visible on every pass; only its label switches
        // between the mandatory and optional forms by the instrument's rule.
        getCollectToPnl().getStatementReferenceTxt().setVisible(true);
        if (isCreditReferenceMandatory) {
            getCollectToPnl().setVisibleMandatoryCreditReferenceLbl();
        } else {
            getCollectToPnl().setVisibleCreditReferenceLbl();
        }
        /** Service level. **/
        if (getDetailsPnl().getServiceLevelCmbox().getItemCount() > 1) {
            enableServiceLevel = true;
        } else {
            enableServiceLevel = false;
        }
        // The resolver's answer is overwritten just above by the combo's item count: the service
        // level is enabled only when there is a choice, so 1 item disables it and 3 enable it.
        getDetailsPnl().enableServiceLevel(enableServiceLevel);
        /** Posting option. **/
        if (getDetailsPnl().getPostingOptionCmbox().getItemCount() == 1
            || getDetailsPnl().getServiceLevelCmbox().getItemCount() == 0) {
            enablePostingOption = false;
        }
        // Posting option keeps the resolver's answer unless the combo holds exactly one option or
        // no service level is loaded.
        getDetailsPnl().enablePostingOption(enablePostingOption);
        /** Import transaction. **/
        enableBulkUpload = checkEnableImportTransaction();
        // Import is decided here first; the branches below may switch it off again for a full
        // table, mandate checking or an AC level.
        enableImportTransactions(enableBulkUpload);
        // Debtor-adding controls are only changed once account, currency and service level are all
        // chosen; before that they keep the disabled state
        // changeCreditAccountRepopulateTransferCurrencies left.
        if (getCollectToPnl().getSelectedAccountId() != null && getCollectToPnl().getSelectedTransferCurrency() != null
            && getDetailsPnl().getSelectedServiceLevel() != null) {
            /** Add adhoc debtor. **/
            if (getMaxNumberOfTransactions()
                .longValue() == getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel()
                    .getRowCount()) {
                // The rows have reached the instrument maximum, so ad-hoc, select debtor and
                // import are all switched off. A failed maximum lookup returns -1, which never
                // equals a row count, so it takes the else branch.
                enableAdHocDebtor(false);
                getCollectFromPnl().enableSelectDebtor(false);
                enableImportTransactions(false);
            } else {
                // With mandate checking "Y", ad-hoc and import are off and the Mandates column is
                // shown and moved to view index 9; otherwise the column is hidden. The table
                // listener is detached around the column changes so any model event they raise
                // does not re-enter this method through tableModelListener.
                if (mandateCheckValue != null && mandateCheckValue.equalsIgnoreCase("Y")) {
                    enableAdHocDebtor(false);
                    enableImportTransactions(false);
                    getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel()
                            .removeTableModelListener(tableModelListener);
                    getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("Mandates");
                    getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().moveColumn(
                            (getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getColumnModel()
                                    .getColumnIndex("Mandates")),
                            9);
                    getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel()
                            .addTableModelListener(tableModelListener);
                } else {
                    enableAdHocDebtor(true);
                    getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel()
                            .removeTableModelListener(tableModelListener);
                    getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("Mandates");
                    getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel()
                            .addTableModelListener(tableModelListener);
                }
                getCollectFromPnl().enableSelectDebtor(true);
            }
        }
        /** Apply. **/
        if (getCollectToPnl().getSelectedAccountId() != null && getCollectToPnl().getSelectedTransferCurrency() != null
            && !getDetailsPnl().getValueDateTxt().getTxtDate().checkIfNull()
            && getDetailsPnl().getValueDateTxt().getTxtDate().validateDate() == null
            && getCurrentInstrument() != null) {
            // Apply needs an account, a currency, a non-empty date that validates, and a
            // resolvable instrument; otherwise it is disabled.
            getDetailsPnl().getLinkApply().setEnabled(true);
        } else {
            getDetailsPnl().getLinkApply().setEnabled(false);
        }
        // Total, short name, class of entry and statement references are refreshed on every pass,
        // even while selections are incomplete.
        calculateTotalTransferAmount();
        setDefaultShortName();
        // Class of entry is refreshed here only while its combo is hidden; once shown, the
        // currency, service-level and collection-model handlers call populateClassOfEntry
        // themselves.
        if (!getDetailsPnl().getClassOfEntryComboTable().isVisible()) {
            populateClassOfEntry();
        }
        buildStatementReferences();

        // truncate existing debtor ref if it's longer than debtor ref max length (for country)
        int maxLengthForDebtRef = getDebtorReferenceMaxLength();
        // Example: if the country's maximum were 20 and the bulk reference field held 25
        // characters, the first 20 are kept, and the field and the table cells are then limited to
        // 20.
        SBTextField reference = getCollectFromPnl().getTxtUpdateReference();
        String referenceValue = reference.getText();
        if (StringUtils.length(referenceValue) > maxLengthForDebtRef) {
            reference.setText(referenceValue.substring(0, maxLengthForDebtRef));
        }
        // set the maxlength of debtor ref, based on debtor/creditor country code
        getCollectFromPnl().getTxtUpdateReference().setMaxLength(maxLengthForDebtRef);
        getCollectFromPnl().updateDebtorRefMaxLength(maxLengthForDebtRef);
        // for AC collection type, disable ad hoc debtor logic & enable import transactions
        if (isACCollection) {
            // AC levels disable ad-hoc debtors, follow the instrument's import flags and load
            // tracking and debit sequence data. Other levels load tracking periods only when
            // account, currency and level are all chosen.
            enableAdHocDebtor(false);
            enableImportTransactions(isImportTransactionAllowed());
            populateDataForACTransactions();
        } else if (accountId != null && transferCurrency != null && serviceLvl != null) {
            populateDataForTrackingPeriodColumn();
        }
    }

    /**
     * Whether or not to allow bulk upload of debtors.
     *
     * @return whether or not to allow bulk upload of debtors.
     */
    private boolean isImportTransactionAllowed() {
        // accounts outside Namibia use the current instrument
        if (!"NA".equalsIgnoreCase(getOrderingAccountCountryCode())) {
            // Outside NA, including a null country when no account is found, only the single
            // current instrument decides. For NA with the import toggle on, any one of several
            // matching instruments flagged "Y" is enough; with the toggle off NA accounts get
            // false.
            InstrumentTO instrTO = getCurrentInstrument();
            return instrTO != null && "Y".equalsIgnoreCase(instrTO.getImportTransactionAllowed());
        } else if (isNamImportTransactionBtnEnabled) {
            // if we need to enable import transactions for Nam
            List<InstrumentTO> multipleInstruments = getCurrentCollectionInstrument();
            if (multipleInstruments == null) {
                return false;
            }
            for (InstrumentTO inst : multipleInstruments) {
                if ("Y".equalsIgnoreCase(inst.getImportTransactionAllowed())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Return debtor reference max.
     * 
     * @return maxLength.
     */
    protected int getDebtorReferenceMaxLength() {
        // if this is a Mozambique account, then we need to special case our statement referencing
        if (isMozNibFeatureEnabled && "MZ".equals(getCollectToPnl().getSelectedAccountBankCountryCode())) {
            // MZ is checked on the account's bank country, and only while the Mozambique toggle is
            // on; in every other case the ordering account's country sets the limit.
            return StatementReferenceUtil.getDebtorReferenceMaxLength("MZ");
        } else {
            return StatementReferenceUtil.getMaxLengthForCountry(getOrderingAccountCountryCode());
        }
    }

    /**
     * Method to add collection model to the drop down.
     */
    public void addCollectionModel() {
        // Refills the combo with the ordering account's collection models whose sub-category
        // equals the account's country code. One match hides the combo and label, several show
        // them; the first item is then selected and written to the account as its "Collection
        // model" attribute. When models exist but none match, service level and posting option are
        // disabled with an error. An unknown account or one without models leaves the combo empty.
        getCollectToPnl().getCollectionModelComboBox().removeAllItems();
        PaymentAccountTO account = getInstrumentResolver().getOrderingAccount(getCollectToPnl().getSelectedAccountId());

        if (account != null && account.getCollectionModelList() != null && !account.getCollectionModelList().isEmpty()) {
            for (CollectionModelTO collectionModel : account.getCollectionModelList()) {
                if (collectionModel.getSubCategory().equals(account.getCountryCode())) {
                    getCollectToPnl().getCollectionModelComboBox().addItem(collectionModel.getAttributeDefinitionName());

                }
            }
            if (getCollectToPnl().getCollectionModelComboBox().getItemCount() == 1) {
                getCollectToPnl().getCollectionModelComboBox().setVisible(false);
                getCollectToPnl().getCollectionModelLbl().setVisible(false);
                account.setAttributeName("Collection model");
                account.setAttributeValue(
                        (String) getCollectToPnl().getCollectionModelComboBox().getModel().getElementAt(0));
            } else if (getCollectToPnl().getCollectionModelComboBox().getItemCount() > 1) {
                getCollectToPnl().getCollectionModelComboBox().setVisible(true);
                getCollectToPnl().getCollectionModelLbl().setVisible(true);
            }
            if (getCollectToPnl().getCollectionModelComboBox().getItemCount() > 0) {
                getCollectToPnl().getCollectionModelComboBox().setSelectedIndex(0);
                account.setAttributeName("Collection model");
                account.setAttributeValue(
                        (String) getCollectToPnl().getCollectionModelComboBox().getModel().getElementAt(0));
            } else {
                getDetailsPnl().getServiceLevelCmbox().setEnabled(false);
                getDetailsPnl().getPostingOptionCmbox().setEnabled(false);
                setMessage(new SBMessage(0, "PAY_ERRcollectionModelMandatory"));
            }
        }
    }

    /**
     * Check to see if the import transaction should be enabled.
     */
    protected boolean checkEnableImportTransaction() {
        // Import needs a valid date, an account and a service level, ad-hoc debtors allowed by the
        // collection type, the instrument's import flag, and account, base and transfer currencies
        // all equal ignoring case: USD, USD and usd pass; USD, USD and EUR fail.
        if (!getDetailsPnl().getValueDateTxt().getTxtDate().checkIfNull()
            && getDetailsPnl().getValueDateTxt().getTxtDate().validateDate() == null
            && getCollectToPnl().getSelectedAccountId() != null && getDetailsPnl().getSelectedServiceLevel() != null
            && isAllowAdhocDebtor && isImportTransactionAllowed()) {
            String accountCurrency = getCollectToPnl().getSelectedAccountCurrency();
            String baseCurrency = getCollectToPnl().getSelectedAccountBaseCurrency();
            String tranferCurrency = getCollectToPnl().getSelectedTransferCurrency();
            if (accountCurrency.equalsIgnoreCase(baseCurrency) && baseCurrency.equalsIgnoreCase(tranferCurrency)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Populate service levels.
     */
    public void populateServiceLevels() {
        // Requires performInstrumentResolverQuery to have run, because setupPaymentScreenTO
        // decides whether the "AC" item is removed after the combo is filled.
        final SortedSet<String> serviceLevels = instrumentResolver.getServiceLevelList(
                getCollectToPnl().getSelectedAccountId(), getCollectToPnl().getSelectedTransferCurrency(),
                getCollectFromPnl().getSelectedDebtorCountryCode());
        getDetailsPnl().populateServiceLevels(serviceLevels, null);
        if (!(setupPaymentScreenTO.isAllowACCollections())) {
            getDetailsPnl().getServiceLevelCmbox().removeItem("AC");
        }
    }

    /**
     * Resets the components.
     */
    private void resetError() {
        // Clears the error state of the currency, service-level, posting and credit reference
        // components before a handler revalidates them.
        getCollectToPnl().getTransferCurrencyComboBox().resetError();
        getDetailsPnl().getServiceLevelCmbox().resetError();
        getDetailsPnl().getPostingOptionCmbox().resetError();
        getCollectToPnl().getStatementReferenceTxt().resetError();
    }

    /**
     * Checks whether a credit limit is defined for every current collection instrument.
     *
     * @return false if any instrument reports no credit limit, true otherwise
     */
    public Boolean checkCreditLimitDefined(final Long valueDate, final String creditAccountNumber) {
        // Each instrument's key is set on the current TO and the flow controller's response
        // replaces it, so the next iteration reuses the returned object. The first status equal to
        // "No Limit" ignoring case ends the loop with false; a null status counts as a defined
        // limit.
        InstructionTO instructionTo = new InstructionTO();
        instructionTo.setFromAccount(creditAccountNumber);
        instructionTo.setExecutionDate(valueDate);
        instructionTo.setInstructionAmount(new BigDecimal(0));
        instructionTo.setInstructionClassificationType("Collections");
        for (InstrumentTO instr : getCurrentCollectionInstrument()) {
            instructionTo.setInstrumentKey(instr.getInstrumentID());
            instructionTo = (InstructionTO) FlowFactory.getInstance().getFlowController()
                    .getTO("CheckCreditLimitDefined", instructionTo);
            if (instructionTo.getCreditLimitStatus() != null
                    && instructionTo.getCreditLimitStatus().equalsIgnoreCase("No Limit")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows a message when no credit limit is defined for this account.
     *
     * @return always true
     */
    private Boolean doCreditLimitCheck() {
        // Uses the current time when no value date is picked. A business exception from the date
        // field is logged and the limit counts as defined. A missing limit only shows an error
        // message, and the method returns true on every path, so callers continue.
        boolean limitDefined = true;
        Long valueDate = null;
        try {
            if (getDetailsPnl().getValueDateTxt()
                    .getSelectedDate(SBDateFormattedField.DateType.FROM_DATE) == null) {
                Date date = new Date();
                valueDate = date.getTime();
            } else {
                valueDate = getDetailsPnl().getValueDateTxt()
                        .getSelectedDate(SBDateFormattedField.DateType.FROM_DATE).getTime();
            }
            limitDefined = checkCreditLimitDefined(valueDate, getCollectToPnl().getSelectedAccountNumber());
        } catch (TanzaniteBusinessException e1) {
            log.warning("TanzaniteBusinessException in AbstractCreateCollectionInstruction.doCreditLimitCheck()"
                    + e1.getMessage());
        }
        if (!limitDefined) {
            // Display warning and allowing user to pay
            setMessage(new SBMessage(0, "ERRNoCreditLimit"));
        }
        return true;
    }

    public void validatePostingOption() {
        // Itemized needs both a debit reference rule and an itemized credit rule; any other option
        // needs a consolidated credit rule. A missing rule only shows a severity-1 message and the
        // selection is kept.
        if (getDetailsPnl().getPostingOptionCmbox().getSelectedItem() != null) {
            final String postingOption = getDetailsPnl().getPostingOptionCmbox().getSelectedItem().toString();
            boolean displayMsg = false;
            if (postingOption.equalsIgnoreCase(CollectionCommonUtil.getItemizedI18N())) {

                if (!debitRefDefined) {
                    displayMsg = true;
                }
                if (!cItemizedRefDef) {
                    displayMsg = true;
                }
            } else if (!cConsolidatedRefDef) {
                displayMsg = true;
            }
            if (displayMsg) {
                setMessage(new SBMessage(1, "PAY_MSGpostingOptionNotDefined"));
            }
        }
    }

    // Creates the listeners for the posting option, transfer currency, credit account, service level,
    // transactions table, value date, class of entry and collection model components.
    public void setupListeners() {
        // Posting option change: clears errors, messages and the credit reference text, rebuilds
        // the credit reference rule for the new option, warns if no rule exists, and passes the
        // new index to the collect-to panel.
        this.postingOptionListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                AbstractCreateCollectionInstruction.this.resetError();
                AbstractCreateCollectionInstruction.this.resetMessage();
                AbstractCreateCollectionInstruction.this.getCollectToPnl().setCreditRefTextWithMode("");
                AbstractCreateCollectionInstruction.this.buildStatementReferences();
                AbstractCreateCollectionInstruction.this.validatePostingOption();
                AbstractCreateCollectionInstruction.this.getCollectToPnl()
                        .setPostingOptionSelected(AbstractCreateCollectionInstruction.this.getDetailsPnl()
                        .getPostingOptionCmbox().getSelectedIndex());
            }
        };
        // Syncs the collect-to panel with the posting option already selected, before any change
        // event arrives.
        getCollectToPnl().setPostingOptionSelected(getDetailsPnl().getPostingOptionCmbox().getSelectedIndex());
        // Currency change handler. It acts only on a SELECTED event (state change 1) for a
        // currency different from the last accepted one, so deselect events and reselecting the
        // same currency are ignored; revertTransferCurrency relies on this to avoid a second pass.
        this.itemListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                if (AbstractCreateCollectionInstruction.this.getCollectToPnl().getSelectedTransferCurrency() != null
                        && !AbstractCreateCollectionInstruction.this.getCollectToPnl().getSelectedTransferCurrency()
                        .equals(AbstractCreateCollectionInstruction.this.getCollectToPnl()
                        .getPreviouslySelectedTransferCurrency()) && itemEvent.getStateChange() == 1) {
                    AbstractCreateCollectionInstruction.this.resetMessage();
                    AbstractCreateCollectionInstruction.this.resetError();
                    // With rows present the user must confirm. If the new instrument's maximum is
                    // below the row count the table is cleared, otherwise only amounts are
                    // cleared; with no matching instrument the whole table is cleared. Cancelling
                    // restores the previous currency. Example: 12 rows with a maximum of 10 asks
                    // to remove debtors.
                    if (AbstractCreateCollectionInstruction.this.isGridPopulated()) {
                        InstrumentTO instr = AbstractCreateCollectionInstruction.this.getCurrentInstrument();
                        if (instr != null) {
                            if (AbstractCreateCollectionInstruction.this.getCollectFromPnl().getNoOfTransactionsOnTbl()
                                    .intValue() > instr.getMaxDebitTransactionsAllowed()) {
                                if (AbstractCreateCollectionInstruction.this.clearTableWarning("WRNinvalidTransferCurrencyRemoveDebtor",
                                        instr.getInstrumentName(),
                                        AbstractCreateCollectionInstruction.this.transferCurrency)) {
                                    AbstractCreateCollectionInstruction.this.getCollectFromPnl().clearTable();
                                    AbstractCreateCollectionInstruction.this.changeTransferCurrency();
                                    AbstractCreateCollectionInstruction.this.enableValidComponents();
                                } else {
                                    AbstractCreateCollectionInstruction.this.revertTransferCurrency();
                                }
                            } else if (AbstractCreateCollectionInstruction.this.clearTableWarning("PAY_WRNtransferCurrencyChangedANDclearTransferAmounts")) {
                                AbstractCreateCollectionInstruction.this.getCollectFromPnl().clearTransferAmounts();
                                AbstractCreateCollectionInstruction.this.changeTransferCurrency();
                                AbstractCreateCollectionInstruction.this.enableValidComponents();
                            } else {
                                AbstractCreateCollectionInstruction.this.revertTransferCurrency();
                            }
                        } else if (AbstractCreateCollectionInstruction.this.clearTableWarning("ERRinvalidTransferCurrencyForInstrument",
                                AbstractCreateCollectionInstruction.this.instrumentName,
                                AbstractCreateCollectionInstruction.this.transferCurrency)) {
                            AbstractCreateCollectionInstruction.this.getCollectFromPnl().clearTable();
                            AbstractCreateCollectionInstruction.this.changeTransferCurrency();
                            AbstractCreateCollectionInstruction.this.enableValidComponents();
                        } else {
                            AbstractCreateCollectionInstruction.this.revertTransferCurrency();
                        }
                        AbstractCreateCollectionInstruction.this.populateClassOfEntry();
                    } else {
                        // With an empty table, a currency that has no collection instruments
                        // empties and disables the service-level and posting combos. Their
                        // listeners are detached while the items are removed so emptying them does
                        // not run their handlers.
                        if (AbstractCreateCollectionInstruction.this.instrumentResolver.getListOfCollectionInstruments(AbstractCreateCollectionInstruction.this.getCollectToPnl()
                                .getSelectedAccountId(),
                                AbstractCreateCollectionInstruction.this.getCollectToPnl().getSelectedTransferCurrency())
                                .isEmpty()) {
                            AbstractCreateCollectionInstruction.this.setMessage(new SBMessage(0,
                                    "ERRinvalidCurrenciesForCollectionInstrument"));
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().getServiceLevelCmbox()
                                    .removeItemListener(AbstractCreateCollectionInstruction.this.serviceLevelItemListener);
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().getPostingOptionCmbox()
                                    .removeItemListener(AbstractCreateCollectionInstruction.this.postingOptionListener);
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().getServiceLevelCmbox()
                                    .removeAllItems();
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().getPostingOptionCmbox()
                                    .removeAllItems();
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().getServiceLevelCmbox()
                                    .setEnabled(false);
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().getPostingOptionCmbox()
                                    .setEnabled(false);
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().getServiceLevelCmbox()
                                    .addItemListener(AbstractCreateCollectionInstruction.this.serviceLevelItemListener);
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().getPostingOptionCmbox()
                                    .addItemListener(AbstractCreateCollectionInstruction.this.postingOptionListener);
                        } else {
                            // A usable currency is recorded as the new previous value before
                            // service levels are refilled and remembered.
                            AbstractCreateCollectionInstruction.this.changeTransferCurrency();
                            AbstractCreateCollectionInstruction.this.populateServiceLevels();
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().setPreviousSelectedServiceLevel();
                        }
                        AbstractCreateCollectionInstruction.this.enableValidComponents();
                    }
                }
            }
        };
        this.sBComboTableListener = new SBComboTable3Listener() {
            // Shared follow-up for an accepted account change. It reloads currencies, clears every
            // dependent component when the account has no collection instrument for the selected
            // currency, and refreshes collection models with their listener detached.
            private void doCheck() {
                AbstractCreateCollectionInstruction.this.changeCreditAccountRepopulateTransferCurrencies();
                if (AbstractCreateCollectionInstruction.this.instrumentResolver.getListOfCollectionInstruments(AbstractCreateCollectionInstruction.this.getCollectToPnl()
                        .getSelectedAccountId(),
                        AbstractCreateCollectionInstruction.this.getCollectToPnl().getSelectedTransferCurrency())
                        .isEmpty()) {
                    AbstractCreateCollectionInstruction.this.setMessage(new SBMessage(0,
                            "ERRinvalidCurrenciesForCollectionInstrument"));
                    AbstractCreateCollectionInstruction.this.clearComponentvalues();
                }
                // Shows a no-credit-limit warning when an instrument resolves; doCreditLimitCheck
                // returns true, so the checks that follow still run.
                if (AbstractCreateCollectionInstruction.this.getCurrentInstrument() != null
                        && !AbstractCreateCollectionInstruction.this.doCreditLimitCheck()) {
                    AbstractCreateCollectionInstruction.this.clearComponentvalues();
                }
                if (AbstractCreateCollectionInstruction.this.getIfEnableCollectionModel()) {
                    AbstractCreateCollectionInstruction.this.getCollectToPnl().getCollectionModelComboBox()
                            .removeItemListener(AbstractCreateCollectionInstruction.this.collectionModelItemListener);
                    AbstractCreateCollectionInstruction.this.addCollectionModel();
                    AbstractCreateCollectionInstruction.this.getCollectToPnl().getCollectionModelComboBox()
                            .addItemListener(AbstractCreateCollectionInstruction.this.collectionModelItemListener);
                }
                // A single currency is selected and locked at once, and the chain a manual pick
                // would trigger runs directly: service levels with their listener detached, class
                // of entry and posting options. When posting options load but the account has no
                // collection model, service level and posting option are disabled with an error
                // and the method returns before enableValidComponents.
                if (AbstractCreateCollectionInstruction.this.getCollectToPnl().getTransferCurrencyComboBox()
                        .getItemCount() == 1) {
                    AbstractCreateCollectionInstruction.this.getCollectToPnl().getTransferCurrencyComboBox()
                            .setSelectedIndex(0);
                    AbstractCreateCollectionInstruction.this.getCollectToPnl().enableTranferCurrency(false);
                    AbstractCreateCollectionInstruction.this.changeTransferCurrency();
                    AbstractCreateCollectionInstruction.this.getDetailsPnl().getServiceLevelCmbox()
                            .removeItemListener(AbstractCreateCollectionInstruction.this.serviceLevelItemListener);
                    AbstractCreateCollectionInstruction.this.populateServiceLevels();
                    AbstractCreateCollectionInstruction.this.getDetailsPnl().setPreviousSelectedServiceLevel();
                    AbstractCreateCollectionInstruction.this.getDetailsPnl().getServiceLevelCmbox()
                            .addItemListener(AbstractCreateCollectionInstruction.this.serviceLevelItemListener);
                    AbstractCreateCollectionInstruction.this.populateClassOfEntry();
                    if (AbstractCreateCollectionInstruction.this.postingOptionsPopulate(AbstractCreateCollectionInstruction.this.getCollectToPnl()
                            .getSelectedAccountId(),
                            AbstractCreateCollectionInstruction.this.getCollectToPnl().getSelectedTransferCurrency(),
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().getSelectedServiceLevel(),
                            AbstractCreateCollectionInstruction.this.getCollectFromPnl().getSelectedDebtorCountryCode(),
                            null)) {
                        Long panelSelectedAccountId = AbstractCreateCollectionInstruction.this.getCollectToPnl()
                                .getSelectedAccountId();
                        PaymentAccountTO paymentAccountTO = AbstractCreateCollectionInstruction.this.instrumentResolver.getOrderingAccount(panelSelectedAccountId);
                        if (paymentAccountTO.getCollectionModelList() == null
                                || paymentAccountTO.getCollectionModelList().isEmpty()
                                || AbstractCreateCollectionInstruction.this.getCollectToPnl()
                                .getCollectionModelComboBox().getItemCount() == 0) {
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().getServiceLevelCmbox()
                                    .setEnabled(false);
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().getPostingOptionCmbox()
                                    .setEnabled(false);
                            AbstractCreateCollectionInstruction.this.setMessage(new SBMessage(0,
                                    "PAY_ERRcollectionModelMandatory"));
                            return;
                        }
                    } else if (AbstractCreateCollectionInstruction.this.getDetailsPnl().getPostingOptionCmbox()
                            .getItemCount() > 0) {
                        AbstractCreateCollectionInstruction.this.getDetailsPnl().getPostingOptionCmbox()
                                .removeAllItems();
                    }
                }
                AbstractCreateCollectionInstruction.this.enableValidComponents();
            }

            // Account selection handler. The KYC check runs first: if any instrument of the
            // account requires KYC ("Y") and the validator rejects the selected row, the account
            // combo is reset.
            public void comboTableClicked(SBComboTable3 arg0) {
                AbstractCreateCollectionInstruction.this.resetMessage();
                AbstractCreateCollectionInstruction.this.resetError();
                SBTable3 table = AbstractCreateCollectionInstruction.this.getCollectToPnl().getAccountNumberComboTable()
                        .getScrollableTable().getSBTable3();
                List<za.co.sb.payments.common.to.instruction.InstrumentTO> instrumentListTO = AbstractCreateCollectionInstruction.this.instrumentResolver.getListOfCollectionInstruments(AbstractCreateCollectionInstruction.this.getCollectToPnl()
                        .getSelectedAccountId(), null);
                if (instrumentListTO != null) {
                    boolean shouldKycBeValidated = false;
                    for (za.co.sb.payments.common.to.instruction.InstrumentTO instrumentTO : instrumentListTO) {
                        if (instrumentTO != null && instrumentTO.getKycValidation() != null
                                && "Y".equalsIgnoreCase(instrumentTO.getKycValidation())) {
                            shouldKycBeValidated = true;
                            break;
                        }
                    }
                    if (shouldKycBeValidated
                            && !AbstractCreateCollectionInstruction.this.kycValidator.isKycValidationSuccess(AbstractCreateCollectionInstruction.this.getCollectToPnl()
                            .getAccountNumberComboTable().getScrollableTable().getSBTable3())) {
                        AbstractCreateCollectionInstruction.this.getCollectToPnl().getAccountNumberComboTable().reset();
                    }
                }
                // The instrument is resolved once here, before any table clearing, and reused for
                // the maximum check below.
                InstrumentTO instr = AbstractCreateCollectionInstruction.this.getCurrentInstrument();
                AbstractCreateCollectionInstruction.this.fetchDefaultUnpaidProcessingOptionForSelectedOrderingAccnt();
                // The rest runs only when a row is selected and its model index differs from the
                // last accepted account, so clicking the same account again does nothing more.
                if (table.getSelectedRow() != -1 && table.convertRowIndexToModel(table.getSelectedRow())
                        != AbstractCreateCollectionInstruction.this.getCollectToPnl()
                        .getPreviouslySelectedAccountRowIndx()) {
                    // When the old and new BICs share a country code, rows may stay unless they
                    // exceed the new maximum or no instrument matches; a country change clears the
                    // table, after a confirmation if it had rows. Cancelling any prompt reselects
                    // the previous account.
                    if (AbstractCreateCollectionInstruction.this.isBicCountrySame()) {
                        if (AbstractCreateCollectionInstruction.this.isGridPopulated()) {
                            if (instr != null) {
                                if (AbstractCreateCollectionInstruction.this.getCollectFromPnl()
                                        .getNoOfTransactionsOnTbl().intValue() > instr.getMaxDebitTransactionsAllowed()) {
                                    if (AbstractCreateCollectionInstruction.this.clearTableWarning("WRNmaxTransactionsExceededANDDeleteTransactions")) {
                                        AbstractCreateCollectionInstruction.this.getCollectFromPnl().clearTable();
                                        doCheck();
                                    } else {
                                        AbstractCreateCollectionInstruction.this.revertCreditAccount();
                                    }
                                } else {
                                    doCheck();
                                }
                            } else if (AbstractCreateCollectionInstruction.this.clearTableWarning("WRNcreditAccountChangeCollectionNotValid")) {
                                AbstractCreateCollectionInstruction.this.getCollectFromPnl().clearTable();
                                doCheck();
                            } else {
                                AbstractCreateCollectionInstruction.this.revertCreditAccount();
                            }
                        } else {
                            doCheck();
                        }
                    } else {
                        if (AbstractCreateCollectionInstruction.this.isGridPopulated()
                                && !AbstractCreateCollectionInstruction.this.clearTableWarning("WRNcreditAccountBICchangedANDresetAllPaymentDetails")) {
                            AbstractCreateCollectionInstruction.this.revertCreditAccount();
                            return;
                        }
                        AbstractCreateCollectionInstruction.this.getCollectFromPnl().clearTable();
                        doCheck();
                    }
                    // Once the change is accepted, collection-type references, short names and the
                    // default short name are refreshed, the transfer currency is set to the
                    // account's base currency, and NIB fields are switched on for BICs whose
                    // country is MZ while the Mozambique toggle is set.
                    AbstractCreateCollectionInstruction.this.getCollectionTypeDetails();
                    AbstractCreateCollectionInstruction.this.populateShortNames();
                    AbstractCreateCollectionInstruction.this.setDefaultShortName();
                    if (AbstractCreateCollectionInstruction.this.getCollectToPnl().getSelectedAccountId() != null) {
                        PaymentAccountTO paymentAccTo = AbstractCreateCollectionInstruction.this.instrumentResolver.getOrderingAccount(AbstractCreateCollectionInstruction.this.getCollectToPnl()
                                .getSelectedAccountId());
                        AbstractCreateCollectionInstruction.this.getCollectToPnl().getTransferCurrencyComboBox()
                                .setSelectedItem(paymentAccTo.getBaseCurrencyCode());
                        AbstractCreateCollectionInstruction.this.getCollectFromPnl()
                                .setNibFieldsEnabled("MZ".equals(StringUtils.substring(paymentAccTo.getBicCode(), 4, 6))
                                && AbstractCreateCollectionInstruction.this.isMozNibFeatureEnabled);
                    }
                }
            }
        };
        // Any change of row selection reruns enableValidComponents.
        this.tableSelectionListener = listSelection -> enableValidComponents();
        // Keeps Submit and Add to batch in step with the row count. With rows, Submit is enabled
        // in CreateCollection mode and Add to batch first follows the batch flag, then is forced
        // on in the CreateCollection, AddInstruction and EditInstruction modes; an empty table
        // disables both.
        this.tableModelListener = new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent tableModelEvent) {
                AbstractCreateCollectionInstruction.this.transferCurrencyParam = AbstractCreateCollectionInstruction.this.transferCurrency;
                if (AbstractCreateCollectionInstruction.this.getCollectFromPnl().getTransactionsTbl()
                        .getSBAbstractTable3().getTableModel().getRowCount() > 0) {
                    if (AbstractCreateCollectionInstruction.this.action != null
                            && AbstractCreateCollectionInstruction.this.action.equalsIgnoreCase("CreateCollection")) {
                        AbstractCreateCollectionInstruction.this.getSubmitBtn().setEnabled(true);
                    }
                    if (AbstractCreateCollectionInstruction.this.addToBatchBtn != null) {
                        AbstractCreateCollectionInstruction.this.addToBatchBtn.setEnabled(AbstractCreateCollectionInstruction.this.isAllowedInBatch);
                    }
                    if (AbstractCreateCollectionInstruction.this.addToBatchBtn != null
                            && AbstractCreateCollectionInstruction.this.action != null
                            && (AbstractCreateCollectionInstruction.this.action.equalsIgnoreCase("AddInstruction")
                            || AbstractCreateCollectionInstruction.this.action.equalsIgnoreCase("EditInstruction")
                            || AbstractCreateCollectionInstruction.this.action.equalsIgnoreCase("CreateCollection"))) {
                        AbstractCreateCollectionInstruction.this.addToBatchBtn.setEnabled(true);
                    }
                } else {
                    AbstractCreateCollectionInstruction.this.getSubmitBtn().setEnabled(false);
                    if (AbstractCreateCollectionInstruction.this.addToBatchBtn != null) {
                        AbstractCreateCollectionInstruction.this.addToBatchBtn.setEnabled(false);
                    }
                }
                // Type 0 is TableModelEvent.UPDATE, so cell edits refresh the components and the
                // total; inserts and deletes do not run this refresh.
                if (tableModelEvent.getType() == 0) {
                    AbstractCreateCollectionInstruction.this.enableValidComponents();
                    AbstractCreateCollectionInstruction.this.calculateTotalTransferAmount();
                }
            }
        };
        // Recomputes the total after each key release; this class creates it but does not attach
        // it to any component.
        this.rateTxtFieldKeyListener = new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent released) {
                AbstractCreateCollectionInstruction.this.calculateTotalTransferAmount();
            }
        };
        // Remove button: after confirmation (option 0) the selected rows go, and if any were
        // selected the add controls are re-enabled according to the mandate and instrument flags.
        // The report button is disabled whenever the table ends up empty, even after a cancel.
        getCollectFromPnl().getRemoveBtn().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                SBAbstractTable3 table = AbstractCreateCollectionInstruction.this.getCollectFromPnl()
                        .getTransactionsTbl().getSBAbstractTable3();
                int[] selectedRows = table.getSelectedRows();
                int removeValue = 0;
                String[] options = {"INIremoveDebtor", "INIcancel"};
                removeValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNremoveDebtor", "INIwarning", 0, 2, options);
                if (removeValue == 0) {
                    table.removeSelectedRows();
                    if (selectedRows.length > 0) {
                        AbstractCreateCollectionInstruction.this.resetMessage();
                        AbstractCreateCollectionInstruction.this.getCollectFromPnl().enableSelectDebtor(true);
                        if (AbstractCreateCollectionInstruction.this.mandateCheckValue != null
                                && AbstractCreateCollectionInstruction.this.mandateCheckValue.equalsIgnoreCase("Y")) {
                            AbstractCreateCollectionInstruction.this.enableAdHocDebtor(false);
                        } else {
                            AbstractCreateCollectionInstruction.this.enableAdHocDebtor(true);
                        }
                        // Import stays off for an AC level whose instrument disallows import, or
                        // whenever mandate checking is "Y"; otherwise the usual import rule
                        // applies. The level tested is the cached serviceLevel snapshot.
                        if (PaymentConstants.isDebiCheckServiceLevel(AbstractCreateCollectionInstruction.this.getServiceLevel())
                                && "N"
                                .equalsIgnoreCase(AbstractCreateCollectionInstruction.this.getCurrentInstrument()
                                .getImportTransactionAllowed())
                                || AbstractCreateCollectionInstruction.this.mandateCheckValue != null
                                && AbstractCreateCollectionInstruction.this.mandateCheckValue.equalsIgnoreCase("Y")) {
                            AbstractCreateCollectionInstruction.this.enableImportTransactions(false);
                        } else {
                            AbstractCreateCollectionInstruction.this.enableImportTransactions(AbstractCreateCollectionInstruction.this.checkEnableImportTransaction());
                        }
                        AbstractCreateCollectionInstruction.this.getDetailsPnl()
                                .enableServiceLevel(AbstractCreateCollectionInstruction.this.instrumentResolver.showServiceLevelComponent(AbstractCreateCollectionInstruction.this.getCollectToPnl()
                                .getSelectedAccountId(),
                                AbstractCreateCollectionInstruction.this.getCollectToPnl().getSelectedTransferCurrency(),
                                AbstractCreateCollectionInstruction.this.getCollectFromPnl()
                                .getSelectedDebtorCountryCode()));
                    }
                }
                if (table.getTableModel().getRowCount() == 0) {
                    AbstractCreateCollectionInstruction.this.getTransactionReportBtn().setEnabled(false);
                }
            }
        });
        // Service-level handler. Columns are switched and the collect-from panel is told the level
        // on every event; the rest runs only on a SELECTED event for a level different from the
        // stored previous one.
        this.serviceLevelItemListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                AbstractCreateCollectionInstruction.this.resetMessage();
                AbstractCreateCollectionInstruction.this.resetError();
                AbstractCreateCollectionInstruction.this.showOrHideColumns();
                AbstractCreateCollectionInstruction.this.getCollectFromPnl()
                        .setServiceLevel((String) AbstractCreateCollectionInstruction.this.getDetailsPnl()
                        .getServiceLevelCmbox().getSelectedItem());
                String previousSelectedServiceLevel = AbstractCreateCollectionInstruction.this.getDetailsPnl()
                        .getPreviouslySelectedServiceLevel();
                if (AbstractCreateCollectionInstruction.this.getDetailsPnl().getSelectedServiceLevel() != null
                        && !AbstractCreateCollectionInstruction.this.getDetailsPnl().getSelectedServiceLevel()
                        .equals(previousSelectedServiceLevel) && itemEvent.getStateChange() == 1) {
                    AbstractCreateCollectionInstruction.this.getDetailsPnl().setPreviousSelectedServiceLevel();
                    AbstractCreateCollectionInstruction.this.getCollectFromPnl().getUpdateTrackingDaysReference()
                            .setSelectedIndex(-1);
                    // Moving into or out of an AC level with rows present asks the user: Proceed
                    // removes all rows, Cancel puts the previous level back in the combo model.
                    if ((PaymentConstants.isDebiCheckServiceLevel(previousSelectedServiceLevel)
                            || PaymentConstants.isDebiCheckServiceLevel((String) AbstractCreateCollectionInstruction.this.getDetailsPnl()
                            .getServiceLevelCmbox().getSelectedItem()))
                            && AbstractCreateCollectionInstruction.this.getCollectFromPnl().getTransactionsTbl()
                            .getSBTable3().getRowCount() > 0) {
                        String[] options = {"INIproceed", "INIcancel"};
                        int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("gWRNServiceLevelChange",
                                "INIwarning", 0, 2, options);
                        if (returnValue == 0) {
                            AbstractCreateCollectionInstruction.this.getCollectFromPnl().getTransactionsTbl()
                                    .getSBTable3().removeAllRows();
                        } else {
                            AbstractCreateCollectionInstruction.this.getDetailsPnl()
                                    .setPreviousSelectedServiceLevel(previousSelectedServiceLevel);
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().getServiceLevelCmbox().getModel()
                                    .setSelectedItem(previousSelectedServiceLevel);
                        }
                    }
                    // AC levels load tracking data; other levels get an empty map so the next
                    // tracking-period population rebuilds it from the new instrument.
                    if (PaymentConstants.isDebiCheckServiceLevel((String) AbstractCreateCollectionInstruction.this.getDetailsPnl()
                            .getServiceLevelCmbox().getSelectedItem())) {
                        AbstractCreateCollectionInstruction.this.populateDataForACTransactions();
                    } else {
                        AbstractCreateCollectionInstruction.this.trackingPeriodMap = new TreeMap<>();
                    }
                    PaymentAccountTO account = AbstractCreateCollectionInstruction.this.getInstrumentResolver()
                            .getOrderingAccount(AbstractCreateCollectionInstruction.this.getCollectToPnl()
                            .getSelectedAccountId());
                    // The account's collection-model attribute is cleared before the lookup, and
                    // afterwards the combo is set to the first instrument's model.
                    account.setAttributeName(null);
                    account.setAttributeValue(null);
                    List<InstrumentTO> instruments = AbstractCreateCollectionInstruction.this.getCurrentCollectionInstrument();
                    // No instrument, or several, disables posting option with an error and skips
                    // the rest of the handler.
                    if (instruments == null) {
                        AbstractCreateCollectionInstruction.this.getDetailsPnl().getPostingOptionCmbox()
                                .setEnabled(false);
                        AbstractCreateCollectionInstruction.this.setMessage(new SBMessage(0,
                                "ERRprocessingOptionInvalid"));
                        return;
                    }
                    if (!AbstractCreateCollectionInstruction.this.doCreditLimitCheck()) {
                        return;
                    }
                    AbstractCreateCollectionInstruction.this.getCollectToPnl().getCollectionModelComboBox()
                            .setSelectedItem(instruments.get(0).getCollectionModel());
                    AbstractCreateCollectionInstruction.this.isSyncDebit = "Sync Debit and Credit"
                            .equals(AbstractCreateCollectionInstruction.this.getDetailsPnl().getServiceLevelCmbox()
                            .getSelectedItem());
                    // Posting options are refilled with their listener detached, so the refill
                    // does not clear the credit reference through postingOptionListener.
                    AbstractCreateCollectionInstruction.this.getDetailsPnl().getPostingOptionCmbox()
                            .removeItemListener(AbstractCreateCollectionInstruction.this.postingOptionListener);
                    AbstractCreateCollectionInstruction.this.getDetailsPnl()
                            .populatePostingOptions(AbstractCreateCollectionInstruction.this.instrumentResolver.getPostingOptions(AbstractCreateCollectionInstruction.this.getCollectToPnl()
                            .getSelectedAccountId(),
                            AbstractCreateCollectionInstruction.this.getCollectToPnl().getSelectedTransferCurrency(),
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().getSelectedServiceLevel(),
                            AbstractCreateCollectionInstruction.this.getCollectFromPnl().getSelectedDebtorCountryCode()),
                            null);
                    AbstractCreateCollectionInstruction.this.getDetailsPnl().getPostingOptionCmbox()
                            .addItemListener(AbstractCreateCollectionInstruction.this.postingOptionListener);
                    AbstractCreateCollectionInstruction.this.populateClassOfEntry();
                    // Existing rows take the class of entry that populateClassOfEntry just chose.
                    int noOfRows = AbstractCreateCollectionInstruction.this.getCollectFromPnl().getTransactionsTbl()
                            .getSBAbstractTable3().getRowCount();
                    if (noOfRows > 0) {
                        SBAbstractTable3 paymentsTable = AbstractCreateCollectionInstruction.this.getCollectFromPnl()
                                .getTransactionsTbl().getSBAbstractTable3();
                        for (int i = 0; i < noOfRows; i++) {
                            paymentsTable.getDataForRow(i)
                                    .addValue("EntryClass", AbstractCreateCollectionInstruction.this.selectedCOE);
                        }
                        AbstractCreateCollectionInstruction.this.getCollectFromPnl().getTransactionsTbl().getSBTable3()
                                .repaint();
                    }
                    AbstractCreateCollectionInstruction.this.getCollectToPnl().setCreditRefTextWithMode("");
                    AbstractCreateCollectionInstruction.this.enableValidComponents();
                }
            }
        };
        // Gaining and losing focus both rerun the refresh and the AC reference update, so Apply
        // and references follow a typed date.
        this.valueDateFocusListner = new FocusListener() {
            @Override
            public void focusGained(FocusEvent focus) {
                AbstractCreateCollectionInstruction.this.enableValidComponents();
                AbstractCreateCollectionInstruction.this.updateDebtorRefForAC();
            }

            @Override
            public void focusLost(FocusEvent focus) {
                AbstractCreateCollectionInstruction.this.enableValidComponents();
                AbstractCreateCollectionInstruction.this.updateDebtorRefForAC();
            }
        };
        this.classOfEntryItemListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Takes the Code of the chosen row, stamps it on every existing table row and
                // repaints.
                AbstractCreateCollectionInstruction.this.selectedCOE = (String) AbstractCreateCollectionInstruction.this.getDetailsPnl()
                        .getClassOfEntryComboTable().getSelectedRowValues().get("Code");
                int noOfRows = AbstractCreateCollectionInstruction.this.getCollectFromPnl().getTransactionsTbl()
                        .getSBAbstractTable3().getRowCount();
                if (noOfRows > 0) {
                    SBAbstractTable3 paymentsTable = AbstractCreateCollectionInstruction.this.getCollectFromPnl()
                            .getTransactionsTbl().getSBAbstractTable3();
                    for (int i = 0; i < noOfRows; i++) {
                        paymentsTable.getDataForRow(i)
                                .addValue("EntryClass", AbstractCreateCollectionInstruction.this.selectedCOE);
                    }
                    AbstractCreateCollectionInstruction.this.getCollectFromPnl().getTransactionsTbl().getSBTable3()
                            .repaint();
                }
            }
        };
        // Model change: records the choice on the resolver's ordering account as its "Collection
        // model" attribute, then re-resolves instruments; no match disables posting option with an
        // error and stops.
        this.collectionModelItemListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                AbstractCreateCollectionInstruction.this.resetMessage();
                PaymentAccountTO account1 = AbstractCreateCollectionInstruction.this.getInstrumentResolver()
                        .getOrderingAccount(AbstractCreateCollectionInstruction.this.getCollectToPnl()
                        .getSelectedAccountId());
                SBJComboBox combo = (SBJComboBox) e.getSource();
                account1.setAttributeValue((String) combo.getSelectedItem());
                account1.setAttributeName("Collection model");
                if (AbstractCreateCollectionInstruction.this.getCurrentCollectionInstrument() == null) {
                    AbstractCreateCollectionInstruction.this.getDetailsPnl().getPostingOptionCmbox().setEnabled(false);
                    AbstractCreateCollectionInstruction.this.setMessage(new SBMessage(0, "ERRprocessingOptionInvalid"));
                    return;
                }
                // ifEnableCollectionModel is false while enableValidComponents, class of entry and
                // the posting refill run, and is set true again afterwards.
                AbstractCreateCollectionInstruction.this.setIfEnableCollectionModel(false);
                AbstractCreateCollectionInstruction.this.enableValidComponents();
                AbstractCreateCollectionInstruction.this.populateClassOfEntry();
                AbstractCreateCollectionInstruction.this.getDetailsPnl().getPostingOptionCmbox()
                        .removeItemListener(AbstractCreateCollectionInstruction.this.postingOptionListener);
                AbstractCreateCollectionInstruction.this.getDetailsPnl()
                        .populatePostingOptions(AbstractCreateCollectionInstruction.this.instrumentResolver.getPostingOptions(AbstractCreateCollectionInstruction.this.getCollectToPnl()
                        .getSelectedAccountId(),
                        AbstractCreateCollectionInstruction.this.getCollectToPnl().getSelectedTransferCurrency(),
                        AbstractCreateCollectionInstruction.this.getDetailsPnl().getSelectedServiceLevel(),
                        AbstractCreateCollectionInstruction.this.getCollectFromPnl().getSelectedDebtorCountryCode()),
                        null);
                AbstractCreateCollectionInstruction.this.getDetailsPnl().getPostingOptionCmbox()
                        .addItemListener(AbstractCreateCollectionInstruction.this.postingOptionListener);
                AbstractCreateCollectionInstruction.this.setIfEnableCollectionModel(true);
                // Non-AC levels rebuild tracking periods for the new model, starting from an empty
                // map.
                if (!PaymentConstants.isDebiCheckServiceLevel((String) AbstractCreateCollectionInstruction.this.getDetailsPnl()
                        .getServiceLevelCmbox().getSelectedItem())) {
                    AbstractCreateCollectionInstruction.this.trackingPeriodMap = new TreeMap<>();
                    AbstractCreateCollectionInstruction.this.populateDataForTrackingPeriodColumn();
                }
            }
        };
        // Any property change on the date field refreshes AC references, which are derived from
        // the value date.
        getDetailsPnl().getValueDateTxt().getTxtDate().addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                AbstractCreateCollectionInstruction.this.updateDebtorRefForAC();
            }
        });
    }

    /**
     * Empties the currency, model, service-level and posting combos, the table and the credit
     * reference with their listeners detached, so the clearing fires no handlers, then reattaches
     * the listeners.
     */
    private void clearComponentvalues() {

        // Remove listeners
        getCollectToPnl().getTransferCurrencyComboBox().removeItemListener(itemListener);
        getDetailsPnl().getPostingOptionCmbox().removeItemListener(postingOptionListener);
        getDetailsPnl().getServiceLevelCmbox().removeItemListener(serviceLevelItemListener);
        getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel()
                .removeTableModelListener(tableModelListener);
        // Clear Components
        getCollectToPnl().getTransferCurrencyComboBox().removeAllItems();

        getCollectFromPnl().clearTable();

        if (getIfEnableCollectionModel()) {
            getCollectToPnl().getCollectionModelComboBox().removeItemListener(collectionModelItemListener);
        }
        getCollectToPnl().getCollectionModelComboBox().removeAllItems();
        getDetailsPnl().getServiceLevelCmbox().removeAllItems();
        getDetailsPnl().getPostingOptionCmbox().removeAllItems();
        getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel()
                .addTableModelListener(tableModelListener);
        getCollectToPnl().getTransferCurrencyComboBox().addItemListener(itemListener);
        getDetailsPnl().getPostingOptionCmbox().addItemListener(postingOptionListener);
        getDetailsPnl().getServiceLevelCmbox().addItemListener(serviceLevelItemListener);
        getCollectToPnl().getStatementReferenceTxt().setText("");
        getCollectToPnl().getCollectionModelComboBox().addItemListener(collectionModelItemListener);

    }

    /**
     * Add the Selected debtors to the Table.
     */

    public void addSelectedDebtorToTable() {

        // selectedDebtorData must be non-null. Each chosen row is rewritten in place to the
        // table's column keys, and the cached service level picks which layout is used.
        String debitRef = null;
        for (Data data : selectedDebtorData) {
            // AC rows copy popup keys to table keys; MandateReference is read from the popup key
            // MandateRefernce. isTrackingPeriodDisabled receives the raw tracking value, so a
            // popup value of "F" disables the tracking cell and the row shows "No Tracking".
            if (PaymentConstants.isDebiCheckServiceLevel(serviceLevel)) {
                data.addValue("debtorName", data.getValue("CounterPartyName"));
                data.addValue("ContractReference", data.getValue("ContractReference"));
                data.addValue("TrackingIndicator", data.getValue("TrackingPeriod"));
                data.addValue("MandateReference", data.getValue("MandateRefernce"));
                data.addValue("AccountNumber", data.getValue("AccountNumber"));
                data.addValue("TransactionAction", "create");
                data.addValue("Amount", data.getValue("TransactionAmount"));
                data.addValue("CollectionDay", data.getValue("CollectionDay"));
                data.addValue("DebitSequenceType", "");
                data.addValue("isTrackingPeriodDisabled", data.getValue("TrackingPeriod"));
                data.addValue("Frequency", data.getValue("Frequency"));
                data.addValue("ShortName", data.getValue("ShortName"));
                data.addValue("EntryClass", selectedCOE);
                if ("F".equals(data.getValue("TrackingPeriod"))) {
                    data.addValue("TrackingPeriod", "No Tracking");
                }
                data.addValue("BankBranchName", data.getValue("BankBranchName"));
            } else {
                // Other rows keep the popup's reference as DebtorReference and get a rule-built
                // CounterPartyReference, stored also as OriginalCPRValue so a later edit can be
                // told apart from it.
                data.addValue("TransactionAction", "create");
                data.addValue("DebtorReference", data.getValue("CounterPartyReference"));
                debitRef = buildDebitReference(data);
                data.addValue("CounterPartyReference", debitRef);
                data.addValue("OriginalCPRValue", debitRef);
                data.addValue("Mandates", data.getValue("MandateType"));
                data.addValue("counterPartyType", "pre-defined");
                data.addValue("EntryClass", selectedCOE);
            }
        }
        SBAbstractTable3 abstractTable3 = getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3();
        // Rows are appended; enableValidComponents then sees the new count, and
        // addTrackingPeriodToTable converts tracking codes to descriptions.
        abstractTable3.insertData(selectedDebtorData);
        enableValidComponents();
        addTrackingPeriodToTable();
    }

    /**
     * This method will display a dialog prompting the user for clear table.
     *
     * @param warningKey i18n key for warning msg
     * @param paramKeys parameter keys to be replaced in the warning msg
     * @return Return a boolean boolean value: true if user clicked on Proceed button else false.
     */
    private boolean clearTableWarning(String warningKey, String... paramKeys) {
        // Shows a warning with the given parameters and Proceed/Cancel options; only option 0
        // counts as Proceed.
        String[] params = paramKeys;
        SBMessage message = new SBMessage(2, warningKey, params);
        int selected =
                SBI18NDisplayDialog
                        .showI18NOptionsDialog(message, "INIwarning", 0, 2,
                                PaymentConstants.getProceedCancelOptions());
        return selected == 0;
    }

    /**
     * change transfer currency with respect to credit account.
     */
    public void changeTransferCurrency() {
        // Accepts the current currency: it becomes the previous value the currency listener
        // compares against, and it is passed to the collect-from panel.
        getCollectToPnl().setPreviousSelectedTransferCurrency();
        String tfCurrency = getCollectToPnl().getSelectedTransferCurrency();
        getCollectFromPnl().setAssociatedCurrency(tfCurrency);
    }

    /**
     * revert transfer currency with respect to credit account.
     */
    public void revertTransferCurrency() {
        // Restores the last accepted currency, or clears the selection when none was accepted. If
        // setSelectedItem fires the currency listener, the selected and previous currencies are
        // then equal, so the handler returns without acting.
        if (getCollectToPnl().getPreviouslySelectedTransferCurrency() != null) {
            getCollectToPnl().getTransferCurrencyComboBox()
                    .setSelectedItem(getCollectToPnl().getPreviouslySelectedTransferCurrency());
            getCollectToPnl().setPreviousSelectedTransferCurrency();
        } else {
            getCollectToPnl().getTransferCurrencyComboBox().setSelectedIndex(-1);
            getCollectToPnl().setPreviousSelectedTransferCurrency();
        }
    }

    /**
     * Change Credit Account details and re-populate the transfer currencies field.
     */
    public void changeCreditAccountRepopulateTransferCurrencies() {
        // Records the new account row as accepted and refills currencies with the currency
        // listener detached, so the refill does not run the currency change logic. Service level,
        // select debtor, ad-hoc and upload start disabled until enableValidComponents allows them.
        getCollectToPnl().setPreviousSelectedAccountRowIdx();
        getCollectToPnl().getTransferCurrencyComboBox().removeItemListener(itemListener);
        Long panelSelectedAccountId = getCollectToPnl().getSelectedAccountId();
        Set<String> transferCurrencies = instrumentResolver.getTransferCurrenciesForOrderingAccount(panelSelectedAccountId);
        // populate transfer currencies for the selected credit account
        getCollectToPnl().populateTransferCurrencies(transferCurrencies);
        getCollectToPnl().setPreviousSelectedTransferCurrency();
        getCollectToPnl().getTransferCurrencyComboBox().addItemListener(itemListener);
        calculateTotalTransferAmount();
        getDetailsPnl().enableServiceLevel(false);
        getCollectFromPnl().enableSelectDebtor(false);
        enableAdHocDebtor(false);
        getCollectFromPnl().enableUploadTnx(false);

    }

    /**
     * Calculate the total transfer amount.
     */
    protected void calculateTotalTransferAmount() {

        // With no total, zero formatted in the account currency is shown, or empty text when no
        // account is chosen. A total is shown only when account and transfer currencies match,
        // otherwise the field keeps its previous text. Example: a total of 1500 with USD account
        // and USD transfer shows the formatted amount followed by " (USD)".
        String debitAccountCurrency = getCollectToPnl().getSelectedAccountCurrency();
        BigDecimal totalTransferAmount = getCollectFromPnl().getTransferAmountTotal();

        if (totalTransferAmount == null) {
            if (debitAccountCurrency == null) {
                getCollectToPnl().getTotColAmountTxt().setText("");
            } else {
                String totalAmountStrValue = CurrencyDetails.getInstance().getFormattedAmount("0", debitAccountCurrency);
                getCollectToPnl().getTotColAmountTxt().setText(totalAmountStrValue + " (" + debitAccountCurrency + ")");
            }
        } else {
            if (debitAccountCurrency != null && debitAccountCurrency.equals(getCollectToPnl()
                    .getSelectedTransferCurrency())) {
                String debitAmountString =
                        CurrencyDetails.getInstance().getFormattedAmount(totalTransferAmount.toString(),
                                debitAccountCurrency);
                getCollectToPnl().getTotColAmountTxt().setText(debitAmountString + " (" + debitAccountCurrency + ")");
            }
        }
    }

    /**
     * Compares characters 5 and 6 of the two BICs, the country code in the ISO 9362 layout. A
     * missing or blank previous BIC counts as different, so the first account choice takes the
     * clearing path. Example: "AAAABBCCDDD" and "EEEEBBFF" share "BB" and return true.
     */
    private boolean isBicCountrySame() {
        String prevBic = getCollectToPnl().getPreviousSelectedBankBic();
        String prevBicCountry = null;

        if (prevBic != null && !prevBic.trim().isEmpty()) {
            prevBicCountry = prevBic.substring(4, 6);
        }

        String currBic = getCollectToPnl().getSelectedAccountBankCode();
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
     * Revert Credit Account details if the user cancels the operation.
     */
    public void revertCreditAccount() {
        // The stored index is a model index and is converted to a view index in case the account
        // table is sorted; -1 means no account was accepted yet, so the combo is cleared.
        if (getCollectToPnl().getPreviouslySelectedAccountRowIndx() != -1) {
            getCollectToPnl().getAccountNumberComboTable()
                    .setSelectedRow(getCollectToPnl().getAccountNumberComboTable().getScrollableTable().getSBTable3()
                            .convertRowIndexToView(getCollectToPnl().getPreviouslySelectedAccountRowIndx()));

        } else {
            getCollectToPnl().getAccountNumberComboTable().setSelectedIndex(-1);
        }
    }

    public Long getCollectionProfileEntityKey() {
        return collectionProfileEntityKey;
    }

    public void setCollectionProfileEntityKey(Long collectionProfileEntityKey) {
        this.collectionProfileEntityKey = collectionProfileEntityKey;
    }

    public String getCollectionProfileEntityName() {
        return collectionProfileEntityName;
    }

    public void setCollectionProfileEntityName(String collectionProfileEntityName) {
        this.collectionProfileEntityName = collectionProfileEntityName;
    }

    /**
     * Get the details of the Collection Type.
     */

    public void getCollectionTypeDetails() {
        // Resets the statement-reference flags first. With the detail cached, it reads ad-hoc
        // settings and reference rules from it; otherwise it only fetches and caches the detail,
        // leaving the flags at their reset values until the next call.
        initializeStmtRefState();
        if (collectionTypeDetailTO != null) {
            List<StatementReferenceTypeTO> stRefList = collectionTypeDetailTO.getStatementReferenceListTO();

            // The ad-hoc limit and currency are updated only when ad-hoc debtors are allowed, so a
            // type without them leaves the earlier values in place.
            isAllowAdhocDebtor = collectionTypeDetailTO.isAllowAdHocDebtors();
            if (isAllowAdhocDebtor) {
                adhocCounterPartyLimit = collectionTypeDetailTO.getAdHocDebtorLimit();
                adhocCounterPartyCurrency = collectionTypeDetailTO.getAdHocDebtorLimitCurrency();
            }

            for (StatementReferenceTypeTO stRef : stRefList) {
                // Credit rules: a rule without a posting option defines both itemized and
                // consolidated; otherwise only the matching flag is set. The last credit rule met
                // supplies creditReferenceCode.
                if (stRef.getStatementReferenceType().startsWith("Credit reference")) {
                    if (stRef.getPostingOptions() == null) {
                        cItemizedRefDef = true;
                        cConsolidatedRefDef = true;
                        creditReferenceCode = stRef.getStatementReference();
                    } else if (stRef.getPostingOptions().equalsIgnoreCase(CollectionCommonUtil.getItemizedI18N())) {
                        cItemizedRefDef = true;
                        creditReferenceCode = stRef.getStatementReference();
                    } else if (stRef.getPostingOptions().equalsIgnoreCase(CollectionCommonUtil.getConsolidatedI18N())) {
                        cConsolidatedRefDef = true;
                        creditReferenceCode = stRef.getStatementReference();
                    }

                } else if (stRef.getStatementReferenceType().startsWith("Debit reference")) {
                    // Once an account is selected, debit rules depend on its country: ZA accounts
                    // keep only rules whose type mentions "South Africa", other accounts skip
                    // those. The last rule kept wins, and its editable flag "F" makes references
                    // read-only in the table.
                    if (getCollectToPnl().getAccountNumberComboTable().getSelectedItem() != null) {
                        boolean isZAAccount = "ZA".equals(getOrderingAccountCountryCode());
                        if (isZAAccount && !stRef.getStatementReferenceType().contains("South Africa")
                                || !isZAAccount && stRef.getStatementReferenceType().contains("South Africa")) {
                            continue;
                        }
                    }
                    debitRefDefined = true;
                    debitRefNotEditable = stRef.getStatmentReferenceEditable().equalsIgnoreCase("F");
                    debitReferenceCode = stRef.getStatementReference();
                }
            }

        } else {
            collectionTypeDetailTO  =  (CollectionTypeCRUDTO) FlowFactory.getInstance()
                    .getFlowController().getTO("CVACollectionTypeDetail", collectionTypeTO);
        }
    }

    /**
     * creditReferenceCode is not reset here, so it keeps its value until a credit rule replaces
     * it.
     */
    private void initializeStmtRefState() {
        cItemizedRefDef = false;
        cConsolidatedRefDef = false;
        debitRefDefined = false;
        debitRefNotEditable = false;
        debitReferenceCode = null;
    }

    /**
     * Method to return the generated debit reference.
     *
     * @param data debtor row data
     * @return generated debit reference
     */
    public String buildDebitReference(Data data) {

        // AC levels keep the row's reference as it is. Otherwise the rule in debitReferenceCode is
        // applied, unless the user captured a different reference and the instrument does not
        // require a short name.
        if (PaymentConstants.isDebiCheckServiceLevel(getServiceLevel())) {
            return data.getValue("CounterPartyReference");
        }

        String debitReference = "";
        String debtorRef = data.getValue("CounterPartyReference");
        int remainingCharLen = 0;
        int totalLen = 0;
        String debName = null;
        String debCode = null;
        String debRef = null;
        String authUserId = null;

        // The first call on a row stores the current reference as OriginalCPRValue; a later value
        // that differs from it counts as captured by the user.
        if (!data.hasValueKey("OriginalCPRValue")) {
            data.addValue("OriginalCPRValue", debtorRef);
        }

        String originalCPRValue = data.getValue("OriginalCPRValue");

        boolean isDebtorRefCaptured = debtorRef != null && !debtorRef.equals(originalCPRValue);

        if (debitReferenceCode != null && doGenerateReference(isDebtorRefCaptured)) {
            String debtorCode = data.getValue("ReferenceIDX");
            String debtorName = data.getValue("CounterPartyName");

            // Each token has a length budget: DebtorName 15, DebtorCode 10, StatementRef 34,
            // AUTH_ID 8. Space a token leaves unused carries over to the next token. Example: the
            // name "ACME" uses 4 of 15, so a following debtor code may take 10 + 11 = 21
            // characters.
            List<String> tokens = StatementReferenceUtil.deconstructRule(debitReferenceCode);

            for (String code : tokens) {
                if (code.equalsIgnoreCase("<DebtorName>")) {
                    totalLen += 15;
                    if (debtorName != null && !debtorName.isEmpty()) {
                        if (debtorName.length() < (remainingCharLen + 15)) {
                            debName = debtorName.substring(0);
                        } else {
                            debName = debtorName.substring(0, (remainingCharLen + 15));
                        }
                        debitReference += debName;
                    }
                    remainingCharLen = totalLen - debitReference.length();
                } else if (code.equalsIgnoreCase("<DebtorCode>")) {
                    totalLen += 10;
                    if (debtorCode != null && !debtorCode.isEmpty()) {
                        // A debtor code longer than its budget keeps its last characters:
                        // reversing, taking the prefix and reversing back turns "ABCDEFGHIJKL"
                        // with budget 10 into "CDEFGHIJKL". Names, references and AUTH_ID keep
                        // their first characters instead.
                        if (debtorCode.length() < (remainingCharLen + 10)) {
                            debCode = new StringBuffer(debtorCode).reverse().substring(0);
                        } else {
                            debCode =
                                    new StringBuffer(debtorCode).reverse().substring(0, (remainingCharLen + 10));
                        }
                        debCode = new StringBuffer(debCode).reverse().toString();
                        debitReference += debCode;
                    }
                    remainingCharLen = totalLen - debitReference.length();

                } else if (code.equalsIgnoreCase("<StatementRef>")) {
                    totalLen += 34;
                    if (debtorRef != null && !debtorRef.isEmpty()) {
                        if (debtorRef.length() < (remainingCharLen + 34)) {
                            debRef = debtorRef.substring(0);
                        } else {
                            debRef = debtorRef.substring(0, (remainingCharLen + 34));
                        }
                        debitReference += debRef;
                    }
                    remainingCharLen = totalLen - debitReference.length();

                } else if (code.equalsIgnoreCase("AUTH_ID")) {
                    totalLen += 8;
                    if (authID != null && !authID.isEmpty()) {
                        if (authID.length() < (remainingCharLen + 8)) {
                            authUserId = authID.substring(0);
                        } else {
                            authUserId = authID.substring(0, (remainingCharLen + 8));
                        }
                        debitReference += authUserId;
                    }
                    remainingCharLen = totalLen - debitReference.length();
                }
            }

            // The short name goes in front of the whole generated text, outside the budgets. A
            // captured reference is appended when the rule has neither the statement-reference
            // token nor the beneficiary statement-reference token.
            if (shortName != null) {
                debitReference = shortName + debitReference;
            }
            if (isDebtorRefCaptured && !tokens.contains("<UseBeneficiaryStatementReference>")
                    && !tokens.contains("<StatementRef>")) {
                debitReference = debitReference + debtorRef;
            }

        } else {
            // Without a rule, or when a captured reference is kept, the row's own reference is
            // returned, which may be null.
            debitReference = debtorRef;
        }
        return debitReference;
    }

    /**
     * Example: an edited reference under an instrument with no short-name requirement is kept; an
     * unedited one, or any reference under a short-name-required instrument, is regenerated.
     */
    private boolean doGenerateReference(boolean isDebtorRefEdited) {
        return isShortNameRequiredAtInstrument() || !isDebtorRefEdited;
    }

    /***
     * Build the Statement References for Collection.
     *
     */
    public void buildStatementReferences() {

        // Does nothing until a posting option is chosen and the collection type detail is loaded.
        // The credit reference rule is cleared, then set from credit rules whose posting option,
        // translated with the gINI bundle, equals the selection, or which have none.
        String postingOptionSelected = null;
        if (getDetailsPnl().getPostingOptionCmbox().getSelectedIndex() != -1) {
            postingOptionSelected = getDetailsPnl().getPostingOptionCmbox().getSelectedItem().toString();
        }
        if (collectionTypeDetailTO != null && postingOptionSelected != null) {
            List<StatementReferenceTypeTO> stRefList = collectionTypeDetailTO.getStatementReferenceListTO();
            boolean requiredAtCollectionType = false;
            String opItem = CollectionCommonUtil.getItemizedI18N();
            String opConso = CollectionCommonUtil.getConsolidatedI18N();
            getCollectToPnl().setCreditReferenceRule(null);
            for (StatementReferenceTypeTO stRef : stRefList) {
                if (stRef.getStatementReferenceType().startsWith("Credit reference")
                        && (stRef.getPostingOptions() == null || opItem.equalsIgnoreCase(postingOptionSelected) || opConso
                        .equalsIgnoreCase(postingOptionSelected))) {

                    // a rule without posting option applies to every posting option
                    String option = stRef.getPostingOptions() != null ? Internationalizer.getInstance().retrieveValue("gINI", stRef.getPostingOptions()) : stRef.getPostingOptions();
                    boolean optionMatches = option == null || option.equalsIgnoreCase(postingOptionSelected);
                    // Example text is filled only when the field is empty, so a reference the user
                    // typed survives; an initial credit reference from the collect-to panel takes
                    // priority over the rule text.
                    if (getCollectToPnl().getStatementReferenceTxt().getText().isEmpty() && stRef.getStatementReference() != null
                            && optionMatches) {
                        String initialCreditRef = getCollectToPnl().getInitialCreditRef();
                        String exampleText = initialCreditRef != null && !initialCreditRef.isEmpty() ? initialCreditRef : stRef.getStatementReference();
                        getCollectToPnl().setCreditRefTextWithMode(StatementReferenceUtil.setStatementReferenceExample(exampleText), false);
                    }
                    if (optionMatches) {
                        getCollectToPnl().setCreditReferenceRule(stRef.getStatementReference());
                    }

                    // Editability comes from the last credit rule the loop reaches, not only from
                    // rules whose option matches.
                    requiredAtCollectionType = stRef.getStatmentReferenceEditable().equalsIgnoreCase("T");


                }
            }
            // The field is also enabled when the collection type has no rules, or none for the
            // selected posting option, so a reference can be typed by hand.
            boolean ruleNotDefined =
                    stRefList != null && stRefList.isEmpty() || (postingOptionSelected
                            .equalsIgnoreCase(CollectionCommonUtil.getItemizedI18N()) && !cItemizedRefDef) || (
                            postingOptionSelected.equalsIgnoreCase(CollectionCommonUtil.getConsolidatedI18N())
                                    && !cConsolidatedRefDef);
            boolean enableCreditReferenceField = requiredAtCollectionType || ruleNotDefined;
            getCollectToPnl().getStatementReferenceTxt().setEnabled(enableCreditReferenceField);
            getCollectToPnl().getStatementReferenceTxt().setEditable(enableCreditReferenceField);
        }
    }

    /**
     * Prepares the values needed by the ad-hoc debtor popup screen.
     *
     */
    public void prepareCreateAdhocDebtorNavParameters() {
        // Snapshots what the ad-hoc debtor screen needs and clears any earlier debtorCrudTo, so
        // addAdhocDebtorToTable adds only the debtor that screen returns.
        setServiceLevel();
        setNonDomestic();
        setCreditAccountCountry();
        setSelectedDebtorCountryCode();
        setTransferCurrency();
        setCreditAccountId();
        setInstrumentTOList();
        setRestrictedCountries();
        setSelectedDebtorCountryCode();
        debtorCrudTo = null;
    }

    /**
     *
     * @return restrictedCountryCodesList
     */
    public List<String> getRestrictedCountryList() {
        return restrictedCountryCodesList;
    }

    private void setRestrictedCountries() {
        // Looked up by account and currency only; the null argument leaves the service level out.
        restrictedCountryCodesList = instrumentResolver.getRestrictedCountryCodeList(getCollectToPnl().getSelectedAccountId(), getCollectToPnl().getSelectedTransferCurrency(), null);
    }

    /**
     *
     * @return List<InstrumentTO>
     */
    public List<InstrumentTO> getInstrumentListTO() {
        return instrumentListTO;
    }

    public void setInstrumentTOList() {
        instrumentListTO = MAPPER.map(instrumentResolver.getListOfCollectionInstruments(getCollectToPnl().getSelectedAccountId(),
                getCollectToPnl().getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(), getCollectFromPnl().getSelectedDebtorCountryCode()));
    }

    /**
     *
     * @return Boolean
     */
    public Boolean getNonDomestic() {
        return nonDomestic;
    }

    private void setNonDomestic() {
        nonDomestic = getCollectToPnl().getNonDomestic();
    }

    /**
     *
     * @return String
     */
    public String getCreditAccountCountry() {
        return creditAccountCountry;
    }

    private void setCreditAccountCountry() {
        creditAccountCountry = getCollectToPnl().getSelectedAccountBankCountryCode();
    }

    /**
     * The requested state applies only with the free-format collection permission, resolver
     * permission for ad-hoc counterparties and a non-AC level in the cached serviceLevel;
     * otherwise the button is disabled whatever was asked.
     */
    public void enableAdHocDebtor(boolean enableAdhocDebtorBtn) {
        List<String> faps = new ArrayList<>();
        faps.add("CollectionsCollectionsFreeFormat");
        if (checkHasPermission(faps) && instrumentResolver.isAdhocCounterpartyAllowed() && !PaymentConstants.isDebiCheckServiceLevel(serviceLevel)) {
            getCollectFromPnl().enableAdHocDebtor(enableAdhocDebtorBtn);
        } else {
            getCollectFromPnl().enableAdHocDebtor(false);
        }
    }

    /**
     * Without the permission nothing is changed, so the upload control keeps its current state.
     */
    public void enableImportTransactions(boolean enableImportTransaction) {
        List<String> faps = new ArrayList<>();
        faps.add("CollectionsCollectionsFreeFormat");
        if (checkHasPermission(faps)) {
            getCollectFromPnl().enableUploadTnx(enableImportTransaction);
        }
    }

    /**
     *
     * @return debtorCrudTo
     */
    public DebtorCRUDTO getDebtorCrudTo() {
        return debtorCrudTo;
    }

    /**
     *
     * @param debtorCrudTo
     */
    public void setDebtorCrudTo(DebtorCRUDTO debtorCrudTo) {
        this.debtorCrudTo = debtorCrudTo;
    }

    public String getTransferCurrencyParam() {
        return transferCurrencyParam;
    }

    public InstrumentResolverCollection getInstrumentResolver() {
        return instrumentResolver;
    }

    public void setInstrumentResolver(InstrumentResolverCollection instrumentResolver) {
        this.instrumentResolver = instrumentResolver;
    }

    public Integer getCurrentBatchSize() {
        return currentBatchSize;
    }

    public void setCurrentBatchSize(Integer currentBatchSize) {
        this.currentBatchSize = currentBatchSize;
    }

    /**
     * @return the instructionCRUDTO
     */
    public InstructionCRUDTO getInstructionCRUDTO() {
        return instructionCRUDTO;
    }

    /**
     * @param instructionCRUDTO the instructionCRUDTO to set
     */
    public void setInstructionCRUDTO(InstructionCRUDTO instructionCRUDTO) {
        this.instructionCRUDTO = instructionCRUDTO;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public CollectionTypeCRUDTO getCollectionTypeDetailTO() {
        return collectionTypeDetailTO;
    }

    public void setCollectionTypeDetailTO(CollectionTypeCRUDTO collectionTypeDetailTO) {
        this.collectionTypeDetailTO = collectionTypeDetailTO;
    }

    /**
     * This method will return the instuments transaction type based on the
     * service level
     *
     * @param selectedOrderingAccountId
     * @param selectedTransferCurrency
     * @param selectedServiceLevel
     * @param beneficiaryCountryCode
     * @return the mapped instrument transaction types
     */
    protected List<InstrumentTransactionTypeTO> getInstrumentTransactionTypeList(
            Long selectedOrderingAccountId, String selectedTransferCurrency,
            String selectedServiceLevel, String beneficiaryCountryCode) {
        // The lookup keys are read from the panels' current selections. If no single instrument
        // matches, the error is logged and an empty list is returned.
        List<InstrumentTransactionTypeTO> instrumentTransactionTypeList = new ArrayList<>();
        InstrumentTransactionTypeTO insTxTypeTO = null;
        List<za.co.sb.payments.to.instrument.InstrumentTransactionTypeTO> instrumentTransactionTypeListCTO = null;

        try {
            instrumentTransactionTypeListCTO = instrumentResolver
                    .getInstrumentTransactionTypes(getCollectToPnl()
                    .getSelectedAccountId(), getCollectToPnl()
                    .getSelectedTransferCurrency(),
                    getDetailsPnl().getSelectedServiceLevel(),
                    getCollectFromPnl().getSelectedDebtorCountryCode());

            for (za.co.sb.payments.to.instrument.InstrumentTransactionTypeTO insTxType : instrumentTransactionTypeListCTO) {
                insTxTypeTO = MAPPER.map(insTxType);
                instrumentTransactionTypeList.add(insTxTypeTO);
            }
        } catch (MultipleInstrumentFoundException ex) {
            log.logp(Level.SEVERE, className,
                    "getInstrumentTransactionTypes method", "MULTIPLE INSTRUMENT FOUND");
        } catch (NoInstrumentFoundException ex) {
            log.logp(Level.SEVERE, className,
                    "getInstrumentTransactionTypes method", "NO INSTRUMENT FOUND");
        }
        return instrumentTransactionTypeList;
    }

    /**
     * Every listed permission must be held; a null or empty list grants access.
     */
    public boolean checkHasPermission(List<String> faps) {

        if (faps != null && !faps.isEmpty()) {
            for (String requiredComponentFap : faps) {
                if (!AccessPermissionsSingleton.getInstance().hasPermission(
                        requiredComponentFap)) {
                    return false;
                }
            }
        }

        return true;

    }

    /**
     * Sums getAmount of each element, which must be a TransactionCRUDTO; a null list totals 0.
     * Example: 10.50 and 4.25 give 14.75.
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
     * @return the overallCollectionLimitsTO
     */
    public OverallCollectionLimitsTO getOverallCollectionLimitsTO() {
        return overallCollectionLimitsTO;
    }

    /**
     * @param overallCollectionLimitsTO the overallCollectionLimitsTO to set
     */
    public void setOverallCollectionLimitsTO(
            OverallCollectionLimitsTO overallCollectionLimitsTO) {
        this.overallCollectionLimitsTO = overallCollectionLimitsTO;
    }

    /**
     * fetch the ordering account and get the country code value. If account
     * object is null, then return null
     *
     * @return String
     */
    protected String getOrderingAccountCountryCode() {
        // Looked up in the resolver on each call, so it follows the live account selection.
        Long panelSelectedAccountId = getCollectToPnl().getSelectedAccountId();
        PaymentAccountTO paymentAccountTO = instrumentResolver.getOrderingAccount(panelSelectedAccountId);
        if (paymentAccountTO != null) {
            return paymentAccountTO.getCountryCode();
        }
        return null;
    }

    /**
     * @return the errorParams
     */
    public String[] getErrorParams() {
        return errorParams;
    }

    /**
     * @param errorParams the errorParams to set
     */
    public void setErrorParams(String[] errorParams) {
        this.errorParams = errorParams;
    }

    /**
     * @return the errorMsg
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * @param errorMsg the errorMsg to set
     */
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * @return the schemaValidated
     */
    public boolean getSchemaValidated() {
        return schemaValidated;
    }

    /**
     * @param schemaValidated the schemaValidated to set
     */
    public void setSchemaValidated(boolean schemaValidated) {
        this.schemaValidated = schemaValidated;
    }

    /**
     * @return the countryCode
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * @param countryCode the countryCode to set
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Uses message severity 0, the same level the error messages in this class use.
     */
    public void showInformationMessage(String iniMessage, String[] params) {
        log.logp(Level.FINE, className, "showInformationMessage", "Entering into showInformationMessage method");
        SBMessage[] message = new SBMessage[1];
        message[0] = new SBMessage(0, iniMessage, params);
        setMessage(message[0]);
        log.logp(Level.FINE, className, "showInformationMessage", "Exiting from showInformationMessage method");
    }

    /**
     * Returns list of IssueTO which holds the validation issues.
     *
     * @return the issueTO
     */
    public List<IssueTO> getIssueTO() {
        return issueValidator;
    }

    /**
     * Sets list of IssueTO which holds the validation issues.
     *
     * @param issueTO the issueTO to set
     */
    public void setIssueTO(List<IssueTO> issueTO) {
        this.issueValidator = issueTO;
    }

    /**
     * @return the returnAction
     */
    public String getReturnAction() {
        return returnAction;
    }

    /**
     * @param returnAction the returnAction to set
     */
    public void setReturnAction(String returnAction) {
        this.returnAction = returnAction;
    }

    /**
     * Turns imported transactions into table rows. Every transaction, including ones whose issue
     * log has issues, goes into the instruction's debit transactions, but only issue-free ones
     * become rows. Any exception, for example from a null instructionCRUDTO, is caught and logged
     * before the table changes.
     */
    public void populateCollectionInstructionTable(List<TransactionCRUDTO> dataFrompopup) {
        // Binding uploaded transactions to transactionCRUDList & instructionCRUDTO DebitTransactions list
        transactionCRUDList = dataFrompopup;

        List<TransactionCRUDTO> importedTransactionList = new ArrayList<>();
        ArrayList<Data> tableData = new ArrayList<>();
        DataImpl data = null;
        String debRef = null;

        try {
            // Splitting list of transactions(TO object) to Data object & using it for setting data to transactions table
            for (TransactionCRUDTO transactionCRUDTO : dataFrompopup) {
                data = new DataImpl();

                if (transactionCRUDTO.getIssueLogTO() == null || !transactionCRUDTO.getIssueLogTO().hasIssues()) {
                    getCollectFromPnl().populateNibValues(data, transactionCRUDTO);

                    // Mixed-country imports take name, BIC and country from the debtor fields and
                    // keep the imported reference; other imports use the account owner or account
                    // name and the bank address country, and get a rule-built debit reference.
                    if ("Yes".equalsIgnoreCase(transactionCRUDTO.getMixedCounterPartyCountriesAllowed())) {
                        if (transactionCRUDTO.getDebtorName() != null) {
                            data.addValue("CounterPartyName", transactionCRUDTO.getDebtorName());
                        } else {
                            data.addValue("CounterPartyName", null);
                        }

                        data.addValue("AccountNumber", transactionCRUDTO.getAccountNumber());
                        data.addValue("ReferenceIDX", transactionCRUDTO.getBankCode());
                        data.addValue("BicSwiftCode", transactionCRUDTO.getBicOrSortCode());
                        data.addValue("BranchSortCode", transactionCRUDTO.getBranchSortCode());
                        data.addValue("BankCountryCode", transactionCRUDTO.getDebtorCountryCode());
                        data.addValue("TransactionAction", "create");
                        data.addValue("DebtorReference", transactionCRUDTO.getDebtorReference());
                        data.addValue("CounterPartyReference", transactionCRUDTO.getDebtorReference());
                        data.addValue("Mandates", transactionCRUDTO.getMandateType());
                        data.addValue("AccountType", transactionCRUDTO.getAccountType());
                        data.addValue("Amount", transactionCRUDTO.getAmount().toString());
                        data.addValue("EntryClass", transactionCRUDTO.getClassOfEntry());
                        // Pre-defined counterparties carry their own limit and currency. Any other
                        // type, including null, is shown as ad-hoc with the panel's ad-hoc limit
                        // and currency. A pre-defined transaction with no limit gets a null
                        // limit.
                        if ("pre-defined".equalsIgnoreCase(
                                transactionCRUDTO.getCounterPartyType())) {
                            data.addValue("TransactionLimit", transactionCRUDTO.getTransactionLimit() != null
                                    ? transactionCRUDTO.getTransactionLimit().toString() : null);
                            data.addValue("TransactionLimitCurrency", transactionCRUDTO.getTransactionLimitCurrency());
                            data.addValue("counterPartyType", "pre-defined");
                        } else {
                            data.addValue("TransactionLimit", adhocCounterPartyLimit);
                            data.addValue("TransactionLimitCurrency", adhocCounterPartyCurrency);
                            data.addValue("counterPartyType", "ad-hoc");
                        }

                        if (PaymentConstants.isDebiCheckServiceLevel(serviceLevel)) {
                            String debtorRef = transactionCRUDTO.getDebtorReference();
                            data.addValue("ACDebtorReference", debtorRef);
                            data.addValue("MandateReference", transactionCRUDTO.getMandateReference());
                            // AC rows take a short name from the first 10 characters of the debtor
                            // reference: "ABCDEFGHIJKLM" gives "ABCDEFGHIJ" and null gives an
                            // empty string. The imported tracking code is mapped to its
                            // description, so trackingPeriodMap must already be built; an unknown
                            // code becomes null.
                            final String shortName = null == debtorRef ? "" : (debtorRef.length() <= 10
                                    ? debtorRef : debtorRef.substring(0, 10));
                            data.addValue("ShortName", shortName);
                            data.addValue("ContractReference", transactionCRUDTO.getContractReferenceNumber());
                            data.addValue("DebitSequenceType", getCollectFromPnl().getDebitSequenceMap().get(transactionCRUDTO.getDebitSequenceType()));
                            // Map the imported tracking period to its supported value
                            String trackingPeriod = trackingPeriodMap.get(transactionCRUDTO.getTrackingPeriod());
                            data.addValue("TrackingPeriod", trackingPeriod);
                            // The tracking cell is enabled ("T") only when the transaction allows
                            // tracking days.
                            data.addValue("isTrackingPeriodDisabled", transactionCRUDTO.isTrackingDaysAllowed() ? "T" : "F");
                            data.addValue("BankBranchName", transactionCRUDTO.getBankBranchName());
                        } else if (transactionCRUDTO.getTrackingPeriod() != null) {
                            data.addValue("TrackingPeriod", transactionCRUDTO.getTrackingPeriod());
                        }
                        tableData.add(data);

                    } else {
                        if (transactionCRUDTO.getAccountOwnerName() != null) {
                            data.addValue("CounterPartyName", transactionCRUDTO.getAccountOwnerName());
                        } else {
                            data.addValue("CounterPartyName", transactionCRUDTO.getAccountName());
                        }
                        data.addValue("EntryClass", transactionCRUDTO.getClassOfEntry());
                        data.addValue("AccountNumber", transactionCRUDTO.getAccountNumber());
                        data.addValue("ReferenceIDX", transactionCRUDTO.getBankCode());
                        data.addValue("BicSwiftCode", transactionCRUDTO.getBicCode());
                        data.addValue("BranchSortCode", transactionCRUDTO.getBranchSortCode());
                        if ("pre-defined".equalsIgnoreCase(
                                transactionCRUDTO.getCounterPartyType())) {
                            data.addValue("TransactionLimit", transactionCRUDTO.getTransactionLimit() != null
                                    ? transactionCRUDTO.getTransactionLimit().toString() : null);
                            data.addValue("TransactionLimitCurrency", transactionCRUDTO.getTransactionLimitCurrency());
                            data.addValue("counterPartyType", "pre-defined");
                        } else {
                            data.addValue("TransactionLimit", adhocCounterPartyLimit);
                            data.addValue("TransactionLimitCurrency", adhocCounterPartyCurrency);
                            data.addValue("counterPartyType", "ad-hoc");
                        }

                        data.addValue("Amount", transactionCRUDTO.getAmount().toString());
                        if (transactionCRUDTO.getBankAddressTO() != null) {
                            data.addValue("BankCountryCode", transactionCRUDTO.getBankAddressTO().getCountryCode());
                        } else {
                            // Without a bank address, the bank code is stored as the country code.
                            data.addValue("BankCountryCode", transactionCRUDTO.getBankCode());
                        }
                        data.addValue("TransactionAction", "create");
                        data.addValue("DebtorReference", transactionCRUDTO.getDebtorReference());
                        data.addValue("CounterPartyReference", transactionCRUDTO.getDebtorReference());
                        data.addValue("Mandates", transactionCRUDTO.getMandateType());

                        // CounterPartyReference was just added, so the imported reference is
                        // replaced by the rule-built one and recorded as OriginalCPRValue.
                        if (data.getValueKeyList().contains("CounterPartyReference")) {
                            debRef = buildDebitReference(data);
                            data.addValue("CounterPartyReference", debRef);
                            data.addValue("OriginalCPRValue", debRef);
                        }

                        if (transactionCRUDTO.getBeneficiaryKey() != null) {
                            data.addValue("EntityKey", transactionCRUDTO.getBeneficiaryKey().toString());
                        }
                        data.addValue("AccountType", transactionCRUDTO.getAccountType());
                        data.addValue("LegacyCode", transactionCRUDTO.getLegacyCode());

                        if (PaymentConstants.isDebiCheckServiceLevel(serviceLevel)) {
                            final String debtorRef = transactionCRUDTO.getDebtorReference();
                            data.addValue("ACDebtorReference", debtorRef);
                            data.addValue("MandateReference", transactionCRUDTO.getMandateReference());
                            final String shortName = null == debtorRef ? "" : (debtorRef.length() <= 10
                                    ? debtorRef : debtorRef.substring(0, 10));
                            data.addValue("ShortName", shortName);
                            data.addValue("ContractReference", transactionCRUDTO.getContractReferenceNumber());
                            data.addValue("DebitSequenceType", getCollectFromPnl().getDebitSequenceMap().get(transactionCRUDTO.getDebitSequenceType()));
                            // Map the imported tracking period to its supported value
                            String trackingPeriod = trackingPeriodMap.get(transactionCRUDTO.getTrackingPeriod());
                            data.addValue("TrackingPeriod", trackingPeriod);
                            data.addValue("isTrackingPeriodDisabled", transactionCRUDTO.isTrackingDaysAllowed() ? "T" : "F");
                            data.addValue("BankBranchName", transactionCRUDTO.getBankBranchName());
                        } else if (transactionCRUDTO.getTrackingPeriod() != null) {
                            data.addValue("TrackingPeriod", transactionCRUDTO.getTrackingPeriod());
                        }
                        tableData.add(data);
                    }
                }
                // Added whatever its issues, so the instruction keeps the full imported list in
                // import order.
                importedTransactionList.add(transactionCRUDTO);
            }

            instructionCRUDTO.setDebitTransactions(importedTransactionList);

            // setting data to transactions table
            if (tableData != null && !tableData.isEmpty()) {
                // Coming back from the error report, the table's rows are replaced rather than
                // appended, and the flag is cleared so the next import appends.
                if (isFromErrorReportScreen()) {
                    getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().setData(tableData);
                    setFromErrorReportScreen(false);
                } else {
                    getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().insertData(tableData);
                }
            }
            if (!PaymentConstants.isDebiCheckServiceLevel(serviceLevel)) {
                addTrackingPeriodForImport();
            }
        } catch (Exception e) {
            log.warning("Exception in AbstractCreateCollectionInstruction.populateCollectionInstructionTable()" + e.getMessage());
        }
    }

    private void addTrackingPeriodForImport(){
    	// Runs only when a map exists and applies to every row, not only imported ones. Known
    	// codes become descriptions, rows without a tracking value get an explicit null, and each
    	// row is marked "T", which the cell controller treats as enabled.
    	if (trackingPeriodMap != null && !trackingPeriodMap.isEmpty()) {
			int noOfRows = getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getRowCount();
			if (noOfRows > 0) {
				SBAbstractTable3 paymentsTable = getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3();
				for(int i=0; i< noOfRows; i++){
					if(paymentsTable.getDataForRow(i).hasValueKey("TrackingPeriod") && paymentsTable.getDataForRow(i).getValue("TrackingPeriod") != null){
						String code = paymentsTable.getDataForRow(i).getValue("TrackingPeriod");
						if(code != null && trackingPeriodMap.containsKey(code)){
							paymentsTable.getDataForRow(i).addValue("TrackingPeriod", trackingPeriodMap.get(code));
						}
					} else {
						paymentsTable.getDataForRow(i).addValue("TrackingPeriod", null);
					}
					paymentsTable.getDataForRow(i).addValue("isTrackingPeriodDisabled", "T");
				}
				getCollectFromPnl().getTransactionsTbl().getSBTable3().repaint();
				getCollectFromPnl().getTransactionsTbl().getSBTable3().updateUI();
			}
		}
    }

    public boolean isFromErrorReportScreen() {
		return fromErrorReportScreen;
	}

	public void setFromErrorReportScreen(boolean fromErrorReportScreen) {
		this.fromErrorReportScreen = fromErrorReportScreen;
	}

	/**
	 * The option set is read from the panels' current selections. Without the itemized collection
	 * permission "Itemized" is removed. The listener is detached during the refill. Returns true
	 * when any option remains; otherwise the combo is made non-editable and, if the permission was
	 * missing, a message says so.
	 */
	public boolean postingOptionsPopulate(Long selectedOrderingAccountId, String transferCurrency, String serviceLevel, String debtorCountryCode,
            String selectedPostingOption) {
        getDetailsPnl().getPostingOptionCmbox().removeItemListener(postingOptionListener);
        List<String> faps = new ArrayList<String>();
        noItemizedFapAvaliable = false;
        faps.add("CollectionsCollectionsItemized");
        SortedSet<String> postingOptions = instrumentResolver.getPostingOptions(getCollectToPnl().getSelectedAccountId(),
                getCollectToPnl().getSelectedTransferCurrency(),
                getDetailsPnl().getSelectedServiceLevel(),
                getCollectFromPnl().getSelectedDebtorCountryCode());
        if (!checkHasPermission(faps)) {
        	postingOptions.remove("Itemized");
        	noItemizedFapAvaliable = true;
        }
        getDetailsPnl().populatePostingOptions(postingOptions, selectedPostingOption);
        getCollectToPnl().setPostingOptionSelected(getDetailsPnl().getPostingOptionCmbox().getSelectedIndex());

        getDetailsPnl().getPostingOptionCmbox().addItemListener(postingOptionListener);

        if(getDetailsPnl().getPostingOptionCmbox().getItemCount() > 0) {
        	noItemizedFapAvaliable = false;
            return true;
        } else {
            getDetailsPnl().getPostingOptionCmbox().setEditable(false);
            if (noItemizedFapAvaliable) {
                setMessage(new SBMessage(0, "PAY_ERRnoCollectionItemizedFapAvaliable"));
                return false;
            }
            return false;
        }

    }

    /**
     * Scans GroupIssueTO entries for the breach code: an "Off" destination sets offUsBreach and
     * "On" sets onUsBreach, and each breach overwrites the instruction destination, so the last
     * one decides. Only bothInInstruction is reset first; the other flags are only raised here.
     * Example: one off-us breach in a "Both" instruction sets splitFlag, while an on-us breach as
     * well leaves it unchanged.
     */
    public void updateSplitInstructionIndexes( List issues ) {
        //iterate through the issues and record split instruction breaches with offUs or onUs destination
        bothInInstruction = false;
        String instructionDestination ="";
        GroupIssueTO groupIssueTO = null;
        for (Object issueObj : issues) {
            if (issueObj instanceof GroupIssueTO){
                groupIssueTO = (GroupIssueTO)issueObj;
            }
            if("60380".equals(groupIssueTO.getMessageCode())) {

                if ("Off".equalsIgnoreCase(groupIssueTO.getTransactionDestination()))
                    offUsBreach = true;
                else if ("On".equalsIgnoreCase(groupIssueTO.getTransactionDestination()))
                    onUsBreach = true;

                instructionDestination = groupIssueTO.getInstructionDestination();
            }
        }
        if( "Both".equalsIgnoreCase(instructionDestination))
        {
            bothInInstruction = true;
            if( ! onUsBreach && offUsBreach )
                splitFlag = true;
        }


    }

    public void fetchDefaultUnpaidProcessingOptionForSelectedOrderingAccnt() {
        // Queries instruments with the account's BIC in the country-code field and keeps the first
        // non-null default option. With no BIC, no result or no default, the previous value stays.
        String selectedOrderingAccountBIC = getCollectToPnl().getSelectedBicCode();
        InstrumentQueryTO instrumentQueryTO = null;
        InstrumentDetailsListTO instrumentListTO = null;

        if (selectedOrderingAccountBIC != null) {
            instrumentQueryTO = new InstrumentQueryTO();
            instrumentQueryTO.setCountryCode(selectedOrderingAccountBIC);
            instrumentListTO = (InstrumentDetailsListTO) FlowFactory.getInstance().getFlowController().getTO(
                    "getInstrumentsByCountryCode", instrumentQueryTO);

            if (instrumentListTO != null) {
                for (InstrumentDetailsTO inst : instrumentListTO.getInstrumentDetailsList()) {
                    if(inst.getDefaultUnpaidProcessingOption() != null) {
                        defaultUnpaidProcessingOption = inst.getDefaultUnpaidProcessingOption();
                        break;
                    }
                }

            }
        }

    }

    public String getDefaultUnpaidProcessingOption() {
        return defaultUnpaidProcessingOption;
    }

    public void setDefaultUnpaidProcessingOption(String defaultUnpaidProcessingOption) {
        this.defaultUnpaidProcessingOption = defaultUnpaidProcessingOption;
    }

    public UnpaidOptionTO getUnpaidOption() {
        return unpaidOption;
    }

    public void setUnpaidOption(UnpaidOptionTO unpaidOption) {
        this.unpaidOption = unpaidOption;
    }

    /**
     * Looks for the ShortName token in the debit rule and, when any credit rule is defined, in the
     * credit rule.
     */
    protected boolean isShortNameRequiredAtCollectionType() {

        //check whether short name is required by the debit or credit reference of the collection type
        boolean shortNameRequired = false;

        if (debitReferenceCode != null) {
            shortNameRequired = debitReferenceCode.contains("<ShortName>");
        }

        if (cItemizedRefDef || cConsolidatedRefDef) {
            if (creditReferenceCode != null)
                shortNameRequired = shortNameRequired || creditReferenceCode.contains("<ShortName>");
        }

        return shortNameRequired;
    }

    /**
     * The combo is shown when the instrument requires a short name, the ordering account is ZA, or
     * a collection-type rule uses one; only the instrument requirement makes it mandatory. Under
     * that requirement a lone item is selected, or the account's default when the collection type
     * allows defaults and nothing is selected yet.
     */
    protected void setDefaultShortName() {
        boolean shortNameRequired = isShortNameRequiredAtInstrument();

        // Evaluated on every call, even when the result is not used, so the collection type detail
        // must already be loaded.
        boolean applyDefaultShortName = applyDefaultShortName();
        //Short names are shown only when required by the instrument, the collection type or a ZA ordering account

        //short name combo box of the collect-to panel
        SBJComboBox shortNamesCbx = getCollectToPnl().getShortNameCbx();

        if (shortNameRequired || "ZA".equals(getOrderingAccountCountryCode()) || isShortNameRequiredAtCollectionType()) {
            shortNamesCbx.setVisible(true);
            getCollectToPnl().setMandatoryShortNameLbl(shortNameRequired);
            if (shortNameRequired && shortNamesCbx.getItemCount() == 1)
            {
                shortNamesCbx.setSelectedIndex(0);
            }
            else if (shortNameRequired && applyDefaultShortName && shortNamesCbx.getSelectedItem() == null){
                shortNamesCbx.setSelectedItem(defaultShortNameForAccount);
            }
        } else {
            shortNamesCbx.setVisible(false);
            getCollectToPnl().hideShortNameLbls();
        }


    }

    /**
     * Takes the allow-default flag of the first entry whose account key equals the selected
     * account; no matching entry gives false.
     */
    public boolean applyDefaultShortName(){
        boolean setDefaultShortName = false;
        List<CustPaymentTypeShortNameDefaultsTO> custPaymentTypeShortNameDefaultsTOs = getCollectionTypeDetailTO().getCustPaymentTypeShortNameDefaultsTOs();
        if (custPaymentTypeShortNameDefaultsTOs != null && !custPaymentTypeShortNameDefaultsTOs.isEmpty()){
            for (CustPaymentTypeShortNameDefaultsTO custPaymentTypeShortNameDefaultsTO : custPaymentTypeShortNameDefaultsTOs){
                if(custPaymentTypeShortNameDefaultsTO.getAccountKey().equals(getCollectToPnl().getSelectedAccountId())){
                    setDefaultShortName = custPaymentTypeShortNameDefaultsTO.isAllowDefaultShortName();
                    break;
                }
            }
        }
        return setDefaultShortName;
    }

    /**
     * Only the first transaction type's ShortNameRequired flag counts; "Y" in any case means
     * required.
     */
    protected boolean isShortNameRequiredAtInstrument() {
        //check whether short name is required at instrument level
        boolean shortNameRequired = false;
        InstrumentTO currentInstrument = getCurrentInstrument();
        if (currentInstrument != null) {
            List<InstrumentTransactionTypeTO> instrTransTypeCTOs = currentInstrument.getInstrumentTransactionTypeTOs();
            if (instrTransTypeCTOs != null && !instrTransTypeCTOs.isEmpty()) {
                InstrumentTransactionTypeTO instrTransTypeTO = instrTransTypeCTOs.get(0);
                String shortNameRequiredType = instrTransTypeTO.getShortNameRequired();
                shortNameRequired = shortNameRequiredType != null && shortNameRequiredType.equalsIgnoreCase("Y");
            }
        }
        return shortNameRequired;
    }

    /**
     * Finds the selected account in the resolver's credit account list, refills the combo with its
     * short names and remembers the one marked default. Nothing is selected afterwards, leaving
     * setDefaultShortName to choose.
     */
    protected void populateShortNames() {



            List<PaymentAccountTO> accountsList = instrumentResolver.getPaymentAccountListTO().getCreditAccountList();
            for (PaymentAccountTO account : accountsList) {


                if (account.getAccountID().equals(getCollectToPnl().getSelectedAccountId())) {

                    List<CustomerPaymentTypeShortNameTO> custPayTypeShortNames = account.getShortNameList().getCustShortNamesListTO();

                    //short name combo box of the collect-to panel
                    SBJComboBox shortNamesCbx = getCollectToPnl().getShortNameCbx();

                    shortNamesCbx.removeAllItems();
                    for (CustomerPaymentTypeShortNameTO custPayTypeShortName : custPayTypeShortNames) {
                        if (custPayTypeShortName.isDefaultShortName()) {
                            defaultShortNameForAccount = custPayTypeShortName.getShortName();
                        }
                        shortNamesCbx.addItem(custPayTypeShortName.getShortName());
                    }
                    shortNamesCbx.setSelectedIndex(-1);
                    break;
                }
            }

    }

    protected void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * Sets the controller that decides which cells of the transactions table are enabled.
     */

    private void setupTransactionTable() {
        
        // Cells stay editable; the controller only decides enablement. CounterPartyReference is
        // disabled when a debit rule is defined and marked not editable, and TrackingPeriod is
        // enabled only for rows that carry isTrackingPeriodDisabled with a value other than "F",
        // so rows without the key stay disabled.
        getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().setEditableCellController(new EditableCellController() {
            @Override
            public boolean shouldCellBeEnabled(int row, String colDataKey, Object value, Data dataForRow, SBAbstractTable3 source) {
                if ("CounterPartyReference".equals(colDataKey) && debitRefDefined && debitRefNotEditable) {
                    return false;
                }
                // tracking period is enabled only for rows flagged with a value other than "F"
                if ("TrackingPeriod".equals(colDataKey)) {
                	return dataForRow.getValueMap().containsKey("isTrackingPeriodDisabled") && !"F".equals(dataForRow.getValue("isTrackingPeriodDisabled"));
                }
                return true;
            }
			@Override
			public boolean shouldCellBeEditable(int row, String colDataKey, Object value, Data dataForRow, SBAbstractTable3 source){
				return true; 
			}
        });
    }

    public void showOrHideColumns() {
    	// The "EnDO" level adds the tracking column and panel. AC levels then show mandate,
    	// contract, tracking and sequence columns, hide bank, limit and reference columns and
    	// disable the bulk reference field and Apply; any other level reverses that and hides the
    	// tracking panel. Iban and Mandates return only when NIB fields are off.
    	if(getDetailsPnl().getSelectedServiceLevel()!=null && getDetailsPnl().getSelectedServiceLevel().equalsIgnoreCase("EnDO"))
    	{
    		
    		getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("TrackingPeriod");
    		//showing permanent tracking pannel
    		getCollectFromPnl().getTrackingDaysReferencePnl().setVisible(true);
    	}
    	if(PaymentConstants.isDebiCheckServiceLevel(getDetailsPnl().getSelectedServiceLevel())){
    		getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("ACDebtorReference");
    		getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("MandateReference");
    		getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("ContractReference");
    		getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("TrackingPeriod");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("DebitSequenceType");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("Iban");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("ReferenceIDX");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("BicSwiftCode");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("TransactionLimit");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("TransactionLimitCurrency");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("Mandates");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("CounterPartyReference");
            //showing permanent tracking pannel
            getCollectFromPnl().getTrackingDaysReferencePnl().setVisible(true);
            //making file reference field disabled
            getCollectFromPnl().getTxtUpdateRefField().getComponent().setEnabled(false);
            //making apply button disabled..
            getCollectFromPnl().getLinkApply().setEnabled(false);
        }else
        {
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("MandateReference");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("ContractReference");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("DebitSequenceType");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("ACDebtorReference");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("CounterPartyReference");
            if (!getCollectFromPnl().isNibFieldsEnabled()) {
                getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("Iban");
                getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("Mandates");
            }
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("ReferenceIDX");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("BicSwiftCode");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("TransactionLimit");
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("TransactionLimitCurrency");
            //hiding permanent tracking..
            getCollectFromPnl().getTrackingDaysReferencePnl().setVisible(false);
            //enabling file reference..                                                
            getCollectFromPnl().getTxtUpdateRefField().getComponent().setEnabled(true);
            //enabling apply button
            getCollectFromPnl().getLinkApply().setEnabled(true);
        }
    }

    /**
     * Checks whether class of entry is mandatory for the first transaction type of the current instrument.
     * @return true when the class of entry is mandatory
     */
    protected boolean isClassOfEntryMandatory(){
        // No instrument, or no transaction types, gives false.
        boolean isClassOfEntryMandatory = false;
        InstrumentTO currentInstrument = getCurrentInstrument();
        if (currentInstrument != null) {
            List<InstrumentTransactionTypeTO> instrTransTypeTOs = currentInstrument.getInstrumentTransactionTypeTOs();
            if (instrTransTypeTOs != null) {
                for (InstrumentTransactionTypeTO instrTransTypeTO : instrTransTypeTOs) {
                    String classOfEntryMandatory = instrTransTypeTO.getClassOfEntryMandatory();
                    isClassOfEntryMandatory = classOfEntryMandatory != null && classOfEntryMandatory.equalsIgnoreCase("Y");
                    break;
                }
            }
        }
        return isClassOfEntryMandatory;
    }

    /*
     * Method comments: To populate class of entry code and description
     * 
     */
    /**
     * This method populates the Class of Entry code and description in a
     * combo box depending on the current instrument, using only its first
     * instrument transaction type
     */
    private void populateClassOfEntry()  {

        // Entries are offered only once effective: one whose start date is after the value date is
        // left out. The value date falls back to now when none is picked or the field fails.
        // Example: with a value date of the 10th, entries starting on or before the 10th appear
        // and one starting on the 11th does not.
        if (isClassOfEntryMandatory())  {
            if (!getDetailsPnl().getClassOfEntryComboTable().isVisible()) {
                showClassOfEntry();
            }

            List<Data> classOfEntryDataList = new ArrayList<Data>();
            InstrumentTO instrumentTO = getCurrentInstrument();

            Iterator iterator = instrumentTO.getInstrumentTransactionTypeTOs().iterator();
            if (iterator.hasNext()) {
                InstrumentTransactionTypeTO instrumentTransactionTypeTO = (InstrumentTransactionTypeTO) iterator.next();
                for (ClassOfEntryTypeTO classOfEntryTypeTO : instrumentTransactionTypeTO.getEntryClassTypeList()) {
                    for (ClassOfEntryTO classOfEntryTO : classOfEntryTypeTO.getClassOfEntryTOList()) {
                        Date valueDate = new Date();
                        try{
                            Date selectedDate = getDetailsPnl().getValueDateTxt().getSelectedDate(SBDateFormattedField.DateType.FROM_DATE);
                            if (selectedDate != null) {
                                valueDate = selectedDate;
                            }
                        }
                        catch(TanzaniteBusinessException e){
                            log.info("Error occured in "+e);
                        }
                        Date effectiveStartDate = classOfEntryTO.getEffectiveStartDate();
                        if (valueDate.compareTo(effectiveStartDate) >= 0) {
                            Data row = new DataImpl();
                            row.addValue("CodeDiscription", classOfEntryTO.getCode() + "-" + classOfEntryTO.getDescription());
                            row.addValue("Code", classOfEntryTO.getCode());
                            row.addValue("Description", classOfEntryTO.getDescription());
                            classOfEntryDataList.add(row);
                        }
                    }
                }
            }
            // The details combo is refilled and its default row chosen, and the same rows go to
            // the collect-from panel and the in-table editor, so both list the same entries.
            getDetailsPnl().getClassOfEntryComboTable().getScrollableTable().getSBTable3().removeAllRows();
            getDetailsPnl().getClassOfEntryComboTable().getScrollableTable().getSBTable3().setData(classOfEntryDataList);
            getDetailsPnl().getClassOfEntryComboTable().setSelectedRow(rowDefaultForClassOfEntry(classOfEntryDataList));
            // selectedCOE changes only when the default row has a code; otherwise it keeps the
            // earlier choice.
            if(getDetailsPnl().getClassOfEntryComboTable().getSelectedRowValues().get("Code")!=null){
                selectedCOE = (String) getDetailsPnl().getClassOfEntryComboTable().getSelectedRowValues().get("Code");
            }
            getCollectFromPnl().setClassOfEntryDataList(classOfEntryDataList);

            //Set the class of entry combo box in the table for each row
            getCollectFromPnl().entryClassEditorComboTable.getScrollableTable().getSBAbstractTable3().getSelectionModel().clearSelection();
            getCollectFromPnl().entryClassEditorComboTable.setTableData(getCollectFromPnl().getClassOfEntryDataList());
            getCollectFromPnl().entryClassEditorComboTable.getScrollableTable().getSBTable3().hideColumn("CodeDiscription");
            getDetailsPnl().getClassOfEntryComboTable().getScrollableTable().getSBTable3().hideColumn("CodeDiscription");
            getDetailsPnl().getClassOfEntryComboTable().getScrollableTable().getSBTable3().hideColumn("ClassOfEntryKey");
        } else {
            // selectedCOE is not cleared on this path, so new rows can still receive an earlier
            // code.
            getDetailsPnl().getClassOfEntryLbl().hide();
            getDetailsPnl().getClassOfEntryComboTable().hide();
            getDetailsPnl().getClassOfEntryComboTable().setSelectedIndex(-1);
            getCollectFromPnl().getTransactionsTbl().getSBTable3().hideColumn("EntryClass");
        }
    }

    /*
     * Method comments: Default Row for class of entry 
     * 
     */
    /**
     * This method returns the default row for the class of entry: the position
     * of code "44" among the sorted codes when the ordering account country
     * code is "NA", otherwise -1
     * 
     * @param classOfEntryDataList
     * 
     */

    private int rowDefaultForClassOfEntry(List<Data> classOfEntryDataList) {
        // Returns the position of code "44" among the codes sorted as strings. Example: codes
        // "45", "44", "10" sort to "10", "44", "45", giving 1. Accounts outside NA, or lists
        // without "44", give -1.
        int rowDefault = -1;
        if ("NA".equals(getOrderingAccountCountryCode())) {
            List<String> lst = new ArrayList<String>();

            for (int i = 0; classOfEntryDataList != null && i < classOfEntryDataList.size(); i++) {
                lst.add(classOfEntryDataList.get(i).getValue("Code"));
            }
            Collections.sort(lst);
            for (int i = 0; i < lst.size(); i++) {
                if (lst.get(i).equals("44")) {
                    rowDefault = i;
                    break;
                }
            }
        }
        return rowDefault;
    }

    /*
     * Method comments: To show class of entry
     * 
     */
    /**
     * This method displays the Label and combo for Class of Entry and the
     * entry class column of the transactions table.
     * 
     */
    private void showClassOfEntry() {
        // Shows the label, combo and EntryClass column, clears the renderer of the total table's
        // column whose header equals the translated class-of-entry title, and moves EntryClass to
        // view index 6 when it is visible.
        getDetailsPnl().getClassOfEntryLbl().setVisible(true);
        getDetailsPnl().getClassOfEntryComboTable().setVisible(true);
        getDetailsPnl().getClassOfEntryComboTable().removeAllItems();
        getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("EntryClass");
        String entryClassI18NHeaderVal = Internationalizer.getInstance().retrieveValue("PAY_INIclassOfEntry");

        for(int i = 0; i < getCollectFromPnl().getTransactionsTbl().getSBTotalTable3().getColumnModel().getColumnCount(); i++) {
            TableColumn aColumn = getCollectFromPnl().getTransactionsTbl().getSBTotalTable3().getColumnModel().getColumn(i);
            if (aColumn.getIdentifier().equals(entryClassI18NHeaderVal)) {
                aColumn.setCellRenderer(null);
                break;
            }
        }
        SBAbstractTable3 payToTable = getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3();
        int coeColumnModelIndex = payToTable.getTableModel().getColumnDefinitionIndex("EntryClass");
        int coeColumnViewIndex = payToTable.convertColumnIndexToView(coeColumnModelIndex);
        if (coeColumnViewIndex != -1) {
            (getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3()).moveColumn(coeColumnViewIndex, 6);
        }
    }

    /**
     * This method is to get the entry class and tracking period util,
     * creating it on first use
     *
     * @return the entry class and tracking period util
     */
    
    public EntryClassAndTrackingPeriodUtil getEntryClassandTrackingUtil() {
        if(entryClassAndTrackingUtil==null){
              entryClassAndTrackingUtil= new EntryClassAndTrackingPeriodUtil();
        }
        return entryClassAndTrackingUtil;
    }

    /**
     * This method is to get tracking period map
     *
     * @return the tracking period map
     */

    public Map<String,String> getTrackingPeriodMap() {
        return trackingPeriodMap;
    }

    /**
     * This method is to set tracking period map
     *
     * @param trackingPeriodMap
     */
    public void setTrackingPeriodMap(Map<String,String> trackingPeriodMap) {
        this.trackingPeriodMap = trackingPeriodMap;
    }

    /*
     * Method Intent: To highlight cut off breached transactions.
     *
     */
    /**
     * This method updates a transaction table with the cutoff breached
     * transactions highlighted
     */    
    protected void highlightCutOffBreachedTransaction(IssueMapper issueMapper) {

        // Reads breaches from instructionCRUDTO, which must hold the debit transactions. A breach
        // is identified by beneficiary key, or by the prefixed mandate reference when there is no
        // key, and each table row by EntityKey or MandateReference the same way. Example: key 123
        // gives "123" and mandate "123" gives "MandateReference:123", so they cannot match. Rows
        // are marked "true" or "false" and reloaded.
        Map transIssueMap = issueMapper.getAllTransInError();
        SBAbstractTable3 transactiontbl = getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3();
        List<Data> datas = new ArrayList<Data>();
        List<String> debtorIds = new ArrayList<String>();
        String mandateReferenceIdentifier = "MandateReference:"; //we add this to the mandate reference so that it does not get mixed up with the beneficiaryKey
        for (TransactionCRUDTO transactionCRUDTO : instructionCRUDTO.getDebitTransactions()) {
            boolean isCutOffBreached = isCutOffBreachedTransaction(transIssueMap, transactionCRUDTO);
            if (isCutOffBreached) {
                if (transactionCRUDTO.getBeneficiaryKey() != null) {
                    debtorIds.add(transactionCRUDTO.getBeneficiaryKey().toString());
                } else if (transactionCRUDTO.getMandateReference() != null) {
                    debtorIds.add(mandateReferenceIdentifier + transactionCRUDTO.getMandateReference());
                }
            }
        }
        for (int i = 0; i < transactiontbl.getRowCount(); i++) {
            Data data = transactiontbl.getDataForRow(i);
            String rowBenId = "";
            if (data.hasValueKey("EntityKey")) {
                rowBenId = data.getValue("EntityKey");
            } else if (data.hasValueKey("MandateReference")) {
                rowBenId = mandateReferenceIdentifier + data.getValue("MandateReference");
            }
            if (debtorIds.contains(rowBenId)) {
                data.addValue("cutOffBreached", "true");
            } else {
                data.addValue("cutOffBreached", "false");
            }
            datas.add(data);
        }

        transactiontbl.removeAll();
        transactiontbl.setData(datas);
    }

    /*
     * Method Intent: To check if the transaction has cut off breached.
     *
     */
    private boolean isCutOffBreachedTransaction(Map transIssueMap, TransactionCRUDTO transactionCRUDTO) {

        // Issues are keyed by the transaction id as a string; a transaction with no entry counts
        // as not breached.
        boolean cutOffBreached = false;
        Set<IssueMapper.field> issues = (Set) transIssueMap.get(transactionCRUDTO.getTransactionId().toString());
        if (issues != null) {
            for (Iterator iterator = issues.iterator(); iterator.hasNext();) {
                IssueMapper.field val = (IssueMapper.field) iterator.next();
                if (val.equals(IssueMapper.field.cutOffTimeBreached)) {
                    cutOffBreached = true;
                    break;
                }
            }
        }
        return cutOffBreached;
    }

    /*
     * Method Intent: To reset the cut off breached transactions with original
     * values.
     *
     */

    protected void resetHighlightedTransaction() {
        // Only rows that already carry cutOffBreached are set to "false"; the others stay without
        // the key, and all rows are reloaded.
        SBAbstractTable3 transactiontbl = getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3();
        List<Data> datas = new ArrayList<Data>();
        for (int i = 0; i < transactiontbl.getRowCount(); i++) {
            Data data = transactiontbl.getDataForRow(i);
            if (data.hasValueKey("cutOffBreached")) {
                data.addValue("cutOffBreached", "false");
            }
            datas.add(data);
        }
        transactiontbl.removeAll();
        transactiontbl.setData(datas);
    }

            public void populateDataForACTransactions() {
                 // Tracking periods are built once from the current instrument while the map is
                 // null or empty, which also fills the bulk tracking combo, clears its selection
                 // and loads the cell renderer; debit sequence types are reloaded on every call.
                 if (trackingPeriodMap == null || trackingPeriodMap.isEmpty()) {
                     trackingPeriodMap = getEntryClassandTrackingUtil().populateTrackingPeriodCombo(getCurrentInstrument(), getCollectFromPnl().getUpdateTrackingDaysReference());
                     getCollectFromPnl().setTrackingPeriodMap(trackingPeriodMap);
                     getCollectFromPnl().getUpdateTrackingDaysReference().setSelectedIndex(-1);
                     getCollectFromPnl().getAcTransTblComboRenderer().populateTrackingDays(trackingPeriodMap);
                   
                }
                  getCollectFromPnl().getAcTransTblComboRenderer().populateDebitSequenceType(getCollectFromPnl().getDebitSequenceMap());
            }

    public String getDebitReferenceCode() {
        return debitReferenceCode;
    }

    public void setDebitReferenceCode(String debitReferenceCode) {
        this.debitReferenceCode = debitReferenceCode;
    }

    /**
     * This method is to get account number
     *
     * @return the selected account number
     */
    public String getSelectedAccountNo() {
        return getCollectToPnl().getSelectedAccountNumber();
    }

    /**
     * This method is to set account number
     *
     * @param selectedAccountNo
     */
    public void setSelectedAccountNo(String selectedAccountNo) {
        this.selectedAccountNo = selectedAccountNo;
    }

    public boolean getIfEnableCollectionModel() {
        return ifEnableCollectionModel;
    }

    /**
     * This method is to set collection model
     *
     * @param ifEnableCollectionModel
     */
    public void setIfEnableCollectionModel(boolean ifEnableCollectionModel) {
        this.ifEnableCollectionModel = ifEnableCollectionModel;
    }

    protected void updateDebtorRefForAC() {
        // For AC levels in the cached serviceLevel, each row's CounterPartyReference is
        // regenerated from the row and the value date, and ACDebtorReference too except on rows
        // whose DebitSequenceType is "Represented". The list is set back on the model to refresh
        // the table.
        if(PaymentConstants.isDebiCheckServiceLevel(getServiceLevel())){
            List<Data> dataList=getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel().getData();
            if(dataList!=null){
                for(Data data:dataList){
                    String debtorRef = CVACollectionMandateUtil.populateDebtorReference(data, getValueDate());
                    if(!data.hasValueKey("DebitSequenceType")||!"Represented".equals(data.getValue("DebitSequenceType"))){
                        data.addValue("ACDebtorReference", debtorRef);
                    }
                    data.addValue("CounterPartyReference", debtorRef);
                }
                getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel().setData(dataList);
            }
        }
    }

    /**
     * This method is to get the value date
     *
     * @return the value date, or null if it cannot be read
     */
    public Date getValueDate() {
        try {
            return getDetailsPnl().getValueDateTxt().getTxtDate().getDate();
        } catch (TanzaniteBusinessException e) {
            log.warning("Err occured while retriving date");
        }
        return null;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;        
    }

    public void populateDataForTrackingPeriodColumn() {
        // Builds the map only while it is null or empty. Each transaction type with tracking
        // periods replaces the map, so the last such type wins, while its descriptions are added
        // to the bulk combo after earlier ones. The column and panel are then shown or hidden by
        // whether the map has entries.
        if (trackingPeriodMap == null || trackingPeriodMap.isEmpty()) {
            InstrumentTO instrumentDetails = getCurrentInstrument();
            if (instrumentDetails != null && instrumentDetails.getInstrumentTransactionTypeTOs() != null) {
                for (InstrumentTransactionTypeTO instrumentTransactionTypeTO : instrumentDetails.getInstrumentTransactionTypeTOs() ) {
                    if (instrumentTransactionTypeTO.getTrackingPeriodTypeList() != null && !instrumentTransactionTypeTO.getTrackingPeriodTypeList().isEmpty()) {
                        trackingPeriodMap = populateTrackingPeriodCode(instrumentTransactionTypeTO.getTrackingPeriodTypeList(),getCollectFromPnl().getUpdateTrackingDaysReference());
                        updatetrackingDaysReference();
                    }
                }
            }
        }
        showOrhideTrackingPeriod();
    }

    private void updatetrackingDaysReference() {
            // A map with no entries leaves the combo selection and the renderer unchanged.
            if(!trackingPeriodMap.isEmpty()){
                getCollectFromPnl().getUpdateTrackingDaysReference().setSelectedIndex(-1);
                getCollectFromPnl().getAcTransTblComboRenderer().populateTrackingDays(trackingPeriodMap);
            }
        }

    public void showOrhideTrackingPeriod(){
        // When showing, the map is also passed to the collect-from panel.
        if (trackingPeriodMap != null && !trackingPeriodMap.isEmpty()){
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("TrackingPeriod");
            getCollectFromPnl().getTrackingDaysReferencePnl().setVisible(true);
            getCollectFromPnl().setTrackingPeriodMap(trackingPeriodMap);
           }else {
               getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("TrackingPeriod");
               getCollectFromPnl().getTrackingDaysReferencePnl().setVisible(false);
           }
    }

    private Map<String,String> populateTrackingPeriodCode(List<TrackingPeriodTypeTO> trackingPeriodTypeList, SBJComboBox combo)  {
        // Assigns a fresh TreeMap to the field as well as returning it. Codes are keys, so a
        // repeated code keeps its last description, while the combo receives every description,
        // repeats included.
        trackingPeriodMap = new TreeMap<String,String>();
        for(TrackingPeriodTypeTO periodTypeTO : trackingPeriodTypeList) {
            for(TracknPeriodTracknPeriodTypeTO periodTracknPeriodTypeTO : periodTypeTO.getTracknPeriodTracknPeriodTypeTOList()) {
                for(TrackingPeriodTO trackingPeriodTO : periodTracknPeriodTypeTO.getTrackingPeriodTOList()) {
                    if(combo!=null){
                        combo.addItem(trackingPeriodTO.getDescription());
                    }
                    trackingPeriodMap.put(trackingPeriodTO.getCode(),trackingPeriodTO.getDescription());
                }
            }
        }
        return trackingPeriodMap;
    }

    protected void setClassOfEntryAfterImport(List<TransactionCRUDTO> transactions) {
        // Fills only transactions with an empty or null class of entry, and only when an entry is
        // selected; the others keep their own code.
        if(StringUtils.isNotEmpty(selectedCOE)) {
            transactions.stream().filter(tr->StringUtils.isEmpty(tr.getClassOfEntry()))
                                .forEach(t->t.setClassOfEntry(selectedCOE));
        }
    }

    /**
     * This method get Adhoc counterp party Limit
     * @return  adhocCounterPartyLimit
     */
    public String getAdhocCounterPartyLimit() {
        return adhocCounterPartyLimit;
    }

    /**
     * This method set adhoc counteparty limit
     * @param adhocCounterPartyLimit
     */
    public void setAdhocCounterPartyLimit(String adhocCounterPartyLimit) {
        this.adhocCounterPartyLimit = adhocCounterPartyLimit;
    }

    /**
     * This method get currency of adhoc counter party
     * @return the adhocCounterPartyCurrency
     */
    public String getAdhocCounterPartyCurrency() {
        return adhocCounterPartyCurrency;
    }

    /**
     * This method set the currency of adhoc counter party
     * @param adhocCounterPartyCurrency the adhocCounterPartyCurrency to set
     */
    public void setAdhocCounterPartyCurrency(String adhocCounterPartyCurrency) {
        this.adhocCounterPartyCurrency = adhocCounterPartyCurrency;
    }

}
