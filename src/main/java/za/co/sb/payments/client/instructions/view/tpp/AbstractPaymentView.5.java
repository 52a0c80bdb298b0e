package za.co.sb.payments.client.instructions.view.tpp;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import za.co.sb.admin.cva.to.transactionlimit.TransactionLimitInputQueryTO;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.combobox.SBComboTable3;
import za.co.sb.core.client.components.combobox.SBComboTable3Listener;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.NavigationActionController;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.components.table.editors.SBCurrencyEditor3;
import za.co.sb.core.client.components.table3.xml.Action;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.client.utils.currency.CurrencyDetails;
import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.client.exception.CurrencyRateNotDefinedException;
import za.co.sb.payments.client.instructions.view.FxWarningMessageEvaluator;
import za.co.sb.payments.client.instructions.view.RequestForQouteHelper;
import za.co.sb.payments.client.utils.KycValidator;
import za.co.sb.payments.common.client.utils.PaymentFeatureToggleConstants;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.cva.utils.DocumentSightingEnablerUtils;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverThirdParty;
import za.co.sb.payments.fxservice.to.FXRequestTO;
import za.co.sb.payments.fxservice.to.FXResponseTO;
import za.co.sb.payments.instructionservice.to.AlertDetailsListTO;
import za.co.sb.payments.instructionservice.to.BOPSynthesisDetailsTO;
import za.co.sb.payments.instructionservice.to.CuttOffLimitRequestResponseTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.instructionservice.to.MonetaryAmountTO;
import za.co.sb.payments.instructionservice.to.PaymentAccountTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.to.fx.BeneficiaryTransactionLimitInputTO;
import za.co.sb.payments.to.fx.FxProcessorTO;

/**
 * Base panel for capturing third-party payments. setupListeners builds the listeners that keep the
 * pay-from account and currency, the detail options, the payments table and the FX details
 * consistent. Most confirm a change with the user and restore the previous value when it is
 * declined.
 */
public abstract class AbstractPaymentView extends SBPanel implements PopupAddParentPanel {

    private KycValidator kycValidator = new KycValidator();
    /**
     * One entry per table row, by position. It is kept in step with row removals only while the
     * ZIMRA TaRMS feature is on.
     */
    private ArrayList<Boolean> transAmountList = new ArrayList<>();
    protected InstrumentResolverThirdParty instrumentResolver = null;
    protected FXRequestTO rfqRequestTO = null;
    protected FXRequestTO pBDRequestTO = null;
    /**
     * An empty string means no rate request type has been accepted yet; no change warning is given
     * from that state.
     */
    protected String previousRateRequestType = "";
    private Date previousDate = null;
    private Date currentDate = null;
    protected FxProcessorTO fxProcessorTO;
    /**
     * Captured FX keyed by a row's UniqueColumnID, or by InstructionLevelFX when one FX covers the
     * whole instruction.
     */
    protected Map<String, FxProcessorTO> fxResponseHolder = new HashMap<>();
    protected RequestForQouteHelper requestForQouteHelper = new RequestForQouteHelper();
    protected FxWarningMessageEvaluator fxWarningMessageEvaluator = new FxWarningMessageEvaluator();
    /**
     * The last rate request type handled for each row, keyed by UniqueColumnID.
     */
    protected Map<String, String> previouslyCapturedRateRequest = new HashMap<>();
    private FXResponseTO finalPrebookDealValidResponseTO = null;
    private TransactionLimitBreachHelper transactionLimitBreachHelper;
    private TransactionLimitInputQueryTO transactionLimitInputQueryTO;
    private BeneficiaryTransactionLimitInputTO beneficiaryTransactionLimitInputTO;
    private boolean isFutureDateValidation = false;
    private boolean isPastDate = false;
    protected boolean isSpotValueDateValidationDone = false;
    protected boolean isSpotWrnMsgNeeded = false;
    protected boolean isRateRequestTypeReset;
    private EditablePayToPanel payToPnl = null;
    /**
     * Above zero, a change of ordering account or transfer currency clears the whole table and
     * resets this to 0.
     */
    protected int uploadCount = 0;
    private List<InstrumentTO> instrumentListTO = null;
    protected FXResponseTO pBDresponseTO = null;
    protected ItemListener itemListener = null;
    protected ItemListener currencyDetailsListener = null;
    protected ItemListener quotationComboBoxListener = null;
    protected SBComboTable3Listener sBComboTableListener = null;
    protected TableModelListener tableModelListener = null;
    protected TableModelListener totalRowListener = null;
    protected ListSelectionListener tableSelectionListener = null;
    protected KeyAdapter rateTxtFieldKeyListener = null;
    protected ItemListener rateRequestListener = null;
    protected PropertyChangeListener valueDateListener = null;
    boolean isRateRequestTypeSelected = false;
    private BigDecimal previousTransferAmount;
    private BigDecimal currentTransferAmount;
    private static final String className = AbstractPaymentView.class.getName();
    private static final Logger log = LoggerFactory.getLoggerComponent().getLogger(AbstractPaymentView.className);
    protected InstructionCRUDTO originalInstruction = null;
    /**
     * Entries are dropped together with their row, looked up by UniqueColumnID.
     */
    protected Map<String, BOPSynthesisDetailsTO> updatedBopSynthesisDetailsTO = new HashMap<>();
    protected int selectedRow;
    protected SBI18NButton addToBatchBtn = null;
    protected Boolean isAllowedInBatch = false;
    protected String transferCurrencyParam;
    protected ItemListener serviceLevelItemListener = null;
    protected PropertyChangeListener transferAmountItemListener = null;
    protected TableModelListener payTableListener = null;
    protected ItemListener postingOptionListener = null;
    protected boolean repopulateServiceLevelFlag = false;
    protected ItemListener classOfEntryItemListener = null;
    private String selectedCOE = null;
    protected String action;
    private String previouslySelectedPostionOption = null;
    protected boolean requestDealBookingFlag = true;
    public boolean payalertsEnabledInstrument = false;
    private Set<Long> billTxnsFromRepair = new TreeSet<>();
    private Set<String> added = new TreeSet<>();
    private Set<Long> billsToBeAdded = new TreeSet<>();
    private Set<Long> billsToBeRemovedFromPopup = new TreeSet<>();
    private Set<Long> billsAdded = new TreeSet<>();
    private List<String> billPRNValuesAdded = new ArrayList<>();
    private Set<String> billPRNValuesRemoved = new HashSet<>();
    private List<Date> sarsBillActionDates = new ArrayList<>();
    /**
     * Read once when the panel is built; a later toggle change does not affect this instance.
     */
    private boolean zimraTaRMSFeature = FeatureToggleEnhanced.getInstance()
            .isFeatureEnabled(PaymentFeatureToggleConstants.FEATURE_ZIMRA_TARMS);
    private boolean abstractHideBillIndicator;
    protected boolean isBeneficiaryReference = false;
    protected String entireInstruction = null;
    protected String perTransaction = null;
    /**
     * Keyed by row index.
     */
    protected Map<Integer, String> rateRequestTypeMap = new HashMap<>();
    private ItemListener exchangeRateCheckBxItemListener = null;
    /**
     * The value date last recorded by the value date listener; an event carrying the same date is
     * neither prompted for nor rechecked.
     */
    private Date lastSelectedDate = null;
    private boolean isOnSelectionOfBeneficiary = false;
    private int transactionTypeColIdx;

    /**
     * Bop and paymentReason actions both ask displayBopListPopUpAndOrReason which popup applies.
     * paymentReason fires the ForPaymentReason variant of each flow, except BopSynthesisPopUp,
     * which both share.
     */
    public void setupNavigationActionControllerOnTable() {
        getPayToPnl().getTblPayments().getSBAbstractTable3().setNavigationActionController(new NavigationActionController() {
  @Override
  public void actionTriggeredOnTable(Action action, Collection<Data> selectedRows, SBAbstractTable3 sourceTable) {

      // The returned display value is compared case-insensitively and must not be null.
      if (action.getName().equals("Bop")) {
          String display = displayBopListPopUpAndOrReason();
          if(display.equalsIgnoreCase("BopSynthesis")){
              FlowFactory.getInstance().getFlowController().fireAction("BopSynthesisPopUp");
          }
          if(display.equalsIgnoreCase("BopList")){
              FlowFactory.getInstance().getFlowController().fireAction("BopList");
          }
          if(display.equalsIgnoreCase("PaymentReason")){
              FlowFactory.getInstance().getFlowController().fireAction("BopReason");
          }
          if(display.equalsIgnoreCase("BopListAndReason")){
              FlowFactory.getInstance().getFlowController().fireAction("BopListAndReason");
          }
      }

      if (action.getName().equals("paymentReason")) {
          String display = displayBopListPopUpAndOrReason();
          if(display.equalsIgnoreCase("BopSynthesis")){
              FlowFactory.getInstance().getFlowController().fireAction("BopSynthesisPopUp");
          }
          if(display.equalsIgnoreCase("BopListAndReason")){
              FlowFactory.getInstance().getFlowController().fireAction("BopListAndReasonForPaymentReason");
          }
          if(display.equalsIgnoreCase("BopList")){
              FlowFactory.getInstance().getFlowController().fireAction("BopListForPaymentReason");
          }
          if(display.equalsIgnoreCase("PaymentReason")){
              FlowFactory.getInstance().getFlowController().fireAction("BopReasonForPaymentReason");
          }
      }


  }
});
    }

