package za.co.sb.payments.client.collection.create;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import org.mapstruct.factory.Mappers;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBComboTable3Listener;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NEditableColLabel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.client.utils.EntryClassAndTrackingPeriodUtil;
import za.co.sb.payments.client.utils.KycValidator;
import za.co.sb.payments.collectionservice.cva.to.InstructionCRUDTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionTO;
import za.co.sb.payments.collectionservice.cva.to.InstrumentTO;
import za.co.sb.payments.collectionservice.cva.to.OverallCollectionLimitsTO;
import za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO;
import za.co.sb.payments.common.client.utils.PaymentFeatureToggleConstants;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeCRUDTO;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeTO;
import za.co.sb.payments.customerpaymenttypeservice.to.UnpaidOptionTO;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverCollection;
import za.co.sb.payments.debtorservice.to.DebtorCRUDTO;
import za.co.sb.payments.instructionservice.to.PaymentAccountQueryTO;
import za.co.sb.payments.instructionservice.to.SetupPaymentScreenTO;
import za.co.sb.payments.interfacemapper.CollectionServiceMapper;

/**
 * Base screen for creating or editing a collection instruction. It lays out details, collect-to,
 * note, collect-from and button rows, with each part built lazily and kept for reuse. Subclasses
 * supply prepareCRUDTO and the screen buttons.
 */
public abstract class AbstractCreateCollectionInstruction extends SBPanel implements ScreenComponent, PopupAddParentPanel {

    private static final CollectionServiceMapper MAPPER = Mappers.getMapper(CollectionServiceMapper.class);

    protected static final String AD_HOC = "Ad-hoc";

    private EditableCollectionDetailsPanel detailsPnl = null;
    private CollectionCollectToPanel collectToPnl = null;
    private CollectionCollectFromPanel collectFromPnl = null;
    private SBPanel collectionNotePanel = null;
    /**
     * Transient fields are left out when this Swing panel is serialized. Field initialisers do not
     * rerun on deserialization, so these come back null.
     */
    private transient KycValidator kycValidator = new KycValidator();
    protected transient List<IssueTO> issueValidator = null;
    protected boolean canProceed = false;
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
    protected InstrumentResolverCollection instrumentResolver = null;
    protected PaymentAccountQueryTO queryTO = null;
    /**
     * The flag is boxed but starts as false, so unboxing it is safe until something assigns null.
     */
    protected Boolean isAllowedInBatch = false;
    protected InstructionCRUDTO instructionCRUDTO = null;
    protected transient ItemListener itemListener = null;
    protected transient ItemListener postingOptionListener = null;
    protected transient ItemListener serviceLevelItemListener = null;
    protected transient SBComboTable3Listener sBComboTableListener = null;
    private SBPanel mainPanel = null;
    private String serviceLevel = null;
    private String collectionProfileName = null;

    private String debtorCountryCode = null;
    private Long creditAccountId;
    private String transferCurrency;
    /**
     * The list starts empty rather than null.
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

    private final String className = AbstractCreateCollectionInstruction.class.getName();
    /**
     * The logger is per instance and transient, so it is not serialized with the panel.
     */
    private final transient Logger log = LoggerFactory.getLoggerComponent().getLogger(className);

    protected transient ItemListener transferCurrencyItemListener = null;

    protected boolean isDebitReferenceMandatory;

    protected boolean isCreditReferenceMandatory;

