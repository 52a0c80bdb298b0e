/*
 * Builds a Swing panel for importing a file of collection transactions, in one of two ways chosen
 * by the template combo box. With the first entry selected, the Import button's listener reads a
 * csv or txt file into a TransactionCRUDTO, adds instrument data from the resolver and sends it to
 * the flow controller's "FetchImportTransactions" service, which validates it and returns an
 * InstructionCRUDTO or issues. With any later entry, validateScreen for the Import action parses
 * the file on the client with a FileMapperService built from the chosen template, and turns each
 * record into a TransactionCRUDTO. Both paths leave the result in instructionCRUDTO and any
 * failure as a message key in errorMsg with errorParams, which validateScreen reports. The caller
 * sets the country code, service level, credit account, currency and instrument resolver before an
 * import, because request building reads them.
 */
package za.co.sb.payments.client.collection.view;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.lang.StringUtils;
import org.mapstruct.factory.Mappers;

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
import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;
import za.co.sb.core.common.to.IssueLogTO;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.filemapper.to.FileMapperImportTransacionQueryTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestListQueryTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestListTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.payments.collectionservice.cva.to.BatchFileUploadCRUDTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionCRUDTO;
import za.co.sb.payments.collectionservice.cva.to.InstrumentTO;
import za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO;
import za.co.sb.payments.common.client.utils.ClientLocalizationProvider;
import za.co.sb.payments.common.client.utils.PaymentFeatureToggleConstants;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.common.utils.payments.export.util.batch.ExportUtils;
import za.co.sb.payments.common.utils.payments.export.util.batch.OtherFileFilter;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverCollection;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.MultipleInstrumentFoundException;
import za.co.sb.payments.cva.utils.instrumentresolver.exceptions.NoInstrumentFoundException;
import za.co.sb.payments.interfacemapper.CollectionServiceMapper;
import za.co.sb.platform.common.utils.filemapper.FileMapperErrorMessageUtils;
import za.co.sb.platform.common.utils.filemapper.account.AccountTrimmer;
import za.co.sb.platform.common.utils.filemapper.exception.FileMapperInvalidFormatException;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperRecordError;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperService;
import za.co.sb.platform.common.utils.filemapper.mapping.FileMapperServiceUtils;
import za.co.sb.platform.common.utils.filemapper.mapping.RecordObject;

public class ImportTransactionPopup extends SBPanel implements ScreenComponent {

   /**
    * Converts what the instrument resolver returns into InstrumentTO objects, for both the
    * single-instrument and the list lookups at the end of the class.
    */
   private static final CollectionServiceMapper MAPPER = Mappers.getMapper(CollectionServiceMapper.class);

   /**
    * Action name of the Import button; notifyAction and validateScreen compare incoming actions
    * with it.
    */
   private static final String IMPORT_ACTION = "Import";

   /**
    * Fired by buildErrorMessage and by retreiveFileData after a failed validation, so that
    * navigation leaves the Import action.
    */
   private static final String GO_BACK_ACTION = "GoBack";

   /**
    * Action name of the Cancel button; validateScreen asks the user to confirm it.
    */
   private static final String CLOSE = "Close";

   /**
    * Compared ignoring case with each instrument's mixed-counterparty flag in setMixCtrptyAllowed.
    */
   private static final String YES = "YES";

   /**
    * Sent as the international bank code of every import whose country code is NAMIBIA, in place
    * of an instrument's own BIC.
    */
   private static final String BIC_NAMIBIA = "SBNMNANX";

   /**
    * Compared ignoring case with getCountryCode() to choose the multi-instrument branch of
    * setMixCtrptyAllowed.
    */
   private static final String NAMIBIA = "NA";

   /**
    * Prefix of a localization key; for an import whose BIC passes isMozImport, a raw error
    * parameter is replaced by the text stored under this prefix plus that parameter.
    */
   private static final String PAY_ERR_IMPORT_TRANSACTION = "PAY_INIimportTransaction.";

   /**
    * The logger to use for all statements in this class.
    */
   private static final Logger LOG = LoggerFactory.getLoggerComponent().getLogger(
                                                                                  ImportTransactionPopup.class.getName());
   private static final long serialVersionUID = 1L;

   /**
    * Largest file size, in megabytes, that mapFile accepts for a template import.
    */
   private static final int FILE_MAPPER_LIMIT_SIZE_MB = 100;

   /**
    * 100 * 1024 * 1024 = 104,857,600 bytes, which still fits in an int; a file of 104,857,601
    * bytes or more is rejected before any template is fetched.
    */
   private static final int FILE_MAPPER_LIMIT_SIZE = FILE_MAPPER_LIMIT_SIZE_MB * 1024 * 1024;

   /**
    * Parameter array for the size-limit message, holding the text "100".
    */
   private static final String[] FILE_MAPPER_SIZE_LIMIT_PARAMS = {String.valueOf(FILE_MAPPER_LIMIT_SIZE_MB)};

   /**
    * The .dat, .fil and .dwn filters are offered for every template import besides the filter for
    * the template's own input format.
    */
   private static final String FILEMAPPER_DAT_EXT = "dat";

   private static final String FILEMAPPER_FIL_EXT = "fil";

   private static final String FILEMAPPER_DWN_EXT = "dwn";

   /**
    * Localizes the parameters of a mapper record error before they are shown.
    */
   private static final FileMapperErrorMessageUtils ERROR_UTILS = new FileMapperErrorMessageUtils(ClientLocalizationProvider.INSTANCE);

   /*
    * The button and panels components
    */
   private SBI18NButton btnBrowse = null;

