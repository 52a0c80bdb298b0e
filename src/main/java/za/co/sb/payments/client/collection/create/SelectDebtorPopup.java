/*
 * Swing popup panel where a user searches a list of debtors, selects rows and, once country and
 * transaction-count checks pass, passes the selected rows on through the AddSelectedDebtors flow
 * action. The service level picks one of three list controllers. Each controller owns a lazily
 * paged table, keeps its own query object and runs searches on a background thread. The owning
 * screen must call the setters for service level, currency, credit account, resolver, profile and
 * account before initializeAndLayoutComponents, because the controller constructors read them.
 * processPopupAddResult supplies the remaining allowance and the country already added, which the
 * selection checks compare against.
 */
package za.co.sb.payments.client.collection.create;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;

import org.apache.commons.collections.CollectionUtils;

import za.co.sb.cashmanutils.common_utils.StringUtils;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBDisplayDialog;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.hyperlink.SBI18NHyperLink;
import za.co.sb.core.client.components.label.SBI18NEditableColLabel;
import za.co.sb.core.client.components.label.SBI18NEditableColumnNoteLabel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.PopupAddPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.navigation.ThreadedActionListener;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.table.lazyloading.SBLazyTable;
import za.co.sb.core.client.components.table.lazyloading.SBScrollableLazyTable;
import za.co.sb.core.client.components.table.paging.PagingTableOwner;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.components.utility.UIUtilities;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.client.utils.regex.RegexUtility;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.common.to.StringParamQueryTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.ListQueryTransferObject;
import za.co.sb.payments.client.authenticatedmandates.CVACollectionMandateUtil;
import za.co.sb.payments.client.authenticatedmandates.NumberOnlyTextDocument;
import za.co.sb.payments.client.mandates.MandateConstants;
import za.co.sb.payments.client.ui.utility.UISettings;
import za.co.sb.payments.client.utils.EntryClassAndTrackingPeriodUtil;
import za.co.sb.payments.collectionservice.cva.to.DebiCheckQueryTO;
import za.co.sb.payments.collectionservice.cva.to.DebtorQueryTO;
import za.co.sb.payments.collectionservice.cva.to.InstrumentTO;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverCollection;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException;
import za.co.sb.payments.mandatesservice.to.DebtorBankAccountDetailsTOList;
import za.co.sb.payments.mandatesservice.to.DebtorBankDetailTO;
import za.co.sb.platform.common.utils.currency.CurrencyDetails;

/**
 * This is the class for SelectDebtor Popup.
 *
 *
 */
public class SelectDebtorPopup extends SBPanel implements ScreenComponent , PopupAddPanel { //NOPMD class has too many methods

    /**
     * Message key shown when debtors' bank countries differ where only one country is allowed;
     * both the single-country check and the mixed-country check use it.
     */
    private static final String DEBTOR_BANK_COUNTRY_NOT_SAME_ERR = "ERRdebtorBankCountryNotsameforAllDebtors";

    /**
     * Row key whose value addSelectedDebtor reformats with the user's locale and the row's
     * CurrencyCode before the row is handed on.
     */
    private static final String TRANSFER_AMOUNT_DATA_KEY = "TransferAmount";

    private static final String BRANCH_SORT_CODE_DATA_KEY = "BranchSortCode";

    /**
     * Row key that getUniqueDebtorCountryCodes reads to group the selection by country; the AC
     * controller fills it from CountryCode so both table layouts carry it.
     */
    private static final String BANK_COUNTRY_CODE_DATA_KEY = "BankCountryCode";

    private static final String ACCOUNT_NUMBER_DATA_KEY = "AccountNumber";

    /**
     * Row key copied onto each selected row from the table; the AC controller fills it from
     * TrackingIndicator.
     */
    private static final String TRACKING_PERIOD_DATA_KEY = "TrackingPeriod";

    /**
     * Column key that the name row filter matches on; the AC controller copies DebtorName into it
     * so the selection code finds the same key in every layout.
     */
    private static final String COUNTER_PARTY_NAME_DATA_KEY = "CounterPartyName";

    private static final String WARNING_INI_KEY = "INIwarning";

    private static final String CANCEL_INI_KEY = "INIcancel";

    private static final String RESET_INI_KEY = "INIreset";

    private static final String ERROR_INI_KEY = "INIerror";

    /**
     * Service level value, compared ignoring case, that selects the AC controller; the AC query
     * also sends it as its mandate type.
     */
    private static final String AC_SERVICE_LEVEL = "AC";

    private static final String CLASS_NAME = SelectDebtorPopup.class.getName();

    private static final Logger LOG = LoggerFactory.getLoggerComponent().getLogger(CLASS_NAME);

    /**
     * Country of the credit account, compared ignoring case with ZA in the selection checks; a
     * null value counts as not ZA because equalsIgnoreCase(null) returns false.
     */
    protected String creditAccountCountry = null;

    public String getCreditAccountCountry() {
        return creditAccountCountry;
    }

    public void setCreditAccountCountry(final String creditAccountCountry) {
        this.creditAccountCountry = creditAccountCountry;
    }

    private SBPanel searchPanel = null;

    private SBPanel labelPanel = null;

    private SBPanel searchBtnPanel = null;

    private SBPanel btnPanel = null;

    private SBI18NButton searchBtn = null;

    private SBNavButton addSelectBtn = null;

    private SBI18NButton resetBtn = null;

    private SBI18NButton screenReset = null;

    private SBI18NButton closeBtn = null;

    protected SBI18NEditableColLabel lblEditableCol = null;

    private String serviceLevel = null;

    /**
     * Resolver for instruments, bank countries, restricted countries and transaction limits. The
     * default controller's constructor needs it when a currency or service level is set, and every
     * selection check needs it. Being transient keeps it out of Swing serialization.
     */
    private transient InstrumentResolverCollection instrumentResolverCollection;

    /**
     * Transaction allowance left for this instruction, set by processPopupAddResult; it stays -1
     * until then, and testSelectionCount handles that value on a separate path.
     */
    private Long remainingTransactions = -1L;

    /**
     * Bank country of the debtors already on the instruction, set by processPopupAddResult; while
     * it is null, isDebtorsCountryCodeInvalid checks the instrument instead of comparing
     * countries.
     */
    private String countryOfFirstRow = null;

    private String transferCurrency = null;

    private String collectionProfileName;

    /**
     * Number of transactions already on the instruction; testSelectionCount subtracts it from the
     * maximum when remainingTransactions is -1, so it must be set before the add button is used.
     */
    private Integer noOfTransactions;

    /**
     * Debtor country passed to the resolver when the default controller builds its bank-country
     * filter.
     */
    private String debtorCountryCode = null;

    private Long creditAccountId;

    private Box top = Box.createHorizontalBox();

    private Box filler = Box.createHorizontalBox();

    private SBI18NHyperLink lblHideSearchOptions = null;

    private SBI18NHyperLink lblShowSearchOptions = null;

    /**
     * Shared constraints so that the show link and the hide link replace each other in the same
     * cell at row 0; initialize reassigns this field.
     */
    private GridBagConstraints gridBagConstraintsSearchLabel = new GridBagConstraints();

    /**
     * Places the search panel at row 1 across three columns when the show link is clicked.
     */
    private GridBagConstraints gridBagConstraintsSearchPanel = new GridBagConstraints();

    private SBI18NLabel lblDebtorName = null;

    private SBI18NLabel lblAccountNum = null;

    private SBI18NLabel lblIBAN = null;

    private SBTextField debtorNameField;

    private SBTextField debtorAccntNumField;

    private SBTextField debtorIBANField;

    private static final String COUNTRY_CODE = "ZA";

    private static final String DOMXBORDER_BOTH = "both";

    private static final String XBORDER_PAYMENT = "CrossBorder";

    /**
     * DomXborder values, matched ignoring case, that make an instrument subject to the
     * mixed-country rule in isMixedCountriesNotAllowed.
     */
    private static final List<String> XBORDERS = Arrays.asList(DOMXBORDER_BOTH, XBORDER_PAYMENT);

    private static final String MIXED_COUNTERPARTY_NO = "No";

    /**
     * Prefix for row filters: case-insensitive, with any leading text allowed. Because
     * RowFilter.regexFilter tests with find, a typed value matches anywhere in the cell, so smith
     * matches J SMITH.
     */
    private static final String REGEX = "(?i).{0,}";

    private SBJComboBox trackingPeriodCombo;

    private InstrumentTO instrumentTO;

    private transient EntryClassAndTrackingPeriodUtil entryClassAndTrackingUtil = null;

    private SBI18NLabel lblMandateRef = null;

    private SBI18NLabel lblContractRef = null;

    private SBTextField mandateRefField;

    private SBTextField contractRefField;

    /**
     * Ordering account sent with the AC and RM queries; the controller constructor reads it, so
     * set it before initialize.
     */
    private String selectedAccountNo;

    /**
     * Passed to CVACollectionMandateUtil when the AC controller builds each row's debtor
     * reference.
     */
    private Date valueDate;

    /**
     * Rows chosen by the last addSelectedDebtor call. Each is the clone of a table row plus a
     * formatted amount, EntryClass and TrackingPeriod. The field is null before the first call.
     */
    private List<Data> selectedDebtorData; // NOPMD

    /**
     * List controller chosen by service level in initialize; every search, reset, selection and
     * initialisation call goes through it.
     */
    private transient DebtorsListPanelController controller;

