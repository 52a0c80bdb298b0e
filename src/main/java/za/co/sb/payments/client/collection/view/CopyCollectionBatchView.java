/*
 * Builds and runs the screen that copies an existing collection batch into a new submission. It
 * loads each source instruction, shows it as a table row and sends the edited batch to the flow
 * controller on submit. The expected call order is initializeAndLayoutComponents, then
 * fetchInitializationData, then setInitializationDataOnScreen, since each relies on state the
 * previous one stores. Four structures line up by position: the rows in instrDataList, the
 * currencies list, instructionCRUDTOList and the "NewlyAddedInstructionN" tag on each row, whose N
 * indexes instructionCRUDTOList. Results of add and edit screens return through
 * setNotifyReturnDataOnScreen and may be split into off-us and on-us instructions; submit issues
 * are handled in overrideIssues, which can trigger a second submit through notifyActionDone.
 */
package za.co.sb.payments.client.collection.view;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.mapstruct.factory.Mappers;

import za.co.sb.cashmanutils.common_utils.StringUtils;
import za.co.sb.cashmanutils.to.TypeCastTransferObject;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.utils.currency.CurrencyDetails;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.DateUtilities;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.common.to.IssueFinder;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.client.authenticatedmandates.CVACollectionMandateUtil;
import za.co.sb.payments.client.instrumentresolver.InstrumentFactory;
import za.co.sb.payments.client.instrumentresolver.exceptions.NoFurtherInstructionsCanBeAddedExceptionImpl;
import za.co.sb.payments.client.paymenttypes.StatementReferenceUtil;
import za.co.sb.payments.collectionservice.cva.to.InstructionCRUDTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionCRUDTOList;
import za.co.sb.payments.collectionservice.cva.to.InstructionDetailsTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionGroupCRUDTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionGroupDetailsTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionQueryTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionTO;
import za.co.sb.payments.collectionservice.cva.to.InstrumentTO;
import za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO;
import za.co.sb.payments.common.to.instruction.PaymentAccountTO;
import za.co.sb.payments.common.utils.CollectionsUtils;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.common.utils.payments.status.RetrieveStatusUtility;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeCRUDTO;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeTO;
import za.co.sb.payments.customerpaymenttypeservice.to.StatementReferenceTypeTO;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverCollection;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.MultipleInstrumentFoundException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException;
import za.co.sb.payments.instructionservice.to.CustomerPaymentBatchTO;
import za.co.sb.payments.instructionservice.to.FXQueryListTO;
import za.co.sb.payments.instructionservice.to.FXQueryTO;
import za.co.sb.payments.instructionservice.to.PaymentAccountQueryTO;
import za.co.sb.payments.instructionservice.to.SetupPaymentScreenTO;
import za.co.sb.payments.interfacemapper.CollectionServiceMapper;
import za.co.sb.payments.to.instruction.GroupIssueTO;

public class CopyCollectionBatchView extends SBPanel implements ScreenComponent
{
    /**
     * MapStruct mapper that converts the instruction service's payment screen and instrument
     * transfer objects into the forms the collection instrument resolver and callers use.
     */
    private static final CollectionServiceMapper MAPPER = Mappers.getMapper( CollectionServiceMapper.class );
    protected static final String OPTION_PROCEED = "INIproceed";
    protected static final String GENERAL_ERR_RMANDATORY_FIELD = "gERRmandatoryField";
    protected static final String SUBMIT_ACTION_KEY = "Submit";
    protected static final String DIALOG_WARNING = "INIwarning";
    protected static final String OPTION_CANCEL = "INIcancel";
    /**
     * Prefix of each row's TEMPORARY_STATUS tag. It is 21 characters long, which is why the tag's
     * index is read with substring(21): "NewlyAddedInstruction3" gives 3.
     */
    protected static final String NEWLY_ADDED_INSTRUCTION = "NewlyAddedInstruction";
    /**
     * Keys of the values held in each table row's Data; ERROR_REASON is the column that is shown
     * or hidden as issues appear and clear.
     */
    protected static final String TEMPORARY_STATUS = "TemporaryStatus";
    protected static final String TRANSFER_CURRENCY = "TransferCurrency";
    protected static final String TOTAL_NUMBER_OF_CREDIT_TRANSACTIONS = "TotalNumberOfCreditTransactions";
    protected static final String AMOUNT = "Amount";
    protected static final String EXECUTION_DATE = "ExecutionDate";
    protected static final String TO_ACCOUNT = "ToAccount";
    protected static final String ERROR_REASON = "ErrorReason";

    private static final long serialVersionUID = -8899782520862511214L;
    private static final String CLASSNAME = CopyCollectionBatchView.class.getName();
    private static final Logger LOG = LoggerFactory.getLoggerComponent().getLogger( CLASSNAME );

    /**
     * Created lazily by getCopyCollectionBatchPnl, but several methods read the field directly, so
     * the getter must have run first, as initializeAndLayoutComponents ensures.
     */
    private CopyCollectionBatchPanel copyCollectionBatchPnl;
    private InstructionGroupDetailsTO instructionGroupDetailsTO = null;
    private InstructionDetailsTO instructionDetailsTO = null;

    /**
     * Reassigned on each pass of populateScreen and ends holding the last source instruction;
     * notifyAction later points it at the instruction chosen for editing.
     */
    private InstructionCRUDTO originalInstruction = null;
    /**
     * Instruction handed back by an add or edit screen through setInstructionCRUDTO; consumed in
     * setNotifyReturnDataOnScreen and cleared in updateAfterAddOrEditInstruction.
     */
    private InstructionCRUDTO instructionCRUDTO;

    /**
     * Set when the user agrees to proceed past a submit issue; notifyActionDone clears it and
     * clicks submit once more.
     */
    private boolean performSubmitAgain = false;

    /**
     * Group sent on submit; built by the submit listener and returned by getCRUDTO, so it is null
     * before the first submit.
     */
    private InstructionGroupCRUDTO instructionGroupCRUDTO;
    /**
     * Group passed back through setCRUDTO; once the cut-off time has been overridden, the submit
     * listener sends this one instead of the freshly prepared group.
     */
    private InstructionGroupCRUDTO createdInstructionGroupCRUDTO;
    /**
     * Instructions of the batch in tag order, including new ones whose rows were removed; those
     * are filtered out only at submit by getNewlyAddedinstructions.
     */
    private InstructionCRUDTOList instructionCRUDTOList;
    private SetupPaymentScreenTO setupPaymentScreenTO;
    private PaymentAccountQueryTO paymentAccountQueryTO;
    /**
     * Static, so the limit-warning choice is shared by every instance of this screen and outlives
     * any one screen.
     */
    private static boolean submitFlag;

    /**
     * Set false when the user cancels a limit warning in overrideIssues.
     */
    protected boolean canProceed = false;

    /**
     * Becomes true once the user accepts the non-unique batch warning, and is then sent as the
     * group's duplicate check value on every later submit.
     */
    private boolean batchDuplicateOverride = false;

    /**
     * Built from setupPaymentScreenTO in performInstrumentResolverQuery and rebuilt from it after
     * each add or edit.
     */
    private InstrumentResolverCollection instrumentResolver = null;

    /* a list to hold all instructions in a batch */
    private List<InstructionTO> instructions;

    /**
     * Both listeners are created in setUpListeners and attached in addAllListeners, so
     * setUpListeners must run first, as initializeAndLayoutComponents does.
     */
    private transient ListSelectionListener tableSelectionListener = null;
    private transient ActionListener submitBtnListener;

    /**
     * One transfer currency per table row in row order; removals and edits update it by row index,
     * and whether its entries match decides between plain and FX totals.
     */
    private List<String> currencies;
    /**
     * Data rows backing the instructions table; appended by setupTable and
     * setupTableForNewInstructions and replaced in place by both setupTableForEdit methods.
     */
    private List<Data> instrDataList = null;

    /**
     * Tag indexes of new rows removed from the table; the instructions at those positions in
     * instructionCRUDTOList are left out on submit, and reset clears the list.
     */
    private List<Integer> deletedNewInstructionIndexes = new ArrayList<>();

    private String action;
    private String copyAction;

    /**
     * Comma-terminated keys of removed rows that carry no tag, e.g. "12,15,"; sent as the group's
     * deleted keys and, when not blank, marks the submission as an update.
     */
    private String deletedInstructionIds = "";
    /**
     * Tag of the row being edited, captured in notifyAction and written back onto the replacement
     * row by setupTableForEdit.
     */
    private String temporaryStatus;
    private String collectionProfileEntityName = null;
    private String customerReferenceCurrency;
    /**
     * Currency given to edited instructions in updateInstructionList; taken from the first edited
     * instruction and kept after that.
     */
    private String transferCurrencyParam;

    protected CollectionTypeCRUDTO collectionTypeDetailTO = null;

    /**
     * Row chosen in notifyAction; the edit paths replace the instrDataList entry at this position.
     */
    private Integer selectedRowForEdit;
    private Integer currentBatchSize = 0;
    /**
     * Number of table rows; setupTableForNewInstructions addresses its new row at this index, so
     * the count must equal instrDataList's size before each add.
     */
    private Integer tableRowcount = 0;
    /**
     * Tag index of the row being edited, which is its position in instructionCRUDTOList.
     */
    private Integer newlyAddedInstructionIndex = 0;

    /**
     * Running sum rebuilt from zero on every call to calculateBatchTotal.
     */
    private Double batchtotal = 0.0;

    /**
     * Starts true only for batches of more than one instruction; later set from the resolved
     * instrument in getCurrentInstrument and checked when adding to a one-row batch.
     */
    private Boolean isAllowedInBatch = Boolean.FALSE;
    /**
     * Next tag number, increased for each row created and reset to 0 by reset.
     */
    private int newInstIndex;
    private long collectionProfileEntityKey;
    /**
     * Counter written as each instruction's unique id by updateValueDates, restarting at 0 on
     * every call.
     */
    private long uniqueIdCount;
    /**
     * Sent as the group's limit warning at the end of prepareInstructionGroupCRUDTO; set when the
     * user proceeds past a limit issue.
     */
    private boolean collectionTypeLimitExceed;
    /**
     * Set during the first handling of submit issues; from then on setupTableForNewInstructions
     * writes error codes onto new rows when issues are passed in.
     */
    private boolean errorFlag;
    /**
     * Set when the user proceeds past issue 60380; from then on updateValueDates leaves execution
     * dates alone and submit sends the created group.
     */
    private boolean cutOffTimeExceeded;

    /**
     * Debit statement reference rule taken from the collection type in buildCreditReferences and
     * expanded by buildDebitReferences.
     */
    protected String debitReferenceCode = null;
    /**
     * Short name stored with the debit rule and used for its <ShortName> token.
     */
    private String shortName;

    /**
     * The two breach flags decide the execution dates of split instructions in
     * setExecutionDateForInstructions.
     */
    private boolean offUsBreach = false;
    private boolean onUsBreach = false;
    /**
     * Result of the last checkForInstructionSplit; set to null after each add or edit.
     */
    private InstructionCRUDTOList instructionCRUDTOListTemp = new InstructionCRUDTOList();

    /**
     * On-us part built by checkForInstructionSplit; it stays set until
     * updateAfterAddOrEditInstruction clears it.
     */
    protected InstructionCRUDTO splittedOnusinstructionCRUDTO;

    /**
     * Submission mechanism that, together with the instruction's split flag, enables splitting in
     * checkForInstructionSplit.
     */
    private static final String ONLINE_CAPTURE = "Online capture";
    /**
     * Destination values stamped on the on-us and off-us halves of a split instruction.
     */
    private static final String ON_US_ONLY = "OnUsOnly";
    private static final String OFF_US_ONLY = "OffUsOnly";

    public boolean isOffUsBreach() {
        return offUsBreach;
    }

    public void setOffUsBreach( boolean offUsBreach ) {
        this.offUsBreach = offUsBreach;
    }

    public boolean isOnUsBreach() {
        return onUsBreach;
    }

    public void setOnUsBreach( boolean onUsBreach ) {
        this.onUsBreach = onUsBreach;
    }

