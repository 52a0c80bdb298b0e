package za.co.sb.payments.client.collection.create;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import javax.swing.event.TableModelListener;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.currency.CurrencyDetails;
import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.client.paymenttypes.StatementReferenceUtil;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.common.utils.collections.CollectionCommonUtil;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeCRUDTO;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeTO;
import za.co.sb.payments.customerpaymenttypeservice.to.StatementReferenceTypeTO;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverCollection;

public abstract class AbstractCreateCollectionInstruction extends SBPanel implements ScreenComponent,
        PopupAddParentPanel {
    /**
     * The instrumentresolver used for details of the top panel.
     *
     */
    protected InstrumentResolverCollection instrumentResolver = null;
    protected transient ItemListener itemListener = null;
    protected transient ItemListener postingOptionListener = null;
    protected transient ItemListener serviceLevelItemListener = null;
    private String serviceLevel = null;
    private List<Data> selectedDebtorData = new ArrayList<Data>();
    /**
     * Listener for table data changes to the change-status fields in transactions table.
     *
     */
    protected transient TableModelListener tableModelListener = null;
    private Long collectionProfileEntityKey;
    private String collectionProfileEntityName;
    protected CollectionTypeCRUDTO collectionTypeDetailTO = null;
    private String shortName = null;
    private Boolean cItemizedRefDef = false;
    private boolean cConsolidatedRefDef = false;
    protected String debitReferenceCode = null;
    protected String creditReferenceCode = null;
    private boolean debitRefDefined = false;
    protected boolean isAllowAdhocDebtor = false;
    protected String adhocCounterPartyLimit;
    protected String adhocCounterPartyCurrency;
    protected Boolean debitRefNotEditable = false;
    protected String authID = "";
    protected CollectionTypeTO collectionTypeTO = null;
    private transient ItemListener collectionModelItemListener;
    protected String selectedCOE;

    /**
     * Listeners are removed before the combos and table are emptied and are added back afterwards.
     * This stops removeAllItems and clearTable from firing change handling on a half-cleared
     * screen.
     */
    private void clearComponentvalues() {

        // Remove listeners
        getCollectToPnl().getTransferCurrencyComboBox().removeItemListener(itemListener);
        getDetailsPnl().getPostingOptionCmbox().removeItemListener(postingOptionListener);
        getDetailsPnl().getServiceLevelCmbox().removeItemListener(serviceLevelItemListener);
        getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel()
                .removeTableModelListener(tableModelListener);
        // Clear Components
        getCollectToPnl().getTransferCurrencyComboBox().removeAllItems();

        getCollectFromPnl().clearTable();

        if (getIfEnableCollectionModel()) {
            getCollectToPnl().getCollectionModelComboBox().removeItemListener(collectionModelItemListener);
        }
        getCollectToPnl().getCollectionModelComboBox().removeAllItems();
        getDetailsPnl().getServiceLevelCmbox().removeAllItems();
        getDetailsPnl().getPostingOptionCmbox().removeAllItems();
        getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel()
                .addTableModelListener(tableModelListener);
        getCollectToPnl().getTransferCurrencyComboBox().addItemListener(itemListener);
        getDetailsPnl().getPostingOptionCmbox().addItemListener(postingOptionListener);
        getDetailsPnl().getServiceLevelCmbox().addItemListener(serviceLevelItemListener);
        getCollectToPnl().getStatementReferenceTxt().setText("");
        getCollectToPnl().getCollectionModelComboBox().addItemListener(collectionModelItemListener);

    }

    /**
     * Add the Selected debtors to the Table.
     */

    public void addSelectedDebtorToTable() {

        String debitRef = null;
        for (Data data : selectedDebtorData) {
            if (PaymentConstants.isDebiCheckServiceLevel(serviceLevel)) {
                data.addValue("debtorName", data.getValue("CounterPartyName"));
                data.addValue("ContractReference", data.getValue("ContractReference"));
                // TrackingIndicator and isTrackingPeriodDisabled take the raw TrackingPeriod value
                // here, before "F" is replaced by display text below.
                data.addValue("TrackingIndicator", data.getValue("TrackingPeriod"));
                data.addValue("MandateReference", data.getValue("MandateRefernce"));
                data.addValue("AccountNumber", data.getValue("AccountNumber"));
                data.addValue("TransactionAction", "create");
                data.addValue("Amount", data.getValue("TransactionAmount"));
                data.addValue("CollectionDay", data.getValue("CollectionDay"));
                data.addValue("DebitSequenceType", "");
                data.addValue("isTrackingPeriodDisabled", data.getValue("TrackingPeriod"));
                data.addValue("Frequency", data.getValue("Frequency"));
                data.addValue("ShortName", data.getValue("ShortName"));
                data.addValue("EntryClass", selectedCOE);
                if ("F".equals(data.getValue("TrackingPeriod"))) {
                    data.addValue("TrackingPeriod", "No Tracking");
                }
                data.addValue("BankBranchName", data.getValue("BankBranchName"));
            } else {
                data.addValue("TransactionAction", "create");
                // The debtor's own reference is copied to DebtorReference before
                // CounterPartyReference is overwritten with the generated value.
                data.addValue("DebtorReference", data.getValue("CounterPartyReference"));
                debitRef = buildDebitReference(data);
                data.addValue("CounterPartyReference", debitRef);
                // OriginalCPRValue is set to the generated value, so a later edit of the cell
                // counts as a captured reference in buildDebitReference.
                data.addValue("OriginalCPRValue", debitRef);
                data.addValue("Mandates", data.getValue("MandateType"));
                data.addValue("counterPartyType", "pre-defined");
                data.addValue("EntryClass", selectedCOE);
            }
        }
        SBAbstractTable3 abstractTable3 = getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3();
        abstractTable3.insertData(selectedDebtorData);
        enableValidComponents();
        addTrackingPeriodToTable();
    }

    /**
     * This method will display a dialog prompting the user for clear table.
     *
     * @param warningKey i18n key for warning msg
     * @param paramKeys parameter keys to be replaced in the warning msg
     * @return Return a boolean boolean value: true if user clicked on Proceed button else false.
     */
    private boolean clearTableWarning(String warningKey, String... paramKeys) {
        String[] params = paramKeys;
        SBMessage message = new SBMessage(2, warningKey, params);
        int selected =
                SBI18NDisplayDialog
                        .showI18NOptionsDialog(message, "INIwarning", 0, 2,
                                PaymentConstants.getProceedCancelOptions());
        // Option index 0 is Proceed. Cancel or closing the dialog gives false.
        return selected == 0;
    }

    /**
     * change transfer currency with respect to credit account.
     */
    public void changeTransferCurrency() {
        getCollectToPnl().setPreviousSelectedTransferCurrency();
        String tfCurrency = getCollectToPnl().getSelectedTransferCurrency();
        getCollectFromPnl().setAssociatedCurrency(tfCurrency);
    }

    /**
     * revert transfer currency with respect to credit account.
     */
    public void revertTransferCurrency() {
        // This restores the last recorded currency, or clears the selection when none was
        // recorded. It then records the restored state as the new "previous" value.
        if (getCollectToPnl().getPreviouslySelectedTransferCurrency() != null) {
            getCollectToPnl().getTransferCurrencyComboBox()
                    .setSelectedItem(getCollectToPnl().getPreviouslySelectedTransferCurrency());
            getCollectToPnl().setPreviousSelectedTransferCurrency();
        } else {
            getCollectToPnl().getTransferCurrencyComboBox().setSelectedIndex(-1);
            getCollectToPnl().setPreviousSelectedTransferCurrency();
        }
    }

    /**
     * Change Credit Account details and re-populate the transfer currencies field.
     */
    public void changeCreditAccountRepopulateTransferCurrencies() {
        getCollectToPnl().setPreviousSelectedAccountRowIdx();
        // The listener is detached while the currency combo is refilled, so repopulating does not
        // trigger a currency change. The current currency is recorded as "previous" before the
        // listener is reattached.
        getCollectToPnl().getTransferCurrencyComboBox().removeItemListener(itemListener);
        Long panelSelectedAccountId = getCollectToPnl().getSelectedAccountId();
        Set<String> transferCurrencies = instrumentResolver.getTransferCurrenciesForOrderingAccount(panelSelectedAccountId);
        // populate transfer currencies for the selected credit account
        getCollectToPnl().populateTransferCurrencies(transferCurrencies);
        getCollectToPnl().setPreviousSelectedTransferCurrency();
        getCollectToPnl().getTransferCurrencyComboBox().addItemListener(itemListener);
        // After a credit account change, the service level, debtor selection, ad hoc debtor and
        // upload actions are disabled.
        calculateTotalTransferAmount();
        getDetailsPnl().enableServiceLevel(false);
        getCollectFromPnl().enableSelectDebtor(false);
        enableAdHocDebtor(false);
        getCollectFromPnl().enableUploadTnx(false);

    }

    /**
     * Calculate the total transfer amount.
     */
    protected void calculateTotalTransferAmount() {

        String debitAccountCurrency = getCollectToPnl().getSelectedAccountCurrency();
        BigDecimal totalTransferAmount = getCollectFromPnl().getTransferAmountTotal();

        // With no amounts yet, the total shows a formatted zero in the account currency, or stays
        // blank when no account is selected.
        if (totalTransferAmount == null) {
            if (debitAccountCurrency == null) {
                getCollectToPnl().getTotColAmountTxt().setText("");
            } else {
                String totalAmountStrValue = CurrencyDetails.getInstance().getFormattedAmount("0", debitAccountCurrency);
                getCollectToPnl().getTotColAmountTxt().setText(totalAmountStrValue + " (" + debitAccountCurrency + ")");
            }
        } else {
            // The total is written only when the transfer currency equals the account currency.
            // Otherwise the field keeps its earlier text.
            if (debitAccountCurrency != null && debitAccountCurrency.equals(getCollectToPnl()
                    .getSelectedTransferCurrency())) {
                String debitAmountString =
                        CurrencyDetails.getInstance().getFormattedAmount(totalTransferAmount.toString(),
                                debitAccountCurrency);
                getCollectToPnl().getTotColAmountTxt().setText(debitAmountString + " (" + debitAccountCurrency + ")");
            }
        }
    }

    private boolean isBicCountrySame() {
        String prevBic = getCollectToPnl().getPreviousSelectedBankBic();
        String prevBicCountry = null;

        if (prevBic != null && !prevBic.trim().isEmpty()) {
            // Characters 5 and 6 of a SWIFT BIC are the ISO country code. A non-blank BIC shorter
            // than 6 characters makes substring throw.
            prevBicCountry = prevBic.substring(4, 6);
        }

        String currBic = getCollectToPnl().getSelectedAccountBankCode();
        String currBicCountry = null;
        if (currBic != null && !currBic.trim().isEmpty()) {
            currBicCountry = currBic.substring(4, 6);
        }

        // This is false whenever the previous BIC is missing or blank, even if the current one is
        // also missing.
        if (prevBicCountry != null && !prevBicCountry.trim().isEmpty() && prevBicCountry.equals(currBicCountry)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Revert Credit Account details if the user cancels the operation.
     */
    public void revertCreditAccount() {
        // The stored index is a model row, so it is converted to a view row in case the table is
        // sorted or filtered.
        if (getCollectToPnl().getPreviouslySelectedAccountRowIndx() != -1) {
            getCollectToPnl().getAccountNumberComboTable()
                    .setSelectedRow(getCollectToPnl().getAccountNumberComboTable().getScrollableTable().getSBTable3()
                            .convertRowIndexToView(getCollectToPnl().getPreviouslySelectedAccountRowIndx()));

        } else {
            getCollectToPnl().getAccountNumberComboTable().setSelectedIndex(-1);
        }
    }

    public Long getCollectionProfileEntityKey() {
        return collectionProfileEntityKey;
    }

    public void setCollectionProfileEntityKey(Long collectionProfileEntityKey) {
        this.collectionProfileEntityKey = collectionProfileEntityKey;
    }

    public String getCollectionProfileEntityName() {
        return collectionProfileEntityName;
    }

    public void setCollectionProfileEntityName(String collectionProfileEntityName) {
        this.collectionProfileEntityName = collectionProfileEntityName;
    }

    /**
     * Get the details of the Collection Type.
     */

    public void getCollectionTypeDetails() {
        // Reference flags are reset first, so rules from a previously selected collection type do
        // not carry over.
        initializeStmtRefState();
        if (collectionTypeDetailTO != null) {
            List<StatementReferenceTypeTO> stRefList = collectionTypeDetailTO.getStatementReferenceListTO();

            isAllowAdhocDebtor = collectionTypeDetailTO.isAllowAdHocDebtors();
            if (isAllowAdhocDebtor) {
                adhocCounterPartyLimit = collectionTypeDetailTO.getAdHocDebtorLimit();
                adhocCounterPartyCurrency = collectionTypeDetailTO.getAdHocDebtorLimitCurrency();
            }

            for (StatementReferenceTypeTO stRef : stRefList) {
                if (stRef.getStatementReferenceType().startsWith("Credit reference")) {
                    // A credit rule with no posting option counts for both itemized and
                    // consolidated posting. When several rules match, the last one's reference
                    // code wins.
                    if (stRef.getPostingOptions() == null) {
                        cItemizedRefDef = true;
                        cConsolidatedRefDef = true;
                        creditReferenceCode = stRef.getStatementReference();
                    } else if (stRef.getPostingOptions().equalsIgnoreCase(CollectionCommonUtil.getItemizedI18N())) {
                        cItemizedRefDef = true;
                        creditReferenceCode = stRef.getStatementReference();
                    } else if (stRef.getPostingOptions().equalsIgnoreCase(CollectionCommonUtil.getConsolidatedI18N())) {
                        cConsolidatedRefDef = true;
                        creditReferenceCode = stRef.getStatementReference();
                    }

                } else if (stRef.getStatementReferenceType().startsWith("Debit reference")) {
                    // With an account selected, ZA accounts use only "South Africa" debit rules
                    // and other accounts skip them. With no account selected, every debit rule is
                    // applied and the last one wins.
                    if (getCollectToPnl().getAccountNumberComboTable().getSelectedItem() != null) {
                        boolean isZAAccount = "ZA".equals(getOrderingAccountCountryCode());
                        if (isZAAccount && !stRef.getStatementReferenceType().contains("South Africa")
                                || !isZAAccount && stRef.getStatementReferenceType().contains("South Africa")) {
                            continue;
                        }
                    }
                    debitRefDefined = true;
                    // "F" marks the debit reference as not editable. Any other value leaves it
                    // editable.
                    debitRefNotEditable = stRef.getStatmentReferenceEditable().equalsIgnoreCase("F");
                    debitReferenceCode = stRef.getStatementReference();
                }
            }

        } else {
            // When no details are loaded, they are only fetched here. The reference fields keep
            // their reset values until this method runs again.
            collectionTypeDetailTO  =  (CollectionTypeCRUDTO) FlowFactory.getInstance()
                    .getFlowController().getTO("CVACollectionTypeDetail", collectionTypeTO);
        }
    }

    private void initializeStmtRefState() {
        cItemizedRefDef = false;
        cConsolidatedRefDef = false;
        debitRefDefined = false;
        debitRefNotEditable = false;
        debitReferenceCode = null;
    }

    /**
     * Method to return the generated debit reference.
     *
     * @param data debtor row data
     * @return generated debit reference
     */
    public String buildDebitReference(Data data) {

        if (PaymentConstants.isDebiCheckServiceLevel(getServiceLevel())) {
            return data.getValue("CounterPartyReference");
        }

        String debitReference = "";
        String debtorRef = data.getValue("CounterPartyReference");
        int remainingCharLen = 0;
        int totalLen = 0;
        String debName = null;
        String debCode = null;
        String debRef = null;
        String authUserId = null;

        // The first value seen is stored as the baseline. Later calls detect a user edit by
        // comparing against this stored value, not against the current one.
        if (!data.hasValueKey("OriginalCPRValue")) {
            data.addValue("OriginalCPRValue", debtorRef);
        }

        String originalCPRValue = data.getValue("OriginalCPRValue");

        boolean isDebtorRefCaptured = debtorRef != null && !debtorRef.equals(originalCPRValue);

        // A reference is generated only when a debit rule exists and either the short name is
        // required at instrument level or the user has not changed the debtor reference. Otherwise
        // the debtor reference is returned unchanged.
        if (debitReferenceCode != null && doGenerateReference(isDebtorRefCaptured)) {
            String debtorCode = data.getValue("ReferenceIDX");
            String debtorName = data.getValue("CounterPartyName");

            List<String> tokens = StatementReferenceUtil.deconstructRule(debitReferenceCode);

            // Each token has its own character budget: DebtorName 15, DebtorCode 10, StatementRef
            // 34, AUTH_ID 8. Budget a token does not use carries over to the next token through
            // remainingCharLen. Example: a 4-character name leaves 11 unused, so the debtor code
            // may then take up to 21 characters.
            for (String code : tokens) {
                if (code.equalsIgnoreCase("<DebtorName>")) {
                    totalLen += 15;
                    if (debtorName != null && !debtorName.isEmpty()) {
                        if (debtorName.length() < (remainingCharLen + 15)) {
                            debName = debtorName.substring(0);
                        } else {
                            debName = debtorName.substring(0, (remainingCharLen + 15));
                        }
                        debitReference += debName;
                    }
                    // totalLen counts the budget of the tokens seen so far, so the carry-over is
                    // the budget total minus what has been written. An empty value passes its
                    // whole budget on.
                    remainingCharLen = totalLen - debitReference.length();
                } else if (code.equalsIgnoreCase("<DebtorCode>")) {
                    totalLen += 10;
                    if (debtorCode != null && !debtorCode.isEmpty()) {
                        if (debtorCode.length() < (remainingCharLen + 10)) {
                            // The code is reversed, cut, then reversed back, so a long debtor code
                            // keeps its rightmost characters. Example: with a budget of 10,
                            // "ABCDEFGHIJKL" becomes "CDEFGHIJKL".
                            debCode = new StringBuffer(debtorCode).reverse().substring(0);
                        } else {
                            debCode =
                                    new StringBuffer(debtorCode).reverse().substring(0, (remainingCharLen + 10));
                        }
                        debCode = new StringBuffer(debCode).reverse().toString();
                        debitReference += debCode;
                    }
                    remainingCharLen = totalLen - debitReference.length();

                } else if (code.equalsIgnoreCase("<StatementRef>")) {
                    totalLen += 34;
                    if (debtorRef != null && !debtorRef.isEmpty()) {
                        if (debtorRef.length() < (remainingCharLen + 34)) {
                            debRef = debtorRef.substring(0);
                        } else {
                            debRef = debtorRef.substring(0, (remainingCharLen + 34));
                        }
                        debitReference += debRef;
                    }
                    remainingCharLen = totalLen - debitReference.length();

                } else if (code.equalsIgnoreCase("AUTH_ID")) {
                    totalLen += 8;
                    if (authID != null && !authID.isEmpty()) {
                        if (authID.length() < (remainingCharLen + 8)) {
                            authUserId = authID.substring(0);
                        } else {
                            authUserId = authID.substring(0, (remainingCharLen + 8));
                        }
                        debitReference += authUserId;
                    }
                    remainingCharLen = totalLen - debitReference.length();
                }
            }

            // The short name is prefixed after the budget loop, so it does not count against any
            // token budget.
            if (shortName != null) {
                debitReference = shortName + debitReference;
            }
            // A reference the user typed is appended only when the rule has no token that would
            // already carry it.
            if (isDebtorRefCaptured && !tokens.contains("<UseBeneficiaryStatementReference>")
                    && !tokens.contains("<StatementRef>")) {
                debitReference = debitReference + debtorRef;
            }

        } else {
            debitReference = debtorRef;
        }
        return debitReference;
    }

    /**
     * A required short name forces generation even over a user-edited reference.
     */
    private boolean doGenerateReference(boolean isDebtorRefEdited) {
        return isShortNameRequiredAtInstrument() || !isDebtorRefEdited;
    }

    /***
     * Build the Statement References for Collection.
     *
     */
    public void buildStatementReferences() {

        String postingOptionSelected = null;
        if (getDetailsPnl().getPostingOptionCmbox().getSelectedIndex() != -1) {
            postingOptionSelected = getDetailsPnl().getPostingOptionCmbox().getSelectedItem().toString();
        }
        // Nothing changes until both a posting option is selected and collection type details are
        // loaded.
        if (collectionTypeDetailTO != null && postingOptionSelected != null) {
            List<StatementReferenceTypeTO> stRefList = collectionTypeDetailTO.getStatementReferenceListTO();
            boolean requiredAtCollectionType = false;
            String opItem = CollectionCommonUtil.getItemizedI18N();
            String opConso = CollectionCommonUtil.getConsolidatedI18N();
            // The rule is cleared first, so a rule for a previously selected posting option does
            // not remain.
            getCollectToPnl().setCreditReferenceRule(null);
            for (StatementReferenceTypeTO stRef : stRefList) {
                if (stRef.getStatementReferenceType().startsWith("Credit reference")
                        && (stRef.getPostingOptions() == null || opItem.equalsIgnoreCase(postingOptionSelected) || opConso
                        .equalsIgnoreCase(postingOptionSelected))) {

                    // a rule without posting option applies to every posting option
                    String option = stRef.getPostingOptions() != null ? Internationalizer.getInstance().retrieveValue("gINI", stRef.getPostingOptions()) : stRef.getPostingOptions();
                    boolean optionMatches = option == null || option.equalsIgnoreCase(postingOptionSelected);
                    // The example text is filled in only when the field is empty, so text the user
                    // has entered is kept.
                    if (getCollectToPnl().getStatementReferenceTxt().getText().isEmpty() && stRef.getStatementReference() != null
                            && optionMatches) {
                        String initialCreditRef = getCollectToPnl().getInitialCreditRef();
                        String exampleText = initialCreditRef != null && !initialCreditRef.isEmpty() ? initialCreditRef : stRef.getStatementReference();
                        getCollectToPnl().setCreditRefTextWithMode(StatementReferenceUtil.setStatementReferenceExample(exampleText), false);
                    }
                    if (optionMatches) {
                        getCollectToPnl().setCreditReferenceRule(stRef.getStatementReference());
                    }

                    // When several credit rules exist, the last one's editable flag decides.
                    requiredAtCollectionType = stRef.getStatmentReferenceEditable().equalsIgnoreCase("T");


                }
            }
            // && binds tighter than ||. The field opens for free entry when there are no rules at
            // all, or when the selected posting option has no credit rule defined.
            boolean ruleNotDefined =
                    stRefList != null && stRefList.isEmpty() || (postingOptionSelected
                            .equalsIgnoreCase(CollectionCommonUtil.getItemizedI18N()) && !cItemizedRefDef) || (
                            postingOptionSelected.equalsIgnoreCase(CollectionCommonUtil.getConsolidatedI18N())
                                    && !cConsolidatedRefDef);
            boolean enableCreditReferenceField = requiredAtCollectionType || ruleNotDefined;
            getCollectToPnl().getStatementReferenceTxt().setEnabled(enableCreditReferenceField);
            getCollectToPnl().getStatementReferenceTxt().setEditable(enableCreditReferenceField);
        }
    }

}
