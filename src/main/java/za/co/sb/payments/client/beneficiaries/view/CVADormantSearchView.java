/*
 * Builds a search screen that lists dormant beneficiaries for a date range in a table, with Print
 * and Export buttons below it. fetchInitializationData loads the first result list, a service
 * attribute and each beneficiary's second reference into secRef. setInitializationDataOnScreen and
 * the Search and Reset listeners then turn each DormantCounterpartyTO into a Data row: they join
 * names, attach the second reference and mask hidden beneficiaries, then fill the table.
 * notifyAction rebuilds transfer objects from the table rows for printing or exporting and logs an
 * audit entry when printing. The shared state is dormantCounterpartyListTO, secRef and queryTO,
 * and initializeAndLayoutComponents must run before the buttons are used.
 */
package za.co.sb.payments.client.beneficiaries.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ListSelectionModel;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBDateRangePanel;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.hyperlink.SBNavHyperLink;
import za.co.sb.core.client.components.label.SBDetailLabel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.navigation.ThreadedActionListener;
import za.co.sb.core.client.components.table.ExternalTableCellEditorProvider;
import za.co.sb.core.client.components.table.ExternalTableCellRendererProvider;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.table.editors.SBExternalEditor3;
import za.co.sb.core.client.components.table.header.SBTableHeaderRenderer3;
import za.co.sb.core.client.components.table.renderers.SBExternalRenderer3;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.DateUtilities;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.beneficiary.to.AgreementQueryTO;
import za.co.sb.payments.beneficiary.to.BankingServiceAttributeTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryAdditionalReferenceTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryCRUDTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryQueryTO;
import za.co.sb.payments.beneficiary.to.CounterPartyDetailTO;
import za.co.sb.payments.beneficiary.to.CounterPartyListTO;
import za.co.sb.payments.beneficiary.to.DormantCounterpartyListTO;
import za.co.sb.payments.beneficiary.to.DormantCounterpartyQueryTO;
import za.co.sb.payments.beneficiary.to.DormantCounterpartyTO;
import za.co.sb.payments.common.utils.HideBeneficairyCheck;

public class CVADormantSearchView extends SBPanel implements ScreenComponent {
	/**
	 * Marker written into the Name, TransactionAmount and TransferCurrency values of masked rows;
	 * notifyAction turns any value equal to it, in any case, back into null when it builds report
	 * objects.
	 */
	private final static String HIDE_BEN = "#HIDE_BEN#";
	
    private static final long serialVersionUID = 157172149468699350L;
    private final String className = getClass().getName();
    private final Logger log = LoggerFactory.getLoggerComponent().getLogger(className);
    /**
     * Action key of the Export nav button; notifyAction and notifyReturn both compare incoming
     * keys against it.
     */
    protected final static String EXPORT_STATUS_SUMMARY = "ExportStatusSummary";
    /**
     * Action key of the Print nav button; notifyAction handles it on the same path as export and
     * adds an audit entry only for this key.
     */
    protected final static String PRINT = "Print";
    /**
     * Message key passed to the runtime exception thrown when the table definition cannot be
     * loaded.
     */
    private static final String ERR_LOADING_FAILURE3="ERRloadingFailure";
    private SBPanel buttonPanel;
    private SBPanel pnlSearch;
    private SBPanel pnlSearchButtons;
    private SBPanel pnlTable;
    private SBScrollableTable3 tblBatchStatusSummary;
    private SBDateRangePanel dateRangePanel;
    private SBI18NButton btnSearch;
    private SBI18NButton btnReset;
    private SBNavButton btnExport;
    private SBNavButton btnPrint = null;
    /**
     * Set from the date range panel when Search is pressed and in getQueryParameters; getFromDate
     * renders it as text.
     */
    private Date fromDate;
    private String beneficiaryName = null;
    private Long selectedBeneficiaryKey = null;
    private Date toDate;
    /**
     * Most recent dormant result list, replaced by every fetch; notifyAction also writes the logo
     * key, dates and rebuilt rows into it before print or export.
     */
    private DormantCounterpartyListTO dormantCounterpartyListTO = null;
    /**
     * One query object reused by every fetch; getQueryParameters overwrites all four of its fields
     * each time.
     */
    DormantCounterpartyQueryTO queryTO = new DormantCounterpartyQueryTO();
    /**
     * Data key that holds a row's entity key as text; it is matched against secRef keys and parsed
     * back to a Long.
     */
    private static String ENTITYKEY = "EntityKey";
    /**
     * Data key of the second reference, also used as the action key of the Reference hyperlink and
     * as a notify-return key.
     */
    private static String SECONDBENEFICIARY="SecondReference";
    private String mainPath = null;
    /**
     * Starts as an empty object so the pay-alert check can run before the service attribute is
     * fetched; that check puts the literal "T" first, so a null value gives false.
     */
    private BankingServiceAttributeTO resultTO = new BankingServiceAttributeTO();
    private Boolean flag = false;
    /**
     * True only when the service attribute is "T" and the pay-alert permission is granted;
     * recomputed in setInitializationDataOnScreen.
     */
    public boolean payAlertAllowedServiceAtt;
    /**
     * Print writes an audit entry only while this equals "DormantBeneficiary", ignoring case.
     */
    public String dormantBeneficiary = "DormantBeneficiary";
    /**
     * Message category attached to the audit entry written when the dormant list is printed.
     */
    public static final Long MSG_CATEGORY_PRINTED_DORMANT = 1800022L;
    private CounterPartyListTO counterPartyListTO = null;
    /**
     * Maps a beneficiary entity key to the hint text of its second additional reference;
     * loadSecondReference only adds or overwrites entries and nothing here removes them.
     */
    protected Map<Long, String> secRef = new HashMap<Long, String>();
    /**
     * Second reference of the row last clicked through its Reference hyperlink; getSecondReference
     * and setSecondReference read and write the same field.
     */
    private String beneficiaryCode =null;
   

    /**
     * Layout comes first because addListeners uses the btnSearch and btnReset fields directly, and
     * those are created only by the lazy getters that initialize calls. A business exception
     * during layout is logged, and the listeners and second references are still set up.
     */
    public void initializeAndLayoutComponents() {
        try {
            initialize();
            updateIcons();
        } catch (TanzaniteBusinessException e) {
            log.warning("TanzaniteBusinessException in CVADormantSearchView.initializeAndLayoutComponents()" +e.getMessage());
        }
        // This must be done after layout is completed
        addListeners();
		loadSecondReference();
    }
	public String getBeneficiaryCode() {
		return beneficiaryCode;
	}
	public void setBeneficiaryCode(String beneficiaryCode) {
		this.beneficiaryCode = beneficiaryCode;
	}

