package za.co.sb.payments.client.instructions.view.tpp;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import za.co.sb.admin.cva.to.transactionlimit.TransactionLimitInputQueryTO;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.bopthirdpartyservice.to.BOPSynthesisRequestdDetailsTO;
import za.co.sb.payments.bopthirdpartyservice.to.BOPSynthesisResponseDetails;
import za.co.sb.payments.bopthirdpartyservice.to.BopReportingDecisionTO;
import za.co.sb.payments.client.instructions.view.FutureDateValidationHelper;
import za.co.sb.payments.client.metrofx.FxErrorHandler;
import za.co.sb.payments.common.utils.payments.instructions.PreBookDealRealTimeAssister;
import za.co.sb.payments.fxservice.to.FXRequestTO;
import za.co.sb.payments.fxservice.to.FXResponseTO;
import za.co.sb.payments.fxservice.to.PreBookedResults;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.to.fx.BeneficiaryTransactionLimitInputTO;
import za.co.sb.payments.to.fx.FxProcessorTO;

public abstract class AbstractPaymentView extends SBPanel implements PopupAddParentPanel
{

	protected FXRequestTO rfqRequestTO = null;
	protected FXRequestTO pBDRequestTO = null;

	protected FxProcessorTO fxProcessorTO;
	
	/**
	 * fxResponseHolder holds the FxProcessorTO captured for each selected row unique ID.
	 */
	protected Map<String, FxProcessorTO> fxResponseHolder = new HashMap<String, FxProcessorTO>();

	/**
	 * previouslyCapturedRateRequest holds only the RateRequestType for each selected row unique ID.
	 */
	protected Map<String, String> previouslyCapturedRateRequest = new HashMap<String, String>();

	/**
	 * Recomputed from fxResponseHolder on every calculateFXConvertedDebitAmount call.
	 */
	protected BigDecimal totalForeignExchangeConvertedAmount = BigDecimal.valueOf(0.00);

	private FXResponseTO finalPrebookDealValidResponseTO = null;

	private TransactionLimitBreachHelper transactionLimitBreachHelper;
	private TransactionLimitInputQueryTO transactionLimitInputQueryTO;
	private BeneficiaryTransactionLimitInputTO beneficiaryTransactionLimitInputTO;
	protected FutureDateValidationHelper futureDateValidationHelper;
	private boolean isFutureDateValidation = false;
	protected boolean containsUrgentTransaction = false;
	private String debitAccountBic;

	/**
	 * For holding the latest rfq response in one instruction entry
	 */
	protected FXResponseTO responseTO = null;

	/**
	 * For holding DocSightingRequestRequired information
	 * 
	 */
	protected Map<String, String> docSightingRequestRequired = new HashMap<String, String>();
	/**
	 * Cleared when the first table row fails the currency check.
	 */
	boolean nonBaseFilter;
	private static final String className = AbstractPaymentView.class.getName();
	private static final Logger log = LoggerFactory.getLoggerComponent().getLogger(className);
	private BOPSynthesisRequestdDetailsTO bopSynthesisRequiredDetailsTO = null;
	protected String legalDebitAccountOwner = null;
	protected String beneficiaryCurrency = null;
	protected boolean directDealerClient;
	protected BOPSynthesisResponseDetails bopSynthesisResponseDetails = new BOPSynthesisResponseDetails();
	protected Map<String, BopReportingDecisionTO> synthesisReportDecisionMap = new HashMap<String, BopReportingDecisionTO>();

	/**
	 * Keyed by the zero-based position of each credit transaction.
	 */
	protected Map<Integer, String> beneficiaryRefMap = new HashMap<Integer, String>();
	protected String perTransaction = null;
	
	private String regionName;

	private String taxCategory;

	private String taxObligation;
	

