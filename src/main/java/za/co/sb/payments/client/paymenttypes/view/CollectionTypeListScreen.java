/*
 * Shows a customer's collection types in a filterable table, with a name search box, an agreement
 * drop-down and export and print buttons. fetchInitializationData clears the screen and asks the
 * flow controller for the collection types and host-to-host agreements. It also sets the H2H
 * flags. setInitializationDataOnScreen then fills the table and derives the agreement drop-down
 * from the agreements named in the rows. Search and Reset apply or clear row filters on the loaded
 * table without another server call. initializeAndLayoutComponents must run before either, because
 * it builds the buttons that the listeners attach to.
 */
package za.co.sb.payments.client.paymenttypes.view;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.RowFilter;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import za.co.sb.admin.to.custdetails.BICCodeQueryTO;
import za.co.sb.cashmanutils.to.TypeCastTransferObject;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.navigation.ThreadedActionListener;
import za.co.sb.core.client.components.table.EditableCellController;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.components.utility.RegexUtility;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.reference.to.BICCodeTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.customerpaymenttypeservice.to.AgreementQueryTO;
import za.co.sb.payments.customerpaymenttypeservice.to.AgreementResultTO;
import za.co.sb.payments.customerpaymenttypeservice.to.AgreementTO;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeCRUDTO;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeListInfoTO;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeListTO;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeTO;

/**
 * This class implements the MainForm screen for the Collection Types feature
 */
public class CollectionTypeListScreen extends SBPanel implements ScreenComponent {

	/**
	 * Action key that notifyAction compares against; when it matches, the selected row's key and
	 * name are copied into entityKey and entityName.
	 */
	protected static final String DOUBLE_CLICK_ACTION = "showCollectionTypeDetails";
	
	/**
	 * Name of column containing names of Collection Types
	 */
	private static final String NAME_COLUMN = "CollectionTypeName";
	
	/**
	 * Key column name 
	 */
	private static final String NAME_COLUMN_KEY = "CollectionTypeKey";
	
	private SBNavButton btnCreateCollectionTypeClass;
	
	private SBI18NButton btnSearch, btnReset;
	
	private SBI18NLabel lbnCollectionType, lbnCustomerAgreements;
	
	private SBTextField txtCollectionTypeName;
	
	private SBPanel pnlSearch, pnlMain;
	
	private SBPanel buttonPanel, pnlTable;

	private SBJComboBox  cbxAgreements;
	
	private SBPanel bottomBtnPanel = null; 
	
	private SBNavButton exportBtn = null;
	private SBNavButton printBtn  = null;

	private SBI18NTitledBorder borderFilter = new SBI18NTitledBorder("PAY_INIsearchCollectionTypes");

	private final String className = CollectionTypeListScreen.class.getName();
	private final Logger log = LoggerFactory.getLoggerComponent().getLogger(className);

	/**
	 * Set from the double-clicked row in notifyAction and read through getEntityName, together
	 * with entityKey.
	 */
	private String entityName = null;
	
	/**
	 * Rebuilt on each data load from the distinct agreements found in the collection type rows
	 * (see getDataList), not fetched separately.
	 */
	AgreementResultTO agreementListTO = null;
	CollectionTypeListTO collectionTypeListTO = null;
	
	private SBScrollableTable3 tblCollectionTypes = null;

	
	private Long entityKey = null;
	
	/**
	 * Key of the localized "All" label that heads the agreement drop-down; getServiceAgreementName
	 * and getFilters treat that label as "no agreement filter".
	 */
	protected static final String INI_ALL = "INIall";

	private SBJComboBox cboServiceAgreement = null;

	private CollectionTypeCRUDTO updatedCollectionTypeCRUDTO;
	
	private CollectionTypeCRUDTO collectionCRUDTO =null;
	
	protected static final String MSG_NO_MATCHING_RESULTS = "gMSGnoMatchingResults";
	
	/**
	 * Constant which indicates that user has privileges to see Create button in the Collection Type List screen
	 */
	public static final String FAP_COLLECTIONTYPE_CREATE = "SelfAdminCollectionTypeCreate";
	
	private static final String ERR_LOADING_FAILURE = "ERRloadingFailure";
	
	public String deleteCollType;
	
	/**
	 * True when at least one loaded collection type is flagged as the default customer
	 * host-to-host type; recomputed on every fetch.
	 */
	private boolean hasDefaultH2H;
	
	/**
	 * True only when the fetch returned a non-empty host-to-host agreement list; decides whether
	 * the DefaultCustomerHostToHost column is shown.
	 */
	private boolean showH2H = false;
	
	public CollectionTypeListScreen() {
		
	}
	
