/*
 * Lets the user export the selected mandate as BOL CSV or, when suspension host-file upload is
 * enabled, as XML or flat file. The export button's threaded listener asks for a target file and
 * confirms any overwrite, then writes in the background. CSV goes through a
 * CVAMandateExportConverter. Other formats go through the superclass legacy writer, whose zip is
 * repacked so that each entry, read as gzip, becomes a plain .xml or .txt file.
 * selectedMandatePrintExportTO must be set before the first export, and suspHostFileUpload before
 * the combo box is first built.
 */
package za.co.sb.payments.client.authenticatedmandates;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.lang.StringUtils;

import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.filechooser.SBFileChooser;
import za.co.sb.core.client.components.navigation.FlowController;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ThreadedActionListener;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.to.TransferObject;
import za.co.sb.payments.common.client.authenticatedmandates.MandateExportPanel;
import za.co.sb.payments.common.client.bopthirdparties.model.ComboBoxItem;
import za.co.sb.payments.common.utils.payments.export.util.batch.ExportUtils;
import za.co.sb.payments.mandatesservice.cva.to.ExportMandateListTO;
import za.co.sb.payments.mandatesservice.to.ExportMandateTO;
import za.co.sb.payments.mandatesservice.to.MandateTO;

/**
 * Popup that allows the users to select the format for exporting mandates
 *
 */
@SuppressWarnings("unchecked")
public class MandateExportPopup extends MandateExportPanel {

	/**
	 * Used only by writeToLegacyFile to record I/O failures.
	 */
	private transient Logger log = Logger.getLogger(MandateExportPopup.class.getName());

	private static final long serialVersionUID = 4871524211237222179L;
	private static final String DOT = "."; 

	/**
	 * Read only when the combo box is first built, so changing it afterwards does not change the
	 * offered formats.
	 */
	private boolean suspHostFileUpload;

	/**
	 * Null until the user approves a file choice; setupForBackgroundTask then replaces it with a
	 * converter for the chosen filter's delimiter.
	 */
	protected transient CVAMandateExportConverter export;

	/**
	 * Supplies the reference number and submission mechanism; getDataToExport and
	 * isXmlOrFlatFileAllowed dereference it without a null check.
	 */
	private MandateTO selectedMandatePrintExportTO;
	
	/**
	 * @return the suspHostFileUpload
	 */
	public boolean isSuspHostFileUpload() {
		return suspHostFileUpload;
	}

	/**
	 * @param suspHostFileUpload the suspHostFileUpload to set
	 */
	public void setSuspHostFileUpload(boolean suspHostFileUpload) {
		this.suspHostFileUpload = suspHostFileUpload;
	}

	public void writeToFile(File file) {
		// Depends on setupForBackgroundTask having already created the converter for the chosen
		// delimiter.
		getExport().writeMandatesExportToFile(file, getSelectedMandates());
	}

	public MandateTO getSelectedMandatePrintExportTO() {
		return selectedMandatePrintExportTO;
	}

	public void setSelectedMandatePrintExportTO(MandateTO selectedMandatePrintExportTO) {
		this.selectedMandatePrintExportTO = selectedMandatePrintExportTO;
	}

	public boolean isXmlOrFlatFileAllowed() { 
		// A null submission mechanism counts as not Online, because equalsIgnoreCase returns false
		// for null.
		return isSuspension() && !"Online".equalsIgnoreCase(getSelectedMandatePrintExportTO().getSubmissionMechanism());
	}

	/**
	 * @return the export
	 */
	public CVAMandateExportConverter getExport() {
		return this.export;
	}

	/**
	 * @param export the export to set
	 */
	public void setExport(CVAMandateExportConverter export) {
		this.export = export;
	}


	/**
	 * Returns the transfer object describing the mandates to export
	 * 
	 * @return the export transfer object
	 */
	public TransferObject getDataToExport() {
		// Built only once, so changing the selected mandate later does not change the exported
		// reference number.
		if (dataToExport == null) {
			ExportMandateTO to = new ExportMandateTO();
			to.setMandateReferenceNumber(getSelectedMandatePrintExportTO().getMandateReferenceNumber());
			// Only the key "xml" gives MANDATE_XML; both "csv" and "flat" give MANDATE_FLAT, and
			// this per-entry format is fixed when the list is first created.
			to.setFormat((("xml"
					.equals(((ComboBoxItem) getStandardExportComboBox().getSelectedItem()).getKey()))
							? "MANDATE_XML" : "MANDATE_FLAT"));
			to.setType("S");
			to.setLegacyExport(true);
			// The selected mandate is exported as the only entry of a list.
			ExportMandateListTO list = new ExportMandateListTO();
			list.getMandates().add(to);
			dataToExport = list;
		}

		// Unlike the entry, the list-level format is refreshed from the current combo selection on
		// every call.
		ExportMandateListTO to = (ExportMandateListTO) dataToExport;
		to.setFormat((("xml".equals(((ComboBoxItem) getStandardExportComboBox().getSelectedItem()).getKey()))
				? "MANDATE_XML" : "MANDATE_FLAT"));
		to.setType("S");

		return to;
	}

