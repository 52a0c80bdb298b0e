package za.co.sb.payments.client.instructions.view.tpp;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.common.to.ValueDisplayTextTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.bopthirdpartyservice.to.BOPSynthesisResponseDetails;
import za.co.sb.payments.client.instructions.view.BankToBankDetails;
import za.co.sb.payments.client.instructions.view.PreBookedDealsView;
import za.co.sb.payments.cva.utils.DocumentSightingEnablerUtils;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverThirdParty;
import za.co.sb.payments.instructionservice.to.BOPSynthesisDetailsTO;
import za.co.sb.payments.instructionservice.to.BanktoBankInformationListTO;
import za.co.sb.payments.instructionservice.to.BanktoBankInformationTO;
import za.co.sb.payments.instructionservice.to.ComplianceQueryTo;
import za.co.sb.payments.instructionservice.to.DocSightingValidatorTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.instructionservice.to.TransferDocTO;

public abstract class AbstractPaymentView extends SBPanel implements PopupAddParentPanel
{
	protected InstrumentResolverThirdParty instrumentResolver = null;
	private List<InstrumentTO> instrumentListTO = null;
	protected ItemListener itemListener = null;
	protected Map<String, String> docSightingRequestRequired = new HashMap<String, String>();
	boolean isRateRequestTypeSelected = false;
	private PreBookedDealsView preBookedDealsView = null;
	protected InstructionCRUDTO originalInstruction = null;
	protected DocSightingValidatorTO docSightingValidatorTO = null;
	protected BanktoBankInformationListTO banktoBankInformationListTO = null;
	protected Map<String, List<TransferDocTO>> updatedDocSightUploadDetails = new LinkedHashMap<String, List<TransferDocTO>>();
	protected BOPSynthesisResponseDetails bopSynthesisResponseDetails = new BOPSynthesisResponseDetails();
	protected int index = 0;
	protected Boolean isAlreadyPensionFundEnbaledFlag = false;
	protected String perTransaction = null;
	/**
	 * Replaced with a new map on every transfer-currency change, so cached rates never carry over
	 * to another currency.
	 */
	protected Map<String, Double> exchangeRateMap = new HashMap<String, Double>();

	protected void displayDocSightingHyperlink(BOPSynthesisDetailsTO bopSynthesisDetails) {
		final SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		final boolean isDocSightingRequired = DocumentSightingEnablerUtils.checkDocSightingRequired(bopSynthesisDetails,getPayToPnl().getSelectedRow(), getSelectedAccountNo(),tbl, this.docSightingValidatorTO, this.docSightingRequestRequired, this.getCurrentInstrument().getDocumentUploadAllowed());
		
		if(isDocSightingRequired) {
			// Repeated calls check the message list first, so the same message is not added twice.
			if(!getMessages().contains(new SBMessage(1, "MSGOriginalDocuments"))){
				setMessage(new SBMessage(1, "MSGOriginalDocuments"));
			}
			DocumentSightingEnablerUtils.docSightingColumnHyperLinkIdentifier(updatedDocSightUploadDetails,tbl,getPayToPnl().getSelectedRow(), getSelectedAccountNo());
			
		} else {
			DocumentSightingEnablerUtils.disableDocumentColumn(tbl, getUpdatedDocSightUploadDetails());
			DocumentSightingEnablerUtils.docSightingNotRequiredTransaction(tbl,getPayToPnl().getSelectedRow());
		}
		
	}

