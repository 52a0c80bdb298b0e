package za.co.sb.payments.client.instructions.view.tpp;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.apache.commons.collections.CollectionUtils;
import org.mapstruct.factory.Mappers;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.utils.currency.CurrencyDetails;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.beneficiary.to.CdiQueryTO;
import za.co.sb.payments.common.client.utils.BillsUtil;
import za.co.sb.payments.common.to.CheckCDITO;
import za.co.sb.payments.cva.utils.BopValidationUtils;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.MultipleInstrumentFoundException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException;
import za.co.sb.payments.instructionservice.to.BillHistoryTO;
import za.co.sb.payments.instructionservice.to.BillerListTO;
import za.co.sb.payments.instructionservice.to.BillerTO;
import za.co.sb.payments.instructionservice.to.BillsTO;
import za.co.sb.payments.instructionservice.to.InstrTransTypeCustPayCodevaluesTO;
import za.co.sb.payments.instructionservice.to.InstructionCustomerPayCodeValueTO;
import za.co.sb.payments.instructionservice.to.InstrumentCusPayCodeValuesTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.instructionservice.to.TransactionPayCodeValueTO;
import za.co.sb.payments.interfacemapper.BeneficiaryServiceMapper;
import za.co.sb.payments.to.unpaidoption.UnpaidPostingOption;

/**
 * Edit screen for a third-party payment instruction. validateScreen decides whether each user
 * action may go ahead.
 */
