package za.co.sb.payments.client.instructions.view.tpp;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import za.co.sb.cashmanutils.to.TypeCastTransferObject;
import za.co.sb.core.client.components.calendar.SBDateFormattedField;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.DateUtilities;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.customerpaymenttypeservice.to.UnpaidOptionQueryTO;
import za.co.sb.payments.customerpaymenttypeservice.to.UnpaidOptionTO;
import za.co.sb.payments.cva.utils.ServerConversionCodes;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.to.unpaidoption.UnpaidPostingOption;
import za.co.sb.payments.unpaidoptionservice.to.AccountInfoListTO;
import za.co.sb.payments.unpaidoptionservice.to.AccountInfoQueryTO;
import za.co.sb.payments.unpaidoptionservice.to.AccountInfoTO;

/**
 * Screen for creating a payment instruction. It builds the debit transaction and validates the
 * screen before submission.
 */
public class CreatePaymentView extends AbstractPaymentView implements ScreenComponent {

    /**
     * Receives the enhanced unpaid narrative when a debit transaction is prepared.
     */
    InstructionCRUDTO createdInstructionCRUDTO = null;
    private boolean disclaimerValidatorEnable = false;
    private final String className = CreatePaymentView.class.getName();
    private final Logger LOG = LoggerFactory.getLoggerComponent().getLogger(className);
    private boolean shouldDisplayMT101SuccessMsg = false;
    /**
     * While true, submit and add to batch also go through FX confirmation.
     */
    private boolean repopulateCRUDTOFlag = true;
    private InstrumentTO instrumentTO = null;

