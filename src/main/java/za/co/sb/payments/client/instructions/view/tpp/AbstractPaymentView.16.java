package za.co.sb.payments.client.instructions.view.tpp;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang.StringUtils;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.table.EditableCellController;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.country.CountryDetails;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.reference.to.CountryTO;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.bopthirdpartyservice.to.BOPSynthesisResponseDetails;
import za.co.sb.payments.customerpaymenttypeservice.to.CustPaymentTypeShortNameDefaultsTO;
import za.co.sb.payments.customerpaymenttypeservice.to.PaymentTypeCRUDTO;
import za.co.sb.payments.cva.utils.bopthirdparties.CVABopThirdPartyUtil;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverThirdParty;
import za.co.sb.payments.instructionservice.to.BOPSynthesisDetailsTO;
import za.co.sb.payments.instructionservice.to.ComplianceResponseTO;
import za.co.sb.payments.instructionservice.to.CustomerPaymentTypeShortNameTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.instructionservice.to.MonetaryAmountTO;
import za.co.sb.payments.instructionservice.to.PaymentAccountTO;

public abstract class AbstractPaymentView extends SBPanel implements
		PopupAddParentPanel {

	protected InstrumentResolverThirdParty instrumentResolver = null;
	/**
	 * When true, the Bop cell is always enabled.
	 */
	boolean isTransferAmountForBopValue = true;
	boolean bopEnabledLink = true;
	protected List<Data> selectedAccountData;
	/**
	 * When false, the Bop and RateRequestType cells are disabled.
	 */
	boolean isLegalAcctAvailable = true;
	private String defaultShortNameForAccount;

	protected InstructionCRUDTO originalInstruction = null;
	/*
	 * BOP synthesis details per payee, keyed by account number (or IBAN)
	 * followed by '_' and the table row index
	 * */
	protected Map<String, BOPSynthesisDetailsTO> updatedBopSynthesisDetailsTO = new HashMap<String, BOPSynthesisDetailsTO>();
	protected String nominatedAccountKey = null;
	protected String selectedAccountNo;
	private int transactionTypeColIdx;

	public String getSelectedAccountNo() {
		return selectedAccountNo;
	}

	public void setSelectedAccountNo(String selectedAccountNo) {
		this.selectedAccountNo = selectedAccountNo;
	}

	public Map<String, BOPSynthesisDetailsTO> getUpdatedBopSynthesisDetailsTO() {
		return updatedBopSynthesisDetailsTO;
	}

	public void setUpdatedBopSynthesisDetailsTO(
			Map<String, BOPSynthesisDetailsTO> updatedBopSynthesisDetailsTO) {
		this.updatedBopSynthesisDetailsTO = updatedBopSynthesisDetailsTO;
	}

	public String getNominatedAccountKey() {
		return nominatedAccountKey;
	}

	public void setNominatedAccountKey(String nominatedAccountKey) {
		this.nominatedAccountKey = nominatedAccountKey;
	}

	public List<Data> getSelectedAccountData() {
		return selectedAccountData;
	}

	public void setSelectedAccountData(List<Data> selectedAccountData) {
		this.selectedAccountData = selectedAccountData;
	}

	protected BOPSynthesisResponseDetails bopSynthesisResponseDetails = new BOPSynthesisResponseDetails();

	protected PaymentTypeCRUDTO paymentTypeDetailTO = null;

	protected String creditReferenceCode = null;

	protected String debitReferenceCode = null;

	//Boolean to check if the debit refernces are consolidated or itemized
	private boolean dConsolidatedRefDef = false;
	/**
	 * Either flag makes <ShortName> in the debit reference count as requiring a short name.
	 */
	private boolean dItemizedRefDef = false;

	private boolean cConsolidatedRefDef;

	private boolean creditRefNotEditable;

	protected Map<String, ComplianceResponseTO> complianceResponseToHolderMap;

	/*
	 * Fills the short name combo box with the short names of the selected
	 * debit account and remembers the account's default short name.
	 */
	protected void populateShortNames() {
		List<PaymentAccountTO> accountsList = DozerMapper.mapList(
				instrumentResolver.getPaymentAccountListTO()
						.getDebitAccountList(),
				za.co.sb.payments.instructionservice.to.PaymentAccountTO.class);

		for (PaymentAccountTO account : accountsList) {
			// Only the first matching account is used. If none matches, the combo box keeps its
			// previous items.
			if (account.getAccountID().equals(
					getPayFromPnl().getSelectedAccountId())) {
				List<CustomerPaymentTypeShortNameTO> custPayTypeShortNames = account
						.getShortNameList().getCustShortNamesListTO();
				SBJComboBox shortNamesCbx = getPayFromPnl().getShortNameCbx();
				shortNamesCbx.removeAllItems();
				for (CustomerPaymentTypeShortNameTO custPayTypeShortName : custPayTypeShortNames) {
					shortNamesCbx.addItem(custPayTypeShortName.getShortName());
					if (custPayTypeShortName.isDefaultShortName())
					{
						// If several names are flagged as default, the last one wins.
						defaultShortNameForAccount = custPayTypeShortName.getShortName();
					
					}
				
				}
				// Clearing the selection lets setDefaultShortName apply the default, since it acts
				// only when nothing is selected.
				shortNamesCbx.setSelectedIndex(-1);
				break;
			}
		}
	}
	
	
	/* This method checks whether the "Normal" transaction type of the
	 * current instrument requires a short name
	 * @return boolean
	 */
	protected boolean isShortNameRequiredAtInstrument() {
		boolean isShortNameRequired = false;
		InstrumentTO currentInstrument = getCurrentInstrument();
		if (currentInstrument != null) {
			List<InstrumentTransactionTypeTO> instrTransTypeTOs = currentInstrument
					.getInstrumentTransactionTypeTOs();
			if (instrTransTypeTOs != null) {
				for (InstrumentTransactionTypeTO instrTransTypeTO : instrTransTypeTOs) {
					// Only the first "Normal" entry is read, and "Y" is matched ignoring case. No
					// instrument, no entries, or no Normal entry gives false.
					if ("Normal".equals(instrTransTypeTO
							.getTransactionType())) {
						String shortNameRequired = instrTransTypeTO
								.getShortNameRequired();
						isShortNameRequired = (shortNameRequired != null
								&& shortNameRequired
										.equalsIgnoreCase("Y"));
						break;
					}
				}
			}

		}
		return isShortNameRequired;
	}
	
	/* This method checks for <ShortName> value setting in Credit or Debit 
	 * reference Key 
	 * @return boolean
	 */
	protected boolean isShortNameRequiredAtPaymentType() {
		// && binds tighter than ||. The result is true when the credit reference contains
		// <ShortName>, or when the debit reference is consolidated or itemized and contains
		// <ShortName>.
		return (creditReferenceCode != null && creditReferenceCode
				.contains("<ShortName>"))
				|| (dConsolidatedRefDef 
						|| dItemizedRefDef)
				&& (debitReferenceCode != null && debitReferenceCode
						.contains("<ShortName>"));

	}
	/*
	 * Following is the logic to reset the short name combobox on ui
	 */
	private void setDefaultShortName() {
		boolean shortNameRequiredAtInstrument = isShortNameRequiredAtInstrument();
		boolean applyDefaultShortName = applyDefaultShortName();
		SBJComboBox shortNamesCbx = getPayFromPnl().getShortNameCbx();
		// The short name box is shown only when the payment type's references use <ShortName>.
		// Whether it is mandatory follows the instrument.
		if (isShortNameRequiredAtPaymentType() == false) {
			shortNamesCbx.setVisible(false);
			getPayFromPnl().hideShortNameLbls();
		} else {
			shortNamesCbx.setVisible(true);
			getPayFromPnl().setMandatoryShortNameLbl(
					shortNameRequiredAtInstrument);
			// A single choice is selected even without the default flag. The default is applied
			// only when nothing is selected, so a user's pick is kept.
			if (shortNameRequiredAtInstrument
					&& (shortNamesCbx.getItemCount() == 1)) {
				shortNamesCbx.setSelectedIndex(0);
			}
			else if(shortNameRequiredAtInstrument && applyDefaultShortName && shortNamesCbx.getSelectedItem() == null){
				shortNamesCbx.setSelectedItem(defaultShortNameForAccount);
			}
		}
	}
	/*
	 * Following methods checks if apply default short name is ticked against account selected or not
	 * @return boolean
	 */
	public boolean applyDefaultShortName(){
		boolean setDefaultShortName = false;
		// paymentTypeDetailTO starts null and must be set before this is called.
		List<CustPaymentTypeShortNameDefaultsTO> custPaymentTypeShortNameDefaultsTOs = paymentTypeDetailTO.getCustPaymentTypeShortNameDefaultsTOs();
		if(null != custPaymentTypeShortNameDefaultsTOs && !custPaymentTypeShortNameDefaultsTOs.isEmpty()){
			for(CustPaymentTypeShortNameDefaultsTO custPaymentTypeShortNameDefaultsTO : custPaymentTypeShortNameDefaultsTOs){
				// The first entry for the selected account decides. No match gives false.
				if(custPaymentTypeShortNameDefaultsTO.getAccountKey().equals(getPayFromPnl().getSelectedAccountId())){
					setDefaultShortName = custPaymentTypeShortNameDefaultsTO.isAllowDefaultShortName();
					break;
				}
			}
		}
	
		return setDefaultShortName;
		
	}

	/*
	 * It takes a Country code and returns the country Name as a String
	 */
	public String countryCodeToCountryName(String countryCode) {
		Collection<CountryTO> countryTOList = CountryDetails.getInstance()
				.getCountryList();
		String countryName = null;
		Iterator<CountryTO> iter = countryTOList.iterator();
		while (iter.hasNext()) {
			CountryTO country = iter.next();
			if (countryCode.equalsIgnoreCase(country.getCountryCode())) {
				countryName = country.getCountryName();
				break;
			}
		}
		return countryName;

	}
	
	protected void setupPaymentsTable() {
		getPayToPnl().getTblPayments().getSBAbstractTable3()
				.setEditableCellController(new EditableCellController() {

					// The checks run in order and the first one that returns decides, so moving a
					// block changes which rule wins. Rules that fall through end at the final
					// return true.
					@Override
					public boolean shouldCellBeEnabled(int row, String colDataKey, Object value, Data dataForRow, SBAbstractTable3 source) {
						
						if ("InstrumentTxTypeName".equals(colDataKey)
								&& dataForRow.hasValueKey("billStatusCode")
								&& StringUtils.isNotEmpty(dataForRow.getValue("billStatusCode"))) {
							return false;
						} 
						
						// Grouping is (InsClassification and BeneficiaryReferenceAvailable and the
						// helper check) or BillerDynamicRefRequired. A match enables the reference
						// before the CdiNumber and consolidated-reference rules below are reached.
						if ("CounterPartyReference".equals(colDataKey)
								&& (dataForRow.hasValueKey("InsClassification") 
								&& dataForRow.hasValueKey("BeneficiaryReferenceAvailable")
								&& checkIfBeneficiaryReferenceColumnToBeEnabled(dataForRow) 
								|| dataForRow.hasValueKey("BillerDynamicRefRequired"))) {
							return true;
						}
						
						// This column always returns here. It is disabled only when the row has no
						// BankToBankRequired key and compliance does not apply to the beneficiary.
						if ("BankToBankInformation".equalsIgnoreCase(colDataKey)) {
							if (!dataForRow.hasValueKey("BankToBankRequired")
									&& 
							!getSaOnUsComplianceCheckHelper().isComplianceApplicableForThisBen(dataForRow,
									complianceResponseToHolderMap)) {
								return false;
							}else{
							return true;
							}
						}
						if ("CounterPartyReference".equals(colDataKey) 
								&& dataForRow.hasValueKey("BillerReferenceType")){
							// P enables the reference and B disables it. Other values fall through
							// to later rules.
							if (dataForRow.getValue("BillerReferenceType") != null && dataForRow.getValue("BillerReferenceType").equals("P")) {
								return true;
								} else if (dataForRow.getValue("BillerReferenceType") != null && dataForRow.getValue("BillerReferenceType").equals("B")) {
								return false;
								}
								}
						//Disable the credit reference while entering
						if ("CounterPartyReference".equals(colDataKey) && cConsolidatedRefDef) {
							if (creditRefNotEditable) {
								return false;
							}
						}
						// Payment types P, A, L and S keep the amount enabled and F disables it.
						// Any other value falls through to the general TransferAmount rule.
						if ("TransferAmount".equals(colDataKey)
								&& dataForRow.hasValueKey("billPaymentType")
								&& dataForRow.getValue("billPaymentType") != null){
							if("P".equalsIgnoreCase(dataForRow.getValue("billPaymentType"))
								|| "A".equalsIgnoreCase(dataForRow.getValue("billPaymentType"))
								|| "L".equalsIgnoreCase(dataForRow.getValue("billPaymentType"))
								|| "S".equalsIgnoreCase(dataForRow.getValue("billPaymentType"))){
							return true;
						}else if(dataForRow.getValue("billPaymentType").equalsIgnoreCase("F")){
							return false;
							
						}
						}
						
						if ("TransferAmount".equals(colDataKey)) {
								Object transferAmountChecker = getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(row, "TransferAmount");

									if (bopSynthesisResponseDetails.isFxRequired()) {
										if (getEntireInstruction() != null) {

											if ("EntireInstruction".equalsIgnoreCase(getEntireInstruction())) {

												// This condition reduces to "amount is null or its
												// text is 0.00". In that case tab 1 is disabled,
												// otherwise it is enabled. The check is textual, so
												// "0" or "0.000" counts as non-zero. It runs every
												// time the table asks whether the cell is enabled.
												if (!((transferAmountChecker != null) && (transferAmountChecker == null || !(transferAmountChecker.toString().equals("0.00"))))) {
													getTabbedPane().setEnabledAt(1, false);
												} else {
													getTabbedPane().setEnabledAt(1, true);
												}
											}

										}
									}
										return true;
						}
						
						if ("CounterPartyReference".equals(colDataKey) && 
								dataForRow.hasValueKey("CdiNumber") && dataForRow.getValue("CdiNumber")!=null &&
								!dataForRow.getValue("CdiNumber").isEmpty()) {
							return false;
						}

						// The value is compared, ignoring case, with the localized texts, so the
						// rule follows the current language.
						if ("PayAlert".equals(colDataKey)
								&& dataForRow.hasValueKey("PayAlert")) {
							if (!(dataForRow
									.getValue("PayAlert")
									.equalsIgnoreCase(Internationalizer
											.getInstance().retrieveValue(
													"PAY_INIviewDetails"))
									|| dataForRow
											.getValue("PayAlert")
											.equalsIgnoreCase(Internationalizer
													.getInstance()
													.retrieveValue("INIedit")))) {
								return false;
							} else {
								return true;
							}
						}
						// Rows with Key1 or SuccessTransactionBillKey set allow only
						// InstrumentTxTypeName. Because this sits before the Bop, RateRequestType
						// and Document rules, those columns are disabled for such rows.
						if ((dataForRow.hasValueKey("Key1") && dataForRow
								.getValue("Key1") != null)) {
							if ("InstrumentTxTypeName".equals(colDataKey)) {
								return true;
							} else {
								return false;
							}

						} else if (dataForRow
								.hasValueKey("SuccessTransactionBillKey")
								&& dataForRow
										.getValue("SuccessTransactionBillKey") != null) {
							if ("InstrumentTxTypeName".equals(colDataKey)) {
								return true;
							}
							return false;
						}

						else if ("Bop".equals(colDataKey)) {
							// When isTransferAmountForBopValue is true the Bop cell is always
							// enabled. Otherwise it needs a legal account, an amount, and no
							// missing bank-to-bank or compliance details. The outcome is also kept
							// in bopEnabledLink.
							if(!isTransferAmountForBopValue ){
								if (isLegalAcctAvailable) {
									Object transferAmountObj = getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(row, "TransferAmount");
									if (transferAmountObj != null) {
										Data data = getPayToPnl().getTblPayments().getSBAbstractTable3().getDataForRow(row);
										
										// Bank-to-bank information is required but the row has no
										// such key yet.
										if (data.hasValueKey("BankToBankRequired") && "true".equalsIgnoreCase(data.getValue("BankToBankRequired")) && !data.hasValueKey("BankToBankInformation")) {
											bopEnabledLink = false;
										} else if (getSaOnUsComplianceCheckHelper().isComplianceApplicableButNotSupplied(data, getComplianceResponseToHolderMap())) {
											bopEnabledLink = false;
										} else {
											bopEnabledLink = true;
										}
									} else {
										bopEnabledLink = false;
									}
								} else {
									bopEnabledLink = false;
								}
								
								return bopEnabledLink;
							}else {
								return true;
							}
						}

						else if ("RateRequestType".equals(colDataKey)) {
							boolean rateRequestTypeEnabled = true;
							Object transferAmountChecker = getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(row, "TransferAmount");
							boolean isBobLinkEnabled = (transferAmountChecker != null) ? true : false;
							if (isLegalAcctAvailable) {
								getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(row, "TransferAmount");
								Data beneficiaryData = getPayToPnl().getSelectedData(row);
								// Rows with AccountOccurance are enabled only if the original
								// instruction holds monetary amounts for that account number and
								// occurrence. originalInstruction must be set by then.
								if (beneficiaryData.hasValueKey("AccountOccurance")) {
									String accountNumber = beneficiaryData.getValue("AccountNumber");
									String accountOccurance = beneficiaryData.getValue("AccountOccurance");
									List<MonetaryAmountTO> monetaryAmount = DozerMapper.mapList(CVABopThirdPartyUtil.getBopThirdPartyUtilInstance().getMonetaryDetailsToList(
											DozerMapper.mapList(originalInstruction.getCreditTransactions(),
													za.co.sb.payments.common.to.instruction.TransactionCRUDTO.class), accountNumber, accountOccurance, null), MonetaryAmountTO.class);
									if (monetaryAmount != null && monetaryAmount.size() > 0) {
										rateRequestTypeEnabled = true;
									} else {
										rateRequestTypeEnabled = false;
									}
								}

								else {
									Object accontnumberRow = null;
									if (getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(row, "Iban") != null) {
										// The key must match the one stored in
										// updatedBopSynthesisDetailsTO: the IBAN if present, else
										// the account number, then '_' and the current row. For
										// example, account 12345 in row 2 gives "12345_2".
										accontnumberRow = getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(row, "Iban").toString() + '_' + row;
									} else {
										accontnumberRow = getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(row, "AccountNumber").toString() + '_' + row;
									}

									BOPSynthesisDetailsTO bopSynthesisDetails = updatedBopSynthesisDetailsTO.get(accontnumberRow);
									// Enabled when valid BOP details exist for a row with an
									// amount, or when FX is required and the amount text is not
									// 0.00.
									if (((bopSynthesisDetails != null && isBobLinkEnabled && bopSynthesisDetails.getCustomData().isValid()) || (transferAmountChecker != null && !transferAmountChecker.toString().equals("0.00") && bopSynthesisResponseDetails.isFxRequired()))) {
										rateRequestTypeEnabled = true;
									} else {
										rateRequestTypeEnabled = false;
									}

								}
							}

							else {
								rateRequestTypeEnabled = false;
							}
							return rateRequestTypeEnabled;
						}
						else if ("Exchange rate Information".equals(colDataKey)) {
							//already handled in editable
							return row == 0;
						} else if ("CurrencyDetails".equals(colDataKey)) {
							// CurrencyDetails stays disabled until a rate request type is chosen.
							Object rateRequestType = getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(row, "RateRequestType");
							if(rateRequestType==null)
							{
								return false;
							}

						} else if ("Document".equals(colDataKey)) {
							// The Document link is enabled only when the cell holds a value.
							boolean docEnabledLink = true;
							Object hyperLinkTest = getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(row, "Document");
							if (hyperLinkTest != null) {
								docEnabledLink = true;
							} else {
								docEnabledLink = false;
							}
							return docEnabledLink;
						}
						return true;
					}

					@Override
					public boolean shouldCellBeEditable(int row, String colDataKey, Object value, Data dataForRow, SBAbstractTable3 source) {
						if ("InstrumentTxTypeName".equals(colDataKey)
								&& dataForRow.hasValueKey("billStatusCode")
								&& StringUtils.isNotEmpty(dataForRow.getValue("billStatusCode"))) {
							return false;
						} 
						if ("CounterPartyReference".equals(colDataKey)
								 && (dataForRow.hasValueKey("InsClassification") 
										&& dataForRow.hasValueKey("BeneficiaryReferenceAvailable")
										&& checkIfBeneficiaryReferenceColumnToBeEnabled(dataForRow) 
										|| dataForRow.hasValueKey("BillerDynamicRefRequired"))) {
							return true;
						}
						//Disable the credit reference while entering
						if ("CounterPartyReference".equals(colDataKey) && cConsolidatedRefDef) {
							if (creditRefNotEditable) {
								return false;
							}
						}
						if ("CounterPartyReference".equals(colDataKey) && 
								dataForRow.hasValueKey("CdiNumber") && dataForRow.getValue("CdiNumber")!=null &&
								!dataForRow.getValue("CdiNumber").isEmpty()) {
							return false;
						}
						if ("CounterPartyReference".equals(colDataKey) 
								&& dataForRow.hasValueKey("BillerReferenceType")) {
							if (dataForRow.getValue("BillerReferenceType") != null && dataForRow.getValue("BillerReferenceType").equals("P")) {
							return true;
							} else if (dataForRow.getValue("BillerReferenceType") != null && dataForRow.getValue("BillerReferenceType").equals("B")) {
							return false;
							}
							}
						
						if ("CounterPartyReference".equals(colDataKey) && 
								dataForRow.hasValueKey("BillerId") && dataForRow.getValue("BillerId")!=null &&
								!dataForRow.getValue("BillerId").isEmpty()) {
							return false;
						}
						if ("TransferAmount".equals(colDataKey)
								&& dataForRow.hasValueKey("billPaymentType")
								&& dataForRow.getValue("billPaymentType") != null){
							if("P".equalsIgnoreCase(dataForRow.getValue("billPaymentType"))
								|| "A".equalsIgnoreCase(dataForRow.getValue("billPaymentType"))
								|| "L".equalsIgnoreCase(dataForRow.getValue("billPaymentType"))
								|| "S".equalsIgnoreCase(dataForRow.getValue("billPaymentType"))){
							return true;
						}else if(dataForRow.getValue("billPaymentType").equalsIgnoreCase("F")){
							return false;
						}
						}
						
						if ((dataForRow.hasValueKey("Key1") && dataForRow
								.getValue("Key1") != null)) {
							if ("InstrumentTxTypeName".equals(colDataKey)) {
								return true;
							} else {
								return false;
							}

						} else if (dataForRow
								.hasValueKey("SuccessTransactionBillKey")
								&& dataForRow
										.getValue("SuccessTransactionBillKey") != null) {
							if ("InstrumentTxTypeName".equals(colDataKey)) {
								return true;
							}
							return false;
						}

						if ("BeneficiaryReference".equals(colDataKey)) {

							// Only the first row allows editing the beneficiary reference.
							return row == 0;
						} else if ("Exchange rate Information"
								.equals(colDataKey)) {
							//already handled in editable
							return row == 0;
						} else if ("CurrencyDetails".equals(colDataKey)) {
							Object rateRequestType = getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(row, "RateRequestType");
							if(rateRequestType==null)
							{
								return false;
							}

						} else if ("Document".equals(colDataKey)) {
							// Only the second row (index 1) allows editing the document.
							return row == 1;
						}
						return true;
					}
				});
		// Records the model index of the InstrumentTxTypeName column.
		transactionTypeColIdx=getPayToPnl().getTblPayments().getSBTable3().getTableModel().getColumnDefinitionIndex("InstrumentTxTypeName");
	}

	

}
