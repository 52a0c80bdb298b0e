/*
 * Shows a Swing popup where a user searches for bills, picks rows from a table and gets them back
 * as BillsTO objects. fetchInitializationData loads currencies, the biller list and a bill list
 * through the flow controller. notifyReturn and reset reload the last two, and the biller list
 * fills two check-box combos and billerNameIdMap. The search button either filters the loaded rows
 * locally or, when billers are chosen, asks "fetchEBPPBills" for their bills. It first goes
 * through "BillerRefPopup" when a biller needs typed reference values, and merges the answer with
 * biller and settlement-account data before display. For "AddSelectedBill", validateScreen checks
 * duplicates and transaction limits and notifyAction turns selected rows back into BillsTO
 * objects; these steps share mutable fields, so their order matters.
 */
package za.co.sb.payments.client.view;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.event.ListSelectionListener;

import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.checkboxincombobox.SBCheckBoxInSBJComboBox;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.PopupAddPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.navigation.ThreadedActionListener;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;
import za.co.sb.core.client.utils.regex.RegexUtility;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.common.to.IssueFinder;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.common.to.ValueDisplayTextTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.datamodel.NullValueException;
import za.co.sb.core.reference.to.CurrencyListTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.bills.to.AlertDetailsListTO;
import za.co.sb.payments.bills.to.BeneficiaryAdditionalReferenceTO;
import za.co.sb.payments.bills.to.BillListTO;
import za.co.sb.payments.bills.to.BillQueryTO;
import za.co.sb.payments.bills.to.BillerExceptionValidationTO;
import za.co.sb.payments.bills.to.BillerSettlementAccountsTO;
import za.co.sb.payments.bills.to.BillsTO;
import za.co.sb.payments.bills.to.DynamicFeildValueTO;
import za.co.sb.payments.bills.to.DynamicFieldValueListTO;
import za.co.sb.payments.bills.to.MyBillsListTO;
import za.co.sb.payments.bills.to.MyBillsTO;
import za.co.sb.payments.client.instrumentresolver.InstrumentResolverThirdPartyImpl;
import za.co.sb.payments.common.client.utils.PaymentFeatureToggleConstants;
import za.co.sb.payments.common.to.instruction.InstructionCRUDTO;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverThirdParty;
import za.co.sb.payments.to.customerpaymenttypes.PaymentTypeCRUDTO;

/**
 * Its public callbacks (initializeScreen, fetchInitializationData, notifyReturn, validateScreen,
 * notifyAction, processPopupAddResult) carry the work. The many setters let a caller pass in the
 * debit account, transfer currency, service level, existing transaction count, PRN sets and bill
 * keys to hide before the popup loads data.
 */
public class SelectBillPopup extends SBPanel implements ScreenComponent, PopupAddPanel {

    private static final long serialVersionUID = 1L;

    /**
     * A one-element set consulted only by addSBMessagesFromIssue. An issue whose domain equals
     * VALIDATION_ERROR_CMPAY and whose code is in this set becomes a message built from the
     * issue's own code, text and parameters, so adding a code here routes it through that generic
     * path instead of a dedicated mapping method.
     */
    private static final Set<String> ERROR_CODES = Stream.of("4513").collect(Collectors.toSet());

    /**
     * These constants are value keys of the Data rows shown in the bill table. setupTable and
     * constructDataFromBillsTO write them, constructBillsTOFromData reads them back, and
     * initializeAndLayoutComponents hides several of them as columns, so all four places must use
     * the same spelling.
     */
    private static final String BILLER_REFERENCE_TYPE = "BillerReferenceType";
    private static final String BILL_PAYMENT_TYPE = "billPaymentType";
    private static final String CURRENCY = "Currency";
    private static final String BILLER_REFERENCE = "BillerReference";
    private static final String BILLER_ID = "BillerId";
    private static final String CUSTOMER_ID = "CustomerId";
    private static final String DYNAMIC_FIELD_VALUE_LIST_TO = "DynamicFieldValueListTO";
    private static final String ADD_SELECTED_BILL = "AddSelectedBill";
    /**
     * Message key passed to every TanzaniteRuntimeException this class throws when loading data,
     * parsing a row date or laying out the screen fails.
     */
    private static final String ER_RLOADING_FAILURE = "ERRloadingFailure";
    private static final String BIC_SWIFT_CODE = "BicSwiftCode";
    private static final String TRANSACTION_LIMIT_CURRENCY = "TransactionLimitCurrency";
    private static final String TRANSACTION_LIMIT = "TransactionLimit";
    private static final String CDI_NUMBER = "CdiNumber";
    private static final String IBAN = "Iban";
    private static final String BRANCH_SORT_CODE = "BranchSortCode";
    private static final String ACCOUNT_NUMBER = "AccountNumber";
    private static final String BILLER_NAME = "BillerName";
    private static final String REFERENCE = "Reference";
    private static final String BILL_ID = "BillId";
    private static final String AMOUNT = "Amount";
    private static final String BILLS_TO = "BillsTO";
    /**
     * The issue domain tested by all issue-mapping methods. Most of them compare with
     * equalsIgnoreCase, while addSBMessagesFromIssue uses equals, so only an exact-case domain
     * reaches that last path.
     */
    private static final String VALIDATION_ERROR_CMPAY = "ValidationErrorCMPAY";
    private static final String DUE_DATE = "DueDate";
    private static final String ACTION_DATE = "ActionDate";

    /**
     * Scratch values written while fetchEBBPBills scans the "Bill Amount" and "Transaction Type"
     * dynamic fields of each fetched bill. They hold the values of the bill scanned most recently,
     * not one per bill, which is why assessment amounts are copied into a per-bill map there.
     */
    private BigDecimal zimraBillAmount = null;
    private String zimraTransactionType = null;
    /**
     * Read once when the popup is built, so a toggle change only takes effect in a newly built
     * popup; it gates the currency capture in the search button, the validation loop in
     * fetchEBBPBills and the single-account override there.
     */
    private boolean zimraTaRMSFeature = FeatureToggleEnhanced.getInstance()
            .isFeatureEnabled(PaymentFeatureToggleConstants.FEATURE_ZIMRA_TARMS);

    /**
     * Comma-separated currency list taken from the "Currency" dynamic field's additional
     * information during a search. isValidSingleAccountNumber splits it on commas without
     * trimming, and a null value means no currency matches.
     */
    private String billerSupportedCurrency;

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

    private SBPanel mainSearchPanel = null;
    private SBPanel billsSearchPanel = null;

    private SBPanel buttonPanel = null;
    private SBPanel tablePanel = null;
    private SBPanel addSelectedBtnPnl = null;

    private SBTextField billDescField = null;
    private SBTextField billReferenceField = null;

    private SBI18NButton resetButton = null;
    private SBI18NButton searchButton = null;
    private SBNavButton btnAddSelected = null;
    private SBNavButton btnClose = null;
    private SBScrollableTable3 tblBillsSearch = null;
    private SBJComboBox currencyCombo = null;
    /**
     * Filled at most once by retrieveCurrencyList, which skips the server call while this map is
     * non-empty. Keys and values are the same trimmed currency codes.
     */
    private Map<String, String> currencyMap = new HashMap<>();
    private static final Logger LOGGER = Logger.getLogger(SelectBillPopup.class.getName());
    /**
     * Rebuilt by setupQueryTO and sent with "loadCurrencies", "loadBills" and "loadEbppBills".
     * retrieveEbPPBiller adds the payment type key to it, so setupQueryTO must run before that
     * call or the key is lost.
     */
    private BillQueryTO queryTO = null;

    protected InstructionCRUDTO instructionCRUDTO = null;

    private Long instructionEntityKey = null;
    /**
     * Stays null until addSelectedBills sets it, after which it holds the BillsTO objects of the
     * last add, or an empty list when no row was selected.
     */
    private List<BillsTO> selectedBillDetail;
    private boolean selectBillDisableFlag;
    /**
     * Bill keys a caller wants hidden; retrieveBillList drops retrieved bills whose key is in this
     * set. A TreeSet keeps the keys sorted, but nothing here depends on that order.
     */
    private Set<Long> billsToBeRemoved = new TreeSet<>();
    /**
     * Transactions already on the instruction; testSelectionCount subtracts it from the allowed
     * maximum before comparing the number of rows being added.
     */
    private Integer noOfTransactions = 0;
    private String serviceLevel;
    private Long debitAccountId;
    /**
     * -1 means no count has been reported yet; processPopupAddResult replaces it, and
     * testSelectionCount takes a different branch for -1 than for a known count.
     */
    private Long remainingTransactions = -1L;

    private String transferCurrency;
    private InstrumentResolverThirdParty instrumentResolverThirdParty;
    private PaymentTypeCRUDTO paymentTypeDetailTO;
    /**
     * Set by setupTable when "loadBills" returns an empty list. setupEbppTable then skips its own
     * message reset and table clear for an empty fetch result, so a message set after the empty
     * bill load survives.
     */
    boolean setupTable = false;
    boolean setupTableNoResult = false;
    /**
     * True while values typed in the reference popup wait to be used. processRefPopupAdd consumes
     * them and clears the flag, and setupComboValues leaves the biller combos untouched while it
     * is set, so a reload does not wipe the user's biller choice.
     */
    private boolean dynPopup;
    /**
     * Rebuilt by setupDynamicTO on each biller search; it holds the dynamic fields that need typed
     * input from the reference popup.
     */
    private List<DynamicFeildValueTO> dynamicList;
    /**
     * Supplied by the caller with the fields filled in the reference popup. setupDynamicMyBillsTO
     * moves its entries into the matching billers, so only fields matching no chosen biller stay
     * here afterwards.
     */
    DynamicFieldValueListTO dynamicListTO = null;
    /**
     * Compared ignoring case with each dynamic field's reference flag in setupDynamicTO to pick
     * the fields that need user input.
     */
    private static final String YES = "true";
    /**
     * The billers chosen in the last search, rebuilt by each search that has a biller selection.
     * fetchEBBPBills sends this object rather than its argument, and setupDynamicMyBillsTO adds
     * popup values to it, so a search must have run before processRefPopupAdd.
     */
    MyBillsListTO myBillsListTO = null;
    /**
     * Both combos are recreated by their getter methods and only get options through resetObjs in
     * setupComboValues.
     */
    private SBCheckBoxInSBJComboBox billerID = null;
    private SBCheckBoxInSBJComboBox billerName = null;
    /**
     * Every biller returned by "loadEbppBills"; it is the source for the combo options and the
     * pool filterSelectedBillerBasedonIdandName picks from.
     */
    MyBillsListTO billsListTO = new MyBillsListTO();
    /**
     * Result of the last "fetchEBPPBills" call. With the feature toggle on, fetchEBBPBills sets it
     * to null when a bill fails validation or has a deregistered status, and setupEbppTable then
     * shows an empty table.
     */
    BillListTO ebppBillList;

    /**
     * When set, retrieveEbPPBiller copies it into queryTO as the payment type key before loading
     * billers.
     */
    private Long paymentProfileEntityKey;
    /**
     * Maps a biller ID string to its name. setupComboValues adds to it and nothing here clears it,
     * so names from earlier loads stay available. constructDataFromBillsTO uses it for the name
     * column, and several issue mappers use it to name a biller from the issue's additional
     * reference.
     */
    private HashMap<String, String> billerNameIdMap = new HashMap<>();
    /**
     * Replaced on each successful retrieveEbPPBiller call; this class only exposes it through the
     * accessor pair and reads nothing from it.
     */
    private Map<String, BillerExceptionValidationTO> billerExceptionMap;

    public Map<String, BillerExceptionValidationTO> getBillerExceptionMap() {
        return billerExceptionMap;
    }

    public void setBillerExceptionMap(Map<String, BillerExceptionValidationTO> billerExceptionMap) {
        this.billerExceptionMap = billerExceptionMap;
    }

    /**
     * Returns the live set of removed values, which isBillRemoved shrinks and fetchEBBPBills
     * passes on in its request.
     */
    public Set<String> getBillPRNValuesRemoved() {
        return billPRNValuesRemoved;
    }

    public void setBillPRNValuesRemoved(Set<String> billPRNValuesRemoved) {
        this.billPRNValuesRemoved = billPRNValuesRemoved;
    }

    /**
     * Values already added elsewhere. validatePRNDuplicateCheck compares them, ignoring case, with
     * billPRNValuesSelected.
     */
    private List<String> billPRNValuesAdded = new ArrayList<>();

    public List<String> getBillPRNValuesAdded() {
        return billPRNValuesAdded;
    }

    public void setBillPRNValuesAdded(List<String> billPRNValuesAdded) {
        this.billPRNValuesAdded = billPRNValuesAdded;
    }

    /**
     * Values tied to the current selection, supplied by the caller. isBillRemoved and
     * validatePRNDuplicateCheck both read it.
     */
    private List<String> billPRNValuesSelected = new ArrayList<>();

    public List<String> getBillPRNValuesSelected() {
        return billPRNValuesSelected;
    }

    public void setBillPRNValuesSelected(List<String> billPRNValuesSelected) {
        this.billPRNValuesSelected = billPRNValuesSelected;
    }

    /**
     * Settlement accounts from "loadEbppBills". populateBillerDetailsForBills looks entries up by
     * tax head, biller name and currency, and the single-account checks scan values by settlement
     * account number.
     */
    private Map<String, BillerSettlementAccountsTO> billerSettlementAccountsListMap = new HashMap<>();

    /**
     * Maps a trimmed value typed in the reference popup to its field label. setupDynamicMyBillsTO
     * fills it, and validatePRNDuplicateCheck uses the label as the duplicate message parameter.
     */
    private Map<String, String> billerInputParametersMap = new HashMap<>();
    /**
     * May stay null if no caller sets it; isBillRemoved and fetchEBBPBills both test for null
     * before use.
     */
    private Set<String> billPRNValuesRemoved;

