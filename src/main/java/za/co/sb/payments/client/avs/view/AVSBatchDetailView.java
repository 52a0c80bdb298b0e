/*
 * Shows one account-verification batch: its header details, a filterable table of the batch's
 * verification requests, and Print, Export and Back buttons. The flow calls
 * fetchInitializationData, which loads the batch for selectedBatchID into avsBatchDetailTO.
 * setInitializationDataOnScreen then fills the header labels and turns each request into a table
 * row. Search and reset filter the rows already loaded instead of fetching again. notifyAction
 * handles the Export and Print keys from the rows selected in the table, through
 * addSelectedRecords, and handles AccountNumberClick from the single selected row; the print and
 * export buttons follow the table selection.
 */
package za.co.sb.payments.client.avs.view;

import com.clear2pay.bph.logging.LogFactory;
import com.clear2pay.bph.logging.Logger;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.RowFilter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.field.FieldState;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.field.SimpleField;
import za.co.sb.core.client.components.field.SimpleFieldContainer;
import za.co.sb.core.client.components.field.StateAwareField;
import za.co.sb.core.client.components.label.SBI18NLabelLite;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.navigation.ThreadedActionListener;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.components.textfield.SBIntegerFormattedField;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.components.utility.RegexUtility;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.payments.accountverificationservice.to.AVSBatchDetailTO;
import za.co.sb.payments.accountverificationservice.to.AVSExportListTO;
import za.co.sb.payments.accountverificationservice.to.AVSExportTO;
import za.co.sb.payments.accountverificationservice.to.AVSQueryTO;
import za.co.sb.payments.accountverificationservice.to.AVSRequestResponseTO;
import za.co.sb.payments.common.client.utils.AVSutils;
import za.co.sb.payments.common.client.utils.PaymentFeatureToggleConstants;

/**
 * This class is responsible for showing data about a specific Batch
 *
 */

public class AVSBatchDetailView extends AVSSearchListView implements ScreenComponent {

    /**
     * Written in place of null values in table rows and in print and export transfer objects, so
     * those fields hold an empty string rather than null.
     */
    private String emptyString = "";

    /**
     * Filter input for the AccountNumber column; created lazily by its getter and read by
     * filterTable.
     */
    protected SBIntegerFormattedField accountNumberSearchTxt = null;

    /**
     * Filter input for the SurnameCompanyName column; filterTable skips it while it is blank.
     */
    protected SBTextField surnameComapnyNameTxt = null;

    /**
     * Filter input for the IDCompanyRegistrationNo column, shown above the company id rule text by
     * getCompanyIdFieldPanel.
     */
    protected SBTextField regNumberTxt = null;

    /**
     * Shows the batch creation time formatted in the server time zone, or stays empty when the
     * batch has no created date.
     */
    protected SBLabel createdDateAndTime = null;

    /**
     * Shows when the batch response arrived, in the same format as the created date, or stays
     * empty when there is none.
     */
    protected SBLabel verificationDateAndTime = null;

    /**
     * Labelled wrappers around the two date labels; they are built in setUpComponents, so their
     * getters return null before that method has run.
     */
    protected StateAwareField createdDateAndTimeLbl = null;

    protected StateAwareField verificationDateAndTimeLbl = null;

    // Simple Fields for Labels
    protected SimpleField accountNumberSearchLbl = null;

    protected SimpleField surnameComapnyNameLbl = null;

    protected SimpleField regNumberLbl = null;

    /**
     * Labelled wrapper around the status combo, placed in the search panel next to the text
     * filters.
     */
    protected SimpleField statusLbl = null;

    /**
     * Scrollable result table whose columns come from pay_accountSummaryTable.xml; it stays null
     * if loading that resource throws.
     */
    protected SBScrollableTable3 tblSummaryAccountSearch = null;

    /**
     * Its selected text becomes the Status filter in filterTable, unless it reads ALL.
     */
    private SBJComboBox statusCombo = null;

    private SBI18NButton resetButton = null;

    private SBI18NButton searchButton = null;

    private SBNavButton printButton = null;

    /**
     * True when the print button was enabled right after being built with FAP_PRINT.
     * updatePrintButtonState re-enables the button only when this is set, so selecting a row alone
     * cannot enable it.
     */
    private boolean checkIfFapIsAvailableForPrint;

    /**
     * Same rule as the print flag, for the export button built with FAP_EXPORT.
     */
    private boolean checkIfFapIsAvailable;

    private SBNavButton exportButton = null;

    private SBNavButton backButton = null;

    /**
     * Batch loaded by fetchInitializationData; it supplies header values, table rows, click
     * lookups and print contents. Its request objects are shared, so the sort code changes made in
     * notifyAction and addSelectedRecords alter them in place.
     */
    private AVSBatchDetailTO avsBatchDetailTO;

    /**
     * After an Export action, holds only the selected requests; setRequestDetails falls back to it
     * for the service type when avsBatchDetailTO is null.
     */
    private AVSBatchDetailTO avsExportBatchDetailTO;

    /**
     * Print payload rebuilt on each Print action: customer details, batch summary, formatted dates
     * and one export row per selected request.
     */
    private AVSExportListTO printListTO;

    /**
     * Batch to load; it must be set before fetchInitializationData builds its query.
     */
    private Long selectedBatchID;

    private String batchIDString;

    /**
     * Every request of the batch, copied on each Export action whatever the selection.
     */
    private List<AVSRequestResponseTO> exportList;

    /**
     * Request behind the last AccountNumberClick, found by matching its RequestID.
     */
    private AVSRequestResponseTO requestResponseTO;

    /**
     * Account number of the clicked row; it is empty until the first AccountNumberClick.
     */
    private String accountNumberString = "";

    /**
     * Country name of the loaded batch, copied on AccountNumberClick.
     */
    private String countryString = "";

    /**
     * Feature access name handed to the export button when it is built.
     */
    public static final String FAP_EXPORT = "FundTransfersAccountVerificationOnlineExport";

    /**
     * Feature access name handed to the print button when it is built.
     */
    public static final String FAP_PRINT = "FundTransfersAccountVerificationOnlinePrint";

