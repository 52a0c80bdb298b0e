package za.co.sb.payments.client.instructions.view.tpp;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.containers.SBI18NTabbedPane;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.client.compliance.ComplianceChecker;
import za.co.sb.payments.client.instructions.view.EditableCurrencyDetails;
import za.co.sb.payments.common.client.instructions.view.CurrencyDetailsRFQSA;
import za.co.sb.payments.customerpaymenttypeservice.to.UnpaidOptionTO;
import za.co.sb.payments.fxservice.to.FXRequestTO;
import za.co.sb.payments.fxservice.to.FXResponseTO;
import za.co.sb.payments.instructionservice.to.AccountTO;
import za.co.sb.payments.instructionservice.to.BOPSynthesisDetailsTO;
import za.co.sb.payments.instructionservice.to.BillerRegionObligationTO;
import za.co.sb.payments.instructionservice.to.ComplianceResponseTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;
import za.co.synthesis.rule.core.IEvaluationDecision;

/**
 * Stacks four full-width rows: payment details, pay from, a tabbed pane holding the pay-to and
 * currency details panels, and the button panel. Panels are created lazily, so setters that reach
 * the pay-to panel can run before the layout is built.
 */
public abstract class AbstractPaymentView extends SBPanel implements PopupAddParentPanel {

    private EditablePaymentDetailsPanel detailsPnl = null;

    private EditablePaymentFromPanel payFromPnl = null;

    /** The tabs are the "pay to" and "currency details" panels. */
    private SBI18NTabbedPane tabbedPane = null;

    /** Currency details panel. */
    private EditableCurrencyDetails currencyDetailsPnl = null;

    private CurrencyDetailsRFQSA currencyDetailsRFQSAPnl = null;

    public FXRequestTO rfqRequestTOForRfq = null;

    /**
     * Default exchange rate.
     */
    protected Double exchangeRateDefault = 0.00D;

    /** Debit account currency. */
    protected String debitAccCurrency;

    protected String debitAccBicCode;

    public String getDebitAccBicCode() {
        return debitAccBicCode;
    }

    public void setDebitAccBicCode(String debitAccBicCode) {
        this.debitAccBicCode = debitAccBicCode;
    }

    /** Pay to data panel. */
    private EditablePayToPanel payToPnl = null;

    protected FXResponseTO responseTOForRateId = null;

    protected FXResponseTO responseTO = null;

    protected FXResponseTO pBDresponseTO = null;

    protected boolean isDomesticFxOrXborderPayments;

    protected boolean hideBeneficiaryEnabledCPT = false;

    /**
     * Defaults to true, so the legal account counts as available unless a caller clears it.
     */
    boolean isLegalAcctAvailable = true;

    protected boolean canProceedInstructionLevel = false;

    protected BillerRegionObligationTO billerRegionObligationTO = null;

    private Long billerRegionId;

    private String selectedBillerRegion;

    private Long selectedBillerObligationKey;

    private Long selectedBillerObligationCategoryKey;

    public BillerRegionObligationTO getBillerRegionObligationTO() {
        return billerRegionObligationTO;
    }

    public void setBillerRegionObligationTO(BillerRegionObligationTO billerRegionObligationTO) {
        this.billerRegionObligationTO = billerRegionObligationTO;
    }

    public Long getBillerRegionId() {
        return billerRegionId;
    }

    public void setBillerRegionId(Long billerRegionId) {
        this.billerRegionId = billerRegionId;
    }

    public String getSelectedBillerRegion() {
        return selectedBillerRegion;
    }

    public void setSelectedBillerRegion(String selectedBillerRegion) {
        // The pay-to panel is updated before the field is stored. getPayToPnl creates the panel if
        // needed, so this setter works before initialize. The same instance is later placed in the
        // "pay to" tab.
        this.getPayToPnl().setSelectedBillerRegion(selectedBillerRegion);
        this.selectedBillerRegion = selectedBillerRegion;
    }

    public Long getSelectedBillerObligationKey() {
        return selectedBillerObligationKey;
    }

