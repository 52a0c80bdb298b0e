package za.co.sb.payments.client.instructions.view.tpp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.datamodel.NullValueException;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.bopthirdpartyservice.to.BOPSynthesisRequestdDetailsTO;
import za.co.sb.payments.cva.utils.bopsynthesis.CVAOTTAssembleSynthesisBopDetails;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverThirdParty;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.InstrumentNotAvailableException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.MultipleInstrumentFoundException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException;
import za.co.sb.payments.instructionservice.to.AddressTO;
import za.co.sb.payments.instructionservice.to.AlertDetailsListTO;
import za.co.sb.payments.instructionservice.to.BOPSynthesisDetailsTO;
import za.co.sb.payments.instructionservice.to.BeneficiaryAdditionalReferenceTO;
import za.co.sb.payments.instructionservice.to.BeneficiaryCRUDTO;
import za.co.sb.payments.instructionservice.to.BillerRegionObligationTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;

/**
 * Panel base that fills the payments table from transactions and gathers navigation parameters and
 * BOP rules from the current pay-from, pay-to and details selections.
 */
public abstract class AbstractPaymentView extends SBPanel implements PopupAddParentPanel {

	protected InstrumentResolverThirdParty instrumentResolver = null;
	private String originalBOPReason = null;
	private String originalRegulatoryReporting = null;
	private String originalInstructionCode = null;
	private String originalInstructionText = null;
	protected InstrumentTO instrumentTOForPayCode;
	
	/**
	 * Passed as the source class in logp calls.
	 */
	private static final String className = AbstractPaymentView.class.getName();
	private static final Logger log = LoggerFactory.getLoggerComponent()
			.getLogger(className);

	private ArrayList<TransactionCRUDTO> successfulTransactions = null;

	private Integer noOfTransactions = 0;

	protected InstructionCRUDTO originalInstruction = null;

	protected ArrayList<String> selectedCodes;

	private boolean bopMandatory;
	private int maxBopCodes;
	private int minBopCodes;
	private String bopCountryCode;

	protected BillerRegionObligationTO billerRegionObligationTO = null;
	protected String selectedAccountNo;
	protected BOPSynthesisDetailsTO bopSynthesisDetailsTO;

	private boolean isNotBopCaturedBeforeForCMA = false;

