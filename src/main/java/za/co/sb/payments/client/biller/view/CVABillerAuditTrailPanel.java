/*
 * Shows a biller's audit trail in a table, with export and print buttons beneath it. The
 * constructor lays out the table and the button row, and the getters create and cache each
 * component on first use. A caller passes a biller object to populateFullScreen. It switches off
 * both buttons when the trail is empty, copies the current customer's id, status and name into
 * that object, then hands the trail to populateScreen. populateScreen turns each audit record into
 * a table row.
 */
package za.co.sb.payments.client.biller.view;

import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.biller.to.BillerAuditTrialTO;
import za.co.sb.payments.biller.to.BillerTO;

public class CVABillerAuditTrailPanel extends SBPanel {

	
	private static final long serialVersionUID = 2362121742404044161L;
	private SBScrollableTable3 scrollableTable3;
	private SBTable3 table3;
	private SBNavButton exportBtn = null;
	private SBNavButton printBtn = null;
	private static final String AUDIT_TABLE_DESCRIPTOR = "pay_billerAuditTrail.xml";
	private static final String ERR_LOADING_FAILURE11 = "ERRloadingFailure";
	private SBPanel btnPanel =null;
	
	public CVABillerAuditTrailPanel(){
		initialize();
	}
	
	/**
	 * This method initializes biller audit trail panel
	 * 
	 */ 
	public void initialize(){

		// The layout is set before anything is added, so the helper's grid constraints apply.
		this.setLayout(new GridBagLayout());

		FluentGridBagHelper fluentGridBagHelper = new FluentGridBagHelper(this);
		// The table is in row 0 with vertical weight 0.9, so it takes almost all extra height.
		fluentGridBagHelper.x(0).y(0).insets(5, 10, 5, 10).fillBoth()
		.weightX(1.0f).weightY(0.9f).anchorNW().add(getScrollableTable3());
		
		// The button row has no vertical weight; it only stretches across the width under the
		// table.
		fluentGridBagHelper.x(0).y(1).insets(5, 10, 5, 10).anchorNW()
		.weightX(1).weightY(0f).fillHoriz().add(getbtnPanel());
		

	}
	
	/**
	 * This method initializes Scrollable Table (for biller audit trail)
	 * 
	 * @return SBScrollableTable3
	 */ 
	public SBScrollableTable3 getScrollableTable3(){
		if(scrollableTable3 == null){
			scrollableTable3 = new SBScrollableTable3(getSBTable3());
		}
		return scrollableTable3;
	}
	
	/**
	 * This method initializes Table (for biller audit trail)
	 * 
	 * @return SBTable3
	 */
	public SBTable3 getSBTable3(){
		try{
		if(table3 == null){
			// The table's columns come from the audit descriptor on the classpath, loaded only on
			// the first call; a loading error is rethrown as a runtime exception with the
			// loading-failure key.
			table3 = new SBTable3(Thread.currentThread().getContextClassLoader().getResourceAsStream(AUDIT_TABLE_DESCRIPTOR));
			}
		}catch(Exception e){
			throw new TanzaniteRuntimeException(ERR_LOADING_FAILURE11, e);
		}
		return table3;
	}
	
	/**
	 * This method initializes a panel with two buttons
	 * 
	 * @return SBPanel (btnPanel)
	 */ 
	public SBPanel getbtnPanel(){
		if(btnPanel == null){
			btnPanel = new SBPanel();
			btnPanel.setLayout(new GridBagLayout());
			
			FluentGridBagHelper fluentGridBagHelper = new FluentGridBagHelper(btnPanel);
			// The export button has horizontal weight 1 and the north-east anchor, so it takes the
			// spare width and pushes both buttons to the right edge.
			fluentGridBagHelper.x(0).y(0).insets(5, 5, 5, 5).anchorNE().weightX(1).weightY(0f)
			.addSimpleField("Export", getExportBtn(), false, FillBehavior.NONE, null);
			fluentGridBagHelper.x(1).y(0).insets(5, 5, 5, 5).anchorNE().weightX(0.0f).weightY(0f)
			.addSimpleField("Print", getPrintBtn(), false, FillBehavior.NONE, null);
			
		}
		return btnPanel;
	}
	
	/**
	 * This method to initialize export button
	 */
	public SBNavButton getExportBtn(){
		
		if(exportBtn == null){
			exportBtn = new SBNavButton("export", "PAY_INIexport");
		}
		return exportBtn;
    }
	/**
	 * This method to initialize print button
	 */
	public SBNavButton getPrintBtn(){

		if(printBtn == null){
			printBtn = new SBNavButton("auditPrint", "INIprint");
		}
		return printBtn;

	}
	
	public void populateFullScreen(BillerTO billerAuditTO){
		if(billerAuditTO!=null){
			// The buttons are switched off only when the list exists and is empty. A null list
			// leaves them as they are, and nothing here switches them back on.
			if(billerAuditTO.getAuditTrails()!=null && billerAuditTO.getAuditTrails().isEmpty()){
				getExportBtn().setEnabled(false);
				getPrintBtn().setEnabled(false);
			}
		}
		Long customerId = FlowFactory.getInstance().getFlowController().getCustomerContext().getCustomerId();

		// A customer id of 0 means no customer is selected, so the biller's customer key is left
		// unchanged.
		if (!customerId.equals(0l)) {
			billerAuditTO.setBillerCustomerKey(customerId);
		}

		// The status and name always come from the current customer context and overwrite what the
		// biller object held.
		billerAuditTO.setBillerStatus(FlowFactory.getInstance().getFlowController().getCustomerContext().getStatusCode());
		billerAuditTO.setBillerName(FlowFactory.getInstance().getFlowController().getCustomerContext().getName());
		populateScreen(billerAuditTO.getAuditTrails());
	}

	
	public void populateScreen(List<BillerAuditTrialTO> auditTrails){
		// Starts empty, so a null or empty trail clears the rows already in the table.
		List<Data> dataList = new ArrayList<Data>();   //List of Data containing auditList

		if(auditTrails != null && !auditTrails.isEmpty()){

			for (Iterator iterator = auditTrails.iterator(); iterator.hasNext();) {
				BillerAuditTrialTO billerAuditTrailTO = (BillerAuditTrialTO) iterator.next();
				// Each audit record becomes one row, converted by the shared transfer-object
				// utility, and the rows keep the list's order.
				dataList.add((TransferObjectUtil.returnAsData(billerAuditTrailTO)));
			}
		}
		getScrollableTable3().getSBTable3().setData(dataList);
	}
}
