package za.co.sb.payments.client.instructions.view.tpp;
import java.math.BigDecimal;
import java.util.logging.Logger;

import za.co.sb.cashmanutils.to.TypeCastTransferObject;
import za.co.sb.core.client.components.calendar.SBDateFormattedField;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.fxservice.to.FXResponseTO;
import za.co.sb.payments.instructionservice.to.AlertDetailsListTO;
import za.co.sb.payments.instructionservice.to.BillerObligationCategoryTO;
import za.co.sb.payments.instructionservice.to.BillerObligationTO;
import za.co.sb.payments.instructionservice.to.BillerRegionTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionTO;
import za.co.sb.payments.instructionservice.to.LimitUtilisationTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.to.fx.FXRequestTO;

public class EditPaymentView extends AbstractPaymentView implements ScreenComponent {

    private InstructionCRUDTO updatedInstructionCRUDTO = null;
    private final Logger log = LoggerFactory.getLoggerComponent().getLogger(className);
    private boolean shouldDisplayMT101SuccessMsg = false;
    private int issueCountforMT101Warining = 0;
    private boolean repopulateCRUDTOFlag = true;
    private boolean isAddToBatch = false;
    protected TransactionCRUDTO transCRUDTOforPBD = null;

    @Override
    public void notifyAction(String action) {
        // Navigation parameters are reset before every action. Each action name is tested
        // separately, so combined names such as "BopListAndReason" run both preparations.
        resetNavigationParameters();
        if ("SelectBeneficiary".equals(action)) {
            prepareSelectBeneficiaryNavParameters();
            popupFlag = true;
        }
        if ("CreateBeneficiary".equals(action)){
        prepareCreateAdhocBeneficiaryNavParameters();
        popupFlag = true;
        }
         if ("UploadTransactions".equals(action)){
        popupFlag = true;
        }
        if ("BopReason".equals(action) || "BopReasonForPaymentReason".equals(action)) {
            prepareBOPNavParameters();
        }
        if ("BopList".equals(action) || "BopListForPaymentReason".equals(action)) {
            prepareBOPListNavParameters();
        }
        if ("BopListAndReason".equals(action) || "BopListAndReasonForPaymentReason".equals(action)) {
            prepareBOPListNavParameters();
            prepareBOPNavParameters();
        }
        
        if ("BopSynthesisPopUp".equals(action)) {
            prepareBoPData();
        }
         if ("DocPopUp".equals(action)) {
            // The selected beneficiary row's UniqueColumnID becomes selectedAccountNo for the
            // document popup.
            int row = getPayToPnl().getSelectedRow();
            Data beneficiaryData = getPayToPnl().getSelectedData(row);
            selectedAccountNo = beneficiaryData.getValue("UniqueColumnID");
         }
        if ("OffshoreDetails".equals(action)) {
            prepareOffshoreDetailsNavParameters();
        }

        if ("SelectBill".equals(action)) {
            isBillsSelected = true;
            prepareSelectBillNavParameters();
            popupFlag = true;
        }
         if ("SubmitPayment".equals(action) && repopulateCRUDTOFlag) {
                        // The glass pane is lifted so the modal disclaimer can take input, then
                        // restored for the rest of the submit flow. The disclaimer shows only when
                        // the MT101 message is flagged and no warning issues were counted.
                        if (shouldDisplayMT101SuccessMsg && issueCountforMT101Warining == 0) {
                            FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                            SBI18NDisplayDialog.showI18NOptionsDialog(
                                    "PAY_MSGcdDisclaimerOffshorePayment", "INIwarning",
                                    0,
                                    2, new String[]{"INIok"});
                            FlowFactory.getInstance().getFlowController().activateGlasspane();
                        }

            // While the last update carries a limit warning, prepareCRUDTO is skipped, so the
            // already prepared instruction is resubmitted unchanged. Without a prior update it is
            // always rebuilt.
            if (updatedInstructionCRUDTO != null) {
                if (!updatedInstructionCRUDTO.getLimitWarning()) {
                    prepareCRUDTO();
                }
            } else {

                prepareCRUDTO();
            }
            // Cancel and reset are disabled once submission starts, even when prepareCRUDTO was
            // skipped.
            getCancelBtn().setEnabled(false);
            getResetBtn().setEnabled(false);        }

        if ("AddToBatch".equals(action) && repopulateCRUDTOFlag) {
            isAddToBatch = true;
            if (updatedInstructionCRUDTO != null) {

                // Unlike submit, adding to a batch also rebuilds under a limit warning when the
                // instruction has a rate request type and FX on instruction is "Yes".
                if (!updatedInstructionCRUDTO.getLimitWarning()
                        || (updatedInstructionCRUDTO.getRateRequestType() != null
                        && "Yes".equalsIgnoreCase(updatedInstructionCRUDTO.getFxOnInstruction()))) {
                    prepareCRUDTO();
                }

            } else {
                prepareCRUDTO();
            }

        }
        if ("Cancel".equals(action)) {
            resetMessage();
            // Cancelling drops the prepared instruction and records "Cancel" as the current action
            // before bills are re-added.
            instructionCRUDTO = null;
            super.action = "Cancel";
            addBillsAfterCancel();
        }


        if ("DoubleClickViewLimits".equals(action)) {
            // limitCheckerTO is created once and then reused, so every field is overwritten on
            // each request.
            if (limitCheckerTO == null) {
                limitCheckerTO = new InstructionTO();
            }
            limitCheckerTO.setFromAccount(getPayFromPnl().getAccountNumberComboTable().getSelectedItem().toString());
            limitCheckerTO.setInstructionClassificationType("ThirdPartyPayment");
            // If the date cannot be read, the warning is logged and the limit fetch still runs
            // with whatever execution date the TO already holds.
            try {
                limitCheckerTO.setExecutionDate(getDetailsPnl().getValueDateTxt().getSelectedDate(
                        SBDateFormattedField.DateType.FROM_DATE).getTime());
            } catch (TanzaniteBusinessException e) {
                log.warning("TanzaniteBusinessException in EditPaymentView.notifyAction()" + e.getMessage());
            }
            limitCheckerTO.setAccountKey(getSelectedAccountId());
            limitCheckerTO.setPaymentType("Collection");
            limitCheckerTO.setCreditLimitKey(originalInstruction.getCustomerPaymentProfileKey().toString());
            limitCheckerTO.setTransferCurrency(getPayFromPnl().getSelectedTransferCurrency());
            // The amount is the batch total of the last updated credit transactions. Before any
            // update, zero is used.
            if (updatedInstructionCRUDTO != null) {
                limitCheckerTO.setInstructionAmount(getBatchTotal(updatedInstructionCRUDTO.getCreditTransactions()));
            } else {
                limitCheckerTO.setInstructionAmount(BigDecimal.ZERO);
            }            limitCheckerTO.setInstrumentKey(this.getCurrentInstrument().getInstrumentID());
            overallPaymentsLimitsTO = (LimitUtilisationTO) TypeCastTransferObject.typeCast(
                    FlowFactory.getInstance().getFlowController().getTO("FetchOverallPaymentViewLimits", limitCheckerTO));
        }
        
          if ("PayCodeDetails".equals(action)) {
            getInstrumentTOForPayCodePopUp(); 
          }
          
          if ("TransactionPayCodeDetails".equals(action)) {
            getInstrumentTOForPayCodePopUp();
            // Cache the instrument's transaction types and the selected row for the
            // transaction-level pay code popup.
            instrTransTypeTOListForPCPopUp = this.getCurrentInstrument().getInstrumentTransactionTypeTOs();
            SBAbstractTable3 table = this.getPayToPnl().getTblPayments().getSBAbstractTable3();
            selectedRow = table.getSelectedRow();
          }

        if ("PayAlertViewTemp".equals(action)) {
            int rowIndex = getPayToPnl().getTblPayments().getSBAbstractTable3().getSelectedRow();
            // -1 means no row is selected, so nothing is opened.
            if (rowIndex != -1) {
                Data data = new DataImpl();
                data = getPayToPnl().getTblPayments().getSBAbstractTable3().getDataForRow(rowIndex);
                Data payAlertData = data.getChild(AlertDetailsListTO.class.getSimpleName());
                // payAlertList stays null when the row has no alert child, and null is passed on
                // as is.
                AlertDetailsListTO payAlertList = null;
                if (payAlertData != null) {
                    payAlertList = (AlertDetailsListTO) TransferObjectUtil.returnInstanceFromData(
                            new AlertDetailsListTO(), payAlertData);
                }
                String payAlert = data.getValue("PayAlert");
                // "Edit" is compared literally, while view mode is compared against the localized
                // label. setIndex ties the edited alert details to this row.
                if (payAlert.equalsIgnoreCase("Edit")) {
                    setIndex(rowIndex);
                    this.setPayAlertDetailsList(payAlertList);
                    FlowFactory.getInstance().getFlowController().fireAction("EditPayAlertDetails");
                } else if (payAlert.equalsIgnoreCase(Internationalizer.getInstance().retrieveValue("PAY_INIviewDetails"))) {
                    this.setPayAlertDetailsListView(payAlertList);
                    FlowFactory.getInstance().getFlowController().fireAction("PayAlertView");
                }
            }
        }
        if ("ExchangeRateInformation".equals(action) && fxResponseHolder.containsKey(getPayToPnl().getSelectedRowUniqueID())) {
            fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).setAlreadyFxCaptured(true);
            setFxProcessorTO(fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()));
        }
        if ("PreBookedDeal".equals(action)) {
            // An existing holder entry is marked captured and given a fresh mapped copy of the
            // rebuilt RFQ request.
            if (fxResponseHolder.containsKey(getPayToPnl().getSelectedRowUniqueID())) {
                fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).setAlreadyFxCaptured(true);
                rfqRequestTO = prepareRFQRequestTOforTransaction(rfqRequestTO, false);
                fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).setRfqReuestTO((FXRequestTO) DozerMapper.map(rfqRequestTO, FXRequestTO.class));
                setFxProcessorTO(fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()));
            } else {
                // With no holder entry, the current fxProcessorTO is reused. It is marked not
                // captured and tagged with the selected row's id before being passed on.
                fxProcessorTO.setAlreadyFxCaptured(false);
                fxProcessorTO.setRowAccountId(getPayToPnl().getSelectedRowUniqueID());
                setFxProcessorTO(fxProcessorTO);
            }
        }
        if ("CurrencyDetails".equals(action)) {
            SBAbstractTable3 table = this.getPayToPnl().getTblPayments().getSBAbstractTable3();
            selectedRow = table.getSelectedRow();
            // The rate request type is read straight from the view's selected row index. "Request
            // for quote" is matched case-sensitively, while the other two types ignore case.
            if ("Pre booked deal".equalsIgnoreCase(table.getTableModel().getAbsoluteValueAt(selectedRow, "RateRequestType").toString())) {
                pbdOnEdit = true;
                isUtilised = true;
                // Clear the stored pre-booked deal transaction so the popup fired next does not
                // reuse one from an earlier row.
                transCRUDTOforPBD = null;
                FlowFactory.getInstance().getFlowController().fireAction("PreBookedDeal");
            }
            if ("Exchange rate Information".equalsIgnoreCase(table.getTableModel().getAbsoluteValueAt(selectedRow, "RateRequestType").toString())) {
                FlowFactory.getInstance().getFlowController().fireAction("ExchangeRateInformation");
            }
            if ("Request for quote".equals(table.getTableModel().getAbsoluteValueAt(selectedRow, "RateRequestType").toString())) {
                // For a row with a holder entry but no FX response yet, seed the response from the
                // original instruction. The credit transaction and its exchange rate entry are
                // both taken at selectedRow, and the expiry date becomes the value date.
                if (fxResponseHolder.containsKey(getPayToPnl().getSelectedRowUniqueID()) && fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).getFxResponseTO() == null) {
                    responseTO = new FXResponseTO();
                    TransactionCRUDTO credtitTansactions = originalInstruction.getCreditTransactions().get(selectedRow);
                    responseTO.setRate(credtitTansactions.getTransactionExchangeRateList().get(selectedRow).getRate());
                    responseTO.setCurrencyPair(credtitTansactions.getTransactionExchangeRateList().get(selectedRow).getCurrencyPair());
                    responseTO.setValueDate(credtitTansactions.getTransactionExchangeRateList().get(selectedRow).getExpiryDate());
                    // Two FXResponseTO types are in play. DozerMapper maps the instruction-service
                    // one into the fx type that the holder stores.
                    fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).setFxResponseTO((za.co.sb.payments.to.fx.FXResponseTO) DozerMapper.map(responseTO, za.co.sb.payments.to.fx.FXResponseTO.class));

                }
                FlowFactory.getInstance().getFlowController().fireAction("RFQSATxnLevelView");
            }
        }
        if ("RFQSAConfirmMsgId".equals(action)) {
            SBAbstractTable3 table = this.getPayToPnl().getTblPayments().getSBAbstractTable3();
            // The RFQ confirmation keeps its own row index, separate from selectedRow.
            selectedRowforRFQ = table.getSelectedRow();

        }
         if ("RFQSATxnLevelView".equals(action) && fxResponseHolder.containsKey(getPayToPnl().getSelectedRowUniqueID())) {
             fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()).setRfqReuestTO((FXRequestTO) DozerMapper.map(prepareRFQRequestTOforTransaction(rfqRequestTO, false), FXRequestTO.class));
             setFxProcessorTO(fxResponseHolder.get(getPayToPnl().getSelectedRowUniqueID()));
         }
        if ("BeneficiaryReference".equals(action)) {
            SBAbstractTable3 table = this.getPayToPnl().getTblPayments().getSBAbstractTable3();
            selectedRow = table.getSelectedRow();
        }
        if("AdditionalPaymentInfoView".equals(action)){
            SBAbstractTable3 paytable = this.getPayToPnl().getTblPayments().getSBAbstractTable3();
            // The view row is converted to a model row so that a sorted table still returns the
            // clicked payment's data.
            Data data = paytable.getDataForRow(paytable.convertRowIndexToModel(paytable.getSelectedRow()));
            if (data.hasValueKey("BillerId") && data.getValue("BillerId")!= null) {
                // Long.valueOf throws NumberFormatException if BillerId is not numeric.
                setBillerRegionId(Long.valueOf(data.getValue("BillerId")));
            }
            if(data.hasValueKey("SelectedRegionName") && data.getValue("SelectedRegionName")!= null){
                // Codes are resolved to display names through the lists keyed by BillerId. The
                // names are written back into the row so the later "AdditionalPaymentInfo" action
                // can read them. The first match wins. With no match, the earlier setter values
                // and row values stay.
                for (BillerRegionTO billerRegion : billerRegionObligationTO.getBillerRegionMap().get(Long.valueOf(data.getValue("BillerId")))) {
                    if(data.getValue("SelectedRegionName").equalsIgnoreCase(billerRegion.getRegionCode())){
                        setRegionName(billerRegion.getRegionName());
                         data.addValue("RegionName", billerRegion.getRegionName());
                        break;
                    }
                }
            }
            if(data.hasValueKey("SelectedObligationKey") && data.getValue("SelectedObligationKey")!= null){
                for (BillerObligationTO billerObligationTO : billerRegionObligationTO.getBillerObligationMap().get(Long.valueOf(data.getValue("BillerId")))) {
                    if(data.getValue("SelectedObligationKey").equalsIgnoreCase(billerObligationTO.getBillerObligationId().toString())){
                        setTaxObligation(billerObligationTO.getObligationDesc());
                         data.addValue("TaxObligation", billerObligationTO.getObligationDesc());
                        break;
                    }
                }
            }
            if(data.hasValueKey("SelectedCategoryKey") && data.getValue("SelectedCategoryKey")!= null){
                for (BillerObligationCategoryTO billerObligationCategoryTO : billerRegionObligationTO.getBillerOblCategoryMap().get(Long.valueOf(data.getValue("BillerId")))) {
                    if(data.getValue("SelectedCategoryKey").equalsIgnoreCase(billerObligationCategoryTO.getObligationCategoryKey().toString())){
                        setTaxCategory(billerObligationCategoryTO.getObligationCategoryDesc());
                        data.addValue("TaxCategory", billerObligationCategoryTO.getObligationCategoryDesc());
                        break;
                    }
                }
            }
            // Open the details only when the cell shows the localized "INIView" text.
            if(data.hasValueKey("AdditionalPaymentInfo") && data.getValue("AdditionalPaymentInfo")!= null && Internationalizer.getInstance().retrieveValue("INIView").equalsIgnoreCase(data.getValue("AdditionalPaymentInfo"))){
                FlowFactory.getInstance().getFlowController().fireAction("AdditionalPaymentInfo");
            }
            
        }
        if("AdditionalPaymentInfo".equals(action)){
           SBAbstractTable3 paytable = this.getPayToPnl().getTblPayments().getSBAbstractTable3(); 
           Data data = paytable.getDataForRow(paytable.convertRowIndexToModel(paytable.getSelectedRow())); 
           // Each field is set from the row or set to null, so values from a previously opened row
           // do not carry over.
           setRegionName(data.hasValueKey("RegionName") && data.getValue("RegionName")!= null ? data.getValue("RegionName"):null);
           setTaxCategory(data.hasValueKey("TaxCategory") && data.getValue("TaxCategory")!= null ? data.getValue("TaxCategory"):null);
           setTaxObligation(data.hasValueKey("TaxObligation") && data.getValue("TaxObligation")!= null ? data.getValue("TaxObligation"):null);
           setSelectedBillerRegion(data.hasValueKey("SelectedRegionName") && data.getValue("SelectedRegionName")!= null ? data.getValue("SelectedRegionName"):null);
           // Obligation and category keys are parsed back to Long, and a non-numeric value throws
           // NumberFormatException.
           setSelectedBillerObligationKey(data.hasValueKey("SelectedObligationKey") && data.getValue("SelectedObligationKey")!= null ? Long.valueOf(data.getValue("SelectedObligationKey")):null);
           setSelectedBillerObligationCategoryKey(data.hasValueKey("SelectedCategoryKey") && data.getValue("SelectedCategoryKey")!= null ? Long.valueOf(data.getValue("SelectedCategoryKey")):null);
        }
    }
}
