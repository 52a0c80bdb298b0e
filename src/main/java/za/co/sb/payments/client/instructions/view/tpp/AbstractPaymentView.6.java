package za.co.sb.payments.client.instructions.view.tpp;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import org.apache.commons.lang.StringUtils;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.calendar.SBDateFormattedField;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.utils.currency.CurrencyDetails;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.DateUtilities;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.reference.to.BICCodeListTO;
import za.co.sb.core.reference.to.BICCodeQueryTO;
import za.co.sb.core.reference.to.BICCodeTO;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.fxservice.to.FXRequestTO;
import za.co.sb.payments.instructionservice.to.BOPSynthesisDetailsTO;
import za.co.sb.payments.instructionservice.to.FXQueryTO;
import za.co.sb.payments.instructionservice.to.FXResultTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;

public abstract class AbstractPaymentView extends SBPanel implements PopupAddParentPanel {

	protected InstructionCRUDTO originalInstruction = null;

	private Date currentDate = null;

	protected String legalDebitAccountOwner = null;
	protected String beneficiaryCurrency = null;
	protected Map<String, String> bopReporatbleMap = new HashMap<>();
	private boolean isCMAUrgentPayment = false;

	private static final Logger log = LoggerFactory.getLoggerComponent().getLogger(AbstractPaymentView.className);

	/**
	 * Service levels other than "Urgent" and "Normal" leave the BOP column and both BOP maps as
	 * they are.
	 */
	private void checkIfBopIsNeededForCMA() {
		if ("Urgent".equalsIgnoreCase(getDetailsPnl().getSelectedServiceLevel())) {
			isCMAUrgentPayment = true;
			enableBopColumn();
		}

		// Normal payments drop the BOP and charges columns and discard any BOP details captured
		// while the level was Urgent.
		if ("Normal".equalsIgnoreCase(getDetailsPnl().getSelectedServiceLevel())) {
			getPayToPnl().getTblPayments().getSBAbstractTable3().hideColumn("Bop");
			getPayToPnl().getTblPayments().getSBAbstractTable3()
					.hideColumn("chargesPaidBy");
			enableChargesPaidBy();
			updatedBopSynthesisDetailsTO.clear();
			bopReporatbleMap.clear();
		}

	}

	protected void removeChargesPaidBy() {

		SBAbstractTable3 payToTable = getPayToPnl().getTblPayments().getSBAbstractTable3();

		// Only the first row is inspected. If its chargesPaidBy is already null, every row is
		// taken to be cleared.
		if (getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getRowCount() > 0) {
			int row = 0;
			if (getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getAbsoluteValueAt(payToTable.convertRowIndexToModel(row),
					"chargesPaidBy") == null) {
				return;
			} else {
				for (row = 0; row < payToTable.getRowCount(); row++) {
					getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().setAbsoluteValueAt(null,
							payToTable.convertRowIndexToModel(row), "chargesPaidBy");
				}
			}
		}
	}

	private void transferAmountPopulate() {

		if (originalInstruction != null) {
			// This assumes the original instruction has at least one debit transaction.
			TransactionCRUDTO transactionCRUDTO = originalInstruction.getDebitTransactions().get(0);
			if (transactionCRUDTO.getRateSource() != null) {
				String rateRequestType = PaymentConstants.getRateRequestType(transactionCRUDTO.getRateSource().toString().trim());
				if ("Auto rate".equalsIgnoreCase(rateRequestType)) {
					List<TransactionCRUDTO> creditTransactionCRUDTO = originalInstruction.getCreditTransactions();
					for (int i = 0; i < getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount(); i++) {
						// If the table has more rows than the stored credit transactions, no
						// amount is restored at all, because the loop exits on its first pass.
						if (getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() > creditTransactionCRUDTO.size()) {
							break;
						}
						TransactionCRUDTO transactionCRUDTO1 = creditTransactionCRUDTO.get(i);
						// prevValue is last stored credit transaction amount
						String previousValue = CurrencyDetails.getInstance().getformattedAmount(transactionCRUDTO1.getAmount().toString());
						String newValue = getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(i, "TransferAmount").toString();
						// value in the transfer amount cell
						if (!previousValue.equalsIgnoreCase(newValue)) {
							resetMessage();
							showInformationMessage("PAY_ERRnotUpdateDebitAmount");
						}
						getPayToPnl().getTblPayments().getSBAbstractTable3()
								.setValueAt(previousValue, i, "TransferAmount");
					}
				}
			}
		}
	}

