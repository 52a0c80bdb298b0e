package za.co.sb.payments.client.collection.create;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.mapstruct.factory.Mappers;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.payments.collectionservice.cva.to.InstructionCRUDTO;
import za.co.sb.payments.collectionservice.cva.to.InstrumentTO;
import za.co.sb.payments.collectionservice.cva.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.collectionservice.cva.to.OverallCollectionLimitsTO;
import za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO;
import za.co.sb.payments.common.to.instruction.PaymentAccountTO;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeCRUDTO;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverCollection;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.MultipleInstrumentFoundException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException;
import za.co.sb.payments.debtorservice.to.DebtorCRUDTO;
import za.co.sb.payments.interfacemapper.CollectionServiceMapper;

/**
 * Base panel for creating a collection instruction. Account, currency, service level and debtor
 * country are read from the collect-to, collect-from and details panels, so those must hold a
 * selection before the resolver lookups below run.
 */
public abstract class AbstractCreateCollectionInstruction extends SBPanel implements ScreenComponent,
        PopupAddParentPanel {

    /**
     * A single mapper instance, shared by every panel of this type.
     */
    private static final CollectionServiceMapper MAPPER = (CollectionServiceMapper) Mappers.getMapper(CollectionServiceMapper.class);
    protected transient List<IssueTO> issueValidator = null;
    protected InstrumentResolverCollection instrumentResolver = null;
    protected InstructionCRUDTO instructionCRUDTO = null;
    private String serviceLevel = null;
    private final String className = AbstractCreateCollectionInstruction.class.getName();
    private final transient Logger log = LoggerFactory.getLoggerComponent().getLogger(className);
    protected String transferCurrencyParam;
    protected String action;
    protected CollectionTypeCRUDTO collectionTypeDetailTO = null;
    private DebtorCRUDTO debtorCrudTo = null;

    private List<String> restrictedCountryCodesList = null;
    private List<InstrumentTO> instrumentListTO = null;
    private String creditAccountCountry = null;

    private Boolean nonDomestic = null;

    private Integer currentBatchSize;

    private String shortName = null;
    protected String adhocCounterPartyLimit;
    protected String adhocCounterPartyCurrency;
    protected OverallCollectionLimitsTO overallCollectionLimitsTO;
    protected boolean schemaValidated = true;
    protected String[] errorParams = null;
    protected String errorMsg = null;
    protected String countryCode = null;
    private String returnAction = null;

    /**
     * Starts empty, so it is never null before the first import.
     */
    protected transient List<TransactionCRUDTO> transactionCRUDList = new ArrayList<>();
    private Map<String, String> trackingPeriodMap;

    /**
     * Prepares the values needed by the ad-hoc debtor popup screen.
     *
     */
    public void prepareCreateAdhocDebtorNavParameters() {
        // Service level is stored first, because enableAdHocDebtor and the DebiCheck checks read
        // it from the field.
        setServiceLevel();
        setNonDomestic();
        setCreditAccountCountry();
        // The debtor country code is set before the instrument list, because that lookup passes
        // the selected debtor country.
        setSelectedDebtorCountryCode();
        setTransferCurrency();
        setCreditAccountId();
        setInstrumentTOList();
        setRestrictedCountries();
        setSelectedDebtorCountryCode();
        // Clears any debtor from a previous popup.
        debtorCrudTo = null;
    }

    /**
     *
     * @return restrictedCountryCodesList
     */
    public List<String> getRestrictedCountryList() {
        return restrictedCountryCodesList;
    }

    private void setRestrictedCountries() {
        // Restricted countries depend only on the selected account and transfer currency. The
        // third criterion is passed as null.
        restrictedCountryCodesList = instrumentResolver.getRestrictedCountryCodeList(getCollectToPnl().getSelectedAccountId(), getCollectToPnl().getSelectedTransferCurrency(), null);
    }

    /**
     *
     * @return List<InstrumentTO>
     */
    public List<InstrumentTO> getInstrumentListTO() {
        return instrumentListTO;
    }

    public void setInstrumentTOList() {
        // The four panel selections together pick the instruments, so this must be re-run after
        // any of them changes.
        instrumentListTO = MAPPER.map(instrumentResolver.getListOfCollectionInstruments(getCollectToPnl().getSelectedAccountId(),
                getCollectToPnl().getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(), getCollectFromPnl().getSelectedDebtorCountryCode()));
    }

    /**
     *
     * @return Boolean
     */
    public Boolean getNonDomestic() {
        return nonDomestic;
    }

    private void setNonDomestic() {
        nonDomestic = getCollectToPnl().getNonDomestic();
    }

    /**
     *
     * @return String
     */
    public String getCreditAccountCountry() {
        return creditAccountCountry;
    }

    private void setCreditAccountCountry() {
        creditAccountCountry = getCollectToPnl().getSelectedAccountBankCountryCode();
    }

    public void enableAdHocDebtor(boolean enableAdhocDebtorBtn) {
        List<String> faps = new ArrayList<>();
        faps.add("CollectionsCollectionsFreeFormat");
        // The button follows the argument only when the user holds the free-format permission, the
        // resolver allows ad-hoc counterparties and the service level is not DebiCheck. Otherwise
        // it is always disabled.
        if (checkHasPermission(faps) && instrumentResolver.isAdhocCounterpartyAllowed() && !PaymentConstants.isDebiCheckServiceLevel(serviceLevel)) {
            getCollectFromPnl().enableAdHocDebtor(enableAdhocDebtorBtn);
        } else {
            getCollectFromPnl().enableAdHocDebtor(false);
        }
    }

    public void enableImportTransactions(boolean enableImportTransaction) {
        List<String> faps = new ArrayList<>();
        faps.add("CollectionsCollectionsFreeFormat");
        // Without the permission nothing is called, so the upload control keeps whatever state it
        // had, unlike the ad-hoc debtor button.
        if (checkHasPermission(faps)) {
            getCollectFromPnl().enableUploadTnx(enableImportTransaction);
        }
    }

    /**
     *
     * @return debtorCrudTo
     */
    public DebtorCRUDTO getDebtorCrudTo() {
        return debtorCrudTo;
    }

    /**
     *
     * @param debtorCrudTo
     */
    public void setDebtorCrudTo(DebtorCRUDTO debtorCrudTo) {
        this.debtorCrudTo = debtorCrudTo;
    }

    public String getTransferCurrencyParam() {
        return transferCurrencyParam;
    }

    public InstrumentResolverCollection getInstrumentResolver() {
        return instrumentResolver;
    }

    public void setInstrumentResolver(InstrumentResolverCollection instrumentResolver) {
        this.instrumentResolver = instrumentResolver;
    }

    public Integer getCurrentBatchSize() {
        return currentBatchSize;
    }

    public void setCurrentBatchSize(Integer currentBatchSize) {
        this.currentBatchSize = currentBatchSize;
    }

    /**
     * @return the instructionCRUDTO
     */
    public InstructionCRUDTO getInstructionCRUDTO() {
        return instructionCRUDTO;
    }

    /**
     * @param instructionCRUDTO the instructionCRUDTO to set
     */
    public void setInstructionCRUDTO(InstructionCRUDTO instructionCRUDTO) {
        this.instructionCRUDTO = instructionCRUDTO;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public CollectionTypeCRUDTO getCollectionTypeDetailTO() {
        return collectionTypeDetailTO;
    }

    public void setCollectionTypeDetailTO(CollectionTypeCRUDTO collectionTypeDetailTO) {
        this.collectionTypeDetailTO = collectionTypeDetailTO;
    }

    /**
     * This method will return the instuments transaction type based on the
     * service level
     *
     * @param selectedOrderingAccountId
     * @param selectedTransferCurrency
     * @param selectedServiceLevel
     * @param beneficiaryCountryCode
     * @return the mapped instrument transaction types
     */
    protected List<InstrumentTransactionTypeTO> getInstrumentTransactionTypeList(
            Long selectedOrderingAccountId, String selectedTransferCurrency,
            String selectedServiceLevel, String beneficiaryCountryCode) {
        List<InstrumentTransactionTypeTO> instrumentTransactionTypeList = new ArrayList<>();
        InstrumentTransactionTypeTO insTxTypeTO = null;
        List<za.co.sb.payments.to.instrument.InstrumentTransactionTypeTO> instrumentTransactionTypeListCTO = null;

        try {
            instrumentTransactionTypeListCTO = instrumentResolver
                    .getInstrumentTransactionTypes(getCollectToPnl()
                    .getSelectedAccountId(), getCollectToPnl()
                    .getSelectedTransferCurrency(),
                    getDetailsPnl().getSelectedServiceLevel(),
                    getCollectFromPnl().getSelectedDebtorCountryCode());

            // The resolver's transaction types are mapped one by one into the collection-service
            // type.
            for (za.co.sb.payments.to.instrument.InstrumentTransactionTypeTO insTxType : instrumentTransactionTypeListCTO) {
                insTxTypeTO = MAPPER.map(insTxType);
                instrumentTransactionTypeList.add(insTxTypeTO);
            }
        } catch (MultipleInstrumentFoundException ex) {
            log.logp(Level.SEVERE, className,
                    "getInstrumentTransactionTypes method", "MULTIPLE INSTRUMENT FOUND");
        } catch (NoInstrumentFoundException ex) {
            log.logp(Level.SEVERE, className,
                    "getInstrumentTransactionTypes method", "NO INSTRUMENT FOUND");
        }
        return instrumentTransactionTypeList;
    }

    public boolean checkHasPermission(List<String> faps) {

        // A null or empty permission list grants access. Otherwise every entry must be held, and
        // the check stops at the first one missing.
        if (faps != null && !faps.isEmpty()) {
            for (String requiredComponentFap : faps) {
                if (!AccessPermissionsSingleton.getInstance().hasPermission(
                        requiredComponentFap)) {
                    return false;
                }
            }
        }

        return true;

    }

    /**
     * Every element must be a TransactionCRUDTO with a non-null amount. A null list totals zero.
     * BigDecimal keeps the sum exact, e.g. 10.50 + 2.25 = 12.75.
     */
    protected BigDecimal getBatchTotal(List txnTOList) {
        BigDecimal batchTotal = new BigDecimal(0);
        if (txnTOList != null) {
            for (int i = 0; i < txnTOList.size(); i++) {
                batchTotal = batchTotal.add(((TransactionCRUDTO) txnTOList.get(i)).getAmount());
            }
        }
        return batchTotal;
    }

    /**
     * @return the overallCollectionLimitsTO
     */
    public OverallCollectionLimitsTO getOverallCollectionLimitsTO() {
        return overallCollectionLimitsTO;
    }

    /**
     * @param overallCollectionLimitsTO the overallCollectionLimitsTO to set
     */
    public void setOverallCollectionLimitsTO(
            OverallCollectionLimitsTO overallCollectionLimitsTO) {
        this.overallCollectionLimitsTO = overallCollectionLimitsTO;
    }

    /**
     * fetch the ordering account and get the country code value. If account
     * object is null, then return null
     *
     * @return String
     */
    protected String getOrderingAccountCountryCode() {
        // Returns null when the resolver finds no account for the selected id.
        Long panelSelectedAccountId = getCollectToPnl().getSelectedAccountId();
        PaymentAccountTO paymentAccountTO = instrumentResolver.getOrderingAccount(panelSelectedAccountId);
        if (paymentAccountTO != null) {
            return paymentAccountTO.getCountryCode();
        }
        return null;
    }

    /**
     * @return the errorParams
     */
    public String[] getErrorParams() {
        return errorParams;
    }

    /**
     * @param errorParams the errorParams to set
     */
    public void setErrorParams(String[] errorParams) {
        this.errorParams = errorParams;
    }

    /**
     * @return the errorMsg
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * @param errorMsg the errorMsg to set
     */
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * @return the schemaValidated
     */
    public boolean getSchemaValidated() {
        return schemaValidated;
    }

    /**
     * @param schemaValidated the schemaValidated to set
     */
    public void setSchemaValidated(boolean schemaValidated) {
        this.schemaValidated = schemaValidated;
    }

    /**
     * @return the countryCode
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * @param countryCode the countryCode to set
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void showInformationMessage(String iniMessage, String[] params) {
        log.logp(Level.FINE, className, "showInformationMessage", "Entering into showInformationMessage method");
        SBMessage[] message = new SBMessage[1];
        message[0] = new SBMessage(0, iniMessage, params);
        setMessage(message[0]);
        log.logp(Level.FINE, className, "showInformationMessage", "Exiting from showInformationMessage method");
    }

    /**
     * Returns list of IssueTO which holds the validation issues.
     *
     * @return the issueTO
     */
    public List<IssueTO> getIssueTO() {
        return issueValidator;
    }

    /**
     * Sets list of IssueTO which holds the validation issues.
     *
     * @param issueTO the issueTO to set
     */
    public void setIssueTO(List<IssueTO> issueTO) {
        this.issueValidator = issueTO;
    }

    /**
     * @return the returnAction
     */
    public String getReturnAction() {
        return returnAction;
    }

    /**
     * @param returnAction the returnAction to set
     */
    public void setReturnAction(String returnAction) {
        this.returnAction = returnAction;
    }

    /**
     * Replaces transactionCRUDList with the popup list itself rather than a copy, so later changes
     * to either list show in both. Every imported transaction becomes a debit transaction, but
     * only rows whose issue log is null or has no issues become table rows. Any exception ends the
     * whole import and is only logged: no rows reach the table and the instruction's debit
     * transactions are not replaced.
     */
    public void populateCollectionInstructionTable(List<TransactionCRUDTO> dataFrompopup) {
        // Binding uploaded transactions to transactionCRUDList & instructionCRUDTO DebitTransactions list
        transactionCRUDList = dataFrompopup;

        List<TransactionCRUDTO> importedTransactionList = new ArrayList<>();
        ArrayList<Data> tableData = new ArrayList<>();
        DataImpl data = null;
        String debRef = null;

        try {
            // Splitting list of transactions(TO object) to Data object & using it for setting data to transactions table
            for (TransactionCRUDTO transactionCRUDTO : dataFrompopup) {
                data = new DataImpl();

                if (transactionCRUDTO.getIssueLogTO() == null || !transactionCRUDTO.getIssueLogTO().hasIssues()) {
                    getCollectFromPnl().populateNibValues(data, transactionCRUDTO);

                    // "Yes" in any case takes the mixed-country layout: debtor name, BIC-or-sort
                    // code and the debtor's own country code. Any other value, including null,
                    // takes the layout below.
                    if ("Yes".equalsIgnoreCase(transactionCRUDTO.getMixedCounterPartyCountriesAllowed())) {
                        if (transactionCRUDTO.getDebtorName() != null) {
                            data.addValue("CounterPartyName", transactionCRUDTO.getDebtorName());
                        } else {
                            data.addValue("CounterPartyName", null);
                        }

                        data.addValue("AccountNumber", transactionCRUDTO.getAccountNumber());
                        data.addValue("ReferenceIDX", transactionCRUDTO.getBankCode());
                        data.addValue("BicSwiftCode", transactionCRUDTO.getBicOrSortCode());
                        data.addValue("BranchSortCode", transactionCRUDTO.getBranchSortCode());
                        data.addValue("BankCountryCode", transactionCRUDTO.getDebtorCountryCode());
                        data.addValue("TransactionAction", "create");
                        data.addValue("DebtorReference", transactionCRUDTO.getDebtorReference());
                        data.addValue("CounterPartyReference", transactionCRUDTO.getDebtorReference());
                        data.addValue("Mandates", transactionCRUDTO.getMandateType());
                        data.addValue("AccountType", transactionCRUDTO.getAccountType());
                        data.addValue("Amount", transactionCRUDTO.getAmount().toString());
                        data.addValue("EntryClass", transactionCRUDTO.getClassOfEntry());
                        // Pre-defined counterparties carry their own limit and currency. Any other
                        // type, including null, is shown as ad-hoc with the panel's ad-hoc limit
                        // and currency. A pre-defined transaction with no limit throws here and
                        // aborts the import.
                        if ("pre-defined".equalsIgnoreCase(
                                transactionCRUDTO.getCounterPartyType())) {
                            data.addValue("TransactionLimit", transactionCRUDTO.getTransactionLimit().toString());
                            data.addValue("TransactionLimitCurrency", transactionCRUDTO.getTransactionLimitCurrency());
                            data.addValue("counterPartyType", "pre-defined");
                        } else {
                            data.addValue("TransactionLimit", adhocCounterPartyLimit);
                            data.addValue("TransactionLimitCurrency", adhocCounterPartyCurrency);
                            data.addValue("counterPartyType", "ad-hoc");
                        }

                        if (PaymentConstants.isDebiCheckServiceLevel(serviceLevel)) {
                            String debtorRef = transactionCRUDTO.getDebtorReference();
                            data.addValue("ACDebtorReference", debtorRef);
                            data.addValue("MandateReference", transactionCRUDTO.getMandateReference());
                            // The short name is the first 10 characters of the debtor reference,
                            // e.g. "ABCDEFGHIJKL" gives "ABCDEFGHIJ". A reference of 10 or fewer
                            // characters is used whole, and null gives "".
                            final String shortName = null == debtorRef ? "" : (debtorRef.length() <= 10
                                    ? debtorRef : debtorRef.substring(0, 10));
                            data.addValue("ShortName", shortName);
                            data.addValue("ContractReference", transactionCRUDTO.getContractReferenceNumber());
                            data.addValue("DebitSequenceType", (String) getCollectFromPnl().getDebitSequenceMap().get(transactionCRUDTO.getDebitSequenceType()));
                            // Map the imported tracking period to its supported value
                            String trackingPeriod = trackingPeriodMap.get(transactionCRUDTO.getTrackingPeriod());
                            data.addValue("TrackingPeriod", trackingPeriod);
                            // "T" when tracking days are allowed for the transaction, otherwise
                            // "F".
                            data.addValue("isTrackingPeriodDisabled", transactionCRUDTO.isTrackingDaysAllowed() ? "T" : "F");
                            data.addValue("BankBranchName", transactionCRUDTO.getBankBranchName());
                        } else if (transactionCRUDTO.getTrackingPeriod() != null) {
                            data.addValue("TrackingPeriod", transactionCRUDTO.getTrackingPeriod());
                        }
                        tableData.add(data);

                    } else {
                        // The account owner name is preferred, and the account name is used only
                        // when it is null.
                        if (transactionCRUDTO.getAccountOwnerName() != null) {
                            data.addValue("CounterPartyName", transactionCRUDTO.getAccountOwnerName());
                        } else {
                            data.addValue("CounterPartyName", transactionCRUDTO.getAccountName());
                        }
                        data.addValue("EntryClass", transactionCRUDTO.getClassOfEntry());
                        data.addValue("AccountNumber", transactionCRUDTO.getAccountNumber());
                        data.addValue("ReferenceIDX", transactionCRUDTO.getBankCode());
                        data.addValue("BicSwiftCode", transactionCRUDTO.getBicCode());
                        data.addValue("BranchSortCode", transactionCRUDTO.getBranchSortCode());
                        if ("pre-defined".equalsIgnoreCase(
                                transactionCRUDTO.getCounterPartyType())) {
                            data.addValue("TransactionLimit", transactionCRUDTO.getTransactionLimit().toString());
                            data.addValue("TransactionLimitCurrency", transactionCRUDTO.getTransactionLimitCurrency());
                            data.addValue("counterPartyType", "pre-defined");
                        } else {
                            data.addValue("TransactionLimit", adhocCounterPartyLimit);
                            data.addValue("TransactionLimitCurrency", adhocCounterPartyCurrency);
                            data.addValue("counterPartyType", "ad-hoc");
                        }

                        data.addValue("Amount", transactionCRUDTO.getAmount().toString());
                        // With no bank address, the bank code is stored as the bank country code.
                        if (transactionCRUDTO.getBankAddressTO() != null) {
                            data.addValue("BankCountryCode", transactionCRUDTO.getBankAddressTO().getCountryCode());
                        } else {
                            data.addValue("BankCountryCode", transactionCRUDTO.getBankCode());
                        }
                        data.addValue("TransactionAction", "create");
                        data.addValue("DebtorReference", transactionCRUDTO.getDebtorReference());
                        data.addValue("CounterPartyReference", transactionCRUDTO.getDebtorReference());
                        data.addValue("Mandates", transactionCRUDTO.getMandateType());

                        // Runs after the earlier fields are in data, since the reference is built
                        // from data. The built value overwrites CounterPartyReference and is also
                        // kept in OriginalCPRValue.
                        if (data.getValueKeyList().contains("CounterPartyReference")) {
                            debRef = buildDebitReference(data);
                            data.addValue("CounterPartyReference", debRef);
                            data.addValue("OriginalCPRValue", debRef);
                        }

                        if (transactionCRUDTO.getBeneficiaryKey() != null) {
                            data.addValue("EntityKey", transactionCRUDTO.getBeneficiaryKey().toString());
                        }
                        data.addValue("AccountType", transactionCRUDTO.getAccountType());
                        data.addValue("LegacyCode", transactionCRUDTO.getLegacyCode());

                        if (PaymentConstants.isDebiCheckServiceLevel(serviceLevel)) {
                            final String debtorRef = transactionCRUDTO.getDebtorReference();
                            data.addValue("ACDebtorReference", debtorRef);
                            data.addValue("MandateReference", transactionCRUDTO.getMandateReference());
                            // Same 10-character short-name rule as the mixed-country layout.
                            final String shortName = null == debtorRef ? "" : (debtorRef.length() <= 10
                                    ? debtorRef : debtorRef.substring(0, 10));
                            data.addValue("ShortName", shortName);
                            data.addValue("ContractReference", transactionCRUDTO.getContractReferenceNumber());
                            data.addValue("DebitSequenceType", (String) getCollectFromPnl().getDebitSequenceMap().get(transactionCRUDTO.getDebitSequenceType()));
                            // Map the imported tracking period to its supported value
                            String trackingPeriod = trackingPeriodMap.get(transactionCRUDTO.getTrackingPeriod());
                            data.addValue("TrackingPeriod", trackingPeriod);
                            data.addValue("isTrackingPeriodDisabled", transactionCRUDTO.isTrackingDaysAllowed() ? "T" : "F");
                            data.addValue("BankBranchName", transactionCRUDTO.getBankBranchName());
                        } else if (transactionCRUDTO.getTrackingPeriod() != null) {
                            data.addValue("TrackingPeriod", transactionCRUDTO.getTrackingPeriod());
                        }
                        tableData.add(data);
                    }
                }
                // Added whether or not the row had issues, so debit transactions can hold more
                // entries than the rows added to the table.
                importedTransactionList.add(transactionCRUDTO);
            }

            // Set only after the whole loop finishes, so a failure on any row leaves the earlier
            // debit transactions in place.
            instructionCRUDTO.setDebitTransactions(importedTransactionList);

            // setting data to transactions table
            if (tableData != null && !tableData.isEmpty()) {
                // Coming from the error report screen, the rows replace the table contents and the
                // flag is cleared, so only the first import after that screen replaces. Otherwise
                // rows are appended. An empty result leaves the table and the flag as they are.
                if (isFromErrorReportScreen()) {
                    getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().setData(tableData);
                    setFromErrorReportScreen(false);
                } else {
                    getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().insertData(tableData);
                }
            }
            // For non-DebiCheck service levels, tracking periods are filled in after the rows are
            // in the table. DebiCheck rows get theirs per row from trackingPeriodMap.
            if (!PaymentConstants.isDebiCheckServiceLevel(serviceLevel)) {
                addTrackingPeriodForImport();
            }
        } catch (Exception e) {
            log.warning("Exception in AbstractCreateCollectionInstruction.populateCollectionInstructionTable()" + e.getMessage());
        }
    }

}
