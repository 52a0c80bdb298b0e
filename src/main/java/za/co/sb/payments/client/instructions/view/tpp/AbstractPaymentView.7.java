package za.co.sb.payments.client.instructions.view.tpp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JFrame;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.bopthirdpartyservice.to.BOPSynthesisRequestdDetailsTO;
import za.co.sb.payments.bopthirdpartyservice.to.BOPSynthesisResponseDetails;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.common.utils.payments.instructions.PreBookDealRealTimeAssister;
import za.co.sb.payments.cva.utils.ServerConversionCodes;
import za.co.sb.payments.cva.utils.bopsynthesis.CVAOTTAssembleSynthesisBopDetails;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverThirdParty;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.MultipleInstrumentFoundException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO;

public abstract class AbstractPaymentView extends SBPanel implements PopupAddParentPanel
{
    protected InstrumentResolverThirdParty instrumentResolver = null;  /** Instrument resolverThirdParty. */
    boolean isadhocBenificiary = false;
    boolean isRateRequestTypeSelected = false;
    boolean isTransferAmountForBopValue = true;
    /** Class name. */
    private static final String className = AbstractPaymentView.class.getName();

    /** Logger. */ 
    private static final Logger log = LoggerFactory.getLoggerComponent().getLogger(AbstractPaymentView.className);   
    
    private ArrayList<Data> selectedBeneficiaryDataList = null;
    private ArrayList<Data> selectedAdhocBeneficiaryDataList = null;
        
    private ArrayList<Data> beneficiaryDataList = null;

    boolean isLegalAcctAvailable=true;
    
    /**
     * This object is reused across BOP checks, so values from an earlier check remain until they
     * are overwritten.
     */
    protected BOPSynthesisResponseDetails bopSynthesisResponseDetails=new BOPSynthesisResponseDetails();
    /**
     * Bill IDs are kept sorted without duplicates. If any of these sets is non-empty, the BOP
     * check is skipped.
     */
    private Set<Long>billTxnsFromRepair = new TreeSet();
    private Set<Long>billsToBeAdded = new TreeSet();
    private Set<Long>billsToBeRemovedFromPopup = new TreeSet();
    private Set<Long>billsAddedInBatches = new TreeSet();
	protected Map<String, String> bopReporatbleMap = new HashMap<String, String>();
	protected boolean isBillsSelected = false;
    protected String perTransaction  = null;
    private boolean isCMAUrgentPayment = false;
    private List<Data> cmaBeneficiaryDataList = new ArrayList<Data>();

    /**
	 * @function   : removeOnUsbeneficiary
	 * @description: checks for on us beneficiaries and sets the service level to normal.
	 * @Return     : void
	 * 
	 */
	protected void removeOnUsbeneficiary(){
		String orderingBIC = getPayFromPnl().getPreviousSelectedBankBic();
		int[] indices;
		int tableRowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
		SBTableModel3 tableModel = (SBTableModel3) getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
		String benfBicCode;
		String billerBicCode;
		String benClassification;
		String cdiNumber;
		ArrayList rowNum= new ArrayList();
		for(int row=0 ; row<tableRowCount; row++){
		Data data=tableModel.getDataForRow(row);
		    billerBicCode="";
		    benfBicCode="";
			if(data.hasValueKey("BillerBic")){
				 billerBicCode = data.getValue("BillerBic");
			}
			if (data.hasValueKey("BicSwiftCode")){
				 benfBicCode = data.getValue("BicSwiftCode");
			}			
			 benClassification=""; 
		
			if(data.hasValueKey("InsClassification")){
				 benClassification = data.getValue("InsClassification");
			}
			 cdiNumber="";
			if(data.hasValueKey("CdiNumber")){
				 cdiNumber = data.getValue("CdiNumber");		 
			}
			
			// The branch sort code gives a BIC only for rows that are not CDI, have no CDI number
			// and have no beneficiary BIC. CDI rows are matched by their biller BIC instead.
			if(  ("".equals(benClassification) || ((!"cdi".equalsIgnoreCase(benClassification)) )) && (cdiNumber==null || "".equals(cdiNumber)) && (  benfBicCode == null || "".equals(benfBicCode) ))			
			{
				if(data.hasValueKey("BranchSortCode") && data.getValue("BranchSortCode")!=null)
				{
			        benfBicCode=getBicCodeforSortcode(data.getValue("BranchSortCode"),data.getValue("BankCountryCode"));

				}
			}
			
			 
			// A row is on us when the beneficiary BIC equals the ordering bank's BIC, ignoring
			// case.
			if((benfBicCode != null && !"".equals(benfBicCode) ) && benfBicCode.equalsIgnoreCase(orderingBIC))
				{
					rowNum.add(row);
				}
			else if(((!"".equals(benClassification) && "cdi".equalsIgnoreCase(benClassification) ) || (cdiNumber!=null && !"".equals(cdiNumber))) && (billerBicCode != null && !"".equals(billerBicCode) ) && billerBicCode.equalsIgnoreCase(orderingBIC))
				{
					rowNum.add(row);
				}								
		}
		// A single on-us row is enough to switch the whole payment's service level to normal.
		if(!rowNum.isEmpty()){
			     indices= new int[rowNum.size()];
				for (int i = 0; i < rowNum.size(); i++) {
					indices[i] = getPayToPnl().getTblPayments().getSBAbstractTable3().convertRowIndexToModel((Integer) rowNum.get(i));
				}
						 String normal = Internationalizer.getInstance().retrieveValue("INInormal");
						getDetailsPnl().getServiceLevelCmbox().setSelectedItem(normal);

		}
		 	
	}
	
