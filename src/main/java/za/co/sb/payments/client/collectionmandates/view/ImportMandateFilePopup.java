/*
 * Swing panel that lets the user pick a mandate file, load it into a MandateFileCRUDTO and submit
 * it through the navigation flow. The browse button opens a JFileChooser, shows the chosen
 * absolute path in the text field and calls retreiveFileData. That method builds a fresh transfer
 * object: names ending in ".rsa" are stored as raw bytes with any "-checksum" tail cut from the
 * name, and other files are stored gzip-compressed. For the Import action, validateScreen requires
 * an existing file path, and notifyAction re-reads the file only when the path differs from the
 * one last loaded. setCRUDTO receives the returned object, keeps its file name and issue log, then
 * fires the Cancel action.
 */
package za.co.sb.payments.client.collectionmandates.view;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.logging.Logger;

import javax.swing.JFileChooser;

import org.apache.commons.lang.StringUtils;

import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBButton;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.button.action.NavigationSBAction;
import za.co.sb.core.client.components.button.action.SBAction;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.common.to.IssueLogTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.payments.mandatesservice.to.MandateFileCRUDTO;
import za.co.sb.platform.common.utils.StreamUtils;
import za.co.sb.platform.common.utils.gzip.GzipUtils;

public class ImportMandateFilePopup extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 4042469897890869646L;
    
    private static final Logger LOG = Logger.getLogger(ImportMandateFilePopup.class.getName());
    /**
     * Action key of the submit button's NavigationSBAction, also compared in notifyAction and
     * validateScreen, so all three must keep the same value.
     */
    private static final String MANDATE_IMPORT_ACTION = "Import";
    
    /**
     * Shared by the Cancel button and the action fired from setCRUDTO.
     */
    private static final String CANCEL_ACTION = "Cancel";

    private SBPanel pnlSubmit;
    private SBButton btnSubmit;
    private SBPanel pnlCancel;
    private SBNavButton btnCancel;
    private SBPanel pnlButtonBrowse;
    private SBI18NButton btnBrowse;
    private SBPanel pnlBrowsePath;
    private SBTextField txtBrowsePath;
    private SBPanel pnlControl;
    private SBPanel pnlBrowse;
    private SBAction mandateImportAction;
    /**
     * Null until a file has been opened; each successful open replaces it with a new object, and
     * setCRUDTO may replace it again.
     */
    private MandateFileCRUDTO mandateCRUDTO;
    private String fileName ;
    private IssueLogTO issueLog;
    private SBI18NLabel fileNameLabel;
    /**
     * Absolute path of the last file opened; together with mandateCRUDTO it lets notifyAction skip
     * re-reading an unchanged file.
     */
    private String loadedFilePath;
    
    @Override
    public void initializeAndLayoutComponents() {
        // Must run before setupListeners: building the browse panel creates btnBrowse, which
        // setupListeners uses through the field without a null check.
        initialize();
        setupListeners();
    }

    private void initialize() {

        setLayout(new GridBagLayout());
        FluentGridBagHelper helper = new FluentGridBagHelper(this);
        // Browse panel on row 0 and buttons on row 1; equal weights split spare space evenly
        // between them.
        helper.x(0).y(0).anchorNW().fillBoth().weightX(1).weightY(1).add(getPnlBrowse());
        helper.x(0).y(1).anchorNW().fillBoth().weightX(1).weightY(1).add(getPnlControl());
        
    }
    
    @Override
    public Object fetchInitializationData() {
        return null;
    }

    @Override
    public void setInitializationDataOnScreen(Object dataFromFetch) {

        //No data to be populated on the screen.
    }

    @Override
    public void notifyAction(final String actionKey) {

        if (MANDATE_IMPORT_ACTION.equals(actionKey)) {
            // Path comes from the text field, so a path typed by hand is read here just as a
            // browsed one is.
            File selectedFile = new File(txtBrowsePath.getText());
            // The file is re-read when nothing has been loaded yet or when its absolute path
            // differs from the path last loaded.
            if (mandateCRUDTO == null || !selectedFile.getAbsolutePath().equals(loadedFilePath))
            {
	            String strFileName = selectedFile.getName();
	            // Extension is the last dot-separated part, e.g. "batch.rsa" splits into ["batch",
	            // "rsa"] giving "rsa"; a name without a dot yields the whole name.
	            String[] arrSplit = strFileName.split("\\.");  
		        int arrLength = arrSplit.length;
		        String strFileType = arrSplit[arrLength-1];	
		        retreiveFileData(selectedFile, strFileType);
	        }
        }
    }

    @Override
    public void notifyReturn(final String returnValue) {
    }

    @Override
    public AbstractCRUDTO getCRUDTO() {

        return mandateCRUDTO;
    }

    @Override
    public void setCRUDTO(final TransferObject transferObject) {

        // Any other transfer object type fails this cast; null is accepted and leaves the stored
        // file name and issue log unchanged.
        mandateCRUDTO = (MandateFileCRUDTO) transferObject;
        if (mandateCRUDTO != null) {
            setFileName(mandateCRUDTO.getFileName());
            setIssueLog(mandateCRUDTO.getIssues());
        }
        // Fired even when the object is null, so receiving a result always acts like pressing
        // Cancel.
        FlowFactory.getInstance().getFlowController().fireAction(CANCEL_ACTION);
    }
    
    private void setupListeners() {
        btnBrowse.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                // Clears any earlier validation message before a new file is chosen.
                resetMessage();

                JFileChooser chooser = new JFileChooser();
                chooser.setFileHidingEnabled(false);
                chooser.setMultiSelectionEnabled(true);
                chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                chooser.setDialogType(JFileChooser.OPEN_DIALOG);
                chooser.setAcceptAllFileFilterUsed(false);

                String dialogText = Internationalizer.getInstance().retrieveValue("PAY_INIchooseAFile");

                chooser.setDialogTitle(dialogText);

                // Blocks until the dialog closes; this panel is the dialog's parent.
                int returnVal = chooser.showOpenDialog(ImportMandateFilePopup.this);

                if (returnVal == JFileChooser.APPROVE_OPTION) {

                    File selectedFile = chooser.getSelectedFile();

                    String strFileName = selectedFile.getName();
                    String[] arrSplit = strFileName.split("\\.");  
                    int arrLength = arrSplit.length;
                    String strFileType = arrSplit[arrLength-1];	
                    // Paints the name of the file to be appear in text field.
                    setTextData(selectedFile.getAbsolutePath());

                    retreiveFileData(selectedFile, strFileType);
                }
            }
        });
    }


    /**
     * Retrieves the file data of the selected file to the relevant TO.
     * 
     * @param strFileType
     * @param selectedFile
     */
    private void retreiveFileData(File selectedFile, String strFileType) {

        InputStream input = null;
        String strAbsolutePath = "";

        // Rebinds the submit button to the shared import action on every load.
        getBtnSubmit().setAction(getMandateImportAction());

        strAbsolutePath = selectedFile.getAbsolutePath();

        if (strAbsolutePath != null)
        {
            String inFilename = strAbsolutePath;
            try {  
                // On failure only a warning is logged; input stays null, the block below is
                // skipped, and mandateCRUDTO and loadedFilePath keep their earlier values.
                input = new FileInputStream(inFilename);
            } catch (FileNotFoundException e) {
                LOG.warning("FileNotFoundException in ImportMandateFilePopup.retreiveFileData()"+e.getMessage());
            }
        }

        if (strAbsolutePath != null && input != null) {

            try {

                String strFileName = selectedFile.getName();
                mandateCRUDTO = new MandateFileCRUDTO();
                // Recorded before the bytes are read, so if reading throws, notifyAction still
                // treats this path as loaded and keeps the partly filled object.
                loadedFilePath = strAbsolutePath;
                mandateCRUDTO.setAction("upload");
                
                // Locale.ROOT keeps the check independent of the default locale, so ".RSA" also
                // matches.
                if(strFileName!= null && strFileName.toLowerCase(Locale.ROOT).endsWith(".rsa")){

                    // Cuts from the last "-checksum" to the end, e.g. "batch-checksum.rsa" becomes
                    // "batch"; names without it are kept whole, extension included.
                    int checksumindex = strFileName.lastIndexOf("-checksum");
                    if (checksumindex >= 0) {
                        strFileName = strFileName.substring(0, checksumindex);
                    }
                    mandateCRUDTO.setFileName(strFileName);
                    // Buffer sized from the file length and filled by a single read, sending the
                    // file uncompressed.
                    byte[] filedata = new byte[(int) selectedFile.length()];
                    input.read(filedata);
                    mandateCRUDTO.setFileData(filedata);
                }
                else {

                    mandateCRUDTO.setFileName(strFileName);
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    // Streams the file through gzip compression into memory; the compressed bytes
                    // become the file data.
                    GzipUtils.moveCompressed(input, byteStream);
                    mandateCRUDTO.setFileData(byteStream.toByteArray());
                }


            } catch (IOException ioe) {
                LOG.warning("IOException in ImportFilePopup.retreiveFileData()"+ioe.getMessage()); 
            }
            finally   {
                // Runs after success and after IOException alike, so the opened stream is closed
                // either way.
                StreamUtils.close(input);
            }
        }    

        // Enabled even when the file could not be opened.
        btnSubmit.setEnabled(true);
    }

    @Override
    public boolean validateScreen(final String action) {

        if (MANDATE_IMPORT_ACTION.equals(action)) {
            // Blank path is checked first and reported as a missing mandatory file name.
            if (StringUtils.isBlank(txtBrowsePath.getText())) {
                resetMessage();
                setMessage(new SBMessage(0, "gERRmandatoryField", new String[] { Internationalizer
                        .getInstance().retrieveValue("PAY_INIfileName") }));
                return false;
            } else if (!new File(txtBrowsePath.getText()).isFile()) {// Checking if file exist
                resetMessage();
                setMessage(new SBMessage(0, "PAY_ERRinvalidFilePath", new String[] {
                        txtBrowsePath.getText() + " " + Internationalizer.getInstance().retrieveValue("PAY_INIfileName") }));
                return false;
            }
        }
        // Any other action, and an Import with a valid path, clears messages and passes.
        resetMessage();
        return true;
    }

    /**
     * 
     * @param absolutePath
     */
    private void setTextData(String absolutePath) {

        txtBrowsePath.setText(absolutePath);
    }

    /**
     * Method to initialize Cancel button.
     * 
     * @return {@link SBNavButton}.
     */
    private SBNavButton getBtnCancel() {

        if (btnCancel == null) {
            btnCancel = new SBNavButton(CANCEL_ACTION, "INIcancel");
        }

        return btnCancel;
    }

    /**
     * Method to initialize submit button.
     * 
     * @return {@link SBButton}.
     */
    private SBButton getBtnSubmit() {

        if (btnSubmit == null) {
            // Uses the same lazily created action instance that retreiveFileData sets again later.
            btnSubmit = new SBButton(getMandateImportAction());
        }
        return btnSubmit;
    }

    /**
     * This method is used going to initialize Browser button.
     * 
     * @return
     */
    private SBI18NButton getBtnBrowse() {

        if (btnBrowse == null) {
            btnBrowse = new SBI18NButton("INIbrowse");
        }
        return btnBrowse;
    }
    
    /**
     * This method is used going to initialize TextField for selected file.
     * 
     * @return
     */
    private SBTextField getBrowseTxtField() {

        if (txtBrowsePath == null) {
            txtBrowsePath = new SBTextField("txtBrowsePath");
            // All four sizes are set to 350 by 22 so the layout neither stretches nor shrinks the
            // field.
            Dimension dimension = new Dimension(350,22);
            txtBrowsePath.setSize(dimension);
            txtBrowsePath.setPreferredSize(dimension);
            txtBrowsePath.setMaximumSize(dimension);
            txtBrowsePath.setMinimumSize(dimension);
        }
        return txtBrowsePath;
    }

    /**
     * Initializes the titled panel holding the file name label, the browse button and the path field.
     * 
     * @return
     */
    private SBPanel getPnlBrowse() {

        if (pnlBrowse == null) {
            pnlBrowse = new SBPanel();
            FluentGridBagHelper helper = new FluentGridBagHelper(pnlBrowse);
            pnlBrowse.setBorder(new SBI18NTitledBorder("PAY_INIfileToUpload"));
            pnlBrowse.setLayout(new GridBagLayout());
            // The label sits in column 1 of row 0, directly above the path field in row 1, with
            // the browse button to the left of the field.
            helper.x(1).y(0).anchorNW().fillVert().weightX(0.5F).weightY(1).add(getPnlFileName());
            helper.x(0).y(1).anchorNW().fillVert().weightX(0.5F).weightY(1).add(getPnlButtonBrowse());
            helper.x(1).y(1).anchorNW().fillVert().weightX(0.5F).weightY(1).add(getPnlBrowsePath());
        }
        return pnlBrowse;
    }

    private SBI18NLabel getPnlFileName() {
        if (fileNameLabel == null) {
            fileNameLabel = new SBI18NLabel("INIfilename");
        }
        return fileNameLabel;
    }

    private SBPanel getPnlControl() {

        if (pnlControl == null) {
            pnlControl = new SBPanel();
            FluentGridBagHelper helper = new FluentGridBagHelper(pnlControl);
            pnlControl.setLayout(new GridBagLayout());
            // Submit in column 0 and Cancel in column 1 of one row, each with 10 and 5 pixel
            // insets.
            helper.x(0).y(0).anchorNW().fillVert().weightX(0.5F).weightY(1).insets(10, 5, 10, 5).add(getPnlSubmit());
            helper.x(1).y(0).anchorNW().fillVert().weightX(0.5F).weightY(1).anchorE().insets(10, 5, 10, 5)
            .add(getPnlCancel());
        }
        return pnlControl;
    }

    private SBPanel getPnlSubmit() {

        if (pnlSubmit == null) {
            pnlSubmit = new SBPanel();
            pnlSubmit.add(getBtnSubmit());
        }
        return pnlSubmit;
    }

    private SBPanel getPnlCancel() {

        if (pnlCancel == null) {
            pnlCancel = new SBPanel();
            pnlCancel.add(getBtnCancel());
        }
        return pnlCancel;
    }

    /**
     * This method is used going to initialize Browser panel.
     * 
     * @return
     */
    private SBPanel getPnlButtonBrowse() {

        if (pnlButtonBrowse == null) {
            pnlButtonBrowse = new SBPanel();
            pnlButtonBrowse.add(getBtnBrowse());
        }
        return pnlButtonBrowse;
    }
    
    /**
     * This method is used going to initialize the browse path panel.
     * 
     * @return
     */
    private SBPanel getPnlBrowsePath() {

        if (pnlBrowsePath == null) {
            pnlBrowsePath = new SBPanel();
            pnlBrowsePath.add(getBrowseTxtField());
        }
        return pnlBrowsePath;
    }

    private SBAction getMandateImportAction() {

        if (mandateImportAction == null) {
            // Created once and shared, so every rebinding in retreiveFileData reuses this
            // instance.
            mandateImportAction = new NavigationSBAction(MANDATE_IMPORT_ACTION, "INIsubmit");
        }

        return mandateImportAction;
    }

    /**
     * Get the fileName.
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Set the fileName.
     */
    public void setFileName(String fileName) {
        // Filled from the returned transfer object in setCRUDTO.
        this.fileName = fileName;
    }

    /**
     * Get the Issue log.
     */
    public IssueLogTO getIssueLog() {
        return issueLog;
    }

    /**
     * Set the Issue log.
     */
    public void setIssueLog(IssueLogTO issueLog) {
        // Holds the issues reported on the returned transfer object, set in setCRUDTO.
        this.issueLog = issueLog;
    }
}