	public void setHasDefaultH2H(boolean hasDefaultH2H){
		this.hasDefaultH2H = hasDefaultH2H;
	}
	
	public boolean getHasDefaultH2H(){
		return hasDefaultH2H;
	}
	
	public void setShowH2H(boolean showH2H) {
		this.showH2H = showH2H;
	}

	public boolean isShowH2H() {
		return showH2H;
	}

	@Override
	public Object fetchInitializationData() {	
		
		resetScreen();
		
		setHasDefaultH2H(false);
		
		AgreementQueryTO agreementQueryTO = new AgreementQueryTO();
		agreementQueryTO.setBankingService("CollectionType"); 
		
		TransferObject result = FlowFactory.getInstance().getFlowController().getTO("CVACollectionType", agreementQueryTO);
		
		CollectionTypeListInfoTO collectionTypeInfoTO = (CollectionTypeListInfoTO) TypeCastTransferObject.typeCast(result);
				
		collectionTypeListTO = collectionTypeInfoTO.getCollectionTypeList();
		
		AgreementResultTO agreementListH2HTO = collectionTypeInfoTO.getAgreementListH2HTO();
		
		// Example: an H2H result with two agreements gives true; a null result, a null list or an
		// empty list gives false.
		boolean bool = ((agreementListH2HTO != null) && (agreementListH2HTO.getAgreements() != null) && (agreementListH2HTO.getAgreements().size() > 0)) ? true : false;
		setShowH2H (bool);
		
		//Putting the H2H logic to set the boolean
		if(collectionTypeListTO != null && collectionTypeListTO.getCollectionTypeList() != null
				&& collectionTypeListTO.getCollectionTypeList().size() > 0 ) {
			// Stops at the first default host-to-host type, since one is enough to set the flag.
			for(CollectionTypeTO to : collectionTypeListTO.getCollectionTypeList()){
				if(to.isDefaultCustomerHostToHost()){
					setHasDefaultH2H(true);
					break;
				}
			}
			
		}
		
		return result;
	}

	/**
	 * Removing all combo items matters because setInitializationDataOnScreen adds the "All" label
	 * and the agreements again on every load.
	 */
	private void resetScreen() {
		//Empty existing collection type list on refresh if any  
		if(tblCollectionTypes != null 
				&& tblCollectionTypes.getSBTable3() != null 
				    && tblCollectionTypes.getSBTable3().getRowCount() > 0){
			tblCollectionTypes.getSBTable3().removeAllRows();
		}
		
		getTxtCollectionTypeName().setText("");
		getCustomerAgreementsCombo().removeAllItems();
	}

	@Override
	public Object fetchNotifyReturnData(String originalActionKey) {
		return null;
	}

	@Override
	public void setupForNotifyReturn(String originalActionKey) {
		//do nothing		
	}

	@Override
	public void setNotifyReturnDataOnScreen(String originalActionKey,
			Object dataFromFetch) {
		
		Object res=fetchInitializationData();
		
		setInitializationDataOnScreen(res);
	
	}
	
	/**
	 * Drops every model row whose hidden key equals the given key, compared as text, e.g. key 42
	 * matches the value "42". Afterwards it clears the selection so no selected index points at a
	 * removed row.
	 */
	protected void removeCollectionType(Long entityKey) {
		List<Data> tableData = getCollectionTypeTable().getSBTable3()
				.getTableModel().getData();
		for (int i = 0; i < tableData.size(); i++) {
			Data data = tableData.get(i);
			if (data.getValue(NAME_COLUMN_KEY).equals(entityKey.toString())) {
				getCollectionTypeTable().getSBTable3()
						.getTableModel().removeRow(i);
			}
		}
		// not sure if filter has taken place - so ensure all selections are
		// removed
		getCollectionTypeTable().getSBTable3().clearSelection();
	}

	private SBPanel getButtonPanel() {
		// Built once; search and reset buttons are created only if still null, then laid out left
		// to right with a 10-pixel gap.
		if (buttonPanel == null) {
			buttonPanel = new SBPanel();
			// By this point buttonPanel is assigned, so the nested getButtonPanel call returns the
			// same panel rather than building another.
			buttonPanel.setLayout(new BoxLayout(getButtonPanel(), BoxLayout.X_AXIS));
			
			if(btnSearch == null){
				btnSearch = new SBI18NButton("INIsearch");
			}
			buttonPanel.add(btnSearch, null);
			buttonPanel.add(Box.createHorizontalStrut(10));
			
			if(btnReset == null){
				btnReset = new SBI18NButton("INIreset");
			}
			buttonPanel.add(btnReset, null);
		}
		
		// Runs on every call, including when the panel already exists.
		setupActionListeners();
		
		return buttonPanel;
	}