	/**
	 * Applies only when the table has rows and the instrument has exactly one transaction type
	 * whose CdiAllowed is "F". Otherwise this returns false and leaves column visibility
	 * unchanged.
	 */
	protected boolean enableBeneficiaryReference(String benefeciaryRefernce) {
		boolean retValue = false;
		final SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		final InstrumentTO instrumentTo = getCurrentInstrument();
		int row = 0;
		if (tbl.getRowCount() > 0 && instrumentTo != null
				&& instrumentTo.getInstrumentTransactionTypeTOs() != null
				&& instrumentTo.getInstrumentTransactionTypeTOs().size() == 1
				&& "F".equals(instrumentTo.getInstrumentTransactionTypeTOs()
						.get(0).getCdiAllowed())) {
			// With SwiftBeneficiaryReference "Yes", the beneficiary reference column replaces the
			// counter-party and name columns. A non-null reference is also set and shown as an
			// edit link on row 0.
			if (instrumentTo.getSwiftBeneficiaryReference() != null
					&& "Yes".equalsIgnoreCase(instrumentTo.getSwiftBeneficiaryReference())) {
				retValue = true;
				if (benefeciaryRefernce == null) {
					tbl.hideColumn("CounterPartyReference");
					tbl.hideColumn("BeneficiaryReferenceName");
					tbl.showColumn("BeneficiaryReference");
				} else if (benefeciaryRefernce != null) {
					setBeneficiaryRef(benefeciaryRefernce);
					displayEditHyperlink(
							"BeneficiaryReference", null, row);
					tbl.hideColumn("CounterPartyReference");
					tbl.hideColumn("BeneficiaryReferenceName");
					tbl.showColumn("BeneficiaryReference");
				}

			} else {
				retValue = false;
				tbl.showColumn("CounterPartyReference");
				tbl.hideColumn("BeneficiaryReference");
				tbl.hideColumn("BeneficiaryReferenceName");
			}
			row++;
		}
		return retValue;
	}

	/**
	 * The column is shown only when RateRequestType is visible and a type is given. Otherwise
	 * CurrencyDetails is left as it is, not hidden.
	 */
	protected void enableCurrencyDetailsColumn(String rateRequestType, int row) {
		final SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		if (tbl.isColumnVisible("RateRequestType") && rateRequestType != null)
		{
			
			displayEditHyperlink("CurrencyDetails",
					rateRequestType, row);
			tbl.showColumn("CurrencyDetails");
		} 
	}

	/**
	 * Created on first use, and the same instance is returned afterwards.
	 */
	public PreBookedDealsView getPreBookedDealsView() {
		if (preBookedDealsView == null) {
			preBookedDealsView = new PreBookedDealsView();
		}
		return preBookedDealsView;
	}

	/**
	 * Returns true for a null argument or an empty exchange-rate list. Each entry overwrites the
	 * flag, so only the last entry's UtilizedAmount decides, and an empty string there means not
	 * utilised. A null UtilizedAmount throws NullPointerException from toString().
	 */
	public boolean isAmountUtilised(TransactionCRUDTO transCRUDTOforPBD) {
		boolean isUtilised = true;
		if (transCRUDTOforPBD != null) {
				for (int row = 0; row < transCRUDTOforPBD
						.getTransactionExchangeRateList().size(); row++) {
					if ("".equalsIgnoreCase(transCRUDTOforPBD
							.getTransactionExchangeRateList().get(row)
							.getUtilizedAmount().toString())) {
						isUtilised = false;
					} else {
						isUtilised = true;
					}
				}

			}
		return isUtilised;
	}

	/**
	 * Charges-on-transaction "Yes" shows chargesPaidBy and disables the combo box. Any other value
	 * hides the column and removes the charges. With no instrument nothing changes and the result
	 * is false.
	 */
	protected boolean enableChargesPaidBy() {
		boolean retVal = false;
		final InstrumentTO instrument = getCurrentInstrument();
		final SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		if (getCurrentInstrument() != null) {
			if (instrument.getChargesOnTransaction() != null
					&& "Yes".equalsIgnoreCase(instrument.getChargesOnTransaction())) {
				getDetailsPnl().getChargesPaidByCmbox().setEnabled(
						false);
				tbl.showColumn("chargesPaidBy");

				retVal = true;
			} else {
				tbl.hideColumn("chargesPaidBy");
				removeChargesPaidBy();
			}

		}

		return retVal;
	}
	
	protected boolean enableBankToBankColumn() {
		boolean retVal = false;
		SBAbstractTable3 payToTable = getPayToPnl().getTblPayments().getSBAbstractTable3();
		// The compliance check runs only for "B2B" instruments. Visibility is then decided from
		// the holder map in every case, so entries left from an earlier check still show the
		// column.
		if(getCurrentInstrument() != null && "B2B".equalsIgnoreCase(getCurrentInstrument().getExcon())) {
			getSaOnUsComplianceCheckHelper().checkComplianceInfo(getComplianceQueryTo(getPayToPnl(),getPayFromPnl()),payToTable, getComplianceResponseToHolderMap(), banktoBankInformationListTO,
					getSaOnUsComplianceCheckHelper().deriveBopReportingDecisionToForTPP(payToTable, bopSynthesisResponseDetails, getUpdatedBopSynthesisDetailsTO()));
		}		
		
		if(!getComplianceResponseToHolderMap().isEmpty()) {
			payToTable.showColumn("BankToBankInformation");
			retVal = true;
		}
		else {
			payToTable.hideColumn("BankToBankInformation");
		}
		return retVal;
	}
	
