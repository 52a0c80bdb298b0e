package za.co.sb.payments.client.instructions.view.tpp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import org.apache.commons.lang.StringUtils;
import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.common.to.ValueDisplayTextTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.client.instructions.view.BankToBankDetails;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverThirdParty;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.InstrumentNotAvailableException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.MultipleInstrumentFoundException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException;
import za.co.sb.payments.instructionservice.to.BanktoBankInformationListTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.instructionservice.to.TransactionPayCodeValueTO;

/**
 * Base panel for third-party payment capture. It caches selections read from its pay-from, pay-to
 * and details panels, and uses the instrument resolver to fill the transaction type choices for
 * each payment row. Most private setters read from those panels, so they only give current values
 * once the panels hold a selection.
 */
public abstract class AbstractPaymentView extends SBPanel implements PopupAddParentPanel {


    protected InstrumentResolverThirdParty instrumentResolver = null;
    private List<InstrumentTO> instrumentListTO = null;

    protected InstructionCRUDTO instructionCRUDTO = null;
    protected List<IssueTO> issueValidator = null;
    private List<String> restrictedCountryCodesList = null;
    private String originalBOPReason = null;
    private String originalRegulatoryReporting = null;
    private String originalInstructionCode = null;
    private String originalInstructionText = null;
    protected InstrumentTO instrumentTOForPayCode;
    private static final String className = AbstractPaymentView.class.getName();
    private static final Logger log = LoggerFactory.getLoggerComponent()
            .getLogger(className);
    private String debitAccountCountry = null;
    private String paymentProfileName = null;
    private Boolean nonDomestic = null;
    private String selectedTransferCurrency = null;
    private String selectedBeneficiaryCountryCode = null;
    private Long selectedDebitAccountId = null;
    private String serviceLevel = null;
    protected boolean canProceed = false;
    boolean paymentReasonDisplayFlag = false;
    protected BanktoBankInformationListTO banktoBankInformationListTO = null;
    protected HashMap<Integer, List<TransactionPayCodeValueTO>> updatedInstrTransPayCodeValues = new HashMap<Integer, List<TransactionPayCodeValueTO>>();
    protected HashMap<Integer, List<TransactionPayCodeValueTO>> updatedTransactionRepairPayCodes = new HashMap<Integer, List<TransactionPayCodeValueTO>>();
    protected  HashMap<Integer, List<TransactionPayCodeValueTO>> selectedpayCodeList = new HashMap<Integer, List<TransactionPayCodeValueTO>>();
    protected int selectedRow;
    protected Long transactionID;
    protected Long instructionKey;
    protected String transferCurrencyParam;
    protected String action;
    private Integer currentBatchSize;


    public String getDebitAccountCountry() {
        return debitAccountCountry;
    }

    private void setDebitAccountCountry() {
        debitAccountCountry = getPayFromPnl().getSelectedAccountBankCountryCode();


    }

    public String getPaymentProfileName() {
        return paymentProfileName;
    }

    private void setPaymentProfileName() {
        paymentProfileName = getDetailsPnl().getPaymentTypeName();
    }

    public Boolean getNonDomestic() {
        return nonDomestic;
    }

    private void setNonDomestic() {
        nonDomestic = getPayFromPnl().getNonDomestic();

    }

    public String getTransferCurrency() {
        return selectedTransferCurrency;
    }

    public void setTransferCurrency(){
        this.selectedTransferCurrency = getPayFromPnl().getSelectedTransferCurrency();
    }

    public List<InstrumentTO> getInstrumentListTO() {
        return instrumentListTO;
    }

    public HashMap<Integer, List<TransactionPayCodeValueTO>> getUpdatedInstrTransPayCodeValues() {
        return updatedInstrTransPayCodeValues;

    }

    /**
     * The map reference is replaced, not copied, so later changes through either reference are
     * visible to the other. The same applies to the other map setters.
     */
    public void setUpdatedInstrTransPayCodeValues(HashMap<Integer, List<TransactionPayCodeValueTO>> updatedInstrTransPayCodeValues) {
        this.updatedInstrTransPayCodeValues = updatedInstrTransPayCodeValues;
    }