    /**
     * The count starts at zero rather than null.
     */
    private Integer noOfTransactions = 0;
    protected transient TableModelListener tableModelListener = null;
    protected transient ListSelectionListener tableSelectionListener = null;
    protected transient TableModelListener totalRowListener = null;
    protected String transferCurrencyParam;
    private Long collectionProfileEntityKey;
    private String collectionProfileEntityName;
    public static final String COUNTER_PARTY_REFERENCE = "CounterPartyReference";
    public static final String AC_DEBTOR_REFERENCE = "ACDebtorReference";
    protected String action;
    protected CollectionTypeCRUDTO collectionTypeDetailTO = null;
    private DebtorCRUDTO debtorCrudTo = null;
    private List<String> restrictedCountryCodesList = null;
    private List<InstrumentTO> instrumentListTO = null;
    private String creditAccountCountry = null;
    private Boolean nonDomestic = null;
    private Integer currentBatchSize;
    private String shortName = null;
    private Boolean cItemizedRefDef = false;
    private boolean cConsolidatedRefDef = false;
    protected String debitReferenceCode = null;
    protected String creditReferenceCode = null;
    protected String creditShortName = "";
    private boolean debitRefDefined = false;
    protected boolean isAllowAdhocDebtor = false;
    protected String adhocCounterPartyLimit;
    protected String adhocCounterPartyCurrency;
    private String instrumentName;
    protected static final String COLLECTIONTYPE_REQUIRED = "Collection Type Required";
    protected static final String COLLECTIONTYPE_NOT_REQUIRED = "Collection Type Not Required";
    protected static final String MIXED_TRANSACTION_ALLOWED = "Yes";
    protected Boolean debitRefNotEditable = false;
    protected OverallCollectionLimitsTO overallCollectionLimitsTO;
    protected InstructionTO limitCheckerTO;
    private transient FocusListener valueDateFocusListner;
    protected String authID = "";
    protected boolean schemaValidated = true;
    protected String[] errorParams = null;
    protected String errorMsg = null;
    protected String countryCode = null;
    private String returnAction = null;
    private String mandateCheckValue = null;
    private boolean fromErrorReportScreen = false;
    public static final String TRANSACTIONERRORREPORTSCREEN = "TransactionErrorReportScreen";
    public static final String IMPORTTRANSACION = "ImportTransaction";
    /**
     * The list starts empty rather than null and is not serialized.
     */
    protected transient List<TransactionCRUDTO> transactionCRUDList = new ArrayList<>();
    protected boolean noItemizedFapAvaliable = false;
    protected transient KeyAdapter rateTxtFieldKeyListener = null;
    protected SetupPaymentScreenTO setupPaymentScreenTO;
    protected boolean offUsBreach = false;
    protected boolean onUsBreach = false;
    protected boolean bothInInstruction = false;
    protected boolean splitFlag = false;

    public static final String CUTOFF_BREACH_ISSUE_CODE = "60380";
    public static final String ON_US = "On";
    public static final String OFF_US = "Off";
    public static final String BOTH = "Both";
    private static final String ADJUST = "A";
    protected String userSelectedToSplitInstruction = null;
    protected String crudActionKey = "";
    protected boolean fireCutOffPopUp = true;
    protected boolean isSplitAllowedOnInstrument = false;