    /**
     * reset action
     */
    private transient ThreadedActionListener resetAction = new ThreadedActionListener() {

        // Asks the user to confirm first. Option 0 is INIreset, so any other result keeps the
        // fields as they are. The glasspane is lifted around the modal dialog and restored
        // afterwards. The confirmation result is what this setup step returns to the listener.
        @Override
        public boolean setupForBackgroundTask(final ThreadedActionContext actionContext) {
            final String[] options = {RESET_INI_KEY, CANCEL_INI_KEY};

            FlowFactory.getInstance().getFlowController().deactivateGlasspane();
            final boolean reset = 0 == SBI18NDisplayDialog.showI18NOptionsDialog("gWRNreset",
                    WARNING_INI_KEY,
                    0,
                    2,
                    options);
            FlowFactory.getInstance().getFlowController().activateGlasspane();
            if (reset) {
                reset();
            }
            return reset;
        }

        // Clears every search field and any messages, and puts the bank combo back on INI_ALL. It
        // also collapses the search options, clears the table selection and asks the controller to
        // drop any filter. It runs in the setup step, so the background search that follows sees
        // empty criteria.
        protected void reset() {
            resetMessage();
            debtorNameField.setText(null);
            debtorAccntNumField.setText(null);
            debtorIBANField.setText(null);
            mandateRefField.setText(null);
            contractRefField.setText(null);
            getBankNameComboBox().setSelectedItem(MandateConstants.INI_ALL);
            idPassPortField.setText(null);
            cellPhoneNumberField.setText(null);
            resetSearchLabel();
            controller.getSelectionModel().clearSelection();
            controller.resetFilter();
        }

        @Override
        public Object performBackgroundTask(final ThreadedActionContext actionContext) {
            // With every field cleared, doSearch reloads the unfiltered list, and that also resets
            // the no-match baseline through setWasMatch.
            return controller.doSearch();
        }

        @Override
        public void updateScreen(final ThreadedActionContext actionContext) {
            // Puts the reloaded rows on the table, then moves focus to the show-search link, since
            // reset has just collapsed the search panel.
            controller.setData(actionContext.getResultOfBackgroundTask());
            lblShowSearchOptions.requestFocusInWindow();
        }
    };

    /**
     * Use SBI18NLabel instead of SBLabel where I18n is needed
     */
    private SBI18NLabel lblIDPassport;

    private SBI18NLabel lblCellPhoneNumber;

    private SBTextField idPassPortField;

    private SBTextField cellPhoneNumberField;

    /**
     * Picks the controller by service level, ignoring case. AC gives the AC controller and RM
     * gives the RM controller. Any other value, null included, gives the default lazy controller.
     */
    private DebtorsListPanelController newDebtorsListPanelController() {
        if (AC_SERVICE_LEVEL.equalsIgnoreCase(serviceLevel)) {
            return new ACDebtorsListPanelController();
        }
        if (RMDebtorsListPanelController.RM_SERVICE_LEVEL.equalsIgnoreCase(serviceLevel)) {
            return new RMDebtorsListPanelController();
        } else {
            return new LazyDDDebtorsListPanelController();
        }
    }

    /**
     * Default controller: pages debtors through DebtorQueryTO under the loadDebtors model. It
     * shows the IBAN search field and hides the mandate, contract, bank, phone and ID fields.
     */
    class LazyDDDebtorsListPanelController extends BaseDebtorsListPanelController implements PagingTableOwner {
        private static final String SEPARATOR = ",";

        private static final String TABLE_XML = "pay_selectDebtorTable_lazy.xml";

        private SBScrollableLazyTable panel;
        private SBLazyTable table;
        private DebtorQueryTO debtorQuery;

        /**
         * Reads the outer fields transferCurrency, serviceLevel, creditAccountId,
         * debtorCountryCode and collectionProfileName, so their setters must run before
         * initialize. The table is built from the XML resource with this controller as its paging
         * owner. The add button starts disabled until the selection listener enables it.
         */
        private LazyDDDebtorsListPanelController() {
            super();
            debtorQuery = new DebtorQueryTO();

            panel = new SBScrollableLazyTable(Thread.currentThread().getContextClassLoader().getResourceAsStream(TABLE_XML), this);
            panel.setAssociatedCurrency(transferCurrency);
            table = panel.getTable();
            setTable(table);
            getIBANLbl().setVisible(true);
            getTxtIBAN().setVisible(true);
            getMandateRefLbl().setVisible(false);
            getMandateRefTxt().setVisible(false);
            getContractRefLbl().setVisible(false);
            getContractRefTxt().setVisible(false);
            getBankNameFieldLbl().setVisible(false);
            getCellPhoneNumberLbl().setVisible(false);
            getIDPassportLbl().setVisible(false);
            getBankNameComboBox().setVisible(false);
            getIDPassportTxt().setVisible(false);
            getCellPhoneNumberPanel().setVisible(false);
            getCellPhoneNumberTxt().setVisible(false);

            hideColumns(table);
            getBtnAddSelected().setEnabled(false);

            // Debtor status is Active
            debtorQuery.setAction("N");
            debtorQuery.setStatus("ACT");
            debtorQuery.setInstrumentClassification("pre-defined");
            debtorQuery.setCollectionType(collectionProfileName);

            // No bank country filter without a transfer currency or service level
            if (null == transferCurrency && null == serviceLevel) {
                return;
            }
            // Limits the list to the bank countries the resolver allows, sent as one comma-joined
            // string in the set's iteration order; for example, a set holding ZA and NA becomes
            // ZA,NA. A null or empty set leaves the query without a bank country.
            Set<String> countries = instrumentResolverCollection.getDebtorBankCountries(creditAccountId, transferCurrency,
                    serviceLevel, debtorCountryCode);

            if (CollectionUtils.isEmpty(countries)) {
                return;
            }

            debtorQuery.setBankCountryCode(org.apache.commons.lang.StringUtils.join(countries, SEPARATOR));
        }

        @Override
        public Object fetchInitializationData() {
            // The first load sets the no-match baseline. An empty result shows MSGnoDebtorsFound,
            // and later empty searches show gMSGnoMatchingResults only if this load had rows.
            final List<Data> data = panel.loadInitialData();
            setWasMatch(data);
            return data;
        }

        @Override
        public void setInitializationData(final Object data) {
            setData(data);
        }

        @Override
        public void setData(final Object data) {
            // Unchecked cast: the object must be the List<Data> returned by loadInitialData or
            // doSearch.
            panel.setInitialDataOnTable((List) data);
        }

        @Override
        public JPanel getListPanel() {
            return panel;
        }

        @Override
        public List<Data> getData() {
            return getData(table);
        }

        @Override
        public String getValueAt(final int row, final String dataKey) {
            return (String) table.getValueAt(row, dataKey);
        }

        /**
         * Gives the paging table the same debtorQuery object that doSearch fills in, so criteria
         * set before loadInitialData belong to the query this owner supplies.
         */
        public ListQueryTransferObject getListTransfertObjectForPagingTable() {
            return debtorQuery;
        }

        public String getModelKeyForPagingTable() {
            return LOAD_DEBTORS_MODEL;
        }

        /**
         * @see za.co.sb.core.client.components.table.paging.PagingTableOwner#preParseDataForPagingTable(java.util.List)
         */
        public List<Data> preParseDataForPagingTable(final List<Data> dataList) {
            // Every empty page adds the no-match message, and addUniqueMessage keeps the same code
            // from appearing twice.
            if (CollectionUtils.isEmpty(dataList)) {
                addUniqueMessage(new SBMessage(1, getNoMatchMsgKey()));
            }
            return dataList;
        }

        @Override
        public Object doSearch() {
            // Blank fields become null through getValue, so a blank field drops that criterion
            // from the query.
            final String name = getValue(debtorNameField);
            debtorQuery.setCounterPartyName(name);
            final String accountNumber = getValue(debtorAccntNumField);
            debtorQuery.setAccountNumber(accountNumber);
            final String iban = getValue(debtorIBANField);
            debtorQuery.setIban(getValue(debtorIBANField));
            final List<Data> data = panel.loadInitialData();
            // Only an unfiltered search resets the baseline. For a filtered search that finds
            // nothing, the empty-result message comes from preParseDataForPagingTable, keyed by
            // the earlier baseline.
            if (null == name && null == accountNumber && null == iban) {
                setWasMatch(data);
            }
            return data;
        }
    }

    /**
     * Shared part of the list controllers: it holds the table and tracks whether the unfiltered
     * list had rows. It also de-duplicates screen messages and builds the regex row filters.
     */
    abstract class BaseDebtorsListPanelController implements DebtorsListPanelController {

        private static final String ENTITY_KEY_DATA_KEY = "EntityKey";

        private static final String PAYMENT_PROFILES_DATA_KEY = "PaymentProfiles";

        private static final String BIC_SWIFT_CODE_DATA_KEY = "BicSwiftCode";

        protected static final String COUNTRY_CODE_DATA_KEY = "CountryCode";

        protected static final String NO_MATCHING_RESULTS_MSG = "gMSGnoMatchingResults";

        protected static final String NO_DEBTORS_FOUND_MSG = "MSGnoDebtorsFound";

        protected static final String LOAD_DEBTORS_MODEL = "loadDebtors";

        protected static final String CELLPHONE_NUMBER = "CellPhoneNumber";

        protected static final String ID_PASSPORT = "IDPassPort";

        protected static final String BANK_NAME = "BankName";

        private JTable table;

        /**
         * True once an unfiltered load returned rows; it decides which no-match message key is
         * shown.
         */
        private boolean wasMatch;

        /**
         * Constructor
         */
        public BaseDebtorsListPanelController() {
            super();
            wasMatch = false;
        }

        void setTable(final JTable table) {
            this.table = table;
        }

        /**
         * @see za.co.sb.payments.client.collection.create.SelectDebtorPopup.DebtorsListPanelController#getTable()
         */
        @Override
        public JTable getTable() {
            return table;
        }

        /**
         * @see za.co.sb.payments.client.collection.create.SelectDebtorPopup.DebtorsListPanelController#getSelectionModel()
         */
        @Override
        public ListSelectionModel getSelectionModel() {
            return table.getSelectionModel();
        }