	/**
	 * Country, ordering BIC and transfer currency come from the parameters. Account number and
	 * base currency are read from getPayFromPnl().
	 */
	private ComplianceQueryTo getComplianceQueryTo(
			EditablePayToPanel editablePayToPanel,
			EditablePaymentFromPanel editablePaymentFromPanel) {
		ComplianceQueryTo complianceQueryTo = new ComplianceQueryTo();
		complianceQueryTo.setSelectedAccountNumber(getPayFromPnl()
				.getSelectedAccountNumber());
		complianceQueryTo.setBaseCurrency(getPayFromPnl()
				.getSelectedAccountBaseCurrency());
		complianceQueryTo.setCurrentInstrumentTo(getCurrentInstrument());
		complianceQueryTo.setPaymentClassification("TPP");
		complianceQueryTo
				.setAccNumDataKey("AccountNumber");
		complianceQueryTo
				.setBaseCurrDataKey("Currency");
		complianceQueryTo
				.setAccountTypeDataKey("AccountType");
		complianceQueryTo.setDestinationCountry(editablePayToPanel
				.getSelectedBeneficiaryCountryCode());
		complianceQueryTo.setOrderingAccountBic(editablePaymentFromPanel
				.getSelectedAccountBankCode());
		complianceQueryTo.setTransferCurrency(editablePaymentFromPanel.getSelectedTransferCurrency());
		return complianceQueryTo;
	}

