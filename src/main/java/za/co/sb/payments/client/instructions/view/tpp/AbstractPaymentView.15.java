package za.co.sb.payments.client.instructions.view.tpp;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Logger;
import org.mapstruct.factory.Mappers;
import za.co.sb.core.client.components.calendar.SBDateFormattedField;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.common.to.instruction.PaymentAccountListTO;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.customerpaymenttypeservice.to.PaymentTypeCRUDTO;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverThirdParty;
import za.co.sb.payments.cva.utils.instrumentresolver.OrderingAccountUtil;
import za.co.sb.payments.instructionservice.to.AccountTypeTO;
import za.co.sb.payments.instructionservice.to.AlertDetailsListTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionCustomerPayCodeValueTO;
import za.co.sb.payments.instructionservice.to.InstructionTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.instructionservice.to.PaymentAccountTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.instrumentservice.to.InstrumentDetailsListTO;
import za.co.sb.payments.instrumentservice.to.InstrumentDetailsTO;
import za.co.sb.payments.instrumentservice.to.InstrumentQueryTO;
import za.co.sb.payments.interfacemapper.CustomerPaymentTypeServiceMapper;
import za.co.sb.payments.to.instruction.GroupIssueTO;

/**
 * Base panel for third-party payment capture. It holds the instruction being edited, pay-alert
 * state, split-instruction breach flags and cached permission results. It also holds the shared
 * checks for FX confirmation, exchange rate, credit limit and funding options.
 */
public abstract class AbstractPaymentView extends SBPanel implements PopupAddParentPanel {
    protected InstrumentResolverThirdParty instrumentResolver = null;
    private List<InstrumentTO> instrumentListTO = null;
    protected InstructionCRUDTO instructionCRUDTO = null;
    private static final Logger log = LoggerFactory.getLoggerComponent().getLogger(AbstractPaymentView.className);
    private ArrayList<TransactionCRUDTO> importedTransactionsList = null;
    protected Boolean payAlertsEnabledCPT = false;
    protected Long agreementKey;
    protected boolean canProceed = false;
    protected List<InstructionCustomerPayCodeValueTO> updatedInstructionPayCodeValues = new ArrayList<>();
    public String userSelectedToSplitInstruction = null;
    protected Boolean offUsBreach = false;
    protected Boolean onUsBreach = false;
    protected int index = 0;
    private AlertDetailsListTO payAlertDetailsListView;
    protected AlertDetailsListTO payAlertDetailsList = null;
    private boolean payAlertsEnabledFAPAndServiceAgreement = false;
    public boolean payalertsEnabledInstrument = false;

