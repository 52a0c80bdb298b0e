/*
 * Shows one collection instruction on a single Swing panel and lets the user act on it. The panel
 * has batch, instruction and collect-to detail blocks, a tab with the debit transactions, an
 * audit-trail tab, and buttons to delete transactions, print or export audit reports, and recall
 * transactions. The caller sets the instruction key string, the group key, the recallable flag and
 * the group details, then calls initializeAndLayoutComponents, which builds the layout and the
 * query objects. fetchInitializationData then loads the instruction, its history and the
 * recall-entity state through the flow controller, and setInitializationDataOnScreen fills the
 * labels and tables from that result. User actions pass through validateScreen and then
 * notifyAction. getCRUDTO and setCRUDTO exchange whichever transfer object the delete, recall or
 * instruction-action state flags select.
 */
package za.co.sb.payments.client.collection.view;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.mapstruct.factory.Mappers;

import za.co.sb.cashmanutils.common_utils.StringUtils;
import za.co.sb.cashmanutils.to.TypeCastTransferObject;
import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.common.validations.CheckFAP;
import za.co.sb.core.client.components.containers.SBI18NTabbedPane;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.field.StateAwareField;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.table.header.CheckBoxHeader;
import za.co.sb.core.client.components.table3.xml.ColumnDefinition;
import za.co.sb.core.client.components.utility.UIUtilities;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.client.utils.currency.CurrencyDetails;
import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.common.to.BooleanTO;
import za.co.sb.core.common.to.EntityKeyQueryTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.datamodel.KeyNotFoundException;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.client.utils.CVACollectionsUtils;
import za.co.sb.payments.client.utils.RecallUtils;
import za.co.sb.payments.collectionservice.cva.to.AddressTO;
import za.co.sb.payments.collectionservice.cva.to.BatchAuditReportTO;
import za.co.sb.payments.collectionservice.cva.to.DebitTransactionDetailReportTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionActionCRUDTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionActionResultTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionAuditListTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionAuditReportTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionAuditTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionCRUDTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionDetailReportTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionDetailsTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionGroupDetailsTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionQueryTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionTO;
import za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO;
import za.co.sb.payments.collectionservice.cva.to.TransactionGroupActionCRUDTO;
import za.co.sb.payments.collectionservice.cva.to.TransactionKeyTO;
import za.co.sb.payments.common.client.collection.CollectionUIUtils;
import za.co.sb.payments.common.client.utils.PaymentFeatureToggleConstants;
import za.co.sb.payments.common.to.instruction.InstructionSummaryTO;
import za.co.sb.payments.common.to.instruction.InterimAuditInstructionReportTO;
import za.co.sb.payments.common.to.instruction.PaymentPrintTransactionTO;
import za.co.sb.payments.common.utils.CollectionsUtils;
import za.co.sb.payments.common.utils.InstructionSummaryUtils;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.common.utils.history.HistoryUtils;
import za.co.sb.payments.common.utils.payments.status.RetrieveStatusUtility;
import za.co.sb.payments.cva.utils.CollectionConstants;
import za.co.sb.payments.instructionservice.to.ClassOfEntryTO;
import za.co.sb.payments.instructionservice.to.ClassOfEntryTypeTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.interfacemapper.RecallServiceMapper;
import za.co.sb.payments.recallservice.to.RecallBatchTo;
import za.co.sb.payments.recallservice.to.RecallTransactionListTO;
import za.co.sb.payments.recallservice.to.RecallTransactionTO;

/**
 * The class is itself the container that initialize lays out, and as a ScreenComponent it supplies
 * the fetch, populate, validate, action and CRUD hooks. Nearly every instance field is either a
 * lazily created component or a transfer object that one hook fills and a later hook reads.
 */
public class CollectionInstructionDetailsScreen extends SBPanel implements ScreenComponent
{
    /**
     * Option keys for the two-button warning dialogs. The dialogs return the index of the chosen
     * option, so 0 means proceed and 1 means cancel wherever these arrays are passed.
     */
    private final static String INI_PROCEED = "INIproceed";
    private final static String INI_CANCEL = "INIcancel";
    /**
     * Action key of the recall nav button. validateScreen and notifyAction compare against the
     * same constant, so renaming it on one side alone would break the recall path.
     */
    private static final String RECALL_BUTTON_ACTION_KEY = "RecallButton";
    /**
     * Action key of the bank-error recall button. It is matched in validateScreen and notifyAction
     * in the same way as the recall key.
     */
    private static final String RECALL_BANK_ERROR_BUTTON_ACTION_KEY = "RecallBankErrorAction";
    /**
     * Mapping IDs given to RetrieveStatusUtility to turn raw transaction and group status codes
     * into display descriptions.
     */
    private static final String CVATRANSACTIONSTATUS_MAPPING_ID = "cvatransactionstatus";
    private static final String CVAINSTRUCTIONGROUPSTATUS_MAPPING_ID = "cvainstructiongroupstatus";
    /**
     * Data keys of columns in the transaction table definition. They must match the keys in the
     * table XML, or show and hide calls will miss the column.
     */
    private final static String IBAN_COLUMN_KEY = "Iban";
    private final static String ACCOUNT_NUMBER_COLUMN_KEY = "AccountNumber";
    private final static String SORT_CODE_COLUMN_KEY = "BranchSortCode";
    private final static String BIC_COLUMN_KEY = "InternationalBankCode";
    private final static String MANDATE_ID_COLUMN_KEY = "MandateID";
    private final static String NUIT_COLUMN_KEY = "Nuit";
    private final static String NIB_COLUMN_KEY = "Nib";
    private final static String INVOICE_BEGIN_DATE_COLUMN_KEY = "InvoiceBeginDate";
    private final static String INVOICE_END_DATE_COLUMN_KEY = "InvoiceEndDate";
    private final static String OBSERVATION_COLUMN_KEY = "Observation";
    /**
     * A single shared feature-toggle instance. getNibVisible and showOrHideColumns both read the
     * same toggle from it.
     */
    private final static FeatureToggleEnhanced FEATURE_TOGGLE = FeatureToggleEnhanced.getInstance();
    /*------------------- Columns shown/hidden for the Nib logic -----------------------------*/
    private static final String[] NIB_COLUMNS = {NIB_COLUMN_KEY, NUIT_COLUMN_KEY, MANDATE_ID_COLUMN_KEY, INVOICE_BEGIN_DATE_COLUMN_KEY, INVOICE_END_DATE_COLUMN_KEY, OBSERVATION_COLUMN_KEY};
    /**
     * The complement of NIB_COLUMNS. showNibColumns shows one array and hides the other, so a key
     * should sit in exactly one of them.
     */
    private static final String[] NON_NIB_COLUMNS = {ACCOUNT_NUMBER_COLUMN_KEY, IBAN_COLUMN_KEY, SORT_CODE_COLUMN_KEY, BIC_COLUMN_KEY};
    /**
     * Key of the checkbox column used to pick transactions for recall. The table model returns a
     * Boolean for it, and the listener and validateScreen both read it by row index.
     */
    private static final String RECALL_CHECKBOX_HEADER_KEY = "RecallSelect";
    private static final String TRACKING_PERIOD = "TrackingPeriod";
    private static final RecallServiceMapper MAPPER  = Mappers.getMapper(RecallServiceMapper.class);


    private SBPanel collBatchDetailsPanel;
    private SBPanel collInstructionsDetailsPanel;
    private SBPanel collectToPanel;
    private SBPanel transactionPanel;
    private SBI18NTabbedPane tabbedPane = null;
    private SBI18NLabel collTypeLbl = null;
    private SBLabel collTypeTxt = null;
    private SBI18NLabel dateCreatedLbl = null;
    private SBLabel dateCreatedTxt = null;
    private SBI18NLabel amountLbl = null;
    private SBLabel amountTxt = null;
    private SBI18NLabel batchIdLbl = null;
    private SBLabel batchIdTxt = null;
    private SBI18NLabel submissionMechLbl = null;
    private SBLabel submissionMechTxt = null;
    private SBI18NLabel currencyLbl = null;
    private SBLabel currencyTxt = null;
    private SBI18NLabel statusLbl = null;
    private SBLabel statusTxt = null;
    private SBI18NLabel customerBatchRefernceLbl = null;
    private SBLabel customerBatchRefernceTxt = null;

    private SBI18NLabel instructionIdLbl = null;
    private SBLabel instructionIdTxt = null;
    private SBI18NLabel noOfTransactionsLbl = null;
    private SBLabel noOfTransactionsTxt = null;
    private SBI18NLabel valueDateLbl = null;
    private SBLabel valueDateTxt = null;
    private SBI18NLabel insStatusLbl = null;
    private SBLabel insStatusTxt = null;
    private SBI18NLabel serviceLevelLbl = null;
    private SBLabel serviceLevelTxt = null;
    private SBI18NLabel subMechLbl = null;
    private SBLabel subMechTxt = null;
    private SBI18NLabel accountNumberLbl = null;
    private SBLabel accountNumberTxt = null;
    private SBI18NLabel transferCurrencyLbl = null;
    private SBLabel transferCurrencyTxt = null;
    private SBI18NLabel totalCollAmntLbl = null;
    private SBLabel totalCollAmntTxt = null;
    private SBI18NLabel ibanLbl = null;
    private SBLabel ibanTxt = null;
    private SBI18NLabel creditReferenceLbl = null;
    private SBI18NLabel processingMechLbl = null;
    private SBLabel processingMechTxt = null;
    private SBI18NLabel subCodeLbl = null;
    private SBLabel subCodeTxt = null;
    /**
     * Service-level and reference strings that updateSubmissionCodeComponent compares against to
     * decide whether the submission code is shown.
     */
    private static final String NAEDO = "NAEDO";
    /**
     * Set only in fetchInitializationData when the service level passes isDebiCheckServiceLevel.
     * Otherwise it keeps its default false, and recallVaildators then refuses every recall.
     */
    private boolean isRecallEntityActive;
    /**
     * Built lazily by getDebitSequenceMap and used to turn sequence codes into display words in
     * the transaction table.
     */
    private Map<String,String> debitSequenceMap;
    private static final String BEFT = "BEFT";
    private static final String SYNC_CREDIT_AND_DEBIT = "Value dated";
    private static final String SYNC_CREDIT ="Synchronised";
    private static final String BANK_TRACE_NUMBER = "BankTraceNumber";
    private static final String AMOUNT = "Amount";
    private static final String ENTRY_CLASS = "EntryClass";
    private static final String INI_WARNING = "INIwarning";
    private static final String NORMAL = "Normal";
    private static final String TRANSACTION_ID = "TransactionId";
    private static final String AC_ACCOUNT_OWNERNAME = "ACAccountOwnerName";
    private static final String DEBIT_SEQUENCE_TYPE = "DebitSequenceType";
    private static final String DESCRIPTION = "Description";
    private static final String STATUS_DESC = "StatusDesc";

    /**
     * Codes that isNAEDOCodeContainedInValue searches for as substrings of the customer batch
     * reference.
     */
    private enum NAEDO_CODES
    {
        NADREQ("NADREQ"),
        NADRCL("NADRCL");
        private String value;
        NAEDO_CODES(String value)
        {
            this.value=value;
        }
        public String getValue()
        {
            return value;
        }
    }

    /**
     * Filled by the PrintTransactionReport action from the selected row and the report services,
     * and exposed through getTransactionPrintTO.
     */
    private PaymentPrintTransactionTO printTO = null;

    private SBLabel creditReferenceTxt = null;
    protected SBScrollableTable3 collTransactionsListTbl = null;
    protected SBScrollableTable3 auditTable = null;
    private SBNavButton backToListBtn = null;
    /**
     * Set by fetchInitializationData. Most populate, validate and action methods read it, so they
     * assume the fetch has already run.
     */
    private InstructionDetailsTO instructionDetailsTO = null;
    /**
     * Created in initializeAndLayoutComponents with the instruction ID. convertToInstructionCRUD
     * later overwrites its fields from the fetched details, and the recall paths read its debit
     * transactions.
     */
    private InstructionCRUDTO instructionCRUDTO = null;
    private InstructionQueryTO instructionQueryTO = null;
    private final String className = CollectionInstructionDetailsScreen.class.getName();
    private final transient Logger log = LoggerFactory.getLoggerComponent().getLogger(className);
    /**
     * Must be set before initializeAndLayoutComponents, which copies it into the query and into
     * the audit-trail setup. RecallUtils.prepareRecallSubmit also reads it.
     */
    private Long instructionGroupKey = null;
    private String instructionGroupKeyString = null;
    private CollectionInstructionAuditTrail instructionAuditTrailPnl = null;
    /**
     * Supplied through the setter or fetched by the print actions. DeleteSelected validation and
     * the delete result in setCRUDTO read its instruction list, so it must be present before a
     * delete.
     */
    private InstructionGroupDetailsTO instructionGroupDetailsTO = null;
    private TransactionCRUDTO transactionCRUDTO = null;
    /**
     * Parsed with Long.valueOf in initializeAndLayoutComponents, so it must hold a numeric
     * instruction key.
     */
    private String instructionKeyString = null;

    /**
     * Permission strings handed to the recall and bank-error nav buttons when those buttons are
     * created.
     */
    public static final String FAP_RECALL ="CollectionsManageOrders-CollectionsRecall";
    public static final String FAP_BANK_ERROR ="CollectionsBankErrorCreate";

    private static final String RESPONSE_DATE = "ResponseDate";
    private static final String RECON_REFERENCE = "ReconReference";

    /**
     * Loaded in fetchInitializationData. The audit table, the ExportAuditId action and
     * getInstructionCreateAudit all reuse it.
     */
    private InstructionAuditListTO instructionAuditListTO = null;

    /**
     * Built by the DeleteSelected action and returned from getCRUDTO while deleteSelectedPressed
     * is true. setCRUDTO replaces it with the service result.
     */
    private TransactionGroupActionCRUDTO transactionGroupActionCRUDTO = null;
    /**
     * When non-null, the delete button's enabled state comes from its getCanAuthorise value,
     * subject to the delete permission.
     */
    private InstructionActionResultTO instructionActionResultTO = null;



    /**
     * Rebuilt by removeSelectedRows from the selected rows just before DeleteSelected proceeds.
     * The DeleteSelected action then hands it to the group action object.
     */
    private List<TransactionKeyTO> transactionsToDelete;
    protected SBNavButton btnDeleteSelected = null;
    /**
     * Set in validateScreen once the delete is confirmed, and cleared in setCRUDTO after the
     * result comes back. Together with the AA or PA status, it decides which object getCRUDTO
     * returns.
     */
    private boolean deleteSelectedPressed = false;

    /**
     * Built by PrintFinalAuditReport with the instruction key and version. It is the default
     * object exchanged by getCRUDTO and setCRUDTO.
     */
    private InstructionActionCRUDTO instructionActionCRUDTO = null;
    /**
     * These three are static, so every instance of this screen in the JVM shares one value for
     * each.
     */
    private static String instructionStatusCodeForInterimAudit = null;
    private static String executionSystemForFinalAudit = null;
    private static String transactionFeedbackStatusForFinalAudit = null;

    private ManageCollectionButtonPanel collectionButtonPnl = null;
    /**
     * Report object assembled field by field in the PrintFinalAuditReport branch of notifyAction.
     */
    private InterimAuditInstructionReportTO interimAuditPrintTO = null;
    private InstructionDetailReportTO instructionDetailReportTO = null;
    public static final String UPLOAD =  "Online upload";

    /**
     * Static and shared across instances. The PrintFinalAuditReport branch declares a local of the
     * same name, so that branch leaves this field unchanged.
     */
    private static BatchAuditReportTO batchAuditReportTO;


    //<--- Recall Functionality --->
    private SBNavButton recallTransactionBtn = null;
    private SBNavButton recallBankErrorBtn = null;

