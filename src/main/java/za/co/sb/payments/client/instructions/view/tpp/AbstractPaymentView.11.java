package za.co.sb.payments.client.instructions.view.tpp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.common.to.ValueDisplayTextTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.datamodel.NullValueException;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.customerpaymenttypeservice.to.PaymentTypeCRUDTO;
import za.co.sb.payments.cva.utils.GenerateTokenUtil;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverThirdParty;
import za.co.sb.payments.instructionservice.to.AlertDetailsListTO;
import za.co.sb.payments.instructionservice.to.AlertDetailsTO;
import za.co.sb.payments.instructionservice.to.BillerRegionObligationTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;

public abstract class AbstractPaymentView extends SBPanel implements PopupAddParentPanel {

    /** Holds the instance of the InstrumentResolverThirdParty*/
    protected InstrumentResolverThirdParty instrumentResolver = null;

    /** Holds the number of times a file is uploaded*/
    protected int uploadCount = 0;

    /** Logger util object */
    private static final Logger log = LoggerFactory.getLoggerComponent().getLogger(AbstractPaymentView.className);

    /** List containing the imported transactions from the file.*/
    protected ArrayList<TransactionCRUDTO> importedTransactions = null;
	
    /** Hold the list of successful second upload  */
    private ArrayList<TransactionCRUDTO> successfulTransactions = null;
	
    /** Balance Of Payment reason for the transaction. */
    private String balanceOfPaymentReason = null;
    
    /** Instruction code for the transaction. */
    private String instructionCode = null;
    
    /** Instruction text for the transaction. */
    private String instructionText = null;
    
    /** Regulatory reporting for the transaction. */
    private String regulatoryReporting = null;
    
    /** Holds the list of selected BOPCodes*/
    protected ArrayList<String> selectedCodes;

    /** BillerRegionObligationTO containing map of billers  */
    protected BillerRegionObligationTO billerRegionObligationTO = null;
    
    /** Flag indicating whether the service levels should be reloaded in the service level combobox or not. */
    protected boolean repopulateServiceLevelFlag = false;
    
    /**Holds the selected Class Of Entry*/
    private String selectedCOE = null;


    /** TO for billers and transaction limits*/
    protected PaymentTypeCRUDTO paymentTypeDetailTO = null;


