/*
 * Shows one batch of third-party payment instructions as a Swing screen and runs the actions a
 * user takes on it, such as authorise, approve, delete, repair, copy and the audit and detail
 * reports. The screen framework calls the methods in a set order. initializeAndLayoutComponents
 * runs initialize, which loads the batch through initPage and lays out the panels.
 * fetchInitializationData makes a report copy of the batch, and setInitializationDataOnScreen
 * fills the table and buttons. For each action, validateScreen asks for confirmation, notifyAction
 * builds the action or report transfer objects, and notifyActionDone follows up after the server
 * succeeds. notifyReturn and the two notify-return hooks reload the screen when refreshIsNeeded is
 * set. Several fields are static, so the submission mechanism, interim-audit status code, report
 * query keys and upload audit report are shared by every instance.
 */
package za.co.sb.payments.client.instructions.view.tpp;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.collections.CollectionUtils;

import za.co.sb.cashmanutils.common_utils.StringUtils;
import za.co.sb.cashmanutils.to.TypeCastTransferObject;
import za.co.sb.channel.services.cashman.objects.AgreementBankingServiceDTO;
import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.containers.SBI18NTabbedPane;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBDisplayDialog;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.client.utils.country.CountryDetails;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.common.to.EntityKeyQueryTO;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.common.to.LongTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.reference.to.CountryTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.client.instructions.view.InstructionAuditTrail;
import za.co.sb.payments.common.to.instruction.BillQueryTO;
import za.co.sb.payments.common.to.instruction.BillsTxnQueryTO;
import za.co.sb.payments.common.to.instruction.InstructionSummaryTO;
import za.co.sb.payments.common.to.instruction.InterimAuditInstructionReportTO;
import za.co.sb.payments.common.to.instruction.PaymentPrintTransactionTO;
import za.co.sb.payments.common.utils.HideBeneficairyCheck;
import za.co.sb.payments.common.utils.InstructionSummaryUtils;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.common.utils.availablefunds.AvailableFundsState;
import za.co.sb.payments.common.utils.history.HistoryUtils;
import za.co.sb.payments.common.utils.overallcustomerlimit.OverallCustomerLimitIssue;
import za.co.sb.payments.common.utils.payments.PaymentAuditReportUtil;
import za.co.sb.payments.common.utils.payments.PaymentRecurringReportUtil;
import za.co.sb.payments.common.utils.payments.PaymentReportUtil;
import za.co.sb.payments.common.utils.payments.instructions.FxReportHelper;
import za.co.sb.payments.common.utils.payments.status.RetrieveStatusUtility;
import za.co.sb.payments.customerlimitservice.to.AgreementDetailTO;
import za.co.sb.payments.customerlimitservice.to.AgreementTO;
import za.co.sb.payments.instructionservice.to.AFCBatchInstrStateTO;
import za.co.sb.payments.instructionservice.to.AlertDetailsTO;
import za.co.sb.payments.instructionservice.to.BatchAuditReportTO;
import za.co.sb.payments.instructionservice.to.BatchUploadErrorReportDetailsTO;
import za.co.sb.payments.instructionservice.to.BillListTO;
import za.co.sb.payments.instructionservice.to.BillsTO;
import za.co.sb.payments.instructionservice.to.DebitTransactionDetailReportTO;
import za.co.sb.payments.instructionservice.to.FileUploadInterimReportQueryTO;
import za.co.sb.payments.instructionservice.to.IARBatchInstructionDetailsTO;
import za.co.sb.payments.instructionservice.to.InstructionActionResultTO;
import za.co.sb.payments.instructionservice.to.InstructionAuditListTO;
import za.co.sb.payments.instructionservice.to.InstructionAuditReportTO;
import za.co.sb.payments.instructionservice.to.InstructionAuditTO;
import za.co.sb.payments.instructionservice.to.InstructionDetailReportTO;
import za.co.sb.payments.instructionservice.to.InstructionDetailsTO;
import za.co.sb.payments.instructionservice.to.InstructionGroupActionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionGroupDetailsTO;
import za.co.sb.payments.instructionservice.to.InstructionKeysTO;
import za.co.sb.payments.instructionservice.to.InstructionTO;
import za.co.sb.payments.instructionservice.to.InstrumentDetailsTO;
import za.co.sb.payments.instructionservice.to.InterimAuditBatchDetailsReportTO;
import za.co.sb.payments.instructionservice.to.PaymentBatchDetailsInitializationTO;
import za.co.sb.payments.instructionservice.to.TPPCreditTransactionDetailReportTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.RecurringSheduleQueryTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.RecurringTaskScheduleListTO;
import za.co.sb.payments.to.instruction.GroupIssueTO;
import za.co.sb.payments.to.instruction.reports.IARBatchInstrTxnDetailsTO;
import za.co.sb.payments.to.recurringpayments.RecurringPaymentScheduleAuditListTO;
import za.co.sb.payments.to.recurringpayments.RecurringPaymentsViewTO;

/**
 * Implements the screen and popup-parent callbacks of the screen framework. Instance state is
 * filled in stages: the group key first, then the data loaded by initPage, then the screen state
 * set by setInitializationDataOnScreen. Methods that read instructionGroupDetailsTO must therefore
 * run after initPage.
 */
public class ManageBatchPaymentView extends SBPanel implements ScreenComponent, PopupAddParentPanel {
	/**
	 * PAYMENT_TYPE.
	 */

	public static final int PAYMENT_TYPE = 0;
	
	/**
	 * PENDING_CREATE_STATUS.
	 */
	private static final String PENDING_CREATE_STATUS = "PC";
    /**
     * PENDING_RESENT_STATUS.
     */
	private static final String PENDING_RESENT_STATUS = "PR";
	/**
     * SENT_STATUS.
     */
	private static final String SENT_STATUS = "SS";
	/*
	*RESENT_STATUS
	 */
	private static final String RESENT_STATUS = "RS";
	
    /**
     * Action key of the audit payment action.
     */
    public static final String PAYMENT_AUDIT = "AuditPayment";
    /**
     * instructionDetailsTOMap used to store all the selected
     * instructions, instructionKey as key.
     */
    private Map<Long, InstructionDetailsTO> instructionDetailsTOMap;
    /**
     * Set to true by the repair-batch button listener just before it fires the Repair action.
     * notifyReturn reads it to decide whether to tear down and rebuild the whole screen when the
     * Repair, AddInstruction or EditInstruction flow returns.
     */
    private boolean repairBatchAction;
	
    /**
     * instructionGroupKey.
     */
	private Long instructionGroupKey = null;
    /**
     * statusCode.
     */
	private String statusCode = null;
    /**
     * sortOrder.
     */
	private String sortOrder = null;
    /**
     * submissionMechanism.
     */
	private static String submissionMechanism = null;
    /**
     * overallCustomerLimitExist.
     */
   private boolean overallCustomerLimitExist = true;
    /**
     * instructionGroupDetailsTO instance.
     */
	private InstructionGroupDetailsTO instructionGroupDetailsTO = null;
    /**
     * reportGroupDetails instance.
     */
	private InstructionGroupDetailsTO reportGroupDetails = null;
    /**
     * instructionEntityKey.
     */
	private Long instructionEntityKey = null;
	/**
	 * instructionEntityKeyString.
	 */
	private String instructionEntityKeyString = null;

	/**
	 * String constant
	 */
	public static final String APPROVE = "Approve";
	/**
	 * String constant
	 */
	public static final String AUTHORISE = "Authorise";
	/**
	 * String constant
	 */
	private static final String CANCEL_PAYMENT = "CancelPayment";
	/**
	 * String constant
	 */
	public static final String COPY_BATCH = "CopyBatch";
	/**
	 * String constant
	 */
	private static final String DECLINE = "Decline";
	/**
	 * String constant
	 */
	private static final String DELETE_PAYMENT = "DeletePayment";
	/**
	 * String constant
	 */
	private static final String DELETE_SELECTED = "DeleteSelected";
	/**
	 * String constant
	 */
	private static final String DISPLAY_STATUS = "DisplayStatus";
	/**
	 * String constant
	 */
	private static final String INIPROCEED = "INIproceed";
	/**
	 * String constant
	 */
	private static final String INICANCEL = "INIcancel";
	/**
	 * String constant
	 */
	private static final String INIWARNING = "INIwarning";
	/**
	 * String constant
	 */
	private static final String INIDECLARATION = "PAY_INIconfirmationOfDeclaration";
	/**
	 * String constant
	 */
	private static final String INSTRUCTION_KEY = "InstructionKey";
	/**
	 * String constant
	 */
	private static final String ONLINE_RECURRING_REPAIRED = "Online Recurring Repaired";
	/**
	 * String constant
	 */
	private static final String ONLINE_RECURRING = "Online Recurring";
	/**
	 * String constant
	 */
	private static final String PAY_INI_URGENT_CHAPS_DISPLAY_TEXT = "PAY_INIUrgentCHAPSDisplayText";
	/**
	 * String constant
	 */
	private static final String PAY_INI_URGENT_FPS_DISPLAY_TEXT = "PAY_INIUrgentFPSDisplayText";
	/**
	 * String constant
	 */
	private static final String PAY_INI_URGENT = "PAY_INIurgent";
	/**
	 * String constant
	 */
	private static final String PRINT_FINAL_AUDIT_REPORT = "PrintFinalAuditReport";
	/**
	 * String constant
	 */
	private static final String PRINT_INTERIM_AUDIT_REPORT = "PrintInterimAuditReport";
	/**
	 * String constant
	 */
	private static final String REPAIR_PAYMENT_BATCH = "RepairPaymentBatch";
	/**
	 * String constant
	 */
	public static final String REPAIR = "Repair";
	/**
	 * String constant
	 */
	private static final String SELF_PAYMENTS_TPP_PAY_ALERTS = "SelfPaymentsThirdPartyPaymentPayAlerts";
	/**
	 * String constant
	 */
	private static final String STOP_PAYMENT = "StopPayment";
	/**
	 * String constant
	 */
	private static final String SUBMISSION_MECHANISM = "SubmissionMechanism";
	/**
	 * String constant
	 */
	private static final String VIEW_INSTRUCTION_DETAILS = "ViewInstructionDetails";
	/**
	 * String constant
	 */
	private static final String CVA_INSTRUCTIONGROUP_STATUS = "cvainstructiongroupstatus";
	/**
	 * String constant
	 */
	private static final String CVA_INSTRUCTION_STATUS = "cvainstructionstatus";
	/**
	 * String constant
	 */
	private static final String CVA_TRANSACTION_STATUS = "cvatransactionstatus";
	/**
	 * String constant
	 */
	private static final String FALSE = "false";
	/**
	 * String constant
	 */
	private static final String FETCH_BATCH_AUDIT_INTERIM_REPORT_INSTRUCTION_DATA = "fetchBatchAuditInterimReportInstructionData";
	/**
	 * String constant
	 */
	private static final String MOBILE_SERVICE_LEVEL = "Mobile";

	/**
	 * disableButtonsIfMobileInBatch compares this text, ignoring case, with statusCode and also
	 * accepts the code "CR". statusCode is copied from the table's display-status column, so it
	 * may hold either a code or a description.
	 */
	private static final String AWAITING_CUSTOMER_REPAIR_DESCRIPTION = "Awaiting customer repair";

	public InstructionDetailsTO getInstructionDetailsTO() {
		return instructionDetailsTO;
	}

	public void setInstructionDetailsTO(InstructionDetailsTO instructionDetailsTO) {
		this.instructionDetailsTO = instructionDetailsTO;
	}

	/**
     * hideBeneficiary.
     */
	private Boolean hideBeneficiary = false;
    /**
     * batchDetailsPnl instance.
     */
	private PaymentBatchDetailsPanel batchDetailsPnl = null;
    /**
     * Interim Audit Batch Details Report Transfer Object.
     */
	InterimAuditBatchDetailsReportTO interimAuditBatchDetailsReportTO;
    /**
     * Batch Upload Error Report Details Transfer Object.
     */
	BatchUploadErrorReportDetailsTO batchUploadErrorReportDetailsTO;
    /**
     * Batch Audit Report Transfer Object.
     */
	private static BatchAuditReportTO batchAuditReportTO;

	/**
	 * Created lazily by getTabbedPane. It holds the payments list and the audit trail as two tabs.
	 */
	private SBI18NTabbedPane tabbedPane = null;
    /**
     * Payments List Panel.
     */
	private PaymentsListPanel paymentsListPnl = null;
    /**
     * Instruction Audit Trail.
     */
	private InstructionAuditTrail instructionAuditTrailPnl = null;
    /**
     * Manage Batch Button Panel.
     */
	private ManageBatchPaymentButtonPanel batchPaymentButtonPnl = null;
    /**
     * Payment Print Transaction Transfer Object.
     */
	private PaymentPrintTransactionTO printTO = null;
    /**
     * BOPReason.
     */
	private String bOPReason = null;
    /**
     * BOP Codes.
     */
	private String bopCodes = null;
    /**
     * BOP Country Code.
     */
	private String bopCountryCode = null;
    /**
     * InstructionCode.
     */
	private String instructionCode = null;
    /**
     * Instruction Text.
     */
	private String instructionText = null;
    /**
     * Regulatory Reporting.
     */
	private String regulatoryReporting = null;
    /**
     * Instruction Group Action.
     */
	private InstructionGroupActionCRUDTO instructionGroupActionCRUDTO = null;
    /**
     * instructionGroupAction.
     */
	private String instructionGroupAction = null;
    /**
     * className.
     */
	private final String className = ManageBatchPaymentView.class.getName();
    /**
     * Logger Instance.
     */
	private final Logger log = LoggerFactory.getLoggerComponent().getLogger(className);

    /**
     * Cutoff Time Exceeded.
     */
	private boolean cutOffTimeExceeded = false;
    /**
     * Instruction Action Result.
     */
	private InstructionActionResultTO instructionActionResultTO = null;
    /**
     * Interim Audit Print.
     */
	private InterimAuditInstructionReportTO interimAuditPrintTO = null;
    /**
     * Instruction Code For Interim Audit.
     */
	private static String instructionStatusCodeForInterimAudit = null;
    /**
     * queryGroupKey.
     */
	private static Long queryGroupKey = null;
    /**
     * Query Payment Type.
     */
	private static Long queryPaymentType = null;
    /**
     * multipleInstructionBatch.
     */
	private Boolean multipleInstructionBatch = false;
	/**
	 * Copied from the initialisation data in initPage. setInitializationDataOnScreen hands it to
	 * the button panel before setupButtonPanel runs, so the panel can take it into account when it
	 * sets up its buttons.
	 */
	private Boolean billStatus = false;
    /**
     * instructionDetailsTO.
     */
	private InstructionDetailsTO instructionDetailsTO = null;

	/**
	 * Maps an instruction key to the transaction ids of that instruction's bill transactions, and
	 * is built by initBillsData. The detail report blanks the beneficiary bank details of these
	 * transactions, and the audit report utilities receive the map as it stands.
	 */
	private HashMap<Long, List<Long>> billMap = new HashMap<Long, List<Long>>();

	/**
	 * Holds every bill key from billListTO in arrival order. The Repair check in validateScreen
	 * asks the server for the current status of each positive key, and PrintReport only does its
	 * bill blanking when this list is not empty.
	 */
	private List<Long> billKeysList = new ArrayList<Long>();

    /**
     * instructionDetailReportTO.
     */
	private InstructionDetailReportTO instructionDetailReportTO = null;
    /**
     * instructions List.
     */
	private List<InstructionTO> instructions;
    /**
     * Instructions List To Be Deleted.
     */
	private List<InstructionKeysTO> instructionsToDelete;
    /**
     * paymentProfileEntityKey.
     */
	private Long paymentProfileEntityKey = null;
    /**
     * paymentTypeName.
     */
	private String paymentTypeName = null;
    /**
     * batchReportTO.
     */
	private InstructionGroupDetailsTO batchReportTO;
    /**
     * multipleAccountTO.
     */
	private InstructionGroupDetailsTO multipleAccountTO;
    /**
     * creditTransactionsList.
     */
	private List<TransactionCRUDTO> creditTransactionsList;

	/**
	 * instructionKeyList.
	 */
	private String[] instructionKeyList;
	/**
	 * instructionKeyIndex.
	 */
	private int instructionKeyIndex;
	/**
	 * refreshIsNeeded.
	 */
	private boolean refreshIsNeeded = false;
	/**
	 * hideSelectBillIndicator.
	 */
	private boolean hideSelectBillIndicator;
	/**
	 * recurringPaymentsViewTO.
	 */
	private RecurringPaymentsViewTO recurringPaymentsViewTO = new RecurringPaymentsViewTO();
	int resultFromAFCWarning = JOptionPane.NO_OPTION;

	/**
	 * Stays true until the user confirms the authorise dialog once. After that, validateScreen
	 * skips the disclaimer and confirmation when the cut-off has not passed, so the authorise
	 * button click issued after the funds warning re-submits without asking again.
	 */
	private boolean firstAuthorisationclick = true;

	/**
	 * isMobileInstructionInBatch indicates if there is a mobile instruction in the instruction group
	 */
	private boolean isMobileInstructionInBatch = false;

	/**
	 * Filled from the initialisation data. When it is true, multipleAuthorisePopUp shows the
	 * disclaimer with Accept and Cancel before the normal authorise confirmation.
	 */
	private boolean authorisationDisclaimerPopUp = false;

	/**
	 * Set in initPage from the initialisation data's disclaimer key. It is passed as the body of
	 * the disclaimer dialog in multipleAuthorisePopUp.
	 */
	private String xbDisclaimerMessage = null;

