package za.co.sb.payments.client.instructions.view.tpp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.datamodel.NullValueException;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.client.paymenttypes.StatementReferenceUtil;
import za.co.sb.payments.common.to.instruction.TransactionExchangeRateCRUDTO;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.common.utils.payments.instructions.PreBookDealRealTimeAssister;
import za.co.sb.payments.cva.utils.BopValidationUtils;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;

/**
 * Edit screen for a third-party payment. It fills every panel from originalInstruction, and the
 * order of steps matters because later lookups read the account, currency, service level and
 * country already selected on the panels.
 */
public class EditPaymentView extends AbstractPaymentView implements ScreenComponent {

    /**
     * Class name used in log records
     */
    private final String className = RepairPaymentView.class.getName();
    /**
     * Log class, used for logging details
     */
    private final Logger log = LoggerFactory.getLoggerComponent().getLogger(className);


    /**
     * The action performed on the instruction (e.g. Copy)
     */
    private String copyAction;

    /**
     * Variable used to check whether CPT amount is greater than 0.00 for a payAlert on a value day
     */
    private boolean payAlertCPTAndInstrument = false;
    /**
     * Marker looked for in the customer batch reference
     */
    private static String BEFT = "BEFT";

    /**
     * Sets the values of the objects displayed on this screen
     */
    public void populateScreen() {
        // Set when any credit transaction carries BOP monetary amounts. If none does,
        // enableBopColumn() is called after the loop instead.
        boolean enableBop = false;

        getDetailsPnl().populateInstructionLevelDetail(originalInstruction);

        // The submission code shows only when the service level is "Value dated" or "Synchronised"
        // (any case) and the customer batch reference contains BEFT. A null reference hides it.
        if (!("Value dated".equalsIgnoreCase(originalInstruction.getServiceLevel())
                || "Synchronised".equalsIgnoreCase(originalInstruction.getServiceLevel())) || (getCustomerBatchReference() == null || !getCustomerBatchReference().contains(BEFT))) {
            getDetailsPnl().setVisibleSubmissionCode(false);
        } else {
            getDetailsPnl().setVisibleSubmissionCode(true);
        }

        SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();

        // The first debit transaction drives the ordering side. An empty debit list throws here.
        TransactionCRUDTO debitTransactionCRUDTO = originalInstruction.getDebitTransactions().get(0);

        getDetailsPnl().populateTransactionLevelDetail(debitTransactionCRUDTO);


        // Everything that depends on the ordering account runs only when setAccountNumber accepts
        // the number. Otherwise the else branch leaves the screen unable to submit.
        if (getPayFromPnl().setAccountNumber(debitTransactionCRUDTO.getAccountNumber())) {
            fetchAccountTypeForSelectedOrderingAccount();
            getPayFromPnl().populateTransferCurrencies(instrumentResolver.getTransferCurrenciesForOrderingAccount(getPayFromPnl().getSelectedAccountId()));
            getPayFromPnl().populateDetails(debitTransactionCRUDTO);

            // This must run before the service level lookup, which is told whether the CDI
            // beneficiary counter is above zero.
            prepareCdiBeneficiaryCounter(originalInstruction.getCreditTransactions());

            getDetailsPnl().populateServiceLevels(instrumentResolver.getServiceLevelList(getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency(), getBeneficiaryCountryCode(), getPayToPnl().getCdiBeneficiaryCounter() > 0), originalInstruction.getServiceLevel());
            getDetailsPnl().setPreviousSelectedServiceLevel();

            // Full population happens only when the original service level is the one selected
            // after the list was rebuilt.
            if (originalInstruction.getServiceLevel().equals(getDetailsPnl().getSelectedServiceLevel())) {
                try {
                    getPaymentTypeDetails();
                    buildDebitReferences();
                    // With no credit reference code, no reference rules are set on the pay-to
                    // panel.
                    if (creditReferenceCode != null) {
                        getPayToPnl().setCreditReferenceRules(StatementReferenceUtil.deconstructRule(creditReferenceCode));
                    }

                    getPayToPnl().populateTransactions(originalInstruction.getCreditTransactions(),
                            getResolvedInstrumentTransactionTypes(),
                            payAlertCPTAndInstrument, getBillPRNValuesAdded());

                    // Handle managed to memory the billPRNValues added to the row
                    setBillPRNValuesAdded(getPayToPnl().getBillPRNValuesAdded());

                    // Handle managed to memory the SARS action dates for the originally captured instruction
                    if (getSarsBillActionDates().isEmpty()) {
                        setSarsBillActionDates(getPayToPnl().getSarsBillActionDates());
                    }

                    getPayToPnl().updateBenefRefMaxLength(StatementReferenceUtil.getMaxLengthForCountry(getOrderingAccountCountryCode()));

                    Data filterConditions = new DataImpl();
                    filterConditions.addValue("ServiceLevel", (String) getDetailsPnl().getServiceLevelCmbox().getSelectedItem());
                    filterConditions.addValue("CountryCode", getPayFromPnl().getSelectedAccountBankCountryCode());
                    filterConditions.addValue("BicSwiftCode", getPayFromPnl().getPreviousSelectedBankBic());
                    filterConditions.addValue("orderType", "ThirdPartyPayment");

                    // The cast assumes the payments table's combo renderer is a
                    // TransactionTypeComboRenderer.
                    TransactionTypeComboRenderer ttcr = (TransactionTypeComboRenderer) getPayToPnl().getTblPayments().getSBAbstractTable3().getComboRendererDataProvider();
                    ttcr.setFilterConditions(filterConditions);
                } catch (NullValueException ex) {
                    log.logp(Level.SEVERE,
                            className,
                            "RepairPaymentView - Populate adhoc beneficiary",
                            CommonLogUtil.stack2string(ex));
                }

                getDetailsPnl().enableServiceLevel(
                        instrumentResolver.showServiceLevelComponent(getPayFromPnl().getSelectedAccountId(),
                                getPayFromPnl().getSelectedTransferCurrency(),
                                getPayToPnl().getSelectedBeneficiaryCountryCode()));

                getDetailsPnl().enableChargesPaidBy(
                        instrumentResolver.showChargesPaidComponent(getPayFromPnl().getSelectedAccountId(),
                                getPayFromPnl().getSelectedTransferCurrency(),
                                getDetailsPnl().getSelectedServiceLevel(),
                                getPayToPnl().getSelectedBeneficiaryCountryCode()));

                getPayToPnl().enableUploadTnx(
                        instrumentResolver.allowImportTrans(getPayFromPnl().getSelectedAccountId(),
                                getPayFromPnl().getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel()));
                getPayToPnl().enableAdHocBeneficiary(true);
                getPayToPnl().enableSelectBeneficiary(true);

                // Tab 1 holds the currency details. It is enabled when FX is involved for the
                // account and transfer currency.
                if (instrumentResolver.isFXinvolved(getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency())) {
                    getTabbedPane().setEnabledAt(1, true);

                    // The quotation is recomputed from the stored quotation method, the transfer
                    // currency and the debit account currency.
                    debitTransactionCRUDTO.setQuotation(PaymentConstants.setQuotation(
                            debitTransactionCRUDTO.getQuotationMethod(),
                            getPayFromPnl().getSelectedTransferCurrency(),
                            debitTransactionCRUDTO.getAccountCurrency()));
                    if (!isDomesticFxOrXborderPayment()) {
                        fxTypesPopulate();
                        getCurrencyDetailsPnl().populateCurrencyDetails(debitTransactionCRUDTO,
                                getPayFromPnl().getSelectedAccountCurrency(),
                                getPayFromPnl().getSelectedTransferCurrency());
                        getCurrencyDetailsPnl().setPreviousSelectedFxTypeIndex();
                    }
                }
            } else {

                // The counter is reset to zero, so the rebuilt list is requested without CDI
                // beneficiaries and with the pay-to panel's country code.
                getPayToPnl().setCdiBeneficiaryCounter(0);
                getDetailsPnl().populateServiceLevels(instrumentResolver.getServiceLevelList(getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency(), getPayToPnl().getSelectedBeneficiaryCountryCode(), getPayToPnl().getCdiBeneficiaryCounter() > 0), originalInstruction.getServiceLevel());

            }
        } else {
            getPayToPnl().enableUploadTnx(false);
            getPayToPnl().enableAdHocBeneficiary(true);
            getPayToPnl().enableSelectBeneficiary(true);

            getSubmitBtn().setEnabled(false);
            // Submit is disabled and the debit amount emptied when the ordering account could not
            // be set.
            getPayFromPnl().getDebitAmountTxt().setText("");
        }

        // On a copy, the FEC details are reset, but only when tab 1 is enabled and both currency
        // panels exist.
        if ("Copy".equalsIgnoreCase(copyAction)) {
            if (getTabbedPane().isEnabledAt(1) &&
                    getCurrencyDetailsPnl() != null &&
                    getCurrencyDetailsPnl().getCurrencyDetailsFECPnl() != null) {

                getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().resetFEC();
            }
        }

        // Assigning values,which is required to get the combo fill values
        String countryCode = getPayToPnl().getSelectedBeneficiaryCountryCode();
        String selectedServiceLevel = getDetailsPnl().getSelectedServiceLevel();
        String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
        Long selectedAccountId = getPayFromPnl().getSelectedAccountId();

        boolean mt101Instrument = instrumentResolver.showOffshoreDetailsButton(
                selectedAccountId, transferCurrency, selectedServiceLevel, countryCode);

        // For an MT101 instrument the FX type cannot be changed.
        if (mt101Instrument) {
            getCurrencyDetailsPnl().getFxType().setEnabled(Boolean.FALSE);
        } else {
            getCurrencyDetailsPnl().getFxType().setEnabled(Boolean.TRUE);
        }

        getDetailsPnl().getValueDateTxt().requestFocusInWindow();
        populateShortNames();
        getPayFromPnl().getShortNameCbx().setSelectedItem(debitTransactionCRUDTO.getShortName());

        //Funding Options
        populateFundingOptionsByDefault();

        setLegalDebitAccountOwner(originalInstruction.getLegalDebitCustomerNumber());

        // Domestic FX and cross-border payments always get tab 1 and the real-time FX screen,
        // whichever branch ran above.
        if (isDomesticFxOrXborderPayment()) {
            isDomesticFxOrXborderPayments = true;
            getTabbedPane().setEnabledAt(1, true);
            initializeRealTimeFxScreen();

        }

        enableValidComponents();
        enableOffshoreButton(originalInstruction.getCreditTransactions());
        String fxType = originalInstruction.getDebitTransactions().get(0).getRateSource();
        if (originalInstruction != null && getTabbedPane().isEnabledAt(1)) {
            // For "Request for quote" and "Auto rate" (any case), upload and row removal are
            // disabled and the debit amount is cleared.
            if (fxType != null && ("Request for quote".equalsIgnoreCase(fxType) || "Auto rate".equalsIgnoreCase(fxType))) {
                // Enable beneficiary selection and ad hoc capture, disable upload and removal of rows
                getPayToPnl().enableSelectBeneficiary(true);
                getPayToPnl().enableAdHocBeneficiary(true);
                getPayToPnl().enableUploadTnx(false);
                getPayToPnl().getBtnRemoveSelected().setEnabled(false);
                // Clear the debit amount
                getPayFromPnl().getDebitAmountTxt().setText("");

            }
        }
        // This runs after the earlier enableAdHocBeneficiary(true) calls, so the payment type's
        // setting is the one that takes effect.
        getPayToPnl().enableAdHocBeneficiary(getPaymentTypeDetailTO().isAllowAdhocCounterParty());
        //Repair - CPT Transaction
        if (originalInstruction.getInstructionCustomerPayCodeValues() != null && originalInstruction.getInstructionCustomerPayCodeValues().size() > 0) {
            // The pay code values go into a new list, so adding or removing entries does not
            // change the original instruction's list.
            updatedInstructionPayCodeValues = new ArrayList<>();
            updatedInstructionPayCodeValues.addAll(originalInstruction.getInstructionCustomerPayCodeValues());

        }

        prepareOTTRelatedDetails();
        BopValidationUtils.getOrginalInstructionBopMonetaryDetailsTPP(
                originalInstruction,
                updatedBopSynthesisDetailsTO,
                bopReporatbleMap,
                getPayToPnl().getTblPayments().getSBAbstractTable3(),
                ottDetailsHolderTO, getCopyAction());

        int transCount = originalInstruction.getCreditTransactions().size();
        // Keyed by credit transaction index. Because setTransactionID and setInstructionKey run
        // for every row, the last row's values remain set.
        updatedTransactionRepairPayCodes = new HashMap<>();

        for (int i = 0; i < transCount; i++) {
            TransactionCRUDTO trans = originalInstruction.getCreditTransactions().get(i);
            if (!updatedTransactionRepairPayCodes.containsKey(i)) {
                updatedTransactionRepairPayCodes.put(i, trans.getTransactionPayCodeValueTOList());
                setTransactionID(trans.getTransactionId());
                setInstructionKey(trans.getInstructionKey());
                selectedpayCodeList.put(i, trans.getTransactionPayCodeValueTOList());
            }

            if (trans.getBopSynthesisDetailsTO() != null && trans.getBopSynthesisDetailsTO().getTransaction() != null
                    && trans.getBopSynthesisDetailsTO().getTransaction().getMonetaryAmount() != null
                    && trans.getBopSynthesisDetailsTO().getTransaction().getMonetaryAmount().size() > 0) {
                enableBop = true;
                // The Bop column is shown once, however many transactions carry BOP amounts.
                if (!tbl.isColumnVisible("Bop"))
                    tbl.showColumn("Bop");

                displaySelectHyperlink("Bop");
            }
        }

        if (!enableBop)
            enableBopColumn();

        enableDocumentUploadForEdit(tbl);
        if (originalInstruction.getInstructionCustomerPayCodeValues() != null && originalInstruction.getInstructionCustomerPayCodeValues().size() > 0) {
            enablePayCodeColumn();

        }

        if (originalInstruction.getCreditTransactions() != null && originalInstruction.getCreditTransactions().size() > 0) {
            // The prebooked deal table is cleared first. It is refilled only when FxOnInstruction
            // is "Yes" and a rate request type is selected, so otherwise it stays empty.
            SBScrollableTable3 table = getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).getPrebookedDealTbl(null);
            table.getSBAbstractTable3().removeAllRows();
            List<Data> dataList = null;
            if (originalInstruction != null && "Yes".equalsIgnoreCase(originalInstruction.getFxOnInstruction()) &&
                    getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem() != null) {
                previousRateRequestType = getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem().toString();
                dataList = PreBookDealRealTimeAssister.populateTransactionExchangeRateCRUDValues(originalInstruction.getCreditTransactions());
            }
            if (dataList != null)
                table.getSBErrorTable().setData(dataList);
        }

