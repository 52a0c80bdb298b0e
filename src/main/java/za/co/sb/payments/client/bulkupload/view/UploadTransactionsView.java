/*
 * Lets the user choose a transaction file and, on Upload, turns it into a list of
 * TransactionCRUDTO that it checks against instrument limits and field rules. The Browse listener
 * stores selectedFile, strFileName and strFileType, and enables Upload only for accepted
 * extensions. validateScreen then picks one of two paths from the template combo. Index 0 parses
 * the file with FileParser, decrypting a .rsa file through the ProcessDecryption flow first, and
 * then runs validateFields. A later index maps the file through that template's FileMapperService
 * and then runs validateNumberOfTrxAndBopCodes. The caller must set the instrument resolver,
 * account, currency, service level, ordering country, agreement key and payAlertsEnabledCPT before
 * an upload, since both paths read them; the result is left in uploadedTxList.
 */
package za.co.sb.payments.client.bulkupload.view;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import za.co.sb.cashmanutils.common_utils.StringUtils;
import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.logging.factory.LoggerFactory;
import za.co.sb.core.client.utils.regex.RegExpressions;
import za.co.sb.core.common.to.StringTO;
import za.co.sb.core.filemapper.to.FileMapperImportTransacionQueryTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestListQueryTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestListTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.common.client.utils.ClientLocalizationProvider;
import za.co.sb.payments.common.to.instruction.InstrumentTO;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.common.utils.payments.export.util.batch.ExportUtils;
import za.co.sb.payments.common.utils.payments.export.util.batch.OtherFileFilter;
import za.co.sb.payments.cva.utils.bulkupload.parser.FileParser;
import za.co.sb.payments.cva.utils.bulkupload.parser.InvalidFileFormatException;
import za.co.sb.payments.cva.utils.bulkupload.parser.InvalidFileTypeException;
import za.co.sb.payments.cva.utils.bulkupload.parser.MandatoryColumnEmpty;
import za.co.sb.payments.cva.utils.bulkupload.parser.UploadFileWarnings;
import za.co.sb.payments.cva.utils.bulkupload.parser.ValidationUtils;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverThirdParty;
import za.co.sb.payments.cva.viz.decryption.to.FileTO;
import za.co.sb.payments.instructionservice.to.AddressTO;
import za.co.sb.payments.instructionservice.to.AgreementTO;
import za.co.sb.payments.instructionservice.to.AlertDetailsListTO;
import za.co.sb.payments.instructionservice.to.AlertDetailsTO;
import za.co.sb.payments.instructionservice.to.BankingServiceAttributeListTO;
import za.co.sb.payments.instructionservice.to.BankingServiceAttributeTO;
import za.co.sb.payments.instructionservice.to.BillerQueryTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.to.instrument.InstrumentTransactionTypeTO;
import za.co.sb.platform.common.utils.filemapper.FileMapperErrorMessageUtils;
import za.co.sb.platform.common.utils.filemapper.account.AccountTrimmer;
import za.co.sb.platform.common.utils.filemapper.exception.FileMapperInvalidFormatException;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperHandler;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperRecord;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperRecordError;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperService;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperServiceUtils;
import za.co.sb.platform.common.utils.filemapper.mapping.RecordObject;
import za.co.sb.platform.common.utils.io.IOUtils;

/**
 * ___ This popup allows the user to select the file from which the
 * ThirdParty/EFT/International Transactions will be imported. ___
 *
 */
