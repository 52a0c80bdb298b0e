package za.co.sb.payments.client.collection.create;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Logger;
import javax.swing.table.TableColumn;

import org.apache.commons.lang.StringUtils;
import za.co.sb.core.client.components.calendar.SBDateFormattedField;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.coreexceptions.TanzaniteBusinessException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.payments.client.authenticatedmandates.CVACollectionMandateUtil;
import za.co.sb.payments.client.collection.issuemapper.IssueMapper;
import za.co.sb.payments.client.utils.EntryClassAndTrackingPeriodUtil;
import za.co.sb.payments.collectionservice.cva.to.ClassOfEntryTO;
import za.co.sb.payments.collectionservice.cva.to.ClassOfEntryTypeTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionCRUDTO;
import za.co.sb.payments.collectionservice.cva.to.InstrumentTO;
import za.co.sb.payments.collectionservice.cva.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.collectionservice.cva.to.TrackingPeriodTO;
import za.co.sb.payments.collectionservice.cva.to.TrackingPeriodTypeTO;
import za.co.sb.payments.collectionservice.cva.to.TracknPeriodTracknPeriodTypeTO;
import za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO;
import za.co.sb.payments.common.utils.PaymentConstants;

/**
 * Class Name: AbstractCreateCollectionInstruction
 * Base panel of the Create Collection Instruction screen.
 * It extends the SBPanel.
 */
