package za.co.sb.payments.client.collection.create;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.commons.lang.StringUtils;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.combobox.SBComboTable3;
import za.co.sb.core.client.components.combobox.SBComboTable3Listener;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;
import za.co.sb.payments.client.utils.KycValidator;
import za.co.sb.payments.collectionservice.cva.to.InstrumentTO;
import za.co.sb.payments.common.client.utils.PaymentFeatureToggleConstants;
import za.co.sb.payments.common.to.instruction.PaymentAccountTO;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverCollection;

/**
 * Base screen for creating a collection instruction. It wires the account, currency, service
 * level, posting option, collection model and transactions table so that changing one revalidates
 * or clears the ones that depend on it.
 */
public abstract class AbstractCreateCollectionInstruction extends SBPanel implements ScreenComponent,
        PopupAddParentPanel {
    /**
     * transient, so a deserialized panel has this null: field initializers do not rerun on
     * deserialization.
     */
    private transient KycValidator kycValidator = new KycValidator();
    protected SBI18NButton addToBatchBtn = null;
    protected InstrumentResolverCollection instrumentResolver = null;
    protected Boolean isAllowedInBatch = false;
    protected transient ItemListener itemListener = null;
    protected transient ItemListener postingOptionListener = null;
    protected transient ItemListener serviceLevelItemListener = null;
    protected transient SBComboTable3Listener sBComboTableListener = null;
    private String transferCurrency;
    protected transient TableModelListener tableModelListener = null;
    protected transient ListSelectionListener tableSelectionListener = null;
    protected String transferCurrencyParam;
    protected String action;
    private List<InstrumentTO> instrumentListTO = null;
    private String instrumentName;
    private transient FocusListener valueDateFocusListner;
    private String mandateCheckValue = null;
    protected transient KeyAdapter rateTxtFieldKeyListener = null;
    protected boolean isSyncDebit = false;
    /**
     * Read once, when the panel is constructed. A later toggle change is not seen by this
     * instance.
     */
    protected boolean isMozNibFeatureEnabled = FeatureToggleEnhanced.getInstance()
            .isFeatureEnabled(PaymentFeatureToggleConstants.DEBTORCHANGESFORMOZQUERYTO);
    /**
     * Null until the service level or collection model listener first assigns it. A TreeMap keeps
     * the keys sorted.
     */
    private Map<String, String> trackingPeriodMap;
    InstrumentTO instrumentTO;
    private transient ItemListener classOfEntryItemListener;
    private transient ItemListener collectionModelItemListener;
    protected String selectedCOE;

    // Creates the listeners for the posting option, transfer currency, credit account, service level,
    // transactions table, value date, class of entry and collection model components.
    public void setupListeners() {
        this.postingOptionListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                AbstractCreateCollectionInstruction.this.resetError();
                AbstractCreateCollectionInstruction.this.resetMessage();
                // The credit reference is cleared before the statement references are rebuilt.
                AbstractCreateCollectionInstruction.this.getCollectToPnl().setCreditRefTextWithMode("");
                AbstractCreateCollectionInstruction.this.buildStatementReferences();
                AbstractCreateCollectionInstruction.this.validatePostingOption();
                AbstractCreateCollectionInstruction.this.getCollectToPnl()
                        .setPostingOptionSelected(AbstractCreateCollectionInstruction.this.getDetailsPnl()
                        .getPostingOptionCmbox().getSelectedIndex());
            }
        };
        // Seeds the collect-to panel with the current posting option once, before any change event
        // arrives.
        getCollectToPnl().setPostingOptionSelected(getDetailsPnl().getPostingOptionCmbox().getSelectedIndex());
        this.itemListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                // Acts only on a SELECTED (1) event whose currency differs from the previously
                // selected one. A combo switch also delivers a DESELECTED event, and reselecting
                // the same currency must not clear the grid again. A null selection is ignored.
                if (AbstractCreateCollectionInstruction.this.getCollectToPnl().getSelectedTransferCurrency() != null
                        && !AbstractCreateCollectionInstruction.this.getCollectToPnl().getSelectedTransferCurrency()
                        .equals(AbstractCreateCollectionInstruction.this.getCollectToPnl()
                        .getPreviouslySelectedTransferCurrency()) && itemEvent.getStateChange() == 1) {
                    AbstractCreateCollectionInstruction.this.resetMessage();
                    AbstractCreateCollectionInstruction.this.resetError();
                    if (AbstractCreateCollectionInstruction.this.isGridPopulated()) {
                        InstrumentTO instr = AbstractCreateCollectionInstruction.this.getCurrentInstrument();
                        if (instr != null) {
                            // More existing rows than the instrument allows for the new currency
                            // means the whole table must go. Otherwise only the transfer amounts
                            // are cleared. A declined warning restores the old currency in every
                            // branch.
                            if (AbstractCreateCollectionInstruction.this.getCollectFromPnl().getNoOfTransactionsOnTbl()
                                    .intValue() > instr.getMaxDebitTransactionsAllowed()) {
                                if (AbstractCreateCollectionInstruction.this.clearTableWarning("WRNinvalidTransferCurrencyRemoveDebtor",
                                        instr.getInstrumentName(),
                                        AbstractCreateCollectionInstruction.this.transferCurrency)) {
                                    AbstractCreateCollectionInstruction.this.getCollectFromPnl().clearTable();
                                    AbstractCreateCollectionInstruction.this.changeTransferCurrency();
                                    AbstractCreateCollectionInstruction.this.enableValidComponents();
                                } else {
                                    AbstractCreateCollectionInstruction.this.revertTransferCurrency();
                                }
                            } else if (AbstractCreateCollectionInstruction.this.clearTableWarning("PAY_WRNtransferCurrencyChangedANDclearTransferAmounts")) {
                                AbstractCreateCollectionInstruction.this.getCollectFromPnl().clearTransferAmounts();
                                AbstractCreateCollectionInstruction.this.changeTransferCurrency();
                                AbstractCreateCollectionInstruction.this.enableValidComponents();
                            } else {
                                AbstractCreateCollectionInstruction.this.revertTransferCurrency();
                            }
                        } else if (AbstractCreateCollectionInstruction.this.clearTableWarning("ERRinvalidTransferCurrencyForInstrument",
                                AbstractCreateCollectionInstruction.this.instrumentName,
                                AbstractCreateCollectionInstruction.this.transferCurrency)) {
                            AbstractCreateCollectionInstruction.this.getCollectFromPnl().clearTable();
                            AbstractCreateCollectionInstruction.this.changeTransferCurrency();
                            AbstractCreateCollectionInstruction.this.enableValidComponents();
                        } else {
                            AbstractCreateCollectionInstruction.this.revertTransferCurrency();
                        }
                        // Runs after every branch, including the reverted ones.
                        AbstractCreateCollectionInstruction.this.populateClassOfEntry();
                    } else {
                        // With an empty grid nothing needs confirming. If no instrument fits the
                        // account and currency, both dependent combos are emptied and disabled.
                        // Their listeners are detached first so that emptying them does not run
                        // their handlers.
                        if (AbstractCreateCollectionInstruction.this.instrumentResolver.getListOfCollectionInstruments(AbstractCreateCollectionInstruction.this.getCollectToPnl()
                                .getSelectedAccountId(),
                                AbstractCreateCollectionInstruction.this.getCollectToPnl().getSelectedTransferCurrency())
                                .isEmpty()) {
                            AbstractCreateCollectionInstruction.this.setMessage(new SBMessage(0,
                                    "ERRinvalidCurrenciesForCollectionInstrument"));
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().getServiceLevelCmbox()
                                    .removeItemListener(AbstractCreateCollectionInstruction.this.serviceLevelItemListener);
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().getPostingOptionCmbox()
                                    .removeItemListener(AbstractCreateCollectionInstruction.this.postingOptionListener);
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().getServiceLevelCmbox()
                                    .removeAllItems();
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().getPostingOptionCmbox()
                                    .removeAllItems();
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().getServiceLevelCmbox()
                                    .setEnabled(false);
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().getPostingOptionCmbox()
                                    .setEnabled(false);
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().getServiceLevelCmbox()
                                    .addItemListener(AbstractCreateCollectionInstruction.this.serviceLevelItemListener);
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().getPostingOptionCmbox()
                                    .addItemListener(AbstractCreateCollectionInstruction.this.postingOptionListener);
                        } else {
                            AbstractCreateCollectionInstruction.this.changeTransferCurrency();
                            AbstractCreateCollectionInstruction.this.populateServiceLevels();
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().setPreviousSelectedServiceLevel();
                        }
                        AbstractCreateCollectionInstruction.this.enableValidComponents();
                    }
                }
            }
        };
        this.sBComboTableListener = new SBComboTable3Listener() {
            // Currencies are repopulated first, so every lookup below uses the newly selected
            // account. The instrument check and the credit limit check are independent, and either
            // can clear the component values.
            private void doCheck() {
                AbstractCreateCollectionInstruction.this.changeCreditAccountRepopulateTransferCurrencies();
                if (AbstractCreateCollectionInstruction.this.instrumentResolver.getListOfCollectionInstruments(AbstractCreateCollectionInstruction.this.getCollectToPnl()
                        .getSelectedAccountId(),
                        AbstractCreateCollectionInstruction.this.getCollectToPnl().getSelectedTransferCurrency())
                        .isEmpty()) {
                    AbstractCreateCollectionInstruction.this.setMessage(new SBMessage(0,
                            "ERRinvalidCurrenciesForCollectionInstrument"));
                    AbstractCreateCollectionInstruction.this.clearComponentvalues();
                }
                if (AbstractCreateCollectionInstruction.this.getCurrentInstrument() != null
                        && !AbstractCreateCollectionInstruction.this.doCreditLimitCheck()) {
                    AbstractCreateCollectionInstruction.this.clearComponentvalues();
                }
                // Reads collectionModelItemListener at click time, when setupListeners has already
                // assigned it further down. The listener is detached while addCollectionModel
                // refills the combo, so the refill does not run its handler and write a model onto
                // the ordering account.
                if (AbstractCreateCollectionInstruction.this.getIfEnableCollectionModel()) {
                    AbstractCreateCollectionInstruction.this.getCollectToPnl().getCollectionModelComboBox()
                            .removeItemListener(AbstractCreateCollectionInstruction.this.collectionModelItemListener);
                    AbstractCreateCollectionInstruction.this.addCollectionModel();
                    AbstractCreateCollectionInstruction.this.getCollectToPnl().getCollectionModelComboBox()
                            .addItemListener(AbstractCreateCollectionInstruction.this.collectionModelItemListener);
                }
                // A single available currency is selected and locked, then service levels, class
                // of entry and posting options are cascaded from it. The service level listener is
                // detached while its combo is refilled, so the refill does not trigger the
                // DebiCheck row-clearing dialog.
                if (AbstractCreateCollectionInstruction.this.getCollectToPnl().getTransferCurrencyComboBox()
                        .getItemCount() == 1) {
                    AbstractCreateCollectionInstruction.this.getCollectToPnl().getTransferCurrencyComboBox()
                            .setSelectedIndex(0);
                    AbstractCreateCollectionInstruction.this.getCollectToPnl().enableTranferCurrency(false);
                    AbstractCreateCollectionInstruction.this.changeTransferCurrency();
                    AbstractCreateCollectionInstruction.this.getDetailsPnl().getServiceLevelCmbox()
                            .removeItemListener(AbstractCreateCollectionInstruction.this.serviceLevelItemListener);
                    AbstractCreateCollectionInstruction.this.populateServiceLevels();
                    AbstractCreateCollectionInstruction.this.getDetailsPnl().setPreviousSelectedServiceLevel();
                    AbstractCreateCollectionInstruction.this.getDetailsPnl().getServiceLevelCmbox()
                            .addItemListener(AbstractCreateCollectionInstruction.this.serviceLevelItemListener);
                    AbstractCreateCollectionInstruction.this.populateClassOfEntry();
                    if (AbstractCreateCollectionInstruction.this.postingOptionsPopulate(AbstractCreateCollectionInstruction.this.getCollectToPnl()
                            .getSelectedAccountId(),
                            AbstractCreateCollectionInstruction.this.getCollectToPnl().getSelectedTransferCurrency(),
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().getSelectedServiceLevel(),
                            AbstractCreateCollectionInstruction.this.getCollectFromPnl().getSelectedDebtorCountryCode(),
                            null)) {
                        Long panelSelectedAccountId = AbstractCreateCollectionInstruction.this.getCollectToPnl()
                                .getSelectedAccountId();
                        // The ordering account is used without a null check, so it must exist for
                        // the selected account id.
                        PaymentAccountTO paymentAccountTO = AbstractCreateCollectionInstruction.this.instrumentResolver.getOrderingAccount(panelSelectedAccountId);
                        if (paymentAccountTO.getCollectionModelList() == null
                                || paymentAccountTO.getCollectionModelList().isEmpty()
                                || AbstractCreateCollectionInstruction.this.getCollectToPnl()
                                .getCollectionModelComboBox().getItemCount() == 0) {
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().getServiceLevelCmbox()
                                    .setEnabled(false);
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().getPostingOptionCmbox()
                                    .setEnabled(false);
                            AbstractCreateCollectionInstruction.this.setMessage(new SBMessage(0,
                                    "PAY_ERRcollectionModelMandatory"));
                            // This early return also skips enableValidComponents below, so the
                            // service level and posting option combos stay disabled until a
                            // collection model is available.
                            return;
                        }
                    } else if (AbstractCreateCollectionInstruction.this.getDetailsPnl().getPostingOptionCmbox()
                            .getItemCount() > 0) {
                        AbstractCreateCollectionInstruction.this.getDetailsPnl().getPostingOptionCmbox()
                                .removeAllItems();
                    }
                }
                AbstractCreateCollectionInstruction.this.enableValidComponents();
            }

            public void comboTableClicked(SBComboTable3 arg0) {
                AbstractCreateCollectionInstruction.this.resetMessage();
                AbstractCreateCollectionInstruction.this.resetError();
                SBTable3 table = AbstractCreateCollectionInstruction.this.getCollectToPnl().getAccountNumberComboTable()
                        .getScrollableTable().getSBTable3();
                // A null currency asks for the account's instruments in any currency. If even one
                // has KYC validation "Y" (case-insensitive), the selected account row must pass
                // KYC or the account selection is reset.
                List<za.co.sb.payments.common.to.instruction.InstrumentTO> instrumentListTO = AbstractCreateCollectionInstruction.this.instrumentResolver.getListOfCollectionInstruments(AbstractCreateCollectionInstruction.this.getCollectToPnl()
                        .getSelectedAccountId(), null);
                if (instrumentListTO != null) {
                    boolean shouldKycBeValidated = false;
                    for (za.co.sb.payments.common.to.instruction.InstrumentTO instrumentTO : instrumentListTO) {
                        if (instrumentTO != null && instrumentTO.getKycValidation() != null
                                && "Y".equalsIgnoreCase(instrumentTO.getKycValidation())) {
                            shouldKycBeValidated = true;
                            break;
                        }
                    }
                    if (shouldKycBeValidated
                            && !AbstractCreateCollectionInstruction.this.kycValidator.isKycValidationSuccess(AbstractCreateCollectionInstruction.this.getCollectToPnl()
                            .getAccountNumberComboTable().getScrollableTable().getSBTable3())) {
                        AbstractCreateCollectionInstruction.this.getCollectToPnl().getAccountNumberComboTable().reset();
                    }
                }
                InstrumentTO instr = AbstractCreateCollectionInstruction.this.getCurrentInstrument();
                AbstractCreateCollectionInstruction.this.fetchDefaultUnpaidProcessingOptionForSelectedOrderingAccnt();
                // Only a real change of ordering account proceeds: -1 means no row is selected,
                // and the view index is converted to the model index before comparing it with the
                // stored previous row, so sorting the account table does not count as a change.
                if (table.getSelectedRow() != -1 && table.convertRowIndexToModel(table.getSelectedRow())
                        != AbstractCreateCollectionInstruction.this.getCollectToPnl()
                        .getPreviouslySelectedAccountRowIndx()) {
                    if (AbstractCreateCollectionInstruction.this.isBicCountrySame()) {
                        if (AbstractCreateCollectionInstruction.this.isGridPopulated()) {
                            if (instr != null) {
                                if (AbstractCreateCollectionInstruction.this.getCollectFromPnl()
                                        .getNoOfTransactionsOnTbl().intValue() > instr.getMaxDebitTransactionsAllowed()) {
                                    if (AbstractCreateCollectionInstruction.this.clearTableWarning("WRNmaxTransactionsExceededANDDeleteTransactions")) {
                                        AbstractCreateCollectionInstruction.this.getCollectFromPnl().clearTable();
                                        doCheck();
                                    } else {
                                        AbstractCreateCollectionInstruction.this.revertCreditAccount();
                                    }
                                } else {
                                    doCheck();
                                }
                            } else if (AbstractCreateCollectionInstruction.this.clearTableWarning("WRNcreditAccountChangeCollectionNotValid")) {
                                AbstractCreateCollectionInstruction.this.getCollectFromPnl().clearTable();
                                doCheck();
                            } else {
                                AbstractCreateCollectionInstruction.this.revertCreditAccount();
                            }
                        } else {
                            doCheck();
                        }
                    } else {
                        // Changing to a BIC in another country always clears the grid; a populated
                        // grid is cleared only after the user confirms.
                        if (AbstractCreateCollectionInstruction.this.isGridPopulated()
                                && !AbstractCreateCollectionInstruction.this.clearTableWarning("WRNcreditAccountBICchangedANDresetAllPaymentDetails")) {
                            AbstractCreateCollectionInstruction.this.revertCreditAccount();
                            return;
                        }
                        AbstractCreateCollectionInstruction.this.getCollectFromPnl().clearTable();
                        doCheck();
                    }
                    // Runs for every branch above except the declined different-BIC-country case,
                    // which returns early.
                    AbstractCreateCollectionInstruction.this.getCollectionTypeDetails();
                    AbstractCreateCollectionInstruction.this.populateShortNames();
                    AbstractCreateCollectionInstruction.this.setDefaultShortName();
                    if (AbstractCreateCollectionInstruction.this.getCollectToPnl().getSelectedAccountId() != null) {
                        PaymentAccountTO paymentAccTo = AbstractCreateCollectionInstruction.this.instrumentResolver.getOrderingAccount(AbstractCreateCollectionInstruction.this.getCollectToPnl()
                                .getSelectedAccountId());
                        // Defaults the transfer currency to the account's base currency. A
                        // different value fires itemListener and its checks.
                        AbstractCreateCollectionInstruction.this.getCollectToPnl().getTransferCurrencyComboBox()
                                .setSelectedItem(paymentAccTo.getBaseCurrencyCode());
                        // Characters 5 and 6 of a BIC are its ISO country code. For example,
                        // "AAAAMZBB" gives "MZ" and enables the NIB fields, but only when the
                        // feature toggle is also on. StringUtils.substring returns null for a null
                        // or short BIC, which simply compares unequal.
                        AbstractCreateCollectionInstruction.this.getCollectFromPnl()
                                .setNibFieldsEnabled("MZ".equals(StringUtils.substring(paymentAccTo.getBicCode(), 4, 6))
                                && AbstractCreateCollectionInstruction.this.isMozNibFeatureEnabled);
                    }
                }
            }
        };
        this.tableSelectionListener = listSelection -> enableValidComponents();
        this.tableModelListener = new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent tableModelEvent) {
                // Snapshot of the current transfer currency on every table change, taken before
                // any button state is decided.
                AbstractCreateCollectionInstruction.this.transferCurrencyParam = AbstractCreateCollectionInstruction.this.transferCurrency;
                if (AbstractCreateCollectionInstruction.this.getCollectFromPnl().getTransactionsTbl()
                        .getSBAbstractTable3().getTableModel().getRowCount() > 0) {
                    // Submit is enabled only for the CreateCollection action. Add to batch is
                    // first set from isAllowedInBatch and then forced on for the three listed
                    // actions, so the flag only decides it for other actions.
                    if (AbstractCreateCollectionInstruction.this.action != null
                            && AbstractCreateCollectionInstruction.this.action.equalsIgnoreCase("CreateCollection")) {
                        AbstractCreateCollectionInstruction.this.getSubmitBtn().setEnabled(true);
                    }
                    if (AbstractCreateCollectionInstruction.this.addToBatchBtn != null) {
                        AbstractCreateCollectionInstruction.this.addToBatchBtn.setEnabled(AbstractCreateCollectionInstruction.this.isAllowedInBatch);
                    }
                    if (AbstractCreateCollectionInstruction.this.addToBatchBtn != null
                            && AbstractCreateCollectionInstruction.this.action != null
                            && (AbstractCreateCollectionInstruction.this.action.equalsIgnoreCase("AddInstruction")
                            || AbstractCreateCollectionInstruction.this.action.equalsIgnoreCase("EditInstruction")
                            || AbstractCreateCollectionInstruction.this.action.equalsIgnoreCase("CreateCollection"))) {
                        AbstractCreateCollectionInstruction.this.addToBatchBtn.setEnabled(true);
                    }
                } else {
                    AbstractCreateCollectionInstruction.this.getSubmitBtn().setEnabled(false);
                    if (AbstractCreateCollectionInstruction.this.addToBatchBtn != null) {
                        AbstractCreateCollectionInstruction.this.addToBatchBtn.setEnabled(false);
                    }
                }
                // Type 0 is TableModelEvent.UPDATE. Row inserts and deletes do not recalculate the
                // total here.
                if (tableModelEvent.getType() == 0) {
                    AbstractCreateCollectionInstruction.this.enableValidComponents();
                    AbstractCreateCollectionInstruction.this.calculateTotalTransferAmount();
                }
            }
        };
        this.rateTxtFieldKeyListener = new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent released) {
                AbstractCreateCollectionInstruction.this.calculateTotalTransferAmount();
            }
        };
        // Attached directly rather than stored in a field, so each call of this method adds one
        // more listener to this button and to the value date.
        getCollectFromPnl().getRemoveBtn().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                SBAbstractTable3 table = AbstractCreateCollectionInstruction.this.getCollectFromPnl()
                        .getTransactionsTbl().getSBAbstractTable3();
                // Captured before removeSelectedRows, so the count reflects what was selected when
                // the user clicked.
                int[] selectedRows = table.getSelectedRows();
                int removeValue = 0;
                String[] options = {"INIremoveDebtor", "INIcancel"};
                removeValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNremoveDebtor", "INIwarning", 0, 2, options);
                // Only a dialog result of 0 removes rows. Any other value leaves the table as it
                // was.
                if (removeValue == 0) {
                    table.removeSelectedRows();
                    if (selectedRows.length > 0) {
                        AbstractCreateCollectionInstruction.this.resetMessage();
                        AbstractCreateCollectionInstruction.this.getCollectFromPnl().enableSelectDebtor(true);
                        // A mandate check of "Y" keeps ad hoc debtors disabled after removal.
                        if (AbstractCreateCollectionInstruction.this.mandateCheckValue != null
                                && AbstractCreateCollectionInstruction.this.mandateCheckValue.equalsIgnoreCase("Y")) {
                            AbstractCreateCollectionInstruction.this.enableAdHocDebtor(false);
                        } else {
                            AbstractCreateCollectionInstruction.this.enableAdHocDebtor(true);
                        }
                        // && binds tighter than ||. Import is disabled when the level is DebiCheck
                        // and the instrument has import "N", or when the mandate check is "Y".
                        // getCurrentInstrument() is only reached for DebiCheck levels.
                        if (PaymentConstants.isDebiCheckServiceLevel(AbstractCreateCollectionInstruction.this.getServiceLevel())
                                && "N"
                                .equalsIgnoreCase(AbstractCreateCollectionInstruction.this.getCurrentInstrument()
                                .getImportTransactionAllowed())
                                || AbstractCreateCollectionInstruction.this.mandateCheckValue != null
                                && AbstractCreateCollectionInstruction.this.mandateCheckValue.equalsIgnoreCase("Y")) {
                            AbstractCreateCollectionInstruction.this.enableImportTransactions(false);
                        } else {
                            AbstractCreateCollectionInstruction.this.enableImportTransactions(AbstractCreateCollectionInstruction.this.checkEnableImportTransaction());
                        }
                        AbstractCreateCollectionInstruction.this.getDetailsPnl()
                                .enableServiceLevel(AbstractCreateCollectionInstruction.this.instrumentResolver.showServiceLevelComponent(AbstractCreateCollectionInstruction.this.getCollectToPnl()
                                .getSelectedAccountId(),
                                AbstractCreateCollectionInstruction.this.getCollectToPnl().getSelectedTransferCurrency(),
                                AbstractCreateCollectionInstruction.this.getCollectFromPnl()
                                .getSelectedDebtorCountryCode()));
                    }
                }
                // Checked whatever the dialog answer, so an empty table always leaves the report
                // button disabled.
                if (table.getTableModel().getRowCount() == 0) {
                    AbstractCreateCollectionInstruction.this.getTransactionReportBtn().setEnabled(false);
                }
            }
        });
        this.serviceLevelItemListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                AbstractCreateCollectionInstruction.this.resetMessage();
                AbstractCreateCollectionInstruction.this.resetError();
                // Columns and the collect-from service level are refreshed on every event, before
                // the change guard below.
                AbstractCreateCollectionInstruction.this.showOrHideColumns();
                AbstractCreateCollectionInstruction.this.getCollectFromPnl()
                        .setServiceLevel((String) AbstractCreateCollectionInstruction.this.getDetailsPnl()
                        .getServiceLevelCmbox().getSelectedItem());
                String previousSelectedServiceLevel = AbstractCreateCollectionInstruction.this.getDetailsPnl()
                        .getPreviouslySelectedServiceLevel();
                if (AbstractCreateCollectionInstruction.this.getDetailsPnl().getSelectedServiceLevel() != null
                        && !AbstractCreateCollectionInstruction.this.getDetailsPnl().getSelectedServiceLevel()
                        .equals(previousSelectedServiceLevel) && itemEvent.getStateChange() == 1) {
                    // The previous level is updated before the dialog. On cancel it is put back
                    // and the combo model reset, and the event that reset fires is then stopped by
                    // the guard above, because selected and previous are equal. This handler
                    // itself carries on with the restored level.
                    AbstractCreateCollectionInstruction.this.getDetailsPnl().setPreviousSelectedServiceLevel();
                    AbstractCreateCollectionInstruction.this.getCollectFromPnl().getUpdateTrackingDaysReference()
                            .setSelectedIndex(-1);
                    // Rows are only at risk when DebiCheck is involved on either side of the
                    // change. Proceed removes every row.
                    if ((PaymentConstants.isDebiCheckServiceLevel(previousSelectedServiceLevel)
                            || PaymentConstants.isDebiCheckServiceLevel((String) AbstractCreateCollectionInstruction.this.getDetailsPnl()
                            .getServiceLevelCmbox().getSelectedItem()))
                            && AbstractCreateCollectionInstruction.this.getCollectFromPnl().getTransactionsTbl()
                            .getSBTable3().getRowCount() > 0) {
                        String[] options = {"INIproceed", "INIcancel"};
                        int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("gWRNServiceLevelChange",
                                "INIwarning", 0, 2, options);
                        if (returnValue == 0) {
                            AbstractCreateCollectionInstruction.this.getCollectFromPnl().getTransactionsTbl()
                                    .getSBTable3().removeAllRows();
                        } else {
                            AbstractCreateCollectionInstruction.this.getDetailsPnl()
                                    .setPreviousSelectedServiceLevel(previousSelectedServiceLevel);
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().getServiceLevelCmbox().getModel()
                                    .setSelectedItem(previousSelectedServiceLevel);
                        }
                    }
                    // DebiCheck levels load AC transaction data. Other levels reset the tracking
                    // period map to empty.
                    if (PaymentConstants.isDebiCheckServiceLevel((String) AbstractCreateCollectionInstruction.this.getDetailsPnl()
                            .getServiceLevelCmbox().getSelectedItem())) {
                        AbstractCreateCollectionInstruction.this.populateDataForACTransactions();
                    } else {
                        AbstractCreateCollectionInstruction.this.trackingPeriodMap = new TreeMap<>();
                    }
                    PaymentAccountTO account = AbstractCreateCollectionInstruction.this.getInstrumentResolver()
                            .getOrderingAccount(AbstractCreateCollectionInstruction.this.getCollectToPnl()
                            .getSelectedAccountId());
                    // Removes the collection model attribute set by collectionModelItemListener,
                    // so a model chosen under the old service level does not carry over into the
                    // lookup below.
                    account.setAttributeName(null);
                    account.setAttributeValue(null);
                    List<InstrumentTO> instruments = AbstractCreateCollectionInstruction.this.getCurrentCollectionInstrument();
                    // A null instrument list disables posting options and stops here.
                    if (instruments == null) {
                        AbstractCreateCollectionInstruction.this.getDetailsPnl().getPostingOptionCmbox()
                                .setEnabled(false);
                        AbstractCreateCollectionInstruction.this.setMessage(new SBMessage(0,
                                "ERRprocessingOptionInvalid"));
                        return;
                    }
                    if (!AbstractCreateCollectionInstruction.this.doCreditLimitCheck()) {
                        return;
                    }
                    // The first instrument's collection model becomes the selected model.
                    AbstractCreateCollectionInstruction.this.getCollectToPnl().getCollectionModelComboBox()
                            .setSelectedItem(instruments.get(0).getCollectionModel());
                    // Exact, case-sensitive match on the displayed service level text.
                    AbstractCreateCollectionInstruction.this.isSyncDebit = "Sync Debit and Credit"
                            .equals(AbstractCreateCollectionInstruction.this.getDetailsPnl().getServiceLevelCmbox()
                            .getSelectedItem());
                    // Detached while the posting options are refilled, so the refill does not
                    // clear the credit reference or revalidate mid-update.
                    AbstractCreateCollectionInstruction.this.getDetailsPnl().getPostingOptionCmbox()
                            .removeItemListener(AbstractCreateCollectionInstruction.this.postingOptionListener);
                    AbstractCreateCollectionInstruction.this.getDetailsPnl()
                            .populatePostingOptions(AbstractCreateCollectionInstruction.this.instrumentResolver.getPostingOptions(AbstractCreateCollectionInstruction.this.getCollectToPnl()
                            .getSelectedAccountId(),
                            AbstractCreateCollectionInstruction.this.getCollectToPnl().getSelectedTransferCurrency(),
                            AbstractCreateCollectionInstruction.this.getDetailsPnl().getSelectedServiceLevel(),
                            AbstractCreateCollectionInstruction.this.getCollectFromPnl().getSelectedDebtorCountryCode()),
                            null);
                    AbstractCreateCollectionInstruction.this.getDetailsPnl().getPostingOptionCmbox()
                            .addItemListener(AbstractCreateCollectionInstruction.this.postingOptionListener);
                    AbstractCreateCollectionInstruction.this.populateClassOfEntry();
                    // Every existing row is stamped with the current class of entry code, then
                    // repainted so the column shows it.
                    int noOfRows = AbstractCreateCollectionInstruction.this.getCollectFromPnl().getTransactionsTbl()
                            .getSBAbstractTable3().getRowCount();
                    if (noOfRows > 0) {
                        SBAbstractTable3 paymentsTable = AbstractCreateCollectionInstruction.this.getCollectFromPnl()
                                .getTransactionsTbl().getSBAbstractTable3();
                        for (int i = 0; i < noOfRows; i++) {
                            paymentsTable.getDataForRow(i)
                                    .addValue("EntryClass", AbstractCreateCollectionInstruction.this.selectedCOE);
                        }
                        AbstractCreateCollectionInstruction.this.getCollectFromPnl().getTransactionsTbl().getSBTable3()
                                .repaint();
                    }
                    AbstractCreateCollectionInstruction.this.getCollectToPnl().setCreditRefTextWithMode("");
                    AbstractCreateCollectionInstruction.this.enableValidComponents();
                }
            }
        };
        // Gaining and losing focus do the same work, so the debtor reference follows the value
        // date either way.
        this.valueDateFocusListner = new FocusListener() {
            @Override
            public void focusGained(FocusEvent focus) {
                AbstractCreateCollectionInstruction.this.enableValidComponents();
                AbstractCreateCollectionInstruction.this.updateDebtorRefForAC();
            }

            @Override
            public void focusLost(FocusEvent focus) {
                AbstractCreateCollectionInstruction.this.enableValidComponents();
                AbstractCreateCollectionInstruction.this.updateDebtorRefForAC();
            }
        };
        this.classOfEntryItemListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Takes the "Code" value of the selected class-of-entry row. All existing rows are
                // restamped with it.
                AbstractCreateCollectionInstruction.this.selectedCOE = (String) AbstractCreateCollectionInstruction.this.getDetailsPnl()
                        .getClassOfEntryComboTable().getSelectedRowValues().get("Code");
                int noOfRows = AbstractCreateCollectionInstruction.this.getCollectFromPnl().getTransactionsTbl()
                        .getSBAbstractTable3().getRowCount();
                if (noOfRows > 0) {
                    SBAbstractTable3 paymentsTable = AbstractCreateCollectionInstruction.this.getCollectFromPnl()
                            .getTransactionsTbl().getSBAbstractTable3();
                    for (int i = 0; i < noOfRows; i++) {
                        paymentsTable.getDataForRow(i)
                                .addValue("EntryClass", AbstractCreateCollectionInstruction.this.selectedCOE);
                    }
                    AbstractCreateCollectionInstruction.this.getCollectFromPnl().getTransactionsTbl().getSBTable3()
                            .repaint();
                }
            }
        };
        this.collectionModelItemListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                AbstractCreateCollectionInstruction.this.resetMessage();
                PaymentAccountTO account1 = AbstractCreateCollectionInstruction.this.getInstrumentResolver()
                        .getOrderingAccount(AbstractCreateCollectionInstruction.this.getCollectToPnl()
                        .getSelectedAccountId());
                // The cast assumes this listener is only attached to an SBJComboBox.
                SBJComboBox combo = (SBJComboBox) e.getSource();
                // The name and value are set before getCurrentCollectionInstrument, which runs
                // with this model selected.
                account1.setAttributeValue((String) combo.getSelectedItem());
                account1.setAttributeName("Collection model");
                if (AbstractCreateCollectionInstruction.this.getCurrentCollectionInstrument() == null) {
                    AbstractCreateCollectionInstruction.this.getDetailsPnl().getPostingOptionCmbox().setEnabled(false);
                    AbstractCreateCollectionInstruction.this.setMessage(new SBMessage(0, "ERRprocessingOptionInvalid"));
                    return;
                }
                // The flag is false while posting options are rebuilt and true afterwards. The
                // early return above leaves it unchanged.
                AbstractCreateCollectionInstruction.this.setIfEnableCollectionModel(false);
                AbstractCreateCollectionInstruction.this.enableValidComponents();
                AbstractCreateCollectionInstruction.this.populateClassOfEntry();
                AbstractCreateCollectionInstruction.this.getDetailsPnl().getPostingOptionCmbox()
                        .removeItemListener(AbstractCreateCollectionInstruction.this.postingOptionListener);
                AbstractCreateCollectionInstruction.this.getDetailsPnl()
                        .populatePostingOptions(AbstractCreateCollectionInstruction.this.instrumentResolver.getPostingOptions(AbstractCreateCollectionInstruction.this.getCollectToPnl()
                        .getSelectedAccountId(),
                        AbstractCreateCollectionInstruction.this.getCollectToPnl().getSelectedTransferCurrency(),
                        AbstractCreateCollectionInstruction.this.getDetailsPnl().getSelectedServiceLevel(),
                        AbstractCreateCollectionInstruction.this.getCollectFromPnl().getSelectedDebtorCountryCode()),
                        null);
                AbstractCreateCollectionInstruction.this.getDetailsPnl().getPostingOptionCmbox()
                        .addItemListener(AbstractCreateCollectionInstruction.this.postingOptionListener);
                AbstractCreateCollectionInstruction.this.setIfEnableCollectionModel(true);
                // Only non-DebiCheck levels rebuild the tracking period column here. DebiCheck
                // data comes from the service level listener.
                if (!PaymentConstants.isDebiCheckServiceLevel((String) AbstractCreateCollectionInstruction.this.getDetailsPnl()
                        .getServiceLevelCmbox().getSelectedItem())) {
                    AbstractCreateCollectionInstruction.this.trackingPeriodMap = new TreeMap<>();
                    AbstractCreateCollectionInstruction.this.populateDataForTrackingPeriodColumn();
                }
            }
        };
        // Fires on any property change of the date field, not only on a new date.
        getDetailsPnl().getValueDateTxt().getTxtDate().addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                AbstractCreateCollectionInstruction.this.updateDebtorRefForAC();
            }
        });
    }
}