    /**
     * Message key shown when a search leaves the table with no rows.
     */
    protected static final String MSG_NO_MATCHING_RESULTS = "gMSGnoMatchingResults";

    protected Logger log = LogFactory.getInstance(getClass());

    /**
     * Set from outside this class; setNotifyReturnDataOnScreen shows the print success message
     * only when this is non-null and true.
     */
    private Boolean isReportPrinted;

    public Boolean getIsReportPrinted() {
        return isReportPrinted;
    }

    public void setIsReportPrinted(Boolean isReportPrinted) {
        this.isReportPrinted = isReportPrinted;
    }

    /**
     * Read once in initializeAndLayoutComponents; when it is false, the email and cell phone
     * columns are hidden after the rows load.
     */
    private boolean isFeatureEnabled = false;

    /**
     * Created once on first call, 200 by 22 preferred with a 160 minimum width; the other search
     * inputs and the status combo use the same sizing.
     */
    public SBIntegerFormattedField getAccountNumberSearchTxt() {
        if (accountNumberSearchTxt == null) {
            accountNumberSearchTxt = new SBIntegerFormattedField(35);
            accountNumberSearchTxt.setPreferredSize(new Dimension(200, 22));
            accountNumberSearchTxt.setMaximumSize(new Dimension(200, 22));
            accountNumberSearchTxt.setMinimumSize(new Dimension(160, 22));
            accountNumberSearchTxt.setSize(new Dimension(200, 22));
        }
        return accountNumberSearchTxt;
    }

    public void setAccountNumberSearch(SBIntegerFormattedField accountNumberSearchTxt) {
        this.accountNumberSearchTxt = accountNumberSearchTxt;
    }

    public SBTextField getSurnameComapnyNameTxt() {
        if (surnameComapnyNameTxt == null) {
            surnameComapnyNameTxt = new SBTextField(35);
            surnameComapnyNameTxt.setPreferredSize(new Dimension(200, 22));
            surnameComapnyNameTxt.setMaximumSize(new Dimension(200, 22));
            surnameComapnyNameTxt.setMinimumSize(new Dimension(160, 22));
            surnameComapnyNameTxt.setSize(new Dimension(200, 22));
        }
        return surnameComapnyNameTxt;
    }

    public void setSurnameComapnyNameTxt(SBTextField surnameComapnyNameTxt) {
        this.surnameComapnyNameTxt = surnameComapnyNameTxt;
    }

    public SBTextField getRegNumberTxt() {
        if (regNumberTxt == null) {
            regNumberTxt = new SBTextField(35);
            regNumberTxt.setPreferredSize(new Dimension(200, 22));
            regNumberTxt.setMaximumSize(new Dimension(200, 22));
            regNumberTxt.setMinimumSize(new Dimension(160, 22));
            regNumberTxt.setSize(new Dimension(200, 22));
        }
        return regNumberTxt;
    }

    public void setRegNumberTxt(SBTextField regNumberTxt) {
        this.regNumberTxt = regNumberTxt;
    }

    /**
     * Builds the table lazily from the column definition found through the context class loader.
     * An exception is only logged, so the field stays null, callers receive null, and the next
     * call tries again.
     */
    public SBScrollableTable3 getTblSummaryAccountSearch() {
        try {
            if (tblSummaryAccountSearch == null) {
                InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(
                        "pay_accountSummaryTable.xml");
                SBTable3 table = new SBTable3(inputStream);
                tblSummaryAccountSearch = new SBScrollableTable3(table);
            }
        } catch (Exception e) {
            log.error("Exception occured in AVSBatchDetailView.getTblSummaryAccountSearch(): " + e.toString());
        }
        return tblSummaryAccountSearch;
    }

    public void setTblSummaryAccountSearch(SBScrollableTable3 tblVerificationRequestsSearch) {
        this.tblSummaryAccountSearch = tblVerificationRequestsSearch;
    }

    /**
     * Items are localized texts resolved when the combo is first built, and reset selects the
     * first one. filterTable matches the selected text against the Status column, so a row passes
     * only when its status text from AVSutils.getCorrectRequestStatus contains that text.
     */
    public SBJComboBox getStatusCombo() {
        if (statusCombo == null) {
            statusCombo = new SBJComboBox();
            statusCombo.setPreferredSize(new Dimension(200, 22));
            statusCombo.setMaximumSize(new Dimension(200, 22));
            statusCombo.setMinimumSize(new Dimension(160, 22));
            statusCombo.setSize(new Dimension(200, 22));
            statusCombo.addItem(Internationalizer.getInstance().retrieveValue("INIall"));
            statusCombo.addItem(Internationalizer.getInstance().retrieveValue("INIverficationCompleteForResponseDetails"));
            statusCombo.addItem(Internationalizer.getInstance().retrieveValue("ININoResponse"));
            statusCombo.addItem(Internationalizer.getInstance().retrieveValue(
                    "INIawaitingVerificationResponseForResponseDetails"));
            statusCombo.addItem(Internationalizer.getInstance().retrieveValue("INICutofftimemissed"));
        }
        return statusCombo;
    }

    public void setStatusCombo(SBJComboBox statusCombo) {
        this.statusCombo = statusCombo;
    }

    public SBI18NButton getResetButton() {
        if (resetButton == null) {
            resetButton = new SBI18NButton();
            resetButton.setText("INIreset");
        }
        return resetButton;
    }

    @Override
    public void setResetButton(SBI18NButton resetButton) {
        this.resetButton = resetButton;
    }

    /**
     * addListeners attaches to the searchButton field directly, so this getter must have run
     * first; initialize calls it while laying out the search panel.
     */
    public SBI18NButton getSearchButton() {
        if (searchButton == null) {
            searchButton = new SBI18NButton();
            searchButton.setText("INIsearch");
        }
        return searchButton;
    }

    @Override
    public void setSearchButton(SBI18NButton searchButton) {
        this.searchButton = searchButton;
    }

