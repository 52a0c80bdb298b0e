/*
 * Shows one credit limit's utilisation as a Swing panel with a details panel, a per-product group
 * table and a per-account table, and turns the displayed rows into a report transfer object when
 * Print is pressed. The caller supplies the credit limit, the account group and the utilisation
 * lists through the setters. setInitializationDataOnScreen then lays out the components and fills
 * them, choosing once-off, permanent or scheduled tables from the credit limit type string.
 * getCreditLimitTOforProductFrequency expands each product limit into three rows, which
 * populateAccountGroupTable renders. Tables are built lazily from classpath XML definitions and
 * reused, and the populate methods write through the table fields, so the layout step must run
 * first; notifyAction later reads those tables back row by row.
 */
package za.co.sb.payments.client.creditlimits.detail;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.payments.creditlimitservice.cva.to.CreditLimitAccountDetailTO;
import za.co.sb.payments.creditlimitservice.cva.to.CreditLimitAccountGroupCRUDTO;
import za.co.sb.payments.creditlimitservice.cva.to.CreditLimitCRUDTO;
import za.co.sb.payments.creditlimitservice.cva.to.OnceOffCreditLimitAcctUtilisationListTO;
import za.co.sb.payments.creditlimitservice.cva.to.OnceOffCreditLimitAcctUtilisationTO;
import za.co.sb.payments.creditlimitservice.cva.to.OnceoffCreditLimitTO;
import za.co.sb.payments.creditlimitservice.cva.to.PermanentCreditLimitAcctUtilisationListTO;
import za.co.sb.payments.creditlimitservice.cva.to.PermanentCreditLimitAcctUtilisationTO;
import za.co.sb.payments.creditlimitservice.cva.to.PermanentCreditLimitTO;
import za.co.sb.payments.creditlimitservice.cva.to.ScheduledCreditLimitAcctUtilisationListTO;
import za.co.sb.payments.creditlimitservice.cva.to.ScheduledCreditLimitAcctUtilisationTO;
import za.co.sb.payments.creditlimitservice.cva.to.ScheduledCreditLimitTO;
import za.co.sb.payments.to.creditlimits.CreditLimitAccountListTO;
import za.co.sb.payments.to.creditlimits.CreditLimitReportListTO;
import za.co.sb.payments.to.creditlimits.CreditLimitUtilisationReportTO;

/**
 * PopUp for the view for Credit Limits.
 */
public class CVACreditLimitUtilisationPopup extends SBPanel implements ScreenComponent {

	/**
	 * The six table fields start null and are filled only by their lazy getters. The populate
	 * methods and notifyAction then use the same instances, so a field replaced after layout would
	 * no longer be the table on screen.
	 */
	public SBScrollableTable3 permanentAcctTable = null;
	public SBScrollableTable3 scheduledAcctTable = null;
	public SBScrollableTable3 onceOffAcctTable = null;
	public SBScrollableTable3 permanentGroupTable = null;
	public SBScrollableTable3 scheduledGroupTable = null;
	public SBScrollableTable3 onceOffGroupTable = null;
	/**
	 * Created by getPrintBtn; its id "PrintId" is the only action id that notifyAction acts on.
	 */
	public SBNavButton printBtn = null;
	
	/**
	 * Held only for its getter and setter; nothing else in the class reads it.
	 */
	private CreditLimitAccountListTO creditLimitAccountListTO;
    /**
     * Supplies the BIC for the printed report through getBICforReport; when it is null the
     * report's BIC is null.
     */
    public CreditLimitAccountGroupCRUDTO creditLimitAccountGroupCRUDTO;
    /**
     * Drives every branch by its credit limit type string: "Once-off limit" in any case picks
     * once-off tables, "Permanent limit" picks permanent ones, and any other value picks scheduled
     * ones. It must be set before setInitializationDataOnScreen, and its type must be non-null,
     * because the permanent test calls equalsIgnoreCase on the type itself.
     */
    public CreditLimitCRUDTO creditLimitCRUDTO;
    /**
     * Starts empty and is replaced by a freshly built instance on every print, so
     * getCreditLimitReportListTO returns the result of the latest print.
     */
    private CreditLimitReportListTO creditLimitReportListTO = new CreditLimitReportListTO();
    /**
     * Group-table report rows and account-table report rows. Both are rebuilt from empty on each
     * print and attached to creditLimitReportListTO at the end.
     */
    private List<CreditLimitUtilisationReportTO> creditLimitReportList = null;
	private List<CreditLimitUtilisationReportTO> accCreditLimitList = null;
	/**
	 * Raw list built by getCreditLimitTOforProductFrequency, with three entries per product limit.
	 * Its element type follows the credit limit type, and populateAccountGroupTable relies on that
	 * when it casts.
	 */
	public List creditLimitTOList = null;
	/**
	 * Returned by getAccountGroupKey and passed to getBICforReport during a print.
	 */
	public Long accountGroupKey = null;
	/**
	 * Utilisation lists for the account tables, supplied through setters before the screen is
	 * filled. Only the once-off one is replaced by an empty list when it is null.
	 */
	private PermanentCreditLimitAcctUtilisationListTO permanentCreditLimitAcctUtilisationListTO;
	private ScheduledCreditLimitAcctUtilisationListTO scheduledCreditLimitAcctUtilisationListTO;
	private OnceOffCreditLimitAcctUtilisationListTO onceOffCreditLimitAcctUtilisationListTO;

    public Long creditLimitKey = null;
    
    private SBNavButton closeBtn = null;
    /**
     * Created by getDetailsPnl. setInitializationDataOnScreen reads this field directly, after the
     * getter has already run during layout.
     */
    private CVACreditLimitUtilisationDetailPanel creditLimitDetailPnl = null;
    /**
     * Set from outside and copied into the report header on print. The group table rows take the
     * group name from creditLimitCRUDTO instead.
     */
    private String creditLimitAccountGroupName = null;
    /**
     * Held only for its getter and setter; the permanent branches read their limits from
     * creditLimitCRUDTO.
     */
    private List<PermanentCreditLimitTO> permanentCreditLimits = null;
    
	/**
     * Constants.
     */
	private static final String ONCEOFF = "Once-off limit";
	/**
	 * Internationalisation key passed to TanzaniteRuntimeException when the once-off group table
	 * cannot be built.
	 */
	private static final String ERR_LOADING_FAILURE = "ERRloadingFailure";
   
    /**
     * Constructor.
     */
    public CVACreditLimitUtilisationPopup() {
        /**
         * Always call initialize.
         */
        initialize();
    }

    /**
     * Empty, so construction builds no components; everything is created and laid out in
     * setInitializationDataOnScreen.
     */
    public void initialize() {
    }


    
    private SBScrollableTable3 getPermanentGroupTbl() {
       if (permanentGroupTable == null) {
    	   // Column definitions come from an XML resource found through the thread's context class
    	   // loader. The table is built once, and every later call returns the same instance.
    	   InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("pay_creditLimitAccountGroupTable.xml");
    	   permanentGroupTable = new SBScrollableTable3(new SBTable3(inputStream));
       }
       return permanentGroupTable;
    }
    
