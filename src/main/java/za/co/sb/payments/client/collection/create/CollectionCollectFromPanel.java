/*
 * Shows the debtors of a collection instruction as rows in an editable table, with buttons to add
 * or remove debtors and controls that copy one reference, class of entry or tracking period into
 * many rows at once. Each row is a Data map keyed by column names. populateTransactions turns
 * TransactionCRUDTO objects into rows, and prepareDebitTransactions reads the rows back into new
 * transfer objects. Both directions branch on serviceLevel through
 * PaymentConstants.isDebiCheckServiceLevel and on nibFieldsEnabled, and they share the
 * code-to-label maps for debit sequence and tracking period: labels are stored in cells and codes
 * are recovered with getKeyByValue. Child components are built lazily by their getters and cached
 * in fields, so the setters for service level, maps and reference rules must run before
 * populateTransactions for their values to apply.
 */
package za.co.sb.payments.client.collection.create;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.mapstruct.factory.Mappers;

import za.co.sb.cashmanutils.common_utils.StringUtils;
import za.co.sb.core.client.components.border.SBI18NMandatoryTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.checkboxincombobox.SBCheckBoxInSBJComboBox;
import za.co.sb.core.client.components.combobox.SBComboTable3;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.field.StateAwareField;
import za.co.sb.core.client.components.hyperlink.SBI18NHyperLink;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.ExternalTableCellEditorProvider;
import za.co.sb.core.client.components.table.ExternalTableCellRendererProvider;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBErrorTable;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.components.table.editors.SBExternalEditor3;
import za.co.sb.core.client.components.table.renderers.SBExternalRenderer3;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.components.utility.UIUtilities;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.datamodel.NullValueException;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.client.collection.update.RepairCollectionDetails;
import za.co.sb.payments.client.ui.utility.PaymentsUIUtils;
import za.co.sb.payments.client.utils.ACTranactionTblComboBoxRenderer;
import za.co.sb.payments.client.utils.EntryClassAndTrackingPeriodUtil;
import za.co.sb.payments.collectionservice.cva.to.AddressTO;
import za.co.sb.payments.collectionservice.cva.to.BeneficiaryCRUDTO;
import za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.debtorservice.to.DebtorCRUDTO;
import za.co.sb.payments.interfacemapper.CollectionServiceMapper;

/**
 * Panel that is also a ScreenComponent; its state lives in the lazily built Swing children and in
 * reference data pushed in through setters after construction.
 */
@SuppressWarnings({"squid:S107", "squid:S110","squid:S125","CallToSuperConstructor"})
public class CollectionCollectFromPanel extends SBPanel implements ScreenComponent{
    
    // One mapper shared by all instances; prepareDebitTransactions uses it to turn an ad hoc
    // DebtorCRUDTO into the value set as the transaction's ad hoc debtor.
    private static final CollectionServiceMapper MAPPER = Mappers.getMapper(CollectionServiceMapper.class);

    // Account-detail column keys; together they form NON_NIB_COLUMNS, the columns shown while NIB
    // fields are off.
    private static final String IBAN_COLUMN_KEY = "Iban";
	private static final String ACCOUNT_NUMBER_COLUMN_KEY = "AccountNumber";
	private static final String SORT_CODE_COLUMN_KEY = "BranchSortCode";
	private static final String BIC_COLUMN_KEY = "BicSwiftCode";

    // Data keys for the NIB-mode columns, read by fillNibValues and written by populateNibValues.
    public static final String MANDATE_ID_COLUMN_KEY = "MandateID";
    public static final String NUIT_COLUMN_KEY = "NUIT";
    public static final String NIB_COLUMN_KEY = "NIB";
    public static final String INVOICE_BEGIN_DATE_COLUMN_KEY = "InvoiceBeginDate";
    public static final String INVOICE_END_DATE_COLUMN_KEY = "InvoiceEndDate";
    public static final String OBSERVATION_COLUMN_KEY = "Observation";
    // Shown when NIB fields are on and hidden otherwise; NON_NIB_COLUMNS is its mirror, and
    // showHideNibFields swaps the two sets.
    private static final String[] NIB_COLUMNS = {NIB_COLUMN_KEY, NUIT_COLUMN_KEY, MANDATE_ID_COLUMN_KEY, INVOICE_BEGIN_DATE_COLUMN_KEY, INVOICE_END_DATE_COLUMN_KEY, OBSERVATION_COLUMN_KEY};
    private static final String[] NON_NIB_COLUMNS = {ACCOUNT_NUMBER_COLUMN_KEY, IBAN_COLUMN_KEY, SORT_CODE_COLUMN_KEY , BIC_COLUMN_KEY};
    private static final Logger log = Logger.getLogger(CollectionCollectFromPanel.class.getName());
    // Changed only through setNibFieldsEnabled, which also switches column visibility; when false,
    // fillNibValues and populateNibValues return without touching anything.
    private boolean nibFieldsEnabled;

    // Every prepared transaction starts with the New flag; it becomes Updated only when the
    // transfer object already holds an amount or description that differs from the row.
    private static final String SUBMISSION_FLAG_NEW = "New";
    private static final String SUBMISSION_FLAG_UPDATED = "Updated";

    // Titled border for the whole panel, built from a label key.
    private SBI18NMandatoryTitledBorder collectFromTitleBorder = new SBI18NMandatoryTitledBorder("PAY_INIcollectFrom");
	
	/**
	 * Store the transactions in a scrollable table. This table will show a description of each transaction.
	 */
	protected SBScrollableTable3 transactionsTbl = null;

	/**
	 * Buttons
	 */
	protected SBNavButton selectDebtorBtn = null;
	
	// Ad hoc debtor button, created in getAdhocDebtorBtn.
	protected SBNavButton adhocDebtorBtn = null;
	
	// Import button; it starts disabled and is turned on through enableUploadTnx or updateButtons.
	protected SBNavButton uploadTnxBtn = null;
	
	// Starts disabled; the table's selection listener enables it while one or more rows are
	// selected.
	protected SBI18NButton removeBtn = null;
	
	public int cdiDebtorCounter;

    /**
	 * Update the reference
	 */
	protected SBTextField txtUpdateReference = null;
	// Link that copies txtUpdateReference into every editable CounterPartyReference cell after the
	// user confirms.
	protected SBI18NHyperLink linkApply = null;
	// Holds the debtor-reference controls plus the class-of-entry and tracking-days sub-panels.
	private SBPanel referencePnl = null;

    // Hidden when created; a caller must make it visible to offer the bulk class-of-entry apply.
    private SBPanel classOfEntryReferencePnl = null;

    // Hidden when created, like the class-of-entry panel.
    private SBPanel trackingDaysReferencePnl = null;

    // Copied unchanged into each transfer object built by prepareDebitTransactions.
    private String shortName;

    // When this list contains "<ShortName>", populateTransactions strips a leading short name from
    // each description before showing it.
    private List<String> debitReferenceRules;

    // One text editor shared by the CounterPartyReference column; updateDebtorRefMaxLength changes
    // the length limit of its text field.
    private DefaultCellEditor debtorRefCellEditor = new DefaultCellEditor(new SBTextField());

    // Label fields for the bulk-apply areas; getters and setters are given only for the
    // tracking-period one.
    protected SBI18NLabel lblUseSameReferenceEntryClass = null;
    protected SBI18NLabel lblUseSameReferenceTrackingPeriod = null;
    protected SBJComboBox updateClassOfEntryReference;
    protected SBJComboBox updateTrackingDaysReference;
    protected SBI18NHyperLink classOfEntryLinkApply;
    protected SBI18NHyperLink trackingDaysLinkApply;

    // Assigned as a side effect of getReferencePnl, so getTxtUpdateRefField returns null until the
    // reference panel has been built.
    private StateAwareField txtUpdateRefField;

    //Key constants
    private static final String AMOUNT = "Amount";
    private static final String BANK_COUNTRY_CODE = "BankCountryCode";
    private static final String COUNTER_PARTY_REFERENCE = "CounterPartyReference";
    private static final String DEBIT_SEQUENCE_TYPE = "DebitSequenceType";
    private static final String ENTRY_CLASS = "EntryClass";
    private static final String MANDATES = "Mandates";
    private static final String PAY_INI_APPLY = "PAY_INIapply";
    // One column feeds both the customer id and the bank code of a prepared transaction.
    private static final String REFERENCE_IDX = "ReferenceIDX";
    private static final String REPRESENTED = "Represented";
    private static final String TRANSACTION_LIMIT = "TransactionLimit";
    private static final String COUNTER_PARTY_TYPE = "counterPartyType";
    // Cell value for the debtor reference; outside Represented rows the editor and renderer copy
    // it from CounterPartyReference.
    private static final String ACDEBTOR_REFERENCE = "ACDebtorReference";