    /**
     * Places three rows on this panel: the search area at gridy 0, the table at gridy 2 and the
     * buttons at gridy 3. getTablePanel adds the list labels at gridy 1 as a side effect.
     * addListeners comes last because it registers on resetButton, which only exists once
     * getMainSearchPanel has built the button panel.
     */
    public void initialize() {
        setLayout(new GridBagLayout());
        // Bills search bar panel
        GridBagConstraints gcbillsSearchPanel =
                new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(2, 5, 0, 5), 0, 0);
        add(getMainSearchPanel(), gcbillsSearchPanel);
        // Bills Table panel
        GridBagConstraints gcTable =
                new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                        new Insets(5, 5, 0, 5), 0, 0);
        add(getTablePanel(), gcTable);

        GridBagConstraints gcAddSelectedbtnPanel =
                new GridBagConstraints(0, 3, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                        new Insets(10, 5, 5, 5), 0, 0);
        add(getAddSelectedBtnPanel(), gcAddSelectedbtnPanel);
        addListeners();
    }

    /**
     * Builds the table lazily from the "pay_selectBillPopup.xml" column definition found on the
     * context class loader. The xml's column order is what filterTable's fixed column indices
     * refer to.
     */
    private SBScrollableTable3 getBillTable() {
        if (tblBillsSearch == null) {
            InputStream billerTableInputStream = Thread.currentThread().getContextClassLoader()
                    .getResourceAsStream("pay_selectBillPopup.xml");
            tblBillsSearch = new SBScrollableTable3(new SBTable3(billerTableInputStream));
            // Pinning minimum, maximum and preferred size to the same 590 by 150 keeps the layout
            // from resizing the table.
            tblBillsSearch.setMaximumSize(new Dimension(590, 150));
            tblBillsSearch.setMinimumSize(new Dimension(590, 150));
            tblBillsSearch.setPreferredSize(new Dimension(590, 150));

            ListSelectionModel listSelectionModel = tblBillsSearch.getSBTable3().getSelectionModel();
            // Keeps the add button in step with the selection: it is enabled only while at least
            // one row is selected, since getSelectedRow returns -1 when nothing is selected.
            ListSelectionListener listSelectionListener = listSelectionevent -> {
                if (tblBillsSearch.getSBTable3().getSelectedRow() < 0) {
                    getBtnAddSelected().setEnabled(false);
                } else {
                    getBtnAddSelected().setEnabled(true);
                }
            };

            listSelectionModel.addListSelectionListener(listSelectionListener);
        }
        return tblBillsSearch;
    }

    /**
     * Puts the search fields above the buttons inside one titled border; built once and reused.
     */
    private SBPanel getMainSearchPanel() {
        if (mainSearchPanel == null) {
            mainSearchPanel = new SBPanel(new BorderLayout());
            mainSearchPanel.add(getBillSearchPanel(), BorderLayout.NORTH);
            mainSearchPanel.add(getButtonPanel(), BorderLayout.SOUTH);
            mainSearchPanel.setBorder(new SBI18NTitledBorder("PAY_INIsearchBills"));
        }
        return mainSearchPanel;
    }

    /**
     * Columns 2 to 6 each hold a label on row 0 above its input on row 1. The null guard matters
     * because getBillerIDCombo and getBillerNameCombo build a new combo on every call and
     * overwrite their field, so they must run only once.
     */
    private SBPanel getBillSearchPanel() {
        if (billsSearchPanel == null) {
            billsSearchPanel = new SBPanel();
            billsSearchPanel.setLayout(new GridBagLayout());

            SBI18NLabel billIDLabel = new SBI18NLabel("INIbillerId");
            // Only this first label has weight 1.0, so it takes the spare space of the panel.
            GridBagConstraints gcBillIdLbl = new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 30), 0, 0);
            billsSearchPanel.add(billIDLabel, gcBillIdLbl);

            GridBagConstraints gcBillIdFld = new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0);
            billsSearchPanel.add(getBillerIDCombo(), gcBillIdFld);

            SBI18NLabel billerNameLabel = new SBI18NLabel("PAY_INIsearchBillerName");
            GridBagConstraints gcBillerNameLbl = new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 30), 0, 0);
            billsSearchPanel.add(billerNameLabel, gcBillerNameLbl);

            GridBagConstraints gcBillerNameFld = new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 0), 0, 0);
            billsSearchPanel.add(getBillerNameCombo(), gcBillerNameFld);

            SBI18NLabel billDescLabel = new SBI18NLabel("PAY_INIsearchBillDescription");
            GridBagConstraints gcBillDescLbl = new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0);
            billsSearchPanel.add(billDescLabel, gcBillDescLbl);

            GridBagConstraints gcBillDescFld = new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 30), 0, 0);
            billsSearchPanel.add(getBillDescText(), gcBillDescFld);

            SBI18NLabel currencyLabel = new SBI18NLabel("PAY_INIsearchBillCurrency");
            GridBagConstraints gcCurrencyLbl = new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 30), 0, 0);
            billsSearchPanel.add(currencyLabel, gcCurrencyLbl);

            GridBagConstraints gcCurrencyIdFld = new GridBagConstraints(5, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 30), 0, 0);
            billsSearchPanel.add(getCurrencyComboTable(), gcCurrencyIdFld);

            SBI18NLabel billReferenceLabel = new SBI18NLabel("PAY_INIsearchBillReference");
            GridBagConstraints gcBillReferenceLbl = new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 30), 0, 0);
            billsSearchPanel.add(billReferenceLabel, gcBillReferenceLbl);

            GridBagConstraints gcBillReferenceFld = new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 10, 0, 30), 0, 0);
            billsSearchPanel.add(getBillReferenceText(), gcBillReferenceFld);
        }
        return billsSearchPanel;
    }

    /**
     * Search sits in column 1 and reset in column 2 of row 1; the empty label on row 0 has full
     * weight and soaks up spare width so the buttons stay at the top left.
     */
    private SBPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new SBPanel(new GridBagLayout());

            // Search button
            GridBagConstraints gcSearchButton =
                    new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                            new Insets(10, 5, 0, 0), 0, 0);
            buttonPanel.add(getSearchButton(), gcSearchButton);

            // Reset button
            GridBagConstraints gcResetButton =
                    new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                            new Insets(10, 5, 0, 0), 0, 0);
            buttonPanel.add(getResetButton(), gcResetButton);

            GridBagConstraints gcSpacer =
                    new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                            new Insets(0, 0, 0, 0), 0, 0);
            buttonPanel.add(new SBLabel(""), gcSpacer);
        }
        return buttonPanel;
    }

    /**
     * Add-selected on the left, an empty filler with horizontal weight in the middle and close on
     * the right, so the two buttons are pushed to opposite edges.
     */
    private SBPanel getAddSelectedBtnPanel() {
        if (addSelectedBtnPnl == null) {
            addSelectedBtnPnl = new SBPanel(new GridBagLayout());

            // Add selected button
            GridBagConstraints gcAddSelectedBtn =
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                            new Insets(10, 5, 0, 0), 0, 0);
            addSelectedBtnPnl.add(getBtnAddSelected(), gcAddSelectedBtn);

            GridBagConstraints gcFiller = new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);

            addSelectedBtnPnl.add(new SBLabel(), gcFiller);

            // Cancel Button
            GridBagConstraints gcCancelBtn =
                    new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
                            new Insets(10, 5, 0, 0), 0, 0);
            addSelectedBtnPnl.add(getCloseBtn(), gcCancelBtn);
        }

        return addSelectedBtnPnl;

    }

    /**
     * Besides building the table card, this adds the bold list title and the note labels straight
     * to this panel on gridy 1, between the search area and the table. The null guard keeps those
     * labels from being added twice.
     */
    private SBPanel getTablePanel() {
        if (tablePanel == null) {
            tablePanel = new SBPanel();
            // A CardLayout with a single card; the show call selects that card by the same name
            // used when adding it.
            CardLayout cardLayout = new CardLayout();
            tablePanel.setLayout(cardLayout);

            SBI18NLabel BillListLable = new SBI18NLabel("PAY_INIbillList");
            BillListLable
                    .setFont(new Font(BillListLable.getFont().getFontName(), Font.BOLD, BillListLable
                            .getFont().getSize()));
            GridBagConstraints gcBillListLable = new GridBagConstraints();
            gcBillListLable.insets = new Insets(5, 10, 0, 0);
            gcBillListLable.gridy = 1;
            gcBillListLable.ipadx = 0;
            gcBillListLable.ipady = 0;
            gcBillListLable.anchor = GridBagConstraints.NORTHWEST;
            gcBillListLable.gridx = 0;
            // Added to this panel, not tablePanel, so it lines up in the outer grid above the
            // table.
            add(BillListLable, gcBillListLable);

            SBI18NLabel note = new SBI18NLabel("PAY_INInote");
            note
                    .setFont(new Font(note.getFont().getFontName(), Font.BOLD, note.getFont()
                            .getSize()));

            GridBagConstraints gcNoteLable = new GridBagConstraints();
            gcNoteLable.gridy = 1;
            gcNoteLable.ipadx = 0;
            gcNoteLable.anchor = GridBagConstraints.NORTHEAST;
            gcNoteLable.gridx = 2;

            SBI18NLabel multipleRowsCanBeSelected = new SBI18NLabel("PAY_INImultipleRowsCanBeSelected");
            GridBagConstraints gcMultipleRowsLable = new GridBagConstraints();
            gcMultipleRowsLable.gridy = 1;
            gcMultipleRowsLable.ipadx = 0;
            gcMultipleRowsLable.ipady = 0;
            gcMultipleRowsLable.anchor = GridBagConstraints.NORTHEAST;
            gcMultipleRowsLable.gridx = 2;

            // Puts the note and the multiple-selection hint side by side, right aligned, in one
            // cell at gridx 2.
            SBPanel right = new SBPanel(new FlowLayout(FlowLayout.RIGHT));
            right.add(note);
            right.add(multipleRowsCanBeSelected);

            add(right, gcNoteLable);

            tablePanel.add(getBillTable(), "Bill search panel");
            cardLayout.show(tablePanel, "Bill search panel");
        }
        return tablePanel;
    }

    /**
     * Only the reset button is wired here; the search button attaches its own listener when built.
     * Calling this before initialize leaves resetButton null.
     */
    protected void addListeners() {
        ActionListener actionListener = (final ActionEvent e) -> {
            // Option keys are passed untranslated; the dialog returns the index of the chosen
            // option.
            String[] options = { "INIreset", "INIcancel" };
            int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("gWRNreset", "INIwarning",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE, options);
            // Index 0 is the first option, "INIreset"; any other return value, including the
            // cancel option, leaves the screen as it is.
            if (returnValue == 0) {
                reset();
            }
        };
        resetButton.addActionListener(actionListener);
    }

    /**
     * Starts with an empty option set, so the combo is blank until setupComboValues calls
     * resetObjs with one entry per biller, using the biller ID as both value and display text.
     */
    private SBCheckBoxInSBJComboBox getBillerIDCombo() {
        billerID = new SBCheckBoxInSBJComboBox(new HashSet<>());
        billerID.setSize(new Dimension(150, 22));
        billerID.setMinimumSize(new Dimension(150, 22));
        billerID.setMaximumSize(new Dimension(150, 22));
        billerID.setPreferredSize(new Dimension(150, 22));
        return billerID;
    }

    /**
     * Options come from setupComboValues with the biller ID as value and the biller name as
     * display text.
     */
    private SBCheckBoxInSBJComboBox getBillerNameCombo() {
        billerName = new SBCheckBoxInSBJComboBox(new HashSet<>());
        billerName.setSize(new Dimension(250, 22));
        billerName.setMinimumSize(new Dimension(250, 22));
        billerName.setMaximumSize(new Dimension(250, 22));
        billerName.setPreferredSize(new Dimension(250, 22));
        return billerName;
    }

    /**
     * Lazily built text field whose content filterTable matches against the description column.
     */
    private SBTextField getBillDescText() {

        if (billDescField == null) {
            billDescField = new SBTextField();
            billDescField.setPreferredSize(new java.awt.Dimension(140, 22));
            billDescField.setMaximumSize(new java.awt.Dimension(140, 22));
            billDescField.setMinimumSize(new java.awt.Dimension(140, 22));
            billDescField.setSize(new Dimension(140, 22));
            // Input is capped at 35 characters, matching the reference field below.
            billDescField.setMaxLength(35);
        }
        return billDescField;
    }

    private SBTextField getBillReferenceText() {

        if (billReferenceField == null) {
            billReferenceField = new SBTextField();
            billReferenceField.setPreferredSize(new java.awt.Dimension(140, 22));
            billReferenceField.setMaximumSize(new java.awt.Dimension(140, 22));
            billReferenceField.setMinimumSize(new java.awt.Dimension(140, 22));
            billReferenceField.setSize(new Dimension(140, 22));
            billReferenceField.setMaxLength(35);
        }
        return billReferenceField;
    }

    /**
     * The combo starts with no selection, and filterTable only adds a currency filter while the
     * selected index is 0 or more.
     */
    private SBJComboBox getCurrencyComboTable() {
        if (currencyCombo == null) {
            currencyCombo = new SBJComboBox(true);
            currencyCombo.setPreferredSize(new java.awt.Dimension(100, 22));
            currencyCombo.setMaximumSize(new java.awt.Dimension(100, 22));
            currencyCombo.setMinimumSize(new java.awt.Dimension(100, 22));
            currencyCombo.setSize(new Dimension(100, 22));
            currencyCombo.setSelectedIndex(-1);
        }
        return currencyCombo;
    }

    /**
     * The action key matches ADD_SELECTED_BILL, which validateScreen and notifyAction test for.
     */
    private SBNavButton getBtnAddSelected() {
        if (btnAddSelected == null) {
            btnAddSelected = new SBNavButton("AddSelectedBill", "PAY_INIaddSelectedBill");
        }
        return btnAddSelected;
    }

    /**
     * Neither validateScreen nor notifyAction in this class reacts to the "Cancel" key.
     */
    private SBNavButton getCloseBtn() {
        if (btnClose == null) {
            btnClose = new SBNavButton("Cancel", "INIclose");
            btnClose.setPreferredSize(new java.awt.Dimension(100, 22));
        }
        return btnClose;
    }

    /**
     * This method initializes the reset button.
     *
     * @return the reset button
     */
    private SBI18NButton getResetButton() {
        if (resetButton == null) {
            resetButton = new SBI18NButton();
            resetButton.setText("INIreset");
        }
        return resetButton;
    }

    /**
     * This method initializes the search button.
     *
     * @return the search button
     */
    private SBI18NButton getSearchButton() {
        // Built once; the listener runs the search through ThreadedActionListener's updateScreen
        // callback.
        if (searchButton == null) {
            searchButton = new SBI18NButton();
            searchButton.setText("INIsearch");
            searchButton.addActionListener(new ThreadedActionListener() {
                @Override
                public void updateScreen(ThreadedActionContext actionContext) {                    
                    // Clears the previous search's messages before any new ones can be set.
                    resetMessage();
                    // A biller search runs when either combo has a non-empty selection string;
                    // with nothing chosen in either, only the local filter runs.
                    if ((billerID.getSelectedItemsString() != null && !"".equals(billerID.getSelectedItemsString()))
                            || (billerName.getSelectedItemsString() != null && !"".equals(billerName
                                    .getSelectedItemsString()))) {
                        // Selection strings are comma separated; the filter trims each token and
                        // skips empty ones. For example, "101, 205" yields "101" and " 205", both
                        // matched after trimming.
                        String[] selectedBillerID = billerID.getSelectedItemsString().split(",");
                        String[] selectedBillerName = billerName.getSelectedItemsString().split(",");
                        // A fresh request object per search, so earlier biller choices never leak
                        // into this one.
                        myBillsListTO = new MyBillsListTO();
                        List<MyBillsTO> billsTOList = null;
                        // Without a loaded biller list no biller list is set on the request.
                        if(billsListTO != null && billsListTO.getMyBillsTO() != null){
                            billsTOList = new ArrayList<>();
                            filterSelectedBillerBasedonIdandName(selectedBillerID, selectedBillerName, billsTOList);
                            myBillsListTO.setMyBillsTO(billsTOList);
                        }

                        // Besides returning the fields that need typed input, setupDynamicTO
                        // removes them from each chosen biller's field list.
                        List<DynamicFeildValueTO> constructedDynamicList = setupDynamicTO(myBillsListTO);
                        // With the toggle on, the first "Currency" field's additional information
                        // becomes the supported currency list used later by
                        // isValidSingleAccountNumber.
                        if(zimraTaRMSFeature && (constructedDynamicList != null && !constructedDynamicList.isEmpty()))
                        {
                            for(DynamicFeildValueTO item : constructedDynamicList){
                                if(item.getDynamicLabel().equals(CURRENCY)){
                                    setBillerSupportedCurrency(item.getAdditionalInformation());
                                    break;
                                }
                            }
                        }

                        // Any field needing input opens the reference popup, and the fetch waits
                        // until the popup returns and notifyReturn calls processRefPopupAdd; with
                        // no such field the bills are fetched at once.
                        if (!constructedDynamicList.isEmpty()) {
                            FlowFactory.getInstance().getFlowController().fireAction("BillerRefPopup");
                        } else {
                            fetchEBBPBills(myBillsListTO);
                        }
                    } else {
                        // No biller chosen: rows already in the table are only filtered by
                        // description, currency and reference.
                        filterTable();
                    }
                }
            });
        }
        return searchButton;
    }

    /**
     * Takes the value of the last "Single Account Number" field, since the loop never breaks, then
     * returns the first settlement account in the map's iteration order with that account number,
     * or null when there is no field, no map or no match.
     */
    private BillerSettlementAccountsTO populateBillerDetailsForBillsForSingleAccountNumber(BillsTO child,
            Map<String, BillerSettlementAccountsTO> billerSettlementAccountsListMap) {
        String singleAcctNumber = null;
        BillerSettlementAccountsTO billerSettlementAccountsTO = null;

        // A bill with no dynamic field list, or an empty one, leaves the number null and so yields
        // null.
        if ((child.getDynamicFeildValueTO() != null && child.getDynamicFeildValueTO().getDynamicFeildList().size() > 0)) {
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
     * Builds the union of billers matching any chosen ID or any chosen name, in the order of
     * billsListTO. The contains check keeps a biller chosen both by ID and by name from being
     * added twice.
     */
    private void filterSelectedBillerBasedonIdandName(String[] selectedBillerID, String[] selectedBillerName,
            List<MyBillsTO> billsTOList) {
        for (MyBillsTO billsTO : billsListTO.getMyBillsTO()) {
            for (String id : selectedBillerID) {
                // Empty tokens, such as the single "" produced by splitting an empty selection
                // string, are skipped before Long.valueOf is reached.
                if (!"".equals(id) && billsTO.getBillerID().equals(Long.valueOf(id.trim())) && !billsTOList.contains(billsTO)) {
                    billsTOList.add(billsTO);
                }
            }
            for (String name : selectedBillerName) {
                if (!"".equals(name) && billsTO.getBillerName().equals(name.trim()) && !billsTOList.contains(billsTO)) {
                    billsTOList.add(billsTO);
                }
            }
        }
    }

    public Long getInstructionEntityKey() {
        return instructionEntityKey;
    }

    /**
     * Returns the key as text, or null while no key has been set.
     */
    public String getInstructionEntityKeyString() {
        String entityKeyReturn = null;
        if (instructionEntityKey != null) {
            entityKeyReturn = instructionEntityKey.toString();
        }

        return entityKeyReturn;
    }

    /**
     * Initializes and lays out the popup components and hides the detail columns of the bill table.
     */
    public void initializeAndLayoutComponents() {
        // Runs initialize first so the table and buttons exist, then builds the query and disables
        // the add button until a row is selected. Any failure is logged with its stack and
        // rethrown as a loading failure.
        try {
            initialize();
            // Column headers cannot be dragged to a new order.
            getBillTable().getSBTable3().getTableHeader().setReorderingAllowed(false);
            setupQueryTO();
            getBtnAddSelected().setEnabled(false);

            // These columns stay in each row's data for constructBillsTOFromData to read back but
            // are not shown to the user.
            getBillTable().getSBTable3().hideColumn(ACCOUNT_NUMBER);
            getBillTable().getSBTable3().hideColumn(IBAN);
            getBillTable().getSBTable3().hideColumn(BRANCH_SORT_CODE);
            getBillTable().getSBTable3().hideColumn(CDI_NUMBER);
            getBillTable().getSBTable3().hideColumn(TRANSACTION_LIMIT);
            getBillTable().getSBTable3().hideColumn(TRANSACTION_LIMIT_CURRENCY);
            getBillTable().getSBTable3().hideColumn(BIC_SWIFT_CODE);
            getBillTable().getSBTable3().hideColumn("ReferenceIDX");
        } catch (Exception e) {
            // The stack is logged before rethrowing because the runtime exception only carries the
            // message key.
            LOGGER.log(Level.SEVERE, () -> "SelectBillPopup - Constructor " + CommonLogUtil.stack2string(e));
            throw new TanzaniteRuntimeException(ER_RLOADING_FAILURE);
        }

    }

    /**
     * Replaces the query object, which drops any payment type key set earlier; retrieveEbPPBiller
     * sets it again whenever paymentProfileEntityKey is present.
     */
    public void setupQueryTO() {

        queryTO = new BillQueryTO();
        // Every load in this class asks for status "AP".
        queryTO.setStatus("AP");
    }  

    @Override
    public void initializeScreen() {
        resetMessage();
    }

    /**
     * Reloads billers before bills so the combos and billerNameIdMap are current, then lets
     * processRefPopupAdd replace the plain bill rows with fetched bills when reference values are
     * waiting.
     */
    public void notifyReturn(String arg0) {
        retrieveEbPPBiller();
        retrieveBillList();
        processRefPopupAdd();
    }

    public void removeMessage() {
        resetMessage();

    }

    /**
     * Clears the filter and inputs, then reloads everything. retrieveCurrencyList does nothing
     * once currencies are loaded. Fields are accessed directly, so initialize must have run first.
     */
    public void reset() {
        tblBillsSearch.getSBTable3().clearFilter();
        billReferenceField.setText("");
        // Deselecting only when the combo has items avoids touching an empty model.
        if (currencyCombo != null && currencyCombo.getModel().getSize() > 0) {
                currencyCombo.setSelectedIndex(-1);
            }

        billDescField.setText("");
        getBtnAddSelected().setEnabled(false);
        resetMessage();
        setupQueryTO();
        // The same reload order as notifyReturn, with the currency list added in front.
        retrieveCurrencyList();        
        retrieveEbPPBiller();
        retrieveBillList();
        processRefPopupAdd();
    }

    /**
     * Empty on purpose; this screen has no table refresh step of its own.
     */
    public void updateTableAndScreen() {
        // Does nothing.
    }

    /**
     * Ignores the transfer object; this popup keeps no CRUD state.
     */
    public void setCRUDTO(TransferObject transferObject) {
        // Does nothing.
    }

    public void setInstructionEntityKey(Long instructionEntityKey) {
        this.instructionEntityKey = instructionEntityKey;
    }

    /**
     * Loads currencies, billers and bills in that order and returns null.
     */
    @Override
    public Object fetchInitializationData() {        
        setupQueryTO();
        retrieveCurrencyList();        
        // setCurrencyMap selects the first currency after filling the combo, so the selection is
        // cleared here to keep the first search free of a currency filter.
        getCurrencyComboTable().setSelectedIndex(-1);
        retrieveEbPPBiller();
        retrieveBillList();

        return null;
    }

    /**
     * Clears the currency selection again once the screen is shown, for the same reason as in
     * fetchInitializationData.
     */
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        getCurrencyComboTable().setSelectedIndex(-1);
    }

    @Override
    public void setNotifyReturnDataOnScreen(String originalActionKey, Object dataFromFetch) {
        // Nothing to do
    }

    /**
     * Only the add-selected action has work here; every other action key is ignored.
     */
    public void notifyAction(String action) {
        if (ADD_SELECTED_BILL.equals(action)) {
            addSelectedBills();
        }
    }

    /**
     * For the add action, records the selection size and the bank country codes of the selected
     * rows, runs the duplicate-value check when isBillRemoved allows it, and returns the
     * transaction limit result. Any other action passes.
     */
    public boolean validateScreen(String action) {
        if (ADD_SELECTED_BILL.equals(action)) {
            SBTable3 table = tblBillsSearch.getSBTable3();
            SBTableModel3 model = (SBTableModel3) table.getModel();
            List<Data> data = model.getData();
            int[] selectedRows = table.getSelectedRows();

            // With no selection, selectedRowsLength keeps its value from the previous call.
            if (!(selectedRows.length == 0)) {
                selectedRowsLength = selectedRows.length;

                for (int selectedRow : selectedRows) {
                    try {
                        // The view row is converted to a model row because the table may be
                        // filtered. For example, with only model rows 3 and 7 visible, view row 1
                        // maps to model row 7; the clone is read so the model row is not touched.
                        Data row = (Data) data.get(table.convertRowIndexToModel(selectedRow)).clone();
                        // Key2 is the second unnamed value of a row, where both row builders store
                        // the bank country code. Nothing in this class clears the map, so codes
                        // from earlier calls persist.
                        String bankCountryCode = row.getValue("Key2");
                        hmBillCountryCode.put(bankCountryCode, bankCountryCode);
                    } catch (CloneNotSupportedException e) {
                        LOGGER.log(Level.SEVERE, e.getMessage());
                    }
                }
            }
            // A selected value found in the removed set suppresses the duplicate check for this
            // one call.
            if(isBillRemoved()) {
                validatePRNDuplicateCheck();
            }
            // The duplicate check only sets a message and empties the table; it does not change
            // this return value.
            return isSelectionValid();
        }
        return true;
    }

    /**
     * Returns true when the removed set is null or holds no selected value. On the first selected
     * value found, it removes that value and returns false. For example, selected [A, B] and
     * removed {B}: B is removed and false returned, and the next call returns true.
     */
    private boolean isBillRemoved() {
        boolean billRemoved = true;
        for (String prnValue : billPRNValuesSelected) {
            if (billPRNValuesRemoved != null && billPRNValuesRemoved.contains(prnValue)) {
                billRemoved = false;
                billPRNValuesRemoved.remove(prnValue);
                break;
            }
        }
        return billRemoved;
    }

    /**
     * Compares every added value with every selected value, ignoring case. Each match resets
     * messages, shows the duplicate message with the label recorded for that value and empties the
     * table, so a later match replaces an earlier message.
     */
    private void validatePRNDuplicateCheck() {
        for (String prnValue : billPRNValuesAdded) {
            for (String prnValueSelected : billPRNValuesSelected) {
                if (prnValue.equalsIgnoreCase(prnValueSelected)) {
                    resetMessage();
                    // The label comes from the map keyed by trimmed popup values; a value not
                    // entered through the popup yields a null parameter.
                    String[] params = {billerInputParametersMap.get(prnValueSelected)};
                    setMessage(new SBMessage(0, "gERRDuplicatePRNGeneric", params));
                    // Emptying the table leaves nothing to add until the next search or reset.
                    tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
                }
            }
        }
    }

    /** The hm bill country code. */
    HashMap<String, String> hmBillCountryCode = new HashMap<>();
    /**
     * Number of rows selected at the last validateScreen call with a selection; testSelectionCount
     * uses it as the count being added.
     */
    private int selectedRowsLength;

    /**
     * For each selected row, starts from the full BillsTO stored in its BILLS_TO child when
     * present (rows from setupEbppTable), otherwise from an empty one (rows from setupTable). It
     * then overlays the table values, stores the list as the selected detail and removes the rows
     * from the table.
     */
    void addSelectedBills() {
        SBTable3 table = tblBillsSearch.getSBTable3();
        SBTableModel3 model = (SBTableModel3) table.getModel();
        List<Data> data = model.getData();
        List<BillsTO> selectedBills = new ArrayList<>();
        BillsTO bills = null;
        // JTable returns selected view rows in ascending order, which the deletion loop below
        // relies on.
        int[] selectedRows = table.getSelectedRows();
        List<Integer> rowsToDelete = new ArrayList<>();

        if (!(selectedRows.length == 0)) {

            for (int selectedRow : selectedRows) {
                Data row = null;
                try {
                    // Clone first so reading the row cannot change the model.
                    row = (Data) data.get(table.convertRowIndexToModel(selectedRow)).clone();
                    // Added only after a successful clone, so a row that cannot be cloned is
                    // neither returned nor removed.
                    rowsToDelete.add(selectedRow);
                    bills = new BillsTO();
                    // The child holds the whole bill as sent by the fetch, keeping fields that
                    // have no table column.
                    if (row.getChildrenMap().containsKey(BILLS_TO)) {
                        Data childData = row.getChild(BILLS_TO);
                        if (childData != null) {
                            bills = (BillsTO) TransferObjectUtil.returnInstanceFromData(new BillsTO(), childData);
                        }
                    }

                    // Table values override the child's fields of the same name.
                    constructBillsTOFromData(bills, row);
                    selectedBills.add(bills);

                } catch (CloneNotSupportedException cnse) {
                    LOGGER.log(Level.SEVERE, () -> "SelectBillPopup - addSelectedBills " + CommonLogUtil.stack2string(cnse));
                }
            }
        }
        // Set even when nothing was selected, in which case the stored list is empty.
        setSelectedBillDetail(selectedBills);

        // Each removal shifts later rows up by one, so the offset grows with every delete. For
        // example, with selected rows 2 and 5, row 2 is removed, then the old row 5, now at 4, is
        // removed as 5 minus 1.
        int counter = 0;
        for (Integer integer : rowsToDelete) {
            int row = integer.intValue();
            table.removeRow(row - counter);
            counter++;
        }
    }

    /**
     * Copies named row values, then the unnamed Key1 to Key6 values, into the given BillsTO.
     * Amount, BillId, TransactionLimit and BillerId are parsed without checks, so every row must
     * carry them; both row builders write all four.
     */
    private void constructBillsTOFromData(BillsTO bills, Data row) {
        BigDecimal billTransactionAmount = null;
        BigDecimal billTransactionLimit = null;

        // A missing or non-numeric amount throws here and stops the whole add.
        billTransactionAmount = new BigDecimal(row.getValue(AMOUNT));
        bills.setTransactionAmount(billTransactionAmount);
        Long billId1 = Long.parseLong(row.getValue(BILL_ID));
        bills.setBillID(billId1);
        bills.setBillReference(row.getValue(REFERENCE));
        bills.setBillerName(row.getValue(BILLER_NAME));
        bills.setAccountNumber(row.getValue(ACCOUNT_NUMBER));
        bills.setIban(row.getValue(IBAN));
        bills.setBranchSortCode(row.getValue(BRANCH_SORT_CODE));
        // constructDataFromBillsTO writes "0" when a bill has no limit, so this parse still
        // succeeds for such rows.
        billTransactionLimit = new BigDecimal(row.getValue(TRANSACTION_LIMIT));
        bills.setTransactionLimit(billTransactionLimit);
        bills.setTransactionLimitCurrency(row.getValue(TRANSACTION_LIMIT_CURRENCY));
        bills.setBicSwiftCode(row.getValue(BIC_SWIFT_CODE));

        // Bill details stored as unnamed values Key1..Key6
        int keyCounter = 1;
        String key = "Key" + Integer.toString(keyCounter);
        String strBillKey = row.getValue(key);
        // A row with no Key1 value gets bill key 0.
        Long billKey = 0L;
        if (strBillKey != null) {
            billKey = Long.parseLong(strBillKey);
        }
        int keyCounter1 = 2;
        String key1 = "Key" + Integer.toString(keyCounter1);
        String bankCountryCode = row.getValue(key1);
        int keyCounter2 = 3;
        String key2 = "Key" + Integer.toString(keyCounter2);
        String cdiNumber = row.getValue(key2);
        int keyCounter3 = 4;
        String key3 = "Key" + Integer.toString(keyCounter3);
        String accountCurrency = row.getValue(key3);
        int keyCounter4 = 5;
        String key4 = "Key" + Integer.toString(keyCounter4);
        String branchName = row.getValue(key4);
        int keyCounter5 = 6;
        String key5 = "Key" + Integer.toString(keyCounter5);
        // Key1 to Key6 hold bill key, bank country code, CDI number, account currency, branch name
        // and biller ID, in the order both row builders add their unnamed values; a seventh value,
        // the bank ID, is not read.
        Long billerKey = 0L;

        // The containsKey test covers rows built without a sixth unnamed value; a null value also
        // leaves 0.
        if (row.getValueMap().containsKey(key5)) {
            String billerid = row.getValue(key5);
            if (billerid != null) {
                billerKey = Long.parseLong(billerid);
            }
        }

        // The biller ID set here is replaced a few lines below by the named BillerId value; both
        // row builders write the same text to both.
        bills.setBillKey(billKey);
        bills.setBankCountryCode(bankCountryCode);
        bills.setCdiNumber(cdiNumber);
        bills.setAccountCurrency(accountCurrency);
        bills.setBranchName(branchName);
        bills.setBillerID(billerKey);
        
        // Both values are copied only when both are present; rows from setupTable have neither, so
        // those fields keep what the child supplied or stay null.
        if (row.getValueMap().containsKey(BILLER_REFERENCE_TYPE) 
                && row.getValueMap().containsKey(BILL_PAYMENT_TYPE)) {
            bills.setBillerReferenceType(row.getValue(BILLER_REFERENCE_TYPE));
            bills.setBillPaymentType(row.getValue(BILL_PAYMENT_TYPE));
        }

        // Only setupTable writes ActionDate, and only for bills without a due date; a parse
        // failure aborts with the loading-failure exception.
        if (row.getValueMap().containsKey(ACTION_DATE)) {
            try {
                bills.setActionDate(DateConverter2.parseStringForDate(row.getValue(ACTION_DATE),
                        SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER));

            } catch (ParseException e) {
                throw new TanzaniteRuntimeException(ER_RLOADING_FAILURE, e);
            }
        }
        // For rows from setupTable, BillerReference holds the bill reference, while rows from
        // constructDataFromBillsTO store the biller reference there.
        bills.setCustomerID(row.getValue(CUSTOMER_ID));
        bills.setBillerID(Long.valueOf(row.getValue(BILLER_ID)));
        bills.setBillerReference(row.getValue(BILLER_REFERENCE));                    
        bills.setCurrencyCode(row.getValue(CURRENCY));

        // The dynamic fields are rebuilt from the row's own child, replacing any list the BILLS_TO
        // child carried.
        if (row.getChildrenMap().containsKey(DYNAMIC_FIELD_VALUE_LIST_TO)) {
            Data childData = row.getChild(DYNAMIC_FIELD_VALUE_LIST_TO);
            DynamicFieldValueListTO dynamicFieldValueListTO = (DynamicFieldValueListTO) TransferObjectUtil
                    .returnInstanceFromData(new DynamicFieldValueListTO(), childData);
            bills.setDynamicFeildValueTO(dynamicFieldValueListTO);
        }

        // The print date is taken from the bill's second dynamic value.
        bills.setActionDatePrint(bills.getDynamicValue2());
        bills.setAdditionalDynamicFeildValueTO(bills.getAdditionalDynamicFeildValueTO());
    }

    /**
     * @param billsList
     *            the selected bills to set
     */
    public void setSelectedBillDetail(List<BillsTO> billsList) {
        // Stores the given list as is; addSelectedBills is the caller in this class.
        selectedBillDetail = billsList;
    }

    /**
     * At FINE level every bill is logged, which iterates the list, so at that level the list must
     * already be set.
     */
    public List<BillsTO> getSelectedBillDetail() {
        if (LOGGER.isLoggable(Level.FINE)) {
            for (int i = 0; i < selectedBillDetail.size(); i++) {
                LOGGER.logp(Level.FINE, this.getClass().getName(), "getSelectedBillDetail", 
                        selectedBillDetail.get(i).toString());
            }

        }
        // Returns the stored list itself, so changes by the caller are seen here.
        return selectedBillDetail;
    }

    /**
     * Turns the "loadBills" result into table rows. Three outcomes: bills become rows; an empty
     * list sets the disable flag and the setupTable flag and shows an empty table; a null result
     * shows an empty table with a no-results message.
     */
    public void setupTable(BillListTO billsListTO) {
        BillsTO billsTO = null;
        Data data = null;
        List dataList = null;

        // Each bill needs a non-null bill key, bill ID, amount, transaction limit and biller ID,
        // because they are unboxed or turned into text without checks.
        if (billsListTO != null) {
            List<BillsTO> billTOs = billsListTO.getBillsList();
            if (billTOs != null && !billTOs.isEmpty()) {
                dataList = new ArrayList();

                for (int i = 0; i < billTOs.size(); i++) {
                    data = new DataImpl();
                    billsTO = billTOs.get(i);
    
                    Long billKey = billsTO.getBillKey();
                    String strBillKey = Long.toString(billKey);
                    String billId = Long.toString(billsTO.getBillID());
    
                    data.addValue(BILL_ID, billId);
                    data.addValue(BILLER_NAME, billsTO.getBillerName());
                    data.addValue("Description", billsTO.getBillDesc());
                    data.addValue(CURRENCY, billsTO.getCurrencyCode());
                    data.addValue(REFERENCE, billsTO.getBillReference());
                    data.addValue(ACCOUNT_NUMBER, billsTO.getAccountNumber());
                    data.addValue(IBAN, billsTO.getIban());
                    data.addValue(BRANCH_SORT_CODE, billsTO.getBranchSortCode());
                    data.addValue(TRANSACTION_LIMIT_CURRENCY, billsTO.getTransactionLimitCurrency());
                    data.addValue(BIC_SWIFT_CODE, billsTO.getBicSwiftCode());
                    data.addValue(AMOUNT, billsTO.getTransactionAmount().toString());
                    data.addValue(TRANSACTION_LIMIT, billsTO.getTransactionLimit().toString());
                    data.addValue(CUSTOMER_ID, billsTO.getCustomerID());
                    data.addValue(BILLER_ID, billsTO.getBillerID().toString());
                    // Unlike constructDataFromBillsTO, this writes the bill reference, not the
                    // biller reference, under BillerReference.
                    data.addValue(BILLER_REFERENCE, billsTO.getBillReference());

                    // The action date fills both the due-date column and ActionDate only when the
                    // bill has no due date; a bill with a due date gets neither value here.
                    if (billsTO.getDueDate() == null && billsTO.getActionDate() != null) {

                        String dueDate = DateConverter2.renderDateAsString(billsTO.getActionDate(), SBDateFormats.SHORT,
                                SBDateFormats.NONE, SBTimeZones.SERVER);
                        data.addValue(DUE_DATE, dueDate);
                        data.addValue(ACTION_DATE, dueDate);
                    }
                    // A list that cannot be turned into Data is logged at INFO and the row is
                    // still added without it.
                    if (billsTO.getDynamicFeildValueTO() != null) {
                        try {
                            data.addChild(DYNAMIC_FIELD_VALUE_LIST_TO,
                                    TransferObjectUtil.returnAsData(billsTO.getDynamicFeildValueTO()));
                        } catch (NullValueException e) {
                            LOGGER.info(e.getMessage());
                        }
                    }

                    // The order of these unnamed values fixes their Key1 to Key7 names, which
                    // constructBillsTOFromData and validateScreen read by position.
                    data.addValue(strBillKey);
                    data.addValue(billsTO.getBankCountryCode());
                    data.addValue(billsTO.getCdiNumber());
                    data.addValue(billsTO.getAccountCurrency());
                    data.addValue(billsTO.getBranchName());
                    data.addValue(billsTO.getBillerID().toString());
                    data.addValue(billsTO.getBankID());
                    dataList.add(data);
                }
                // Replaces all earlier rows, including any fetched bills.
                getBillTable().getSBTable3().setData(dataList);
            }
            else {
                // Nothing in this class sets the flag back to false, so it stays set for the
                // popup's lifetime once raised.
                setSelectBillDisableFlag(true); // handling a dead screen if no bills are present.
                setupTable = true;
                resetMessage();
                getBillTable().getSBTable3().setData(new ArrayList<Data>());
            }
        } else {
            // Nothing in this class reads this flag.
            setupTableNoResult = true;
            resetMessage();
            getBillTable().getSBTable3().setData(new ArrayList<Data>());
            // Set after the reset so the no-results message is the one that stays.
            setMessage(new SBMessage(1, "gMSGnoMatchingResults"));
        }
    }

    /**
     * This method retrieves the currency from the server and stores it in currencyCombo for combo box in bill search
     * panel
     */
    private void retrieveCurrencyList() {
        // Loads currencies only while the map is empty, so repeat calls skip the server. An empty
        // server list leaves the map empty and the next call tries again. Any failure, including a
        // null response, becomes a loading-failure exception.
        try {
             if (currencyMap.size() == 0) {
            CurrencyListTO currencyListTO = null;
            // The same query object used for bill loads is sent.
            currencyListTO = (CurrencyListTO) FlowFactory
                                .getInstance().getFlowController().getTO("loadCurrencies", queryTO);
            List currencyTOs = currencyListTO.getCurrencies();
            BillsTO setCurrency = new BillsTO();

            if (currencyTOs != null && !currencyTOs.isEmpty()) {
                for (Iterator iterator = currencyTOs.iterator(); iterator.hasNext();) {
                    // One BillsTO is reused only to hold each element's text; the trimmed code is
                    // both key and value.
                    setCurrency.setCurrencyCode(iterator.next().toString());
                    currencyMap.put(setCurrency.getCurrencyCode().trim(), setCurrency.getCurrencyCode().trim());
                }
                // Passes the map it just filled, so the combo gets its items.
                setCurrencyMap(currencyMap);
            }

        }
        } catch (Exception e) {
            throw new TanzaniteRuntimeException(ER_RLOADING_FAILURE,e);
        }

    }

    /**
     * @param currencyMap
     *            the currencyMap to set
     */
    public void setCurrencyMap(Map<String, String> currencyMap) {
        // Replaces the stored map, then appends its keys in sorted order to the combo and selects
        // the first. Items are only appended, never cleared, so a second call with items lists
        // codes twice. For example, {USD, EUR} is added as EUR, USD with EUR selected.
        this.currencyMap = currencyMap;
        if (currencyMap != null && currencyMap.size() > 0) {
            // A TreeMap copy sorts the keys alphabetically without changing the caller's map.
            TreeMap currencyTreeMap = new TreeMap<>(currencyMap);
            Set currencySet = currencyTreeMap.keySet();
            for (Iterator it = currencySet.iterator(); it.hasNext();) {
                String currencyName = (String) it.next();
                getCurrencyComboTable().addItem(currencyName);
            }
            // The first item after insertion is set as default selection for
            // currencyCombo
            getCurrencyComboTable().setSelectedIndex(0);

        }
    }

    /**
     * @return the currencyMap
     */
    public Map<String, String> getCurrencyMap() {
        // Returns the stored map itself.
        return currencyMap;
    }

    /**
     * This method retrieves the list of bills from the back-end and shows those not already removed from the popup
     * in the table.
     */
    public void retrieveBillList() {
        // Loads bills with the shared query and shows those not marked for removal. When a removal
        // set exists the pass also drops repeated bill keys; without one every retrieved bill is
        // kept, repeats included.
        List<BillsTO> blist = new ArrayList<>();

        BillListTO retrievedBillsListTO = null;
        retrievedBillsListTO = (BillListTO) FlowFactory.getInstance().getFlowController()
				.getTO("loadBills", queryTO);

        BillListTO billsToBeUpdatedInTbl = new BillListTO();

        // The removal set is read through its getter and may be null.
        if (getBillsToBeRemovedFromPopup() != null && !getBillsToBeRemovedFromPopup().isEmpty()) {
            // Works on a copy so the caller's removal set is not changed.
            Set<Long> setToRemoveDuplicates = new TreeSet<>();
            
            for (int i = 0; i < billsToBeRemoved.size(); i++) {
                setToRemoveDuplicates.addAll(billsToBeRemoved);
            }
            
            // add returns false for a key already present, which drops removed bills and repeats
            // together. For example, removed {7} and keys 5, 7, 5 give: 5 kept, 7 dropped, the
            // second 5 dropped.
            for (int i = 0; i < retrievedBillsListTO.getBillsList().size(); i++) {
                if (setToRemoveDuplicates.add((retrievedBillsListTO.getBillsList().get(i)).getBillKey())) {
                    blist.add(retrievedBillsListTO.getBillsList().get(i));
                }
            }
            billsToBeUpdatedInTbl.setBillsList(blist);
        } else {
            // No removal set: every retrieved bill goes to the table in server order.
            for (BillsTO billsTO : retrievedBillsListTO.getBillsList()) {
                blist.add(billsTO);
            }

            billsToBeUpdatedInTbl.setBillsList(blist);
        }
        // Rebuilding the table here replaces any fetched bills shown before.
        setupTable(billsToBeUpdatedInTbl);
    }

    /**
     * This method filters the rows of the table with the input from the currency combo box and the text fields.
     */
    public void filterTable() {
        // Filters the rows already in the table by description (column 2), currency (column 4) and
        // reference (column 5). The indices follow the column order in the table's xml definition.
        resetMessage();
        // Clearing the selection also disables the add button through the table's selection
        // listener.
        getBillTable().getSBTable3().getSelectionModel().clearSelection();
        String billCurrency;

        ArrayList filters = new ArrayList();

        String billDescription = RegexUtility.quoteReplacement(getBillDescText().getText());
        String billerReference = RegexUtility.quoteReplacement(getBillReferenceText().getText());
        // Case-insensitive prefix that lets any text come before the search value. An empty field
        // leaves just this prefix, which matches every row.
        String regEx = "(?i).{0,}";

        // Currency is only filtered when a currency is selected; index -1 skips it.
        if (getCurrencyComboTable().getSelectedIndex() >= 0) {
            billCurrency = RegexUtility.quoteReplacement(getCurrencyComboTable().getSelectedItem().toString());
            filters.add(RowFilter.regexFilter(regEx + billCurrency, 4));
        }

        filters.add(RowFilter.regexFilter(regEx + billDescription, 2));
        filters.add(RowFilter.regexFilter(regEx + billerReference, 5));
        // The filter list is handed to the table, which decides how the filters combine.
        tblBillsSearch.getSBTable3().filter(filters);

        // With no visible rows the data itself is cleared, so a later, looser filter finds nothing
        // until reset reloads the bills.
        if (tblBillsSearch.getSBTable3().getRowCount() == 0) {
            getBillTable().getSBTable3().setData(new ArrayList<Data>());
            setMessage(new SBMessage(1, "gMSGnoMatchingResults"));
        } else {
            resetMessage();
        }
    }
    
    /**
     * True once a bill load or fetch returned an empty list; read by callers outside this class.
     */
    public boolean isSelectBillDisableFlag() {
        return selectBillDisableFlag;
    }

    public void setSelectBillDisableFlag(boolean selectBillDisableFlag) {
        this.selectBillDisableFlag = selectBillDisableFlag;
    }

    /**
     * Returns the live set that retrieveBillList reads.
     */
    public Set<Long> getBillsToBeRemovedFromPopup() {
        return billsToBeRemoved;
    }

    /**
     * A null set is allowed; retrieveBillList then keeps every retrieved bill.
     */
    public void setBillsToBeRemovedFromPopup(Set<Long> billsToBeRemoved) {
        this.billsToBeRemoved = billsToBeRemoved;
    }

    /**
     * Sets the no of transactions.
     * 
     * @param noOfTransactions the new no of transactions
     */
    public void setNoOfTransactions(Integer noOfTransactions) {
        // Used by testSelectionCount when the remaining count is still unknown.
        this.noOfTransactions = noOfTransactions;
    }

    /**
     * Sets the transfer currency.
     * 
     * @param transferCurrency the new transfer currency
     */
    public void setTransferCurrency(String transferCurrency) {
        // Together with the debit account, a null value makes isSelectionValid skip the limit
        // check.
        this.transferCurrency = transferCurrency;
    }

    /**
     * Sets the debit account id.
     * 
     * @param debitAccountNumber the new debit account id
     */
    public void setDebitAccountId(Long debitAccountNumber) {
        // Passed to the instrument resolver when asking for the maximum number of credits.
        this.debitAccountId = debitAccountNumber;
    }

    /**
     * Sets the service level.
     * 
     * @param serviceLevel the new service level
     */
    public void setServiceLevel(String serviceLevel) {
        // Passed to the instrument resolver with the account, currency and country code.
        this.serviceLevel = serviceLevel;
    }

    /**
     * Sets the instrument resolver third party.
     * 
     * @param instrumentResolverThirdParty the new instrument resolver third party
     */
    public void setInstrumentResolverThirdParty(InstrumentResolverThirdPartyImpl instrumentResolverThirdParty) {
        // Needed before any limit check that has a country code, since testSelectionCount calls it
        // without a null test.
        this.instrumentResolverThirdParty = instrumentResolverThirdParty;
    }

    /**
     * Test selection count.
     * 
     * @param hmBillCountryCode the hm bill country code
     * @return true, if successful
     */
    private boolean testSelectionCount(Map hmBillCountryCode) {
        // Default maximum of 1 used when no country code was recorded.
        Long newMax = 1L;
        String benCountryCode;
        // With country codes recorded, the maximum is looked up for the first one the map yields.
        if (!(hmBillCountryCode.size() == 0)) {
            benCountryCode = (String) hmBillCountryCode.values().iterator().next();

            newMax = getInstrumentResolverThirdParty().getMaximumCreditTransactionsAllowed(debitAccountId,
                    transferCurrency, serviceLevel, benCountryCode);
        }

        // The count set by validateScreen for this selection.
        int addingNo = selectedRowsLength;

        // With an unknown count (-1), the add passes only if it fits both the maximum and the room
        // left after existing transactions. For example, maximum 10, existing 8, adding 3: 3 is
        // more than 2, so the else branch runs.
        int workingRemainingTransactions = remainingTransactions.intValue();
        if ((workingRemainingTransactions == -1) && ((addingNo <= newMax) && (addingNo <= newMax - noOfTransactions.intValue()))) {
            return true;
        } else {
            // A negative result is clamped to 0, which leads to the error; -1 minus any count is
            // negative, so an unknown count that failed the first test always errors.
            if (workingRemainingTransactions - addingNo < 0) {
                workingRemainingTransactions = 0;
            }
            // A known count that covers the add returns true without consulting the maximum, which
            // is then only used in the message. For example, remaining 5 and adding 3 passes,
            // while remaining 2 and adding 3 fails.
            if (workingRemainingTransactions == 0) {
                String[] params = { Internationalizer.getInstance().retrieveValue("INIThirdPartyPayment"),
                        newMax.toString() };
                String message = Internationalizer.getInstance().retrieveValue(
                        "ERRmaxNoTransactionExeededForInstruction", params);

                // Show the maximum number of transactions exceeded error in a pop up
                String titleKey = Internationalizer.getInstance().retrieveValue("INIerror");
                // The error appears in a dialog rather than the screen message area.
                SBI18NDisplayDialog.showErrorDialog(this, message, titleKey);
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if is selection valid.
     * 
     * @return true, if is selection valid
     */
    boolean isSelectionValid() {
        // The limit check needs both the debit account and the transfer currency; with either
        // missing, every selection passes.
        if (debitAccountId == null || transferCurrency == null) {
            return true;
        }

        return testSelectionCount(hmBillCountryCode);
    }

    /**
     * Expects a List whose first element is a Long count of remaining transactions; other elements
     * are ignored.
     */
    public void processPopupAddResult(Object remainingTransactionsAndCountryOfFirstRow) {
        // Populate the remaining transactions
        List dataList = (List) remainingTransactionsAndCountryOfFirstRow;

        // Replaces the -1 default, which changes the branch testSelectionCount takes.
        remainingTransactions = (Long) dataList.get(0);
    }

    /**
     * @param paymentTypeDetailTO
     *            the paymentTypeDetailTO to set
     */
    public void setPaymentTypeDetailTO(PaymentTypeCRUDTO paymentTypeDetailTO) {
        // Stored only; no code in this class reads it.
        this.paymentTypeDetailTO = paymentTypeDetailTO;
    }

    /**
     * Loads billers for the current query. A non-null result replaces the exception map, the
     * biller list and the combo options. The settlement map is replaced only when the result has
     * one, otherwise the previous map stays. Any failure becomes a loading-failure exception.
     */
    private void retrieveEbPPBiller() {
        try {
            // A null key leaves the query without a payment type.
            if (paymentProfileEntityKey != null) {
                queryTO.setPaymentTypeKey(paymentProfileEntityKey);
            }
            BillListTO billListTO = null;

            billListTO = (BillListTO) FlowFactory.getInstance().getFlowController()
                    .getTO("loadEbppBills", queryTO);
            if (Objects.nonNull(billListTO)) {
                // Assumes the result always carries an exception validation list.
                billerExceptionMap = billListTO.getBillerExceptionValidationList().getBillerExceptionValidationMap();
                billsListTO = billListTO.getBillsListTO();
                // Also adds the billers to billerNameIdMap, which constructDataFromBillsTO needs
                // for the name column.
                setupComboValues(billListTO.getBillsListTO());
                if (Objects.nonNull(billListTO.getBillerSettlementAccountsListMap())) {
                    this.billerSettlementAccountsListMap = billListTO.getBillerSettlementAccountsListMap();
                }
            }
        } catch (Exception e) {
            throw new TanzaniteRuntimeException(ER_RLOADING_FAILURE, e);
        }
    }

    /**
     * Shows fetched bills using constructDataFromBillsTO. An empty list blanks the table and sets
     * the disable flag, and a null list shows an empty table. In every case the issues attached to
     * the result are processed afterwards.
     */
    public void setupEbppTable(BillListTO billsListTO) {
        List dataList = null;

        if (billsListTO != null) {
            List<BillsTO> bills = billsListTO.getBillsList();
            if (bills != null && !bills.isEmpty()) {
                dataList = new ArrayList();
                BillsTO billsTO = null;
                for (int i = 0; i < bills.size(); i++) {
                    billsTO = bills.get(i);
                    // Each row keeps the whole bill as a child, which addSelectedBills uses later.
                    Data data = constructDataFromBillsTO(billsTO);
                    dataList.add(data);
                }
                getBillTable().getSBTable3().setData(dataList);
            } else {
                getBillTable().getSBTable3().setData(null);
   setSelectBillDisableFlag(true); // handling a dead screen if no bills are present
                // When the earlier bill load was already empty, the message reset and the clear
                // are skipped so the message shown then stays.
                if (!setupTable) {
                    resetMessage();
                    getBillTable().getSBTable3().setData(new ArrayList<Data>());
                }
            }
        }else {
            getBillTable().getSBTable3().setData(new ArrayList<Data>());
        }
                // dataList is null here unless bills were found; the issue step then leaves the
                // table as the mapping methods made it.
                validateBillsListForIssues(billsListTO, dataList);
    }

    /**
     * The mapping methods empty the table for each matched issue, so both message paths set
     * dataList again to bring back the fetched rows.
     */
    private void validateBillsListForIssues(BillListTO billsListTO, List dataList) {

        // The count at which a single message is shown on its own.
        final int singleIndex = 1;
        // With no issue log, messages and table stay as setupEbppTable left them.
        if (billsListTO != null && billsListTO.getIssueLogTO() != null && billsListTO.getIssueLogTO().getIssues() != null) {
            final ArrayList<SBMessage> messages = new ArrayList<SBMessage>();
            List<SBMessage> eBBPMessages = new ArrayList<SBMessage>();
            List<IssueTO> issues = billsListTO.getIssueLogTO().getIssues();
            // Fills eBBPMessages from all issues; some checks also set messages directly.
            handleIssueLogTO(messages, eBBPMessages, issues);

            // Exactly one message is shown on its own. Zero or several take the multi-message path,
            // with the summary text only for several.
            if (eBBPMessages.size() == singleIndex) {
                // The single message replaces any message set directly in handleIssueLogTO.
                setMessages(eBBPMessages);
                if (dataList != null && !dataList.isEmpty()) {
                    getBillTable().getSBTable3().setData(dataList);
                }
            } else {
                // Also the path for zero messages, where no message is changed.
                handleMultipleMessages(dataList, eBBPMessages);
            }
        }
    }

    /**
     * Runs every mapping method on every issue; each method checks domain and code itself and adds
     * at most its matching messages. The list-wide checks inside the loop set messages directly
     * rather than adding them to the list.
     */
    private void handleIssueLogTO(final ArrayList<SBMessage> messages, final List<SBMessage> eBBPMessages, List<IssueTO> issues) {
        if (issues != null) {
            for (IssueTO issu : issues) {
                // Order of these calls sets the order of messages for one issue.
                constructErrorMessagesFromIssueTO(messages, issu);
                constructErrMessagesFromIssueToForAngolaAndMalawi(messages, issu);
                constructErrorMessagesFromIssueToForURABiller(messages, issu);
                constructErrorMessagesFromIssueToForUgandaBillers(messages, issu);
                constructErrorMessagesFromIssueToForKenyaBillers(messages, issu);
                constructErrorMessagesFromIssueToForNSSFBillers(messages, issu);
                constructErrorMessagesFromIssueToForMozBillers(messages, issu);
                constructErrorMessagesFromIssueToForTazBillers(messages, issu);
                addSBMessagesFromIssue(messages, issu);

                // hasIssue searches the whole list, not the current issue, so with several issues
                // the same check runs once per issue with the same outcome.
                if (IssueFinder.hasIssue(VALIDATION_ERROR_CMPAY, "22", issues)) {
                    resetMessage();
                    setMessage(new SBMessage(0, "gERRSearchTimeOut"));
                    tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
                }

                // Code "40" wins over "24" because of the else-if, and both reset any timeout
                // message set just above.
                if (IssueFinder.hasIssue(VALIDATION_ERROR_CMPAY, "40", issues)) {
                    resetMessage();
                    String[] params = IssueFinder.findIssue(VALIDATION_ERROR_CMPAY, "40", issues).getMessageParams();
                    setMessage(new SBMessage(0, "gERRDuplicatePRN", params));
                    tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
                } else if (IssueFinder.hasIssue(VALIDATION_ERROR_CMPAY, "24", issues)) {
                    resetMessage();
                    setMessage(new SBMessage(1, "gWRNgetBillsNotavailable"));
                    tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
                }
            }
        }
        // Collected messages are copied once, after all issues are processed.
        eBBPMessages.addAll(messages);
    }

    /**
     * Shows the messages with a summary text whose parameter is the translated "view all errors"
     * link text, makes the panel visible and restores the fetched rows.
     */
    private void handleMultipleMessages(List dataList, List<SBMessage> eBBPMessages) {
        String[] defaultMsgParams = { Internationalizer.getInstance().retrieveValue("gMSGhyperlinkViewAllErrors") };
        // With an empty list no message call is made.
        if (!eBBPMessages.isEmpty()) {
            setMessages(eBBPMessages, "gERRmultipleErrorsOnData", defaultMsgParams, 0);
        }
        setVisible(true);

        if (dataList != null && !dataList.isEmpty()) {
            getBillTable().getSBTable3().setData(dataList);
        }
    }

    /**
     * Handles five codes whose messages name the biller. Each match adds a message and empties the
     * table; the first SBMessage argument differs between codes.
     */
    private void constructErrorMessagesFromIssueTO(ArrayList<SBMessage> messages, IssueTO issu) {
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4460".equals(issu.getMessageCode())) {
            // The issue's additional reference is used as a biller ID; an unknown ID gives a null
            // name parameter.
            String name = billerNameIdMap.get(issu.getAdditionalReference());
            String[] params = {name};
            messages.add(new SBMessage(2, "WRNNoBills", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4461".equals(issu.getMessageCode())) {
            String name = billerNameIdMap.get(issu.getAdditionalReference());
            String[] params = { name };
            messages.add(new SBMessage(2, "WRNInvalidPayer", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "23".equals(issu.getMessageCode())) {
            String name = billerNameIdMap.get(issu.getAdditionalReference());
            String[] params = { name };
            messages.add(new SBMessage(0, "ERRBillerNotConfigured", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4463".equals(issu.getMessageCode())) {
            String name = billerNameIdMap.get(issu.getAdditionalReference());
            String[] params = { name };
            messages.add(new SBMessage(2, "WRNBillerUnavailable", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4462".equals(issu.getMessageCode())) {
            String name = billerNameIdMap.get(issu.getAdditionalReference());
            String[] params = { name };
            messages.add(new SBMessage(0, "WRNInvalidParameterName", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
    }

    /**
     * All checks here sit inside the domain test, which
     * constructErrorMessagesFromIssueTOForARABiller relies on because it does not test the domain
     * itself.
     */
    private void constructErrMessagesFromIssueToForAngolaAndMalawi(ArrayList<SBMessage> messages, IssueTO issu) {
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain())) {
            if ("4464".equals(issu.getMessageCode())) {
                String name = billerNameIdMap.get(issu.getAdditionalReference());
                String[] params = { name };
                messages.add(new SBMessage(0, "ERRPrnIsExpired", params));
                tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
            }
            if ("4465".equals(issu.getMessageCode())) {
                String name = billerNameIdMap.get(issu.getAdditionalReference());
                String[] params = { name };
                messages.add(new SBMessage(0, "ERRPrnDonesntExist", params));
                tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
            }
            if ("4466".equals(issu.getMessageCode())) {
                String name = billerNameIdMap.get(issu.getAdditionalReference());
                String[] params = { name };
                messages.add(new SBMessage(0, "ERRPrnAlreadyPaid", params));
                tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
            }
            if ("4467".equals(issu.getMessageCode())) {
                String name = billerNameIdMap.get(issu.getAdditionalReference());
                String[] params = { name };
                messages.add(new SBMessage(0, "ERRMraAmountIsHigher", params));
                tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
            }
            if ("4468".equals(issu.getMessageCode())) {
                String name = billerNameIdMap.get(issu.getAdditionalReference());
                String[] params = { name };
                messages.add(new SBMessage(0, "ERRMraAmountIsLower", params));
                tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
            }
            // Codes handled by the called method are checked between "4468" and "4472"; since
            // codes are distinct, this placement only affects which message is added first, not
            // which are added.
            constructErrorMessagesFromIssueTOForARABiller(messages, issu);
            if ("4472".equals(issu.getMessageCode())) {
                String name = billerNameIdMap.get(issu.getAdditionalReference());
                String[] params = { name };
                messages.add(new SBMessage(0, "ERRMraInvalidAmount", params));
                tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
            }
        }
    }

    /**
     * Has no domain test of its own, so it must only be called after the caller has checked the
     * domain.
     */
    private void constructErrorMessagesFromIssueTOForARABiller(ArrayList<SBMessage> messages, IssueTO issu) {
        if ("4469".equals(issu.getMessageCode())) {
            String name = billerNameIdMap.get(issu.getAdditionalReference());
            String[] params = { name };
            messages.add(new SBMessage(0, "ERRAraDocumentNotFound", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if ("4470".equals(issu.getMessageCode())) {
            String name = billerNameIdMap.get(issu.getAdditionalReference());
            String[] params = { name };
            messages.add(new SBMessage(0, "ERRAraDocumentAlreadyPaid", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if ("4471".equals(issu.getMessageCode())) {
            String name = billerNameIdMap.get(issu.getAdditionalReference());
            String[] params = { name };
            messages.add(new SBMessage(0, "ERRAraPaymentDateOverdue", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if ("4473".equals(issu.getMessageCode())) {
            String name = billerNameIdMap.get(issu.getAdditionalReference());
            String[] params = { name };
            messages.add(new SBMessage(0, "ERRAraUnableToProcess", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
    }

    /**
     * These codes take the issue reference as parameter, not the biller name.
     */
    private void constructErrorMessagesFromIssueToForUgandaBillers(ArrayList<SBMessage> messages, IssueTO issu) {
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4498".equals(issu.getMessageCode())) {                        
            String[] params = { issu.getIssueReference() };
            messages.add(new SBMessage(0, "ERRInvaildCustomerReference", params));                        
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());                        
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4499".equals(issu.getMessageCode())) {                        
            String[] params = { issu.getIssueReference() };
            messages.add(new SBMessage(0, "ERRGatewayNumericError", params));                        
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());                        
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4500".equals(issu.getMessageCode())) {                        
            String[] params = { issu.getIssueReference() };
            messages.add(new SBMessage(0, "ERRInvalidCustRefNWSC", params));                        
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());                        
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4501".equals(issu.getMessageCode())) {                        
            String[] params = { issu.getIssueReference() };
            messages.add(new SBMessage(0, "ERRMeterNotFound", params));                        
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());                        
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4502".equals(issu.getMessageCode())) {                        
            String[] params = { issu.getIssueReference() };
            messages.add(new SBMessage(0, "ERRAccountInactive", params));                        
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());                        
        }  
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4512".equals(issu.getMessageCode())) {
            String[] params = {issu.getIssueReference()};
            messages.add(new SBMessage(0, "gERRAlreadyPaidCustomerMeterNo", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }                          
    }

    /**
     * Same pattern as the method above: the issue reference is the parameter and every match
     * empties the table.
     */
    private void constructErrorMessagesFromIssueToForKenyaBillers(ArrayList<SBMessage> messages, IssueTO issu) {
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4503".equals(issu.getMessageCode())) {                        
            String[] params = { issu.getIssueReference() };
            messages.add(new SBMessage(0, "ERRBillsNotRetrieved", params));                        
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());                        
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4504".equals(issu.getMessageCode())) {                        
            String[] params = { issu.getIssueReference() };
            messages.add(new SBMessage(0, "ERREslipNumberInvalid", params));                        
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());                        
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4505".equals(issu.getMessageCode())) {                        
            String[] params = { issu.getIssueReference() };
            messages.add(new SBMessage(0, "ERREslipNumberPaid", params));                        
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());                        
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4506".equals(issu.getMessageCode())) {                        
            String[] params = { issu.getIssueReference() };
            messages.add(new SBMessage(0, "ERREslipNumberPaidInEcentric", params));                        
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());                        
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4507".equals(issu.getMessageCode())) {                        
            String[] params = { issu.getIssueReference() };
            messages.add(new SBMessage(0, "ERREslipNumberExpired", params));                        
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());                        
        }                              
    }

    /**
     * The early return replaces a domain test on each code.
     */
    private void constructErrorMessagesFromIssueToForURABiller(ArrayList<SBMessage> messages, IssueTO issu) {

        if (!VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain())) {
            return;
        }

        if ("4490".equals(issu.getMessageCode())) {
            String[] params = { issu.getIssueReference() };
            messages.add(new SBMessage(0, "ERRPrnReceivedAndCredited", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if ("4491".equals(issu.getMessageCode())) {
            String[] params = { issu.getIssueReference() };
            messages.add(new SBMessage(0, "ERRPrnReceivedNotCredited", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if ("4492".equals(issu.getMessageCode())) {
            String[] params = { issu.getIssueReference() };
            messages.add(new SBMessage(0, "ERRPrnReceivedDishonoured", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if ("4493".equals(issu.getMessageCode())) {
            String[] params = { issu.getIssueReference() };
            messages.add(new SBMessage(0, "ERRPrnCancelled", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if ("4494".equals(issu.getMessageCode())) {
            String[] params = { issu.getIssueReference() };
            messages.add(new SBMessage(0, "ERRPrnExpired", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if ("4495".equals(issu.getMessageCode())) {
            String[] params = { issu.getIssueReference() };
            messages.add(new SBMessage(0, "ERRPrnInvalid", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if ("4496".equals(issu.getMessageCode())) {
            String[] params = { issu.getIssueReference() };
            messages.add(new SBMessage(0, "ERRUraUnableToProcess", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if ("4497".equals(issu.getMessageCode())) {
            String[] params = { issu.getIssueReference() };
            messages.add(new SBMessage(0, "ERRUraNotRegistration", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
    }

    /**
     * Same pattern: each matching code adds a message with the issue reference and empties the
     * table.
     */
    private void constructErrorMessagesFromIssueToForNSSFBillers(ArrayList<SBMessage> messages, IssueTO issu) {

        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4508".equals(issu.getMessageCode())) {
            String[] params = { issu.getIssueReference() };
            messages.add(new SBMessage(0, "ERRExpiredTRN", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4509".equals(issu.getMessageCode())) {
            String[] params = { issu.getIssueReference() };
            messages.add(new SBMessage(0, "ERRTRNAlreadyPaid", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4510".equals(issu.getMessageCode())) {
            String[] params = { issu.getIssueReference() };
            messages.add(new SBMessage(0, "ERRInvalidTRN", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4511".equals(issu.getMessageCode())) {
            String[] params = { issu.getIssueReference() };
            messages.add(new SBMessage(0, "ERRDeletedTRN", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
    }

    /**
     * Builds one table row for a fetched bill. Named values carry the visible and hidden columns,
     * while the unnamed values that follow become Key1 to Key7 in a fixed order that
     * constructBillsTOFromData and validateScreen read by position. The whole bill is also kept as
     * a child.
     */
    private Data constructDataFromBillsTO(BillsTO billsTO) {
        Data data;
        data = new DataImpl();
        Long billKey = billsTO.getBillKey();
        String strBillKey = null;
        // Both branches add a value, so a null key still fills the Key1 position and keeps the
        // later keys in place.
        if (billKey != null) {
            strBillKey = Long.toString(billKey);
            data.addValue(strBillKey);
        } else {
            data.addValue(strBillKey);
        }
        String billId = Long.toString(billsTO.getBillID());
        String name = null;
        // The biller name comes only from billerNameIdMap; a biller missing there gets no name
        // value.
        if ((this.billerNameIdMap != null) && (this.billerNameIdMap.containsKey(billsTO.getBillerID().toString()))) {
            name = this.billerNameIdMap.get(billsTO.getBillerID().toString());
        }

        data.addValue(BILL_ID, billId);
        if (name != null) {
            data.addValue(BILLER_NAME, name);
        }
        data.addValue("Description", billsTO.getBillDesc());
        // The currency column shows the transaction limit currency, which fetchEBBPBills sets from
        // the biller or the settlement account.
        data.addValue(CURRENCY, billsTO.getTransactionLimitCurrency());
        // Only a present due date adds the due-date value; no ActionDate value is ever written
        // here.
        if (billsTO.getDueDate() != null) {

            String dueDate = DateConverter2.renderDateAsString(billsTO.getDueDate(), SBDateFormats.SHORT,
                    SBDateFormats.NONE, SBTimeZones.SERVER);
            data.addValue(DUE_DATE, dueDate);
        }
        data.addValue(REFERENCE, billsTO.getBillerReference());
        data.addValue(ACCOUNT_NUMBER, billsTO.getAccountNumber());
        data.addValue(IBAN, billsTO.getIban());
        data.addValue(BRANCH_SORT_CODE, billsTO.getBranchSortCode());
        data.addValue(TRANSACTION_LIMIT_CURRENCY, billsTO.getTransactionLimitCurrency());
        data.addValue(BIC_SWIFT_CODE, billsTO.getBicSwiftCode());
        data.addValue(AMOUNT, billsTO.getTransactionAmount().toString());
        BigDecimal tranAmount = billsTO.getTransactionLimit();
        // A missing limit is written as "0" so constructBillsTOFromData can still parse it.
        if (tranAmount != null) {
            data.addValue(TRANSACTION_LIMIT, billsTO.getTransactionLimit().toString());
        } else {
            data.addValue(TRANSACTION_LIMIT, BigDecimal.ZERO.toString());
        }

        data.addValue(CUSTOMER_ID, billsTO.getCustomerID());
        data.addValue(BILLER_ID, billsTO.getBillerID().toString());
        data.addValue(BILLER_REFERENCE, billsTO.getBillerReference());
        // The country code is written twice: as a named value and as unnamed Key2, which
        // validateScreen reads.
        data.addValue("BankCountryCode", billsTO.getBankCountryCode());
        data.addValue(billsTO.getBankCountryCode());
        data.addValue(billsTO.getCdiNumber());
        data.addValue(billsTO.getAccountCurrency());
        data.addValue(billsTO.getBranchName());
        data.addValue(billsTO.getBillerID().toString());
        data.addValue(billsTO.getBankID());
        // Always written, even when null, so constructBillsTOFromData finds both keys and copies
        // them.
        data.addValue(BILLER_REFERENCE_TYPE, billsTO.getBillerReferenceType());
        data.addValue(BILL_PAYMENT_TYPE, billsTO.getBillPaymentType());
        if (billsTO.getDynamicFeildValueTO() != null) {
            try {
                data.addChild(DYNAMIC_FIELD_VALUE_LIST_TO, TransferObjectUtil.returnAsData(billsTO.getDynamicFeildValueTO()));
            } catch (NullValueException e) {
                LOGGER.info(e.getMessage());
            }
        }

        // A bill that cannot be turned into Data is logged at INFO and the row is kept without the
        // child.
        try {
            data.addChild(BILLS_TO, TransferObjectUtil.returnAsData(billsTO));
        } catch (NullValueException e1) {
            LOGGER.info(e1.getMessage());
        }
        return data;
    }

    /**
     * Builds one ID option and one name option per biller and records each ID-to-name pair. The
     * combos must already exist, so initialize has to run before the first call.
     */
    public void setupComboValues(MyBillsListTO billsListTO) {
        Set<ValueDisplayTextTO> billerIDSet  = new HashSet<>();
        Set<ValueDisplayTextTO> billerNameSet  = new HashSet<>();
        ValueDisplayTextTO tempBillerID = null;
        ValueDisplayTextTO tempBillerName = null;
        // A null list or null biller list leaves the combos and the name map unchanged.
        if(billsListTO != null && billsListTO.getMyBillsTO() != null) {
        for (MyBillsTO billsTO : billsListTO.getMyBillsTO()) {
            
            tempBillerID = new ValueDisplayTextTO();
            tempBillerName = new ValueDisplayTextTO();
            tempBillerID.setDisplayText(billsTO.getBillerID().toString());
            tempBillerID.setValue(billsTO.getBillerID().toString());
            tempBillerName.setValue(billsTO.getBillerID().toString());
            tempBillerName.setDisplayText(billsTO.getBillerName());
            billerIDSet.add(tempBillerID);
            billerNameSet.add(tempBillerName);
            // Later entries for the same ID overwrite earlier names.
            billerNameIdMap.put(billsTO.getBillerID().toString(), billsTO.getBillerName());
        }
        }
        // The combos keep their old options when the list is empty or reference values are
        // waiting, so the user's biller choice survives the reload in notifyReturn.
        if (!billerIDSet.isEmpty() && !billerNameSet.isEmpty() && !isDynPopup()) {
            billerID.resetObjs(billerIDSet, false);
            billerName.resetObjs(billerNameSet, false);
        }
    }

    /**
     * @return the paymentProfileEntityKey
     */
    public Long getPaymentProfileEntityKey() {
        return paymentProfileEntityKey;
    }

    /**
     * @param paymentProfileEntityKey
     *            the paymentProfileEntityKey to set
     */
    public void setPaymentProfileEntityKey(Long paymentProfileEntityKey) {
        this.paymentProfileEntityKey = paymentProfileEntityKey;
    }

    /**
     * @return the dynPopup
     */
    public boolean isDynPopup() {
        return dynPopup;
    }

    /**
     * @param dynPopup
     *            the dynPopup to set
     */
    public void setDynPopup(boolean dynPopup) {
        this.dynPopup = dynPopup;
    }

    /**
     * @return the dynamicList
     */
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
     * @param dynamicListTO
     *            the dynamicListTO to set
     */
    public void setDynamicListTO(DynamicFieldValueListTO dynamicListTO) {
        this.dynamicListTO = dynamicListTO;
    }

    /**
     * @param dynamicList
     *            the dynamicList to set
     */
    public void setDynamicList(List<DynamicFeildValueTO> dynamicList) {
        this.dynamicList = dynamicList;
    }

    /**
     * Runs only while reference values wait: merges them into the chosen billers, fetches their
     * bills and clears the flag so a later notifyReturn does not fetch again.
     */
    public void processRefPopupAdd() {

        if (this.isDynPopup()) {
            MyBillsListTO dynamicMyBills = setupDynamicMyBillsTO(dynamicListTO);
            fetchEBBPBills(dynamicMyBills);
            setDynPopup(false);
        }

    }

    /**
     * Clears dynamicList, then walks each chosen biller's fields from last to first so removing by
     * index skips nothing. For fields [A flagged, B, C flagged] it visits C, B, A, giving
     * dynamicList [C, A] and leaving [B].
     */
    private List<DynamicFeildValueTO> setupDynamicTO(MyBillsListTO myBillsLst) {
        dynamicList = new ArrayList<>();
        // Requires a biller list on the request; the search sets one whenever a biller list was
        // loaded.
        for (int myBills = 0; myBills < myBillsLst.getMyBillsTO().size(); myBills++) {
            List<DynamicFeildValueTO> removeList = myBillsLst.getMyBillsTO().get(myBills).getDynamicFeildValueTOList();
            for (int dyn = removeList.size() - 1; dyn >= 0; dyn--) {

                // A flagged field gets the biller name and its additional information, then moves
                // to the list returned for the reference popup.
                if (YES.equalsIgnoreCase(removeList.get(dyn).getDynamicReference())) {
                    removeList.get(dyn).setBillerName(myBillsLst.getMyBillsTO().get(myBills).getBillerName());
                    setAdditionalInfo(myBillsLst, myBills, dyn, removeList);
                    dynamicList.add(removeList.get(dyn));
                    removeList.remove(dyn);
                } else {
                    // An unflagged field with non-empty additional information takes that text as
                    // its value.
                    if (removeList.get(dyn).getAdditionalInformation() != null
                            && !removeList.get(dyn).getAdditionalInformation().isEmpty()) {
                        removeList.get(dyn).setDynamicValue(removeList.get(dyn).getAdditionalInformation());
                    }

                }
            }
        }
        return dynamicList;
    }

    /**
     * Copies the additional information of every additional reference whose display text equals
     * the field label, ignoring case; the last match wins.
     */
    private void setAdditionalInfo(MyBillsListTO myBillsLst, int myBills, int dyn,
            List<DynamicFeildValueTO> removeList) {
        for (BeneficiaryAdditionalReferenceTO beneficiaryAdditionalReferenceTO : myBillsLst.getMyBillsTO().get(myBills)
                .getBillerTO().getBeneficiaryAdditionalReferenceListTO().getAdditionalRefList()) {
            if (beneficiaryAdditionalReferenceTO.getReferenceDisplay().equalsIgnoreCase(
                    removeList.get(dyn).getDynamicLabel())) {
                removeList.get(dyn)
                        .setAdditionalInformation(beneficiaryAdditionalReferenceTO.getAdditionalInformation());
            }
        }
    }

    /**
     * Looks up the settlement account by tax head, biller name and transaction limit currency
     * joined without separators. For example, no first dynamic label, name "City Water" and
     * currency "USD" give the key "City WaterUSD".
     */
    private BillerSettlementAccountsTO populateBillerDetailsForBills(BillsTO child,
                    Map<String, BillerSettlementAccountsTO> billerSettlementAccountsListMap) {
        // A null first dynamic label counts as an empty tax head.
        final String taxhead = Objects.nonNull(child.getDynamicLabel1()) ? child.getDynamicLabel1() : "";
        return billerSettlementAccountsListMap.get(taxhead+child.getBillerName() + child.getTransactionLimitCurrency());        
    }

    /**
     * The first "Single Account Number" field decides. A blank value fails as empty. A value with
     * no matching settlement account, or no settlement map, fails as invalid. A matching account
     * passes only if the bill's limit currency is in the supported list. A list without that field
     * passes.
     */
    public boolean isValidSingleAccountNumber(List<DynamicFeildValueTO> list, BillsTO child) {
        if (list != null && !list.isEmpty()) {
            for (DynamicFeildValueTO dynamicfield : list) {
                if (dynamicfield.getDynamicLabel().equals("Single Account Number")) {
                    String singleAccountNumber = dynamicfield.getDynamicValue();
                    // Null and empty values both fall through to the empty-account message.
                    if (singleAccountNumber != null && !singleAccountNumber.equals("") && singleAccountNumber != "") {
                        if (billerSettlementAccountsListMap != null) {
                            for (Map.Entry<String, BillerSettlementAccountsTO> entry : billerSettlementAccountsListMap
                                    .entrySet()) {
                                BillerSettlementAccountsTO billersettlementaccountsto = entry.getValue();
                                if (singleAccountNumber.equals(billersettlementaccountsto.getSettlementAccountNumber())) {
                                    String supportedCurrencies = getBillerSupportedCurrency();
                                    // The list is split on commas without trimming. For example,
                                    // "USD,EUR" accepts "EUR", but "USD, EUR" does not, because
                                    // the token is " EUR".
                                    for (String currency : supportedCurrencies == null ? new String[0]
                                            : supportedCurrencies.split(",")) {
                                        // Any matching currency ends the check with success.
                                        if (child.getTransactionLimitCurrency().equals(currency))
                                            return true;
                                    }
                                    // The rejected currency is the message parameter.
                                    String[] params = {child.getTransactionLimitCurrency()};
                                    resetMessage();
                                    setMessage(new SBMessage(0, "gERRInvalidCurrency", params));
                                    return false;
                                }
                            }
                        }
                        // Reached when the settlement map is null or holds no account with this
                        // number.
                        resetMessage();
                        setMessage(new SBMessage(0, "gERRInvalidSingleAccount"));
                        return false;
                    }
                    resetMessage();
                    setMessage(new SBMessage(0, "gERREmptySingleAccount"));
                    return false;
                }
            }
        }
        // No field with that label means nothing to check.
        return true;
    }

    /**
     * Sends myBillsListTO, not the argument, which is only logged; both callers pass that same
     * object. With the toggle on, the result is first validated and the bill amount and type
     * captured. Each fetched bill is then merged with its chosen biller's details and settlement
     * account before the table is built.
     */
    private void fetchEBBPBills(MyBillsListTO dynamicMyBills) {
        LOGGER.log(Level.INFO, () -> "Inside fetchEBBPBills " + dynamicMyBills);
        // Starts from an empty set so a null removed set still sends a non-null value.
        myBillsListTO.setBillPRNValuesRemoved(new HashSet<>());
        if(getBillPRNValuesRemoved() != null ) {
            myBillsListTO.setBillPRNValuesRemoved(getBillPRNValuesRemoved());
        }
        // The response replaces the previous fetch result.
        ebppBillList = (BillListTO) FlowFactory.getInstance().getFlowController()
				.getTO("fetchEBPPBills", myBillsListTO);
        // Keyed by object identity, so an amount is found again only for the exact BillsTO
        // instance that recorded it.
        Map<BillsTO, BigDecimal> assessmentAmounts = new IdentityHashMap<>();
        // The loop keeps iterating the list it started with even after ebppBillList is set to
        // null.
        if(zimraTaRMSFeature){
        for (BillsTO list : ebppBillList.getBillsList()){
            // A bill with dynamic fields that fails the single-account check discards the whole
            // result; isValidSingleAccountNumber has already set the message.
            if(list.getDynamicFeildValueTO() != null &&
                 list.getDynamicFeildValueTO().getDynamicFeildList() != null &&
                  !list.getDynamicFeildValueTO().getDynamicFeildList().isEmpty() && 
                  !(isValidSingleAccountNumber(list.getDynamicFeildValueTO().getDynamicFeildList(), list)))
                ebppBillList = null;
                
            // Once the result is discarded, later bills skip the field scan.
            if(ebppBillList != null && list.getDynamicFeildValueTO() != null && list.getDynamicFeildValueTO().getDynamicFeildList() !=null && 
                !list.getDynamicFeildValueTO().getDynamicFeildList().isEmpty()){
                // Counts the captured values; both the amount and the transaction type must be
                // found for them to be kept.
                int counter = 0;
                for(DynamicFeildValueTO dynamicfield : list.getDynamicFeildValueTO().getDynamicFeildList()){
                  if(dynamicfield.getDynamicLabel().equals("Bill Amount")){
                    if(dynamicfield.getDynamicValue() != null && !dynamicfield.getDynamicValue().equals("")){

                            try{
                        // An amount that cannot be parsed clears the stored amount and does not
                        // count.
                        setZimraBillAmount(new BigDecimal(dynamicfield.getDynamicValue()));
                        counter++;
                            }catch(Exception e){
                                setZimraBillAmount(null);
                            }
                    }else{
                        // An empty amount becomes "0" in the field itself but does not count.
                        dynamicfield.setDynamicValue("0");
                    }

                    }

                    if(dynamicfield.getDynamicLabel().equals("Transaction Type")){
                        setZimraTransactionType(dynamicfield.getDynamicValue());
                        counter++;
                }
                    
                    // An empty assessment number takes the bill's biller reference.
                    if (dynamicfield.getDynamicLabel().equals("Assessment Number") && (dynamicfield.getDynamicValue() == null || dynamicfield.getDynamicValue().equals(""))) {
                        dynamicfield.setDynamicValue(list.getBillerReference());
                      
                    }
                    // A "DeRegistered" status, in any letter case, discards the whole result and
                    // shows a status error.
                    if(dynamicfield.getDynamicLabel().equals("Status") && dynamicfield.getDynamicValue() != null && dynamicfield.getDynamicValue().equalsIgnoreCase("DeRegistered")){
                        ebppBillList = null;
                        setMessage(new SBMessage(0, "gERRzimraStatus"));
                    }
                }
                // Both a parsed "Bill Amount" and a "Transaction Type" are needed; otherwise both
                // values are cleared. An empty amount is set to "0" but does not count. The values
                // live in fields shared by all bills, so an assessment bill's amount is kept by bill.
                if(counter < 2){
                    setZimraBillAmount(null);
                    setZimraTransactionType(null);
                }
                else if (getZimraTransactionType() != null && getZimraTransactionType().equalsIgnoreCase("Custom payments - Assessment") && getZimraBillAmount() != null) {
                    // Only a type of "Custom payments - Assessment" with a parsed amount is
                    // recorded for this bill.
                    assessmentAmounts.put(list, getZimraBillAmount());
                }
            }
        }
        }
        // The merge needs fetched bills and chosen billers; otherwise the result goes to the table
        // unchanged, or empty when it was discarded.
        if (ebppBillList != null && ebppBillList.getBillsList() != null && !ebppBillList.getBillsList().isEmpty()
                && myBillsListTO != null && !myBillsListTO.getMyBillsTO().isEmpty()) {
            AlertDetailsListTO alertDetailsListTO = null;
            // Every bill is compared with every chosen biller; matching is by biller ID only.
            for (BillsTO child : ebppBillList.getBillsList()) {

                for (MyBillsTO billsTO : myBillsListTO.getMyBillsTO()) {
                    if (billsTO.getBillerID().equals(child.getBillerID())) {

                        
                        // The name from the biller definition replaces what the fetch returned.
                        child.setBillerName(billsTO.getBillerTO().getBillerName());
                        // Looked up before the transaction limit currency is overwritten below, so
                        // the key uses the currency from the fetched bill.
                        final BillerSettlementAccountsTO billerSettlementAccountsTO = populateBillerDetailsForBills(
                                child, billerSettlementAccountsListMap);
                        // Restores the amount recorded for this bill, since the shared amount
                        // field only holds the last bill's value.
                        if (assessmentAmounts.containsKey(child) && zimraTaRMSFeature) {
                            child.setTransactionAmount(assessmentAmounts.get(child));
                        }
                        child.setBankCountryCode(billsTO.getBillerTO().getBillerBankCountry());
                        child.setAccountNumber(billsTO.getBillerTO().getBillerAccNumber());
                        child.setBillDesc(billsTO.getBillerTO().getBillerDescription());
                        child.setIban(billsTO.getBillerTO().getBillerIBan());
                        child.setBranchSortCode(billsTO.getBillerTO().getBillerBranchSortCode());
                        child.setCdiNumber(billsTO.getBillerTO().getCdiNumber());
                        // longValue drops the fraction, so a limit of 1500.75 becomes 1500.
                        child.setTransactionLimit(new BigDecimal(billsTO.getBillerTO().getBillerAccountLimit().longValue()));
                        child.setTransactionLimitCurrency(billsTO.getBillerTO().getBillerAccountLimitCurrency());
                        child.setAccountCurrency(billsTO.getBillerTO().getBillerCurrency());
                        child.setBicSwiftCode(billsTO.getBillerTO().getBillerBankBic());
                        child.setBranchName(billsTO.getBillerTO().getBillerBranchName());
                        // The customer ID takes the chosen biller's customer name.
                        child.setCustomerID(billsTO.getCustomerName());
                        child.setBankGroupId(billsTO.getBankGroupId());
                        alertDetailsListTO = new AlertDetailsListTO();
                        alertDetailsListTO.setAlertDetailsList(billsTO.getBillerPayAlersList());
                        child.setAlertDetailsListTO(alertDetailsListTO);
                        child.setDueDateValidationRequired(billsTO.getBillerTO().getDueDateValidationRequired());
                        child.setChannelCountry(billsTO.getBillerTO().getBillerNationality());

                        // A settlement account found by tax head, name and currency replaces the
                        // biller's own account details.
                        if (Objects.nonNull(billerSettlementAccountsTO)) {
                            child.setAccountNumber(billerSettlementAccountsTO.getSettlementAccountNumber());
                            child.setAccountCurrency(child.getTransactionLimitCurrency());
                            // Characters 5 and 6 of a BIC are its country code, so "ABCDZAJJ"
                            // gives "ZA"; the BIC must have at least six characters.
                            child.setBankCountryCode(billerSettlementAccountsTO.getBic().substring(4, 6));
                            child.setBicSwiftCode(billerSettlementAccountsTO.getBic());
                            child.setBranchSortCode(billerSettlementAccountsTO.getSortCode());
                        }

                        // With the toggle on, a settlement account found by single account number
                        // overrides the details set above and also the limit currency.
                        if (zimraTaRMSFeature) {
                            BillerSettlementAccountsTO billerSettlementAccountsTOForSingleAccountNumber = populateBillerDetailsForBillsForSingleAccountNumber(
                                    child, billerSettlementAccountsListMap);
                            if (Objects.nonNull(billerSettlementAccountsTOForSingleAccountNumber)) {
                                child.setAccountNumber(
                                        billerSettlementAccountsTOForSingleAccountNumber.getSettlementAccountNumber());
                                child.setAccountCurrency(
                                        billerSettlementAccountsTOForSingleAccountNumber.getCurrency());
                                child.setBankCountryCode(billerSettlementAccountsTOForSingleAccountNumber.getBic()
                                                .substring(4, 6));
                                child.setBicSwiftCode(billerSettlementAccountsTOForSingleAccountNumber.getBic());
                                child.setBranchSortCode(billerSettlementAccountsTOForSingleAccountNumber.getSortCode());
                                child.setTransactionLimitCurrency(
                                        billerSettlementAccountsTOForSingleAccountNumber.getCurrency());
                            }
                        }

                    }
                }
            }
        }


        // A discarded result reaches here as null and produces an empty table.
        setupEbppTable(ebppBillList);
    }
    
    /**
     * Moves each field returned by the reference popup into the chosen biller with the same biller
     * ID and records its trimmed value with its label. Both lists are changed in place, and the
     * shared request object is returned.
     */
    private MyBillsListTO setupDynamicMyBillsTO(DynamicFieldValueListTO dynamicListTO) {
        List<MyBillsTO> myBillsList = myBillsListTO.getMyBillsTO();
        for (int myBills = 0; myBills < myBillsList.size(); myBills++) {
            List<DynamicFeildValueTO> addDynamicRef = myBillsList.get(myBills).getDynamicFeildValueTOList();
            // Read per biller, so fields moved for one biller are gone before the next is checked.
            List<DynamicFeildValueTO> removeDynList = dynamicListTO.getDynamicFeildList();
            // Walking backwards lets removal by index skip no field.
            for (int popup = removeDynList.size() - 1; popup >= 0; popup--) {
                if (myBillsList.get(myBills).getBillerID().equals(removeDynList.get(popup).getBillerId())) {
                    addDynamicRef.add(removeDynList.get(popup));
                    // The value must be non-null, since it is trimmed without a check.
                    billerInputParametersMap.put(removeDynList.get(popup).getDynamicValue().trim(), removeDynList.get(popup).getDynamicLabel());
                    removeDynList.remove(popup);
                }
            }
        }
        // Sets the same list back, which was already changed in place.
        myBillsListTO.setMyBillsTO(myBillsList);
        return myBillsListTO;
    }

    /**
     * Returns Instrument Resolver third party
     * 
     * @return the instrument resolver third party
     */
    public InstrumentResolverThirdParty getInstrumentResolverThirdParty() {
        // May be null until a caller sets it.
        return instrumentResolverThirdParty;
    }

    /**
     * Handles seven codes; some messages carry the issue reference and others no parameter, and
     * every match empties the table.
     */
    private void constructErrorMessagesFromIssueToForMozBillers(ArrayList<SBMessage> messages, IssueTO issu) {
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4532".equals(issu.getMessageCode())) {
            // No parameters are passed for this code.
            messages.add(new SBMessage(0, "gERRReferenceNotFound"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4533".equals(issu.getMessageCode())) {
            messages.add(new SBMessage(0, "gERRInvalidBillerId"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4534".equals(issu.getMessageCode())) {
            String[] params = { issu.getIssueReference() };
            messages.add(new SBMessage(0, "gERRReferenceExpired", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4535".equals(issu.getMessageCode())) {
            String[] params = { issu.getIssueReference() };
            messages.add(new SBMessage(0, "gERRReferenceAlreadyPaid", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4536".equals(issu.getMessageCode())) {
            String[] params = { issu.getIssueReference() };
            messages.add(new SBMessage(0, "gERRInvalidReference", params));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4537".equals(issu.getMessageCode())) {
            messages.add(new SBMessage(0, "gERRInvalidAmount"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4538".equals(issu.getMessageCode())) {
            messages.add(new SBMessage(0, "gERRInvalidReferenceAmount"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
    }

    /**
     * Handles its own seven codes and then passes the issue on, so one call covers every code of
     * this method and the two chained after it.
     */
    private void constructErrorMessagesFromIssueToForTazBillers(List<SBMessage> messages, IssueTO issu) {
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4539".equals(issu.getMessageCode())) {
            messages.add(new SBMessage(0, "gERRBillValidationFailed"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4540".equals(issu.getMessageCode())) {
            messages.add(new SBMessage(0, "gERRBillTechnicalError"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4541".equals(issu.getMessageCode())) {
            messages.add(new SBMessage(0, "gERRInvalidBill"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4542".equals(issu.getMessageCode())) {
            messages.add(new SBMessage(0, "gERRDuplicateBill"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4543".equals(issu.getMessageCode())) {
            messages.add(new SBMessage(0, "gERRBillExpired"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4544".equals(issu.getMessageCode())) {
            messages.add(new SBMessage(0, "gERRInsufficientBillAmount"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4545".equals(issu.getMessageCode())) {
            messages.add(new SBMessage(0, "gERRInvalidBillPaymentAmount"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        // Chains to the next group of codes.
        constructErrorMessagesFromIssueToForGepgBillers(messages, issu);

           }

    /**
     * Same pattern, then passes the issue to the last group of codes.
     */
    private void constructErrorMessagesFromIssueToForGepgBillers(List<SBMessage> messages, IssueTO issu) {
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4546".equals(issu.getMessageCode())) {
            messages.add(new SBMessage(0, "gERRBillSettled"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4547".equals(issu.getMessageCode())) {
            messages.add(new SBMessage(0, "gERRPaidBillExpired"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4548".equals(issu.getMessageCode())) {
            messages.add(new SBMessage(0, "gERRBillPaymentCancelled"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4549".equals(issu.getMessageCode())) {
            messages.add(new SBMessage(0, "gERRInvalidBillControlNumber"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4551".equals(issu.getMessageCode())) {
            messages.add(new SBMessage(0, "gERRBillNotAvailable"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        // Final group in the chain.
        constructErrorMessagesFromIssueToForInvalidSPCode(messages, issu);

    }

    /**
     * Last group of the chain: three codes, each adding a message with no parameter and emptying
     * the table.
     */
    private void constructErrorMessagesFromIssueToForInvalidSPCode(List<SBMessage> messages, IssueTO issu) {
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4552".equals(issu.getMessageCode())) {
            messages.add(new SBMessage(0, "gERRBillInvalidSPCode"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4553".equals(issu.getMessageCode())) {
            messages.add(new SBMessage(0, "gERRBillInvalidBillStatusCode"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
        if (VALIDATION_ERROR_CMPAY.equalsIgnoreCase(issu.getDomain()) && "4554".equals(issu.getMessageCode())) {
            messages.add(new SBMessage(0, "gERRBillInvalidSPCodeAndBillSTSCode"));
            tblBillsSearch.getSBTable3().setData(new ArrayList<Data>());
        }
    }

    /**
     * Adds a message to <code>messages</code> for an issue of the CMPAY validation domain whose code is one of
     * the ERROR_CODES.
     *
     * @param messages the list of messages to add to
     * @param issue the issue to examine
     */
    protected void addSBMessagesFromIssue(final List<SBMessage> messages, final IssueTO issue) {
        // Unlike the other mappers, this one uses the issue's own code, text, domain and
        // parameters for the message and leaves the table alone.
        final String domain = issue.getDomain();
        final String messageCode = issue.getMessageCode();
        // The domain must match exactly, including case.
        if (VALIDATION_ERROR_CMPAY.equals(domain) && ERROR_CODES.contains(messageCode)) {
            messages.add(new SBMessage(0, messageCode, issue.getMessage(), domain, issue.getMessageParams()));
        }
    }
}