    /**
     * Built once with FAP_PRINT, then immediately brought in line with the table selection.
     */
    public SBNavButton getPrintButton() {
        if (printButton == null) {
            List<String> fap = new ArrayList<String>();
            fap.add(FAP_PRINT);
            printButton = new SBNavButton("Print", "INIprint", fap);

            // The enabled state has to be read before updatePrintButtonState runs, because that
            // call disables the button while no row is selected; the flag would otherwise never be
            // set.
            if (printButton.isEnabled()) {
                checkIfFapIsAvailableForPrint = true;
            }
            updatePrintButtonState();
        }
        return printButton;
    }

    public void setPrintButton(SBNavButton printButton) {
        this.printButton = printButton;
    }

    public SBNavButton getExportButton() {
        if (exportButton == null) {
            List<String> fap = new ArrayList<String>();
            fap.add(FAP_EXPORT);
            exportButton = new SBNavButton("Export", "INIexport", fap);

            // Read before updateExportButtonState, for the same reason as the print flag: that
            // call disables the button while nothing is selected.
            if (exportButton.isEnabled()) {
                checkIfFapIsAvailable = true;
            }
            updateExportButtonState();
        }

        return exportButton;
    }

    public void setExportButton(SBNavButton exportButton) {
        this.exportButton = exportButton;
    }

    public SBNavButton getBackButton() {
        if (backButton == null) {
            // Navigation button bound to the BackToListAction key.
            backButton = new SBNavButton("BackToListAction", "INIbackTolistAVS");
        }
        return backButton;
    }

    public void setBackButton(SBNavButton backButton) {
        this.backButton = backButton;
    }

    @Override
    public Long getSelectedBatchID() {
        return selectedBatchID;
    }

    @Override
    public void setSelectedBatchID(Long selectedBatchID) {
        this.selectedBatchID = selectedBatchID;
    }

    public SBLabel getCreatedDateAndTime() {
        if (createdDateAndTime == null) {
            // Starts empty so that a batch without this date shows a blank rather than stale text.
            createdDateAndTime = new SBLabel();
            createdDateAndTime.setText("");
        }
        return createdDateAndTime;
    }

    public void setCreatedDateAndTime(SBLabel createdDateAndTime) {
        this.createdDateAndTime = createdDateAndTime;
    }

    public SBLabel getVerificationDateAndTime() {
        if (verificationDateAndTime == null) {
            verificationDateAndTime = new SBLabel();
            verificationDateAndTime.setText("");
        }
        return verificationDateAndTime;
    }

    public void setVerificationDateAndTime(SBLabel verficationDateAndTime) {
        this.verificationDateAndTime = verficationDateAndTime;
    }

    /**
     * Returns null until setUpComponents has built the wrapper.
     */
    public StateAwareField getCreatedDateAndTimeLbl() {
        return createdDateAndTimeLbl;
    }

    public void setCreatedDateAndTimeLbl(StateAwareField createdDateAndTimeLbl) {
        this.createdDateAndTimeLbl = createdDateAndTimeLbl;
    }

    public StateAwareField getVerificationDateAndTimeLbl() {
        return verificationDateAndTimeLbl;
    }

    public void setVerificationDateAndTimeLbl(StateAwareField verificationDateAndTimeLbl) {
        this.verificationDateAndTimeLbl = verificationDateAndTimeLbl;
    }

    public AVSRequestResponseTO getRequestResponseTO() {
        return requestResponseTO;
    }

    public void setRequestResponseTO(AVSRequestResponseTO requestResponseTO) {
        this.requestResponseTO = requestResponseTO;
    }

    @Override
    public void initializeAndLayoutComponents() {
        // The toggle is read before anything is built. setUpComponents must precede initialize,
        // which places the wrappers it makes. addListeners comes last because it uses the
        // searchButton and resetButton fields, which only initialize creates.
        isFeatureEnabled = FeatureToggleEnhanced.getInstance().isFeatureEnabled(
                PaymentFeatureToggleConstants.AVSFEATURETOGGLEQUERYTO);
        setUpComponents();
        initialize();
        addListeners();
    }

    /**
     * Switches the inherited batch header fields to FieldState.VIEW after their values are set.
     */
    public void settingFieldState() {
        getBatchIDLbl().setFieldState(FieldState.VIEW);
        getDescriptionLbl().setFieldState(FieldState.VIEW);
        getBatchStatusLbl().setFieldState(FieldState.VIEW);
        getServiceTypeLbl().setFieldState(FieldState.VIEW);
        getSubmissionMechanismLbl().setFieldState(FieldState.VIEW);
    }

    /**
     * Wraps each input in a labelled field. This must run before initialize, which adds these
     * wrappers to panels, and before getCompanyIdFieldPanel, which reads regNumberLbl.
     */
    @Override
    protected void setUpComponents() {
        verificationDateAndTimeLbl = new StateAwareField("verificationDateAndTime", getVerificationDateAndTime(), false,
                FillBehavior.NONE, "INIverificationDateAndTime");
        createdDateAndTimeLbl = new StateAwareField("createdDateAndTime", getCreatedDateAndTime(), false, FillBehavior.NONE,
                "INIcreateDateAndTime");
        accountNumberSearchLbl = new SimpleField("accountNumber", getAccountNumberSearchTxt(), false, FillBehavior.NONE,
                "INIaccountNumber");
        surnameComapnyNameLbl = new SimpleField("surnameComapnyName", getSurnameComapnyNameTxt(), false, FillBehavior.NONE,
                "INIsurnameCompanyName");
        regNumberLbl = new SimpleField("regNumber", getRegNumberTxt(), false, FillBehavior.NONE, "INIregNo");
        statusLbl = new SimpleField("status", getStatusCombo(), false, FillBehavior.NONE, "INIstatus");
    }