    public void setSelectedBillerObligationKey(Long selectedBillerObligationKey) {
        // Like the region setter, this creates the pay-to panel on first use and keeps it in step
        // with this field.
        this.getPayToPnl().setSelectedBillerObligationKey(selectedBillerObligationKey);
        this.selectedBillerObligationKey = selectedBillerObligationKey;
    }

    public Long getSelectedBillerObligationCategoryKey() {
        return selectedBillerObligationCategoryKey;
    }

    public void setSelectedBillerObligationCategoryKey(Long selectedBillerObligationCategoryKey) {
        // Like the other biller setters, this pushes the key into the pay-to panel before storing
        // it here.
        this.getPayToPnl().setSelectedBillerObligationCategoryKey(selectedBillerObligationCategoryKey);
        this.selectedBillerObligationCategoryKey = selectedBillerObligationCategoryKey;
    }


    public FXRequestTO getRfqRequestTOForRfq() {
        return rfqRequestTOForRfq;
    }

    public void setRfqRequestTOForRfq(FXRequestTO rfqRequestTOForRfq) {
        this.rfqRequestTOForRfq = rfqRequestTOForRfq;
    }

    protected String rfqAccept = null;

    protected String rfqDecline = null;

    protected boolean pbdOnEdit;

    /**
     * Zero until a rate is set from PBD.
     */
    protected Double exchangeRateFromPBD = 0.0;

    protected BigDecimal rowAmount;

    /** Debit transfer currency. */
    protected String debitTransferCurrency;

    protected String action;

    protected String creditReferenceCode = null;

    public boolean payalertsEnabledInstrument = false;

    /**
     * A list rather than a set, so it can hold the same PRN more than once. initialize collapses
     * those duplicates when it copies them into the original set.
     */
    private List<String> billPRNValuesAdded = new ArrayList<>();

    protected Set<String> billPRNValuesOriginal = new HashSet<>();

    private Set<String> billPRNValuesRemoved = new HashSet<>();

    /**
     * This is the only PRN collection that starts as null, so its getter can return null until a
     * setter runs.
     */
    private Set<String> billPRNValuesBatchRemoved;

    /**
     * Starts as an empty set and is replaced by its setter.
     */
    private Set<String> billPRNValuesBatchRemovedOriginal = new HashSet<>();

    private Set<String> billPRNValuesCancel = new HashSet<>();

    /**
     * The field keeps the caller's set itself, so later changes made through either reference are
     * seen by both. The same holds for the other PRN setters and getters.
     */
    public void setBillPRNValuesOriginal(Set<String> billPRNValuesOriginal) {
        this.billPRNValuesOriginal = billPRNValuesOriginal;
    }

    public Set<String> getBillPRNValuesCancel() {
        return billPRNValuesCancel;
    }

    public void setBillPRNValuesCancel(Set<String> billPRNValuesCancel) {
        this.billPRNValuesCancel = billPRNValuesCancel;
    }


    public Set<String> getBillPRNValuesBatchRemovedOriginal() {
        return billPRNValuesBatchRemovedOriginal;
    }

    public void setBillPRNValuesBatchRemovedOriginal(Set<String> billPRNValuesBatchRemovedOriginal) {
        this.billPRNValuesBatchRemovedOriginal = billPRNValuesBatchRemovedOriginal;
    }

    public Set<String> getBillPRNValuesBatchRemoved() {
        return billPRNValuesBatchRemoved;
    }

    public void setBillPRNValuesBatchRemoved(Set<String> billPRNValuesBatchRemoved) {
        this.billPRNValuesBatchRemoved = billPRNValuesBatchRemoved;
        // Besides replacing the batch set, this merges every batch PRN into the running removed
        // set. The removed set is never cleared here, so PRNs from earlier batches stay in it. A
        // null or empty argument still replaces the field but merges nothing. A null removed set
        // is skipped rather than recreated.
        if (null != getBillPRNValuesRemoved() && null != billPRNValuesBatchRemoved && !billPRNValuesBatchRemoved.isEmpty()) {
            this.getBillPRNValuesRemoved().addAll(billPRNValuesBatchRemoved);
        }
    }