	@Override
	public AbstractCRUDTO getCRUDTO() {
		return null;
	}

	/**
	 * setupMainPanel creates btnSearch and btnReset through the search panel, so it must come
	 * before initializeListers and addListeners, which call addActionListener on them.
	 */
	public void initializeAndLayoutComponents() {
		setLayout(new GridLayout(1, 1));
		setSize(new Dimension(918, 286));
		add(setupMainPanel());
		
		initializeListers();
		addListeners();
	}

	/**
	 * A double-click records the selected row's key and name only when the name is non-empty. For
	 * "Print", the customer's SWIFT BIC code is fetched and stored on collectionTypeListTO, so the
	 * list must already have been loaded.
	 */
	public void notifyAction(String actionKey) {

		log.logp(Level.FINE, className, "notifyAction", "Entered into notifyAction ");
		if (DOUBLE_CLICK_ACTION.equals(actionKey)) {
			int row = getCollectionTypeTable().getSBTable3().getSelectedRow();
			Data rowData = getCollectionTypeTable().getSBTable3().getDataForRow(row);
			String nameColumnKey = rowData.getValue(NAME_COLUMN_KEY); 
			String nameColumn = rowData.getValue(NAME_COLUMN);
			if (nameColumn != null && !nameColumn.equalsIgnoreCase("")) {
				CollectionTypeTO collectionTypeTO = new CollectionTypeTO();
				collectionTypeTO.setCollectionTypeKey(Long.valueOf(nameColumnKey));
				entityKey = Long.valueOf(nameColumnKey);
				collectionTypeTO.setCollectionTypeName(nameColumn);
				entityName = nameColumn;
			}
		}else if ("Print".equals(actionKey)) {
			//call bicCode to load
			BICCodeQueryTO biccodeQueryTO = new BICCodeQueryTO();
			biccodeQueryTO.setCustomerKey(UserSingleton.getCustomerKey());
			BICCodeTO bicCode= (BICCodeTO) FlowFactory.getInstance().getFlowController().getTO("SWIFTBIC", biccodeQueryTO);
			collectionTypeListTO.setBicCodeforPrint(bicCode.getBicCode());
			
		}
	}

	public Long getEntityKey() {
		return entityKey;
	}

	public String getEntityName() {
		return entityName;
	}
	
	protected void setEntityKey(Long entityKey) {
		this.entityKey = entityKey;
	}

	protected void setEntityName(String name) {
		entityName = name;
	}

	public void notifyReturn(String notifyReturn) {
		
	}
	
	 /**
	  * Clears the name box, selects index 0 (the "All" label once agreements are loaded) and
	  * clears the message; it does not touch the table filter, which the threaded reset listener
	  * clears.
	  */
	 private void reset() {
		getTxtCollectionTypeName().setText("");
		if (getCustomerAgreementsCombo().getItemCount() > 0) {
			getCustomerAgreementsCombo().setSelectedIndex(0);
		}
		resetMessage();	
	}
	
	public void setCRUDTO(TransferObject transferObject) {
		
	}

	/**
	 * Shows or hides the host-to-host column from showH2H first, so that happens even when no data
	 * came back. A non-empty list fills the table and rebuilds the agreement combo with "All"
	 * first, then each distinct agreement. It also enables print and export. An empty or null
	 * result shows the no-results message and disables both buttons.
	 */
	public void setInitializationDataOnScreen(Object dataFromFetch) {
		/*
		 * Set show H2H
		 * */
		if(isShowH2H()){
			getCollectionTypeTable().getSBTable3().showColumn("DefaultCustomerHostToHost");
		}else{
			getCollectionTypeTable().getSBTable3().hideColumn("DefaultCustomerHostToHost");
		}
		
		if (dataFromFetch != null) {
			CollectionTypeListInfoTO collectionTypeInfoTO = (CollectionTypeListInfoTO) dataFromFetch;
			collectionTypeListTO = collectionTypeInfoTO.getCollectionTypeList();
		    
		    if(collectionTypeListTO != null && collectionTypeListTO.getCollectionTypeList() != null && collectionTypeListTO.getCollectionTypeList().size() > 0) {
			    // Must be a fresh object before getDataList runs, because getDataList adds the
			    // agreements to it.
			    agreementListTO=new AgreementResultTO();
		    	getCollectionTypeTable().getSBTable3().setData(getDataList(collectionTypeListTO));
				
				Iterator<AgreementTO> iter = agreementListTO.getAgreements().iterator();
				// When no agreements were found, the "All" label is not added either and the combo
				// stays empty.
				if (agreementListTO.getAgreements().size() > 0) {
					cbxAgreements.addItem(Internationalizer.getInstance().retrieveValue(INI_ALL));
					while (iter.hasNext()) {
						AgreementTO agreementTO = iter.next();
						cbxAgreements.addItem(agreementTO);
						cbxAgreements.setSelectedItem(Internationalizer.getInstance().retrieveValue(INI_ALL));
					}
				}
				getPrintBtn().setEnabled(true);
			    getExportBtn().setEnabled(true);
		    }else {
		    	showInformationMessage(MSG_NO_MATCHING_RESULTS);
		    	getPrintBtn().setEnabled(false);
			    getExportBtn().setEnabled(false);
		    }
		}else {
			showInformationMessage(MSG_NO_MATCHING_RESULTS);
			getPrintBtn().setEnabled(false);
		    getExportBtn().setEnabled(false);
		}

	}