	/**
	 * Fills the payments table with the successful transactions.
	 */
	public void setSuccessfulTransactionsToTable() {

		// With no successful transactions the table is left as it is.
		if (this.successfulTransactions != null && !this.successfulTransactions.isEmpty()) {

			List<Data> tableDataList = new ArrayList<>();
			int i = 0;
			for (TransactionCRUDTO successfulTransaction : this.successfulTransactions) {
				Data data = new DataImpl();
				TransactionCRUDTO transactionCRUDTO = successfulTransaction;
				// RowNum counts on from the row count read before the table is cleared below, so 3
				// existing rows and two transactions give "3" and "4".
				data.addValue("RowNum", String.valueOf(getPayToPnl().getTblPayments().getSBAbstractTable3()
						.getRowCount() + i++));

				if (null != transactionCRUDTO.getBeneficiaryKey())
					data.addValue("EntityKey", transactionCRUDTO.getBeneficiaryKey().toString());
				data.addValue("CounterPartyName", transactionCRUDTO.getAccountOwnerName());

				data.addValue("AccountNumber", transactionCRUDTO.getAccountNumber());
				data.addValue("Iban", transactionCRUDTO.getIban());
				data.addValue("ReferenceIDX", transactionCRUDTO.getCustomerId());
				// A non-blank CDI number marks a biller row, and the biller name replaces the
				// account owner name set above.
				if (null != transactionCRUDTO.getCdiNumber() && !transactionCRUDTO.getCdiNumber().trim().equals("")) {
					data.addValue("CdiNumber", transactionCRUDTO.getCdiNumber());
					data.addValue("CounterPartyName", transactionCRUDTO.getCdiName());
				}
				if (null != transactionCRUDTO.getBranchSortCode()) {
					data.addValue("BranchSortCode", transactionCRUDTO.getBranchSortCode());
				}
				if (null != transactionCRUDTO.getInternationalBankCode()) {
					data.addValue("BicSwiftCode", transactionCRUDTO.getInternationalBankCode());
				}
	
				// This block must stay after the plain account, branch and BIC values: for a
				// biller row it blanks those columns and moves the values to the biller keys.
				if (null != transactionCRUDTO.getCdiNumber() && !transactionCRUDTO.getCdiNumber().trim().equals("")) {
					data.addValue("AccountNumber", "");
					data.addValue("BranchSortCode", "");
					data.addValue("BicSwiftCode", "");
					// The biller account is copied only when no bill is attached; bill rows carry
					// the account in the unkeyed bill values below.
					if (Objects.isNull(transactionCRUDTO.getBillsTO())) {
						data.addValue("account_CDI", transactionCRUDTO.getAccountNumber());
					}
					data.addValue("branch_CDI", transactionCRUDTO.getBranchSortCode());
					data.addValue("BillerBIC", transactionCRUDTO.getInternationalBankCode());
					data.addValue("BillerId", transactionCRUDTO.getCdiNumber());
					// An explicit biller reference wins; otherwise the hint text of the first
					// additional reference is shown, if the list has one.
					if (transactionCRUDTO.getFirstBillerRef() != null) {
						data.addValue("FirstBillerReference", transactionCRUDTO.getFirstBillerRef());
					} else if (transactionCRUDTO.getBeneficiaryAdditionalReferenceListTO() != null && !transactionCRUDTO.getBeneficiaryAdditionalReferenceListTO().getAdditionalRefList().isEmpty()) {
						data.addValue("FirstBillerReference", ((BeneficiaryAdditionalReferenceTO) transactionCRUDTO.getBeneficiaryAdditionalReferenceListTO().getAdditionalRefList().get(0)).getHintText());
					}
					if (transactionCRUDTO.getSecondBillerRef() != null) {
						data.addValue("SecondBillerReference", transactionCRUDTO.getSecondBillerRef());
					} else if (transactionCRUDTO.getBeneficiaryAdditionalReferenceListTO() != null && transactionCRUDTO.getBeneficiaryAdditionalReferenceListTO().getAdditionalRefList().size() > 1) {
						data.addValue("SecondBillerReference", ((BeneficiaryAdditionalReferenceTO) transactionCRUDTO.getBeneficiaryAdditionalReferenceListTO().getAdditionalRefList().get(1)).getHintText());
					}
					if (transactionCRUDTO.getBillsTO() != null && transactionCRUDTO.getBillsTO().getBillKey() != null) {
						data.addValue("SuccessTransactionBillKey",
								String.valueOf(transactionCRUDTO.getBillsTO().getBillKey()));
					}

				}
				// BillerId is set only for biller rows, so region and obligation handling never
				// applies to plain accounts. It must parse as a long, or NumberFormatException
				// escapes this method.
				if (data.hasValueKey("BillerId") && data.getValue("BillerId") != null) {
					Long billerId = Long.valueOf(data.getValue("BillerId"));
					// The flag is added only when the biller is a key in both the region map and
					// the obligation map.
					if (null != billerId &&  null != this.billerRegionObligationTO 
							&& null != this.billerRegionObligationTO.getBillerRegionMap() 
							&& null != this.billerRegionObligationTO.getBillerObligationMap()
							&& this.billerRegionObligationTO.getBillerRegionMap().containsKey(billerId)
							&& this.billerRegionObligationTO.getBillerObligationMap().containsKey(billerId)) {
						data.addValue("AdditionalPaymentInfoCheck", "");
					}
					
					// The previous region, obligation and category are restored only when all
					// three are present; a partial set restores none of them.
					if (null != transactionCRUDTO.getBillerRegion() && null != transactionCRUDTO.getBillerObligationKey()
							&& null != transactionCRUDTO.getBillerObligationCategoryKey()) {
						data.addValue("SelectedRegionName", transactionCRUDTO.getBillerRegion());
						data.addValue("SelectedObligationKey", transactionCRUDTO.getBillerObligationKey().toString());
						data.addValue("SelectedCategoryKey", transactionCRUDTO.getBillerObligationCategoryKey().toString());
						data.addValue("BillerRegionSubmit", "");
						data.addValue("BillerObligationSubmit", "");
						data.addValue("BillerObgCategorySubmit", "");
					}
				}
				if (null != transactionCRUDTO.getTransactionLimit())
					data.addValue("TransactionLimit", transactionCRUDTO.getTransactionLimit().toString());
				data.addValue("TransactionLimitCurrency", transactionCRUDTO.getTransactionLimitCurrency());
				// The amount, transaction ID and action are read without null checks, so each
				// transaction must carry them.
				data.addValue("TransferAmount", transactionCRUDTO.getAmount().toString());

				data.addValue("CounterPartyReference", transactionCRUDTO.getDescription());
				if (null != transactionCRUDTO.getBopReasonForPayment())
					data.addValue("BOPReason", transactionCRUDTO.getBopReasonForPayment());
				if (null != transactionCRUDTO.getBopCodes())
					data.addValue("BOPCodes", transactionCRUDTO.getBopCodes());
				// Empty placeholders for the Bop and PaymentReason columns, which
				// displaySelectHyperlink is called with after the rows are inserted.
				data.addValue("Bop", "");
				data.addValue("PaymentReason", "");

				if (null != transactionCRUDTO.getRegulatoryReporting())
					data.addValue("RegulatoryReporting", transactionCRUDTO.getRegulatoryReporting());
				if (null != transactionCRUDTO.getInstructionCode())
					data.addValue("InstructionCode", transactionCRUDTO.getInstructionCode());
				if (null != transactionCRUDTO.getInstructionText())
					data.addValue("InstructionText", transactionCRUDTO.getInstructionText());
				if (null != transactionCRUDTO.getEntryClass())
					data.addValue("EntryClass", transactionCRUDTO.getEntryClass());
				// BankCountryCode always gets a value, falling back to the uploaded beneficiary
				// country when the bank address or its country code is missing. The pay alert
				// check below reads it, so this must run first.
				AddressTO bankAddressTO = transactionCRUDTO.getBankAddressTO();
				if(null != bankAddressTO) {
					if(null != bankAddressTO.getCountryCode()) {
						data.addValue("BankCountryCode", bankAddressTO.getCountryCode());
					} else {
						data.addValue("BankCountryCode", getUploadedBeneficiaryCountryCode());
					}
				} else {
					data.addValue("BankCountryCode", getUploadedBeneficiaryCountryCode());
				}

				// Ad hoc beneficiary details are kept with the row
				BeneficiaryCRUDTO beneficiaryCRUDTO = transactionCRUDTO.getAdhocBeneficiary();
				if (null != beneficiaryCRUDTO) {
					try {
						data.addChild("BeneficiaryCrudTo", TransferObjectUtil.returnAsData(beneficiaryCRUDTO));
					} catch (NullValueException ex) {
						log.logp(Level.SEVERE, className, "setListSuccessfulTx - Null value ad hoc ben",
								CommonLogUtil.stack2string(ex));
					}
				}

				data.addValue("TransactionId", transactionCRUDTO.getTransactionId().toString());
				data.addValue("TransactionAction", transactionCRUDTO.getAction());
				data.addValue("InstrumentTxTypeName", transactionCRUDTO.getInstrumentTxTypeName());
				data.addValue("FileType", transactionCRUDTO.getFileType());

				// PayAlert is always set: the view-details text when alerts exist and are enabled
				// for this bank country, otherwise an empty string.
				if (successfulTransaction.getAlertDetailsListTO() != null) {
					if (!successfulTransaction.getAlertDetailsListTO().getAlertDetailsList().isEmpty()
							&& this.checkPayAlertsEnabled() && this.hasPayAlertData(successfulTransaction.getAlertDetailsListTO())
							&& this.checkPayAlertsEnabledInstrumentTxnType(data.getValue("BankCountryCode"))) {
						data.addValue("PayAlert",
								Internationalizer.getInstance().retrieveValue("PAY_INIviewDetails"));
						AlertDetailsListTO payAlertDetails = successfulTransaction.getAlertDetailsListTO();
						Data payAlertsData = TransferObjectUtil
								.returnAsData(payAlertDetails);
						try {
							data.addChild("AlertDetailsListTO", payAlertsData);
						} catch (NullValueException ex) {
							log.warning("NullValueException in AbstractPaymentView.setSuccessfulTransactionsToTable()"
									+ ex.getMessage());
						}

						this.setPayAlertDetailsListView(payAlertDetails);
					} else {
						// Empty string is added if pay alert details are empty
						data.addValue("PayAlert", "");
					}
				} else {
					data.addValue("PayAlert", "");
				}

				// If update transaction
				if (transactionCRUDTO.getAction().equals("update")) {
					try {
						Data tnxData = TransferObjectUtil.returnAsData(transactionCRUDTO);
						data.addChild("TransactionCRUDTO", tnxData);
					} catch (NullValueException ex) {
						log.logp(Level.SEVERE, className, "setListSuccessfulTx - Null value transaction",
								CommonLogUtil.stack2string(ex));
					}
				}
				
				// These values are added without keys, so the order bill key, account number,
				// branch sort code, IBAN, BIC, account currency, branch name, bill ID is all that
				// tells them apart.
				if (transactionCRUDTO.getBillsTO() != null && transactionCRUDTO.getBillsTO().getBillKey() != null
						&& transactionCRUDTO.getBillsTO().getBillID() != null) {
					data.addValue(Long.toString(transactionCRUDTO.getBillsTO().getBillKey()));
					data.addValue(transactionCRUDTO.getBillsTO().getAccountNumber());
					data.addValue(transactionCRUDTO.getBillsTO().getBranchSortCode());
					data.addValue(transactionCRUDTO.getBillsTO().getIban());
					data.addValue(transactionCRUDTO.getBillsTO().getBicSwiftCode());
					data.addValue(transactionCRUDTO.getBillsTO().getAccountCurrency());
					data.addValue(transactionCRUDTO.getBillsTO().getBranchName());
					data.addValue(transactionCRUDTO.getBillsTO().getBillID().toString());
				}

				this.setEntityType(transactionCRUDTO, data);
				this.setBeneficiaryAddrLine1(transactionCRUDTO, data);
				this.setBeneficiaryProvince(transactionCRUDTO, data);
				this.setBeneficiaryAddressline2(transactionCRUDTO, data);
				tableDataList.add(data);
			}

			// Replace the table rows with the assembled data
			this.getPayToPnl().getTblPayments().getSBAbstractTable3().removeAllRows();
			this.getPayToPnl().getTblPayments().getSBAbstractTable3().insertData(tableDataList);

			// Check if BOP List and/or Payment Reason should be
			// displayed as a popup
			// or as just a select hyperlink
			this.displaySelectHyperlink("Bop");
			this.displaySelectHyperlink("PaymentReason");

			this.enableAdditionalPaymentInfo();
		}
	}