        // Exchange rate information is taken from the first credit transaction only.
        if (enableRateRequestTypeColumn()) {
            if (originalInstruction.getCreditTransactions().get(0).getExchangeRateInformation() != null) {
                enableExchangeRateInformationOnEdit(originalInstruction.getCreditTransactions().get(0).getExchangeRateInformation());
                setExchangeRateInfo(true);
            }
            SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
            List<TransactionCRUDTO> tranCRUDTOList = originalInstruction.getCreditTransactions();
            int row = 0;
            // Table row n is assumed to match credit transaction n. Each row gets its own FX
            // processor, keyed by the row's UniqueColumnID.
            for (TransactionCRUDTO txn : tranCRUDTOList) {
                String accountNumberRow = tableModel.getDataForRow(row).getValueMap().get("UniqueColumnID").toString();
                fxProcessorTO = getFxProcessorCreator();
                fxProcessorTO.setExchangeRateInformation(txn.getExchangeRateInformation());
                fxProcessorTO.setFxTypeIdentifier(txn.getRateRequestType());
                fxProcessorTO.setTransactionExchangeRateCRUDTO(DozerMapper.mapList(txn.getTransactionExchangeRateList(), TransactionExchangeRateCRUDTO.class));
                fxProcessorTO.setTotalBaseCurrencyAmount(txn.getAmount());
                fxProcessorTO.setRowAccountId(accountNumberRow);
                fxProcessorTO.setCurrencyPair(currencyPair());
                fxResponseHolder.put(accountNumberRow, fxProcessorTO);
                previouslyCapturedRateRequest.put(accountNumberRow, txn.getRateRequestType());

                tableModel.setAbsoluteValueAt(txn.getRateRequestType(), row, "RateRequestType");
                enableCurrencyDetailsColumn(txn.getRateRequestType(), row);
                row++;
            }
        }