    /**
     * Will be called as soon as the file is uploaded.
     * Add the imported transaction to the pay to table.
     * @throws NullValueException
     */
    public void addImportedTransactionsToTable() throws NullValueException {
        long startTime = System.currentTimeMillis();
        repopulateServiceLevelFlag = false;
        boolean showCdiColumn = false;
        
        if (importedTransactions != null && !importedTransactions.isEmpty()) {

            // The renderer must be installed before getDefaultTransactionType runs further down,
            // which throws IllegalStateException unless the table's combo provider is a
            // TransactionTypeComboRenderer. The list of offered types is built from the first
            // imported transaction's country only.
            putComboRenderer(getInstrumentTransactionTypeList(getBeneficiaryCountryCode(importedTransactions.get(0))));

            ArrayList<Data> dataList = new ArrayList<Data>();
			// The upload count rises only for a non-empty import.
			uploadCount++;
            String beneficiaryCountryCode = null;
            String payCodeHyperText = Internationalizer.getInstance().retrieveValue("INIselect");
            String defaultTransactionType = getDefaultTransactionType();
            int i = 0;
            
            for (TransactionCRUDTO tcTO : importedTransactions) {
				
                Data data = new DataImpl();
                // Row numbers carry on after the rows already in the table. For example, with 3
                // existing rows, two imported rows get 3 and 4.
                data.addValue("RowNum", String.valueOf(getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() + i++));
                data.addValue("CounterPartyName", tcTO.getAccountName());
                data.addValue("AccountNumber", tcTO.getAccountNumber());
                data.addValue("UniqueColumnID", GenerateTokenUtil.getNewRequestToken());
                data.addValue("BranchSortCode", tcTO.getBranchSortCode());
                // With a CDI number, the account and branch move to the _CDI keys and the plain
                // keys set above are blanked.
                if(tcTO.getCdiNumber() != null){
                    data.addValue("AccountNumber", "");
                    data.addValue("account_CDI", tcTO.getAccountNumber());
                    data.addValue("BranchSortCode", "");
                    data.addValue("branch_CDI", tcTO.getBranchSortCode());
                }
                data.addValue("Iban", tcTO.getIban());
                data.addValue("BicSwiftCode", tcTO.getInternationalBankCode());
                data.addValue("TransferAmount", tcTO.getAmount().toString());
                data.addValue("CounterPartyReference", tcTO.getDescription());
				if(Objects.nonNull(tcTO.getBillerTO())){
                    if(tcTO.getBillerTO().isDynamicReferenceRequired()) {
                        data.addValue("BillerDynamicRefRequired", "");
                    }
                    // A biller row with no BIC of its own shows an empty BicSwiftCode, and the
                    // biller's bank BIC goes to BillerBIC instead.
                    if(Objects.isNull(tcTO.getInternationalBankCode()) &&
						Objects.nonNull(tcTO.getBillerTO().getBillerId())){
						data.addValue("BicSwiftCode", "");
						data.addValue("BillerBIC", tcTO.getBillerTO().getBillerBankBic());
					}
                    String concatenatedReference = tcTO.getDescription();

                    if (tcTO.getSecondBillerRef() != null) {
                        concatenatedReference += tcTO.getSecondBillerRef();
                    }

                    // The description and second biller reference are joined and capped at 30
                    // characters. For example, 25 + 10 characters gives 35, cut to the first 30.
                    // Shorter references are stored whole.
                    if (concatenatedReference != null && concatenatedReference.length() >= 30) {
                        concatenatedReference = concatenatedReference.substring(0, 30);
                        data.addValue("CounterPartyReference", concatenatedReference);
                    } else if (concatenatedReference != null) {
                        data.addValue("CounterPartyReference", concatenatedReference);
                    }
                    data.addValue("FirstBillerReference", tcTO.getDescription());
                    data.addValue("SecondBillerReference", tcTO.getSecondBillerRef());
                }
				data.addValue("LegacyCode", tcTO.getLegacyCode());
                data.addValue("EntryClass", tcTO.getClassOfEntry());
                // The TO is created on demand so the default ad-hoc limits can be read. The array
                // is expected to hold the limit at index 0 and its currency at index 1.
                if(paymentTypeDetailTO == null) {
                    paymentTypeDetailTO = new PaymentTypeCRUDTO();
                }
				String[] adhocLimits = paymentTypeDetailTO.getDefaultAdhocLimits();
                data.addValue("TransactionLimit", adhocLimits[0]);
                data.addValue("TransactionLimitCurrency", adhocLimits[1]);
                data.addValue("AccountType", tcTO.getAccountTypeDescription());
                // The country code comes from the bank address first, then the biller country,
                // then the selected ordering account's country.
                if(tcTO.getBankAddressTO() != null && tcTO.getBankAddressTO().getCountryCode() != null){
                    beneficiaryCountryCode = tcTO.getBankAddressTO().getCountryCode();
                } else if(tcTO.getBillerTO() != null){
                	beneficiaryCountryCode = tcTO.getBillerTO().getBillerCountryCode();
                } else{
                    beneficiaryCountryCode = getUploadedBeneficiaryCountryCode();
                }
                data.addValue("BankCountryCode", beneficiaryCountryCode);
				setBeneficiaryAddrLine1(tcTO, data);
                setBeneficiaryAddressline2(tcTO, data);
                setEntityType(tcTO, data);
				setBeneficiaryProvince(tcTO, data);
				if(tcTO.getCdiNumber() != null){
					data.addValue("BillerId", tcTO.getCdiNumber());
					getPayToPnl().getTblPayments().getSBAbstractTable3().showColumn("CdiNumber");
                    showCdiColumn = true;
                }else {
                    data.addValue("BillerId", "");
                }
                // BillerId is non-empty only when a CDI number was given. Long.valueOf throws
                // NumberFormatException if that value is not numeric. The extra-info flag is added
                // only when the biller is in both the region map and the obligation map.
                if (data.hasValueKey("BillerId") && data.getValue("BillerId") != null && !data.getValue("BillerId").equalsIgnoreCase("")) {
                    Long billerId = Long.valueOf(data.getValue("BillerId"));
                    if (billerId != null && billerRegionObligationTO != null &&
                            billerRegionObligationTO.getBillerRegionMap() != null && billerRegionObligationTO.getBillerObligationMap() != null
                            && (billerRegionObligationTO.getBillerRegionMap().containsKey(billerId)
                            && billerRegionObligationTO.getBillerObligationMap().containsKey(billerId))) {
                        data.addValue("AdditionalPaymentInfoCheck", "");
                    }
                }
				data.addValue("BeneficiaryType", "Ad-hoc");
				data.addValue("TransactionAction", "create");

				data.addValue("InstrumentTxTypeName", defaultTransactionType);
				data.addValue("BOPCodes", tcTO.getBopCodes());
                data.addValue("BOPReason", tcTO.getBopReasonForPayment());	
				data.addValue("FileType", tcTO.getFileType());
				data.addValue("CounterPartyType", "Ad-hoc");
                // A class of entry chosen on screen overrides the one read from the file.
                if(selectedCOE!=null){
					data.addValue("EntryClass", selectedCOE);
                }
                data.addValue("ReferenceIDX", Internationalizer.getInstance().retrieveValue("PAY_INIbulkUpload"));
                if(isBeneficiaryCountryCodeInImportFile(tcTO)) {
                    data.addValue("BeneficiaryCountryCode", tcTO.getOwnerAddressTO().getCountryCode());
                }
                // PayAlert shows the view-details text only when there is at least one alert with
                // data and pay alerts are enabled for the bank country. Otherwise the key is still
                // set, to an empty string.
                if(tcTO.getAlertDetailsListTO() != null){
                	if(!tcTO.getAlertDetailsListTO().getAlertDetailsList().isEmpty() && hasPayAlertData(tcTO.getAlertDetailsListTO()) && checkPayAlertsEnabledInstrumentTxnType(data.getValue("BankCountryCode")))
                	{
                		data.addValue("PayAlert", Internationalizer.getInstance().retrieveValue("PAY_INIviewDetails"));
                    	AlertDetailsListTO payAlertDetails = tcTO.getAlertDetailsListTO();
                    	Data payAlertsData = TransferObjectUtil.returnAsData(payAlertDetails);
                    	data.addChild("AlertDetailsListTO", payAlertsData);
                		setPayAlertDetailsListView(payAlertDetails);
                	}          
                	else
                	{
                		data.addValue("PayAlert", "");
                	}
                }
                else
            	{
            		data.addValue("PayAlert", "");
            	}
				data.addValue("PayCode", payCodeHyperText); 
                dataList.add(data);
            }
            long sss = System.currentTimeMillis();
            // This is read before insertData, so the service levels are repopulated only when the
            // table held no rows before this upload.
            boolean isTableEmpty = getPayToPnl().getNoOfTransactionsOnTbl() == 0;
            repopulateServiceLevelFlag = isTableEmpty;
            // Total recalculation stays disabled while the rows are inserted and is switched back
            // on after the columns and components are enabled.
            getPayToPnl().getTblPayments().getSBTotalTable3().setUpdateTotalDisabled(true);
            getPayToPnl().getTblPayments().getSBAbstractTable3().insertData(dataList);
            // Every row is selected after the insert, including rows that were in the table before
            // this upload.
            getPayToPnl().getTblPayments().getSBAbstractTable3().selectAll();
            log.info("Inserting took " + (System.currentTimeMillis()-sss) + " ms");
            SBAbstractTable3 abstractTable3 = getPayToPnl().getTblPayments().getSBAbstractTable3();


            // The column is shown again after the insert as well as per row during the loop.
            if(showCdiColumn){
                abstractTable3.showColumn("CdiNumber");
            }
            enableValidComponents();
            long t2 = System.currentTimeMillis();
            getPayToPnl().getTblPayments().getSBTotalTable3().setUpdateTotalDisabled(false);
            enableBopColumn();
            enableDocUpload();
            if(needPayCodeColumn()) {
                getPayToPnl().getTblPayments().getSBAbstractTable3().showColumn("PayCode");
            }

        }
        // This also runs when nothing was imported.
        enableAdditionalPaymentInfo();
        log.info("Inserting into a table took " + (System.currentTimeMillis()-startTime) + " ms");
    }
    