    protected boolean validateFXConfirmation() {
        // The dialog is skipped once canProceed is set or when tab 1 is disabled. It is shown only
        // while an auto-rate or request help panel is visible.
        if (!this.canProceed && this.getTabbedPane().isEnabledAt(1)) {
            if (this.getCurrencyDetailsPnl().getCurrencyDetailsAutoRateHelpPnl().isVisible() || this.getCurrencyDetailsPnl().getCurrencyDetailsRequestHelpPnl().isVisible()) {
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_WRNautorateConfirm", "PAY_WRNconfirmFXTradeBooking", 0, 1, PaymentConstants.getProceedCancelOptions());
                // Returns true when the second option is chosen or when the dialog returns -1.
                // Every other result returns false.
                if (returnValue == 1 || returnValue == -1) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean checkPayAlertsEnabledInstrumentTxnType(String selectedBeneficiaryCountryCode) {
        InstrumentTO instrumentTO = getCurrentInstrument(selectedBeneficiaryCountryCode);
        if (instrumentTO != null) {
            // Only the first transaction type of the instrument is consulted. The list must be
            // non-empty and its pay-alerts flag non-null. As a side effect, this updates
            // payalertsEnabledInstrument, which stays unchanged when no instrument is found.
            InstrumentTransactionTypeTO instrumentTransactionTypeTO = (InstrumentTransactionTypeTO) instrumentTO.getInstrumentTransactionTypeTOs().get(0);
            payalertsEnabledInstrument = instrumentTransactionTypeTO.getPayAlerts().equals("Y");
            if (payalertsEnabledInstrument) {
                return true;
            }
        }
        return false;
    }

    public String convertShortFormToFullNameChargesPaidBy(String fxApproval){
        // Matching is exact and case-sensitive. Any other code returns null.
        if ("BEN".equals(fxApproval)){
            return Internationalizer.getInstance().retrieveValue("INIBEN");
        } else if ("SHA".equals(fxApproval)){
            return Internationalizer.getInstance().retrieveValue("INISHA");
        } else if ("OUR".equals(fxApproval)){
            return Internationalizer.getInstance().retrieveValue("INIOUR");
        }
        return null;
    }
    public String convertChargesPaidByToShortForm(String displayValue){
        // The translated labels are passed to replaceAll as regular expressions, not as literal
        // text.
        if (displayValue.contains(Internationalizer.getInstance().retrieveValue("INIBEN"))){
            displayValue = displayValue.replaceAll(Internationalizer.getInstance().retrieveValue("INIBEN"),"BEN");
        }
        if (displayValue.contains(Internationalizer.getInstance().retrieveValue("INISHA"))){
            displayValue = displayValue.replaceAll(Internationalizer.getInstance().retrieveValue("INISHA"),"SHA");
        }
        if (displayValue.contains(Internationalizer.getInstance().retrieveValue("INIOUR"))){
            displayValue = displayValue.replaceAll(Internationalizer.getInstance().retrieveValue("INIOUR"),"OUR");
        }
        // All whitespace is stripped, so the result is only the short codes and whatever else the
        // input held. The input must not be null.
        return displayValue.replaceAll("\\s*","");
    }

    public ArrayList<TransactionCRUDTO> getImportedTransactionsList() {
        return importedTransactionsList;
    }

    public void setImportedTransactionsList(ArrayList<TransactionCRUDTO> importedTransactionsList) {
        this.importedTransactionsList = importedTransactionsList;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public AlertDetailsListTO getPayAlertDetailsListView() {
        return payAlertDetailsListView;
    }

    public void setPayAlertDetailsListView(AlertDetailsListTO paAlertDetailsListTO) {
        this.payAlertDetailsListView = paAlertDetailsListTO;
    }

    public AlertDetailsListTO getPayAlertDetailsList() {
        return payAlertDetailsList;
    }

    public void setPayAlertDetailsList(AlertDetailsListTO payAlertDetailsList) {
        this.payAlertDetailsList = payAlertDetailsList;
    }

    public boolean checkPayAlertsEnabled() {
        return payAlertsEnabledCPT;
    }

    /**
     * This overload autoboxes. The Boolean overload below accepts null, but checkPayAlertsEnabled
     * unboxes the field and would then throw.
     */
    public void setPayAlertsEnabledCPT(boolean payAlertsEnabledCPT) {
        this.payAlertsEnabledCPT = payAlertsEnabledCPT;
    }

    public String getOrderingAccCountryCode() {
        return getUploadedBeneficiaryCountryCode();
    }

    public boolean isPayAlertsEnabledFAPAndServiceAgreement() {
        return payAlertsEnabledFAPAndServiceAgreement;
    }

    public void setPayAlertsEnabledFAPAndServiceAgreement(boolean payAlertsEnabledFAPAndServiceAgreement) {
        this.payAlertsEnabledFAPAndServiceAgreement = payAlertsEnabledFAPAndServiceAgreement;
    }

    public Long getAgreementKey() {
        return agreementKey;
    }

    public void setAgreementKey(Long agreementKey) {
        this.agreementKey = agreementKey;
    }

    public List<InstructionCustomerPayCodeValueTO> getUpdatedInstructionPayCodeValues() {
        return updatedInstructionPayCodeValues;
    }

    public void setUpdatedInstructionPayCodeValues(List<InstructionCustomerPayCodeValueTO> updatedInstructionPayCodeValues) {
        this.updatedInstructionPayCodeValues = updatedInstructionPayCodeValues;
    }

    public Boolean getPayAlertsEnabledCPT() {
        return payAlertsEnabledCPT;
    }

    public void setPayAlertsEnabledCPT(Boolean payAlertsEnabledCPT) {
        this.payAlertsEnabledCPT = payAlertsEnabledCPT;
    }

    protected boolean validateExchangeRateForNoRate() {
        if (this.getTabbedPane().isEnabledAt(1)) {
            if (this.getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().isVisible()) {
                String rate = this.getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().getRateTxt().getText();
                if (rate == null || rate.trim().isEmpty()){
                    return true;
                } else {
                    // drop the trailing 8-character suffix before parsing the rate
                    rate = rate.substring(0, rate.length()-8);
                    BigDecimal bd = new BigDecimal( rate );
                    // Comparing via doubleValue treats "0", "0.00" and "0.0000" all as zero.
                    // BigDecimal.equals would not, because it compares scale too.
                    if ((bd.doubleValue()) == 0){
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * This method checks if there is a valid credit limit defined for the specified account number.
     *
     * @param valueDate - value date for the instruction.
     * @param creditAccountNumber - credit source account number
     * @return true, if there is a valid credit limit defined, false if no limit defined.
     */
    public Boolean checkCreditLimitDefined(Long valueDate, String creditAccountNumber) {
        InstructionTO instructionTo = new InstructionTO();
        instructionTo.setFromAccount(creditAccountNumber);
        instructionTo.setExecutionDate(valueDate);
        instructionTo.setInstructionAmount(new BigDecimal(0));
        instructionTo.setInstructionClassificationType("ThirdPartyPayment");
        instructionTo.setInstrumentKey(getCurrentInstrument().getInstrumentID());
        instructionTo = (InstructionTO) FlowFactory.getInstance().getFlowController().getTO("CheckCreditLimitDefinedInstruction", instructionTo);
        // Only a status of "No Limit", ignoring case, counts as undefined. A null or any other
        // status returns true. The check is sent with a zero amount and needs a current
        // instrument.
        if (instructionTo.getCreditLimitStatus() != null && instructionTo.getCreditLimitStatus().equalsIgnoreCase("No Limit")) {
                return false;
            }
        return true;
    }

    public Boolean doCreditLimitCheck() {
        Boolean limitDefined = true;
        Long valueDate = null;
        try {
            // When no value date is selected, the current time is used instead.
            if (getDetailsPnl().getValueDateTxt().getSelectedDate(SBDateFormattedField.DateType.FROM_DATE) == null) {
                Date date = new Date();
                valueDate = date.getTime();
            } else {
                valueDate = getDetailsPnl().getValueDateTxt().getSelectedDate(SBDateFormattedField.DateType.FROM_DATE).getTime();
            }
            limitDefined = checkCreditLimitDefined(valueDate, getPayFromPnl().getSelectedAccountNumber());
        } catch (TanzaniteBusinessException e1) {
            log.warning("TanzaniteBusinessException in AbstractPaymentView.doCreditLimitCheck()" + e1.getMessage());
        }
        if (!limitDefined) {
            setMessage(new SBMessage(0, "ERRNoCreditLimit"));
        }
        return limitDefined;
    }

    public void fetchAccountTypeForSelectedOrderingAccount(){
        Long selectedOrderingAccountId = getPayFromPnl().getSelectedAccountId();
        String selectedOrderingAccountBIC = getPayFromPnl().getSelectedAccountBankCode();


        // Both a bank code and an account id are required; otherwise nothing is fetched and the
        // panel keeps its previous account type.
        if(selectedOrderingAccountBIC != null){
            PaymentAccountListTO paymentAccountListTO = instrumentResolver.getPaymentAccountListTO();
            if(selectedOrderingAccountId != null){
                za.co.sb.payments.common.to.instruction.PaymentAccountTO paymentAccountTo = OrderingAccountUtil.getOrderingAccount(selectedOrderingAccountId, paymentAccountListTO);
                if(paymentAccountTo != null){
                    AccountTypeTO accountTypeTO;
                    accountTypeTO = (AccountTypeTO) FlowFactory.getInstance().getFlowController().getTO("FetchAccountTypeForAccount",
                            DozerMapper.map(paymentAccountTo, PaymentAccountTO.class));

                    // The account type is written to the cached ordering account as well as to the
                    // panel, so later lookups through the resolver see it too.
                    paymentAccountTo.setAccountTypeCode(accountTypeTO.getAccountTypeCode());
                    this.getPayFromPnl().setSelectedAccountTypeCode(accountTypeTO.getAccountTypeCode());
                    this.getPayFromPnl().setSelectedAccountGroup(accountTypeTO.getAccountGroup());
                }
            }
        }
    }

    protected String defaultUnpaidProcessingOption;
    public void fetchDefaultUnpaidProcessingOptionForSelectedOrderingAccnt() {
        String selectedOrderingAccountBIC = getPayFromPnl().getSelectedAccountBankCode();
        if (selectedOrderingAccountBIC != null) {
            InstrumentQueryTO instrumentQueryTO = new InstrumentQueryTO();
            // The selected account's bank code is used as the country code for the instrument
            // query.
            instrumentQueryTO.setCountryCode(selectedOrderingAccountBIC);
            InstrumentDetailsListTO instrumentListTO = (InstrumentDetailsListTO) FlowFactory.getInstance().getFlowController().getTO(
                    "getInstrumentsByCountryCode", instrumentQueryTO);
            if (instrumentListTO != null) {
                for (InstrumentDetailsTO inst : instrumentListTO.getInstrumentDetailsList()){
                    // The first instrument with a non-null option wins. When none has one, the
                    // previous value is kept.
                    if (inst.getDefaultUnpaidProcessingOption() != null) {
                        defaultUnpaidProcessingOption = inst.getDefaultUnpaidProcessingOption();
                        return;
                    }
                }
            }
        }
    }

    public void updateSplitInstructionIndexes(List issues) {
        setBothInInstruction(false);
        String instructionDestination = "";
        GroupIssueTO groupIssueTO = null;
        // A non-group issue reuses the last group issue seen, so the first element must be a
        // GroupIssueTO. The breach flags are only ever set to true here, never reset. When several
        // issues match, the last one's instruction destination wins.
        for (Object issueObj : issues) {
            if (issueObj instanceof GroupIssueTO) {
                groupIssueTO = (GroupIssueTO) issueObj;
            }
            if ("60393".equals(groupIssueTO.getMessageCode()) && "Off".equalsIgnoreCase(groupIssueTO.getTransactionDestination())){
                offUsBreach = true;
                instructionDestination = groupIssueTO.getInstructionDestination();
            }
            if ("60393".equals(groupIssueTO.getMessageCode()) && "On".equalsIgnoreCase(groupIssueTO.getTransactionDestination())){
                onUsBreach = true;
                instructionDestination = groupIssueTO.getInstructionDestination();
            }
        }
        if ("Both".equalsIgnoreCase(instructionDestination)){
            setBothInInstruction(true);
            // Destinations are recorded only for a mixed instruction whose sole breach is off-us.
            if (!onUsBreach && offUsBreach){
                setOnlyOffUsBreach(true);
                createDestinationMap();
            }
        }
    }

    protected Map<Long, String> destinationMap;
    private void createDestinationMap() {
        // The map is reused and cleared so that entries from an earlier call do not remain. If
        // transaction ids repeat, the last destination is kept.
        if (destinationMap == null){
            destinationMap = new HashMap<>();
        } else {
            destinationMap.clear();
        }
        for (TransactionCRUDTO transaction : instructionCRUDTO.getCreditTransactions()) {
            destinationMap.put(transaction.getTransactionId(), transaction.getDestination());
        }
    }

    public String getUserSelectedToSplitInstruction() {
        return userSelectedToSplitInstruction;
    }

    public void setUserSelectedToSplitInstruction(String userSelectedToSplitInstruction) {
        this.userSelectedToSplitInstruction = userSelectedToSplitInstruction;
    }

    /**
     * Removes every issue whose message code matches issueKey, ignoring case. The list is changed
     * in place and the same list is returned. Every issue must have a non-null message code.
     */
    public List<IssueTO> removeIssues(List< IssueTO > issues, String issueKey){
        Integer issueIndex = 0;
        List<Integer> issueIndexes = new ArrayList<>();
        for(IssueTO issue : issues){
            if(issue.getMessageCode().equalsIgnoreCase(issueKey)){
                issueIndexes.add(issueIndex);
            }
            issueIndex++;
        }

        int tempCounter =0;
        // Indexes were collected in ascending order, and each removal shifts later elements left
        // by one, so the offset grows per removal. For matches at 1, 3 and 4, this removes
        // positions 1, 2 and 2. Integer minus int yields an int, so remove(int) deletes by
        // position, not by value.
        for (Integer index : issueIndexes){
            issues.remove(index-tempCounter);
            tempCounter++;
        }

        return issues;
    }

    protected boolean creditFacilityFAPAlreadyChecked = false;
    protected boolean hasCreditFacilityFAP = false;
    protected boolean hasCreditFacilityFAP(){
        List<String> faps = new ArrayList<>();
        faps.add("SelfPaymentsThirdPartyPaymentCreditFacility");
        // The permission is looked up once and cached. Later calls return the first result, even
        // if permissions change.
        if (!creditFacilityFAPAlreadyChecked){
            creditFacilityFAPAlreadyChecked = true;
            hasCreditFacilityFAP = checkHasPermission(faps);
        }
        return hasCreditFacilityFAP;
    }

    protected SortedSet<String> fundingOptionsSet = new TreeSet<String>();
    protected SortedSet<String> getFundingOptions() {
        return fundingOptionsSet;
    }

    /**
     * The set is sorted, so the options appear in alphabetical order of their translated text. If
     * both labels translate the same, only one entry remains.
     */
    private void populateFundingOptions() {
        String availableFunds = Internationalizer.getInstance().retrieveValue("PAY_INIavailableFunds");
        String creditFacility = Internationalizer.getInstance().retrieveValue("PAY_INIcreditFacility");
        fundingOptionsSet.add(availableFunds);
        fundingOptionsSet.add(creditFacility);
    }

    protected PaymentTypeCRUDTO paymentTypeDetailTO = null;
    private static final CustomerPaymentTypeServiceMapper PAYMENTTYPE_SERVICE_MAPPER = Mappers
            .getMapper(CustomerPaymentTypeServiceMapper.class);


    /**
     * Returns the customerpaymenttypes TO type produced by the mapper, not the stored service TO
     * type.
     */
    public za.co.sb.payments.to.customerpaymenttypes.PaymentTypeCRUDTO getPaymentTypeDetailTO() {
        return PAYMENTTYPE_SERVICE_MAPPER.map(paymentTypeDetailTO);
    }

    public void setPaymentTypeDetailTO(PaymentTypeCRUDTO paymentTypeDetailTO) {
        this.paymentTypeDetailTO = paymentTypeDetailTO;
    }
    protected Long paymentTypeEntityKey = null;
    /**
     * The profile key is stored in paymentTypeEntityKey; the getter below reads the same field.
     */
    public void setPaymentProfileEntityKey(Long aPaymentProfileEntityKey) {
        this.paymentTypeEntityKey = aPaymentProfileEntityKey;
    }
    public Long getPaymentProfileEntityKey() {
        return paymentTypeEntityKey;
    }
}