        if (originalInstruction.getCreditTransactions() != null && originalInstruction.getCreditTransactions().size() > 0) {
            SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
            // Each transaction with a pension fund flag overwrites the column state, so the last
            // flagged transaction decides it. For example, flags Y then N leave it false.
            for (TransactionCRUDTO transactionCRUDTO : originalInstruction.getCreditTransactions()) {
                if (transactionCRUDTO.getPensionFund() != null) {
                    if ("Y".equalsIgnoreCase(transactionCRUDTO.getPensionFund())) {
                        enablePensionFundColumn();
                        tableModel.updateColumn(true, tableModel.getColumnDefinitionIndex("PensionFund"));
                    } else {
                        enablePensionFundColumn();
                        tableModel.updateColumn(false, tableModel.getColumnDefinitionIndex("PensionFund"));
                    }
                }
            }
        }
        if (enableChargesPaidBy()) {

            SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
            List<TransactionCRUDTO> tranCRUDTOList = originalInstruction.getCreditTransactions();
            int row = 0;
            for (TransactionCRUDTO txn : tranCRUDTOList) {
                // Stored charges-paid-by short forms are shown as full names, row by row in
                // transaction order.
                tableModel.setAbsoluteValueAt(convertShortFormToFullNameChargesPaidBy(txn.getChargesPaidBy()), row, "chargesPaidBy");
                row++;
            }
        }