    /**
     * Instantiating all the listeners
     */
    public void setupListeners() {
        // setupListeners only creates the listeners and stores them in fields. The exception is
        // the remove-selected button's listener, which is added to the button directly, so calling
        // this twice attaches that one a second time.
        classOfEntryItemListener = new ItemListener(){

            public void itemStateChanged(ItemEvent e) {
                // The selected class of entry comes from the Code column of the combo table. It is
                // kept in selectedCOE, which the service level listener also writes into every
                // row.
                selectedCOE = (String)getDetailsPnl().getClassOfEntryComboTable().getSelectedRowValues().get("Code");
                int noOfRows = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
                if(noOfRows > 0) {
                    SBAbstractTable3  paymentsTable= getPayToPnl().getTblPayments().getSBAbstractTable3();

                    for(int i=0; i < noOfRows;  i++) {
                       SBTable3 coeComboTable = getDetailsPnl().getClassOfEntryComboTable().getScrollableTable().getSBTable3();
                       int nRow = coeComboTable.getRowCount();
                       // keyCounter never changes here, so the key tested is always Key1.
                       int keyCounter = 1;
                       String key = "Key" + Integer.toString(keyCounter);
                       Data dataBillKey = paymentsTable.getTableModel().getDataForRow(i);
                       if (dataBillKey.getValueMap().containsKey(key)){
                        // For a bill row (one with Key1), the class-of-entry table is scanned for
                        // code 81 with description Payment to Creditor. Each non-matching entry
                        // writes null before moving on, so the cell ends as 81 when that entry
                        // exists and null when it does not. For example, with entries 80 and 81,
                        // the first pass writes null and the second writes 81 and stops.
                        for (int currentRow = 0; currentRow < nRow; currentRow++) {
                            Data rowData = (Data) coeComboTable.getDataForRow(currentRow);
                            if ((dataBillKey.getValueMap().containsKey(key)) && "81".equals(rowData.getValue("Code")) && "Payment to Creditor".equals(rowData.getValue("Description"))) {
                                getPayToPnl().getTblPayments().getSBAbstractTable3().getDataForRow(i).addValue("EntryClass", "81");
                                break;
                            }
                            paymentsTable.getDataForRow(i).addValue("EntryClass", null);
                        }
                       }else {
                           // Rows without Key1 take the class of entry just selected.
                           paymentsTable.getDataForRow(i).addValue("EntryClass", selectedCOE);
                       }

                    }

                    getPayToPnl().getTblPayments().getSBTable3().repaint();
                }
            }
        };

        postingOptionListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Messages are cleared only for an edited instruction whose stored rate type is
                // neither Request for quote nor Auto rate.
                if(originalInstruction != null){
                    TransactionCRUDTO transactionCRUDTO = originalInstruction.getDebitTransactions().get(0);
                    if(transactionCRUDTO.getRateSource() != null){
                        String rateRequestType = PaymentConstants.getRateRequestType(transactionCRUDTO.getRateSource().toString().trim());
                        if(!"Request for quote".equalsIgnoreCase(rateRequestType) && !"Auto rate".equalsIgnoreCase(rateRequestType)) {
                            resetMessage();
                        }
                    }
                }

                // The debit reference is cleared only when the option changes from one selection
                // to another; the first selection, or reselecting the same option, keeps it.
                if (getDetailsPnl().getPostingOptionCmbox().getSelectedIndex() != -1) {
                    if (previouslySelectedPostionOption != null && !previouslySelectedPostionOption.equalsIgnoreCase(getDetailsPnl().getPostingOptionCmbox().getSelectedItem().toString())) {
                        getPayFromPnl().setDebitRefTextWithMode("");
                    }
                    previouslySelectedPostionOption = getDetailsPnl().getPostingOptionCmbox().getSelectedItem().toString();
                } else {
                    previouslySelectedPostionOption = null;
                }

                buildDebitReferences();
            }
        };

        itemListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                try {
                    // Runs only when a transfer currency is selected and it differs from the
                    // previously selected one.
                    if (getPayFromPnl().getSelectedTransferCurrency() != null && !getPayFromPnl().getSelectedTransferCurrency().equals(getPayFromPnl().getPreviouslySelectedTransferCurrency())
                            && ((itemEvent.getStateChange() == ItemEvent.SELECTED) || (itemEvent.getStateChange() == ItemEvent.DESELECTED))) {
                            resetMessage();
                            boolean currencyDetailsStatus = isCurrencyDetailsEnabled();
                            Long accountId = getPayFromPnl().getSelectedAccountId();
                            String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
                            String countryCode = getPayToPnl().getSelectedBeneficiaryCountryCode();
                            String selectedServiceLevel = getDetailsPnl().getSelectedServiceLevel();
                            // With FX involved and rows already on the grid, the user must confirm
                            // how the change affects them. Declining restores the previous
                            // currency and the currency details state captured above.
                            if (fxInvolvedCheck()) {
                                if(isGridPopulated() && getPayFromPnl().getPreviouslySelectedTransferCurrency() != null ){
                                    InstrumentTO instr = getCurrentInstrument();
                                    if (instr != null) {
                                        // Rows from an upload cannot be kept across a currency
                                        // change: the table is cleared and uploadCount goes back
                                        // to 0.
                                        if (uploadCount > 0) {
                                            if (clearTableWarning("WRNinvalidTransferCurrencyRemoveBeneficiary")) {
                                                getPayToPnl().clearTable();
                                                changeTransferCurrency();
                                                enableValidComponents();
                                                uploadCount = 0;
                                            } else {
                                                setCurrencyDetailsEnabled(currencyDetailsStatus);
                                                revertTransferCurrency();
                                            }
                                        } else if (getPayToPnl().getNoOfTransactionsOnTbl() > instr.getMaxCreditTransactionsAllowed()) {
                                            if (clearTableWarning("WRNinvalidTransferCurrencyRemoveBeneficiary")) {
                                                getPayToPnl().clearTable();
                                                changeTransferCurrency();
                                                enableValidComponents();
                                            } else {
                                                setCurrencyDetailsEnabled(currencyDetailsStatus);
                                                revertTransferCurrency();
                                            }
                                        } else if(originalInstruction != null && originalInstruction.getDebitTransactions().get(0).getRateSource() != null
                                            && "Auto rate".equals(PaymentConstants.getRateRequestType(originalInstruction.getDebitTransactions().get(0).getRateSource().toString().trim())) ){
                                          resetMessage();
                                          showInformationMessage("PAY_ERRnotUpdatetransferCurrency");
                                          repaint();
                                          revalidate();
                                          revertTransferCurrency();
                                          // set the debit amt and currency
                                          TransactionCRUDTO debitTransactionCRUDTO = originalInstruction.getDebitTransactions().get(0);
                                          if (debitTransactionCRUDTO.getAccountCurrencyAmount() != null) {
                                          String debitAmountString = CurrencyDetails.getInstance().getFormattedAmount(debitTransactionCRUDTO.getAccountCurrencyAmount().toString(), debitTransactionCRUDTO.getAccountCurrency());
                                          getPayFromPnl().getDebitAmountTxt().setText(debitAmountString + " (" + debitTransactionCRUDTO.getAccountCurrency() + ")");
                                          }

                                        }
                                        else if (clearTableWarning("PAY_WRNtransferCurrencyChangedANDclearTransferAmounts")) {

                                           // Otherwise the rows are kept, but their transfer
                                           // amounts are cleared and the transaction types
                                           // reloaded for the new currency.
                                           getPayToPnl().clearTransferAmounts();
                                           changeTransferCurrency();
                                           List<InstrumentTransactionTypeTO> instrumentTransactionTypeList = getInstrumentTransactionTypeList(accountId,transferCurrency,selectedServiceLevel,countryCode);
                                           populateTransactionTypeDropDown(instrumentTransactionTypeList);
                                           enableValidComponents();

                                        } else {
                                            setCurrencyDetailsEnabled(currencyDetailsStatus);
                                            revertTransferCurrency();
                                        }
                                  postingOptionsPopulate();
                                  fundingOptionsPopulate();
                                  populateClassOfEntry();

                                    } else {
                                        if (clearTableWarning("WRNinvalidTransferCurrencyRemoveBeneficiary")) {
                                            getPayToPnl().clearTable();
                                            //clear updated bopSyntehsisDetails map also
                                            updatedBopSynthesisDetailsTO.clear();
                                            changeTransferCurrency();
                                            enableValidComponents();
                                        } else {
                                            setCurrencyDetailsEnabled(currencyDetailsStatus);
                                            revertTransferCurrency();
                                        }
                                    }
                                } else {
                                    changeTransferCurrency();
                                    getDetailsPnl().populateServiceLevels(
                                            instrumentResolver.getServiceLevelList(accountId, transferCurrency,  countryCode,getPayToPnl().getCdiBeneficiaryCounter() > 0),
                                            selectedServiceLevel);
                                    enableValidComponents();
                                    postingOptionsPopulate();
                                    fundingOptionsPopulate();
                                    populateClassOfEntry();
                                    if(isGridPopulated()){
                                        List<InstrumentTransactionTypeTO> instrumentTransactionTypeList = getInstrumentTransactionTypeList(accountId,transferCurrency,selectedServiceLevel,countryCode);
                                        populateTransactionTypeDropDown(instrumentTransactionTypeList);
                                    }
                                }
                            } else{
                                // When fxInvolvedCheck is false, the currency change is always
                                // reverted. For an edited instruction on Request for quote or Auto
                                // rate, the user is also told why and the stored debit amount is
                                // shown again.
                                if(originalInstruction != null && originalInstruction.getDebitTransactions().get(0).getRateSource() != null
                                 && ("Request for quote".equals(PaymentConstants.getRateRequestType(originalInstruction.getDebitTransactions().get(0).getRateSource().toString().trim()))
                                 || "Auto rate".equals(PaymentConstants.getRateRequestType(originalInstruction.getDebitTransactions().get(0).getRateSource().toString().trim()))) ){
                                 resetMessage();
                                 showInformationMessage("PAY_ERRnotUpdatetransferCurrency");
                                 repaint();
                                 revalidate();
                                 revertTransferCurrency();

                                 // set the debit amt and currency
                                 TransactionCRUDTO debitTransactionCRUDTO = originalInstruction.getDebitTransactions().get(0);
                                 if (debitTransactionCRUDTO.getAccountCurrencyAmount() != null) {
                                 String debitAmountString = CurrencyDetails.getInstance().getFormattedAmount(debitTransactionCRUDTO.getAccountCurrencyAmount().toString(), debitTransactionCRUDTO.getAccountCurrency());
                                 getPayFromPnl().getDebitAmountTxt().setText(debitAmountString + " (" + debitTransactionCRUDTO.getAccountCurrency() + ")");
                                 }
                                }else {
                                    setCurrencyDetailsEnabled(currencyDetailsStatus);
                                    revertTransferCurrency();
                                }
                            }
                            populateClassOfEntry();
                    }
                    // Domestic FX and cross-border payments use one FX for the whole instruction:
                    // the per-row currency columns are hidden and the tab at index 1 is disabled.
                    if (isDomesticFxOrXborderPayment()) {

                        setEntireInstruction("EntireInstruction");
                        setPerTransaction(null);
                        getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("CurrencyDetails");
                        getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("RateRequestType");
                        getTabbedPane().setEnabledAt(1, false);
                        isRateRequestTypeSelected = true;
                        getCurrencyDetailsPnl().initializeForSA("ThirdPartyPayment");
                    } else {
                        // Otherwise the SA real-time currency panel is removed if visible, and the
                        // FX scope is left unset.
                        if (getCurrencyDetailsPnl().getCurrencyDetailsRealTime().isVisible()) {
                            getCurrencyDetailsPnl().removeSARealTimeCurrencyDetailsPanel();
                            }
                        setEntireInstruction(null);
                        setPerTransaction(null);
                    }
                    setNonBaseFilter(false);

                       validateTransferBeneficaryCurrency();
                       validateTransactions();

                    } catch (CurrencyRateNotDefinedException crnd) {
                        // Without a defined rate the currency details are disabled; the
                        // stop-off-us check below still runs.
                        setCurrencyDetailsEnabled(false);
                    }
                    if (checkIfStopOffUsFXbase() && getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getRowCount() > 0) {
                        getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().removeAllRows();
                    }

                }

        };

        // reacts to a change of the ordering (debit) account
        sBComboTableListener = new SBComboTable3Listener() {

            private void doFxCheck(boolean repopulateTransactionTypeDropDown) {
                // The transfer currency listener is detached so that repopulating and reselecting
                // the currency here does not run its handler. Within this method it is re-attached
                // only on the branch that keeps the previous currency.
                getPayFromPnl().getTransferCurrencyCmbox().removeItemListener(itemListener);
                Long panelSelectedAccountId = getPayFromPnl().getSelectedAccountId();
                Set<String> transferCurrencies = instrumentResolver.getTransferCurrenciesForOrderingAccount(panelSelectedAccountId);
                String previousTransferCurrency = getPayFromPnl().getPreviouslySelectedTransferCurrency();
                // The previous transfer currency is kept only when it is non-blank and offered by
                // the new ordering account; otherwise the currencies are repopulated for that
                // account.
                if (previousTransferCurrency != null && !previousTransferCurrency.trim().equals("") && transferCurrencies!= null && transferCurrencies.contains(previousTransferCurrency)) {
                    if (fxInvolvedCheck()) {
                        getPayFromPnl().setPreviousSelectedAccountRowIdx();
                        getPayFromPnl().populateTransferCurrencies(transferCurrencies);
                        getPayFromPnl().getTransferCurrencyCmbox().setSelectedItem(previousTransferCurrency);
                        getPayFromPnl().setPreviousSelectedTransferCurrency();
                        getPayFromPnl().getTransferCurrencyCmbox().addItemListener(itemListener);
                        calculateDebitAmount();
                         if (repopulateTransactionTypeDropDown) {
                           List<InstrumentTransactionTypeTO> instrumentTransactionTypeList = getInstrumentTransactionTypeList(getPayFromPnl().getSelectedAccountId(), getPayFromPnl()
                                                   .getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(), getPayToPnl()
                                   .getSelectedBeneficiaryCountryCode());

                           populateTransactionTypeDropDown(instrumentTransactionTypeList);
                           postingOptionsPopulate();
                           fundingOptionsPopulate();
                         }

                    } else {
                        revertDebitAccount();
                    }

                } else {
                    changeDebitAccountRepopulateTransferCurrencies();
                }

                enableValidComponents();
                enableBopColumn();
                enableDocUpload();
                enablePayCodeColumn();

            }

            @Override
            public void comboTableClicked(SBComboTable3 comboTable) {

                final SBTable3 table = getPayFromPnl().getAccountNumberComboTable().getScrollableTable().getSBTable3();

                //This is to set the related fields required for transaction limit validation
                prepareTransactionLimitInputQuery();
                // If any third-party instrument for the account requires KYC (flag Y), a failed
                // KYC check resets the account selection.
                List<InstrumentTO> instrumentListTO = DozerMapper.mapList(instrumentResolver.getListOfThirdPartyTransferInstruments(getPayFromPnl().getSelectedAccountId(), null), InstrumentTO.class);
                if (instrumentListTO != null) {
                    boolean shouldKycBeValidated = false;

                    for (InstrumentTO instrumentTO : instrumentListTO) {
                        if (instrumentTO != null && instrumentTO.getKycValidation() != null && "Y".equalsIgnoreCase(instrumentTO.getKycValidation())) {
                            shouldKycBeValidated = true;
                            break;
                        }
                    }

                    if (shouldKycBeValidated && !kycValidator.isKycValidationSuccess(getPayFromPnl().getAccountNumberComboTable().getScrollableTable().getSBTable3())) {
                        getPayFromPnl().getAccountNumberComboTable().reset();
                    }
                }
                getDetailsPnl().getLinkApply().setEnabled(true);
                final InstrumentTO instr = getCurrentInstrument();
                getTransactionLimitBreachHelper();
                // The FX scope is reset for the newly chosen account.
                entireInstruction = null;
                perTransaction = null;
				fetchDefaultUnpaidProcessingOptionForSelectedOrderingAccnt();
				fetchAccountTypeForSelectedOrderingAccount();

                if (isGridPopulated() && getPayFromPnl().getAccountNumberComboTable().getSelectedItem() != null) {
                    getSubmitBtn().setEnabled(true);
                    getAddToBatchBtn().setEnabled(true);
                }

                // The account-change logic runs only when the selected row, as a model index,
                // differs from the account previously selected.
                if(table.getSelectedRow() != -1 && table.convertRowIndexToModel(table.getSelectedRow()) != getPayFromPnl().getPreviouslySelectedAccountRowIndx()) {

                setIbanValue();

                // Same BIC country and currency plus the same account number lets rows be kept,
                // subject to the checks below. Otherwise every row is cleared after a warning.
                if (isBicCountryAndCurrencySame() && isAccountNumberSame()) {
                    if (isGridPopulated() && getPayFromPnl().getPreviouslySelectedAccountRowIndx() != -1) {
                        if (instr != null) {
                            if (uploadCount > 0) {
                                if (clearTableWarning("WRNinvalidOrderingAccountRemoveBeneficiary","INIThirdPartyPayment")) {
                                    uploadCount = 0;
                                    getPayToPnl().clearTable();
                                    doFxCheck(false);
                                } else {
                                    revertDebitAccount();
                                }
                            } else if (getPayToPnl().getNoOfTransactionsOnTbl() > instr.getMaxCreditTransactionsAllowed()) {
                                if (clearTableWarning("WRNmaxTransactionsExceededANDDeleteTransactions")) {
                                    getPayToPnl().clearTable();
                                    doFxCheck(false);
                                } else {
                                    revertDebitAccount();
                                }
                            }else if (originalInstruction != null ) {
                                TransactionCRUDTO transactionCRUDTO = originalInstruction.getDebitTransactions().get(0);
                                if (transactionCRUDTO.getRateSource() != null) {
                                    String rateRequestType = PaymentConstants.getRateRequestType(transactionCRUDTO.getRateSource().toString().trim());

                                    if (("Request for quote".equalsIgnoreCase(rateRequestType) || "Auto rate".equalsIgnoreCase(rateRequestType)) && originalInstruction != null) {
                                        resetMessage();
                                        showInformationMessage("PAY_ERRnotUpdatetransferAmount");
                                        revertDebitAccount();
                                    }
                                }
                            } else {
                                if (clearTableWarning("PAY_WRNdebitAccountChanged")) {
                                    doFxCheck(true);
                                } else {
                                    revertDebitAccount();
                                }
                            }
                        } else {
                            if (clearTableWarning("WRNdebitAccountChangePaymentNotValid")) {
                                getPayToPnl().clearTable();
                                doFxCheck(false);
                            } else {
                                revertDebitAccount();
                            }
                        }
                    } else {
                        doFxCheck(false);
                    }
                } else {
                    // A different BIC country or account with rows on the grid needs confirmation;
                    // declining restores the account and stops here.
                    if (isGridPopulated() && getPayFromPnl().getPreviouslySelectedAccountRowIndx() != -1) {
                        getPayToPnl().getTblPayments().getSBAbstractTable3().getSelectionModel().clearSelection();

                        if (originalInstruction != null) {
                            TransactionCRUDTO transactionCRUDTO = originalInstruction.getDebitTransactions().get(0);
                            if (transactionCRUDTO.getRateSource() != null) {
                                String rateRequestType = PaymentConstants.getRateRequestType(transactionCRUDTO.getRateSource().toString().trim());

                               if (("Request for quote".equalsIgnoreCase(rateRequestType) || "Auto rate".equalsIgnoreCase(rateRequestType)) && originalInstruction != null) {
                                    resetMessage();
                                    showInformationMessage("PAY_ERRnotUpdatetransferAmount");
                                    revertDebitAccount();
                                    return;
                                }
                            }
                        }

                        if (!isBicCountrySame()) {
                            if (!clearTableWarning("WRNdebitAccountBICchangedANDresetAllPaymentDetails")) {
                                revertDebitAccount();
                                return;
                            }
                        } else {
                            if (!clearTableWarning("WRNOrderingAccountChanged")) {
                                revertDebitAccount();
                                return;
                            }
                        }

                        getPayToPnl().clearTable();
                        //clear updated bopSyntehsisDetails map also
                        updatedBopSynthesisDetailsTO.clear();
                        getPayToPnl().clearTable();
                    }


                    if (getPayFromPnl().getTransferCurrencyCmbox().getSelectedIndex() != -1) {
                        fundingOptionsPopulate();
                    }
                    changeDebitAccountRepopulateTransferCurrencies();
                    postingOptionsPopulate();
                    enableValidComponents();
                }

                    populateShortNames();
                    setDefaultShortName();
                    populateClassOfEntry();
                        // After any account change, the transfer currency is set to the account's
                        // base currency.
                        if(getPayFromPnl().getSelectedAccountId() != null) {
                            PaymentAccountTO paymentAccTo = null;
                            paymentAccTo = (PaymentAccountTO) DozerMapper.map(instrumentResolver
                                .getOrderingAccount(getPayFromPnl().getSelectedAccountId()), PaymentAccountTO.class);
                                getPayFromPnl().getTransferCurrencyCmbox().setSelectedItem(paymentAccTo.getBaseCurrencyCode());
                        }
                }


            }
        };

        // Applies only outside domestic FX and cross-border payments; each rate request type shows
        // its own panel.
        currencyDetailsListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                if(!isDomesticFxOrXborderPayment()) {
                    if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
                        final String selectedRateRequestType = getCurrencyDetailsPnl().getFxType().getSelectedItem().toString();
                        getCurrencyDetailsPnl().setPreviousSelectedFxTypeIndex();

                        if ("Pre booked deal".equalsIgnoreCase(selectedRateRequestType)) {
                            getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().setVisible(true);
                            getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().setVisible(false);

                            // The quotation listener is detached while the combo is repopulated,
                            // so filling it does not recalculate the debit amount part-way.
                            getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().getQuotationCmbox().removeItemListener(quotationComboBoxListener);
                            getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().populateQuotationCmbox(getPayFromPnl().getSelectedTransferCurrency(), getPayFromPnl().getSelectedAccountCurrency());
                            getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().getQuotationCmbox().addItemListener(quotationComboBoxListener);
                            getCurrencyDetailsPnl().getCurrencyDetailsAutoRateHelpPnl().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsRequestHelpPnl().setVisible(false);

                        } else if ("Indicative rate".equalsIgnoreCase(selectedRateRequestType)) {
                            getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().setVisible(true);
                            getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().setVisible(false);

                            getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().populateSpotRate(getPayFromPnl().getSelectedTransferCurrency(),
                                                                                          getPayFromPnl().getSelectedAccountCurrency(),getPayFromPnl().getSelectedAccountBankCode());
                            getCurrencyDetailsPnl().getCurrencyDetailsAutoRateHelpPnl().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsRequestHelpPnl().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsExchangeRateInfoPnl().setVisible(false);

                        }
                        else if("Request for quote".equalsIgnoreCase(selectedRateRequestType)){
                            getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsAutoRateHelpPnl().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsRequestHelpPnl().setVisible(true);
                            getCurrencyDetailsPnl().getCurrencyDetailsExchangeRateInfoPnl().setVisible(false);


                        }
                        else if("Auto rate".equalsIgnoreCase(selectedRateRequestType)){
                            getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsRequestHelpPnl().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsExchangeRateInfoPnl().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsAutoRateHelpPnl().setVisible(true);


                        }else if ("Exchange rate Information".equalsIgnoreCase(selectedRateRequestType)) {
                            getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsRequestHelpPnl().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsAutoRateHelpPnl().setVisible(false);

                        }


                        // An instruction opened for editing keeps a Request for quote or Auto rate
                        // type: choosing another type is reverted with an information message.
                        // Moving from any other stored type to one of those two sets
                        // requestDealBookingFlag to false. With no stored rate source, or "---",
                        // the same choice also sets it to false.
                        if (originalInstruction != null) {
                            TransactionCRUDTO transactionCRUDTO = originalInstruction.getDebitTransactions().get(0);
                            if (transactionCRUDTO.getRateSource() != null && !"---".equals(transactionCRUDTO.getRateSource())) {

                                String rateRequestType = PaymentConstants.getRateRequestType(transactionCRUDTO.getRateSource().toString().trim());
                                if (!rateRequestType.equalsIgnoreCase(selectedRateRequestType)) {

                                    if ("Request for quote".equalsIgnoreCase(rateRequestType) || "Auto rate".equalsIgnoreCase(rateRequestType)) {
                                        resetMessage();
                                        showInformationMessage("PAY_ERRnotUpdateRate");
                                        // Putting back the original type fires this listener again
                                        // with SELECTED. On that pass the selected type equals the
                                        // original one, so this block is skipped and the revert
                                        // does not loop.
                                        getCurrencyDetailsPnl().getFxType().setSelectedItem(rateRequestType);
                                        requestDealBookingFlag = true;

                                    } else if (("Request for quote".equalsIgnoreCase(selectedRateRequestType) || "Auto rate".equalsIgnoreCase(selectedRateRequestType))) {
                                        requestDealBookingFlag = false;
                                    }
                                }
                            } else {
                                if (("Request for quote".equalsIgnoreCase(selectedRateRequestType) || "Auto rate".equalsIgnoreCase(selectedRateRequestType))) {
                                    requestDealBookingFlag = false;
                                }
                            }
                        }

                    }

                    else if (getTabbedPane().isEnabledAt(1)) {
                        // Reached when the event is not SELECTED, such as the DESELECTED half of a
                        // combo change. With the tab at index 1 enabled, the view falls back to
                        // the indicative panel with an empty rate, and the SELECTED event that
                        // follows starts from that state.
                        getCurrencyDetailsPnl().getCurrencyDetailsRequestHelpPnl().setVisible(false);
                        getCurrencyDetailsPnl().getCurrencyDetailsAutoRateHelpPnl().setVisible(false);
                        getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().setVisible(false);
                        getCurrencyDetailsPnl().getCurrencyDetailsExchangeRateInfoPnl().setVisible(false);
                        getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().setVisible(true);
                        getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().getRateTxt().setText("");

                    }
                    // The debit amount is recalculated after every event once an account currency
                    // is known, including DESELECTED ones.
                    if (getPayFromPnl().getSelectedAccountCurrency() != null) {
                        calculateDebitAmount();
                    }
                }

            }
        };

        valueDateListener = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {



                if (evt.getPropertyName().equalsIgnoreCase("value") && evt.getSource().equals(getDetailsPnl().getValueDateTxt().getTxtDate())) {
                    // The first value assignment has no old value and is ignored, as is clearing
                    // the date; both dates are needed for the comparisons below.
                    if(evt.getNewValue() != null && evt.getOldValue() != null){
                    currentDate = parseDate(evt.getNewValue().toString());
                    previousDate = parseDate(evt.getOldValue().toString());

                    isPastDate = getFutureDateValidatorHelper().showWarningMessageForPastDate(currentDate);
                    getFutureDateValidatorHelper().disableValueDate(getDetailsPnl().getValueDateTxt(), getCurrentInstrument());

                    if(getCurrentInstrument() != null && "Yes".equalsIgnoreCase(getCurrentInstrument().getValueDateDaysCheck())){

                            try{
                                enableValueDateValidation(null);

                            }catch(ParseException parseException){
                                log.logp(Level.SEVERE, className, "ValueDateListener", CommonLogUtil.stack2string(parseException));
                            }
                    }
                    // A spot value date warning is cleared, and the field background reset to
                    // white, on the first date change after it was shown.
                    if(isSpotValueDateValidationDone && isSpotWrnMsgNeeded) {
                    	resetMessage();
                    getDetailsPnl().getValueDateTxt().getTxtDate().setBackground(Color.WHITE);
                    isSpotWrnMsgNeeded = false;
                    }

                    // Cut-off and FX checks run only for instruments whose transactionFx is Both,
                    // and only when the date is neither past nor under future-date validation.
                    if (!isPastDate && !isFutureDateValidation && getCurrentInstrument() != null && "Both".equalsIgnoreCase(getCurrentInstrument().getTransactionFx())) {

                            List<Data> dataList = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getData();

                            if (fxResponseHolder.isEmpty()
                                    && (getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem() == null || "".equalsIgnoreCase(getCurrencyDetailsPnl().getCurrencyDetailsRealTime()
                                    .getRateRequestType().getSelectedItem().toString()))) {

                                // With no FX captured and no rate request type chosen, the cut-off
                                // check runs for a genuine date change, and the corrected value
                                // date it returns is kept in lastSelectedDate. A following event
                                // carrying that same date skips the check and clears
                                // lastSelectedDate. So does any event raised while
                                // isOnSelectionOfBeneficiary is set.
                                if (!isOnSelectionOfBeneficiary && (lastSelectedDate == null || (!getFutureDateValidatorHelper().isDateOnlyEqual(currentDate, lastSelectedDate)))) {
                                    CuttOffLimitRequestResponseTO cuttOffLimitRequestResponseTO = checkTransactionwithinCutOff(dataList, false);
                                    lastSelectedDate = (cuttOffLimitRequestResponseTO != null) ? cuttOffLimitRequestResponseTO.getCorrectedValueDate() : null;
                                }else {
                                    lastSelectedDate = null;
                                }
                            } else if((lastSelectedDate == null || currentDate.compareTo(lastSelectedDate)!=0) && currentDate.compareTo(previousDate)!=0) {
                             // With FX already captured or a rate request type chosen, a change of
                             // value date needs confirmation. The exceptions are a new date equal
                             // to the one just recorded in lastSelectedDate, or equal to the old
                             // date.
                             int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_WRNchngVD", "INIwarning", 0, 2, PaymentConstants.getProceedCancelOptions());

                                // A return of 1 (the second option) or -1 (dialog closed) puts the
                                // previous date back. lastSelectedDate is set to that date first,
                                // so the property event raised by setSelectedDate matches it and
                                // does not prompt again.
                                if (returnValue == 1 || returnValue == -1) {
                                    lastSelectedDate = previousDate;
                                    getDetailsPnl().getValueDateTxt().setSelectedDate(previousDate);
                                } else {
                                    // After Proceed on a pre-booked deal, a fresh request is
                                    // prepared and the deals are revalidated against the new date
                                    // in FxHelper's date format.
                                    if ("Pre booked deal".equalsIgnoreCase((String) getCurrencyDetailsPnl()
                                            .getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem())) {


                                        getCurrencyDetailsPnl().getCurrencyDetailsRealTime().setpBRequestTO(preparePBDRequestTO(pBDRequestTO));
                                        getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).setValueDate(FxHelper.getDateformat().format(currentDate));
                                        getCurrencyDetailsPnl().getCurrencyDetailsRealTime().validateValueDateAgainstDeals();

                                    }

                                    // The cut-off check runs again for the accepted date, and
                                    // lastSelectedDate is cleared so the next change prompts
                                    // again.
                                    checkTransactionwithinCutOff(dataList, false);
                                    lastSelectedDate = null;

                                }
                            }
                        }
                    }
                    // The beneficiary-selection flag lasts for one value event from the date
                    // field, whether or not that event was processed.
                    isOnSelectionOfBeneficiary = false;
                }
            }
        };
        rateRequestListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {

                if (e.getStateChange() == ItemEvent.SELECTED) {
                    final String selectedRateRequestType = getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem().toString();
                    final String gmContactDetails = getCurrentInstrument() != null ? getCurrentInstrument().getGmContactdetails() : null;
                    boolean changeRateRequest = false;

                    if ("Exchange rate Information".equalsIgnoreCase(selectedRateRequestType)) {

                        // Switching from another, non-empty type asks the user, and a declined
                        // change reselects the previous type. Reselecting the current type also
                        // takes that path, because changeRateRequest stays false, and leaves the
                        // panels as they are.
                        if (!previousRateRequestType.equalsIgnoreCase("Exchange rate Information") && !"".equalsIgnoreCase(previousRateRequestType)) {
                            changeRateRequest = fxWarningMessageEvaluator.warningRateRequestTypeChange(previousRateRequestType, gmContactDetails, originalInstruction);

                        }

                        if (!changeRateRequest && !previousRateRequestType.equalsIgnoreCase("")) {
                            getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().setSelectedItem(previousRateRequestType);
                        } else{


                           getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsTopPanel().setVisible(false);
                           getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsRFQSA().setVisible(false);
                           getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).setVisible(false);
                           getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel().setVisible(true);

                       
                            // previousRateRequestType changes only once the new type is accepted.
                            // The instruction-level FX is stored under the single key
                            // InstructionLevelFX, replacing any earlier entry.
                            previousRateRequestType = selectedRateRequestType;
                            calculateDebitAmount();

                            fxProcessorTO = getFxProcessorCreator();
                            fxProcessorTO.setFxTypeIdentifier(selectedRateRequestType);
                            fxProcessorTO.setInstructionLevelPayment(true);
                            fxResponseHolder.put("InstructionLevelFX",fxProcessorTO);
                           
                        }
                    }

                     else if ("Request for quote".equalsIgnoreCase(selectedRateRequestType)) {

                        if (!previousRateRequestType.equalsIgnoreCase("Request for quote") && !"".equalsIgnoreCase(previousRateRequestType)) {
                            changeRateRequest = fxWarningMessageEvaluator.warningRateRequestTypeChange(previousRateRequestType, gmContactDetails, originalInstruction);

                        }
                        if (!changeRateRequest && !previousRateRequestType.equalsIgnoreCase("")) {
                            getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().setSelectedItem(previousRateRequestType);
                        } else {

                           isRateRequestTypeReset=true;
                            
                            getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsTopPanel().setVisible(true);
                            getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsRFQSA().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsRealTime().gethelpLbl().setVisible(true);
                            getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoCheckBox().setVisible(false);
                            getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsTopPanel1().setVisible(false);
                            previousRateRequestType = selectedRateRequestType;
                            calculateDebitAmount();
                            fxProcessorTO = getFxProcessorCreator();
                            fxProcessorTO.setFxTypeIdentifier(selectedRateRequestType);
                            fxProcessorTO.setInstructionLevelPayment(true);
                            fxResponseHolder.put("InstructionLevelFX",fxProcessorTO);


                        }
                    } else if ("Pre booked deal".equalsIgnoreCase(selectedRateRequestType)) {

                        if (!previousRateRequestType.equalsIgnoreCase("Pre booked deal") && !"".equalsIgnoreCase(previousRateRequestType)) {
                            changeRateRequest = fxWarningMessageEvaluator.warningRateRequestTypeChange(previousRateRequestType, gmContactDetails, originalInstruction);

                        }
                        if (!changeRateRequest && !"".equalsIgnoreCase(previousRateRequestType)) {
                            getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().setSelectedItem(previousRateRequestType);
                        } else {
                            // The stored pre-booked request is dropped so that preparePBDRequestTO
                            // is not handed the earlier one.
                            pBDRequestTO = null;




                            FXRequestTO preparedPBDRequestTO = preparePBDRequestTO(pBDRequestTO);
                            FXResponseTO pBDResponseTO = fxCall(preparedPBDRequestTO);


                            // On a missing or invalid response nothing is shown, and
                            // previousRateRequestType keeps its old value.
                            if (pBDResponseTO != null && pBDResponseTO.isValidResponse()) {
                                finalPrebookDealValidResponseTO = pBDResponseTO;
                                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoCheckBox().setSelected(false);
                                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsRFQSA().setVisible(false);
                                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsTopPanel().setVisible(true);
                                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).setTotalTransferAmount(getPayToPnl().getTransferAmountTotal());
                                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).setTransferCurrency(getTransferCurrency());
                                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(pBDResponseTO).setVisible(true);
                                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(pBDResponseTO).getHelpLabel().setText(Internationalizer.getInstance().retrieveValue("INIdefaultMessagePreBooked", new String[]{fxWarningMessageEvaluator.getGMConactNumber(getCurrentInstrument().getGmContactdetails())}));
                                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoCheckBox().setVisible(true);
                                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().gethelpLbl().setVisible(false);
                                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsTopPanel1().setVisible(true);
                                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel().setVisible(false);

                                previousRateRequestType = selectedRateRequestType;
                                calculateDebitAmount();
                                //setting the created FX TO
                                fxProcessorTO = getFxProcessorCreator();
                                fxProcessorTO.setFxTypeIdentifier(selectedRateRequestType);
                                fxProcessorTO.setInstructionLevelPayment(true);
                                fxResponseHolder.put("InstructionLevelFX",fxProcessorTO);

                                
                            }

                        }

                       prepareRFQRequestTOforTransaction(rfqRequestTO, false);
                   } else{

                        // Any other selection hides every FX panel and clears
                        // previousRateRequestType, so the next choice is not treated as a change.
                        getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsTopPanel().setVisible(false);
                        getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel().setVisible(false);
                        getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).setVisible(false);
                        getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsRFQSA().setVisible(false);
                        getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().setVisible(false);
                        getCurrencyDetailsPnl().getCurrencyDetailsAutoRateHelpPnl().setVisible(false);
                        getCurrencyDetailsPnl().getCurrencyDetailsRequestHelpPnl().setVisible(false);
                        getCurrencyDetailsPnl().getCurrencyDetailsExchangeRateInfoPnl().setVisible(false);
                        previousRateRequestType = "";

                       
                    }
                    getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestTypeField().setVisible(true);
                }
            }
        };
        quotationComboBoxListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                int currentSelectedIdx = getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().getQuotationCmbox().getSelectedIndex();

                if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
                    // Recalculates only when the quotation index really changes; the stored index
                    // is updated first.
                    if (getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().getPreviousQuotationIndex() != currentSelectedIdx) {
                        getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().setPreviousQuotationIndex();
                        calculateDebitAmount();

                    }

                }
            }
        };

        tableSelectionListener = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent listSelection) {
                enableValidComponents();
            }
        };


        tableModelListener = new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent tableModelEvent) {



               final Long accountId = getPayFromPnl().getSelectedAccountId();
               final String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
               transferCurrencyParam = transferCurrency;
               final String selectedServiceLevel = getDetailsPnl().getSelectedServiceLevel();
                String countryCode = null;

                // A deletion only raises a flag. The service levels are repopulated on the next
                // UPDATE event, using the beneficiary country and CDI count at that time.
                if(tableModelEvent.getType()== TableModelEvent.DELETE){
                    repopulateServiceLevelFlag = true;
                }
                if(getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() > 0){
                    if(action != null){
                        // Submit is enabled only for CreatePayment and only once an ordering
                        // account is selected.
                        if(action.equalsIgnoreCase("CreatePayment")){
                            if(accountId != null){
                               getSubmitBtn().setEnabled(true);
                            }
                        }
                    }

                    if(addToBatchBtn != null){
                        if(accountId != null) {
                            addToBatchBtn.setEnabled(isAllowedInBatch);
                        }
                    }

                    // For these three actions the batch button ends enabled whenever an account is
                    // selected, whatever isAllowedInBatch set just above.
                    if(action != null){
                        if(accountId != null){
                             if(action.equalsIgnoreCase("AddInstruction") || action.equalsIgnoreCase("EditInstruction") || action.equalsIgnoreCase("CreatePayment")){
                            addToBatchBtn.setEnabled(true);
                        }
                        }
                    }

                // The country code is read from the first changed row. DELETE events are skipped
                // because that row is already gone from the model.
                if (tableModelEvent.getType() != TableModelEvent.DELETE) {
                    SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
                    countryCode = (String) table.getTableModel().getAbsoluteValueAt(tableModelEvent.getFirstRow(), "BankCountryCode");

                    getDetailsPnl().enableServiceLevel(instrumentResolver.showServiceLevelComponent(accountId, transferCurrency, countryCode));
                    getDetailsPnl().enableChargesPaidBy(instrumentResolver.showChargesPaidComponent(accountId, transferCurrency, selectedServiceLevel,countryCode));
                    // When this check returns true, every row is removed, not only the changed
                    // one.
                    if (accountId != null && transferCurrency != null && checkIfValidBeneficiaryUponInstrumentTransactionTypeChange(accountId, transferCurrency, selectedServiceLevel,countryCode,tableModelEvent.getFirstRow())) {
                        table.getTableModel().removeAllRows();
                    }


                    getDetailsPnl().setPreviousSelectedServiceLevel();
                    postingOptionsPopulate();
                    fundingOptionsPopulate();
                    // Class of entry is repopulated here only when the check above has emptied the
                    // table.
                    if(getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount()==0){
                    populateClassOfEntry();
                    }
                    }
                }
                else{
                    // With no rows, submit and batch are disabled and the CDI beneficiary counter
                    // goes back to 0.
                    getSubmitBtn().setEnabled(false);
                    if(addToBatchBtn != null){
                       addToBatchBtn.setEnabled(false);
                    }
                    if(getPayToPnl().getCdiBeneficiaryCounter() != 0){
                       getPayToPnl().setCdiBeneficiaryCounter(0);
                    }
                }
                
                checkIndicativeAndFEC(false);
                if (tableModelEvent.getType() == TableModelEvent.UPDATE) {
                    // Consumes the flag set by a DELETE event; it is cleared after one
                    // repopulation.
                    if(repopulateServiceLevelFlag)
                    {
                     getDetailsPnl().populateServiceLevels(instrumentResolver
                    .getServiceLevelList(accountId, transferCurrency, getPayToPnl().getSelectedBeneficiaryCountryCode(), getPayToPnl().getCdiBeneficiaryCounter()>0), selectedServiceLevel);
                    repopulateServiceLevelFlag = false;
                }
                    enableValidComponents();


                    if(getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() > 0 ){
                    int selectedRow = getPayToPnl().getTblPayments().getSBAbstractTable3().getSelectedRow();
                    if (selectedRow == -1) {
                        selectedRow = getPayToPnl().getTblPayments().getSBAbstractTable3().convertColumnIndexToView(tableModelEvent.getFirstRow());
                    }
                    removeForcedTransactionType(selectedRow);
                    }

                    // Applies only when the instrument allows a single transaction type, the edit
                    // was in the transaction type column and there are at least two rows to
                    // compare.
                    if (isTransactionTypeAllowedSingle() && tableModelEvent.getColumn() == transactionTypeColIdx &&
                            getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() > 1) {
                        SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();

                        int rowChanged = tableModelEvent.getFirstRow();
                        Data rowData = tableModel.getDataForRow(rowChanged);
                        String selectedTransType = (String) rowData.getValue("InstrumentTxTypeName");
                        String allTransactionsType = getAdjacentTransactionType(tableModel, rowChanged);


                        // The dialog appears only when the other rows agree on a type (non-null)
                        // and the edited row now differs from it.
                        if (allTransactionsType != null && !allTransactionsType.equals(selectedTransType)) {
                            int start = 0;
                            int option;
                            int end = tableModel.getRowCount();
                            SBMessage message = new SBMessage(2, "PAY_ERRdifferingTranType", new String[]{
                                            allTransactionsType,
                                            selectedTransType
                                    }
                            );
                            option = SBI18NDisplayDialog.showI18NOptionsDialog(
                                    message,
                                    "PAY_ERRdifferingTranTypeTitle",
                                    0,
                                    2,
                                    new String[]{
                                            "INIok",
                                            "INIcancel"
                                    }
                            );

                            // CANCEL and CLOSED have no break and fall into the NO_OPTION case. So
                            // any answer other than the first button puts only the edited row back
                            // to the type the other rows share. With the options OK and Cancel, OK
                            // returns 0 (YES_OPTION), Cancel returns 1 (NO_OPTION) and closing the
                            // dialog returns -1.
                            switch (option) {
                                case JOptionPane.CANCEL_OPTION:
                                case JOptionPane.CLOSED_OPTION: {
                                }
                                case JOptionPane.NO_OPTION:
                                    tableModel.getDataForRow(tableModelEvent.getFirstRow()).addValue("InstrumentTxTypeName", allTransactionsType);
                                    break;
                                // OK makes the edited row's type the type of every row. For
                                // example, with five rows on A and row 2 changed to B, OK sets all
                                // five to B, while Cancel sets row 2 back to A.
                                case JOptionPane.YES_OPTION:
                                    allTransactionsType = selectedTransType;
                                    //update all rows
                                    for (int i = start; i < end; i++) {
                                        tableModel.getDataForRow(i).addValue("InstrumentTxTypeName", selectedTransType);
                                    }
                            }
                            // Fires an update from row 0 to the row count, so every row is redrawn
                            // whichever case ran.
                            tableModel.fireTableRowsUpdated(start, end);
                        }
                    }
                }


                // The BeneficiaryReference flow fires after every table change while the action is
                // BeneficiaryReference and isBeneficiaryReference is set.
                if ("BeneficiaryReference".equals(action) && isBeneficiaryReference) {
                    FlowFactory.getInstance().getFlowController().fireAction("BeneficiaryReference");
                }

            }
        };

        // Each update of the total row recalculates the debit amount.
        totalRowListener = new TableModelListener() {
          @Override
          public void tableChanged(TableModelEvent tableModelEvent) {
              if (tableModelEvent.getType() == TableModelEvent.UPDATE) {
                  calculateDebitAmount();
              }
          }
      };
        // The debit amount is recomputed on every key release in the rate field.
        rateTxtFieldKeyListener = new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent released) {
                calculateDebitAmount();
            }
        };

        getPayToPnl().getBtnRemoveSelected().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
                int[] selectedRows = table.getSelectedRows();
                int removeValue;
                String[] options = null;
                SBMessage warningMessage = new SBMessage(2, "gWRNcancel");

                // When FX is captured, the warning text comes from the FX evaluator for a REMOVE
                // and the choices are Proceed and Cancel. Otherwise the wording depends on whether
                // one or several rows are selected.
                if (fxWarningMessageEvaluator.validateFxBasedInstruction(fxResponseHolder)) {
                    fxResponseHolder = getCurrencyDetailsPnl().getCurrencyDetailsRealTime().validateInstructionLevelFXCompenent(fxResponseHolder);
                    warningMessage = fxWarningMessageEvaluator.evaluateFXWarningMessgaeType(fxResponseHolder, getCurrentInstrument().getGmContactdetails(), "REMOVE");
                    options = new String[] { "INIproceed", "INIcancel" };

                   removeValue = SBI18NDisplayDialog.showI18NOptionsDialog(warningMessage, "INIwarning", 0, 2, options);
                }
                else {
                    if (selectedRows.length == 1) {
                        options = new String[]{"INIremoveBeneficiary", "INIcancel"};
                        removeValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNremoveBeneficiary", "INIwarning", 0, 2, options);
                    } else {
                        options = new String[]{"INIremoveBeneficiaries", "INIcancel"};
                        removeValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNremoveBeneficiaries", "INIwarning", 0, 2, options);
                    }
                }

                // 0 is the first option (remove or proceed). Any other answer, including closing
                // the dialog, removes nothing.
                if (removeValue == 0) {
                    // Selected indices are view indices. Data lookups and removal need the model
                    // index, because the view may order rows differently from the model.
                    int modelRows[] = new int[selectedRows.length];
                    for (int i = 0; i < selectedRows.length; i++) {
                        modelRows[i] = table.convertRowIndexToModel(selectedRows[i]);
                        String cdiNumber = (String) table.getTableModel().getAbsoluteValueAt(selectedRows[i], "CdiNumber");
                        // The int argument selects ArrayList.remove(int), so this removes by
                        // position, not by value. The guard keeps the position in range: with
                        // three entries, only positions 0 to 2 are removed. The position used is
                        // the view index from the selection.
                        if(zimraTaRMSFeature && transAmountList.size()-1 >= selectedRows[i]) {
                            transAmountList.remove(selectedRows[i]);
                        }
                        Data data  =    table.getDataForRow(modelRows[i]);
                        // Each removed row with a non-blank CDI number lowers the CDI beneficiary
                        // counter by one. Whether the counter is above zero changes the service
                        // level list requested elsewhere in this class.
                        if (cdiNumber != null && !cdiNumber.trim().equals("")) {
                            int counter = getPayToPnl().getCdiBeneficiaryCounter();
                            getPayToPnl().setCdiBeneficiaryCounter(--counter);
                        }
                        SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
                        Boolean isTransferAmountEditable = tableModel.isCellEditable(modelRows[i], "TransferAmount");
                        // A row's PRN value is recorded as removed whether or not it is a bill
                        // row.
                        if (data.hasValueKey("PRNValue"))  {
                            billPRNValuesRemoved.add((String)data.getValue("PRNValue"));
                        }
                        // a bill row (fixed transfer amount) is released so the bill can be selected again
                        if (!isTransferAmountEditable) {
                                if (data.hasValueKey("Key1")){
                                    if (data.hasValueKey("BillerReference"))  {
                                        billPRNValuesAdded.remove((String)data.getValue("BillerReference"));
                                        billPRNValuesRemoved.add((String)data.getValue("PRNValue"));
                                    }

                                    if (data.hasValueKey("CounterPartyReference"))  {
                                        billPRNValuesAdded.remove((String)data.getValue("CounterPartyReference"));
                                        billPRNValuesRemoved.add((String)data.getValue("PRNValue"));
                                    }

                                    String billKey1 = (String)data.getValue("Key1");
                                    // With no bills pending in the pay-to panel, the key is only
                                    // released from the popup set. When bills are pending, it is
                                    // also recorded in billsAdded and dropped from the repair set.
                                    if (billKey1!=null && getPayToPnl().billsToBeAdded.size() == 0) {
                                        for (int i1 = 0; i1 < billsToBeRemovedFromPopup.size(); i1++) {
                                            if (billsToBeRemovedFromPopup.contains(Long.valueOf(billKey1))) {
                                                billsToBeRemovedFromPopup.remove(Long.valueOf(billKey1));
                                                added.remove(billKey1);
                                                getPayToPnl().getSelectBillBtn().setEnabled(true);
                                            }
                                        }
                                        // The removed bill's action date is taken out of
                                        // sarsBillActionDates, so the value date worked out for
                                        // the remaining bills ignores it.
                                        if (data.hasValueKey("SarsBillActionDate") && data.getValue("SarsBillActionDate") != null) {
                                            try {
                                                sarsBillActionDates.remove(DateConverter2.parseStringForDate((String)data.getValue("SarsBillActionDate"), SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.USER));
                                            } catch (ParseException ex) {
                                                ex.getMessage();
                                            }
                                        }
                                    } else {
                                        for (int i1 = 0; i1 < billsToBeRemovedFromPopup.size(); i1++) {
                                            if (billsToBeRemovedFromPopup.contains(Long.valueOf(billKey1))) {
                                                billsAdded.add(Long.valueOf(billKey1));
                                                added.remove(billKey1);
                                                billsToBeRemovedFromPopup.remove(Long.valueOf(billKey1));
                                                if (billTxnsFromRepair!=null && !billTxnsFromRepair.isEmpty()) {
                                                    if (billTxnsFromRepair.contains(Long.valueOf(billKey1))) {
                                                        billTxnsFromRepair.remove(Long.valueOf(billKey1));
                                                    }
                                                }
                                                getPayToPnl().getSelectBillBtn().setEnabled(true);
                                            }

                                            if (data.hasValueKey("SarsBillActionDate") && data.getValue("SarsBillActionDate") != null) {
                                                try {
                                                    sarsBillActionDates.remove(DateConverter2.parseStringForDate((String)data.getValue("SarsBillActionDate"), SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.USER));
                                                } catch (ParseException ex) {
                                                    ex.getMessage();
                                                }
                                            }
                                        }

                                }
                            }
                        }


                        if(updatedBopSynthesisDetailsTO != null) // removing the BOP details from bopSysnthesisDetail upon transaction removal
                        {
                            int row = modelRows[i];
                            String uniqueRowIdenfier = (String) tableModel.getDataForRow(row).getValueMap().get("UniqueColumnID");
                            if(updatedBopSynthesisDetailsTO.get(uniqueRowIdenfier) !=null){
                            updatedBopSynthesisDetailsTO.remove(uniqueRowIdenfier);
                        }
                        }

                        // Captured FX for the row is keyed by UniqueColumnID and leaves with the
                        // row; the instruction-level entry under InstructionLevelFX is not touched
                        // here.
                        if (fxResponseHolder != null && !(fxResponseHolder.isEmpty())) {
                            int row = modelRows[i];
                            String uniqueRowIdenfier = (String) tableModel.getDataForRow(row).getValueMap().get("UniqueColumnID");
                            if (fxResponseHolder.containsKey(uniqueRowIdenfier)) {
                                fxResponseHolder.remove(uniqueRowIdenfier);
                            }
                        }
                    }
                    //Remove all rows at a time
                    boolean allRowsSelected = false;
                    // Removing every row takes the full reset path below; a partial selection only
                    // removes the chosen rows.
                    int rowCount = table.getSelectedRowCount();
                    int totalRowCount = table.getTableModel().getRowCount();
                    if (rowCount == totalRowCount) {
                        allRowsSelected = true;
                    }

                    // Called while the rows are still in the table, after the removed bills' dates
                    // were taken out of sarsBillActionDates.
                    populateValueDateForBill(sarsBillActionDates, allRowsSelected);

                     if (allRowsSelected) {
                        isSpotWrnMsgNeeded = false;
                        table.getTableModel().removeAllRows();
                        billsToBeAdded.clear();
                        sarsBillActionDates.clear();
                        getDetailsPnl().getValueDateTxt().setEnabled(true);
                        setNonBaseFilter(false);
                        setLegalAcctAvailable(true);


                         // With the tab at index 1 enabled, the rate request type goes to its
                         // first entry, the exchange rate text is cleared and the tab is disabled.
                         // With an empty list, the selection is set to -1 and the tab stays
                         // enabled.
                         if (getTabbedPane().isEnabledAt(1)) {
                             if (getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().getItemCount() == 0) {
                                 getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().setSelectedIndex(-1);
                             } else {
                                 getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().setSelectedIndex(0);
                                 getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel().getScrollPane().setText(null);
                                 getTabbedPane().setEnabledAt(1, false);
                             }
                         }

                         table.removeSelection();
                     }


                    else {
                        // Sorting hands removeRows the model indices in ascending order, whatever
                        // order the view's sorting put them in.
                        Arrays.sort(modelRows);
                        table.getTableModel().removeRows(modelRows);
                        billsToBeAdded.clear();
                        table.removeSelection();
                    }

                    // Runs only when at least one row was selected for removal.
                    if(modelRows.length > 0){
                        resetMessage();
                    	getPayToPnl().enableSelectBeneficiary(true);
                    if(getPayFromPnl().getSelectedAccountId() != null){
                        enableAdHocBeneficiary(true);

                            getPayToPnl().enableUploadTnx(instrumentResolver.allowImportTrans(
                                    getPayFromPnl().getSelectedAccountId(),
                                    getPayFromPnl().getSelectedTransferCurrency(),
                                    getDetailsPnl().getSelectedServiceLevel()));

                            getDetailsPnl().enableServiceLevel(instrumentResolver.showServiceLevelComponent(
                                    getPayFromPnl().getSelectedAccountId(),
                                    getPayFromPnl().getSelectedTransferCurrency(),
                                    getPayToPnl().getSelectedBeneficiaryCountryCode()
                            ));
                            getDetailsPnl().enableChargesPaidBy(instrumentResolver.showChargesPaidComponent(
                                    getPayFromPnl().getSelectedAccountId(),
                                    getPayFromPnl().getSelectedTransferCurrency(),
                                    getDetailsPnl().getSelectedServiceLevel(),
                                    getPayToPnl().getSelectedBeneficiaryCountryCode()
                            ));
                       
                            postingOptionsPopulate();

                    }

                        fundingOptionsPopulate();
                        int i=0;

                        boolean showCdiColumn=false;
                        // The CdiNumber column stays visible only if one of the rows checked still
                        // has a non-blank CDI number. The loop checks the first modelRows.length
                        // rows of the table as it now stands.
                        if(table.isColumnVisible("CdiNumber")){

                            while(!showCdiColumn && i<modelRows.length){
                                String cdiNumber=(String)table.getTableModel().getAbsoluteValueAt(i, "CdiNumber");
                                if(cdiNumber!=null && !cdiNumber.trim().equals("")){
                                    showCdiColumn=true;
                                }
                                i++;
                            }
                        }
                        if(!showCdiColumn){
                            table.hideColumn("CdiNumber");
                        }

                    }

                    // An emptied table returns to its default columns: of the columns handled
                    // here, only CounterPartyReference is shown.
                    if(getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() == 0){
                        getBeneficiaryRefMap().clear();
                        removeRateRequestComponent();
                        setBeneficiaryRef(null);
                        enableBopColumn();
                        enableDocUpload();
                        enableRateRequestTypeColumn();
                        populateClassOfEntry();
                        getDetailsPnl().getClassOfEntryComboTable().reset();
                        getDetailsPnl().getClassOfEntryComboTable().setSelectedIndex(-1);
                        getPayToPnl().getTblPayments().getSBTable3().repaint();
                        getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("BeneficiaryReference");
                        getPayToPnl().getTblPayments().getSBAbstractTable3().showColumn("CounterPartyReference");
                        getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("BeneficiaryReferenceName");
                        getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("chargesPaidBy");
                        getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("Bop");
                        getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("BankToBankInformation");
                        getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("RateRequestType");
                        getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("CurrencyDetails");
                        getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("AdditionalPaymentInfo");
                        getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("Iban");
                        getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("Document");
                        getCurrencyDetailsPnl().getFxType().setSelectedIndex(-1);
                      
                    }
                    else if(getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() != 0){
                      // Beneficiary references are keyed by row position, so the entries of the
                      // removed rows' view indices go first.
                      for(int i = 0;i< selectedRows.length;i++){
                        getBeneficiaryRefMap().remove(selectedRows[i]);
                       }

                      // After the removed rows' entries are dropped, the remaining keys are sorted
                      // and renumbered from 0 so they line up with the shifted row positions. For
                      // example, keys 0,1,2,3 with row 1 removed leave 0,2,3; these become 0,1,2
                      // holding the old values of 0, 2 and 3.
                      SortedMap<Integer, String> tempBeneficiaryRefSortedMap = new TreeMap<Integer, String>();

                      for(Iterator<Integer> iterOfBeneficiaryRefMap = getBeneficiaryRefMap().keySet().iterator(); iterOfBeneficiaryRefMap
                          .hasNext();){
                             int beneficiaryRefKey = iterOfBeneficiaryRefMap.next();

                             tempBeneficiaryRefSortedMap.put(beneficiaryRefKey, getBeneficiaryRefMap().get(beneficiaryRefKey));
                            }

                      if(getBeneficiaryRefMap() != null){
                         getBeneficiaryRefMap().clear();

                         Integer iterator = 0;
                         for(Iterator<Integer> iterOfTempBeneficiaryRefSortedMap = tempBeneficiaryRefSortedMap.keySet().iterator(); iterOfTempBeneficiaryRefSortedMap.hasNext();){
                             getBeneficiaryRefMap().put(iterator, tempBeneficiaryRefSortedMap
                                                                 .get(iterOfTempBeneficiaryRefSortedMap.next()));
                             iterator++;
                          }

                      }

                       enableAdditionalInfoColumnAfterRemove(getPayToPnl().getTblPayments().getSBAbstractTable3());

                    }

                    enableValidComponents();

                    // Compliance results are filtered to the rows left in the table.
                    if(!getComplianceResponseToHolderMap().isEmpty()){
                        getSaOnUsComplianceCheckHelper().filterComplianceOnBenRemoved(getComplianceResponseToHolderMap(), getPayToPnl().getTblPayments().getSBAbstractTable3());
                    }


                }

            }
        });

        serviceLevelItemListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                String previousSelectedServiceLevel =  getDetailsPnl().getPreviouslySelectedServiceLevel();
                 String showPayAlerts = null;
                Data data = new DataImpl();

                // The Select Bill button follows checkBills for the chosen service level; with no
                // level chosen, it follows abstractHideBillIndicator.
                if (getDetailsPnl().getSelectedServiceLevel() != null) {
                   if(getInstrumentResolverThirdParty().checkBills(
                           getPayFromPnl().getSelectedAccountId(),getPayFromPnl().getSelectedTransferCurrency(),getDetailsPnl().getSelectedServiceLevel())){
                     getPayToPnl().getSelectBillBtn().setEnabled(true);
                   } else {
                     getPayToPnl().getSelectBillBtn().setEnabled(false);
                   }
                } else {
                    if(abstractHideBillIndicator) {
                        getPayToPnl().getSelectBillBtn().setEnabled(false);
                    } else {
                        getPayToPnl().getSelectBillBtn().setEnabled(true);
                    }
                }

                // Acts only on the SELECTED event of an actual change of level.
                if (getDetailsPnl().getSelectedServiceLevel() != null &&
                        !getDetailsPnl().getSelectedServiceLevel().equals(previousSelectedServiceLevel)
                        && itemEvent.getStateChange() == ItemEvent.SELECTED) {
                    if (getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() > 0) {
                        if (clearTableWarning("PAY_WRNserviceLevelChange")) {
                            // For a ZA account, moving to Urgent while on-us CDI rows are
                            // highlighted needs a second confirmation. Accepting removes those
                            // beneficiaries; declining puts the previous level back.
                            boolean isChangeAllowed = true;

                            //check if the transation is changed from urgent to normal and if there are onus cdi
                            if(getPayFromPnl().getSelectedAccountBankCountryCode().equalsIgnoreCase("ZA") && getDetailsPnl().getSelectedServiceLevel().equalsIgnoreCase("Urgent")&&containsOnusCdiHiglighted()){
                                // Alert--Urgent to Normal Transactions
                                getPayToPnl().repaint();
                                isChangeAllowed = clearTableWarningProceed("PAY_WRNUrgentToNormalTransaction");

                                if(isChangeAllowed){
                                    removeOnUsbeneficiary();
                                }else{
                                    // The listener is detached while the previous level is put
                                    // back, so the programmatic selection does not re-enter this
                                    // handler and prompt again. The display text comes from the
                                    // key "INI" plus the lower-cased level; for example, "Urgent"
                                    // gives "INIurgent".
                                    getDetailsPnl().getServiceLevelCmbox().removeItemListener(serviceLevelItemListener);
                                    getDetailsPnl().getServiceLevelCmbox().setSelectedItem(Internationalizer.getInstance().retrieveValue("INI"+previousSelectedServiceLevel.toLowerCase()));
                                    getDetailsPnl().getServiceLevelCmbox().addItemListener(serviceLevelItemListener);
                                }

                            }

                            if(isChangeAllowed){
                                // The listener stays detached for the whole update and is
                                // re-attached after the repaint below, so selections made while
                                // repopulating do not fire it.
                                getDetailsPnl().getServiceLevelCmbox().removeItemListener(serviceLevelItemListener);
                                getDetailsPnl().setPreviousSelectedServiceLevel();
                                getCurrentInstrument();
                                checkIfBopIsNeededForCMA();
                                getPayToPnl().enableUploadTnx(instrumentResolver.allowImportTrans(
                                        getPayFromPnl().getSelectedAccountId(),
                                        getPayFromPnl().getSelectedTransferCurrency(),
                                        getDetailsPnl().getSelectedServiceLevel()));

                                getDetailsPnl().enableChargesPaidBy(instrumentResolver.showChargesPaidComponent(
                                        getPayFromPnl().getSelectedAccountId(),
                                        getPayFromPnl().getSelectedTransferCurrency(),
                                        getDetailsPnl().getSelectedServiceLevel(),
                                        getPayToPnl().getSelectedBeneficiaryCountryCode()
                                ));

                                 List<InstrumentTransactionTypeTO> instrumentTransactionTypeList = getInstrumentTransactionTypeList(getPayFromPnl().getSelectedAccountId(), getPayFromPnl()
                                                                            .getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(), getPayToPnl()
                                                                            .getSelectedBeneficiaryCountryCode());

                                populateTransactionTypeDropDown(instrumentTransactionTypeList);

                                SBAbstractTable3 tbl =  getPayToPnl().getTblPayments().getSBAbstractTable3();
                                // showPayAlerts is overwritten for each transaction type and every
                                // row is rewritten on each pass. So the PayAlert cells and
                                // payalertsEnabledInstrument end up reflecting the last type in
                                // the list.
                                for(InstrumentTransactionTypeTO instrTransactionType : instrumentTransactionTypeList){
                                showPayAlerts = instrTransactionType.getPayAlerts();
                                 if(isPayAlertsEnabledFAPAndServiceAgreement()){

                                    for(int i=0; i< tbl.getRowCount(); i++){
                                       data = tbl.getDataForRow(i);
                                       if(data.hasChildKey("AlertDetailsListTO")){
                                         Data data2 = data.getChild("AlertDetailsListTO");
                                        if(data2 != null) {
                                            AlertDetailsListTO payAlertDetailsListTO = (AlertDetailsListTO) TransferObjectUtil.returnInstanceFromData(new AlertDetailsListTO(), data2);
                                             // A row shows the edit text only when it carries
                                             // alert details, pay alerts are enabled, and the
                                             // transaction type's payAlerts flag is Y; otherwise
                                             // the cell is blanked.
                                             if(payAlertDetailsListTO != null && (payAlertDetailsListTO.getAlertDetailsList() != null) && payAlertDetailsListTO.getAlertDetailsList().size()>0 && (checkPayAlertsEnabled())&& showPayAlerts != null && "Y".equalsIgnoreCase(showPayAlerts)) {
                                                setPayAlertDetailsList(payAlertDetailsListTO);
                                                payalertsEnabledInstrument = true;
                                                setTableValue(Internationalizer.getInstance().retrieveValue("INIedit"), i, "PayAlert");
                                            }else {
                                               payalertsEnabledInstrument = false;
                                               setTableValue("", i, "PayAlert");
                                      }

                                        } else {
                                             setTableValue("", i, "PayAlert");
                                  }
                              }
                            }
                          }
                        }

                                repaint();
                                getDetailsPnl().getServiceLevelCmbox().addItemListener(serviceLevelItemListener);
                                postingOptionsPopulate();
                                fundingOptionsPopulate();
                                enablePayCodeColumn();
                                populateClassOfEntry();
                                getPayToPnl().repaint();
                                int noOfRows = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
                                if(noOfRows > 0) {
                                    SBAbstractTable3  paymentsTable= getPayToPnl().getTblPayments().getSBAbstractTable3();
                                    for(int i=0; i < noOfRows;  i++) {
                                        paymentsTable.getDataForRow(i).addValue("EntryClass", selectedCOE);
                                    }
                                    // The EntryClass view position is noted before and after the
                                    // hide/show. If both are found, the column is moved back, so
                                    // refreshing it does not change its place. For example, at
                                    // view index 4 before and 9 after, it moves from 9 back to 4.
                                    int coeColumnModelIndexold  = paymentsTable.getTableModel().getColumnDefinitionIndex("EntryClass");
                                    int coeColumnViewIndexold = paymentsTable.convertColumnIndexToView(coeColumnModelIndexold);


                                    if(getPayToPnl().getTblPayments().getSBAbstractTable3().isColumnVisible("EntryClass")) {
                                        getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("EntryClass");
                                        getPayToPnl().getTblPayments().getSBAbstractTable3().showColumn("EntryClass");
                                    }

                                    int coeColumnModelIndexnew  = paymentsTable.getTableModel().getColumnDefinitionIndex("EntryClass");
                                    int coeColumnViewIndexnew = paymentsTable.convertColumnIndexToView(coeColumnModelIndexnew);

                                    if((coeColumnViewIndexold != -1) && (coeColumnViewIndexnew != -1)) {
                                        getPayToPnl().getTblPayments().getSBAbstractTable3().moveColumn(coeColumnViewIndexnew, coeColumnViewIndexold);
                                    }
                                    getPayToPnl().getTblPayments().getSBTable3().repaint();
                                }

                                final Long accountId = getPayFromPnl().getSelectedAccountId();
                                final String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
                                final String serviceLvl = getDetailsPnl().getSelectedServiceLevel();
                                String countryCode = getPayToPnl().getSelectedBeneficiaryCountryCode();
                                boolean enablePayCodeBtn = getInstrumentResolverThirdParty().shouldPayCodeBeEnabled(accountId, transferCurrency, serviceLvl,countryCode);

                                getPayToPnl().getPayCodeBtnSelect().setEnabled(enablePayCodeBtn);
                                clearPayCodeStore();
                            }
                        } else {
                            getDetailsPnl().getServiceLevelCmbox().removeItemListener(serviceLevelItemListener);
                            getDetailsPnl().getServiceLevelCmbox().setSelectedItem(Internationalizer.getInstance().retrieveValue("INI"+previousSelectedServiceLevel.toLowerCase()));
                            getDetailsPnl().getServiceLevelCmbox().addItemListener(serviceLevelItemListener);
                        }
                    } else {
                        // With no rows, the new level is accepted without a prompt.
                        getDetailsPnl().setPreviousSelectedServiceLevel();
                        getPayToPnl().enableUploadTnx(instrumentResolver.allowImportTrans(
                                        getPayFromPnl().getSelectedAccountId(),
                                        getPayFromPnl().getSelectedTransferCurrency(),
                                        getDetailsPnl().getSelectedServiceLevel()));

                        getDetailsPnl().enableChargesPaidBy(instrumentResolver.showChargesPaidComponent(
                                        getPayFromPnl().getSelectedAccountId(),
                                        getPayFromPnl().getSelectedTransferCurrency(),
                                        getDetailsPnl().getSelectedServiceLevel(),
                                        getPayToPnl().getSelectedBeneficiaryCountryCode()
                        ));
                       populateClassOfEntry();
                    }
                }

            }
        };


        transferAmountItemListener = new PropertyChangeListener(){


            @Override
            public void propertyChange(PropertyChangeEvent event) {
                int column = getPayToPnl().getTblPayments().getSBAbstractTable3().getEditingColumn();
                int row = getPayToPnl().getTblPayments().getSBAbstractTable3().getEditingRow();

                // The code takes the editor found as the event's new value as holding the amount
                // before the change. The editor found as the old value, further down, holds the
                // amount after it.
                if (event.getNewValue() != null && (event.getNewValue() instanceof SBCurrencyEditor3)){
                    previousTransferAmount = (BigDecimal)((SBCurrencyEditor3)event.getNewValue()).getCellEditorValue();
                }


                    // column > 0 excludes the first column and -1 (no edit in progress). The
                    // header text decides whether the edited column is the transfer amount.
                    if (column > 0 && getPayToPnl().getTblPayments().getSBAbstractTable3().getColumnName(column).equalsIgnoreCase("Transfer amount")) {
                        if (!isDomesticFxOrXborderPayment() && (fxInvolvedCheck()) && isGridPopulated())  {
                            InstrumentTO instr = getCurrentInstrument();
                            if (instr != null && uploadCount <= 0) {
                                if (originalInstruction != null) {
                                    transferAmountPopulate();
                                }
                            }
                        }

                if(originalInstruction != null && "CR".equals(originalInstruction.getStatusDesc())){
                    transferAmountPopulate();
                    }
                    if(isDomesticFxOrXborderPayment()) {
                        if (event.getOldValue() != null) {
                            currentTransferAmount = (BigDecimal) ((SBCurrencyEditor3) event.getOldValue()).getCellEditorValue();
                        }
                    // The FX warning appears only when the amount actually changed and either FX
                    // is captured or a rate request type is selected.
                    if(fxWarningMessageEvaluator.isTransferAmtChanged(previousTransferAmount, currentTransferAmount) && (!fxResponseHolder.isEmpty() || fxWarningMessageEvaluator.isRateRequestTypeSelected(getCurrencyDetailsPnl()))){

                        // A return of 0 proceeds; for a pre-booked deal, the deal's total transfer
                        // amount is updated to the new table total. A return of 1, or -1 for a
                        // closed dialog, writes the amount from before the edit back into the
                        // cell.
                        int returnValue = fxWarningMessageEvaluator.getConfirmFXMsgOnAmtChange(getCurrentInstrument().getGmContactdetails());
                        if(returnValue == 0 && fxWarningMessageEvaluator.isPrebookedDealSelectedAsRRT(getCurrencyDetailsPnl()))
                        {
                            getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).setTotalTransferAmount(getPayToPnl().getTransferAmountTotal());
                        }
                        else if(returnValue == 1 || returnValue == -1)
                        {
                            // The editing column is a view index; it is converted to the model
                            // column before writing back.
                            int viewIndex = getPayToPnl().getTblPayments().getSBAbstractTable3().convertColumnIndexToModel(column);
                            getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().setAbsoluteValueAt(previousTransferAmount, row, viewIndex);
                        }
                    }
  				}
                }
            }
        };


        payTableListener = new TableModelListener() {
            @Override
           public void tableChanged(TableModelEvent tableModelEvent) {
                int row = getPayToPnl().getTblPayments().getSBAbstractTable3().getSelectedRow();
                int column = tableModelEvent.getColumn();

                //for fx based beneficiaries...populate fx Type
                if(getTabbedPane().isEnabledAt(1)) {
                    // Rate types are repopulated for FX beneficiaries, except on an edited
                    // instruction whose stored rate source is null or maps to Request for quote or
                    // Auto rate.
                    if(!isDomesticFxOrXborderPayment()){

                        if (originalInstruction != null) {
                            TransactionCRUDTO transactionCRUDTO = originalInstruction.getDebitTransactions().get(0);
                            if (transactionCRUDTO.getRateSource() != null) {
                                String rateRequestType = PaymentConstants.getRateRequestType(transactionCRUDTO.getRateSource().toString().trim());
                                if (!"Request for quote".equalsIgnoreCase(rateRequestType) && !"Auto rate".equalsIgnoreCase(rateRequestType)) {
                                    fxTypesPopulate();

                                }
                            }

                        } else {
                            fxTypesPopulate();
                        }
                    }

                }

                SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();

                // Per-row FX applies when FX is per transaction with rows present, or when the
                // edited instruction's FX is not on the instruction.
                if ((perTransaction != null && tableModel.getRowCount() > 0) || (originalInstruction != null && originalInstruction.getFxOnInstruction() != null && "No".equalsIgnoreCase(originalInstruction.getFxOnInstruction()))) {
                    if(row > -1 && column > -1 && "RateRequestType".equalsIgnoreCase(tableModel.getColumnKey(column)) && tableModel.getAbsoluteValueAt(row, "RateRequestType") != null){
                        String rateRequestType = tableModel.getAbsoluteValueAt(row, "RateRequestType").toString();

                        // These three types go through the transaction limit check. Any other
                        // value reduces rateRequestTypeMap to this row with an empty type and
                        // hides the CurrencyDetails column.
                        if ("Request for quote".equals(rateRequestType) || "Pre booked deal".equals(rateRequestType) || "Exchange rate Information".equals(rateRequestType)) {
                            final SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
                            int selectedRow = table.getSelectedRow();

                            BigDecimal transactionLimit = (BigDecimal) table.getTableModel().getAbsoluteValueAt(selectedRow, "TransactionLimit");
                            BigDecimal transferAmount = (BigDecimal) table.getTableModel().getAbsoluteValueAt(selectedRow, "TransferAmount");
                            String transationLimitCurrency = (String) table.getTableModel()
                            .getAbsoluteValueAt(selectedRow, "TransactionLimitCurrency");
                            String bicCode = (String) table.getTableModel().getAbsoluteValueAt(selectedRow, "BicSwiftCode");
                            String transferCurrency=getPayFromPnl().getSelectedTransferCurrency();

                            createBeneficiaryTransactionLimitInput();

                            beneficiaryTransactionLimitInputTO.setBeneficiayTransactionLimitCurrency(transationLimitCurrency);
                            beneficiaryTransactionLimitInputTO.setTransactionLimitAmount(transactionLimit);
                            beneficiaryTransactionLimitInputTO.setTransferAmount(transferAmount);
                            beneficiaryTransactionLimitInputTO.setTransferCurrency(transferCurrency);

                            // The limit check runs only when the instrument's
                            // transactionLimitCheck is Yes. A breach shows the error, clears that
                            // row's transfer amount and resets its rate request type.
                            if("Yes".equalsIgnoreCase(getCurrentInstrument().getTransactionLimitCheck())) {
                                if (!transactionLimitBreachHelper.evalauteTransactionLimitBreach(transactionLimitInputQueryTO, beneficiaryTransactionLimitInputTO)) {
                                    String[] params = {Internationalizer.getInstance().retrieveValue("INIThirdPartyPayment")};
                                    resetMessage();
                                    ArrayList<SBMessage> message = new ArrayList<SBMessage>();
                                    message.add(new SBMessage(0, "ERRTransactionlimit", params));
                                    setMessages(message);
                                    getPayToPnl().clearSelectedTransferAmount(selectedRow);
                                    resetRateRequestTypePerTransaction();

                                } else {

                                    if (row > -1 && column > -1 && "RateRequestType".equalsIgnoreCase(tableModel.getColumnKey(column)) && tableModel.getAbsoluteValueAt(row, "RateRequestType") != null) {
                                        final String gmContactDetails = getCurrentInstrument() != null ? getCurrentInstrument().getGmContactdetails() : null;
                                        final String rateRequestTyp = tableModel.getAbsoluteValueAt(row, "RateRequestType").toString();
                                        final String uniqueRowID = tableModel.getDataForRow(row).getValue("UniqueColumnID");
                                        boolean checkIfFxAlreadyCapturedValidator = checkIfFxAlreadyCapturedValidator(rateRequestTyp);
                                        boolean overrideExistingFxRateRquestType = false;

                                        if ("Exchange rate Information".equalsIgnoreCase(rateRequestTyp)) {
                                            // The override warning is shown only when this row
                                            // already has FX captured; otherwise
                                            // overrideExistingFxRateRquestType stays false.
                                            if (checkIfFxAlreadyCapturedValidator) {
                                                overrideExistingFxRateRquestType = fxWarningMessageEvaluator.warningRateRequestTypeChange(previouslyCapturedRateRequest.get(uniqueRowID), gmContactDetails, originalInstruction);
                                            }

                                            // Nothing happens when the row is set to the type
                                            // already recorded for it. A row with no recorded type
                                            // yet (null) always counts as a change, since
                                            // equalsIgnoreCase(null) is false.
                                            if (!rateRequestTyp.equalsIgnoreCase(previouslyCapturedRateRequest.get(uniqueRowID))) {

                                                // Proceeds only when both flags agree. Either the
                                                // row has no FX captured yet (false, false), or it
                                                // has FX and the user accepted the warning to
                                                // override it (true, true). A row with FX whose
                                                // override the user declined gives true ^ false, so
                                                // the cell is put back instead.
                                                if (!(checkIfFxAlreadyCapturedValidator ^ overrideExistingFxRateRquestType)) {

                                                    alreadyCapturedFxRemover();
                                                    previouslyCapturedRateRequest.put(uniqueRowID, rateRequestTyp);
                                                    fxProcessorTO = getFxProcessorCreator();
                                                    fxProcessorTO.setAlreadyFxCaptured(false);
                                                    fxProcessorTO.setFxTypeIdentifier(rateRequestTyp);
                                                    fxProcessorTO.setRowAccountId(getPayToPnl().getSelectedRowUniqueID());
                                                    FlowFactory.getInstance().getFlowController().fireAction("ExchangeRateInformation");
                                                }
                                                else {
                                                    // Restores the cell to the type of the FX held for
                                                    // the selected row's unique ID, so the cell and
                                                    // fxResponseHolder stay in step after a declined
                                                    // override.
                                                    tableModel.setAbsoluteValueAt(fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).getFxTypeIdentifier(), row, column);
                                                }
                                            }
                                        } else if ("Pre booked deal".equalsIgnoreCase(rateRequestTyp)) {
                                            if (checkIfFxAlreadyCapturedValidator) {
                                                overrideExistingFxRateRquestType = fxWarningMessageEvaluator.warningRateRequestTypeChange(previouslyCapturedRateRequest.get(uniqueRowID), gmContactDetails, originalInstruction);
                                            }

                                            if (!rateRequestTyp.equalsIgnoreCase(previouslyCapturedRateRequest.get(uniqueRowID))) {
                                                if (!(checkIfFxAlreadyCapturedValidator ^ overrideExistingFxRateRquestType)) {

                                                    alreadyCapturedFxRemover();
                                                    fxProcessorTO = getFxProcessorCreator();

                                                    // The RFQ request is built before pBDRequestTO is
                                                    // cleared, and the row's type is recorded before the
                                                    // response is known. An invalid response resets the
                                                    // row's rate request type.
                                                    final FXRequestTO rfqRequestTO1 = prepareRFQRequestTOforTransaction(rfqRequestTO, false);
                                                    pBDRequestTO = null;
                                                    final FXRequestTO preparedPBDRequestTO = preparePBDRequestTO(pBDRequestTO);
                                                    previouslyCapturedRateRequest.put(uniqueRowID, rateRequestTyp);
                                                    pBDresponseTO = requestForQouteHelper.fxIntegrationResponseEvaluator(preparedPBDRequestTO);

                                                    if(pBDresponseTO.isValidResponse()) {
                                                        final FXResponseTO fxResponseTO = requestForQouteHelper.calculateAvailableDealBalance(pBDresponseTO);
                                                        pBDresponseTO.setPreBookedResults(fxResponseTO.getPreBookedResults());

                                                        fxProcessorTO.setFxResponseTO((za.co.sb.payments.to.fx.FXResponseTO) DozerMapper.map(pBDresponseTO, za.co.sb.payments.to.fx.FXResponseTO.class));
                                                        fxProcessorTO.setFxTypeIdentifier(rateRequestTyp);
                                                        fxProcessorTO.setRowAccountId(getPayToPnl().getSelectedRowUniqueID());
                                                        fxProcessorTO.setTotalBaseCurrencyAmount(getPayToPnl().getSelectedTransferAmount());
                                                        fxProcessorTO.setRfqReuestTO((za.co.sb.payments.to.fx.FXRequestTO) DozerMapper.map(rfqRequestTO1, za.co.sb.payments.to.fx.FXRequestTO.class));
                                                        fxProcessorTO.setCurrencyPair(currencyPair());
                                                        FlowFactory.getInstance().getFlowController().fireAction("PreBookedDeal");
                                                    }else {
                                                        resetRateRequestTypePerTransaction();
                                                    }
                                                }else {
                                                    tableModel.setAbsoluteValueAt(fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).getFxTypeIdentifier(), row, column);
                                                }
                                            }
                                        } else if ("Request for quote".equalsIgnoreCase(rateRequestTyp)) {
                                            if (checkIfFxAlreadyCapturedValidator) {
                                                overrideExistingFxRateRquestType = fxWarningMessageEvaluator.warningRateRequestTypeChange(previouslyCapturedRateRequest.get(uniqueRowID), gmContactDetails, originalInstruction);
                                            }

                                            if (!rateRequestTyp.equalsIgnoreCase(previouslyCapturedRateRequest.get(uniqueRowID))) {
                                                if (!(checkIfFxAlreadyCapturedValidator ^ overrideExistingFxRateRquestType)) {
                                                    alreadyCapturedFxRemover();
                                                    previouslyCapturedRateRequest.put(uniqueRowID, rateRequestTyp);
                                                    fxProcessorTO = getFxProcessorCreator();
                                                    fxProcessorTO.setFxTypeIdentifier(rateRequestTyp);
                                                    fxProcessorTO.setRfqReuestTO((za.co.sb.payments.to.fx.FXRequestTO) DozerMapper.map(prepareRFQRequestTOforTransaction(rfqRequestTO, false), za.co.sb.payments.to.fx.FXRequestTO.class));
                                                    fxProcessorTO.setTotalBaseCurrencyAmount(getPayToPnl().getSelectedTransferAmount());

                                                    final FXResponseTO fxResponseTO = requestForQouteHelper.requestForQuoteCaller(prepareRFQRequestTOforTransaction(rfqRequestTO, false));
                                                    if(fxResponseTO != null && fxResponseTO.isValidResponse()) {
                                                        fxProcessorTO.setFxResponseTO((za.co.sb.payments.to.fx.FXResponseTO) DozerMapper.map(fxResponseTO, za.co.sb.payments.to.fx.FXResponseTO.class));
                                                        fxProcessorTO.setRowAccountId(getPayToPnl().getSelectedRowUniqueID());

                                                        FlowFactory.getInstance().getFlowController().fireAction("RFQSAConfirmMsgId");
                                                    }else {
                                                        resetRateRequestTypePerTransaction();
                                                    }
                                                }else {
                                                    tableModel.setAbsoluteValueAt(fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).getFxTypeIdentifier(), row, column);
                                                }
                                            }
                                        }
                                    }
                                }
                            }else {
                                // Without the limit check, the same per-type handling runs as in
                                // the branch above.
                                if (row > -1 && column > -1 && "RateRequestType".equalsIgnoreCase(tableModel.getColumnKey(column)) && tableModel.getAbsoluteValueAt(row, "RateRequestType") != null) {
                                    final String gmContactDetails = getCurrentInstrument() != null ? getCurrentInstrument().getGmContactdetails() : null;
                                    final String rateRequestTyp = tableModel.getAbsoluteValueAt(row, "RateRequestType").toString();
                                    final String uniqueRowID = tableModel.getDataForRow(row).getValue("UniqueColumnID");
                                    boolean checkIfFxAlreadyCapturedValidator = checkIfFxAlreadyCapturedValidator(rateRequestTyp);
                                    boolean overrideExistingFxRateRquestType = false;

                                    if ("Exchange rate Information".equalsIgnoreCase(rateRequestTyp)) {
                                        if (checkIfFxAlreadyCapturedValidator) {
                                            overrideExistingFxRateRquestType = fxWarningMessageEvaluator.warningRateRequestTypeChange(previouslyCapturedRateRequest.get(uniqueRowID), gmContactDetails, originalInstruction);
                                        }

                                        if (!rateRequestTyp.equalsIgnoreCase(previouslyCapturedRateRequest.get(uniqueRowID))) {

                                            if (!(checkIfFxAlreadyCapturedValidator ^ overrideExistingFxRateRquestType)) {

                                                alreadyCapturedFxRemover();
                                                previouslyCapturedRateRequest.put(uniqueRowID, rateRequestTyp);
                                                fxProcessorTO = getFxProcessorCreator();
                                                fxProcessorTO.setAlreadyFxCaptured(false);
                                                fxProcessorTO.setFxTypeIdentifier(rateRequestTyp);
                                                fxProcessorTO.setRowAccountId(getPayToPnl().getSelectedRowUniqueID());
                                                FlowFactory.getInstance().getFlowController().fireAction("ExchangeRateInformation");
                                            } else {
                                                tableModel.setAbsoluteValueAt(fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).getFxTypeIdentifier(), row, column);
                                            }
                                        }
                                    } else if ("Pre booked deal".equalsIgnoreCase(rateRequestTyp)) {
                                        if (checkIfFxAlreadyCapturedValidator) {
                                            overrideExistingFxRateRquestType = fxWarningMessageEvaluator.warningRateRequestTypeChange(previouslyCapturedRateRequest.get(uniqueRowID), gmContactDetails, originalInstruction);
                                        }

                                        if (!rateRequestTyp.equalsIgnoreCase(previouslyCapturedRateRequest.get(uniqueRowID))) {
                                            if (!(checkIfFxAlreadyCapturedValidator ^ overrideExistingFxRateRquestType)) {

                                                alreadyCapturedFxRemover();
                                                fxProcessorTO = getFxProcessorCreator();

                                                final FXRequestTO rfqRequestTO1 = prepareRFQRequestTOforTransaction(rfqRequestTO, false);
                                                pBDRequestTO = null;
                                                final FXRequestTO preparedPBDRequestTO = preparePBDRequestTO(pBDRequestTO);
                                                previouslyCapturedRateRequest.put(uniqueRowID, rateRequestTyp);
                                                pBDresponseTO = requestForQouteHelper.fxIntegrationResponseEvaluator(preparedPBDRequestTO);

                                                if(pBDresponseTO.isValidResponse()) {
                                                    final FXResponseTO fxResponseTO = requestForQouteHelper.calculateAvailableDealBalance(pBDresponseTO);
                                                    pBDresponseTO.setPreBookedResults(fxResponseTO.getPreBookedResults());

                                                    fxProcessorTO.setFxResponseTO((za.co.sb.payments.to.fx.FXResponseTO) DozerMapper.map(pBDresponseTO, za.co.sb.payments.to.fx.FXResponseTO.class));
                                                    fxProcessorTO.setFxTypeIdentifier(rateRequestTyp);
                                                    fxProcessorTO.setRowAccountId(getPayToPnl().getSelectedRowUniqueID());
                                                    fxProcessorTO.setTotalBaseCurrencyAmount(getPayToPnl().getSelectedTransferAmount());
                                                    fxProcessorTO.setRfqReuestTO((za.co.sb.payments.to.fx.FXRequestTO) DozerMapper.map(rfqRequestTO1, za.co.sb.payments.to.fx.FXRequestTO.class));
                                                    fxProcessorTO.setCurrencyPair(currencyPair());
                                                    FlowFactory.getInstance().getFlowController().fireAction("PreBookedDeal");
                                                }else {
                                                    resetRateRequestTypePerTransaction();
                                                }
                                            }else {
                                                tableModel.setAbsoluteValueAt(fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).getFxTypeIdentifier(), row, column);
                                            }
                                        }
                                    } else if ("Request for quote".equalsIgnoreCase(rateRequestTyp)) {
                                        if (checkIfFxAlreadyCapturedValidator) {
                                            overrideExistingFxRateRquestType = fxWarningMessageEvaluator.warningRateRequestTypeChange(previouslyCapturedRateRequest.get(uniqueRowID), gmContactDetails, originalInstruction);
                                        }

                                        if (!rateRequestTyp.equalsIgnoreCase(previouslyCapturedRateRequest.get(uniqueRowID))) {
                                            if (!(checkIfFxAlreadyCapturedValidator ^ overrideExistingFxRateRquestType)) {
                                                alreadyCapturedFxRemover();
                                                previouslyCapturedRateRequest.put(uniqueRowID, rateRequestTyp);
                                                fxProcessorTO = getFxProcessorCreator();
                                                fxProcessorTO.setFxTypeIdentifier(rateRequestTyp);
                                                fxProcessorTO.setRfqReuestTO((za.co.sb.payments.to.fx.FXRequestTO) DozerMapper.map(prepareRFQRequestTOforTransaction(rfqRequestTO, false), za.co.sb.payments.to.fx.FXRequestTO.class));
                                                fxProcessorTO.setTotalBaseCurrencyAmount(getPayToPnl().getSelectedTransferAmount());

                                                final FXResponseTO fxResponseTO = requestForQouteHelper.requestForQuoteCaller(prepareRFQRequestTOforTransaction(rfqRequestTO, false));
                                                if(fxResponseTO != null && fxResponseTO.isValidResponse()) {
                                                    fxProcessorTO.setFxResponseTO((za.co.sb.payments.to.fx.FXResponseTO) DozerMapper.map(fxResponseTO, za.co.sb.payments.to.fx.FXResponseTO.class));
                                                    fxProcessorTO.setRowAccountId(getPayToPnl().getSelectedRowUniqueID());

                                                    FlowFactory.getInstance().getFlowController().fireAction("RFQSAConfirmMsgId");
                                                } else {
                                                    resetRateRequestTypePerTransaction();
                                                }
                                            }else {
                                                tableModel.setAbsoluteValueAt(fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).getFxTypeIdentifier(), row, column);
                                            }
                                        }
                                    }
                                }
                            }

                        }else{
                            rateRequestTypeMap.clear();
                            rateRequestTypeMap.put(row, "");
                            getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("CurrencyDetails");

                        }

                    }

                }
                final SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
                //show the document sighting link when a BOP category code is captured

                    if (row > -1 && column > -1 && "BankToBankInformation".equalsIgnoreCase(tableModel.getColumnKey(column)) && tableModel.getAbsoluteValueAt(row, "BankToBankInformation") != null && payToPnl.getSelectedRowBankToBankInformation() !=null  ) {
                        // BOP details are looked up by the selected account number; any monetary
                        // amount with a category code enables the document column.
                        BOPSynthesisDetailsTO bopSynthesisDetails = updatedBopSynthesisDetailsTO.get(getSelectedAccountNo());

                        if (bopSynthesisDetails != null && bopSynthesisDetails.getTransaction() != null && bopSynthesisDetails.getTransaction().getMonetaryAmount() != null && bopSynthesisDetails.getTransaction().getMonetaryAmount().size() > 0) {
                            List<MonetaryAmountTO> updatedMonetaryAmountTOs = bopSynthesisDetails.getTransaction().getMonetaryAmount();
                            for (MonetaryAmountTO monetaryValue : updatedMonetaryAmountTOs) {
                                if (monetaryValue.getCategoryCode() != null) {
                                    DocumentSightingEnablerUtils.enableDocumentColumn(table);
                                    displayDocSightingHyperlink(bopSynthesisDetails);
                                }
                            }
                        }
                    }


            }
        };


       exchangeRateCheckBxItemListener = new ItemListener(){
           @Override
           public void itemStateChanged(ItemEvent e) {
               // Ticking the exchange rate box shows the info panel and enables the request
               // amount; unticking hides and disables them. Both recalculate the debit amount.
               if(e.getStateChange() == ItemEvent.SELECTED){
                   getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).getExchangeRateInfoPanel().setVisible(true);
                   getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRequestAmountTextBox().setEnabled(true);
                   calculateDebitAmount();
               } else if (e.getStateChange() == ItemEvent.DESELECTED){
                   getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).getExchangeRateInfoPanel().setVisible(false);
                   getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRequestAmountTextBox().setEnabled(false);
                   calculateDebitAmount();
               }
          }
         };

    }
}
