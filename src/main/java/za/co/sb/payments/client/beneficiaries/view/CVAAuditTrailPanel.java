/*
 * Shows a beneficiary's audit trail in a table built from an XML descriptor, with Export and Print
 * buttons below it. The constructor calls initialize, which makes the table and buttons through
 * lazy getters. populateFullScreen disables Export when the trail is empty. Otherwise it asks the
 * flow controller for the billers on the beneficiary's account number. If a biller matches the
 * beneficiary's CDI number, it drops the trail entries about account number and branch sort code.
 * It then hands the trail to populateScreen, which turns each entry into a table row with
 * localized event and description text.
 */
package za.co.sb.payments.client.beneficiaries.view;

import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.payments.beneficiary.to.BeneficiaryCRUDTO;
import za.co.sb.payments.beneficiary.to.BillerListTO;
import za.co.sb.payments.beneficiary.to.BillerTO;
import za.co.sb.payments.beneficiary.to.CdiQueryTO;
import za.co.sb.payments.beneficiary.to.CounterPartyAuditTrailTO;

public class CVAAuditTrailPanel extends SBPanel {

	private static final long serialVersionUID = 2362121742404044161L;
    private static final String ERR_LOADING_FAILURE2 = "ERRloadingFailure";
	private SBScrollableTable3	scrollableTable3;;
	private SBTable3 			table3;
	private SBNavButton exportBtn = null;
	private SBNavButton printBtn = null;
	private static final String AUDIT_TABLE_DESCRIPTOR = "pay_beneficiaryAuditTrails.xml";
	private SBPanel btnPanel = null;
	
	/**
	 * This is the default constructor
	 */
	public CVAAuditTrailPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this (main Panel)
	 * Arrange scrollable tables
	 * 
	 */
	public void initialize() {
		this.setLayout(new GridBagLayout());
		FluentGridBagHelper fluentGridBagHelper = new FluentGridBagHelper(this); 
		// The table row takes weightY 0.9 and the button row 0.0, so nearly all extra height goes
		// to the table and the buttons keep their natural height.
		fluentGridBagHelper.x(0).y(0).insets(5, 10, 5, 10).fillBoth().weightX(1.0f).weightY(0.9f).anchorNW().add(this.getScrollableTable3());
		fluentGridBagHelper.x(0).y(1).insets(5, 10, 5, 10).anchorNW().weightX(1.0f).weightY(0.0f).fillHoriz().add(this.getbtnPanel());

	}
		
	/**
	 * This method initializes scrollableTable3
	 * 
	 * @return SBScrollableTable3
	 */
	public SBScrollableTable3 getScrollableTable3(){
		if(this.scrollableTable3 == null){
			this.scrollableTable3 = new SBScrollableTable3(this.getSBTable3());
		}
		
		return this.scrollableTable3;
	}
	
	/**
	 * This method intializes getSBTable3
	 * 
	 * @return Table
	 */
	public SBTable3 getSBTable3(){
		try{
			if(this.table3 == null){
				// The descriptor is read through the context class loader. Any exception is
				// wrapped with the ERRloadingFailure key; because table3 then stays null, the next
				// call tries again.
				this.table3 = new SBTable3(Thread.currentThread().getContextClassLoader().getResourceAsStream(AUDIT_TABLE_DESCRIPTOR));
			}
		} catch (Exception e){
			throw new TanzaniteRuntimeException(ERR_LOADING_FAILURE2, e);
		}
		
		return this.table3;
	}
	
	public SBPanel getbtnPanel()
	{
		if (btnPanel == null) {
			btnPanel = new SBPanel();
			btnPanel.setLayout(new GridBagLayout());
			FluentGridBagHelper fluentGridBagHelper = new FluentGridBagHelper(btnPanel);
			// Export sits in column 0 with weightX 1.0 and a north-east anchor, so it takes the
			// spare width and pushes both buttons to the right edge.
			fluentGridBagHelper.x(0).y(0).insets(5, 5, 5, 5).anchorNE().weightX(1.0f).weightY(0.0f)
			.addSimpleField("Export", getExportBtn(), false, FillBehavior.NONE,null);
			fluentGridBagHelper.x(1).y(0).insets(5, 5, 5, 5).anchorNE().weightX(0.0f).weightY(0.0f)
			.addSimpleField("Print", getPrintBtn(), false, FillBehavior.NONE,null);
		}
		return btnPanel;
	}
	
	public SBNavButton getExportBtn()
	{
		if (exportBtn == null) {
			exportBtn = new SBNavButton("export", "PAY_INIexport");
		}
		return exportBtn;
	}
	
	public SBNavButton getPrintBtn()
	{
		if (printBtn == null) {
			printBtn= new SBNavButton("auditPrint", "INIprint");
		}
		return printBtn;
	}
	