    /**
     * Replaces the batch set without merging it into billPRNValuesRemoved. Callers must choose
     * between this and setBillPRNValuesBatchRemoved on purpose, since only the other one changes
     * the removed set.
     */
    public void setBillPRNValuesBatchRemovedAddToBatch(Set<String> billPRNValuesBatchRemoved) {
        this.billPRNValuesBatchRemoved = billPRNValuesBatchRemoved;
    }

    public Set<String> getBillPRNValuesRemoved() {
        return billPRNValuesRemoved;
    }

    public void setBillPRNValuesRemoved(Set<String> billPRNValuesRemoved) {
        this.billPRNValuesRemoved = billPRNValuesRemoved;
    }

    public List<String> getBillPRNValuesAdded() {
        return billPRNValuesAdded;
    }

    public void setBillPRNValuesAdded(List<String> billPRNValuesAdded) {
        this.billPRNValuesAdded = billPRNValuesAdded;
    }

    /**
     * Starts empty, and its setter can replace it with any list, including null.
     */
    private List<String> billPRNsInBatchForReset = new ArrayList<>();

    public List<String> getBillPRNsInBatchForReset() {
        return billPRNsInBatchForReset;
    }

    public void setBillPRNsInBatchForReset(List<String> billPRNsInBatchForReset) {
        this.billPRNsInBatchForReset = billPRNsInBatchForReset;
    }

    private Boolean isSelectBillBtnDisable = null;

    protected List<InstrumentTransactionTypeTO> instrTransTypeTOListForPCPopUp;

    protected BOPSynthesisDetailsTO bopSynthesisDetailsTO;

    /**
     * Starts empty, and each view gets its own map.
     */
    protected Map<String, String> bopReporatbleMap = new HashMap<String, String>();

    protected IEvaluationDecision decision;

    private boolean abstractHideBillIndicator;

    protected boolean isBeneficiaryReference = false;

    protected String exchangeRateInformation = null;

    protected String beneficiaryRef = null;

    /**
     * Keyed by integer; starts empty.
     */
    protected Map<Integer, String> beneficiaryRefMap = new HashMap<Integer, String>();

    protected boolean isExchangeRateInfo = false;

    /**
     * Final and fixed for every view; compared as a string, not a number.
     */
    protected final String PENSION_FUND_CODE = "407";

    protected Boolean isAlreadyPensionFundEnbaledFlag = false;

    protected AccountTO accountTO;

    protected boolean isBillsSelected = false;

    protected String defaultUnpaidProcessingOption;

    protected UnpaidOptionTO unpaidOption;

    private String isBopReportable;

    protected int selectedRowforPBD;

    protected int selectedRowforRFQ;

    protected int selectedRowforexchangeRateInfo;

    protected boolean errMandatoryFXC = false;

    protected String entireInstruction = null;

    protected String perTransaction = null;

    /**
     * Starts empty; values are untyped objects.
     */
    protected Map<String, Object> rateRequestMap = new HashMap<String, Object>();

    protected Map<Integer, String> rateRequestTypeMap = new HashMap<Integer, String>();

    /**
     * Starts empty; setExchangeRateMap can replace it.
     */
    protected Map<String, Double> exchangeRateMap = new HashMap<String, Double>();

    /**
     * Starts empty; amounts are kept as BigDecimal.
     */
    protected Map<String, BigDecimal> ADBMap = new HashMap<String, BigDecimal>();

    /**
     * Starts empty; values are booleans keyed by string.
     */
    protected Map<String, Boolean> coverNoMap = new HashMap<String, Boolean>();

    /**
     * Keyed by integer, unlike the string-keyed rate maps beside it.
     */
    protected Map<Integer, Double> utilisedAmountMap = new HashMap<Integer, Double>();

    /**
     * The title is resolved once, when the view is constructed, using the locale the
     * Internationalizer has at that moment.
     */
    final String title = Internationalizer.getInstance().retrieveValue("INInewBusinessOnline");