	/**
	 * A new request is built only when null is passed in; an existing request is returned
	 * unchanged.
	 */
	protected FXRequestTO prepareRFQRequestTO(FXRequestTO rfqRequestTO) {

		if (rfqRequestTO == null) {
			rfqRequestTO = new FXRequestTO();
			rfqRequestTO.setInitiatinguserid(UserSingleton.getPersonId());
			// The typed request amount takes precedence over the table total only when the box is
			// ticked and the text is not empty. Non-numeric text makes the BigDecimal constructor
			// throw NumberFormatException.
			if (getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRequestRateCheckBox().isSelected()
					&& !("").equalsIgnoreCase(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRequestAmntTxt()
							.getText())) {
				rfqRequestTO.setAmount(new BigDecimal(
						getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRequestAmntTxt().getText()));
			} else {
				rfqRequestTO.setAmount(getPayToPnl().getTransferAmountTotal());
			}
			rfqRequestTO.setInstrumentType("OTT");
			rfqRequestTO.setOrderingAccount(getPayFromPnl().getSelectedAccountNumber());
			rfqRequestTO.setCountry(getCurrentInstrument().getFxCurrencyCode());
			rfqRequestTO.setCustomerNumber(legalDebitAccountOwner);
			rfqRequestTO.setBIC(getSelectedAccountBicCode());
			rfqRequestTO.setBeneficaryCurrency(beneficiaryCurrency);
			rfqRequestTO.setReqtimestamp(new Timestamp((new Date()).getTime())); // Request
																					// timestamp
			rfqRequestTO.setOrderCurrency(getPayFromPnl().getSelectedAccountBaseCurrency());
			rfqRequestTO.setTransferCurrency(getPayFromPnl().getSelectedTransferCurrency());
			rfqRequestTO.setContactNumber(getCurrentInstrument().getGmContactdetails());
			// This is today's date with the time cut to midnight in the server time zone, as epoch
			// milliseconds. For example, 14:30 server time gives 00:00 of the same server day.
			final Long currentDate = DateUtilities
					.minimizeTime(new Date(), DateConverter2.getTimeZone(SBTimeZones.SERVER)).getTime();
			rfqRequestTO.setCurrentDate(currentDate);
			try {
				rfqRequestTO
						.setValueDate(getDetailsPnl().getValueDateTxt()
								.getSelectedDate(SBDateFormattedField.DateType.FROM_DATE)
								.getTime());

			} catch (TanzaniteBusinessException e) {
				log.info("Error occured in " + e);
			}
			rfqRequestTO.setReqType("Request for quote");
		}
		return rfqRequestTO;
	}

	/**
	 * A pre-booked deal request carries no amount, ordering account or BIC. It is stored both on
	 * the real-time currency panel and as the current request.
	 */
	protected FXRequestTO preparePBDRequestTO(FXRequestTO pBDRequestTO) {
		if (pBDRequestTO == null) {
			pBDRequestTO = new FXRequestTO();
			pBDRequestTO.setInstrumentType("OTT");
			pBDRequestTO.setInitiatinguserid(UserSingleton.getPersonId());
			pBDRequestTO.setTransferCurrency(getPayFromPnl().getSelectedTransferCurrency());
			pBDRequestTO.setOrderCurrency(getPayFromPnl().getSelectedAccountBaseCurrency());
			pBDRequestTO.setCustomerNumber(legalDebitAccountOwner);
			pBDRequestTO.setReqtimestamp(new Date());
			pBDRequestTO.setBeneficaryCurrency(beneficiaryCurrency);
			try {
				pBDRequestTO.setValueDate(getDetailsPnl().getValueDateTxt()
						.getSelectedDate(SBDateFormattedField.DateType.FROM_DATE).getTime());

			} catch (TanzaniteBusinessException e) {
				log.info("Error occured in " + e);
			}
			pBDRequestTO.setReqType("Pre booked deal");
			getCurrencyDetailsPnl().getCurrencyDetailsRealTime().setpBRequestTO(pBDRequestTO);
			setRequestTO(pBDRequestTO);
		}
		return pBDRequestTO;
	}

