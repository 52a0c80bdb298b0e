/*
 * Shows one collection batch as a header of batch fields, a tab with its instructions, a tab with
 * its audit trail and a button panel, and turns the user's batch actions into server requests and
 * report objects. fetchInitializationData loads the batch and the customer's debit limits, then
 * prepares buttons and an InstructionActionResultTO from the batch status and the user's
 * permissions; setInitializationDataOnScreen fills the header and tables from the object it
 * returned. validateScreen shows a confirmation for each action, and notifyAction then builds the
 * InstructionGroupActionCRUDTO that getCRUDTO hands out, or assembles report data. overrideIssues
 * and notifyActionDone handle limit warnings and a repeated authorise, and fields such as
 * cutOffTimeExceeded, limitWarning and instructionsToDelete carry state from one of these steps to
 * the next, so they depend on being called in that order.
 */
package za.co.sb.payments.client.collection.view;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.collections.CollectionUtils;

import za.co.sb.cashmanutils.common_utils.StringUtils;
import za.co.sb.cashmanutils.common_utils.status.PaymentStatus;
import za.co.sb.cashmanutils.to.TypeCastTransferObject;
import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.common.validations.CheckFAP;
import za.co.sb.core.client.components.containers.SBI18NTabbedPane;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBDisplayDialog;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.PopupAddParentPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.EditableCellController;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.utility.StringUtility;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.currency.CurrencyDetails;
import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.common.to.EntityKeyQueryTO;
import za.co.sb.core.common.to.IssueFinder;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.common.to.StringParamQueryTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.client.mandates.MandateConstants;
import za.co.sb.payments.collectionservice.cva.to.BatchAuditReportTO;
import za.co.sb.payments.collectionservice.cva.to.CutoffTimeTO;
import za.co.sb.payments.collectionservice.cva.to.DebitTransactionDetailReportTO;
import za.co.sb.payments.collectionservice.cva.to.FileUploadInterimReportQueryTO;
import za.co.sb.payments.collectionservice.cva.to.IARBatchInstrTxnDetailsTO;
import za.co.sb.payments.collectionservice.cva.to.IARBatchInstructionDetailsTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionActionResultTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionAuditReportTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionAuditTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionDetailReportTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionDetailsTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionGroupActionCRUDTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionGroupDetailsTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionGroupTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionKeysTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionTotalsAuditReportTO;
import za.co.sb.payments.collectionservice.cva.to.InterimAuditBatchDetailsReportTO;
import za.co.sb.payments.collectionservice.cva.to.TPPCreditTransactionDetailReportTO;
import za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO;
import za.co.sb.payments.common.client.utils.PaymentFeatureToggleConstants;
import za.co.sb.payments.common.to.instruction.InstructionSummaryTO;
import za.co.sb.payments.common.utils.BICUtils;
import za.co.sb.payments.common.utils.CollectionsUtils;
import za.co.sb.payments.common.utils.InstructionSummaryUtils;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.common.utils.history.HistoryUtils;
import za.co.sb.payments.common.utils.overallcustomerlimit.OverallCustomerLimitIssue;
import za.co.sb.payments.common.utils.payments.status.RetrieveStatusUtility;
import za.co.sb.payments.customerlimitservice.to.DebitLimitsTO;
import za.co.sb.payments.customerlimitservice.to.LimitsListTO;
import za.co.sb.payments.cva.utils.CollectionConstants;
import za.co.sb.payments.util.limits.LimitTypeEnum;
import za.co.sb.payments.util.limits.ProductTypeEnum;

public class CollectionDetailsScreen extends SBPanel implements ScreenComponent, PopupAddParentPanel {

    /**
     * Instructions with this status code are left out of the list that
     * setInitializationDataOnScreen stores in instructions, which getInstructions returns. The
     * table still shows them. The row-selection listener checks the same literal to keep Delete
     * Selected disabled for such rows.
     */
    private static final String INSTRUCTION_DELETED_STATUS_CODE = "ID";
    /**
     * Internationalizer key for the title of the error dialog that showError opens when the repair
     * or copy action is blocked because no usable overall collection limit was found.
     */
    private static final String OVERALL_CUSTOMER_LIMIT_TITLE_KEY = "PAY_INIoverallCollectionCustomerLimit";

    private SBPanel collBatchDetailsPanel;
    private SBPanel mainPanel;
    protected SBNavButton btnDeleteSelected = null;

    private SBI18NTabbedPane tabbedPane = null;
    protected SBScrollableTable3 instructionListTbl = null;
    protected SBScrollableTable3 auditTable = null;

    /**
     * Set by overrideIssues when the user accepts a collection type limit warning or an overall
     * limit warning during authorise. notifyActionDone clears it again before clicking the
     * authorise button a second time, so the repeat happens only once.
     */
    private boolean performSubmitAgain = false;
    /**
     * True once a limit warning has been accepted. With it set, validateScreen skips the authorise
     * confirmation and notifyAction copies the value into the CRUD object, so the second authorise
     * request tells the server the warning was accepted.
     */
    private boolean limitWarning = false;
    protected boolean canProceed = false;
    private InstructionDetailsTO instructionDetailsTO = null;
    private String isEditingEnabled = null;
    private String submissionMech = null;
    private TransactionCRUDTO transactionCRUDTO = null;
    private EntityKeyQueryTO entityBatchTO;
    private EntityKeyQueryTO auditInterPartialTO;
    private InstructionDetailReportTO instructionDetailReportTO = null;
    private EntityKeyQueryTO auditInterFullTO;
    private EntityKeyQueryTO auditFinalTO;
    /**
     * Static, so the upload audit report built by printUploadReport can be read through the static
     * getter without a screen instance. Each call to printUploadReport, on any instance, replaces
     * the value held here.
     */
    private static BatchAuditReportTO batchAuditReportTO;
    private InstructionGroupActionCRUDTO instructionGroupActionCRUDTO = null;

    private SBI18NLabel collTypeLbl = null;
    private SBLabel collTypeTxt = null;
    private SBI18NLabel dateCreatedLbl = null;
    private SBLabel dateCreatedTxt = null;
    private SBI18NLabel amountLbl = null;
    private SBLabel amountTxt = null;
    private SBI18NLabel batchIdLbl = null;
    private SBLabel batchIdTxt = null;
    private SBI18NLabel submissionMechLbl = null;
    private SBLabel submissionMechTxt = null;
    private SBI18NLabel currencyLbl = null;
    private SBLabel currencyTxt = null;
    private SBI18NLabel fileNameLbl = null;
    private SBLabel fileNameTxt = null;
    private SBI18NLabel statusLbl = null;
    private SBLabel statusTxt = null;
    private SBI18NLabel customerBatchRefernceLbl = null;
    private SBLabel customerBatchRefernceTxt = null;
    /**
     * Set from the InstructionKey column of the double-clicked row in notifyAction.
     * getInstructionKeyString returns null while it is unset.
     */
    private Long instructionKey = null;
    private String statusCode = null;
    private Long instructionGroupKey = null;
    private InstructionGroupDetailsTO instructionGroupDetailsTO = null;
    private InterimAuditBatchDetailsReportTO interimAuditBatchDetailsReportTO = null;
    private IARBatchInstructionDetailsTO contra = null;
    private IARBatchInstrTxnDetailsTO trans = null;
    /**
     * Set to true in notifyAction when the report batch has more than one instruction, and never
     * reset there. processPopupAdd sorts the instruction list itself only while this is true.
     */
    private Boolean multipleInstructionBatch = false;
    private boolean overallCollectionLimitNotExist = true; //wait for object fetch from server
    /**
     * Static, so the value is shared by every screen of this class and is only reached through the
     * static accessors.
     */
    private static String instructionStatusCodeForInterimAudit = null;

    private String collectionProfileName = null;
    private Long collectionProfileEntityKey = null;
    // Whether the cut-off time has passed; decides which confirmation popups are shown
    private boolean cutOffTimeExceeded = false;
    /**
     * Set by the Decline action to approve for a CA batch and to authorise for any other status,
     * and read back through getInstructionAction.
     */
    private String instructionGroupAction = null;
    /**
     * Cut-off and authorise result for the batch. It comes from the server for CA, AA and PA, or
     * is built locally for AI. Its instruction key list is what removeSelectedRows picks keys from
     * and what actions send once the cut-off has passed.
     */
    private InstructionActionResultTO instructionActionResultTO = null;

    /**
     * Only ASCENDING, compared without case, gives an ascending sort in processPopupAdd. Any other
     * value, null included, gives a descending sort.
     */
    private String sortOrder = null;
    /**
     * Starts as true and is recomputed only for batches with several instructions. A
     * single-instruction batch therefore sorts its transactions with the last value, which is
     * ascending until some multi-instruction report changes it.
     */
    private Boolean sortingFlag = true;

    private ManageBatchCollectionButtonPanel batchCollectionButtonPnl = null;
    private CollectionListPanel collectionListPnl = null;
    private List<InstructionTO> instructions;
    /**
     * Static, set from the batch's interim audit report type when CollectionAuditReportTemp runs,
     * and shared by every screen of this class.
     */
    public static String auditReportType = null;

    public static final String UPLOAD = "Online upload";
    public static final String ONLINE_CREATION = "Online creation";
    private String instructionGroupKeyString = null;
    /**
     * Static counter shared by all screens of this class. initializeAndLayoutComponents adds one
     * each time it runs.
     */
    public static int count = 0;
    private InstructionGroupDetailsTO collectionAuditTrailTO;
    //set the recallable status
    private Boolean isRecallable = false;
    private CollectionInstructionAuditTrail instructionAuditTrailPnl = null;
    private LimitsListTO limitsListTO = null;
    /**
     * Read once when the screen is created. When it is on, report rows show their NIB fields only
     * if the checked bank code belongs to country code MZ.
     */
    private boolean mozNibFeature = FeatureToggleEnhanced.getInstance().isFeatureEnabled(
            PaymentFeatureToggleConstants.DEBTORCHANGESFORMOZQUERYTO);
    /**
     * Filled by removeSelectedRows when the user confirms Delete Selected. The delete request that
     * notifyAction builds next sends it as its key list.
     */
    private List<InstructionKeysTO> instructionsToDelete;
    /**
     * Overwritten each time the cell controller checks an instruction key cell. It then holds that
     * row's successful plus failed transaction count, and errorTransactionCountBatch holds the
     * failed part.
     */
    protected long transactionCountBatch;
    protected long errorTransactionCountBatch;

    public TransactionCRUDTO getTransactionCRUDTO() {
        return transactionCRUDTO;
    }

    public void setTransactionCRUDTO(TransactionCRUDTO transactionCRUDTO) {
        this.transactionCRUDTO = transactionCRUDTO;
    }

    public InstructionDetailsTO getInstructionDetailsTO() {
        return instructionDetailsTO;
    }

    public void setInstructionDetailsTO(InstructionDetailsTO instructionDetailsTO) {
        this.instructionDetailsTO = instructionDetailsTO;
    }
    /**
     * Number of instructions in the fetched batch. Above 2000, the cell controller from
     * setupListeners starts checking each row's transaction counts.
     */
    protected Long instructionsCount = 0L;

    public EntityKeyQueryTO getAuditInterPartialTO() {
        return auditInterPartialTO;
    }

    public void setAuditInterPartialTO(EntityKeyQueryTO auditInterPartialTO) {
        this.auditInterPartialTO = auditInterPartialTO;
    }

    public InstructionDetailReportTO getInstructionDetailReportTO() {
        return instructionDetailReportTO;
    }

    public void setInstructionDetailReportTO(InstructionDetailReportTO instructionDetailReportTO) {
        this.instructionDetailReportTO = instructionDetailReportTO;
    }

    public EntityKeyQueryTO getAuditInterFullTO() {
        return auditInterFullTO;
    }

    public void setAuditInterFullTO(EntityKeyQueryTO auditInterFullTO) {
        this.auditInterFullTO = auditInterFullTO;
    }

    public EntityKeyQueryTO getAuditFinalTO() {
        return auditFinalTO;
    }

    public void setAuditFinalTO(EntityKeyQueryTO auditFinalTO) {
        this.auditFinalTO = auditFinalTO;
    }

    public EntityKeyQueryTO getEntityBatchTO() {
        return entityBatchTO;
    }

    public void setEntityBatchTO(EntityKeyQueryTO entityBatchTO) {
        this.entityBatchTO = entityBatchTO;
    }

    public InstructionGroupDetailsTO getInstructionGroupDetailsTO() {
        return instructionGroupDetailsTO;
    }

    public void setInstructionGroupDetailsTO(InstructionGroupDetailsTO instructionGroupDetailsTO) {
        this.instructionGroupDetailsTO = instructionGroupDetailsTO;
    }

    public InstructionGroupDetailsTO getCollectionAuditTrailTO() {
        return collectionAuditTrailTO;
    }

    /**
     * Stacks three rows in a GridBagLayout. Batch details sit at the top, the tabbed instruction
     * area sits in the middle and alone takes extra height because of its weighty of 1.0, and the
     * button panel sits at the bottom and only stretches across the width.
     */
    public void initializeAndLayoutComponents() {

        setLayout(new BorderLayout());

        add(new RecallPopupPanel());
        count++;
        setLayout(new GridBagLayout());

        GridBagConstraints gcDetailsPnl = new GridBagConstraints(0, 0, 1, 1,
                0.0, 0.0,
                GridBagConstraints.NORTHWEST, //alignment
                GridBagConstraints.HORIZONTAL, new Insets(30, 10, 0, 10), 0, 0); //padding
        getBatchDetailsPnl().setBorder(new SBI18NTitledBorder("PAY_INIcollectionBatchDetails"));
        add(getBatchDetailsPnl(), gcDetailsPnl);

        GridBagConstraints gcMainPanel = new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(5, 10, 15, 10), 0, 0); //padding
        getmainPnl().setBorder(new SBI18NTitledBorder("PAY_INIcollectionInstructions"));
        add(getmainPnl(), gcMainPanel);

