/*
 * Builds the shared Swing list screen for customer payment types, which subclasses finish by
 * supplying the create button, label, search call, row conversion and filters.
 * initializeAndLayoutComponents stacks four rows: a create button, a search panel, a table built
 * lazily from an XML resource, and Export/Print buttons. The last thing it does is register the
 * search and reset listeners, so those buttons do nothing until it has run. Search runs doSearch
 * on a background thread, then on the screen side resets the table, turns the result into rows
 * with getDataList and applies getFilters. A double-click stores the chosen row's key and name for
 * the caller to read, and Print writes a BIC code into reportTypeListTO, which must be set
 * beforehand.
 */
package za.co.sb.payments.client.paymenttypes.view;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.commons.collections.CollectionUtils;

import za.co.sb.admin.to.custdetails.BICCodeQueryTO;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.navigation.ThreadedActionListener;
import za.co.sb.core.client.components.table.EditableCellController;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.reference.to.BICCodeTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.ListTransferObject;
import za.co.sb.core.to.TransferObject;
import za.co.sb.payments.customerpaymenttypeservice.to.AgreementResultTO;
import za.co.sb.payments.customerpaymenttypeservice.to.CustomerPaymentTypeListTO;
import za.co.sb.payments.customerpaymenttypeservice.to.PaymentTypeListInfoTO;
import za.co.sb.payments.customerpaymenttypeservice.to.TransferTypeListInfoTO;
import za.co.sb.payments.to.customerpaymenttypes.CustPaymtTypeQueryTO;

/**
 * Defines base list screen for <em>Customer Payment Type</em>
 *
 */
public abstract class CustPaymentTypeListView extends SBPanel implements ScreenComponent
{

    /**-- Table/Panel --*/
 private SBScrollableTable3 tblCustPaymtTypes = null;

    /**
     * Used as the source-class argument of every logp call, so subclasses still log under this
     * base class name.
     */
    private final String className = CustPaymentTypeListView.class.getName();
    private final Logger log = LoggerFactory.getLoggerComponent().getLogger(className);

    /**
     * Created on first use by getCustPaymtTypeListSearchPanel with this view passed in, so all
     * callers share one panel.
     */
    private CustPaymentTypeListSearchPanel searchPanel = null;
    /**
     * Replaced with a fresh object on each populateQueryTO call; nothing else in this class reads
     * it.
     */
    private CustPaymtTypeQueryTO queryTO = null;

    private SBPanel bottomBtnPanel = null;

    private SBNavButton exportBtn = null;
    private SBNavButton printBtn = null;

    /**
     * Filled only by the double-click branch of notifyAction, by parsing the row's
     * doubleActionColumnKey value as a Long.
     */
    private Long entityKey = null;
    private String entityName;

    /**
     * Command string that notifyAction compares against to read the row the user acted on.
     */
    protected static final String DOUBLE_CLICK_ACTION = "DoubleClickAction";
    protected static final String CREATE = "Create";

    // Messages
    protected static final String MSG_NO_MATCHING_RESULTS = "gMSGnoMatchingResults";

    // Error Messages
    private static final String ERR_LOADING_FAILURE = "ERRloadingFailure";

    protected final String modelName;
    private final String borderTitle;
    private final String tableXmlName;
    /**
     * Key of the column holding the entity key as a decimal string; notifyAction parses it and
     * removeCustPaymentType matches on it.
     */
    private final String doubleActionColumnKey;
    protected final String manualEntryServiceName;
    private final String nameColumnKey;
    private boolean hasDefaultH2H = false;
    /**
     * Read by resetTable to decide whether the DefaultCustomerHostToHost column is shown or
     * hidden.
     */
    protected boolean showH2H = false;

    /**
     * notifyAction writes the BIC code into this object on a "Print" command, so it has to be set
     * through setReportTypeListTO before that command arrives.
     */
    private CustomerPaymentTypeListTO reportTypeListTO;

    protected static final String SERVICE_AGREEMENT_NAME = "ServiceAgreementName";

    public CustPaymentTypeListView(String modelName, String borderTitle, String tableXmlName,
                                   String manualEntryServiceName, String nameColumnKey, String doubleActionColumnKey) {
        this.modelName = modelName;
        this.borderTitle = borderTitle;
        this.tableXmlName = tableXmlName;
        this.manualEntryServiceName = manualEntryServiceName;
        this.nameColumnKey = nameColumnKey;
        this.doubleActionColumnKey = doubleActionColumnKey;
    }

