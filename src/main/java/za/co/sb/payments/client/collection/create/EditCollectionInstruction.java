/*
 * Swing screen component that reopens an existing collection instruction for editing, fills the
 * detail, collect-to and collect-from panels from it, and turns the user's changes into a separate
 * update CRUDTO that the flow controller sends on AddToBatch. The flow calls
 * initializeAndLayoutComponents, then fetchInitializationData, then setInitializationDataOnScreen,
 * which drives populateScreen; setOriginalInstruction and setInstructionGroupDetailsTO have to be
 * called before that, because these steps read both objects. On a submit, validateScreen checks
 * the panels, notifyAction calls prepareCRUDTO, and server issues come back through
 * overrideIssues, showIssues and notifyActionDone. Accepted warnings set the shared
 * performSubmitAgain flag so that AddToBatch is fired one more time. The same flag, together with
 * cutOffTimeExceeded, the error list and the transaction-error map, carries state between those
 * callbacks.
 */
package za.co.sb.payments.client.collection.create;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;

import za.co.sb.cashmanutils.to.TypeCastTransferObject;
import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.components.calendar.SBDateFormattedField;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.common.to.IssueFinder;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.NullValueException;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.payments.client.collection.issuemapper.IssueMapper;
import za.co.sb.payments.client.paymenttypes.StatementReferenceUtil;
import za.co.sb.payments.collectionservice.cva.to.AddressTO;
import za.co.sb.payments.collectionservice.cva.to.AgreementTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionCRUDTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionGroupDetailsTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionTO;
import za.co.sb.payments.collectionservice.cva.to.InstrumentTO;
import za.co.sb.payments.collectionservice.cva.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.collectionservice.cva.to.OverallCollectionLimitsTO;
import za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO;
import za.co.sb.payments.common.to.StringListQueryTO;
import za.co.sb.payments.common.to.instruction.PaymentAccountTO;
import za.co.sb.payments.common.utils.CollectionsUtils;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.customerpaymenttypeservice.to.CustomerPaymentTypeUnpaidTO;
import za.co.sb.payments.customerpaymenttypeservice.to.UnpaidOptionQueryTO;
import za.co.sb.payments.customerpaymenttypeservice.to.UnpaidOptionTO;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.MultipleInstrumentFoundException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException;
import za.co.sb.payments.to.debtors.TrackingIndicatorMapTO;
import za.co.sb.payments.to.unpaidoption.UnpaidPostingOption;
import za.co.sb.payments.unpaidoptionservice.to.AccountInfoListTO;
import za.co.sb.payments.unpaidoptionservice.to.AccountInfoQueryTO;
import za.co.sb.payments.unpaidoptionservice.to.AccountInfoTO;

/**
 * Edit variant of the collection capture screen: originalInstruction is only read, and all changes
 * go into updatedInstructionCRUDTO, which takes its id, version and interchange key from the
 * original so the server treats it as an update of the same record.
 */
public class EditCollectionInstruction extends AbstractCreateCollectionInstruction implements ScreenComponent{
  
     /**
     * The instruction to edit.
     */
    protected InstructionCRUDTO originalInstruction = null;
    /**
     * Update built by prepareCRUDTO and reused on later calls. It is also what getCRUDTO returns,
     * so it stays null until prepareCRUDTO or setCRUDTO has run.
     */
    private InstructionCRUDTO updatedInstructionCRUDTO = null;
    /**
     * Set when the user accepts a warning in overrideIssues. notifyActionDone clears it and fires
     * AddToBatch once more, and while it is set showIssues shows nothing.
     */
    private boolean performSubmitAgain = false;
    /**
     * Messages for issues that are not tied to a transaction. overrideIssues rebuilds this list on
     * each call, and showIssues or setErrorMessages display it.
     */
    private List<SBMessage> listErrorMessages = null;
    /**
     * Set when overrideIssues hands over to the cut-off processing options screen, so that
     * showIssues does not also show the error messages at that point.
     */
    private boolean showMessageFlag;
    /**
     * Transaction-level errors taken from IssueMapper. When it is not empty, the transaction
     * report button is enabled and the "ERRTransactionErrors" summary message is added.
     */
    private Map mapTransErrors = null;
    private final String className = EditCollectionInstruction.class.getName();
    private final transient Logger log = LoggerFactory.getLoggerComponent().getLogger(className);
    /**
     * Set only when the user accepts a cut-off breach without a split. prepareCRUDTO then uses the
     * calculated date, and AddToBatch marks the instruction as awaiting the next business day;
     * nothing in this class sets it back to false.
     */
    private boolean cutOffTimeExceeded = false;
    /**
     * Copy of the table rows taken when the user opens the transaction error report.
     * setupForNotifyReturn clears it when successful transactions come back.
     */
    private List<TransactionCRUDTO> trxnListFromTable;
    /**
     * Transactions returned as successful from the error report, supplied through the setter and
     * loaded back into the table on return.
     */
    private List<TransactionCRUDTO> successfultransactionList = new ArrayList<TransactionCRUDTO>();
	/**
	 * Submission mechanism that prepareCRUDTO writes on every update, whatever mechanism the
	 * original had.
	 */
	private static final String ONLINE_CAPTURE = "Online capture";
	/**
	 * Permission name checked by checkDebtorViewFAP. Without it, debtor selection is disabled and
	 * the debtor table is cleared.
	 */
	public static final String FAP_DEBTOR_VIEW =  "CollectionsDebtorView"; 
	public static final String MIXED_TRANSACTION_NOT_ALLOWED = "No";
	/**
	 * Service level name, compared without regard to case in populateScreen, that makes the batch
	 * reference codes in NAEDO_CODES relevant.
	 */
	private static final String NAEDO = "NAEDO";
	/**
	 * 
	 * NAEDO Codes
	 *
	 */
	private enum NAEDO_CODES {
		/**
		 * Substrings searched for in the customer batch reference by isNAEDOCodeContainedInValue.
		 * Finding either one shows the submission code for a NAEDO instruction.
		 */
		NADREQ("NADREQ"), NADRCL("NADRCL");

		private String value;