    /**
     * Combines the pre booked deals of the real time table and the optional quote deal into the credit transactions.
     * @param creditTransactionCRUDTOList
     * @param rateSource
     */
    protected List<TransactionCRUDTO> prepareRealTimePreBookDealCrudObject(List<TransactionCRUDTO> creditTransactionCRUDTOList, TransactionExchangeRateCRUDTO requestForQoute, String rateSource)
    {
        SBTableModel3 tableModel = null;
        List<TransactionExchangeRateCRUDTO> transactionExchangeRateCRUDTOs = new ArrayList<TransactionExchangeRateCRUDTO>();
        
        tableModel = (SBTableModel3) getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getPreBookedCurrencyDetails(null).getPrebookedDealTbl(null).getSBAbstractTable3().getTableModel();

        transactionExchangeRateCRUDTOs = PreBookDealRealTimeAssister.extractDataFromPreBookDeal(tableModel, getPayFromPnl().getSelectedTransferCurrency());
        
        // A quote, when present, goes after the pre booked deals. A null quote adds nothing.
        if (requestForQoute != null)
        {
            transactionExchangeRateCRUDTOs.add(requestForQoute);
        }
        
        return PreBookDealRealTimeAssister.prepareCombinedPrebookDealCrudObject(creditTransactionCRUDTOList,transactionExchangeRateCRUDTOs , rateSource, getPayToPnl().getTransferAmountTotal());
    }
    