    /**
     * Stacks three rows: the search panel at the top, the table taking all extra height, and the
     * Export/Print bar at the bottom; both output buttons start enabled.
     */
    private void initialize() throws TanzaniteBusinessException {
        this.setLayout(new GridBagLayout());
        FluentGridBagHelper helper = new FluentGridBagHelper(this);
        helper.x(0).y(0).weightX(1).weightY(0).gridWidth(1).gridHeight(1).anchorNW().insets(3, 5, 5, 5).fillHoriz().add(getSearchPanel());
        helper.x(0).y(1).weightX(1).weightY(1).gridWidth(1).gridHeight(1).anchorNW().insets(0, 5, 5, 5).fillBoth().add(getTablePanel());
        helper.x(0).y(2).weightX(1).weightY(0).gridWidth(1).gridHeight(1).anchorNW().insets(0, 5, 5, 5).fillHoriz().add(getButtonPanel());
        this.setVisible(true);
        getBtnPrint().setEnabled(true);
        getBtnExport().setEnabled(true);
    }

    /**
     * Ignores dataFromFetch and reads the list that fetchInitializationData stored in the field.
     * When the field is null the table is left untouched and only the pay-alert flag and header
     * icons are updated.
     */
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        List<Data> DormantList = new ArrayList<Data>();
        if (dormantCounterpartyListTO != null) {
            List<DormantCounterpartyTO> unDormantList = dormantCounterpartyListTO.getDormantCounterparty();
            if (unDormantList != null && unDormantList.size() > 0) {
                Iterator iterator = unDormantList.iterator();
                while (iterator.hasNext()) {
                    DormantCounterpartyTO dormantCounterpartyTO = (DormantCounterpartyTO) iterator.next();
                    Data data = TransferObjectUtil.returnAsData(dormantCounterpartyTO);
                    // For individuals ("I", any case) with a surname, the displayed name becomes
                    // surname first: Surname S and Name N give "S, N"; other entity types keep
                    // Name as is.
                    if (data.getValue("EntityType") != null && data.getValue("EntityType").equalsIgnoreCase("I") && data.getValue("Surname") != null) {
                            data.addValue("Name", data.getValue("Surname") + ", " + data.getValue("Name"));
                    }
                    // secRef keys are Longs while Data values are strings, so each key is compared
                    // through toString: entity key 42 matches the value "42". Every map entry is
                    // scanned for every row.
                    for (Map.Entry<Long, String> entry : secRef.entrySet()) {
						String key = entry.getKey().toString();
						if (key.equals(data.getValue(ENTITYKEY))) {
							data.addValue(SECONDBENEFICIARY, entry.getValue());
							}
					}
                   // Masking may replace Code, Name, amount and currency, so it must run after the
                   // name join or the joined name would overwrite the marker.
                   data=hideBeneficiaryDetails(dormantCounterpartyTO, data);
                    DormantList.add(data);
                }
            }
            // Called even when no rows were built, so an empty result clears the table.
            getBatchStatusSummaryTable().getSBTable3().setData(DormantList);
            // Renderers and editors for the Code and Reference columns are installed here and
            // again after a second-reference return; the other fill paths reuse whatever is
            // already installed.
            setRendererAndEditor();
            // Button state depends on the size of getList(), not on the number of rows built from
            // getDormantCounterparty().
            if (dormantCounterpartyListTO != null && dormantCounterpartyListTO.getList().size() > 0) {
                getBtnPrint().setEnabled(true);
                getBtnExport().setEnabled(true);
            } else {
                // With no results, an information message is shown and both output buttons are
                // disabled so an empty list cannot be printed or exported.
                showInformationMessage("gMSGnoMatchingResults");
                getBtnPrint().setEnabled(false);
                getBtnExport().setEnabled(false);
            }
        }
        // Pay alerts need both the customer's "Beneficiary" service attribute set to "T", in any
        // case, and the matching permission.
        if ("T".equalsIgnoreCase(resultTO.getValue()) && AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsBeneficiaryPayAlerts")) {
            this.payAlertAllowedServiceAtt = true;
        } else {
            this.payAlertAllowedServiceAtt = false;
        }
        if (getDormantBeneficiary() != null && getDormantBeneficiary().equalsIgnoreCase("DormantBeneficiary")) {
            setDormantBeneficiary("DormantBeneficiary");
        }
        updateIcons();
    }

    /**
     * Print and Export rebuild DormantCounterpartyTO objects from the rows now in the table, in
     * table row order, rather than reusing the fetched objects, so the report shows exactly what
     * is displayed, with masked values as nulls.
     */
    public void notifyAction(String actionKey) {
        if (actionKey.equals(PRINT) || actionKey.equals(EXPORT_STATUS_SUMMARY)) {
            // Clearing the path means notifyReturn shows the export success message only if a new
            // path is set after this point.
            setMainPath(null);
            List<DormantCounterpartyTO> beneficiaryDetailToList = new ArrayList<DormantCounterpartyTO>();
            int noOfRows = getBatchStatusSummaryTable().getSBAbstractTable3().getRowCount();
            for (int i = 0; i < noOfRows; i++) {
                Data data = (Data) getBatchStatusSummaryTable().getSBAbstractTable3().getDataForRow(i);
                DormantCounterpartyTO beneficiaryDetailTO = new DormantCounterpartyTO();
                // A missing Code becomes an empty string; masked rows have a null Code, so they
                // also export with "".
                if (data.getValue("Code") != null) {
                    beneficiaryDetailTO.setCode(data.getValue("Code"));
                } else {
                    beneficiaryDetailTO.setCode("");
                }
                if (data.getValue("Name") != null) {
            		// Masked names go out as null instead of the marker text.
            		if(HIDE_BEN.equalsIgnoreCase(data.getValue("Name"))){
                		beneficiaryDetailTO.setName(null);
                		}else{
                			beneficiaryDetailTO.setName(data.getValue("Name"));
                			}
                }
                if (data.getValue("TransactionId") != null) {
                    // The id is parsed from its text form; a non-numeric value throws
                    // NumberFormatException here.
                    beneficiaryDetailTO.setTransactionId(new Long(data.getValue("TransactionId")));
                }
                beneficiaryDetailTO.setPaymentType(data.getValue("PaymentType"));
                if (data.getValue("TransactionAmount") != null) {
                	if(HIDE_BEN.equalsIgnoreCase(data.getValue("TransactionAmount"))){
                		beneficiaryDetailTO.setTransactionAmount(null);
                		}else{
                			// The amount is rebuilt from text with BigDecimal, keeping its scale:
                			// "12.50" stays 12.50.
                			beneficiaryDetailTO.setTransactionAmount(new BigDecimal(data.getValue("TransactionAmount")));
                			}
                }
                if (data.getValue("TransferCurrency") != null) {
					if (HIDE_BEN.equalsIgnoreCase(data
							.getValue("TransferCurrency"))) {
						beneficiaryDetailTO.setTransferCurrency(null);
					} else {
						beneficiaryDetailTO.setTransferCurrency(data
								.getValue("TransferCurrency"));
					}
				}
                if (data.getValue("Reference") != null) {
                    beneficiaryDetailTO.setReference(data.getValue("Reference"));
                }
                if (data.getValue("LastPaymentDate") != null) {
                    // The Data value is read as epoch milliseconds in text form, so "0" becomes
                    // the start of the epoch.
                    beneficiaryDetailTO.setLastPaymentDate(new Date(new Long((String) data.getValue("LastPaymentDate")).longValue()));
                }
                if (data.getValue(ENTITYKEY) != null) {
                    beneficiaryDetailTO.setEntityKey(new Long(data.getValue(ENTITYKEY)));
                }
                beneficiaryDetailToList.add(beneficiaryDetailTO);
            }
            // Asks the flow controller for the report logo; an empty or missing BIC falls back to
            // the fixed "SBLOGO" key.
            CounterPartyListTO resultBic = (CounterPartyListTO) FlowFactory.getInstance().getFlowController().getTO("fetchBeneficiaryListReportLogo");
            if (resultBic.getBic() != null && !resultBic.getBic().isEmpty()) {
                dormantCounterpartyListTO.setBic(resultBic.getBic());
            } else {
                dormantCounterpartyListTO.setBic("SBLOGO");
            }
            // If the panel dates cannot be read, the exception is swallowed and the list keeps
            // whatever dates it held before.
            try {
                try {
                    dormantCounterpartyListTO.setToDate(dateRangePanel.getToDate());
                    dormantCounterpartyListTO.setFromDate(dateRangePanel.getFromDate());
                } catch (TanzaniteBusinessException e) {
                    e.getMessage();
                }
            } catch (Exception e) {
                e.getMessage();
            }
            // Attaches each row's second reference by its Long entity key; rows with no entry, or
            // with a null key, get null.
            List<DormantCounterpartyTO> addSecRef = new ArrayList<DormantCounterpartyTO>();
            for (DormantCounterpartyTO dormantCounterPartyTO : beneficiaryDetailToList) {
                dormantCounterPartyTO.setSecondReference(secRef.get(dormantCounterPartyTO.getEntityKey()));
				addSecRef.add(dormantCounterPartyTO);
			}
            // Replaces the fetched rows in the shared list with the rows rebuilt from the table,
            // so later prints work from this rebuilt copy.
            dormantCounterpartyListTO.setDormantCounterparty(addSecRef);
			// Only Print writes an audit trail entry, and only for the dormant list mode; Export
			// writes none.
			if (actionKey.equals(PRINT)) {
				BeneficiaryCRUDTO beneficiaryCRUDTO = new BeneficiaryCRUDTO();
				if (dormantBeneficiary != null
						&& dormantBeneficiary
								.equalsIgnoreCase("DormantBeneficiary")) {
					beneficiaryCRUDTO
							.setSupportText("print dormant beneficiaries list");
					beneficiaryCRUDTO
							.setMsgCategory(MSG_CATEGORY_PRINTED_DORMANT);
					beneficiaryCRUDTO.setEntityName("Dormant beneficiaries");
					FlowFactory.getInstance().getFlowController().getTO(
							"beneficiaryLogAuditTrailPrint", beneficiaryCRUDTO);
				}
			}
        }
        // Sent by the Code hyperlink. It records the selected row's entity key and displayed name;
        // for a masked row the name is the marker text.
        if ("BeneficiaryDetails".equals(actionKey)) {
			int key = getBatchStatusSummaryTable().getSBTable3().getSelectedRow();
			Data data = getBatchStatusSummaryTable().getSBTable3()
					.getDataForRow(key);
			setSelectedBeneficiaryKey(Long.valueOf(data.getValue(ENTITYKEY)));
			setBeneficiaryName(data.getValue("Name"));
		}
        // Sent by the Reference hyperlink; it stores the second reference of the row at the lead
        // selection index in beneficiaryCode.
        if(SECONDBENEFICIARY.equalsIgnoreCase(actionKey)) {
        	SBTable3 sbTable3 = getBatchStatusSummaryTable().getSBTable3();
			ListSelectionModel lsm = sbTable3.getSelectionModel();
			Data rowData = getBatchStatusSummaryTable().getSBTable3()
					.getDataForRow(lsm.getLeadSelectionIndex());
			setBeneficiaryCode(rowData.getValue(SECONDBENEFICIARY));
        }
    }
	/**
	 * Fetches all beneficiaries with an empty query and, for each one with at least two additional
	 * references, stores the hint text of the one at index 1. A beneficiary with three references
	 * keeps the second one's hint; those with zero or one are skipped and keep any earlier entry
	 * in secRef.
	 */
	protected void loadSecondReference(){
		this.counterPartyListTO = (CounterPartyListTO) FlowFactory.getInstance()
				.getFlowController().getTO("loadBeneficiaries",new BeneficiaryQueryTO());
		if (counterPartyListTO != null
				&& !counterPartyListTO.getCounterPartyList().isEmpty()) {
			for (CounterPartyDetailTO counterPartyDetailTO : counterPartyListTO
					.getCounterPartyList()) {
				if (counterPartyDetailTO != null
						&& counterPartyDetailTO.getBeneficiaryAdditionalReferenceListTO() != null
						&& counterPartyDetailTO
								.getBeneficiaryAdditionalReferenceListTO()
								.getAdditionalRefList() != null
						&& counterPartyDetailTO
								.getBeneficiaryAdditionalReferenceListTO()
								.getAdditionalRefList().size() > 1) {
					String secondRef= ((BeneficiaryAdditionalReferenceTO) counterPartyDetailTO
							.getBeneficiaryAdditionalReferenceListTO()
							.getAdditionalRefList().get(1)).getHintText();
					secRef.put(counterPartyDetailTO
							.getEntityKey(), secondRef);
				}
			}
		}
	}
    /**
     * Resource key used for the titled border of the search panel.
     */
    public String getSearchTitle() {
        return "PAY_INIsearchDormantBeneficiaries";
    }
    /**
     * Reads the same field as getBeneficiaryCode.
     */
    public String getSecondReference() {
		return beneficiaryCode;
	}

	public void setSecondReference(String secondReference) {
		this.beneficiaryCode = secondReference;
	}

    /**
     * Built once. The date range sits at row 0 spanning two columns, and the Search/Reset bar
     * below it stretches horizontally.
     */
    private SBPanel getSearchPanel() throws TanzaniteBusinessException {
        if (pnlSearch == null) {
            pnlSearch = new SBPanel();
            pnlSearch.setLayout(new GridBagLayout());
            pnlSearch.setBorder(new SBI18NTitledBorder(getSearchTitle()));
            FluentGridBagHelper fluentGridBagHelper = new FluentGridBagHelper(pnlSearch);
            fluentGridBagHelper.insets(5, 5, 5, 5).fillNone().anchorNW().x(0).y(0).gridWidth(2).gridHeight(1).weightX(0).weightY(0)
                    .add(getDateRangePnl());
            fluentGridBagHelper.insets(5, 5, 5, 5).fillHoriz().anchorNW().x(0).y(1).weightX(1).weightY(0).add(getSearchButtonsPnl());
        }
        return pnlSearch;
    }

    /**
     * Built once; the scrollable table fills the panel in both directions.
     */
    private SBPanel getTablePanel() {
        if (pnlTable == null) {
            pnlTable = new SBPanel();
            pnlTable.setLayout(new GridBagLayout());
            FluentGridBagHelper fluentGridBagHelper = new FluentGridBagHelper(pnlTable);
            fluentGridBagHelper.insets(0, 0, 0, 0).fillBoth().anchorNW().x(0).y(0).weightX(1).weightY(1)
                    .add(getBatchStatusSummaryTable());
        }
        return pnlTable;
    }

    /**
     * Built once from the pay_CVADormant.xml definition on the context class path; the column at
     * view index 8 is then removed from the column model. Any failure, including a missing
     * resource, is rethrown as a runtime exception carrying ERR_LOADING_FAILURE3.
     */
    public SBScrollableTable3 getBatchStatusSummaryTable() {
        try {
        	if (tblBatchStatusSummary == null) {
            InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("pay_CVADormant.xml");
            SBTable3 table3 = new SBTable3(inputStream);
            table3.removeColumn(table3.getColumnModel().getColumn(8));
            tblBatchStatusSummary = new SBScrollableTable3(table3);
        	}
        } catch (Exception e) {
            throw new TanzaniteRuntimeException(ERR_LOADING_FAILURE3, e);
        }
        return tblBatchStatusSummary;
    }

    /**
     * Built once with a default window from seven days before today to ninety days after it, in
     * the server time zone: on day D the range is D−7 to D+90.
     */
    private SBDateRangePanel getDateRangePnl() throws TanzaniteBusinessException {
        if (dateRangePanel == null) {
            dateRangePanel = new SBDateRangePanel("PAY_INIdateRange", null, new Date(), true, SBTimeZones.SERVER);
            dateRangePanel.setFromDate(DateUtilities.shiftDate(DateUtilities.getCurrentDate(), Calendar.DAY_OF_MONTH, -7));
            dateRangePanel.setToDate(DateUtilities.shiftDate(DateUtilities.getCurrentDate(), Calendar.DAY_OF_MONTH, 90));
        }
        return dateRangePanel;
    }

    /**
     * The trailing empty label takes the spare width, keeping Search and Reset packed at the left.
     */
    private SBPanel getSearchButtonsPnl() {
        if (pnlSearchButtons == null) {
            pnlSearchButtons = new SBPanel();
            pnlSearchButtons.setLayout(new GridBagLayout());
            FluentGridBagHelper helper = new FluentGridBagHelper(pnlSearchButtons);
            helper.x(0).y(0).weightX(0).weightY(0).insets(0, 0, 5, 0).anchorNW().fillNone().add(getBtnSearch());
            helper.x(1).y(0).weightX(0).weightY(0).insets(0, 5, 5, 5).anchorNW().fillNone().add(getBtnReset());
            helper.x(2).y(0).weightX(1).weightY(0).insets(0, 0, 0, 0).anchorNW().fillHoriz().add(new SBLabel(""));
        }
        return pnlSearchButtons;
    }

    private SBI18NButton getBtnSearch() {
        if (btnSearch == null) {
            btnSearch = new SBI18NButton("INIsearch");
        }
        return btnSearch;
    }

    private SBI18NButton getBtnReset() {
        if (btnReset == null) {
            btnReset = new SBI18NButton("INIreset");
        }
        return btnReset;
    }

    /**
     * Nav button whose action key EXPORT_STATUS_SUMMARY reaches notifyAction and notifyReturn.
     */
    private SBNavButton getBtnExport() {
        if (btnExport == null) {
            btnExport = new SBNavButton(EXPORT_STATUS_SUMMARY, "PAY_INIexport");
        }
        return btnExport;
    }

    /**
     * Nav button whose action key PRINT reaches notifyAction.
     */
    private SBI18NButton getBtnPrint() {
        if (btnPrint == null) {
            btnPrint = new SBNavButton(PRINT, "INIprint");
        }
        return btnPrint;
    }

    /**
     * The weighted empty label in column 0 absorbs the width, pushing Export and Print to the
     * right edge.
     */
    private SBPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new SBPanel();
            buttonPanel.setLayout(new GridBagLayout());
            buttonPanel.add(new SBLabel(""), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), 0, 0));
            buttonPanel.add(getBtnExport(), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 5), 0, 0));
            buttonPanel.add(getBtnPrint(), new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 0), 0, 0));
        }
        return buttonPanel;
    }

    /**
     * Clears the error marking on the date range panel; a business exception is only logged.
     */
    private void removeErrors() {
        try {
            getDateRangePnl().resetError();
        } catch (TanzaniteBusinessException e) {
            log.warning("TanzaniteBusinessException in CVADormantSearchView.removeErrors()" +e.getMessage());
        }
    }

    // ScreenComponent methods

    public boolean validateScreen() {
        // Runs the date checks and repaints. On failure it replaces any shown messages with the
        // new list and returns false; with no messages it returns true.
        List<SBMessage> errorMessages = validateScreenElements();
        this.repaint();
        this.revalidate();
        if (errorMessages.size() == 0)
            return true;
        else {
            resetMessage();
            setMessages(errorMessages);
            return false;
        }

    }

    /**
     * A business exception from the date checks is logged and the messages collected so far are
     * returned, so validation can report success when the checks were interrupted.
     */
    protected List<SBMessage> validateScreenElements() {
        List<SBMessage> errorMessages = new ArrayList<SBMessage>();
        try {
            errorMessages.addAll(validateDateFieldValues());
        } catch (TanzaniteBusinessException e) {
            log.warning("TanzaniteBusinessException in CVADormantSearchView.validateScreenElements()" +e.getMessage());
        }

        return errorMessages;
    }

    /**
     * Both buttons use threaded listeners. Setup decides whether to continue, the background step
     * fetches into dormantCounterpartyListTO, and updateScreen rebuilds the table from that field.
     */
    protected void addListeners() {

        btnSearch.addActionListener(new ThreadedActionListener() {
            private Boolean flag = false;

            @Override
            public void actionPerformed(ActionEvent actionevent) {

                try {
                    // Captures the entered dates before validating, so getFromDate and getToDate
                    // reflect this search even if validation fails.
                    fromDate = getDateRangePnl().getFromDate();
                    toDate = getDateRangePnl().getToDate();
                } catch (TanzaniteBusinessException e1) {
                    log
                            .warning("TanzaniteBusinessException in CVADormantSearchView.addListeners()" +e1.getMessage());
                }
                resetMessage();
                removeErrors();
                flag = validateScreen();
                // Continues the threaded listener flow after the local validation.
                super.actionPerformed(actionevent);
            }

            @Override
            public boolean setupForBackgroundTask(ThreadedActionContext actionContext) {
                // Validation runs a second time here, and its result is what this step returns.
                super.setupForBackgroundTask(actionContext);
                resetMessage();
                return validateScreen();
            }

            @Override
            public Object performBackgroundTask(ThreadedActionContext actionContext) {
                super.performBackgroundTask(actionContext);
                // The empty object is replaced at once by the fetch result, which is whatever the
                // flow controller returns for the current query.
                dormantCounterpartyListTO = new DormantCounterpartyListTO();
                dormantCounterpartyListTO = retreiveBatches();
                return null;
            }

            @Override
            public void updateScreen(ThreadedActionContext actionContext) {
                super.updateScreen(actionContext);
                List<Data> dormantList = new ArrayList<Data>();
                if (dormantCounterpartyListTO != null) {
                    List<DormantCounterpartyTO> unDormantList = dormantCounterpartyListTO.getDormantCounterparty();
                    if (unDormantList != null && unDormantList.size() > 0) {
						// Reloads second references before building rows so beneficiaries added
						// since the last load get their reference; this happens only when the
						// result has rows.
						loadSecondReference();
                        Iterator iterator = unDormantList.iterator();
                        while (iterator.hasNext()) {
                            DormantCounterpartyTO dormantCounterpartyTO = (DormantCounterpartyTO) iterator.next();
                            Data data = TransferObjectUtil.returnAsData(dormantCounterpartyTO);
                            if (data.getValue("EntityType") != null && data.getValue("EntityType").equalsIgnoreCase("I") && data.getValue("Surname") != null) {
                                data.addValue("Name", data.getValue("Surname") + ", " + data.getValue("Name"));
                            }
                            data=hideBeneficiaryDetails(dormantCounterpartyTO, data);
                            for (Map.Entry<Long, String> entry : secRef.entrySet()) {
								String key = entry.getKey().toString();
								if (key.equals(data.getValue(ENTITYKEY))) {
									data.addValue(SECONDBENEFICIARY, entry.getValue());
									}
							}
                            dormantList.add(data);
                        }
                    }
                    // Unlike the initial fill, this path does not reinstall renderers and editors.
                    getBatchStatusSummaryTable().getSBTable3().setData(dormantList);
                    if (dormantCounterpartyListTO != null && dormantCounterpartyListTO.getList().size() > 0) {
                        getBtnPrint().setEnabled(true);
                        getBtnExport().setEnabled(true);
                    } else {
                        showInformationMessage("gMSGnoMatchingResults");
                        getBtnPrint().setEnabled(false);
                        getBtnExport().setEnabled(false);
                    }
                }
                updateIcons();
            }
        });

        // Reset restores the default date window and clears the result list before fetching again;
        // its setup always returns true, so no date validation runs.
        btnReset.addActionListener(new ThreadedActionListener() {
            @Override
            public boolean setupForBackgroundTask(ThreadedActionContext actionContext) {
                reset();
                try {
                    dormantCounterpartyListTO = new DormantCounterpartyListTO();
                    return true;
                } catch (Exception e) {
                    throw new RuntimeException("Error while getting data for Seach", e);
                }
            }

            @Override
            public Object performBackgroundTask(ThreadedActionContext actionContext) {
                super.performBackgroundTask(actionContext);
                // Fetches with the default dates just restored by reset().
                dormantCounterpartyListTO = new DormantCounterpartyListTO();
                dormantCounterpartyListTO = retreiveBatches();
                return null;
            }

            @Override
            public void updateScreen(ThreadedActionContext actionContext) {
                // Clears messages before rebuilding, so any earlier errors disappear once the
                // reset results show.
                resetMessage();
                List<Data> dormantList = new ArrayList<Data>();
                if (dormantCounterpartyListTO != null) {
                    List<DormantCounterpartyTO> unDormantList = dormantCounterpartyListTO.getDormantCounterparty();
                    if (unDormantList != null && unDormantList.size() > 0) {
						loadSecondReference();
                        Iterator iterator = unDormantList.iterator();
                        while (iterator.hasNext()) {
                            DormantCounterpartyTO dormantCounterpartyTO = (DormantCounterpartyTO) iterator.next();
                            Data data = TransferObjectUtil.returnAsData(dormantCounterpartyTO);
                            if (data.getValue("EntityType") != null && data.getValue("EntityType").equalsIgnoreCase("I") && data.getValue("Surname") != null) {
                                data.addValue("Name", data.getValue("Surname") + ", " + data.getValue("Name"));
                            }
                            data=hideBeneficiaryDetails(dormantCounterpartyTO, data);
								for (Map.Entry<Long, String> entry : secRef.entrySet()) {
									String key = entry.getKey().toString();
									if (key.equals(data.getValue(ENTITYKEY))) {
										data.addValue(SECONDBENEFICIARY, entry.getValue());
									}
								}
                                dormantList.add(data);
                            
                        }
                    }
                    getBatchStatusSummaryTable().getSBTable3().setData(dormantList);
                    if (dormantCounterpartyListTO != null && dormantCounterpartyListTO.getList().size() > 0) {
                        getBtnPrint().setEnabled(true);
                        getBtnExport().setEnabled(true);
                    } else {
                        showInformationMessage("gMSGnoMatchingResults");
                        getBtnPrint().setEnabled(false);
                        getBtnExport().setEnabled(false);
                    }
                }
                updateIcons();
            }

        });
    }
