package za.co.sb.payments.client.instructions.view.tpp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.commons.lang.StringUtils;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.checkboxincombobox.SBCheckBoxInSBJComboBox;
import za.co.sb.core.client.components.combobox.SBComboTable3;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.hyperlink.SBI18NHyperLink;
import za.co.sb.core.client.components.label.SBI18NEditableColLabel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.ExternalTableCellEditorProvider;
import za.co.sb.core.client.components.table.ExternalTableCellRendererProvider;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBErrorTable;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.components.table.editors.SBExternalEditor3;
import za.co.sb.core.client.components.table.renderers.SBExternalRenderer3;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.DateUtilities;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.common.to.ValueDisplayTextTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.datamodel.NullValueException;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.client.instructions.view.PreBookedDealsView;
import za.co.sb.payments.common.client.utils.BillsUtil;
import za.co.sb.payments.common.client.utils.PaymentFeatureToggleConstants;
import za.co.sb.payments.common.to.instruction.BillQueryTO;
import za.co.sb.payments.common.to.instruction.BillsTxnQueryTO;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.cva.utils.BopValidationUtils;
import za.co.sb.payments.cva.utils.GenerateTokenUtil;
import za.co.sb.payments.cva.utils.OTTDetailsHolderTO;
import za.co.sb.payments.instructionservice.to.AddressTO;
import za.co.sb.payments.instructionservice.to.AlertDetailsListTO;
import za.co.sb.payments.instructionservice.to.BOPSynthesisDetailsTO;
import za.co.sb.payments.instructionservice.to.BeneficiaryAdditionalReferenceListTO;
import za.co.sb.payments.instructionservice.to.BeneficiaryAdditionalReferenceTO;
import za.co.sb.payments.instructionservice.to.BeneficiaryCRUDTO;
import za.co.sb.payments.instructionservice.to.BillListTO;
import za.co.sb.payments.instructionservice.to.BillerRegionObligationTO;
import za.co.sb.payments.instructionservice.to.BillerTO;
import za.co.sb.payments.instructionservice.to.BillsTO;
import za.co.sb.payments.instructionservice.to.DynamicFieldValueListTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO;
import za.co.sb.payments.instructionservice.to.TransferDocTO;
import za.co.sb.payments.to.fx.FxProcessorTO;

/**
 * Every child component is created on the first call of its getter and cached in a field, and
 * initialize places components through those getters, so a getter called before or after layout
 * returns the same instance rather than building a second one.
 */
public class EditablePayToPanel extends SBPanel
{

    protected SBI18NEditableColLabel lblEditableCol = null;
    private SBPanel notePnl = null;
    private RepairBatchView RepBatchView = null;
    private PreBookedDealsView pBDView = null;
    private CopyBatchView copyBatchView = null;
    protected SBI18NLabel lblNote = null;
    protected SBI18NLabel lblUseSameReference = null;
    protected SBTextField txtUpdateReference = null;
    protected SBI18NHyperLink linkApply = null;
    protected SBNavButton adhocBeneficiaryBtn = null;
    protected SBNavButton uploadTnxBtn = null;
    protected SBI18NButton removeBtn = null;
    protected SBNavButton selectBeneficiaryBtn = null;
    private SBNavButton offShoreDetailsBtn = null;
    private SBNavButton selectBillBtn = null;
    protected SBScrollableTable3 transactionsTbl = null;
    private SBPanel referencePnl = null;
    /**
     * Public and mutable from outside; reset puts it back to zero, and the accessor pair at the
     * end of the class reads and writes the same value.
     */
    public int cdiBeneficiaryCounter;
    /**
     * Given to every row assembled from table cells in prepareCreditTransactions, whatever its
     * earlier state.
     */
    private static final String SUBMISSION_FLAG_NEW = "New";
    /**
     * Replaces the flag whenever a value stored on a transaction differs from the matching table
     * cell, such as amount, reference, BOP reason, BOP codes, regulatory reporting or instruction
     * code and text.
     */
    private static final String SUBMISSION_FLAG_UPDATED = "Updated";
    private List<BillsTO> billsListTO;
    /**
     * populateTransactions appends the BillsTO of every bill row here, across calls; neither reset
     * nor clearTable empties it, so loading twice leaves the first load's bills in the list.
     */
    List<BillsTO> billsToBeAdded = new ArrayList<>();
    /**
     * Holds the alert list of the last loaded row that carried alerts while pay alerts were
     * enabled, because populateTransactions overwrites it for each such row in turn.
     */
    private AlertDetailsListTO payAlertDetails = null;
    private SBNavButton payCodeBtn = null;
    /**
     * When this list contains the literal rule "<ShortName>", populateTransactions removes the
     * shortName prefix from each loaded reference; a null list skips that step.
     */
    private List<String> creditReferenceRules;
    /**
     * Copied into every TransactionCRUDTO that prepareCreditTransactions builds;
     * populateTransactions declares its own local of the same name, which hides this field inside
     * that method.
     */
    private String shortName;
    /**
     * Field initializers run before the constructor body, so this editor exists by the time
     * initialize calls getTblPayments and installs it on the CounterPartyReference column;
     * updateBenefRefMaxLength later resizes its text field.
     */
    private DefaultCellEditor benefRefCellEditor = new DefaultCellEditor(new SBTextField());
    /**
     * When true, reset leaves the Select Bill button's enablement as it was instead of turning the
     * button back on.
     */
    private boolean abstractHideBillIndicator;

    public boolean isAbstractHideBillIndicator() {
        return abstractHideBillIndicator;
    }

    public void setAbstractHideBillIndicator(boolean abstractHideBillIndicator) {
        this.abstractHideBillIndicator = abstractHideBillIndicator;
    }
    
    /**
     * prepareCreditTransactions overwrites this for every row that has a RateRequestType cell, so
     * after a call it holds the type of the last such row.
     */
    private String rateRequestType;
    /**
     * Written by the table cell editor when a charges-paid-by check box combo is committed; the
     * table cell itself is converted separately by convertChargesPaidByToShortForm.
     */
    private String chargesPaidBy;

    private final Logger log = LoggerFactory.getLoggerComponent().getLogger(
            this.getClass().getName());

    /**
     * These initializers call getClassOfEntryDataList before any setter can run, so both combo
     * tables start with a null list; the cell editor and renderer providers built in
     * getTblPayments load the list once a combo reports no data. Separate instances serve
     * rendering and editing, and each call reselects the row matching the cell's value.
     */
    SBComboTable3 entryClassRendererComboTable = new SBComboTable3(getClassOfEntryDataList(), "pay_classOfEntryTable.xml", 0, 1);
    SBComboTable3 entryClassEditorComboTable = new SBComboTable3(getClassOfEntryDataList(), "pay_classOfEntryTable.xml", 0, 1);
    private List<Data> classOfEntryDataList;

    /**
     * prepareCreditTransactions uses the hint text of this list's first and second entries as
     * fallbacks when a row supplies no first or second biller reference; it is package-visible and
     * has no setter in this class.
     */
    BeneficiaryAdditionalReferenceListTO beneficiaryAdditionalReferenceListTO = null;
    private String selectedBillerRegion;
    private Long selectedBillerObligationKey;
    private Long selectedBillerObligationCategoryKey;
    
    /**
     * When both its region map and obligation map contain a row's biller ID, populateTransactions
     * marks that row with ADDITIONALINFOCHECK; null skips the check.
     */
    private BillerRegionObligationTO billerRegionObligationTO;
    
    /**
     * Keys in each row's Data under which a biller's chosen region, obligation key and category
     * key are stored as strings; prepareCreditTransactions parses the two keys back with
     * Long.valueOf.
     */
    protected static final String SELECTED_REGION_NAME = "SelectedRegionName";
    protected static final String SELECTED_OBLIGATION_KEY = "SelectedObligationKey";
    protected static final String SELECTED_CATEGORY_KEY = "SelectedCategoryKey";
	
	/**
	 * The marker keys here are added to row Data with empty values, so their presence rather than
	 * their value carries the meaning; prepareCreditTransactions, for one, only tests containsKey
	 * for BILLER_DYNAMIC_REF_REQUIRED.
	 */
	protected static final String ADDITIONALINFOCHECK ="AdditionalPaymentInfoCheck";
    protected static final String REGION_MANDATORY_CHECK = "BillerRegionSubmit";
    protected static final String OBLIGATION_MANDATORY_CHECK = "BillerObligationSubmit";
    protected static final String OBG_CATEGORY_MANDATORY_CHECK = "BillerObgCategorySubmit";
    protected static final String SARS_BILL_ACTION_DATE = "SarsBillActionDate";
    protected static final String BIC_SWIFT_CODE = "BicSwiftCode";
    private static final String BILLER_DYNAMIC_REF_REQUIRED = "BillerDynamicRefRequired";
    /**
     * populateTransactions stores BillsUtil's status code under this key for bill rows, and bill
     * rows whose code is not 7336 have their transaction type set to Normal.
     */
    private static final String BILL_STATUS_CODE = "billStatusCode";
    

    
    /**
     * populateTransactions replaces this with the list the caller passes in and appends to it, so
     * afterwards the field and the caller's list are the same object.
     */
    private List<String> billPRNValuesAdded = new ArrayList<String>();
    
    /**
     * Collects the action date of every loaded bill row whose date lies after today's date with
     * its time minimized in the server time zone; reset does not clear it.
     */
    private List<Date> sarsBillActionDates = new ArrayList<Date>();
    
    /**
     * Read once per panel when it is constructed, so changing the toggle later does not affect a
     * panel that already exists; both beneficiary country code helpers at the end of the class
     * require it.
     */
    protected boolean isBeneficiaryCountryForFXImportEnabled = FeatureToggleEnhanced.getInstance().isFeatureEnabled(
			PaymentFeatureToggleConstants.BUGFIX_BENEFICIARY_COUNTTRY_FXIMPORT);
    
    /**
     * Compared ignoring case with a transaction's customer ID to tell bulk-imported rows apart;
     * only such rows carry a beneficiary country code between the transaction and the table.
     */
    private static final String IMPORT_CUSTOMER_ID_BULK = "Bulk Upload";
    private static final String BENEFICIARY_COUNTRY_CODE = "BeneficiaryCountryCode";
    private static final String BENEFICIARY_ENTITY_TYPE = "EntityType";
    
    public List<String> getBillPRNValuesAdded() {
        return billPRNValuesAdded;
    }

    public void setBillPRNValuesAdded(List<String> billPRNValuesAdded) {
        this.billPRNValuesAdded = billPRNValuesAdded;
    }


    /**
     * Field initializers, including both combo tables and the cell editor, have run by the time
     * initialize is called here.
     */
    public EditablePayToPanel()
    {
        initialize();
    }

    /**
     * Lays out on one GridBagLayout: the note panel at column 7 row 0, the reference panel at
     * column 7 spanning rows 1 and 2, the buttons across row 2 at columns 0 to 6, and the table on
     * row 3.
     */
    public void initialize()
    {
        setLayout(new GridBagLayout());

        // Every button shares the same constraints apart from its column and gets a top inset of
        // 22 so it lines up with the text field in the reference panel beside it; the order along
        // row 2 is select, ad-hoc, upload, remove, offshore, pay code and select bill.
        GridBagConstraints gcSelectBtn = new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(22, 0, 0, 0), 0, 0);
        add(getBtnSelect(), gcSelectBtn);

