/*
 * Swing panel for finding bills: the customer filters by biller ID, biller name, status and
 * country, the matching bills fill a table, and a clicked row is copied into billsTO for the next
 * screen. initializeAndLayoutComponents builds the filters, table and buttons, and it must run
 * before fetchInitializationData, reset or filterTable, because those use the components directly.
 * Loading goes through the flow controller: retriveBillers fills the biller caches, fetchBills
 * returns the bills that setupTable renders, and issues attached to a result become screen
 * messages. Choosing billers and pressing Search fetches their EBPP bills. When some biller fields
 * need values, a reference popup comes first, and notifyReturn then merges the values and fetches.
 * With the zimraTaRMSFeature toggle on, that fetch also checks single account numbers, currencies
 * and assessment amounts.
 */
package za.co.sb.payments.client.bills.view;

import com.clear2pay.bph.logging.LogFactory;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.RowFilter;

import za.co.sb.cashmanutils.to.TypeCastTransferObject;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.checkboxincombobox.SBCheckBoxInSBJComboBox;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.navigation.ThreadedActionListener;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.utility.RegexUtility;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.utils.country.CountryDetails;
import za.co.sb.core.client.utils.currency.CurrencyDetails;
import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.common.to.IssueFinder;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.common.to.ValueDisplayTextTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.reference.to.CountryTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.bills.to.AlertDetailsListTO;
import za.co.sb.payments.bills.to.BeneficiaryAdditionalReferenceTO;
import za.co.sb.payments.bills.to.BillListTO;
import za.co.sb.payments.bills.to.BillQueryTO;
import za.co.sb.payments.bills.to.BillerExceptionValidationTO;
import za.co.sb.payments.bills.to.BillerListTO;
import za.co.sb.payments.bills.to.BillerQueryTO;
import za.co.sb.payments.bills.to.BillerSettlementAccountsTO;
import za.co.sb.payments.bills.to.BillsCRUDTO;
import za.co.sb.payments.bills.to.BillsTO;
import za.co.sb.payments.bills.to.DynamicFeildValueTO;
import za.co.sb.payments.bills.to.DynamicFieldValueListTO;
import za.co.sb.payments.bills.to.InstructionStatusTO;
import za.co.sb.payments.bills.to.MyBillsListTO;
import za.co.sb.payments.bills.to.MyBillsTO;
import za.co.sb.payments.common.client.utils.BillsUtil;
import za.co.sb.payments.common.client.utils.PaymentFeatureToggleConstants;
import za.co.sb.payments.common.to.instruction.InstructionCRUDTO;
import za.co.sb.payments.common.utils.payments.status.RetrieveStatusUtility;

/**
 * Bill List View.
 */
