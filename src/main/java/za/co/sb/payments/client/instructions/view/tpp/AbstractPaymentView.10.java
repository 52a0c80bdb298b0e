package za.co.sb.payments.client.instructions.view.tpp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang.StringUtils;
import org.mapstruct.factory.Mappers;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.logging.util.CommonLogUtil;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.datamodel.NullValueException;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.beneficiary.to.BeneficiaryAdditionalReferenceListTO;
import za.co.sb.payments.cva.utils.GenerateTokenUtil;
import za.co.sb.payments.instructionservice.to.AlertDetailsListTO;
import za.co.sb.payments.instructionservice.to.BeneficiaryCRUDTO;
import za.co.sb.payments.instructionservice.to.BillerRegionObligationTO;
import za.co.sb.payments.instructionservice.to.InstructionCustomerPayCodeValueTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.instructionservice.to.TransactionPayCodeValueTO;
import za.co.sb.payments.interfacemapper.BeneficiaryServiceMapper;

/**
 * Base panel for building payment instructions. It turns chosen pre-defined or ad hoc
 * beneficiaries into rows of the pay-to payments table and keeps the pay-code edits and the
 * service-level repopulate flag in step with those rows.
 */
public abstract class AbstractPaymentView extends SBPanel implements PopupAddParentPanel {

	private static final BeneficiaryServiceMapper BENEFICIARY_SERVICE_MAPPER = Mappers.getMapper(BeneficiaryServiceMapper.class);
    /**
     * Set to false when pre-defined beneficiaries are added, and to true only after an ad hoc row
     * has been fully built.
     */
    boolean isadhocBenificiary = false;
	private static final String className = AbstractPaymentView.class.getName();
	private static final Logger log = LoggerFactory.getLoggerComponent().getLogger(className);
	
	
	private ArrayList<Data> selectedBeneficiaryDataList = null;
	private ArrayList<Data> selectedAdhocBeneficiaryDataList = null;
	private BeneficiaryCRUDTO adHocBeneficiary = null;
	protected ArrayList<TransactionCRUDTO> importedTransactions = null;
	protected BillerRegionObligationTO billerRegionObligationTO = null;
	
    protected List<InstructionCustomerPayCodeValueTO> updatedInstructionPayCodeValues= new ArrayList<>();
	
	protected HashMap<Integer,List<TransactionPayCodeValueTO>> updatedInstrTransPayCodeValues = new HashMap<>() ;
	protected HashMap<Integer,List<TransactionPayCodeValueTO>> updatedTransactionRepairPayCodes = new HashMap<>();
	
	protected String selectedAccountNo;
	protected boolean repopulateServiceLevelFlag = false;
	private String selectedCOE = null;
	