   private SBNavButton btnImport = null;

   private SBNavButton btnCancel = null;

   private SBPanel pnlBrowse = null;

   private SBPanel pnlImportnCancel = null;

   private SBTextField txtBrowsePath = null;

   private JLabel templateLabel = null;

   private SBJComboBox cbxTemplates = null;

   private SBPanel pnlNote = null;

   /**
    * The CRUDTOs for passing of the data.
    */
   private BatchFileUploadCRUDTO batchFileUploadCRUDTO = null;

   /**
    * Response of the "FetchImportTransactions" service; fetchInitializationData replaces it with
    * an empty InstructionCRUDTO.
    */
   private InstructionCRUDTO recievedInstructionCRUDTO = null;

   /**
    * Result handed to the caller: the service response on a successful csv/txt import, or a new
    * instruction built by mapFile on a successful template import.
    */
   private InstructionCRUDTO instructionCRUDTO = null;

   /**
    * The File Chooser.
    */
   private JFileChooser chooser = null;

   /**
    * Last file approved in the chooser, kept even when its type is rejected; Import stays disabled
    * in that case.
    */
   private File selectedFile = null;

   /**
    * The file type from file name to analyze.
    */
   private String strFileType = null;

   /**
    * The file name of the selected file.
    */
   private String strFileName = null;

   /**
    * Copied from the service response on the csv/txt path only; mapFile marks its own instruction
    * instead.
    */
   private boolean schemaValidated = false;

   /**
    * Message key of the last failure; while it is non-null, validateScreen shows it and refuses to
    * leave the screen on the csv/txt path.
    */
   private String errorMsg = null;

   private String countryCode = null;

   private String[] errorParams = null;

   /**
    * Last of the Close, Import or GoBack actions passed to notifyAction.
    */
   private String returnAction = null;

   /**
    * Templates fetched when the combo box is built; combo index i (i > 0) maps to list entry i -
    * 1, because index 0 is BUSINESS_ONLINE_FORMAT.
    */
   private FileMapperTemplateRequestListTO activeTemplatesList = null;

   /**
    * First record error raised during mapping; once set, the record handler adds no further
    * transactions.
    */
   private FileMapperRecordError error;

   /**
    * Filled by the record handler during one mapFile run and replaced at the start of the next.
    */
   private List<TransactionCRUDTO> transactionCRUDOs = null;

   /**
    * Template used by the current mapping run; convertRecordToTransaction reads its decimal count,
    * so it is fetched before the file is processed.
    */
   private FileMapperTemplateTO fileMapperTemplateTO = null;

   /* File extensions for ImportTransactions */
   protected static final String[] XML_EXT = {"xml"};

   protected static final String[] XLS_EXT = {"xls", "xlsx"};

   public static final String XML_DESCRIPTION = ".xml";

   public static final String XLS_DESCRIPTION = ".xls";

   /**
    * A branch sort code of at most this many characters makes convertRecordToTransaction clear the
    * intermediary bank code.
    */
   private static final int BRANCH_SORT_CODE_LENGTH = 6;

   /**
    * An intermediary bank code of at least this many characters makes convertRecordToTransaction
    * clear the branch sort code.
    */
   private static final int INTERMEDIARY_BANK_SORT_CODE = 8;

   /**
    * Counts transactions, not money: 9999 mapped records pass, and 10000 are rejected with
    * PAY_ERRMaximumAmountofTransactions.
    */
   private static final int TRANSACTION_AMMOUNT_LIMIT = 9999;

   /**
    * Passed to both instrument lookups as the debtor country.
    */
   private String selectedDebtorCountryCode = null;

   /**
    * Passed to the instrument lookups and used to set the acCollection flag of the csv/txt
    * request.
    */
   private String serviceLevel = null;

   /**
    * Credit account used to resolve the collection instrument.
    */
   private Long creditAccountId;

   private String transferCurrency = null;

   /**
    * Transient, so it is not serialized with the panel; it is set through the setter before an
    * import resolves instruments.
    */
   private transient InstrumentResolverCollection instrumentResolver = null;

   /**
    * Read once when the class loads and always placed first in the combo box, where it selects the
    * csv/txt path.
    */
   private static final String BUSINESS_ONLINE_FORMAT = Internationalizer.getInstance().retrieveValue("INIBOLFormat");

   /**
    * True when any template after the first combo entry is selected; both button listeners
    * recompute it on each click.
    */
   private boolean isCustomerImport = false;

