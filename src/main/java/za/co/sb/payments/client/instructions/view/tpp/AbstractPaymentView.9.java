package za.co.sb.payments.client.instructions.view.tpp;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import za.co.sb.core.client.components.calendar.SBDateFormattedField;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.client.utils.timezone.DateUtilities;
import za.co.sb.core.client.utils.timezone.SBTimeZones3;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.client.instructions.view.CutoffTimeValidationIdetifier;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.cva.utils.instrument.CurrentInstrumentHolder;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverThirdParty;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.InstrumentNotAvailableException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.MultipleInstrumentFoundException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException;
import za.co.sb.payments.instructionservice.to.BeneficiaryCRUDTO;
import za.co.sb.payments.instructionservice.to.CounterPartyDetailTO;
import za.co.sb.payments.instructionservice.to.CuttOffLimitRequestResponseTO;
import za.co.sb.payments.instructionservice.to.InstructionCustomerPayCodeValueTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.instructionservice.to.TransactionPayCodeValueTO;

public abstract class AbstractPaymentView extends SBPanel implements PopupAddParentPanel {

    private String tempbillStatusCode = "";
    protected InstrumentResolverThirdParty instrumentResolver = null;
    protected boolean isInstructionAdjustOnly;
    protected boolean isSpotValueDateValidationDone = false;
    protected boolean isBeneficiaryValueDateValidationDone = false;
    protected boolean isSpotWrnMsgNeeded = false;
    protected int uploadCount = 0;
    final private static String className = AbstractPaymentView.class.getName();
    final private static Logger log = LoggerFactory.getLoggerComponent().getLogger(className);
    private ArrayList<Data> selectedBeneficiaryDataList = null;
    private ArrayList<Data> beneficiaryDataList = null;
    private BeneficiaryCRUDTO adHocBeneficiary = null;
    /**
     * Transaction List for import transaction
     */
    protected ArrayList<TransactionCRUDTO> importedTransactions = null;
    /**
     * Transaction List for Successful transactions
     */
    private ArrayList<TransactionCRUDTO> successfulTransactions = null;
    private String balanceOfPaymentReason = null;
    private String instructionCode = null;
    private String instructionText = null;
    private String regulatoryReporting = null;
    protected ArrayList<String> selectedCodes;
    private boolean importTransactionAllowed = false;
    protected List<InstructionCustomerPayCodeValueTO> updatedInstructionPayCodeValues = new ArrayList<InstructionCustomerPayCodeValueTO>();
    protected HashMap<Integer, List<TransactionPayCodeValueTO>> updatedInstrTransPayCodeValues = new HashMap<Integer, List<TransactionPayCodeValueTO>>();
    protected HashMap<Integer, List<TransactionPayCodeValueTO>> updatedTransactionRepairPayCodes = new HashMap<Integer, List<TransactionPayCodeValueTO>>();
    protected Boolean isAllowedInBatch = false;
    protected Boolean isInstructionSplitAllowed = false;
    protected boolean isSubmissionCodeAllowed = false;
    protected boolean isBillsSelected = false;
    /**
     * The FX helper
     */
    public final FxHelper fxHelper = new FxHelper();
    private boolean isOnSelectionOfBeneficiary = false;

