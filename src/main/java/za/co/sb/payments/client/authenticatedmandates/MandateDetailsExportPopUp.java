/*
 * Exports the details of one converted mandate instruction to a file the user chooses, from a
 * popup built on MandateExportPanel. Pressing the proceed button opens a file chooser and runs an
 * overwrite check. It then creates a CVAMandateExportConverter with the delimiter for the chosen
 * file filter and writes either the legacy format or the other format. The caller must set the
 * converted instruction first, since the format check, the file writer and the export query all
 * read it.
 */
package za.co.sb.payments.client.authenticatedmandates;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.FlowController;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.ThreadedActionListener;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.to.TransferObject;
import za.co.sb.payments.common.client.authenticatedmandates.MandateExportPanel;
import za.co.sb.payments.common.client.bopthirdparties.model.ComboBoxItem;
import za.co.sb.payments.common.utils.payments.export.util.batch.ExportUtils;
import za.co.sb.payments.mandatesservice.to.ExportMandateTO;
import za.co.sb.payments.mandatesservice.to.MandateInstructionTO;

public class MandateDetailsExportPopUp extends MandateExportPanel {

	private static final long serialVersionUID = -6664756667649867375L;
	/**
	 * Replaced on each export by the button handler. It is transient, so it is left out when the
	 * panel is serialized.
	 */
	protected transient CVAMandateExportConverter export;
	private MandateInstructionTO selectedMandatePrintExportTO;

	/**
	 * Uses whatever converter the export field holds, so that field must be set, by the button
	 * handler or by setExport, before this runs.
	 */
	public void writeToFile(File outputFile) {

		getExport().writeMandateDetailsToFile(outputFile,getSelectedMandatePrintExportTO());
	}

	public CVAMandateExportConverter getExport() {
		return export;
	}

	public void setExport(CVAMandateExportConverter export) {
		this.export = export;
	}

	/**
	 * Returns true only when isSuspension() holds and the submission mechanism is anything other
	 * than "Online" in any letter case. For example, a suspension submitted as "ONLINE" gives
	 * false.
	 */
	public boolean isXmlOrFlatFileAllowed() {
		return (isSuspension() && !"Online".equalsIgnoreCase(getSelectedMandatePrintExportTO().getSubmissionMechanism())) ;
	}

	public MandateInstructionTO getSelectedMandatePrintExportTO() {
		return selectedMandatePrintExportTO;
	}
	
	public void setSelectedMandatePrintExportTO(MandateInstructionTO selectedMandatePrintExportTO) {
		this.selectedMandatePrintExportTO = selectedMandatePrintExportTO;
	}

	public SBI18NButton getExportButton() {

		if (exportButton == null)
{
			exportButton = new SBI18NButton("PAY_INIproceed");
			exportButton.addActionListener(new ThreadedActionListener() {
				// Carries the chosen file from the setup step to the background write. It is null
				// until setup has resolved a file.
				private File createdFile;

				@Override
				public boolean setupForBackgroundTask(ThreadedActionContext actionContext) {
					
					resetMessage();
			    	JFileChooser chooser = prepareFileChooser();
					
			    	FlowController controller = FlowFactory.getInstance().getFlowController();
					try
				{
						// The glasspane is lifted while the dialogs are shown. The finally block
						// restores it, even when the user cancels or the check returns early.
						controller.deactivateGlasspane();
					
					if (isNotApproveAction(chooser))
						return false;
					 
					final File selectedFile = chooser.getSelectedFile();
					createdFile= ExportUtils.fetchOutputFile(selectedFile, (FileNameExtensionFilter) chooser.getFileFilter());
					
					// The delimiter comes from the filter the user picked, so the converter's
					// output matches the chosen file type.
					export = new CVAMandateExportConverter((getDelimiterForFilter(chooser
							.getFileFilter())));

					// A file that does not exist yet needs no confirmation. For an existing file
					// only OK continues, and returning false stops the export.
					if (!createdFile.exists()) {
						return true;
					}	
					
					int response = JOptionPane.showConfirmDialog(null, 
							Internationalizer.getInstance().retrieveValue("PAY_WRNfileOverwrite"), "Confirm Overwrite",
					    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
						return response == JOptionPane.OK_OPTION;
						}
				finally
						{
					controller.activateGlasspane();
				}
				}

				@Override
				public Object performBackgroundTask(ThreadedActionContext actionContext) {

					// Reads the createdFile set during setup. The legacy flag selects the
					// path-based writer; otherwise the current converter writes to the File.
					if(isLegacyFormatSelected())
						writeToLegacyFile(createdFile.getAbsolutePath());
					else
						writeToFile(createdFile);
					return null;
				}

				@Override
				public void updateScreen(ThreadedActionContext actionContext) {
					FlowController controller = FlowFactory.getInstance().getFlowController();
					controller.deactivateGlasspane();
					SBI18NDisplayDialog.showI18NOptionsDialog("PAY_MSGfileSaveSuccess", "INIinformation", JOptionPane.OK_OPTION,
							JOptionPane.INFORMATION_MESSAGE, new String[] { "INIok" });
					// After the success message, the "Cancel" action is fired through the flow
					// controller.
					FlowFactory.getInstance().getFlowController().fireAction("Cancel");
				}
			});
		}
		return exportButton;
	}
	
	public TransferObject getDataToExport()
	{
		// The query is built once and cached, so later changes to the export combo box do not
		// change its format. A combo key of "xml" gives MANDATE_XML and any other key gives
		// MANDATE_FLAT. The type is always "S" and legacy export is always true.
		if (dataToExport == null)
		{
			final ExportMandateTO query = new ExportMandateTO();
			query.setMandateReferenceNumber(getSelectedMandatePrintExportTO().getMandateReferenceNumber());
			query.setFormat("xml".equals(((ComboBoxItem)getStandardExportComboBox().getSelectedItem()).getKey()) ? "MANDATE_XML" : "MANDATE_FLAT");
			query.setType("S");
			query.setLegacyExport(true);
			dataToExport = query;
		}
		return dataToExport;
	}

}
