/*
 * Builds the counterparty search screen: a top button bar, a search panel, a lazily loaded table
 * of counterparties and a bottom row of buttons. When the paging table needs rows, it asks this
 * view for a query object, which getFilters rebuilds from the search panel, and it hands fetched
 * rows back through preParseDataForPagingTable, which reshapes them in setCounterParty.
 * notifyAction copies the current row selection into fields such as keys, names, export maps and
 * history queries, which the following flow step reads through getters. fetchInitializationData
 * must run before setInitializationDataOnScreen, because the latter reads the service attribute
 * and payment profiles the former stores. Both that method and the filter builders read the
 * searchPnl field directly, so initializeAndLayoutComponents must have created the panel first.
 */
package za.co.sb.payments.client.beneficiaries.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.NavigationDataModel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.lazyloading.SBLazyTable;
import za.co.sb.core.client.components.table.lazyloading.SBLazyTableModel;
import za.co.sb.core.client.components.table.lazyloading.SBScrollableLazyTable;
import za.co.sb.core.client.components.table.paging.PagingTableOwner;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.client.utils.country.CountryDetails;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.datamodel.NullValueException;
import za.co.sb.core.reference.to.CountryTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.ListQueryTransferObject;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.beneficiary.to.AccountTypeListQueryTO;
import za.co.sb.payments.beneficiary.to.AccountTypeListTO;
import za.co.sb.payments.beneficiary.to.AccountTypeTO;
import za.co.sb.payments.beneficiary.to.AgreementQueryTO;
import za.co.sb.payments.beneficiary.to.AlertDetailsListTO;
import za.co.sb.payments.beneficiary.to.BankingServiceAttributeTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryAdditionalReferenceListTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryAdditionalReferenceTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryCRUDListTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryCRUDTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryDetailListPerfTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryQueryPerfTO;
import za.co.sb.payments.beneficiary.to.LongTO;
import za.co.sb.payments.beneficiary.to.PaymentProfileListTO;
import za.co.sb.payments.to.transactionhistory.PaymentTransactionsHistoryListQueryTO;
import za.co.sb.payments.to.transactionhistory.PaymentTransactionsHistoryQueryTO;

 /*
 CounterPartiesSearchListView - Implementation
 This class is used for the counterparty search list screen.
 This class initiates all the screen components and provides the actions.
 */
public class CounterPartiesSearchListView extends SBPanel implements ScreenComponent, PagingTableOwner {

    /**
     * Display-row column that receives the fetched counterparty name. notifyAction reads the same
     * column back on a double-click.
     */
    private static final String BENEFICIARY_NAME = "BeneficiaryName";

    /**
     * Key in the fetched rows holding the name. setCounterParty copies its value into both the
     * BeneficiaryName and Name columns.
     */
    private static final String COUNTER_PARTY_NAME = "CounterPartyName";

    /**
     * Key read from fetched rows and also written back to display rows. On a match against the
     * account type list, the written value becomes "code-description".
     */
    private static final String ACCOUNT_TYPE_CONSTANT = "AccountType";

    /**
     * Display-row column carrying the raw instrument classification. The double-click branch
     * compares it with "cdi" to decide whether to capture the biller sort code and account number.
     */
    private static final String BENEFICIARYTYPE_CONSTANT = "BeneficiaryType";

    /**
     * Key in fetched rows holding the instrument classification. setCounterParty lowercases it
     * before mapping it to a resource key, and also uses it to blank bank fields for cdi rows.
     */
    private static final String INSCLASSIFICATION_CONSTANT = "InsClassification";

    /**
     * Sent as the payment category when the "domestic and/or international" label is chosen, and
     * matched in instrumentClassficationINIEvaluator.
     */
    private static final String INTERNATIONAL_CONSTANT = "international";
    
    /**
     * Lowercase classification value. It is compared with fetched rows, sent as a query category
     * and used as a switch case.
     */
    private static final String CDI_CONSTANT = "cdi";
    
    /**
     * Sent as the payment category only when the "domestic only" label is chosen in the search
     * panel.
     */
    private static final String DOMESTIC_CONSTANT = "domestic";
    
    /**
     * Resource key the evaluator falls back to for any classification other than cdi or
     * international.
     */
    private static final String INI_DOMESTIC = "INIdomestic";
    
    private static final String INI_DOMESTIC_OR_INTERNATIONAL= "INIdomesticAndOrInternational";
    
    private static final String INI_CDI = "INIcdi";
    
    /**
     * Created lazily by getSearchPnl. Several methods dereference this field directly, so they
     * depend on initialize having called getSearchPnl first.
     */
    SearchPanel searchPnl = null;

    SBNavButton createBeneficiaryBtn = null;

    /**
     * Built on first call to getScrollableTable. It stays null if construction threw, and the next
     * call tries again.
     */
    SBScrollableLazyTable scrollableTable = null;

    private String className = CounterPartiesSearchListView.class.getName();

    private Logger log = LoggerFactory.getLoggerComponent().getLogger(className);

    /**
     * Key of the row last double-clicked, parsed from the row's Key column.
     */
    private Long selectedBeneficiaryKey = null;

    /**
     * Usually taken from the search panel's selected type. The Print action may overwrite it with
     * the selected row's category label.
     */
    private String beneficiaryType = null;

    /**
     * Rebuilt from scratch by the Export and Print actions. It holds one key per selected row, in
     * selection order.
     */
    private ArrayList<Long> beneficiaryKeys;
    
    /**
     * Built by Export: beneficiary code to payment profiles. When two selected rows share a code,
     * the later row's value wins.
     */
    private Map<String, String>  payment;
    
    /**
     * Built by Export alongside beneficiaryKeys, one status label per selected row in the same
     * order.
     */
    private ArrayList<String> status;

    private String beneficiaryName = null;

    /** Panel for the top panel. */
    private SBPanel btnPanel = null;
    
    /** Holder Panel for the top panel. */
    private SBPanel btnHolderPanel = null;
    
    /** CRUD TO data */
    protected BeneficiaryCRUDTO createdBeneficiaryCrudTo = null;
    /**
     * Like createdBeneficiaryCrudTo, these are set through setters and cleared to null at the
     * start of every notifyAction call.
     */
    protected BeneficiaryCRUDTO deletedBeneficiaryCrudTo = null;
    /**
     * Cleared together with the other CRUD TOs on each action, so a value set before an action
     * does not survive it.
     */
    protected BeneficiaryCRUDTO updatedBeneficiaryCrudTo = null;

    /** CRUD TO data */
    protected BeneficiaryCRUDTO authorisedBeneficiaryCRUDTO = null;
    
    /**
     * Created by getExportBtn. The selection listener skips it while it is still null.
     */
    private SBNavButton exportBtn = null;
    
    private SBPanel bottomBtnPanel = null;
    
    /**
     * Starts empty rather than null, and is only read and written through its accessor pair.
     */
    private String previousBenActionCode = "";
    
    private SBNavButton historyBtn = null;
    
    private SBNavButton importBtn = null;
    
    /**
     * Filled by the History action with one query per selected row. The getter converts it to
     * another package's type.
     */
    private PaymentTransactionsHistoryListQueryTO paymentTransactionsHistoryListQueryTO = null;
    
    private BeneficiaryCRUDListTO beneficiaryCRUDListTO = null;
    
    /**
     * Set from outside and shown as a screen message on return from Import, then cleared so it
     * appears only once.
     */
    private String schemaValidationFailedMsg = null;

    /**
     * Holds the alert details of the row chosen with the "None" action. notifyReturn clears it on
     * return from PayAlertDetails or None.
     */
    private AlertDetailsListTO payAlertDetailsListView;

    /**
     * Decided in setInitializationDataOnScreen from the service attribute value and the pay alert
     * permission.
     */
    public boolean payAlertAllowedServiceAtt;

    /**
     * Overwritten for every fetched row that has alert details, so after a load it holds the
     * details of the last such row.
     */
    private AlertDetailsListTO alertDetailsList = null;
    
    /**
     * Only read and written through its accessors.
     */
    private List<BeneficiaryCRUDTO> beneficiaryCrudToListAddPymt = null;
    
    /**
     * Only read and written through its accessor pair.
     */
    private BeneficiaryDetailListPerfTO counterPartyListTO = null;
    
    /**
     * Starts as an empty instance so setInitializationDataOnScreen can read its value even when
     * the response lacks the service attribute entry.
     */
    private BankingServiceAttributeTO resultTO = new BankingServiceAttributeTO();

