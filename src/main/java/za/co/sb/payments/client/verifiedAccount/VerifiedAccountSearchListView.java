/*
 * A Swing popup panel that lets a user search a customer's verified accounts and pick one for the
 * calling screen. fetchInitializationData loads the customer's valid verification results and the
 * branches for their sort codes, keeping the branches in a field. setInitializationDataOnScreen
 * then turns each result into a table row, attaching branch data and bank name by sort code.
 * Searching validates the date range and filters the loaded rows on the client by account number,
 * surname and verification date; reset restores the defaults. A double-click or AddSelected copies
 * the first selected row's request and branch objects into selection fields that callers read
 * through getters.
 */
package za.co.sb.payments.client.verifiedAccount;

import com.clear2pay.bph.logging.LogFactory;
import com.clear2pay.bph.logging.Logger;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.RowFilter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang.StringUtils;

import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.calendar.SBCalendarTextField;
import za.co.sb.core.client.components.calendar.SBDateFormattedField;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBDateRangePanel;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.field.SimpleField;
import za.co.sb.core.client.components.field.SimpleFieldContainer;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.NavigationDataModel;
import za.co.sb.core.client.components.navigation.PopupAddPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.navigation.ThreadedActionListener;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.components.utility.RegexUtility;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.client.utils.timezone.DateUtilities;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.datamodel.NullValueException;
import za.co.sb.payments.accountverificationservice.to.AVSBatchDetailListTO;
import za.co.sb.payments.accountverificationservice.to.AVSBatchDetailTO;
import za.co.sb.payments.accountverificationservice.to.AVSQueryTO;
import za.co.sb.payments.accountverificationservice.to.AVSRequestResponseTO;
import za.co.sb.payments.accountverificationservice.to.BranchListTO;
import za.co.sb.payments.accountverificationservice.to.BranchTO;
import za.co.sb.payments.common.client.utils.AVSutils;

public class VerifiedAccountSearchListView extends SBPanel implements ScreenComponent, PopupAddPanel {
    protected SBTextField surnameCompanyNameTxt=null;
    protected SBTextField accountNumberTxt=null;
    protected SBDateRangePanel verficiationDatePanel=null;
    protected SBNavButton addSelectedBtn=null;
    protected SBNavButton cancelBtn =null;
    protected SBI18NButton searchBtn=null;
    protected SBI18NButton resetBtn=null;
    protected SimpleField surnameCompanyName;
    protected SimpleField accountNumber;
    protected SBScrollableTable3 verificationListTbl;
    protected SBCalendarTextField toDate =null;
    protected SBCalendarTextField fromDate =null;
    private static final Logger logger = LogFactory.getInstance("VerifiedAccountSearchListView.class");
    protected AVSBatchDetailListTO avsBatchDetailListTo= null;
    protected AVSBatchDetailTO avsBtachDetailTo= null;
    protected SBPanel accountPanel= null;
    SimpleFieldContainer accountScreen;
    /**
     * Starts as an empty object, but every notifyAction call replaces it with null or with the
     * chosen row's request, so callers should expect null.
     */
    AVSRequestResponseTO selectedVerifiedAccount = new AVSRequestResponseTO();
    BranchTO selectedBranchTO = null;
    /**
     * Set by fetchInitializationData and read by setInitializationDataOnScreen to match rows to
     * branches, so the fetch must run before the data is put on screen.
     */
    BranchListTO branchList= null;
    private final String className = getClass().getName();
    /**
     * Message key passed to TanzaniteRuntimeException when the results table cannot be built.
     */
    private static final String ERR_LOADING_FAILURE				="ERRloadingFailure";
    private final java.util.logging.Logger log = LoggerFactory.getLoggerComponent().getLogger(className);
    /**
     * Logger used by the date row filter when the range panel's dates cannot be read.
     */
    protected Logger dateError = LogFactory.getInstance(this.getClass());
    public SBCalendarTextField getToDate() {
        // Built lazily on first call; later calls return the same field until setToDate replaces
        // it. The default is today in the SERVER time zone.
        if(this.toDate==null){
            this.toDate= new SBCalendarTextField(new Date(), SBTimeZones.SERVER);
            // Preferred, maximum, minimum and current size are all set to 150 by 22, so layout
            // managers keep the field at that fixed size.
            this.toDate.setPreferredSize(new Dimension(150, 22));
            this.toDate.setMaximumSize(new Dimension(150, 22));
            this.toDate.setMinimumSize(new Dimension(150, 22));
            this.toDate.setSize(new Dimension(150, 22));
        }

        return this.toDate;

    }
    public void setToDate(final SBCalendarTextField toDate)
    {
        this.toDate = toDate;
    }
    public SBCalendarTextField getFromDate() {
        if(this.fromDate==null){
            // Defaults to today moved by DateUtilities.shiftDate with the arguments 5 and -1,
            // matching the from date that getVerficiationDate and reset give the range panel.
            this.fromDate= new SBCalendarTextField(DateUtilities.shiftDate(new Date(), 5, -1), SBTimeZones.SERVER);
            this.fromDate.setPreferredSize(new Dimension(150, 22));
            this.fromDate.setMaximumSize(new Dimension(150, 22));
            this.fromDate.setMinimumSize(new Dimension(150, 22));
            this.fromDate.setSize(new Dimension(150, 22));
        }

        return this.fromDate;

    }
    public void setFromDate(final SBCalendarTextField fromDate)
    {
        this.fromDate = fromDate;
    }