    protected int presentRow;

    /**
     * There is one helper per view, and the final field cannot be replaced.
     */
    public final FxHelper fxHelper = new FxHelper();

    private ItemListener exchangeRateCheckBxItemListener = null;

    protected boolean exchangeRateCheckBoxFromPBD = false;

    public int getPresentRow() {
        return presentRow;
    }

    public void setPresentRow(int presentRow) {
        this.presentRow = presentRow;
    }

    /**
     * Starts as a non-null empty request, but setRequestTO can replace it with null.
     */
    public FXRequestTO requestTO = new FXRequestTO();

    public AccountTO getAccountTO() {
        return accountTO;
    }

    public FXRequestTO getRequestTO() {
        return requestTO;
    }

    public void setRequestTO(FXRequestTO requestTO) {
        this.requestTO = requestTO;
    }

    public void setAccountTO(AccountTO accountTO) {
        this.accountTO = accountTO;
    }

    public boolean isPayalertsEnabledInstrument() {
        return payalertsEnabledInstrument;
    }

    public void setPayalertsEnabledInstrument(boolean payalertsEnabledInstrument) {
        this.payalertsEnabledInstrument = payalertsEnabledInstrument;
    }

    public String getDebitAccCurrency() {
        return debitAccCurrency;
    }

    public void setDebitAccCurrency(String debitAccCurrency) {
        this.debitAccCurrency = debitAccCurrency;
    }

    public boolean isLegalAcctAvailable() {
        return isLegalAcctAvailable;
    }

    public void setLegalAcctAvailable(boolean isLegalAcctAvailable) {
        this.isLegalAcctAvailable = isLegalAcctAvailable;
    }

    public boolean isErrMandatoryFXC() {
        return errMandatoryFXC;
    }

    public void setErrMandatoryFXC(boolean errMandatoryFXC) {
        this.errMandatoryFXC = errMandatoryFXC;
    }

    public FXResponseTO getResponseTOForRateId() {
        return responseTOForRateId;
    }

    public void setResponseTOForRateId(FXResponseTO responseTOForRateId) {
        this.responseTOForRateId = responseTOForRateId;
    }

    public FXResponseTO getResponseTO() {
        return responseTO;
    }

    public void setResponseTO(FXResponseTO responseTO) {
        this.responseTO = responseTO;
    }

    public FXResponseTO getPBDresponseTO() {
        return pBDresponseTO;
    }

    public void setPBDresponseTO(FXResponseTO pBDresponseTO) {
        this.pBDresponseTO = pBDresponseTO;
    }

    public Double getExchangeRateDefault() {
        return exchangeRateDefault;
    }

    public void setExchangeRateDefault(Double exchangeRateDefault) {
        this.exchangeRateDefault = exchangeRateDefault;
    }

    public String getCreditReferenceCode() {
        return creditReferenceCode;
    }

    public void setCreditReferenceCode(String creditReferenceCode) {
        this.creditReferenceCode = creditReferenceCode;
    }

    /**
     * Returns the live map; callers share it with this view.
     */
    public Map<String, Object> getRateRequestMap() {
        return rateRequestMap;
    }

    public void setRateRequestMap(Map<String, Object> rateRequestMap) {
        this.rateRequestMap = rateRequestMap;
    }

    /**
     * Returns the live map, so changes made by callers affect this view directly.
     */
    public Map<String, Double> getExchangeRateMap() {
        return exchangeRateMap;
    }

    public void setExchangeRateMap(Map<String, Double> exchangeRateMap) {
        this.exchangeRateMap = exchangeRateMap;
    }

    public boolean isDomesticFxOrXborderPayments() {
        return isDomesticFxOrXborderPayments;
    }

    public void setDomesticFxOrXborderPayment(boolean isDomesticFxOrXborderPayments) {
        this.isDomesticFxOrXborderPayments = isDomesticFxOrXborderPayments;
    }