    public TransactionCRUDTO prepareExchangeRate(TransactionCRUDTO debitTransactionCRUDTO)
    {
        SBTableModel3 tableModel = null;
        SBAbstractTable3 table;
        int prebookedCounter = 0;
        int fxiCounter = 0;
        int fffxCounter = 0;
            
        table = getPayToPnl().getTblPayments().getSBAbstractTable3();
        tableModel = (SBTableModel3)table.getTableModel();
        int count = table.getRowCount();
        
        for (int i = 0 ; i<count; i++ )
        {
            Object rowData;
            String rateSource = null;
        
            rowData = tableModel.getAbsoluteValueAt(i, "RateRequestType");
            
            if(rowData != null)
            {
                rateSource = tableModel.getAbsoluteValueAt(i, "RateRequestType").toString();                
            }
            if ("Pre booked deal".equalsIgnoreCase(rateSource))
            {

                prebookedCounter += 1;
                
            }
            else if ("Exchange rate Information".equalsIgnoreCase(rateSource))
            {

                fxiCounter += 1;
                
            }
            else if ("Request for quote".equalsIgnoreCase(rateSource))
            {

                fffxCounter += 1;
                
            }
            
        }
        
        // The order of these checks matters. A single rate source is handled first, then any mix
        // that contains a pre booked deal, then any mix that contains a request for quote. With
        // zero rows every counter equals the count, so the pre booked deal branch applies. Rows
        // with a missing or unknown rate type count towards no counter.
        if (prebookedCounter == count)
        {
            debitTransactionCRUDTO.setRateSource("FXC");
            debitTransactionCRUDTO.setQuotationMethod("Multiplier");
            debitTransactionCRUDTO.setQuotationDate(new Date());
            debitTransactionCRUDTO.setFxContract(ServerConversionCodes.getCurrencyType("Pre booked deal"));
        }
        else if (fxiCounter == count)
        {
            debitTransactionCRUDTO.setRateSource("FFX");
            debitTransactionCRUDTO.setQuotationMethod("Multiplier");
            debitTransactionCRUDTO.setQuotationDate(new Date());            
            debitTransactionCRUDTO.setFxContract(ServerConversionCodes.getCurrencyType("Exchange rate Information"));
        }
        else if (fffxCounter  == count)
        {
            debitTransactionCRUDTO.setRateSource("RTR");
            debitTransactionCRUDTO.setQuotationMethod("Multiplier");
            debitTransactionCRUDTO.setQuotationDate(new Date());
            debitTransactionCRUDTO.setFxContract(ServerConversionCodes.getCurrencyType("Request for quote"));
        }
        
        else if((prebookedCounter  != count) && (prebookedCounter  > 0) )
        {
                    
            debitTransactionCRUDTO.setRateSource("FFX");
            debitTransactionCRUDTO.setQuotationMethod("Multiplier");
            debitTransactionCRUDTO.setQuotationDate(new Date());
            debitTransactionCRUDTO.setFxContract(ServerConversionCodes.getCurrencyType("Pre booked deal")); 
        
        }   
        
        else if((fffxCounter  != count) && (fffxCounter  > 0) )
        {
                    
            debitTransactionCRUDTO.setRateSource("FFX");
            debitTransactionCRUDTO.setQuotationMethod("Multiplier");
            debitTransactionCRUDTO.setQuotationDate(new Date());
            debitTransactionCRUDTO.setFxContract(ServerConversionCodes.getCurrencyType("Request for quote")); 
        
        }       
        
        // The exchange rate is set in every case, including mixes that match none of the branches
        // above.
        debitTransactionCRUDTO.setExchangeRate(calculateExchangeRate().toString());         
        return debitTransactionCRUDTO;                  
    }

    /**
     * A true result means the error dialog was shown. That happens only when no instrument exists
     * and the country is on the restricted list for the row's instrument transaction type. A found
     * instrument, or an unrestricted country, gives false.
     */
    private boolean checkIfValidBeneficiaryUponInstrumentTransactionTypeChange(Long accountId, String transferCurrency, String serviceLevel, String countryCode, int row) 
    {
    	//if the country selected is within the restricted country list , show the invalid country error
        try {
	        instrumentResolver.getThirdPartyTransferInstrument(accountId, transferCurrency, serviceLevel, countryCode);
		} catch (NoInstrumentFoundException ex) {
			List<String> restrictedCountriesList = instrumentResolver.getRestrictedCountryCodeList(accountId,
					transferCurrency,getPayToPnl().getSelectedInstrumentTransactionTypeKey(row));
			if (restrictedCountriesList != null && restrictedCountriesList.contains(countryCode)) {
				SBI18NDisplayDialog.showI18NErrorDialog(this, "PAY_ERRinvalidBeneficiaryRestrictedCountryForInstrumentTransactionType", "INIerror");
	            return true;
			}
		}
		return false;
	}
    