/***
 * Fetch list of dormant beneficiaries
 * @return
 */
    private DormantCounterpartyListTO retreiveBatches() {
        // Calls the "fetchDormantBeneficiary" flow with the query built from the current panel
        // dates; the query is null if those dates cannot be read.
        return (DormantCounterpartyListTO) FlowFactory.getInstance().getFlowController().getTO("fetchDormantBeneficiary", getQueryParameters());
    }
/**
 * Get all input parameters from UI 
 * @return
 */
    private DormantCounterpartyQueryTO getQueryParameters() {
        // Copies the panel dates into the shared query and sets both the credit/debit indicator
        // and the transaction type to 'C'. If a date cannot be read, it logs and returns null
        // instead.
        try {
            fromDate = dateRangePanel.getFromDate();
            toDate = dateRangePanel.getToDate();
            queryTO.setToDate(toDate);
            queryTO.setFromDate(fromDate);
            queryTO.setCreditDebitIndicator('C');
            queryTO.setTransactionType('C');
        } catch (TanzaniteBusinessException e) {
            log.info(e.getMessage().toString());
            return null;
        }
        return queryTO;
    }
   
    
    /**
     * Applies the same default window as getDateRangePnl, a week back to ninety days ahead, and
     * re-enables both output buttons whatever the previous result was.
     */
    private void reset() {
        if (dateRangePanel != null) {
            dateRangePanel.resetError();
            dateRangePanel.setFromDate(DateUtilities.shiftDate(DateUtilities.getCurrentDate(), Calendar.DAY_OF_MONTH, -7));
            dateRangePanel.setToDate(DateUtilities.shiftDate(DateUtilities.getCurrentDate(), Calendar.DAY_OF_MONTH, 90));
        }
        getBtnPrint().setEnabled(true);
        getBtnExport().setEnabled(true);
    }

    /**
     * Date from and date to validation handling
     * @return
     * @throws TanzaniteBusinessException
     */
    private List<SBMessage> validateDateFieldValues() throws TanzaniteBusinessException {
        // Checks run in order: format of the to date, format of the from date, completeness of
        // each, and finally range order. Each failure clears the table through setupDataInTable
        // and marks the field in error.
        List<SBMessage> errorMessages = new ArrayList<SBMessage>();

        // Clears earlier error marks so only problems found in this pass remain shown.
        getDateRangePnl().getFromCalendarTextField().getTxtDate().resetError();
        getDateRangePnl().getToCalendarTextField().getTxtDate().resetError();
        getDateRangePnl().getFromCalendarTextField().getTxtDate().repaint();
        getDateRangePnl().getToCalendarTextField().getTxtDate().repaint();
        SBMessage errOnToDate = getDateRangePnl().getToCalendarTextField().getTxtDate().validateDate();

        if (errOnToDate != null) {
            setupDataInTable();

            errorMessages.add(new SBMessage(0, "MSGinvalidToDateFormat", new String[] {
                    Internationalizer.getInstance().retrieveValue("INIdate"),
                    getDateRangePnl().getToCalendarTextField().getTxtDate().getPattern() }));
            getDateRangePnl().getToCalendarTextField().getTxtDate().setInError("MSGinvalidToDateFormat",
                    new String[] { Internationalizer.getInstance().retrieveValue("PAY_INItoDateRange"),
                            getDateRangePnl().getToCalendarTextField().getTxtDate().getPattern() });
        }
        SBMessage errOnFromDate = getDateRangePnl().getFromCalendarTextField().getTxtDate().validateDate();

        if (errOnFromDate != null) {
            setupDataInTable();

            errorMessages.add(new SBMessage(0, "MSGinvalidFromDateFormat", new String[] {
                    Internationalizer.getInstance().retrieveValue("INIdate"),
                    getDateRangePnl().getToCalendarTextField().getTxtDate().getPattern() }));
            getDateRangePnl().getFromCalendarTextField().getTxtDate().setInError("MSGinvalidFromDateFormat",
                    new String[] { Internationalizer.getInstance().retrieveValue("PAY_INIfromDateRange"),
                            getDateRangePnl().getToCalendarTextField().getTxtDate().getPattern() });
        }

        // These local strings shadow the date fields and hold the raw text. Both completeness
        // checks measure against the from field's pattern.
        String fromDate = getDateRangePnl().getFromCalendarTextField().getTxtDate().getText();
        String pattern = getDateRangePnl().getFromCalendarTextField().getTxtDate().getPattern();
        String toDate = getDateRangePnl().getToCalendarTextField().getTxtDate().getText();

        boolean isMsgAdded = false;
        // A date counts as incomplete when its text is shorter than the pattern: a 6-character
        // entry against a 10-character pattern fails. The null test comes first so trim is never
        // called on null text.
        if (getDateRangePnl().getFromCalendarTextField().getTxtDate().getText() == null || (errOnFromDate == null && fromDate.trim().length() < pattern.length())) {
            setupDataInTable();
            errorMessages.add(new SBMessage(0, "PAY_INIsearchRange", new String[] { Internationalizer.getInstance().retrieveValue(
                    "PAY_INIsearchRange"), }));
            getDateRangePnl().getFromCalendarTextField().getTxtDate().setInError("PAY_INIsearchRange",
                    new String[] { Internationalizer.getInstance().retrieveValue("PAY_INIsearchRange"), });
            getDateRangePnl().getFromCalendarTextField().getTxtDate().setInError("PAY_INIsearchRange",
                    new String[] { Internationalizer.getInstance().retrieveValue("PAY_INIsearchRange"), });
            isMsgAdded = true;
        }
        // When both dates are incomplete, only one range message is added, but both fields are
        // still marked.
        if (getDateRangePnl().getToCalendarTextField().getTxtDate().getText() == null || (errOnToDate == null && toDate.trim().length() < pattern.length())) {
            setupDataInTable();
            if (!isMsgAdded)
                errorMessages.add(new SBMessage(0, "PAY_INIsearchRange", new String[] {
                        Internationalizer.getInstance().retrieveValue("PAY_INIsearchRange"), }));
            getDateRangePnl().getToCalendarTextField().getTxtDate().setInError("PAY_INIsearchRange",
                    new String[] { Internationalizer.getInstance().retrieveValue("PAY_INIsearchRange"), });
        }

        // The range is compared only when the format and completeness checks all passed, so the
        // panel getters can parse both values.
        if (errorMessages.size() == 0) {
            Date validToDate = getDateRangePnl().getToDate();
            Date validFromDate = getDateRangePnl().getFromDate();
            // An empty date becomes the minimum or maximum usable date, so a missing end leaves
            // the range open on that side.
            if (validFromDate == null)
                validFromDate = DateConverter2.getUsabilityMinimumDate();
            if (validToDate == null)
                validToDate = DateConverter2.getUsabilityMaximumDate();

            // after is strict, so a range that starts and ends on the same day passes.
            if (validFromDate.after(validToDate)) {
                setupDataInTable();
                errorMessages.add(new SBMessage(0, "PAY_ERRinvalidDateRange"));
                getDateRangePnl().getFromCalendarTextField().getTxtDate().setInError("MSGinvalidDateRange",
                        new String[] { Internationalizer.getInstance().retrieveValue("PAY_INIdateRange") });
            }
        }
        return errorMessages;
    }

    /**
     * Shows a single message with severity 1, the level this file uses for information; error
     * messages use 0.
     */
    public void showInformationMessage(String iniMessage) {
        log.logp(Level.FINE, className, "showInformationMessage", "Entering into showInformationMessage method");
        SBMessage[] message = new SBMessage[1];
        message[0] = new SBMessage(1, iniMessage);
        this.setMessage(message[0]);
        log.logp(Level.FINE, className, "showInformationMessage", "Exiting from showInformationMessage method");
    }

    public void showErrorMessage(String iniMessage) {
        log.logp(Level.FINE, className, "showInformationMessage", "Entering into showInformationMessage method");
        SBMessage[] message = new SBMessage[1];
        message[0] = new SBMessage(0, iniMessage);
        this.setMessage(message[0]);
        log.logp(Level.FINE, className, "showInformationMessage", "Exiting from showInformationMessage method");
    }

    /**
     * Formats the last captured from date as a short date in the server time zone.
     */
    public String getFromDate() {
        return DateConverter2.renderDateAsString(fromDate, SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER);
    }

    /**
     * Formats the last captured to date the same way.
     */
    public String getToDate() {
        return DateConverter2.renderDateAsString(toDate, SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER);
    }
    /**
     * Initilization data
     */
    @Override
    public Object fetchInitializationData() {
        // Runs as the initial data fetch. It loads the dormant list for the default dates, the
        // customer's "Beneficiary" service attribute and the beneficiary list, then fills secRef.
        // loadSecondReference makes the same beneficiary call again and overwrites
        // counterPartyListTO. It returns null, so setInitializationDataOnScreen reads these fields
        // instead.
        dormantCounterpartyListTO = retreiveBatches();
        AgreementQueryTO queryTO = new AgreementQueryTO();
        queryTO.setBankingService("Beneficiary");
        this.resultTO = (BankingServiceAttributeTO) FlowFactory.getInstance().getFlowController().getTO("serviceAttributeValueForCustomer", queryTO);
        this.counterPartyListTO = (CounterPartyListTO) FlowFactory.getInstance().getFlowController().getTO("loadBeneficiaries",new BeneficiaryQueryTO());
        loadSecondReference();
        return null;
    }

    public DormantCounterpartyListTO getDormantCounterpartyListTO() {
        return dormantCounterpartyListTO;
    }

    public void setDormantCounterpartyListTO(DormantCounterpartyListTO dormantCounterpartyListTO) {
        this.dormantCounterpartyListTO = dormantCounterpartyListTO;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public Long getSelectedBeneficiaryKey() {
        return selectedBeneficiaryKey;
    }

    public void setSelectedBeneficiaryKey(Long selectedBeneficiaryKey) {
        this.selectedBeneficiaryKey = selectedBeneficiaryKey;
    }

    public String getMainPath() {
        return mainPath;
    }

    public void setMainPath(String mainPath) {
        this.mainPath = mainPath;
    }

    /**
     * Empties the table and disables Print and Export; called by each failed date check so stale
     * rows cannot be output.
     */
    public void setupDataInTable() {
        // clear the table
        List<Data> DormantList = new ArrayList<Data>();

        getBatchStatusSummaryTable().getSBTable3().setData(DormantList);
        getBtnPrint().setEnabled(false);
        getBtnExport().setEnabled(false);
    }

    /**
     * An export return shows the saved path only when a path was set after notifyAction cleared
     * it. An edit return reloads second references, and a second-reference return reinstalls the
     * cell renderers and editors.
     */
    public void notifyReturn(String notifyKey) {
        if (EXPORT_STATUS_SUMMARY.equals(notifyKey) && getMainPath() != null) {
            String[] filePath = { getMainPath() };
            SBMessage message = new SBMessage(1, "PAY_MSGdormantBeneficiarieslistSuccessfullyExported", filePath);
            setMessage(message);
            this.revalidate();
            this.repaint();
        }
		if ("Edit".equals(notifyKey)) {
			loadSecondReference();
		}
        if (SECONDBENEFICIARY.equals(notifyKey)){
        	setRendererAndEditor();
        }
    }
	   

    @Override
    public Object fetchNotifyReturnData(String notifyReturn) {
        // Re-runs the dormant fetch with the current panel dates for any return key.
        super.fetchNotifyReturnData(notifyReturn);

        return (DormantCounterpartyListTO) FlowFactory.getInstance().getFlowController().getTO("fetchDormantBeneficiary", getQueryParameters());
    }

    @Override
    public void setNotifyReturnDataOnScreen(String originalActionKey, Object dataFromFetch) {
        super.setNotifyReturnDataOnScreen(originalActionKey, dataFromFetch);
        // The fetched list goes into a local variable, so the field used by notifyAction keeps the
        // list from the last search or initial load.
        DormantCounterpartyListTO dormantCounterpartyListTO = (DormantCounterpartyListTO) dataFromFetch;
        List<Data> DormantList = new ArrayList<Data>();
        if (dormantCounterpartyListTO != null) {
            List<DormantCounterpartyTO> unDormantList = dormantCounterpartyListTO.getDormantCounterparty();
            if (unDormantList != null && unDormantList.size() > 0) {
                Iterator iterator = unDormantList.iterator();
                while (iterator.hasNext()) {
                    DormantCounterpartyTO dormantCounterpartyTO = (DormantCounterpartyTO) iterator.next();
                    Data data = TransferObjectUtil.returnAsData(dormantCounterpartyTO);
                    if (data.getValue("EntityType") != null && data.getValue("EntityType").equalsIgnoreCase("I") && data.getValue("Surname") != null) {
                        data.addValue("Name", data.getValue("Surname") + ", " + data.getValue("Name"));
                    }
                    data=hideBeneficiaryDetails(dormantCounterpartyTO, data);
					for (Map.Entry<Long, String> entry : secRef.entrySet()) {
						String key = entry.getKey().toString();
						if (key.equals(data.getValue(ENTITYKEY))) {
							data.addValue(SECONDBENEFICIARY, entry.getValue());
						}
					}
                    DormantList.add(data);
                }
            }
            getBatchStatusSummaryTable().getSBTable3().setData(DormantList);
            if (dormantCounterpartyListTO != null && dormantCounterpartyListTO.getList().size() > 0) {
                getBtnPrint().setEnabled(true);
                getBtnExport().setEnabled(true);
            } else {
                showInformationMessage("gMSGnoMatchingResults");
                getBtnPrint().setEnabled(false);
                getBtnExport().setEnabled(false);
            }

            updateIcons();
        }

    }

    public boolean isPayAlertAllowedServiceAtt() {
        return payAlertAllowedServiceAtt;
    }

    public void setPayAlertAllowedServiceAtt(boolean payAlertAllowedServiceAtt) {
        this.payAlertAllowedServiceAtt = payAlertAllowedServiceAtt;
    }

    public String getDormantBeneficiary() {
        return dormantBeneficiary;
    }

    public void setDormantBeneficiary(String dormantBeneficiary) {
        this.dormantBeneficiary = dormantBeneficiary;
    }
	/**
	 * Masks a row when its object has the hide flag set and the view-details check fails. Code
	 * becomes null, which the renderer shows as a blank label with a tooltip; name, amount and
	 * currency get the marker text.
	 */
	private Data hideBeneficiaryDetails(
			DormantCounterpartyTO dormantCounterpartyTO, Data data) {
		// FAP Status Check
		boolean checkForViewBeneficiaryDetailsFAP = HideBeneficairyCheck
				.checkForViewBeneficiaryDetailsFAP();
		if (dormantCounterpartyTO.isHidebeneficiaryenabled()
				&& !checkForViewBeneficiaryDetailsFAP) {
			data.addValue("Code", null);
			data.addValue("Name", HIDE_BEN);
			data.addValue("TransactionAmount", HIDE_BEN);
			data.addValue("TransferCurrency", HIDE_BEN);
 		}
		return data;
	}
	/**
	 * Installs a renderer and an editor that handle only the Code and Reference keys and return
	 * null for every other key. Code shows a hyperlink firing "BeneficiaryDetails", or a blank
	 * label when null. Reference shows an empty-text label, a label built from the first
	 * reference, or a hyperlink firing the second-reference action when a second reference exists.
	 */
	private void setRendererAndEditor(){
		getBatchStatusSummaryTable()
		.getSBTable3()
		.setExternalTableCellRendererProvider(
				new ExternalTableCellRendererProvider() {

					// One label and one hyperlink, both opaque red, are shared by every Reference
					// cell this renderer draws; each call resets their text before returning them.
					private SBI18NLabel label = new SBI18NLabel();
					private SBNavHyperLink hyperlink;

					{
						label.setBackground(Color.RED);
						label.setOpaque(true);

						hyperlink = new SBNavHyperLink(SECONDBENEFICIARY);
						hyperlink.setBackground(Color.RED);
						hyperlink.setOpaque(true);
					}

					public Component getTableCellRendererComponent(
							SBAbstractTable3 table, Object value,
							String dataKey, Data dataForRow,
							SBExternalRenderer3 externalRenderer) {

						// Code cells get a new component on each call, so the shared instances are
						// used only for Reference cells.
						if ("Code".equals(dataKey)) {
							if (value == null) {
								SBDetailLabel label = new SBDetailLabel();
								label.setToolTipText("Beneficiary detials are hidden due to access permission");
								return label;
							} else {
								SBNavHyperLink hyperlink = new SBNavHyperLink(
										(String) value, (String) value,
										"BeneficiaryDetails",
										1);
								hyperlink.setBackground(Color.lightGray);
								return hyperlink;
							}
						} else if ("Reference".equals(dataKey)) {
							if (dataForRow.getValue("Reference")==null) {
								label.setText("PAY_INIempty");
								return label;
							} else if (dataForRow.getValue(SECONDBENEFICIARY)==null) {
								label.setText("PAY_INIFirstReference",dataForRow.getValue("Reference"));
								return label;
							} else {
								hyperlink.setText((String) value);
								return hyperlink;
							}
						}

						return null;
					}
				});

		// Mirrors the renderer so clicks on Code and Reference cells reach the same nav hyperlinks
		// while the cell is being edited.
		ExternalTableCellEditorProvider externalTableCellEditorProvider = new ExternalTableCellEditorProvider() {
			private SBI18NLabel label = new SBI18NLabel();
			private SBNavHyperLink hyperlink;

			{
				label.setBackground(Color.RED);
				label.setOpaque(true);

				hyperlink = new SBNavHyperLink(SECONDBENEFICIARY);
				hyperlink.setBackground(Color.RED);
				hyperlink.setOpaque(true);
			}

			// Returns the text of the shared instance matching the component's type, not of the
			// component passed in; any other component gives null.
			public Object getCellEditorValue(Component displayedComponent) {

				if (displayedComponent instanceof SBNavHyperLink) {
					return hyperlink.getText();
				} else if (displayedComponent instanceof SBI18NLabel) {
					return label.getText();
				}

				return null;
			}

			@Override
			public Component getTableCellEditorComponent(
					SBAbstractTable3 table, Object value, String dataKey,
					Data dataForRow, SBExternalEditor3 externalEditor) {

				if ("Code".equals(dataKey)) {
					if (value == null) {
						SBDetailLabel label = new SBDetailLabel();
						label.setToolTipText("Beneficiary Detials are hidden due to access permission");
						return label;
					} else {
						SBNavHyperLink hyperlink = new SBNavHyperLink(
								(String) value, (String) value,
								"BeneficiaryDetails",
								1);
						hyperlink.setBackground(Color.lightGray);
						return hyperlink;
					}
				} else if ("Reference".equals(dataKey)) {
					if (dataForRow.getValue("Reference")==null) {
						label.setText("PAY_INIempty");
						return label;
					} else if (dataForRow.getValue(SECONDBENEFICIARY)==null) {
						label.setText("PAY_INIFirstReference",dataForRow.getValue("Reference"));
						return label;
					} else {
						hyperlink.setText((String) value);
						return hyperlink;
					}
				}

				return null;
			}

		};

		getBatchStatusSummaryTable().getSBTable3().setExternalTableCellEditorProvider(
				externalTableCellEditorProvider);
		updateIcons();
	}
	 /**
	  * Clears the header icon of any column titled "Beneficiary reference" or "Beneficiary code",
	  * ignoring case. The match is on the displayed column name, and only headers drawn by
	  * SBTableHeaderRenderer3 are changed.
	  */
	 public  void updateIcons()  {
		 SBTable3 table1 = getBatchStatusSummaryTable().getSBTable3();

			for (int i = 0; i < table1.getColumnCount(); i++) {
			
				String currColumn = table1.getColumnName(i);
				if(("Beneficiary reference".equalsIgnoreCase(currColumn)||"Beneficiary code".equalsIgnoreCase(currColumn))
						&&table1.getColumn(currColumn).getHeaderRenderer() instanceof SBTableHeaderRenderer3){
					 SBTableHeaderRenderer3 headerRenderer = (SBTableHeaderRenderer3)table1.getColumn(currColumn).getHeaderRenderer();
					headerRenderer.setIcon(null);
					}
			}
	    }
}