        /**
         * Adds the message unless one with the same code is already on screen, so repeated empty
         * pages or loads show it only once.
         */
        protected void addUniqueMessage(final SBMessage message) {
            for (final SBMessage item : getMessages()) {
                if (message.getMessageCode().equals(item.getMessageCode())) {
                    return;
                }
            }
            setMessage(message);
        }

        /**
         * Hides the internal columns on an SBAbstractTable3, including phone, ID and bank name;
         * the SBLazyTable overload hides only the first six of these.
         */
        protected void hideColumns(final SBAbstractTable3 table) {
            table.hideColumn(COUNTRY_CODE_DATA_KEY);
            table.hideColumn(BRANCH_SORT_CODE_DATA_KEY);
            table.hideColumn(BIC_SWIFT_CODE_DATA_KEY);
            table.hideColumn(BANK_COUNTRY_CODE_DATA_KEY);
            table.hideColumn(PAYMENT_PROFILES_DATA_KEY);
            table.hideColumn(ENTITY_KEY_DATA_KEY);
            table.hideColumn(CELLPHONE_NUMBER);
            table.hideColumn(ID_PASSPORT);
            table.hideColumn(BANK_NAME);
        }

        /**
         * Lazy-table variant used by the default controller; the AC controller overrides it with
         * its own column list instead of adding to this one.
         */
        protected void hideColumns(final SBLazyTable table) {
            table.hideColumn(COUNTRY_CODE_DATA_KEY);
            table.hideColumn(BRANCH_SORT_CODE_DATA_KEY);
            table.hideColumn(BIC_SWIFT_CODE_DATA_KEY);
            table.hideColumn(BANK_COUNTRY_CODE_DATA_KEY);
            table.hideColumn(PAYMENT_PROFILES_DATA_KEY);
            table.hideColumn(ENTITY_KEY_DATA_KEY);
        }

        protected List<Data> getData(final SBTable3 table) {
            return table.getTableModel().getData();
        }

        protected List<Data> getData(final SBLazyTable table) {
            return table.getTableModel().getData();
        }

        @Override
        public Object doSearch() {
            return null;
        }

        /**
         * @see za.co.sb.payments.client.collection.create.SelectDebtorPopup.DebtorsListPanelController#resetFilter()
         */
        @Override
        public void resetFilter() {
            // default implementation do nothing
        }

        /**
         * Builds one regex filter on CounterPartyName from the name field and one on AccountNumber
         * from the account field, each bound to its column by data key.
         */
        protected List<RowFilter<Object, Object>> getTableFilter() {
            final List<RowFilter<Object, Object>> result = new ArrayList<RowFilter<Object, Object>>();
            result.add(newRowFilter(getTxtDebtorName(), COUNTER_PARTY_NAME_DATA_KEY));
            result.add(newRowFilter(getTxtAccountNum(), ACCOUNT_NUMBER_DATA_KEY));
            return result;
        }

        /**
         * Clears the messages, then filters through getSBAbstractTable3, which throws
         * UnsupportedOperationException in this class. A subclass must override that method before
         * filtering can be used.
         */
        protected void filterTable() {
            resetMessage();
            getSBAbstractTable3().filter(getTableFilter());
        }

        /**
         * Joins REGEX in front of the value and binds the filter to the single column resolved
         * from the data key.
         */
        protected RowFilter<Object, Object> newRowFilter(final String value, final String dataKey) {
            return RowFilter.regexFilter(REGEX + value, getColumnIndexFor(dataKey));
        }

        /**
         * Same as the text-field variant but reads the combo's selected item, which must not be
         * null because toString is called on it.
         */
        protected RowFilter<Object, Object> newRowFilters(final SBJComboBox input, final String dataKey) {
            final String value = RegexUtility.quoteReplacement(input.getSelectedItem().toString().trim());
            return newRowFilter(value, dataKey);
        }

        /**
         * The index comes from the table model's column definitions, so the key must name a column
         * defined for that table.
         */
        private int getColumnIndexFor(final String columnKey) {
            return getSBAbstractTable3().getTableModel().getColumnDefinitionIndex(columnKey);
        }

        protected SBAbstractTable3 getSBAbstractTable3() {
            throw new UnsupportedOperationException();
        }

        /**
         * Trims the typed text and passes it through RegexUtility.quoteReplacement before it is
         * appended to REGEX.
         */
        protected RowFilter<Object, Object> newRowFilter(final SBTextField input, final String dataKey) {
            final String value = RegexUtility.quoteReplacement(input.getText().trim());
            return newRowFilter(value, dataKey);
        }

        /**
         * Clears the current messages, then records whether the load had rows. When the load is
         * empty, the message key resolves to MSGnoDebtorsFound because wasMatch has just become
         * false.
         */
        protected void setWasMatch(final List<Data> data) {
            resetMessage();
            wasMatch = CollectionUtils.isNotEmpty(data);
            if (!wasMatch) {
                addUniqueMessage(new SBMessage(1, getNoMatchMsgKey()));
            }
        }

        /**
         * Example: an initial load of 20 rows sets wasMatch true, so a later empty search page
         * reports gMSGnoMatchingResults. An initial load of 0 rows reports MSGnoDebtorsFound
         * instead.
         */
        protected String getNoMatchMsgKey() {
            return wasMatch ? NO_MATCHING_RESULTS_MSG : NO_DEBTORS_FOUND_MSG;
        }

        /**
         * Turns an empty field value into null so that callers can treat the field as no
         * criterion.
         */
        protected String getValue(final SBTextField textField) {
            final String result = UIUtilities.getValue(textField);
            return result.isEmpty() ? null : result;
        }
    }

    /**
     * Controller for the AC service level: it pages mandates through DebiCheckQueryTO under
     * loadACDebtorDetails and fills the bank combo from the participating banks. It also renames
     * server fields to the keys that the rest of the popup reads.
     */
    class ACDebtorsListPanelController extends BaseDebtorsListPanelController implements PagingTableOwner {
        private static final String DEBTOR_BANK_NAME = "DebtorBankName";

        private static final String FIRST_COLLECTION_DAY = "FirstCollectionDay";

        protected static final String ACTIVE_STATUS = "ACTV";

        private static final String LOAD_AC_DEBTOR_DETAILS_DATA_MODEL = "loadACDebtorDetails";

        private static final String TABLE_XML = "pay_selectDebtorForACserviceLevel.xml";

        private SBScrollableLazyTable panel;
        private SBLazyTable table;
        protected DebiCheckQueryTO searchQuery;

        /**
         * Fixes the query to ACTV status, the selected ordering account, the signed-in customer's
         * key and mandate type AC. A subclass can change the type after this constructor runs.
         */
        private ACDebtorsListPanelController() {
            super();
            searchQuery = new DebiCheckQueryTO();
            panel = new SBScrollableLazyTable(Thread.currentThread().getContextClassLoader().getResourceAsStream(TABLE_XML), this);
            panel.setAssociatedCurrency(transferCurrency);
            table = panel.getTable();
            setTable(table);
            getIBANLbl().setVisible(false);
            getTxtIBAN().setVisible(false);

            hideColumns(table);
            searchQuery.setStatus(ACTIVE_STATUS);
            searchQuery.setOrderingAccountNumber(selectedAccountNo);
            searchQuery.setCustomerKey(UserSingleton.getCustomerKey());
            searchQuery.setMandateType(AC_SERVICE_LEVEL);
        }

        @Override
        public Object fetchInitializationData() {
            // Fetches the participating banks before the list, so that setInitializationData can
            // later fill the combo from bankDetailList.
            fetchListOfParticipatingBanks();
            final List<Data> data = panel.loadInitialData();
            setWasMatch(data);
            return data;
        }

        /**
         * This method will call the service operation using Flow to get the list of
         * participating banks
         */
        protected void fetchListOfParticipatingBanks() {
            // Replaces bankDetailList with whatever the fetchDebtorBankForMandate flow call
            // returns; setListOfParticipatingBanks allows for a null or empty result.
            bankDetailList = new DebtorBankAccountDetailsTOList();
            bankDetailList = (DebtorBankAccountDetailsTOList) FlowFactory.getInstance()
                    .getFlowController().getTO("fetchDebtorBankForMandate");
        }

        @Override
        public void setInitializationData(final Object data) {
            // Fills the table first, then the bank combo, and disables the add button because no
            // row is selected yet.
            setData(data);
            setListOfParticipatingBanks();
            getBtnAddSelected().setEnabled(false);
        }

        /**
         * Adds each participating bank name only once. debtorBankSet remembers the names already
         * in the combo, so duplicates in the list or a second call add no repeated items. The
         * combo ends on INI_ALL in every case.
         */
        private void setListOfParticipatingBanks() {
            if (null != bankDetailList && null != bankDetailList.getDebtorBankAccountDetailsTOList()
                    && !bankDetailList.getDebtorBankAccountDetailsTOList().isEmpty()) {
                for (final DebtorBankDetailTO debtorBankTO : bankDetailList.getDebtorBankAccountDetailsTOList()) {
                    if (!debtorBankSet.contains(debtorBankTO.getParticipatingAgentBank())) {
                        debtorBankSet.add(debtorBankTO.getParticipatingAgentBank());
                        getBankNameComboBox().addItem(debtorBankTO.getParticipatingAgentBank());
                    }
                }
            }
            getBankNameComboBox().setSelectedItem(MandateConstants.INI_ALL);
        }

