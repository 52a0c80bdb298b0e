/*
 * Shows imported beneficiaries in an error-aware table, with buttons above and below it. Each
 * BeneficiaryCRUDTO becomes a row whose payment profiles, alert flag and error reason are worked
 * out ahead of time as display strings. Callers first call resetTableData, then add rows through
 * beneficiaryTableSetup and beneficiaryErrorTableSetup, and finally call setTableData.
 * setTableData pushes the rows into the table and installs the renderer and editor for the
 * counterparty reference column. Selecting rows enables Add Payment Types, whose click copies the
 * selected rows into beneficiaryCrudToListAddPymt; refreshBeneficiariesTable later writes newly
 * linked profile names back into those rows and that list.
 */
package za.co.sb.payments.client.beneficiaries.importben;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.mapstruct.factory.Mappers;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.hyperlink.SBNavHyperLink;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.ExternalTableCellEditorProvider;
import za.co.sb.core.client.components.table.ExternalTableCellRendererProvider;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.components.table.SBErrorTable;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.table.editors.SBExternalEditor3;
import za.co.sb.core.client.components.table.header.SBTableHeaderRenderer3;
import za.co.sb.core.client.components.table.renderers.SBExternalRenderer3;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.common.to.IssueFinder;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.beneficiary.to.CustomerPaymentProfileTO;
import za.co.sb.payments.common.client.utils.ClientLocalizationProvider;
import za.co.sb.payments.common.to.instruction.PaymentProfileListTO;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.interfacemapper.BeneficiaryServiceMapper;
import za.co.sb.payments.to.beneficiaries.BeneficiaryCRUDTO;
import za.co.sb.platform.common.utils.filemapper.FileMapperErrorMessageUtils;

/**
 * This class is Panel , which holds beneficiary table. Top and bottom buttons panel, top button panel has Add Payment Types button
 * Remove Imports button and bottom button panel consists Proceed Import, Print, Cancel Buttons.
 * 
 */
public class ImportBeneficiariesTablePanel extends SBPanel {

    /**
     * Shared by all instances; converts the common-package payment profiles found in a
     * beneficiary's linked profiles into the beneficiary-package type whose name the table shows.
     */
    private static final BeneficiaryServiceMapper BENEFICIARY_SERVICE_MAPPER =
        Mappers.getMapper(BeneficiaryServiceMapper.class);
    private String className = ImportBeneficiariesTablePanel.class.getName();
    /**
     * Logger named after this class; it is used only for the warning when the table cannot be
     * built.
     */
    private Logger log = LoggerFactory.getLoggerComponent().getLogger(className);
    /**
     * Created lazily by getBeneficiaryTable. The selection listener, the tooltips, the renderers
     * and every row read or write go through it, so it must exist before initialize registers the
     * listener.
     */
    public SBScrollableTable3 beneficiaryTable = null;
    private SBNavButton proceedImportBtn = null;
    private SBNavButton printBtn = null;
    private SBNavButton addPaymentTypesBtn = null;
    private SBNavButton removeImportsBtn = null;
    private SBPanel bottomBtnPanel = null;
    private SBPanel topBtnPanel = null;

    /**
     * Every beneficiary passed to either setup method is appended here, and resetTableData does
     * not clear it. isPaymentTypesLinked scans it.
     */
    private List<BeneficiaryCRUDTO> beneficiaryCRUDList;
    /**
     * Null until setUpListeners builds it, which is why initialize calls setUpListeners before
     * addAllListeners registers it.
     */
    protected ListSelectionListener tableSelectionListener = null;

    /**
     * Replaced by each Add Payment Types click with one stub per selected row.
     * setPaymentProfileInList then attaches profiles to the stubs with a matching reference. It
     * must be non-null by the time refreshBeneficiariesTable produces non-blank profile text.
     */
    private List<BeneficiaryCRUDTO> beneficiaryCrudToListAddPymt = null;
    /**
     * Row data for the table; null until resetTableData creates it. That call must come before
     * either setup method adds rows, and setTableData hands the list to the table.
     */
    private List<Data> tableData = null;
    /**
     * Only stored and returned in this class.
     */
    private PaymentProfileListTO profileListTo = null;

    /** {@link SBNavButton} Cancel Button. **/
    private SBNavButton cancelBtn;

    /** The import table panel field. */
    private SBPanel importTablePanel;

    /** Map of beneficiary reference to its linked payment profiles. **/
    private Map<String, List> existingPmtTypeMap;

    /**
     * Data key of the second reference value; also the hyperlink component's name. Its column is
     * hidden after every setup call, but the renderer still reads the value from the row.
     */
    private static String secondReference = "SecondReference";

    /**
     * Data key of the only column the renderer and editor providers handle; they return null for
     * every other key.
     */
    private static String counterPartyReference = "CounterPartyReference";

    /**
     * Creates the panel with the beneficiary table and its button panels.
     */
    public ImportBeneficiariesTablePanel() {
        initialize();
    }