    protected boolean isInstructionAdjustOnly;
    protected boolean isSubmissionCodeAllowed = false;
    protected boolean isSyncDebit = false;
    protected static final String SYNC_DEBIT_AND_CREDIT = "Sync Debit and Credit";
    /**
     * Feature toggles are read once, when the instance is built. Toggling a feature later does not
     * affect a screen that already exists.
     */
    protected boolean isMozNibFeatureEnabled = FeatureToggleEnhanced.getInstance().isFeatureEnabled(PaymentFeatureToggleConstants.DEBTORCHANGESFORMOZQUERYTO);
    protected boolean isNamImportTransactionBtnEnabled = FeatureToggleEnhanced.getInstance().
            isFeatureEnabled(PaymentFeatureToggleConstants.IMPORT_TRANSACTIONS_NAMIBIA_BUTTON);
    protected CollectionTypeTO collectionTypeTO = null;
    protected String defaultUnpaidProcessingOption;
    protected UnpaidOptionTO unpaidOption;
    private String defaultShortNameForAccount;
    private transient EntryClassAndTrackingPeriodUtil entryClassAndTrackingUtil = null;
    private Map<String, String> trackingPeriodMap;
    InstrumentTO instrumentTO;
    private transient ItemListener classOfEntryItemListener;
    private transient ItemListener collectionModelItemListener;
    protected String selectedCOE;
    protected boolean isHighlightedTransaction;
    protected String selectedAccountNo;
    /**
     * Stays false until initialize runs.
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

    /**
     * This does nothing here. Subclasses override it when they need view setup.
     */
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
     * This does nothing here. Subclasses supply any reset behaviour.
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
        // The collection-model flag is switched on before any panel is built, so it is already set
        // while the panels are being created.
        setIfEnableCollectionModel(true);
        // A default GridLayout has one row and a column per component, so the single main panel
        // fills this whole panel.
        this.setLayout(new GridLayout());
        // The guard makes the build run only on the first call. A repeat call leaves the existing
        // layout in place and does not rerun setupTransactionTable, but the GridLayout above is
        // still replaced each time.
        if (mainPanel == null) {
            mainPanel = new SBPanel();
            mainPanel.setLayout(new GridBagLayout());
            FluentGridBagHelper fluentGridBagHelper = new FluentGridBagHelper(mainPanel);

            fluentGridBagHelper.x(0).y(0).anchorNW().insets(5, 5, 5, 5).weightX(1f).weightY(0).fillHoriz()
                    .add(getDetailsPnl());

            fluentGridBagHelper.x(0).y(1).anchorNW().insets(5, 5, 5, 5).weightX(1f).weightY(0).fillHoriz()
                    .add(getCollectToPnl());

            fluentGridBagHelper.x(0).y(2).anchorNW().insets(5, 5, 5, 5).weightX(1f).weightY(0).fillHoriz()
                    .add(collectionNotePnl());

            // Only the collect-from panel has a vertical weight and fills both ways, so it takes
            // all spare height. The other rows keep their preferred height.
            fluentGridBagHelper.x(0).y(3).anchorNW().insets(5, 5, 5, 5).weightX(1f).weightY(1f).fillBoth()
                    .add(getCollectFromPnl());

            fluentGridBagHelper.x(0).y(4).anchorNW().insets(5, 5, 5, 5).weightX(1f).weightY(0).fillHoriz()
                    .add(getButtonPnl());

            add(mainPanel);
            // The submit button is hidden only for the add and edit instruction actions, compared
            // ignoring case. A null action leaves it visible. This runs after the button panel has
            // been added, so it acts on the button already laid out.
            if (action != null && (action.equalsIgnoreCase(ADD_INSTRUCTION) || action.equalsIgnoreCase(EDIT_INSTRUCTION))) {
                getSubmitBtn().setVisible(false);
            }
            // The class-of-entry combo and its label start hidden on this screen. hide() has the
            // same effect as setVisible(false).
            getDetailsPnl().getClassOfEntryComboTable().hide();
            getDetailsPnl().getClassOfEntryLbl().hide();
            setupTransactionTable();

        }
    }


    /**
     * This does nothing here. initialize performs the layout.
     */
    public void initializeAndLayoutComponents() {

    }



    /**
     * The details panel is built lazily on first access and the same instance is returned
     * afterwards. Initialize and subclasses therefore share one panel.
     */
    public EditableCollectionDetailsPanel getDetailsPnl() {
        if (detailsPnl == null) {
            detailsPnl = new EditableCollectionDetailsPanel();
        }
        return detailsPnl;
    }

    public CollectionCollectToPanel getCollectToPnl() {
        if (collectToPnl == null) {
            collectToPnl = new CollectionCollectToPanel();
            // The Moz flag is passed only when the panel is first created. Later changes to
            // isMozNibFeatureEnabled do not reach an existing panel.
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

    public SBPanel collectionNotePnl() {
        if (collectionNotePanel == null) {
            collectionNotePanel = new SBPanel();
        }
        // Unlike the other getters, this resets the layout and adds two new filler labels on every
        // call, while the panel itself is created once. Initialize calls it only inside its
        // one-time block, so the row is built once.
        collectionNotePanel.setLayout(new GridBagLayout());
        FluentGridBagHelper fluentGridBagHelper = new FluentGridBagHelper(collectionNotePanel);
        // Extra width splits 0.2 : 0.2 : 0.05 across the two fillers and the note cell. For
        // example, 90 px of spare width gives 40 px to each filler and 10 px to the note cell,
        // keeping the note toward the right.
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
            notePnl = new SBPanel();
            notePnl.setLayout(new GridBagLayout());
            // The filler in column 0 takes all spare width (weight 1.0). This pushes the note
            // label and the editable-column label to the right edge.
            GridBagConstraints gcFiller = new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
            notePnl.add(new SBLabel(), gcFiller);

            GridBagConstraints gcNoteLbl = new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            lblNote = new SBI18NLabel("INInote");
            Font font = lblNote.getFont();
            // Only the style changes to bold. The label's own font family and size are kept.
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

    public SBPanel getButtonPnl() {
        if (buttonPnl == null) {
            buttonPnl = new SBPanel();
            buttonPnl.setLayout(new GridBagLayout());

            GridBagConstraints gcSubmitBtn = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            buttonPnl.add(getSubmitBtn(), gcSubmitBtn);

            // Submit and add-to-batch share grid cell (0,0). The 75 px left inset offsets
            // add-to-batch from submit's origin, and with the 200 px right inset the cell is at
            // least the add-to-batch width plus 275 px wide.
            GridBagConstraints gcAddToBatchBtn = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 75, 0, 200), 0, 0);
            buttonPnl.add(getAddToBatchBtn(), gcAddToBatchBtn);

            // The 50 px left inset separates the report button from the shared submit/add-to-batch
            // cell.
            GridBagConstraints gcTransactionReportBtn = new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 50, 0, 0), 0, 0);
            buttonPnl.add(getTransactionReportBtn(), gcTransactionReportBtn);

            // This filler takes all spare width, pushing reset and cancel to the right edge while
            // submit and report stay on the left.
            GridBagConstraints gcFiller = new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
            buttonPnl.add(new SBLabel(), gcFiller);

            // The 20 px right inset keeps a gap between reset and cancel.
            GridBagConstraints gcResetBtn = new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 20), 0, 0);
            buttonPnl.add(getResetBtn(), gcResetBtn);

            GridBagConstraints gcCancelBtn = new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            buttonPnl.add(getCancelBtn(), gcCancelBtn);
        }
        return buttonPnl;
    }

}
