package za.co.sb.payments.client.recurringpayments.create;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.calendar.SBDateFormattedField;
import za.co.sb.core.client.components.containers.SBI18NTabbedPane;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.common.to.IssueFinder;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.common.to.StringParamQueryTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.payments.client.bulkupload.issuemapper.IssueMapper;
import za.co.sb.payments.client.instructions.view.tpp.IssueUtil;
import za.co.sb.payments.client.instrumentresolver.InstrumentFactory;
import za.co.sb.payments.client.utils.RecurringPaymentsUtils;
import za.co.sb.payments.common.to.BankingServiceAttributeListTO;
import za.co.sb.payments.common.to.BankingServiceAttributeTO;
import za.co.sb.payments.common.to.instruction.InstrumentTO;
import za.co.sb.payments.cva.utils.GenerateTokenUtil;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverThirdParty;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.MultipleInstrumentFoundException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException;
import za.co.sb.payments.instructionservice.to.ClassOfEntryTO;
import za.co.sb.payments.instructionservice.to.ClassOfEntryTypeTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.CVACustomerSLVTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.CustomerPaymentProfileTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.InstructionGroupTemplateCRUDTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.InstructionTemplateCRUDTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.InstructionTemplateCRUDTOList;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.InstructionTemplateTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.PaymentAccountQueryTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.PaymentProfileListTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.RecurringPaymentScheduleCRUDTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.SetupPaymentScreenTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.TransactionCRUDTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.TransactionTemplateCRUDTO;
import za.co.sb.payments.to.customerpaymenttypes.PaymentTypeCRUDTO;
import za.co.sb.payments.to.instruction.GroupIssueTO;

/**
 * Panel used to create instructions to be used in recurrence.
 */
public class CreateRecurringSchedule extends AbstractRecurringView implements ScreenComponent {
	
	/** The tabbed pane. */
	private SBI18NTabbedPane tabbedPane = null;

	/** The instructions pnl. */
	private SBPanel instructionsPnl = null;

	/** The button pnl. */
	private SBPanel buttonPnl = null;

	/** The btn add instruction. */
	private SBNavButton btnAddInstruction = null;

	/** The btn del selected. */
	private SBI18NButton btnDelSelected = null;

	/** The tbl instruction. */
	private SBScrollableTable3 tblInstruction = null;

	/** The main button pnl. */
	private SBPanel mainButtonPnl = null;

	/** The btn submit. */
	private SBNavButton btnSubmit = null;

	/** The btn reset. */
	private SBI18NButton btnReset = null;

	/** The btn cancel. */
	private SBNavButton btnCancel = null;


	/** The selected beneficiary country code. */
	private String selectedBeneficiaryCountryCode = null;
	
	/** The profile list to. */
	private PaymentProfileListTO profileListTO = null;
	
	/** The payment type crudto. */
	private PaymentTypeCRUDTO paymentTypeCRUDTO = null;
	
	/** The query to. */
	private StringParamQueryTO queryTO = null;
	
	/** The selected task schedule detail. */
	private List<Data> selectedTaskScheduleDetail = new ArrayList<Data>();
	
	/** The selected instruction detail. */
	private List<Data> selectedInstructionDetail = new ArrayList<Data>();
	
	/** The banking service attribute list to. */
	private BankingServiceAttributeListTO bankingServiceAttributeListTO;
	
	/** The repopulate crudto flag. */
	private boolean repopulateCRUDTOFlag = true;

	/** Recurring Transaction CRUDTO */
	private TransactionTemplateCRUDTO recurringTransactionCRUDTO = new TransactionTemplateCRUDTO();
	
	/** The credit transactions. */
	private List<TransactionTemplateCRUDTO> creditTransactions = new ArrayList<TransactionTemplateCRUDTO>();
	
	/** The debit transactions. */
	List<TransactionTemplateCRUDTO> debitTransactions = new ArrayList<TransactionTemplateCRUDTO>();
	
	/** The customer details to. */
	private CVACustomerSLVTO customerDetailsTO = null;
	
	/** The selected row. */
	private int selectedRow;
	
	/** The instruction key list. */
	private String[] instructionKeyList;
	
	/** The rows. */
	private String rows = null;
	
	/** The action string. */
	private String actionString = null;
	
	/** The unique id. */
	private String uniqueId = null;

	/** The instruction crudto map. */
	private Map<String, InstructionTemplateCRUDTO> instructionCRUDTOMap;
	
	/** The map trans errors. */
	private Map mapTransErrors;

	/** The list error messages. */
	private List<SBMessage> listErrorMessages = null;

	/** The start date. */
	private Long startDate = null;

	/** The successful. */
	private String SUCCESSFUL = "Successful";
	
	/** The hide ben check. */
	private boolean hideBenCheck = true;
	
	/** The hide benefciary enabled. */
	private boolean hideBenefciaryEnabled;
	
	/** The Constant ERR_LOADING_FAILURE. */
	private static final String ERR_LOADING_FAILURE = "ERRloadingFailure";// $NON-NLS-1$


	/**
	 * Gets the start date.
	 * 
	 * @return the start date
	 */
	public Long getStartDate() {
		return startDate;
	}

	/**
	 * Sets the start date.
	 * 
	 * @param startDate
	 *            the new start date
	 */
	public void setStartDate(Long startDate) {
		// Holds epoch milliseconds. notifyAction fills it from the value-date field on
		// CreateInstruction and EditSelected, and it keeps its earlier value when reading that
		// field fails.
		this.startDate = startDate;
	}

	/**
	 * Gets the recurring transaction crudto.
	 * 
	 * @return the recurring transaction crudto
	 */
	public TransactionTemplateCRUDTO getRecurringTransactionCRUDTO() {
		return recurringTransactionCRUDTO;
	}

	/**
	 * Sets the recurring transaction crudto.
	 * 
	 * @param recurringTransactionCRUDTO
	 *            the new recurring transaction crudto
	 */
	public void setRecurringTransactionCRUDTO(TransactionTemplateCRUDTO recurringTransactionCRUDTO) {
		this.recurringTransactionCRUDTO = recurringTransactionCRUDTO;
	}

	/** The should display mt101 success msg. */
	//mt101 warning
	private boolean shouldDisplayMT101SuccessMsg = false;
	
	/** The issue countfor m t10 warining. */
	private int issueCountforMT101Warining = 0;
	
	/** The recurring instruction crudto list. */
	private InstructionTemplateCRUDTOList recurringInstructionCRUDTOList = new InstructionTemplateCRUDTOList();

	/** The recurring instruction group crudto. */
	private InstructionGroupTemplateCRUDTO recurringInstructionGroupCRUDTO = new InstructionGroupTemplateCRUDTO();
	
	/** The created recurring instruction crudto. */
	private InstructionTemplateCRUDTO createdRecurringInstructionCRUDTO = null;
	
	/** The recurring instruction crudto. */
	protected InstructionTemplateCRUDTO recurringInstructionCRUDTO = null;

	/** The class name. */
	protected final String className = CreateRecurringSchedule.class.getName();
	
	/** The log. */
	protected final Logger log = LoggerFactory.getLoggerComponent().getLogger(className);

	/** The recurring payment schedule crudto. */
	protected RecurringPaymentScheduleCRUDTO recurringPaymentScheduleCRUDTO = null;

	/** The payment type name. */
	private String paymentTypeName = null;

	/** The payment profile entity key. */
	private Long paymentProfileEntityKey = null;
	
	/** The instrument resolver. */
	protected InstrumentResolverThirdParty instrumentResolver = null;

	/** The deal confirmation status. */
	private String dealConfirmationStatus = null;
	
	/** The instrument to. */
	protected InstrumentTO instrumentTO = null;

	/** The instrument resolver tpp. */
	private InstrumentResolverThirdParty instrumentResolverTPP = null;
	
	/** The setup payment screen to. */
	protected SetupPaymentScreenTO setupPaymentScreenTO;
	
	/** The account query to. */
	protected PaymentAccountQueryTO accountQueryTO = null;
	
	/** The is auto submit. */
	protected boolean isAutoSubmit = false;
	
	/** The issue validator. */
	protected List<IssueTO> issueValidator = null;
	
	/** The pay alerts enabled. */
	public boolean payAlertsEnabled = true;

	/** The token. */
	protected String token;

	/** The perform submit again. */
	private boolean performSubmitAgain;

	/** The btn edit selected. */
	private SBNavButton btnEditSelected = null;

	/** The instruction key index. */
	private int instructionKeyIndex;

	/** The recurring instruction to. */
	private InstructionTemplateTO recurringInstructionTO;

	/** The selected instruction id. */
	private Long selectedInstructionId;

	/** The selected transaction list. */
	private List<Data> selectedTransactionList = new ArrayList<Data>();

	/** The Constant STATUS. */
	public static final String STATUS = "Status"; //$NON-NLS-1$
	
	/** The Constant ERROR_REASON. */
	public static final String ERROR_REASON = "ErrorReason"; //$NON-NLS-1$
	
	/**
	 * Created by setupListeners and attached or detached by addAllListeners and
	 * removeAllListeners; it is null until setupListeners first runs.
	 */
	protected ListSelectionListener tableSelectionListener = null;
	
	/** {@inheritDoc} */
	public void initializeAndLayoutComponents() {
		setLayout(new GridBagLayout());
		
		// A fresh request token is taken on every layout pass and kept in the protected token
		// field.
		token = GenerateTokenUtil.getNewRequestToken();
		
		// Rows run top to bottom: payment details in row 0, recurrence in row 1, the tabbed pane
		// in row 2 and buttons in row 3. Only the tabbed pane has a vertical weight of 1.0, so it
		// alone takes any spare height.
		GridBagConstraints gbcPayDetailsPnl = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);