    /**
     * Holds either the ticked rows' debit transactions (recall) or all debit transactions
     * (bank-error recall). validateScreen may remove entries from it before the recall is
     * confirmed.
     */
    private List<TransactionCRUDTO> recallTransactionCRUDTOList;
    /**
     * Compared by identity with Boolean.TRUE in setupRecallButtons, so a null value leaves the
     * recall column and buttons hidden.
     */
    private Boolean isRecallable;
    private SBLabel collectionModelTxt;
    private StateAwareField collectionModelPnl;
    private Data selectedRowData;
    private RecallTransactionListTO recallTransactionListTO;
    /**
     * Recallable transaction status codes. validateScreen compares them with raw status codes,
     * while the checkbox listener first maps them to descriptions and compares those with the
     * displayed status text.
     */
    private List<String> recallableStatuses = Arrays.asList("PPT", "DPFO", "WA", "PW");
    /**
     * Instruction statuses for which the bank-error recall button is enabled and, when the other
     * conditions hold, visible.
     */
    private static final List<String> RECALL_BANKERROR_INSTRUCTION_STATUS = Arrays.asList("IS", "PPT", "IPPT") ;
    /**
     * Set after a confirmed bank-error recall. It switches getCRUDTO and setCRUDTO to the recall
     * batch object.
     */
    private boolean recallableBankErrorInstructionAction;
    private RecallBatchTo recallBacthTo;



    /**
     * Does nothing. Components and query objects are built only when initializeAndLayoutComponents
     * is called.
     */
    public CollectionInstructionDetailsScreen()
    {
    }

    public TransactionCRUDTO getTransactionCRUDTO() {
        return transactionCRUDTO;
    }

    public void setTransactionCRUDTO(TransactionCRUDTO transactionCRUDTO) {
        this.transactionCRUDTO = transactionCRUDTO;
    }

    public PaymentPrintTransactionTO getTransactionPrintTO()
    {
        return printTO;
    }

    public void setTransactionPrintTO(PaymentPrintTransactionTO paymentPrintTransactionTO)
    {
        this.printTO = paymentPrintTransactionTO;
    }



    public InstructionGroupDetailsTO getInstructionGroupDetailsTO() {
        return instructionGroupDetailsTO;
    }

    public void setInstructionGroupDetailsTO(InstructionGroupDetailsTO instructionGroupDetailsTO) {
        this.instructionGroupDetailsTO = instructionGroupDetailsTO;
    }

    /**
     * The layout is built first, then the query objects get the instruction ID and group key, and
     * the audit trail is pointed at the group. A null or non-numeric instruction key string makes
     * Long.valueOf throw. That exception, like any other failure here, is logged in full and
     * rethrown as a TanzaniteRuntimeException with the loading-failure key.
     */
    public void initializeAndLayoutComponents()
    {
        try
        {
            initialize();
            this.instructionCRUDTO = new InstructionCRUDTO();
            this.instructionQueryTO = new InstructionQueryTO();
            this.instructionCRUDTO.setInstructionId(Long.valueOf(getInstructionKeyString()));
            this.instructionQueryTO.setInstructionID(Long.valueOf(getInstructionKeyString()));
            this.instructionQueryTO.setInstructionGroupKey(getInstructionGroupKey());
            // The read action marks this object as a read request until convertToInstructionCRUD
            // copies the fetched action over it.
            this.instructionCRUDTO.setAction("read");
            getInstructionAuditTrail().setupQuery(instructionGroupKey);

        }
        catch (Exception e)
        {
            log.logp(Level.SEVERE, className, "CollectionInstructionDetailsScreen - Constructor ", CommonLogUtil.stack2string(e));
            throw new TanzaniteRuntimeException("ERRloadingFailure");
        }
    }