    /**
     * Stacks four panels: batch header, search filters, result table and button row. Only the
     * table panel gets vertical weight 1, so any extra height goes to the table.
     */
    @Override
    public void initialize() {

        // Call to the super class's setUpComponents method to inherit the initialised
        // batch detail fields
        super.setUpComponents();

        FluentGridBagHelper mainPanelHelper = new FluentGridBagHelper(this);

        // Initialise the panel which will display the batch details from the super class
        SimpleFieldContainer batchDetailPnl = new SimpleFieldContainer();
        batchDetailPnl.setBorder(new SBI18NTitledBorder(BorderFactory.createEtchedBorder(), "INIbatchRequestDetails"));

        /*
		 * Create a grid bag layout helper to allow us to add the required batch details,
		 * wherein the fields include: batch ID, description, date/time created, service
		 * type, date/time response received, sumbission mechanism, and batch processing status.
		 */
        FluentGridBagHelper batchDetailHelper = new FluentGridBagHelper(batchDetailPnl);
        // Header grid: ID, description, batch status and verification time on the first row;
        // created time, service type and submission mechanism on the second.
        batchDetailHelper.anchorW().weightX(1.0f).weightY(0.0f).fillHoriz().insetBottom(18).add(getBatchIDLbl())
                .add(getDescriptionLbl()).add(getBatchStatusLbl()).add(getVerificationDateAndTimeLbl()).newRow().anchorW()
                .weightY(1.0f).add(getCreatedDateAndTimeLbl()).add(getServiceTypeLbl()).add(getSubmissionMechanismLbl());

        /*
		 * Create a new grid bag layout helper to allow us to add the filter fields used to
		 * search the list of verification records, together with the search and reset buttons.
		 */
        SimpleFieldContainer searchListPnl = new SimpleFieldContainer();
        searchListPnl.setBorder(new SBI18NTitledBorder(BorderFactory.createEtchedBorder(), "INIaccountSearch"));
        FluentGridBagHelper searchPanelHelper = new FluentGridBagHelper(searchListPnl);
        // Filter fields share the first row, with the registration number sub-panel in third
        // place. The search and reset buttons sit on a second row without fill, grouped by a
        // SearchListView instance used only for that.
        searchPanelHelper.anchorNW().weightX(1.0f).fillHoriz().weightY(0.0f).insetBottom(18).add(accountNumberSearchLbl)
                .add(surnameComapnyNameLbl).add(getCompanyIdFieldPanel()).add(statusLbl).newRow().anchorW().weightY(1.0f)
                .fillNone().add(new SearchListView().addTwoButtons(getSearchButton(), getResetButton()));

        /*
		 * Create a new grid bag layout helper to allow us to add the list of verification
		 * request records.
		 */
        SimpleFieldContainer summaryPnl = new SimpleFieldContainer();
        summaryPnl.setBorder(new SBI18NTitledBorder(BorderFactory.createEtchedBorder(), "INIsummaryAccountVerificationResults"));
        FluentGridBagHelper summaryHelper = new FluentGridBagHelper(summaryPnl);
        summaryHelper.newRow().weightX(1.0f).weightY(1.0f).fillBoth().add(getTblSummaryAccountSearch());

        /*
		 * Create a new grid bag layout helper to allow us to add the print and export
		 * buttons and the button required to navigate back to the batch listing.
		 */
        SimpleFieldContainer buttonPnl = new SimpleFieldContainer();
        FluentGridBagHelper buttonHelper = new FluentGridBagHelper(buttonPnl);
        // Print and export sit between two blank labels that take the spare width, and the back
        // button is anchored to the bottom right.
        buttonHelper.weightX(1.0f).add(new SBLabel()).weightX(0.0f).anchorS().add(getPrintButton()).add(getExportButton())
                .weightX(1.0f).add(new SBLabel()).weightX(0.0f).anchorSE().add(getBackButton());

        /*
		 * We now add all of the relevant details panels, defined above, to the initial 
		 * mainPanelHelper instance (our grid bag layout helper that we use at the JPanel
		 * level for this screen).
		 */
        mainPanelHelper.anchorNW().fillBoth().weightX(1.0f).weightY(0.0f).add(batchDetailPnl).newRow().fillHoriz()
                .weightX(1.0f).weightY(0.0f).add(searchListPnl).newRow().fillBoth().weightY(1.0f).add(summaryPnl).newRow()
                .fillHoriz().weightY(0.0f).add(buttonPnl);

    }

    /**
     * Stacks the registration number field above the company id rule text, with a 4 top and 6 left
     * inset on the rule. It reads regNumberLbl, so setUpComponents must already have run.
     */
    private SBPanel getCompanyIdFieldPanel() {
        final SBPanel panel = new SBPanel();
        FluentGridBagHelper helper = new FluentGridBagHelper(panel);

        helper.add(regNumberLbl).newRow().insets(4, 6, 0, 0).add(new SBI18NLabelLite("PAY_INIcompanyIdRule"));

        return panel;
    }

    @Override
    public Object fetchInitializationData() {

        // The query pairs the current customer's id with selectedBatchID.
        AVSQueryTO query = new AVSQueryTO();

        query.setCustomerKey(FlowFactory.getInstance().getFlowController().getCustomerContext().getCustomerId());
        query.setBatchID(selectedBatchID);

        // The flow controller resolves the fetchAVSBatchDetails key. The result is kept in
        // avsBatchDetailTO because later actions read that field, not the returned object.
        avsBatchDetailTO = (AVSBatchDetailTO) FlowFactory.getInstance().getFlowController().getTO(
                "fetchAVSBatchDetails", query);

        return avsBatchDetailTO;
    }

    @Override
    public String getBatchIDString() {
        return batchIDString;
    }

    @Override
    public void setBatchIDString(String batchIDString) {
        this.batchIDString = batchIDString;
    }