	/**
	 * Creates the table once from the classpath definition pay_collectionTypeListTable.xml. Any
	 * failure while loading or configuring it is rethrown as TanzaniteRuntimeException with the
	 * loading-failure key.
	 */
	protected SBScrollableTable3 getCollectionTypeTable() {
		try{
			if(tblCollectionTypes == null){
				InputStream inputStream= Thread.currentThread().getContextClassLoader().getResourceAsStream("pay_collectionTypeListTable.xml");		
			
				tblCollectionTypes= new SBScrollableTable3(new SBTable3(inputStream));
				
				tblCollectionTypes.getSBTable3().hideColumn("CollectionTypeKey");
				tblCollectionTypes.getSBTable3().setEditableCellController(new EditableCellController() {
					@Override
					public boolean shouldCellBeEditable(int row, String colDataKey, Object value, Data dataForRow, SBAbstractTable3 source) {
						return false;
					}
					
					@Override
					public boolean shouldCellBeEnabled(int row, String colDataKey, Object value, Data dataForRow, SBAbstractTable3 source) {
						// The two flag columns are shown disabled; every other column is enabled.
						if ("DefaultCustomerHostToHost".equals(colDataKey) || "EarlyClearingValidationAllowed".equals(colDataKey)) {
							return false;
						} else
						   return true;
					}
				} );
				
				tblCollectionTypes.getSBTable3().getModel().addTableModelListener(new TableModelListener() {
					@Override
					public void tableChanged(final TableModelEvent tablemodel) {
						// After any model change, each selected row that has column 0 ticked
						// ("TRUE") but an empty or null column 1 is unticked. The row is converted
						// from view to model index, since filtering or sorting can make them
						// differ.
						int[] tblSelectedRow = tblCollectionTypes.getSBTable3().getSelectedRows();
						
						if (tblSelectedRow.length > 0
								&& tblCollectionTypes.getSBTable3().getRowCount() != 0) {
							// Clearing will also fire the event.
							for (int rowIndex = 0; rowIndex < tblSelectedRow.length; rowIndex++) {
								if (tblSelectedRow[rowIndex] != -1) {
									String strSelected = "FALSE";
									if(tblCollectionTypes.getSBTable3().getValueAt(tblSelectedRow[rowIndex], 0)!=null){
										strSelected=tblCollectionTypes.getSBTable3().getValueAt(tblSelectedRow[rowIndex], 0).toString();
										}
									if ((tblCollectionTypes.getSBTable3().getValueAt(tblSelectedRow[rowIndex], 1) == null 
												|| tblCollectionTypes.getSBTable3().getValueAt(tblSelectedRow[rowIndex], 1).toString().equals(""))
										&& strSelected.equalsIgnoreCase("TRUE")){
																				
										SBTableModel3 tableModel = (SBTableModel3) tablemodel.getSource();
										// Setting the value fires tableChanged again; on that pass
										// column 0 is false, so nothing further is changed.
										tableModel.setValueAt(false, tblCollectionTypes.getSBTable3()
												.convertRowIndexToModel(tblSelectedRow[rowIndex]), 0);
										
									}
								}
							}

						}
					}
				});
			}
		}catch (Exception e) {
			throw new TanzaniteRuntimeException(ERR_LOADING_FAILURE, e);
		}
		return tblCollectionTypes;
	}