    /**
     * Lays out the panel, stores the account query for the batch's payment type, then builds and
     * attaches the listeners. It must run before fetchInitializationData, which sends the stored
     * query.
     */
    public void initializeAndLayoutComponents()
    {
        this.setLayout( new GridLayout() );
        this.setSize( new Dimension( 918, 286 ) );
        this.add( getCopyCollectionBatchPnl() );

        // Only prepares the query; performInstrumentResolverQuery sends it later.
        setupInstrumentResolverQuery( getInstructionGroupDetailsTO().getPaymentTypeKey() );

        setUpListeners();

        // Attaches the selection and submit listeners created just above.
        addAllListeners();
    }

    /**
     * Loads the account list and builds the instrument resolver, records the batch's payment type
     * key and name, and reads the customer's reference currency. It returns null, so
     * setInitializationDataOnScreen receives no data from it.
     */
    @Override
    public Object fetchInitializationData()
    {
        performInstrumentResolverQuery();
        setCollectionProfileEntityKey( getInstructionGroupDetailsTO().getPaymentTypeKey() );
        setCollectionProfileEntityName( getInstructionGroupDetailsTO().getPaymentType() );
        // The cast expects the FetchCurrencyCode action to answer with a CustomerPaymentBatchTO;
        // its reference currency is the label shown when a batch mixes currencies.
        CustomerPaymentBatchTO customerPaymentBatchTO = (CustomerPaymentBatchTO) FlowFactory.getInstance().getFlowController().getTO( "FetchCurrencyCode", null );
        this.customerReferenceCurrency = customerPaymentBatchTO.getCustomerReferenceCurrency();
        return null;
    }

    /**
     * Order matters here: populateScreen fills instructionCRUDTOList and instructionDetailsTO,
     * which buildCreditReferences then reads.
     */
    public void setInitializationDataOnScreen( Object dataFromFetch )
    {
        addStatementReferenceRuleWrnMsg();
        populateScreen();
        buildCreditReferences();
    }

    /**
     * Replaces any current screen messages with a single warning about the statement reference
     * rule.
     */
    protected void addStatementReferenceRuleWrnMsg()
    {
        List<SBMessage> message = new ArrayList<>();
        message.add( new SBMessage( 2, "WRNStatementReferenceRule" ) );
        this.setMessages( message );
    }

    /**
     * Rebuilds the table and the instruction list from the source instructions. Each one gets an
     * account key, a currency entry, a table row and a populated copy built from the
     * FetchCollectionDetails result. setInstructions and setInstructionGroupDetailsTO must have
     * been called first; the currency label and total are refreshed at the end.
     */
    public void populateScreen()
    {
        currencies = new ArrayList<>();
        this.populateCollectionBatchDetails();
        // Example: a batch of three instructions starts with further additions allowed, while a
        // batch of one starts disallowed until a resolved instrument says otherwise.
        isAllowedInBatch = instructions.size() > 1;

        for( InstructionTO instruction : this.getInstructions() ){
            originalInstruction = new InstructionCRUDTO();
            /* accountKey not set on the instruction, look it up by the from account */
            if( instruction.getAccountKey() == null ){
                // findAccountKey returns null when the from account is not in the resolver's list,
                // so the key then stays null.
                originalInstruction.setAccountKey( findAccountKey( instruction.getFromAccount() ) );
            } else {
                originalInstruction.setAccountKey( instruction.getAccountKey() );
            }

            // Appended in the same order as the table rows, keeping currencies aligned with rows.
            currencies.add( instruction.getTransferCurrency() );

            /* setup the table */
            setupTable( instruction );

            InstructionQueryTO instructionQueryTO = new InstructionQueryTO();
            instructionQueryTO.setInstructionID( instruction.getInstructionKey() );
            instructionQueryTO.setInstructionGroupKey( instruction.getInstructionGroupKey() );
            // instructionDetailsTO is a field, so after the loop it holds the last instruction's
            // details, which buildCreditReferences uses to pick the collection type.
            instructionDetailsTO = (InstructionDetailsTO) TypeCastTransferObject.typeCast( FlowFactory.getInstance().getFlowController().getTO( "FetchCollectionDetails", instructionQueryTO ) );

            // populate copies from instructionDetailsTO, so it must follow the fetch above.
            InstructionCRUDTO instructionCRUDTOTemp = populate( originalInstruction );

            // Created on first use; reset sets it to null so that populateScreen starts a new list
            // rather than appending to the old one.
            if( instructionCRUDTOList == null ){
                instructionCRUDTOList = new InstructionCRUDTOList();
            }
            if( instructionCRUDTOList.getInstructionListCRUDTO() == null ){
                List<InstructionCRUDTO> instructionListCRUDTO = new ArrayList<>();
                instructionCRUDTOList.setInstructionListCRUDTO( instructionListCRUDTO );
            }
            instructionCRUDTOList.getInstructionListCRUDTO().add( instructionCRUDTOTemp );
        }
        // Rows collected by setupTable are pushed to the table in a single call.
        this.copyCollectionBatchPnl.getInstructionsTable().getSBErrorTable().setData( instrDataList );
        // The returned text is not used here; debit descriptions are set later in
        // buildCreditReferences.
        buildDebitReferences( instructionCRUDTOList );
        populateCurrency();
        // Formats the total with the currency label's text, so populateCurrency must run first.
        getCopyCollectionBatchPnl().getBatchTotal().setText( Internationalizer.getInstance().retrieveValue( "PAY_INIbatchTotal", new String[]{ calculateBatchTotal(), getCopyCollectionBatchPnl().getValueCurrencyLabel().getText() } ) );
    }

    /**
     * Fetches the collection type's statement reference rules and applies them to every copied
     * instruction. Credit transactions get a reference from the rule matching the instruction's
     * posting option, and debit transactions get the expanded debit reference. creditReference and
     * creditReferenceRule are declared outside the loop, so an instruction whose posting option
     * matches no rule keeps the values from an earlier instruction.
     */
    public void buildCreditReferences()
    {
        String creditReference = "";
        String creditReferenceRule = "";
        CollectionTypeTO collectionTypeTO = new CollectionTypeTO();
        collectionTypeTO.setCollectionTypeKey( instructionDetailsTO.getPaymentTypeKey() );
        collectionTypeTO.setCollectionTypeName( instructionDetailsTO.getPaymentType() );
        // Uses the payment type of the last instruction fetched by populateScreen; a null result
        // skips the rule scan for every instruction.
        this.collectionTypeDetailTO = (CollectionTypeCRUDTO) FlowFactory.getInstance().getFlowController().getTO( "CVACollectionTypeDetail", collectionTypeTO );
        String postingOptionSelected = null;
        for( InstructionCRUDTO instructionCRUDTOL : instructionCRUDTOList.getInstructionListCRUDTO() ){
            postingOptionSelected = instructionCRUDTOL.getPostingOption();
            if( this.collectionTypeDetailTO != null && postingOptionSelected != null ){
                List<StatementReferenceTypeTO> stRefList = this.collectionTypeDetailTO.getStatementReferenceListTO();
                for( StatementReferenceTypeTO stRef : stRefList ){
                    // Credit reference entries only count when their posting option matches the
                    // instruction's, ignoring case.
                    if( stRef.getStatementReferenceType().equalsIgnoreCase( StatementReferenceUtil.CREDIT_REFERENCE ) ){
                        if( stRef.getPostingOptions().equalsIgnoreCase( postingOptionSelected ) ){
                            // For an editable rule both the example and the raw rule are kept, so
                            // prepareCreditRefField can return the rule with its tokens; a
                            // non-editable rule supplies only the example.
                            if( "T".equalsIgnoreCase( stRef.getStatmentReferenceEditable() ) ){
                                if( stRef.getStatementReference() != null ){
                                    creditReference = StatementReferenceUtil.setStatementReferenceExample( stRef.getStatementReference() );
                                }
                                if( stRef.getStatementReference() != null ){
                                    creditReferenceRule = stRef.getStatementReference();
                                }
                            } else {
                                if( stRef.getStatementReference() != null ){
                                    creditReference = StatementReferenceUtil.setStatementReferenceExample( stRef.getStatementReference() );
                                }
                            }
                        }
                    } else {
                        // Every entry that is not a credit reference sets the debit rule and short
                        // name, so when several exist the last one scanned wins.
                        debitReferenceCode = stRef.getStatementReference();
                        shortName = stRef.getShortName();
                    }
                }
            }
            for( Object obj : instructionCRUDTOL.getCreditTransactions() ){
                fillCreditRef( creditReference, creditReferenceRule, obj );
            }
            for( Object obj : instructionCRUDTOL.getDebitTransactions() ){
                TransactionCRUDTO transactionCRUDTOL = (TransactionCRUDTO) obj;
                // Rebuilt for each debit transaction from the same shared fields, so every debit
                // of the batch gets the same text.
                String debitRef = this.buildDebitReferences( instructionCRUDTOList );
                if( debitRef != null && !"".equals( debitRef ) ){
                    transactionCRUDTOL.setDescription( debitRef );
                }
            }
        }
    }

    /**
     * Resolves the credit reference for one transaction and puts the transaction's own short name
     * in place of the <ShortName> token. Example: rule "<ShortName> FEES" with short name "SHOP"
     * gives "SHOP FEES", and with no short name gives " FEES". A null or empty result leaves the
     * description unchanged.
     */
    protected void fillCreditRef( String creditReference, String creditReferenceRule, Object obj )
    {
        TransactionCRUDTO transactionCRUDTOL = (TransactionCRUDTO) obj;
        String creditRef = this.prepareCreditRefField( creditReference, creditReferenceRule );
        if( creditRef != null && creditRef.indexOf( "<ShortName>" ) != -1 ){
            String shortNameText = transactionCRUDTOL.getShortName() != null ? transactionCRUDTOL.getShortName() : "";
            creditRef = creditRef.replace( "<ShortName>", shortNameText );
        }
        if( creditRef != null && !"".equals( creditRef ) ){
            transactionCRUDTOL.setDescription( creditRef );
        }
    }

    /**
     * Returns the raw rule when the given reference equals the rule's rendered example, otherwise
     * the given reference. Example: with rule R and reference example(R) the result is R, keeping
     * tokens such as <ShortName> for fillCreditRef to replace.
     */
    private String prepareCreditRefField( String creditReference, String creditReferenceRule )
    {
        String creRef = creditReference;
        String creRefEx = "";
        if( creditReferenceRule != null ){
            creRefEx = StatementReferenceUtil.setStatementReferenceExample( creditReferenceRule );
        }

        if( creRef != null && !"".equals( creRef ) && creRef.equals( creRefEx ) ){
            return creditReferenceRule;
        }
        return creRef;
    }

    /**
     * Expands the debit rule token by token into at most 35 characters. Each token adds its
     * configured length to totalLen, and remainingCharLen carries unused room from earlier tokens
     * into the next one. The parameter is not read; the result depends only on debitReferenceCode
     * and shortName.
     */
    public String buildDebitReferences( InstructionCRUDTOList instructionCRUDTOList )
    {
        String debitReference = "";
        String debtorRef = null;
        int remainingCharLen = 0;
        int totalLen = 0;
        String sName = null;
        String debRef = null;
        // With no debit rule the result is null, because debtorRef is null at this point; callers
        // test for null or empty before using it.
        if( this.debitReferenceCode == null || this.debitReferenceCode.isEmpty() ){
            // No debit ref rules
            debitReference = debtorRef;
        } else {
            // Only <ShortName> and <StatementRef> tokens add text; any other token is passed over.
            List<String> tokens = StatementReferenceUtil.deconstructRule( this.debitReferenceCode );
            for( String code : tokens ){
                if( code.equalsIgnoreCase( "<ShortName>" ) ){
                    totalLen = totalLen + PaymentConstants.getStatmentReferenceLength( "<ShortName>" );
                    if( shortName != null && !shortName.isEmpty() ){
                        // Example: with a configured short-name length of 10 and nothing carried
                        // over, "ABCDEFGHIJKL" is cut to "ABCDEFGHIJ", while a 6-character name is
                        // kept whole.
                        if( shortName.length() < remainingCharLen + PaymentConstants.getStatmentReferenceLength( "<ShortName>" ) ){
                            sName = shortName;
                        } else {
                            sName = shortName.substring( 0, remainingCharLen + PaymentConstants.getStatmentReferenceLength( "<ShortName>" ) );
                        }
                        debitReference = debitReference + sName;
                    }
                    // Room this token left unfilled; a 6-character name in 10 characters leaves 4
                    // for the next token.
                    remainingCharLen = totalLen - debitReference.length();
                } else if( code.equalsIgnoreCase( "<StatementRef>" ) ){
                    totalLen = totalLen + PaymentConstants.getStatmentReferenceLength( "<StatementRef>" );
                    if( debtorRef != null && !debtorRef.isEmpty() ){
                        if( debtorRef.length() < remainingCharLen + PaymentConstants.getStatmentReferenceLength( "<StatementRef>" ) ){
                            debRef = debtorRef.substring( 0 );
                        } else {
                            debRef = debtorRef.substring( 0, remainingCharLen + PaymentConstants.getStatmentReferenceLength( "<StatementRef>" ) );
                        }
                        debitReference = debitReference + debRef;
                    }
                    remainingCharLen = totalLen - debitReference.length();
                }
            }
        }

        // Hard cap of 35 characters: a 40-character reference keeps its first 35.
        if( debitReference != null && debitReference.length() > 35 ){
            debitReference = debitReference.substring( 0, 35 );
        }
        return debitReference;
    }