    /**
     * Default implementation of ScreenComponent.getCRUDTO();
     */
    @Override
    public AbstractCRUDTO getCRUDTO() {
        // This screen works with no CRUD transfer object, so it returns null rather than building
        // one.
        return null;
    }

    public void notifyReturn(String actionParam) {
        // nothing to do here
    }

    public void setCRUDTO(TransferObject transferObject) {
        // nothing to do here
    }

    /**
     * command must be non-null because equals is called on it; commands other than the two handled
     * here are ignored.
     */
    public void notifyAction(final String command) {
        if (command.equals(DOUBLE_CLICK_ACTION)) {
            SBAbstractTable3 tableMap = getCustPaymtTypeTable().getSBTable3();
            Data data = tableMap.getTableDataForAction();
            // The value is passed to Long.valueOf, so it must be a decimal string; null or text
            // throws NumberFormatException before the name is stored.
            String strEntityKey = tableMap.<String>getValue(data, doubleActionColumnKey);
            setEntityKey(Long.valueOf(strEntityKey));
            // String.valueOf turns a missing name into the text "null" instead of failing.
            setEntityName(String.valueOf(tableMap.getValue(data, nameColumnKey)));
        } else if ("Print".equals(command)) {
            // Looks up the SWIFT BIC for the logged-in customer through the flow controller's
            // "SWIFTBIC" service and copies its code onto the report transfer object.
            BICCodeQueryTO biccodeQueryTO = new BICCodeQueryTO();
            biccodeQueryTO.setCustomerKey(UserSingleton.getCustomerKey());
            BICCodeTO bicCode =
                    (BICCodeTO) FlowFactory.getInstance().getFlowController()
                                .getTO("SWIFTBIC", biccodeQueryTO);
            getReportTypeListTO().setBicCodeforPrint(bicCode.getBicCode());
        }
    }

    /**
     * @return
     * String lblCustPaymentType
     * return the String
     */
    protected abstract String getLblCustPaymentType();