    public boolean isCanProceedInstructionLevel() {
        return canProceedInstructionLevel;
    }

    public void setCanProceedInstructionLevel(boolean canProceedInstructionLevel) {
        this.canProceedInstructionLevel = canProceedInstructionLevel;
    }

    public boolean isHideBeneficiaryEnabledCPT() {
        return hideBeneficiaryEnabledCPT;
    }

    public void setHideBeneficiaryEnabledCPT(boolean hideBeneficiaryEnabledCPT) {
        this.hideBeneficiaryEnabledCPT = hideBeneficiaryEnabledCPT;
    }

    public String getRfqAccept() {
        return rfqAccept;
    }

    public void setRfqAccept(String rfqAccept) {
        this.rfqAccept = rfqAccept;
    }

    public String getRfqDecline() {
        return rfqDecline;
    }

    public void setRfqDecline(String rfqDecline) {
        this.rfqDecline = rfqDecline;
    }

    public boolean isPbdOnEdit() {
        return pbdOnEdit;
    }

    public void setPbdOnEdit(boolean pbdOnEdit) {
        this.pbdOnEdit = pbdOnEdit;
    }

    public String getDebitTransferCurrency() {
        return debitTransferCurrency;
    }

    public Double getExchangeRateFromPBD() {
        return exchangeRateFromPBD;
    }

    public void setExchangeRateFromPBD(Double exchangeRateFromPBD) {
        this.exchangeRateFromPBD = exchangeRateFromPBD;
    }

    public BigDecimal getRowAmount() {
        return rowAmount;
    }

    public void setRowAmount(BigDecimal rowAmount) {
        this.rowAmount = rowAmount;
    }

    public boolean isAbstractHideBillIndicator() {
        return abstractHideBillIndicator;
    }

    public void setAbstractHideBillIndicator(boolean abstractHideBillIndicator) {
        this.abstractHideBillIndicator = abstractHideBillIndicator;
        // Unlike the biller setters, the field is stored first and the pay-to panel second, which
        // also creates the panel if it does not exist yet.
        this.getPayToPnl().setAbstractHideBillIndicator(abstractHideBillIndicator);
    }

    public int getSelectedRowforPBD() {
        return selectedRowforPBD;
    }

    public void setSelectedRowforPBD(int selectedRowforPBD) {
        this.selectedRowforPBD = selectedRowforPBD;
    }

    public int getSelectedRowforexchangeRateInfo() {
        return selectedRowforexchangeRateInfo;
    }

    public void setSelectedRowforexchangeRateInfo(int selectedRowforexchangeRateInfo) {
        this.selectedRowforexchangeRateInfo = selectedRowforexchangeRateInfo;
    }

    public int getSelectedRowforRFQ() {
        return selectedRowforRFQ;
    }

    public void setSelectedRowforRFQ(int selectedRowforRFQ) {
        this.selectedRowforRFQ = selectedRowforRFQ;
    }

    public String getEntireInstruction() {
        return entireInstruction;
    }

    public void setEntireInstruction(String entireInstruction) {
        this.entireInstruction = entireInstruction;
    }

    public String getPerTransaction() {
        return perTransaction;
    }

    public void setPerTransaction(String perTransaction) {
        this.perTransaction = perTransaction;
    }

    public boolean isExchangeRateCheckBoxFromPBD() {
        return exchangeRateCheckBoxFromPBD;
    }

    public void setExchangeRateCheckBoxFromPBD(boolean exchangeRateCheckBoxFromPBD) {
        this.exchangeRateCheckBoxFromPBD = exchangeRateCheckBoxFromPBD;
    }

    /**
     * The map is keyed by integer, not by string like the rate and exchange rate maps.
     */
    public Map<Integer, String> getRateRequestTypeMap() {
        return rateRequestTypeMap;
    }

    public void setRateRequestTypeMap(Map<Integer, String> rateRequestTypeMap) {
        this.rateRequestTypeMap = rateRequestTypeMap;
    }

    protected static final String PAYMENT_TYPE_TPP = "TPP";