    /**
     * Checks whether any of the alert details has a non-empty field.
     * @param alertDetailsListTO the alert details to check
     * @return true if at least one alert detail holds data
     */
    private Boolean hasPayAlertData(AlertDetailsListTO alertDetailsListTO){
    	// Null fields count as empty. The method returns true at the first alert with any
    	// non-empty field, and false for an empty list.
    	Boolean result = false;
    	for(AlertDetailsTO payAlertDetails : alertDetailsListTO.getAlertDetailsList())
    	{
			String titleName = "";
			String emailOrNumber = "";
			String alertType = "";
			String notify = "";
    		if(payAlertDetails.getNotify() != null)
                notify = payAlertDetails.getNotify();
			if(payAlertDetails.getAlertType() != null)
                alertType = payAlertDetails.getAlertType();
			if(payAlertDetails.getTitleAndName() != null)
            	titleName = payAlertDetails.getTitleAndName();
			if(payAlertDetails.getEmailOrNumber() != null)
            	emailOrNumber = payAlertDetails.getEmailOrNumber();
    		if(!(alertType.isEmpty() && notify.isEmpty() && emailOrNumber.isEmpty() && titleName.isEmpty()))
    		{
    			result = true;
    			break;
    		}
    	}
    	return result;
    	
    }

    /**
     * Retrieves the Beneficiary Country Code
     * for the TransactionCRUDTO object.
     * @param transactionTO TransactionCRUDTO object
     * @return beneficiaryCountryCode, Country code of the beneficiary
     */
    protected String getBeneficiaryCountryCode(TransactionCRUDTO transactionTO) {
        String beneficiaryCountryCode = null;
        
        // Unlike the import loop, this does not fall back to the biller's country. Without a bank
        // address country it uses the ordering account's country.
        boolean isBeneficiaryCountryCodePopulated = transactionTO.getBankAddressTO() != null
                && transactionTO.getBankAddressTO().getCountryCode() != null;
        if(isBeneficiaryCountryCodePopulated){
            beneficiaryCountryCode = transactionTO.getBankAddressTO().getCountryCode();

        }
        else{
             beneficiaryCountryCode = getUploadedBeneficiaryCountryCode();
        }
        return beneficiaryCountryCode;
    }
    