    public Long getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(Long transactionID) {
        this.transactionID = transactionID;
    }

    public Long getInstructionKey(){
        return instructionKey;
    }

    public void setInstructionKey(Long instructionKey){
        this.instructionKey = instructionKey;
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    public void setSelectedRow(int selectedRow) {
        this.selectedRow = selectedRow;
    }

    /**
     * Replaces the cached instrument list with a fresh lookup using the current account, currency,
     * service level and beneficiary country selections.
     */
    public void setInstrumentTOList() {
        instrumentListTO = DozerMapper.mapList(instrumentResolver.getListOfThirdPartyTransferInstruments(
                getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency(), getDetailsPnl().
                getSelectedServiceLevel(), getPayToPnl().getSelectedBeneficiaryCountryCode())  , InstrumentTO.class);


    }


    /**
     * Unlike the other getters, this one reads the beneficiary country from the pay-to panel on
     * every call and refreshes the cached field before returning it.
     */
    public String getSelectedBeneficiaryCountryCode() {
        selectedBeneficiaryCountryCode = getPayToPnl().getSelectedBeneficiaryCountryCode();
        return selectedBeneficiaryCountryCode;
    }

    private void setSelectedBeneficiaryCountryCode(){
        selectedBeneficiaryCountryCode = getPayToPnl().getSelectedBeneficiaryCountryCode();
    }


    public Long getDebitAccountId() {
        return selectedDebitAccountId;
    }

    private void setDebitAccountId(){
        selectedDebitAccountId = getPayFromPnl().getSelectedAccountId();
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    private void setServiceLevel(){
        serviceLevel = getDetailsPnl().getSelectedServiceLevel();
    }

    public InstrumentResolverThirdParty getInstrumentResolverThirdParty(){
        return this.instrumentResolver;
    }

    public InstructionCRUDTO getInstructionCRUDTO(){
        return instructionCRUDTO;
    }

    public List<IssueTO> getIssueTO(){
        return issueValidator;
    }

    public void setIssueTO(List<IssueTO> issueTO){
       issueValidator = issueTO;
    }

    public List<String> getRestrictedCountryList() {
        return restrictedCountryCodesList;
    }

    private void setRestrictedCountries(){
        // The restricted countries depend only on the selected account and transfer currency. The
        // third argument is passed as null.
        restrictedCountryCodesList = instrumentResolver.getRestrictedCountryCodeList(getPayFromPnl().getSelectedAccountId(),
                getPayFromPnl().getSelectedTransferCurrency(), null);
    }

    public HashMap<Integer, List<TransactionPayCodeValueTO>> getSelectedpayCodeList() {
        return selectedpayCodeList;
    }

    public void setSelectedpayCodeList(HashMap<Integer, List<TransactionPayCodeValueTO>> selectedpayCodeList) {
        this.selectedpayCodeList = selectedpayCodeList;
    }

    public HashMap<Integer, List<TransactionPayCodeValueTO>> getUpdatedTransactionRepairPayCodes() {
        return updatedTransactionRepairPayCodes;
    }

    public void setUpdatedTransactionRepairPayCodes(HashMap<Integer, List<TransactionPayCodeValueTO>> updatedTransactionRepairPayCodes) {
        this.updatedTransactionRepairPayCodes = updatedTransactionRepairPayCodes;
    }

    public InstrumentTO getInstrumentTOForPayCode() {
        return instrumentTOForPayCode;
    }

    public void setInstrumentTOForPayCode( InstrumentTO instrumentTOForPayCode) {
        this.instrumentTOForPayCode = instrumentTOForPayCode;
    }

    public String getOriginalBOPReason() {
        return originalBOPReason;
    }

    public String getOriginalRegulatoryReporting() {
        return originalRegulatoryReporting;
    }

    public String getOriginalInstructionCode() {
        return originalInstructionCode;
    }

    public String getOriginalInstructionText() {
        return originalInstructionText;
    }

    protected boolean validateIndicativePnl(){

        // The dialog is only shown when canProceed is false, the second tab (index 1) is enabled
        // and the indicative rate panel is visible; in every other case this returns false without
        // asking.
        if(!canProceed && getTabbedPane().isEnabledAt(1)) {

            if (getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().isVisible()) {
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("MSGindicativeRateForTPP",
                        "INIinformation", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
                        new String[]{"INIproceed","INIcancel"});
                // The options are passed in the order proceed, cancel, so 1 is the cancel choice
                // and -1 is JOptionPane.CLOSED_OPTION when the dialog is dismissed; both give
                // true, and choosing proceed gives false.
                if (returnValue == 1 || returnValue == -1) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Always accepts here. Subclasses may override it to apply their own checks.
     */
    protected boolean validateBopInformation() {
        return true;
    }

    /**
     *  Gets the country code of the selected ordering account.
     *  Returns null if the resolver does not return that account, otherwise the ordering account's country code.
     */
    public String getOrderingAccountCountryCode(){

        String countryCode = null;
        Long panelSelectedAccountId = getPayFromPnl().getSelectedAccountId();
        // Returns null when the resolver returns no ordering account for the selected id.
        za.co.sb.payments.common.to.instruction.PaymentAccountTO paymentAccountTO = instrumentResolver.getOrderingAccount(panelSelectedAccountId);
        if (paymentAccountTO !=null){
            countryCode= paymentAccountTO.getCountryCode();
        }
        return countryCode;
    }

    /**
     * Utility method to show payment reason editable flag
     *
     */

    public boolean getPaymentReasonDisplayFlag() {
        return paymentReasonDisplayFlag;
    }

    private void populateTransactionTypeDropDown(List<InstrumentTransactionTypeTO> instrumentTransactionTypeList){

        List<String> faps = new ArrayList<String>();
        faps.add("SelfPaymentsThirdPartyPaymentUrgent");
        if((instrumentTransactionTypeList != null) && (instrumentTransactionTypeList.size() >0)){


            if (!checkHasPermission(faps)) {
                // Iterates backwards so removing an element does not shift entries that have not
                // been visited yet. Without the urgent permission, every type except "Normal" is
                // removed, while entries with a null type are kept. This changes the caller's list
                // in place.
                for (int i = instrumentTransactionTypeList.size() - 1; i >= 0; i--) {
                    String transactionType = instrumentTransactionTypeList.get(i).getTransactionType();
                    if (transactionType != null && !transactionType.equals("Normal")) {
                        instrumentTransactionTypeList.remove(i);
                    }
                }
            }

            Data filterConditions = new DataImpl();
            filterConditions.addValue("ServiceLevel", (String) getDetailsPnl().getServiceLevelCmbox().getSelectedItem());
            filterConditions.addValue("CountryCode", getPayFromPnl().getSelectedAccountBankCountryCode());
            filterConditions.addValue("BicSwiftCode", getPayFromPnl().getPreviousSelectedBankBic());
            filterConditions.addValue("orderType", "ThirdPartyPayment");
            TransactionTypeComboRenderer comboRenderer = null;
            // The bank-to-bank variant of the renderer also receives banktoBankInformationListTO
            // and the transfer currency. Both variants get the same filter conditions and the
            // negated direct-dealer flag.
            if (BankToBankDetails.bankToBankDetailsCheck(
                    getPayFromPnl().getSelectedTransferCurrency(),
                    getPayToPnl().getSelectedBeneficiaryCountryCode())) {
                comboRenderer = new TransactionTypeComboRenderer(instrumentTransactionTypeList, filterConditions,
                        banktoBankInformationListTO, getPayFromPnl().getSelectedTransferCurrency(), !isDirectDealerClient(),
                        getComplianceResponseToHolderMap());
            } else {
                comboRenderer = new TransactionTypeComboRenderer(instrumentTransactionTypeList, filterConditions, !isDirectDealerClient(),
                        getComplianceResponseToHolderMap());
            }
            // The same renderer instance is shared by the payment table and its total table, so
            // both offer the same choices.
            getPayToPnl().getTblPayments().getSBAbstractTable3().setComboRendererDataProvider(comboRenderer);
            getPayToPnl().getTblPayments().getSBTotalTable3().setComboRendererDataProvider(comboRenderer);

        }
        // Set Normal as default value
        int tableRowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
        SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
        for(int row=0; row <tableRowCount; row++){
            Data data = tableModel.getDataForRow(row);
            // A new JTable is passed only to satisfy the provider's signature. The list returned
            // is per row, because the data of each row goes into the filtering.
            List<ValueDisplayTextTO> valueDisplayList = getPayToPnl().getTblPayments().getSBAbstractTable3().getComboRendererDataProvider().get(row, "InstrumentTxTypeName", data, new JTable());
            boolean isDefaultTransactionTypeSet = false;
            // The loop does not stop at the first match, so the last matching entry in the list
            // wins. When both "Normal" and "RTGS" appear and the row's bill status code is 7336,
            // whichever comes later in the list becomes the value.
            for (ValueDisplayTextTO valueDisplayTextTO : valueDisplayList) {
                if( (valueDisplayTextTO.getDisplayText() != null) && valueDisplayTextTO.getDisplayText().equals("Normal")){
                    data.addValue("InstrumentTxTypeName",valueDisplayTextTO.getDisplayText());
                    isDefaultTransactionTypeSet= true;
                }
                // RTGS becomes the default for rows whose bill status code is 7336
                if( (valueDisplayTextTO.getDisplayText() != null)
                        && StringUtils.equalsIgnoreCase(valueDisplayTextTO.getDisplayText(), "RTGS")
                        && data.hasValueKey("billStatusCode") && StringUtils.equalsIgnoreCase("7336", data.getValue("billStatusCode")) ){
                    data.addValue("InstrumentTxTypeName",valueDisplayTextTO.getDisplayText());
                    isDefaultTransactionTypeSet= true;
                }
            }
            // Falls back to the first entry's toString() when neither default matched, so every
            // row ends up with some transaction type.
            if(!isDefaultTransactionTypeSet){
                data.addValue("InstrumentTxTypeName",valueDisplayList.get(0).toString());
            }
        }

    }

    public boolean checkHasPermission(List<String> faps) {
        // A null or empty list needs no permission and gives true. Otherwise every entry must be
        // held, and the first missing one gives false.
        if (faps != null && !faps.isEmpty()) {
            for (String requiredComponentFap : faps) {
                if (!AccessPermissionsSingleton.getInstance().hasPermission(requiredComponentFap)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Remove the tx type from drop down since it's forced.
     * @param selectedRow - selected row
     */
    private void removeForcedTransactionType(int selectedRow) {

        // Only acts when the table has rows and the given row is the one currently being edited.
        if(getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getRowCount()>0) {
            int editingRow = getPayToPnl().getTblPayments().getSBAbstractTable3().getEditingRow();
            if(selectedRow == editingRow) {
                SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
                Object instrumentTxTypeName = tableModel.getAbsoluteValueAt(selectedRow, "InstrumentTxTypeName");
                Object originalInstrumentTxTypeName = tableModel.getAbsoluteValueAt(selectedRow, "OriginalInstrumentTxTypeName");
                // When the original type is not forced, the renderer is left as it is.
                if (isOriginalTxTypeForced(originalInstrumentTxTypeName)) {
                    Data data = tableModel.getDataForRow(selectedRow);
                    List<ValueDisplayTextTO> valueDisplayList = getPayToPnl().getTblPayments().getSBAbstractTable3().getComboRendererDataProvider().get(selectedRow, "InstrumentTxTypeName", data, new JTable());
                    // A forced original type is only taken out of the choices once the row has
                    // moved to a different type, and only if no other row still uses it. Removal
                    // goes backwards so indices stay valid.
                    if (!originalInstrumentTxTypeName.equals(instrumentTxTypeName)) {
                        for (int i = valueDisplayList.size() - 1; i >= 0; i--) {
                            String transactionType = valueDisplayList.get(i).getDisplayText();
                            if ((transactionType != null) && (transactionType.equals(originalInstrumentTxTypeName.toString()))) {
                                if (checkIfTransactionTypeValueCanBeRemoved(selectedRow, (String) originalInstrumentTxTypeName)) {
                                    valueDisplayList.remove(i);
                                }
                            }
                        }
                    }
                    List<InstrumentTransactionTypeTO> instrumentTransactionTypeList = new ArrayList<InstrumentTransactionTypeTO>();
                    for (ValueDisplayTextTO displayTextTO : valueDisplayList) {
                        InstrumentTransactionTypeTO transactionTypeTO = new InstrumentTransactionTypeTO();
                        // Each entry's value must parse as a Long, otherwise Long.valueOf throws
                        // NumberFormatException.
                        transactionTypeTO.setInstrumentTransactionTypeKey(Long.valueOf(displayTextTO.getValue()));
                        transactionTypeTO.setTransactionType(displayTextTO.getDisplayText());
                        instrumentTransactionTypeList.add(transactionTypeTO);
                    }
                    // Unlike populateTransactionTypeDropDown, the rebuilt renderer is set only on
                    // the payment table, not on the total table. The filter conditions are built
                    // the same way as in populateTransactionTypeDropDown.
                    TransactionTypeComboRenderer comboRenderer = new TransactionTypeComboRenderer(instrumentTransactionTypeList);
                    Data filterConditions = new DataImpl();
                    filterConditions.addValue("ServiceLevel", (String) getDetailsPnl().getServiceLevelCmbox().getSelectedItem());
                    filterConditions.addValue("CountryCode", getPayFromPnl().getSelectedAccountBankCountryCode());
                    filterConditions.addValue("BicSwiftCode", getPayFromPnl().getPreviousSelectedBankBic());
                    filterConditions.addValue("orderType", "ThirdPartyPayment");
                    comboRenderer.setFilterConditions(filterConditions);
                    getPayToPnl().getTblPayments().getSBAbstractTable3().setComboRendererDataProvider(comboRenderer);
                }
            }
        }
    }

    /**
     * check if is a forced transaction type
     * @param obj - originalInstrumentTxTypeName
     * @return true if a forced one else false
     */
    private boolean isOriginalTxTypeForced(Object obj) {
        if(obj != null){
            String originalInstrumentTxTypeName = obj.toString();
            String i18value = Internationalizer.getInstance().retrieveValue("PAY_INIforced");
            // The value must be strictly longer than the forced prefix and start with it. A value
            // equal to the prefix alone is not treated as forced.
            if(originalInstrumentTxTypeName.length() > i18value.length() && originalInstrumentTxTypeName.substring(0,i18value.length()).equals(i18value)){
                return true;
            }
        }
        return false;
    }

    /**
     * check whether another row uses the same tx type; only if no other row uses it may the item be removed from the list,
     *         since multiple payments may select the same tx type
     * @param selectedRow - selected row number
     * @param instrumentTxTypeName - selected value
     * @return true if we can remove value from combo box
     */
    private boolean checkIfTransactionTypeValueCanBeRemoved(int selectedRow, String instrumentTxTypeName) {
        boolean flagRemove = true;
        int rowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getRowCount();
        SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
        // Every other row is checked. If any one of them already holds this type, removal is
        // refused, because several payments may share a type.
        for (int i = 0; i < rowCount; i++) {
            if (i != selectedRow) {
                Object instrumentTxTypeNameCheck = tableModel.getAbsoluteValueAt(i, "InstrumentTxTypeName");
                if(instrumentTxTypeName.equals(instrumentTxTypeNameCheck) ){
                    flagRemove = false;
                }
            }
        }
        return flagRemove;
    }

    private List<InstrumentTransactionTypeTO> getInstrumentTransactionTypeList(Long selectedOrderingAccountId, String selectedTransferCurrency,
                                                                                String selectedServiceLevel, String  beneficiaryCountryCode) {
        List<InstrumentTransactionTypeTO> instrumentTransactionTypeList = new ArrayList<InstrumentTransactionTypeTO>();
        // If the resolver throws any of the three instrument exceptions, the failure is logged at
        // SEVERE and an empty list is returned, so callers never get null from here.
        try {
            instrumentTransactionTypeList = DozerMapper.mapList(instrumentResolver.getInstrumentTransactionTypes(
                    getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(),
                    getPayToPnl().getSelectedBeneficiaryCountryCode()), InstrumentTransactionTypeTO.class);
        } catch (MultipleInstrumentFoundException ex) {
            log.logp(Level.SEVERE, className, "getInstrumentTransactionTypes method", "MULTIPLE INSTRUMENT FOUND");
        } catch (NoInstrumentFoundException ex) {
            log.logp(Level.SEVERE, className, "getInstrumentTransactionTypes method", "NO INSTRUMENT FOUND");
        } catch (InstrumentNotAvailableException ex) {
            log.logp(Level.SEVERE, className, "getInstrumentTransactionTypes method", "INSTRUMENT NOT AVAILABLE");
        }
        return instrumentTransactionTypeList;
    }

    private List<InstrumentTransactionTypeTO> getInstrumentTransactionTypeList(String beneficiaryCountryCode) {
        List<InstrumentTransactionTypeTO> instrumentTransactionTypeList = new ArrayList<InstrumentTransactionTypeTO>();
        // A null beneficiary country code gives an empty list without calling the resolver. Only
        // two of the resolver exceptions are caught here; InstrumentNotAvailableException is not.
        if(null != beneficiaryCountryCode) {
            try {
                instrumentTransactionTypeList = DozerMapper.mapList(instrumentResolver.getInstrumentTransactionTypes(
                        getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency(),
                        getDetailsPnl().getSelectedServiceLevel(), beneficiaryCountryCode), InstrumentTransactionTypeTO.class);
            } catch (MultipleInstrumentFoundException ex) {
                log.logp(Level.SEVERE, className, "getInstrumentTransactionTypes method", "MULTIPLE INSTRUMENT FOUND");
            } catch (NoInstrumentFoundException ex) {
                log.logp(Level.SEVERE, className, "getInstrumentTransactionTypes method", "NO INSTRUMENT FOUND");
            }
        }
        return instrumentTransactionTypeList;
    }

    public String getTransferCurrencyParam() {
        return transferCurrencyParam;
    }

    public InstrumentResolverThirdParty getInstrumentResolver() {
        return instrumentResolver;
    }

    public void setInstrumentResolver(InstrumentResolverThirdParty instrumentResolver) {
        this.instrumentResolver = instrumentResolver;
    }
    public void setAction(String action) {
        this.action = action;
    }

    public Integer getCurrentBatchSize() {
        return currentBatchSize;
    }

    public void setCurrentBatchSize(Integer currentBatchSize) {
        this.currentBatchSize = currentBatchSize;
    }

    public void enableAdHocBeneficiary(boolean enableAdhocBeneficiaryBtn) {

        // When the resolver does not allow ad hoc counterparties, the button is disabled whatever
        // the argument says.
        if(instrumentResolver.isAdhocCounterpartyAllowed()){
            getPayToPnl().enableAdHocBeneficiary(enableAdhocBeneficiaryBtn);
        }else{
            getPayToPnl().enableAdHocBeneficiary(false);
        }
    }

    public void setSelectedAccountHashMap(Map<String, String> selectedAccountHashMap) {
    }

    public HashMap getSelectedAccountHashMap() {
        // Returns null when the pay-from panel has no account combo table.
        if(getPayFromPnl().getAccountNumberComboTable() != null) {
            return getPayFromPnl().getAccountNumberComboTable().getSelectedRowValues();
        }
        return null;
    }

}