    /**
     * Builds a list holding exactly one debit transaction. It fills pay-from, FX, charges and
     * unpaid posting options in turn, and each step may replace the transaction object.
     */
    @Override
    public List<TransactionCRUDTO> prepareDebitTransaction() {

        List<TransactionCRUDTO> debitTransactions = new ArrayList<>();
        TransactionCRUDTO debitTransactionCRUDTO = new TransactionCRUDTO();
        debitTransactionCRUDTO.setAction("create");
        debitTransactionCRUDTO.setTransactionType("D");

        // Add BeneficiaryKey from the transaction table - to be used to update the change of beneficiary details on the
        // instruction
        int tableRowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
        // Each row overwrites the beneficiary key, so only the last row's EntityKey is kept. An
        // empty table leaves the key unset.
        for (int row = 0; row < tableRowCount; ++row) {
            SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
            debitTransactionCRUDTO.setBeneficiaryKey((Long) tableModel.getAbsoluteValueAt(row, "EntityKey"));
        }

        getPayFromPnl().setShortNameRequiredAtInstrument(isShortNameRequiredAtInstrument());
        // Only the first transaction returned by the pay-from panel is used.
        debitTransactionCRUDTO = getPayFromPnl().prepareDebitTransactionPayFromDetails(debitTransactionCRUDTO).get(
                0);

        if (isDomesticFxOrXborderPayment()) {

            // With the currency tab disabled and a rate type chosen, the amount is the
            // FX-converted debit and the rate comes from prepareExchangeRate. Otherwise the rate
            // type is read from the real-time currency panel.
            if (!getTabbedPane().isEnabledAt(1) && isRateRequestTypeSelected) {
                debitTransactionCRUDTO.setAccountCurrencyAmount(calculateFXConvertedDebitAmount());
                debitTransactionCRUDTO = prepareExchangeRate(debitTransactionCRUDTO);
            } else {
                // Zero is the default. Only a pre-booked deal or a request for quote replaces it
                // here.
                debitTransactionCRUDTO.setAccountCurrencyAmount(BigDecimal.ZERO);
                debitTransactionCRUDTO.setRateRequestType(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().
                        getRateRequestType().getSelectedItem().toString());
                if ("Pre booked deal".equalsIgnoreCase(debitTransactionCRUDTO.getRateRequestType())) {
                    debitTransactionCRUDTO.setAccountCurrencyAmount(preparetotalForeignExchangeAmountPBD());
                    debitTransactionCRUDTO.setExchangeRate(calculateExchangeRate().toString());
                    debitTransactionCRUDTO.setRateSource("FXC");
                    debitTransactionCRUDTO.setQuotationMethod("Multiplier");
                    debitTransactionCRUDTO.setQuotationDate(new Date());
                    debitTransactionCRUDTO.setFxContract(ServerConversionCodes.getCurrencyType("Pre booked deal"));
                    if (getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoCheckBox().isSelected()) {
                        debitTransactionCRUDTO.setExchangeRateInformation(
                                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).
                                getExchangeRateInfoPanel().getScrollPane().getText());
                    }
                } else if ("Request for quote".equalsIgnoreCase(debitTransactionCRUDTO.getRateRequestType())) {
                    totalForeignExchangeConvertedAmount = BigDecimal.valueOf(0.0000);
                    totalForeignExchangeConvertedAmount = totalForeignExchangeConvertedAmount.setScale(4,
                            RoundingMode.HALF_UP);
                    if (fxResponseHolder.containsKey("InstructionLevelRFQ")) {
                        totalForeignExchangeConvertedAmount = fxResponseHolder.get("InstructionLevelRFQ").
                                getTotalForeignExchangeAmount();
                    }
                    // Rounded to two decimals HALF_UP, so a quoted total of 1234.5650 becomes
                    // 1234.57. Without an instruction-level quote the amount stays 0.00.
                    totalForeignExchangeConvertedAmount = totalForeignExchangeConvertedAmount.setScale(2,
                            RoundingMode.HALF_UP);
                    debitTransactionCRUDTO.setAccountCurrencyAmount(totalForeignExchangeConvertedAmount);
                    debitTransactionCRUDTO.setExchangeRate(calculateExchangeRate().toString());
                    debitTransactionCRUDTO.setRateSource("RTR");
                    debitTransactionCRUDTO.setQuotationMethod("Multiplier");
                    debitTransactionCRUDTO.setQuotationDate(new Date());
                    debitTransactionCRUDTO.setFxContract(ServerConversionCodes.getCurrencyType("Request for quote"));
                }
                try {
                    debitTransactionCRUDTO = getCurrencyDetailsPnl().prepareDebitTransaction(debitTransactionCRUDTO);
                    calculateDebitAmount();
                } catch (TanzaniteBusinessException ex) {
                    LOG.logp(Level.SEVERE, className, "Prepare Instruction ", CommonLogUtil.stack2string(ex));
                }
                // Runs outside the try as well, so the debit amount is recalculated even when the
                // currency panel throws.
                calculateDebitAmount();
            }
        } else if (getTabbedPane().isEnabledAt(1) || isRateRequestTypeSelected) {
            try {
                debitTransactionCRUDTO = getCurrencyDetailsPnl().prepareDebitTransaction(debitTransactionCRUDTO);
                calculateDebitAmount();
            } catch (TanzaniteBusinessException ex) {
                LOG.logp(Level.SEVERE, className, "Prepare Instruction ", CommonLogUtil.stack2string(ex));
            }
        }