public class UploadTransactionsView extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    /**
     * Column indexes that MandatoryColumnEmpty reports for TYPE1 files; getErrorMessageType1 turns
     * each one into a field label for the error message.
     */
    private static final int ACCOUNT_NAME_TYPE1 = 0;
    private static final int ACCOUNT_NUMBER_TYPE1 = 1;
    private static final int SORT_CODE_TYPE1 = 2;
    private static final int TRANSFER_AMOUNT_TYPE1 = 3;
    /**
     * Column indexes for TYPE2 files, read by getErrorMessageType2; columns 3, 5, 7 and 8 have no
     * label there, so they give a null parameter array.
     */
    private static final int ACCOUNT_NAME_TYPE2 = 0;
    private static final int ACCOUNT_NUMBER_TYPE2 = 1;
    private static final int SORT_CODE_TYPE2 = 2;
    private static final int BENEFICIARY_BANK_COUNTRY_TYPE2 = 4;
    private static final int BENEFICIARY_COUNTRY_TYPE2 = 6;
    private static final int TRANSFER_AMOUNT_TYPE2 = 9;
    /**
     * Column indexes for pay-alert mandatory errors; the literal cases 0, 2, 3, 4 and 5 in
     * getErrorMessageForPayAlerts have the same values.
     */
    private static final int PAY_ALERT_TYPE = 0;
    private static final int TITLE_AND_NAME = 2;
    private static final int ADDRESS_OR_NUMBER = 3;
    private static final int TTTLENAME_AND_ADDRESSNUMBER = 4;
    private static final int ALERT_PRESENT_BUT_NO_NOTIFY = 5;
    /**
     * Column indexes for TYPE3 files, read by getErrorMessageType3; BILLERREFERENCE_TYPE3 is also
     * the column given when the biller check reports a missing mandatory reference.
     */
    private static final int ACCOUNT_NAME_TYPE3 = 0;
    private static final int ACCOUNT_NUMBER_TYPE3 = 1;
    private static final int CDI_MANDATORY_TYPE3 = 2;
    private static final int TRANSFER_AMOUNT_TYPE3 = 3;
    private static final int REFERENCE_TYPE3 = 4;
    private static final int BILLERREFERENCE_TYPE3 = 5;
    /**
     * Turns a file mapper error's parameters into localized text when the first error of a mapped
     * record becomes the screen message.
     */
    private static final FileMapperErrorMessageUtils ERROR_UTILS =
            new FileMapperErrorMessageUtils(ClientLocalizationProvider.INSTANCE);
    // /////////////////////////////////////////////////////////////////////////////////////////////////////
    // CLASS ATTRIBUTES
    // /////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * The browse button.
     */
    private SBI18NButton btnBrowse = null;
    /**
     * The upload button.
     */
    private SBNavButton btnUpload = null;
    /**
     * The cancel button.
     */
    private SBNavButton btnCancel = null;

    /**
     * The browse and upload panels
     */
    private SBPanel pnlButtons = null;
    private SBPanel pnlBrowse = null;
    /**
     * The text field holding the path of where the file is located that is to be
     * imported.
     */
    private SBTextField txtBrowsePath = null;
    /**
     * This value is added when the validateScreen is called.
     */
    private List<TransactionCRUDTO> uploadedTxList = null;
    private SBPanel pnlNote = null;
    private JLabel templateLabel = null;
    /**
     * True when the template combo has an index above 0, that is, a customer template rather than
     * the first, standard entry; set again on each Browse and on each Upload.
     */
    private boolean isCustomerImport = false;

    // List to hold active templates for the selected customer
    private SBJComboBox cbxTemplates = null;

    /**
     * Held for callers through its getter and setter; no other code in this class reads it.
     */
    private HashMap selectedAccountHashMap;
    /**
     * Supplies the instrument lists for the transaction limit and the pay-alert check; it must be
     * set before Upload, because validateFields and getListOfInstruments call it directly.
     */
    private InstrumentResolverThirdParty instrumentResolver;
    /**
     * Account, currency and service level passed to every instrument lookup and, on the standard
     * path, to the parser's instrument parameters.
     */
    private Long selectedAccountId;
    private String selectedTransferCurrency;
    private String selectedServiceLevel;
    /**
     * Unboxed in isPayAlertsEnabled once the agreement and permission checks pass, so it must not
     * be null when pay alerts can be reached.
     */
    private Boolean payAlertsEnabledCPT;
    /**
     * Country used for the instrument lookup when no beneficiary country is given, and sent to the
     * parser as "beneficiaryCountry".
     */
    private String orderingAccCountryCode = null;

    /**
     * Cached agreement flag: null means not fetched yet. The standard path fetches it again on
     * every upload, while isPayAlertEnabledOnAgreement fetches it only while it is null.
     */
    private Boolean payAlertEnabledOnAgreement = null;
    /**
     * Key sent with the FetchAgreementServiceDetails request that decides the agreement pay-alert
     * flag.
     */
    private Long agreementKey = null;

    /**
     * Set only by the Browse handler; mapFile reads this file rather than the text field, so a
     * template upload needs a file picked through Browse.
     */
    private File selectedFile = null;
    /**
     * Templates returned for the customer; entry i of its list matches combo index i + 1, because
     * the standard format takes index 0.
     */
    private FileMapperTemplateRequestListTO activeTemplatesList = null;
    /**
     * Template fetched in mapFile; convertRecordToTransaction reads its decimal count to place the
     * decimal point in amounts.
     */
    private FileMapperTemplateTO fileMapperTemplateTO = null;
    /**
     * Transactions built by the mapper handler in the current mapFile run; created anew at the
     * start of each run.
     */
    private List<TransactionCRUDTO> transactionCRUDOs = null;
    /**
     * First error found while mapping; once set, the handler ignores every later record and
     * mapFile returns false.
     */
    private SBMessage errorMessage;
    // Name of the selected input file
    String strFileName = null;
    // 100MB in bytes : 104857600
    private static final int FILE_MAPPER_LIMIT_SIZE = 104857600;
    /**
     * Titled border that frames the browse panel.
     */
    private final SBI18NTitledBorder uploadTransactionsBorder =
            new SBI18NTitledBorder("INIselectFileToImport");

    /**
     * The same limits that validatePayAlertsList applies as literals: 30 characters for title and
     * name, 1 for the alert type.
     */
    private static final int MAX_CHAR_TITLE_AND_NAME = 30;
    private static final int MAX_CHAR_PAY_ALERT_TYPE = 1;

    /**
     * The class name, used as the logger name and as the source class in log records.
     */
    private final String className = UploadTransactionsView.class.getName();
    private final Logger log = LoggerFactory.getLoggerComponent().getLogger(
            className);
    /**
     * Account type given to a mapped transaction whose template row has no AccountType value.
     */
    private static final String DEFAULT_ACCOUNT_TYPE_DESCRIPTION = "000";
    /**
     * Prefix put before the country code in the ERRnoInstrumentsFound message parameter.
     */
    private static final String BEN_CODE = "beneficiary country ";
    /**
     * Permission checked both for the parser's pay-alert handling and for pay alerts on mapped
     * records.
     */
    public static final String PERMISSION = "SelfPaymentsThirdPartyPaymentPayAlerts";
    /**
     * Value of an instrument transaction type's payAlerts field that turns pay alerts on, compared
     * ignoring case.
     */
    public static final String ENABLED_PAYALERTS = "Y";
    /**
     * Highest number of comma-separated BoP codes one transaction may carry; getMaxBoPCodesCount
     * returns the largest count found in any single transaction.
     */
    public static final int MAX_BOP_CODES_COUNT = 99;
    /**
     * Extension of the last file picked; for a valid .rsa name it becomes the first three
     * characters of the inner extension, for example "csv".
     */
    public String strFileType = null;
    /**
     * Set by setMaxOfTransactions for the template path; validateFields computes its own local
     * limit in the same way.
     */
    private long maxOfTransactions;

    // EMail Mobile Validation Constants
    private static final int MIN_CHAR_FOR_ADDRESS = 4;
    /**
     * Together with MIN_CHAR_FOR_ADDRESS, the inclusive length range for an email alert address in
     * validatePayAlertsList: 4 to 64 characters.
     */
    private static final int MAX_CHAR_FOR_ADDRESS = 64;
    /**
     * Inclusive length range for any address whose alert type is not "E", fax and SMS numbers
     * among them: 9 to 15 characters.
     */
    private static final int MIN_CHAR_FOR_FAX_SMS = 9;
    private static final int MAX_CHAR_FOR_FAX_SMS = 15;
    /**
     * Alert types accepted by validatePayAlertsList, compared in upper case: email, SMS and fax.
     */
    private static final String EMAIL_TYPE = "E";
    private static final String SMS_TYPE = "S";
    private static final String FAX_TYPE = "F";
    /**
     * Notify values accepted in upper case; "N" is also the default given when notify is empty but
     * the other alert fields are filled.
     */
    private static final String NO_NOTIFY = "N";
    private static final String YES_NOTIFY = "Y";

    // Translated label of the BOL format
    private static final String BUSINESS_ONLINE_FORMAT = Internationalizer
            .getInstance().retrieveValue("INIBOLFormat");
    /**
     * Extra extensions offered in the file chooser when a template is selected, next to the
     * template's own input format.
     */
    private static final String FILEMAPPER_DAT_EXT = "dat";
    private static final String FILEMAPPER_FIL_EXT = "fil";
    private static final String FILEMAPPER_DWN_EXT = "dwn";

    // /////////////////////////////////////////////////////////////////////////////////////////////////////
    // PRIVATE METHODS
    // /////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * This method will setup the general gui of this class. initialize that is
     * used to setup the panels of this class.
     */
    private void initialize() {
        // Stacks the children in one column: the note panel at gridy 0, the browse panel at gridy
        // 2 and the buttons at gridy 3. Only the browse row has weighty, so it takes the spare
        // height.
        GridBagConstraints gcNotePnl = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5), 0, 0);
        GridBagConstraints gcFirst = new GridBagConstraints();
        gcFirst.insets = new Insets(0, 5, 5, 5);
        gcFirst.gridx = 0;
        gcFirst.gridy = 1;
        gcFirst.anchor = GridBagConstraints.WEST;
        gcFirst.weightx = 1;
        gcFirst.weighty = 1;
        gcFirst.fill = GridBagConstraints.BOTH;
        GridBagConstraints gcBrowse = new GridBagConstraints();
        gcBrowse.insets = new Insets(0, 5, 5, 5);
        gcBrowse.gridx = 0;
        gcBrowse.gridy = 2;
        gcBrowse.anchor = GridBagConstraints.WEST;
        gcBrowse.weightx = 1;
        gcBrowse.weighty = 1;
        gcBrowse.fill = GridBagConstraints.BOTH;
        GridBagConstraints gcButtons = new GridBagConstraints();
        gcButtons.insets = new Insets(5, 5, 5, 5);
        gcButtons.gridx = 0;
        gcButtons.gridy = 3;
        gcButtons.anchor = GridBagConstraints.NORTHWEST;
        gcButtons.weightx = 1;
        gcButtons.fill = GridBagConstraints.HORIZONTAL;
        // The getters called here create the child panels, and through them every button, field
        // and the template combo.
        this.setLayout(new GridBagLayout());
        this.add(getPnlNote(), gcNotePnl);
        this.add(getPnlBrowse(), gcBrowse);
        this.add(getPnlButtons(), gcButtons);
    }

    @Override
    public void initializeScreen() {
    }

    /**
     * these are the fetch/init/notify methods required by the ScreenComponent
     * interface.
     */
    public void initializeAndLayoutComponents() {
        // initialize must come first, because addListeners uses the btnBrowse field directly, and
        // that field stays null until getPnlBrowse creates the button.
        initialize();
        addListeners();
    }

    @Override
    public Object fetchInitializationData() {
        // Nothing is fetched, so setInitializationDataOnScreen receives null.
        return null;
    }

    public void setInitializationDataOnScreen(Object dataFromFetch) {
        // Upload starts disabled and is enabled only when Browse accepts a file; btnUpload exists
        // only after initializeAndLayoutComponents has run.
        btnUpload.setEnabled(false);
    }

    /**
     * This method is used to setup the Note panel.
     *
     * @return The SBPanel that is the Note panel.
     */
    private SBPanel getPnlNote() {
        // Built once; it holds only an empty filler label that stretches across the width.
        if (pnlNote == null) {
            pnlNote = new SBPanel();
            pnlNote.setLayout(new GridBagLayout());
            GridBagConstraints gcFiller = new GridBagConstraints(0, 0, 1, 1, 1.0,
                    0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), 0, 0);
            pnlNote.add(new SBLabel(), gcFiller);
        }
        return pnlNote;
    }

    /**
     * This method is used to setup the Browse panel.
     *
     * @return The SBPanel that is the Browse panel.
     */
    private SBPanel getPnlBrowse() {
        // Grid of the browse panel: browse button at (0,0), path field at (0,1), template label at
        // (1,0) and template combo at (1,1), each keeping its preferred size.
        if (pnlBrowse == null) {
            GridBagConstraints gcBtnBrowse = new GridBagConstraints();
            gcBtnBrowse.insets = new Insets(10, 5, 0, 5);
            gcBtnBrowse.gridx = 0;
            gcBtnBrowse.gridy = 0;
            gcBtnBrowse.gridheight = 1;
            gcBtnBrowse.gridwidth = 1;
            gcBtnBrowse.anchor = GridBagConstraints.NORTHWEST;
            gcBtnBrowse.fill = GridBagConstraints.NONE;
            gcBtnBrowse.weightx = 0;
            gcBtnBrowse.weighty = 0;
            GridBagConstraints gcTxtBrowse = new GridBagConstraints();
            gcTxtBrowse.insets = new Insets(0, 5, 10, 5);
            gcTxtBrowse.gridx = 0;
            gcTxtBrowse.gridy = 1;
            gcTxtBrowse.gridheight = 1;
            gcTxtBrowse.gridwidth = 1;
            gcTxtBrowse.anchor = GridBagConstraints.NORTHWEST;
            gcTxtBrowse.fill = GridBagConstraints.NONE;
            gcTxtBrowse.weightx = 0;
            gcTxtBrowse.weighty = 0;

            GridBagConstraints gcTemplateLabel = new GridBagConstraints();
            gcTemplateLabel.insets = new Insets(5, 5, 5, 5);
            gcTemplateLabel.gridx = 1;
            gcTemplateLabel.gridy = 0;
            gcTemplateLabel.gridheight = 1;
            gcTemplateLabel.gridwidth = 1;
            gcTemplateLabel.anchor = GridBagConstraints.NORTHWEST;
            gcTemplateLabel.fill = GridBagConstraints.NONE;
            gcTemplateLabel.weightx = 0;
            gcTemplateLabel.weighty = 0;

            GridBagConstraints gcTemplatesCombo = new GridBagConstraints();
            gcTemplatesCombo.insets = new Insets(0, 5, 5, 5);
            gcTemplatesCombo.gridx = 1;
            gcTemplatesCombo.gridy = 1;
            gcTemplatesCombo.gridheight = 1;
            gcTemplatesCombo.gridwidth = 1;
            gcTemplatesCombo.anchor = GridBagConstraints.NORTHWEST;
            gcTemplatesCombo.fill = GridBagConstraints.NONE;
            gcTemplatesCombo.weighty = 0;
            gcTemplatesCombo.weightx = 0;

            pnlBrowse = new SBPanel();
            pnlBrowse.setLayout(new GridBagLayout());
            pnlBrowse.setBorder(uploadTransactionsBorder);
            pnlBrowse.add(getBtnBrowse(), gcBtnBrowse);
            pnlBrowse.add(getBrowseTxtField(), gcTxtBrowse);
            pnlBrowse.add(getTemplateLabel(), gcTemplateLabel);
            pnlBrowse.add(getTemplatesComboBox(), gcTemplatesCombo);

            // A label with weight 1.0 on both axes, spanning four rows, so the panel's spare space
            // goes to it rather than to the fixed-size controls.
            GridBagConstraints gcFiller = new GridBagConstraints(0, 0, 1, 4, 1.0,
                    1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 0), 0, 0);
            pnlBrowse.add(new SBLabel(), gcFiller);
        }
        return pnlBrowse;
    }

    /**
     * This method is used to setup the Browse button.
     *
     * @return the SBI18NButton that is the Browse button.
     */
    private SBI18NButton getBtnBrowse() {
        if (btnBrowse == null) {
            btnBrowse = new SBI18NButton("INIbrowse");
        }
        return btnBrowse;
    }

    /**
     * This method is used to setup the Browse text field.
     *
     * @return the SBTextField that is the Browse text field.
     */
    private SBTextField getBrowseTxtField() {
        // All four sizes are fixed at 350 by 22, so the layout never stretches or shrinks the path
        // field.
        if (txtBrowsePath == null) {
            txtBrowsePath = new SBTextField("txtBrowsePath");
            Dimension dimension = new Dimension(350, 22);
            txtBrowsePath.setSize(dimension);
            txtBrowsePath.setPreferredSize(dimension);
            txtBrowsePath.setMaximumSize(dimension);
            txtBrowsePath.setMinimumSize(dimension);
        }
        return txtBrowsePath;
    }

    private SBJComboBox getTemplatesComboBox() {
        // The first call builds the combo and fetches the active templates from the server, which
        // also replaces activeTemplatesList; later calls return the same combo.
        if (cbxTemplates == null) {
            cbxTemplates = new SBJComboBox();
            cbxTemplates.setPreferredSize(new Dimension(150, 22));
            cbxTemplates.setMaximumSize(new Dimension(150, 22));
            cbxTemplates.setMinimumSize(new Dimension(150, 22));
            cbxTemplates.setSize(new Dimension(150, 22));
            // Index 0 is the standard format label, and each later index is one template, in the
            // order of activeTemplatesList.
            ArrayList<String> templates = getActiveTemplates();
            for (String item : templates) {
                cbxTemplates.addItem(item);
            }
        }
        return cbxTemplates;
    }

    private JLabel getTemplateLabel() {
        if (templateLabel == null) {
            // A plain JLabel with fixed English text, not an internationalized key like the other
            // captions.
            templateLabel = new JLabel("Template");
        }
        return templateLabel;
    }

    /**
     * This method is used to setup the Upload and Cancel panel.
     *
     * @return the SBPanel that holds the Upload and Cancel buttons..
     */
    private SBPanel getPnlButtons() {
        // Upload at the left (0,0), a weighted filler in the middle (1,0) and Cancel at the right
        // (2,0), so the two buttons sit at opposite edges.
        if (pnlButtons == null) {
            pnlButtons = new SBPanel();
            pnlButtons.setLayout(new GridBagLayout());
            GridBagConstraints gcUpload = new GridBagConstraints(0, 0, 1, 1, 0.0,
                    0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 0), 0, 0);
            pnlButtons.add(getBtnUpload(), gcUpload);
            GridBagConstraints gcFiller = new GridBagConstraints(1, 0, 1, 1, 1.0,
                    0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), 0, 0);
            pnlButtons.add(new SBLabel(), gcFiller);
            GridBagConstraints gcCancel = new GridBagConstraints(2, 0, 1, 1, 0.0,
                    0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 0), 0, 0);
            pnlButtons.add(getBtnCancel(), gcCancel);
        }
        return pnlButtons;
    }

    /**
     * This method is used to setup the Cancel button.
     *
     * @return the SBNavButton that is the Cancel button.
     */
    private SBNavButton getBtnCancel() {
        if (btnCancel == null) {
            // Its "Close" action key is the one validateScreen checks before asking to discard a
            // chosen path.
            btnCancel = new SBNavButton("Close", "INIcancel");
        }
        return btnCancel;
    }

    /**
     * This method is used to setup the Upload button.
     *
     * @return the SBNavButton that is the Upload button.
     */
    private SBNavButton getBtnUpload() {
        if (btnUpload == null) {
            // Its "Upload" action key makes validateScreen parse or map the selected file.
            btnUpload = new SBNavButton("Upload", "INIimport");
        }
        return btnUpload;
    }

    /**
     * Registers the Browse handler, which picks a file, works out its extension and enables or
     * disables Upload; the Upload and Close keys are handled in validateScreen.
     */
    protected void addListeners() {
        // creating a listener for the browse button
        btnBrowse.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Clears any earlier message before a new choice.
                resetMessage();
                // Read again here so the chooser's filters follow the template selected right now.
                isCustomerImport = getTemplatesComboBox().getSelectedIndex() > 0;
                JFileChooser chooser = new JFileChooser();
                chooser.setFileHidingEnabled(false);
                chooser.setMultiSelectionEnabled(true);
                chooser.setDialogType(JFileChooser.OPEN_DIALOG);
                // The accept-all filter is off; for the standard format no filter is added, so
                // filter below is read only when isCustomerImport, the case that adds filters.
                chooser.setAcceptAllFileFilterUsed(false);
                if (isCustomerImport) {
                    // The template's own input format becomes the first filter; combo index 2, for
                    // example, reads list entry 1.
                    String ext = activeTemplatesList
                    // make file extn based on selected Template
                            .getList()
                            .get(getTemplatesComboBox().getSelectedIndex() - 1)
                            .getInputFileFormat().toLowerCase();
                    chooser.addChoosableFileFilter(new FileNameExtensionFilter(".".concat(ext), ext));
                    chooser.addChoosableFileFilter(new FileNameExtensionFilter(".".concat(FILEMAPPER_DAT_EXT), FILEMAPPER_DAT_EXT));
                    chooser.addChoosableFileFilter(new FileNameExtensionFilter(".".concat(FILEMAPPER_FIL_EXT), FILEMAPPER_FIL_EXT));
                    chooser.addChoosableFileFilter(new FileNameExtensionFilter(".".concat(FILEMAPPER_DWN_EXT), FILEMAPPER_DWN_EXT));
                    // The test below accepts any extension when the active filter's description is
                    // "Other".
                    chooser.addChoosableFileFilter(new OtherFileFilter());
                }
                String dialogText = Internationalizer.getInstance()
                        .retrieveValue("INIchooseAFile");
                chooser.setDialogTitle(dialogText);
                // Only an approved choice changes state; cancelling the dialog keeps the previous
                // file, path and Upload state.
                if (chooser
                        .showOpenDialog(UploadTransactionsView.this) == JFileChooser.APPROVE_OPTION) {
                    selectedFile = chooser.getSelectedFile();
                    FileFilter filter = chooser.getFileFilter();
                    strFileName = selectedFile.getName();
                    // Splits on literal dots and takes the last part: "pay.csv" gives "csv", and a
                    // name with no dot gives the whole name.
                    String[] arrSplit = strFileName.split("\\.");
                    int arrlength = arrSplit.length;
                    strFileType = arrSplit[arrlength - 1];
                    // An encrypted file must be named like "pay.csv-checksum12.rsa": a dot, three
                    // word characters, "-checksum", digits, then the rsa ending in any case.
                    if ("rsa".equalsIgnoreCase(strFileType)) {
                        String pattern = "[.]\\w{3}(-checksum)\\d+(?i)(.rsa)";
                        Pattern fileNameChecker = Pattern.compile(pattern);
                        // "-checksum" must start after index 4, so at least one character comes
                        // before ".xxx"; the substring begins at the dot four characters before
                        // it.
                        if (strFileName.lastIndexOf("-checksum") > 4) {
                            String decryptfilecheck = strFileName
                                    .substring(strFileName.lastIndexOf("-checksum") - 4);
                            if (!fileNameChecker.matcher(decryptfilecheck).matches()) {
                                showInformationMessage(
                                        "MSGIncorrectEncryptFileFormat", strFileType);
                            } else {
                                // For "pay.csv-checksum12.rsa" the parts are "pay",
                                // "csv-checksum12" and "rsa", so the type becomes "csv". An
                                // invalid name keeps "rsa", which the else branch below rejects
                                // without a second message.
                                strFileType = arrSplit[arrlength - 2].substring(0, 3);
                            }
                        } else {
                            showInformationMessage("MSGIncorrectEncryptFileFormat",
                                    strFileType);
                        }
                    }
                    // With a template selected, a file is accepted when the "Other" filter was
                    // active or ExportUtils accepts the extension. For the standard format only
                    // csv and txt, in any case, are accepted. This test uses strFileType after the
                    // .rsa rewrite, so "pay.csv-checksum12.rsa" counts as csv. A file that is not
                    // accepted leaves the path field as it was and disables the Upload button.
                    if (isCustomerImport
                            && ("Other".equalsIgnoreCase(filter.getDescription())
                            || ExportUtils.isCorrectExtention(strFileType))) {
                        setTextData(selectedFile.getAbsolutePath());
                        btnUpload.setEnabled(true);
                    } else if (!isCustomerImport
                            && (strFileType.equalsIgnoreCase("csv")
                            || strFileType.equalsIgnoreCase("txt"))) {
                        setTextData(selectedFile.getAbsolutePath());
                        btnUpload.setEnabled(true);
                    } else {
                        // A .rsa name that failed its check already showed
                        // MSGIncorrectEncryptFileFormat, so only other types get the general
                        // format message.
                        if (!"rsa".equalsIgnoreCase(strFileType)) {
                            showInformationMessage("MSGIncorrectFileFormat", strFileType);
                        }
                        btnUpload.setEnabled(false);
                    }
                }
            }

        });
    }

    /**
     * Checks the parsed list in a fixed order: transaction count, BoP codes, then parser warnings.
     * Soft warnings ask Proceed/Cancel, while BIC length, country code and entity type show an
     * error and return false. Proceeding past an account name or CDI warning runs
     * passesHardChecks. Proceeding past a reference, address line or province warning returns true
     * at once, without the pay-alert check.
     */
    private boolean validateFields(FileParser fileparser) {
        int recordCount = uploadedTxList.size();
        InstrumentResolverThirdParty resolver = getInstrumentResolver();
        // No beneficiary country is given here, unlike setMaxOfTransactions on the template path,
        // which passes the ordering country.
        List<InstrumentTO> instruments = resolver
                .getListOfThirdPartyTransferInstruments(getSelectedAccountId(),
                getSelectedTransferCurrency(), getSelectedServiceLevel(), null);
        // Takes the largest limit of any instrument: limits 500 and 1000 give 1000, so 1200
        // records fail. With no limit set the value stays 0 and the count is not checked.
        long maxOfTransactions = 0;
        for (InstrumentTO instr : instruments) {
            if (instr.getMaxCreditTransactionsAllowed() != null
                    && instr.getMaxCreditTransactionsAllowed() > maxOfTransactions) {
                maxOfTransactions = instr.getMaxCreditTransactionsAllowed();
            }
        }
        if (recordCount > maxOfTransactions && maxOfTransactions != 0) {
            showInformationMessage("ERRMaximumAmountofTransactions",
                    String.valueOf(maxOfTransactions));
        } else if (getMaxBoPCodesCount() > MAX_BOP_CODES_COUNT) {
            SBI18NDisplayDialog.showI18NErrorDialog(this,
                    "PAY_ERRMaximumNumberOfBoPCodes",
                    "INIerror");
        } else if (fileparser.checkAccountNameCharExceed()
                && fileparser.checkReferenceCharExceed()) {

            // The account name and reference warnings are both raised, so one combined dialog is
            // shown; any answer other than 0 falls through to return false.
            String[] buttonOptions = PaymentConstants.getProceedCancelOptions();
            int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
                    "PAY_WRNaccountNamesAndReferencesExceedMaxCharLimit",
                    "INIerror",
                    0, 0, buttonOptions);
            if (returnValue == 0) {
                return passesHardChecks(fileparser); // yes option selected
            }

        } else {
            // Reached only when account name and reference do not both exceed their limits.
            if (fileparser.checkCdiNumberExceed()
                    && fileparser.checkAccountNameCharExceed()) {
                String[] buttonOptions = PaymentConstants.getProceedCancelOptions();
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
                        "PAY_WRNcdiNumbersOrcdiNamesExceedMaxCharLimit",
                        "INIerror",
                        0, 0, buttonOptions);
                if (returnValue == 0) {
                    return passesHardChecks(fileparser); // yes option selected
                } else if (returnValue == 1) {
                    return false; // no option selected
                }
            }
            // After an answer other than 0 or 1, control continues to the checks below instead of
            // returning.
            if (fileparser.checkCdiNumberExceed()) {
                String[] buttonOptions = PaymentConstants.getProceedCancelOptions();
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
                        "PAY_WRNcdiNumbersExceedMaxCharLimit",
                        "INIerror",
                        0, 0, buttonOptions);
                if (returnValue == 0) {
                    return passesHardChecks(fileparser); // yes option selected
                } else if (returnValue == 1) {
                    return false; // no option selected
                }

            } else if (fileparser.checkAccountNameCharExceed()) {
                String[] buttonOptions = PaymentConstants.getProceedCancelOptions();
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
                        "PAY_WRNaccountNamesExceedMaxCharLimit",
                        "INIerror",
                        0, 0, buttonOptions);
                if (returnValue == 0) {
                    return passesHardChecks(fileparser); // yes option selected
                } else if (returnValue == 1) {
                    return false; // no option selected
                }
            }

            // The first check that is true decides the result; when none is true, the final else
            // reports the parser's pay-alert warnings.
            if (fileparser.bicLengthNotMatched()) {
                SBI18NDisplayDialog.showI18NErrorDialog(this,
                        "PAY_ERRbicMaxCharExceeded",
                        "INIerror");
            } else if (fileparser.checkCountryCode()) {
                SBI18NDisplayDialog.showI18NErrorDialog(this,
                        "PAY_ERRCountryCodeMaxCharExceeded",
                        "INIerror");
            } else if (fileparser.checkReferenceCharExceed()) {
                String[] buttonOptions = PaymentConstants.getProceedCancelOptions();
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
                        "PAY_WRNreferencesExceedMaxCharLimit",
                        "INIerror",
                        0, 0, buttonOptions);
                // Proceeding here returns true without the pay-alert check that the final else
                // runs.
                if (returnValue == 0) {
                    return true; // yes option selected
                }

            } else if (fileparser.checkBeneficiaryAddressLine1CharExceed()) {
                String[] buttonOptions = PaymentConstants.getProceedCancelOptions();
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
                        "PAY_WRNbeneficiaryAddrLine1ExceedMaxCharLimit",
                        "INIerror",
                        0, 0, buttonOptions);
                if (returnValue == 0) {
                    return true;
                }

            } else if (fileparser.checkBeneficiaryAddressLine2CharExceed()) {
                String[] buttonOptions = PaymentConstants.getProceedCancelOptions();
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
                        "PAY_WRNbeneficiaryAddrLine2ExceedMaxCharLimit",
                        "INIerror",
                        0, 0, buttonOptions);
                if (returnValue == 0) {
                    return true;
                }

            } else if (fileparser.checkBeneficiaryProvinceCharExceed()) {
                String[] buttonOptions = PaymentConstants.getProceedCancelOptions();
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
                        "PAY_WRNbeneficiaryProvinceExceedMaxCharLimit",
                        "INIerror",
                        0, 0, buttonOptions);
                if (returnValue == 0) {
                    return true;
                }

            } else if (fileparser.checkBeneficiaryEntityTypeCharExceed()) {
                SBI18NDisplayDialog.showI18NErrorDialog(this,
                        "PAY_ERREntityTypeMaxCharExceeded",
                        "INIerror");
            } else {
                // Reached only when no length, BIC, country or entity check fired; true unless a
                // known pay-alert warning is present.
                return setPayAlertsErrorMessages(fileparser.getWarningsOfPayAlerts());
            }

        }
        // Reached after a limit or BoP error, a hard error, or a declined warning.
        return false;
    }

    /**
     * Runs the hard checks of validateFields after a warning has been accepted.
     */
    private boolean passesHardChecks(FileParser fileparser) {
        // The same hard errors as the chain in validateFields, in the same order; the first
        // failure shows its dialog and stops.
        if (fileparser.bicLengthNotMatched()) {
            SBI18NDisplayDialog.showI18NErrorDialog(this,
                    "PAY_ERRbicMaxCharExceeded",
                    "INIerror");
            return false;
        }
        if (fileparser.checkCountryCode()) {
            SBI18NDisplayDialog.showI18NErrorDialog(this,
                    "PAY_ERRCountryCodeMaxCharExceeded",
                    "INIerror");
            return false;
        }
        if (fileparser.checkBeneficiaryEntityTypeCharExceed()) {
            SBI18NDisplayDialog.showI18NErrorDialog(this,
                    "PAY_ERREntityTypeMaxCharExceeded",
                    "INIerror");
            return false;
        }
        return setPayAlertsErrorMessages(fileparser.getWarningsOfPayAlerts());
    }

    /**
     * Turns warning names from UploadFileWarnings, matched ignoring case, into screen messages in
     * the set's iteration order. Names with no match are skipped, so the list may be empty.
     */
    private ArrayList<SBMessage> validatePayAlertFields(Set<String> warningsTemp) {
        Iterator<String> iter = warningsTemp.iterator();
        String errorMessage;
        ArrayList<SBMessage> errorMessages = new ArrayList<>();

        while (iter.hasNext()) {
            errorMessage = iter.next();
            String uploadWarning = errorMessage;
            if (uploadWarning
                    .equalsIgnoreCase(UploadFileWarnings.payAlertsLengthExceed.toString())) {
                errorMessages.add((new SBMessage(0,
                        "PAY_ERRpayAlertTypeMaxCharExceeded")));
            } else if (uploadWarning
                    .equalsIgnoreCase(UploadFileWarnings.notifyLengthExceed.toString())) {
                errorMessages.add((new SBMessage(0,
                        "PAY_ERRnotifyMaxCharExceeded")));
            } else if (uploadWarning.equalsIgnoreCase(
                    UploadFileWarnings.titleAndNameLengthExceed.toString())) {
                errorMessages.add((new SBMessage(0,
                        "PAY_ERRtitleAndNameMaxCharExceeded")));
            } else if (uploadWarning.equalsIgnoreCase(
                    UploadFileWarnings.addressOrNumberLengthExceed.toString())) {
                errorMessages.add((new SBMessage(0,
                        "PAY_ERRaddressOrNumberExceedLength")));
            } else if (uploadWarning.equalsIgnoreCase(
                    UploadFileWarnings.addressOrNumberLengthIncorrect.toString())) {
                errorMessages.add((new SBMessage(0,
                        "PAY_ERRaddressOrNumberInvalidLength")));
            } else if (uploadWarning.equalsIgnoreCase(
                    UploadFileWarnings.payAlertTypeNotMatched.toString())) {
                errorMessages.add((new SBMessage(0,
                        "PAY_ERRpayAlertTypeMisMatched")));
            } else if (uploadWarning
                    .equalsIgnoreCase(UploadFileWarnings.notifyTypeNotMatched.toString())) {
                errorMessages.add((new SBMessage(0,
                        "PAY_ERRnotifyTypeMisMatched")));
            } else if (uploadWarning.equalsIgnoreCase(
                    UploadFileWarnings.invalidMobileNumber.toString())) {
                errorMessages.add((new SBMessage(0,
                        "PAY_ERRInvalidmobilenumber")));
            } else if (uploadWarning
                    .equalsIgnoreCase(UploadFileWarnings.invalidFaxNumber.toString())) {
                errorMessages.add((new SBMessage(0,
                        "PAY_ERRInvalidFaxNumber")));
            } else if (uploadWarning.equalsIgnoreCase(
                    UploadFileWarnings.invalidEmailAddress.toString())) {
                errorMessages.add((new SBMessage(0,
                        "PAY_ERRInvalidEmailaddress")));
            } else if (uploadWarning.equalsIgnoreCase(
                    UploadFileWarnings.duplicateEmailONumber.toString())) {
                errorMessages.add((new SBMessage(0,
                        "PAY_ERRduplicateEmailOrNumber")));
            } else if (uploadWarning.equalsIgnoreCase(
                    UploadFileWarnings.payAlertTypeInvalid.toString())) {
                errorMessages.add((new SBMessage(0,
                        "PAY_ERRInvalidAlertType")));
            }
        }
        return errorMessages;
    }

    /**
     * Returns the largest number of codes in any one transaction, not the total: "101,102" and
     * "101,102,103" give 3. A null list or no codes gives 0.
     */
    private int getMaxBoPCodesCount() {
        int count = 0;
        if (uploadedTxList != null) {
            for (TransactionCRUDTO transaction : uploadedTxList) {
                if (!ValidationUtils.isEmpty(transaction.getBopCodes())) {
                    // The codes are split on commas, so "101,102" counts as 2.
                    int size = transaction.getBopCodes().split(",").length;
                    count = count > size ? count : size;
                }
            }
        }
        return count;
    }

    private void setTextData(String absolutePath) {
        txtBrowsePath.setText(absolutePath);
    }

    /**
     * Sets the uploaded transactions list.
     * @param uploadedTxList the transaction list
     */
    public void setUploadedTxList(List<TransactionCRUDTO> uploadedTxList) {
        this.uploadedTxList = uploadedTxList;
    }

    /**
     * Gets the uploaded transactions list.
     * @return The transaction list
     */
    public List<TransactionCRUDTO> getUploadedTxList() {
        return uploadedTxList;
    }

    /**
     * Used for showing some validation failure message
     *
     * @param iniMessage
     * @param fileType
     */
    public void showInformationMessage(String iniMessage,
            String fileType) {
        // A call with exactly one string after the key uses this overload rather than the varargs
        // one, and upper-cases that string, so it must not be null.
        log.logp(Level.FINE, className, "showInformationMessage",
                "Entering into showInformationMessage method");
        SBMessage[] message = new SBMessage[1];
        message[0] = new SBMessage(0, iniMessage,
                new String[]{fileType.toUpperCase()});
        setMessage(message[0]);
        log.logp(Level.FINE, className, "showInformationMessage",
                "Exiting from showInformationMessage method");
    }

    // Show validation error message
    public void showInformationMessage(final String iniMessage,
            final String... params) {
        // Reached with no extra arguments or with two or more; the parameters go into the message
        // unchanged.
        log.logp(Level.FINE, className, "showInformationMessage",
                "Entering into showInformationMessage method");
        SBMessage[] message = new SBMessage[1];
        message[0] = new SBMessage(0, iniMessage, null, null,
                params, null);
        setMessage(message[0]);
        log.logp(Level.FINE, className, "showInformationMessage",
                "Exiting from showInformationMessage method");
    }

    /**
     * {@inheritdoc}
     */
    @Override
    public AbstractCRUDTO getCRUDTO() {
        // Both getCRUDTO and setCRUDTO throw, since this screen passes its result through
        // getUploadedTxList instead.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * {@inheritdoc}
     */
    public void setCRUDTO(TransferObject transferObject) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Do nothing.
     */
    public void notifyAction(String action) {
    }

    /**
     * Do nothing.
     */
    public void notifyReturn(String action) {
    }

    /**
     * Do nothing.
     */
    @Override
    public void setupForNotifyReturn(String originalActionKey) {
    }

    @Override
    public Object fetchNotifyReturnData(String originalActionKey) {
        return null;
    }

    @Override
    public void setNotifyReturnDataOnScreen(String originalActionKey,
            Object dataFromFetch) {
    }

    /**
     * Validates the screen for the given action. On upload the selected file is
     * parsed into the uploaded transaction list and validated.
     */
    public boolean validateScreen(String action) {
        // "Close" asks for confirmation only when a path has been entered and returns the answer;
        // "Upload" parses or maps the file and returns whether the result passed validation. Any
        // other action returns true.
        resetMessage();
        if ("Close".equals(action)) {
            if (txtBrowsePath != null && txtBrowsePath.getText() != null
                    && !txtBrowsePath.getText().isEmpty()) {
                // Answer 0 is yes, which allows the close; any other answer keeps the screen open.
                String[] options = {"INIyes", "INIno"};
                int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
                        "gWRNcancel",
                        "INIwarning",
                        0,
                        2, options);
                if (returnValue == 0) {
                    return true; // yes option selected
                }
                return false; // no option selected
            }
        } else if ("Upload".equals(action)) {
            // Read again so the upload follows the combo as it is now, not as it was at Browse.
            isCustomerImport = getTemplatesComboBox().getSelectedIndex() > 0;
            if (txtBrowsePath != null && txtBrowsePath.getText() != null) {
                if (isCustomerImport) {
                    return mapFile();
                } else {
                    FileParser fileparser = null;
                    try {

                        // An encrypted file is read whole, sent to the ProcessDecryption flow, and
                        // the decrypted text is parsed from memory.
                        if (txtBrowsePath.getText().toLowerCase(Locale.ROOT).endsWith(".rsa")) {
                            FileTO encryptFileTO = new FileTO();
                            File selectedFile = new File(txtBrowsePath.getText());
                            // The buffer is sized from the file length, cast to int.
                            byte[] filedata = new byte[(int) selectedFile.length()];
                            try {
                                FileInputStream input = new FileInputStream(selectedFile);

                                input.read(filedata);
                                encryptFileTO.setInputFile(filedata);
                                encryptFileTO.setInputFilePath(selectedFile.getAbsolutePath().toLowerCase());

                                input.close();
                            } catch (final FileNotFoundException e) {
                                log.warning("IOException in ImportBeneficiariesPopup.retreiveFileData()"
                                        + e.getMessage());
                            } catch (final IOException ioe) {
                                log.warning("IOException in ImportBeneficiariesPopup.retreiveFileData()"
                                        + ioe.getMessage());
                            }
                            resetMessage();
                            // The flow returns the decrypted contents as a StringTO whose value is
                            // fed to the parser.
                            final StringTO decryptedStringTO = (StringTO) FlowFactory
                                    .getInstance().getFlowController()
                                    .getTO("ProcessDecryption", encryptFileTO);
                            final InputStream decryptedStream = new ByteArrayInputStream(
                                    decryptedStringTO.getValue().getBytes());
                            // The name given to the parser keeps the inner extension, so the
                            // parser sees a csv or txt name rather than .rsa.
                            File encryptedFile = new File(txtBrowsePath.getText().trim());
                            String[] arrSplit = encryptedFile.getName().split("\\.");
                            // Builds the name handed to the parser from the first two dot
                            // segments of the file name, kept in its folder:
                            // "C:\data\pay.csv-checksum12.rsa" gives "C:\data\pay.csv".
                            String strFileType = new File(encryptedFile.getParentFile(),
                                    arrSplit[0] + "." + arrSplit[1].substring(0, 3)).getPath();
                            fileparser = new FileParser(decryptedStream, strFileType);
                        } else {
                            // Unencrypted files are parsed from the trimmed path in the text
                            // field.
                            fileparser = new FileParser(txtBrowsePath.getText().trim());
                        }
                        // Fetched from the server again on every standard upload, so a changed
                        // agreement setting is picked up.
                        payAlertEnabledOnAgreement = checkIfPayAlertEnabledOnAgreement();
                        // The instrument parameters are filled only when account, currency and
                        // ordering country are all set; otherwise parseFile receives an empty map.
                        HashMap<String, String> instrumentResolveParam = new HashMap<String, String>();
                        Boolean hasPermission = AccessPermissionsSingleton.getInstance()
                                .hasPermission(UploadTransactionsView.PERMISSION);
                        if (getSelectedAccountId() != null &&
                                getSelectedTransferCurrency() != null
                                && orderingAccCountryCode != null) {
                            instrumentResolveParam
                                    .put("beneficiaryCountry", orderingAccCountryCode);
                            instrumentResolveParam
                                    .put("transferCurrency", getSelectedTransferCurrency());
                            instrumentResolveParam
                                    .put("serviceLevel", getSelectedServiceLevel());
                            instrumentResolveParam
                                    .put("orderingAccount", getSelectedAccountId().toString());
                        }
                        // Prepare list of TransactionCRUDTOs
                        uploadedTxList = DozerMapper.<TransactionCRUDTO>mapList(
                                fileparser.parseFile(getPayAlertsEnabledCPT(),
                                payAlertEnabledOnAgreement,
                                instrumentResolveParam, getInstrumentResolver(),
                                hasPermission),
                                TransactionCRUDTO.class);
                        // The biller check runs only when at least one parsed transaction carries
                        // a CDI number.
                        boolean billerIndicator = false;
                        for (TransactionCRUDTO transactionCRUDTO : uploadedTxList) {
                            if (transactionCRUDTO.getCdiNumber() != null) {
                                billerIndicator = true;
                                break;
                            }
                        }
                        if (billerIndicator) {
                            BillerQueryTO billerQueryTO = new BillerQueryTO();
                            billerQueryTO.setCreditTransactionsList(uploadedTxList);
                            billerQueryTO = (BillerQueryTO) FlowFactory.getInstance()
                                    .getFlowController()
                                    .getTO("checkBillerImportTransactions", billerQueryTO);
                            if (billerQueryTO.isMandatoryReferenceErrorIndicator()) {
                                throw new MandatoryColumnEmpty("Mandatory Column missing data",
                                        billerQueryTO.getImportTransactionLineNo(),
                                        BILLERREFERENCE_TYPE3, MandatoryColumnEmpty.Version.TYPE3);
                            }
                            // This message shows the line number as returned, without adding 1.
                            if (billerQueryTO.isSingleReferenceErrorIndicator()) {
                                String[] params = {Integer.toString(

                                        billerQueryTO.getImportTransactionLineNo())};
                                SBMessage message;
                                message = new SBMessage(0,
                                        "ERRSingleReferenceFileFormatError",
                                        params);
                                setMessage(message);
                                return false;
                            }
                            // Use the list returned by the biller check as the
                            // uploaded transaction list
                            uploadedTxList = billerQueryTO.getCreditTransactionsList();
                        }
                        // The biller result, when there is one, has already replaced
                        // uploadedTxList, so validateFields counts and checks that list.
                        return validateFields(fileparser);
                    } catch (MandatoryColumnEmpty ex) {
                        // The row shown is ex.getRow() + 1: row 0 is shown as 1.
                        int column = ex.getColumn();
                        String row = String.valueOf(ex.getRow() + 1);
                        String[] params = null;
                        SBMessage message = null;

                        // A missing column 2 shows the sort-code dialog for TYPE1 and TYPE2 files.
                        if (column == SORT_CODE_TYPE1
                                && (ex.getVersion() == MandatoryColumnEmpty.Version.TYPE1
                                || ex.getVersion() == MandatoryColumnEmpty.Version.TYPE2)) {
                            SBI18NDisplayDialog.showI18NErrorDialog(this,
                                    "PAY_ERRSortCodeMissing",
                                    "INIerror");
                            return false;
                        } else if (ex.getVersion() == MandatoryColumnEmpty.Version.TYPE1) {
                            params = getErrorMessageType1(column, row);
                            message = new SBMessage(0,
                                    "ERRmandatoryFieldFileFormatError",
                                    params);
                        } else if (ex.getVersion() == MandatoryColumnEmpty.Version.TYPE2) {
                            params = getErrorMessageType2(column, row);
                            message = new SBMessage(0,
                                    "ERRmandatoryFieldFileFormatError",
                                    params);
                        } else if (ex.getVersion() == MandatoryColumnEmpty.Version.TYPE3) {
                            params = getErrorMessageType3(column, row);
                            message = new SBMessage(0,
                                    "ERRmandatoryFieldFileFormatError",
                                    params);
                        } else {
                            // An exception of another version is a pay-alert error; for a column
                            // other than 0, 2, 3, 4 or 5 this gives null, which is passed to
                            // setMessage.
                            message = getErrorMessageForPayAlerts(column);
                        }
                        setMessage(message);
                        return false;
                    } catch (FileNotFoundException fnfe) {
                        // Each other parser failure maps to one fixed message key and returns
                        // false.
                        showInformationMessage("ERRfileNotFound");
                        return false;
                    } catch (InvalidFileFormatException ex) {
                        showInformationMessage("ERRIncorrectNumberOfColumns");
                        return false;
                    } catch (IOException ex) {
                        // The exception text itself is used as the message key.
                        showInformationMessage(ex.toString());
                        return false;
                    } catch (NumberFormatException nfe) {
                        showInformationMessage("ERRInvalidAmountColumn");
                        return false;
                    } catch (InvalidFileTypeException ift) {
                        // CHECKSTYLE OFF
                        showInformationMessage("ERRinvalidFileType");
                        return false;
                        // CHECKSTYLE ON
                    }
                }

            }
        }
        // Reached for actions other than Close and Upload, for Close with an empty path, and for
        // Upload with a null path text.
        return true;
    }

    /**
     * File mapper method that will map the selected file into list of
     * transactions.
     *
     * @return whether the mapped transactions are valid
     */
    protected boolean mapFile() {
        // Verify the file size. If it exceeds threshold - error and return to
        // upload screen
        if (FILE_MAPPER_LIMIT_SIZE < selectedFile.length()) {
            // The "100" parameter is the limit in megabytes; FILE_MAPPER_LIMIT_SIZE is 104857600
            // bytes.
            SBMessage message = new SBMessage(0,
                    "PAY_ERRexceededFileSizeLimit",
                    new String[]{"100"});
            setMessage(message);
            return false;
        }
        // Clears the error and records of any earlier run, so they cannot leak into this one.
        errorMessage = null;
        transactionCRUDOs = new ArrayList<>();
        // Convert to Transactions
        FileMapperImportTransacionQueryTO query = new FileMapperImportTransacionQueryTO();
        // Combo index minus one picks the template, because index 0 is the standard format.
        query.setTemplateID(activeTemplatesList.getList()
                .get(getTemplatesComboBox().getSelectedIndex() - 1).getEntityKey());
        // The full template is fetched from the server on each upload; convertRecordToTransaction
        // reads its decimal count.
        fileMapperTemplateTO = (FileMapperTemplateTO) FlowFactory.getInstance()
                .getFlowController()
                .getTO("fetchFileMapperTemplate", query);
        // The service is built from the fetched template and reports each mapped record to the
        // handler set next.
        FileMapperService fileMapperService =
                FileMapperServiceUtils.getFileMapperService(fileMapperTemplateTO);
        // Every record is either skipped, turned into the first error, or converted and added to
        // transactionCRUDOs.
        fileMapperService.setHandler(new FileMapperHandler() {
            @Override
            public void onRecord(FileMapperRecord record) {
                // After the first error every later record is skipped, so at most one error is
                // kept.
                if (UploadTransactionsView.this.errorMessage != null) {
                    return;
                }
                // Only the first error of the record is reported.
                if (record.hasErrors()) {
                    FileMapperRecordError error = record.getErrors().get(0);
                    // Null error parameters become an empty array before localization.
                    UploadTransactionsView.this.errorMessage =
                            new SBMessage(0, error.getKey(),
                            ERROR_UTILS.getInternationalizedErrorMessageParams(
                            error.getErrorMessageParams() == null
                            ? new String[0] : error.getErrorMessageParams()));
                    return;
                }
                // Conversion can also set errorMessage through the pay-alert check; that record is
                // still added, but every later record is skipped and mapFile then fails.
                Map<String, RecordObject> data = record.getData();
                transactionCRUDOs.add(convertRecordToTransaction(data));
            }
        });
        FileInputStream input = null;
        try {
            // Opened from selectedFile, so the path field's text is not used on this path.
            input = new FileInputStream(selectedFile.getPath());
            fileMapperService.process(input);
        } catch (FileMapperInvalidFormatException exception) {
            // A structure mismatch is logged and shown as ERRFileWithIncorrectFileStructure.
            log.log(Level.WARNING, "Mapping failed", exception);
            resetMessage();
            setMessage(new SBMessage(0,
                    "ERRFileWithIncorrectFileStructure"));
            return false;
        } catch (NumberFormatException nfe) {
            showInformationMessage("ERRInvalidAmountColumn");
            return false;
        } catch (IOException exception) {
            // Read errors leave validateScreen as an unchecked exception rather than as a screen
            // message.
            throw new RuntimeException(
                    "The error occupired on UploadTransactionView.validateScreen.fileMapperService.process.",
                    exception);
        } finally {
            IOUtils.close(input);
        }
        // On a record error the method returns before uploadedTxList is replaced, so it keeps its
        // earlier value.
        if (errorMessage != null) {
            setMessage(errorMessage);
            return false;
        }
        // A new list receives the mapped transactions, so it is a separate list from
        // transactionCRUDOs.
        uploadedTxList = new ArrayList<>();
        uploadedTxList.addAll(transactionCRUDOs);
        // Template files are checked only for transaction count and BoP codes, not for the
        // FileParser warnings.
        return validateNumberOfTrxAndBopCodes();
    }

    private Boolean checkIfPayAlertEnabledOnAgreement() {
        // "F" is kept when no attribute is named PayAlerts; the first match ends the search.
        String attValue = "F";
        AgreementTO agreementTO = new AgreementTO();
        agreementTO.setAgreementKey(agreementKey);
        agreementTO.setAgreementName("ThirdPartyPayment");
        BankingServiceAttributeListTO bankingServiceAttributeListTO =
                (BankingServiceAttributeListTO) FlowFactory.getInstance()
                .getFlowController()
                .getTO("FetchAgreementServiceDetails", agreementTO);
        List<BankingServiceAttributeTO> bankingServiceAttributeTOs =
                bankingServiceAttributeListTO.getBankingServiceAttributeTO();
        for (BankingServiceAttributeTO bankingSerAtt : bankingServiceAttributeTOs) {
            if (bankingSerAtt.getAttributeDefinitionName().equalsIgnoreCase(
                    "PayAlerts")) {
                attValue = bankingSerAtt.getValue();
                break;
            }
        }
        // Only "T", in any case, enables pay alerts on the agreement.
        return attValue.equalsIgnoreCase("T");
    }

    private boolean isPayAlertEnabledOnAgreement() {
        // Fetches the flag once and reuses it while the field is non-null.
        if (payAlertEnabledOnAgreement == null) {
            payAlertEnabledOnAgreement = checkIfPayAlertEnabledOnAgreement();
        }
        return payAlertEnabledOnAgreement;
    }

    /**
     * This method is used to return the error message parameters for the
     * specified column for mandatory empty
     *
     * @param column
     * @param row
     * @return String mesageParam[]
     */
    private String[] getErrorMessageType1(int column, String row) {
        // Returns the row and a translated field label for a TYPE1 column, or null for a column
        // with no case.
        String[] message = null;
        switch (column) {
            case ACCOUNT_NAME_TYPE1:
                message = new String[]{row, Internationalizer.getInstance()
                    .retrieveValue("INIbeneficiaryName")};
                break;
            case ACCOUNT_NUMBER_TYPE1:
                message = new String[]{row, Internationalizer.getInstance()
                    .retrieveValue(
                    "INIaccountNumber")};
                break;
            // The sort code column is labelled with both captions joined by "/", because it may
            // hold either code.
            case SORT_CODE_TYPE1:
                message = new String[]{row, Internationalizer.getInstance()
                    .retrieveValue("INIsortCode")
                    + "/" + Internationalizer.getInstance().retrieveValue(
                    "INIbicCode")};
                break;
            case TRANSFER_AMOUNT_TYPE1:
                message = new String[]{row, Internationalizer.getInstance()
                    .retrieveValue(
                    "INItransferAmount")};
                break;
            default:
                break;
        }
        return message;
    }

    /**
     * This method is used to return the error message parameters for the
     * specified column for mandatory empty
     *
     * @param column
     * @param row
     * @return String mesageParam[]
     */
    private String[] getErrorMessageType3(int column, String row) {
        // Returns the row and a translated label for a TYPE3 column; column 1 is labelled as the
        // CDI number and column 5 as the biller reference.
        String[] message = null;
        switch (column) {
            case ACCOUNT_NAME_TYPE3:
                message = new String[]{row, Internationalizer.getInstance()
                    .retrieveValue("INIbeneficiaryName")};
                break;
            case ACCOUNT_NUMBER_TYPE3:
                message = new String[]{row, Internationalizer.getInstance()
                    .retrieveValue("PAY_INIcdiNo")};
                break;
            case CDI_MANDATORY_TYPE3:
                message = new String[]{row, Internationalizer.getInstance()
                    .retrieveValue("INIsortCode")
                    + "/" + Internationalizer.getInstance().retrieveValue(
                    "INIbicCode")};
                break;
            case TRANSFER_AMOUNT_TYPE3:
                message = new String[]{row, Internationalizer.getInstance()
                    .retrieveValue("INItransferAmount")};
                break;
            case REFERENCE_TYPE3:
                message = new String[]{row, Internationalizer.getInstance()
                    .retrieveValue(
                    "PAY_INIUploadBenRef")};
                break;
            case BILLERREFERENCE_TYPE3:
                message = new String[]{row, Internationalizer.getInstance()
                    .retrieveValue(
                    "PAY_INIUploadBillerBenRef2")};
                break;
            default:
                break;
        }
        return message;
    }

    /**
     * This method is used to return the error message parameters for the
     * specified column for mandatory empty
     *
     * @param column
     * @param row
     * @return String mesageParam[]
     */
    private String[] getErrorMessageType2(int column, String row) {
        // Returns the row and a translated label for a TYPE2 column; the country columns are 4 and
        // 6 and the amount column is 9.
        String[] message = null;
        switch (column) {
            case ACCOUNT_NAME_TYPE2:
                message = new String[]{row, Internationalizer.getInstance()
                    .retrieveValue("INIbeneficiaryName")};
                break;
            case ACCOUNT_NUMBER_TYPE2:
                message = new String[]{row, Internationalizer.getInstance()
                    .retrieveValue(
                    "INIaccountNumber")};
                break;
            case SORT_CODE_TYPE2:
                message = new String[]{row, Internationalizer.getInstance()
                    .retrieveValue("INIsortCode")
                    + "/" + Internationalizer.getInstance().retrieveValue(
                    "INIbicCode")};
                break;
            case BENEFICIARY_BANK_COUNTRY_TYPE2:
                message = new String[]{row, Internationalizer.getInstance()
                    .retrieveValue(
                    "INIbeneficiaryBankCountry")};
                break;
            case BENEFICIARY_COUNTRY_TYPE2:
                message = new String[]{row, Internationalizer.getInstance()
                    .retrieveValue(
                    "INIbeneficiaryCountry")};
                break;
            case TRANSFER_AMOUNT_TYPE2:
                message = new String[]{row, Internationalizer.getInstance()
                    .retrieveValue(
                    "INItransferAmount")};
                break;
            default:
                break;
        }
        return message;
    }

    public HashMap getSelectedAccountHashMap() {
        return selectedAccountHashMap;
    }

    public void setSelectedAccountHashMap(HashMap selectedAccountHashMap) {
        this.selectedAccountHashMap = selectedAccountHashMap;
    }

    /**
     * Used without a null check by validateFields and getListOfInstruments.
     */
    public InstrumentResolverThirdParty getInstrumentResolver() {
        return instrumentResolver;
    }

    public void setInstrumentResolver(InstrumentResolverThirdParty instrumentResolver) {
        this.instrumentResolver = instrumentResolver;
    }

    public Long getSelectedAccountId() {
        return selectedAccountId;
    }

    public void setSelectedAccountId(Long selectedAccountId) {
        this.selectedAccountId = selectedAccountId;
    }

    public String getSelectedTransferCurrency() {
        return selectedTransferCurrency;
    }

    public void setSelectedTransferCurrency(String selectedTransferCurrency) {
        this.selectedTransferCurrency = selectedTransferCurrency;
    }

    public String getSelectedServiceLevel() {
        return selectedServiceLevel;
    }

    public void setSelectedServiceLevel(String selectedServiceLevel) {
        this.selectedServiceLevel = selectedServiceLevel;
    }

    private SBMessage getErrorMessageForPayAlerts(int column) {
        // Columns 4 and 5 share the missing notification message; column 1 and any other column
        // return null.
        switch (column) {
            case 0:
                return (new SBMessage(0,
                        "PAY_ERRalertTypeMandatory"));
            case 2:
                return (new SBMessage(0,
                        "PAY_ERRtitleNameMandatory"));
            case 3:
                return (new SBMessage(0,
                        "PAY_ERRaddressOrMobileMandatory"));
            case 4:
                return (new SBMessage(0,
                        "PAY_ERRnotoficationDetailsMissing"));
            case 5:
                return (new SBMessage(0,
                        "PAY_ERRnotoficationDetailsMissing"));
        }
        return null;
    }

    public Boolean getPayAlertsEnabledCPT() {
        return payAlertsEnabledCPT;
    }

    public void setPayAlertsEnabledCPT(Boolean payAlertsEnabledCPT) {
        this.payAlertsEnabledCPT = payAlertsEnabledCPT;
    }

    /**
     * Fallback beneficiary country for instrument lookups and the parser's "beneficiaryCountry"
     * parameter.
     */
    public void setOrderingAccCountryCode(String orderingAccCountryCode) {
        this.orderingAccCountryCode = orderingAccCountryCode;
    }

    /**
     * Read by checkIfPayAlertEnabledOnAgreement each time the agreement flag is fetched.
     */
    public void setAgreementKey(Long agreementKey) {
        this.agreementKey = agreementKey;
    }

    /**
     * Lists Active templates available for selected customer.
     *
     * @return Array list containing active templates.
     */
    private ArrayList<String> getActiveTemplates() {
        // Replaces activeTemplatesList with the server's list for the current customer and returns
        // the combo captions.
        activeTemplatesList = new FileMapperTemplateRequestListTO();
        FileMapperTemplateRequestListQueryTO params =
                new FileMapperTemplateRequestListQueryTO();
        // The fixed sub type, type and destination codes select which templates the server
        // returns.
        params.setCustomerKey(UserSingleton.getCustomerKey());
        params.setSubType("PT");
        params.setType("IT");
        params.setDestination("I");
        activeTemplatesList = (FileMapperTemplateRequestListTO) FlowFactory
                .getInstance().getFlowController().getTO(
                "ActiveFileMapperList", params);
        // The translated standard label comes first, and each template name follows in list order,
        // which fixes the combo-to-list offset of one.
        ArrayList<String> activeTemplatesNamesList = new ArrayList<String>();
        // The translated BOL format is always the first entry
        activeTemplatesNamesList.add(BUSINESS_ONLINE_FORMAT);
        for (int index = 0; index < activeTemplatesList.getList().size(); index++) {
            activeTemplatesNamesList
                    .add(activeTemplatesList.getList().get(index).getTemplateName());
        }
        return activeTemplatesNamesList;
    }

    private TransactionCRUDTO convertRecordToTransaction(
            Map<String, RecordObject> data) {
        // Copies the mapped fields into a new transaction, matching the field names ignoring case,
        // and adds pay-alert details when they are enabled; it then clears account or CDI fields
        // and sets defaults.
        TransactionCRUDTO transaction = new TransactionCRUDTO();
        AlertDetailsListTO payAlertDetailsListTO = new AlertDetailsListTO();
        AddressTO bankAddressTO = new AddressTO();
        AddressTO ownerAddressTO = new AddressTO();
        Iterator<Map.Entry<String, RecordObject>> iterator = data
                .entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, RecordObject> entry = iterator.next();
            // Null or blank values are skipped, so the transaction keeps its default for that
            // field.
            if (entry.getValue().getValue() != null && // to eliminate blank
                    // spaces and null strings
                    !StringUtils.isBlank(entry.getValue().getValue())) {
                if ("BeneficiaryName"
                        .equalsIgnoreCase(entry.getKey())) {
                    transaction.setAccountName(entry.getValue()
                            .getValue());
                }
                if ("BeneficiaryAccountNumber"
                        .equalsIgnoreCase(entry.getKey())) {
                    // Account numbers are passed through AccountTrimmer before they are stored.
                    transaction.setAccountNumber(AccountTrimmer
                            .trim(entry.getValue().getValue()));
                }
                if ("CDINumber"
                        .equalsIgnoreCase(entry.getKey())) {
                    transaction.setCdiNumber(entry.getValue().getValue());
                }
                if ("CDIMandatory"
                        .equalsIgnoreCase(entry.getKey())) {
                    transaction.setCdiName(entry.getValue().getValue());
                }
                if ("TransferAmount"
                        .equalsIgnoreCase(entry.getKey())) {
                    String value = entry.getValue().getValue();
                    //Insert "." at decimalNumber location to make it valid
                    if (fileMapperTemplateTO.getDecimalNumbers() > 0) {
                        // Left-pads with zeros so the value has at least as many digits as the
                        // decimal count: "5" with 2 decimals becomes "005".
                        value = "0".repeat(Math.max(0, fileMapperTemplateTO.getDecimalNumbers() - value.length())) + value;
                        // Inserts a point before the last decimal digits: "12345" with 2 gives
                        // "123.45", and "005" gives "0.05". With 0 decimals the value is kept as
                        // it is.
                        value = value.substring(0, value.length() - fileMapperTemplateTO.getDecimalNumbers())
                                + "."
                                + value.substring(
                                        value.length() - fileMapperTemplateTO.getDecimalNumbers(),
                                        value.length());
                    }

                    // A non-numeric amount makes BigDecimal throw NumberFormatException, which
                    // mapFile reports as ERRInvalidAmountColumn when it reaches it.
                    transaction.setAmount(new BigDecimal(value));
                }
                if ("BeneficiaryReference"
                        .equalsIgnoreCase(entry.getKey())) {
                    transaction.setDescription(entry.getValue()
                            .getValue());
                }
                if ("SortCode"
                        .equalsIgnoreCase(entry.getKey())) {
                    transaction.setBranchSortCode(entry.getValue().getValue());
                }
                if ("BicSwift"
                        .equalsIgnoreCase(entry.getKey())) {
                    transaction.setInternationalBankCode(entry.getValue()
                            .getValue());
                }
                if ("BankCountry"
                        .equalsIgnoreCase(entry.getKey())) {
                    bankAddressTO.setCountryCode(entry.getValue().getValue());
                }
                if ("BankAddressLine1"
                        .equalsIgnoreCase(entry.getKey())) {
                    bankAddressTO.setAddressLine1(entry.getValue().getValue());
                }
                if ("Country".equalsIgnoreCase(entry.getKey())) {
                    ownerAddressTO.setCountryCode(entry.getValue().getValue());
                }
                if ("AddressLine1"
                        .equalsIgnoreCase(entry.getKey())) {
                    ownerAddressTO.setAddressLine1(entry.getValue().getValue());
                }
                if ("Iban".equalsIgnoreCase(entry.getKey())) {
                    transaction.setIban(entry.getValue().getValue());
                }
                if ("PaymentReasonOrBopCode".equalsIgnoreCase(entry.getKey())) {
                    transaction.setBopReasonForPayment(entry.getValue()
                            .getValue());
                }
                if ("PaymentReasonOrBopFreeFormatText"
                        .equalsIgnoreCase(entry.getKey())) {
                    transaction.setPaymentReasonDisplay(entry.getValue()
                            .getValue());
                }
                if ("IntermediaryBankDetails"
                        .equalsIgnoreCase(entry.getKey())) {
                    transaction.setIntermediaryBankCode(entry.getValue()
                            .getValue());
                }
                if ("ReceiverBankDetails"
                        .equalsIgnoreCase(entry.getKey())) {
                    transaction.setCorrespondentBankCode(entry.getValue()
                            .getValue());
                }
                if ("ClassOfEntry"
                        .equalsIgnoreCase(entry.getKey())) {
                    transaction.setClassOfEntry(entry.getValue()
                            .getValue());
                }
                if ("LegacyCode"
                        .equalsIgnoreCase(entry.getKey())) {
                    transaction.setLegacyCode(entry
                            .getValue().getValue());
                }
                if ("AccountType"
                        .equalsIgnoreCase(entry.getKey())) {
                    transaction.setAccountTypeDescription(entry.getValue()
                            .getValue());
                }

            }
        }
        // When the country code is null, the instrument check falls back to
        // orderingAccCountryCode.
        if (isPayAlertsEnabled(transaction.getBeneficiaryCountryCode())) {
            payAlertDetailsListTO.addPayAlertDetails(buildPayAlert(data));
            // Validate the pay alert and keep the first error message
            String error = validatePayAlertsList(payAlertDetailsListTO);
            // Only one alert is built per record, so a warning here comes from that record's own
            // four fields.
            if (error != null) {
                ArrayList<SBMessage> list = validatePayAlertFields(Collections.singleton(error));
                if (!list.isEmpty()) {
                    errorMessage = list.get(0);
                }
            }
            // The alert list is attached even when it failed validation; the error itself is in
            // errorMessage.
            transaction.setAlertDetailsListTO(payAlertDetailsListTO);
        }

        // Both addresses are attached even when the record filled none of their fields.
        transaction.setBankAddressTO(bankAddressTO);
        transaction.setOwnerAddressTO(ownerAddressTO);
        // validateTransaction changes and returns the same object.
        return validateTransaction(transaction);
    }

    private boolean checkIfPayAlertEnabledOnInstrument(String benCode) {
        // Sets the screen message directly, not errorMessage, when no instrument exists for the
        // country.
        List<InstrumentTO> instruments = getListOfInstruments(benCode);
        if (instruments.size() == 0) {
            String[] params = {BEN_CODE + benCode};
            setMessage(new SBMessage(0,
                    "ERRnoInstrumentsFound", params));
            return false;
        }
        // Reads the first transaction type of the first instrument.
        InstrumentTransactionTypeTO instrumentTransactionType =
                instruments.get(0).getInstrumentTransactionTypeTOs().get(0);
        // Needs exactly one instrument: two instruments give false even when the first one allows
        // pay alerts.
        return ENABLED_PAYALERTS.equalsIgnoreCase(instrumentTransactionType.getPayAlerts()) &&
                instruments.size() == 1;
    }

    private TransactionCRUDTO validateTransaction(TransactionCRUDTO trx) {
        // A transaction with a CDI number carries no account details
        if (trx.getCdiNumber() != null) {

            // A transaction with a CDI number keeps the CDI fields and drops the account number,
            // sort code and BIC.
            trx.setAccountNumber(null);
            trx.setBranchSortCode(null);
            trx.setInternationalBankCode(null);
        } else {
            // Without a CDI number, the CDI name is dropped instead.
            trx.setCdiName(null);
        }
        if (trx.getAccountTypeDescription() == null) {
            trx.setAccountTypeDescription(DEFAULT_ACCOUNT_TYPE_DESCRIPTION);
        }

        // Every mapped transaction gets the lowercased extension of the chosen file name.
        trx.setFileType(getFileType());

        return trx;

    }

    /**
     * Method validates whether payAlerts are enabled or not based on the
     * agreement, the permission, the CPT flag and the instrument.
     *
     * @param benCode
     * @return boolean
     */
    private boolean isPayAlertsEnabled(String benCode) {
        // The checks run left to right and stop at the first false: agreement flag, permission,
        // the unboxed payAlertsEnabledCPT, then the instrument lookup, which may set a screen
        // message.
        return isPayAlertEnabledOnAgreement() &&
                AccessPermissionsSingleton.getInstance().hasPermission(
                        PERMISSION)
                        && getPayAlertsEnabledCPT() && checkIfPayAlertEnabledOnInstrument(benCode);
    }

    private boolean validateNumberOfTrxAndBopCodes() {
        // Uses the ordering country for the lookup, through getListOfInstruments(null).
        setMaxOfTransactions();
        // As in validateFields, a limit of 0 means no instrument has a limit and the count is not
        // checked.
        if (uploadedTxList.size() > maxOfTransactions && maxOfTransactions != 0) {
            showInformationMessage("ERRMaximumAmountofTransactions", String.valueOf(maxOfTransactions));
            return false;
        }
        // Same BoP limit and dialog as validateFields.
        if (getMaxBoPCodesCount() > MAX_BOP_CODES_COUNT) {
            SBI18NDisplayDialog.showI18NErrorDialog(this,
                    "PAY_ERRMaximumNumberOfBoPCodes",
                    "INIerror");
            return false;
        }
        return true;
    }

    private void setMaxOfTransactions() {
        // Reset first; the largest non-null instrument limit wins, and 0 means no limit was found.
        maxOfTransactions = 0;
        for (InstrumentTO instr : getListOfInstruments(null)) {
            if (instr.getMaxCreditTransactionsAllowed() != null
                    && instr.getMaxCreditTransactionsAllowed() > maxOfTransactions) {
                maxOfTransactions = instr.getMaxCreditTransactionsAllowed();
            }
        }
    }

    private List<InstrumentTO> getListOfInstruments(String benCode) {
        // A null benCode falls back to the ordering account's country.
        String bencountryCode = benCode != null ? benCode : orderingAccCountryCode;
        return getInstrumentResolver()
                .getListOfThirdPartyTransferInstruments(getSelectedAccountId(),
                getSelectedTransferCurrency(), getSelectedServiceLevel(),
                bencountryCode);
    }

    private String getFileType() {
        // Text after the last dot, lowercased: "Pay.CSV" gives "csv", and a name with no dot gives
        // the whole name.
        return strFileName.substring(strFileName.lastIndexOf('.') + 1).toLowerCase();
    }

    private AlertDetailsTO buildPayAlert(
            Map<String, RecordObject> data) {
        // Reads the four PayAlerts*1 fields; a missing field becomes "" so validation sees an
        // empty string instead of null.
        AlertDetailsTO payAlert = new AlertDetailsTO();
        RecordObject notify = data.get("PayAlertsNotify1");
        RecordObject titleAndName = data.get("PayAlertsTitleName1");
        RecordObject alertType = data.get("PayAlertsAlertType1");
        RecordObject emailOrNumber = data.get("PayAlertsAddressNumber1");
        payAlert.setNotify(notify != null ? notify.getValue() : "");
        payAlert.setTitleAndName(titleAndName != null ? titleAndName.getValue()
                : "");
        payAlert.setAlertType(alertType != null ? alertType.getValue() : "");
        payAlert.setEmailOrNumber(emailOrNumber != null ? emailOrNumber
                .getValue() : "");
        return payAlert;
    }

    private String validatePayAlertsList(AlertDetailsListTO payAlertDetailListTO) {
        // Checks each alert that has any field filled and returns the name of its first warning,
        // or null. Alerts with all four fields empty are skipped.
        Set<String> payAlertTypes = new HashSet<>();
        payAlertTypes.add(EMAIL_TYPE);
        payAlertTypes.add(FAX_TYPE);
        payAlertTypes.add(SMS_TYPE);
        Set<String> notifyTypes = new HashSet<>();
        notifyTypes.add(YES_NOTIFY);
        notifyTypes.add(NO_NOTIFY);
        // Addresses already seen, kept across the alerts of this list to find duplicates.
        List<String> emailList = new ArrayList<>();
        List<String> numberList = new ArrayList<>();
        Boolean duplicateEmailEntry = false;
        Boolean duplicateMobileEntry = false;
        for (AlertDetailsTO payAlertDetailsTO : payAlertDetailListTO.getAlertDetailsList()) {

            String bPayAlertType =
                    payAlertDetailsTO.getAlertType() != null ? payAlertDetailsTO
                    .getAlertType()
                    : "";
            String bNotify =
                    payAlertDetailsTO.getNotify() != null ? payAlertDetailsTO
                    .getNotify()
                    : "";
            String bTitleAndName =
                    payAlertDetailsTO.getTitleAndName() != null ? payAlertDetailsTO
                    .getTitleAndName()
                    : "";
            String bAddressOrNumber =
                    payAlertDetailsTO.getEmailOrNumber() != null ? payAlertDetailsTO
                    .getEmailOrNumber()
                    : "";

            // Length checks come first: type and notify at most 1 character, title and name at
            // most 30.
            if (!bPayAlertType.isEmpty() || !bNotify.isEmpty()
                    || !bTitleAndName.isEmpty()
                    || !bAddressOrNumber.isEmpty()) {
                if (bPayAlertType != null && bPayAlertType.length() > 1) {
                    return UploadFileWarnings.payAlertsLengthExceed.toString();
                }
                if (bNotify != null && bNotify.length() > 1) {
                    return UploadFileWarnings.notifyLengthExceed.toString();
                }
                if (bTitleAndName != null
                        && bTitleAndName.length() > 30) {
                    return UploadFileWarnings.titleAndNameLengthExceed.toString();
                }
                if (EMAIL_TYPE.equalsIgnoreCase(bPayAlertType)) {
                    if (bAddressOrNumber.length() < MIN_CHAR_FOR_ADDRESS) {
                        return UploadFileWarnings.addressOrNumberLengthIncorrect.toString();
                    } else if (bAddressOrNumber.length() > MAX_CHAR_FOR_ADDRESS) {
                        return UploadFileWarnings.addressOrNumberLengthExceed.toString();
                    }

                } else {
                    if (bAddressOrNumber.length() < MIN_CHAR_FOR_FAX_SMS) {
                        return UploadFileWarnings.addressOrNumberLengthIncorrect.toString();
                    } else if (bAddressOrNumber.length() > MAX_CHAR_FOR_FAX_SMS) {
                        return UploadFileWarnings.addressOrNumberLengthExceed.toString();
                    }
                }

                // A type outside E, F and S gives payAlertTypeNotMatched if notify is filled,
                // payAlertTypeInvalid if title and address are both filled, and otherwise no type
                // warning.
                if (bPayAlertType != null && bPayAlertType.length() > 0) {
                    if (payAlertTypes.contains(bPayAlertType.toUpperCase())) {
                        payAlertDetailsTO.setAlertType(bPayAlertType);
                        // Fax and SMS addresses must pass the phone check; a failing fax gives
                        // invalidFaxNumber and a failing SMS gives invalidMobileNumber.
                        if (!bPayAlertType.equalsIgnoreCase(EMAIL_TYPE)) {
                            if (bAddressOrNumber != null) {
                                boolean isValidNumber = RegExpressions
                                        .isValidPhoneNumber(bAddressOrNumber);
                                if (isValidNumber) {
                                    // Once a duplicate is seen the flag stays true, and the
                                    // address is not added again.
                                    duplicateMobileEntry = duplicateMobileEntry ? duplicateMobileEntry
                                            : numberList.contains(payAlertDetailsTO.getEmailOrNumber());
                                    payAlertDetailsTO.setEmailOrNumber(bAddressOrNumber);
                                    if (!duplicateMobileEntry) {
                                        numberList.add(bAddressOrNumber);
                                    }
                                } else if (bPayAlertType.equalsIgnoreCase(FAX_TYPE)) {
                                    return UploadFileWarnings.invalidFaxNumber.toString();
                                } else if (bPayAlertType.equalsIgnoreCase(SMS_TYPE)) {
                                    return UploadFileWarnings.invalidMobileNumber.toString();
                                }
                            }
                        } else {
                            if (bAddressOrNumber != null) {
                                // Only 0 counts as valid and only 1 is reported as invalid; any
                                // other result neither records the address nor raises a warning.
                                final int validEmail = RegExpressions
                                        .isValidEmailAddress(bAddressOrNumber);
                                if (validEmail == 0) {
                                    duplicateEmailEntry = duplicateEmailEntry ? duplicateEmailEntry
                                            : emailList.contains(payAlertDetailsTO.getEmailOrNumber());
                                    payAlertDetailsTO.setEmailOrNumber(bAddressOrNumber);
                                    if (!duplicateEmailEntry) {
                                        emailList.add(bAddressOrNumber);
                                    }
                                } else if (validEmail == 1) {
                                    return UploadFileWarnings.invalidEmailAddress.toString();
                                }
                            }
                        }
                    } else if (!bNotify.isEmpty()) {
                        // A filled notify value cannot stand next to an unrecognized alert type.
                        return UploadFileWarnings.payAlertTypeNotMatched.toString();
                    } else if (!bTitleAndName.isEmpty() && !bAddressOrNumber.isEmpty()) {
                        return UploadFileWarnings.payAlertTypeInvalid.toString();
                    }
                }
                if (bNotify == null && payAlertTypes == null) {
                    return UploadFileWarnings.payAlertTypeNotMatched.toString();
                }
                // Notify must be Y or N in any case; the value is stored as written.
                if (bNotify != null && bNotify.length() > 0) {
                    if (!notifyTypes.contains(bNotify.toUpperCase())) {
                        return UploadFileWarnings.notifyTypeNotMatched.toString();
                    }
                    payAlertDetailsTO.setNotify(bNotify);
                }
                if (bTitleAndName != null && bTitleAndName.length() > 0) {
                    payAlertDetailsTO.setTitleAndName(bTitleAndName);
                }

                // When the other three fields are filled and notify is empty, notify defaults to
                // "N": "S", "", "Mr X", "0821234567" is stored with notify "N".
                if (payAlertDetailsTO.getNotify().isEmpty() && !payAlertDetailsTO.getAlertType().isEmpty()
                        && !payAlertDetailsTO.getTitleAndName().isEmpty()
                        && !payAlertDetailsTO.getEmailOrNumber().isEmpty()) {
                    payAlertDetailsTO.setNotify("N");
                }

                // Duplicates are reported only after all other checks on the current alert have
                // passed.
                if (duplicateEmailEntry || duplicateMobileEntry) {
                    return UploadFileWarnings.duplicateEmailONumber.toString();
                }
            }
        }

        // Null means every filled alert passed.
        return null;
    }

    private boolean setPayAlertsErrorMessages(Set<String> warningsOfPayAlerts) {
        // An empty set, or a set with no known warning names, returns true with no dialog.
        if (warningsOfPayAlerts.size() > 0) {
            ArrayList<SBMessage> errorMessages = new ArrayList<>();
            errorMessages = validatePayAlertFields(warningsOfPayAlerts);
            // All the messages are shown together in one dialog with a single OK button, and the
            // upload is then refused.
            if (errorMessages.size() > 0) {
                SBI18NDisplayDialog.showI18NOptionsDialog(errorMessages,
                        "INIerror",
                        0,
                        0,
                        new String[]{"PAY_INIok"});
                return false;
            }
        }
        return true;
    }

}
