package za.co.sb.payments.client.collection.create;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import org.mapstruct.factory.Mappers;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBComboTable3Listener;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.client.instrumentresolver.InstrumentFactory;
import za.co.sb.payments.collectionservice.cva.to.InstrumentTO;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeTO;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverCollection;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.MultipleInstrumentFoundException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException;
import za.co.sb.payments.debtorservice.to.DebtorCRUDTO;
import za.co.sb.payments.instructionservice.to.PaymentAccountQueryTO;
import za.co.sb.payments.instructionservice.to.SetupPaymentScreenTO;
import za.co.sb.payments.interfacemapper.CollectionServiceMapper;

/**
 * Base panel for the create-collection screens. Buttons are built lazily on first get, and each
 * listener is held in a field so the same instance can be detached and re-attached around a reset.
 */
public abstract class AbstractCreateCollectionInstruction extends SBPanel implements ScreenComponent, PopupAddParentPanel {

    /**
     * A single shared mapper converts between the instruction-service and collection-service
     * transfer objects.
     */
    private static final CollectionServiceMapper MAPPER = Mappers.getMapper(CollectionServiceMapper.class);
    protected SBI18NButton addToBatchBtn = null;
    protected SBNavButton submitBtn = null;
    protected SBNavButton transactionReportBtn = null;
    protected SBI18NButton resetBtn = null;
    protected SBNavButton cancelBtn = null;

    protected InstrumentResolverCollection instrumentResolver = null;
    protected PaymentAccountQueryTO queryTO = null;
    protected Boolean isAllowedInBatch = false;
    protected transient ItemListener itemListener = null;
    protected transient ItemListener postingOptionListener = null;
    protected transient ItemListener serviceLevelItemListener = null;
    protected transient SBComboTable3Listener sBComboTableListener = null;
    private String serviceLevel = null;
    private String collectionProfileName = null;
    private String debtorCountryCode = null;
    private Long creditAccountId;
    private String transferCurrency;
    private List<Data> selectedDebtorData = new ArrayList<>();
    private final String className = AbstractCreateCollectionInstruction.class.getName();
    private final transient Logger log = LoggerFactory.getLoggerComponent().getLogger(className);
    private Integer noOfTransactions = 0;

    protected transient TableModelListener tableModelListener = null;
    protected transient ListSelectionListener tableSelectionListener = null;

    private String collectionProfileEntityName;
    protected String action;
    private DebtorCRUDTO debtorCrudTo = null;
    private Integer currentBatchSize;
    protected String adhocCounterPartyLimit;
    protected String adhocCounterPartyCurrency;
    private String instrumentName;
    private transient FocusListener valueDateFocusListner;
    private String mandateCheckValue = null;
    protected SetupPaymentScreenTO setupPaymentScreenTO;
    protected boolean isSplitAllowedOnInstrument = false;
    protected boolean isInstructionAdjustOnly;
    protected boolean isSubmissionCodeAllowed = false;
    protected CollectionTypeTO collectionTypeTO = null;
    private Map<String, String> trackingPeriodMap;

    private transient ItemListener classOfEntryItemListener;

    private transient ItemListener collectionModelItemListener;
    protected String selectedCOE;

    @Override
    public void setInitializationDataOnScreen(Object dataFromFetch) {

    }

    @Override
    public void notifyAction(String action) {

    }

    /**
     * Starts disabled; it stays disabled until enabled elsewhere.
     */
    public SBNavButton getSubmitBtn() {
        if (this.submitBtn == null) {
            this.submitBtn = new SBNavButton("SubmitCollection", "INIsubmit");
            this.submitBtn.setEnabled(false);
        }
        return submitBtn;
    }