    /**
     * A true result means an error dialog was shown and the payment stops at the first row that
     * fails.
     */
    protected boolean checkDomesticOrCrossBorderPayments() 
    {
        HashMap debitTransaction = getPayFromPnl().getAccountNumberComboTable().getSelectedRowValues();
        String accountBicCode = (String) debitTransaction.get("BicCode");
        String accountCountryCode = null;
        
        if(accountBicCode != null){
        	// In a BIC, characters five and six hold the ISO country code, e.g. "ABCDZAJJ" gives
        	// "ZA". It stays null when the selected account has no BIC.
        	accountCountryCode = accountBicCode.substring(4, 6);
        }
        
        int tableRowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
        String benBankCountryCode = null;
        
        for(int row = 0; row < tableRowCount; row++){
        	
        	SBTableModel3 tableModel = (SBTableModel3) getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
        	benBankCountryCode = (String) tableModel.getAbsoluteValueAt(row, "BankCountryCode");

        	
        	try {
        		// The instrument is resolved from the selected account, currency, service level
        		// and beneficiary country. It is not resolved from the row, so each row is checked
        		// against the same instrument.
        		InstrumentTO currentIns = (InstrumentTO) DozerMapper.map(instrumentResolver.getThirdPartyTransferInstrument(getPayFromPnl().getSelectedAccountId(),
        				getPayFromPnl().getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(), 
        				getPayToPnl().getSelectedBeneficiaryCountryCode()), InstrumentTO.class);



        		// A domestic instrument needs the beneficiary bank in the debit account's country.
        		// A cross-border instrument needs it in a different country.
        		if(currentIns.getDomXborder().equalsIgnoreCase("Domestic")){

        			if(!(accountCountryCode.equalsIgnoreCase(benBankCountryCode))){
        				SBI18NDisplayDialog.showI18NErrorDialog(new JFrame(), "PAY_ERRinvalidBeneficiaryBankCountry", "INIerror");
        				return true;
        			}   
        		}
        		else if(currentIns.getDomXborder().equalsIgnoreCase("CrossBorder")){

        			if(accountCountryCode.equalsIgnoreCase(benBankCountryCode)){
        				SBI18NDisplayDialog.showI18NErrorDialog(new JFrame(), "PAY_ERRinvalidBeneficiaryBankCountry", "INIerror");
        				return true;
        			} 
        		}
        	}catch(MultipleInstrumentFoundException ex) {
    			log.warning("za.co.sb.payments.client.instrumentresolver.exceptions.MultipleInstrumentFoundException thrown : " +ex);
    		} catch (NoInstrumentFoundException ex) {
    			log.logp(Level.SEVERE,className, "checkDomesticOrCrossBorderPayments method", "NO INSTRUMENT FOUND");
    			SBI18NDisplayDialog.showI18NErrorDialog(new JFrame(), "PAY_ERRinvalidBeneficiaryBankCountry", "INIerror");
    			return true;
    		} 
        }
    	return false;
    }
    
