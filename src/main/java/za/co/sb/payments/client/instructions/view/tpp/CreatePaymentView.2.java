package za.co.sb.payments.client.instructions.view.tpp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang.SerializationUtils;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.common.to.instruction.TransactionExchangeRateCRUDTO;
import za.co.sb.payments.cva.utils.ServerConversionCodes;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionCustomerPayCodeValueTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.instructionservice.to.TransactionPayCodeValueTO;
import za.co.sb.payments.to.fx.FxProcessorTO;

public class CreatePaymentView extends AbstractPaymentView implements ScreenComponent
{

	InstructionCRUDTO createdInstructionCRUDTO = null;
	private final String className = CreatePaymentView.class.getName();

	private final Logger LOG = LoggerFactory.getLoggerComponent().getLogger(className);
	
	private boolean cutOffTimeExceeded = false;
	public boolean payAlertsEnabled;
	
	private boolean billerFXValidationIndicator = false;
	private boolean billerValidationIndicator = false;

	@Override
	public void prepareCRUDTO()
	{
		try
		{
		
			// The instruction is created once and reused on later calls, so earlier values stay
			// unless overwritten. The account and nominated account are filled only on the first
			// call.
			if (createdInstructionCRUDTO == null)
			{
				createdInstructionCRUDTO = new InstructionCRUDTO();
			}
			
			if (createdInstructionCRUDTO.getAccountTO() == null)
			{
				accountTO = getNominatedBillingAccountDetails();
				createdInstructionCRUDTO.setAccountTO(accountTO);
				
				//in case of overdrawn billing account, nominated account details are not set.
				if(!isOverdrawnBillingaccount && accountTO!= null){
					// A non-numeric domestic account number throws NumberFormatException, which
					// the catch logs, leaving the instruction partly prepared.
					createdInstructionCRUDTO.setNominatedAccountKey(Long.valueOf(accountTO.getDomesticAccountNumber()));
					createdInstructionCRUDTO.setNominatedAccountCurrency(accountTO.getCurrency());
				}
			}

			createdInstructionCRUDTO.setAction("create");
			createdInstructionCRUDTO.setCustomerPaymentProfileKey(paymentTypeEntityKey);
			createdInstructionCRUDTO.setCustomerPaymentProfileName(getPaymentProfileName());

			InstrumentTO instrument = getCurrentInstrument();

			createdInstructionCRUDTO.setInstrumentKey(instrument.getInstrumentID());
			
			createdInstructionCRUDTO.setInstrumentClassification(instrument.getInstrumentClassification());
			
			// Only the first transaction type is read. An empty list throws here, before the
			// isEmpty check further down, and the catch below ends preparation.
			boolean isEarlyVetEnabled = "Y".equalsIgnoreCase(((InstrumentTransactionTypeTO) getCurrentInstrument().getInstrumentTransactionTypeTOs().get(0)).getEarlyClearingValidation())
			                                            						&& (paymentTypeDetailTO.isEarlyClearingValidation()) && !disableEarlyVetsValidation;
			createdInstructionCRUDTO.setEarlyClearingValidation(isEarlyVetEnabled);
			
			// Updated Inst-PayCodeValues in InstructionCRUDTO
			
			if (getUpdatedInstructionPayCodeValues() != null)
			{
				// A new list is built on every call, and pay code values that are null or empty
				// are left out.
				updatedInstructionPayCodeValuesTO = new ArrayList<InstructionCustomerPayCodeValueTO>();
				for (InstructionCustomerPayCodeValueTO instructionCustomerPayCodeValueTO : getUpdatedInstructionPayCodeValues())
				{
					if(instructionCustomerPayCodeValueTO.getValue() != null && !instructionCustomerPayCodeValueTO.getValue().isEmpty()){
						updatedInstructionPayCodeValuesTO.add(instructionCustomerPayCodeValueTO);
					}
				}
				createdInstructionCRUDTO.setInstructionCustomerPayCodeValues(updatedInstructionPayCodeValuesTO);
			}

			createdInstructionCRUDTO.setPaymentMethod("TRF");

			if (cutOffTimeExceeded)
			{
				// Both branches return the instruction to use from here on, replacing the current
				// reference.
				createdInstructionCRUDTO = getDetailsPnl().prepareInstructionWithCalculatedDate(createdInstructionCRUDTO);
			}
			else
			{
				createdInstructionCRUDTO = getDetailsPnl().prepareInstruction(createdInstructionCRUDTO);
			}

			if (!isAutoSubmit)
			{
				getPayToPnl().setIsExchangeRateInfoFromPBD(isExchangeRateCheckBoxFromPBD());
			}

			if (instrument != null && !instrument.getInstrumentTransactionTypeTOs().isEmpty())
			{
				String payAlerts = ((InstrumentTransactionTypeTO) instrument.getInstrumentTransactionTypeTOs().get(0)).getPayAlerts();
				if ("Y".equalsIgnoreCase(payAlerts))
				{
					payalertsEnabledInstrument = true;
				}

			}

			prepareOTTRelatedDetails();

			if (isAutoSubmit)
			{
				createdInstructionCRUDTO.setCreditTransactions(getPayToPnl().prepareCreditTransactions(payAlertsEnabled && payAlertsEnabledCPT && payalertsEnabledInstrument,
				                ottDetailsHolderTO));
			}
			// For domestic FX and cross-border payments the debit transactions are built later, in
			// prepareFxAndBopData, after the FX data is set.
			if(!isDomesticFxOrXborderPayment()){
			createdInstructionCRUDTO.setDebitTransactions(prepareDebitTransaction());
			}			
			if (!isAutoSubmit)
			{
				String shortName = (String) getPayFromPnl().getShortNameCbx().getSelectedItem();
				setShortName(shortName);
				getPayToPnl().setShortName(shortName);				
				List<Data> tableData = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getData();
				for (Data data : tableData)
				{					
					String beneficiaryRef = buildCreditReference(data);
					// The built reference is stored on each row before the credit transactions are
					// prepared in the next step.
					data.addValue("CounterPartyReferenceBuilt", beneficiaryRef);
				}				
				createdInstructionCRUDTO.setCreditTransactions(getPayToPnl().prepareCreditTransactions(payAlertsEnabled && payAlertsEnabledCPT && payalertsEnabledInstrument,
				                ottDetailsHolderTO));
				
				// Only the first execution date is kept as the copy; later calls leave it
				// unchanged.
				if (createdInstructionCRUDTO.getExecutionDateCopy() == null)
				{
					createdInstructionCRUDTO.setExecutionDateCopy(createdInstructionCRUDTO.getExecutionDate());
				}
				if (updatedInstrTransPayCodeValues != null && updatedInstrTransPayCodeValues.size() >= 0)
				{

					List<TransactionPayCodeValueTO> newPayCodes = null;
					List<TransactionCRUDTO> transCRUDTOList = new ArrayList<TransactionCRUDTO>();

					int tableRowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();

					for (TransactionCRUDTO tranCRUDTO : createdInstructionCRUDTO.getCreditTransactions())
					{
						newPayCodes = new ArrayList<TransactionPayCodeValueTO>();
						for (int row = 0; row < tableRowCount; row++)
						{
							if (updatedInstrTransPayCodeValues.get(row) != null)
							{
								
								for (TransactionPayCodeValueTO updateTrasnPayCodes : updatedInstrTransPayCodeValues.get(row))
								{
									// Table rows and transaction ids are offset by two: row 0
									// supplies pay codes for the credit transaction with id 2, and
									// row 3 for id 5. A credit transaction with no matching row
									// ends up with an empty pay code list, which replaces whatever
									// list it had.
									if(tranCRUDTO.getTransactionId().equals(new Long(row+2))){
									if (updateTrasnPayCodes.getValue() != null && !updateTrasnPayCodes.getValue().isEmpty())
									{
										newPayCodes.add(updateTrasnPayCodes);
									}
									}
								}
							}
						}
						tranCRUDTO.setTransactionPayCodeValueTOList(newPayCodes);
						transCRUDTOList.add(tranCRUDTO);
					}
					createdInstructionCRUDTO.setCreditTransactions(transCRUDTOList);
				}
			}

			prepareFxAndBopData();

			// Right after this call, the first debit transaction takes the beneficiary key of the
			// first credit transaction, so both lists must be non-empty by then.
			swiftBeneficiaryReference(createdInstructionCRUDTO);

			((TransactionCRUDTO) createdInstructionCRUDTO.getDebitTransactions().get(0)).setBeneficiaryKey(((TransactionCRUDTO) createdInstructionCRUDTO.getCreditTransactions().get(0)).getBeneficiaryKey());

			// Splitting needs all three: only an off-us breach, split allowed, and the user choice
			// "S".
			Boolean splitFlag = (onlyOffUsBreach && isInstructionSplitAllowed && "S".equals(userSelectedToSplitInstruction));

			if (splitFlag && destinationMap != null)
			{
				for (TransactionCRUDTO createdCreditTransaction : createdInstructionCRUDTO.getCreditTransactions())
				{
					createdCreditTransaction.setDestination(destinationMap.get(createdCreditTransaction.getTransactionId()));
				}
			}

			createdInstructionCRUDTO.setIsInstructionSplitAllowed(splitFlag);
			createdInstructionCRUDTO.setCurrency(getPayFromPnl().getSelectedTransferCurrency());
			createdInstructionCRUDTO.setAccountKey(((TransactionCRUDTO) createdInstructionCRUDTO.getDebitTransactions().get(0)).getAccountKey());

			// Deal confirmation is cleared on every preparation.
			createdInstructionCRUDTO.setDealConfirm(null);
			
			createdInstructionCRUDTO.setBillerValidationIndicator(billerValidationIndicator);
			if(instrument != null && instrument.getInstrumentName() != null){
			String instrumentName = instrument.getInstrumentName();
			if(instrumentName.equalsIgnoreCase("SBZAZAJJCrossBorderPayment")||
					instrumentName.equalsIgnoreCase("SBZAZAJJDomesticPaymentFXBase")||
					instrumentName.equalsIgnoreCase("SBZAZAJJDomesticPaymentFXNonBase")||
					instrumentName.equalsIgnoreCase("SBZAZAJJDomesticPaymentNonBase")){
				// This field is never set back to false in this class, so once true it stays true
				// for later calls on the same view.
				billerFXValidationIndicator = true;
				createdInstructionCRUDTO.setBillerInstFXCoversion(instrument.getFxConversion());
			}
			}
			createdInstructionCRUDTO.setBillerFxValidationIndicator(billerFXValidationIndicator);
			
			createdInstructionCRUDTO.setSelectedInstructionProcessingOption(userSelectedToSplitInstruction);
			createdInstructionCRUDTO.setDisableearlyClearingCheck(disableEarlyVetsValidation);
			
			createdInstructionCRUDTO.setLegalDebitCustomerNumber(getLegalDebitAccountOwner());

		}
		catch (Exception ex)
		{
			// Failures are only logged; the instruction keeps whatever state it had reached.
			LOG.logp(Level.SEVERE, className, "Prepare Instruction ", CommonLogUtil.stack2string(ex));
		}
	}