public class EditPaymentView extends AbstractPaymentView implements
        ScreenComponent {

    private final static BeneficiaryServiceMapper BENEFICIARY_SERVICE_MAPPER =Mappers.getMapper(BeneficiaryServiceMapper.class);

    private List<SBMessage> listErrorMessages = null;
    private final String className = RepairPaymentView.class.getName();
    private final Logger log;

    {
        log = LoggerFactory.getLoggerComponent().getLogger(className);
    }

    private boolean showUrgentTransactionTypeWarning = true;

    /**
     * Records whether the user proceeded past the RTGS confirmation.
     */
    private boolean  isUrgentTransactionTypeWarningDispayed = false;
    /**
     * The FX warning is offered only while this is 0.
     */
    int countShowFXWrnAngola = 0;
    private boolean payCodeErrorExist=false;
    private boolean billerValidationIndicator=false;
    private BillerListTO billerListTO=null;
     private String accountNumber;
     private String billerTenderType=null;
     private boolean hideBenCheck;

    /**
     * validate the fields of the view prior to forwarding to the controller.
     *
     * @param action , the action which is validate.
     * @return true if the screen validated OK, else false.
     */
    public boolean validateScreen(final String action) {

        resetMessage();


        // The transaction maximum is checked only for actions that add rows to the payments table.
        if ("SelectBeneficiary".equals(action) || "CreateBeneficiary".equals(action) ||
                "UploadTransactions".equals(action) || "SelectBill".equals(action)) {

            try{
                Long maxTransactions = instrumentResolver.getMaximumCreditTransactionsAllowed(getPayFromPnl().getSelectedAccountId(),
                        getPayFromPnl().getSelectedTransferCurrency(),
                        getDetailsPnl().getSelectedServiceLevel(),getPayToPnl().getSelectedBeneficiaryCountryCode());

                // The action is blocked only when the table holds exactly the maximum number of
                // rows, because one more row would exceed it. With a maximum of 50, 50 rows are
                // blocked and 49 still allow one more.
                if (maxTransactions.intValue() == getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount()) {
                    setMessage(new SBMessage(0, "ERRmaxNoTransactionExeededForInstruction", new String[]{Internationalizer.getInstance().retrieveValue("INIThirdPartyPayment"), maxTransactions.toString()}));
                    getPayToPnl().enableSelectBeneficiary(false);
                    getPayToPnl().enableAdHocBeneficiary(false);
                    getPayToPnl().enableUploadTnx(false);
                    getPayToPnl().enableSelectBill(false);
                    return false;
                }
            }catch(MultipleInstrumentFoundException ex) {
                log.warning("za.co.sb.payments.client.instrumentresolver.exceptions.MultipleInstrumentFoundException thrown : "+ex);
            } catch(NoInstrumentFoundException ex) {
                log.logp(Level.SEVERE, className, "getMaxNoOfTransactions method", "NO INSTRUMENT FOUND");
                getPayToPnl().enableSelectBeneficiary(false);
                getPayToPnl().enableAdHocBeneficiary(false);
                getPayToPnl().enableUploadTnx(false);
                return false;
            }
        }
        // The warning is raised only when uploaded rows already exist. Proceed clears every row
        // and returns true, skipping the checks below.
        if ("UploadTransactions".equals(action) && uploadCount > 0 && getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount() > 0) {
            SBMessage message = new SBMessage(2, "WRNcurrentTransactionsWillBeLost");
            String[] options = {"INIproceed", "INIcancel"};
            // The dialog returns the index of the chosen option, so 0 is INIproceed.
            int returnValue = (int) SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", 0, 2, options);
            if (returnValue == 0) {
                getPayToPnl().getTblPayments().getSBAbstractTable3().removeAllRows();
                return true;
            } else {
                return false;
            }
        }
        if (("SubmitPayment".equals(action))||("AddToBatch".equals(action))) {

            SBTableModel3 tbl = (SBTableModel3) getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
                // While the bank-to-bank column is visible, both the compliance info and the
                // bank-to-bank choice must be present for the table.
                if (tbl.isColumnVisible("BankToBankInformation") &&
                        (!getSaOnUsComplianceCheckHelper().isComplianceInfoSelected(getComplianceResponseToHolderMap(), tbl) ||
                        !getSaOnUsComplianceCheckHelper().isBankToBankSelected(tbl))) {
                        setMessage(new SBMessage(0, "PAY_ERRBankToBank"));
                        return false;
                }

        // A short name has to be chosen when the instrument or the credit reference code needs one
        String errMsgKey = "";
        SBJComboBox shortNameCbx = getPayFromPnl().getShortNameCbx();
        // -1 means nothing is chosen, and a hidden combo never raises this error. The instrument
        // rule takes precedence over the credit reference code rule.
        boolean shortNameIsNotSelected = shortNameCbx.isVisible() && shortNameCbx.getSelectedIndex() == -1;
        if (shortNameIsNotSelected) {
            if (isShortNameRequiredAtInstrument()) {
                errMsgKey = "PAY_ERRselectShortName";
            } else if (creditReferenceCode != null && creditReferenceCode.contains("<ShortName>")) {
                errMsgKey = "PAY_ERRshortNameForPaymentType";
            }
        }

        if (!errMsgKey.isEmpty()) {
            shortNameCbx.setInError(errMsgKey);
            setMessage(new SBMessage(0, errMsgKey));
            return false;
        } else {
            // A previous error marking is cleared once a short name is no longer missing.
            shortNameCbx.resetError();
        }

        String currBic = getPayFromPnl().getSelectedAccountBankCode();
        Long accountId = getPayFromPnl().getSelectedAccountId();
        int rtgsflag = 0;
        // This warning appears only when there is no nominated account, default unpaid processing
        // is "Yes", and either the on-us or the off-us option is not itemised. Proceeding forces
        // both options to itemised.
        if (unpaidOption != null && unpaidOption.getNominatedAccountKey() == null &&
            defaultUnpaidProcessingOption != null && defaultUnpaidProcessingOption.equalsIgnoreCase("Yes") &&
            (!unpaidOption.getOnUsOption().equals(UnpaidPostingOption.ONUS.Itemized.getType()) ||
             !unpaidOption.getOffUsOption().equals(UnpaidPostingOption.OFFUS.Itemized.getType()))){
            SBMessage message = new SBMessage(2, "WRNconsolidateUnpaidOptionNotSupported");
            String[] options = {"INIproceed", "INIcancel"};
            int returnValue = (int) SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", 0, 2, options);
            if (returnValue == 0) {
                unpaidOption.setOnUsOption(UnpaidPostingOption.ONUS.Itemized.getType());
                unpaidOption.setOffUsOption(UnpaidPostingOption.OFFUS.Itemized.getType());
            } else {
                return false;
            }
        }
        // Choosing proceed returns true at once. The bill, BOP and pay code checks and doSubmit
        // below are then not reached on this pass.
        if (getPaymentTypeDetailTO() != null && getPaymentTypeDetailTO().isHideBeneficiaryEnabled() && !hideBenCheck) {
            SBMessage message = new SBMessage(2, "WRNHideBeneficiaryDetails");
            String[] options = {"INIproceed", "INIcancel"};
            int optionSelected = (int) SBI18NDisplayDialog.showI18NOptionsDialog(message, "INI_hideBeneficiaryDetails", 0, 2,options);
            if(optionSelected == 0) {
                return true;
            }else {
                return false;
            }
                    }
        if ( isBillsSelected && getPayToPnl() !=null && getPayToPnl().getTblPayments()!=null && getPayToPnl().getTblPayments().getSBAbstractTable3() !=null)
        {
           boolean flag=true;
           BillsTO billsTO=null;

           int rowNum= getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
            for(int i=0;i<rowNum;i++)
            {
             BigDecimal currency = (BigDecimal) getPayToPnl().getTblPayments().getSBAbstractTable3().getValueAt(i,"TransferAmount");
             Data dataBillKey= getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getDataForRow(i);

             if(dataBillKey.getChildrenMap().containsKey("BillsTO"))
             {
                 Data data2 = dataBillKey.getChild("BillsTO");
                 if (data2 != null)
                 {
                     billsTO = (BillsTO) TransferObjectUtil.returnInstanceFromData(new BillsTO(), data2);

                 }
                 if (billsTO != null)
                 {   if(billsTO.getTransactionLimitCurrency()==null)
                    billsTO.setTransactionLimitCurrency( dataBillKey.getValue("TransactionLimitCurrency"));
                     if (billsTO.getBillerName() == null)
                         billsTO.setBillerName(dataBillKey.getValue("CounterPartyName"));

                 }

             }

            // The limit check applies only to bill payment type "L" when the amount and both
            // bounds are present. Both bounds are inclusive, because BigDecimal.compareTo returns
            // exactly -1, 0 or 1: with bounds 100 and 500, an amount of 500 passes and 500.01
            // fails. A breach sets flag instead of returning, so every breaching row shows its own
            // dialog before the check after the loop stops the action.
            if(billsTO !=null && (currency!=null &&  billsTO.getMinAmountInCents()!=null && billsTO.getMaxAmountInCents()!=null && billsTO.getBillPaymentType()!=null) && (billsTO.getBillPaymentType()).equalsIgnoreCase("L") )
                {
                 int i1 = currency.compareTo(billsTO.getMinAmountInCents());
                 int j1 = currency.compareTo(billsTO.getMaxAmountInCents()) ;

                    if(i1==-1 || j1==1)
                    {
                        String[] params = {billsTO.getTransactionLimitCurrency(),currency.toString(), billsTO.getBillerName(),CurrencyDetails.getInstance().getformattedAmount(billsTO.getMinAmountInCents().toString()),CurrencyDetails.getInstance().getformattedAmount(billsTO.getMaxAmountInCents().toString()) };

                        FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                        String message = Internationalizer.getInstance().retrieveValue("PAY_ERRBillLimitBreach", params);
                        String errMsg = Internationalizer.getInstance().retrieveValue("INIerror");
                        SBI18NDisplayDialog.showErrorDialog(this, message, errMsg);
                        flag=false;
                    }
                   }

            if (billsTO != null && billsTO.getBillHistory() != null && !billsTO.getBillHistory().isEmpty() )
             {

                 // The action of the first history entry picks the dialog. IP or FP gives a
                 // warning with a single OK option. Because YES_OPTION is 0, OK lets the action
                 // continue, while closing the dialog returns CLOSED_OPTION and blocks it.
                 String billAction=billsTO.getBillHistory().get(0).getAction();

                 if ("IP".equalsIgnoreCase(billAction) || "FP".equalsIgnoreCase(billAction))                {
                     String title = Internationalizer.getInstance().retrieveValue("INIwarning");
                     String[] options = {Internationalizer.getInstance().retrieveValue("INIok")};
                     String amountHistory = null;

                     String[] paramsIP = null;

                     List<String[]> iPlist = new ArrayList<>();
                     List<String[]> fPlist = new ArrayList<>();
                     String[] params = {billsTO.getBillID().toString(), billsTO.getBillerName()};

                     for(BillHistoryTO history: billsTO.getBillHistory()) {
                          // At most three IP entries and three FP entries are collected, each as a
                          // date, the fixed token "BOL" and the amount with an "R " prefix.
                          if ("IP".equalsIgnoreCase(history.getAction()) || "FP".equalsIgnoreCase(history.getAction())){                              amountHistory = "R " + CurrencyDetails.getInstance().getformattedAmount(history.getAmount().toString());                              paramsIP = new String[]{BillsUtil.getActionDate(history.getActionDate(), history.getActionTime()), "BOL", amountHistory};                             if ("IP".equalsIgnoreCase(history.getAction())) {                                 if (iPlist != null && iPlist.size() < 3) {                                     iPlist.add(paramsIP);                                 }                              } else {                                  if (fPlist != null && fPlist.size() < 3) {                                     fPlist.add(paramsIP);                                 }                              }                         }                     }


                    int returnValue = JOptionPane.showOptionDialog(null, BillsUtil.createContinueMessage("WRNPaymentDetails", iPlist, fPlist,params,true),

                            title, JOptionPane.YES_NO_CANCEL_OPTION,

                            JOptionPane.WARNING_MESSAGE, null, options, null);                     if (returnValue != JOptionPane.YES_OPTION) {               return false;                  }
                }else if ("ID".equalsIgnoreCase(billAction) || "FD".equalsIgnoreCase(billAction)) {


                    String[] options = {"INIproceed", "INIcancel"};

                    // For ID or FD, the date shown comes from the last history entry, formatted
                    // dd/MM/yyyy. Proceed returns true, so the remaining rows and all later checks
                    // are skipped.
                    String[] params = {(new SimpleDateFormat("dd/MM/yyyy")).format(billsTO.getBillHistory().get(billsTO.getBillHistory().size()-1).getActionDate())};


                    int returnValue = (int) SBI18NDisplayDialog.showI18NOptionsDialog(new SBMessage(2, "WRNEBPPBillDeclined", params), "INIwarning", params, 0, 2, options);

                    if (returnValue == 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            }

            if(!flag)
             return flag;
        }


            // A ZA account on the Urgent service level with highlighted on-us CDI rows may
            // continue only after the user agrees, and those on-us beneficiaries are then removed.
            if ("ZA".equals(getPayFromPnl().getSelectedAccountBankCountryCode()) &&
                    "Urgent".equalsIgnoreCase((String) getDetailsPnl().getServiceLevelCmbox().getSelectedItem()) &&
                    (containsOnusCdiHiglighted())) {
                boolean isAllowed = clearTableWarningProceed("PAY_WRNUrgentToNormalTransaction");
                if (!isAllowed) {
                    return false;
                } else {
                    removeOnUsbeneficiary();
                }
            }

            boolean forceRTGS = false;
            boolean isCdiAvailable= false;

            SBScrollableTable3 recipientTbl = getPayToPnl().getTblPayments();
            for(int row = 0;row < recipientTbl.getSBAbstractTable3().getRowCount();row++)
            {
                String benClassification=(String) getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getValueAt(row,"InsClassification");
                String cdiNumber=(String) getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getValueAt(row,"CdiNumber");
                BigDecimal amount=(BigDecimal) getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getValueAt(row,"TransferAmount");
                String benTxnType=(String) getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel().getValueAt(row,"InstrumentTxTypeName");
                // Because && binds tighter than ||, a row counts as CDI when its classification is
                // "cdi" (any case) or its CDI number is non-empty. isCdiAvailable is carried from
                // row to row through processCDITransaction, and a true result blocks the action
                // with the limit message.
                if((benClassification !=null && !"".equals(benClassification)) && "cdi".equalsIgnoreCase(benClassification) || (cdiNumber !=null && !"".equals(cdiNumber))){
                    isCdiAvailable=processCDITransaction(  isCdiAvailable,
                             amount, benTxnType);
                }
            }
            if(isCdiAvailable)
            {
                SBI18NDisplayDialog.showI18NOptionsDialog("PAY_ERRCDIACHLimit",
                        "INIinformation", 0, 1,new String[]{"INIok"});
                setMessage(new SBMessage(0,"PAY_ERRCDIACHLimit"));
                return false;
            }
           forceRTGS =   processForcedRTGS();

        String paymentCurrency = getPayFromPnl().getSelectedTransferCurrency();
        SBAbstractTable3 beneficiaryTbl = getPayToPnl().getTblPayments().getSBAbstractTable3();
        List<CheckCDITO> transactionTypeList = new ArrayList<CheckCDITO>();
        List<Boolean> isCDILIst = new ArrayList<Boolean>();
        List<String> billKeys = new ArrayList<String>();
        CheckCDITO cdito = null;
        List<Boolean> cdiAllowedList = new ArrayList<Boolean>();

        // BOP validation runs only for non-bill payments whose reportable map is non-empty and has
        // no "not Reportable" entry.
        if (!isBillsSelected && (bopReporatbleMap!= null && !bopReporatbleMap.isEmpty() && !bopReporatbleMap.containsValue("not Reportable") && !BopValidationUtils.isValidBopThirdPartyTransaction(bopReporatbleMap,updatedBopSynthesisDetailsTO,getPayToPnl().getTblPayments().getSBAbstractTable3()))) {
                return false;
            }
        for(int rowcount=0;rowcount<beneficiaryTbl.getRowCount();rowcount++) {
             String type = (String) beneficiaryTbl.getValueAt(rowcount,"InstrumentTxTypeName");

            // Any Urgent or RTGS row sets rtgsflag, which later leads to the RTGS confirmation.
            if (showUrgentTransactionTypeWarning && (("Urgent").equals(type) || ("RTGS").equals(type))) {
                rtgsflag=1;
            }

            int tableRowCount = beneficiaryTbl.getRowCount();
            for (int row = 0; row < tableRowCount; row++) {
                SBTableModel3 tableModel = beneficiaryTbl.getTableModel();
                Data billBillerData = tableModel.getDataForRow(row);
                cdito = new CheckCDITO();
                if(billBillerData.getValueMap().containsKey("InstrumentTxTypeName")) {
                    cdito.setServiceLevel(billBillerData.getValue("InstrumentTxTypeName"));
                }
                if(billBillerData.getValueMap().containsKey("BankCountryCode")) {
                    cdito.setBeneficiaryCountry(billBillerData.getValue("BankCountryCode"));
                }
                transactionTypeList.add(cdito);
                String cdiNo = null;
                if(billBillerData.getValueMap().containsKey("account_CDI") && billBillerData.getValue("account_CDI") != null){
                    accountNumber = billBillerData.getValue("account_CDI");
                    isCDILIst.add(billBillerData.getValueMap().containsKey("account_CDI"));
                    if(billBillerData.hasValueKey("CdiNumber") && billBillerData.getValue("CdiNumber")!=null){
                        cdiNo = (String)billBillerData.getValueMap().get("CdiNumber");
                    }
                    CdiQueryTO cdiQueryTO = new CdiQueryTO();
                    cdiQueryTO.setBillerAccountNumber(accountNumber);
                    za.co.sb.payments.beneficiary.to.BillerListTO billerListTOBen=
                    (za.co.sb.payments.beneficiary.to.BillerListTO)FlowFactory.getInstance().getFlowController().getTO("fetchBillers",cdiQueryTO);
                    // The biller list returned in the beneficiary package type is converted to the
                    // instruction-service BillerListTO before it is read.
                    billerListTO = BENEFICIARY_SERVICE_MAPPER.map(billerListTOBen);
                    if(billerListTO != null && billerListTO.getBillerList() != null){
                        List<BillerTO> billerList = billerListTO.getBillerList();
                        for(BillerTO billerTO1 :billerList){
                            // The biller is matched when either its biller id or its CDI number
                            // equals the row's CdiNumber.
                            if((billerTO1.getBillerId() != null && billerTO1.getBillerId().toString().equals(cdiNo))||(billerTO1.getCdiNumber() != null && billerTO1.getCdiNumber().toString().equals(cdiNo))){
                                billerTenderType = billerTO1.getBillerTenderType();
                                setBillerTenderType(billerTenderType);
                                String tendertype = getBillerTenderType();
                                boolean RTGS = false;
                                boolean EFT = false;
                                if ( tendertype != null ) {
                                    // Tender types are a comma-separated list, compared ignoring
                                    // case but with no trimming. "RTGS,EFT" accepts both, while
                                    // "RTGS, EFT" yields " EFT" and counts as RTGS only. A biller
                                    // that accepts RTGS but not EFT cannot be paid with a Normal
                                    // transaction type.
                                    String[] billerTenderAccepted = tendertype.split(",");
                                    for(int j = 0;j<billerTenderAccepted.length;j++){
                                        if( billerTenderAccepted[j].equalsIgnoreCase("RTGS")){
                                            RTGS = true;
                                        }else if(billerTenderAccepted[j].equalsIgnoreCase("EFT")){
                                            EFT = true;
                                        }
                                    }
                                    if(!EFT && RTGS && "Normal".equalsIgnoreCase(type)){
                                        String[] params = {tendertype};
                                        setMessage(new SBMessage(0, "PAY_ERRbillertendertype",params));
                                        return false;
                                    }

                                }
                            }
                        }
                    }
                }

                if(billBillerData.getValueMap().containsKey("Key1")){
                    // Key1 must parse as a long, and a non-numeric value throws
                    // NumberFormatException. Only non-negative keys are counted as bills.
                    if(Long.valueOf(billBillerData.getValue("Key1")) >= 0){
                        billKeys.add(billBillerData.getValue("Key1"));
                    }
                }
            }
        }
            getInstrumentTOForPayCodePopUp();

            int intrPayCodeCounter=0; //variable to hold the instrument pay codes , used to validate available pay codes and displayed pay codes in PayCode Popup
            List<InstrumentCusPayCodeValuesTO> instrumentCusPayCodeValuesList=instrCustPayCodeValuesListTO.getInstrumentCusPayCodeValuesTO();
            for (InstrumentCusPayCodeValuesTO instrumentCusPayCodeValuesTO :instrumentCusPayCodeValuesList)
            {
                if(instrumentTOForPayCode.getInstrumentID().equals(new Long (instrumentCusPayCodeValuesTO.getInstrumentKey()))){
                    intrPayCodeCounter++; //number of instrument level pay codes for the current Instrument
                }
            }

            // The flag is reset here so that an error from an earlier validation does not block
            // this one.
            payCodeErrorExist = false;
        /*verify if instrument PayCode is Mandatory*/
            for (InstrumentCusPayCodeValuesTO instrumentCusPayCodeValuesTO :instrumentCusPayCodeValuesList) {
                // Mandatory is recognised by matching the current locale's text for
                // PAY_INImandatory, ignoring case. Condition values in any other wording are
                // treated as optional.
                if (instrumentTOForPayCode != null &&
                        instrumentTOForPayCode.getInstrumentID().equals(new Long(instrumentCusPayCodeValuesTO.getInstrumentKey())) &&
                        instrumentCusPayCodeValuesTO.getCondition().equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("PAY_INImandatory"))){
                    if (updatedInstructionPayCodeValues == null || updatedInstructionPayCodeValues.size() == 0){
                        payCodeErrorExist=true;
                        setMessage(new SBMessage(0, "ERRmandatoryPayCodes"));
                        break;
                    }else if (updatedInstructionPayCodeValues.size() > 0){
                        int count = 0;
                        for (InstructionCustomerPayCodeValueTO instructionCustomerPayCodeValueTO : updatedInstructionPayCodeValues){
                            // Only the first intrPayCodeCounter entered values are inspected. With
                            // two instrument pay codes and five entered values, values three to
                            // five are never checked.
                            if (intrPayCodeCounter>count)
                            {
                                if(instructionCustomerPayCodeValueTO.getCustomerPayCodeKey()!=null && instructionCustomerPayCodeValueTO.getCustomerPayCodeKey().equals(new Long (instrumentCusPayCodeValuesTO.getCustomerPayCodeKey())) && instrumentCusPayCodeValuesTO.getCondition().equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("PAY_INImandatory"))){
                                    if (instructionCustomerPayCodeValueTO.getValue() == null || instructionCustomerPayCodeValueTO.getValue().isEmpty()){
                                        payCodeErrorExist=true;
                                        setMessage(new SBMessage(0, "ERRmandatoryField"));
                                        break;
                                    }
                                }
                            count++;
                            }else{
                                break;
                            }
                        }
                        if (payCodeErrorExist){
                            break;
                        }
                    }
                }
            }
        /*verify if transaction payCode is mandatory*/
        List<InstrTransTypeCustPayCodevaluesTO> instrTransTypeCustPayCodevaluesTOList=instrTransCustPayCodeValuesListTO.getInstrTransCusPayCodeValuesTO();

        int tableRowCountForPayCode = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
        ArrayList<Integer> pcCheckedAlready = new ArrayList<Integer>();
        for (InstrTransTypeCustPayCodevaluesTO instrTransCusPayCodeValueTO : instrTransTypeCustPayCodevaluesTOList){
            // Each customer pay code key is checked once, even when it appears under several
            // transaction types.
            if (pcCheckedAlready.contains(instrTransCusPayCodeValueTO.getCustomerPayCodeKey())){
                continue;
            }else{
                 pcCheckedAlready.add(Integer.valueOf(instrTransCusPayCodeValueTO.getCustomerPayCodeKey()));
            }
            for (InstrumentTransactionTypeTO instrumentTransactionTypeTO :getCurrentInstrument().getInstrumentTransactionTypeTOs()){
                if(instrumentTransactionTypeTO.getInstrumentTransactionTypeKey().equals(new Long (instrTransCusPayCodeValueTO.getInstrumentTransactionTypeKey())) && instrTransCusPayCodeValueTO.getCondition().equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("PAY_INImandatory"))){
                    for( int row=0; row < tableRowCountForPayCode; row++){
                        // While a mandatory transaction pay code applies, every row needs a
                        // non-empty pay code list at its own row index, and a value for that key.
                        // The breaks unwind to the outer loop, and payCodeErrorExist then makes
                        // the method return false below.
                        if(updatedTransactionRepairPayCodes.get(row) == null){
                            payCodeErrorExist=true;
                            setMessage(new SBMessage(0, "ERRmandatoryPayCodesAtTr"));
                            break;
                        }else if(updatedTransactionRepairPayCodes.get(row).size() == 0){
                            payCodeErrorExist=true;
                            setMessage(new SBMessage(0, "ERRmandatoryPayCodesAtTr"));
                            break;
                        } else{
                            for(TransactionPayCodeValueTO updateTrasnPayCodes :updatedTransactionRepairPayCodes.get(row)){
                                if(updateTrasnPayCodes.getCustomerPayCodeKey().equals(new Long (instrTransCusPayCodeValueTO.getCustomerPayCodeKey() )) && (updateTrasnPayCodes.getValue() == null || updateTrasnPayCodes.getValue().isEmpty())){
                                    payCodeErrorExist=true;
                                    setMessage(new SBMessage(0, "ERRmandatoryPayCodesAtTr"));
                                    break;
                               }
                            }
                        }
                        if(payCodeErrorExist){
                            break;
                        }
                    }
                    if(payCodeErrorExist){
                        break;
                    }
                }
            }
       }
       if (payCodeErrorExist)
       {
           return false;
       }
            boolean isFxInvolved=false;
            String selectedServiceLevel = getDetailsPnl().getSelectedServiceLevel();
            String transferCurrency =getPayFromPnl().getSelectedTransferCurrency();
            Long selectedAccountId = getPayFromPnl().getSelectedAccountId();
            boolean instrumentBillsAllowedCheck = false;
            List<Boolean> billerValidationAllowedList = new ArrayList<Boolean>();
            // The indicator is only ever set to true here, never cleared.
            billerValidationAllowedList=getInstrumentResolverThirdParty().checkBillerValidationAllowed(selectedAccountId,transferCurrency,selectedServiceLevel,transactionTypeList);
            if(billerValidationAllowedList.contains(true)){
            	 billerValidationIndicator=true;
            	 }
                 if (accountId != null && paymentCurrency != null)
                 {
                     isFxInvolved=instrumentResolver.isFXinvolved(accountId,paymentCurrency);
                 }
            String rateReqType = null;
            boolean pbdValidator = false;
            if(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem() != null) {
                 rateReqType = getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem().toString();
            }

           // The rate request type is compared against fixed English labels, and each label
           // selects its own panel validation.
           if (isFxInvolved && rateReqType != null && rateReqType.equalsIgnoreCase("Pre booked deal")){
                    pbdValidator = getCurrencyDetailsPnl().getCurrencyDetailsRealTime().validateScreen(action);
                if (!pbdValidator){
                    return false;
                }
            }else
               if (isFxInvolved && rateReqType != null && rateReqType.equalsIgnoreCase("Exchange rate Information")){
                   // The screen elements are validated only when the exchange rate info text is
                   // empty.
                   if(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel().getScrollPane().getText() != null &&  getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getExchangeRateInfoPanel().getScrollPane().getText().equalsIgnoreCase("")) {
                   ArrayList<SBMessage> errorMessages = validateScreenElements();
                           if(errorMessages.size()>0){
                           setMessages(errorMessages);
                           return false;
                       }
                   }
               }else if(isFxInvolved && rateReqType != null && rateReqType.equalsIgnoreCase("Request for quote")){
            	   boolean rfqAmountValidator = false;
            	   if(getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsRFQSA().getRequestforQuotePanel().isVisible()) {
             	  // A true result from the comparison is treated as the utilisation and transfer
             	  // amount not agreeing.
             	  rfqAmountValidator= getCurrencyDetailsPnl().getCurrencyDetailsRealTime().getCurrencyDetailsRFQSA().compareUtilizationAndTransferAmt(getPayToPnl().getTransferAmountTotal());
               	   if(rfqAmountValidator){
               		   setMessage(new SBMessage(0, "PAY_ERRUtilizationAndTransferAmt"));
               			   return false;
               		}
   	            }

               }
                // The FX warning is offered at most once per view, and the counter is raised
                // before the dialog, so cancelling also suppresses it next time. Index 1 is
                // cancel. Proceed submits at once, skipping the RTGS confirmation and the bill and
                // CDI checks below.
                if( isFxInvolved && currBic.equalsIgnoreCase("SBICAOLU") && countShowFXWrnAngola==0 ) {
                 countShowFXWrnAngola++;
                 String[] options = {"INIproceed", "INIcancel"};
                 int returnValue = 0;
                 returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_WRNFXInstructionValueDateNotGuaranteed", "INIwarning", 0, 2, options);
                 if (returnValue == 1) {
                     return false;
                 } else {
                     return doSubmit(action);
                 }
             }
                // Cancelling the RTGS confirmation records that the warning was declined.
                // Proceeding runs the bill and CDI allowance checks only when bill keys or CDI
                // rows exist.
                if(rtgsflag==1) {
                 int returnValue = 0;
                 String[] options = {"INIproceed", "INIcancel"};
                 returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_WRNconfirmCreateRTGS", "PAY_INIrtgsTransaction", 0, 2, options);

                 if (returnValue == 1) {
                     isUrgentTransactionTypeWarningDispayed = false;
                     return false;
                 } else {
                     isUrgentTransactionTypeWarningDispayed = true;
                 if (CollectionUtils.isNotEmpty(billKeys) || (CollectionUtils.isNotEmpty(isCDILIst) && isCDILIst.contains(true))) {
                         instrumentBillsAllowedCheck = getInstrumentResolverThirdParty().checkBillsWithCountry(selectedAccountId,transferCurrency,selectedServiceLevel,transactionTypeList);
                         cdiAllowedList = getInstrumentResolverThirdParty().checkCdi(selectedAccountId,transferCurrency,selectedServiceLevel,transactionTypeList);
                        if(CollectionUtils.isNotEmpty(billKeys) && !instrumentBillsAllowedCheck) {
                             listErrorMessages = new ArrayList<SBMessage>();
                             listErrorMessages.add(new SBMessage(0, "ERRInvalidBills"));
                             // Each failing check replaces listErrorMessages before it is shown,
                             // so both messages can be raised in one pass.
                             setErrorMessagesForBills();
                        }
                         if(CollectionUtils.isNotEmpty(isCDILIst) && isCDILIst.contains(true) && cdiAllowedList.contains(false)) {
                             listErrorMessages = new ArrayList<SBMessage>();
                             listErrorMessages.add(new SBMessage(0, "ERRcdiNotAllowed"));
                             setErrorMessagesForBills();
                         }
                     // The ternary has the lowest precedence: the result is false if either the
                     // bill check or the CDI check failed, and otherwise it is doSubmit's result.
                     return CollectionUtils.isNotEmpty(billKeys) && !instrumentBillsAllowedCheck || CollectionUtils.isNotEmpty(isCDILIst) && isCDILIst.contains(true) && cdiAllowedList.contains(false) ? false : doSubmit(action);
                     } else {
                         return doSubmit(action);
                     }
                 }
             } else if ("Synchronised".equalsIgnoreCase(selectedServiceLevel) || "Value dated".equalsIgnoreCase(selectedServiceLevel)) {

                    int doSubmitIndicator=0;

                 if (this.instructionCRUDTO != null) {
                     List<Long> returnedBillKey = new ArrayList<Long>();
                     for (TransactionCRUDTO transactionCRUDTO : this.instructionCRUDTO.getCreditTransactions()) {
                         if (transactionCRUDTO.getBillsTO() != null && transactionCRUDTO.getBillsTO().getBillKey() != null) {
                             returnedBillKey.add(transactionCRUDTO.getBillsTO().getBillKey());

                         }
                     }
                     if (returnedBillKey.size() == 0 || returnedBillKey == null) {
                         returnedBillKey = getBillKey(this.instructionCRUDTO);
                     }

                     if (returnedBillKey != null && returnedBillKey.size() > 0) {
                         listErrorMessages = new ArrayList<SBMessage>();
                         listErrorMessages.add(new SBMessage(0, "ERRInvalidBills"));
                         setErrorMessagesForBills();
                         return false;
                     } else if (isCDILIst != null && isCDILIst.size() > 0 && isCDILIst.contains(true)) {
                         if (transactionTypeList != null && transactionTypeList.size() > 0) {
                             cdiAllowedList = getInstrumentResolverThirdParty().checkCdi(selectedAccountId,transferCurrency,selectedServiceLevel,transactionTypeList);
                             if (cdiAllowedList.contains(false)) {
                                 listErrorMessages = new ArrayList<SBMessage>();
                                 listErrorMessages.add(new SBMessage(0, "ERRcdiNotAllowed"));
                                 setErrorMessagesForBills();
                                 return false;
                             }
                         }

                     }
                     else {
                         doSubmitIndicator=1;

                     }
                          if(doSubmitIndicator == 1)
                          { return doSubmit(action); }
             return true;
                 }else{
                     // Without a loaded instruction, the decision is left to validateCdiAllowed.
                     return validateCdiAllowed(action, transactionTypeList, isCDILIst);
                 }

            }
            else if (selectedAccountId != null && transferCurrency != null && selectedServiceLevel != null) {
                int tableRowCount = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
                List<Boolean> editableIndicatorList = new ArrayList<Boolean>();
                List<CheckCDITO> transactionType = new ArrayList<CheckCDITO>();
                CheckCDITO cdiTo = null;
                for(int row = 0; row < tableRowCount; row++) {
                    cdiTo = new CheckCDITO();
                    SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
                    Data dataCdiKey = tableModel.getDataForRow(row);
                    if(dataCdiKey.getValueMap().containsKey("InstrumentTxTypeName")) {
                        cdiTo.setServiceLevel(dataCdiKey.getValue("InstrumentTxTypeName"));
                    }
                    if(dataCdiKey.getValueMap().containsKey("BankCountryCode")) {
                        cdiTo.setBeneficiaryCountry(dataCdiKey.getValue("BankCountryCode"));
                    }
                    transactionType.add(cdiTo);
                    Boolean isTransferAmountEditable = tableModel.isCellEditable(row, "TransferAmount");
                    if(!isTransferAmountEditable) {
                    editableIndicatorList.add(isTransferAmountEditable);
                    }
                    isCDILIst.add(dataCdiKey.getValueMap().containsKey("account_CDI"));
                }

                List<String> tempBillKeys = new ArrayList<String>();
                int tableRowCount1 = getPayToPnl().getTblPayments().getSBAbstractTable3().getRowCount();
                for (int row = 0; row < tableRowCount1; row++) {
                    SBTableModel3 tableModel = getPayToPnl().getTblPayments().getSBAbstractTable3().getTableModel();
                    Data dataBillKey = tableModel.getDataForRow(row);
                    if (dataBillKey.getValueMap().containsKey("Key1")) {
                        if (Long.valueOf(dataBillKey.getValue("Key1")) >= 0) {
                            tempBillKeys.add(dataBillKey.getValue("Key1"));
                        }
                    }
                }

                    // With no bill keys and no CDI row, the payment is submitted without asking
                    // the resolver.
                    if (!CollectionUtils.isNotEmpty(billKeys) && (!CollectionUtils.isNotEmpty(isCDILIst) || !isCDILIst.contains(true))) {
                    return doSubmit(action);
                } else {
                    instrumentBillsAllowedCheck = getInstrumentResolverThirdParty().checkBillsWithCountry(selectedAccountId,transferCurrency,selectedServiceLevel,transactionTypeList);
                    cdiAllowedList = getInstrumentResolverThirdParty().checkCdi(selectedAccountId,transferCurrency,selectedServiceLevel,transactionTypeList);
                    if (CollectionUtils.isNotEmpty(billKeys) && !instrumentBillsAllowedCheck) {
                        listErrorMessages = new ArrayList<SBMessage>();
                        listErrorMessages.add(new SBMessage(0, "ERRInvalidBills"));
                        setErrorMessagesForBills();
                        }
                    if (CollectionUtils.isNotEmpty(isCDILIst) && isCDILIst.contains(true) && cdiAllowedList.contains(false)) {
                        listErrorMessages = new ArrayList<SBMessage>();
                        listErrorMessages.add(new SBMessage(0, "ERRcdiNotAllowed"));
                        setErrorMessagesForBills();
                    }

                    return CollectionUtils.isNotEmpty(billKeys) && !instrumentBillsAllowedCheck || CollectionUtils.isNotEmpty(isCDILIst) && isCDILIst.contains(true) && cdiAllowedList.contains(false) ? false : doSubmit(action);
                }

            }
            else {
                // When the account, currency or service level is missing, the bill and CDI
                // allowance checks are skipped and the payment is submitted.
                return doSubmit(action);
            }
        }

        // Only a row whose PayAlert is the localised view-details text or "Edit" passes. With no
        // row selected, the check falls through to true.
        if ("PayAlertViewTemp".equals(action)){
            int rowIndex = getPayToPnl().getTblPayments().getSBAbstractTable3().getSelectedRow();
            if (rowIndex != -1){
                Data data = new DataImpl();
                data = getPayToPnl().getTblPayments().getSBAbstractTable3().getDataForRow(rowIndex);
                String payAlert = data.getValue("PayAlert");
                if (!(payAlert.equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("PAY_INIviewDetails"))) && !(payAlert.equalsIgnoreCase("Edit"))) {
                    return false;
                }else{
                    // Alert details are passed on only for view-details, not for Edit.
                    if (payAlert.equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("PAY_INIviewDetails")) && (getPayToPnl().getPayAlertDetails() != null)){
                        setPayAlertDetailsListView(getPayToPnl().getPayAlertDetails());
                    }
                    return true;
                }
            }
        }

        // Actions not handled above need no validation.
        return true;
    }
}