    protected static final String ACC_TYPE = "AccountType";

    protected static final String ACC_TYPE_CFC = "910";


    protected static final String DOM_ACC_NUM = "AccountNumber";

    protected static final String CURRENCY = "Currency";

    protected static final String B2B = "B2B";

    protected static final String BANKTOBANKINFORMATION = "BankToBankInformation";

    protected static final String PAY_ERRBANKTOBANK = "PAY_ERRBankToBank";

    private static final String BANKTOBANKREQUIRED = "BankToBankRequired";

    private static final String FIRST_BILLER_REFERENCE = "FirstBillerReference";

    private static final String SECOND_BILLER_REFERENCE = "SecondBillerReference";

    protected ComplianceChecker saOnUsComplianceCheckHelper = null;

    protected Map<String, ComplianceResponseTO> complianceResponseToHolderMap;

    public Map<String, ComplianceResponseTO> getComplianceResponseToHolderMap() {
        // Unlike the checker getter, this stores the map it creates, so later calls share it and
        // the result is never null. The map is created through the setter, so an override of the
        // setter also sees the lazily created map.
        if (complianceResponseToHolderMap == null) {
            this.setComplianceResponseToHolderMap(new HashMap<>());
        }
        return complianceResponseToHolderMap;
    }

    public void setComplianceResponseToHolderMap(Map<String, ComplianceResponseTO> complianceResponseToHolderMap) {
        this.complianceResponseToHolderMap = complianceResponseToHolderMap;
    }

    protected Map<Long, String> destinationMap;

    /**
     * Returns the configured compliance checker, or a new one when none is set.
     */
    public ComplianceChecker getSaOnUsComplianceCheckHelper() {
        // The fallback checker is built fresh on every call and not stored. Any state set on it is
        // lost before the next call, and two calls return different objects until a checker is
        // set.
        if (saOnUsComplianceCheckHelper == null) {
            return new ComplianceChecker();
        }
        return saOnUsComplianceCheckHelper;
    }

    public void setSaOnUsComplianceCheckHelper(ComplianceChecker saOnUsComplianceCheckHelper) {
        this.saOnUsComplianceCheckHelper = saOnUsComplianceCheckHelper;
    }

    private Date lastSelectedDate = null;

    private boolean isOnSelectionOfBeneficiary = false;

    private static final String PAYMENTS_DEFAULT_COE_CODE = "81";

    private String regionName;

    private String taxCategory;

    private String taxObligation;
    
    private boolean isCMAUrgentPayment = false;
    
    private List<Data> cmaBeneficiaryDataList = new ArrayList<>();
    
    private boolean isNotBopCaturedBeforeForCMA = false;
    private static final String UNIQUE_COLUMN_ID = "UniqueColumnID";

    protected String orderingAccountType = null;

    private int transactionTypeColIdx;

    /**
     * Initializes properties on this component.
     */
    @Override
    public void initialize() {
        // Set the layout.
        this.setLayout(new GridBagLayout());

        // Add the various panels.

        // Add the detail panel.
        GridBagConstraints gcDetailsPnl =
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0);
        // The border takes an internationalizer key, not display text.
        this.getDetailsPnl().setBorder(new SBI18NTitledBorder("INIPayDetails"));
        this.add(this.getDetailsPnl(), gcDetailsPnl);

