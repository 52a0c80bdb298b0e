/*
 * A Swing search screen that lists account verification batches for the current customer and
 * narrows them with client-side row filters. The flow framework calls fetchInitializationData to
 * load every batch for the customer key, then setInitializationDataOnScreen turns batches created
 * in the last 30 days into table rows and totals their account counts. The Search and Reset
 * buttons refetch the same data on a background thread and, in updateScreen, repopulate the table
 * and reapply filterTable, which builds regex, date-range and account-number RowFilters from the
 * form fields. initializeAndLayoutComponents must run before use, because addListeners and reset
 * read the button, field and table references directly. notifyAction records the clicked batch and
 * a file name that the next repopulation turns into a file-name filter.
 */
package za.co.sb.payments.client.avs.view;

import com.clear2pay.bph.logging.LogFactory;
import com.clear2pay.bph.logging.Logger;

import java.awt.Dimension;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.RowFilter;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.calendar.SBCalendarTextField;
import za.co.sb.core.client.components.calendar.SBDateFormattedField;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.field.SimpleFieldContainer;
import za.co.sb.core.client.components.field.StateAwareField;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.navigation.ThreadedActionListener;
import za.co.sb.core.client.components.spinner.DateSpinner;
import za.co.sb.core.client.components.table.EditableCellController;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.textfield.SBIntegerFormattedField;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.components.utility.RegexUtility;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.DateUtilities;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.payments.accountverificationservice.to.AVSBatchDetailListTO;
import za.co.sb.payments.accountverificationservice.to.AVSBatchDetailTO;
import za.co.sb.payments.accountverificationservice.to.AVSQueryTO;
import za.co.sb.payments.accountverificationservice.to.AVSRequestResponseTO;
import za.co.sb.payments.common.client.utils.AVSutils;

public class AVSSearchListView extends SBPanel implements ScreenComponent {

	/**
	 * Every batch ID put in the table, as text, is appended here by setInitializationDataOnScreen.
	 * filterTable checks the typed batch reference against this list, so a reference counts as
	 * valid only if it was loaded at least once.
	 */
	private List<String> allBatchIdList = new ArrayList<String>();

	protected Logger log = LogFactory.getInstance(this.getClass());

	/**
	 * Date-only pattern for the date fields. A space and the spinner's time text are appended to
	 * it, giving strings that s2dFormatter parses back into full date-times.
	 */
	private SimpleDateFormat formatterDate = new SimpleDateFormat("yyyy/MM/dd");

	/**
	 * Parses the combined "date time:seconds" strings and the table's creation timestamps in the
	 * server time zone, so that range checks and table values are compared on the same clock.
	 */
	private SimpleDateFormat s2dFormatter = DateConverter2.getSimpleDateFormat(
			SBDateFormats.SHORT, SBDateFormats.MEDIUM, SBTimeZones.SERVER);

	protected static final String MSG_SEARCH_CRITERIA = "gMSGsearchCriteria";

	/**
	 * The localized "all" label, resolved once when the class loads. Search compares each combo's
	 * selected text to it, case-insensitively, to decide whether the user gave no criteria.
	 */
	protected static final String ALL = Internationalizer.getInstance()
			.retrieveValue("INIall");

	/**
	 * Cached cut-off filled on the first call to get30DaysBackDate. It keeps that value while this
	 * view lives, so the window does not move forward on later searches.
	 */
	private Date dateBefore30Days = null;

	private SBLabel totalLabel;

	private static final String TOTAL_LBL_TEXT = Internationalizer
			.getInstance().retrieveValue("INItotal");

	protected SBTextField batchIDTxt = null;

	protected SBIntegerFormattedField accountNumberTxt = null;

	protected SBTextField fileNameTxt = null;

	protected SBTextField descriptionTxt = null;

	protected StateAwareField batchIDLbl = null;

	protected StateAwareField accountNumberLbl = null;

	protected StateAwareField fileNameLbl = null;

	protected StateAwareField descriptionLbl = null;

	protected StateAwareField batchStatusLbl = null;

	protected StateAwareField serviceTypeLbl = null;

	protected StateAwareField submissionMechanismLbl = null;

	protected StateAwareField fromDateLbl = null;

	protected StateAwareField toDateLbl = null;

	protected StateAwareField fromTimeLbl = null;

	protected StateAwareField toTimeLbl = null;

	protected SBScrollableTable3 tblVerificationRequestsSearch = null;

	private SBJComboBox batchStatusCombo = null;

	private SBJComboBox serviceTypeCombo = null;

	private SBJComboBox submissionMechanismCombo = null;

	private DateSpinner fromTimeField = null;

	private DateSpinner toTimeField = null;

	private SBCalendarTextField toDateTextField = null;

	private SBCalendarTextField fromDateTextField = null;

	private SBI18NButton resetButton = null;

	private SBI18NButton searchButton = null;

	private SBNavButton createButton = null;

	/**
	 * Set by notifyAction from the BatchID cell of the clicked row. Long.valueOf fails there if
	 * the cell is not numeric.
	 */
	private Long selectedBatchID;

	/**
	 * The same batch ID as selectedBatchID, kept as text.
	 */
	private String batchIDString = null;

	/**
	 * Written by fetchInitializationData and by both background tasks, then read by the matching
	 * updateScreen. It is the hand-off between the worker thread and the screen update.
	 */
	private AVSBatchDetailListTO avsBatchDetailsTO = null;

	protected static final String MSG_NO_MATCHING_RESULTS = "gMSGnoMatchingResults";

	/**
	 * A file name taken from the selected row on "UploadFileBack". On the next repopulation it
	 * becomes the file-name filter and is then emptied, so it takes effect once.
	 */
	private String fileName = null;
	
	/**
	 * Holds "true" when the last batch click was on a Saved batch and "false" after other clicks
	 * or a create action.
	 */
	private String savedBatchClicked="";

	public String getSavedBatchClicked() {
		return savedBatchClicked;
	}

	public void setSavedBatchClicked(String savedBatchClicked) {
		this.savedBatchClicked = savedBatchClicked;
	}

	public void setBatchIDTxt(SBTextField batchIDTxt) {
		this.batchIDTxt = batchIDTxt;
	}

	public void setAccountNumberTxt(SBIntegerFormattedField accountNumberTxt) {
		this.accountNumberTxt = accountNumberTxt;
	}

	public void setDescriptionTxt(SBTextField descriptionTxt) {
		this.descriptionTxt = descriptionTxt;
	}

	public void setBatchStatusCombo(SBJComboBox batchStatusCombo) {
		this.batchStatusCombo = batchStatusCombo;
	}

	public SBJComboBox getServiceTypeCombo() {
		return serviceTypeCombo;
	}

	public void setServiceTypeCombo(SBJComboBox serviceTypeCombo) {
		this.serviceTypeCombo = serviceTypeCombo;
	}

	public SBJComboBox getSubmissionMechanismCombo() {
		return submissionMechanismCombo;
	}

	public void setSubmissionMechanismCombo(
			SBJComboBox submissionMechanismCombo) {
		this.submissionMechanismCombo = submissionMechanismCombo;
	}

	public void setFromTimeField(DateSpinner fromTimeField) {
		this.fromTimeField = fromTimeField;
	}

	public void setToTimeField(DateSpinner toTimeField) {
		this.toTimeField = toTimeField;
	}

	public void setToDateTextField(SBCalendarTextField toDateTextField) {
		this.toDateTextField = toDateTextField;
	}