	/*
	 * Description: This method prepares FX and BOP information from PBD and RFQ
	 * flows in to CRUDTO
	 */

	private void prepareFxAndBopData()
	{
		// With FX on the entire instruction, the rate data is filled. With FX per transaction,
		// only "No" is recorded. With neither, the FX flag is left as it was. Debit transactions
		// are rebuilt in all three cases.
		if (isDomesticFxOrXborderPayment())
		{
			if (getEntireInstruction() != null)
			{
				prepareFxData();
			}
			else if (getPerTransaction() != null)
			{
				createdInstructionCRUDTO.setFxOnInstruction("No");
			}
			createdInstructionCRUDTO.setDebitTransactions(prepareDebitTransaction());
		}
		else if (isRFQSelected())
		{
			prepareRFQData();
		}
		else
		{
			resetFxData();
		}
	}

	private void resetFxData()
	{
		createdInstructionCRUDTO.setFxOnInstruction(null);
		createdInstructionCRUDTO.setRateRequestType(null);
	}

	private boolean isRFQSelected()
	{
		// The null check comes first so that toString is never called on a missing selection.
		return getCurrencyDetailsPnl().getFxType().getSelectedItem() != null && "Request for quote".equalsIgnoreCase(getCurrencyDetailsPnl().getFxType().getSelectedItem().toString());
	}