    /**
     * Copies the loaded batch into the inherited header inputs. It needs avsBatchDetailTO loaded,
     * since getBatchID is dereferenced without a null check.
     */
    public void settingValues() {

        getBatchIDTxt().setText(avsBatchDetailTO.getBatchID().toString());
        getDescriptionTxt().setText(avsBatchDetailTO.getDescription());
        getBatchStatusCombo().setSelectedItem(AVSutils.getCorrectBatchStatus(avsBatchDetailTO.getBatchStatus()));
        // Dates are shown as year/month/day, 24-hour time and zone name, in the server time zone
        // rather than the client's.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss z");
        dateFormatter.setTimeZone(DateConverter2.getTimeZone(SBTimeZones.SERVER));
        // A missing date leaves the label as it was, which on first load is the empty text set
        // when the label was created.
        if (avsBatchDetailTO.getResponseDate() != null) {
            getVerificationDateAndTime().setText(
                    dateFormatter.format(new java.util.Date(avsBatchDetailTO.getResponseDate().getTime())));
        }
        if (avsBatchDetailTO.getCreatedDate() != null) {
            getCreatedDateAndTime()
                    .setText(dateFormatter.format(new java.util.Date(avsBatchDetailTO.getCreatedDate().getTime())));
        }
        // Service type and submission mechanism are selected by their raw values from the batch.
        getserviceTypeCombo().setSelectedItem(avsBatchDetailTO.getServiceType());
        getSubmissionMechanismCombo().setSelectedItem(avsBatchDetailTO.getSubmissionMechanism());
    }

