package za.co.sb.payments.client.instructions.view.tpp;

import java.awt.event.ItemEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.mapstruct.factory.Mappers;

import za.co.sb.cashmanutils.to.TypeCastTransferObject;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.client.utils.ManageFileUploaded;
import za.co.sb.payments.common.to.BankingServiceAttributeListTO;
import za.co.sb.payments.common.to.BankingServiceAttributeTO;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.customerpaymenttypeservice.to.UnpaidOptionQueryTO;
import za.co.sb.payments.customerpaymenttypeservice.to.UnpaidOptionTO;
import za.co.sb.payments.cva.utils.ServerConversionCodes;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.PaymentCreateInitializationTO;
import za.co.sb.payments.instructionservice.to.PaymentTypeTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.instructionservice.to.TransferDocTO;
import za.co.sb.payments.interfacemapper.CustomerPaymentTypeServiceMapper;
import za.co.sb.payments.to.customerpaymenttypes.CustomerPaymentTypeUnpaidTO;
import za.co.sb.payments.to.unpaidoption.UnpaidPostingOption;
import za.co.sb.payments.unpaidoptionservice.to.AccountInfoListTO;
import za.co.sb.payments.unpaidoptionservice.to.AccountInfoQueryTO;
import za.co.sb.payments.unpaidoptionservice.to.AccountInfoTO;

/**
 * Screen for editing an existing instruction, seeded from originalInstruction and the payment type
 * data loaded at initialization.
 */
public class EditPaymentView extends AbstractPaymentView implements ScreenComponent {

	protected BankingServiceAttributeListTO bankingServiceAttributeListTO;

	private InstructionCRUDTO updatedInstructionCRUDTO = null;
	/**
	 * Log records from this view are filed under RepairPaymentView's class name.
	 */
	private final String className = RepairPaymentView.class.getName();
	private final Logger log = LoggerFactory.getLoggerComponent().getLogger(className);
	public Boolean payAlertsEnabled = false;
	public boolean pensionFundEnabled = false;
	public boolean payAlertsEnabledCPT = false;
	private boolean payAlertCPTAndInstrument = false;
	private boolean hideSelectBillIndicator;
	private static final CustomerPaymentTypeServiceMapper PAYMENTTYPE_SERVICE_MAPPER = Mappers.getMapper(CustomerPaymentTypeServiceMapper.class);

	public String getI18NSubmissionMechanism(String submissionMechanism) {
		// Only values containing a space are translated, using "INI" plus the value without
		// spaces, e.g. "Bulk File" looks up "INIBulkFile"; other values are returned unchanged.
		return submissionMechanism.contains(" ") ?
				Internationalizer.getInstance().retrieveValue("INI" + submissionMechanism.replace(" ", "")):
				submissionMechanism;
	}