	public void prepareSelectBeneficiaryNavParameters() {

		this.setNoOfTransactions();

		this.setPaymentProfileName();

		this.setTransferCurrency();

		this.setDebitAccountId();

		this.setServiceLevel();

	}

	public void prepareCreateAdhocBeneficiaryNavParameters() {
		this.setServiceLevel();
		this.setNonDomestic();
		this.setDebitAccountCountry();

		this.setSelectedBeneficiaryCountryCode();
		this.setInstrumentTOList();
		this.setRestrictedCountries();
		this.setTransferCurrency();
		this.setDebitAccountId();
		this.setDebitAccountBic();
	}

	public void prepareBOPNavParameters() {

		// Snapshot of the selected row's BOP reason when navigating to the BOP screen.
		this.originalBOPReason = this.getPayToPnl().getSelectedRowBOPReason();

	}

	public void prepareBoPData() {

		CVAOTTAssembleSynthesisBopDetails bopSynthesisHelper = new CVAOTTAssembleSynthesisBopDetails();

		int row = this.getPayToPnl().getSelectedRow();
		long customerKey = UserSingleton.getCustomerKey();
		Data beneficiaryData = this.getPayToPnl().getSelectedData(row);

		// Marks the row as a CMA repair when the BOP was not captured under the original service
		// level.
		if (checkIfBopCaturedForCMA()) {
			beneficiaryData.addValue("cma", "cmaOnRepair");
		}

		this.selectedAccountNo = this.getPayToPnl().getSelectedRowUniqueID();

		// Map updatedBopDetails data to require structure
		Map<String, za.co.sb.payments.bopthirdpartyservice.to.BOPSynthesisDetailsTO> updatedBopDetails = DozerMapper
				.mapHashMap(this.getUpdatedBopSynthesisDetailsTO(), za.co.sb.payments.bopthirdpartyservice.to.BOPSynthesisDetailsTO.class);
		// Assemble request details
		BOPSynthesisRequestdDetailsTO bopSynthesisRequestDetails = bopSynthesisHelper
				.buildBopSynthesisRequestObject(this.getPayFromPnl().getSelectedAccountNumber(),
						this.getPayFromPnl().getSelectedAccountBankCode(),
						this.getPayFromPnl().getSelectedAccountBankCountryCode(),
						this.getPayFromPnl().getSelectedTransferCurrency(), this.getSelectedAccountBicCode(),
						this.getPayFromPnl().getSelectedAccountBaseCurrency(), updatedBopDetails, null,
						this.getDetailsPnl().getValueDateTxt());

		// The original instruction goes in as the common instruction type, and the result is
		// mapped back to the instruction service type held by this view.
		this.bopSynthesisDetailsTO = (BOPSynthesisDetailsTO) DozerMapper.map(
				bopSynthesisHelper.prepareBopData(beneficiaryData,
						(za.co.sb.payments.common.to.instruction.InstructionCRUDTO) DozerMapper
								.map(this.originalInstruction, za.co.sb.payments.common.to.instruction.InstructionCRUDTO.class),
						bopSynthesisRequestDetails, this.getBopSynthesisResponseDetails(),
						"TPP", row, customerKey),
				BOPSynthesisDetailsTO.class);
		// The ordering account currency is taken from the selected pay-from account after mapping.
		this.bopSynthesisDetailsTO
				.setOrderingAccountCurrency(this.getPayFromPnl().getSelectedAccountBaseCurrency());
		this.setBopSynthesisDetailsTO(this.bopSynthesisDetailsTO);

		this.setBeneficiaryCurrency(bopSynthesisRequestDetails.getSelectedBenecifiaryCurrency());
	}

