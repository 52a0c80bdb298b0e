/*
 * Lists a customer's unused beneficiaries in a lazily paged table, with Export and Print buttons.
 * fetchInitializationData reads the customer's "Beneficiary" service attribute into resultTO and
 * loads the first page. setInitializationDataOnScreen must then run to format that page, set the
 * buttons and set the pay-alert flag. Later pages are fetched with queryTO under the key
 * "fetchUnusedBeneficiaryOptimized" and formatted in preParseDataForPagingTable. notifyAction
 * copies the table rows into counterPartyListTO for print or export, and logs an audit entry when
 * printing. For "BeneficiaryDetails" it records the selected row's key and name. After a return
 * from another screen, the first page is reloaded and formatted again.
 */
package za.co.sb.payments.client.beneficiaries.view;

import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.mapstruct.factory.Mappers;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.lazyloading.SBScrollableLazyTable;
import za.co.sb.core.client.components.table.paging.PagingTableOwner;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.ListQueryTransferObject;
import za.co.sb.core.to.TransferObject;
import za.co.sb.payments.beneficiary.to.AgreementQueryTO;
import za.co.sb.payments.beneficiary.to.BankingServiceAttributeTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryCRUDTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryDetailTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryQueryTO;
import za.co.sb.payments.beneficiary.to.CounterPartyDetailTO;
import za.co.sb.payments.beneficiary.to.CounterPartyListTO;
import za.co.sb.payments.interfacemapper.BeneficiaryServiceMapper;

public class CVAUnusedBeneficaryView extends SBPanel implements ScreenComponent, PagingTableOwner {

	private static final long serialVersionUID = -1690091173696428908L;
	
	/* Get the data mapper, used to map service to UI data object */
	private static final BeneficiaryServiceMapper BENEFICIARY_SERVICE_MAPPER = Mappers.getMapper( BeneficiaryServiceMapper.class );
	
	private String className = CVAUnusedBeneficaryView.class.getName();
	private Logger log = LoggerFactory.getLoggerComponent().getLogger( className );
	
	/** Contains results in a lazy loading table */
	private SBScrollableLazyTable	scrollableTable;
	private SBNavButton exportBtn = null;
	private SBNavButton printBtn = null;
	
	/** XML descriptor / layout of the scrollable lazy table */
	private static final String UNLINKED_UNUSED_TABLE_DESCRIPTOR = "pay_CVAUnsedBeneficiary.xml";
	private SBPanel btnPanel = null;
	private CounterPartyListTO counterPartyListTO=null;
	/**
	 * Titled border set on the whole panel in initialize.
	 */
	private SBI18NTitledBorder unusableDebtorList = new SBI18NTitledBorder("PAY_INIunuseableBeneficiarieList");
	private String counterPartyName=null;
	private String beneficiaryName=null;
	private Long selectedBeneficiaryKey=null;
	private String dummyPath=null;
	/**
	 * Starts as an empty TO so setInitializationDataOnScreen can read it even when the attribute
	 * response has no entry.
	 */
	private BankingServiceAttributeTO resultTO=new BankingServiceAttributeTO();
	public boolean payAlertAllowedServiceAtt;
	/**
	 * The print audit entry is only logged while this holds "UnusedBeneficiary" (ignoring case),
	 * which is its starting value.
	 */
	public String unusedBeneficiary = "UnusedBeneficiary";
	
	/**
	 * Message category sent with the audit entry logged when printing.
	 */
	public static final Long MSG_CATEGORY_PRINTED = 1800019L;	
	
	/** Holds the query parameters for the call to the Model */
	private BeneficiaryQueryTO queryTO = new BeneficiaryQueryTO();

	public CVAUnusedBeneficaryView() {
		super();
		initialize();
	}

	/**
	 * This method initializes this (main Panel)
	 * Arrange scrollable tables
	 * 
	 */
	public void initialize()
	{
		this.setLayout(new GridBagLayout());
		this.setBorder(unusableDebtorList);
		FluentGridBagHelper fluentGridBagHelper = new FluentGridBagHelper(this);
		fluentGridBagHelper.x(0).y(0).insets(5, 10, 5, 10).fillBoth().weightX(1.0f).weightY(0.9f).anchorNW().add(this.getScrollableTable());
		fluentGridBagHelper.x(0).y(1).insets(5, 10, 5, 10).anchorNW().weightX(1.0f).weightY(0.0f).fillHoriz().add(this.getbtnPanel());
	}

	public SBScrollableLazyTable getScrollableTable(){

		try{
			if(this.scrollableTable == null){
				
				// The table is its own paging owner (this), so it calls back into the
				// PagingTableOwner methods below. A failure is only logged; the field stays null,
				// and the next call tries again.
				this.scrollableTable = new SBScrollableLazyTable(Thread.currentThread().getContextClassLoader().getResourceAsStream(UNLINKED_UNUSED_TABLE_DESCRIPTOR), this);
			}
		} catch (Exception e){
			log.warning( "Exception in CVAUnusedBeneficaryView.getScrollableTable() " + e );
		}

		return this.scrollableTable;
	}
	