    public SBScrollableTable3  getScheduledGroupTable() {
        if (scheduledGroupTable == null) {
     	   // Same lazy pattern as the other tables. This group table is the one left visible by
     	   // the layout step and the one filled for scheduled limits.
     	   InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("pay_scheduledCreditLimitAcctGroupTable.xml");
     	   scheduledGroupTable = new SBScrollableTable3(new SBTable3(inputStream));
        }
   	 return scheduledGroupTable;
     }
   
    /**
     * Getter method for the permanent credit limit account table.
     */
    public SBScrollableTable3 getPermanentAccountTbl() {
    	if (permanentAcctTable == null) {
            // Built from its own XML definition on first use. populatePermanentAccountTable writes
            // to the field, so this getter has to run first, which the layout step ensures for
            // permanent limits.
            InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("pay_creditLimitAccountTable.xml");
            permanentAcctTable = new SBScrollableTable3(new SBTable3(inputStream));
        }
        return permanentAcctTable;
    }
    public SBScrollableTable3 getOnceOffAccountTbl() {
        if (onceOffAcctTable == null) {
            // Built from its XML definition on first call. populateOnceOffAccountTable writes to
            // the field directly and relies on this having run.
            InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("pay_onceOffCreditLimitAccountTable.xml");
            onceOffAcctTable = new SBScrollableTable3(new SBTable3(inputStream));
        }
      
        return onceOffAcctTable;
    }
    private SBScrollableTable3 getOnceOffGroupTbl() {
    	 // Unlike the other table getters, this one rethrows a construction failure as
    	 // TanzaniteRuntimeException with the loading-failure key, keeping the original exception
    	 // as its cause.
    	 try {
             if (onceOffGroupTable == null) {
            	 InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("pay_onceOffCreditLimitAccountGroupTable.xml");
            	 onceOffGroupTable = new SBScrollableTable3(new SBTable3(inputStream));
             }
         } catch (Exception e) {
             throw new TanzaniteRuntimeException(ERR_LOADING_FAILURE, e);
         }
         return onceOffGroupTable;
        }

    public SBScrollableTable3 getScheduledAcctTable() {
    	if (scheduledAcctTable == null) {
            // Also built lazily, and filled through the field by populateScheduledAccountTable.
            InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("pay_scheduledCreditLimitAcctTable.xml");
            scheduledAcctTable = new SBScrollableTable3(new SBTable3(inputStream));
        }
        return scheduledAcctTable;
    } 
    
    /**
     * Getter method for the credit limit details panel.
     */
    public CVACreditLimitUtilisationDetailPanel getDetailsPnl() {
        // One instance serves the border, the layout and the later populateDetail call that reads
        // the field directly.
        if (creditLimitDetailPnl == null) {
            creditLimitDetailPnl = new CVACreditLimitUtilisationDetailPanel();
        }
        return creditLimitDetailPnl;
    }
   
    /**
     * Getter method for close button.
     */
    public SBNavButton getCloseBtn() {
        if (closeBtn == null) {
            // notifyAction reacts only to "PrintId", so this button's "CloseId" passes through it
            // without effect.
            closeBtn = new SBNavButton("CloseId", "PAY_INIclose");
        }
        return closeBtn;
    }
    
    /**
     * Getter method for print button.
     */
    public SBNavButton getPrintBtn() {
    	if (printBtn == null) {
    		// "PrintId" is the action id that notifyAction compares against, ignoring case.
    		printBtn = new SBNavButton("PrintId", "PAY_INIprint");
    	}
    	return printBtn;
    }
    
    /**
     * Implementation of the ScreenComponent's fetch initialization data method.
     */
    public Object fetchInitializationData() {
         // Each line reads back what the matching setter stored, so these fields hold whatever the
         // caller set before this runs. Nothing is loaded here, and the null return is handed to
         // setInitializationDataOnScreen, which ignores its argument.
         creditLimitCRUDTO = getCreditLimitCRUDTO();
         creditLimitAccountGroupCRUDTO = getCreditLimitAccountGroupCRUDTO();
         scheduledCreditLimitAcctUtilisationListTO = getScheduledCreditLimitAcctUtilisationListTO();
         return null;
    }

    /**
     * Implementation of the ScreenComponent's
     * setInitializationDataOnScreen method.
     */
    public void setInitializationDataOnScreen(Object initializationData) {
        // Builds the GUI components and assigns I18N keys for components.
        // Each component is assigned an ID
    	setLayout(new GridBagLayout());
    	// Row 0 holds the details panel with no vertical weight, so the tables below take all
    	// extra height.
    	GridBagConstraints gcDetailsPnl = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);
        getDetailsPnl().setBorder(new SBI18NTitledBorder("PAY_INIcreditDetails"));
        add(getDetailsPnl(), gcDetailsPnl);
        