	/**
	 * The flag is never reset: once an original instruction with status CR has a different service
	 * level and Urgent is now selected, later calls keep returning true.
	 */
	private boolean checkIfBopCaturedForCMA() {
		if (this.originalInstruction != null
				&& this.originalInstruction.getServiceLevel() != this.getDetailsPnl().getSelectedServiceLevel()
				&& "Urgent".equalsIgnoreCase(this.getDetailsPnl().getSelectedServiceLevel())
				&& "CR".equalsIgnoreCase(this.originalInstruction.getStatusDesc())) {
			this.isNotBopCaturedBeforeForCMA = true;
		}
		return this.isNotBopCaturedBeforeForCMA;
	}

	/**
	 * Reads the instrumentResolver field directly, so it must be assigned before this is called.
	 * On any of the three resolver exceptions a warning is logged and instrumentTOForPayCode keeps
	 * its previous value.
	 */
	public void getInstrumentTOForPayCodePopUp() {

		try {
			instrumentTOForPayCode = (InstrumentTO) DozerMapper.map(instrumentResolver.getThirdPartyTransferInstrument(getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency(),
					getDetailsPnl().getSelectedServiceLevel(), getPayToPnl().getSelectedBeneficiaryCountryCode()), InstrumentTO.class);
		} catch (MultipleInstrumentFoundException ex) {
			log.warning("za.co.sb.payments.client.instrumentresolver.exceptions.MultipleInstrumentFoundException thrown : " + ex);
		} catch (NoInstrumentFoundException ex) {
			log.warning("za.co.sb.payments.client.instrumentresolver.exceptions.NoInstrumentFoundException thrown : " + ex);
		} catch (InstrumentNotAvailableException ex) {
			log.warning("za.co.sb.payments.client.instrumentresolver.exceptions.InstrumentNotAvailableException thrown : " + ex);
		}
	}