    public SBI18NButton getAddToBatchBtn() {

        // Starts disabled. The listener is attached once, when the button is first created.
        if (this.addToBatchBtn == null) {
            this.addToBatchBtn = new SBI18NButton("PAY_INIaddToBatch");
            this.addToBatchBtn.setEnabled(false);
            this.addToBatchBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    // The batch-size cap is checked only on this branch. When the action matches
                    // none of the three names, the click does nothing here.
                    if (!isAllowedInBatch) {
                        if ("CreateCollection".equals(action)) {
                            FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
                        } else if ("AddInstruction".equals(action)) {
                            // When adding, the batch must hold fewer than 2000 before the add, so
                            // it never exceeds 2000. For example, 1999 passes and 2000 shows the
                            // error.
                            if (currentBatchSize < 2000) {
                                FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
                            } else {
                                displayAddToBatchErrorMessage();
                            }
                        } else if ("EditInstruction".equals(action)) {
                            // When editing, the instruction being edited is already counted in
                            // currentBatchSize, so one is subtracted. A batch of 2000 passes (1999
                            // < 2000), and 2001 is rejected.
                            if ((currentBatchSize - 1) < 2000) {
                                FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
                            } else {
                                displayAddToBatchErrorMessage();
                            }
                        }
                    } else {
                        FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
                    }
                }
            });
        }
        return this.addToBatchBtn;
    }

    /**
     * Existing messages are cleared first, so only this error is shown.
     */
    public void displayAddToBatchErrorMessage() {
        resetMessage();
        setMessage(new SBMessage(0, "PAY_ERRcollectionCannotBeAddedToBatch"));
    }

    public SBNavButton getTransactionReportBtn() {
        if (this.transactionReportBtn == null) {
            this.transactionReportBtn = new SBNavButton("TransactionErrorReportScreen", "INIviewErrorReport");
            this.transactionReportBtn.setEnabled(false);
        }
        return transactionReportBtn;
    }

    public SBI18NButton getResetBtn() {
        if (this.resetBtn == null) {
            resetBtn = new SBI18NButton("INIreset");
            resetBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionEvent) {

                    String[] options = {"INIreset","INIcancel"} ;
                    int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("gWRNreset", "INIwarning", 0,
                            2, options);

                    // Index 0 is the first option, "INIreset". Cancel, or any other return value
                    // from the dialog, leaves the screen untouched.
                    if (returnValue == 0) {
                        resetMessage();
                        // Listeners are detached before reset() and re-attached afterwards.
                        // Clearing combos and the table then does not fire the change handlers
                        // midway.
                        removeAllListeners();
                        reset();
                        addAllListeners();
                    }
                }
            });
        }
        return resetBtn;
    }
    public SBNavButton getCancelBtn() {
        if (this.cancelBtn == null) {
            this.cancelBtn = new SBNavButton("Cancel", "INIcancel");
        }
        return cancelBtn;

    }
    /**
     * Builds queryTO and collectionTypeTO. This must run before performInstrumentResolverQuery,
     * which sends queryTO as it stands.
     */
    public void setupInstrumentResolverQuery(Long collectionTypEntityKey) {
        collectionTypeTO = new CollectionTypeTO();
        collectionTypeTO.setCollectionTypeKey(collectionTypEntityKey);
        collectionTypeTO.setCollectionTypeName(collectionProfileEntityName);
        queryTO = new PaymentAccountQueryTO();
        queryTO.setCreditAccountsInd(false);
        queryTO.setCustomerPaymentProfileKey(collectionTypEntityKey);
        queryTO.setBankingServiceName("Collection");
    }

    public void performInstrumentResolverQuery() {
        // Replaces instrumentResolver. populateCreditAccountTable and both instrument lookups use
        // whichever resolver was set last.
        setupPaymentScreenTO = (SetupPaymentScreenTO) FlowFactory.getInstance().getFlowController().getTO("TPPPaymentAccountList", queryTO);
        instrumentResolver = InstrumentFactory.getInstrumentResolverCollection(MAPPER.map(setupPaymentScreenTO));
    }

    /**
     * Resolves the single instrument for the current account, currency, service level and debtor
     * country. Each flag is overwritten only when its source field is non-null; otherwise it keeps
     * its earlier value. On none or several matches, null is returned and setInstrumentTO is not
     * called.
     */
    public InstrumentTO getCurrentInstrument() {
        za.co.sb.payments.common.to.instruction.InstrumentTO instructionServiceInstrumentTO = new za.co.sb.payments.common.to.instruction.InstrumentTO();
        try {
            instructionServiceInstrumentTO = instrumentResolver.getCollectionInstrument(getCollectToPnl().getSelectedAccountId(),
                    getCollectToPnl().getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(),
                    getCollectFromPnl().getSelectedDebtorCountryCode());
            instrumentName = instructionServiceInstrumentTO.getInstrumentName();
            if (instructionServiceInstrumentTO.getAllowedInBatch() != null) {
                isAllowedInBatch = instrumentResolver.isAllowedInBatch(instructionServiceInstrumentTO);
            }
            if (instructionServiceInstrumentTO.getInstructionReleaseOption() != null) {
                isSplitAllowedOnInstrument = instrumentResolver.isInstructionSplitAllowed(instructionServiceInstrumentTO);
                // Adjust-only is true only for release option "A". This is recomputed only when
                // the option is non-null.
                isInstructionAdjustOnly = "A".equals(instructionServiceInstrumentTO.getInstructionReleaseOption());
            }
            if (instructionServiceInstrumentTO.getSubmissionCodeAllowed() != null) {
                isSubmissionCodeAllowed = instrumentResolver.isSubmissionCodeAllowed(instructionServiceInstrumentTO);
            }
            mandateCheckValue = instructionServiceInstrumentTO.getMandateChecking();
        } catch (NoInstrumentFoundException | MultipleInstrumentFoundException e) {
            return null;
        }
        InstrumentTO result = MAPPER.map(instructionServiceInstrumentTO);
        setInstrumentTO(result);
        return result;
    }

    /**
     * List form of the lookup. instrumentName, isAllowedInBatch and mandateCheckValue end up
     * holding the values of the last instrument in the list. An empty result returns an empty list
     * and leaves those fields unchanged. The resolver exceptions return null.
     */
    public List<InstrumentTO> getCurrentCollectionInstrument() {
        List<InstrumentTO> collectionServicenstrumentTO = new ArrayList<>();
        try {
            List<za.co.sb.payments.common.to.instruction.InstrumentTO> instrument = instrumentResolver.getCollectionCurrentInstrument(
                    getCollectToPnl().getSelectedAccountId(), getCollectToPnl().getSelectedTransferCurrency(),
                    getDetailsPnl().getSelectedServiceLevel(), getCollectFromPnl().getSelectedDebtorCountryCode());
            for (za.co.sb.payments.common.to.instruction.InstrumentTO instro : instrument) {
                instrumentName = instro.getInstrumentName();
                if (instro.getAllowedInBatch() != null) {
                    isAllowedInBatch = instrumentResolver.isAllowedInBatch(instro);
                }
                mandateCheckValue = instro.getMandateChecking();

                collectionServicenstrumentTO.add(MAPPER.map(instro));
            }
            return collectionServicenstrumentTO;
        } catch (NoInstrumentFoundException | MultipleInstrumentFoundException e) {
            return null;
        }
    }

    /**
     * Snapshots the current selections into fields that the debtor-selection flow reads through
     * the getters. Any earlier debtor selection is dropped.
     */
    public void prepareSelectDebtorNavParameters() {
        setNoOfTransactions();
        setCollectionProfileName();
        setTransferCurrency();
        setCreditAccountId();
        setServiceLevel();
        setSelectedDebtorCountryCode();
        setCreditAccountCountry();
        // The field is set to null, not to an empty list, so getSelectedDebtorData can return null
        // after this.
        selectedDebtorData = null;

    }

    public void resetNavigationParameters() {
        selectedDebtorData = null;
        debtorCrudTo = null;
    }

    public void prepareImportTransactionNavParameters() {
        setCountryCode(getOrderingAccountCountryCode());
        setSelectedDebtorCountryCode();
        setServiceLevel();
        setCreditAccountId();
        setTransferCurrency();
        setInstrumentResolver(getInstrumentResolver());
    }

    protected void setSelectedDebtorCountryCode() {
        debtorCountryCode = getCollectFromPnl().getSelectedDebtorCountryCode();
    }

    private void setServiceLevel() {
        serviceLevel = getDetailsPnl().getSelectedServiceLevel();
    }

    private void setCreditAccountId() {
        creditAccountId = getCollectToPnl().getSelectedAccountId();
    }

    public void setTransferCurrency() {
        transferCurrency = getCollectToPnl().getSelectedTransferCurrency();
    }

    private void setCollectionProfileName() {
        collectionProfileName = getDetailsPnl().getCollectionTypeName();
    }

    private void setNoOfTransactions() {
        noOfTransactions = getCollectFromPnl().getNoOfTransactionsOnTbl();
    }

    public void populateCreditAccountTable() {
        getCollectToPnl().populateCreditAccountTable(instrumentResolver);
    }

    /**
     * Reads the CollectionAmount column of the totals table at rowIndex. The cast fails if that
     * cell holds anything other than a BigDecimal.
     */
    public BigDecimal getTransferAmountTotal(int rowIndex) {
        return (BigDecimal) getCollectFromPnl().getTransactionsTbl().getSBTotalTable3().getTableModel().getValueAt(rowIndex, "CollectionAmount");
    }

    /**
     * Returns the snapshot taken by prepareSelectDebtorNavParameters; it is 0 until then.
     */
    public Integer getNoOfTransactions() {
        return noOfTransactions;
    }

    public String getSelectedDebtorCountryCode() {
        return debtorCountryCode;
    }

    public Long getCreditAccountId() {
        return creditAccountId;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public InstrumentResolverCollection getInstrumentResolverCollection() {
        return this.instrumentResolver;
    }

    /**
     * Unlike the other getters, this one re-reads the panel on every call rather than returning
     * the snapshot.
     */
    public String getCollectionProfileName() {
        collectionProfileName = getDetailsPnl().getCollectionTypeName();
        return collectionProfileName;
    }

    public String getTransferCurrency() {
        return transferCurrency;
    }

    public List<Data> getSelectedDebtorData() {
        return selectedDebtorData;
    }

    public void setSelectedDebtorData(List<Data> selectedDebtorData) {
        this.selectedDebtorData = selectedDebtorData;
    }

    /**
     * This must stay symmetric with removeAllListeners. The collection-model listener depends on
     * getIfEnableCollectionModel(), so that result has to be the same at add and remove time.
     * Otherwise the listener is added twice or left attached.
     */
    public void addAllListeners() {
        getCollectToPnl().getAccountNumberComboTable().addComboTableListener(sBComboTableListener);
        getCollectToPnl().getTransferCurrencyComboBox().addItemListener(itemListener);
        getDetailsPnl().getPostingOptionCmbox().addItemListener(postingOptionListener);
        getDetailsPnl().getServiceLevelCmbox().addItemListener(serviceLevelItemListener);
        getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel().addTableModelListener(tableModelListener);
        getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getSelectionModel().addListSelectionListener(tableSelectionListener);
        getDetailsPnl().getValueDateTxt().getTxtDate().addFocusListener(valueDateFocusListner);
        getDetailsPnl().getClassOfEntryComboTable().addItemListener(classOfEntryItemListener);
        if (getIfEnableCollectionModel()) {
            getCollectToPnl().getCollectionModelComboBox().addItemListener(collectionModelItemListener);
        }
    }

    public void removeAllListeners() {
        getCollectToPnl().getAccountNumberComboTable().removeComboTableListener(sBComboTableListener);
        getCollectToPnl().getTransferCurrencyComboBox().removeItemListener(itemListener);
        getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel().removeTableModelListener(tableModelListener);
        getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getSelectionModel().removeListSelectionListener(tableSelectionListener);
        getDetailsPnl().getServiceLevelCmbox().removeItemListener(serviceLevelItemListener);
        getDetailsPnl().getValueDateTxt().getTxtDate().removeFocusListener(valueDateFocusListner);
        getDetailsPnl().getPostingOptionCmbox().removeItemListener(postingOptionListener);
        getDetailsPnl().getClassOfEntryComboTable().removeItemListener(classOfEntryItemListener);
        if (getIfEnableCollectionModel()) {
            getCollectToPnl().getCollectionModelComboBox().removeItemListener(collectionModelItemListener);
        }
    }

    /**
     * Turns the ad-hoc debtorCrudTo into one table row. This is a no-op when debtorCrudTo is null.
     */
    public void addAdhocDebtorToTable() {
        if (debtorCrudTo != null) {
            String debRef = null;
            Data oneRow = new DataImpl();
            ArrayList<Data> dataList = new ArrayList<>();
            try {
                oneRow.addValue("CounterPartyName", debtorCrudTo.getCounterPartyName());
                if (debtorCrudTo.getIban() != null) {
                    oneRow.addValue("Iban", debtorCrudTo.getIban());
                }
                if (debtorCrudTo.getAccountNumber() != null) {
                    oneRow.addValue("AccountNumber", debtorCrudTo.getAccountNumber());
                }
                addNibValues(oneRow);
                oneRow.addValue("ReferenceIDX", debtorCrudTo.getReferenceIDX());
                String bicSwiftCode = debtorCrudTo.getInternationalBankBicCode();
                oneRow.addValue("BicSwiftCode", bicSwiftCode);
                oneRow.addValue("BranchSortCode", debtorCrudTo.getBranchSortCode());
                oneRow.addValue("BankCountryCode", debtorCrudTo.getBankBranchAddress().getCountryCode());
                // Both reference keys are present but empty when the row is passed to
                // buildDebitReference. The computed value then replaces CounterPartyReference and
                // is also kept as OriginalCPRValue.
                oneRow.addValue("DebtorReference", "");
                oneRow.addValue("CounterPartyReference", "");
                oneRow.addValue("TransactionLimit", adhocCounterPartyLimit);
                oneRow.addValue("TransactionLimitCurrency", this.adhocCounterPartyCurrency);
                oneRow.addValue("TransactionAction", "create");
                oneRow.addChild("DebtorCrudTo", TransferObjectUtil.returnAsData(debtorCrudTo));
                debRef = buildDebitReference(oneRow);
                oneRow.addValue("CounterPartyReference", debRef);
                oneRow.addValue("OriginalCPRValue", debRef);
                oneRow.addValue("counterPartyType", "Ad-hoc");
                oneRow.addValue("AccountType", debtorCrudTo.getAccountType());
                oneRow.addValue("EntryClass",selectedCOE);
                if (debtorCrudTo.getEntityKey() != null) {
                    oneRow.addValue("EntityKey", debtorCrudTo.getEntityKey().toString());
                }
                // With TrackingPeriod null, addTrackingPeriodToTable finds no code to map for this
                // row.
                oneRow.addValue("TrackingPeriod", null);
                dataList.add(oneRow);
            } catch (Exception e) {
                log.logp(Level.SEVERE, className, "Cannot add debtorTO", CommonLogUtil.stack2string(e));
            }
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().insertData(dataList);
            enableValidComponents();
            addTrackingPeriodToTable();
        }
    }

    /**
     * Runs over every row, not only new ones. Each row is marked disabled with "T", and a
     * TrackingPeriod code found in trackingPeriodMap is replaced by its mapped value. Codes not in
     * the map stay as they are. Nothing happens when the map is null or empty.
     */
    protected void addTrackingPeriodToTable() {
        if (trackingPeriodMap != null && !trackingPeriodMap.isEmpty()) {
            int noOfRows = getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getRowCount();
            if (noOfRows > 0) {
                SBAbstractTable3 paymentsTable = getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3();
                for (int i = 0; i < noOfRows; i++) {
                    paymentsTable.getDataForRow(i).addValue("isTrackingPeriodDisabled", "T");
                    String code = paymentsTable.getDataForRow(i).getValue("TrackingPeriod");
                    if (code != null && trackingPeriodMap.containsKey(code)) {
                        paymentsTable.getDataForRow(i).addValue("TrackingPeriod", trackingPeriodMap.get(code));
                    }
                }
                // The row Data was changed in place, so the table is redrawn to show the new
                // values.
                getCollectFromPnl().getTransactionsTbl().getSBTable3().repaint();
                getCollectFromPnl().getTransactionsTbl().getSBTable3().updateUI();
            }
        }
    }

    /**
     * NIB, NUIT and MandateID are added only when the panel enables NIB fields; otherwise those
     * keys are absent from the row.
     */
    protected void addNibValues(Data oneRow) {
        if (!getCollectFromPnl().isNibFieldsEnabled()) {
            return;
        }

        oneRow.addValue("NIB", debtorCrudTo.getNib());
        oneRow.addValue("NUIT", debtorCrudTo.getNuit());
        oneRow.addValue("MandateID", debtorCrudTo.getMandateID());

    }
}