	/**
	 * Does nothing when no beneficiaries were selected. It writes the extra columns into the
	 * selected Data objects themselves, then inserts them all into the table in one call.
	 */
	public void addSelectedBeneficiariesToTable(){
		if (selectedBeneficiaryDataList != null) {
			boolean showCdiColumn = false;
			isadhocBenificiary = false;
			repopulateServiceLevelFlag = false;
            String creditRef = null;
            int i =0;
			for (Data data : selectedBeneficiaryDataList) {
				String cdiNumber;
				// Row numbers continue from the current table size, since rows are inserted only
				// after this loop. For example, with 3 rows already shown and 2 selected, the new
				// rows get "3" and "4".
				data.addValue("RowNum", String.valueOf(getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() + i++));
				data.addValue("UniqueColumnID", GenerateTokenUtil.getNewRequestToken());
				data.addValue("BeneficiaryReference", "select");
				data.addValue("ExchangeRateInformation", "Edit");
				data.addValue("TransactionAction", "create");
				data.addValue("CounterPartyType", "Pre-defined");
				data.addValue("EntryClass", selectedCOE);
				 cdiNumber = data.getValue("CdiNumber");
				
				String allowdirectAccountPayment= data.getValue("AllowDirectAccountPaymentFlag");


				
				String billerBic = data.getValue("BillerBic");
				
				if(data != null){
					// CDI beneficiaries carry the branch code in the CDI branch column instead
					if (data.hasValueKey("BranchSortCode") && cdiNumber != null && !cdiNumber.equalsIgnoreCase("")) {
						data.addValue("branch_CDI", data.getValue("BranchSortCode"));
						data.addValue("BranchSortCode", "");
					}
					

				}
				
				if(data != null && billerBic != null && !billerBic.equalsIgnoreCase("")){
					data.addValue("BicSwiftCode", "");
				}
				
				// Long.valueOf throws on a non-numeric biller id, and nothing in this method
				// catches it.
				if (data.hasValueKey("BillerId") && data.getValue("BillerId") != null) {
					Long billerId = Long.valueOf(data.getValue("BillerId"));
					if (billerId != null && billerRegionObligationTO != null && billerRegionObligationTO.getBillerRegionMap() != null
							&& billerRegionObligationTO.getBillerObligationMap() != null && billerRegionObligationTO.getBillerRegionMap().containsKey(billerId)
							&& billerRegionObligationTO.getBillerObligationMap().containsKey(billerId)) {
						data.addValue("AdditionalPaymentInfoCheck", "");
						
					}
				}


				if (cdiNumber != null && !cdiNumber.equals("")) {
					int counter = getPayToPnl().getCdiBeneficiaryCounter();
					// The CDI counter lives on the pay-to panel and persists across calls. Each
					// CDI row overwrites this flag, so it ends true only when the last CDI row in
					// the batch is the first one ever counted.
					this.repopulateServiceLevelFlag = (counter == 0);
					getPayToPnl().setCdiBeneficiaryCounter(++counter);

					if (!showCdiColumn) {
						showCdiColumn = true;
					}
				}

				creditRef = buildCreditReference(data);
				data.addValue("BeneficiaryReferenceAvailable", StringUtils.isNotBlank(creditRef) ? "Y" : "N");
				data.addValue("CounterPartyReference", creditRef);
				data.addValue("OriginalCPRValue", creditRef);

				// When this check fails, no PayAlert value is written to the row at all.
				if (isPayAlertsEnabledFAPAndServiceAgreement()) {
					if (data != null && data.hasChildKey("AlertDetailsListTO")) {
						Data data2 = data.getChild("AlertDetailsListTO");
						// The alert list goes through its transfer object and back to Data,
						// replacing the child. A NullValueException here is only logged, and the
						// row is still added.
						AlertDetailsListTO payAlertDetailsListTO = (AlertDetailsListTO) TransferObjectUtil.returnInstanceFromData(new AlertDetailsListTO(), data2);
						Data payAlertsData = TransferObjectUtil.returnAsData(payAlertDetailsListTO);

						 try {
							data.addChild("AlertDetailsListTO", payAlertsData);
						} catch (NullValueException e) {
							log.info(e.getMessage());
						}
						
						if (payAlertDetailsListTO.getAlertDetailsList().isEmpty()){
							data.addValue("PayAlert", "");
						} else {
							// Alert details are passed on only when pay alerts are enabled and the
							// bank country's instrument transaction type allows them. Otherwise
							// the row shows no alert.
							if (checkPayAlertsEnabled() && checkPayAlertsEnabledInstrumentTxnType(data.getValue("BankCountryCode"))) {								
								setPayAlertDetailsList(payAlertDetailsListTO);
								data.addValue("PayAlert", Internationalizer.getInstance().retrieveValue("INIedit"));
							} else {
								data.addValue("PayAlert", "");
							}
						}
					} else {
						data.addValue("PayAlert", "");
					}
				}
				
			}
			
			SBAbstractTable3 abstractTable3 = getPayToPnl().getTblPayments().getSBAbstractTable3();
			if (!abstractTable3.isColumnVisible("CdiNumber") && showCdiColumn) {
                abstractTable3.showColumn("CdiNumber");
            }
			// With no first-time CDI row, repopulate only when the table was empty. This must run
			// before insertData changes the transaction count.
			if(repopulateServiceLevelFlag == false)
			{
				repopulateServiceLevelFlag = getPayToPnl().getNoOfTransactionsOnTbl() == 0;
			}
			abstractTable3.insertData(selectedBeneficiaryDataList);
			enableValidComponents();
			// The account number comes from the table's selected row, not from the rows just
			// added.
			int row = getPayToPnl().getSelectedRow();
			Data beneficiaryData = getPayToPnl().getSelectedData(row);
			selectedAccountNo = beneficiaryData.getValue("AccountNumber");
			enableBeneficiaryReference(getBeneficiaryRef());
		    enableChargesPaidBy();
		    enableIBAN();
		    enableAdditionalPaymentInfo();
		}
	}