    public void populateDebitAccountTable() {
        getPayFromPnl().populateAccountTable(instrumentResolver.getOrderingAccountsList());
        if (checkDomesticOrCrossBorderPayments()) {
            getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().removeAllRows();
        }
        if (this.selectedBeneficiaryDataList != null) {
            Set<String> beneficiaryTypes = new HashSet<String>();
            HashMap debitTransaction = getPayFromPnl().getAccountNumberComboTable().getSelectedRowValues();
            String accountBicCode = (String) debitTransaction.get("BicCode");
            String accountCountryCode = null;
            if (accountBicCode != null) {
                // the country code sits at positions 5-6 of the BIC
                accountCountryCode = accountBicCode.substring(4, 6);
            }
            for (Data data : this.selectedBeneficiaryDataList) {
                String temp = data.getValue("BankCountryCode");
                beneficiaryTypes.add(temp);
            }
            // The country checks only run when the selected beneficiaries span more than one bank
            // country. A single country, or a list holding only nulls, passes without a dialog.
            if (beneficiaryTypes.size() > 1) {
                // Mixed beneficiary countries are rejected outright unless the debit account's BIC
                // country is ZA.
                if (!"ZA".equalsIgnoreCase(accountCountryCode)) {
                    SBI18NDisplayDialog.showI18NErrorDialog(this, "ERRbeneficiaryBankcountryNotsameforAllBeneficiaries",
                            "INIerror");
                } else {
                    InstrumentTO instr = getCurrentInstrument();
                    if (instr != null) {
                        // Even for a ZA account, an instrument that explicitly says "N" to mixed
                        // counterparty countries rejects the mix. A null flag falls through to the
                        // per-country check.
                        if (instr.getMixedCounterPartyCountriesAllowed() != null && instr.getMixedCounterPartyCountriesAllowed().equalsIgnoreCase("N")) {
                            SBI18NDisplayDialog.showI18NErrorDialog(this, "ERRbeneficiaryBankcountryNotsameforAllBeneficiaries",
                                    "INIerror");
                        } else {
                            for (String beneficiaryCountryCode : beneficiaryTypes) {
                                List<String> allowedCountries = instrumentResolver.getAllowedCountries(getPayFromPnl().getSelectedAccountId(),
                                        getPayFromPnl().getTransferCurrency(), accountBicCode, beneficiaryCountryCode, null);
                                if (allowedCountries != null && allowedCountries.isEmpty()) {
                                    continue;
                                }
                                SBI18NDisplayDialog.showI18NErrorDialog(this,
                                        "PAY_ERRinvalidBeneficiaryAllowedCountry", "INIerror");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This resolves the third-party transfer instrument from the holder's context of account,
     * currency, service level and beneficiary country. After resolution it copies the instrument's
     * settings into this view's flags.
     */
    private CurrentInstrumentHolder<InstrumentTO> currentInstrumentHolder = new CurrentInstrumentHolder<InstrumentTO>(InstrumentTO.class) {
        @Override
        protected za.co.sb.payments.common.to.instruction.InstrumentTO resolveInstrument() {
            return instrumentResolver.getThirdPartyTransferInstrument(context.getAccountId(),
                    context.getTransferCurrency(), context.getServiceLevel(), context.getBeneficiaryCountryCode());
        }

        @Override
        protected void checkAndSetInstrumentFields(za.co.sb.payments.common.to.instruction.InstrumentTO instrumentTO) {
            // Each flag is only updated when the matching instrument field is non-null. Otherwise
            // the value from a previously resolved instrument is kept.
            if (instrumentTO.getAllowedInBatch() != null) {
                isAllowedInBatch = instrumentResolver.isAllowedInBatch(instrumentTO);
            }
            // A pre-selected account type that differs from the instrument's is dropped, so the
            // pay-from panel does not keep a type this instrument does not use.
            if (getPayFromPnl().getSelectedAccountTypeCode() != null && !getPayFromPnl().getSelectedAccountTypeCode().equals(instrumentTO.getAccountTypeCode())) {
                getPayFromPnl().setSelectedAccountTypeCode(null);
            }
            if (instrumentTO.getInstructionReleaseOption() != null) {
                isInstructionSplitAllowed = instrumentResolver.isInstructionSplitAllowed(instrumentTO);
                // Any non-null release option other than "A" clears adjust-only.
                isInstructionAdjustOnly = "A".equals(instrumentTO.getInstructionReleaseOption());
            }
            if (instrumentTO.getSubmissionCodeAllowed() != null) {
                isSubmissionCodeAllowed = instrumentResolver.isSubmissionCodeAllowed(instrumentTO);
            }
        }
    };

    /**
     * Resolves with the beneficiary country currently selected on the pay-to panel. Returns null
     * for no, multiple or unavailable instruments, so every caller must handle null.
     */
    public InstrumentTO getCurrentInstrument() {
        try {
            InstrumentTO instrumentTO = currentInstrumentHolder.get(getPayFromPnl().getSelectedAccountId(),
                    getPayFromPnl().getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(),
                    getPayToPnl().getSelectedBeneficiaryCountryCode());
            return instrumentTO;
        } catch (NoInstrumentFoundException ex) {
            return null;
        } catch (MultipleInstrumentFoundException ex) {
            return null;
        } catch (InstrumentNotAvailableException ex) {
            return null;
        }
    }

    private void validateTransactions() {
        // Uploaded rows are not kept for an instrument that does not allow imports. Clearing only
        // happens if the user confirms the warning, and uploadCount goes back to zero with it.
        if (uploadCount > 0 && !importTransactionAllowed) {
            if (clearTableWarning("WRNpaymentInstructionNotSupportImportTransaction")) {
                getPayToPnl().clearTable();
                populateClassOfEntry();
                uploadCount = 0;
            }
        } else {
            InstrumentTO instr = getCurrentInstrument();
            if (instr != null
                    && getPayToPnl().getNoOfTransactionsOnTbl().intValue() > instr.getMaxCreditTransactionsAllowed()) {
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(new SBMessage(2,
                        "PAY_WRNmaxTransactionsExceededANDDeleteTransactions", new String[]{instr
                        .getMaxCreditTransactionsAllowed().toString()}), "INIwarning",
                        0, 2, PaymentConstants
                        .getProceedCancelOptions());
                // Cancel (1) or closing the dialog (-1) restores the previous debit account and
                // returns early. That skips the row removal at the end.
                if (returnValue == 1
                        || returnValue == -1) {
                    revertDebitAccount();
                    return;
                } else {
                    getPayToPnl().clearTable();
                    this.resetAll();
                }
            }
        }
        if (checkDomesticOrCrossBorderPayments()) {
            getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().removeAllRows();
        }
    }

    /**
     * Same lookup as getCurrentInstrument(), but with an explicit beneficiary country instead of
     * the pay-to panel selection.
     */
    public InstrumentTO getCurrentInstrument(String selectedBeneficiaryCountryCode) {
        try {
            InstrumentTO instrumentTO = currentInstrumentHolder.get(getPayFromPnl().getSelectedAccountId(),
                    getPayFromPnl().getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(),
                    selectedBeneficiaryCountryCode);
            return instrumentTO;
        } catch (NoInstrumentFoundException ex) {
            return null;
        } catch (MultipleInstrumentFoundException ex) {
            return null;
        } catch (InstrumentNotAvailableException ex) {
            return null;
        }
    }

    public abstract void prepareCRUDTO();

    public abstract List<TransactionCRUDTO> prepareDebitTransaction();

    /**
     * Only the navigation state is reset here. beneficiaryDataList, the pay-code stores and the
     * instrument flags keep their values.
     */
    public void resetNavigationParameters() {
        selectedBeneficiaryDataList = null;
        adHocBeneficiary = null;
        importedTransactions = null;
        successfulTransactions = null;
        balanceOfPaymentReason = null;
        instructionCode = null;
        instructionText = null;
        regulatoryReporting = null;
    }

    public void setSelectedCodes(ArrayList<String> codes) {
        selectedCodes = codes;
    }

    @Override
    public Object processPopupAdd() {
        addSelectedBillsToTable();
        addSelectedBeneficiariesToTable();
        enableValidComponents();
        List dataList = new ArrayList(3);
        // Stays 1 when the account or currency is not selected or the instrument cannot be
        // resolved. Resolution failures are only logged.
        Long maxNumberOfTransactions = 1L;
        if ((getPayFromPnl().getSelectedAccountId() != null) && (getPayFromPnl().getSelectedTransferCurrency() != null)) {
            try {
                maxNumberOfTransactions = instrumentResolver.getMaximumCreditTransactionsAllowed(
                        getPayFromPnl().getSelectedAccountId(),
                        getPayFromPnl().getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(), getPayToPnl().getSelectedBeneficiaryCountryCode());
            } catch (MultipleInstrumentFoundException ex) {
                log.logp(Level.SEVERE, className, "getMaximumCreditTransactionsAllowed/getInstrumentTransactionTypes method", "MULTIPLE INSTRUMENT FOUND");
            } catch (NoInstrumentFoundException ex) {
                log.logp(Level.SEVERE, className, "getMaximumCreditTransactionsAllowed/getInstrumentTransactionTypes method", "NO INSTRUMENT FOUND");
            } catch (InstrumentNotAvailableException ex) {
                log.logp(Level.SEVERE, className, "getMaximumCreditTransactionsAllowed/getInstrumentTransactionTypes method", "iNSTRUMENT NOT AVAILABLE");
            }
        }
        int benRowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getRowCount();
        if (benRowCount == 0) {
            return -1L;
        }
        int remaining = maxNumberOfTransactions.intValue() - benRowCount;
        if (remaining < 0) {
            remaining = 0;
        }
        dataList.add(Long.valueOf(remaining));
        if (getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getRowCount() > 0) {
            dataList.add(getPayToPnl().getSelectedBeneficiaryCountryCode());
        } else {
            dataList.add(null);
        }
        dataList.add(maxNumberOfTransactions);
        List<InstrumentTransactionTypeTO> instrumentTransactionTypeList = new ArrayList<InstrumentTransactionTypeTO>();
        if (getPayFromPnl().getSelectedAccountId() != null) {
            instrumentTransactionTypeList = getInstrumentTransactionTypeList(getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(),
                    getPayToPnl().getSelectedBeneficiaryCountryCode());
        }
        // If the instrument defines no transaction types, "Normal" is offered. RTGS is added only
        // when tempbillStatusCode is non-empty.
        if (CollectionUtils.isEmpty(instrumentTransactionTypeList)) {
            InstrumentTransactionTypeTO to = new InstrumentTransactionTypeTO();
            to.setTransactionType("Normal");
            instrumentTransactionTypeList.add(to);
            if (StringUtils.isNotEmpty(tempbillStatusCode)) {
                InstrumentTransactionTypeTO urgentTO = new InstrumentTransactionTypeTO();
                urgentTO.setTransactionType("RTGS");
                urgentTO.setInstrumentTransactionTypeKey(123L);
                instrumentTransactionTypeList.add(urgentTO);
            }
        }
        if (!isBillsSelected) {
            enableBopColumn();
        }
        if (isDomesticFxOrXborderPayment() && !isDirectDealerClient()) {
            getCurrencyDetailsPnl().getCurrencyDetailsRealTime().updateRateRequestType("ThirdPartyPayment");
        }
        populateTransactionTypeDropDown(instrumentTransactionTypeList);
        enablePayCodeColumn();
        enableBankToBankColumn();
        enableDocUpload();
        // The cutoff check runs once per beneficiary selection. checkTransactionwithinCutOff sets
        // the flag, so later popup adds skip it until something clears it.
        if (!isBeneficiaryValueDateValidationDone) {
            checkTransactionwithinCutOff(this.selectedBeneficiaryDataList, true);
        }
        getFutureDateValidatorHelper().disableValueDate(getDetailsPnl().getValueDateTxt(), getCurrentInstrument());
        return dataList;
    }

    /**
     * Returns null when cutoff validation is disabled for the current instrument or when dataList
     * is null or empty. Otherwise it sends the beneficiaries to the cutoff service and applies any
     * corrected value date.
     */
    private CuttOffLimitRequestResponseTO checkTransactionwithinCutOff(List<Data> dataList, boolean isSelectBeneficiarySelected) {
        CuttOffLimitRequestResponseTO cuttOffLimitRequestResponseTO = null;
        if (CutoffTimeValidationIdetifier.isCutoffTimeValidationEnabled((za.co.sb.payments.common.to.instruction.InstrumentTO) DozerMapper.map(getCurrentInstrument(), za.co.sb.payments.common.to.instruction.InstrumentTO.class)) && dataList != null && !dataList.isEmpty()) {
            cuttOffLimitRequestResponseTO = new CuttOffLimitRequestResponseTO();
            List<CounterPartyDetailTO> beneficiaryList = new ArrayList<CounterPartyDetailTO>();
            for (Data data : dataList) {
                CounterPartyDetailTO counterpartdetails = new CounterPartyDetailTO();
                counterpartdetails.setCounterPartyName(data.getValue("CounterPartyName"));
                // EntityKey must be a numeric string. Long.parseLong throws NumberFormatException
                // otherwise.
                counterpartdetails.setEntityKey(Long.parseLong(data.getValue("EntityKey")));
                counterpartdetails.setCountryCode(data.getValue("BankCountryCode"));
                counterpartdetails.setBicSwiftCode(data.getValue("BicSwiftCode"));
                counterpartdetails.setCurrency(data.getValue("Currency"));
                beneficiaryList.add(counterpartdetails);
            }
            cuttOffLimitRequestResponseTO.setCounterPartyDetails(beneficiaryList);
            // Currency, value date and ordering details are only filled in once account, currency
            // and a value date are all present. The request is still sent without them.
            if ((getPayFromPnl().getSelectedAccountId() != null) && (getPayFromPnl().getSelectedTransferCurrency() != null) && ((getDetailsPnl().getValueDateTxt().getTxtDate()) != null)) {
                cuttOffLimitRequestResponseTO.setTransferCurrencyCode(getPayFromPnl().getSelectedTransferCurrency());
                cuttOffLimitRequestResponseTO.setPaymentType("TPP");
                cuttOffLimitRequestResponseTO.setOrderingCurrencyCode(getPayFromPnl().getSelectedAccountBaseCurrency());
                try {
                    cuttOffLimitRequestResponseTO.setValueDate(getDetailsPnl().getValueDateTxt().getSelectedDate(SBDateFormattedField.DateType.FROM_DATE));
                    // The server spot-date check is requested only once, and only for a value date
                    // equal to today in the SERVER time zone. Any other date marks it as done, so
                    // later calls skip it.
                    if (!isSpotValueDateValidationDone && DateUtilities.isDateTheSameAsTodayIgnoringTime(((getDetailsPnl().getValueDateTxt()).getSelectedDate(SBDateFormattedField.DateType.TO_DATE)), SBTimeZones3.resolveTimeZoneById("SERVER"))) {
                        cuttOffLimitRequestResponseTO.setSpotDateValidationDone(false);
                    } else {
                        isSpotValueDateValidationDone = true;
                        cuttOffLimitRequestResponseTO.setSpotDateValidationDone(true);
                    }
                } catch (TanzaniteBusinessException e) {
                    log.logp(Level.SEVERE, className, "checkTransactionwithinCutOff()", CommonLogUtil.stack2string(e));
                }
                cuttOffLimitRequestResponseTO.setOrderingBic(getPayFromPnl().getSelectedAccountBankCode());
            }
            if (getCurrentInstrument() != null) {
                cuttOffLimitRequestResponseTO.setInstrumentDetails(getCurrentInstrument());
            }
            // Both flags are set before the service call, so they stay set even if the call fails.
            isOnSelectionOfBeneficiary = isSelectBeneficiarySelected;
            isBeneficiaryValueDateValidationDone = true;
            cuttOffLimitRequestResponseTO = fxHelper.cutOffTimeCheck(cuttOffLimitRequestResponseTO);
            // Only a corrected value date changes the UI. Without one, the field's colour and
            // isSpotWrnMsgNeeded keep their previous state.
            if (cuttOffLimitRequestResponseTO.getCorrectedValueDate() != null) {
                getDetailsPnl().getValueDateTxt().setSelectedDate(cuttOffLimitRequestResponseTO.getCorrectedValueDate());
                // Orange marks a date moved by spot-day validation, and only for instruments with
                // SpotValueDate "Yes". This reads the first issue, so a corrected date is expected
                // to come with at least one logged issue.
                if ("Yes".equalsIgnoreCase(getCurrentInstrument().getSpotValueDate()) && ((IssueTO) cuttOffLimitRequestResponseTO.getIssueLogTo().get(0)).getIssueReference().equalsIgnoreCase("spotDayValidation")) {
                    getDetailsPnl().getValueDateTxt().getTxtDate().setBackground(Color.ORANGE);
                    isSpotValueDateValidationDone = cuttOffLimitRequestResponseTO.isSpotDateValidationDone();
                    isSpotWrnMsgNeeded = true;
                    repaint();
                } else {
                    isSpotWrnMsgNeeded = false;
                    getDetailsPnl().getValueDateTxt().getTxtDate().setBackground(Color.WHITE);
                    repaint();
                }
            }
        }
        return cuttOffLimitRequestResponseTO;
    }

    protected void clearPayCodeStore() {
        // The stores are cleared in place rather than replaced, so any holder of these collections
        // sees them emptied.
        if (updatedInstructionPayCodeValues != null) {
            updatedInstructionPayCodeValues.clear();
        }
        if (updatedInstrTransPayCodeValues != null) {
            updatedInstrTransPayCodeValues.clear();
        }
        if (this.updatedTransactionRepairPayCodes != null) {
            updatedTransactionRepairPayCodes.clear();
        }
    }

    public void setSelectedBeneficiaryDetail(ArrayList<Data> selectedBeneficiaryDetail) {
        // Both fields end up referring to the same list object. A later change through either
        // field is seen by the other.
        this.selectedBeneficiaryDataList = selectedBeneficiaryDetail;
        this.beneficiaryDataList = selectedBeneficiaryDataList;
    }
}