	public List<ExportMandateTO> getSelectedMandates() {
		ExportMandateListTO listTO = (ExportMandateListTO) getDataToExport();
		// Overwrites the format on the same shared list, so it stays CSV until getDataToExport is
		// called again.
		listTO.setFormat(CSV_FORMAT_NAME);
		listTO.setType("S");
		return listTO.getMandates();
	}

	@Override
	public JComboBox<ComboBoxItem> getStandardExportComboBox() {
		// Built once; CSV is always the first item, so it is the default selection.
		if (standardExportComboBox == null) {
			standardExportComboBox = new JComboBox<ComboBoxItem>();
			standardExportComboBox.addItem(new ComboBoxItem("csv", CSV_FORMAT_NAME));
			if (isSuspHostFileUpload()) { 
				standardExportComboBox.addItem(new ComboBoxItem("xml", XML_FORMAT_NAME));
				standardExportComboBox.addItem(new ComboBoxItem("flat", FLAT_FILE_FORMAT_NAME));
			}
		}
		return standardExportComboBox;
	}

	protected String getExportAction() {
		return "DownloadMultipleMandateExportAction";
	}

	/**
	 * Whether a format other than the BOL CSV format is selected.
	 * 
	 */
	@Override
	protected boolean isLegacyFormatSelected(){
		// Relies on the selected item's display text rather than its key; any item whose text
		// differs from the literal counts as legacy.
		return !StringUtils.equalsIgnoreCase(getStandardExportComboBox().getSelectedItem().toString(), "BOL - CSV Format");
	}

	@Override
	public SBFileChooser prepareFileChooser() {
		SBFileChooser fc; 
		if (isLegacyFormatSelected()){
			// The suggested name ends with today's date as yyyyMMdd, and only zip files are
			// offered.
			fc = new SBFileChooser("Mandate suspension " + new SimpleDateFormat("yyyyMMdd").format(new Date()));
			fc.setFileFilter(new FileNameExtensionFilter("Zip archive file (.zip)", "zip"));
		} else {
			fc = new SBFileChooser("Mandates " + new SimpleDateFormat("yyyyMMdd").format(new Date()));
			// Comma is preselected, but the delimiter actually used comes from whichever filter
			// the user ends up choosing.
			DelimiterType delimiter = DelimiterType.COMMA;
			fc.addChoosableFileFilter(CSV_FILTER);
			fc.addChoosableFileFilter(TAB_FILTER);
			fc.setFileFilter(getFilterForDelimiter(delimiter));
		}
		return fc;
	}

	@Override
	protected boolean writeToLegacyFile(String absolutePath) {
		try {
			// The superclass writes the zip first; its result is returned unless a later step
			// throws, in which case false is returned.
			boolean result = super.writeToLegacyFile(absolutePath); 
			// zip decompression
			List<String> gzipFiles = unzipArchive(absolutePath);

			List<String> fileNames = new ArrayList<>();
			// gzip decompression
			for (String gzipFile : gzipFiles) {
				// For example, "m1.gz" becomes "m1.xml" when XML is selected and "m1.txt"
				// otherwise.
				String filename = gzipFile.substring(0, gzipFile.lastIndexOf(DOT)) + DOT + getExtension();
				fileNames.add(filename);
				unGZip(gzipFile, filename);
			}
			// delete all generated zip file
			Files.deleteIfExists(Paths.get(absolutePath));
			// remove all gz file
			deleteTempFiles(gzipFiles);
			// recreate zip archive with all file entries
			createZipArchive(fileNames, absolutePath);
			// remove all files extracted from zip archive
			deleteTempFiles(fileNames);
			return result;
		} catch (IOException ex) {
			log.log(Level.SEVERE, "Exception occurred during exporting the file", ex);
			return false;
		}
	}

	private void createZipArchive(List<String> files, String archivePath) throws IOException {
		try (ZipOutputStream outPut = new ZipOutputStream(new FileOutputStream(new File(archivePath)))) {
			for (String file : files) {
				addZipEntry(outPut, file);
			}
		}
	}

	private void addZipEntry(ZipOutputStream zipStream, String file) throws IOException {
		try (FileInputStream fis = new FileInputStream(new File(file))) {
			// Only the file name is used, so the new archive has no directory structure.
			ZipEntry zipEntry = new ZipEntry(Paths.get(file).toFile().getName());
			zipStream.putNextEntry(zipEntry); 
			byte[] bytes = new byte[1024];
			int length;
			// read returns -1 at end of stream; a zero-length read writes nothing and the loop
			// continues.
			while ((length = fis.read(bytes)) >= 0) {
				zipStream.write(bytes, 0, length);
			}
			zipStream.closeEntry();
		}
	}

	private void deleteTempFiles(List<String> fileNames) throws IOException {
		for(String fileName : fileNames){
			Files.deleteIfExists(Paths.get(fileName));
		}	
	}
	