        instrumentTO = getCurrentInstrument();
        boolean checkChargesOnTransaction = false;
        // Only a case-insensitive "Yes" turns charges on. Null or any other value leaves them off.
        if ("Yes".equalsIgnoreCase(instrumentTO.getChargesOnTransaction())) {
            checkChargesOnTransaction = true;
        }
        debitTransactionCRUDTO = getDetailsPnl().prepareDebitTransaction(debitTransactionCRUDTO,
                checkChargesOnTransaction);
        UnpaidOptionQueryTO unpaid = new UnpaidOptionQueryTO();
        List<UnpaidOptionTO> unpaidOptionList = new ArrayList<>();
        if (paymentTypeDetailTO.getCustomerPaymentTypeUnpaidTO() != null) {
            // Keyed by unpaid option key, so duplicate keys collapse and the last service level
            // read wins.
            Map<Long, String> unpaidMap = new HashMap<>();
            List<Long> unpaidKeyList = new ArrayList<>();
            for (int i = 0; i < paymentTypeDetailTO.getCustomerPaymentTypeUnpaidTO().size(); i++) {
                // The configured service level only has to contain the selected level as a
                // substring, not equal it.
                if (paymentTypeDetailTO.getCustomerPaymentTypeUnpaidTO().get(i).getServiceLevel() != null && paymentTypeDetailTO.getCustomerPaymentTypeUnpaidTO().get(
                        i).getServiceLevel().contains(getDetailsPnl().getSelectedServiceLevel())) {
                    unpaidMap.put(paymentTypeDetailTO.getCustomerPaymentTypeUnpaidTO().get(i).getUnpaidOptionKey(),
                            paymentTypeDetailTO.getCustomerPaymentTypeUnpaidTO().get(i).getServiceLevel());
                }
            }
            unpaidKeyList.addAll(unpaidMap.keySet());
            if (!unpaidKeyList.isEmpty()) {
                for (int i = 0; i < unpaidKeyList.size(); i++) {
                    unpaid.setUnpaidOptionKey(unpaidKeyList.get(i));
                    // A key of zero is never sent to the fetch flow.
                    if (unpaid.getUnpaidOptionKey() != 0) {
                        unpaidOption = (UnpaidOptionTO) TypeCastTransferObject.typeCast(FlowFactory.getInstance().
                                getFlowController().getTO("fetchpaymentTypeUnpaidOptionList", unpaid));

                        // An option without a nominated account is taken at once and ends the
                        // search. Because keys come from a HashMap, which such option is found
                        // first is not in a fixed order. An option with a nominated account is
                        // kept only when its BIC and currency match the selected pay-from account.
                        if (unpaidOption != null && unpaidOption.getNominatedAccountKey() == null) {
                            unpaidOption.setServiceLevel(unpaidMap.get(unpaidKeyList.get(i)));
                            // createdInstructionCRUDTO starts as null, so it must already be set
                            // before this method finds a matching unpaid option.
                            createdInstructionCRUDTO.setEnhancedUnpaidNarrativeValue(
                                    unpaidOption.getEnhancedUnpaidNarrative());
                            unpaidOptionList.add(unpaidOption);
                            break;
                        } else if (unpaidOption != null && unpaidOption.getBic().equals(
                                getPayFromPnl().getSelectedAccountBankCode())
                                && unpaidOption.getCurrencyCode().equals(
                                getPayFromPnl().getSelectedAccountCurrency())) {
                            unpaidOption.setServiceLevel(unpaidMap.get(unpaidKeyList.get(i)));
                            createdInstructionCRUDTO.setEnhancedUnpaidNarrativeValue(
                                    unpaidOption.getEnhancedUnpaidNarrative());
                            unpaidOptionList.add(unpaidOption);
                        }
                    }
                }
            }
        }
        // Only a single candidate is applied to the transaction. None or several fall back to
        // itemized on-us and off-us posting with no unpaid service level.
        if (unpaidOptionList.size() == 1) {
            unpaidOption = unpaidOptionList.get(0);
            if (unpaidOption != null) {
                if (unpaidOption.getNominatedAccountKey() != null) {
                    AccountInfoQueryTO query = new AccountInfoQueryTO();
                    query.setAgreementKey(unpaidOption.getNominatedAccountKey());

                    // Copies the details of the account whose key equals the nominated account
                    // key. If none matches, the nominated account and unpaid posting fields stay
                    // unset.
                    AccountInfoListTO accountListResult = (AccountInfoListTO) (Object) FlowFactory.getInstance().
                            getFlowController().getTO("fetchAccountDetails", query);
                    List<AccountInfoTO> list = accountListResult.getAccounts();
                    for (AccountInfoTO e : list) {
                        if (e.getAccountKey().equals(unpaidOption.getNominatedAccountKey())) {
                            debitTransactionCRUDTO.setNominatedAccountCurrency(e.getCurrency());
                            debitTransactionCRUDTO.setNominatedAccountName(e.getAccountName());
                            debitTransactionCRUDTO.setNominatedAccountOwnerName(e.getAccountOwnerName());
                            debitTransactionCRUDTO.setNominatedAccountSortCode(e.getSortCode());
                            debitTransactionCRUDTO.setNominatedAccountSwiftBICCode(e.getBICSwift());
                            debitTransactionCRUDTO.setNominatedAccountNumber(e.getAccountNumber());
                            debitTransactionCRUDTO.setUnpaidOnUsOption(unpaidOption.getOnUsOption());
                            debitTransactionCRUDTO.setUnpaidOffUsOption(unpaidOption.getOffUsOption());
                            debitTransactionCRUDTO.setUnpaidServiceLevel(unpaidOption.getServiceLevel());
                            break;
                        }
                    }
                } else {
                    debitTransactionCRUDTO.setUnpaidOnUsOption(unpaidOption.getOnUsOption());
                    debitTransactionCRUDTO.setUnpaidOffUsOption(unpaidOption.getOffUsOption());
                    debitTransactionCRUDTO.setUnpaidServiceLevel(unpaidOption.getServiceLevel());
                }
            }
        } else {
            debitTransactionCRUDTO.setUnpaidOnUsOption(UnpaidPostingOption.ONUS.Itemized.getType());
            debitTransactionCRUDTO.setUnpaidOffUsOption(UnpaidPostingOption.OFFUS.Itemized.getType());
        }