    /**
     * Clears every row's error text, then appends each issue's translated message to the row named
     * by its instruction reference and shows the error column. A reference of -1 is not tied to a
     * row and is skipped. The reference is used directly as a row index, so it must be within the
     * table's size.
     */
    public void setupIssues( List<GroupIssueTO> issues )
    {
        /* Display the issue Raised against the instruction */
        List<Data> dataList = this.copyCollectionBatchPnl.getInstructionsTable().getSBErrorTable().getTableModel().getData();
        String errorMessage = "";
        for( Data data : dataList ){
            data.addValue( ERROR_REASON, "" );
        }
        this.copyCollectionBatchPnl.getInstructionsTable().getSBErrorTable().setData( dataList );
        for( GroupIssueTO groupIssueTO : issues ){
            if( groupIssueTO != null && ( groupIssueTO.getInstrIssueReference() != -1 ) ){
                // Appends rather than replaces, so a row with two issues shows both messages
                // joined together.
                errorMessage = dataList.get( new Long( groupIssueTO.getInstrIssueReference() ).intValue() ).getValue( ERROR_REASON ) + Internationalizer.getInstance().retreiveIssueValue( groupIssueTO.getDomain(), groupIssueTO.getMessageCode(), groupIssueTO.getMessageParams() );
                dataList.get( new Long( groupIssueTO.getInstrIssueReference() ).intValue() ).addValue( ERROR_REASON, errorMessage );
            }
        }
        this.copyCollectionBatchPnl.getInstructionsTable().getSBErrorTable().setData( dataList );
        this.copyCollectionBatchPnl.getInstructionsTable().getSBErrorTable().showColumn( ERROR_REASON );
    }

    /**
     * Removes in place every issue whose message code matches issueKey, ignoring case, and returns
     * the same list. Positions are gathered first and then removed with an offset equal to the
     * number already taken out: matches at 1 and 3 are removed at 1 and then at 2.
     */
    public List<GroupIssueTO> removeIssues( List<GroupIssueTO> issues, String issueKey )
    {
        Integer issueIndex = 0;
        List<Integer> issueIndexes = new ArrayList<>();
        for( GroupIssueTO issue : issues ){
            if( issue.getMessageCode().equalsIgnoreCase( issueKey ) ){
                issueIndexes.add( issueIndex );
            }
            issueIndex++;
        }
        int tempCounter = 0;
        for( Integer index : issueIndexes ){
            // Integer minus int yields an int, so List.remove(int) removes by position rather than
            // by value.
            issues.remove( index - tempCounter );
            tempCounter++;
        }
        return issues;
    }

    /**
     * Describes a non-credit account query for the banking service "Collection" under the given
     * payment profile key; performInstrumentResolverQuery sends it later.
     */
    public void setupInstrumentResolverQuery( Long collectionTypEntityKey )
    {
        this.paymentAccountQueryTO = new PaymentAccountQueryTO();
        this.paymentAccountQueryTO.setCreditAccountsInd( Boolean.FALSE );
        this.paymentAccountQueryTO.setCustomerPaymentProfileKey( collectionTypEntityKey );
        this.paymentAccountQueryTO.setBankingServiceName( "Collection" );
    }

    /**
     * Sends the stored query and builds the instrument resolver from the mapped result. The screen
     * transfer object is kept so the resolver can be rebuilt after each add or edit.
     */
    public void performInstrumentResolverQuery()
    {
        this.setupPaymentScreenTO = (SetupPaymentScreenTO) FlowFactory.getInstance().getFlowController().getTO( "TPPPaymentAccountList", this.paymentAccountQueryTO );
        this.instrumentResolver = InstrumentFactory.getInstrumentResolverCollection( MAPPER.map( setupPaymentScreenTO ) );
    }

    /**
     * Fills the batch header labels. The file name label is hidden and blanked when the batch has
     * no file name, and the status code is turned into display text through RetrieveStatusUtility.
     */
    public void populateCollectionBatchDetails()
    {
        getCopyCollectionBatchPnl().getValuecollectionTypeLabel().setText( instructionGroupDetailsTO.getPaymentType() );
        String convertedDate = DateConverter2.renderDateAsString( this.instructionGroupDetailsTO.getDateCreated(), SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER );
        getCopyCollectionBatchPnl().getValueDateCreatedLabel().setText( convertedDate );
        if( this.getInstructionGroupDetailsTO().getFileName() != null ){
            getCopyCollectionBatchPnl().getFileNameLabel().setText( this.instructionGroupDetailsTO.getFileName() );
        } else {
            getCopyCollectionBatchPnl().getFileNameLabel().setVisible( Boolean.FALSE );
            getCopyCollectionBatchPnl().getFileNameLabel().setText( "" );
        }
        getCopyCollectionBatchPnl().getbatchIdlabel().setText( this.instructionGroupDetailsTO.getInstructionGroupKey().toString() );
        getCopyCollectionBatchPnl().getStatusLabel().setText( RetrieveStatusUtility.retrieveInstructionGroupStatus( "cvainstructiongroupstatus", this.instructionGroupDetailsTO.getStatus() ) );
    }

    /**
     * Populates the given instruction with the details of the fetched
     * instruction and its batch.
     * 
     * @param originalInstruction
     * @return the populated instruction
     */
    private InstructionCRUDTO populate( InstructionCRUDTO originalInstruction )
    {
        // Reads instructionDetailsTO, so populateScreen must fetch it first; the batch and profile
        // keys come from instructionGroupDetailsTO instead.
        originalInstruction.setVersionNumber( instructionDetailsTO.getVersionNumber() );
        originalInstruction.setAmount( instructionDetailsTO.getAmount().toString() );
        originalInstruction.setBatchId( instructionDetailsTO.getBatchId().toString() );
        originalInstruction.setCurrency( instructionDetailsTO.getCurrency() );
        originalInstruction.setBatchStatus( instructionDetailsTO.getBatchStatus() );
        originalInstruction.setServiceLevel( instructionDetailsTO.getServiceLevel() );
        originalInstruction.setPostingOption( instructionDetailsTO.getPostingOption() );
        originalInstruction.setStatusCode( instructionDetailsTO.getCustomerStatus() );
        originalInstruction.setStatusDesc( instructionDetailsTO.getStatus() );
        // The copy is stamped with the current time as its execution date rather than the source's
        // date; validateScreen later checks table dates against today.
        originalInstruction.setExecutionDate( new Date().getTime() );
        originalInstruction.setCountry( instructionDetailsTO.getCurrency() );
        // Reads the first debit transaction, so the fetched instruction must carry at least one.
        originalInstruction.setChargesPaidBy( ( (TransactionCRUDTO) instructionDetailsTO.getDebitTransactions().get( 0 ) ).getChargesPaidBy() );

        /** Credit Transactions are retrieved from the instruction and set
         * on the instructionCRUDTO */
        for( TransactionCRUDTO transactionCRUDTO : instructionDetailsTO.getCreditTransactions() ){
            // Credits with a beneficiary key are marked pre-defined, and every credit is marked
            // for creation as a copy before the list is set on the instruction.
            if( transactionCRUDTO.getBeneficiaryKey() != null ){
                transactionCRUDTO.setCounterPartyType( "pre-defined" );
            }
            transactionCRUDTO.setAction( "create" );
            transactionCRUDTO.setCopyPaymentAction( Boolean.TRUE );
        }
        originalInstruction.setCreditTransactions( instructionDetailsTO.getCreditTransactions() );
        originalInstruction.setDebitTransactions( instructionDetailsTO.getDebitTransactions() );
        if( instructionDetailsTO.getTotalNumberOfCreditTxns() != null ){
            originalInstruction.setTotalNoOfInstructions( instructionDetailsTO.getTotalNumberOfCreditTxns().toString() );
        }
        originalInstruction.setBaseAmount( instructionDetailsTO.getBatchTotal() );
        originalInstruction.setPaymentType( instructionDetailsTO.getPaymentType() );
        // Mechanisms containing spaces are turned into message keys; see
        // getI18NSubmissionMechanism.
        originalInstruction.setSubmissionMechanism( getI18NSubmissionMechanism( instructionDetailsTO.getSubmissionMechanism() ) );
        originalInstruction.setSubmissionCode( instructionDetailsTO.getSubmissionCode() );
        originalInstruction.setInstructionGroupKey( instructionGroupDetailsTO.getInstructionGroupKey() );
        originalInstruction.setCustomerPaymentProfileKey( instructionGroupDetailsTO.getPaymentTypeKey() );
        originalInstruction.setCustomerPaymentProfileName( instructionGroupDetailsTO.getPaymentType() );
        originalInstruction.setInstrumentKey( instructionDetailsTO.getInstrumentId() );
        originalInstruction.setInstrumentClassification( "Collection" );
        originalInstruction.setCollectionModel( instructionDetailsTO.getCollectionModel() );

        return originalInstruction;
    }

    /**
     * Translates a submission mechanism containing spaces; others are
     * returned unchanged.
     */
    public String getI18NSubmissionMechanism( String submissionMechanism )
    {
        // Example: "Online capture" is looked up under the key "INIOnlinecapture", while a value
        // without spaces is returned unchanged.
        return submissionMechanism.contains( " " ) ? Internationalizer.getInstance().retrieveValue( "INI" + submissionMechanism.replace( " ", "" ) ) : submissionMechanism;
    }

    /**
     * Setting up the Instructions Table.
     * 
     * @param instruction
     */
    public void setupTable( InstructionTO instruction )
    {
        // Builds one row and appends it to instrDataList without pushing it to the table;
        // populateScreen pushes all rows at once. A null instruction adds nothing and leaves the
        // counters unchanged.
        if( instruction != null ){
            if( this.instrDataList == null ){
                this.instrDataList = new ArrayList<>();
            }
            Data data = TransferObjectUtil.returnAsData( instruction );
            // The TO_ACCOUNT column holds the instruction's from account, and the credit count
            // column below holds its total debit transactions.
            data.addValue( TO_ACCOUNT, instruction.getFromAccount() );
            // The current time in milliseconds as text, the form validateScreen and
            // updateValueDates parse back with Long.
            data.addValue( EXECUTION_DATE, String.valueOf( new Date().getTime() ) );
            data.addValue( AMOUNT, instruction.getInstructionAmount().toString() );
            data.addValue( TOTAL_NUMBER_OF_CREDIT_TRANSACTIONS, instruction.getTotalDebitTransactions().toString() );
            data.addValue( TRANSFER_CURRENCY, instruction.getTransferCurrency() );
            // Tags the row with the next index; for source rows this matches their position in
            // instructionCRUDTOList, e.g. the third source instruction gets
            // "NewlyAddedInstruction2".
            data.addValue( TEMPORARY_STATUS, NEWLY_ADDED_INSTRUCTION + this.newInstIndex );
            this.newInstIndex++;
            instrDataList.add( data );
            tableRowcount++;
        }
    }

