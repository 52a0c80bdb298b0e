/*
 * A Swing panel that lets the user pick a format for one account verification (AVS)
 * request/response record and then saves that record to a file. The caller must set
 * requestResponseTO before the components are built, because building the format combo box reads
 * it to decide whether the Business Online option is offered. The Proceed handler opens a save
 * dialog. Delimited formats are built by getAVSExportListTO and written by AVSExporter on a
 * SwingWorker. The Business Online format is instead downloaded through the flow controller. Both
 * paths click Cancel to close the popup and then post a success or failure message.
 */
package za.co.sb.payments.client.avs.export;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBI18NComboBoxModel;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.filechooser.SBFileChooser;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.threadrunner.SwingWorkerExecutor;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.payments.accountverificationservice.to.AVSBusinessOnlineAgreementTO;
import za.co.sb.payments.accountverificationservice.to.AVSExportListTO;
import za.co.sb.payments.accountverificationservice.to.AVSExportParametersTO;
import za.co.sb.payments.accountverificationservice.to.AVSExportQueryTO;
import za.co.sb.payments.accountverificationservice.to.AVSExportTO;
import za.co.sb.payments.accountverificationservice.to.AVSQueryTO;
import za.co.sb.payments.accountverificationservice.to.AVSRequestResponseTO;
import za.co.sb.payments.common.client.utils.AVSutils;
import za.co.sb.payments.common.utils.payments.export.util.batch.ExportUtils;

/**
 * This Panel describes the  export detailed response of list of responses, the type of file format
 * to which the response details has to be converted.
 * 
 */
public class ExportAVSDetailPopup extends SBPanel implements ScreenComponent {

	private static final long serialVersionUID = 1L;

	private SBPanel selectFormatPanel = null;

	private SBPanel buttonsPanel = null;	

	private SBI18NButton btnProceed = null;

	private SBNavButton btnCancel = null;

	private SBJComboBox cbxFileFormat = null;

	private AVSRequestResponseTO requestResponseTO;

	private AVSExportListTO avsList;
	
	private AVSExportTO exportTO;

	/**
	 * Shared static filter instances. getDelimiterForFilter matches by equals against these same
	 * objects, so the chooser must be given exactly these instances. The description text is
	 * resolved through Internationalizer once, when the class loads.
	 */
	private static final FileFilter CSV_FILTER = new FileNameExtensionFilter(Internationalizer.getInstance().retrieveValue(
			"PAY_INIcommaDelimited"), "csv");
	/**
	 * The "txt" filter serves both the tab-delimited export and the Business Online download,
	 * which is offered only this filter.
	 */
	private static final FileFilter TAB_FILTER = new FileNameExtensionFilter(Internationalizer.getInstance().retrieveValue(
			"PAY_INIfixedLength"), "txt");
	
	/**
	 * Holds the absolute path of the last delimited file written; it is set from the background
	 * worker only after the write succeeds.
	 */
	private String mainPath = null;
	
	/** Flag to identify if the batch was generated from file upload **/
	private boolean isFileUpload = false;
	
	/** Flag to identify if the Business file format has been selected **/
	private static boolean isBusinessFormatSelected = false;
	
	/**
	 * Matched case-insensitively against the record's submission mechanism in setFileUpload.
	 */
	public static final String FU = "File Upload";
	
	/**
	 * Substituted for null text fields in getExportTO so the export never receives null strings.
	 */
	public static final String emptyString = "";

	/**
	 * 
	 * initialize.
	 * 
	 */
	protected void initialize() {
		FluentGridBagHelper helper = new FluentGridBagHelper(this);
		// The format panel takes all spare space in both directions, while the button row
		// stretches only horizontally beneath it.
		helper.weightX(1).weightY(1).fillBoth().add(getSelectFormatPanel()).newRow().weightX(1).weightY(0).fillHoriz()
				.add(getPnlButtons());

	}
	
	public SBPanel getSelectFormatPanel() {
		// Built lazily once and reused, so repeated layout calls do not rebuild the label and
		// combo box.
		if (this.selectFormatPanel == null) {
			this.selectFormatPanel = new SBPanel();
			FluentGridBagHelper helper = new FluentGridBagHelper(this.selectFormatPanel);
			this.selectFormatPanel.setBorder(new SBI18NTitledBorder("INIselectFormatType"));
			helper.x(0).y(0).gridWidth(1).gridHeight(1).anchorNW().weightX(1).weightY(0).fillNone()
			.add(new SBI18NLabel("INISelectforExportAVS")).newRow().x(0).y(1).weightX(1).weightY(0).anchorNW()
			.fillNone().add(getFileFormatComboTable());
		}
		return this.selectFormatPanel;
	}
	
	