    /**
     * @return the addSelectedBtn
     */
    public SBNavButton getAddSelectedBtn() {
        if (this.addSelectedBtn == null){
            // Starts disabled; the table's selection listener enables it only while at least one
            // row is selected.
            this.addSelectedBtn = new SBNavButton("AddSelected", "INIaddSelected");
            this.addSelectedBtn.setEnabled(false);
        }
        return addSelectedBtn;
    }

    /**
     * @param addSelectedBtn the addSelectedBtn to set
     */
    public void setAddSelectedBtn(SBNavButton addSelectedBtn) {
        this.addSelectedBtn = addSelectedBtn;
    }

    /**
     * @return the cancelBtn
     */
    public SBNavButton getCancelBtn() {
        if (this.cancelBtn == null){
            // The action key "Close" goes to the navigation framework, and the INI string is its
            // label key.
            this.cancelBtn = new SBNavButton("Close", "INIcancel");
        }

        return cancelBtn;
    }

    /**
     * @param cancelBtn the cancelBtn to set
     */
    public void setCancelBtn(SBNavButton cancelBtn) {
        this.cancelBtn = cancelBtn;
    }

    /**
     * @return the searchBtn
     */
    public SBI18NButton getSearchBtn() {
        if (this.searchBtn == null){
            this.searchBtn = new SBI18NButton("INIsearch");

        }
        return searchBtn;
    }

    /**
     * @param searchBtn the searchBtn to set
     */
    public void setSearchBtn(SBI18NButton searchBtn) {
        this.searchBtn = searchBtn;
    }

    /**
     * @return the resetBtn
     */
    public SBI18NButton getResetBtn() {
        if (this.resetBtn == null){
            this.resetBtn = new SBI18NButton("INIreset");
        }
        return resetBtn;
    }

    /**
     * @param resetBtn the resetBtn to set
     */
    public void setResetBtn(SBI18NButton resetBtn) {
        this.resetBtn = resetBtn;
    }

    /**
     * @return the surnameCompanyNameTxt
     */
    public SBTextField getSurnameCompanyNameTxt() {
        if(this.surnameCompanyNameTxt==null){
            // The length limit of 25 caps what the user can type, and so caps the text used by the
            // surname filter in getFilters.
            this.surnameCompanyNameTxt = new SBTextField("surnameCompanyNameTxt");
            this.surnameCompanyNameTxt.setPreferredSize(new Dimension(200, 22));
            this.surnameCompanyNameTxt.setMaximumSize(new Dimension(200, 22));
            this.surnameCompanyNameTxt.setMinimumSize(new Dimension(160, 22));
            this.surnameCompanyNameTxt.setSize(new Dimension(200, 22));
            this.surnameCompanyNameTxt.setMaxLength(25);

        }
        return surnameCompanyNameTxt;
    }

    /**
     * @param surnameCompanyNameTxt the surnameCompanyNameTxt to set
     */
    public void setSurnameCompanyNameTxt(SBTextField surnameCompanyNameTxt) {
        this.surnameCompanyNameTxt = surnameCompanyNameTxt;
    }

    /**
     * @return the accountNumberTxt
     */
    public SBTextField getAccountNumberTxt() {
        if(this.accountNumberTxt==null){
            this.accountNumberTxt = new SBTextField("accountNumberTxt");
            this.accountNumberTxt.setPreferredSize(new Dimension(200, 22));
            this.accountNumberTxt.setMaximumSize(new Dimension(200, 22));
            this.accountNumberTxt.setMinimumSize(new Dimension(160, 22));
            this.accountNumberTxt.setSize(new Dimension(200, 22));
            // The length limit of 13 caps the account number text, which getFilters turns into a
            // filter on column 0.
            this.accountNumberTxt.setMaxLength(13);
        }

        return accountNumberTxt;
    }

    /**
     * @param accountNumberTxt the accountNumberTxt to set
     */
    public void setAccountNumberTxt(SBTextField accountNumberTxt) {
        this.accountNumberTxt = accountNumberTxt;
    }