        debitTransactions.add(debitTransactionCRUDTO);
        return debitTransactions;
    }
 
    /**
     * Always returns the one mandatory-field message for exchange rate information, without
     * looking at the screen.
     */
    protected List<SBMessage> validateScreenElements() {
        List<SBMessage> message = new ArrayList<>();
        String[] params = new String[]{Internationalizer.getInstance().retrieveValue("PAY_INIexchangeRateInfo")};
        message.add(new SBMessage(0, "gERRmandatoryField", params));
        return message;
    }    

    private boolean doSubmit(String action) {
        String fxType = null;
        // With nothing uploaded and this check true, the payment table is emptied and submission
        // stops.
        if (uploadCount == 0 && checkDomesticOrCrossBorderPayments()) {
            getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().removeAllRows();
            return false;
        }
        // Shows a message only and does not block submission.
        if (!isDomesticFxOrXborderPayment()) {
            if (getTabbedPane().isEnabledAt(1) && getCurrencyDetailsPnl().getFxType().getSelectedIndex() == -1) {
                showInformationMessage("PAY_ERRnoRateRequestType");
            }
        }

        ArrayList<SBMessage> errorMessages = new ArrayList<>();
        try {
            errorMessages = getDetailsPnl().validatePanel(errorMessages, instrumentResolver.getThresholdDate());
            if (getTabbedPane().isEnabledAt(1) && !isDomesticFxOrXborderPayments) {
                if (getCurrencyDetailsPnl().getFxType().getSelectedItem() != null) {
                    fxType = getCurrencyDetailsPnl().getFxType().getSelectedItem().toString();
                }              
                // Today at midnight in the server time zone. A value date before today skips the
                // two-day rule entirely.
                Date currentDate = DateUtilities.minimizeTime(new Date(), DateConverter2.getTimeZone(SBTimeZones.SERVER));
                Date valueDate = getDetailsPnl().getValueDateTxt().getSelectedDate(SBDateFormattedField.DateType.FROM_DATE);
                if (valueDate.compareTo(currentDate) >= 0) {
                    if (fxType != null && ("Request for quote".equalsIgnoreCase(fxType) || "Auto rate".equalsIgnoreCase(fxType))) {
                        // Date.setDate is lenient, so adding two days rolls into the next month.
                        // For example, the 30th of a 30-day month becomes the 2nd. A value date of
                        // today or tomorrow then fails the check, while the day after that passes.
                        currentDate.setDate(currentDate.getDate() + 2);
                        if (valueDate.before(currentDate)) {
                            errorMessages.add(
                                    new SBMessage(1, "PAY_ERRtodayTomorrowValuedate"));
                        }
                    }
                }
            }
        } catch (TanzaniteBusinessException tbex) {
            LOG.logp(Level.SEVERE, className, "Prepare Instruction ", CommonLogUtil.stack2string(tbex));
        }
        errorMessages = getPayFromPnl().validatePanel(errorMessages);
        if (getTabbedPane().isEnabledAt(1) && !isDomesticFxOrXborderPayment()) {
            errorMessages = getCurrencyDetailsPnl().validatePanel(errorMessages,
                    getCurrentInstrument().getInstrumentTimeZone());
        }
        errorMessages = getPayToPnl().validatePanel(errorMessages, isCreditReferenceMandatory);
        BigDecimal debitAmount = calculateAmount(getPayToPnl().getTransferAmountTotal());
        // At most one of these three messages is added, checked in this order.
        if (debitAmount == null) {
            errorMessages.add(new SBMessage(0, "ERRinvalidDebitAmount"));
        } else if (validateExchangeRateForNoRate()) {
            errorMessages.add(new SBMessage(0, "ERRzeroDebitAmountRate"));
        } else if (!validateBopInformation()) {
            errorMessages.add(new SBMessage(0, "gERRmandatoryField", new String[]{Internationalizer.
                        getInstance().retrieveValue("INIbalanceOfPaymentReason")}));
        }
        validateDocumentUploadOnSubmit(errorMessages);

        // Rows whose additional payment info is still shown as "view" without submitted biller details are incomplete
        SBTableModel3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
        if (tbl.isColumnVisible("AdditionalPaymentInfo")) {
            int errorCount = 0;
            for (Data data : tbl.getData()) {
                if ((data != null)
                        && (data.hasValueKey("AdditionalPaymentInfo"))
                        && (Internationalizer.getInstance().retrieveValue("INIView").equals(data.getValue("AdditionalPaymentInfo")))) {
                    if ((!data.hasValueKey("BillerRegionSubmit")) && (!data.hasValueKey("BillerObligationSubmit")) && (!data.hasValueKey("BillerObgCategorySubmit"))) {
                        errorCount++;
                    }
                }
            }
            // One message covers all incomplete rows, whatever their number.
            if (errorCount > 0) {
                errorMessages.add(new SBMessage(0, "gERRMandatoryAdditionalInfo"));
            }
        }
        // The gates run in order: field errors, then the indicative panel, then FX confirmation.
        // FX confirmation applies only for submit or add to batch while repopulateCRUDTOFlag is
        // true. Any gate that fires returns false.
        if (!errorMessages.isEmpty()) {
            setMessages(errorMessages);
            return false;
        } else if (validateIndicativePnl()) {
            return false;
        } else if ((("SubmitPayment".equals(action))
                || ("AddToBatch".equals(action)))
                && repopulateCRUDTOFlag && validateFXConfirmation()) {
            return false;
        } else {
            String countryCode = getPayToPnl().getSelectedBeneficiaryCountryCode();
            String selectedServiceLevel = getDetailsPnl().getSelectedServiceLevel();
            String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
            Long selectedAccountId = getPayFromPnl().getSelectedAccountId();
            // Set for every action that gets past the gates, before the disclaimer check.
            shouldDisplayMT101SuccessMsg = instrumentResolver.showOffshoreDetailsButton(selectedAccountId,
                    transferCurrency, selectedServiceLevel, countryCode);

            // On submit or add to batch, show the disclaimer when it is required and not yet confirmed
            if (("SubmitPayment".equals(action))
                    || ("AddToBatch".equals(action))) {
                // Once disclaimerValidatorEnable is true the disclaimer is skipped and validation
                // passes.
                if (!disclaimerValidatorEnable) {
                    if (checkSADisclaimer()) {
                        return disclaimerValidator();
                    } else {
                        return true;
                    }
                }
            }
        }
        return true;
    }
}