    /**
     * The Print action logs an audit trail entry only while this equals "Beneficiary", ignoring
     * case.
     */
    public String beneficiary = "Beneficiary";

    /**
     * Message category placed on the audit trail TO sent by the Print action.
     */
    public static final Long MSG_CATEGORY_PRINTED = 1800019L;

    /**
     * Loaded in setInitializationDataOnScreen. While it is null, setCounterParty fills no account
     * type column and no accountTypeMap entries.
     */
    private List<AccountTypeTO> accountTypeList = null;
    
    /**
     * Recreated on every setCounterParty call. It maps each row's reference to its raw account
     * type code for rows whose type matched the list.
     */
    private Map<String, String> accountTypeMap = null;
    
    /**
     * Maps entity key to identification type label. It is replaced only when a non-empty page is
     * processed.
     */
    private Map<Long, String> identificationTypeMap = new HashMap<Long, String>();
    
    /**
     * Translated once when the view is built. The Print action compares each selected row's
     * trimmed paymentCategory label with it, ignoring case.
     */
    private final String COMPANY = Internationalizer.getInstance().retrieveValue("PAY_INIcompany");

    private SBNavButton printBtn = null;

    private BeneficiaryAdditionalReferenceTO beneficiaryAdditionalReferenceTO = null;

    private BeneficiaryAdditionalReferenceListTO beneficiaryAdditionalReferenceListTO;

    /**
     * Set only by a double-click on a cdi row that has a SortCode value.
     */
    private String selectedBillerBranchSortCode = null;

    /**
     * Set only by a double-click on a cdi row whose Key1 value is present.
     */
    private String billerAccNumber = null;

    /**
     * Set by any double-click on a row that has a BillerChannelsAvailable value.
     */
    private String billerChannelsAvailable = null;
    
    /**
     * Reset to false by each Print action. It becomes true if any selected row's category differs
     * from the COMPANY label.
     */
    private boolean paymentCategory;
    
    /**
     * One shared query object. getFilters mutates and returns it on every call, so each filter is
     * explicitly nulled when blank to clear the previous search's value.
     */
    private BeneficiaryQueryPerfTO beneficiaryQueryTO = new BeneficiaryQueryPerfTO();  
    
    /**
     * Resource key of the message added when a fetched page is empty.
     */
    private String msg="gMSGnoMatchingResults";

    /**
     * Loaded in fetchInitializationData and pushed into the search panel's payment profile combo.
     */
    PaymentProfileListTO paymentProfiles= null;
    
public List<BeneficiaryCRUDTO> getBeneficiaryCrudToListAddPymt() {
        return beneficiaryCrudToListAddPymt;
    }
    
    public void setBeneficiaryCrudToListAddPymt(List<BeneficiaryCRUDTO> beneficiaryCrudToListAddPymt) {
        this.beneficiaryCrudToListAddPymt = beneficiaryCrudToListAddPymt;
    }

    /**
     * Fixed model key the paging table uses for its data requests.
     */
    public String getModelKeyForPagingTable() {
        return "loadBeneficiariesPerf";
    }
    