    /**
     * @return the verficiationDate
     */
    public SBDateRangePanel getVerficiationDate() {
        if(this.verficiationDatePanel==null){
            // This range panel uses the USER time zone, unlike the SERVER zone of the standalone
            // calendar fields above; it is the panel that validation and filtering read.
            this.verficiationDatePanel = new SBDateRangePanel("INIverificationDate",SBTimeZones.USER);
            // These defaults must match the ones set in reset, so that reset brings the panel back
            // to its first state.
            this.verficiationDatePanel.setFromDate(DateUtilities.shiftDate(DateUtilities.getCurrentDate(), 5, -1));
            this.verficiationDatePanel.setToDate(DateUtilities.getCurrentDate());
        }
        return verficiationDatePanel;
    }

    /**
     * @param verficiationDate the verficiationDate to set
     */
    public void setVerficiationDate(SBDateRangePanel verficiationDate) {
        this.verficiationDatePanel = verficiationDate;
    }

    /**
     * @return the verificationListTbl
     */
    public SBScrollableTable3 getVerificationListTbl() {
        try {
            // The table is built only once; later calls skip straight to the return.
            if(this.verificationListTbl==null){
                // The column layout comes from the verifiedAccount.xml resource, found by the
                // context class loader. The column indices used by the filters (0, 2 and 5) depend
                // on that layout.
                InputStream stream = Thread.currentThread().getContextClassLoader().
                        getResourceAsStream("verifiedAccount.xml");
                SBTable3 table = new SBTable3(stream);
                this.verificationListTbl = new SBScrollableTable3(table);
                this.verificationListTbl.setPreferredSize(new Dimension(750, 200));
                this.verificationListTbl.getSBTable3().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                    @Override
                    public void valueChanged(final ListSelectionEvent lstSelEvnt) {
                        // Keeps the AddSelected button in step with the selection: disabled when
                        // no row is selected, enabled as soon as one is.
                        if (VerifiedAccountSearchListView.this.verificationListTbl.getSBTable3().getSelectionModel().isSelectionEmpty()) {
                            getAddSelectedBtn().setEnabled(false);
                        }
                        else {
                            getAddSelectedBtn().setEnabled(true);
                        }
                    }
                });
            }

        }catch (Exception e) {
            // Any failure, such as a missing resource or a bad layout, is rethrown unchecked with
            // ERR_LOADING_FAILURE, so a caller gets no partly built table.
            throw new TanzaniteRuntimeException(ERR_LOADING_FAILURE,e);
        }
        return verificationListTbl;
    }

    /**
     * @param verificationListTbl the verificationListTbl to set
     */
    public void setVerificationListTbl(SBScrollableTable3 verificationListTbl) {
        this.verificationListTbl = verificationListTbl;
    }

    protected void setUpComponents() {
        // Must run before initialize, which places these two fields in the search panel;
        // initializeAndLayoutComponents keeps that order.
        surnameCompanyName= new SimpleField("surnameCompanyName",
                getSurnameCompanyNameTxt(),
                false,
                FillBehavior.NONE,
                "INIsurnameCompanyName");

        accountNumber= new SimpleField("accountNumber",
                getAccountNumberTxt(),
                false,
                FillBehavior.NONE,
                "INIaccountNumber");
    }

    public void initialize()
    {
        SBPanel panel = new SBPanel();
        FluentGridBagHelper mainPanelHelper =  new FluentGridBagHelper(panel);

        SimpleFieldContainer searchVerifiedAccountPanel = new SimpleFieldContainer();
        searchVerifiedAccountPanel.setBorder(new SBI18NTitledBorder(BorderFactory.createEtchedBorder(),
                "INIsearchVerifiedAccounts"));

        SimpleFieldContainer addCancelBtnPnl = new SimpleFieldContainer();
        FluentGridBagHelper helper =  new FluentGridBagHelper(addCancelBtnPnl);
        // The second row places AddSelected at the left and Cancel at the right, with a spacer
        // label of weight 1 between them that takes up the spare width.
        helper. x(0).add(getAddSelectedBtn()).x(1)
                .add(getCancelBtn()) .newRow()
                .x(0).weightX(0.0f).add(getAddSelectedBtn())
                .x(1).weightX(1.0f).add(new SBLabel())
                .x(2).weightX(0.0f).add(getCancelBtn());

        FluentGridBagHelper innerPanelHelper =  new FluentGridBagHelper(searchVerifiedAccountPanel);
        // Row one holds the two text fields plus spacer labels that absorb extra width. Row two
        // holds the date range, and row three holds the Search and Reset buttons without
        // stretching.
        innerPanelHelper.x(0).add(surnameCompanyName)
                .x(1).add(accountNumber)
                .x(2).weightX(0.5f).add(new SBLabel())
                .x(3).weightX(1.0f).add(new SBLabel()) .newRow()
                .x(0).add(getVerficiationDate()) .newRow()
                .x(0).weightX(0.0f).fillNone()
                .add(addTwoButtons(getSearchBtn(), getResetBtn()));

        SimpleFieldContainer verificationListPnl= new SimpleFieldContainer();
        verificationListPnl.setBorder(new SBI18NTitledBorder(BorderFactory.createEmptyBorder(), "INIverificationList"));

        // Stacks four rows top to bottom, each filling the width and anchored north-east: the
        // criteria panel, the titled list heading, the results table and the button bar.
        mainPanelHelper.x(0).y(0).fillHoriz().anchorNE().add(searchVerifiedAccountPanel)
                .newRow().x(0).fillHoriz().anchorNE().add(verificationListPnl)
                .newRow().x(0).fillHoriz().anchorNE().add(getVerificationListTbl())
                .newRow().x(0).fillHoriz().anchorNE().add(addCancelBtnPnl);
        add(panel);

        // Called last because addListeners uses the searchBtn and resetBtn fields directly, and
        // these are only created by the getter calls during layout above.
        addListeners();
    }

    /**
     * Lays out the two given buttons side by side in a new panel.
     */
    public SBPanel addTwoButtons(SBI18NButton button, SBI18NButton buttonAdd) {
        SBPanel buttonsPanel = new SBPanel();
        FluentGridBagHelper buttonsHelper = new FluentGridBagHelper(buttonsPanel);

        // The two buttons go into consecutive cells of a new panel, so the caller can place them
        // as one component.
        buttonsHelper.add(button).add(buttonAdd);
        return buttonsPanel;
    }

    /* (non-Javadoc)
     * @see za.co.sb.core.client.components.navigation.ScreenComponent#initializeAndLayoutComponents()
     */
    @Override
    public void initializeAndLayoutComponents() {
        // Order matters: the SimpleFields built here are laid out by initialize.
        setUpComponents();
        initialize();
    }

    public void setInitializationDataOnScreen(final Object dataFromFetch)
    {

        // The fetched object must be the AVSBatchDetailListTO returned by fetchInitializationData;
        // any other type fails this cast.
        AVSBatchDetailListTO dataList = (AVSBatchDetailListTO) dataFromFetch;

        List<Data> accountData = new ArrayList<Data>();

        for (AVSRequestResponseTO requestResponseTO : dataList.getAvsRequestDetail()) {
            Data data = new DataImpl();
            // The row values go under the keys the table layout expects. VerificationDate goes
            // through StringAppender, so a Timestamp becomes epoch milliseconds as text, which the
            // date filter parses back.
            data.addValue("AccountNumber", requestResponseTO.getAccountNumber());
            data.addValue("initial", requestResponseTO.getInitial());
            data.addValue("surnameOrCompanyName", requestResponseTO.getSurname());
            data.addValue("AccountType", AVSutils.getAccountTypeFromCode(requestResponseTO.getAccountType()));
            data.addValue("VerificationDate", StringAppender(requestResponseTO.getWhenModified()));

            try{
                data.addChild("requestResponseTO", requestResponseTO.returnAsData());
                // A default, empty branchTO child is added first, so a row whose sort code matches
                // no branch still carries a branchTO child for addSelectedVerifiedAccount to read.
                data.addChild("branchTO", new BranchTO().returnAsData());
                // Relies on branchList having been loaded by fetchInitializationData.
                List<BranchTO> branchLis= branchList.getBranchTOs();
                for(BranchTO branch : branchLis){
                    // Each branch whose branch code equals the row's sort code adds its branch
                    // data and its BankName to the row. For example, a row with sort code S and a
                    // branch list holding one branch with code S gets that branch's data and bank
                    // name.
                    if(branch.getBranchCode().equals(requestResponseTO.getSortCode())){
                        data.addChild("branchTO", branch.returnAsData());
                        data.addValue("BankName",branch.getBankName());
                    }
                }
            }catch (NullValueException nullValueException) {
                // A NullValueException is only logged; the row is still added below, possibly
                // without its branch data.
                log.warning("NullValueException occured in VerifiedAccountSearchListView"+nullValueException.getMessage());
            }
            accountData.add(data);
        }

        // Replaces the table's whole data set, so any earlier rows are dropped.
        this.getVerificationListTbl().getSBTable3().getTableModel().setData(accountData);

        if (verificationListTbl.getSBTable3().getRowCount() == 0){
            // An empty result list gives the ERRNoResultsFound message instead of an empty table
            // with no explanation.
            this.setMessage(new SBMessage(1, "ERRNoResultsFound"));
        }

    }

    //Just gives a simple comparison of a 2 Strings, returns true if the two strings match and false if otherwise
    public boolean checkStringForMatch(String referenceString, String inputString){
        //If the inputString is empty we know it has to be a false case anyway
        if(!StringUtils.isEmpty(inputString)){
            //If the two strings (reference vs input) are the same then we return true and false if otherwise
            if(referenceString.equalsIgnoreCase(inputString))return true;
        }
        // For example, "abc" against "ABC" gives true, while an empty or null input gives false
        // whatever the reference is.
        return false;
    }

    /* (non-Javadoc)
     * @see za.co.sb.core.client.components.navigation.ScreenComponent#notifyAction(java.lang.String)
     */
    @Override
    public void notifyAction(final String actionKey) {
        // Both selections are cleared on every action, so any key other than the two below leaves
        // callers with null selections.
        setSelectedVerifiedAccount(null);
        setSelectedBranchTO(null);
        if("DoubleClickAction".equals(actionKey) || "AddSelected".equals(actionKey)) {
            // Fills the selection fields from the first selected table row.
            addSelectedVerifiedAccount();

        }
    }

    /* (non-Javadoc)
     * @see za.co.sb.core.client.components.navigation.ScreenComponent#setPreviousScreenData(za.co.sb.core.client.components.navigation.NavigationDataModel)
     */
    @Override
    public void setPreviousScreenData(NavigationDataModel arg0) {

    }

    /* (non-Javadoc)
     * @see za.co.sb.core.client.components.navigation.ScreenComponent#setPreviousScreenData(za.co.sb.core.client.components.navigation.NavigationDataModel, java.lang.String)
     */
    @Override
    public void setPreviousScreenData(NavigationDataModel arg0, String arg1) {

    }

    /* (non-Javadoc)
     * @see za.co.sb.core.client.components.navigation.ScreenComponent#storeScreenData(java.lang.String, java.util.Map)
     */
    @Override
    public NavigationDataModel storeScreenData(String arg0, Map arg1) {
        // Returns null: this panel passes no navigation data back through this hook.
        return null;
    }

    //Method that will setup all the text filters for each field on screen.
    public ArrayList getFilters() throws TanzaniteBusinessException
    {
        //Reset message var on screen
        this.resetMessage();
        //Repaint panel to ensure its up to date
        this.repaint();
        // The resetMessage, repaint and revalidate calls clear the earlier messages before the new
        // filters are applied.
        this.revalidate();
        //Clear the selection on the table on screen when the search button is clicked
        verificationListTbl.getSBTable3().getSelectionModel().clearSelection();
        // Builds a new list of RowFilters on each search. Only fields with non-blank text add a
        // filter, and the date filter is added when both range dates are set.
        ArrayList filters = new ArrayList();
        String filterCriteria = null;
        // RowFilter.regexFilter tests with find(), so this case-insensitive prefix makes the
        // filter a substring match. For example, "smi" matches both "Smith" and "GOLDSMITH".
        final String regEx ="(?i).{0,}";

        /*
         * ACCOUNTNUMBER FILTER
         */
        if(!this.getAccountNumberTxt().getText().trim().equals("")) {
            filterCriteria = RegexUtility.quoteReplacement(this.getAccountNumberTxt().getText());
            // Column index 0 of the table layout is filtered on the account number text.
            filters.add(RowFilter.regexFilter(regEx+filterCriteria , 0));
        }

        //SURNAME FILTER
        if(!this.getSurnameCompanyNameTxt().getText().trim().equals("")){
            filterCriteria = RegexUtility.quoteReplacement(this.getSurnameCompanyNameTxt().getText());
            // Column index 2 is filtered on the surname or company name text.
            filters.add(RowFilter.regexFilter(regEx +filterCriteria , 2));
        }

        //DATE RANGE FILTER
        filters.addAll(getDateFilter());

        return filters;
    }

    //Method that sets up and returns the date components of the search criteria
    public ArrayList getDateFilter() throws TanzaniteBusinessException
    {
        ArrayList dateFilter = new ArrayList();
        // With either end of the range unset, the returned list is empty and rows are not limited
        // by date.
        if ((this.getVerficiationDate().getFromDate() != null) && (this.getVerficiationDate().getToDate() != null)) {
            final RowFilter<Object, Object> dateRange = new RowFilter<Object, Object>() {
                public boolean inRange(final Date fromDate, final Date toDate, final String dateInTable) {
                    // A row without a verification date falls in no range.
                    if(StringUtils.isEmpty(dateInTable))return false;
                    // Expects the date column to hold epoch milliseconds as text, the form
                    // StringAppender gives a Timestamp.
                    final Date tableDate = new Date(Long.parseLong(dateInTable));
                    final Calendar startCal  = Calendar.getInstance();
                    startCal.setTime(fromDate);
                    startCal.set(Calendar.HOUR_OF_DAY, 0);
                    startCal.set(Calendar.MINUTE, 0);
                    startCal.set(Calendar.SECOND, 0);
                    // Because after() and before() are strict, a row counts only if its time lies
                    // strictly between 00:00:00.001 on the from day and 23:59:59.999 on the to
                    // day, in the default Calendar time zone.
                    startCal.set(Calendar.MILLISECOND, 1);

                    final Calendar endCal  = Calendar.getInstance();
                    endCal.setTime(toDate);
                    endCal.set(Calendar.HOUR_OF_DAY, 23);
                    endCal.set(Calendar.MINUTE, 59);
                    endCal.set(Calendar.SECOND, 59);
                    endCal.set(Calendar.MILLISECOND, 999);

                    if (tableDate.after(startCal.getTime()) && tableDate.before(endCal.getTime())) {
                        return true;
                    } else {
                        return false;
                    }
                }

                // The dates are read from the range panel each time a row is tested, not when the
                // filter is built, so later edits to the panel change the results of a reapplied
                // filter.
                public boolean include(final Entry<? extends Object, ? extends Object> entry) {
                    Date fromDate = null;
                    Date toDate = null;
                    try {
                        fromDate = getVerficiationDate().getFromDate();
                        toDate = getVerficiationDate().getToCalendarTextField().getSelectedDate(SBDateFormattedField.DateType.FROM_DATE);
                    } catch (TanzaniteBusinessException exception) {
                        dateError.error("Exception in SearchListView.filterTable() : "+ exception.toString());
                    }
                    // The column at index 5 is taken as the verification date.
                    return inRange(fromDate, toDate, entry.getStringValue(5));
                }
            };
            dateFilter.add(dateRange);
        }

        return dateFilter;
    }

    public List<SBMessage> validateDateField() throws TanzaniteBusinessException {
        // Clears any earlier future-date error on the to field before validating again.
        this.getVerficiationDate().getToCalendarTextField().resetError();
        final List<SBMessage> errorMessages = new ArrayList<SBMessage>();
        final String[] invalidDateParams = { "date", "yyyy/mm/dd" };
        final SBMessage invalidDate = new SBMessage(0, "ERRInvalidDate");
        for (final SBMessage message : verficiationDatePanel.validateFieldValues()) {
            // The panel's range error is reported as ERRInvalidDateRange. Its from-date and
            // to-date format errors are reported again with the parameters "date" and
            // "yyyy/mm/dd".
            if ("MSGinvalidDateRangeOwnTransfer".equals(message.getMessageCode())) {
                errorMessages.add(new SBMessage(0, "ERRInvalidDateRange"));
            }
            else if (!errorMessages.contains(invalidDate)) {
                if ("MSGinvalidFromDateFormat".equals(message.getMessageCode())) {
                    errorMessages.add(new SBMessage(0, "MSGinvalidFromDateFormat", invalidDateParams));
                }
                if ("MSGinvalidToDateFormat".equals(message.getMessageCode())) {
                    errorMessages.add(new SBMessage(0, "MSGinvalidToDateFormat", invalidDateParams));
                }
            }
        }
        final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyy");

        Date toDate = null;
        // Any failure to read the to date leaves it null, which skips the future-date check below.
        try {
            toDate = getVerficiationDate().getToCalendarTextField().getSelectedDate(SBDateFormattedField.DateType.FROM_DATE);
        } catch (Exception e) {
            toDate = null;
        }
        if (toDate != null) {
            final Calendar toCal = Calendar.getInstance();
            toCal.setTime(getVerficiationDate().getToCalendarTextField().getSelectedDate(SBDateFormattedField.DateType.FROM_DATE));
            // The chosen day is moved to 23:59:59.998 and today to 23:59:59.999, so only a day
            // after today is rejected. For example, a to date of today gives 23:59:59.998, which
            // is not after 23:59:59.999 and so passes; tomorrow's 23:59:59.998 is after it and
            // fails.
            toCal.set(Calendar.HOUR_OF_DAY, 23);
            toCal.set(Calendar.MINUTE, 59);
            toCal.set(Calendar.SECOND, 59);
            toCal.set(Calendar.MILLISECOND, 998);
            toDate = toCal.getTime();
            final Calendar currentCal = Calendar.getInstance();
            currentCal.setTime(new Date());
            currentCal.set(Calendar.HOUR_OF_DAY, 23);
            currentCal.set(Calendar.MINUTE, 59);
            currentCal.set(Calendar.SECOND, 59);
            currentCal.set(Calendar.MILLISECOND, 999);
            final Date currentDate = currentCal.getTime();
            if (toDate.after(currentDate)) {
                errorMessages.add(new SBMessage(0, "ERRDateEnteredisFutureDate", new String[] { format.format(toDate) }));
                // Besides the message, the to field itself is marked as in error. The next
                // validation clears that mark at its start.
                getVerficiationDate().getToCalendarTextField().setInError("ERRDateEnteredisFutureDate");
            }
        }
        return errorMessages;
    }


    protected List<SBMessage> validateScreenElements() {

        final List<SBMessage> errorMessages = new ArrayList<SBMessage>();
        try {
            // If validateDateField throws, the exception is only logged and this list stays empty,
            // so validateScreen reports the screen as valid.
            errorMessages.addAll(validateDateField());
        }
        catch (TanzaniteBusinessException e) {
            logger.warn("TanzaniteBusinessException has occured inside validateScreenElements()"+e.getMessage());
        }
        return errorMessages;
    }

    public boolean validateScreen() {
        final List<SBMessage> errorMessages = validateScreenElements();
        this.repaint();
        this.revalidate();
        // Returns true when there are no errors. Otherwise it replaces the screen's messages with
        // the errors and returns false.
        if (errorMessages.isEmpty()) {
            return true;
        }
        resetMessage();
        setMessages(errorMessages);
        return false;
    }

    public static String StringAppender(final Object input)
    {
        final String blankStr="      ";
        String check = blankStr.trim() + input;
        // Null gives null, and so does any object whose toString is empty. A Timestamp gives its
        // epoch milliseconds, for example 1000 ms gives "1000"; anything else gives its toString.
        if(input == null || StringUtils.isEmpty(check))return null;
        else if(input instanceof Timestamp) return String.valueOf(((Timestamp)input).getTime());
        else return input.toString();
    }



    protected void addListeners() {
        // The search listener does no server work: the background step returns null, and all the
        // filtering happens in updateScreen.
        searchBtn.addActionListener (new ThreadedActionListener() {
            @Override
            public boolean setupForBackgroundTask(final ThreadedActionContext actionContext)
            { super.setupForBackgroundTask(actionContext);
                resetMessage();
                // The screen is validated before the background task starts, and the result of
                // that validation is what this hook returns to ThreadedActionListener.
                return validateScreen();
            }

            @Override
            public Object performBackgroundTask(final ThreadedActionContext actionContext)
            {
                super.performBackgroundTask(actionContext);
                return null;
            }

            @Override
            public void updateScreen(final ThreadedActionContext actionContext)
            {
                super.updateScreen(actionContext);

                try
                {
                    // Filters the rows already loaded in the table model; no new data is fetched.
                    getVerificationListTbl().getSBTable3().filter(getFilters());
                }
                catch (TanzaniteBusinessException tanzaniteBusinessException) {
                    // If building the filters fails, the failure is only logged and the no-results
                    // check below still runs.
                    log.warning("TanzaniteBusinessException occured in VerifiedAccountSearchListView"+tanzaniteBusinessException.getMessage());
                }

                if(getVerificationListTbl().getSBTable3().getRowCount() == 0){
                    setMessage(new SBMessage(1, "ERRNoResultsFound"));

                }
            }
        });

        resetBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent actionEvnt) {
                try{
                    // Reset failures are logged and not shown to the user.
                    reset();
                }catch(TanzaniteBusinessException e){
                    log.warning("TanzaniteBusinessException occured in VerifiedAccountSearchListView"+e.getMessage());
                }


            }
        });
    }

    public void reset() throws TanzaniteBusinessException {
        // The range panel is reset only if it already exists. Even so, getDateFilter below creates
        // it through its getter when it is missing.
        if(verficiationDatePanel != null){
            verficiationDatePanel.resetError();
            verficiationDatePanel.setFromDate(DateUtilities.shiftDate(DateUtilities.getCurrentDate(), 5, -1));
            verficiationDatePanel.setToDate(DateUtilities.getCurrentDate());
        }
        getSurnameCompanyNameTxt().setText("");
        getAccountNumberTxt().setText("");
        getAddSelectedBtn().setEnabled(false);
        // All filters are cleared, then only the date filter is put back, so after a reset the
        // table shows the rows that fall in the default date range.
        getVerificationListTbl().getSBTable3().clearFilter();
        getVerificationListTbl().getSBTable3().filter(getDateFilter());
        // The column order goes back to the table layout's order after any reordering by the user.
        getVerificationListTbl().getSBTable3().resetColumnOrder();
        resetMessage();
    }

    /* (non-Javadoc)
     * @see za.co.sb.core.client.components.navigation.ScreenComponent#reloadDataOnScreen()
     */
    @Override
    public void reloadDataOnScreen() {

        // Passes the result of fetchNotifyReturnData to setNotifyReturnDataOnScreen, whose body is
        // empty.
        setNotifyReturnDataOnScreen(null, fetchNotifyReturnData(null));

    }

    /* (non-Javadoc)
     *
     * @see za.co.sb.core.client.components.navigation.ScreenComponent#fetchInitializationData()
     */
    @Override
    public Object fetchInitializationData() {

        final AVSQueryTO query = new AVSQueryTO();
        // Asks only for valid responses for the current customer, through the flow controller's
        // loadAVSBatchDetails call.
        query.setValidResponseOnly(true);
        query.setCustomerKey(FlowFactory.getInstance().getFlowController().getCustomerContext().getCustomerId());
        AVSBatchDetailListTO avsBatchList = (AVSBatchDetailListTO) FlowFactory.getInstance().getFlowController().getTO("loadAVSBatchDetails", query);
        AVSQueryTO bankQuery = null;
        if(avsBatchList != null) {
            bankQuery = new AVSQueryTO();
            // A HashSet drops duplicate and null sort codes. For example, rows with sort codes A,
            // A, null and B give a branch query for A and B.
            Set <String> sortCodes = new HashSet<String>();
            for(AVSRequestResponseTO request : avsBatchList.getAvsRequestDetail()) {
                if(request.getSortCode() != null) {
                    sortCodes.add(request.getSortCode());
                }
            }
            bankQuery.setSortCodes(new ArrayList<String>(sortCodes));
        }
        // When the batch list is null, bankQuery stays null and is still passed to
        // fetchBankDetailsAVS. The branches returned are kept in branchList for
        // setInitializationDataOnScreen.
        branchList = (BranchListTO) FlowFactory.getInstance().getFlowController().getTO("fetchBankDetailsAVS", bankQuery);
        return avsBatchList;

    }

    /* (non-Javadoc)
     * @see za.co.sb.core.client.components.navigation.ScreenComponent#setNotifyReturnDataOnScreen(java.lang.String, java.lang.Object)
     */
    @Override
    public void setNotifyReturnDataOnScreen(String originalActionKey,
            Object dataFromFetch) {

    }

    /**
     * Stores the verified account and branch of the first selected table row
     * as the current selection.
     */
    public void addSelectedVerifiedAccount() {

        final List<Data> data = verificationListTbl.getSBTable3().getDataForSelectedRows();
        AVSRequestResponseTO selectedValue=null;
        BranchTO branchTO=null;
        // A null selection list leaves both values null, and the setters below then clear the
        // selection.
        if (data != null) {
            selectedValue = new AVSRequestResponseTO();
            branchTO = new BranchTO();
            Data row;
            try {
                // The first selected row is cloned before its children are read, so any further
                // selected rows are ignored.
                row = (Data) data.get(0).clone();
                // The request and branch objects are rebuilt from the child Data entries attached
                // in setInitializationDataOnScreen.
                selectedValue= (AVSRequestResponseTO) selectedValue.returnInstanceFromData(row.getChild("requestResponseTO"));
                branchTO = (BranchTO) branchTO.returnInstanceFromData(row.getChild("branchTO"));
            } catch (CloneNotSupportedException cnse) {
                // If the clone fails, the fresh empty objects made above become the selection.
                log.logp(Level.SEVERE, className, "SelectVerifiedAccountPopup - addSelectedVerifiedAccount ", CommonLogUtil.stack2string(cnse));
            }

        }
        setSelectedVerifiedAccount(selectedValue);
        setSelectedBranchTO(branchTO);
    }
    /**
     * @return the selectedVerifiedAccount
     */
    public AVSRequestResponseTO getSelectedVerifiedAccount() {
        return selectedVerifiedAccount;
    }

    /**
     * @param selectedVerifiedAccount the selectedVerifiedAccount to set
     */
    public void setSelectedVerifiedAccount(
            AVSRequestResponseTO selectedVerifiedAccount) {
        this.selectedVerifiedAccount = selectedVerifiedAccount;
    }

    /**
     * @return the accountScreen
     */
    public SimpleFieldContainer getAccountScreen() {
        if(accountScreen == null) {
            // Created lazily and kept until setAccountScreen replaces it.
            accountScreen = new SimpleFieldContainer();
        }

        return accountScreen;
    }

    /**
     * @param accountScreen the accountScreen to set
     */
    public void setAccountScreen(SimpleFieldContainer accountScreen) {
        this.accountScreen = accountScreen;
    }

    /* (non-Javadoc)
     * @see za.co.sb.core.client.components.navigation.PopupAddPanel#processPopupAddResult(java.lang.Object)
     */
    @Override
    public void processPopupAddResult(Object result) {
        // Any popup result, null or not, leads to no action.
        if (result != null) {

        }

    }

    /**
     * @return the selectedBranchTO
     */
    public BranchTO getSelectedBranchTO() {
        return selectedBranchTO;
    }

    /**
     * @param selectedBranchTO the selectedBranchTO to set
     */
    public void setSelectedBranchTO(BranchTO selectedBranchTO) {
        this.selectedBranchTO = selectedBranchTO;
    }

}