	/**
	 * Turns each collection type into a table row and sets its status to the localized display
	 * text first. Along the way it adds one AgreementTO per distinct agreement key to
	 * agreementListTO, which must already be non-null. Example: rows with agreement keys 5, 5 and
	 * 7 give two agreements, 5 and 7, in first-seen order.
	 */
	private List<Data> getDataList(CollectionTypeListTO collectionTypeTOList) {

		List<Data> collectionTypeDataList = new ArrayList<Data>();
		List<Long> agreementKeys = new ArrayList<Long>();
		for (CollectionTypeTO collectionTypeTO : collectionTypeTOList
				.getCollectionTypeList()) {

			if (!agreementKeys.contains(collectionTypeTO.getCustomerAgreementsKey())) {
				
				agreementKeys.add(collectionTypeTO.getCustomerAgreementsKey());
				
				
				AgreementTO agreementTO = new AgreementTO();
				agreementTO.setAgreementKey(collectionTypeTO.getCustomerAgreementsKey());
				agreementTO.setAgreementName(collectionTypeTO.getCustomerAgreementsName());
				agreementListTO.addAgreementTO(agreementTO);
				
			}
			
			collectionTypeTO.setStatus(getI8nDisplayStatus(collectionTypeTO.getStatusCode(),collectionTypeTO.getAuthoriseStatus()));
			collectionTypeDataList.add(TransferObjectUtil.returnAsData(collectionTypeTO));
		}
				
		return collectionTypeDataList;
	}

	private void setupActionListeners() {
		//do nothing
		
	}

	
	/**
	 * Built once; the button carries FAP_COLLECTIONTYPE_CREATE as its only privilege entry.
	 */
	public SBNavButton setupCreateCollectionTypeButton() {
		if(btnCreateCollectionTypeClass == null){
			final List<String> fapsList = new ArrayList<String>();
			fapsList.add(FAP_COLLECTIONTYPE_CREATE);
			btnCreateCollectionTypeClass = new SBNavButton("CreateCollectionType","PAY_INIcreateCollectionType", fapsList);
		}
		return btnCreateCollectionTypeClass;
	}

	/**
	 * Stacks four rows in one column: create button, search panel, table and bottom buttons. The
	 * table's vertical weight of .95 against .01, .04 and 0 gives it almost all extra height when
	 * the screen grows.
	 */
	public SBPanel setupMainPanel() {
		if (pnlMain == null) {
			pnlMain = new SBPanel();
			pnlMain.setLayout(new GridBagLayout());
			pnlMain.setSize(new Dimension(937, 106));

			FluentGridBagHelper helper = new FluentGridBagHelper(pnlMain);

			helper.x(0).y(0)
			.gridHeight(1)
			.gridWidth(1)
			.weightX(1).weightY(.01f).anchorNW()
			.insets(5, 15, 5, 5).fillNone().addSimpleField("createCreateCollectionType", setupCreateCollectionTypeButton(), false, FillBehavior.NONE, null);

			
			helper.x(0).y(1)
			.gridHeight(1)
			.gridWidth(1)
			.weightX(1).weightY(0.04f)
			.insets(4, 15, 7, 13).fillHoriz().anchorNW()
					.addSimpleField("pnlSearch", setupSearchPanel(),	false, FillBehavior.HORIZONTAL, null);
					
			
			helper.x(0).y(2)
			.gridHeight(1)
			.gridWidth(1)
			.weightX(1).weightY(.95f)
			.fillBoth().anchorNW().addSimpleField(
							"tblList", setupTablePanel(), false,
							FillBehavior.BOTH, null);
			
			helper.x(0).y(3)
			.gridHeight(1)
			.gridWidth(1)
			.weightX(1)
			.weightY(0)
			.insets(2, 15, 15, 10)
			.fillBoth().anchorNW().addSimpleField("pnlBottom", setupBottomBtnPanel(), false,FillBehavior.BOTH, null);	
			
		}
		return pnlMain;

	}

