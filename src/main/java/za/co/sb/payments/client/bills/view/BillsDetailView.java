package za.co.sb.payments.client.bills.view;

import com.clear2pay.bph.logging.LogFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;
import org.mapstruct.factory.Mappers;

import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.databinderadapter.DataBinder;
import za.co.sb.core.client.components.databinderadapter.DataBindingException;
import za.co.sb.core.client.components.dialog.SBDisplayDialog;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.field.SimpleFieldContainer;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.internationalizer.UnableToFindInternationalizationKeyException;
import za.co.sb.core.client.utils.currency.CurrencyDetails;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.common.to.StringParamQueryTO;
import za.co.sb.payments.biller.to.BillerQueryTO;
import za.co.sb.payments.bills.to.BillHistoryTO;
import za.co.sb.payments.bills.to.BillQueryTO;
import za.co.sb.payments.bills.to.BillsTO;
import za.co.sb.payments.bills.to.DueDateValidationRequiredforBillsTO;
import za.co.sb.payments.bills.to.DynamicFeildValueTO;
import za.co.sb.payments.common.client.utils.BillsUtil;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.common.utils.payments.status.RetrieveStatusUtility;
import za.co.sb.payments.instructionservice.to.CustomerPaymentProfileTO;
import za.co.sb.payments.instructionservice.to.OverallCustomerLimitTO;
import za.co.sb.payments.instructionservice.to.PaymentProfileListTO;
import za.co.sb.payments.interfacemapper.BillsServiceMapper;
import za.co.sb.payments.to.biller.MyBillsListTO;

