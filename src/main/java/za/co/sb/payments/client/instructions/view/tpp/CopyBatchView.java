/*
 * Lets a user copy an existing third-party payment batch into a new batch: it lists the copied
 * instructions in a table, lets rows be added, edited or removed, and submits them as one
 * InstructionGroupCRUDTO. Setup runs initializeAndLayoutComponents, fetchInitializationData and
 * then setInitializationDataOnScreen, which fetches each source instruction's details and adds a
 * row for it. Each row's hidden TemporaryStatus tag (NewlyAddedInstructionN, ForRepairN or
 * RepairedN) ends in an index into instructionCRUDTOList, instructions or
 * instructionCRUDTOListRepair, so the rows, those lists and currencies must stay in step. Submit
 * involves validateScreen, notifyAction, which builds the group, and overrideIssues, whose
 * accepted warnings make notifyActionDone fire Submit again.
 */
package za.co.sb.payments.client.instructions.view.tpp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.collections.CollectionUtils;

import za.co.sb.cashmanutils.client_utils.Gap;
import za.co.sb.cashmanutils.to.TypeCastTransferObject;
import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBErrorTable;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.DateUtilities;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.common.to.EntityKeyQueryTO;
import za.co.sb.core.common.to.IssueFinder;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.client.bulkupload.issuemapper.IssueMapper;
import za.co.sb.payments.client.instrumentresolver.InstrumentFactory;
import za.co.sb.payments.client.paymenttypes.StatementReferenceUtil;
import za.co.sb.payments.common.to.CheckCDITO;
import za.co.sb.payments.common.to.instruction.InstrumentTO;
import za.co.sb.payments.common.utils.availablefunds.AvailableFundsState;
import za.co.sb.payments.common.utils.payments.status.RetrieveStatusUtility;
import za.co.sb.payments.customerpaymenttypeservice.to.PaymentTypeCRUDTO;
import za.co.sb.payments.customerpaymenttypeservice.to.PaymentTypeTO;
import za.co.sb.payments.customerpaymenttypeservice.to.StatementReferenceTypeTO;
import za.co.sb.payments.cva.utils.GenerateTokenUtil;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverThirdParty;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.InstrumentNotAvailableException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.MultipleInstrumentFoundException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException;
import za.co.sb.payments.instructionservice.to.CustomerPaymentBatchTO;
import za.co.sb.payments.instructionservice.to.DynamicScreenConfigListTO;
import za.co.sb.payments.instructionservice.to.DynamicScreenConfigTO;
import za.co.sb.payments.instructionservice.to.FXQueryListTO;
import za.co.sb.payments.instructionservice.to.FXQueryTO;
import za.co.sb.payments.instructionservice.to.InstructionAuditListTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTOList;
import za.co.sb.payments.instructionservice.to.InstructionDetailsTO;
import za.co.sb.payments.instructionservice.to.InstructionGroupCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionGroupDetailsTO;
import za.co.sb.payments.instructionservice.to.InstructionTO;
import za.co.sb.payments.instructionservice.to.ListQueryTO;
import za.co.sb.payments.instructionservice.to.PaymentAccountQueryTO;
import za.co.sb.payments.instructionservice.to.PaymentAccountTO;
import za.co.sb.payments.instructionservice.to.SetupPaymentScreenTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.to.instruction.GroupIssueTO;