	protected FXRequestTO prepareRFQRequestTOforTransaction(FXRequestTO rfqRequestTO, boolean isPBDRFQ) {
		if (rfqRequestTO == null) {
			rfqRequestTO = new FXRequestTO();
			rfqRequestTO.setInitiatinguserid(UserSingleton.getPersonId());
			// A non-null perTransaction selects a quote for the single selected row. selectedRow
			// is used as a model index for that row's BIC.
			if (perTransaction != null) {
				rfqRequestTO.setAmount(getPayToPnl().getSelectedTransferAmount());
				rfqRequestTO.setBeneficiaryBIC(getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel()
						.getAbsoluteValueAt(selectedRow, "BicSwiftCode").toString());
			} else {
				// For a pre-booked deal quote, the amount comes from the trimmed request amount
				// text rather than the table total.
				if (isPBDRFQ) {
					rfqRequestTO.setAmount(new BigDecimal(getCurrencyDetailsPnl().getCurrencyDetailsRealTime()
							.getRequestAmountTextBox().getText().toString().trim()));
				} else {
					rfqRequestTO.setAmount(getPayToPnl().getTransferAmountTotal());
				}
			}
			rfqRequestTO.setInstrumentType("OTT");
			rfqRequestTO.setOrderingAccount(getPayFromPnl().getSelectedAccountNumber());
			rfqRequestTO.setCountry(getCurrentInstrument().getFxCurrencyCode());
			rfqRequestTO.setCustomerNumber(legalDebitAccountOwner);
			rfqRequestTO.setBIC(getSelectedAccountBicCode());
			rfqRequestTO.setBeneficaryCurrency(beneficiaryCurrency);
			rfqRequestTO.setReqtimestamp(new Timestamp((new Date()).getTime())); // Request
																					// timestamp
			rfqRequestTO.setOrderCurrency(getPayFromPnl().getSelectedAccountBaseCurrency());
			rfqRequestTO.setTransferCurrency(getPayFromPnl().getSelectedTransferCurrency());
			rfqRequestTO.setContactNumber(getCurrentInstrument().getGmContactdetails());
			final Long currentDate = DateUtilities
					.minimizeTime(new Date(), DateConverter2.getTimeZone(SBTimeZones.SERVER)).getTime();
			rfqRequestTO.setCurrentDate(currentDate);
			try {
				rfqRequestTO
						.setValueDate(getDetailsPnl().getValueDateTxt()
								.getSelectedDate(SBDateFormattedField.DateType.FROM_DATE)
								.getTime());

			} catch (TanzaniteBusinessException e) {
				log.info("Error occured in " + e);
			}
			rfqRequestTO.setReqType("Request for quote");
			// Unlike prepareRFQRequestTO, this variant also stores the new request for later RFQ
			// use.
			setRfqRequestTOForRfq(rfqRequestTO);
		}
		return rfqRequestTO;
	}

	/**
	 * Keyed entries are cleared together with bopReporatbleMap when the service level is Normal.
	 */
	protected Map<String, BOPSynthesisDetailsTO> updatedBopSynthesisDetailsTO = new HashMap<String, BOPSynthesisDetailsTO>();
	/** Cache of BIC code lists looked up by sort code */
	protected Map<String, BICCodeListTO> localBicCache = new HashMap<String, BICCodeListTO>();
	protected int selectedRow;

	/**
	 * Method to check whether transaction contains onus and CDI transaction
	 * highlighted
	 * 
	 * @return boolean, indicating if there are any onUs and CDI highlighted in
	 *         transaction
	 */