	private String getExtension(){
		// Flat-file and any other keys fall back to txt.
		return "xml".equals(((ComboBoxItem) getStandardExportComboBox().getSelectedItem()).getKey()) ? "xml" : "txt";
	}

	private List<String> unzipArchive(String zipFileName) throws IOException {
		List<String> fileNames = new ArrayList<>();
		try(ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFileName))){

			ZipEntry ze = zis.getNextEntry();
			File f = new File(zipFileName);
			// Every extracted file must resolve inside the archive's own directory; an entry name
			// such as "../x" aborts the whole unzip with an IOException, which writeToLegacyFile
			// logs before returning false.
			Path targetDir = f.getAbsoluteFile().getParentFile().toPath().normalize();
			byte[] buffer = new byte[1024];
			while (ze != null) {
				File newFile = new File(f.getParentFile().getAbsolutePath() + File.separator + ze.getName());
				if (!newFile.toPath().toAbsolutePath().normalize().startsWith(targetDir)) {
					throw new IOException("Zip entry is outside of the target directory: " + ze.getName());
				}
				fileNames.add(newFile.getAbsolutePath());
				try(FileOutputStream fos = new FileOutputStream(newFile);) {
					int len;
					// The zip stream returns bytes only for the current entry, so this loop stops
					// at that entry's end.
					while ((len = zis.read(buffer)) > 0) {
						fos.write(buffer, 0, len);
					}
				}
				ze = zis.getNextEntry(); 
			}
			zis.closeEntry();
		}
		return fileNames;
	}

	private void unGZip(String compressedFile, String decompressedFile) throws IOException {
		byte[] buffer = new byte[1024];
		try(FileInputStream fileIn = new FileInputStream(compressedFile); 
			GZIPInputStream gZIPInputStream = new GZIPInputStream(fileIn);
			FileOutputStream fileOutputStream = new FileOutputStream(decompressedFile);	) {

			int bytesread;
			// Copies until the decompressed stream reports no more data.
			while ((bytesread = gZIPInputStream.read(buffer)) > 0) {
				fileOutputStream.write(buffer, 0, bytesread);
			}
		}
	}

	public SBI18NButton getExportButton() {
		if (exportButton == null) {
			exportButton = new SBI18NButton("PAY_INIproceed");
			exportButton.addActionListener(new ThreadedActionListener() {

				// Set on the UI thread in setupForBackgroundTask and read later by
				// performBackgroundTask.
				private File createdFile;

				// Written by the background task and read by updateScreen, so it is volatile for
				// cross-thread visibility.
				private volatile boolean saved;

				// Returning false cancels the action; the glasspane is lifted while the dialogs
				// show and restored in the finally block on every path.
				public boolean setupForBackgroundTask(ThreadedActionContext actionContext) {
					resetMessage();

					JFileChooser fileChooser = prepareFileChooser();
					FlowController flowController = FlowFactory.getInstance().getFlowController();
					try {
						flowController.deactivateGlasspane();
						if (isNotApproveAction(fileChooser)){
							return false;
						}

						File selectedFile = fileChooser.getSelectedFile();
						createdFile = ExportUtils.fetchOutputFile(selectedFile, (FileNameExtensionFilter) fileChooser.getFileFilter());
						// Rebuilt on each approved choice so that writeToFile uses the delimiter
						// of the filter the user picked.
						export = new CVAMandateExportConverter(getDelimiterForFilter(fileChooser.getFileFilter()));

						// A new file needs no confirmation.
						if (createdFile.exists() == false) {
							return true;
						} 

						int response = JOptionPane.showConfirmDialog(null,
								Internationalizer.getInstance().retrieveValue("PAY_WRNfileOverwrite"), "Confirm Overwrite",
								JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

						// Cancel or closing the dialog both stop the export.
						return (response == JOptionPane.OK_OPTION);
					} finally {
						flowController.activateGlasspane();
					}
				}	

				public void updateScreen(ThreadedActionContext actionContext) {
					FlowController flowController = FlowFactory.getInstance().getFlowController();
					flowController.deactivateGlasspane();
					// On failure the popup stays open and shows the download error.
					if (!saved) {
						setMessage(new SBMessage(0, "gERRDOWNLOADFAIL"));
						return;
					}
					SBI18NDisplayDialog.showI18NOptionsDialog("PAY_MSGfileSaveSuccess", "INIinformation", 0, 1, new String[] {"INIok"});
					// Closes the popup only after the user acknowledges success.
					FlowFactory.getInstance().getFlowController().fireAction("Cancel");
			}

			public Object performBackgroundTask(ThreadedActionContext actionContext) {
					// The legacy path reports its own result, while the CSV path counts as saved
					// once writeToFile returns without throwing.
					if (isLegacyFormatSelected())
						saved = writeToLegacyFile(createdFile.getAbsolutePath());
					else {
						writeToFile(createdFile);
						saved = true;
					}
					return null;
				}
			});
		}
		return exportButton;
	}

}