	private void prepareRFQData()
	{
		// Saving RFQ Request Type into InstructionCRUDTO
		createdInstructionCRUDTO.setFxOnInstruction("Yes");
		createdInstructionCRUDTO.setSkipAllMetroValidations(false);
		createdInstructionCRUDTO.setRateRequestType("Request for quote");

		// Without a stored instruction-level quote, only the instruction fields above are set and
		// the transactions are left untouched.
		if (fxResponseHolder.containsKey("InstructionLevelRFQ"))
		{

			List<TransactionCRUDTO> credittranCRUDTOList = createdInstructionCRUDTO.getCreditTransactions();
			
			//setting utilized amount to transaction amount
			
			FxProcessorTO  updatedFxProcessorTo = (FxProcessorTO) SerializationUtils.clone((Serializable) fxResponseHolder.get("InstructionLevelRFQ"));

          // One clone serves every credit transaction, so the utilized amount must be set and
          // mapped within the same pass; the next pass overwrites it.
          for(TransactionCRUDTO txn:credittranCRUDTOList)
         {

        	 ((TransactionExchangeRateCRUDTO) updatedFxProcessorTo.getTransactionExchangeRateCRUDTO().get(0)).setUtilizedAmount(txn.getAmount());

        	txn.setTransactionExchangeRateList(DozerMapper.mapList(updatedFxProcessorTo.getTransactionExchangeRateCRUDTO(),za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO.class));

         	 txn.setFxContract(ServerConversionCodes.getCurrencyType("Request for quote")); 
         	 txn.setExchangeRate(((TransactionExchangeRateCRUDTO) updatedFxProcessorTo.getTransactionExchangeRateCRUDTO().get(0)).getRate().toString()); 
         	 txn.setRateRequestType("Request for quote"); 

          }
      

			List<TransactionCRUDTO> debitTxn = createdInstructionCRUDTO.getDebitTransactions();

			for (TransactionCRUDTO debitTrxnCRUDTO : debitTxn)
			{
				// Every debit transaction gets the same total foreign exchange amount and the rate
				// from the quote response.
				debitTrxnCRUDTO.setAccountCurrencyAmount(updatedFxProcessorTo.getTotalForeignExchangeAmount());
				debitTrxnCRUDTO.setFxContract(ServerConversionCodes.getCurrencyType("Request for quote"));
				debitTrxnCRUDTO.setExchangeRate(String.valueOf(updatedFxProcessorTo.getFxResponseTO().getRate()));
				debitTrxnCRUDTO.setRateRequestType("Request for quote");

			}

		}

	

	}

