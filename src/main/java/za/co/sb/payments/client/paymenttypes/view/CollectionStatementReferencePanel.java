package za.co.sb.payments.client.paymenttypes.view;

import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.customerpaymenttypeservice.to.StatementReferenceTypeTO;

/**
 * 
 * CollectionStatementReferencePanel is used in Collection payment tab
 */

public class CollectionStatementReferencePanel extends SBPanel{

	//Variable declarations
	private SBPanel pnlMain, subPnlOne, labelPanel; 
	private SBI18NLabel availableStmtRefLbl = null;
	private SBI18NLabel selectedStmtRefLbl = null;
	
	private SBPanel buttonPnl = null;
	
	private SBI18NButton btnAddReference  = null;
	private SBI18NButton btnRemoveReference = null;
	
	private SBScrollableTable3 tablePanel = null;
	private SBTable3 stTablePnl = null;
	
	/**
	 * Because this is static, every instance shares it. Each constructor call and each populate
	 * call replaces it with a new list.
	 */
	private static List<Data> stRefDataList = null;
	
	/** This instance's serial version UID */
	private static final long serialVersionUID = 1L;
	
	//Error key for table loading failures
	private static final String ERR_LOADING_FAILURE = "ERRloadingFailure";
	
	  /**
	  * Constructor for CollectionStatementReferencePanel.
	  */
	public CollectionStatementReferencePanel(){
		initialize();
		
		};
		
	/**
	 *This method initializes this component.
	 */
	private void initialize() {
		setLayout(new GridLayout());
		add(setupMainPanel());
		
		// Assigned after layout, because building the panels does not read it.
		stRefDataList = new ArrayList<Data>();
	}
	
	/**
     * Creates the main panel for use.
     *
     * @return the main panel for use
     *
     */
	public SBPanel setupMainPanel(){
		if(pnlMain == null){
			pnlMain = new SBPanel();			
			pnlMain.setLayout(new GridBagLayout());

			FluentGridBagHelper helper = new FluentGridBagHelper(pnlMain);
			
			// Row 0 has no vertical weight, so all extra height goes to the table in row 1. The
			// table's insets of 100 at the bottom and 60 at the right leave empty space there.
			helper.x(0).y(0).anchorNW().fillHoriz().weightX(1).weightY(0).add(subPanelOne()); 
			
			helper.x(0).y(1).anchorNW().fillBoth().weightX(0.6f).weightY(0.3f).insets(0,0,100,60).add(getTablePanel());
			
			
			
		}
		return pnlMain;
	}
	
	/**
	 * This method initializes getTablePanel.
	 */
	private SBScrollableTable3 getTablePanel() {
		
		if(tablePanel == null) {
			
			tablePanel = new SBScrollableTable3(getStatementReferenceTbl());
			
		}
		return tablePanel;
	}
	
	/**
     * Access method for stTablePnl
     * @return the value of stTablePnl
     */
	protected SBTable3 getStatementReferenceTbl() {
		try{
			if (stTablePnl == null) {
				// The descriptor name is fixed. The table is built once and reused. Any failure
				// while building it is rethrown with the loading-failure key.
				stTablePnl = new SBTable3(Thread.currentThread().getContextClassLoader().getResourceAsStream("pay_statementReferenceView.xml"));
					
					
			}
	    }catch(Exception e){
	      throw new TanzaniteRuntimeException(ERR_LOADING_FAILURE, e);
	    }
	    return stTablePnl;
	  }
	
	  /**
	  * Creates the sub panel One for use
	  *
	  * @return the sub panel One for use
	  *
	  */
	 public SBPanel subPanelOne(){
	  if(subPnlOne == null){
		  subPnlOne = new SBPanel();
	   
		  FluentGridBagHelper helper = new FluentGridBagHelper(subPnlOne);
	   
		  helper.x(0).y(0).insets(5,1,0,1).anchorNW().weightX(0.1f).weightY(0).add(labelPnl());
		  
		  helper.x(0).y(1).anchorNW().insets(0,3,5,5).weightX(0.4f).weightY(0).add(buttonPanel());
		  
		  
	  }
	  return subPnlOne;
	 }
	
	 /**
     * Creates the button panel for use.
     *
     * @return the button panel for use
     *
     */
	public SBPanel buttonPanel() {
		if(buttonPnl == null){
			buttonPnl = new SBPanel();			
			buttonPnl.setLayout(new GridBagLayout());

			FluentGridBagHelper helper = new FluentGridBagHelper(buttonPnl);
			
			// Extra width is split 0.15 to 1.3 between the two columns. Of 145 spare pixels, about
			// 15 go to the add button's column and 130 to the remove button's. Since neither
			// button fills its cell, both stay packed at the left.
			helper.x(0).y(0).anchorNW().fillNone().weightX(0.15f).weightY(0).insets(5,5,5,0).addSimpleField("addReferenceButtton", getAddReferenceButtton(), false, FillBehavior.NONE, null);
			
			helper.x(1).y(0).anchorNW().fillNone().weightX(1.3f).weightY(0).insets(5,5,5,0).addSimpleField("removeReferenceButtton", getRemoveReferenceButtton(), false, FillBehavior.NONE, null);
		}
		return buttonPnl;
	}
	
