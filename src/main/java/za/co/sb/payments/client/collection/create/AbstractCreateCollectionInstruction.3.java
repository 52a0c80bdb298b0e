package za.co.sb.payments.client.collection.create;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SortedSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.event.TableModelListener;

import org.apache.commons.lang.StringUtils;
import za.co.sb.core.client.components.calendar.SBDateFormattedField;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;
import za.co.sb.payments.client.paymenttypes.StatementReferenceUtil;
import za.co.sb.payments.collectionservice.cva.to.InstructionTO;
import za.co.sb.payments.collectionservice.cva.to.InstrumentTO;
import za.co.sb.payments.common.client.utils.PaymentFeatureToggleConstants;
import za.co.sb.payments.common.to.instruction.PaymentAccountTO;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.common.utils.collections.CollectionCommonUtil;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverCollection;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.MultipleInstrumentFoundException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException;
import za.co.sb.payments.instructionservice.to.SetupPaymentScreenTO;
import za.co.sb.payments.to.customerpaymenttypes.CollectionModelTO;

/**
 * Generic implementation of Create Collection Instruction.
 *
 */
@SuppressWarnings("serial")
public abstract class AbstractCreateCollectionInstruction extends SBPanel
        implements ScreenComponent, PopupAddParentPanel {
    protected InstrumentResolverCollection instrumentResolver = null;
    /** Logger variables. **/
    private final String className = AbstractCreateCollectionInstruction.class.getName();
    /** Logger variables. **/
    private final transient Logger log = LoggerFactory.getLoggerComponent().getLogger(className);
    /** Is debit reference mandatory. **/
    protected boolean isDebitReferenceMandatory;
    /** Is credit reference mandatory. **/
    protected boolean isCreditReferenceMandatory;
    /** Table model listener. **/
    protected transient TableModelListener tableModelListener = null;
    /** True if an itemized reference is defined. **/
    private Boolean cItemizedRefDef = false;
    /**
     * True if a consolidated reference is defined.
     */
    private boolean cConsolidatedRefDef = false;
    /**
     * True if a debit reference is defined.
     */
    private boolean debitRefDefined = false;
    /** Is adhoc debtor allowed. **/
    protected boolean isAllowAdhocDebtor = false;

    /**
     * Value of Y - Mandate is enabled.
     */
    private String mandateCheckValue = null;
    protected SetupPaymentScreenTO setupPaymentScreenTO;

    /** Feature toggle for the Mozambique debtor changes. **/
    protected boolean isMozNibFeatureEnabled = FeatureToggleEnhanced.getInstance()
        .isFeatureEnabled(PaymentFeatureToggleConstants.DEBTORCHANGESFORMOZQUERYTO);

    /** Whether or not to enable import transactions button. **/
    protected boolean isNamImportTransactionBtnEnabled
        = FeatureToggleEnhanced.getInstance().isFeatureEnabled(
                PaymentFeatureToggleConstants.IMPORT_TRANSACTIONS_NAMIBIA_BUTTON);

    /**
     * Adds the chosen debtor and refreshes the screen before reading the grid. Returns -1L when
     * the grid is empty. Otherwise returns three items: remaining capacity, the debtor country
     * code and the limit.
     */
    @Override
    public Object processPopupAdd() {
        addSelectedDebtorToTable();
        enableValidComponents();
        final List dataList = new ArrayList(3);
        Long maxNumberOfTransactions = getMaxNumberOfTransactions();
        int benRowCount = getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel().getRowCount();
        if (benRowCount == 0) {
            return -1L;
        }
        // Remaining capacity is the limit minus the debtors already in the grid, clamped at zero.
        // For example, a limit of 10 with 3 rows gives 7. A limit of -1 (no instrument resolved)
        // with 3 rows gives 0.
        int remaining = maxNumberOfTransactions.intValue() - benRowCount;
        if (remaining < 0) {
            remaining = 0;
        }
        dataList.add(new Long(remaining));
        if (getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel().getRowCount() > 0) {
            dataList.add(getCollectFromPnl().getSelectedDebtorCountryCode());
        } else {
            dataList.add(null);
        }
        dataList.add(maxNumberOfTransactions);
        return dataList;
    }

    /**
     * Verify if the transactions grid is populated.
     */
    private boolean isGridPopulated() {
        return getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getRowCount() > 0;
    }

    /**
     * Gets the maximum number of transactions going with the respective collection.
     */
    public Long getMaxNumberOfTransactions() {
        // -1 means no single instrument was resolved. A row count is never -1, so this value never
        // trips the "limit reached" branch in enableValidComponents.
        Long maxNumberOfTransactions = -1L;
        try {
            maxNumberOfTransactions = instrumentResolver.getMaximumDebitTransactionsAllowed(
                    getCollectToPnl().getSelectedAccountId(), getCollectToPnl().getSelectedTransferCurrency(),
                    getDetailsPnl().getSelectedServiceLevel(), getCollectFromPnl().getSelectedDebtorCountryCode());
        } catch (MultipleInstrumentFoundException ex) {
            log.logp(Level.SEVERE, className, "getNumberOfTransactions method", "MULTIPLE INSTRUMENT FOUND");
        } catch (NoInstrumentFoundException ex) {
            log.logp(Level.SEVERE, className, "getNumberOfTransactions method", "NO INSTRUMENT FOUND");
        }

        return maxNumberOfTransactions;
    }

    protected void enableValidComponents() {
        Long accountId = getCollectToPnl().getSelectedAccountId();
        String transferCurrency = getCollectToPnl().getSelectedTransferCurrency();
        String serviceLvl = getDetailsPnl().getSelectedServiceLevel();
        String countryCode = getCollectFromPnl().getSelectedDebtorCountryCode();

        boolean enableServiceLevel = getInstrumentResolverCollection().showServiceLevelComponent(accountId,
                transferCurrency, countryCode);
        boolean enableBulkUpload = false;
        boolean enablePostingOption = getInstrumentResolverCollection().showPostingOptionComponent(accountId,
                transferCurrency, countryCode);
        boolean isACCollection = PaymentConstants.isDebiCheckServiceLevel(serviceLvl);
        // check reference supplied is relative to the selected instrument & enable accordingly.
        isDebitReferenceMandatory = getInstrumentResolverCollection().isDebitReferenceMandatory(accountId,
                transferCurrency, serviceLvl, countryCode);
        isCreditReferenceMandatory = getInstrumentResolverCollection().isCreditReferenceMandatory(accountId,
                transferCurrency, serviceLvl, countryCode);
        getCollectToPnl().getStatementReferenceTxt().setVisible(true);
        if (isCreditReferenceMandatory) {
            getCollectToPnl().setVisibleMandatoryCreditReferenceLbl();
        } else {
            getCollectToPnl().setVisibleCreditReferenceLbl();
        }
        /** Service level. **/
        if (getDetailsPnl().getServiceLevelCmbox().getItemCount() > 1) {
            enableServiceLevel = true;
        } else {
            enableServiceLevel = false;
        }
        getDetailsPnl().enableServiceLevel(enableServiceLevel);
        /** Posting option. **/
        if (getDetailsPnl().getPostingOptionCmbox().getItemCount() == 1
            || getDetailsPnl().getServiceLevelCmbox().getItemCount() == 0) {
            enablePostingOption = false;
        }
        getDetailsPnl().enablePostingOption(enablePostingOption);
        /** Import transaction. **/
        enableBulkUpload = checkEnableImportTransaction();
        enableImportTransactions(enableBulkUpload);
        if (getCollectToPnl().getSelectedAccountId() != null && getCollectToPnl().getSelectedTransferCurrency() != null
            && getDetailsPnl().getSelectedServiceLevel() != null) {
            /** Add adhoc debtor. **/
            if (getMaxNumberOfTransactions()
                .longValue() == getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel()
                    .getRowCount()) {
                enableAdHocDebtor(false);
                getCollectFromPnl().enableSelectDebtor(false);
                enableImportTransactions(false);
            } else {
                if (mandateCheckValue != null && mandateCheckValue.equalsIgnoreCase("Y")) {
                    enableAdHocDebtor(false);
                    enableImportTransactions(false);
                    // The listener is detached before the Mandates column is changed and attached
                    // again after, so it is not registered while the change happens.
                    getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel()
                            .removeTableModelListener(tableModelListener);
                    getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("Mandates");
                    // Moves Mandates to view index 9, so the table must have at least ten visible
                    // columns.
                    getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().moveColumn(
                            (getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getColumnModel()
                                    .getColumnIndex("Mandates")),
                            9);
                    getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel()
                            .addTableModelListener(tableModelListener);
                } else {
                    enableAdHocDebtor(true);
                    getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel()
                            .removeTableModelListener(tableModelListener);
                    getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("Mandates");
                    getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel()
                            .addTableModelListener(tableModelListener);
                }
                getCollectFromPnl().enableSelectDebtor(true);
            }
        }
        /** Apply. **/
        if (getCollectToPnl().getSelectedAccountId() != null && getCollectToPnl().getSelectedTransferCurrency() != null
            && !getDetailsPnl().getValueDateTxt().getTxtDate().checkIfNull()
            && getDetailsPnl().getValueDateTxt().getTxtDate().validateDate() == null
            && getCurrentInstrument() != null) {
            getDetailsPnl().getLinkApply().setEnabled(true);
        } else {
            getDetailsPnl().getLinkApply().setEnabled(false);
        }
        calculateTotalTransferAmount();
        setDefaultShortName();
        // Class of entry is repopulated only while its combo table is hidden.
        if (!getDetailsPnl().getClassOfEntryComboTable().isVisible()) {
            populateClassOfEntry();
        }
        buildStatementReferences();

        // truncate existing debtor ref if it's longer than debtor ref max length (for country)
        int maxLengthForDebtRef = getDebtorReferenceMaxLength();
        SBTextField reference = getCollectFromPnl().getTxtUpdateReference();
        String referenceValue = reference.getText();
        // StringUtils.length treats null as 0, so a null reference is left alone. For example,
        // with a maximum of 20, a 25-character reference keeps its first 20 characters. Truncation
        // must happen before setMaxLength below, so the field never holds more than its limit.
        if (StringUtils.length(referenceValue) > maxLengthForDebtRef) {
            reference.setText(referenceValue.substring(0, maxLengthForDebtRef));
        }
        // set the maxlength of debtor ref, based on debtor/creditor country code
        getCollectFromPnl().getTxtUpdateReference().setMaxLength(maxLengthForDebtRef);
        getCollectFromPnl().updateDebtorRefMaxLength(maxLengthForDebtRef);
        // for AC collection type, disable ad hoc debtor logic & enable import transactions
        if (isACCollection) {
            enableAdHocDebtor(false);
            enableImportTransactions(isImportTransactionAllowed());
            populateDataForACTransactions();
        } else if (accountId != null && transferCurrency != null && serviceLvl != null) {
            populateDataForTrackingPeriodColumn();
        }
    }

    /**
     * Whether or not to allow bulk upload of debtors.
     *
     * @return whether or not to allow bulk upload of debtors.
     */
    private boolean isImportTransactionAllowed() {
        // accounts outside Namibia use the current instrument
        if (!"NA".equalsIgnoreCase(getOrderingAccountCountryCode())) {
            InstrumentTO instrTO = getCurrentInstrument();
            return instrTO != null && "Y".equalsIgnoreCase(instrTO.getImportTransactionAllowed());
        } else if (isNamImportTransactionBtnEnabled) {
            // if we need to enable import transactions for Nam
            List<InstrumentTO> multipleInstruments = getCurrentCollectionInstrument();
            for (InstrumentTO inst : multipleInstruments) {
                if ("Y".equalsIgnoreCase(inst.getImportTransactionAllowed())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Return debtor reference max.
     * 
     * @return maxLength.
     */
    protected int getDebtorReferenceMaxLength() {
        // if this is a Mozambique account, then we need to special case our statement referencing
        if (isMozNibFeatureEnabled && "MZ".equals(getCollectToPnl().getSelectedAccountBankCountryCode())) {
            return StatementReferenceUtil.getDebtorReferenceMaxLength("MZ");
        } else {
            return StatementReferenceUtil.getMaxLengthForCountry(getOrderingAccountCountryCode());
        }
    }

    /**
     * Method to add collection model to the drop down.
     */
    public void addCollectionModel() {
        // The combo is cleared first so repeated calls do not accumulate entries.
        getCollectToPnl().getCollectionModelComboBox().removeAllItems();
        PaymentAccountTO account = getInstrumentResolver().getOrderingAccount(getCollectToPnl().getSelectedAccountId());

        if (account != null && account.getCollectionModelList() != null && !account.getCollectionModelList().isEmpty()) {
            for (CollectionModelTO collectionModel : account.getCollectionModelList()) {
                // Only models whose subcategory equals the ordering account country are offered.
                if (collectionModel.getSubCategory().equals(account.getCountryCode())) {
                    getCollectToPnl().getCollectionModelComboBox().addItem(collectionModel.getAttributeDefinitionName());

                }
            }
            // With a single model there is nothing to choose, so the combo and its label are
            // hidden.
            if (getCollectToPnl().getCollectionModelComboBox().getItemCount() == 1) {
                getCollectToPnl().getCollectionModelComboBox().setVisible(false);
                getCollectToPnl().getCollectionModelLbl().setVisible(false);
                account.setAttributeName("Collection model");
                account.setAttributeValue(
                        (String) getCollectToPnl().getCollectionModelComboBox().getModel().getElementAt(0));
            } else if (getCollectToPnl().getCollectionModelComboBox().getItemCount() > 1) {
                getCollectToPnl().getCollectionModelComboBox().setVisible(true);
                getCollectToPnl().getCollectionModelLbl().setVisible(true);
            }
            // The first model is selected and copied onto the account. With no matching model,
            // service level and posting option are disabled and a mandatory error is shown. A null
            // account or an empty model list leaves the combo empty with no message.
            if (getCollectToPnl().getCollectionModelComboBox().getItemCount() > 0) {
                getCollectToPnl().getCollectionModelComboBox().setSelectedIndex(0);
                account.setAttributeName("Collection model");
                account.setAttributeValue(
                        (String) getCollectToPnl().getCollectionModelComboBox().getModel().getElementAt(0));
            } else {
                getDetailsPnl().getServiceLevelCmbox().setEnabled(false);
                getDetailsPnl().getPostingOptionCmbox().setEnabled(false);
                setMessage(new SBMessage(0, "PAY_ERRcollectionModelMandatory"));
            }
        }
    }

    /**
     * Check to see if the import transaction should be enabled.
     */
    protected boolean checkEnableImportTransaction() {
        // Import also needs the account, base and transfer currencies to match, ignoring case. For
        // example, ZAR, ZAR and USD gives false.
        if (!getDetailsPnl().getValueDateTxt().getTxtDate().checkIfNull()
            && getDetailsPnl().getValueDateTxt().getTxtDate().validateDate() == null
            && getCollectToPnl().getSelectedAccountId() != null && getDetailsPnl().getSelectedServiceLevel() != null
            && isAllowAdhocDebtor && isImportTransactionAllowed()) {
            String accountCurrency = getCollectToPnl().getSelectedAccountCurrency();
            String baseCurrency = getCollectToPnl().getSelectedAccountBaseCurrency();
            String tranferCurrency = getCollectToPnl().getSelectedTransferCurrency();
            if (accountCurrency.equalsIgnoreCase(baseCurrency) && baseCurrency.equalsIgnoreCase(tranferCurrency)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Populate service levels.
     */
    public void populateServiceLevels() {
        final SortedSet<String> serviceLevels = instrumentResolver.getServiceLevelList(
                getCollectToPnl().getSelectedAccountId(), getCollectToPnl().getSelectedTransferCurrency(),
                getCollectFromPnl().getSelectedDebtorCountryCode());
        getDetailsPnl().populateServiceLevels(serviceLevels, null);
        // setupPaymentScreenTO must be set before this is called. AC is removed when the setup
        // disallows AC collections.
        if (!(setupPaymentScreenTO.isAllowACCollections())) {
            getDetailsPnl().getServiceLevelCmbox().removeItem("AC");
        }
    }

    /**
     * Resets the components.
     */
    private void resetError() {
        getCollectToPnl().getTransferCurrencyComboBox().resetError();
        getDetailsPnl().getServiceLevelCmbox().resetError();
        getDetailsPnl().getPostingOptionCmbox().resetError();
        getCollectToPnl().getStatementReferenceTxt().resetError();
    }

    /**
     * Checks whether a credit limit is defined for every current collection instrument.
     *
     * @return false if any instrument reports no credit limit, true otherwise
     */
    public Boolean checkCreditLimitDefined(final Long valueDate, final String creditAccountNumber) {
        // One InstructionTO is reused for every instrument. Each flow call replaces it, and the
        // next loop pass only changes the instrument key on the returned object.
        InstructionTO instructionTo = new InstructionTO();
        instructionTo.setFromAccount(creditAccountNumber);
        instructionTo.setExecutionDate(valueDate);
        instructionTo.setInstructionAmount(new BigDecimal(0));
        instructionTo.setInstructionClassificationType("Collections");
        for (InstrumentTO instr : getCurrentCollectionInstrument()) {
            instructionTo.setInstrumentKey(instr.getInstrumentID());
            instructionTo = (InstructionTO) FlowFactory.getInstance().getFlowController()
                    .getTO("CheckCreditLimitDefined", instructionTo);
            // The first instrument reporting "No Limit", ignoring case, ends the check with false.
            // An empty instrument list gives true.
            if (instructionTo.getCreditLimitStatus() != null
                    && instructionTo.getCreditLimitStatus().equalsIgnoreCase("No Limit")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows a message when no credit limit is defined for this account.
     *
     * @return always true
     */
    private Boolean doCreditLimitCheck() {
        boolean limitDefined = true;
        Long valueDate = null;
        try {
            if (getDetailsPnl().getValueDateTxt()
                    .getSelectedDate(SBDateFormattedField.DateType.FROM_DATE) == null) {
                // Without a selected value date, the check uses the current time.
                Date date = new Date();
                valueDate = date.getTime();
            } else {
                valueDate = getDetailsPnl().getValueDateTxt()
                        .getSelectedDate(SBDateFormattedField.DateType.FROM_DATE).getTime();
            }
            limitDefined = checkCreditLimitDefined(valueDate, getCollectToPnl().getSelectedAccountNumber());
        } catch (TanzaniteBusinessException e1) {
            // A business exception is only logged, and the limit is then treated as defined.
            log.warning("TanzaniteBusinessException in AbstractCreateCollectionInstruction.doCreditLimitCheck()"
                    + e1.getMessage());
        }
        if (!limitDefined) {
            // Display warning and allowing user to pay
            setMessage(new SBMessage(0, "ERRNoCreditLimit"));
        }
        // The check only warns: it always returns true, so the caller can proceed either way.
        return true;
    }

    public void validatePostingOption() {
        // Nothing is checked when no posting option is selected.
        if (getDetailsPnl().getPostingOptionCmbox().getSelectedItem() != null) {
            final String postingOption = getDetailsPnl().getPostingOptionCmbox().getSelectedItem().toString();
            boolean displayMsg = false;
            // Itemized posting needs both a debit reference and an itemized credit reference.
            // Every other option needs a consolidated reference.
            if (postingOption.equalsIgnoreCase(CollectionCommonUtil.getItemizedI18N())) {

                if (!debitRefDefined) {
                    displayMsg = true;
                }
                if (!cItemizedRefDef) {
                    displayMsg = true;
                }
            } else if (!cConsolidatedRefDef) {
                displayMsg = true;
            }
            if (displayMsg) {
                // Shown as a message only; nothing is blocked.
                setMessage(new SBMessage(1, "PAY_MSGpostingOptionNotDefined"));
            }
        }
    }
}
