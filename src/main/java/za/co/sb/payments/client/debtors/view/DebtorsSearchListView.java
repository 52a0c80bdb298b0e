/*
 * Shows a searchable table of debtors and gathers the data that each follow-on action needs:
 * details, export, audit export, print, audit print and history. The outer panel stacks a create
 * button, a DebtorSearchPanel, the list panel of a DebtorsListPanelContoller and a bottom row of
 * buttons. The controller is picked once, from a feature toggle, as either a lazily paged table or
 * a table loaded in full. Search and reset copy the search fields into the shared debtorQueryTO
 * during the setup step, run the query in the background and pass the result to the controller's
 * setData. notifyAction stores the controller's output in fields that the started flow reads, and
 * each table selection change enables or disables the export and print buttons.
 */
package za.co.sb.payments.client.debtors.view;

import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

import za.co.sb.cashmanutils.to.TypeCastTransferObject;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.navigation.ThreadedActionListener;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.components.table.lazyloading.SBLazyTable;
import za.co.sb.core.client.components.table.lazyloading.SBLazyTableModel;
import za.co.sb.core.client.components.table.lazyloading.SBScrollableLazyTable;
import za.co.sb.core.client.components.table.paging.PagingTableOwner;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.components.utility.RegexUtility;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.utils.country.CountryDetails;
import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.reference.to.CountryTO;
import za.co.sb.core.to.ListQueryTransferObject;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.beneficiary.to.AccountTypeListQueryTO;
import za.co.sb.payments.beneficiary.to.AccountTypeListTO;
import za.co.sb.payments.beneficiary.to.AccountTypeTO;
import za.co.sb.payments.common.client.utils.PaymentFeatureToggleConstants;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.debtorservice.to.CounterPartyExportListTO;
import za.co.sb.payments.debtorservice.to.CounterPartyListTO;
import za.co.sb.payments.debtorservice.to.CounterPartyQueryTO;
import za.co.sb.payments.debtorservice.to.CustomerPaymentProfileTO;
import za.co.sb.payments.debtorservice.to.DebtorCRUDListTO;
import za.co.sb.payments.debtorservice.to.DebtorDetailTO;
import za.co.sb.payments.debtorservice.to.DebtorExportQueryTO;
import za.co.sb.payments.debtorservice.to.DebtorHistoryListQueryTO;
import za.co.sb.payments.debtorservice.to.DebtorHistoryQueryTO;
import za.co.sb.payments.debtorservice.to.DebtorQueryTO;
import za.co.sb.payments.debtorservice.to.DebtorReportTO;
import za.co.sb.payments.debtorservice.to.LongTO;
import za.co.sb.payments.debtorservice.to.PaymentProfileListTO;
import za.co.sb.payments.to.transactionhistory.PaymentTransactionHistoryReportTO;

/**
 * The screen hooks work in pairs: a fetch method produces data and a matching set method puts it
 * on the screen. For example, fetchInitializationData pairs with setInitializationDataOnScreen,
 * and fetchNotifyReturnData pairs with setNotifyReturnDataOnScreen, with setupForNotifyReturn
 * refreshing the query before the fetch.
 */