    /**
     * <p>This method defines a new listing table</p>
     * @return
     * SBScrollableTable3 tblCustPaymtTypes
     */
    protected SBScrollableTable3 getCustPaymtTypeTable() {

        // Any failure while building the table, such as a bad table definition, is rethrown as a
        // TanzaniteRuntimeException carrying the ERR_LOADING_FAILURE key.
        try {
            // The table, its renderer and both listeners are created only once; later calls return
            // the same instance.
            if (tblCustPaymtTypes == null) {

                ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
                // The table definition is read from the classpath through the thread's context
                // class loader, using the resource name given to the constructor.
                InputStream inputStream = classLoader.getResourceAsStream(tableXmlName);
                tblCustPaymtTypes = new SBScrollableTable3(new SBTable3(inputStream));

                // Column 0 holds the host-to-host flag and is drawn as a check box by
                // SBHostCheckBoxRenderer.
                final int HOST2HOST_COLUMN = 0;
                tblCustPaymtTypes.getSBTable3().getColumnModel().getColumn(HOST2HOST_COLUMN)
                        .setCellRenderer(new SBHostCheckBoxRenderer(false));

                // Cells in the three flag columns are shown disabled, and shouldCellBeEditable
                // returns false for every cell, so users cannot edit any cell in this table.
                tblCustPaymtTypes.getSBTable3().setEditableCellController(new EditableCellController()
                {

                    @Override
                    public boolean shouldCellBeEnabled(int row, String colDataKey, Object value, Data dataForRow,
                            SBAbstractTable3 source) {
                        return !"DefaultCustomerHostToHost".equals(colDataKey) && !"PayAlertAllowed".equals(colDataKey)
                                && !"HideBeneficiaryEnabled".equals(colDataKey);

                    }

                    @Override
                    public boolean shouldCellBeEditable(int row, String colDataKey, Object value, Data dataForRow,
                            SBAbstractTable3 source) {
                        return false;
                    }
                });
                // Clears the flag in column 0 of every selected row whose column 1 is empty. For
                // example, if view row 2 is selected with column 0 "true" and column 1 "", model
                // row convertRowIndexToModel(2) gets false in column 0. If that write raises
                // another change event, the row then reads "false" and is left alone.
                tblCustPaymtTypes.getSBTable3().getModel().addTableModelListener(new TableModelListener()
                {
                    public void tableChanged(TableModelEvent tableModelEvent) {

                        int[] tblSelectedRow = tblCustPaymtTypes.getSBTable3().getSelectedRows();
                        // Runs only when something is selected and the table has rows, so clearing
                        // or emptying the table does not enter the loop.
                        if (tblSelectedRow.length > 0
                                && tblCustPaymtTypes.getSBTable3().getRowCount() != 0) {
                            // A selected row with no value in column 1 gets its checked indicator cleared
                            for (int rowIndex = 0; rowIndex < tblSelectedRow.length; rowIndex++) {
                                // Guards against the -1 index that Swing uses for "no row".
                                if (tblSelectedRow[rowIndex] != -1) {
                                    // A null column 0 counts as unchecked, so only rows that are
                                    // explicitly "true" are changed.
                                    String strSelected = Boolean.FALSE.toString();
                                    if (tblCustPaymtTypes.getSBTable3().getValueAt(tblSelectedRow[rowIndex], 0) != null) {
                                        strSelected =
                                                tblCustPaymtTypes.getSBTable3()
                                                        .getValueAt(tblSelectedRow[rowIndex], 0).toString();
                                    }

                                    if (((tblCustPaymtTypes.getSBTable3()
                                            .getValueAt(tblSelectedRow[rowIndex], 1) == null)
                                            || tblCustPaymtTypes.getSBTable3()
                                            .getValueAt(tblSelectedRow[rowIndex], 1).toString().equals(""))
                                            && (strSelected.equals(Boolean.TRUE.toString()))) {
                                        // The write goes through the event's source model using a
                                        // model index, because the selected indices are view
                                        // indices and the view may be sorted or filtered.
                                        SBTableModel3 tableModel = (SBTableModel3) tableModelEvent.getSource();
                                        tableModel.setValueAt(false, tblCustPaymtTypes.getSBTable3().convertRowIndexToModel(
                                                tblSelectedRow[rowIndex]), 0);
                                    }
                                }
                            }
                        }
                    }
                });
            }

        } catch (Exception e) {
            throw new TanzaniteRuntimeException(ERR_LOADING_FAILURE, e);
        }
        return tblCustPaymtTypes;
    }

    /**
     * <p>Link with <code>CustPaymentTypeListSearchPanel</code></p>
     *
     * @return
     * CustPaymentTypeListSearchPanel searchPanel
     */
    protected CustPaymentTypeListSearchPanel getCustPaymtTypeListSearchPanel() {
        // Now initialize the CustPaymentTypeListSearchPanel
        if (searchPanel == null) {
            // The panel receives this view so it can call back into it.
            searchPanel = new CustPaymentTypeListSearchPanel(borderTitle, this);
        }
        return searchPanel;
    }

    /**
     * <p>Types of message to display when loading screen</p>
     * 
     * @param iniMessage
     */
    public void showInformationMessage(String iniMessage) {
        log.logp(Level.FINE, className, "showInformationMessage", "Entering into showInformationMessage method");
        // Wraps the message key as a type-1 SBMessage and shows it through setMessage.
        SBMessage[] message = new SBMessage[1];
        message[0] = new SBMessage(1, iniMessage);
        setMessage(message[0]);
        log.logp(Level.FINE, className, "showInformationMessage", "Exiting from showInformationMessage method");
    }

    /**
     * <p>This method is called while screen loads for very first time.</p>
     * <p>It initialize screen for all fields</p>
     */
    public Object fetchInitializationData() {
        // Clears old rows and search fields before searching, then returns the doSearch result
        // unchanged as the initialization data.
        resetScreen();
        return doSearch();
    }

    /**
     * Also called on the search button's background thread; updateScreen expects a
     * PaymentTypeListInfoTO or a TransferTypeListInfoTO, or null.
     */
    protected abstract TransferObject doSearch();

    protected boolean isH2HAgrementExists(AgreementResultTO agreementList) {
        // True only when the result exists and its agreement collection holds at least one entry.
        return agreementList != null && !CollectionUtils.isEmpty(agreementList.getAgreements());
    }