	/**
	 * Converts the beneficiary-service transfer object into the instruction-service type that
	 * addAdhocBeneficiaryToTable reads.
	 */
	public void setCreatedBeneficiary(za.co.sb.payments.beneficiary.to.BeneficiaryCRUDTO beneficiaryCrudTo) {
		adHocBeneficiary = BENEFICIARY_SERVICE_MAPPER.mapServiceBeneficiaryCRUDTO(beneficiaryCrudTo);
	}
	
	/**
	 * Clears the repopulate flag even when no ad hoc beneficiary has been set.
	 */
	public void addAdhocBeneficiaryToTable(){
		repopulateServiceLevelFlag = false;
        String benRef = null;
        String adhocICMBenRef = null;
        boolean showCdiColumn = false;
		if (adHocBeneficiary != null) {
			ArrayList<Data> dataList = new ArrayList<Data>();
			selectedAdhocBeneficiaryDataList = new ArrayList<Data>();
			// Any exception while building the row, including a null classification, transaction
			// limit or address, is logged and the row is dropped. The table refresh below still
			// runs with an empty list.
			try {
				Data oneRow = new DataImpl();
				oneRow.addValue("RowNum", String.valueOf(getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount()));
				oneRow.addValue("UniqueColumnID", GenerateTokenUtil.getNewRequestToken());
				oneRow.addValue("CounterPartyName", adHocBeneficiary.getCounterPartyName());
				
				if (adHocBeneficiary.getIban() != null) {
					oneRow.addValue("Iban", adHocBeneficiary.getIban());
				}
				if(adHocBeneficiary.getAllowDirectAccountFlag() != null){
					oneRow.addValue("directAccount",adHocBeneficiary.getAllowDirectAccountFlag());
				}

				if(adHocBeneficiary.getClassification().equals("cdi")){
					oneRow.addValue("account_CDI", adHocBeneficiary.getAccountNumber());
					oneRow.addValue("branch_CDI",adHocBeneficiary.getAccountNumber());
					if(Objects.isNull(adHocBeneficiary.getCounterPartyReference())) {
						oneRow.addValue("BillerDynamicRefRequired","");
					}
				}
				else{
					oneRow.addValue("AccountNumber", adHocBeneficiary.getAccountNumber());
					oneRow.addValue("BranchSortCode", adHocBeneficiary.getBranchSortCode());
				}

				if (adHocBeneficiary.getAccountType() != null) {
					oneRow.addValue("AccountType",adHocBeneficiary.getAccountType());
				}
				
				

				oneRow.addValue("ReferenceIDX", adHocBeneficiary.getReferenceIDX());
				
				String bicSwiftCode = adHocBeneficiary.getInternationalBankBicCode();
				
				// A blank international bank BIC falls back to the intermediary bank BIC. CDI rows
				// always get an empty BIC further down.
				if(bicSwiftCode == null || bicSwiftCode.trim().equals("")){
					bicSwiftCode = adHocBeneficiary.getIntermediaryBankBicCode();
				}
				
				if (adHocBeneficiary.getBillerBic() != null) {
					oneRow.addValue("BillerBic", adHocBeneficiary.getBillerBic());
				}

				
				if (adHocBeneficiary.getCdiNumber() != null) {
					Long billerId = Long.valueOf(adHocBeneficiary.getCdiNumber());
					if (billerId != null && billerRegionObligationTO != null && billerRegionObligationTO.getBillerRegionMap() != null
							&& billerRegionObligationTO.getBillerObligationMap() != null && billerRegionObligationTO.getBillerRegionMap().containsKey(billerId)
							&& billerRegionObligationTO.getBillerObligationMap().containsKey(billerId)) {
						oneRow.addValue("AdditionalPaymentInfoCheck", "");
					}
				}
				

				if(adHocBeneficiary.getClassification().equals("cdi")){
					oneRow.addValue("InsClassification", adHocBeneficiary.getClassification());
				}

				if(adHocBeneficiary.getClassification().equals("cdi")){
					oneRow.addValue("BicSwiftCode", "");
				} else{
					oneRow.addValue("BicSwiftCode", bicSwiftCode);
				}	

				
				oneRow.addValue("Country", adHocBeneficiary.getCounterPartyAddress().getCountryCode());
				oneRow.addValue("Nationality", adHocBeneficiary.getNationality());
				oneRow.addValue("EntryClass", this.selectedCOE);
				
				
				
				oneRow.addValue("BankCountryCode", adHocBeneficiary.getBankBranchAddress().getCountryCode());
				oneRow.addValue("TransferAmount", null);
				oneRow.addValue("BeneficiaryReference", "select");
				// The beneficiary's own reference is kept in adhocICMBenRef for
				// enableBeneficiaryReference. The column itself is replaced by the
				// buildCreditReference result below.
				if(adHocBeneficiary.getCounterPartyReference() != null && !(adHocBeneficiary.getCounterPartyReference().trim().equals(""))) {
					oneRow.addValue("CounterPartyReference", adHocBeneficiary.getCounterPartyReference());
					oneRow.addValue("BeneficiaryReferenceName", adHocBeneficiary.getCounterPartyReference());
					adhocICMBenRef = adHocBeneficiary.getCounterPartyReference();
				}else {
					oneRow.addValue("CounterPartyReference", null);
				}
				oneRow.addValue("TransactionLimit", adHocBeneficiary.getTransactionLimit().toString());
				oneRow.addValue("TransactionLimitCurrency", adHocBeneficiary.getTransactionLimitCurrency());
				oneRow.addValue("TransactionAction", "create");
				oneRow.addValue("CounterPartyType", "Ad-hoc");
				oneRow.addChild("BeneficiaryCrudTo", TransferObjectUtil.returnAsData(adHocBeneficiary));
				oneRow.addValue("Bop", "");
				oneRow.addValue("PaymentReason","");
				oneRow.addValue("BillerId", adHocBeneficiary.getCdiNumber());
				oneRow.addValue("Currency", adHocBeneficiary.getAccountCurrency());
				
				
				// The same first-CDI rule as for pre-defined beneficiaries, but the assignment
				// after the try block overwrites it.
				if (adHocBeneficiary.getCdiNumber() != null && !adHocBeneficiary.getCdiNumber().equals("")) {
					int counter = getPayToPnl().getCdiBeneficiaryCounter();
					this.repopulateServiceLevelFlag = (counter == 0);
					getPayToPnl().setCdiBeneficiaryCounter(++counter);
					if (!showCdiColumn) {
						showCdiColumn = true;
					}
				}
				
				if (adHocBeneficiary.getEntityCategory() != null) {
					oneRow.addValue("EntityType", adHocBeneficiary.getEntityCategory());
				}
				
				benRef = buildCreditReference(oneRow);
				oneRow.addValue("CounterPartyReference", benRef);
				oneRow.addValue("OriginalCPRValue", benRef);

				 if (adHocBeneficiary.getAlertDetailsListTO() != null) {		
					
					if (adHocBeneficiary.getAlertDetailsListTO().getAlertDetailsList().size() > 0) {
						if (checkPayAlertsEnabled() ) {
							oneRow.addValue("PayAlert", Internationalizer.getInstance().retrieveValue("PAY_INIedit"));
							AlertDetailsListTO payAlertDetails = adHocBeneficiary.getAlertDetailsListTO();
							Data payAlertsData = TransferObjectUtil.returnAsData(payAlertDetails);
							oneRow.addChild("AlertDetailsListTO", payAlertsData);

	                        setPayAlertDetailsListView(payAlertDetails);
						} else {
							oneRow.addValue("PayAlert", "");
						} 
					} else {
						oneRow.addValue("PayAlert", ""); 
					} 
				} else {
					oneRow.addValue("PayAlert", "");
				}
				 
				 if (adHocBeneficiary.getBeneficiaryAdditionalReferenceListTO() != null) {
						BeneficiaryAdditionalReferenceListTO beneAddRefList = BENEFICIARY_SERVICE_MAPPER
								.map(adHocBeneficiary.getBeneficiaryAdditionalReferenceListTO());
						Data beneAddRefData = TransferObjectUtil.returnAsData(beneAddRefList);
						oneRow.addChild("BeneficiaryAdditionalReferenceListTO", beneAddRefData);

					}
				 
				 if (adHocBeneficiary.getEntityKey() != null) {
					 oneRow.addValue("EntityKey", adHocBeneficiary.getEntityKey()+"");
				 }
				

				
				
				dataList.add(oneRow);
				selectedAdhocBeneficiaryDataList.add(oneRow);
                isadhocBenificiary = true;

                SBAbstractTable3 abstractTable3 = getPayToPnl().getTblPayments().getSBAbstractTable3();

                if (showCdiColumn) {
                    abstractTable3.showColumn("CdiNumber");
                }
                
                
			} catch (Exception e) {
				log.logp(Level.SEVERE, className, "setBeneficiaryCrudTo -Cannot add BeneficiaryCrudTo",CommonLogUtil.stack2string(e));
			}
			
			// Only whether the table was empty before this insert decides the final flag value.
			repopulateServiceLevelFlag = getPayToPnl().getNoOfTransactionsOnTbl() == 0;
			getPayToPnl().getTblPayments().getSBAbstractTable3().insertData(dataList);
			List<InstrumentTransactionTypeTO> instrumentTransactionTypeList = new ArrayList<>();
			if(getPayFromPnl().getSelectedAccountId() != null )
			 instrumentTransactionTypeList = getInstrumentTransactionTypeList(getPayFromPnl().getSelectedAccountId(), getPayFromPnl().getSelectedTransferCurrency(), getDetailsPnl().getSelectedServiceLevel(), getPayToPnl().getSelectedBeneficiaryCountryCode());
			
			// When no pay-from account is selected or the lookup finds nothing, the drop-down gets
			// a single "Normal" entry.
			if (instrumentTransactionTypeList == null || instrumentTransactionTypeList.isEmpty()) {
				InstrumentTransactionTypeTO to = new InstrumentTransactionTypeTO();
				to.setTransactionType("Normal");
				instrumentTransactionTypeList.add(to);
			} 

			populateTransactionTypeDropDown(instrumentTransactionTypeList);
			enableBopColumn();
			enableDocUpload();
			enableBankToBankColumn();
			enableValidComponents();
			enablePayCodeColumn();
			enableAdditionalPaymentInfo();
			enableBeneficiaryReference(adhocICMBenRef);
			enableIBAN();
			// Adding an ad hoc beneficiary discards all pending pay-code edits. Fresh collections
			// are assigned, so earlier references to the old ones no longer see updates.
			updatedInstructionPayCodeValues = new ArrayList<InstructionCustomerPayCodeValueTO>();
			updatedInstrTransPayCodeValues = new HashMap<Integer,List<TransactionPayCodeValueTO>>();
			updatedTransactionRepairPayCodes = new HashMap<Integer,List<TransactionPayCodeValueTO>>();
			if(this.isValidTransactionCurrencyMatch()){
				currencyCheckBeneficarySelected(dataList);
			}
		}
	}
	 
	/**
	 * Keeps the caller's list itself, so later changes to it are visible here.
	 */
	public void setUploadedTxList(ArrayList<TransactionCRUDTO> uploadedTxList) {
		this.importedTransactions = uploadedTxList;
	}

	
}