        @Override
        public Object doSearch() {
            // All six text fields and the bank combo go into the query. A blank field becomes
            // null, and the combo's selected item is sent as its string value.
            final String name = getValue(debtorNameField);
            final String accountNumber = getValue(debtorAccntNumField);
            final String contractRef = getValue(contractRefField);
            final String mandateRef = getValue(mandateRefField);
            final String phone = getValue(cellPhoneNumberField);
            final String idNumber = getValue(idPassPortField);
            searchQuery.setDebtorName(name);
            searchQuery.setAccountNumber(accountNumber);
            searchQuery.setContractReference(contractRef);
            searchQuery.setMandateReference(mandateRef);
            searchQuery.setDebtorCellPhoneNumber(phone);
            searchQuery.setDebtorIdNumber(idNumber);
            searchQuery
                    .setDebtorBankName(String.valueOf(getBankNameComboBox().getSelectedItem()));
            final List<Data> data = panel.loadInitialData();
            // As in the default controller, only a search with every text field blank resets the
            // baseline; the bank combo is not part of this test.
            if (StringUtils.isEmpty(name) && StringUtils.isEmpty(accountNumber) && StringUtils.isEmpty(mandateRef)
                    && StringUtils.isEmpty(contractRef) && StringUtils.isEmpty(phone) && StringUtils.isEmpty(idNumber)) {
                setWasMatch(data);
            }
            return data;
        }

        /**
         * @see za.co.sb.payments.client.collection.create.SelectDebtorPopup.DebtorsListPanelController#getListPanel()
         */
        @Override
        public JPanel getListPanel() {
            return panel;
        }

        /**
         * @see za.co.sb.payments.client.collection.create.SelectDebtorPopup.DebtorsListPanelController#getData()
         */
        @Override
        public List<Data> getData() {
            return getData(table);
        }

        /**
         * @see za.co.sb.payments.client.collection.create.SelectDebtorPopup.DebtorsListPanelController#setData(java.lang.Object)
         */
        @Override
        public void setData(final Object data) {
            panel.setInitialDataOnTable((List) data);
        }

        /**
         * @see za.co.sb.payments.client.collection.create.SelectDebtorPopup.DebtorsListPanelController#getValueAt(int, java.lang.String)
         */
        @Override
        public String getValueAt(final int row, final String dataKey) {
            return (String) table.getValueAt(row, dataKey);
        }

        public ListQueryTransferObject getListTransfertObjectForPagingTable() {
            return searchQuery;
        }

        public String getModelKeyForPagingTable() {
            return LOAD_AC_DEBTOR_DETAILS_DATA_MODEL;
        }

        /**
         * @see za.co.sb.core.client.components.table.paging.PagingTableOwner#preParseDataForPagingTable(java.util.List)
         */
        public List<Data> preParseDataForPagingTable(final List<Data> dataList) {
            // An empty page adds the no-match message. Otherwise each row gets extra keys that the
            // selection code and the country checks read. For example, CountryCode is copied to
            // BankCountryCode and DebtorName is copied to CounterPartyName.
            if (CollectionUtils.isEmpty(dataList)) {
                addUniqueMessage(new SBMessage(1, getNoMatchMsgKey()));
            } else {
                dataList.forEach(data -> {
                    data.addValue("ShortName", data.getValue("CreditorShortName"));
                    // The debtor reference is computed once per row, from the row and the popup's
                    // value date, and is stored under both ACDebtorReference and
                    // CounterPartyReference.
                    final String debtorRef = CVACollectionMandateUtil
                            .populateDebtorReference(data, getValueDate());
                    data.addValue(COUNTER_PARTY_NAME_DATA_KEY,
                            data.getValue("DebtorName"));
                    data.addValue(TRACKING_PERIOD_DATA_KEY,
                            data.getValue("TrackingIndicator"));
                    data.addValue("ACDebtorReference",
                            debtorRef);
                    data.addValue("CounterPartyReference",
                            debtorRef);
                    data.addValue("CollectionDay",
                            data.getValue("CollectionDay"));
                    data.addValue("Frequency",
                            data.getValue("Frequency"));
                    data.addValue("InstallmentOccurrence",
                            data.getValue("InstallmentOccurence"));
                    data.addValue(BANK_COUNTRY_CODE_DATA_KEY,
                            data.getValue(COUNTRY_CODE_DATA_KEY));
                    data.addValue(BRANCH_SORT_CODE_DATA_KEY,
                            data.getValue("DebtorBankBranch"));
                    data.addValue("TransactionAmount",
                            data.getValue("InstallmentAmount"));
                    // BankName is copied only when the debtor's bank name is not INI_ALL, ignoring
                    // case.
                    if (!MandateConstants.INI_ALL
                            .equalsIgnoreCase(data.getValue(DEBTOR_BANK_NAME))) {
                        data.addValue(BANK_NAME,
                                data.getValue(DEBTOR_BANK_NAME));
                    }
                    // FirstCollectionDay arrives as epoch milliseconds in a string and is
                    // reformatted as yyMMdd in the server's time zone. A missing value becomes
                    // an empty string.
                    String firstCollectionDay = "";
                    if (data.getValue("FirstCollectionDay") != null) {
                        try {
                            // A new formatter is built for each row; the server time zone decides
                            // which calendar day an instant falls on.
                            SimpleDateFormat day = new SimpleDateFormat("yyMMdd");
                            day.setTimeZone(DateConverter2.getTimeZone(SBTimeZones.SERVER));
                            firstCollectionDay = day.
                                    format(new Date(Long.valueOf(data.getValue("FirstCollectionDay"))));
                        } catch (Exception exp) {
                            // Reached when the value is not a whole number or cannot be formatted.
                            // The error is logged and the day stays an empty string, so one bad
                            // row does not stop the rest of the page.
                            LOG.logp(Level.SEVERE, CLASS_NAME, "SelectDebtor - preParseDataForPagingTable ", CommonLogUtil.stack2string(exp));
                        }
                    }
                    data.addValue(FIRST_COLLECTION_DAY, firstCollectionDay);
                    data.addValue("BankBranchName",
                            data.getValue("BankBranchName"));
                });
            }
            return dataList;
        }

        @Override
        protected void hideColumns(final SBLazyTable table) {
            table.hideColumn("DebtorIdPassPort");
            table.hideColumn("DebtorCellPhoneNumber");
            table.hideColumn(DEBTOR_BANK_NAME);

        }

    }

    /**
     * RM variant of the AC controller: it keeps the same table and row mapping but uses mandate
     * type RM, the loadRMDebtorDetails model and an RM-specific bank fetch.
     */
    class RMDebtorsListPanelController extends ACDebtorsListPanelController {

        private static final String RM_SERVICE_LEVEL = "RM";

        private static final String LOAD_RM_DEBTOR_DETAILS_DATA_MODEL = "loadRMDebtorDetails";

        public RMDebtorsListPanelController() {
            super();
            // Runs after the AC constructor has set the type to AC, so this call overwrites it.
            this.searchQuery.setMandateType(RM_SERVICE_LEVEL);
        }

        @Override
        public String getModelKeyForPagingTable() {
            return LOAD_RM_DEBTOR_DETAILS_DATA_MODEL;
        }

        @Override
        protected void fetchListOfParticipatingBanks() {
            // Passes RM as the single string parameter of the fetchDebtorBankForRM flow call; the
            // result replaces bankDetailList as in the AC version.
            bankDetailList = new DebtorBankAccountDetailsTOList();
            final StringParamQueryTO queryTO = new StringParamQueryTO();
            queryTO.setInputStringParam(RM_SERVICE_LEVEL);
            bankDetailList = (DebtorBankAccountDetailsTOList) FlowFactory
                    .getInstance().getFlowController().getTO("fetchDebtorBankForRM", queryTO);
        }
    }

    /**
     * Contract the popup uses for whichever controller was chosen. The result of
     * fetchInitializationData is passed to setInitializationData, and doSearch returns data that
     * setData then shows. The table accessors serve selection and the row copying in
     * addSelectedDebtor.
     */
    interface DebtorsListPanelController {
        Object fetchInitializationData();

        void setInitializationData(Object data);

        Object doSearch();

        void setData(Object data);

        void resetFilter();

        JPanel getListPanel();

        javax.swing.JTable getTable();

        ListSelectionModel getSelectionModel();

        List<Data> getData();

        String getValueAt(int row, String dataKey);
    }

    /**
     * Builds constraints that set only insets, cell and anchor; all other fields keep their
     * GridBagConstraints defaults.
     */
    private GridBagConstraints newGridBagConstraints(final Insets insets, final int gridx, final int gridy, final int anchor) {
        final GridBagConstraints result = new GridBagConstraints();
        result.insets = insets;
        result.gridx = gridx;
        result.gridy = gridy;
        result.anchor = anchor;
        return result;
    }

    private GridBagConstraints newNorthWestGridBagConstraints(final Insets insets, final int gridy) {
        return newGridBagConstraints(insets, 0, gridy, GridBagConstraints.NORTHWEST);
    }