    /**
     * A true result means a BOP column or limit must be captured for the beneficiaries. Any
     * selected, added, removed, repaired or batched bill makes the result false before any BOP
     * lookup.
     */
    private boolean checkIfBopRequired()
    {
    	// if there are any bills selected for payment , no need to check bop
        if(isBillsSelected || !billsToBeAdded.isEmpty() || !billsToBeRemovedFromPopup.isEmpty() || !billTxnsFromRepair.isEmpty() || !billsAddedInBatches.isEmpty())
        {
        	
			return false;
			
		}
    	InstrumentTO currentInstrumentTo = this.getCurrentInstrument();    	
    	// The legal account flag goes into the response before the check and is read back
    	// afterwards at line 358. This carries the value from one call to the next.
    	bopSynthesisResponseDetails.setLegalAccountAvilable(isLegalAcctAvailable);

    	Long customerKey =  UserSingleton.getCustomerKey();
    	String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
    	CVAOTTAssembleSynthesisBopDetails bopSynthesisBuilder = new CVAOTTAssembleSynthesisBopDetails();
    	BOPSynthesisRequestdDetailsTO bopSynthesisRequestDetails ;
    	if(transferCurrency != null && currentInstrumentTo != null){
    		int tableRowCount = this.getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
    		if (tableRowCount > 0) {
    			// The flag is false only when the instrument's TransferAmountForBop is "YES" in
    			// any case. A null value leaves it true.
    			isTransferAmountForBopValue = !(("YES").equalsIgnoreCase(currentInstrumentTo.getTransferAmountForBop()))?true:false;
    			bopSynthesisRequestDetails = bopSynthesisBuilder.buildBopSynthesisRequestObject(
    					getPayFromPnl().getSelectedAccountNumber(),null, null, getPayFromPnl().getSelectedTransferCurrency(), getSelectedAccountBicCode(), getPayFromPnl().getSelectedAccountBaseCurrency(), null,getPayFromPnl().getSelectedAccountId(),null);
    			bopSynthesisRequestDetails.setSelectedAccTypeCode(getPayFromPnl().getSelectedAccountTypeCode());
    			bopSynthesisRequestDetails.setSelectedDebitAccgroup(getPayFromPnl().getSelectedAccountGroup());

    			// The beneficiary source is chosen in this order: the ad hoc list, the selected
    			// list, the payment table rows for CMA urgent payments, and finally
    			// beneficiaryDataList.
    			if(!isadhocBenificiary){
    				if(selectedBeneficiaryDataList != null ){
    					bopSynthesisBuilder.checkBopReportableTransaction((za.co.sb.payments.common.to.instruction.InstrumentTO) DozerMapper.map(currentInstrumentTo,  za.co.sb.payments.common.to.instruction.InstrumentTO.class),
    							bopSynthesisRequestDetails, bopSynthesisResponseDetails,selectedBeneficiaryDataList, "TPP",customerKey);
    				}
    				//For CMA urgent payments, check bop with the beneficiaries in the payments table
    				else if(isCMAUrgentPayment){
    					bopSynthesisBuilder.checkBopReportableTransaction((za.co.sb.payments.common.to.instruction.InstrumentTO) DozerMapper.map(currentInstrumentTo,  za.co.sb.payments.common.to.instruction.InstrumentTO.class),
    							bopSynthesisRequestDetails, bopSynthesisResponseDetails,preparebeneficiaryDataListForCMA(), "TPP",customerKey);
    				}
    				else{
                        bopSynthesisBuilder.checkBopReportableTransaction((za.co.sb.payments.common.to.instruction.InstrumentTO) DozerMapper.map(currentInstrumentTo,  za.co.sb.payments.common.to.instruction.InstrumentTO.class),
                        		bopSynthesisRequestDetails, bopSynthesisResponseDetails,beneficiaryDataList, "TPP",customerKey);

    				}
    			}
    			else{
    				bopSynthesisBuilder.checkBopReportableTransaction((za.co.sb.payments.common.to.instruction.InstrumentTO) DozerMapper.map(currentInstrumentTo,  za.co.sb.payments.common.to.instruction.InstrumentTO.class),
                    		bopSynthesisRequestDetails, bopSynthesisResponseDetails,selectedAdhocBeneficiaryDataList, "TPP",customerKey);
    			}
    			isLegalAcctAvailable=bopSynthesisResponseDetails.isLegalAccountAvilable(); 
    			// Entries are merged into the existing map, so keys from earlier checks are kept
    			// unless the same key is overwritten.
    			bopReporatbleMap.putAll(bopSynthesisResponseDetails.getBopReportableMap());
    			setLegalDebitAccountOwner(bopSynthesisResponseDetails.getDebitLegalAcctCustomerNumber());
    			setDirectDealerClient(bopSynthesisResponseDetails.isDirectDealer());
    		}	
    	}
    	
    	// If the currency, instrument or table rows were missing, the block above is skipped. The
    	// answer then comes from the response and flag left by the previous call.
    	if(isTransferAmountForBopValue){
    		return bopSynthesisResponseDetails.getBalanceOfPaymentLimitVal() != null;
    	}else{
    		return bopSynthesisResponseDetails.isShowBopColumn();
    	}


    }

	/**
	 * Adds every payment table row, in view order, to cmaBeneficiaryDataList and returns that
	 * field. An empty table returns the list unchanged.
	 */
	private List<Data> preparebeneficiaryDataListForCMA() {
		if (getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() > 0) {
			
			int tableRowCount = this.getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
			
			for(int row = 0; row < tableRowCount; row++){
				SBTableModel3 tableModel = (SBTableModel3) this.getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
				Data beneficiaryData = tableModel.getDataForRow(row);
		   		cmaBeneficiaryDataList.add(beneficiaryData);
		   	}
		}
		return cmaBeneficiaryDataList;
	}

    /**
     * Shows a warning dialog with a single OK option.
     * 
     * @param warningKey The key used to lookup a warning dialog.
     * @param paramKeys The keys of the message parameters.
     * @return A boolean value indicating if the user selected the first option.
     */
    protected  boolean clearTableWarningProceed(String warningKey, String ...paramKeys){
        String[] params = new String[paramKeys.length];  
        String[] options = {"INIok"};

        for(int i=0; i<params.length; i++){
            params[i]=Internationalizer.getInstance().retrieveValue(paramKeys[i]);
        }  

        // Each parameter key is translated before the message is built, so the dialog shows
        // localized values.
        SBMessage message = new SBMessage(2, warningKey, params);   

        int selected = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", 0, 2, options);

        // Only the first option, OK, gives true. Any other result gives false.
        if(selected==0){
            return true;
        }
        return false;
    }