	/**
	 * Export sits at column 1 and Print at column 3, both anchored north-east with zero weight, so
	 * they keep their 100 by 22 preferred size.
	 */
	private SBPanel setupBottomBtnPanel() {

		if (bottomBtnPanel == null) {
			bottomBtnPanel = new SBPanel();
			bottomBtnPanel.setLayout(new GridBagLayout());
			FluentGridBagHelper bagHelper = new FluentGridBagHelper(bottomBtnPanel);
			bagHelper.x(1).y(0)
					.anchorNE()
					.insets(5, 1, 2, 1).weightX(0).weightY(0)
					.addSimpleField("Export", getExportBtn(), false, FillBehavior.NONE, null);
			
			bagHelper.x(3).y(0)
					.anchorNE()
					.insets(5, 2, 2, 1).weightX(0).weightY(0)
					.addSimpleField("PrintButton", getPrintBtn(), false, FillBehavior.NONE, null);
			
		}
		return bottomBtnPanel;
	}
	/**
	 * Created once with a fixed preferred size; setInitializationDataOnScreen enables or disables
	 * it depending on whether rows were loaded.
	 */
	protected  SBNavButton getExportBtn() {
		if(exportBtn==null){
			exportBtn = new SBNavButton("Export","PAY_INIexport");
			exportBtn.setPreferredSize(new Dimension(100, 22));
		}
		return exportBtn;
	}
	protected SBNavButton getPrintBtn() {
		if(printBtn==null){
			printBtn = new SBNavButton("Print","INIprint");
			printBtn.setPreferredSize(new Dimension(100, 22));
		}
		return printBtn;
	}	
	/**
	 * Lays the search form out as a grid: labels in row 0, name box and agreement combo in row 1,
	 * and the search/reset buttons in row 2, column 0. Only the agreements label has horizontal
	 * weight, so it takes any extra width. The fields keep their fixed 200 by 22 size.
	 */
	public SBPanel setupSearchPanel() {
		if (pnlSearch == null) {

			pnlSearch = new SBPanel();

			GridBagConstraints gbctxtCollectionTypeName = new GridBagConstraints();
			gbctxtCollectionTypeName.insets = new Insets(2, 5, 5, 30);
			gbctxtCollectionTypeName.gridx = 0;
			gbctxtCollectionTypeName.gridy = 1;
			gbctxtCollectionTypeName.ipadx = 0;
			gbctxtCollectionTypeName.ipady = 0;
			gbctxtCollectionTypeName.anchor = GridBagConstraints.NORTHWEST;
			gbctxtCollectionTypeName.fill = GridBagConstraints.NONE;

			GridBagConstraints gbcLbnCollectionTypeName = new GridBagConstraints();
			gbcLbnCollectionTypeName.insets = new Insets(5, 5, 0, 10);
			gbcLbnCollectionTypeName.gridy = 0;
			gbcLbnCollectionTypeName.ipadx = 0;
			gbcLbnCollectionTypeName.ipady = 0;
			gbcLbnCollectionTypeName.anchor = GridBagConstraints.NORTHWEST;
			gbcLbnCollectionTypeName.fill = GridBagConstraints.NONE;
			gbcLbnCollectionTypeName.gridx = 0;
			
			GridBagConstraints gbcLbnCustomerAgreements = new GridBagConstraints();
			gbcLbnCustomerAgreements.insets = new Insets(5, 5, 0, 10);
			gbcLbnCustomerAgreements.gridy = 0;
			gbcLbnCustomerAgreements.ipadx = 1;
			gbcLbnCustomerAgreements.ipady = 0;
			gbcLbnCustomerAgreements.anchor = GridBagConstraints.NORTHEAST;
			gbcLbnCustomerAgreements.fill = GridBagConstraints.HORIZONTAL;
			gbcLbnCustomerAgreements.gridx = 1;
			gbcLbnCustomerAgreements.weightx = 1;
			
			GridBagConstraints gbcCustomerAgreements = new GridBagConstraints();
			gbcCustomerAgreements.insets = new Insets(2, 5, 5, 30);
			gbcCustomerAgreements.gridy = 1;
			gbcCustomerAgreements.ipadx = 0;
			gbcCustomerAgreements.ipady = 0;
			gbcCustomerAgreements.anchor = GridBagConstraints.NORTHWEST;
			gbcCustomerAgreements.fill = GridBagConstraints.NONE;
			gbcCustomerAgreements.gridx = 1;

			GridBagConstraints gbcButtonPanel = new GridBagConstraints();
			gbcButtonPanel.insets = new Insets(3, 5, 5, 0);
			gbcButtonPanel.gridx = 0;
			gbcButtonPanel.gridy = 2;
			gbcButtonPanel.ipadx = 0;
			gbcButtonPanel.anchor = GridBagConstraints.NORTHWEST;

			lbnCollectionType = new SBI18NLabel("PAY_INIcollectionTypeName");
			
			lbnCustomerAgreements = new SBI18NLabel("PAY_INIcustomerAgreements");

			pnlSearch.setLayout(new GridBagLayout());
			pnlSearch.add(getTxtCollectionTypeName(), gbctxtCollectionTypeName);
			pnlSearch.add(lbnCollectionType, gbcLbnCollectionTypeName);
			pnlSearch.add(lbnCustomerAgreements, gbcLbnCustomerAgreements);
			pnlSearch.add(getCustomerAgreementsCombo(), gbcCustomerAgreements);
			pnlSearch.add(getButtonPanel(), gbcButtonPanel);

			pnlSearch.setBorder(borderFilter);

		}
		return pnlSearch;
	}
	