	public void populateFullScreen(BeneficiaryCRUDTO beneficiaryCRUDTo) {
		// Export is only disabled when the list exists and is empty; nothing in this class enables
		// it again.
		if(beneficiaryCRUDTo!=null && beneficiaryCRUDTo.getAuditTrails()!=null && beneficiaryCRUDTo.getAuditTrails().size() < 1){
			getExportBtn().setEnabled(false);
		}
		// If the trail is null or empty, populateScreen is not called, so the table keeps whatever
		// rows it already had.
		if(beneficiaryCRUDTo!=null && beneficiaryCRUDTo.getAuditTrails()!=null && beneficiaryCRUDTo.getAuditTrails().size() > 0){
			CdiQueryTO cdiQueryTO = new CdiQueryTO();
			BillerListTO billerListTO = new BillerListTO();
			String cdiNo = null;
			// get biller account_no and get list of billers
			cdiQueryTO.setBillerAccountNumber(beneficiaryCRUDTo.getAccountNumber());
			cdiNo = beneficiaryCRUDTo.getCdiNumber();
			// The biller query is keyed only by the beneficiary's account number; the CDI match
			// below picks the relevant billers.
			billerListTO = (BillerListTO) FlowFactory.getInstance().getFlowController().getTO("fetchBillers", cdiQueryTO);
			if(billerListTO != null && billerListTO.getBillerList() != null){
				List <BillerTO> billerList = billerListTO.getBillerList();					
				// Each matching biller runs the filter again on the already filtered list, so two
				// matches give the same result as one. A null cdiNo never matches.
				for(BillerTO billerTO : billerList){ 
					// compare biller cdi	with		cdiNumber from beneficiaryCRUDTO for comparison
					if((billerTO.getBillerId() !=null && billerTO.getBillerId().toString().equals(cdiNo)) || 
							(billerTO.getCdiNumber()!=null && billerTO.getCdiNumber().toString().equals(cdiNo))){
						// filter out the Account number and Branch sort code.
						List <CounterPartyAuditTrailTO> auditTrailTOs = new ArrayList<CounterPartyAuditTrailTO>();
						for(CounterPartyAuditTrailTO auditTrailTO : beneficiaryCRUDTo.getAuditTrails()){
							// The match is case-sensitive and anchored at the start. "Account
							// number changed" is dropped, but "account number changed" is kept.
							if(!(auditTrailTO.getDescription().startsWith("Account number") || auditTrailTO.getDescription().startsWith("Branch sort code"))){
								auditTrailTOs.add(auditTrailTO);
							}
						}
						// The filtered list replaces the trail on the caller's TO, so the caller
						// sees the reduced list afterwards.
						beneficiaryCRUDTo.setAuditTrails(auditTrailTOs);
					}
				}
			}	
			populateScreen(beneficiaryCRUDTo.getAuditTrails());
		}
	}
	
	public void populateScreen(List<CounterPartyAuditTrailTO> auditTrails) {
		{
			List<Data> dataList = new ArrayList<Data>();
			
			if(auditTrails != null && !auditTrails.isEmpty()){
				for(CounterPartyAuditTrailTO counterPartyAuditTrailTO : auditTrails){
					Data data = new DataImpl();
					
					data.addValue("MsgDomain", counterPartyAuditTrailTO.getMsgDomain());
					data.addValue("MsgCategory",counterPartyAuditTrailTO.getMsgCategory()==null?null:counterPartyAuditTrailTO.getMsgCategory().toString());
					data.addValue("UserName", counterPartyAuditTrailTO.getUserName());
					data.addValue("MsgSubCategory",counterPartyAuditTrailTO.getMsgSubCategory());
					// The time is stored as epoch milliseconds in text form; for example, 1000 ms
					// after the epoch becomes "1000". A missing time becomes an empty string.
					data.addValue("DateAndTime",counterPartyAuditTrailTO.getDateAndTime() != null?Long.toString(counterPartyAuditTrailTO.getDateAndTime().getTime()):"");
					// The event code is translated in the "gINI" domain.
					data.addValue("Event",Internationalizer.getInstance().retrieveValue("gINI", counterPartyAuditTrailTO.getEvent()));
					
					String msgKey = null;
					// The subcategory is the message key only when category and subcategory are
					// both set; otherwise the category's string form is used when the category is set.
					if (counterPartyAuditTrailTO.getMsgCategory()!=null && 
							counterPartyAuditTrailTO.getMsgSubCategory()!=null) {
					    msgKey = counterPartyAuditTrailTO.getMsgSubCategory();
					}else if (counterPartyAuditTrailTO.getMsgCategory()!=null) {
					    msgKey = counterPartyAuditTrailTO.getMsgCategory().toString();
					}
					// The description is formatted from the message domain, the chosen key and the
					// entry's parameters, which must be a String array for this cast.
					data.addValue("Description",Internationalizer.getInstance().retrieveAndFormatMessage(counterPartyAuditTrailTO.getMsgDomain(), msgKey, (String[]) counterPartyAuditTrailTO.getParameters()));
					dataList.add(data);
				}
			}
			// Replaces every row in the table, so a null or empty list clears it.
			this.getScrollableTable3().getSBTable3().setData(dataList);
		}
	}

}