        GridBagConstraints gcAdhocBtn = new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(22, 0, 0, 0), 0, 0);
        add(getBtnAddHocBeneficiary(), gcAdhocBtn);

        GridBagConstraints gcUploadTxnBtn = new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(22, 0, 0, 0), 0, 0);
        add(getBtnUploadTx(), gcUploadTxnBtn);

        GridBagConstraints gcBopBtn = new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(22, 0, 0, 0), 0, 0);

        add(getOffShoreDetailsBtn(), gcBopBtn);

        GridBagConstraints gcSbBtn = new GridBagConstraints(6, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(22, 0, 0, 0), 0, 0);

        add(getSelectBillBtn(), gcSbBtn);

        GridBagConstraints gcRemoveBtn = new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(22, 0, 0, 0), 0, 0);
        add(getBtnRemoveSelected(), gcRemoveBtn);

        // A horizontal weight of 1.0 lets the reference panel take spare width, and NORTHEAST
        // anchoring keeps its content flush right.
        GridBagConstraints gcReferencePnl = new GridBagConstraints(7, 1, 3, 2, 1.0, 0.0,
                GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0);
        add(getReferencePnl(), gcReferencePnl);

        GridBagConstraints gcNotePnl = new GridBagConstraints(7, 0, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
        add(getNotePnl(), gcNotePnl);

        // The table spans all ten columns and is the only component with vertical weight 1.0, so
        // it absorbs every change in the panel's height.
        GridBagConstraints gcTable = new GridBagConstraints(0, 3, 10, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 0);

        
        add(getTblPayments(), gcTable);

        // Initialize the buttons to the correct enablement state.
        enableSelectBeneficiary(true);
        enableAdHocBeneficiary(true);
        enableUploadTnx(true);
        // The remove button stays disabled until the table's selection listener sees a selected
        // row.
        getBtnRemoveSelected().setEnabled(false);
        
        GridBagConstraints gcPayCodeSelectBtn = new GridBagConstraints(5, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(22, 0, 0, 0), 0, 0);
        // Added last but placed at column 5 between offshore details and select bill; it stays
        // disabled until enablePayCodeBtn turns it on.
        add(getPayCodeBtnSelect(), gcPayCodeSelectBtn);
        getPayCodeBtnSelect().setEnabled(false);

    }

    protected SBNavButton getBtnSelect()
    {

        if (selectBeneficiaryBtn == null)
        {
            selectBeneficiaryBtn = new SBNavButton("SelectBeneficiary", "INIselectBeneficiary");
        }

        return selectBeneficiaryBtn;
    }

    protected SBNavButton getPayCodeBtnSelect() {
        if (payCodeBtn == null) {
            payCodeBtn = new SBNavButton("PayCodeDetails", "PAY_INIpayCode");
        }
        return payCodeBtn;
    }
    
    protected SBNavButton getBtnAddHocBeneficiary()
    {
        if (adhocBeneficiaryBtn == null)
        {
            // The list passed as third argument holds one access name; the upload button is built
            // with the same single-entry list.
            List<String> faps= new ArrayList<String>();
            faps.add("SelfPaymentsThirdPartyPaymentFreeFormat");
            adhocBeneficiaryBtn = new SBNavButton("CreateBeneficiary", "INIaddAdHocBeneficiary",faps);
        }

        return adhocBeneficiaryBtn;
    }

    protected SBNavButton getBtnUploadTx()
    {
        if (uploadTnxBtn == null)
        {
            List<String> faps= new ArrayList<String>();
            faps.add("SelfPaymentsThirdPartyPaymentFreeFormat");
            uploadTnxBtn = new SBNavButton("UploadTransactions", "INIimportTransactions",faps);
        }

        return uploadTnxBtn;
    }

    protected SBI18NButton getBtnRemoveSelected()
    {

        if (removeBtn == null)
        {
            removeBtn = new SBI18NButton("INIremoveSelected");
        }

        return removeBtn;
    }
    
    protected SBNavButton getOffShoreDetailsBtn()
    {
        if (offShoreDetailsBtn == null)
        {
            offShoreDetailsBtn = new SBNavButton("OffshoreDetails", "PAY_INIoffshoreDetails");
        }

        return offShoreDetailsBtn;
    }
    
    protected SBNavButton getSelectBillBtn()
    {
        if (selectBillBtn == null)
        {
            selectBillBtn = new SBNavButton("SelectBill", "PAY_INIselectBill");
        }

        return selectBillBtn;
    }

    public SBPanel getNotePnl()
    {
        // An empty filler label at column 0 takes all the horizontal weight, which pushes the note
        // label and the editable-column label to the right edge.
        if (notePnl == null)
        {
            notePnl = new SBPanel();
            notePnl.setLayout(new GridBagLayout());
            GridBagConstraints gcFiller = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);

            notePnl.add(new SBLabel(), gcFiller);

            GridBagConstraints gcNoteLbl = new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            lblNote = new SBI18NLabel("INInote");
            Font font = lblNote.getFont();
            // Derives the bold font from the label's current font so the name and size stay those
            // of the look and feel.
            lblNote.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));

            notePnl.add(lblNote, gcNoteLbl);

            GridBagConstraints gcLblEditableCol = new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);

            notePnl.add(getLblEditableCol(), gcLblEditableCol);
        }

        return notePnl;
    }

    /**
     * The editable-column label is created once here and only added inside the note panel.
     */
    private SBI18NEditableColLabel getLblEditableCol()
    {
        if (lblEditableCol == null)
        {
            lblEditableCol = new SBI18NEditableColLabel();
        }

        return lblEditableCol;
    }

    /**
     * The listener copies the text field's reference into every editable CounterPartyReference
     * cell after the user confirms in the dialog.
     */
    private SBI18NHyperLink getLinkApply()
    {
        if (linkApply == null)
        {
            linkApply = new SBI18NHyperLink("INIapply");
            linkApply.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent actionEvent)
                {
                    String[] options =
                    { "INIproceed", "INIcancel" };
                    // The returned index is compared with zero, the position of INIproceed in the
                    // options array; any other choice, including cancel, leaves the table
                    // unchanged.
                    int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("WRNupdateBeneficiaryReference", "INIwarning",
                            0, 2, options);

                    if (returnValue == 0)
                    {
                        SBTableModel3 tableModel = getTblPayments().getSBAbstractTable3().getTableModel();
                        // Read once before the loop, so every row gets the same text even if the
                        // field changes while rows are updated; getReferencePnl creates the text
                        // field before this link, so the field is set by the time this runs.
                        String benRefTxt = txtUpdateReference.getText();

                        for (int row = 0; row < tableModel.getRowCount(); row++)
                        {
                            // Converts each view index to its model index before the editability
                            // check and the write, so the right Data row is updated whichever
                            // order the view shows.
                            int modelRowIdx = getTblPayments().getSBAbstractTable3().convertRowIndexToModel(row);

                            // Can only update the records that are editable.
                            if (tableModel.isCellEditable(modelRowIdx, "CounterPartyReference"))
                            {

                                tableModel.setAbsoluteValueAt(benRefTxt, modelRowIdx, "CounterPartyReference");
                            }
                        }
                    }
                }
            });

        }
        return linkApply;
    }

    /**
     * linkApply must exist already; initialize builds it through getReferencePnl, so this holds
     * for any panel built by the constructor.
     */
    public void setEnabledLinkApply(boolean isEnabled)
    {
        linkApply.setEnabled(isEnabled);
    }

    public SBPanel getReferencePnl()
    {
        // Like the note panel, a weighted filler label at column 0 pushes the label, text field
        // and Apply link right; the label sits on row 0 and the field and link share row 1.
        if (referencePnl == null)
        {
            referencePnl = new SBPanel();
            referencePnl.setLayout(new GridBagLayout());
            GridBagConstraints gcFiller = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);

            referencePnl.add(new SBLabel(), gcFiller);

            GridBagConstraints gcLblUseSameRef = new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
            referencePnl.add(getLblUseSameReference(), gcLblUseSameRef);

            GridBagConstraints gcTxtUpdateRef = new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0);
            referencePnl.add(getTxtUpdateReference(), gcTxtUpdateRef);

            GridBagConstraints gcApplyLink = new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 2, 0, 0), 0, 0);

            referencePnl.add(getLinkApply(), gcApplyLink);
        }

        return referencePnl;
    }

    protected SBI18NLabel getLblUseSameReference()
    {
        if (lblUseSameReference == null)
        {
            lblUseSameReference = new SBI18NLabel("INIuseSameBeneficiaryReference");
        }

        return lblUseSameReference;
    }

    public SBTextField getTxtUpdateReference()
    {
        if (txtUpdateReference == null)
        {
            txtUpdateReference = new SBTextField("txtUpdateReference");
            PaymentConstants.setStandard200Dimension(txtUpdateReference);
        }
        return txtUpdateReference;
    }

    /**
     * Creates the repair batch view on first call; getTblPayments calls this before reading
     * RepairBatchView's static transfer currency.
     */
    public RepairBatchView getRepBatchView()
    {
        if (RepBatchView == null)
        {
            RepBatchView = new RepairBatchView();
        }
        return RepBatchView;
    }

    
    public PreBookedDealsView getPreBookedDealsView()
    {
        if (pBDView == null)
        {
            pBDView = new PreBookedDealsView();
        }
        return pBDView;
    }
    
    public CopyBatchView getCopyBatchView()
    {
        if (copyBatchView == null)
        {
            copyBatchView = new CopyBatchView();
        }
        return copyBatchView;
    }

    /**
     * Builds the transactions table once: it loads the column definition, chooses the associated
     * currency, installs cell providers, removes sorting and hides optional columns, and every
     * later call returns the cached table.
     */
    protected SBScrollableTable3 getTblPayments()
    {
        if (transactionsTbl == null)
        {
            // The column definition comes from a classpath resource loaded through the current
            // thread's context class loader.
            InputStream instructionsInputStream = Thread.currentThread().getContextClassLoader()
                    .getResourceAsStream("pay_paymentsInstructionTable.xml");
            SBErrorTable sbPayToTable = new SBErrorTable(instructionsInputStream)
            {

                @Override
                public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
                {
                    // Lets the superclass style the cell first, then paints its background red
                    // when any of five row flags equals "true"; the flag lookups take a model row,
                    // hence the conversion.
                    Component comp = super.prepareRenderer(renderer, row, column);

                    int modelRow = transactionsTbl.getSBTable3().convertRowIndexToModel(row);

                    // Each of these getters casts the cell to String, so those columns must hold
                    // strings or null.
                    if ("true".equals(getOnUsCDIColumn(modelRow))
                            || "true".equals(getbopValidationStatus(modelRow))
                            || "true".equals(getTransactionCutOffStatus(modelRow))) {
                        comp.setBackground(Color.RED);
                    }
                    if ("true".equals(getComplianceRequired(modelRow))) {
                        comp.setBackground(Color.RED);
                    }
                    
                    if ("true".equals(isBankToBankReq(modelRow))) {
                        comp.setBackground(Color.RED);
                    }

                    return comp;
                }

            };

            // The currency chosen here is what the table is given at creation time;
            // setAssociatedCurrency can change it later.
            Boolean associatedCurrencySetflag = false;

            // getRepBatchView creates the view when needed, so its null test always passes and the
            // choice rests on RepairBatchView's static currency; when that is null or empty,
            // CopyBatchView's static currency is tried in the same way.
            if (getRepBatchView() != null && RepairBatchView.payToPanelTransferCurrency != null
                    && !"".equals(RepairBatchView.payToPanelTransferCurrency)) {

                // Passing transaction currency from RepairBatchView
                getRepBatchView();
                sbPayToTable.setAssociatedCurrency(RepairBatchView.payToPanelTransferCurrency);
                associatedCurrencySetflag = true;
            }
            else if (getCopyBatchView() != null && CopyBatchView.payToPanelTransferCurrency != null
                    && !"".equals(CopyBatchView.payToPanelTransferCurrency)) {

                // Passing transaction currency from CopyBatchView
                getCopyBatchView();
                sbPayToTable.setAssociatedCurrency(CopyBatchView.payToPanelTransferCurrency);
                associatedCurrencySetflag = true;
            }

            // setting transaction currency to default "USD"
            if (!associatedCurrencySetflag) {
                // Used when neither batch view supplies a non-empty transfer currency.
                sbPayToTable.setAssociatedCurrency("USD");
            }

            // Provides the EntryClass editor only, returning null for every other data key.
            ExternalTableCellEditorProvider externalTableCellEditorProvider = new ExternalTableCellEditorProvider() {

                HashSet set = new HashSet();

                @Override
                public Component getTableCellEditorComponent(SBAbstractTable3 table3, Object value, String dataKey,
                        Data dataForRow, SBExternalEditor3 externalEditor) {

                    if ("EntryClass".equalsIgnoreCase(dataKey)) {
                        // Clears the selection first so that a value with no matching Code leaves
                        // nothing selected rather than the row chosen last time.
                        entryClassEditorComboTable.setSelectedRow(-1);

                        SBAbstractTable3 table = entryClassEditorComboTable.getScrollableTable().getSBAbstractTable3();
                        List<Data> tableData = table.getTableModel().getData();

                        // When the combo has no rows yet, it is filled from
                        // getClassOfEntryDataList and no row is selected on that call.
                        if(tableData == null || tableData.size() == 0) {
                            entryClassEditorComboTable.setTableData(getClassOfEntryDataList());
                        }       
                        else{
                            entryClassEditorComboTable.setSelectedRow(-1);       
                            for (int i = 0; i < tableData.size(); i++) {
                                if ((value != null) && value.equals(tableData.get(i).getValue("Code"))) {
                                    // Matches against model rows, then converts to a view index
                                    // because setSelectedRow works on the combo table's view; the
                                    // loop keeps going, so when codes repeat the last match stays
                                    // selected.
                                    int rowInView = table.convertRowIndexToView(i);
                                    entryClassEditorComboTable.setSelectedRow(rowInView);
                                }
                            }
                        }
                        return entryClassEditorComboTable;
                    }


                    return null;
                }

                @Override
                public Object getCellEditorValue(Component displayedComponent) {

                    // Two component types are handled: a check box combo, whose selected items go
                    // to the chargesPaidBy field while null is returned as the cell value, and a
                    // combo table, whose selected row's Code is returned.
                    if (displayedComponent instanceof SBCheckBoxInSBJComboBox) {
                        setChargesPaidBy(((SBCheckBoxInSBJComboBox)displayedComponent).getSelectedItemsString());
                    }
                    else if (displayedComponent instanceof SBComboTable3) {
                        return ((SBComboTable3) (displayedComponent)).getSelectedRowValues().get("Code");
                    }
                    return null;
                }

            };

            ExternalTableCellRendererProvider externalTableCellRendererProvider = new ExternalTableCellRendererProvider() {

                @Override
                public Component getTableCellRendererComponent(SBAbstractTable3 table3, Object value, String dataKey,
                        Data dataForRow, SBExternalRenderer3 externalRenderer) {

                    // Mirrors the editor path but on the separate renderer combo, so painting
                    // other rows never changes the editor's selection.
                    if ("EntryClass".equalsIgnoreCase(dataKey)) {
                        entryClassRendererComboTable.setSelectedRow(-1);

                        SBAbstractTable3 table = entryClassRendererComboTable.getScrollableTable().getSBAbstractTable3();
                        List<Data> tableData = table.getTableModel().getData();

                        if (tableData == null || tableData.size() == 0) {
                            // Clears any stale selection before the combo is loaded, since no row
                            // is matched on this call.
                            table.getSelectionModel().clearSelection();
                            entryClassRendererComboTable.setTableData(getClassOfEntryDataList());
                        }
                        else {
                            for (int i = 0; i < tableData.size(); i++) {
                                if ((value != null) && value.equals(tableData.get(i).getValue("Code"))) {
                                    int rowInView = table.convertRowIndexToView(i);
                                    entryClassRendererComboTable.setSelectedRow(rowInView);
                                    // Stops at the first row whose Code equals the cell value.
                                    break;
                                }
                            }
                        }
                        return entryClassRendererComboTable;
                    }
                    return null;
                }
            };

            transactionsTbl = new SBScrollableTable3(sbPayToTable);
            // With the row sorter removed, rows stay in insertion order; getSelectedDatavalue and
            // getSelectedData rely on this by treating view row numbers as model row numbers.
            transactionsTbl.getSBAbstractTable3().setRowSorter(null);

            // disable column reordering on table header
            transactionsTbl.getSBAbstractTable3().getTableHeader().setReorderingAllowed(false);

            // enable the remove button only while rows are selected
            ListSelectionModel listModel = transactionsTbl.getSBAbstractTable3().getSelectionModel();
            listModel.addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent listSelection) {
                    // Both branches enable the remove button, so it is enabled whenever at least
                    // one row is selected; with no selection both the remove and the pay code
                    // buttons are disabled.
                    if (transactionsTbl.getSBAbstractTable3().getSelectedRows().length > 0) {
                        if (adhocBeneficiaryBtn.isEnabled() == false && selectBeneficiaryBtn.isEnabled() == false
                                && uploadTnxBtn.isEnabled() == false) {
                            getBtnRemoveSelected().setEnabled(true);
                        }
                        else {
                            getBtnRemoveSelected().setEnabled(true);
                        }
                    }
                    else {
                        getBtnRemoveSelected().setEnabled(false);
                        getPayCodeBtnSelect().setEnabled(false);
                    }
                }
            });

            // Both the totals table and the main table get the same provider instances, so
            // EntryClass cells render and edit through the shared combos either way.
            transactionsTbl.getSBTotalTable3().setExternalTableCellEditorProvider(externalTableCellEditorProvider);
            transactionsTbl.getSBTotalTable3().setExternalTableCellRendererProvider(externalTableCellRendererProvider);

            transactionsTbl.getSBAbstractTable3().setExternalTableCellEditorProvider(externalTableCellEditorProvider);
            transactionsTbl.getSBAbstractTable3().setExternalTableCellRendererProvider(externalTableCellRendererProvider);


            // These columns start hidden; showPayAlertsAndSetFAP can later show PayAlert, and
            // clearTable hides most of them again.
            transactionsTbl.getSBAbstractTable3().hideColumn("CdiNumber");
            transactionsTbl.getSBAbstractTable3().hideColumn("Bop");
            transactionsTbl.getSBAbstractTable3().hideColumn("PaymentReason");
            transactionsTbl.getSBAbstractTable3().hideColumn("PayAlert");
            transactionsTbl.getSBAbstractTable3().hideColumn("PayCode");
            transactionsTbl.getSBAbstractTable3().hideColumn("EntryClass");

            // Use a plain text field editor for the beneficiary reference column
            int benefRefColModelIndex = transactionsTbl.getSBAbstractTable3().getTableModel().getColumnDefinitionIndex(
                    "CounterPartyReference");

            // convertColumnIndexToView returns -1 when the column is not in the view, in which
            // case no editor is installed.
            int benefRefColViewIndex = transactionsTbl.getSBAbstractTable3().convertColumnIndexToView(
                    benefRefColModelIndex);

            if (benefRefColViewIndex != -1) {
                TableColumn benefRefColumn = transactionsTbl.getSBAbstractTable3().getColumnModel().getColumn(
                        benefRefColViewIndex);
                if (benefRefColumn != null) {
                    benefRefColumn.setCellEditor(benefRefCellEditor);
                }
            }

            transactionsTbl.getSBAbstractTable3().hideColumn("BeneficiaryReferenceName");
            transactionsTbl.getSBAbstractTable3().hideColumn("BeneficiaryReference");
            
            //Hide Rate request type column.
            sbPayToTable.hideColumn("RateRequestType");
            // The remaining optional columns are hidden through the scrollable wrapper's table,
            // which works on the same table as sbPayToTable.
            transactionsTbl.getSBAbstractTable3().hideColumn("CurrencyDetails");
            transactionsTbl.getSBAbstractTable3().hideColumn("BankToBankInformation");
            transactionsTbl.getSBAbstractTable3().hideColumn("Iban");
            sbPayToTable.hideColumn("chargesPaidBy");
            transactionsTbl.getSBAbstractTable3().hideColumn("PensionFund");
            transactionsTbl.getSBAbstractTable3().hideColumn("Document");
            transactionsTbl.getSBAbstractTable3().hideColumn("SupportingDocument");
			transactionsTbl.getSBAbstractTable3().hideColumn("AdditionalPaymentInfo");

            // to DISPLAY DATA type combo data use custom renderer
            TransactionTypeComboRenderer transactionTypeComboRenderer = new TransactionTypeComboRenderer(
                    new ArrayList<InstrumentTransactionTypeTO>());
            // The totals table gets a renderer with an empty list; populateTransactions later
            // installs one holding the loaded transaction types on the main table.
            transactionsTbl.getSBTotalTable3().setComboRendererDataProvider(transactionTypeComboRenderer);
            

            
        }
        return transactionsTbl;
    }

    /**
     * These three flag getters read by model row and are called from prepareRenderer for every
     * cell painted.
     */
    public String getOnUsCDIColumn(int modelRow) {
        
        return (String)transactionsTbl.getSBTable3().getTableModel().getAbsoluteValueAt(modelRow, "onUSCDIColumnstatus");
    }

    public String getbopValidationStatus(int modelRow) {
        
        return (String)transactionsTbl.getSBTable3().getTableModel().getAbsoluteValueAt(modelRow, "bopValidationStatus");
    }

    public String getTransactionCutOffStatus(int modelRow) {

        return (String) transactionsTbl.getSBTable3().getTableModel().getAbsoluteValueAt(modelRow, "cutOffBreached");
    }

    /**
     * This method enables/disables the Pay Alerts FAP
     * * and displays the pay alerts column on the table
     */
    public boolean showPayAlertsAndSetFAP(boolean isPayalertEnabled) {
        // The column is shown only when the caller enables pay alerts and the user holds the
        // access permission; the return value tells the caller which case applied.
        if (isPayalertEnabled && AccessPermissionsSingleton.getInstance().hasPermission("SelfPaymentsThirdPartyPaymentPayAlerts")) {
            transactionsTbl.getSBAbstractTable3().showColumn("PayAlert");
            return true;
        }
        else {
            transactionsTbl.getSBAbstractTable3().hideColumn("PayAlert");
            return false;
        }
    }

    /**
     * This method resets the panel's the buttons and the table.
     */
    public void reset()
    {
        // Clears the shared reference text and every row, then puts the buttons back to their
        // starting state.
        getTxtUpdateReference().setText("");
        clearTable();

        // Initialize the buttons to the correct enablement state.
        enableSelectBeneficiary(true);
        enableAdHocBeneficiary(true);
        enableUploadTnx(true);
        getBtnRemoveSelected().setEnabled(false);
		cdiBeneficiaryCounter = 0;
		
		
		// Offshore details stay disabled until populateTransactions loads a row with an
		// instruction code or a caller enables them.
		getOffShoreDetailsBtn().setEnabled(false);
		// Select Bill is only re-enabled when bills are not hidden
		if(!abstractHideBillIndicator){
	            getSelectBillBtn().setEnabled(true);
		}
        getPayCodeBtnSelect().setEnabled(false);

    }

    public void clearTable()
    {
        // Remove all rows.
        if (getTblPayments().getSBAbstractTable3().getRowCount() > 0)
        {
            // removeAllRows is called only when there is at least one row.
            getTblPayments().getSBAbstractTable3().removeAllRows();
       }
		// Besides clearing rows, this hides the optional columns again and shows
		// CounterPartyReference, so a caller that showed columns for the previous batch starts
		// from the default layout.
		getTblPayments().getSBAbstractTable3().hideColumn("Bop");
       getTblPayments().getSBAbstractTable3().hideColumn("PaymentReason");
       getTblPayments().getSBAbstractTable3().hideColumn("CdiNumber");
        transactionsTbl.getSBAbstractTable3().hideColumn("BeneficiaryReferenceName");
        transactionsTbl.getSBAbstractTable3().hideColumn("BeneficiaryReference");
        transactionsTbl.getSBAbstractTable3().hideColumn("RateRequestType");
        transactionsTbl.getSBAbstractTable3().hideColumn("CurrencyDetails");
        transactionsTbl.getSBAbstractTable3().hideColumn("BankToBankInformation");
        transactionsTbl.getSBAbstractTable3().hideColumn("Iban");
        transactionsTbl.getSBAbstractTable3().hideColumn("chargesPaidBy");
        transactionsTbl.getSBAbstractTable3().hideColumn("PensionFund");
        transactionsTbl.getSBAbstractTable3().showColumn("CounterPartyReference");
        transactionsTbl.getSBAbstractTable3().hideColumn("EntryClass");
       
    }

    /**
     * Clear all of the Transfer Amounts.
     */
    public void clearTransferAmounts()
    {
        // Passes null for the whole TransferAmount column, found by its definition index, through
        // updateColumn.
        SBTableModel3 tableModel = getTblPayments().getSBAbstractTable3().getTableModel();
        int columnIndex = tableModel.getColumnDefinitionIndex("TransferAmount");

        tableModel.updateColumn(null, columnIndex);
    }

    /**
     * Clear selected Transfer Amounts Amount.
     * @param selectedRow
     */
    public void clearSelectedTransferAmount(int selectedRow)
    {
        SBTableModel3 tableModel = getTblPayments().getSBAbstractTable3().getTableModel();
        // The index goes straight to the model, so callers must pass a model row.
        tableModel.setValueAt(null, selectedRow, "TransferAmount");
    }

    
    // Exchange rate information captured from PBD, this Boolean flag
    // differentiates the previously loaded value for exchange rate. 
    private boolean isExchangeRateInfoFromPBD = false;

    /**
     * Sets the flag differentiates value for exchange rate.
     * @param isExchangeRateInfoFromPBD
     */
    public void setIsExchangeRateInfoFromPBD(boolean isExchangeRateInfoFromPBD) {
        this.isExchangeRateInfoFromPBD = isExchangeRateInfoFromPBD;
    }
    
    /**
     * Used for clearing the existing value for exchange rate.
     * @return 
     */
    public boolean getIsExchangeRateInfoFromPBD() {
        
        return isExchangeRateInfoFromPBD;
    }
    
    /**
     * Get Transaction amount total.
     *
     * @return
     */
    public BigDecimal getTransferAmountTotal()
    {
        // The total lives in row 0 of the separate totals table; the cast requires that cell to
        // hold a BigDecimal or null.
        return (BigDecimal) getTblPayments().getSBTotalTable3().getTableModel().getValueAt(0, "TransferAmount");
    }

    /**
     * Enable/disable the Select Beneficiary button.
     *
     * @param enable If <tt>true</tt> Enable otherwise disable the button.
     */
    public void enableSelectBeneficiary(boolean enable)
    {
        getBtnSelect().setEnabled(enable);
    }
    
    public void enablePayCodeBtn(boolean enable) {
        getPayCodeBtnSelect().setEnabled(enable);
    }

    /**
     * Enable/disable the Ad-Hoc Beneficiary button.
     *
     * @param enabled If <tt>true</tt> Enable otherwise disable the button.
     */
    public void enableAdHocBeneficiary(boolean enabled)
    {
        getBtnAddHocBeneficiary().setEnabled(enabled);
    }

    /**
     * Enable/disable the Upload Transactions button.
     *
     * @param enabled If <tt>true</tt> Enable otherwise disable the button.
     */
    public void enableUploadTnx(boolean enabled)
    {
        getBtnUploadTx().setEnabled(enabled);
    }

    /**
     * Enable/disable the Offshore Details button.
     *
     * @param enabled If <tt>true</tt> Enable otherwise disable the button.
     */
    public void enableOffshoreDetails(boolean enabled)
    {
        getOffShoreDetailsBtn().setEnabled(enabled);
    }
    
    public void enableSelectBill(boolean enable)
    {
        getSelectBillBtn().setEnabled(enable);
    }
    
    /**
     * Loads transactions in two passes: the first collects distinct instruction keys and reference
     * values and fetches matching bills in one call, the second builds one Data row per
     * transaction, as a beneficiary row or a bill row. It also adds any new transaction type to
     * dropDownValues, the caller's list, and inserts all rows together at the end.
     */
    public void populateTransactions(List<TransactionCRUDTO> creditTransactions, List<InstrumentTransactionTypeTO> dropDownValues, Boolean isPayAlertsEnabled, List<String> billPRNValues) throws NullValueException
    {
        List<Data> tableData = new ArrayList<Data>();
        List<String> duplicateAccountNoList = new ArrayList<String>();
        BillsTO tempBills = new BillsTO();
        // A TreeSet drops repeated instruction keys, so each key is queried once.
        Set<Long> instructionKeySet = new TreeSet<Long>();
        BillQueryTO billQueryTO = new BillQueryTO();
        BillListTO billListTO = new BillListTO();                       
        List<BillsTxnQueryTO> tempList = new ArrayList<BillsTxnQueryTO>();
        BillsTxnQueryTO billsTxnQueryTO = null;
        for (int i = 0 ; i < creditTransactions.size() ;i++){
            TransactionCRUDTO transactionCRUDTO = creditTransactions.get(i);
            if(transactionCRUDTO != null && transactionCRUDTO.getInstructionKey() != null){
                // add returns false for a key already seen; for example instruction keys 5, 5 and
                // 7 yield two BillsTxnQueryTO entries, for 5 and 7.
                if(instructionKeySet.add(transactionCRUDTO.getInstructionKey())){
                    billsTxnQueryTO = new BillsTxnQueryTO();
                    billsTxnQueryTO.setInstructionKey(transactionCRUDTO.getInstructionKey());
                    tempList.add(billsTxnQueryTO);
                }
                billQueryTO.setBillTxnList(tempList);
            }
            
            // The field now points at the caller's list, and each description is appended once, so
            // billPRNValues must not be null and grows in place.
            billPRNValuesAdded = billPRNValues;
            if(!billPRNValuesAdded.contains(transactionCRUDTO.getDescription())){
                billPRNValuesAdded.add(transactionCRUDTO.getDescription());
            }
            setBillPRNValuesAdded(billPRNValuesAdded);
        }
        
        // The query is mapped to the bills-service BillQueryTO, sent through the flow controller
        // under fetchBillsForInstruction, and the answer mapped back to BillListTO; the fetched
        // bills are only used for rows whose action is not create.
        billListTO = (BillListTO) DozerMapper.map(FlowFactory.getInstance().getFlowController().getTO("fetchBillsForInstruction",(TransferObject) DozerMapper.map(billQueryTO,za.co.sb.payments.bills.to.BillQueryTO.class)),BillListTO.class); 
        
        for (int i = 0; i < creditTransactions.size(); i++)
        {
            InstrumentTransactionTypeTO transactionTypeTO = new InstrumentTransactionTypeTO();
            Data data = new DataImpl();

            // Every row starts with empty Bop and PaymentReason cells and a Document cell reading
            // Select.
            data.addValue("Bop","");
            data.addValue("PaymentReason","");
            data.addValue("Document","Select");
                       
            TransactionCRUDTO transactionCRUDTO = creditTransactions.get(i);
            // The PRNValue cell is only added for transactions that carry a BillsTO.
            if(transactionCRUDTO.getBillsTO() != null){
                data.addValue("PRNValue", transactionCRUDTO.getDescription());
            }
            
            // tempBills ends up as the fetched bill whose instruction key and transaction ID both
            // match this transaction, or as a fresh empty BillsTO when none matches or no bills
            // came back.
            tempBills = new BillsTO();
            if(billListTO != null && billListTO.getBillsList() != null && !billListTO.getBillsList().isEmpty()){
                for(BillsTO bill : billListTO.getBillsList()){
                    if(bill.getInstructionKey().equals(transactionCRUDTO.getInstructionKey()) && bill.getTransactionId().equals(transactionCRUDTO.getTransactionId())){
                        tempBills = bill;    
                        break;
                    }else
                        tempBills = new BillsTO();
                }
            }
                           
            BillsTO billsTO = new BillsTO();
         
            String actionForAddtoBatch = transactionCRUDTO.getAction();
            
            // This local hides the shortName field for the rest of the loop body.
            String shortName =  transactionCRUDTO.getShortName();
            String benefRef =  transactionCRUDTO.getDescription();  
                              
            // Strips the short name only when it is set, the rules list contains "<ShortName>" and
            // the reference starts with it; for example short name "ABC" and description
            // "ABC12345" give "12345", while "XABC1" stays as it is.
            if(shortName != null && !shortName.isEmpty()) {
                if( creditReferenceRules != null) {
                    if(creditReferenceRules.contains("<ShortName>")) {
                        if(benefRef.startsWith(shortName)) {
                            benefRef = benefRef.substring(shortName.length());
                        }                                   
                    }                    
                }                    
            }
                              
                    
            // The action is compared ignoring case, so it must not be null; create rows copy bill
            // fields from the transaction's own BillsTO, and only when that bill has a key.
            if(actionForAddtoBatch.equalsIgnoreCase("create")){
                if(transactionCRUDTO.getBillsTO() != null && transactionCRUDTO.getBillsTO().getBillKey() != null){
                    billsTO.setBillKey(transactionCRUDTO.getBillsTO().getBillKey());
                    billsTO.setAccountNumber(transactionCRUDTO.getBillsTO().getAccountNumber());
                    billsTO.setBranchSortCode(transactionCRUDTO.getBillsTO().getBranchSortCode());
                    billsTO.setIban(transactionCRUDTO.getBillsTO().getIban());
                    billsTO.setBicSwiftCode(transactionCRUDTO.getBillsTO().getBicSwiftCode());
                    billsTO.setAccountCurrency(transactionCRUDTO.getBillsTO().getAccountCurrency());
                    billsTO.setBranchName(transactionCRUDTO.getBillsTO().getBranchName());
                    // The country code here comes from the transaction's bank address, so a create
                    // row with a bill key needs a non-null bank address.
                    billsTO.setBankCountryCode(transactionCRUDTO.getBankAddressTO().getCountryCode());
                    billsTO.setBillID(transactionCRUDTO.getBillsTO().getBillID());
                    billsTO.setBillPaymentType(transactionCRUDTO.getBillsTO().getBillPaymentType());
                    billsTO.setBillerReferenceType(transactionCRUDTO.getBillsTO().getBillerReferenceType());
                    billsTO.setBillerID(transactionCRUDTO.getBillsTO().getBillerID());
                    
                    billsTO.setActionDate(transactionCRUDTO.getBillsTO().getActionDate());
                    
                
                   
                    // A NullValueException while converting the bill is not rethrown; the row is
                    // still built, possibly without the BillsTO child or the status code.
                    try {
                        data.addChild("BillsTO",TransferObjectUtil.returnAsData(transactionCRUDTO.getBillsTO()));
                        
                        String billStatusCode = BillsUtil.getBillStatusCode(transactionCRUDTO.getBillsTO());
                        data.addValue(BILL_STATUS_CODE, billStatusCode);
                    } catch(NullValueException e1){
                        e1.fillInStackTrace();
                    }
                    
                    if(transactionCRUDTO.getBillsTO().getDynamicFeildValueTO() != null){
                        try {
                            data.addChild("DynamicFieldValueListTO",TransferObjectUtil.returnAsData(transactionCRUDTO.getBillsTO().getDynamicFeildValueTO()));
                    } catch(NullValueException e1) {
                        log.info(e1.getMessage());
                      }
                    }
                    
					if(transactionCRUDTO.getBillsTO().getBillPaymentType()!= null) {
                    data.addValue("billPaymentType", transactionCRUDTO.getBillsTO().getBillPaymentType());
					}
					if(transactionCRUDTO.getBillsTO().getBillerReferenceType()!= null) {
                    data.addValue("BillerReferenceType", transactionCRUDTO.getBillsTO().getBillerReferenceType());
					}
                }
                
              }
                else{
                   // For other actions the fetched bill is reused and only its key and action date
                   // are taken from the transaction.
                   billsTO = tempBills;
                   if(transactionCRUDTO.getBillsTO() != null){
                    billsTO.setBillKey(transactionCRUDTO.getBillsTO().getBillKey());
                    
                    billsTO.setActionDate(transactionCRUDTO.getBillsTO().getActionDate());
                    // Only an action date after today's date, time minimized in the server time
                    // zone, is recorded in sarsBillActionDates and shown as a short date string.
                    if ((billsTO.getActionDate() != null) && (billsTO.getActionDate().after(DateUtilities.minimizeTime(new Date(),DateConverter2.getTimeZone(SBTimeZones.SERVER))))) {
                       sarsBillActionDates.add(billsTO.getActionDate());
                       String actionDate = DateConverter2.renderDateAsString(billsTO.getActionDate(), SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER);
                       data.addValue(SARS_BILL_ACTION_DATE, actionDate);
                    }
                    
                    String billStatusCode = BillsUtil.getBillStatusCode(transactionCRUDTO.getBillsTO());
                    data.addValue(BILL_STATUS_CODE, billStatusCode);
                }
                   // Account and bank fields always come from the transaction, overriding any
                   // fetched bill values; the bank country is null when there is no bank address.
                   billsTO.setAccountNumber(transactionCRUDTO.getAccountNumber());
                   billsTO.setBranchSortCode(transactionCRUDTO.getBranchSortCode());
                   billsTO.setIban(transactionCRUDTO.getIban());
                   billsTO.setBicSwiftCode(transactionCRUDTO.getBicCode());
                   billsTO.setAccountCurrency(transactionCRUDTO.getAccountCurrency());
                   billsTO.setBranchName(transactionCRUDTO.getBankBranchName());
                   billsTO.setBankCountryCode(transactionCRUDTO.getBankAddressTO() != null ? transactionCRUDTO.getBankAddressTO().getCountryCode() : null);
                   if(transactionCRUDTO.getBillDueDate() != null)
                       billsTO.setDueDate(transactionCRUDTO.getBillDueDate());
                   try {
                        data.addChild("BillsTO",TransferObjectUtil.returnAsData(billsTO));  
                    } catch(NullValueException e1){
                        log.info(e1.getMessage());
                    }
                    
                    if(billsTO.getDynamicFeildValueTO() != null){
                        try {
                            data.addChild("DynamicFieldValueListTO",TransferObjectUtil.returnAsData(billsTO.getDynamicFeildValueTO()));
                    } catch(NullValueException e1) {
                        log.info(e1.getMessage());
                      }
                    }
                    
					if(billsTO.getBillPaymentType()!= null) {
                       data.addValue("billPaymentType", billsTO.getBillPaymentType());
					}
					if(billsTO.getBillerReferenceType()!= null) {
                       data.addValue("BillerReferenceType", billsTO.getBillerReferenceType());
					}
               
                }
    
            // A BillsTO without a key makes this a beneficiary row, handled as an update; a keyed
            // BillsTO makes it a bill row, handled as a create.
            if (billsTO.getBillKey() == null) {
                if (transactionCRUDTO.getBeneficiaryKey() != null) {
                    // The key is stored as a string; prepareCreditTransactions reads EntityKey
                    // only for rows that are not update rows.
                    data.addValue("EntityKey", transactionCRUDTO.getBeneficiaryKey().toString());
                }
                data.addValue("CounterPartyName", transactionCRUDTO.getAccountOwnerName());

                // Biller defaults fill in only blank direct-account and biller BIC values, so
                // values already on the transaction are kept.
                if(Objects.nonNull(transactionCRUDTO.getBillerTO())){
                    if(StringUtils.isEmpty(transactionCRUDTO.getAllowDirectAccountPayment())){
                        transactionCRUDTO.setAllowDirectAccountPayment(transactionCRUDTO.getBillerTO().getAllowDirectAccountPaymentFlag());
                    }
                    if(StringUtils.isEmpty(transactionCRUDTO.getBillerBic())){
                        transactionCRUDTO.setBillerBic(transactionCRUDTO.getBillerTO().getBillerBankBic());
                    }
                    if(transactionCRUDTO.getBillerTO().isDynamicReferenceRequired()){
                        data.addValue(BILLER_DYNAMIC_REF_REQUIRED, "");
                    }
                }
                
                // Records how many times this account number has appeared so far in the batch;
                // accounts A, B, A give occurrences 1, 1 and 2.
                duplicateAccountNoList.add(transactionCRUDTO.getAccountNumber());
                int acctNoOccurance = Collections.frequency(duplicateAccountNoList, transactionCRUDTO.getAccountNumber());
                data.addValue("AccountOccurance", Integer.toString(acctNoOccurance));
                                       
                data.addValue("Iban", transactionCRUDTO.getIban());

                data.addValue("ReferenceIDX", transactionCRUDTO.getCustomerId());
                
                
                // The international bank code wins over the intermediary code; when neither is set
                // no BicSwiftCode cell is written here.
                if (transactionCRUDTO.getInternationalBankCode() != null)
                    data.addValue("BicSwiftCode", transactionCRUDTO.getInternationalBankCode());
                else if (transactionCRUDTO.getIntermediaryBankCode() != null)
                    data.addValue("BicSwiftCode", transactionCRUDTO.getIntermediaryBankCode());
                
                // A null or blank CDI number keeps the normal branch and account cells; otherwise
                // the values move to branch_CDI and account_CDI, the visible cells are blanked,
                // and the CDI number becomes BillerId.
                if ((transactionCRUDTO.getCdiNumber() == null)  || transactionCRUDTO.getCdiNumber().trim().equals("")) {
                    data.addValue("BranchSortCode", transactionCRUDTO.getBranchSortCode());
                    data.addValue("AccountNumber", transactionCRUDTO.getAccountNumber());                   
                    
                }else {
                    data.addValue("BillerId", transactionCRUDTO.getCdiNumber());
                    if (transactionCRUDTO.getCdiName() != null )
                        data.addValue("CounterPartyName", transactionCRUDTO.getCdiName());
                    data.addValue("branch_CDI", transactionCRUDTO.getBranchSortCode());
                    data.addValue("BranchSortCode","");
                    data.addValue("account_CDI", transactionCRUDTO.getAccountNumber());
                    data.addValue("AccountNumber","");
                    data.addValue("BicSwiftCode", "");
                    data.addValue("BillerBic", transactionCRUDTO.getIntermediaryBankCode());
                }
                
                // Biller region and obligation details
                if (data.hasValueKey("BillerId") && data.getValue("BillerId") != null){
                    // Long.valueOf throws NumberFormatException when BillerId is not numeric, for
                    // example a blank string.
                    Long billerId = Long.valueOf(data.getValue("BillerId"));
                   if(billerId !=null && billerRegionObligationTO != null && billerRegionObligationTO.getBillerRegionMap().containsKey(billerId) && billerRegionObligationTO.getBillerObligationMap().containsKey(billerId)) {
                      data.addValue(ADDITIONALINFOCHECK, "");
                   }
                   // Region, obligation key and category key must all be present before any of
                   // them is copied, and then the three mandatory-check markers are added too.
                   if(transactionCRUDTO.getBillerRegion()!= null && transactionCRUDTO.getBillerObligationKey()!= null && transactionCRUDTO.getBillerObligationCategoryKey()!= null){
                       data.addValue(SELECTED_REGION_NAME, transactionCRUDTO.getBillerRegion());
                       data.addValue(SELECTED_OBLIGATION_KEY, transactionCRUDTO.getBillerObligationKey().toString());
                       data.addValue(SELECTED_CATEGORY_KEY, transactionCRUDTO.getBillerObligationCategoryKey().toString());
                       data.addValue(REGION_MANDATORY_CHECK, "");
                       data.addValue(OBLIGATION_MANDATORY_CHECK, "");
                       data.addValue(OBG_CATEGORY_MANDATORY_CHECK, "");
                   }
                }
               
                               
                if(transactionCRUDTO.getTransactionLimit() != null)
                    data.addValue("TransactionLimit",transactionCRUDTO.getTransactionLimit().toString());
                
                data.addValue("TransactionLimitCurrency",transactionCRUDTO.getTransactionLimitCurrency());
                       
                
                transactionTypeTO.setInstrumentTransactionTypeKey(transactionCRUDTO.getInstrumentTxType());
                // toString needs a non-null type name, so every transaction must carry one.
                String transactionType = transactionCRUDTO.getInstrumentTxTypeName().toString();
                transactionTypeTO.setTransactionType(transactionType);
                // The type is appended to the caller's list only when no entry has the same type
                // name; for example with Normal and RTGS listed, a Normal row adds nothing and a
                // new type adds one entry.
                if(dropDownValues.size()!=0){
                    boolean duplicateTransactionType= false;
                    for(InstrumentTransactionTypeTO instr : dropDownValues){
                        if(instr.getTransactionType().equals(transactionType)){
                            duplicateTransactionType=true;
                            break;
                        } else {
                            duplicateTransactionType=false;
                        }
                    }
                    if(!duplicateTransactionType)
                        dropDownValues.add(transactionTypeTO);
                     
                }
                else
                    dropDownValues.add(transactionTypeTO);
               
                data.addValue("InstrumentTxTypeName", transactionCRUDTO.getInstrumentTxTypeName().toString());
                data.addValue("OriginalInstrumentTxTypeName", transactionCRUDTO.getInstrumentTxTypeName().toString());
                // In this branch the amount is converted without a null check, unlike bill rows,
                // which skip a null amount.
                data.addValue("TransferAmount",transactionCRUDTO.getAmount().toString());
                // OriginalCPRValue keeps the loaded reference, after any short-name removal, next
                // to the editable CounterPartyReference cell.
                data.addValue("OriginalCPRValue",benefRef);
                data.addValue("CounterPartyReference", benefRef);
                                        
                //Update the bop reason.          
                if(transactionCRUDTO.getBopReasonForPayment() != null){
                    data.addValue("BOPReason",transactionCRUDTO.getBopReasonForPayment());
                }
                
                //Update the bop codes.
                if(transactionCRUDTO.getBopCodes() != null){
                    data.addValue("BOPCodes",transactionCRUDTO.getBopCodes());
                }
                
                // Update the regulatory reporting
                 if(transactionCRUDTO.getRegulatoryReporting() != null){
                    data.addValue("RegulatoryReporting",transactionCRUDTO.getRegulatoryReporting());
                 }
                                            
                //Update offshore details instruction code and text.
                 if(transactionCRUDTO.getInstructionCode() != null){
                    data.addValue("InstructionCode",transactionCRUDTO.getInstructionCode());
                 }
                 if(transactionCRUDTO.getInstructionText()!= null){
                    data.addValue("InstructionText",transactionCRUDTO.getInstructionText());
                 }
                
                AddressTO bankAddressTO = transactionCRUDTO.getBankAddressTO();
                if (bankAddressTO != null && bankAddressTO.getCountryCode() != null)
                {
                    data.addValue("BankCountryCode", bankAddressTO.getCountryCode());
                }
                
                BeneficiaryCRUDTO beneficiaryCRUDTO = transactionCRUDTO.getAdhocBeneficiary();
                if (beneficiaryCRUDTO!=null)
                    data.addChild("BeneficiaryCrudTo",TransferObjectUtil.returnAsData(beneficiaryCRUDTO));
              
                // Matches the ID prepareCreditTransactions gives each row: load index i becomes i
                // plus 2, so the first transaction gets 2.
                data.addValue("TransactionId", String.valueOf(i+2));
                data.addValue("TransactionAction","update");
                // This stored child is what prepareCreditTransactions restores for update rows
                // before applying edited cells.
                data.addChild("TransactionCRUDTO", TransferObjectUtil.returnAsData(transactionCRUDTO));

                // Pay alerts
                if (transactionCRUDTO.getAlertDetailsListTO()!= null) {
                    // Alert data is attached and the cell shows Edit only when the list is
                    // non-empty and pay alerts are enabled; otherwise the cell is empty.
                    if (transactionCRUDTO.getAlertDetailsListTO().getAlertDetailsList().size() >0 && isPayAlertsEnabled) {
                        data.addValue("PayAlert", "Edit");
                        AlertDetailsListTO payAlertDetails = transactionCRUDTO.getAlertDetailsListTO();
                        Data payAlertsData = TransferObjectUtil.returnAsData(payAlertDetails);
                        data.addChild("AlertDetailsListTO", payAlertsData);
                        setPayAlertDetails(payAlertDetails);
                    }
                    else
                        data.addValue("PayAlert", "");
                }
                else
                    data.addValue("PayAlert", "");
                
                //Add the TransactionPayCodeValueTO data if present
                if(transactionCRUDTO.getTransactionPayCodeValueTOList() != null) {
                	// When a pay code list exists, the TransactionCRUDTO child is written again
                	// from the same transaction, so prepareCreditTransactions can take that list
                	// from it.
                	Data transactionPayCodeValueTOList = TransferObjectUtil.returnAsData(transactionCRUDTO);
                	data.addChild("TransactionCRUDTO", transactionPayCodeValueTOList);
                }
                
                //Add Pension fund indicator
                if(transactionCRUDTO.getPensionFund() != null){
                    data.addValue("PensionFund",transactionCRUDTO.getPensionFund().toString());
                    
                }
                
            }
            else {
                // Bill rows are created on submission; their bill is recorded in billsToBeAdded
                // and its biller ID becomes the BillerId cell.
                billsToBeAdded.add(billsTO);
                if (billsTO.getBillPaymentType() != null) {
                    data.addValue("billPaymentType", billsTO.getBillPaymentType());
                }
                if (billsTO.getBillerReferenceType() != null) {
                    data.addValue("BillerReferenceType", billsTO.getBillerReferenceType());
                }
                if (billsTO.getBillerID() != null) {
                    data.addValue("BillerId", billsTO.getBillerID().toString());
                }
                data.addValue("CounterPartyName", transactionCRUDTO.getAccountOwnerName());
                transactionTypeTO.setInstrumentTransactionTypeKey(transactionCRUDTO.getInstrumentTxType());
                 String transactionType = transactionCRUDTO.getInstrumentTxTypeName().toString();
                transactionTypeTO.setTransactionType(transactionType);
                if(dropDownValues.size()!=0){
                    boolean duplicateTransactionType= false;
                    for(InstrumentTransactionTypeTO instr : dropDownValues){
                        if(instr.getTransactionType().equals(transactionType)){
                            duplicateTransactionType=true;
                            break;
                        } else {
                            duplicateTransactionType=false;
                        }
                    }
                    if(!duplicateTransactionType)
                        dropDownValues.add(transactionTypeTO);
                     
                }
                else
                    dropDownValues.add(transactionTypeTO);
                
                data.addValue("InstrumentTxTypeName", transactionCRUDTO.getInstrumentTxTypeName().toString());
                data.addValue("OriginalInstrumentTxTypeName", transactionCRUDTO.getInstrumentTxTypeName().toString());
                if(transactionCRUDTO.getAmount() != null)
                    data.addValue("TransferAmount",transactionCRUDTO.getAmount().toString());
                
                data.addValue("OriginalCPRValue",benefRef);
                data.addValue("CounterPartyReference", benefRef);
                if(transactionCRUDTO.getTransactionLimit() != null)
                    data.addValue("TransactionLimit",transactionCRUDTO.getTransactionLimit().toString());
                data.addValue("TransactionLimitCurrency",transactionCRUDTO.getTransactionLimitCurrency());
                             
                // These values are added without keys in a fixed order: bill key, account number,
                // sort code, IBAN, BIC, currency, branch name and bill ID;
                // prepareCreditTransactions reads Key1 to Key8 in that same order.
                if(billsTO.getBillKey() != null)
                    data.addValue(billsTO.getBillKey().toString());
                
                data.addValue(billsTO.getAccountNumber());
                data.addValue(billsTO.getBranchSortCode());
                data.addValue(billsTO.getIban());
                data.addValue(billsTO.getBicSwiftCode());
                
				/**
				 *  Incase of CDI payment we are hiding bic code and mapping bankcode to bic code so,we cannot use it in repair,copy
				 */
                if(StringUtils.isNotEmpty(transactionCRUDTO.getCdiNumber())) {
                	// A CDI payment gets an empty BIC cell, while a non-CDI bill row shows the
                	// bill's BIC.
                	data.addValue(BIC_SWIFT_CODE, "");
                }else {
                	data.addValue(BIC_SWIFT_CODE, billsTO.getBicSwiftCode());
                }
                data.addValue(billsTO.getAccountCurrency());
                data.addValue(billsTO.getBranchName());
                if(billsTO.getBillID() != null)
                   data.addValue(billsTO.getBillID().toString());
                
                // Pay alerts
                if (billsTO.getAlertDetailsListTO()!= null) {
                    if (billsTO.getAlertDetailsListTO().getAlertDetailsList().size() >0 && isPayAlertsEnabled) {
                        data.addValue("PayAlert", "Edit");
                        AlertDetailsListTO payAlertDetails = billsTO.getAlertDetailsListTO();
                        Data payAlertsData = TransferObjectUtil.returnAsData(payAlertDetails);
                        data.addChild("AlertDetailsListTO", payAlertsData);
                        setPayAlertDetails(payAlertDetails);
                    }
                    else
                        data.addValue("PayAlert", "");
                }
                else
                    data.addValue("PayAlert", "");
                
		// Default the transaction type to Normal unless the bill status code is 7336
		if(!data.hasValueKey("billStatusCode") || !StringUtils.equalsIgnoreCase(data.getValue("billStatusCode"), "7336")) {
			data.addValue("InstrumentTxTypeName", "Normal");
		}
                
                // The bank country for bill rows comes from the BillsTO, set earlier from the
                // transaction's bank address.
                data.addValue("BankCountryCode", billsTO.getBankCountryCode());
                data.addValue("TransactionAction","create");
                
                // Update the bank to bank info. 
                if (transactionCRUDTO.getBankToBank() != null) {
                    
                    data.addValue("BankToBankInformation", transactionCRUDTO.getBankToBank().toString());
                }
                 //Add Pension fund indicator
                if(transactionCRUDTO.getPensionFund() != null){
                    data.addValue("PensionFund",transactionCRUDTO.getPensionFund().toString());                   
                }
            }
                
            // Update the bank to bank info. 
            if (transactionCRUDTO.getBankToBank() != null) {
                
                // Written for every row, so bill rows that already set it above get the same value
                // again.
                data.addValue("BankToBankInformation", transactionCRUDTO.getBankToBank().toString());
            }
            if(transactionCRUDTO.getAccountType() != null) {
                data.addValue("AccountType", transactionCRUDTO.getAccountType());
            }
            if(transactionCRUDTO.getAccountCurrency() != null) {
                data.addValue("Currency", transactionCRUDTO.getAccountCurrency());
            }
            if (transactionCRUDTO.getEntryClass() != null) {
                // EntryClass is stored as a string, which is what the EntryClass combo matches
                // against Code values.
                data.addValue("EntryClass", transactionCRUDTO.getEntryClass().toString());
            }
             //Changes for Beneficary Address
            if (transactionCRUDTO.getBeneficiaryAddr() != null && transactionCRUDTO.getBeneficiaryAddr().getAddressLine1() != null) {

                data.addValue("BeneficiaryAddressLine1", transactionCRUDTO.getBeneficiaryAddr().getAddressLine1());
            }
            
            if (transactionCRUDTO.getBeneficiaryAddr() != null && transactionCRUDTO.getBeneficiaryAddr().getAddressLine2() != null) {

                data.addValue("BeneficiaryAddressLine2", transactionCRUDTO.getBeneficiaryAddr().getAddressLine2());
            }
            // Updation for the Province for the Beneficiary
            if (transactionCRUDTO.getBeneficiaryAddr() != null && transactionCRUDTO.getBeneficiaryAddr().getCountrySubDivision() != null) {

                data.addValue("BeneficiaryProvince", transactionCRUDTO.getBeneficiaryAddr().getCountrySubDivision());
            }
            
            // Update the Entity category.
            data.addValue("EntityType", transactionCRUDTO.getEntityCategory());
            
            // Beneficiary Country code
            if (isBeneficiaryCountryCodeProvidedInFXImport(transactionCRUDTO)) {
				// Only bulk-imported FX rows with no biller or bill and a known owner country get
				// this cell.
				data.addValue(BENEFICIARY_COUNTRY_CODE, transactionCRUDTO.getOwnerAddressTO().getCountryCode());
			}           
            
            // A fresh token per row; prepareCreditTransactions uses it to look up this row's FX,
            // BOP and document entries in the OTTDetailsHolderTO maps.
            data.addValue("UniqueColumnID", GenerateTokenUtil.getNewRequestToken());
            tableData.add(data);

            // Any loaded transaction with an instruction code turns the offshore button on;
            // nothing here turns it off.
            if (transactionCRUDTO.getInstructionCode() != null) {
                getOffShoreDetailsBtn().setEnabled(true);
            }
            // Added after the Data joined tableData, which still works because the list holds the
            // same object and insertData only runs after the loop; prepareCreditTransactions turns
            // it into the transaction unique ID.
            data.addValue("RowNum",String.valueOf(i));
        }
        // All rows are inserted in one call, then a renderer built from the merged dropDownValues
        // replaces the main table's type options.
        getTblPayments().getSBAbstractTable3().insertData(tableData);
        TransactionTypeComboRenderer comboRenderer = new TransactionTypeComboRenderer(dropDownValues);
        getTblPayments().getSBAbstractTable3().setComboRendererDataProvider(comboRenderer);

    }


    /**
     * Each kind of error is reported at most once however many rows fail, and messages are
     * appended in a fixed order: missing amount, zero amount, missing type.
     */
    public ArrayList<SBMessage> validatePanel(ArrayList<SBMessage> errorMessages, boolean isCreditReferenceMandatory)
    {
        SBMessage transferAmountMissing = null;
        SBMessage transferAmountZero = null;
        SBMessage transactionTypeMissing = null;

        int rowCount = getTblPayments().getSBAbstractTable3().getTableModel().getRowCount();

        if (rowCount == 0)
        {
            // An empty table yields only this message and no per-row checks.
            errorMessages.add(new SBMessage(0, "MSGcaptureOneTransaction"));
        }
        else
        {
            BigDecimal zero = new BigDecimal("0");

            SBTableModel3 model = getTblPayments().getSBAbstractTable3().getTableModel();
            for (int i = 0; i < rowCount; i++)
            {

                // Transfer amount validation.
                Object transferAmountValue = model.getAbsoluteValueAt(i, "TransferAmount");

                // Only the first missing amount creates the message; later rows with missing
                // amounts add nothing more.
                if (transferAmountValue == null && transferAmountMissing == null)
                {
                    transferAmountMissing = new SBMessage(0,
                            "ERRinvalidInstructionTranferAmountMissing");
                }
                else if (transferAmountValue != null)
                {
                    // The amount goes through its string form into BigDecimal, so a cell that is
                    // not numeric throws NumberFormatException.
                    BigDecimal transferAmount = new BigDecimal(String.valueOf(transferAmountValue));
                    zero.setScale(transferAmount.scale(), BigDecimal.ROUND_UNNECESSARY);

                    // compareTo ignores scale, so 0, 0.0 and 0.00 all count as zero while 0.01
                    // does not.
                    if (zero.compareTo(transferAmount) == 0 && transferAmountZero == null)
                    {
                        transferAmountZero = new SBMessage(0, "ERRinvalidTransferAmount");
                    }
                }

                // Added rule for Transaction type not selected in the table.
                Object instrumentTransactionType = model.getAbsoluteValueAt(i, "InstrumentTxTypeName");

                // A type counts as missing when it is null, blank, or begins with the localized
                // PAY_INIforced text.
                if(instrumentTransactionType == null ||
                  (instrumentTransactionType != null && (((String)instrumentTransactionType).trim().equals("") || 
                   ((String)instrumentTransactionType).startsWith(Internationalizer.getInstance().retrieveValue("PAY_INIforced")))))
                {
                    String[] params =
                    { Internationalizer.getInstance().retrieveValue("PAY_INItransactionType") };

                    // Created again for each failing row, but added to the list once.
                    transactionTypeMissing = new SBMessage(0, "ERRmandatoryFieldSelection", params);
                }
            }

            // Add the messages to the Error Messages array.
            if (transferAmountMissing != null)
            {
                errorMessages.add(transferAmountMissing);
            }

            if (transferAmountZero != null)
            {
                errorMessages.add(transferAmountZero);
            }

            if (transactionTypeMissing != null)
            {
                errorMessages.add(transactionTypeMissing);
            }
        }

        return errorMessages;
    }

    /**
     * Builds one TransactionCRUDTO per table row in model order: update rows start from their
     * stored TransactionCRUDTO child, other rows from cells and positional bill values. Then the
     * steps shared by both apply cell edits, FX, BOP and document details, alerts and IDs.
     */
    public List<TransactionCRUDTO> prepareCreditTransactions(boolean payAlertEnabled, OTTDetailsHolderTO ottDetailsHolderTO){
        
        List<TransactionCRUDTO> creditTransactions = new ArrayList<TransactionCRUDTO>();

        int tableRowCount = getTblPayments().getSBAbstractTable3().getRowCount();
        
        for (int row = 0; row < tableRowCount; row++)
        {
                  
            // Fetched inside the loop each time; the same model serves every row.
            SBTableModel3 tableModel = getTblPayments().getSBAbstractTable3().getTableModel();
            TransactionCRUDTO transactionCRUDTO = new TransactionCRUDTO();
            Data dataForRow = tableModel.getDataForRow(row);
            // RowNum, written by populateTransactions, becomes the transaction unique ID; rows
            // added by other paths without it keep none.
            if (tableModel.getDataForRow(row).getValueMap().containsKey("RowNum")){
                transactionCRUDTO.setTransactionUniqueId(Long.valueOf((String) tableModel.getDataForRow(row).getValueMap().get("RowNum")));               
            }
            // equals is called on this value, so every row must carry a TransactionAction.
            String transactionAction = (String) tableModel.getAbsoluteValueAt(row, "TransactionAction");
            String strBillKey = null;
            
            if(transactionAction.equals("update"))
            {
               Data data = (Data) tableModel.getDataForRow(row);
               if (data != null) {
                   // The stored child replaces the fresh object, so update rows keep every field
                   // they were loaded with until later cells overwrite them.
                   transactionCRUDTO = (TransactionCRUDTO)TransferObjectUtil.returnInstanceFromData (new TransactionCRUDTO(), data.getChild("TransactionCRUDTO"));
               }
            }
           else{ 
                // The cast requires EntityKey to hold a Long or null for these rows.
                transactionCRUDTO.setBeneficiaryKey((Long) tableModel.getAbsoluteValueAt(row, "EntityKey"));
                transactionCRUDTO.setAccountOwnerName((String) tableModel.getAbsoluteValueAt(row, "CounterPartyName")); //Account Name
                transactionCRUDTO.setAccountNumber((String)tableModel.getAbsoluteValueAt(row, "AccountNumber"));
                transactionCRUDTO.setBranchSortCode ((String)tableModel.getAbsoluteValueAt(row, "BranchSortCode"));
                // For CDI rows the values parked in account_CDI and branch_CDI override the
                // blanked visible cells.
                if(dataForRow.getValueMap().containsKey("account_CDI") && dataForRow.getValue("account_CDI")!=null)
                    transactionCRUDTO.setAccountNumber(dataForRow.getValue("account_CDI"));
                if(dataForRow.getValueMap().containsKey("branch_CDI") && dataForRow.getValue("branch_CDI")!=null)
                    transactionCRUDTO.setBranchSortCode(dataForRow.getValue("branch_CDI"));
                transactionCRUDTO.setIban((String) tableModel.getAbsoluteValueAt(row, "Iban"));
                transactionCRUDTO.setCustomerId((String) tableModel.getAbsoluteValueAt(row, "ReferenceIDX"));
                transactionCRUDTO.setInternationalBankCode((String) tableModel.getAbsoluteValueAt(row, "BicSwiftCode"));
                if(dataForRow.getValueMap().containsKey("BillerBIC") && dataForRow.getValue("BillerBIC")!=null)
                    transactionCRUDTO.setInternationalBankCode(dataForRow.getValue("BillerBIC"));
                
                if(tableModel.getAbsoluteValueAt(row, "chargesPaidBy")!= null){
                    // The charges cell is converted to its short codes before being stored on the
                    // transaction.
                    transactionCRUDTO.setChargesPaidBy(convertChargesPaidByToShortForm((String) tableModel.getAbsoluteValueAt(row,"chargesPaidBy")));
                }                
                transactionCRUDTO.setEntityCategory((String) tableModel.getAbsoluteValueAt(row, "EntityType"));
                transactionCRUDTO.setSurname((String) tableModel.getAbsoluteValueAt(row, "Surname"));

                 // For these rows the FX details are added here and again in the shared steps
                 // below, which clear and then repeat them.
                 if ((String) tableModel.getAbsoluteValueAt(row, "RateRequestType") != null){
                     String uniqueRowIdentifier = tableModel.getDataForRow(row).getValueMap().get("UniqueColumnID").toString();
                     rateRequestType = (String) tableModel.getAbsoluteValueAt(row, "RateRequestType");
                     prepareOTTTransactionFXDetails(uniqueRowIdentifier, transactionCRUDTO, rateRequestType, ottDetailsHolderTO.getFxResponseHolder());
                }
  
                 //Preparing the bopDetails, DocSight and Upload details
                 if(ottDetailsHolderTO.getUpdatedBopSynthesisDetailsTO() != null && !ottDetailsHolderTO.getUpdatedBopSynthesisDetailsTO().isEmpty()){                
                     // The non-empty BOP map path fills documents, BOP and sighting details
                     // together; otherwise, with an empty BOP map and a non-empty document map,
                     // only documents are filled.
                     String uniqueRowIdentifier = tableModel.getDataForRow(row).getValueMap().get("UniqueColumnID").toString();
                     prepareOTTTransactionDetails(uniqueRowIdentifier, transactionCRUDTO,ottDetailsHolderTO);                 
                 }else if(ottDetailsHolderTO.getUpdatedBopSynthesisDetailsTO() != null && ottDetailsHolderTO.getUpdatedBopSynthesisDetailsTO().isEmpty() 
                             && ottDetailsHolderTO.getUpdatedDocSightUploadDetails() != null && !ottDetailsHolderTO.getUpdatedDocSightUploadDetails().isEmpty()){
                     String uniqueRowIdentifier = tableModel.getDataForRow(row).getValueMap().get("UniqueColumnID").toString();
                     prepareDocumentDetails(uniqueRowIdentifier, transactionCRUDTO,ottDetailsHolderTO);
                 }
                // The cast requires the PensionFund cell to hold a Boolean, mapped to Y or N.
                if (tableModel.getAbsoluteValueAt(row, "PensionFund") != null){
                boolean pensionFund = (Boolean) tableModel.getAbsoluteValueAt(row, "PensionFund");
                if (pensionFund) {
                    transactionCRUDTO.setPensionFund("Y");
                }
                else {
                    transactionCRUDTO.setPensionFund("N");
                }
            }
                // BillerId holds the CDI number for beneficiary rows; a non-blank value also
                // copies the counterparty name as the CDI name.
                String cdiNumber = (String) tableModel.getAbsoluteValueAt(row, "BillerId");
                if (cdiNumber!= null && !cdiNumber.trim().equals("")){
                    transactionCRUDTO.setCdiNumber(cdiNumber);  
                    transactionCRUDTO.setCdiName((String) tableModel.getAbsoluteValueAt(row, "CounterPartyName"));
                }

                Data data1 = new DataImpl();
                data1 = getTblPayments().getSBAbstractTable3().getDataForRow(row);

                // The child's DTO class name decides which transfer object class it is rebuilt
                // into before DozerMapper converts it to the instruction-service list type.
                if(data1.hasChildKey("BeneficiaryAdditionalReferenceListTO")) {
                    Data beneficiaryAddRef = data1.getChild("BeneficiaryAdditionalReferenceListTO");
                    if(beneficiaryAddRef != null) {
                        TransferObject transferObject;
                        if("za.co.sb.payments.instructionservice.to.BeneficiaryAdditionalReferenceListTO".equalsIgnoreCase(beneficiaryAddRef.getDTOClassName())) {
                            transferObject = TransferObjectUtil.returnInstanceFromData(new BeneficiaryAdditionalReferenceListTO(), beneficiaryAddRef);
                        }
                        else {
                            transferObject = TransferObjectUtil.returnInstanceFromData(new za.co.sb.payments.beneficiary.to.BeneficiaryAdditionalReferenceListTO(), beneficiaryAddRef);
                        }
                        
                        BeneficiaryAdditionalReferenceListTO beneficiaryAdditionalReferenceListTO = (BeneficiaryAdditionalReferenceListTO) DozerMapper.map(transferObject,
                                BeneficiaryAdditionalReferenceListTO.class);
                        transactionCRUDTO.setBeneficiaryAdditionalReferenceListTO(beneficiaryAdditionalReferenceListTO);
                    }
                }
                if(dataForRow.getValueMap().containsKey("directAccount") && dataForRow.getValue("directAccount")!=null)
                    transactionCRUDTO.setAllowDirectAccountPayment(dataForRow.getValue("directAccount").toString());
                if(dataForRow.getValueMap().containsKey("billerBic") && dataForRow.getValue("billerBic")!=null)
                    transactionCRUDTO.setBillerBic(dataForRow.getValue("billerBic").toString());
                
                // Only the marker's presence is tested; it rebuilds a BillerTO that carries
                // nothing but the dynamic-reference flag.
                if (dataForRow.getValueMap().containsKey(BILLER_DYNAMIC_REF_REQUIRED)){
                    BillerTO billerTO = new BillerTO();
                    billerTO.setDynamicReferenceRequired(true);
                    transactionCRUDTO.setBillerTO(billerTO);
                }
                // Key1 holds the bill key when the row came in as a bill row, because
                // populateTransactions appended the key first.
                int keyCounter = 1;
                String key = "Key" + Integer.toString(keyCounter);
                Data dataBillKey = (Data) tableModel.getDataForRow(row);
				String strAccountNumber = null;
                String strBranchSortCode = null;
                String strIban = null;
                String strBicSwiftCode = null;
                String accountCurrency = null;
                String branchName = null;
                String strBillId = null;
               if (dataBillKey.getValueMap().containsKey(key)){
                    strBillKey = dataBillKey.getValue(key);
                }
                Long billKey = null;
                Long longBillId = null;
                if (strBillKey != null){
                    // Both parses throw NumberFormatException when Key1 or Key8 is not numeric, so
                    // a row with a bill key must also carry a numeric bill ID in Key8.
                    billKey = Long.parseLong(strBillKey);
                    strAccountNumber = dataBillKey.getValue("Key2");
                    strBranchSortCode = dataBillKey.getValue("Key3");
                    strIban = dataBillKey.getValue("Key4");
                    strBicSwiftCode = dataBillKey.getValue("Key5");
                    accountCurrency = dataBillKey.getValue("Key6");
                    branchName = dataBillKey.getValue("Key7");
                    strBillId = dataBillKey.getValue("Key8");
                    longBillId = Long.parseLong(strBillId);
                }
                
                if (strBillKey != null){
                    // The stored BillsTO child, when present, is the starting point, and its key
                    // and account fields are then overwritten from the positional values.
                    BillsTO billsTO = new BillsTO();
                    if (dataBillKey.getChildrenMap().containsKey("BillsTO")){
                        Data data = dataBillKey.getChild("BillsTO");
						if (data != null){
                            billsTO = (BillsTO) TransferObjectUtil.returnInstanceFromData(new BillsTO(),data);
                        }
                    }
                    billsTO.setBillKey(billKey);
                     
                    billsTO.setAccountNumber(strAccountNumber);
                    billsTO.setBranchSortCode(strBranchSortCode);
                    billsTO.setIban(strIban);
                    billsTO.setBicSwiftCode(strBicSwiftCode);
                    billsTO.setAccountCurrency(accountCurrency);
                    billsTO.setBranchName(branchName);
                    billsTO.setBillID(longBillId);
                    String tempTransactionAmount = String.valueOf(billsTO.getTransactionAmount());
                    billsTO.setActionDatePrint(!StringUtils.isAlphanumericSpace(tempTransactionAmount)?tempTransactionAmount:"0");
                    if (dataBillKey.getValueMap().containsKey("CustomerId")){            
                        billsTO.setCustomerID(dataBillKey.getValue("CustomerId"));
                    }
                    if (dataBillKey.getValueMap().containsKey("BillerId")){            
                        billsTO.setBillerID(Long.valueOf(dataBillKey.getValue("BillerId")));
                    }
                    
					if (dataBillKey.getValueMap().containsKey("BillerReference")){            
                        billsTO.setBillerReference(dataBillKey.getValue("BillerReference"));
                        }
					
                   if (dataBillKey.getValueMap().containsKey("billPaymentType")){            
                       billsTO.setBillPaymentType(dataBillKey.getValue("billPaymentType"));
                   }
                                        
					if (dataBillKey.getValueMap().containsKey("BillerReferenceType")){            
                        billsTO.setBillerReferenceType(dataBillKey.getValue("BillerReferenceType"));
                        }
                    
					if (dataBillKey.getValueMap().containsKey("Currency")){            
                        billsTO.setCurrencyCode(dataBillKey.getValue("Currency"));
                        }
                    if (dataBillKey.getValueMap().containsKey("TransferAmount")){            
                        // The TransferAmount value in the row is parsed into the bill's
                        // transaction amount, so it must be numeric when present.
                        billsTO.setTransactionAmount(new BigDecimal(dataBillKey.getValue("TransferAmount")));
                        }
                    if (dataBillKey.getChildrenMap().containsKey("DynamicFieldValueListTO")){
                        Data data = dataBillKey.getChild("DynamicFieldValueListTO");
                        if (data != null){
                            billsTO.setDynamicFeildValueTO((DynamicFieldValueListTO) TransferObjectUtil.returnInstanceFromData(new DynamicFieldValueListTO(),data));
                        }
                    }
                    
                    // Pay alerts
                    if (dataBillKey.getChildrenMap().containsKey("AlertDetailsListTO")) {
                        Data data = dataBillKey.getChild("AlertDetailsListTO");
                        if (data != null) {
                            billsTO.setAlertDetailsListTO((AlertDetailsListTO)TransferObjectUtil.returnInstanceFromData(new AlertDetailsListTO(),data));
                        }
                    }
                                           
                    // Alerts from the bill reach the transaction here; a beneficiary child or an
                    // enabled pay alert child below can replace them.
                    transactionCRUDTO.setAlertDetailsListTO(billsTO.getAlertDetailsListTO());
                    
					transactionCRUDTO.setBillsTO(billsTO);
					// The due date is copied only when the bill asks for due date validation with
					// Y, ignoring case.
					if(billsTO != null && "Y".equalsIgnoreCase(billsTO.getDueDateValidationRequired())) {
                    transactionCRUDTO.setBillDueDate(billsTO.getDueDate());}
                    
                    // The bill's positional values override the account fields read from cells
                    // earlier in this branch.
                    transactionCRUDTO.setAccountNumber(strAccountNumber);
                    transactionCRUDTO.setBranchSortCode(strBranchSortCode);
                    transactionCRUDTO.setIban(strIban);
                    transactionCRUDTO.setInternationalBankCode(strBicSwiftCode);
                    transactionCRUDTO.setAccountCurrency(accountCurrency);
                    transactionCRUDTO.setBankBranchName(branchName);

                    // For bill rows the CDI number becomes the biller ID, or null when the bill
                    // has none.
                    transactionCRUDTO.setCdiNumber(
                                            billsTO.getBillerID() != null ? billsTO.getBillerID().toString() : null);
                }
                
                // Ad-hoc beneficiary data stored as a child Data is rebuilt, and its alerts, when
                // present, replace any set from the bill.
                Data data = (Data) tableModel.getAbsoluteValueAt(row, "BeneficiaryCrudTo");
                if (data != null){
                    BeneficiaryCRUDTO beneficiaryCRUDTO = (BeneficiaryCRUDTO) TransferObjectUtil.returnInstanceFromData(new BeneficiaryCRUDTO(),data);
                    //To set Alert details for Beneficiary
                    if (beneficiaryCRUDTO.getAlertDetailsListTO() != null) {
                        transactionCRUDTO.setAlertDetailsListTO(beneficiaryCRUDTO.getAlertDetailsListTO());
                    }
                    transactionCRUDTO.setAdhocBeneficiary(beneficiaryCRUDTO);
                }
                
                transactionCRUDTO.setCounterPartyType((String) tableModel.getAbsoluteValueAt(row, "CounterPartyType"));
                transactionCRUDTO.setSubmissionFlag(SUBMISSION_FLAG_NEW);
                transactionCRUDTO.setLegacyCode((String)tableModel.getAbsoluteValueAt(row, "LegacyCode"));

                transactionCRUDTO.setClassOfEntry((String) tableModel.getAbsoluteValueAt(row, "EntryClass"));
                // EntryClass fills both the class-of-entry and the entry-class fields for these
                // rows.
                transactionCRUDTO.setEntryClass((String) tableModel.getAbsoluteValueAt(row, "EntryClass"));
           }

            // Read for every row; only the string true, in any case, marks the type as forced.
            String isForced = (String) tableModel.getAbsoluteValueAt(row, "isForcedRTGS");
            // The key is set only when the row's displayed type maps to a combo option with a
            // value, and the forced flag is reset to false before the forced check below.
            Long instrumentTransactionTypeKey = getSelectedInstrumentTransactionTypeKey(row);

            if (instrumentTransactionTypeKey != null)
            {
                transactionCRUDTO.setInstrumentTxType(instrumentTransactionTypeKey);
                transactionCRUDTO.setInstrumentTxTypeForced(false);
                transactionCRUDTO.setInstrumentTxTypeName((String)tableModel.getAbsoluteValueAt(row, "InstrumentTxTypeName"));
            }
            
            
            if ("true".equalsIgnoreCase(isForced)){
                transactionCRUDTO.setInstrumentTxTypeForced(true);
            }           
            
            // BigDecimal.equals compares scale as well as value, so a stored 10.0 against a cell
            // holding 10.00 counts as a change and sets Updated.
            if (transactionCRUDTO.getAmount() != null && !transactionCRUDTO.getAmount().equals((BigDecimal)tableModel.getAbsoluteValueAt(row, "TransferAmount"))){
                transactionCRUDTO.setSubmissionFlag(SUBMISSION_FLAG_UPDATED);
            }
            transactionCRUDTO.setAmount((BigDecimal)tableModel.getAbsoluteValueAt(row, "TransferAmount"));
            // Compares the stored description with the built reference cell; a null stored
            // description never sets Updated.
            if (transactionCRUDTO.getDescription() !=null &&  ! transactionCRUDTO.getDescription().equals((String)tableModel.getAbsoluteValueAt(row, "CounterPartyReferenceBuilt"))){
                transactionCRUDTO.setSubmissionFlag(SUBMISSION_FLAG_UPDATED);
            }            
            if(tableModel.getAbsoluteValueAt(row, "EntryClass") != null) {
                transactionCRUDTO.setEntryClass((String) tableModel.getAbsoluteValueAt(row, "EntryClass"));
            }
            String creditReference = (String)tableModel.getAbsoluteValueAt(row, "CounterPartyReferenceBuilt");
            // The built reference is cut to the text field's maximum length; with a maximum of 20,
            // a 25-character reference keeps its first 20 characters.
            if(creditReference!=null && !creditReference.isEmpty()) {
				int maxLength = getTxtUpdateReference().getMaxLength();
			    String description = creditReference.length() > maxLength ? creditReference.substring(0, maxLength) : creditReference;
                transactionCRUDTO.setDescription(description);
            }
            
            // A beneficiary reference name cell, when present, overrides the built reference as
            // the description.
            String benefeciaryReference = (String)tableModel.getAbsoluteValueAt(row, "BeneficiaryReferenceName");
            if(benefeciaryReference!=null){
                transactionCRUDTO.setDescription(benefeciaryReference);
            }
            
            // Additional biller references
            if(dataForRow.getValueMap().containsKey("FirstBillerReference") &&  dataForRow.getValue("FirstBillerReference")!=null) {
                // A first biller reference on the row makes CounterPartyReference the description,
                // overriding both earlier sources.
                transactionCRUDTO.setDescription(dataForRow.getValue("CounterPartyReference"));
                transactionCRUDTO.setFirstBillerRef(dataForRow.getValue("FirstBillerReference"));
            }
            
            // Falls back to the hint text of the panel's first additional reference only when the
            // row supplied no first biller reference.
            if (transactionCRUDTO.getFirstBillerRef() == null && beneficiaryAdditionalReferenceListTO != null && beneficiaryAdditionalReferenceListTO.getAdditionalRefList().size() >0) {
                transactionCRUDTO.setFirstBillerRef(((BeneficiaryAdditionalReferenceTO) beneficiaryAdditionalReferenceListTO.getAdditionalRefList().get(0)).getHintText());
            }
            // The second biller reference follows the same pattern, with the hint text of the
            // list's second entry as fallback.
            if (dataForRow.getValueMap().containsKey("SecondBillerReference") &&  dataForRow.getValue("SecondBillerReference")!=null) {
                transactionCRUDTO.setSecondBillerRef(dataForRow.getValue("SecondBillerReference"));
            }
            if (transactionCRUDTO.getSecondBillerRef() == null && beneficiaryAdditionalReferenceListTO != null && beneficiaryAdditionalReferenceListTO.getAdditionalRefList().size() >1) {
                transactionCRUDTO.setSecondBillerRef(((BeneficiaryAdditionalReferenceTO) beneficiaryAdditionalReferenceListTO.getAdditionalRefList().get(1)).getHintText());
            }
            
            if (transactionCRUDTO.getSecondBillerRef() == null && beneficiaryAdditionalReferenceListTO != null && beneficiaryAdditionalReferenceListTO.getAdditionalRefList().size() >1) {
                transactionCRUDTO.setSecondBillerRef(((BeneficiaryAdditionalReferenceTO) beneficiaryAdditionalReferenceListTO.getAdditionalRefList().get(1)).getHintText());
            }
            // A blank or null BOP reason cell leaves the transaction's reason unchanged; a
            // different non-blank value marks the row Updated.
            if ((String) tableModel.getAbsoluteValueAt(row, "BOPReason") != null &&! ((String) tableModel.getAbsoluteValueAt(row, "BOPReason")).equals("")){
                
                if (transactionCRUDTO.getBopReasonForPayment() !=null &&  ! transactionCRUDTO.getBopReasonForPayment().equals((String)tableModel.getAbsoluteValueAt(row, "BOPReason"))){
                    transactionCRUDTO.setSubmissionFlag(SUBMISSION_FLAG_UPDATED);
                }
                transactionCRUDTO.setBopReasonForPayment((String) tableModel.getAbsoluteValueAt(row, "BOPReason"));
            }
            if ((String) tableModel.getAbsoluteValueAt(row, "BOPCodes") != null &&! ((String) tableModel.getAbsoluteValueAt(row, "BOPCodes")).equals("")){
                if (transactionCRUDTO.getBopCodes() !=null &&  ! transactionCRUDTO.getBopCodes().equals((String)tableModel.getAbsoluteValueAt(row, "BOPCodes"))){
                    transactionCRUDTO.setSubmissionFlag(SUBMISSION_FLAG_UPDATED);
                }
                transactionCRUDTO.setBopCodes((String) tableModel.getAbsoluteValueAt(row, "BOPCodes"));
            }
            
            // Runs for both actions, so update rows also take the current pension fund cell.
            if (tableModel.getAbsoluteValueAt(row, "PensionFund") != null){
                boolean pensionFund = (Boolean) tableModel.getAbsoluteValueAt(row, "PensionFund");
                if (pensionFund) {
                    transactionCRUDTO.setPensionFund("Y");
                }
                else {
                    transactionCRUDTO.setPensionFund("N");
                }
            }
           
            // This runs for both actions. The row's UniqueColumnID selects its entry in the FX
            // response holder, whose FX replaces what the transaction held.
            resetCurrencyDetails(transactionCRUDTO);
            // The rateRequestType field is overwritten here, so after the loop it holds the last
            // row's type.
            if ((String) tableModel.getAbsoluteValueAt(row, "RateRequestType") != null){
                String uniqueRowIdentifier = tableModel.getDataForRow(row).getValueMap().get("UniqueColumnID").toString();
                rateRequestType = (String) tableModel.getAbsoluteValueAt(row, "RateRequestType");
                prepareOTTTransactionFXDetails(uniqueRowIdentifier, transactionCRUDTO, rateRequestType, ottDetailsHolderTO.getFxResponseHolder());
            }
            
            //Preparing the bopDetails, DocSight and Upload details
            if(ottDetailsHolderTO.getUpdatedBopSynthesisDetailsTO() != null && !ottDetailsHolderTO.getUpdatedBopSynthesisDetailsTO().isEmpty()){                
                // The same BOP and document logic as in the create branch, now applied to every
                // row.
                String uniqueRowIdentifier = tableModel.getDataForRow(row).getValueMap().get("UniqueColumnID").toString();
                prepareOTTTransactionDetails(uniqueRowIdentifier, transactionCRUDTO,ottDetailsHolderTO);                 
            }else if(ottDetailsHolderTO.getUpdatedBopSynthesisDetailsTO() != null && ottDetailsHolderTO.getUpdatedBopSynthesisDetailsTO().isEmpty() 
                        && ottDetailsHolderTO.getUpdatedDocSightUploadDetails() != null && !ottDetailsHolderTO.getUpdatedDocSightUploadDetails().isEmpty()){
                String uniqueRowIdentifier = tableModel.getDataForRow(row).getValueMap().get("UniqueColumnID").toString();
                prepareDocumentDetails(uniqueRowIdentifier, transactionCRUDTO,ottDetailsHolderTO);
            }
            
            // Capture bank to bank info. 
            transactionCRUDTO.setBankToBank((String) tableModel.getAbsoluteValueAt(row, "BankToBankInformation"));
            // Currency comes straight from the row's value map and is set even when null,
            // replacing any earlier account currency.
            transactionCRUDTO.setAccountCurrency((String)dataForRow.getValueMap().get("Currency"));
            if (tableModel.getAbsoluteValueAt(row, "chargesPaidBy")!= null)
                transactionCRUDTO.setChargesPaidBy(convertChargesPaidByToShortForm((String) tableModel.getAbsoluteValueAt(row, "chargesPaidBy")));
            
            // Each offshore field is compared before it is overwritten, so a differing stored
            // value marks the row Updated.
            if (transactionCRUDTO.getRegulatoryReporting() !=null &&  ! transactionCRUDTO.getRegulatoryReporting().equals((String)tableModel.getAbsoluteValueAt(row, "RegulatoryReporting"))){
                transactionCRUDTO.setSubmissionFlag(SUBMISSION_FLAG_UPDATED);
            }            
            transactionCRUDTO.setRegulatoryReporting((String) tableModel.getAbsoluteValueAt(row, "RegulatoryReporting"));
            
            if (transactionCRUDTO.getInstructionCode() !=null &&  ! transactionCRUDTO.getInstructionCode().equals((String)tableModel.getAbsoluteValueAt(row, "InstructionCode"))){
                transactionCRUDTO.setSubmissionFlag(SUBMISSION_FLAG_UPDATED);
            }     
            transactionCRUDTO.setInstructionCode((String) tableModel.getAbsoluteValueAt(row, "InstructionCode"));

            if (transactionCRUDTO.getInstructionText() !=null &&  ! transactionCRUDTO.getInstructionText().equals((String)tableModel.getAbsoluteValueAt(row, "InstructionText"))){
                transactionCRUDTO.setSubmissionFlag(SUBMISSION_FLAG_UPDATED);
            }        
            transactionCRUDTO.setInstructionText((String) tableModel.getAbsoluteValueAt(row, "InstructionText"));
            if(tableModel.getAbsoluteValueAt(row, "TransactionLimit") != null)
                transactionCRUDTO.setTransactionLimit(new BigDecimal(tableModel.getAbsoluteValueAt(row,"TransactionLimit").toString()));
            
            transactionCRUDTO.setTransactionLimitCurrency((String) tableModel.getAbsoluteValueAt(row, "TransactionLimitCurrency"));
            
            // A new bank address holding only the country code replaces whatever address the
            // transaction had.
            AddressTO bankAddressTO = new AddressTO();
            bankAddressTO.setCountryCode((String) tableModel.getAbsoluteValueAt(row, "BankCountryCode"));
            transactionCRUDTO.setBankAddressTO(bankAddressTO);
            
            // A beneficiary address is built only when at least one of its three cells is set;
            // otherwise the existing address stays.
            if ((String) tableModel.getAbsoluteValueAt(row, "BeneficiaryAddressLine1") != null || (String) tableModel.getAbsoluteValueAt(row, "BeneficiaryAddressLine2") != null 
                    || (String) tableModel.getAbsoluteValueAt(row, "BeneficiaryProvince")!= null) {                
                
                AddressTO beneAddressTO = new AddressTO();
                if ((String) tableModel.getAbsoluteValueAt(row, "BeneficiaryAddressLine1") != null) {
                    beneAddressTO.setAddressLine1((String) tableModel.getAbsoluteValueAt(row,"BeneficiaryAddressLine1"));
                }
               if ((String) tableModel.getAbsoluteValueAt(row, "BeneficiaryAddressLine2") != null) {
                    beneAddressTO.setAddressLine2((String) tableModel.getAbsoluteValueAt(row,"BeneficiaryAddressLine2"));
                }
                if ((String) tableModel.getAbsoluteValueAt(row, "BeneficiaryProvince") != null) {
                    beneAddressTO.setCountrySubDivision((String) tableModel.getAbsoluteValueAt(row,"BeneficiaryProvince"));
                }
                transactionCRUDTO.setBeneficiaryAddr(beneAddressTO);
            }
            
            //Added data for Entity Type for adhoc transactions
            transactionCRUDTO.setEntityCategory((String) tableModel.getAbsoluteValueAt(row, "EntityType"));
            
            
			// Bulk-imported rows with a country cell get an owner address holding only that
			// country code.
			if (isBeneficiaryCountryCodeInBulkImport(row, tableModel, transactionCRUDTO)) {
				AddressTO beneAddressTO = new AddressTO();
				beneAddressTO.setCountryCode((String) tableModel.getAbsoluteValueAt(row, BENEFICIARY_COUNTRY_CODE));
				transactionCRUDTO.setOwnerAddressTO(beneAddressTO);
			}            
            
            // Every prepared transaction is marked with transaction type C.
            transactionCRUDTO.setTransactionType("C");
            Data data = new DataImpl();
            data = getTblPayments().getSBAbstractTable3().getDataForRow(row);
            // Alert details are attached, with the pay alert flag set to Y, only when the caller
            // enables pay alerts and the row has an alert child.
            if(data.hasChildKey("AlertDetailsListTO") && payAlertEnabled){
                Data payAlertData = data.getChild("AlertDetailsListTO");
                if (payAlertData != null) {
                    AlertDetailsListTO payAlertDetailsListTO1 = (AlertDetailsListTO)TransferObjectUtil.returnInstanceFromData(new AlertDetailsListTO(),payAlertData);
                    AlertDetailsListTO payAlertDetailsListTO = (AlertDetailsListTO) DozerMapper.map(payAlertDetailsListTO1, AlertDetailsListTO.class);
                    transactionCRUDTO.setAlertDetailsListTO(payAlertDetailsListTO);
                    transactionCRUDTO.setInstrumentTxPayAlert("Y");
                }
            }
            
            // The pay code list is always taken from the stored TransactionCRUDTO child, for
            // update and create rows alike.
            if(data.hasChildKey("TransactionCRUDTO")) {
                Data trsnaCRUDTOData = (Data) data.getChild("TransactionCRUDTO");
                TransactionCRUDTO transCRUDTOFromTblData = (TransactionCRUDTO)TransferObjectUtil.returnInstanceFromData(new TransactionCRUDTO(), trsnaCRUDTOData);
                transactionCRUDTO.setTransactionPayCodeValueTOList(transCRUDTOFromTblData.getTransactionPayCodeValueTOList());
            }
           
            // row plus 2 matches the IDs populateTransactions gives loaded rows, so the first row
            // gets 2.
            Long tnxId = new Long(row+2);
            transactionCRUDTO.setTransactionId(tnxId);
            transactionCRUDTO.setAction(transactionAction);
            transactionCRUDTO.setFileType((String) tableModel.getAbsoluteValueAt(row,"FileType"));
            transactionCRUDTO.setAccountType((String) tableModel.getAbsoluteValueAt(row,"AccountType"));
            // Uses the shortName field, not any value from the row.
            transactionCRUDTO.setShortName(shortName);
            
            // Biller region and obligation details
            if (dataForRow.hasValueKey(SELECTED_REGION_NAME) && dataForRow.getValue(SELECTED_REGION_NAME) != null) {
                // Region, obligation and category are copied separately here, each when present;
                // the two keys must parse as Long.
                transactionCRUDTO.setBillerRegion(dataForRow.getValue(SELECTED_REGION_NAME));
    		}
            if (dataForRow.hasValueKey(SELECTED_OBLIGATION_KEY) && dataForRow.getValue(SELECTED_OBLIGATION_KEY) != null ){
            	transactionCRUDTO.setBillerObligationKey(Long.valueOf(dataForRow.getValue(SELECTED_OBLIGATION_KEY)));
    		}
            if (dataForRow.hasValueKey(SELECTED_CATEGORY_KEY) && dataForRow.getValue(SELECTED_CATEGORY_KEY) != null) {
               transactionCRUDTO.setBillerObligationCategoryKey(Long.valueOf(dataForRow.getValue(SELECTED_CATEGORY_KEY)));
    		}
            creditTransactions.add(transactionCRUDTO);
        }
        return creditTransactions;
    }

    /**
     * Clears the exchange rate information and the transaction exchange rate list
     * from the transaction.
     * @param transactionCRUDTO
     */
    public void resetCurrencyDetails(TransactionCRUDTO transactionCRUDTO) {

        // Exchange rate information is always cleared, while the rate list is set to null only
        // when it holds entries, so an empty list stays in place.
        transactionCRUDTO.setExchangeRateInformation(null);

        if (transactionCRUDTO.getTransactionExchangeRateList() != null
                && !transactionCRUDTO.getTransactionExchangeRateList().isEmpty()) {

            transactionCRUDTO.setTransactionExchangeRateList(null);
        }
    }
    
    public String getSelectedBeneficiaryCountryCode() {
    		
		// Reads the first model row's bank country code and returns null for an empty table.
		if (getTblPayments().getSBAbstractTable3().getRowCount() > 0) {
			return (String) getTblPayments().getSBAbstractTable3().getTableModel().getAbsoluteValueAt(0,
					"BankCountryCode");
		}
		return null;
	}
    
    /**
     * Gets the number of transactions on the table.
     * @return Number of transactions on the table.
     */
    public Integer getNoOfTransactionsOnTbl(){
        return getTblPayments().getSBAbstractTable3().getRowCount();
    }
    
    public String getSelectedRowBOPReason(){
        return getSelectedDataValueByKey("BOPReason");
    }
    
    public String getSelectedRowUniqueID(){
        return getSelectedDatavalue("UniqueColumnID");
    }
    
    /**
     * The selected view row is used as the model row, which relies on the row sorter removed in
     * getTblPayments; the value found is returned through toString.
     */
    protected String getSelectedDatavalue(String dataKey){
        SBTableModel3 tableModel = getTblPayments().getSBAbstractTable3().getTableModel();
        int row = getTblPayments().getSBAbstractTable3().getSelectedRow();
        if (tableModel.getDataForRow(row).getValueMap().containsKey(dataKey)){
            return tableModel.getDataForRow(row).getValueMap().get(dataKey).toString();
        }
        return null;
    }
    
    public String getSelectedRowCreditAccountNumber(){
        return getSelectedDataValueByKey("AccountNumber");
    }
    
    public String getSelectedRowBOPCodeList(){
        return getSelectedDataValueByKey("BOPCodes");
    }
    
    public String getSelectedRowIban(){
        return getSelectedDataValueByKey("Iban");
    }
    
    public String getSelectedRowRegulatoryReporting(){
        return getSelectedDataValueByKeyforOffshoreDetails("RegulatoryReporting");
    }
    
    public String getSelectedRowInstructionCode(){
        return getSelectedDataValueByKeyforOffshoreDetails("InstructionCode");
    }
    
    public String getSelectedRowInstructionText(){
        return getSelectedDataValueByKeyforOffshoreDetails("InstructionText");
    }
    
    /**
     * Converts the selected view row to a model row before reading the amount, which must be a
     * BigDecimal or null.
     */
    public BigDecimal getSelectedTransferAmount(){
        
        int row = getTblPayments().getSBAbstractTable3().getSelectedRow();
        int modelRow = getTblPayments().getSBAbstractTable3().convertRowIndexToModel(row);
        return (BigDecimal)getTblPayments().getSBAbstractTable3().getTableModel().getValueAt(modelRow, "TransferAmount");
    }
    
    /**
     * Converts the selection to a model row and casts the cell to String, so callers must only
     * pass keys of string columns.
     */
    private String getSelectedDataValueByKey(String key){
       
        int row = getTblPayments().getSBAbstractTable3().getSelectedRow(); 
        int modelRow = getTblPayments().getSBAbstractTable3().convertRowIndexToModel(row);
        return (String)getTblPayments().getSBAbstractTable3().getTableModel().getAbsoluteValueAt(modelRow, key);
    }
    
    /**
     * The argument goes straight to the model as a model row index.
     */
    public Data getSelectedData(int row){
        
        return getTblPayments().getSBAbstractTable3().getTableModel().getDataForRow(row);
    }
    
    /**
     * Always reads view row 0 converted to a model row, not the current selection.
     */
    private String getSelectedDataValueByKeyforOffshoreDetails(String key){
        // In offshore details, since there is no multi select, we will always be selecting only one transaction.
        int modelRow = getTblPayments().getSBAbstractTable3().convertRowIndexToModel(0);
        return (String)getTblPayments().getSBAbstractTable3().getTableModel().getAbsoluteValueAt(modelRow, key);
    }
    
    public int getSelectedRow() {
        return getTblPayments().getSBAbstractTable3().getSelectedRow();
        

    }
    
    /**
     * A null currency is ignored, so the table keeps its previous associated currency.
     */
    protected void setAssociatedCurrency(String transferCurrency) {
        
        if(null != transferCurrency ){
            transactionsTbl.getSBAbstractTable3().setAssociatedCurrency(transferCurrency); 
        }
       
    }
    
    /**
     * Get InstrumentTxType value from Selected Type (from combo)
     * @param rowIndex
     * @return InstrumentTxType
     */
    public Long getSelectedInstrumentTransactionTypeKey(int rowIndex){

        // Looks up the row's type options through the main table's combo provider, passing a
        // throwaway JTable, and returns the value whose display text equals the row's
        // InstrumentTxTypeName cell.
        SBTableModel3 tableModel = getTblPayments().getSBAbstractTable3().getTableModel();
        Data data = tableModel.getDataForRow(rowIndex);
   
        if (getTblPayments().getSBAbstractTable3().getComboRendererDataProvider() != null){
            List<ValueDisplayTextTO> valueDisplayList = getTblPayments().getSBAbstractTable3()
                      .getComboRendererDataProvider().get(rowIndex, "InstrumentTxTypeName", data, new JTable());
            
            for (ValueDisplayTextTO valueDisplayTextTO : valueDisplayList){
                // Options with a null display text, a null value or the literal string null are
                // skipped; for example an option with display Normal and value 12 returns 12 for a
                // row showing Normal.
                if (valueDisplayTextTO.getDisplayText() != null && valueDisplayTextTO.getValue() != null 
                        && !"null".equals(valueDisplayTextTO.getValue())){
                    if (valueDisplayTextTO.getDisplayText().equals((String) tableModel.getAbsoluteValueAt(rowIndex, "InstrumentTxTypeName")))
                        return new Long (valueDisplayTextTO.getValue());
                }
            }
        }
        // Null when there is no combo provider or no option matches the cell, in which case
        // prepareCreditTransactions leaves the type key as it was.
        return null;
    }
    
    /**
     * This method gets the beneficiary count
     * @return cdiBeneficiaryCounter
     */
    public int getCdiBeneficiaryCounter()
    {
        return cdiBeneficiaryCounter;
    }

    /**
     * This method sets the beneficiary count
     * @param cdiBeneficiaryCounter
     */
    public void setCdiBeneficiaryCounter(int cdiBeneficiaryCounter)
    {
        this.cdiBeneficiaryCounter = cdiBeneficiaryCounter;
    }
    /**
     * This method set the PayAlert details.
     *
     * @param payAlertDetails
     */
    public void setPayAlertDetails(AlertDetailsListTO payAlertDetails) {
        this.payAlertDetails = payAlertDetails;
    }

    /**
     * This method gets the PayAlert details.
     *
     * @return AlertDetailsListTO payAlertDetails
     */
    public AlertDetailsListTO getPayAlertDetails() {
        return payAlertDetails;
    }

    public List<BillsTO> getBillsListTO() {
        return billsListTO;
    }

    public void setBillsListTO(List<BillsTO> billsListTO) {
        this.billsListTO = billsListTO;
    }
    
    public List<String> getCreditReferenceRules() {
        return creditReferenceRules;
    }

    public void setCreditReferenceRules(List<String> creditReferenceRules) {
        this.creditReferenceRules = creditReferenceRules;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
    
    /**
     * The editor's component is cast to SBTextField, which holds because the editor was built
     * around one.
     */
    public void updateBenefRefMaxLength(int maxLength) {
        SBTextField textField = (SBTextField) benefRefCellEditor.getComponent();
        if (textField != null) {
            textField.setMaxLength(maxLength);
        }
    }
    
    public String getRateRequestType() {
    
        return rateRequestType;
    }
    
    public void setRateRequestType(String rateRequestType) {
    
        this.rateRequestType = rateRequestType;
    }
    
    /**
     * Set Charges paid by selected values
     * 
     * @param chargesPaidBy
     */
    public void setChargesPaidBy(String chargesPaidBy) {
    
        this.chargesPaidBy = chargesPaidBy;
    }
    
    public String getChargesPaidBy() {
    
        return chargesPaidBy;
    }

    public void setClassOfEntryDataList(List<Data> dataList) {
        this.classOfEntryDataList = dataList;
    }

    public List<Data> getClassOfEntryDataList() {
        return classOfEntryDataList;
    }
    
    /**
     * Replaces each localized label for BEN, SHA and OUR with its code and then strips all
     * whitespace; for example the BEN label, a comma, a space and the SHA label end up as BEN,SHA.
     */
    public String convertChargesPaidByToShortForm(String displayValue){
    
        if (displayValue.contains(Internationalizer.getInstance().retrieveValue("INIBEN"))) {
            // replaceAll treats the localized label as a regular expression, so any regex
            // metacharacters in it are read as pattern syntax.
            displayValue = displayValue.replaceAll(Internationalizer.getInstance().retrieveValue("INIBEN"), "BEN");
        }
        if (displayValue.contains(Internationalizer.getInstance().retrieveValue("INISHA"))) {
            displayValue = displayValue.replaceAll(Internationalizer.getInstance().retrieveValue("INISHA"), "SHA");
        }
        if (displayValue.contains(Internationalizer.getInstance().retrieveValue("INIOUR"))) {
            displayValue = displayValue.replaceAll(Internationalizer.getInstance().retrieveValue("INIOUR"), "OUR");
        }
        
        // The pattern matches zero or more whitespace characters, so every space, tab and newline
        // is removed.
        displayValue = displayValue.replaceAll("\\s*", "");
        return displayValue;
    }
    
    
    
    /** Fetches the value of Transaction Exchange rate details and add it into TRANSACTION_EXCHANGE_RATE_TO list, from
     * map containing unique rows identified value.
     * <p>
     * Usage: Used by PPL payment and credit transaction.
     * @param accountNumberRow
     * @param transactionCRUDTO
     * @param rateRequestType
     * @param fxResponseHolder
     * */
    private TransactionCRUDTO prepareOTTTransactionFXDetails(String accountNumberRow, TransactionCRUDTO transactionCRUDTO, String rateRequestType, Map<String, FxProcessorTO> fxResponseHolder){

        // The rate request type is stored even when the holder has no entry for the row, in which
        // case no FX data is added.
        transactionCRUDTO.setRateRequestType(rateRequestType);
        
        if (fxResponseHolder.containsKey(accountNumberRow)) {
            // The three types are matched ignoring case; a pre-booked deal keeps only entries with
            // a utilized amount and, when present, also takes the exchange rate information.
            if ("Pre booked deal".equalsIgnoreCase(rateRequestType)) {
                preparePreBookedDealCaptured(fxResponseHolder.get(accountNumberRow).getTransactionExchangeRateCRUDTO());
                transactionCRUDTO.setTransactionExchangeRateList(preparePreBookedDealCaptured(fxResponseHolder.get(
                        accountNumberRow).getTransactionExchangeRateCRUDTO()));
                if (fxResponseHolder.get(accountNumberRow).getExchangeRateInformation() != null) {
                    transactionCRUDTO.setExchangeRateInformation(fxResponseHolder.get(accountNumberRow)
                            .getExchangeRateInformation());
                }
            }
            // Exchange rate information alone is copied, possibly null.
            if ("Exchange rate Information".equalsIgnoreCase(rateRequestType)) {
                transactionCRUDTO.setExchangeRateInformation(fxResponseHolder.get(accountNumberRow)
                        .getExchangeRateInformation());
            }

            // A quote request copies every exchange rate entry, mapped to the instruction-service
            // class.
            if ("Request for quote".equalsIgnoreCase(rateRequestType)) {
                transactionCRUDTO.setTransactionExchangeRateList(DozerMapper.mapList(fxResponseHolder.get(
                        accountNumberRow).getTransactionExchangeRateCRUDTO(), TransactionExchangeRateCRUDTO.class));
            }
        } 
        return transactionCRUDTO;
        
    }
   
    
    /**
     * Method fetches only prebooked deals which have non empty values for utilized amount.
     * @param transactionExchangeRateCRUDTO the transaction exchange rate CRUDTO
     * @return the list
     */
    private ArrayList<TransactionExchangeRateCRUDTO> preparePreBookedDealCaptured(List<za.co.sb.payments.common.to.instruction.TransactionExchangeRateCRUDTO> transactionExchangeRateCRUDTO){
        
        // Entries with a null utilized amount are dropped and the rest are mapped to the
        // instruction-service class; an empty input gives an empty list.
        ArrayList<TransactionExchangeRateCRUDTO> prebookDealCapturedTransactionList = new ArrayList<TransactionExchangeRateCRUDTO>();
        for (za.co.sb.payments.common.to.instruction.TransactionExchangeRateCRUDTO transactionIterator : transactionExchangeRateCRUDTO) {
            if (transactionIterator.getUtilizedAmount() != null) {
                prebookDealCapturedTransactionList.add((TransactionExchangeRateCRUDTO) DozerMapper.map(
                        transactionIterator, TransactionExchangeRateCRUDTO.class));
            }
        }
        return prebookDealCapturedTransactionList;
        
    }
    
    /**
     * 
     * This method is to prepare all the transaction details for payment/credit call from OTT 
     * @param uniqueRowId
     * @param transactionCRUDTO
     * @param ottDetailsHolderTO
     */
    public void prepareOTTTransactionDetails(String uniqueRowId, TransactionCRUDTO transactionCRUDTO, OTTDetailsHolderTO ottDetailsHolderTO){
        // Documents, BOP details and the sighting flag are filled from the holder, all keyed by
        // the same unique row ID.
        prepareDocumentDetails(uniqueRowId, transactionCRUDTO,ottDetailsHolderTO);        
        prepareBOPDetails(uniqueRowId, transactionCRUDTO, ottDetailsHolderTO);
        prepareDocSightingRequestMap(uniqueRowId, transactionCRUDTO, ottDetailsHolderTO);
    }
    
    /**
     * This method is used to prepare document details 
     * 
     * @param uniqueRowId
     * @param transactionCRUDTO
     * @param ottDetailsHolderTO
     */
    public void prepareDocumentDetails(String uniqueRowId, TransactionCRUDTO transactionCRUDTO,OTTDetailsHolderTO ottDetailsHolderTO){
            // Builds a comma-separated list of entity keys with a trailing comma; keys 11 and 12
            // give "11,12,", and entries with null keys are skipped.
            StringBuilder documentKeys=new StringBuilder();
        // A row with no upload entry has both document fields reset to null, so a stale value on
        // the transaction does not survive.
        if(ottDetailsHolderTO.getUpdatedDocSightUploadDetails().get(uniqueRowId)!=null){
                for (TransferDocTO transferDocTO : (List<TransferDocTO>) (List) ottDetailsHolderTO.getUpdatedDocSightUploadDetails().get(uniqueRowId)) {
                    if(transferDocTO.getEntityKey() != null){
                        documentKeys.append(transferDocTO.getEntityKey()).append(",");
                }
            }
                // The full upload list, including entries without entity keys, goes onto the
                // transaction alongside the key string.
                transactionCRUDTO.setDocumentIds(documentKeys.toString());
                transactionCRUDTO.setDocSightFundsTransferDocumentList((List) ottDetailsHolderTO.getUpdatedDocSightUploadDetails().get(uniqueRowId));
        }else{
                transactionCRUDTO.setDocumentIds(null);
                transactionCRUDTO.setDocSightFundsTransferDocumentList(null);                    }
    }
     
    /**
     * This method is used to prepare doc sighting request map 
     * @param uniqueRowId
     * @param transactionCRUDTO
     * @param ottDetailsHolderTO
     */
    public void prepareDocSightingRequestMap(String uniqueRowId, TransactionCRUDTO transactionCRUDTO,OTTDetailsHolderTO ottDetailsHolderTO){
            // Only the value S, in any case, sets S; a missing, empty or other value sets N.
            if (ottDetailsHolderTO.getDocSightingRequestRequired().get(uniqueRowId) != null && !((String) ottDetailsHolderTO.getDocSightingRequestRequired().get(uniqueRowId)).isEmpty() 
                    && ((String) ottDetailsHolderTO.getDocSightingRequestRequired().get(uniqueRowId)).equalsIgnoreCase("S")) {
                transactionCRUDTO.setDsRequired("S");
            }
            else {
                transactionCRUDTO.setDsRequired("N");
            }            }
    /**
     * This method is used to prepare BOP details
     * @param uniqueRowId
     * @param transactionCRUDTO
     * @param ottDetailsHolderTO
     */
    public void prepareBOPDetails(String uniqueRowId, TransactionCRUDTO transactionCRUDTO,OTTDetailsHolderTO ottDetailsHolderTO) {
        // Nothing changes when the holder has no BOP details for this row, so earlier BOP fields
        // on the transaction stay.
        if (ottDetailsHolderTO.getUpdatedBopSynthesisDetailsTO().get(uniqueRowId) != null) {                    
            BOPSynthesisDetailsTO bopSynthesisDetailsTO = (BOPSynthesisDetailsTO) ottDetailsHolderTO.getUpdatedBopSynthesisDetailsTO().get(uniqueRowId);
            transactionCRUDTO.setBopSynthesisDetailsTO(bopSynthesisDetailsTO);

            //In case of non-resident payment collect BOP Details
            if(BopValidationUtils.isBopReportingDecisionToNotNull(bopSynthesisDetailsTO) && 
               BopValidationUtils.isNonResidentNotNull(bopSynthesisDetailsTO) &&
               BopValidationUtils.areExceptionNamesEqual(bopSynthesisDetailsTO) ) { 
                
                // When all three BopValidationUtils checks pass, the reporting decision is
                // rewritten in place as non-reportable, its non-resident side and account
                // identifier are cleared, and the exception name and flow are copied from the
                // transaction.
                bopSynthesisDetailsTO.getBopReportingDecisionTo().setReportingQualifierType("NON REPORTABLE");
                bopSynthesisDetailsTO.getBopReportingDecisionTo().setNonResidentSide(null);
                bopSynthesisDetailsTO.getBopReportingDecisionTo().setNonResidentAccountIdentifier(null);
                bopSynthesisDetailsTO.getBopReportingDecisionTo().setExceptionName(bopSynthesisDetailsTO.getTransaction().getNonResident().getException().getExceptionName());
                bopSynthesisDetailsTO.getBopReportingDecisionTo().setFlowType(bopSynthesisDetailsTO.getTransaction().getFlow());
                bopSynthesisDetailsTO.getBopReportingDecisionTo().setReportableType("ZZ1 Reportable");
                bopSynthesisDetailsTO.getBopReportingDecisionTo().setExceptionType("NonResException");

            }
            // The decision is taken from the synthesis details after any rewrite above, so the
            // transaction gets the adjusted version.
            transactionCRUDTO.setBopReportingDecisionTO(bopSynthesisDetailsTO .getBopReportingDecisionTo());
        }
    }
    
    /**
     * fetch the value of compliance required from table, used to colour the row red.
     * @param modelRow
     */

    public String getComplianceRequired(int modelRow) {
        // A row without the key counts as not needing compliance, so the renderer leaves its
        // colour alone.
        Data data=transactionsTbl.getSBTable3().getTableModel().getDataForRow(modelRow);
        if(data.hasValueKey("ComplianceRequired")){
        return data.getValue("ComplianceRequired"); 
        }
        else return "false" ;
    }
    
    /**
     * fetch the value of bank to bank info required from table and set it red color.
     * @param modelRow
     */
    public String isBankToBankReq(int modelRow) {
        
        // Absence of the key yields false, so only rows explicitly flagged are painted red.
        Data data=transactionsTbl.getSBTable3().getTableModel().getDataForRow(modelRow);
        
        if(data.hasValueKey("BankToBankNotSelected")){
            return data.getValue("BankToBankNotSelected"); 
        }
        else {
            return "false" ;    
        }
    }
    
    public String getSelectedRowBankToBankInformation() {
        
        return getSelectedDataValueByKey("BankToBankInformation");
    }
    
    public String getSelectedBillerRegion() {
		return selectedBillerRegion;
	}

    public void setSelectedBillerRegion(String selectedBillerRegion) {
        this.selectedBillerRegion = selectedBillerRegion;
    }
    
    public Long getSelectedBillerObligationKey() {
        return selectedBillerObligationKey;
    }

    public void setSelectedBillerObligationKey(Long selectedBillerObligationKey) {
        this.selectedBillerObligationKey = selectedBillerObligationKey;
    }
    
    public Long getSelectedBillerObligationCategoryKey() {
        return selectedBillerObligationCategoryKey;
    }
    
    public void setSelectedBillerObligationCategoryKey(Long selectedBillerObligationCategoryKey) {
        this.selectedBillerObligationCategoryKey = selectedBillerObligationCategoryKey;
    }
    
    public BillerRegionObligationTO getBillerRegionObligationTO() {
		return billerRegionObligationTO;
	}
    
    public void setBillerRegionObligationTO(BillerRegionObligationTO billerRegionObligationTO) {
		this.billerRegionObligationTO = billerRegionObligationTO;
	}

        public List<Date> getSarsBillActionDates() {
        return sarsBillActionDates;
    }

    public void setSarsBillActionDates(List<Date> sarsBillActionDates) {
        this.sarsBillActionDates = sarsBillActionDates;
    }
    
    /**
     * Used when preparing: the toggle must be on, the customer ID must equal the bulk marker
     * ignoring case, and the row must carry a beneficiary country cell.
     */
    private boolean isBeneficiaryCountryCodeInBulkImport(int row, SBTableModel3 tableModel,
			TransactionCRUDTO transactionCRUDTO) {
		return isBeneficiaryCountryForFXImportEnabled && IMPORT_CUSTOMER_ID_BULK.equalsIgnoreCase(transactionCRUDTO.getCustomerId())
				&& (String) tableModel.getAbsoluteValueAt(row, BENEFICIARY_COUNTRY_CODE) != null;
	}
	
	/**
	 * Used when loading: besides the toggle and bulk customer ID, the transaction must have no
	 * biller and no bill and must carry an owner address with a country code.
	 */
	private boolean isBeneficiaryCountryCodeProvidedInFXImport(TransactionCRUDTO transactionCRUDTO) {
		return isBeneficiaryCountryForFXImportEnabled && IMPORT_CUSTOMER_ID_BULK.equalsIgnoreCase(transactionCRUDTO.getCustomerId())
				&& transactionCRUDTO.getBillerTO() == null
				&& transactionCRUDTO.getBillsTO() == null
				&& transactionCRUDTO.getOwnerAddressTO() != null
				&& transactionCRUDTO.getOwnerAddressTO().getCountryCode() != null;
	}

	
}