public class CopyBatchView
        extends SBPanel implements ScreenComponent{

    /**
     * Request token for the next submit. notifyAction adds it to tokenSet and throws when the same
     * token arrives a second time. overrideIssues and initializeAndLayoutComponents replace it
     * with a fresh token, so a resubmission after a warning is accepted.
     */
    private String token;
    /**
     * Every token that has already been submitted. It is a raw set, and only the Strings from
     * GenerateTokenUtil are stored in it.
     */
    private HashSet tokenSet = new HashSet();
    /**
     * Submission flag that populate writes onto every copied credit transaction.
     */
    private static final String SUBMISSION_FLAG_NEW = "New";


    /**
     * Class name used as the logger name and as the source class in the SEVERE log entry of
     * checkForInstructionSplit.
     */
    private final String className = this.getClass().getName();
    private final Logger log = LoggerFactory.getLoggerComponent().getLogger(className);
    private static final long serialVersionUID = 1L;

    private SBPanel mainPanel = null;
    private SBPanel paymentBatchDetailsPanel = null;
    private SBPanel buttonPanel = null;
    private SBPanel instructionButtonPanel = null;
    private SBPanel instrcutionGridpnl = null;
    private SBPanel pnlTable;
    private SBLabel lblCurrency = null;
    private SBLabel lblPaymenttype = null;
    private SBLabel lblDateCreated = null;
    private SBLabel lblBatchId = null;
    private SBLabel lblStatus = null;
    private SBLabel lblFileName = null;
    private SBLabel lblBatchTotal = null;
    private SBPanel batchTotalPanel = null;
    protected SBNavButton submitBtn = null;
    protected SBI18NButton addInstructionBtn = null;
    protected SBI18NButton removeInstructionBtn = null;
    protected SBNavButton editInstructionBtn = null;
    private SBNavButton cancelBtn = null;
    protected SBI18NButton resetBtn = null;
    private SBScrollableTable3 tblList;
    /**
     * Instructions behind the NewlyAddedInstruction rows. The suffix of a row's tag is its
     * position here. Removed rows keep their entry, so the later suffixes stay valid;
     * getNewlyAddedinstructions leaves the removed ones out at submit.
     */
    private InstructionCRUDTOList instructionCRUDTOList;
    /**
     * Holds the result of checkForInstructionSplit while setNotifyReturnDataOnScreen walks it.
     * updateAfterAddOrEditInstruction clears it.
     */
    private InstructionCRUDTOList instructionCRUDTOListTemp = new InstructionCRUDTOList();
    /**
     * Second instruction that checkForInstructionSplit builds to carry the on-us credits.
     * updateAfterAddOrEditInstruction sets it back to null; otherwise a later add that is not
     * split would append this stale instruction again.
     */
    protected InstructionCRUDTO  splittedOnusinstructionCRUDTO;
    /**
     * Static, so every instance of this screen shares the limit-warning choice. overrideIssues
     * sets it to true when the user proceeds past a limit warning, and notifyAction copies it into
     * the next group it builds.
     */
    private static boolean submitFlag;
    /**
     * Messages for the non-transactional issues that overrideIssues collected during the last
     * Submit. It stays null until a Submit has been handled.
     */
    private List<SBMessage> listErrorMessages = null;
    /**
     * Row data shown in the table. The setupTable methods append to it or replace rows in it, then
     * push the whole list back with setData.
     */
    List<Data> instrDataList = null;
    /**
     * Position of the next row appended to instrDataList. The setupTable methods use it to address
     * the row just added and to pick that row's entry from the issues list. It is kept equal to
     * the row count by reset and by the remove handler.
     */
    private Integer tableRowcount = 0;
    /**
     * View row captured when an edit starts. Sorting is disabled, so this row is also the model
     * row and the position in currencies.
     */
    private Integer selectedRowForEdit;
    /**
     * Static, so it holds the transfer currency of the last source instruction that populateScreen
     * read, shared by every instance.
     */
    protected static String payToPanelTransferCurrency = "";
    private String paymentTypeName = null;
    public Long paymentProfileEntityKey = null;
    protected InstructionCRUDTO instructionCRUDTO;
    /**
     * Currency written into the rows rebuilt from an InstructionTO and into updated
     * InstructionTOs. When it is still null, setNotifyReturnDataOnScreen fills it from the first
     * edited instruction.
     */
    private String transferCurrencyParam = null;
    private String debitAccountCountry = null;
    /**
     * Debit-account query that setupInstrumentResolverQuery builds and
     * performInstrumentResolverQuery sends.
     */
    protected PaymentAccountQueryTO queryTO = null;
    /**
     * Resolves accounts and instruments for the loaded accounts. findAccountKey,
     * getCurrentInstrument, checkIfDocRequired and validateScreen all rely on it, so
     * performInstrumentResolverQuery must have run before them.
     */
    protected InstrumentResolverThirdParty instrumentResolver = null;
    /**
     * Instruction handed to the edit flow through getOriginalInstruction. The FX checks in
     * validateScreen, in removeInstructions and in getRfqAndPbdAvailableOnSelectedInstruction also
     * overwrite it, so its value depends on whichever of these ran last.
     */
    private InstructionCRUDTO originalInstruction = null;
    protected ListSelectionListener tableSelectionListener = null;
    public Long customerKey;
    private CustomerPaymentBatchTO customerPaymentBatchTO;
    /**
     * Currency shown when the rows have different transfer currencies. It is also the target
     * currency for the FX amount lookup.
     */
    private String customerReferenceCurrency;
    /**
     * Transfer currency of each table row, in table order. The remove and edit handlers index it
     * by table row, so every change to the rows must make the same change here.
     */
    List<String> currencies;
    private InstructionGroupCRUDTO instructionGroupCRUDTO;
    /**
     * Group returned by the server after a submit. getCRUDTO first points it at the outgoing
     * group, and overrideIssues and setCRUDTO set its success or issue message key.
     */
    private InstructionGroupCRUDTO createdInstructionGroupCRUDTO;
    /**
     * Header of the source batch. It supplies the batch id, status, file name, version, group key
     * and creation date for the labels and for the submitted group.
     */
    private InstructionGroupDetailsTO instructionGroupDetailsTO = null;
    /**
     * Source instructions of the batch being copied. A ForRepair tag's suffix is a position in
     * this list.
     */
    private List<InstructionTO> instructions;
    /**
     * Set by overrideIssues during a Submit. Once it is true, the setupTable methods write the
     * matching issue into each new row's ErrorReason whenever issues are passed in.
     */
    boolean errorFlag = false;
    /**
     * Keys of the removed rows that were not newly added, each followed by a comma, for example
     * "101,102,". prepareInstructionGroupCRUDTO sends this string as the deleted instruction keys.
     */
    private String deletedInstructionIds = "";
    /**
     * Tag suffixes of the removed NewlyAddedInstruction rows. The entries stay in
     * instructionCRUDTOList, so the suffixes of the rows still shown remain correct.
     */
    private List<Integer> deletedNewInstructionIndexes = new ArrayList<Integer>();
    /**
     * Comma-joined keys of the existing instructions that have been edited, appended in
     * setNotifyReturnDataOnScreen.
     */
    private String editedInstructionKeys;
    private InstructionDetailsTO instructionDetailsTO = null;
    private EntityKeyQueryTO entityKeyQueryTO = null;
    /**
     * Suffix of the NewlyAddedInstruction row being edited. setNotifyReturnDataOnScreen replaces
     * the instruction at this position.
     */
    private Integer newlyAddedInstructionIndex;
    /**
     * Tag of the row being edited. It is carried from notifyAction to setNotifyReturnDataOnScreen
     * and setupTableForEdit. The remove handler and updateValueDates also reuse it as scratch
     * space.
     */
    private String temporaryStatus;
    /**
     * Next suffix for a NewlyAddedInstruction tag. It grows together with instructionCRUDTOList,
     * so each suffix is the instruction's position in that list. reset sets it back to zero.
     */
    private int newInstIndex;
    /**
     * Next suffix given to an edited ForRepair row that setNotifyReturnDataOnScreen turns into a
     * Repaired tag, for example "Repaired0" for the first one.
     */
    private int repairedIndex;
    /**
     * Next suffix given by setupTable to a ForRepair tag, for example "ForRepair0" for the first
     * one.
     */
    private int repairIndex = 0;
    /**
     * Counter that updateValueDates uses to stamp each backing instruction with its row position
     * as uniqueId. The server's response echoes the ids, and setAFCStatusInTable and
     * populateExecutionDate use them as row indexes.
     */
    long uniqueIdCount = 0l;
    /**
     * Number of table rows at the moment the last action was notified.
     */
    private Integer currentBatchSize;
    /**
     * When true, notifyActionDone fires Submit once more and then clears it. overrideIssues sets
     * it when the user accepts a warning.
     */
    private boolean performSubmitAgain = false;
    protected boolean canProceed = false;
    /**
     * Set when the user proceeds past the account-name check warning. notifyAction then marks the
     * next group to ignore validation exceptions.
     */
    protected boolean nipWarning = false;
    /**
     * Name of the last action passed to notifyAction. setNotifyReturnDataOnScreen skips the edit
     * update when this is Cancel.
     */
    private String action;
    private String copyAction;
    /**
     * Edited versions of existing instructions. The suffix of a Repaired tag is a position here.
     * setNotifyReturnDataOnScreen creates it on the first edit of an existing instruction.
     */
    private InstructionCRUDTOList instructionCRUDTOListRepair;
    /**
     * Payment history of an instruction, fetched when an edit starts and exposed through
     * getInstructionAuditListTO.
     */
    private InstructionAuditListTO instructionAuditListTO = null;
    private Double batchtotal = 0.0;
    /**
     * Starts false. populateScreen sets it to true when the source batch holds more than one
     * instruction, and getCurrentInstrument sets it from the resolved instrument. The add handler
     * reads it only while the table holds exactly one row.
     */
    protected Boolean isAllowedInBatch = false;
    /**
     * Set by validateScreen when a repaired instruction needs offshore details. It decides the
     * disclaimer shown in notifyAction and the success message key chosen in setCRUDTO.
     */
    private boolean shouldDisplayMT101SuccessMsg = false;
    /**
     * Counts the calls to validateScreen. notifyAction shows the offshore disclaimer only while
     * this is zero.
     */
    private int issueCountforMT101Warining = 0;
    /**
     * Set when the user proceeds past the batch-not-unique warning. notifyAction copies it into
     * the group's duplicate check.
     */
    private boolean batchDuplicateOverride = false;
    protected  SetupPaymentScreenTO setupPaymentScreenTO;
    /**
     * Payment type detail last fetched by buildDebitReferences. Its statement reference entries
     * drive the debit and credit references.
     */
    protected PaymentTypeCRUDTO paymentTypeDetailTO =null;
    /**
     * Credit statement reference rule taken from the last non-debit entry of the payment type
     * detail. buildCreditReference reads it.
     */
    protected String creditReferenceCode = null;
    /**
     * Short name from the same entry. buildCreditReference inserts it for the ShortName tokens.
     */
    private String shortName;
    /**
     * Whether the server should run the available-funds check. It is cleared when the user
     * proceeds past an available-funds warning, and getCRUDTO copies it into the group.
     */
    private boolean afcRequired = true;
    /**
     * Issue codes that prepareAFCWarningMessage turns into confirmation dialogs.
     */
    private static final String WRN_19162 = "19162"; //$NON-NLS-1$
    private static final String WRN_19165 = "19165"; //$NON-NLS-1$
    /**
     * Dialog title key and button keys shared by the confirmation dialogs on this screen.
     */
    private static final String INI_WARNING = "INIwarning";
    private static final String INI_PROCEED = "INIproceed";
    private static final String INI_CANCEL = "INIcancel";
    /**
     * Keys of the bills already used by credit transactions returned from the add or edit screens.
     * The set keeps the keys unique and sorted.
     */
    private Set<Long> billsToBeRemovedFromPopup = new TreeSet<Long>();
    private boolean hideSelectBillIndicator = false;
    /**
     * Raw submission mechanism of the last instruction run through populate. notifyAction puts it
     * back on the instruction handed to the edit screen.
     */
    private String submissionMechanism = null;
    public boolean isHideSelectBillIndicator() {
        return hideSelectBillIndicator;
    }

    public void setHideSelectBillIndicator(boolean hideSelectBillIndicator) {
        this.hideSelectBillIndicator = hideSelectBillIndicator;
    }

    private List<String> billPRNValuesAdded = new ArrayList<String>();

    public List<String> getBillPRNValuesAdded() {
        return billPRNValuesAdded;
    }

    public void setBillPRNValuesAdded(List<String> billPRNValuesAdded) {
        this.billPRNValuesAdded = billPRNValuesAdded;
    }

    //Constants
    public static final String AFC_STATUS_COLUMN = "AFCState";
    /**
     * Action keys passed to the flow controller, and value keys of the hidden table columns.
     */
    private static final String FETCH_TPP_INSTRUCTION_DETAILS = "FetchTPPInstructionDetails";
    private static final String EDIT_INSTRUCTION = "EditInstruction";
    private static final String TEMPORARY_STATUS = "TemporaryStatus";
    private static final String INSTRUCTION_KEY = "InstructionKey";
    private static final String USER_CREATED_INSTRUCTION = "UserCreatedInstruction";
    private static final String USER_COPIED_INSTRUCTION = "UserCopiedInstruction";
    private static final String SUBMIT_DOCUMENT_FOR_COPY = "submitDocumentForCopy";
    /**
     * Name of the dynamic screen config entry that enables document upload for an instrument.
     */
    public static final String DOCUPLOADNAME = "DocumentUploadAllowedForThick";
    /**
     * Set by validateScreen when any source instruction's debit account allows biller validation.
     * prepareInstructionGroupCRUDTO puts it on the group's first instruction.
     */
    private boolean billerValidationIndicator = false;

    /**
     * Builds the panel tree, prepares the account query when no resolver exists yet, and attaches
     * the table selection listener. setUpListeners must run before addAllListeners, because
     * addAllListeners registers the listener that setUpListeners creates.
     */
    public void initializeAndLayoutComponents() {
        // A fresh token, so the first Submit is not refused as a duplicate.
        token = GenerateTokenUtil.getNewRequestToken();
        this.setLayout(new GridLayout());
        this.setSize(new Dimension(918, 286));
        this.add(this.setupMainPanel());
        this.getValueCurrencyLabel().setVisible(false);

        // The query is only built here. performInstrumentResolverQuery sends it from
        // fetchInitializationData.
        if(instrumentResolver == null){
            this.setupInstrumentResolverQuery(paymentProfileEntityKey);
        }
        setUpListeners();
        //Initialization of listeners
        this.addAllListeners();
    }

    public void setUpListeners(){
        // The Remove and Edit buttons are enabled only while at least one row is selected.
        // Clearing the selection also refreshes the Submit button through disableButtons.
        tableSelectionListener = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent listSelection) {
                if (!((ListSelectionModel) listSelection.getSource()).isSelectionEmpty()) {
                    enableButtons();
                }
                else {
                    disableButtons();
                }
            }
        };
    }
    /**
     * Fills the header labels and the table from the source batch. For each source instruction it
     * fetches the full details, may submit document data, turns the details into a fresh
     * create-mode instruction, adds a NewlyAddedInstruction row, and stores the instruction at the
     * same position in instructionCRUDTOList. instructionGroupDetailsTO and instructions must be
     * set and instructions must not be empty, because populateCurrency reads the first currency.
     */
    public void populateScreen() {
                    // currencies is rebuilt here with one entry per source instruction, in row
                    // order.
                    if(currencies==null)
                    {
                        currencies = new ArrayList<String>();
                    }
                    else
                    {
                        currencies.clear();
                    }
                    getValuePaymentTypeLabel().setText(paymentTypeName);
                    getValueCurrencyLabel().setText(customerReferenceCurrency);
                    getbatchIdlabel().setText(instructionGroupDetailsTO.getInstructionGroupKey().toString());
                    getStatusLabel().setText(RetrieveStatusUtility.retrieveInstructionGroupStatus("cvainstructiongroupstatus", instructionGroupDetailsTO.getStatus()));
                    // The creation date shows today's date in the server time zone, not the
                    // creation date of the source batch.
                    String dateCreated = DateConverter2.renderDateAsString(new Date(),SBDateFormats.SHORT,SBDateFormats.NONE,SBTimeZones.SERVER);
                    getValueDateCreatedLabel().setText(dateCreated);
                    getFileNameLabel().setText(instructionGroupDetailsTO.getFileName());
                    // With two or more source instructions the batch accepts further additions
                    // without asking the instrument. With exactly one, the add handler resolves
                    // the instrument first.
                    if(instructions.size() > 1){
                        isAllowedInBatch = true;
                    }
                    for(InstructionTO instruction : instructions)
                    {
                        currencies.add(instruction.getTransferCurrency());
                        InstructionCRUDTO instructionCRUDTOTemp = new InstructionCRUDTO();
                        instructionCRUDTOTemp.setInstructionId(instruction.getInstructionKey());
                        // The details go into the instructionDetailsTO field. checkIfDocRequired
                        // and populate both read that field rather than an argument, so this fetch
                        // must come first.
                        instructionDetailsTO = (InstructionDetailsTO) TypeCastTransferObject.typeCast(FlowFactory.getInstance().getFlowController().getTO(FETCH_TPP_INSTRUCTION_DETAILS, instructionCRUDTOTemp));
                        if(checkIfDocRequired(instruction)) {
                            // When the instrument and the dynamic config allow document upload,
                            // the details are sent through SUBMIT_DOCUMENT_FOR_COPY and the
                            // returned details replace them.
                            instructionDetailsTO = (InstructionDetailsTO) TypeCastTransferObject.typeCast(FlowFactory.getInstance().getFlowController().getTO(SUBMIT_DOCUMENT_FOR_COPY, instructionDetailsTO));
                        }
                        // populateCrudToForCopy builds a new instruction from the
                        // instructionDetailsTO field. The argument passed here is that same
                        // object.
                        instructionCRUDTOTemp = populateCrudToForCopy(instructionDetailsTO);
                        payToPanelTransferCurrency = instruction.getTransferCurrency().toString();
                        // Adds the row tagged NewlyAddedInstruction with the current newInstIndex
                        // and marked UserCopiedInstruction, which validateScreen later checks for
                        // FX details.
                        setupTableForNewInstructions(instructionCRUDTOTemp, null, true);
                        if(instructionCRUDTOList == null){
                            instructionCRUDTOList = new InstructionCRUDTOList();
                        }
                        if (instructionCRUDTOList.getInstructionListCRUDTO() == null) {
                            List<InstructionCRUDTO> instructionListCRUDTO = new ArrayList<InstructionCRUDTO>();
                            instructionCRUDTOList.setInstructionListCRUDTO(instructionListCRUDTO);
                        }
                        // The position in this list equals the row's tag suffix, because
                        // newInstIndex and this list grow together, one step per instruction.
                        instructionCRUDTOList.getInstructionListCRUDTO().add(instructionCRUDTOTemp);
                    }
                    // References are rebuilt from the payment type's rules only after every copied
                    // instruction is in the list.
                    buildDebitReferences(instructionCRUDTOList );
                    populateCurrency();
                    getBatchTotal().setText(Internationalizer.getInstance().retrieveValue("PAY_INIbatchTotal", new String[]{calculateBatchTotal(), getValueCurrencyLabel().getText()}));
    }
    /**
     * Generates the Debit and Credit refrence based on statement refrence rule in the payment type.
     * @param instructionCRUDTOList
     */
    public void buildDebitReferences(InstructionCRUDTOList instructionCRUDTOList){
        // The reference variables are declared outside the instruction loop. An instruction with
        // no matching rule, or with no posting option, therefore keeps the values found for an
        // earlier instruction in the same call.
        String debitReference="";
        String debitReferenceRule = "";
        PaymentTypeTO paymentTypesTO= new PaymentTypeTO();
        paymentTypesTO.setPaymentTypeName(this.getPaymentProfileName());
        paymentTypesTO.setPaymentTypeKey(this.getPaymentProfileEntityKey());

        // The payment type detail is fetched once per call and kept in paymentTypeDetailTO.
        this.paymentTypeDetailTO= (PaymentTypeCRUDTO)FlowFactory.getInstance().getFlowController().
                getTO("CVAPaymentTypeDetail",paymentTypesTO);
        String postingOptionSelected=null;

        for(InstructionCRUDTO instructionCRUDTOL : instructionCRUDTOList.getInstructionListCRUDTO()){
            postingOptionSelected=instructionCRUDTOL.getPostingOption();
            // Rules are chosen by the instruction's posting option. When either the type detail or
            // the posting option is missing, the rule lookup is skipped for that instruction.
            if(this.paymentTypeDetailTO != null && postingOptionSelected!=null) {
                List<StatementReferenceTypeTO> stRefList=paymentTypeDetailTO.getStatementReferenceListTO();
                for(StatementReferenceTypeTO stRef: stRefList){
                    // A debit entry whose posting option matches sets debitReference to the
                    // example form of its rule. Only an editable entry ("T") also records the raw
                    // rule, which prepareDebitRefField uses.
                    if(stRef.getStatementReferenceType().equalsIgnoreCase(StatementReferenceUtil.DEBIT_REFERENCE)){
                        if( stRef.getPostingOptions().equalsIgnoreCase(postingOptionSelected)){
                            if(stRef.getStatmentReferenceEditable().equalsIgnoreCase("T")){
                                if(stRef.getStatementReference() != null)
                                    debitReference=StatementReferenceUtil.setStatementReferenceExample(stRef.getStatementReference());
                                if(stRef.getStatementReference() != null)
                                    debitReferenceRule=stRef.getStatementReference();
                            }else{
                                if(stRef.getStatementReference() != null)
                                    debitReference=StatementReferenceUtil.setStatementReferenceExample(stRef.getStatementReference());
                            }
                        }
                    }else {
                        // Any non-debit entry sets the credit rule and short name on fields that
                        // buildCreditReference reads. When there are several such entries, the
                        // last one wins.
                        this.creditReferenceCode=stRef.getStatementReference();
                        this.shortName=stRef.getShortName();
                    }
                }
            }
            for (Object obj : instructionCRUDTOL.getDebitTransactions()) {
                TransactionCRUDTO transactionCRUDTOL = (TransactionCRUDTO) obj;
                // The same debit reference is applied to every debit transaction of the
                // instruction. An empty result keeps the existing description.
                String debitRef=prepareDebitRefField(debitReference, debitReferenceRule);
                if(debitRef!=null && !"".equals(debitRef)) {

                    transactionCRUDTOL.setDescription(debitRef);
                }
            }
            for (Object obj : instructionCRUDTOL.getCreditTransactions()) {
                TransactionCRUDTO transactionCRUDTOL = (TransactionCRUDTO) obj;
                // Each credit gets its reference built from its own description. An empty or null
                // result keeps the existing description.
                String creditRef=buildCreditReference(transactionCRUDTOL);
                if(creditRef!=null && !"".equals(creditRef)) {
                    transactionCRUDTOL.setDescription(creditRef);
                }
            }
        }
    }

    /**
     * Returns the raw rule instead of debitReference when debitReference equals the example
     * computed from that rule. Example: an editable entry with rule R whose example is E gives
     * debitReference E and debRefEx E, so R is returned. A non-editable entry leaves
     * debitReferenceRule at its earlier value, so the returned value is usually the example.
     */
    private String prepareDebitRefField(String debitReference, String debitReferenceRule) {
        String debRef= debitReference;
        String debRefEx="";
        if(debitReferenceRule != null){
            debRefEx=StatementReferenceUtil.setStatementReferenceExample(debitReferenceRule);
        }
        if(debRef!=null && !"".equals(debRef) &&  debRef.equals(debRefEx)) {
            debRef = debitReferenceRule;
        }
        return debRef;
    }

    /**
     * Each token of the rule adds its configured length to totalLen. remainingCharLen carries
     * space a shorter value left unused into the next token. Example: with a ShortName length of
     * 10 and the short name "ABC", 7 characters carry over. The final result is cut to 35
     * characters. The beneficiary reference is the copied credit's own reference, which is also
     * the result when no rule is set.
     */
    public String buildCreditReference(TransactionCRUDTO transaction){
        String creditReference="";
        // The beneficiary reference starts as the copied credit's own description, which may be
        // null.
        String beneficiaryRef=transaction.getDescription();
        // As in the pay-to panel, a rule with "<ShortName>" finds the short name at the start of
        // the copied reference, so it is stripped before the rule adds it again.
        if(creditReferenceCode!=null && creditReferenceCode.contains("<ShortName>") && transaction.getShortName()!=null
                && !transaction.getShortName().isEmpty() && beneficiaryRef!=null && beneficiaryRef.startsWith(transaction.getShortName())){
            beneficiaryRef=beneficiaryRef.substring(transaction.getShortName().length());
        }
        // totalLen is the budget granted so far and remainingCharLen is the part of it still
        // unused. Every token adds to the first, and the second is recomputed from the length of
        // the result after each token.
        int remainingCharLen=0;
        int  totalLen=0;
        String sName=null;
        String sNameAndBenCode=null;
        String benRef=null;

        // Tokens are applied in the order the rule lists them. A token that matches none of the
        // three names adds nothing.
        if(this.creditReferenceCode!=null && !this.creditReferenceCode.isEmpty()){
            List<String> tokens =StatementReferenceUtil.deconstructRule(creditReferenceCode);
            for(String code : tokens){
                if(code.equalsIgnoreCase("<ShortName>")){
                    totalLen=totalLen+StatementReferenceUtil.getPayTypeStatmentReferenceLength("<ShortName>");
                    if(this.shortName!=null && !this.shortName.isEmpty()){
                        // A short name shorter than its budget is used whole. Otherwise it is cut
                        // to the budget, which includes what the earlier tokens left unused.
                        if(this.shortName.length() < remainingCharLen+StatementReferenceUtil.getPayTypeStatmentReferenceLength("<ShortName>")){
                            sName = this.shortName;
                        }else{
                            sName =this.shortName.substring(0,remainingCharLen+StatementReferenceUtil.getPayTypeStatmentReferenceLength("<ShortName>"));
                        }
                        creditReference=creditReference+sName;
                    }
                    remainingCharLen=totalLen-creditReference.length();
                }else if(code.equalsIgnoreCase("<ShortNameAndBeneficiaryStatementReference>")){
                    totalLen=totalLen+StatementReferenceUtil.getPayTypeStatmentReferenceLength("<ShortName>");
                    if(this.shortName!=null && !this.shortName.isEmpty()){
                        if(this.shortName.length() < remainingCharLen+StatementReferenceUtil.getPayTypeStatmentReferenceLength("<ShortName>")){
                            sNameAndBenCode = this.shortName.substring(0);
                        }else{
                            sNameAndBenCode =this.shortName.substring(0,remainingCharLen+StatementReferenceUtil.getPayTypeStatmentReferenceLength("<ShortName>"));
                        }
                        creditReference=creditReference+sNameAndBenCode;
                    }
                    remainingCharLen=totalLen-creditReference.length();
                    int fist24 = 24;
                    totalLen+=fist24;
                    if(beneficiaryRef!=null && !beneficiaryRef.isEmpty()){
                        if(beneficiaryRef.length() < remainingCharLen+fist24){
                            benRef=beneficiaryRef.substring(0);
                        }else{
                            benRef =beneficiaryRef.substring(0,remainingCharLen+fist24);
                        }
                        creditReference=creditReference+benRef;
                    }
                    remainingCharLen=totalLen-creditReference.length();
                }else if(code.equalsIgnoreCase("<UseBeneficiaryStatementReference>")){
                    totalLen=totalLen+StatementReferenceUtil.getPayTypeStatmentReferenceLength("<UseBeneficiaryStatementReference>");
                    if(beneficiaryRef!=null && !beneficiaryRef.isEmpty()){
                        if(beneficiaryRef.length() < remainingCharLen+StatementReferenceUtil.getPayTypeStatmentReferenceLength("<UseBeneficiaryStatementReference>")){
                            benRef=beneficiaryRef.substring(0);
                        }else{
                            benRef =beneficiaryRef.substring(0,remainingCharLen+StatementReferenceUtil.getPayTypeStatmentReferenceLength("<UseBeneficiaryStatementReference>"));
                        }
                        creditReference=creditReference+benRef;
                    }
                    remainingCharLen=totalLen-creditReference.length();
                }
            }
        }else{
            // Without a rule the result is the beneficiary reference, stripped when the rule
            // condition above applied, and null when the credit had no description.
            creditReference=beneficiaryRef;
        }
        if(creditReference!=null && creditReference.length() > 35){
            return creditReference.substring(0, 35);
        }else{
            return creditReference;
        }
    }
    /**
     * The fetched data is ignored, since fetchInitializationData returns null. The screen is
     * filled from fields set beforehand, after the rule-change warning has been set.
     */
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        addStatementReferenceRuleWrnMsg();
        this.populateScreen();
    }
    protected void addStatementReferenceRuleWrnMsg(){
        // Type 2 is the type used for the other warning messages on this screen.
        ArrayList<SBMessage> message = new ArrayList<SBMessage>();
        message.add(new SBMessage(2,"WRNStatementReferenceRuleChange"));
        this.setMessages(message);
    }



    /**
     * Built once and cached. The three rows take 10%, 85% and 5% of the extra height, so the
     * instruction grid absorbs most of the resizing.
     */
    public SBPanel setupMainPanel(){
                    if (mainPanel == null)
                    {
                        mainPanel = new SBPanel();
                        mainPanel.setLayout(new GridBagLayout());
                        FluentGridBagHelper helper = new FluentGridBagHelper(mainPanel);
                        int y = 0;
                        helper.x(0).y(y).anchorNW().fillHoriz().weightX(1).weightY(0.1f).insets(5, 10, 5, 10).add(getPaymentBatchDetailsPanel());
                        y++;
                        helper.x(0).y(y).anchorNW().fillBoth().weightX(1).weightY(0.85f).insets(0, 10, 5, 10).add(getInstructionGridPanel());
                        y++;

                        helper.x(0).y(y).anchorNW().fillHoriz().weightX(1).weightY(0.05f).insets(0, 5, 0, 10).add(getButtonPanel());
                    }

                    return mainPanel;
              }
              /**
               * A five-column, two-row grid. The blank labels fill the unused cells so the weights
               * spread the columns evenly.
               */
              private SBPanel getPaymentBatchDetailsPanel()  {
                    if (paymentBatchDetailsPanel == null) {
                        paymentBatchDetailsPanel = new SBPanel();
                        paymentBatchDetailsPanel.setLayout(new GridBagLayout());
                        paymentBatchDetailsPanel.setBorder(new SBI18NTitledBorder("PAY_INIpaymentBatchDetails"));
                        FluentGridBagHelper helper = new FluentGridBagHelper(paymentBatchDetailsPanel);
                        helper.x(0).y(0).anchorNW().fillHoriz().weightX(.2f).weightY(1).insets(5, 10, 5, 10).addSimpleField("paymentType", getValuePaymentTypeLabel(), false, FillBehavior.NONE, "PAY_INIpaymentType");
                        helper.x(1).y(0).anchorNW().fillHoriz().weightX(.2f).weightY(1).insets(5, 10, 5, 10).addSimpleField("dateCreated", getValueDateCreatedLabel(), false, FillBehavior.NONE, "PAY_INIdateCreated");
                        helper.x(2).y(0).anchorNW().fillNone().weightX(.2f).weightY(1).insets(5, 10, 5, 10).add(new SBLabel());
                        helper.x(3).y(0).anchorNW().fillNone().weightX(.2f).weightY(1).insets(5, 10, 5, 10).add(new SBLabel());
                        helper.x(4).y(0).anchorNW().fillNone().weightX(.2f).weightY(1).insets(5, 10, 5, 10).add(new SBLabel());
                        helper.x(0).y(1).anchorNW().fillHoriz().weightX(.2f).weightY(1).insets(5, 10, 5, 10).addSimpleField("batchId", getbatchIdlabel(), false, FillBehavior.NONE, "PAY_INIbatchId");
                        helper.x(1).y(1).anchorNW().fillHoriz().weightX(.2f).weightY(1).insets(5, 10, 5, 10).addSimpleField("status", getStatusLabel(), false, FillBehavior.NONE, "PAY_INIstatus");
                        helper.x(2).y(0).anchorNW().fillHoriz().weightX(.2f).weightY(1).insets(5, 10, 5, 10).addSimpleField("fileName", getFileNameLabel(), false, FillBehavior.NONE, "PAY_INIfileName");
                        helper.x(2).y(1).anchorNW().fillNone().weightX(.2f).weightY(1).insets(5, 10, 5, 10).add(new SBLabel());
                        helper.x(3).y(1).anchorNW().fillNone().weightX(.2f).weightY(1).insets(5, 10, 5, 10).add(new SBLabel());
                        helper.x(4).y(1).anchorNW().fillNone().weightX(.2f).weightY(1).insets(5, 10, 5, 10).add(new SBLabel());
                    }
                    return paymentBatchDetailsPanel;

        }
        /**
         * Buttons above, table in the middle with 95% of the extra height, and the batch total
         * below.
         */
        public SBPanel getInstructionGridPanel(){
            if(instrcutionGridpnl == null)
            {
                instrcutionGridpnl = new SBPanel();
                instrcutionGridpnl.setLayout(new GridBagLayout());
                FluentGridBagHelper helper = new FluentGridBagHelper(instrcutionGridpnl);
                int y = 0;
                helper.x(0).y(y).anchorNW().fillHoriz().weightX(1).weightY(0.05f).insets(0, 0, 0, 0).add(getInstructionsButtonsPanel());
                y++;
                helper.x(0).y(y).anchorNW().fillBoth().weightX(1).weightY(0.95f).insets(0, 0, 0, 0).add(setupTablePanel());
                y++;
                helper.x(0).y(y).anchorNW().fillHoriz().weightX(1).weightY(0.05f).insets(0, 0, 0, 0).add(getBatchTotalPanel());
            }
            return instrcutionGridpnl;
        }
        /**
         * Wraps the table in a panel that gives it all of the extra space in both directions.
         */
        public SBPanel setupTablePanel() {
            if(pnlTable == null)
            {
                pnlTable = new SBPanel();
                pnlTable.setLayout(new GridBagLayout());
                this.tblList = this.getInstructionsTable();
                GridBagConstraints constraints = new GridBagConstraints();
                constraints.insets = new Insets(0, 0, 0, 0);
                constraints.gridy = 0;
                constraints.ipadx = 0;
                constraints.ipady = 0;
                constraints.fill = GridBagConstraints.BOTH;
                constraints.weightx = 1;
                constraints.weighty = 1;
                constraints.gridx = 0;
                pnlTable.add(tblList, constraints);
            }
            return  pnlTable;
        }
        /**
         * The columns come from the table definition resource. The overridden renderer tints whole
         * rows by their available-funds state.
         */
        private SBScrollableTable3 getInstructionsTable() {
                    if (tblList == null) {
                        tblList = new SBScrollableTable3(new SBErrorTable(Thread.currentThread().
                                getContextClassLoader().getResourceAsStream("pay_tppRepairInstructionTable.xml")) {
                            @Override
                            public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                                Component comp = super.prepareRenderer(renderer, row, column);
                                // The stored state is looked up by model row, so the colour stays
                                // with the right row even if the view order differs from the model
                                // order.
                                int modelRow = tblList.getSBTable3().convertRowIndexToModel(row);
                                // Orange marks a breached state and yellow a technical error. Rows
                                // in any other state keep the renderer's own background.
                                if(getAFCStatusValue(modelRow) == AvailableFundsState.BREACHED.getState()){
                                    comp.setBackground(Color.ORANGE);
                                }
                                if(getAFCStatusValue(modelRow) == AvailableFundsState.TECHNICAL_ERROR.getState()){
                                    comp.setBackground(Color.YELLOW);
                                }
                                return comp;
                            }
                        });
                        // These columns stay hidden. TemporaryStatus and InstructionKey hold
                        // bookkeeping that the handlers read, and ErrorReason is shown only when a
                        // row has an error.
                        tblList.getSBErrorTable().hideColumn("ErrorReason");
                        tblList.getSBErrorTable().hideColumn("FXAmount");
                        tblList.getSBErrorTable().hideColumn("TemporaryStatus");
                        tblList.getSBErrorTable().hideColumn("InstructionKey");
                        tblList.getSBErrorTable().hideColumn("ToAccount");
                        // With sorting off, view rows, model rows and positions in currencies all
                        // match, which the remove and edit handlers rely on.
                        tblList.getSBErrorTable().enableSorting(false);

                    }
                    return this.tblList;
        }

    /**
     * A row that never received an available-funds state counts as not applicable, so it keeps its
     * default colour.
     */
    public int getAFCStatusValue(int modelRow) {
        Integer integer = (Integer) tblList.getSBTable3().getTableModel().getAbsoluteValueAt(modelRow, AFC_STATUS_COLUMN);
        return integer == null ? AvailableFundsState.NOT_APPLICABLE.getState() : integer;
    }

    /**
     * Submit on the left, then a wide gap that pushes Reset and Cancel to the right.
     */
    private SBPanel getButtonPanel() {
            if (buttonPanel == null) {
                buttonPanel = new SBPanel();
                buttonPanel.setLayout(new GridBagLayout());
                FluentGridBagHelper helper = new FluentGridBagHelper(buttonPanel);
                helper.x(0).y(0).anchorNW().fillNone().weightX(.05f).weightY(1).insets(0, 5, 0, 0).add(getSubmitBtn());
                helper.x(1).y(0).anchorNW().fillNone().weightX(.85f).weightY(1).insets(0, 5, 0, 0).add(new Gap());
                helper.x(2).y(0).anchorNW().fillNone().weightX(.05f).weightY(1).anchorSE().insets(0, 0, 0, 0).add(getResetBtn());
                helper.x(3).y(0).anchorNW().fillNone().weightX(.05f).weightY(1).anchorSE().insets(0, 0, 0, 5).add(getCancelBtn());
            }
            return buttonPanel;
        }     

        private SBPanel getInstructionsButtonsPanel() {
            if (instructionButtonPanel == null) {
                instructionButtonPanel = new SBPanel();
                instructionButtonPanel.setLayout(new GridBagLayout());
                FluentGridBagHelper helper = new FluentGridBagHelper(instructionButtonPanel);
                helper.x(0).y(0).anchorNW().fillNone().weightX(.05f).weightY(1).insets(0, 5, 0, 0).add(getAddInstruction());
                helper.x(1).y(0).anchorNW().fillNone().weightX(.05f).weightY(1).insets(0, 10, 0, 0).add(getRemoveInstruction());
                helper.x(2).y(0).anchorNW().fillNone().weightX(.05f).weightY(1).insets(0, 10, 0, 0).add(getEditInstruction());
                helper.x(3).y(0).anchorNW().fillNone().weightX(.85f).weightY(1).insets(0, 5, 0, 0).add(new Gap());
            }
            return instructionButtonPanel;
        }
        private SBPanel getBatchTotalPanel(){
            if(this.batchTotalPanel == null)
            {
                this.batchTotalPanel = new SBPanel();
                this.batchTotalPanel.setLayout(new GridBagLayout());
                FluentGridBagHelper helper = new FluentGridBagHelper(this.batchTotalPanel);
                helper.x(0).y(0).anchorNW().fillNone().weightX(.40f).weightY(1).insets(0, 5, 0, 0).add(new Gap());
                helper.x(1).y(0).anchorNW().fillHoriz().weightX(.40f).weightY(1).insets(0, 0, 0, 0).add(getBatchTotal());
                helper.x(2).y(0).anchorNW().fillNone().weightX(.20f).weightY(1).insets(0, 5, 0, 0).add(new Gap());
            }
            return this.batchTotalPanel;
        }

        /**
         * With exactly one row in the table, the handler resolves that row's instrument to decide
         * whether more instructions may join the batch. With zero or several rows it fires
         * AddInstruction at once.
         */
        protected SBI18NButton getAddInstruction() {
                    if (addInstructionBtn == null) {
                        addInstructionBtn = new SBI18NButton("PAY_INIaddInstruction");
                        addInstructionBtn.setPreferredSize(new Dimension(150, 22));
                    }
                    addInstructionBtn.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent actionEvent) {
                            if (tblList.getSBErrorTable().getTableModel().getData().size() == 1) {
                                // Only row 0 exists in this branch, so its tag identifies the
                                // instruction whose account and currency the instrument lookup
                                // needs.
                                String temporaryStatus = tblList.getSBErrorTable().getTableModel().getAbsoluteValueAt(0, TEMPORARY_STATUS).toString();
                                Long accountKey = null;
                                String transferCurrency = null;
                                String serviceLevel = null;
                                String bankCountryCode = null;
                                setBillsToBeRemovedFromPopup(billsToBeRemovedFromPopup);
                                // "ForRepair" is 9 characters, so "ForRepair2" points at
                                // instructions.get(2).
                                if (temporaryStatus.contains("ForRepair")) {
                                    int index = Integer.valueOf(String.valueOf(temporaryStatus.substring(9)));
                                    accountKey = findAccountKey(instructions.get(index).getFromAccount());
                                    transferCurrency = instructions.get(index).getTransferCurrency();
                                    serviceLevel = instructions.get(index).getServiceLevel();
                                    bankCountryCode = instructions.get(index).getBankCountryCode();
                                }
                                else if (temporaryStatus.contains("NewlyAddedInstruction")) {
                                    int index = Integer.valueOf(temporaryStatus.substring(21));
                                    accountKey = instructionCRUDTOList.getInstructionListCRUDTO().get(index).getDebitTransactions().get(0).getAccountKey();
                                    transferCurrency = instructionCRUDTOList.getInstructionListCRUDTO().get(index).getCurrency();
                                    serviceLevel = instructionCRUDTOList.getInstructionListCRUDTO().get(index).getServiceLevel();
                                    bankCountryCode = instructionCRUDTOList.getInstructionListCRUDTO().get(index).getCreditTransactions().get(0).getBankAddressTO().getCountryCode();
                                }
                                else if (temporaryStatus.contains("Repaired") && temporaryStatus.length() > 8) {
                                    int index = Integer.valueOf(String.valueOf(temporaryStatus.substring(8)));
                                    accountKey = instructionCRUDTOListRepair.getInstructionListCRUDTO().get(index).getDebitTransactions().get(0).getAccountKey();
                                    transferCurrency = instructionCRUDTOListRepair.getInstructionListCRUDTO().get(index).getCurrency();
                                    serviceLevel = instructionCRUDTOListRepair.getInstructionListCRUDTO().get(index).getServiceLevel();
                                    bankCountryCode = instructionCRUDTOListRepair.getInstructionListCRUDTO().get(index).getCreditTransactions().get(0).getBankAddressTO().getCountryCode();
                                }
                                //Get TPP instrument for context
                                if (accountKey == null) {
                                    // When no branch produced an account key, the characters after
                                    // position 21 of the tag are read as an index into
                                    // instructions and the key is looked up from that
                                    // instruction's debit account.
                                    int index = Integer.valueOf(temporaryStatus.substring(21));
                                    accountKey = findAccountKey(instructions.get(index).getFromAccount());
                                }
                                // The returned instrument is not used here. The call matters for
                                // its side effect on isAllowedInBatch, which the next check reads.
                                getCurrentInstrument(accountKey,transferCurrency,serviceLevel,bankCountryCode);
                                if(isAllowedInBatch){
                                    FlowFactory.getInstance().getFlowController().fireAction("AddInstruction");
                                }else{
                                    resetMessage();
                                    setMessage(new SBMessage(0,"PAY_ERRnoFurtherInstructionsCanBeAddedToBatch"));
                                }

                            }
                            else {
                                FlowFactory.getInstance().getFlowController().fireAction("AddInstruction");
                            }
                        }
                    });
                    return addInstructionBtn;
        }

        protected SBI18NButton getRemoveInstruction()
        {
            if(removeInstructionBtn == null)
            {
                removeInstructionBtn = new SBI18NButton("PAY_INIremoveInstruction");
                removeInstructionBtn.setPreferredSize(new Dimension(150, 22));
                removeInstructionBtn.setEnabled(false);
            }
            removeInstructionBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                 // The selection is read before the confirmation dialogs, and removeInstructions
                 // shows them.
                 int[] selectedRows = tblList.getSBErrorTable().getSelectedRows();
                  if(removeInstructions()){
                    int counter = 0;
                    // getSelectedRows returns indexes in ascending order, and each removal shifts
                    // the later rows up by one, so counter is subtracted. Example: selecting rows
                    // 1 and 3 removes row 1 and then row 3-1=2, which held the old row 3.
                    for (int selectedRow : selectedRows) {
                        // Removing an existing instruction records its key for deletion on the
                        // server. Removing a newly added one records its suffix, so
                        // getNewlyAddedinstructions leaves it out.
                        if (!tblList.getSBErrorTable().getDataForRow(selectedRow - counter).getValue(TEMPORARY_STATUS).contains("NewlyAddedInstruction")) {
                            deletedInstructionIds += tblList.getSBErrorTable().getDataForRow(selectedRow - counter).getValue(INSTRUCTION_KEY) + ",";
                        } else {
                            temporaryStatus = tblList.getSBErrorTable().getTableModel().getAbsoluteValueAt(selectedRow - counter, TEMPORARY_STATUS).toString();
                            int deletedIndex = Integer.valueOf(temporaryStatus.substring(21));
                            if (deletedNewInstructionIndexes == null) {
                                deletedNewInstructionIndexes = new ArrayList<Integer>();
                            }
                            deletedNewInstructionIndexes.add(deletedIndex);
                        }
                        // currencies loses the same position as the table, which keeps the two
                        // parallel.
                        currencies.remove(selectedRow - counter);

                        tblList.getSBErrorTable().removeRow(selectedRow - counter);
                        counter++;
                    }
                    // tableRowcount follows the shrunken table, so the next added row is addressed
                    // at the right position.
                    tableRowcount = tblList.getSBErrorTable().getRowCount();
                    disableButtons();
                    addAllListeners();
                  } else {
                         // On cancel the rows stay selected, so Remove and Edit stay enabled.
                         enableButtons();
                  }
                    // When no rows are left the currency label is cleared. calculateBatchTotal
                    // then returns an empty amount, because it checks that label.
                    if(currencies.size()>0)
                        populateCurrency();
                    else
                        getValueCurrencyLabel().setText("");
                    getBatchTotal().setText(Internationalizer.getInstance().retrieveValue("PAY_INIbatchTotal", new String[]{calculateBatchTotal(), getValueCurrencyLabel().getText()}));
                }
            });

                return this.removeInstructionBtn;
        }
        /**
         * A navigation button that fires EditInstruction. It stays disabled until a row is
         * selected.
         */
        protected SBNavButton getEditInstruction() {
                if (editInstructionBtn == null) {
                    editInstructionBtn = new SBNavButton(EDIT_INSTRUCTION,"PAY_INIeditInstruction");
                    editInstructionBtn.setPreferredSize(new Dimension(150, 22));
                    editInstructionBtn.setEnabled(false);

                }
                return this.editInstructionBtn;
            }

        /**
         * The list given to the button holds the single permission name SelfAdminPaymentTypeView.
         */
        protected SBNavButton getSubmitBtn() {
            if (submitBtn == null) {
                List<String> faps = new ArrayList<String>();
                faps.add("SelfAdminPaymentTypeView");
                submitBtn = new SBNavButton("Submit", "INIsubmit", faps);
                submitBtn.setPreferredSize(new Dimension(100, 22));
            }
            return this.submitBtn;
        }

        /**
         * Clears the table and the row bookkeeping, then reruns populateScreen to rebuild the copy
         * from the source instructions. The selection listener is detached while the rows are
         * cleared and attached again afterwards.
         */
        public void reset() {
            removeAllListeners();
            tableRowcount = 0;
            repairIndex = 0;
            newInstIndex = 0;
            resetMessage();
            tblList.getSBErrorTable().removeAllRows();
            tblList.getSBErrorTable().hideColumn("ErrorReason");
            // Setting these to null makes populateScreen create fresh lists, so new tag suffixes
            // start at 0 again together with newInstIndex.
            instructionCRUDTOList = null;
            instrDataList = null;
            deletedNewInstructionIndexes = new ArrayList<Integer>();
            populateScreen();
            addAllListeners();
            disableButtons();
        }

        private SBI18NButton getResetBtn(){
            if(resetBtn == null)
            {
                resetBtn = new SBI18NButton("INIreset");
                resetBtn.setPreferredSize(new Dimension(100, 22));
                resetBtn.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent actionEvent) {

                        String[] options = {"INIreset",INI_CANCEL};
                        // Option 0 is INIreset, so only that choice resets the screen.
                        int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("gWRNreset",INI_WARNING,
                                0,2,options);
                        if(returnValue == 0){
                            reset();
                        }
                    }
                });
            }
            return this.resetBtn;
        }
        private SBNavButton getCancelBtn(){
            if(cancelBtn == null)
            {
                cancelBtn = new SBNavButton("Cancel", "INIcancel");
                cancelBtn.setPreferredSize(new Dimension(100, 22));
            }
            return this.cancelBtn;
        }

        /**
         * Each value label is created once with a fixed 150 by 22 size, so changing text does not
         * change the layout.
         */
        public SBLabel getValueCurrencyLabel(){
            if(this.lblCurrency == null)
            {
                this.lblCurrency = new SBLabel();
                Dimension dimensions = new Dimension(150, 22);
                this.lblCurrency.setSize(dimensions);
                this.lblCurrency.setMinimumSize(dimensions);
                this.lblCurrency.setMaximumSize(dimensions);
                this.lblCurrency.setPreferredSize(dimensions);
            }
            return this.lblCurrency;
        }
        public SBLabel getValuePaymentTypeLabel()
        {
            if(this.lblPaymenttype == null)
            {
                this.lblPaymenttype = new SBLabel();
                Dimension dimensions = new Dimension(150, 22);
                this.lblPaymenttype.setSize(dimensions);
                this.lblPaymenttype.setMinimumSize(dimensions);
                this.lblPaymenttype.setMaximumSize(dimensions);
                this.lblPaymenttype.setPreferredSize(dimensions);
            }
            return this.lblPaymenttype;
        }
        public SBLabel getBatchTotal(){
            if(this.lblBatchTotal == null)
            {
                this.lblBatchTotal = new SBLabel();
                Dimension dimensions = new Dimension(150, 22);
                this.lblBatchTotal.setSize(dimensions);
                this.lblBatchTotal.setMinimumSize(dimensions);
                this.lblBatchTotal.setMaximumSize(dimensions);
                this.lblBatchTotal.setPreferredSize(dimensions);
            }
            return this.lblBatchTotal;
        }
        public SBLabel getValueDateCreatedLabel(){
            if(this.lblDateCreated == null)
            {
                this.lblDateCreated = new SBLabel();
                Dimension dimensions = new Dimension(150, 22);
                this.lblDateCreated.setSize(dimensions);
                this.lblDateCreated.setMinimumSize(dimensions);
                this.lblDateCreated.setMaximumSize(dimensions);
                this.lblDateCreated.setPreferredSize(dimensions);
            }
            return this.lblDateCreated;
        }
        public SBLabel getbatchIdlabel(){
            if(this.lblBatchId == null)
            {
                lblBatchId = new SBLabel();
                Dimension dimensions = new Dimension(150, 22);
                this.lblBatchId.setSize(dimensions);
                this.lblBatchId.setMinimumSize(dimensions);
                this.lblBatchId.setMaximumSize(dimensions);
                this.lblBatchId.setPreferredSize(dimensions);
            }
            return this.lblBatchId;
        }
        public SBLabel getStatusLabel(){
            if(this.lblStatus == null)
            {
                this.lblStatus = new SBLabel();
                Dimension dimensions = new Dimension(150, 22);
                this.lblStatus.setSize(dimensions);
                this.lblStatus.setMinimumSize(dimensions);
                this.lblStatus.setMaximumSize(dimensions);
                this.lblStatus.setPreferredSize(dimensions);
            }
            return this.lblStatus;
        }
        public SBLabel getFileNameLabel(){
            if(this.lblFileName == null)
            {
                this.lblFileName = new SBLabel();
                Dimension dimensions = new Dimension(150, 22);
                this.lblFileName.setSize(dimensions);
                this.lblFileName.setMinimumSize(dimensions);
                this.lblFileName.setMaximumSize(dimensions);
                this.lblFileName.setPreferredSize(dimensions);
            }
            return this.lblFileName;
        }




    /**
     * Sends the account query to build the instrument resolver and fetches the customer's
     * reference currency. It returns null, which setInitializationDataOnScreen ignores. queryTO
     * must already exist, which initializeAndLayoutComponents ensures.
     */
    @Override
    public Object fetchInitializationData() {

        performInstrumentResolverQuery();
        customerPaymentBatchTO = (CustomerPaymentBatchTO)FlowFactory.getInstance().getFlowController().getTO("FetchCurrencyCode", null);
        // The reference currency is replaced only when the response carries one.
        if (customerPaymentBatchTO.getCustomerReferenceCurrency() != null) {
            customerReferenceCurrency = customerPaymentBatchTO.getCustomerReferenceCurrency();
        }
       return null;
    }

    /**
     * True only when the user holds the SelfAdminPaymentTypeView permission. overrideIssues shows
     * a no-access message otherwise.
     */
    public boolean checkPaymentTypeFap() {


        if (AccessPermissionsSingleton.getInstance().hasPermission("SelfAdminPaymentTypeView") ) {
            return true;
        }
        return false;
    }

    /**
     * Records the action and the batch size, then does two jobs. For EditInstruction on a selected
     * row it loads the instruction the edit screen will show. For Submit it refuses a reused token
     * and builds the group to send.
     */
    public void notifyAction(String actionName) {
        this.action = actionName;
        if(this.tblList.getSBErrorTable().getTableModel().getData() != null){
            this.setCurrentBatchSize(tblList.getSBErrorTable().getTableModel().getData().size());
        }
        if(tblList.getSBErrorTable().getSelectedRow() >= 0)
        {
            this.setSelectedRowForEdit(tblList.getSBErrorTable().getSelectedRow());
            if (actionName.equalsIgnoreCase(EDIT_INSTRUCTION)) {
                setBillsToBeRemovedFromPopup(billsToBeRemovedFromPopup);
                setCopyAction("Copy");
                // Existing instructions, meaning rows not tagged NewlyAddedInstruction, are looked
                // up by key or taken from the repair list. Newly added ones come straight from
                // instructionCRUDTOList.
                if(!tblList.getSBErrorTable().getDataForRow(getSelectedRowForEdit()).getValue(TEMPORARY_STATUS).contains("NewlyAddedInstruction"))
                {
                    InstructionCRUDTO instructionCRUDTO = new InstructionCRUDTO();
                    instructionCRUDTO.setInstructionId(new Long(tblList.getSBErrorTable().getDataForRow(getSelectedRowForEdit()).getValue(INSTRUCTION_KEY)));
                    this.temporaryStatus = tblList.getSBErrorTable().getTableModel().getAbsoluteValueAt(getSelectedRowForEdit(), TEMPORARY_STATUS).toString();
                    // A ForRepair row becomes a bare "Repaired", so the suffix check below fails
                    // and the details are fetched. setNotifyReturnDataOnScreen later appends the
                    // next repairedIndex to the tag.
                    if (temporaryStatus.contains("ForRepair")) {
                        temporaryStatus = "Repaired";
                    }
                    // A row that has already been edited reuses its stored edited version rather
                    // than fetching the server copy again.
                    if(temporaryStatus.contains("Repaired") && temporaryStatus.length() > 8)
                    {
                        int index = Integer.valueOf(String.valueOf(temporaryStatus.substring(8)));
                        originalInstruction = instructionCRUDTOListRepair.getInstructionListCRUDTO().get(index);
                        originalInstruction.setSubmissionMechanism(this.submissionMechanism);
                    }
                    else
                    {
                        instructionDetailsTO = (InstructionDetailsTO) TypeCastTransferObject.typeCast(FlowFactory.getInstance().getFlowController().getTO(FETCH_TPP_INSTRUCTION_DETAILS, instructionCRUDTO));
                        originalInstruction = populateCrudTo(instructionDetailsTO);
                        originalInstruction.setSubmissionMechanism(this.submissionMechanism);
                    }
                    entityKeyQueryTO = new EntityKeyQueryTO();
                    // The payment history is fetched for the instruction key in table row 0.
                    entityKeyQueryTO.setEntityKey(new Long(tblList.getSBErrorTable().getDataForRow(0).getValue("InstructionKey")));
                    instructionAuditListTO = (InstructionAuditListTO)TypeCastTransferObject.typeCast(FlowFactory.getInstance().getFlowController().getTO("PaymentHistoryList", entityKeyQueryTO));
                }
                else
                {
                    this.temporaryStatus = tblList.getSBErrorTable().getTableModel().getAbsoluteValueAt(getSelectedRowForEdit(), TEMPORARY_STATUS).toString();
                    newlyAddedInstructionIndex = Integer.valueOf(temporaryStatus.substring(21));
                    // The instruction object itself is handed to the edit screen, and
                    // setNotifyReturnDataOnScreen later replaces it at the same position.
                    originalInstruction = instructionCRUDTOList.getInstructionListCRUDTO().get(newlyAddedInstructionIndex);
                    originalInstruction.setSubmissionMechanism(this.submissionMechanism);
                }
            }
        }

        if(actionName.equalsIgnoreCase("Submit")){
            // A second Submit with the same token throws a RuntimeException without a message,
            // which ends the action. overrideIssues issues a new token before a resubmission.
            if (tokenSet.contains(token)){
                log.info("Duplicate Request");
                    throw new RuntimeException();
            }

            if (tokenSet.add(token)) {
           // The offshore disclaimer is shown only when validateScreen found an offshore case and
           // its call counter is still zero.
           if(shouldDisplayMT101SuccessMsg && issueCountforMT101Warining == 0){
                FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                SBI18NDisplayDialog.showI18NOptionsDialog("PAY_MSGcdDisclaimerOffshorePayment", "INIwarning",
                        0, 2,
                        new String[] {"INIok"});
                FlowFactory.getInstance().getFlowController().activateGlasspane();
            }

            // A new group is created on every Submit. When one existed before, the new one starts
            // with the static limit-warning choice.
            if(instructionGroupCRUDTO == null){
                instructionGroupCRUDTO  = new InstructionGroupCRUDTO();
            }else{
                instructionGroupCRUDTO = new InstructionGroupCRUDTO();
                instructionGroupCRUDTO.setLimitWarning(submitFlag);
            }

            if(instructionGroupCRUDTO != null){
                submitFlag = instructionGroupCRUDTO.getLimitWarning();
                if(instructionGroupCRUDTO.getLimitWarning()== false){
                    prepareInstructionGroupCRUDTO();
                }else{
                    prepareInstructionGroupCRUDTO();
                }
            }
            // The group carries the user's choice from the batch-not-unique warning.
            instructionGroupCRUDTO.setDuplicateCheck(batchDuplicateOverride);
            // After the account-name warning was accepted, the group is sent with validation
            // exceptions ignored.
            if(nipWarning){
                instructionGroupCRUDTO.setIgnoreValidationExceptions(true);
            }


           }


        }
    }

    /**
     * For Submit it clears the ErrorReason column, flags rows with a missing or past value date
     * and copied rows that carry FX details, and stops on any error. A clean batch then gets its
     * offshore and biller-validation flags. For EditInstruction it refuses rows whose first credit
     * has an RFQ FX contract with rates.
     */
    public boolean validateScreen(String action) {
        // Counted on every call, whatever the action. notifyAction reads the count to decide on
        // the offshore disclaimer.
        issueCountforMT101Warining++;
        resetMessage();
        int errorsSize = 0;
        if (action.equalsIgnoreCase("Submit")) {
            List<Data> dataList = tblList.getSBErrorTable().getTableModel().getData();
            for (Data data : dataList) {
                // Every row's error text is cleared first, so errors from an earlier attempt do
                // not remain.
                data.addValue("ErrorReason", "");
            }
            tblList.getSBErrorTable().setData(dataList);

            int tableRowIndex = 0;
            if (tblList.getSBErrorTable().getTableModel().getData().size() > 0){
                for(Data data : tblList.getSBErrorTable().getTableModel().getData()) {
                    ArrayList<SBMessage> errorMessages = new ArrayList<SBMessage>();
                    Date valueDate = null;
                    if(data.getValue("ExecutionDate") != null) {
                        // ExecutionDate is stored as epoch milliseconds in a string.
                        valueDate = new Date(new Long(data.getValue("ExecutionDate").toString()));
                    }
                    if(valueDate == null)
                    {
                        String params[] = {Internationalizer.getInstance().retrieveValue("INIvalueDate")};
                        errorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
                    }
                    else
                    {
                        //To Compare the dates without time
                        Date currentDate = DateUtilities.minimizeTime(new Date(), DateConverter2.getTimeZone(SBTimeZones.SERVER));
                        // The comparison uses today's date at midnight in the server time zone.
                        // Example: a value date of today at midnight is not before it and passes,
                        // while yesterday's date fails.
                        if(currentDate.after(valueDate)){
                            String params[] = {Internationalizer.getInstance().retrieveValue("INIvalueDate")};
                            errorMessages.add(new SBMessage(0, "gERRdateEnteredisPastDate", params));
                        }
                    }

                    // Short-circuit evaluation means the FX lookup runs only for copied rows. That
                    // lookup uses the row's "NewlyAddedInstruction" suffix (21 characters) as the
                    // index into instructionCRUDTOList.
                    if(isUserCopiedInstruction(data) && isFxDetailsAvailableOnSelectedInstruction(Integer.valueOf(data.getValue(TEMPORARY_STATUS).substring(21)))){
                        // Copied instructions that carry FX details are refused on submit.
                        errorMessages.add(new SBMessage(0, "PAY_ERRdisableCopyFxTrans"));
                    }

                    String errorMessage = "";

                    if (errorMessages.size() > 0) {
                        for (SBMessage sbMessage : errorMessages) {
                            // All messages for a row are joined without a separator into its
                            // ErrorReason cell.
                            errorMessage += sbMessage.getMessage();
                        }
                        dataList.get(new Long(tableRowIndex).intValue()).addValue("ErrorReason", errorMessage);
                        tblList.getSBErrorTable().setData(dataList);
                        tblList.getSBErrorTable().showColumn("ErrorReason");
                        errorsSize++;
                    }
                    tableRowIndex++;
                }
            }
            if(errorsSize > 0)
            {
                // A single summary message is shown whatever check failed. The per-row details are
                // in the ErrorReason column.
                setMessage(new SBMessage(0, "PAY_ERRvalueDateOccursInThePast"));
                return false;
            }
            else
            {
                tblList.getSBErrorTable().hideColumn("ErrorReason");
                if(this.instructionCRUDTOListRepair != null)
                {
                    for(InstructionCRUDTO instructionCRUDTO : this.instructionCRUDTOListRepair.getInstructionListCRUDTO())
                    {
                        TransactionCRUDTO debitTransactionCRUDTO = (TransactionCRUDTO)instructionCRUDTO.getDebitTransactions().get(0);
                        TransactionCRUDTO creditTransactionCRUDTO = (TransactionCRUDTO)instructionCRUDTO.getCreditTransactions().get(0);
                        // The offshore flag is taken from the first repaired instruction that
                        // needs offshore details. The loop stops there, so later ones do not reset
                        // it.
                        this.shouldDisplayMT101SuccessMsg = instrumentResolver.showOffshoreDetailsButton(debitTransactionCRUDTO.getAccountKey().longValue(), debitTransactionCRUDTO.getCurrency(), instructionCRUDTO.getServiceLevel(), creditTransactionCRUDTO.getBankAddressTO().getCountryCode());
                        if(this.shouldDisplayMT101SuccessMsg)
                        {
                            break;
                        }
                    }
                }
                // Flags biller validation when any instruction's debit account allows it
                if(instructions != null){
                    // One check per source instruction, built from its service level and
                    // beneficiary country. Once the flag is set it stays true.
                    for(InstructionTO instructionTO : instructions){
                        List<Boolean> billerValidationAllowedList = null;
                        List<CheckCDITO> transactionTypeList = new ArrayList<CheckCDITO>();
                        CheckCDITO cdito = null;
                                cdito = new CheckCDITO();
                                cdito.setServiceLevel(instructionTO.getServiceLevel());
                                cdito.setBeneficiaryCountry(instructionTO.getCountryCode());
                                transactionTypeList.add(cdito);
                        billerValidationAllowedList = instrumentResolver.checkBillerValidationAllowed(findAccountKey(instructionTO.getFromAccount()), instructionTO.getDebitAccountCurrency(), instructionTO.getServiceLevel(), transactionTypeList);
                        if(billerValidationAllowedList.contains(true)){
                            billerValidationIndicator = true;
                        }
                    }
                }
            }
        }


        //Editing is not allowed when the instruction's FX details come from an RFQ deal.
        if(action.equalsIgnoreCase("EditInstruction") && tblList.getSBErrorTable().getSelectedRow() >= 0){
            // The first credit of the selected row's instruction is found by one of three paths,
            // and only its FX contract and rate list are checked below.
            TransactionCRUDTO creditTransactionCRUDTO = null;
            this.setSelectedRowForEdit(tblList.getSBErrorTable().getSelectedRow());
            InstructionCRUDTO instructionCRUDTOOnEdit = new InstructionCRUDTO();
            // A keyed row uses the instruction notifyAction already loaded when one exists.
            // Otherwise its details are fetched by key.
            if(tblList.getSBErrorTable().getDataForRow(this.getSelectedRowForEdit()).hasValueKey("InstructionKey")) {
                if(tblList.getSBErrorTable().getDataForRow(this.getSelectedRowForEdit()).hasValueKey(TEMPORARY_STATUS) && originalInstruction != null){
                    creditTransactionCRUDTO =  originalInstruction.getCreditTransactions().get(0);
                }else{
                    instructionCRUDTOOnEdit.setInstructionId(new Long(tblList.getSBErrorTable().getDataForRow(this.getSelectedRowForEdit()).getValue("InstructionKey")));
                    InstructionDetailsTO originalInstructionOnEdit = (InstructionDetailsTO) TypeCastTransferObject.typeCast(FlowFactory.getInstance().getFlowController().getTO(FETCH_TPP_INSTRUCTION_DETAILS, instructionCRUDTOOnEdit));
                    creditTransactionCRUDTO =  originalInstructionOnEdit.getCreditTransactions().get(0);
                }
            }else{

                // A row without a key is located in instructionCRUDTOList by subtracting the
                // number of keyed rows from the selected row. Example: with 2 keyed rows, selected
                // row 3 maps to position 1.
                int counter = 0;
                List<Data> dataList = tblList.getSBErrorTable().getTableModel().getData();
                for (Data data : dataList) {
                    if(data.hasValueKey("InstructionKey")) {
                        counter++;
                    }
                }
                originalInstruction = this.instructionCRUDTOList.getInstructionListCRUDTO().get(tblList.getSBErrorTable().getSelectedRow()-counter);
                creditTransactionCRUDTO =  originalInstruction.getCreditTransactions().get(0);
            }

            // RFQ-priced instructions with exchange rates cannot be edited, so the action stops
            // with an error message.
            if(creditTransactionCRUDTO.getFxContract()!=null && "RFQ".equals(creditTransactionCRUDTO.getFxContract()) &&
                    !creditTransactionCRUDTO.getTransactionExchangeRateList().isEmpty()){
                setMessage(new SBMessage(0, "PAY_ERRdisableRFQ"));
                return false;
            }
        }

        return true;


    }

    /**
     * Option 0 is INIyes, and only that answer returns false.
     */
    public boolean abortBackEvent() {

        resetMessage();

        String [] options = {"INIyes", "INIno"};
        int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("gWRNcancel", INI_WARNING,
        0, 2, options);

        if(returnValue == 0){
            return false;
        }

        return true;
    }

    /**
     * When every row is selected the dialog asks to confirm deleting the whole payment, otherwise
     * the selected ones. Both return true only for INIdelete, option 0.
     */
    public boolean cancelPaymentEvent() {
        int[] selectedRows = tblList.getSBErrorTable().getSelectedRows();
        int tableSize = tblList.getSBErrorTable().getTableModel().getData().size();

        if(selectedRows.length == tableSize)  {

            SBMessage message = new SBMessage(2,"PAY_WRNconfirmAllPaymentDelete");
            String[] options = {"INIdelete", "INIcancel"};
            int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, INI_WARNING,
            0, 2, options);
            if(returnValue == 0){
                return true;
            }

            return false;
        }

        SBMessage message = new SBMessage(2,"PAY_WRNconfirmPaymentDelete");
        String[] options = {"INIdelete", "INIcancel"};
        int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, INI_WARNING,
        0, 2, options);
        if(returnValue == 0){
            return true;
        }

        return false;
    }

    public void setInstructionCRUDTO(InstructionCRUDTO instructionCRUDTO) {
        this.instructionCRUDTO = instructionCRUDTO;
    }

    public InstructionCRUDTO getInstructionCRUDTO() {
        return instructionCRUDTO;
    }

    /**
     * Appends one row built from the instruction. tableRowcount must equal the number of rows
     * already in instrDataList, because the extra values are written through that index.
     */
    public void setupTableForNewInstructions(InstructionCRUDTO instruction, List<IssueTO> issues, boolean userCopiedInstruction){
        if(instruction != null)
        {
            if(instrDataList == null)
            {
                instrDataList = new ArrayList<Data>();
            }
            instrDataList.add(TransferObjectUtil.returnAsData(instruction));
            TransactionCRUDTO debitTransaction = (TransactionCRUDTO)instruction.getDebitTransactions().get(0);
            instrDataList.get(this.tableRowcount).addValue("FromAccount", debitTransaction.getAccountNumber());
            instrDataList.get(this.tableRowcount).addValue("TotalNumberOfCreditTransactions", Integer.toString(instruction.getTotalNumberOfCreditTransactions()));
            instrDataList.get(this.tableRowcount).addValue("TransferCurrency", instruction.getCurrency());
            instrDataList.get(this.tableRowcount).addValue("Amount", instruction.getBatchTotal().toString());
            // Tags the row with the next newInstIndex. The caller must add the instruction to
            // instructionCRUDTOList at the same time so the suffix matches its position.
            instrDataList.get(this.tableRowcount).addValue(TEMPORARY_STATUS, "NewlyAddedInstruction" + newInstIndex);
            // The copy marker is stored under its own key, which isUserCopiedInstruction reads.
            instrDataList.get(this.tableRowcount).addValue(USER_COPIED_INSTRUCTION, userCopiedInstruction ? USER_COPIED_INSTRUCTION : USER_CREATED_INSTRUCTION);
            newInstIndex++;
            if(errorFlag && issues != null) {
                // The issues list is indexed by the same position as the row.
                instrDataList.get(this.tableRowcount).addValue("ErrorReason", issues.get(this.tableRowcount).getMessageCode());
                tblList.getSBErrorTable().showColumn("ErrorReason");
            }
            tblList.getSBErrorTable().setData(instrDataList);
            this.tableRowcount++;
        }
    }
    /**
     * Replaces the row at selectedRowForEdit with a new row that holds only the columns set here,
     * keeping the row's tag from temporaryStatus. The tag field is cleared afterwards, so it must
     * be set before this runs.
     */
    public void setupTableForEdit(InstructionCRUDTO instruction) {
        if(instruction != null)
        {
            if(instrDataList == null)
            {
                instrDataList = new ArrayList<Data>();
            }
            TransactionCRUDTO debitTransaction = (TransactionCRUDTO)instruction.getDebitTransactions().get(0);
            Data dataImpl = new DataImpl();
            dataImpl.addValue("FromAccount", debitTransaction.getAccountNumber());
            dataImpl.addValue("TotalNumberOfCreditTransactions", Integer.toString(instruction.getTotalNumberOfCreditTransactions()));
            dataImpl.addValue("TransferCurrency", instruction.getCurrency());
            dataImpl.addValue("Amount", instruction.getBatchTotal().toString());
            dataImpl.addValue("ExecutionDate", instruction.getExecutionDate().toString());
            dataImpl.addValue(TEMPORARY_STATUS, temporaryStatus);
            instrDataList.set(this.getSelectedRowForEdit(), dataImpl);
            temporaryStatus = null;
            tblList.getSBErrorTable().setData(instrDataList);
            }
    }

    /**
     * Replaces the edited row for an existing instruction, keeping its tag and key. The currency
     * comes from transferCurrencyParam rather than from the instruction. temporaryStatus is left
     * for the caller to clear.
     */
    public void setupTableForEdit(InstructionTO instruction) {
        if(instruction != null)
        {
            if(instrDataList == null)
            {
                instrDataList = new ArrayList<Data>();
            }
            Data dataImpl = new DataImpl();
            dataImpl.addValue("FromAccount", instruction.getFromAccount());
            dataImpl.addValue("TotalNumberOfCreditTransactions", Integer.toString(instruction.getTotalCreditTransactions().intValue()));
            dataImpl.addValue("TransferCurrency", transferCurrencyParam);
            dataImpl.addValue("Amount", instruction.getInstructionAmount().toString());
            dataImpl.addValue("ExecutionDate", instruction.getExecutionDate().toString());
            dataImpl.addValue(TEMPORARY_STATUS, temporaryStatus);
            if(instruction.getInstructionKey() != null)
            {
                dataImpl.addValue(INSTRUCTION_KEY, instruction.getInstructionKey().toString());
            }
            instrDataList.set(this.getSelectedRowForEdit(), dataImpl);
            tblList.getSBErrorTable().setData(instrDataList);
            }
    }

    /**
     * Appends a row for a source instruction. The temporaryStatus parameter hides the field of the
     * same name. A ForRepair tag receives the next repairIndex, so the first one becomes
     * "ForRepair0".
     */
    public void setupTable(InstructionTO instruction, List<IssueTO> issues, String temporaryStatus){
            if(instruction != null)
            {
                if(instrDataList == null)
                {
                    instrDataList = new ArrayList<Data>();
                }
                Data data = TransferObjectUtil.returnAsData(instruction);
                data.addValue("FromAccount", instruction.getFromAccount());
                data.addValue("TotalNumberOfCreditTransactions", Integer.toString(instruction.getTotalCreditTransactions().intValue()));
                data.addValue("TransferCurrency", instruction.getTransferCurrency());
                data.addValue("Amount", instruction.getInstructionAmount().toString());
                instrDataList.add(data);
                if (temporaryStatus.contains("ForRepair"))
                {
                    temporaryStatus = temporaryStatus + repairIndex;
                    repairIndex++;
                }
                instrDataList.get(this.tableRowcount).addValue(TEMPORARY_STATUS, temporaryStatus);
                if(errorFlag && issues != null) {
                    instrDataList.get(this.tableRowcount).addValue("ErrorReason", issues.get(this.tableRowcount).getMessageCode());
                    tblList.getSBErrorTable().showColumn("ErrorReason");
                }
                tblList.getSBErrorTable().setData(instrDataList);
                this.tableRowcount++;

            }
    }
    /**
     * Appends a row for an instruction together with its available-funds state. The error text is
     * translated from the issue's domain, code and parameters rather than shown as a raw code.
     */
    public void setupTable(InstructionCRUDTO instruction, List<IssueTO> issues){
                if(instruction != null)
                {
                    if(instrDataList == null)
                    {
                        instrDataList = new ArrayList<Data>();
                    }
                    instrDataList.add(TransferObjectUtil.returnAsData(instruction));
                    TransactionCRUDTO debitTransaction = (TransactionCRUDTO)instruction.getDebitTransactions().get(0);
                    instrDataList.get(this.tableRowcount).addValue("FromAccount", debitTransaction.getAccountNumber());
                    instrDataList.get(this.tableRowcount).addValue("TotalNumberOfCreditTransactions", Integer.toString(instruction.getTotalNumberOfCreditTransactions()));
                    instrDataList.get(this.tableRowcount).addValue("TransferCurrency", transferCurrencyParam);
                    instrDataList.get(this.tableRowcount).addValue("Amount", instruction.getBatchTotal().toString());
                    instrDataList.get(this.tableRowcount).addValue(AFC_STATUS_COLUMN, instruction.getAfcState().toString());
                    if(errorFlag && issues != null) {
                        instrDataList.get(this.tableRowcount).addValue("ErrorReason", Internationalizer.getInstance().retreiveIssueValue(issues.get(this.tableRowcount).getDomain(),
                                                                                       issues.get(this.tableRowcount).getMessageCode(),
                                                                                       issues.get(this.tableRowcount).getMessageParams()));
                        tblList.getSBErrorTable().showColumn("ErrorReason");
                    }
                    tblList.getSBErrorTable().setData(instrDataList);
                    this.tableRowcount++;

                }
                // Only makes sure the batch total label exists. Its text is not changed here.
                getBatchTotal();

        }
    public void setPaymentProfileName(String paymentProfileName){

        this.paymentTypeName = paymentProfileName ;
    }

    public String getPaymentProfileName() {
        return this.paymentTypeName;
    }

    public Long getPaymentProfileEntityKey() {
        return this.paymentProfileEntityKey;
    }
    public void setTransferCurrencyParam(String transferCurrencyParam){
        this.transferCurrencyParam = transferCurrencyParam;
    }

    public void setPaymentProfileEntityKey(Long paymentProfileEntityKey) {
        this.paymentProfileEntityKey = paymentProfileEntityKey;
    }

    /**
     * Nothing needs preparing before the add or edit screen returns.
     */
    @Override
    public void setupForNotifyReturn(String originalActionKey)
    {
    }

    /**
     * Returns the instruction that the add or edit screen set through setInstructionCRUDTO.
     */
    @Override
    public Object fetchNotifyReturnData(String originalActionKey)
    {
        return instructionCRUDTO;
    }

    /**
     * Records the bill keys used by the returned instruction, then applies it as an addition or an
     * edit. updateAfterAddOrEditInstruction clears the returned instruction and the split state
     * afterwards.
     */
    @Override
    public void setNotifyReturnDataOnScreen(String originalActionKey,Object dataFromFetch)
    {
        if(instructionCRUDTO != null){
            List<TransactionCRUDTO> li =instructionCRUDTO.getCreditTransactions();
            for(int i=0;i<li.size();i++){
                TransactionCRUDTO txn =li.get(i);
                if(txn.getBillsTO()!=null && txn.getBillsTO().getBillKey()!=null) {
                        this.billsToBeRemovedFromPopup.add(txn.getBillsTO().getBillKey());
                }
            }
        }

        // A new instruction may come back split into an off-us part and an on-us part. Each part
        // is added as its own row.
        if (("AddInstruction".equals(originalActionKey) || "CreatePayment".equals(originalActionKey)) && instructionCRUDTO != null){
            instructionCRUDTOListTemp = checkForInstructionSplit(instructionCRUDTO);
            for(InstructionCRUDTO instructionTemp :instructionCRUDTOListTemp.getInstructionListCRUDTO()){
                addNewInstruction(instructionTemp);
            }
            updateAfterAddOrEditInstruction();
        }
            // An edit that was not cancelled replaces the edited row with the first part and adds
            // a second part, if there is one, as a new row.
            if (EDIT_INSTRUCTION.equals(originalActionKey) && instructionCRUDTO != null && !action.equalsIgnoreCase("Cancel")) {
                if(transferCurrencyParam == null){
                    transferCurrencyParam = instructionCRUDTO.getCurrency();
                }

                instructionCRUDTOListTemp = checkForInstructionSplit(instructionCRUDTO);
                int i = 0;
                for(InstructionCRUDTO instructionTemp : instructionCRUDTOListTemp.getInstructionListCRUDTO()){
                    if(i == 1) {
                        addNewInstruction(instructionTemp);
                    }
                    if(i == 0) {
                        // The currency is replaced in place, keeping currencies parallel to the
                        // rows.
                        currencies.remove((int) getSelectedRowForEdit());
                        currencies.add((int) getSelectedRowForEdit(), instructionTemp.getCurrency());

                            // An instruction with an id already exists on the server, so its
                            // edited version goes to the repair list. One without an id is a newly
                            // added instruction.
                            if(instructionTemp.getInstructionId() != null){
                                if(instructionCRUDTOListRepair == null)
                                {
                                    instructionCRUDTOListRepair = new InstructionCRUDTOList();
                                }
                                editedInstructionKeys = editedInstructionKeys + "," + instructionTemp.getInstructionId();
                                // A bare "Repaired", set in notifyAction from a ForRepair row,
                                // gets the next repairedIndex. Example: the first such edit
                                // becomes "Repaired0".
                                if(temporaryStatus.contains("Repaired") && temporaryStatus.length() == 8)
                                {
                                    temporaryStatus = temporaryStatus + repairedIndex;
                                    repairedIndex++;
                                }
                                updateInstructionList(instructionTemp,this.getSelectedRowForEdit());
                                int index = Integer.valueOf(String.valueOf(temporaryStatus.substring(8)));
                                // The previous edited version at that position is replaced. When
                                // the position is one past the end, the instruction is appended
                                // instead; a position further out than that would fail.
                                if(index <  instructionCRUDTOListRepair.getInstructionListCRUDTO().size()){
                                        instructionCRUDTOListRepair.getInstructionListCRUDTO().remove(index);
                                    }
                                    instructionCRUDTOListRepair.getInstructionListCRUDTO().add(index, instructionTemp);
                                temporaryStatus = null;
                            }
                            else
                            {
                                if (instructionCRUDTOList == null) {
                                    instructionCRUDTOList = new InstructionCRUDTOList();
                                }
                                // The edited instruction takes the same position, so the row's
                                // NewlyAddedInstruction suffix stays valid.
                                instructionCRUDTOList.getInstructionListCRUDTO().remove((int) newlyAddedInstructionIndex);
                                instructionCRUDTOList.getInstructionListCRUDTO().add((int) newlyAddedInstructionIndex, instructionTemp);
                                setupTableForEdit(instructionTemp);
                            }
                    }
                    i++;
                }
            updateAfterAddOrEditInstruction();
        }
    }

    public String getDebitAccountCountry()
    {
        return debitAccountCountry;
    }

    public Integer getSelectedRowForEdit(){
        return selectedRowForEdit;
    }

    private void setSelectedRowForEdit(Integer selectedRowForEdit) {
        this.selectedRowForEdit = selectedRowForEdit;
    }

    /**
     * Asks for debit accounts only, within the given payment profile and the ThirdPartyPayment
     * banking service.
     */
    public void setupInstrumentResolverQuery(Long paymentTypeEntityKey) {
        queryTO = new PaymentAccountQueryTO();
        queryTO.setCreditAccountsInd(false);
        queryTO.setCustomerPaymentProfileKey(paymentTypeEntityKey);
        queryTO.setBankingServiceName("ThirdPartyPayment");
    }

    public void performInstrumentResolverQuery(){
        // The screen transfer object is mapped to the common package's type of the same name
        // before the resolver is built from it.
        setupPaymentScreenTO = (SetupPaymentScreenTO)FlowFactory.getInstance().getFlowController().
                getTO("TPPPaymentAccountList", queryTO);

        instrumentResolver = InstrumentFactory.getInstrumentResolverThirdParty((za.co.sb.payments.common.to.instruction.SetupPaymentScreenTO) DozerMapper.map(setupPaymentScreenTO, za.co.sb.payments.common.to.instruction.SetupPaymentScreenTO.class));
    }

    public InstrumentResolverThirdParty getInstrumentResolver(){
        return instrumentResolver;
    }

    public InstructionCRUDTO getOriginalInstruction(){
        return originalInstruction;
    }

    public void removeAllListeners(){
        tblList.getSBErrorTable().getSelectionModel().removeListSelectionListener(tableSelectionListener);
    }

    public void addAllListeners(){
        tblList.getSBErrorTable().getSelectionModel().addListSelectionListener(tableSelectionListener);
    }

    /**
     * Submit stays enabled while the table holds any rows.
     */
    public void disableButtons(){
        this.removeInstructionBtn.setEnabled(false);
        this.editInstructionBtn.setEnabled(false);
        getSubmitBtn().setEnabled(tblList.getSBErrorTable().getTableModel().getData().size() == 0 ? false : true );
    }

    public void enableButtons(){
        this.removeInstructionBtn.setEnabled(true);
        this.editInstructionBtn.setEnabled(true);
    }

    /**
     * Shows one currency when all rows share it. With mixed currencies it shows the reference
     * currency and fetches FX amounts so the total can be given in that currency. currencies must
     * hold at least one entry. Example: two USD rows show USD, while USD and EUR rows show the
     * reference currency.
     */
    public void populateCurrency(){
        if(currencies == null)
        {
            currencies = new ArrayList<String>();
        }
        if(currencies.size()>1)
        {
            if(checkIfAllCurrenciesAreEqual(currencies))
            {
                getValueCurrencyLabel().setText(currencies.get(0));
            }
            else
            {
                getValueCurrencyLabel().setText(customerReferenceCurrency);
                getFXAmounts();
            }
        }
        else
        {
            getValueCurrencyLabel().setText(currencies.get(0));
        }

    }

    /**
     * Compares every pair of entries. An empty list counts as equal.
     */
    public Boolean checkIfAllCurrenciesAreEqual(List<String> currencies){
        for (String  i : currencies) {
            for (String  j : currencies) {
                if (!i.equals(j)) {
                    return false;
                }
            }
        }
        return true;
    }

    public InstructionGroupCRUDTO getInstructionGroupCRUDTO(){
        return this.instructionGroupCRUDTO;
    }

    public void setInstructionGroupCRUDTO(InstructionGroupCRUDTO instructionGroupCRUDTO){
        this.instructionGroupCRUDTO = instructionGroupCRUDTO;
    }
    /**
     * Hands the outgoing group to the flow with the current available-funds choice. notifyAction
     * must have built the group first.
     */
    @Override
    public AbstractCRUDTO getCRUDTO() {
        createdInstructionGroupCRUDTO = instructionGroupCRUDTO;
        createdInstructionGroupCRUDTO.setAfcRequired(afcRequired);
        return createdInstructionGroupCRUDTO;

    }

    /**
     * Takes the server's response group, writes each instruction's available-funds state into its
     * row, and chooses the success message key from the offshore flag.
     */
    public void setCRUDTO(TransferObject instructionGroupCRUDTO) {
        if (instructionGroupCRUDTO != null)
        {
            this.createdInstructionGroupCRUDTO = (InstructionGroupCRUDTO)instructionGroupCRUDTO;
            setAFCStatusInTable();
        }
        for(InstructionCRUDTO instructionCRUDTO : createdInstructionGroupCRUDTO.getInstructionCRUDTOList().getInstructionListCRUDTO())
        {
            if(shouldDisplayMT101SuccessMsg && instructionCRUDTO != null)
            {
               break;
            }
        }
        if(shouldDisplayMT101SuccessMsg)
        {
            createdInstructionGroupCRUDTO.setIssueKey("PAY_MSGoffshoreSuccessfullyRepair");
        }
        else
        {
            createdInstructionGroupCRUDTO.setIssueKey("PAY_MSGsucessfulTPPrepair");
        }
    }

    /**
     * Each returned instruction's uniqueId is the row position that updateValueDates stamped
     * before the submit, so it addresses the matching row.
     */
    private void setAFCStatusInTable() {
        List<Data> dataList = tblList.getSBErrorTable().getTableModel().getData();

        //Populate AFC Status column in the displayed table
        for (InstructionCRUDTO instructionCRUDTOObject : createdInstructionGroupCRUDTO.getInstructionCRUDTOList().getInstructionListCRUDTO()) {
            dataList.get(instructionCRUDTOObject.getUniqueId().intValue()).addValue(AFC_STATUS_COLUMN, instructionCRUDTOObject.getAfcState().toString());
        }
        tblList.getSBErrorTable().setData(dataList);
    }

    /**
     * Handles the issues returned for an action. A new token is issued first so that any
     * resubmission passes the duplicate check. For Submit, each warning the user accepts sets
     * performSubmitAgain and canProceed so notifyActionDone resubmits, and errors go to the rows
     * through setupIssues. It returns true only on the early exits for codes 912345, 900030 (when
     * accepted), 900034 and 90000.
     */
    @Override
    public boolean overrideIssues(String actionKey, List issues) {
        token = GenerateTokenUtil.getNewRequestToken();
     // For this code the issue is removed, every instruction is marked to skip the
     // duplicate-payment warning, and Submit runs again.
     if(issues!= null && IssueFinder.hasIssue("HistoryOrm", "912345", issues)){
        removeIssues(issues, "912345");
            performSubmitAgain = true;
            canProceed = true;
            InstructionCRUDTOList instructionCRUDTOList2 =  instructionGroupCRUDTO.getInstructionCRUDTOList();
            for(InstructionCRUDTO dto : instructionCRUDTOList2.getInstructionListCRUDTO())
            {
                 dto.setSkipDuplicatePaymentCheckWarning(Boolean.TRUE);
            }

            return true;
         }
        resetMessage();
        // Makes sure only one limit dialog appears per call, even when several of the codes
        // 2411003, 8006, 8009, 8010 and 8011 are present.
        boolean LimitMsgDisplayed = false;
        if (actionKey.equalsIgnoreCase("Submit")) {
            List<IssueTO> instrErrorIssueTO = new ArrayList<IssueTO>();
            listErrorMessages = new ArrayList<SBMessage>();
            // The returned list is not kept, but removeIssues deletes entries from the list it is
            // given, so the handled available-funds codes are gone from issues afterwards.
            prepareAFCWarningMessage(issues);
            IssueMapper issueMapper = new IssueMapper(issues);
            // Issues not tied to a transaction become screen messages. Any such message makes the
            // method return false.
            instrErrorIssueTO = issueMapper.getAllNonTransactionalIssues();

            for (IssueTO errorIssueTO : instrErrorIssueTO) {
                listErrorMessages.add(new SBMessage(0, errorIssueTO.getMessageCode(), errorIssueTO.getMessage(), errorIssueTO.getDomain(), errorIssueTO.getMessageParams(), errorIssueTO.getConstraint()));
            }


            if (IssueFinder.hasIssue("HistoryOrm", "2411003", issues)) {
                if(!LimitMsgDisplayed){
                    LimitMsgDisplayed  = true;
                    String [] buttonOptions = {INI_PROCEED, INI_CANCEL};
                    FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                    int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed",INI_WARNING,
                                                     0, 2, buttonOptions, issues);
                    FlowFactory.getInstance().getFlowController().activateGlasspane();
                    // Proceeding sets the static choice and writes it into the group. Cancelling
                    // writes the existing choice back.
                    if (returnValue == 0) {
                        submitFlag = true;
                        performSubmitAgain = true;
                        canProceed = true;
                        instructionGroupCRUDTO.setLimitWarning(submitFlag);

                    }
                    if (returnValue == 1) {
                        performSubmitAgain = false;
                        canProceed = false;
                        instructionGroupCRUDTO.setLimitWarning(submitFlag);

                    }
                 }

                issues = removeIssues(issues, "2411003");
            }

            // When any of these codes is present, the issues are attached to their rows.
            if (IssueFinder.hasIssue("HistoryOrm", "1400064", issues) || IssueFinder.hasIssue("HistoryOrm", "1400071", issues) ||
                    IssueFinder.hasIssue("HistoryOrm", "1400072", issues) || IssueFinder.hasIssue("HistoryOrm", "1400073", issues)||
                    IssueFinder.hasIssue("HistoryOrm", "1400097", issues)|| IssueFinder.hasIssue("HistoryOrm", "1400057", issues) ||
                    IssueFinder.hasIssue("HistoryOrm", "1400058", issues) || IssueFinder.hasIssue("HistoryOrm", "1400074", issues) ||
                    IssueFinder.hasIssue("HistoryOrm", "1400079", issues) || IssueFinder.hasIssue("HistoryOrm", "1400081", issues) ||
                    IssueFinder.hasIssue("HistoryOrm", "1400096", issues) || IssueFinder.hasIssue("HistoryOrm", "1400072", issues) ||
                    IssueFinder.hasIssue("HistoryOrm", "1400057", issues) || IssueFinder.hasIssue("HistoryOrm", "150111", issues) ||
                    IssueFinder.hasIssue("HistoryOrm", "150112", issues) || IssueFinder.hasIssue("HistoryOrm", "1400075", issues) || IssueFinder.hasIssue("HistoryOrm", "1400076", issues) || IssueFinder.hasIssue("HistoryOrm", "160038", issues) ||
                    IssueFinder.hasIssue("HistoryOrm", "1400090", issues) || IssueFinder.hasIssue("HistoryOrm", "140008", issues)
                    ) {
                this.setupIssues(issues);
            }
            // When this code is the only issue left, the account-name mismatch dialog is shown.
            // Proceeding sets nipWarning, so the next group ignores validation exceptions.
            if(issues.size() == 1 && IssueFinder.hasIssue("HistoryOrm", "900030", issues))
            {
                IssueTO serverIssueTO = IssueFinder.findIssue("HistoryOrm", "900030", issues);
                String[] options = {INI_PROCEED, INI_CANCEL};
                List<IssueTO> issuesList = new ArrayList<IssueTO>();
                IssueTO issueTO = new IssueTO();
                issueTO.setIssueType("WARNING");
                issueTO.setMessageCode("gWRNNIPActNameMismatch");
                issueTO.setMessageParams(serverIssueTO.getMessageParams());
                issuesList.add(issueTO);
                FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("gWRNNIPpleaseProceedWithPayment", "gINIaccountNameMisatch",
                        0, 2, options, issuesList);
                FlowFactory.getInstance().getFlowController().activateGlasspane();
                if (returnValue == 0)
                {
                    performSubmitAgain = true;
                    canProceed = true;
                    nipWarning = true;
                    return true;
                }
            }

            // When this code is the only issue left, the name-match message is shown and the
            // submit is repeated without a choice being offered.
            if(issues.size() == 1 && IssueFinder.hasIssue("HistoryOrm", "900034", issues))
            {
                IssueTO serverIssueTO = IssueFinder.findIssue("HistoryOrm", "900034", issues);
                FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                SBMessage message = new SBMessage(1, "gMSGNIPPayActNameMatch", serverIssueTO.getMessageParams());
                String[] okOption = {"INIok"};
                SBI18NDisplayDialog.showI18NOptionsDialog(message, "gINIaccountNameMatch", 0, 1, okOption);
                FlowFactory.getInstance().getFlowController().activateGlasspane();
                performSubmitAgain = true;
                canProceed = true;
                nipWarning = true;
                return true;

            }

            // From here on, rows added with issues show their error text.
            errorFlag = true;
            if(IssueFinder.hasIssue("HistoryOrm", "60365", issues)){
                setMessage(new SBMessage(0, "PAY_ERRunableToMeetCutoffTimeForHighlightedPayments"));
            }
            // The cutoff code is removed after its message is set, so setupIssues does not attach
            // it to rows.
            issues = removeIssues(issues, "60365");

            // With code 8006 present, the rows are not marked here and the limit dialog below
            // handles the code.
            if(!IssueFinder.hasIssue("HistoryOrm", "8006", issues)) {
                this.setupIssues(issues);
            }


            if(IssueFinder.hasIssue("ValidationWarningOrm", "170100", issues)) {
                FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                SBI18NDisplayDialog.showI18NOptionsDialog("PAY_MSGExconMsgRepair", "INIinformation",
                        0, 1,
                        new String[] {"INIok"});
                FlowFactory.getInstance().getFlowController().activateGlasspane();
            }


            // This code ends the handling with the supporting-documents message on the response
            // group.
            if (IssueFinder.hasIssue("HistoryOrm", "90000", issues)) {
                createdInstructionGroupCRUDTO.setIssueKey("PAY_MSGcreatedSupportingDocsRequired");
                return true;

            }
            if(IssueFinder.hasIssue("HistoryOrm", "8006", issues)){
                if(!LimitMsgDisplayed){
                    LimitMsgDisplayed  = true;
                    String [] buttonOptions = {INI_PROCEED, INI_CANCEL};
                    FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                    int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed",INI_WARNING,
                                                     0, 2, buttonOptions, issues);
                    FlowFactory.getInstance().getFlowController().activateGlasspane();
                    if (returnValue == 0) {
                        submitFlag = true;
                        performSubmitAgain = true;
                        canProceed = true;
                        instructionGroupCRUDTO.setLimitWarning(submitFlag);

                    }
                    if (returnValue == 1) {
                        performSubmitAgain = false;
                        canProceed = false;
                        instructionGroupCRUDTO.setLimitWarning(submitFlag);

                    }
                 }
            }

            if(IssueFinder.hasIssue("HistoryOrm", "8009", issues)){
                if(!LimitMsgDisplayed){
                    LimitMsgDisplayed  = true;
                    String [] buttonOptions = {INI_PROCEED, INI_CANCEL};
                    FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                    int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed",INI_WARNING,
                                                     0, 2, buttonOptions, issues);
                    FlowFactory.getInstance().getFlowController().activateGlasspane();
                    if (returnValue == 0) {
                        submitFlag = true;
                        performSubmitAgain = true;
                        canProceed = true;
                        instructionGroupCRUDTO.setLimitWarning(submitFlag);

                    }
                    if (returnValue == 1) {
                        performSubmitAgain = false;
                        canProceed = false;
                        instructionGroupCRUDTO.setLimitWarning(submitFlag);

                    }
                 }
            }



             // Proceeding past a cutoff warning copies the server's new execution dates into the
             // rows and resubmits.
             if(IssueFinder.hasIssue("HistoryOrm", "60364", issues) || IssueFinder.hasIssue("HistoryOrm", "60393", issues)){
                String [] buttonOptions = {"INIproceedWithSubmit", INI_CANCEL};
                FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_WRNcutOffBreached",INI_WARNING,
                                                 0, 2, buttonOptions);
                 FlowFactory.getInstance().getFlowController().activateGlasspane();
                if (returnValue == 0) {
                    this.populateExecutionDate(createdInstructionGroupCRUDTO);
                    if(IssueFinder.hasIssue("HistoryOrm", "60364", issues)){
                        issues = removeIssues(issues, "60364");
                    }
                    if(IssueFinder.hasIssue("HistoryOrm", "60393", issues)){
                        issues = removeIssues(issues, "60393");
                    }
                    performSubmitAgain = true;
                    canProceed = true;
                 }
             }

             // Proceeding past the batch-not-unique warning sets the override that notifyAction
             // sends with the next group.
             if(IssueFinder.hasIssue("HistoryOrm", "120037", issues)){
                  String [] buttonOptions = {INI_PROCEED, INI_CANCEL};
                  IssueTO issueTO = IssueFinder.findIssue("HistoryOrm", "120037", issues);

                  FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                  int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(new SBMessage(2, "PAY_WRNbatchNotUnique", issueTO.getMessageParams()), INI_WARNING,
                                                         0, 2, buttonOptions);
                  FlowFactory.getInstance().getFlowController().activateGlasspane();
                  if (returnValue == 0) {
                        performSubmitAgain = true;
                        batchDuplicateOverride = true;
                     }

             }
             if(IssueFinder.hasIssue("HistoryOrm", "8010", issues)){
                 if(!LimitMsgDisplayed){
                    LimitMsgDisplayed  = true;
                    String [] buttonOptions = {INI_PROCEED, INI_CANCEL};
                    FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                    int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed",INI_WARNING,
                                                     0, 2, buttonOptions, issues);
                    FlowFactory.getInstance().getFlowController().activateGlasspane();
                    if (returnValue == 0) {
                        submitFlag = true;
                        performSubmitAgain = true;
                        canProceed = true;
                        instructionGroupCRUDTO.setLimitWarning(submitFlag);

                    }
                    if (returnValue == 1) {
                        performSubmitAgain = false;
                        canProceed = false;
                        instructionGroupCRUDTO.setLimitWarning(submitFlag);

                    }
                 }
             }

            if(IssueFinder.hasIssue("HistoryOrm", "8011", issues)){
                 if(!LimitMsgDisplayed){
                    LimitMsgDisplayed  = true;
                    String [] buttonOptions = {INI_PROCEED, INI_CANCEL};
                    FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                    int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed",INI_WARNING,
                                                     0, 2, buttonOptions, issues);
                    FlowFactory.getInstance().getFlowController().activateGlasspane();
                    if (returnValue == 0) {
                        submitFlag = true;
                        performSubmitAgain = true;
                        canProceed = true;
                        instructionGroupCRUDTO.setLimitWarning(submitFlag);

                    }
                    if (returnValue == 1) {
                        performSubmitAgain = false;
                        canProceed = false;
                        instructionGroupCRUDTO.setLimitWarning(submitFlag);

                    }
                 }
             }
        }

        // Without the payment type permission an access message is added on top of the other
        // results.
        if(!checkPaymentTypeFap()){
            setMessage(new SBMessage(0, "gERRNoDataAccessPermission"));
        }

        // Ignore  the duplicate  error  on BatchLevel 
        IssueUtil.ignoreDuplicateIssuesAtBatchLevel( issues);
        if (listErrorMessages.size() > 0) {
            return false;
        }
        return false;
    }

    /**
     * When both available-funds codes are present, one combined dialog is shown. Otherwise each
     * code gets its own dialog. Every handled code is removed from the list passed in.
     */
    private List prepareAFCWarningMessage(List issues) {
        //Remove both the issues if both exist and display warning
        if (IssueFinder.hasIssue("HistoryOrm", WRN_19165, issues) && IssueFinder.hasIssue("HistoryOrm", WRN_19162, issues)) {
            SBMessage message = new SBMessage(2, "WRNsinglePaymentBatchAFCConfirmationRequest");
            displayAFCWarningMessage(message);
            issues = removeIssues(issues, WRN_19165);
            issues = removeIssues(issues, WRN_19162);
            return issues;
        }

        //WRN_19165 issue
        if (IssueFinder.hasIssue("HistoryOrm", WRN_19165, issues)) {
            SBMessage message = new SBMessage(2, "WRNamountExceedsBalance");
            displayAFCWarningMessage(message);
            issues = removeIssues(issues, WRN_19165);
        }

        //WRN_19162 issue
        if (IssueFinder.hasIssue("HistoryOrm", WRN_19162, issues)) {
            SBMessage message = new SBMessage(2, "WRNunableToFetchBalance");
            displayAFCWarningMessage(message);
            issues = removeIssues(issues, WRN_19162);
        }
        return issues;
    }

    /**
     * The glass pane is lifted while the modal dialog is open and restored afterwards, the same
     * pattern as the other dialogs here. Proceeding turns off the available-funds check and
     * resubmits.
     */
    private void displayAFCWarningMessage(SBMessage message) {
        String[] options = {INI_PROCEED, INI_CANCEL};
        FlowFactory.getInstance().getFlowController().deactivateGlasspane();
        int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, INI_WARNING, 0, 2, options);
        FlowFactory.getInstance().getFlowController().activateGlasspane();
        if (returnValue == 0) {
            afcRequired = false;
            performSubmitAgain = true;
            canProceed = true;
        }
    }

    /**
     * The server's execution dates are written into rows found by each instruction's uniqueId.
     */
    private void populateExecutionDate(InstructionGroupCRUDTO responseCRUDTO) {
        for(InstructionCRUDTO i : responseCRUDTO.getInstructionCRUDTOList().getInstructionListCRUDTO()){
            instrDataList.get(i.getUniqueId().intValue()).addValue("ExecutionDate", i.getExecutionDate().toString());
        }
        tblList.getSBErrorTable().setData(instrDataList);
    }

    public void setInstructions(List<InstructionTO> instructions) {
        this.instructions = instructions;
    }

    public void setInstructionGroupDetailsTO(InstructionGroupDetailsTO instructionGroupDetailsTO)  {
        this.instructionGroupDetailsTO = instructionGroupDetailsTO;
    }

    public InstructionGroupDetailsTO getInstructionGroupDetailsTO()  {
        return this.instructionGroupDetailsTO;
    }
    /**
     * Fills the originalInstruction field when one exists, otherwise a new instruction. populate
     * reads the instructionDetailsTO field, which the caller must have set to the same details.
     */
    private InstructionCRUDTO populateCrudTo(InstructionDetailsTO instructionDetailsTO)
    {
        if(originalInstruction == null)
        {
            originalInstruction = new InstructionCRUDTO();
        }
       return populate(originalInstruction);
    }
    /**
     * Always builds a new instruction, so each copied row has its own object. The details are read
     * from the instructionDetailsTO field.
     */
    private InstructionCRUDTO populateCrudToForCopy(InstructionDetailsTO instructionDetailsTO)
    {
        InstructionCRUDTO originalInstruction = new InstructionCRUDTO();
       return populate(originalInstruction);
    }
    /**
     * Builds a new instruction from the instructionDetailsTO field, then takes the row position
     * and the execution date from the source instruction, replacing today's date set by populate.
     */
    private InstructionCRUDTO populateCrudTo(InstructionDetailsTO instructionDetailsTO, InstructionTO instructionTo){
        InstructionCRUDTO originalInstruction = new InstructionCRUDTO();
        originalInstruction = populate(originalInstruction);
        if(instructionTo != null) {
            originalInstruction.setUniqueId(instructionTo.getUniqueId());
            originalInstruction.setExecutionDate(instructionTo.getExecutionDate());
        }
        return originalInstruction;
    }

    /**
     * Turns the details in the instructionDetailsTO field into a create-mode instruction for the
     * copy. instructionDetailsTO and instructionGroupDetailsTO must be set, and the details must
     * hold at least one debit transaction.
     */
    private InstructionCRUDTO populate(InstructionCRUDTO originalInstruction){
        originalInstruction.setVersionNumber(instructionDetailsTO.getVersionNumber());
        originalInstruction.setAmount(instructionDetailsTO.getAmount().toString());
        originalInstruction.setBatchId(instructionDetailsTO.getBatchId().toString());

        originalInstruction.setCurrency(instructionDetailsTO.getCurrency());
        originalInstruction.setBatchStatus(instructionDetailsTO.getBatchStatus());
        originalInstruction.setServiceLevel(instructionDetailsTO.getServiceLevel());
        originalInstruction.setPostingOption(instructionDetailsTO.getPostingOption());
        originalInstruction.setStatusCode(instructionDetailsTO.getCustomerStatus());
        originalInstruction.setStatusDesc(instructionDetailsTO.getStatus());

        // Today's date with the time part dropped
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        // Formatting and parsing through a day-only pattern in the server zone drops the time of
        // day. If parsing fails, today keeps the current time.
        formatter.setTimeZone(DateConverter2.getTimeZone(SBTimeZones.SERVER));
        Date today = new Date();
        try {
          today = formatter.parse(formatter.format(today));
        }
        catch (ParseException e)
        {
         log.info("exception occured on parning date:"+e);
        }
        originalInstruction.setExecutionDate(today.getTime());
        originalInstruction.setCountry(instructionDetailsTO.getCurrency());
        originalInstruction.setChargesPaidBy(instructionDetailsTO.getDebitTransactions().get(0).getChargesPaidBy());
        // Every copied credit is marked for creation as a copy with the New flag, and its
        // submission mechanism is cleared.
        for (Object transactionCRUDTOObj : instructionDetailsTO.getCreditTransactions())
        {
            TransactionCRUDTO transactionCRUDTO = (TransactionCRUDTO) transactionCRUDTOObj;
            transactionCRUDTO.setAction("create");
            transactionCRUDTO.setCopyPaymentAction(true);
            transactionCRUDTO.setSubmissionFlag(SUBMISSION_FLAG_NEW);
            transactionCRUDTO.setSubmissionMechanism(null);
        }
        // The instruction uses the same transaction lists as the details, so the changes made
        // above appear on it.
        originalInstruction.setCreditTransactions(instructionDetailsTO.getCreditTransactions());
        originalInstruction.setDebitTransactions(instructionDetailsTO.getDebitTransactions());
        if(instructionDetailsTO.getTotalNumberOfCreditTxns()!= null){
            originalInstruction.setTotalNoOfInstructions(instructionDetailsTO.getTotalNumberOfCreditTxns().toString());
        }
        originalInstruction.setBaseAmount(instructionDetailsTO.getBatchTotal());
        originalInstruction.setPaymentType(instructionDetailsTO.getPaymentType());
        // The instruction gets the display form of the mechanism, while the raw value is kept in
        // submissionMechanism for the edit flow.
        originalInstruction.setSubmissionMechanism(getI18NSubmissionMechanism(instructionDetailsTO.getSubmissionMechanism()));
        submissionMechanism =instructionDetailsTO.getSubmissionMechanism();
        originalInstruction.setSubmissionCode(instructionDetailsTO.getSubmissionCode());
        originalInstruction.setFundingOptions(instructionDetailsTO.getFundingOptions());
        originalInstruction.setInstructionGroupKey(instructionGroupDetailsTO.getInstructionGroupKey());
        originalInstruction.setCustomerPaymentProfileKey(instructionGroupDetailsTO.getPaymentTypeKey());
        originalInstruction.setCustomerPaymentProfileName(instructionGroupDetailsTO.getPaymentType());
        originalInstruction.setInstrumentKey(instructionDetailsTO.getInstrumentId());
        originalInstruction.setFxOnInstruction(instructionDetailsTO.getFxOnInstruction());
        originalInstruction.setInstrumentClassification("ThirdPartyPayment");
        originalInstruction.setInstructionCustomerPayCodeValues(instructionDetailsTO.getInstructionCustomerPayCodeValueTOList());
        originalInstruction.setFundingOptions(instructionDetailsTO.getFundingOptions());
        // The account key is resolved from the debit account number through the loaded accounts.
        // It is null when no account matches.
        originalInstruction.setAccountKey(findAccountKey(instructionDetailsTO.getDebitTransactions().get(0).getAccountNumber()));
        originalInstruction.getDebitTransactions().get(0).setAccountKey(originalInstruction.getAccountKey());
        //AML data for the copied payment
        originalInstruction.setAmlInfo(instructionDetailsTO.getAmlInfo());
        // The AML information type and the enhanced unpaid narrative are carried over from the
        // source as well.
        originalInstruction.setAmlInfoType(instructionDetailsTO.getAmlInfoType());
        originalInstruction.setEnhancedUnpaidNarrativeValue(instructionDetailsTO.getEnhancedUnpaidNarrativeValue());
        return originalInstruction;
    }

    /**
     * A value containing a space is looked up as "INI" plus the value with the spaces removed, so
     * "Online Capture" becomes the key "INIOnlineCapture". A value without a space is returned as
     * it is.
     */
    public String getI18NSubmissionMechanism(String submissionMechanism){
        return submissionMechanism.contains(" ")? Internationalizer.getInstance().retrieveValue(("INI" + submissionMechanism.replace(" ", ""))) : submissionMechanism;
    }

    /**
     * Finds the source instruction with the edited instruction's key, copies the edited values
     * onto it, and rewrites the selected row from it. The currency comes from
     * transferCurrencyParam.
     */
    public void updateInstructionList(InstructionCRUDTO editedInstructionCRUDTO, int index) {
        for(InstructionTO instructionTO : instructions)
        {
            if(instructionTO.getInstructionKey().equals(editedInstructionCRUDTO.getInstructionId()))
            {
                instructionTO.setFromAccount(editedInstructionCRUDTO.getDebitTransactions().get(0).getAccountNumber());
                instructionTO.setExecutionDate(editedInstructionCRUDTO.getExecutionDate());
                instructionTO.setInstructionAmount(editedInstructionCRUDTO.getBatchTotal());
                instructionTO.setTransferCurrency(transferCurrencyParam);
                instructionTO.setTotalNoOfInstructions(editedInstructionCRUDTO.getTotalNoOfInstructions());
                instructionTO.setTotalCreditTransactions(Long.valueOf(editedInstructionCRUDTO.getCreditTransactions().size()));
                setupTableForEdit(instructionTO);
            }
        }
    }

    /**
     * Sums the Amount column when all currencies match and the FXAmount column otherwise, so mixed
     * currencies need getFXAmounts to have run. Example: rows of 100.5 and 200 in one currency
     * give "300.5". The result is empty when the currency label is empty.
     */
    public String calculateBatchTotal()
    {
        batchtotal = 0.0;
        if(tblList.getSBErrorTable().getTableModel().getData().size() > 0)
        {
            for(Data data : tblList.getSBErrorTable().getTableModel().getData())
            {
                if(checkIfAllCurrenciesAreEqual(currencies))
                {
                    batchtotal = batchtotal + Double.valueOf(data.getValue("Amount"));
                }
                else
                {
                    batchtotal = batchtotal + Double.valueOf(data.getValue("FXAmount"));
                }
            }
        }
        if(!getValueCurrencyLabel().getText().isEmpty())
        {
            return batchtotal.toString();
        }
        else
        {
            return "";
        }
    }

    public  InstructionAuditListTO getInstructionAuditListTO()
    {
        return instructionAuditListTO;
    }

    public String getAction()
    {
        return action;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public String getCopyAction()
    {
        return copyAction;
    }

    public void setCopyAction(String copyAction)
    {
        this.copyAction = copyAction;
    }

    /**
     * Builds one FX query per row, in row order, into the label's currency. A single
     * FetchFXAmounts call converts them all.
     */
    public void getFXAmounts(){
        FXQueryListTO fxQueryListTO = null;
        FXQueryTO fxQueryTO = null;
        if(tblList.getSBErrorTable().getTableModel().getData().size() > 0){
            for(Data data:tblList.getSBErrorTable().getTableModel().getData()){
                fxQueryTO = new FXQueryTO();
                fxQueryTO.setOriginatingCurrencyAmount(new BigDecimal(data.getValue("Amount").toString()));
                fxQueryTO.setOriginatingCurrencyCode(data.getValue("TransferCurrency").toString());
                fxQueryTO.setTargetCurrencyCode(getValueCurrencyLabel().getText());
                if(fxQueryListTO == null)
                {
                    fxQueryListTO = new FXQueryListTO();
                }
                fxQueryListTO.addFXQueryTO(fxQueryTO);
                fxQueryTO = null;
            }
            fxQueryListTO = (FXQueryListTO)TypeCastTransferObject.typeCast(FlowFactory.getInstance().getFlowController().getTO("FetchFXAmounts", fxQueryListTO));
            setupFxAmount(fxQueryListTO);
        }
    }

    /**
     * Results are matched to rows by position, so the response must keep the order of the query
     * and return one entry per row.
     */
    public void setupFxAmount(FXQueryListTO fxQueryListTO) {
        List<Data> dataList = tblList.getSBErrorTable().getTableModel().getData();
        int fxQueryListIndex = 0;
        for(Data data:dataList){
            data.addValue("FXAmount",fxQueryListTO.getList().get(fxQueryListIndex).getTargetCurrencyAmount().toString());
            fxQueryListIndex++;
        }
        tblList.getSBErrorTable().setData(dataList);
    }

    /**
     * Keeps the instructions whose positions were not removed and that are not null. Example: with
     * three instructions and removed positions [1], positions 0 and 2 are returned.
     */
    public InstructionCRUDTOList getNewlyAddedinstructions(List<Integer> deletedNewInstructionIndexes)
    {
        InstructionCRUDTOList newInstructionCRUDTOList = new InstructionCRUDTOList();
        int index = 0;
        for(InstructionCRUDTO instructionCRUDTO : instructionCRUDTOList.getInstructionListCRUDTO())
        {
            if(!deletedNewInstructionIndexes.contains(index) && instructionCRUDTO != null)
            {
            newInstructionCRUDTOList.addInstructionCRUDTO(instructionCRUDTOList.getInstructionListCRUDTO().get(index));
            }
            index++;
        }
        return newInstructionCRUDTOList;
    }

    /**
     * Copies each row's ExecutionDate into the instruction behind it and stamps that instruction's
     * uniqueId with the row position, so the server's response can be mapped back to rows.
     */
    public void updateValueDates()
    {
        if(tblList.getSBErrorTable().getTableModel().getData().size() > 0)
        {
            int index = 0;
            uniqueIdCount = 0l;
            for(Data data : tblList.getSBErrorTable().getTableModel().getData())
            {
                temporaryStatus = data.getValue(TEMPORARY_STATUS);
                // ForRepair rows update the source list, Repaired rows the repair list, and
                // NewlyAddedInstruction rows instructionCRUDTOList. The suffix lengths are 9, 8
                // and 21.
                if (temporaryStatus.contains("ForRepair"))
                {
                    index = Integer.valueOf(String.valueOf(temporaryStatus.substring(9)));
                    instructions.get(index).setExecutionDate(new Long(data.getValue("ExecutionDate").toString()));
                    instructions.get(index).setUniqueId(uniqueIdCount);
                }
                else if(temporaryStatus.contains("Repaired"))
                {
                    index = Integer.valueOf(String.valueOf(temporaryStatus.substring(8)));
                    instructionCRUDTOListRepair.getInstructionListCRUDTO().get(index).setExecutionDate(new Long(data.getValue("ExecutionDate").toString()));
                    instructionCRUDTOListRepair.getInstructionListCRUDTO().get(index).setUniqueId(uniqueIdCount);
                }
                else if(temporaryStatus.contains("NewlyAddedInstruction"))
                {
                    index = Integer.valueOf(String.valueOf(temporaryStatus.substring(21)));
                    instructionCRUDTOList.getInstructionListCRUDTO().get(index).setExecutionDate(new Long(data.getValue("ExecutionDate").toString()));
                    instructionCRUDTOList.getInstructionListCRUDTO().get(index).setUniqueId(uniqueIdCount);
                }
               // Every row advances the counter, even one whose tag matched no branch, so uniqueId
               // always equals the row position.
               uniqueIdCount++;
            }
        }

    }

    /**
     * True only when the user holds the pay alerts permission for third-party payments.
     */
    public boolean checkPayAlertsFap()
    {
        if(AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsThirdPartyPaymentPayAlerts"))
        {
            return true;
        }
        return false;
    }

    /**
     * Assembles the group to send: the newly added instructions that were not removed, the edited
     * existing ones, fresh copies of the unedited ForRepair rows with their table dates, the
     * display total and the deleted keys. updateValueDates runs first so dates and uniqueIds match
     * the rows.
     */
    public void prepareInstructionGroupCRUDTO()
    {
        this.updateValueDates();
        instructionGroupCRUDTO.setVersionNumber(instructionGroupDetailsTO.getVersion());
        instructionGroupCRUDTO.setSubmissionMechanism(instructionGroupDetailsTO.getSubmissionMechanism());
        instructionGroupCRUDTO.setCustomerPaymentProfileKey(paymentProfileEntityKey);
        boolean payAlertsEnabled = checkPayAlertsFap();
        instructionGroupCRUDTO.setPayAlertsEnabledFAP(payAlertsEnabled);
        if(instructionCRUDTOList != null)
        {
            // A new list object is built here, so the later additions do not change
            // instructionCRUDTOList.
            instructionGroupCRUDTO.setInstructionCRUDTOList(getNewlyAddedinstructions(deletedNewInstructionIndexes));
            instructionGroupCRUDTO.setSubmissionUpdateFlag(true);
        }
        if(instructionCRUDTOListRepair != null)
        {
            for(InstructionCRUDTO instructionCRUDTO : instructionCRUDTOListRepair.getInstructionListCRUDTO())
            {
                instructionGroupCRUDTO.getInstructionCRUDTOList().addInstructionCRUDTO(instructionCRUDTO);
                // The submission update flag ends up as the flag of the last repaired instruction
                // added.
                instructionGroupCRUDTO.setSubmissionUpdateFlag(instructionCRUDTO.isSubmissionUpdateFlag());
            }
        }
        if(instructionGroupCRUDTO.getInstructionCRUDTOList() == null)
        {
            instructionCRUDTOList = new InstructionCRUDTOList();
            instructionGroupCRUDTO.setInstructionCRUDTOList(instructionCRUDTOList);
            instructionGroupCRUDTO.setSubmissionUpdateFlag(false);
        }
        // Thousands separators are removed before the total is parsed as a BigDecimal.
        instructionGroupCRUDTO.setDisplayAmount(new BigDecimal(this.calculateBatchTotal().replaceAll(",", "")));
        instructionGroupCRUDTO.setDisplayCurrency(getValueCurrencyLabel().getText());
        if(deletedInstructionIds != "") {
            instructionGroupCRUDTO.setSubmissionUpdateFlag(true);
        }		
        // Comma-terminated keys, for example "101,102,".
        instructionGroupCRUDTO.setDeletedInstructionKeys(deletedInstructionIds);
        List<InstructionTO> dateModifiedInstructionTOList = new ArrayList<InstructionTO>();
        InstructionCRUDTOList dateModifiedinstructionCRUDTOList = new InstructionCRUDTOList();
        if (dateModifiedinstructionCRUDTOList.getInstructionListCRUDTO() == null) {
            List<InstructionCRUDTO> instructionListCRUDTO = new ArrayList<InstructionCRUDTO>();
            dateModifiedinstructionCRUDTOList.setInstructionListCRUDTO(instructionListCRUDTO);
        }
        if(tblList.getSBErrorTable().getTableModel().getData().size() > 0)
        {
            int tableIndex = 0;
            for(Data data : tblList.getSBErrorTable().getTableModel().getData()){

                // Each unedited ForRepair row is fetched again and rebuilt with its table date and
                // row position, so it is sent as well.
                if(tblList.getSBErrorTable().getDataForRow(tableIndex).getValue(TEMPORARY_STATUS).contains("ForRepair") && data != null){
                        int dateModifiedIndex = Integer.parseInt(String.valueOf(tblList.getSBErrorTable().getDataForRow(tableIndex).getValue(TEMPORARY_STATUS)).substring(9));
                        InstructionCRUDTO instructionCRUDTOTemp = new InstructionCRUDTO();
                        instructionCRUDTOTemp.setInstructionId(instructions.get(dateModifiedIndex).getInstructionKey());
                        instructionDetailsTO = (InstructionDetailsTO) TypeCastTransferObject.typeCast(FlowFactory.getInstance().getFlowController().getTO(FETCH_TPP_INSTRUCTION_DETAILS, instructionCRUDTOTemp));
                        instructionCRUDTOTemp = populateCrudTo(instructionDetailsTO, instructions.get(dateModifiedIndex));
                        dateModifiedinstructionCRUDTOList.getInstructionListCRUDTO().add(instructionCRUDTOTemp);
                        instructionCRUDTOTemp = null;
                }
                tableIndex++;
            }

        }
        // The rebuilt instructions get their references from the payment type rules, like the
        // copies did in populateScreen.
        this.buildDebitReferences(dateModifiedinstructionCRUDTOList);
        if(dateModifiedinstructionCRUDTOList != null){
            for(InstructionCRUDTO instructionCRUDTO : dateModifiedinstructionCRUDTOList.getInstructionListCRUDTO())
      {
                instructionGroupCRUDTO.getInstructionCRUDTOList().addInstructionCRUDTO(instructionCRUDTO);
                instructionGroupCRUDTO.setSubmissionUpdateFlag(instructionCRUDTO.isSubmissionUpdateFlag());
            }
        }
        instructionGroupCRUDTO.setInstrumentClassification("ThirdPartyPayment");
        int totalNoOfInstructions = 0;
        if(dateModifiedInstructionTOList != null)
        {
            totalNoOfInstructions += dateModifiedInstructionTOList.size();
        }
        if(instructionGroupCRUDTO != null && instructionGroupCRUDTO.getInstructionCRUDTOList() != null && instructionGroupCRUDTO.getInstructionCRUDTOList().getInstructionListCRUDTO() != null)
        {
            totalNoOfInstructions += instructionGroupCRUDTO.getInstructionCRUDTOList().getInstructionListCRUDTO().size();
        }
        instructionGroupCRUDTO.setTotalNoOfInstructions(totalNoOfInstructions);
        instructionGroupCRUDTO.setInstructionGroupKey(instructionGroupDetailsTO.getInstructionGroupKey());
        instructionGroupCRUDTO.setDateCreated(instructionGroupDetailsTO.getDateCreated().getTime());
        // Every submitted group skips all metro validations.
        instructionGroupCRUDTO.setSkipAllMetroValidations(true);
       if(instructionGroupCRUDTO.getInstructionCRUDTOList()!=null){
            // The group's first instruction carries the CDI beneficiary-reference waiver and the
            // biller validation flag for the group, so the list must hold at least one
            // instruction.
            instructionGroupCRUDTO.getInstructionCRUDTOList().getInstructionListCRUDTO().get(0).setIgnoreCDIBenRefWarnings(true);
            instructionGroupCRUDTO.getInstructionCRUDTOList().getInstructionListCRUDTO().get(0).setBillerValidationIndicator(billerValidationIndicator);
       }
    }


    /**
     * Resubmits once after a Submit whose warnings were accepted. The flag is cleared first, so
     * another round happens only if overrideIssues sets it again.
     */
    @Override
    public void notifyActionDone(String actionKey) {
        if ("Submit".equals(actionKey) && performSubmitAgain) {
            performSubmitAgain = false;
            FlowFactory.getInstance().getFlowController().fireAction("Submit");
        }

    }

    /**
     * Clears every row's error text, then appends each issue's translated message to the row given
     * by its instrIssueReference. A reference of -1 means the issue belongs to no row.
     */
    public void setupIssues (List<GroupIssueTO> issues){
        List<Data> dataList = tblList.getSBErrorTable().getTableModel().getData();
        //Resetting the error column data
        for (Data data : dataList) {
            data.addValue("ErrorReason", "");
        }
                tblList.getSBErrorTable().setData(dataList);

                GroupIssueTO groupIssueTO = null;
                for (Object issueObj : issues)
                {
                    if (issueObj instanceof GroupIssueTO) {
                        groupIssueTO = (GroupIssueTO) issueObj;
                    }
                    if (groupIssueTO != null && groupIssueTO.getInstrIssueReference() != -1) {
                        String errorMessage = "";
                        errorMessage += dataList.get(new Long(groupIssueTO.getInstrIssueReference()).intValue()).getValue("ErrorReason") + Internationalizer.getInstance().retreiveIssueValue(
                                                                          groupIssueTO.getDomain(),
                                                                          groupIssueTO.getMessageCode(),
                                                                          groupIssueTO.getMessageParams());
                        dataList.get(new Long(groupIssueTO.getInstrIssueReference()).intValue()).addValue("ErrorReason", errorMessage);
                    }
        }
        // The ErrorReason column is shown only when there were issues.
        if(!CollectionUtils.isEmpty(issues)){
            tblList.getSBErrorTable().setData(dataList);
            tblList.getSBErrorTable().showColumn("ErrorReason");
        }
    }

    /**
     * Resolves the instrument for the account, currency, service level and beneficiary country.
     * Any of the three resolver exceptions gives null. It also refreshes isAllowedInBatch when the
     * instrument carries a batch setting.
     */
    public InstrumentTO getCurrentInstrument(Long accountKey, String transferCurrency, String servicelevel, String bankCountryCode) {
        try{

            InstrumentTO instrumentTO = instrumentResolver.getThirdPartyTransferInstrument(accountKey, transferCurrency, servicelevel, bankCountryCode);
            if(instrumentTO.getAllowedInBatch() != null){
                isAllowedInBatch = instrumentResolver.isAllowedInBatch(instrumentTO);
            }
            return instrumentTO;
        } catch(NoInstrumentFoundException ex) {
            return null;
        } catch(MultipleInstrumentFoundException ex){
            return null;
        } catch(InstrumentNotAvailableException ex) {
            return null;
        }
    }

    /**
     * Matches the account number against each loaded debit account's domestic number, ignoring
     * case, and returns the first match's id, or null when nothing matches. The account list is
     * mapped again on every call.
     */
    public Long findAccountKey(String fromAccountNumber)  {
        Long accountKey = null;
        List<PaymentAccountTO> debitAccountList = DozerMapper.mapList(instrumentResolver.getPaymentAccountListTO().getDebitAccountList(), PaymentAccountTO.class);
        for (PaymentAccountTO accountTO : debitAccountList) {
            if (fromAccountNumber.equalsIgnoreCase(accountTO.getDomesticAccountNumber())){
                accountKey = accountTO.getAccountID();
                break;
            }
        }
        return accountKey;
    }

    public Integer getCurrentBatchSize() {
        return currentBatchSize;
    }

    public void setCurrentBatchSize(Integer currentBatchSize) {
        this.currentBatchSize = currentBatchSize;
    }

    /**
     * Removes every issue whose message code matches, ignoring case and domain, and returns the
     * same list it was given. Matches are gathered first and removed with an offset: matches at 1
     * and 4 remove position 1 and then 3. The subtraction yields an int, so removal is by
     * position.
     */
    public List<GroupIssueTO> removeIssues(List<GroupIssueTO> issues, String issueKey) {
        Integer issueIndex = 0;
        GroupIssueTO groupIssueTO = null;
        IssueTO issueTO = null;
        List<Integer> issueIndexes = new ArrayList<Integer>();
        for (Object issueObj : issues)
        {
            if (issueObj instanceof GroupIssueTO) {
                groupIssueTO = (GroupIssueTO) issueObj;
            }
            else
            {
                issueTO = (IssueTO)issueObj;
            }
            if (groupIssueTO != null && groupIssueTO.getMessageCode().equalsIgnoreCase(issueKey)) {
                issueIndexes.add(issueIndex);
            }
            if (issueTO != null && issueTO.getMessageCode().equalsIgnoreCase(issueKey)) {
                issueIndexes.add(issueIndex);
            }
            issueIndex++;
        }
        int tempCounter = 0;
        for (Integer index : issueIndexes) {
            issues.remove(index-tempCounter);
            tempCounter++;
        }

        return issues;
    }

    public InstructionGroupCRUDTO getCreatedInstructionGroupCRUDTO()
    {
        return createdInstructionGroupCRUDTO;
    }

    public void setCreatedInstructionGroupCRUDTO(InstructionGroupCRUDTO createdInstructionGroupCRUDTO) {
        this.createdInstructionGroupCRUDTO = createdInstructionGroupCRUDTO;
    }

    /**
     * When splitting is allowed and the mechanism equals the localized online capture label, the
     * on-us credits move to a second instruction. It returns the instruction, plus the second one
     * when present. Any exception is logged and gives null.
     */
    public InstructionCRUDTOList checkForInstructionSplit(InstructionCRUDTO instructionCRUDTO) {
        InstructionCRUDTOList instructionCRUDTOList = new InstructionCRUDTOList();
        try {
            if (instructionCRUDTO.getIsInstructionSplitAllowed() && Internationalizer.getInstance().retrieveValue("gINISubmissionMechanismOnlineCapture").equalsIgnoreCase(instructionCRUDTO.getSubmissionMechanism())) {
                    splittedOnusinstructionCRUDTO =  new InstructionCRUDTO();
                    splittedOnusinstructionCRUDTO.setAction(instructionCRUDTO.getAction());
                    splittedOnusinstructionCRUDTO.setCustomerPaymentProfileKey(instructionCRUDTO.getCustomerPaymentProfileKey());
                    splittedOnusinstructionCRUDTO.setCustomerPaymentProfileName(instructionCRUDTO.getCustomerPaymentProfileName());
                    splittedOnusinstructionCRUDTO.setInstrumentClassification(instructionCRUDTO.getInstrumentClassification());
                    splittedOnusinstructionCRUDTO.setInstrumentKey(instructionCRUDTO.getInstrumentKey());
                    splittedOnusinstructionCRUDTO.setFundingOptions(instructionCRUDTO.getFundingOptions());
                    splittedOnusinstructionCRUDTO.setPaymentMethod(instructionCRUDTO.getPaymentMethod());
                    splittedOnusinstructionCRUDTO.setServiceLevel(instructionCRUDTO.getServiceLevel());
                    splittedOnusinstructionCRUDTO.setPostingOption(instructionCRUDTO.getPostingOption());
                    splittedOnusinstructionCRUDTO.setExecutionDate(instructionCRUDTO.getExecutionDate());
                    splittedOnusinstructionCRUDTO.setDebitTransactions(instructionCRUDTO.getDebitTransactions());
                    // Must run after the second instruction exists, because it writes the on-us
                    // credits into that field.
                    UpdateCreditTransactions(instructionCRUDTO);
                    splittedOnusinstructionCRUDTO.setCurrency(instructionCRUDTO.getCurrency());
                    splittedOnusinstructionCRUDTO.setSkipAllMetroValidations(instructionCRUDTO.isSkipAllMetroValidations());
                    splittedOnusinstructionCRUDTO.setAccountKey(instructionCRUDTO.getAccountKey());
                    splittedOnusinstructionCRUDTO.setDealConfirm(null);
                    splittedOnusinstructionCRUDTO.setExecutionDate(instructionCRUDTO.getExecutionDateCopy());
                    splittedOnusinstructionCRUDTO.setSubmissionMechanism(instructionCRUDTO.getSubmissionMechanism());
                    splittedOnusinstructionCRUDTO.setSubmissionCode(instructionCRUDTO.getSubmissionCode());
            }
            instructionCRUDTOList.addInstructionCRUDTO(instructionCRUDTO);
            // The field rather than the branch is checked here, which is why
            // updateAfterAddOrEditInstruction clears it after each add or edit.
            if(splittedOnusinstructionCRUDTO != null ){
                instructionCRUDTOList.addInstructionCRUDTO(splittedOnusinstructionCRUDTO);
            }
            return instructionCRUDTOList;
        } catch (Exception ex) {
            log.logp(Level.SEVERE, className, "Prepare Instruction ", CommonLogUtil.stack2string(ex));
            return null;
        }

    }

    /**
     * Credits whose destination is "On", ignoring case, go to the split instruction, and all
     * others stay on the original. splittedOnusinstructionCRUDTO must not be null.
     */
    public void UpdateCreditTransactions(InstructionCRUDTO instructionCRUDTO) {
        List creditTransactions = instructionCRUDTO.getCreditTransactions();
        List onUsTransactions = new ArrayList<TransactionCRUDTO>();
        List offUsTransactions = new ArrayList<TransactionCRUDTO>();
        for (Object obj : creditTransactions) {
            if(((TransactionCRUDTO)obj).getDestination().equalsIgnoreCase("On")){
                onUsTransactions.add((TransactionCRUDTO) obj);
            }else{
                offUsTransactions.add((TransactionCRUDTO) obj);
            }
        }
        instructionCRUDTO.setCreditTransactions(offUsTransactions);
        splittedOnusinstructionCRUDTO.setCreditTransactions(onUsTransactions);
    }

    /**
     * Adds the instruction's currency, a row marked UserCreatedInstruction and the instruction
     * itself together, keeping currencies, rows and instructionCRUDTOList aligned.
     */
    public void addNewInstruction(InstructionCRUDTO instructionTemp) {
        if (instructionTemp != null) {
            if(currencies == null){
            currencies = new ArrayList<String>();
            }

            currencies.add(instructionTemp.getCurrency());

            setupTableForNewInstructions(instructionTemp,null, false);
            if(instructionCRUDTOList == null)
            {
                instructionCRUDTOList = new InstructionCRUDTOList();
            }
            instructionCRUDTOList.addInstructionCRUDTO(instructionTemp);

        }

    }

    /**
     * Refreshes the currency label and the total, enables Submit, and clears the returned
     * instruction and split state so they are not applied again.
     */
    public void updateAfterAddOrEditInstruction() {
            populateCurrency();
            getBatchTotal().setText(Internationalizer.getInstance().retrieveValue("PAY_INIbatchTotal", new String[]{calculateBatchTotal(), getValueCurrencyLabel().getText()}));
            getSubmitBtn().setEnabled(true);
            instructionCRUDTO = null;
            splittedOnusinstructionCRUDTO = null;
            instructionCRUDTOListTemp = null;
    }

    public Set<Long> getBillsToBeRemovedFromPopup() {
        return billsToBeRemovedFromPopup;
    }

    public void setBillsToBeRemovedFromPopup(Set<Long> billsToBeRemoved) {
        this.billsToBeRemovedFromPopup = billsToBeRemoved;
    }

    /**
     * Returns true if any selected instruction that was not copied carries captured FX exchange-rate details.
     */
    private boolean getRfqAndPbdAvailableOnSelectedInstruction() {
        // Each selected row is used directly as a position in instructionCRUDTOList, and
        // originalInstruction is overwritten with the instruction found there.
        int[] selectedRows = tblList.getSBErrorTable().getSelectedRows();
        for (int selectedRow : selectedRows) {
            if(tblList.getSBErrorTable().getSelectedRow() >= 0){
                originalInstruction = instructionCRUDTOList.getInstructionListCRUDTO().get(selectedRow);
                TransactionCRUDTO creditTransactionCRUDTO =  originalInstruction.getCreditTransactions().get(0);
                if(!isUserCopiedInstruction(tblList.getSBErrorTable().getDataForRow(selectedRow)) && creditTransactionCRUDTO.getTransactionExchangeRateList() != null
                        && !creditTransactionCRUDTO.getTransactionExchangeRateList().isEmpty()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Prompt displayed if the transactions to be removed's FX is from PBD or RFQ
     * @return Boolean
     */
    public boolean removePaymentWarningForRealtimeDeals() {
        // Only option 0, INIproceed, returns true.
        SBMessage message = new SBMessage(2,"PAY_WRNFxCapturedInstructionRemoveConfirmation");
        String[] options = {"INIproceed", "INIcancel"};
        int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, INI_WARNING,
                0, 2, options);
        if(returnValue == 0){
            return true;
        }
        return false;
    }

    /**
     * Organising prompt of RFQ and PBD and cancel payment prompt
     * @return Boolean
     */
    boolean removeInstructions() {
        // The FX warning is shown only after the delete confirmation was accepted. Removal goes
        // ahead only if both answers are yes.
        if(cancelPaymentEvent()){
            if(getRfqAndPbdAvailableOnSelectedInstruction()) {
                return removePaymentWarningForRealtimeDeals();
            }
            else{
               return true;
            }
        }
        return false;
    }

    /**
    * Checks whether the instruction at the given row carries FX details.
    * @param selectedRows
    */
   private boolean isFxDetailsAvailableOnSelectedInstruction(int selectedRows){
       // The position is a NewlyAddedInstruction suffix, and the instruction found there replaces
       // originalInstruction.
       originalInstruction = instructionCRUDTOList.getInstructionListCRUDTO().get(selectedRows);
       TransactionCRUDTO creditTransactionCRUDTO =  originalInstruction.getCreditTransactions().get(0);
       // Exchange rate information, or a non-empty list of exchange rates, counts as FX details.
       return creditTransactionCRUDTO.getExchangeRateInformation() != null
               || (creditTransactionCRUDTO.getTransactionExchangeRateList() != null && !creditTransactionCRUDTO.getTransactionExchangeRateList().isEmpty());
    }

   /**
    * Rows without the marker, such as rebuilt edit rows, count as not copied. Rows added through
    * the add screen are marked UserCreatedInstruction.
    */
   public boolean isUserCopiedInstruction(Data data){
       return data.hasValueKey(USER_COPIED_INSTRUCTION) && data.getValue(USER_COPIED_INSTRUCTION).equalsIgnoreCase(USER_COPIED_INSTRUCTION);
   }

    /**
     * Returns true when the instrument of the instruction allows document upload
     * and the dynamic screen config enables it as well.
     * @param instructionTO
     */
    protected boolean checkIfDocRequired(InstructionTO instructionTO) {
        // The beneficiary country comes from the instructionDetailsTO field, so the caller must
        // fetch that instruction's details first.
        Long accountKey = findAccountKey(instructionTO.getFromAccount());
        String transferCurrency = instructionTO.getTransferCurrency();
        String serviceLevel = instructionTO.getServiceLevel();
        String countryCode = null;
        if (instructionDetailsTO != null && instructionDetailsTO.getCreditTransactions() != null && !instructionDetailsTO.getCreditTransactions().isEmpty()) {
            countryCode = instructionDetailsTO.getCreditTransactions().get(0).getCountryCode();
        }

        boolean isdocploadAllowedInInstrumnt = getInstrumentResolver().doesInstrumentAllowDocumentUpload(accountKey, transferCurrency, serviceLevel, countryCode);
        if (isdocploadAllowedInInstrumnt) {
            // A second lookup gets the instrument id. When it fails with any resolver exception it
            // gives null and the result is false.
            InstrumentTO currenInstrument = getCurrentInstrument(accountKey, transferCurrency, serviceLevel, countryCode);
            if (currenInstrument != null) {
                ListQueryTO<Long> instrumentIds = new ListQueryTO<Long>();
                instrumentIds.setQueryList(Arrays.asList(currenInstrument.getInstrumentID()));
                return isDocumentUploadAllowedInDynamicConfig(instrumentIds);
            }
        }
        return false;
    }

    /**
     * True when any config entry for the instruments has the document upload name with the value
     * "Y", ignoring case. A missing response or list gives false.
     */
    private boolean isDocumentUploadAllowedInDynamicConfig(ListQueryTO<Long> instrumentIds) {
        DynamicScreenConfigListTO dynamicScreenConfigTOList = (DynamicScreenConfigListTO) FlowFactory.getInstance().getFlowController().getTO("fetchDynamicScreenConfig", instrumentIds);
        if (dynamicScreenConfigTOList != null && dynamicScreenConfigTOList.getDynamicScreenConfigListTOs() != null) {
            for (DynamicScreenConfigTO dynamicScreenConfigTO : dynamicScreenConfigTOList.getDynamicScreenConfigListTOs()) {
                if (DOCUPLOADNAME.equals(dynamicScreenConfigTO.getName()) && "Y".equalsIgnoreCase(dynamicScreenConfigTO.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

}
