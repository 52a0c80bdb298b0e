package za.co.sb.payments.client.instructions.view.tpp;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import za.co.sb.core.client.components.calendar.SBDateFormattedField;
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
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.instructionservice.to.AddressTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;

public class EditPaymentView extends AbstractPaymentView implements ScreenComponent {

    private InstructionCRUDTO updatedInstructionCRUDTO = null;

    private InstrumentTO instrumentTO = null;

    private boolean disclaimerValidatorEnable = false;

    private final String className = RepairPaymentView.class.getName();

    private final Logger log = LoggerFactory.getLoggerComponent().getLogger(className);

    private boolean shouldDisplayMT101SuccessMsg = false;

    private boolean repopulateCRUDTOFlag = true;

    // To initialize RFS/RFQ SA scren when fx on instruction
    public void initializeRealTimeFxScreen() {
        // Only "Yes" or "No" (any case) switch the payment level. A null or any other value leaves
        // the current mode as it is.
        if (originalInstruction != null && originalInstruction.getFxOnInstruction() != null && "Yes".equalsIgnoreCase(originalInstruction.getFxOnInstruction())) {
            setEntireInstruction("EntireInstruction");
            setPerTransaction(null);
            this.instructionLevelPayment = true;
            this.transactionLevelPayment = false;

            getCurrencyDetailsPnl().initializeForSA("ThirdPartyPayment");
            // The first debit transaction's rate request type picks which real-time FX panel is
            // shown, so at least one debit transaction must exist. Types other than the three
            // handled leave the panels unchanged.
            if ("Exchange rate Information".equalsIgnoreCase(originalInstruction.getDebitTransactions().get(0).getRateRequestType().toString())) {
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsTopPanel().setVisible(false);
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).setVisible(false);
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsRFQSA().setVisible(false);
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel().setVisible(true);
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().setSelectedItem("Exchange rate Information");
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel().getScrollPane().setText(originalInstruction.getDebitTransactions().get(0).getExchangeRateInformation());

            } else if ("Pre booked deal".equalsIgnoreCase(originalInstruction.getDebitTransactions().get(0).getRateRequestType().toString())) {
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoCheckBox().setSelected(false);
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsRFQSA().setVisible(false);
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsTopPanel().setVisible(true);
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).setVisible(true);
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).getHelpLabel().setText(
                        Internationalizer.getInstance().retrieveValue("INIdefaultMessagePreBooked",
                                new String[] { fxWarningMessageEvaluator.getGMConactNumber(getCurrentInstrument().getGmContactdetails()) }));
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().setSelectedItem("Pre booked deal");
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().setpBRequestTO(preparePBDRequestTO(pBDRequestTO));
                Double totalAmnt = 0.0;
                String currency = getPayFromPnl().getSelectedTransferCurrency();
                String exchangeRateInfo = null;