    /**
     * Appends a row for an added instruction, fills its columns from the instruction and its first
     * credit transaction, and pushes the whole list to the table. The row is addressed as
     * instrDataList.get(tableRowcount), so the counter must equal the list's size before the add.
     * When errorFlag is set and issues are given, the issue at the same index supplies the row's
     * error code.
     */
    public void setupTableForNewInstructions( InstructionCRUDTO instruction, List<IssueTO> issues )
    {
        if( instruction != null ){
            if( this.instrDataList == null ){
                this.instrDataList = new ArrayList<>();
            }

            instrDataList.add( TransferObjectUtil.returnAsData( instruction ) );
            // Requires at least one credit transaction on the instruction.
            TransactionCRUDTO creditTransaction = (TransactionCRUDTO) instruction.getCreditTransactions().get( 0 );
            instrDataList.get( tableRowcount ).addValue( TO_ACCOUNT, creditTransaction.getAccountNumber() );
            instrDataList.get( tableRowcount ).addValue( TOTAL_NUMBER_OF_CREDIT_TRANSACTIONS, Integer.toString( instruction.getDebitTransactions().size() ) );
            instrDataList.get( tableRowcount ).addValue( TRANSFER_CURRENCY, instruction.getCurrency() );
            instrDataList.get( tableRowcount ).addValue( AMOUNT, instruction.getDisplayAmount().toString() );
            instrDataList.get( tableRowcount ).addValue( EXECUTION_DATE, instruction.getExecutionDate().toString() );
            instrDataList.get( tableRowcount ).addValue( TEMPORARY_STATUS, NEWLY_ADDED_INSTRUCTION + this.newInstIndex );
            this.newInstIndex++;

            if( errorFlag && ( issues != null ) ){
                instrDataList.get( tableRowcount ).addValue( ERROR_REASON, issues.get( tableRowcount ).getMessageCode() );
                this.getCopyCollectionBatchPnl().getInstructionsTable().getSBErrorTable().showColumn( ERROR_REASON );
            }

            this.getCopyCollectionBatchPnl().getInstructionsTable().getSBErrorTable().setData( instrDataList );
            tableRowcount++;
        }
    }

    /**
     * Counterpart of removeAllListeners; the two are paired around bulk table changes so the
     * selection events these fire do not toggle the buttons.
     */
    public void addAllListeners()
    {
        this.copyCollectionBatchPnl.getInstructionsTable().getSBErrorTable().getSelectionModel().addListSelectionListener( tableSelectionListener );
        getCopyCollectionBatchPnl().getSubmitBtn().addActionListener( submitBtnListener );
    }

    /**
     * Shows the customer reference currency and fetches FX amounts when rows use more than one
     * distinct currency; otherwise shows the first row's currency. Example: ["ZAR","USD"] shows
     * the reference currency, and ["ZAR","ZAR"] shows "ZAR". The else branch reads the first
     * entry, so the list must not be empty; the remove listener checks this before calling.
     */
    public void populateCurrency()
    {
        if( this.currencies == null ){
            this.currencies = new ArrayList<>();
        }
        if( currencies.size() > 1 && !CollectionsUtils.allEqual( currencies ) ){
            getCopyCollectionBatchPnl().getValueCurrencyLabel().setText( this.customerReferenceCurrency );
            getFXAmounts();
        } else {
            getCopyCollectionBatchPnl().getValueCurrencyLabel().setText( currencies.get( 0 ) );
        }
    }