    // Built on first call to getDetailsPnl; initialize does not add it to this panel's layout.
    private EditableCollectionDetailsPanel detailsPnl = null;

    /**
     * This variable will hold the static reference data for tracking period.
     */
    private List<Data> trackingPeriodDataList;

    /**
     * Lazily created utility for entry class and tracking period data.
     */
    private transient EntryClassAndTrackingPeriodUtil entryClassAndTrackingUtil = null;

    /** Holds repair collection details; its transfer currency is used as the table's currency.
     *  
     */
    private RepairCollectionDetails repairCollDetails = null;

     /**
     * This variable will hold the static reference data for class of entry.
     */
    private List<Data> classOfEntryDataList;

     /**
     * Combo table used to render the class of entry column.
     */
    SBComboTable3 entryClassRendererComboTable = new SBComboTable3(getClassOfEntryDataList(), "pay_classOfEntryTable.xml", 0, 1);

     /**
     * Combo table used to edit the class of entry column.
     */
    SBComboTable3 entryClassEditorComboTable = new SBComboTable3(getClassOfEntryDataList(), "pay_classOfEntryTable.xml", 0, 1);

    // Decides which branch populateTransactions and prepareDebitTransactions take and whether
    // validatePanel checks entry class and debit sequence type.
    private String serviceLevel;

    // One renderer instance registered on both the totals table and the main table.
    private ACTranactionTblComboBoxRenderer acTransTblComboRenderer = new ACTranactionTblComboBoxRenderer();

    // Maps debit sequence codes to the labels shown in cells; getDebitSequenceMap fills it on
    // first use unless setDebitSequenceMap replaced it.
    private Map<String, String> debitSequenceMap;

    // Maps tracking period codes to labels; stays null until setTrackingPeriodMap, in which case
    // the getter hands out an empty map.
    private Map<String, String> trackingPeriodMap;

    // Keyed by mandate reference; a value of "T" in any letter case marks tracking days as allowed
    // for that mandate when rows are populated.
    private Map<String, String> trackingIndicatorMap;

    // Cell key holding the tracking period label.
    private static final String TRACKING_PERIOD = "TrackingPeriod";

    // Cell key holding "T" or "F"; populateTransactions writes "T" when tracking days are allowed,
    // and HyperLinkListener only changes rows flagged "T".
    private static final String TRACKING_PERIOD_DISABLED = "isTrackingPeriodDisabled";

    // Created on first call; getTransactionsTbl reads its transfer currency when the table is
    // built, so a currency set after that does not reach the table through here.
    public RepairCollectionDetails getRepairCollDetails() {
        if(repairCollDetails == null) {
            repairCollDetails = new RepairCollectionDetails();
        }
        return repairCollDetails;
    }
    
	/**
	 * Screen constructor
	 */
	public CollectionCollectFromPanel() {

		// Builds and lays out all children at once; the lazy getters it calls create and cache
		// each component.
		initialize();
	}

	// No start-up data is fetched; the ScreenComponent methods below do nothing, and all layout
	// happens in initialize.
	@Override
	public Object fetchInitializationData() {
		return null;
	}

	public void initializeAndLayoutComponents() {

		// No implementation needed
	}

	public void notifyAction(String arg0) {

		// No implementation needed
	}

	public void setInitializationDataOnScreen(Object arg0) {
		// No implementation needed
	}

	// Row 2 holds the four buttons in columns 0 to 3. The reference panel spans columns 4 to 6
	// over rows 1 and 2 and takes horizontal weight. The table sits on row 3 across eight columns
	// with weight in both directions, so it takes up any extra space when the panel grows.
	public void initialize() {

		// Setup the base layout for this panel
		setLayout(new GridBagLayout());
		
		setBorder(collectFromTitleBorder);
		
		GridBagConstraints gcSelectBtn = new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(22, 0, 0, 0), 0, 0);
		
		add(getSelectDebtorBtn(), gcSelectBtn);
		