    /**
     * This method initializes SelectDebtorPopup
     *
     */
    private void initialize() {
        // The controller is built first because its constructor sets which search fields are
        // visible, and the list panel it owns is added below.
        controller = newDebtorsListPanelController();

        // Layout rows: row 0 holds the show or hide link and row 1 the search panel when it is
        // shown. Row 2 holds the list title and the editable-column note, row 3 the table, which
        // takes all spare space, and row 4 the buttons.
        final GridBagConstraints gridBagConstraints13 = newGridBagConstraints(new Insets(0, 0, 5, 10), 1, 2, GridBagConstraints.NORTHEAST);
        final GridBagConstraints gridBagConstraints12 = newNorthWestGridBagConstraints(new Insets(0, 10, 5, 0), 2);
        final GridBagConstraints gridBagConstraints11 = newNorthWestGridBagConstraints(new Insets(0, 10, 5, 10), 4);
        gridBagConstraints11.weightx = 1;
        gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints11.gridwidth = 2;
        final GridBagConstraints gridBagConstraints10 = newNorthWestGridBagConstraints(new Insets(0, 10, 5, 10), 3);
        gridBagConstraints10.fill = GridBagConstraints.BOTH;
        gridBagConstraints10.weightx = 1;
        gridBagConstraints10.weighty = 1;
        gridBagConstraints10.gridwidth = 2;

        // GridBag constraints for the search option panel and its show/hide label

        gridBagConstraintsSearchPanel.insets = new Insets(0, 10, 5, 10);
        gridBagConstraintsSearchPanel.gridx = 0;
        gridBagConstraintsSearchPanel.gridy = 1;
        gridBagConstraintsSearchPanel.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraintsSearchPanel.gridwidth = 3;
        gridBagConstraintsSearchLabel = newNorthWestGridBagConstraints(new Insets(0, 0, 5, 0), 0);
        gridBagConstraintsSearchLabel.ipadx = 80;
        gridBagConstraintsSearchLabel.weightx = 0;
        gridBagConstraintsSearchLabel.fill = GridBagConstraints.NONE;

        getLabelPanel();

        lblHideSearchOptions = new SBI18NHyperLink("INIhideSearchOptions");
        lblShowSearchOptions = new SBI18NHyperLink("INIshowSearchOptions");
        setLayout(new GridBagLayout());
        add(lblShowSearchOptions, gridBagConstraintsSearchLabel);
        // The search panel is built here but not added. Building it creates the text fields that
        // doSearch and reset read directly, and switchSearchLabel adds the panel on demand.
        getSearchPanel();
        add(controller.getListPanel(), gridBagConstraints10);
        add(getButtonPanel(), gridBagConstraints11);
        add(getLabelPanel(), gridBagConstraints12);
        add(new SBI18NEditableColumnNoteLabel(), gridBagConstraints13);
        // Listeners go last: addListeners reads the screenReset field directly, which
        // getButtonPanel has just created, and it also reads the controller's selection model.
        addListeners();
    }

    /**
     * Built once: a bold 12 point title on the left and a filler holding a 550 pixel horizontal
     * strut beside it.
     */
    public SBPanel getLabelPanel() {
        if (labelPanel == null) {

            labelPanel = new SBPanel();
            labelPanel.setLayout(new GridBagLayout());
            final SBLabel debtorListLbl = new SBLabel();
            debtorListLbl.setText(Internationalizer.getInstance().retrieveValue("PAY_INIdebtorList"));

            final Font debtorListFont = debtorListLbl.getFont();

            filler.add(Box.createHorizontalStrut(550));
            debtorListLbl.setFont(new Font(debtorListFont.getName(), Font.BOLD, 12));

            final FluentGridBagHelper fluentGridBagHelper = new FluentGridBagHelper(labelPanel);
            fluentGridBagHelper.x(0).y(0).anchorNW().insets(5, 1, 1, 1).weightX(0.05f).weightY(0.0f).fillHoriz()
                    .addSimpleField("", debtorListLbl, false, FillBehavior.NONE, null);

            fluentGridBagHelper.x(1).y(0).insets(5, 2, 1, 5).anchorNW().weightX(0.05f).weightY(0.0f).fillHoriz()
                    .addSimpleField("", filler, false, FillBehavior.NONE, null);
        }
        return labelPanel;
    }

    /**
     * This method initializes searchPanel
     *
     * @return JPanel
     */
    private SBPanel getSearchPanel() { // NOPMD method too long
        // Grid: row 0 holds labels and row 1 fields for name, account, IBAN, mandate and contract
        // in columns 0 to 4. Phone, ID and bank name sit below in two-row cells, and the buttons
        // are at row 8. Each controller hides the fields it does not use.
        if (searchPanel == null) {
            searchPanel = new SBPanel();
            searchPanel.setLayout(new GridBagLayout());

            final SBI18NTitledBorder searchBorder = new SBI18NTitledBorder("PAY_INIsearchDebtor");
            searchPanel.setBorder(searchBorder);

            final GridBagConstraints gcDebtorNameLbl = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0);
            searchPanel.add(getDebtorNameLbl(), gcDebtorNameLbl);

            final GridBagConstraints gcDebtorNameTxt = new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(2, 5, 0, 0), 0, 0);
            searchPanel.add(getTxtDebtorName(), gcDebtorNameTxt);