public class BillsDetailView extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = -4169746725376269879L;

    private SBNavButton backToList = null;
    private SimpleFieldContainer billDetailPanel;
    private Logger log = Logger.getLogger(this.getClass().getName());
    private SBNavButton payBills;
    private SBNavButton print;
    private SBNavButton declineBills;
    private SBPanel pnlButtons;
    String date;
    private boolean overallCustomerLimitExist = true;
    private String billID;
    private String status;
    private String billIDString;
    String currency;
    String amount;
    private boolean fromBills;

    private String billAction ;
    private String billerStatus;

    private SBLabel statusLbl;

    MyBillsListTO listTO = new MyBillsListTO();

    private BillsTO billsTO;

    public BillsTO getBillsTO() {
        return billsTO;
    }

    public void setBillsTO(BillsTO billsTO) {
        this.billsTO = billsTO;
    }

    public String getBillID() {
        return billID;
    }

    public void setBillID(String billID) {
        this.billID = billID;
    }

    public String getBillIDString() {
        return billIDString;
    }

    public void setBillIDString(String billIDString) {
        this.billIDString = billIDString;
    }

    protected SBI18NTitledBorder getBorderDetails() {
        return new SBI18NTitledBorder("PAY_INIbillDetails");
    }

    public void initializeAndLayoutComponents() {
        if (billsTO.getStatus() != null) {
            billerStatus = billsTO.getStatus();
        }

        if (null != billsTO.getEbppResponseStatus() && billsTO.getEbppResponseStatus().equals("DEREGISTERED")) {
            getPayBillsBtn().setEnabled(false);
        }
        boolean checkIfFP = false;
        if (billsTO.getBillHistory() != null && !billsTO.getBillHistory().isEmpty()) {
            billAction = billsTO.getBillHistory().get(0).getAction();
            for (BillHistoryTO history : billsTO.getBillHistory()) {
                if ("ID".equalsIgnoreCase(history.getAction()) || "IP".equalsIgnoreCase(history.getAction())
                        || "FP".equalsIgnoreCase(history.getAction()) || "FD".equalsIgnoreCase(history.getAction())) {
                    if ("FP".equalsIgnoreCase(history.getAction())) {
                        checkIfFP = true;
                    }
                    date = BillsUtil.getActionDate(history.getActionDate(), null);
                    if (history.getAmount() != null) {
                        amount = CurrencyDetails.getInstance().getformattedAmount(history.getAmount().toString());
                    }

                    currency = billsTO.getCurrencyCode();
                }
            }
            getHistoryPanel().setVisible(checkIfFP);
        } else {
            billAction = "SARS";
        }
        FluentGridBagHelper layoutHelper = new FluentGridBagHelper(this);
        layoutHelper.weightX(1.0f).weightY(0.0f).fillHoriz().insetTop(10).add(getBillDetailPanel()).newRow()
                .add(getHistoryPanel()).newRow().anchorS().weightY(1.0f).add(getButtonsPanel());
    }

    private SimpleFieldContainer getBillDetailPanel() {
        if (billDetailPanel == null) {
            billDetailPanel = new SimpleFieldContainer();
            billDetailPanel.setBorder(new SBI18NTitledBorder("PAY_INIbillDetails"));
            FluentGridBagHelper layoutHelper = new FluentGridBagHelper(billDetailPanel);

            layoutHelper.weightX(1.0f).anchorNW().insetRight(10).insetBottom(10)
                    .addSimpleField("billID", new SBLabel(), false, FillBehavior.HORIZONTAL, "PAY_INIsearchBillid")
                    .addSimpleField("billerName", new SBLabel(), false, FillBehavior.HORIZONTAL, "INIBillername")
                    .addSimpleField("channelCountry", new SBLabel(), false, FillBehavior.HORIZONTAL,
                            "INIcountryRegion")
                    .addSimpleField("billerReference", new SBLabel(), false, FillBehavior.HORIZONTAL,
                            "PAY_INIreference")
                    .newRow()
                    .addSimpleField("transactionAmount", new SBLabel(), false, FillBehavior.HORIZONTAL, "PAY_INIamount")
                    .addSimpleField("currencyCode", new SBLabel(), false, FillBehavior.HORIZONTAL, "PAY_INIcurrency")
                    .addSimpleField("dueDate", new SBLabel(), false, FillBehavior.HORIZONTAL, "PAY_INIdueDate")
                    .addSimpleField("status", getStatusLbl(), false, FillBehavior.HORIZONTAL, "PAY_INIstatus");
            if (billsTO.getDynamicFeildValueTO() != null) {
                int i = 0;
                for (DynamicFeildValueTO dynamicFeildValueTO : billsTO.getDynamicFeildValueTO().getDynamicFeildList()) {
                    if (dynamicFeildValueTO.getDynamicLabel() != null || dynamicFeildValueTO.getDynamicValue() != null) {

                        String label = dynamicFeildValueTO.getDynamicLabel();

                        label = setDynamicLabelValues(label);

                        // dynamic fields continue the grid, wrapping after the 3rd and 7th
                        if (i == 3 || i == 7) {
                            layoutHelper.newRow();
                        }

                        layoutHelper.addSimpleField(Integer.toString(i), new SBLabel(), false,
                                FillBehavior.HORIZONTAL, "PAY_INIdynamicLabel", new String[]{label});
                        i++;
                    }
                }
            }

            billDetailPanel.findField("billID").setComponentDimensions(200, 22);
            billDetailPanel.findField("billerName").setComponentDimensions(200, 22);
            billDetailPanel.findField("transactionAmount").setComponentDimensions(200, 22);
            billDetailPanel.findField("currencyCode").setComponentDimensions(200, 22);
            billDetailPanel.findField("billerReference").setComponentDimensions(200, 22);
            billDetailPanel.findField("channelCountry").setComponentDimensions(200, 22);
            billDetailPanel.findField("status").setComponentDimensions(400, 22);

            if (billsTO.getDynamicFeildValueTO() != null) {
                int i = 0;
                for (DynamicFeildValueTO dynamicFeildValueTO : billsTO.getDynamicFeildValueTO().getDynamicFeildList()) {
                    if (dynamicFeildValueTO.getDynamicLabel() != null || dynamicFeildValueTO.getDynamicValue() != null) {
                        billDetailPanel.findField(Integer.toString(i)).setComponentDimensions(200, 22);
                        i++;
                    }
                }
            }

        }

        return billDetailPanel;
    }

    private SBLabel getStatusLbl() {
        if (statusLbl == null) {
            statusLbl = new SBLabel();
            statusLbl.setPreferredSize(new Dimension(400, 22));
            statusLbl.setMaximumSize(new Dimension(400, 22));
            statusLbl.setMinimumSize(new Dimension(400, 22));
            statusLbl.setSize(new Dimension(400, 22));
        }
        return statusLbl;
    }

    private SBPanel getButtonsPanel() {
        if (pnlButtons == null) {
            pnlButtons = new SBPanel();
            FluentGridBagHelper layoutHelper = new FluentGridBagHelper(pnlButtons);
            layoutHelper.weightX(1.0f).anchorW().insets(10, 10, 10, 10).add(getDeclineBillsBtn()).anchorC()
                    .add(getPayBillsBtn()).anchorE().add(getPrint()).anchorE().weightX(-20.0F).add(getBackToList());
        }
        return pnlButtons;
    }

    private SBNavButton getPrint() {
        if (print == null) {
            print = new SBNavButton("Print", "INIprint");
            PaymentConstants.setStandard100Dimension(print);
        }
        return print;
    }

    private Component getBackToList() {
        if (backToList == null) {
            backToList = new SBNavButton("BackToListAction", "INIbackToList");
            PaymentConstants.setStandard100Dimension(backToList);
        }
        return backToList;

    }

    private Component getPayBillsBtn() {
        if (payBills == null) {
            payBills = new SBNavButton("PayBillsAction", "INIpayBills");
            PaymentConstants.setStandard100Dimension(payBills);
        }
        return payBills;
    }

    private Component getDeclineBillsBtn() {
        if (declineBills == null) {
            declineBills = new SBNavButton("DeclineBillsAction", "INIdecline");
            PaymentConstants.setStandard100Dimension(declineBills);
        }
        return declineBills;
    }

    public void notifyAction(String action) {
        if ("PayBillsAction".equals(action)) {
            setFromBills(true);
            if ((billsTO != null && listTO != null && billsTO.getBillKey() != null) && billsTO.getBillKey() > 0) {
                listTO.setPaymentTypeEnabled(false);
            }
            validateLinkedPaymentTypes(listTO);
        }
        if ("Print".equals(action)) {

            Date dateForm = new Date();

            String dateFormat = "yyyy/MM/dd";
            SimpleDateFormat todayDate = new SimpleDateFormat(dateFormat);
            todayDate.setTimeZone(DateConverter2.getTimeZone(SBTimeZones.SERVER));
            String today = todayDate.format(dateForm);

            Date tempDueDate = BillsUtil.getDueDate(billsTO.getDueDate(), billsTO.getActionDate());
            if (tempDueDate != null) {
                billsTO.setDueDatePrint(todayDate.format(tempDueDate));
            }

            billsTO.setTodayDate(today);

            if (billsTO.getDynamicFeildValueTO() != null) {
                int i = 1;
                for (DynamicFeildValueTO dynamicFeildValueTO : billsTO.getDynamicFeildValueTO().getDynamicFeildList()) {
                    if (dynamicFeildValueTO.getDynamicLabel() != null || dynamicFeildValueTO.getDynamicValue() != null) {

                        String lable = setDynamicLabelValues(dynamicFeildValueTO.getDynamicLabel());

                        if (i == 1) {
                            billsTO.setDynamicLabel1(lable.concat(":"));
                            billsTO.setDynamicValue1(dynamicFeildValueTO.getDynamicValue());

                        }
                        if (i == 2) {
                            billsTO.setDynamicLabel2(lable.concat(":"));
                            billsTO.setDynamicValue2(dynamicFeildValueTO.getDynamicValue());

                        }
                        if (i == 3) {
                            billsTO.setDynamicLabel3(lable.concat(":"));
                            billsTO.setDynamicValue3(dynamicFeildValueTO.getDynamicValue());

                        }
                        if (i == 4) {
                            billsTO.setDynamicLabel4(lable.concat(":"));
                            billsTO.setDynamicValue4(dynamicFeildValueTO.getDynamicValue());
                        }
                        if (i == 5) {
                            billsTO.setDynamicLabel5(lable.concat(":"));
                            billsTO.setDynamicValue5(dynamicFeildValueTO.getDynamicValue());
                        }
                        if (i == 6) {
                            billsTO.setDynamicLabel6(lable.concat(":"));
                            billsTO.setDynamicValue6(dynamicFeildValueTO.getDynamicValue());
                        }
                        if (i == 7) {
                            billsTO.setDynamicLabel7(lable.concat(":"));
                            billsTO.setDynamicValue7(dynamicFeildValueTO.getDynamicValue());
                        }
                        if (i == 8) {
                            billsTO.setDynamicLabel8(lable.concat(":"));
                            billsTO.setDynamicValue8(dynamicFeildValueTO.getDynamicValue());
                        }

                        i++;
                    }
                }
            }

        }
    }

    public void validateLinkedPaymentTypes(MyBillsListTO listTO) {

        if (listTO != null && listTO.getPaymentProfileListTO() != null
                && listTO.getPaymentProfileListTO().getPaymentProfiles() != null
                && listTO.getPaymentProfileListTO().getPaymentProfiles().size() == 1) {
            StringParamQueryTO queryTO = new StringParamQueryTO();
            queryTO.setInputStringParam("ThirdPartyPayment");

            PaymentProfileListTO tempPaymentProfileListTO = (PaymentProfileListTO) FlowFactory.getInstance()
                    .getFlowController().getTO("PaymentProfileList", queryTO);

            validateActivePaymentTypes(listTO, tempPaymentProfileListTO);

            if (tempPaymentProfileListTO != null && tempPaymentProfileListTO.getPaymentProfiles() != null
                    && !tempPaymentProfileListTO.getPaymentProfiles().isEmpty()) {

                setPaymentProfileListTO(tempPaymentProfileListTO);
                setPaymentProfileEntityKey(tempPaymentProfileListTO.getPaymentProfiles().get(0).getEntityKey());
                setPaymentProfileName(
                        tempPaymentProfileListTO.getPaymentProfiles().get(0).getCustomerPaymentProfileName());
                setFireOtherAction("DoubleClickOnPaymentProfileAction");
            }
        }
    }

    public void validateActivePaymentTypes(MyBillsListTO listTO, PaymentProfileListTO paymentProfileListTO) {
        List<CustomerPaymentProfileTO> newProfileList = new ArrayList<CustomerPaymentProfileTO>();
        List<za.co.sb.payments.common.to.CustomerPaymentProfileTO> ebppList = listTO.getPaymentProfileListTO().getPaymentProfiles();
        List<CustomerPaymentProfileTO> originalList = paymentProfileListTO.getPaymentProfiles();

        // keep only the profiles that are also linked to the biller
        for (CustomerPaymentProfileTO originalProfileTO : originalList) {
            for (za.co.sb.payments.common.to.CustomerPaymentProfileTO paymentProfileTO : ebppList) {
                if (originalProfileTO.getEntityKey().equals(paymentProfileTO.getEntityKey())) {
                    newProfileList.add(originalProfileTO);
                    break;
                }
            }
        }

        paymentProfileListTO.setPaymentProfiles(newProfileList);
    }

    @Override
    public Object fetchInitializationData() {

        BillerQueryTO billerQueryTO = new BillerQueryTO();
        billerQueryTO.setBillerID(billsTO.getBillerID());
        za.co.sb.payments.biller.to.MyBillsListTO myBillsListTo = (za.co.sb.payments.biller.to.MyBillsListTO) FlowFactory
                .getInstance().getFlowController().getTO("fetchEbbpPaymentType",
                        billerQueryTO);

        OverallCustomerLimitTO overallCustomerLimitTO = (OverallCustomerLimitTO) FlowFactory.getInstance()
                .getFlowController().getTO("OverallLimitCheck");
        overallCustomerLimitExist = overallCustomerLimitTO.doesLimitExist();


        listTO = BILLS_SERVICE_MAPPER.mapBillsList(BILLS_SERVICE_MAPPER.mapFetchPaymentType(myBillsListTo));

        if (listTO != null && listTO.getPaymentProfileListTO() == null) {
            listTO.setPaymentTypeEnabled(true);
        }
        za.co.sb.payments.bills.to.BillerQueryTO billerQueryTO2 = convertBillerQueryTO(billerQueryTO);

        DueDateValidationRequiredforBillsTO dueDateValidationRequiredforBillsTO = (DueDateValidationRequiredforBillsTO) FlowFactory
                .getInstance().getFlowController().getTO("fetchDueDateValidationRequiredforBills",
                        billerQueryTO2);

        if (dueDateValidationRequiredforBillsTO != null) {
            billsTO.setDueDateValidationRequired(dueDateValidationRequiredforBillsTO.getDueDateValidationRequired());
        }

        return billsTO;
    }

    public za.co.sb.payments.bills.to.BillerQueryTO convertBillerQueryTO(BillerQueryTO billerQueryTO) {

        return BILLS_SERVICE_MAPPER.map(billerQueryTO);
    }

    public void setInitializationDataOnScreen(Object dataFromFetch) {
        try {
            DataBinder.popuplateFieldsFromObject(billDetailPanel.getFields(), billsTO);

            ((SBLabel) billDetailPanel.findField("transactionAmount").getComponent()).setText(
                    CurrencyDetails.getInstance().getFormattedAmount(billsTO.getTransactionAmount().toString(), billsTO.getCurrencyCode()));
            if (billsTO.getStatus() != null) {
                ((SBLabel) billDetailPanel.findField("status").getComponent())
                        .setText(RetrieveStatusUtility.retrieveBillsStatus("allBillsStatus",
                                billsTO.getStatus()));
            }
            if (billsTO.getDynamicFeildValueTO() != null) {
                if (billsTO.getStatus() == null && billsTO.getEbppResponseStatus() != null) {
                    billsTO.setStatus(billsTO.getEbppResponseStatus());
                    ((SBLabel) billDetailPanel.findField("status").getComponent()).setText(billsTO.getStatus());
                } else {
                    ((SBLabel) billDetailPanel.findField("status").getComponent()).setText("");
                }
                int i = 0;
                for (DynamicFeildValueTO dynamicFeildValueTO : billsTO.getDynamicFeildValueTO().getDynamicFeildList()) {
                    if (dynamicFeildValueTO.getDynamicLabel() != null || dynamicFeildValueTO.getDynamicValue() != null) {
                        ((SBLabel) billDetailPanel.findField(Integer.toString(i)).getComponent())
                                .setText(dynamicFeildValueTO.getDynamicValue());
                        i++;
                    }
                }
            }

            if (billsTO.getDeclineAllowed() != null && "N".equals(billsTO.getDeclineAllowed())) {
                getDeclineBillsBtn().setEnabled(false);
            }

            Date tempDueDate = BillsUtil.getDueDate(billsTO.getDueDate(), billsTO.getActionDate());
            if (tempDueDate != null) {
                ((SBLabel) billDetailPanel.findField("dueDate").getComponent()).setText(DateConverter2
                        .renderDateAsString(tempDueDate, SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER));
            }

            if (billsTO.getBillHistory() != null && !billsTO.getBillHistory().isEmpty()) {
                BillHistoryTO billHistoryTO = null;
                List<BillHistoryTO> billHistoryTOs = new ArrayList<>();

                String dateFormat = "dd/MM/yyyy";
                String timeFormat = "HH:mm:ss";

                SimpleDateFormat dateForm = new SimpleDateFormat(dateFormat);
                SimpleDateFormat time = new SimpleDateFormat(timeFormat);
                dateForm.setTimeZone(DateConverter2.getTimeZone(SBTimeZones.SERVER));
                time.setTimeZone(DateConverter2.getTimeZone(SBTimeZones.SERVER));

                int i = 0;
                Collections.sort(billsTO.getBillHistory());
                for (BillHistoryTO history : billsTO.getBillHistory()) {
                    if (history.getAction() != null && "FP".equalsIgnoreCase(history.getAction())) {
                        billHistoryTO = new BillHistoryTO();

                        if (history.getActionDate() != null && history.getActionTime() != null) {
                            String actiondate = dateForm.format(history.getActionDate());
                            String actiontime = time.format(history.getActionTime());
                            dateAction = actiondate + " " + actiontime;
                        }
                        if (history.getAmount() != null) {

                            amountHistory = "R "
                                    + CurrencyDetails.getInstance().getformattedAmount(history.getAmount().toString());
                        }

                        switch (i) {
                            case 0:
                                actionDate.setText(dateAction);
                                channel.setText(history.getChannelActioned() != null ? history.getChannelActioned() : null);
                                amountPaid.setText(amountHistory);
                                break;
                            case 1:
                                actionDate1.setText(dateAction);
                                channel1.setText(history.getChannelActioned() != null ? history.getChannelActioned() : null);
                                amountPaid1.setText(amountHistory);
                                break;
                            case 2:
                                actionDate2.setText(dateAction);
                                channel2.setText(history.getChannelActioned() != null ? history.getChannelActioned() : null);
                                amountPaid2.setText(amountHistory);
                                break;

                            default:
                                break;
                        }

                        billHistoryTO.setDateAndTime(dateAction);
                        billHistoryTO.setAmountInRands(amountHistory);
                        billHistoryTO.setChannelActioned(history.getChannelActioned());

                        billHistoryTOs.add(billHistoryTO);

                        i++;
                        if (i == 3) {
                            break;
                        }
                    }
                }
                if (billHistoryTOs != null && !billHistoryTOs.isEmpty()) {
                    billsTO.setPrintBillHistory(billHistoryTOs);
                }
            }
        } catch (DataBindingException e) {
        	LOG.info(e);
            log.warning(e.getMessage());
        }

    }

    /**
     * @return the status
     */
    public String getStatus() {

        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public boolean validateScreen(String action) {
        BillsTO billTO = new BillsTO();
        if (this.getBillsTO().getBillKey() != null) {
            BillQueryTO billQueryTO = new BillQueryTO();
            billQueryTO.setBillsKey(this.getBillsTO().getBillKey());
            billTO = (BillsTO) FlowFactory.getInstance().getFlowController()
                    .getTO("getCurrentStatus", billQueryTO);
        }

        if ("PayBillsAction".equals(action)) {
            if (!checkOverallCustomerLimit())
                return false;
        }
        if ("PayBillsAction".equals(action)) {
            if(billerStatus != null){
	            if (!"AP".equals(billTO.getStatus())) {
	                if ("DE".equals(billTO.getStatus())) {
	                    SBI18NDisplayDialog.showI18NErrorDialog(new JFrame(), "ERRBillDeclined", "INIerror");
	                } else {
	                    SBI18NDisplayDialog.showI18NErrorDialog(new JFrame(), "ERRBillAlreadyActioned",
	                            "INIerror");
	                }
	                return false;
	            }
            } else { 
            	if ("IP".equalsIgnoreCase(billAction) ||
            			"FP".equalsIgnoreCase(billAction)){
            		String proceed = Internationalizer.getInstance()
                                .retrieveValue("INIproceed");
                        String cancel = Internationalizer.getInstance()
                                .retrieveValue("INIcancel");
	                        String title = Internationalizer.getInstance()
	                                .retrieveValue("INIwarning");
	                        String[] options = new String[]{proceed, cancel};
	
	                        String[] paramsIP = null;
	                        List<String[]> iPlist = new ArrayList<>();
	                        List<String[]> fPlist = new ArrayList<>();
	                        if (billsTO.getBillHistory() != null) {
	                            for (BillHistoryTO history : billsTO.getBillHistory()) {
	
	                                if ("IP".equalsIgnoreCase(history.getAction())
	                                        || "FP".equalsIgnoreCase(history.getAction())) {
	                                    amountHistory = "R " + CurrencyDetails.getInstance().getformattedAmount(history.getAmount().toString());
	                                    paramsIP = new String[]{BillsUtil.getActionDate(history.getActionDate(), history.getActionTime()), (history.getChannelActioned() != null ? history.getChannelActioned() : ""), amountHistory};
	                                    if ("IP".equalsIgnoreCase(history.getAction())) {
	                                        if ((iPlist != null && iPlist.size() < 3)) {
	                                            iPlist.add(paramsIP);
	                                        }
	                                    } else {
	                                        if ((fPlist != null && fPlist.size() < 3)) {
	                                            fPlist.add(paramsIP);
	                                        }
	                                    }
	
	                                }
	                            }
	                        }
	
	
	                        int returnValue = JOptionPane.showOptionDialog(null, BillsUtil.createContinueMessage("WRNPaymentDetails", iPlist, fPlist, null, false), title, JOptionPane.YES_NO_OPTION,
	                                JOptionPane.WARNING_MESSAGE, null, options, null);
	                        if (returnValue == 0) {
	                            return true;
	                        } else {
	                            return false;
	                        }
            	}else if ("ID".equalsIgnoreCase(billAction)
                        || "FD".equalsIgnoreCase(billAction)) {
    	                String[] options = new String[]{"INIproceed", "INIcancel"};
    	                String[] params = new String[]{date};
    	                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(new SBMessage(2,
    	                        "WRNEBPPBillDeclined", params), "INIwarning", params,
    	                        0, 2, options);
    	                if (returnValue == 0) {
    	                    return true;
    	                } else {
    	                    return false;
    	                }
    		    }
            }

        } else if ("DeclineBillsAction".equals(action)) {
        	if(billsTO.getStatus()  != null  && !"AP".equals(billsTO.getStatus())){
	            if ("DE".equals(billerStatus)) {
	                SBI18NDisplayDialog.showI18NErrorDialog(new JFrame(), "ERRBillDeclined", "INIerror");
	            } else {
	                SBI18NDisplayDialog.showI18NErrorDialog(new JFrame(), "ERRBillAlreadyActioned",
	                        "INIerror");
	            }
	            return false;
        	}
            if ("AP".equals(billsTO.getStatus())) {
                String[] options = new String[]{"INIdecline", "INIcancel"};
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNDecline", "INIwarning",
                        0, 2, options);
                if (returnValue == 0) {
                    return true;
                } else {
                    return false;
                }
            } else {

                if ("ID".equalsIgnoreCase(billAction)
                        || "FD".equalsIgnoreCase(billAction)) {
                    String[] options = new String[]{"INIproceed", "INIcancel"};
                    String[] params = new String[]{date};
                    int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(new SBMessage(2,
                            "WRNEBPPBillDeclined", params), "INIwarning", params,
                            0, 2, options);
                    if (returnValue == 0) {
                        return true;
                    } else {
                        return false;
                    }

                }
                if("IP".equalsIgnoreCase(billAction)
                        || "FP".equalsIgnoreCase(billAction)){
                	String proceed = Internationalizer.getInstance()
                            .retrieveValue("INIproceed");
                    String cancel = Internationalizer.getInstance()
                            .retrieveValue("INIcancel");
                    String title = Internationalizer.getInstance()
                            .retrieveValue("INIwarning");
                    String[] options = new String[]{proceed, cancel};

                    String[] paramsIP = null;
                    List<String[]> iPlist = new ArrayList<>();
                    List<String[]> fPlist = new ArrayList<>();
                    if (billsTO.getBillHistory() != null) {
                        for (BillHistoryTO history : billsTO.getBillHistory()) {

                            if ("IP".equalsIgnoreCase(history.getAction())
                                    || "FP".equalsIgnoreCase(history.getAction())) {
                                amountHistory = "R " + CurrencyDetails.getInstance().getformattedAmount(history.getAmount().toString());
                                paramsIP = new String[]{BillsUtil.getActionDate(history.getActionDate(), history.getActionTime()), "BOL", amountHistory};
                                if ("IP".equalsIgnoreCase(history.getAction())) {
                                    if ((iPlist != null && iPlist.size() < 3)) {
                                        iPlist.add(paramsIP);
                                    }
                                } else {
                                    if ((fPlist != null && fPlist.size() < 3)) {
                                        fPlist.add(paramsIP);
                                    }
                                }

                            }
                        }
                    }


                    int returnValue = JOptionPane.showOptionDialog(null, BillsUtil.createContinueMessage("WRNPaymentDetails", iPlist, fPlist, null, false), title, JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE, null, options, null);
                    if (returnValue == 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }



        }

        return true;
    }

    public boolean isFromBills() {
        return fromBills;
    }

    public void setFromBills(boolean fromBills) {
        this.fromBills = fromBills;
    }


    public MyBillsListTO getListTO() {
        return listTO;
    }


    public void setListTO(MyBillsListTO listTO) {
        this.listTO = listTO;
    }

    protected boolean checkOverallCustomerLimit() {
        if (!overallCustomerLimitExist) {
            IssueTO action = new IssueTO();
            action.setDomain("ValidationErrorOrm");
            action.setMessageCode("300000");
            action.setMessageParams(null);
            this.showError(action);
            getPayBillsBtn().setEnabled(false);
            return false;
        }
        return true;
    }

    protected void showError(IssueTO issue) {
        String message = Internationalizer.getInstance().retreiveIssueValue(issue.getDomain(), issue.getMessageCode(),
                issue.getMessageParams());
        String title = Internationalizer.getInstance().retrieveValue("PAY_INIoverallCustomerPaymentLimitTitle");
        SBDisplayDialog.showErrorDialog(this, message, title);
    }

    private SBPanel historyPanel = null;
    private SBI18NLabel dateLbl = null;
    private SBI18NLabel channelLbl = null;
    private SBI18NLabel amountLbl = null;
    private SBI18NLabel dummyLbl = null;

    private SBLabel actionDate = null;
    private SBLabel channel = null;
    private SBLabel amountPaid = null;

    private SBLabel actionDate1 = null;
    private SBLabel channel1 = null;
    private SBLabel amountPaid1 = null;

    private SBLabel actionDate2 = null;
    private SBLabel channel2 = null;
    private SBLabel amountPaid2 = null;

    String dateAction = null;
    String amountHistory = null;

    public SBPanel getHistoryPanel() {
        if (historyPanel == null) {
            historyPanel = new SBPanel();
            FluentGridBagHelper helper = new FluentGridBagHelper(historyPanel);
            historyPanel.setBorder(new SBI18NTitledBorder("INIbillPaymentHistory"));
            helper.weightX(1.0F).anchorNW().insetBottom(10).fillNone().add(this.getDateLbl()).add(this.getChannelLbl())
                    .add(this.getAmountLbl()).add(this.getMaskLbl()).newRow().add(this.getactionDate())
                    .add(this.getChannel()).add(this.getAmount()).newRow().add(this.getactionDate1())
                    .add(this.getChannel1()).add(this.getAmount1()).newRow().add(this.getactionDate2())
                    .add(this.getChannel2()).add(this.getAmount2());
            historyPanel.setVisible(false);
        }
        return historyPanel;
    }

    public SBI18NLabel getDateLbl() {
        if (dateLbl == null) {
            dateLbl = new SBI18NLabel("INIdate");
            dateLbl.setPreferredSize(new Dimension(200, 22));
            dateLbl.setMaximumSize(new Dimension(200, 22));
            dateLbl.setMinimumSize(new Dimension(200, 22));
            dateLbl.setSize(new Dimension(200, 22));
        }
        return dateLbl;
    }

    public SBI18NLabel getChannelLbl() {
        if (channelLbl == null) {
            channelLbl = new SBI18NLabel("INIchannel");
            channelLbl.setPreferredSize(new Dimension(200, 22));
            channelLbl.setMaximumSize(new Dimension(200, 22));
            channelLbl.setMinimumSize(new Dimension(200, 22));
            channelLbl.setSize(new Dimension(200, 22));
        }
        return channelLbl;
    }

    public SBI18NLabel getAmountLbl() {
        if (amountLbl == null) {
            amountLbl = new SBI18NLabel("INIamountPaid");
            amountLbl.setPreferredSize(new Dimension(200, 22));
            amountLbl.setMaximumSize(new Dimension(200, 22));
            amountLbl.setMinimumSize(new Dimension(200, 22));
            amountLbl.setSize(new Dimension(200, 22));
        }
        return amountLbl;
    }

    public SBI18NLabel getMaskLbl() {
        if (dummyLbl == null) {
            dummyLbl = new SBI18NLabel("INIempty");
            dummyLbl.setPreferredSize(new Dimension(400, 22));
            dummyLbl.setMaximumSize(new Dimension(400, 22));
            dummyLbl.setMinimumSize(new Dimension(400, 22));
            dummyLbl.setSize(new Dimension(400, 22));
        }
        return dummyLbl;
    }

    public SBLabel getactionDate() {
        if (actionDate == null) {
            actionDate = new SBLabel();
            actionDate.setPreferredSize(new Dimension(200, 22));
            actionDate.setMaximumSize(new Dimension(200, 22));
            actionDate.setMinimumSize(new Dimension(200, 22));
            actionDate.setSize(new Dimension(200, 22));
        }
        return actionDate;
    }

    public SBLabel getactionDate1() {
        if (actionDate1 == null) {
            actionDate1 = new SBLabel();
            actionDate1.setPreferredSize(new Dimension(200, 22));
            actionDate1.setMaximumSize(new Dimension(200, 22));
            actionDate1.setMinimumSize(new Dimension(200, 22));
            actionDate1.setSize(new Dimension(200, 22));
        }
        return actionDate1;
    }

    public SBLabel getactionDate2() {
        if (actionDate2 == null) {
            actionDate2 = new SBLabel();
            actionDate2.setPreferredSize(new Dimension(200, 22));
            actionDate2.setMaximumSize(new Dimension(200, 22));
            actionDate2.setMinimumSize(new Dimension(200, 22));
            actionDate2.setSize(new Dimension(200, 22));
        }
        return actionDate2;
    }

    public SBLabel getChannel() {
        if (channel == null) {
            channel = new SBLabel();
            channel.setPreferredSize(new Dimension(200, 22));
            channel.setMaximumSize(new Dimension(200, 22));
            channel.setMinimumSize(new Dimension(200, 22));
            channel.setSize(new Dimension(200, 22));
        }
        return channel;
    }

    public SBLabel getChannel1() {
        if (channel1 == null) {
            channel1 = new SBLabel();
            channel1.setPreferredSize(new Dimension(200, 22));
            channel1.setMaximumSize(new Dimension(200, 22));
            channel1.setMinimumSize(new Dimension(200, 22));
            channel1.setSize(new Dimension(200, 22));
        }
        return channel1;
    }

    public SBLabel getChannel2() {
        if (channel2 == null) {
            channel2 = new SBLabel();
            channel2.setPreferredSize(new Dimension(200, 22));
            channel2.setMaximumSize(new Dimension(200, 22));
            channel2.setMinimumSize(new Dimension(200, 22));
            channel2.setSize(new Dimension(200, 22));
        }
        return channel2;
    }

    public SBLabel getAmount() {
        if (amountPaid == null) {
            amountPaid = new SBLabel();
            amountPaid.setPreferredSize(new Dimension(200, 22));
            amountPaid.setMaximumSize(new Dimension(200, 22));
            amountPaid.setMinimumSize(new Dimension(200, 22));
            amountPaid.setSize(new Dimension(200, 22));
        }
        return amountPaid;
    }

    public SBLabel getAmount1() {
        if (amountPaid1 == null) {
            amountPaid1 = new SBLabel();
            amountPaid1.setPreferredSize(new Dimension(200, 22));
            amountPaid1.setMaximumSize(new Dimension(200, 22));
            amountPaid1.setMinimumSize(new Dimension(200, 22));
            amountPaid1.setSize(new Dimension(200, 22));
        }
        return amountPaid1;
    }

    public SBLabel getAmount2() {
        if (amountPaid2 == null) {
            amountPaid2 = new SBLabel();
            amountPaid2.setPreferredSize(new Dimension(200, 22));
            amountPaid2.setMaximumSize(new Dimension(200, 22));
            amountPaid2.setMinimumSize(new Dimension(200, 22));
            amountPaid2.setSize(new Dimension(200, 22));
        }
        return amountPaid2;
    }

    private static final com.clear2pay.bph.logging.Logger LOG = LogFactory.getInstance(BillsDetailView.class);

    // Looks up the display text for a dynamic label, falling back to the default bundle
    private String setDynamicLabelValues(String dynamicLabel) {
        try {
            dynamicLabel = StringUtils.isNotEmpty(dynamicLabel)
                    ? Internationalizer.getInstance().retrieveValue("gINI" + "billsDynamic"
                    + StringUtils.deleteWhitespace(StringUtils.capitaliseAllWords(dynamicLabel)))
                    : dynamicLabel;
        } catch (UnableToFindInternationalizationKeyException e) {
            dynamicLabel = Internationalizer.getInstance().retrieveValue(
                    "PAY_INI", dynamicLabel);
        }
        return dynamicLabel;
    }

    private static final String CANCEL = "INIcancel";
    private static final String ERROR = "INIerror";
    private static final String PROCEED = "INIproceed";
    private static final String WARNING = "INIwarning";
    private static final String PAY_BILLS_ACTION = "PayBillsAction";
	private static final String DATE_FORMAT = "dd/MM/yyyy";
    private static final String STATUS = "status";
    private static final String TRANSACTION_AMOUNT = "transactionAmount";
    private static final String BILLER_NAME_PORTUGEUSE = "Nome da factura";
	private static final String BILLER_NAME = "billerName";
	private static final BillsServiceMapper BILLS_SERVICE_MAPPER = Mappers
            .getMapper(BillsServiceMapper.class);
	 private PaymentProfileListTO paymentProfileListTO = null;
    private Long paymentProfileEntityKey = null;
    private String paymentProfileName = null;

    public PaymentProfileListTO getPaymentProfileListTO() {
        return paymentProfileListTO;
    }

    public void setPaymentProfileListTO(PaymentProfileListTO paymentProfileListTO) {
        this.paymentProfileListTO = paymentProfileListTO;
    }

    public Long getPaymentProfileEntityKey() {
        return paymentProfileEntityKey;
    }

    public void setPaymentProfileEntityKey(Long paymentProfileEntityKey) {
        this.paymentProfileEntityKey = paymentProfileEntityKey;
    }

    public String getPaymentProfileName() {
        return paymentProfileName;
    }

    public void setPaymentProfileName(String paymentProfileName) {
        this.paymentProfileName = paymentProfileName;
    }

} // End of class
