package za.co.sb.payments.client.instructions.view.tpp;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.collections.CollectionUtils;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.currency.CurrencyDetails;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.beneficiary.to.CdiQueryTO;
import za.co.sb.payments.bills.to.BillQueryTO;
import za.co.sb.payments.common.client.utils.BillsUtil;
import za.co.sb.payments.common.to.CheckCDITO;
import za.co.sb.payments.cva.utils.BopValidationUtils;
import za.co.sb.payments.instructionservice.to.BillHistoryTO;
import za.co.sb.payments.instructionservice.to.BillerListTO;
import za.co.sb.payments.instructionservice.to.BillerTO;
import za.co.sb.payments.instructionservice.to.BillsTO;
import za.co.sb.payments.instructionservice.to.InstrTransTypeCustPayCodevaluesTO;
import za.co.sb.payments.instructionservice.to.InstructionCustomerPayCodeValueTO;
import za.co.sb.payments.instructionservice.to.InstrumentCusPayCodeValuesTO;
import za.co.sb.payments.instructionservice.to.InstrumentMessageTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.instructionservice.to.TransactionPayCodeValueTO;

/**
 * Create-payment view. Validates the screen before a payment is submitted,
 * covering beneficiary, bill, CDI, pay-code, RTGS and foreign-exchange checks.
 */
public class CreatePaymentView extends AbstractPaymentView implements ScreenComponent {

	private List<SBMessage> listErrorMessages=null;
	private boolean showUrgentTransactionTypeWarning=true;
	private boolean isUrgentTransactionTypeWarningDispayed=false;
	/**
	 * This is incremented each time an RTGS confirmation is shown; the forced-RTGS confirmation
	 * appears only while it is 0.
	 */
	public int rtgsCount;
	private boolean payCodeErrorExist;
	/**
	 * This counts how often the FX value-date warning was shown; the warning appears only while
	 * the count is 0.
	 */
	int countShowFXWrnAngola = 0;
	private BillsTO billsTO;
	private String billerTenderType= null;
	Data dataBillKey =null;
	private BillerListTO billerListTO=null;
	private String accountNumber;
	private boolean hideBenCheck ;
	private InstrumentMessageTO messageTO=null;
	private boolean commissionTaxWarning;
	private boolean billerValidationIndicator=false;
	public static final int count = 0;