    /**
     * To get the default transaction type
     *
     * @return "Normal" if offered, otherwise the first value in the transaction type dropdown; empty if no value
     */
    private String getDefaultTransactionType() {
        SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
        // The display texts are only available through a TransactionTypeComboRenderer, so any
        // other provider is treated as an error.
        if ( !(table.getComboRendererDataProvider() instanceof TransactionTypeComboRenderer ) ) {
            throw new IllegalStateException("TransactionTypeComboRenderer was expected. Current type: " +
                    table.getComboRendererDataProvider().getClass().getName());
        }
        List<ValueDisplayTextTO> valueDisplayList = table.getComboRendererDataProvider().get(0, "InstrumentTxTypeName", null, table);
        String defaultComboValue = "";
        // Normal is preferred when offered. Otherwise the first display text is used, and an empty
        // string when the list is empty or null.
        if (valueDisplayList != null && !valueDisplayList.isEmpty() ) {
            defaultComboValue = valueDisplayList.get(0).getDisplayText();
            for (ValueDisplayTextTO valueDisplayTextTO : valueDisplayList) {
                if ("Normal".equals(valueDisplayTextTO.getDisplayText())) {
                    defaultComboValue = "Normal";
                    break;
                }
            }
        }
        return defaultComboValue;
    }