		NAEDO_CODES(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
	/**
	 * Substring of the customer batch reference that shows the submission code for the two
	 * synchronised service levels below. This match is case-sensitive.
	 */
	private static String BEFT ="BEFT";
    /**
     * This value and SYNC_CREDIT are service level names, compared without regard to case, that
     * show the submission code when the batch reference also contains BEFT.
     */
    private static final String SYNC_CREDIT_AND_DEBIT = "Value dated";
    private static final String SYNC_CREDIT = "Synchronised";
    /**
     * Group details of the instruction being edited. They supply the customer batch reference for
     * populateScreen and the customer key for the DebiCheck tracking indicator query.
     */
    private InstructionGroupDetailsTO instructionGroupDetailsTO=null;
    /**
     * Map from beneficiary key to updated debit transaction, rebuilt on each prepareCRUDTO call.
     * Debits without a key are left out, and a repeated key keeps the last row;
     * validateDebitTransactionChanges matches the original debits against this map.
     */
    private Map<Long, TransactionCRUDTO> updatedDebitTransactionMap;
    
    
  //MozNibField
    private boolean mozEnabled;
    /**
     * Release option copied from the current instrument just before the cut-off processing options
     * screen is fired.
     */
    private String instructionReleaseOption;
   

       
     /**
      * Any failure in initialize is logged and rethrown as a runtime exception with the
      * "ERRloadingFailure" key, so a half-built screen is never returned.
      */
     public EditCollectionInstruction(){
         super();
         try
         {
             
             initialize();
         }
         catch (Exception e)
         {
             log.logp(Level.SEVERE, className, "EditCollectionInstruction - Constructor ", CommonLogUtil.stack2string(e));
             throw new TanzaniteRuntimeException("ERRloadingFailure");
         }
    }

    /**
     * Listeners are removed before the panels are reset and filled again, so that values set by
     * populateScreen do not trigger the change handlers. They are only added back once the screen
     * is consistent.
     */
    @Override
    public void reset() {
        removeAllListeners();
        resetMessage();
        getDetailsPnl().reset();
        getCollectToPnl().reset();
        getCollectFromPnl().reset();
        getTransactionReportBtn().setEnabled(false);
        populateScreen();
        addAllListeners();
        addToBatchBtn.setEnabled(true);
		// Need to set visible to false, incase it gets set true when selecting an
		// account with fixed reference.
        getCollectToPnl().setVisibleCreditReferenceLbl();
		setShortName(null);

    }

    /**
     * 
     * Attaches the data entered on the screen to the CRUDTO.
     * 
     */
    @Override
    public void prepareCRUDTO(){
        // Builds the update in a fixed order: identity fields from the original, then
        // instruction-level details from the detail panel, then debit rows, then the credit
        // transaction, and finally the change flag, which needs both. Any exception is only
        // logged. In that case updatedInstructionCRUDTO may be partly filled, while the inherited
        // instructionCRUDTO keeps its earlier value, because it is assigned only at the end.
        try {
            // The object is kept across calls, so values that this method does not overwrite, such
            // as the limit warning set in overrideIssues, survive a rebuild.
            if (updatedInstructionCRUDTO == null) {
                updatedInstructionCRUDTO = new InstructionCRUDTO(); 
            }
            updateDebtorRefForAC();
            // Identity, version, profile and status are taken from the original and not from the
            // screen, so the update refers to the stored record at the version that was loaded.
            updatedInstructionCRUDTO.setVersionNumber(originalInstruction.getVersionNumber());
            updatedInstructionCRUDTO.setInstructionId(originalInstruction.getInstructionId());
            updatedInstructionCRUDTO.setInterchangeKey(originalInstruction.getInterchangeKey());
            updatedInstructionCRUDTO.setAction("update");
            updatedInstructionCRUDTO.setCustomerPaymentProfileKey(originalInstruction.getCustomerPaymentProfileKey());
            updatedInstructionCRUDTO.setCustomerPaymentProfileName(originalInstruction.getCustomerPaymentProfileName());
            updatedInstructionCRUDTO.setStatusCode(originalInstruction.getStatusCode());
            updatedInstructionCRUDTO.setStatusDesc(originalInstruction.getStatusDesc());
            // capture the collection model
			updatedInstructionCRUDTO.setCollectionModel((String)getCollectToPnl().getCollectionModelComboBox().getSelectedItem());
			//early clearing flag
            boolean isEarlyVetEnabled =("Y").equalsIgnoreCase(((InstrumentTransactionTypeTO)getCurrentInstrument().getInstrumentTransactionTypeTOs().get(0)).getEarlyClearingValidation())
                &&collectionTypeDetailTO.isEarlyClearingValidation() && !disableEarlyVetsValidation;
            updatedInstructionCRUDTO.setEarlyClearingValidation(isEarlyVetEnabled);
            // capture the instrument 
            InstrumentTO instrument = getCurrentInstrument();
            if (instrument != null){
                updatedInstructionCRUDTO.setInstrumentKey(instrument.getInstrumentID());
                updatedInstructionCRUDTO.setInstrumentClassification(instrument.getInstrumentClassification());
            }
        	//Update instruction crudto(Instruction level details)
        	if(!cutOffTimeExceeded) {
        		updatedInstructionCRUDTO = getDetailsPnl().prepareInstruction(updatedInstructionCRUDTO);
        	}else {
        		updatedInstructionCRUDTO =getDetailsPnl().prepareInstructionWithCalculatedDate(updatedInstructionCRUDTO);
        	}
             // The first execution date is copied once and kept. Choosing "R" on the cut-off
             // options screen later restores the execution date from this copy.
             if (updatedInstructionCRUDTO.getExecutionDateCopy() == null) {
                 updatedInstructionCRUDTO.setExecutionDateCopy(updatedInstructionCRUDTO.getExecutionDate());
             }
            updatedInstructionCRUDTO.setUniqueId(0L);
            //Update credit transaction data
			String shortName = (String) getCollectToPnl().getShortNameCbx().getSelectedItem();
			setShortName(shortName);
            List<TransactionCRUDTO> debitTransactions;
			getCollectFromPnl().setShortName(shortName);

            //store the debtor bank reference text built
            List<Data> tableData = getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel().getData();
            // Each table row gets its built debit reference under "CounterPartyReferenceBuilt"
            // before prepareDebitTransactions reads the rows into transactions.
            for(Data data : tableData) {
                String beneficiaryRef = buildDebitReference(data);
                data.addValue("CounterPartyReferenceBuilt",beneficiaryRef);
            }

            debitTransactions = getCollectFromPnl().prepareDebitTransactions(debitRefNotEditable,getCollectToPnl().getSelectedTransferCurrency());
            List<InstrumentTransactionTypeTO> instrumentTransactionTypeTOList = getInstrumentTransactionTypeList(getCollectToPnl().getSelectedAccountId(),
                    getCollectToPnl().getSelectedTransferCurrency(),
                    getDetailsPnl().getSelectedServiceLevel(), getCollectFromPnl().getSelectedDebtorCountryCode());
            // Every debit gets the key of the first transaction type returned for the selected
            // account, currency, service level and debtor country, named "Normal" and not forced.
            // If that list is empty, get(0) throws and the catch below logs it.
            for (TransactionCRUDTO debitTransactionCRUDTO : debitTransactions) {
                Long instrumentTransactionTypeKey = instrumentTransactionTypeTOList.get(0).getInstrumentTransactionTypeKey();
                if(null != instrumentTransactionTypeKey) {
                    debitTransactionCRUDTO.setInstrumentTxType(instrumentTransactionTypeKey);
                    debitTransactionCRUDTO.setInstrumentTxTypeForced(false);
                    debitTransactionCRUDTO.setInstrumentTxTypeName("Normal");
                }
            }
            // A split is requested only when the instrument allows splitting and the user chose
            // "S" on the cut-off options screen. The raw choice, which may also be "R" or null, is
            // stored next to it.
            updatedInstructionCRUDTO.setIsInstructionSplitAllowed(isSplitAllowedOnInstrument && userSelectedToSplitInstruction != null && "S".equals(userSelectedToSplitInstruction));
            updatedInstructionCRUDTO.setSelectedInstructionProcessingOption(userSelectedToSplitInstruction);
            updatedInstructionCRUDTO.setDebitTransactions(debitTransactions);
            ((TransactionCRUDTO) updatedInstructionCRUDTO.getDebitTransactions().get(0)).setInstructionKey(originalInstruction.getInstructionId());
            updatedInstructionCRUDTO.setCreditTransactions(prepareCreditTransaction());
            // The debit count is the number of rows in the debtor table, turned into a Long
            // through its string form.
            updatedInstructionCRUDTO.setTotalNumberOfDebitTxns(new Long(String.valueOf(getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getRowCount())));
          //fetch instruction group key for the original instruction and assign instruction group key to the current instruction
          updatedInstructionCRUDTO.setInstructionGroupKey(originalInstruction.getInstructionGroupKey());
          updatedInstructionCRUDTO.setCurrency(getCollectToPnl().getSelectedTransferCurrency());
           // The display amount is the batch total of the debits just prepared, so it follows any
           // amount the user edited.
           updatedInstructionCRUDTO.setDisplayAmount(getBatchTotal(updatedInstructionCRUDTO.getDebitTransactions()));
           // Starts from the original's flag. Once true it stays true: a debit without a
           // beneficiary key, which is a debtor added during this edit, or any difference found by
           // the comparison below sets it.
           boolean submissionFlag = originalInstruction.isSubmissionUpdateFlag();
           updatedDebitTransactionMap = new HashMap<Long, TransactionCRUDTO>();
           for (Object object : updatedInstructionCRUDTO.getDebitTransactions()) {
				TransactionCRUDTO debitTransaction = (TransactionCRUDTO) object;
				debitTransaction.setEditPaymentAction(true);
				//a transaction without a beneficiary key marks the instruction as changed
				if(null == debitTransaction.getBeneficiaryKey()) {
					submissionFlag = true;
				}else {
					// Debits that do have a key go into the map used by
					// validateDebitTransactionChanges to compare against the original debit with
					// the same key.
					updatedDebitTransactionMap.put(debitTransaction.getBeneficiaryKey(), debitTransaction);
				}
           }
           // The field-by-field comparison runs only when no change is known yet. For example, an
           // original with the flag false, the same number of debits, all keyed, and the same
           // amounts, descriptions, dates and credit details gives false.
           if(!submissionFlag) {
	           	//no changes if sub is online capture repaired
	    		if(!"Online capture repaired".equalsIgnoreCase(originalInstruction.getSubmissionMechanism()))
	    			submissionFlag = compareInstructionDataForSubmissionMechanismStatus();	    		
           }
        	
    		
           updatedInstructionCRUDTO.setSubmissionUpdateFlag(submissionFlag);
           // The instruction's account key comes from the first credit transaction built by
           // prepareCreditTransaction.
           updatedInstructionCRUDTO.setAccountKey(((TransactionCRUDTO) updatedInstructionCRUDTO.getCreditTransactions().get(0)).getAccountKey());
           updatedInstructionCRUDTO.setSubmissionMechanism(ONLINE_CAPTURE);
           updatedInstructionCRUDTO.setSubmissionCode(originalInstruction.getSubmissionCode());
           updatedInstructionCRUDTO.setDisableearlyClearingCheck(false);
           // Publishes the update through the inherited field that the flow controller and
           // notifyAction read, which is why it is assigned only after every step above has
           // succeeded.
           instructionCRUDTO = updatedInstructionCRUDTO;
        }
        catch (Exception ex)
        {
            log.logp(Level.SEVERE, className, "Prepare Instruction ", CommonLogUtil.stack2string(ex));
        }
    }

    /**
     * Builds the single credit transaction from the collect-to panel and then picks the unpaid
     * posting option. A matching option found for the collection type is copied onto the credit;
     * otherwise the credit gets itemised on-us and off-us options.
     */
    public List<TransactionCRUDTO> prepareCreditTransaction()
    {
        TransactionCRUDTO creditTransactionCRUDTO;
        List<TransactionCRUDTO> creditTransactions = new ArrayList<TransactionCRUDTO>();
        creditTransactionCRUDTO = new TransactionCRUDTO();
        creditTransactionCRUDTO.setAction("update");
        creditTransactionCRUDTO.setTransactionType("C");
        //Update credit account data
        creditTransactionCRUDTO = getCollectToPnl().prepareCreditTransaction(creditTransactionCRUDTO);
        UnpaidOptionQueryTO unpaid = new UnpaidOptionQueryTO();
		List<UnpaidOptionTO> unpaidOptionList = new ArrayList<UnpaidOptionTO>();
        // Unpaid options are kept when their service level string contains the selected service
        // level as a substring. For example, "NAEDO,EFT" is kept for "EFT". The map drops repeated
        // unpaid keys, keeping the last service level seen for each.
        if (collectionTypeDetailTO.getCustPaymentTypeUnapids() != null) {
			Map<Long, String> unpaidMap = new HashMap<Long, String>();
			List<Long> unpaidKeyList = new ArrayList<Long>();
            for (int i = 0; i < collectionTypeDetailTO.getCustPaymentTypeUnapids().size(); i++) {
				if(((CustomerPaymentTypeUnpaidTO)(collectionTypeDetailTO.getCustPaymentTypeUnapids().get(i))).getServiceLevel()!=null
					&& ((CustomerPaymentTypeUnpaidTO)(collectionTypeDetailTO.getCustPaymentTypeUnapids().get(i))).getServiceLevel()
					.contains(getDetailsPnl().getSelectedServiceLevel())){
					unpaidMap.put(((CustomerPaymentTypeUnpaidTO)(collectionTypeDetailTO.getCustPaymentTypeUnapids().get(i))).getUnpaidOptionKey(),
					(((CustomerPaymentTypeUnpaidTO)(collectionTypeDetailTO.getCustPaymentTypeUnapids().get(i))).getServiceLevel()));
				}
            }
			unpaidKeyList.addAll(unpaidMap.keySet());
            if (!unpaidKeyList.isEmpty()) {
				for (int i = 0; i < unpaidKeyList.size(); i++) {
                	// One query object is reused for each key, and a key of 0 is skipped without a
                	// fetch. The inherited unpaidOption field is overwritten by every fetch, so
                	// after the loop it holds the last option fetched, whether or not it matched.
                	unpaid.setUnpaidOptionKey(unpaidKeyList.get(i));
                	if (unpaid.getUnpaidOptionKey() != 0) {
						unpaidOption = (UnpaidOptionTO)TypeCastTransferObject.typeCast(FlowFactory.getInstance().getFlowController().getTO("fetchpaymentTypeUnpaidOptionList", unpaid));
                        // An option without a nominated account is accepted at once and the loop
                        // stops. An option with a nominated account is accepted only when its BIC
                        // and currency equal those of the selected collect-to account, and the
                        // loop then goes on looking.
                        if (unpaidOption != null && unpaidOption.getNominatedAccountKey() == null) {
							unpaidOption.setServiceLevel(unpaidMap.get(unpaidKeyList.get(i)));
							updatedInstructionCRUDTO.setEnhancedUnpaidNarrativeValue(unpaidOption.getEnhancedUnpaidNarrative());
							unpaidOptionList.add(unpaidOption);
							break;
                        } else if(unpaidOption != null && (unpaidOption.getBic()).equals(getCollectToPnl().getSelectedAccountBankCode())
                                && (unpaidOption.getCurrencyCode()).equals(getCollectToPnl().getSelectedAccountCurrency())) {
							unpaidOption.setServiceLevel(unpaidMap.get(unpaidKeyList.get(i)));
                        	updatedInstructionCRUDTO.setEnhancedUnpaidNarrativeValue(unpaidOption.getEnhancedUnpaidNarrative());
							unpaidOptionList.add(unpaidOption);
                        }
                	}
            	}
			}
        }
		// Only exactly one accepted option is applied. For example, two nominated options that
		// both match the account give a list of two, and the credit falls back to itemised
		// options.
		if(unpaidOptionList.size() == 1) {
			unpaidOption = unpaidOptionList.get(0);
			if (unpaidOption != null) {
				// For a nominated account, the accounts are fetched with the nominated key as the
				// agreement key, and the details of the account whose key equals it are copied. If
				// none matches, those fields stay unset, but the on-us, off-us and service level
				// values are still copied.
				if(unpaidOption.getNominatedAccountKey() != null) {
					AccountInfoQueryTO query = new AccountInfoQueryTO();
					query.setAgreementKey(unpaidOption.getNominatedAccountKey().longValue());
					AccountInfoListTO accountListResult = (AccountInfoListTO) (Object) FlowFactory.getInstance().getFlowController().getTO("fetchAccountDetails", query);
					List<AccountInfoTO> list = accountListResult.getAccounts();
					for(AccountInfoTO e : list) {
						if(e.getAccountKey().equals(unpaidOption.getNominatedAccountKey().longValue())) {
							creditTransactionCRUDTO.setNominatedAccountCurrency(e.getCurrency());
							creditTransactionCRUDTO.setNominatedAccountName(e.getAccountName());
							creditTransactionCRUDTO.setNominatedAccountOwnerName(e.getAccountOwnerName());
							creditTransactionCRUDTO.setNominatedAccountSortCode(e.getSortCode());
							creditTransactionCRUDTO.setNominatedAccountSwiftBICCode(e.getBICSwift());
							creditTransactionCRUDTO.setNominatedAccountNumber(e.getAccountNumber());
							break;
						}
	                }
					creditTransactionCRUDTO.setUnpaidOnUsOption(unpaidOption.getOnUsOption());
					creditTransactionCRUDTO.setUnpaidOffUsOption(unpaidOption.getOffUsOption());
					creditTransactionCRUDTO.setUnpaidServiceLevel(unpaidOption.getServiceLevel());
				} else {
					creditTransactionCRUDTO.setUnpaidOnUsOption(unpaidOption.getOnUsOption());
					creditTransactionCRUDTO.setUnpaidOffUsOption(unpaidOption.getOffUsOption());
		            creditTransactionCRUDTO.setUnpaidServiceLevel(unpaidOption.getServiceLevel());
				}
    		}
		} else {
			// Itemised is the default for both on-us and off-us unpaids when no single option
			// applies.
			creditTransactionCRUDTO.setUnpaidOnUsOption(UnpaidPostingOption.ONUS.Itemized.getType());
			creditTransactionCRUDTO.setUnpaidOffUsOption(UnpaidPostingOption.OFFUS.Itemized.getType());
		}
		creditTransactions.add(creditTransactionCRUDTO);
        return creditTransactions;

    }

    /**
     * ScreenComponent Implementation
     */
    @Override
    public void initializeScreen() {

    }

    /**
     * The instrument resolver query is set up with the original's payment profile key, so the
     * later fetchInitializationData can resolve instruments. A missing original is only logged
     * here, while any exception stops loading with "ERRloadingFailure".
     */
    @Override
    public void initializeAndLayoutComponents() {
        try {
            initialize();
            //Initialize instrument resolver
            if (originalInstruction != null) {
                setupInstrumentResolverQuery(originalInstruction.getCustomerPaymentProfileKey());
            } else {
                log.logp(Level.SEVERE, className, "EditCollectionInstruction - InitializeScreen", CommonLogUtil.stack2string(new NullPointerException("Instruction to edit null")));
            }
        } catch (Exception e) {
            log.logp(Level.SEVERE, className, "EditCollectionInstruction - InitializeScreen ", CommonLogUtil.stack2string(e));
            throw new TanzaniteRuntimeException("ERRloadingFailure");
        }
    }

	/**
	 * Runs the resolver query, then, for an original that belongs to a group, fetches the
	 * authoriser name into authID. For DebiCheck service levels it also loads tracking indicators
	 * for the debits' mandate references into the collect-from panel. Results go into fields and
	 * panels, so the method returns null.
	 */
	@Override
	public Object fetchInitializationData() {
		performInstrumentResolverQuery();
	    AgreementTO agreementTo = new AgreementTO();
	    if(originalInstruction != null && originalInstruction.getInstructionGroupKey() != null) {
	        agreementTo.setAgreementKey(originalInstruction.getInstructionGroupKey());
	        agreementTo.setAgreementName("Collections");
	        TransactionCRUDTO transactionCRUDTO =
	        (TransactionCRUDTO) FlowFactory.getInstance().getFlowController().
	        	getTO("FetchAuthorizerId", agreementTo);
	        if(transactionCRUDTO.getAuthoriserName() != null) {
	        authID = transactionCRUDTO.getAuthoriserName();
	        }  
	        if(PaymentConstants.isDebiCheckServiceLevel(originalInstruction.getServiceLevel())) {
	        	// The set removes repeated mandate references. For example, three debits that use
	        	// two references produce a query list of two.
	        	Set mandateReferenceSet = new HashSet();
	        	StringListQueryTO queryList = new StringListQueryTO();
	        	for(Object debitTransactionCRUDTO : originalInstruction.getDebitTransactions()) {
	        		TransactionCRUDTO debitTransaction = (TransactionCRUDTO)debitTransactionCRUDTO;
	        		mandateReferenceSet.add(debitTransaction.getMandateReference());
	        	}
	        	queryList.setQueryList(new ArrayList(mandateReferenceSet));
	        	queryList.setEntityKey(instructionGroupDetailsTO.getCustomerKey());
	        	TrackingIndicatorMapTO trackingIndicatorMapTO = (TrackingIndicatorMapTO) (Object) FlowFactory.getInstance().getFlowController().getTO("FetchTrackingIndicatorByMandateRefForAcService", queryList);
	        	getCollectFromPnl().setTrackingIndicatorMap(trackingIndicatorMapTO.getMap());
	        } 
        }
		return null;
	}

    @Override
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        if (originalInstruction != null) {
			 // A split choice left over from an earlier edit is cleared before the screen is
			 // filled again.
			 userSelectedToSplitInstruction = null;
            // The glasspane is deactivated while the panels are filled and activated again once
            // listeners are attached.
            FlowFactory.getInstance().getFlowController().deactivateGlasspane();
            getDetailsPnl().setCollectionTypeName(originalInstruction.getCustomerPaymentProfileName());
            getCollectionTypeDetails();
            populateCreditAccountTable();
            populateScreen();          
            // Without an itemised FAP, debtor entry and Add to batch stay disabled, and the method
            // returns before listeners are attached. This return also skips the FAP and column
            // checks below.
            if(noItemizedFapAvaliable) {
            	enableAdHocDebtor(false);
            	getCollectFromPnl().enableSelectDebtor(false);
            	addToBatchBtn.setEnabled(false);
            	return ;
            }
            setupListeners();
			addAllListeners();
			FlowFactory.getInstance().getFlowController().activateGlasspane();
			addToBatchBtn.setEnabled(true);
			// Hide the submit button
			if (getAction().equals("EditInstruction")) {
				getSubmitBtn().setVisible(false);
			}
			// Setting statement references after populating the values for editing.

			buildStatementReferences();

			// Sync & debit flag for visible flag

			isSyncDebit = "Sync Debit and Credit"
					.equals(getDetailsPnl().getServiceLevelCmbox().getSelectedItem());
        } else {
            log.logp(Level.SEVERE, className, "EditCollectionInstruction - setInitializationDataOnScreen", CommonLogUtil.stack2string(new NullPointerException("Instruction to edit is null")));
          
        }
        checkDebtorViewFAP();
        showOrHideColumns();
        //MozNIB enable the NIB fields on the table
        getCollectFromPnl().setNibFieldsEnabled(mozEnabled);
        
		// The tracking period column and its reference panel are shown only when a non-empty
		// tracking period map exists.
		if (getTrackingPeriodMap() != null && !getTrackingPeriodMap().isEmpty()) {
			getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("TrackingPeriod");
			getCollectFromPnl().getTrackingDaysReferencePnl().setVisible(true);
			}

    }
     