	public void setFromDateTextField(SBCalendarTextField fromDateTextField) {
		this.fromDateTextField = fromDateTextField;
	}

	public void setResetButton(SBI18NButton resetButton) {
		this.resetButton = resetButton;
	}

	public void setSearchButton(SBI18NButton searchButton) {
		this.searchButton = searchButton;
	}

	public void setTblVerificationRequestsSearch(
			SBScrollableTable3 tblVerificationRequestsSearch) {
		this.tblVerificationRequestsSearch = tblVerificationRequestsSearch;
	}

	public void setCreateButton(SBNavButton createButton) {
		this.createButton = createButton;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileNameTxt(SBTextField fileNameTxt) {
		this.fileNameTxt = fileNameTxt;
	}

	public StateAwareField getFileNameLbl() {
		return fileNameLbl;
	}

	public void setFileNameLbl(StateAwareField fileNameLbl) {
		this.fileNameLbl = fileNameLbl;
	}

	/**
	 * Lazily creates the Search button, tied to the FAP_SEARCH permission key. addListeners relies
	 * on initialize having called this first.
	 */
	private SBI18NButton getSearchButton() {
		if (searchButton == null) {
			List<String> fap = new ArrayList<String>();
			fap.add(FAP_SEARCH);
			searchButton = new SBI18NButton("INIsearch", fap);
		}
		return searchButton;
	}

	private SBI18NButton getResetButton() {
		if (resetButton == null) {
			resetButton = new SBI18NButton();
			resetButton.setText("INIreset");
		}
		return resetButton;
	}

	/**
	 * The navigation key "CreateAVSRequest" is the same action key that notifyAction handles to
	 * clear the saved-batch state.
	 */
	public SBNavButton getCreateButton() {
		if (createButton == null) {
			List<String> fap = new ArrayList<String>();
			fap.add(FAP_CREATE);
			createButton = new SBNavButton("CreateAVSRequest",
					"INIcreateAVS", fap);
		}
		return createButton;
	}

	public SBTextField getBatchIDTxt() {
		if (batchIDTxt == null) {
			batchIDTxt = new SBTextField(35);
			batchIDTxt.setPreferredSize(new Dimension(200, 22));
			batchIDTxt.setMaximumSize(new Dimension(200, 22));
			batchIDTxt.setMinimumSize(new Dimension(160, 22));
			batchIDTxt.setSize(new Dimension(200, 22));
		}
		return batchIDTxt;
	}

	public SBIntegerFormattedField getAccountNumberTxt() {
		if (accountNumberTxt == null) {
			accountNumberTxt = new SBIntegerFormattedField(35);
			accountNumberTxt.setPreferredSize(new Dimension(200, 22));
			accountNumberTxt.setMaximumSize(new Dimension(200, 22));
			accountNumberTxt.setMinimumSize(new Dimension(160, 22));
			accountNumberTxt.setSize(new Dimension(200, 22));
		}
		return accountNumberTxt;
	}

	public SBTextField getFileNameTxt() {
		if (fileNameTxt == null) {
			fileNameTxt = new SBTextField(35);
			fileNameTxt.setPreferredSize(new Dimension(200, 22));
			fileNameTxt.setMaximumSize(new Dimension(200, 22));
			fileNameTxt.setMinimumSize(new Dimension(160, 22));
			fileNameTxt.setSize(new Dimension(200, 22));
		}
		return fileNameTxt;
	}

	public SBTextField getDescriptionTxt() {
		if (descriptionTxt == null) {
			descriptionTxt = new SBTextField(70);
			descriptionTxt.setPreferredSize(new Dimension(200, 22));
			descriptionTxt.setMaximumSize(new Dimension(200, 22));
			descriptionTxt.setMinimumSize(new Dimension(160, 22));
			descriptionTxt.setSize(new Dimension(200, 22));
		}
		return descriptionTxt;
	}

	/**
	 * Index 0 is the localized "all" entry, which reset selects again. filterTable sends the other
	 * entries' display text to the BatchStatus column, so they must match the text the table shows
	 * for each status.
	 */
	public SBJComboBox getBatchStatusCombo() {
		if (batchStatusCombo == null) {
			batchStatusCombo = new SBJComboBox();
			batchStatusCombo.setPreferredSize(new Dimension(200, 22));
			batchStatusCombo.setMaximumSize(new Dimension(200, 22));
			batchStatusCombo.setMinimumSize(new Dimension(160, 22));
			batchStatusCombo.setSize(new Dimension(200, 22));
			batchStatusCombo.addItem(Internationalizer.getInstance()
					.retrieveValue("INIall"));
			batchStatusCombo.addItem(Internationalizer.getInstance()
					.retrieveValue("INIverficationComplete"));
			batchStatusCombo.addItem(Internationalizer.getInstance()
					.retrieveValue("INIawaitingVerificationResponse"));
			batchStatusCombo.addItem(Internationalizer.getInstance()
					.retrieveValue("INIsaved"));

		}
		return batchStatusCombo;
	}

	/**
	 * Creating getter for the service type combo. The camel-case getServiceTypeCombo only returns
	 * the field and yields null until this one or a setter has run.
	 */
	public SBJComboBox getserviceTypeCombo() {
		if (serviceTypeCombo == null) {
			serviceTypeCombo = new SBJComboBox();
			serviceTypeCombo.setPreferredSize(new Dimension(200, 22));
			serviceTypeCombo.setMaximumSize(new Dimension(200, 22));
			serviceTypeCombo.setMinimumSize(new Dimension(160, 22));
			serviceTypeCombo.setSize(new Dimension(200, 22));
			serviceTypeCombo.addItem(Internationalizer.getInstance()
					.retrieveValue("INIall"));
			serviceTypeCombo.addItem(Internationalizer.getInstance()
					.retrieveValue("INIaccountVerificationService"));
			serviceTypeCombo.addItem(Internationalizer.getInstance()
					.retrieveValue("INIaccountVerificationServicerRealtime"));
		}
		return serviceTypeCombo;
	}

	/**
	 * Creating getter for the submission mechanism combo, which also has a camel-case getter that
	 * does not create it. filterTable turns every entry except "all" into a regex on the
	 * SubmissionMechanism column.
	 */
	public SBJComboBox getsubmissionMechanismCombo() {
		if (submissionMechanismCombo == null) {
			submissionMechanismCombo = new SBJComboBox();
			submissionMechanismCombo.setPreferredSize(new Dimension(200, 22));
			submissionMechanismCombo.setMaximumSize(new Dimension(200, 22));
			submissionMechanismCombo.setMinimumSize(new Dimension(160, 22));
			submissionMechanismCombo.setSize(new Dimension(200, 22));
			submissionMechanismCombo.addItem(Internationalizer.getInstance()
					.retrieveValue("INIall"));
			submissionMechanismCombo.addItem(Internationalizer.getInstance()
					.retrieveValue("INIOnlinecapture"));
			submissionMechanismCombo.addItem(Internationalizer.getInstance()
					.retrieveValue("INIonlineUpload"));
			submissionMechanismCombo.addItem(Internationalizer.getInstance()
					.retrieveValue("INIfileUpload"));
			submissionMechanismCombo
					.addItem(Internationalizer
							.getInstance()
							.retrieveValue("INIsubmissionMechanismOptionHostToHost"));
		}
		return submissionMechanismCombo;
	}

	/**
	 * The from date defaults to one day before now, in the server time zone, so the default date
	 * range covers yesterday and today.
	 */
	private SBCalendarTextField getFromDateTextField() {
		if (fromDateTextField == null) {
			fromDateTextField = new SBCalendarTextField(DateUtilities
					.shiftDate(new Date(), Calendar.DAY_OF_MONTH, -1),
					SBTimeZones.SERVER);
			fromDateTextField.setPreferredSize(new Dimension(150, 22));
			fromDateTextField.setMaximumSize(new Dimension(150, 22));
			fromDateTextField.setMinimumSize(new Dimension(150, 22));
			fromDateTextField.setSize(new Dimension(150, 22));
			fromDateTextField.setName("fromDate");
		}
		return fromDateTextField;
	}

	/**
	 * The to date defaults to today in the server time zone.
	 */
	private SBCalendarTextField getToDateTextField() {
		if (toDateTextField == null) {
			toDateTextField = new SBCalendarTextField(new Date(),
					SBTimeZones.SERVER);
			toDateTextField.setPreferredSize(new Dimension(150, 22));
			toDateTextField.setMaximumSize(new Dimension(150, 22));
			toDateTextField.setMinimumSize(new Dimension(150, 22));
			toDateTextField.setSize(new Dimension(150, 22));
			toDateTextField.setName("toDate");
		}
		return toDateTextField;
	}

	/**
	 * The from time starts at the beginning of the current day in the server time zone, via
	 * minimizeTime, rather than at the current time passed to the constructor.
	 */
	private DateSpinner getFromTimeField() {
		if (fromTimeField == null) {
			fromTimeField = new DateSpinner(SBDateFormats.SHORT, new Date(),
					SBTimeZones.SERVER);
			fromTimeField.setPreferredSize(new Dimension(75, 22));
			fromTimeField.setMaximumSize(new Dimension(75, 22));
			fromTimeField.setMinimumSize(new Dimension(75, 22));
			fromTimeField.setSize(new Dimension(75, 22));
			fromTimeField.setName("fromTime");
			fromTimeField.setValue(DateConverter2.minimizeTime(new Date(),
					SBTimeZones.SERVER));
		}
		return fromTimeField;
	}

	private DateSpinner getToTimeField() {
		if (toTimeField == null) {
			// The to time is two minutes ahead of now, so batches created just before opening the
			// screen still fall inside the default range. reset applies the same offset.
			Date toTime = DateUtils.addMinutes(new Date(), 2);
			toTimeField = new DateSpinner(SBDateFormats.SHORT, toTime,
					SBTimeZones.SERVER);
			toTimeField.setPreferredSize(new Dimension(75, 22));
			toTimeField.setMaximumSize(new Dimension(75, 22));
			toTimeField.setMinimumSize(new Dimension(75, 22));
			toTimeField.setSize(new Dimension(75, 22));
			toTimeField.setName("toTime");
		}
		return toTimeField;
	}

	/**
	 * Puts a date field and a time field side by side. Only the time field takes the extra
	 * horizontal weight, so the date keeps its fixed width.
	 */
	public SBPanel addTwoStateAwareField(StateAwareField dateField,
			StateAwareField timeField) {
		SBPanel calendarPanel = new SBPanel();
		FluentGridBagHelper panelHelper = new FluentGridBagHelper(calendarPanel);

		panelHelper.weightX(0.0f).weightY(0.0f).add(dateField).weightX(1.0f)
				.anchorW().add(timeField);

		return calendarPanel;
	}

	/**
	 * Lazily builds the results table from a column definition on the classpath. If loading fails,
	 * the error is only logged and null is returned, so callers fail later when they dereference
	 * it.
	 */
	public SBScrollableTable3 getTblVerificationRequestsSearch() {
		try {
			if (tblVerificationRequestsSearch == null) {

				// The resource is read from the thread's context class loader. If it is missing,
				// the stream is null and table construction fails inside the try.
				InputStream inputStream = Thread.currentThread()
						.getContextClassLoader()
						.getResourceAsStream("pay_searchVerificationAccountTable.xml");
				
				SBTable3 table = new SBTable3(inputStream);

				tblVerificationRequestsSearch = new SBScrollableTable3(table);

			}

		} catch (Exception e) {
			log.error("Exception occured in AVSSearchListView.getTblVerificationRequestsSearch(): "
					+ e.toString());
		}

		return tblVerificationRequestsSearch;

	}

	public Long getSelectedBatchID() {
		return selectedBatchID;
	}

	public void setSelectedBatchID(Long selectedBatchID) {
		this.selectedBatchID = selectedBatchID;
	}

	/**
	 * Order matters: setUpComponents creates the fields through their lazy getters, initialize
	 * lays them out and creates the buttons, and addListeners then uses the button fields
	 * directly.
	 */
	public void initializeAndLayoutComponents() {

		setUpComponents();
		initialize();
		addListeners();

	}

	/**
	 * Wraps each input in a labelled StateAwareField. Each getter call here is also what first
	 * creates the underlying component. The date and time wrappers get empty names, and the time
	 * ones have no label because they sit beside their date.
	 */
	protected void setUpComponents() {

		batchIDLbl = new StateAwareField("batchID", getBatchIDTxt(), false,
				FillBehavior.NONE, "INIbatchID");

		accountNumberLbl = new StateAwareField("accountNumber",
				getAccountNumberTxt(), false, FillBehavior.NONE,
				"INIaccountNumber");

		fileNameLbl = new StateAwareField("fileName", getFileNameTxt(), false,
				FillBehavior.NONE, "PAY_INIfileName");

		descriptionLbl = new StateAwareField("description", getDescriptionTxt(),
				false, FillBehavior.NONE, "INIdescription");

		batchStatusLbl = new StateAwareField("batchStatus", getBatchStatusCombo(),
				false, FillBehavior.NONE, "INIbatchStatus");

		fromDateLbl = new StateAwareField("", getFromDateTextField(), false,
				FillBehavior.NONE, "INIfrom");

		toDateLbl = new StateAwareField("", getToDateTextField(), false,
				FillBehavior.NONE, "INIto");

		fromTimeLbl = new StateAwareField("", getFromTimeField(), false,
				FillBehavior.NONE, "");

		toTimeLbl = new StateAwareField("", getToTimeField(), false,
				FillBehavior.NONE, "");

		serviceTypeLbl = new StateAwareField("serviceType", getserviceTypeCombo(),
				false, FillBehavior.NONE, "INIserviceType");

		submissionMechanismLbl = new StateAwareField("submissionMechanism",
				getsubmissionMechanismCombo(), false, FillBehavior.NONE,
				"INIsubmissionMechanism");

	}

	/**
	 * Builds three stacked areas: a create-button row, a titled search-criteria panel, and a
	 * titled results panel holding the table and the total label. Only the results panel gets
	 * vertical weight, so it takes up any extra height.
	 */
	public void initialize() {

		FluentGridBagHelper mainPanelHelper = new FluentGridBagHelper(
				(SBPanel) this);

		SimpleFieldContainer createBtnPnl = new SimpleFieldContainer();

		FluentGridBagHelper createBtnHelper = new FluentGridBagHelper(
				(SBPanel) createBtnPnl);

		createBtnHelper.anchorNW().weightX(1.0f).add(getCreateButton());

		SimpleFieldContainer searchListPnl = new SimpleFieldContainer();
		searchListPnl.setBorder(new SBI18NTitledBorder(BorderFactory
				.createEtchedBorder(), "INIsearchVerficationRequests"));

		FluentGridBagHelper searchPanelHelper = new FluentGridBagHelper(
				(SBPanel) searchListPnl);

		searchPanelHelper.anchorNW().weightX(1.0f).insetBottom(18).add(batchIDLbl).anchorW().add(
				accountNumberLbl);

		searchPanelHelper.add(descriptionLbl)
				 .add(batchStatusLbl)
				 .add(fileNameLbl);

		SimpleFieldContainer dateTimePanel = new SimpleFieldContainer();
		dateTimePanel.setBorder(new SBI18NTitledBorder(BorderFactory
				.createEtchedBorder(), "INIcreateDateAndTime"));

		FluentGridBagHelper datePanelHelper = new FluentGridBagHelper(
				dateTimePanel);

		datePanelHelper.fillHoriz().weightX(1.0f).weightY(1.0f).add(
				addTwoStateAwareField(fromDateLbl, fromTimeLbl)).fillHoriz()
				.weightY(1.0f).add(addTwoStateAwareField(toDateLbl, toTimeLbl));

		// The date/time panel spans two columns at x 0, the service-type and submission combos sit
		// at column 2, and the Search and Reset buttons go on the next row.
		searchPanelHelper.anchorNW().weightX(1.0f).newRow().x(0).weightX(1.0f)
				.gridWidth(2).fillHoriz().add(dateTimePanel).x(2).add(
						addComboFields(serviceTypeLbl,
								submissionMechanismLbl)).newRow()
				.gridWidth(1).anchorW().weightX(1.0f).add(
						addTwoButtons(getSearchButton(), getResetButton()));

		SimpleFieldContainer verificationRequestPnl = new SimpleFieldContainer();
		verificationRequestPnl.setBorder(new SBI18NTitledBorder(BorderFactory
				.createEtchedBorder(), "INIverificationRequests"));

		FluentGridBagHelper verificationPanelHelper = new FluentGridBagHelper(
				verificationRequestPnl);

		verificationPanelHelper.weightX(1.0f).weightY(1.0f).fillBoth().add(
				getTblVerificationRequestsSearch()).newRow().fillNone()
				.weightY(0.0f).anchorNE().insetRight(10).add(getTotalLabel());

		// Shows a total of 0 until data arrives, e.g. "<total label> 0".
		getTotalLabel().setText(this.getFormattedTotalLblText(Long.valueOf(0)));

		mainPanelHelper.anchorNW().add(createBtnPnl).newRow().fillBoth()
				.weightX(1.0f).weightY(0.0f).add(searchListPnl).newRow()
				.weightX(1.0f).weightY(1.0f).add(verificationRequestPnl);

	}

	public SBLabel getTotalLabel() {

		if (totalLabel == null) {

			totalLabel = new SBLabel();

		}
		return totalLabel;
	}

	/**
	 * Recomputes the total from the rows the table reports now, so after filtering it adds only
	 * the remaining NoOfAccountVerified cells. Rows whose cell is null are skipped.
	 */
	public void setTotalLabelValue() {

		Long totalValue = 0L;

		for (int row = 0; row < this.getTblVerificationRequestsSearch()
				.getSBTable3().getRowCount(); row++) {

			if (this.getTblVerificationRequestsSearch().getSBTable3().getValueAt(
					row, "NoOfAccountVerified") != null) {

				// Cells hold text made by stringAppender, so each is parsed back to a Long. Text
				// that is not numeric throws NumberFormatException.
				totalValue += Long
						.valueOf((String) this
								.getTblVerificationRequestsSearch().getSBTable3()
								.getValueAt(row,
										"NoOfAccountVerified"));
			}
		}

		getTotalLabel().setText(getFormattedTotalLblText(totalValue));

	}

	/**
	 * Lays out two buttons left to right. The second takes the spare width and is anchored west,
	 * so both stay on the left.
	 */
	public SBPanel addTwoButtons(SBI18NButton button1, SBI18NButton button2) {
		SBPanel buttonsPanel = new SBPanel();
		FluentGridBagHelper panelHelper = new FluentGridBagHelper(buttonsPanel);

		panelHelper.weightX(0.0f).weightY(0.0f).add(button1).weightX(1.0f)
				.anchorW().add(button2);
		return buttonsPanel;
	}

	/**
	 * Only the first two fields passed are laid out. Any extra are ignored, and fewer than two
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public SBPanel addComboFields(StateAwareField... dataField) {
		SimpleFieldContainer searchListPnl = new SimpleFieldContainer();

		FluentGridBagHelper panelHelper = new FluentGridBagHelper(searchListPnl);


		panelHelper.anchorNW().weightX(1.0f).weightY(1.0f).add(dataField[0])
				.weightX(1.0f).weightY(1.0f).add(dataField[1]);

		return searchListPnl;
	}

	/**
	 * The query carries only the customer key, so every batch for the customer is fetched and all
	 * narrowing happens in the table filters.
	 */
	public Object fetchInitializationData() {

		AVSQueryTO query = new AVSQueryTO();

		query.setCustomerKey(FlowFactory.getInstance().getFlowController()
				.getCustomerContext().getCustomerId());

		avsBatchDetailsTO = (AVSBatchDetailListTO) FlowFactory.getInstance()
				.getFlowController().getTO("fetchAVSRequest", query);

		return avsBatchDetailsTO;
	}

	/**
	 * Turns each fetched batch into a table row keyed by column names, but only if its creation
	 * date is after the 30-day cut-off. The total label sums the account counts of the included
	 * batches. A null list or null creation date would throw.
	 */
	public void setInitializationDataOnScreen(Object dataFromFetch) {

		AVSBatchDetailListTO dataList = (AVSBatchDetailListTO) dataFromFetch;

		List<Data> accountData = new ArrayList<Data>();

		Long totalValue = 0L;
		for (AVSBatchDetailTO row : dataList.getAvsBatchDetail()) {
			
			// only batches created within the last 30 days are shown
			if(row.getCreatedDate().after(this.get30DaysBackDate())){

			Data data = new DataImpl();
			// Appended on every call, including repeated searches and resets, so the same ID can
			// appear more than once. filterTable only tests membership.
			allBatchIdList.add(stringAppender(row.getBatchID()));
			data.addValue("FileName", row.getInterchangeName());
			data.addValue("BatchID", stringAppender(row
					.getBatchID()));

			data.addValue("Description", row.getDescription());

			// Creation and response times are shown as text in the server time zone. The
			// date-range filter later parses the start of this text back with s2dFormatter.
			SimpleDateFormat d2sFormatter = new SimpleDateFormat(
					"yyyy/MM/dd HH:mm:ss z");
			d2sFormatter.setTimeZone(DateConverter2.getTimeZone(SBTimeZones.SERVER));
			String creatednDateAndTime = d2sFormatter.format(row
					.getCreatedDate());

			data.addValue("CreateDateAndTime",
					creatednDateAndTime);

			// A single space is the value when no response has arrived yet.
			String verificationDateAndTime = " ";

			if (row.getResponseDate() != null) {

				verificationDateAndTime = d2sFormatter.format(row
						.getResponseDate());

			}

			data.addValue("VerificationDateAndTime",
					verificationDateAndTime);
			data.addValue("ServiceType", row.getServiceType());

			data.addValue("SubmissionMechanism", row
					.getSubmissionMechanism());

			data.addValue("BatchStatus", AVSutils
					.getCorrectBatchStatus(row.getBatchStatus()));

			data.addValue("NoOfAccountVerified", stringAppender(row
					.getAccountCount()));

			// Summed as numbers here, while the cell holds the same value as text.
			totalValue = totalValue + row.getAccountCount();

			List<String> accNumList = new ArrayList<String>();
			for (AVSRequestResponseTO avsRequestResponseTO : row
					.getRequestlistTO()) {
				accNumList.add(avsRequestResponseTO.getAccountNumber());
			}

			// All account numbers of the batch are joined with commas into one hidden column, so
			// the account-number filter can look inside a batch.
			data.addValue("AccountNumber",
					StringUtils.join(accNumList, ','));

			accountData.add(data);
			}
		}

		getTotalLabel().setText(getFormattedTotalLblText(totalValue));

		// Runs before the new rows are set on the model, so a pending file-name filter is applied
		// to the table and its row count is checked at that point.
		setDataDependOnFileUploadTrek();

		getTblVerificationRequestsSearch().getSBAbstractTable3().getTableModel()
				.setData(accountData);

		// Hidden after each data load, so the joined account numbers stay available to filters but
		// never show as a column.
		getTblVerificationRequestsSearch().getSBAbstractTable3().hideColumn(
				"AccountNumber");

	}

	/**
	 * Applies a file name left by notifyAction on "UploadFileBack". It fills the file name field,
	 * filters the table, warns if nothing matches, and clears the stored name so it applies once.
	 * Filter errors are only logged.
	 */
	private void setDataDependOnFileUploadTrek() {

		try {

			if (StringUtils.isNotEmpty(getFileName())) {

				getFileNameTxt().setText(getFileName());

				getTblVerificationRequestsSearch().getSBAbstractTable3().filter(
						filterTable());

				if (getTblVerificationRequestsSearch().getSBTable3().getRowCount() == 0) {

					this.setMessage(new SBMessage(1,
							MSG_NO_MATCHING_RESULTS));

				}

				// Cleared to the empty string, which isNotEmpty treats like null, so the next load
				// skips this block.
				setFileName("");

			}

		} catch (TanzaniteBusinessException e) {
			log
					.error("Exception occured in SearchListView.setInitializationDataOnScreen(): "
							+ e.toString());
		}
	}

	/**
	 * Returning from another screen reloads the whole list, so any changes made there are shown.
	 */
	public Object fetchNotifyReturnData(String originalActionKey) {
		return this.fetchInitializationData();
	}

	public void setNotifyReturnDataOnScreen(String originalActionKey,
			Object dataFromFetch) {

		this.setInitializationDataOnScreen(dataFromFetch);

	}

	/**
	 * Converts a value to the text stored in table cells. Timestamps become their epoch
	 * milliseconds, a value whose text is empty becomes null, and anything else uses toString.
	 */
	public static String stringAppender(Object input) {

		// Trimming blanks gives the empty string, so check is just the value's text and is empty
		// only when that text is empty.
		String check = "      ".trim() + input;

		if (StringUtils.isEmpty(check)) {
			return null;
		} else if (input instanceof Timestamp) {
			return String.valueOf(((Timestamp) input).getTime());
		}

		return input.toString();

	}

	/**
	 * Handles three action keys. A batch click records the batch and routes Saved batches to
	 * another action, "CreateAVSRequest" clears the saved-batch state, and "UploadFileBack"
	 * remembers the selected row's file name for the next repopulation.
	 */
	public void notifyAction(String actionKey) {

		if ("AVSBatchDetailClick".equals(actionKey)) {

			SBAbstractTable3 tableMap = this
					.getTblVerificationRequestsSearch().getSBTable3();

			Data data = tableMap.getTableDataForAction();

			// The BatchID cell is parsed as a number, so a non-numeric ID throws
			// NumberFormatException here.
			this.setSelectedBatchID(Long.valueOf(tableMap.getValue(data,
					"BatchID")));
			
			this.setBatchIDString(String.valueOf(tableMap.getValue(data,
					"BatchID")));
			
			// A Saved batch sets the follow-up action "SaveBatchDetailClick" and returns at once.
			// Any other status clears that follow-up if an earlier Saved click left it in place.
			if("Saved".equalsIgnoreCase(tableMap.getValue(data,
					"BatchStatus"))){
				
				this.setSavedBatchClicked("true");
				this
				.setFireOtherAction("SaveBatchDetailClick");
				
				return;
				
			}else{
				this.setSavedBatchClicked("false");
				if ("SaveBatchDetailClick".equalsIgnoreCase(this
						.getFireOtherAction())) {
					this.setFireOtherAction(null);

				}
			}

		}

		// Clears a leftover saved-batch follow-up so the create flow does not go on to open the
		// saved batch.
		if ("CreateAVSRequest".equals(actionKey)) {
			
			this.setSavedBatchClicked("false");
			
			if ("SaveBatchDetailClick".equalsIgnoreCase(this
					.getFireOtherAction())) {
				this.setFireOtherAction(null);

			}
		}

		// getSelectedRow returns -1 when no row is selected, and then no file name is stored.
		if ("UploadFileBack".equals(actionKey)) {

			int row = getTblVerificationRequestsSearch().getSBTable3()
					.getSelectedRow();

			if (row != -1) {
				Data rowData = getTblVerificationRequestsSearch().getSBTable3()
						.getDataForRow(row);

				this.setFileName(rowData.getValue(FILE_NAME_CONST));
			}

		}
	}

	/**
	 * Precondition: initialize has run, because the listeners are added to searchButton and
	 * resetButton directly and those are only created by their lazy getters.
	 */
	protected void addListeners() {

		//  action listener to searchButton
		searchButton.addActionListener(new ThreadedActionListener() {
			// Runs before the background task and clears earlier screen messages, so old errors do
			// not affect the "no other messages" check in updateScreen. Returning true lets the
			// task proceed.
			public boolean setupForBackgroundTask(ThreadedActionContext actionContext) {

				super.setupForBackgroundTask(actionContext);
				resetMessage();
				return true;
			}

			// Fetches the full list for the customer off the screen thread and stores it in
			// avsBatchDetailsTO for updateScreen. The result returned here is unused.
			public Object performBackgroundTask(ThreadedActionContext actionContext) {

				super.performBackgroundTask(actionContext);

				AVSQueryTO query = new AVSQueryTO();

				query.setCustomerKey(FlowFactory.getInstance().getFlowController()
						.getCustomerContext().getCustomerId());

				avsBatchDetailsTO = (AVSBatchDetailListTO) FlowFactory.getInstance()
						.getFlowController().getTO("fetchAVSRequest", query);

				return null;

			}

			public void updateScreen(ThreadedActionContext actionContext) {

				super.updateScreen(actionContext);

				try {

					// Nothing is reloaded when a date is invalid or the range is reversed.
					// validateCreationDate has already posted the errors.
					if (validateCreationDate()) {

						setInitializationDataOnScreen(avsBatchDetailsTO);
						getTblVerificationRequestsSearch().getSBTable3().filter(
								filterTable());
						setTotalLabelValue();

						Date endDate = null;

						if (getToDateTextField().getSelectedDate(SBDateFormattedField.DateType.DATE) != null
								&& getToTimeField().getSelectedTime(SBDateFormattedField.DateType.DATE) != null) {

							// Builds the same inclusive end-of-minute value that the date filter
							// uses, so the archive check and the filter agree on where the range
							// ends.
							String selectedToTime = getSelectedTimeActualValue(getToTimeField()) + ":59";
							String toDateTime = formatterDate.format(getToDateTextField().getSelectedDate(SBDateFormattedField.DateType.DATE)) + " " + selectedToTime;
							endDate = s2dFormatter.parse(toDateTime);
						}
						// This message is shown only when no date is set, every text field is
						// empty, and all three combos show the "all" label.
						if (getFromDateTextField().getSelectedDate(SBDateFormattedField.DateType.DATE) == null
								&& getToDateTextField().getSelectedDate(SBDateFormattedField.DateType.DATE) == null
								&& StringUtils.isEmpty(getBatchIDTxt().getText())
								&& StringUtils.isEmpty(getAccountNumberTxt().getText())
								&& StringUtils.isEmpty(getDescriptionTxt().getText())
								&& ((String) getBatchStatusCombo().getSelectedItem()).equalsIgnoreCase(ALL)
								&& ((String) getserviceTypeCombo().getSelectedItem()).equalsIgnoreCase(ALL)
								&& ((String) getsubmissionMechanismCombo().getSelectedItem()).equalsIgnoreCase(ALL)) {

							setMessage(new SBMessage(1, MSG_SEARCH_CRITERIA));

						} else if (endDate != null && endDate.before(get30DaysBackDate())) {
							// If the chosen end is before the 30-day cut-off, the rows cannot
							// match because older batches are never loaded, so the archive message
							// is shown instead of "no results".
							setMessage(new SBMessage(1, "MSGArchiveTxn"));
						} else if (getMessages().isEmpty()
								&& getTblVerificationRequestsSearch().getSBTable3().getRowCount() == 0) {

							// "No matching results" is added only if nothing else, such as an
							// invalid batch reference from filterTable, was reported.
							setMessage(new SBMessage(1, MSG_NO_MATCHING_RESULTS));

						}
					}

				} catch (Exception e) {
					log.error("Exception occured in SearchListView.updateScreen(): " + e.toString());
				}

			}

		});

		// action listener to resetButton
		resetButton.addActionListener(new ThreadedActionListener() {
			public boolean setupForBackgroundTask(ThreadedActionContext actionContext) {

				super.setupForBackgroundTask(actionContext);
				resetMessage();
				return true;
			}

			public Object performBackgroundTask(ThreadedActionContext actionContext) {

				super.performBackgroundTask(actionContext);

				// Uses the cached query, which holds only the customer key.
				avsBatchDetailsTO = (AVSBatchDetailListTO) FlowFactory.getInstance()
						.getFlowController().getTO("fetchAVSRequest", getQueryForSearchAndReset());

				return null;

			}

			public void updateScreen(ThreadedActionContext actionContext) {

				// Repopulates first, then reset clears the inputs and reapplies filters from the
				// now empty criteria, and only then recomputes the total over the visible rows.
				setInitializationDataOnScreen(avsBatchDetailsTO);
				reset();
				setTotalLabelValue();

			}

		});

		// Makes the table read-only and decides which cells act as enabled links.
		EditableCellController verificationSearchCellController = new EditableCellController() {

			public boolean shouldCellBeEditable(int row, String colDataKey,
					Object value, Data dataForRow, SBAbstractTable3 source) {

				// No cell is editable.
				return false;
			}

			public boolean shouldCellBeEnabled(int row, String colDataKey,
					Object value, Data dataForRow, SBAbstractTable3 source) {
				// the file name link is disabled without view permission or while awaiting a response
				if (FILE_NAME_CONST.equals(colDataKey)
						&& !"".equals(value)) {

					if (!AccessPermissionsSingleton.getInstance().hasPermission(
							AVSSearchListView.FAP_UPLOAD_VIEW_FILE)
							|| Internationalizer.getInstance().retrieveValue(
									"INIawaitingVerificationResponse").equals(
									dataForRow
											.getValue("BatchStatus"))) {

						return false;
					}

					return true;

				}

				// All other columns, and an empty file name cell, stay enabled.
				return true;
			}

		};

		this.getTblVerificationRequestsSearch().getSBAbstractTable3()
				.setEditableCellController(verificationSearchCellController);
	}

	/**
	 * Returns every criterion to its default and reapplies the filters from those defaults. The
	 * fields are used directly, so setUpComponents and the table must already exist.
	 */
	public void reset() {
		batchIDTxt.setText("");
		accountNumberTxt.setText("");
		fileNameTxt.setText("");
		descriptionTxt.setText("");
		batchStatusCombo.setSelectedItem(Internationalizer.getInstance()
				.retrieveValue("INIall"));
		serviceTypeCombo.setSelectedItem(Internationalizer.getInstance()
				.retrieveValue("INIall"));
		fromDateTextField.reset();
		fromDateTextField.resetError();
		toDateTextField.reset();
		toDateTextField.resetError();

		// Restores the same default times as the lazy getters: start of today and two minutes from
		// now.
		fromTimeField.setValue(DateConverter2.minimizeTime(new Date(),
				SBTimeZones.SERVER));
		toTimeField.setValue(DateUtils.addMinutes(new Date(), 2));

		submissionMechanismCombo.setSelectedItem(Internationalizer
				.getInstance().retrieveValue("INIall"));

		// The old filter is cleared before the new one is applied. Filter errors are only logged.
		tblVerificationRequestsSearch.getSBTable3().clearFilter();
		try {
			this.getTblVerificationRequestsSearch().getSBTable3().filter(
					filterTable());
		} catch (TanzaniteBusinessException e) {
			log.error("Exception occured in SearchListView.updateScreen(): "
					+ e.toString());
		}

		resetMessage();
	}

	public StateAwareField getBatchIDLbl() {
		return batchIDLbl;
	}

	public void setBatchIDLbl(StateAwareField batchIDLbl) {
		this.batchIDLbl = batchIDLbl;
	}

	public StateAwareField getAccountNumberLbl() {
		return accountNumberLbl;
	}

	public void setAccountNumberLbl(StateAwareField accountNumberLbl) {
		this.accountNumberLbl = accountNumberLbl;
	}

	public StateAwareField getDescriptionLbl() {
		return descriptionLbl;
	}

	public void setDescriptionLbl(StateAwareField descriptionLbl) {
		this.descriptionLbl = descriptionLbl;
	}

	public StateAwareField getBatchStatusLbl() {
		return batchStatusLbl;
	}

	public void setBatchStatusLbl(StateAwareField batchStatusLbl) {
		this.batchStatusLbl = batchStatusLbl;
	}

	public StateAwareField getServiceTypeLbl() {
		return serviceTypeLbl;
	}

	public void setServiceTypeLbl(StateAwareField serviceTypeLbl) {
		this.serviceTypeLbl = serviceTypeLbl;
	}

	public StateAwareField getSubmissionMechanismLbl() {
		return submissionMechanismLbl;
	}

	public void setSubmissionMechanismLbl(
			StateAwareField submissionMechanismLbl) {
		this.submissionMechanismLbl = submissionMechanismLbl;
	}

	public String getBatchIDString() {
		return batchIDString;
	}

	/**
	 * Returns one RowFilter per criterion that is filled in. Each text filter is prefixed with
	 * "(?i).{0,}", and regex row filters match anywhere in the cell, so each acts as a
	 * case-insensitive contains. Typing "abc" in description keeps a row whose description has
	 * "ABC" in it.
	 */
	public ArrayList filterTable() throws TanzaniteBusinessException {

		ArrayList filters = new ArrayList();

		String filterCriteria = null;

		// "(?i)" turns off case checks, and ".{0,}" allows any leading text before the criterion.
		String regEx = "(?i).{0,}";

		if (allBatchIdList != null && !allBatchIdList.isEmpty()
				&& !"".equals(getBatchIDTxt().getText().trim())) {

			// The batch check runs only if some IDs were loaded and text was typed. A reference
			// that was never loaded posts an error and filters the BatchID column on a "#"
			// criterion instead of the typed text.
			if (!allBatchIdList.contains(getBatchIDTxt().getText().trim())) {

				setMessage(new SBMessage(0,
						"ERRInvalidBatchReference"));

				filterCriteria = RegexUtility.quoteReplacement("#");

				filters.add(RowFilter.regexFilter(regEx + filterCriteria,
						tblVerificationRequestsSearch.getSBTable3()
								.getTableModel().getColumnDefinitionIndex(
										"BatchID")));

			} else {

				filterCriteria = RegexUtility.quoteReplacement(getBatchIDTxt()
						.getText());

				filters.add(RowFilter.regexFilter(regEx + filterCriteria,
						tblVerificationRequestsSearch.getSBTable3()
								.getTableModel().getColumnDefinitionIndex(
										"BatchID")));
			}
		}

		if (!"".equals(getDescriptionTxt().getText().trim())) {

			filterCriteria = RegexUtility.quoteReplacement(getDescriptionTxt()
					.getText());

			filters.add(RowFilter.regexFilter(regEx + filterCriteria,
					tblVerificationRequestsSearch.getSBTable3().getTableModel()
							.getColumnDefinitionIndex(
									"Description")));

		}

		if (!"".equals(getFileNameTxt().getText().trim())) {

			filterCriteria = RegexUtility.quoteReplacement(getFileNameTxt()
					.getText());

			filters.add(RowFilter.regexFilter(regEx + filterCriteria,
					tblVerificationRequestsSearch.getSBTable3().getTableModel()
							.getColumnDefinitionIndex(
									"FileName")));

		}

		// Index -1 means nothing is selected. Choosing "ALL" skips the filter, compared
		// case-insensitively with the literal "ALL".
		if (getBatchStatusCombo().getSelectedIndex() != -1
				&& !"ALL".equalsIgnoreCase(getBatchStatusCombo()
						.getSelectedItem().toString())) {

			filterCriteria = RegexUtility
					.quoteReplacement(getBatchStatus(getBatchStatusCombo()
							.getSelectedItem().toString()));

			filters.add(RowFilter.regexFilter(regEx + filterCriteria,
					tblVerificationRequestsSearch.getSBTable3().getTableModel()
							.getColumnDefinitionIndex(
									"BatchStatus")));

		}

		if (getserviceTypeCombo().getSelectedIndex() != -1
				&& !"ALL".equalsIgnoreCase(getserviceTypeCombo()
						.getSelectedItem().toString())) {

			filterCriteria = RegexUtility
					.quoteReplacement(getBatchStatus(getserviceTypeCombo()
							.getSelectedItem().toString()));

			// Unlike the other combos, service type is matched against the whole cell with "^" and
			// "$", and its text is not quoted, so the cell must equal the selected item exactly.
			filters.add(RowFilter.regexFilter("^"
					+ getserviceTypeCombo().getSelectedItem().toString() + "$",
					tblVerificationRequestsSearch.getSBTable3().getTableModel()
							.getColumnDefinitionIndex(
									"ServiceType")));

		}

		String submissionMechanism = getsubmissionMechanismCombo()
				.getSelectedItem().toString();

		if (getsubmissionMechanismCombo().getSelectedIndex() != -1
				&& !"ALL".equalsIgnoreCase(submissionMechanism)) {

			// the file import option is matched on its "Online upload" prefix
			filterCriteria = RegexUtility
					.quoteReplacement(getBatchStatus("Online upload (for file import)"
							.equalsIgnoreCase(submissionMechanism) ? submissionMechanism
							.substring(0, 13)
							: submissionMechanism));

			filters.add(RowFilter.regexFilter(regEx + filterCriteria,
					tblVerificationRequestsSearch.getSBTable3().getTableModel()
							.getColumnDefinitionIndex(
									"SubmissionMechanism")));

		}

		// The date filter is added when either date is set. It reads the fields again for every
		// row it tests, so it uses whatever the fields hold when the table is filtered.
		if (getFromDateTextField().getSelectedDate(SBDateFormattedField.DateType.DATE) != null
				|| getToDateTextField().getSelectedDate(SBDateFormattedField.DateType.DATE) != null) {

			RowFilter<Object, Object> dateRange = new RowFilter<Object, Object>() {

				// Compares a row's creation time with the bounds. Both bounds are strict, so a row
				// created at exactly the start or end instant is excluded. If neither bound is
				// set, every row is rejected.
				public boolean inRange(String fromDate, String toDate,
						String dateInTable) {

					Date startDate = null;
					Date endDate = null;
					Date tableDate = null;
					try {
						// Only the first 18 characters of the displayed creation time are parsed,
						// which drops the time zone suffix that d2sFormatter appends.
						tableDate = s2dFormatter.parse(dateInTable.substring(0,
								18));

						if (fromDate != null && toDate != null) {
							startDate = s2dFormatter.parse(fromDate);
							endDate = s2dFormatter.parse(toDate);

							if (tableDate.after(startDate)
									&& tableDate.before(endDate)) {

								return true;
							}
							return false;

						} else if (fromDate != null) {
							startDate = s2dFormatter.parse(fromDate);

							if (tableDate.after(startDate)) {
								return true;
							}
							return false;

						} else {
							if (toDate != null) {
								endDate = s2dFormatter.parse(toDate);

								if (tableDate.before(endDate)) {
									return true;
								}
								return false;
							}
							return false;
						}

					} catch (ParseException e) {
						log.error("Parse Exception in SearchListView.filterTable() : "
								+ e.toString());
						// A row whose creation text or a bound cannot be parsed is hidden, and the
						// error is logged.
						return false;
					}

				}

				// Builds the bound strings from the current fields for each row. A failure reading
				// a date leaves that bound null, which inRange treats as no bound.
				public boolean include(Entry<? extends Object, ? extends Object> entry) {
					String fromDateTime = null;
					String toDateTime = null;

					try {

						if (getFromDateTextField().getSelectedDate(SBDateFormattedField.DateType.DATE) != null) {

							// The start covers the whole selected minute from second zero, e.g.
							// spinner text "14:30" becomes "14:30:00".
							String fromTime = getSelectedTimeActualValue(getFromTimeField()) + ":00";

							fromDateTime = formatterDate.format(getFromDateTextField().getSelectedDate(SBDateFormattedField.DateType.DATE)) + " " + fromTime;
						} else {
							fromDateTime = null;
						}
						if (getToDateTextField().getSelectedDate(SBDateFormattedField.DateType.DATE) != null) {

							// The end is extended to the last second of the selected minute, e.g.
							// "14:30" becomes "14:30:59".
							String selectedToTime = getSelectedTimeActualValue(getToTimeField()) + ":59";

							toDateTime = formatterDate.format(getToDateTextField().getSelectedDate(SBDateFormattedField.DateType.DATE)) + " " + selectedToTime;
						} else {
							toDateTime = null;
						}

					} catch (TanzaniteBusinessException e) {
						log.error("Exception in SearchListView.filterTable() : " + e.toString());
					}
					return inRange(fromDateTime,
							toDateTime,
							entry
									.getStringValue(tblVerificationRequestsSearch
											.getSBTable3()
											.getTableModel()
											.getColumnDefinitionIndex(
													"CreateDateAndTime")));
				}
			};

			filters.add(dateRange);

		}

		if (StringUtils.isNotEmpty(getAccountNumberTxt().getText())) {

			RowFilter<Object, Object> accNumFilter = new RowFilter<Object, Object>() {

				public boolean isAccNumPresent(String accNum, String accNumListInTable) {

					// Splits the hidden comma-joined column back into single account numbers.
					String[] accNumArray = accNumListInTable.split(",");

					List<String> accNumList = Arrays.asList(accNumArray);

					for (String accNumFromList : accNumList) {
						// A partial match counts, so typing "4567" keeps any batch with an account
						// number that contains those digits.
						if (accNumFromList.contains(accNum)) {
							return true;
						}

					}
						return false;

					
				}

				public boolean include(Entry<? extends Object, ? extends Object> entry) {

					// The text is read and trimmed for each row, while the outer check on whether
					// to add the filter uses the untrimmed text.
					String accNum = getAccountNumberTxt().getText().trim();

					return isAccNumPresent(accNum, entry
							.getStringValue(tblVerificationRequestsSearch
									.getSBTable3()
									.getTableModel()
									.getColumnDefinitionIndex(
											"AccountNumber")));
				}
			};

			filters.add(accNumFilter);
		}

		return filters;
	}

	public void setBatchIDString(String batchIDString) {
		this.batchIDString = batchIDString;
	}

	/**
	 * Returns the text unchanged, except that any case of "all" comes back as "ALL".
	 */
	private String getBatchStatus(String string) {

		String result = null;

		if ("ALL".equalsIgnoreCase(string)) {

			result = "ALL";

		} else {
			result = string;
		}
		return result;
	}

	public static final String FAP_SEARCH = "FundTransfersAccountVerificationOnlineSearch";

	public static final String FAP_CREATE = "FundTransfersAccountVerificationOnlineCreate";

	public static final String FAP_UPLOAD_VIEW_FILE = "FundTransfersFileUploadView";

	public static final String FILE_NAME_CONST = "FileName";

	private AVSQueryTO queryForSearchAndReset = null;

	/**
	 * Built once with the customer key and reused by every Reset, unless a setter replaces it.
	 */
	public AVSQueryTO getQueryForSearchAndReset() {

		if (queryForSearchAndReset == null) {
			queryForSearchAndReset = new AVSQueryTO();

			queryForSearchAndReset.setCustomerKey(FlowFactory.getInstance()
					.getFlowController().getCustomerContext().getCustomerId());
		}
		return queryForSearchAndReset;
	}

	public void setQueryForSearchAndReset(AVSQueryTO queryForSearchAndReset) {
		this.queryForSearchAndReset = queryForSearchAndReset;
	}

	/**
	 * Midnight, in the JVM default zone, 30 days before the first call. For example, a first call
	 * during the afternoon of day N gives 00:00:00.000 on day N-30.
	 */
	public Date get30DaysBackDate() {
		if (dateBefore30Days == null) {

			Calendar dateBefore30DaysCal = Calendar.getInstance();
			dateBefore30DaysCal.setTime(new Date());
			dateBefore30DaysCal.add(Calendar.DAY_OF_MONTH, -30);
			dateBefore30DaysCal.set(Calendar.HOUR_OF_DAY, 0);
			dateBefore30DaysCal.set(Calendar.MINUTE, 0);
			dateBefore30DaysCal.set(Calendar.SECOND, 0);
			dateBefore30DaysCal.set(Calendar.MILLISECOND, 0);

			dateBefore30Days = dateBefore30DaysCal.getTime();
		}

		return dateBefore30Days;
	}

	/**
	 * Moves the given time one hour later and clears seconds and milliseconds, giving the start of
	 * that minute.
	 */
	public Date getCorrectFromDateSelected(Date date) {

		Calendar startCal = Calendar.getInstance();
		startCal.setTime(date);
		startCal.add(Calendar.HOUR, 1);

		startCal.set(Calendar.SECOND, 0);
		startCal.set(Calendar.MILLISECOND, 0);

		return startCal.getTime();

	}

	/**
	 * Moves the given time one hour later and sets the last second and millisecond of that minute,
	 * so the result covers the whole minute inclusively.
	 */
	public Date getCorrectToDateSelected(Date date) {

		Calendar endCal = Calendar.getInstance();
		endCal.setTime(date);
		endCal.add(Calendar.HOUR, 1);

		endCal.set(Calendar.SECOND, 59);
		endCal.set(Calendar.MILLISECOND, 999);
		return endCal.getTime();
	}

	/**
	 * Joins the localized total label and the number with a space, e.g. a value of 42 gives
	 * "<label> 42".
	 */
	private String getFormattedTotalLblText(Long value) {

		return String.format("%s %d", TOTAL_LBL_TEXT, value);

	}

	/**
	 * Clears old field errors, then flags each date field that cannot be read and a from date-time
	 * later than the to date-time. On any error it replaces the screen messages and returns false.
	 * A range inside one minute passes, e.g. from 10:00 to 10:00 compares 10:00:00 with 10:00:59.
	 */
	public boolean validateCreationDate() throws ParseException {

		getFromDateTextField().resetError();
		getToDateTextField().resetError();
		List<SBMessage> errorMessages = new ArrayList<SBMessage>();
		Date fromDate = null;
		Date toDate = null;

		try {
			fromDate = getFromDateTextField().getSelectedDate(SBDateFormattedField.DateType.DATE);
		} catch (TanzaniteBusinessException e) {
			String[] params = { Internationalizer.getInstance().retrieveValue("INIfrom") };
			getFromDateTextField().setInError("gERRinvalidFromToDate", params);
			errorMessages.add(new SBMessage(0, "gERRinvalidFromToDate", params));
		}
		try {
			toDate = getToDateTextField().getSelectedDate(SBDateFormattedField.DateType.DATE);
		} catch (TanzaniteBusinessException e) {
			String[] params = { Internationalizer.getInstance().retrieveValue("INIto") };
			getToDateTextField().setInError("gERRinvalidFromToDate", params);
			errorMessages.add(new SBMessage(0, "gERRinvalidFromToDate", params));
		}

		if (fromDate != null && toDate != null) {

			String fromTime = getSelectedTimeActualValue(getFromTimeField()) + ":00";

			String fromDateTime = formatterDate.format(fromDate) + " "
					+ fromTime;

			String selectedToTime = getSelectedTimeActualValue(getToTimeField()) + ":59";

			String toDateTime = formatterDate.format(toDate) + " "
					+ selectedToTime;

			// Only a strictly later start is an error, so from 10:00 and to 09:59 fails because
			// 10:00:00 is after 09:59:59.
			if ((s2dFormatter.parse(fromDateTime))
					.after(s2dFormatter.parse(toDateTime))) {

				errorMessages.add(new SBMessage(0,
						"gERRwrongDateRange"));

			}

		}

		// setMessages replaces the current messages with all collected errors at once, so both
		// field errors and a range error can show together.
		if (!errorMessages.isEmpty()) {

			setMessages(errorMessages);

			return false;
		}

		return true;
	}

	/**
	 * Reads the text shown in the spinner's editor rather than its committed value, so a time the
	 * user typed but has not committed is still used. It assumes the editor is a
	 * JSpinner.DefaultEditor, and any other editor throws ClassCastException.
	 */
	private String getSelectedTimeActualValue(DateSpinner component) {

		JComponent editor = component.getEditor();

		JFormattedTextField timeText = ((JSpinner.DefaultEditor) editor).getTextField();

		return timeText.getText();

	}

}