        // All three group tables share this constraint and the same cell in row 1, so only the
        // visible one shows. populateAccountGroupTable switches visibility once the type is known.
        GridBagConstraints gcCreditAccountGroupTablePnl = new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0);
        getPermanentGroupTbl().setBorder(new SBI18NTitledBorder("PAY_INIcreditLimitConsumptionAG"));
        add(getPermanentGroupTbl(), gcCreditAccountGroupTablePnl);
        getPermanentGroupTbl().setVisible(false);
        getScheduledGroupTable().setBorder(new SBI18NTitledBorder("PAY_INIcreditLimitConsumptionAG"));
        add(getScheduledGroupTable(), gcCreditAccountGroupTablePnl);
        // The scheduled group table starts visible and the other two hidden; for scheduled limits
        // populateAccountGroupTable keeps it that way.
        getScheduledGroupTable().setVisible(true);
        getOnceOffGroupTbl().setBorder(new SBI18NTitledBorder("PAY_INIcreditLimitConsumptionAG"));
        add(getOnceOffGroupTbl(), gcCreditAccountGroupTablePnl);
        getOnceOffGroupTbl().setVisible(false);
        
        // Row 2 gets exactly one account table, chosen by the same type test the data step uses
        // below. That way, the populate method called later finds its table already created.
        GridBagConstraints gcCreditAccountTablePnl = new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0);
        // With the constant as receiver, a null type gives false here. The next test, however,
        // calls equalsIgnoreCase on the type itself and throws NullPointerException for null.
        if (ONCEOFF.equalsIgnoreCase(getCreditLimitCRUDTO().getCreditLimitType())) {
        	getOnceOffAccountTbl().setBorder(new SBI18NTitledBorder("PAY_INIcreditLimitConsumption"));
        	add(getOnceOffAccountTbl(), gcCreditAccountTablePnl);
        	getOnceOffAccountTbl().setVisible(true);
        }else if (getCreditLimitCRUDTO().getCreditLimitType().equalsIgnoreCase("Permanent limit")){
        	getPermanentAccountTbl().setBorder(new SBI18NTitledBorder("PAY_INIcreditLimitConsumption"));
            add(getPermanentAccountTbl(), gcCreditAccountTablePnl);
            getPermanentAccountTbl().setVisible(true);
        } else {
        	getScheduledAcctTable().setBorder(new SBI18NTitledBorder("PAY_INIcreditLimitConsumption"));
            add(getScheduledAcctTable(), gcCreditAccountTablePnl);
            getScheduledAcctTable().setVisible(true);
        }
        
        // The buttons sit in their own panel in row 3, anchored top-right without fill, so they
        // keep their preferred size.
        SBPanel buttonPnl = new SBPanel();
        buttonPnl.setLayout(new GridBagLayout());
        GridBagConstraints gcButtonPnl = new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0);
        
        // Print goes in column 0 with 30-pixel side gaps, and close goes in column 1 with none.
        GridBagConstraints gcprintBtn = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.NONE, new Insets(0, 30, 0, 30), 0, 0);
        GridBagConstraints gccloseBtn = new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
        buttonPnl.add(getPrintBtn(), gcprintBtn);
        buttonPnl.add(getCloseBtn(),gccloseBtn);
        add(buttonPnl, gcButtonPnl);
        
        // Setting data for details Panel.
        creditLimitDetailPnl.populateDetail(creditLimitCRUDTO);
        
        // Populate Credit limit account group table.
        setCreditLimitCRUDTO(getCreditLimitCRUDTO());
        // Builds the creditLimitTOList field, which the next line passes on. Swapping the two
        // lines would render the previous list, or throw on the first run, when the field is still
        // null.
        getCreditLimitTOforProductFrequency(creditLimitCRUDTO);
        populateAccountGroupTable(creditLimitTOList);
                
         // Setting data for Account Table.
        if (ONCEOFF.equalsIgnoreCase(getCreditLimitCRUDTO().getCreditLimitType())) {
        	// A missing once-off list is replaced by an empty one and kept in the field. The table
        	// is then cleared to zero rows, and a later print finds an empty list instead of null.
        	if (onceOffCreditLimitAcctUtilisationListTO != null) {
            	populateOnceOffAccountTable(onceOffCreditLimitAcctUtilisationListTO);
            } else {
            	onceOffCreditLimitAcctUtilisationListTO = new OnceOffCreditLimitAcctUtilisationListTO();
            	populateOnceOffAccountTable(onceOffCreditLimitAcctUtilisationListTO);
            }
        }
        else if (getCreditLimitCRUDTO().getCreditLimitType().equalsIgnoreCase("Permanent limit")) {
        	// The permanent and scheduled lists are passed exactly as the caller set them. Their
        	// populate methods iterate them directly, so the setters must have supplied them.
        	populatePermanentAccountTable(permanentCreditLimitAcctUtilisationListTO);
        } else {
            	populateScheduledAccountTable(scheduledCreditLimitAcctUtilisationListTO);
            }
        } 
   
    /**
     * Populates that account table for once off credit limits.
     */
    private void populateOnceOffAccountTable(OnceOffCreditLimitAcctUtilisationListTO onceOffCreditLimitAcctUtilisationListTO){
    	
    	List<Data> tableData = new ArrayList<Data>();
        for(OnceOffCreditLimitAcctUtilisationTO  onceOffCreditLimitAcctUtilisationTO : onceOffCreditLimitAcctUtilisationListTO.getOnceOffCreditLimitAcctUtilisationList()){
        
            // The utilisation is set to "Allocated" on the caller's transfer object itself, so the
            // check below passes for every entry. Each entry becomes one row, in list order, and
            // notifyAction depends on that order when it matches table row i to list entry i.
            onceOffCreditLimitAcctUtilisationTO.setUtilisation("Allocated");
        	if(onceOffCreditLimitAcctUtilisationTO.getUtilisation().equals("Allocated")){
        		DataImpl data = new DataImpl();
                if (onceOffCreditLimitAcctUtilisationTO.getUtilisation() != null) {
                    data.addValue("utilisation", onceOffCreditLimitAcctUtilisationTO.getUtilisation().toString());
                }
                data.addValue("accountNumber",
                        onceOffCreditLimitAcctUtilisationTO.getAccountNumber() != null ? onceOffCreditLimitAcctUtilisationTO.getAccountNumber().toString() : "");
                // The once-off amount goes under the "dailyLimit" key, with a blank for null.
                // notifyAction reads it back from that key and turns a blank into a null limit.
                data.addValue("dailyLimit",
                        onceOffCreditLimitAcctUtilisationTO.getAmount() != null ? onceOffCreditLimitAcctUtilisationTO.getAmount().toString() : "");
                tableData.add(data);
        	}
        }
        // Writes through the field that getOnceOffAccountTbl set during layout; before layout the
        // field is still null.
        onceOffAcctTable.getSBAbstractTable3().setData(tableData);
    }
    
    /**
     * Populates that account table for permanent credit limits.
     */
    private void populatePermanentAccountTable(PermanentCreditLimitAcctUtilisationListTO permanentCreditLimitAcctUtilisationListTO){
    	
    	List<Data> tableData = new ArrayList<Data>();
        for(PermanentCreditLimitAcctUtilisationTO permanentCreditLimitAcctUtilisationTO : permanentCreditLimitAcctUtilisationListTO.getPermanentCreditLimitAcctUtilisationList()){
            // As in the once-off case, each entry is marked "Allocated" in place, so every entry
            // yields a row.
            permanentCreditLimitAcctUtilisationTO.setUtilisation("Allocated");
        	if(permanentCreditLimitAcctUtilisationTO.getUtilisation().equals("Allocated")){
        		DataImpl data = new DataImpl();
                if (permanentCreditLimitAcctUtilisationTO.getUtilisation() != null) {
                    data.addValue("utilisation", permanentCreditLimitAcctUtilisationTO.getUtilisation().toString());
                }
                data.addValue("accountNumber",
                        permanentCreditLimitAcctUtilisationTO.getAccountNumber() != null ? permanentCreditLimitAcctUtilisationTO.getAccountNumber().toString() : "");
                // Each of the five period amounts is written as text, or as a blank when null. The
                // print step turns a blank back into null and parses anything else as a
                // BigDecimal, so "2500.00" becomes 2500.00.
                data.addValue("dailyLimit",
                        permanentCreditLimitAcctUtilisationTO.getDailyAllocatedAmt() != null ? permanentCreditLimitAcctUtilisationTO.getDailyAllocatedAmt().toString() : "");
                data.addValue("weeklyLimit",
                        permanentCreditLimitAcctUtilisationTO.getWeeklyAllocatedAmt() != null ? permanentCreditLimitAcctUtilisationTO.getWeeklyAllocatedAmt().toString() : "");
                data.addValue("monthlyLimit",
                        permanentCreditLimitAcctUtilisationTO.getMonthlyAllocatedAmt() != null ? permanentCreditLimitAcctUtilisationTO.getMonthlyAllocatedAmt().toString() : "");
                data.addValue("quarterlyLimit",
                        permanentCreditLimitAcctUtilisationTO.getQuarterlyAllocatedAmt() != null ? permanentCreditLimitAcctUtilisationTO.getQuarterlyAllocatedAmt().toString() : "");
                data.addValue("annuallyLimit",
                        permanentCreditLimitAcctUtilisationTO.getAnnuallyAllocatedAmt() != null ? permanentCreditLimitAcctUtilisationTO.getAnnuallyAllocatedAmt().toString() : "");
                tableData.add(data);
        	}
        }
        // Uses the field set by getPermanentAccountTbl during layout.
        permanentAcctTable.getSBAbstractTable3().setData(tableData);
    }
    
    /**
     * Populates that account table for for scheduled credit limits.
     */
    private void populateScheduledAccountTable(ScheduledCreditLimitAcctUtilisationListTO scheduledCreditLimitAcctUtilisationListTO){
    	
    	List<Data> tableData = new ArrayList<Data>();
    	for(ScheduledCreditLimitAcctUtilisationTO scheduledCreditLimitAcctUtilisationTO : scheduledCreditLimitAcctUtilisationListTO.getScheduledCreditLimitAcctUtilisationList()){
        	// Each entry is marked "Allocated" and given the recurrence pattern of the first
        	// scheduled limit on creditLimitCRUDTO, overwriting both on the caller's objects. That
        	// scheduled list must have at least one element, or get(0) throws.
        	scheduledCreditLimitAcctUtilisationTO.setUtilisation("Allocated");
        	scheduledCreditLimitAcctUtilisationTO.setRecurrencePattern((creditLimitCRUDTO.getScheduledCreditLimit().get(0)).getRecurrencePattern());
            if(scheduledCreditLimitAcctUtilisationTO.getUtilisation().equals("Allocated")){
            	DataImpl data = new DataImpl();
				// The account number goes in as returned, without toString, and is left out when
				// null.
				if (scheduledCreditLimitAcctUtilisationTO.getAccountNumber() != null) {
					data.addValue("accountNumber", scheduledCreditLimitAcctUtilisationTO.getAccountNumber());
				}

            	if (scheduledCreditLimitAcctUtilisationTO.getRecurrencePattern() != null) {
            		data.addValue("recurrencePattern", scheduledCreditLimitAcctUtilisationTO.getRecurrencePattern());
            	}
				if (scheduledCreditLimitAcctUtilisationTO.getUtilisation() != null) {
					data.addValue("utilisation", scheduledCreditLimitAcctUtilisationTO.getUtilisation().toString());
				}
				// Dates are rendered as text by activeDate in the server time zone; a null date
				// leaves its key out.
				if (scheduledCreditLimitAcctUtilisationTO.getActiveStartDate() != null) {
	                String activeStartDate = activeDate(scheduledCreditLimitAcctUtilisationTO.getActiveStartDate());
					data.addValue("activeStart", activeStartDate);
				}
				if (scheduledCreditLimitAcctUtilisationTO.getActiveEndDate() != null) {
					String activeEndDate = activeDate(scheduledCreditLimitAcctUtilisationTO.getActiveEndDate());
					data.addValue("activeEnd", activeEndDate);
				}
            	// A null allocated amount is shown as "0.00". Every scheduled account row
            	// therefore carries a parseable recurrenceLimit, which the print step turns into a
            	// BigDecimal without a null check.
            	if(scheduledCreditLimitAcctUtilisationTO.getAllocatedAmount() != null){
            		data.addValue("recurrenceLimit", scheduledCreditLimitAcctUtilisationTO.getAllocatedAmount().toString());
            	}
            	else {
            		data.addValue("recurrenceLimit", "0.00");
            	}
            	tableData.add(data);
            }
        }
       // Written through the field that getScheduledAcctTable created during layout.
       scheduledAcctTable.getSBAbstractTable3().setData(tableData); 
    }
    /*
     * Method to be used when populating the credit LimitTO that has data that can be displayed in the account table for the different credit limit types.
     */
    public List getCreditLimitTOforProductFrequency(CreditLimitCRUDTO creditLimitCRUDTO) {
    	// A new list replaces the field on each call, and the same list is both stored and
    	// returned.
    	creditLimitTOList = new ArrayList<>();
    	// Each product limit becomes three entries in a fixed order. For example, two once-off
    	// limits give six entries: "Limit amount", "Allocated" and "Unallocated" for the first
    	// product, then the same three for the second.
    	if(ONCEOFF.equalsIgnoreCase(creditLimitCRUDTO.getCreditLimitType())){
    		for(OnceoffCreditLimitTO onceOffCreditLimitTO : creditLimitCRUDTO.getOnceoffLimitTOList()){
			OnceoffCreditLimitTO onceOffCLPFLimitTO = new OnceoffCreditLimitTO();
			onceOffCLPFLimitTO.setProduct(onceOffCreditLimitTO.getProduct());
			onceOffCLPFLimitTO.setUtilisation("Limit amount");
			// The limit, allocated and unallocated amounts all go into the amount field, so one
			// group-table column shows all three rows.
			onceOffCLPFLimitTO.setAmount(onceOffCreditLimitTO.getAmount());

			OnceoffCreditLimitTO onceOffCLPFAllocatedTO = new OnceoffCreditLimitTO();
			onceOffCLPFAllocatedTO.setProduct(onceOffCreditLimitTO.getProduct());
			onceOffCLPFAllocatedTO.setUtilisation("Allocated");
			onceOffCLPFAllocatedTO.setAmount(onceOffCreditLimitTO.getAllocatedAmount());

			OnceoffCreditLimitTO onceOffCLPFUnAllocatedTO = new OnceoffCreditLimitTO();
			onceOffCLPFUnAllocatedTO.setProduct(onceOffCreditLimitTO.getProduct());
			onceOffCLPFUnAllocatedTO.setUtilisation("Unallocated");
			onceOffCLPFUnAllocatedTO.setAmount(onceOffCreditLimitTO.getUnallocatedAmount());

			creditLimitTOList.add(onceOffCLPFLimitTO);
			creditLimitTOList.add(onceOffCLPFAllocatedTO);
			creditLimitTOList.add(onceOffCLPFUnAllocatedTO);
    		}
    	} else if(creditLimitCRUDTO.getCreditLimitType().equalsIgnoreCase("Permanent limit")){
    		for(PermanentCreditLimitTO permanentCreditLimitTO : creditLimitCRUDTO.getPermanentCreditLimit()){
    			PermanentCreditLimitTO permanentCLPFLimitTO = new PermanentCreditLimitTO();
    			permanentCLPFLimitTO.setProduct(permanentCreditLimitTO.getProduct());
    			permanentCLPFLimitTO.setUtilisation("Limit amount");
    			permanentCLPFLimitTO.setDailyLimit(permanentCreditLimitTO.getDailyLimit());
    			permanentCLPFLimitTO.setWeeklyLimit(permanentCreditLimitTO.getWeeklyLimit());
    			permanentCLPFLimitTO.setMonthlyLimit(permanentCreditLimitTO.getMonthlyLimit());
    			permanentCLPFLimitTO.setQuarterlyLimit(permanentCreditLimitTO.getQuarterlyLimit());
    			permanentCLPFLimitTO.setAnnuallyLimit(permanentCreditLimitTO.getAnnuallyLimit());

    			PermanentCreditLimitTO permanentCLPFAllocatedTO = new PermanentCreditLimitTO();
    			permanentCLPFAllocatedTO.setProduct(permanentCreditLimitTO.getProduct());
    			permanentCLPFAllocatedTO.setUtilisation("Allocated");
    			// The allocated period amounts, and below them the unallocated ones, are stored
    			// through the limit setters. populateAccountGroupTable can then read every row
    			// through the same getDailyLimit to getAnnuallyLimit calls.
    			permanentCLPFAllocatedTO.setDailyLimit(permanentCreditLimitTO.getDailyAllocatedAmt());
    			permanentCLPFAllocatedTO.setWeeklyLimit(permanentCreditLimitTO.getWeeklyAllocatedAmt());
    			permanentCLPFAllocatedTO.setMonthlyLimit(permanentCreditLimitTO.getMonthlyAllocatedAmt());
    			permanentCLPFAllocatedTO.setQuarterlyLimit(permanentCreditLimitTO.getQuarterlyAllocatedAmt());
    			permanentCLPFAllocatedTO.setAnnuallyLimit(permanentCreditLimitTO.getAnnuallyAllocatedAmt());

    			PermanentCreditLimitTO permanentCLPFUnAllocatedTO = new PermanentCreditLimitTO();
    			permanentCLPFUnAllocatedTO.setProduct(permanentCreditLimitTO.getProduct());
    			permanentCLPFUnAllocatedTO.setUtilisation("Unallocated");
    			permanentCLPFUnAllocatedTO.setDailyLimit(permanentCreditLimitTO.getDailyUnallocatedAmt());
    			permanentCLPFUnAllocatedTO.setWeeklyLimit(permanentCreditLimitTO.getWeeklyUnallocatedAmt());
    			permanentCLPFUnAllocatedTO.setMonthlyLimit(permanentCreditLimitTO.getMonthlyUnallocatedAmt());
    			permanentCLPFUnAllocatedTO.setQuarterlyLimit(permanentCreditLimitTO.getQuarterlyUnallocatedAmt());
    			permanentCLPFUnAllocatedTO.setAnnuallyLimit(permanentCreditLimitTO.getAnnuallyUnallocatedAmt());
    			
    			creditLimitTOList.add(permanentCLPFLimitTO);
    			creditLimitTOList.add(permanentCLPFAllocatedTO);
    			creditLimitTOList.add(permanentCLPFUnAllocatedTO);
    		}
    	} else {
			for(ScheduledCreditLimitTO scheduledCreditLimitTO : creditLimitCRUDTO.getScheduledCreditLimit()){
				ScheduledCreditLimitTO scheduledCLPFLimitTO = new ScheduledCreditLimitTO();
				scheduledCLPFLimitTO.setProduct(scheduledCreditLimitTO.getProduct());
				// The pattern and active dates are copied onto all three rows. The recurrence
				// limit slot carries the limit, then the allocated amount, then the unallocated
				// amount.
				scheduledCLPFLimitTO.setRecurrencePattern(scheduledCreditLimitTO.getRecurrencePattern());
				scheduledCLPFLimitTO.setUtilisation("Limit amount");
				scheduledCLPFLimitTO.setActiveStartDate(scheduledCreditLimitTO.getActiveStartDate());
				scheduledCLPFLimitTO.setActiveEndDate(scheduledCreditLimitTO.getActiveEndDate());
				scheduledCLPFLimitTO.setRecurrenceLimit(scheduledCreditLimitTO.getRecurrenceLimit());
				
				ScheduledCreditLimitTO scheduledCLPFAllocatedTO = new ScheduledCreditLimitTO();
				scheduledCLPFAllocatedTO.setProduct(scheduledCreditLimitTO.getProduct());
				scheduledCLPFAllocatedTO.setRecurrencePattern(scheduledCreditLimitTO.getRecurrencePattern());
				scheduledCLPFAllocatedTO.setUtilisation("Allocated");
				scheduledCLPFAllocatedTO.setActiveStartDate(scheduledCreditLimitTO.getActiveStartDate());
				scheduledCLPFAllocatedTO.setActiveEndDate(scheduledCreditLimitTO.getActiveEndDate());
				scheduledCLPFAllocatedTO.setRecurrenceLimit(scheduledCreditLimitTO.getAllocatedAmount());
				
				ScheduledCreditLimitTO scheduledCLPFUnallocatedTO = new ScheduledCreditLimitTO();
				scheduledCLPFUnallocatedTO.setProduct(scheduledCreditLimitTO.getProduct());
				scheduledCLPFUnallocatedTO.setRecurrencePattern(scheduledCreditLimitTO.getRecurrencePattern());
				// Scheduled rows use the label "Unallocated amount", whereas once-off and
				// permanent rows use "Unallocated".
				scheduledCLPFUnallocatedTO.setUtilisation("Unallocated amount");
				scheduledCLPFUnallocatedTO.setActiveStartDate(scheduledCreditLimitTO.getActiveStartDate());
				scheduledCLPFUnallocatedTO.setActiveEndDate(scheduledCreditLimitTO.getActiveEndDate());
				scheduledCLPFUnallocatedTO.setRecurrenceLimit(scheduledCreditLimitTO.getUnallocatedAmount());
				
			
				
				creditLimitTOList.add(scheduledCLPFLimitTO);
				creditLimitTOList.add(scheduledCLPFAllocatedTO);
				creditLimitTOList.add(scheduledCLPFUnallocatedTO);
			}
		} 
    	return creditLimitTOList;
    }
    
    /**
     * Populates the account group table.
     */
    public void populateAccountGroupTable(List creditLimitListTO) {
        
    	// The branch is chosen from creditLimitCRUDTO, not from the list, so the list must have
    	// been built from that same transfer object for the casts below to hold.
    	List<Data> tableData = new ArrayList<Data>();
    	
    	if (ONCEOFF.equalsIgnoreCase(creditLimitCRUDTO.getCreditLimitType())){
    		// The cast is unchecked: an element of another type throws ClassCastException when the
    		// loop reaches it, and a null list throws NullPointerException.
    		for(OnceoffCreditLimitTO  onceOffCreditLimitTO : (ArrayList<OnceoffCreditLimitTO>)creditLimitListTO){
                DataImpl data = new DataImpl();
	            
	            // Every row repeats the account group name from creditLimitCRUDTO, and leaves it
	            // out when null.
	            if (creditLimitCRUDTO.getCreditLimitAccountGroupName() != null) {
	                data.addValue("creditLimitAccountGroupName", creditLimitCRUDTO.getCreditLimitAccountGroupName());
	            }
	            if (onceOffCreditLimitTO.getUtilisation() != null) {
	                data.addValue("utilisation", onceOffCreditLimitTO.getUtilisation().toString());
	            }
	            // The once-off amount is stored under "dailyLimit", blank when null; the print
	            // step reads that key into the report's recurrence limit.
	            data.addValue("dailyLimit",
	                    onceOffCreditLimitTO.getAmount() != null ? onceOffCreditLimitTO.getAmount().toString() : "");
	            data.addValue("product",
		                    onceOffCreditLimitTO.getProduct() != null ? onceOffCreditLimitTO.getProduct().toString() : "");
	            tableData.add(data);
    		}
    		// Only now is the once-off group table shown and the other two hidden; the layout step
    		// had shown the scheduled one.
    		getScheduledGroupTable().setVisible(false);
    		getPermanentGroupTbl().setVisible(false);
            getOnceOffGroupTbl().setVisible(true);
            getOnceOffGroupTbl().getSBAbstractTable3().setData(tableData);
    	} else if (creditLimitCRUDTO.getCreditLimitType().equalsIgnoreCase("Permanent limit")){
            
            for(PermanentCreditLimitTO  permanentCreditLimitTO : (ArrayList<PermanentCreditLimitTO>)creditLimitListTO){
				DataImpl data = new DataImpl();
				if (creditLimitCRUDTO.getCreditLimitAccountGroupName() != null) {
					data.addValue("creditLimitAccountGroupName", creditLimitCRUDTO.getCreditLimitAccountGroupName());
				}
				if (permanentCreditLimitTO.getUtilisation() != null) {
					data.addValue("utilisation", permanentCreditLimitTO.getUtilisation().toString());
				}
				// Five period columns with blanks for nulls, which is exactly what the print step
				// expects to parse.
				data.addValue("dailyLimit",
						permanentCreditLimitTO.getDailyLimit() != null ? permanentCreditLimitTO.getDailyLimit().toString() : "");
				data.addValue("weeklyLimit",
						permanentCreditLimitTO.getWeeklyLimit() != null ? permanentCreditLimitTO.getWeeklyLimit().toString() : "");
				data.addValue("monthlyLimit",
						permanentCreditLimitTO.getMonthlyLimit() != null ? permanentCreditLimitTO.getMonthlyLimit().toString() : "");
				data.addValue("quarterlyLimit",
						permanentCreditLimitTO.getQuarterlyLimit() != null ? permanentCreditLimitTO.getQuarterlyLimit().toString() : "");
				data.addValue("annuallyLimit",
						permanentCreditLimitTO.getAnnuallyLimit() != null ? permanentCreditLimitTO.getAnnuallyLimit().toString() : "");
				data.addValue("product",
	                    permanentCreditLimitTO.getProduct() != null ? permanentCreditLimitTO.getProduct().toString() : "");
				tableData.add(data);
        	}
            // getPermanentGroupTbl on the next line creates the table if needed, so the field is
            // set before its data is written.
            getScheduledGroupTable().setVisible(false);
    		getPermanentGroupTbl().setVisible(true);
    		permanentGroupTable.getSBAbstractTable3().setData(tableData);
    	} else {
    			// Scheduled limits keep the visibility set during layout, where this table was
    			// already made visible.
    			for(ScheduledCreditLimitTO  scheduledCreditLimitTO : (ArrayList<ScheduledCreditLimitTO>)creditLimitListTO){
        		DataImpl data = new DataImpl();
        		if (creditLimitCRUDTO.getCreditLimitAccountGroupName() != null) {
        			data.addValue("creditLimitAccountGroupName", creditLimitCRUDTO.getCreditLimitAccountGroupName());
        		}
				if (scheduledCreditLimitTO.getRecurrencePattern() != null) {
					data.addValue("recurrencePattern", scheduledCreditLimitTO.getRecurrencePattern().toString());
				}
				if (scheduledCreditLimitTO.getUtilisation() != null) {
					data.addValue("utilisation", scheduledCreditLimitTO.getUtilisation().toString());
				}
				if (scheduledCreditLimitTO.getActiveStartDate() != null) {
	                String activeStartDate = activeDate(scheduledCreditLimitTO.getActiveStartDate());
					data.addValue("activeStart", activeStartDate);
				}
				if (scheduledCreditLimitTO.getActiveEndDate() != null) {
					String activeEndDate = activeDate(scheduledCreditLimitTO.getActiveEndDate());
					data.addValue("activeEnd", activeEndDate);
				}
				// Unlike the other two types, a null limit or product leaves the key out rather
				// than writing a blank. The print step checks recurrenceLimit for null
				// accordingly.
				if (scheduledCreditLimitTO.getRecurrenceLimit() != null) {
					data.addValue("recurrenceLimit", scheduledCreditLimitTO.getRecurrenceLimit().toString());
				}
				if (scheduledCreditLimitTO.getProduct() != null) {
					data.addValue("product",
                     scheduledCreditLimitTO.getProduct() != null ? scheduledCreditLimitTO.getProduct().toString() : "");
				}
                tableData.add(data);
            }
            // Uses the field that getScheduledGroupTable created during layout.
            scheduledGroupTable.getSBAbstractTable3().setData(tableData);
    	}

    }  
    	
    /**
     * This method helps with the localization of displaying the status
     */
    private String getDisplayStatus(String status, String authoriseStatus) {
        String statusCode = null;
        // A null status gives null. "N" is looked up as an entity status; any other value is
        // looked up as an authorisation status together with authoriseStatus.
        if (status != null) {
            if ("N".equals(status)) {
                statusCode = Internationalizer.getInstance().retreiveEntityStatus(status);
            } else {
                statusCode = Internationalizer.getInstance().retreiveAuthorisationStatus(status, authoriseStatus);
            }
        }
        return statusCode;
    }
   
    /**
     * Empty; all layout happens in setInitializationDataOnScreen.
     */
    public void initializeAndLayoutComponents() {
    }
    
    /**
     * On notification, perform action based on selected button.
     * The print action builds the report data from the displayed tables.
     */
    public void notifyAction(String actionId) {
        // Only the print id, in any case, does anything here; a null actionId throws
        // NullPointerException.
        if (actionId.equalsIgnoreCase("PrintId")) {
        	// A new report object and new lists are made on every print, so earlier results never
        	// mix with the current one.
        	creditLimitReportListTO = new CreditLimitReportListTO();
        	CreditLimitUtilisationReportTO creditLimitReportTO = new CreditLimitUtilisationReportTO();
        	creditLimitReportList = new ArrayList<>();
        	accCreditLimitList = new ArrayList<>();
        	creditLimitReportListTO.setCreditLimitTypeForReport(creditLimitCRUDTO.getCreditLimitType());
        	creditLimitReportListTO.setCreditLimitName(creditLimitCRUDTO.getCreditLimitName());
        	creditLimitReportListTO.setCreditLimitType(creditLimitCRUDTO.getCreditLimitType());
        	creditLimitReportListTO.setEffectiveFromDate(creditLimitCRUDTO.getEffectiveFromDate());
        	creditLimitReportListTO.setEffectiveToDate(creditLimitCRUDTO.getEffectiveToDate());
        	creditLimitReportListTO.setCurrencyCode(creditLimitCRUDTO.getCurrencyCode());
        	// The raw status code becomes a localised label through getDisplayStatus before it
        	// goes into the report.
        	creditLimitReportListTO.setStatus(getDisplayStatus(creditLimitCRUDTO.getStatus(), creditLimitCRUDTO.getAuthoriseStatus()));
        	// The group name comes from this panel's own field, set by
        	// setCreditLimitAccountGroupName.
        	creditLimitReportListTO.setAccountGroupName(creditLimitAccountGroupName);
        	creditLimitReportListTO.setReviewDate(creditLimitCRUDTO.getReviewDate());
        	creditLimitReportListTO.setReviewBy(creditLimitCRUDTO.getReviewBy());
        	// The value stored here is the BIC of the first account detail of the account group
        	// transfer object, or null.
        	String countryCode = getBICforReport(getAccountGroupKey());
        	creditLimitReportListTO.setBic(countryCode);
           	
        	//Code to populate for permanent limits
        	if (creditLimitReportListTO.getCreditLimitTypeForReport().equalsIgnoreCase("Permanent limit")){
        		// Group rows come from the table as displayed, each with the product shown in its
        		// row.
        		int noOfRows = getPermanentGroupTbl().getSBAbstractTable3().getRowCount();
        		for(int i = 0;i < noOfRows; i++){
        			// Rows are read back from the table model, so the report reflects what
        			// populateAccountGroupTable put there rather than the transfer objects.
        			Data data = getPermanentGroupTbl().getSBAbstractTable3().getDataForRow(i);
        			creditLimitReportTO = new CreditLimitUtilisationReportTO();
         			creditLimitReportTO.setProduct(data.getValue("product"));
        	    	creditLimitReportTO.setUtilisation(data.getValue("utilisation"));
        	    	// A blank cell becomes null, and any other text is parsed as a BigDecimal, so
        	    	// "1500.00" becomes 1500.00. Text that is not a number throws
        	    	// NumberFormatException.
        	    	creditLimitReportTO.setDailyLimit(!data.getValue("dailyLimit").toString().isEmpty() ? new BigDecimal(data.getValue("dailyLimit")) : null);
        	    	creditLimitReportTO.setMonthlyLimit(!data.getValue("monthlyLimit").toString().isEmpty() ? new BigDecimal(data.getValue("monthlyLimit")) : null);
        	    	creditLimitReportTO.setWeeklyLimit(!data.getValue("weeklyLimit").toString().isEmpty() ? new BigDecimal(data.getValue("weeklyLimit")) : null);
        	    	creditLimitReportTO.setQuarterlyLimit(!data.getValue("quarterlyLimit").toString().isEmpty() ? new BigDecimal(data.getValue("quarterlyLimit")) : null);
        	    	creditLimitReportTO.setAnnuallyLimit(!data.getValue("annuallyLimit").toString().isEmpty() ? new BigDecimal(data.getValue("annuallyLimit")) : null);
        	    	creditLimitReportList.add(creditLimitReportTO);
        		}
        		// Account rows are read after the group rows and go into the separate account
        		// list.
        		int noOfRows1 = getPermanentAccountTbl().getSBAbstractTable3().getRowCount();
        		for(int i = 0;i < noOfRows1; i++){
        			Data data = getPermanentAccountTbl().getSBAbstractTable3().getDataForRow(i);
        			creditLimitReportTO = new CreditLimitUtilisationReportTO();
        			creditLimitReportTO.setAccountNumber(data.getValue("accountNumber"));
        			// Every account row gets the product of the first permanent limit, so that
        			// list must be non-empty.
        			creditLimitReportTO.setProduct((creditLimitCRUDTO.getPermanentCreditLimit().get(0)).getProduct());
        	    	creditLimitReportTO.setUtilisation(data.getValue("utilisation"));
        	    	creditLimitReportTO.setDailyLimit(!data.getValue("dailyLimit").toString().isEmpty() ? new BigDecimal(data.getValue("dailyLimit")) : null);
        	    	creditLimitReportTO.setMonthlyLimit(!data.getValue("monthlyLimit").toString().isEmpty() ? new BigDecimal(data.getValue("monthlyLimit")) : null);
        	    	creditLimitReportTO.setWeeklyLimit(!data.getValue("weeklyLimit").toString().isEmpty() ? new BigDecimal(data.getValue("weeklyLimit")) : null);
        	    	creditLimitReportTO.setQuarterlyLimit(!data.getValue("quarterlyLimit").toString().isEmpty() ? new BigDecimal(data.getValue("quarterlyLimit")) : null);
        	    	creditLimitReportTO.setAnnuallyLimit(!data.getValue("annuallyLimit").toString().isEmpty() ? new BigDecimal(data.getValue("annuallyLimit")) : null);
        	    	accCreditLimitList.add(creditLimitReportTO);
        		}
        	}
        	//Code to populate for once-off limits
        	else if (creditLimitReportListTO.getCreditLimitTypeForReport().equalsIgnoreCase("Once-off Limit")){
        		// Compared ignoring case, this matches the "Once-off limit" type used elsewhere.
        		int noOfRows = getOnceOffGroupTbl().getSBAbstractTable3().getRowCount();
        		for(int i = 0;i < noOfRows; i++){
        			Data data = getOnceOffGroupTbl().getSBAbstractTable3().getDataForRow(i);
        			creditLimitReportTO = new CreditLimitUtilisationReportTO();
        	    	// Only once-off report rows carry the account group name, read from the group
        	    	// table cell.
        	    	creditLimitReportTO.setAccountGroupName(data.getValue("creditLimitAccountGroupName"));
        	    	creditLimitReportTO.setProduct(data.getValue("product"));
        	    	creditLimitReportTO.setUtilisation(data.getValue("utilisation"));
        	    	// The group table writes a blank for a null amount, and a blank cell becomes
        	    	// null.
        	    	creditLimitReportTO.setRecurrenceLimit(!data.getValue("dailyLimit").toString().isEmpty() ? new BigDecimal(data.getValue("dailyLimit")) : null);
        	    	creditLimitReportList.add(creditLimitReportTO);
        		}
        		int noOfRows1 = getOnceOffAccountTbl().getSBAbstractTable3().getRowCount();
        		for(int i = 0;i < noOfRows1; i++){
        			Data data = getOnceOffAccountTbl().getSBAbstractTable3().getDataForRow(i);
        			creditLimitReportTO = new CreditLimitUtilisationReportTO();
        	    	creditLimitReportTO.setAccountNumber(data.getValue("accountNumber"));
        	    	// Table row i pairs with list entry i. This holds because
        	    	// populateOnceOffAccountTable adds exactly one row per entry in list order;
        	    	// filtering entries there would misalign the products.
        	    	creditLimitReportTO.setProduct((onceOffCreditLimitAcctUtilisationListTO.getOnceOffCreditLimitAcctUtilisationList().get(i)).getProduct());
        	    	creditLimitReportTO.setUtilisation(data.getValue("utilisation"));
        	    	// Same blank-to-null rule as the group rows, reading the amount from
        	    	// "dailyLimit".
        	    	creditLimitReportTO.setRecurrenceLimit(!data.getValue("dailyLimit").toString().isEmpty() ? new BigDecimal(data.getValue("dailyLimit")) : null);
        	    	accCreditLimitList.add(creditLimitReportTO);
        		}
        	}
        	else {
        		//Code to populate for scheduled limits
        		int noOfRows = getScheduledGroupTable().getSBAbstractTable3().getRowCount();
        		// Each group row takes the product shown in that row. Every scheduled account row
        		// gets the product of the first scheduled limit, so that list must be non-empty.
        		for(int i = 0;i < noOfRows; i++){
        			Data data = getScheduledGroupTable().getSBAbstractTable3().getDataForRow(i);
        			creditLimitReportTO = new CreditLimitUtilisationReportTO();
        	    	creditLimitReportTO.setProduct(data.getValue("product"));
        	    	creditLimitReportTO.setRecurrencePattern(data.getValue("recurrencePattern"));
        	    	creditLimitReportTO.setUtilisation(data.getValue("utilisation"));
        	    	// Dates travel as the text formatted by activeDate, not as Date values.
        	    	creditLimitReportTO.setActiveStartDate(data.getValue("activeStart"));
        	    	creditLimitReportTO.setActiveEndDate(data.getValue("activeEnd"));
        	    	// The group table leaves out recurrenceLimit when it is null, and such rows
        	    	// get a null limit.
        	    	creditLimitReportTO.setRecurrenceLimit(data.getValue("recurrenceLimit") != null ? new BigDecimal(data.getValue("recurrenceLimit")) : null);
        	    	creditLimitReportList.add(creditLimitReportTO);
        		}
        		int noOfRows1 = getScheduledAcctTable().getSBAbstractTable3().getRowCount();
        		for(int i = 0;i < noOfRows1; i++){
        			// Read back from the table model in display order, one report row per table
        			// row.
        			Data data = getScheduledAcctTable().getSBAbstractTable3().getDataForRow(i);
        			creditLimitReportTO = new CreditLimitUtilisationReportTO();
        			creditLimitReportTO.setAccountNumber(data.getValue("accountNumber"));
        	    	creditLimitReportTO.setProduct((creditLimitCRUDTO.getScheduledCreditLimit().get(0)).getProduct());
        	    	creditLimitReportTO.setRecurrencePattern(data.getValue("recurrencePattern"));
        	    	creditLimitReportTO.setUtilisation(data.getValue("utilisation"));
        	    	// String.valueOf of a literal returns the same text, so these read the
        	    	// "activeStart" and "activeEnd" keys as in the group loop.
        	    	creditLimitReportTO.setActiveStartDate(data.getValue(String.valueOf("activeStart")));
        	    	creditLimitReportTO.setActiveEndDate(data.getValue(String.valueOf("activeEnd")));
        	    	// No null check is made here because populateScheduledAccountTable writes
        	    	// "0.00" for a missing amount; the text still has to be numeric.
        	    	creditLimitReportTO.setRecurrenceLimit(new BigDecimal(data.getValue("recurrenceLimit")));
        	    	accCreditLimitList.add(creditLimitReportTO);
        		}
        	}

        	// The finished lists are attached to the report object, which callers read through
        	// getCreditLimitReportListTO.
        	creditLimitReportListTO.setCreditLimitReportList(creditLimitReportList);
        	creditLimitReportListTO.setAccCreditLimitList(accCreditLimitList);
        }
    }
    
    /**
     * Simple get account group key method.
     */
    public Long getAccountGroupKey() {
        return accountGroupKey;
    }

    public void setAccountGroupKey(Long accountGroupKey) {
        this.accountGroupKey = accountGroupKey;
    }
    /**
     * Getter method to get value.
     */
    public CreditLimitAccountGroupCRUDTO getCreditLimitAccountGroupCRUDTO() {
        return creditLimitAccountGroupCRUDTO;
    }

    /**
     * Setter method to set value.
     */
    public void setCreditLimitAccountGroupCRUDTO(CreditLimitAccountGroupCRUDTO creditLimitAccountGroupCRUDTO) {
        this.creditLimitAccountGroupCRUDTO = creditLimitAccountGroupCRUDTO;
    }
    /**
     * Getter method to get value.
     */
    public CreditLimitCRUDTO getCreditLimitCRUDTO() {
    	
        return creditLimitCRUDTO;
    }

    /**
     * Setter method to set value.
     */
    public void setCreditLimitCRUDTO(CreditLimitCRUDTO creditLimitCRUDTO) {
        this.creditLimitCRUDTO = creditLimitCRUDTO;
    }
    public CreditLimitAccountListTO getCreditLimitAccountListTO() {
        return creditLimitAccountListTO;
    }

    /**
     * Setter method to set value.
     */
    public void setCreditLimitAccountListTO(CreditLimitAccountListTO creditLimitAccountListTO) {
        this.creditLimitAccountListTO = creditLimitAccountListTO;
    }
    
    /**
     * Getter method for creditLimitReportListTO.
     */
    public CreditLimitReportListTO getCreditLimitReportListTO() {
    		// Returns an empty report object until the first print, then the one built by the
    		// latest print.
    		return creditLimitReportListTO;
    }
    
    /**
     * Setter method for {@link CreditLimitReportListTO}.
     */
    public void setCreditLimitReportListTO(CreditLimitReportListTO creditLimitReportListTO) {
    		this.creditLimitReportListTO = creditLimitReportListTO;
    }
    /**
     * Getter method for account group BIC.
     */
    private String getBICforReport(Long accGrpKey) {
    	String bic = null;
    	// Returns null when the group transfer object or its detail list is null. Otherwise it
    	// uses the BIC of the first detail, so the list must not be empty.
    	if(getCreditLimitAccountGroupCRUDTO() != null){
    		if (getCreditLimitAccountGroupCRUDTO().getCreditLimitAccountDetails() != null) {
    		  CreditLimitAccountDetailTO creditLimitAccountDetailTO = (CreditLimitAccountDetailTO) getCreditLimitAccountGroupCRUDTO().getCreditLimitAccountDetails().get(0);
    		  bic = creditLimitAccountDetailTO.getBic();
    		}
    	}
    	return bic;
    }
    
    /**
     * Method to get Credit limit key.
     */
    public Long getCreditLimitKey() {
        return creditLimitKey;
    }
    
    /**
     * Method to get Permanent Credit Limit AccountTO.
     */
    public PermanentCreditLimitAcctUtilisationListTO getPermanentCreditLimitAcctUtilisationListTO() {
        return permanentCreditLimitAcctUtilisationListTO;
    }
    
    /**
     * Method to get Scheduled Credit Limit AccountTO.
     */
    public ScheduledCreditLimitAcctUtilisationListTO getScheduledCreditLimitAcctUtilisationListTO() {
        return scheduledCreditLimitAcctUtilisationListTO;
    }
    
    /**
     * Sets permanent credit limit account utilisation TO.
     * @param permanentCreditLimitAcctUtilisationListTO
     */
    public void setPermanentCreditLimitAcctUtilisationListTO(PermanentCreditLimitAcctUtilisationListTO permanentCreditLimitAcctUtilisationListTO) {
        this.permanentCreditLimitAcctUtilisationListTO = permanentCreditLimitAcctUtilisationListTO;
    }
    
    /**
     * Sets scheduled credit limit account utilisation TO.
     * @param scheduledCreditLimitAcctUtilisationListTO
     */
    public void setScheduledCreditLimitAcctUtilisationListTO(ScheduledCreditLimitAcctUtilisationListTO scheduledCreditLimitAcctUtilisationListTO) {
        this.scheduledCreditLimitAcctUtilisationListTO = scheduledCreditLimitAcctUtilisationListTO;
    }
    
    /**
     * Method to set credit Limit key.
     */
    public void setCreditLimitKey(Long creditLimitKey) {
        this.creditLimitKey = creditLimitKey;
    }
    
    public String getCreditLimitAccountGroupName() {
        return creditLimitAccountGroupName;
    }

    public void setCreditLimitAccountGroupName(String creditLimitAccountGroupName) {
        this.creditLimitAccountGroupName = creditLimitAccountGroupName;
    }
    
    public List<PermanentCreditLimitTO> getPermanentCreditLimits() {
        return permanentCreditLimits;
    }

    public void setPermanentCreditLimits(List<PermanentCreditLimitTO> permanentCreditLimits) {
        this.permanentCreditLimits = permanentCreditLimits;
    }

    public OnceOffCreditLimitAcctUtilisationListTO getOnceOffCreditLimitAcctUtilisationListTO() {
        return onceOffCreditLimitAcctUtilisationListTO;
    }

    public void setOnceOffCreditLimitAcctUtilisationListTO(OnceOffCreditLimitAcctUtilisationListTO onceOffCreditLimitAcctUtilisationListTO) {
        this.onceOffCreditLimitAcctUtilisationListTO = onceOffCreditLimitAcctUtilisationListTO;
    }
    
    /** A scheduled limit's active date, month first with a 24-hour clock, in the server's zone. */
    private static String activeDate(Date date) {
        // A new formatter is made per call, since SimpleDateFormat holds mutable state and is not
        // thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        // Because the server zone is used, the shown time can differ from the user's local clock
        // for the same instant.
        format.setTimeZone(DateConverter2.getTimeZone(SBTimeZones.SERVER));
        return format.format(date);
    }
    }