public abstract class AbstractCreateCollectionInstruction extends SBPanel
        implements ScreenComponent, PopupAddParentPanel {

    protected InstructionCRUDTO instructionCRUDTO = null;
    private String serviceLevel=null;

    /** The Logger. */
    private final transient Logger log = LoggerFactory.getLoggerComponent().getLogger(className);


    protected String debitReferenceCode = null;
    protected String adhocCounterPartyLimit;
    protected String adhocCounterPartyCurrency;
   
    private transient EntryClassAndTrackingPeriodUtil entryClassAndTrackingUtil = null;
    private Map<String,String> trackingPeriodMap;
    InstrumentTO instrumentTO;
    protected String selectedCOE;
    protected String selectedAccountNo;
    boolean ifEnableCollectionModel=false;

    /*
     * Method comments: To populate class of entry code and description
     * 
     */
    /**
     * This method populates the Class of Entry code and description in a
     * combo box depending on the current instrument, using only its first
     * instrument transaction type
     */
    private void populateClassOfEntry()  {

        if (isClassOfEntryMandatory())  {
            if (!getDetailsPnl().getClassOfEntryComboTable().isVisible()) {
                showClassOfEntry();
            }

            List<Data> classOfEntryDataList = new ArrayList<Data>();
            InstrumentTO instrumentTO = getCurrentInstrument();

            // Only the first instrument transaction type is read. If there is none, the list stays
            // empty and the combo is cleared below. getCurrentInstrument() must not return null
            // here.
            Iterator iterator = instrumentTO.getInstrumentTransactionTypeTOs().iterator();
            if (iterator.hasNext()) {
                InstrumentTransactionTypeTO instrumentTransactionTypeTO = (InstrumentTransactionTypeTO) iterator.next();
                for (ClassOfEntryTypeTO classOfEntryTypeTO : instrumentTransactionTypeTO.getEntryClassTypeList()) {
                    for (ClassOfEntryTO classOfEntryTO : classOfEntryTypeTO.getClassOfEntryTOList()) {
                        // The value date is read again for each entry. If it cannot be read,
                        // today's date is used and the failure is logged each time.
                        Date valueDate = new Date();
                        try{
                            valueDate=getDetailsPnl().getValueDateTxt().getSelectedDate(SBDateFormattedField.DateType.FROM_DATE); 
                        }
                        catch(TanzaniteBusinessException e){
                            log.info("Error occured in "+e);
                        }
                        Date effectiveStartDate = classOfEntryTO.getEffectiveStartDate();
                        // An entry is offered only if its effective start date is on or before the
                        // value date. The start date must not be null, or compareTo throws.
                        if (valueDate.compareTo(effectiveStartDate) >= 0) {
                            Data row = new DataImpl();
                            row.addValue("CodeDiscription", classOfEntryTO.getCode() + "-" + classOfEntryTO.getDescription());
                            row.addValue("Code", classOfEntryTO.getCode());
                            row.addValue("Description", classOfEntryTO.getDescription());
                            classOfEntryDataList.add(row);
                        }
                    }
                }
            }
            getDetailsPnl().getClassOfEntryComboTable().getScrollableTable().getSBTable3().removeAllRows();
            getDetailsPnl().getClassOfEntryComboTable().getScrollableTable().getSBTable3().setData(classOfEntryDataList);
            getDetailsPnl().getClassOfEntryComboTable().setSelectedRow(rowDefaultForClassOfEntry(classOfEntryDataList));
            // selectedCOE changes only when a code is selected, so a code from an earlier call
            // stays when nothing is selected now.
            if(getDetailsPnl().getClassOfEntryComboTable().getSelectedRowValues().get("Code")!=null){
                selectedCOE = (String) getDetailsPnl().getClassOfEntryComboTable().getSelectedRowValues().get("Code");
            }
            getCollectFromPnl().setClassOfEntryDataList(classOfEntryDataList);

            //Set the class of entry combo box in the table for each row
            getCollectFromPnl().entryClassEditorComboTable.getScrollableTable().getSBAbstractTable3().getSelectionModel().clearSelection();
            getCollectFromPnl().entryClassEditorComboTable.setTableData(getCollectFromPnl().getClassOfEntryDataList());
            getCollectFromPnl().entryClassEditorComboTable.getScrollableTable().getSBTable3().hideColumn("CodeDiscription");
            getDetailsPnl().getClassOfEntryComboTable().getScrollableTable().getSBTable3().hideColumn("CodeDiscription");
            getDetailsPnl().getClassOfEntryComboTable().getScrollableTable().getSBTable3().hideColumn("ClassOfEntryKey");
        } else {
            // The selection is cleared as well as hidden, so no earlier class of entry stays
            // selected.
            getDetailsPnl().getClassOfEntryLbl().hide();
            getDetailsPnl().getClassOfEntryComboTable().hide();
            getDetailsPnl().getClassOfEntryComboTable().setSelectedIndex(-1);
            getCollectFromPnl().getTransactionsTbl().getSBTable3().hideColumn("EntryClass");
        }
    }

    /*
     * Method comments: Default Row for class of entry 
     * 
     */
    /**
     * This method returns the default row for the class of entry: the position
     * of code "44" among the sorted codes when the ordering account country
     * code is "NA", otherwise -1
     * 
     * @param classOfEntryDataList
     * 
     */

    private int rowDefaultForClassOfEntry(List<Data> classOfEntryDataList) {
        // Gives the index of "44" in the sorted code list, not its position in
        // classOfEntryDataList. For example, codes 52, 44, 10 sort to 10, 44, 52 and give 1. The
        // sort is by string, so "100" comes before "44". Any other country code, or no "44", gives
        // -1.
        int rowDefault = -1;
        if ("NA".equals(getOrderingAccountCountryCode())) {
            List<String> lst = new ArrayList<String>();

            // A null list skips the loop, so the result is -1.
            for (int i = 0; classOfEntryDataList != null && i < classOfEntryDataList.size(); i++) {
                lst.add(classOfEntryDataList.get(i).getValue("Code"));
            }
            Collections.sort(lst);
            for (int i = 0; i < lst.size(); i++) {
                if (lst.get(i).equals("44")) {
                    rowDefault = i;
                    break;
                }
            }
        }
        return rowDefault;
    }

    /*
     * Method comments: To show class of entry
     * 
     */
    /**
     * This method displays the Label and combo for Class of Entry and the
     * entry class column of the transactions table.
     * 
     */
    private void showClassOfEntry() {
        getDetailsPnl().getClassOfEntryLbl().setVisible(true);
        getDetailsPnl().getClassOfEntryComboTable().setVisible(true);
        // The combo is emptied before populateClassOfEntry refills it.
        getDetailsPnl().getClassOfEntryComboTable().removeAllItems();
        getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("EntryClass");
        String entryClassI18NHeaderVal = Internationalizer.getInstance().retrieveValue("PAY_INIclassOfEntry");

        // Columns here are matched by the translated header text, so the match depends on the
        // current locale's value for PAY_INIclassOfEntry. Setting the renderer to null falls back
        // to the table's default renderer.
        for(int i = 0; i < getCollectFromPnl().getTransactionsTbl().getSBTotalTable3().getColumnModel().getColumnCount(); i++) {
            TableColumn aColumn = getCollectFromPnl().getTransactionsTbl().getSBTotalTable3().getColumnModel().getColumn(i);
            if (aColumn.getIdentifier().equals(entryClassI18NHeaderVal)) {
                aColumn.setCellRenderer(null);
                break;
            }
        }
        SBAbstractTable3 payToTable = getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3();
        int coeColumnModelIndex = payToTable.getTableModel().getColumnDefinitionIndex("EntryClass");
        int coeColumnViewIndex = payToTable.convertColumnIndexToView(coeColumnModelIndex);
        // A view index of -1 means the column is not shown. Moving it to view position 6 needs at
        // least seven visible columns, or Swing rejects the move.
        if (coeColumnViewIndex != -1) {
            (getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3()).moveColumn(coeColumnViewIndex, 6);
        }
    }

    /**
     * This method is to get the entry class and tracking period util,
     * creating it on first use
     *
     * @return the entry class and tracking period util
     */
    
    public EntryClassAndTrackingPeriodUtil getEntryClassandTrackingUtil() {
        // Created on the first call and reused afterwards.
        if(entryClassAndTrackingUtil==null){
              entryClassAndTrackingUtil= new EntryClassAndTrackingPeriodUtil();
        }
        return entryClassAndTrackingUtil;
    }
    
    /**
     * This method is to get tracking period map
     *
     * @return the tracking period map
     */

    public Map<String,String> getTrackingPeriodMap() {
        return trackingPeriodMap;
    }

    /**
     * This method is to set tracking period map
     *
     * @param trackingPeriodMap
     */
    public void setTrackingPeriodMap(Map<String,String> trackingPeriodMap) {
        this.trackingPeriodMap = trackingPeriodMap;
    }

    /*
     * Method Intent: To highlight cut off breached transactions.
     *
     */
    /**
     * This method updates a transaction table with the cutoff breached
     * transactions highlighted
     */    
    protected void highlightCutOffBreachedTransaction(IssueMapper issueMapper) {

        Map transIssueMap = issueMapper.getAllTransInError();
        SBAbstractTable3 transactiontbl = getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3();
        List<Data> datas = new ArrayList<Data>();
        List<String> debtorIds = new ArrayList<String>();
        String mandateReferenceIdentifier = "MandateReference:"; //we add this to the mandate reference so that it does not get mixed up with the beneficiaryKey
        for (TransactionCRUDTO transactionCRUDTO : instructionCRUDTO.getDebitTransactions()) {
            boolean isCutOffBreached = isCutOffBreachedTransaction(transIssueMap, transactionCRUDTO);
            if (isCutOffBreached) {
                if (transactionCRUDTO.getBeneficiaryKey() != null) {
                    debtorIds.add(transactionCRUDTO.getBeneficiaryKey().toString());
                } else if (transactionCRUDTO.getMandateReference() != null) {
                    debtorIds.add(mandateReferenceIdentifier + transactionCRUDTO.getMandateReference());
                }
            }
        }
        for (int i = 0; i < transactiontbl.getRowCount(); i++) {
            Data data = transactiontbl.getDataForRow(i);
            // A row with neither key compares as "", which no prefixed mandate entry can equal.
            String rowBenId = "";
            if (data.hasValueKey("EntityKey")) {
                rowBenId = data.getValue("EntityKey");
            } else if (data.hasValueKey("MandateReference")) {
                // Rows are keyed by EntityKey before MandateReference, the same precedence as
                // beneficiary key before mandate reference above. Both sides must use the same
                // prefix to match.
                rowBenId = mandateReferenceIdentifier + data.getValue("MandateReference");
            }
            if (debtorIds.contains(rowBenId)) {
                // Every row gets an explicit "true" or "false", so highlights from an earlier call
                // are overwritten.
                data.addValue("cutOffBreached", "true");
            } else {
                data.addValue("cutOffBreached", "false");
            }
            datas.add(data);
        }

        // The table is reloaded with the same Data objects, now carrying the flag.
        transactiontbl.removeAll();
        transactiontbl.setData(datas);
    }

    /*
     * Method Intent: To check if the transaction has cut off breached.
     *
     */
    private boolean isCutOffBreachedTransaction(Map transIssueMap, TransactionCRUDTO transactionCRUDTO) {

        boolean cutOffBreached = false;
        // The issue map is keyed by the transaction id as a string, so the id must not be null. A
        // transaction with no entry counts as not breached.
        Set<IssueMapper.field> issues = (Set) transIssueMap.get(transactionCRUDTO.getTransactionId().toString());
        if (issues != null) {
            for (Iterator iterator = issues.iterator(); iterator.hasNext();) {
                IssueMapper.field val = (IssueMapper.field) iterator.next();
                if (val.equals(IssueMapper.field.cutOffTimeBreached)) {
                    cutOffBreached = true;
                    break;
                }
            }
        }
        return cutOffBreached;
    }

    /*
     * Method Intent: To reset the cut off breached transactions with original
     * values.
     *
     */

    protected void resetHighlightedTransaction() {
        SBAbstractTable3 transactiontbl = getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3();
        List<Data> datas = new ArrayList<Data>();
        for (int i = 0; i < transactiontbl.getRowCount(); i++) {
            Data data = transactiontbl.getDataForRow(i);
            // Only rows that already carry the flag are set to "false". Rows never highlighted are
            // left without the key.
            if (data.hasValueKey("cutOffBreached")) {
                data.addValue("cutOffBreached", "false");
            }
            datas.add(data);
        }
        transactiontbl.removeAll();
        transactiontbl.setData(datas);
    }
    
            public void populateDataForACTransactions() {
                 // The tracking period map is built only once, then reused while it is non-empty.
                 // The debit sequence types below are repopulated on every call.
                 if (trackingPeriodMap == null || trackingPeriodMap.isEmpty()) {
                     trackingPeriodMap = getEntryClassandTrackingUtil().populateTrackingPeriodCombo(getCurrentInstrument(), getCollectFromPnl().getUpdateTrackingDaysReference());
                     getCollectFromPnl().setTrackingPeriodMap(trackingPeriodMap);
                     getCollectFromPnl().getUpdateTrackingDaysReference().setSelectedIndex(-1);
                     getCollectFromPnl().getAcTransTblComboRenderer().populateTrackingDays(trackingPeriodMap);
                   
                }
                  getCollectFromPnl().getAcTransTblComboRenderer().populateDebitSequenceType(getCollectFromPnl().getDebitSequenceMap());
            }

    public String getDebitReferenceCode() {
        return debitReferenceCode;
    }

    public void setDebitReferenceCode(String debitReferenceCode) {
        this.debitReferenceCode = debitReferenceCode;
    }

    /**
     * This method is to get account number
     *
     * @return the selected account number
     */
    public String getSelectedAccountNo() {
        // This reads the collect-to panel, not the field set by setSelectedAccountNo.
        return getCollectToPnl().getSelectedAccountNumber();
    }
    /**
     * This method is to set account number
     *
     * @param selectedAccountNo
     */
    public void setSelectedAccountNo(String selectedAccountNo) {
        this.selectedAccountNo = selectedAccountNo;
    }
    
    public boolean getIfEnableCollectionModel() {
        return ifEnableCollectionModel;
    }

    /**
     * This method is to set collection model
     *
     * @param ifEnableCollectionModel
     */
    public void setIfEnableCollectionModel(boolean ifEnableCollectionModel) {
        this.ifEnableCollectionModel = ifEnableCollectionModel;
    }
    
  
    protected void updateDebtorRefForAC() {
        // Debtor references are rebuilt only for DebiCheck service levels. Otherwise the table is
        // left as it is.
        if(PaymentConstants.isDebiCheckServiceLevel(getServiceLevel())){
            List<Data> dataList=getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel().getData();
            if(dataList!=null){
                for(Data data:dataList){
                    String debtorRef = CVACollectionMandateUtil.populateDebtorReference(data, getValueDate());
                    // Rows marked Represented keep their existing ACDebtorReference.
                    // CounterPartyReference is overwritten on every row.
                    if(!data.hasValueKey("DebitSequenceType")||!"Represented".equals(data.getValue("DebitSequenceType"))){
                        data.addValue("ACDebtorReference", debtorRef);
                    }
                    data.addValue("CounterPartyReference", debtorRef);
                }
                getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().getTableModel().setData(dataList);
            }
        }
    }

    /**
     * This method is to get the value date
     *
     * @return the value date, or null if it cannot be read
     */
    public Date getValueDate() {
        try {
            return getDetailsPnl().getValueDateTxt().getTxtDate().getDate();
        } catch (TanzaniteBusinessException e) {
            log.warning("Err occured while retriving date");
        }
        // Returns null when the date cannot be read, so callers must allow a null value date.
        return null;
    }
    
    public void setServiceLevel(String serviceLevel) {
        this.serviceLevel = serviceLevel;        
    }
    
    public void populateDataForTrackingPeriodColumn() {
        if (trackingPeriodMap == null || trackingPeriodMap.isEmpty()) {
            InstrumentTO instrumentDetails = getCurrentInstrument();
            if (instrumentDetails != null && instrumentDetails.getInstrumentTransactionTypeTOs() != null) {
                // Each transaction type that has tracking period types rebuilds the map, so the
                // last such type decides the map's contents. The combo keeps collecting items from
                // every one of them.
                for (InstrumentTransactionTypeTO instrumentTransactionTypeTO : instrumentDetails.getInstrumentTransactionTypeTOs() ) {
                    if (instrumentTransactionTypeTO.getTrackingPeriodTypeList() != null && !instrumentTransactionTypeTO.getTrackingPeriodTypeList().isEmpty()) {
                        trackingPeriodMap = populateTrackingPeriodCode(instrumentTransactionTypeTO.getTrackingPeriodTypeList(),getCollectFromPnl().getUpdateTrackingDaysReference());
                        updatetrackingDaysReference();
                    }
                }
            }
        }
        // Column and panel visibility are refreshed even when the map already existed.
        showOrhideTrackingPeriod();
    }


    /**
     * This needs trackingPeriodMap to be non-null. It is called only right after
     * populateTrackingPeriodCode has assigned it.
     */
    private void updatetrackingDaysReference() {
            if(!trackingPeriodMap.isEmpty()){
                getCollectFromPnl().getUpdateTrackingDaysReference().setSelectedIndex(-1);
                getCollectFromPnl().getAcTransTblComboRenderer().populateTrackingDays(trackingPeriodMap);
            }
        }
    
    public void showOrhideTrackingPeriod(){
        // The tracking period column and panel are shown only when the map has entries.
        if (trackingPeriodMap != null && !trackingPeriodMap.isEmpty()){
            getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().showColumn("TrackingPeriod");
            getCollectFromPnl().getTrackingDaysReferencePnl().setVisible(true);
            getCollectFromPnl().setTrackingPeriodMap(trackingPeriodMap);
           }else {
               getCollectFromPnl().getTransactionsTbl().getSBAbstractTable3().hideColumn("TrackingPeriod");
               getCollectFromPnl().getTrackingDaysReferencePnl().setVisible(false);
           }
    }
    private Map<String,String> populateTrackingPeriodCode(List<TrackingPeriodTypeTO> trackingPeriodTypeList, SBJComboBox combo)  {
        // The map is a TreeMap, so it iterates in code order, while the combo receives
        // descriptions in list order and is never cleared here. A repeated code keeps the last
        // description in the map, but the combo gets every description, repeats included. This
        // assignment also replaces the field directly, not only through the return value.
        trackingPeriodMap = new TreeMap<String,String>();
        for(TrackingPeriodTypeTO periodTypeTO : trackingPeriodTypeList) {
            for(TracknPeriodTracknPeriodTypeTO periodTracknPeriodTypeTO : periodTypeTO.getTracknPeriodTracknPeriodTypeTOList()) {
                for(TrackingPeriodTO trackingPeriodTO : periodTracknPeriodTypeTO.getTrackingPeriodTOList()) {
                    if(combo!=null){
                        combo.addItem(trackingPeriodTO.getDescription());
                    }
                    trackingPeriodMap.put(trackingPeriodTO.getCode(),trackingPeriodTO.getDescription());
                }
            }
        }
        return trackingPeriodMap;
    }

    protected void setClassOfEntryAfterImport(List<TransactionCRUDTO> transactions) {
        // Only transactions without a class of entry get the selected one. Nothing changes when no
        // class of entry was chosen.
        if(StringUtils.isNotEmpty(selectedCOE)) {
            transactions.stream().filter(tr->StringUtils.isEmpty(tr.getClassOfEntry()))
                                .forEach(t->t.setClassOfEntry(selectedCOE));
        }
    }

    /**
     * This method get Adhoc counterp party Limit
     * @return  adhocCounterPartyLimit
     */
    public String getAdhocCounterPartyLimit() {
        return adhocCounterPartyLimit;
    }

    /**
     * This method set adhoc counteparty limit
     * @param adhocCounterPartyLimit
     */
    public void setAdhocCounterPartyLimit(String adhocCounterPartyLimit) {
        this.adhocCounterPartyLimit = adhocCounterPartyLimit;
    }

    /**
     * This method get currency of adhoc counter party
     * @return the adhocCounterPartyCurrency
     */
    public String getAdhocCounterPartyCurrency() {
        return adhocCounterPartyCurrency;
    }

    /**
     * This method set the currency of adhoc counter party
     * @param adhocCounterPartyCurrency the adhocCounterPartyCurrency to set
     */
    public void setAdhocCounterPartyCurrency(String adhocCounterPartyCurrency) {
        this.adhocCounterPartyCurrency = adhocCounterPartyCurrency;
    }
}