	/**
	 * This method is used to create the data list from the tab of
	 * Statement ref and create table row
	 * 
	 * @param referenceType the statement reference type
	 * @param postingOptionValue the posting option key
	 * @param statementReference the statement reference
	 *             
	 */
	public Object populateStatementReferenceTab(String referenceType, String postingOptionValue, String statementReference)
	{
		// Each call builds a fresh one-row list and hands it to the table.
		stRefDataList = new ArrayList<Data>();
		
		StatementReferenceTypeTO statementRef = new StatementReferenceTypeTO();
		
		statementRef.setStatementReferenceType(referenceType);
	
		// Only a non-empty posting option is translated through the gINI bundle. Null or an empty
		// string is stored as given.
		statementRef.setPostingOptions(StringUtils.isNotEmpty(postingOptionValue) ? Internationalizer.getInstance().retrieveValue("gINI", postingOptionValue) : postingOptionValue);
		statementRef.setStatementReference(statementReference);
		 
		stRefDataList.add(TransferObjectUtil.returnAsData(statementRef));
		
		// This uses the field directly, so the table panel must already exist. The constructor
		// builds it.
		tablePanel.getSBAbstractTable3().insertData(stRefDataList);
		
		// Always returns null.
		return null;
	}
    
    /**
     * 
     * Access method for the Add Reference button
     * 
     * @return the value of btnAddReference
     */
	
    private SBI18NButton getAddReferenceButtton() {
        if(btnAddReference == null){
        	btnAddReference = new SBI18NButton("PAY_INIaddStatementReferenceType");
        	// Starts disabled, and this class adds no action listener to it.
        	btnAddReference.setEnabled(false);
        }
        return btnAddReference;
    }
	
    /**
     * 
     * Access method for the Remove Reference button
     * 
     * @return the value of btnRemoveReference
     */
	
    private SBI18NButton getRemoveReferenceButtton() {
        if(btnRemoveReference == null){
        	btnRemoveReference = new SBI18NButton("PAY_INIremoveStatementReferenceType");
        	// Starts disabled, and this class adds no action listener to it.
        	btnRemoveReference.setEnabled(false);
        }
        return btnRemoveReference;
    }
    
    /**
     * Creates the Labels 1 and 2 for use.
     *
     * @return the labelPanel for use.
     *
     */
    public SBPanel labelPnl (){
        if(labelPanel == null){
        	labelPanel = new SBPanel();
        	labelPanel.setLayout(new GridBagLayout());
        	
        	FluentGridBagHelper helper = new FluentGridBagHelper(labelPanel);
        	
			// The note text is looked up once, when the panel is first built.
			helper.x(0).y(0).anchorNW().fillNone().weightX(1).weightY(1).insets(5,10,5,10).addSimpleField("statementReferenceLbl", new SBLabel(Internationalizer.getInstance().retrieveValue("PAY_INIstatementReferenceNoteLine1")), false, FillBehavior.NONE, null);
			
			helper.x(0).y(1).anchorNW().fillNone().weightX(1).weightY(1).insets(0,10,5,10).addSimpleField("statementReferenceLbl", new SBLabel(Internationalizer.getInstance().retrieveValue("PAY_INIstatementReferenceNoteLine2")), false, FillBehavior.NONE, null);
			
        }
        
        return labelPanel;
    }
    
    /**
	 * Returns the available statementReference local instance.
	 *
	 * @return SBI18NLabel returns available StatementRef labels value.
	 */
	 public SBI18NLabel getAvailableStmtRefLbl() {
		 	// Created on first call and reused after that.
		 	if(availableStmtRefLbl == null){
	 		availableStmtRefLbl = new SBI18NLabel("PAY_INIavailableStatementReferences");	
		 	}
		return availableStmtRefLbl;
	}
	
	/**
	 * Returns the selected statementReference local instance.
	 *
	 * @return SBI18NLabel returns selected  StatementRef labels value.
	 */
	 public SBI18NLabel getSelectedStmtRefLbl() {
		 	if(selectedStmtRefLbl == null){
		 		selectedStmtRefLbl = new SBI18NLabel("PAY_INIselectedStatementReferences");	
		 	}
		return selectedStmtRefLbl;
	}

}