    /**
     * Shows a warning dialog with proceed and cancel options.
     * 
     * @param warningKey The key used to lookup a warning dialog.
     * @param paramKeys The keys of the message parameters.
     * @return A boolean value indicating if the user wants to proceed.
     */
    private  boolean clearTableWarning(String warningKey, String ...paramKeys){
        String[] params = new String[paramKeys.length];  

        for(int i=0; i<params.length; i++){
            params[i]=Internationalizer.getInstance().retrieveValue(paramKeys[i]);
        }  

        SBMessage message = new SBMessage(2, warningKey, params);   

        int selected = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", 0, 2, PaymentConstants.getProceedCancelOptions());

        // Index 0 is the proceed option. Cancel or any other result gives false.
        if(selected==0){
            return true;
        }
        return false;
    }

  

    private void checkIndicativeAndFEC() {
        checkIndicativeAndFEC(true);
    }

    /**
     * When indicative rates are not allowed, the FX type is forced to pre booked deal and locked.
     * Otherwise the spot rate is refreshed, but only if the caller asks for it.
     */
    private void checkIndicativeAndFEC(final boolean updateIndicativeRate){
        final Long accountId = getPayFromPnl().getSelectedAccountId();
        final String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
        final String countryCode = getPayToPnl().getSelectedBeneficiaryCountryCode();
        final String serviceLvl = getDetailsPnl().getSelectedServiceLevel();
        String accountCurrency = getPayFromPnl().getSelectedAccountCurrency();
        String bankCode = getPayFromPnl().getSelectedAccountBankCode();

        //set enabled
        getCurrencyDetailsPnl().getFxType().setEnabled(true);

        //resolve the current instrument
        this.getCurrentInstrument();
        
        boolean showIndicative = getInstrumentResolverThirdParty().showIndicativeRate(accountId, transferCurrency, serviceLvl, countryCode);
        
        if(!showIndicative){
            //select the pre booked deal
            getCurrencyDetailsPnl().getFxType().setSelectedItem("Pre booked deal");
            //set disabled
            getCurrencyDetailsPnl().getFxType().setEnabled(false);
        }
        else{
            
            //Update the indicative rate
            if(updateIndicativeRate){
                getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().populateSpotRate(transferCurrency, accountCurrency, bankCode);
            }
        }
        
        // FX types are filled in only when the currency tab is enabled, nothing is selected yet,
        // and the payment is not domestic FX or cross-border.
        if( getTabbedPane().isEnabledAt(1) && getCurrencyDetailsPnl().getFxType().getSelectedIndex() == -1 && !isDomesticFxOrXborderPayment()){
        	this.fxTypesPopulate();
        }
        int length = getPayFromPnl().getDebitAmountTxt().getText().toString().length();
		// The debit amount text is expected to end in a three-letter currency code plus one
		// closing character. For example, "1500.00 (USD)" has length 13, so substring(9, 12) gives
		// "USD". The text needs at least four characters for this substring to be taken.
		if(getCurrencyDetailsPnl().getFxType().getSelectedIndex() == -1 && getPayFromPnl().getTransferCurrencyCmbox().getSelectedItem() != null && !getPayFromPnl().getTransferCurrencyCmbox().getSelectedItem().toString().equalsIgnoreCase(getPayFromPnl().getDebitAmountTxt().getText().toString().substring(length-4, length-1))){    
            	isRateRequestTypeSelected = true;
            	// For domestic FX or cross-border payments, a non-null per transaction value
            	// disables the currency tab.
            	if (isDomesticFxOrXborderPayment()){
            		if(perTransaction != null ){
            			getTabbedPane().setEnabledAt(1, false);
            			isRateRequestTypeSelected = true;
            		}
            	}	
            getCurrencyDetailsPnl().getCurrencyDetailsIndicativePnl().getRateTxt().setText("");
		}
    }

}