    /**
     * Lays out the batch details as a four-column, two-row grid. Column 3 of the first row has
     * weight 1, so it takes the spare width and the cells stay packed to the north-west. The panel
     * is cached, which keeps repeated calls from initialize cheap.
     */
    private SBPanel getBatchDetailsPnl()
    {
        if (collBatchDetailsPanel == null)
        {
            collBatchDetailsPanel = new SBPanel();
            collBatchDetailsPanel.setLayout(new GridBagLayout());
            GridBagConstraints gcCollType = new GridBagConstraints(0, 0, 1, 1, 0.01, 0.01, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            collBatchDetailsPanel.add(getCollectionTypePanel(), gcCollType);
            GridBagConstraints gcDateCreated = new GridBagConstraints(1, 0, 1, 1, 0.01, 0.01, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            collBatchDetailsPanel.add(getDateCreatedPanel(), gcDateCreated);
            GridBagConstraints gcAmount = new GridBagConstraints(2, 0, 1, 1, 0.01, 1, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            collBatchDetailsPanel.add(getAmountPanel(), gcAmount);
            GridBagConstraints gcCurrency = new GridBagConstraints(3, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            collBatchDetailsPanel.add(getCurrencyPanel(), gcCurrency);
            GridBagConstraints gcBatchId = new GridBagConstraints(0, 1, 1, 1, 0.01, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            collBatchDetailsPanel.add(getBatchIdPanel(), gcBatchId);
            GridBagConstraints gcCustRef = new GridBagConstraints(1, 1, 1, 1, 0.01, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            collBatchDetailsPanel.add(getCustomerBatchRefPanel(), gcCustRef);
            GridBagConstraints gcStatus = new GridBagConstraints(2, 1, 1, 1, 0.01, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            collBatchDetailsPanel.add(getStatusPanel(), gcStatus);
            GridBagConstraints gcSubMech = new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            collBatchDetailsPanel.add(getSubmissionMechPanel(), gcSubMech);
        }
        return collBatchDetailsPanel;
    }

    /**
     * Each small panel stacks a label over its value with a two-row GridLayout. A new panel is
     * made on every call, but the labels are cached, and a Swing component has only one parent, so
     * a second call would move the same labels into the new panel.
     */
    private SBPanel getCollectionTypePanel()
    {
        SBPanel collTypeP = new SBPanel(new GridLayout(2, 1, 0, 0));
        collTypeP.add(getCollectionTypeLbl());
        collTypeP.add(getCollectionTypeTxt());
        return collTypeP;
    }
    private SBPanel getDateCreatedPanel()
    {
        SBPanel dateCreatedP = new SBPanel(new GridLayout(2, 1, 0, 0));
        dateCreatedP.add(getDateCreatedLbl());
        dateCreatedP.add(getDateCreatedTxt());
        return dateCreatedP;
    }
    private SBPanel getAmountPanel()
    {
        SBPanel amountP = new SBPanel(new GridLayout(2, 1, 0, 0));
        amountP.add(getAmountLbl());
        amountP.add(getAmountTxt());
        return amountP;
    }
    private SBPanel getBatchIdPanel()
    {
        SBPanel batchIdP = new SBPanel(new GridLayout(2, 1, 0, 0));
        batchIdP.add(getBatchCollectionIdLbl());
        batchIdP.add(getBatchCollectionIdTxt());
        return batchIdP;
    }
    private SBPanel getSubmissionMechPanel()
    {
        SBPanel submissionMechP = new SBPanel(new GridLayout(2, 1, 0, 0));
        submissionMechP.add(getSubmissionMechLbl());
        submissionMechP.add(getSubmissionMechTxt());
        return submissionMechP;
    }
    private SBPanel getCurrencyPanel()
    {
        SBPanel currencyP = new SBPanel(new GridLayout(2, 1, 0, 0));
        currencyP.add(getCurrencyLbl());
        currencyP.add(getCurrencyTxt());
        return currencyP;
    }
    private SBPanel getStatusPanel()
    {
        SBPanel statusP = new SBPanel(new GridLayout(2, 1, 0, 0));
        statusP.add(getStatusLbl());
        statusP.add(getStatusTxt());
        return statusP;
    }
    private SBPanel getCustomerBatchRefPanel()
    {
        SBPanel customerRefP = new SBPanel(new GridLayout(2, 1, 0, 0));
        customerRefP.add(getCustomerRefLbl());
        customerRefP.add(getCustomerRefTxt());
        return customerRefP;
    }

    public SBI18NLabel getCollectionTypeLbl()
    {
        if (collTypeLbl == null)
        {
            collTypeLbl = new SBI18NLabel("PAY_INIcollectionType");
        }
        return collTypeLbl;
    }
    /**
     * Value labels are created once and given a fixed width by CollectionConstants, so long values
     * are cut off rather than widening the grid.
     */
    public SBLabel getCollectionTypeTxt()
    {
        if (collTypeTxt == null)
        {
            collTypeTxt = new SBLabel();
            CollectionConstants.setStandard200Dimension(collTypeTxt);
        }
        return collTypeTxt;
    }
    public SBI18NLabel getDateCreatedLbl()
    {
        if (dateCreatedLbl == null)
        {
            dateCreatedLbl = new SBI18NLabel("PAY_INIdateCreated");
        }
        return dateCreatedLbl;

    }
    public SBLabel getDateCreatedTxt()
    {
        if (dateCreatedTxt == null)
        {
            dateCreatedTxt = new SBLabel();
            CollectionConstants.setStandard200Dimension(dateCreatedTxt);
        }
        return dateCreatedTxt;
    }
    public SBI18NLabel getAmountLbl()
    {
        if (amountLbl == null)
        {
            amountLbl = new SBI18NLabel("INIamount");
        }
        return amountLbl;

    }
    public SBLabel getAmountTxt()
    {
        if (amountTxt == null)
        {
            amountTxt = new SBLabel();
            CollectionConstants.setStandard200Dimension(amountTxt);
        }
        return amountTxt;
    }

    public SBI18NLabel getBatchCollectionIdLbl()
    {
        if (batchIdLbl == null)
        {
            batchIdLbl = new SBI18NLabel("PAY_INIbatchId");
        }
        return batchIdLbl;
    }
    public SBLabel getBatchCollectionIdTxt()
    {
        if (batchIdTxt == null)
        {
            batchIdTxt = new SBLabel();
            CollectionConstants.setStandard200Dimension(batchIdTxt);
        }
        return batchIdTxt;
    }
    public SBI18NLabel getSubmissionMechLbl()
    {
        if (submissionMechLbl == null)
        {
            submissionMechLbl = new SBI18NLabel("PAY_INIsubmissionMech");
        }
        return submissionMechLbl;
    }
    public SBLabel getSubmissionMechTxt()
    {
        if (submissionMechTxt == null)
        {
            submissionMechTxt = new SBLabel();
            CollectionConstants.setStandard200Dimension(submissionMechTxt);
        }
        return submissionMechTxt;
    }
    public SBI18NLabel getCurrencyLbl()
    {
        if (currencyLbl == null)
        {
            currencyLbl = new SBI18NLabel("INIcurrency");
        }
        return currencyLbl;
    }
    public SBLabel getCurrencyTxt()
    {
        if (currencyTxt == null)
        {
            currencyTxt = new SBLabel();
            CollectionConstants.setStandard200Dimension(currencyTxt);
        }
        return currencyTxt;
    }
    public SBI18NLabel getStatusLbl()
    {
        if (statusLbl == null)
        {
            statusLbl = new SBI18NLabel("INIstatus");
        }
        return statusLbl;
    }
    /**
     * The status value uses the wider PaymentConstants 400 size instead of the 200 or 150 sizes,
     * to leave room for the longer translated status descriptions.
     */
    public SBLabel getStatusTxt()
    {
        if (statusTxt == null)
        {
            statusTxt = new SBLabel();
            PaymentConstants.setStandard400Dimension(statusTxt);
        }
        return statusTxt;
    }
    public SBI18NLabel getCustomerRefLbl()
    {
        if (customerBatchRefernceLbl == null)
        {
            customerBatchRefernceLbl = new SBI18NLabel("PAY_INIcustomerBatchReference");
        }
        return customerBatchRefernceLbl;
    }
    public SBLabel getCustomerRefTxt()
    {
        if (customerBatchRefernceTxt == null)
        {
            customerBatchRefernceTxt = new SBLabel();
            CollectionConstants.setStandard200Dimension(customerBatchRefernceTxt);
        }
        return customerBatchRefernceTxt;
    }

    /**
     * The instruction details grid has four cells in the first row, each with a 50-pixel right
     * inset. The second row holds service level, submission mechanism, collection model,
     * processing mechanism and submission code in columns 0 to 4. Panel creation also creates the
     * submission-code and processing-mechanism labels, which updateSubmissionCodeComponent and
     * getProcessingMechanismComponent later use directly through their fields.
     */
    private SBPanel getInstructionsDetailsPnl()
    {
        if (collInstructionsDetailsPanel == null)
        {
            collInstructionsDetailsPanel = new SBPanel();
            collInstructionsDetailsPanel.setLayout(new GridBagLayout());
            GridBagConstraints gcInsId = new GridBagConstraints(0, 0, 1, 1, 0.01, 0.01, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 50), 0, 0);
            collInstructionsDetailsPanel.add(getInstructionIdPanel(), gcInsId);
            GridBagConstraints gcValueDate = new GridBagConstraints(1, 0, 1, 1, 0.01, 0.01, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 50), 0, 0);
            collInstructionsDetailsPanel.add(getValueDatePanel(), gcValueDate);
            GridBagConstraints gcNoOfTransactions = new GridBagConstraints(2, 0, 1, 1, 0.01, 1, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 50), 0, 0);
            collInstructionsDetailsPanel.add(getNoOfTransactionsPanel(), gcNoOfTransactions);
            GridBagConstraints gcInsStatus = new GridBagConstraints(3, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 50), 0, 0);
            collInstructionsDetailsPanel.add(getInsStatusPanel(), gcInsStatus);
            GridBagConstraints gcServiceLvl = new GridBagConstraints(0, 1, 1, 1, 0.01, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 50), 0, 0);
            collInstructionsDetailsPanel.add(getServiceLvlPanel(), gcServiceLvl);
            GridBagConstraints gcSubMech1 = new GridBagConstraints(1, 1, 1, 1, 0.01, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            collInstructionsDetailsPanel.add(getSubmissionMechpanel(), gcSubMech1);
            GridBagConstraints gcCollectionModel = new GridBagConstraints(2, 1, 1, 1, 0.01, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            collInstructionsDetailsPanel.add(getCollectionModelPnl(), gcCollectionModel);
            GridBagConstraints gcSubCode = new GridBagConstraints(4, 1, 1, 1, 0.01, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            collInstructionsDetailsPanel.add(getSubmissionCodepanel(), gcSubCode);
            GridBagConstraints gcProcessingMech = new GridBagConstraints(3, 1, 1, 1, 0.01, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            collInstructionsDetailsPanel.add(getProcessingMchPanel(), gcProcessingMech);
        }
        return collInstructionsDetailsPanel;
    }

    /**
     * Builds a fresh label-over-value panel around the cached processing-mechanism components.
     * showOrHideColumns calls it again to hide those components.
     */
    private SBPanel getProcessingMchPanel()
    {
        SBPanel processingMchP = new SBPanel(new GridLayout(2, 1, 0, 0));
        processingMchP.add(getProcessingMechLbl());
        processingMchP.add(getProcessingMechTxt());
        return processingMchP;
    }

    public SBI18NLabel getProcessingMechLbl()
    {
        if (processingMechLbl == null)
        {
            processingMechLbl = new SBI18NLabel("INIprocessingMechanism");
        }
        return processingMechLbl;
    }

    public SBLabel getProcessingMechTxt()
    {
        if (processingMechTxt == null)
        {
            processingMechTxt = new SBLabel();
            CollectionConstants.setStandard150Dimension(processingMechTxt);
        }
        return processingMechTxt;
    }

    private SBPanel getInstructionIdPanel()
    {
        SBPanel instructionIdP = new SBPanel(new GridLayout(2, 1, 0, 0));
        instructionIdP.add(getInstructionIdLbl());
        instructionIdP.add(getInstructionIdTxt());
        return instructionIdP;
    }
    private SBPanel getValueDatePanel()
    {
        SBPanel valueDateP = new SBPanel(new GridLayout(2, 1, 0, 0));
        valueDateP.add(getValueDateLbl());
        valueDateP.add(getValueDateTxt());
        return valueDateP;
    }
    private SBPanel getNoOfTransactionsPanel()
    {
        SBPanel noOfTransactionsP = new SBPanel(new GridLayout(2, 1, 0, 0));
        noOfTransactionsP.add(getNoOfTransactionsLbl());
        noOfTransactionsP.add(getNoOfTransactionsTxt());
        return noOfTransactionsP;
    }
    private SBPanel getInsStatusPanel()
    {
        SBPanel statusP = new SBPanel(new GridLayout(2, 1, 0, 0));
        statusP.add(getInsStatusLbl());
        statusP.add(getInsStatusTxt());
        return statusP;
    }
    private SBPanel getServiceLvlPanel()
    {
        SBPanel serviceLvlP = new SBPanel(new GridLayout(2, 1, 0, 0));
        serviceLvlP.add(getServiceLevelLbl());
        serviceLvlP.add(getServiceLevelTxt());
        return serviceLvlP;
    }
    private SBPanel getSubmissionMechpanel()
    {
        SBPanel submechP = new SBPanel(new GridLayout(2, 1, 0, 0));
        submechP.add(getSubMissionMechLbl2());
        submechP.add(getSubMissionMechTxt2());
        return submechP;
    }
    private SBPanel getSubmissionCodepanel()
    {
        SBPanel subCodeP = new SBPanel(new GridLayout(2, 1, 0, 0));
        subCodeP.add(getSubmissionCodeLbl());
        subCodeP.add(getSubmissionCodeTxt());
        return subCodeP;
    }

    /**
     * The submission-code label and value are shown or hidden by updateSubmissionCodeComponent
     * depending on service level and batch reference.
     */
    public SBI18NLabel getSubmissionCodeLbl()
    {
        if (subCodeLbl == null)
        {
            subCodeLbl = new SBI18NLabel("PAY_INIsubmissionCode");
        }
        return subCodeLbl;
    }
    public SBLabel getSubmissionCodeTxt()
    {
        if (subCodeTxt  == null)
        {
            subCodeTxt = new SBLabel();
            CollectionConstants.setStandard150Dimension(subCodeTxt );
        }
        return subCodeTxt;
    }

    public SBI18NLabel getSubMissionMechLbl2()
    {
        if (subMechLbl == null)
        {
            subMechLbl = new SBI18NLabel("PAY_INIsubmissionMechanism");
        }
        return subMechLbl;
    }

    public SBLabel getSubMissionMechTxt2()
    {
        if (subMechTxt == null)
        {
            subMechTxt = new SBLabel();
            CollectionConstants.setStandard150Dimension(subMechTxt);
        }
        return subMechTxt;
    }

    public SBI18NLabel getInstructionIdLbl()
    {
        if (instructionIdLbl == null)
        {
            instructionIdLbl = new SBI18NLabel("PAY_INIinstrID");
        }
        return instructionIdLbl;
    }
    public SBLabel getInstructionIdTxt()
    {
        if (instructionIdTxt == null)
        {
            instructionIdTxt = new SBLabel();
            CollectionConstants.setStandard150Dimension(instructionIdTxt);
        }
        return instructionIdTxt;
    }

    public SBI18NLabel getValueDateLbl()
    {
        if (valueDateLbl == null)
        {
            valueDateLbl = new SBI18NLabel("INIvalueDate");
        }
        return valueDateLbl;
    }
    public SBLabel getValueDateTxt()
    {
        if (valueDateTxt == null)
        {
            valueDateTxt = new SBLabel();
            CollectionConstants.setStandard150Dimension(valueDateTxt);
        }
        return valueDateTxt;
    }
    public SBI18NLabel getNoOfTransactionsLbl()
    {
        if (noOfTransactionsLbl == null)
        {
            noOfTransactionsLbl = new SBI18NLabel("PAY_INInumOfTransactions");
        }
        return noOfTransactionsLbl;
    }
    public SBLabel getNoOfTransactionsTxt()
    {
        if (noOfTransactionsTxt == null)
        {
            noOfTransactionsTxt = new SBLabel();
            CollectionConstants.setStandard150Dimension(noOfTransactionsTxt);
        }
        return noOfTransactionsTxt;
    }

    public SBI18NLabel getInsStatusLbl()
    {
        if (insStatusLbl == null)
        {
            insStatusLbl = new SBI18NLabel("INIstatus");
        }
        return insStatusLbl;
    }
    public SBLabel getInsStatusTxt()
    {
        if (insStatusTxt == null)
        {
            insStatusTxt = new SBLabel();
            PaymentConstants.setStandard400Dimension(insStatusTxt);
        }
        return insStatusTxt;
    }

    public SBI18NLabel getServiceLevelLbl()
    {
        if (serviceLevelLbl == null)
        {
            serviceLevelLbl = new SBI18NLabel("INIserviceLevel");
        }
        return serviceLevelLbl;
    }
    public SBLabel getServiceLevelTxt()
    {
        if (serviceLevelTxt == null)
        {
            serviceLevelTxt = new SBLabel();
            CollectionConstants.setStandard150Dimension(serviceLevelTxt);
        }
        return serviceLevelTxt;
    }

    /**
     * The collect-to block is one row of five cells. Only the last cell has weight 1 in both
     * directions, so the other four keep their preferred size.
     */
    private SBPanel getCollectToPnl()
    {
        if (collectToPanel == null)
        {
            collectToPanel = new SBPanel();
            collectToPanel.setLayout(new GridBagLayout());
            GridBagConstraints gcAccNo = new GridBagConstraints(0, 0, 1, 1, 0.01, 0.01, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            collectToPanel.add(getAccountNoPanel(), gcAccNo);
            GridBagConstraints gcTransferCurr = new GridBagConstraints(1, 0, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            collectToPanel.add(getTransferCurrPanel(), gcTransferCurr);
            GridBagConstraints gcTotalCollAmnt = new GridBagConstraints(2, 0, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            collectToPanel.add(getTotalCollAmntPanel(), gcTotalCollAmnt);
            GridBagConstraints gcIban = new GridBagConstraints(3, 0, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            collectToPanel.add(getIbanPanel(), gcIban);
            GridBagConstraints gcCreditReference = new GridBagConstraints(4, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            collectToPanel.add(getCreditRefPanel(), gcCreditReference);
        }
        return collectToPanel;
    }
    private SBPanel getAccountNoPanel()
    {
        SBPanel accountNoP = new SBPanel(new GridLayout(2, 1, 0, 0));
        accountNoP.add(getAccountNumberLbl());
        accountNoP.add(getAccountNumberTxt());
        return accountNoP;
    }
    private SBPanel getTransferCurrPanel()
    {
        SBPanel transferCurrencyP = new SBPanel(new GridLayout(2, 1, 0, 0));
        transferCurrencyP.add(getTransferCurrencyLbl());
        transferCurrencyP.add(getTransferCurrencyTxt());
        return transferCurrencyP;
    }
    private SBPanel getTotalCollAmntPanel()
    {
        SBPanel totalCollAmntP = new SBPanel(new GridLayout(2, 1, 0, 0));
        totalCollAmntP.add(getTotalCollAmntLbl());
        totalCollAmntP.add(getTotalCollAmntTxt());
        return totalCollAmntP;
    }
    private SBPanel getIbanPanel()
    {
        SBPanel ibanP = new SBPanel(new GridLayout(2, 1, 0, 0));
        ibanP.add(getIbanLbl());
        ibanP.add(getIbanTxt());
        return ibanP;
    }

    private SBPanel getCreditRefPanel() {
        SBPanel creditReferenceP = new SBPanel(new GridLayout(2, 1, 0, 0));
        creditReferenceP.add(getCreditReferenceLbl());
        creditReferenceP.add(getCreditReferenceTxt());
        return creditReferenceP;
    }

    public SBI18NLabel getAccountNumberLbl()
    {
        if (accountNumberLbl == null)
        {
            accountNumberLbl = new SBI18NLabel("PAY_INIfaAccountNo");
        }
        return accountNumberLbl;
    }
    public SBLabel getAccountNumberTxt()
    {
        if (accountNumberTxt == null)
        {
            accountNumberTxt = new SBLabel();
            CollectionConstants.setStandard200Dimension(accountNumberTxt);
        }
        return accountNumberTxt;
    }
    public SBI18NLabel getTransferCurrencyLbl()
    {
        if (transferCurrencyLbl == null)
        {
            transferCurrencyLbl = new SBI18NLabel("INItransferCurrency");
        }
        return transferCurrencyLbl;
    }
    public SBLabel getTransferCurrencyTxt()
    {
        if (transferCurrencyTxt == null)
        {
            transferCurrencyTxt = new SBLabel();
            CollectionConstants.setStandard150Dimension(transferCurrencyTxt);
        }
        return transferCurrencyTxt;
    }

    public SBI18NLabel getTotalCollAmntLbl()
    {
        if (totalCollAmntLbl == null)
        {
            totalCollAmntLbl = new SBI18NLabel("PAY_INIamount");
        }
        return totalCollAmntLbl;
    }
    public SBLabel getTotalCollAmntTxt()
    {
        if (totalCollAmntTxt == null)
        {
            totalCollAmntTxt = new SBLabel();
            CollectionConstants.setStandard150Dimension(totalCollAmntTxt);
        }
        return totalCollAmntTxt;
    }
    public SBI18NLabel getIbanLbl()
    {
        if (ibanLbl == null)
        {
            ibanLbl = new SBI18NLabel("INIiban");
        }
        return ibanLbl;
    }
    public SBLabel getIbanTxt()
    {
        if (ibanTxt == null)
        {
            ibanTxt = new SBLabel();
            CollectionConstants.setStandard150Dimension(ibanTxt);
        }
        return ibanTxt;
    }
  public SBI18NLabel getCreditReferenceLbl() {
        if (creditReferenceLbl == null) {
            creditReferenceLbl = new SBI18NLabel("PAY_INIcreditReference");
        }
        return creditReferenceLbl;
    }

    public SBLabel getCreditReferenceTxt() {
        if (creditReferenceTxt == null) {
            creditReferenceTxt = new SBLabel();
            CollectionConstants.setStandard200Dimension(creditReferenceTxt);
        }
        return creditReferenceTxt;
    }

    /**
     * The transactions tab is added first and the audit tab second. Both tab bodies are created
     * here on first call, which also attaches the checkbox listener to the transaction table.
     */
    public SBI18NTabbedPane getTabbedPane()
    {
        if(tabbedPane == null)
        {
            tabbedPane = new SBI18NTabbedPane();
            tabbedPane.addTab("PAY_INItransactions", getTransactionPanel());
            tabbedPane.addTab("INIauditTrail", getCollInstructionAuditTrail());
        }


        return tabbedPane;
    }

    /**
     * Creates the transaction table from an XML definition on the context class loader, then adds
     * a model listener that keeps the recall button in step with the ticked rows.
     */
    protected SBScrollableTable3 getCollTransactionsPnl()
    {
        if (collTransactionsListTbl == null)
        {
            // getResourceAsStream returns null when the resource is not on the classpath, so this
            // file must ship with the client.
            InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("pay_collectionInstruTransListTable.xml");

            SBTable3 table3 = new SBTable3(inputStream);
            table3.setAssociatedCurrency("ZAR");

            collTransactionsListTbl = new SBScrollableTable3(table3);

            // Runs after every model change. It scans the rows in order and enables the recall
            // button at the first row that is both ticked and recallable, then stops. For example,
            // with three rows where only row 1 qualifies, row 0 disables the button, row 1 enables
            // it and the loop ends. If no row qualifies, the last row leaves the button disabled,
            // and an empty table leaves it as it was.
            collTransactionsListTbl.getSBTable3().getTableModel().addTableModelListener(e -> {
                int rowCount = collTransactionsListTbl.getSBTable3().getTableModel().getRowCount();
                for (int i=0; i < rowCount; i++) {
                    Boolean isRowSelected = (Boolean) collTransactionsListTbl.getSBTable3().getTableModel().getValueAt(i,RECALL_CHECKBOX_HEADER_KEY);
                    String status = (String) collTransactionsListTbl.getSBTable3().getTableModel().getValueAt(i,STATUS_DESC);
                    if (Boolean.TRUE == isRowSelected && CollectionInstructionDetailsScreen.this.isRecallableStatus(status,recallableStatuses)) {
                        getRecallTransactionBtn().setEnabled(true);
                        break;
                    }
                    else {
                        getRecallTransactionBtn().setEnabled(false);
                    }
                }
            });
        }
        return collTransactionsListTbl;
    }

    /**
     * Maps each recallable code to its transaction status description and compares that with the
     * displayed status, ignoring case. The status argument must not be null because
     * equalsIgnoreCase is called on it.
     */
    private boolean isRecallableStatus(String status, List<String> recallableStatus) {
        for (int i=0;i < recallableStatus.size(); i++) {
            if (status.equalsIgnoreCase(RetrieveStatusUtility.retrieveTransactionStatus(CVATRANSACTIONSTATUS_MAPPING_ID, recallableStatus.get(i)))) {
                return true;
            }
        }
        return false;
    }


    /**
     * The table spans grid rows 0 and 1 with full weight, and the buttons sit below it anchored to
     * the south-east. The delete, print and export buttons belong to ManageCollectionButtonPanel
     * and are re-parented into this row.
     */
    private SBPanel getTransactionPanel()
    {
        if(transactionPanel == null)
        {
            transactionPanel = new SBPanel();
            transactionPanel.setLayout(new GridBagLayout());

            SBPanel transactionButtonPanel = new SBPanel(new FlowLayout(FlowLayout.RIGHT));
            transactionButtonPanel.add(getCollectionButtonPnl().getDeleteSelectedBtn());
            transactionButtonPanel.add(getCollectionButtonPnl().getPrintAuditReportBtn());
            transactionButtonPanel.add(getCollectionButtonPnl().getExportAuditReportBtn());

            GridBagConstraints gcTransactiontable = new GridBagConstraints(0,0,1,2,1,1,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(5,0,0,0),0,0);
            GridBagConstraints gcTransactionButtonPanel = new GridBagConstraints(0,2,1,1,0,0,GridBagConstraints.SOUTHEAST,GridBagConstraints.NONE,new Insets(10,0,0,0),0,0);
            transactionPanel.add(getCollTransactionsPnl(),gcTransactiontable);
            transactionPanel.add(transactionButtonPanel, gcTransactionButtonPanel);
        }
        return transactionPanel;
    }


    /**
     * The audit table is built lazily from its own XML definition. setAuditData replaces its whole
     * data set.
     */
    protected SBScrollableTable3 getCollInstructionAuditTrail()
    {
        if (auditTable == null)
        {
            InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("pay_collectionInstructionsAuditTable.xml");

            auditTable = new SBScrollableTable3(new SBTable3(inputStream));
        }
        return auditTable;
    }

    /**
     * The action key sends the user back to the batch details list.
     */
    private SBNavButton getBackToListButton()
    {
        if (backToListBtn == null)
        {
            backToListBtn = new SBNavButton("BackToBatchDetailsList", "PAY_INIbackToList");
        }
        return backToListBtn;
    }

    /**
     * Stacks the batch, instruction and collect-to blocks and the tabbed pane in rows 0 to 3, each
     * two columns wide. Only the tabbed pane has vertical weight, so it takes the extra height.
     */
    private void initialize()
    {
        setLayout(new GridBagLayout());
        GridBagConstraints gcBatchDetailsPnl = new GridBagConstraints(0, 0, 2, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);
        getBatchDetailsPnl().setBorder(new SBI18NTitledBorder("PAY_INIcollectionBatchDetails"));
        add(getBatchDetailsPnl(), gcBatchDetailsPnl);
        GridBagConstraints gcInsDetailsPnl = new GridBagConstraints(0, 1, 2, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0);
        getInstructionsDetailsPnl().setBorder(new SBI18NTitledBorder("PAY_INIinstructionDetails"));
        add(getInstructionsDetailsPnl(), gcInsDetailsPnl);
        GridBagConstraints gcCollectToPnl = new GridBagConstraints(0, 2, 2, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);
        getCollectToPnl().setBorder(new SBI18NTitledBorder("PAY_INIcollectTo"));
        add(getCollectToPnl(), gcCollectToPnl);
        GridBagConstraints gcTabbedPane = new GridBagConstraints(0,3,2,1,1,1,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(5,0,0,0),0,0);
        add(getTabbedPane(), gcTabbedPane);
        // The bank-error, recall and back buttons all use grid cell (1,4). Their NORTHWEST, CENTER
        // and NORTHEAST anchors place them at the left, middle and right of that cell.
        GridBagConstraints gcRecallBankErrorBtnPnl = new GridBagConstraints(1, 4, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(10, 5, 10, 5), 0, 0);
        add(getRecallBankErrorBtn(), gcRecallBankErrorBtnPnl);
        GridBagConstraints gcRecallBtnPnl = new GridBagConstraints(1, 4, 1, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(10, 5, 10, 5), 0, 0);
        add(getRecallTransactionBtn(), gcRecallBtnPnl);
        GridBagConstraints gcBtnPnl = new GridBagConstraints(1, 4, 1, 1, 1, 0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.NONE, new Insets(10, 5, 10, 5), 0, 0);
        add(getBackToListButton(), gcBtnPnl);
    }

    /**
     * Makes the service calls in a fixed order: instruction details from instructionQueryTO,
     * entry-class relabelling, the instruction history, the copy into instructionCRUDTO and, for
     * DebiCheck levels, the recall-entity check. It needs initializeAndLayoutComponents to have
     * created both query objects.
     */
    @Override
    public Object fetchInitializationData()
    {
        instructionDetailsTO = (InstructionDetailsTO) TypeCastTransferObject.typeCast(
                FlowFactory.getInstance().getFlowController()
                        .getTO("FetchCollectionTransactionDetails", instructionQueryTO));

        // Runs before the CRUD copy, so the debit transactions already carry entry-class
        // descriptions when convertToInstructionCRUD passes them on. It may also hide the
        // entry-class column.
        setEntryClassDescription(instructionDetailsTO);

        EntityKeyQueryTO entityKeyQueryTO = new EntityKeyQueryTO();
        entityKeyQueryTO.setEntityKey(instructionDetailsTO.getInstructionId());
        instructionAuditListTO = (InstructionAuditListTO) TypeCastTransferObject.typeCast(
                FlowFactory.getInstance().getFlowController()
                        .getTO("CollectionHistoryList", entityKeyQueryTO));

        convertToInstructionCRUD(instructionDetailsTO);
        
        // Reuses the same key query object with the customer key, which is safe because the
        // history call has already used it. For other service levels the recall-entity flag stays
        // false.
        if(PaymentConstants.isDebiCheckServiceLevel(instructionDetailsTO.getServiceLevel())){
        	entityKeyQueryTO.setEntityKey(UserSingleton.getCustomerKey());
        	 isRecallEntityActive = ((BooleanTO)FlowFactory.getInstance().getFlowController()
                     .getTO("checkRecallEntityAuthStatus", entityKeyQueryTO)).getValue();
        }
        return instructionDetailsTO;
    }

    /**
     * Shows the Nib columns and hides the non-Nib ones, or the reverse.
     */
    protected void showNibColumns(boolean showNibColumns){
        // Shows the columns of one array and hides those of the other, so exactly one of the two
        // groups is visible after each call.
        SBTable3 table = getCollTransactionsPnl().getSBTable3();
        UIUtilities.showColumns(table, showNibColumns ? NIB_COLUMNS : NON_NIB_COLUMNS);
        UIUtilities.hideColumns(table, showNibColumns ? NON_NIB_COLUMNS : NIB_COLUMNS);
    }

    /**
     * Turns a comma-separated list of statement codes into the matching reference names. Each
     * token is replaced by every key in the reference map whose value equals it. For example, if
     * key K1 maps to V1, the input V1,V9 gives K1. If no token matches, the input comes back
     * unchanged, and a null input gives null.
     */
    private String displayCreditRefVal(String creditReferenceCode){

        if(creditReferenceCode == null){
            return null;
        }

        String creditReference = "";
        Map statementReferenceList = PaymentConstants.getCreditStatementReferenceList();

        // The regex splits on commas only. String.split drops trailing empty tokens, so a trailing
        // comma adds nothing.
        String delims = "[,]" ;
        String[] tokens = creditReferenceCode.split(delims);
        for (String s:tokens) {
            for (final Iterator i = statementReferenceList.keySet().iterator(); i.hasNext(); ) {
                String reference = (String) i.next();
                if(statementReferenceList.get(reference).equals(s)){
                    creditReference = creditReference+reference + ",";
                }
            }
        }
        // Removes the trailing comma left by the join. For K1,K2, the result is K1,K2.
        if(creditReference.length()>0) {
            return creditReference.substring(0, creditReference.length()-1);

        } else{
            return creditReferenceCode;
        }
    }

    /**
     * Fills the screen from the fetched details in an order that matters.
     * populateInstructionDetails sets the service-level label, which the debit table and
     * showOrHideColumns read later. showOrHideColumns runs even when the fetch returned null.
     */
    public void setInitializationDataOnScreen(Object dataFromFetch)
    {
        InstructionDetailsTO instrDetailsTO = (InstructionDetailsTO) TypeCastTransferObject.typeCast(dataFromFetch);
        if (dataFromFetch != null)
        {
            populateCollectionBatchDetails(instrDetailsTO);

            populateInstructionDetails(instrDetailsTO);
            setupRecallButtons(instrDetailsTO);

            List<TransactionCRUDTO> transactionCRUDTOList = instrDetailsTO.getCreditTransactions();
            // The collect-to block comes from the first credit transaction, so the instruction
            // must have at least one.
            populateCollectToDetails(transactionCRUDTOList.get(0));
            setupDeleteSelectedListeners();
            showOrHideBankTraceNumber(instrDetailsTO);
            populateDebitTransactionOnTable(instrDetailsTO);
            populateAuditTable(instructionAuditListTO);
            // Print and export of the audit report are enabled only when CollectionsUtils treats
            // the instruction status as final.
            if (CollectionsUtils.isInstructionStatusFinal(instrDetailsTO.getStatus()))
            {
                getCollectionButtonPnl().getPrintAuditReportBtn().setEnabled(true);
                getCollectionButtonPnl().getExportAuditReportBtn().setEnabled(true);
            }
            // The delete button is shown only for status AA or PA. setupDeleteSelectedListeners
            // applies the same test to decide when it is enabled.
            if (instrDetailsTO.getStatus().equals("AA") || (instrDetailsTO.getStatus().equals("PA"))) {
                 getCollectionButtonPnl().getDeleteSelectedBtn().setVisible(true);

            }
        }
    	showOrHideColumns();
    }

    /**
     * Shows the recall checkbox column and buttons only when isRecallable is TRUE and the service
     * level passes the DebiCheck test. It uses the table field directly, so the transaction table
     * must already exist, which the tabbed pane build in initialize ensures.
     */
    private void setupRecallButtons(InstructionDetailsTO instrDetailsTO) {
        if (Boolean.TRUE == isRecallable && PaymentConstants.isDebiCheckServiceLevel(instrDetailsTO.getServiceLevel())) {
            collTransactionsListTbl.getSBTable3().showColumn(RECALL_CHECKBOX_HEADER_KEY);
            getRecallTransactionBtn().setVisible(true);
            getRecallBankErrorBtn().setVisible(isRecallBankErrorVisible(instrDetailsTO));
        } else {
            collTransactionsListTbl.getSBTable3().hideColumn(RECALL_CHECKBOX_HEADER_KEY);
            getRecallTransactionBtn().setVisible(false);
            getRecallBankErrorBtn().setVisible(false);
            // remove column header check box mouse listener
            for (MouseListener mListener:collTransactionsListTbl.getSBTable3().getMouseListeners()){
                if(mListener.getClass().getEnclosingClass() != null
                        && CheckBoxHeader.class.isAssignableFrom(mListener.getClass().getEnclosingClass())){
                    collTransactionsListTbl.getSBTable3().removeMouseListener(mListener);
                }
            }}
    }

    /**
     * True only when the instruction status is in the bank-error list and CollectionUIUtils
     * reports the bank-error feature enabled.
     */
    protected boolean isRecallBankErrorVisible(InstructionDetailsTO instructionDetailsTO) {
        return RECALL_BANKERROR_INSTRUCTION_STATUS.contains(instructionDetailsTO.getStatus()) && CollectionUIUtils.isRecallBankErrorEnabled();
    }

    /**
     * Hides the trace-number column unless at least one debit transaction has a non-empty trace
     * number. An empty debit list also hides it.
     */
    private void showOrHideBankTraceNumber(InstructionDetailsTO instructionDetails) {
        boolean hasBankTraceNumber = false;
        List<TransactionCRUDTO> crudtos = instructionDetails.getDebitTransactions();
        for (TransactionCRUDTO transactionCRUD : crudtos) {
            if (StringUtils.isNotEmpty(transactionCRUD.getBankTraceNumber())) {
                hasBankTraceNumber = true;
                break;
            }
        }
        if (!hasBankTraceNumber) {
            getCollTransactionsPnl().getSBAbstractTable3().hideColumn(BANK_TRACE_NUMBER);
        }
    }

    /**
     * Turns each debit transaction into a table row. Before conversion it sets the instruction
     * key, status description and account currency on the transaction itself, then adds the
     * display-only values. When there are no debit transactions the table data is not replaced.
     */
    private void populateDebitTransactionOnTable(InstructionDetailsTO instructionDetailsTO)
    {
        List<Data> dataList = new ArrayList<>();

        if(instructionDetailsTO.getDebitTransactions() != null && !instructionDetailsTO.getDebitTransactions().isEmpty()) {
        List<TransactionCRUDTO> debitTransactions = instructionDetailsTO.getDebitTransactions();
        for(Iterator<TransactionCRUDTO> iterator = debitTransactions.iterator(); iterator.hasNext();)
        {
            TransactionCRUDTO collBatchTO = iterator.next();
            // These setters change the transaction objects that instructionDetailsTO still holds,
            // so later print actions see the status descriptions and currency set here.
            collBatchTO.setInstructionKey(instructionDetailsTO.getInstructionId());
            collBatchTO.setStatusDesc(RetrieveStatusUtility.retrieveTransactionStatus(CVATRANSACTIONSTATUS_MAPPING_ID, collBatchTO.getStatusCode()));
            collBatchTO.setAccountCurrency(instructionDetailsTO.getCurrency());
            Data data = TransferObjectUtil.returnAsData(collBatchTO);
            data.addValue(AC_ACCOUNT_OWNERNAME, collBatchTO.getAccountOwnerName());
            data.addValue(TRACKING_PERIOD, collBatchTO.getTrackingPeriod());
            data.addValue("STATUSCODE",collBatchTO.getStatusCode());
            // Hides the tracking-period column as soon as one transaction lacks a tracking period,
            // unless the service-level label passes the DebiCheck test. It relies on
            // populateInstructionDetails having set that label first.
            if(collBatchTO.getTrackingPeriod() == null && !PaymentConstants.isDebiCheckServiceLevel(getServiceLevelTxt().getText())) {
                getCollTransactionsPnl().getSBAbstractTable3().hideColumn(TRACKING_PERIOD);
            }
            // Unknown or null sequence codes are not in the map, so the cell gets a null value.
            data.addValue(DEBIT_SEQUENCE_TYPE,getDebitSequenceMap().get(collBatchTO.getDebitSequenceType()));
            try {
                // replace the raw submission mechanism with its I18N text
                data.addValue("SubmissionMechanism",PaymentConstants.getI18NSubmissionMechanism(data.getValue("SubmissionMechanism")));
            } catch (KeyNotFoundException ex) {
                // A submission mechanism that has no I18N entry is logged, and the row keeps its
                // raw value.
                log.logp(java.util.logging.Level.SEVERE,className,"BatchInstructionListView - setSearchData ", CommonLogUtil.stack2string(ex));
            }

            dataList.add(data);
        }
        getCollTransactionsPnl().getSBTable3().setData(dataList);
        }

    }

    /**
     * True for IP, IS, IF and PR, compared without case. A null code throws because
     * equalsIgnoreCase is called on it.
     */
    public boolean isBatchInFinalState(String statusCode)
    {
        if (statusCode.equalsIgnoreCase("IP")
                || statusCode.equalsIgnoreCase("IS")
                || statusCode.equalsIgnoreCase("IF")
                || statusCode.equalsIgnoreCase("PR"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * The list object must not be null. setAuditData copes with a null or empty inner list by
     * clearing the table.
     */
    public void populateAuditTable(InstructionAuditListTO aInstructionAuditListTO)
    {
        List<InstructionAuditTO> listOfAuditDetails = aInstructionAuditListTO.getInstructionAuditTOs();
        setAuditData(listOfAuditDetails);

    }
    /**
     * Builds one audit row per entry that has an audit message. Entries without a message are
     * skipped even though their columns were filled.
     */
    private void setAuditData(List<InstructionAuditTO> instructionAuditList)
    {
        List<Data> dataList = new ArrayList<>();
        if(instructionAuditList != null && !instructionAuditList.isEmpty())
        {
            for(InstructionAuditTO instructionAuditTO : instructionAuditList)
            {
                DataImpl data = new DataImpl();
                String messageKey = instructionAuditTO.getMessageKey();

                String messageDomain = instructionAuditTO.getMessageDomain();
                String[] parameters = instructionAuditTO.getAuditEventParameters();

                // If every parameter is null, the array is replaced with an empty one before
                // formatting. For example, [a, null] is kept, while [null, null] becomes an empty
                // array.
                boolean isParamsNull = true;
                for (String parameter : parameters) {
                    if (parameter != null) {
                        isParamsNull = false;
                    }
                }
                if (isParamsNull) {
                    parameters = new String[0];
                }

                if(instructionAuditTO.getAuditEvent() != null)
                {
                    data.addValue("Event", instructionAuditTO.getAuditEvent());
                }
                // The timestamp is converted with toString without a null check, so every audit
                // entry needs one.
                data.addValue("DateAndTime", instructionAuditTO.getAuditEventTimeStamp().toString());
                if(instructionAuditTO.getCustomerUserName() != null)
                {
                    data.addValue("UserName", instructionAuditTO.getCustomerUserName());
                }
                if(instructionAuditTO.getAuditMessage() != null)
                {
                    // The description is the internationalised text for the entry's domain and
                    // key, filled with its parameters, not the raw audit message.
                    String value = Internationalizer.getInstance().retrieveAndFormatMessage(messageDomain, messageKey, parameters);
                    data.addValue(DESCRIPTION, value);
                    dataList.add(data);
                }

            }
        }
        getCollInstructionAuditTrail().getSBTable3().setData(dataList);
    }

    /**
     * Handles each action key in its own independent if block. Most branches only prepare transfer
     * objects or report data; the recall branch also fires a flow action. Keys that match no
     * branch do nothing.
     */
    public void notifyAction(String actionKey)
    {
        if("DeleteSelected".equals(actionKey))
        {
            // Packages the keys collected by removeSelectedRows during validateScreen, so
            // DeleteSelected depends on that validation having run first.
            transactionGroupActionCRUDTO = new TransactionGroupActionCRUDTO();
            transactionGroupActionCRUDTO.setInstructionKey(instructionDetailsTO.getInstructionId());
            transactionGroupActionCRUDTO.setTransactionKeysTO(transactionsToDelete);
            transactionGroupActionCRUDTO.setAction("delete");
        }
        if("ExportAuditId".equals(actionKey))
        {
            // Attaches the loaded history and fills tracking period, response date and response
            // description from the instruction report, ready for the export.
            instructionCRUDTO.setInstructionAuditListTO(instructionAuditListTO);
            EntityKeyQueryTO entityKeyQueryTO1 = new EntityKeyQueryTO();
            entityKeyQueryTO1.setEntityKey(instructionDetailsTO.getInstructionId());
            instructionDetailReportTO = (InstructionDetailReportTO) TypeCastTransferObject.typeCast(
                    FlowFactory.getInstance().getFlowController()
                            .getTO("FetchCollectionInstructionReport", entityKeyQueryTO1));
            instructionCRUDTO.setTrackingPeriod(instructionDetailReportTO.getTrackingPeriod());
            instructionCRUDTO.setResponseDate(instructionDetailReportTO.getResponseDate());
            instructionCRUDTO.setResponseDescription(instructionDetailReportTO.getResponseDescription());
            EntityKeyQueryTO entityKeyQueryTO = new EntityKeyQueryTO();
            entityKeyQueryTO.setEntityKey(instructionDetailsTO.getBatchId());
        }
        if("PrintTransactionReport".equals(actionKey))
        {
            // Builds the single-transaction print object from three sources: the first selected
            // table row, the instruction report, and the group details fetched for the instruction
            // count.
            printTO = new PaymentPrintTransactionTO();
            SBAbstractTable3 tblList = getCollTransactionsPnl().getSBAbstractTable3();
            // At least one row must be selected, otherwise get(0) fails. Only the first selected
            // row is printed.
            Data selectedRow = (Data) tblList.getDataForSelectedRows().get(0);
            EntityKeyQueryTO entityKeyQueryTO = new EntityKeyQueryTO();
           entityKeyQueryTO.setEntityKey(instructionDetailsTO.getInstructionId());
          instructionDetailReportTO = (InstructionDetailReportTO) TypeCastTransferObject.typeCast(
                    FlowFactory.getInstance().getFlowController()
                            .getTO("FetchCollectionInstructionReport", entityKeyQueryTO));
            EntityKeyQueryTO entityQueryTO = new EntityKeyQueryTO();
            entityQueryTO.setEntityKey(instructionDetailsTO.getBatchId());
            instructionGroupDetailsTO = (InstructionGroupDetailsTO) TypeCastTransferObject.typeCast(
                    FlowFactory.getInstance().getFlowController()
                            .getTO("FetchCollectionInstructionGroupDetails", entityQueryTO));

            DebitTransactionDetailReportTO debitTransaction = instructionDetailReportTO.getDebitTransaction();

            printTO.setCollectionModel(instructionDetailReportTO.getCollectionModel());
            List<TransactionCRUDTO> cBListDetailList = instructionDetailsTO.getDebitTransactions();
            // Finds the debit transaction whose ID matches the selected row and takes the owner's
            // first address line and the bank's second address line. Both address objects must be
            // present for that transaction.
            for (int i = 0; i < cBListDetailList.size(); i++) {
                if (selectedRow.getValue("TransactionId").equals(cBListDetailList.get(i).getTransactionId().toString())) {
                    AddressTO debtAddressTO = cBListDetailList.get(i).getOwnerAddressTO();
                    AddressTO bankAddressTO = cBListDetailList.get(i).getBankAddressTO();
                    printTO.setBeneficiaryAddress(debtAddressTO.getAddressLine1());
                    printTO.setBeneficiaryBankAddress(bankAddressTO.getAddressLine2());
                }
            }

            // Missing row values fall back to 0 for the transaction ID and to an empty string for
            // the text fields, so the printed report shows blanks rather than failing.
            printTO.setTransactionId(selectedRow.hasValueKey("TransactionId") ? Long.parseLong(selectedRow.getValue("TransactionId")) : 0L);
            printTO.setBeneficiaryName(selectedRow.hasValueKey("AccountOwnerName") ? selectedRow.getValue("AccountOwnerName") : "");
            printTO.setAccountNumber(selectedRow.hasValueKey("AccountNumber")?selectedRow.getValue("AccountNumber"):"");
            printTO.setIban(selectedRow.hasValueKey("Iban")?selectedRow.getValue("Iban"):"");
            printTO.setBicSwift(selectedRow.hasValueKey("InternationalBankCode")?selectedRow.getValue("InternationalBankCode"):"");
            printTO.setSortCode(selectedRow.hasValueKey("BranchSortCode")?selectedRow.getValue("BranchSortCode"):"");
            printTO.setDescription(selectedRow.hasValueKey("Description")?selectedRow.getValue("Description"):"");
            printTO.setCustomerStatusDescription(selectedRow.hasValueKey("StatusDesc")? selectedRow.getValue("StatusDesc") : "");
            // The amount column is parsed with the BigDecimal constructor. An absent value becomes
            // zero, but a non-numeric one would throw.
            printTO.setTotalTransferAmount(selectedRow.getValue("Amount") != null ? new BigDecimal(selectedRow.getValue("Amount")) : BigDecimal.ZERO);
            printTO.setCustomerId(selectedRow.hasValueKey("CustomerId")?selectedRow.getValue("CustomerId"):"");
            printTO.setSubmissionMechanism(selectedRow.hasValueKey("SubmissionMechanism")? selectedRow.getValue("SubmissionMechanism"):"");
            printTO.setAccountName(selectedRow.hasValueKey("AccountName") ? selectedRow.getValue("AccountName") : "");
            printTO.setAccountType(selectedRow.hasValueKey("DebtorType") ? selectedRow.getValue("DebtorType") : "");
            printTO.setTransferCurrency(selectedRow.hasValueKey("AccountCurrency") ? selectedRow.getValue("AccountCurrency") : "");
            printTO.setBankBranchName(selectedRow.hasValueKey("BankBranchName") ? selectedRow.getValue("BankBranchName") : "");
            printTO.setBankName(selectedRow.hasValueKey("FinancialInstitutionName") ? selectedRow.getValue("FinancialInstitutionName") : "");
            printTO.setEntryClass(selectedRow.hasValueKey(ENTRY_CLASS) ? selectedRow.getValue(ENTRY_CLASS) : "");

            printTO.setPaymentId(instructionDetailsTO.getInstructionId().toString());
            printTO.setValueDate(getValueDateTxt().getText());
            printTO.setDebitReference(instructionDetailsTO.getCustomerBatchReference());
            printTO.setCreditAmount(instructionDetailReportTO.getTotalCreditAmount());
            printTO.setServiceLevel(instructionDetailsTO.getServiceLevel());
            printTO.setAuthorisersAsString(instructionDetailsTO.getCustomerName());
            // Counts both sides of the instruction. For example, 5 debit and 1 credit transactions
            // give 6.
            printTO.setTotalNumOfTrans((long)instructionDetailsTO.getDebitTransactions().size() + instructionDetailsTO.getCreditTransactions().size());
            printTO.setStatus(Internationalizer.getInstance().retreiveStatus("cvainstructionstatus", instructionDetailsTO.getStatus().trim()));
            printTO.setInstrumentTxTypeName(instructionDetailsTO.getInstrGroupsubmissionMechanism());
            printTO.setInstructionText(getI18NSubmissionMechanism(instructionDetailsTO.getSubmissionMechanism()));
            printTO.setBaseCurrency(instructionDetailsTO.getCurrency());

            List<TransactionCRUDTO> creditTransaction = null;
            creditTransaction = instructionDetailsTO.getCreditTransactions();
            printTO.setToAccountName(instructionDetailReportTO.getDebitTransaction().getAccountName());
            // This replaces the customer name set a few lines earlier with the report's authoriser
            // text.
            printTO.setAuthorisersAsString(instructionDetailReportTO.getAuthorisersAsString());
            // The credit reference is first set to the raw code, then replaced by the decoded
            // names whenever displayCreditRefVal returns non-null.
            printTO.setFromAccount(creditTransaction.get(0).getAccountNumber());
            printTO.setCreditReference(creditTransaction.get(0).getTransactionReference());
            String creditRefVal = displayCreditRefVal(creditTransaction.get(0).getTransactionReference());
            if(creditRefVal != null){
                printTO.setCreditReference(creditRefVal);
            }

            List<TransactionCRUDTO> debitTransaction1 = null;
            debitTransaction1 = instructionDetailsTO.getDebitTransactions();
            // The debit currency comes from the first debit transaction, which
            // populateDebitTransactionOnTable set to the instruction currency.
            printTO.setDebitAccountCurrency(debitTransaction1.get(0).getAccountCurrency());
            printTO.setBatchId(instructionDetailReportTO.getInstructionGroupKey().toString());
            printTO.setPaymentTypeName(instructionDetailReportTO.getPaymentTypeName());
            printTO.setBatchStatus(RetrieveStatusUtility.retrieveInstructionGroupStatus(CVAINSTRUCTIONGROUPSTATUS_MAPPING_ID, instructionDetailsTO.getBatchStatus().trim()));
            printTO.setDateCreated(DateConverter2.renderDateAsString(instructionDetailsTO.getDateCreated(), SBDateFormats.SHORT, SBDateFormats.NONE,SBTimeZones.SERVER));
            printTO.setTotalNumOfInstr((long)instructionGroupDetailsTO.getInstructions().size());
            printTO.setModifiedDate(instructionDetailReportTO.getBatchModified());
            printTO.setDebitAmount(instructionDetailsTO.getAmount());
            printTO.setAcceptedDateAsTime(instructionDetailReportTO.getAcceptedDateAsTime());
            printTO.setSubmittedDateAsTime(instructionDetailReportTO.getSubmittedDateAsTime());
            printTO.setCreatedDateAsTime(instructionDetailReportTO.getCreatedDateAsTime());
            printTO.setDebitAccountBIC(debitTransaction.getBankCode());
            printTO.setTrackingPeriod(instructionDetailReportTO.getTrackingPeriod());


            // The response date is stored in the row as epoch milliseconds in string form. It is
            // converted only when that string is non-empty.
            if(StringUtils.isNotEmpty(getValueFromData(RESPONSE_DATE, selectedRow))) {
                printTO.setResponseDate(new Date(Long.valueOf(getValueFromData(RESPONSE_DATE, selectedRow))));
            }

            printTO.setResponseDescription(instructionDetailReportTO.getResponseDescription());
            printTO.setMandateReference(getValueFromData("MandateReference", selectedRow));
            printTO.setContractReference(getValueFromData("ContractReferenceNumber", selectedRow));
            printTO.setDebitSequenceType(getValueFromData(DEBIT_SEQUENCE_TYPE, selectedRow));
            printTO.setTrackingCode(getValueFromData(TRACKING_PERIOD, selectedRow));
            printTO.setReconReference((getValueFromData(RECON_REFERENCE,selectedRow)));
            // Any processing mechanism other than Normal (compared without case) is printed as
            // overnight processing. A null mechanism leaves the field unset.
            if(instructionDetailsTO.getProcessingMechanism() != null && !NORMAL.equalsIgnoreCase(instructionDetailsTO.getProcessingMechanism()) )
            {
                printTO.setProcessingMechanism("Overnight processing");
            }
            // The NIB fields are flagged visible only when the toggle is on and the debit account
            // BIC belongs to country code MZ.
            printTO.setNibVisible(getNibVisible(printTO.getDebitAccountBIC()));
            printTO.setNib(getValueFromData(NIB_COLUMN_KEY,selectedRow));
            printTO.setNuit(getValueFromData(NUIT_COLUMN_KEY,selectedRow));
            printTO.setMandateID(getValueFromData(MANDATE_ID_COLUMN_KEY,selectedRow));
            printTO.setBankTraceNumber(selectedRow.getValue(BANK_TRACE_NUMBER));
        }
        if("PrintFinalAuditReport".equals(actionKey))
        {
            // Assembles the interim audit report. It fetches the group details only if they are
            // not already held, then loads the history report for this instruction and group.
            EntityKeyQueryTO entityKeyQueryTO = new EntityKeyQueryTO();

            entityKeyQueryTO.setEntityKey(instructionDetailsTO.getBatchId());
            if(instructionGroupDetailsTO == null)
            {

                instructionGroupDetailsTO = (InstructionGroupDetailsTO ) TypeCastTransferObject.typeCast(
                        FlowFactory.getInstance().getFlowController()
                                .getTO("FetchCollectionInstructionGroupDetails", entityKeyQueryTO));
            }
            BatchAuditReportTO batchAuditReportTO =  new BatchAuditReportTO();

            InstructionCRUDTO entityQueryTO = new InstructionCRUDTO();
            entityQueryTO.setInstructionGroupKey(instructionDetailsTO.getBatchId());
            entityQueryTO.setInstructionId(instructionDetailsTO.getInstructionId());
            batchAuditReportTO = (BatchAuditReportTO) TypeCastTransferObject.typeCast(
                    FlowFactory.getInstance().getFlowController()
                            .getTO("getCollectionInstructionHistoryDetails", entityQueryTO));
            log.info("batchAuditReportTO : getCapturerUserName"+batchAuditReportTO.getCapturerUserName() +"getEditorUserName : "+batchAuditReportTO.getEditorUserName()
                    +" getRepairUserName : "+batchAuditReportTO.getRepairUserName());
            log.info("batchAuditReportTO : getAuditorUserName "+ batchAuditReportTO.getAuditorUserName() +"getAuthorisers : " +batchAuditReportTO.getAuthorisers()
                    +" getComments  "+batchAuditReportTO.getComments()+" getSubmittedDate : "+ batchAuditReportTO.getSubmittedDate());

             instructionActionCRUDTO = new InstructionActionCRUDTO();

            instructionActionCRUDTO.setInstructionKey(instructionDetailsTO.getInstructionId());
            instructionActionCRUDTO.setVersionNumber(instructionDetailsTO.getVersionNumber());

            interimAuditPrintTO = new InterimAuditInstructionReportTO();
            // Error and error-free totals are computed from the debit transactions by
            // InstructionSummaryUtils.
            InstructionSummaryTO instructionSummeryTO = InstructionSummaryUtils.getInstructionSummaryDetailsForCVA(instructionDetailsTO.getDebitTransactions());

            interimAuditPrintTO.setTotalErrorRecords(instructionSummeryTO.getTotalsOfErrorDetailTransactions());
            interimAuditPrintTO.setTotalErrorFreeRecords(instructionSummeryTO.getTotalsForErrorFreeTransactions());

            interimAuditPrintTO.setCustomerId(instructionDetailsTO.getCustomerId());
            interimAuditPrintTO.setCustomerName(instructionDetailsTO.getCustomerName());
            interimAuditPrintTO.setServiceLevel(instructionDetailsTO.getServiceLevel());
            interimAuditPrintTO.setSubmissionCode(instructionDetailsTO.getSubmissionCode());

            interimAuditPrintTO.setCreditAmount(instructionDetailsTO.getAmount());
            interimAuditPrintTO.setBatchCreatedDate(instructionGroupDetailsTO.getDateCreated());
            interimAuditPrintTO.setModifiedDate(new Date(instructionDetailsTO.getExecutionDate()));
            interimAuditPrintTO.setInstructionCreatedTime(new Date(getValueDateTxt().getText()).getTime());
            interimAuditPrintTO.setDescription(instructionDetailsTO.getDescription());
            interimAuditPrintTO.setBatchId(instructionDetailsTO.getBatchId());
            List<InstructionTO> instructionsList = instructionGroupDetailsTO.getInstructions();
            // The batch status is mapped when the group's first instruction has country code ZA,
            // or otherwise when the instruction has a final status. In every other case it is a
            // single space. The instruction list must not be empty because get(0) is called before
            // the null check on the element.
            if(instructionsList !=null && instructionsList.get(0) != null && "ZA".equalsIgnoreCase(instructionsList.get(0).getCountryCode()))
            {
                interimAuditPrintTO.setBatchStatus(RetrieveStatusUtility.retrieveInstructionGroupStatus("cvainstructiongroupstatus", instructionDetailsTO.getBatchStatus()));

            }
            else if(instructionDetailsTO.getFinalStatus() != null ){
                interimAuditPrintTO.setBatchStatus(RetrieveStatusUtility.retrieveInstructionGroupStatus("cvainstructiongroupstatus", instructionDetailsTO.getBatchStatus()));
            }
            else {
                interimAuditPrintTO.setBatchStatus(" ");
            }

            interimAuditPrintTO.setPaymentId(instructionDetailsTO.getInstructionId());
            interimAuditPrintTO.setPaymentType( instructionDetailsTO.getPaymentType());
            interimAuditPrintTO.setCurrency(instructionDetailsTO.getCurrency());


            // The first debit and first credit transactions feed the account, BIC, reference and
            // status fields, so the instruction needs at least one of each.
            TransactionCRUDTO transactionCRUDTO = instructionDetailsTO.getDebitTransactions().get(0);
            TransactionCRUDTO transactionCRUDTO2 = instructionDetailsTO.getCreditTransactions().get(0);
            interimAuditPrintTO.setFromAccount(transactionCRUDTO2.getAccountNumber());
            interimAuditPrintTO.setFromAccountName(transactionCRUDTO2.getAccountName());
            interimAuditPrintTO.setDebitAccountBicSwift(transactionCRUDTO2.getBankCode());
            interimAuditPrintTO.setDebitReference(transactionCRUDTO.getDescription());
            if(transactionCRUDTO.getAccountCurrency() != null) {
                interimAuditPrintTO.setDebitAccountCurrency(transactionCRUDTO.getAccountCurrency());
            }
            else {
                interimAuditPrintTO.setDebitAccountCurrency(" ");
            }
            interimAuditPrintTO.setTransferCurrency(transactionCRUDTO2.getCurrency());
            // For country code ZA the status comes from the status code. Elsewhere the final
            // status is used when present, with the status code as the fallback.
            if("ZA".equalsIgnoreCase(instructionDetailsTO.getCountryCode()))
            {
                interimAuditPrintTO.setStatus(RetrieveStatusUtility.retrieveTransactionStatus(CVATRANSACTIONSTATUS_MAPPING_ID,transactionCRUDTO.getStatusCode()));
            }
            else if(transactionCRUDTO.getFinalStatus() != null)
            {
                interimAuditPrintTO.setStatus(RetrieveStatusUtility.retrieveTransactionStatus(CVATRANSACTIONSTATUS_MAPPING_ID,transactionCRUDTO.getFinalStatus()));
            }
            else
            {
                interimAuditPrintTO.setStatus(RetrieveStatusUtility.retrieveTransactionStatus(CVATRANSACTIONSTATUS_MAPPING_ID,transactionCRUDTO.getStatusCode()));
            }
            // The report's credit-transaction list is set to the instruction's debit transactions.
            // Entries with no submission mechanism get a single space, and a later loop sets a
            // status description on each.
            interimAuditPrintTO.setCreditTransactions(instructionDetailsTO.getDebitTransactions());

            for(Object o : interimAuditPrintTO.getCreditTransactions()) {
                if(o instanceof TransactionCRUDTO && ((TransactionCRUDTO)o).getSubmissionMechanism() == null){
                    ((TransactionCRUDTO) o).setSubmissionMechanism(" ");
                }
            }
            if(transactionCRUDTO2.getTransactionReference() != null) {
                interimAuditPrintTO.setCreditReference(displayCreditRefVal(transactionCRUDTO2.getTransactionReference()));
            }else {
                interimAuditPrintTO.setCreditReference(" ");
            }
            interimAuditPrintTO.setInstructionTotal(new BigDecimal(instructionGroupDetailsTO.getInstructions().size()));
            interimAuditPrintTO.setCreditAccountCurrency(transactionCRUDTO2.getAccountCurrency());

            // The capturer is looked up only when history exists, and may come from another
            // instruction of the group (see getInstructionCreateAudit).
            if(instructionAuditListTO != null && CollectionUtils.isNotEmpty(instructionAuditListTO.getInstructionAuditTOs())) {
                InstructionAuditTO instructionAuditTO = getInstructionCreateAudit(instructionsList);
                interimAuditPrintTO.setCaptureId(instructionAuditTO!=null ? instructionAuditTO.getCapturerId():null);
                interimAuditPrintTO.setCapturerName(instructionAuditTO!=null ? instructionAuditTO.getCustomerUserName():null);
            }
            interimAuditPrintTO.setAuthorisers(batchAuditReportTO.getAuthorisers() != null ? batchAuditReportTO.getAuthorisers() : null);
            interimAuditPrintTO.setAuditor(batchAuditReportTO.getAuditorUserName() != null ? batchAuditReportTO.getAuditorUserName() : null );
            interimAuditPrintTO.setRepairUser(batchAuditReportTO.getRepairUserName() != null ? batchAuditReportTO.getRepairUserName() : null);
            interimAuditPrintTO.setEditingUser(batchAuditReportTO.getEditorUserName() != null ? batchAuditReportTO.getEditorUserName() : null);
            interimAuditPrintTO.setFinalAuthoriser(batchAuditReportTO.getFinalAuthoriser() !=null ? batchAuditReportTO.getFinalAuthoriser() :null);
            log.info("batchAuditReportTO.getComments()  : "+batchAuditReportTO.getComments());
            interimAuditPrintTO.setBatchComments(batchAuditReportTO.getComments() != null ? batchAuditReportTO.getComments() : null);

            if(batchAuditReportTO.getInstructionAuditReportListTO() != null) {
                // Instruction comments are taken from the first entry of the history report's
                // instruction list when that list object is present.
                interimAuditPrintTO.setInstractionComments(((InstructionAuditReportTO) batchAuditReportTO.getInstructionAuditReportListTO().getInstructionAuditReportTOList().get(0)).getComments() != null ? ((InstructionAuditReportTO) batchAuditReportTO.getInstructionAuditReportListTO().getInstructionAuditReportTOList().get(0)).getComments() : null);
            }
            // The created and accepted strings both come from the batch created date. Each date is
            // formatted by dateConverterToSAST, which gives a single space for null.
            interimAuditPrintTO.setDateCreatedAsString(dateConverterToSAST(interimAuditPrintTO.getBatchCreatedDate()));
            interimAuditPrintTO.setAcceptedDateAsString(dateConverterToSAST(interimAuditPrintTO.getBatchCreatedDate()));
            interimAuditPrintTO.setModifiedDateAsString(dateConverterToSAST(interimAuditPrintTO.getModifiedDate()));
            interimAuditPrintTO.setSubmittedDateAsString(dateConverterToSAST(batchAuditReportTO.getSubmittedDate()));
            // These counters and amounts are fixed at zero and the alert flag at N. None of them
            // is derived from the instruction.
            interimAuditPrintTO.setRtgsRtcValue(0L);
            interimAuditPrintTO.setIsnBusRef(0L);

            interimAuditPrintTO.setPayAlert("N");
            interimAuditPrintTO.setRtgsProcessed(0L);
            interimAuditPrintTO.setRtgsRejected(0L);
            interimAuditPrintTO.setRtcProcessed(0L);
            interimAuditPrintTO.setRtcRejected(0L);
            interimAuditPrintTO.setRtgsProcessedAmount(0L);
            interimAuditPrintTO.setRtgsRejectedAmount(0L);
            interimAuditPrintTO.setRtcProcessedAmount(0L);
            interimAuditPrintTO.setRtcRejectedAmount(0L);
            interimAuditPrintTO.setBatchTotal(instructionDetailsTO.getBatchTotal());
            interimAuditPrintTO.setExecutionDateAsTime(instructionDetailsTO.getExecutionDate());
            interimAuditPrintTO.setTransferAmount(instructionDetailsTO.getAmount());
            if(instructionDetailsTO.getCustomerBatchReference() !=null ) {
                interimAuditPrintTO.setCustomerBatchReference(instructionDetailsTO.getCustomerBatchReference());
            }else {
                interimAuditPrintTO.setCustomerBatchReference(" ");
            }
                interimAuditPrintTO.setSubmissionMechanism(getI18NSubmissionMechanism(instructionDetailsTO.getSubmissionMechanism()));
            interimAuditPrintTO.setInstrGroupsubmissionMechanism(instructionDetailsTO.getInstrGroupsubmissionMechanism());

            for (TransactionCRUDTO transaction : interimAuditPrintTO.getCreditTransactions()) {
                transaction.setStatusDesc(RetrieveStatusUtility.retrieveTransactionStatus(CVATRANSACTIONSTATUS_MAPPING_ID, transaction.getStatusCode()));
                }
            // A null customer batch reference overrides the editing user set from the history
            // report with N/A.
            if(instructionDetailsTO.getCustomerBatchReference() ==null){
                interimAuditPrintTO.setEditingUser("N/A");
            }
            if(instructionDetailsTO.getProcessingMechanism() != null && !NORMAL.equalsIgnoreCase(instructionDetailsTO.getProcessingMechanism()))
            {
                interimAuditPrintTO.setProcessingMechanism("Overnight processing");
            }
            interimAuditPrintTO.setNibVisible(getNibVisible(interimAuditPrintTO.getDebitAccountBicSwift()));

        }
        if(RECALL_BUTTON_ACTION_KEY.equals(actionKey))
        {
            // Passes validateScreen's filtered selection to the recall flow and fires the
            // RecallTransaction action.
            setRecallTransactionCRUDTOList(recallTransactionCRUDTOList);
            FlowFactory.getInstance().getFlowController().fireAction("RecallTransaction");

        }
        if(RECALL_BANK_ERROR_BUTTON_ACTION_KEY.equals(actionKey))
        {
            // Bank-error recall covers every debit transaction. RecallUtils builds the recall
            // batch with the group key and the TECH reason code, and getCRUDTO returns it once the
            // confirmation flag is set.
            setRecallTransactionCRUDTOList(instructionCRUDTO.getDebitTransactions());
            setRecallBacthTo(RecallUtils.prepareRecallSubmit(getRecallTransactionCRUDTOList(),getInstructionGroupKey(),"TECH"));

        }
    	if("viewDebtorDetails".equals(actionKey))
        {
            // Stores the row the table reports for the current action, so the debtor details flow
            // can read it through getSelectedRowData.
            SBAbstractTable3 tableMap = getCollTransactionsPnl().getSBTable3();
            selectedRowData = tableMap.getTableDataForAction();
        }
    }

    /**
     * Looks for a create audit first in this instruction's history. If none is found, it queries
     * each instruction of the group in turn through the audit-trail panel and returns the first
     * match. As a side effect the panel is left set up for the last key it queried.
     */
    protected InstructionAuditTO getInstructionCreateAudit(List<InstructionTO> instructionsList) {
        InstructionAuditTO instructionAuditTO = HistoryUtils.getInstructionCreateAudit(instructionAuditListTO.getInstructionAuditTOs());

        for(InstructionTO instr: instructionsList){
            if(Objects.nonNull(instructionAuditTO)){
                return instructionAuditTO;
            }
            getInstructionAuditTrail().setupQuery(instr.getInstructionKey());
            getInstructionAuditTrail().performQuery();
            instructionAuditTO = HistoryUtils.getInstructionCreateAudit(getInstructionAuditTrail().getInstructionAuditListTO().getInstructionAuditTOs());
        }
        return instructionAuditTO;
    }

    /**
     * Requires both the toggle and a BIC whose country code is MZ.
     */
    private boolean getNibVisible(String bic) {
        return FEATURE_TOGGLE.isFeatureEnabled(PaymentFeatureToggleConstants.DEBTORCHANGESFORMOZQUERYTO) && CollectionsUtils.isBICCountryCode(bic, "MZ");
    }

    /**
     * Gives an empty string for absent keys, so report fields never receive null from a missing
     * row value.
     */
    private String getValueFromData(String key, Data data) {
        return data.hasValueKey(key) ? data.getValue(key) : "";
    }

    /**
     * Only values containing a space are translated, by the key INI plus the value with its spaces
     * removed. For example, Online upload looks up INIOnlineupload. Values without spaces are
     * returned as they are, and a null value throws.
     */
    public String getI18NSubmissionMechanism(String submissionMechanism)
    {
        return submissionMechanism.contains(" ") ? Internationalizer.getInstance().retrieveValue("INI" + submissionMechanism.replace(" ", "")) : submissionMechanism;
    }

    public Long getInstructionGroupKey()
    {
        return instructionGroupKey;
    }

    public void setInstructionGroupKey(Long instructionGroupKey)
    {
        this.instructionGroupKey = instructionGroupKey;
    }

    /**
     * The audit-trail panel is used only for queries here. initializeAndLayoutComponents sets it
     * up with the group key, and getInstructionCreateAudit re-queries it per instruction.
     */
    public CollectionInstructionAuditTrail getInstructionAuditTrail()
    {
        if (instructionAuditTrailPnl == null)
        {
            instructionAuditTrailPnl = new CollectionInstructionAuditTrail();
        }
        return instructionAuditTrailPnl;
    }

    /**
     * Copies the fetched details into the CRUD object used by later actions, turning amount, batch
     * ID and creation date into strings with null kept as null. The successful transaction count
     * is the number of debit transactions.
     */
    private void convertToInstructionCRUD(InstructionDetailsTO detailObject)
    {
        instructionCRUDTO.setAction(detailObject.getAction());
        instructionCRUDTO.setAmount((detailObject.getAmount() != null ? detailObject.getAmount().toString() : null));
        instructionCRUDTO.setBatchId((detailObject.getBatchId() != null ? detailObject.getBatchId().toString() : null));
        instructionCRUDTO.setBatchStatus(detailObject.getBatchStatus());
        instructionCRUDTO.setCreditTransactions(detailObject.getCreditTransactions());
        instructionCRUDTO.setCurrency(detailObject.getCurrency());
        instructionCRUDTO.setCustomerID(detailObject.getCustomerId());
        instructionCRUDTO.setCustomerName(detailObject.getCustomerName());
        instructionCRUDTO.setCustomerStatusDescription(detailObject.getCustomerStatus());
        instructionCRUDTO.setDateCreated((detailObject.getDateCreated() != null ? detailObject.getDateCreated().toString() : null));
        instructionCRUDTO.setDebitTransactions(detailObject.getDebitTransactions());
        instructionCRUDTO.setDescription(detailObject.getDescription());
        instructionCRUDTO.setExecutionDate((detailObject.getExecutionDate()));
        instructionCRUDTO.setInstructionId(detailObject.getInstructionId());
        instructionCRUDTO.setInterimDAPIssues(detailObject.getInterimDAPIssues());
        instructionCRUDTO.setPaymentType(detailObject.getPaymentType());
        instructionCRUDTO.setServiceLevel(detailObject.getServiceLevel());
        instructionCRUDTO.setStatusCode(detailObject.getStatus());
        instructionCRUDTO.setTotalNumberOfCreditTxns(detailObject.getTotalNumberOfCreditTxns());
        instructionCRUDTO.setVersionNumber(detailObject.getVersionNumber());
        instructionCRUDTO.setExecutionDate(detailObject.getExecutionDate() != null ? detailObject.getExecutionDate() : null);
        instructionCRUDTO.setSuccessfullTransaction((long)detailObject.getDebitTransactions().size());
        // A null error count becomes 0. Otherwise the count is narrowed to int and widened back to
        // Long; for example, 3 becomes 3L.
        instructionCRUDTO.setTotalErrorRecords( detailObject.getTotalNoOfErrorDetailTransactions() != null ? Long.valueOf(detailObject.getTotalNoOfErrorDetailTransactions().intValue()) : Long.valueOf(0L));

    }

    /**
     * Amount and batch ID are converted with toString, so both must be non-null. The amount is
     * formatted for the instruction currency.
     */
    public void populateCollectionBatchDetails(InstructionDetailsTO instructionDetailsTO)
    {
        getCollectionTypeTxt().setText(instructionDetailsTO.getPaymentType());
        String convertedDate = DateConverter2.renderDateAsString(instructionDetailsTO.getDateCreated(),SBDateFormats.SHORT,SBDateFormats.NONE,SBTimeZones.SERVER);
        getDateCreatedTxt().setText(convertedDate);
        this.getAmountTxt().setText(CurrencyDetails.getInstance().getFormattedAmount(instructionDetailsTO.getAmount().toString(), instructionDetailsTO.getCurrency()));
        getBatchCollectionIdTxt().setText((instructionDetailsTO.getBatchId()).toString());
        getCurrencyTxt().setText(instructionDetailsTO.getCurrency());
        getCustomerRefTxt().setText(instructionDetailsTO.getCustomerBatchReference());
        getStatusTxt().setText(RetrieveStatusUtility.retrieveInstructionGroupStatus(CVAINSTRUCTIONGROUPSTATUS_MAPPING_ID,instructionDetailsTO.getBatchStatus()));
        getSubmissionMechTxt().setText(PaymentConstants.getI18NSubmissionMechanism(instructionDetailsTO.getInstrGroupsubmissionMechanism()));
    }

    /**
     * Execution date is epoch milliseconds rendered in short server-time-zone form. The
     * transaction count is the size of the debit list, and the status must be non-null because it
     * is trimmed.
     */
    public void populateInstructionDetails(InstructionDetailsTO instructionDetailsTO)
    {
        getInstructionIdTxt().setText((instructionDetailsTO.getInstructionId().toString()));
        String convertedDate = DateConverter2.renderDateAsString(new Date(instructionDetailsTO.getExecutionDate()), SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER);
        getValueDateTxt().setText(convertedDate);
        getNoOfTransactionsTxt().setText(Integer.valueOf(instructionDetailsTO.getDebitTransactions().size()).toString());
        getInsStatusTxt().setText(Internationalizer.getInstance().retreiveStatus("cvainstructionstatus", instructionDetailsTO.getStatus().trim()));
        // Enables the bank-error button for the listed statuses. Whether it is also visible is
        // decided later by setupRecallButtons.
        getRecallBankErrorBtn().setEnabled(RECALL_BANKERROR_INSTRUCTION_STATUS.contains(instructionDetailsTO.getStatus()));
        getServiceLevelTxt().setText(instructionDetailsTO.getServiceLevel());
        getSubMissionMechTxt2().setText(getI18NSubmissionMechanism(instructionDetailsTO.getSubmissionMechanism()));
        updateSubmissionCodeComponent(instructionDetailsTO.getSubmissionCode());
        getProcessingMechanismComponent(instructionDetailsTO.getProcessingMechanism());
        getCollectionModelTxt().setText(instructionDetailsTO.getCollectionModel());

    }

    /**
     * Shows the submission code in two cases. The first is when the service level is NAEDO and the
     * batch reference contains one of the enum codes. The second is when the level matches either
     * synchronised label and the reference contains BEFT. For example, level NAEDO with reference
     * ABC-NADREQ shows it. It reads instructionDetailsTO rather than its argument, and it uses the
     * label fields that the layout pass created.
     */
    public void updateSubmissionCodeComponent(String text)
    {
        if ((NAEDO.equalsIgnoreCase(instructionDetailsTO.getServiceLevel()) && isNAEDOCodeContainedInValue(instructionDetailsTO.getCustomerBatchReference()))||
                ( (SYNC_CREDIT_AND_DEBIT.equalsIgnoreCase(instructionDetailsTO.getServiceLevel()) || SYNC_CREDIT.equalsIgnoreCase(instructionDetailsTO.getServiceLevel()))&& instructionDetailsTO.getCustomerBatchReference()!=null && instructionDetailsTO.getCustomerBatchReference().contains(BEFT)))
        {
            subCodeLbl.setVisible(true);
            subCodeTxt.setText(text);
        }
        else
        {
            subCodeLbl.setVisible(false);
            subCodeTxt.setVisible(false);
        }
    }

    /**
     * A non-null mechanism other than Normal displays the fixed overnight-processing text.
     * Otherwise both components are hidden. It uses the label fields created by the layout pass.
     */
    public void getProcessingMechanismComponent(String text)
    {
        if(text != null && !NORMAL.equalsIgnoreCase(text) )
        {
            processingMechLbl.setVisible(true);
            processingMechTxt.setText("Overnight processing");
        }
        else
        {
            processingMechLbl.setVisible(false);
            processingMechTxt.setVisible(false);
        }
    }

    /**
     * A null amount shows the literal 0 instead of a formatted amount. The credit reference first
     * shows the raw code and is replaced by the decoded names when displayCreditRefVal returns
     * non-null.
     */
    public void populateCollectToDetails(TransactionCRUDTO transactionCRUDTO)
    {
           getAccountNumberTxt().setText(transactionCRUDTO.getAccountNumber());
           getTransferCurrencyTxt().setText(transactionCRUDTO.getCurrency());
           if(transactionCRUDTO.getAmount() != null){
               this.getTotalCollAmntTxt().setText(CurrencyDetails.getInstance().getFormattedAmount(transactionCRUDTO.getAmount().toString(), transactionCRUDTO.getCurrency()));
           }
           else{
               this.getTotalCollAmntTxt().setText("0");
           }
           getIbanTxt().setText(transactionCRUDTO.getIban());
           getCreditReferenceTxt().setText(transactionCRUDTO.getTransactionReference());
          String creditRefVal = displayCreditRefVal(transactionCRUDTO.getTransactionReference());
          if(creditRefVal != null){
             getCreditReferenceTxt().setText(creditRefVal);
          }
       }

    /**
     * Only for status AA or PA, this starts the delete button disabled and re-evaluates it on
     * every selection change.
     */
    private void setupDeleteSelectedListeners()
    {
        String status = instructionDetailsTO.getStatus();
        if ("AA".equals(status) || "PA".equals(status))
        {
            getCollectionButtonPnl().getDeleteSelectedBtn().setEnabled(false);
            // The listener reads the status of the first selected row. A result object, when
            // present, decides through getCanAuthorise. A Deleted status disables the button.
            // Otherwise the delete permission enables it. Last, an empty selection disables it
            // whatever the earlier branches set.
            getCollTransactionsPnl().getSBAbstractTable3().getSelectionModel().addListSelectionListener(listSelection -> {
                String transactionStatus = null;
                int[] rows = getCollTransactionsPnl().getSBAbstractTable3().getSelectedRows();
                if (rows != null && rows.length > 0)
                {
                    Data rowData = getCollTransactionsPnl().getSBAbstractTable3().getDataForRow(rows[0]);
                    transactionStatus = rowData.getValue("StatusDesc");
                }
                if (instructionActionResultTO != null)
                {

                    if(isFAPenabled()){
                        getCollectionButtonPnl().getDeleteSelectedBtn().setEnabled(instructionActionResultTO.getCanAuthorise());
                    }

                }
                else if (transactionStatus != null && transactionStatus.equals("Deleted"))
                {
                    getCollectionButtonPnl().getDeleteSelectedBtn().setEnabled(false);
                }
                else
                {
                    if(isFAPenabled()){
                        getCollectionButtonPnl().getDeleteSelectedBtn().setEnabled(true);
                    }
                }
                if (rows == null || rows.length == 0)
                {
                    getCollectionButtonPnl().getDeleteSelectedBtn().setEnabled(false);
                }
            });

        }
    }

    /**
     * Returns whether the action may go ahead, often after asking the user. DeleteSelected and
     * both recalls have side effects here: they remove rows from the totals, build the recall list
     * or set flags before notifyAction runs.
     */
    public boolean validateScreen(String action)
    {

        if ("DeleteSelected".equals(action))
        {
            String[] options = {INI_PROCEED, INI_CANCEL};
            String message = "PAY_WRNdeleteSelectedTransaction";
            SBAbstractTable3 sbAbstractTable3 = getCollTransactionsPnl().getSBAbstractTable3();
            // The warning changes only when every row is selected. For example, 3 of 3 rows
            // selected in a group with 2 instructions gives the all-transactions,
            // multiple-instructions warning. Selecting 2 of 3 keeps the generic one.
            int selectedRowCount = getCollTransactionsPnl().getSBAbstractTable3().getSelectedRowCount();
            int instructionSize = instructionGroupDetailsTO.getInstructions().size();
            if(selectedRowCount == sbAbstractTable3.getRowCount()){
                if(sbAbstractTable3.getRowCount()==1){
                    if(instructionSize ==1){
                        message = "PAY_WRNdeleteSelectedOneTransInOneInstr";
                    } else {
                        message = "PAY_WRNdeleteSelectedOneTransMultyInstr";
                    }
                }else {
                    if(instructionSize ==1) {
                        message = "PAY_WRNdeleteSelectedAllTransInOneInstr";
                    } else {
                        message = "PAY_WRNdeleteSelectedAllTransInMultyInstr";
                    }
                }
            }
            int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, INI_WARNING,
                    0, 2, options);

            // Only option 0 (proceed) counts as confirmation. A closed dialog or cancel returns
            // false and leaves the rows and totals untouched.
            if (returnValue == 0)
            {
                removeSelectedRows();
                deleteSelectedPressed = true;
                return true;
            }
            else
            {
                return false;
            }
        }

        if( "PrintInterimAuditReport".equals(action) || "ExportAudit".equals(action) || "PrintFinalAuditReport".equals(action))
        {
            // The audit print and export actions are refused when the instruction reports no
            // interim DAP.
            return !instructionDetailsTO.isNoInterimDAP();
        }

        if (RECALL_BUTTON_ACTION_KEY.equals(action)) {
            // Collects the ticked rows by index into the CRUD debit list, which relies on the
            // table rows being in the same order as that list.
            recallTransactionCRUDTOList = new ArrayList<>();
            int rowCount = collTransactionsListTbl.getSBTable3().getTableModel().getRowCount();
            for (int i=0;i < rowCount; i++) {
                Boolean isRowSelected = (Boolean) collTransactionsListTbl.getSBTable3().getTableModel().getValueAt(i,RECALL_CHECKBOX_HEADER_KEY);
                if (Boolean.TRUE == isRowSelected) {
                    TransactionCRUDTO transactionCRUD = (TransactionCRUDTO) instructionCRUDTO.getDebitTransactions().get(i);
                    recallTransactionCRUDTOList.add(transactionCRUD);
                }
            }

            setRecallTransactionCRUDTOList(recallTransactionCRUDTOList);

            // Entity and already-recalled checks run before the status checks, so an inactive
            // entity stops the recall before any status message is shown.
            if(!recallVaildators()){
                return false;
            }

            //recall validations
            if (recallTransactionCRUDTOList!=null && !recallTransactionCRUDTOList.isEmpty() && recallTransactionCRUDTOList.size() == 1){
                // A single non-recallable transaction is refused outright with an error naming its
                // ID.
                if (!recallableStatuses.contains(getRecallTransactionCRUDTOList().get(0).getStatusCode())) {
                    String[] params = {getRecallTransactionCRUDTOList().get(0).getTransactionId().toString()};
                    String[] options = {"INIclose"};
                    SBI18NDisplayDialog.showI18NOptionsDialog(new SBMessage(0, "ERRTransactionCannotRecall", params),
                            "INIerror", -1, 0, options);
                    return false;
                }
            }
            else if(recallTransactionCRUDTOList!=null && !recallTransactionCRUDTOList.isEmpty() && recallTransactionCRUDTOList.size() > 1) {

                // With several transactions, the non-recallable ones are dropped from the list
                // itself and the user is warned once. Proceeding recalls only those that remain.
                // For example, selecting three where one has a status outside the recallable list
                // leaves two.
                Map<Long, String> invalidRecallMap = new HashMap<>();
                for(Iterator<TransactionCRUDTO> iterator = getRecallTransactionCRUDTOList().iterator(); iterator.hasNext();)
                {
                    TransactionCRUDTO transactionCRUD = iterator.next();
                    if (transactionCRUD != null && !recallableStatuses.contains(transactionCRUD.getStatusCode())) {
                        invalidRecallMap.put(transactionCRUD.getTransactionId(), transactionCRUD.getStatusCode());
                        iterator.remove();
                    } }
                if(invalidRecallMap != null && invalidRecallMap.size() > 0) {
                    String[] params = {INI_PROCEED, INI_CANCEL};
                    int returnValueMultipleRecall = SBI18NDisplayDialog.showI18NOptionsDialog("WRNTransactionsCannotRecall",
                            INI_WARNING, 0, 2, params);

                    // Cancel (index 1) or closing the dialog (-1) aborts. Only proceed falls
                    // through to the final confirmation.
                    if (returnValueMultipleRecall == 1 || returnValueMultipleRecall == -1) {
                        return false;
                        }
                }
            }
            // Even after the checks pass, the user must confirm once more before the action goes
            // ahead.
            return recallInitiationPopup();
        }
        if (RECALL_BANK_ERROR_BUTTON_ACTION_KEY.equals(action))
        {
            // Bank-error recall checks every debit transaction against the same validators, then
            // asks for confirmation. Only proceed sets the flag that routes getCRUDTO to the
            // recall batch.
            setRecallTransactionCRUDTOList(instructionCRUDTO.getDebitTransactions());
            if(!recallVaildators()){
                return false;
            }

            String[] params = {INI_PROCEED, INI_CANCEL};
            int returnValueMultipleRecall = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_WRNrecallBankErrorMessage",
                    INI_WARNING, 0, 2, params);

            if (returnValueMultipleRecall == 1 || returnValueMultipleRecall == -1)
            {
                return false;
            }
            setRecallableBankErrorInstructionAction(true);
        }
        // Actions not handled above are allowed without checks.
        return true;
    }

    /**
     * Refuses when the recall entity is not active, which includes every non-DebiCheck
     * instruction, or when the service reports that the chosen transactions have already been
     * recalled. Each refusal shows its own dialog.
     */
    private boolean recallVaildators() {

        if(!isRecallEntityActive){
            String[] params = {"INIok"};
            SBI18NDisplayDialog.showI18NOptionsDialog("PAY_INIrecallEntityInactive", INI_WARNING, 0, 2, params);
            return false;
        }
        if(getRecallTransactionCRUDTOList() != null && checkIfAlreadyRecalled(getRecallTransactionCRUDTOList())){
            String[] params = {"INIclose"};
            SBI18NDisplayDialog.showI18NOptionsDialog(new SBMessage(0,"ERRTransactionsRecalled",params),"INIerror",-1,0,params);
            return false;
        }

        return true;
    }

    /**
     * Collects the keys of the selected rows for deletion and subtracts their amounts from the
     * displayed totals. The rows themselves stay in the table until setCRUDTO handles the result.
     */
    private void removeSelectedRows()
    {
        SBAbstractTable3 tblList = getCollTransactionsPnl().getSBAbstractTable3();
        int[] selectedRows = tblList.getSelectedRows();
        Data rowData;
        transactionsToDelete = new ArrayList<>();
        double deletedAmount = 0;
        for (int selectedRow : selectedRows)
        {
            rowData = tblList.getDataForRow(selectedRow);

            transactionsToDelete.add(new TransactionKeyTO(Long.valueOf(Long.parseLong(rowData.getValue(TRANSACTION_ID)))));
            deletedAmount += Double.parseDouble(rowData.getValue(AMOUNT));

        }

        // The displayed amount text is parsed back to a double. For example, a label reading
        // 100.00 with selected rows of 30 and 20 leaves 50, which is formatted again in the batch
        // currency.
        double remainingAmount = Double.parseDouble(this.getAmountTxt().getText())-deletedAmount;
        this.getAmountTxt().setText(CurrencyDetails.getInstance().getFormattedAmount(String.valueOf(remainingAmount), currencyTxt.getText()));
        double remainingTotCollAmount = Double.parseDouble(this.getTotalCollAmntTxt().getText())-deletedAmount;
        this.getTotalCollAmntTxt().setText(CurrencyDetails.getInstance().getFormattedAmount(String.valueOf(remainingTotCollAmount), transferCurrencyTxt.getText()));
        getCollectionButtonPnl().getDeleteSelectedBtn().setEnabled(false);

    }

    /**
     * Chooses what the flow sends: the delete group action while a confirmed delete is pending on
     * an AA or PA instruction, the recall batch after a confirmed bank-error recall, or the
     * instruction action object otherwise.
     */
    @Override
    public AbstractCRUDTO getCRUDTO()
    {
        if ((instructionDetailsTO.getStatus().equals("AA") || instructionDetailsTO.getStatus().equals("PA")) && deleteSelectedPressed)
        {
            return transactionGroupActionCRUDTO;
        }
        else
        {
            if(isRecallableBankErrorInstructionAction()){
                return this.recallBacthTo;
            }else {
                return instructionActionCRUDTO;
            }
        }
    }

    /**
     * Stores the service result with the same selection rules as getCRUDTO. A delete result also
     * clears the pending-delete flag and updates the group's instruction statuses and the table.
     */
    public void setCRUDTO(TransferObject arg0)
    {
        if ((instructionDetailsTO.getStatus().equals("AA") || instructionDetailsTO.getStatus().equals("PA")) && deleteSelectedPressed)
        {
            this.transactionGroupActionCRUDTO = (TransactionGroupActionCRUDTO) arg0;
            deleteSelectedPressed = false;
            for (InstructionTO to : instructionGroupDetailsTO.getInstructions())
            {
                // The matching instruction in the cached group is marked ID when the delete result
                // status is TD, BD or ID.
                if (to.getInstructionKey().longValue() ==
                        transactionGroupActionCRUDTO.getInstructionKey().longValue() &&
                        (transactionGroupActionCRUDTO.getStatus().equals("TD") ||
                                transactionGroupActionCRUDTO.getStatus().equals("BD") ||
                                transactionGroupActionCRUDTO.getStatus().equals("ID")))
                {
                    to.setStatusCode("ID");
                }
            }

            SBAbstractTable3 tblList = getCollTransactionsPnl().getSBAbstractTable3();
            int[] selectedRows = tblList.getSelectedRows();
            Data rowData;
            List<Data> dataList = new ArrayList<>();
            for (int selectedRow : selectedRows)
            {
                rowData = tblList.getDataForRow(selectedRow);
                TransactionCRUDTO transactionCRUD = new TransactionCRUDTO();
                transactionCRUD.setTransactionId(Long.valueOf(rowData.getValue(TRANSACTION_ID)));
                transactionCRUD.setStatusDesc(transactionGroupActionCRUDTO.getStatus());
                dataList.add(TransferObjectUtil.returnAsData(transactionCRUD));
            }

            // Only rows of the first transaction key in the result are removed here. The selection
            // is cleared afterwards.
            this.removeTransaction(((TransactionKeyTO) transactionGroupActionCRUDTO.getTransactionKeysTO().get(0)).getTransactionId());
        }
        else
        {
            if(isRecallableBankErrorInstructionAction()){
                recallBacthTo = (RecallBatchTo) arg0;
            }else {
                instructionActionCRUDTO = (InstructionActionCRUDTO) arg0;
            }
        }
    }


    /**
     * Removes the table rows of the transaction with the given key and clears the selection.
     */
    protected void removeTransaction(Long entityKey){

        // Scans the model data and removes each row whose transaction ID matches the key, compared
        // as strings.
        List<Data> tableData = getCollTransactionsPnl().getSBTable3().getTableModel().getData();

        for(int i =0; i<tableData.size(); i++){
            Data data = tableData.get(i);
            if(data.getValue(TRANSACTION_ID).equals(entityKey.toString())){
                getCollTransactionsPnl().getSBTable3().getTableModel().removeRow(i);
            }
        }
        getCollTransactionsPnl().getSBTable3().clearSelection();
    }

    public TransactionGroupActionCRUDTO getTransactionGroupActionCRUDTO()
    {
        return transactionGroupActionCRUDTO;
    }

    public void setTransactionGroupActionCRUDTO(TransactionGroupActionCRUDTO transactionGroupActionTO)
    {
        this.transactionGroupActionCRUDTO = transactionGroupActionTO;
    }

    public String getInstructionGroupKeyString()
    {
        return instructionGroupKeyString;
    }

    public void setInstructionGroupKeyString(String instructionGroupKeyString)
    {
        this.instructionGroupKeyString = instructionGroupKeyString;
    }

    /**
     * These static accessors read and write values shared by all instances in the JVM, not per
     * screen.
     */
    public static String getInstructionStatusCodeForInterimAudit()
    {
        return instructionStatusCodeForInterimAudit;
    }

    public static void setInstructionStatusCodeForInterimAudit(String instructionStatusCodeForInterimAudit)
    {
        CollectionInstructionDetailsScreen.instructionStatusCodeForInterimAudit = instructionStatusCodeForInterimAudit;
    }

    public static String getExecutionSystemForFinalAudit()
    {
        return executionSystemForFinalAudit;
    }

    public static void setExecutionSystemForFinalAudit(String executionSystemForFinalAudit)
    {
        CollectionInstructionDetailsScreen.executionSystemForFinalAudit = executionSystemForFinalAudit;
    }

    public static String getTransactionFeedbackStatusForFinalAudit()
    {
        return transactionFeedbackStatusForFinalAudit;
    }

    public static void setTransactionFeedbackStatusForFinalAudit(String transactionFeedbackStatusForFinalAudit)
    {
        CollectionInstructionDetailsScreen.transactionFeedbackStatusForFinalAudit = transactionFeedbackStatusForFinalAudit;
    }

    /**
     * Created lazily. getTransactionPanel takes its delete, print and export buttons, so a
     * replacement set through the setter after layout would not move those buttons.
     */
    public ManageCollectionButtonPanel getCollectionButtonPnl()
    {
        if (collectionButtonPnl == null)
        {
            collectionButtonPnl = new ManageCollectionButtonPanel();
        }
        return collectionButtonPnl;
    }

    public void setCollectionButtonPnl(ManageCollectionButtonPanel collectionButtonPnl)
    {
        this.collectionButtonPnl = collectionButtonPnl;
    }


    public String getInstructionKeyString()
    {
        return instructionKeyString;
    }

    public void setInstructionKeyString(String instructionKeyString)
    {
        this.instructionKeyString = instructionKeyString;
    }

    public InterimAuditInstructionReportTO getInterimAuditPrintTO()
    {
        return interimAuditPrintTO;
    }

    public void setInterimAuditPrintTO(InterimAuditInstructionReportTO interimAuditPrintTO)
    {
        this.interimAuditPrintTO = interimAuditPrintTO;
    }

    public InstructionCRUDTO getInstructionCRUDTO()
    {
        return instructionCRUDTO;
    }

    public void setInstructionCRUDTO(InstructionCRUDTO instructionCRUDTO)
    {
        this.instructionCRUDTO = instructionCRUDTO;
    }
    public static void setBatchAuditReportTO(BatchAuditReportTO batchAuditReportTO) {
        CollectionInstructionDetailsScreen.batchAuditReportTO = batchAuditReportTO;
    }
    public static BatchAuditReportTO getBatchAuditReportTO() {
        return batchAuditReportTO;
    }

    /**
     * Renders the date in short date and long time form for the server time zone, parses it back
     * with the matching format, and re-formats it with the pattern yyyy/MM/dd HH:mm:ss zz in that
     * same zone. A null date or a parse failure gives a single space.
     */
    public String dateConverterToSAST(Date reportDate)
    {
         if (reportDate != null) {
             SimpleDateFormat formatter = DateConverter2.getSimpleDateFormat(SBDateFormats.SHORT, SBDateFormats.LONG, SBTimeZones.SERVER);
             String oldDate = DateConverter2.renderDateAsString(reportDate, SBDateFormats.SHORT, SBDateFormats.LONG, SBTimeZones.SERVER);
             String requiredDate = null;
             try
             {
                 Date date = formatter.parse(oldDate);
                 SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss zz");
                 dateFormatter.setTimeZone(DateConverter2.getTimeZone(SBTimeZones.SERVER));
                 requiredDate = dateFormatter.format(date);

             } catch (ParseException e)
             {
                 requiredDate = " ";
             }
             if (requiredDate != null)
             {
                 return requiredDate;
             }
             else
             {
                 return " ";
             }
         }
         return " ";
    }

    /**
     * Checks the access permissions for the single collections-delete permission string.
     */
    protected boolean  isFAPenabled(){
        List<String> authFaps = new ArrayList<String>();
        authFaps.clear();
        authFaps.add("CollectionsManageOrders-CollectionsDelete");
        if (CheckFAP.isFAPSValid(authFaps, AccessPermissionsSingleton.getInstance().getAccessPermissions())) {
            return true;
        }
        return false;
    }

    /**
     * Asks the service whether class of entry is mandatory for this instruction. If so, each debit
     * transaction's entry-class code is replaced by its code-description text. Codes with no
     * description are kept as they are. If not, the entry-class column is hidden.
     */
    private void setEntryClassDescription(InstructionDetailsTO instructionDetailsTO )
    {
        za.co.sb.payments.instructionservice.to.TransactionCRUDTO crudto = new za.co.sb.payments.instructionservice.to.TransactionCRUDTO();
        crudto.setInstructionKey(instructionDetailsTO.getInstructionId());
        List<TransactionCRUDTO> crudtos = instructionDetailsTO.getDebitTransactions();
        InstrumentTransactionTypeTO instrumentTransactionTypeTO = (InstrumentTransactionTypeTO) TypeCastTransferObject.typeCast(
                FlowFactory.getInstance().getFlowController()
                        .getTO("checkClassOfEntryAllowed", crudto));

        if(instrumentTransactionTypeTO != null &&  "Y".equals(instrumentTransactionTypeTO.getClassOfEntryMandatory()))
        {
            Map<String,String> descriptions = fetchDescriptionForInstruction(crudto);
            if(!descriptions.isEmpty())
            {
                for (TransactionCRUDTO transactionCRUD : crudtos) {

                    String key = transactionCRUD.getEntryClass();
                    transactionCRUD.setEntryClass(descriptions.getOrDefault(key, key));
                }
            }

        }
        else
        {
            getCollTransactionsPnl().getSBTable3().hideColumn(ENTRY_CLASS);
        }

    }

    /**
     * Maps each class-of-entry code to code, hyphen, description. For example, code X with
     * description Y maps to X-Y. When a code appears twice, the first entry wins through the merge
     * function.
     */
    protected Map<String,String> fetchDescriptionForInstruction(za.co.sb.payments.instructionservice.to.TransactionCRUDTO crudto)
    {
        ClassOfEntryTypeTO classOfEntryTypeTODetails = (ClassOfEntryTypeTO) TypeCastTransferObject.typeCast(
                FlowFactory.getInstance().getFlowController()
                        .getTO("fetchDescriptionForInstruction", crudto));

        return (Map) classOfEntryTypeTODetails.getClassOfEntryTOList().stream().collect(
                Collectors.toMap(ClassOfEntryTO::getCode,entry -> entry.getCode()+ "-" + entry.getDescription(), (key1, ley2) -> key1));

    }
    
    /**
     * Returns true as soon as the value contains either enum code as a substring. A null value
     * gives false.
     */
    public boolean isNAEDOCodeContainedInValue(String value)
    {
        boolean result = false;
        if(value!=null) {
            for (NAEDO_CODES code : NAEDO_CODES.values()) {
                if (value.contains(code.getValue())) {
                    result = true;
                    return result;
                }
            }
            return result;
        }
        return result;
    }

    /**
     * Created disabled, with the bank-error permission and its action key.
     * populateInstructionDetails enables it for the listed statuses.
     */
    public SBNavButton getRecallBankErrorBtn() {
        if(recallBankErrorBtn == null) {
            List<String> fap = new ArrayList<String>();
            fap.add(FAP_BANK_ERROR);
            recallBankErrorBtn = new SBNavButton(RECALL_BANK_ERROR_BUTTON_ACTION_KEY,"PAY_INIrecallBankError" ,fap);
            recallBankErrorBtn.setEnabled(false);
        }
        return recallBankErrorBtn;
    }

    /**
     * Created disabled. The checkbox listener enables it once a ticked row has a recallable
     * status.
     */
    public SBNavButton getRecallTransactionBtn() {
        if(recallTransactionBtn == null) {
            List<String> fap = new ArrayList<String>();
            fap.add(FAP_RECALL);
            recallTransactionBtn = new SBNavButton(RECALL_BUTTON_ACTION_KEY,"PAY_INIrecallTransaction",fap);
            recallTransactionBtn.setEnabled(false);
        }
        return recallTransactionBtn;
    }

    /**
     * Only option 0 of the warning dialog confirms. Any other result cancels the recall.
     */
    public boolean recallInitiationPopup(){
        int returnValue = SBI18NDisplayDialog.showI18NWarningDialog(this, "WRNrecallConfirmation",
                INI_WARNING, 0);

        if(returnValue == 0){
            return true;
        }
        return false;
    }

    public List<TransactionCRUDTO> getRecallTransactionCRUDTOList()
    {
        return recallTransactionCRUDTOList;
    }

    public void setRecallTransactionCRUDTOList(List<TransactionCRUDTO> recallTransactionCRUDTOList)
    {
        this.recallTransactionCRUDTOList = recallTransactionCRUDTOList;
    }

    public Boolean getIsRecallable() { return isRecallable;}

    public void setIsRecallable(Boolean isRecallable)
    {
        this.isRecallable = isRecallable;
    }

    public SBLabel getCollectionModelTxt()
    {
        if(collectionModelTxt==null)
        {
            collectionModelTxt = new SBLabel();
        }
        return collectionModelTxt;
    }

    public void setCollectionModelTxt(SBLabel collectionModelTxt)
    {
        this.collectionModelTxt = collectionModelTxt;
    }

    public StateAwareField getCollectionModelPnl()
    {
        if(collectionModelPnl==null)
        {

            // Wraps the collection-model value label in a state-aware field with its own I18N
            // label, so it shows as a labelled field in the instruction grid.
            collectionModelPnl = new StateAwareField("CollectionModel",getCollectionModelTxt(), false, FillBehavior.NONE, "INIcollectionModel");
        }

        return collectionModelPnl;
    }

    public void setCollectionModelPnl(StateAwareField collectionModelPnl)
    {
        this.collectionModelPnl = collectionModelPnl;
    }

    /**
     * Applies the NIB toggle, then uses the service level to choose columns. DebiCheck levels keep
     * only the listed columns. Other levels hide the DebiCheck-only columns, and hide the response
     * date when CVACollectionsUtils reports none available.
     */
    public void showOrHideColumns()
    {
        showNibColumns(FEATURE_TOGGLE.isFeatureEnabled(PaymentFeatureToggleConstants.DEBTORCHANGESFORMOZQUERYTO)
                && CVACollectionsUtils.isOrderingCountry("MZ", instructionDetailsTO));
        if (PaymentConstants.isDebiCheckServiceLevel(getServiceLevelTxt().getText())){
            // getProcessingMchPanel makes a new panel and moves the cached processing-mechanism
            // label and value into it, so they leave the instruction grid. The new panel is then
            // hidden.
            getProcessingMchPanel().setVisible(false);
            String[] columnsForAC = {RECALL_CHECKBOX_HEADER_KEY, TRANSACTION_ID, AC_ACCOUNT_OWNERNAME, AMOUNT, ENTRY_CLASS, DESCRIPTION, DEBIT_SEQUENCE_TYPE, STATUS_DESC, TRACKING_PERIOD, RECON_REFERENCE, RESPONSE_DATE};
            List<String> columnListForAC = Arrays.asList(columnsForAC);
            // Every column whose data key is not in the list is hidden. A column added to the
            // table XML stays hidden for DebiCheck until its key is added here.
            for (ColumnDefinition cd : getCollTransactionsPnl().getSBAbstractTable3().getTableDefinition().getColumnDefinition()) {
                if (!columnListForAC.contains(cd.getDataKey())) {
                    getCollTransactionsPnl().getSBAbstractTable3().hideColumn(cd.getDataKey());
                }
            }
        }
        else
        {
            getCollTransactionsPnl().getSBAbstractTable3().hideColumn(DEBIT_SEQUENCE_TYPE);
            getCollTransactionsPnl().getSBAbstractTable3().hideColumn(AC_ACCOUNT_OWNERNAME);
            getCollTransactionsPnl().getSBAbstractTable3().hideColumn(DEBIT_SEQUENCE_TYPE);
            getCollTransactionsPnl().getSBAbstractTable3().hideColumn(RECON_REFERENCE);
            if (!CVACollectionsUtils.isResponseDateAvailable(instructionDetailsTO)) {
                getCollTransactionsPnl().getSBAbstractTable3().hideColumn(RESPONSE_DATE);
            }
        }
    }

    public Data getSelectedRowData()
    {
        return selectedRowData;
    }

    public void setSelectedRowData(Data selectedRowData)
    {
        this.selectedRowData = selectedRowData;
    }

    /**
     * Built on first use. It maps five sequence codes to display words. Any other code maps to
     * null in the table.
     */
    public Map<String, String> getDebitSequenceMap()
    {
        if(debitSequenceMap == null)
        {
            debitSequenceMap = new HashMap<>();
            debitSequenceMap.put("FRST", "First");
            debitSequenceMap.put("OOFF", "Once-Off");
            debitSequenceMap.put("RCUR", "Recurring");
            debitSequenceMap.put("RPRE", "Represented");
            debitSequenceMap.put("FNAL", "Final");
        }
        return debitSequenceMap;
    }

    /**
     * Sends the selected transaction IDs to the recall service. The query's instruction key is
     * taken from the last transaction in the list. Any non-null list object in the response counts
     * as already recalled, whether or not it holds entries.
     */
    private boolean checkIfAlreadyRecalled(List<TransactionCRUDTO> recallTransactionCRUDTOList) {
        RecallBatchTo recallQueryTO = new RecallBatchTo();
        List<RecallTransactionTO> recallTransactionList = new ArrayList<>();

        if(recallTransactionCRUDTOList != null && !recallTransactionCRUDTOList.isEmpty()){
            for (TransactionCRUDTO debitTransaction : getRecallTransactionCRUDTOList()) {
                RecallTransactionTO recallTransaction = new RecallTransactionTO();
                recallTransaction.setTransactionId(debitTransaction.getTransactionId());
                recallTransactionList.add(recallTransaction);
                recallQueryTO.setInstructionKey(debitTransaction.getInstructionKey());
            }
        }
        recallQueryTO.setRecallTransactionTOList(recallTransactionList);
        recallTransactionListTO = (RecallTransactionListTO) TypeCastTransferObject.typeCast(FlowFactory.getInstance().getFlowController()
                .getTO("checkIfTransactionIsRecalled", recallQueryTO));
        if(recallTransactionListTO == null || recallTransactionListTO.getRecallTransactionTOs() == null){
            return false;
        }
        return true;
    }

    public RecallTransactionListTO getRecallTransactionListTO() {
        return recallTransactionListTO;

    }

    public void setRecallTransactionListTO(RecallTransactionListTO recallTransactionListTO) {
        this.recallTransactionListTO = recallTransactionListTO;
    }

    /**
     * Set by the bank-error validation. It routes getCRUDTO and setCRUDTO to the recall batch
     * instead of the instruction action.
     */
    public boolean isRecallableBankErrorInstructionAction()
    {
        return recallableBankErrorInstructionAction;
    }

    public void setRecallableBankErrorInstructionAction(boolean recallableBankErrorInstructionAction)
    {
        this.recallableBankErrorInstructionAction = recallableBankErrorInstructionAction;
    }

    public RecallBatchTo getRecallBacthTo()
    {
        return this.recallBacthTo;
    }

    public void setRecallBacthTo(RecallBatchTo recallBacthTo)
    {
        this.recallBacthTo = recallBacthTo;
    }

}