    /**
     * Header values and field states come from avsBatchDetailTO, while the rows come from
     * dataFromFetch; both are the object fetchInitializationData returned.
     */
    @Override
    public void setInitializationDataOnScreen(Object dataFromFetch) {

        // following method will set the values of the labels
        settingValues();

        // following methods will set the field states
        settingFieldState();

        List<Data> accountData = new ArrayList<Data>();
        AVSBatchDetailTO batchTO = (AVSBatchDetailTO) dataFromFetch;

        // Each request becomes one row keyed by column name; hideColumn, filterTable and
        // notifyAction look up these same keys.
        for (AVSRequestResponseTO request : batchTO.getRequestlistTO()) {
            Data data = new DataImpl();
            // Stored as text in a column hidden below; AccountNumberClick parses it back to find
            // the clicked request.
            data.addValue("RequestID", String.valueOf(request.getRequestResponseID()));
            data.addValue("AccountNumber", request.getAccountNumber());
            data.addValue("AccountFound", AVSutils.getStatusFromStatusCode(request.getIsAccountFound()));
            // Y becomes Open, N becomes Not open, U becomes Not found, null becomes empty, and any
            // other code is shown as is. This check is case-sensitive, unlike the export mapping
            // in setRequestDetails.
            if (request.getAccountStatus() == null) {
                data.addValue("AccountStatus", emptyString);
            } else if ("Y".equals(request.getAccountStatus())) {
                data.addValue("AccountStatus", "Open");
            } else if ("N".equals(request.getAccountStatus())) {
                data.addValue("AccountStatus", "Not open");
            } else if ("U".equals(request.getAccountStatus())) {
                data.addValue("AccountStatus", "Not found");
            } else {
                data.addValue("AccountStatus", request.getAccountStatus());
            }
            data.addValue("AcceptCredits", AVSutils.getStatusFromStatusCode(request.getIsCreditAccepted()));
            data.addValue("AcceptDebit", AVSutils.getStatusFromStatusCode(request.getIsDebitAccepted()));
            data.addValue("Initials", request.getInitial());
            data.addValue("InitialsMatch", AVSutils.getStatusFromStatusCode(request.getIsInitialMatching()));
            data.addValue("SurnameCompanyName", request.getSurname());
            data
                    .addValue("SurnameCompanyNameMatch", AVSutils.getStatusFromStatusCode(request
                            .getIsCompanyNameMatching()));
            data.addValue("IDCompanyRegistrationNo", request.getCompanyRegisterNumber());
            data.addValue("IDCompanyRegistrationNoMatch", AVSutils.getStatusFromStatusCode(request.getIsRegNOMatching()));
            data.addValue("EmailAddress", request.getEmail());
            data.addValue("EmailAddressMatch", AVSutils.getStatusFromStatusCode(request.getIsEmailMatching()));
            data.addValue("CellPhoneNumber", request.getContactNumber());
            data.addValue("CellPhoneNumberMatch", AVSutils.getStatusFromStatusCode(request.getIsContactNumberMatching()));
            data.addValue("Status", AVSutils.getCorrectRequestStatus(request.getRequestStatus()));
            accountData.add(data);
        }

        // Replaces the table contents with the new rows; the internal RequestID column is then
        // hidden from view.
        getTblSummaryAccountSearch().getSBAbstractTable3().getTableModel().setData(accountData);
        getTblSummaryAccountSearch().getSBAbstractTable3().hideColumn("RequestID");

        // With the query feature off, the four email and cell phone columns stay in the model but
        // are hidden.
        if (!isFeatureEnabled) {
            getTblSummaryAccountSearch().getSBAbstractTable3().hideColumn("EmailAddress");
            getTblSummaryAccountSearch().getSBAbstractTable3().hideColumn("EmailAddressMatch");
            getTblSummaryAccountSearch().getSBAbstractTable3().hideColumn("CellPhoneNumber");
            getTblSummaryAccountSearch().getSBAbstractTable3().hideColumn("CellPhoneNumberMatch");
        }

        // Every selection change re-evaluates both buttons, so Print and Export are usable only
        // while rows are selected.
        getTblSummaryAccountSearch().getSBAbstractTable3().getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    @Override
                    public void valueChanged(ListSelectionEvent lstSelEvnt) {
                        updateExportButtonState();
                        updatePrintButtonState();

                    }
                });

    }

    @Override
    public void notifyAction(String actionKey) {

        // Export keeps a copy of every request, then builds a separate batch holding only the
        // selected ones.
        if ("Export".equals(actionKey)) {

            exportList = new ArrayList<AVSRequestResponseTO>();

            for (AVSRequestResponseTO requestTO : avsBatchDetailTO.getRequestlistTO()) {
                exportList.add(requestTO);
            }

            // The new batch is filled with the selected requests only; for AVS-R batches,
            // addSelectedRecords also sets their sort code matching to N/A.
            avsExportBatchDetailTO = new AVSBatchDetailTO();
            avsExportBatchDetailTO = addSelectedRecords(avsExportBatchDetailTO);
        }

        if ("AccountNumberClick".equals(actionKey)) {

            // AccountNumberClick identifies the clicked request through its hidden RequestID and
            // stores it for the next screen.
            SBAbstractTable3 tableMap = getTblSummaryAccountSearch().getSBTable3();

            Data rowData = null;

            int selectedRow = getTblSummaryAccountSearch().getSBTable3().getSelectedRow();

            // The view row is converted to a model row because filtering or sorting can reorder
            // rows: with a filter hiding the first three rows, view row 0 is model row 3.
            rowData = ((SBTableModel3) tableMap.getModel()).getDataForRow(tableMap.convertRowIndexToModel(selectedRow));

            // RequestID was stored as text in setInitializationDataOnScreen, so it is parsed back
            // to a Long for the comparison.
            Long requestId = Long.valueOf(rowData.getValue("RequestID"));

            SBTable3 table = tblSummaryAccountSearch.getSBTable3();
            // The account number is read from the selected view row directly.
            setAccountNumberString((String) table.getValueAt(table.getSelectedRow(), "AccountNumber"));
            setCountryString(avsBatchDetailTO.getCountryName());

            for (AVSRequestResponseTO requestTO : avsBatchDetailTO.getRequestlistTO()) {
                if (requestTO.getRequestResponseID().equals(requestId)) {

                    // Only AVS-R batches get N/A; the change is made on the shared request object
                    // inside avsBatchDetailTO.
                    if (avsBatchDetailTO.getServiceType() != null
                            && "AVS-R".equalsIgnoreCase(avsBatchDetailTO.getServiceType())) {

                        // Set sortCode to 'N/A' on the UI and not to any status value.
                        requestTO.setIsSortCodeMatching("N/A");
                    }

                    setRequestResponseTO(requestTO);
                }
            }
        }

        if ("Print".equals(actionKey)) {
            // printListTO must exist before setBatchDetails runs, because that method writes the
            // formatted dates into it.
            printListTO = new AVSExportListTO();
            printListTO.setCustomerName(FlowFactory.getInstance().getFlowController().getCustomerContext().getName());
            printListTO
                    .setCustomerID(FlowFactory.getInstance().getFlowController().getCustomerContext().getDisplayCode());
            printListTO
                    .setCustomerStatus(FlowFactory.getInstance().getFlowController().getCustomerContext().getStatusCode());

            AVSBatchDetailTO batchTO = new AVSBatchDetailTO();
            setBatchDetails(batchTO, avsBatchDetailTO);
            printListTO.setBatchTO(batchTO);
            // Only the selected requests are printed; see
            // enrichBatchWithRequestAndResponseDetails.
            printListTO.setAvsExportList(enrichBatchWithRequestAndResponseDetails(batchTO));
            // The success message replaces any earlier message as soon as the payload is built.
            resetMessage();
            setMessage(new SBMessage(1, "INIprintSuccess"));
        }
    }

    /**
     * Loads batchTO with the selected requests through addSelectedRecords, then maps each one to
     * an export row in selection order; with no rows selected the returned list is empty.
     */
    public List<AVSExportTO> enrichBatchWithRequestAndResponseDetails(AVSBatchDetailTO batchTO) {

        List<AVSExportTO> detailReport = new ArrayList<AVSExportTO>();

        for (AVSRequestResponseTO request : addSelectedRecords(batchTO).getRequestlistTO()) {

            AVSExportTO avsExportTO = new AVSExportTO();
            avsExportTO = setRequestDetails(avsExportTO, request);

            detailReport.add(avsExportTO);
        }

        return detailReport;
    }

    /**
     * Turns one request into a report row: null texts become empty strings, and match flags go
     * through AVSutils.getStatusFromStatusCode.
     */
    private AVSExportTO setRequestDetails(AVSExportTO avsExportTO, AVSRequestResponseTO request) {

        avsExportTO.setAccountNumber(request.getAccountNumber() == null ? emptyString : request.getAccountNumber());
        avsExportTO.setAccountType(request.getAccountType() == null ? emptyString : AVSutils
                .getAccountTypeFromCode(request.getAccountType()));
        // Uses the same Y/N/U mapping as the table but ignores case, so a lowercase y also becomes
        // Open.
        if (request.getAccountStatus() == null) {
            avsExportTO.setAccountStatus(emptyString);
        } else if ("Y".equalsIgnoreCase(request.getAccountStatus())) {
            avsExportTO.setAccountStatus("Open");
        } else if ("N".equalsIgnoreCase(request.getAccountStatus())) {
            avsExportTO.setAccountStatus("Not open");
        } else if ("U".equalsIgnoreCase(request.getAccountStatus())) {
            avsExportTO.setAccountStatus("Not found");
        } else {
            avsExportTO.setAccountStatus(request.getAccountStatus());
        }

        avsExportTO.setVerificationStatus(request.getRequestStatus() == null ? emptyString : AVSutils
                .getCorrectRequestStatus(request.getRequestStatus()));
        avsExportTO.setInitials(request.getInitial() == null ? emptyString : request.getInitial());
        avsExportTO.setSortCode(request.getSortCode() == null ? emptyString : request.getSortCode());
        avsExportTO.setSurCompanyName(request.getSurname() == null ? emptyString : request.getSurname());
        avsExportTO.setIdCompanyRegistrationNumber(request.getCompanyRegisterNumber() == null ? emptyString : request
                .getCompanyRegisterNumber());
        avsExportTO.setAccountFound(AVSutils.getStatusFromStatusCode(request.getIsAccountFound()));
        avsExportTO.setAcceptCredit(AVSutils.getStatusFromStatusCode(request.getIsCreditAccepted()));
        avsExportTO.setAcceptDebit(AVSutils.getStatusFromStatusCode(request.getIsDebitAccepted()));
        avsExportTO.setIdCompanyRegistrationNumberMatch(AVSutils.getStatusFromStatusCode(request.getIsRegNOMatching()));
        avsExportTO.setInitialsMatch(AVSutils.getStatusFromStatusCode(request.getIsInitialMatching()));
        avsExportTO.setSurCompanyNameMatch(AVSutils.getStatusFromStatusCode(request.getIsCompanyNameMatching()));
        avsExportTO.setAccountOpenMoreThanThreeMonths(AVSutils.getStatusFromStatusCode(request.getIsAccount3MonthOld()));

        // Prefers the loaded batch and falls back to the export batch only when nothing was
        // loaded; with neither set, the next line would fail.
        AVSBatchDetailTO batchDetailTo = (avsBatchDetailTO != null) ? avsBatchDetailTO : avsExportBatchDetailTO;

        // Only the AVS service type reports a sort code match; AVS-R, any other type and a missing
        // type all give N/A.
        if (batchDetailTo.getServiceType() != null && "AVS".equalsIgnoreCase(batchDetailTo.getServiceType())) {
            avsExportTO.setSortCodeMatch(AVSutils.getStatusFromStatusCode(request.getIsSortCodeMatching()));
        } else {
            avsExportTO.setSortCodeMatch("N/A");
        }

        avsExportTO.setEmail(request.getEmail() == null ? emptyString : request.getEmail());
        avsExportTO.setContactNumber(request.getContactNumber() == null ? emptyString : request.getContactNumber());
        avsExportTO.setIsEmailMatching(AVSutils.getStatusFromStatusCode(request.getIsEmailMatching()));
        avsExportTO.setIsContactNumberMatching(AVSutils.getStatusFromStatusCode(request.getIsContactNumberMatching()));
        avsExportTO.setAccountTypeMatch(AVSutils.getStatusFromStatusCode(request.getIsAccountMatching()));

        return avsExportTO;
    }

    /**
     * Copies header fields into summaryReport, with nulls as empty strings and the batch status as
     * AVSutils.getCorrectBatchStatus gives it. The three dates go onto printListTO instead, so
     * that field must already be set.
     */
    private void setBatchDetails(AVSBatchDetailTO summaryReport, AVSBatchDetailTO detailTO) {
        summaryReport.setBatchID(detailTO.getBatchID());
        summaryReport.setDescription(detailTO.getDescription() == null ? emptyString : detailTO.getDescription());
        summaryReport.setBatchStatus(detailTO.getBatchStatus() == null ? emptyString : AVSutils
                .getCorrectBatchStatus(detailTO.getBatchStatus()));

        // Dates are passed to the print list as formatted strings
        SimpleDateFormat d2sFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss z");
        d2sFormatter.setTimeZone(DateConverter2.getTimeZone(SBTimeZones.SERVER));
        printListTO.setCreatedDate(detailTO.getCreatedDate() == null ? emptyString : d2sFormatter.format(detailTO
                .getCreatedDate()));
        printListTO.setResponseDate(detailTO.getResponseDate() == null ? emptyString : d2sFormatter.format(detailTO
                .getResponseDate()));
        // The current date records when the print payload was built.
        printListTO.setCurrentDate(d2sFormatter.format(new Date()));

        summaryReport.setServiceType(detailTO.getServiceType() == null ? emptyString : detailTO.getServiceType());
        summaryReport.setSubmissionMechanism(detailTO.getSubmissionMechanism() == null ? emptyString : detailTO
                .getSubmissionMechanism());
    }

    public AVSExportListTO getPrintListTO() {
        return printListTO;
    }

    public void setPrintListTO(AVSExportListTO printListTO) {
        this.printListTO = printListTO;
    }

    @Override
    protected void addListeners() {

        // The background step only calls the base class and returns null, so the filtering itself
        // runs in updateScreen.
        searchButton.addActionListener(new ThreadedActionListener() {
            @Override
            public boolean setupForBackgroundTask(ThreadedActionContext actionContext) {
                super.setupForBackgroundTask(actionContext);
                // Clears any previous message first, so an old no-results notice does not survive
                // a successful search.
                resetMessage();
                return true;
            }

            @Override
            public Object performBackgroundTask(ThreadedActionContext actionContext) {
                super.performBackgroundTask(actionContext);
                return null;
            }

            @Override
            public void updateScreen(ThreadedActionContext actionContext) {
                super.updateScreen(actionContext);
                // Filters the rows already loaded; the no-results message is shown only when none
                // of them pass.
                getTblSummaryAccountSearch().getSBTable3().filter(filterTable());
                if (getTblSummaryAccountSearch().getSBTable3().getRowCount() == 0) {
                    setMessage(new SBMessage(1, MSG_NO_MATCHING_RESULTS));
                }

            }
        });

        // Reset runs directly on the event thread, unlike search.
        resetButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent actionEvent) {
                reset();

            }
        });
    }

    /**
	 * Clears the filter form and reloads the result table.
	 */
    @Override
    public void reset() {
        // The fields are used directly, so reset relies on setUpComponents having created them.
        // The old filter is cleared, then filterTable is applied again to what the emptied form
        // now holds.
        accountNumberSearchTxt.setText("");
        surnameComapnyNameTxt.setText("");
        regNumberTxt.setText("");
        statusCombo.setSelectedItem(Internationalizer.getInstance().retrieveValue("INIall"));
        tblSummaryAccountSearch.getSBTable3().clearFilter();
        getTblSummaryAccountSearch().getSBTable3().filter(filterTable());
        resetMessage();
    }

    public List<AVSRequestResponseTO> getExportList() {
        return exportList;
    }

    public void setExportList(List<AVSRequestResponseTO> exportList) {
        this.exportList = exportList;
    }

    public String getAccountNumberString() {
        return accountNumberString;
    }

    public void setAccountNumberString(String accountNumberString) {
        this.accountNumberString = accountNumberString;
    }

    public String getCountryString() {
        return countryString;
    }

    public void setCountryString(String countryString) {
        this.countryString = countryString;
    }

    /**
     * Builds one regex row filter per filled-in input against its column; blank or whitespace-only
     * inputs add nothing, and the list is empty when every input is blank.
     */
    @Override
    public ArrayList filterTable() {
        ArrayList filters = new ArrayList();
        String filterCriteria = null;
        // The prefix makes matching case-insensitive and allows any leading text.
        // RowFilter.regexFilter tests with find, so typing 234 keeps a row whose account number is
        // 12345.
        String regEx = "(?i).{0,}";
        if (!getAccountNumberSearchTxt().getText().trim().equals("")) {

            // The typed text goes through RegexUtility.quoteReplacement before being appended to
            // the prefix.
            filterCriteria = RegexUtility.quoteReplacement(getAccountNumberSearchTxt().getText());

            filters.add(RowFilter.regexFilter(regEx + filterCriteria, tblSummaryAccountSearch.getSBTable3()
                    .getTableModel().getColumnDefinitionIndex("AccountNumber")));
        }

        if (!getSurnameComapnyNameTxt().getText().trim().equals("")) {

            filterCriteria = RegexUtility.quoteReplacement(getSurnameComapnyNameTxt().getText());
            filters.add(RowFilter.regexFilter(regEx + filterCriteria, tblSummaryAccountSearch.getSBTable3()
                    .getTableModel().getColumnDefinitionIndex("SurnameCompanyName")));

        }

        if (!getRegNumberTxt().getText().trim().equals("")) {

            filterCriteria = RegexUtility.quoteReplacement(getRegNumberTxt().getText());
            filters.add(RowFilter.regexFilter(regEx + filterCriteria, tblSummaryAccountSearch.getSBTable3()
                    .getTableModel().getColumnDefinitionIndex("IDCompanyRegistrationNo")));
        }

        // The status filter is skipped when nothing is selected, or when the selected text reads
        // ALL in any case.
        if (getStatusCombo().getSelectedIndex() != -1 && !"ALL".equalsIgnoreCase(getStatusCombo().getSelectedItem().toString())) {
            filterCriteria = RegexUtility
                    .quoteReplacement(getBatchStatus(getStatusCombo().getSelectedItem().toString()));
            filters.add(RowFilter.regexFilter(regEx + filterCriteria, tblSummaryAccountSearch.getSBTable3()
                    .getTableModel().getColumnDefinitionIndex("Status")));
        }

        return filters;
    }

    /**
     * Returns the input unchanged, except that any case of ALL becomes ALL; filterTable only calls
     * it for other values, so the text passes through as typed.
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

    /**
     * Collects the requests behind the selected table rows into batchDetailTO and returns it. If
     * the batch or the table has not been created yet, batchDetailTO comes back untouched.
     */
    public AVSBatchDetailTO addSelectedRecords(AVSBatchDetailTO batchDetailTO) {

        if (avsBatchDetailTO != null && tblSummaryAccountSearch != null) {

            SBTable3 table = tblSummaryAccountSearch.getSBTable3();

            // The table allows multi-select, so collect all the selected records
            int[] rows = table.getSelectedRows();

            List<AVSRequestResponseTO> requestResponseList = new ArrayList<AVSRequestResponseTO>();

            // The outer loop follows the selected rows, so the result keeps selection order. The
            // inner loop scans every request of the batch for each selected row.
            for (int row : rows) {

                for (AVSRequestResponseTO request : avsBatchDetailTO.getRequestlistTO()) {

                    // A request is taken when its id equals the hidden RequestID value of the
                    // selected row.
                    if (((Long) table.getValueAt(row, "RequestID")).equals(request.getRequestResponseID())) {

                        if (avsBatchDetailTO.getServiceType() != null
                                && "AVS-R".equalsIgnoreCase(avsBatchDetailTO.getServiceType())) {

                            // Set sortCode to 'N/A' on the UI and not to any status value.
                            request.setIsSortCodeMatching("N/A");
                        }

                        requestResponseList.add(request);
                    }
                }
            }
            // Replaces any earlier request list on batchDetailTO, even with an empty list when
            // nothing is selected.
            batchDetailTO.setRequestlistTO(requestResponseList);
        }

        return batchDetailTO;
    }

    public AVSBatchDetailTO getAvsExportBatchDetailTO() {
        return avsExportBatchDetailTO;
    }

    public void setAvsExportBatchDetailTO(AVSBatchDetailTO avsExportBatchDetailTO) {
        this.avsExportBatchDetailTO = avsExportBatchDetailTO;
    }

    public AVSBatchDetailTO getAvsBatchDetailTO() {
        return avsBatchDetailTO;
    }

    public void setAvsBatchDetailTO(AVSBatchDetailTO avsBatchDetailTO) {
        this.avsBatchDetailTO = avsBatchDetailTO;
    }

    /**
     * Does nothing before the button exists. It disables the button with no selection and
     * re-enables it only when checkIfFapIsAvailable is set; otherwise the button keeps its current
     * state.
     */
    private void updateExportButtonState() {
        if (exportButton == null) {
            return;
        }

        SBTable3 table = getTblSummaryAccountSearch().getSBTable3();

        if (table.getSelectedRowCount() == 0) {
            exportButton.setEnabled(false);
            return;
        }

        if (checkIfFapIsAvailable) {
            exportButton.setEnabled(true);
        }
    }

    /**
     * Same rule as the export state, plus a tooltip from INIprintMessage that explains the
     * disabled button and is cleared once rows are selected.
     */
    private void updatePrintButtonState() {
        if (printButton == null) {
            return;
        }

        SBTable3 table = getTblSummaryAccountSearch().getSBTable3();

        if (table.getSelectedRowCount() == 0) {
            printButton.setEnabled(false);
            printButton.setToolTipText(Internationalizer.getInstance().retrieveValue("INIprintMessage"));
            return;
        }

        if (checkIfFapIsAvailableForPrint) {
            printButton.setEnabled(true);
        }

        printButton.setToolTipText(null);
    }

    @Override
    public void setNotifyReturnDataOnScreen(String originalActionKey, Object dataFromFetch) {
        // Only a Print return with isReportPrinted set to true shows the success message; any
        // other key or flag value leaves the screen unchanged.
        if ("Print".equalsIgnoreCase(originalActionKey) && isReportPrinted != null && isReportPrinted) {
            setMessage(new SBMessage(1, "INIprintSuccess"));
        }
    }

}