	/**
	 * getFileFormatComboTable.
	 * 
	 * @return the file format combo box
	 */
	private SBJComboBox getFileFormatComboTable() {
		if (this.cbxFileFormat == null) {
			SBI18NComboBoxModel comboBoxModel = null;
			
			// Must run before the check below, which reads the isFileUpload flag this call sets.
			setFileUpload();
			
			// The agreement lookup is a server call; because of short-circuit evaluation it is
			// made only for file-upload batches.
			if (isFileUpload && hasBusinessOnlineAttributeInAgreement()) {
				// The entry order is relied on by the Proceed handler: index 1 is the comma entry
				// in both models.
				comboBoxModel = new SBI18NComboBoxModel(new String[]{"PAY_INIsemicolonDelimited", "PAY_INIcommaDelimited", "PAY_INIbusinessOnlineFormat"});			
			}
			else {				
				comboBoxModel = new SBI18NComboBoxModel(new String[]{"PAY_INIsemicolonDelimited", "PAY_INIcommaDelimited"});
			}			
			this.cbxFileFormat = new SBJComboBox(comboBoxModel);
			
			// All four size setters get the same 150x22, so the combo box stays that size whatever
			// the layout asks for.
			this.cbxFileFormat.setPreferredSize(new Dimension(150, 22));
			this.cbxFileFormat.setMaximumSize(new Dimension(150, 22));
			this.cbxFileFormat.setMinimumSize(new Dimension(150, 22));
			this.cbxFileFormat.setSize(new Dimension(150, 22));
		}
		return this.cbxFileFormat;
	}

	/**
	 * 
	 * getPnlButtons.
	 * 
	 * @return the buttons panel
	 */
	protected SBPanel getPnlButtons() {
		if (this.buttonsPanel == null) {
			this.buttonsPanel = new SBPanel();
			FluentGridBagHelper helper = new FluentGridBagHelper(this.buttonsPanel);
			// Proceed sits at the left and takes the spare width; Cancel is anchored at the right.
			helper.x(0).y(0).gridWidth(1).gridHeight(1).weightX(1).weightY(0).anchorW().fillNone()
					.add(getProceedButton()).newRow().x(1).y(0).gridWidth(1).gridHeight(1).weightX(0).weightY(0)
					.anchorE().fillNone().add(getCancelButton());
		}
		return this.buttonsPanel;
	}