	public SBPanel getbtnPanel()
	{
		if (btnPanel == null) {
			btnPanel = new SBPanel();
			btnPanel.setLayout(new GridBagLayout());
			FluentGridBagHelper fluentGridBagHelper = new FluentGridBagHelper(btnPanel);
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
			printBtn= new SBNavButton("print", "INIprint");
		}
		return printBtn;
	}

	@Override
	public Object fetchInitializationData() {
		// check to see if the Banking Service that the System Attribute is attached to is enabled for the user
		AgreementQueryTO agreementQueryTO = new AgreementQueryTO();
		agreementQueryTO.setBankingService("Beneficiary");
		Map<String,TransferObject> request = new HashMap<String,TransferObject>();
		Map<String,TransferObject> response = new HashMap<String,TransferObject>();
		
	    request.put("serviceAttributeValueForCustomer", agreementQueryTO);
		// All requests go in one batch keyed by model key. If the attribute key is missing from
		// the response, resultTO keeps its previous value.
		response = FlowFactory.getInstance().getFlowController().getTOs(request);
		if(response.containsKey("serviceAttributeValueForCustomer")) {
			resultTO =  (BankingServiceAttributeTO)response.get("serviceAttributeValueForCustomer");
		}
		// Must run before setInitializationDataOnScreen, which reads resultTO and formats the rows
		// returned here.
		return this.getScrollableTable().loadInitialData();
	}

	public void initializeAndLayoutComponents() {

	}
	
	
	public void notifyAction(String actionName) {
		this.resetMessage();
		if("print".equals(actionName) || "export".equals(actionName))
		{
			// notifyReturn only reports an export when dummyPath is set, so clearing it here stops
			// a path from an earlier export being reported again.
			this.setDummyPath(null);
			List <CounterPartyDetailTO> counterPartyDetailListTO= new ArrayList<CounterPartyDetailTO>();
			counterPartyListTO = new CounterPartyListTO();
			// Only rows the lazy table currently holds are copied, not every beneficiary the query
			// could return.
			int noOfRows = this.getScrollableTable().getTable().getRowCount();
			for(int i=0;i<noOfRows;i++)
			{
				Data data = this.getScrollableTable().getTable().getDataForRow(i);
				CounterPartyDetailTO counterPartyDetailTO = new CounterPartyDetailTO();
				// CreationDate must be epoch milliseconds as text. A null or non-numeric value
				// makes new Long throw NumberFormatException.
				counterPartyDetailTO.setCreationDate(new Date(new Long(data.getValue("CreationDate")).longValue()));
				counterPartyDetailTO.setAccountNumber(data.getValue("ReferenceIDX"));
				// The table columns travel in TO fields with other names: counterparty name goes
				// in action, capturer in authoriseStatus, and authorizer name in bankCountryCode.
				// The mapper below receives them in those slots.
				counterPartyDetailTO.setAction(data.getValue("CounterPartyName"));
				counterPartyDetailTO.setAuthoriseStatus(data.getValue("Capturer"));
				counterPartyDetailTO.setBankCountryCode(data.getValue("Authorizername"));
				counterPartyDetailTO.setStatusDesc(data.getValue("StatusDesc"));
				counterPartyDetailListTO.add(counterPartyDetailTO);
			}
		
			 CounterPartyListTO resultBic = (CounterPartyListTO)FlowFactory.getInstance().getFlowController().getTO("fetchBeneficiaryListReportLogo");
			 // Uses the BIC from "fetchBeneficiaryListReportLogo" when it is non-empty, and
			 // "SBLOGO" otherwise.
			 if(resultBic.getBic()!=null && !resultBic.getBic().isEmpty())
				{
					counterPartyListTO.setBic(resultBic.getBic());
				}
				else
				{
					counterPartyListTO.setBic("SBLOGO");
				}
		
			counterPartyListTO.setCounterPartyList(new ArrayList<CounterPartyDetailTO>());
			counterPartyListTO.setCounterPartyList(counterPartyDetailListTO);
	        List<BeneficiaryDetailTO> unusedBeneficiaries =
	        BENEFICIARY_SERVICE_MAPPER.mapServiceCounterPartyDetailTO( counterPartyListTO.getCounterPartyList() );
			counterPartyListTO.setUnUsedBeneficiaryList(unusedBeneficiaries);
			
			if("print".equals(actionName)){
				/* Audit trail entry for printing the unusable beneficiaries */
				BeneficiaryCRUDTO beneficiaryCRUDTO = new BeneficiaryCRUDTO();
				if(this.unusedBeneficiary != null && this.unusedBeneficiary.equalsIgnoreCase("UnusedBeneficiary")){
					beneficiaryCRUDTO.setSupportText("print audit trail");
					beneficiaryCRUDTO.setMsgCategory(MSG_CATEGORY_PRINTED);
					beneficiaryCRUDTO.setEntityName("Unusable beneficiaries");
					FlowFactory.getInstance().getFlowController().getTO("beneficiaryLogAuditTrailPrint", beneficiaryCRUDTO);
				}
			}
		}
		
		if("BeneficiaryDetails".equals(actionName))
		{   int key = this.scrollableTable.getTable().getSelectedRow();
	        Data data = this.scrollableTable.getTable().getDataForRow(key);
	        this.setSelectedBeneficiaryKey(Long.valueOf(data.getValue("EntityKey")));	
	        this.setBeneficiaryName(data.getValue("CounterPartyName"));
		}
	}
	