    public abstract void setInitializationDataOnScreen(Object initializationData);

    /**
     * <p>Resets screen result for search  </p>
     */
    protected void resetScreen() {
        // The table may not have been built yet, so it is only cleared if it exists; the search
        // panel, by contrast, is created here if needed.
        if ((tblCustPaymtTypes != null && tblCustPaymtTypes.getSBTable3() != null)) {
            if (tblCustPaymtTypes.getSBTable3().getRowCount() > 0) {
                tblCustPaymtTypes.getSBTable3().removeAllRows();
            }
        }
        getCustPaymtTypeListSearchPanel().setTxtCustPaymentType("");
        // Empties the agreement combo; the subclass is expected to refill it.
        getCustPaymtTypeListSearchPanel().getCboServiceAgreement().removeAllItems();
    }

    protected abstract SBNavButton getBtnCreate();

    /**
     * <p>This method define panel for the screen border</p>
     */
    public void initializeAndLayoutComponents() {
        // Grid rows are 0 for the create button, 1 for the search panel, 2 for the table and 3 for
        // the bottom buttons; only the table gets vertical weight, so it takes all extra height.
        GridBagConstraints gridBagConstraints_searchPnl = new GridBagConstraints();
        gridBagConstraints_searchPnl.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints_searchPnl.gridy = 1;
        gridBagConstraints_searchPnl.ipadx = 0;
        gridBagConstraints_searchPnl.ipady = 0;
        gridBagConstraints_searchPnl.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_searchPnl.weightx = 1.0;
        gridBagConstraints_searchPnl.weighty = 0.0;
        gridBagConstraints_searchPnl.anchor = GridBagConstraints.NORTHWEST;        
        
        gridBagConstraints_searchPnl.gridx = 0;

        setLayout(new GridBagLayout());
        setSize(new Dimension(800, 600));

        // Add button for Create
        GridBagConstraints gridBagConstraints_btnPnl = new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0);
        add(getTopButtonPanel(), gridBagConstraints_btnPnl);

        // Add search panel
        add(getCustPaymtTypeListSearchPanel().getSearchPanel(), gridBagConstraints_searchPnl);

        GridBagConstraints gridBagConstraints_cptListTbl = new GridBagConstraints();

        gridBagConstraints_cptListTbl.fill = GridBagConstraints.BOTH;
        gridBagConstraints_cptListTbl.gridx = 0;
        gridBagConstraints_cptListTbl.gridy = 2;
        gridBagConstraints_cptListTbl.ipadx = 0;
        gridBagConstraints_cptListTbl.ipady = 0;
        gridBagConstraints_cptListTbl.weightx = 1.0;
        gridBagConstraints_cptListTbl.weighty = 1.0;
        gridBagConstraints_cptListTbl.insets = new Insets(5, 5, 5, 5);

        // This call builds the table if it does not exist yet, so a table-loading failure surfaces
        // here during layout.
        add(getCustPaymtTypeTable(), gridBagConstraints_cptListTbl);