	/**
	 * Rows with no "Currency" value pass the check. The local beneficiaryCurrency shadows the
	 * field, so the field is never changed here.
	 */
	protected void currencyCheckBeneficarySelected(ArrayList<Data> BeneficiaryList)
	{
		String beneficiaryCurrency = null;
		SBAbstractTable3 transactiontbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
		Boolean failedCurrencyCheck = false;
		List<Data> datas = new ArrayList<Data>();
		for (int rowCount = 0; rowCount < transactiontbl.getRowCount(); rowCount++)
		{
			Data data = transactiontbl.getDataForRow(rowCount);
			beneficiaryCurrency = (String) data.getValueMap().get("Currency");
			if ((beneficiaryCurrency != null) && !transferCurrency.equals(beneficiaryCurrency))
			{
				// A mismatch on row 0 ends the loop before that row is collected, so setData below
				// receives an empty list. On later rows the mismatching row is kept, tagged
				// "currencyMatch" and removed after the dialog.
				if (rowCount == 0) // if 1st row's value does not match, stop and
									// clear the non-base filter
				{
					failedCurrencyCheck = true;
					setNonBaseFilter(false);
					break;
				}
				else
				{
					data.addValue("currencyMatch", "true");
					failedCurrencyCheck = true;
				}
			}
			datas.add(data);
		}
		if (failedCurrencyCheck)
		{
			transactiontbl.setData(datas);
			SBMessage message = new SBMessage(0, "ERRcurrencyMismatch");
			String[] options =
			{ "INIok" };
			FlowFactory.getInstance().getFlowController().deactivateGlasspane();
			int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIerror", 0, 0,
					options);
			// Index 0 is the only option, "INIok", so confirming removes every row tagged
			// "currencyMatch".
			if (returnValue == 0)
			{
				resetHighlightedTransaction("currencyMatch");
				getPayToPnl().getBtnRemoveSelected().setEnabled(false);
			}
		}

	}
	
	/**
	 * This method removes the rows marked with the given data key
	 * 
	 * @param dataValue
	 */
	protected void resetHighlightedTransaction(String dataValue)
	{
		SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
		List<Data> datas = new ArrayList<Data>();
		for (int i = 0; i < table.getRowCount(); i++)
		{
			Data data = table.getDataForRow(i);
			if (!data.hasValueKey(dataValue))
				datas.add(data);
		}
		// Rows without the key are collected first, then the table is emptied and refilled with
		// them.
		table.removeAllRows();
		table.setData(datas);
	}

	/**
	 * @return the legalDebitAccountOwner
	 */
	public String getLegalDebitAccountOwner()
	{
		return legalDebitAccountOwner;
	}

	/**
	 * @param legalDebitAccountOwner the legalDebitAccountOwner to set
	 */
	public void setLegalDebitAccountOwner(String legalDebitAccountOwner)
	{
		this.legalDebitAccountOwner = legalDebitAccountOwner;
	}

	/**
	 * For Returning BeneficiaryCurrency
	 * 
	 * @return the beneficiaryCurrency
	 */
	public String getBeneficiaryCurrency()
	{
		return beneficiaryCurrency;
	}

	/**
	 * Setting BeneficiaryCurrency.
	 * 
	 * @param beneficiaryCurrency
	 *            the beneficiaryCurrency to set
	 */
	public void setBeneficiaryCurrency(String beneficiaryCurrency)
	{
		this.beneficiaryCurrency = beneficiaryCurrency;
	}

	/**
	 * For Returning DirectDealerClient
	 * 
	 * @return the directDealerClient
	 */
	public boolean isDirectDealerClient()
	{
		return directDealerClient;
	}

	/**
	 * Setting DirectDealerClient.
	 * 
	 * @param directDealerClient
	 *            the directDealerClient to set
	 */
	public void setDirectDealerClient(boolean directDealerClient)
	{
		this.directDealerClient = directDealerClient;
	}

	/**
	 * Checks whether the instruction has any "Urgent" credit transaction
	 * 
	 * @param instructionCRUDTO
	 * @return boolean
	 */
	protected boolean isInstructionContainsUrgentTransaction(InstructionCRUDTO instructionCRUDTO)
	{
		boolean containsMixedTransaction = false;
		// A null instruction, a null or empty credit list, or null transactions all count as not
		// urgent. The match on "Urgent" is case-sensitive.
		if (instructionCRUDTO != null && instructionCRUDTO.getCreditTransactions() != null && !instructionCRUDTO.getCreditTransactions().isEmpty())
		{
			for (TransactionCRUDTO transactionCRUDTO : instructionCRUDTO.getCreditTransactions())
			{
				if (transactionCRUDTO != null && "Urgent".equals(transactionCRUDTO.getInstrumentTxTypeName()))
				{
					containsMixedTransaction = true;
					break;
				}
			}
		}
		return containsMixedTransaction;
	}

	/**
	 * @return the containsUrgentTransaction
	 */
	public boolean isContainsUrgentTransaction()
	{
		return containsUrgentTransaction;
	}

	/**
	 * @param containsUrgentTransaction
	 *            the containsUrgentTransaction to set
	 */
	public void setContainsUrgentTransaction(boolean containsUrgentTransaction)
	{
		this.containsUrgentTransaction = containsUrgentTransaction;
	}

	public Map<String, String> getDocSightingRequestRequired()
	{
		return docSightingRequestRequired;
	}

	public BOPSynthesisRequestdDetailsTO getBopSynthesisRequiredDetailsTO()
	{
		return bopSynthesisRequiredDetailsTO;
	}

	public void setDocSightingRequestRequired(Map<String, String> docSightingRequestRequired)
	{
		this.docSightingRequestRequired = docSightingRequestRequired;
	}

	public void setBopSynthesisRequiredDetailsTO(BOPSynthesisRequestdDetailsTO bopSynthesisRequiredDetailsTO)
	{
		this.bopSynthesisRequiredDetailsTO = bopSynthesisRequiredDetailsTO;
	}

	public BOPSynthesisResponseDetails getBopSynthesisResponseDetails()
	{
		return bopSynthesisResponseDetails;
	}

	public void setBopSynthesisResponseDetails(BOPSynthesisResponseDetails bopSynthesisResponseDetails)
	{
		this.bopSynthesisResponseDetails = bopSynthesisResponseDetails;
	}

	public String getDebitAccountBic()
	{
		return debitAccountBic;
	}

	/**
	 * Takes no argument and copies the bank code of the account selected at call time.
	 */
	public void setDebitAccountBic()
	{
		debitAccountBic = getPayFromPnl().getSelectedAccountBankCode();
	}

	public boolean isNonBaseFilter()
	{
		return nonBaseFilter;
	}

	public void setNonBaseFilter(boolean nonBaseFilter)
	{
		this.nonBaseFilter = nonBaseFilter;
	}
	
	
	private boolean isTransactionTypeAllowedSingle()
	{
		InstrumentTO currentInstrument = getCurrentInstrument();
		return currentInstrument != null && "Single".equalsIgnoreCase(currentInstrument.getTransactionTypeAllowed());
	}
	private String getAdjacentTransactionType(SBTableModel3 tableModel,int forRow)
	{
		String adjacentTransactionType=null;
		if((forRow - 1) > -1)
		{
			// Prefers the row above. The row below is used only for row 0, and a single-row table
			// gives null.
			adjacentTransactionType=tableModel.getDataForRow(forRow - 1).getValue("InstrumentTxTypeName"); 
		}
		else if((forRow + 1)< tableModel.getRowCount())
		{
			adjacentTransactionType= tableModel.getDataForRow(forRow + 1).getValue("InstrumentTxTypeName");
		}

		return adjacentTransactionType;
	}
	/**
	 * Remove from table beneficiaries for which the Synthesis report response marks the account as illegal or unknown
	 */
	protected void removeIllegalBeneficiary()
	{
		// The response's decision map must be non-null, since get is called on it for every row.
		synthesisReportDecisionMap = bopSynthesisResponseDetails.getBopReportingDecisionMap();
		int tableRowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
		SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
		List<Data> datas = new ArrayList<Data>();
		for (int row = 0; row < tableRowCount; row++)
		{
			Data data = tableModel.getDataForRow(row);
			String accountNumber = data.getValue("AccountNumber");
			// Decisions are looked up by account number. Rows with no decision, or a legal one,
			// are kept.
			BopReportingDecisionTO bopReportingDecisionTO = synthesisReportDecisionMap.get(accountNumber);
			if (bopReportingDecisionTO != null && bopReportingDecisionTO.isIllegalOrUnKnownAccount())
			{
				data.addValue("Illegal", "true");
			}
			datas.add(data);
		}
		
		// The marked rows must be written back before resetResetHighlightedTransaction runs,
		// because that method reads rows from the table and drops those carrying "Illegal".
		getPayToPnl().getTblPayments().getSBAbstractTable3().setData(datas);
		resetHighlightedTransaction("Illegal");
	}

	/**
	 * For preparing the rfq/pbd requests
	 */
	public void buildRequestForFx()
	{
		 preparePBDRequestTO(pBDRequestTO);
		 prepareRFQRequestTO(rfqRequestTO);
	}
	
	/**
	 * This sends the FX request through the flow controller and handles an error response
	 * @param   fxRequestTO
	 * @return FXResponseTO
	 */
	public FXResponseTO fxCall(FXRequestTO fxRequestTO)
	{
		fxRequestTO.setContactNumber(getCurrentInstrument().getGmContactdetails());

		FXResponseTO responseTO = null;
		responseTO = (FXResponseTO) (Object) FlowFactory.getInstance().getFlowController().getTO("PrepareRFQRequest", fxRequestTO);

		// on error, the handler decides whether to retry or stop fx
		if (responseTO != null && responseTO.getErrorCode() != null)
		{
			FxErrorHandler fxError = new FxErrorHandler();
			if (fxError.fxResponseHandler(fxRequestTO, responseTO))
			{
				// Retries recurse with the same request until the handler declines. The retry
				// count is reset to 0 both on success and when giving up.
				responseTO = fxCall(fxRequestTO);
			}
			else
			{
				// When giving up, only the selected row's rate request type is cleared in
				// per-transaction mode. Otherwise the shared rate request selector goes back to
				// index 0.
				if (perTransaction != null)
				{
					resetRateRequestTypePerTransaction();
				}
				else
					getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().setSelectedIndex(0);
				FxErrorHandler.setRetryCountforRFQRequest(0);
					
			}
		}
		else
		{
			FxErrorHandler.setRetryCountforRFQRequest(0);
			/**
			 * For putting valid response check whenever there is no error code in response
			 */
			responseTO.setValidResponse(true);
		}

		return responseTO;
	}
	protected void resetRateRequestTypePerTransaction()
	{
		int selectedRow = getPayToPnl().getTblPayments().getSBAbstractTable3().getSelectedRow();
		// Acts only when a row is selected and its rate request type is set. It then clears the
		// cell, the remembered type and the captured FX for that row's unique ID.
		if (selectedRow != -1 && getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getAbsoluteValueAt(selectedRow, "RateRequestType") != null)
		{
			getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().setAbsoluteValueAt(null, selectedRow, "RateRequestType");
			previouslyCapturedRateRequest.remove(getPayToPnl().getSelectedRowUniqueID());
			alreadyCapturedFxRemover();
		}
	}

	/**
	 * This method is used for initiating the fx call with the prepared RFQ request
	 * @return boolean
	 */
	boolean intiateFxRequest()
	{
		FXRequestTO preparedRFQRequestTO = prepareRFQRequestTO(rfqRequestTO);
		responseTO = fxCall(preparedRFQRequestTO);
		// True only when the last response had no error code. An error response is never marked
		// valid in fxCall.
		return responseTO.isValidResponse();
	}
	
	/**
	 * Creates a new FxProcessorTO and keeps it as the current one
	 * 
	 * @return FxProcessorTO
	 */
	public FxProcessorTO getFxProcessorCreator()
	{
		fxProcessorTO = new FxProcessorTO();
		return fxProcessorTO;
	}
	
	/**
	 * 
	 * @return FxProcessorTO
	 */
	public FxProcessorTO getFxProcessorTO()
	{
		return fxProcessorTO;
	}

	/**
	 * @param fxProcessorTO the fxProcessorTO to set
	 */
	public void setFxProcessorTO(FxProcessorTO fxProcessorTO)
	{
		this.fxProcessorTO = fxProcessorTO;
	}

	/**
	 * For validating that already fx is captured or not if captured then previous fx and new rate request type does not match.then FX need to remove and then again need to capture new FX
	 * 
	 * @param newRateRequestType
	 * @return
	 */
	protected boolean checkIfFxAlreadyCapturedValidator(String newRateRequestType)
	{
		String alreadycapturedRateRequestType = null;
		if (fxResponseHolder.containsKey(getPayToPnl().getSelectedRowUniqueID()))
		{
			alreadycapturedRateRequestType = fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).getFxTypeIdentifier();
			// Compares types ignoring case. Returns false when no FX is captured for the selected
			// row.
			if (!alreadycapturedRateRequestType.equalsIgnoreCase(newRateRequestType))
				return true;
		}
		return false;

	}

	protected void alreadyCapturedFxRemover()
	{
		if (fxResponseHolder.containsKey(getPayToPnl().getSelectedRowUniqueID()))
		{
			fxResponseHolder.remove(getPayToPnl().getSelectedRowUniqueID());
		}
	}

	/**
	 * For prepare currencyPair information for rfq/PBD Deal call
	 * 
	 * @return String type currencyPair
	 */
	protected String currencyPair()
	{
		// Joins account and transfer currency with a comma, so account ZAR and transfer USD give
		// "ZAR,USD".
		return getPayFromPnl().getSelectedAccountCurrency() + ',' + getPayFromPnl().getSelectedTransferCurrency();
	}

	// Parse SB standard date String to java Date object
	private static Date parseDate(String text)
	{
		try
		{
			Date enteredDate = DateConverter2.parseStringForDate(text, SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.USER);
			return enteredDate;
		}
		catch (ParseException e)
		{
			log.warning("ParseException in AbstractOwnTRansfer View class" + e);
			// Returns null when the text does not match the short user-time-zone format.
			return null;
		}
	}

	/**
	 * For calculating FX converted amount for paying Debit Amount
	 * 
	 * @return BigDecimal type Fx Converted price
	 */

	protected BigDecimal calculateFXConvertedDebitAmount()
	{

		boolean hideDebitAmountEnabler = false;
		String debitAccountCurrency = getPayFromPnl().getSelectedAccountCurrency();
		totalForeignExchangeConvertedAmount = BigDecimal.valueOf(0.00);
		// BigDecimal.valueOf(0.00) has scale 1 ("0.0"), so it is raised to scale 2. Additions keep
		// the larger scale: 0.00 + 100.5 + 20.25 shows "120.75 (ZAR)".
		totalForeignExchangeConvertedAmount = totalForeignExchangeConvertedAmount.setScale(2, BigDecimal.ROUND_HALF_UP);
		for (Map.Entry<String, FxProcessorTO> entry : fxResponseHolder.entrySet())
		{
			// Once any captured FX has rate information and amounts are hidden, the loop stops, so
			// the returned total covers only the entries summed before that point.
			if (entry.getValue().getExchangeRateInformation() != null && isHideAmount())
			{
				getPayFromPnl().getDebitAmountTxt().setText(Internationalizer.getInstance().retrieveValue("PAY_INIhideDebitAmount"));
				hideDebitAmountEnabler = true;
				break;
			}

			if (entry.getValue().getTotalForeignExchangeAmount() != null)
			{
				totalForeignExchangeConvertedAmount = totalForeignExchangeConvertedAmount.add(entry.getValue().getTotalForeignExchangeAmount());
			}

		}

		if (!hideDebitAmountEnabler)
		{
			getPayFromPnl().getDebitAmountTxt().setText(totalForeignExchangeConvertedAmount.toString() + " (" + debitAccountCurrency + ")");
		}

		return totalForeignExchangeConvertedAmount;
	}

	protected BigDecimal preparetotalForeignExchangeAmountPBD()
	{
		SBTableModel3 tableModel = getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).getPrebookedDealTbl(null).getSBAbstractTable3()
				.getTableModel();
		
		
		String bycalculationOperator= fxBaseAmountCalcualtorFinder();
		
		return PreBookDealRealTimeAssister.preparetotalForeignExchangeAmountPBD(bycalculationOperator, tableModel, fxResponseHolder);

	}

	/**
	 * @return the beneficiaryRefMap
	 */
	public Map<Integer, String> getBeneficiaryRefMap()
	{
		return beneficiaryRefMap;
	}

	/**
	 * @param beneficiaryRefMap
	 *            the beneficiaryRefMap to set
	 */
	public void setBeneficiaryRefMap(Map<Integer, String> beneficiaryRefMap)
	{
		this.beneficiaryRefMap = beneficiaryRefMap;
	}
	

	private String fxBaseAmountCalcualtorFinder()
	{
		String bycalculationOperator = "multiply";
		if (finalPrebookDealValidResponseTO != null)
		{
			// Reads only the first pre-booked result, so that list must be non-empty. Its currency
			// pair must contain "/": with none, indexOf gives -1 and substring throws. For pair
			// "USD/ZAR", deal currency USD (any case) gives "multiply" and ZAR gives "divide".
			if ((((PreBookedResults) finalPrebookDealValidResponseTO.getPreBookedResults().get(0)).getDealCurrency()).equalsIgnoreCase(((PreBookedResults) finalPrebookDealValidResponseTO
					.getPreBookedResults().get(0)).getCurrencyPair().substring(0,
					((PreBookedResults) finalPrebookDealValidResponseTO.getPreBookedResults().get(0)).getCurrencyPair().indexOf("/"))))
			{
				bycalculationOperator = "multiply";
			}
			else
			{
				bycalculationOperator = "divide";
			}

		}
		// Finding By which operator deal had been captured multiply or divide
		return bycalculationOperator;
	}

	/**
	 * For Preparing input details place holder for limit breach testing
	 * 
	 * @return TransactionLimitInputQueryTO
	 */
	protected TransactionLimitInputQueryTO prepareTransactionLimitInputQuery()
	{

		// A new query is built on each call and replaces the one held in the field. Limits are
		// compared in USD.
		transactionLimitInputQueryTO = new TransactionLimitInputQueryTO();
		// Keeps only the first 8 characters of the BIC, the institution part without a branch
		// code. A code shorter than 8 characters throws.
		transactionLimitInputQueryTO.setBic(getPayFromPnl().getSelectedAccountBankCode().substring(0, 8));
		transactionLimitInputQueryTO.setCountry(getPayFromPnl().getSelectedAccountBankCountryCode());
		transactionLimitInputQueryTO.setReferenceCurrencyCode("USD");
		return transactionLimitInputQueryTO;
	}

	/**
	 * For returning the instance of TransactionLimitBreachHelper class
	 * 
	 * @return TransactionLimitBreachHelper transactionLimitBreachHelper
	 */
	protected TransactionLimitBreachHelper getTransactionLimitBreachHelper()
	{
		if (transactionLimitBreachHelper == null)
			transactionLimitBreachHelper = new TransactionLimitBreachHelper();
		return transactionLimitBreachHelper;
	}

	protected BeneficiaryTransactionLimitInputTO createBeneficiaryTransactionLimitInput()
	{
		// Despite the name, the same instance is returned once it exists.
		if (beneficiaryTransactionLimitInputTO == null)
			beneficiaryTransactionLimitInputTO = new BeneficiaryTransactionLimitInputTO();
		return beneficiaryTransactionLimitInputTO;
	}

	/**
	 * GetInstance for futureDateValidationHelper
	 * 
	 * @return FutureDateValidationHelper futureDateValidationHelper
	 */
	protected FutureDateValidationHelper getFutureDateValidatorHelper()
	{
		if (futureDateValidationHelper == null)
			futureDateValidationHelper = new FutureDateValidationHelper();
		return futureDateValidationHelper;
	}

	/**
	 * For validating the value date against the instrument's value date range
	 * 
	 * @throws ParseException
	 */
	protected boolean enableValueDateValidation(Date previousSelectedValueDate) throws ParseException
	{
		InstrumentTO instrument = getCurrentInstrument();
		if (getCurrentInstrument() != null && instrument.getValueDateRange() != null && "Yes".equalsIgnoreCase(instrument.getValueDateDaysCheck()))
		{
			Date selectedValueDate = null;
			try
			{
				// If the date cannot be read, null is passed on as the selected date.
				selectedValueDate = getDetailsPnl().getValueDateTxt().getTxtDate().getDate();
			}
			catch (TanzaniteBusinessException e)
			{
				log.logp(Level.SEVERE, className, "enableValueDateValidation()", CommonLogUtil.stack2string(e));
			}

			isFutureDateValidation = getFutureDateValidatorHelper().valueDateValidation(selectedValueDate, previousSelectedValueDate, instrument.getValueDateRange());
		}

		// When the check does not apply, the result of the previous call is returned; before any
		// check it is false.
		return isFutureDateValidation;
	}

	/**
	 * For Setting description based beneficiaryReferenceMap
	 */
	
	protected void swiftBeneficiaryReference(InstructionCRUDTO createdInstructionCRUDTO)
	{
		List<TransactionCRUDTO> transCRUDTOList = new ArrayList<TransactionCRUDTO>();
		getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
		int rowCount = -1;
		// rowCount starts at -1 so the first transaction reads key 0. Keys are zero-based
		// positions in the credit transaction list, not table rows.
		for (TransactionCRUDTO tranCRUDTO : createdInstructionCRUDTO.getCreditTransactions())
		{
			rowCount++;
			// With an empty map, descriptions stay as they are. With a non-empty map, a position
			// missing from it sets the description to null.
			if (getBeneficiaryRefMap() != null && !getBeneficiaryRefMap().isEmpty())
				tranCRUDTO.setDescription(getBeneficiaryRefMap().get(rowCount));
			transCRUDTOList.add(tranCRUDTO);
		}

		createdInstructionCRUDTO.setCreditTransactions(transCRUDTOList);
	}
	
	public abstract void setDefaultAccountNumber();
	
	
	
	/**
	 * Based on Additional Payment information data the details column will be enabled in the table
	 */
	
	public void enableAdditionalPaymentInfo()
	{
		SBAbstractTable3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
		boolean showAdditionalColumnIndicator = false;
		String hyperText=Internationalizer.getInstance().retrieveValue("INIView");
		for(int row =0 ;row < tbl.getRowCount();row++)
		{
			Data data = tbl.getDataForRow(row);
			if(data !=null && data.hasValueKey("AdditionalPaymentInfoCheck"))
			{
				showAdditionalColumnIndicator = true;
				// The view row is converted to a model index because setAbsoluteValueAt addresses
				// the model.
				tbl.getTableModel().setAbsoluteValueAt(hyperText, tbl.convertRowIndexToModel(row), "AdditionalPaymentInfo");
				
			}
			else if(data !=null && !data.hasValueKey("AdditionalPaymentInfo"))
			{
				tbl.getTableModel().setAbsoluteValueAt("", tbl.convertRowIndexToModel(row), "AdditionalPaymentInfo");
			}
		}
		
		// The column is only ever shown here, never hidden.
		if(showAdditionalColumnIndicator)
		tbl.showColumn("AdditionalPaymentInfo");
	}
	
	/**
	 * For returning the value of regionName
	 * 
	 * @return String.
	 *         regionName
	 */
	public String getRegionName()
	{
		return regionName;
	}

	/**
	 * For setting the value of regionName
	 * 
	 * @param regionName
	 * 
	 */
	public void setRegionName(String regionName)
	{
		this.regionName = regionName;
	}

	/**
	 * For returning the value of taxCategory
	 * 
	 * @return String.
	 *         taxCategory
	 */
	public String getTaxCategory()
	{
		return taxCategory;
	}

	/**
	 * For setting the value of taxCategory
	 * 
	 * @param taxCategory
	 * 
	 */
	public void setTaxCategory(String taxCategory)
	{
		this.taxCategory = taxCategory;
	}

	/**
	 * For returning the value of taxObligation
	 * 
	 * @return String.
	 *         taxObligation
	 */
	public String getTaxObligation()
	{
		return taxObligation;
	}

	/**
	 * For setting the value of taxObligation
	 * 
	 * @param taxObligation
	 * 
	 */
	public void setTaxObligation(String taxObligation)
	{
		this.taxObligation = taxObligation;
	}

	private void enableAdditionalInfoColumnAfterRemove(SBAbstractTable3 sbAbstractTable3)
	{
		int noHideCount = 0;
		for (Data data : sbAbstractTable3.getTableModel().getData())
		{
			if (data.hasValueKey("AdditionalPaymentInfo") && Internationalizer.getInstance().retrieveValue("INIview").equals(data.getValue("AdditionalPaymentInfo")))
			{
				++noHideCount;
			}
		}
		// The column is hidden only when no row holds the localized view text.
		if (noHideCount == 0)
			sbAbstractTable3.hideColumn("AdditionalPaymentInfo");
	}

}