	protected boolean containsOnusCdiHiglighted() {

		// get the from bic
		String orderingBIC = getPayFromPnl().getPreviousSelectedBankBic();
		String benfBicCode = null;
		String billerBicCode = null;
		String benClassification = null;
		String CdiNumber = null;

		// get the table row count
		int tableRowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
		// get the table model
		SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
		// initialize the row list
		ArrayList rowNum = new ArrayList();
		// iterate over table row count
		for (int row = 0; row < tableRowCount; row++) {
			Data data = tableModel.getDataForRow(row);
			benfBicCode = "";
			// get the benficiary BIC code, if bic swiftcode has value
			if (data.hasValueKey("BicSwiftCode")) {
				benfBicCode = data.getValue("BicSwiftCode");
			}
			billerBicCode = "";
			// get the benificary biller BIC code, if biller bic code has value
			if (data.hasValueKey("BillerBic")) {
				billerBicCode = data.getValue("BillerBic");
			}
			benClassification = "";
			// get the beneficiary classification, if beneficiary
			// classification has value
			if (data.hasValueKey("InsClassification")) {
				benClassification = data.getValue("InsClassification");
			}
			CdiNumber = "";
			// get cdi number, if cdi number has value
			if (data.hasValueKey("CdiNumber")) {
				CdiNumber = data.getValue("CdiNumber");
			}

			// The sort-code lookup is used only for rows that are not CDI (no "cdi" classification
			// and no CDI number) and have no BIC of their own.
			if ((("").equals(benClassification) || !"cdi"
					.equalsIgnoreCase(benClassification)) && (null == CdiNumber || ("").equals(CdiNumber))
					&& (null == benfBicCode || ("").equals(benfBicCode))) {

				if (data.hasValueKey("BranchSortCode")) {
					if (data.getValue("BranchSortCode")!=null)
						benfBicCode = getBicCodeforSortcode(
								data.getValue("BranchSortCode"), data.getValue("BankCountryCode"));
				}

			}
			// A row is flagged when its beneficiary BIC equals the ordering bank's BIC, or when it
			// is a CDI row whose biller BIC equals it. Rows that match neither rule keep whatever
			// status they already had.
			if (benfBicCode != null && !("").equals(benfBicCode) && benfBicCode
					.equalsIgnoreCase(orderingBIC)) {
				getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel()
						.setAbsoluteValueAt("false", row, "onUSCDIColumnstatus");
				rowNum.add(row);
			} else if (((!("").equals(benClassification) && "cdi"
					.equalsIgnoreCase(benClassification)) || null != CdiNumber && !("")
					.equals(CdiNumber))
					&& (billerBicCode != null && !("").equals(billerBicCode) && billerBicCode
							.equalsIgnoreCase(orderingBIC))) {
				getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel()
						.setAbsoluteValueAt("false", row, "onUSCDIColumnstatus");
				rowNum.add(row);
			} 
		}
		// check whether any onus and CDI highlighted
		if (!rowNum.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	public String getBicCodeforSortcode(String sortCode, String CountryCode) {
		String bicCode = null;

		BICCodeListTO bicCodeListTo = null;
		// The cache is keyed by sort code alone, and a null lookup result is cached too, so that
		// sort code is never queried again. Country filtering happens on the cached list below.
		if (localBicCache.containsKey(sortCode)) {
			bicCodeListTo = localBicCache.get(sortCode);
		} else {
			BICCodeQueryTO bicQueryTO = new BICCodeQueryTO();
			bicQueryTO.setBicSwift(sortCode);
			bicCodeListTo = (BICCodeListTO) FlowFactory.getInstance().getFlowController()
					.getTO("BankBranchCodeList", bicQueryTO);
			localBicCache.put(sortCode, bicCodeListTo);

		}
		if (null == bicCodeListTo || null == bicCodeListTo.getBiCodes() || bicCodeListTo.getBiCodes().isEmpty()) {
			return bicCode;
		} else {
			// The first entry matching both sort code and country wins, and null is returned if
			// none matches.
			for(int temp = 0; temp < bicCodeListTo.getBiCodes().size(); temp++){
						if (((BICCodeTO) bicCodeListTo.getBiCodes().get(temp)).getBranchSortCode().equals(sortCode) && ((BICCodeTO) bicCodeListTo.getBiCodes().get(temp)).getCountryCode().equals(CountryCode)) {
							bicCode = ((BICCodeTO) bicCodeListTo.getBiCodes().get(temp)).getBicCode();		
							break;	
				}
			}
			return bicCode;
		}
	}

	/**
	 * Returns true if a normal transaction type of the current instrument has an
	 * ACH limit below the amount and a forced RTGS type, otherwise isCdiAvailable.
	 */

	protected boolean processCDITransaction(boolean isCdiAvailable, BigDecimal amount, String benTxnType) {
		for (InstrumentTransactionTypeTO txTypeTO : getCurrentInstrument().getInstrumentTransactionTypeTOs()) {
			// A type qualifies only when both it and the beneficiary's type are "Normal", its ACH
			// limit is below the amount, and it names a forced RTGS type.
			if (txTypeTO.getAchLimit() != null && amount != null && txTypeTO.getAchLimit().compareTo(amount) < 0
					&& ("Normal".equalsIgnoreCase(txTypeTO.getTransactionType()))
					&& ("Normal".equalsIgnoreCase(benTxnType))
					&& txTypeTO.getForcedRTGS() != null) {
				isCdiAvailable = true;
				break;
			}
		}
		return isCdiAvailable;
	}

	protected boolean processForcedRTGS() {
		SBScrollableTable3 recipientTbl = getPayToPnl().getTblPayments();
		boolean isForced = false;

		Map<Long, InstrumentTransactionTypeTO> instrTxnTypeMap = new HashMap<Long, InstrumentTransactionTypeTO>();
		for (InstrumentTransactionTypeTO instrTxnType : getCurrentInstrument().getInstrumentTransactionTypeTOs()) {
			instrTxnTypeMap.put(instrTxnType.getInstrumentTransactionTypeKey(), instrTxnType);
		}

		for (int row = 0; row < recipientTbl.getSBAbstractTable3().getRowCount(); row++) {
			String toBic = (String) getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel()
					.getValueAt(row, "BicSwiftCode");
			String benCountryCode = (String) ((Data) getPayToPnl().getTblPayments().getSBAbstractTable3()
					.getTableModel().getData().get(row)).getValue("BankCountryCode");
			String benSortCode = (String) getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel()
					.getValueAt(row, "BranchSortCode");
			// The BIC is resolved in order: the row's BicSwiftCode, then its BillerBic, then a
			// lookup by branch sort code and country.
			if (toBic == null
					&& getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getDataForRow(row)
							.getValueMap().containsKey("BillerBic")) {
				toBic = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getDataForRow(row)
						.getValue("BillerBic");
			}

			if (toBic == null) {
				toBic = getBicCodeforSortcode(benSortCode, benCountryCode);

			}
			BigDecimal amount = (BigDecimal) getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(row,
					"TransferAmount");
			String benTxnType = (String) getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(row,
					"InstrumentTxTypeName");
			String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();

			// Only rows paying a bank other than the ordering account's bank are checked, so
			// same-bank rows never have their type forced.
			if (StringUtils.isNotBlank(toBic)
					&& (!getPayFromPnl().getSelectedAccountBankCode().equalsIgnoreCase(toBic))) {

				for (InstrumentTransactionTypeTO txTypeTO : getCurrentInstrument().getInstrumentTransactionTypeTOs()) {
					if (amount != null
							&& ("Normal".equalsIgnoreCase(txTypeTO.getTransactionType()))
							&& txTypeTO.getAchLimit() != null && txTypeTO.getAchLimitCurrency() != null
							&& !(transferCurrency.equals(txTypeTO.getAchLimitCurrency()))) {
						FXQueryTO fxqueryTo = new FXQueryTO();
						fxqueryTo.setOriginatingCurrencyCode(transferCurrency);
						fxqueryTo.setTargetCurrencyCode(txTypeTO.getAchLimitCurrency());
						fxqueryTo.setOriginatingCurrencyAmount(amount);
						FXResultTO fxResultTO = (FXResultTO) FlowFactory.getInstance().getFlowController()
								.getTO("convertAmountUsingEFXService", fxqueryTo);
						amount = fxResultTO.getDestinationAmount();
					}

					// The amount may already have been converted into an earlier type's ACH limit
					// currency by the block above, and that converted value is what gets compared
					// here.
					if (txTypeTO.getAchLimit() != null && amount != null && txTypeTO.getAchLimit().compareTo(amount) < 0
							&& ("Normal".equalsIgnoreCase(txTypeTO.getTransactionType()))
							&& ("Normal".equalsIgnoreCase(benTxnType))
							&& txTypeTO.getForcedRTGS() != null) {
						// getForcedRTGS holds the key of another transaction type of the same
						// instrument, so the map built above turns it into the type name written
						// to the row.
						setTableValue(instrTxnTypeMap.get(txTypeTO.getForcedRTGS()).getTransactionType(), row,
								"InstrumentTxTypeName");
						isForced = true;
						break;
					}
				}
			}
		}
		// The alert is shown once, after every row has been checked, however many rows were
		// forced.
		showForcedRTGSAlert(isForced);
		return isForced;
	}

	protected String perTransaction = null;

	private void showForcedRTGSAlert(boolean isForced) {
		if (isForced) {
			SBI18NDisplayDialog.showI18NOptionsDialog("PAY_MSGLimitExceeded", "INIinformation", 0, 1,
					new String[] { "INIok" });
		}
	}
	
}