    /**
     * Put combo renderer
     *
     * @param instrumentTransactionTypeList
     */
    private void putComboRenderer(List<InstrumentTransactionTypeTO> instrumentTransactionTypeList) {
        SBAbstractTable3 table = getPayToPnl().getTblPayments().getSBAbstractTable3();
        List<String> faps = new ArrayList<String>();
        faps.add("SelfPaymentsThirdPartyPaymentUrgent");
        if (instrumentTransactionTypeList != null && instrumentTransactionTypeList.size() > 0) {

            if (!checkHasPermission(faps)) {
                // Without the urgent-payment permission, every type except Normal is removed. The
                // loop runs backwards so a removal never shifts an index still to be visited. This
                // changes the caller's list.
                for (int i = instrumentTransactionTypeList.size() - 1; i >= 0; i--) {

                    String transactionType = instrumentTransactionTypeList.get(i).getTransactionType();
                    if (!"Normal".equals(transactionType)) {
                        instrumentTransactionTypeList.remove(i);
                    }
                }
            }
        } else {
            // An empty list gets a single Normal entry, so the combo offers at least one choice.
            InstrumentTransactionTypeTO to = new InstrumentTransactionTypeTO();
            to.setTransactionType("Normal");
            instrumentTransactionTypeList.add(to);
        }
        TransactionTypeComboRenderer comboRenderer = new TransactionTypeComboRenderer(instrumentTransactionTypeList);
        Data filterConditions = new DataImpl();
        // The combo filters on the current service level, the ordering account's bank country and
        // the previously selected bank BIC.
        filterConditions.addValue("ServiceLevel", (String) getDetailsPnl().getServiceLevelCmbox().getSelectedItem());
        filterConditions.addValue("CountryCode", getPayFromPnl().getSelectedAccountBankCountryCode());
        filterConditions.addValue("BicSwiftCode", getPayFromPnl().getPreviousSelectedBankBic());
        filterConditions.addValue("orderType", "ThirdPartyPayment");
        comboRenderer.setFilterConditions(filterConditions);
        table.setComboRendererDataProvider(comboRenderer);
    }


    /**
     * Retrieves the Uploaded Beneficiary Country Code
     * from the selected ordering account.
     * @return bankCountryCode, String object
     */
    protected String getUploadedBeneficiaryCountryCode() {
        za.co.sb.payments.common.to.instruction.PaymentAccountTO paymentAccTo = null;
        String bankCountryCode = null;
        // Returns null when no ordering account is selected or the resolver finds none.
        if (getPayFromPnl().getSelectedAccountId() != null) {
            paymentAccTo = instrumentResolver.getOrderingAccount(getPayFromPnl().getSelectedAccountId());
        }
        if (paymentAccTo != null) {
            bankCountryCode = paymentAccTo.getCountryCode();
        }
        return bankCountryCode;
    }
	
    /**
     * Sets the selected BOP reason.
     * @param reason
     */
    public void setBOPReason(String reason) {
        balanceOfPaymentReason = reason;
    }
    
    /**
     * Sets the selected Instruction Code.
     * @param instructionCode the instructionCode to set
     */
    public void setInstructionCode(String instructionCode) {
    	this.instructionCode = instructionCode;
    }

    /**
     * Sets the selected Instruction Text.
     * @param instructionText the instructionText to set
     */
    public void setInstructionText(String instructionText) {
        this.instructionText = instructionText;
    }