            final GridBagConstraints gcAccntNumLbl = new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(5, 40, 0, 0), 0, 0);
            searchPanel.add(getAccountNumberLbl(), gcAccntNumLbl);

            final GridBagConstraints gcAccntNumTxt = new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(2, 40, 0, 0), 0, 0);
            searchPanel.add(getTxtAccountNum(), gcAccntNumTxt);

            final GridBagConstraints gcIBANLbl = new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(5, 40, 0, 0), 0, 0);
            searchPanel.add(getIBANLbl(), gcIBANLbl);

            final GridBagConstraints gcIBANTxt = new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(2, 40, 0, 0), 0, 0);
            searchPanel.add(getTxtIBAN(), gcIBANTxt);

            final GridBagConstraints gcMandateRefLbl = new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(2, 40, 0, 0), 0, 0);
            searchPanel.add(getMandateRefLbl(), gcMandateRefLbl);

            final GridBagConstraints gcMandateRefTxt = new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(2, 40, 0, 0), 0, 0);
            searchPanel.add(getMandateRefTxt(), gcMandateRefTxt);

            final GridBagConstraints gcContarctRefLbl = new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(2, 40, 0, 0), 0, 0);
            searchPanel.add(getContractRefLbl(), gcContarctRefLbl);

            final GridBagConstraints gcContractRefTxt = new GridBagConstraints(4, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(2, 40, 0, 0), 0, 0);
            searchPanel.add(getContractRefTxt(), gcContractRefTxt);

            final GridBagConstraints gcCellPhoneNumberLbl = new GridBagConstraints(0, 2, 2, 2, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0);
            searchPanel.add(getCellPhoneNumberLbl(), gcCellPhoneNumberLbl);

            final GridBagConstraints gcPlusTwoSevenLbl = new GridBagConstraints(0, 4, 2, 2, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(2, 5, 0, 0), 0, 0);
            searchPanel.add(getCellPhoneNumberPanel(), gcPlusTwoSevenLbl);

            final GridBagConstraints gcCellPhoneNumberTxt = new GridBagConstraints(0, 5, 2, 2, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(2, 40, 0, 0), 0, 0);
            searchPanel.add(getCellPhoneNumberTxt(), gcCellPhoneNumberTxt);

            final GridBagConstraints gcIDPassportLbl = new GridBagConstraints(1, 3, 2, 2, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(2, 40, 0, 0), 0, 0);
            searchPanel.add(getIDPassportLbl(), gcIDPassportLbl);

            final GridBagConstraints gcIDPassPortTxt = new GridBagConstraints(1, 4, 2, 2, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(2, 40, 0, 0), 0, 0);
            searchPanel.add(getIDPassportTxt(), gcIDPassPortTxt);

            final GridBagConstraints gcBankNameLbl = new GridBagConstraints(2, 3, 2,
                    2, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 40, 0, 0), 0, 0);
            searchPanel.add(getBankNameFieldLbl(), gcBankNameLbl);

            final GridBagConstraints gcBankNameTxt = new GridBagConstraints(2, 4, 2, 2, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(2, 40, 0, 0), 0, 0);
            searchPanel.add(getBankNameComboBox(), gcBankNameTxt);

            // An empty label in column 8 with weightx 1 takes the spare width, so the fields stay
            // packed to the left.
            final GridBagConstraints gcFiller = new GridBagConstraints(8, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);

            searchPanel.add(new SBLabel(), gcFiller);

            //Added this component in search field

            final GridBagConstraints gcSearchBtn = new GridBagConstraints(0, 8, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0);
            searchPanel.add(getSearchBtnpanel(), gcSearchBtn);

        }

        return searchPanel;
    }

    /**
     * @return the panel holding the search and reset buttons
     */
    public SBPanel getSearchBtnpanel() {
        // Search and reset buttons side by side; their listeners are attached in addListeners.
        if (searchBtnPanel == null) {
            searchBtnPanel = new SBPanel();
            final FlowLayout btnPanelFlow = new FlowLayout();
            searchBtnPanel.setLayout(btnPanelFlow);

            final FluentGridBagHelper helper = new FluentGridBagHelper(searchBtnPanel);

            helper.x(0).y(0).insets(5, 1, 5, 2).anchorNW().weightX(0.1f).weightY(0.0f)
                    .addSimpleField("search", getSearch(), false, FillBehavior.NONE, null);

            helper.x(1).y(0).insets(5, 1, 5, 2).anchorNW().weightX(0.1f).weightY(0.0f)
                    .addSimpleField("reset", getReset(), false, FillBehavior.NONE, null);
        }
        return searchBtnPanel;
    }

    public void populateTrackingColumn(final InstrumentTO instrumentTO) {

        if (null != instrumentTO) {

            final List<Data> dataList = new ArrayList<>();
            dataList.addAll(getEntryClassandTrackingUtil().populateTrackingPeriod(instrumentTO));

        }

    }

    /**
     * This method initialises search button (SBI18NButton)
     *
     * @return SBI18NButton
     */
    public SBI18NButton getSearch() {
        if (searchBtn == null) {
            searchBtn = new SBI18NButton("INIsearch");
        }

        return searchBtn;
    }

    /**
     * This method initializes screenReset
     *
     * @return SBI18NButton
     *
     */
    public SBI18NButton getScreenReset() {
        // Shares resetAction with the search-panel reset button, so both ask for confirmation and
        // clear the screen in the same way.
        if (screenReset == null) {
            screenReset = new SBI18NButton(RESET_INI_KEY);
        }
        return screenReset;
    }

    /**
     * This method initializes cancelButton on SelectDebtor popup (SBI18NButton)
     *
     * @return SBI18NButton
     */
    public SBI18NButton getCancelButton() {
        // Closing fires the CloseSelectDebtor flow action rather than removing the panel itself.
        if (closeBtn == null) {
            closeBtn = new SBI18NButton("INIclose");
            closeBtn.addActionListener(actionEvent -> FlowFactory.getInstance()
                    .getFlowController().fireAction("CloseSelectDebtor"));
        }

        return closeBtn;
    }

    /**
     * This method initialises reset button (SBI18NButton)
     *
     * @return resetBtn
     */
    public SBI18NButton getReset() {
        if (resetBtn == null) {
            resetBtn = new SBI18NButton(RESET_INI_KEY);
        }
        return resetBtn;
    }

    /**
     * This method initialises panel
     *
     * @return btnPanel
     */
    public SBPanel getButtonPanel() {
        // Holds the add-selected button, a 595 pixel spacer, then the reset and close buttons.
        if (btnPanel == null) {
            btnPanel = new SBPanel();
            final FlowLayout btnPanelFlow = new FlowLayout();
            btnPanel.setLayout(btnPanelFlow);

            top.add(Box.createHorizontalStrut(595));

            final FluentGridBagHelper helper = new FluentGridBagHelper(btnPanel);
            helper.x(0).y(0).insets(5, 1, 5, 2).anchorNW().weightX(0.0f).weightY(0.0f)
                    .addSimpleField("addSelect", getBtnAddSelected(), false, FillBehavior.NONE, null);

            helper.x(1).y(0).insets(5, 1, 5, 2).anchorNW().weightX(0.0f).weightY(0.0f)
                    .addSimpleField("SBLabel", top, false, FillBehavior.NONE, null);

            helper.x(2).y(0).insets(5, 1, 5, 2).anchorNW().weightX(0.0f).weightY(0.0f)
                    .addSimpleField("screenReset", getScreenReset(), false, FillBehavior.NONE, null);

            helper.x(3).y(0).insets(5, 1, 5, 2).anchorNW().weightX(0.0f).weightY(0.0f)
                    .addSimpleField("cancel", getCancelButton(), false, FillBehavior.NONE, null);

        }

        return btnPanel;
    }

    /**
     * creates and returns add selected button
     *
     * @return the add selected button
     */
    private SBNavButton getBtnAddSelected() {
        if (addSelectBtn == null) {
            // The selection is rebuilt from the table before the checks run, so the checks always
            // see the rows currently highlighted. A failing check shows its own dialog and the
            // inherited navigation step is skipped. The button is enabled only while rows are
            // selected, which the checks need.
            addSelectBtn = new SBNavButton("AddSelectedDebtors", "INIaddSelected") {
                /**
                 * we have to override the default action performed to only allow if the debtor checks pass
                 *
                 * @see za.co.sb.core.client.components.button.SBNavButton#actionPerformed(java.awt.event.ActionEvent)
                 */
                @Override
                public void actionPerformed(final ActionEvent actionEvent) {
                    addSelectedDebtor();
                    if (isSelectionValid()) {
                        super.actionPerformed(actionEvent);
                    }
                }

            };

        }

        return addSelectBtn;
    }

    /**
     * Validate countries in the current selection. Maps an error result to a screen message.
     *
     * @param uniqueCountryCodes
     *            countries derived from current selection
     * @return true if any debtor countries are not allowed for the debtor bank countries
     */
    private boolean isDebtorsCountryCodeInvalid(final Set<String> uniqueCountryCodes) {

        // Single-country case. The set must not be empty: the add button is enabled only while
        // rows are selected, and validateScreen tests for an empty list first.
        final String firstCountry = uniqueCountryCodes.iterator().next();

        // No debtors added yet. A country is rejected only when no instrument resolves for it and
        // it is on the restricted list. A resolved instrument, or an unresolved but unrestricted
        // country, passes.
        if (null == countryOfFirstRow) {

            try {
                getInstrument(firstCountry);
            } catch (final NoInstrumentFoundException ex) {
                final List<String> restrictedCountries = getRestrictedCountries();
                if (restrictedCountries.contains(firstCountry)) {
                    SBI18NDisplayDialog.showI18NErrorDialog(this, "ERRInvalidDebtorForCollection", ERROR_INI_KEY);
                    return true;
                }
            }

        } else {
            // Credit account outside ZA: for example, selecting NA when NA debtors are already
            // added passes, while selecting ZA against NA fails.
            if (!COUNTRY_CODE.equalsIgnoreCase(creditAccountCountry)) {
                // credit account outside ZA: debtors can be from only one country which should match
                // the country of the first row
                if (!firstCountry.equals(countryOfFirstRow)) {
                    SBI18NDisplayDialog.showI18NErrorDialog(this, DEBTOR_BANK_COUNTRY_NOT_SAME_ERR, ERROR_INI_KEY);
                    return true;
                }
            } else {
                // credit account in ZA: use the instruments to determine mixed counterparty allowed
                final List<za.co.sb.payments.common.to.instruction.InstrumentTO> filterdList = getInstruments(firstCountry);

                for (final za.co.sb.payments.common.to.instruction.InstrumentTO instrument : filterdList) {
                    if (isMixedCountriesNotAllowed(instrument) && !firstCountry.equals(countryOfFirstRow)) {
                        SBI18NDisplayDialog.showI18NErrorDialog(this, "ERRdebtorBankCountrysameforAllDebtors", ERROR_INI_KEY);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Validate current selection when we have a mixed list of countries
     * Map any error results to a screen message.
     * @param uniqueCountryCodes
     * @return true if mixed is not allowed for the instruments
     */
    private boolean isMixedDebtorsSelectionInvalid(final Set<String> uniqueCountryCodes) {

        // Several countries in one selection are never accepted for a credit account outside ZA.
        // For ZA, the instruments are looked up for the first country in selection order, and any
        // instrument that forbids mixing blocks the add.
        if (!COUNTRY_CODE.equalsIgnoreCase(creditAccountCountry)) {
            SBI18NDisplayDialog.showI18NErrorDialog(this, DEBTOR_BANK_COUNTRY_NOT_SAME_ERR, ERROR_INI_KEY);
            return true;

        }

        final List<za.co.sb.payments.common.to.instruction.InstrumentTO> filterdList = getInstruments(uniqueCountryCodes.iterator().next());

        for (final za.co.sb.payments.common.to.instruction.InstrumentTO instrument : filterdList) {
            if (isMixedCountriesNotAllowed(instrument)) {
                // Shown as a warning, yet the method still returns true, so the add is blocked
                // just as with the error dialogs.
                SBDisplayDialog.showWarningMessage(this,
                        Internationalizer.getInstance().retrieveValue("WRNbeneficiaryDifferentcountry"),
                        Internationalizer.getInstance().retrieveValue(WARNING_INI_KEY),
                        2);
                return true;
            }
        }
        return false;
    }

    /**
     * Test if mixed counterparty countries is not allowed for an instrument
     *
     * @param instrument
     *            Instrument to test
     * @return true if mixed counterparty countries is not allowed
     */
    private boolean isMixedCountriesNotAllowed(final za.co.sb.payments.common.to.instruction.InstrumentTO instrument) {
        // True only when MixedCounterPartyCountriesAllowed is No and DomXborder is both or
        // CrossBorder, all ignoring case. For example, No with Domestic gives false, and no with
        // crossborder gives true.
        return MIXED_COUNTERPARTY_NO.equalsIgnoreCase(instrument.getMixedCounterPartyCountriesAllowed())
                && XBORDERS.stream().anyMatch(instrument.getDomXborder()::equalsIgnoreCase);
    }

    /**
     * Check selected list validation
     *
     * @return true if the current selection is under the limits and valid
     */
    private boolean isSelectionValid() {

        // The size of the set picks the rule: more than one country goes to the mixed check,
        // otherwise the single-country check runs. The chosen check must pass before the count
        // check runs.
        final Set<String> uniqueCountryCodes = getUniqueDebtorCountryCodes();

        if (uniqueCountryCodes.size() > 1) {
            if (isMixedDebtorsSelectionInvalid(uniqueCountryCodes)) {
                return false;
            }
        } else {
            if (isDebtorsCountryCodeInvalid(uniqueCountryCodes)) {
                return false;
            }
        }

        // check if the selection is allowed by transaction limits
        return testSelectionCount(uniqueCountryCodes);
    }

    /**
     * Get the restricted country code list for the credit account and transfer currency
     */
    private List<String> getRestrictedCountries() {
        // Passes null as the third argument, whereas the other resolver calls pass the service
        // level.
        return instrumentResolverCollection.getRestrictedCountryCodeList(creditAccountId, transferCurrency, null);
    }

    /**
     * Get the instrument for the selection settings
     *
     * @param firstCountry
     *            Derived selected debtors country code
     * @return the matching collection instrument
     */
    private za.co.sb.payments.common.to.instruction.InstrumentTO getInstrument(final String firstCountry) {
        return instrumentResolverCollection.getCollectionInstrument(
                creditAccountId,
                transferCurrency,
                serviceLevel,
                firstCountry);
    }

    /**
     * Derive a list of unique country codes from the selected list
     *
     * @return list of unique country codes
     */
    private Set<String> getUniqueDebtorCountryCodes() {
        // LinkedHashSet keeps first-seen order, so iterator().next() in the checks gives the
        // country of the first selected row. A row without the key adds null to the set.
        final Set<String> result = new LinkedHashSet<>();
        for (final Data data : selectedDebtorData) {
            result.add(data.getValue(BANK_COUNTRY_CODE_DATA_KEY));
        }
        return result;
    }

    /**
     * Get the collection instruments for the selection settings
     *
     * @param debtorCountry
     *            Derived selected debtors country code
     * @return list of matching instruments
     */
    private List<za.co.sb.payments.common.to.instruction.InstrumentTO> getInstruments(final String debtorCountry) {
        return instrumentResolverCollection.getCollectionCurrentInstrument(
                creditAccountId,
                transferCurrency,
                serviceLevel,
                debtorCountry);
    }

    /**
     * Ask the transaction count resolver whether the currently selected list is valid and under the limits.
     *
     * @param hmBenCountryCode
     *            country codes
     * @return true if the count is valid
     */
    private boolean testSelectionCount(final Set<String> hmBenCountryCode) {
        // The default maximum of 1 applies only when the set is empty; otherwise the resolver's
        // limit for the first country is used.
        Long newMax = 1l;
        if (!hmBenCountryCode.isEmpty()) {
            final String benCountryCode = hmBenCountryCode.iterator().next();
            try {
                newMax = instrumentResolverCollection.getMaximumDebitTransactionsAllowed(creditAccountId, transferCurrency,
                        serviceLevel, benCountryCode);
            } catch (NoInstrumentFoundException e) {
                final String[] params = {e.getMessage()};
                final String message = Internationalizer.getInstance().retrieveValue("ERRnoInstrumentsFound", params);
                final String titleKey = Internationalizer.getInstance().retrieveValue("INIerror");
                SBDisplayDialog.showErrorDialog(this, message, titleKey);
                return false;
            }
        }

        // The selection must fit within the remaining allowed transactions, where -1 indicates unlimited
        if (selectedDebtorData != null) {
            final int addingNo = selectedDebtorData.size();
            int workingRemainingTransactions = remainingTransactions.intValue();

            // Example: remainingTransactions is -1, the maximum is 10 and 7 transactions are
            // already on the instruction. Adding 3 passes, since 3 <= 10 and 3 <= 3. Adding 4
            // falls through and is rejected below, because -1 minus any positive count is clamped
            // to 0.
            if (workingRemainingTransactions == -1
                    && addingNo <= newMax
                    && addingNo <= newMax - noOfTransactions) {
                return true;
            }

            // With a known allowance, the test is remaining minus adding. Remaining 5 and adding 3
            // leaves 2 and passes. Remaining 2 and adding 3 goes negative, is clamped to 0 and is
            // rejected, as is any add when 0 remain.
            if (workingRemainingTransactions - addingNo < 0) {
                workingRemainingTransactions = 0;
            }

            if (workingRemainingTransactions == 0) {
                // The error message names the collection type and the maximum resolved above.
                final String[] params = {Internationalizer.getInstance().retrieveValue("INICollection"),
                        newMax.toString()};
                final String message = Internationalizer.getInstance().retrieveValue(
                        "ERRmaxNoTransactionExeededForMulInstruction", params);
                final String titleKey = Internationalizer.getInstance().retrieveValue("INIerror");
                SBDisplayDialog.showErrorDialog(this, message, titleKey);
                return false;
            }
        }
        return true;
    }

    /**
     * add the selected debtors from table to model for retrieval
     *
     */
    void addSelectedDebtor() {
        // Rebuilds selectedDebtorData from the current table selection, replacing any earlier
        // list; when nothing is selected the result is an empty list.
        final JTable table = controller.getTable();
        final List<Data> data = controller.getData();
        final List<Data> selectedDebtors = new ArrayList<>();
        final int[] selectedRows = table.getSelectedRows();
        if (0 != selectedRows.length) {
            final Locale locale = UserSingleton.getLocale();
            final CurrencyDetails currencyDetails = CurrencyDetails.getInstance();

            Data row;
            for (final int selectedRow : selectedRows) {
                try {
                    // Selected indexes are view rows. They are converted to model rows to index
                    // the controller's data, so sorting the table does not pick the wrong record.
                    // Keys are then added to the clone() result rather than to the table's own row
                    // object.
                    row = (Data) data.get(table.convertRowIndexToModel(selectedRow)).clone();
                    // Only rows that carry a non-null TransferAmount are formatted, using the
                    // user's locale and the row's CurrencyCode.
                    if (row.getValueKeyList().contains(TRANSFER_AMOUNT_DATA_KEY) && null != row.getValue(TRANSFER_AMOUNT_DATA_KEY)) {
                        row.addValue(TRANSFER_AMOUNT_DATA_KEY,
                                currencyDetails
                                .getFormattedAmount(locale,
                                        row.getValue(TRANSFER_AMOUNT_DATA_KEY),
                                        row.getValue("CurrencyCode")));
                    }

                    // EntryClass and TrackingPeriod are read through the controller with the view
                    // row index, not the model index used above.
                    row.addValue("EntryClass", controller.getValueAt(selectedRow, "EntryClass"));
                    row.addValue(TRACKING_PERIOD_DATA_KEY, controller.getValueAt(selectedRow, TRACKING_PERIOD_DATA_KEY));

                    selectedDebtors.add(row);
                } catch (final CloneNotSupportedException cnse) {
                    // A row that cannot be cloned is logged and left out, and the other selected
                    // rows are still added.
                    LOG.logp(Level.SEVERE, CLASS_NAME, "SelectBeneficiaryView - addSelectedDebtor ", CommonLogUtil.stack2string(cnse));
                }
            }
        }

        setSelectedDebtorData(selectedDebtors);
    }

    private void addListeners() {
        lblShowSearchOptions.addActionListener(actionEvent -> switchSearchLabel());
        lblHideSearchOptions.addActionListener(actionEvent -> switchSearchLabel());
        // The add button is enabled exactly while at least one table row is selected.
        controller.getSelectionModel().addListSelectionListener(listSelection -> getBtnAddSelected().setEnabled(controller.getTable().getSelectedRowCount() > 0));
        screenReset.addActionListener(resetAction);
        getReset().addActionListener(resetAction);
        // Search runs doSearch in the listener's background task and shows the result in
        // updateScreen. Unlike reset, it asks for no confirmation and keeps the search panel open.
        getSearch().addActionListener(new ThreadedActionListener() {

            @Override
            public Object performBackgroundTask(final ThreadedActionContext actionContext) {
                return controller.doSearch();
            }

            @Override
            public void updateScreen(final ThreadedActionContext actionContext) {
                controller.setData(actionContext.getResultOfBackgroundTask());
            }
        });
    }

    /**
     * Toggles according to which link is on screen. Showing replaces the show link with the hide
     * link and adds the search panel; hiding does the reverse. validate and repaint are needed
     * because the components change after layout.
     */
    private void switchSearchLabel() {
        if (lblShowSearchOptions.isShowing()) {
            remove(lblShowSearchOptions);
            add(lblHideSearchOptions, gridBagConstraintsSearchLabel);
            add(getSearchPanel(), gridBagConstraintsSearchPanel);
        } else if (lblHideSearchOptions.isShowing()) {
            remove(lblHideSearchOptions);
            add(lblShowSearchOptions, gridBagConstraintsSearchLabel);
            if (getSearchPanel().isShowing()) {
                remove(searchPanel);
            }
        }
        validate();
        repaint();
    }

    /**
     * One-way version used by reset: it collapses the search panel if it is expanded and changes
     * nothing if it is already collapsed.
     */
    protected void resetSearchLabel(){
        if (lblHideSearchOptions.isShowing()) {
            remove(lblHideSearchOptions);
            add(lblShowSearchOptions, gridBagConstraintsSearchLabel);
            if (getSearchPanel().isShowing()) {
                remove(searchPanel);
            }
        }
        validate();
        repaint();
    }

    /**
     * @return the selectedDebtorData
     */
    public List<Data> getSelectedDebtorData() {
        return selectedDebtorData;
    }

    /**
     * @param selectedDebtorData
     *            the selectedDebtorData to set
     */
    public void setSelectedDebtorData(final List<Data> selectedDebtorData) {
        this.selectedDebtorData = selectedDebtorData;
    }

    public void setInstrumentResolverCollection(final InstrumentResolverCollection instrumentResolverCollection) {
        this.instrumentResolverCollection = instrumentResolverCollection;
    }

    /**
     * this method sets number of transaction already assigned to this instruction
     *
     * @param noOfTransactions
     */
    public void setNoOfTransactions(final Integer noOfTransactions) {
        this.noOfTransactions = noOfTransactions;
    }

    /**
     * Initialises and lays out the screen components
     */
    public void initializeAndLayoutComponents() {
        // Must run after all the setters that the controller constructors read, and before
        // fetchInitializationData, which needs the controller.
        initialize();
    }

    /**
     * Fetches the initial data through the debtor list controller.
     */
    @Override
    public Object fetchInitializationData() {
        // Delegates to the controller created by initialize; the AC and RM controllers also fetch
        // the participating banks at this point.
        return controller.fetchInitializationData();
    }

    /**
     * Screen Component should use this method if they want to perform some specific actions, for
     * example enabling/disabling the field on the basis of value selected in other field.
     */
    public void notifyAction(final String notification) {
        // Subclass implements
    }

    /**
     * Use this method to catch the data returned from the fetch operation in fetchInitializationData method.
     */
    public void setInitializationDataOnScreen(final Object dataFromFetch) {
        // Passes the fetched data back to the controller that produced it; the AC and RM
        // controllers also fill the bank combo here.
        controller.setInitializationData(dataFromFetch);
    }

    /**
     * Converts a Date to a Calendar
     *
     * @param date
     *            calendar date
     * @return Calendar
     */
    public Calendar getCalendar(final Date date) {
        // Uses the default time zone and locale of Calendar.getInstance.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * process transactions for Mixed BICs/countries
     *
     * @param remainingTransactionsAndCountryOfFirstRow
     */
    public void processPopupAddResult(final Object remainingTransactionsAndCountryOfFirstRow) {
        // Expects a list whose element 0 is a Long and element 1 a String; other types fail the
        // casts. Both values feed testSelectionCount and the single-country check.
        final List<Object> dataList = (List<Object>) remainingTransactionsAndCountryOfFirstRow;
        remainingTransactions = (Long) dataList.get(0);
        countryOfFirstRow = (String) dataList.get(1);
    }

    /**
     * this method sets the debtor country code
     *
     * @param countryCode
     */
    public void setSelectedDebtorCountryCode(final String countryCode) {
        debtorCountryCode = countryCode;
    }

    /**
     * this method sets service level of debtor
     *
     * @param serviceLevel
     */
    public void setServiceLevel(final String serviceLevel) {
        // Read when initialize picks the controller, so set it first. A later change does not
        // replace the controller but does change the resolver calls.
        this.serviceLevel = serviceLevel;
    }

    public String getCollectionProfileName() {
        return collectionProfileName;
    }

    /**
     * this method sets the collection profile name
     *
     * @param profile
     */
    public void setCollectionProfileName(final String profile) {
        this.collectionProfileName = profile;
    }

    /**
     * this method sets the transfer currency
     *
     * @param transferCurrency
     */
    public void setTransferCurrency(final String transferCurrency) {
        // Read by the controller constructors for the table currency and by every resolver call.
        this.transferCurrency = transferCurrency;
    }

    /**
     * this method sets ID of selected credit account
     *
     * @param creditAccountId
     */
    public void setCreditAccountId(final Long creditAccountId) {
        // Key passed to every resolver lookup in the selection checks and in the default
        // controller's bank-country filter.
        this.creditAccountId = creditAccountId;
    }

    private SBI18NLabel getDebtorNameLbl() {
        if (lblDebtorName == null) {
            lblDebtorName = new SBI18NLabel();
            lblDebtorName.setText("PAY_INIdebtorName");
        }
        return lblDebtorName;
    }

    private SBTextField getTxtDebtorName() {
        if (debtorNameField == null) {
            debtorNameField = new SBTextField();
            // A fixed 150 by 22 size on every size property, so the GridBag cell neither stretches
            // nor shrinks the field.
            final Dimension dimension = new Dimension(150, 22);
            debtorNameField.setSize(dimension);
            debtorNameField.setPreferredSize(dimension);
            debtorNameField.setMinimumSize(dimension);
            debtorNameField.setMaximumSize(dimension);
        }
        return debtorNameField;
    }

    private SBI18NLabel getAccountNumberLbl() {
        if (lblAccountNum == null) {
            lblAccountNum = new SBI18NLabel("PAY_INIaccountNum");
        }
        return lblAccountNum;
    }

    private SBTextField getTxtAccountNum() {
        if (debtorAccntNumField == null) {
            debtorAccntNumField = new SBTextField();
            final Dimension dimension = new Dimension(150, 22);
            debtorAccntNumField.setSize(dimension);
            debtorAccntNumField.setPreferredSize(dimension);
            debtorAccntNumField.setMinimumSize(dimension);
            debtorAccntNumField.setMaximumSize(dimension);
        }
        return debtorAccntNumField;
    }

    private SBI18NLabel getIBANLbl() {

        if (lblIBAN == null) {
            lblIBAN = new SBI18NLabel("PAY_INIiban");
        }
        return lblIBAN;
    }

    private SBTextField getTxtIBAN() {

        if (debtorIBANField == null) {
            debtorIBANField = new SBTextField();
            final Dimension dimension = new Dimension(150, 22);
            debtorIBANField.setSize(dimension);
            debtorIBANField.setPreferredSize(dimension);
            debtorIBANField.setMinimumSize(dimension);
            debtorIBANField.setMaximumSize(dimension);
        }
        return debtorIBANField;
    }

    private SBI18NLabel getMandateRefLbl() {
        if (lblMandateRef == null) {
            lblMandateRef = new SBI18NLabel("PAY_INImandateReference");
        }
        return lblMandateRef;
    }

    private SBTextField getMandateRefTxt() {
        if (mandateRefField == null) {
            mandateRefField = new SBTextField();
            final Dimension dimension = new Dimension(150, 22);
            mandateRefField.setSize(dimension);
            mandateRefField.setPreferredSize(dimension);
            mandateRefField.setMinimumSize(dimension);
            mandateRefField.setMaximumSize(dimension);
        }
        return mandateRefField;
    }

    private SBI18NLabel getContractRefLbl() {
        if (lblContractRef == null) {
            lblContractRef = new SBI18NLabel("PAY_INIcontractReference");
        }
        return lblContractRef;
    }

    private SBTextField getContractRefTxt() {
        if (contractRefField == null) {
            contractRefField = new SBTextField();
            final Dimension dimension = new Dimension(150, 22);
            contractRefField.setSize(dimension);
            contractRefField.setPreferredSize(dimension);
            contractRefField.setMinimumSize(dimension);
            contractRefField.setMaximumSize(dimension);
        }
        return contractRefField;
    }

    /**
     * Carrying out the validation when screen is being submitted.
     *
     * @param action
     *            name of the action being fired
     * @return boolean indicating whether screen should continue (true) or stop (false).
     *      Actions other than adding the selected debtors always return true.
     */
    public boolean validateScreen(final String action) {
        // only the add selected debtors action is checked
        if ("AddSelectedDebtors".equals(action)) {
            // Messages are cleared and the selection rebuilt first. An empty selection then fails
            // before isSelectionValid runs, since its single-country check needs at least one
            // country.
            resetMessage();
            addSelectedDebtor();
            return !getSelectedDebtorData().isEmpty() && isSelectionValid();
        }
        return true;
    }

    public EntryClassAndTrackingPeriodUtil getEntryClassandTrackingUtil() {
        if (entryClassAndTrackingUtil == null) {
            entryClassAndTrackingUtil = new EntryClassAndTrackingPeriodUtil();
        }
        return entryClassAndTrackingUtil;
    }

    public InstrumentTO getInstrumentTO() {
        return instrumentTO;
    }

    public void setInstrumentTO(final InstrumentTO instrumentTO) {
        this.instrumentTO = instrumentTO;
    }

    public SBJComboBox getTrackingPeriodCombo() {
        if (trackingPeriodCombo == null) {
            trackingPeriodCombo = new SBJComboBox();
            UISettings.setStandard200Dimension(trackingPeriodCombo);
        }
        return trackingPeriodCombo;
    }

    public void setSelectedAccountNo(final String selectedAccountNo) {
        this.selectedAccountNo = selectedAccountNo;
    }

    /**
     * @return the value date of mandate
     */
    public Date getValueDate() {
        return valueDate;
    }

    /**
     * @param valueDate
     */
    public void setValueDate(final Date valueDate) {
        this.valueDate = valueDate;
    }

    /**
     * Bank names already added to the combo; it lives as long as the popup, so repeated
     * initialisation adds no duplicate items.
     */
    private Set<String> debtorBankSet = new HashSet<String>();

    private SBI18NLabel bankNameFieldLbl;

    private SBJComboBox bankNameComboBox;

    private SBPanel cellPhoneNumberPanel;

    /**
     * Participating banks from the last flow fetch; it may be null if the flow call returns none.
     */
    private DebtorBankAccountDetailsTOList bankDetailList;

    private SBI18NLabel getIDPassportLbl() {
        if (lblIDPassport == null) {
            lblIDPassport = new SBI18NLabel("PAY_INIidPassPort");
        }
        return lblIDPassport;
    }

    private SBI18NLabel getCellPhoneNumberLbl() {
        if (lblCellPhoneNumber == null) {
            lblCellPhoneNumber = new SBI18NLabel("PAY_INIcellPhoneNumber");
        }
        return lblCellPhoneNumber;
    }

    private SBTextField getIDPassportTxt() {

        if (idPassPortField == null) {
            idPassPortField = new SBTextField();

            final Dimension dimension = new Dimension(150, 22);
            idPassPortField.setSize(dimension);
            idPassPortField.setPreferredSize(dimension);
            idPassPortField.setMinimumSize(dimension);
            idPassPortField.setMaximumSize(dimension);

        }
        return idPassPortField;
    }

    private SBTextField getCellPhoneNumberTxt() {

        if (cellPhoneNumberField == null) {
            cellPhoneNumberField = new SBTextField();
            final Dimension dimension = new Dimension(115, 22);
            cellPhoneNumberField.setSize(dimension);
            cellPhoneNumberField.setPreferredSize(dimension);
            cellPhoneNumberField.setMinimumSize(dimension);
            cellPhoneNumberField.setMaximumSize(dimension);
            // The field uses NumberOnlyTextDocument instead of the default document.
            cellPhoneNumberField.setDocument(new NumberOnlyTextDocument(9));
        }
        return cellPhoneNumberField;
    }

    private SBI18NLabel getBankNameFieldLbl() {
        if (bankNameFieldLbl == null) {
            bankNameFieldLbl = new SBI18NLabel("PAY_INIbankName");
        }
        return bankNameFieldLbl;
    }

    /**
     * A fixed-width +27 label followed by the phone field; the default controller hides the panel
     * and the field.
     */
    private SBPanel getCellPhoneNumberPanel() {
        if (cellPhoneNumberPanel == null) {
            cellPhoneNumberPanel = new SBPanel();
            final FluentGridBagHelper helper = new FluentGridBagHelper(cellPhoneNumberPanel);
            final SBLabel plus27 = new SBLabel("+27");    // not localised
            final int size = 25;
            plus27.setPreferredSize(new Dimension(size, 22));
            plus27.setMinimumSize(new Dimension(size, 22));
            plus27.setMaximumSize(new Dimension(size, 22));
            helper.fillHoriz().weightX(1).add(plus27).add(getCellPhoneNumberTxt());
        }
        return cellPhoneNumberPanel;
    }

    /**
     * Starts with INI_ALL as its first item. Reset and setListOfParticipatingBanks select it
     * again, and AC rows whose bank name is INI_ALL get no BankName key.
     */
    private SBJComboBox getBankNameComboBox() {
        if (bankNameComboBox == null) {
            bankNameComboBox = new SBJComboBox();
            bankNameComboBox.addItem(MandateConstants.INI_ALL);
            MandateConstants.setSizeForComponents(150, bankNameComboBox);
        }
        return bankNameComboBox;
    }

}