	/**
	 * Validate screen. Checks all data entered.
	 * 
	 * @return - true if all data is valid else false
	 */
	public boolean validateScreen(final String action) {
		boolean validateResult = true;
		resetMessage();

		// UploadTransactions also matches here, so the lost-transactions warning below is reached
		// only when no account or no transfer currency is selected. With both selected, these
		// actions only check the transaction maximum.
		if (("SelectBeneficiary".equals(action) || "CreateBeneficiary".equals(action)
				|| "UploadTransactions".equals(action) || "SelectBill.".equals(action))
				&& getPayFromPnl().getSelectedAccountId() != null && getPayFromPnl()
						.getSelectedTransferCurrency() != null) {
			return validateMaxTransactions();
		} else if ("UploadTransactions".equals(action) && this.uploadCount > 0
				&& getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() > 0) {
			SBMessage message;
			message = new SBMessage(2, "WRNcurrentTransactionsWillBeLost");
			String[] options = { "INIproceed", "INIcancel" };
			final int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message,
					"INIwarning", 0, 2, options);

			// Proceeding clears every payment row; cancelling fails validation.
			if (returnValue == JOptionPane.YES_OPTION) 
			{
				getPayToPnl().getTblPayments().getSBAbstractTable3().removeAllRows();
            }
			 else 
			{
				validateResult = false;
			}
			return validateResult;
		} else 
		{
			// Every path in this block returns, so the checks after it run only for other actions.
			if ("SubmitPayment".equals(action) || "AddToBatch".equals(action)) {
				
				SBTableModel3 tbl = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
				// When the bank-to-bank column is visible, both compliance information and
				// bank-to-bank information must be selected.
				if(tbl.isColumnVisible("BankToBankInformation") && !(getSaOnUsComplianceCheckHelper().isComplianceInfoSelected(getComplianceResponseToHolderMap(),tbl)
						&& getSaOnUsComplianceCheckHelper().isBankToBankSelected(tbl))){
					setMessage(new SBMessage(0, "PAY_ERRBankToBank"));
					return false;
				}
				// The answer to this prompt becomes the validation result. When it is shown, none
				// of the later checks in this block run.
				if(paymentTypeDetailTO != null && paymentTypeDetailTO.isHideBeneficiaryEnabled() && !hideBenCheck ){
					SBMessage message1 = new SBMessage(2, "WRNHideBeneficiaryDetails");
					String[] options = { "INIproceed", "INIcancel" };
					int optionSelected = SBI18NDisplayDialog.showI18NOptionsDialog(message1, "INI_hideBeneficiaryDetails",
							0, 2, options);
					
					return  (optionSelected == JOptionPane.YES_OPTION );
				}
				
				String errMsgKey = "";
				final SBJComboBox transferCurrencyCbx = getPayFromPnl().getTransferCurrencyCmbox();
				// An index of -1 means no transfer currency is selected, and validation stops
				// here.
				if (transferCurrencyCbx.getSelectedIndex() == -1) {
					errMsgKey = "PAY_ERRselectTransferCurrency";
					transferCurrencyCbx.setInError(errMsgKey);
					this.setMessage(new SBMessage(0, errMsgKey));
					validateResult = false;
					return validateResult;
				}

				transferCurrencyCbx.resetError();
				// The prompt appears only for SubmitPayment and only while commissionTaxWarning is
				// false. Only NO_OPTION aborts.
				if(!commissionTaxWarning){
				if(displayCommissionTaxesWarnMsg() && "SubmitPayment".equals(action))
				{
					 SBMessage message =new  SBMessage(2,messageTO.getMessageKey());
					 String[] options = { "INIproceed", "INIcancel" };
					 final int returnValue
					 = SBI18NDisplayDialog.showI18NOptionsDialog(message,"INIwarning",0,2,options);
					 if (returnValue == JOptionPane.NO_OPTION) 
					 { 
						 return false;
					 }					
				}
				}
				final SBJComboBox shortNameCbx = getPayFromPnl().getShortNameCbx();
				// A short name is needed only when the combo is visible and nothing is selected.
				// The instrument rule takes precedence over the credit reference template. When
				// neither applies, errMsgKey stays empty and the check passes.
				final boolean shortNameIsNotSelected = shortNameCbx.isVisible()
						&& shortNameCbx.getSelectedIndex() == -1;
				if (shortNameIsNotSelected) {
					if (isShortNameRequiredAtInstrument()) {
						errMsgKey = "PAY_ERRselectShortName";
					} else if (getCreditReferenceCode() != null
							&& getCreditReferenceCode().contains("<ShortName>")) {
						errMsgKey = "PAY_ERRshortNameForPaymentType";
					}
				}
				if (!errMsgKey.isEmpty()) {
					shortNameCbx.setInError(errMsgKey);
					this.setMessage(new SBMessage(0, errMsgKey));
					return false;
				}

				shortNameCbx.resetError();

				if (!isLegalAcctAvailable()) {
					this.setMessage(new SBMessage(0, "ERRLegalAcctNotAvailable"));
					validateResult = false;
					return validateResult;
				}

				// This applies only when no rows were uploaded. If the check returns true, the
				// whole payments table is emptied and validation fails.
				if (uploadCount == 0) {
					if (checkDomesticOrCrossBorderPayments()) {
						getPayToPnl().getTblPayments().getSBAbstractTable3()
								.getTableModel().removeAllRows();
						return false;
					}
				}
				
				//if urgent txnType is selected then it should contain On-us CDI beneficiary 
				if("ZA".equals(getPayFromPnl().getSelectedAccountBankCountryCode())) {
					if (("Urgent").equalsIgnoreCase((String) getDetailsPnl().getServiceLevelCmbox().getSelectedItem())
							&& containsOnusCdiHiglighted()) {
						boolean isAllowed=clearTableWarningProceed("PAY_WRNUrgentToNormalTransaction");
						if(!isAllowed) {
							return false;
						} else {
							removeOnUsbeneficiary();
						}
				   }
				}

				final SBScrollableTable3 recipientTbl = getPayToPnl().getTblPayments();
				
				boolean forceRTGS = false;
                 boolean isCdiAvailable=false;
				// A row counts as CDI when its classification is "cdi" in any case, or when it has
				// a non-empty CdiNumber. isCdiAvailable is passed back into processCDITransaction,
				// so each row sees the result from earlier rows.
				for(int row = 0 ; row < recipientTbl.getSBAbstractTable3().getRowCount() ; row++ )
				{
					final String benClassification = (String) getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getValueAt(row, "InsClassification");
					 String cdiNumber = (String)getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getValueAt(row, "CdiNumber");
					 BigDecimal amount=(BigDecimal)getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getValueAt(row, "TransferAmount");
					 String benTxnType=(String)getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getValueAt(row, "InstrumentTxTypeName");
				
					if ( (benClassification!=null && !"".equals(benClassification) && "cdi".equalsIgnoreCase(benClassification)) 
							|| (cdiNumber!=null && !"".equals(cdiNumber))) {
										
						isCdiAvailable=processCDITransaction(isCdiAvailable, amount, benTxnType);
												
					}					
					
					
				}
               // Any flagged CDI row fails validation after an information dialog, before forced
               // RTGS or bills are examined.
               if(isCdiAvailable ){
				
				SBI18NDisplayDialog.showI18NOptionsDialog("PAY_ERRCDIACHLimit",
                       "INIinformation", 0, 1, new String[] { "INIok" });
				this.setMessage(new SBMessage(0, "PAY_ERRCDIACHLimit"));
				
				return false;}
               forceRTGS = processForcedRTGS();
				
				if ((isBillsSelected) && (getPayToPnl() != null)
						&& (getPayToPnl()
								.getTblPayments() != null)
								&& (getPayToPnl()
										.getTblPayments()
										.getSBAbstractTable3() != null)) {
					
					 // flag is cleared on any limit breach, but the loop continues, so every
					 // breaching row shows its own error dialog before validation fails.
					 boolean flag= true;
					// This is declared outside the row loop, so a row without a BillsTO child is
					// checked against the bills object of the most recent earlier row that had
					// one.
					BillsTO billsTO = null;
					final int rowNum = getPayToPnl().getTblPayments()
							.getSBAbstractTable3().getRowCount();
					for (int i = 0; i < rowNum; i++) {
						final BigDecimal currency = (BigDecimal) getPayToPnl()
								.getTblPayments()
								.getSBAbstractTable3()
								.getValueAt(i,
										"TransferAmount");
						final Data dataBillKey = getPayToPnl().getTblPayments()
								.getSBAbstractTable3().getTableModel()
								.getDataForRow(i);
						if (dataBillKey
										.getChildrenMap()
										.containsKey(
												"BillsTO")) {
							final Data data2 = dataBillKey
									.getChild("BillsTO");
							if (data2 != null) {
								final BillsTO tempBillsTO = new BillsTO();
								billsTO = (BillsTO) TransferObjectUtil
										.returnInstanceFromData(tempBillsTO,
												data2);
							}
						}			
						
						// Only the action of the first history entry decides which warning
						// applies.
						if ((billsTO != null && billsTO.getBillHistory() != null) && (!billsTO.getBillHistory().isEmpty())) {
							String billAction = (((BillHistoryTO)billsTO.getBillHistory().get(0)).getAction());
							if ("IP".equalsIgnoreCase(billAction)
									 || "FP".equalsIgnoreCase(billAction)) {
								    String title = Internationalizer.getInstance().retrieveValue(
								    		"INIwarning");
								    String[] options = { Internationalizer.getInstance().retrieveValue(
								    		"INIok")};
								int returnValue;
								String historyAmount = null;
								String params2[] = null;
								 List<String[]> iPList = new ArrayList<String[]>();
								 List<String[]> fPList = new ArrayList<String[]>();
									 String params[] = new String[] {
											 billsTO.getBillID().toString(),
											 billsTO.getBillerName() };
									 for (BillHistoryTO billHistoryTO : billsTO.getBillHistory()) {
										 if("IP".equalsIgnoreCase(billHistoryTO.getAction())
												 || "FP".equalsIgnoreCase(billHistoryTO.getAction()) ) {
										  historyAmount = "R "+  CurrencyDetails.getInstance().getformattedAmount(billHistoryTO.getAmount().toString());
										 params2 = new String[]{
												 BillsUtil.getActionDate(
														 billHistoryTO.getActionDate(),
														 billHistoryTO.getActionTime()),
														 	"BOL",
															historyAmount };
										 if("IP".equalsIgnoreCase(billHistoryTO.getAction())){
											 // At most three entries of each kind are listed, in
											 // history order.
											 if(iPList != null && iPList.size() < 3){
												    
													iPList.add(params2);
											 }
										 }else{
											 if(fPList != null && fPList.size() < 3){
													fPList.add(params2);
											 }
										 }
										 }
									 }
									 // The only option is OK, at index 0. Any other return, such
									 // as closing the dialog, cancels validation.
									 returnValue = JOptionPane.showOptionDialog(null, BillsUtil.createContinueMessage("WRNPaymentDetails",iPList,fPList, params, true), title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options, null);
									 if(returnValue != 0){
								    	 return false;
								     }
							} else if("ID".equalsIgnoreCase(billAction)
									 || "FD".equalsIgnoreCase(billAction)){
									 // A declined bill asks once. Proceeding returns true at once,
									 // so later rows and every remaining check (pay codes, FX,
									 // RTGS, bills and CDI) are skipped.
									 String[] options = { "INIproceed", "INIcancel" };
									 int returnValue;
									 SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");    
									 // The date shown comes from the last history entry, while the
									 // action tested comes from the first.
									 String strDate = format.format(((BillHistoryTO)billsTO.getBillHistory().get(billsTO.getBillHistory().size()-1)).getActionDate());
									 String[] params2={strDate};
									 returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(new  SBMessage(2,"WRNEBPPBillDeclined",params2),"INIwarning",params2,0,2,options);
									 if(returnValue == JOptionPane.YES_OPTION){
										 return true;	 
									 }else{
										 return false;
									 }
							 }
							}

						if ((billsTO != null)
								&& (currency != null)
								&& (billsTO.getMinAmountInCents() != null)
								&& (billsTO.getMaxAmountInCents() != null)
								&& (billsTO.getBillPaymentType() != null)) {
						
							// Limits apply only to bills whose payment type is "L". Other bills,
							// and bills missing either bound, are not limit-checked.
							if ("L".equalsIgnoreCase(billsTO
									.getBillPaymentType())) {
								final int val = currency
										.compareTo(billsTO.getMinAmountInCents());
								final int maxVal = currency.compareTo(billsTO
										.getMaxAmountInCents());
								// BigDecimal.compareTo returns exactly -1, 0 or 1, so this rejects
								// amounts below the minimum or above the maximum. The bounds
								// themselves pass: with min 100 and max 500, both 100 and 500 are
								// accepted but 500.01 is not.
								if ((val == -1) || (maxVal == 1)) {
									final String[] params = new String[] {
											billsTO.getTransactionLimitCurrency(),
											currency.toString(),
											billsTO.getBillerName(),
											CurrencyDetails.getInstance()
													.getformattedAmount(
															billsTO.getMinAmountInCents()
																	.toString()),
											CurrencyDetails.getInstance()
													.getformattedAmount(
															billsTO.getMaxAmountInCents()
																	.toString()) };
									FlowFactory.getInstance().getFlowController()
											.deactivateGlasspane();
									final String message = Internationalizer.getInstance()
											.retrieveValue("PAY_ERRBillLimitBreach",
													params);
									final String testData = Internationalizer
											.getInstance().retrieveValue("INIerror");
									SBI18NDisplayDialog.showErrorDialog(
											this, message, testData);
									flag=false;
								}
							}
						}
					}
					if(flag==false){
						return flag;
					}
				}
				
				// bills picked in the popup must still be awaiting payment
				if (getBillsToBeRemovedFromPopup() != null) {
					BillQueryTO billQueryTO = null;
					for (final Long tempTO : getBillsToBeRemovedFromPopup()) {
						// Only positive keys are checked. Each is looked up through
						// getCurrentStatus and must still have status "AP"; the first bill that
						// does not stops validation.
						if (tempTO > 0) {
							billQueryTO = new BillQueryTO();
							billQueryTO.setBillsKey(tempTO);
							final za.co.sb.payments.bills.to.BillsTO billsTOWithStatus = (za.co.sb.payments.bills.to.BillsTO) FlowFactory
									.getInstance().getFlowController()
									.getTO("getCurrentStatus", billQueryTO);
							if (!("AP".equals(billsTOWithStatus
									.getStatus()))) {
								SBI18NDisplayDialog.showI18NErrorDialog(
										new JFrame(),
										"ERRBillAlreadyActioned",
										"INIerror");
								return false;
							}
						}
					}
				}
				final String currBic = getPayFromPnl().getSelectedAccountBankCode();
				final Long accountId = getPayFromPnl().getSelectedAccountId();
				int rtgsflag = 0;

				final String paymentCurrency = getPayFromPnl()
						.getSelectedTransferCurrency();

				final boolean enableBulkUpload = getInstrumentResolverThirdParty()
						.allowImportTrans(
								accountId,
								getPayFromPnl().getSelectedTransferCurrency(),
								getDetailsPnl().getSelectedServiceLevel());

				// Uploaded rows need an instrument that allows imported transactions. Otherwise
				// the transaction maximum is checked instead.
				if ((uploadCount > 0)
						&& (!enableBulkUpload)) {
					setMessage(new SBMessage(0,
							"ERRpaymentInstructionNotSupportImportTransaction"));
					return false;

				} else {
					final boolean retVal = validateMaxTransactions();
					if (!retVal) {
						return false;
					}
				}
				final SBAbstractTable3 beneficiaryTbl = getPayToPnl()
						.getTblPayments().getSBAbstractTable3();

					List<CheckCDITO> transactionTypeList = new ArrayList<CheckCDITO>();
					List<Boolean> cdiAllowedList = new ArrayList<Boolean>();
					boolean cdiIdentifiactionFlag=false; 
                
					// BOP validation applies only to non-bill payments, and only when the map is
					// non-empty and no entry is "not Reportable".
					if( !isBillsSelected){
					if( bopReporatbleMap != null && !bopReporatbleMap.isEmpty() && !bopReporatbleMap.containsValue("not Reportable") ){
					if(!BopValidationUtils.isValidBopThirdPartyTransaction(bopReporatbleMap,updatedBopSynthesisDetailsTO,getPayToPnl()
							.getTblPayments().getSBAbstractTable3())){
						return false;
						}
					}
				}
				    							
				for (int rowcount = 0; rowcount < beneficiaryTbl
						.getRowCount(); rowcount++) {
					final String type = (String) beneficiaryTbl.getValueAt(
							rowcount,
							"InstrumentTxTypeName");
					// rtgsflag records that at least one row is Urgent or RTGS, which selects the
					// confirmation branches below.
					if ( (showUrgentTransactionTypeWarning) && (("Urgent".equals(type)) || ("RTGS".equals(type)))) {

						rtgsflag = 1;
				
					}
                   
					CheckCDITO cdito = null;
					final SBTableModel3 tableModel = beneficiaryTbl.getTableModel();
	  				final Data dataCdiKey = tableModel.getDataForRow(rowcount);
	  				// One entry is added for every row, in row order, even when neither field is
	  				// present. The same list feeds the biller-validation, bills and CDI checks
	  				// below.
	  				cdito = new CheckCDITO();
		              if (dataCdiKey.getValueMap().containsKey("InstrumentTxTypeName")) {
		            	  cdito.setServiceLevel((String) dataCdiKey.getValue("InstrumentTxTypeName"));
		              }
		              if (dataCdiKey.getValueMap().containsKey("BankCountryCode")) {
		            	  cdito.setBeneficiaryCountry(dataCdiKey.getValue("BankCountryCode"));
		              }
		            transactionTypeList.add(cdito);
		            //if no cdi transaction is present we should not get the accountnumber
		            String cdiNo = null;
		   			// A non-null account_CDI marks the payment as containing CDI and triggers a
		   			// biller lookup for that account on every such row.
		   			if (dataCdiKey.getValueMap().containsKey("account_CDI") && (dataCdiKey.getValue("account_CDI") != null)) 
		   			{
		   				accountNumber = (String)dataCdiKey.getValue("account_CDI");
		   				cdiIdentifiactionFlag=true;
		   				if(dataCdiKey.getValueMap().get("CdiNumber") != null){
		   					cdiNo = (String) dataCdiKey.getValueMap().get("CdiNumber");
		   				}
		   				 final CdiQueryTO cdiQueryTO = new CdiQueryTO();
						    cdiQueryTO.setBillerAccountNumber(accountNumber);
							final za.co.sb.payments.beneficiary.to.BillerListTO billerListTO1 = (za.co.sb.payments.beneficiary.to.BillerListTO) (Object) FlowFactory
									.getInstance().getFlowController()
									.getTO("fetchBillers", cdiQueryTO);	
							 // The field is overwritten for each CDI row, so after the loop it
							 // holds the billers fetched for the last one.
							 this.billerListTO = (BillerListTO) DozerMapper
								.map(billerListTO1, BillerListTO.class);
							 BillerTO billerTO;
							 if(billerListTO != null && billerListTO.getBillerList() != null){
								 List<BillerTO> billerList = billerListTO.getBillerList();
								 Iterator<BillerTO>  itr = billerList.iterator();
								 while(itr.hasNext()){
									 billerTO = itr.next();
									 // A biller matches when its id or its CDI number, as text,
									 // equals the row's CdiNumber. With no CdiNumber on the row,
									 // no biller matches.
									 if((billerTO.getBillerId() != null && billerTO.getBillerId().toString().equals(cdiNo)) 
											 || (billerTO.getCdiNumber() != null && billerTO.getCdiNumber().toString().equals(cdiNo))){
										 billerTenderType = billerTO.getBillerTenderType();
										 setBillerTenderType(billerTenderType);
										 String tendertype = getBillerTenderType();
										 boolean RTGS=false;
										 boolean EFT=false;
										 if(tendertype != null){
										 // Tender types are split on commas without trimming and
										 // matched case-insensitively. "RTGS,EFT" allows a Normal
										 // payment, and "RTGS" alone rejects it. "RTGS, EFT" also
										 // rejects it, because " EFT" matches neither type.
										 String billerTenderAccepted[] = tendertype.split(",");
										   for(int j=0;j<billerTenderAccepted.length;j++)
										   {
											   if(billerTenderAccepted[j].equalsIgnoreCase("RTGS"))
											   {
												   RTGS= true;
											   }else if(billerTenderAccepted[j].equalsIgnoreCase("EFT")){
												   EFT = true;
											   }
										   }
										   if(!EFT && RTGS){
												  if(("Normal").equalsIgnoreCase(type)){
													   final String[] params = { "Urgent" };	
													   setMessage(new SBMessage(0, "PAY_ERRbillertendertype",
																params));
														return false;
												  }
										  }
										 }
			   		 			   }
							   }
						   }
					}
				}
				
            	final int tableRowCount = getPayToPnl().getTblPayments().getSBAbstractTable3()
						.getRowCount();
            	getInstrumentTOForPayCodePopUp();
            	int intrPayCodeCounter = 0;
            	List<InstrumentCusPayCodeValuesTO>  instrumentCusPayCodeValuesList= instrCustPayCodeValuesListTO.getInstrumentCusPayCodeValuesTO();
            	for(final InstrumentCusPayCodeValuesTO instrumentCusPayCodeValuesTO :instrumentCusPayCodeValuesList)
            	{
            		if(instrumentTOForPayCode.getInstrumentID().equals(new Long(instrumentCusPayCodeValuesTO.getInstrumentKey())))
            		intrPayCodeCounter++;
            	}
            	payCodeErrorExist = false;
            	for(final InstrumentCusPayCodeValuesTO instrumentCusPayCodeValuesTO :instrumentCusPayCodeValuesList)
            	{
            	if((instrumentTOForPayCode != null) && (instrumentTOForPayCode.getInstrumentID().equals(new Long(instrumentCusPayCodeValuesTO.getInstrumentKey()))) && 
            			instrumentCusPayCodeValuesTO.getCondition().equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("PAY_INImandatory"))){
            		if((updatedInstructionPayCodeValues == null)  || updatedInstructionPayCodeValues.isEmpty()){
                		payCodeErrorExist = true;
                		this.setMessage(new SBMessage(0, "ERRmandatoryPayCodes"));
                		break;}
            		else if (!updatedInstructionPayCodeValues.isEmpty()){
            			int count = 0;
            			
            			for(final InstructionCustomerPayCodeValueTO instructionCustomerPayCodeValueTO :updatedInstructionPayCodeValues)
                    	{
            				// Only the first N entered values are compared, where N is the number
            				// of pay-code definitions for this instrument. With 2 definitions and
            				// 5 entered values, values 3 to 5 are never checked.
            				if( intrPayCodeCounter <= count){
            					break;
            				}
            				if(instructionCustomerPayCodeValueTO.getCustomerPayCodeKey() != null && instructionCustomerPayCodeValueTO.getCustomerPayCodeKey().equals(new Long(instrumentCusPayCodeValuesTO.getCustomerPayCodeKey()))){
                				if(instrumentCusPayCodeValuesTO.getCondition().equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("PAY_INImandatory")) &&
                				(instructionCustomerPayCodeValueTO.getValue() == null || instructionCustomerPayCodeValueTO.getValue().isEmpty())){
                					payCodeErrorExist = true;
                                	this.setMessage(new SBMessage(0,"ERRmandatoryPaycodeField" ));
                                	break;
                					}
                				}
            				count++;
                			}
            			if(payCodeErrorExist){
            					break;
            			}
                		
            		}	
            	}
            	
            	}
            	// for Transaction Level PayCode
            	List<InstrTransTypeCustPayCodevaluesTO> instrTransTypeCustPayCodevaluesTOList =  instrTransCustPayCodeValuesListTO.getInstrTransCusPayCodeValuesTO();
            	// A customer pay-code key is checked only for its first entry. Later entries with
            	// the same key, even under another transaction type, are skipped.
            	List<Integer> pcCheckedAlready = new ArrayList<Integer>();
            	for(final InstrTransTypeCustPayCodevaluesTO instrTransCusPayCodeValueTO :instrTransTypeCustPayCodevaluesTOList){
            		if (pcCheckedAlready.contains(instrTransCusPayCodeValueTO.getCustomerPayCodeKey()))
            			continue;
            		pcCheckedAlready.add(instrTransCusPayCodeValueTO.getCustomerPayCodeKey());
            		for(final InstrumentTransactionTypeTO instrumentTransactionTypeTO :this.getCurrentInstrument().getInstrumentTransactionTypeTOs()){
            			if(instrumentTransactionTypeTO.getInstrumentTransactionTypeKey().equals(new Long(instrTransCusPayCodeValueTO.getInstrumentTransactionTypeKey()))
            				&& instrTransCusPayCodeValueTO.getCondition().equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("PAY_INImandatory"))){
            	     			// updatedInstrTransPayCodeValues is read by table row index, so
            	     			// every row of the payments table needs its own non-empty entry.
            	     			for (int row = 0; row < tableRowCount; row++) {
                          			if((updatedInstrTransPayCodeValues.get(row) == null) || (updatedInstrTransPayCodeValues.get(row).isEmpty())){
                             			 payCodeErrorExist = true;
                             			 this.setMessage(
                             				new SBMessage(0, "ERRmandatoryPayCodesAtTr"));
                             			 break;
                              			}
                          			for(final TransactionPayCodeValueTO updateTrasnPayCodes : updatedInstrTransPayCodeValues.get(row))
                    				{
                        				if(updateTrasnPayCodes.getCustomerPayCodeKey().equals(new Long(instrTransCusPayCodeValueTO.getCustomerPayCodeKey())) && 
                    							(updateTrasnPayCodes.getValue() == null  || updateTrasnPayCodes.getValue().isEmpty())){
                          					 payCodeErrorExist = true;
                          					 this.setMessage(
                          					new SBMessage(0, "ERRmandatoryPayCodesAtTr"));
                          					 break;
                              				}
                            		}	
                          			if(payCodeErrorExist)
                          			break;
            					}
            	     			if(payCodeErrorExist)
                          		break;
            			}
            		}

            	}
            	// payCodeErrorExist is not reset between the instrument and transaction levels, so
            	// a failure at either level stops validation here.
            	if(payCodeErrorExist)
            		return false;

				
				// FX and rate request type checks
				boolean isFxInvolved = false;
				final String selectedServiceLevel = getDetailsPnl().getSelectedServiceLevel();
				final String transferCurrency = getPayFromPnl().getSelectedTransferCurrency();
				final Long selectedAccountId = getPayFromPnl().getSelectedAccountId();
				boolean instrumentBillsAllowedCheck = false;
				 
				 List<Boolean> billerValidationAllowedList = new ArrayList<Boolean>();
				 billerValidationAllowedList =
				 getInstrumentResolverThirdParty().checkBillerValidationAllowed(selectedAccountId,
						 transferCurrency, selectedServiceLevel, transactionTypeList);
				 // billerValidationIndicator is only ever set to true here, never cleared, when
				 // any entry allows biller validation.
				 if(billerValidationAllowedList
							.contains(true)){
					 billerValidationIndicator = true;
				 }
				 
				 
				if (accountId != null && paymentCurrency != null) {
					isFxInvolved = instrumentResolver.isFXinvolved(accountId, paymentCurrency);
				}

				String rateReqType = null;
				boolean pbdValidator = false;

				if (getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType()
						.getSelectedItem() != null) {
					rateReqType = getCurrencyDetailsPnl().getCurrencyDetailsRealTime()
							.getRateRequestType().getSelectedItem().toString();
				}

				// A pre booked deal is validated by the real-time currency panel. Blank
				// exchange-rate information falls back to the screen element checks.
				if (isFxInvolved && rateReqType != null
						&& rateReqType.equalsIgnoreCase("Pre booked deal")) {
					pbdValidator = getCurrencyDetailsPnl().getCurrencyDetailsRealTime()
							.validateScreen(action);
					if (!pbdValidator) {
						return false;
					}
				}

				else if (isFxInvolved && rateReqType != null
						&& rateReqType.equalsIgnoreCase("Exchange rate Information")
						&& getCurrencyDetailsPnl().getCurrencyDetailsRealTime()
								.getExchangeRateInfoPanel().getScrollPane().getText() != null
						&& ("").equalsIgnoreCase(getCurrencyDetailsPnl()
								.getCurrencyDetailsRealTime()
								.getExchangeRateInfoPanel().getScrollPane().getText().toString()
								.trim())) {

					final List<SBMessage> errorMessages = validateScreenElements();
					if (!errorMessages.isEmpty()) {
						this.setMessages(errorMessages);
						return false;
					}
				}

				// The FX value-date warning for this bank code is shown once per view. Accepting
				// submits straight away, so the RTGS confirmation and the bills and CDI checks
				// below do not run on that pass.
				if (isFxInvolved && ("SBICAOLU").equalsIgnoreCase(currBic)
						&& countShowFXWrnAngola == 0) {
					countShowFXWrnAngola++;
					String[] options = { "INIproceed", "INIcancel" };
					int returnValue = 0;
					returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
							"PAY_WRNFXInstructionValueDateNotGuaranteed",
							"INIwarning", 0, 2, options);

					if (returnValue == JOptionPane.NO_OPTION) {
						return false;
					} else {
						return doSubmit(action);
					}
				}

				// For Urgent or RTGS rows without forced RTGS, this confirmation is shown on every
				// validation. Accepting still runs the bills and CDI checks before submitting.
				if ((rtgsflag == 1) && !forceRTGS) {
					String[] options = { "INIproceed", "INIcancel" };
					int returnValue = 0;
					rtgsCount++;
					returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
							"PAY_WRNconfirmCreateRTGS",
							"PAY_INIrtgsTransaction",
							0, 2, options);

					if (returnValue == JOptionPane.NO_OPTION) {
						isUrgentTransactionTypeWarningDispayed = false;
						return false;
					} else {
						isUrgentTransactionTypeWarningDispayed = true;
						List<String> billKeys = new ArrayList<>();
						final int tableRowCount1 = getPayToPnl().getTblPayments()
								.getSBAbstractTable3().getRowCount();
						for (int row = 0; row < tableRowCount1; row++) 
						{
							final SBTableModel3 tableModel = getPayToPnl()
									.getTblPayments()
									.getSBAbstractTable3().getTableModel();
							// This assigns the field, not a local, so the field keeps the last
							// row's data after the loop.
							dataBillKey = tableModel
									.getDataForRow(row);
							if (dataBillKey.getValueMap().containsKey("Key1")) 
							{
								billKeys.add((String) dataBillKey.getValue("Key1"));
							}
						}
						if(CollectionUtils.isNotEmpty(billKeys) || cdiIdentifiactionFlag)
						{
						instrumentBillsAllowedCheck = getInstrumentResolverThirdParty()
								.checkBillsWithCountry(selectedAccountId, transferCurrency,
										selectedServiceLevel, transactionTypeList);
						
						 cdiAllowedList = getInstrumentResolverThirdParty()
								.checkCdi(selectedAccountId, transferCurrency,
										selectedServiceLevel, transactionTypeList);
						if (CollectionUtils.isNotEmpty(billKeys) && !instrumentBillsAllowedCheck) {
							listErrorMessages = new ArrayList<SBMessage>();
							listErrorMessages.add(new SBMessage(0,
									"ERRInvalidBills"));

							setErrorMessagesForBills();
						}
						// When both checks fail, the list is replaced, so only the CDI error is
						// passed on.
						if (cdiIdentifiactionFlag && cdiAllowedList.contains(false)) {
							listErrorMessages = new ArrayList<SBMessage>();
							listErrorMessages.add(new SBMessage(0,
									"ERRcdiNotAllowed"));

							setErrorMessagesForBills();
						}
						// Submission happens only when neither the bills check nor the CDI check
						// failed.
						return !((CollectionUtils.isNotEmpty(billKeys) && !instrumentBillsAllowedCheck) || (cdiIdentifiactionFlag && cdiAllowedList.contains(false))
								) ? doSubmit(action) : false;
					} else {
						return doSubmit(action);
					}
					}
			} 
				else if ((rtgsflag == 1) && (rtgsCount == 0) && !forceRTGS) {
					String[] options = { "INIproceed", "INIcancel" };
					int returnValue = 0;
					rtgsCount++;
					returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
							"PAY_WRNconfirmCreateRTGS",
							"PAY_INIrtgsTransaction",
							0, 2, options);

					if (returnValue == JOptionPane.NO_OPTION) {
						isUrgentTransactionTypeWarningDispayed = false;
						return false;
					} else {
						isUrgentTransactionTypeWarningDispayed = true;
						return doSubmit(action);
					}

				} else if ((rtgsflag == 1) && (rtgsCount == 0)) {
					
					// This branch is reached only when forceRTGS is set, and only while rtgsCount
					// is 0. A forced RTGS payment is therefore confirmed once for the life of this
					// view.
					String[] options = { "INIproceed", "INIcancel" };
					int returnValue = 0;
					rtgsCount++;
					returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
							"PAY_WRNconfirmCreateRTGS",
							"PAY_INIrtgsTransaction",
							0, 2, options);

					if (returnValue == JOptionPane.NO_OPTION) {
						isUrgentTransactionTypeWarningDispayed = false;
						return false;
					} else {
						isUrgentTransactionTypeWarningDispayed = true;
						return doSubmit(action);
					}

				}
				else if (!"Synchronised".equalsIgnoreCase(selectedServiceLevel)
						&& !"Value dated".equalsIgnoreCase(selectedServiceLevel)) {
					if (selectedAccountId != null && transferCurrency != null
							&& selectedServiceLevel != null) {
						List<String> billKeys = new ArrayList<>();
						final int tableRowCount1 = getPayToPnl().getTblPayments()
								.getSBAbstractTable3().getRowCount();
						for (int row = 0; row < tableRowCount1; row++) 
						{
							final SBTableModel3 tableModel = getPayToPnl()
									.getTblPayments()
									.getSBAbstractTable3().getTableModel();
							final Data dataBillKey = tableModel
									.getDataForRow(row);
							// Key1 must parse as a long here, and negative keys are left out. The
							// RTGS branch, by contrast, takes every Key1.
							if (dataBillKey.getValueMap().containsKey("Key1")
									&& Long.valueOf(dataBillKey.getValue("Key1")) >= 0) 
							{
								billKeys.add((String) dataBillKey.getValue("Key1"));
							}
						}
						if(CollectionUtils.isNotEmpty(billKeys) || cdiIdentifiactionFlag)
						{
						instrumentBillsAllowedCheck = getInstrumentResolverThirdParty()
								.checkBillsWithCountry(selectedAccountId, transferCurrency,
										selectedServiceLevel, transactionTypeList);
						
						 cdiAllowedList = getInstrumentResolverThirdParty()
									.checkCdi(selectedAccountId, transferCurrency,
											selectedServiceLevel, transactionTypeList);
						if (CollectionUtils.isNotEmpty(billKeys) && !instrumentBillsAllowedCheck) {
							listErrorMessages = new ArrayList<SBMessage>();
							listErrorMessages.add(new SBMessage(0,
									"ERRInvalidBills"));

							setErrorMessagesForBills();
						}
						if (cdiIdentifiactionFlag && cdiAllowedList.contains(false)) {
							listErrorMessages = new ArrayList<SBMessage>();
							listErrorMessages.add(new SBMessage(0,
									"ERRcdiNotAllowed"));

							setErrorMessagesForBills();
						}
					   return !((CollectionUtils.isNotEmpty(billKeys) && !instrumentBillsAllowedCheck) ||  (cdiIdentifiactionFlag && cdiAllowedList.contains(false)))?doSubmit(action):false;
					
					}else
					{
						return doSubmit(action);
					}
					}else {
						return doSubmit(action);
					}
				}
				else {
					// Synchronised and Value dated payments may not include bills. Without bills,
					// only the CDI rule is checked.
					List<String> billKeys = new ArrayList<>();
					final int tableRowCount1 = getPayToPnl().getTblPayments()
							.getSBAbstractTable3().getRowCount();
					for (int row = 0; row < tableRowCount1; row++) 
					{
						final SBTableModel3 tableModel = getPayToPnl()
								.getTblPayments()
								.getSBAbstractTable3().getTableModel();
						final Data dataBillKey = tableModel
								.getDataForRow(row);
						if (dataBillKey.getValueMap().containsKey("Key1")) 
						{
							billKeys.add((String) dataBillKey.getValue("Key1"));
						}
					}
					if(CollectionUtils.isNotEmpty(billKeys))
					{
						listErrorMessages = new ArrayList<SBMessage>();
						listErrorMessages.add(new SBMessage(0,
								"ERRInvalidBills"));

						setErrorMessagesForBills();
						return false;
					}
					else 
						return validateCdiAllowed(action,transactionTypeList,cdiIdentifiactionFlag);
				}
			}

			// actions other than submitting only need the pay alert check
			if ("Exit".equals(action)) {
				return false;
			}
			if ("PayAlertViewTemp".equals(action)) {
				// With no row selected this check passes. Otherwise the row's PayAlert must equal
				// the localized view-details or edit label.
				int rowIndex = getPayToPnl().getTblPayments().getSBAbstractTable3().getSelectedRow();
				if (rowIndex != -1) {
					Data data = new DataImpl();
					data = getPayToPnl().getTblPayments().getSBAbstractTable3().getDataForRow(rowIndex);
					String payAlert = data.getValue("PayAlert");
					if (!payAlert.equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("PAY_INIviewDetails"))
							&& !payAlert.equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("INIedit"))) {
						return false;
					}
				}
			}
			return true;
		}
	}

}