    /**
     * Builds the layout, then sets the starting button state and wires the selection listener. The
     * order matters: getTopBtnPanel creates addPaymentTypesBtn, which disableButtons uses, and
     * getBeneficiaryTable creates the table, which addAllListeners registers on.
     */
    private void initialize() {

        setLayout(new GridLayout());

        setBorder(getBorder());
        // The three rows are added only while the panel is still null. Top buttons go at y 1, the
        // table at y 2 with weightY 1 so it takes the spare height, and bottom buttons at y 3 with
        // weightY 0.
        if (importTablePanel == null) {
            importTablePanel = new SBPanel();
            importTablePanel.setLayout(new GridBagLayout());
            FluentGridBagHelper helper = new FluentGridBagHelper(importTablePanel);
            helper.x(0).y(1).insets(0, 0, 0, 0).anchorNW().weightX(0).weightY(0).add(getTopBtnPanel());
            helper.x(0).y(2).insets(0, 0, 15, 0).anchorNW().fillBoth().weightX(1).weightY(1).add(getBeneficiaryTable());
            helper.x(0).y(3).insets(5, 0, 15, 0).anchorNW().fillBoth().weightX(1).weightY(0)
                .add(getBottomBtnPanel());

        }

        add(importTablePanel);
        // Both buttons start disabled. Only a table selection change enables Add Payment Types,
        // and only a caller passing true to enableDisableProceedButton enables Proceed Import.
        disableButtons();
        enableDisableProceedButton(false);
        setUpListeners();
        addAllListeners();
    }

    /**
     * 
     * @return SBScrollableTable3
     */
    public SBScrollableTable3 getBeneficiaryTable() {
        // On the first call the table is built from the column definitions in the classpath
        // resource pay_importBeneficiariesTable.xml; later calls return the same instance. If
        // building throws, a warning is logged, the field stays null, and the next call tries
        // again.
        try {
            if (beneficiaryTable == null) {
                InputStream inputStream = null;
                // The context class loader of the calling thread is used to find the resource.
                inputStream =
                    Thread.currentThread().getContextClassLoader()
                        .getResourceAsStream("pay_importBeneficiariesTable.xml");
                // Subclassed only to change tooltips. Over the ErrorReason column, a non-null cell
                // shows that row's hidden ErrorReasonToolTip value, written by the setup methods;
                // a null ErrorReason cell gives no tip. Other columns keep the default tip.
                SBErrorTable table = new SBErrorTable(inputStream) {
                    public String getToolTipText(MouseEvent toolTip) {
                        String tip = null;
                        Point point = toolTip.getPoint();
                        int rowIndex = rowAtPoint(point);
                        int colIndex = columnAtPoint(point);
                        // The view index is converted to a model index because columns are hidden
                        // and shown, while ErrorReason is looked up by its definition index in the
                        // model.
                        int realColumnIndex = convertColumnIndexToModel(colIndex);
                        if (realColumnIndex == getTableModel().getColumnDefinitionIndex("ErrorReason")) {
                            if (getValueAt(rowIndex, colIndex) != null) {
                                tip = (String) getValueAt(rowIndex, "ErrorReasonToolTip");
                            }
                        } else {
                            tip = super.getToolTipText(toolTip);
                        }
                        return tip;
                    }
                };
                // The error table is wrapped for scrolling; the rest of this class reaches the
                // inner table through getSBErrorTable, getSBTable3 and getSBAbstractTable3.
                beneficiaryTable = new SBScrollableTable3(table);
            }
        } catch (Exception e) {
            // The exception is only logged, so a failure here shows up later as a null table.
            log.warning("Exception in ImportBeneficiariesTablePanel.getBeneficiaryTable()" + e);
        }
        return beneficiaryTable;
    }