   private void initialize() {
      // Stacks the note, browse and button panels in one column, each with its own row and insets.
      GridBagConstraints gcNotePnl = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,
                                                            new Insets(5, 5, 5, 5), 0, 0);
      GridBagConstraints gcSpacer = new GridBagConstraints();
      gcSpacer.insets = new Insets(0, 5, 5, 5);
      gcSpacer.gridx = 0;
      gcSpacer.gridy = 1;
      gcSpacer.anchor = GridBagConstraints.WEST;
      gcSpacer.weightx = 1.0;
      gcSpacer.weighty = 1.0;
      gcSpacer.fill = GridBagConstraints.BOTH;
      GridBagConstraints gcBrowsePnl = new GridBagConstraints();
      gcBrowsePnl.insets = new Insets(0, 5, 5, 5);
      gcBrowsePnl.gridx = 0;
      gcBrowsePnl.gridy = 2;
      gcBrowsePnl.anchor = GridBagConstraints.WEST;
      gcBrowsePnl.weightx = 1.0;
      gcBrowsePnl.weighty = 1.0;
      gcBrowsePnl.fill = GridBagConstraints.BOTH;
      GridBagConstraints gcImportCancelPnl = new GridBagConstraints();
      gcImportCancelPnl.insets = new Insets(5, 5, 5, 5);
      gcImportCancelPnl.gridx = 0;
      gcImportCancelPnl.gridy = 3;
      gcImportCancelPnl.anchor = GridBagConstraints.NORTHWEST;
      gcImportCancelPnl.weightx = 1.0;
      gcImportCancelPnl.fill = GridBagConstraints.HORIZONTAL;
      setLayout(new GridBagLayout());
      add(getPnlNote(), gcNotePnl);
      add(getPnlBrowse(), gcBrowsePnl);
      add(getPnlImportnCancel(), gcImportCancelPnl);
   }

   /**
    * Method for the initialization of the layout elements.
    */
   public void initializeAndLayoutComponents() {
      // initialize creates the buttons through their getters, and addListeners then uses the
      // btnBrowse and btnImport fields directly, so this order must be kept.
      initialize();
      addListeners();
   }

   /**
    * Resets the received instruction; no initialization data is returned.
    */
   @Override
   public Object fetchInitializationData() {
      // An empty instruction replaces any earlier response so a stale result is not reused.
      recievedInstructionCRUDTO = new InstructionCRUDTO();
      return null;
   }

   public void setInitializationDataOnScreen(Object dataFromFetch) {
      // Import stays disabled until the Browse listener approves a file of an accepted type.
      btnImport.setEnabled(false);
   }

   /**
    * Returns the CRUDTO that holds the data for the screen.
    */
   @Override
   public AbstractCRUDTO getCRUDTO() {
      return batchFileUploadCRUDTO;
   }

   /**
    * Getter for the Panel.
    */
   public SBPanel getPnlImportnCancel() {
      // Built once; Import sits in column 0, Cancel in column 1 with a 225-pixel left inset, and
      // the filler label in column 2 takes all spare width.
      if (pnlImportnCancel == null) {
         pnlImportnCancel = new SBPanel();
         pnlImportnCancel.setLayout(new GridBagLayout());
         GridBagConstraints gcImportBtn = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                                                 GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
         pnlImportnCancel.add(getBtnImport(), gcImportBtn);

         GridBagConstraints gcFiller = new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                                              GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
         pnlImportnCancel.add(new SBLabel(), gcFiller);

         GridBagConstraints gcCancelBtn = new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
                                                                 new Insets(0, 225, 0, 0), 0, 0);
         pnlImportnCancel.add(getBtnCancel(), gcCancelBtn);
      }

      return pnlImportnCancel;
   }

   /**
    * Getter for the Panel
    */
   private SBPanel getPnlBrowse() {
      // Built once; the Browse button and path field form column 0 and the template label and
      // combo box form column 1, while the weighted filler label takes spare space.
      if (pnlBrowse == null) {
         final GridBagConstraints gcBrowseBtn = new GridBagConstraints();
         gcBrowseBtn.insets = new Insets(10, 5, 0, 5);
         gcBrowseBtn.gridx = 0;
         gcBrowseBtn.gridy = 0;
         gcBrowseBtn.gridheight = 1;
         gcBrowseBtn.gridwidth = 1;
         gcBrowseBtn.anchor = GridBagConstraints.NORTHWEST;
         gcBrowseBtn.fill = GridBagConstraints.NONE;
         gcBrowseBtn.weightx = 0.0;
         gcBrowseBtn.weighty = 0.0;

         final GridBagConstraints gcPathField = new GridBagConstraints();
         gcPathField.insets = new Insets(0, 5, 10, 5);
         gcPathField.gridx = 0;
         gcPathField.gridy = 1;
         gcPathField.gridheight = 1;
         gcPathField.gridwidth = 1;
         gcPathField.anchor = GridBagConstraints.NORTHWEST;
         gcPathField.fill = GridBagConstraints.NONE;
         gcPathField.weightx = 0.0;
         gcPathField.weighty = 0.0;

         final GridBagConstraints gcTemplateLabel = new GridBagConstraints();
         gcTemplateLabel.insets = new Insets(5, 5, 5, 5);
         gcTemplateLabel.gridx = 1;
         gcTemplateLabel.gridy = 0;
         gcTemplateLabel.gridheight = 1;
         gcTemplateLabel.gridwidth = 1;
         gcTemplateLabel.anchor = GridBagConstraints.NORTHWEST;
         gcTemplateLabel.fill = GridBagConstraints.NONE;
         gcTemplateLabel.weightx = 0.0;
         gcTemplateLabel.weighty = 0.0;

         final GridBagConstraints gcTemplateCombo = new GridBagConstraints();
         gcTemplateCombo.insets = new Insets(0, 5, 5, 5);
         gcTemplateCombo.gridx = 1;
         gcTemplateCombo.gridy = 1;
         gcTemplateCombo.gridheight = 1;
         gcTemplateCombo.gridwidth = 1;
         gcTemplateCombo.anchor = GridBagConstraints.NORTHWEST;
         gcTemplateCombo.fill = GridBagConstraints.NONE;
         gcTemplateCombo.weighty = 0.0;
         gcTemplateCombo.weightx = 0.0;

         pnlBrowse = new SBPanel();
         pnlBrowse.setBorder(new SBI18NTitledBorder("INIselectFileToImport"));
         pnlBrowse.setLayout(new GridBagLayout());
         pnlBrowse.add(getBtnBrowse(), gcBrowseBtn);
         pnlBrowse.add(getBrowseTxtField(), gcPathField);
         pnlBrowse.add(getTemplateLabel(), gcTemplateLabel);
         pnlBrowse.add(getTemplatesComboBox(), gcTemplateCombo);

         GridBagConstraints gcFiller = new GridBagConstraints(0, 0, 1, 4, 1, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                                                              new Insets(0, 0, 0, 0), 0, 0);
         pnlBrowse.add(new SBLabel(), gcFiller);
      }
      return pnlBrowse;
   }

   /**
    * Getter for the Panel
    */
   private SBPanel getPnlNote() {
      if (pnlNote == null) {
         pnlNote = new SBPanel();
         pnlNote.setLayout(new GridBagLayout());

         GridBagConstraints gcFiller = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,
                                                              new Insets(0, 0, 0, 0), 0, 0);
         pnlNote.add(new SBLabel(), gcFiller);
      }
      return pnlNote;
   }

   /**
    * Getter for the Button
    */
   private SBI18NButton getBtnBrowse() {
      if (btnBrowse == null) {
         // A fixed 100 by 22 size keeps the button the same width as Import and Cancel.
         btnBrowse = new SBI18NButton("INIbrowse");
         final Dimension dimension = new Dimension(100, 22);
         btnBrowse.setSize(dimension);
         btnBrowse.setPreferredSize(dimension);
         btnBrowse.setMaximumSize(dimension);
         btnBrowse.setMinimumSize(dimension);
      }
      return btnBrowse;
   }

   /**
    * Getter for the path text field
    */
   private SBTextField getBrowseTxtField() {
      if (txtBrowsePath == null) {
         // The field only shows the path of an accepted file; setTextData writes it and clears it
         // when a chosen file is rejected.
         txtBrowsePath = new SBTextField("txtBrowsePath");
         final Dimension dimension = new Dimension(400, 22);
         txtBrowsePath.setSize(dimension);
         txtBrowsePath.setPreferredSize(dimension);
         txtBrowsePath.setMaximumSize(dimension);
         txtBrowsePath.setMinimumSize(dimension);
      }
      return txtBrowsePath;
   }

   private SBNavButton getBtnCancel() {
      if (btnCancel == null) {
         btnCancel = new SBNavButton(CLOSE, "INIcancel");
         final Dimension dimension = new Dimension(100, 22);
         btnCancel.setSize(dimension);
         btnCancel.setPreferredSize(dimension);
         btnCancel.setMaximumSize(dimension);
         btnCancel.setMinimumSize(dimension);
      }
      return btnCancel;
   }

   private SBNavButton getBtnImport() {
      if (btnImport == null) {
         // The button carries the Import action name, so pressing it also notifies navigation with
         // that action.
         btnImport = new SBNavButton(IMPORT_ACTION, "PAY_INIimport");
         final Dimension dimension = new Dimension(100, 22);
         btnImport.setSize(dimension);
         btnImport.setPreferredSize(dimension);
         btnImport.setMaximumSize(dimension);
         btnImport.setMinimumSize(dimension);
      }
      return btnImport;
   }

   private JLabel getTemplateLabel() {
      if (templateLabel == null) {
         templateLabel = new JLabel("Template");
      }
      return templateLabel;
   }

   private SBJComboBox getTemplatesComboBox() {
      if (cbxTemplates == null) {
         // All four sizes are set to 150 by 22 so the layout neither stretches nor shrinks the
         // combo box.
         cbxTemplates = new SBJComboBox();
         cbxTemplates.setPreferredSize(new Dimension(150, 22));
         cbxTemplates.setMaximumSize(new Dimension(150, 22));
         cbxTemplates.setMinimumSize(new Dimension(150, 22));
         cbxTemplates.setSize(new Dimension(150, 22));

         // Fetches the templates from the server only on the first call, and the item order must
         // match activeTemplatesList with an offset of one.
         final ArrayList<String> templates = getActiveTemplates();

         for (String item : templates) {
            cbxTemplates.addItem(item);
         }
      }
      return cbxTemplates;
   }

   /**
    * Add listeners to the buttons.
    */

   protected void addListeners() {

      /* Browse button opens the File Chooser */
      btnBrowse.addActionListener(evt -> {
         // Read at each click, because the user may change the template between browsing and
         // importing.
         isCustomerImport = getTemplatesComboBox().getSelectedIndex() > 0;
         resetMessage();
         // A new chooser is made on each click so its filters match the template selected at that
         // moment.
         chooser = new JFileChooser();
         chooser.setFileHidingEnabled(false);
         chooser.setMultiSelectionEnabled(true);
         chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
         chooser.setDialogType(JFileChooser.OPEN_DIALOG);

         // Hides the accept-all file filter
         chooser.setAcceptAllFileFilterUsed(false);

         if (isCustomerImport) {
            // The template's input format is lowercased for the filter; a template format "CSV"
            // gives a ".csv" filter that accepts csv files.
            final String ext = ((FileMapperTemplateRequestTO) activeTemplatesList.getList().get(getTemplatesComboBox().getSelectedIndex() - 1)).getInputFileFormat().toLowerCase();
            
            //Choosable file extension filter based on selected template
            chooser.addChoosableFileFilter(new FileNameExtensionFilter("." + ext, ext));
            
            chooser.addChoosableFileFilter(new FileNameExtensionFilter("." + FILEMAPPER_DAT_EXT, FILEMAPPER_DAT_EXT));
            
            chooser.addChoosableFileFilter(new FileNameExtensionFilter("." + FILEMAPPER_FIL_EXT, FILEMAPPER_FIL_EXT));
            
            chooser.addChoosableFileFilter(new FileNameExtensionFilter("." + FILEMAPPER_DWN_EXT, FILEMAPPER_DWN_EXT));
            // When the active filter of the chooser has the description "Other", the extension
            // check below is skipped.
            chooser.addChoosableFileFilter(new OtherFileFilter());
         } else {
            chooser.addChoosableFileFilter(new FileNameExtensionFilter(".csv", "csv"));
            chooser.addChoosableFileFilter(new FileNameExtensionFilter(".txt", "txt"));
         }

         final String dialogText = Internationalizer.getInstance().retrieveValue("PAY_INIchooseAFile");
         chooser.setDialogTitle(dialogText);
         if (chooser.showOpenDialog(ImportTransactionPopup.this) == JFileChooser.APPROVE_OPTION) {
            selectedFile = chooser.getSelectedFile();
            strFileName = selectedFile.getName();
            // The regex escapes the dot so the name is split at literal dots and the last part
            // becomes the type.
            final String[] arrSplit = strFileName.split("\\.");
            final int arrLength = arrSplit.length;
            strFileType = arrSplit[arrLength - 1];
            // The new file replaces an earlier one even when its type is rejected, so the earlier
            // path is cleared and Import waits for a file of an accepted type.
            setTextData("");
            btnImport.setEnabled(false);

            if (selectedFile.getAbsolutePath() != null) {
               // A template file is accepted when the "Other" filter was active or
               // ExportUtils.isCorrectExtention accepts its type; otherwise the path stays empty
               // and Import stays disabled.
               if (isCustomerImport && getTemplatesComboBox().getSelectedIndex() != 0) {
                 if ("Other".equalsIgnoreCase(chooser.getFileFilter().getDescription()) 
                       || ExportUtils.isCorrectExtention(strFileType)) {
                    setTextData(selectedFile.getAbsolutePath());
                    btnImport.setEnabled(true);
                 }
               } else if (!isCustomerImport && (strFileType.equalsIgnoreCase("csv") || strFileType.equalsIgnoreCase("txt"))) {
                  setTextData(selectedFile.getAbsolutePath());
                  btnImport.setEnabled(true);
               }
            }
         }
      });
      /* When Import button is clicked, execute the schema validation */

      btnImport.addActionListener(evt -> {
         // For a template import the listener only clears the message; the mapping runs in
         // validateScreen when the Import action arrives.
         isCustomerImport = getTemplatesComboBox().getSelectedIndex() > 0;
         resetMessage();
         try {
            if (!isCustomerImport) {
               retreiveFileData(selectedFile, strFileType);
            }
         } catch (final IOException e) {
            // retreiveFileData clears errorMsg before reading, so a read failure is only logged
            // and leaves no message for validateScreen.
            ImportTransactionPopup.LOG.warning("IOException in ImportTransactionPopup.actionPerformed()" + e.getMessage());

         }
      });

   }

   /**
    * Reads all lines and joins each with "\n", so "a\r\nb" becomes "a\nb\n" with a trailing
    * newline; FileReader decodes with the platform default charset.
    */
   private void retreiveFileData(File selectedFile, String strFileType) throws IOException {
      errorMsg = null;
      String line;
      final List transactionListString = new ArrayList();
      String msg = "";

      try (final FileReader fileReader = new FileReader(selectedFile);
           final BufferedReader bReader = new BufferedReader(fileReader)) {
         line = bReader.readLine();
         while (line != null) {
            transactionListString.add(line);
            msg += line + "\n";
            line = bReader.readLine();
         }
      }

      final TransactionCRUDTO tCRUDTO = new TransactionCRUDTO();
      tCRUDTO.setFileData(msg);
      tCRUDTO.setFileType(strFileType);
      tCRUDTO.setCountryCode(getCountryCode());
      // True when PaymentConstants.isDebiCheckServiceLevel accepts the current service level.
      tCRUDTO.setAcCollection(PaymentConstants.isDebiCheckServiceLevel(serviceLevel));

      // Runs before the service call so the instrument data goes with the request and its BIC is
      // available to isMozImport below.
      setMixCtrptyAllowed(tCRUDTO);

      recievedInstructionCRUDTO = (InstructionCRUDTO) FlowFactory.getInstance().getFlowController()
         .getTO("FetchImportTransactions", tCRUDTO);
      schemaValidated = recievedInstructionCRUDTO.getSchemaValidated();

      // Only the first issue of a failed validation is turned into a message key; a code not in
      // the switch leaves errorMsg null but still fires GoBack.
      if (!recievedInstructionCRUDTO.getSchemaValidated()) {
         if (recievedInstructionCRUDTO.getIssueLogTO().hasIssues()) {
            final IssueLogTO issueLogTO = recievedInstructionCRUDTO.getIssueLogTO();
            final List issues = issueLogTO.getIssues();
            if (recievedInstructionCRUDTO.getIssueLogTO().hasIssues()) {
               final IssueTO issueTO = (IssueTO) issues.get(0);
               errorParams = issueTO.getMessageParams();
               final String messageCode = issueTO.getMessageCode();
               final boolean isMoz = isMozImport(tCRUDTO.getInternationalBankCode());
               switch (messageCode) {
               case "2017":
                  errorMsg = "PAY_ERRInvalidContent";
                  break;
               case "880000":
                  errorMsg = "PAY_ERRincorrectFileFormatLineNo";
                  break;
               case "880007":
                  errorMsg = "PAY_ERRIncorrectFileversion";
                  break;
               case "880004":
                  errorMsg = "PAY_ERRAccountNameLength";
                  // For an import whose BIC passes isMozImport, code "880004" replaces the first
                  // parameter and code "880001" the second with its localized text.
                  if (isMoz) {
                     errorParams[0] = Internationalizer.getInstance().retrieveValue(PAY_ERR_IMPORT_TRANSACTION + errorParams[0]);
                  }
                  break;
               case "880001":
                  errorMsg = "PAY_ERRMandatoryField";
                  if (isMoz) {
                     errorParams[1] = Internationalizer.getInstance().retrieveValue(PAY_ERR_IMPORT_TRANSACTION + errorParams[1]);
                  }
                  break;
               case "880003":
                  errorMsg = "PAY_ERRMaximumAmountofTransactions";
                  break;
               default:
                  break;
               }
               // The issue list is emptied once its first issue has been read into errorMsg and
               // errorParams.
               issues.clear();
               FlowFactory.getInstance().getFlowController().fireAction(GO_BACK_ACTION);
            }
         }
      } else if (recievedInstructionCRUDTO.getDebitTransactions() != null && !recievedInstructionCRUDTO.getDebitTransactions().isEmpty()) {
         instructionCRUDTO = recievedInstructionCRUDTO;
      }

      // Re-enabled whatever the outcome, so the user can retry after a failure.
      btnImport.setEnabled(true);
   }

   /**
    * Fills the request's mixed-counterparty flag and bank code from the collection instruments,
    * with a separate rule for the NAMIBIA country code.
    */
   private void setMixCtrptyAllowed(TransactionCRUDTO tCRUDTO) {
      if (getCountryCode().equalsIgnoreCase(NAMIBIA)) {
         final List<InstrumentTO> instruments = getCurrentCollectionInstruments();

         String mixCounterParties = null;

         // The flag ends up holding an instrument's own text when any instrument says YES ignoring
         // case, else null; flags "NO", "yes", "NO" give "yes", and an empty list gives null.
         for (InstrumentTO instrumentTO : instruments) {
            mixCounterParties = (instrumentTO.getMixedCounterPartyCountriesAllowed().equalsIgnoreCase(YES)
               ? instrumentTO.getMixedCounterPartyCountriesAllowed() : mixCounterParties);
         }

         tCRUDTO.setMixedCounterPartyCountriesAllowed(mixCounterParties);
         tCRUDTO.setInternationalBankCode(BIC_NAMIBIA);
      } else {
         // Outside NAMIBIA one instrument decides; when none or several are found, the
         // cross-border, mixed-counterparty and bank code fields are left unset.
         final InstrumentTO instr = getCurrentInstrument();

         if (instr != null) {
            tCRUDTO.setDomXborder(instr.getDomXborder());
            tCRUDTO.setMixedCounterPartyCountriesAllowed(instr.getMixedCounterPartyCountriesAllowed());
            tCRUDTO.setInternationalBankCode(instr.getBic());
         }
      }
   }

   /**
    * Check if import is for Moz Debtor
    * @param bic
    * @return
    */
   private boolean isMozImport(String bic) {
      // The feature toggle is checked first, so the substring is not evaluated when it is off;
      // with it on, a BIC such as "ABCDMZMX" qualifies because characters 4 and 5 read "MZ".
      return FeatureToggleEnhanced.getInstance().isFeatureEnabled(PaymentFeatureToggleConstants.DEBTORCHANGESFORMOZQUERYTO)
         && bic != null && "MZ".equals(bic.substring(4,6));
   }
   /**
    * Set the text in the path field to absolute path.
    *
    * @param strText
    */
   private void setTextData(String strText) {
      txtBrowsePath.setText(strText);
   }

   /**
    * This method is called by the navigation and takes the name of the action to address the context of the action.
    */
   public void notifyAction(String action) {
      // Any action other than these three leaves returnAction unchanged.
      if (action.equalsIgnoreCase(CLOSE))
         setReturnAction(CLOSE);
      if (action.equalsIgnoreCase(IMPORT_ACTION))
         setReturnAction(IMPORT_ACTION);
      if (action.equalsIgnoreCase(GO_BACK_ACTION)) {
         setReturnAction(GO_BACK_ACTION);
      }

   }

   /**
    * Validations before leaving the screen.
    */
   public boolean validateScreen(String action) {

      // Cancel returns true only when the user picks the first option; choosing No or closing the
      // dialog keeps the screen open.
      if (action.equalsIgnoreCase(CLOSE)) {
         final SBMessage message = new SBMessage(2, "PAY_WRNcancel", new String[]{""});
         final String[] options = {"PAY_INIyes", "INIno"};
         final int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", JOptionPane.YES_NO_OPTION,
             JOptionPane.WARNING_MESSAGE, options);
         if (returnValue == JOptionPane.YES_OPTION) {
            return (true);
         } else {
            return (false);
         }

      }

      // A template import is validated by mapping the file here, and its result is returned
      // directly without reaching the errorMsg check below.
      if (IMPORT_ACTION.equals(action) && getTemplatesComboBox().getSelectedIndex() > 0) {
         return mapFile();
      }

      // On the csv/txt path, a message left by retreiveFileData blocks leaving the screen and is
      // shown with its parameters.
      if (errorMsg != null) {
         resetMessage();
         final SBMessage[] message = new SBMessage[1];
         message[0] = new SBMessage(0, errorMsg, errorParams);
         setMessage(message[0]);
         return false;
      }
      return true;
   }

   /**
    * @return the errorParams
    */
   public String[] getErrorParams() {
      return errorParams;
   }

   /**
    * @param errorParams to set
    */
   public void setErrorParams(String[] errorParams) {
      this.errorParams = errorParams;
   }

   /**
    * @return the errorMsg
    */
   public String getErrorMsg() {
      return errorMsg;
   }

   /**
    * @param errorMsg to set
    */
   public void setErrorMsg(String errorMsg) {
      this.errorMsg = errorMsg;
   }

   /**
    * @return the schemaValidated
    */
   public boolean isSchemaValidated() {
      return schemaValidated;
   }

   /**
    * @param schemaValidated to set
    */
   public void setSchemaValidated(boolean schemaValidated) {
      this.schemaValidated = schemaValidated;
   }

   /**
    * @return the countryCode
    */
   public String getCountryCode() {
      return countryCode;
   }

   /**
    * @param countryCode to set
    */
   public void setCountryCode(String countryCode) {
      this.countryCode = countryCode;
   }

   /**
    * @return the instructionCRUDTO
    */
   public InstructionCRUDTO getInstructionCRUDTO() {
      return instructionCRUDTO;
   }

   /**
    * @param instructionCRUDTO to set
    */
   public void setInstructionCRUDTO(InstructionCRUDTO instructionCRUDTO) {
      this.instructionCRUDTO = instructionCRUDTO;
   }

   public String getReturnAction() {
      return returnAction;
   }

   public void setReturnAction(String returnAction) {
      this.returnAction = returnAction;
   }

   public String getSelectedDebtorCountryCode() {
      return selectedDebtorCountryCode;
   }

   public void setSelectedDebtorCountryCode(String selectedDebtorCountryCode) {
      this.selectedDebtorCountryCode = selectedDebtorCountryCode;
   }

   public String getServiceLevel() {
      return serviceLevel;
   }

   public void setServiceLevel(String serviceLevel) {
      this.serviceLevel = serviceLevel;
   }

   public Long getCreditAccountId() {
      return creditAccountId;
   }

   public void setCreditAccountId(Long creditAccountId) {
      this.creditAccountId = creditAccountId;
   }

   public String getTransferCurrency() {
      return transferCurrency;
   }

   public void setTransferCurrency(String transferCurrency) {
      this.transferCurrency = transferCurrency;
   }

   public InstrumentResolverCollection getInstrumentResolver() {
      return instrumentResolver;
   }

   public void setInstrumentResolver(InstrumentResolverCollection instrumentResolver) {
      this.instrumentResolver = instrumentResolver;
   }

   /**
    * Replaces activeTemplatesList with the customer's active import templates from the
    * "ActiveFileMapperList" service and returns BUSINESS_ONLINE_FORMAT followed by their names in
    * list order.
    */
   private ArrayList<String> getActiveTemplates() {
      activeTemplatesList = new FileMapperTemplateRequestListTO();
      final FileMapperTemplateRequestListQueryTO params = new FileMapperTemplateRequestListQueryTO();
      params.setCustomerKey(UserSingleton.getCustomerKey());
      params.setSubType("CN");
      params.setType("IT");
      params.setDestination("I");  //only import template are needed here
      activeTemplatesList = (FileMapperTemplateRequestListTO) (Object) FlowFactory.getInstance().getFlowController()
         .getTO("ActiveFileMapperList", params);

      final ArrayList<String> activeTemplatesNamesList = new ArrayList<>();

      activeTemplatesNamesList.add(BUSINESS_ONLINE_FORMAT);
      for (int index = 0; index < activeTemplatesList.getList().size(); index++) {
         activeTemplatesNamesList.add(((FileMapperTemplateRequestTO) activeTemplatesList.getList().get(index)).getTemplateName());
      }

      return activeTemplatesNamesList;
   }

   protected boolean mapFile() {
      // The size check runs before the template is fetched, so an oversized file costs no server
      // call.
      if (FILE_MAPPER_LIMIT_SIZE < selectedFile.length()) {
         buildErrorMessage("PAY_ERRexceededFileSizeLimit", FILE_MAPPER_SIZE_LIMIT_PARAMS);
         return false;
      }

      // Both fields are reset on each run because the record handler below reads and appends to
      // them.
      error = null;
      transactionCRUDOs = new ArrayList<>();
      final FileMapperImportTransacionQueryTO query = new FileMapperImportTransacionQueryTO();

      // Combo index minus one selects the template entry, as in the Browse listener.
      query.setTemplateID(((FileMapperTemplateRequestTO) activeTemplatesList.getList().get(getTemplatesComboBox().getSelectedIndex() - 1)).getEntityKey());
      fileMapperTemplateTO = (FileMapperTemplateTO) (Object) FlowFactory.getInstance().getFlowController()
         .getTO("fetchFileMapperTemplate", query);
      final FileMapperService fileMapperService = FileMapperServiceUtils.getFileMapperService(fileMapperTemplateTO);
      // Runs for each parsed record: the first record with errors stores its first error, and from
      // then on every record is ignored.
      fileMapperService.setHandler(record -> {
         if (error != null) {
            return;
         }

         if (record.hasErrors()) {
            this.error = (FileMapperRecordError) record.getErrors().get(0);
            return;
         }

         final Map<String, RecordObject> data = record.getData();
         transactionCRUDOs.add(convertRecordToTransaction(data));
      });

      // The stream is closed by try-with-resources whether processing ends normally or with an
      // exception.
      try (FileInputStream input = new FileInputStream(selectedFile)) {
         fileMapperService.process(input);
      } catch (final FileMapperInvalidFormatException exception) {
         LOG.log(Level.WARNING, "Mapping failed", exception);
         buildErrorMessage("ERRFileWithIncorrectFileStructure", null);
         return false;
      } catch (final IOException exception) {
         throw new RuntimeException("The error occupired on ImportTransactionPopup.mapFile.fileMapperService.process", exception);
      }

      if (error != null) {
         // A record error without parameters gets an empty array so the localization helper always
         // receives one.
         buildErrorMessage(error.getKey(),
            ERROR_UTILS.getInternationalizedErrorMessageParams(error.getErrorMessageParams() == null ? new String[0] : error.getErrorMessageParams()));
         return false;
      }

      if (transactionCRUDOs.size() > TRANSACTION_AMMOUNT_LIMIT) {
         buildErrorMessage("PAY_ERRMaximumAmountofTransactions", null);
         return false;
      }

      // A new instruction marked as schema validated carries the mapped transactions to the
      // caller.
      instructionCRUDTO = new InstructionCRUDTO();
      instructionCRUDTO.setDebitTransactions(transactionCRUDOs);
      instructionCRUDTO.setSchemaValidated(true);

      return true;
   }

   /**
    * Builds one transaction from a record's fields; the first six field names match ignoring case,
    * while ClassOfEntry and LegacyCode must match exactly, and null values are skipped.
    */
   private TransactionCRUDTO convertRecordToTransaction(Map<String, RecordObject> data) {
      final TransactionCRUDTO transaction = new TransactionCRUDTO();
      for (Map.Entry<String, RecordObject> entry : data.entrySet()) {
         if (entry.getValue() == null) {
            continue;
         }

         if ("DebtorName".equalsIgnoreCase(entry.getKey())) {
            transaction.setAccountName(entry.getValue().getValue());
         }

         if ("DebtorAccountNumber".equalsIgnoreCase(entry.getKey())) {
            // The account number goes through AccountTrimmer before it is stored.
            transaction.setAccountNumber(AccountTrimmer.trim(entry.getValue().getValue()));
         }

         if ("TransferAmount".equalsIgnoreCase(entry.getKey())) {
            String value = entry.getValue().getValue();

            // The file holds the amount without a decimal point, and the template's decimal count
            // says where to insert one. For example, "12345" with 2 decimals becomes "123.45", and
            // "5" with 2 is first padded to "05" and becomes ".05", which BigDecimal reads as 0.05.
            // An empty value, or a count of 0, is parsed unchanged.
            if (fileMapperTemplateTO.getDecimalNumbers() > 0 && !value.isEmpty()) {
               value = StringUtils.leftPad(value, fileMapperTemplateTO.getDecimalNumbers(), '0');
               value = value.substring(0, value.length() - fileMapperTemplateTO.getDecimalNumbers()) + "."
                  + value.substring(value.length() - fileMapperTemplateTO.getDecimalNumbers(), value.length());
            }

            transaction.setAmount(new BigDecimal(value));
         }

         if ("DebtorReference".equalsIgnoreCase(entry.getKey())) {
            transaction.setDebtorReference(entry.getValue().getValue());
         }

         if ("DebtorBankSortCode".equalsIgnoreCase(entry.getKey())) {
            transaction.setBranchSortCode(entry.getValue().getValue());
         }

         if ("DebtorBankBicSwift".equalsIgnoreCase(entry.getKey())) {
            transaction.setInternationalBankCode(entry.getValue().getValue());
         }

         switch (entry.getKey()) {
            case "ClassOfEntry":
               transaction.setClassOfEntry(entry.getValue().getValue());
               break;
            case "LegacyCode":
               transaction.setLegacyCode(entry.getValue().getValue());
               break;
            default:
               break;
         }
      }

      // A branch sort code of six characters or fewer, such as "051001", clears the intermediary
      // bank code; only when the branch code is null or longer is the intermediary length checked.
      if (transaction.getBranchSortCode() != null && transaction.getBranchSortCode().length() <= BRANCH_SORT_CODE_LENGTH) {
         transaction.setIntermediaryBankCode(null);
      } else if (transaction.getIntermediaryBankCode() != null && transaction.getIntermediaryBankCode().length() >= INTERMEDIARY_BANK_SORT_CODE) {
         transaction.setBranchSortCode(null);
      }

      return transaction;
   }

   /**
    * Stores the message key and parameters for validateScreen and then fires GoBack.
    */
   private void buildErrorMessage(String errormessage, String[] params) {
      errorMsg = errormessage;
      errorParams = params;

      FlowFactory.getInstance().getFlowController().fireAction(GO_BACK_ACTION);
   }

   /**
    * Resolves the one instrument for the current account, currency, service level and debtor
    * country; none or several found both give null.
    */
   private InstrumentTO getCurrentInstrument() {

      try {
         return MAPPER.map(instrumentResolver.getCollectionInstrument(getCreditAccountId(), getTransferCurrency(), getServiceLevel(),
             selectedDebtorCountryCode));
      } catch (NoInstrumentFoundException | MultipleInstrumentFoundException e) {
         return null;
      }

   }

   /**
    * Returns the resolver's instruments for the same four values, or an empty list when none or
    * several are reported, which makes the NAMIBIA flag null.
    */
   private List<InstrumentTO> getCurrentCollectionInstruments() {
      try {
         return MAPPER.map(instrumentResolver.getCollectionCurrentInstrument(getCreditAccountId(), getTransferCurrency(),
             getServiceLevel(), selectedDebtorCountryCode));
      } catch (NoInstrumentFoundException | MultipleInstrumentFoundException e) {
         return Collections.emptyList();
      }
   }

}