	/**
	 * getProceedButton.
	 * 
	 * @return the proceed button
	 */
	private SBI18NButton getProceedButton() {
		if ( btnProceed == null) {
			btnProceed = new SBI18NButton();
			btnProceed.setText("INIproceed");
			btnProceed.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(final ActionEvent actionEvnt) {
					int formatIndex=getFileFormatComboTable().getSelectedIndex();
					
					// The Business Online choice is detected by comparing the selected item's
					// translated text with the translated label, not by its index.
					isBusinessFormatSelected = Internationalizer.getInstance().retrieveValue("PAY_INIbusinessOnlineFormat").equalsIgnoreCase(getFileFormatComboTable().getSelectedItem().toString());
					
					// docType doubles as the default file name in the dialog and as the document
					// type handed to AVSExporter.
					String docType = null;
					if (isBusinessFormatSelected){
						docType = Internationalizer.getInstance().retrieveValue("PAY_INIbusinessOnlineFormatFile");
					}
					else {
						docType = Internationalizer.getInstance().retrieveValue("INIdetailedReport");
					}					
					final AVSExporter.DelimiterType delimiter;
					// The index only preselects a file filter: index 1, the comma entry, selects the
					// comma filter and any other index the tab filter. The delimiter actually used for
					// a delimited export is read back from the filter left selected in the chooser.
					if (formatIndex == 1) {
						delimiter = AVSExporter.DelimiterType.COMMA;
					}
					else{						
						delimiter = AVSExporter.DelimiterType.TAB;
					}
					String defaultname = docType;

					final SBFileChooser fileChser = new SBFileChooser();

					fileChser.setName("fileTest");
					fileChser.setSelectedFile(new File(defaultname));
					// With the accept-all filter off, the chooser's filter is always one of the
					// filters added here, so getDelimiterForFilter can resolve it.
					fileChser.setAcceptAllFileFilterUsed(false);
					// For Business Online only the txt filter is offered. In that case the index
					// is 2, so delimiter is TAB and the preselected filter is the only one
					// present.
					if (!isBusinessFormatSelected) {
						fileChser.addChoosableFileFilter(ExportAVSDetailPopup.CSV_FILTER);
					}
					fileChser.addChoosableFileFilter(ExportAVSDetailPopup.TAB_FILTER);
					fileChser.setFileFilter(getFilterForDelimiter(delimiter));
					
					// A null parent centres the dialog on the screen rather than over this panel.
					int result = fileChser.showSaveDialog(null);
					if (result == JFileChooser.APPROVE_OPTION) {
						if (isBusinessFormatSelected) {							
							// This path runs synchronously on the calling thread, with no
							// SwingWorker.
							exportBusinessOnlineFormat(fileChser.getSelectedFile().getAbsolutePath());
						}
						else {
	        				// The user may change the filter in the dialog. For example, choosing
	        				// the semicolon entry (index 0) preselects the txt filter, but
	        				// switching to the csv filter before saving exports with COMMA.
	        				final AVSExporter.DelimiterType del = getDelimiterForFilter(fileChser.getFileFilter());
	        				final AVSExporter exporter = new AVSExporter(del, docType);
		        			// The glass pane is switched off before the background work starts.
		        			FlowFactory.getInstance().getFlowController().deactivateGlasspane();
		        				SwingWorkerExecutor.execute(new SwingWorker<Void, Void>() {
		        					@Override
		        					protected Void doInBackground() throws Exception {
		        						// The record is converted on the worker thread from the
		        						// current requestResponseTO.
		        						AVSExportListTO data = getAVSExportListTO();
		        						File file = fileChser.getSelectedFile();
		        						String filename = file.getName();
		        						// An extension is appended only when the name contains no
		        						// dot at all. "Detailed Report" with COMMA becomes
		        						// "Detailed Report." plus COMMA's extension, while
		        						// "out.dat" is kept as typed.
		        						if(!filename.contains(".")) {
		        							filename = filename + "." + del.getExtension();
		        							file = new File(file.getParentFile(), filename);
		        						}
		        						exporter.writeToExportFile(file, data);
		        						setMainPath(file.getAbsolutePath());
		        						return null;
		        					}

		        					@Override
		        					protected void done() {
		        						// done runs on the event thread. The popup is closed
		        						// first, then get() rethrows any exception from
		        						// doInBackground, which picks the failure message (type 0)
		        						// over the success message.
		        						getCancelButton().doClick();
		        						try {
		        							get();
		        							showMessage("INIexportSuccess");
		        						} catch (Exception exception) {
		        							setMessage(new SBMessage(0, "PAY_INILegacyFailed"));
		        						}
		        					}
		        				});
						}
		        				
					 }
				}
			});

		}
		return this.btnProceed;
	}
	
	/**
	 * Wraps the message key in an SBMessage of type 1, the type this class uses for success, and
	 * posts it on the panel.
	 */
	public void showMessage(String iniMessage) {
		final SBMessage[] message = new SBMessage[1];
		message[0] = new SBMessage(1, iniMessage);
		setMessage(message[0]);
	}
	
	
	/**
	 * getCancelButton.
	 * 
	 * @return the cancel button
	 */
	private SBNavButton getCancelButton() {
		if (btnCancel == null) {
			// "Cancel" matches the action key that notifyAction fires to leave the screen.
			btnCancel = new SBNavButton("Cancel");
			btnCancel.setText("INIcancel");
		}
		return this.btnCancel;
	}

	/**
	 * Screen entry point for building the layout; it delegates to initialize, which creates the
	 * components lazily.
	 */
	public void initializeAndLayoutComponents() {
		initialize();
	}

	@Override
	public Object fetchInitializationData() {
		// This screen loads nothing up front; its data arrives through setRequestResponseTO.
		return null;
	}

	public void setInitializationDataOnScreen(Object dataFromFetch) {
	}

	public void notifyAction(String actionKey) {
		// On Proceed, the export list is rebuilt into avsList and the flow is then sent the Cancel
		// action to close the screen.
		if("Proceed".equals(actionKey)) { 
			getAVSExportListTO();	
			FlowFactory.getInstance().getFlowController().fireAction("Cancel");
			}
		

	}

	public boolean validateScreen(String action) {
		
		// For Proceed, a query carrying the customer id, batch id and request/response id is sent
		// to the "exportRequestResponseDetailsAVS" service. The method returns true for every
		// action, so this check never blocks the flow.
		if("Proceed".equals(action)) {
			AVSQueryTO query = new AVSQueryTO();
			query.setCustomerKey(FlowFactory.getInstance().getFlowController().getCustomerContext().getCustomerId());
			query.setBatchID(requestResponseTO.getBatchID());
			// The request/response id is converted with toString, so it must be non-null here.
			query.setRequestResponseID(requestResponseTO.getRequestResponseID().toString());
			FlowFactory.getInstance().getFlowController().getTO("exportRequestResponseDetailsAVS", query);
		}
		
		return true;
	}
	
	public AVSExportListTO getAVSExportListTO() {
		// Each call builds a new list holding the customer's name, display code and status from
		// the flow's customer context, plus one detail entry for the current record.
		avsList= new AVSExportListTO();
		avsList.setCustomerName(FlowFactory.getInstance().getFlowController().getCustomerContext().getName());
		avsList.setCustomerID(FlowFactory.getInstance().getFlowController().getCustomerContext().getDisplayCode());
		avsList.setCustomerStatus(FlowFactory.getInstance().getFlowController().getCustomerContext().getStatusCode());
		avsList.addExportDetail(getExportTO());
		
		return avsList;
	}
	
	public AVSExportTO getExportTO(){
		// Each call builds a new TO; when no record has been set, the empty TO is returned as is.
		exportTO= new AVSExportTO();
		if(requestResponseTO!=null) {
			exportTO.setBatchID(String.valueOf(requestResponseTO.getBatchID()));
			// Text fields fall back to emptyString when null. Flag fields are converted through
			// AVSutils.getStatusFromStatusCode, and type and status codes through their own
			// AVSutils lookups.
			exportTO.setAccountNumber(requestResponseTO.getAccountNumber()==null?emptyString:requestResponseTO.getAccountNumber());
			exportTO.setAccountFound(AVSutils.getStatusFromStatusCode(requestResponseTO.getIsAccountFound()));
			exportTO.setAccountStatus(requestResponseTO.getAccountStatus()==null?emptyString:requestResponseTO.getAccountStatus());
			exportTO.setAccountOpenMoreThanThreeMonths(AVSutils.getStatusFromStatusCode(requestResponseTO.getIsAccount3MonthOld()));
			exportTO.setAcceptDebit(AVSutils.getStatusFromStatusCode(requestResponseTO.getIsDebitAccepted()));
			exportTO.setAcceptCredit(AVSutils.getStatusFromStatusCode(requestResponseTO.getIsCreditAccepted()));
			exportTO.setAccountType(requestResponseTO.getAccountType()==null?emptyString:AVSutils.getAccountTypeFromCode(requestResponseTO.getAccountType()));
			exportTO.setAccountTypeMatch(AVSutils.getStatusFromStatusCode(requestResponseTO.getIsAccountMatching()));
			exportTO.setSortCode(requestResponseTO.getSortCode()==null?emptyString:requestResponseTO.getSortCode());
			exportTO.setSortCodeMatch(AVSutils.getStatusFromStatusCode(requestResponseTO.getIsSortCodeMatching()));
			exportTO.setInitials(requestResponseTO.getInitial()==null ? emptyString:requestResponseTO.getInitial());
			exportTO.setInitialsMatch(AVSutils.getStatusFromStatusCode(requestResponseTO.getIsInitialMatching()));
			exportTO.setSurCompanyName(requestResponseTO.getSurname()==null? emptyString:requestResponseTO.getSurname());
			exportTO.setSurCompanyNameMatch(AVSutils.getStatusFromStatusCode(requestResponseTO.getIsCompanyNameMatching()));
			exportTO.setIdCompanyRegistrationNumber(requestResponseTO.getCompanyRegisterNumber()==null? emptyString:requestResponseTO.getCompanyRegisterNumber());
			exportTO.setIdCompanyRegistrationNumberMatch(AVSutils.getStatusFromStatusCode(requestResponseTO.getIsRegNOMatching()));
			exportTO.setVerificationStatus(requestResponseTO.getRequestStatus()==null?emptyString:AVSutils.getCorrectRequestStatus(requestResponseTO.getRequestStatus()));
			
		}
		
		return exportTO;
	}

	/**
	 * getDelimiterForFilter.
	 * 
	 * @param filter
	 * @return DelimiterType
	 */
	private AVSExporter.DelimiterType getDelimiterForFilter(final FileFilter filter) {
		// Only the two shared filter instances are recognised; a null or any other filter yields
		// null.
		if (filter != null && filter.equals(ExportAVSDetailPopup.CSV_FILTER)) {
			return AVSExporter.DelimiterType.COMMA;
		} else if (filter != null && filter.equals(ExportAVSDetailPopup.TAB_FILTER)) {
			return AVSExporter.DelimiterType.TAB;
		}
		return null;
	}

	/**
	 * getFilterForDelimiter.
	 * 
	 * @param delimiter
	 * @return filter
	 */
	private FileFilter getFilterForDelimiter(final AVSExporter.DelimiterType delimiter) {
		// The Proceed handler only ever passes COMMA or TAB, so one of these cases returns.
		switch (delimiter) {
		case COMMA:
			return ExportAVSDetailPopup.CSV_FILTER;
		case TAB:
			return ExportAVSDetailPopup.TAB_FILTER;
		}
		// Reached for any DelimiterType constant other than COMMA and TAB.
		return null;
	}

	/**
	 * @return the mainPath
	 */
	public String getMainPath() {
		return mainPath;
	}

	/**
	 * @param mainPath the mainPath to set
	 */
	public void setMainPath(String mainPath) {
		this.mainPath = mainPath;
	}


	/**
	 * @return the requestResponseTO
	 */
	public AVSRequestResponseTO getRequestResponseTO() {
		return requestResponseTO;
	}

	/**
	 * @param requestResponseTO the requestResponseTO to set
	 */
	public void setRequestResponseTO(AVSRequestResponseTO requestResponseTO) {
		this.requestResponseTO = requestResponseTO;
	}
	
	/**
	 * exportBusinessOnlineFormat.
	 * 
	 * @param filePath
	 */
	private void exportBusinessOnlineFormat(String filePath) {
		try {
			// The target path is passed through ExportUtils.getTXTExtension. On success or on any
			// exception the popup is closed first, then the matching message is posted.
			FlowFactory.getInstance().getFlowController().download("DownloadBusinessOnlineFormat", getBusinessFormatQuery(), ExportUtils.getTXTExtension(filePath));
			
			getCancelButton().doClick();
			showMessage("INIexportSuccess");
		}
		catch (Exception exception) {
			getCancelButton().doClick();
			setMessage(new SBMessage(0, "PAY_INILegacyFailed"));
		}
	}
	
	/**
	 * getBusinessFormatQuery.
	 * 
	 * @return {@link AVSExportQueryTO}
	 */
	private AVSExportQueryTO getBusinessFormatQuery() {
		AVSExportQueryTO query = new AVSExportQueryTO();
		// The query covers the single current record. The account owner is taken from the company
		// registration number.
		query.setInterchangeKey(requestResponseTO.getInterchangeKey());
		List<AVSExportParametersTO> list = new ArrayList<AVSExportParametersTO>();
		AVSExportParametersTO entity = new AVSExportParametersTO();
		entity.setAccountNumber(requestResponseTO.getAccountNumber());
		entity.setAccountOwner(requestResponseTO.getCompanyRegisterNumber());
		entity.setSurname(requestResponseTO.getSurname());
		list.add(entity);
		query.setList(list);
		return query;
	}
	
	/**
	 * Method to identify if the batch was generated from file upload
	 */
	public void setFileUpload() {
		// A null submission mechanism yields false, because equalsIgnoreCase returns false for a
		// null argument.
		isFileUpload = FU.equalsIgnoreCase(requestResponseTO.getSubmissionMechanism());
	}
	
	/**
	 * hasBusinessOnlineAttributeInAgreement.
	 * @return boolean
	 */
	private boolean hasBusinessOnlineAttributeInAgreement() {
		AVSBusinessOnlineAgreementTO to = new AVSBusinessOnlineAgreementTO();
		to.setCustomerKey(requestResponseTO.getCustomerKey());		
		// The lookup is keyed by the record's customer key, and the answer is read from the TO
		// returned by the service, which replaces the local one.
		to = ((AVSBusinessOnlineAgreementTO) FlowFactory.getInstance().getFlowController().getTO("getBusinessFormatAgreement", to));
		
		return to.isHasAgreement();
	}
}