	public void setInitializationDataOnScreen( Object initializationData ) {
		
		List<Data> unusedList = new ArrayList<Data>();
		List<BeneficiaryDetailTO> unusedBeneficiaryList = (List) initializationData; 
		if (unusedBeneficiaryList != null
				&& unusedBeneficiaryList.size() > 0) {
			for (@SuppressWarnings("rawtypes") Iterator iterator = unusedBeneficiaryList
					.iterator(); iterator.hasNext();) {
				Data data = (Data) iterator.next();
				String statusValue = null;
				// An Action of "N" is translated as an entity status. Any other value is
				// translated from Action together with AuthoriseStatus.
				if ("N".equals(data.getValue("Action"))) 
				   statusValue = Internationalizer.getInstance().retreiveEntityStatus(data.getValue("Action"));
				else
				   statusValue = Internationalizer.getInstance().retreiveAuthorisationStatus(data.getValue("Action"), data.getValue("AuthoriseStatus")); 
				
				data.addValue("StatusDesc", statusValue);
				
				// Individuals are shown as "Surname, Name"
				if (data.getValue("EntityType") != null && data.getValue("EntityType").equalsIgnoreCase("I") && (data.getValue("Surname") != null)) {
					data.addValue("CounterPartyName", data.getValue("Surname") + ", " + data.getValue("CounterPartyName"));
				}
				unusedList.add(data);
			}
		}
		// Replaces the table's first page with the formatted rows; an empty list clears it.
		this.getScrollableTable().setInitialDataOnTable(unusedList);
		if(unusedBeneficiaryList != null && unusedBeneficiaryList.size() > 0)
		{
			// The buttons are used through their fields; initialize has already created them
			// through the getters. They are enabled only when there is at least one row.
			exportBtn.setEnabled(true);
			printBtn.setEnabled(true);
		}
		else{
			exportBtn.setEnabled(false);
			printBtn.setEnabled(false);
		}
		// Pay alerts are allowed only when the attribute value is "T" (ignoring case) and the user
		// has the SelfPaymentsBeneficiaryPayAlerts permission.
		if("T".equalsIgnoreCase(resultTO.getValue()) && AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsBeneficiaryPayAlerts")){
			this.payAlertAllowedServiceAtt = true;
		}
		else{
			this.payAlertAllowedServiceAtt = false;
		}
		
		if(this.getUnusedBeneficiary() != null && this.getUnusedBeneficiary().equalsIgnoreCase("UnusedBeneficiary")){
			this.setUnusedBeneficiary("UnusedBeneficiary");
		}
	}

	public CounterPartyListTO getCounterPartyListTO() {
		return counterPartyListTO;
	}

	public void setCounterPartyListTO(CounterPartyListTO counterPartyListTO) {
		this.counterPartyListTO = counterPartyListTO;
	}
	
	public String getCounterPartyName() {
		return counterPartyName;
	}

	public void setCounterPartyName(String counterPartyName) {
		this.counterPartyName = counterPartyName;
	}
	
	public void setSelectedBeneficiaryKey(Long selectedBeneficiaryKey) {
		this.selectedBeneficiaryKey=selectedBeneficiaryKey;
	}
	
    public Long getSelectedBeneficiaryKey() {
		return selectedBeneficiaryKey;
	}
    
    public String getBeneficiaryName() {
		return beneficiaryName;
	}

	public void setBeneficiaryName(String beneficiaryName) {
		this.beneficiaryName = beneficiaryName;
	}
	
    public String getDummyPath() {
		return dummyPath;
	}

	public void setDummyPath(String dummyPath) {
		this.dummyPath = dummyPath;
	}
	
	public void notifyReturn(String returnKey){
		// Shows the export success message, at level 1 with the path as its parameter, only for
		// the "exportId" return and only when dummyPath has been set since the last print or
		// export action.
		if("exportId".equals(returnKey) && getDummyPath()!=null)
		{
			String [] filedummyPath = {getDummyPath()};
			SBMessage message;
			 message = new SBMessage( 1, "PAY_MSGunusableBeneficiarieslistSuccessfullyExported", filedummyPath) ;	
			 this.setMessage( message ) ;
			
		}
	}
	