public class DebtorsSearchListView extends za.co.sb.core.client.components.containers.SBPanel implements
        ScreenComponent {

    /**
     * Holds the selection-reading and report-fetching logic shared by both list styles. Subclasses
     * supply only getSelectedCell, getData and getSelectedRowsOnModel. As an inner class it writes
     * the outer collections and status fields and reads the outer searchPanel and debtorQueryTO.
     */
    abstract class BaseDebtorsListPanelController implements DebtorsListPanelContoller {

        /**
         * isButtonsEnabled reads this column: a non-blank value in any selected row disables the
         * export and print buttons.
         */
        protected static final String DEBTOR_CODE_DATA_KEY = "DebtorCode";

        private static final String NO_MATCHING_RESULTS_MSG = "gMSGnoMatchingResults";

        private static final String COUNTER_PARTY_NAME_COLUMN_KEY = "CounterPartyName";

        private static final String ENTITY_COLUMN_KEY = "EntityKey";

        /**
         * Returns the value under the given column key for the table's lead selected row.
         */
        protected abstract String getSelectedCell(String cellKey);

        @Override
        public Long getDebtorKey() {
            // Parses the EntityKey text of the selected row, so "1042" gives 1042L; Long.valueOf
            // throws NumberFormatException when the cell is not a number.
            return Long.valueOf(getSelectedCell(ENTITY_COLUMN_KEY));
        }

        @Override
        public String getDebtorName() {
            return getSelectedCell(COUNTER_PARTY_NAME_COLUMN_KEY);
        }

        protected SBMessage newNoMatchMessage() {
            // Uses severity 1, the same level that showInformationMessage uses, with the
            // no-matching-results message key.
            return new SBMessage(1, NO_MATCHING_RESULTS_MSG);
        }

        /**
         * Builds a key query from the selected rows and refills the outer collections map and
         * status list as a side effect, which the export flows read through getCollections and
         * getStatus. For example, selecting rows 2 and 5 gives a keys array of length 2 in
         * selection order. If two selected rows share a ReferenceIDX, the later row's profiles
         * replace the earlier one's in the map.
         */
        protected DebtorExportQueryTO getDebtorExportQuery() {
            DebtorExportQueryTO result = new DebtorExportQueryTO();
            // A fresh map and list are made on each call, so values from an earlier selection
            // never remain after a new export or print.
            collections = new HashMap<>();
            status = new ArrayList<>();

            // The indexes come from getSelectedRowsOnModel and go straight into the list from
            // getData, so both subclass methods must use the same row numbering.
            int[] indexes = getSelectedRowsOnModel();
            String[] keys = new String[indexes.length];
            int keyIndex = 0;
            List<Data> dataList = getData();
            for (int index : indexes) {
                Data data = dataList.get(index);
                keys[keyIndex++] = data.getValue(ENTITY_COLUMN_KEY);
                String debtor = data.getValue("ReferenceIDX");
                String collectionProfiles = data.getValue("CollectionProfiles");
                collections.put(debtor, collectionProfiles);
                status.add(data.getValue("StatusDesc"));
            }

            result.setKeys(keys);
            return result;
        }

        protected abstract List<Data> getData();

        protected abstract int[] getSelectedRowsOnModel();

        @Override
        public DebtorCRUDListTO getPrintAuditListTO() {
            // Fetches audit details for the selected debtors and then, with a second call, the
            // customer's BIC for the report logo. An empty or null BIC falls back to the literal
            // "SBLOGO". Because this goes through getDebtorExportQuery, it also resets collections
            // and status.
            DebtorCRUDListTO result = (DebtorCRUDListTO) TypeCastTransferObject.typeCast(FlowFactory.getInstance().getFlowController().getTO(
                    "fetchDebtorAuditListDetails", getDebtorExportQuery()));
            CounterPartyQueryTO queryBic = new CounterPartyQueryTO();
            // The customer key comes from the flow controller's current customer context, not from
            // the table.
            Long customerKey = FlowFactory.getInstance().getFlowController().getCustomerContext().getCustomerId();
            queryBic.setCustomerKey(customerKey);
            CounterPartyListTO resultBic = (CounterPartyListTO) FlowFactory.getInstance().getFlowController().getTO(
                    "fetchDebtorListReportLogo", queryBic);
            result.setBic(StringUtils.isEmpty(resultBic.getBic()) ? "SBLOGO" : resultBic.getBic());
            return result;
        }

        @Override
        public DebtorHistoryListQueryTO getDebtorHistoryListQueryTO() {
            // Adds one history query per selected row, holding that row's debtor code and name;
            // with no selection the list TO stays empty.
            DebtorHistoryListQueryTO result = new DebtorHistoryListQueryTO();
            List<Data> dataList = getData();
            for (int index : getSelectedRowsOnModel()) {
                Data data = dataList.get(index);
                DebtorHistoryQueryTO historyQueryTO = new DebtorHistoryQueryTO();
                historyQueryTO.setDebtorCode(data.getValue("ReferenceIDX"));
                historyQueryTO.setDebtorName(data.getValue("CounterPartyName"));
                result.addDebtorHistoryQueryTO(historyQueryTO);
            }

            return result;
        }

        @Override
        public CounterPartyExportListTO getExportListTO() {
            // Sends the same key query as the print and audit methods, but to the
            // fetchCVADebtorForExport model.
            return (CounterPartyExportListTO) TypeCastTransferObject.typeCast(FlowFactory.getInstance().getFlowController().getTO(
                    "fetchCVADebtorForExport", getDebtorExportQuery()));
        }

        @Override
        public DebtorCRUDListTO getExportAuditListTO() {
            // Uses the same audit model as getPrintAuditListTO, without the extra BIC lookup.
            return (DebtorCRUDListTO) TypeCastTransferObject.typeCast(FlowFactory.getInstance().getFlowController().getTO(
                    "fetchDebtorAuditListDetails", getDebtorExportQuery()));
        }

        @Override
        public CounterPartyListTO getPrintListTO() {
            // Fetches the print report rows for the selected keys from the
            // fetchDebtorListReportDetails model.
            return (CounterPartyListTO) TypeCastTransferObject.typeCast(FlowFactory.getInstance().getFlowController().getTO(
                    "fetchDebtorListReportDetails", getDebtorExportQuery()));
        }

        protected String getStatusDescription(String action, String authoriseStatus) {
            // Action "N" is shown as an entity status. Every other action is shown as an
            // authorisation status, which also takes the authorise status.
            if ("N".equals(action)) {
                return Internationalizer.getInstance().retreiveEntityStatus(action);
            } else {
                return Internationalizer.getInstance().retreiveAuthorisationStatus(action, authoriseStatus);
            }
        }

    }

    /**
     * The lazy table pulls its pages itself through the PagingTableOwner callbacks: it gets the
     * query from getListTransfertObjectForPagingTable, the model key from
     * getModelKeyForPagingTable, and passes each page through preParseDataForPagingTable. So the
     * shared debtorQueryTO must already be filled when a page loads.
     */
    class LazyDebtorsPanelController extends BaseDebtorsListPanelController implements PagingTableOwner {

        private static final String MODEL_KEY = "fetchDebtors";

        private static final String AUTHORISE_STATUS_DATA_KEY = "AuthoriseStatus";

        private static final String ACTION_DATA_KEY = "Action";

        private static final String STATUS_DESC_DATA_KEY = "StatusDesc";

        private static final String FETCH_ACTIVE_COLLECTION_TYPES_MODEL = "fetchActiveCollectionTypes";

        private static final String TABLE_DESCRIPTOR = "pay_debtorDetailsTable_lazy.xml";

        private SBScrollableLazyTable panel;

        private SBLazyTable table;

        /**
         * Filled by fetchInitData and pushed into the collection combo by setInitData; stays null
         * until fetchInitData has run.
         */
        private List<CustomerPaymentProfileTO> collectionTypes = null;

        public LazyDebtorsPanelController() {
            super();
            // The table descriptor is read from the context class loader, and this controller is
            // passed as the paging owner that supplies the query and model key.
            panel = new SBScrollableLazyTable(
                    Thread.currentThread().getContextClassLoader().getResourceAsStream(
                            TABLE_DESCRIPTOR), this);
            table = panel.getTable();
            // Each selection change re-evaluates the four export and print buttons on the outer
            // view.
            table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

                @Override
                public void valueChanged(ListSelectionEvent lstSelEvnt) {
                    updateExportButtonstatus();
                }

            });
        }

        @Override
        public JPanel getPanel() {
            return panel;
        }

        @Override
        public boolean isButtonsEnabled() {
            // Returns true only when at least one row is selected and every selected DebtorCode is
            // null or blank. For example, rows with "" and "  " give true, and adding a row with
            // "D1" gives false.
            if (table.getSelectedRowCount() == 0) {
                return false;
            }
            SBLazyTableModel model3 = table.getTableModel();
            for (int row : table.getSelectedRows()) {
                String debtorCode = (String) model3.getValueAt(row, DEBTOR_CODE_DATA_KEY);
                if (debtorCode != null && !debtorCode.trim().isEmpty()) {
                    return false;
                }
            }

            return true;
        }

        @Override
        protected String getSelectedCell(String cellKey) {
            // Reads from the lead selected row only, even when several rows are selected.
            int key = table.getSelectedRow();
            Data data = table.getDataForRow(key);
            return data.getValue(cellKey);
        }

        @Override
        public void setInitData(Object data) {
            // The collection types are set only when fetchInitData has loaded them; the rows are
            // set in either case.
            if (collectionTypes != null) {
                searchPanel.setCollectionCombo(collectionTypes);
            }
            setData(data);
        }

        @Override
        public void setData(Object data) {
            // The data here is the list of rows returned by loadInitialData in performQuery or
            // fetchInitData.
            panel.setInitialDataOnTable((List<Data>) data);
        }

        @Override
        public Object performQuery(DebtorQueryTO queryTO) {
            // Ignores queryTO and reloads the first page. The table reads the shared debtorQueryTO
            // through getListTransfertObjectForPagingTable, so setUpQuery must run before this.
            return panel.loadInitialData();
        }

        @Override
        public Object fetchInitData() {
            // Loads the active collection types with the shared empty LONG_TO, keeps them for
            // setInitData, and then loads the first page of debtors.
            PaymentProfileListTO list = (PaymentProfileListTO) TypeCastTransferObject.typeCast(FlowFactory.getInstance().getFlowController().getTO(
                    FETCH_ACTIVE_COLLECTION_TYPES_MODEL, LONG_TO));
            collectionTypes = list.getPaymentProfiles();
            return panel.loadInitialData();
        }

        /**
         * Paging callback that hands the table the shared query that setUpQuery fills.
         */
        public ListQueryTransferObject getListTransfertObjectForPagingTable() {
            return debtorQueryTO;
        }

        /**
         * Paging callback naming the flow model the table calls for each page.
         */
        public String getModelKeyForPagingTable() {
            return MODEL_KEY;
        }

        /**
         * Adds a StatusDesc value to each row of a page before it is shown. An empty page adds the
         * no-match message once.
         */
        public List<Data> preParseDataForPagingTable(List<Data> dataList) {
            for (Data data : dataList) {
                data.addValue(STATUS_DESC_DATA_KEY, getStatusDescription(data.getValue(ACTION_DATA_KEY), data
                        .getValue(AUTHORISE_STATUS_DATA_KEY)));
            }
            if (CollectionUtils.isEmpty(dataList)) {
                addUniqueMessage(newNoMatchMessage());
            }
            return dataList;
        }

        /**
         * Skips the message if one with the same message code is already shown, so repeated empty
         * pages do not stack the same notice.
         */
        protected void addUniqueMessage(SBMessage message) {
            for (SBMessage item : getMessages()) {
                if (message.getMessageCode().equals(item.getMessageCode())) {
                    return;
                }
            }
            setMessage(message);
        }

        @Override
        protected List<Data> getData() {
            // Returns the rows held by the lazy model, which getDebtorExportQuery and
            // getDebtorHistoryListQueryTO index with getSelectedRowsOnModel.
            return table.getTableModel().getData();
        }

        @Override
        protected int[] getSelectedRowsOnModel() {
            return table.getSelectedRows();
        }

    }

    /**
     * Loads every matching debtor in one fetchDebtors call and converts the returned
     * CounterPartyListTO into table rows.
     */
    class AllDebtorsPanelController extends BaseDebtorsListPanelController {

        private static final String MODEL_KEY = "fetchDebtors";

        private static final String TABLE_DESCRIPTOR = "pay_debtorDetailsTable.xml";

        private SBScrollableTable3 scrollableTable = null;

        private SBTable3 table = null;

        private AllDebtorsPanelController() {
            super();
            initSBTable();
            scrollableTable = new SBScrollableTable3(table);
        }

        protected void initSBTable() {
            // For the Classification column, the tooltip puts each comma-and-space separated value
            // on its own line, so "Retail, Corporate" becomes "<html>Retail<br>Corporate</html>".
            // Other cells, and empty Classification cells, use the default tooltip.
            table = new SBTable3(Thread.currentThread().getContextClassLoader().getResourceAsStream(TABLE_DESCRIPTOR)) {
                @Override
                public String getToolTipText(MouseEvent toolTip) {
                    Point point = toolTip.getPoint();
                    int rowIndex = rowAtPoint(point);
                    int colIndex = columnAtPoint(point);
                    // The view column is converted to the model index so the check against the
                    // Classification definition still holds after columns are reordered;
                    // getValueAt still takes view indices.
                    int realColumnIndex = convertColumnIndexToModel(colIndex);

                    if ((realColumnIndex == getTableModel().getColumnDefinitionIndex("Classification"))
                            && (getValueAt(rowIndex, colIndex) != null)) {
                        return "<html>" + ((String) getValueAt(rowIndex, colIndex))
                                .replaceAll(", ", "<br>") + "</html>";
                    } else {
                        return super.getToolTipText(toolTip);
                    }
                }
            };
            table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent listSelection) {
                    updateExportButtonstatus();
                }
            });
        }

        @Override
        public JPanel getPanel() {
            return scrollableTable;
        }

        @Override
        public boolean isButtonsEnabled() {
            if (table.getSelectedRowCount() == 0) {
                return false;
            }
            SBTableModel3 model3 = table.getTableModel();
            // Model row indices are used because model3.getValueAt is read by model row, which can
            // differ from the view row when the table is sorted.
            for (int row : table.getSelectedRowsOnModel()) {
                String debtorCode = (String) model3.getValueAt(row, DEBTOR_CODE_DATA_KEY);
                if (debtorCode != null && !debtorCode.trim().isEmpty()) {
                    return false;
                }
            }

            return true;
        }

        @Override
        protected String getSelectedCell(String cellKey) {
            int key = table.getSelectedRow();
            Data data = table.getDataForRow(key);
            return data.getValue(cellKey);
        }

        @Override
        public void setInitData(Object debtorlist) {
            // The collection combo is filled from the payment profiles nested in the debtor list.
            // A null list skips the combo, but setData still runs and shows the no-match message.
            CounterPartyListTO counterPartyListTO = (CounterPartyListTO) debtorlist;
            PaymentProfileListTO paymentProfileListTO = null;

            if (counterPartyListTO != null) {
                paymentProfileListTO = counterPartyListTO.getPaymentProfileListTO();
            }

            if (paymentProfileListTO != null) {
                searchPanel.setCollectionCombo(paymentProfileListTO.getPaymentProfiles());
            }

            setData(counterPartyListTO);
        }

        /**
         * A null list or an empty debtor list sets the no-match message and returns an empty row
         * list. Otherwise each TO gets its StatusDesc before it is turned into a Data row.
         */
        protected List<Data> toDataList(CounterPartyListTO counterPartyListTO) {
            List<Data> dataList = new ArrayList<>();
            if (counterPartyListTO == null || CollectionUtils.isEmpty(counterPartyListTO.getDebtorDetailTOs())) {
                setMessage(newNoMatchMessage());
                return dataList;
            }

            for (DebtorDetailTO debtorsDetailTO : counterPartyListTO.getDebtorDetailTOs()) {
                debtorsDetailTO.setStatusDesc(getStatusDescription(debtorsDetailTO.getAction(), debtorsDetailTO
                        .getAuthoriseStatus()));
                dataList.add(TransferObjectUtil.returnAsData(debtorsDetailTO));
            }
            return dataList;
        }

        @Override
        public void setData(Object data) {
            CounterPartyListTO counterPartyListTO = (CounterPartyListTO) data;
            // The selection is cleared before the rows are replaced, so selected indices from the
            // previous result do not carry over onto the new rows.
            table.removeSelection();
            table.setData(toDataList(counterPartyListTO));

        }

        @Override
        public Object performQuery(DebtorQueryTO queryTO) {
            // Runs the given query synchronously through the flow controller and returns its raw
            // result, which setData casts to CounterPartyListTO.
            return FlowFactory.getInstance().getFlowController().getTO(MODEL_KEY, queryTO);
        }

        @Override
        public Object fetchInitData() {
            // The first load uses a new DebtorQueryTO with no filters set.
            return performQuery(new DebtorQueryTO());
        }

        @Override
        protected List<Data> getData() {
            return table.getTableModel().getData();
        }

        @Override
        protected int[] getSelectedRowsOnModel() {
            return table.getSelectedRowsOnModel();
        }

    }

    private static final FeatureToggleEnhanced FEATURE_TOGGLE = FeatureToggleEnhanced.getInstance();

    private static final String INACTIVE = "I";

    private static final String ACTIVE = "A";

    /**
     * Shared empty argument passed to the active collection types model.
     */
    private static final LongTO LONG_TO = new LongTO();

    /**
     * Single query object that setUpQuery overwrites and that both the search path and the lazy
     * table's paging read.
     */
    private DebtorQueryTO debtorQueryTO = new DebtorQueryTO();

    private static final long serialVersionUID = -1992209453154241405L;

    private String className = DebtorsSearchListView.class.getName();

    private Logger log = LoggerFactory.getLoggerComponent().getLogger(className);

    private za.co.sb.core.client.components.containers.SBPanel debtorMainPanel = null;

    private za.co.sb.core.client.components.containers.SBPanel btnPanel = null;

    private za.co.sb.payments.client.debtors.view.DebtorSearchPanel searchPanel = null;

    private za.co.sb.core.client.components.containers.SBPanel bottomBtnpanel = null;

    private za.co.sb.core.client.components.button.SBNavButton createDebtorbutton = null;

    private za.co.sb.core.client.components.button.SBNavButton importDebtors = null;

    private za.co.sb.core.client.components.button.SBNavButton historyButton = null;

    private za.co.sb.core.client.components.button.SBNavButton exportBtn = null;

    private za.co.sb.core.client.components.button.SBNavButton exportAuditBtn = null;

    private za.co.sb.core.client.components.button.SBNavButton printAuditBtn = null;

    private SBMessage successMessage;

    private String counterPartyName = null;

    private PaymentTransactionHistoryReportTO collectionHistoryReportTO = null;

    private DebtorReportTO debtorReportTO = null;

    private String schemaValidationFailedMsg = null;

    private String mainPath = null;

    private List<AccountTypeTO> accountTypeList = null;

    private Map<String, String> accountTypeMap = null;

    /**
     * This field initializer runs before the constructor calls initialize, so the controller's
     * panel exists when the layout adds it.
     */
    private DebtorsListPanelContoller debtorsListPanelContoller = FEATURE_TOGGLE.isFeatureEnabled(PaymentFeatureToggleConstants.CVA_DEBTOR_SLV_SCROLLABLE_LIST) ?
            new LazyDebtorsPanelController() : new AllDebtorsPanelController();

    public String getSchemaValidationFailedMsg() {
        return schemaValidationFailedMsg;
    }

    public DebtorReportTO getDebtorReportTO() {
        return debtorReportTO;
    }

    public void setDebtorReportTO(DebtorReportTO debtorReportTO) {
        this.debtorReportTO = debtorReportTO;
    }

    public void setSchemaValidationFailedMsg(String schemaValidationFailedMsg) {
        this.schemaValidationFailedMsg = schemaValidationFailedMsg;
    }

    public PaymentTransactionHistoryReportTO getcollectionHistoryReportTO() {
        return collectionHistoryReportTO;
    }

    public void setcollectionHistoryReportTO(PaymentTransactionHistoryReportTO collectionHistoryReportTO) {
        this.collectionHistoryReportTO = collectionHistoryReportTO;
    }

    private CounterPartyExportListTO exportListTO = null;

    private CounterPartyListTO printListTO = null;

    private DebtorCRUDListTO debtorCRUDListTO = null;

    private Long selectedDebtorKey = null;

    /**
     * Filled by getDebtorExportQuery: each selected debtor code maps to its collection profiles.
     */
    private Map<String, String> collections;

    /**
     * Filled by getDebtorExportQuery with the status description of each selected row, in
     * selection order.
     */
    private ArrayList<String> status;

    private za.co.sb.core.client.components.button.SBNavButton printBtn = null;

    public DebtorsSearchListView() {
        initialize();
    }

    private DebtorHistoryListQueryTO historyListQueryTO = null;

    /**
     * The null check on debtorMainPanel keeps a second call from adding the panels and listeners
     * again. Only the list row has vertical weight (0.9), so it takes the extra height when the
     * screen grows.
     */
    public void initialize() {
        setLayout(new GridLayout());

        if (debtorMainPanel == null) {
            debtorMainPanel = new SBPanel();
            debtorMainPanel.setLayout(new GridBagLayout());
            FluentGridBagHelper fluentGridBagHelper = new FluentGridBagHelper(debtorMainPanel);

            // layout panels in the grid

            fluentGridBagHelper.x(0).y(0).anchorNW().weightX(1).weightY(0).fillHoriz().add(getBtnPanel1());
            fluentGridBagHelper.x(0).y(1).anchorNW().weightX(1).weightY(0).fillHoriz().add(getSearchPanel());
            fluentGridBagHelper.x(0).y(2).anchorNW().weightX(1).weightY(0.9f).fillBoth().add(debtorsListPanelContoller.getPanel());
            fluentGridBagHelper.x(0).y(3).anchorNW().weightX(1).weightY(0).fillHoriz().add(getBottomBtnPanel());

            // Request focus for the search panel

            getSearchPanel().requestFocus();
            // add Panels to the screen

            add(debtorMainPanel);

            addListeners();

        }
    }

    /**
     * Creates the create-debtor button and places it at the top-left of the top panel; initialize
     * calls this once.
     */
    public za.co.sb.core.client.components.containers.SBPanel getBtnPanel1() {
        if (btnPanel == null) {
            btnPanel = new za.co.sb.core.client.components.containers.SBPanel();
        }
        FluentGridBagHelper fluentGridBagHelper = new FluentGridBagHelper(btnPanel);
        createDebtorbutton = new SBNavButton("CreateId", "PAY_INIcreateDebtor");
        fluentGridBagHelper.x(0).y(0).insets(5, 1, 5, 1).anchorNW().weightX(1).weightY(0).addSimpleField(
                "btnCreateDebtor", createDebtorbutton, false, FillBehavior.NONE,
                null);
        return btnPanel;
    }

    public DebtorSearchPanel getSearchPanel() {
        if (searchPanel == null) {
            searchPanel = new DebtorSearchPanel();
        }
        return searchPanel;
    }

    /**
     * The bottom row, left to right, holds print audit, export audit, history, export, import and
     * print. The history cell has weightX 1 and anchorNE, so it takes the spare width, which keeps
     * the audit buttons at the left and pushes the others right.
     */
    public za.co.sb.core.client.components.containers.SBPanel getBottomBtnPanel() {
        if (bottomBtnpanel == null) {
            bottomBtnpanel = new za.co.sb.core.client.components.containers.SBPanel();

            importDebtors = new SBNavButton("Import", "PAY_INIimport");

            bottomBtnpanel.setLayout(new GridBagLayout());
            FluentGridBagHelper bagHelper = new FluentGridBagHelper(bottomBtnpanel);
            bagHelper.x(0).y(0).anchorNW().insets(5, 1, 2, 1).weightX(0).weightY(0).addSimpleField("PrintAudit",
                    getprintAuditBtn(), false, FillBehavior.NONE, null);
            bagHelper.x(1).y(0).anchorNW().insets(5, 1, 2, 1).weightX(0).weightY(0).addSimpleField("ExportAudit",
                    getexportAuditBtn(), false, FillBehavior.NONE, null);
            bagHelper.x(2).y(0).anchorNE().insets(5, 1, 2, 1).weightX(1).weightY(0).addSimpleField("HistoryButton",
                    gethistoryButton(), false, FillBehavior.NONE, null);
            bagHelper.x(3).y(0).insets(5, 1, 2, 1).anchorNE().weightX(0).weightY(0).addSimpleField("ExportDebtor",
                    getexportBtn(), false, FillBehavior.NONE, null);
            bagHelper.x(4).y(0).anchorNE().insets(5, 1, 2, 1).weightX(0).weightY(0).addSimpleField("btnImportDebtor",
                    importDebtors,
                    false, FillBehavior.NONE, null);
            bagHelper.x(5).y(0).anchorNE().insets(5, 2, 2, 1).weightX(0).weightY(0).addSimpleField("PrintButton",
                    getPrintBtn(), false, FillBehavior.NONE,
                    null);
        }
        return bottomBtnpanel;
    }

    /**
     * Each button getter creates its button once with a fixed width and returns the same instance
     * after that.
     */
    public SBNavButton getexportBtn() {
        if (exportBtn == null) {
            exportBtn = new SBNavButton("Export", "PAY_INIexport");
            PaymentConstants.setDimension(exportBtn, 100);
        }
        return exportBtn;
    }

    public SBNavButton getexportAuditBtn() {
        if (exportAuditBtn == null) {
            exportAuditBtn = new SBNavButton("ExportAudit", "PAY_INIexportDebtorAudit");
            PaymentConstants.setDimension(exportAuditBtn, 150);
        }
        return exportAuditBtn;
    }

    public SBNavButton getprintAuditBtn() {
        if (printAuditBtn == null) {
            printAuditBtn = new SBNavButton("PrintAudit", "PAY_INIprintDebtorAudit");
            PaymentConstants.setDimension(printAuditBtn, 150);
        }
        return printAuditBtn;
    }

    /**
     * Returns early until the buttons exist, because getPrintBtn calls this while the bottom panel
     * is still being built. All four buttons share the one flag from the controller.
     */
    public void updateExportButtonstatus() {
        if ((exportBtn == null && printBtn == null) || (exportAuditBtn == null) || (printAuditBtn == null)) {
            return;
        }

        boolean enabled = debtorsListPanelContoller.isButtonsEnabled();
        exportBtn.setEnabled(enabled);
        printBtn.setEnabled(enabled);
        exportAuditBtn.setEnabled(enabled);
        printAuditBtn.setEnabled(enabled);
    }

    public SBNavButton gethistoryButton() {
        if (historyButton == null) {
            historyButton = new SBNavButton("History", "PAY_INIhistory");
            PaymentConstants.setDimension(historyButton, 100);
        }

        return historyButton;
    }

    /**
     * Initialize and layout components on the screens.
     */
    public void initializeAndLayoutComponents() {
        // empty method does nothing
    }

    @Override
    public Object fetchInitializationData() {
        // Runs in the screen's fetch step; the result reaches setInitializationDataOnScreen.
        return debtorsListPanelContoller.fetchInitData();
    }

    /**
     * Captures the data needed by the flow started with the given action.
     *
     * @param actionKey
     */
    public void notifyAction(String actionKey) {
        // Copies the data the chosen flow needs from the selection into this view's fields.
        // "DebtorDetails" stores the lead row's key and name, and unknown keys leave every field
        // unchanged.
        if ("DebtorDetails".equals(actionKey)) {
            setSelectedDebtorKey(debtorsListPanelContoller.getDebtorKey());
            setCounterPartyName(debtorsListPanelContoller.getDebtorName());
        } else if ("Export".equals(actionKey)) {
            setExportListTO(debtorsListPanelContoller.getExportListTO());
        } else if ("ExportAudit".equals(actionKey)) {
            setDebtorCRUDListTO(debtorsListPanelContoller.getExportAuditListTO());
        } else if ("History".equals(actionKey)) {
            historyListQueryTO = debtorsListPanelContoller.getDebtorHistoryListQueryTO();
        } else if ("Print".equals(actionKey)) {
            setPrintListTO(debtorsListPanelContoller.getPrintListTO());
        } else if ("PrintAudit".equals(actionKey)) {
            setDebtorCRUDListTO(debtorsListPanelContoller.getPrintAuditListTO());
        }
    }

    public void setInitializationDataOnScreen(Object debtorlist) {
        // Account types are fetched here on each call. The country combo is filled only when the
        // country list is non-empty, and then the controller sets the debtor data.
        accountTypeList = fetchAccountTypes().getAccountTypes();
        Collection<CountryTO> countryList = CountryDetails.getInstance().getCountryList();
        if (countryList != null && countryList.size() != 0) {
            List<CountryTO> list = new ArrayList<>(countryList);
            searchPanel.setCountryComboList(list);
        }
        debtorsListPanelContoller.setInitData(debtorlist);
    }

    public void addListeners() {
        // Reads the fields into the query in the setup step, runs the query in the background
        // step, and shows the result in the update step.
        getSearchPanel().getSearchbtn().addActionListener(new ThreadedActionListener() {

            @Override
            public boolean setupForBackgroundTask(ThreadedActionContext threadedActionContext) {
                resetMessages();

                setUpQuery();
                return true;
            }

            @Override
            public Object performBackgroundTask(ThreadedActionContext actionContext) {
                return performQueryTO(debtorQueryTO);

            }

            @Override
            public void updateScreen(ThreadedActionContext threadedActionContext) {
                debtorsListPanelContoller.setData(threadedActionContext.getResultOfBackgroundTask());
            }
        });

        // Reset button listener
        getSearchPanel().getResetbtn().addActionListener(new ThreadedActionListener() {

            @Override
            public boolean setupForBackgroundTask(ThreadedActionContext actionContext) {
                resetMessages();
                // The fields are cleared before setUpQuery, so the reset query runs with no
                // filters.
                getSearchPanel().doreset();
                setUpQuery();
                return true;
            }

            @Override
            public Object performBackgroundTask(ThreadedActionContext actionContext) {

                return performQueryTO(debtorQueryTO);
            }

            @Override
            public void updateScreen(ThreadedActionContext actionContext) {
                debtorsListPanelContoller.setData(actionContext.getResultOfBackgroundTask());
            }
        });
    }

    public Object performQueryTO(DebtorQueryTO queryTO) {
        return debtorsListPanelContoller.performQuery(queryTO);
    }

    /**
     * Severity 1 is used for information and 0 for errors, as in showErrorMessage.
     */
    public void showInformationMessage(String message) {
        SBMessage[] messages = new SBMessage[1];
        messages[0] = new SBMessage(1, message);
        setMessage(messages[0]);
    }

    public void showErrorMessage(String iniMessage) {
        log.logp(Level.FINE, className, "showInformationMessage", "Entering into showInformationMessage method");

        SBMessage[] message = new SBMessage[1];
        message[0] = new SBMessage(0, iniMessage);
        setMessage(message[0]);
        log.logp(Level.FINE, className, "showInformationMessage", "Exiting from showInformationMessage method");

    }

    /**
     * Used to handle returning from sub flows started by the screen's buttons.
     * <p/>
     *
     * @param actionKey The action key that was used when the workflow was previously called
     */
    public void notifyReturn(String actionKey) {
        // The schema validation message is shown once after an import returns and is then cleared.
        if ("Import".equals(actionKey) && schemaValidationFailedMsg != null) {
            showErrorMessage(schemaValidationFailedMsg);
            schemaValidationFailedMsg = null;
        }
        // On return from an export, a success message is shown with mainPath as its argument, and
        // the panel is revalidated and repainted.
        if ("ExportId".equals(actionKey) && getMainPath() != null) {
            String[] filePath;
            SBMessage message;
            filePath = new String[] { getMainPath() };
            message = new SBMessage(1, "PAY_MSGdebtorlistSuccessfullyExported", filePath);
            setMessage(message);
            revalidate();
            repaint();
        }
        if ("ExportAudit".equals(actionKey) && getMainPath() != null) {
            String[] filePath;
            SBMessage message;
            filePath = new String[] { getMainPath() };
            message = new SBMessage(1, "PAY_MSGdebtorlistSuccessfullyExported", filePath);
            setMessage(message);
            revalidate();
            repaint();
        }

    }

    @Override
    public void setupForNotifyReturn(String originalActionKey) {
        // Rebuilds the query from the current fields, so returning from a flow reruns the current
        // search.
        setUpQuery();
    }

    @Override
    public Object fetchNotifyReturnData(String originalActionKey) {
        return performQueryTO(debtorQueryTO);
    }

    @Override
    public void setNotifyReturnDataOnScreen(String originalActionKey, Object dataFromFetch) {
        // A null result leaves the table as it was.
        if (dataFromFetch != null) {
            debtorsListPanelContoller.setData(dataFromFetch);
        }
    }

    public void resetMessages() {
        resetMessage();
    }

    protected String getValue(SBTextField input) {
        return getValue(input, false);
    }

    protected String getValue(SBTextField input, boolean disabled) {
        // Trims the text and passes it through quoteReplacement. A disabled field or blank text
        // gives null, so "  Smith " gives "Smith" and "   " gives null.
        String value = RegexUtility.quoteReplacement(input.getText().trim());
        return disabled || value.isEmpty() ? null : value;
    }

    protected Object getValue(SBJComboBox input, boolean disabled) {
        // A disabled combo gives null; otherwise it returns the selected item as it is.
        return disabled ? null : input.getSelectedItem();
    }

    protected Object getValue(SBJComboBox input) {
        return getValue(input, false);
    }

    /**
     * The name, account number, IBAN and collection type fields are always read. The remaining
     * fields become null when the panel flag is true. Status "Active" maps to "A", "Inactive" to
     * "I", and anything else to null.
     */
    public void setUpQuery() {
        DebtorSearchPanel panel = getSearchPanel();

        debtorQueryTO.setCounterPartyName(getValue(panel.getdebtorNameField()));
        debtorQueryTO.setAccountNumber(getValue(panel.getaccountNumberField()));
        debtorQueryTO.setIban(getValue(panel.getibanField()));
        CustomerPaymentProfileTO collType = (CustomerPaymentProfileTO) getValue(panel.getcollectionTypeCombo());
        debtorQueryTO.setCollectionType(collType == null ? null : collType.getCustomerPaymentProfileName());

        boolean simple = panel.getPanelflag();
        debtorQueryTO.setReferenceIDX(getValue(panel.getdebtorCodeField(), simple));
        debtorQueryTO.setBranchSortCode(getValue(panel.getsortCodeField(), simple));
        debtorQueryTO.setBicSwiftCode(getValue(panel.getbicField(), simple));
        debtorQueryTO.setBankName(getValue(panel.getbankNameField(), simple));
        debtorQueryTO.setAccountType(getValue(panel.getaccountTypeField(), simple));
        CountryTO country = (CountryTO) getValue(panel.getcountryCombo(), simple);
        debtorQueryTO.setCountryCode(country == null ? null : country.getCountryCode());

        // This local status only shadows the outer status field; it holds the combo's selected
        // item.
        Object status = getValue(panel.getstatusCombo(), simple);

        debtorQueryTO.setStatus("Active".equals(status) ? ACTIVE : ("Inactive".equals(status) ? INACTIVE : null));
    }

    /**
     * @return the selectedDebtorKey
     */
    public Long getSelectedDebtorKey() {
        return selectedDebtorKey;
    }

    /**
     * @param selectedDebtorKey the selectedDebtorKey to set
     */
    public void setSelectedDebtorKey(Long selectedDebtorKey) {
        this.selectedDebtorKey = selectedDebtorKey;
    }

    /**
     * @return the counterPartyName
     */
    public String getCounterPartyName() {
        return counterPartyName;
    }

    /**
     * @param counterPartyName the counterPartyName to set
     */
    public void setCounterPartyName(String counterPartyName) {
        this.counterPartyName = counterPartyName;
    }

    /**
     * @return the exportListTO
     */
    public CounterPartyExportListTO getExportListTO() {
        return exportListTO;
    }

    /**
     * @param exportListTO the exportListTO to set
     */
    public void setExportListTO(CounterPartyExportListTO exportListTO) {
        this.exportListTO = exportListTO;
    }

    /**
     * @return the debtorCRUDListTO
     */
    public DebtorCRUDListTO getDebtorCRUDListTO() {
        return debtorCRUDListTO;
    }

    /**
     * @param debtorCRUDListTO the debtorCRUDListTO to set
     */
    public void setDebtorCRUDListTO(DebtorCRUDListTO debtorCRUDListTO) {
        this.debtorCRUDListTO = debtorCRUDListTO;
    }

    /**
     * @return the printBtn
     */
    public za.co.sb.core.client.components.button.SBNavButton getPrintBtn() {
        // Creates the print button once, but re-evaluates the enabled state of all buttons on
        // every call.
        if (printBtn == null) {
            printBtn = new za.co.sb.core.client.components.button.SBNavButton("Print", "INIprint");
        }
        updateExportButtonstatus();
        return printBtn;
    }

    /**
     * @return the printListTO
     */
    public CounterPartyListTO getPrintListTO() {
        return printListTO;
    }

    /**
     * @param printListTO the printListTO to set
     */
    public void setPrintListTO(CounterPartyListTO printListTO) {
        this.printListTO = printListTO;
    }

    /**
     * @return the historyListQueryTO
     */
    public DebtorHistoryListQueryTO getHistoryListQueryTO() {
        return historyListQueryTO;
    }

    /**
     * @param historyListQueryTO the historyListQueryTO to set
     */
    public void setHistoryListQueryTO(DebtorHistoryListQueryTO historyListQueryTO) {
        this.historyListQueryTO = historyListQueryTO;
    }

    /**
     * @return the mainPath
     */
    public String getMainPath() {
        return mainPath;
    }

    /**
     * @param mainPath the mainPath to set
     */
    public void setMainPath(String mainPath) {
        this.mainPath = mainPath;
    }

    /**
     * @return the collections
     */
    public Map<String, String> getCollections() {
        return collections;
    }

    /**
     * @param collections the collections to set
     */
    public void setCollections(Map<String, String> collections) {
        this.collections = collections;
    }

    /**
     * @return the status
     */
    public ArrayList<String> getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(ArrayList<String> status) {
        this.status = status;
    }

    /**
     * Runs the AccountTypeListData model synchronously with a page size of -1.
     */
    public AccountTypeListTO fetchAccountTypes() {
        AccountTypeListQueryTO accountTypeListQueryTO = new AccountTypeListQueryTO();
        accountTypeListQueryTO.setPageSize(-1);

        return (AccountTypeListTO) FlowFactory.getInstance().getFlowController().getTO(
                "AccountTypeListData", accountTypeListQueryTO);
    }

    public List<AccountTypeTO> getAccountTypeList() {
        return accountTypeList;
    }

    public void setAccountTypeList(List<AccountTypeTO> accountTypeList) {
        this.accountTypeList = accountTypeList;
    }

    public Map<String, String> getAccountTypeMap() {
        return accountTypeMap;
    }

    public void setAccountTypeMap(Map<String, String> accountTypeMap) {
        this.accountTypeMap = accountTypeMap;
    }

    public SBMessage getSuccessMessage() {
        return successMessage;
    }

    public void setSuccessMessage(SBMessage successMessage) {
        this.successMessage = successMessage;
    }

    /**
     * The contract both list controllers implement: the view gets the list panel from it, asks
     * whether buttons are enabled, reads the selection, builds report inputs, and loads and shows
     * data.
     */
    static interface DebtorsListPanelContoller {

        public JPanel getPanel();

        public boolean isButtonsEnabled();

        public Long getDebtorKey();

        public String getDebtorName();

        public CounterPartyExportListTO getExportListTO();

        public DebtorCRUDListTO getExportAuditListTO();

        public CounterPartyListTO getPrintListTO();

        public DebtorCRUDListTO getPrintAuditListTO();

        public DebtorHistoryListQueryTO getDebtorHistoryListQueryTO();

        public void setInitData(Object initData);

        public void setData(Object data);

        public Object performQuery(DebtorQueryTO queryTO);

        public Object fetchInitData();
    }

}