	/**
	 * Wraps the table in a panel where it fills both directions with full weight.
	 */
	public SBPanel setupTablePanel() {
		if (pnlTable == null) {

			pnlTable = new SBPanel();

			pnlTable.setLayout(new GridBagLayout());
			
			GridBagConstraints gbcCollectionTypeClassList = new GridBagConstraints();
			gbcCollectionTypeClassList.gridy = 0;
			gbcCollectionTypeClassList.ipadx = 0;
			gbcCollectionTypeClassList.ipady = 0;
			gbcCollectionTypeClassList.fill = GridBagConstraints.BOTH;
			gbcCollectionTypeClassList.weightx = 1;
			gbcCollectionTypeClassList.weighty = 1;
			gbcCollectionTypeClassList.gridx = 0;

			pnlTable.add(getCollectionTypeTable(),
					gbcCollectionTypeClassList);

		}
		return pnlTable;
	}

	/**
	 * Holds the localized "All" label as a String followed by AgreementTO items, so readers must
	 * check for the label before casting.
	 */
	private SBJComboBox getCustomerAgreementsCombo() {
		if (cbxAgreements == null) {
			cbxAgreements = new SBJComboBox();
			cbxAgreements.setSize(new Dimension(200, 22));
			cbxAgreements.setMinimumSize(new Dimension(200, 22));
			cbxAgreements.setMaximumSize(new Dimension(200, 22));
			cbxAgreements.setPreferredSize(new Dimension(200, 22));
		}
		return cbxAgreements;
	}
	
	private SBTextField getTxtCollectionTypeName() {
		if (txtCollectionTypeName == null) {
			txtCollectionTypeName = new SBTextField("txtCollectionTypeName");
			txtCollectionTypeName.setSize(new Dimension(200, 22));
			txtCollectionTypeName.setMinimumSize(new Dimension(200, 22));
			txtCollectionTypeName.setMaximumSize(new Dimension(200, 22));
			txtCollectionTypeName.setPreferredSize(new Dimension(200, 22));
		}
		return txtCollectionTypeName;
	}
	
	public CollectionTypeListTO getCollectionTypesListTO() {
		return collectionTypeListTO;
	}

	public void setCollectionTypesListTO(CollectionTypeListTO collectionTypeList) {
		this.collectionTypeListTO = collectionTypeList;
	}
	
	/**
	 * Wraps the message key in a single SBMessage with code 1, the same code the search and reset
	 * listeners use for the no-results message.
	 */
	public void showInformationMessage(String iniMessage) {
		
		log.logp(Level.FINE, className, "showInformationMessage","Entering into showInformationMessage method");
		SBMessage[] message = new SBMessage[1];
		message[0] = new SBMessage(1, iniMessage);
		setMessage(message[0]);
		log.logp(Level.FINE, className, "showInformationMessage","Exiting from showInformationMessage method");
	}
		/**
		 * The Reset button gets this listener and the threaded one from addListeners, so a click
		 * runs both.
		 */
		private void initializeListers() {
			
			btnReset.addActionListener(new ActionListener() {
			      @Override
			      public void actionPerformed(final ActionEvent actionEvent)
			      {
			    	  reset();
			      }
	       });
		}
	   private void addListeners()
	    {
	        // Search clears old messages and filters the already-loaded rows with getFilters. When
	        // no row passes, it shows the no-results message.
	        btnSearch.addActionListener(new ThreadedActionListener()
	        {
	            public void performThreadedAction() {
	                resetMessage();
	                getCollectionTypeTable().getSBTable3().filter(getFilters());
	                if (getCollectionTypeTable().getSBTable3().getRowCount() == 0) {
	                	setMessage(new SBMessage(1, MSG_NO_MATCHING_RESULTS));
	                }
	            }
	        });
	      
	      btnReset.addActionListener(new ThreadedActionListener() {

			@Override
			public boolean setupForBackgroundTask(ThreadedActionContext actionContext) {
				return super.setupForBackgroundTask(actionContext);
			}

			@Override
			public Object performBackgroundTask(ThreadedActionContext actionContext) {
				return super.performBackgroundTask(actionContext);
			}

			@Override
			public void updateScreen(ThreadedActionContext actionContext) {
				// Besides resetting the inputs, this clears all row filters with an empty filter
				// list. If rows remain visible it also restores the default sort; if none do, it
				// shows the no-results message.
				super.updateScreen(actionContext);
				resetMessage();
				getTxtCollectionTypeName().setText("");
				if (getCustomerAgreementsCombo().getItemCount() > 0) {
					getCustomerAgreementsCombo().setSelectedIndex(0);
				}
				getCollectionTypeTable().getSBTable3().filter(Collections
						.<RowFilter<Object, Object>> emptyList());
				if (getCollectionTypeTable().getSBTable3().getRowCount() == 0) {
                	setMessage(new SBMessage(1, MSG_NO_MATCHING_RESULTS));
                } else {
                	getCollectionTypeTable().getSBTable3().resetSort();
                }
			}
		});
	    }
	   
