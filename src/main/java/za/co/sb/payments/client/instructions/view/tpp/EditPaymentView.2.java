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

public class EditPaymentView extends AbstractPaymentView
	implements ScreenComponent {

    private InstructionCRUDTO updatedInstructionCRUDTO = null;
    private final String className = RepairPaymentView.class.getName();
    private final Logger log = (LoggerFactory.getLoggerComponent()).getLogger(className);
    private boolean cutOffTimeExceeded = false;    
    public Boolean payAlertsEnabled = false;
    private String copyAction;
    public boolean payAlertsEnabledCPT = false;
    private boolean payAlertCPTAndInstrument = false;
    private boolean billerValidationIndicator = false;
    private boolean billerFXValidationIndicator = false;


	@Override
	public void prepareCRUDTO() {

		try {           
	        
	        // The updated instruction is created once and reused on later calls.
	        if (updatedInstructionCRUDTO == null) {
	            updatedInstructionCRUDTO = new InstructionCRUDTO();
	        }
	        // The nominated billing account is looked up only while the instruction has no account
	        // yet. The nominated key and currency are set only when the billing account is not
	        // overdrawn and an account was found.
	        if (updatedInstructionCRUDTO.getAccountTO() == null) {
	            setAccountTO(getNominatedBillingAccountDetails());
	            updatedInstructionCRUDTO.setAccountTO(getAccountTO());
				if(!isOverdrawnBillingaccount){
					if(accountTO != null){
						updatedInstructionCRUDTO.setNominatedAccountKey(
						    Long.valueOf(accountTO.getDomesticAccountNumber()));
						updatedInstructionCRUDTO.setNominatedAccountCurrency(
								accountTO.getCurrency());
					}					
				} 
	        }

	        updatedInstructionCRUDTO.setVersionNumber(
	        	originalInstruction.getVersionNumber());
	        updatedInstructionCRUDTO.setInstructionId(
	        	originalInstruction.getInstructionId());
	        updatedInstructionCRUDTO.setInterchangeKey(
	        	originalInstruction.getInterchangeKey());
	        updatedInstructionCRUDTO.setAction("update");
	        updatedInstructionCRUDTO.setCustomerPaymentProfileKey(
	        	originalInstruction.getCustomerPaymentProfileKey());
	        updatedInstructionCRUDTO.setCustomerPaymentProfileName(
	        	originalInstruction.getCustomerPaymentProfileName());
            updatedInstructionCRUDTO.setStatusCode(
                originalInstruction.getStatusCode());
            updatedInstructionCRUDTO.setStatusDesc(
                originalInstruction.getStatusDesc());
            // Early clearing validation is enabled only when all three hold: the first transaction
            // type of the instrument has the flag "Y" (case-insensitive), the payment type allows
            // it, and it has not been disabled.
            boolean isEarlyVetEnabled = ("Y".equalsIgnoreCase(
                	((InstrumentTransactionTypeTO) getCurrentInstrument()
                        .getInstrumentTransactionTypeTOs().get(0))
                        .getEarlyClearingValidation()))
                    && getPaymentTypeDetailTO().isEarlyClearingValidation()
                    && !disableEarlyVetsValidation;
            updatedInstructionCRUDTO.setEarlyClearingValidation(isEarlyVetEnabled);
            
            prepareOTTRelatedDetails();
            
            if (originalInstruction.getSubmissionMechanism() != null) {
                updatedInstructionCRUDTO.setSubmissionMechanism(
                	originalInstruction.getSubmissionMechanism());
            }
            updatedInstructionCRUDTO.setSubmissionCode(
            	originalInstruction.getSubmissionCode());
            
            InstrumentTO instrument = getCurrentInstrument();   

            if (getUpdatedInstructionPayCodeValues() != null) {
                // Remove the individual instruction paycodes that are blank
                updatedInstructionPayCodeValuesTO = 
                	new ArrayList<InstructionCustomerPayCodeValueTO>();
                for (InstructionCustomerPayCodeValueTO instructionCustomerPayCodeValueTO
                        : getUpdatedInstructionPayCodeValues()) {
                    if (instructionCustomerPayCodeValueTO.getValue() != null
                            && !instructionCustomerPayCodeValueTO.getValue().isEmpty()) {
                        updatedInstructionPayCodeValuesTO.add(instructionCustomerPayCodeValueTO);
                    }
                }
                updatedInstructionCRUDTO.setInstructionCustomerPayCodeValues(
                    updatedInstructionPayCodeValuesTO);
            }

            // Prepare Instruction
            updatedInstructionCRUDTO.setInstrumentKey(instrument.getInstrumentID());
            updatedInstructionCRUDTO.setInstrumentClassification(
            	instrument.getInstrumentClassification());
            updatedInstructionCRUDTO.setPaymentMethod("TRF");
            
            // Once cut-off time is exceeded, the instruction is prepared with a calculated date
            // instead of the captured one.
            if (!cutOffTimeExceeded) {
                updatedInstructionCRUDTO = 
                	getDetailsPnl().prepareInstruction(updatedInstructionCRUDTO);
            } else {
                updatedInstructionCRUDTO = 
                	getDetailsPnl().prepareInstructionWithCalculatedDate(
                		updatedInstructionCRUDTO);
            }
            
            // When tab 1 is enabled and the original first debit used an RFQ or ATR rate, the
            // original debit transactions are kept so their booked FX details survive. Otherwise
            // the credits and debits are rebuilt from the panels. This assumes the original has at
            // least one debit transaction.
            if (getTabbedPane().isEnabledAt(1)
                    && ("RFQ".equals(
                    ((TransactionCRUDTO) 
                    originalInstruction.getDebitTransactions().get(0))
                    .getRateSource())
                    || "ATR".equals(
                    	((TransactionCRUDTO) 
                    	originalInstruction.getDebitTransactions().get(0))
                    	.getRateSource()))) {
                /*
                 * The debit transaction keeps the FX information of the
                 * original instruction.
                 */
                TransactionCRUDTO debitTransaction =
                	(TransactionCRUDTO) originalInstruction.getDebitTransactions().get(0);
                debitTransaction.setAction("create");
                debitTransaction.setTransactionType("D");
                boolean checkChargesOnTransaction = false;
                if ("Yes".equalsIgnoreCase(instrument.getChargesOnTransaction())) {
                    checkChargesOnTransaction = true;
                }
                debitTransaction = getDetailsPnl()
                        .prepareDebitTransaction(debitTransaction, checkChargesOnTransaction);
                getPayFromPnl().setShortNameRequiredAtInstrument(isShortNameRequiredAtInstrument());
                debitTransaction = (TransactionCRUDTO) getPayFromPnl()
                        .prepareDebitTransactionPayFromDetails(debitTransaction).get(0);
                updatedInstructionCRUDTO.setDebitTransactions(
                        originalInstruction.getDebitTransactions());
            } else {
            	if(!isAutoSubmit){
                    updatedInstructionCRUDTO.setCreditTransactions(
							getPayToPnl().prepareCreditTransactions(payAlertsEnabled
                            && payAlertsEnabledCPT && isPayalertsEnabledInstrument(), ottDetailsHolderTO));
                }
                
                updatedInstructionCRUDTO.setDebitTransactions(prepareDebitTransaction());
            }
            
            ((TransactionCRUDTO) updatedInstructionCRUDTO
                .getDebitTransactions().get(0)).setInstructionKey(
            		originalInstruction.getInstructionId());

            // On auto-submit, credit transactions are built only when a class of entry is
            // mandatory.
            if(isAutoSubmit && isClassOfEntryMandatory()){
            	updatedInstructionCRUDTO.setCreditTransactions(
    					getPayToPnl().prepareCreditTransactions(payAlertsEnabled
                        && payAlertCPTAndInstrument, ottDetailsHolderTO));
            }
            
            if(!isAutoSubmit){
                String shortName = (String) getPayFromPnl().getShortNameCbx().getSelectedItem();            
                setShortName(shortName);
                getPayToPnl().setShortName(shortName);

                List<Data> tableData = 
                	getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getData();
                // Each table row gets its built counterparty reference before the credit
                // transactions are prepared from the table.
                for(Data data : tableData){
                	String beneficiaryRef = buildCreditReference(data);
                	data.addValue("CounterPartyReferenceBuilt", beneficiaryRef);
                }
                updatedInstructionCRUDTO.setCreditTransactions(
    					getPayToPnl().prepareCreditTransactions(payAlertsEnabled && payAlertCPTAndInstrument, ottDetailsHolderTO));
                // An existing execution date copy is kept. It is filled only when missing.
                if(updatedInstructionCRUDTO.getExecutionDateCopy()==null){
                	updatedInstructionCRUDTO.setExecutionDateCopy(updatedInstructionCRUDTO.getExecutionDate());
                }
                
                List<TransactionPayCodeValueTO> newPayCodes = null;
                List<TransactionCRUDTO> transCRUDTOList = new ArrayList<TransactionCRUDTO>();
                int tableRowCount = getPayToPnl().getTblPayments()
						.getSBAbstractTable3().getRowCount();
                  // rowcount starts at -1 so that the first credit transaction reads the
                  // beneficiary reference at position 0. transactionUniqueID starts at 0 on every
                  // call, so the credits are renumbered 0, 1, 2 in list order.
                  int rowcount = -1;
                  Long transactionUniqueID = 0L;
                for (TransactionCRUDTO tranCRUDTO : updatedInstructionCRUDTO.getCreditTransactions()) {
                	rowcount ++;
                	newPayCodes = new ArrayList<TransactionPayCodeValueTO>();
                    for (int row = 0; row < tableRowCount; row++) {
                    	if(updatedTransactionRepairPayCodes!=null 
                    			&& updatedTransactionRepairPayCodes.get(row)!=null){
	                    	for (TransactionPayCodeValueTO updateTrasnPayCodes : updatedTransactionRepairPayCodes.get(row)) {
		                    	// Pay codes from table row r go only to the credit transaction
		                    	// whose id is r+2. For example, row 0 goes to id 2 and row 1 to id
		                    	// 3. Pay codes with a null or empty value are dropped. Every row
		                    	// is scanned for each transaction, so a transaction with no
		                    	// matching id gets an empty list.
		                    	if(tranCRUDTO.getTransactionId().equals(new Long(row+2)) 
		                    			&& updateTrasnPayCodes.getValue()!=null
		                    			&& !updateTrasnPayCodes.getValue().isEmpty()){
		                    		newPayCodes.add(updateTrasnPayCodes);
		                    	}
							}
                    	}
					}
                    tranCRUDTO.setTransactionPayCodeValueTOList(newPayCodes);
                    //Update Counterpart Reference --Edit Instruction 
                    if(getBeneficiaryRefMap()!=null  && !getBeneficiaryRefMap().isEmpty()){
                    	// Descriptions are looked up by credit transaction position, not by
                    	// transaction id.
                    	tranCRUDTO.setDescription((String) getBeneficiaryRefMap().get(rowcount));
                    }
                    tranCRUDTO.setTransactionUniqueId(transactionUniqueID);
                    transCRUDTOList.add(tranCRUDTO);
                    transactionUniqueID++;
				}
                updatedInstructionCRUDTO.setCreditTransactions(transCRUDTOList);
            }
            
            /* Domestic FX :
                   Currency details added to updated instruction.
             */
            prepareFXAndBopData();
            		
            ((TransactionCRUDTO) updatedInstructionCRUDTO
                    .getDebitTransactions().get(0)).setBeneficiaryKey(
                    ((TransactionCRUDTO) updatedInstructionCRUDTO
                            .getCreditTransactions().get(0)).getBeneficiaryKey());

            // Splitting happens only when there is an off-us breach, splitting is allowed, and the
            // user chose "S".
            Boolean splitFlag = onlyOffUsBreach
                && isInstructionSplitAllowed && "S".equals(
                	userSelectedToSplitInstruction) ? 
                	Boolean.valueOf(true) : Boolean.valueOf(false);

            if (splitFlag && destinationMap != null) {
                for (TransactionCRUDTO createdCreditTransaction
                        : updatedInstructionCRUDTO.getCreditTransactions()) {
                    createdCreditTransaction.setDestination(
                    	destinationMap.get(createdCreditTransaction.getTransactionId()));
                }
            }
            
            updatedInstructionCRUDTO.setIsInstructionSplitAllowed(splitFlag);
            boolean submissionTxnFlag = false;
            for (Object object : updatedInstructionCRUDTO.getCreditTransactions()) {
				((TransactionCRUDTO) object).setEditPaymentAction(true);
            	if("Copy".equalsIgnoreCase(copyAction)){
					((TransactionCRUDTO) object).setCopyPaymentAction(true);
				}
				
            	String submissionFlag =
            		((TransactionCRUDTO) object).getSubmissionFlag(); 
            	if (submissionFlag != null && submissionFlag.equalsIgnoreCase(
            			"Updated")) {
				submissionTxnFlag = true;
			}
			}
            
            updatedInstructionCRUDTO
            .setInstructionGroupKey(originalInstruction.getInstructionGroupKey());
            
            updatedInstructionCRUDTO
            .setCurrency(getPayFromPnl().getSelectedTransferCurrency());

            boolean submissionFlag = compareInstructionDataForSubmissionMechanismStatus(
            	updatedInstructionCRUDTO, originalInstruction);
            // The update flag is set when the instruction-level comparison finds a change, or when
            // any credit transaction was marked "Updated" in the loop above.
            submissionFlag = submissionFlag ? submissionFlag : submissionTxnFlag;
            updatedInstructionCRUDTO.setSubmissionUpdateFlag(submissionFlag);
            
            // This reads the debit transactions as they are now, which prepareFXAndBopData may
            // have rebuilt. It does not read the original instruction's debits.
            if (getTabbedPane().isEnabledAt(1) && ("ATR".equals
            		(((TransactionCRUDTO) updatedInstructionCRUDTO.getDebitTransactions().get(0))
                    .getRateSource()) ||
                    "RFQ".equals(((TransactionCRUDTO) updatedInstructionCRUDTO
                            .getDebitTransactions().get(0)).getRateSource()))) {
                updatedInstructionCRUDTO.setSkipAllMetroValidations(requestDealBookingFlag);
            }
            updatedInstructionCRUDTO.setAccountKey(
                ((TransactionCRUDTO) updatedInstructionCRUDTO
                    .getDebitTransactions().get(0)).getAccountKey());
            // The instruction's unique id is always sent as 0.
            updatedInstructionCRUDTO.setUniqueId(Long.valueOf(0));
            updatedInstructionCRUDTO.setBillerValidationIndicator(billerValidationIndicator);

            // Only these four instrument names, compared case-insensitively, set the FX biller
            // flag and pass the instrument's FX conversion on.
            if(instrument!=null && instrument.getInstrumentName()!=null){
            	String instrumentName = instrument.getInstrumentName();
            	if(instrumentName.equalsIgnoreCase("SBZAZAJJCrossBorderPayment")
                		|| instrumentName.equalsIgnoreCase("SBZAZAJJDomesticPaymentFXBase")
                		|| instrumentName.equalsIgnoreCase("SBZAZAJJDomesticPaymentFXNonBase") 
                		|| instrumentName.equalsIgnoreCase("SBZAZAJJDomesticPaymentNonBase")){
                	billerFXValidationIndicator = true;
                	updatedInstructionCRUDTO.setBillerInstFXCoversion(instrument.getFxConversion());
                }	
            }
            
            updatedInstructionCRUDTO.setBillerFxValidationIndicator(billerFXValidationIndicator);
            
            // Collecting the selected instruction processing option
            updatedInstructionCRUDTO.setSelectedInstructionProcessingOption(userSelectedToSplitInstruction);
            updatedInstructionCRUDTO.setDisableearlyClearingCheck(false);
            
            // This runs after the rate-source check above, so choosing "Request for quote" here
            // overrides any skip-validation value set there and forces it to false.
            if (getCurrencyDetailsPnl().getFxType().getSelectedItem() != null) {
                if ("Request for quote".equalsIgnoreCase(
                		getCurrencyDetailsPnl().getFxType().getSelectedItem().toString())) {
                	updatedInstructionCRUDTO.setFxOnInstruction("Yes");
                	updatedInstructionCRUDTO.setSkipAllMetroValidations(false);
                	updatedInstructionCRUDTO.setRateRequestType("Request for quote");
                	if (fxResponseHolder.containsKey("InstructionLevelRFQ")) {
						List<TransactionCRUDTO> credittranCRUDTOList = updatedInstructionCRUDTO
								.getCreditTransactions();
						// The held RFQ response is cloned once. Its first rate's utilized amount
						// is overwritten for each credit transaction, just before that
						// transaction's rate list is mapped.
						FxProcessorTO updatedFxProcessorTo = (FxProcessorTO) SerializationUtils
								.clone((Serializable) fxResponseHolder.get("InstructionLevelRFQ"));
						for (TransactionCRUDTO txn : credittranCRUDTOList) {
							((TransactionExchangeRateCRUDTO) updatedFxProcessorTo.getTransactionExchangeRateCRUDTO()
									.get(0)).setUtilizedAmount(txn.getAmount());
							txn.setTransactionExchangeRateList(
									(DozerMapper.mapList(updatedFxProcessorTo.getTransactionExchangeRateCRUDTO(),
											za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO.class)));
							txn.setFxContract(ServerConversionCodes
									.getCurrencyType("Request for quote"));
							txn.setExchangeRate(
									((TransactionExchangeRateCRUDTO) updatedFxProcessorTo
											.getTransactionExchangeRateCRUDTO().get(0))
											.getRate().toString());
							txn.setRateRequestType("Request for quote");
						}
						List<TransactionCRUDTO> debitTxn = updatedInstructionCRUDTO.getDebitTransactions();
						for (TransactionCRUDTO debitTrxnCRUDTO : debitTxn) {
							debitTrxnCRUDTO.setAccountCurrencyAmount(
									updatedFxProcessorTo.getTotalForeignExchangeAmount());
							debitTrxnCRUDTO
							.setFxContract(ServerConversionCodes.getCurrencyType("Request for quote"));
							debitTrxnCRUDTO.setExchangeRate(
									String.valueOf(updatedFxProcessorTo.getFxResponseTO().getRate()));
							debitTrxnCRUDTO.setRateRequestType("Request for quote");
						}
                    }
                } else {
                	updatedInstructionCRUDTO.setFxOnInstruction(null);
                }
            }
            updatedInstructionCRUDTO.setLegalDebitCustomerNumber(getLegalDebitAccountOwner());
            // instructionCRUDTO is replaced only when every step above succeeds. Any exception,
            // including an empty transaction list or a non-numeric account number, is logged, and
            // the previous instructionCRUDTO stays in place.
            instructionCRUDTO = updatedInstructionCRUDTO;
        } catch (Exception ex) {
            log.logp(Level.SEVERE, className, "Prepare Instruction ",
                CommonLogUtil.stack2string(ex));
        }
    }
    
    private void prepareFXAndBopData() {
		if (isDomesticFxOrXborderPayment()) {
			if (getEntireInstruction() != null || "Yes".equalsIgnoreCase(originalInstruction.getFxOnInstruction())) {
				updatedInstructionCRUDTO.setFxOnInstruction("Yes");
                za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO rfqTransactionExchangeRate = null;
                List<TransactionCRUDTO> tranCRUDTOList = updatedInstructionCRUDTO.getCreditTransactions();
				// The pre-booked deal branch needs at least one row in the deal table. With that
				// type selected and no rows, none of the branches below match, and the rate fields
				// are left unset.
				if ("Pre booked deal"
						.equalsIgnoreCase(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType()
								.getSelectedItem().toString())
						&& getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null)
								.getPrebookedDealTbl(null).getSBAbstractTable3().getRowCount() > 0) {

					updatedInstructionCRUDTO.setRateRequestType("Pre booked deal");
					if (getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRequestRateCheckBox().isSelected()) {

						// If a pre-booked deal SA call is already required, the request switches
						// to an RFQ call. In that case the first held RFQ rate, if any, is carried
						// into the pre-booked deal object. Otherwise the capture identifier is
						// set, and the pre-booked deal object is not built below.
						if (updatedInstructionCRUDTO.isPBDSAcallRequired()) {
                            isPreBookDealWithRFQCaptureIdentifier = false;
							updatedInstructionCRUDTO.setRFQSAcallRequired(true);
							if (fxResponseHolder.containsKey("InstructionLevelRFQ")) {
								rfqTransactionExchangeRate = (za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO) DozerMapper.map(
										fxResponseHolder.get("InstructionLevelRFQ")
												.getTransactionExchangeRateCRUDTO().get(0),
										za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO.class);
							}
						} else {
							isPreBookDealWithRFQCaptureIdentifier = true;
						}
					} else {
						updatedInstructionCRUDTO.setPBDSAcallRequired(true);
					}

					if (getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoCheckBox()
							.isSelected()) {
						preBookedDealWithExchangeInformation = getCurrencyDetailsPnl().getCurrencyDetailsRealTime()
								.getPreBookedCurrencyDetails(null).getExchangeRateInfoPanel().getScrollPane()
								.getText();
					}
                    // The capture identifier may still hold a value from an earlier call when the
                    // request-rate box is unticked, because only the two branches above assign it.
                    if (!isPreBookDealWithRFQCaptureIdentifier) {
                        prepareRealTimePreBookDealCrudObject(tranCRUDTOList, rfqTransactionExchangeRate,
                                preBookedDealWithExchangeInformation);
                    }
				} else if ("Exchange rate Information"
						.equalsIgnoreCase(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType()
								.getSelectedItem().toString())
						&& !"".equals(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel()
								.getScrollPane().getText())) {
					updatedInstructionCRUDTO.setExchangeRateInformation(
							getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel()
									.getScrollPane().getText());
					updatedInstructionCRUDTO.setRateRequestType("Exchange rate Information");
					for (TransactionCRUDTO creditTxn : tranCRUDTOList) {
						creditTxn.setRateRequestType("Exchange rate Information");
						creditTxn.setExchangeRateInformation(getCurrencyDetailsPnl().getCurrencyDetailsRealTime()
								.getExchangeRateInfoPanel().getScrollPane().getText());
					}
				} else if ("Request for quote".equalsIgnoreCase(getCurrencyDetailsPnl().getCurrencyDetailsRealTime()
						.getRateRequestType().getSelectedItem().toString())) {
					// An RFQ SA call is requested unless the rate request type was reset.
					updatedInstructionCRUDTO.setRFQSAcallRequired(!isRateRequestTypeReset);
					updatedInstructionCRUDTO.setRateRequestType("Request for quote");
					if (fxResponseHolder.containsKey("InstructionLevelRFQ")) {
						for (TransactionCRUDTO txn : tranCRUDTOList) { // utilized amount taken per transaction
                            // A fresh clone is made for each transaction. Setting its utilized
                            // amount therefore never alters the response held in fxResponseHolder,
                            // and each transaction's rate list is mapped with its own amount.
                            FxProcessorTO updatedFxProcessorTo = (FxProcessorTO) SerializationUtils
									.clone((Serializable) fxResponseHolder.get("InstructionLevelRFQ"));
							((TransactionExchangeRateCRUDTO) updatedFxProcessorTo.getTransactionExchangeRateCRUDTO()
									.get(0)).setUtilizedAmount(txn.getAmount());
							txn.setTransactionExchangeRateList(
									(DozerMapper.mapList(updatedFxProcessorTo.getTransactionExchangeRateCRUDTO(),
											za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO.class)));
							txn.setRateRequestType("Request for quote");
						}
					} else if (!isRateRequestTypeReset)
						requestForQouteHelper.prepareRFQCrudDetails(tranCRUDTOList,
								originalInstruction.getCreditTransactions());
				}
			} else if (getPerTransaction() != null
					|| "No".equalsIgnoreCase(originalInstruction.getFxOnInstruction())) {
				updatedInstructionCRUDTO.setFxOnInstruction("No");
			}
			// Debit transactions are rebuilt for every domestic FX or cross-border payment, after
			// the credit transactions have been given their rate details.
			updatedInstructionCRUDTO.setDebitTransactions(prepareDebitTransaction());
		}
	}
}