	/**
	 * Builds one debit transaction from the panels, FX settings, unpaid options and the original
	 * instruction, and returns it in a one-element list.
	 */
	@Override
	public List<TransactionCRUDTO> prepareDebitTransaction() {
		List<TransactionCRUDTO> debitTransactions = new ArrayList<>();

		TransactionCRUDTO debitTransactionCRUDTO = new TransactionCRUDTO();
		debitTransactionCRUDTO.setAction("create");
		debitTransactionCRUDTO.setTransactionType("D");

		int tableRowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
		// Each row overwrites the beneficiary key, so only the last row's EntityKey remains on the
		// single debit transaction.
		for (int row = 0; row < tableRowCount; row++) {
			SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
			debitTransactionCRUDTO.setBeneficiaryKey((Long) tableModel.getAbsoluteValueAt(row, "EntityKey"));
		}

		InstrumentTO instrumentTO = getCurrentInstrument();
		boolean checkChargesOnTransaction = false;
		// Charges apply per transaction only when the instrument says "Yes", in any case.
		if ("Yes".equalsIgnoreCase(instrumentTO.getChargesOnTransaction())) {
			checkChargesOnTransaction = true;
		}
		debitTransactionCRUDTO = getDetailsPnl().prepareDebitTransaction(debitTransactionCRUDTO,checkChargesOnTransaction);
		// The short-name flag is set before the pay-from panel builds its part of the debit.
		getPayFromPnl().setShortNameRequiredAtInstrument(isShortNameRequiredAtInstrument());
		debitTransactionCRUDTO = getPayFromPnl().prepareDebitTransactionPayFromDetailsforTPP(debitTransactionCRUDTO);

		if(isDomesticFxOrXborderPayment()){
			// With tab 1 disabled and a rate request type chosen, the debit amount is the
			// converted total and the rate comes from prepareExchangeRate.
			if(!getTabbedPane().isEnabledAt(1) && isRateRequestTypeSelected){
				debitTransactionCRUDTO.setAccountCurrencyAmount(calculateFXConvertedDebitAmount());
				debitTransactionCRUDTO=prepareExchangeRate(debitTransactionCRUDTO);
			}else{
				debitTransactionCRUDTO.setAccountCurrencyAmount(BigDecimal.ZERO);
				if(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem() != null){
					debitTransactionCRUDTO.setRateRequestType(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem().toString());
					// Pre-booked deals are sourced as FXC and quotes as RTR; any other type sets
					// no rate fields here.
					if("Pre booked deal".equalsIgnoreCase(debitTransactionCRUDTO.getRateRequestType())) {
						debitTransactionCRUDTO.setAccountCurrencyAmount(preparetotalForeignExchangeAmountPBD());
						debitTransactionCRUDTO.setExchangeRate(calculateExchangeRate().toString());
						debitTransactionCRUDTO.setRateSource("FXC");
						debitTransactionCRUDTO.setQuotationMethod("Multiplier");
						debitTransactionCRUDTO.setQuotationDate(new Date());
						debitTransactionCRUDTO.setFxContract(ServerConversionCodes.getCurrencyType("Pre booked deal"));
					}else if("Request for quote".equalsIgnoreCase(debitTransactionCRUDTO.getRateRequestType())) {
						totalForeignExchangeConvertedAmount = BigDecimal.valueOf(0.0);
						totalForeignExchangeConvertedAmount = totalForeignExchangeConvertedAmount.setScale(4,4);
						// A fresh instruction-level quote takes precedence; otherwise the amount
						// already stored on the original first debit transaction is reused.
						if(fxResponseHolder.containsKey("InstructionLevelRFQ")){
							totalForeignExchangeConvertedAmount = fxResponseHolder.get("InstructionLevelRFQ").getTotalForeignExchangeAmount();
						}else{
							totalForeignExchangeConvertedAmount = originalInstruction.getDebitTransactions().get(0).getAccountCurrencyAmount();
						}
						// Rounds half up to two decimals, e.g. 1234.5650 becomes 1234.57; the 4
						// passed as rounding mode is BigDecimal.ROUND_HALF_UP.
						totalForeignExchangeConvertedAmount = totalForeignExchangeConvertedAmount.setScale(2,4);
						debitTransactionCRUDTO.setAccountCurrencyAmount(totalForeignExchangeConvertedAmount);
						debitTransactionCRUDTO.setExchangeRate(calculateExchangeRate().toString());
						debitTransactionCRUDTO.setRateSource("RTR");
						debitTransactionCRUDTO.setQuotationMethod("Multiplier");
						debitTransactionCRUDTO.setQuotationDate(new Date());
						debitTransactionCRUDTO.setFxContract(ServerConversionCodes.getCurrencyType("Request for quote"));
					}

					try{
						debitTransactionCRUDTO = getCurrencyDetailsPnl().prepareDebitTransaction(debitTransactionCRUDTO);
						calculateDebitAmount();
					} catch (TanzaniteBusinessException ex) {
						log.logp(Level.SEVERE, className, "prepareDebitTransaction () ", CommonLogUtil.stack2string(ex));
					}
					// Runs again after the try block, so it runs even when the currency panel
					// throws.
					calculateDebitAmount();
				}

			}
		} else if (getTabbedPane().isEnabledAt(1)) {
			try {
				debitTransactionCRUDTO = getCurrencyDetailsPnl().prepareDebitTransaction(debitTransactionCRUDTO);
			} catch (TanzaniteBusinessException ex) {
				log.logp(Level.SEVERE, className, "Prepare Instruction ", CommonLogUtil.stack2string(ex));
			}
		}


		UnpaidOptionQueryTO unpaid = new UnpaidOptionQueryTO();
		List<UnpaidOptionTO> unpaidOptionList = new ArrayList<>();
		if (getPaymentTypeDetailTO().getCustomerPaymentTypeUnpaidTO() != null) {
			List<Long> unpaidKeyList = new ArrayList<>();
			Map<Long, String> unpaidMap = new HashMap<>();
			// Keyed by unpaid option key, so a repeated key keeps the last service level seen; the
			// service level matches by substring, not equality.
			for (int i = 0; i < getPaymentTypeDetailTO().getCustomerPaymentTypeUnpaidTO().size(); i++) {
				if (((CustomerPaymentTypeUnpaidTO) getPaymentTypeDetailTO().getCustomerPaymentTypeUnpaidTO().get(i)).getServiceLevel() != null &&
						((CustomerPaymentTypeUnpaidTO) getPaymentTypeDetailTO().getCustomerPaymentTypeUnpaidTO().get(i)).getServiceLevel().contains(getDetailsPnl().getSelectedServiceLevel())) {
					unpaidMap.put(((CustomerPaymentTypeUnpaidTO) getPaymentTypeDetailTO().getCustomerPaymentTypeUnpaidTO().get(i)).getUnpaidOptionKey(),
							((CustomerPaymentTypeUnpaidTO) getPaymentTypeDetailTO().getCustomerPaymentTypeUnpaidTO().get(i)).getServiceLevel());
				}
			}
			// HashMap key order is not insertion order, so which option is found first can vary.
			unpaidKeyList.addAll(unpaidMap.keySet());

			if (!unpaidKeyList.isEmpty()) {
				for (int i = 0; i < unpaidKeyList.size(); i++) {
					unpaid.setUnpaidOptionKey(unpaidKeyList.get(i).longValue());
					// A zero key is skipped without querying.
					if (unpaid.getUnpaidOptionKey() != 0L) {

						unpaidOption = (UnpaidOptionTO)TypeCastTransferObject.typeCast(FlowFactory.getInstance().getFlowController().
								getTO("fetchpaymentTypeUnpaidOptionList", unpaid));
						// An option with no nominated account ends the search at once; options
						// with a nominated account count only when their BIC and currency match
						// the selected pay-from account, and several may accumulate.
						if (unpaidOption != null && unpaidOption.getNominatedAccountKey() == null) {
							unpaidOption.setServiceLevel(unpaidMap.get(unpaidKeyList.get(i)));
							updatedInstructionCRUDTO.setEnhancedUnpaidNarrativeValue(unpaidOption.getEnhancedUnpaidNarrative());
							unpaidOptionList.add(unpaidOption);
							break;
						} else if (unpaidOption != null && unpaidOption.getBic().equals(getPayFromPnl().getSelectedAccountBankCode()) &&
								unpaidOption.getCurrencyCode().equals(getPayFromPnl().getSelectedAccountCurrency())) {
							unpaidOption.setServiceLevel(unpaidMap.get(unpaidKeyList.get(i)));
							updatedInstructionCRUDTO.setEnhancedUnpaidNarrativeValue(unpaidOption.getEnhancedUnpaidNarrative());
							unpaidOptionList.add(unpaidOption);
						}
					}
				}
			}
		}

		// Only exactly one matching unpaid option is applied; zero or several matches fall back to
		// itemized posting for both on-us and off-us.
		if (unpaidOptionList.size() == 1) {
			unpaidOption = unpaidOptionList.get(0);
			if (unpaidOption != null) {
				if (unpaidOption.getNominatedAccountKey() != null) {
					AccountInfoQueryTO query = new AccountInfoQueryTO();
					query.setAgreementKey(unpaidOption.getNominatedAccountKey().longValue());

					AccountInfoListTO accountListResult = (AccountInfoListTO) (Object) FlowFactory.getInstance().getFlowController().
							getTO("fetchAccountDetails", query);
					List<AccountInfoTO> list = accountListResult.getAccounts();

					for (AccountInfoTO e : list) {
						if (e.getAccountKey().equals(unpaidOption.getNominatedAccountKey().longValue())) {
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
			// Itemized posting is the default for both sides.
			debitTransactionCRUDTO.setUnpaidOnUsOption(UnpaidPostingOption.ONUS.Itemized.getType());
			debitTransactionCRUDTO.setUnpaidOffUsOption(UnpaidPostingOption.OFFUS.Itemized.getType());
		}
		// Submission mechanism and description always come from the original first debit, not from
		// the screen.
		if(originalInstruction.getDebitTransactions() != null && !originalInstruction.getDebitTransactions().isEmpty()){
			debitTransactionCRUDTO.setSubmissionMechanism(originalInstruction.getDebitTransactions().get(0).getSubmissionMechanism());
			debitTransactionCRUDTO.setInstrDescription(originalInstruction.getDebitTransactions().get(0).getInstrDescription());
		}

		debitTransactions.add(debitTransactionCRUDTO);
		return debitTransactions;
	}

	@Override
	public void initializeScreen() {
	}

	public void initializeAndLayoutComponents() {
		try {
			initialize();

			if (hideSelectBillIndicator) {
				getPayToPnl().getSelectBillBtn().setEnabled(false);
				setAbstractHideBillIndicator(true);
			}


			getDetailsPnl().initializeComponentsForCreate();

			if (originalInstruction != null) {
				setupInstrumentResolverQuery(originalInstruction.getCustomerPaymentProfileKey());

				for (TransactionCRUDTO tranCRUDTO : originalInstruction.getCreditTransactions()) {
					// Attached documents are decompressed into files except when the screen is
					// copying.
					if (tranCRUDTO.getDocSightFundsTransferDocumentList() != null && !"Copy".equals(getCopyAction())) {
						for (TransferDocTO transferDocTO : tranCRUDTO.getDocSightFundsTransferDocumentList()) {
							transferDocTO.setFile(ManageFileUploaded.getFileFromUnGzipCompressed(transferDocTO.getDocumentName(),
									transferDocTO.getFileContent(), transferDocTO.getFileType()));
						}
						tranCRUDTO.setDocSightFundsTransferDocumentList(tranCRUDTO.getDocSightFundsTransferDocumentList());
					}
				}
			}else {
				// A missing instruction is only logged; initialization carries on.
				log.logp(Level.SEVERE, className, "RepairPaymentView - InitializeScreen", CommonLogUtil.stack2string(new NullPointerException("Instruction to repair null")));
			}
		} catch (Exception e) {
			// Any failure is logged and rethrown as an unchecked error with the load-failure
			// message key.
			log.logp(Level.SEVERE, className, "CreatePaymentView - Constructor ", CommonLogUtil.stack2string(e));
			throw new TanzaniteRuntimeException("ERRloadingFailure");
		}
	}


	/**
	 * Always returns null; the fetched data is kept in fields for setInitializationDataOnScreen,
	 * which ignores its argument.
	 */
	@Override
	public Object fetchInitializationData() {
		PaymentTypeTO paymentTypesTO = new PaymentTypeTO();
		paymentTypesTO.setPaymentTypeName(getPaymentProfileName());
		paymentTypesTO.setPaymentTypeKey(getPaymentProfileEntityKey());

		PaymentCreateInitializationTO paymentCreateInitializationTO = (PaymentCreateInitializationTO) (Object) FlowFactory.
				getInstance().getFlowController().getTO("FetchDataForCreatePaymentInitialization", paymentTypesTO);
		paymentTypeDetailTO = PAYMENTTYPE_SERVICE_MAPPER.map(paymentCreateInitializationTO.getPaymentTypeDetailTO());
		if (paymentTypeDetailTO != null) {
			payAlertsEnabledCPT = getPaymentTypeDetailTO().isPayAlertsEnabled();
			super.setPayAlertsEnabledCPT(payAlertsEnabledCPT);
			super.setAgreementKey(getPaymentTypeDetailTO().getAgreementKey());
		}

		bankingServiceAttributeListTO = (BankingServiceAttributeListTO) DozerMapper.map(paymentCreateInitializationTO.getBankingServiceAttributeListTO(), BankingServiceAttributeListTO.class);
		instrTransCustPayCodeValuesListTO = paymentCreateInitializationTO.getInstrTransCustPayCodeValuesListTO();
		instrCustPayCodeValuesListTO = paymentCreateInitializationTO.getInstrCustPayCodeValuesListTO();
		docSightingValidatorTO = paymentCreateInitializationTO.getDocSightingValidatorTO();
		banktoBankInformationListTO = paymentCreateInitializationTO.getBanktoBankInformationListTO();
		billerRegionObligationTO = paymentCreateInitializationTO.getBillerRegionObligationTO();
		getPayToPnl().setBillerRegionObligationTO(billerRegionObligationTO);
		// Clears any deal confirmation left from an earlier load.
		setDealConfirmationStatus(null);
		return null;
	}

	public void setInitializationDataOnScreen(Object dataFromFetch) {
		if (originalInstruction != null) {
			userSelectedToSplitInstruction = null;
			getDetailsPnl().initializeComponentsForRepair();

			// An instruction without an id has no payment id or status to show.
			if (originalInstruction.getInstructionId() == null) {
				getDetailsPnl().getPaymentIdLbl().setVisible(false);
				getDetailsPnl().getPaymentIdTxt().setVisible(false);
				getDetailsPnl().getStatusLbl().setVisible(false);
				getDetailsPnl().getStatusTxt().setVisible(false);
			}

			if ((originalInstruction.getCreditTransactions() != null)
					&& originalInstruction.getCreditTransactions().size() > 0) {
				TransactionCRUDTO transactionCrud = originalInstruction.getCreditTransactions().get(0);
				String instrumentTxPayAlert = transactionCrud.getInstrumentTxPayAlert();
				// Pay alerts apply only when both the instrument transaction and the customer
				// payment type allow them.
				if ("Y".equalsIgnoreCase(instrumentTxPayAlert) && payAlertsEnabledCPT) {
					payAlertCPTAndInstrument = true;
				} else {
					payAlertCPTAndInstrument = false;
				}
			}

			ArrayList<String> serviceAttributeValues = new ArrayList<>();
			String attributeDefinitionName = null;
			if (bankingServiceAttributeListTO != null) {
				for (BankingServiceAttributeTO bankingServiceAttributeTO : bankingServiceAttributeListTO.getBankingServiceAttributeTO()) {
					// Only attributes with value "T" count; the flags are only ever set true here,
					// never cleared.
					if (bankingServiceAttributeTO.getValue().equalsIgnoreCase("T")) {
						attributeDefinitionName = bankingServiceAttributeTO.getAttributeDefinitionName();
						serviceAttributeValues.add(attributeDefinitionName);
						if (attributeDefinitionName.equalsIgnoreCase("PayAlerts")) {
							payAlertsEnabled = true;
						}
						if (attributeDefinitionName.equalsIgnoreCase("PensionFundPayment")) {
							pensionFundEnabled = true;
						}
					}
				}
			}

			getDetailsPnl().setPaymentTypeName(originalInstruction.getCustomerPaymentProfileName());
			getDetailsPnl().populateChargesPaidBy();
			populateDebitAccountTable();
			populateScreen();
			setupNavigationActionControllerOnTable();
			setupListeners();
			addAllListeners();

			if (getTabbedPane().isEnabledAt(1)) {
				// Select the rate request type that matches the original rate source
				int rateRequestedTypeIndex = -1;
				String rateSource = originalInstruction.getDebitTransactions().get(0).getRateSource();
				// Picks the first rate request type whose short form equals the original rate
				// source.
				for (int i = 0; i <= getCurrencyDetailsPnl().getFxType().getItemCount(); i++) {
					if (rateSource != null && rateSource.equals(PaymentConstants.getRateRequestTypeShortForm((String) getCurrencyDetailsPnl().getFxType().getItemAt(i)))) {
						rateRequestedTypeIndex = i;
						break;
					}
				}

					// Notify the currency details listener of the selection
					if (getCurrencyDetailsPnl().getFxType().getItemCount() > 0) {
						// With no match the first rate request type is selected.
						if (rateRequestedTypeIndex == -1 ) {
						/* Set default as first comboBox selected value from
						RateRequestTypes*/
							getCurrencyDetailsPnl().getFxType().setSelectedIndex(0);
						} else {
							getCurrencyDetailsPnl().getFxType().setSelectedIndex(rateRequestedTypeIndex);
						}
						// The listener is called directly with a SELECTED event so the currency
						// panel updates for the chosen type; a null listener is skipped.
						ItemEvent evt = new ItemEvent(getCurrencyDetailsPnl().getFxType(),
								ItemEvent.ITEM_STATE_CHANGED,
								this,
								ItemEvent.SELECTED);
						if (currencyDetailsListener != null) {
							currencyDetailsListener.itemStateChanged(evt);
						}
					}
				}
				// The cut-off warning and batch button are set whether or not tab 1 is enabled.
				addCutOffTimeWrnMsg();
				addToBatchBtn.setEnabled(true);

			// The pay-to panel may change the flag; an ad hoc beneficiary gets alerts only if the
			// customer payment type allows them too.
			payAlertsEnabled = getPayToPnl().showPayAlertsAndSetFAP(payAlertsEnabled);
			setPayAlertsEnabledAdhocBeneficiary(payAlertsEnabled && payAlertsEnabledCPT);
			setPayAlertsEnabledFAPAndServiceAgreement(payAlertsEnabled);
			int rowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
			// An empty payments table leaves nothing to add to a batch.
			if(rowCount == 0){
				addToBatchBtn.setEnabled(false);
			}
		} else {
			log.logp(Level.SEVERE, className, "RepairPaymentView - InitializeScreen", CommonLogUtil.stack2string(new NullPointerException("Instruction to repair null")));
		}
		// Runs even when no original instruction is present.
		checkforTransferCurrencyOnInstrument();
	}
}