    /**
     * Without the debtor view permission, debtor selection is disabled and every row already
     * loaded into the debtor table is removed.
     */
    public void checkDebtorViewFAP(){

    	boolean hasfap = AccessPermissionsSingleton.getInstance().hasPermission(FAP_DEBTOR_VIEW);
    	if(hasfap == false) {
    		
    		getCollectFromPnl().enableSelectDebtor(Boolean.FALSE);
    		getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().removeAllRows();
    	}

    }
    /**
     * 
     * Populates the screen.
     */
    public void populateScreen(){
        //Populate the collection type level details
        getDetailsPnl().populateInstructionLevelDetail(originalInstruction);   
			// show the submission code for NAEDO (NADREQ, NADRCL) or BEFT batches
		if ((NAEDO.equalsIgnoreCase(originalInstruction.getServiceLevel())
				&& isNAEDOCodeContainedInValue(instructionGroupDetailsTO.getCustomerBatchReference()))
				|| (((SYNC_CREDIT_AND_DEBIT).equalsIgnoreCase(originalInstruction.getServiceLevel())
						|| (SYNC_CREDIT).equalsIgnoreCase(originalInstruction.getServiceLevel()))
						&& instructionGroupDetailsTO != null
						&& instructionGroupDetailsTO.getCustomerBatchReference() != null
						&& instructionGroupDetailsTO.getCustomerBatchReference().contains(BEFT))) {
			// The submission code is shown for NAEDO with NADREQ or NADRCL in the batch reference,
			// or for the two synchronised service levels with BEFT in it. For example, service
			// level "synchronised" with reference "X-BEFT-1" shows it.
			getDetailsPnl().setVisibleSubmissionCode(true);
		} else {
			// Hiding it in every other case clears any visibility left from a previously edited
			// instruction.
			getDetailsPnl().setVisibleSubmissionCode(false);
		}
        /*Add a Collect To Account and its details if Account Number == Collection Account Number
        */
        //Account and currency will always be the same for a collection
        TransactionCRUDTO creditTransactionCRUDTO = (TransactionCRUDTO) originalInstruction.getCreditTransactions().get(0);
        // Stays null when the original's credit account is not available on the panel. The MZ
        // check further down then sees a null country.
        PaymentAccountTO account1 = null;
        // setAccountNumber reports whether the original's credit account number could be selected
        // on the panel. When it cannot, the else branch leaves the screen read-only.
        if (getCollectToPnl().setAccountNumber(creditTransactionCRUDTO.getAccountNumber()))
        {
        	addCollectionModel();
        	DefaultComboBoxModel<String> comboBoxModel = (DefaultComboBoxModel) getCollectToPnl().getCollectionModelComboBox().getModel();
			 account1 = getInstrumentResolver().getOrderingAccount(getCollectToPnl().getSelectedAccountId());
			 // The original collection model is kept when the combo box contains it, because
			 // getIndexOf returns -1 only when it is absent. Otherwise the first entry is used.
			 // The chosen value is also stored on the ordering account as the "Collection model"
			 // attribute.
			 if(originalInstruction != null && (comboBoxModel != null) && (comboBoxModel.getIndexOf(originalInstruction.getCollectionModel()) != -1)) {
				 getCollectToPnl().getCollectionModelComboBox().setSelectedItem(originalInstruction
						 .getCollectionModel());
                 account1.setAttributeName("Collection model");
				 account1.setAttributeValue(originalInstruction.getCollectionModel());

			 } else if(getCollectToPnl().getCollectionModelComboBox().getItemCount()>0) {
				 account1.setAttributeName("Collection model");
				 account1.setAttributeValue((String)getCollectToPnl().getCollectionModelComboBox().getModel().getElementAt(0));
			 }

            getCollectToPnl().populateTransferCurrencies(getInstrumentResolver().getTransferCurrenciesForOrderingAccount(getCollectToPnl().getSelectedAccountId()));
         // Set the Service Levels
	    populateServiceLevels();

	    // The original service level is selected and stored as the previous selection, so later
	    // service level change handling has a value to compare against.
	    getDetailsPnl().getServiceLevelCmbox().setSelectedItem(originalInstruction.getServiceLevel());
	    setServiceLevel((String) getDetailsPnl().getServiceLevelCmbox().getSelectedItem());
	    getDetailsPnl().setPreviousSelectedServiceLevel();

	    // DebiCheck service levels load AC transaction data into the collect-from panel, and all
	    // other service levels prepare the tracking period column.
	    if (PaymentConstants.isDebiCheckServiceLevel(originalInstruction.getServiceLevel())) {
		getCollectFromPnl().setServiceLevel(originalInstruction.getServiceLevel());
		populateDataForACTransactions();
	    } else {
		populateDataForTrackingPeriodColumn();
	    }

            // When posting options cannot be populated, filling stops here and the debit rows and
            // short names are not loaded. A "Collection model mandatory" message is added only if
            // the ordering account has no collection model attribute name or value.
            if (!postingOptionsPopulate(getCollectToPnl().getSelectedAccountId(),getCollectToPnl().getSelectedTransferCurrency(),
            		getDetailsPnl().getSelectedServiceLevel(),getDebtorCountryCode(),originalInstruction.getPostingOption())) 
            {
            	Long panelSelectedAccountId = getCollectToPnl().getSelectedAccountId();
                PaymentAccountTO paymentAccountTO = getInstrumentResolver().getOrderingAccount(panelSelectedAccountId);
                if(paymentAccountTO.getAttributeName() == null || paymentAccountTO.getAttributeValue() == null){
                    setMessage(new SBMessage(0, "PAY_ERRcollectionModelMandatory"));
                }
                return ;
            }
            //Populate the collection type level details
            if (originalInstruction.getServiceLevel().equals(getDetailsPnl().getSelectedServiceLevel())) {
                try {
                    /*
                    populate the debit reference rules from the selected collection type
                     */
					getCollectionTypeDetails();
					if (getDebitReferenceCode() != null) {
					getCollectFromPnl().setDebitReferenceRules(
					StatementReferenceUtil.deconstructRule(debitReferenceCode));
					}

                    // The Mozambique NIB columns depend on the country taken from the ordering
                    // account's BIC, so they are decided after the account is resolved and before
                    // the debits are loaded.
                    String ordCountryCode = null == account1 ? null : CollectionsUtils.getCountyCodeFromBIC(account1.getBicCode());
                    mozEnabled ="MZ".equals(ordCountryCode) && isMozNibFeatureEnabled;
                    getCollectFromPnl().setNibFieldsEnabled(mozEnabled);
                    getCollectFromPnl().populateTransactions(originalInstruction.getDebitTransactions());
                } catch (NullValueException ex) {
                    log.logp(Level.SEVERE,className, "EditCollectionInstruction-populateScreen",CommonLogUtil.stack2string(ex));
                }
            }
            //Statement Reference after populating Credit Reference
            //credit reference is part of credit transactions so populate screen is where these get created
            populateShortNames();
            // The original credit's short name is selected after the list is filled, so the
            // statement references built next can use it.
            getCollectToPnl().getShortNameCbx().setSelectedItem(creditTransactionCRUDTO.getShortName());
            getCollectToPnl().populateDetails(creditTransactionCRUDTO);
            buildStatementReferences();
        }
        else
        {
            //Can only EDIT instructions with profiles that exist!!!
            getCollectFromPnl().enableUploadTnx(false);
            enableAdHocDebtor(false);
            getCollectFromPnl().enableSelectDebtor(false);
            getSubmitBtn().setEnabled(false);
        }
        getCurrentInstrument();
        //If Account number is unchecked, then other fields are frozen, which means if it is checked, we unfreeze
        if (getCollectToPnl().setAccountNumber(creditTransactionCRUDTO.getAccountNumber())) {
        	 enableValidComponents();		
        	 	   addTrackingPeriodToTable();       

        }
        // The repaint is queued on the Swing event thread, so it runs after the table model
        // changes made above.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                getCollectFromPnl().getTransactionsTbl().getSBTable3().repaint();
            }
        });
        updateDebtorRefForAC();
    }

	/**
	 * Returns the country code of the first original debit's bank address, or null when there is
	 * no address or no country. An original without debits makes get(0) throw.
	 */
	private String getDebtorCountryCode() {
		String debtorCountryCode = null;
		AddressTO bankAddressTO = ((TransactionCRUDTO) originalInstruction.getDebitTransactions().get(0))
				.getBankAddressTO();
		if (bankAddressTO != null && bankAddressTO.getCountryCode() != null) {
			debtorCountryCode = bankAddressTO.getCountryCode();
		}
		return debtorCountryCode;
	}



    @Override
    public AbstractCRUDTO getCRUDTO(){
        return updatedInstructionCRUDTO;
    }

    /**
     * A null argument is ignored. Otherwise the same object becomes both the update and the
     * inherited instructionCRUDTO.
     */
    public void setCRUDTO(TransferObject transferObject){
		if(transferObject != null){
			updatedInstructionCRUDTO = (InstructionCRUDTO) transferObject;
			setInstructionCRUDTO((InstructionCRUDTO) transferObject);
                                          
		}
    }

    /**
     * Checks three groups of actions: debtor-adding actions against the instrument's debit limit,
     * submit or add-to-batch against the panels and the debtor-country rules, and the limits view
     * against the value date. Any other action passes.
     */
    public boolean validateScreen(String action){
    	resetMessage();
        if ("SelectDebtor".equals(action) || "Addadhocdebtor".equals(action) 
				|| "UploadTransactions".equals(action)){
            Long maxTransactions;
            try {
               // Adding stops when the row count equals the maximum. For example, with a maximum
               // of 100 and 100 rows, all three add buttons are disabled and false is returned.
               maxTransactions = instrumentResolver.getMaximumDebitTransactionsAllowed(getCollectToPnl().getSelectedAccountId(),
                        getCollectToPnl().getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(), getSelectedDebtorCountryCode());
                if (maxTransactions.intValue() == getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getRowCount()) {
                    //Maximum number of debit transactions reached for this instruction
					setMessage(new SBMessage(0, "ERRmaxNoTransactionExeededForInstruction",
							new String[] { Internationalizer.getInstance().retrieveValue("INICollection"),
									maxTransactions.toString() }));
                    getCollectFromPnl().enableSelectDebtor(false);
                    getCollectFromPnl().enableAdHocDebtor(false);
                    getCollectFromPnl().enableUploadTnx(false);
                    return false;
                }
            } catch (MultipleInstrumentFoundException ex) {
                log.warning("za.co.sb.payments.client.instrumentresolver.exceptions.MultipleInstrumentFoundException thrown : " + ex);
            } catch (NoInstrumentFoundException ex) {
                log.logp(Level.SEVERE, className, "getMaxNoOfTransactions method",
						"NO INSTRUMENT FOUND");
                getCollectFromPnl().enableSelectDebtor(false);
                getCollectFromPnl().enableAdHocDebtor(false);
                getCollectFromPnl().enableUploadTnx(false);
                return false;
            }
        }
        // Error messages from each step are added to one list, so the user sees every panel error
        // together rather than only the first.
        if ("SubmitCollection".equals(action) || "AddToBatch".equals(action)) {
			List<SBMessage> errorMessages = new ArrayList<SBMessage>();
			za.co.sb.payments.common.to.instruction.InstrumentTO filteredList = null;
			try {
				errorMessages = getDetailsPnl().validatePanel(errorMessages, instrumentResolver.getThresholdDate());
				// setting Debtor Country Code while adding debtor.
				initSelectedDebtorCountryCode();
				filteredList = instrumentResolver.getCollectionInstrument(getCollectToPnl().getSelectedAccountId(),
						getCollectToPnl().getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(),
						getSelectedDebtorCountryCode());
			} catch (TanzaniteBusinessException ex) {
				// Make note of any errors
				log.logp(Level.SEVERE, className, "Prepare Instruction ", CommonLogUtil.stack2string(ex));
			} catch (MultipleInstrumentFoundException exception) {
				log.log(Level.SEVERE, exception.getCause().toString());

			} catch (NoInstrumentFoundException exception) {
				log.log(Level.SEVERE, exception.getCause().toString());
			}
			// Debtor country rules apply only when an instrument was found and the collecting
			// account's bank is in ZA.
			// Domestic instruments reject any non-ZA debtor, and cross-border instruments reject
			// any ZA debtor. A mixed-country setting of "No" rejects debtors from more than one
			// country.
			if (filteredList != null && "ZA".equalsIgnoreCase(getCollectToPnl().getSelectedAccountBankCountryCode())) {
				// Debtor-country rules apply only when an instrument was found and the collecting
				// account's bank country is "ZA". Instrument lookup failures above only log,
				// leaving filteredList null so these rules are skipped.
				boolean isInvalidDebtor = false;
				Set<String> dataList = new HashSet<>();
				if (getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel().getRowCount() > 0) {
					int rowcount = getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel()
							.getRowCount();
					// Distinct bank country codes of the debtor rows are collected. For example,
					// rows ZA, ZA, NA give the set {ZA, NA}.
					for (int data = 0; data < rowcount; data++) {
						dataList.add((String) getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3()
								.getTableModel().getAbsoluteValueAt(data, "BankCountryCode"));
					}
				}
				// Rows without a bank country are dropped from the set, so they count neither as a
				// country nor as a mix.
				if (dataList.contains(null)) {
					dataList.remove(null);
				}
				// For example, a CrossBorder instrument allowing mixed countries with the set {NA,
				// ZA} is rejected because ZA is present. A Domestic instrument with {ZA, NA} is
				// rejected whatever the mixed setting, as long as that setting is not null.
				if (dataList.size() > 1) {
					if (filteredList.getMixedCounterPartyCountriesAllowed() != null) {
						if ("CrossBorder".equalsIgnoreCase(filteredList.getDomXborder())
								&& "No".equalsIgnoreCase(filteredList.getMixedCounterPartyCountriesAllowed())) {
							errorMessages
									.add(new SBMessage(0, "ERRdebtorBankCountrysameforAllDebtors", "INIerror"));
						} else if ("Both".equalsIgnoreCase(filteredList.getDomXborder())
								&& "No".equalsIgnoreCase(filteredList.getMixedCounterPartyCountriesAllowed())) {
							errorMessages
									.add(new SBMessage(0, "ERRdebtorBankCountrysameforAllDebtors", "INIerror"));
						} else if ("CrossBorder".equalsIgnoreCase(filteredList.getDomXborder())
								&& "Yes".equalsIgnoreCase(filteredList.getMixedCounterPartyCountriesAllowed())) {
							if (dataList.contains("ZA")) {
								errorMessages.add(new SBMessage(0, "ERRInvalidDebtorForCollection", "INIerror"));
								isInvalidDebtor = true;
							}

						} else if (!isInvalidDebtor && "Domestic".equalsIgnoreCase(filteredList.getDomXborder())) {
							errorMessages.add(new SBMessage(0, "ERRInvalidDebtorForCollection", "INIerror"));
							isInvalidDebtor = true;
						}
					}
				} else if (dataList.size() == 1) {
					if (!isInvalidDebtor && "Domestic".equalsIgnoreCase(filteredList.getDomXborder())
							&& !dataList.contains("ZA")) {
						errorMessages.add(new SBMessage(0, "ERRInvalidDebtorForCollection", "INIerror"));
						isInvalidDebtor = true;
					} else if (!isInvalidDebtor && "CrossBorder".equalsIgnoreCase(filteredList.getDomXborder())
							&& dataList.contains("ZA")) {
						errorMessages.add(new SBMessage(0, "ERRInvalidDebtorForCollection", "INIerror"));
						isInvalidDebtor = true;
					}

				}
				if (dataList.contains(null)) {
					dataList.remove(null);
				}
				if (dataList.size() > 1) {
					if (filteredList.getMixedCounterPartyCountriesAllowed() != null) {
						if ("CrossBorder".equalsIgnoreCase(filteredList.getDomXborder())
								&& "No".equalsIgnoreCase(filteredList.getMixedCounterPartyCountriesAllowed())) {
							errorMessages
									.add(new SBMessage(0, "ERRdebtorBankCountrysameforAllDebtors", "INIerror"));
						} else if ("Both".equalsIgnoreCase(filteredList.getDomXborder())
								&& "No".equalsIgnoreCase(filteredList.getMixedCounterPartyCountriesAllowed())) {
							errorMessages
									.add(new SBMessage(0, "ERRdebtorBankCountrysameforAllDebtors", "INIerror"));
						} else if (!isInvalidDebtor && "CrossBorder".equalsIgnoreCase(filteredList.getDomXborder())
								&& "Yes".equalsIgnoreCase(filteredList.getMixedCounterPartyCountriesAllowed())) {
							if (dataList.contains("ZA")) {
								errorMessages.add(new SBMessage(0, "ERRInvalidDebtorForCollection", "INIerror"));
								isInvalidDebtor = true;
							}

						} else if (!isInvalidDebtor && "Domestic".equalsIgnoreCase(filteredList.getDomXborder())) {
							errorMessages.add(new SBMessage(0, "ERRInvalidDebtorForCollection", "INIerror"));
							isInvalidDebtor = true;
						}
					}
				} else if (dataList.size() == 1) {
					if (!isInvalidDebtor && "Domestic".equalsIgnoreCase(filteredList.getDomXborder())
							&& !dataList.contains("ZA")) {
						errorMessages.add(new SBMessage(0, "ERRInvalidDebtorForCollection", "INIerror"));
						isInvalidDebtor = true;
					} else if (!isInvalidDebtor && "CrossBorder".equalsIgnoreCase(filteredList.getDomXborder())
							&& dataList.contains("ZA")) {
						errorMessages.add(new SBMessage(0, "ERRInvalidDebtorForCollection", "INIerror"));
						isInvalidDebtor = true;
					}
				}

			}
			// The dialog appears when the resolved unpaid option has no nominated account, the
			// default unpaid processing is "Yes", and on-us or off-us is not itemised. Cancel
			// aborts validation; proceed changes the option to itemised for both.
			if (unpaidOption != null && unpaidOption.getNominatedAccountKey() == null
					&& defaultUnpaidProcessingOption != null && defaultUnpaidProcessingOption.equalsIgnoreCase("Yes")
					&& (!unpaidOption.getOnUsOption().equals(UnpaidPostingOption.ONUS.Itemized.getType())
							|| !unpaidOption.getOffUsOption().equals(UnpaidPostingOption.OFFUS.Itemized.getType()))) {
				SBMessage message = new SBMessage(2, "WRNconsolidateUnpaidOptionNotSupported");
				final String[] options = { "INIproceed", "INIcancel" };
				int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message,
						"INIwarning", 0, 2,
						options);
				if (returnValue != 0) {
					return false;
				} else {
					unpaidOption.setOnUsOption(UnpaidPostingOption.ONUS.Itemized.getType());
					unpaidOption.setOffUsOption(UnpaidPostingOption.OFFUS.Itemized.getType());
				}
			}
			// The collect-to panel is told whether the instrument requires a short name before it
			// validates.
			getCollectToPnl().setShortNameRequiredAtInstrument(isShortNameRequiredAtInstrument());

			errorMessages = getCollectToPnl().validatePanel(errorMessages, isCreditReferenceMandatory);
			errorMessages = getCollectFromPnl().validatePanel(errorMessages, isDebitReferenceMandatory);

			// If shortname exists on debit ref and is mandatory enabled check selection
			String errMsgKey = "";
			SBJComboBox shortNameCbx = getCollectToPnl().getShortNameCbx();
			// A short name counts as missing only when the combo box is visible and nothing is
			// selected (index -1).
			final boolean shortNameIsNotSelected = shortNameCbx.isVisible() && shortNameCbx.getSelectedIndex() == -1;

			if (shortNameIsNotSelected) {

				// A short name required by the instrument takes precedence over a "<ShortName>"
				// token in the debit reference rule, so only one of the two messages is raised.
				if (isShortNameRequiredAtInstrument()) {
					errMsgKey = "PAY_ERRselectShortName";
				} else if (null != getDebitReferenceCode() && getDebitReferenceCode().contains("<ShortName>")) {

					errMsgKey = "PAY_ERRshortNameForCollectionType";
				}
			}

			// An empty key means no short-name problem, so any earlier error shown on the combo
			// box is cleared.
			if (!errMsgKey.isEmpty()) {
				shortNameCbx.setInError(errMsgKey);
				errorMessages.add(new SBMessage(0, errMsgKey));
			} else {
				shortNameCbx.resetError();
			}

			if (errorMessages.size() > 0) {
				setMessages(errorMessages);
				return false;
			} else {
				return true;
			}
        }
		if ("DoubleClickViewLimits".equals(action)) {
		    ArrayList<SBMessage> errorMessages = new ArrayList<SBMessage>();
		        // Limits cannot be viewed without a selected account, and this case returns false
		        // without adding any message.
		        if(getCollectToPnl().getSelectedAccountId() == null) {
		            return false;
		        }
		        if (getDetailsPnl().getValueDateTxt().getTxtDate().checkIfNull()) {
		            String[] params = { Internationalizer.getInstance().retrieveValue("INIvalueDate") };
		            getDetailsPnl().getValueDateTxt().getTxtDate().setInError("gERRmandatoryField", params);
		            errorMessages.add(new SBMessage(0, "gERRmandatoryField", params));
		        }
		        else if (getDetailsPnl().getValueDateTxt().getTxtDate().validateDate() != null) {
		            String[] params = { Internationalizer.getInstance().retrieveValue("PAY_INIvalue"),
		                    getDetailsPnl().getValueDateTxt().getTxtDate().getPattern() };
		            errorMessages.add(new SBMessage(0, "gERRinvalidDateFormat", params));

		        }

		        if(errorMessages.size() > 0){
		            setMessages(errorMessages);
		            return false;

		        }
		    }
		    return true;
		}


    /**
     * The debtor country code is set only when it has none yet, so a value chosen earlier is not
     * replaced.
     */
    private void initSelectedDebtorCountryCode() {
        if (Objects.isNull(getSelectedDebtorCountryCode())) {
            setSelectedDebtorCountryCode();
        }
    }



    @Override
    public void notifyAction(String action){
    	// Navigation parameters from the previous action are cleared first, so each branch below
    	// starts from an empty set.
    	resetNavigationParameters();
        //Pass Values required for the search window.......
        if ("SelectDebtor".equals(action)) {
			prepareSelectDebtorNavParameters();
        }
		if ("Addadhocdebtor".equals(action)) {
			prepareCreateAdhocDebtorNavParameters();
        }
        if ("AddToBatch".equals(action)) {
               // When the existing update carries a limit warning that the user already accepted,
               // it is resubmitted as it is and not rebuilt from the screen.
               if(updatedInstructionCRUDTO != null) {
                    if(!updatedInstructionCRUDTO.getLimitWarning()) {
                         prepareCRUDTO();
                   }
               }
               else {
                  prepareCRUDTO();
               }
            // Both the update and the published CRUDTO are marked, because they are different
            // objects when setCRUDTO or a failed prepareCRUDTO left them apart.
            if(cutOffTimeExceeded) {
                updatedInstructionCRUDTO.setAwaitingNextBusinessday(true);
                instructionCRUDTO.setAwaitingNextBusinessday(true);
            }
        }
		if ("Cancel".equals(action)) {
       		// Set the instructionCRUDTO to null as changes to screen should
       		// be ignored.
       		instructionCRUDTO = null;
       		super.action = "Cancel";
        }

        // Builds the limit query from the selected account, value date, collection profile key,
        // currency, instrument and account key. The amount is the batch total of the last prepared
        // update, or zero if nothing has been prepared yet.
        if ("DoubleClickViewLimits".equals(action) ) {
         // Get the selected account details from the combo table
            if(limitCheckerTO == null) {
                limitCheckerTO = new InstructionTO();
            }

            limitCheckerTO.setFromAccount(getCollectToPnl().getAccountNumberComboTable().getSelectedItem().toString());
            limitCheckerTO.setInstructionClassificationType("Collections");
            // A value date that cannot be parsed is only logged, leaving the execution date the
            // query already had.
            try
            {
                //set executionDate
            	limitCheckerTO.setExecutionDate(getDetailsPnl().getValueDateTxt()
            											.getSelectedDate(SBDateFormattedField.DateType.FROM_DATE)
												        .getTime());
            }
            catch (TanzaniteBusinessException e)
            {
                log.warning("TanzaniteBusinessException in EditCollectionInstruction.notifyAction()" + e.getMessage());
            }
            limitCheckerTO.setPaymentType("Collection");
            limitCheckerTO.setCreditLimitKey(getCollectionProfileEntityKey().toString());
            limitCheckerTO.setTransferCurrency(getCollectToPnl().getSelectedTransferCurrency());
            if(updatedInstructionCRUDTO != null) {
            limitCheckerTO.setInstructionAmount(getBatchTotal(updatedInstructionCRUDTO.getDebitTransactions()));
            }
            else {
            	limitCheckerTO.setInstructionAmount(BigDecimal.ZERO);
            }
            limitCheckerTO.setInstrumentKey(getCurrentInstrument().getInstrumentID());
            limitCheckerTO.setAccountKey(getCollectToPnl().getSelectedAccountId());

             overallCollectionLimitsTO = (OverallCollectionLimitsTO) (Object)
            TypeCastTransferObject.typeCast(FlowFactory.getInstance().getFlowController().getTO("FetchOverallCollectionLimits", limitCheckerTO));
		       }
		if ("ImportTransaction".equals(action)) {
		    //Pass Values required for the search window.......
            setCountryCode(getOrderingAccountCountryCode());
			prepareImportTransactionNavParameters();
        }
		if ("TransactionErrorReportScreen".equals(action)) {
			// Takes a copy of the current rows as transactions for the error report screen;
			// setupForNotifyReturn uses this list when that screen returns.
			trxnListFromTable = getCollectFromPnl().prepareDebitTransactions(true,
					getCollectToPnl().getSelectedTransferCurrency());
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                getCollectFromPnl().getTransactionsTbl().getSBTable3().repaint();
            }
        });
    }

    public void notifyReturn(String returnedActionKey){
        //Deal with the value returned from the search window
        if (returnedActionKey.equals("ImportTransaction") && (getReturnAction() != null && !getReturnAction().equalsIgnoreCase("Close"))){
            if(!schemaValidated){
            FlowFactory.getInstance().getFlowController().fireAction("ImportTransaction");
               //error while schema validation then show info messages
               if(errorMsg != null){
                   showInformationMessage(errorMsg, errorParams);
                   setSchemaValidated(true);
               }
            }
			if (instructionCRUDTO != null) {
				List<TransactionCRUDTO> dataFrompopup = instructionCRUDTO.getDebitTransactions();
				 //set class of entry on the imported transactions
		            setClassOfEntryAfterImport(dataFrompopup);
		          //populates the transactions in the collection Instruction table
		            populateCollectionInstructionTable(dataFrompopup);
                setSchemaValidated(true);
			}
        }

     // set the from Error Report Screen flag
		if (returnedActionKey.equals("TransactionErrorReportScreen")) {
		    // Records that the screen has come back from the error report.
		    setFromErrorReportScreen(true);

		}
    }

	 @Override
    public void setupForNotifyReturn(String originalActionKey) {
		 // On return from the error report, a non-empty list of successful transactions clears the
		 // copy taken earlier and is loaded into the table. An empty or null list leaves
		 // everything as it was.
		 if (originalActionKey.equalsIgnoreCase("TransactionErrorReportScreen")) {
			    successfultransactionList = getSuccessfultransactionList();
			    if(null != successfultransactionList && successfultransactionList.size() != 0) {
			    	//removes the existing table data
			    trxnListFromTable.clear();
			    //populates the success transactions in the collection Instruction table
			    populateCollectionInstructionTable(successfultransactionList);
			    }

			}
	}

	@Override
	public Object fetchNotifyReturnData(String originalActionKey) {
        // No data is fetched for any return, so setNotifyReturnDataOnScreen always receives null.
        return null;
    }

    @Override
    public void setNotifyReturnDataOnScreen(String originalActionKey,Object dataFromFetch){
     //Deal with the data returned from the search window
     if("AddadhocdebtorId".equals(originalActionKey)){
      // The ad hoc debtor just created is added as a table row, and the repaint is queued so the
      // new row shows.
      addAdhocDebtorToTable();
     SwingUtilities.invokeLater(new Runnable() {
         @Override
         public void run() {
             getCollectFromPnl().getTransactionsTbl().getSBTable3().repaint();
         }
     });
      }
     if (originalActionKey.equals("TransactionErrorReportScreen")) {
			getTransactionReportBtn().setEnabled(false);
	    }
     // Returning from the cut-off options screen with no choice resets the cut-off flags and shows
     // the errors. With a choice, "R" restores the saved execution date, the value date field
     // shows the execution date in server time, and the stored action is fired again. For example,
     // "SubmitCollection" with "S" fires AddToBatch.
     if ("CollectionCutOffProcessingOptions".equals(originalActionKey)) {
            performSubmitAgain = false;
            if(userSelectedToSplitInstruction == null) {
                setFireCutOffPopUp(true);
                setCanProceed(false);
                setSplitFlag(false);
                setOffUsBreach(false);
                setOnUsBreach(false);
                setErrorMessages();
            }else{
                if("R".equals(userSelectedToSplitInstruction)) {
                   updatedInstructionCRUDTO.setExecutionDate(updatedInstructionCRUDTO.getExecutionDateCopy());
                }

                String valueDateString =
                    DateConverter2.renderDateAsString(new Date(updatedInstructionCRUDTO.getExecutionDate()), SBDateFormats.SHORT,
                            SBDateFormats.NONE, SBTimeZones.SERVER);

                getDetailsPnl().getValueDateTxt().getTxtDate().setText(valueDateString);
                if(userSelectedToSplitInstruction != null  && "SubmitCollection".equals(crudActionKey)) {
                    String actionKey = "SubmitCollection";
                    if(userSelectedToSplitInstruction != null && "S".equals(userSelectedToSplitInstruction) && ("SubmitCollection").equals(crudActionKey)) {
                        actionKey = "AddToBatch";
                    }
                    FlowFactory.getInstance().getFlowController().fireAction(actionKey);
                }
                if("AddToBatch".equals(crudActionKey) ) {

                    FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
                }

            }
        }
    }

    /**
     * Works through the server issues for the last submit. It asks the user about each recoverable
     * warning, rebuilds the update where needed, and disables controls for the blocking codes.
     * Accepting a warning sets performSubmitAgain and canProceed, and the resubmission happens
     * later in notifyActionDone. The return value is always false.
     */
    @Override
    public boolean overrideIssues(String actionKey,List<IssueTO> issues){
        showMessageFlag = false;
        issueValidator =  issues;
        performSubmitAgain = false;
        canProceed = false;
        boolean LimitMsgDisplayed = false;
		setShortName(null);
        // Rows highlighted for a cut-off breach in the previous attempt are cleared before new
        // issues are shown.
        if(isHighlightedTransaction){
            isHighlightedTransaction=false;
            resetHighlightedTransaction();
        }

        // Without an update object no issue is handled, and showIssues keeps whatever lists it
        // already had.
        if (updatedInstructionCRUDTO != null) {
            IssueMapper issueMapper = new IssueMapper(issues);
            List<IssueTO> instrErrorIssueTO = issueMapper.getAllNonTransactionalIssues();
            listErrorMessages = new ArrayList<SBMessage>();
            mapTransErrors = issueMapper.getAllTransInError();
            // Transaction-level errors publish the update, so that the error report screen can
            // read it.
            if(mapTransErrors.size()>0) {
                getTransactionReportBtn().setEnabled(true);
				instructionCRUDTO = updatedInstructionCRUDTO;
            }
            IssueTO issue;

            // Ask the user if they want to proceed with no early vets validation
            if((issue = IssueFinder.findIssue("HistoryOrm", "180100" , instrErrorIssueTO )) != null) {

                SBMessage message  = new SBMessage(2,"WRNnoEarlyClearing");
                FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                final String[] options = {"INIproceed","INIcancel"};

                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", 0, 2, options);
                FlowFactory.getInstance().getFlowController().activateGlasspane();
                if ( returnValue == 0) {
                	updatedInstructionCRUDTO.setDisableearlyClearingCheck(true);
                	disableEarlyVetsValidation = true;
                    prepareCRUDTO();
                     if(!"AddToBatch".equals(action)){
                          performSubmitAgain = true;
                     }
                    canProceed = true;
                }
            }
            // For 120003 the maximum comes from the fifth message parameter. The issue is then
            // removed, so the generic loop below does not list it a second time.
            if ((issue = IssueFinder.findIssue("HistoryOrm", "120003",
					instrErrorIssueTO)) != null) {
                String collection=Internationalizer.getInstance().retrieveValue("PAY_INIcollTypes");
                String max=issue.getMessageParams()[4];
                String[] params={collection, max};
                listErrorMessages.add(new SBMessage(0, "ERRmaxNoTransactionExeededForInstruction", params));
                instrErrorIssueTO.remove(issue);
            }
            for (IssueTO errorIssueTO : instrErrorIssueTO) {
                listErrorMessages.add(new SBMessage(0, errorIssueTO.getMessageCode(), errorIssueTO.getMessage(), errorIssueTO.getDomain(), errorIssueTO.getMessageParams(), errorIssueTO.getConstraint()));
                }
         // Ask the user if they want to proceed with the proposed value date
		    if (IssueFinder.hasIssue("HistoryOrm", "60361", issues)) {
		        String valueDateString = DateConverter2.renderDateAsString(new Date(
		                updatedInstructionCRUDTO.getExecutionDate()), SBDateFormats.SHORT, SBDateFormats.NONE,
		                SBTimeZones.SERVER);
		        final String[] options = { "INIproceedWithProposedDate", "INIcancelAmendDate" };
		        String oldDate = getDetailsPnl().getValueDateTxt().getTxtDate().getText();
		        String[] params = { oldDate, valueDateString };
		        SBMessage message = new SBMessage(2, "WRNvalueDateChanged", params);
		        FlowFactory.getInstance().getFlowController().deactivateGlasspane();
		        int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message,
		                ("INIwarning"),
		                0, 2, options);
		        FlowFactory.getInstance().getFlowController().activateGlasspane();
		        if (returnValue == 0) {
		            getDetailsPnl().getValueDateTxt().getTxtDate().setText(valueDateString);
		            prepareCRUDTO();
		            getInstructionCRUDTO().setValueDateChanged(true);
		            performSubmitAgain = true;
		            canProceed = true;
		        }
		    }
            // This prompt, the one for 120028 and the one for 2411001/2411002 share
            // LimitMsgDisplayed, so at most one is shown per call. For example, issues with both
            // 120027 and 120028 give a single dialog. Proceeding sets limitWarning, which makes
            // notifyAction resend the update without rebuilding it.
            if(IssueFinder.hasIssue("HistoryOrm", "120027" , issues ) && !LimitMsgDisplayed){
                LimitMsgDisplayed = true;
                final String[] buttonOptions = { "INIproceed", "INIcancel" };
                FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed", ("INIwarning"), 0,
                    2, buttonOptions, issues);
                FlowFactory.getInstance().getFlowController().activateGlasspane();
                if ( returnValue == 0) {
                performSubmitAgain = true;
                    canProceed = true;
                    updatedInstructionCRUDTO.setLimitWarning(true);
                }
            }
            if(IssueFinder.hasIssue("HistoryOrm", "120028" , issues ) && !LimitMsgDisplayed){
		        LimitMsgDisplayed = true;
		        final String[] buttonOptions = { "INIproceed", "INIcancel" };
                FlowFactory.getInstance().getFlowController().deactivateGlasspane();
		        int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed", ("INIwarning"),
		                0,
		                2, buttonOptions, issues);
                FlowFactory.getInstance().getFlowController().activateGlasspane();
                if ( returnValue == 0) {
                    performSubmitAgain = true;
                    canProceed = true;
                    updatedInstructionCRUDTO.setLimitWarning(true);
                }
		    }
			// Blocking codes disable controls instead of prompting. 160050 stops adding and
			// uploading. 1400046 locks account and currency and clears the rows. 14000910 clears
			// the rows and stops debtor selection. 60375 clears the rows and stops adding.
			if (IssueFinder.hasIssue("HistoryOrm", "160050", issues)) {
				addToBatchBtn.setEnabled(Boolean.FALSE);
				getCollectFromPnl().uploadTnxBtn.setEnabled(Boolean.FALSE);
			}
			if (IssueFinder.hasIssue("HistoryOrm", "1400046", issues)) {
				getCollectToPnl().getAccountNumberComboTable().setEnabled(Boolean.FALSE);
				getCollectToPnl().getTransferCurrencyComboBox().setEnabled(Boolean.FALSE);
				getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().removeAllRows();
			}
			if (IssueFinder.hasIssue("HistoryOrm", "14000910", issues)) {
				getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().removeAllRows();
				getCollectFromPnl().getSelectDebtorBtn().setEnabled(Boolean.FALSE);
			}
			if (IssueFinder.hasIssue("HistoryOrm", "60375", issues)) {
				getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().removeAllRows();
				getCollectToPnl().getTransferCurrencyLbl().setEnabled(Boolean.FALSE);
				addToBatchBtn.setEnabled(Boolean.FALSE);
			}
		    if((IssueFinder.hasIssue("HistoryOrm","2411001" , issues) || IssueFinder.hasIssue("HistoryOrm","2411002" , issues)) && !LimitMsgDisplayed){
		        LimitMsgDisplayed = true;
		        final String[] buttonOptions = { "INIproceed", "INIcancel" };
                FlowFactory.getInstance().getFlowController().deactivateGlasspane();
		        int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNdoYouWishToProceed", ("INIwarning"), 0,
		        2, buttonOptions, issues);
                FlowFactory.getInstance().getFlowController().activateGlasspane();
                if ( returnValue == 0) {
		            performSubmitAgain = true;
		            canProceed = true;
		            updatedInstructionCRUDTO.setLimitWarning(true);
		        }
		    }
		    // For 60380, an instrument release option containing "R" highlights the breached rows
		    // and, if the user proceeds, always fires the cut-off processing options screen. The
		    // three branches differ only in performSubmitAgain, which is true only in the first.
		    // The action key is saved in crudActionKey for the return.
		    if (IssueFinder.hasIssue("HistoryOrm", "60380", issues)) {
                updateSplitInstructionIndexes(issues);
                if(getInstrumentTO()!= null && getInstrumentTO().getInstructionReleaseOption()!= null && getInstrumentTO().getInstructionReleaseOption().contains("R")){
                    highlightCutOffBreachedTransaction(issueMapper);
                    setHighlightedTransaction(true);
                    final String[] availableOptions = { "INIproceed", "INIcancel" };
                    SBMessage infoMessage=new SBMessage(2, "WRNcutOffBreachedHighLightedTransaction");
                    FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                    int value = SBI18NDisplayDialog.showI18NOptionsDialog(infoMessage, "INIcutOffTimeBreach", 0, 2, availableOptions);
                    FlowFactory.getInstance().getFlowController().activateGlasspane();
                    if( value == 0 ) {
                        if (fireCutOffPopUp && isSplitAllowedOnInstrument &&!isSyncDebit) {
				                showMessageFlag = true;
				                fireCutOffPopUp = false;
				                performSubmitAgain = true;
				                crudActionKey = actionKey;
                                setInstructionReleaseOption(getCurrentInstrument().getInstructionReleaseOption());
				                FlowFactory.getInstance().getFlowController().fireAction(
								        "CollectionCutOffProcessingOptions");
				            }
				            else if (splitFlag && fireCutOffPopUp && isSplitAllowedOnInstrument &&
							        !isSyncDebit) {
				                showMessageFlag = true;
				                fireCutOffPopUp = false;
				                performSubmitAgain = false;
				                crudActionKey = actionKey;
                                setInstructionReleaseOption(getCurrentInstrument().getInstructionReleaseOption());
				                FlowFactory.getInstance().getFlowController().fireAction(
								        "CollectionCutOffProcessingOptions");
				            }
                            else {

				                showMessageFlag = true;
				                fireCutOffPopUp = false;
				                performSubmitAgain = false;
				                crudActionKey =actionKey;
                                setInstructionReleaseOption(getCurrentInstrument().getInstructionReleaseOption());
				                FlowFactory.getInstance().getFlowController().fireAction(
								        "CollectionCutOffProcessingOptions");
				            }
                    }
			    }
                else
                {
                    // Ask the user if they want to proceed with the cut off breach
                    final String[] buttonOptions = { "INIproceed", "INIcancel" };
                    FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                    String[] params={"Value Date"};
                     SBMessage message = new SBMessage (2, "WRNcutOffTimeBreachNoSplit", params);
                     int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", 0,
                            2, buttonOptions);
                     FlowFactory.getInstance().getFlowController().activateGlasspane();
                     if ( returnValue == 0) {
                        cutOffTimeExceeded = true;
                        performSubmitAgain = true;
                        canProceed = true;
						prepareCRUDTO();
                    }
                }

            }
        }
        return false;
    }

    @Override
    public void notifyActionDone(String actionKey) {
        // Each accepted warning causes one more AddToBatch. The flag is cleared before firing, so
        // the second completion does not fire it again.
        if("AddToBatch".equals(actionKey)) {
            if(performSubmitAgain) {
                performSubmitAgain=false;
                FlowFactory.getInstance().getFlowController().fireAction("AddToBatch");
            }
        }
    }


	public boolean showIssues() {
		// While a resubmission is pending, issues are held back. Otherwise duplicates are removed
		// and the messages are shown, unless the cut-off screen was opened; the result is true
		// only when there are no instruction or transaction errors.
		if (performSubmitAgain) {
            return false;
        }
		removeDuplicateMessages(listErrorMessages);
		if ((listErrorMessages != null && listErrorMessages.size() > 0)
				|| (mapTransErrors != null && mapTransErrors.size() > 0)) {
			if (!showMessageFlag) {
				setErrorMessages();
			}
			return false;
		}
		return true;
	}

	/**Remove Duplicate Messages from the list
	 * @param errorMessages
	 */
	public void removeDuplicateMessages(List<SBMessage> errorMessages) {
		// Keeps the first message for each message code and removes later ones in place through
		// the iterator. For example, codes [A, B, A] become [A, B].
		Set<String> messageCodeList = new HashSet<>();
		Iterator<SBMessage> sbMessage = errorMessages.iterator();
		while (sbMessage.hasNext()) {
			SBMessage messageObj = sbMessage.next();
			if (messageCodeList.contains(messageObj.getMessageCode())) {
				sbMessage.remove();
			} else {
				messageCodeList.add(messageObj.getMessageCode());
			}
		}
	}

    public boolean abortBackEvent(){
		final String[] options = { "INIyes", "INIno" };
		// The back navigation is aborted unless the user picks the first option, "INIyes". Any
		// other result, such as "INIno" or closing the dialog, keeps the user on the screen.
		int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("gWRNcancel", ("INIwarning"),
				0, 2, options);
		if (returnValue != 0) {
            return true;
        }
        return false;
    }    
    
    private void setErrorMessages() {
        // The summary message is added when transaction errors exist, and the report button is
        // enabled so the user can open them.
        if (mapTransErrors.size() > 0) {
            listErrorMessages.add(new SBMessage(0, "ERRTransactionErrors"));
            getTransactionReportBtn().setEnabled(true);
        }
        setMessages(listErrorMessages);
    }
        
    /** Set the original instruction which the action is modifying*/
    public void setOriginalInstruction(InstructionCRUDTO original){
        // The instruction has to be set before the screen is initialised, because the
        // initialisation and fill steps read it.
        this.originalInstruction = original;
    }
    /**
     * This method returns the maximum no of transactions allowed by the current instrument
     * @return
     */
    public Long getMaxNoOfTransactions(){
        // Returns the current instrument's maximum number of credit transactions, or 1 when no
        // instrument is resolved.
        InstrumentTO instrument = getCurrentInstrument();
        if (instrument != null) {
            return instrument.getMaxCreditTransactionsAllowed();
        } else {
            return 1l;
        }
    }
    @Override
    /**
     * Sets the action
     */
    public void setAction(String action) {
         // Writes the inherited action field that getAction and overrideIssues read.
         super.action = action;
    }

    public String getAction() {
        return super.action;
    }

	private boolean compareInstructionDataForSubmissionMechanismStatus() {
		// Returns true when the instruction fields, the credit, or any keyed debit differ from the
		// original. Without an update, an original or a debit map there is nothing to compare, so
		// it returns false.
		if (null != updatedInstructionCRUDTO && null != originalInstruction && null != updatedDebitTransactionMap) {
			return (validateInstructionLevelChanges() || validateCreditTransactionChanges()
					|| validateDebitTransactionChanges()) ? true : false;
		}
		return false;
	}

	private boolean validateInstructionLevelChanges() {
		// Checks the debit count, service level, execution date and posting option. Because
		// doNullCheckAndCompare treats a null first value as a difference, a service level that is
		// null on both sides still counts as a change.
		return (updatedInstructionCRUDTO.getDebitTransactions().size() != originalInstruction
				.getDebitTransactions().size())
				|| !doNullCheckAndCompare(updatedInstructionCRUDTO.getServiceLevel(),
						originalInstruction.getServiceLevel())
				|| !doNullCheckAndCompare(updatedInstructionCRUDTO.getExecutionDate(),
						originalInstruction.getExecutionDate())
				|| !doNullCheckAndCompare(updatedInstructionCRUDTO.getPostingOption(),
						originalInstruction.getPostingOption());
	}

	private boolean validateCreditTransactionChanges() {
		// Compares only the first credit transaction on both sides: account number, account
		// currency, currency, description and short name.
		TransactionCRUDTO origCreditTransaction = (TransactionCRUDTO) originalInstruction.getCreditTransactions().get(0);
		TransactionCRUDTO updatedCreditTransaction = (TransactionCRUDTO) updatedInstructionCRUDTO.getCreditTransactions()
				.get(0);		
		return !doNullCheckAndCompare(updatedCreditTransaction.getAccountNumber(), origCreditTransaction.getAccountNumber())
				|| !doNullCheckAndCompare(updatedCreditTransaction.getAccountCurrency(),
						origCreditTransaction.getAccountCurrency())
				|| !doNullCheckAndCompare(updatedCreditTransaction.getCurrency(), origCreditTransaction.getCurrency())
				|| !doNullCheckAndCompare(updatedCreditTransaction.getDescription(),
						origCreditTransaction.getDescription())
				|| !doNullCheckAndCompare(updatedCreditTransaction.getShortName(), origCreditTransaction.getShortName());
	}

	private boolean validateDebitTransactionChanges() {
		// Any original debit whose beneficiary key is not in the updated map counts as a change,
		// for example a debtor that was removed. Debits added during the edit are caught by the
		// count check or by their missing key.
		for (Object transaction : originalInstruction.getDebitTransactions()) {
			TransactionCRUDTO debitTransaction = (TransactionCRUDTO) transaction;
			if (updatedDebitTransactionMap.containsKey(debitTransaction.getBeneficiaryKey())) {
				TransactionCRUDTO updatedDebitTransaction = updatedDebitTransactionMap
						.get(debitTransaction.getBeneficiaryKey());
				if (!doNullCheckAndCompare(updatedDebitTransaction.getDescription(),
						debitTransaction.getDescription())
						|| !doNullCheckAndCompare(updatedDebitTransaction.getAmount(), debitTransaction.getAmount())) {
					return true;
				}
			} else {
				return true;
			}
		}
		return false;
	}
	

	private boolean doNullCheckAndCompare(Object valueOne, Object valueTwo) {
		// True only when the first value is non-null and equal to the second. For example, ("A",
		// "A") is true, while (null, null) and ("A", null) are both false.
		return (null != valueOne && valueOne.equals(valueTwo)) ? true : false;
	}


	/**
	 * @return the successfultransactionList
	 */
	public List<TransactionCRUDTO> getSuccessfultransactionList() {
		return successfultransactionList;
	}


	/**
	 * @param successfultransactionList the successfultransactionList to set
	 */
	public void setSuccessfultransactionList(List<TransactionCRUDTO> successfultransactionList) {
		this.successfultransactionList = successfultransactionList;
	}
	public boolean isNAEDOCodeContainedInValue(String value) {
		boolean result = false;
		// Returns true when the value contains NADREQ or NADRCL anywhere. For example,
		// "BATCH-NADRCL-7" is true, and a null value gives false.
		if (value != null) {
			for (NAEDO_CODES code : NAEDO_CODES.values()) {
				if (value.contains(code.getValue())) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	public void setInstructionGroupDetailsTO(InstructionGroupDetailsTO instructionGroupDetailsTO) {
		// Set by the caller before initialisation with the details of the group that the edited
		// instruction belongs to.
		this.instructionGroupDetailsTO = instructionGroupDetailsTO;

	}

	public InstructionGroupDetailsTO getInstructionGroupDetailsTO() {
		return instructionGroupDetailsTO;
	}

	public String getInstructionReleaseOption() {
		return instructionReleaseOption;
	}

	public void setInstructionReleaseOption(String instructionReleaseOption) {
		// Filled from the current instrument each time overrideIssues opens the cut-off processing
		// options screen, so that screen can read the release option.
		this.instructionReleaseOption = instructionReleaseOption;
	}


}