    /**
     * Turns validated beneficiaries into rows with no error reason. existingPmtTypeMap is
     * recreated on every call, so it holds only this call's beneficiaries, keyed by reference; a
     * repeated reference keeps its later entry. A null list adds nothing and leaves column
     * visibility untouched.
     */
    protected void beneficiaryTableSetup(List<BeneficiaryCRUDTO> validatedBeneficiariesList) {
        existingPmtTypeMap = new HashMap<String, List>();

        StringBuffer payProfileSB = null;
        String payProfile = null;
        CustomerPaymentProfileTO cpTO = null;
        int countPaymentTypes = 1;

        if (beneficiaryCRUDList == null) {
            beneficiaryCRUDList = new ArrayList<BeneficiaryCRUDTO>();
        }
        if (validatedBeneficiariesList != null) {
            beneficiaryCRUDList.addAll(validatedBeneficiariesList);

            for (BeneficiaryCRUDTO beneficiaryCRUDTO : validatedBeneficiariesList) {

                Data data = TransferObjectUtil.returnAsData(beneficiaryCRUDTO);
                payProfileSB = new StringBuffer();
                // The text and counter are reset for each beneficiary so profile names never carry
                // over between rows.
                countPaymentTypes = 1;
                // update existingPmtTypeMap for existing BENs
                existingPmtTypeMap.put(beneficiaryCRUDTO.getReferenceIDX(),
                    beneficiaryCRUDTO.getLinkedPaymentProfiles());
                // Profile names are joined with ", " in list order. For example, linked profiles
                // named Salaries and Creditors give "Salaries, Creditors"; no linked profiles give
                // an empty string.
                if (beneficiaryCRUDTO.getLinkedPaymentProfiles() != null
                    && !beneficiaryCRUDTO.getLinkedPaymentProfiles().isEmpty()) {
                    Iterator paymentProfileIterator = beneficiaryCRUDTO.getLinkedPaymentProfiles().iterator();
                    while (paymentProfileIterator.hasNext()) {

                        za.co.sb.payments.common.to.CustomerPaymentProfileTO cpProxyTo =
                            (za.co.sb.payments.common.to.CustomerPaymentProfileTO) paymentProfileIterator.next();
                        // Linked profiles hold the common-package type, so each one is mapped
                        // before its name is read.
                        cpTO = BENEFICIARY_SERVICE_MAPPER.mapCommonPaymentProfileTO(cpProxyTo);
                        payProfile = cpTO.getCustomerPaymentProfileName();
                        if (countPaymentTypes == 1) {
                            payProfileSB = payProfileSB.append(payProfile);
                        } else {
                            payProfileSB = payProfileSB.append(", " + payProfile);
                        }
                        countPaymentTypes++;
                    }
                }
                data.addValue("PaymentProfiles", payProfileSB.toString());

                // PayAlert shows "View details" only when an alert list exists and is not empty;
                // otherwise it is blank.
                if (null == beneficiaryCRUDTO.getAlertDetailsListTO()
                    || CollectionUtils.isEmpty(beneficiaryCRUDTO.getAlertDetailsListTO().getAlertDetailsList())) {
                    data.addValue("PayAlert", "");
                } else {
                    data.addValue("PayAlert", "View details");
                }
                // For the "cdi" classification, matched case-insensitively, the account number and
                // institution name are blanked and the second reference is copied into the row so
                // the renderer can pick a hyperlink.
                if ("cdi".trim().equalsIgnoreCase(beneficiaryCRUDTO.getClassification())) {
                    data.addValue("AccountNumber", "");
                    data.addValue("FinancialInstitutionName", "");
                    data.addValue(secondReference, beneficiaryCRUDTO.getSecondReference());

                }
                tableData.add(data);

            }
            // ErrorReason is shown, while its tooltip text and the second reference stay as hidden
            // row data that the tooltip and renderer still read.
            beneficiaryTable.getSBErrorTable().showColumn("ErrorReason");
            beneficiaryTable.getSBErrorTable().hideColumn("ErrorReasonToolTip");
            beneficiaryTable.getSBErrorTable().hideColumn(secondReference);
        }

    }