	@Override
	public Object fetchNotifyReturnData ( String notifyReturn ) {
		super.fetchNotifyReturnData(notifyReturn);
		// Reloads the first page after a return from another screen; setNotifyReturnDataOnScreen
		// formats it.
		return this.getScrollableTable().loadInitialData();
	}
	
	@Override
	public void setNotifyReturnDataOnScreen(String originalActionKey, Object dataFromFetch ) {
		// Formats rows and sets the buttons in the same way as setInitializationDataOnScreen, but
		// leaves the pay-alert flag as it is.
		super.setNotifyReturnDataOnScreen(originalActionKey, dataFromFetch);
		List<Data> unusedList = new ArrayList<Data>();
		List<BeneficiaryDetailTO> unusedBeneficiaryList = (List) dataFromFetch;
		if (unusedBeneficiaryList != null
				&& unusedBeneficiaryList.size() > 0) {
			for (@SuppressWarnings("rawtypes") Iterator iterator = unusedBeneficiaryList
					.iterator(); iterator.hasNext();) {
				Data data = (Data) iterator.next();
				String statusValue = null;
				if ("N".equals(data.getValue("Action"))) 
					   statusValue = Internationalizer.getInstance().retreiveEntityStatus(data.getValue("Action"));
					else
					   statusValue = Internationalizer.getInstance().retreiveAuthorisationStatus(data.getValue("Action"), data.getValue("AuthoriseStatus")); 
					
					data.addValue("StatusDesc", statusValue);
				
				// Individuals are shown as "Surname, Name"
				if (data.getValue("EntityType") != null && data.getValue("EntityType").equalsIgnoreCase("I") && (data.getValue("Surname") != null)) {
					data.addValue("CounterPartyName", data.getValue("Surname") + ", " + data.getValue("CounterPartyName"));
				}
				unusedList.add(data);
			}
		}
		this.getScrollableTable().setInitialDataOnTable(unusedList);
		if(unusedBeneficiaryList != null && unusedBeneficiaryList.size() > 0)
		{
			exportBtn.setEnabled(true);
			printBtn.setEnabled(true);
		}
		else{
			exportBtn.setEnabled(false);
			printBtn.setEnabled(false);
		}
	}
	
	public boolean isPayAlertAllowedServiceAtt() {
		return payAlertAllowedServiceAtt;
	}

	public void setPayAlertAllowedServiceAtt(boolean payAlertAllowedServiceAtt) {
		this.payAlertAllowedServiceAtt = payAlertAllowedServiceAtt;
	}

	public String getUnusedBeneficiary() {
		return unusedBeneficiary;
	}

	public void setUnusedBeneficiary(String unusedBeneficiary) {
		this.unusedBeneficiary = unusedBeneficiary;
	}

	public ListQueryTransferObject getListTransfertObjectForPagingTable() {
		return this.getFilters();
	}
	
	private ListQueryTransferObject getFilters() {
		// The customer key is taken from the current customer context on every page request, so
		// queryTO always carries the current customer.
		this.queryTO.setCustomerKey(FlowFactory.getInstance().getFlowController().getCustomerContext().getCustomerId());
		return this.queryTO;
	}

	public String getModelKeyForPagingTable() {
		// Model key the paging table uses to fetch each page.
		return "fetchUnusedBeneficiaryOptimized"; 
	}
	
	/**
	 * The first page gets its StatusDesc and the individual-name format in
	 * setInitializationDataOnScreen and setNotifyReturnDataOnScreen; later pages get them here.
	 */
	public List<Data> preParseDataForPagingTable( List<Data> dataList ) {
		// Rows are changed in place and the same list is returned. Pages numbered 1 or lower pass
		// through unchanged.
		if (this.queryTO.getPageNumber() > 1) {
			for (Data data : dataList) {
				String statusValue = null;
				if ("N".equals(data.getValue("Action"))) 
				   statusValue = Internationalizer.getInstance().retreiveEntityStatus(data.getValue("Action"));
				else
				   statusValue = Internationalizer.getInstance().retreiveAuthorisationStatus(data.getValue("Action"), data.getValue("AuthoriseStatus")); 
				
				data.addValue("StatusDesc", statusValue);
				
				// Individuals are shown as "Surname, Name"
				if (data.getValue("EntityType") != null && data.getValue("EntityType").equalsIgnoreCase("I") && (data.getValue("Surname") != null)) {
					data.addValue("CounterPartyName", data.getValue("Surname") + ", " + data.getValue("CounterPartyName"));
				}
			}
		}
		return dataList;
	} 
}