                // Sums all credit amounts as doubles, for example 100.10 + 50 gives 150.1. If
                // several transactions carry exchange rate information, the last non-null one
                // wins.
                for (TransactionCRUDTO crditTxn : originalInstruction.getCreditTransactions()) {
                    Double amnt = crditTxn.getAmount().doubleValue();
                    totalAmnt = totalAmnt + amnt;

                    if (null != crditTxn.getExchangeRateInformation()) {
                        exchangeRateInfo = crditTxn.getExchangeRateInformation();
                    }
                }
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).setTotalTransferAmount(BigDecimal.valueOf(totalAmnt));
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).setTransferCurrency(currency);
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel().setVisible(false);
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).getExchangeRateInfoPanel().setVisible(false);
                getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().setVisible(false);
                getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().setVisible(false);

                getCurrencyDetailsPnl().getCurrencyDetailsAutoRateHelpPnl().setVisible(false);
                getCurrencyDetailsPnl().getCurrencyDetailsRequestHelpPnl().setVisible(false);
                getCurrencyDetailsPnl().getCurrencyDetailsExchangeRateInfoPnl().setVisible(false);

                // The exchange rate info checkbox and panel are shown only when some credit
                // transaction has exchange rate information.
                if (exchangeRateInfo != null) {
                    getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoCheckBox().setSelected(true);
                    getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).getExchangeRateInfoPanel().setVisible(true);
                    getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).getExchangeRateInfoPanel().getScrollPane().setText(exchangeRateInfo);
                }

            } else if ("Request for quote".equalsIgnoreCase(originalInstruction.getDebitTransactions().get(0).getRateRequestType().toString())) {
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsTopPanel().setVisible(false);
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel().setVisible(false);
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().setSelectedItem("Request for quote");
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).setVisible(false);
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsRFQSA()
                        .populateRFQSA(DozerMapper.mapList(originalInstruction.getCreditTransactions(), za.co.sb.payments.common.to.instruction.TransactionCRUDTO.class));
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsRFQSA().setVisible(true);
                getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).getTotalUtilisationAmountPanel().setVisible(false);
            }

        } else if (originalInstruction != null && originalInstruction.getFxOnInstruction() != null && "No".equalsIgnoreCase(originalInstruction.getFxOnInstruction())) {
            setEntireInstruction(null);
            setPerTransaction("PerTransaction");
            this.transactionLevelPayment = true;
            this.instructionLevelPayment = false;
            // Tab 1 is disabled for per-transaction FX. doSubmit checks isEnabledAt(1) to decide
            // whether currency validation runs.
            getTabbedPane().setEnabledAt(1, false);
        }

    }

    /**
     * Enables the offshore details button if any credit transaction has an instruction code. It
     * never disables it.
     */
    public void enableOffshoreButton(List<za.co.sb.payments.instructionservice.to.TransactionCRUDTO> creditTransactions) {
        for (int i = 0; i < creditTransactions.size(); i++) {
            za.co.sb.payments.instructionservice.to.TransactionCRUDTO transactionCRUDTO = creditTransactions.get(i);
            if (transactionCRUDTO.getInstructionCode() != null) {
                getPayToPnl().getOffShoreDetailsBtn().setEnabled(true);
            }
        }
    }

    private List<InstrumentTransactionTypeTO> getResolvedInstrumentTransactionTypes() {
        List<InstrumentTransactionTypeTO> instrumentTransactionTypeList = new ArrayList<InstrumentTransactionTypeTO>();
        List<InstrumentTO> instrumentList = new ArrayList<InstrumentTO>();
        String beneficiaryCountryCode = getBeneficiaryCountryCode();
        // Instruments are resolved from the selected account and currency, the original service
        // level and the beneficiary country. Only the one matching the original instrument key
        // contributes transaction types.
        instrumentList = DozerMapper.mapList(instrumentResolver.getListOfThirdPartyTransferInstruments(getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency(), originalInstruction.getServiceLevel(), beneficiaryCountryCode), InstrumentTO.class);
        for (InstrumentTO instrumentTO : instrumentList) {
            if (instrumentTO.getInstrumentID().equals(originalInstruction.getInstrumentKey())) {
                instrumentTransactionTypeList.addAll(instrumentTO.getInstrumentTransactionTypeTOs());
            }
        }

        List<String> faps = new ArrayList<String>();
        faps.add("SelfPaymentsThirdPartyPaymentUrgent");
        // Only a user with the urgent payment FAP may keep transaction types other than "Normal"
        if (instrumentTransactionTypeList != null && instrumentTransactionTypeList.size() > 0 && !checkHasPermission(faps)) {
            // Walks backwards so that removing by index does not shift and skip the next entry.
            // Entries with a null transaction type are kept.
            for (int i = instrumentTransactionTypeList.size() - 1; i >= 0; i--) {
                String transactionType = instrumentTransactionTypeList.get(i).getTransactionType();
                if (transactionType != null && !transactionType.equals("Normal")) {
                    instrumentTransactionTypeList.remove(i);
                }
            }
        }

        return instrumentTransactionTypeList;
    }

    public Long getSelectedAccountId() {
        return getPayFromPnl().getSelectedAccountId();
    }

    public String getSelectedTransferCurrency() {
        return getPayFromPnl().getSelectedTransferCurrency();
    }

    public String getSelectedServiceLevel() {
        return getDetailsPnl().getSelectedServiceLevel();
    }

    private String getBeneficiaryCountryCode() {
        String beneficiaryCountryCode = null;
        // The country comes from the first credit transaction's bank address. The result is null
        // when there are no credit transactions or no country code.
        if (originalInstruction.getCreditTransactions() != null && originalInstruction.getCreditTransactions().size() > 0) {
            AddressTO bankAddressTO = originalInstruction.getCreditTransactions().get(0).getBankAddressTO();
            if (bankAddressTO != null && bankAddressTO.getCountryCode() != null) {
                beneficiaryCountryCode = bankAddressTO.getCountryCode();
            }
        }
        return beneficiaryCountryCode;
    }

    @Override
    public AbstractCRUDTO getCRUDTO() {

        return updatedInstructionCRUDTO;
    }

    /**
     * A null argument is ignored and the previous CRUDTO kept. Any non-null argument must be an
     * InstructionCRUDTO, or the cast throws ClassCastException.
     */
    public void setCRUDTO(final TransferObject arg0) {
        if (null != arg0) {
            this.updatedInstructionCRUDTO = (InstructionCRUDTO) arg0;
            // The removed bill PRN values are copied only when both lists are present.
            if (null != getBillPRNValuesRemoved() && null != getBillPRNValuesBatchRemoved()) {
                this.setBillPRNValuesBatchRemovedOriginal(this.getBillPRNValuesBatchRemoved());
                this.setBillPRNValuesBatchRemovedAddToBatch(this.getBillPRNValuesRemoved());
            }
        }
    }

    /**
     * Do validations and return true if all is fine.
     *
     * @param action - the button pressed
     * @return true if validation success
     */
    private boolean doSubmit(String action) {
        String fxType = null;
        ArrayList<SBMessage> errorMessages = new ArrayList<SBMessage>();
        // This only shows an information message. It adds nothing to errorMessages, so validation
        // carries on.
        if (getTabbedPane().isEnabledAt(1) && getCurrencyDetailsPnl().getFxType().getSelectedIndex() == -1 && !isDomesticFxOrXborderPayment()) {
            showInformationMessage("PAY_ERRnoRateRequestType");
        }
        // Value date validation
        try {
            errorMessages = getDetailsPnl().validatePanel(errorMessages, instrumentResolver.getThresholdDate());

            if (getTabbedPane().isEnabledAt(1) && !isDomesticFxOrXborderPayment()) {
                if (getCurrencyDetailsPnl().getFxType().getSelectedItem() != null) {
                    fxType = getCurrencyDetailsPnl().getFxType().getSelectedItem().toString();
                }

                // Today is cut to midnight in the server time zone, so the value date is compared
                // against the start of the server's day, not the client's.
                Date currentDate = DateUtilities.minimizeTime(new Date(), DateConverter2.getTimeZone(SBTimeZones.SERVER));
                Date valueDate = getDetailsPnl().getValueDateTxt().getSelectedDate(SBDateFormattedField.DateType.FROM_DATE);
                // The two-day rule only applies to value dates from today onward with fx type
                // "Auto rate". Earlier dates and other fx types skip it.
                if (valueDate != null && (valueDate.compareTo(currentDate) >= 0) && fxType != null && fxType.equalsIgnoreCase("Auto rate")) {
                    // Date.setDate rolls past month end, so on the 30th of a 31-day month this
                    // gives the 1st of the next month. With Auto rate, a value date of today or
                    // tomorrow (server time) is rejected, and only a value date at least two days
                    // ahead passes.
                    currentDate.setDate(currentDate.getDate() + 2);
                    if (valueDate.before(currentDate)) {
                        errorMessages.add(new SBMessage(1, "PAY_ERRtodayTomorrowValuedate"));
                    }
                }

            }
        } catch (TanzaniteBusinessException tbex) {
            // If the details panel throws, errorMessages keeps the list it held before the call,
            // and the remaining panels are still validated.
            log.logp(Level.SEVERE, className, "Prepare Instruction ", CommonLogUtil.stack2string(tbex));

        }
        errorMessages = getPayFromPnl().validatePanel(errorMessages);
        // Payment currency validation
        if (getTabbedPane().isEnabledAt(1) && !isDomesticFxOrXborderPayment()) {
            errorMessages = getCurrencyDetailsPnl().validatePanel(errorMessages, getCurrentInstrument().getInstrumentTimeZone());
        }

        errorMessages = getPayToPnl().validatePanel(errorMessages, isCreditReferenceMandatory);

        // Debit amount validation
        BigDecimal debitAmount = calculateAmount(getPayToPnl().getTransferAmountTotal());
        // The checks run in order and at most one of the three debit amount messages is added: a
        // null amount, then a missing rate, then a zero or negative amount.
        if (debitAmount == null) {
            errorMessages.add(new SBMessage(0, "ERRinvalidDebitAmount"));
        } else if (validateExchangeRateForNoRate()) {
            errorMessages.add(new SBMessage(0, "ERRzeroDebitAmountRate"));
        } else {
            BigDecimal zero = new BigDecimal(0);
            // A result of 0 or 1 means zero is equal to or greater than the debit amount, so both
            // zero and negative amounts are rejected.
            int comparision = zero.setScale(debitAmount.scale()).compareTo(debitAmount);
            if (comparision == 0 || comparision == 1) {
                errorMessages.add(new SBMessage(0, "ERRzeroDebitAmount"));
            }
        }

        if (!validateBopInformation()) {
            errorMessages.add(new SBMessage(0, "gERRmandatoryField", new String[] { Internationalizer.getInstance().retrieveValue("INIbalanceOfPaymentReason") }));
        }

        validateDocumentUploadOnSubmit(errorMessages);

        SBTableModel3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
        if (tbl.isColumnVisible("AdditionalPaymentInfo")) {
            int errorCount = 0;
            // A row counts as an error only when it shows the "View" label and has none of the
            // three biller keys. The number of such rows adds a single message.
            for (Data data : tbl.getData()) {
                if (null != data) {
                    if (data.hasValueKey("AdditionalPaymentInfo")) {
                        if (Internationalizer.getInstance().retrieveValue("INIView").equals(data.getValue("AdditionalPaymentInfo"))) {
                            if (!(data.hasValueKey("BillerRegionSubmit")) && (!data.hasValueKey("BillerObligationSubmit")) && (!data.hasValueKey("BillerObgCategorySubmit"))) {
                                errorCount += 1;
                            }
                        }
                    }
                }
            }
            if (errorCount > 0) {
                errorMessages.add(new SBMessage(0, "gERRMandatoryAdditionalInfo"));
            }
        }

        // Any collected error stops submission before the indicative and FX confirmation prompts
        // are shown.
        if (errorMessages.size() > 0) {
            setMessages(errorMessages);
            return false;
        }
        if (validateIndicativePnl())
            return false;

        // FX confirmation is asked only for SubmitPayment, and only while repopulateCRUDTOFlag is
        // true.
        if ("SubmitPayment".equals(action) && repopulateCRUDTOFlag) {
            if (validateFXConfirmation()) {
                return false;
            }
        }
        String countryCode = getPayToPnl().getSelectedBeneficiaryCountryCode();
        String selectedServiceLevel = getDetailsPnl().getSelectedServiceLevel();
        String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
        Long selectedAccountId = getPayFromPnl().getSelectedAccountId();

        // This is recalculated on every submit that passes validation, even if the disclaimer
        // below later stops the submit.
        shouldDisplayMT101SuccessMsg = instrumentResolver.showOffshoreDetailsButton(selectedAccountId, transferCurrency, selectedServiceLevel, countryCode);

        // The disclaimer is only checked while disclaimerValidatorEnable is false, and only for
        // SubmitPayment or AddToBatch. Its result then decides the outcome.
        if (disclaimerValidatorEnable != true) {
            if ("SubmitPayment".equals(action) || "AddToBatch".equals(action)) {
                if (checkSADisclaimer()) {
                    return disclaimerValidator();
                }
            }
        }

        return true;

    }

    /**
     * Always returns exactly one mandatory-field message for exchange rate information, whatever
     * the screen holds.
     */
    protected ArrayList<SBMessage> validateScreenElements() {

        ArrayList<SBMessage> message = new ArrayList<SBMessage>();
        String[] params = { Internationalizer.getInstance().retrieveValue("PAY_INIexchangeRateInfo") };
        message.add(new SBMessage(0, "gERRmandatoryField", params));
        return message;

    }

}