    /**
     * Turns rejected beneficiaries into rows with an ErrorReason and a tooltip explaining it.
     * errorReason must not be null. "Invalid" gives the pending-endorsement message with the
     * reference, "Duplicate" gives the duplicate message, and any other value sets ErrorReason to
     * "Invalid" with text built from the beneficiary's issues. Like beneficiaryTableSetup, it
     * appends to beneficiaryCRUDList and needs tableData to exist.
     */
    protected void beneficiaryErrorTableSetup(List<BeneficiaryCRUDTO> validatedBeneficiariesList, String errorReason) {
        if (beneficiaryCRUDList == null) {
            beneficiaryCRUDList = new ArrayList<BeneficiaryCRUDTO>();
        }
        if (validatedBeneficiariesList != null) {
            beneficiaryCRUDList.addAll(validatedBeneficiariesList);
            for (BeneficiaryCRUDTO beneficiaryCRUDTO : validatedBeneficiariesList) {
                String tooltip = "";
                Data data = TransferObjectUtil.returnAsData(beneficiaryCRUDTO);
                if ("cdi".trim().equalsIgnoreCase(beneficiaryCRUDTO.getClassification())) {
                    data.addValue("AccountNumber", "");
                    data.addValue("FinancialInstitutionName", "");
                    data.addValue(secondReference, beneficiaryCRUDTO.getSecondReference());
                }
                if (null == beneficiaryCRUDTO.getAlertDetailsListTO()
                    || CollectionUtils.isEmpty(beneficiaryCRUDTO.getAlertDetailsListTO().getAlertDetailsList())) {
                    data.addValue("PayAlert", "");
                } else {
                    data.addValue("PayAlert", "View details");
                }

                if (errorReason.equals("Invalid")) {

                    tooltip =
                        Internationalizer.getInstance().retrieveValue("PAY_ERRbeneficiaryPendingEndorsement",
                            new String[] {beneficiaryCRUDTO.getReferenceIDX()});

                    // A non-null ErrorReason is what makes the table's tooltip override show the
                    // hidden text.
                    data.addValue("ErrorReason", "Invalid");
                    data.addValue("ErrorReasonToolTip", tooltip);

                } else if (errorReason.equals("Duplicate")) {

                    tooltip = Internationalizer.getInstance().retrieveValue("PAY_ERRduplicateBeneficiary");
                    data.addValue("ErrorReason", "Duplicate");
                    data.addValue("ErrorReasonToolTip", tooltip);

                } else {
                    // Each issue is turned into one text, and the texts are joined with ", " in
                    // issue order. For example, "Bad bank" and "Bad branch" give "Bad bank, Bad
                    // branch". A beneficiary without an issue log or issue list gets an empty
                    // tooltip.
                    if (beneficiaryCRUDTO.getIssueLogTO() != null
                        && beneficiaryCRUDTO.getIssueLogTO().getIssues() != null) {
                        List issues1 = beneficiaryCRUDTO.getIssueLogTO().getIssues();

                        for (int i = 0; i < issues1.size(); i++) {
                            String tempToolTip = "";
                            IssueTO issue = (IssueTO) issues1.get(i);

                            // For these four message codes, the message already stored on the
                            // issue is used as it is.
                            if (issue.getMessageCode() != null
                                && (issue.getMessageCode().equals("2020") || issue.getMessageCode().equals("2012")
                                || issue.getMessageCode().equals("2030") || issue.getMessageCode().equals("2040"))) {

                                tempToolTip = issue.getMessage();
                            } else if ("PARSINGERROR".equals(issue.getIssueType()) && "HistoryOrm".equals(issue.getDomain())) {
                                tempToolTip =
                                    Internationalizer.getInstance().retrieveAndFormatMessage(issue.getDomain(), issue.getMessageCode(),
                                        issue.getMessageParams());
                            } else {

                                String message = issue.getMessage();
                                // When the issue has a code but no text, the text comes from a
                                // message key. The ValidationErrorCMPAY checks look at the whole
                                // issue list, not just this issue, so the first of codes 13, 15,
                                // 16, 17, 22, 25 and 42 found anywhere in the list decides the
                                // text for every such issue of this beneficiary.
                                if (StringUtils.isBlank(issue.getMessage()) && issue.getMessageCode() != null) {
                                    if (IssueFinder.hasIssue("ValidationErrorCMPAY", "13", issues1)) {
                                        SBMessage sBmessage = new SBMessage(0, "ERRChannel");
                                        message = sBmessage.getMessage();
                                    } else if (IssueFinder.hasIssue("ValidationErrorCMPAY", "15", issues1)) {
                                        SBMessage sBmessage =
                                            new SBMessage(0, "ERRAccountIsCompany");
                                        message = sBmessage.getMessage();
                                    } else if (IssueFinder.hasIssue("ValidationErrorCMPAY", "16", issues1)) {
                                        SBMessage sBmessage = new SBMessage(0, "ERREBPPOnly");
                                        message = sBmessage.getMessage();
                                    } else if (IssueFinder.hasIssue("ValidationErrorCMPAY", "17", issues1)) {
                                        // The code 17 message takes the current issue's
                                        // parameters, not those of the issue that matched.
                                        String[] issueRef = issue.getMessageParams();
                                        SBMessage sBmessage =
                                            new SBMessage(0, "ERRReferenceValidationFailed",
                                                issueRef);
                                        message = sBmessage.getMessage();
                                    } else if (IssueFinder.hasIssue("ValidationErrorCMPAY", "22", issues1)) {
                                        SBMessage sBmessage =
                                            new SBMessage(0, "ERRBillerInActive");
                                        message = sBmessage.getMessage();
                                    } else if (IssueFinder.hasIssue("ValidationErrorCMPAY", "25", issues1)) {
                                        SBMessage sBmessage =
                                            new SBMessage(0, "ERRRefValNotReachable");
                                        message = sBmessage.getMessage();
                                    } else if (IssueFinder.hasIssue("ValidationErrorCMPAY", "42", issues1)) {
                                        SBMessage sBmessage =
                                            new SBMessage(0, "ERRInvalidBeneficiaryCode");
                                        message = sBmessage.getMessage();

                                    } else if ("FileMapperImport".equals(issue.getDomain())) {
                                        final FileMapperErrorMessageUtils ERROR_UTILS =
                                            new FileMapperErrorMessageUtils(ClientLocalizationProvider.INSTANCE);
                                        final String[] params =
                                            ERROR_UTILS.getInternationalizedErrorMessageParams(issue
                                                .getMessageParams() == null ? new String[0] : issue
                                                .getMessageParams());
                                        SBMessage sBmessage =
                                            new SBMessage(0, issue.getMessageCode(), params);
                                        message = sBmessage.getMessage();
                                    } else {
                                        SBMessage sBmessage =
                                            new SBMessage(0, issue.getMessageCode(),
                                                issue.getMessage(), issue.getDomain(), issue.getMessageParams(),
                                                issue.getConstraint());
                                        message = sBmessage.getMessage();
                                    }

                                    tempToolTip = message;

                                } else if (StringUtils.isNotBlank(message)) {
                                    int index = message.indexOf(" ");

                                    if (issue.getDomain().isEmpty()) {
                                        tempToolTip = message;
                                    } else if (message.startsWith(issue.getDomain()) && index != -1) {
                                        tempToolTip = message.substring(index + 1, message.length());
                                    }
                                }
                            }
                            // Code 200004 overrides whatever text was chosen above. A BIC code
                            // starting with "SB" gives the invalid account number message, and any
                            // other gives the cannot-be-zero message, both with the account number
                            // as parameter. The BIC code must not be null.
                            if (issue.getMessageCode() != null && issue.getMessageCode().equals("200004")) {
                                if (beneficiaryCRUDTO.getInternationalBankBicCode().startsWith("SB")) {
                                    SBMessage sBmessage =
                                        new SBMessage(0, "ERRinvalidAccountNumber",
                                            new String[] {beneficiaryCRUDTO.getAccountNumber()});
                                    tempToolTip = sBmessage.getMessage();
                                } else {
                                    SBMessage sBmessage =
                                        new SBMessage(0, "ERRAccountNumberCannotBeZero",
                                            new String[] {beneficiaryCRUDTO.getAccountNumber()});
                                    tempToolTip = sBmessage.getMessage();
                                }
                            }
                            // The chosen text is written back into the issue, so the issue log
                            // carries the same text as the tooltip.
                            issue.setMessage(tempToolTip);
                            if (i == 0) {
                                tooltip = tempToolTip;
                            } else {
                                tooltip = tooltip + ", " + tempToolTip;
                            }
                        }
                    }
                    data.addValue("ErrorReason", "Invalid");
                    data.addValue("ErrorReasonToolTip", tooltip);
                }
                tableData.add(data);

            }
            beneficiaryTable.getSBErrorTable().showColumn("ErrorReason");
            beneficiaryTable.getSBErrorTable().hideColumn("ErrorReasonToolTip");
            beneficiaryTable.getSBErrorTable().hideColumn(secondReference);
        }

    }