	public void prepareBOPListNavParameters() {

		String codeList = this.getPayToPnl().getSelectedRowBOPCodeList();
		// The list is always replaced, and is empty when the row has no codes.
		this.selectedCodes = new ArrayList<>();
		if ((null != codeList) && !codeList.trim().equals("")) {
			// Spaces around commas are dropped: "101, 102 ,103" gives 101, 102 and 103. Leading
			// spaces on the first code stay, and trailing empty entries are discarded by split.
			String[] codeStrings = codeList.split(" *, *");
			Collections.addAll(this.selectedCodes, codeStrings);
		}

		Long accountId = this.getPayFromPnl().getSelectedAccountId();
		String transferCurrency = this.getPayFromPnl().getSelectedTransferCurrency();
		String countryCode = this.getPayToPnl().getSelectedBeneficiaryCountryCode();
		String serviceLvl = this.getDetailsPnl().getSelectedServiceLevel();
		// This local hides the instrumentResolver field and comes from the getter.
		InstrumentResolverThirdParty instrumentResolver = this.getInstrumentResolverThirdParty();

		Long instrumentTransactionTypeKey = this.getPayToPnl()
				.getSelectedInstrumentTransactionTypeKey(this.getPayToPnl().getSelectedRow());

		// All four BOP rules use the same account, currency, service level, country and
		// transaction type; only the mandatory check also uses the transfer amount.
		this.bopMandatory = instrumentResolver.isBOPRequired(accountId, transferCurrency, serviceLvl, countryCode,
				this.getPayToPnl().getSelectedTransferAmount(), instrumentTransactionTypeKey);
		this.bopCountryCode = instrumentResolver.getBOPCountryCode(accountId, transferCurrency, serviceLvl,
				countryCode, instrumentTransactionTypeKey);
		this.maxBopCodes = instrumentResolver.getMaxNumberOfBoPCodesAllowed(accountId, transferCurrency, serviceLvl,
				countryCode, instrumentTransactionTypeKey);
		this.minBopCodes = instrumentResolver.getMinNumberOfBoPCodesAllowed(accountId, transferCurrency, serviceLvl,
				countryCode, instrumentTransactionTypeKey);

	}