    /**
     * Adding listeners.
     */
    public void setUpListeners()
    {
        final SBScrollableTable3 tableList = this.copyCollectionBatchPnl.getInstructionsTable();

        // Remove button: after confirmation deletes the selected rows, recording deleted keys or
        // tag indexes, then refreshes the currency label and batch total whether or not anything
        // was deleted.
        this.copyCollectionBatchPnl.getRemoveInstruction().addActionListener( new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent){

                int[] selectedRows = tableList.getSBErrorTable().getSelectedRows();
                if( cancelCollectionEvent() ){
                    // Listeners are detached while rows are removed so removal does not fire the
                    // selection listener, and are reattached afterwards.
                    removeAllListeners();
                    int counter = 0;
                    int deletedIndex;
                    // Selected rows come in ascending order, and counter shifts each index by the
                    // rows already removed: selected rows 2 and 5 are removed at 2 and then at 4.
                    for( int selectedRow : selectedRows ){
                        // Rows without the tag carry an existing instruction key, which is
                        // recorded for deletion; tagged rows have their tag index recorded so the
                        // matching instruction is dropped at submit.
                        if( !tableList.getSBErrorTable().getDataForRow( selectedRow - counter ).getValue( TEMPORARY_STATUS ).contains( NEWLY_ADDED_INSTRUCTION ) ){
                            deletedInstructionIds = deletedInstructionIds + tableList.getSBErrorTable().getDataForRow( selectedRow - counter ).getValue( "InstructionKey" ).toString() + ",";
                        } else {
                            temporaryStatus = tableList.getSBErrorTable().getTableModel().getAbsoluteValueAt( selectedRow - counter, TEMPORARY_STATUS ).toString();
                            // substring(21) skips the 21-character tag prefix, so
                            // "NewlyAddedInstruction4" gives 4.
                            deletedIndex = Integer.valueOf( temporaryStatus.substring( 21 ) );
                            deletedNewInstructionIndexes.add( Integer.valueOf( deletedIndex ) );
                        }
                        // The currency at the same position is removed too, keeping currencies
                        // aligned with rows.
                        currencies.remove( selectedRow - counter );
                        tableList.getSBErrorTable().removeRow( selectedRow - counter );
                        counter++;
                    }
                    // Resynchronises the row counter with the table after removal.
                    tableRowcount = tableList.getSBErrorTable().getRowCount();
                    copyCollectionBatchPnl.disableButtons();
                    addAllListeners();
                } else {
                    // On cancel the buttons stay enabled so the still-selected rows can be acted
                    // on.
                    copyCollectionBatchPnl.enableButtons();
                }

                // With no rows left the currency label is blanked, which makes calculateBatchTotal
                // return an empty string.
                if( !currencies.isEmpty() ){
                    populateCurrency();
                } else {
                    getCopyCollectionBatchPnl().getValueCurrencyLabel().setText( "" );
                }
                getCopyCollectionBatchPnl().getBatchTotal().setText( Internationalizer.getInstance().retrieveValue( "PAY_INIbatchTotal", new String[]{ calculateBatchTotal(), getCopyCollectionBatchPnl().getValueCurrencyLabel().getText() } ) );
            }
        } );

        // Reset asks for confirmation and, on the first option, rebuilds the screen from the
        // source instructions.
        this.copyCollectionBatchPnl.getResetBtn().addActionListener( new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent actionEvent )
            {
                String[] options = new String[]{ "INIreset", OPTION_CANCEL };
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog( "gWRNreset", DIALOG_WARNING, 0, 2, options );
                if( returnValue == 0 ){
                    reset();
                }
            }
        } );

        // Enables the row buttons while any row is selected and disables them when the selection
        // becomes empty.
        this.tableSelectionListener = new ListSelectionListener() {

            @Override
            public void valueChanged( ListSelectionEvent listSelection )
            {
                if( ( (ListSelectionModel) listSelection.getSource() ).isSelectionEmpty() == Boolean.FALSE.booleanValue() ){
                    copyCollectionBatchPnl.enableButtons();
                } else {
                    copyCollectionBatchPnl.disableButtons();
                }
            }
        };

        // Submit prepares the group, asks for confirmation when an instruction uses service level
        // "AC", and fires the Submit action. After a cut-off override, the group created by the
        // earlier submit is sent instead of the one just prepared; the duplicate override flag is
        // applied in both cases.
        this.submitBtnListener = new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent e )
            {
                if( instructionGroupCRUDTO == null ){
                    instructionGroupCRUDTO = new InstructionGroupCRUDTO();
                }
                if( instructionGroupCRUDTO != null ){
                    // Applies the static limit-warning flag first; prepareInstructionGroupCRUDTO
                    // then overwrites it with collectionTypeLimitExceed at its end.
                    instructionGroupCRUDTO.setLimitWarning( submitFlag );
                    prepareInstructionGroupCRUDTO();
                    // A cancel on the cycle date warning stops the submit before any action is
                    // fired.
                    if( !canProceedWithUpdatedValueDate() ){
                        return;
                    }
                }
                if( cutOffTimeExceeded ){
                    instructionGroupCRUDTO = createdInstructionGroupCRUDTO;
                }
                instructionGroupCRUDTO.setDuplicateCheck( batchDuplicateOverride );
                FlowFactory.getInstance().getFlowController().fireAction( SUBMIT_ACTION_KEY );
            }
        };
    }

    /**
     * Validates the value dates in the table on submit. Errors found are shown
     * against the rows and on the screen, and validation fails.
     */
    public boolean validateScreen( String action )
    {
        boolean dateNullFlag = false;
        boolean pastDateFlag = false;
        List<SBMessage> errorMessages = new ArrayList<>();
        List<SBMessage> tableErrorMessages = new ArrayList<>();
        this.resetMessage();
        // Only the Submit action is validated; any other action passes straight through.
        if( SUBMIT_ACTION_KEY.equalsIgnoreCase( action ) ){
            List<Data> dataList = this.copyCollectionBatchPnl.getInstructionsTable().getSBErrorTable().getTableModel().getData();
            for( Data data : dataList ){
                // Every row's error text is cleared before the rows are checked again.
                data.addValue( ERROR_REASON, "" );
            }
            this.copyCollectionBatchPnl.getInstructionsTable().getSBErrorTable().setData( dataList );
            int tableRowIndex = 0;
            Date valueDate = null;
            if( !this.copyCollectionBatchPnl.getInstructionsTable().getSBErrorTable().getTableModel().getData().isEmpty() ){
                for( Data data : this.copyCollectionBatchPnl.getInstructionsTable().getSBErrorTable().getTableModel().getData() ){
                    tableErrorMessages.clear();
                    if( data.getValue( EXECUTION_DATE ) != null ){
                        // The row's date is milliseconds stored as text, as written by setupTable
                        // and the edit paths.
                        valueDate = new Date( new Long( data.getValue( EXECUTION_DATE ).toString() ).longValue() );
                    }
                    if( valueDate == null ){
                        String[] params = new String[]{ Internationalizer.getInstance().retrieveValue( "INIvalueDate" ) };
                        tableErrorMessages.add( new SBMessage( 0, GENERAL_ERR_RMANDATORY_FIELD, params ) );
                        // The screen-level message for each kind of error is added once, however
                        // many rows have it.
                        if( !dateNullFlag ){
                            dateNullFlag = true;
                            errorMessages.add( new SBMessage( 0, GENERAL_ERR_RMANDATORY_FIELD, params ) );
                        }
                    } else {
                        // Start of today in the server time zone: a value date earlier today
                        // passes, while a date from yesterday fails.
                        Date currentDate = DateUtilities.minimizeTime( new Date(), DateConverter2.getTimeZone( SBTimeZones.SERVER ) );
                        if( currentDate.after( valueDate ) ){
                            String[] params = new String[]{ Internationalizer.getInstance().retrieveValue( "PAY_INIvalue" ) };
                            tableErrorMessages.add( new SBMessage( 0, "gERRdateEnteredcantPastDate", params ) );
                            if( !pastDateFlag ){
                                pastDateFlag = true;
                                errorMessages.add( new SBMessage( 0, "gERRdateEnteredcantPastDate", params ) );
                            }
                        }
                    }
                    String errorMessage = "";
                    // Row text is written only once some error has been found; from then on each
                    // later row's text is rebuilt from its own messages, which may be empty.
                    if( !errorMessages.isEmpty() ){
                        for( SBMessage sbMessage : tableErrorMessages ){
                            errorMessage = errorMessage + sbMessage.getMessage();
                        }
                        dataList.get( new Long( tableRowIndex ).intValue() ).addValue( ERROR_REASON, errorMessage );
                        this.copyCollectionBatchPnl.getInstructionsTable().getSBErrorTable().setData( dataList );
                        this.copyCollectionBatchPnl.getInstructionsTable().getSBErrorTable().showColumn( ERROR_REASON );
                    }
                    tableRowIndex++;
                }
            }
            if( !errorMessages.isEmpty() ){
                this.setMessages( errorMessages );
                return false;
            }
            // On success the error column is hidden again.
            this.copyCollectionBatchPnl.getInstructionsTable().getSBErrorTable().hideColumn( ERROR_REASON );
        }

        return true;
    }

    /**
     * Asks for delete confirmation, using a different warning when every row is selected; true
     * means the user chose delete.
     */
    public boolean cancelCollectionEvent()
    {
        SBScrollableTable3 tableList = this.copyCollectionBatchPnl.getInstructionsTable();
        int[] selectedRows = tableList.getSBErrorTable().getSelectedRows();
        int tableSize = tableList.getSBErrorTable().getTableModel().getData().size();
        if( selectedRows.length == tableSize ){
            SBMessage message = new SBMessage( 2, "PAY_WRNconfirmAllCollectionDelete" );
            return displayWarningMessage( message );
        }
        SBMessage message = new SBMessage( 2, "PAY_WRNconfirmCollectionDelete" );
        return displayWarningMessage( message );
    }

    /**
     * A return value of 0 is the first option, "INIdelete"; any other choice or a closed dialog
     * gives false.
     */
    private boolean displayWarningMessage( SBMessage message )
    {
        String[] options = new String[]{ "INIdelete", OPTION_CANCEL };
        int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog( message, DIALOG_WARNING, 0, 2, options );
        if( returnValue == 0 ){
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    /**
     * Detaches listeners, clears counters, messages and rows, drops the instruction list and
     * rebuilds everything through populateScreen, then reattaches listeners and clears the deleted
     * tag indexes. newInstIndex is set to 0 before populateScreen so row tags start again from 0
     * and match the new list positions.
     */
    public void reset()
    {
        this.removeAllListeners();
        tableRowcount = 0;
        newInstIndex = 0;
        this.resetMessage();
        this.copyCollectionBatchPnl.getInstructionsTable().getSBErrorTable().removeAllRows();
        this.copyCollectionBatchPnl.getInstructionsTable().getSBErrorTable().hideColumn( ERROR_REASON );
        // Setting this to null makes populateScreen create a fresh list instead of appending to
        // the old one.
        this.instructionCRUDTOList = null;
        this.populateScreen();
        this.addAllListeners();
        this.ressetDeletedNewInstructionIndexes();
        getCopyCollectionBatchPnl().getSubmitBtn().setEnabled( Boolean.TRUE );
        copyCollectionBatchPnl.disableButtons();
    }

    protected void ressetDeletedNewInstructionIndexes()
    {
        this.deletedNewInstructionIndexes.clear();
    }

    /**
     * Removes the same listener objects that addAllListeners attached.
     */
    public void removeAllListeners()
    {
        this.copyCollectionBatchPnl.getInstructionsTable().getSBErrorTable().getSelectionModel().removeListSelectionListener( tableSelectionListener );
        getCopyCollectionBatchPnl().getSubmitBtn().removeActionListener( submitBtnListener );
    }

    /**
     * Gets an instrument from InstrumentResolver based on account key,
     * transferCurrency and servicelevel.
     * 
     * @param accountKey
     * @param transferCurrency
     * @param servicelevel
     * @return the instrument
     */
    public InstrumentTO getCurrentInstrument( Long accountKey, String transferCurrency, String servicelevel, String bankCountryCode )
    {
        // Resolves the collection instrument and, when the instrument states whether batching is
        // allowed, updates isAllowedInBatch from the resolver. When no instrument or several
        // instruments match, it logs and returns null. notifyAction relies on the side effect and
        // does not use the returned value.
        try {
            za.co.sb.payments.common.to.instruction.InstrumentTO instrumentTO = instrumentResolver.getCollectionInstrument( accountKey, transferCurrency, servicelevel, bankCountryCode );
            if( instrumentTO.getAllowedInBatch() != null ){
                isAllowedInBatch = instrumentResolver.isAllowedInBatch( instrumentTO );
            }
            return MAPPER.map( instrumentTO );
        } catch( NoInstrumentFoundException ex ) {
            LOG.severe( "No instrument found" + ex );
        } catch( MultipleInstrumentFoundException ex ) {
            LOG.severe( "Multiple instruments found" + ex );
        }
        return null;
    }

    /**
     * Finds the account key by a case-insensitive match on the domestic account number in the
     * resolver's credit account list; the first match wins, and null means no match.
     */
    public Long findAccountKey( String fromAccountNumber )
    {
        Long accountKey = null;
        List<PaymentAccountTO> creditAccountList = this.instrumentResolver.getPaymentAccountListTO().getCreditAccountList();
        for( PaymentAccountTO accountTO : creditAccountList ){
            if( fromAccountNumber.equalsIgnoreCase( accountTO.getDomesticAccountNumber() ) ){
                accountKey = accountTO.getAccountID();
                break;
            }
        }
        return accountKey;
    }

    /**
     * Stores the index of the row to be edited and, when an instruction is
     * added to a batch holding a single instruction, checks that further
     * instructions are allowed in the batch.
     * 
     * @param actionKey
     */
    public void notifyAction( String actionKey )
    {
        // Records the action, batch size and selected row. For EditInstruction, the row's tag
        // index selects the instruction to edit. For AddInstruction on a one-row batch, the
        // instrument of that row is resolved, and the add is refused by an exception when that
        // instrument disallows further instructions.
        this.action = actionKey;
        SBScrollableTable3 tableList = this.copyCollectionBatchPnl.getInstructionsTable();
        if( tableList.getSBErrorTable().getTableModel().getData() != null ){
            setCurrentBatchSize( tableList.getSBErrorTable().getTableModel().getData().size() );
        }
        if( tableList.getSBErrorTable().getSelectedRow() >= 0 ){
            setSelectedRowForEdit( tableList.getSBErrorTable().getSelectedRow() );
            int tableRow = tableList.getSBErrorTable().getSelectedRow();
            if( "EditInstruction".equalsIgnoreCase( actionKey ) ){

                setCopyAction( "Copy" );

                this.temporaryStatus = tableList.getSBErrorTable().getDataForRow( tableRow ).getValue( TEMPORARY_STATUS ).toString();
                // Example: the tag "NewlyAddedInstruction2" makes originalInstruction the third
                // entry of instructionCRUDTOList.
                this.newlyAddedInstructionIndex = Integer.valueOf( temporaryStatus.substring( 21 ) );

                originalInstruction = (InstructionCRUDTO) this.instructionCRUDTOList.getInstructionListCRUDTO().get( newlyAddedInstructionIndex );
            }

        }
        if( ( "AddInstruction".equalsIgnoreCase( actionKey ) ) && ( tableList.getSBErrorTable().getTableModel().getData().size() == 1 ) ){
            this.temporaryStatus = tableList.getSBErrorTable().getTableModel().getAbsoluteValueAt( 0, TEMPORARY_STATUS ).toString();
            Long accountKey = null;
            String transferCurrency = null;
            String serviceLevel = null;
            String bankCountryCode = null;
            String collectionModel = null;
            // For a tagged row the account key comes from the first credit transaction and the
            // bank country from the first debit transaction's bank address.
            if( this.temporaryStatus.contains( NEWLY_ADDED_INSTRUCTION ) ){
                int index = Integer.valueOf( temporaryStatus.substring( 21 ) );
                accountKey = ( (TransactionCRUDTO) ( (InstructionCRUDTO) this.instructionCRUDTOList.getInstructionListCRUDTO().get( index ) ).getCreditTransactions().get( 0 ) ).getAccountKey();
                transferCurrency = ( (InstructionCRUDTO) this.instructionCRUDTOList.getInstructionListCRUDTO().get( index ) ).getCurrency();
                serviceLevel = ( (InstructionCRUDTO) this.instructionCRUDTOList.getInstructionListCRUDTO().get( index ) ).getServiceLevel();
                collectionModel = ( (InstructionCRUDTO) this.instructionCRUDTOList.getInstructionListCRUDTO().get( index ) ).getCollectionModel();
                bankCountryCode = ( (TransactionCRUDTO) ( (InstructionCRUDTO) this.instructionCRUDTOList.getInstructionListCRUDTO().get( index ) ).getDebitTransactions().get( 0 ) ).getBankAddressTO().getCountryCode();
            }
            // When the stored instruction gives no account key, the source instruction at the tag
            // index is looked up by its from account.
            if( accountKey == null ){
                int index = Integer.valueOf( temporaryStatus.substring( 21 ) );
                accountKey = findAccountKey( instructions.get( index ).getFromAccount() );
            }
            // The first account whose id matches the key is tagged with the instruction's
            // collection model before the instrument is resolved.
            List<PaymentAccountTO> debitAccountList = this.instrumentResolver.getPaymentAccountListTO().getCreditAccountList();
            if( debitAccountList != null ){
                for( PaymentAccountTO accountTO : debitAccountList ){
                    if( ( accountKey != null ) && ( accountTO != null ) && accountKey.equals( accountTO.getAccountID() ) ){
                        accountTO.setAttributeName( "Collection model" );
                        accountTO.setAttributeValue( collectionModel );
                        break;
                    }
                }
            }
            // Called for its effect on isAllowedInBatch; the returned instrument is not used.
            getCurrentInstrument( accountKey, transferCurrency, serviceLevel, bankCountryCode );
            if( !isAllowedInBatch ){
                this.resetMessage();
                this.setMessage( new SBMessage( 0, "PAY_ERRnoFurtherInstructionsCanBeAddedToBatch" ) );
                // Throwing here stops the add after the error message has been shown.
                throw new NoFurtherInstructionsCanBeAddedExceptionImpl( "PAY_ERRnoFurtherInstructionsCanBeAddedToBatch" );
            }
        }
    }

    /**
     * Shows the cycle date warning for the first instruction with service level "AC" and returns
     * whether the first option was chosen; without such an instruction it returns true. It reads
     * the list set by prepareInstructionGroupCRUDTO, so it must run after that method.
     */
    private boolean canProceedWithUpdatedValueDate()
    {
        int returnValue = 0;
        for( InstructionCRUDTO instruction : instructionGroupCRUDTO.getInstructionCRUDTOList().getInstructionListCRUDTO() ){
            if( "AC".equals( instruction.getServiceLevel() ) ){
                String[] params = new String[]{ OPTION_PROCEED, OPTION_CANCEL };
                // The glass pane is switched off so the dialog can take input.
                FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                returnValue = SBI18NDisplayDialog.showI18NOptionsDialog( "WRNCycleDateChange", DIALOG_WARNING, 0, 2, params );
                return ( returnValue == 0 );
            }
        }
        return ( returnValue == 0 );
    }

    /**
     * Prepare InstructionGroupCRUDTO with all latest details.
     */
    public void prepareInstructionGroupCRUDTO()
    {
        // Copies the header values, chooses the instructions to send, then sets dates, unique ids,
        // the total, deleted keys and the instruction count. The submission is flagged as an
        // update when an instruction list exists or keys were deleted, and as not an update only
        // when a new, empty list had to be created.
        instructionGroupCRUDTO.setVersionNumber( instructionGroupDetailsTO.getVersion() );
        instructionGroupCRUDTO.setSubmissionMechanism( getI18NSubmissionMechanism( instructionGroupDetailsTO.getSubmissionMechanism() ) );
        instructionGroupCRUDTO.setCustomerPaymentProfileKey( this.collectionProfileEntityKey );

        if( instructionCRUDTOList != null ){
            // Instructions at the deleted tag indexes are left out here.
            instructionGroupCRUDTO.setInstructionCRUDTOList( getNewlyAddedinstructions( this.deletedNewInstructionIndexes ) );
            instructionGroupCRUDTO.setSubmissionUpdateFlag( Boolean.TRUE );
        }
        // Without any instruction list an empty one is set, and the submission is marked as not an
        // update.
        if( instructionGroupCRUDTO.getInstructionCRUDTOList() == null ){
            instructionCRUDTOList = new InstructionCRUDTOList();
            instructionGroupCRUDTO.setInstructionCRUDTOList( instructionCRUDTOList );
            instructionGroupCRUDTO.setSubmissionUpdateFlag( Boolean.FALSE );
        }

        // Must run after the list is set, since it writes dates into that list by row position.
        updateValueDates();
        // Commas of the formatted total are stripped before parsing, so "1,250.00" becomes
        // 1250.00; an empty currency label gives an empty total, which BigDecimal rejects with a
        // NumberFormatException.
        instructionGroupCRUDTO.setDisplayAmount( new BigDecimal( calculateBatchTotal().replaceAll( ",", "" ) ) );
        instructionGroupCRUDTO.setDisplayCurrency( getCopyCollectionBatchPnl().getValueCurrencyLabel().getText() );

        if( !StringUtils.isBlank( this.deletedInstructionIds ) ){
            instructionGroupCRUDTO.setSubmissionUpdateFlag( Boolean.TRUE );
        }
        instructionGroupCRUDTO.setDeletedInstructionKeys( this.deletedInstructionIds );
        instructionGroupCRUDTO.setInstrumentClassification( "Collection" );
        int totalNoOfInstructions = 0;
        if( instructionGroupCRUDTO != null && instructionGroupCRUDTO.getInstructionCRUDTOList() != null && instructionGroupCRUDTO.getInstructionCRUDTOList().getInstructionListCRUDTO() != null ){
            totalNoOfInstructions = totalNoOfInstructions + instructionGroupCRUDTO.getInstructionCRUDTOList().getInstructionListCRUDTO().size();
        }
        instructionGroupCRUDTO.setTotalNoOfInstructions( totalNoOfInstructions );
        instructionGroupCRUDTO.setInstructionGroupKey( instructionGroupDetailsTO.getInstructionGroupKey() );
        instructionGroupCRUDTO.setDateCreated( instructionGroupDetailsTO.getDateCreated().getTime() );
        // Overwrites the limit warning set earlier by the submit listener.
        instructionGroupCRUDTO.setLimitWarning( collectionTypeLimitExceed );
    }

    /**
     * Copies instructionCRUDTOList while skipping the given positions: four instructions with
     * deleted index 1 give instructions 0, 2 and 3. contains(index) autoboxes the int, so
     * positions are compared by value.
     */
    public InstructionCRUDTOList getNewlyAddedinstructions( List<Integer> deletedNewInstructionIndexes )
    {
        InstructionCRUDTOList newInstructionCRUDTOList = new InstructionCRUDTOList();
        for( int index = 0; index < this.instructionCRUDTOList.getInstructionListCRUDTO().size(); index++ ){
            if( !deletedNewInstructionIndexes.contains( index ) ){
                newInstructionCRUDTOList.addInstructionCRUDTO( (InstructionCRUDTO) this.instructionCRUDTOList.getInstructionListCRUDTO().get( index ) );
            }
        }
        return newInstructionCRUDTOList;
    }

    /**
     * Walks the table rows and the group's instructions by the same position. Each instruction
     * gets its row's execution date, and those whose service level
     * PaymentConstants.isDebiCheckServiceLevel accepts get debtor references for that date. Every
     * instruction gets a unique id 0, 1, 2 and so on. The group list must have at least as many
     * entries as the table has rows.
     */
    public void updateValueDates()
    {
        if( !this.getCopyCollectionBatchPnl().getInstructionsTable().getSBErrorTable().getTableModel().getData().isEmpty() ){
            int index = 0;
            this.uniqueIdCount = 0;
            for( Data data : this.getCopyCollectionBatchPnl().getInstructionsTable().getSBErrorTable().getTableModel().getData() ){
                // After a cut-off override the dates are left as they are, but unique ids are
                // still assigned.
                if( ( !cutOffTimeExceeded ) && ( data.getValue( EXECUTION_DATE ) != null ) ){
                    this.instructionGroupCRUDTO.getInstructionCRUDTOList().getInstructionListCRUDTO().get( index ).setExecutionDate( Long.valueOf( data.getValue( EXECUTION_DATE ).toString() ) );
                    if( PaymentConstants.isDebiCheckServiceLevel( this.instructionGroupCRUDTO.getInstructionCRUDTOList().getInstructionListCRUDTO().get( index ).getServiceLevel() ) ){
                        CVACollectionMandateUtil.populateDebtorReference( this.instructionGroupCRUDTO.getInstructionCRUDTOList().getInstructionListCRUDTO().get( index ).getDebitTransactions(), new Date( Long.valueOf( data.getValue( EXECUTION_DATE ) ) ) );
                    }
                }
                this.instructionGroupCRUDTO.getInstructionCRUDTOList().getInstructionListCRUDTO().get( index ).setUniqueId( this.uniqueIdCount );
                this.uniqueIdCount++;
                index++;
            }
        }
    }

    /**
     * @return the total amount in batch
     */
    public String calculateBatchTotal()
    {
        // Sums the AMOUNT column when all row currencies match and the FXAmount column otherwise;
        // FXAmount is filled by setupFxAmount through getFXAmounts. Example: rows of 100.00 and
        // 50.50 in one currency total 150.5 before formatting. An empty currency label gives an
        // empty string.
        batchtotal = 0.0;
        if( ( getCopyCollectionBatchPnl().getTblList().getSBErrorTable().getTableModel().getData() != null ) && ( !getCopyCollectionBatchPnl().getTblList().getSBErrorTable().getTableModel().getData().isEmpty() ) ){
            boolean allEqual = CollectionsUtils.allEqual( currencies );
            for( Data data : getCopyCollectionBatchPnl().getTblList().getSBErrorTable().getTableModel().getData() ){
                if( allEqual ){
                    batchtotal = batchtotal + Double.valueOf( data.getValue( AMOUNT ) );
                } else {
                    batchtotal = batchtotal + Double.valueOf( data.getValue( "FXAmount" ) );
                }
            }
        }
        if( !getCopyCollectionBatchPnl().getValueCurrencyLabel().getText().isEmpty() ){
            return CurrencyDetails.getInstance().getFormattedAmount( batchtotal.toString(), copyCollectionBatchPnl.getValueCurrencyLabel().getText() );
        } else {
            return "";
        }
    }

    /**
     * gets the FX amounts for the batch currencies
     */
    public void getFXAmounts()
    {
        // Builds one FX query per row that converts its amount and currency into the label's
        // currency, sends them all in one FetchFXAmounts call and stores the results per row. The
        // label must already show the target currency, as populateCurrency sets it just before
        // calling.
        FXQueryListTO fxQueryListTO = new FXQueryListTO();
        FXQueryTO fxQueryTO = null;
        if( !getCopyCollectionBatchPnl().getTblList().getSBErrorTable().getTableModel().getData().isEmpty() ){
            for( Data data : getCopyCollectionBatchPnl().getTblList().getSBErrorTable().getTableModel().getData() ){
                fxQueryTO = new FXQueryTO();
                fxQueryTO.setOriginatingCurrencyAmount( new BigDecimal( data.getValue( AMOUNT ) ) );
                fxQueryTO.setOriginatingCurrencyCode( data.getValue( TRANSFER_CURRENCY ) );
                fxQueryTO.setTargetCurrencyCode( getCopyCollectionBatchPnl().getValueCurrencyLabel().getText() );
                fxQueryListTO.addFXQueryTO( fxQueryTO );
            }
            fxQueryListTO = (FXQueryListTO) TypeCastTransferObject.typeCast( FlowFactory.getInstance().getFlowController().getTO( "FetchFXAmounts", fxQueryListTO ) );
            // Results are matched back to rows by position.
            setupFxAmount( fxQueryListTO );
        }
    }

    /**
     * Called when data returns to the screen after an add or edit; adds the
     * new instructions to the batch or replaces the edited one.
     * 
     * @param originalActionKey
     * @param dataFromFetch
     */
    @Override
    public void setNotifyReturnDataOnScreen( String originalActionKey, Object dataFromFetch )
    {
        // An add returns one instruction or, when split, an off-us and an on-us instruction; each
        // becomes a new row and a new list entry.
        if( ( "AddInstruction".equals( originalActionKey ) ) && ( instructionCRUDTO != null ) ){
            instructionCRUDTOListTemp = this.checkForInstructionSplit( instructionCRUDTO );
            for( InstructionCRUDTO instructionTemp : instructionCRUDTOListTemp.getInstructionListCRUDTO() ){
                if( ( instructionTemp != null ) && ( instructionTemp.getExecutionDate() != null ) ){
                    // The created-date label is overwritten with each added instruction's
                    // execution date, so the last one shown wins.
                    this.getCopyCollectionBatchPnl().getValueDateCreatedLabel().setText( DateConverter2.renderDateAsString( new Date( instructionTemp.getExecutionDate() ), SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER ) );
                }
                addNewInstruction( instructionTemp );
            }
            updateAfterAddOrEditInstruction();
        }
        if( "EditInstruction".equals( originalActionKey ) ){
            if( this.getCopyCollectionBatchPnl().getInstructionsTable().getSBErrorTable().getRowCount() > 0 ){
                // Rebuilds instrDataList and currencies from the table so that removals since the
                // last build are reflected before rows are replaced by index.
                currencies.clear();
                List<Data> newDataList = new ArrayList<>();
                Data newData;
                for( int i = 0; i < this.getCopyCollectionBatchPnl().getInstructionsTable().getSBErrorTable().getRowCount(); i++ ){
                    newData = this.getCopyCollectionBatchPnl().getInstructionsTable().getSBErrorTable().getDataForRow( i );
                    newDataList.add( newData );
                    currencies.add( newData.getValue( TRANSFER_CURRENCY ) );
                }
                instrDataList.clear();
                instrDataList.addAll( newDataList );
            }
            Integer tableRow = getSelectedRowForEdit();
            // Nothing is replaced when the edit screen returned no instruction or the action was
            // Cancel.
            if( ( instructionCRUDTO != null ) && ( !"Cancel".equalsIgnoreCase( action ) ) ){
                if( transferCurrencyParam == null ){
                    transferCurrencyParam = instructionCRUDTO.getCurrency();
                }
                instructionCRUDTOListTemp = this.checkForInstructionSplit( instructionCRUDTO );
                int instructionCounter = 0;
                for( InstructionCRUDTO instructionTemp : instructionCRUDTOListTemp.getInstructionListCRUDTO() ){
                    // The edited row's currency entry is replaced in place for each part of the
                    // result.
                    currencies.remove( tableRow.intValue() );
                    currencies.add( tableRow.intValue(), instructionTemp.getCurrency() );
                    // The first part replaces the edited instruction at its tag index and in its
                    // row; a second, on-us part is appended as a new instruction and row.
                    if( instructionCounter == 0 ){
                        if( this.instructionCRUDTOList == null ){
                            this.instructionCRUDTOList = new InstructionCRUDTOList();
                        }
                        this.instructionCRUDTOList.getInstructionListCRUDTO().remove( newlyAddedInstructionIndex.intValue() );
                        this.instructionCRUDTOList.getInstructionListCRUDTO().add( newlyAddedInstructionIndex.intValue(), instructionTemp );
                        setupTableForEdit( instructionTemp );
                    } else if( instructionCounter == 1 ){
                        addNewInstruction( instructionTemp );
                    }
                    instructionCounter++;
                }
                updateAfterAddOrEditInstruction();
            }
        }
    }

    /**
     * Writes each FX result's target amount into the row at the same index, so the result list
     * needs one entry per row.
     */
    public void setupFxAmount( FXQueryListTO fxQueryListTO )
    {
        List<Data> dataList = this.getCopyCollectionBatchPnl().getTblList().getSBErrorTable().getTableModel().getData();
        int fxQueryListIndex = 0;
        for( Data data : dataList ){
            data.addValue( "FXAmount", ( (FXQueryTO) fxQueryListTO.getList().get( fxQueryListIndex ) ).getTargetCurrencyAmount().toString() );
            fxQueryListIndex++;
        }
        this.getCopyCollectionBatchPnl().getTblList().getSBErrorTable().setData( dataList );
    }

    /**
     * Updates the instruction matching the edited instruction with its new
     * details and refreshes its table row.
     * 
     * @param editedInstructionCRUDTO
     * @param index
     */
    public void updateInstructionList( InstructionCRUDTO editedInstructionCRUDTO, int index )
    {
        for( InstructionTO instructionTO : instructions ){
            // Matches the edited instruction by key; the display currency set is
            // transferCurrencyParam rather than the instruction's own currency.
            if( instructionTO.getInstructionKey().equals( editedInstructionCRUDTO.getInstructionId() ) ){
                instructionTO.setFromAccount( ( (TransactionCRUDTO) editedInstructionCRUDTO.getCreditTransactions().get( 0 ) ).getAccountNumber() );
                instructionTO.setExecutionDate( editedInstructionCRUDTO.getExecutionDate() );
                instructionTO.setInstructionAmount( editedInstructionCRUDTO.getDisplayAmount() );
                instructionTO.setTransferCurrency( transferCurrencyParam );
                instructionTO.setTotalNoOfInstructions( editedInstructionCRUDTO.getTotalNoOfInstructions() );
                instructionTO.setTotalDebitTransactions( new Long( editedInstructionCRUDTO.getDebitTransactions().size() ) );
                setupTableForEdit( instructionTO );
            }
        }
    }

    /**
     * This is utility method, which is called from update Instruction list and
     * sets the data on the table using instructionTO for edit
     * 
     * @param instruction
     */
    private void setupTableForEdit( InstructionTO instruction )
    {
        if( instruction != null ){
            if( this.instrDataList == null ){
                this.instrDataList = new ArrayList<>();
            }
            // A fresh row replaces the one at selectedRowForEdit and keeps that row's tag, so it
            // still points at the same list position.
            Data data = new DataImpl();
            data.addValue( TO_ACCOUNT, instruction.getFromAccount() );
            data.addValue( EXECUTION_DATE, instruction.getExecutionDate().toString() );
            data.addValue( AMOUNT, instruction.getInstructionAmount().toString() );
            data.addValue( TOTAL_NUMBER_OF_CREDIT_TRANSACTIONS, instruction.getTotalTransactions().toString() );
            data.addValue( TRANSFER_CURRENCY, instruction.getTransferCurrency() );
            data.addValue( TEMPORARY_STATUS, temporaryStatus );
            if( instruction.getInstructionKey() != null ){
                data.addValue( "InstructionKey", instruction.getInstructionKey().toString() );
            }
            // Replaces rather than appends, so the row count does not change.
            this.instrDataList.set( getSelectedRowForEdit(), data );
            this.getCopyCollectionBatchPnl().getInstructionsTable().getSBErrorTable().setData( instrDataList );
        }
    }

    /**
     * This is utility method, which is called after an instruction is edited
     * and sets the data on the table using instructionCRUDTO for edit
     * 
     * @param instruction
     */
    public void setupTableForEdit( InstructionCRUDTO instruction )
    {
        if( instruction != null ){
            if( this.instrDataList == null ){
                this.instrDataList = new ArrayList<>();
            }
            // Uses the first credit transaction for the account column, as
            // setupTableForNewInstructions does.
            TransactionCRUDTO creditTransaction = (TransactionCRUDTO) instruction.getCreditTransactions().get( 0 );
            Data dataImpl = new DataImpl();
            dataImpl.addValue( TO_ACCOUNT, creditTransaction.getAccountNumber() );
            dataImpl.addValue( TOTAL_NUMBER_OF_CREDIT_TRANSACTIONS, Integer.toString( instruction.getDebitTransactions().size() ) );
            dataImpl.addValue( TRANSFER_CURRENCY, instruction.getCurrency() );
            dataImpl.addValue( AMOUNT, instruction.getDisplayAmount().toString() );
            dataImpl.addValue( EXECUTION_DATE, instruction.getExecutionDate().toString() );
            dataImpl.addValue( TEMPORARY_STATUS, temporaryStatus );
            this.instrDataList.set( getSelectedRowForEdit(), dataImpl );
            // Cleared after use, so a later edit must capture the tag again in notifyAction.
            this.temporaryStatus = null;
            this.getCopyCollectionBatchPnl().getInstructionsTable().getSBErrorTable().setData( instrDataList );
        }
    }

    /**
     * Handles the issues raised on submit: shows them against the rows, asks
     * whether to proceed where they can be overridden and removes handled
     * and duplicate issues.
     * 
     * @param actionKey
     *            action
     * @param issues
     *            issue list
     * @return always false
     */
    @Override
    public boolean overrideIssues( String actionKey, List issues )
    {
        boolean limitMsgDisplayed = false;
        this.resetMessage();
        if( SUBMIT_ACTION_KEY.equalsIgnoreCase( actionKey ) ){
            // Marks that submit issues have been seen, which lets later new rows show error codes.
            this.errorFlag = true;
            List<String> messageCodeList = new ArrayList<>();
            // Issues carrying any of these codes are shown against their rows.
            if( ( IssueFinder.hasIssue( "HistoryOrm", "1400055", issues ) ) || ( IssueFinder.hasIssue( "HistoryOrm", "14000077", issues ) ) || ( IssueFinder.hasIssue( "HistoryOrm", "1400046", issues ) ) || ( IssueFinder.hasIssue( "HistoryOrm", "14000900", issues ) ) ||
                ( IssueFinder.hasIssue( "HistoryOrm", "14000740", issues ) ) || ( IssueFinder.hasIssue( "HistoryOrm", "1400060", issues ) ) || ( IssueFinder.hasIssue( "HistoryOrm", "14000910", issues ) ) || ( IssueFinder.hasIssue( "HistoryOrm", "1400064", issues ) ) ||
                ( IssueFinder.hasIssue( "HistoryOrm", "1400057", issues ) ) || ( IssueFinder.hasIssue( "HistoryOrm", "1400075", issues ) ) || ( IssueFinder.hasIssue( "HistoryOrm", "1400096", issues ) ) ){
                this.setupIssues( issues );
            }
            // The three limit checks share limitMsgDisplayed, so at most one proceed dialog
            // appears even when several of these codes are present. Proceed marks the limit as
            // accepted and queues another submit; cancel stops resubmission.
            if( IssueFinder.hasIssue( "HistoryOrm", "120027", issues ) && ( !limitMsgDisplayed ) ){
                limitMsgDisplayed = true;
                String[] buttonOptions = new String[]{ "INIproceed", "INIcancel" };
                FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog( "WRNdoYouWishToProceed", "INIwarning", 0, 2, buttonOptions, issues );
                // The glass pane is off while the dialog waits for input and switched back on
                // afterwards.
                FlowFactory.getInstance().getFlowController().activateGlasspane();
                if( returnValue == 0 ){
                    this.collectionTypeLimitExceed = true;
                    performSubmitAgain = true;
                    submitFlag = true;
                    this.instructionGroupCRUDTO.setLimitWarning( submitFlag );
                }
                if( returnValue == 1 ){
                    performSubmitAgain = false;
                    canProceed = false;
                    this.instructionGroupCRUDTO.setLimitWarning( submitFlag );
                }
            }
            if( IssueFinder.hasIssue( "HistoryOrm", "120028", issues ) && ( !limitMsgDisplayed ) ){
                limitMsgDisplayed = true;
                String[] buttonOptions = new String[]{ "INIproceed", "INIcancel" };
                FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog( "WRNdoYouWishToProceed", "INIwarning", 0, 2, buttonOptions, issues );
                FlowFactory.getInstance().getFlowController().activateGlasspane();
                if( returnValue == 0 ){
                    this.collectionTypeLimitExceed = true;
                    performSubmitAgain = true;
                    submitFlag = true;
                    this.instructionGroupCRUDTO.setLimitWarning( submitFlag );
                }
                if( returnValue == 1 ){
                    performSubmitAgain = false;
                    canProceed = false;
                    this.instructionGroupCRUDTO.setLimitWarning( submitFlag );
                }
            }
            if( ( ( IssueFinder.hasIssue( "HistoryOrm", "2411001", issues ) ) || ( IssueFinder.hasIssue( "HistoryOrm", "2411002", issues ) ) ) && ( !limitMsgDisplayed ) ){
                limitMsgDisplayed = true;
                String[] buttonOptions = new String[]{ "INIproceed", "INIcancel" };
                FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog( "WRNdoYouWishToProceed", "INIwarning", 0, 2, buttonOptions, issues );
                FlowFactory.getInstance().getFlowController().activateGlasspane();
                if( returnValue == 0 ){
                    this.collectionTypeLimitExceed = true;
                    performSubmitAgain = true;
                    submitFlag = true;
                    this.instructionGroupCRUDTO.setLimitWarning( submitFlag );
                }
                if( returnValue == 1 ){
                    performSubmitAgain = false;
                    canProceed = false;
                    this.instructionGroupCRUDTO.setLimitWarning( submitFlag );
                }
            }
            // Proceeding past 60380 removes that issue, queues a resubmit and sets
            // cutOffTimeExceeded, which makes the next submit send the created group with its
            // dates kept; cancelling shows the issues against rows.
            if( IssueFinder.hasIssue( "HistoryOrm", "60380", issues ) ){
                String[] buttonOptions = new String[]{ "INIproceed", "INIcancel" };
                FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog( "WRNcutOffTimeBreachNoSplit", "INIwarning", 0, 2, buttonOptions );
                FlowFactory.getInstance().getFlowController().activateGlasspane();
                if( returnValue == 0 ){
                    issues = this.removeIssues( issues, "60380" );
                    performSubmitAgain = true;
                    cutOffTimeExceeded = true;
                } else {
                    this.setupIssues( issues );
                    performSubmitAgain = false;
                }
            }
            // Shown against rows first, then removed from the list.
            if( IssueFinder.hasIssue( "HistoryOrm", "60365", issues ) ){
                setupIssues( issues );
                issues = removeIssues( issues, "60365" );
            }
            // 120031 adds a screen message and row errors here and is removed further down, after
            // the 120034 check.
            if( IssueFinder.hasIssue( "HistoryOrm", "120031", issues ) ){
                setMessage( new SBMessage( 0, "ERRCLNotSufficient" ) );
                setupIssues( issues );
            }
            if( IssueFinder.hasIssue( "HistoryOrm", "120034", issues ) ){
                setMessage( new SBMessage( 0, "ERRNoCreditLimit" ) );
                setupIssues( issues );
                issues = removeIssues( issues, "120034" );
            }
            if( IssueFinder.hasIssue( "HistoryOrm", "120031", issues ) ){
                issues = removeIssues( issues, "120031" );
            }
            // Accepting the non-unique batch warning queues a resubmit with the duplicate override
            // set.
            if( IssueFinder.hasIssue( "HistoryOrm", "120037", issues ) ){
                String[] buttonOptions = new String[]{ "INIproceed", "INIcancel" };
                IssueTO issueTO;
                issueTO = IssueFinder.findIssue( "HistoryOrm", "120037", issues );
                FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog( new SBMessage( 2, "PAY_WRNbatchNotUnique", issueTO.getMessageParams() ), "INIwarning", 0, 2, buttonOptions );
                FlowFactory.getInstance().getFlowController().activateGlasspane();
                if( returnValue == 0 ){
                    this.performSubmitAgain = true;
                    this.batchDuplicateOverride = true;
                }
            }
            // Shown against rows, then removed so it is not reported again.
            if( IssueFinder.hasIssue( "HistoryOrm", "120066", issues ) ){
                this.setupIssues( issues );
                issues = this.removeIssues( issues, "120066" );
            }
            // Reported as a screen message only, not against rows, then removed.
            if( IssueFinder.hasIssue( "HistoryOrm", "700010", issues ) ){
                setMessage( new SBMessage( 0, "ERRCollectionTypeInactive" ) );
                issues = removeIssues( issues, "700010" );
            }
            // Removes later issues whose message code repeats an earlier one, keeping the first of
            // each code: codes A, B, A leave A, B.
            Iterator iterate = issues.iterator();
            while( iterate.hasNext() ){
                IssueTO issue = (IssueTO) iterate.next();
                if( messageCodeList.contains( issue.getMessageCode() ) ){
                    iterate.remove();
                }
                messageCodeList.add( issue.getMessageCode() );
            }
        }
        // false is returned in every case.
        return Boolean.FALSE;
    }

    /**
     * This method has to be implemented by the screen that performs the
     * override
     */
    @Override
    public void notifyActionDone( String actionKey )
    {
        // Resubmits once after an accepted override; the flag is cleared before the click so the
        // resubmit does not repeat unless overrideIssues sets it again.
        if( SUBMIT_ACTION_KEY.equals( actionKey ) ){
            if( performSubmitAgain ){
                performSubmitAgain = false;
                getCopyCollectionBatchPnl().getSubmitBtn().doClick();
            }
        }
    }

    /**
     * Method to update the batch total, currency and enable the submit button.
     */
    public void updateAfterAddOrEditInstruction()
    {
        // Refreshes the label and total, then clears the returned instruction and split state so
        // the next add or edit starts fresh, and rebuilds the instrument resolver from the stored
        // account list. It must run after rows and currencies are updated, since the total and
        // label read them.
        populateCurrency();
        getCopyCollectionBatchPnl().getBatchTotal().setText( Internationalizer.getInstance().retrieveValue( "PAY_INIbatchTotal", new String[]{ calculateBatchTotal(), getCopyCollectionBatchPnl().getValueCurrencyLabel().getText() } ) );
        getCopyCollectionBatchPnl().getSubmitBtn().setEnabled( true );
        instructionCRUDTO = null;
        this.splittedOnusinstructionCRUDTO = null;
        instructionCRUDTOListTemp = null;
        instrumentResolver = InstrumentFactory.getInstrumentResolverCollection( MAPPER.map( this.setupPaymentScreenTO ) );
    }

    /**
     * When splitting is allowed and the instruction came through online capture, moves its on-us
     * debit transactions into a new on-us instruction and keeps the rest on the original, now
     * marked off-us; both get the same credit transactions. The result lists the original first
     * and the on-us part second. Any exception makes the method return null.
     */
    public InstructionCRUDTOList checkForInstructionSplit( InstructionCRUDTO instructionCRUDTO )
    {
        InstructionCRUDTOList instructionCRUDTOList = new InstructionCRUDTOList();
        try {
            if( ( instructionCRUDTO.getIsInstructionSplitAllowed() ) && ( ( ONLINE_CAPTURE.equalsIgnoreCase( instructionCRUDTO.getSubmissionMechanism() ) ) ) ){

                splittedOnusinstructionCRUDTO = new InstructionCRUDTO();

                splittedOnusinstructionCRUDTO.setAction( instructionCRUDTO.getAction() );
                splittedOnusinstructionCRUDTO.setCustomerPaymentProfileKey( instructionCRUDTO.getCustomerPaymentProfileKey() );
                splittedOnusinstructionCRUDTO.setCustomerPaymentProfileName( instructionCRUDTO.getCustomerPaymentProfileName() );
                splittedOnusinstructionCRUDTO.setInstrumentClassification( instructionCRUDTO.getInstrumentClassification() );
                splittedOnusinstructionCRUDTO.setServiceLevel( instructionCRUDTO.getServiceLevel() );
                splittedOnusinstructionCRUDTO.setPostingOption( instructionCRUDTO.getPostingOption() );
                // The credits must be set before the account key is taken from the on-us
                // instruction's first credit transaction below.
                splittedOnusinstructionCRUDTO.setCreditTransactions( instructionCRUDTO.getCreditTransactions() );

                // Splits the debits; it writes into splittedOnusinstructionCRUDTO, so that object
                // must be created first.
                updateDebitTransactions( instructionCRUDTO );
                splittedOnusinstructionCRUDTO.setAccountKey( ( (TransactionCRUDTO) splittedOnusinstructionCRUDTO.getCreditTransactions().get( 0 ) ).getAccountKey() );
                instructionCRUDTO.setAccountKey( ( (TransactionCRUDTO) instructionCRUDTO.getCreditTransactions().get( 0 ) ).getAccountKey() );
                splittedOnusinstructionCRUDTO.setAwaitingNextBusinessday( instructionCRUDTO.getAwaitingNextBusinessday() );
                splittedOnusinstructionCRUDTO.setBaseAmountIndicative( instructionCRUDTO.getBaseAmountIndicative() );
                splittedOnusinstructionCRUDTO.setClassification( instructionCRUDTO.getClassification() );
                splittedOnusinstructionCRUDTO.setCurrency( instructionCRUDTO.getCurrency() );
                splittedOnusinstructionCRUDTO.setCustomerPaymentProfileKey( instructionCRUDTO.getCustomerPaymentProfileKey() );
                splittedOnusinstructionCRUDTO.setCustomerPaymentProfileName( instructionCRUDTO.getCustomerPaymentProfileName() );
                splittedOnusinstructionCRUDTO.setDestination( ON_US_ONLY );
                instructionCRUDTO.setDestination( OFF_US_ONLY );
                splittedOnusinstructionCRUDTO.setInstrumentClassification( instructionCRUDTO.getInstrumentClassification() );
                splittedOnusinstructionCRUDTO.setInstrumentKey( instructionCRUDTO.getInstrumentKey() );
                splittedOnusinstructionCRUDTO.setPostingOption( instructionCRUDTO.getPostingOption() );
                splittedOnusinstructionCRUDTO.setServiceLevel( instructionCRUDTO.getServiceLevel() );
                splittedOnusinstructionCRUDTO.setSkipAllMetroValidations( instructionCRUDTO.isSkipAllMetroValidations() );

                // The dates of both parts depend on the breach flags; see
                // setExecutionDateForInstructions.
                instructionCRUDTO = this.setExecutionDateForInstructions( instructionCRUDTO );

                splittedOnusinstructionCRUDTO.setDealConfirm( null );
                splittedOnusinstructionCRUDTO.setSubmissionMechanism( instructionCRUDTO.getSubmissionMechanism() );
                // A new on-us instruction has no unique id yet and is given 0.
                if( splittedOnusinstructionCRUDTO.getUniqueId() == null ){
                    splittedOnusinstructionCRUDTO.setUniqueId( new Long( 0 ) );
                }

            }

            instructionCRUDTOList.addInstructionCRUDTO( instructionCRUDTO );
            // When no split happened this relies on updateAfterAddOrEditInstruction having cleared
            // the field after the previous add or edit.
            if( splittedOnusinstructionCRUDTO != null ){
                instructionCRUDTOList.addInstructionCRUDTO( splittedOnusinstructionCRUDTO );
            }
            return instructionCRUDTOList;
        } catch( Exception ex ) {
            return null;
        }
    }

    /**
     * The on-us instruction takes the original's saved date copy unless an on-us breach is set, in
     * which case it takes the current execution date; the off-us instruction is restored to the
     * copy unless an off-us breach is set.
     */
    private InstructionCRUDTO setExecutionDateForInstructions( InstructionCRUDTO offUsInstructions )
    {
        if( !onUsBreach ){
            this.splittedOnusinstructionCRUDTO.setExecutionDate( offUsInstructions.getExecutionDateCopy() );
        } else {
            this.splittedOnusinstructionCRUDTO.setExecutionDate( offUsInstructions.getExecutionDate() );
        }
        if( !offUsBreach ){
            offUsInstructions.setExecutionDate( offUsInstructions.getExecutionDateCopy() );
        }
        return offUsInstructions;
    }

    /**
     * Debits whose destination is "On", ignoring case, go to the on-us instruction, and all others
     * stay on the off-us one; each side gets its count and summed amount. Example: debits of 10
     * on-us and of 20 and 30 off-us leave 2 off-us debits totalling 50 and 1 on-us debit of 10.
     */
    public void updateDebitTransactions( InstructionCRUDTO instructionCRUDTO )
    {
        List debitTransactions = instructionCRUDTO.getDebitTransactions();
        List<TransactionCRUDTO> onUsTransactions = new ArrayList<>();
        List<TransactionCRUDTO> offUsTransactions = new ArrayList<>();
        for( Object o : debitTransactions ){
            if( ( (TransactionCRUDTO) o ).getDestination().equalsIgnoreCase( "On" ) ){
                onUsTransactions.add( (TransactionCRUDTO) o );
            } else {
                offUsTransactions.add( (TransactionCRUDTO) o );
            }
        }

        instructionCRUDTO.setDebitTransactions( offUsTransactions );
        instructionCRUDTO.setTotalNumberOfDebitTxns( (long) offUsTransactions.size() );
        instructionCRUDTO.setDisplayAmount( calculateAmount( offUsTransactions ) );

        this.splittedOnusinstructionCRUDTO.setDebitTransactions( onUsTransactions );
        this.splittedOnusinstructionCRUDTO.setTotalNumberOfDebitTxns( (long) onUsTransactions.size() );
        this.splittedOnusinstructionCRUDTO.setDisplayAmount( calculateAmount( onUsTransactions ) );

    }

    /**
     * Adds the amounts with BigDecimal, so decimal amounts are summed exactly; an empty list gives
     * 0.0.
     */
    private BigDecimal calculateAmount( List<TransactionCRUDTO> transactions )
    {
        BigDecimal total = BigDecimal.valueOf( 0.0 );
        TransactionCRUDTO eachTransaction;

        Iterator<TransactionCRUDTO> iterate = transactions.iterator();
        while( iterate.hasNext() ){
            eachTransaction = iterate.next();
            total = total.add( eachTransaction.getAmount() );
        }
        return total;
    }

    /**
     * adds the new instruction to the batch
     * 
     * @param instructionTemp
     */
    public void addNewInstruction( InstructionCRUDTO instructionTemp )
    {
        // Appends to currencies, the table rows and instructionCRUDTOList together so their
        // positions stay aligned.
        if( instructionTemp != null ){
            if( currencies == null ){
                currencies = new ArrayList<>();
            }
            currencies.add( instructionTemp.getCurrency() );
            // Passing null issues means no error text is set on the new row.
            setupTableForNewInstructions( instructionTemp, null );
            if( instructionCRUDTOList == null ){
                instructionCRUDTOList = new InstructionCRUDTOList();
            }
            instructionCRUDTOList.addInstructionCRUDTO( instructionTemp );
        }
    }

    public CopyCollectionBatchPanel getCopyCollectionBatchPnl()
    {
        // Creates and lays out the panel on first access only.
        if( copyCollectionBatchPnl == null ){
            copyCollectionBatchPnl = new CopyCollectionBatchPanel();
            copyCollectionBatchPnl.initializeAndLayoutComponents();
        }
        return copyCollectionBatchPnl;
    }

    public void setCopyCollectionBatchPnl( CopyCollectionBatchPanel copyCollectionBatchPnl )
    {
        this.copyCollectionBatchPnl = copyCollectionBatchPnl;
    }

    public InstructionGroupDetailsTO getInstructionGroupDetailsTO()
    {
        return instructionGroupDetailsTO;
    }

    public void setInstructionGroupDetailsTO( InstructionGroupDetailsTO instructionGroupDetailsTO )
    {
        this.instructionGroupDetailsTO = instructionGroupDetailsTO;
    }

    public List<InstructionTO> getInstructions()
    {
        return instructions;
    }

    public void setInstructions( List<InstructionTO> instructions )
    {
        this.instructions = instructions;
    }

    public long getCollectionProfileEntityKey()
    {
        return this.collectionProfileEntityKey;
    }

    public void setCollectionProfileEntityKey( long collectionProfileEntityKey )
    {
        this.collectionProfileEntityKey = collectionProfileEntityKey;
    }

    /**
     * @return the index of the row currently selected to be edited
     */
    public Integer getSelectedRowForEdit()
    {
        return selectedRowForEdit;
    }

    /**
     * @param selectedRowForEdit
     *            the index of row that has been selected to be edited, to be
     *            set
     */
    public void setSelectedRowForEdit( Integer selectedRowForEdit )
    {
        this.selectedRowForEdit = selectedRowForEdit;
    }

    public String getCollectionProfileEntityName()
    {
        return collectionProfileEntityName;
    }

    public void setCollectionProfileEntityName( String collectionProfileEntityName )
    {
        this.collectionProfileEntityName = collectionProfileEntityName;
    }

    public InstructionCRUDTO getOriginalInstruction()
    {
        return originalInstruction;
    }

    public void setOriginalInstruction( InstructionCRUDTO originalInstruction )
    {
        this.originalInstruction = originalInstruction;
    }

    public InstructionCRUDTO getInstructionCRUDTO()
    {
        return instructionCRUDTO;
    }

    public void setInstructionCRUDTO( InstructionCRUDTO instructionCRUDTO )
    {
        this.instructionCRUDTO = instructionCRUDTO;
    }

    public String getAction()
    {
        return action;
    }

    public void setAction( String action )
    {
        this.action = action;
    }

    public InstrumentResolverCollection getInstrumentResolver()
    {
        return instrumentResolver;
    }

    public void setInstrumentResolver( InstrumentResolverCollection instrumentResolver )
    {
        this.instrumentResolver = instrumentResolver;
    }

    public Integer getCurrentBatchSize()
    {
        return currentBatchSize;
    }

    public void setCurrentBatchSize( Integer currentBatchSize )
    {
        this.currentBatchSize = currentBatchSize;
    }

    public String getCopyAction()
    {
        return copyAction;
    }

    public void setCopyAction( String copyAction )
    {
        this.copyAction = copyAction;
    }

    public CollectionTypeCRUDTO getCollectionTypeDetailTO()
    {
        return collectionTypeDetailTO;
    }

    public void setCollectionTypeDetailTO( CollectionTypeCRUDTO collectionTypeDetailTO )
    {
        this.collectionTypeDetailTO = collectionTypeDetailTO;
    }

    /*
     * Keeps the created instruction group and sets the key of its success
     * message.
     */
    public void setCRUDTO( TransferObject arg0 )
    {
        // Transfer objects of any other type are ignored, leaving the previously created group in
        // place.
        if( arg0 != null && arg0 instanceof InstructionGroupCRUDTO ){
            createdInstructionGroupCRUDTO = (InstructionGroupCRUDTO) arg0;
            createdInstructionGroupCRUDTO.setIssueKey( "PAY_MSGCollectionSuccess" );
        }
    }

    @Override
    public AbstractCRUDTO getCRUDTO()
    {
        // The group prepared by the submit listener, or null before the first submit.
        return this.instructionGroupCRUDTO;
    }

}