        GridBagConstraints bbc = new GridBagConstraints();
        bbc.gridx = 0;
        bbc.gridy = 3;
        bbc.weightx = 1;
        bbc.fill = GridBagConstraints.HORIZONTAL;
        bbc.insets = new Insets(0, 10, 2, 2);
        add(getBottomBtnPanel(), bbc);
        // Registered last and on every call, so running this method twice would add the search and
        // reset listeners twice.
        addListeners();
    }

    /**
     * <p>Initialize Export and Print buttons</p>
     * @return
     * SBPanel bottomBtnPanel
     */
    private SBPanel getBottomBtnPanel() {
        // Built once; Export sits at grid column 1 and Print at column 3, both anchored top-right
        // without stretching.
        if (bottomBtnPanel == null) {

            bottomBtnPanel = new SBPanel();
            bottomBtnPanel.setLayout(new GridBagLayout());
            FluentGridBagHelper fluentGrid = new FluentGridBagHelper(bottomBtnPanel);
            fluentGrid.x(1).y(0).anchorNE().insets(5, 1, 2, 1).weightX(0f).weightY(0f)
                    .addSimpleField("Export", getExportBtn(), false, FillBehavior.NONE, null);

            fluentGrid.x(3).y(0).anchorNE().insets(5, 2, 2, 1).weightX(0f).weightY(0f)
                    .addSimpleField("PrintButton", getPrintBtn(), false, FillBehavior.NONE, null);
        }
        return bottomBtnPanel;
    }

    /**
     * <p>One key to do export list from the screen</p>
     * @return
     * SBNavButton exportBtn
     */
    protected SBNavButton getExportBtn() {
        if (exportBtn == null) {
            exportBtn = new SBNavButton("Export", "PAY_INIexport");
            exportBtn.setPreferredSize(new Dimension(100, 22));
        }
        return exportBtn;
    }

    /**
     * <p>One key to do print list from the screen</p>
     * 
     * @return
     * SBNavButton printBtn
     */
    protected SBNavButton getPrintBtn() {
        if (printBtn == null) {
            // The first argument matches the "Print" command that notifyAction handles.
            printBtn = new SBNavButton("Print", "INIprint");
            printBtn.setPreferredSize(new Dimension(100, 22));
        }
        return printBtn;
    }

    /**
     * Create the button panel for the option "CREATE"
     * @return
     * SBPanel buttonPanel
     */
    private SBPanel getTopButtonPanel() {
        // A new panel is built on each call rather than cached; it is called once, from
        // initializeAndLayoutComponents.
        SBPanel buttonPanel = new SBPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints_btnCreate = new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);

        buttonPanel.add(getBtnCreate(), gridBagConstraints_btnCreate);

        return buttonPanel;
    }

    /**
     * The agreement is set only when it is non-blank (e.g. "  " is skipped), while the payment
     * type name is copied as-is, even if null or empty.
     */
    public CustPaymtTypeQueryTO populateQueryTO() {
        queryTO = new CustPaymtTypeQueryTO();
        String agreement = getCustPaymtTypeListSearchPanel().getServiceAgreementName();
        if (agreement != null && !agreement.trim().equals("")) {
            queryTO.setServiceAgreementName(getCustPaymtTypeListSearchPanel().getServiceAgreementName());
        }
        queryTO.setTransferTypeName(getCustPaymtTypeListSearchPanel().getCustPaymentTypeName());
        return queryTO;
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
        this.entityName = name;
    }

    public void setHasDefaultH2H(boolean hasDefaultH2H) {
        this.hasDefaultH2H = hasDefaultH2H;
    }

    public boolean getHasDefaultH2H() {
        return hasDefaultH2H;
    }

    private void addListeners() {

        // doSearch runs on the background thread, and updateScreen then rebuilds the table on the
        // screen side from its result.
        getCustPaymtTypeListSearchPanel().getBtnSearch().addActionListener(new ThreadedActionListener()
        {

            @Override
            public Object performBackgroundTask(ThreadedActionContext actionContext) {
                return doSearch();
            }

            @Override
            public void updateScreen(ThreadedActionContext actionContext) {
                // Resets structure, sort and H2H column visibility before new data goes in, and
                // clears any earlier message.
                resetTable();
                resetMessage();
                
                if (getCustPaymtTypeListSearchPanel().getCboServiceAgreement().getItemCount() > 0) {
                    getCustPaymtTypeListSearchPanel().getCboServiceAgreement().setSelectedIndex(0);
                }

                // A null result skips setData, so the table keeps whatever data its model already
                // holds before filtering.
                if (actionContext.getResultOfBackgroundTask() != null) {
                    ListTransferObject<TransferObject> list;
                    // Any non-null result that is not a PaymentTypeListInfoTO is cast to
                    // TransferTypeListInfoTO; any other type would throw ClassCastException here.
                    if (actionContext.getResultOfBackgroundTask() instanceof PaymentTypeListInfoTO) {
                        list =
                                (ListTransferObject<TransferObject>) ((PaymentTypeListInfoTO) actionContext
                                        .getResultOfBackgroundTask()).getPaymentTypeList();
                    } else {
                        list =
                                (ListTransferObject<TransferObject>) ((TransferTypeListInfoTO) actionContext
                                        .getResultOfBackgroundTask()).getTransferTypeList();
                    }
                    getCustPaymtTypeTable().getSBTable3().setData(getDataList(list));
                }

                // Filters are applied after the data is loaded, so the no-results message reflects
                // the filtered row count.
                getCustPaymtTypeTable().getSBTable3().filter(getFilters());
                if (getCustPaymtTypeTable().getSBTable3().getRowCount() == 0) {
                    setMessage(new SBMessage(1, MSG_NO_MATCHING_RESULTS));
                }
            }

        });

        // The setup and background overrides only delegate to the superclass; the real work is
        // clearing the name field, selecting the first agreement and removing all filters.
        getCustPaymtTypeListSearchPanel().getBtnReset().addActionListener(new ThreadedActionListener()
        {
            @Override
            public boolean setupForBackgroundTask(ThreadedActionContext actionContext ) {
                return super.setupForBackgroundTask(actionContext);
            }

            @Override
            public Object performBackgroundTask( ThreadedActionContext actionContext ) {
                return super.performBackgroundTask(actionContext);
            }

            @Override
            public void updateScreen( ThreadedActionContext actionContext ) {                
                super.updateScreen(actionContext);
                resetTable();
                resetMessage();
                getCustPaymtTypeListSearchPanel().getTxtCustPaymentType().setText("");
                if (getCustPaymtTypeListSearchPanel().getCboServiceAgreement().getItemCount() > 0) {
                    getCustPaymtTypeListSearchPanel().getCboServiceAgreement().setSelectedIndex(0);
                }
                // An empty filter list shows every row still held by the model, which is why the
                // message check below can still find rows.
                getCustPaymtTypeTable().getSBTable3().filter(Collections.emptyList());
                if (getCustPaymtTypeTable().getSBTable3().getRowCount() == 0) {
                    setMessage(new SBMessage(1, MSG_NO_MATCHING_RESULTS));
                }
            }
        });
    }

    protected abstract List<Data> getDataList(ListTransferObject<TransferObject> list);

    public abstract ArrayList getFilters();

    /**
     * Code "N" maps to the localized "Active" text from the gINI bundle, other codes are resolved
     * together with the authorisation status, and a null code gives null.
     */
    protected String getI8nDisplayStatus(String statusCode, String authoriseStatus) {

        if (statusCode != null) {
            String statusValue = null;

            if ("N".equals(statusCode)) {
                statusValue = Internationalizer.getInstance().retrieveValue("gINI", "Active");
            } else {
                statusValue = Internationalizer.getInstance().retreiveAuthorisationStatus(statusCode, authoriseStatus);
            }

            return statusValue;
        }
        return null;
    }

    /**
     * Rows are matched by the string form of the key, so 42L matches a row whose key column holds
     * "42"; selection is cleared afterwards either way.
     */
    protected void removeCustPaymentType(Long entityKey) {
        List<Data> tableDataList = getCustPaymtTypeTable().getSBTable3().getTableModel().getData();
        for (int index = 0; index < tableDataList.size(); index++) {
            Data data = tableDataList.get(index);
            if (data.getValue(doubleActionColumnKey).equals(entityKey.toString())) {
                getCustPaymtTypeTable().getSBTable3().getTableModel().removeRow(index);
                getCustPaymtTypeTable().getSBTable3().validate();
                getCustPaymtTypeTable().getSBTable3().repaint();
            }
        }
        getCustPaymtTypeTable().getSBTable3().clearSelection();
    }

    protected void resetTable() {

        // Fires a structure change and clears sorting so a fresh result set is shown in its
        // natural order.
        getCustPaymtTypeTable().getSBTable3().getTableModel().fireTableStructureChanged();
        getCustPaymtTypeTable().getSBTable3().resetSort();

        // Showing or hiding the H2H column follows showH2H, which subclasses or callers set before
        // searching.
        if (isShowH2H()) {
            getCustPaymtTypeTable().getSBTable3().showColumn("DefaultCustomerHostToHost");
        } else {
            getCustPaymtTypeTable().getSBTable3().hideColumn("DefaultCustomerHostToHost");
        }
    }

    public void setShowH2H(boolean showH2H) {
        this.showH2H = showH2H;
    }

    public boolean isShowH2H() {
        return showH2H;
    }

    public CustomerPaymentTypeListTO getReportTypeListTO() {
        return reportTypeListTO;
    }

    public void setReportTypeListTO(CustomerPaymentTypeListTO reportTypeListTO) {
        this.reportTypeListTO = reportTypeListTO;
    }
}