	/**
	 * @return hideSelectBillIndicator
	 */
	public boolean isHideSelectBillIndicator() {
		// notifyAction sets this to true when the CopyBatch action runs.
		return hideSelectBillIndicator;
	}

	/**
	 * @param hideSelectBillIndicator
	 *            the hideSelectBillIndicator to set
	 */
	public void setHideSelectBillIndicator(boolean hideSelectBillIndicator) {
		this.hideSelectBillIndicator = hideSelectBillIndicator;
	}

	/**
	 * whether the available funds check is required.
	 */
	private boolean afcRequired = true;

	/**
	 * get the instruction details when mouse is hovering.
	 * @return String
	 */
	public String getMouseOninstruction() {
		// The payments list panel tracks which row the mouse is over, and this view passes its
		// answer straight through.
		return this.getPaymentsListPnl().getMouseOninstruction();
	}

	/**
	 * initBillsData sets exactly one of these two flags on each call. isBillsInstruction is set
	 * when the initialisation data carried bills, and isBeneIntruction otherwise. The Repair check
	 * in validateScreen uses them to decide which bill queries to run.
	 */
	private boolean isBeneIntruction = false;
	private boolean isBillsInstruction = false;
	/**
	 * Holds the bills returned with the initialisation data, or null. initBillsData and
	 * addBillsTOTransaction read it and do nothing when it is null or empty.
	 */
	private BillListTO billListTO;
	
    /**
     * Initializes and lays out the screen components.
     */
	public void initialize() {
        // to initialize the submissionMechanism.
		setInstructionStatusCodeForInterimAudit(getStatusCode());
		setSubmissionMechanism(getSubmissionMechanism());
        // to initialize the screen data.
        this.initPage();
        // Layout starts only after initPage has loaded the batch. The getters below create the
        // panels lazily, and the detail and list panels read the hide-beneficiary flag from
        // instructionGroupDetailsTO, which is still null before initPage runs.
        this.setLayout(new GridBagLayout());

        // The grid has one column. The details panel sits in row 0, the tabs in row 2 and the
        // buttons in row 3. Only the tabbed pane has weighty 1, so it alone takes any extra
        // height, while the other two only stretch across the width.
        GridBagConstraints gcDetailsPnl = new GridBagConstraints(0, 0, 1, 1,
                1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                0, 5, 0, 5), 0, 0);
        this.getBatchDetailsPnl().setBorder(new SBI18NTitledBorder("PAY_INIpaymentBatchDetails"));
        this.add(this.getBatchDetailsPnl(), gcDetailsPnl);