	private void prepareFxData()
	{
		za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO rfqTransactionExchangeRate = null;

		createdInstructionCRUDTO.setFxOnInstruction("Yes");

		List<TransactionCRUDTO> tranCRUDTOList = createdInstructionCRUDTO.getCreditTransactions();

		// Pre booked deal applies only when the deal table has rows. Otherwise none of these
		// branches matches "Pre booked deal" and the rate request type is left unchanged. A null
		// selected item throws here.
		if ("Pre booked deal".equalsIgnoreCase(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem().toString()) 
			&& getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).getPrebookedDealTbl(null).getSBAbstractTable3().getRowCount() > 0)
		{

			createdInstructionCRUDTO.setRateRequestType("Pre booked deal");

			if (getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRequestRateCheckBox().isSelected())
			{
				if (createdInstructionCRUDTO.isPBDSAcallRequired())
				{
					isPreBookDealWithRFQCaptureIdentifier = false;
					createdInstructionCRUDTO.setRFQSAcallRequired(true);

					if (fxResponseHolder.containsKey("InstructionLevelRFQ"))
					{
						rfqTransactionExchangeRate = (za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO) DozerMapper.map(fxResponseHolder.get("InstructionLevelRFQ").getTransactionExchangeRateCRUDTO().get(0), za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO.class);
					}
				}
				else
				{
					// When the PBDSA call is not yet required, the real-time pre-booked deal
					// details are not applied below.
					isPreBookDealWithRFQCaptureIdentifier = true;
				}
			}
			else
			{
				createdInstructionCRUDTO.setPBDSAcallRequired(true);
			}
			if (getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoCheckBox().isSelected())
			{
				// When the checkbox is clear, the field keeps its earlier value, and that value is
				// what is passed on below.
				preBookedDealWithExchangeInformation = getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).getExchangeRateInfoPanel().getScrollPane().getText();
			}

			if (!isPreBookDealWithRFQCaptureIdentifier)
			{
				prepareRealTimePreBookDealCrudObject(tranCRUDTOList, rfqTransactionExchangeRate, preBookedDealWithExchangeInformation);
			}
		}
		else if ("Exchange rate Information".equalsIgnoreCase(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem().toString())
				&& !"".equals(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel().getScrollPane().getText()))
		{

			// Reached only when the information text is not empty; the same text is set on every
			// credit transaction.
			createdInstructionCRUDTO.setRateRequestType("Exchange rate Information");
			for (TransactionCRUDTO creditTxn : tranCRUDTOList)
			{
				creditTxn.setRateRequestType("Exchange rate Information");
				creditTxn.setExchangeRateInformation(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel().getScrollPane().getText());
			}

		}

		else if ("Request for quote".equalsIgnoreCase(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem().toString()))
		{
			createdInstructionCRUDTO.setRateRequestType("Request for quote");
			
			if (fxResponseHolder.containsKey("InstructionLevelRFQ"))
			{
				//Update UtilizedAmount with Transaction Amount
				for (TransactionCRUDTO txn : tranCRUDTOList)
				{
					// The stored response is cloned for each transaction, so setting the utilized
					// amount never alters the entry kept in fxResponseHolder, and each transaction
					// starts from the stored values.
					FxProcessorTO  updatedFxProcessorTo = (FxProcessorTO) SerializationUtils.clone((Serializable) fxResponseHolder.get("InstructionLevelRFQ"));
					((TransactionExchangeRateCRUDTO) updatedFxProcessorTo.getTransactionExchangeRateCRUDTO().get(0)).setUtilizedAmount(txn.getAmount());
					txn.setTransactionExchangeRateList(DozerMapper.mapList(updatedFxProcessorTo.getTransactionExchangeRateCRUDTO(),za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO.class));
					txn.setRateRequestType("Request for quote");
					  
				}
				
			}
		}

	}
	
}