        GridBagConstraints gcBtnsPnl = new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 10, 15, 10), 0, 0);
        add(getBatchCollectionButtonPnl(), gcBtnsPnl);

    }

    /**
     * Built once and then reused. The first row holds type, date created, amount, currency and
     * file name in columns 0 to 4. The second row holds batch id, customer reference, status and
     * submission mechanism in columns 0 to 3. Columns 3 and 4 of the first row have x weights of
     * 1.0, so they take most of the spare width and the earlier columns stay packed to the left.
     */
    private SBPanel getBatchDetailsPnl() {

        if (collBatchDetailsPanel == null) {
            collBatchDetailsPanel = new SBPanel();
            collBatchDetailsPanel.setLayout(new GridBagLayout());

            // Row 0
            GridBagConstraints gcCollType = new GridBagConstraints(0, 0, 1, 1,
                    0.01, 0.01,
                    GridBagConstraints.NORTHWEST, //alignment NW
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0); //padding
            collBatchDetailsPanel.add(getCollectionTypePanel(), gcCollType);

            GridBagConstraints gcDateCreated = new GridBagConstraints(1, 0, 1, 1,
                    0.01, 0.01,
                    GridBagConstraints.NORTHWEST, //alignment
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0); //padding
            collBatchDetailsPanel.add(getDateCreatedPanel(), gcDateCreated);

            GridBagConstraints gcAmount = new GridBagConstraints(2, 0, 1, 1,
                    0.01, 1.0,
                    GridBagConstraints.NORTHWEST, //alignment
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0); //padding
            collBatchDetailsPanel.add(getAmountPanel(), gcAmount);

            GridBagConstraints gcCurrency = new GridBagConstraints(3, 0, 1, 1,
                    1.0, 1.0,
                    GridBagConstraints.NORTHWEST, //alignment
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0); //padding
            collBatchDetailsPanel.add(getCurrencyPanel(), gcCurrency);

            GridBagConstraints gcFileName = new GridBagConstraints(4, 0, 1, 1,
                    1.0, 1.0,
                    GridBagConstraints.NORTHWEST, //alignment
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0); //padding
            collBatchDetailsPanel.add(getFileNamePanel(), gcFileName);

            // Row 1
            GridBagConstraints gcBatchId = new GridBagConstraints(0, 1, 1, 1,
                    0.01, 0.0,
                    GridBagConstraints.NORTHWEST, //alignment
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0); //padding
            collBatchDetailsPanel.add(getBatchIdPanel(), gcBatchId);

            GridBagConstraints gcCustRef = new GridBagConstraints(1, 1, 1, 1,
                    0.01, 0.0,
                    GridBagConstraints.NORTHWEST, //alignment
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0); //padding
            collBatchDetailsPanel.add(getCustomerBatchRefPanel(), gcCustRef);

            GridBagConstraints gcStatus = new GridBagConstraints(2, 1, 1, 1,
                    0.01, 0.0,
                    GridBagConstraints.NORTHWEST, //alignment
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0); //padding
            collBatchDetailsPanel.add(getStatusPanel(), gcStatus);

            GridBagConstraints gcSubMech = new GridBagConstraints(3, 1, 1, 1,
                    0.0, 0.0,
                    GridBagConstraints.NORTHWEST, //alignment
                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0); //padding
            collBatchDetailsPanel.add(getSubmissionMechPanel(), gcSubMech);

        }
        return collBatchDetailsPanel;
    }

    /**
     * Each of these helpers makes a new two-row grid with the caption above its value. Only the
     * labels are cached, so a second call would move the same labels into a new panel, because a
     * Swing component has one parent at a time.
     */
    private SBPanel getCollectionTypePanel() {
        SBPanel collTypeP = new SBPanel(new GridLayout(2, 1, 0, 0));
        collTypeP.add(getCollectionTypeLbl());
        collTypeP.add(getCollectionTypeTxt());

        return collTypeP;
    }

    private SBPanel getDateCreatedPanel() {
        SBPanel dateCreatedP = new SBPanel(new GridLayout(2, 1, 0, 0));
        dateCreatedP.add(getDateCreatedLbl());
        dateCreatedP.add(getDateCreatedTxt());

        return dateCreatedP;
    }

    private SBPanel getAmountPanel() {
        SBPanel amountP = new SBPanel(new GridLayout(2, 1, 0, 0));
        amountP.add(getAmountLbl());
        amountP.add(getAmountTxt());

        return amountP;
    }

    private SBPanel getBatchIdPanel() {
        SBPanel batchIdP = new SBPanel(new GridLayout(2, 1, 0, 0));
        batchIdP.add(getBatchCollectionIdLbl());
        batchIdP.add(getBatchCollectionIdTxt());

        return batchIdP;
    }

    private SBPanel getSubmissionMechPanel() {
        SBPanel submissionMechP = new SBPanel(new GridLayout(2, 1, 0, 0));
        submissionMechP.add(getSubmissionMechLbl());
        submissionMechP.add(getSubmissionMechTxt());

        return submissionMechP;
    }

    private SBPanel getCurrencyPanel() {
        SBPanel currencyP = new SBPanel(new GridLayout(2, 1, 0, 0));
        currencyP.add(getCurrencyLbl());
        currencyP.add(getCurrencyTxt());

        return currencyP;
    }

    private SBPanel getFileNamePanel() {
        SBPanel fileNameP = new SBPanel(new GridLayout(2, 1, 0, 0));
        fileNameP.add(getFileNameLbl());
        fileNameP.add(getFileNameTxt());

        return fileNameP;
    }

    private SBPanel getStatusPanel() {
        SBPanel statusP = new SBPanel(new GridLayout(2, 1, 0, 0));
        statusP.add(getStatusLbl());
        statusP.add(getStatusTxt());

        return statusP;
    }

    private SBPanel getCustomerBatchRefPanel() {
        SBPanel customerRefP = new SBPanel(new GridLayout(2, 1, 0, 0));
        customerRefP.add(getCustomerRefLbl());
        customerRefP.add(getCustomerRefTxt());

        return customerRefP;
    }

    public SBI18NLabel getCollectionTypeLbl() {

        if (collTypeLbl == null) {
            collTypeLbl = new SBI18NLabel("PAY_INIcollectionType");
        }
        return collTypeLbl;
    }

    /**
     * Value labels are created on first use with the standard width from CollectionConstants and
     * then reused. populateCollectionBatchDetails therefore writes into the same labels the layout
     * shows.
     */
    public SBLabel getCollectionTypeTxt() {
        if (collTypeTxt == null) {
            collTypeTxt = new SBLabel();
            CollectionConstants.setStandard200Dimension(collTypeTxt);
        }
        return collTypeTxt;
    }

    public SBI18NLabel getDateCreatedLbl() {
        if (dateCreatedLbl == null) {
            dateCreatedLbl = new SBI18NLabel("PAY_INIdateCreated");
        }
        return dateCreatedLbl;
    }

    public SBLabel getDateCreatedTxt() {
        if (dateCreatedTxt == null) {
            dateCreatedTxt = new SBLabel();
            CollectionConstants.setStandard200Dimension(dateCreatedTxt);
        }
        return dateCreatedTxt;
    }

    public SBI18NLabel getAmountLbl() {
        if (amountLbl == null) {
            amountLbl = new SBI18NLabel("INIamount");
        }
        return amountLbl;
    }

    public SBLabel getAmountTxt() {
        if (amountTxt == null) {
            amountTxt = new SBLabel();
            CollectionConstants.setStandard200Dimension(amountTxt);
        }
        return amountTxt;
    }

    public SBI18NLabel getBatchCollectionIdLbl() {
        if (batchIdLbl == null) {
            batchIdLbl = new SBI18NLabel("PAY_INIbatchId");
        }
        return batchIdLbl;
    }

    public SBLabel getBatchCollectionIdTxt() {
        if (batchIdTxt == null) {
            batchIdTxt = new SBLabel();
            CollectionConstants.setStandard200Dimension(batchIdTxt);
        }
        return batchIdTxt;
    }

    public SBI18NLabel getSubmissionMechLbl() {
        if (submissionMechLbl == null) {
            submissionMechLbl = new SBI18NLabel("PAY_INIsubmissionMech");
        }
        return submissionMechLbl;
    }

    public SBLabel getSubmissionMechTxt() {
        if (submissionMechTxt == null) {
            submissionMechTxt = new SBLabel();
            CollectionConstants.setStandard200Dimension(submissionMechTxt);
        }
        return submissionMechTxt;
    }

    public SBI18NLabel getCurrencyLbl() {
        if (currencyLbl == null) {
            currencyLbl = new SBI18NLabel("INIcurrency");
        }
        return currencyLbl;
    }

    public SBLabel getCurrencyTxt() {
        if (currencyTxt == null) {
            currencyTxt = new SBLabel();
            CollectionConstants.setStandard200Dimension(currencyTxt);
        }
        return currencyTxt;
    }

    public SBI18NLabel getFileNameLbl() {
        if (fileNameLbl == null) {
            fileNameLbl = new SBI18NLabel("PAY_INIfileName");
        }
        return fileNameLbl;
    }

    public SBLabel getFileNameTxt() {
        if (fileNameTxt == null) {
            fileNameTxt = new SBLabel();
            CollectionConstants.setStandard200Dimension(fileNameTxt);
        }
        return fileNameTxt;
    }

    public SBI18NLabel getStatusLbl() {
        if (statusLbl == null) {
            statusLbl = new SBI18NLabel("INIstatus");
        }
        return statusLbl;
    }

    public SBLabel getStatusTxt() {
        if (statusTxt == null) {
            statusTxt = new SBLabel();
            CollectionConstants.setStandard200Dimension(statusTxt);
        }
        return statusTxt;
    }

    /**
     * Shares the batchIdTxt field with getBatchCollectionIdTxt. The layout creates the sized label
     * first, so after layout this returns that same label; it only makes an unsized one if it is
     * called before layout.
     */
    private SBLabel getbatchIdTxt() {
        if (batchIdTxt == null) {
            batchIdTxt = new SBLabel();
        }
        return batchIdTxt;
    }

    public SBI18NLabel getCustomerRefLbl() {
        if (customerBatchRefernceLbl == null) {
            customerBatchRefernceLbl = new SBI18NLabel("PAY_INIcustomerBatchReference");
        }
        return customerBatchRefernceLbl;
    }

    public SBLabel getCustomerRefTxt() {
        if (customerBatchRefernceTxt == null) {
            customerBatchRefernceTxt = new SBLabel();
            CollectionConstants.setStandard200Dimension(customerBatchRefernceTxt);
        }
        return customerBatchRefernceTxt;
    }

    /**
     * One tabbed pane fills the panel across two grid rows, with insets on three sides and an
     * empty bottom border of 10 pixels.
     */
    private SBPanel getmainPnl() {
        if (mainPanel == null) {
            mainPanel = new SBPanel();
            mainPanel.setLayout(new GridBagLayout());

            GridBagConstraints gcTabbedPanel = new GridBagConstraints(0, 0, 1, 2,
                    1.0, 1.0,
                    GridBagConstraints.NORTHWEST,
                    GridBagConstraints.BOTH, new Insets(5, 20, 0, 15), 0, 0);
            mainPanel.add(getTabbedPanel(), gcTabbedPanel);
            getTabbedPanel().setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        }

        return mainPanel;
    }

    /**
     * Built once with two tabs in this order: the instruction list, then the audit trail, whose
     * panel is created with the name Collection.
     */
    public SBI18NTabbedPane getTabbedPanel() {
        if (tabbedPane == null) {
            tabbedPane = new SBI18NTabbedPane();
            tabbedPane.addTab("PAY_INIcollections", getCollectionListPnl());
            tabbedPane.addTab("INIauditTrail", getCollectionInstructionAuditTrail());

        }
        return tabbedPane;
    }

    /**
     * The instruction table belongs to CollectionListPanel. Most reads and writes of table rows in
     * this class go through this accessor; setupTable uses the instructionListTbl field instead.
     */
    protected SBScrollableTable3 getCollectionsListTbl() {
        return getCollectionListPnl().getInstructionListTbl();
    }

    public CollectionListPanel getCollectionListPnl() {
        if (collectionListPnl == null) {
            collectionListPnl = new CollectionListPanel();
        }
        return collectionListPnl;
    }

    public CollectionInstructionAuditTrail getCollectionInstructionAuditTrail() {

        if (instructionAuditTrailPnl == null) {
            instructionAuditTrailPnl = new CollectionInstructionAuditTrail("Collection");
        }
        return instructionAuditTrailPnl;
    }

    @Override
    public void initializeScreen() {
    }

    /**
     * Loads the batch by instructionGroupKey, which must be set first, marks it repairable and
     * looks for a usable overall collection limit. The batch status then decides what is prepared.
     * CA with the approve permission gets an approve cut-off check. AI gets a plain cut-off check
     * and the keys of every instruction. AA and PA show a disabled Delete Selected and, with the
     * authorise permission, get an authorise cut-off check plus every key. Other statuses prepare
     * nothing. The method ends by counting instructions and installing the cell controller.
     */
    @Override
    public Object fetchInitializationData() {
        // Same status code that checkProccessingStatus treats as the one status without audit
        // print and export.
        final String AUDIT_STATUS = "AI";

        EntityKeyQueryTO entityKeyQueryTO;
        instructionGroupDetailsTO = new InstructionGroupDetailsTO();
        entityKeyQueryTO = new EntityKeyQueryTO();
        entityKeyQueryTO.setEntityKey(instructionGroupKey);
        instructionGroupDetailsTO = (InstructionGroupDetailsTO) TypeCastTransferObject.typeCast(
                FlowFactory.getInstance().getFlowController().getTO(
                        "FetchCollectionInstructionGroupDetails",
                        entityKeyQueryTO));

        // Every fetched batch is flagged repairable here. setInitializationDataOnScreen later
        // passes this flag to the button panel.
        instructionGroupDetailsTO.setCanRepair(true);

        limitsListTO = (LimitsListTO) (Object) TypeCastTransferObject.typeCast(
                FlowFactory.getInstance().getFlowController().getTO(
                        "FetchLimitsListForCollection",
                        new StringParamQueryTO()));
        // Any one matching limit clears overallCollectionLimitNotExist. It must be an overall
        // limit for the collection product, its authorise status must not be ABR or ACR, and
        // either its authorise status is ACT or its status is U or D. For example, a limit with
        // authorise status ACT passes, while one with status U but authorise status ABR fails. If
        // there is no list, the flag stays true and repair and copy stay blocked.
        if (limitsListTO != null && limitsListTO.getDebitLimitsList() != null) {
            for (int i = 0; i < limitsListTO.getDebitLimitsList().size(); i++) {
                DebitLimitsTO debitlimits = (DebitLimitsTO) limitsListTO.getDebitLimitsList().get(i);
                if (LimitTypeEnum.OVERALL_LIMIT.getDescription().equals(debitlimits.getLimitType())
                        && ProductTypeEnum.COLLECTION.getCode().equals(debitlimits.getProductType())
                        && !"ABR".equalsIgnoreCase(debitlimits.getAuthoriseStatus()) && !"ACR".equalsIgnoreCase(debitlimits.getAuthoriseStatus())
                        && ("ACT".equalsIgnoreCase(debitlimits.getAuthoriseStatus()) || "U".equalsIgnoreCase(debitlimits.getStatus()) || "D".equalsIgnoreCase(debitlimits.getStatus()))) {
                    overallCollectionLimitNotExist = false;
                }
            }
        }

        InstructionGroupActionCRUDTO instructionGroupActionTO = null;
        // For CA, only users with the approve permission get the approve button enabled, authorise
        // disabled, Delete Selected hidden and audit print shown. Without the permission, this
        // method touches none of these and builds no action object.
        if (instructionGroupDetailsTO.getStatus().equals("CA")) {
            List<String> approveFaps = new ArrayList<>();
            approveFaps.clear();
            approveFaps.add("CollectionsManageOrders-CollectionsApprove");
            if (CheckFAP.isFAPSValid(approveFaps, AccessPermissionsSingleton.getInstance().getAccessPermissions())) {
                getBatchCollectionButtonPnl().setEnableApproveBtn(true);
                getBatchCollectionButtonPnl().setEnableAuthoriseBtn(false);
                getCollectionListPnl().getDeleteSelectedBtn().setVisible(false);
                getCollectionListPnl().getPrintAuditBtn().setVisible(true);
                instructionGroupActionTO = new InstructionGroupActionCRUDTO();

                // A missing group key or a version of -1 skips the server check.
                // instructionActionResultTO then keeps its earlier value, and no cut-off flag
                // comes from the server for this batch.
                if (instructionGroupDetailsTO.getInstructionGroupKey() != null && instructionGroupDetailsTO.getVersion() != -1) {
                    instructionGroupActionTO.setInstructionGroupKey(instructionGroupDetailsTO.getInstructionGroupKey());
                    instructionGroupActionTO.setVersionNumber(instructionGroupDetailsTO.getVersion());
                    instructionGroupActionTO.setAction("approve");
                    instructionActionResultTO = (InstructionActionResultTO) (Object) FlowFactory.getInstance().getFlowController().getTO("CutoffTimeCheckCollectionAuthorize", instructionGroupActionTO);
                }
            }
        } else if (!(instructionGroupDetailsTO.getStatus().equals("AA")
                || instructionGroupDetailsTO.getStatus().equals("PA"))) {
            // Reached by every status other than CA, AA and PA, but only AI does any work. Its
            // cut-off result is stored directly, and a local result object carries the keys of all
            // instructions so that actions taken after the cut-off can send them.
            if (AUDIT_STATUS.equals(instructionGroupDetailsTO.getStatus())) {
                CutoffTimeTO cutoffTimeTO = (CutoffTimeTO) (Object) FlowFactory.getInstance().getFlowController().getTO("CutoffTimeCheckCollection", instructionGroupDetailsTO);
                cutOffTimeExceeded = cutoffTimeTO.isCutoffTimeExceeded();

                List<InstructionKeysTO> keys = new ArrayList<InstructionKeysTO>();
                if (instructionGroupDetailsTO.getInstructions() != null) {
                    for (InstructionTO instr : instructionGroupDetailsTO.getInstructions()) {
                        InstructionKeysTO instrList = new InstructionKeysTO();
                        instrList.setInstructionId(instr.getInstructionKey());
                        keys.add(instrList);
                    }
                }

                instructionActionResultTO = new InstructionActionResultTO();
                instructionActionResultTO.setListInstructionKeysTO(keys);
            }
        } else {
            // AA and PA: Delete Selected is shown but stays disabled until
            // setInitializationDataOnScreen or a row selection enables it.
            getCollectionListPnl().getDeleteSelectedBtn().setVisible(true);
            getCollectionListPnl().getDeleteSelectedBtn().setEnabled(false);
            List<String> authFaps = new ArrayList<>();
            authFaps.clear();
            authFaps.add("CollectionsManageOrders-CollectionsAuthorise");
            if (CheckFAP.isFAPSValid(authFaps, AccessPermissionsSingleton.getInstance().getAccessPermissions())) {
                instructionGroupActionTO = new InstructionGroupActionCRUDTO();
                instructionActionResultTO = new InstructionActionResultTO();
                if (instructionGroupDetailsTO.getInstructionGroupKey() != null && instructionGroupDetailsTO.getVersion() != -1) {
                    instructionGroupActionTO.setInstructionGroupKey(instructionGroupDetailsTO.getInstructionGroupKey());
                    instructionGroupActionTO.setVersionNumber(instructionGroupDetailsTO.getVersion());
                    instructionGroupActionTO.setAction("authorise");
                    instructionActionResultTO.setCanAuthorise(true);
                    instructionActionResultTO.setCutoffTimeExceeded(false);
                    List<InstructionKeysTO> keys = new ArrayList<>();

                    if (instructionGroupDetailsTO.getInstructions() != null) {
                        for (InstructionTO instr : instructionGroupDetailsTO.getInstructions()) {
                            InstructionKeysTO instrList = new InstructionKeysTO();
                            instrList.setInstructionId(instr.getInstructionKey());
                            keys.add(instrList);
                        }
                    }
                    // The server result replaces the object built just above. Only the key list
                    // added on the next line survives from the local setup; the cut-off and
                    // can-authorise values come from the server.
                    instructionActionResultTO = (InstructionActionResultTO) (Object) FlowFactory.getInstance().getFlowController().getTO("CutoffTimeCheckCollectionAuthorize", instructionGroupActionTO);
                    instructionActionResultTO.setListInstructionKeysTO(keys);
                }
            }
        }
        // Counts every instruction, deleted ones included. The cell controller compares this count
        // with 2000.
        if (instructionGroupDetailsTO != null && instructionGroupDetailsTO.getInstructions() != null) {
            instructionsCount = (long) instructionGroupDetailsTO.getInstructions().size();
        }
        // Installs the cell controller on the instruction table. The controller reads
        // instructionsCount and instructionGroupDetailsTO again each time a cell is checked.
        setupListeners();
        return instructionGroupDetailsTO;
    }

    /**
     * Fills the screen from the object that fetchInitializationData returned; null leaves the
     * screen unchanged. Each row first gets a display status looked up in the instruction status
     * domain and is then turned into table data, and the audit tab is filled from the batch
     * audits. For CA, AA and PA the cut-off flag is copied from the server result. AA and PA also
     * set the authorise button from canAuthorise and enable Delete Selected.
     */
    public void setInitializationDataOnScreen(Object dataFromFetch) {

        List<Data> dataList = new ArrayList<Data>();
        InstructionGroupDetailsTO groupDetailsTO = (InstructionGroupDetailsTO) dataFromFetch;
        if (dataFromFetch != null) {
            populateCollectionBatchDetails(groupDetailsTO);

            // An empty instruction list shows a no-results message instead. The table, the audit
            // tab and the cut-off flag are then left as they were.
            if (CollectionUtils.isNotEmpty(groupDetailsTO.getInstructions())) {
                List<InstructionTO> instructionsStatus = groupDetailsTO.getInstructions();
                if (instructionsStatus != null) {
                    for (InstructionTO child : instructionsStatus) {
                        child.setDisplayStatus(RetrieveStatusUtility.retrieveInstructionStatus("cvainstructionstatus", child.getStatusCode()));
                        dataList.add(TransferObjectUtil.returnAsData(
                                child));
                    }
                    getCollectionsListTbl().getSBTable3().setData(dataList);
                }
                List<InstructionAuditTO> listOfAuditDetails = groupDetailsTO.getInstructionAudits();
                getCollectionInstructionAuditTrail().populateTable(listOfAuditDetails);
                if (instructionActionResultTO != null) {
                    if (instructionGroupDetailsTO.getStatus().equals("CA")) {
                        if (instructionActionResultTO.getCutoffTimeExceeded()) {
                            cutOffTimeExceeded = true;
                        } else {
                            cutOffTimeExceeded = false;
                        }
                    } else if (instructionGroupDetailsTO.getStatus().equals("AA")
                            || instructionGroupDetailsTO.getStatus().equals("PA")) {
                        if (instructionActionResultTO.getCutoffTimeExceeded()) {
                            cutOffTimeExceeded = true;
                        } else {
                            cutOffTimeExceeded = false;
                        }
                        getBatchCollectionButtonPnl().setEnableAuthoriseBtn(instructionActionResultTO.getCanAuthorise());
                        getCollectionListPnl().getDeleteSelectedBtn().setEnabled(true);
                    }
                }
            } else {
                setMessage(new SBMessage(1, "gMSGnoMatchingResults"));
            }
            // instructions keeps only the instructions that are not deleted. For example, five
            // instructions of which two have code ID leave three here, while the table still shows
            // all five.
            instructions = instructionGroupDetailsTO.getInstructions();
            List<InstructionTO> instructionsForRepair = new ArrayList<>();
            if (instructions != null) {
                for (InstructionTO instructionTO : instructions) {
                    if (!INSTRUCTION_DELETED_STATUS_CODE.equals(instructionTO.getStatusCode())) {
                        instructionsForRepair.add(instructionTO);
                    }
                }

            }
            instructions = instructionsForRepair;
            // Needs a version on the batch, because longValue is called on it. The button panel
            // receives the audit setting, status, key, version and the repair flag set during
            // fetch.
            getBatchCollectionButtonPnl().setupButtonPanel(instructionGroupDetailsTO.getIsAuditEnabled(), instructionGroupDetailsTO.getStatus(), instructionGroupDetailsTO.getInstructionGroupKey(), instructionGroupDetailsTO.getVersion().longValue(), instructionGroupDetailsTO.getCanRepair());
            // Attaches the row-selection listener, which only happens for AA and PA batches.
            setupDeleteSelectedListeners();

            if (groupDetailsTO != null) {
                // Audit export and print are enabled for every status except AI.
                if (checkProccessingStatus(groupDetailsTO.getStatus())) {
                    getCollectionListPnl().getExportAuditBtn(true);
                    getCollectionListPnl().getPrintAuditBtn().setEnabled(true);
                }
                // For an online-upload batch that has a customer reference, status CR and no
                // repair entries in its audits, both audit buttons are disabled again, which
                // overrides the enabling just above.
                if (UPLOAD.equalsIgnoreCase(groupDetailsTO.getSubmissionMechanism())
                        && (groupDetailsTO.getCustomerBatchReference() != null) && ("CR".equalsIgnoreCase(groupDetailsTO.getStatus()))
                        && HistoryUtils.noRepairs(groupDetailsTO.getInstructionAudits())) {
                    getCollectionListPnl().getPrintAuditBtn().setEnabled(false);
                    getCollectionListPnl().getExportAuditBtn().setEnabled(false);
                }
            }
        }
        CollectionDetailsScreen collectionDetails = new CollectionDetailsScreen();
        collectionDetails.revalidate();
    }

    /**
     * Returns false only for AI, in any letter case. Null and every other code give true.
     */
    public boolean checkProccessingStatus(
            String Status) {
        if (Status != null && "AI".equalsIgnoreCase(Status)) {
            return false;
        }
        return true;
    }

    /**
     * Works on the instructionListTbl field rather than on the list panel's table. Only AA and PA
     * switch to selecting several separate row ranges; other statuses keep the table's current
     * selection mode.
     */
    public void setupTable(List<InstructionTO> instructions, String status) {
        if (instructions != null) {
            List<Data> instrDataList = new ArrayList<Data>();
            for (InstructionTO child : instructions) {
                child.setDisplayStatus(RetrieveStatusUtility.retrieveInstructionStatus("cvainstructionstatus", child.getStatusCode()));
                instrDataList.add(TransferObjectUtil.returnAsData(
                        child));
            }
            instructionListTbl.getSBTable3().setData(instrDataList);
            if ("AA".equals(status) || "PA".equals(status)) {
                instructionListTbl.getSBTable3().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            }
        }
    }

    // Maps the status code "N" to its display text
    protected String getI8nDisplayStatus(String statusCode) {
        // Codes other than N are returned unchanged, and null gives null.
        if (statusCode != null) {
            if ("N".equals(statusCode)) {
                statusCode = "Active";
            }
            return statusCode;
        }
        return null;
    }

    /**
     * Called with one action key at a time. Several separate if blocks can match the same key, so
     * their order matters. For example, CancelCollection first gets a fresh CRUD object in the
     * shared action block and only afterwards has its cancel action set further down.
     */
    public void notifyAction(String actionKey) {

        // Replaces any earlier query object with a new empty one for the summary report. Nothing
        // is filled in here.
        if ("InstructionSummaryReport".equalsIgnoreCase(actionKey)) {
            entityBatchTO = new EntityKeyQueryTO();
        }

        // Records the double-clicked row: the batch key comes from the loaded batch and the
        // instruction key from the row's InstructionKey column. Recallability is decided from the
        // service level of the batch's first instruction, not the clicked one, and this code only
        // ever switches it on, never off.
        if ("DoubleClickAction".equals(actionKey)) {
            int key = getCollectionsListTbl().getSBTable3().getSelectedRow();
            Data data = getCollectionsListTbl().getSBTable3().getDataForRow(key);
            setInstructionGroupKey(instructionGroupDetailsTO.getInstructionGroupKey());
            setInstructionKey(Long.valueOf(data.getValue("InstructionKey")));
            InstructionTO instructionDetailsTO = instructionGroupDetailsTO.getInstructions().get(0);
            if (PaymentConstants.isDebiCheckServiceLevel(instructionDetailsTO.getServiceLevel())) {
                setIsRecallable(true);
            }
        }
        if ("DoubleClickReportTypeAction".equals(actionKey)) {
            int row = getCollectionsListTbl().getSBTable3().getSelectedRow();
            Data rowData = getCollectionsListTbl().getSBTable3().getDataForRow(row);
            EntityKeyQueryTO entityKeyQueryTO = new EntityKeyQueryTO();
            entityKeyQueryTO.setEntityKey(Long.valueOf(rowData.getValue("InstructionKey")));
            instructionDetailReportTO = (InstructionDetailReportTO) (Object) TypeCastTransferObject.typeCast(
                    FlowFactory.getInstance().getFlowController().getTO(
                            "FetchCollectionInstructionReport",
                            entityKeyQueryTO));

            // Fetches the report for the selected row's instruction, then completes it below with
            // batch-level fields from the loaded group.
            DebitTransactionDetailReportTO debitTransaction = instructionDetailReportTO.getDebitTransaction();
            String transferCurrency = debitTransaction.getTransferCurrency();
            String debitAccountCurrency = debitTransaction.getDebitAccountCurrency();
            // The quotation method is rewritten through CollectionConstants.setQuotation only when
            // the transfer currency and the debit account currency differ. Same-currency reports
            // keep the fetched value.
            if (!transferCurrency.equals(debitAccountCurrency)) {
                debitTransaction.setQuotationMethod(CollectionConstants.setQuotation(debitTransaction.getQuotationMethod(),
                        transferCurrency, debitAccountCurrency));
            }

            //debit related values
            String creditRefVal = debitTransaction.getDebitReference();
            if (creditRefVal != null) {
                debitTransaction.setDebitReference(creditRefVal);
            }
            // Type, creation date, status, amount, currency, customer reference and modification
            // time come from the loaded batch. Source and submission mechanism both come from the
            // submissionMech field, localized.
            instructionDetailReportTO.setPaymentTypeName(instructionGroupDetailsTO.getPaymentType());
            instructionDetailReportTO.setDateCreated(instructionGroupDetailsTO.getDateCreated());
            instructionDetailReportTO.setStatus(RetrieveStatusUtility.retrieveInstructionGroupStatus("cvainstructiongroupstatus", instructionGroupDetailsTO.getStatus()));
            instructionDetailReportTO.setAmount(instructionGroupDetailsTO.getDisplayAmount());
            instructionDetailReportTO.setCurrency(instructionGroupDetailsTO.getDisplayCurrency());
            instructionDetailReportTO.setSource(getI18NSubmissionMechanism(submissionMech));
            instructionDetailReportTO.setSubmissionMechanism(getI18NSubmissionMechanism(submissionMech));
            instructionDetailReportTO.setCustomerBatchReference(instructionGroupDetailsTO.getCustomerBatchReference());
            instructionDetailReportTO.setBatchModified(instructionGroupDetailsTO.getWhenModified());
            if (instructionGroupDetailsTO.getInstructions() != null) {
                instructionDetailReportTO.setTotalInstructions(instructionGroupDetailsTO.getInstructions().size());

            }
            // The total is the number of credit transactions plus one. For example, three credit
            // transactions give a total of four.
            instructionDetailReportTO.setTotalTransactions((Integer.valueOf(instructionDetailReportTO.getCreditTransactions().size()).longValue()) + 1L);

            // Replaces each credit transaction's status code with its display text from the
            // transaction status domain.
            List<TPPCreditTransactionDetailReportTO> txtStatus = instructionDetailReportTO.getCreditTransactions();
            for (TPPCreditTransactionDetailReportTO transaction : txtStatus) {
                transaction.setStatusProc(RetrieveStatusUtility.retrieveTransactionStatus("cvatransactionstatus", transaction.getStatusProc()));
            }
            // Any processing mechanism other than Normal, compared without case, is shown as
            // Overnight processing. A null value is left as it is.
            if ((instructionDetailReportTO.getProcessingMechanism() != null)
                    && (!"Normal".equalsIgnoreCase(instructionDetailReportTO.getProcessingMechanism()))) {
                instructionDetailReportTO.setProcessingMechanism("Overnight processing");
            }
            // The NIB fields show only when the feature is on and the debit transaction's bank
            // code belongs to country code MZ.
            instructionDetailReportTO.setNibVisible(mozNibFeature && CollectionsUtils.isBICCountryCode(instructionDetailReportTO.getDebitTransaction().getBankCode(), "MZ"));
        }
        // All these actions share one freshly built CRUD object holding the batch key and the
        // version from the last fetch, and it replaces any earlier one. The blocks that follow add
        // an action name for some of these keys.
        if ("AuthoriseId".equalsIgnoreCase(actionKey)
                || "Approve".equals(actionKey) || "AuditCollection".equalsIgnoreCase(actionKey)
                || "CollectionFinalAuditReport".equals(actionKey)
                || "Decline".equals(actionKey) || "DeleteSelected".equals(actionKey)
                || "CollectionInterimAuditReport".equals(actionKey) || "StopCollection".equals(actionKey) || "CancelCollection".equals(actionKey)) {
            instructionGroupActionCRUDTO = new InstructionGroupActionCRUDTO();
            instructionGroupActionCRUDTO.setInstructionGroupKey(instructionGroupDetailsTO.getInstructionGroupKey());
            instructionGroupActionCRUDTO.setVersionNumber(instructionGroupDetailsTO.getVersion());

            // Once the cut-off has passed, the request is marked to wait for the next business day
            // and to override issues. When a cut-off result exists, it also carries that result's
            // instruction keys, which for AI and AA or PA batches are the keys of every
            // instruction.
            if (cutOffTimeExceeded) {
                instructionGroupActionCRUDTO.setAwaitingNextBusinessday(true);
                instructionGroupActionCRUDTO.setOverrideIssues(true);
                if (instructionActionResultTO != null) {
                    instructionGroupActionCRUDTO.setListInstructionKeysTO(instructionActionResultTO.getListInstructionKeysTO());
                }
            }
            if ("Approve".equals(actionKey)) {
                instructionGroupActionCRUDTO.setAction("approve");
            }

            // Relies on validateScreen having run removeSelectedRows when the user confirmed,
            // because that call fills instructionsToDelete with the chosen keys.
            if ("DeleteSelected".equals(actionKey)) {
                instructionGroupActionCRUDTO.setListInstructionKeysTO(instructionsToDelete);
                instructionGroupActionCRUDTO.setAction("delete");
            }

            // The last-authoriser flag is read from the cut-off result, so that result has to
            // exist for AuthoriseId. limitWarning tells the server whether a limit warning has
            // already been accepted.
            if ("AuthoriseId".equals(actionKey) && instructionGroupActionCRUDTO != null) {
                instructionGroupActionCRUDTO.setLastAuthoriser(instructionActionResultTO.isLastAuthoriser());
                instructionGroupActionCRUDTO.setAction("authorise");
                instructionGroupActionCRUDTO.setLimitWarning(limitWarning);
            }
        }
        // Records which step is being declined: approve for a CA batch, authorise otherwise.
        // Callers read it through getInstructionAction.
        if ("Decline".equals(actionKey)) {
            if ("CA".equals(instructionGroupDetailsTO.getStatus())) {
                instructionGroupAction = "approve";
            } else {
                instructionGroupAction = "authorise";
            }
        }

        // Builds its own CRUD object with only the key and the delete action. Unlike the shared
        // block, it sets no version and no cut-off fields.
        if ("DeleteCollection".equals(actionKey)) {
            instructionGroupActionCRUDTO = new InstructionGroupActionCRUDTO();
            instructionGroupActionCRUDTO.setInstructionGroupKey(instructionGroupDetailsTO.getInstructionGroupKey());
            instructionGroupActionCRUDTO.setAction("delete");
        }

        // Adds cancel to the object that the shared block above has just built, since that block
        // also lists CancelCollection.
        if ("CancelCollection".equals(actionKey)) {
            instructionGroupActionCRUDTO.setAction("cancel");
        }
        // Chooses the audit report. Batches in a final state fire CollectionFinalAuditReport.
        // Non-final batches that have a customer batch reference get the upload report at once,
        // and the rest fire CollectionInterimAuditReport.
        if ("CollectionAuditReportTemp".equalsIgnoreCase(actionKey) && instructionGroupDetailsTO != null) {
            statusCode = instructionGroupDetailsTO.getStatus();
            auditReportType = instructionGroupDetailsTO.getIntrimAuditReportType();

            if (statusCode != null) {
                if (isBatchInFinalState(statusCode)) {
                    FlowFactory.getInstance().getFlowController().fireAction("CollectionFinalAuditReport");
                } else {
                    if (instructionGroupDetailsTO.getCustomerBatchReference() != null) {
                        FileUploadInterimReportQueryTO queryTO = new FileUploadInterimReportQueryTO();
                        queryTO.setInstructionGroupKey(instructionGroupDetailsTO.getInstructionGroupKey());
                        queryTO.setPaymentTypeKey(instructionGroupDetailsTO.getPaymentTypeKey());
                        printUploadReport(queryTO);
                    } else {
                        FlowFactory.getInstance().getFlowController().fireAction("CollectionInterimAuditReport");
                    }
                }
            }
        }

        // Builds the interim or final audit report object. Upload batches with a customer
        // reference take the upload report path, unless this is the final report or the export.
        if (("CollectionFinalAuditReport".equals(actionKey) || "ExportAuditId".equals(actionKey)
                || "CollectionInterimAuditReport".equals(actionKey) || "AuditCollectionReport".equalsIgnoreCase(actionKey))
                && (instructionGroupDetailsTO != null)) {
            if (instructionGroupDetailsTO.getCustomerBatchReference() != null
                    && !"CollectionFinalAuditReport".equals(actionKey) && !"ExportAuditId".equals(actionKey)) {
                FileUploadInterimReportQueryTO queryTO = new FileUploadInterimReportQueryTO();
                queryTO.setInstructionGroupKey(instructionGroupDetailsTO.getInstructionGroupKey());
                queryTO.setPaymentTypeKey(instructionGroupDetailsTO.getPaymentTypeKey());
                printUploadReport(queryTO);
            } else {
                // Uses the screen's instructionGroupKey field, the key that fetch loaded, to fetch
                // the instruction data for the report.
                EntityKeyQueryTO entityKeyQueryTO = new EntityKeyQueryTO();
                entityKeyQueryTO.setEntityKey(instructionGroupKey);
                InstructionGroupTO instructionGroupTO = new InstructionGroupTO();
                instructionGroupTO.setInstructionTOList(instructionGroupDetailsTO.getInstructions());
                interimAuditBatchDetailsReportTO = (InterimAuditBatchDetailsReportTO) (Object) TypeCastTransferObject.typeCast(
                        FlowFactory.getInstance().getFlowController().getTO(
                                "fetchInstructionDataForCollection",
                                entityKeyQueryTO));
                // Replaces each instruction's submission mechanism with its localized text.
                for (IARBatchInstructionDetailsTO batchInstructionDetail : interimAuditBatchDetailsReportTO.getBatchInstructionDetails()) {
                    batchInstructionDetail.setSubmissionMechanism(getI18NSubmissionMechanism(batchInstructionDetail.getSubmissionMechanism()));
                    batchInstructionDetail.setCollectionModel(batchInstructionDetail.getCollectionModel());
                }

                List<InstructionTO> instrs = new ArrayList<>();
                if (instructionGroupDetailsTO.getInstructions() != null) {
                    instrs = instructionGroupDetailsTO.getInstructions();

                }
                // More than one instruction marks the batch as multi-instruction, which lets
                // processPopupAdd sort the instructions by action date.
                if (Objects.nonNull(instrs) && instrs.size() > 1) {
                    setMultipleInstructionBatch(true);
                }

                if (interimAuditBatchDetailsReportTO != null) {
                    if (instrs != null) {
                        interimAuditBatchDetailsReportTO.setTotalInstructions(new BigDecimal(instrs.size()));
                    }

                    interimAuditBatchDetailsReportTO.setDateCreated(instructionGroupDetailsTO.getDateCreated());

                    //to capture previous audits
                    List<InstructionAuditTO> allAudits = new ArrayList<>(instructionGroupDetailsTO.getInstructionAudits());
                    for (InstructionTO instr : instrs) {
                        getCollectionInstructionAuditTrail().setupQuery(instr.getInstructionKey());
                        getCollectionInstructionAuditTrail().performQuery();
                        allAudits.addAll(getCollectionInstructionAuditTrail().getInstructionAuditListTO().getInstructionAuditTOs());
                    }

                    // The final authoriser is the first event parameter of the last authorising
                    // audit. When there is no such audit, it is a single space.
                    InstructionAuditTO finalAuditTO = HistoryUtils.getLastAuthorisedUserAudit(allAudits);
                    if (finalAuditTO != null) {
                        interimAuditBatchDetailsReportTO.setFinalAuthoriser(finalAuditTO.getAuditEventParameters()[0]);
                    } else {
                        interimAuditBatchDetailsReportTO.setFinalAuthoriser(" ");
                    }

                    // Capturer id and name come from the create audit, and are null when no such
                    // audit is found.
                    InstructionAuditTO instructionAuditTO = HistoryUtils.getInstructionCreateAudit(allAudits);
                    interimAuditBatchDetailsReportTO.setCapturerId(instructionAuditTO != null ? instructionAuditTO.getCapturerId() : null);
                    interimAuditBatchDetailsReportTO.setCapturerName(instructionAuditTO != null ? instructionAuditTO.getCustomerUserName() : null);

                    // Authorisers are numbered by their position in the array, and empty names are
                    // skipped without renumbering. For example, A, an empty name and B give 1.A
                    // and 3.B on separate lines. An empty array gives a single space.
                    String[] autorizers = HistoryUtils.getAuthorizers(allAudits);
                    if (autorizers.length > 0) {
                        StringBuilder authorisers = new StringBuilder();
                        for (int i = 0; i < autorizers.length; i++) {
                            if (!autorizers[i].isEmpty()) {
                                authorisers.append((i + 1) + "." + autorizers[i] + "\n");
                            }
                        }
                        interimAuditBatchDetailsReportTO.setAuthorisers(authorisers.toString());
                    } else {
                        interimAuditBatchDetailsReportTO.setAuthorisers(" ");
                    }
                    // Auditor, repair user, batch comment and instruction comment each take the
                    // last entry of their list, or a single space when the list is empty. Editing
                    // users are all joined with line breaks.
                    String[] auditors = HistoryUtils.getAllAuditors(allAudits);
                    if (auditors.length > 0) {
                        interimAuditBatchDetailsReportTO.setAuditor(auditors[auditors.length - 1]);
                    } else {
                        interimAuditBatchDetailsReportTO.setAuditor(" ");
                    }
                    String[] repairs = HistoryUtils.getAllRepairs(allAudits);
                    if (repairs.length > 0) {
                        interimAuditBatchDetailsReportTO.setRepairUser(repairs[repairs.length - 1]);
                    } else {
                        interimAuditBatchDetailsReportTO.setRepairUser(" ");
                    }
                    String[] editors = HistoryUtils.getAllEditors(allAudits);
                    if (editors.length > 0) {
                        interimAuditBatchDetailsReportTO.setEditingUser(StringUtils.join(editors, "\n"));
                    } else {
                        interimAuditBatchDetailsReportTO.setEditingUser(" ");
                    }
                    String[] batchComments = HistoryUtils.getAllBatchComments(allAudits);
                    if (batchComments.length > 0) {
                        interimAuditBatchDetailsReportTO.setBatchComments(batchComments[batchComments.length - 1]);
                    } else {
                        interimAuditBatchDetailsReportTO.setBatchComments(" ");
                    }
                    String[] instrComments = HistoryUtils.getAllInstructionComments(allAudits);
                    if (instrComments.length > 0) {
                        interimAuditBatchDetailsReportTO.setInstractionComments(instrComments[instrComments.length - 1]);
                    } else {
                        interimAuditBatchDetailsReportTO.setInstractionComments(" ");
                    }

                    // Copies each instruction's key onto its first transaction row.
                    List<IARBatchInstructionDetailsTO> batchInstructionDetailsTO = interimAuditBatchDetailsReportTO.getBatchInstructionDetails();
                    for (IARBatchInstructionDetailsTO iarBatchInstructionDetailsTO : batchInstructionDetailsTO) {
                        List<IARBatchInstrTxnDetailsTO> iarBatchInstrTxnDetailsTO = iarBatchInstructionDetailsTO.getBatchInstrTxnDetailsTO();
                        iarBatchInstrTxnDetailsTO.get(0).setInstructionKey(iarBatchInstructionDetailsTO.getInstructionKey());
                    }
                    List<IARBatchInstructionDetailsTO> batchInstructionDetailsTOTemp = interimAuditBatchDetailsReportTO.getBatchInstructionDetails();

                    for (IARBatchInstructionDetailsTO iarBatchInstructionDetails : batchInstructionDetailsTOTemp) {
                        iarBatchInstructionDetails.setDebitRef(iarBatchInstructionDetails.getDebitRef());
                        iarBatchInstructionDetails.setNibVisible(mozNibFeature && CollectionsUtils.isBICCountryCode(interimAuditBatchDetailsReportTO.getDebitAccountBicSwift(), "MZ"));
                        // Summary totals for error-free and error transactions go onto the first
                        // transaction and, as integers, onto the instruction itself.
                        InstructionSummaryTO instructionSummaryTO = InstructionSummaryUtils.getInstructionSummaryDetailsForBatchCVA(iarBatchInstructionDetails.getBatchInstrTxnDetailsTO());

                        if (!iarBatchInstructionDetails.getBatchInstrTxnDetailsTO().isEmpty()) {
                            iarBatchInstructionDetails.getBatchInstrTxnDetailsTO().get(0).setTotalOfErrorFreeRecords(instructionSummaryTO.getTotalsForErrorFreeTransactions());
                            iarBatchInstructionDetails.getBatchInstrTxnDetailsTO().get(0).setTotalOfErrorDetailRecords(instructionSummaryTO.getTotalsOfErrorDetailTransactions());
                            iarBatchInstructionDetails.getBatchInstrTxnDetailsTO().get(0).setInstrucTotal(instructionSummaryTO.getInstructionTotal());
                            iarBatchInstructionDetails.getBatchInstrTxnDetailsTO().get(0).setInstCurrency(iarBatchInstructionDetails.getTransferCurrency());

                        }
                        iarBatchInstructionDetails.setTotalOfErrorFreeTransactions(instructionSummaryTO.getTotalsForErrorFreeTransactions().intValue());
                        iarBatchInstructionDetails.setTotalOfErrorDetailTransactions(instructionSummaryTO.getTotalsOfErrorDetailTransactions().intValue());

                        // Adds up the transaction amounts and skips nulls. For example, 100.00,
                        // null and 50.50 give 150.50, which then replaces the instruction total
                        // taken from the summary above.
                        BigDecimal amt = new BigDecimal(0);
                        for (IARBatchInstrTxnDetailsTO transaction : iarBatchInstructionDetails.getBatchInstrTxnDetailsTO()) {
                            transaction.setDebitSequenceTypeDescription((String) MandateConstants.getDebitSequenceMap().get(transaction.getDebitSequenceType()));
                            if (transaction.getAmount() != null) {
                                amt = amt.add(transaction.getAmount());
                            }
                            // For the final report, a ZA transaction shows its current status, any
                            // other shows its final status, and a transaction without a final
                            // status shows a space. Other reports convert the status to display
                            // text, except the export, which keeps the raw codes.
                            if ("CollectionFinalAuditReport".equals(actionKey)) {
                                if ("ZA".equalsIgnoreCase(transaction.getCountryCode())) {
                                    transaction.setStatus(RetrieveStatusUtility.retrieveTransactionStatus("cvatransactionstatus", transaction.getStatus()));
                                } else if (transaction.getFinalStatus() != null) {
                                    transaction.setStatus(RetrieveStatusUtility.retrieveTransactionStatus("cvatransactionstatus", transaction.getFinalStatus()));
                                } else {
                                    transaction.setStatus(" ");
                                }
                            } else if (null != transaction.getStatus() && !"ExportAuditId".equals(actionKey)) {
                                transaction.setStatus(RetrieveStatusUtility.retrieveTransactionStatus("cvatransactionstatus", transaction.getStatus()));
                            }
                        }
                        if (!iarBatchInstructionDetails.getBatchInstrTxnDetailsTO().isEmpty()) {
                            iarBatchInstructionDetails.getBatchInstrTxnDetailsTO().get(0).setInstrucTotal(amt);
                        }

                    }
                    // A transaction counts as unsuccessful when its status is the raw code F or
                    // the display text that F maps to, because the loop above may already have
                    // converted it. Everything else, including a null status, counts as
                    // successful.
                    List<IARBatchInstructionDetailsTO> batchInstructionDetailsTOTemp2 = new ArrayList<>();
                    for (IARBatchInstructionDetailsTO iarBatchInstructionDetailsTO : batchInstructionDetailsTOTemp) {
                        List<IARBatchInstrTxnDetailsTO> successBatchTransDetailsTO = new ArrayList<>();
                        List<IARBatchInstrTxnDetailsTO> unsuccessBatchTransDetailsTO = new ArrayList<>();
                        for (IARBatchInstrTxnDetailsTO iarBatchTransDetailsTO : iarBatchInstructionDetailsTO.getBatchInstrTxnDetailsTO()) {
                            if (iarBatchTransDetailsTO.getStatus() != null && ("F".equals(iarBatchTransDetailsTO.getStatus())
                                    || iarBatchTransDetailsTO.getStatus().equals(RetrieveStatusUtility.retrieveTransactionStatus("cvatransactionstatus", "F")))) {
                                unsuccessBatchTransDetailsTO.add(iarBatchTransDetailsTO);
                            } else {
                                successBatchTransDetailsTO.add(iarBatchTransDetailsTO);
                            }
                        }
                        iarBatchInstructionDetailsTO.setSuccessfulBatchTransactionDetails(successBatchTransDetailsTO);
                        iarBatchInstructionDetailsTO.setUnSuccessfulBatchTransactionDetails(unsuccessBatchTransDetailsTO);
                        batchInstructionDetailsTOTemp2.add(iarBatchInstructionDetailsTO);

                    }

                    // These batch totals are fixed values rather than sums: no error detail
                    // records, one error-free record per instruction, and zero for the RTGS
                    // counts, the RTGS amounts and the batch total.
                    interimAuditBatchDetailsReportTO.setTotalOfErrorDetailRecords(new BigDecimal(0));
                    interimAuditBatchDetailsReportTO.setTotalOfErrorFreeRecords(new BigDecimal(instrs.size()));
                    interimAuditBatchDetailsReportTO.setTotalRTGSProcessed(0L);
                    interimAuditBatchDetailsReportTO.setTotalRTGSRejected(new BigDecimal(0));
                    interimAuditBatchDetailsReportTO.setRTGSprocessedAmount(BigDecimal.valueOf(0.0d));
                    interimAuditBatchDetailsReportTO.setRTGSRejectedAmount(BigDecimal.valueOf(0.0d));
                    interimAuditBatchDetailsReportTO.setBatchTotal(BigDecimal.valueOf(0.0d));
                    interimAuditBatchDetailsReportTO.setPaymentType(instructionGroupDetailsTO.getPaymentType());
                    interimAuditBatchDetailsReportTO.setCustomerBatchRef(instructionGroupDetailsTO.getCustomerBatchReference());
                    interimAuditBatchDetailsReportTO.setDisplayAmount(instructionGroupDetailsTO.getDisplayAmount());
                    interimAuditBatchDetailsReportTO.setDisplayCurrency(instructionGroupDetailsTO.getDisplayCurrency());
                    // For the final report, a batch whose first instruction is ZA shows its
                    // current status. Otherwise it shows its final status, or a space when there
                    // is none.
                    if ("CollectionFinalAuditReport".equals(actionKey)) {
                        List<InstructionTO> instructionsList = instructionGroupDetailsTO.getInstructions();
                        if (instructionsList != null && instructionsList.get(0) != null
                                && "ZA".equalsIgnoreCase(instructionsList.get(0).getCountryCode())) {
                            interimAuditBatchDetailsReportTO.setStatus(RetrieveStatusUtility.retrieveInstructionGroupStatus("cvainstructiongroupstatus", instructionGroupDetailsTO.getStatus()));
                        } else if (instructionGroupDetailsTO.getFinalStatus() != null) {
                            interimAuditBatchDetailsReportTO.setStatus(RetrieveStatusUtility.retrieveInstructionGroupStatus("cvainstructiongroupstatus", instructionGroupDetailsTO.getFinalStatus()));
                        } else {
                            interimAuditBatchDetailsReportTO.setStatus(" ");
                        }
                    } else if (instructionGroupDetailsTO.getStatus() != null) {
                        interimAuditBatchDetailsReportTO.setStatus(RetrieveStatusUtility.retrieveInstructionGroupStatus("cvainstructiongroupstatus", instructionGroupDetailsTO.getStatus()));
                    }
                    // Both submission mechanism fields receive the same localized text.
                    interimAuditBatchDetailsReportTO.setSubmissionMechanism(getI18NSubmissionMechanism(instructionGroupDetailsTO.getSubmissionMechanism()));
                    interimAuditBatchDetailsReportTO.setSubmissionMachanism(getI18NSubmissionMechanism(instructionGroupDetailsTO.getSubmissionMechanism()));
                    interimAuditBatchDetailsReportTO.setDateCreated(interimAuditBatchDetailsReportTO.getDateCreated());
                    interimAuditBatchDetailsReportTO.setSubmittedDate(interimAuditBatchDetailsReportTO.getSubmittedDate());
                    interimAuditBatchDetailsReportTO.setAcceptedDate(interimAuditBatchDetailsReportTO.getAcceptedDate());
                    interimAuditBatchDetailsReportTO.setModifiedDate(interimAuditBatchDetailsReportTO.getModifiedDate());
                    // The editing user is not shown when the batch has no customer batch reference
                    if (instructionGroupDetailsTO.getCustomerBatchReference() == null) {
                        interimAuditBatchDetailsReportTO.setEditingUser("N/A");
                    }
                }
            }
        }
        // Both audit trail reports use a freshly built copy of the batch with localized texts.
        if ("PrintBatchAuditTrailReport".equals(actionKey)
                || "ExportAuditTrailReport".equals(actionKey)) {

            collectionAuditTrailTO = createAuditTrail();

        }

    }

    /**
     * Retrieve S/M message contents depending on i18n setting.
     * @param submissionMechanism contains the value of submission mechanism being displayed on screen
     * @return String
     */
    public String getI18NSubmissionMechanism(String submissionMechanism) {

        // A value equal to the localized online-capture text is already localized and is returned
        // as it is. Otherwise, a value containing spaces becomes a key made of INI plus the value
        // with its spaces removed, so Online upload looks up INIOnlineupload. A value without
        // spaces is returned unchanged.
        if (submissionMechanism != null && checkForI18NOnlineCapture(submissionMechanism)) {
            return submissionMechanism;
        }
        return submissionMechanism.contains(" ")
                ? Internationalizer.getInstance().retrieveValue(
                        "INI" + submissionMechanism.replace(" ", ""))
                : submissionMechanism;
    }

    /**
     * Retrieve Audit Event contents depending on i18n setting.
     * @param auditEvent contains the value of auditEvent being displayed on screen
     * @return String
     */
    public String getI18NAuditEvent(String auditEvent) {

        // Always returns a lookup of INI plus the event with any spaces removed. For example,
        // Batch Created looks up INIBatchCreated.
        return auditEvent.contains(" ")
                ? Internationalizer.getInstance().retrieveValue(
                        "INI" + auditEvent.replace(" ", ""))
                : Internationalizer.getInstance().retrieveValue(
                        "INI" + auditEvent);
    }

    /**
     * Builds a new batch object for the audit trail reports. Header fields are copied, the
     * submission mechanism and status are localized, and each audit entry is rebuilt with a
     * localized event name and its formatted message.
     */
    private InstructionGroupDetailsTO createAuditTrail() {
        InstructionGroupDetailsTO collectionInstructionGroupDetailsTo = new InstructionGroupDetailsTO();
        collectionInstructionGroupDetailsTo.setCustomerId(instructionGroupDetailsTO.getCustomerId());
        collectionInstructionGroupDetailsTo.setCustomerName(instructionGroupDetailsTO.getCustomerName());
        collectionInstructionGroupDetailsTo.setCustomerStatus(instructionGroupDetailsTO.getCustomerStatus());
        collectionInstructionGroupDetailsTo.setInstructionGroupKey(instructionGroupDetailsTO.getInstructionGroupKey());
        collectionInstructionGroupDetailsTo.setDateCreated(instructionGroupDetailsTO.getDateCreated());
        collectionInstructionGroupDetailsTo.setDisplayCurrency(instructionGroupDetailsTO.getDisplayCurrency());
        collectionInstructionGroupDetailsTo.setPaymentType(instructionGroupDetailsTO.getPaymentType());
        collectionInstructionGroupDetailsTo.setDisplayAmount(instructionGroupDetailsTO.getDisplayAmount());
        collectionInstructionGroupDetailsTo.setSource(instructionGroupDetailsTO.getSource());
        collectionInstructionGroupDetailsTo.setSubmissionMechanism(getI18NSubmissionMechanism(instructionGroupDetailsTO.getSubmissionMechanism()));
        collectionInstructionGroupDetailsTo.setFileName(instructionGroupDetailsTO.getFileName());
        // get(0) throws on an empty list, and the call fails on a null list; both cases end in the
        // catch below.
        try {
            InstructionTO into = instructionGroupDetailsTO.getInstructions().get(0);
            collectionInstructionGroupDetailsTo.setBic(into.getBankCode());
        } catch (Exception e) {
            // No instruction to take the BIC from, so use the batch BIC
            collectionInstructionGroupDetailsTo.setBic(instructionGroupDetailsTO.getBic());
        }
        collectionInstructionGroupDetailsTo.setAction("collection");
        collectionInstructionGroupDetailsTo.setInstructionAudits(new ArrayList<InstructionAuditTO>());
        // A null parameter array is formatted as an empty one. The formatted message text is
        // stored in the copy's messageDomain field.
        for (InstructionAuditTO au : instructionGroupDetailsTO.getInstructionAudits()) {
            InstructionAuditTO instructionAuditTO = new InstructionAuditTO();
            instructionAuditTO.setAuditEventTimeStamp(au.getAuditEventTimeStamp());
            instructionAuditTO.setAuditEvent(getI18NAuditEvent(au.getAuditEvent()));
            instructionAuditTO.setCustomerUserName(au.getCustomerUserName());
            instructionAuditTO.setAuditMessage(au.getAuditMessage());
            String[] auditEventParameters = (au.getAuditEventParameters() != null) ? au.getAuditEventParameters() : new String[]{};
            String value = Internationalizer.getInstance().retrieveAndFormatMessage(au.getMessageDomain(), au.getMessageKey(), auditEventParameters);
            instructionAuditTO.setMessageDomain(value);
            collectionInstructionGroupDetailsTo.getInstructionAudits().add(instructionAuditTO);
        }
        collectionInstructionGroupDetailsTo.setStatus(RetrieveStatusUtility.retrieveInstructionGroupStatus("cvainstructiongroupstatus",
                instructionGroupDetailsTO.getStatus()));
        return collectionInstructionGroupDetailsTo;

    }

    /**
     * Case-insensitive check for IP, IS, IF or the code of
     * PaymentStatus.DECLINED_MANUALLY_REJECTED. Such batches get the final audit report instead of
     * an interim one.
     */
    public boolean isBatchInFinalState(String status) {

        return "IP".equalsIgnoreCase(status)
                || "IS".equalsIgnoreCase(status)
                || "IF".equalsIgnoreCase(status)
                || PaymentStatus.DECLINED_MANUALLY_REJECTED.code.equalsIgnoreCase(status);

    }

    public InterimAuditBatchDetailsReportTO getInterimAuditBatchDetailsReportTO() {
        return interimAuditBatchDetailsReportTO;
    }

    public void setInterimAuditBatchDetailsReportTO(InterimAuditBatchDetailsReportTO interimAuditBatchDetailsReportTO) {
        this.interimAuditBatchDetailsReportTO = interimAuditBatchDetailsReportTO;
    }

    /**
     * Returns the CRUD object that notifyAction built last. It is null until an action has built
     * one or setCRUDTO has set one.
     */
    @Override
    public AbstractCRUDTO getCRUDTO() {
        return instructionGroupActionCRUDTO;
    }

    /**
     * Throws ClassCastException for any transfer object that is not an
     * InstructionGroupActionCRUDTO.
     */
    public void setCRUDTO(TransferObject transferObject) {
        instructionGroupActionCRUDTO = (InstructionGroupActionCRUDTO) transferObject;
    }

    public void notifyReturn(String returnKey) {
    }

    public Long getInstructionKey() {
        if (instructionKey != null) {
            return instructionKey;
        } else {
            return null;
        }
    }

    public void setInstructionKey(Long instructionKey) {
        this.instructionKey = instructionKey;
    }

    public Long getInstructionGroupKey() {
        return instructionGroupKey;
    }

    public void setInstructionGroupKey(Long instructionGroupKey) {
        this.instructionGroupKey = instructionGroupKey;
    }

    public String getIsEditingEnabled() {
        return isEditingEnabled;
    }

    public void setIsEditingEnabled(String isEditingEnabled) {
        this.isEditingEnabled = isEditingEnabled;
    }

    public String getSubmissionMech() {
        return submissionMech;
    }

    public void setSubmissionMech(String submissionMech) {
        this.submissionMech = submissionMech;
    }

    /**
     * Writes the batch header fields into their value labels and records the collection profile
     * key and name. The creation date is shown in the short format in the server time zone, and
     * the amount is formatted for the batch's display currency.
     */
    public void populateCollectionBatchDetails(InstructionGroupDetailsTO instructionGroupDetailsTO) {
        getCollectionTypeTxt().setText(instructionGroupDetailsTO.getPaymentType());
        setCollectionProfileEntityKey(instructionGroupDetailsTO.getPaymentTypeKey());
        setCollectionProfileName(instructionGroupDetailsTO.getPaymentType());
        String convertedDate = DateConverter2.renderDateAsString(instructionGroupDetailsTO.getDateCreated(), SBDateFormats.SHORT,
                SBDateFormats.NONE, SBTimeZones.SERVER);
        getDateCreatedTxt().setText(convertedDate);
        // The display amount and the group key must not be null, because toString is called on
        // both.
        getAmountTxt().setText(CurrencyDetails.getInstance().getFormattedAmount(instructionGroupDetailsTO.getDisplayAmount().toString(),
                instructionGroupDetailsTO.getDisplayCurrency()));
        getbatchIdTxt().setText(instructionGroupDetailsTO.getInstructionGroupKey().toString());
        getCurrencyTxt().setText(instructionGroupDetailsTO.getDisplayCurrency());
        getCustomerRefTxt().setText(instructionGroupDetailsTO.getCustomerBatchReference());
        getStatusTxt().setText(RetrieveStatusUtility.retrieveInstructionGroupStatus("cvainstructiongroupstatus", instructionGroupDetailsTO.getStatus()));
        // The submission mechanism is taken from the field set through setSubmissionMech, not from
        // the batch object.
        getSubmissionMechTxt().setText(PaymentConstants.getI18NSubmissionMechanism(getSubmissionMech()));
        // Without a file name, its caption is hidden and its value label is cleared.
        if (instructionGroupDetailsTO.getFileName() != null) {
            getFileNameTxt().setText(instructionGroupDetailsTO.getFileName());
        } else {
            getFileNameLbl().setVisible(false);
            getFileNameTxt().setText("");
        }

    }

    public String getInstructionAction() {
        return instructionGroupAction;
    }

    public IARBatchInstructionDetailsTO getContra() {
        return contra;
    }

    public void setContra(IARBatchInstructionDetailsTO contra) {
        this.contra = contra;
    }

    public IARBatchInstrTxnDetailsTO getTrans() {
        return trans;
    }

    public void setTrans(IARBatchInstrTxnDetailsTO trans) {
        this.trans = trans;
    }

    public Boolean getMultipleInstructionBatch() {
        return multipleInstructionBatch;
    }

    public void setMultipleInstructionBatch(Boolean multipleInstructionBatch) {
        this.multipleInstructionBatch = multipleInstructionBatch;
    }

    public boolean validateScreen(String action) {
        if ("AuthoriseId".equalsIgnoreCase(action)) {
            if (!(limitWarning)) { // Skip the confirmation once a limit warning has been accepted
                String[] options = {"PAY_INIproceed", "INIcancel"};
                // Option 0 is Proceed. Any other result blocks the action, and that includes
                // closing the dialog. A passed cut-off shows a different warning text.
                int returnValue = 0;
                if (cutOffTimeExceeded) {
                    returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_WRNcutOffTimeAuthorisation", "PAY_INIauthoriseConfirmation", 0, 2, options);
                } else {
                    returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_WRNproceedAuthoriseCollectionBatch", "PAY_INIauthoriseConfirmation", 0, 2, options);
                }

                if (returnValue == 0) {
                    return true;
                }
                return false;
            }
        } else if ("DeleteCollection".equals(action)) {
            // The message shows the batch key in angle brackets; for example, key 123 appears as
            // <123>.
            List<Long> batchIDs = new ArrayList<>();
            batchIDs.add(instructionGroupDetailsTO.getInstructionGroupKey());
            SBMessage sbMessage = new SBMessage(2, "PAY_WRNproceedDeleteCollectionBatch", new String[]{StringUtility.array2string("<", batchIDs.toArray(), ", ", ">")});
            String options[] = {"INIproceed", "INIcancel"};
            int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(sbMessage, "PAY_INIdeleteCollectionBatch",
                    0, 2, options);
            if (returnValue == 0) {
                return true;
            }
            return false;
        } else if ("StopCollection".equals(action)) {
            String options[] = {"INIproceed", "INIcancel"};
            // Stop asks with a fixed message, and only Proceed, option 0, lets the action go on.
            int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_WRNproceedStopCollectionBatch", "PAY_INIstopBatch", 0, 2, options);
            if (returnValue == 0) {
                return true;
            }
            return false;
        } else if ("CancelCollection".equals(action)) {
            List<Long> batchIDs = new ArrayList<>();
            batchIDs.add(instructionGroupDetailsTO.getInstructionGroupKey());
            SBMessage sbMessage = new SBMessage(2, "PAY_WRNproceedCancelCollectionBatch");
            String options[] = {"INIproceed", "INIcancel"};
            int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
                    sbMessage, "PAY_INIcancelBatch",
                    0, 2, options);
            if (returnValue == 0) {
                return true;
            }
            return false;
        } else if ("Decline".equals(action)) {
            String options[] = {"PAY_INIdecline", "INIcancel"};
            int returnValue;
            List keys = new ArrayList();
            String isEditingEnabled = getIsEditingEnabled();
            String submissionMech = getSubmissionMech();
            Long batchKey = getInstructionGroupKey();
            // The upload-specific warning is used only when editing is disabled, meaning the text
            // false in any case, and the mechanism contains Upload with a capital U. For example,
            // File Upload matches but Online upload does not.
            if ((isEditingEnabled != null) && (isEditingEnabled.equalsIgnoreCase("false"))
                    && (submissionMech != null) && (submissionMech.trim().contains("Upload"))) {
                keys.add(batchKey);
            }

            if ((keys != null) && (keys.size() > 0)) {
                SBMessage sbMessage = new SBMessage(2, "PAY_MSGdeclineConfirmationWarningMessageForUpload", new String[]{StringUtility.array2string("<", keys.toArray(), ", ", ">")});
                returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(sbMessage, "PAY_INIdeclineConfirmation", 0,
                        2, options);
            } else {
                returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_INIdeclineConfirmationWarningMessage",
                        "PAY_INIdeclineConfirmation", 0,
                        2, options);
            }
            if (returnValue == 0) {
                return true;
            }
            return false;
        } else if ("DeleteSelected".equals(action)) {
            String options[] = {"INIproceed", "INIcancel"};
            String message = "PAY_WRNdeleteSelected";
            // With every row selected, a one-row table gets the single-delete text and a larger
            // table gets the delete-all text. Any partial selection gets the generic text.
            SBAbstractTable3 sbAbstractTable3 = getCollectionsListTbl().getSBAbstractTable3();
            int selectedRowCount = getCollectionsListTbl().getSBAbstractTable3().getSelectedRowCount();
            if (selectedRowCount == sbAbstractTable3.getRowCount()) {
                if (sbAbstractTable3.getRowCount() == 1) {
                    message = "PAY_WRNOnedeleteSelected";
                } else {
                    message = "PAY_WRNAlldeleteSelected";
                }
            }
            int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "PAY_INIconfirmCollectionDelete", 0, 2, options);
            if (returnValue == 0) {
                // Rows leave the table and the loaded batch as soon as the user confirms, before
                // the delete request is built.
                removeSelectedRows();
                return true;
            }
            return false;
        } else if ("AuditCollection".equals(action)) {
            String options[] = {"INIproceed", "INIcancel"};
            int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_INIconfirmCollectionBatchAuditWarningMessage", "PAY_INIconfirmCollectionBatchAudit", 0, 2, options);
            // Cancel, option 1, and closing the dialog, -1, block the audit. Without a passed
            // cut-off, the audit falls through to the end and is allowed.
            if (returnValue == 1 || returnValue == -1) {
                return false;
            } else if (cutOffTimeExceeded) { // If cut off time exceeds show warning.
                options = new String[]{"INIproceed", "INIcancel"};
                returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_WRNcutoffTimeExceeded", "INIwarning", 0, 2, options);
                return returnValue == 0;
            }
        } else if ("Approve".equals(action)) {
            String options[] = {"INIproceed", "INIcancel"};
            int returnValue = 0;
            // A passed cut-off shows a different approval warning. Only option 0 lets the approval
            // go on.
            if (cutOffTimeExceeded) {
                returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_INIcutOffTimeBreachPopupErrorMessageForApproval", "INIwarning", 0, 2, options);

            } else {
                returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_WRNproceedApproveCollectionBatch", "INIwarning", 0, 2, options);
            }
            if (returnValue == 0) {
                return true;
            }
            return false;
        } else if ("RepairId".equals(action)) {
            // Repair is allowed only when a usable overall collection limit was found during
            // fetch.
            return checkOverallCustomerLimit(BatchAction.REPAIR);
        }
        // Copy must first pass the limit check and then a server check of the user's permissions
        // for the collection type. On failure, the first issue returned is shown as the screen
        // message.
        if ("CopyBatch".equals(action)) {
            if (checkOverallCustomerLimit(BatchAction.COPYBATCH)) {
                InstructionGroupDetailsTO resultTO = (InstructionGroupDetailsTO) FlowFactory.getInstance().getFlowController()
                        .getTO("FAPDAPCheckerForCopyCollectionScreen", instructionGroupDetailsTO);
                if (!resultTO.isHasPaymentFAPAndDAP()) {
                    setMessage(getNoCollectionTypeDAPMessage(resultTO.getPaymentFAPIssues().getIssues()));
                    return Boolean.FALSE;
                }

                return Boolean.TRUE;
            } else {
                return Boolean.FALSE;
            }
        }
        // Every other action key, and authorise after an accepted limit warning, passes without a
        // dialog.
        return true;
    }

    /**
     * Clears the current message and builds a new one from the first issue only. It returns null
     * when there are no issues.
     */
    private SBMessage getNoCollectionTypeDAPMessage(List<IssueTO> listIssueTO) {
        SBMessage messageFailure = null;
        resetMessage();
        if (listIssueTO != null && listIssueTO.size() > 0) {
            messageFailure = new SBMessage(0,
                    listIssueTO.get(0).getMessageCode(),
                    listIssueTO.get(0).getConstraint(),
                    listIssueTO.get(0).getDomain(),
                    listIssueTO.get(0).getMessageParams());
        }
        return messageFailure;
    }

    /**
     * With no usable overall collection limit, this shows the action's limit error and disables
     * the button that the action supplies for this screen. Otherwise it allows the action.
     */
    protected boolean checkOverallCustomerLimit(BatchAction action) {
        if (overallCollectionLimitNotExist) {
            showError(action.getOverallLimitIssue());
            action.getButton(this).setEnabled(Boolean.FALSE);
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /**
     * The message text is resolved from the issue's domain, code and parameters, and the title
     * from the overall customer limit key.
     */
    protected void showError(OverallCustomerLimitIssue issue) {
        String message = Internationalizer.getInstance().retreiveIssueValue(issue.getDomain(), issue.getMessageCode(), issue.getParameters());
        String title = Internationalizer.getInstance().retrieveValue(OVERALL_CUSTOMER_LIMIT_TITLE_KEY);
        SBDisplayDialog.showErrorDialog(this, message, title);
    }

    public String getInstructionType() {
        return "collections";
    }

    /**
     * Removes the selected rows from the table and keeps their instruction keys for the delete action.
     */
    private void removeSelectedRows() {
        // Collects the selected rows and their instruction keys, removes those instructions from
        // the loaded batch, deletes the rows from the table and disables Delete Selected again.
        SBAbstractTable3 tblList = getCollectionsListTbl().getSBAbstractTable3();
        int[] selectedRows = tblList.getSelectedRows();
        instructionsToDelete = new ArrayList<>();
        List<Integer> rowsToDelete = new ArrayList<>();
        //Get the selected rows from table.
        for (int selectedRow : selectedRows) {
            Data rowData = tblList.getDataForRow(selectedRow);
            rowsToDelete.add(selectedRow);
            String instructionKeyText = rowData.getValue("InstructionKey");
            //Get the selected rows from actionResultTo, later send these rows to validation.
            for (InstructionKeysTO instruction : instructionActionResultTO.getListInstructionKeysTO()) {
                if (instruction.getInstructionId().longValue() == Long.parseLong(instructionKeyText)) {
                    instructionsToDelete.add(instruction);
                }
            }
        }
        //Remove the instructions from instructionsGroupDetailsTo, later send to server for CRUD
        List<InstructionTO> removeInstruction = new ArrayList<>();
        // Instructions are matched to the chosen keys by their numeric value, so the loaded batch
        // loses the same instructions as the table.
        if (instructionGroupDetailsTO.getInstructions() != null) {
            for (InstructionTO instruction : instructionGroupDetailsTO.getInstructions()) {
                for (InstructionKeysTO key : instructionsToDelete) {
                    if (key.getInstructionId().longValue() == instruction.getInstructionKey().longValue()) {
                        removeInstruction.add(instruction);
                    }
                }
            }
            instructionGroupDetailsTO.getInstructions().removeAll(removeInstruction);
        }
        // Each removal moves the later rows up by one, so the number already removed is
        // subtracted. For example, selected rows 2 and 5, taken in increasing order, remove rows 2
        // and then 4.
        int counter = 0;
        for (int row : rowsToDelete) {
            tblList.removeRow(row - counter);
            counter++;
        }
        getCollectionListPnl().getDeleteSelectedBtn().setEnabled(false);
    }

    /**
     * Only AA and PA batches get the listener. Delete Selected starts disabled and then follows
     * the current selection.
     */
    private void setupDeleteSelectedListeners() {
        String status = instructionGroupDetailsTO.getStatus();
        if (("AA".equals(status)) || ("PA".equals(status))) {
            getCollectionListPnl().getDeleteSelectedBtn().setEnabled(false);
            getCollectionsListTbl().getSBAbstractTable3().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent listSelection) {
                    int[] rows = getCollectionsListTbl().getSBAbstractTable3().getSelectedRows();
                    List<InstructionTO> insList = instructionGroupDetailsTO.getInstructions();
                    // Each selected row looks up the instruction at the same index in the loaded
                    // batch and sets the button state, so the last selected row decides. For
                    // example, if rows 1 and 4 are selected and row 4 has code ID, the button ends
                    // up disabled.
                    for (int rowIndex : rows) {
                        if (CollectionUtils.isNotEmpty(insList)) {
                            String insStatus = insList.get(rowIndex).getStatusCode();
                            if (!insStatus.equalsIgnoreCase("ID")) {
                                // For other rows, the button is enabled only when a cut-off result
                                // exists and allows authorising.
                                getCollectionListPnl().getDeleteSelectedBtn().setEnabled(instructionActionResultTO != null && instructionActionResultTO.getCanAuthorise());
                            } else {
                                getCollectionListPnl().getDeleteSelectedBtn().setEnabled(false);
                            }
                        }
                    }
                }
            });
        }
    }

    public InstructionGroupActionCRUDTO getInstructionGroupActionCRUDTO() {
        return instructionGroupActionCRUDTO;
    }

    public void setInstructionGroupActionCRUDTO(InstructionGroupActionCRUDTO instructionGroupActionCRUDTO) {
        this.instructionGroupActionCRUDTO = instructionGroupActionCRUDTO;
    }

    /**
     * Fills the header, the table and the audit tab from a batch object without converting
     * instruction statuses. For CA, AA and PA it copies the cut-off flag from the server result.
     * AA and PA also show the authorise button only when authorising is allowed, and keep Delete
     * Selected disabled.
     */
    public void setCollectionData(Object dataFromFetch) {

        List<Data> dataList = new ArrayList<Data>();
        InstructionGroupDetailsTO groupDetailsTO = (InstructionGroupDetailsTO) TypeCastTransferObject.typeCast(dataFromFetch);
        InstructionGroupDetailsTO collectionBatchesListTO = (InstructionGroupDetailsTO) TypeCastTransferObject.typeCast(dataFromFetch);
        populateCollectionBatchDetails(groupDetailsTO);
        if (CollectionUtils.isNotEmpty(collectionBatchesListTO.getInstructions())) {
            for (InstructionTO collBatchTO : collectionBatchesListTO.getInstructions()) {
                dataList.add(TransferObjectUtil.returnAsData(
                        collBatchTO));
            }
            getCollectionsListTbl().getSBTable3().setData(dataList);
            getCollectionInstructionAuditTrail().populateTable(collectionBatchesListTO.getInstructionAudits());

            if (instructionActionResultTO != null) {
                if (instructionGroupDetailsTO.getStatus().equals("CA")) {
                    cutOffTimeExceeded = instructionActionResultTO.getCutoffTimeExceeded();
                } else if (instructionGroupDetailsTO.getStatus().equals("AA")
                        || instructionGroupDetailsTO.getStatus().equals("PA")) {
                    if (instructionActionResultTO.getCutoffTimeExceeded()) {
                        cutOffTimeExceeded = true;
                    } else {
                        cutOffTimeExceeded = false;
                    }
                    getBatchCollectionButtonPnl().getAuthoriseBtn().setVisible(instructionActionResultTO.getCanAuthorise());
                    getCollectionListPnl().getDeleteSelectedBtn().setEnabled(false);
                }
            }
        } else {
            setMessage(new SBMessage(1, "gMSGnoMatchingResults"));
        }
        // Sets the table data a second time. When the batch has no instructions, this clears the
        // table.
        getCollectionsListTbl().getSBTable3().setData(dataList);

    }

    public ManageBatchCollectionButtonPanel getBatchCollectionButtonPnl() {
        if (batchCollectionButtonPnl == null) {
            batchCollectionButtonPnl = new ManageBatchCollectionButtonPanel();
        }
        return batchCollectionButtonPnl;
    }

    /**
     * Stored statically, so the value is shared by every screen of this class.
     */
    public static void setInstructionStatusCodeForInterimAudit(String pInstructionStatusCodeForInterimAudit) {
        CollectionDetailsScreen.instructionStatusCodeForInterimAudit = pInstructionStatusCodeForInterimAudit;
    }

    public static String getInstructionStatusCodeForInterimAudit() {
        return instructionStatusCodeForInterimAudit;
    }

    /**
     * Sorts the report built by notifyAction before it is shown. Instructions are sorted by action
     * date only for multi-instruction batches, and each instruction's transactions are always
     * sorted by transaction id. It always returns null.
     */
    public Object processPopupAdd() {
        if (multipleInstructionBatch) {
            sortingFlag = "ASCENDING".equalsIgnoreCase(sortOrder);
            sortInstructionList(interimAuditBatchDetailsReportTO.getBatchInstructionDetails(), sortingFlag);
        }

        for (IARBatchInstructionDetailsTO detailsTO : interimAuditBatchDetailsReportTO.getBatchInstructionDetails()) {
            sortInstructionTransaction(detailsTO.getBatchInstrTxnDetailsTO(), sortingFlag);
        }
        return null;
    }

    /**
     * Sorts in place by transaction id, ascending when flag is true. For descending order, the
     * comparison result is negated, so ids 7, 3 and 9 become 9, 7, 3.
     */
    public void sortInstructionTransaction(List<IARBatchInstrTxnDetailsTO> batchInstructionDetailsTO, final Boolean flag) {
        Collections.sort(batchInstructionDetailsTO, new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {

                IARBatchInstrTxnDetailsTO instDetails1 = (IARBatchInstrTxnDetailsTO) object1;
                IARBatchInstrTxnDetailsTO instDetails2 = (IARBatchInstrTxnDetailsTO) object2;

                if (flag) {
                    return instDetails1.getTransactionId().compareTo(instDetails2.getTransactionId());
                }
                return -instDetails1.getTransactionId().compareTo(instDetails2.getTransactionId());

            }

        });
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    /**
     * Sorts in place by action date, ascending when flag is true and descending otherwise, by
     * negating the comparison.
     */
    public void sortInstructionList(List<IARBatchInstructionDetailsTO> batchInstructionDetailsTO, final Boolean flag) {
        Collections.sort(batchInstructionDetailsTO, new Comparator() {
            @Override
            public int compare(Object object1, Object object2) {
                IARBatchInstructionDetailsTO instDetails1 = (IARBatchInstructionDetailsTO) object1;
                IARBatchInstructionDetailsTO instDetails2 = (IARBatchInstructionDetailsTO) object2;

                if (flag) {
                    return instDetails1.getActionDate().compareTo(instDetails2.getActionDate());
                }
                return -instDetails1.getActionDate().compareTo(instDetails2.getActionDate());
            }

        });
    }

    public String getCollectionProfileName() {
        return collectionProfileName;
    }

    public void setCollectionProfileName(String collectionProfileName) {
        this.collectionProfileName = collectionProfileName;
    }

    public Long getCollectionProfileEntityKey() {
        return collectionProfileEntityKey;
    }

    public void setCollectionProfileEntityKey(Long collectionProfileEntityKey) {
        this.collectionProfileEntityKey = collectionProfileEntityKey;
    }

    public List<InstructionTO> getInstructions() {
        return instructions;
    }

    public void setInstructions(List<InstructionTO> instructions) {
        this.instructions = instructions;
    }

    public String getInstructionGroupKeyString() {
        return instructionGroupKeyString;
    }

    public void setInstructionGroupKeyString(String instructionGroupKeyString) {
        this.instructionGroupKeyString = instructionGroupKeyString;
    }

    public String getInstructionKeyString() {
        if (instructionKey != null) {
            return instructionKey.toString();
        }
        return (null);
    }

    /**
     * Handles the server issues returned for approve and authorise. Credit-limit errors are only
     * acknowledged. The two limit warnings on authorise either arm a second submission or cancel
     * it. The glass pane is switched off around each dialog so the user can answer it, and the
     * method always returns false.
     */
    @Override
    public boolean overrideIssues(String actionKey, List issues) {

        if (actionKey.equalsIgnoreCase("Approve") && IssueFinder.hasIssue("HistoryOrm",
                "120031", issues)) {
            String buttonOptions[] = {"PAY_INIoK"};
            // The glass pane is turned off while the dialog is open and turned back on afterwards.
            FlowFactory.getInstance().getFlowController().deactivateGlasspane();
            int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
                    "PAY_ERRCreditLimitExceededForApprove",
                    "INIerror",
                    0, 0, buttonOptions);
            FlowFactory.getInstance().getFlowController().activateGlasspane();
            if (returnValue == 0) {
                issues = removeIssues(issues, "120031");
            }
        }

        if (actionKey.equalsIgnoreCase("AuthoriseId")) {
            if (IssueFinder.hasIssue("HistoryOrm",
                    "120031", issues)) {
                String buttonOptions[] = {"PAY_INIoK"};
                FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_ERRCreditLimitExceededForAuthorise",
                        "INIerror",
                        0, 0, buttonOptions);
                FlowFactory.getInstance().getFlowController().activateGlasspane();
                if (returnValue == 0) {
                    issues = removeIssues(issues, "120031");
                }
            }
            // Whether the user accepts or cancels, the warning is removed from the list. Accepting
            // sets both flags, so notifyActionDone resubmits and validateScreen skips its
            // confirmation.
            if (IssueFinder.hasIssue("HistoryOrm",
                    "120027", issues)) {

                String buttonOptions[] = {"PAY_INIok", "INIcancel"};
                FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("PAY_WRNCollTypeLimitExceeded",
                        "INIwarning", 0,
                        2, buttonOptions);
                FlowFactory.getInstance().getFlowController().activateGlasspane();
                if (returnValue == 0) {
                    performSubmitAgain = true;
                    limitWarning = true;
                    issues = removeIssues(issues, "120027");
                } else {
                    performSubmitAgain = false;
                    limitWarning = false;
                    issues = removeIssues(issues, "120027");
                }
            }
            if (IssueFinder.hasIssue("HistoryOrm",
                    "120028", issues)) {

                String buttonOptions[] = {"PAY_INIok", "INIcancel"};

                FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
                        "PAY_WRNoverallCollLimitExceeded",
                        "INIwarning",
                        0, 2, buttonOptions);
                FlowFactory.getInstance().getFlowController().activateGlasspane();
                if (returnValue == 0) {
                    performSubmitAgain = true;
                    limitWarning = true;
                    issues = removeIssues(issues, "120028");
                } else {
                    performSubmitAgain = false;
                    limitWarning = false;
                    issues = removeIssues(issues, "120028");
                }
            }

        }
        // Returns false on every path, whichever issues were handled.
        return false;
    }

    public List<IssueTO> removeIssues(List<IssueTO> issues, String issueKey) {
        // Collects the position of every issue whose message code equals issueKey, ignoring case,
        // and then removes those entries. For example, codes A, X, B and X with key x lose
        // positions 1 and 3 and leave A and B. The list passed in is itself changed and returned.
        Integer issueIndex = 0;
        List<Integer> issueIndexes = new ArrayList<>();
        for (IssueTO issue : issues) {
            if (issue.getMessageCode().equalsIgnoreCase(issueKey)) {
                issueIndexes.add(issueIndex);
            }
            issueIndex++;
        }
        // Remove from the highest index down so earlier removals do not shift later indexes
        for (int i = issueIndexes.size() - 1; i >= 0; i--) {
            // intValue selects the index-based remove. Passing the Integer would remove by
            // equality and would match no IssueTO.
            issues.remove(issueIndexes.get(i).intValue());
        }
        return issues;
    }

    /**
     * After an authorise whose limit warning was accepted, this clears the flag first and clicks
     * authorise once more, so the click cannot repeat. After a batch audit, it fires the audit
     * report action.
     */
    @Override
    public void notifyActionDone(String actionKey) {
        if ("AuthoriseId".equals(actionKey)) {
            if (performSubmitAgain) {
                performSubmitAgain = false;
                getBatchCollectionButtonPnl().getAuthoriseBtn().doClick();
            }
        } else if (actionKey.equalsIgnoreCase("AuditCollection")) {
            FlowFactory.getInstance().getFlowController().fireAction("AuditCollectionReport");
        }
    }

    /**
     * Only the instruction key cell ever needs a check. It can be disabled when the batch has more
     * than 2000 instructions, and no cell is editable.
     */
    private void setupListeners() {
        getCollectionsListTbl().getSBAbstractTable3().setEditableCellController(new EditableCellController() {
            @Override
            public boolean shouldCellBeEnabled(int row, String colDataKey, Object value, Data dataForRow, SBAbstractTable3 source) {

                // The row's SuccessfulAndFailedTransactions value is split at the slash. For
                // example, 1500/30 gives 30 failed and 1530 in total, which is at most 2000, so
                // the cell is enabled. 2500/0 is disabled, and 2500/40 is enabled by its failed
                // count. Online creation batches are always disabled.
                if (instructionsCount > 2000 && "InstructionKey".equals(colDataKey)) {
                    String submissionMechanismForFiltering = getI18NSubmissionMechanism(getI18NSubmissionMechanism(instructionGroupDetailsTO.getSubmissionMechanism()));
                    boolean actionSupplied = ONLINE_CREATION.equals(submissionMechanismForFiltering);
                    String delimitedString = dataForRow.getValue("SuccessfulAndFailedTransactions");
                    String succ = StringUtils.substringBefore(delimitedString, "/");
                    String failed = StringUtils.substringAfter(delimitedString, "/");
                    errorTransactionCountBatch = Long.parseLong(failed);
                    transactionCountBatch = Long.parseLong(succ) + errorTransactionCountBatch;
                    if (actionSupplied) {
                        return false;
                    } else {
                        if (transactionCountBatch <= 2000) {
                            return true;
                        }
                        if (errorTransactionCountBatch != 0 && errorTransactionCountBatch <= 2000) {
                            return true;
                        }
                        return false;
                    }
                }
                return true;
            }

            @Override
            public boolean shouldCellBeEditable(int row, String colDataKey, Object value, Data dataForRow, SBAbstractTable3 source) {
                return false;
            }
        });
    }

    /**
     * Fetches the upload audit report and completes it with batch fields, formatted dates and
     * per-instruction totals. It then fires the partial or the full interim report action. Nothing
     * is fired when the fetch returns null or no batch is loaded.
     */
    public void printUploadReport(
            FileUploadInterimReportQueryTO queryTO) {
        batchAuditReportTO = (BatchAuditReportTO) (Object) TypeCastTransferObject.typeCast(
                FlowFactory.getInstance().getFlowController().getTO(
                        "fetchCollFileUploadInterimAuditReport",
                        queryTO));
        if (batchAuditReportTO != null && instructionGroupDetailsTO != null) {
            batchAuditReportTO.setCustomerBatchRef(instructionGroupDetailsTO.getCustomerBatchReference());
            batchAuditReportTO.setSubmissionMechanism(getSubmissionMech());
            batchAuditReportTO.setCollectionType(instructionGroupDetailsTO.getPaymentType());
            batchAuditReportTO.setStatus(RetrieveStatusUtility.retrieveInstructionGroupStatus("cvainstructiongroupstatus",
                    instructionGroupDetailsTO.getStatus()));
            List<InstructionTO> instructions = instructionGroupDetailsTO.getInstructions();
            if (instructions != null) {
                batchAuditReportTO.setTotalInstructions(new BigDecimal(instructions.size()));
            }

            // The accepted date and the creation date strings both come from the batch's creation
            // date.
            batchAuditReportTO.setAcceptedDateStr(dateConverterToSAST(instructionGroupDetailsTO.getDateCreated()));
            batchAuditReportTO.setModifiedDateStr(dateConverterToSAST(instructionGroupDetailsTO.getWhenModified()));
            batchAuditReportTO.setDateCreatedStr(dateConverterToSAST(instructionGroupDetailsTO.getDateCreated()));
            batchAuditReportTO.setSubmittedDateStr(dateConverterToSAST(batchAuditReportTO.getSubmittedDate()));

            // The number of error detail records is the size of the unsuccessful instruction list.
            if (batchAuditReportTO.getUnsuccessfulInstructionList() != null
                    && batchAuditReportTO.getUnsuccessfulInstructionList().getUnsuccessfulDataAuditReportTOList() != null) {
                batchAuditReportTO.setTotalOfErrorDetailRecords(batchAuditReportTO.getUnsuccessfulInstructionList().getUnsuccessfulDataAuditReportTOList().size());
            }
            // set total instruction and free and error detail records from transactions
            if (batchAuditReportTO.getInstructionAuditReportListTO() != null) {
                // Each instruction gets a NIB flag from its debit BIC and a totals object, which
                // is created with a zero total when missing. Error-free and error counts are the
                // sizes of its transaction lists, and the error count defaults to 0.
                for (InstructionAuditReportTO inst : batchAuditReportTO.getInstructionAuditReportListTO().getInstructionAuditReportTOList()) {
                    inst.setShowNib(BICUtils.isCountyCodeFromBIC("MZ", inst.getDebitAccountBIC()));
                    InstructionTotalsAuditReportTO instructionTotals = inst.getInstructionTotalsTO();
                    if (instructionTotals == null) {
                        instructionTotals = new InstructionTotalsAuditReportTO();
                        instructionTotals.setInstructionTotal(new Long(0));
                        inst.setInstructionTotalsTO(instructionTotals);
                    }
                    instructionTotals.setInstructionKey(inst.getInstructionKey());
                    if (inst.getTransactionAuditReportListTO() != null && inst.getTransactionAuditReportListTO().getTransactionAuditReportTOList() != null) {
                        instructionTotals.setTotalOfErrorFreeTransaction(inst.getTransactionAuditReportListTO().getTransactionAuditReportTOList().size());
                    }
                    if (inst.getUnsuccessfulTransactionList() != null && inst.getUnsuccessfulTransactionList().getUnsuccessfulDataAuditReportTOList() != null) {
                        instructionTotals.setTotalOfErrorDetailTransactions(inst.getUnsuccessfulTransactionList().getUnsuccessfulDataAuditReportTOList().size());
                    }
                    if (instructionTotals.getTotalOfErrorDetailTransactions() == null) {
                        instructionTotals.setTotalOfErrorDetailTransactions(0);
                    }
                }
            }

            // The report's partial flag decides which of the two interim report actions is fired.
            if (batchAuditReportTO.isPartialReport()) {
                FlowFactory.getInstance().getFlowController().fireAction("CollectionInterimPartialAuditReport");
            } else {
                FlowFactory.getInstance().getFlowController().fireAction("CollectionInterimFullAuditReport");
            }
        }
    }

    public static BatchAuditReportTO getBatchAuditReportTO() {
        return batchAuditReportTO;
    }

    public static void setBatchAuditReportTO(BatchAuditReportTO batchAuditReportTO) {
        CollectionDetailsScreen.batchAuditReportTO = batchAuditReportTO;
    }

    /**
     * Renders the date in the short date and long time format in the server time zone, parses that
     * text back, and formats it again as yyyy/MM/dd HH:mm:ss with the zone name. A null date or a
     * failed parse gives a single space.
     */
    public String dateConverterToSAST(Date reportDate) {
        if (reportDate != null) {
            SimpleDateFormat formatter = DateConverter2.getSimpleDateFormat(SBDateFormats.SHORT, SBDateFormats.LONG, SBTimeZones.SERVER);
            String oldDate = DateConverter2.renderDateAsString(reportDate, SBDateFormats.SHORT, SBDateFormats.LONG, SBTimeZones.SERVER);
            String requiredDate = null;
            try {
                Date date = formatter.parse(oldDate);
                SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss zz");
                FORMATTER.setTimeZone(DateConverter2.getTimeZone(SBTimeZones.SERVER));
                requiredDate = FORMATTER.format(date);
            } catch (ParseException e) {
                requiredDate = " ";
            }
            if (requiredDate != null) {
                return requiredDate;
            }
            return " ";
        }
        return " ";

    }

    /**
     * True only when the value equals, ignoring case, the localized text for the online capture
     * submission option. Null gives false.
     */
    public boolean checkForI18NOnlineCapture(String submissionMechanism) {
        return submissionMechanism != null
                && (Internationalizer.getInstance().retrieveValue("INIsubmissionMechanismOptionOnlineCapture").equalsIgnoreCase(submissionMechanism))
                ? true
                : false;
    }

    public Boolean getIsRecallable() {
        return isRecallable;
    }

    public void setIsRecallable(Boolean isRecallable) {
        this.isRecallable = isRecallable;
    }

}