    /**
     * This method is used to initialise the scrollableTable attribute.
     * 
     * @return SBScrollableLazyTable
     */
    @SuppressWarnings("serial")
    public SBScrollableLazyTable getScrollableTable() {
        // Builds the table once from the XML table definition loaded through the thread's context
        // class loader, passing this view as the paging owner that supplies filters and parses
        // rows. Any exception is only logged as a warning. The method then returns whatever the
        // field holds, which is null if the constructor threw.
        try {
            if (scrollableTable == null) {

                scrollableTable =
                        new SBScrollableLazyTable(Thread.currentThread().getContextClassLoader()                        	
                                .getResourceAsStream("pay_beneficiariesTable.xml"), this);
                // Each selection change re-evaluates whether Export and Print may be used, keeping
                // both buttons disabled while nothing is selected.
                scrollableTable.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {

                    @Override
                    public void valueChanged(final ListSelectionEvent listSelection) {
                        updateExportButtonState();
                        updatePrintButtonState();
                    }
                });

            }
        } catch (Exception e) {
            log.warning("Exception in CounterPartiesSearchListView.getScrollableTable()" + e);
        }
        return scrollableTable;
    }
    
    /**
     * This method will be used to disable and enable the Export button based on row selection.
     */
    private void updateExportButtonState() {
        // The button is created lazily, so nothing is updated until getExportBtn has run.
        if (exportBtn == null) {
            return;
        }

        SBLazyTable table = getScrollableTable().getTable();
        // Export needs at least one selected row. For example, 0 selected disables the button and
        // 3 selected enables it.
        if (table.getSelectedRowCount() == 0) {
            exportBtn.setEnabled(false);
        } else {
            exportBtn.setEnabled(true);
        }

    }

    
	/**
	 * This method will be used to enable and disable Print button based on row selection. It will display tool tip text only when button is disabled.
	 */
    private void updatePrintButtonState() {
        // Print is created lazily, so the method does nothing until getPrintBtn has run.
        if (printBtn == null) {
            return;
        }

        SBLazyTable table = getScrollableTable().getTable();
        // With no selection, the button is disabled and shows a tooltip. Selecting a row enables
        // it and a null tooltip removes the hint.
        if (table.getSelectedRowCount() == 0) {
            printBtn.setEnabled(false);
            printBtn.setToolTipText(Internationalizer.getInstance().retrieveValue("INIprintMessage"));
        } else {
            printBtn.setEnabled(true);
            printBtn.setToolTipText(null);
        }

    }

    /**
     * This method sets the layout for the panel.
     */
    private void initialize() {
        // Row 2 holds the table. fill BOTH with both weights set to 1 lets it take all spare width
        // and height of the screen.
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.ipadx = 0;
        gridBagConstraints2.ipady = 0;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints2.insets = new Insets(0, 10, 10, 10);

        // Row 1 holds the search panel, spanning two columns and stretching horizontally only,
        // with no vertical weight.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.insets = new Insets(0, 10, 0, 10);
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.ipadx = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 0.0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.gridx = 0;

        // Row 0 holds the top button bar at its natural size, anchored top-left with no fill or
        // weight.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 0;
        gridBagConstraints.ipady = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridx = 0;

        this.setLayout(new GridBagLayout());
        // Row 3 holds the bottom buttons, stretched across the width with small right and bottom
        // insets.
        GridBagConstraints bbc = new GridBagConstraints();
        bbc.gridx = 0;
        bbc.gridy = 3;
        bbc.weightx = 1.0;
        bbc.fill = GridBagConstraints.HORIZONTAL;
        bbc.insets = new Insets(0, 10, 2, 2);

        // The top bar is added first, so getBtnPanel creates the Export and Print buttons before
        // the table and its selection listener exist.
        this.add(getBtnPanel(), gridBagConstraints);
        this.add(getSearchPnl(), gridBagConstraints1);
        this.add(getScrollableTable(), gridBagConstraints2);
        this.add(getBottomBtnPanel(), bbc);
        // Focus starts in the search panel so the user can type filters straight away.
        getSearchPnl().requestFocus();
    }

    /**
     * This method initiates createBeneficiaryBtn.
     * 
     * @return SBNavButton
     */
    public SBNavButton getCreateBeneficiaryBtn() {

        if (createBeneficiaryBtn == null) {
            // Created with its navigation key and a resource key for its label.
            createBeneficiaryBtn = new SBNavButton("Create", "INIcreateBeneficiary");

        }
        return createBeneficiaryBtn;
    }

    /**
     * This method initiates searchPnl.
     * 
     * @return SearchPanel
     */
    public SearchPanel getSearchPnl() {
        if (searchPnl == null) {
            // The search panel receives this view as its owner.
            searchPnl = new SearchPanel(this);

        }
        return searchPnl;
    }

    /**
     * Nothing is prepared here. Layout happens in initializeAndLayoutComponents and data loading
     * in fetchInitializationData.
     */
    @Override
    public void initializeScreen() {

    }

    public void initializeAndLayoutComponents() {

        // Any layout failure is logged with its full stack trace and rethrown as a runtime
        // exception carrying the resource key ERRloadingFailure, so the screen does not open half
        // built.
        try {
            initialize();
        } catch (Exception e) {
            log.logp(Level.SEVERE, className, "CounterPartiesSearchListView - Constructor ", CommonLogUtil.stack2string(e));
            throw new TanzaniteRuntimeException("ERRloadingFailure");
        }
    }

    @Override
    public Object fetchInitializationData() {
        // Two requests go to the flow controller in one getTOs call, keyed by name. Each response
        // entry is read back under the same key as its request.
        Map<String, TransferObject> request = new HashMap<String, TransferObject>();
        Map<String, TransferObject> response = new HashMap<String, TransferObject>();
        AgreementQueryTO queryTO = new AgreementQueryTO();
        // Asks for the customer's service attribute value for the Beneficiary banking service.
        // setInitializationDataOnScreen tests that value for "T".
        queryTO.setBankingService("Beneficiary");
        request.put("serviceAttributeValueForCustomer", queryTO);
        // An empty LongTO serves as the request object for the payment profile lookup.
        request.put("FetchPaymentProfiles", new LongTO());
        response = FlowFactory.getInstance().getFlowController().getTOs(request);
        
        // If the response lacks either key, the matching field keeps its previous value: the
        // default empty resultTO, or null profiles.
        if(response.containsKey("serviceAttributeValueForCustomer")){
            this.resultTO = (BankingServiceAttributeTO)response.get("serviceAttributeValueForCustomer");
        }
        if(response.containsKey("FetchPaymentProfiles")){
            this.paymentProfiles = (PaymentProfileListTO)response.get("FetchPaymentProfiles");
        }
                     
        // Returns the table's first page. setInitializationDataOnScreen later casts this return
        // value to a List of Data.
        return getScrollableTable().loadInitialData();
    }

    /**
	 * @return the AccountTypeList Data
	 */
    public AccountTypeListTO fetchAccountTypes() {
        // A page size of -1 requests every account type in one call, so setCounterParty can match
        // against the complete list.
        AccountTypeListQueryTO accountTypeListQueryTO = new AccountTypeListQueryTO();
        accountTypeListQueryTO.setPageSize(-1); // To get all records/ no paging..
        return (AccountTypeListTO) FlowFactory.getInstance().getFlowController().getTO("AccountTypeListData", accountTypeListQueryTO);
    }
    
    public void setInitializationDataOnScreen(Object dataFromFetch) {
    	
    	
       // Loaded on every screen initialisation, ahead of putting the fetched rows on the table
       // further down.
       accountTypeList = fetchAccountTypes().getAccountTypes();
       
       // set payment profiles
       if(this.paymentProfiles!=null){
           // Uses the searchPnl field directly, so the panel must already exist. Null profiles
           // leave the combo untouched.
           this.searchPnl.setPaymentProfiles(this.paymentProfiles.getPaymentProfiles());
       }

      // set Country in combo box
      Collection<CountryTO> countries = CountryDetails.getInstance().getCountryList();
      // Only a non-empty country list is copied into a List and placed in the country combo. Null
      // or empty leaves the combo as it was.
      if (countries != null && countries.size() != 0) {
          List<CountryTO> dataListCtry = new ArrayList<CountryTO>(countries);
          this.searchPnl.setCountry(dataListCtry);
      }
      
        // The fetch result is assumed to be a List of Data, as returned by
        // fetchInitializationData.
        getScrollableTable().setInitialDataOnTable((List<Data>) dataFromFetch);
        // These columns stay hidden. "country" holds the translated name and "Country" the raw
        // code, which setCounterParty fills as separate columns.
        getScrollableTable().getTable().hideColumn("nationality");
        getScrollableTable().getTable().hideColumn("Country");
        getScrollableTable().getTable().hideColumn("BicSwift");
        getScrollableTable().getTable().hideColumn("SortCode");
        getScrollableTable().getTable().hideColumn("country");
 
              // PayAlert is shown only when the service attribute value is "T" (any case) and the
              // user has the pay alert permission. Status is shown in all three branches. For
              // example, value "t" without the permission hides PayAlert and sets the flag false.
              if("T".equalsIgnoreCase(resultTO.getValue())) {
                    if (AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsBeneficiaryPayAlerts")) {
                        payAlertAllowedServiceAtt = true;
                        getScrollableTable().getTable().showColumn("PayAlert");
                        getScrollableTable().getTable().showColumn("Status");
                    } else {
                        payAlertAllowedServiceAtt = false;
                        getScrollableTable().getTable().hideColumn("PayAlert");
                        getScrollableTable().getTable().showColumn("Status");
                    }
                } else {
                    payAlertAllowedServiceAtt = false;
                    getScrollableTable().getTable().hideColumn("PayAlert");
                    getScrollableTable().getTable().showColumn("Status");
                }
    
    }
    
    /**
     * This is a helper method to convert country code to country name.
     * 
     * @param String countryCode
     * @return String countryName
     */
    public String countryCodeToCountryName(String countryCode) {
        // Scans the country list for a case-insensitive code match and returns the first matching
        // name, or null if none matches. setCounterParty only calls it with non-null codes.
        Collection<CountryTO> countryTOList = CountryDetails.getInstance().getCountryList();
        String countryName = null;
        Iterator<CountryTO> iter = countryTOList.iterator();
        while (iter.hasNext()) {
            CountryTO country = iter.next();
            if (countryCode.equalsIgnoreCase(country.getCountryCode())) {
                countryName = country.getCountryName();
                break;
            }
        }
        return countryName;
    }

    /**
     * This is a helper method to convert country name to country code.
     * 
     * @param String countryName
     * @return String countryCode
     */
    public String countryNameToCountryCode(String countryName) {
        // Inverse lookup by case-insensitive name, returning the first matching code or null.
        // getFilters passes the nationality combo's item text.
        Collection<CountryTO> countryTOList = CountryDetails.getInstance().getCountryList();
        String countryCode = null;
        Iterator<CountryTO> iter = countryTOList.iterator();
        while (iter.hasNext()) {
            CountryTO country = iter.next();
            if (countryName.equalsIgnoreCase(country.getCountryName())) {
                countryCode = country.getCountryCode();
                break;
            }
        }
        return countryCode;
    }
    
    /**
     * This method is used to get the non-domestic beneficiary entity Type
     *
     * @return String
     */
    String getEntityTypeValue(String entityType) {
        // Maps "e" to the entity label, "i" to the individual label, and "n" or null to the
        // not-applicable label. Any other letter, such as "x", leaves the result null.
        String result = null;

        if (entityType != null) {

            if (entityType.equalsIgnoreCase("e")) {
                result = Internationalizer.getInstance().retrieveValue("INIentity");
            } else if (entityType.equalsIgnoreCase("i")) {
                result = Internationalizer.getInstance().retrieveValue("INIindividual");
            } else if (entityType.equalsIgnoreCase("n") || entityType.equalsIgnoreCase(null)) {
                result = Internationalizer.getInstance().retrieveValue("INInotApplicable");
            }
        } else {
            result = Internationalizer.getInstance().retrieveValue("INInotApplicable");
        }
        return result;

    }
    
    /**
     * This method is used to process the rows returned from the Database and map each entity key to its identification type.
     *
     * @param dataFromFetch
     */
    @SuppressWarnings("unchecked")
    protected void updateIdentificationTypeMap(List<Data> dataFromFetch) {

        // An empty page returns early, leaving the map from the previous non-empty page in place.
        if (dataFromFetch.isEmpty()) {
            return;
        }

        // A fresh map replaces the old one, so only rows of the current page are present.
        identificationTypeMap = new HashMap<Long, String>();

        for (@SuppressWarnings("rawtypes")
        Iterator iterator = dataFromFetch.listIterator(); iterator.hasNext();) {
            DataImpl element = (DataImpl) iterator.next();

            // Rows without an identification type get no entry. EntityKey must parse as a long,
            // and a repeated key keeps the last row's type.
            if (element.getValue("IdentificationType") != null) {

                identificationTypeMap.put(Long.parseLong(element.getValue("EntityKey")),
                        NonDomesticBeneficiaryDetailPanel.getIdentificiationType(element.getValue("IdentificationType")));
            }
        }

    }

    public Long getSelectedBeneficiaryKey() {
        return selectedBeneficiaryKey;
    }

    public void setSelectBeneficiaryKey(Long key) {
        this.selectedBeneficiaryKey = key;
    }

    public void setCreatedBeneficiaryCRUDTO(BeneficiaryCRUDTO beneficiaryCrud) {
        this.createdBeneficiaryCrudTo = beneficiaryCrud;
    }

    public void setUpdatedBeneficiaryCRUDTO(BeneficiaryCRUDTO beneficiaryCrud) {
        this.updatedBeneficiaryCrudTo = beneficiaryCrud;
    }

    public void setDeletedBeneficiaryCRUDTO(BeneficiaryCRUDTO beneficiaryCrud) {
        this.deletedBeneficiaryCrudTo = beneficiaryCrud;
    }

    /**
     * Every action first discards the CRUD TOs set earlier, so later steps never see results from
     * a previous action.
     */
    public void notifyAction(String actionKey) {
        // clear any previously set CRUD TOs
        createdBeneficiaryCrudTo = null;
        updatedBeneficiaryCrudTo = null;
        deletedBeneficiaryCrudTo = null;
        authorisedBeneficiaryCRUDTO = null;

        // check the various actions, and get the data according to them

        if ("DoubleClickAction".equals(actionKey)) {
        	
            // Reads the scrollableTable field directly, relying on the table already having been
            // built.
            SBLazyTable tableMap = (SBLazyTable) scrollableTable.getTable();
            Data data = (Data) tableMap.getTableDataForAction();
            // The row's Key column must parse as a Long. The beneficiary type comes from the
            // search panel, not from the row.
            setSelectBeneficiaryKey(Long.valueOf(tableMap.getValue(data, "Key")));
            setBeneficiaryName(tableMap.getValue(data, "BeneficiaryName"));
            setBeneficiaryType(searchPnl.getSelectedBeneficiaryType());
            // Biller sort code and account number are captured only for rows whose type column is
            // exactly "cdi". The key built below is "Key" followed by 1, that is "Key1".
            if((data.getValue(BENEFICIARYTYPE_CONSTANT) != null) && (data.getValue(BENEFICIARYTYPE_CONSTANT).equals("cdi"))){
            int keyCounter = 1;
            String key1 = "Key"+Integer.toString(keyCounter);
            if (data.getValue("SortCode") != null){
                setSelectedBillerBranchSortCode(data.getValue("SortCode"));
            }
            if (data.hasValueKey(key1) && data.getValue(key1) != null) {
                setBillerAccNumber(data.getValue(key1));
            }
            }
            // Channels are captured for any row that has the value. Earlier values are not cleared
            // when a row lacks it.
            if (data.getValue("BillerChannelsAvailable") != null) {
                setBillerChannelsAvailable(data.getValue("BillerChannelsAvailable"));
            }
            
        }
        else if ("Export".equals(actionKey)) {
        	// Export starts three fresh collections, so results from an earlier export are
        	// replaced rather than appended to.
        	beneficiaryKeys = new ArrayList<Long>();
        	payment = new HashMap<String, String>();
        	status = new ArrayList<String>();
            
            SBLazyTable table = getScrollableTable().getTable();
            SBLazyTableModel model = (SBLazyTableModel) table.getModel();
            // Each selected index reads its row straight from the model's data list.
            for (int k : table.getSelectedRows()) {
                beneficiaryKeys.add(Long.valueOf(((Data) model.getData().get(k)).getValue("Key")));
                // String.valueOf turns a missing value into the text "null". For example, a row
                // without a code is stored under the key "null".
                String benefCode = String.valueOf(((Data) model.getData().get(k)).getValue("BeneficiaryCode"));
                payment.put(benefCode, String.valueOf(((Data) model.getData().get(k)).getValue("PaymentProfiles")));
                status.add(String.valueOf(((Data) model.getData().get(k)).getValue("Status")));

            }
            // The beneficiary type comes from the search panel selection, as in the double-click
            // branch.
            setBeneficiaryType(searchPnl.getSelectedBeneficiaryType());
        } else if ("History".equals(actionKey)) {
            // History builds a new list holding one query per selected row, each carrying that
            // row's code and name.
            paymentTransactionsHistoryListQueryTO = new PaymentTransactionsHistoryListQueryTO();
            PaymentTransactionsHistoryQueryTO paymentTransactionsHistoryQueryTO = null;
            SBLazyTable table = getScrollableTable().getTable();
            SBLazyTableModel model = (SBLazyTableModel) table.getModel();
           
            for (int k : table.getSelectedRows()) {
                paymentTransactionsHistoryQueryTO = new PaymentTransactionsHistoryQueryTO();
                paymentTransactionsHistoryQueryTO.setBeneficiaryCode(String.valueOf(((Data) model.getData().get(k))
                        .getValue("BeneficiaryCode")));
                paymentTransactionsHistoryQueryTO.setBeneficiaryName(String.valueOf(((Data) model.getData().get(k))
                        .getValue("BeneficiaryName")));
                paymentTransactionsHistoryListQueryTO.addPaymentTransactionsHistoryQueryTO(paymentTransactionsHistoryQueryTO);
            }
        
        }
        // Print Beneficiary Audit Trail
        else if ("Print".equals(actionKey)) {
        	// paymentCategory ends true if any selected row's trimmed category differs from
        	// COMPANY. For example, selecting a COMPANY row and one other row gives true.
        	paymentCategory = false;
            beneficiaryKeys = new ArrayList<Long>();
            SBLazyTable table = getScrollableTable().getTable();
            SBLazyTableModel tableModel = table.getTableModel();
            for (int i : table.getSelectedRows()) {
                beneficiaryKeys.add(Long.valueOf(((Data) tableModel.getData().get(i)).getValue("Key")));
                String paymentCategories = String.valueOf(((Data) tableModel.getData().get(i)).getValue("paymentCategory"));
                if(!(COMPANY.equalsIgnoreCase(paymentCategories.trim()))){
                	paymentCategory = true;
                }
            }
            setBeneficiaryType(searchPnl.getSelectedBeneficiaryType());
            // The type is replaced by the row's own label only when the lead selected row's
            // category is COMPANY and no selected row differed. For example, two COMPANY rows set
            // the type to that label.
            int selectedRow = getScrollableTable().getTable().getSelectedRow();
        	Data rowData = (Data) getScrollableTable().getTable().getDataForRow(selectedRow);
        	String beneficiaryType = rowData.getValue("paymentCategory");
        	if(COMPANY.equalsIgnoreCase(beneficiaryType.trim()) && !paymentCategory){
        		setBeneficiaryType(beneficiaryType);
        	}
            // The audit trail TO is sent only while beneficiary equals "Beneficiary". The returned
            // object is not used.
            BeneficiaryCRUDTO beneficiaryCRUDTO = new BeneficiaryCRUDTO();
            if (beneficiary != null && beneficiary.equalsIgnoreCase("Beneficiary")){
                beneficiaryCRUDTO.setSupportText("print audit trail");
                beneficiaryCRUDTO.setMsgCategory(MSG_CATEGORY_PRINTED);
                beneficiaryCRUDTO.setEntityName("Audit Trail");
                FlowFactory.getInstance().getFlowController().getTO("beneficiaryLogAuditTrailPrint", beneficiaryCRUDTO);
            }
        }
	   else if ("None".equals(actionKey)) {
		   // With a row selected that carries alert data, the child is converted into an
		   // AlertDetailsListTO, stored for the next screen, and the PayAlertDetails action is
		   // fired. With no row selected, nothing happens.
		   int rowIndex = getScrollableTable().getTable().getSelectedRow();
           if (rowIndex != -1) {
               Data data = new DataImpl();
               data = getScrollableTable().getTable().getDataForRow(rowIndex);
               if (data.hasChildKey("AlertDetailsListTO")) {
                   Data payAlertData = data.getChild("AlertDetailsListTO");
                   if (payAlertData != null) {
                       AlertDetailsListTO payAlertDetailsListTO = (AlertDetailsListTO) TransferObjectUtil
                               .returnInstanceFromData(new AlertDetailsListTO(), payAlertData);
                       setPayAlertDetailsListView(payAlertDetailsListTO);
                       FlowFactory.getInstance().getFlowController().fireAction("PayAlertDetails");
                   }
               }
            }
        }   
    }
    
    public void notifyReturn(String returnKey) {
        
        // On return from Import, a pending validation message is shown once and then cleared, so
        // later returns do not show it again.
        if ("Import".equals(returnKey) ) {
            if (schemaValidationFailedMsg != null) {
            	
                 showInformationMessage(schemaValidationFailedMsg);
                 schemaValidationFailedMsg = null;
                
            }
        }   
       else if("PayAlertDetails".equals(returnKey) || "None".equals(returnKey)){
    		// Leaving the alert details screen drops the stored details so a later "None" action
    		// starts clean.
    		setPayAlertDetailsListView(null);
       }
      }
    
    /**
     * Nothing needs preparing before a return.
     */
    public void setupForNotifyReturn(String originalActionKey) {

    }

    /**
     * This Method reloads the data on the search counterparty list screen.
     */

    public void reloadDataOnScreen() {

        // Refetches the first page with the current filters and puts it back on the table, using
        // no action key.
        setNotifyReturnDataOnScreen(null, fetchNotifyReturnData(null));
    }

    /**
     * This Method loads the initial data for the table.
     * 
     * @param originalActionKey
     */
    public Object fetchNotifyReturnData(String originalActionKey) {

        // After the superclass step, the table's first page is reloaded, so results reflect the
        // current filters when returning to this screen.
        super.fetchNotifyReturnData(originalActionKey);
        return getScrollableTable().loadInitialData();
    }

    /**
     * This method sets the data returning from Fetch() on to the Search List screen.
     * 
     * @param originalActionKey
     * @param dataFromFetch
     */
    @SuppressWarnings("unchecked")
    public void setNotifyReturnDataOnScreen(String originalActionKey, Object dataFromFetch) {

        // The superclass handles its part first, then the fetched rows replace the table's
        // contents.
        super.setNotifyReturnDataOnScreen(originalActionKey, dataFromFetch);
        getScrollableTable().setInitialDataOnTable((List<Data>) dataFromFetch);
    }

    /**
     * This screen keeps no data from the previous screen.
     */
    public void setPreviousScreenData(NavigationDataModel navigationDataModel) {

    }

    /**
     * No data from the previous screen is used, whatever the action key.
     */
    public void setPreviousScreenData(NavigationDataModel navigationDataModel, String originalActionKey) {

    }

    /**
     * Nothing is stored, so the caller receives null.
     */
    public NavigationDataModel storeScreenData(String screenKey, Map screenData) {

        return null;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public ArrayList<Long> getBeneficiaryKeys() {
        return beneficiaryKeys;
    }

    public void setBeneficiaryKeys(ArrayList<Long> beneficiaryKeys) {
        this.beneficiaryKeys = beneficiaryKeys;
    }

    /**
     * This screen owns no CRUD TO and returns null.
     */
    public AbstractCRUDTO getCRUDTO() {
        return null;
    }

    /**
     * Incoming TOs are ignored.
     */
    public void setCRUDTO(TransferObject transferObject) {

    }

    public SBPanel getBtnHolderPanel() {
        // Built once, with buttons flowing from the left: Create, Export, then Print.
        if (this.btnHolderPanel == null) {
            this.btnHolderPanel = new SBPanel();
            this.btnHolderPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            this.btnHolderPanel.add(getCreateBeneficiaryBtn());
            this.btnHolderPanel.add(getExportBtn());
            this.btnHolderPanel.add(getPrintBtn());
        }
        return btnHolderPanel;
    }

    public SBPanel getBtnPanel() {
        // The holder sits at the NORTH of a BorderLayout, so it keeps its preferred height.
        if (this.btnPanel == null) {
            this.btnPanel = new SBPanel();
            this.btnPanel.setLayout(new BorderLayout());
            this.btnPanel.add(getBtnHolderPanel(), BorderLayout.NORTH);  
        }
        return btnPanel;
    }

    private SBPanel getBottomBtnPanel() {
        // All four buttons share row 0. Only the History cell has weightx 1, so it absorbs the
        // spare width, and with NE anchoring the buttons sit to the right of their cells.
        if (bottomBtnPanel == null) {
            bottomBtnPanel = new SBPanel();
                bottomBtnPanel.setLayout(new GridBagLayout());

                FluentGridBagHelper bagHelper = new FluentGridBagHelper(bottomBtnPanel);

                // History is in column 0. Its weight of 1 pushes the remaining buttons toward the
                // right edge.
                bagHelper
                    .x(0).y(0)
                    .anchorNE()
                    .insets(5, 1, 2, 1)
                    .weightX(1).weightY(0)
                    .addSimpleField("History", this.getHistoryBtn(), false, FillBehavior.NONE, null);

                // Export is in column 1, with zero weight so its cell stays at the button's width.
                bagHelper
                	.x(1).y(0)
                	.anchorNE()
                	.insets(5, 1, 2, 1)
                	.weightX(0).weightY(0)
                	.addSimpleField("Export", this.getExportBtn(), false, FillBehavior.NONE, null);

                // Import is in column 2.
                bagHelper
                	.x(2).y(0)
                	.insets(5, 1, 2, 1)
                	.anchorNE()
                	.weightX(0).weightY(0)
                	.addSimpleField("Import", this.getImportBtn(), false, FillBehavior.NONE, null);

                // Print is in column 3, with a slightly wider left inset than the others.
                bagHelper
                	.x(3).y(0)
                	.anchorNE()
                	.insets(5, 2, 2, 1)
                	.weightX(0).weightY(0)
                	.addSimpleField("PrintButton", this.getPrintBtn(), false, FillBehavior.NONE, null);


        }
        return bottomBtnPanel;
    }

    private SBNavButton getHistoryBtn() {
        if (historyBtn == null) {
            // Fixed at 100 by 22 like the other bottom buttons, so they line up evenly.
            historyBtn = new SBNavButton("History", "PAY_INIHistory");
            historyBtn.setPreferredSize(new Dimension(100, 22));

        }
        return historyBtn;
    }

    private SBNavButton getExportBtn() {
        if (exportBtn == null) {
            exportBtn = new SBNavButton("Export", "PAY_INIexport");
            // Export starts disabled and is enabled only by the selection listener once a row is
            // selected.
            exportBtn.setPreferredSize(new Dimension(100, 22));
            exportBtn.setEnabled(false);

        }
        return exportBtn;
    }

    private SBNavButton getImportBtn() {
        if (importBtn == null) {
            // The one-element list carrying the import permission key is passed to the button
            // constructor.
            List<String> faps = new ArrayList<String>();
            faps.clear();
            faps.add("SelfPaymentsBeneficiaryImport");
            importBtn = new SBNavButton("Import", "PAY_INIimport", faps);
            
            importBtn.setPreferredSize(new Dimension(100, 22));


        }
        return importBtn;
    }

    public za.co.sb.payments.instructionservice.to.PaymentTransactionsHistoryListQueryTO getPaymentTransactionsHistoryListQueryTO() {
        // Converts the list built by the History action into the instructionservice package's
        // query type with DozerMapper, so callers receive that other type.
        return (za.co.sb.payments.instructionservice.to.PaymentTransactionsHistoryListQueryTO) DozerMapper.map(
                paymentTransactionsHistoryListQueryTO,
                za.co.sb.payments.instructionservice.to.PaymentTransactionsHistoryListQueryTO.class);
    }

    public void setPaymentTransactionsHistoryListQueryTO(PaymentTransactionsHistoryListQueryTO paymentTransactionsHistoryListQueryTO) {
        this.paymentTransactionsHistoryListQueryTO = paymentTransactionsHistoryListQueryTO;
    }
    
    /**
     * @param iniMessage
     */
    public void showInformationMessage(final String iniMessage) {
        // Wraps the text in an SBMessage of type 0 and sets it as the screen's message. Fine-level
        // logs mark entry and exit.
        log.logp(Level.FINE, className, "showInformationMessage", "Entering into showInformationMessage method");
        SBMessage[] message = new SBMessage[1];
        message[0] = new SBMessage(0, iniMessage);
        setMessage(message[0]);
        log.logp(Level.FINE, className, "showInformationMessage", "Exiting from showInformationMessage method");
    }
    
    public BeneficiaryCRUDListTO getBeneficiaryCRUDListTO() {
        return beneficiaryCRUDListTO;
    }
    
    public void setBeneficiaryCRUDListTO(BeneficiaryCRUDListTO beneficiaryCRUDListTO) {
        this.beneficiaryCRUDListTO = beneficiaryCRUDListTO;
    }
    
    public String getSchemaValidationFailedMsg(){
        return schemaValidationFailedMsg;
    }
    
    public void setSchemaValidationFailedMsg(String schemaValidationFailedMsg){
        this.schemaValidationFailedMsg = schemaValidationFailedMsg;
    }

    /**
     * @param authorisedBeneficiaryCRUDTO
     */
    public void setAuthorisedBeneficiaryCRUDTO(BeneficiaryCRUDTO authorisedBeneficiaryCRUDTO) {
        this.authorisedBeneficiaryCRUDTO = authorisedBeneficiaryCRUDTO;
    }

    /**
     * @return the previousBenActionCode
     */
    public String getPreviousBenActionCode() {
        return previousBenActionCode;
    }

    /**
     * @param previousBenActionCode the previousBenActionCode to set
     */
    public void setPreviousBenActionCode(String previousBenActionCode) {
        this.previousBenActionCode = previousBenActionCode;
    }
    
    private SBNavButton getPrintBtn() {
        // Print starts disabled with no tooltip. The tooltip appears only after a selection change
        // leaves nothing selected.
        if (printBtn == null) {
            printBtn = new SBNavButton("Print", "INIprint");
            printBtn.setPreferredSize(new Dimension(100, 22));
            printBtn.setEnabled(false);
        }
        return printBtn;
    }
    
    public String getBeneficiaryType() {
        return beneficiaryType;
    }

    public void setBeneficiaryType(String beneficiaryType) {
        this.beneficiaryType = beneficiaryType;
    }
    
    public void setPayAlertDetailsListView(AlertDetailsListTO payAlertDetailsListView) {
        this.payAlertDetailsListView = payAlertDetailsListView;
    }

    public AlertDetailsListTO getPayAlertDetailsListView() {
        return payAlertDetailsListView;
    }

    public boolean isPayAlertAllowedServiceAtt() {
        return payAlertAllowedServiceAtt;
    }

    public void setPayAlertAllowedServiceAtt(boolean payAlertAllowedServiceAtt) {
        this.payAlertAllowedServiceAtt = payAlertAllowedServiceAtt;
    }

    public AlertDetailsListTO getAlertDetailsList() {
        return alertDetailsList;
    }

    public void setAlertDetailsList(AlertDetailsListTO alertDetailsList) {
        this.alertDetailsList = alertDetailsList;
    }
    
    public Map<String, String>  getPayment() {
        return payment;
    }
    
    public void setPayment(Map<String, String>  payment) {
        this.payment = payment;
    }
    
    public ArrayList<String> getStatus() {
        return status;
    }
    
    public void setStatus(ArrayList<String> status) {
        this.status = status;
    }
    
    public String getBeneficiary(){
    	return beneficiary;
    }
    
    public void setBeneficiary(String beneficiary){
    	this.beneficiary = beneficiary;
    }

	/**
	 * No validation applies, so navigation is allowed for every key.
	 */
	public boolean validateScreen(String navigationKey) {
		return true;
	}


    public Map<String, String> getAccountTypeMap() {
        return accountTypeMap;
    }

    
    public void setAccountTypeMap(Map<String, String> accountTypeMap) {
        this.accountTypeMap = accountTypeMap;
    }
    
    public BeneficiaryAdditionalReferenceTO getBeneficiaryAdditionalReferenceTO() {
        return beneficiaryAdditionalReferenceTO;
    }

    public void setBeneficiaryAdditionalReferenceTO(
            BeneficiaryAdditionalReferenceTO beneficiaryAdditionalReferenceTO) {
        this.beneficiaryAdditionalReferenceTO = beneficiaryAdditionalReferenceTO;
    }
    
    public BeneficiaryAdditionalReferenceListTO getBeneficiaryAdditionalReferenceListTO()
      {
          return beneficiaryAdditionalReferenceListTO;
      }

      public void setBeneficiaryAdditionalReferenceListTO(BeneficiaryAdditionalReferenceListTO beneficiaryAdditionalReferenceListTO)
      {
            this.beneficiaryAdditionalReferenceListTO = beneficiaryAdditionalReferenceListTO;
      }
      
      /**
       * @return the identificationTypeMap
       */
      public Map<Long, String> getIdentificationTypeMap() {
          return identificationTypeMap;
      }

    
      public String getSelectedBillerBranchSortCode() {
          return selectedBillerBranchSortCode;
      }
    
      public void setSelectedBillerBranchSortCode(String selectedBillerBranchSortCode) {
          this.selectedBillerBranchSortCode = selectedBillerBranchSortCode;
      }
    
      public String getBillerAccNumber() {
          return billerAccNumber;
      }
    
      public void setBillerAccNumber(String billerAccNumber) {
          this.billerAccNumber = billerAccNumber;
      }
    
      public String getBillerChannelsAvailable() {
          return billerChannelsAvailable;
      }
    
      public void setBillerChannelsAvailable(String billerChannelsAvailable) {
          this.billerChannelsAvailable = billerChannelsAvailable;
      }
      
    /**
     * @return the counterPartyListTO
     */
    public BeneficiaryDetailListPerfTO getCounterPartyListTO() {
        return counterPartyListTO;
    }

    /**
     * @param counterPartyListTO the counterPartyListTO to set
     */
    public void setCounterPartyListTO(BeneficiaryDetailListPerfTO counterPartyListTO) {
        this.counterPartyListTO = counterPartyListTO;
    }
    
    /**
     * The paging table gets its query from here. Each call rebuilds the shared filter object from
     * the search panel.
     */
    public ListQueryTransferObject getListTransfertObjectForPagingTable() {
        return getFilters();
    }

    @SuppressWarnings("unchecked")
    public List<Data> preParseDataForPagingTable(List<Data> dataFromFetch) {
        // Rows are converted first. When the page is empty, the no-results message is added to the
        // current messages, duplicates are removed, and the list is set back on the screen.
        List<Data> returnList = setCounterParty(dataFromFetch);
        List<SBMessage> messagesToDislpay = new ArrayList<SBMessage>();
        List<SBMessage> displayMessages = new ArrayList<SBMessage>();
        displayMessages = this.getMessages();
        if (dataFromFetch.size() == 0) {
            SBMessage message = new SBMessage(1, msg);
            displayMessages.add(message);
            removeDuplicateMessages(displayMessages);
            setMessages(displayMessages);
        }

        return returnList;
    }
    
    @SuppressWarnings("unchecked")
    private void removeDuplicateMessages(List<SBMessage> aggregateMessages) {
        // Removes repeats in place from the given list, keeping the first occurrence by equals.
        // For example, messages [A, B, A] become [A, B]. Nothing is removed while getMessages
        // returns null.
        List<SBMessage> displayMessages = new ArrayList<SBMessage>();
        // Remove duplicates, keeping the first occurrence of each message
        if (this.getMessages() != null) {
            Iterator<SBMessage> iter = aggregateMessages.iterator();
            while (iter.hasNext()) {
                SBMessage message = iter.next();
                if (messageAlreadyDisplayed(displayMessages, message)) {
                    iter.remove();
                } else {
                    displayMessages.add(message);
                }
            }
        }
    }
    
    private boolean messageAlreadyDisplayed(List<SBMessage> displayMessages, SBMessage message) {
        // Linear scan using SBMessage.equals. It returns true on the first equal message.
        for (SBMessage displayMessage : displayMessages) {
            if (displayMessage.equals(message)) {
                return true;
            }
        }
        return false;
    }
    
    public BeneficiaryQueryPerfTO getFilters() {
    	// The customer key is always set. The remaining filters are set only once the search panel
    	// exists, otherwise they keep their previous values.
    	beneficiaryQueryTO.setCustomerKey(UserSingleton.getCustomerKey());
        if(searchPnl!=null){
        	// Each text filter is trimmed, and a blank field sends null. This nulling is what
        	// clears the value from the previous search on the reused object.
        	if (!searchPnl.getBeneficiaryNameTxtField().getText().trim().equals("")) {
        		beneficiaryQueryTO.setCounterPartyName(searchPnl.getBeneficiaryNameTxtField().getText().trim());
        	}else{
        		beneficiaryQueryTO.setCounterPartyName(null);
        	}

       	if (!searchPnl.getAccountNumberTxtfield().getText().trim().equals("")) {        	
            beneficiaryQueryTO.setAccountNumber(searchPnl.getAccountNumberTxtfield().getText().trim());
       	}else{
       		beneficiaryQueryTO.setAccountNumber(null);
       	}            
       	
       	if (!searchPnl.getSurnameTextField().getText().trim().equals("")) {        	
            beneficiaryQueryTO.setSurname(searchPnl.getSurnameTextField().getText().trim());
       	}else{
       		beneficiaryQueryTO.setSurname(null);
       	}
            
       	// This reference code can be overwritten by setReferenceIDX at the end, which has the
       	// final say.
       	if (!searchPnl.getBeneficiaryTxtField().getText().trim().equals("")) {        	
            beneficiaryQueryTO.setReferenceIDX(searchPnl.getBeneficiaryTxtField().getText().trim());
       	}else{
       		beneficiaryQueryTO.setReferenceIDX(null);
       	}
       	
       	// The selected CountryTO supplies its code directly. An index of -1 (no selection) sends
       	// null.
       	if(searchPnl.getCountryCmbox().getSelectedIndex() != -1){
            beneficiaryQueryTO.setCountryCode(((CountryTO)searchPnl.getCountryCmbox().getSelectedItem()).getCountryCode());
        }else{
       		beneficiaryQueryTO.setCountryCode(null);
        }
           
       	if (!searchPnl.getCdiNumberTxtField().getText().trim().equals("")) {
            beneficiaryQueryTO.setCdiNumber(searchPnl.getCdiNumberTxtField().getText().trim());
       	}else{
       		beneficiaryQueryTO.setCdiNumber(null);
       	}            

       	if (!searchPnl.getBankNameTxtField().getText().trim().equals("")) {
            beneficiaryQueryTO.setBankName(searchPnl.getBankNameTxtField().getText().trim());
       	}else{
       		beneficiaryQueryTO.setBankName(null);
       	}

       	if (!searchPnl.getSortCodeTxtField().getText().trim().equals("")) {
            beneficiaryQueryTO.setBranchSortCode(searchPnl.getSortCodeTxtField().getText().trim());
       	}else{
       		beneficiaryQueryTO.setBranchSortCode(null);
       	}
       	
       	if (!searchPnl.getBicSwiftTxtField().getText().trim().equals("")) {
            beneficiaryQueryTO.setBicSwiftCode(searchPnl.getBicSwiftTxtField().getText().trim());
       	}else{
       		beneficiaryQueryTO.setBicSwiftCode(null);
       	}
       	
       	
       	if (!searchPnl.getAccountTypeTxtField().getText().trim().equals("")) {
            beneficiaryQueryTO.setAccountType(searchPnl.getAccountTypeTxtField().getText().trim());
       	}else{
       		beneficiaryQueryTO.setAccountType(null);
       	}
       	      	
       	if(searchPnl.getNationalityCmbox().getSelectedIndex() != -1){
       		// The combo item's text is turned back into a country code. A name with no match sends
       		// null.
       		beneficiaryQueryTO.setNationality(countryNameToCountryCode(searchPnl.getNationalityCmbox().getSelectedItem().toString()));

       	}else{
       		beneficiaryQueryTO.setNationality(null);
       	}
       	
       	if(searchPnl.getPaymentProfileCmbox().getSelectedIndex() != -1) {
            // The payment profile text is sent exactly as shown in the combo.
            beneficiaryQueryTO.setPaymentType(searchPnl.getPaymentProfileCmbox().getSelectedItem().toString());

        }else{
            beneficiaryQueryTO.setPaymentType(null);
        } 
        
        // The combo holds translated labels, so each is compared with the translated resource
        // text. Each category sends its fixed lowercase classification constant. No selection or
        // an unmatched label sends null.
        if (searchPnl.getPaymentCategoryCmbox().getSelectedIndex() != -1 && 
				(searchPnl.getPaymentCategoryCmbox().getSelectedItem().toString()).equals(Internationalizer.getInstance().retrieveValue(INI_CDI))) {
			beneficiaryQueryTO.setPaymentCategory(CDI_CONSTANT);
        } else if (searchPnl.getPaymentCategoryCmbox().getSelectedIndex() != -1 && 
				(searchPnl.getPaymentCategoryCmbox().getSelectedItem().toString()).equals(Internationalizer.getInstance().retrieveValue("INIdomesticOnly"))) {
			beneficiaryQueryTO.setPaymentCategory(DOMESTIC_CONSTANT);
        } else if (searchPnl.getPaymentCategoryCmbox().getSelectedIndex() != -1 && 
				(searchPnl.getPaymentCategoryCmbox().getSelectedItem().toString()).equals(Internationalizer.getInstance().retrieveValue(INI_DOMESTIC_OR_INTERNATIONAL))) {
			// For example, the label for INIdomesticAndOrInternational sends "international". This
			// compares with "INIdomesticOnly", not with INI_DOMESTIC, which is used only when rows
			// are displayed.
			beneficiaryQueryTO.setPaymentCategory(INTERNATIONAL_CONSTANT);
        } else {
            beneficiaryQueryTO.setPaymentCategory(null);
        }
       	
       	// Called after the single code field so that a from/to range, when both ends are filled,
       	// replaces it.
       	setReferenceIDX();
           
           setStatusCode();
        
    	   setEntityCategory();

        }

        return beneficiaryQueryTO;
    }

    public void setStatusCode(){   
        // Matches the selected translated label with each status resource and sends its code. For
        // example, the INIactive label sends "ACT". A label matching none leaves the status code
        // from the previous call in place.
        if(searchPnl.getBenificiaryStatusCmbox().getSelectedIndex() != -1){            
        	String statusCodeValue = searchPnl.getBenificiaryStatusCmbox().getSelectedItem().toString();
            
            	if(statusCodeValue.equals(Internationalizer.getInstance().retrieveValue("INIactive"))) {                
            		beneficiaryQueryTO.setStatusCode("ACT");
                
            	}else if(statusCodeValue.equals(Internationalizer.getInstance().retrieveValue("INIinActiveStatus"))){
            		beneficiaryQueryTO.setStatusCode("PBA");
            				
            	}
            	else if(statusCodeValue.equals(Internationalizer.getInstance().retrieveValue("INIAwaitingBankAuth"))){
            		beneficiaryQueryTO.setStatusCode("ABA");
            				
            	}
                else if(statusCodeValue.equals(Internationalizer.getInstance().retrieveValue("INIAwaitingCustAuth"))){
            		beneficiaryQueryTO.setStatusCode("ACA");
                				
             	}
                else if(statusCodeValue.equals(Internationalizer.getInstance().retrieveValue("INIAwaitCustAudit"))){
            		beneficiaryQueryTO.setStatusCode("ACI");
                				
                }
                else if(statusCodeValue.equals(Internationalizer.getInstance().retrieveValue("INIAwaitCustRepair"))){
            		beneficiaryQueryTO.setStatusCode("ACR");
                				
                }
            }else{
            beneficiaryQueryTO.setStatusCode(null);
        }
    }
    /**
     * The selected label is converted to "e", "i" or "n". An unmatched label sends an empty
     * string, not null.
     */
    public void setEntityCategory(){   
        if(searchPnl.getEntityStatusCmbox().getSelectedIndex() != -1){
        	
        	String entityCategory = getEntityCategoryValue(searchPnl.getEntityStatusCmbox().getSelectedItem().toString());
            beneficiaryQueryTO.setEntityType(entityCategory);
                
            }else{
            beneficiaryQueryTO.setEntityType(null);
        }
    }
    /**
     * This method is used to get the non-domestic beneficiary entity Type
     *
     * @return String
     */
    String getEntityCategoryValue(String entityCategory) {
        // Starts as an empty string, so a null or unmatched label returns "" rather than null.
        String result = "";
        
        if (entityCategory != null) {

            if (entityCategory.equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("INIentity"))) {
                result =  "e";
            } else if (entityCategory.equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("INIindividual"))) {
                result =  "i";
            } else if (entityCategory.equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("INInotApplicable")) || entityCategory.equalsIgnoreCase(null)) {
                result =  "n";
            }
        }
        return result;

    }
    
    public void setReferenceIDX() {   
        // A range is used only when both from and to are filled. For example, "A1" and "A9" send
        // A1 as the code and A9 as the upper bound. With only "from" filled, the single code field
        // decides.
        if(!searchPnl.getFromCodeTxtField().getText().trim().equals("")&&!searchPnl.getToCodeTxtField().getText().trim().equals("")){        	
        	String benCodeFrom = searchPnl.getFromCodeTxtField().getText().trim();
        	String benCodeTo = searchPnl.getToCodeTxtField().getText().trim();
        		beneficiaryQueryTO.setReferenceIDX(benCodeFrom);
        		beneficiaryQueryTO.setBeneficiaryCodeTo(benCodeTo);
        	
        }else if(!searchPnl.getBeneficiaryTxtField().getText().trim().equals("")){
            beneficiaryQueryTO.setReferenceIDX(searchPnl.getBeneficiaryTxtField().getText().trim());
            beneficiaryQueryTO.setBeneficiaryCodeTo(null);

        }
        else{
        	beneficiaryQueryTO.setReferenceIDX(null);
        	beneficiaryQueryTO.setBeneficiaryCodeTo(null);
        }            
    }
    
    
    /**
     * This method is used to process the strings which are returned from the Database and set the values in the data columns of the Counterparty
     * list table.
     * 
     * @param dataFromFetch
     */
    @SuppressWarnings("unchecked")
    protected List<Data> setCounterParty(List<Data> dataFromFetch) {
    	// Rebuilt per page, so account type entries from earlier pages are dropped.
    	accountTypeMap = new HashMap();
        List<Data> dataList = new ArrayList<Data>();
        Data data = null;
        
        //Set the identification type map if there are beneficiaries
        updateIdentificationTypeMap(dataFromFetch);
        
        // Each fetched row becomes a new display row, so the fetched rows themselves are left
        // unchanged.
        if (!dataFromFetch.isEmpty()) {
            for (Iterator iter = dataFromFetch.iterator(); iter.hasNext();) {
                data = new DataImpl();
                DataImpl element = (DataImpl) iter.next();
                // The counterparty name fills both the BeneficiaryName and Name columns.
                data.addValue(BENEFICIARY_NAME, element.getValue(COUNTER_PARTY_NAME));
                data.addValue("Name", element.getValue(COUNTER_PARTY_NAME));
                data.addValue("Surname", element.getValue("Surname"));
                if(element.getValue("BillerId")!=null){
            		data.addValue("BillerId", element.getValue("BillerId"));
            	}
                // The fetched ReferenceIDX becomes the BeneficiaryCode that Export and History
                // read.
                data.addValue("BeneficiaryCode", element.getValue("ReferenceIDX"));
                data.addValue("PaymentProfiles", element.getValue("PaymentProfiles"));
                if(element.getValue("CdiNumber") !=null)
                	data.addValue("CdiNumber", element.getValue("CdiNumber"));
                if(element.getValue("CinNumber") !=null)
                	data.addValue("CINNumber", element.getValue("CinNumber"));
                data.addValue("Iban", element.getValue("Iban"));
                data.addValue("AccountNumberIban", element.getValue("AccountNumber"));
        		// A missing channel value is shown as a single space rather than left empty.
        		if (element.getValue("BillerChannelsAvailable") != null) {
                    data.addValue("BillerChannelsAvailable", element.getValue("BillerChannelsAvailable"));
                } else {
                    data.addValue("BillerChannelsAvailable", " ");
                }
                // For rows whose classification is exactly "cdi", the account number is added
                // without the AccountNumber column key.
                if(element.getValue(INSCLASSIFICATION_CONSTANT) != null && element.getValue(INSCLASSIFICATION_CONSTANT).equals(CDI_CONSTANT)){
                	data.addValue(element.getValue("AccountNumber"));
            	}
            	else{
                    data.addValue("AccountNumber", element.getValue("AccountNumber"));
            	}
                data.addValue("BankName", element.getValue("BankName"));
                data.addValue("BeneficiaryReference", element.getValue("CounterPartyReference"));
                
                if(element.getValue("Nationality") != null){
                    // Nationality and country codes are shown as names. A code with no match in
                    // the country list gives null.
                    data.addValue("nationality", countryCodeToCountryName(element.getValue("Nationality")));
                }
                
                if(element.getValue("CountryCode") != null){
                    data.addValue("country", countryCodeToCountryName(element.getValue("CountryCode")));
                }
                // The entity type letter becomes a translated label via getEntityTypeValue.
                data.addValue("entityStatus", getEntityTypeValue(element.getValue("EntityType")));
                data.addValue("paymentType", element.getValue("PaymentProfiles"));

                if(element.getValue("TransactionLimit") != null)                  
                	data.addValue("TransactionLimit", element.getValue("TransactionLimit"));
                data.addValue("TransactionLimitCurrency", element.getValue("TransactionLimitCurrency"));
                // Only a non-empty alert child shows the "view details" label. The child is copied
                // onto the display row so the "None" action can read it back.
                if(element.hasChildKey("AlertDetailsListTO") && element.getChild("AlertDetailsListTO").getChildrenCount() != 0) {
                    Data payAlertData = element.getChild("AlertDetailsListTO");
                    data.addValue("PayAlert", Internationalizer.getInstance().retrieveValue("PAY_INIviewDetails"));
                    try {
                    	data.addChild("AlertDetailsListTO", payAlertData);
                        AlertDetailsListTO payAlertDetails = (AlertDetailsListTO) DozerMapper.map(element.getChild("AlertDetailsListTO"), AlertDetailsListTO.class);
                        setAlertDetailsList(payAlertDetails);
                    } catch (NullValueException e) {
                        log.warning("NullValueException in CounterPartiesSearchListView.setCounterPartyList()" + e.getMessage());
                    }
                }
                else{
                    data.addValue("PayAlert", "");
                }
                String statusValue = null;
                // Status "N" uses the entity status lookup, where a result of "Active" is replaced
                // by the translated label. Every other code uses the authorisation status lookup
                // together with AuthoriseStatus.
                if (element.getValue("StatusCode").equals("N")) {
                    statusValue = Internationalizer.getInstance().retreiveEntityStatus(element.getValue("StatusCode"));
                    if("Active".equalsIgnoreCase(statusValue)) {
                        statusValue=Internationalizer.getInstance().retrieveValue("INIactive");
                    }    
                } else {
                    statusValue =Internationalizer.getInstance().retreiveAuthorisationStatus(element.getValue("StatusCode"),element.getValue("AuthoriseStatus"));
                }
                data.addValue("Status", statusValue);
                data.addValue("SortCode", element.getValue("BranchSortCode"));
                data.addValue("BicSwift", element.getValue("BicSwiftCode"));
                // Compared ignoring case here. For a "CDI" or "cdi" row, bank name, sort code and
                // BIC are blanked after being set above.
                if(element.getValue(INSCLASSIFICATION_CONSTANT).equalsIgnoreCase(CDI_CONSTANT)){
                    data.addValue("BankName", "");
                    data.addValue("SortCode", "");
                    data.addValue("BicSwift", "");
                }
                // The classification is lowercased, mapped to a resource key and translated. For
                // example, "CDI" becomes "cdi", then INIcdi, then its label.
                data.addValue("paymentCategory", Internationalizer.getInstance().retrieveValue(instrumentClassficationINIEvaluator(element.getValue(INSCLASSIFICATION_CONSTANT).toLowerCase())));
                // "Country" holds the raw code, while "country" holds the name.
                data.addValue("Country", element.getValue("CountryCode"));

                // Key carries EntityKey, which notifyAction parses as the beneficiary key.
                data.addValue("Key", element.getValue("EntityKey"));
                // The first matching account type wins. Code "000" matches regardless of BIC,
                // while other codes also need an equal BIC. For example, type "01" with BIC "X"
                // matching an entry "01"/"X" shows "01-" plus its description.
                if(accountTypeList!=null){
                	for(AccountTypeTO accountTypeTO: accountTypeList){                		
                	   if((element.getValue(ACCOUNT_TYPE_CONSTANT)!=null)	&&	 (accountTypeTO.getAccountTypeCode().equals("000"))  && 
                		(accountTypeTO.getAccountTypeCode().equals(element.getValue(ACCOUNT_TYPE_CONSTANT)))){
                			String accType = element.getValue(ACCOUNT_TYPE_CONSTANT)+"-"+accountTypeTO.getAccountTypeDescription();
                		   	data.addValue(ACCOUNT_TYPE_CONSTANT, accType);
                		   	accountTypeMap.put(element.getValue("ReferenceIDX"), element.getValue(ACCOUNT_TYPE_CONSTANT));
                		   	break;
                		} else if((element.getValue(ACCOUNT_TYPE_CONSTANT)!=null)	&&	(accountTypeTO.getBicCode() != null) && (accountTypeTO.getBicCode().equals(element.getValue("BicSwiftCode"))) 
                			     	   && 	(accountTypeTO.getAccountTypeCode().equals(element.getValue(ACCOUNT_TYPE_CONSTANT)))){
                		   String accType = element.getValue(ACCOUNT_TYPE_CONSTANT)+"-"+accountTypeTO.getAccountTypeDescription();
                    	   data.addValue(ACCOUNT_TYPE_CONSTANT, accType);
                    	   accountTypeMap.put(element.getValue("ReferenceIDX"), element.getValue(ACCOUNT_TYPE_CONSTANT));
                    	   break;
                       }
                	}
                }
                // The raw classification is kept for the double-click branch's "cdi" check.
                data.addValue(BENEFICIARYTYPE_CONSTANT, element.getValue(INSCLASSIFICATION_CONSTANT));
                dataList.add(data);
            }
        }else{
            // An empty page sets the no-results message. preParseDataForPagingTable adds the same
            // key again and then removes duplicates.
            setMessage(new SBMessage(1, "gMSGnoMatchingResults" ));
        }
        return dataList;
    }

	/**
	 * Maps a lowercase classification to a resource key: "cdi" gives INIcdi, "international" gives
	 * INIdomesticAndOrInternational, and anything else gives INIdomestic.
	 */
	private String instrumentClassficationINIEvaluator(String instrumentClassfication) {
		switch (instrumentClassfication) {
		case CDI_CONSTANT:
			return INI_CDI;
		case INTERNATIONAL_CONSTANT:
			return INI_DOMESTIC_OR_INTERNATIONAL;
		default:
			return INI_DOMESTIC;
        }
	}
}