        GridBagConstraints gcTabbedPane = new GridBagConstraints(0, 2, 1, 1,
                1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
                5, 5, 0, 5), 0, 0);
        this.add(this.getTabbedPane(), gcTabbedPane);

        GridBagConstraints gcBtnPnl = new GridBagConstraints(0, 3, 1, 1,
                1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                5, 5, 5, 5), 0, 0);
        this.add(this.getBatchPaymentButtonPnl(), gcBtnPnl);
        // setInitializationDataOnScreen fills the details panel again later with the same transfer
        // object, so the panel shows data even before that later step runs.
        this.getBatchDetailsPnl().populateInstructionLevelDetail(instructionGroupDetailsTO);
        // Copies the current funds-check flag into the action transfer object. The flag only
        // becomes false after the user accepts a funds warning, and that state survives a rebuild
        // of the screen.
        this.getInstructionGroupActionCRUDTO().setAfcRequired(afcRequired);
       
	}
	
    /**
     * to initialize the screen data.
     */
	public void initPage() {
		// A new map is made on every load, so a refresh drops any details held before. Only the
		// single instruction-details object returned by the initialisation call is put into it.
		instructionDetailsTOMap = new HashMap<Long, InstructionDetailsTO>();
        LongTO instructionGroupKeyTO = new LongTO();
        instructionGroupKeyTO.setValue(instructionGroupKey);

        // One server call through the flow controller returns everything the screen needs, keyed
        // by instructionGroupKey. The code casts the result and reads from it at once, so it
        // expects a non-null result of this exact type.
        PaymentBatchDetailsInitializationTO paymentBatchDetailsInitializationTO =
                (PaymentBatchDetailsInitializationTO) FlowFactory.
                getInstance().getFlowController().
                getTO("FetchDataForPaymentBatchDetailsInitialization",
                        instructionGroupKeyTO);

        instructionGroupDetailsTO = paymentBatchDetailsInitializationTO.getInstructionGroupDetailsTO();
        instructionActionResultTO = paymentBatchDetailsInitializationTO.getInstructionActionResultTO();
        // This is the first value of the cut-off flag. setInitializationDataOnScreen replaces it
        // with the server's action result when the batch status is CA, AA or PA.
        cutOffTimeExceeded = paymentBatchDetailsInitializationTO.isCutOffTimeExceeded();
        authorisationDisclaimerPopUp = paymentBatchDetailsInitializationTO.isXbAuthDisclaimerEnabled();
		billListTO = paymentBatchDetailsInitializationTO.getBillListTO();
		setXbDisclaimerMessage(paymentBatchDetailsInitializationTO.getXbAuthDisclaimerKey());
		// Must run after billListTO has been assigned on the line above, because initBillsData
		// reads that field and not a parameter.
		initBillsData();
		// The instrument list is kept on the payments list panel and not on this view.
		// getInstrumentListTO maps it back out of the panel.
		setInstrumentListTO(paymentBatchDetailsInitializationTO.getInstrumentListTO());
        getPaymentsListPnl().setInstructionCRUDTO(paymentBatchDetailsInitializationTO.getInstructionCRUDTO());
        getPaymentsListPnl().setInstructionDetailsTO(paymentBatchDetailsInitializationTO.getInstructionDetailsTO());
        // The key is the instruction id, so getInstructionDetailsTOMap gives callers this one
        // entry under that id.
        instructionDetailsTOMap.put(paymentBatchDetailsInitializationTO.getInstructionDetailsTO()
        		.getInstructionId(), paymentBatchDetailsInitializationTO.getInstructionDetailsTO());
		creditTransactionsList = paymentBatchDetailsInitializationTO
				.getCreditTransactionsList();
       billStatus=paymentBatchDetailsInitializationTO.getBillStatus();
	}
	
	/**
	 * Groups the bill transactions by instruction. For example, bills (instruction 7, transaction
	 * 1), (7, 2) and (9, 5) give billMap {7: [1, 2], 9: [5]} and three entries in billKeysList.
	 * The set of seen instruction keys decides whether a bill starts a new map entry or joins an
	 * existing one.
	 */
	private void initBillsData() {
		Set<Long> instructionKeyLocalList = new TreeSet<Long>();
		List<Long> billsTransactionId = new ArrayList<Long>();
		if (billListTO != null && !billListTO.getBillsList().isEmpty()) {
			for (BillsTO bills : billListTO.getBillsList()) {
				billKeysList.add(bills.getBillKey());
				// Set.add returns false when the key was already seen. In that case the
				// transaction id is appended to the list already stored for that instruction, and
				// the rest of the loop body is skipped.
				if (!instructionKeyLocalList.add(bills.getInstructionKey())) {
					List<Long> existingTransactionIds = billMap.get(bills.getInstructionKey());
					existingTransactionIds.add(bills.getTransactionId());
					billMap.put(bills.getInstructionKey(), existingTransactionIds);
					continue;
				}
				instructionKeyLocalList.add(bills.getInstructionKey());
				billsTransactionId.add(bills.getTransactionId());
				billMap.put(bills.getInstructionKey(), billsTransactionId);
				// A fresh list is made for the next new instruction, so each map entry owns its
				// own list and later appends do not leak into other entries.
				billsTransactionId = new ArrayList<Long>();
			}
			isBillsInstruction = true;
		} else {
			isBeneIntruction = true;
		}
	}

    private void setupDeleteSelectedListeners() {

        // The delete-selected button only has behaviour in statuses AA and PA. It starts disabled,
        // and the listener enables it again on each selection change only when the server result
        // allows authorising and at least one selected row is not already deleted.
        String status = instructionGroupDetailsTO.getStatus();
        if ("AA".equals(status) || "PA".equals(status)) { //payment batch in AA and PA state
            paymentsListPnl.getDeleteSelectedBtn().setEnabled(false);

            paymentsListPnl
                    .getInstructionListTbl()
                    .getSBAbstractTable3()
                    .getSelectionModel()
                    .addListSelectionListener(new ListSelectionListener() {

                        public void valueChanged(ListSelectionEvent listSelection) {
                            // Without a server action result nothing can be deleted, so the button
                            // stays off.
                            if (instructionActionResultTO != null) {
                                paymentsListPnl
                                        .getDeleteSelectedBtn()
                                        .setEnabled(
                                                instructionActionResultTO
                                                        .getCanAuthorise()
                                                        && isDeleteBtnEnabled());
                            } else {
                                paymentsListPnl
                                        .getDeleteSelectedBtn()
                                        .setEnabled(false);
                            }
                        }
                    });
        }

    }

    /**
	 * Checks whether any selected row is not already deleted.
	 *
	 * @return Boolean
	 */
    private boolean isDeleteBtnEnabled() {
        SBAbstractTable3 tblList = paymentsListPnl
                .getInstructionListTbl().getSBAbstractTable3();

        // Scans the selected rows and returns true as soon as one is not deleted. For example, the
        // selection [Deleted, Pending] gives true, and an empty selection gives false.
        int[] selectedRows = tblList.getSelectedRows();
        for (int selectedRow : selectedRows) {
            Data rowData = tblList.getDataForRow(selectedRow);
            // Each selected row must carry a DisplayStatus string, because value.equals would fail
            // on null. The comparison uses the localised "Deleted" label, so it matches the text
            // the table shows in the current language.
            String value = (String) rowData.getValue(DISPLAY_STATUS);

            if (!value.equals(Internationalizer.getInstance().retrieveValue(
                    "PAY_INIinstructionStatus.Deleted"))) {
                return true;
            }
        }
        return false;
    }

    private void removeSelectedRows() {
        SBAbstractTable3 tblList = paymentsListPnl
                .getInstructionListTbl().getSBAbstractTable3();

        // Removes the chosen instructions from the table and from the batch transfer object, and
        // keeps their keys in instructionsToDelete. notifyAction sends those keys with the
        // DeleteSelected action.
        int[] selectedRows = tblList.getSelectedRows();

        instructionsToDelete = new ArrayList<InstructionKeysTO>();
        List<Integer> rowsToDelete = new ArrayList<Integer>();

        for (int selectedRow : selectedRows) {
            Data rowData = tblList.getDataForRow(selectedRow);
            rowsToDelete.add(selectedRow);
            String instructionKeyValue = (String) rowData
                    .getValue(INSTRUCTION_KEY);

            // When the server sent no instruction key objects, a bare key object holding only the
            // id is built for the row. Otherwise the server's own key objects are reused where
            // their id matches, so a row with no matching server key adds nothing.
            if (instructionActionResultTO.getListInstructionKeysTO().isEmpty()) {
                InstructionKeysTO instructionKeysTO = new InstructionKeysTO();
                instructionKeysTO.setInstructionId(Long
                        .parseLong(instructionKeyValue));
                instructionsToDelete.add(instructionKeysTO);
            }
            for (InstructionKeysTO instruction : instructionActionResultTO.getListInstructionKeysTO()) {
                if (instruction.getInstructionId().longValue() == Long
                        .parseLong(instructionKeyValue)) {
                    instructionsToDelete.add(instruction);
                }
            }

        }

        // remove selected instruction from instructionGroupDetailsTO
        // as well for
        // UI to be updated on backend
		List<InstructionTO> removeInstruction = new ArrayList<InstructionTO>();
        // The matching instructions are taken out of the live group list as well, so
        // isAuthorizaEnable and later screen refreshes see the reduced batch. reportGroupDetails
        // keeps its own copy of the list and is not affected.
        for (InstructionTO instruction : instructionGroupDetailsTO
                .getInstructions()) {
            for (InstructionKeysTO key : instructionsToDelete) {
                if (key.getInstructionId().longValue() == instruction
                        .getInstructionKey().longValue()) {
                    removeInstruction.add(instruction);
                }
            }
        }
        instructionGroupDetailsTO.getInstructions().removeAll(
                removeInstruction);
        // remove selected rows to clear them out and avoid re creating table
        int counter = 0;
        // Each removal moves later rows up by one, and counter makes up for that. For example,
        // with rows 2 and 5 selected, row 2 is removed first and then row 5 - 1 = 4, which is the
        // row that was originally 5. This assumes the selected indices come in ascending order.
        for (int row : rowsToDelete) {
            tblList.removeRow(row - counter);
            counter++;
        }

        // After the deletion, the authorise, stop and authorise-decline buttons are set again from
        // the instructions that remain, and the delete button is switched off until there is a new
        // selection.
        boolean authorizaEnable = isAuthorizaEnable();
        batchPaymentButtonPnl.getAuthoriseBtn().setEnabled(
                authorizaEnable);
        batchPaymentButtonPnl.getStopBtn().setEnabled(authorizaEnable);
        batchPaymentButtonPnl.getAuthoriseDeclineBtn().setEnabled(
                authorizaEnable);
        paymentsListPnl.getDeleteSelectedBtn().setEnabled(false);
    }

    /**
	 * checks whether authorisation is allowed for the remaining, not deleted instructions.
	 *
	 * @return Boolean
	 */
    private boolean isAuthorizaEnable() {

        // Returns the server's can-authorise answer as soon as one instruction has a status other
        // than "ID", which the code treats as deleted. It returns false when there is no action
        // result, no instructions, or only deleted ones. Every instruction must have a non-null
        // status code.
        if (instructionActionResultTO == null) {
            return false;
        }

        for (InstructionTO instruction : instructionGroupDetailsTO
                .getInstructions()) {
            if (!instruction.getStatusCode().equals("ID")) { // Deleted
                // instruction
                return instructionActionResultTO.getCanAuthorise();
            }
        }

        return false;
    }

    /**
	 * Method to fetch panel.
	 *
	 * @return PaymentBatchDetailsPanel
	 */
	public PaymentBatchDetailsPanel getBatchDetailsPnl() {
		if (this.batchDetailsPnl == null) {
			// Created on first use. It needs instructionGroupDetailsTO to be loaded already, so it
			// must not be called before initPage.
			this.batchDetailsPnl = new PaymentBatchDetailsPanel(instructionGroupDetailsTO.isHideBeneficiaryEnabled());

		}
		return this.batchDetailsPnl;
	}

    /**
	 * Method to fetch panel.
	 *
	 * @return SBI18NTabbedPane
	 */
	public SBI18NTabbedPane getTabbedPane() {
		if (this.tabbedPane == null) {
			this.tabbedPane = new SBI18NTabbedPane();
			// The tab titles are internationalisation keys that SBI18NTabbedPane looks up. The
			// payments tab comes before the audit trail tab.
			this.tabbedPane.addTab("PAY_INIpayments", this
					.getPaymentsListPnl());
			this.tabbedPane.addTab("INIauditTrail", this
					.getInstructionAuditTrail());
		}
		return this.tabbedPane;
	}

	/**
	 * Method to fetch panel.
	 *
	 * @return PaymentsListPanel
	 */
	public PaymentsListPanel getPaymentsListPnl() {
		if (this.paymentsListPnl == null) {

			// Like the details panel, this is created on first use and needs the loaded batch for
			// the hide-beneficiary flag. initPage calls it only after instructionGroupDetailsTO
			// has been assigned.
			this.paymentsListPnl = new PaymentsListPanel(instructionGroupDetailsTO.isHideBeneficiaryEnabled());

		}
		return this.paymentsListPnl;
	}

	/**
	 * Method to fetch panel.
	 *
	 * @return InstructionAuditTrail
	 */
	public InstructionAuditTrail getInstructionAuditTrail() {
		if (this.instructionAuditTrailPnl == null) {

			this.instructionAuditTrailPnl = new InstructionAuditTrail("payments");

		}
		return this.instructionAuditTrailPnl;
	}

	public ManageBatchPaymentButtonPanel getBatchPaymentButtonPnl() {
		if (this.batchPaymentButtonPnl == null) {

			this.batchPaymentButtonPnl = new ManageBatchPaymentButtonPanel();

		}
		return this.batchPaymentButtonPnl;
	}

	/**
	 * The key must be set before initialize, because initPage sends it to the server and the
	 * report actions query with it. getInstructionGroupKey returns the key from the loaded batch
	 * and not this field.
	 */
	public void setInstructionGroupKey(Long aInstructionGroupKey) {
		this.instructionGroupKey = aInstructionGroupKey;
	}

	public void setInstructionEntityKeyString(String aInstructionEntityKey) {
		this.instructionEntityKeyString = aInstructionEntityKey;


	}

	/**
	 * Initialize the screen.
	 *
	 */
	public void initializeScreen() {
	}

	/**
	 * Initialize the screen.
	 *
	 */
	public void initializeAndLayoutComponents() {
		try {
			// Any failure while loading or laying out is logged with its stack trace and turned
			// into a TanzaniteRuntimeException carrying the message key ERRloadingFailure. The
			// original exception is not attached to the new one.
			this.initialize();
		} catch (Exception e) {
			this.log.logp(Level.SEVERE, className, "ManageBatchPaymentView - Constructor ",
					CommonLogUtil.stack2string(e));
			throw new TanzaniteRuntimeException("ERRloadingFailure");

		}
	}

	public void addBillsTOTransaction() {
		// For each credit transaction, attaches the first bill whose instruction key and
		// transaction id both equal the transaction's own. For example, transaction (7, 2) gets
		// bill (7, 2) and ignores bill (7, 1). The transaction's own keys must be non-null because
		// equals is called on them.
		if (billListTO != null && !billListTO.getBillsList().isEmpty()) {
			if (creditTransactionsList != null
					&& !creditTransactionsList.isEmpty()) {
				TransactionCRUDTO listTO;
				for (int i = 0; i < creditTransactionsList.size(); i++) {
					listTO = creditTransactionsList.get(i);
					for (BillsTO billsTO : billListTO.getBillsList()) {
						if (listTO.getInstructionKey().equals(
								billsTO.getInstructionKey())
								&& listTO.getTransactionId().equals(
										billsTO.getTransactionId())) {
							listTO.setBillsTO(billsTO);
							// Writes the same object back at the same index. The list itself does
							// not change; only the bill reference on the object does.
							creditTransactionsList.set(i, listTO);
							break;
						}
					}
				}
			}
		}
	}

	
	/**
     * to fetch the data before displaying the screen.
     * @return Object
     */
	public Object fetchInitializationData() {
		// Makes a report copy of the batch with its own instruction list. Later deletions through
		// removeSelectedRows change only the live list, so the audit reports still see the
		// instructions as they were loaded.
		reportGroupDetails = new InstructionGroupDetailsTO();
		InstructionGroupDetailsTO.copy(reportGroupDetails, instructionGroupDetailsTO);

		if (instructionGroupDetailsTO.getInstructions() != null) {
			reportGroupDetails.setInstructions(new ArrayList<InstructionTO>(instructionGroupDetailsTO.getInstructions()));
		}
		// These static keys are what the static printUploadReport uses to build its query. Because
		// they are shared, the batch fetched most recently by any instance is the one used.
		setQueryGroupKey(instructionGroupDetailsTO.getInstructionGroupKey());
		setQueryPaymentType(instructionGroupDetailsTO.getPaymentTypeKey());
		// There is no separate fetch result; setInitializationDataOnScreen ignores its argument
		// and reads the fields directly.
		return null;
	}


    /**
     * to place all the data that was fetched on the screen.
     * @param dataFromFetch .
     */
	public void setInitializationDataOnScreen(Object dataFromFetch) {
		// Fills the screen from the loaded batch. When the batch has no instruction list, only the
		// repair button is disabled and the table is not built. In both cases the instruction key
		// array is resized and the repair-batch button is set up.
		paymentProfileEntityKey = instructionGroupDetailsTO.getPaymentTypeKey();
		paymentTypeName = instructionGroupDetailsTO.getPaymentType();
		this.getBatchDetailsPnl().populateInstructionLevelDetail(instructionGroupDetailsTO);
		if (instructionGroupDetailsTO.getInstructions() != null) {
			instructions = instructionGroupDetailsTO.getInstructions();
			SBI18NButton printSummary = getPaymentsListPnl().getPrintSummaryAuditBtn();
			printSummary.setVisible(CVASummaryAuditReportUtils.isPrintAllowed(instructionGroupDetailsTO));
			printSummary.setEnabled(CVASummaryAuditReportUtils.isPrintEnabled(instructionGroupDetailsTO));
			this.setBatchUploadErrorBtnAfterCheck(instructionGroupDetailsTO);
			// The table is built from the full list, including deleted instructions. The filtering
			// below only affects the instructions field, which getInstructions exposes and which
			// the mobile check and Repair validation use.
			getPaymentsListPnl().setupTable(instructions, instructionGroupDetailsTO.getStatus(), null);
			 // checkBillerTransaction must run before addBillsTOTransaction. Both change the same
			 // transaction objects in place: the first marks biller payments, and the second
			 // attaches the matching bills.
			 creditTransactionsList=checkBillerTransaction(creditTransactionsList);
			addBillsTOTransaction();
			//added below to not diplay deleted status in instructions
			List<InstructionTO> instructionsForRepair =  new ArrayList<InstructionTO>();
			for (InstructionTO instructionTO : instructions){
				// The comparison is against the English word "Deleted", ignoring case, and not the
				// localised label. Each instruction must have a non-null display status.
				if (!instructionTO.getDisplayStatus().equalsIgnoreCase("Deleted")) {
					instructionsForRepair.add(instructionTO);
				}
			}
			instructions = instructionsForRepair;
			this.getInstructionAuditTrail().populateTable(instructionGroupDetailsTO.getInstructionAudits());
			// Hidden by default. It is shown only for statuses AA and PA, and only when there is a
			// server action result.
			getPaymentsListPnl().getDeleteSelectedBtn().setVisible(false);
            if (instructionActionResultTO != null) {
                // For CA the approve button is enabled. For AA and PA the authorise button follows
                // the server's can-authorise answer. In all three cases the cut-off flag is
                // replaced by the server's answer.
                if (instructionGroupDetailsTO.getStatus().equals("CA")) {
                   setCutOffTimeBasedOnInstructionActionResultTO(instructionActionResultTO);
                   getBatchPaymentButtonPnl().setEnableApproveBtn(true);
                } else if (instructionGroupDetailsTO.getStatus().equals("AA") || instructionGroupDetailsTO.getStatus().equals("PA")) {
                	setCutOffTimeBasedOnInstructionActionResultTO(instructionActionResultTO);
                    getBatchPaymentButtonPnl().setEnableAuthoriseBtn(instructionActionResultTO.getCanAuthorise());
                    getPaymentsListPnl().getDeleteSelectedBtn().setVisible(true);
                }


            }
			this. getBatchPaymentButtonPnl().setBillStatus(billStatus);
			// The button panel is set up from the batch status, key, version and can-repair flag.
			// disableButtonsIfMobileInBatch may call it again afterwards with can-repair forced to
			// false.
			this.getBatchPaymentButtonPnl().setupButtonPanel(instructionGroupDetailsTO.getStatus(), instructionGroupDetailsTO.getInstructionGroupKey(), instructionGroupDetailsTO.getVersion(), instructionGroupDetailsTO.getCanRepair());
			setupDeleteSelectedListeners();
			// Runs after the button setup so that the mobile restrictions override what
			// setupButtonPanel enabled.
			disableButtonsIfMobileInBatch();
		}else {
			this.getBatchPaymentButtonPnl().getRepairBtn().setEnabled(false);
		}

		// Sized to the current table row count. The view-details action fills it in display order,
		// so it relies on the row count not having grown since this point.
		instructionKeyList = new String[this.getPaymentsListPnl()
				.getInstructionListTbl().getSBTable3().getRowCount()];
		// Runs in both branches. isMobileInstructionInBatch is only recomputed when the batch has
		// instructions; otherwise it keeps its earlier value, which starts as false.
		disableRepairBatchIfMobileInBatch();
	}

	private void disableRepairBatchIfMobileInBatch(){
		if (isMobileInstructionInBatch) {
			getBatchPaymentButtonPnl().getRepairBatchBtn().setVisible(false);
		}else{
			getBatchPaymentButtonPnl().getRepairBatchBtn().setVisible(isUserAllowedToRepairBatch());
			// The button is shown only to the user who initiated the payment. The listener is
			// attached at most once, so repeated refreshes do not stack clicks.
			addRepairBatchActionListener();
		}
	}

	private void disableButtonsIfMobileInBatch() {
		// A batch counts as mobile when any remaining instruction has the service level "Mobile",
		// ignoring case. In a final state, copy is disabled with a warning. For a repair status,
		// the buttons are rebuilt with repair turned off and a warning is shown. In either case,
		// audit print and export are disabled.
		isMobileInstructionInBatch = instructions.stream().anyMatch(this::thisIsMobileInstruction);
		if (isMobileInstructionInBatch) {
			if(getBatchPaymentButtonPnl().isBatchInFinalState(instructionGroupDetailsTO.getStatus())) {
				getBatchPaymentButtonPnl().getCopyBatchBtn().setEnabled(false);
				displayWarningMessage("WRNmobilePaymentBatchCopy");
			}else if(statusCode.equals("CR") || AWAITING_CUSTOMER_REPAIR_DESCRIPTION.equalsIgnoreCase(statusCode)){
				getBatchPaymentButtonPnl().setupButtonPanel(instructionGroupDetailsTO.getStatus(),
						instructionGroupDetailsTO.getInstructionGroupKey(), instructionGroupDetailsTO.getVersion(), false);
				displayWarningMessage("WRNmobilePaymentBatchRepair");
			}
			getPaymentsListPnl().getPrintAuditBtn().setEnabled(false);
			getPaymentsListPnl().getExportAuditBtn().setEnabled(false);
		}
	}

	private void displayWarningMessage(String warningMessage) {
		// The warning goes through the flow controller's message area and not a modal dialog, so
		// it does not block the screen setup that follows.
		SBMessage warningInfoMessage = new SBMessage(2, warningMessage);
		FlowFactory.getInstance().getFlowController().addMessage(warningInfoMessage);
	}

	private boolean thisIsMobileInstruction(InstructionTO instructionTO){
		return MOBILE_SERVICE_LEVEL.equalsIgnoreCase(instructionTO.getServiceLevel());
	}

	private void setCutOffTimeBasedOnInstructionActionResultTO(InstructionActionResultTO instructionActionResultTO) {
		// The cut-off flag always ends up equal to the server's answer. validateScreen and
		// notifyAction read it to pick the cut-off dialogs and to mark the action for the next
		// business day.
		if(instructionActionResultTO.getCutoffTimeExceeded()){
 			cutOffTimeExceeded = true;
 		}else{
 			cutOffTimeExceeded = false;
 		}

	}

	private void setBatchUploadErrorBtnAfterCheck(InstructionGroupDetailsTO instructionGroupDetailsTO) {
        // The upload error report is enabled only when the status is CR, ignoring case, and the
        // submission mechanism is "Online upload", "Host to Host" or the online recurring value,
        // all ignoring case. A null mechanism disables it.
        if (instructionGroupDetailsTO.getStatus().equalsIgnoreCase("CR") &&
        		instructionGroupDetailsTO.getSubmissionMechanism() != null && (instructionGroupDetailsTO.getSubmissionMechanism().equalsIgnoreCase("Online upload")
        		|| instructionGroupDetailsTO.getSubmissionMechanism().equalsIgnoreCase("Host to Host")
        		|| ONLINE_RECURRING.equalsIgnoreCase(instructionGroupDetailsTO.getSubmissionMechanism()))) {
	    	getPaymentsListPnl().getBatchUploadErrorBtn().setEnabled(true);
	    } else {
	    	getPaymentsListPnl().getBatchUploadErrorBtn().setEnabled(false);
	    }
	}

	/**
	 * Created lazily by addRepairBatchActionListener. Because it is held in a field, the null
	 * check there can stop it being attached twice.
	 */
	private RepairPaymentBatchButtonActionListener repairPaymentBatchButtonActionListener;

	private void addRepairBatchActionListener(){
		if(repairPaymentBatchButtonActionListener==null){
			repairPaymentBatchButtonActionListener = new RepairPaymentBatchButtonActionListener();
			this.getBatchPaymentButtonPnl().getRepairBatchBtn().addActionListener(repairPaymentBatchButtonActionListener);
		}
	}

	class RepairPaymentBatchButtonActionListener implements ActionListener {
		/**
		 * when repair Batch button is clicked, auto stop the batch and set repairAction to true
		 * and proceed to repair state corresponding to ManageBatchPaymentView
		 *
		 */
		public void actionPerformed(ActionEvent e) {
			// Asks the server to stop the batch for repair, using the batch key and version and
			// the fixed payment type. The returned transfer object replaces the field, and its
			// status is copied into the loaded batch. The repair flag is raised before Repair
			// fires, so notifyReturn rebuilds the screen when that flow comes back.
			instructionGroupActionCRUDTO = new InstructionGroupActionCRUDTO();
			instructionGroupActionCRUDTO.setInstructionGroupKey(instructionGroupDetailsTO.getInstructionGroupKey());
			instructionGroupActionCRUDTO.setVersionNumber(instructionGroupDetailsTO.getVersion());
			instructionGroupActionCRUDTO.setPaymentType("ThirdPartyPayment");
			instructionGroupActionCRUDTO = (InstructionGroupActionCRUDTO) FlowFactory.getInstance().getFlowController().getTO(
					"StopInstructionGroupForRepair", instructionGroupActionCRUDTO);
			instructionGroupDetailsTO.setStatus(instructionGroupActionCRUDTO.getStatus());
			setRepairBatchAction(Boolean.TRUE);
			FlowFactory.getInstance().getFlowController().fireAction(ManageBatchPaymentView.REPAIR);
		}
	}

	private boolean isUserAllowedToRepairBatch(){
		// Compares the logged-in customer user name with the batch's payment initiator exactly,
		// including case.
		return UserSingleton.getCustomerUserName().equals(instructionGroupDetailsTO.getPaymentInitiator());

	}
	
	// to make billerpayment true if a CDI number is present
	private List<TransactionCRUDTO> checkBillerTransaction(List<TransactionCRUDTO> creditTransactionsList) {
		// Any credit transaction with a CDI number is marked as a biller payment, and its account
		// number, international bank code and branch sort code are set to empty strings. The same
		// list, changed in place, is returned. A null or empty list is returned unchanged.
		if (creditTransactionsList != null && !creditTransactionsList.isEmpty()) {
			for (TransactionCRUDTO crudto : creditTransactionsList) {
				if (crudto.getCdiNumber() != null) {
					crudto.setBillerPayment(true);
					crudto.setAccountNumber("");
					crudto.setInternationalBankCode("");
					crudto.setBranchSortCode("");
				}
			}
		}
		return creditTransactionsList;
	}

    /**
	 * to fetch CRUDTO.
	 *
	 * @return AbstractCRUDTO
	 */
	public AbstractCRUDTO getCRUDTO() {
		// The current funds-check flag is pushed into the transfer object every time the framework
		// fetches it. That way the authorisation re-submitted after the user accepts a funds
		// warning carries the flag as false.
		getInstructionGroupActionCRUDTO().setAfcRequired(afcRequired);
		return instructionGroupActionCRUDTO;
    }

    /**
	 * to set CRUDTO.
	 *
	 * @param transferObject Object
	 */
	public void setCRUDTO(TransferObject transferObject) {
		// The framework must pass an InstructionGroupActionCRUDTO here, or the cast fails.
		instructionGroupActionCRUDTO = (InstructionGroupActionCRUDTO) transferObject;
    }

    /**
     * to validate other actions.
     * @param action .
     * @return boolean.
     */
	public boolean validateScreen(String action) {

		// Authorisation is checked in this order: customer limit, scheduled-services check for
		// recurring submissions, then a dialog. If the cut-off has passed, the cut-off warning is
		// shown every time. Otherwise, only the first click shows the disclaimer and confirmation.
		// Later clicks leave returnValue at 0, which equals YES_OPTION, and so pass straight
		// through.
		if (BatchAction.AUTHORISATION.getName().equals(action)) {
			if (!checkOverallCustomerLimit(BatchAction.AUTHORISATION))
				return false;

			if (instructionGroupDetailsTO != null) {
				if (ONLINE_RECURRING.equalsIgnoreCase(instructionGroupDetailsTO.getSubmissionMechanism())
						|| ONLINE_RECURRING_REPAIRED.equalsIgnoreCase(instructionGroupDetailsTO.getSubmissionMechanism()))
					if (!isScheduleServices())
						return false;
			}

			// The first option label is the one that maps to YES_OPTION in the dialog's answer.
			String[] options = { "INIproceedWithAuthorisation", INICANCEL };
			int returnValue = 0;
			if (cutOffTimeExceeded) {
				returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
						"PAY_WRNcutOffTimeAuthorisation",
						INIWARNING,
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE, options);

			} else {
				if(firstAuthorisationclick){
					returnValue = multipleAuthorisePopUp(options, returnValue);
				}
			}

			return (returnValue == JOptionPane.YES_OPTION);
		}// approve
			// Approval runs the same limit and schedule checks, but always shows a dialog. This is
			// the cut-off warning when the cut-off has passed, and the normal approve confirmation
			// otherwise.
			if (BatchAction.APPROVAL.getName().equals(action)) {

			if (!checkOverallCustomerLimit(BatchAction.APPROVAL))
				return false;

			if (instructionGroupDetailsTO != null) {
				if (ONLINE_RECURRING.equalsIgnoreCase(instructionGroupDetailsTO.getSubmissionMechanism())
						|| ONLINE_RECURRING_REPAIRED.equalsIgnoreCase(instructionGroupDetailsTO.getSubmissionMechanism()))
					if (!isScheduleServices())
						return false;
			}

			String[] options = { "INIproceedWithApproval", INICANCEL };
			int returnValue = 0;
			if (cutOffTimeExceeded) {
				returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
						"PAY_WRNcutOffTimeApproval",
						INIWARNING,
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE, options);
			} else {
				returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
						"PAY_WRNproceedApprovePaymentBatch",
						INIWARNING,
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE, options);
			}

			return (returnValue == JOptionPane.YES_OPTION);
		}
		if (DELETE_PAYMENT.equals(action)) {

			// The batch id is passed as the message parameter. instructionGroupKey is unboxed
			// here, so it must be set.
			String[] batchID = { Long.toString(instructionGroupKey) };
			SBMessage message = new SBMessage(2,
					"PAY_WRNproceedDeletePaymentBatch", batchID);
			String[] options = { "INIdelete", INICANCEL };

			int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
					message,
					"PAY_INIconfirmDeletePaymentBatch",
					batchID,
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE, options);

			return (returnValue == JOptionPane.YES_OPTION);
		}
		// When any credit transaction carries exchange rates, the FX wording of the cancel
		// confirmation is used. Decline and stop follow the same pattern further down.
		if (CANCEL_PAYMENT.equals(action)) {
			if(isFxInstructionAvailable()){
				return singleErrorMessageLoader("PAY_WRNFxCapturedInstructionBatchCancelConfirmation");
			}else{
			return singleErrorMessageLoader("PAY_WRNproceedCancelPaymentBatch");
			}
		}

		// The audit report needs the customer limit to exist. If the batch has no interim DAP, the
		// server's issue is shown and the action stops. Then the recurring schedule check and a
		// confirmation run. A YES answer falls through to the final return true.
		if (BatchAction.AUDIT_REPORT.getName().equals(action)) {
				if (!checkOverallCustomerLimit(BatchAction.AUDIT_REPORT))
					return false;

				// 	Don't let the user print the report if there are no interim DAPs
				if (instructionGroupDetailsTO.isNoInterimDAP()) {
					setMessage(getNoInterimDAPMessage(instructionGroupDetailsTO.getInterimDAPIssues().getIssues()));
					return false;
				}
			if (instructionGroupDetailsTO != null) {
				if (ONLINE_RECURRING.equalsIgnoreCase(instructionGroupDetailsTO.getSubmissionMechanism())
						|| ONLINE_RECURRING_REPAIRED.equalsIgnoreCase(instructionGroupDetailsTO.getSubmissionMechanism()))
					if (!isScheduleServices())
						return false;
			}

			String[] options = { INIPROCEED, INICANCEL };

		// When the cut-off has passed, the option labels are replaced with the audit-specific
		// proceed label, and the cut-off warning is shown instead of the normal prompt.
		if (cutOffTimeExceeded) {
			// Warn user if cut-off time has been exceeded
			options = new String[] { "INIproceedWithAudit",
					INICANCEL };

			int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
					"PAY_WRNcutOffTimeAudit",
					INIWARNING,
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE, options);

			if (returnValue != JOptionPane.YES_OPTION) {
				return false;
			}
		} else {
			int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
					"PAY_WRNproceedAuditPaymentBatch",
					INIWARNING,
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE, options);

			if (returnValue != JOptionPane.YES_OPTION) {
				return false;
			}
		} 
	}
		// Repair is blocked when bills were acted on outside the batch. For beneficiary batches,
		// the server is asked for the instructions' transactions, and any with counterparty type
		// "Bills" block the repair. Then each positive bill key must still have status "AP". After
		// that come the schedule, limit and in-flight checks.
		if (BatchAction.REPAIR.getName().equals(action)) {
			/*
			 * Don't let the user repair batch if bills is actioned outside batch
			 */
			if (billKeysList != null || isBeneIntruction ) {
				
				if (isBeneIntruction) {
					BillQueryTO billQueryTO = null;
					BillsTxnQueryTO billsTxnQueryTO = null;
					// The same growing list is set on each new query object, so the query object
					// that is finally sent holds one entry per instruction. For three instructions
					// it carries three instruction keys. With no instructions, the query stays
					// null.
					List<BillsTxnQueryTO> tempList = new ArrayList<BillsTxnQueryTO>();
					for (InstructionTO inst : instructions) {
						billQueryTO = new BillQueryTO();
						billsTxnQueryTO = new BillsTxnQueryTO();
						billsTxnQueryTO.setInstructionKey(inst.getInstructionKey());
						tempList.add(billsTxnQueryTO);
						billQueryTO.setBillTxnList(tempList);
					}
					BillListTO billListLocalTO = (BillListTO) FlowFactory.getInstance().getFlowController()
							.getTO("fetchAllTransactionForInstruction", billQueryTO);
					if (billListLocalTO != null && billListLocalTO.getTransactionList() != null
							&& !billListLocalTO.getTransactionList().isEmpty()) {
						for (TransactionCRUDTO crudto : billListLocalTO.getTransactionList()) {
								if (!isBillsInstruction) {
									// The counterparty type check ignores case, and the first
									// match shows the error and stops the repair.
									if ("Bills".equalsIgnoreCase(crudto.getCounterPartyType())) {
										SBI18NDisplayDialog.showI18NErrorDialog(new JFrame(),
												"ERRBillAlreadyActioned",
												"INIerror");
										return false;
									}
								}
							}
					}
				}
				// These bill query and bill types come from a different package from the imported
				// BillQueryTO and BillsTO, so they are written out in full.
				za.co.sb.payments.bills.to.BillQueryTO billQueryTO = null;
				for (Long tempTO : billKeysList) {
					// Keys of zero or less are skipped and never queried.
					if (tempTO > 0) {
						billQueryTO = new za.co.sb.payments.bills.to.BillQueryTO();
						billQueryTO.setBillsKey(tempTO);
						za.co.sb.payments.bills.to.BillsTO billsTO = (za.co.sb.payments.bills.to.BillsTO) FlowFactory
								.getInstance().getFlowController().getTO("getCurrentStatus", billQueryTO);
						if (!"AP".equals(billsTO.getStatus())) {

							SBI18NDisplayDialog.showI18NErrorDialog(new JFrame(),
									"ERRBillAlreadyActioned",
									"INIerror");
							return false;
						}
					}
				}
			}
			if (instructionGroupDetailsTO != null) {
				if (ONLINE_RECURRING.equalsIgnoreCase(instructionGroupDetailsTO.getSubmissionMechanism())
						|| ONLINE_RECURRING_REPAIRED.equalsIgnoreCase(instructionGroupDetailsTO.getSubmissionMechanism()))
					if (!isScheduleServices())
						return false;
			}

			if (!checkOverallCustomerLimit(BatchAction.REPAIR))
				return false;

			// When the batch has instructions still in flight, the issue message is shown and the
			// repair stops.
			if (instructionGroupDetailsTO.isInFlightBatch()) {
				setMessage(getInFlightInstructionsMessage(instructionGroupDetailsTO.getInFlightBatchIssues().getIssues()));
				return false;
			}
		}

		if (BatchAction.COPY.getName().equals(action)) {

			if (!checkOverallCustomerLimit(BatchAction.COPY))
				return false;
		}

		if (DECLINE.equals(action)) {
			if(isFxInstructionAvailable()){
				return singleErrorMessageLoader(
						"PAY_WRNFxCapturedproceedDeclinePaymentBatch");
			}else{
			 return singleErrorMessageLoader("PAY_WRNproceedDeclinePaymentBatch");
			}
		}

		if (STOP_PAYMENT.equals(action)) {
			if(isFxInstructionAvailable()){
				return singleErrorMessageLoader(
						"PAY_WRNFxCapturedInstructionStopConfirmation");
			}else{
			return singleErrorMessageLoader("PAY_WRNproceedStopPaymentBatch");
		}
		}

		// The warning text depends on the selection. If every row is selected and the table has
		// one row, the one-row wording is used. If every row of a larger table is selected, the
		// all-rows wording is used. Otherwise the generic text is used. For example, 3 rows with 3
		// selected gives PAY_WRNAlldeleteSelected.
		if (DELETE_SELECTED.equals(action)) {
			String[] options = { INIPROCEED, INICANCEL };
			String message = "PAY_WRNdeleteSelected";

			SBAbstractTable3 sbAbstractTable3 = paymentsListPnl
					.getInstructionListTbl().getSBAbstractTable3();
			int selectedRowCount = paymentsListPnl
					.getInstructionListTbl().getSBAbstractTable3()
					.getSelectedRowCount();

			if (selectedRowCount == sbAbstractTable3.getRowCount()) {
				if (sbAbstractTable3.getRowCount() == 1) {
					message = "PAY_WRNOnedeleteSelected";
				} else {
					message = "PAY_WRNAlldeleteSelected";
				}
			}
			int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
					message,
					INIWARNING,
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE, options);
			if (returnValue == JOptionPane.YES_OPTION) {
				// Rows are removed locally before the action runs. removeSelectedRows fills
				// instructionsToDelete, which notifyAction then sends with the delete request.
				removeSelectedRows();

				return true;
			} else {

				return false;
			}
		}
		if (COPY_BATCH.equals(action)) {
			// The server checks the payment permissions needed to copy the batch. If they are
			// missing, the issue message is shown and the copy does not go ahead.
			InstructionGroupDetailsTO resultTO = (InstructionGroupDetailsTO) FlowFactory
					.getInstance().getFlowController()
					.getTO("FAPDAPCheckerForCopyPaymentScreen", instructionGroupDetailsTO);
			if (!resultTO.isHasPaymentFAPAndDAP()) {
				setMessage(getNoInterimDAPMessage(resultTO.getPaymentFAPIssues().getIssues()));
				return false;
			}
		}

		// Any action not matched above, or one that passed its checks, is allowed.
		return true;
	}

	public InstructionGroupDetailsTO getBatchReportTO() {
		return batchReportTO;
	}

	/**
	 * Returns the message when trying to print audit, but the batch has no interim DAPs
	 *
	 * @param listIssueTO - the issues to report
	 */
	private SBMessage getNoInterimDAPMessage(List<IssueTO> listIssueTO) {

		// The message is reset first. The returned message is built from the last issue in the
		// list, and an empty list returns null.
		SBMessage messageFailure = null;
		resetMessage();
		for (IssueTO issueTO : listIssueTO) {
			messageFailure = new SBMessage(0, issueTO.getMessageCode(),
					issueTO.getConstraint(), issueTO.getDomain(), issueTO.getMessageParams());
		}
		return messageFailure;
	}

	/**
	 * Returns the message when trying to repair batch, but the batch has in flight instructions
	 *
	 * @param listGroupIssueTO
	 */
	private SBMessage getInFlightInstructionsMessage(List<GroupIssueTO> listGroupIssueTO) {

		// Works the same way as getNoInterimDAPMessage, but on the group issues from the in-flight
		// check: the last issue wins, and an empty list gives null.
		SBMessage messageFailure = null;
		resetMessage();
		for (GroupIssueTO issueTO : listGroupIssueTO) {
			messageFailure = new SBMessage(0, issueTO.getMessageCode(),
					issueTO.getConstraint(), issueTO.getDomain(), issueTO.getMessageParams());
		}
		return messageFailure;
	}

    /**
     * to execute other actions.
     * @param action .
     */
    public void notifyAction(String action) {
    	// Before viewing details, the instruction key of every table row is recorded in display
    	// order, and instructionKeyIndex is set to the selected row's position.
    	// convertRowIndexToModel maps a sorted view row to its model row. For example, if view row
    	// 0 shows model row 2, then slot 0 holds model row 2's key.
    	if (VIEW_INSTRUCTION_DETAILS.equals(action)) {
			int row = this.getPaymentsListPnl().getInstructionListTbl().getSBAbstractTable3().getSelectedRow();

			Data data = this.getPaymentsListPnl().getInstructionListTbl().getSBAbstractTable3().getDataForRow(row);
			String selectedInstructionKey = (String) data.getValue("InstructionKey");
			String instructionKey = null;

			for (int i = 0; i < getPaymentsListPnl().getInstructionListTbl().getSBTable3().getRowCount(); i++) {
		    HashMap<String, Object> rowData = getPaymentsListPnl().getInstructionListTbl().getSBTable3().getTableModel().getAbsoluteValueAtRow(getPaymentsListPnl().getInstructionListTbl().getSBTable3().convertRowIndexToModel(i));
		    instructionKey = rowData.get("InstructionKey").toString();
		    // The array was sized in setInitializationDataOnScreen, so the table must not have
		    // more rows now than it had then.
		    instructionKeyList[i] = instructionKey;
		    if (instructionKey.equals(selectedInstructionKey)) {
		    	instructionKeyIndex = i;
		    }
		   }
		}

        // Every batch-level action gets a fresh transfer object carrying the batch key and
        // version. When the cut-off has passed, it is also marked to wait for the next business
        // day, to override issues, and to carry the server's instruction keys.
        if (AUTHORISE.equals(action) || APPROVE.equals(action)
                || CANCEL_PAYMENT.equals(action) || DELETE_PAYMENT.equals(action)
                || PAYMENT_AUDIT.equals(action) || PRINT_INTERIM_AUDIT_REPORT.equals(action)
                || PRINT_FINAL_AUDIT_REPORT.equals(action) || DECLINE.equals(action)
                || STOP_PAYMENT.equals(action) || DELETE_SELECTED.equals(action)
                || REPAIR_PAYMENT_BATCH.equals(action)) {

            instructionGroupActionCRUDTO = new InstructionGroupActionCRUDTO();

            instructionGroupActionCRUDTO.setInstructionGroupKey(instructionGroupDetailsTO.getInstructionGroupKey());
            instructionGroupActionCRUDTO.setVersionNumber(instructionGroupDetailsTO.getVersion());

            if (cutOffTimeExceeded) {
                instructionGroupActionCRUDTO.setAwaitingNextBusinessday(true);
                instructionGroupActionCRUDTO.setOverrideIssues(true);
                if (instructionActionResultTO != null)
                    instructionGroupActionCRUDTO.setListInstructionKeysTO(instructionActionResultTO.getListInstructionKeysTO());
            }

            // Only authorise, approve, cancel, delete and delete-selected get an action verb here.
            // DeleteSelected replaces any key list set by the cut-off branch with the rows the
            // user removed.
            if (AUTHORISE.equals(action)) {
                instructionGroupActionCRUDTO.setAction("authorise");
            }
            if (APPROVE.equals(action)) {
                instructionGroupActionCRUDTO.setAction("approve");
            }
            if (CANCEL_PAYMENT.equals(action)) {
                instructionGroupActionCRUDTO.setAction("cancel");
            }
            if (DELETE_PAYMENT.equals(action)) {
                instructionGroupActionCRUDTO.setAction("delete");
            }
            if (DELETE_SELECTED.equals(action)) {
                instructionGroupActionCRUDTO
                        .setListInstructionKeysTO(instructionsToDelete);
                instructionGroupActionCRUDTO.setAction("delete");
            }
            if ("MultipleAccountPopup".equals(action)) {
                multipleAccountTO = getInstructionGroupDetailsTO();
            }
        }
        // REPAIR_PAYMENT_BATCH is one of the actions listed above, so the transfer object has
        // already been created when the payment type is set.
        if (REPAIR_PAYMENT_BATCH.equals(action)) {
            instructionGroupActionCRUDTO.setPaymentType("ThirdPartyPayment");
        }
		// Records which step is being declined: "approve" for status CA, and "authorise"
		// otherwise. getInstructionAction exposes it.
		if (DECLINE.equals(action)) {
			if (instructionGroupDetailsTO.getStatus().equals("CA")) {
				instructionGroupAction = "approve";
			} else {
				instructionGroupAction = AUTHORISE.toLowerCase();
			}
		}
        if ("PrintUploadErrorReportAction".equals(action)) {
            EntityKeyQueryTO entityKeyQueryTO = new EntityKeyQueryTO();
            entityKeyQueryTO.setEntityKey(instructionGroupDetailsTO.getInstructionGroupKey());

            batchUploadErrorReportDetailsTO = new BatchUploadErrorReportDetailsTO();

            // The server's upload error data for this batch replaces the object created just
            // above. PaymentReportUtil then adds details from the loaded batch.
            batchUploadErrorReportDetailsTO = (BatchUploadErrorReportDetailsTO) TypeCastTransferObject
            .typeCast(FlowFactory.getInstance().getFlowController()
                            .getTO("fetchBatchUploadErrorData", entityKeyQueryTO));

            PaymentReportUtil.prepareTOForErrorReport(batchUploadErrorReportDetailsTO, instructionGroupDetailsTO);
        }

        // Stores the selected row's instruction key as a Long and as a String, and puts its
        // display status into statusCode for the screens that follow. The key must be numeric, or
        // Long.valueOf fails.
        if (VIEW_INSTRUCTION_DETAILS.equals(action)) {
            int row = this.paymentsListPnl.getInstructionListTbl().getSBTable3().getSelectedRow();
            Data rowData = this.paymentsListPnl.getInstructionListTbl().getSBTable3().getDataForRow(row);
            String instructionKeyValue = (String) rowData.getValue("InstructionKey");
            String statusCodeValue = (String) rowData.getValue(DISPLAY_STATUS);
            if ((instructionKeyValue != null) || (!"".equalsIgnoreCase(instructionKeyValue))) {
                setInstructionEntityKey(Long.valueOf(instructionKeyValue));
                this.setInstructionEntityKeyString((String) rowData.getValue("InstructionKey"));
            }
            if ((statusCodeValue != null) || (!"".equalsIgnoreCase(statusCodeValue))) {
                setStatusCode((String) rowData.getValue(DISPLAY_STATUS));
            }
        }

        // The interim and final audit reports and the audit export share this path. They use the
        // report copy of the instructions, taken before any local deletions, and the interim data
        // fetched by instructionGroupKey.
        if (PRINT_FINAL_AUDIT_REPORT.equals(action)
                || PRINT_INTERIM_AUDIT_REPORT.equals(action)
                || "ExportAudit".equals(action)) {

            EntityKeyQueryTO entityKeyQueryTO = new EntityKeyQueryTO();
            entityKeyQueryTO.setEntityKey(instructionGroupKey);

            interimAuditBatchDetailsReportTO = (InterimAuditBatchDetailsReportTO) TypeCastTransferObject
                    .typeCast(FlowFactory.getInstance().getFlowController()
                            .getTO(FETCH_BATCH_AUDIT_INTERIM_REPORT_INSTRUCTION_DATA,
                                    entityKeyQueryTO));

            List<InstructionTO> instructionsLocal = new ArrayList<InstructionTO>();
            if (reportGroupDetails.getInstructions() != null) {
                instructionsLocal = reportGroupDetails.getInstructions();
            }

            // mark the batch as holding multiple instructions
            if (instructionsLocal.size() > 1) {
                setMultipleInstructionBatch(true);
            }
            interimAuditBatchDetailsReportTO.setCustomerBatchRef(getBatchDetailsPnl().getCustomerBatchReferenceTxt().getText());
            // Submission mechanism and status come from the first table row, whatever row is
            // selected, and fall back to empty strings when that row lacks the key. The table must
            // have at least one row.
            Data selectedRow = getPaymentsListPnl().getInstructionListTbl().getSBAbstractTable3().getDataForRow(0);
            interimAuditBatchDetailsReportTO.setSubmissionMachanism(selectedRow.hasValueKey("SubmissionMechanism")?
            		(String)selectedRow.getValue("SubmissionMechanism") : "");
            interimAuditBatchDetailsReportTO.setStatus(selectedRow.hasValueKey("DisplayStatus")?
            		(String)selectedRow.getValue(DISPLAY_STATUS) : "");

            List<InstructionAuditTO> allAudits = new ArrayList<InstructionAuditTO>(instructionGroupDetailsTO.getInstructionAudits());
            for (InstructionTO instr : instructionsLocal) {
                // setupQuery must come before performQuery. The panel's audit list then holds that
                // instruction's audits. One server query runs per instruction, and afterwards the
                // panel is left showing the last instruction's audits.
                getInstructionAuditTrail().setupQuery(instr.getInstructionKey());
                getInstructionAuditTrail().performQuery();
                allAudits.addAll(getInstructionAuditTrail().getInstructionAuditListTO().getInstructionAuditTOs());
            }

            // The anonymous subclass gives the shared report utility three server lookups through
            // the flow controller: instrument transaction type, recurring schedule history and
            // recurring tasks.
            PaymentRecurringReportUtil util = new PaymentRecurringReportUtil() {

                @Override
                public InstructionTO getInstruction(InstructionTO tempInstruction) {
                    return (InstructionTO) TypeCastTransferObject
                            .typeCast(
                                    FlowFactory.getInstance().getFlowController()
                                            .getTO("fetchInstrumentTransactionType", tempInstruction));
                }

                public RecurringPaymentScheduleAuditListTO getRecurringTaskScheduleHistoryList(
                        EntityKeyQueryTO entityQueryTO) {
                    return (RecurringPaymentScheduleAuditListTO) TypeCastTransferObject
                            .typeCast(
                                    FlowFactory
                                            .getInstance()
                                            .getFlowController()
                                            .getTO("RecurringTaskScheduleHistoryList",
                                                   entityQueryTO));
                }

                public RecurringTaskScheduleListTO getRecurringTask(RecurringSheduleQueryTO queryTO) {
                    return (RecurringTaskScheduleListTO) TypeCastTransferObject
                            .typeCast(
                                    FlowFactory.getInstance().getFlowController()
                                            .getTO("CVARecurringTasks", queryTO));
                }

            };
            util.prepareReport(action, interimAuditBatchDetailsReportTO, reportGroupDetails, instructionGroupDetailsTO,
                    billMap, allAudits);

        }

		if ("PrintSummaryAuditReport".equals(action)) {
			prepareInterimAuditReportForSummaryReport();
		}

        // Builds the detail report for the selected instruction. It fetches the report data, adds
        // FX details, localises account type, service level and funding option, blanks bill and
        // CDI bank details, assembles addresses, translates codes and alerts, and decides whether
        // the beneficiary and amounts are hidden.
        if ("PrintReport".equals(action)) {
			int row = this.paymentsListPnl.getInstructionListTbl()
					.getSBTable3().getSelectedRow();
			Data rowData = this.paymentsListPnl.getInstructionListTbl()
					.getSBTable3().getDataForRow(row);

			List<InstructionTO> instructionsLocal = instructionGroupDetailsTO
					.getInstructions();

			EntityKeyQueryTO entityKeyQueryTO = new EntityKeyQueryTO();
			entityKeyQueryTO.setEntityKey(Long.valueOf((String) rowData
					.getValue("InstructionKey")));
			instructionDetailReportTO = (InstructionDetailReportTO) TypeCastTransferObject
					.typeCast(FlowFactory.getInstance().getFlowController()
							.getTO("FetchPaymentInstructionReport",
									entityKeyQueryTO));

			TPPCreditTransactionDetailReportTO creditTransactionfx = FxReportHelper
					.prepareCurrencyDetailsForReport(instructionDetailReportTO);
			instructionDetailReportTO.setIsnBusRef(creditTransactionfx
					.getIsnNumber());
			instructionDetailReportTO
					.setTransactionDetailReportTO(creditTransactionfx);

			DebitTransactionDetailReportTO debitTransaction = instructionDetailReportTO
					.getDebitTransaction();
			String transferCurrency = debitTransaction.getTransferCurrency();
			String debitAccountCurrency = debitTransaction
					.getDebitAccountCurrency();

			if (debitTransaction.getAccountType() != null
					&& debitTransaction.getAccountTypeDescription() != null) {
				// The account type description becomes the raw account type, a hyphen, and the
				// localised description. This happens only when both parts are present.
				debitTransaction.setAccountTypeDescription(debitTransaction
						.getAccountType()
						+ "-"
						+ getI18NaccountType(debitTransaction
								.getAccountTypeDescription()));
			}

			// A quotation method is worked out only when the transfer currency differs from the
			// debit account currency. Both currencies must be non-null.
			if (!transferCurrency.equals(debitAccountCurrency)) {
				debitTransaction.setQuotationMethod(PaymentConstants
						.setQuotation(debitTransaction.getQuotationMethod(),
								transferCurrency, debitAccountCurrency));

			}

			if (instructionDetailReportTO.getBaseCurrency() != null) {
				String bCurrency = null;
				// The base currency is wrapped in brackets, so "USD" becomes "(USD)".
				bCurrency = "("+instructionDetailReportTO.getBaseCurrency()+")";
				instructionDetailReportTO.setBaseCurrency(bCurrency);
			} 

			// compareTo ignores scale, so 0.00 also counts as zero. The zero total is replaced
			// with null. The total itself must not be null.
			if (instructionDetailReportTO.getTotalAmountInBaseCurrency().compareTo(BigDecimal.ZERO)==0) {
				instructionDetailReportTO.setTotalAmountInBaseCurrency(null);
			}

			instructionDetailReportTO
					.setPaymentTypeName(instructionGroupDetailsTO
							.getPaymentType());
			instructionDetailReportTO.setDateCreated(instructionGroupDetailsTO
					.getDateCreated());
			instructionDetailReportTO
					.setStatus(RetrieveStatusUtility
							.retrieveInstructionGroupStatus(
									CVA_INSTRUCTIONGROUP_STATUS,
									instructionGroupDetailsTO.getStatus()));
			instructionDetailReportTO.setAmount(instructionGroupDetailsTO
					.getDisplayAmount());
			instructionDetailReportTO.setCurrency(instructionGroupDetailsTO
					.getDisplayCurrency());
			instructionDetailReportTO
					.setSource(PaymentReportUtil
							.getI18NSubmissionMechanism(instructionGroupDetailsTO
									.getSubmissionMechanism()));
			instructionDetailReportTO.setModifiedDate(instructionGroupDetailsTO
					.getWhenModified());
			instructionDetailReportTO
					.setCreatedDateAsTime(instructionGroupDetailsTO
							.getDateCreated().getTime());
			// The instruction amount on the report is the number of instructions in the live batch
			// list, so three instructions give 3.
			instructionDetailReportTO.setInstructionAmount(new BigDecimal(
					instructionsLocal.size()));

			// For status codes AI and AA, ignoring case, the authorisers text is set to empty.
			if ((instructionDetailReportTO.getStatus() != null)
					&& ((instructionDetailReportTO.getStatusCode()
							.equalsIgnoreCase("AI")) || instructionDetailReportTO
							.getStatusCode().equalsIgnoreCase("AA"))) {
				instructionDetailReportTO.setAuthorisersAsString("");
			}

			// map the urgent service levels to their display text
			String serviceLevel = instructionDetailReportTO.getServiceLevel();

			// Each check runs on the value the previous check may already have replaced, and only
			// exact matches, ignoring case, are mapped to their localised display text.
			if ("Urgent Faster Payments".equalsIgnoreCase(serviceLevel))
				serviceLevel = Internationalizer.getInstance().retrieveValue(
						PAY_INI_URGENT_FPS_DISPLAY_TEXT);

			if ("Urgent CHAPS".equalsIgnoreCase(serviceLevel))
				serviceLevel = Internationalizer.getInstance().retrieveValue(
						PAY_INI_URGENT_CHAPS_DISPLAY_TEXT);

			if ("Urgent".equalsIgnoreCase(serviceLevel))
				serviceLevel = Internationalizer.getInstance().retrieveValue(
						PAY_INI_URGENT);

			instructionDetailReportTO.setServiceLevel(serviceLevel);

			if (instructionDetailReportTO.getFundingOptions() != null) {
				String fundingOption = instructionDetailReportTO
						.getFundingOptions();
				if (fundingOption != null) {
					instructionDetailReportTO
							.setFundingOptions(PaymentReportUtil
									.getI18NFundingOptions(fundingOption));
				}
			}

			List<TPPCreditTransactionDetailReportTO> creditTransaction = instructionDetailReportTO
					.getCreditTransactions();

			// For each instruction in billMap, the credit transactions with a listed transaction
			// id have their beneficiary account, bank, address and IBAN fields blanked. For
			// example, {7: [1, 2]} blanks transactions (7, 1) and (7, 2) but leaves (7, 3).
			if (billKeysList != null && !billKeysList.isEmpty()) {
				Iterator mapIterator;
				Map.Entry mapEntry;
				Set mapSet = billMap.entrySet();
				mapIterator = mapSet.iterator();
				while (mapIterator.hasNext()) {
					mapEntry = (Map.Entry) mapIterator.next();
					long keyValue = Long.parseLong(mapEntry.getKey().toString());
					List<Long> value = (List<Long>) mapEntry.getValue();
					for (TPPCreditTransactionDetailReportTO creditTransactionDetailReportTO : creditTransaction) {
						if (creditTransaction != null) {
							long tempInstructionKey = creditTransactionDetailReportTO.getInstructionKey();
							long tempTransactionId = creditTransactionDetailReportTO.getTransactionId();
							if (tempInstructionKey == keyValue && value.contains(tempTransactionId)) {
								creditTransactionDetailReportTO.setBeneficiaryAccountNumber("");
								creditTransactionDetailReportTO.setBeneficiaryBankSortCode("");
								creditTransactionDetailReportTO.setBeneficiaryBankBranchName("");
								creditTransactionDetailReportTO.setBeneficiaryBankBIC("");
								creditTransactionDetailReportTO.setBeneficiaryAddress("");
								creditTransactionDetailReportTO.setBeneficiaryBankAddress("");
								creditTransactionDetailReportTO.setBeneficiaryBankName("");
								creditTransactionDetailReportTO.setIban("");
							}
						}
					}
				}
			}

			String beneficaryAddress = null;
			for (TPPCreditTransactionDetailReportTO creditTransReportTO : creditTransaction) {
				beneficaryAddress = null;
				if (creditTransReportTO.getBeneficiaryAddr() != null) {
					if (creditTransReportTO.getBeneficiaryAddr().getBuildingNumber() != null) {
						beneficaryAddress = creditTransReportTO
								.getBeneficiaryAddr().getBuildingNumber();
					}
					if (beneficaryAddress != null
							&& creditTransReportTO.getBeneficiaryAddr()
									.getAddressLine1() != null) {
						beneficaryAddress = beneficaryAddress
								.concat(creditTransReportTO
										.getBeneficiaryAddr().getAddressLine1());
					} else if (creditTransReportTO.getBeneficiaryAddr().getAddressLine1() != null) {
						beneficaryAddress = creditTransReportTO
								.getBeneficiaryAddr().getAddressLine1();
					}
					if (beneficaryAddress != null
							&& creditTransReportTO.getBeneficiaryAddr()
									.getAddressLine2() != null) {
						beneficaryAddress = beneficaryAddress
								.concat(creditTransReportTO
										.getBeneficiaryAddr().getAddressLine2());
					} else if (creditTransReportTO.getBeneficiaryAddr().getAddressLine2() != null) {
						beneficaryAddress = creditTransReportTO
								.getBeneficiaryAddr().getAddressLine2();
					}
					if (beneficaryAddress != null
							&& creditTransReportTO.getBeneficiaryAddr()
									.getAddressLine3() != null) {
						beneficaryAddress = beneficaryAddress
								.concat(creditTransReportTO
										.getBeneficiaryAddr().getAddressLine3());
					} else if (creditTransReportTO.getBeneficiaryAddr().getAddressLine3() != null) {
						beneficaryAddress = creditTransReportTO
								.getBeneficiaryAddr().getAddressLine3();
					}
					if (beneficaryAddress != null
							&& creditTransReportTO.getBeneficiaryAddr()
									.getAddressLine4() != null) {
						beneficaryAddress = beneficaryAddress
								.concat(creditTransReportTO
										.getBeneficiaryAddr().getAddressLine4());
					} else if (creditTransReportTO.getBeneficiaryAddr().getAddressLine4() != null) {
						beneficaryAddress = creditTransReportTO
								.getBeneficiaryAddr().getAddressLine4();
					}
					if (beneficaryAddress != null
							&& creditTransReportTO.getBeneficiaryAddr()
									.getAddressLine5() != null) {
						beneficaryAddress = beneficaryAddress
								.concat(creditTransReportTO
										.getBeneficiaryAddr().getAddressLine5());
					} else if (creditTransReportTO.getBeneficiaryAddr().getAddressLine5() != null) {
						beneficaryAddress = creditTransReportTO
								.getBeneficiaryAddr().getAddressLine5();
					}
					if (beneficaryAddress != null
							&& creditTransReportTO.getBeneficiaryAddr()
									.getStreetName() != null) {
						beneficaryAddress = beneficaryAddress
								.concat(creditTransReportTO
										.getBeneficiaryAddr().getStreetName());
					} else if (creditTransReportTO.getBeneficiaryAddr().getStreetName() != null) {
						beneficaryAddress = creditTransReportTO
								.getBeneficiaryAddr().getStreetName();
					}
					if (beneficaryAddress != null
							&& creditTransReportTO.getBeneficiaryAddr()
									.getSubUrb() != null) {
						beneficaryAddress = beneficaryAddress
								.concat(creditTransReportTO
										.getBeneficiaryAddr().getSubUrb());
					} else if (creditTransReportTO.getBeneficiaryAddr().getSubUrb() != null) {
						beneficaryAddress = creditTransReportTO
								.getBeneficiaryAddr().getSubUrb();
					}
					if (beneficaryAddress != null
							&& creditTransReportTO.getBeneficiaryAddr()
									.getCountrySubDivision() != null) {
						beneficaryAddress = beneficaryAddress
								.concat(creditTransReportTO
										.getBeneficiaryAddr()
										.getCountrySubDivision());
					} else if (creditTransReportTO.getBeneficiaryAddr().getCountrySubDivision() != null) {
						beneficaryAddress = creditTransReportTO
								.getBeneficiaryAddr().getCountrySubDivision();
					}
					if (beneficaryAddress != null
							&& creditTransReportTO.getBeneficiaryAddr()
									.getPostalCode() != null) {
						beneficaryAddress = beneficaryAddress
								.concat(creditTransReportTO
										.getBeneficiaryAddr().getPostalCode());
					} else if (creditTransReportTO.getBeneficiaryAddr().getPostalCode() != null) {
						beneficaryAddress = creditTransReportTO
								.getBeneficiaryAddr().getPostalCode();
					}
				}
				if (beneficaryAddress != null) {
					creditTransReportTO.setBeneficiaryAddress(beneficaryAddress);
				}
				// Country codes for nationality and passport country are replaced by country names
				// when CountryDetails knows them. Unknown codes are left as they are.
				CountryTO countryTO1 = CountryDetails.getInstance().getCountry(
						creditTransReportTO.getBeneficiaryNationality());
				if (countryTO1 != null && countryTO1.getCountryName() != null) {
					creditTransReportTO.setBeneficiaryNationality(countryTO1
							.getCountryName());
				}
				CountryTO countryTO2 = CountryDetails.getInstance().getCountry(
						creditTransReportTO.getPassportCountry());
				if (countryTO2 != null && countryTO2.getCountryName() != null) {
					creditTransReportTO.setPassportCountry(countryTO2
							.getCountryName());
				}
				if (creditTransReportTO.getBeneficiaryGender() != null
						&& creditTransReportTO.getBeneficiaryGender()
								.equalsIgnoreCase("M")) {
					creditTransReportTO
							.setBeneficiaryGender(Internationalizer
									.getInstance()
									.retrieveValue(
											"PAY_INIbeneficiaryGenderMale"));
				} else if (creditTransReportTO.getBeneficiaryGender() != null
						&& creditTransReportTO.getBeneficiaryGender()
								.equalsIgnoreCase("F")) {
					creditTransReportTO
							.setBeneficiaryGender(Internationalizer
									.getInstance()
									.retrieveValue(
											"PAY_INIbeneficiaryGenderFemale"));
				}
				if (creditTransReportTO.getBeneficiaryEntityCategory() != null
						&& creditTransReportTO.getBeneficiaryEntityCategory()
								.equalsIgnoreCase("N")) {
					creditTransReportTO
							.setBeneficiaryEntityCategory(Internationalizer
									.getInstance()
									.retrieveValue(
											"PAY_INIBeneficiaryCategoryNotApplicable"));
				} else if (creditTransReportTO.getBeneficiaryEntityCategory() != null
						&& creditTransReportTO.getBeneficiaryEntityCategory()
								.equalsIgnoreCase("I")) {
					creditTransReportTO
							.setBeneficiaryEntityCategory(Internationalizer
									.getInstance()
									.retrieveValue(
											"PAY_INIBeneficiaryCategoryIndividual"));
				} else if (creditTransReportTO.getBeneficiaryEntityCategory() != null
						&& creditTransReportTO.getBeneficiaryEntityCategory()
								.equalsIgnoreCase("E")) {
					creditTransReportTO
							.setBeneficiaryEntityCategory(Internationalizer
									.getInstance()
									.retrieveValue(
											"PAY_INIBeneficiaryCategoryEntity"));
				}
				// Two identification type codes are replaced by localised labels. The beneficiary
				// type is translated only in the later else branches, so a transaction whose
				// identification type matched keeps its raw beneficiary type. The beneficiary type
				// comparisons are case-sensitive, which is why both "Ad-hoc" and "ad-hoc" appear.
				if (creditTransReportTO.getIdentificationType() != null
						&& creditTransReportTO.getIdentificationType().equals(
								"1000")) {
					creditTransReportTO
							.setIdentificationType(Internationalizer
									.getInstance()
									.retrieveValue(
											"PAY_INIbeneficiaryPassportNumber"));
				} else if (creditTransReportTO.getIdentificationType() != null
						&& creditTransReportTO.getIdentificationType().equals(
								"1002")) {
					creditTransReportTO
							.setIdentificationType(Internationalizer
									.getInstance()
									.retrieveValue(
											"PAY_INIbeneficiaryIdentificationNumber"));
				} else if (creditTransReportTO.getBeneficiaryType() != null
						&& creditTransReportTO.getBeneficiaryType().equals(
								"Ad-hoc")) {
					creditTransReportTO
							.setBeneficiaryType(Internationalizer
									.getInstance()
									.retrieveValue(
											"PAY_INIbeneficiaryTypeAdhoc"));
				}else if(creditTransReportTO.getBeneficiaryType() != null
						&& creditTransReportTO.getBeneficiaryType().equals(
								"pre-defined")){
					creditTransReportTO
							.setBeneficiaryType(Internationalizer
									.getInstance()
									.retrieveValue(
											"PAY_INIbeneficiaryTypepredefined"));
				}else if(creditTransReportTO.getBeneficiaryType() != null
						&& creditTransReportTO.getBeneficiaryType().equals(
								"ad-hoc")){
					creditTransReportTO
							.setBeneficiaryType(Internationalizer
									.getInstance()
									.retrieveValue(
											"PAY_INIbeneficiaryTypeadhoc"));
				}
					else if(creditTransReportTO.getBeneficiaryType() != null
							&& creditTransReportTO.getBeneficiaryType().equals(
									"Bills")){
						creditTransReportTO
								.setBeneficiaryType(Internationalizer
										.getInstance()
										.retrieveValue(
												"PAY_INIbeneficiaryTypeBills"));
					}
				else if(creditTransReportTO.getBeneficiaryType() != null
						&& creditTransReportTO.getBeneficiaryType().equals(
								"Pre-defined")){
					creditTransReportTO
							.setBeneficiaryType(Internationalizer
									.getInstance()
									.retrieveValue(
											"PAY_INIbeneficiaryTypePredefined"));
				}
			}
			// A transaction with a non-blank CDI number has its beneficiary account, BIC, sort
			// code, bank name, branch, bank address and IBAN blanked on the report.
			for (TPPCreditTransactionDetailReportTO tppCreditTransactionDetailReportTO : creditTransaction) {
				if (!StringUtils.isBlank(tppCreditTransactionDetailReportTO.getCdiNumber())) {
					tppCreditTransactionDetailReportTO.setBeneficiaryAccountNumber("");
					tppCreditTransactionDetailReportTO.setBeneficiaryBankBIC("");
					tppCreditTransactionDetailReportTO.setBeneficiaryBankSortCode("");
					tppCreditTransactionDetailReportTO.setBeneficiaryBankName("");
					tppCreditTransactionDetailReportTO.setBeneficiaryBankBranchName("");
					tppCreditTransactionDetailReportTO.setBeneficiaryBankAddress("");
					tppCreditTransactionDetailReportTO.setIban("");
				}
			

			}
			if (creditTransaction != null) {
				for (TPPCreditTransactionDetailReportTO creditTransactionDetailReportTO : creditTransaction) {
					// Each credit transaction must have an alert details holder, because its list
					// is read without a check. The list inside it may be null, in which case it is
					// skipped.
					List<AlertDetailsTO> alertDetailsList = creditTransactionDetailReportTO
							.getAlertDetailsListTO().getAlertDetailsList();
					String dateAndTimeSent = null;
					if (alertDetailsList != null) {
						for (AlertDetailsTO alertDetailsTO : alertDetailsList) {
							if (alertDetailsTO != null) {

								String alertStatus;
								// Alert status codes become text, and an unknown code becomes a
								// single space. The sent time is formatted in the server's time
								// zone with the pattern dd/MM/yyyy HH:mm:ss zzz. A missing time
								// gives an empty string.
								if (PENDING_CREATE_STATUS.equals(alertDetailsTO
										.getAlertStatus())) {
									alertStatus = "Pending Create";
								} else if (PENDING_RESENT_STATUS
										.equals(alertDetailsTO.getAlertStatus())) {
									alertStatus = "Pending Resent";
								} else if (SENT_STATUS
										.equals(alertDetailsTO.getAlertStatus())) {
									alertStatus = "Sent";
								} else if (RESENT_STATUS
										.equals(alertDetailsTO.getAlertStatus())) {
									alertStatus = "Resent";
								} else {
									alertStatus = " ";
								}
								alertDetailsTO.setAlertStatus(alertStatus);
								if (alertDetailsTO.getWhenModified() != null) {
									String pattern = "dd/MM/yyyy HH:mm:ss zzz";
									SimpleDateFormat format = new SimpleDateFormat(
											pattern);
									// The time zone comes from SBTimeZones.SERVER, so every client
									// prints the same time no matter where it runs.
									format.setTimeZone(DateConverter2.getTimeZone(SBTimeZones.SERVER));
									Date date = new Date(alertDetailsTO
											.getWhenModified().getTime());
									dateAndTimeSent = format.format(date);
								} else {
									dateAndTimeSent = "";
								}
								alertDetailsTO
										.setDateAndTimeSent(dateAndTimeSent);
							}
						}
					}

					// The submission mechanism and the status are localised, and the payment
					// reason is rebuilt from the BOP codes. The debit bank code is used as the
					// BIC, so it must be at least six characters long whenever codes are present.
					creditTransactionDetailReportTO
							.setSubmissionMechanism(PaymentReportUtil
									.getI18NSubmissionMechanism(instructionGroupDetailsTO
											.getSubmissionMechanism()));
					creditTransactionDetailReportTO
							.setStatusProc(RetrieveStatusUtility
									.retrieveTransactionStatus(
											CVA_TRANSACTION_STATUS,
											creditTransactionDetailReportTO
													.getStatusProc()));
					String reason = getBopValues(
							creditTransactionDetailReportTO.getBopCodeStr(),
							debitTransaction.getBankCode(),
							creditTransactionDetailReportTO.getPaymentReason());

					creditTransactionDetailReportTO.setPaymentReason(reason);

				}
			}
            // The beneficiary is hidden on the report only when the batch asks for it and the user
            // does not pass the view-beneficiary-details permission check.
            hideBeneficiary = instructionGroupDetailsTO.isHideBeneficiaryEnabled();
            if (hideBeneficiary && !HideBeneficairyCheck.checkForViewBeneficiaryDetailsFAP()) {
                instructionDetailReportTO.setHideBeneficaryEnabled(true);
            } else{
                instructionDetailReportTO.setHideBeneficaryEnabled(false);
            }

			List<TPPCreditTransactionDetailReportTO> creditTransactionCRUDTOList = instructionDetailReportTO
					.getCreditTransactions();
			// The amount is hidden as soon as a credit transaction has exchange rate information
			// and the status is not "Fully processed", ignoring case, and the loop then stops.
			// Otherwise each pass sets it to not hidden. The report-level check below can then
			// override the result.
			for (TPPCreditTransactionDetailReportTO creditTransactionCRUDTO : creditTransactionCRUDTOList) {
				String exchangeRateInformationCredit = creditTransactionCRUDTO.getExchangeRateInformation();
				if (!("Fully processed".equalsIgnoreCase(instructionDetailReportTO.getStatus())) &&
						exchangeRateInformationCredit != null) {
					instructionDetailReportTO.setHideAmount(true);
					break;
				} else {
					instructionDetailReportTO.setHideAmount(false);
				}
			}
			
			if (instructionDetailReportTO
					.getExchangeRateInformation() != null) {
				if (!("Fully Processed".equalsIgnoreCase(instructionDetailReportTO
						.getStatus()))) {
					instructionDetailReportTO.setHideAmount(true);
				} else {
					instructionDetailReportTO.setHideAmount(false);
				}
			}
		}

        // The audit payment report uses the live instruction list, not the report copy. The
        // callbacks let the utility fetch the instrument transaction type and check the pay-alerts
        // permission. The customer batch reference is set after the utility runs, so the utility
        // cannot overwrite it.
        if ("AuditPaymentReport".equals(action)) {

            EntityKeyQueryTO entityKeyQueryTO = new EntityKeyQueryTO();
            entityKeyQueryTO.setEntityKey(instructionGroupKey);

            interimAuditBatchDetailsReportTO = (InterimAuditBatchDetailsReportTO) TypeCastTransferObject
                    .typeCast(FlowFactory.getInstance().getFlowController()
                            .getTO(FETCH_BATCH_AUDIT_INTERIM_REPORT_INSTRUCTION_DATA,
                                    entityKeyQueryTO));
            List<InstructionTO> instructionsLocal = instructionGroupDetailsTO.getInstructions();

            // mark the batch as holding multiple instructions
            if (instructionsLocal.size() > 1) {
                setMultipleInstructionBatch(true);

            }

            PaymentAuditReportUtil util = new PaymentAuditReportUtil() {

                @Override
                public InstructionTO getInstruction(InstructionTO tempInstruction) {
                    return (InstructionTO) TypeCastTransferObject
                            .typeCast(
                                    FlowFactory.getInstance().getFlowController()
                                            .getTO("fetchInstrumentTransactionType", tempInstruction));
                }

                @Override
                public boolean checkPermission() {
                    return AccessPermissionsSingleton.getInstance().hasPermission(SELF_PAYMENTS_TPP_PAY_ALERTS);
                }

            };

            util.prepareReportForAudit(interimAuditBatchDetailsReportTO, instructionGroupDetailsTO, billMap);
            interimAuditBatchDetailsReportTO.setCustomerBatchRef(getBatchDetailsPnl().getCustomerBatchReferenceTxt().getText());
        }

        // Both the print and the export of the batch audit trail use a report object built from
        // the loaded batch.
        if ("PrintBatchAuditTrailReport".equals(action) || "ExportAuditTrailReport".equals(action)) {
            batchReportTO = PaymentReportUtil.createBatchReportTO(instructionGroupDetailsTO);
        }

        if (COPY_BATCH.equals(action)) {
			setHideSelectBillIndicator(true);
		}

    }


	private String getI18NaccountType(String accountTypeDescription) {
		// A null description gives null, and any other value is looked up under the "gINI" key
		// group.
		if (accountTypeDescription != null) {
			return Internationalizer.getInstance().retrieveValue("gINI",
					accountTypeDescription);
		} else {
		return null;
	}
	}

    public static void printUploadReport() {

        // Static, so it relies on the query keys that fetchInitializationData last stored. The
        // debit BIC shown is taken from the first audit entry whose BIC is not empty. The partial
        // or final print action is chosen from the report's own partial flag.
        batchAuditReportTO = (BatchAuditReportTO) TypeCastTransferObject.typeCast(
                        FlowFactory.getInstance().getFlowController()
                                .getTO("fetchFileUploadInterimAuditReportData", setupUploadReportQuery()));

        // Get the Debit Account BIC
        List<InstructionAuditReportTO> instructionAuditReportTOList =
                batchAuditReportTO.getInstructionAuditReportListTO().getInstructionAuditReportTOList();
        String debitAccountBIC = null;

        for (InstructionAuditReportTO instructionAuditReportTO : instructionAuditReportTOList) {
            if (!StringUtils.isEmpty(instructionAuditReportTO.getDebitAccountBIC())) {
                debitAccountBIC = instructionAuditReportTO.getDebitAccountBIC();
                break;
            }
        }

        if (debitAccountBIC != null) {
            batchAuditReportTO.setReportDisplayBIC(debitAccountBIC);

            if (batchAuditReportTO.isPartialReport()) {
                    FlowFactory.getInstance().getFlowController()
                            .fireAction("PrintOnlineUploadPartialInterimAuditReport");
            } else {
                    FlowFactory.getInstance().getFlowController()
                            .fireAction("PrintOnlineUploadFinalInterimAuditReport");
            }

            // The pay-alerts flag is stored as the string "true" or "false" according to the
            // user's permission.
            if (AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsThirdPartyPaymentPayAlerts")) {
            	batchAuditReportTO.setPayAlertsFAPEnabled("true");
            } else {
            	batchAuditReportTO.setPayAlertsFAPEnabled(FALSE);
            }
            
        } else {
            // When no entry had a BIC, no print action is fired and an IllegalStateException is
            // thrown.
            throw new IllegalStateException("Enable to find bic");
        }
    }

    /**
     * The query uses the static batch key and payment type key. Both are null until some instance
     * has run fetchInitializationData.
     */
    private static FileUploadInterimReportQueryTO setupUploadReportQuery() {

        FileUploadInterimReportQueryTO queryTO = new FileUploadInterimReportQueryTO();
        queryTO.setInstructionGroupKey(getQueryGroupKey());
        queryTO.setPaymentTypeKey(getQueryPaymentType());

        return queryTO;
    }


    public void notifyReturn(String action) {

        // Returning from instruction details rebuilds the table from the full live list, sets the
        // authorise button again, disables delete-selected, and marks the screen for a data
        // reload. Returns from stop and repair only mark the reload, which fetchNotifyReturnData
        // and setNotifyReturnDataOnScreen then carry out.
        if (VIEW_INSTRUCTION_DETAILS.equals(action)) {
			if (instructionGroupDetailsTO != null) {
				instructions = instructionGroupDetailsTO.getInstructions();

                getPaymentsListPnl().setupTable(instructions,
                        instructionGroupDetailsTO.getStatus(), null);

                boolean isAuthEnabled = isAuthorizaEnable();
                batchPaymentButtonPnl.getAuthoriseBtn().setEnabled(
                        isAuthEnabled);

                getPaymentsListPnl().getDeleteSelectedBtn().setEnabled(false);
				refreshIsNeeded = true;
			}
		} else if (STOP_PAYMENT.equals(action) || REPAIR_PAYMENT_BATCH.equals(action)) {
			refreshIsNeeded = true;
		}
        // After a repair started from this screen, the button panel is emptied and the whole
        // screen is reloaded and laid out again. setupButtonPanel then fills the panel again from
        // the new batch state.
        if (isRepairBatchAction()&&(REPAIR.equals(action)||"AddInstruction".equals(action)||"EditInstruction".equals(action))){
            this.getBatchPaymentButtonPnl().removeAll();
            initializeAndLayoutComponents();
            setInitializationDataOnScreen(null);
        }
	}

	/**
	 * Performs the action done back by the server if action executes
	 * successfully.
	 *
	 * @param actionKey - token associated with action
	 */
	public void notifyActionDone(String actionKey) {
		// After a successful authorisation, a future-dated batch triggers a warning dialog, and
		// the funds-check results are then examined. Audit chains into the audit report action,
		// and repair-batch chains into Repair. The superclass is notified last.
		if (BatchAction.AUTHORISATION.getName().equals(actionKey)) {
			if (getInstructionGroupActionCRUDTO().isFutureDated()) {
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				SBI18NDisplayDialog.showI18NWarningDialog(this,
						"WRNsinglePaymentBatchFutureDated", "INIwarning", -1);
				FlowFactory.getInstance().getFlowController().activateGlasspane();
			}
            afcCheckForInstructions();
		}

		if (actionKey.equalsIgnoreCase(PAYMENT_AUDIT)) {
			// If clicked on audit ,perform the function as like as clicked on
			// Print Audit button on batch details screen
			FlowFactory.getInstance().getFlowController().fireAction("AuditPaymentReport");
		}
		if (REPAIR_PAYMENT_BATCH.equals(actionKey)) {
			FlowFactory.getInstance().getFlowController().fireAction(REPAIR);
		}
		super.notifyActionDone(actionKey);
	}

    private void afcCheckForInstructions() {
        // Looks through the funds states until both a technical error and a breach have been seen.
        // For example, [BREACHED, TECHNICAL_ERROR] sets both flags and stops. A null or empty list
        // shows no warning at all.
        boolean technicalErrorFlag = false, breachedFlag = false;
        if (!CollectionUtils.isEmpty(getInstructionGroupActionCRUDTO()
                .getAfcInstructionStateList())) {
            for (AFCBatchInstrStateTO afcState : getInstructionGroupActionCRUDTO()
                    .getAfcInstructionStateList()) {
                if (!technicalErrorFlag
                        && AvailableFundsState.TECHNICAL_ERROR == AvailableFundsState
                                .getStateFor(afcState.getAfcState())) {
                    technicalErrorFlag = true;
                } else if (!breachedFlag
                        && AvailableFundsState.BREACHED == AvailableFundsState
                                .getStateFor(afcState.getAfcState())) {
                    breachedFlag = true;
                }
                if (technicalErrorFlag && breachedFlag)
                    break;
            }
            prepareAFCWarningMessage(technicalErrorFlag, breachedFlag);
        }
    }

    private void prepareAFCWarningMessage(boolean technicalErrorFlag,
            boolean breachedFlag) {
        // When both problems occur, the combined message is used. Otherwise the breach wording is
        // used, or else the technical-error wording. With neither flag set, nothing is shown.
        if (breachedFlag && technicalErrorFlag) {
            SBMessage warningMessage = new SBMessage(2,
                    "WRNsinglePaymentBatchAFCConfirmationRequest");
            SBMessage warningInfoMessage = new SBMessage(2,
                    "WRNsinglePaymentBatchAFC");
            displayAFCWarningMessage(warningMessage, warningInfoMessage);
        } else if (breachedFlag) {
            SBMessage warningMessage = new SBMessage(2,
                    "WRNamountExceedsBalance");
            SBMessage warningInfoMessage = new SBMessage(2,
                    "WRNamountExceedsBalanceInformation");
            displayAFCWarningMessage(warningMessage, warningInfoMessage);

        } else if (technicalErrorFlag) {
            SBMessage warningMessage = new SBMessage(2,
                    "WRNunableToFetchBalance");
            SBMessage warningInfoMessage = new SBMessage(2,
                    "WRNunableToFetchBalanceInformation");
            displayAFCWarningMessage(warningMessage, warningInfoMessage);
        }
    }

    private void displayAFCWarningMessage(SBMessage warningMessage,
            SBMessage warningInfoMessage) {
        // The payments list first marks each row with its funds state. If the user proceeds,
        // afcRequired is set to false and the authorise button is clicked from code. getCRUDTO
        // then sends the flag as false, and validateScreen lets the click through without a dialog
        // unless the cut-off has passed. If the user cancels, only the information message is
        // queued.
        getPaymentsListPnl().setAFCState(
                getInstructionGroupActionCRUDTO()
                        .getAfcInstructionStateList());
        String[] options = { "INIproceedWithAuthorisation", "INIcancel" };
        FlowFactory.getInstance().getFlowController()
                .deactivateGlasspane();
        int returnValue = SBI18NDisplayDialog
                .showI18NOptionsDialog(warningMessage,
                        "INIwarning",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE, options);
        if (returnValue == JOptionPane.YES_OPTION) {
            afcRequired = false;
            getBatchPaymentButtonPnl().getAuthoriseBtn()
                    .doClick();
        } else {
            FlowFactory.getInstance().getFlowController()
                    .addMessage(warningInfoMessage);
        }
    }
    
    /**
     * Each comma-separated code is looked up under "BopCodes" with the key made of the BIC's fifth
     * and sixth characters, an underscore and the code, so BIC "ABCDZAJJ" with code 101 gives
     * "ZA_101". The entries are joined by newlines, and a non-empty reason is added as the last
     * line. With no codes, or a null BIC, only the reason is returned, or an empty string if there
     * is no reason.
     */
    public static String getBopValues(Object bopCodeList, Object bic,
			Object bopReason) {
		String codes = "";
		StringBuilder result = new StringBuilder("");
		if (bopCodeList != null && bic != null) {
			codes = bopCodeList.toString();
			String bicValue = (String) bic;

			if (!codes.isEmpty()) {
				String[] codeList = codes.split(",");
				for (int i = 0; i < codeList.length; i++) {
					String bopCode = codeList[i];
					String bopCodeDesc =
							Internationalizer
									.getInstance()
									.retreiveIssueValue(
											"BopCodes",
											bicValue.substring(4, 6) + "_"
													+ bopCode, null);

					bopCode = checkBopCode(bopCode, bopCodeDesc);
					if (result.length() > 0) {
						result.append("\n");
					}
					result = result.append(bopCode);
				}
			}
		}
		if (bopReason != null && !bopReason.toString().isEmpty()) {
			if (result.length() == 0)
				return bopReason.toString();
			else
				return result + "\n" + bopReason.toString();
		} else
			return result.toString();
	}

	/**
	 * A code starting with "X*" shows only its description. Any other code shows as the code, a
	 * spaced hyphen and the description, for example "101 - description".
	 */
	private static String checkBopCode(String bopCode, String bopCodeDesc) {
		if (bopCode.startsWith("X*")) {
			bopCode = bopCodeDesc;
		} else {
			bopCode = bopCode + " - " + bopCodeDesc;
		}
		return bopCode;
	}

	public void setupForNotifyReturn(String originalActionKey) {
	}

	public Object fetchNotifyReturnData(String originalActionKey) {
		// The reload is split into two phases: this fetch step reloads and snapshots the batch
		// only when a refresh was requested. setNotifyReturnDataOnScreen then applies it and
		// clears the flag.
		if (refreshIsNeeded) {
			initPage();
			fetchInitializationData();
		}
		return null;
	}

	public void setNotifyReturnDataOnScreen(String originalActionKey,
			Object dataFromFetch) {
		if (refreshIsNeeded) {
			setInitializationDataOnScreen(null);
			refreshIsNeeded = false;
		}

	}

	public String getInstructionAction() {
		return instructionGroupAction;
	}

	public PaymentPrintTransactionTO getTransactionPrintTO() {
		return this.printTO;
	}

	public String getBopReason() {
		return this.bOPReason;
	}

	public RecurringPaymentsViewTO getRecurringPaymentsViewTO() {
		if (recurringPaymentsViewTO == null) {
			recurringPaymentsViewTO = new RecurringPaymentsViewTO();
		}
		return recurringPaymentsViewTO;
	}

	public void setRecurringPaymentsViewTO(
			RecurringPaymentsViewTO recurringPaymentsViewTO) {
		this.recurringPaymentsViewTO = recurringPaymentsViewTO;
	}

	public String getBopCodes() {
		return this.bopCodes;
	}

	public String getBopCountryCode() {
		return this.bopCountryCode;
	}

	public String getInstructionCode() {
		return this.instructionCode;
	}

	public String getInstructionText() {
		return this.instructionText;
	}

	public String getRegulatoryReporting() {
		return this.regulatoryReporting;
	}

	public InstructionAuditListTO getInstructionAuditListTO() {
		return getInstructionAuditTrail().getInstructionAuditListTO();
	}

	/**
	 * The same fixed payment type string is set on the repair transfer objects.
	 */
	public String getInstructionType() {
		return "ThirdPartyPayment";
	}

	/**
	 * This reads the key from the loaded batch and not the field set by setInstructionGroupKey, so
	 * it needs initPage to have run.
	 */
	public Long getInstructionGroupKey() {
		return instructionGroupDetailsTO.getInstructionGroupKey();
	}

	public String getInstructionGroupKeyString() {
		if (instructionGroupDetailsTO.getInstructionGroupKey() != null)
			return instructionGroupDetailsTO.getInstructionGroupKey().toString();
		return null;
	}

	public Long getInstructionVersionNumber() {
		return instructionGroupDetailsTO.getVersion().longValue();
	}

	public InstructionGroupDetailsTO getBatchInstructionDetails() {
		return this.instructionGroupDetailsTO;

	}

	public InterimAuditInstructionReportTO getInterimAuditPrintTO() {
		return interimAuditPrintTO;
	}

	public void reportRendered(String action) {

		// When the batch audit trail report has been rendered, the print is logged on the server
		// under the batch key. The result of that call is not used.
		if (action.equalsIgnoreCase("PrintBatchAuditTrailReport")) {
			EntityKeyQueryTO entityKeyQueryTO = new EntityKeyQueryTO();
			entityKeyQueryTO.setEntityKey(Long.valueOf(getInstructionGroupKeyString()));
			FlowFactory.getInstance().getFlowController().getTO("logBatchAuditTrailReportPrint",
					entityKeyQueryTO);

		}
	}

	public void setStatusCode(String aStatusCode) {
		statusCode = aStatusCode;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public Object processPopupAdd() {
		Boolean sortingFlag = true;
		// Sorts the interim report's instructions in ascending order when sortOrder is
		// "ASCENDING", ignoring case, and descending for any other value. Nothing is sorted when
		// sortOrder is null or the batch was not marked as having several instructions. An audit
		// report action must have loaded the report first.
		if (sortOrder != null && multipleInstructionBatch) {
			if (sortOrder.equalsIgnoreCase("ASCENDING")) {
				sortingFlag = true;
			} else {
				sortingFlag = false;
			}
			PaymentReportUtil.sortInstructionList(interimAuditBatchDetailsReportTO.getBatchInstructionDetails(),
					sortingFlag);
		}
		return null;
	}

	/**
	 * Check the overall customer limit.
	 *
	 * @param action - performed action.
	 * @return true, if successful
	 */
	protected boolean checkOverallCustomerLimit(BatchAction action) {

		// When no overall customer limit exists, the action's limit issue is shown in an error
		// dialog, and that action's button is disabled so it cannot be pressed again.
		if (!overallCustomerLimitExist) {
			showError(action.getOverallLimitIssue());
			action.getButton(this).setEnabled(false);
			return false;
		}

		return true;
	}

	/**
	 * Shows the issue as a failure.
	 *
	 * @param issue - erroneous OverallCustomerLimitIssue
	 */
	protected void showError(OverallCustomerLimitIssue issue) {
		// The message text is built from the issue's domain, code and parameters. The title is a
		// fixed localised key.
		String message = Internationalizer.getInstance().
				retreiveIssueValue(issue.getDomain(), issue.getMessageCode(), issue.getParameters());
		String title = Internationalizer.getInstance().
				retrieveValue("PAY_INIoverallCustomerPaymentLimitTitle");
		SBDisplayDialog.showErrorDialog(this, message, title);
	}

	/**
	 * to check if schedule services is offered to agreement level.
	 * @return boolean
	 */
	private boolean isScheduleServices() {
		// Returns true when the batch's agreement offers the "ScheduledServices" banking service,
		// compared ignoring case. When the service is missing, it sets an error message and
		// returns false. A null agreement or any exception is logged and gives true.
		try {
			AgreementTO query = new AgreementTO();
			query.setAgreementKey(instructionGroupDetailsTO.getAgreementKey());
			AgreementDetailTO agreementDetailTO = (AgreementDetailTO) FlowFactory.getInstance().getFlowController().getTO("AgreementDetails",
					query);
			if (agreementDetailTO != null) {

				boolean flag = false;
				for (AgreementBankingServiceDTO service : agreementDetailTO.getListOfAgreementBankingServices()) {
					if ("ScheduledServices".
							equalsIgnoreCase(service.getBankingService().getBankingServiceName())) {
						flag = true;
						break;
					}
				}
				if (!flag) {
					setMessage(new SBMessage(0, "PAY_ERRbatchInstructionSchedule"));
					return false;
				} else {
					return true;
				}

			}
		} catch (Exception e) {
			log.warning("Exception Encountered : " + e + " - Message: " + e.getMessage());
		}

		return true;
	}

	private void prepareInterimAuditReportForSummaryReport() {
		// Builds the summary audit report. For each instruction it computes totals from its
		// transactions, then adds the debit BIC and the authoriser data. It then localises
		// statuses and pay alerts, sets the customer status, and marks per instruction whether the
		// IBAN and pay code columns are needed.
		EntityKeyQueryTO entityKeyQueryTO = new EntityKeyQueryTO();
		entityKeyQueryTO.setEntityKey(instructionGroupKey);

		interimAuditBatchDetailsReportTO = (InterimAuditBatchDetailsReportTO) TypeCastTransferObject.typeCast(
				FlowFactory.getInstance().getFlowController().getTO(FETCH_BATCH_AUDIT_INTERIM_REPORT_INSTRUCTION_DATA, entityKeyQueryTO));
		// The document file name is cleared on the fetched report data before it is used.
		interimAuditBatchDetailsReportTO.setDocumentFileName(null);
		for (IARBatchInstructionDetailsTO iarBatchInstructionDetailsTO : interimAuditBatchDetailsReportTO.getBatchInstructionDetails()) {
			// The transactions are mapped with Dozer into the common transaction type before the
			// summary utility computes the error-free, error, urgent and instruction totals.
			InstructionSummaryTO instructionSummaryTO = InstructionSummaryUtils.getInstructionSummaryDetailsForBatch(
					DozerMapper.mapList(iarBatchInstructionDetailsTO.getBatchInstrTxnDetailsTO(), IARBatchInstrTxnDetailsTO.class), "CVA");
			iarBatchInstructionDetailsTO.setTotalOfErrorFreeRecords(instructionSummaryTO.getTotalsForErrorFreeTransactions());
			iarBatchInstructionDetailsTO.setTotalOfErrorDetailRecords(instructionSummaryTO.getTotalsOfErrorDetailTransactions());
			iarBatchInstructionDetailsTO.setTotalRTGSProcessed(instructionSummaryTO.getTotalUrgentProcessedCount());
			iarBatchInstructionDetailsTO.setTotalRTGSRejected(instructionSummaryTO.getTotalUrgentRejectedCount());
			iarBatchInstructionDetailsTO.setRTGSprocessedAmount(instructionSummaryTO.getTotalUrgentProcessedAmount());
			iarBatchInstructionDetailsTO.setRTGSRejectedAmount(instructionSummaryTO.getTotalUrgentRejectedAmount());
			iarBatchInstructionDetailsTO.setTransferAmount(instructionSummaryTO.getInstructionTotal());
			CVASummaryAuditReportUtils.fillSummaryIntoFirstTransaction(iarBatchInstructionDetailsTO);
		}
		String bic = PaymentReportUtil.fetchBicFromInstructionList(interimAuditBatchDetailsReportTO.getBatchInstructionDetails());

		interimAuditBatchDetailsReportTO.setDebitAccountBicSwift(bic);
		populateAuthoriseDataForSummaryReport();
		List<IARBatchInstructionDetailsTO> batchInstructionDetailsTOTemp = interimAuditBatchDetailsReportTO.getBatchInstructionDetails();
		long totalNumOfTransaction = 0;
		for (IARBatchInstructionDetailsTO iarBatchInstructionDetailsTOTemp:batchInstructionDetailsTOTemp) {
			iarBatchInstructionDetailsTOTemp.setInstructionStatus(RetrieveStatusUtility.
					retrieveInstructionStatus(CVA_INSTRUCTION_STATUS, iarBatchInstructionDetailsTOTemp.getInstructionStatus()));
		List<za.co.sb.payments.instructionservice.to.IARBatchInstrTxnDetailsTO> iarBatchInstrTxnDetailsTO = iarBatchInstructionDetailsTOTemp.getBatchInstrTxnDetailsTO();
		// The running total adds each instruction's transaction count, so instructions with 3 and
		// 4 transactions give 7. The report field is updated inside the transaction loop and ends
		// at the full total.
		totalNumOfTransaction += iarBatchInstrTxnDetailsTO.size();
			for(za.co.sb.payments.instructionservice.to.IARBatchInstrTxnDetailsTO transaction: iarBatchInstrTxnDetailsTO){
				transaction.setPayAlert(PaymentReportUtil.getI18NPayAlert(transaction.getPayAlert()));
				transaction.setEntryClass(transaction.getEntryClass());
				String statusDesc = RetrieveStatusUtility.retrieveTransactionStatus(CVA_TRANSACTION_STATUS, transaction.getStatus());
				// The raw status is kept before the display status replaces it, because the
				// pay-alert rules below test the raw code. statusDesc is always worked out from
				// the raw status, even when the display uses the final status.
				String transactionStatus = transaction.getStatus();
				if(transaction.getFinalStatus() != null)
					transaction.setStatus(RetrieveStatusUtility.retrieveTransactionStatus(CVA_TRANSACTION_STATUS, transaction.getFinalStatus()));
				else
					transaction.setStatus(RetrieveStatusUtility.retrieveTransactionStatus(CVA_TRANSACTION_STATUS, transaction.getStatus()));
					interimAuditBatchDetailsReportTO.setTotalNumOfTransaction(totalNumOfTransaction);
				// A pay alert that already reads as not available or not requested is left alone.
				// Otherwise a status description containing "fail" or "Fail" gives "Not delivered
				// for processing", and raw statuses PR, DPFO, PNO and PNF give "No transaction
				// status feedback available".
				if(transaction.getPayAlert() != null && (transaction.getPayAlert().equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("ININotavailable"))
						 || transaction.getPayAlert().equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("ININotrequested")))){
					// the pay alert already states that it is not available or not requested
				}else if (statusDesc.contains("fail") || statusDesc.contains("Fail")) {
					transaction.setPayAlert("Not delivered for processing");
					}else if (transactionStatus.equalsIgnoreCase("PR") || transactionStatus.equalsIgnoreCase("DPFO")
							|| transactionStatus.equalsIgnoreCase("PNO") || transactionStatus.equalsIgnoreCase("PNF")){
						transaction.setPayAlert("No transaction status feedback available");
		}
					}
				}

				interimAuditBatchDetailsReportTO.setModifiedDate(instructionGroupDetailsTO.getWhenModified());
				List<InstructionTO> instructionsList = instructionGroupDetailsTO.getInstructions();
				// When the first instruction has country code ZA, the batch's current status is
				// used. Otherwise the final status is used when there is one, and the current
				// status when there is not. The batch must have at least one instruction.
				if ((instructionsList.get(0) != null) && ("ZA").equalsIgnoreCase(
						instructionsList.get(0).getCountryCode())) {
					interimAuditBatchDetailsReportTO.setCustomerStatus(RetrieveStatusUtility
							.retrieveInstructionGroupStatus(CVA_INSTRUCTIONGROUP_STATUS, instructionGroupDetailsTO.getStatus()));
				} else if (instructionGroupDetailsTO.getFinalStatus() != null) {
					interimAuditBatchDetailsReportTO.setCustomerStatus(RetrieveStatusUtility.
							retrieveInstructionGroupStatus(CVA_INSTRUCTIONGROUP_STATUS, instructionGroupDetailsTO.getFinalStatus()));
				} else {

					interimAuditBatchDetailsReportTO.setCustomerStatus(RetrieveStatusUtility.
							retrieveInstructionGroupStatus(CVA_INSTRUCTIONGROUP_STATUS, instructionGroupDetailsTO.getStatus()));
				}
				interimAuditBatchDetailsReportTO.setStatus(interimAuditBatchDetailsReportTO.getCustomerStatus());
				interimAuditBatchDetailsReportTO.setDateTimeCreated(instructionGroupDetailsTO.getDateCreated().getTime());
				interimAuditBatchDetailsReportTO.setInstructionStatus(RetrieveStatusUtility.
						retrieveInstructionStatus(CVA_INSTRUCTION_STATUS, interimAuditBatchDetailsReportTO.getInstructionStatus()));		
		List<IARBatchInstructionDetailsTO> batchInstructionDetailsTOTemp1 = interimAuditBatchDetailsReportTO.getBatchInstructionDetails();
		for (IARBatchInstructionDetailsTO iarBatchInstructionDetailsTO : batchInstructionDetailsTOTemp1) {
		List<za.co.sb.payments.instructionservice.to.IARBatchInstrTxnDetailsTO> batchInstrTxnDetailsTOs = iarBatchInstructionDetailsTO.getBatchInstrTxnDetailsTO();
			// Each flag turns true when any transaction of that instruction has a non-empty IBAN
			// or pay code. The scan stops early once both are true.
			boolean ibanVisible = false;
			boolean payCodeVisible = false;
		for(za.co.sb.payments.instructionservice.to.IARBatchInstrTxnDetailsTO batchInstrTxnDetailsTO : batchInstrTxnDetailsTOs) {
			if(!StringUtils.isEmpty(batchInstrTxnDetailsTO.getIban())) {
				ibanVisible = true;
			}
			if(!StringUtils.isEmpty(batchInstrTxnDetailsTO.getBvaTransactionpayCodeInfo())) {
				payCodeVisible = true;
			}
			if(ibanVisible && payCodeVisible) {
				break;
			}
		}
			iarBatchInstructionDetailsTO.setIbanVisible(ibanVisible);
			iarBatchInstructionDetailsTO.setPayCodeVisible(payCodeVisible);
		}
	}
	
		private void populateAuthoriseDataForSummaryReport() {
		// The total number of instructions and the creation date come from the report copy. The
		// audits are the batch audits plus one audit-trail query per instruction.
		List<InstructionTO> instructionsLocal = new ArrayList<InstructionTO>();
		if (reportGroupDetails.getInstructions() != null) {
			instructionsLocal = reportGroupDetails.getInstructions();
		}
		interimAuditBatchDetailsReportTO.setTotalInstructions(new BigDecimal(instructionsLocal.size()));
		interimAuditBatchDetailsReportTO.setDateCreated(reportGroupDetails.getDateCreated());
		
		List<InstructionAuditTO> allAudits = new ArrayList<InstructionAuditTO>(instructionGroupDetailsTO.getInstructionAudits());
		for (InstructionTO instr : instructionsLocal) {
			getInstructionAuditTrail().setupQuery(instr.getInstructionKey());
			getInstructionAuditTrail().performQuery();
			allAudits.addAll(getInstructionAuditTrail().getInstructionAuditListTO().getInstructionAuditTOs());
		}
		za.co.sb.payments.common.to.instruction.InstructionAuditTO finalAuditTO = null;
		List<za.co.sb.payments.common.to.instruction.InstructionAuditTO> allAuditLocal =
				DozerMapper.mapList(allAudits, za.co.sb.payments.common.to.instruction.InstructionAuditTO.class);
		// The last authorising user's audit supplies the final authoriser, from its first event
		// parameter, and the accepted date, from its timestamp. With no such audit, the authoriser
		// is empty and the date is null.
		finalAuditTO = HistoryUtils.getLastAuthorisedUserAuditTO(allAuditLocal);
		if (finalAuditTO != null) {
			interimAuditBatchDetailsReportTO.setFinalAuthoriser(finalAuditTO.getAuditEventParameters()[0]);
			interimAuditBatchDetailsReportTO.setAcceptedDate(new Date((finalAuditTO.getAuditEventTimeStamp())));

		} else {
			interimAuditBatchDetailsReportTO.setFinalAuthoriser("");
			interimAuditBatchDetailsReportTO.setAcceptedDate(null);
		}
	}
	/**
	 * Get the instructionEntityKeyString.
	 *
	 * @return String
	 */
	public String getInstructionEntityKeyString() {
		return this.instructionEntityKeyString;
	}

	/**
	 * paymentProfileEntityKey.
	 *
	 * @return Long
	 */
	public Long getPaymentProfileEntityKey() {
		return paymentProfileEntityKey;
	}

	/**
	 * paymentTypeName.
	 *
	 * @return String
	 */
	public String getPaymentProfileName() {
		return paymentTypeName;
	}

	/**
	 * instructions.
	 *
	 * @return List
	 */
	public List<InstructionTO> getInstructions() {
		return instructions;
	}

	/**
	 * to return instructionGroupActionCRUDTO.
	 * @return instructionGroupActionCRUDTO
	 */
	public InstructionGroupActionCRUDTO getInstructionGroupActionCRUDTO() {
		if (instructionGroupActionCRUDTO == null) {
			instructionGroupActionCRUDTO = new InstructionGroupActionCRUDTO();
		}
		return instructionGroupActionCRUDTO;
	}

	/**
	 * to set instructionGroupActionCRUDTO.
	 * @param instructionGroupActionCRUDTO - instruction group action CRUDTO
	 */
	public void setInstructionGroupActionCRUDTO(InstructionGroupActionCRUDTO instructionGroupActionCRUDTO) {
		this.instructionGroupActionCRUDTO = instructionGroupActionCRUDTO;
	}

	/**
	 * returns the submissionMechanism.
	 * @return submissionMechanism
	 */
	public static String getSubmissionMechanism() {
		return submissionMechanism;
	}

	/**
	 * sets the submissionMechanism.
	 * @param sbmissionMechanism - submissionMechanism
	 */
	public static void setSubmissionMechanism(String sbmissionMechanism) {
		submissionMechanism = sbmissionMechanism;
	}

	/**
	 * @return queryGroupKey
	 */
	public static Long getQueryGroupKey() {
		return queryGroupKey;
	}

	/**
	 * @param queryGroupKey
	 *            queryGroupKey
	 */
	public static void setQueryGroupKey(Long queryGroupKey) {
		ManageBatchPaymentView.queryGroupKey = queryGroupKey;
	}

	/**
	 * Returns the Query Payment Type.
	 * @return queryPaymentType
	 */
	public static Long getQueryPaymentType() {
		return queryPaymentType;
	}

	
	/**
	 * sets the queryPaymentType.
	 * @param paymentType - payment Type.
	 */
	public static void setQueryPaymentType(Long paymentType) {
		ManageBatchPaymentView.queryPaymentType = paymentType;
	}

	/**
	 * @return billListTO
	 */
	public BillListTO getBillListTO() {
		return billListTO;
	}

	/**
	 * to set BillListTO.
	 * @param billListTO -billList
	 */
	public void setBillListTO(BillListTO billListTO) {
		this.billListTO = billListTO;
	}

	/**
	 * @return multipleAccountTO
	 */
	public InstructionGroupDetailsTO getMultipleAccountTO() {
		return multipleAccountTO;
	}

	/**
	 * @param multipleAccountTO
	 *            multipleAccountTO
	 */
	public void setMultipleAccountTO(InstructionGroupDetailsTO multipleAccountTO) {
		this.multipleAccountTO = multipleAccountTO;
	}

	/**
	 * @return hideBeneficiary
	 */
	public Boolean getHideBeneficiary() {
		return hideBeneficiary;
	}

	/**
	 * @param hideBeneficiary
	 *            the hideBeneficiary to set
	 */
	public void setHideBeneficiary(Boolean hideBeneficiary) {
		this.hideBeneficiary = hideBeneficiary;
	}

	/**
	 * get the instructionKeyList.
	 * @return String array.
	 */
	public String[] getInstructionKeyList() {
		return instructionKeyList;
	}

	/**
	 * @return instructionKeyIndex
	 */
	public int getInstructionKeyIndex() {
		return instructionKeyIndex;
	}

	/**
	 * @return batchAuditReportTO
	 */
	public BatchAuditReportTO getBatchAuditReportTO() {
		return batchAuditReportTO;
	}

	/**
	 * @param batchAuditReportTO
	 *            batchAuditReportTO
	 */
	public void setBatchAuditReportTO(BatchAuditReportTO batchAuditReportTO) {
		ManageBatchPaymentView.batchAuditReportTO = batchAuditReportTO;
	}

	/**
	 * to get BatchUploadErrorReportDetailsTO.
	 * @return batchUploadErrorReportDetailsTO
	 */
	public BatchUploadErrorReportDetailsTO getBatchUploadErrorReportDetailsTO() {
		return batchUploadErrorReportDetailsTO;
	}

	/**
	 * to set batchUploadErrorReportDetailsTO.
	 * @param batchUploadErrorReportDetailsTO - batch upload error report details
	 */
	public void setBatchUploadErrorReportDetailsTO(BatchUploadErrorReportDetailsTO batchUploadErrorReportDetailsTO) {
		this.batchUploadErrorReportDetailsTO = batchUploadErrorReportDetailsTO;
	}

	/**
     * to know whether overallCustomerLimit exist or not.
     * @return overallCustomerLimitExist.
     */
	public boolean isOverallCustomerLimitExist() {
		return overallCustomerLimitExist;
	}

	/**
     * to set overallCustomerLimitExist.
     * @param overallCustomerLimitExist
     */
	public void setOverallCustomerLimitExist(boolean overallCustomerLimitExist) {
		this.overallCustomerLimitExist = overallCustomerLimitExist;
	}

	/**
     * to get the creditTransactionsList.
     * @return creditTransactionsList
     */
	public List<TransactionCRUDTO> getCreditTransactionsList() {
		return creditTransactionsList;
	}

	/**
     * to set the creditTransactionsList.
     * @param creditTransactionsList to set.
     */
	public void setCreditTransactionsList(List<TransactionCRUDTO> creditTransactionsList) {
		this.creditTransactionsList = creditTransactionsList;
	}

	/**
     * to get the InstructionDetailReportTO.
     * @return instructionDetailReportTO
     */
	public InstructionDetailReportTO getInstructionDetailReportTO() {
		return instructionDetailReportTO;
	}

	/**
     * to set the InstructionDetailReportTO.
     * @param instructionDetailReportTO to set.
     */
	public void setInstructionDetailReportTO(InstructionDetailReportTO instructionDetailReportTO) {
		this.instructionDetailReportTO = instructionDetailReportTO;
	}

	/**
	 * to get the InterimAuditBatchDetailsReportTO.
	 * @return interimAuditBatchDetailsReportTO
	 */
	public InterimAuditBatchDetailsReportTO getInterimAuditBatchDetailsReportTO() {
		return interimAuditBatchDetailsReportTO;
	}

	/**
	 * to set the InterimAuditBatchDetailsReportTO.
	 * @param interimAuditBatchDetailsReportTO - interim audit batch details report
	 */
	public void setInterimAuditBatchDetailsReportTO(InterimAuditBatchDetailsReportTO interimAuditBatchDetailsReportTO) {
		this.interimAuditBatchDetailsReportTO = interimAuditBatchDetailsReportTO;
	}

	/**
     * to get the sortingOrder.
     * @return sortOrder
     */
	public String getSortOrder() {
		return sortOrder;
	}

	/**
     * to set the sortingOrder.
     * @param sortOrder to set.
     */
	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
     * to get the InstructionGroupDetailsTO.
     * @return instructionGroupDetailsTO
     */
	public InstructionGroupDetailsTO getInstructionGroupDetailsTO() {
		return instructionGroupDetailsTO;
	}

	/**
     * to set the InstructionGroupDetailsTO.
     * @param instructionGroupDetailsTO to set.
     */
	public void setInstructionGroupDetailsTO(InstructionGroupDetailsTO instructionGroupDetailsTO) {
		this.instructionGroupDetailsTO = instructionGroupDetailsTO;
	}

	/**
     * to know the InstructionBatch is Multiple or Not.
     * @return InstructionBatch is true or False.
     */
	public Boolean getMultipleInstructionBatch() {
		return multipleInstructionBatch;
	}

	/**
     * to set the multipleInstructionBatch.
     * @param multipleInstructionBatch to set being true or false.
     */
	public void setMultipleInstructionBatch(Boolean multipleInstructionBatch) {
		this.multipleInstructionBatch = multipleInstructionBatch;
	}

	/**
     * to get the instructionEntityKey.
     * @return instructionEntityKey.
     */
	public Long getInstructionEntityKey() {
		return instructionEntityKey;
	}

	/**
     * to set the instructionEntityKey.
     * @param instructionEntityKey to set.
     */
	public void setInstructionEntityKey(Long instructionEntityKey) {
		this.instructionEntityKey = instructionEntityKey;
	}

	/**
     * to get the InstructionStatusCodeforInterim.
     * @return instructionStatusCodeForInterim.
     */
	public static String getInstructionStatusCodeForInterimAudit() {
		return instructionStatusCodeForInterimAudit;
	}

	/**
     * to set the InstructionStatusCodeforInterim.
     * @param statusCodeForInterimAudit to set.
     */
	public static void setInstructionStatusCodeForInterimAudit(String statusCodeForInterimAudit) {
		instructionStatusCodeForInterimAudit = statusCodeForInterimAudit;
	}

	public za.co.sb.payments.instructionservice.to.InstrumentDetailsTO getInstrumentListTO() {
		// Dozer maps the panel's instrument list into the InstrumentDetailsTO type before it is
		// returned.
		return DozerMapper.map(getPaymentsListPnl().getInstrumentListTO(), InstrumentDetailsTO.class);
	}

	public void setInstrumentListTO(za.co.sb.payments.instructionservice.to.InstrumentDetailsTO instrumentListTO) {
		getPaymentsListPnl().setInstrumentListTO(instrumentListTO);
	}

	private boolean isFxInstructionAvailable() {
		// Returns true as soon as any credit transaction has a non-empty exchange rate list. A
		// null or empty transaction list gives false.
		if (creditTransactionsList != null && !creditTransactionsList.isEmpty()) {
			for (TransactionCRUDTO transactionCRUDTO : creditTransactionsList) {
				if (transactionCRUDTO.getTransactionExchangeRateList() != null
						&& !transactionCRUDTO.getTransactionExchangeRateList().isEmpty()) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean singleErrorMessageLoader(String errorMessageCode) {
		// Shows a proceed or cancel warning for the given message key and returns true only when
		// the proceed option is chosen.
		String[] options = { INIPROCEED, INICANCEL };
		int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
				errorMessageCode, INIWARNING,
				JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE, options);

		return (returnValue == JOptionPane.YES_OPTION);
	}

	public boolean isRepairBatchAction() {
		return repairBatchAction;
	}

	public void setRepairBatchAction(boolean repairBatchAction) {
		this.repairBatchAction = repairBatchAction;
	}

	/**
	 * @return the instructionDetailsTOMap
	 */
	public Map<Long, InstructionDetailsTO> getInstructionDetailsTOMap() {
		return instructionDetailsTOMap;
	}

	/**
	 * @param instructionDetailsTOMap
	 *            the instructionDetailsTOMap to set
	 */
	public void setInstructionDetailsTOMap(
			Map<Long, InstructionDetailsTO> instructionDetailsTOMap) {
		this.instructionDetailsTOMap = instructionDetailsTOMap;
	}

	public String getXbDisclaimerMessage() {
		return xbDisclaimerMessage;
	}

	public void setXbDisclaimerMessage(String xbDisclaimerMessage) {
		this.xbDisclaimerMessage = xbDisclaimerMessage;
	}


	private int multipleAuthorisePopUp(String[] options, int returnValue) {
		// With the disclaimer on, Accept returns OK_OPTION, which is 0, and continues to the
		// confirmation. Cancel or closing the dialog returns a non-zero value and skips it. With
		// the disclaimer off, the incoming 0 already equals OK_OPTION, so the confirmation shows
		// straight away. Confirming clears firstAuthorisationclick, and the last dialog answer is
		// returned.
		if (authorisationDisclaimerPopUp) {
			String[] authoriseOptions = {"INIaccept", "INIcancel"};
			returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(getXbDisclaimerMessage(),
					INIDECLARATION,
					JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE, authoriseOptions);
		}
		if(returnValue == JOptionPane.OK_OPTION) {
			returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
					"PAY_WRNproceedAuthorisePaymentBatch",
					INIWARNING,
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE, options);
			if (returnValue == JOptionPane.YES_OPTION) {
				firstAuthorisationclick = false;
			}
		}
		return returnValue;
	}
}