    /**
     * Sets the selected Regulatory Reporting.
     * @param regulatoryReporting the regulatoryReporting to set
     */
    public void setRegulatoryReporting(String regulatoryReporting) {
        this.regulatoryReporting = regulatoryReporting;
    }
    
    /**
     * The selected/added BOP is added to the selected row in the table.
     */
    public void addBOPReasonForTransaction() {
        if (balanceOfPaymentReason != null) {
            setTableValue(balanceOfPaymentReason, "BOPReason");
        }
    }
    
    /**
     * The selected BOP codes are added, comma separated, to the selected row in the table.
     */
    public void addBOPListForTransaction() {
    	// An empty or null selection leaves the row's existing codes unchanged. For example, codes
    	// A and B are stored as "A,B".
    	if(selectedCodes != null && !selectedCodes.isEmpty()) {
    		StringBuilder str = new StringBuilder();
    		boolean first = true;
    		for (String code: selectedCodes) {
    			if(first) {
    				first = false;
    			} else {
    				str.append(",");
    			}
    			str.append(code);
    		}
    		setTableValue(str.toString(), "BOPCodes");
    	}
    }
    
    /**
     * The selected Instruction Code is added to the first row in the table.
     */
    public void addInstructionCodeForTransaction() {
        if (instructionCode != null) {
            setTableValueforOffshoreDetails(instructionCode, "InstructionCode");
        }
    }
    
    /**
     * The selected Instruction Text is added to the first row in the table.
     */
    public void addInstructionTextForTransaction() {
        if (instructionText != null) {
            setTableValueforOffshoreDetails(instructionText, "InstructionText");
        }
    }

    /**
     * The selected Regulatory Reporting is added to the first row in the table.
     */
    public void addRegulatoryReportingForTransaction() {
        if (regulatoryReporting != null) {
            setTableValueforOffshoreDetails(regulatoryReporting, "RegulatoryReporting");
        }
    }

    
    /**
     * Method to set a table value in the given column of the first table row.
     * @param valueToSet the value to be set. 
     * @param columnName name of the table column.
     */
    protected void setTableValueforOffshoreDetails(String valueToSet, String columnName) {
        // View row 0 is converted to its model row so that sorting does not send the value to a
        // different transaction.
        int modelRow = getPayToPnl().getTblPayments().getSBAbstractTable3().convertRowIndexToModel(0);
        getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().setAbsoluteValueAt(valueToSet, modelRow, columnName);
    }

    /**
     * Method to set table values in BOPCodes, BOPReason column.
     * @param valueToSet the value to be set.
     * @param columnName name of the table column.
     */
    private void setTableValue(String valueToSet, String columnName) {
        // The selected view row is converted to its model row so that sorting does not send the
        // value to a different transaction.
        int row = getPayToPnl().getTblPayments().getSBAbstractTable3().getSelectedRow();
        int modelRow = getPayToPnl().getTblPayments().getSBAbstractTable3().convertRowIndexToModel(row);
        getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().setAbsoluteValueAt(valueToSet, modelRow, columnName);
    }

	/**
     * Method to set a table value in the given row and column.
     * @param valueToSet the value to be set.
     * @param tableRow the selected row
     * @param columnName name of the table column.
     */
    public void setTableValue(String valueToSet, int tableRow, String columnName) {
        // The row is a view index and is converted to the model index before writing.
        int modelRow = getPayToPnl().getTblPayments().getSBAbstractTable3().convertRowIndexToModel(tableRow);
        getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().setAbsoluteValueAt(valueToSet, modelRow, columnName);
    }
	
	/** 
	* Method to set 2nd successful transactions to uploaded transaction list 
	* @param successfulTx the value to be set.
	*/
	public void setListSuccessfulTx(ArrayList<TransactionCRUDTO> successfulTx) {
       this.successfulTransactions = successfulTx;
    }
}