		GridBagConstraints gcRecurrence = new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);

		GridBagConstraints gcTabbedPane = new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0);

		GridBagConstraints gcBtnPnl = new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);
		
		
		// The instruction button panel is placed here first, but getTabbedPane below builds the
		// instructions tab and adds the same panel to it. A Swing component has a single parent,
		// so the panel moves into the tab and row 3 is left to the main button panel.
		add(getButtonPnl(), gcBtnPnl);
		add(getPayDetailsPnl(), gbcPayDetailsPnl);
		add(getRecurrencePnl(), gcRecurrence);
	
		add(getTabbedPane(), gcTabbedPane);
				
		add(getMainButtonPnl(), gcBtnPnl);
		// These calls must follow getTabbedPane, because tblInstruction is only created inside
		// getInstructionsPnl and is null before that. Both result columns stay hidden until
		// validation or returned issues show them.
		tblInstruction.getSBTable3().hideColumn(STATUS);
		tblInstruction.getSBTable3().hideColumn(ERROR_REASON);

	

	}

	/**
	 * Gets the main button pnl.
	 * 
	 * @return the main button pnl
	 */
	public SBPanel getMainButtonPnl() {
		// Built once and reused. Submit sits in column 0, an empty label with weightx 1.0 in
		// column 2 takes the spare width, and reset and cancel follow on the right in columns 3
		// and 4, with a 20-pixel gap after reset.
		if (mainButtonPnl == null) {
			mainButtonPnl = new SBPanel();
			mainButtonPnl.setLayout(new GridBagLayout());

			GridBagConstraints gcSubmitBtn = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
			mainButtonPnl.add(getSubmitBtn(), gcSubmitBtn);

			GridBagConstraints gcFiller = new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
			mainButtonPnl.add(new SBLabel(), gcFiller);

			GridBagConstraints gcResetBtn = new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 20), 0, 0);
			mainButtonPnl.add(getResetBtn(), gcResetBtn);

			GridBagConstraints gcCancelBtn = new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
			mainButtonPnl.add(getCancelBtn(), gcCancelBtn);
		}
		return mainButtonPnl;
	}

	/**
	 * Method to get initialization data for this components display.
	 * 
	 * @return Object
	 */
	@Override
	public Object fetchInitializationData() {
		// Asks the flow controller for the recurring payment profiles of the ThirdPartyPayment
		// class; the result stays in profileListTO for getPaymentTypes and setUpHideBeneficiary.
		queryTO = new StringParamQueryTO();
		queryTO.setInputStringParam("ThirdPartyPayment");
		profileListTO = (PaymentProfileListTO) FlowFactory.getInstance().getFlowController()
				.getTO("RecurringPaymentProfileList", queryTO);
		customerDetailsTO = new CVACustomerSLVTO();
		// The empty CVACustomerSLVTO built just above serves as the query and is replaced by the
		// returned details, whose default currency setInitializationDataOnScreen reads.
		customerDetailsTO = (CVACustomerSLVTO) FlowFactory.getInstance().getFlowController()
				.getTO("CustomerDetailForCurrency", customerDetailsTO);

		// Reads paymentProfileEntityKey, so the hide-beneficiary flag is only set when that key
		// was set before this fetch and matches a returned profile.
		setUpHideBeneficiary();
		// All fetched data lives in fields, so null is returned and setInitializationDataOnScreen
		// does not use its argument.
		return null;
	}

	/**
	 * Method to set display data for this screen.
	 * 
	 * @param dataFromFetch
	 *            Object
	 */
	public void setInitializationDataOnScreen(Object dataFromFetch) {

		// setupListeners below creates a new listener object on every call; detaching the current
		// one first keeps a repeated call from leaving two listeners on the table's selection
		// model.
		removeAllListeners();
		List<String> serviceAttributeValues = new ArrayList<String>();
		String attributeDefinitionName = null;
		// Collects the names of banking service attributes whose value is T, in any case, when an
		// attribute list has been set through setBankingServiceAttributeListTO.
		if (bankingServiceAttributeListTO != null) {
			for (BankingServiceAttributeTO bankingServiceAttributeTO : bankingServiceAttributeListTO
					.getBankingServiceAttributeTO()) {
				if (bankingServiceAttributeTO.getValue().equalsIgnoreCase("T")) {
					attributeDefinitionName = bankingServiceAttributeTO.getAttributeDefinitionName();
					serviceAttributeValues.add(attributeDefinitionName);
					if(attributeDefinitionName.equalsIgnoreCase("PayAlerts")){
						payAlertsEnabled = true;
					}
				}
			}
		}

		FlowFactory.getInstance().getFlowController().deactivateGlasspane();
		// customerDetailsTO comes from fetchInitializationData, which has to run before this
		// method.
		getPayDetailsPnl().setCustomerDefaultCurTxt(customerDetailsTO.getDefaultCurrencyCode());

		getPayDetailsPnl().setPaymentTypeName(paymentTypeName);

		// The resolver is built once: the account query is set up and then run, and both steps are
		// skipped on later calls once a resolver exists. doSubmit later reads its threshold date.
		if (getInstrumentResolver() == null) {
			setupInstrumentResolverQuery(paymentProfileEntityKey);
			performInstrumentResolverQuery();
		}
		
		// DateFormatSymbols.getMonths returns thirteen entries for the Gregorian calendar, the
		// last one empty, so the empty check drops it and j counts only real months. That keeps
		// January at index 0 through December at index 11, which prepareScheduleCRUDTO turns into
		// month numbers by adding one; March at index 2 becomes "3".
		String[] months = new DateFormatSymbols().getMonths();

		int j = 0;

		for (String month : months) {
			if (!month.equalsIgnoreCase("")) {
				// Each label is looked up under INI plus the lower-case month name from the
				// default locale. The same label goes into both yearly month boxes so that their
				// indexes line up.
				getRecurrencePnl().getYear2cmbox().insertItemAt(
						Internationalizer.getInstance().retrieveValue("INI" + month.toLowerCase()), j);

				getRecurrencePnl().getYear5cmbox().insertItemAt(
						Internationalizer.getInstance().retrieveValue("INI" + month.toLowerCase()), j);
				j++;
			}
		}

		// Sunday comes first, so index 0 is Sunday in both weekday boxes. For these boxes
		// prepareScheduleCRUDTO sends the selected label text, not its index.
		String[] weekdays = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
		j = 0;
		for (String weekday : weekdays) {

			getRecurrencePnl().getYear4cmbox().insertItemAt(
					Internationalizer.getInstance().retrieveValue("INI" + weekday.toLowerCase()), j);
			
			getRecurrencePnl().getWeekdaycmbox().insertItemAt(
					Internationalizer.getInstance().retrieveValue("INI" + weekday.toLowerCase()), j);

			j++;
		}
		//to display default selected on screen open
		getRecurrencePnl().getWeekdaycmbox().setSelectedIndex(0);
		
		// Five ordinals. prepareScheduleCRUDTO sends the selected index plus one, so first becomes
		// "1" and last becomes "5".
		String[] week = { "first", "second", "third", "fourth", "last" };
		j = 0;
		for (String weekno : week) {
			getRecurrencePnl().getYear3cmbox().insertItemAt(
					Internationalizer.getInstance().retrieveValue("PAY_INI" + weekno.toLowerCase()), j);

			getRecurrencePnl().getWeekcmbox().insertItemAt(
					Internationalizer.getInstance().retrieveValue("PAY_INI" + weekno.toLowerCase()), j);
			j++;
		}
		
		//to display default selected on screen open
		getRecurrencePnl().getWeekcmbox().setSelectedIndex(0);

		j = 0;
		int i = 1;

		// Fills the yearly day box with the strings 1 to 31 at indexes 0 to 30; the selected text
		// itself, such as "15", becomes the day of month.
		while (i <= 31) {
			getRecurrencePnl().getYearcmbox().insertItemAt(String.valueOf(i), j);

			j++;
			i++;
		}

		setupListeners();
		addAllListeners();

		// Sets the edit and remove buttons to match the current selection; from here on the
		// selection listener keeps them in step.
		if(tblInstruction.getSBAbstractTable3().getSelectedRows().length <= 0){
			btnEditSelected.setEnabled(false);
			btnDelSelected.setEnabled(false);
		}else{
			btnEditSelected.setEnabled(true);
			btnDelSelected.setEnabled(true);
		}
		
		// Default the value date to tomorrow
		Date currentDate = new Date();
		
		// Adding one day through Calendar rolls over month and year ends, so 31 December becomes 1
		// January of the next year.
		Calendar calendar = Calendar.getInstance();
		  calendar.setTime(currentDate);
		  calendar.add(Calendar.DAY_OF_MONTH, 1);
		  currentDate =calendar.getTime();
		getRecurrencePnl().getValueDateTxt().setSelectedDate(currentDate);
	}

	/**
	 * Needs accountQueryTO from setupInstrumentResolverQuery. The returned account list is mapped
	 * by RecurringPaymentsUtils and passed to InstrumentFactory, and the resulting resolver
	 * replaces any earlier one.
	 */
	public void performInstrumentResolverQuery() {
		setupPaymentScreenTO = (SetupPaymentScreenTO) FlowFactory.getInstance().getFlowController()
				.getTO("RecurringPaymentAccountList", accountQueryTO);
		setInstrumentResolver(InstrumentFactory.getInstrumentResolverThirdParty(RecurringPaymentsUtils
				.map(setupPaymentScreenTO)));
	}

	public void setupInstrumentResolverQuery(Long paymentTypeEntityKey) {
		// Builds a fresh query on every call from the paymentProfileEntityKey field, with the
		// credit-accounts indicator off and the RecurringPayment banking service.
		accountQueryTO = new PaymentAccountQueryTO();
		accountQueryTO.setCreditAccountsInd(false);
		accountQueryTO.setCustomerPaymentProfileKey(getPaymentProfileEntityKey());

		accountQueryTO.setBankingServiceName("RecurringPayment");

	}

	public void getPaymentTypes() {
		// A null item goes in first so the combo box opens with a blank choice. The profile key
		// and name fields are overwritten on every pass, so after the loop they hold the last
		// profile's values; with profiles A then B, both point at B.
		getPayDetailsPnl().getPaymentTypeCmbox().addItem(null);
		if (profileListTO != null) {
			List paymentProfiles = profileListTO.getPaymentProfiles();
			if (paymentProfiles != null) {
				Iterator itr = paymentProfiles.iterator();
				while (itr.hasNext()) {
					CustomerPaymentProfileTO paymentProfileTO = (CustomerPaymentProfileTO) itr.next();
					getPayDetailsPnl().getPaymentTypeCmbox().addItem(paymentProfileTO.getCustomerPaymentProfileName());
					setPaymentProfileEntityKey(paymentProfileTO.getEntityKey());
					setPaymentProfileName(paymentProfileTO.getCustomerPaymentProfileName());
				}
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public AbstractCRUDTO getCRUDTO() {
		// Once prepareScheduleCRUDTO has built a schedule, that schedule is returned from then on.
		// Before that, the current instruction template is returned with its unique id set to 0.
		if (recurringPaymentScheduleCRUDTO != null)
			return recurringPaymentScheduleCRUDTO;
		else {
			recurringInstructionCRUDTO.setUniqueId(new Long((long) 0));
			return recurringInstructionCRUDTO;
		}
	}

	/** {@inheritDoc} */
	public void setCRUDTO(TransferObject arg0) {
		if (arg0 != null) {
			// A schedule result replaces the schedule, adopts its instruction group and gets the
			// success message key, using the offshore key when shouldDisplayMT101SuccessMsg is
			// set.
			if (arg0 instanceof RecurringPaymentScheduleCRUDTO) {
				recurringPaymentScheduleCRUDTO = (RecurringPaymentScheduleCRUDTO) arg0;
				recurringInstructionGroupCRUDTO = recurringPaymentScheduleCRUDTO.getRecurringInstructionGroupCRUDTO();
				if (shouldDisplayMT101SuccessMsg) {
					recurringPaymentScheduleCRUDTO.setIssueKey("PAY_MSGoffshoreSuccessfullyCreated");
				} else {
					recurringPaymentScheduleCRUDTO.setIssueKey("PAY_MSGsucessfulTPPPaymentBatch");
				}
			}
			// An instruction template result becomes the current instruction, which notifyReturn
			// then files into the map, the list and the group.
			if (arg0 instanceof InstructionTemplateCRUDTO) {
				createdRecurringInstructionCRUDTO = (InstructionTemplateCRUDTO) arg0;
				recurringInstructionCRUDTO = createdRecurringInstructionCRUDTO;
			}
		}

	}

	/** {@inheritDoc} */
	@SuppressWarnings("boxing")
	public void notifyAction(String actionKey) {
		if ("SubmitPayment".equals(actionKey) && repopulateCRUDTOFlag) {
            // The glass pane is switched off while the disclaimer dialog is open and switched back
            // on after it is dismissed.
            if (shouldDisplayMT101SuccessMsg && issueCountforMT101Warining == 0) {
                FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                SBI18NDisplayDialog.showI18NOptionsDialog("PAY_MSGcdDisclaimerOffshorePayment", "INIwarning",
                        0, 2, new String[]{"INIok"});
                FlowFactory.getInstance().getFlowController().activateGlasspane();
            }
            // A group exists from construction, but setCRUDTO or
            // setRecurringInstructionGroupCRUDTO can leave it null; a fresh one is made in that
            // case. The group must be complete before prepareScheduleCRUDTO copies its key and the
            // group itself into the schedule.
            if (recurringInstructionGroupCRUDTO == null) {
                recurringInstructionGroupCRUDTO = new InstructionGroupTemplateCRUDTO();
            }

            // The instruction count comes from recurringInstructionCRUDTOList, while the total
            // below sums the group's own list; notifyReturn sets the group to hold that same list.
            recurringInstructionGroupCRUDTO.setTotalNoOfInstructions(recurringInstructionCRUDTOList
                    .getRecurringInstructionListCRUDTO().size());
            recurringInstructionGroupCRUDTO.setCustomerPaymentProfileKey(paymentProfileEntityKey);

            // Sums the batch total of every instruction; instructions of 100.00 and 250.50 give a
            // display amount of 350.50.
            BigDecimal batchTotal = new BigDecimal(0);

            for (InstructionTemplateCRUDTO recurringInstructionCRUDTOs : recurringInstructionGroupCRUDTO
                    .getRecurringInstructionCRUDTOList().getRecurringInstructionListCRUDTO()) {
                batchTotal = batchTotal.add(recurringInstructionCRUDTOs.getBatchTotal());
            }
            recurringInstructionGroupCRUDTO.setDisplayAmount(batchTotal);
            recurringInstructionGroupCRUDTO.setInstrumentClassification("ThirdPartyPayment");
            recurringInstructionGroupCRUDTO.setDateCreated(new Date().getTime());
            recurringInstructionGroupCRUDTO.setAction("create");

            // Builds or refreshes the schedule from the recurrence panel. Any failure there leaves
            // as a TanzaniteBusinessException with ERRInvalidInput, and setRows below is then not
            // reached.
            prepareScheduleCRUDTO();
            setRows(null);
        }

        if ("CreateInstruction".equals(actionKey)) {
            // With an empty table, the row counter and the map are dropped so the new instruction
            // is numbered from scratch. The current instruction and the returned row detail are
            // cleared so that notifyReturn only sees what the create flow hands back.
            if (tblInstruction.getSBAbstractTable3().getRowCount() == 0) {
                setRows(null);
                instructionCRUDTOMap = null;
            }
            actionString = null;
            recurringInstructionCRUDTO = null;
            selectedTaskScheduleDetail = null;

            // A failed read of the value date is only logged; startDate then keeps its earlier
            // value.
            try {
                setStartDate(getRecurrencePnl().getValueDateTxt()
                        .getSelectedDate(SBDateFormattedField.DateType.FROM_DATE).getTime());
            } catch (TanzaniteBusinessException e) {
                log.logp(Level.SEVERE, className, "Prepare Recurring Schedule ", CommonLogUtil.stack2string(e));
            }
        }

        if (actionKey.equalsIgnoreCase("EditSelected")) {
            actionString = actionKey;

            // Copies the selected row's columns into a new InstructionTemplateTO for the edit
            // flow, and looks up the template stored under the row's id.
            int row1 = tblInstruction.getSBAbstractTable3().getSelectedRow();
            setSelectedRow(row1);
            setInstructionKeyList(new String[tblInstruction.getSBAbstractTable3().getRowCount()]);

            setRecurringInstructionTO(new InstructionTemplateTO());

            SBAbstractTable3 table = tblInstruction.getSBAbstractTable3();
            int row = table.getSelectedRow();
            Data dataSelected = (Data) table.getDataForRow(row);
            String id = dataSelected.getValue("id");
            if (row != -1) {

                setInstructionKeyIndex(row);

                String account = dataSelected.getValue("SelectedAccountNumber");
                getRecurringInstructionTO().setFromAccount(account);

                // Columns are read by name from the row's Data. The row's DebitReference value is
                // stored as the template's credit reference.
                String DebitReference = dataSelected.getValue("DebitReference");
                getRecurringInstructionTO().setCreditReference(DebitReference);

                String ServiceLevel = dataSelected.getValue("ServiceLevel");
                getRecurringInstructionTO().setServiceLevel(ServiceLevel);

                // Amount and transaction count are parsed only when present: an amount of "150.75"
                // becomes the BigDecimal 150.75 and a count of "3" becomes the Long 3.
                if (dataSelected.getValue("TransferAmount") != null) {
                    BigDecimal Amount = new BigDecimal(dataSelected.getValue("TransferAmount"));
                    getRecurringInstructionTO().setInstructionAmount(Amount);
                }
                String TransferCurrency = dataSelected.getValue("TransferCurrency");
                getRecurringInstructionTO().setTransferCurrency(TransferCurrency);

                if (dataSelected.getValue("NoOfTransactions") != null) {
                    String NoOfTransactions = dataSelected.getValue("NoOfTransactions");
                    getRecurringInstructionTO().setTotalTransactions(Long.valueOf(NoOfTransactions));
                }

                // SelectedAccountId is parsed to a Long without a presence check, so the row needs
                // a numeric account id.
                String accountId = dataSelected.getValue("SelectedAccountId");
                getRecurringInstructionTO().setAccountKey(Long.valueOf(accountId));

                String beneficiaryCountryCode = dataSelected.getValue("SelectedBeneficiaryCountryCode");
                getRecurringInstructionTO().setCountryCode(beneficiaryCountryCode);

                String chargesPaidBy = dataSelected.getValue("ChargesPaidBy");
                getRecurringInstructionTO().setChargesPaidBy(chargesPaidBy);

                String postingOption = dataSelected.getValue("PostingOption");
                getRecurringInstructionTO().setPostingOption(postingOption);

                String fundingOption = dataSelected.getValue("FundingOption");
                getRecurringInstructionTO().setFundingOption(fundingOption);

                setRecurringInstructionTO(getRecurringInstructionTO());

                // Rows and templates share the id string as the map key, so the matching template
                // becomes the current instruction that the edit flow works on.
                if (getInstructionCRUDTOMap() != null && !getInstructionCRUDTOMap().isEmpty()) {
                    if (getInstructionCRUDTOMap().containsKey(id)) {
                        setRecurringInstructionCRUDTO(getInstructionCRUDTOMap().get(id));
                    }
                }

                try {
                    setStartDate(getRecurrencePnl().getValueDateTxt()
                            .getSelectedDate(SBDateFormattedField.DateType.FROM_DATE).getTime());
                } catch (TanzaniteBusinessException e) {
                    log.logp(Level.SEVERE, className, "Prepare Recurring Schedule ", CommonLogUtil.stack2string(e));
                }
                // The row's id is kept as uniqueId for the edit flow.
                setUniqueId(id);
            }
            // Each call sets a fresh array sized to the row count, with every entry null.
            setInstructionKeyList(new String[tblInstruction.getSBAbstractTable3().getRowCount()]);
        }
        // Cancel drops the row counter and the id-to-template map.
        if (actionKey.equalsIgnoreCase("Cancel")) {
            setRows(null);
            setInstructionCRUDTOMap(null);
        }
    }

	/** {@inheritDoc} */
	@Override
	public void prepareCRUDTO() {

	}

	/**
	 * Method to get the transfer object representation of this screen.
	 * 
	 * @return InstructionCRUDTO
	 * @throws ParseException
	 * @throws TanzaniteBusinessException 
	 */

	public InstructionTemplateCRUDTO prepareInstruction(InstructionTemplateCRUDTO recurringInstructionCRUDTO)
			throws TanzaniteBusinessException, ParseException {
		// Fills the given template with the service level, posting option and funding options from
		// the view's getters, and returns the same object.
		recurringInstructionCRUDTO.setServiceLevel(getServiceLevel());
		
		recurringInstructionCRUDTO.setPostingOption(getPostingOption());
		recurringInstructionCRUDTO.setFundingOptions(getFundingOption());


		return recurringInstructionCRUDTO;
	}

	/**
	 * Gets the tabbed pane.
	 * 
	 * @return the tabbed pane
	 */
	public SBI18NTabbedPane getTabbedPane() {
		// Built once, with the instructions panel as its one tab.
		if (tabbedPane == null) {
			tabbedPane = new SBI18NTabbedPane();
			tabbedPane.addTab("INIinstructions", getInstructionsPnl());
		}
		return tabbedPane;
	}

	/**
	 * Gets the instructions pnl.
	 * 
	 * @return the instructions pnl
	 */
	public SBPanel getInstructionsPnl() {
		try {

			// Built once. The table layout comes from pay_viewInstructionListTable.xml on the
			// context class loader, and any exception while building is rethrown as
			// TanzaniteRuntimeException under ERR_LOADING_FAILURE.
			if (instructionsPnl == null) {
				instructionsPnl = new SBPanel();
				instructionsPnl.setLayout(new GridBagLayout());
				// Create scrollable new table component
				InputStream inputStream = Thread.currentThread().getContextClassLoader()
						.getResourceAsStream("pay_viewInstructionListTable.xml");// $NON-NLS-1$
				tblInstruction = new SBScrollableTable3(new SBErrorTableImpl(inputStream));

				GridBagConstraints gbcPnlButton = new GridBagConstraints();
				gbcPnlButton.fill = GridBagConstraints.HORIZONTAL;
				gbcPnlButton.gridx = 0;
				gbcPnlButton.gridy = 0;
				gbcPnlButton.anchor = GridBagConstraints.NORTHWEST;
				gbcPnlButton.insets = new Insets(5, 5, 10, 5);

				GridBagConstraints gbcTblInstruction = new GridBagConstraints();
				gbcTblInstruction.fill = GridBagConstraints.HORIZONTAL;
				gbcTblInstruction.gridx = 0;
				gbcTblInstruction.gridy = 1;
				gbcTblInstruction.anchor = GridBagConstraints.NORTHWEST;
				gbcTblInstruction.insets = new Insets(5, 5, 10, 5);
				gbcTblInstruction.weightx = 1.0;
				gbcTblInstruction.weighty = 1.0;

				GridBagConstraints gcTabbedPane = new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0);

				instructionsPnl.add(getButtonPnl(), gbcPnlButton);
				// The table takes row 1 with fill BOTH and both weights at 1.0, so it fills the
				// tab below the instruction buttons.
				instructionsPnl.add(tblInstruction, gcTabbedPane);
			}

		} catch (Exception e) {
			throw new TanzaniteRuntimeException(ERR_LOADING_FAILURE, e);
		}

		return instructionsPnl;
	}

	/** {@inheritDoc} */
	@Override
	public void reset() {

		// Clears the two input panels, the error mark on the schedule reference and the end date.
		// The instruction table, list and map are left as they are.
		getPayDetailsPnl().reset();
		getRecurrencePnl().reset();

		getPayDetailsPnl().getCustScheduleRefTxt().resetError();
		getRecurrencePnl().getValueDateEndTxt().setSelectedDate(null);
	}

	/**
	 * Gets the del selected btn.
	 * 
	 * @return the del selected btn
	 */
	public SBI18NButton getDelSelectedBtn() {
		if (btnDelSelected == null) {
			btnDelSelected = new SBI18NButton("INIremoveSelected");
			btnDelSelected.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent actionEvent) {
					String[] options = { "INIproceed", "INIcancel" };

					// Index 0 is Proceed. Any other result leaves the table untouched, though the
					// total and the button states below are still refreshed.
					int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdeleteRecurring", "INIwarning",
							0, 2, options);

					if (returnValue == 0) {
						int[] selectedRows = tblInstruction.getSBAbstractTable3().getSelectedRows();
						int counter = 0;
						// getSelectedRows is ascending, and each removal shifts later rows up by
						// one, so the offset grows by one per delete. With rows 1 and 3 selected,
						// row 1 is removed, then row 3 - 1 = 2. The instruction list and the table
						// are trimmed in step, so their indexes must stay aligned; the rows left, the
						// instruction map and the row counter then take the positions again.
						for (int row : selectedRows) {

							recurringInstructionCRUDTOList.getRecurringInstructionListCRUDTO().remove(row - counter);
							tblInstruction.getSBAbstractTable3().removeRow(row - counter);
							counter++;
						}
						int row1 = tblInstruction.getSBTable3().getSelectedRow();
						if (row1 != -1) {
							for (int i = 0; i < tblInstruction.getSBTable3().getRowCount(); i++) {

								tblInstruction.getSBAbstractTable3().removeRow(row1);

							}
						}
						instructionCRUDTOMap = null;
						for (int i = 0; i < tblInstruction.getSBAbstractTable3().getRowCount(); i++) {
							tblInstruction.getSBAbstractTable3().getDataForRow(i).addValue("id", String.valueOf(i));
							getInstructionCRUDTOMap().put(String.valueOf(i), recurringInstructionCRUDTOList.getRecurringInstructionListCRUDTO().get(i));
						}
						setRows(String.valueOf(tblInstruction.getSBAbstractTable3().getRowCount()));
						
					}

					// Once the last row is gone, submit and remove stay disabled until
					// notifyReturn adds a row again.
					setTotalScheduleAmount();
					if (tblInstruction.getSBTable3().getRowCount() == 0) {
						getSubmitBtn().setEnabled(false);
						getDelSelectedBtn().setEnabled(false);
					}
				}
			});
		}
		return btnDelSelected;
	}

	/**
	 * Gets the button pnl.
	 * 
	 * @return the button pnl
	 */
	public SBPanel getButtonPnl() {
		// Built once. Add, remove and edit sit in columns 0, 1 and 2, so remove shows between add
		// and edit whatever order they are added in; an empty panel with weightx 1.0 in column 3
		// pushes them to the left.
		if (buttonPnl == null) {
			buttonPnl = new SBPanel();
			buttonPnl.setLayout(new GridBagLayout());
			// These navigation buttons carry the action keys CreateInstruction and EditSelected
			// that notifyAction handles. The remove button acts locally through its own listener.
			btnAddInstruction = new SBNavButton("CreateInstruction", "INIaddInstruction");
			btnEditSelected = new SBNavButton("EditSelected", "INIEditSelected");

			GridBagConstraints gbcBtnAddInstruction = new GridBagConstraints();

			gbcBtnAddInstruction.fill = GridBagConstraints.HORIZONTAL;
			gbcBtnAddInstruction.gridx = 0;
			gbcBtnAddInstruction.gridy = 0;
			gbcBtnAddInstruction.anchor = GridBagConstraints.NORTHWEST;
			gbcBtnAddInstruction.insets = new Insets(5, 5, 10, 5);

			GridBagConstraints gbcBtnEditSelected = new GridBagConstraints();

			gbcBtnEditSelected.fill = GridBagConstraints.HORIZONTAL;
			gbcBtnEditSelected.gridx = 2;
			gbcBtnEditSelected.gridy = 0;
			gbcBtnEditSelected.anchor = GridBagConstraints.NORTHWEST;
			gbcBtnEditSelected.insets = new Insets(5, 5, 10, 5);

			GridBagConstraints gbcBtnDelSelected = new GridBagConstraints();
			gbcBtnDelSelected.fill = GridBagConstraints.HORIZONTAL;
			gbcBtnDelSelected.gridx = 1;
			gbcBtnDelSelected.gridy = 0;
			gbcBtnDelSelected.anchor = GridBagConstraints.NORTHWEST;
			gbcBtnDelSelected.insets = new Insets(5, 5, 10, 5);

			GridBagConstraints gbcEmptyPanel = new GridBagConstraints();
			gbcEmptyPanel.fill = GridBagConstraints.HORIZONTAL;
			gbcEmptyPanel.gridx = 3;
			gbcEmptyPanel.gridy = 0;
			gbcEmptyPanel.anchor = GridBagConstraints.NORTHWEST;
			gbcEmptyPanel.insets = new Insets(5, 5, 10, 5);
			gbcEmptyPanel.weightx = 1.0;

			buttonPnl.add(btnAddInstruction, gbcBtnAddInstruction);
			buttonPnl.add(btnEditSelected, gbcBtnEditSelected);
			buttonPnl.add(getDelSelectedBtn(), gbcBtnDelSelected);
			buttonPnl.add(new SBPanel(), gbcEmptyPanel);

		}
		return buttonPnl;
	}

	/**
	 * Gets the submit btn.
	 * 
	 * @return the submit btn
	 */
	public SBNavButton getSubmitBtn() {
		if (btnSubmit == null) {
			// Starts disabled. notifyReturn enables it once the table holds a row, and the remove
			// handler disables it again when the table empties.
			btnSubmit = new SBNavButton("SubmitPayment", "INIsubmit");
			btnSubmit.setEnabled(false);
		}
		return btnSubmit;
	}

	/**
	 * Gets the reset btn.
	 * 
	 * @return the reset btn
	 */
	public SBI18NButton getResetBtn() {
		if (btnReset == null) {
			btnReset = new SBI18NButton("INIreset");
			btnReset.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent actionEvent) {
					String[] options = { "INIreset", "INIcancel" };

					// On Reset (index 0), messages are cleared, both panels are reset and the
					// first tab is selected; instructions already added stay in place.
					int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("gWRNreset", "INIwarning",
							0, 2, options);

					if (returnValue == 0) {
						resetMessage();
						reset();
						getTabbedPane().setSelectedIndex(0);
					}
				}
			});
		}
		return btnReset;
	}

	/**
	 * Gets the cancel btn.
	 * 
	 * @return the cancel btn
	 */
	public SBNavButton getCancelBtn() {
		if (btnCancel == null) {
			// Fires the Cancel action key, which notifyAction and notifyReturn use to drop the row
			// counter and the map.
			btnCancel = new SBNavButton("Cancel", "INIcancel");
		}
		return btnCancel;
	}

	/**
	 * Validate screen.
	 * 
	 * @param action
	 *            the action
	 * @return true, if successful
	 */
	public boolean validateScreen(String action) {

		boolean isValid = true;

		// Only SubmitPayment is checked; every other action passes. doSubmit must pass before the
		// hide-beneficiary prompt is shown.
		if (action.equalsIgnoreCase("SubmitPayment")) {
			boolean flag = doSubmit(action);
			if(!flag){
				return flag;
			}
			else if (hideBenefciaryEnabled && hideBenCheck ){
					SBMessage message = new SBMessage(2, "WRNHideBeneficiaryDetails");
					final String[] options = { "INIproceed", "INIcancel" };// NON-NLS-1$
					final int optionSelected = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INI_hideBeneficiaryDetails",
					
					0, 2, options);
					if (optionSelected == 0) {
						return true;
					}
					else 
						return false;
	
			}
		}
		return isValid;

	}

	/**
	 * Gets the payment profile entity key.
	 * 
	 * @return the payment profile entity key
	 */
	public Long getPaymentProfileEntityKey() {
		return paymentProfileEntityKey;
	}

	/**
	 * Sets the payment profile entity key.
	 * 
	 * @param paymentProfileEntityKey
	 *            the new payment profile entity key
	 */
	public void setPaymentProfileEntityKey(Long paymentProfileEntityKey) {
		this.paymentProfileEntityKey = paymentProfileEntityKey;
	}


	/**
	 * Gets the payment profile name.
	 * 
	 * @return the payment profile name
	 */
	public String getPaymentProfileName() {
		// The profile name and the payment type name share paymentTypeName, which
		// setInitializationDataOnScreen shows as the payment type.
		return paymentTypeName;
	}

	/**
	 * Sets the payment profile name.
	 * 
	 * @param paymentProfileName
	 *            the new payment profile name
	 */
	public void setPaymentProfileName(String paymentProfileName) {
		this.paymentTypeName = paymentProfileName;
	}

	/**
	 * Gets the selected task schedule detail.
	 * 
	 * @return the selected task schedule detail
	 */
	public List<Data> getSelectedTaskScheduleDetail() {
		return selectedTaskScheduleDetail;
	}

	/**
	 * Sets the selected task schedule detail.
	 * 
	 * @param selectedTaskScheduleDetail
	 *            the new selected task schedule detail
	 */
	public void setSelectedTaskScheduleDetail(List<Data> selectedTaskScheduleDetail) {
		this.selectedTaskScheduleDetail = selectedTaskScheduleDetail;
	}

	/**
	 * Prepare schedule crudto.
	 */
	public void prepareScheduleCRUDTO() {
		// dayOfWeek starts empty rather than null because the weekly branch appends to it and the
		// day-name checks below call equalsIgnoreCase on it.
		String dayOfWeek = "";
		String recurrenceType = null;
		String dayOfMonth = null;
		String IntervalMonths = null;
		String WeekOfMonth = null;
		String intervalYears = null;
		String monthOfYear = null;
		String nonBusinessDayOption = null;
		String intervalWeeks = null;

		try {
			// The schedule object is reused across submissions, so a field set on an earlier pass
			// and skipped on this one keeps its earlier value.
			if (recurringPaymentScheduleCRUDTO == null) {
				recurringPaymentScheduleCRUDTO = new RecurringPaymentScheduleCRUDTO();
			}
			recurringPaymentScheduleCRUDTO.setInstructionGroupKey(recurringInstructionGroupCRUDTO
					.getInstructionGroupKey());
			recurringPaymentScheduleCRUDTO.setRecurringInstructionGroupCRUDTO(recurringInstructionGroupCRUDTO);
			recurringPaymentScheduleCRUDTO.setTotalNoOfInstructions(recurringInstructionCRUDTOList
					.getRecurringInstructionListCRUDTO().size());
			recurringPaymentScheduleCRUDTO.setAction("create");
			// The group carries the same create action as the schedule.
			recurringInstructionGroupCRUDTO.setAction(recurringPaymentScheduleCRUDTO.getAction());
			// The value date fills both the start date and the actual start date, in epoch
			// milliseconds.
			recurringPaymentScheduleCRUDTO.setStartDate(getRecurrencePnl().getValueDateTxt()
					.getSelectedDate(SBDateFormattedField.DateType.FROM_DATE).getTime());

			// The end date is only set when the end field holds a date.
			if (getRecurrencePnl().getValueDateEndTxt().getSelectedDate(SBDateFormattedField.DateType.TO_DATE) != null)
				recurringPaymentScheduleCRUDTO.setEndDate(getRecurrencePnl().getValueDateEndTxt()
						.getSelectedDate(SBDateFormattedField.DateType.TO_DATE).getTime());

			recurringPaymentScheduleCRUDTO.setCustomerScheduleReference(getPayDetailsPnl().getCustScheduleRefTxt()
					.getText());
			recurringPaymentScheduleCRUDTO.setActualStartDate(getRecurrencePnl().getValueDateTxt()
					.getSelectedDate(SBDateFormattedField.DateType.FROM_DATE).getTime());

			// Is End by
			if (getRecurrencePnl().getEndByRadbut().isSelected()) {
				recurringPaymentScheduleCRUDTO.setIsEndby('T');
			} else {
				recurringPaymentScheduleCRUDTO.setIsEndby('F');

				// The end-after box, when not empty, is parsed as a whole number of occurrences.
				// Weekly and yearly schedules read it again below, also only when it is not empty.
				if (getRecurrencePnl().getEndAfterTextbx().getText() != null
						&& !getRecurrencePnl().getEndAfterTextbx().getText().isEmpty())
					recurringPaymentScheduleCRUDTO.setNoOfOccurrences(Long.valueOf(getRecurrencePnl()
							.getEndAfterTextbx().getText()));
			}

			// Daily Panel
			if (getRecurrencePnl().getDailyRadioBtn().isSelected()) {
				// Every-day gives all seven codes and every-weekday gives Monday to Friday; with
				// neither selected, the day string stays empty.
				recurrenceType = "Daily";
				if (getRecurrencePnl().getEveryDayBtns().isSelected()) {
					dayOfWeek = "Mo-Tu-We-Th-Fr-Sa-Su";
				} else if (getRecurrencePnl().getEveryWeekBtns().isSelected()) {
					dayOfWeek = "Mo-Tu-We-Th-Fr";
				}
			} else if (getRecurrencePnl().getWeeklyRadioBtn().isSelected()) {
				// The week interval is taken as raw text and parsed further down.
				recurrenceType = "Weekly";
				// Weekly Panel
				intervalWeeks = getRecurrencePnl().getRecureverytxtbx().getText();

				if (getRecurrencePnl().getEndAfterTextbx() != null) {
					if (!getRecurrencePnl().getEndAfterTextbx().getText().isEmpty()) {
						recurringPaymentScheduleCRUDTO.setNoOfOccurrences(Long.valueOf(getRecurrencePnl()
								.getEndAfterTextbx().getText()));
					}
				}
				if (getRecurrencePnl().getMondayCheckbox().isSelected()) {
					dayOfWeek = dayOfWeek + "Mo-";
				}

				if (getRecurrencePnl().getTuesdayCheckbox().isSelected()) {
					dayOfWeek = dayOfWeek + "Tu-";
				}
				if (getRecurrencePnl().getWednesDayCheckbox().isSelected()) {
					dayOfWeek = dayOfWeek + "We-";
				}
				if (getRecurrencePnl().getThursDayCheckbox().isSelected()) {
					dayOfWeek = dayOfWeek + "Th-";
				}
				if (getRecurrencePnl().getFridayCheckbox().isSelected()) {
					dayOfWeek = dayOfWeek + "Fr-";
				}
				if (getRecurrencePnl().getsatdayCheckbox().isSelected()) {
					dayOfWeek = dayOfWeek + "Sa-";
				}
				if (getRecurrencePnl().getsundayCheckbox().isSelected()) {
					dayOfWeek = dayOfWeek + "Su-";
				}
				// Codes are appended with a trailing dash, which is cut off here: Monday and
				// Friday ticked gives Mo-Fr- and then Mo-Fr. With no day ticked, the cut runs on
				// an empty string and throws, which ends as ERRInvalidInput.
				dayOfWeek = dayOfWeek.substring(0, dayOfWeek.length() - 1);
			} else if (getRecurrencePnl().getMonthlyRadioBtn().isSelected()) {
				recurrenceType = "Monthly";
				// Monthly panel
				if (getRecurrencePnl().getDayRadBtns().isSelected()) {
					// Day option: the day of month and the month interval come straight from the
					// text boxes, for example day 15 every 2 months.
					dayOfMonth = getRecurrencePnl().getDayTextbx().getText();
					IntervalMonths = getRecurrencePnl().getMonthTextbx().getText();
				} else if (getRecurrencePnl().getTheRadBtns().isSelected()) {
					// The second option takes the ordinal box index plus one (second gives "2"),
					// the weekday label, and the interval from the second month box.
					WeekOfMonth = String.valueOf(getRecurrencePnl().getWeekcmbox().getSelectedIndex()+1);
					
					dayOfWeek = getRecurrencePnl().getWeekdaycmbox().getSelectedItem().toString();
					
					IntervalMonths = getRecurrencePnl().getMonthTextbx2().getText();
				}
			} else if (getRecurrencePnl().getYearlyRadioBtn().isSelected()) {
				recurrenceType = "Yearly";
				// Yearly Panel
				if (getRecurrencePnl().getEndAfterTextbx() != null) {
					if (!getRecurrencePnl().getEndAfterTextbx().getText().isEmpty()) {
						recurringPaymentScheduleCRUDTO.setNoOfOccurrences(Long.valueOf(getRecurrencePnl()
								.getEndAfterTextbx().getText()));
					}
				}

				// Yearly takes the year interval as text. It then uses either a fixed date from
				// the day box and the month index plus one (15 and March give "15" and "3"), or an
				// ordinal, a weekday label and a month.
				intervalYears = getRecurrencePnl().getRecureveryYeartxtbx().getText();
				if (getRecurrencePnl().getYear1RadBtn().isSelected()) {
					dayOfMonth = getRecurrencePnl().getYearcmbox().getSelectedItem().toString();
					monthOfYear = String.valueOf(getRecurrencePnl().getYear2cmbox().getSelectedIndex()+1);
					
				} else if (getRecurrencePnl().getYear2RadBtn().isSelected()) {
					WeekOfMonth = String.valueOf(getRecurrencePnl().getYear3cmbox().getSelectedIndex()+1);
					
					dayOfWeek = getRecurrencePnl().getYear4cmbox().getSelectedItem().toString();
					
					monthOfYear = String.valueOf(getRecurrencePnl().getYear5cmbox().getSelectedIndex()+1);
					
				}
			}

			// Before becomes -1 and after becomes +1, which Long.valueOf reads as 1. With neither
			// button selected the value stays null, Long.valueOf throws, and the catch turns that
			// into ERRInvalidInput.
			if (getRecurrencePnl().getBeforeRadioBtn().isSelected()) {
				nonBusinessDayOption = "-1";
			} else if (getRecurrencePnl().getAfterRadioBtn().isSelected()) {
				nonBusinessDayOption = "+1";
			}
			
			// Turns a full day name, matched in any case, into its two-letter code, so a monthly
			// or yearly weekday of Monday is sent as Mo. Any other text, including the dash lists
			// from the daily and weekly branches, passes through unchanged.
			if(dayOfWeek.equalsIgnoreCase("Monday")){
				dayOfWeek="Mo";
			}
			else if(dayOfWeek.equalsIgnoreCase("Tuesday")){
				dayOfWeek="Tu";
				}
			else if(dayOfWeek.equalsIgnoreCase("Wednesday")){
				dayOfWeek="We";
				}
			else if(dayOfWeek.equalsIgnoreCase("Thursday")){
				dayOfWeek="Th";
				}
			else if(dayOfWeek.equalsIgnoreCase("Friday")){
				dayOfWeek="Fr";
				}
			else if(dayOfWeek.equalsIgnoreCase("Saturday")){
				dayOfWeek="Sa";
				}
			else if(dayOfWeek.equalsIgnoreCase("Sunday")){
				dayOfWeek="Su";
			}
		
				dayOfWeek = dayOfWeek.substring(0, dayOfWeek.length());
			
			recurringPaymentScheduleCRUDTO.setDayOfWeek(dayOfWeek);
			recurringPaymentScheduleCRUDTO.setDayOfMonth(dayOfMonth);
			recurringPaymentScheduleCRUDTO.setWeekOfMonth(WeekOfMonth);
			// Week of year is set to an empty string and the day interval to 0; only the
			// branch-specific fields vary.
			recurringPaymentScheduleCRUDTO.setWeekOfYear("");
			recurringPaymentScheduleCRUDTO.setMonthOfYear(monthOfYear);
			recurringPaymentScheduleCRUDTO.setRecurrenceType(recurrenceType);
			recurringPaymentScheduleCRUDTO.setIntervalDays(0l);
			// Each interval is parsed only when its text is not empty, so a blank box leaves that
			// interval unset. Non-numeric text throws and becomes ERRInvalidInput.
			if (intervalWeeks != null) {
				if (!intervalWeeks.isEmpty()) {
					recurringPaymentScheduleCRUDTO.setIntervalWeeks(Long.valueOf(intervalWeeks));
				}
			}
			if (IntervalMonths != null) {
				if (!IntervalMonths.isEmpty()) {
					recurringPaymentScheduleCRUDTO.setIntervalMonths(Long.valueOf(IntervalMonths));
				}
			}
			if (intervalYears != null) {
				if (!intervalYears.isEmpty()) {
					recurringPaymentScheduleCRUDTO.setIntervalYears(Long.valueOf(intervalYears));
				}

			}
			recurringPaymentScheduleCRUDTO.setNonBusinessDayProcessingOption(Long.valueOf(nonBusinessDayOption));

			// Creation and modification times are both taken now, and the customer user key is set
			// to 0.
			recurringPaymentScheduleCRUDTO.setDateCreated(new Date().getTime());
			recurringPaymentScheduleCRUDTO.setCustomerUserKey(0l);
			recurringPaymentScheduleCRUDTO.setWhenModified(new Date().getTime());
			// Carries the selected profile's hide-beneficiary flag, as set by
			// setUpHideBeneficiary.
			recurringPaymentScheduleCRUDTO.setHideBeneficiary(hideBenefciaryEnabled);

		} catch (Exception ex) {
			// Any exception above, including a failed date read, is logged and rethrown as
			// TanzaniteBusinessException with ERRInvalidInput. The method declares no exceptions,
			// so that type is unchecked and passes up through notifyAction.
			log.logp(Level.SEVERE, className, "Prepare Recurring Schedule ", CommonLogUtil.stack2string(ex));
			throw new TanzaniteBusinessException("ERRInvalidInput", ex);
		}

	}

	/**
	 * Gets the selected instruction detail.
	 * 
	 * @return the selected instruction detail
	 */
	public List<Data> getSelectedInstructionDetail() {
		return selectedInstructionDetail;
	}

	/**
	 * Sets the selected instruction detail.
	 * 
	 * @param selectedInstructionDetail
	 *            the new selected instruction detail
	 */
	public void setSelectedInstructionDetail(List<Data> selectedInstructionDetail) {
		this.selectedInstructionDetail = selectedInstructionDetail;
	}

	/**
	 * Sets the total schedule amount.
	 */
	public void setTotalScheduleAmount() {
		// Sums the TransferAmount column of every model row from its text as BigDecimal. Rows of
		// "100.00" and "250.5" total 350.50, since the sum keeps the larger scale.
		BigDecimal totalScheduleAmount = BigDecimal.ZERO;
		int count = tblInstruction.getSBAbstractTable3().getTableModel().getRowCount();
		BigDecimal amount = BigDecimal.ZERO;

		for (int row = 0; row < count; row++) {
			amount = new BigDecimal(
					(String) tblInstruction.getSBAbstractTable3().getTableModel().getAbsoluteValueAt(row, "TransferAmount"));
			totalScheduleAmount = totalScheduleAmount.add(amount);
		}
		getPayDetailsPnl().getTotalAmtTxt().setText(totalScheduleAmount.toString());
	}

	 /** {@inheritDoc} */
	@SuppressWarnings("boxing")
	public void notifyReturn(String originalActionKey) {

		// When actionString holds Cancel, the row counter, the current instruction and the map are
		// all dropped.
		if (actionString != null && actionString.equalsIgnoreCase("Cancel")) {
			setRows(null);
			recurringInstructionCRUDTO = null;
			instructionCRUDTOMap = null;
		} else if (!originalActionKey.equalsIgnoreCase("EditSelected")) {
			// A return from any action other than EditSelected, such as CreateInstruction, appends
			// the returned row and files its template under the row's selectedRow value.
			if (selectedTaskScheduleDetail != null && !selectedTaskScheduleDetail.isEmpty()) {

				// The counter becomes selectedRow plus one, so a returned row with selectedRow 2
				// makes rows "3".
				setRows(String.valueOf((Integer.valueOf(selectedTaskScheduleDetail.get(0).getValue("selectedRow")) + 1)));

				if (instructionCRUDTOMap == null) {
					instructionCRUDTOMap = new HashMap<String, InstructionTemplateCRUDTO>();
				}

				if (instructionCRUDTOMap.containsKey(selectedTaskScheduleDetail.get(0).getValue("selectedRow"))) {
					getInstructionCRUDTOMap().put(selectedTaskScheduleDetail.get(0).getValue("selectedRow"),
							recurringInstructionCRUDTO);
				} else {
					getInstructionCRUDTOMap().put(selectedTaskScheduleDetail.get(0).getValue("selectedRow"),
							recurringInstructionCRUDTO);
				}

				// Existing rows are copied into an array one slot longer, the returned row goes
				// into the last slot, and the table is refilled; with two rows, the new one lands
				// at index 2.
				Data[] allData = new Data[(tblInstruction.getSBAbstractTable3().getModel().getRowCount() + 1)];

				// An empty table takes the returned list as it is.
				if (tblInstruction.getSBAbstractTable3().getModel().getRowCount() == 0)
					tblInstruction.getSBAbstractTable3().insertData(selectedTaskScheduleDetail);
				else {
					for (int i = 0; i < tblInstruction.getSBAbstractTable3().getModel().getRowCount(); i++) {

						Data dataForRow = tblInstruction.getSBAbstractTable3().getDataForRow(i);

						allData[i] = dataForRow;

					}
					allData[tblInstruction.getSBAbstractTable3().getModel().getRowCount()] = selectedTaskScheduleDetail
							.get(0);
					tblInstruction.getSBAbstractTable3().setData(null);
					tblInstruction.getSBAbstractTable3().insertData(new ArrayList<Data>(java.util.Arrays
							.asList(allData)));

				}

				if (tblInstruction.getSBAbstractTable3().getRowCount() > 0) {
					btnSubmit.setEnabled(true);
				}
			}

			// The template is appended to the list the group holds, and the group's display
			// currency follows the latest template, so the list order must match the table order.
			if (recurringInstructionCRUDTO != null) {
				getRecurringInstructionCRUDTOList().addRecurringInstructionCRUDTO(recurringInstructionCRUDTO);
				recurringInstructionGroupCRUDTO.setRecurringInstructionCRUDTOList(getRecurringInstructionCRUDTOList());
				recurringInstructionGroupCRUDTO.setDisplayCurrency(recurringInstructionCRUDTO.getDisplayCurrency());
			}

		} else if (originalActionKey.equalsIgnoreCase("EditSelected") && !getIsCancel()) {

			// A return from an edit that was not cancelled replaces the row whose index equals the
			// returned selectedRow and updates its map entry.
			String rowIdx = null;
			if (selectedTaskScheduleDetail != null && !selectedTaskScheduleDetail.isEmpty()) {
				// Rows other than the edited one keep their existing Data objects.
				Data[] allData = new Data[tblInstruction.getSBAbstractTable3().getModel().getRowCount()];
				int i;

				Iterator itr = selectedTaskScheduleDetail.iterator();
				if (itr.hasNext()) {

					Data data = (Data) itr.next();
					rowIdx = data.getValue("selectedRow");

					for (i = 0; i < tblInstruction.getSBAbstractTable3().getModel().getRowCount(); i++) {

						Data dataForRow = tblInstruction.getSBAbstractTable3().getDataForRow(i);

						if (rowIdx.equalsIgnoreCase(String.valueOf(i))) {

							dataForRow = selectedTaskScheduleDetail.get(0);
							if (getInstructionCRUDTOMap().containsKey(dataForRow.getValue("selectedRow"))) {
								getInstructionCRUDTOMap().put(dataForRow.getValue("selectedRow"),
										recurringInstructionCRUDTO);
							}

							allData[i] = dataForRow;
						} else {
							allData[i] = dataForRow;
						}

					}

				}

				tblInstruction.getSBAbstractTable3().setData(null);
				tblInstruction.getSBAbstractTable3().insertData(
						new ArrayList<Data>(java.util.Arrays.asList(allData)));

				// The edited row comes back without a status. Once no row shows an error, the
				// reason column is hidden so that doSubmit sends the mended schedule again.
				boolean refused = false;
				for (i = 0; i < tblInstruction.getSBAbstractTable3().getRowCount(); i++) {
					refused |= "Error".equals(tblInstruction.getSBAbstractTable3().getValueAt(i, STATUS));
				}
				if (!refused) {
					tblInstruction.getSBTable3().hideColumn(ERROR_REASON);
				}
			}
			if (getInstructionCRUDTOMap() != null && !getInstructionCRUDTOMap().isEmpty()) {
				if (getInstructionCRUDTOMap().containsKey(rowIdx)) {
					getInstructionCRUDTOMap().put(rowIdx, recurringInstructionCRUDTO);
				}
				// The list is rebuilt from the map by the keys "0", "1" and so on, up to the map's
				// size. The keys must therefore run from 0 without gaps for every template to be
				// picked up; the remove handler renumbers them that way.
				recurringInstructionCRUDTOList = new InstructionTemplateCRUDTOList();
				for (int i = 0; i < getInstructionCRUDTOMap().size(); i++) {
					if (getInstructionCRUDTOMap().containsKey(String.valueOf(i))) {

						getRecurringInstructionCRUDTOList().addRecurringInstructionCRUDTO(
								getInstructionCRUDTOMap().get(String.valueOf(i)));
					}
				}
				recurringInstructionGroupCRUDTO.setRecurringInstructionCRUDTOList(getRecurringInstructionCRUDTOList());
			}
		}

		// Cancel or Close drops the current instruction and the returned row so the next return
		// starts clean.
		if (originalActionKey.equalsIgnoreCase("Cancel") || originalActionKey.equalsIgnoreCase("Close")) {
			recurringInstructionCRUDTO = null;
			selectedTaskScheduleDetail = null;
		}

		// The total is recomputed after every return, whichever branch ran.
		setTotalScheduleAmount();

	}

	/** {@inheritDoc} */
	public Object processPopupAdd() {
		// Returns null; nothing is added from a popup here.
		return null;
	}

	/**
	 * Gets the instrument resolver.
	 * 
	 * @return the instrument resolver
	 */
	public InstrumentResolverThirdParty getInstrumentResolver() {
		return instrumentResolver;
	}

	/**
	 * Sets the instrument resolver.
	 * 
	 * @param instrumentResolver
	 *            the new instrument resolver
	 */
	public void setInstrumentResolver(InstrumentResolverThirdParty instrumentResolver) {
		this.instrumentResolver = instrumentResolver;
	}

	/**
	 * Gets the instrument to.
	 * 
	 * @return the instrument to
	 */
	public InstrumentTO getInstrumentTO() {
		return instrumentTO;
	}

	/**
	 * Sets the instrument to.
	 * 
	 * @param instrumentTO
	 *            the new instrument to
	 */
	public void setInstrumentTO(InstrumentTO instrumentTO) {
		this.instrumentTO = instrumentTO;
	}


	/**
	 * Gets the current instrument.
	 * 
	 * @return the current instrument
	 */
	public InstrumentTO getCurrentInstrument() {
		try {
			// Resolves the instrument from the selected account, currency, service level and
			// beneficiary country. When none or several match, null is returned and instrumentTO
			// keeps its earlier value, because the assignment never happens.
			instrumentTO = getInstrumentResolver().getThirdPartyTransferInstrument(getSelectedAccountId(),
					getTransferCurrency(), getServiceLevel(),getSelectedBeneficiaryCountryCode());
		} catch (NoInstrumentFoundException ex) {
			return null;
		} catch (MultipleInstrumentFoundException ex) {
			return null;
		}
		return instrumentTO;
	}

	/**
	 * Gets the instrument resolver tpp.
	 * 
	 * @return the instrument resolver tpp
	 */
	public InstrumentResolverThirdParty getInstrumentResolverTPP() {
		return instrumentResolverTPP;
	}

	/**
	 * Sets the instrument resolver tpp.
	 * 
	 * @param instrumentResolverTPP
	 *            the new instrument resolver tpp
	 */
	public void setInstrumentResolverTPP(InstrumentResolverThirdParty instrumentResolverTPP) {
		this.instrumentResolverTPP = instrumentResolverTPP;
	}


	@Override
	public String getSelectedBeneficiaryCountryCode() {
		// Overrides the view's beneficiary country, which getCurrentInstrument passes to the
		// resolver.
		return selectedBeneficiaryCountryCode;
	}

	@Override
	public void setSelectedBeneficiaryCountryCode(String selectBeneficiaryCountryCode) {
		this.selectedBeneficiaryCountryCode = selectBeneficiaryCountryCode;
	}

	/**
	 * Gets the credit transactions.
	 * 
	 * @return the credit transactions
	 */
	public List<TransactionTemplateCRUDTO> getCreditTransactions() {
		return creditTransactions;
	}

	/**
	 * Sets the credit transactions.
	 * 
	 * @param creditTransactions
	 *            the new credit transactions
	 */
	public void setCreditTransactions(List<TransactionTemplateCRUDTO> creditTransactions) {
		this.creditTransactions = creditTransactions;
	}

	/**
	 * Gets the debit transactions.
	 * 
	 * @return the debit transactions
	 */
	public List<TransactionTemplateCRUDTO> getDebitTransactions() {
		return debitTransactions;
	}

	/**
	 * Sets the debit transactions.
	 * 
	 * @param debitTransactions
	 *            the new debit transactions
	 */
	public void setDebitTransactions(List<TransactionTemplateCRUDTO> debitTransactions) {
		this.debitTransactions = debitTransactions;
	}

	/**
	 * Gets the recurring instruction crudto.
	 * 
	 * @return the recurring instruction crudto
	 */
	public InstructionTemplateCRUDTO getRecurringInstructionCRUDTO() {
		return recurringInstructionCRUDTO;
	}

	/**
	 * Sets the recurring instruction crudto.
	 * 
	 * @param recurringInstructionCRUDTO
	 *            the new recurring instruction crudto
	 */
	public void setRecurringInstructionCRUDTO(InstructionTemplateCRUDTO recurringInstructionCRUDTO) {
		this.recurringInstructionCRUDTO = recurringInstructionCRUDTO;
	}

	public BankingServiceAttributeListTO getBankingServiceAttributeListTO() {
		return bankingServiceAttributeListTO;
	}

	public void setBankingServiceAttributeListTO(BankingServiceAttributeListTO bankingServiceAttributeListTO) {
		this.bankingServiceAttributeListTO = bankingServiceAttributeListTO;
	}

	/**
	 * Gets the deal confirmation status.
	 * 
	 * @return the deal confirmation status
	 */
	public String getDealConfirmationStatus() {
		return dealConfirmationStatus;
	}

	/**
	 * Sets the deal confirmation status.
	 * 
	 * @param dealConfirmationStatus
	 *            the new deal confirmation status
	 */
	public void setDealConfirmationStatus(String dealConfirmationStatus) {
		this.dealConfirmationStatus = dealConfirmationStatus;
	}

	/**
	 * Do submit.
	 * 
	 * @param action
	 *            the action
	 * @return true, if successful
	 */
	private boolean doSubmit(String action) {

		ArrayList<SBMessage> errorMessages = new ArrayList<SBMessage>();

		try {

			// Panel messages gather in one list. The recurrence check gets the resolver's
			// threshold date, so the resolver must already have been built in
			// setInitializationDataOnScreen.
			errorMessages = getRecurrencePnl().validatePanel(errorMessages,instrumentResolver.getThresholdDate());
			errorMessages = getPayDetailsPnl().validatePanel(errorMessages);

			Map<String, InstructionTemplateCRUDTO> instructionCRUDTOMapTemp = instructionCRUDTOMap;
			Set<Map.Entry<String, InstructionTemplateCRUDTO>> entrySet = instructionCRUDTOMapTemp.entrySet();

			InstructionTemplateCRUDTO instructionTemplateCRUDTO;
			List<TransactionCRUDTO> transactionCRUDTOs;
			ClassOfEntryTypeTO classOfEntryTypeTO;
			Date valueDate;
			boolean flag = true;

			// For each stored template, the class-of-entry check runs only when its first credit
			// transaction names an entry class.
			for (Map.Entry<String, InstructionTemplateCRUDTO> entry : entrySet) {
				instructionTemplateCRUDTO = entry.getValue();

				transactionCRUDTOs = instructionTemplateCRUDTO.getCreditTransactions();

				if (transactionCRUDTOs.get(0).getEntryClass() != null) {

					// The allowed classes are fetched for the template's instrument key through
					// newClassOfEntryQuery.
					classOfEntryTypeTO = (ClassOfEntryTypeTO) FlowFactory.getInstance().getFlowController()
							.getTO("fetchClassOfEntryForInstrument", newClassOfEntryQuery(instructionTemplateCRUDTO));

					StringBuilder coeValues = new StringBuilder();
					Set<String> coeCode = new HashSet<String>();

					if (classOfEntryTypeTO != null && classOfEntryTypeTO.getClassOfEntryTOList() != null) {
						// Each transaction's entry class is matched against the fetched codes; the
						// first match is compared with the value date and the search stops. A code
						// whose effective start date falls after the value date is collected and
						// clears flag.
						for (int tranxRow = 0; tranxRow < transactionCRUDTOs.size(); tranxRow++) {
							for (ClassOfEntryTO classOfEntryTO : classOfEntryTypeTO.getClassOfEntryTOList()) {
								if (classOfEntryTO.getCode().equals(transactionCRUDTOs.get(tranxRow).getEntryClass())) {
									try {
										valueDate = getRecurrencePnl().getValueDateTxt().getSelectedDate(SBDateFormattedField.DateType.FROM_DATE);
										if (classOfEntryTO.getEffectiveStartDate().getTime() > valueDate.getTime()) {
											flag = false;
											coeCode.add(classOfEntryTO.getCode());
										}
									} catch (TanzaniteBusinessException tbex) {
										log.logp(Level.SEVERE, className, "Validate Screen", CommonLogUtil.stack2string(tbex));									
									}
									break;
								}
							}
						}
					}

					// Comma separated list of the class of entry codes not yet effective
					for (Iterator itr = coeCode.iterator(); itr.hasNext();) {
						if (!coeValues.toString().isEmpty()) {
							coeValues.append(",");
						}
						coeValues.append(itr.next());
					}

					SBAbstractTable3 table = tblInstruction.getSBTable3();
					// The map key is the row id. convertIdToRowIndex finds where that id sits now,
					// and a result of -1 skips the table update.
					int rowId = convertIdToRowIndex(Integer.parseInt(entry.getKey().toString()), table);
					if (rowId != -1) {
						if (!coeCode.isEmpty()) {
							String[] params = { coeValues.toString() };
							// Show the status and Error Reason column
							table.showColumn(STATUS);
							table.showColumn(ERROR_REASON);
							// Update the status and ErrorReason  Column
							table.setValueAt("Error", rowId, STATUS);//$NON-NLS-1$
							table.setValueAt(new SBMessage(0, "ERRinvalidClassOfEntry",
									params).getMessage(), rowId, ERROR_REASON);
						} else {
							table.setValueAt(SUCCESSFUL, rowId, STATUS);
							table.setValueAt("", rowId, ERROR_REASON);//$NON-NLS-1$
						}
					}
				}

				// flag is not reset between templates, so once one template fails, no later one
				// hides the columns. When all have passed and no issues remain from an earlier
				// submission, both result columns are hidden.
				if (flag && (listErrorMessages == null || listErrorMessages.isEmpty())) {
					if (mapTransErrors == null || mapTransErrors.isEmpty()) {
						SBAbstractTable3 table = tblInstruction.getSBTable3();
						table.hideColumn(ERROR_REASON);
						table.hideColumn(STATUS);
					}
				}
			}
			// A visible ErrorReason column fails validation at once, before the panel messages
			// below are shown.
			if (tblInstruction.getSBTable3().isColumnVisible(ERROR_REASON)) {
				return false;
			}

		} catch (TanzaniteBusinessException tbex) {
			// A TanzaniteBusinessException from the panels is only logged; the checks then go on
			// with whatever messages were gathered.
			log.logp(Level.SEVERE, className, "Prepare Instruction ", CommonLogUtil.stack2string(tbex));
		}

		// Any panel message replaces the messages on screen and stops the submission.
		if (!errorMessages.isEmpty()) {
			resetMessage();
			setMessages(errorMessages);
			return false;
		}
		return true;
	}

	/**
	 * New class of entry query.
	 * 
	 * @param instructionTemplateCRUDTO
	 *            the instruction crudto
	 * @return the instruction crudto
	 */
	private za.co.sb.payments.instructionservice.to.InstructionTemplateCRUDTO newClassOfEntryQuery(
			InstructionTemplateCRUDTO instructionTemplateCRUDTO) {
		// Only the instrument key is set on the query sent to fetchClassOfEntryForInstrument.
		za.co.sb.payments.instructionservice.to.InstructionTemplateCRUDTO query = new za.co.sb.payments.instructionservice.to.InstructionTemplateCRUDTO();
		query.setInstrumentKey(instructionTemplateCRUDTO.getInstrumentKey());
		return query;
	}

	/**
	 * Convert id to row index.
	 * 
	 * @param id
	 *            the id
	 * @param table
	 *            the table
	 * @return the int
	 */
	private int convertIdToRowIndex(int id, SBAbstractTable3 table) {
		// Searches the id column row by row: id 2 among rows with ids "0" and "2" gives index 1,
		// and no match gives -1. Every row must hold a numeric id, since parseInt runs on each one
		// until a match.
		for (int i = 0; i < table.getRowCount(); i++) {
			if (id == Integer.parseInt(table.getDataForRow(i).getValue("id"))) {
				return i;
			}
		}
		return -1;
	}

	/** {@inheritDoc} */
	@SuppressWarnings("boxing")
	@Override
	public boolean overrideIssues(String actionKey, List<IssueTO> issues) {
		// warningMsgDisplayed lets at most one warning dialog open per call, whichever of the four
		// HistoryOrm codes appear. performSubmitAgain is cleared so only this call's choice
		// counts.
		boolean warningMsgDisplayed = false;
		performSubmitAgain = false;
		boolean isCancelClicked = false;
		List<IssueTO> instrErrorIssueTO = new ArrayList<IssueTO>();
		// IssueMapper splits issues into non-transactional ones, reported below, and transaction
		// errors, which stay in mapTransErrors for showIssues.
		IssueMapper issueMapper = new IssueMapper(issues);
		instrErrorIssueTO = issueMapper.getAllNonTransactionalIssues();

		listErrorMessages = new ArrayList<SBMessage>();
		mapTransErrors = issueMapper.getAllTransInError();

		// The four HistoryOrm codes are handled the same way. The first one found opens a dialog
		// listing all issues. Proceed (index 0) sets the schedule to ignore warnings, arranges a
		// resubmission and skips the hide-beneficiary prompt; any other choice marks the call as
		// cancelled.
		if (IssueFinder.hasIssue("HistoryOrm", "300075", issues)) {

			if (!warningMsgDisplayed) {
				String[] buttonOptions = { "INIproceed", "INIcancel" };
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				warningMsgDisplayed = true;
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNblank", "INIwarning",
						0, 2, buttonOptions, issues);
				FlowFactory.getInstance().getFlowController().activateGlasspane();
				if (returnValue == 0) {
					recurringPaymentScheduleCRUDTO.setIgnoreWarningMsgs(true);
					performSubmitAgain = true;
					hideBenCheck = false;
					
				} else {
					isCancelClicked = true;
				}
			}
			// The code is dropped from the reported issues whether or not its own dialog opened.
			instrErrorIssueTO.remove(IssueFinder.findIssue("HistoryOrm", "300075", instrErrorIssueTO));
		}
		if (IssueFinder.hasIssue("HistoryOrm", "300079", issues)) {
			if (!warningMsgDisplayed) {
				String[] buttonOptions = { "INIproceed", "INIcancel" };
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				warningMsgDisplayed = true;
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNblank", "INIwarning",
						0, 2, buttonOptions, issues);
				FlowFactory.getInstance().getFlowController().activateGlasspane();
				if (returnValue == 0) {
					recurringPaymentScheduleCRUDTO.setIgnoreWarningMsgs(true);
					performSubmitAgain = true;
					hideBenCheck = false;
				} else {
					isCancelClicked = true;
				}
			}
			instrErrorIssueTO.remove(IssueFinder.findIssue("HistoryOrm", "300079", instrErrorIssueTO));
		}
		
		if (IssueFinder.hasIssue("HistoryOrm", "300077", issues)) {

			if (!warningMsgDisplayed) {
				String[] buttonOptions = { "INIproceed", "INIcancel" };
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				warningMsgDisplayed = true;
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNblank", "INIwarning",
						0, 2, buttonOptions, issues);
				FlowFactory.getInstance().getFlowController().activateGlasspane();
				if (returnValue == 0) {
					recurringPaymentScheduleCRUDTO.setIgnoreWarningMsgs(true);
					performSubmitAgain = true;
					hideBenCheck = false;

				} else {
					isCancelClicked = true;
				}
			}
			instrErrorIssueTO.remove(IssueFinder.findIssue("HistoryOrm", "300077", instrErrorIssueTO));
		}
		
		if (IssueFinder.hasIssue("HistoryOrm", "300080", issues)) {

			if (!warningMsgDisplayed) {
				String[] buttonOptions = { "INIproceed", "INIcancel" };
				FlowFactory.getInstance().getFlowController().deactivateGlasspane();
				warningMsgDisplayed = true;
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNblank", "INIwarning",
						0, 2, buttonOptions, issues);
				FlowFactory.getInstance().getFlowController().activateGlasspane();
				if (returnValue == 0) {
					recurringPaymentScheduleCRUDTO.setIgnoreWarningMsgs(true);
					performSubmitAgain = true;
					hideBenCheck = false;

				} else {
					isCancelClicked = true;
				}
			}
			instrErrorIssueTO.remove(IssueFinder.findIssue("HistoryOrm", "300080", instrErrorIssueTO));
		}

		// The remaining issues pass through IssueUtil.ignoreDuplicateIssuesAtBatchLevel before
		// they are sorted.
		IssueUtil.ignoreDuplicateIssuesAtBatchLevel(instrErrorIssueTO);
		boolean hasGroupIssue = false;
		SBAbstractTable3 table = tblInstruction.getSBTable3();

		int rowCount = table.getRowCount();
		Map<String, String> err = new HashMap<String, String>();

		// Group issues are joined per instruction key with commas, so two issues on one
		// instruction give "first,second"; every other issue becomes a screen message.
		for (IssueTO errorIssueTO : instrErrorIssueTO) {
			if (errorIssueTO instanceof GroupIssueTO) {
				hasGroupIssue = true;
				String instructionKey = ((GroupIssueTO) errorIssueTO).getInstructionKey();
				String currErrorMesasge = new SBMessage(0, errorIssueTO.getMessageCode(),errorIssueTO.getMessage(), errorIssueTO.getDomain(), errorIssueTO
						.getMessageParams(), errorIssueTO.getConstraint()).getMessage();

				if (err.containsKey(instructionKey) && err.get(instructionKey) != null) {
					String errMsgInMap = err.get(instructionKey).toString();
					err.put(instructionKey, errMsgInMap + "," + currErrorMesasge);
				} else {
					err.put(instructionKey, currErrorMesasge);
				}
			} else {
				listErrorMessages
						.add(new SBMessage(0, errorIssueTO.getMessageCode(), errorIssueTO
								.getMessage(), errorIssueTO.getDomain(), errorIssueTO.getMessageParams(), errorIssueTO
								.getConstraint()));
			}

		}
		Data dataSelected;
		// A row holding an InstructionId is marked Error with the joined reason when that key has
		// issues, and Successful with an empty reason otherwise; rows without one are left
		// unchanged.
		for (int row = 0; row < rowCount; row++) {
			dataSelected = (Data) table.getDataForRow(row);

			if (dataSelected.hasValueKey("InstructionId")){
				if (err.containsKey(dataSelected.getValue("InstructionId"))) {
					table.setValueAt("Error", row, STATUS);
					table.setValueAt(err.get(dataSelected.getValue("InstructionId").toString()), row, ERROR_REASON);
				} else {
					table.setValueAt(SUCCESSFUL, row, STATUS);
					table.setValueAt("", row, ERROR_REASON);
				}
			}
		}

		// Both columns are shown; without group issues, the reason column is hidden again and only
		// Status stays visible.
		table.showColumn(STATUS);
		table.showColumn(ERROR_REASON);

	
		if (hasGroupIssue) {
			listErrorMessages.add(new SBMessage(0, "ERRCheckTableForError"));
		} else {
				table.hideColumn(ERROR_REASON);
		}
		// After a cancelled warning, every row is reset to Successful with no reason and both
		// columns are hidden.
		if(isCancelClicked){
			SBAbstractTable3 tableCheck = tblInstruction.getSBAbstractTable3();
			int rowCountCheck = table.getRowCount();
 
			for (int row = 0; row < rowCountCheck; row++) {
				tableCheck.setValueAt(SUCCESSFUL, row, STATUS);
				tableCheck.setValueAt("", row, ERROR_REASON);
				tableCheck.hideColumn(STATUS);
				tableCheck.hideColumn(ERROR_REASON);
			}
		}
		
		// Returns false on every path; showIssues then decides whether messages are shown.
		return false;
	} 

	/** {@inheritDoc} */
	@Override
	public void notifyActionDone(String actionKey) {
		if ("SubmitPayment".equals(actionKey)) {
			// performSubmitAgain is cleared before SubmitPayment fires again, so the resubmission
			// repeats only if overrideIssues sets it once more.
			if (performSubmitAgain) {
				performSubmitAgain = false;
				FlowFactory.getInstance().getFlowController().fireAction("SubmitPayment");
			}
		}
	}

	public boolean abortBackEvent() {
		resetMessage();
		String[] options = { "INIyes", "INIno" };

		// Yes (index 0) returns false; any other result returns true.
		int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNcancelRecurring", "INIwarning",
				0, 2, options);

		if (returnValue == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * @return the selectedRow
	 */
	public int getSelectedRow() {
		return selectedRow;
	}

	/**
	 * @param selectedRow
	 *            the selectedRow to set
	 */
	public void setSelectedRow(int selectedRow) {
		this.selectedRow = selectedRow;
	}

	/**
	 * @return the instructionKeyList
	 */
	public String[] getInstructionKeyList() {
		return instructionKeyList;
	}

	/**
	 * @param instructionKeyList
	 *            the instructionKeyList to set
	 */
	public void setInstructionKeyList(String[] instructionKeyList) {
		this.instructionKeyList = instructionKeyList;
	}

	
	public int getInstructionKeyIndex() {
		return instructionKeyIndex;
	}

	/**
	 * @param instructionKeyIndex
	 *            the instructionKeyIndex to set
	 */
	public void setInstructionKeyIndex(int instructionKeyIndex) {
		this.instructionKeyIndex = instructionKeyIndex;
	}

	/**
	 * @return the recurringInstructionTO
	 */
	public InstructionTemplateTO getRecurringInstructionTO() {
		return recurringInstructionTO;
	}

	/**
	 * @param recurringInstructionTO
	 *            the recurringInstructionTO to set
	 */
	public void setRecurringInstructionTO(InstructionTemplateTO recurringInstructionTO) {
		this.recurringInstructionTO = recurringInstructionTO;
	}

	/**
	 * @return the selectedInstructionId
	 */
	public Long getSelectedInstructionId() {
		return selectedInstructionId;
	}

	/**
	 * @param selectedInstructionId
	 *            the selectedInstructionId to set
	 */
	public void setSelectedInstructionId(Long selectedInstructionId) {
		this.selectedInstructionId = selectedInstructionId;
	}

	/**
	 * @return the selectedTransactionList
	 */
	public List<Data> getSelectedTransactionList() {
		return selectedTransactionList;
	}

	/**
	 * @param selectedTransactionList
	 *            the selectedTransactionList to set
	 */
	public void setSelectedTransactionList(List<Data> selectedTransactionList) {
		this.selectedTransactionList = selectedTransactionList;
	}

	public InstructionTemplateCRUDTOList getRecurringInstructionCRUDTOList() {
		return recurringInstructionCRUDTOList;
	}

	public void setRecurringInstructionCRUDTOList(InstructionTemplateCRUDTOList recurringInstructionCRUDTOList) {
		this.recurringInstructionCRUDTOList = recurringInstructionCRUDTOList;
	}

	/**
	 * @return the rows
	 */
	public String getRows() {
		return rows;
	}

	/**
	 * @param rows
	 *            the rows to set
	 */
	public void setRows(String rows) {
		this.rows = rows;
	}

	/**
	 * @return the actionString
	 */
	public String getActionString() {
		return actionString;
	}

	/**
	 * @param actionString
	 *            the actionString to set
	 */
	public void setActionString(String actionString) {
		this.actionString = actionString;
	}

	/**
	 * @return the instructionCRUDTOMap
	 */
	public Map<String, InstructionTemplateCRUDTO> getInstructionCRUDTOMap() {
		// Created on first use, so callers never get null back. CreateInstruction on an empty
		// table and the remove handler set the field to null and rely on this to start a fresh
		// map.
		if (instructionCRUDTOMap == null) {
			instructionCRUDTOMap = new HashMap<String, InstructionTemplateCRUDTO>();
		}
		return instructionCRUDTOMap;
	}

	/**
	 * @param instructionCRUDTOMap
	 *            the instructionCRUDTOMap to set
	 */
	public void setInstructionCRUDTOMap(Map<String, InstructionTemplateCRUDTO> instructionCRUDTOMap) {
		this.instructionCRUDTOMap = instructionCRUDTOMap;
	}

	/**
	 * @return the uniqueId
	 */
	public String getUniqueId() {
		return uniqueId;
	}

	/**
	 * @param uniqueId
	 *            the uniqueId to set
	 */
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public boolean showIssues() {
		// While a resubmission is pending nothing is shown. With no messages and no transaction
		// errors, true is returned; otherwise the messages gathered by overrideIssues are set on
		// the screen.
		if (performSubmitAgain) {

			return false;
		} else if ((listErrorMessages == null || listErrorMessages.isEmpty()) && (mapTransErrors == null || mapTransErrors.isEmpty())) {
			return true;
		} else {
			setErrorMessages();
			return false;
		}

	}
	private void setErrorMessages() {

		// Transaction errors add one summary message to the list from overrideIssues before it is
		// set on the screen.
		if (!mapTransErrors.isEmpty()) {
			listErrorMessages.add(new SBMessage(0, "ERRTransactionErrors"));
		}

		setMessages(listErrorMessages);
	}
	private void setUpHideBeneficiary() {
		// Takes the hide-beneficiary flag from the profile whose entity key equals
		// paymentProfileEntityKey; with a null key or no match, the flag keeps its value.
		if (profileListTO != null) {
			List paymentProfiles = profileListTO.getPaymentProfiles();
			if (paymentProfiles != null) {
				Iterator itr = paymentProfiles.iterator();
				while (itr.hasNext()) {
					CustomerPaymentProfileTO paymentProfileTO = (CustomerPaymentProfileTO) itr.next();
					if (paymentProfileEntityKey != null
							&& paymentProfileEntityKey.equals(paymentProfileTO.getEntityKey())) {
						setHideBenefciaryEnabled(paymentProfileTO.isHidebeneficiaryenabled());
					}
				}
			}
		}
	}


	
    public void setupListeners(){
        
        
        tableSelectionListener = new ListSelectionListener() {
            public void valueChanged(final ListSelectionEvent listSelection) {
            	// Edit and remove are enabled while at least one row is selected and disabled when
            	// none is.
            	if (tblInstruction.getSBAbstractTable3().getSelectedRowCount() > 0){
            		btnEditSelected.setEnabled(true);
            		btnDelSelected.setEnabled(true);
            	}
            	else{
            		btnEditSelected.setEnabled(false);
            		btnDelSelected.setEnabled(false);
            	}
            }
        };
    }

    public void addAllListeners(){
        // Both this method and removeAllListeners need tblInstruction, which exists only after
        // getInstructionsPnl has run.
        tblInstruction.getSBAbstractTable3().getSelectionModel().addListSelectionListener(tableSelectionListener);
    }
    
    public void removeAllListeners(){
        tblInstruction.getSBAbstractTable3().getSelectionModel().removeListSelectionListener(tableSelectionListener);
    }

	/**
	 * @return the tblInstruction
	 */
	public SBScrollableTable3 getTblInstruction() {
		return tblInstruction;
	}

	/**
	 * @param tblInstruction
	 *            the tblInstruction to set
	 */
	public void setTblInstruction(SBScrollableTable3 tblInstruction) {
		this.tblInstruction = tblInstruction;
	}

	/**
	 * @return the recurringInstructionGroupCRUDTO
	 */
	public InstructionGroupTemplateCRUDTO getRecurringInstructionGroupCRUDTO() {
		return recurringInstructionGroupCRUDTO;
	}

	/**
	 * @param recurringInstructionGroupCRUDTO
	 *            the recurringInstructionGroupCRUDTO to set
	 */
	public void setRecurringInstructionGroupCRUDTO(InstructionGroupTemplateCRUDTO recurringInstructionGroupCRUDTO) {
		this.recurringInstructionGroupCRUDTO = recurringInstructionGroupCRUDTO;
	}

	/**
	 * @return the btnEditSelected
	 */
	public SBNavButton getBtnEditSelected() {
		return btnEditSelected;
	}

	/**
	 * Read by notifyReturn: when set, a return from EditSelected leaves the table, map and list as
	 * they were. Only setIsCancel changes it.
	 */
	private boolean isCancel;

	public boolean getIsCancel() {
		return isCancel;
	}

	public void setIsCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}

	public PaymentTypeCRUDTO getPaymentTypeCRUDTO() {
		return paymentTypeCRUDTO;
	}

	public void setPaymentTypeCRUDTO(PaymentTypeCRUDTO paymentTypeCRUDTO) {
		this.paymentTypeCRUDTO = paymentTypeCRUDTO;
	}

	public boolean isHideBenefciaryEnabled() {
		return hideBenefciaryEnabled;
	}

	public void setHideBenefciaryEnabled(boolean hideBenefciaryEnabled) {
		this.hideBenefciaryEnabled = hideBenefciaryEnabled;
	}


}