    /**
     * Any selection change, including one that clears the selection, enables Add Payment Types;
     * nothing in this class disables it again.
     */
    public void setUpListeners() {
        tableSelectionListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent listSelection) {
                enableButtons();
            }
        };
    }

    /**
     * Requires setUpListeners to have run and the table to exist.
     */
    public void addAllListeners() {

        beneficiaryTable.getSBErrorTable().getSelectionModel().addListSelectionListener(tableSelectionListener);
    }

    /**
     * Built once at 200 by 22 pixels; initialize disables it until a caller enables it.
     */
    private SBNavButton getProceedImportBtn() {
        if (proceedImportBtn == null) {
            proceedImportBtn = new SBNavButton("ProceedImport", "PAY_INIproceedWithSuccessfulImports");
            proceedImportBtn.setPreferredSize(new Dimension(200, 22));
        }
        return proceedImportBtn;
    }

    /**
     * Built once at 100 by 22 pixels.
     */
    private SBNavButton getPrintBtn() {
        if (printBtn == null) {
            printBtn = new SBNavButton("Print", "PAY_INIprintFinalAuditReport");
            printBtn.setPreferredSize(new Dimension(100, 22));
        }
        return printBtn;
    }

    /**
     * Built once. Each click replaces beneficiaryCrudToListAddPymt with a new list holding one
     * stub per selected row, in the order getSelectedRowsOnModel returns them.
     */
    private SBNavButton getAddPaymentTypesBtn() {

        if (addPaymentTypesBtn == null) {
            addPaymentTypesBtn = new SBNavButton("AddPaymentTypes", "PAY_INIaddPaymentTypes");
            addPaymentTypesBtn.setPreferredSize(new Dimension(200, 22));
            addPaymentTypesBtn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent actionEvent) {

                    beneficiaryCrudToListAddPymt = new ArrayList<BeneficiaryCRUDTO>();

                    // Model columns are read by position: 0 for the reference, 10 for the in-file
                    // status and 2 for the payment type names. These indexes must match the
                    // table's column order.
                    for (int selectedRow : beneficiaryTable.getSBErrorTable().getSelectedRowsOnModel()) {

                        BeneficiaryCRUDTO benCRUDto = new BeneficiaryCRUDTO();
                        benCRUDto.setReferenceIDX((String) beneficiaryTable.getSBErrorTable().getModel()
                            .getValueAt(selectedRow, 0));
                        benCRUDto.setInFileStatus((String) beneficiaryTable.getSBErrorTable().getModel()
                            .getValueAt(selectedRow, 10));

                        benCRUDto.setPaymentTypeNames((String) beneficiaryTable.getSBErrorTable().getModel()
                            .getValueAt(selectedRow, 2));

                        beneficiaryCrudToListAddPymt.add(benCRUDto);
                    }
                }

            });
        }
        return addPaymentTypesBtn;
    }

    private SBNavButton getRemoveImportsBtn() {

        // Built once at 120 by 22 pixels.
        if (removeImportsBtn == null) {
            removeImportsBtn = new SBNavButton("RemoveImports", "PAY_INIremoveImports");
            removeImportsBtn.setPreferredSize(new Dimension(120, 22));
        }
        return removeImportsBtn;
    }

    private SBPanel getTopBtnPanel() {

        if (topBtnPanel == null) {
            // GridLayout(1, 2) gives two equal halves, each flowing left, so Remove Imports starts
            // at the middle of the panel.
            topBtnPanel = new SBPanel(new GridLayout(1, 2));
            SBPanel leftPanel = new SBPanel(new FlowLayout(FlowLayout.LEFT));
            leftPanel.add(getAddPaymentTypesBtn());
            SBPanel rightPanel = new SBPanel(new FlowLayout(FlowLayout.LEFT));
            rightPanel.add(getRemoveImportsBtn());
            topBtnPanel.add(leftPanel);
            topBtnPanel.add(rightPanel);
        }

        return topBtnPanel;
    }

    private SBPanel getBottomBtnPanel() {

        if (bottomBtnPanel == null) {
            bottomBtnPanel = new SBPanel();
            bottomBtnPanel.setLayout(new GridBagLayout());
            FluentGridBagHelper helper = new FluentGridBagHelper(bottomBtnPanel);

            // Proceed Import's column has weightX 1, so it takes the spare width and Print and
            // Cancel sit together after it. Cancel is added through addSimpleField under the name
            // "Cancel".
            helper.x(0).y(0).insets(0, 0, 0, 0).anchorNW().weightX(1).weightY(0).add(getProceedImportBtn());
            helper.x(1).y(0).insets(0, 0, 0, 0).anchorNW().weightX(0).weightY(0).add(getPrintBtn());
            helper.x(2).y(0).anchorNW().insets(0, 0, 0, 0).weightX(0).fillHoriz().weightY(0)
                .addSimpleField("Cancel", getCancelBtn(), false, FillBehavior.NONE, null);

        }

        return bottomBtnPanel;
    }

    /**
     * Needs addPaymentTypesBtn to exist, which getTopBtnPanel ensures during initialize.
     */
    private void disableButtons() {

        addPaymentTypesBtn.setEnabled(false);
    }

    private void enableButtons() {
        addPaymentTypesBtn.setEnabled(true);
    }

    /**
     * This function is used to refresh Beneficiary Table when updates done on Payment Profile
     * 
     * @param beneficiaryCrudToList
     */
    public void refreshBeneficiariesTable(List<BeneficiaryCRUDTO> beneficiaryCrudToList) {

        // For each beneficiary the text is its linked profile names that are not already in its
        // payment type names, joined with ", ", then "," and the existing names. For example,
        // existing "A" with linked A, B and C gives "B, C,A"; with no existing names it is "A, B,
        // C". The check is a substring match, so a name contained anywhere in the existing text is
        // skipped.
        StringBuffer payProfileSB = null;
        String payProfile = null;
        CustomerPaymentProfileTO cpTO = null;
        int countPaymentTypes = 1;
        // A null or empty list changes nothing, including the table.
        if (beneficiaryCrudToList != null && !beneficiaryCrudToList.isEmpty()) {
            Map<String, String> payProfileByRef = new HashMap<String, String>();
            for (BeneficiaryCRUDTO beneficiaryCRUDTO : beneficiaryCrudToList) {
                String existingPmtType = beneficiaryCRUDTO.getPaymentTypeNames();
                // The text and counter are reset for each beneficiary so names never carry over
                // between references.
                payProfileSB = new StringBuffer();
                countPaymentTypes = 1;
                if (beneficiaryCRUDTO.getLinkedPaymentProfiles() != null
                    && !beneficiaryCRUDTO.getLinkedPaymentProfiles().isEmpty()) {
                    Iterator paymentProfileIterator = beneficiaryCRUDTO.getLinkedPaymentProfiles().iterator();
                    while (paymentProfileIterator.hasNext()) {
                        cpTO = (CustomerPaymentProfileTO) paymentProfileIterator.next();
                        payProfile = cpTO.getCustomerPaymentProfileName();
                        if (existingPmtType != null) {
                            if (!existingPmtType.contains(payProfile)) {
                                if (countPaymentTypes == 1) {
                                    payProfileSB = payProfileSB.append(payProfile);
                                } else {
                                    payProfileSB = payProfileSB.append(", " + payProfile);
                                }
                                countPaymentTypes++;
                            }
                        } else {
                            if (countPaymentTypes == 1) {
                                payProfileSB = payProfileSB.append(payProfile);
                            } else {
                                payProfileSB = payProfileSB.append(", " + payProfile);
                            }
                            countPaymentTypes++;
                        }
                    }
                }

                if (beneficiaryCRUDTO.getPaymentTypeNames() != null) {
                    // The "," separator is added only when profile names were collected; otherwise
                    // the existing names stand alone.
                    if (!"".equals(payProfileSB) && payProfileSB.length() != 0) {
                        payProfileSB =
                            payProfileSB.append("," + beneficiaryCRUDTO.getPaymentTypeNames());
                    } else {
                        payProfileSB = payProfileSB.append(beneficiaryCRUDTO.getPaymentTypeNames());
                    }
                }

                // A repeated reference keeps the text of its later entry.
                payProfileByRef.put(beneficiaryCRUDTO.getReferenceIDX(), payProfileSB.toString());

                // Only beneficiaries with non-blank text update the add-payment list.
                if (!payProfileSB.toString().trim().equals("")) {
                    setPaymentProfileInList(beneficiaryCRUDTO.getReferenceIDX(), beneficiaryCRUDTO
                        .getLinkedPaymentProfiles());
                }
            }

            // The text built for each beneficiary is written into column 2 of the selected row
            // with the same reference in column 0, when its status in column 11 is "Successful".
            // The status value must not be null.
            for (int selectedRow : beneficiaryTable.getSBErrorTable().getSelectedRowsOnModel()) {
                String status = (String) beneficiaryTable.getSBErrorTable().getModel().getValueAt(selectedRow, 11);
                String rowProfiles =
                    payProfileByRef.get((String) beneficiaryTable.getSBErrorTable().getModel().getValueAt(selectedRow, 0));
                if (status.equalsIgnoreCase("Successful") && rowProfiles != null && !rowProfiles.trim().equals("")) {
                    // Only the model value changes. Selected rows whose reference has no entry, or
                    // whose text is blank, keep their old value.
                    beneficiaryTable.getSBErrorTable().getModel().setValueAt(rowProfiles, selectedRow, 2);
                }
            }
        }

    }

    /**
     * Finds every stub in beneficiaryCrudToListAddPymt with this reference and sets its linked
     * profiles. If the latest beneficiaryTableSetup recorded profiles for the reference, the new
     * ones are added after the recorded ones; otherwise the new list is set as it is. A null
     * reference matches nothing, and the add-payment list must not be null.
     */
    private void setPaymentProfileInList(String benCode, List paymentProfiles) {

        // update Payment profile in add payment list
        for (BeneficiaryCRUDTO beneficiary : beneficiaryCrudToListAddPymt) {
            if (benCode != null && beneficiary.getReferenceIDX() != null
                && beneficiary.getReferenceIDX().equals(benCode)) {

                if (existingPmtTypeMap != null && existingPmtTypeMap.get(benCode) != null) {
                    beneficiary.setLinkedPaymentProfiles(existingPmtTypeMap.get(beneficiary.getReferenceIDX()));
                    beneficiary.getLinkedPaymentProfiles().addAll(paymentProfiles);
                } else {
                    beneficiary.setLinkedPaymentProfiles(paymentProfiles);
                }

            }

        }
    }

    /**
     * This Method is used for, check has Payment Types Linked
     * 
     */
    public boolean isPaymentTypesLinked() {
        // Returns false at the first successful beneficiary with no linked profiles, and true
        // otherwise, including for an empty list. A setup method must have created the list, and
        // each beneficiary checked needs a non-null status and, when successful, a non-null
        // profile list.
        for (BeneficiaryCRUDTO beneficiaryCRUDTO : beneficiaryCRUDList) {
            if (beneficiaryCRUDTO.getInFileStatus().equals("Successful")
                && beneficiaryCRUDTO.getLinkedPaymentProfiles().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public void resetTableData() {
        // Starts a fresh row list. The table keeps showing its previous rows until setTableData
        // hands it the new list, and beneficiaryCRUDList is not reset.
        tableData = new ArrayList<Data>();

    }

    /**
     * Call after the setup methods. It installs a new renderer and editor pair and clears the
     * header icon each time.
     */
    public void setTableData() {
        beneficiaryTable.getSBAbstractTable3().setData(tableData);
        setRendererAndEditor();

    }

    
    /**
     * This Method is invoked to enable/disable the Proceed Import Button.
     * 
     * @param enable
     *            allows the Proceed Import Buton to be enabled.
     */
    public void enableDisableProceedButton(boolean enable) {
        // Uses the lazy getter, so the button exists even when this runs during initialize.
        getProceedImportBtn().setEnabled(enable);
    }

    
    
    /**
     * Holds the stubs from the last Add Payment Types click, or the list a caller set.
     */
    public List<BeneficiaryCRUDTO> getBeneficiaryCrudToListAddPymt() {
        return beneficiaryCrudToListAddPymt;
    }

    public void setBeneficiaryCrudToListAddPymt(List<BeneficiaryCRUDTO> beneficiaryCrudToListAddPymt) {
        this.beneficiaryCrudToListAddPymt = beneficiaryCrudToListAddPymt;
    }

    public PaymentProfileListTO getProfileListTo() {
        return profileListTo;
    }

    public void setProfileListTo(PaymentProfileListTO profileListTo) {
        this.profileListTo = profileListTo;
    }


    /**
     * @return the cancelBtn
     */
    public SBNavButton getCancelBtn() {
        // Built once, with its size set through PaymentConstants with the value 100.
        if (cancelBtn == null) {
            cancelBtn = new SBNavButton("Cancel", "PAY_INIcancel");
            PaymentConstants.setDimension(cancelBtn, 100);
        }
        return cancelBtn;
    }

    /**
     * Both providers handle only the CounterPartyReference column and show the same thing. A
     * successful row gets transparent components and any other row gets red ones. Without a second
     * reference, a label shows the first reference or the empty text; with one, a hyperlink shows
     * the cell value.
     */
    private void setRendererAndEditor() {
        getBeneficiaryTable().getSBTable3().setExternalTableCellRendererProvider(
            new ExternalTableCellRendererProvider() {
                private SBI18NLabel label;

                private SBNavHyperLink hyperlink;
                {
                    // The label is built once and reused for every cell. Pressing or clicking
                    // restores its red background and repaints it.
                    label = new SBI18NLabel();
                    label.setBackground(Color.RED);
                    label.setOpaque(true);
                    label.addMouseListener(new MouseListener() {

                        public void mouseReleased(MouseEvent arg0) {

                        }

                        public void mousePressed(MouseEvent arg0) {
                            label.setBackground(Color.RED);
                            label.repaint();
                        }

                        public void mouseExited(MouseEvent arg0) {

                        }

                        public void mouseEntered(MouseEvent arg0) {

                        }

                        public void mouseClicked(MouseEvent arg0) {
                            label.setBackground(Color.RED);
                            label.repaint();
                        }
                    });
                    // Named after the second reference key; it gets the same red background and
                    // mouse handling as the label.
                    hyperlink = new SBNavHyperLink(secondReference);
                    hyperlink.setBackground(Color.RED);
                    hyperlink.setOpaque(true);
                    hyperlink.addMouseListener(new MouseListener() {

                        public void mouseReleased(MouseEvent arg0) {

                        }

                        public void mousePressed(MouseEvent arg0) {
                            hyperlink.setBackground(Color.RED);
                            hyperlink.repaint();
                        }

                        public void mouseExited(MouseEvent arg0) {

                        }

                        public void mouseEntered(MouseEvent arg0) {

                        }

                        public void mouseClicked(MouseEvent arg0) {
                            hyperlink.setBackground(Color.RED);
                            hyperlink.repaint();
                        }
                    });
                }

                public Component getTableCellRendererComponent(SBAbstractTable3 table3, Object value, String dataKey,
                    Data dataForRow, SBExternalRenderer3 externalRenderer) {
                    if (counterPartyReference.equals(dataKey)) {
                        // Opacity decides whether the red background shows. It is set on every
                        // call because the same two components serve all rows.
                        if ("Successful".equalsIgnoreCase((String) dataForRow.getValue("InFileStatus"))) {
                            label.setOpaque(false);
                            hyperlink.setOpaque(false);
                        } else {
                            label.setOpaque(true);
                            hyperlink.setOpaque(true);
                        }

                        if (dataForRow.getValue(secondReference) == null) {
                            if (dataForRow.getValue(counterPartyReference) == null) {
                                // The label text is a message key; the first reference is passed
                                // as its parameter.
                                label.setText("PAY_INIempty");

                            } else {
                                label.setText("INIFirstReference", (String) dataForRow.getValue(counterPartyReference));
                            }
                            return label;
                        } else {
                            hyperlink.setText((String) value);
                            return hyperlink;
                        }

                    }

                    return null;
                }

            });
        // Mirrors the renderer with its own label and hyperlink, so an edited cell looks like the
        // rendered one.
        ExternalTableCellEditorProvider externalTableCellEditorProvider = new ExternalTableCellEditorProvider() {
            private SBI18NLabel label;

            private SBNavHyperLink hyperLink;
            {
                label = new SBI18NLabel();
                label.setOpaque(true);
                label.setBackground(Color.RED);
                label.addMouseListener(new MouseListener() {

                    public void mouseReleased(MouseEvent arg0) {

                    }

                    public void mousePressed(MouseEvent arg0) {
                        label.setBackground(Color.RED);
                        label.repaint();
                    }

                    public void mouseExited(MouseEvent arg0) {

                    }

                    public void mouseEntered(MouseEvent arg0) {

                    }

                    public void mouseClicked(MouseEvent arg0) {
                        label.setBackground(Color.RED);
                        label.repaint();
                    }
                });
                hyperLink = new SBNavHyperLink(secondReference);
                hyperLink.setBackground(Color.RED);
                hyperLink.setOpaque(true);
                hyperLink.addMouseListener(new MouseListener() {

                    public void mouseReleased(MouseEvent arg0) {

                    }

                    public void mousePressed(MouseEvent arg0) {
                        hyperLink.setBackground(Color.RED);
                        hyperLink.repaint();
                    }

                    public void mouseExited(MouseEvent arg0) {

                    }

                    public void mouseEntered(MouseEvent arg0) {

                    }

                    public void mouseClicked(MouseEvent arg0) {
                        hyperLink.setBackground(Color.RED);
                        hyperLink.repaint();
                    }
                });
            }

            // Returns the text of whichever shared component the editor shows, or null for any
            // other component.
            public Object getCellEditorValue(Component displayedComponent) {
                if (displayedComponent instanceof SBNavHyperLink) {
                    return hyperLink.getText();
                } else if (displayedComponent instanceof SBI18NLabel) {
                    return label.getText();
                }
                return null;
            }

            @Override
            public Component getTableCellEditorComponent(SBAbstractTable3 table3, Object value, String dataKey,
                Data dataForRow, SBExternalEditor3 externalEditor) {
                if (counterPartyReference.equals(dataKey)) {
                    // The status comparison ignores case, as in the renderer.
                    if ("Successful".equalsIgnoreCase((String) dataForRow.getValue("InFileStatus"))) {
                        label.setOpaque(false);
                        hyperLink.setOpaque(false);
                    } else {
                        label.setOpaque(true);
                        hyperLink.setOpaque(true);
                    }

                    // The same choice as the renderer: a label without a second reference, a
                    // hyperlink with one.
                    if (dataForRow.getValue(secondReference) == null) {
                        if (dataForRow.getValue(counterPartyReference) == null) {
                            label.setText("PAY_INIempty");

                        } else {
                            label.setText("INIFirstReference", (String) dataForRow.getValue(counterPartyReference));
                        }
                        return label;
                    } else {
                        hyperLink.setText((String) value);
                        return hyperLink;
                    }

                }
                return null;
            }

        };
        getBeneficiaryTable().getSBTable3().setExternalTableCellEditorProvider(externalTableCellEditorProvider);
        // Runs after the providers are installed, so every setTableData also clears the icon.
        updateIcons();
    }

    /**
     * Removes the header icon of the column titled "Beneficiary reference", matched
     * case-insensitively, but only when that column's header renderer is an
     * SBTableHeaderRenderer3.
     */
    public void updateIcons() {
        SBTable3 table = getBeneficiaryTable().getSBTable3();

        for (int i = 0; i < table.getColumnCount(); i++) {
            // Columns are checked by their displayed name, so only columns still present in the
            // view are considered.
            String currColumn = table.getColumnName(i);
            if ("Beneficiary reference".equalsIgnoreCase(currColumn)
                && table.getColumn(currColumn).getHeaderRenderer() instanceof SBTableHeaderRenderer3) {
                SBTableHeaderRenderer3 headerRenderer =
                    (SBTableHeaderRenderer3) table.getColumn(currColumn).getHeaderRenderer();
                headerRenderer.setIcon(null);
            }

        }
    }
}