        // Populate the beneficiary reference texts per row
        SBTableModel3 tm = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
        List<TransactionCRUDTO> tranCRUDTOList = originalInstruction.getCreditTransactions();

        int row = 0;
        for (TransactionCRUDTO transactionCRUDTO : tranCRUDTOList) {
            // The full description is kept in the beneficiary reference map by row. The cell shows
            // only the localized "INIedit" text, written at the model index of the view row.
            if (enableBeneficiaryReference(transactionCRUDTO.getDescription())) {
                if (transactionCRUDTO != null && transactionCRUDTO.getDescription() != null
                        && !transactionCRUDTO.getDescription().isEmpty()) {
                    getBeneficiaryRefMap().put(row, transactionCRUDTO.getDescription());
                    tm.setAbsoluteValueAt(Internationalizer.getInstance().retrieveValue("INIedit"),
                            tbl.convertRowIndexToModel(row),
                            "BeneficiaryReference");
                }
            }
            row++;
        }

        if (enableBankToBankColumn()) {
            SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
            // The renderer gets the compliance map, the bank-to-bank list and the transfer
            // currency before the cells are rewritten below.
            TransactionTypeComboRenderer transactionTypeComboRenderer = (TransactionTypeComboRenderer) getPayToPnl().getTblPayments().getSBAbstractTable3().getComboRendererDataProvider();
            transactionTypeComboRenderer.setComplianceResponseToHolderMap(getComplianceResponseToHolderMap());
            transactionTypeComboRenderer.setBanktoBankInformationListTO(banktoBankInformationListTO);
            transactionTypeComboRenderer.setSelectedTransfercurrency(getPayFromPnl().getSelectedTransferCurrency());

            // Each row's existing BankToBankInformation value is written back through
            // setAbsoluteValueAt. Rows without the key are left alone.
            for (int index = 0; index < tableModel.getRowCount(); index++) {
                Data data = tableModel.getDataForRow(index);
                if (data.hasValueKey("BankToBankInformation")) {
                    tableModel.setAbsoluteValueAt(data.getValue("BankToBankInformation"), index, "BankToBankInformation");
                }
            }
        }


        prepareTransactionLimitInputQuery();
        getTransactionLimitBreachHelper();
        // The loaded instruction's beneficiary and spot value date checks are marked as done, and
        // the spot warning is switched off.
        isBeneficiaryValueDateValidationDone = true;
        isSpotValueDateValidationDone = true;
        isSpotWrnMsgNeeded = false;


        enableAdditionalPaymentInfo();
        enableIBAN();

        // The value date field is disabled last, based on the instrument resolved after all panels
        // were filled.
        getFutureDateValidatorHelper().disableValueDate(getDetailsPnl().getValueDateTxt(), getCurrentInstrument());
    }

}