	    /**
	     * Builds zero, one or two row filters; the table applies them together. An empty name box
	     * adds no name filter, and an agreement is filtered only when one other than "All" is
	     * selected. Each pattern is prefixed with "(?i).{0,}" for case-insensitive matching
	     * anywhere in the cell. For example, "debit" becomes "(?i).{0,}debit", which matches
	     * "Monthly Debit".
	     */
	    public ArrayList getFilters()
	    {
	        ArrayList filters = new ArrayList();

	        String filterCriteria = null;

	        String regEx = "(?i).{0,}"; 
	        
	        if(!getTxtCollectionTypeName().getText().trim().equals("")) {
		        // The user's text goes through RegexUtility.quoteReplacement before it is appended
		        // to the pattern.
		        filterCriteria = RegexUtility.quoteReplacement(getTxtCollectionTypeName().getText());
		        filters.add(RowFilter.regexFilter(regEx + filterCriteria, getCollectionTypeTable().getSBTable3().getTableModel().getColumnDefinitionIndex("CollectionTypeName")));
	        }
	        
		    if ((getServiceAgreementName() != null) && (!getServiceAgreementName().trim().equals("")) && (!(getServiceAgreementName().equals(Internationalizer.getInstance().retrieveValue(INI_ALL))))) {
			    filterCriteria = RegexUtility.quoteReplacement(getServiceAgreementName());
			    filters.add(RowFilter.regexFilter(regEx + filterCriteria, getCollectionTypeTable().getSBTable3().getTableModel().getColumnDefinitionIndex("CustomerAgreementsName")));
		    }
	        return filters;
	    }
	    
	    /**
	     * Returns null when nothing is selected or the "All" label is selected, so getFilters
	     * skips the agreement filter in both cases; otherwise the selection is an AgreementTO and
	     * its name is returned.
	     */
	    protected String getServiceAgreementName() {
			if (getCustomerAgreementsCombo().getSelectedItem() != null)
			{
				if (!getCustomerAgreementsCombo().getSelectedItem().equals(Internationalizer.getInstance().retrieveValue(INI_ALL)))
				{
					AgreementTO selectedAgreementTO =(AgreementTO) getCustomerAgreementsCombo().getSelectedItem();
					return selectedAgreementTO.getAgreementName();
				}
				return null;
			}	            	        	
	        return null;
		}
	    
	    /**
	     * Adds each agreement to cboServiceAgreement and tries to select the "All" label after
	     * each addition; an empty list adds nothing.
	     */
	    public void setServiceAgreements(final List<AgreementTO> serviceAgreements)
		{
			Iterator<AgreementTO> iter = serviceAgreements.iterator();
			if (serviceAgreements.size() > 0) {
				while (iter.hasNext()) {
					
					AgreementTO agreementTO = iter.next();
					cboServiceAgreement.addItem(agreementTO);
					cboServiceAgreement.setSelectedItem(Internationalizer.getInstance().retrieveValue(INI_ALL));
				}
			}
		}
	    
	    /**
	     * Status "N" is looked up as an entity status; any other non-null status is looked up
	     * together with the authorise status as an authorisation status. A null status yields null
	     * without either lookup.
	     */
	    protected String getI8nDisplayStatus(String status, String authoriseStatus) {
			String rtnStatus = null;
			if (status != null) {
				if ("N".equals(status)) {
					rtnStatus = Internationalizer.getInstance().retreiveEntityStatus(status);
				} else {
					rtnStatus = Internationalizer.getInstance().retreiveAuthorisationStatus(status, authoriseStatus);
				}
				return rtnStatus;
			} else {
				return null;
			}
		}

	   public CollectionTypeCRUDTO getUpdatedCollectionTypeCRUDTO() {
			return updatedCollectionTypeCRUDTO;
		}
		public void setUpdatedCollectionTypeCRUDTO(
				CollectionTypeCRUDTO updatedCollectionTypeCRUDTO) {
			this.updatedCollectionTypeCRUDTO = updatedCollectionTypeCRUDTO;
		}

		public CollectionTypeCRUDTO getCollectionCRUDTO() {
			return collectionCRUDTO;
		}

		public void setCollectionCRUDTO(CollectionTypeCRUDTO collectionCRUDTO) {
			this.collectionCRUDTO = collectionCRUDTO;
		}
		
	    public String getDeleteCollType() {
			return deleteCollType;
		}

		public void setDeleteCollType(String deleteCollType) {
			this.deleteCollType = deleteCollType;
		}

}