public class BillSearchListView extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = -5321936346772697676L;

    private SBPanel billsSearchPanel;

    private SBPanel tablePanel;

    /**
     * Result of the fetchBills query made by getSearchResult. setupTable renders it on a normal
     * refresh, and notifyAction reads its bills when a row is clicked.
     */
    BillListTO billListTO;

    /**
     * Holds the retriveBillers reply after retrieveBillersAndBills, then is replaced by the
     * fetchEBPPBills reply in fetchEBBPBills, which sets it to null when a single account number
     * fails validation. notifyAction looks up the selected EBPP bill here by bill ID and biller
     * ID.
     */
    BillListTO ebppBillList;

    /**
     * Settlement accounts keyed as populateBillerDetailsForBills builds its key (tax head label,
     * biller name, limit currency). The map is replaced only when retriveBillers returns a
     * non-null one, so a reply without one keeps the previous accounts.
     */
    private Map<String, BillerSettlementAccountsTO> billerSettlementAccountsListMap = new HashMap<>();

    /**
     * The customer's biller entries from retriveBillers. The search action picks entries from it
     * by selected ID or name, and updateTableAndScreen builds the biller combos and
     * billerNameIdMap from it.
     */
    MyBillsListTO billsListTO = new MyBillsListTO();

    BillerListTO billerListTO = new BillerListTO();

    /**
     * Bill handed on by notifyAction: each detail click assigns a fresh object and fills it from
     * the matching bill in billListTO or ebppBillList.
     */
    private BillsTO billsTO = new BillsTO();
    
    private List<BillsTO> billsToBeRemovedFromPopup;

    /**
     * Billers chosen on the last search. fetchEBBPBills sends this field as its request and joins
     * its entries to the returned bills by biller ID, and setupDynamicMyBillsTO merges popup
     * values back into it.
     */
    MyBillsListTO myBillsListTO = null;

    /**
     * Fields flagged as dynamic references, collected by setupDynamicTO from the chosen billers so
     * the reference popup can ask for their values.
     */
    List<DynamicFeildValueTO> dynamicList = null;

    /**
     * Set through setDynPopup before notifyReturn when popup values wait to be merged.
     * processRefPopupAdd clears it after fetching, and while it is true updateTableAndScreen
     * leaves the biller combos untouched.
     */
    private boolean dynPopup;

    /**
     * Popup-edited reference fields, set through setDynamicListTO and consumed by
     * setupDynamicMyBillsTO, which removes each field from this list as it moves the field back to
     * its biller.
     */
    DynamicFieldValueListTO dynamicListTO = null;

    /**
     * The name of the Bills Table.
     */
    private static final String BILL_TABLE = "Bills Search Panel";

    /**
     * Biller Name Label.
     */
    private SBI18NLabel billerNameLabel = null;

    /**
     * Biller ID Label.
     */
    private SBI18NLabel billerIDLabel = null;

    /**
     * Country Label.
     */
    private SBI18NLabel countryLabel = null;

    /**
     * Status Label.
     */
    private SBI18NLabel statusLabel = null;

    /**
     * Biller ID Field.
     */
    private SBCheckBoxInSBJComboBox billerID = null;

    /**
     * Biller Name Field.
     */
    private SBCheckBoxInSBJComboBox billerName = null;

    /**
     * Button Panel.
     */
    private SBPanel buttonPanel = null;

    private static final Class clsName = BillSearchListView.class;

    private SBJComboBox countryCombo = null;

    private SBJComboBox statusCombo = null;

    protected InstructionCRUDTO instructionCRUDTO = null;

    private final SBI18NLabel lblAll = new SBI18NLabel("INIall");

    private static final Logger log =
            LoggerFactory.getLoggerComponent().getLogger(clsName.getName());

    /**
     * Column definition resource for the table, opened once per view from the context class loader
     * when the instance is built and handed to SBTable3 on the first getBillTable call;
     * getResourceAsStream yields null if the resource is absent.
     */
    InputStream billerTableInputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("pay_CVABillListTable.xml");

    /**
     * Reset Bill Search Button.
     */
    private SBI18NButton resetButton = null;

    private SBI18NButton searchBillButton = null;

    private SBScrollableTable3 tblBillsSearch = null;

    private SBPanel mainSearchPanel;

    /* Border to wrap whole screen */
    private SBI18NTitledBorder billTitledBorder = new SBI18NTitledBorder("INIsearchBills");

    /**
     * Static, so every instance shares it: maps a status's logical display name to its first
     * physical name. getAllBillStatus fills it and getQueryParmeters reads it to turn a combo
     * choice into a query status.
     */
    private static Map<String, String> statusMap = new HashMap<>();
    
    /**
     * Static map filled alongside statusMap by getAllBillStatus, keyed by physical status name.
     */
    private static Map<String, String> reverseStatusMap = new HashMap<>();

    /**
     * Status list from the last fetchBillStatus reply, one InstructionStatusTO per entry, each
     * read by index in getAllBillStatus.
     */
    private List allStatusList = null;

    private String billID;

    private String billIDString;

    private String[] billIDArray;

    /**
     * No Matching results message.
     */
    protected static final String MSG_NO_MATCHING_RESULTS = "gMSGnoMatchingResults";

    private int currentIndex;

    /**
     * First entry of the country combo. The constructor sets both its code and its name to the
     * translated all text, so choosing it means no country restriction in the query and no country
     * filter on the table.
     */
    CountryTO countryTO = new CountryTO();

    private BillerQueryTO queryTO = null;

    /**
     * Dashboard origin read by fetchInitializationData: "SARS" narrows the table to bill indicator
     * 01, "DOLS" to 02, and any other value adds no indicator filter.
     */
    private String billIndicator = null;

    /**
     * Compared case-insensitively with each field's dynamic reference flag in setupDynamicTO, so
     * both "TRUE" and "true" mark a field for the popup.
     */
    private String yes = "true";

    /**
     * Biller ID and biller name choices rebuilt by updateTableAndScreen. reset refills the combos
     * from these sets, so before the first update they are still null.
     */
    private Set<ValueDisplayTextTO> billerIDSet = null;

    private Set<ValueDisplayTextTO> billerNameSet = null;

    /**
     * Biller ID text mapped to biller name. updateTableAndScreen only adds to it, so names from
     * earlier loads stay. setupTable, the issue messages and notifyAction look names up here by
     * ID.
     */
    private Map<String, String> billerNameIdMap = new HashMap<>();

    String billername = null;

    private BillsCRUDTO billsCRUDTO = null;
    /**
     * Comma-separated currencies taken from the chosen biller's Currency field when the feature is
     * on; isValidSingleAccountNumber matches each bill's limit currency against this list.
     */
    private String billerSupportedCurrency;
    /**
     * Set by fetchEBBPBills from a bill's Bill Amount field. It is cleared unless that bill also
     * had a Transaction Type, and after the loop it holds the last bill's values.
     */
    private BigDecimal zimraBillAmount = null;
    private String zimraTransactionType = null;
    private static final String BILL_ID = "BillID";

    private static final com.clear2pay.bph.logging.Logger LOGGING = LogFactory.getInstance(BillSearchListView.class);

    private static final String STATUS = "Status";

    private static final String VALIDATION_ERROR_CMPAY = "ValidationErrorCMPAY";

    private static final String ALL_BILLS_STATUS = "allBillsStatus";

    /**
     * Message codes that addSBMessagesFromIssue passes on with the issue's own text and
     * parameters; the set has one member.
     */
    private static final Set<String> ERROR_CODES = Stream.of("4513")
    					.collect(Collectors.toSet());
    /**
     * When set, fetchInitializationData narrows the status combo to this single status instead of
     * listing every status.
     */
    private String statusCode = null;
    /**
     * Exception validations keyed as returned inside the fetchBills reply; getSearchResult
     * replaces the map on every search.
     */
    private Map<String, BillerExceptionValidationTO> billerExceptionMap;
    /**
     * Translated all text, used as the All option in the status combo, as the country entry and in
     * the query. It is compared with equals, so the combos and the query must use the same
     * translation.
     */
    private final String INI_ALL =
            Internationalizer.getInstance().retrieveValue(
                    "INIall");
    
    /**
     * Read once when the view is built, so a change to the toggle affects only views created
     * later. When it is on, fetchEBBPBills validates single account numbers, reads bill amount and
     * transaction type, and strips Status fields, and the search action reads the biller's
     * Currency field.
     */
    private boolean zimraTaRMSFeature = FeatureToggleEnhanced.getInstance().isFeatureEnabled(
            PaymentFeatureToggleConstants.FEATURE_ZIMRA_TARMS);
    
    public String getBillerSupportedCurrency() {
        return billerSupportedCurrency;
    }

    public void setBillerSupportedCurrency(String billerSupportedCurrency) {
        this.billerSupportedCurrency = billerSupportedCurrency;
    }

    public BigDecimal getZimraBillAmount() {
        return zimraBillAmount;
    }

    public void setZimraBillAmount(BigDecimal zimraBillAmount) {
        this.zimraBillAmount = zimraBillAmount;
    }

    public String getZimraTransactionType() {
        return zimraTransactionType;
    }

    public void setZimraTransactionType(String zimraTransactionType) {
        this.zimraTransactionType = zimraTransactionType;
    }

    public Map<String, BillerExceptionValidationTO> getBillerExceptionMap() {
        return billerExceptionMap;
    }
    public void setBillerExceptionMap(
			Map<String, BillerExceptionValidationTO> billerExceptionMap) {
		this.billerExceptionMap = billerExceptionMap;
	}

    /**
     * Only prepares the All country entry. The components are built later, in
     * initializeAndLayoutComponents.
     */
    public BillSearchListView() {
        countryTO.setCountryCode(INI_ALL);
        countryTO.setCountryName(INI_ALL);
    }

    public BillsCRUDTO getBillsCRUDTO() {
        return billsCRUDTO;
    }

    public void setBillsCRUDTO(BillsCRUDTO billsCRUDTO) {
        this.billsCRUDTO = billsCRUDTO;
    }

    public String[] getBillIDArray() {
        return billIDArray;
    }

    public void setBillIDArray(String[] billIDArray) {
        this.billIDArray = billIDArray;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public String getBillID() {
        return billID;
    }

    public void setBillID(String billID) {
        this.billID = billID;
    }

    public String getBillIDString() {
        return billIDString;
    }

    public void setBillIDString(String billIDString) {
        this.billIDString = billIDString;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Wires Search and Reset. It must run after getButtonPanel has built both buttons. Otherwise
     * the NullPointerException is caught below and only logged at debug level, and the buttons get
     * no actions.
     */
    protected void addListeners() {

        try {
            searchBillButton.addActionListener(new ThreadedActionListener() {

                // With no biller chosen, Search only refilters the rows already loaded. With
                // billers chosen, it narrows billsListTO to those billers and then either opens
                // the reference popup or fetches their bills at once.
                public void performThreadedAction() {
                    // Reset the message part
                    resetMessage();

                    // A selection counts when the text of either combo is non-null and non-empty.
                    if (((billerID.getSelectedItemsString() != null && !"".equalsIgnoreCase(billerID.getSelectedItemsString()))
                            || (billerName.getSelectedItemsString() != null) && !"".equalsIgnoreCase(billerName.getSelectedItemsString())))
                    {
                        // Selections arrive as one comma-separated string. For IDs "101, 205" the
                        // split gives "101" and " 205", which are trimmed before Long.valueOf, so
                        // each selected ID must be numeric.
                        String[] selectedBillerID = billerID.getSelectedItemsString().split(",");
                        String[] selectedBillerName = billerName.getSelectedItemsString().split(",");
                        if ((selectedBillerID != null && selectedBillerID.length > 0) ||
                                (selectedBillerName != null && selectedBillerName.length > 0))
                        {
                            // A fresh list on every search, so billers chosen last time do not
                            // carry over into this request.
                            myBillsListTO = new MyBillsListTO();
                            List<MyBillsTO> billsTOList = null;
                            if (billsListTO != null && billsListTO.getMyBillsTO() != null) {
                                billsTOList = new ArrayList<>();
                                // A biller entry is taken if its ID or its name was selected. The
                                // contains check stops an entry chosen by both ID and name from
                                // being added twice.
                                for (MyBillsTO billsTOLocal : billsListTO.getMyBillsTO()) {
                                    for (String id : selectedBillerID) {
                                        if (!"".equalsIgnoreCase(id) && billsTOLocal.getBillerID().equals(Long.valueOf(id.trim())) &&
                                                !billsTOList.contains(billsTOLocal)) {
                                            billsTOList.add(billsTOLocal);
                                        }
                                    }
                                    for (String name : selectedBillerName) {
                                        if (!"".equalsIgnoreCase(name) && billsTOLocal.getBillerName().equals(name.trim()) &&
                                                !billsTOList.contains(billsTOLocal))
                                        {
                                            billsTOList.add(billsTOLocal);
                                        }

                                    }
                                }

                                myBillsListTO.setMyBillsTO(billsTOList);
                            }
                            // setupDynamicTO moves fields marked as dynamic references out of each
                            // chosen entry into dynamicList. Its result decides whether the user
                            // must enter reference values before any fetch.
                            List<DynamicFeildValueTO> dynamicListLocal = setupDynamicTO(myBillsListTO);
                            // With the feature on, the first field labelled Currency supplies the
                            // comma-separated currencies that isValidSingleAccountNumber later
                            // accepts.
                            if(zimraTaRMSFeature && dynamicListLocal != null && !dynamicListLocal.isEmpty()) {
                                for(DynamicFeildValueTO item : dynamicListLocal) {
                                  if(item.getDynamicLabel().equals("Currency"))
                                   {
                                        setBillerSupportedCurrency(item.getAdditionalInformation());
                                        break;
                                 }
                                }
                            }
                            // If the list is non-empty, the popup gathers the values and the flow
                            // comes back through notifyReturn and processRefPopupAdd. If it is
                            // empty, the EBPP bills are fetched now.
                            if (dynamicListLocal != null && !dynamicListLocal.isEmpty()) {
                                FlowFactory.getInstance().getFlowController().fireAction(BILLER_REF_POPUP);
                            }
                            else {
                                fetchEBBPBills(myBillsListTO);
                            }
                        }
                    }
                    else {
                        // Audit request through the flow controller, whose result is not used,
                        // made before the local filter runs.
                        FlowFactory.getInstance().getFlowController().getTO("generateAuditLog");
                        filterTable();
                    }
                }

            });

            /*
             * Reset Button Action : All Drop downs containing previous filters would be reset and the UI would show all the filtered Bills.
             */
            resetButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    // Order matters. reset first puts both combos back to All, so the fetchBills
                    // query that getSearchResult builds asks for every country and status.
                    // updateTableAndScreen then redraws the combos and the table from the new
                    // data.
                    reset();
                    retrieveBillersAndBills();
                	getSearchResult();
                    updateTableAndScreen();
                    resetMessage();

                }
            });

        }

        catch (Exception exception) {

            LOGGING.debug(exception);
        }

    }

    /**
     * @return BillListTO.
     */
    public BillListTO retrieveBillersAndBills() {

        // Asks the flow for the current customer's billers and their bill set-up. Each cache is
        // replaced only when the reply carries that part, so a null reply keeps the earlier
        // billsListTO, settlement map and billerListTO. The raw reply, possibly null, is kept in
        // ebppBillList and returned.
        Long customerKey = FlowFactory.getInstance().getFlowController().getCustomerContext().getCustomerId();
        queryTO = new BillerQueryTO();
        queryTO.setBillerCustomerKey(customerKey);
        ebppBillList = (BillListTO) TypeCastTransferObject.typeCast(FlowFactory.getInstance().getFlowController().getTO("retriveBillers", queryTO));

        if (Objects.nonNull(ebppBillList) && Objects.nonNull(ebppBillList.getBillsListTO()))
        {
            billsListTO = ebppBillList.getBillsListTO();
            if (Objects.nonNull(ebppBillList.getBillerSettlementAccountsListMap())) {
                billerSettlementAccountsListMap = ebppBillList.getBillerSettlementAccountsListMap();
            }

        }

        if (ebppBillList != null && ebppBillList.getBillerListTO() != null)
        {
            billerListTO = ebppBillList.getBillerListTO();
        }

        return ebppBillList;
    }

    /**
     * Gets the search results based on the selected country and status
     * 
     * @return BillListTO
     */
    public BillListTO getSearchResult() {

        // The query comes from the current country and status combos, so these must exist. The
        // reply must be non-null and carry a biller exception validation list, since both are
        // dereferenced. An empty or missing bill list shows the no-matching-results information
        // message but still returns the result.
        billListTO = new BillListTO();
        billListTO =
                (BillListTO) TypeCastTransferObject.typeCast(FlowFactory
                        .getInstance().getFlowController()
                        .getTO("fetchBills", getQueryParmeters()));
        billerExceptionMap = billListTO.getBillerExceptionValidationList().getBillerExceptionValidationMap();
       
        if (null == billListTO.getBillsList()
                || billListTO.getBillsList().isEmpty()) {
            resetMessage();
            showInformationMessage(MSG_NO_MATCHING_RESULTS);

        }

        return billListTO;
    }

    /**
     * @return SBPanel.
     */
    private SBPanel getButtonPanel() {

        if (buttonPanel == null) {
            // Search sits in column 0 and Reset in column 1 on one row, neither stretching. The
            // spacer label has weight 1 both ways, so extra width goes to it rather than to the
            // buttons.
            GridBagConstraints gcSearchButton =
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST,
                            GridBagConstraints.NONE, new Insets(
                                    10, 10, 0,
                                    0), 0, 0);
            GridBagConstraints gcResetButton =
                    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST,
                            GridBagConstraints.NONE, new Insets(
                                    10, 5, 0,
                                    0), 0, 0);

            GridBagConstraints gcSpacer =
                    new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                            GridBagConstraints.NORTHWEST,
                            GridBagConstraints.HORIZONTAL,
                            new Insets(0, 0, 0, 0), 0, 0);

            buttonPanel = new SBPanel(new GridBagLayout());
            buttonPanel.add(getSearchButton(), gcSearchButton);
            buttonPanel.add(getResetButton(), gcResetButton);

            buttonPanel.add(new SBLabel(""), gcSpacer);

        }

        return buttonPanel;
    }

    /**
     *
     * @return country combobox
     */
    private SBJComboBox getCountryComboTable() {

        // Fixed at 200 by 22 pixels, the same size as the other filter combos on the panel.
        if (countryCombo == null) {

            // Add the country combo box
            countryCombo = getPopulatedCountry();
            countryCombo.setPreferredSize(new Dimension(200, 22));
            countryCombo.setMaximumSize(new Dimension(200, 22));
            countryCombo.setMinimumSize(new Dimension(200, 22));
            countryCombo.setSize(new Dimension(200, 22));

        }

        return countryCombo;
    }

    /**
     *
     * @return country combobox
     */
    private SBJComboBox getPopulatedCountry() {

        // Builds the combo only on the first call: the All entry first, then each country from
        // CountryDetails, with All selected. Later calls, such as the one from reset, return the
        // existing combo without refilling it.
        Collection<CountryTO> countryTOList =
                CountryDetails.getInstance().getCountryList();
        if (countryCombo == null) {

            // Add the country combo box
            countryCombo = new SBJComboBox(true);

            if (countryCombo.getItemCount() <= 0) {
                countryCombo.addItem(countryTO);
                for (CountryTO aCountryTOList : countryTOList) {
                    countryCombo.addItem(aCountryTOList);
                }
                countryCombo.setSelectedItem(countryTO);
            }

        }
        return countryCombo;
    }

    /**
     * Display Text for All.
     */
    public String getI18NAll() {
        // Text of an SBI18NLabel built from the INIall key.
        return lblAll.getText();
    }

    /**
     * @return SBI18NButton
     */
    private SBI18NButton getResetButton() {

        if (resetButton == null) {
            resetButton = new SBI18NButton();
            resetButton.setText("INIreset");

        }

        return resetButton;
    }

    /**
     * @return SBI18NButton
     */
    private SBI18NButton getSearchButton() {

        if (searchBillButton == null) {
            searchBillButton = new SBI18NButton();
            searchBillButton.setText("INIsearch");

        }

        return searchBillButton;
    }

    /**
     * Created empty; getAllBillStatus or fetchInitializationData fill it with status names.
     */
    private SBJComboBox getStatusComboTable() {

        if (statusCombo == null) {
            statusCombo = new SBJComboBox(true);
            statusCombo.setPreferredSize(new Dimension(200, 22));
            statusCombo.setMaximumSize(new Dimension(200, 22));
            statusCombo.setMinimumSize(new Dimension(200, 22));
            statusCombo.setSize(new Dimension(200, 22));
        }
        return statusCombo;
    }

    public void initializeAndLayoutComponents() {

        // Two rows in one column. The filter panel at row 1 takes only horizontal space, and the
        // table at row 2 has weight 1 both ways, so it gets all extra height. addListeners comes
        // last because it needs the buttons created through getMainSearchPanel.
        setLayout(new GridBagLayout());
        GridBagConstraints gcSearchPanel =
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL, new Insets(
                                0, 0, 0,
                                0), 0, 0);
        add(getMainSearchPanel(), gcSearchPanel);
        GridBagConstraints gcTable =
                new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH, new Insets(
                                0, 0, 0,
                                0), 0, 0);
        add(getTablePanel(), gcTable);

        addListeners();
    }

    @Override
    public void initializeScreen() {
        // Only clears messages; data loading happens in fetchInitializationData.
        resetMessage();
    }

    public void removeMessage() {
        resetMessage();
    }

    /*
     * Method resets the search parameters to default values.
     */
    public void reset() {
        // Needs the layout to be done, since it uses the table and every combo directly. Clearing
        // the table filter and column order first means the next data shows unfiltered. The status
        // combo is emptied before getAllBillStatus so statuses are not listed twice. The biller
        // combos are reset with the sets from the last updateTableAndScreen.
        tblBillsSearch.getSBTable3().clearFilter();
        tblBillsSearch.getSBTable3().resetColumnOrder();
        statusCombo.removeAllItems();
        getAllBillStatus();
        getPopulatedCountry();
        billerName.resetObjs(billerNameSet, false);
        billerID.resetObjs(billerIDSet, false);
        // Both combos are put on All before any query reads them.
        statusCombo.setSelectedItem(INI_ALL);
        countryCombo.setSelectedItem(countryTO);
        resetMessage();

    }

    /*
     * This method would refresh the biller filters and set the data in the table.
     */
    public void updateTableAndScreen() {

        // Rebuilds the biller filter choices from billsListTO. The ID combo shows and keeps the
        // ID, while the name combo shows the name but keeps the ID as value. For biller 101 named
        // Water Board, the ID entry is 101 with text 101, and the name entry has value 101 with
        // text Water Board.
        billerIDSet = new HashSet<>();
        billerNameSet = new HashSet<>();
        ValueDisplayTextTO tempBillerID = null;
        ValueDisplayTextTO tempBillerName = null;

        if (billsListTO != null && billsListTO.getMyBillsTO() != null) {
            for (MyBillsTO billsTOLocal : billsListTO.getMyBillsTO()) {
                tempBillerID = new ValueDisplayTextTO();
                tempBillerName = new ValueDisplayTextTO();
                tempBillerID.setDisplayText(billsTOLocal.getBillerID().toString());
                tempBillerID.setValue(billsTOLocal.getBillerID().toString());
                tempBillerName.setValue(billsTOLocal.getBillerID().toString());
                tempBillerName.setDisplayText(billsTOLocal.getBillerName());
                billerIDSet.add(tempBillerID);
                billerNameSet.add(tempBillerName);
                billerNameIdMap.put(billsTOLocal.getBillerID().toString(), billsTOLocal.getBillerName());

            }
        }
        // The combos are refreshed only when there is data and no popup merge is pending, so the
        // selections made before the popup survive its return.
        if (billerIDSet != null && billerNameSet != null && !billerIDSet.isEmpty() && !billerNameSet.isEmpty() && !isDynPopup()) {
            billerID.resetObjs(billerIDSet, false);
            billerName.resetObjs(billerNameSet, false);

        }

        // Draws the fetchBills result, not the EBPP bills; fetchEBBPBills calls setupTable itself
        // with its own list.
        setupTable(billListTO);
    }

    private void setupTable(BillListTO billListTO) {

        // Each bill becomes one row, built from its transfer object and then overridden with
        // display values. The table data is replaced, not appended to. With no bills the table is
        // emptied, and the issue log is still examined below.
        List<Data> transactionData = new ArrayList<>();

        if (null != billListTO && null != billListTO.getBillsList() && !billListTO.getBillsList().isEmpty()) {

            for (BillsTO child : billListTO.getBillsList()) {

                if (billerNameIdMap != null && billerNameIdMap.containsKey(child.getBillerID().toString())) {
                    billername = billerNameIdMap.get(child.getBillerID().toString());
                }

                Data in = new DataImpl();
                in = TransferObjectUtil.returnAsData(child);

                String statusValue = null;
                
                // The stored country code is shown as its country name; a code missing from the
                // country list shows as null.
                if (child.getChannelCountry() != null) {
                    String country = countryCodeToCountryName(child.getChannelCountry());
                    in.addValue("ChannelCountry", country);
                }

                // billername is an instance field, so it keeps the last name found in
                // billerNameIdMap, including one from an earlier row. Rows with a bill key never
                // get it. notifyAction looks up the selected EBPP bill's name by its own biller ID.
                if (billername != null && child.getBillKey() == null) {
                    in.addValue("BillerName", billername);

                }

                // The limit currency fills CurrencyCode, which also formats TransactionAmount
                // below.
                if (child.getTransactionLimitCurrency() != null) {
                    in.addValue("CurrencyCode", child.getTransactionLimitCurrency());
                }

                // RetrieveStatusUtility turns the status code into a display name. ACA, ACI and
                // PCA are the exception: their names come from the authorisation status lookup
                // instead.
                if (child.getStatus() != null) {
                    String status = child.getStatus();
                    
                    String intLogicalName = RetrieveStatusUtility.retrieveBillsStatus(ALL_BILLS_STATUS, status);

                if ("ACA".equals(status) || "ACI".equals(status)
                        || "PCA".equals(status)) {
                        statusValue = Internationalizer.getInstance().retreiveAuthorisationStatus("X",
                                status);
                    } else {
                        statusValue = intLogicalName;
                    }
                    in.addValue(STATUS, statusValue);
                }

                // Added after Status, so a bill with an EBPP response status shows that value in
                // the Status column instead.
                if (child.getEbppResponseStatus() != null) {
                    in.addValue(STATUS, child.getEbppResponseStatus());

                }

                // Indicators 01, 03, 04 and 06 are shown as 01, and 02 stays 02. Any other value
                // is written as null.
                if (child.getBillIndicator() != null) {
                	String billIndicatorLocal = null;
                    if ("01".equalsIgnoreCase(child.getBillIndicator()) || "03".equalsIgnoreCase(child.getBillIndicator())
                            || "04".equalsIgnoreCase(child.getBillIndicator())
                            || "06".equalsIgnoreCase(child.getBillIndicator())) {
                    	billIndicatorLocal = "01";
                    }

                    else if ("02".equalsIgnoreCase(child.getBillIndicator())) {
                    	billIndicatorLocal = "02";
                    }
                    else {
                    	statusValue = "";
                    }
                    in.addValue("BillIndicator", billIndicatorLocal);
                }

                // BillsUtil picks the date to show from the due and action dates. When it gives
                // null, the row has no DueDate.
                Date tempDueDate = BillsUtil.getDueDate(child.getDueDate(), child.getActionDate());

                if (tempDueDate != null) {

                    String dueDate =
                            DateConverter2.renderDateAsString(
                                    tempDueDate, SBDateFormats.SHORT,
                                    SBDateFormats.NONE, SBTimeZones.SERVER);
                    in.addValue("DueDate", dueDate);

                }
                in.addValue("bankID", child.getBankID());
                // Replaces the raw amount with one formatted for the row's CurrencyCode. toString
                // is called on the raw value, so every bill must carry a TransactionAmount.
                in.addValue(
                        "TransactionAmount",
                        CurrencyDetails.getInstance().getFormattedAmount(
                                in.getValue("TransactionAmount").toString(),
                                in.getValue("CurrencyCode")));
                transactionData.add(in);

            }
            tblBillsSearch.getSBTable3().setData(transactionData);
        }

        else {
            tblBillsSearch.getSBTable3().setData(new ArrayList<>());
        }

        // Issues on the result become screen messages. Most recognised codes also empty the table.
        // After the loop, the rows built above are put back whenever there are any, so the table
        // ends empty only when the result had no bills.
        if (billListTO != null && billListTO.getIssueLogTO() != null && billListTO.getIssueLogTO().getIssues() != null) {

            ArrayList<SBMessage> messages = new ArrayList<>();
            List<SBMessage> eBBPMessages = new ArrayList<>();

            List<IssueTO> issues = billListTO.getIssueLogTO().getIssues();
            if (issues != null) {

                // Codes 4460 to 4473 and 23 name the biller found in billerNameIdMap under the
                // issue's additional reference, which is null if that biller was not loaded. Codes
                // 4490 to 4502 pass the issue reference instead.
                for (IssueTO issu : issues) {
                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4460".equals(issu.getMessageCode())) {
                        String name = billerNameIdMap.get(issu.getAdditionalReference());
                        String[] params =
                                { name };
                        messages.add(new SBMessage(SBMessage.WARNING, "WRNNoBills", params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }

                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4461".equals(issu.getMessageCode())) {
                        String name = billerNameIdMap.get(issu.getAdditionalReference());
                        String[] params =
                                { name };
                        messages.add(new SBMessage(SBMessage.WARNING, "WRNInvalidPayer", params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }

                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "23".equals(issu.getMessageCode())) {
                        String name = billerNameIdMap.get(issu.getAdditionalReference());
                        String[] params =
                                { name };
                        messages.add(new SBMessage(SBMessage.ERROR, "ERRBillerNotConfigured", params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }

                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4463".equals(issu.getMessageCode())) {
                        String name = billerNameIdMap.get(issu.getAdditionalReference());
                        String[] params =
                                { name };
                        messages.add(new SBMessage(SBMessage.WARNING, "WRNBillerUnavailable", params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }
                    
                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4462".equals(issu.getMessageCode())) {
                        String name = billerNameIdMap.get(issu.getAdditionalReference());
                        String[] params =
                                { name  };
                        messages.add(new SBMessage(SBMessage.ERROR, "WRNInvalidParameterName", params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }
                    
                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4464".equals(issu.getMessageCode())) {
                        String name = billerNameIdMap.get(issu.getAdditionalReference());
                        String[] params =
                                { name };
                        messages.add(new SBMessage(SBMessage.ERROR, "ERRPrnIsExpired", params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }
                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4465".equals(issu.getMessageCode())) {
                        String name = billerNameIdMap.get(issu.getAdditionalReference());
                        String[] params =
                                { name };
                        messages.add(new SBMessage(SBMessage.ERROR, "ERRPrnDonesntExist", params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }
                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4466".equals(issu.getMessageCode())) {
                        String name = billerNameIdMap.get(issu.getAdditionalReference());
                        String[] params =
                                { name };
                        messages.add(new SBMessage(SBMessage.ERROR, "ERRPrnAlreadyPaid", params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }
                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4467".equals(issu.getMessageCode())) {
                        String name = billerNameIdMap.get(issu.getAdditionalReference());
                        String[] params =
                                { name };
                        messages.add(new SBMessage(SBMessage.ERROR, "ERRMraAmountIsHigher", params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }

                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4468".equals(issu.getMessageCode())) {
                        String name = billerNameIdMap.get(issu.getAdditionalReference());
                        String[] params =
                                { name };
                        messages.add(new SBMessage(SBMessage.ERROR, "ERRMraAmountIsLower", params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }
                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4469".equals(issu.getMessageCode())) {
                        String name = billerNameIdMap.get(issu.getAdditionalReference());
                        String[] params =
                                { name };
                        messages.add(new SBMessage(SBMessage.ERROR, "ERRAraDocumentNotFound", params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }
                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4470".equals(issu.getMessageCode())) {
                        String name = billerNameIdMap.get(issu.getAdditionalReference());
                        String[] params =
                                { name };
                        messages.add(new SBMessage(SBMessage.ERROR, "ERRAraDocumentAlreadyPaid", params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }
                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4471".equals(issu.getMessageCode())) {
                        String name = billerNameIdMap.get(issu.getAdditionalReference());
                        String[] params =
                                { name };
                        messages.add(new SBMessage(SBMessage.ERROR, "ERRAraPaymentDateOverdue", params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }
                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4472".equals(issu.getMessageCode())) {
                        String name = billerNameIdMap.get(issu.getAdditionalReference());
                        String[] params =
                                { name };
                        messages.add(new SBMessage(SBMessage.ERROR, "ERRMraInvalidAmount", params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }
                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4473".equals(issu.getMessageCode())) {
                        String name = billerNameIdMap.get(issu.getAdditionalReference());
                        String[] params =
                                { name };
                        messages.add(new SBMessage(SBMessage.ERROR, "ERRAraUnableToProcess", params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }
                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4490".equals(issu.getMessageCode())) {
                        String[] params =
                                { issu.getIssueReference() };
                        messages.add(new SBMessage(SBMessage.ERROR, "ERRPrnReceivedAndCredited",params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }
                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4491".equals(issu.getMessageCode())) {
                        String[] params =
                                { issu.getIssueReference() };
                        messages.add(new SBMessage(SBMessage.ERROR, "ERRPrnReceivedNotCredited", params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }
                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4492".equals(issu.getMessageCode())) {
                        String[] params =
                                { issu.getIssueReference() };
                        messages.add(new SBMessage(SBMessage.ERROR, "ERRPrnReceivedDishonoured", params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }
                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4493".equals(issu.getMessageCode())) {
                        String[] params =
                                { issu.getIssueReference() };
                        messages.add(new SBMessage(SBMessage.ERROR, "ERRPrnCancelled", params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }
                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4494".equals(issu.getMessageCode())) {
                        String[] params =
                                { issu.getIssueReference() };
                        messages.add(new SBMessage(SBMessage.ERROR, "ERRPrnExpired", params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }
                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4495".equals(issu.getMessageCode())) {
                        String[] params =
                                { issu.getIssueReference() };
                        messages.add(new SBMessage(SBMessage.ERROR, "ERRPrnInvalid", params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }
                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4496".equals(issu.getMessageCode())) {
                        String[] params =
                                { issu.getIssueReference() };
                        messages.add(new SBMessage(SBMessage.ERROR, "ERRUraUnableToProcess", params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }
                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4497".equals(issu.getMessageCode())) {
                        String[] params =
                                { issu.getIssueReference() };
                        messages.add(new SBMessage(SBMessage.ERROR, "ERRUraNotRegistration", params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }
                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4498".equals(issu.getMessageCode())) {
                        String[] params =
                                { issu.getIssueReference() };
                        messages.add(new SBMessage(SBMessage.ERROR, "ERRInvaildCustomerReference", params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }
                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4499".equals(issu.getMessageCode())) {
                        String[] params =
                                { issu.getIssueReference() };
                        messages.add(new SBMessage(SBMessage.ERROR, "ERRGatewayNumericError", params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }
                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4500".equals(issu.getMessageCode())) {
                        String[] params =
                                { issu.getIssueReference() };
                        messages.add(new SBMessage(SBMessage.ERROR, "ERRInvalidCustRefNWSC",params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }
                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4502".equals(issu.getMessageCode())) {
                        String[] params =
                                { issu.getIssueReference() };
                        messages.add(new SBMessage(SBMessage.ERROR, "ERRAccountInactive", params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }
                    if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4501".equals(issu.getMessageCode())) {
                        String[] params =
                                { issu.getIssueReference() };
                        messages.add(new SBMessage(SBMessage.ERROR, "ERRMeterNotFound", params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }
                    // Further code groups are delegated. Each group checks the same domain, adds
                    // its own messages to the shared list and empties the table.
                    constructErrorMessagesFromIssueToForKenyaBillers(messages, issu);
                    constructErrorMessagesFromIssueToForNSSFBillers(messages, issu);
                    constructErrorMessagesFromIssueToForUMEMEBillers(messages, issu);
                    constructErrorMessagesFromIssueToForMozBillers(messages, issu);
                    constructErrorMessagesFromIssueToForTazBillers(messages, issu);
                    addSBMessagesFromIssue(messages, issu);
                    
                    // These three checks look at the whole issue list, not the current issue, so
                    // they act on every pass while a matching issue exists. Each time they replace
                    // the shown message instead of adding to the collected list.
                    if (IssueFinder.hasIssue("ValidationErrorCMPAY", "22", issues)) {
                        resetMessage();
                        setMessage(new SBMessage(SBMessage.ERROR, "gERRSearchTimeOut"));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }
                    if (IssueFinder.hasIssue("ValidationErrorCMPAY", "40", issues)) {
                        resetMessage();
                        String[] params =
                            IssueFinder.findIssue(
                                "ValidationErrorCMPAY", "40", issues).getMessageParams();
                        setMessage(new SBMessage(SBMessage.ERROR, "gERRDuplicatePRN", params));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                        // When code 40 is present, continue skips the code 24 check on every pass,
                        // so the duplicate message is the one left showing.
                        continue;
                    }
                    if (IssueFinder.hasIssue("ValidationErrorCMPAY", "24", issues)) {
                        resetMessage();
                        setMessage(new SBMessage(SBMessage.INFORMATION, "gWRNgetBillsNotavailable"));
                        tblBillsSearch.getSBTable3().setData(new ArrayList<>());
                    }
                }

            }
            eBBPMessages.addAll(messages);
            // Exactly one collected message is shown as it is. Two or more go to the summary
            // message, whose parameter is the translated view-all-errors link text. With none,
            // the messages already set stay.
            if (eBBPMessages.size() == 1) {

                // The issue branches above emptied the table, so the rows built earlier are put
                // back when there are any.
                setMessages(eBBPMessages);
                if ((null != transactionData) && !transactionData.isEmpty()) {
                    tblBillsSearch.getSBTable3().setData(transactionData);
                }
            }
            else {
                // Both this branch and the one above restore existing rows. Several messages are
                // grouped under one summary error carrying the translated link text.
                String[] defaultMsgParams =
                        { Internationalizer.getInstance().retrieveValue("gMSGhyperlinkViewAllErrors") };
                if (!eBBPMessages.isEmpty()) {
                    setMessages(eBBPMessages, "gERRmultipleErrorsOnData", defaultMsgParams,
                            SBMessage.ERROR);
                }
                setVisible(true);
                if (null != transactionData && !transactionData.isEmpty()) {
                    tblBillsSearch.getSBTable3().setData(transactionData);
                }
            }
        }
    }
    
    
    /**
     * Protected, so subclasses can change it. Unlike the other checks, the domain must match
     * exactly, case included, and the message key is the code itself. The message carries the
     * issue's text, domain and parameters, and the table is left alone.
     */
    protected void addSBMessagesFromIssue(ArrayList<SBMessage> messages, IssueTO issue)
	{	
		final String domain = issue.getDomain();
		final String messageCode = issue.getMessageCode();
		if (VALIDATION_ERROR_CMPAY.equals(domain) && ERROR_CODES.contains(messageCode)) {
			messages.add(new SBMessage(SBMessage.ERROR, messageCode, issue.getMessage(), domain, issue.getMessageParams()));
		}
	}
    
    /**
     * Code 4512 adds an error that names the issue reference and empties the table.
     */
    private void constructErrorMessagesFromIssueToForUMEMEBillers(ArrayList<SBMessage> messages, IssueTO issu) {
        if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4512".equals(issu.getMessageCode())) {
            String[] params =
                    { issu.getIssueReference() };
            messages.add(new SBMessage(SBMessage.ERROR, "gERRAlreadyPaidCustomerMeterNo", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<>());
        }
    }

    /**
     * Codes 4508 to 4511 each add an error with the issue reference as parameter and empty the
     * table. An issue has one code, so at most one of these fires.
     */
    private void constructErrorMessagesFromIssueToForNSSFBillers(ArrayList<SBMessage> messages, IssueTO issu) {
        if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4508".equals(issu.getMessageCode())) {
            String[] params =
                    { issu.getIssueReference() };
            messages.add(new SBMessage(SBMessage.ERROR, "ERRExpiredTRN", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<>());
        }
        if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4509".equals(issu.getMessageCode())) {
            String[] params =
                    { issu.getIssueReference() };
            messages.add(new SBMessage(SBMessage.ERROR, "ERRTRNAlreadyPaid", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<>());
        }
        if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4510".equals(issu.getMessageCode())) {
            String[] params =
                    { issu.getIssueReference() };
            messages.add(new SBMessage(SBMessage.ERROR, "ERRInvalidTRN", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<>());
        }
        if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4511".equals(issu.getMessageCode())) {
            String[] params =
                    { issu.getIssueReference() };
            messages.add(new SBMessage(SBMessage.ERROR, "ERRDeletedTRN", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<>());
        }
    }

	/**
	 * Codes 4503 to 4507, each adding an error with the issue reference and emptying the table,
	 * like the other groups.
	 */
	private void constructErrorMessagesFromIssueToForKenyaBillers(ArrayList<SBMessage> messages, IssueTO issu) {
		if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4503".equals(issu.getMessageCode())) {
			String[] params =
					{ issu.getIssueReference() };
			messages.add(new SBMessage(SBMessage.ERROR, "ERRBillsNotRetrieved", params));
			tblBillsSearch.getSBTable3().setData(new ArrayList<>());
		}
		if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4504".equals(issu.getMessageCode())) {
			String[] params =
					{ issu.getIssueReference() };
			messages.add(new SBMessage(SBMessage.ERROR, "ERREslipNumberInvalid", params));
			tblBillsSearch.getSBTable3().setData(new ArrayList<>());
		}
		if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4505".equals(issu.getMessageCode())) {
			String[] params =
					{ issu.getIssueReference() };
			messages.add(new SBMessage(SBMessage.ERROR, "ERREslipNumberPaid", params));
			tblBillsSearch.getSBTable3().setData(new ArrayList<>());
		}
		if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4506".equals(issu.getMessageCode())) {
			String[] params =
					{ issu.getIssueReference() };
			messages.add(new SBMessage(SBMessage.ERROR, "ERREslipNumberPaidInEcentric", params));
			tblBillsSearch.getSBTable3().setData(new ArrayList<>());
		}
		if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4507".equals(issu.getMessageCode())) {
			String[] params =
					{ issu.getIssueReference() };
			messages.add(new SBMessage(SBMessage.ERROR, "ERREslipNumberExpired", params));
			tblBillsSearch.getSBTable3().setData(new ArrayList<>());
		}
	}

	/**
     * Sets message part for Information
     *
     * @param iniMessage Message To Be placed
     */
    public void showInformationMessage(String iniMessage) {

        // removeMessage clears existing messages first, so only this information message is shown.
        // Entry and exit are logged at FINE.
        log.logp(Level.FINE, clsName.getName(),
                "showInformationMessage",
                "Entering into showInformationMessage method");
        removeMessage();
        SBMessage message = null;
        message =
                new SBMessage(SBMessage.INFORMATION,
                        iniMessage);
        setMessage(message);
        log.logp(Level.FINE, clsName.getName(),
                "showInformationMessage",
                "Exiting from showInformationMessage method");
    }

    /**
     * Draws from the fields that fetchInitializationData filled, not from the argument.
     */
    public void setInitializationDataOnScreen(Object dataFromFetch) {

        updateTableAndScreen();
    }

    @Override
    public Object fetchInitializationData() {
        // Two paths. With a preset status code, the status combo holds only that status, so both
        // the search and filterTable target it, and a bill indicator of SARS or DOLS narrows
        // further. Otherwise the full status list is loaded. Both paths reload billers and run the
        // search, and the first also clears messages at the end, hiding the no-results notice from
        // getSearchResult.
        resetMessage();
        if (getStatusCode() != null)
        {
        	// Remove already added item from combo box
            getStatusComboTable().removeAllItems();

            // Get logical name of the status
            String intLogicalName = RetrieveStatusUtility
                    .retrieveBillsStatus(ALL_BILLS_STATUS, getStatusCode());
            getStatusComboTable().addItem(intLogicalName);
            // countryCombo must already exist, so the layout has to be built before this call.
            countryCombo.setSelectedItem(INI_ALL);
            statusCombo.setSelectedIndex(0);        	
        	retrieveBillersAndBills();
        	getSearchResult();
        	
        	// Filtering bills based on the Actual Status
        filterTable();
        	
        	// "SARS" filters the BillIndicator column on 01 and "DOLS" on 02. filterDashboard
        	// applies the status filter again alongside the indicator.
        	if ((getBillIndicator() != null) && ("SARS".equals(getBillIndicator()))) {
        		filterDashboard("01");
        	} else if ((getBillIndicator() != null) && ("DOLS".equals(getBillIndicator()))) {
        		filterDashboard("02");
        	}
            resetMessage();
        } else {
        	// Remove already added item from combo box
            getStatusComboTable().removeAllItems();
            getAllBillStatus();
            countryCombo.setSelectedItem(INI_ALL);
            retrieveBillersAndBills();
        
        getSearchResult();
        }
        return billListTO;
    }

    /**
     * Adds All first, then one logical name per status. Only the first physical name of each
     * status is read, since the index check runs once with j at 0, so a status with names {A, B}
     * is listed and queried as A. The reply must be non-null; a null status list leaves the combo
     * without even All.
     */
    private BillListTO getAllBillStatus() {
        BillsTO inst = new BillsTO();
        inst.setStatus(INI_ALL);
        BillListTO billListTOLocal = (BillListTO) TypeCastTransferObject.typeCast(FlowFactory.getInstance().getFlowController().getTO("fetchBillStatus", inst));
        allStatusList = billListTOLocal.getStatusList();

        if (allStatusList != null) {
            getStatusComboTable().addItem(INI_ALL);
            getStatusComboTable().setSelectedIndex(0);
            for (int i = 0; i < allStatusList.size(); i++) {
                InstructionStatusTO billsStatusTO = (InstructionStatusTO) allStatusList.get(i);
                String[] phyicalNames = billsStatusTO.getPhyicalNames();

                if (phyicalNames != null) {
                    int j = 0;

                    if (j < phyicalNames.length) {

                        // Get status from 1st value of String array
                        String statusCod = phyicalNames[j];

                        // Get logical name of the status
                        String intLogicalName =
                                RetrieveStatusUtility.retrieveBillsStatus(
                                        ALL_BILLS_STATUS, statusCod);

                        // statusMap and reverseStatusMap are static and never cleared, so entries
                        // from every call and every instance accumulate. A name that is put again
                        // overwrites the earlier value.
                        statusMap.put(intLogicalName, phyicalNames[j]);
                        reverseStatusMap.put(phyicalNames[j], statusCod);
                        getStatusComboTable().addItem(intLogicalName);
                    }
                }
            }
        }
        return billListTOLocal;

    }

    /**
     * @return SBPanel
     */
    private SBPanel getMainSearchPanel() {

        // Buttons along the bottom and the filter fields on the left, all inside the titled
        // border.
        if (mainSearchPanel == null) {
            mainSearchPanel =
                    new SBPanel(new BorderLayout());
            mainSearchPanel.add(getButtonPanel(), BorderLayout.SOUTH);
            mainSearchPanel.add(getBillSearchPanel(), BorderLayout.WEST);
            mainSearchPanel.setBorder(billTitledBorder);
        }
        return mainSearchPanel;
    }

    /**
     * @return SBPanel.
     */
    private SBPanel getBillSearchPanel() {

        // Labels sit in row 0 and fields in row 1. The columns are 0 biller ID, 1 biller name, 3
        // status and 4 country, and GridBagLayout gives the unused column 2 no width.
        if (billsSearchPanel == null) {
            billsSearchPanel = new SBPanel();
            billsSearchPanel.setLayout(new GridBagLayout());
            billerIDLabel = new SBI18NLabel(
                    "INIbillerID");
            GridBagConstraints gcBillIdLbl =
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST,
                            GridBagConstraints.NONE, new Insets(
                                    10, 10, 0, 0), 0, 0);
            billsSearchPanel.add(billerIDLabel, gcBillIdLbl);

            GridBagConstraints gcBillIdFld =
                    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST,
                            GridBagConstraints.NONE, new Insets(
                                    2, 10, 0, 30), 0, 0);
            billsSearchPanel.add(getBillerIDCombo(), gcBillIdFld);

            billerNameLabel = new SBI18NLabel(
                    "INIBillerName");
            GridBagConstraints gcBillerNameLbl =
                    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST,
                            GridBagConstraints.NONE, new Insets(
                                    10, 10, 0, 0), 0, 0);
            billsSearchPanel.add(billerNameLabel, gcBillerNameLbl);

            GridBagConstraints gcBillerNameFld =
                    new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST,
                            GridBagConstraints.NONE, new Insets(
                                    2, 10, 0, 30), 0, 0);
            billsSearchPanel.add(getBillerNameCombo(), gcBillerNameFld);

            countryLabel = new SBI18NLabel(
                    "INIcountryRegion");
            GridBagConstraints gcCountryLbl =
                    new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST,
                            GridBagConstraints.NONE, new Insets(
                                    10, 10, 0, 0), 0, 0);
            billsSearchPanel.add(countryLabel, gcCountryLbl);

            GridBagConstraints gcCountryIdFld =
                    new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST,
                            GridBagConstraints.NONE, new Insets(
                                    2, 10, 0, 30), 0, 0);
            billsSearchPanel.add(getCountryComboTable(),
                    gcCountryIdFld);

            statusLabel = new SBI18NLabel(
                    "PAY_INIstatus");
            GridBagConstraints gcStatusLbl =
                    new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST,
                            GridBagConstraints.NONE, new Insets(
                                    10, 10, 0, 0), 0, 0);
            billsSearchPanel.add(statusLabel, gcStatusLbl);

            GridBagConstraints gcStatusFld =
                    new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST,
                            GridBagConstraints.NONE, new Insets(
                                    2, 10, 0, 30), 0, 0);
            billsSearchPanel.add(getStatusComboTable(),
                    gcStatusFld);

        }
        return billsSearchPanel;
    }

	/**
     * @return SBCheckBoxInSBJComboBox
     */
    private SBCheckBoxInSBJComboBox getBillerIDCombo() {

        // Builds a new combo and replaces billerID on every call, with no null check;
        // getBillSearchPanel calls it once, when it first builds the panel.
        billerID = new SBCheckBoxInSBJComboBox(new HashSet<ValueDisplayTextTO>());
        billerID.setSize(new Dimension(200, 22));
        billerID.setMinimumSize(new Dimension(200, 22));
        billerID.setMaximumSize(new Dimension(200, 22));
        billerID.setPreferredSize(new Dimension(200, 22));
        return billerID;
    }

    /**
     * @return SBCheckBoxInSBJComboBox
     */
    private SBCheckBoxInSBJComboBox getBillerNameCombo() {

        // Same as getBillerIDCombo, for billerName.
        billerName = new SBCheckBoxInSBJComboBox(new HashSet<ValueDisplayTextTO>());
        billerName.setSize(new Dimension(200, 22));
        billerName.setMinimumSize(new Dimension(200, 22));
        billerName.setMaximumSize(new Dimension(200, 22));
        billerName.setPreferredSize(new Dimension(200, 22));
        return billerName;
    }

    /**
     * @return SBPanel.
     */
    private SBPanel getTablePanel() {

        // One card only, shown at once.
        if (tablePanel == null) {
            tablePanel = new SBPanel();
            CardLayout cardLayout = new CardLayout();
            tablePanel.setLayout(cardLayout);
            tablePanel.add(getBillTable(), BILL_TABLE);
            cardLayout.show(tablePanel, BILL_TABLE);
        }
        return tablePanel;
    }

    public SBScrollableTable3 getBillTable() {

        // Built once, from the column resource stream opened when the view was constructed.
        if (tblBillsSearch == null) {
            tblBillsSearch = new SBScrollableTable3(new SBTable3(billerTableInputStream));
        }

        return tblBillsSearch;
    }

    @Override
    public void setNotifyReturnDataOnScreen(String originalActionKey,
            Object dataFromFetch) {
    }

    public void notifyReturn(String arg0) {

        // Runs when control comes back from another screen, such as the reference popup. It
        // reloads billers and bills, redraws, reapplies the current filters, and then
        // processRefPopupAdd fetches EBPP bills if popup values are waiting. Because
        // updateTableAndScreen checks dynPopup, the biller combos keep their selection in that
        // case.
        retrieveBillersAndBills();
        getSearchResult();
        updateTableAndScreen();
        filterTable();
        
        // reloading the process refpopup
        
        processRefPopupAdd();

    }

    /*
     * Notify action
     */
    public void notifyAction(String actionKey) {

        // Builds billsTO for the clicked row. A match in billListTO copies the stored bill fields.
        // A match in ebppBillList, which also needs the row's BillerID, overwrites them with EBPP
        // data, including dynamic fields and alerts. With no match, billsTO stays a fresh empty
        // object.
        if ("BillDetailClickAction".equals(actionKey))
        {

            int row =
                    getBillTable().getSBAbstractTable3().getSelectedRow();
            Data data =
                    getBillTable().getSBAbstractTable3().getDataForRow(row);

            String tempBillID =
                    data.getValue(BILL_ID);

            String tempBillerID = null;
            if (data.getValueMap().containsKey("BillerID")) {
                tempBillerID = data.getValue("BillerID");
            }

            setBillID(data.getValue(BILL_ID));

            billsTO = new BillsTO();
            if (billListTO != null && billListTO.getBillsList() != null)
            {
                for (BillsTO tempBillListTO : billListTO.getBillsList())
                {

                    // getBillID is compared with a Long, so the row's BillID must parse as a long.
                    if (tempBillListTO.getBillID().equals(Long.valueOf(tempBillID)))
                    {
                        billsTO.setDeclineAllowed(tempBillListTO.getDeclineAllowed());
                        billsTO.setBillID(tempBillListTO.getBillID());
                        billsTO.setBillKey(tempBillListTO.getBillKey());
                        billsTO.setChannelReference(tempBillListTO.getChannelReference());
                        billsTO.setCustomerID(tempBillListTO.getCustomerID());
                        billsTO.setChannelName(tempBillListTO.getChannelName());
                        // Stored as the country name, not the code.
                        billsTO.setChannelCountry(countryCodeToCountryName(tempBillListTO.getChannelCountry()));
                        billsTO.setTransactionAmount(tempBillListTO.getTransactionAmount());
                        billsTO.setCurrencyCode(tempBillListTO.getCurrencyCode());
                        billsTO.setDueDate(tempBillListTO.getDueDate());
                        billsTO.setAccountNumber(tempBillListTO.getAccountNumber());
                        billsTO.setIban(tempBillListTO.getIban());
                        billsTO.setBicSwiftCode(tempBillListTO.getBicSwiftCode());
                        billsTO.setTransactionLimit(tempBillListTO.getTransactionLimit());
                        billsTO.setBillerID(tempBillListTO.getBillerID());
                        billsTO.setTransactionLimitCurrency(tempBillListTO.getTransactionLimitCurrency());
                        billsTO.setBranchSortCode(tempBillListTO.getBranchSortCode());
                        billsTO.setCdiNumber(tempBillListTO.getCdiNumber());
                        billsTO.setBillKey(tempBillListTO.getBillKey());
                        billsTO.setBillerName(tempBillListTO.getBillerName());
                        billsTO.setBillerReference(tempBillListTO.getBillerReference());
                        billsTO.setBillReference(tempBillListTO.getBillerReference());
                        billsTO.setBicSwiftCode(tempBillListTO.getBicSwiftCode());
                        billsTO.setReferenceIDX(tempBillListTO.getReferenceIDX());
                        billsTO.setBankCountryCode(tempBillListTO.getBankCountryCode());
                        billsTO.setBillDesc(tempBillListTO.getBillDesc());
                        // Only one of the two status fields is filled: the EBPP response status
                        // when present, the plain status otherwise.
                        if (tempBillListTO.getEbppResponseStatus() != null) {
                            billsTO.setEbppResponseStatus(tempBillListTO.getEbppResponseStatus());

                        }
                        else {
                            billsTO.setStatus(tempBillListTO.getStatus());
                        }
                        billsTO.setBillerReferenceType(tempBillListTO.getBillerReferenceType());
                        billsTO.setBillPaymentType(tempBillListTO.getBillPaymentType());
                        billsTO.setBankID(tempBillListTO.getBankID());
                        billsTO.setDueDateValidationRequired(tempBillListTO.getDueDateValidationRequired());
                        billsTO.setActionDate(tempBillListTO.getActionDate());
                    }
                }
            }
            if (ebppBillList != null && ebppBillList.getBillsList() != null)
            {

                for (BillsTO tempBillListTO : ebppBillList.getBillsList())
                {

                    // The biller ID must match as well as the bill ID, and a row without BillerID
                    // matches no EBPP bill.
                    if (tempBillListTO.getBillID().equals(Long.valueOf(tempBillID)) && tempBillerID != null && tempBillListTO.getBillerID().equals(Long.valueOf(tempBillerID)))
                    {
                        billsTO.setDeclineAllowed(tempBillListTO.getDeclineAllowed());
                        billsTO.setBillID(tempBillListTO.getBillID());
                        billsTO.setBillKey(tempBillListTO.getBillKey());
                        billsTO.setChannelReference(tempBillListTO.getChannelReference());
                        billsTO.setCustomerID(tempBillListTO.getCustomerID());
                        billsTO.setChannelName(tempBillListTO.getChannelName());
                        billsTO.setChannelCountry(countryCodeToCountryName(tempBillListTO.getChannelCountry()));
                        billsTO.setTransactionAmount(tempBillListTO.getTransactionAmount());
                        billsTO.setCurrencyCode(tempBillListTO.getCurrencyCode());
                        billsTO.setBankCountryCode(tempBillListTO.getBankCountryCode());
                        billsTO.setDueDate(tempBillListTO.getDueDate());
                        billsTO.setBillReceivedDate(tempBillListTO.getBillReceivedDate());
                        billsTO.setAccountCurrency(tempBillListTO.getAccountCurrency());
                        billsTO.setAccountNumber(tempBillListTO.getAccountNumber());
                        billsTO.setIban(tempBillListTO.getIban());
                        billsTO.setBicSwiftCode(tempBillListTO.getBicSwiftCode());
                        billsTO.setTransactionLimit(tempBillListTO.getTransactionLimit());
                        billsTO.setBillerID(tempBillListTO.getBillerID());
                        billsTO.setTransactionLimitCurrency(tempBillListTO.getTransactionLimitCurrency());
                        // Overwrites the currency code set a few lines earlier with the limit
                        // currency, the same currency setupTable used for the row.
                        billsTO.setCurrencyCode(tempBillListTO.getTransactionLimitCurrency());
                        billsTO.setBranchSortCode(tempBillListTO.getBranchSortCode());
                        billsTO.setCdiNumber(tempBillListTO.getCdiNumber());
                        billsTO.setBillKey(tempBillListTO.getBillKey());
                        // Uses the biller name mapped to this bill's biller ID.
                        billsTO.setBillerName(billerNameIdMap.get(tempBillListTO.getBillerID().toString()));
                        billsTO.setBillerReference(tempBillListTO.getBillerReference());
                        billsTO.setBillReference(tempBillListTO.getBillerReference());
                        billsTO.setBicSwiftCode(tempBillListTO.getBicSwiftCode());
                        billsTO.setReferenceIDX(tempBillListTO.getReferenceIDX());
                        billsTO.setBankCountryCode(tempBillListTO.getBankCountryCode());
                        billsTO.setBillDesc(tempBillListTO.getBillDesc());
                        if (tempBillListTO.getEbppResponseStatus() != null) {
                            billsTO.setEbppResponseStatus(tempBillListTO.getEbppResponseStatus());

                        }
                        else {
                            billsTO.setStatus(tempBillListTO.getStatus());
                        }
                        billsTO.setBillIndicator(tempBillListTO.getBillIndicator());
                        billsTO.setBillHistory(tempBillListTO.getBillHistory());
                        billsTO.setDynamicFeildValueTO(tempBillListTO.getDynamicFeildValueTO());
                        billsTO.setBillerID(tempBillListTO.getBillerID());
                        billsTO.setBillIndicator(tempBillListTO.getBillIndicator());
                        billsTO.setBranchName(tempBillListTO.getBranchName());
                        billsTO.setBillerReferenceType(tempBillListTO.getBillerReferenceType());
                        billsTO.setBillPaymentType(tempBillListTO.getBillPaymentType());
                        billsTO.setMinAmountInCents(tempBillListTO.getMinAmountInCents());
                        billsTO.setMaxAmountInCents(tempBillListTO.getMaxAmountInCents());
                        billsTO.setBankID(tempBillListTO.getBankID());
                        billsTO.setAlertDetailsListTO(tempBillListTO.getAlertDetailsListTO());
                        billsTO.setDueDateValidationRequired(tempBillListTO.getDueDateValidationRequired());
                        billsTO.setPaymentDescriptionTo(tempBillListTO.getPaymentDescriptionTo());
                        billsTO.setBillAmount(tempBillListTO.getBillAmount());
                        billsTO.setActionDatePrint(tempBillListTO.getDynamicValue2());
                        billsTO.setAdditionalDynamicFeildValueTO(tempBillListTO.getAdditionalDynamicFeildValueTO());
                        setBillsTO(billsTO);

                    }
                }
            }

            setBillIDString(data.getValue(BILL_ID).toString());

        }

    }

    /**
     * Turns the two combos into a fetchBills query. The All choice is sent as the translated all
     * text in both fields. Another country is sent as the code found for its name, or null if the
     * name is unknown. A status is sent as its first physical name from statusMap, and a name
     * missing there leaves the status unset.
     */
    private TransferObject getQueryParmeters() {

        BillQueryTO billQueryTO = new BillQueryTO();

        if (countryCombo.getSelectedItem() != null) {
            if ((countryCombo.getSelectedItem().equals(INI_ALL))) {
                billQueryTO.setChannelCountry(countryCombo.getSelectedItem().toString());
            }
            else {
                billQueryTO.setChannelCountry(countryNameTOcountryCode(countryCombo.getSelectedItem().toString()));
            }

        }

        if (statusCombo.getSelectedItem() != null) {
            if ((statusCombo.getSelectedItem().equals(INI_ALL))) {
                billQueryTO.setStatus((statusCombo.getSelectedItem().toString()));
            }
            else if ((statusMap.containsKey(statusCombo.getSelectedItem().toString()))) {
                billQueryTO.setStatus(statusMap.get(statusCombo.getSelectedItem().toString()));
            }
        }

        return billQueryTO;

    }

    /**
     * @param countryCode
     * @return the country name for the code, or null if unknown
     */
    public String countryCodeToCountryName(String countryCode) {

        // Case-insensitive linear search of the CountryDetails list that returns the first match,
        // so "za" finds an entry coded "ZA". countryCode must be non-null.
        Collection<CountryTO> countryTOList =
                CountryDetails.getInstance().getCountryList();

        String countryName = null;

        for (Iterator<CountryTO> iter = countryTOList.iterator(); iter.hasNext();) {
            CountryTO country = iter.next();
            if (countryCode.equalsIgnoreCase(country.getCountryCode())) {

                countryName = country.getCountryName();
                break;
            }
        }

        return countryName;
    }

    /**
     * @param countryName
     * @return the country code for the name, or null if unknown
     */
    public String countryNameTOcountryCode(String countryName) {

        // Reverse of countryCodeToCountryName: it matches the name case-insensitively and returns
        // the first code. countryName must be non-null.
        Collection<CountryTO> countryTOList =
                CountryDetails.getInstance().getCountryList();

        String countryCode = null;

        for (Iterator<CountryTO> iter = countryTOList.iterator(); iter.hasNext();) {
            CountryTO country = iter.next();
            if (countryName.equalsIgnoreCase(country.getCountryName())) {

                countryCode = country.getCountryCode();
                break;
            }
        }

        return countryCode;
    }

    /**
     * @return the billsTO
     */
    public BillsTO getBillsTO() {
        return billsTO;
    }

    /**
     * @param billsTO the billsTO to set
     */
    public void setBillsTO(BillsTO billsTO) {
        this.billsTO = billsTO;
    }
    
    public List<BillsTO> getBillsToBeRemovedFromPopup() {
    	return billsToBeRemovedFromPopup;
    }
    
    public void setBillsToBeRemovedFromPopup(List<BillsTO> billsToBeRemovedFromPopup) {
    	this.billsToBeRemovedFromPopup = billsToBeRemovedFromPopup;
    }

    public void filterTable() {

        try {
            // Filters the rows already in the table without a new query. RowFilter.regexFilter
            // uses Matcher.find, so the country matches anywhere in the ChannelCountry cell, which
            // holds the name written by setupTable. Any exception is logged at debug level and
            // otherwise ignored.
            resetMessage();
            repaint();
            revalidate();

            List filters = new ArrayList();

            if ((countryCombo.getSelectedItem() != null) && !(countryCombo.getSelectedItem().toString()).equals(INI_ALL)) {
                String country = RegexUtility.quoteReplacement(getCountryComboTable().getSelectedItem().toString());
                filters.add(RowFilter.regexFilter(country, tblBillsSearch.getSBTable3().getTableModel().getColumnDefinitionIndex("ChannelCountry")));
            }

            if ((statusCombo.getSelectedItem() != null) && !(Internationalizer.getInstance().retrieveValue("INIall").equals(statusCombo.getSelectedItem()))) {

                // filter on new status
                String status = RegexUtility.quoteReplacement(getStatusComboTable().getSelectedItem().toString());

                StringBuilder buffer = new StringBuilder(status);

                // Inserting ^ at 0 makes the string one longer, so inserting at status.length() +
                // 1 appends $ at the end. Paid becomes ^Paid$, which must match the whole cell and
                // so no longer matches Unpaid.
                buffer.insert(0, "^");
                buffer.insert(status.length() + 1, "$");

                filters.add(RowFilter.regexFilter(buffer.toString(), tblBillsSearch.getSBTable3().getTableModel().getColumnDefinitionIndex(STATUS)));
            }
            tblBillsSearch.getSBTable3().filter(filters);

            // An empty table counts as no results only when a filter was applied.
            if ((tblBillsSearch.getSBTable3().getRowCount() == 0) && !(filters.isEmpty())) {
               resetMessage();
               setMessage(new SBMessage(SBMessage.INFORMATION, MSG_NO_MATCHING_RESULTS));
              }
            else {
                resetMessage();
              }
    } catch (Exception exception) {
        LOGGING.debug(exception);
       }
    }

    /**
     * Restricts the table to one bill indicator plus the current status, without the country
     * filter. The pattern (?i).{0,} followed by the type finds the type anywhere in the cell,
     * ignoring case, so type 01 keeps the rows setupTable wrote as 01. The indicator filter is
     * always present, so an empty table always shows the no-results message.
     */
    public void filterDashboard(String type) {
        try{
        List filters = new ArrayList();
        String regEx = "(?i).{0,}";

        filters.add(RowFilter.regexFilter(regEx + type, tblBillsSearch.getSBTable3().getTableModel().getColumnDefinitionIndex("BillIndicator")));
        if ((statusCombo.getSelectedItem() != null) && !(Internationalizer.getInstance().retrieveValue("INIall").equals(statusCombo.getSelectedItem()))) {

            // filter on new status
            String status = RegexUtility.quoteReplacement(getStatusComboTable().getSelectedItem().toString());

            StringBuilder buffer = new StringBuilder(status);

            buffer.insert(0, "^");
            buffer.insert(status.length() + 1, "$");

            filters.add(RowFilter.regexFilter(buffer.toString(), tblBillsSearch.getSBTable3().getTableModel().getColumnDefinitionIndex(STATUS)));
        }
        tblBillsSearch.getSBTable3().filter(filters);

        if ((tblBillsSearch.getSBTable3().getRowCount() == 0) && !(filters.isEmpty())) {
            resetMessage();
            setMessage(new SBMessage(SBMessage.INFORMATION, MSG_NO_MATCHING_RESULTS));
        }
        else {
            resetMessage();
        }

      } catch (Exception exception) {
          LOGGING.debug(exception);
      }
    }

    public String getBillIndicator() {
        return billIndicator;
    }

    public void setBillIndicator(String billIndicator) {
        this.billIndicator = billIndicator;
    }

    public MyBillsListTO getMyBillsListTO() {
        return myBillsListTO;
    }

    public void setMyBillsListTO(MyBillsListTO myBillsListTO) {
        this.myBillsListTO = myBillsListTO;
    }

    /**
     * @return the dynPopup
     */
    public boolean isDynPopup() {
        return dynPopup;
    }

    /**
     * @param dynPopup the dynPopup to set
     */
    public void setDynPopup(boolean dynPopup) {
        this.dynPopup = dynPopup;
    }

    public List<DynamicFeildValueTO> getDynamicList() {
        return dynamicList;
    }

    /**
     * @return the dynamicListTO
     */
    public DynamicFieldValueListTO getDynamicListTO() {
        return dynamicListTO;
    }

    /**
     * @param dynamicListTO the dynamicListTO to set
     */
    public void setDynamicListTO(DynamicFieldValueListTO dynamicListTO) {
        this.dynamicListTO = dynamicListTO;
    }

    /**
     * @param dynamicList the dynamicList to set
     */
    public void setDynamicList(List<DynamicFeildValueTO> dynamicList) {
        this.dynamicList = dynamicList;
    }

    private static final String BILLER_REF_POPUP = "BillerRefPopup";

    /**
     * Does nothing unless dynPopup is set. Otherwise it merges the popup values into
     * myBillsListTO, fetches the EBPP bills and clears the flag, so a later notifyReturn does not
     * fetch again.
     */
    public void processRefPopupAdd() {
        if (isDynPopup())
        {

            MyBillsListTO dynamicMyBills = setupDynamicMyBillsTO(dynamicListTO);
            fetchEBBPBills(dynamicMyBills);
            setDynPopup(false);
        }

    }

    /**
     * Moves the dynamic reference fields of the selected bills into a separate list for the reference popup.
     *
     * @param myBillsLst
     */
    private List<DynamicFeildValueTO> setupDynamicTO(MyBillsListTO myBillsLst) {
        // Starts a new dynamicList on each call. Each biller's field list is walked from the end
        // so remove(dyn) does not shift entries still to be visited: with fields [a, b, c] and b
        // flagged, c is checked, b moved out, then a checked. Unflagged fields with additional
        // information take it as their value. myBillsLst must have a non-null bill list.
        dynamicList = new ArrayList<>();
        for (int myBills = 0; myBills < myBillsLst.getMyBillsTO().size(); myBills++)
        {
            List<DynamicFeildValueTO> removeList = myBillsLst.getMyBillsTO().get(myBills).getDynamicFeildValueTOList();

            for (int dyn = removeList.size() - 1; dyn >= 0; dyn--)
            {
                if (yes.equalsIgnoreCase(removeList.get(dyn).getDynamicReference()))
                {
                    removeList.get(dyn).setBillerName(myBillsLst.getMyBillsTO().get(myBills).getBillerName());
                    setAdditionalInfo(myBillsLst, myBills, dyn, removeList);
                    dynamicList.add(removeList.get(dyn));
                    removeList.remove(dyn);
                }
                else
                {
                    if (removeList.get(dyn).getAdditionalInformation() != null && !removeList.get(dyn).getAdditionalInformation().isEmpty())
                    {
                        removeList.get(dyn).setDynamicValue(removeList.get(dyn).getAdditionalInformation());

                    }
                }
            }
        }
        return dynamicList;
    }

    /**
     * @param myBillsLst
     * @param myBillsCounter
     * @param dyn
     * @param removeList
     */
    private void setAdditionalInfo(MyBillsListTO myBillsLst, int myBillsCounter, int dyn, List<DynamicFeildValueTO> removeList) {
        // Copies the additional information from each of the biller's additional references whose
        // display text equals the field's label, ignoring case; when several match, the last wins.
        // The biller must carry a non-null reference list.
        for (BeneficiaryAdditionalReferenceTO beneficiaryAdditionalReferenceTO : myBillsLst.getMyBillsTO().get(myBillsCounter).getBillerTO()
                .getBeneficiaryAdditionalReferenceListTO().getAdditionalRefList()) {
            if (beneficiaryAdditionalReferenceTO.getReferenceDisplay().equalsIgnoreCase(removeList.get(dyn).getDynamicLabel()))
            {
                removeList.get(dyn).setAdditionalInformation(beneficiaryAdditionalReferenceTO.getAdditionalInformation());

            }
        }
    }
    
    /**
     * The key concatenates tax head, biller name and limit currency. With no label1, biller Water
     * Board and USD, the key is Water BoardUSD, and null is returned when no account has that key.
     */
    private BillerSettlementAccountsTO populateBillerDetailsForBills(BillsTO child,
            Map<String, BillerSettlementAccountsTO> billerSettlementAccountsListMap) {
        BillerSettlementAccountsTO billerSettlementAccountsTO = null;
        String taxhead = Objects.nonNull(child.getDynamicLabel1()) ? child.getDynamicLabel1() : "";
        billerSettlementAccountsTO = billerSettlementAccountsListMap
                .get(taxhead + child.getBillerName() + child.getTransactionLimitCurrency());
        return billerSettlementAccountsTO;
    }
    /**
     * Only the first field labelled Single Account Number decides, and a list without one passes.
     * A non-empty number must equal some settlement account's number, and the bill's limit
     * currency must then be supported. Each failure sets its own error message and returns false.
     */
    public boolean isValidSingleAccountNumber(List<DynamicFeildValueTO> list, BillsTO child) {

        if ((list != null) && !(list.isEmpty())) {
            for (DynamicFeildValueTO dynamicfield : list) {

                if (dynamicfield.getDynamicLabel().equals("Single Account Number")) {
                    String singleAccountNumber = dynamicfield.getDynamicValue();
                    if ((singleAccountNumber != null) && !(singleAccountNumber.equals("")) && !(singleAccountNumber == "")) {

                        if (billerSettlementAccountsListMap != null)
                        {
                            for (Map.Entry<String, BillerSettlementAccountsTO> entry : billerSettlementAccountsListMap.entrySet()) {
                                BillerSettlementAccountsTO billersettlementaccountsto = entry.getValue();
                                if (singleAccountNumber.equals(billersettlementaccountsto.getSettlementAccountNumber())) {
                                    // Currencies are split on commas only and compared exactly.
                                    // "USD, EUR" yields " EUR", which does not match "EUR".
                                    // With no billerSupportedCurrency set, no currency matches.
                                    String supportedCurrencies = getBillerSupportedCurrency();
                                    for(String currency : supportedCurrencies == null ? new String[0] : supportedCurrencies.split(",")){
                                        if(child.getTransactionLimitCurrency().equals(currency)){
                                            return true;
                                        }
                                    }
                                    // The account number matched but the currency did not, so the
                                    // error names the bill's limit currency.
                                    String[] params =
                                    { child.getTransactionLimitCurrency() };
                                    resetMessage();
                                    setMessage(new SBMessage(SBMessage.ERROR, "gERRInvalidCurrency", params));
                                    return false;
                                }
                            }
                        }
                        // Reached when no settlement account has this number, including when the
                        // map is null.
                        resetMessage();
                        setMessage(new SBMessage(SBMessage.ERROR, "gERRInvalidSingleAccount"));

                        return false;
                    }
                    else
                    {
                        resetMessage();
                        setMessage(new SBMessage(SBMessage.ERROR, "gERREmptySingleAccount"));
                        return false;
                    }
                }

            }

        }
        return true;

    }
    
    /**
     * Takes the value of the last field labelled Single Account Number, then the first settlement
     * account with that number in the map's iteration order. Returns null if either is absent.
     * getDynamicFeildList must be non-null whenever the transfer object is present.
     */
    private BillerSettlementAccountsTO populateBillerDetailsForBillsForSingleAccountNumber(BillsTO child,
            Map<String, BillerSettlementAccountsTO> billerSettlementAccountsListMap) {
        String singleAcctNumber = null;
        BillerSettlementAccountsTO billerSettlementAccountsTO = null;
        if (child.getDynamicFeildValueTO() != null && child.getDynamicFeildValueTO().getDynamicFeildList().size() > 0) {
            for (DynamicFeildValueTO dynamicFeildValueTO : child.getDynamicFeildValueTO().getDynamicFeildList()) {
                if ("Single Account Number".equals(dynamicFeildValueTO.getDynamicLabel())) {
                    singleAcctNumber = dynamicFeildValueTO.getDynamicValue();
                }
            }
        }

        if (singleAcctNumber != null && billerSettlementAccountsListMap != null) {
            for (Map.Entry<String, BillerSettlementAccountsTO> entry : billerSettlementAccountsListMap.entrySet()) {
                BillerSettlementAccountsTO to = entry.getValue();
                if (singleAcctNumber.equals(to.getSettlementAccountNumber())) {

                    billerSettlementAccountsTO = to;
                    break;
                }
            }

        }
        return billerSettlementAccountsTO;
    }

    /**
     * @param dynamicMyBills
     */
    private void fetchEBBPBills(MyBillsListTO dynamicMyBills) {
        // Sends the myBillsListTO field. Both callers pass that same object, since
        // setupDynamicMyBillsTO returns it. The reply is cast directly and, with the feature on,
        // must be non-null.
        resetMessage();
        ebppBillList = (BillListTO)FlowFactory.getInstance().getFlowController().getTO("fetchEBPPBills",myBillsListTO);
        // Keyed by object identity, so the lookup below finds the same BillsTO instance whatever
        // BillsTO's equals does.
        Map<BillsTO, BigDecimal> assessmentAmounts = new IdentityHashMap<>();
        if(zimraTaRMSFeature){
            for (BillsTO list : ebppBillList.getBillsList() ) {
                if((list.getDynamicFeildValueTO() != null) &&(list.getDynamicFeildValueTO().getDynamicFeildList() != null) && !( list.getDynamicFeildValueTO().getDynamicFeildList().isEmpty())){
                   // A failing bill discards the whole result, so setupTable at the end shows no
                   // rows and the error message stays. The loop still visits the remaining bills
                   // of the list it started with.
                   if(!isValidSingleAccountNumber(list.getDynamicFeildValueTO().getDynamicFeildList(),list)){
                       ebppBillList=null;
                   }
                }

                if((ebppBillList != null) && (list.getDynamicFeildValueTO() != null) &&(list.getDynamicFeildValueTO().getDynamicFeildList() != null) && !( list.getDynamicFeildValueTO().getDynamicFeildList().isEmpty())){
                    int counter =0;
                    for (DynamicFeildValueTO dynamicfield : list.getDynamicFeildValueTO().getDynamicFeildList()) {
                        // A parseable Bill Amount counts once. An unparseable one clears the
                        // amount without counting, and an empty one is set to "0" without
                        // counting.
                        if(dynamicfield.getDynamicLabel().equals("Bill Amount")){

                            if((dynamicfield.getDynamicValue() != null) && (!(dynamicfield.getDynamicValue().equals(""))))
                            {
                                try {
                                    setZimraBillAmount( new BigDecimal(dynamicfield.getDynamicValue()));
                                    counter++;
                                } catch (Exception e) {
                                    setZimraBillAmount(null);
                                }
                            }
                            else{
                                dynamicfield.setDynamicValue("0");
                            }
                        }
                        if(dynamicfield.getDynamicLabel().equals("Transaction Type")){
                            setZimraTransactionType(dynamicfield.getDynamicValue());
                            counter++;
                        }
                        // An empty Assessment Number takes the bill's biller reference.
                        if(dynamicfield.getDynamicLabel().equals("Assessment Number")){
                            if((dynamicfield.getDynamicValue() == null) || (dynamicfield.getDynamicValue().equals(""))){
                                dynamicfield.setDynamicValue(list.getBillerReference());
                            }
                        }
                        // The Status value is copied to the EBPP response status whatever it
                        // holds, so setupTable shows it in the Status column.
                        if(dynamicfield.getDynamicLabel().equals("Status")){
                            if((dynamicfield.getDynamicValue() != null) && (!(dynamicfield.getDynamicValue().equals("")))){
                                list.setEbppResponseStatus(dynamicfield.getDynamicValue());
                            }else{
                                list.setEbppResponseStatus(dynamicfield.getDynamicValue());
                            }
                        }
                    }
                    // Amount and transaction type are used only as a pair: with fewer than two
                    // hits on this bill, both are cleared. An assessment bill's amount is kept by
                    // bill, since a later bill overwrites these fields.
                    if(counter<2){
                        setZimraBillAmount(null);
                        setZimraTransactionType(null);
                    }
                    else if(getZimraTransactionType() != null && getZimraTransactionType().equalsIgnoreCase("Custom payments - Assessment") && (getZimraBillAmount() != null)) {
                        // For example, Bill Amount 150.00 with Transaction Type Custom payments -
                        // Assessment counts 2, so 150.00 is stored for this bill and later becomes
                        // its transaction amount.
                        assessmentAmounts.put(list, getZimraBillAmount());
                    }
                }
            }
        }

        // Each returned bill is filled from every chosen biller with the same biller ID. Its bank,
        // account, currency, limit, branch, customer, nationality and alert details come from that
        // biller's set-up.
        if (ebppBillList != null && ebppBillList.getBillsList() != null && !ebppBillList.getBillsList().isEmpty() && myBillsListTO != null && !myBillsListTO.getMyBillsTO().isEmpty())
        {
            AlertDetailsListTO alertDetailsListTO = null;
            for (BillsTO child : ebppBillList.getBillsList())
            {
                for (MyBillsTO billsTOLocal : myBillsListTO.getMyBillsTO())
                {
                    if (billsTOLocal.getBillerID().equals(child.getBillerID())) {
                        // Set first, because populateBillerDetailsForBills builds its key from the
                        // biller name.
                        child.setBillerName(billsTOLocal.getBillerTO().getBillerName());
                        BillerSettlementAccountsTO billerSettlementAccountsTO= populateBillerDetailsForBills(child,billerSettlementAccountsListMap);
                        // Only with the feature on: this bill's transaction amount becomes the
                        // assessment amount stored for this exact object.
                        if(assessmentAmounts.containsKey(child) && zimraTaRMSFeature) {
                            child.setTransactionAmount(assessmentAmounts.get(child));
                        }
                        child.setBankCountryCode(billsTOLocal.getBillerTO().getBillerBankCountry());
                        child.setAccountNumber(billsTOLocal.getBillerTO().getBillerAccNumber());
                        child.setBillDesc(billsTOLocal.getBillerTO().getBillerDescription());
                        child.setIban(billsTOLocal.getBillerTO().getBillerIBan());
                        child.setBranchSortCode(billsTOLocal.getBillerTO().getBillerBranchSortCode());
                        child.setCdiNumber(billsTOLocal.getBillerTO().getCdiNumber());
                        // The limit goes through longValue(), so it is stored as a whole number
                        // and must be non-null.
                        child.setTransactionLimit(new BigDecimal(billsTOLocal.getBillerTO().getBillerAccountLimit().longValue()));
                        child.setAccountCurrency(billsTOLocal.getBillerTO().getBillerCurrency());
                        child.setBicSwiftCode(billsTOLocal.getBillerTO().getBillerBankBic());
                        child.setBranchName(billsTOLocal.getBillerTO().getBillerBranchName());
                        child.setCustomerID(billsTOLocal.getCustomerName());
                        child.setBankGroupId(billsTOLocal.getBankGroupId());
                        child.setChannelCountry(billsTOLocal.getBillerTO().getBillerNationality());
                        alertDetailsListTO = new AlertDetailsListTO();
                        alertDetailsListTO.setAlertDetailsList(billsTOLocal.getBillerPayAlersList());
                        child.setAlertDetailsListTO(alertDetailsListTO);
                        // A matching settlement account replaces the biller's own account details,
                        // and the account currency becomes the bill's limit currency.
                        if(Objects.nonNull(billerSettlementAccountsTO))
                        {
                            child.setAccountNumber(billerSettlementAccountsTO.getSettlementAccountNumber());
                            child.setAccountCurrency(child.getTransactionLimitCurrency());
                            // Takes characters five and six of the BIC, which hold the country
                            // code in the BIC format; for ABCDZAJJ that is ZA. The BIC needs at
                            // least six characters.
                            child.setBankCountryCode(billerSettlementAccountsTO.getBic().substring(4, 6));                          
                            child.setBicSwiftCode(billerSettlementAccountsTO.getBic());
                            child.setBranchSortCode(billerSettlementAccountsTO.getSortCode());
                          }
                        // Applied after the key-based account, so a match on the single account
                        // number takes precedence.
                        if(zimraTaRMSFeature){
                        	BillerSettlementAccountsTO billerSettlementAccountsTOForSingleAccountNumber= populateBillerDetailsForBillsForSingleAccountNumber(child,billerSettlementAccountsListMap);
                        	if(Objects.nonNull(billerSettlementAccountsTOForSingleAccountNumber))
                        	{
                        		child.setAccountNumber(billerSettlementAccountsTOForSingleAccountNumber.getSettlementAccountNumber());
                                child.setAccountCurrency(child.getTransactionLimitCurrency());
                                child.setBankCountryCode(billerSettlementAccountsTOForSingleAccountNumber.getBic().substring(4, 6));                          
                                child.setBicSwiftCode(billerSettlementAccountsTOForSingleAccountNumber.getBic());
                                child.setBranchSortCode(billerSettlementAccountsTOForSingleAccountNumber.getSortCode());
                        	}
                        }
                    }
                }
            }
        }

        // With the feature on, Status fields are dropped from each bill's dynamic list, since
        // their value already sits in the EBPP response status. A new list transfer object
        // replaces the old one instead of editing it.
        if(zimraTaRMSFeature && ebppBillList != null && ebppBillList.getBillsList() != null && !ebppBillList.getBillsList().isEmpty() && myBillsListTO != null && !myBillsListTO.getMyBillsTO().isEmpty()){
            for (BillsTO list : ebppBillList.getBillsList()) {
                if ((list.getDynamicFeildValueTO() == null) || (list.getDynamicFeildValueTO().getDynamicFeildList() == null)) {
                    continue;
                }
                List<DynamicFeildValueTO> getResponse = new ArrayList<>();
                DynamicFieldValueListTO addDynamicRef = new DynamicFieldValueListTO();
                for (DynamicFeildValueTO dynamicfield : list.getDynamicFeildValueTO().getDynamicFeildList()) {
                    if(!dynamicfield.getDynamicLabel().equals("Status")){
                        getResponse.add(dynamicfield);
                    }
                }
                addDynamicRef.setDynamicFeildList(getResponse);
                list.setDynamicFeildValueTO(addDynamicRef);
            }

        }
        // Called even when ebppBillList is null, which empties the table.
        setupTable(ebppBillList);
    }

    /**
     * @param dynamicListTO
     * @return
     */
    private MyBillsListTO setupDynamicMyBillsTO(DynamicFieldValueListTO dynamicListTO) {
        // Returns the myBillsListTO field itself once the popup fields are back in place.
        // dynamicListTO must be set. Each field goes to the biller whose ID equals its biller ID
        // and leaves the popup list, so fields for no chosen biller stay there. The set of removed
        // PRN values is reset to empty.
        List<MyBillsTO> myBillsList = myBillsListTO.getMyBillsTO();
        for (int myBills = 0; myBills < myBillsList.size(); myBills++)
        {
            List<DynamicFeildValueTO> addDynamicRef = myBillsList.get(myBills).getDynamicFeildValueTOList();
            List<DynamicFeildValueTO> removeDynList = dynamicListTO.getDynamicFeildList();
            removeDynamicTO(myBillsList, myBills, addDynamicRef, removeDynList);
        }

        myBillsListTO.setMyBillsTO(myBillsList);
        myBillsListTO.setBillPRNValuesRemoved(new HashSet<String>());

        return myBillsListTO;
    }

    /**
     * @param myBillsList
     * @param myBills
     * @param addDynamicRef
     * @param removeDynList
     */
    private void removeDynamicTO(List<MyBillsTO> myBillsList, int myBills, List<DynamicFeildValueTO> addDynamicRef, List<DynamicFeildValueTO> removeDynList) {
        // Walks the popup list from the end so remove(popup) keeps the unvisited indices valid.
        for (int popup = removeDynList.size() - 1; popup >= 0; popup--)
        {

            if (myBillsList.get(myBills).getBillerID().equals(removeDynList.get(popup).getBillerId()))
            {
                addDynamicRef.add(removeDynList.get(popup));
                removeDynList.remove(popup);
            }
        }
    }

	/**
	 * Codes 4532 to 4538. 4534, 4535 and 4536 pass the issue reference, the others no parameter,
	 * and each one empties the table.
	 */
	private void constructErrorMessagesFromIssueToForMozBillers(ArrayList<SBMessage> messages, IssueTO issu) {
		if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4532".equals(issu.getMessageCode())) {

			messages.add(new SBMessage(SBMessage.ERROR, "gERRReferenceNotFound"));
			tblBillsSearch.getSBTable3().setData(new ArrayList<>());
		}
		if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4533".equals(issu.getMessageCode())) {

			messages.add(new SBMessage(SBMessage.ERROR, "gERRInvalidBillerId"));
			tblBillsSearch.getSBTable3().setData(new ArrayList<>());
		}
		if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4534".equals(issu.getMessageCode())) {

			String[] params =
				{ issu.getIssueReference() };
            messages.add(new SBMessage(SBMessage.ERROR, "gERRReferenceExpired", params));
			tblBillsSearch.getSBTable3().setData(new ArrayList<>());
		}
		if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4535".equals(issu.getMessageCode())) {

			String[] params =
				{ issu.getIssueReference() };
            messages.add(new SBMessage(SBMessage.ERROR, "gERRReferenceAlreadyPaid", params));
			tblBillsSearch.getSBTable3().setData(new ArrayList<>());
		}
		if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4536".equals(issu.getMessageCode())) {

			String[] params =
				{ issu.getIssueReference() };
            messages.add(new SBMessage(SBMessage.ERROR, "gERRInvalidReference", params));
			tblBillsSearch.getSBTable3().setData(new ArrayList<>());
		}
		if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4537".equals(issu.getMessageCode())) {
			messages.add(new SBMessage(SBMessage.ERROR, "gERRInvalidAmount"));
			tblBillsSearch.getSBTable3().setData(new ArrayList<>());
		}
		if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4538".equals(issu.getMessageCode())) {

			messages.add(new SBMessage(SBMessage.ERROR, "gERRInvalidReferenceAmount"));
			tblBillsSearch.getSBTable3().setData(new ArrayList<>());
		}
	}

	/**
	 * Codes 4539 to 4545, each an error with no parameter that empties the table.
	 */
	private void constructErrorMessagesFromIssueToForTazBillers(List<SBMessage> messages, IssueTO issu) {
        if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4539".equals(issu.getMessageCode())) {

            messages.add(new SBMessage(SBMessage.ERROR, "gERRBillValidationFailed"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<>());
        }
        if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4540".equals(issu.getMessageCode())) {

            messages.add(new SBMessage(SBMessage.ERROR, "gERRBillTechnicalError"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<>());
        }
        if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4541".equals(issu.getMessageCode())) {
            messages.add(new SBMessage(SBMessage.ERROR, "gERRInvalidBill"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<>());
        }
        if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4542".equals(issu.getMessageCode())) {

            messages.add(new SBMessage(SBMessage.ERROR, "gERRDuplicateBill"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<>());
        }
        if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4543".equals(issu.getMessageCode())) {

            messages.add(new SBMessage(SBMessage.ERROR, "gERRBillExpired"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<>());
        }
        if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4544".equals(issu.getMessageCode())) {
            messages.add(new SBMessage(SBMessage.ERROR, "gERRInsufficientBillAmount"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<>());
        }
        if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4545".equals(issu.getMessageCode())) {

            messages.add(new SBMessage(SBMessage.ERROR, "gERRInvalidBillPaymentAmount"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<>());
        }
        // Chains to the next group, so this one call from setupTable also covers 4546 to 4549 and
        // 4551 to 4554.
        constructErrorMessagesFromIssueToForGepgBillers(messages, issu);
    }

    /**
     * Codes 4546 to 4549 and 4551, with no parameters, then the SP code group.
     */
    private void constructErrorMessagesFromIssueToForGepgBillers(List<SBMessage> messages, IssueTO issu) {
        if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4546".equals(issu.getMessageCode())) {

            messages.add(new SBMessage(SBMessage.ERROR, "gERRBillSettled"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<>());
        }
        if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4547".equals(issu.getMessageCode())) {

            messages.add(new SBMessage(SBMessage.ERROR, "gERRPaidBillExpired"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<>());
        }
        if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4548".equals(issu.getMessageCode())) {

            messages.add(new SBMessage(SBMessage.ERROR, "gERRBillPaymentCancelled"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<>());
        } 
        if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4549".equals(issu.getMessageCode())) {

            messages.add(new SBMessage(SBMessage.ERROR, "gERRInvalidBillControlNumber"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<>());
        }
        if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4551".equals(issu.getMessageCode())) {

            messages.add(new SBMessage(SBMessage.ERROR, "gERRBillNotAvailable"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<>());
        }
        constructErrorMessagesFromIssueToForInvalidSPCode(messages, issu);
    } 
    
    /**
     * Codes 4552 to 4554, the last group in the chain, each emptying the table.
     */
    private void constructErrorMessagesFromIssueToForInvalidSPCode(List<SBMessage> messages, IssueTO issu) { 
        if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4552".equals(issu.getMessageCode())) {

            messages.add(new SBMessage(SBMessage.ERROR, "gERRBillInvalidSPCode"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<>());
        }
        if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4553".equals(issu.getMessageCode())) {

            messages.add(new SBMessage(SBMessage.ERROR, "gERRBillInvalidBillStatusCode"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<>());
        }
        if ("ValidationErrorCMPAY".equalsIgnoreCase(issu.getDomain()) && "4554".equals(issu.getMessageCode())) {

            messages.add(new SBMessage(SBMessage.ERROR, "gERRBillInvalidSPCodeAndBillSTSCode"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<>());
        }
    }
	
}