        // Add the "pay from" panel.
        GridBagConstraints gcPayFromPnl =
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0);
        this.getPayFromPnl().setBorder(new SBI18NTitledBorder("INIpayFrom"));
        this.add(this.getPayFromPnl(), gcPayFromPnl);

        // Add the tabbed pane.
        GridBagConstraints gcTabbedPane =
                new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0);
        // Only the tabbed pane has weighty 1.0 with BOTH fill, so it takes all extra vertical
        // space. The other rows keep their preferred height.
        this.add(this.getTabbedPane(), gcTabbedPane);

        // Add the button panel.
        GridBagConstraints gcBtnPnl =
                new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);
        // The extra top inset of 5 separates the button row from the tabbed pane above it.
        this.add(this.getButtonPnl(), gcBtnPnl);
        // Both buttons are reset on every initialize: offshore details off, select bill on. This
        // overrides any earlier state on the pay-to panel.
        this.getPayToPnl().getOffShoreDetailsBtn().setEnabled(false);
        this.getPayToPnl().getSelectBillBtn().setEnabled(true);

        // action must be set before initialize for this to take effect. A null action, or any
        // action other than these two, leaves the submit button visible. The comparison ignores
        // case.
        if (this.action != null && ("AddInstruction".equalsIgnoreCase(this.action) || "EditInstruction".equalsIgnoreCase(this.action))) {
            this.getSubmitBtn().setVisible(false);
        }

        // Populate the funding options.
        this.populateFundingOptions();

        // Populate the payments table.
        this.setupPaymentsTable();
        // The snapshot runs after setupPaymentsTable, so any PRNs that table setup adds to
        // billPRNValuesAdded become part of the original set. Because the target is a set, a PRN
        // added twice is kept once.
        this.getBillPRNValuesOriginal().addAll(this.getBillPRNValuesAdded());

    }

    /**
     * Retrieves a reference to the detail panel.
     *
     * @return
     *  a reference to the detail panel.
     */
    public EditablePaymentDetailsPanel getDetailsPnl() {
        // Lazy creation means every caller, before or after initialize, gets the one instance that
        // initialize lays out.
        if (this.detailsPnl == null) {
            this.detailsPnl = new EditablePaymentDetailsPanel();
        }

        return this.detailsPnl;
    }

    /**
     * Retrieves a reference to the "pay from" panel.
     *
     * @return
     *  a reference to the "pay from" panel.
     */
    public EditablePaymentFromPanel getPayFromPnl() {
        if (this.payFromPnl == null) {
            this.payFromPnl = new EditablePaymentFromPanel();
        }

        return this.payFromPnl;
    }

    /**
     * Retrieves a reference to the tabbed pane.
     *
     * @return
     *  a reference to the tabbed pane.
     */
    public SBI18NTabbedPane getTabbedPane() {
        // The pane and its two tabs are built together on first access, so the tab order stays
        // fixed.
        if (this.tabbedPane == null) {
            this.tabbedPane = new SBI18NTabbedPane();
            this.tabbedPane.addTab("INIpayTo", this.getPayToPnl());
            this.tabbedPane.addTab("INIcurrencyDetails", this.getCurrencyDetailsPnl());
            // The currency details tab sits at index 1 because it is added second, and it starts
            // disabled. Adding a tab before it would shift the index and disable the wrong tab.
            // The field is assigned before this line, so the nested getTabbedPane call returns the
            // same pane instead of building another.
            this.getTabbedPane().setEnabledAt(1, false);
        }

        return this.tabbedPane;
    }

    /**
     * Retrieves a reference to the pay to panel.
     *
     * @return
     *  a reference to the pay to panel.
     */
    public EditablePayToPanel getPayToPnl() {
        if (this.payToPnl == null) {
            this.payToPnl = new EditablePayToPanel();
        }

        return this.payToPnl;
    }

    /**
     * Retrieves a reference to the currency details panel.
     *
     * @return
     *  a reference to the currency details panel.
     */
    public EditableCurrencyDetails getCurrencyDetailsPnl() {
        if (this.currencyDetailsPnl == null) {
            this.currencyDetailsPnl = new EditableCurrencyDetails();
        }
        return this.currencyDetailsPnl;
    }

    /**
     * Retrieves a reference to the RFQ currency details panel.
     *
     * @return
     *  a reference to the RFQ currency details panel.
     */
    public CurrencyDetailsRFQSA getCurrencyDetailsRFQSA() {
        // This panel is created on demand but is never added to the tabbed pane by initialize.
        if (this.currencyDetailsRFQSAPnl == null) {
            this.currencyDetailsRFQSAPnl = new CurrencyDetailsRFQSA();
        }

        return this.currencyDetailsRFQSAPnl;
    }

}