		GridBagConstraints gcAdhocBtn = new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(22, 5, 0, 0), 0, 0);
		
		add(getAdhocDebtorBtn(), gcAdhocBtn);
		
		GridBagConstraints gcUploadTxnBtn = new GridBagConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(22, 5, 0, 0), 0, 0);
		
		add(getUploadTnxBtn(), gcUploadTxnBtn);
		
		// A larger left inset than the other buttons sets the remove button apart from the add
		// buttons.
		GridBagConstraints gcRemoveBtn = new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(22, 30, 0, 0), 0, 0);
		
		add(getRemoveBtn(), gcRemoveBtn);
		
		// The reference panel is anchored north-east and fills horizontally within its cells.
		GridBagConstraints gcReferencePnl = new GridBagConstraints(4, 1, 3, 2, 1, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0);
		
		add(getReferencePnl(), gcReferencePnl);
		
		GridBagConstraints gcTable = new GridBagConstraints(0, 3, 8, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0);
		
		add(getTransactionsTbl(), gcTable);
	}

	// Builds the table on first call. Column definitions come from a classpath XML resource, and
	// rows whose cutOffBreached value is "true" are painted red. The currency comes from the
	// repair details, a selection listener drives the remove button, and custom editors and
	// renderers are installed for the entry class and debtor reference columns. Later calls return
	// the cached instance.
	public SBScrollableTable3 getTransactionsTbl() {
		if (transactionsTbl == null) {

			// The definition file is looked up through the thread's context class loader, so it
			// must be on the runtime classpath.
			InputStream inputStream = Thread.currentThread().getContextClassLoader()
					.getResourceAsStream("pay_createCollectionInstructionTable.xml");
			SBErrorTable table3 = new SBErrorTable(inputStream) {
				
			      @Override
			      public Component prepareRenderer(TableCellRenderer renderer, int row, int column){
			          Component comp = super.prepareRenderer(renderer, row, column);
			          
			          // The painted row index is a view index, which sorting can reorder, so it is
			          // converted to the model row before the cut-off flag is read; this relies on
			          // the transactionsTbl field, assigned further down in this method, being set
			          // by the time rows are painted.
			          int modelRow = transactionsTbl.getSBTable3().convertRowIndexToModel(row);
			          // Comparing the literal first is null-safe, so rows without a cutOffBreached
			          // value keep their normal background.
			          if("true".equals(getTransactionCutOffStatus(modelRow))){
			        	  comp.setBackground(Color.RED);
			          }	
			          return comp;
			      }
			};
			
			// A non-empty transfer currency from the repair details wins; an empty or null one
			// falls back to "USD".
			if(getRepairCollDetails().getColFromPnlTransferCurrency() != null && !getRepairCollDetails().getColFromPnlTransferCurrency().isEmpty()){
			    table3.setAssociatedCurrency(getRepairCollDetails().getColFromPnlTransferCurrency());
			}else{
				table3.setAssociatedCurrency("USD");
			}
			
			transactionsTbl = new SBScrollableTable3(table3);
			
			ListSelectionModel listModel = transactionsTbl.getSBAbstractTable3().getSelectionModel();
			
			// The remove button tracks the selection: enabled with one or more selected rows,
			// disabled when the selection becomes empty.
			listModel.addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent listSelection) {
					if (transactionsTbl.getSBAbstractTable3().getSelectedRows().length > 0) {
						getRemoveBtn().setEnabled(true);
					} else {
						getRemoveBtn().setEnabled(false);
					}
				}				
			});

			// The model index of the reference column is converted to a view index, which JTable
			// reports as -1 when the column is not shown; all editor and renderer wiring below
			// runs only when the column is visible.
			int benefRefColModelIndex = transactionsTbl.getSBAbstractTable3().getTableModel().getColumnDefinitionIndex(COUNTER_PARTY_REFERENCE);
            int benefRefColViewIndex = transactionsTbl.getSBAbstractTable3().convertColumnIndexToView(benefRefColModelIndex);
            if (benefRefColViewIndex != -1) {
                TableColumn benefRefColumn = transactionsTbl.getSBAbstractTable3().getColumnModel().getColumn(benefRefColViewIndex);
                if (benefRefColumn != null) {
                    benefRefColumn.setCellEditor(debtorRefCellEditor);
                }
                // The same combo renderer provider serves the totals table and the main table.
                transactionsTbl.getSBTotalTable3().setComboRendererDataProvider(acTransTblComboRenderer);
                transactionsTbl.getSBTable3().setComboRendererDataProvider(acTransTblComboRenderer);
                // Supplies editors for two data keys only: ENTRY_CLASS gets the editor combo table
                // and ACDEBTOR_REFERENCE a single reused text field; any other key gets null.
                ExternalTableCellEditorProvider externalTableCellEditorProvider = new ExternalTableCellEditorProvider() {
                    SBTextField field = new SBTextField();
                    
                    @Override
                    public Component getTableCellEditorComponent(SBAbstractTable3 table3, Object value, String dataKey, Data dataForRow,
                            SBExternalEditor3 externalEditor) {

                        if(ENTRY_CLASS.equalsIgnoreCase(dataKey)) {
                            // The selection is cleared first, so a value with no matching Code
                            // leaves nothing selected; each matching row is then selected by its
                            // view index, and with duplicate codes the last match remains
                            // selected.
                            entryClassEditorComboTable.setSelectedRow(-1);
                            SBAbstractTable3 table = entryClassEditorComboTable.getScrollableTable().getSBAbstractTable3();
                            List<Data> tableData = table.getTableModel().getData();
                            if(tableData != null && !tableData.isEmpty()) {
                                entryClassEditorComboTable.setSelectedRow(-1);
                                for (int i = 0; i < tableData.size(); i++) {
                                    if ((value!=null) && value.equals(tableData.get(i).getValue("Code"))) {
                                        // The combo's inner table may be sorted, so the model
                                        // index from the data list is converted before selecting.
                                        int rowInView = table.convertRowIndexToView(i);
                                        entryClassEditorComboTable.setSelectedRow(rowInView);
                                        
                                    }
                                }
                                return entryClassEditorComboTable;
                            } 
                            // The combo tables are built during field initialisation, before
                            // setClassOfEntryDataList can run, so their data may be empty; the
                            // current list is loaded here so later edits have rows to choose from.
                            entryClassEditorComboTable.setTableData(getClassOfEntryDataList());
                            return entryClassEditorComboTable;
                            
                        }else if(ACDEBTOR_REFERENCE.equals(dataKey)) {
                            // A Represented row keeps its own debtor reference and may be edited.
                            // Any other row shows the value from CounterPartyReference, stores it
                            // back into the row as ACDEBTOR_REFERENCE and is read-only. For
                            // example, a First row with reference "INV42" shows "INV42" locked.
                            if(dataForRow.hasValueKey(DEBIT_SEQUENCE_TYPE) && REPRESENTED.equals(dataForRow.getValue(DEBIT_SEQUENCE_TYPE))) {
                                field.setText((String) value);
                                field.setEditable(true);
                            } else {
                                if(dataForRow.hasValueKey(COUNTER_PARTY_REFERENCE)) {
                                    String calculatedDebtorReference = dataForRow.getValue(COUNTER_PARTY_REFERENCE);
                                    field.setText(calculatedDebtorReference);
                                    dataForRow.addValue(ACDEBTOR_REFERENCE, calculatedDebtorReference);
                                }
                                field.setEditable(false);
                            }
                            return field;
                        }
                        return null;
                    }

                    // Reads the edited value according to the component type: a selected items
                    // string for a checkbox combo, the Code of the selected row for a combo table,
                    // and the text for a text field; any other component gives null.
                    public Object getCellEditorValue(Component displayedComponent) {
                        if(displayedComponent instanceof SBCheckBoxInSBJComboBox) {
                            return ((SBCheckBoxInSBJComboBox) displayedComponent).getSelectedItemsString();
                        }else if(displayedComponent instanceof SBComboTable3) {
                            return ((SBComboTable3) displayedComponent).getSelectedRowValues().get("Code");
                        }else if(displayedComponent instanceof SBTextField) {
                            return ((SBTextField)displayedComponent).getText();
                        }
                        return null;
                    }
                    
                };
                
                // Renders the same two keys as the editor provider and uses its own text field, so
                // rendering never changes the editor's component; here the first matching code is
                // selected and the loop stops.
                ExternalTableCellRendererProvider externalTableCellRendererProvider = new ExternalTableCellRendererProvider() {
                    SBTextField field = new SBTextField();
                    public Component getTableCellRendererComponent(SBAbstractTable3 table3, Object value, String dataKey, Data dataForRow,
                            SBExternalRenderer3 externalRenderer) {
                        if(ENTRY_CLASS.equalsIgnoreCase(dataKey)) {
                            entryClassRendererComboTable.setSelectedRow(-1);
                            SBAbstractTable3 table = entryClassRendererComboTable.getScrollableTable().getSBAbstractTable3();
                            List<Data> tableData = table.getTableModel().getData();
                            if(tableData != null && !tableData.isEmpty()) {
                                for (int i = 0; i < tableData.size(); i++) {
                                    if ((value!=null) && value.equals(tableData.get(i).getValue("Code"))) {
                                        int rowInView = table.convertRowIndexToView(i);
                                        entryClassRendererComboTable.setSelectedRow(rowInView);
                                        break;
                                    }
                                }
                                return entryClassRendererComboTable;
                            }
                            // With no data loaded, any stale selection is cleared before the list
                            // is loaded, so the cell draws unselected.
                            table.getSelectionModel().clearSelection();
                            entryClassRendererComboTable.setTableData(getClassOfEntryDataList());
                            return entryClassRendererComboTable;
                            
                        }else if(ACDEBTOR_REFERENCE.equals(dataKey)) {
                            if(dataForRow.hasValueKey(DEBIT_SEQUENCE_TYPE) && REPRESENTED.equals(dataForRow.getValue(DEBIT_SEQUENCE_TYPE))) {
                                field.setText((String) value);
                            } else {
                                if(dataForRow.hasValueKey(COUNTER_PARTY_REFERENCE)) {
                                    String calculatedDebtorReference = dataForRow.getValue(COUNTER_PARTY_REFERENCE);
                                    field.setText(calculatedDebtorReference);
                                    // Rendering also writes the derived reference into the row, so
                                    // ACDEBTOR_REFERENCE holds a value for
                                    // prepareDebitTransactions even when the cell was never
                                    // edited.
                                    dataForRow.addValue(ACDEBTOR_REFERENCE, calculatedDebtorReference);
                                }
                            }
                            return field;
                        }
                        return  null;
                    }
                };

                // The entry class column starts hidden; reset hides it again.
                transactionsTbl.getSBAbstractTable3().hideColumn(ENTRY_CLASS);
                // Both providers go on both tables so the totals table and the main table edit and
                // render these keys the same way.
                transactionsTbl.getSBTotalTable3().setExternalTableCellEditorProvider(externalTableCellEditorProvider);
                transactionsTbl.getSBTotalTable3().setExternalTableCellRendererProvider(externalTableCellRendererProvider);
                transactionsTbl.getSBTable3().setExternalTableCellRendererProvider(externalTableCellRendererProvider);
                transactionsTbl.getSBTable3().setExternalTableCellEditorProvider(externalTableCellEditorProvider);
            }
		}

		return transactionsTbl;
	}// End of getTransactionsTbl()

	// Navigation button built from an action name and a label key.
	public SBNavButton getSelectDebtorBtn() {
		if (selectDebtorBtn == null) {
		    selectDebtorBtn = new SBNavButton("SelectDebtor", "PAY_INIselectDebtor");
		}
		return selectDebtorBtn;
	}
	
	// Built with a one-element list passed to SBNavButton next to its action name and label key.
	public SBNavButton getAdhocDebtorBtn() {
		if (adhocDebtorBtn == null) {
		    List<String> faps = new ArrayList<>();
		    faps.add("CollectionsCollectionsFreeFormat");
		    adhocDebtorBtn = new SBNavButton("Addadhocdebtor", "PAY_INIaddAdHocDebtor",faps);
		}
		return adhocDebtorBtn;
	}
	
	public SBNavButton getUploadTnxBtn() {
		if (uploadTnxBtn == null) {
		    uploadTnxBtn = new SBNavButton("ImportTransaction", "INIimportTransactions");
		    uploadTnxBtn.setEnabled(false);
		}
		return uploadTnxBtn;
	}
	
	// Starts disabled; only the table's selection listener turns it on.
	public SBI18NButton getRemoveBtn() {
		
		if (removeBtn == null) {
		    removeBtn = new SBI18NButton("INIremoveSelected");
		    removeBtn.setEnabled(false);
		}
		return removeBtn;
	}
	
	public void enableSelectDebtor(boolean enable) {
	    getSelectDebtorBtn().setEnabled(enable);
	}

	/**
	 * Reset the client area
	 */
	public void reset() {

		// Reset the buttons
		getSelectDebtorBtn().setEnabled(false);
		// Clears the bulk reference text together with the buttons.
		getTxtUpdateReference().setText("");
		getAdhocDebtorBtn().setEnabled(false);
		getUploadTnxBtn().setEnabled(false);
		getRemoveBtn().setEnabled(false);
        // The Mandates column is shown, entry class hidden, and Mandates moved to view position 9.
        // getColumnIndex matches column identifiers, so this needs the Mandates column's
        // identifier to equal the localised "PAY_INImandates" text; TableColumnModel throws
        // IllegalArgumentException when nothing matches.
        getTransactionsTbl().getSBAbstractTable3().showColumn(MANDATES);
        getTransactionsTbl().getSBAbstractTable3().hideColumn(ENTRY_CLASS);
        getTransactionsTbl().getSBAbstractTable3().moveColumn(getTransactionsTbl().getSBAbstractTable3().getColumnModel().
				getColumnIndex(Internationalizer.getInstance().retrieveValue("PAY_INImandates")), 9);
		// Reset the table
		if (getTransactionsTbl().getSBAbstractTable3().getRowCount() > 0) {
			// Rows are removed only when there are some.
			getTransactionsTbl().getSBAbstractTable3().removeAllRows();
		}
		
	}
	
	/**
	 * Method to disable/enable the select, ad hoc and upload buttons (based on input flag)
	 * @param flag
	 */
	public void updateButtons(boolean flag) {
	    // Leaves the remove button alone, since its state follows the row selection.
	    getSelectDebtorBtn().setEnabled(flag);
	    getAdhocDebtorBtn().setEnabled(flag);
	    getUploadTnxBtn().setEnabled(flag);
	}
	

	// Appends messages to the list it is given and returns that same list. The rules are: an empty
	// table gives one message; otherwise each row is checked for its amount and, for service
	// levels that isDebiCheckServiceLevel accepts, for entry class and debit sequence type.
	public List<SBMessage> validatePanel(List<SBMessage> errorMessages, boolean isDebitReferenceMandatory) {

		// Read rowCount
		int rowCount = getTransactionsTbl().
				getSBAbstractTable3().getTableModel().getRowCount();

		// Validate
        if (rowCount == 0) {
            // With no rows no per-row checks run, so this is the only message added.
            errorMessages.add(new SBMessage(0, "MSGcaptureOneTransaction"));
        } else {
            SBMessage transferAmountMissing = null;
            SBMessage transferAmountZero = null;
            BigDecimal zero = new BigDecimal("0");
            SBTableModel3 model = getTransactionsTbl().getSBAbstractTable3().getTableModel();
            for (int i = 0; i < rowCount; i++) {
                // Row indexes here are model rows, read through getAbsoluteValueAt.
                Object transferAmountValue = model.getAbsoluteValueAt(i, AMOUNT);
                if (transferAmountValue == null) {
                    // A missing amount adds a message for every such row, so three rows without
                    // amounts give three identical messages.
                    transferAmountMissing = new SBMessage(0, "ERRinvalidInstructionCollectionAmountMissing");
                    errorMessages.add(transferAmountMissing);
                } else {
                    // Going through String.valueOf accepts both BigDecimal and String cells; text
                    // that is not a number makes the BigDecimal constructor throw
                    // NumberFormatException.
                    BigDecimal transferAmount = new BigDecimal(String.valueOf(transferAmountValue));
                    zero.setScale(transferAmount.scale(), BigDecimal.ROUND_UNNECESSARY);
                    // compareTo ignores scale, so "0.00" counts as zero; the null check on
                    // transferAmountZero adds the zero-amount message once however many rows hold
                    // zero.
                    if (zero.compareTo(transferAmount) == 0 && transferAmountZero == null) {
                        transferAmountZero = new SBMessage(0, "ERRinvalidCollectionAmount");
                        errorMessages.add(transferAmountZero);
                    }
                }
                
                // check if payment is debicheck & class of entry & debit sequence types should be mandatory
                if(PaymentConstants.isDebiCheckServiceLevel(getServiceLevel())){
                    // These messages are added per row, so two rows lacking an entry class give
                    // two messages.
                    String entryClass = (String) model.getAbsoluteValueAt(i, ENTRY_CLASS);
                    if(entryClass == null) {
                        errorMessages.add(new SBMessage(0, "ERRClassofentry"));
                    }
                    String debitSeqType = (String) model.getAbsoluteValueAt(i, DEBIT_SEQUENCE_TYPE);
                    if (StringUtils.isBlank(debitSeqType)) {
                        errorMessages.add(new SBMessage(0, "ERRDebitSequenceType"));
                    }
                }
            }
        }
		return errorMessages;
	}// ENd of validatePanel

	/**
	 * Return the number of transactions
	 * 
	 * @return
	 */
	public Integer getNoOfTransactionsOnTbl() {

		// Return the no of transactions
		return new Integer(
				getTransactionsTbl().getSBAbstractTable3().getModel().getRowCount());
	}


	public void enableAdHocDebtor(boolean enable) {
		getAdhocDebtorBtn().setEnabled(enable);
	}

	/**
	 * Clear the table
	 */
	public void clearTable() {
		// Same guarded removal as in reset, without touching buttons or columns.
		if (getTransactionsTbl().getSBAbstractTable3().getRowCount() > 0) {
			getTransactionsTbl().getSBAbstractTable3().removeAllRows();
		}
	}

	// A null currency is ignored. The field is used directly, so the table must already exist,
	// which the constructor ensures through initialize.
	protected void setAssociatedCurrency(String transferCurrency) {
		if (transferCurrency != null) {
			transactionsTbl.getSBAbstractTable3().setAssociatedCurrency(transferCurrency);
		}
	}

	/**
	 * 
	 * @return Country code of the first beneficiary in the list
	 */
	public String getSelectedDebtorCountryCode() {

		// Read the country code
		String countryCode = null;

		// Reads BankCountryCode from model row 0 only; with no rows the result is null.
		if (getTransactionsTbl().getSBAbstractTable3().getRowCount() > 0) {
			countryCode = (String) getTransactionsTbl().
					getSBAbstractTable3().getTableModel().getAbsoluteValueAt(0, BANK_COUNTRY_CODE);
		}

		return countryCode;
	}

	public void clearTransferAmounts() {
		SBTableModel3 tableModel = getTransactionsTbl().getSBAbstractTable3().getTableModel();
		tableModel.updateColumn(null, tableModel.getColumnDefinitionIndex(AMOUNT));
	}


	/**
	 * Get the Transfer Amount total
	 * 
	 * @return Total transfer amount (based on calculations)
	 */
	public BigDecimal getTransferAmountTotal() {

		// Stays null when the model throws, so callers must handle a null total; the exception is
		// logged as a warning and not rethrown.
		BigDecimal amount = null;

		try {
			amount = getTransactionsTbl().getSBAbstractTable3().getTableModel().
					getColumnTotal(AMOUNT);
		} catch (TanzaniteBusinessException e) {
			log.warning("TanzaniteBusinessException in CollectionCollectFromPanel.getTransferAmountTotal()"+ e.getMessage());
		}

		return amount;
	}// End of getTransferAmountTotal()

	public void enableUploadTnx(boolean enabled) {
		getUploadTnxBtn().setEnabled(enabled);
	}

	public int getSelectedRow() {
		return getTransactionsTbl().getSBAbstractTable3().getSelectedRow();
	}


	/**
	 * Method to prepare the TransactionCRUDTO(s) from the transactions list
	 *
	 * @param debitRefNotEditable
	 * @return
	 */
	public List<TransactionCRUDTO> prepareDebitTransactions(Boolean debitRefNotEditable, String transferCurrency) {

		// Builds one transfer object per table row, in model row order. Every row starts as a New
		// debit, and its transaction id is the row index plus 2. Service-level specific fields are
		// added next, and NIB fields last when they are on.
		List<TransactionCRUDTO> debitTransactions = new ArrayList<>();

		int tableRowCount = getTransactionsTbl().getSBAbstractTable3().getRowCount();


		for (int row = 0; row < tableRowCount; row++) {
	
			SBTableModel3 tableModel = getTransactionsTbl().getSBAbstractTable3().
					getTableModel();
	
			TransactionCRUDTO transactionCRUDTO = new TransactionCRUDTO();

			// Rows loaded by populateTransactions carry "update" here; the value goes unchanged
			// into setAction.
			String transactionAction = (String) tableModel.getAbsoluteValueAt(row, "TransactionAction");
			
			// The table values are cast straight to the setter types, so each cell must already
			// hold that type or a ClassCastException is thrown.
			transactionCRUDTO.setBeneficiaryKey((Long) tableModel.getAbsoluteValueAt(row, "EntityKey"));
			transactionCRUDTO.setAccountOwnerName((String) tableModel.getAbsoluteValueAt(row, "CounterPartyName"));
			transactionCRUDTO.setAccountNumber((String) tableModel.getAbsoluteValueAt(row, ACCOUNT_NUMBER_COLUMN_KEY));
            transactionCRUDTO.setIban((String) tableModel.getAbsoluteValueAt(row, IBAN_COLUMN_KEY));
			transactionCRUDTO.setCustomerId((String) tableModel.getAbsoluteValueAt(row, REFERENCE_IDX));
			transactionCRUDTO.setBranchSortCode((String) tableModel.getAbsoluteValueAt(row, SORT_CODE_COLUMN_KEY));
			transactionCRUDTO.setSubmissionFlag(SUBMISSION_FLAG_NEW);
			transactionCRUDTO.setBankCode((String) tableModel.getAbsoluteValueAt(row, REFERENCE_IDX));
			
			// Switches to Updated when the transfer object already carries an amount that differs
			// from the row's amount.
			if (transactionCRUDTO.getAmount() != null && !transactionCRUDTO.getAmount().equals((BigDecimal) tableModel.getAbsoluteValueAt(row, AMOUNT))) {
				transactionCRUDTO.setSubmissionFlag(SUBMISSION_FLAG_UPDATED);
			}

			transactionCRUDTO.setAmount((BigDecimal) tableModel.getAbsoluteValueAt(row, AMOUNT));
			
			String debitReference = getDebitReference(row, tableModel);
			
			if (transactionCRUDTO.getDescription() != null && !transactionCRUDTO.getDescription().equals(debitReference)) {
				transactionCRUDTO.setSubmissionFlag(SUBMISSION_FLAG_UPDATED);
			}

			// Cuts the reference to the bulk-reference field's maximum length: with a limit of 20,
			// a 25-character reference keeps its first 20 characters. The reference must be
			// non-null here.
			int maxLength = getTxtUpdateReference().getMaxLength();
			String description = debitReference.length() >maxLength ? debitReference.substring(0,maxLength) : debitReference;
			transactionCRUDTO.setDescription(description);
			
			// The limit may be stored as text, as populateTransactions does, so it goes through
			// toString before parsing.
			if (tableModel.getAbsoluteValueAt(row, TRANSACTION_LIMIT) != null){
				transactionCRUDTO.setTransactionLimit(new BigDecimal(tableModel.getAbsoluteValueAt(row, TRANSACTION_LIMIT).toString()));
			}

			transactionCRUDTO.setTransactionLimitCurrency(
					(String) tableModel.getAbsoluteValueAt(row, "TransactionLimitCurrency"));
			// A non-null currency argument wins; otherwise the table's associated currency is
			// used.
			transactionCRUDTO.setCurrency(transferCurrency != null ? transferCurrency : tableModel.getAssociatedCurrency());
			transactionCRUDTO.setDebtorReference(
					(String) tableModel.getAbsoluteValueAt(row, "DebtorReference"));
			AddressTO bankAddressTO = new AddressTO();
			bankAddressTO.setCountryCode((String) tableModel.getAbsoluteValueAt(row, "BankCountryCode"));
			transactionCRUDTO.setBankAddressTO(bankAddressTO);
			transactionCRUDTO.setInternationalBankCode((String) tableModel.getAbsoluteValueAt(row, BIC_COLUMN_KEY));
			transactionCRUDTO.setCounterPartyType((String) tableModel.getAbsoluteValueAt(row, "counterPartyType"));
			transactionCRUDTO.setMandateType((String) tableModel.getAbsoluteValueAt(row, MANDATES));
			transactionCRUDTO.setAccountType((String) tableModel.getAbsoluteValueAt(row, "AccountType"));
			transactionCRUDTO.setLegacyCode((String)tableModel.getAbsoluteValueAt(row, "LegacyCode"));
			transactionCRUDTO.setClassOfEntry((String)tableModel.getAbsoluteValueAt(row, ENTRY_CLASS));
			// Class of entry is always copied, even when null, but entry class is set only when
			// the cell has a value.
			if(tableModel.getAbsoluteValueAt(row, ENTRY_CLASS) != null) {
				transactionCRUDTO.setEntryClass((String)tableModel.getAbsoluteValueAt(row, ENTRY_CLASS));
			}
			// Set the adhocDebtor if adhoc debtor detail is added
			Data data = (Data) tableModel.getAbsoluteValueAt(row, "DebtorCrudTo");
			if (data != null) {
				DebtorCRUDTO debtorCrudTo = (DebtorCRUDTO) TransferObjectUtil.returnInstanceFromData(new DebtorCRUDTO(), data);
				transactionCRUDTO.setAdhocDebtor(MAPPER.map(debtorCrudTo));
			}
			
			// Set the "transaction Type"
			transactionCRUDTO.setTransactionType("D");

			// Set the "transaction Sequence Number", starting at 2
			Long tnxId = row + 2l;
			transactionCRUDTO.setTransactionId(tnxId);
			transactionCRUDTO.setAction(transactionAction);
			transactionCRUDTO.setShortName(shortName);
			// For these service levels the description and debtor reference are replaced by the
			// ACDEBTOR_REFERENCE cell, which the table's editor and renderer fill. Debit sequence
			// and tracking period labels are turned back into codes, for example "Recurring"
			// becomes "RCUR", and a label with no entry gives null. The account currency is fixed
			// to "ZAR".
			if (PaymentConstants.isDebiCheckServiceLevel(getServiceLevel())) {
                // Allowed only when the row's flag is "T", ignoring letter case, which is the
                // value populateTransactions writes when tracking days are allowed.
                transactionCRUDTO.setTrackingDaysAllowed(
                        "T".equalsIgnoreCase(tableModel.getDataForRow(row).getValue(TRACKING_PERIOD_DISABLED)));
				transactionCRUDTO.setDescription((String) tableModel.getAbsoluteValueAt(row, ACDEBTOR_REFERENCE));
                transactionCRUDTO.setDebtorReference((String) tableModel.getAbsoluteValueAt(row, ACDEBTOR_REFERENCE));
				transactionCRUDTO.setMandateReference((String) tableModel.getAbsoluteValueAt(row, "MandateReference"));
				transactionCRUDTO
						.setContractReferenceNumber((String) tableModel.getAbsoluteValueAt(row, "ContractReference"));
				transactionCRUDTO.setDebitSequenceType(
                        getKeyByValue(getDebitSequenceMap(), (String) tableModel.getAbsoluteValueAt(row, DEBIT_SEQUENCE_TYPE)));
				transactionCRUDTO.setTrackingPeriod(
                        getKeyByValue(getTrackingPeriodMap(), (String) tableModel.getAbsoluteValueAt(row, TRACKING_PERIOD)));
				transactionCRUDTO.setAccountCurrency("ZAR");
                transactionCRUDTO.setBankBranchName((String) tableModel.getDataForRow(row).getValue("BankBranchName")); 
			} else {
                // The tracking period label is mapped back to its code. Tracking days are
                // disallowed only when the map has entries and no code was found; with no map set,
                // getTrackingPeriodMap is empty and the result is always TRUE.
                transactionCRUDTO.setTrackingPeriod(getKeyByValue(getTrackingPeriodMap(), (String) tableModel.getAbsoluteValueAt(row, TRACKING_PERIOD)));
                transactionCRUDTO.setTrackingDaysAllowed(
                        !(getTrackingPeriodMap().isEmpty()) && StringUtils.isEmpty(transactionCRUDTO.getTrackingPeriod())
                                ? Boolean.FALSE : Boolean.TRUE);
			}

			// NIB values are added last and only when NIB fields are on.
			fillNibValues( row,  transactionCRUDTO);
			
			debitTransactions.add(transactionCRUDTO);
		}
		
		return debitTransactions;
	}

    // Prefers CounterPartyReferenceBuilt and falls back to CounterPartyReference when
    // StringUtils.isEmpty reports the built value empty; the result can still be null when both
    // are missing.
    private String getDebitReference(int row, SBTableModel3 tableModel) {
        String result = (String) tableModel.getAbsoluteValueAt(row, "CounterPartyReferenceBuilt");
        return StringUtils.isEmpty(result) ? (String) tableModel.getAbsoluteValueAt(row, "CounterPartyReference") : result;
    }

	/**
    * sets nib values to the transaction CRUDTO only if nib fields are enabled
    */
    protected void fillNibValues(int row, TransactionCRUDTO transactionCRUDTO) {
        // Reads the six NIB columns into the transfer object; the invoice date cells are cast to
        // Date, so they must hold Date objects when this runs.
        if (!nibFieldsEnabled) {
            return;
        }
        SBTableModel3 tableModel = getTransactionsTbl().getSBAbstractTable3().getTableModel();
        transactionCRUDTO.setNib((String) tableModel.getAbsoluteValueAt(row, NIB_COLUMN_KEY));
        transactionCRUDTO.setNuit((String) tableModel.getAbsoluteValueAt(row, NUIT_COLUMN_KEY));

        transactionCRUDTO.setMandateID((String) tableModel.getAbsoluteValueAt(row, MANDATE_ID_COLUMN_KEY));
        transactionCRUDTO.setInvoiceBeginDate((Date) tableModel.getAbsoluteValueAt(row, INVOICE_BEGIN_DATE_COLUMN_KEY));

        transactionCRUDTO.setInvoiceEndDate((Date) tableModel.getAbsoluteValueAt(row, INVOICE_END_DATE_COLUMN_KEY));
        transactionCRUDTO.setObservation((String) tableModel.getAbsoluteValueAt(row, OBSERVATION_COLUMN_KEY));
    }

    // Writes the transfer object's NIB values into the row's Data, converting the invoice dates to
    // text with PaymentsUIUtils.toString; data must be non-null when NIB fields are on.
    public void populateNibValues(Data data, TransactionCRUDTO transactionCRUDTO) {
        if (!nibFieldsEnabled) {
            return;
        }
        data.addValue(NIB_COLUMN_KEY, transactionCRUDTO.getNib());
        data.addValue(NUIT_COLUMN_KEY, transactionCRUDTO.getNuit());
        data.addValue(MANDATE_ID_COLUMN_KEY, transactionCRUDTO.getMandateID());
        data.addValue(INVOICE_BEGIN_DATE_COLUMN_KEY, PaymentsUIUtils.toString(transactionCRUDTO.getInvoiceBeginDate()));
        data.addValue(INVOICE_END_DATE_COLUMN_KEY, PaymentsUIUtils.toString(transactionCRUDTO.getInvoiceEndDate()));
        data.addValue(OBSERVATION_COLUMN_KEY, transactionCRUDTO.getObservation());
    }
	
	/**
	 * Method to populate the transactions into the table
	 *
	 * @param debitTransactions
	 * @throws NullValueException
	 */
	public void populateTransactions(List<TransactionCRUDTO> debitTransactions) throws NullValueException {

		// Turns each transfer object into a row in list order, replaces all table rows at once
		// with setData, and then puts the shared reference editor back on its column. Every
		// transfer object needs a non-null amount because its toString is stored. The input
		// objects are also changed: their tracking-days flag may be overwritten from
		// trackingIndicatorMap.
		List<Data> tableData = new ArrayList<>();
        Data data = null;
        TransactionCRUDTO transactionCRUDTO = null;
		for (int i = 0; i < debitTransactions.size(); i++) {
		
			data = new DataImpl();
			transactionCRUDTO =  debitTransactions.get(i);
			
			// The beneficiary key is stored as text and left out when null.
			if(transactionCRUDTO.getBeneficiaryKey() != null) {
				data.addValue("EntityKey", transactionCRUDTO.getBeneficiaryKey().toString());
			}
			// Set here from the counter party type, then overwritten below when a debtor type is
			// present.
			data.addValue(COUNTER_PARTY_TYPE, transactionCRUDTO.getCounterPartyType());
			data.addValue("CounterPartyName", transactionCRUDTO.getAccountOwnerName());
            data.addValue(ACCOUNT_NUMBER_COLUMN_KEY, transactionCRUDTO.getAccountNumber());
            // Adds NIB keys to the row only when NIB fields are on.
            populateNibValues(data, transactionCRUDTO);
            data.addValue(IBAN_COLUMN_KEY, transactionCRUDTO.getIban());
            data.addValue(REFERENCE_IDX, transactionCRUDTO.getCustomerId());
			// Sort code and BIC keys are added only when present, so rows may lack those keys
			// entirely.
			if(transactionCRUDTO.getBranchSortCode() != null) {
				data.addValue(SORT_CODE_COLUMN_KEY, transactionCRUDTO.getBranchSortCode());
			}
			if(transactionCRUDTO.getInternationalBankCode() != null) {
				data.addValue(BIC_COLUMN_KEY, transactionCRUDTO.getInternationalBankCode());
			}

			if(transactionCRUDTO.getTransactionLimit() != null){
				data.addValue(TRANSACTION_LIMIT, transactionCRUDTO.getTransactionLimit().toString());
			}
			data.addValue("TransactionLimitCurrency", transactionCRUDTO.getTransactionLimitCurrency());
			data.addValue(AMOUNT, transactionCRUDTO.getAmount().toString());
            String shortName = transactionCRUDTO.getShortName();
            String benefRef = transactionCRUDTO.getDescription();
            // With a short name set and the rules holding "<ShortName>", a leading short name is
            // stripped: short name "ABC" and description "ABCINV001" give "INV001". In that case
            // the description must be non-null.
            if (shortName != null && !shortName.isEmpty() && debitReferenceRules != null && debitReferenceRules.contains("<ShortName>") && benefRef.startsWith(shortName)) {
                benefRef = benefRef.substring(shortName.length());
            }
            // The stripped reference is kept under OriginalCPRValue as well as in the editable
            // reference column.
            data.addValue("OriginalCPRValue", benefRef);
			data.addValue(COUNTER_PARTY_REFERENCE, benefRef);
			data.addValue(MANDATES, transactionCRUDTO.getMandateType());
			data.addValue("DebtorReference", transactionCRUDTO.getDebtorReference());
			AddressTO bankAddressTO = transactionCRUDTO.getBankAddressTO();
			if (bankAddressTO != null && bankAddressTO.getCountryCode() != null) {
				data.addValue(BANK_COUNTRY_CODE, bankAddressTO.getCountryCode());
			}
			
			// An ad hoc beneficiary is kept as a child Data under DebtorCrudTo, the key
			// prepareDebitTransactions reads back.
			BeneficiaryCRUDTO beneficiaryCRUDTO = transactionCRUDTO.getAdhocBeneficiary();
			if (beneficiaryCRUDTO != null) {
				data.addChild("DebtorCrudTo", TransferObjectUtil.returnAsData(beneficiaryCRUDTO));
			}

			// Every populated row is marked "update", and that value goes into setAction when
			// transactions are prepared again.
			data.addValue("TransactionAction", "update");
			// The whole transfer object is also kept on the row as child Data.
			data.addChild("TransactionCRUDTO", TransferObjectUtil.returnAsData(transactionCRUDTO));
			if (transactionCRUDTO.getDebtorType() != null) {
				data.addValue(COUNTER_PARTY_TYPE, transactionCRUDTO.getDebtorType());
			}


			// An entry class containing a hyphen keeps only the trimmed text before the first
			// hyphen: "ABC - Some text" becomes "ABC"; without a hyphen the value is stored as is.
			if (transactionCRUDTO.getEntryClass() != null) {
				if(transactionCRUDTO.getEntryClass().contains("-")) {
					String coeCode = transactionCRUDTO.getEntryClass().substring(0, transactionCRUDTO.getEntryClass().indexOf('-')).trim();
					data.addValue(ENTRY_CLASS, coeCode);
				}
				else {
					data.addValue(ENTRY_CLASS, transactionCRUDTO.getEntryClass());
				}
			}

			// Records the position in the input list as text.
			data.addValue("RowNum", Integer.toString(i));
			
			// For these service levels a flag in trackingIndicatorMap for the mandate reference
			// overrides the transfer object's tracking-days setting. The flag is then stored as
			// "T" or "F". When tracking is allowed the label of the object's own tracking period
			// is shown; otherwise the label mapped from code "00" is shown, which is null when the
			// map has no such entry.
			if(PaymentConstants.isDebiCheckServiceLevel(serviceLevel)){
                if(trackingIndicatorMap != null && trackingIndicatorMap.get(transactionCRUDTO.getMandateReference())
				        != null) {
				    transactionCRUDTO.setTrackingDaysAllowed(
                            "T".equalsIgnoreCase(trackingIndicatorMap.get(transactionCRUDTO.getMandateReference())));
				}
				data.addValue(TRACKING_PERIOD_DISABLED, transactionCRUDTO.isTrackingDaysAllowed() ? "T" : "F");
                String trackingPeriod = (transactionCRUDTO.isTrackingDaysAllowed() ? getTrackingPeriodMap()
                        .get(transactionCRUDTO.getTrackingPeriod()) : getTrackingPeriodMap().get("00"));

                data.addValue(TRACKING_PERIOD, trackingPeriod);
				// Stores the first ten characters of the description, or all of it when shorter:
				// "REFERENCE123" gives "REFERENCE1". The description must be non-null here.
				data.addValue("ShortName", transactionCRUDTO.getDescription().substring(0, Math.min(10, transactionCRUDTO.getDescription().length())));
				// The code is turned into its label, for example "RCUR" into "Recurring"; an
				// unknown or null code gives null.
				data.addValue(DEBIT_SEQUENCE_TYPE, getDebitSequenceMap().get(transactionCRUDTO.getDebitSequenceType()));
				data.addValue("ContractReference", transactionCRUDTO.getContractReferenceNumber());
				data.addValue("MandateReference", transactionCRUDTO.getMandateReference());
                // Both reference cells are overwritten with the full description, replacing the
                // value that may have had its short name stripped above.
                data.addValue(ACDEBTOR_REFERENCE, transactionCRUDTO.getDescription());
                data.addValue(COUNTER_PARTY_REFERENCE, transactionCRUDTO.getDescription());
				data.addValue("BankBranchName",transactionCRUDTO.getBankBranchName());
			}
			else {
				// Outside those service levels the raw tracking period is stored without a map
				// lookup, and the "T" flag is set only when a period exists.
				String trackingPeriod = transactionCRUDTO.getTrackingPeriod();
				
				if (trackingPeriod != null) {
	                data.addValue(TRACKING_PERIOD_DISABLED, "T" );
					data.addValue(TRACKING_PERIOD, (String) transactionCRUDTO.getTrackingPeriod());
				}
			}
			tableData.add(data);
		}
		
		// Replaces every existing row with the new list.
		getTransactionsTbl().getSBAbstractTable3().setData(tableData);
		
        // After new data is set, the shared debtorRefCellEditor is installed again on the
        // reference column, but only if that column is visible.
        int benefRefColModelIndex = transactionsTbl.getSBAbstractTable3().getTableModel().getColumnDefinitionIndex("CounterPartyReference");
        int benefRefColViewIndex = transactionsTbl.getSBAbstractTable3().convertColumnIndexToView(benefRefColModelIndex);
        if (benefRefColViewIndex != -1) {
            TableColumn benefRefColumn = transactionsTbl.getSBAbstractTable3().getColumnModel().getColumn(benefRefColViewIndex);
            if (benefRefColumn != null) {
                benefRefColumn.setCellEditor(debtorRefCellEditor);
            }
        }
	}// End of populateTransactions

	// Its maximum length also caps the descriptions built in prepareDebitTransactions.
	public SBTextField getTxtUpdateReference() {
		if (txtUpdateReference == null) {
			txtUpdateReference = new SBTextField("txtUpdateReference");
			PaymentConstants.setStandard200Dimension(txtUpdateReference);
		}
		return txtUpdateReference;
	}

    // No items are added here and nothing starts selected; HyperLinkListener does nothing while
    // the selected index is -1.
    public SBJComboBox getUpdateClassOfEntryReference() {
        if (updateClassOfEntryReference == null) {
            updateClassOfEntryReference = new SBJComboBox();
            PaymentConstants.setStandard200Dimension(updateClassOfEntryReference);
            updateClassOfEntryReference.setSelectedIndex(-1);
        }
        return updateClassOfEntryReference;
    }

    public SBJComboBox getUpdateTrackingDaysReference() {
        if (updateTrackingDaysReference == null) {
            updateTrackingDaysReference = new SBJComboBox();
            PaymentConstants.setStandard200Dimension(updateTrackingDaysReference);
            updateTrackingDaysReference.setSelectedIndex(-1);
        }
        return updateTrackingDaysReference;
    }
	
	// The debtor-reference field and its apply link go into their own sub-panel. That sub-panel
	// gets all extra horizontal space, anchored east, while the class-of-entry and tracking-days
	// panels follow with no weight. Building this panel also assigns txtUpdateRefField.
	public SBPanel getReferencePnl() {

		if(referencePnl == null) {

			referencePnl = new SBPanel();
			FluentGridBagHelper referencePnlHelper = new FluentGridBagHelper(referencePnl);
			
            SBPanel debtorRefPnl = new SBPanel();
            FluentGridBagHelper debtorReferencePnlHelper = new FluentGridBagHelper(debtorRefPnl);

			// Wraps the text field together with a label key; the boolean and FillBehavior
			// arguments are passed to StateAwareField as given.
			txtUpdateRefField = new StateAwareField("txtUpdateRefField",
			                                       getTxtUpdateReference(), false, FillBehavior.HORIZONTAL, "PAY_INIuseSameDebtorReference");

            debtorReferencePnlHelper.add(getTxtUpdateRefField()).anchorSW()
                    .add(getLinkApply());

			referencePnlHelper.weightX(1.0f).anchorE().add(debtorRefPnl)
                    .weightX(0.0f).add(getClassOfEntryReferencePnl())
                    .add(getTrackingDaysReferencePnl());

		}

		return referencePnl;

	}

    // Pairs the class-of-entry combo with its apply link; the panel stays hidden until a caller
    // shows it.
    public SBPanel getClassOfEntryReferencePnl() {

        if (classOfEntryReferencePnl == null) {
            classOfEntryReferencePnl = new SBPanel();
            FluentGridBagHelper helper = new FluentGridBagHelper(classOfEntryReferencePnl);
            StateAwareField txtUpdateClassOfEntryRefField = new StateAwareField("txtUpdateClassOfEntryRefField",
                    getUpdateClassOfEntryReference(), false, FillBehavior.HORIZONTAL, "PAY_INIuseSameClassOfEntryReference");
            helper.add(txtUpdateClassOfEntryRefField).anchorSW().add(getClassOfEntryLinkApply());
            classOfEntryReferencePnl.setVisible(false);
        }
        return classOfEntryReferencePnl;
    }

    // Pairs the tracking-days combo with its apply link; hidden in the same way.
    public SBPanel getTrackingDaysReferencePnl() {

        if (trackingDaysReferencePnl == null) {
            trackingDaysReferencePnl = new SBPanel();
            FluentGridBagHelper helper = new FluentGridBagHelper(trackingDaysReferencePnl);
            StateAwareField txtUpdateTrackingDaysRefField = new StateAwareField("txtUpdateTrackingDaysRefField",
                    getUpdateTrackingDaysReference(), false, FillBehavior.HORIZONTAL, "PAY_INIuseSameTrackingDaysReference");
            helper.add(txtUpdateTrackingDaysRefField).anchorSW().add(getTrackingDaysLinkApply());
            trackingDaysReferencePnl.setVisible(false);
        }
        return trackingDaysReferencePnl;
    }

	// After the user confirms in a warning dialog, the typed text is written into every
	// CounterPartyReference cell the model reports as editable. It reads the txtUpdateReference
	// field directly, which exists by then because getReferencePnl creates it before this link.
	public SBI18NHyperLink getLinkApply() {

		if(linkApply == null) {
			linkApply = new SBI18NHyperLink(PAY_INI_APPLY);

			ActionListener listener = new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    String[] options = { "INIproceed", "INIcancel" };
                    int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
                                                                               "PAY_WRNupdateDebtorReference", "INIwarning",
                                                                               JOptionPane.YES_NO_OPTION,
                                                                               JOptionPane.WARNING_MESSAGE, options);

                    // The dialog returns the index of the chosen option, and 0 is the first
                    // option, "INIproceed"; cancelling or closing the dialog changes nothing.
                    if (returnValue == 0) {
                        SBTableModel3 tableModel = getTransactionsTbl()
                                .getSBAbstractTable3().getTableModel();
                        String debtRefTxt = txtUpdateReference.getText();
                        for (int row = 0; row < tableModel.getRowCount(); row++) {
                            int modelRowIdx = getTransactionsTbl().getSBAbstractTable3()
                                        .convertRowIndexToModel(row);

                            // Cells the model marks read-only keep their reference.
                            if(tableModel.isCellEditable(modelRowIdx,COUNTER_PARTY_REFERENCE)) {
                                tableModel.setAbsoluteValueAt(debtRefTxt, modelRowIdx, COUNTER_PARTY_REFERENCE);
                            }
                        }
                    }
                }
            };

			linkApply.addActionListener(listener);
		}

		return linkApply;

	}

    // Copies the selected class of entry into the ENTRY_CLASS column of rows flagged "T".
    public SBI18NHyperLink getClassOfEntryLinkApply() {

        if(classOfEntryLinkApply == null) {
            classOfEntryLinkApply = new SBI18NHyperLink(PAY_INI_APPLY);
            classOfEntryLinkApply.addActionListener(new HyperLinkListener(ENTRY_CLASS, getTransactionsTbl().getSBAbstractTable3(), getUpdateClassOfEntryReference()));
        }
        return classOfEntryLinkApply;
    }

    // Copies the selected tracking period into the TrackingPeriod column of rows flagged "T".
    public SBI18NHyperLink getTrackingDaysLinkApply() {

        if(trackingDaysLinkApply == null) {
            trackingDaysLinkApply = new SBI18NHyperLink(PAY_INI_APPLY);
            trackingDaysLinkApply.addActionListener(new HyperLinkListener(TRACKING_PERIOD, getTransactionsTbl().getSBAbstractTable3(), getUpdateTrackingDaysReference()));
        }
        return trackingDaysLinkApply;
    }

    // Copies a combo's selected item into one column of the given table. It is shared by the
    // class-of-entry and tracking-days links, and for both it changes only rows whose tracking
    // flag is exactly "T".
    private static class HyperLinkListener implements ActionListener {

        String dataKey;
        SBAbstractTable3 table;
        SBJComboBox comboBox;

        HyperLinkListener(String dataKey, SBAbstractTable3 table, SBJComboBox comboBox) {
            this.dataKey = dataKey;
            this.table = table;
            this.comboBox = comboBox;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Does nothing when the table is empty or nothing is selected in the combo.
            if (table.getRowCount() > 0 && comboBox.getSelectedIndex() != -1) {
                for (int row = 0; row < table.getRowCount(); row++) {
                    // Rows without the flag, or with any other value including a lowercase "t",
                    // keep their current value.
                    if (table.getDataForRow(row).hasValueKey(TRACKING_PERIOD_DISABLED)
                            && ("T".equals(table.getDataForRow(row).getValue(TRACKING_PERIOD_DISABLED)))) {
                        table.setValueAt(comboBox.getSelectedItem(), row, dataKey);
                    }
                }
            }
        }
    }

	// Uses the field directly, so getLinkApply must have run first; initialize ensures this
	// through getReferencePnl.
	public void setEnabledLinkApply(boolean isEnabled) {
		linkApply.setEnabled(isEnabled);
	}

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public List<String> getDebitReferenceRules() {
        return debitReferenceRules;
    }

    public void setDebitReferenceRules(List<String> debitReferenceRules) {
        this.debitReferenceRules = debitReferenceRules;
    }
    
    // DefaultCellEditor.getComponent returns the SBTextField given to its constructor, so the
    // limit applies to cell edits in the reference column, not to the bulk reference field.
    public void updateDebtorRefMaxLength(int maxLength) {
        SBTextField  textField = ((SBTextField) (debtorRefCellEditor.getComponent()));
        if (textField != null) {
            textField.setMaxLength(maxLength);
        }
    }
    /**
     * setter of trackingPeriodDataList
     * @param trackingPeriodDataList
     */
    public void setTrackingPeriodDataList(List<Data> trackingPeriodDataList) {
        this.trackingPeriodDataList = trackingPeriodDataList;
    }

    /**
     * getter of trackingPeriodDataList
     * @return trackingPeriodDataList
     */
    public List<Data> getTrackingPeriodDataList() {
        return trackingPeriodDataList;
    }
    
    public EditableCollectionDetailsPanel getDetailsPnl() {
        if(detailsPnl == null) {
            detailsPnl = new EditableCollectionDetailsPanel();
        }
        return detailsPnl;
    }

    // Created on first call and kept in a transient field, so it is left out of Java
    // serialization.
    public EntryClassAndTrackingPeriodUtil getEntryClassandTrackingUtil() {
        if (entryClassAndTrackingUtil == null) {
            entryClassAndTrackingUtil = new EntryClassAndTrackingPeriodUtil();
        }
        return entryClassAndTrackingUtil;
    }

    public List<Data> getClassOfEntryDataList() {
        return classOfEntryDataList;
    }

    // Read when the entry class editor or renderer finds its combo table empty.
    public void setClassOfEntryDataList(List<Data> classOfEntryDataList) {
        this.classOfEntryDataList = classOfEntryDataList;
    }

    // Takes a model row index and returns the raw cutOffBreached string; prepareRenderer treats
    // only "true" as breached.
    public String getTransactionCutOffStatus(int modelRow) {
    	return (String) transactionsTbl.getSBTable3().getTableModel().getAbsoluteValueAt(modelRow, "cutOffBreached");
    }

    public StateAwareField getTxtUpdateRefField() {
        return txtUpdateRefField;
    }

    public void setTxtUpdateRefField(StateAwareField txtUpdateRefField) {
        this.txtUpdateRefField = txtUpdateRefField;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;
    }

    // Filled on first call with five codes and their labels; the same map serves code-to-label in
    // populateTransactions and label-to-code in prepareDebitTransactions.
    public Map<String, String> getDebitSequenceMap() {
        if (debitSequenceMap == null) {
        debitSequenceMap = new HashMap<>();
        debitSequenceMap.put("FRST", "First");
        debitSequenceMap.put("OOFF", "Once-Off");
        debitSequenceMap.put("RCUR", "Recurring");
        debitSequenceMap.put("RPRE", "Represented");
        debitSequenceMap.put("FNAL", "Final"); }
        return debitSequenceMap;
    }

    // Scans the entries and returns the key of the first one whose value equals the given value,
    // using null-safe equality; it returns null when none match. For example "Final" gives "FNAL".
    // If two codes shared a label, HashMap order would decide which one is returned.
    private String getKeyByValue(Map<String, String> map, String value) {
    for (Map.Entry<String, String> entry : map.entrySet()) {
        if (Objects.equals(value, entry.getValue())) {
            return entry.getKey();
             }
        }
    return null;
    }

    // Replaces the whole code-to-label map; the raw Map type means entries are not checked to be
    // Strings.
    public void setDebitSequenceMap(Map debitSequenceMap) {
        this.debitSequenceMap = debitSequenceMap;
    }

    // When no map was set, a new empty map is returned each time and not stored, so lookups give
    // null and anything put into it is lost.
    public Map<String, String> getTrackingPeriodMap() {

        return trackingPeriodMap == null ? new HashMap<>() : trackingPeriodMap;
    }

    public void setTrackingPeriodMap(Map<String, String> trackingPeriodMap) {
        this.trackingPeriodMap = trackingPeriodMap;
    }

    public SBI18NLabel getLblUseSameReferenceTrackingPeriod() {
        return lblUseSameReferenceTrackingPeriod;
    }

    public void setLblUseSameReferenceTrackingPeriod(SBI18NLabel lblUseSameReferenceTrackingPeriod) {
        this.lblUseSameReferenceTrackingPeriod = lblUseSameReferenceTrackingPeriod;
    }

    public ACTranactionTblComboBoxRenderer getAcTransTblComboRenderer() {
        return acTransTblComboRenderer;
    }

    public void setAcTransTblComboRenderer(ACTranactionTblComboBoxRenderer acTransTblComboRenderer) {
        this.acTransTblComboRenderer = acTransTblComboRenderer;
    }

    // Expected to map mandate references to flags; only a "T" value, ignoring case, marks tracking
    // days as allowed.
    public void setTrackingIndicatorMap(Map map) {
        trackingIndicatorMap = map;
    }


    public boolean isNibFieldsEnabled() {
        return nibFieldsEnabled;
    }

    // Builds the table if needed, switches the column sets, and then stores the flag.
    public void setNibFieldsEnabled(boolean nibFieldsEnabled) {
        this.nibFieldsEnabled = showHideNibFields(nibFieldsEnabled);
    }
    // Hides one column set and shows the other: with true the NIB columns appear and the account
    // columns are hidden, with false the reverse. The argument is returned unchanged.
    private boolean showHideNibFields(boolean show) {
        SBTable3 table =   getTransactionsTbl().getSBTable3();
        UIUtilities.hideColumns(table, show ? NON_NIB_COLUMNS : NIB_COLUMNS);
        UIUtilities.showColumns(table, show ? NIB_COLUMNS : NON_NIB_COLUMNS);
        return show;
    }

}