	/**
	 * Returns true only when the ordering BIC matches a configured ordering BIC and at least one
	 * row qualifies. Qualifying rows get BankToBankRequired "true". This method never removes the
	 * flag from rows that stop qualifying.
	 */
	protected boolean isBankToBankInformationApplicable(
			EditablePayToPanel editablePayToPanel,
			EditablePaymentFromPanel editablePaymentFromPanel) {
		String transferCurrency = editablePaymentFromPanel
				.getSelectedTransferCurrency();
		String destinationCountry = editablePayToPanel
				.getSelectedBeneficiaryCountryCode();
		String orderingAccountBicCode = editablePaymentFromPanel
				.getSelectedAccountBankCode();
		List<BanktoBankInformationTO> banktoBankInformationTOList = null;
		if (banktoBankInformationListTO != null) {
			banktoBankInformationTOList = banktoBankInformationListTO
					.getBankInformationListTO();

		}
		boolean isBicCodeMatched = false;

		if (banktoBankInformationTOList != null) {
			for (BanktoBankInformationTO banktoBankInformationTO : banktoBankInformationTOList) {
				// This uses contains rather than equals, so a configured 8-character BIC also
				// matches an 11-character ordering BIC that has a branch suffix. A null ordering
				// BIC throws NullPointerException.
				if (orderingAccountBicCode.contains(banktoBankInformationTO
						.getOrderingAccountBIC())) {
					isBicCodeMatched = true;
					break;
				}
			}
		}

		if (!isBicCodeMatched) {
			return false;
		} else {
			int rowCount = 0;
			int bankToBankRequired = 0;
			SBAbstractTable3 table = editablePayToPanel.getTblPayments()
					.getSBAbstractTable3();
			// Rows paying to a bank other than SBZAZAJJ are flagged as needing bank-to-bank details
			while (rowCount < table.getRowCount()) {
				Data data = table.getDataForRow(rowCount);
				if (data.hasValueKey("BicSwiftCode")
						&& !"SBZAZAJJ"
								.equalsIgnoreCase(data
										.getValue("BicSwiftCode"))) {
					// The currency and country check does not depend on the row, so either every
					// row with a BIC other than SBZAZAJJ is flagged or none is.
					if (BankToBankDetails.bankToBankDetailsCheck(
							transferCurrency, destinationCountry)) {
						data.addValue("BankToBankRequired", "true");
						bankToBankRequired++;
					}
				}
				rowCount++;

			}
			if (bankToBankRequired > 0) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Besides toggling the column, checkIfRateRequestTypeRequired can disable tab 1 and set
	 * isRateRequestTypeSelected.
	 */
	protected boolean enableRateRequestTypeColumn() {
		boolean retVal = false;
		final SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		if (checkIfRateRequestTypeRequired()) {
			if (!tbl.isColumnVisible("RateRequestType")) {
				tbl.showColumn("RateRequestType");
			}
			retVal = true;
		} else {
			 
			if (tbl.isColumnVisible("RateRequestType")) {
				tbl.hideColumn("RateRequestType");
			}
		}
		return retVal;
	}

	

	public void enableExchangeRateInformationOnEdit(String exchangeInformation) {
		if (exchangeInformation != null) {
			setExchangeRateInformation(exchangeInformation);
		}

	}

	/**
	 * True only when the ordering and transfer currencies differ and a listed instrument has
	 * TransactionFx "Both" and a DisplayFEC, with either perTransaction set or an original
	 * instruction whose FxOnInstruction is "No". A null ordering currency or equal currencies give
	 * false. As side effects it replaces instrumentListTO, may disable tab 1 and may set
	 * isRateRequestTypeSelected.
	 */
	private boolean checkIfRateRequestTypeRequired() {
		final String orderingCurrency = getPayFromPnl()
				.getSelectedAccountBaseCurrency();
		String transferCurrency = getPayFromPnl()
				.getSelectedTransferCurrency();
		boolean currencyCheck = false;
		if (orderingCurrency != null) {
			if (!orderingCurrency.equalsIgnoreCase(transferCurrency)) {
				instrumentListTO = DozerMapper
						.mapList(instrumentResolver
								.getListOfThirdPartyTransferInstruments(
										getPayFromPnl()
												.getSelectedAccountId(),
										getPayFromPnl()
												.getSelectedTransferCurrency()),
								InstrumentTO.class);
				if (instrumentListTO != null) {
					for (InstrumentTO instru : instrumentListTO) {
						if (instru.getTransactionFx() != null
								&& instru.getDisplayFEC() != null) {
							if ("Both".equalsIgnoreCase(instru
									.getTransactionFx())) {
								// The loop keeps going after this match, so a later instrument
								// without TransactionFx "Both" or without DisplayFEC resets
								// currencyCheck to false. Only the FxOnInstruction "No" match
								// below ends the loop.
								if (perTransaction != null) {
									getTabbedPane().setEnabledAt(1,false);
									currencyCheck = true;
								}
								if (originalInstruction != null
										&& "No".equalsIgnoreCase(originalInstruction
												.getFxOnInstruction())) {
									isRateRequestTypeSelected = true;
									getTabbedPane().setEnabledAt(1, false);
									currencyCheck = true;
									break;
								}
							} else {
								currencyCheck = false;
							}
						} else {
							currencyCheck = false;
						}
					}

				}
			} else {
				currencyCheck = false;
			}
		}
		return currencyCheck;
	}

	/**
	 * The pension fund column follows the Bop column's visibility. The flag is set here but never
	 * cleared.
	 */
	protected void enablePensionFundColumn() {
		final SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		if (tbl.isColumnVisible("Bop")) {
			tbl.showColumn("PensionFund");
			isAlreadyPensionFundEnbaledFlag = true;

		} else {
			tbl.hideColumn("PensionFund");
		}
	}

	/**
	 * The IBAN column and the pay-from IBAN field are shown only when the instrument's
	 * DisplayIBANOnInstruction is "Yes" and the column is still hidden. With no current instrument
	 * nothing changes.
	 */
	protected void enableIBAN() {
		final InstrumentTO instrument = getCurrentInstrument();
		final SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		if (getCurrentInstrument() != null) {
			if (instrument.getDisplayIBANOnInstruction() != null
					&& instrument.getDisplayIBANOnInstruction().equalsIgnoreCase("Yes") && !tbl.isColumnVisible("Iban")) {
				tbl.showColumn("Iban");
				// The last view column is moved to just after AccountNumber. For example, with six
				// columns and AccountNumber at index 2, the column at index 5 moves to index 3.
				tbl.getColumnModel().moveColumn(tbl.getColumnCount() - 1,
						tbl.getTableModel().getColumnDefinitionIndex("AccountNumber") + 1);
				getPayFromPnl().getIbanLbl().setVisible(true);
				getPayFromPnl().getIbanTxt().setVisible(true);

			} else if (!tbl.isColumnVisible("Iban")) {

				tbl.hideColumn("Iban");
				getPayFromPnl().getIbanLbl().setVisible(false);
				getPayFromPnl().getIbanTxt().setVisible(false);
			}
		}

	}

	protected void removeRateRequestComponent() {
		getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("Exchange rate Information");
		Set<ValueDisplayTextTO> fxValueList = new HashSet<ValueDisplayTextTO>();
		ValueDisplayTextTO rateRequestType = new ValueDisplayTextTO();
		rateRequestType.setDisplayText("Exchange rate Information");
		rateRequestType.setValue("ExchangeRateInformation");
		fxValueList.add(rateRequestType);
		setExchangeRateInformation(null);

	}

	/**
	 * In a BIC the two characters after the four-letter bank code, here substring(4, 6), are the
	 * country code. A null or blank previous BIC gives false. A non-blank BIC shorter than six
	 * characters throws StringIndexOutOfBoundsException.
	 */
	private boolean isBicCountryAndCurrencySame() {
		final String prevBic = getPayFromPnl().getPreviousSelectedBankBic();
		final String prevCurr = getPayFromPnl().getPreviousCurrencyCode();
		String prevBicCountry = null;
		if (prevBic != null && !prevBic.trim().isEmpty()) {
			prevBicCountry = prevBic.substring(4, 6);
		}
		String currBic = getPayFromPnl().getSelectedAccountBankCode();
		final String currCurrency = getPayFromPnl().getSelectedAccountCurrency();
		String currBicCountry = null;
		if (currBic != null && !currBic.trim().isEmpty()) {
			currBicCountry = currBic.substring(4, 6);
		}
		if (prevBicCountry != null && !prevBicCountry.trim().isEmpty() && prevBicCountry.equals(currBicCountry)
				&& prevCurr != null && prevCurr.equals(currCurrency)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same country comparison as above without the currency check, with the same length rule.
	 */
	private boolean isBicCountrySame() {
		final String prevBic = getPayFromPnl().getPreviousSelectedBankBic();
		String prevBicCountry = null;
		if (prevBic != null && !prevBic.trim().isEmpty()) {
			prevBicCountry = prevBic.substring(4, 6);
		}
		String currBic = getPayFromPnl().getSelectedAccountBankCode();
		String currBicCountry = null;
		if (currBic != null && !currBic.trim().isEmpty()) {
			currBicCountry = currBic.substring(4, 6);
		}
		if (prevBicCountry != null && !prevBicCountry.trim().isEmpty() && prevBicCountry.equals(currBicCountry)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A null previous account number gives false.
	 */
	private boolean isAccountNumberSame() {
		if (getPayFromPnl().getPreviousAccountNumber() != null
				&& getPayFromPnl().getPreviousAccountNumber().equals(getPayFromPnl().getSelectedAccountNumber())) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isGridPopulated() {
		return getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() > 0;
	}

	/**
	 * Restores the previously selected transfer currency, or clears the selection when there was none.
	 */
	public void revertTransferCurrency() {
		if (getPayFromPnl().getPreviouslySelectedTransferCurrency() != null) {
			getPayFromPnl().getTransferCurrencyCmbox().getModel()
					.setSelectedItem(getPayFromPnl().getPreviouslySelectedTransferCurrency().toString());
		} else {
			getPayFromPnl().getTransferCurrencyCmbox().setSelectedIndex(-1);
		}

		getPayFromPnl().setPreviousSelectedTransferCurrency();
	}

	/**
	 * Called when we need to do a change transfer currency.
	 */
	public void changeTransferCurrency() {
		// This is cleared before enableRateRequestTypeColumn below re-evaluates it and may set it
		// again for the new currency.
		isRateRequestTypeSelected = false;
		getPayFromPnl().setPreviousSelectedTransferCurrency();
		getPayToPnl().enableSelectBeneficiary(true);
		getPayToPnl().enableAdHocBeneficiary(true);
		getPayToPnl().enableUploadTnx(true);
		String tfCurrency = getPayFromPnl().getSelectedTransferCurrency();
		getPayToPnl().setAssociatedCurrency(tfCurrency);

		// The quotation list depends on the transfer and base currencies, so it is refilled only
		// while a pre-booked deal is selected.
		if (getCurrencyDetailsPnl().getFxType().getSelectedItem() != null) {
			if (getCurrencyDetailsPnl().getFxType().getSelectedItem().equals("Pre booked deal")) {
				String dbCurrency = getPayFromPnl().getSelectedAccountBaseCurrency();
				getCurrencyDetailsPnl().getCurrencyDetailsFECPnl().populateQuotationCmbox(tfCurrency, dbCurrency);
			}

		}
		enableBopColumn();
		enableDocUpload();
		enablePayCodeColumn();
		enableRateRequestTypeColumn();
		enableBankToBankColumn();
		exchangeRateMap = new HashMap<String, Double>();
	}

	public void revertDebitAccount() {
		// The stored index is a model index and is converted to a view index because the table may
		// be sorted or filtered. -1 means there was no previous selection, so the selection is
		// cleared.
		if (getPayFromPnl().getPreviouslySelectedAccountRowIndx() != -1) {
			getPayFromPnl().getAccountNumberComboTable()
					.setSelectedRow(getPayFromPnl().getAccountNumberComboTable().getScrollableTable().getSBTable3()
							.convertRowIndexToView(getPayFromPnl().getPreviouslySelectedAccountRowIndx()));
		} else {
			getPayFromPnl().getAccountNumberComboTable().setSelectedIndex(-1);
		}

	}

	public void setIbanValue() {
		// A null or blank IBAN shows an empty field.
		if (getPayFromPnl().getSelectedAccountIBAN() != null && !getPayFromPnl().getSelectedAccountIBAN().trim().equals(""))
			getPayFromPnl().getIbanTxt().setText(getPayFromPnl().getSelectedAccountIBAN());
		else
			getPayFromPnl().getIbanTxt().setText("");

	}

	/**
	 * Called when we need to do repopulate the transfer currencies due to a
	 * change debit account.
	 */
	public void changeDebitAccountRepopulateTransferCurrencies() {
		getPayFromPnl().setPreviousSelectedAccountRowIdx();
		// The listener is detached while the combo box is repopulated, so filling it does not fire
		// the transfer-currency handler. It is attached again only after the previous currency has
		// been recorded.
		getPayFromPnl().getTransferCurrencyCmbox().removeItemListener(itemListener);
		final Long panelSelectedAccountId = getPayFromPnl().getSelectedAccountId();
		Set<String> transferCurrencies = instrumentResolver.getTransferCurrenciesForOrderingAccount(panelSelectedAccountId);
		getPayFromPnl().populateTransferCurrencies(transferCurrencies);
		getPayFromPnl().setPreviousSelectedTransferCurrency();
		getPayFromPnl().getTransferCurrencyCmbox().addItemListener(itemListener);
		calculateDebitAmount();
		getDetailsPnl().enableServiceLevel(false);
		getDetailsPnl().enablePostingOption(false);
		getDetailsPnl().enableChargesPaidBy(false);
		getPayToPnl().enableSelectBeneficiary(true);
		enableAdHocBeneficiary(true);
		getPayToPnl().enableUploadTnx(true);
		enableBopColumn();
		enableDocUpload();
		// Tab 1 is disabled below, so a user who is on it is first moved to tab 0.
		if (getTabbedPane().getSelectedIndex() == 1) {
			getTabbedPane().setSelectedIndex(0);
		}

		getTabbedPane().setEnabledAt(1, false);

	}

	/**
	 * Cleared only when the value is non-blank text. The value is cast to String, so any other
	 * type throws ClassCastException.
	 */
	public void clearBOPReason(int modelRow) {
		SBTableModel3 model = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
		if (!(model.getAbsoluteValueAt(modelRow, "BOPReason") ==  null) && !(((String)model.getAbsoluteValueAt(modelRow,
				"BOPReason")).trim().isEmpty()))
		{
			model.setAbsoluteValueAt("",modelRow, "BOPReason");
		}
		
	}

}