	public void prepareOffshoreDetailsNavParameters() {

		// Snapshots of the selected row's offshore values when navigating to the offshore details
		// screen.
		this.originalRegulatoryReporting = this.getPayToPnl().getSelectedRowRegulatoryReporting();
		this.originalInstructionCode = this.getPayToPnl().getSelectedRowInstructionCode();
		this.originalInstructionText = this.getPayToPnl().getSelectedRowInstructionText();
	}

	public void prepareSelectBillNavParameters() {
		this.setNoOfTransactions();

		this.setTransferCurrency();

		this.setDebitAccountId();
		this.setServiceLevel();
	}

	/**
	 * Uses the same selection values as the BOP list rules so the popup decision matches them.
	 */
	protected boolean shouldDisplayBopListPopUp() {

		Long accountId = this.getPayFromPnl().getSelectedAccountId();
		String transferCurrency = this.getPayFromPnl().getSelectedTransferCurrency();
		String countryCode = this.getPayToPnl().getSelectedBeneficiaryCountryCode();
		String serviceLvl = this.getDetailsPnl().getSelectedServiceLevel();

		Long instrumentTransactionTypeKey = this.getPayToPnl()
				.getSelectedInstrumentTransactionTypeKey(this.getPayToPnl().getSelectedRow());

		return this.getInstrumentResolverThirdParty().displayBOPCountryCodesPopup(accountId, transferCurrency,
				serviceLvl, countryCode, instrumentTransactionTypeKey);
	}

	protected String displayBopListPopUpAndOrReason() {

		Long accountId = this.getPayFromPnl().getSelectedAccountId();
		String transferCurrency = this.getPayFromPnl().getSelectedTransferCurrency();
		String countryCode = this.getPayToPnl().getSelectedBeneficiaryCountryCode();
		String serviceLvl = this.getDetailsPnl().getSelectedServiceLevel();
		Long instrumentTransactionTypeKey = this.getPayToPnl()
				.getSelectedInstrumentTransactionTypeKey(this.getPayToPnl().getSelectedRow());

		return this.getInstrumentResolverThirdParty().displayBOPCountryCodesAndOrReasonPopup(accountId, transferCurrency,
				serviceLvl, countryCode, instrumentTransactionTypeKey);
	}

	public ArrayList<String> getSelectedCodes() {
		return this.selectedCodes;
	}

	public String getBopCountryCode() {
		return this.bopCountryCode;
	}

	/**
	 * These stay false and 0 until prepareBOPListNavParameters has run.
	 */
	public Boolean getBopMandatory() {
		return bopMandatory;
	}

	public Integer getMaxBopCodes() {
		return maxBopCodes;
	}

	public Integer getMinBopCodes() {
		return minBopCodes;
	}

	public Integer getNoOfTransactions() {
		return noOfTransactions;
	}

	/**
	 * Taken from the table, so it is refreshed each time navigation parameters are prepared.
	 */
	private void setNoOfTransactions() {
		this.noOfTransactions = this.getPayToPnl().getNoOfTransactionsOnTbl();
	}

	
}
