/*
 * Builds the panel for importing a debtor file and sends its contents for server-side validation.
 * The user picks either the standard format or a customer file-mapper template, browses for a
 * file, and presses Upload. A ThreadedActionListener then reads the file and wraps it in a
 * DebtorCRUDTO, calls the "uploadDebtors" flow, and reads the returned summary. Depending on that
 * summary it fires either "Upload" or "GoBack". The importType field is shared state: the radio
 * buttons set it, and it decides file filters, file encoding and whether Upload is enabled.
 * initializeAndLayoutComponents must run before the template list is loaded, because the buttons
 * and the combo box it fills are built there.
 */
package za.co.sb.payments.client.debtors.importdebtor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

import za.co.sb.client.model.FileMapperComboBoxItem;
import za.co.sb.client.model.FileMapperUsageConstants;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBButton;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBI18NRadioButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.navigation.ThreadedActionListener;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestListTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestTO;
import za.co.sb.payments.common.client.counterparties.EditableBillingDetailPanel;
import za.co.sb.payments.common.client.counterparties.IssueUtility;
import za.co.sb.payments.debtorservice.to.DebtorCRUDListTO;
import za.co.sb.payments.debtorservice.to.DebtorCRUDTO;
import za.co.sb.payments.debtorservice.to.ImportDebtorSummaryListTO;
import za.co.sb.payments.debtorservice.to.LongTO;
import za.co.sb.platform.common.utils.io.IOUtils;

/**
 * The <em>AbstractImportDebtorsPopup</em> class is the main panel for the import
 * functionality.
 * 
 */
public abstract class AbstractImportDebtorsPopup extends SBPanel implements ScreenComponent {
	
	/**
	 * The two import options. Standard sends the file as trimmed Cp1252 text; FileMapper sends it
	 * gzipped and Base64-encoded, together with a template key.
	 */
	enum ImportTypeEnum {Standard, FileMapper};
	/**
	 * Starts as Standard to match the standard radio button, which is pre-selected in
	 * getFormatPanel; only the two radio listeners change it afterwards.
	 */
	private ImportTypeEnum importType = ImportTypeEnum.Standard;

	private static final Logger log = Logger.getLogger(AbstractImportDebtorsPopup.class.getName());

	private static final long serialVersionUID = 8668173796482799507L;
	private SBI18NButton btnBrowse = null;
	private SBButton btnUpload = null;
	private SBNavButton btnCancel = null;
	private SBPanel pnlFormat;
	private SBI18NLabel templateLabel = new SBI18NLabel("INItemplate");
	private SBJComboBox templateComboBox = new SBJComboBox();
	private SBPanel buttonsPanel = null;
	private SBPanel browsePanel = null;
	private SBTextField txtBrowsePath = null;
	/**
	 * Only read and written through its accessors; the upload flow shown here never touches it.
	 */
	private DebtorCRUDListTO importedDebtorsList = null;
	/**
	 * Cleared before each upload and replaced by the summary that the background task returns, so
	 * after an upload it holds the latest server result or null.
	 */
	private ImportDebtorSummaryListTO validatedDebtorsList = null;
	/**
	 * Holds an i18n key or message only after a failed upload, for the next screen to read; it is
	 * reset to null at the start of each upload.
	 */
	private String schemaValidationFailedMsg = null;
	/**
	 * The file chosen in the last accepted browse; null when nothing is chosen or when the last
	 * choice was rejected, which keeps Upload disabled.
	 */
	private File fileName;
	/**
	 * The text after the last dot in the chosen file name, sent as the DebtorCRUDTO file type.
	 */
	private String fileType;
	private static final String UPLOAD_DEBTORS = "uploadDebtors";
	private static final String UPLOAD_FLOW_ACTION = "Upload";
	/**
	 * Compared for exact equality with the summary's validation message to detect an unknown
	 * customer.
	 */
	private static final String INVALID_CUSTOMER = "Customer details incorrect";
	/**
	 * Flag values written to each debtor's exempt-from-charges field by retrieveBenListsForImport.
	 */
	private static final String EXEMPT_Y = "Y";
	private static final String EXEMPT_N = "N";
	
	protected EditableBillingDetailPanel billingDetailPanel = null;
	
	/**
	 * Gathers one SBMessage per issue in the upload summary's issue log; successive uploads append
	 * to the same list.
	 */
	private List<SBMessage> warnings = new ArrayList<SBMessage>();

	/**
	 * Returns the file name.
	 * 
	 * @return file name.
	 */
	public File getFileName() {
		return fileName;
	}

	/**
	 * Sets the filename.
	 * 
	 */
	public void setFileName(File fileName) {
		this.fileName = fileName;
	}

	/**
	 * Get file type.
	 * 
	 * @return fileType
	 */
	public String getFileType() {
		return fileType;
	}

	/**
	 * Set file type.
	 * 
	 */
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	/**
	 * This method initializes this a JPanel containing the browser panel and the
	 * buttons panel.
	 */
	private void initialize() {
		// Stacks the format panel above the browse panel, with vertical glue in row 2 taking the
		// spare height so both stay at the top.
		JPanel main = new JPanel(new GridBagLayout());
		main.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		main.add(getFormatPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		main.add(getPnlBrowse(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		main.add(Box.createVerticalGlue(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		setLayout(new BorderLayout());
		add(main, BorderLayout.PAGE_START);
		// Only BVA screens show the billing detail panel; the same check later decides whether its
		// exemption settings are copied onto the uploaded records.
		if (isBVA()) {
			JPanel bilingPanel = new JPanel(new GridBagLayout());
			bilingPanel.add(
					getBillingDetailPanel(),
					new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
							GridBagConstraints.HORIZONTAL, new Insets(0, 8, 0, 8), 0,
							0));
			add(bilingPanel, BorderLayout.CENTER);
		}
		add(getPnlButtons(), BorderLayout.PAGE_END);
		
		// Re-evaluates Upload whenever the template changes, since a FileMapper upload needs a
		// non-blank template as well as a file.
		templateComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnUpload.setEnabled(isUploadEnabled());
            }
        });
	}
	
	@Override
	public void initializeScreen() {}

	/**
	 * Order matters: initialize builds btnBrowse, and addListeners attaches to it without a null
	 * check.
	 */
	public void initializeAndLayoutComponents() {
		initialize();
		addListeners();
	}
	
	/**
	 * Sent to the template lookup, so each customer sees only its own active file-mapper
	 * templates.
	 */
	public abstract Long getCustomerKey();
	
	@Override
	public Object fetchInitializationData() {
		// Wraps the customer key so that the "fetchActiveFileMapperTemplates" flow returns the
		// template list that setInitializationDataOnScreen casts and shows.
		LongTO request = new LongTO();
		request.setValue(getCustomerKey());
		
		return FlowFactory.getInstance().getFlowController().getTO(
				"fetchActiveFileMapperTemplates", request);
	}

	public void setInitializationDataOnScreen(Object dataFromFetch) {
		// The fetched object must be a FileMapperTemplateRequestListTO, or this cast throws
		// ClassCastException.
		FileMapperTemplateRequestListTO data = (FileMapperTemplateRequestListTO) dataFromFetch;
		// The blank first entry means no template is chosen: isUploadEnabled treats it as not
		// selected, and setupFileFilters then offers every mapper filter.
		templateComboBox.addItem("");
		for (FileMapperTemplateRequestTO template : data.getFileTemplateMapperRequestTOList())
			templateComboBox.addItem(new FileMapperComboBoxItem(template));
		// Requires initialize to have created btnUpload; Upload stays off until a file, and in
		// FileMapper mode a template, are chosen.
		btnUpload.setEnabled(false);
	}

	/**
	 * This method initializes this a JPanel to contain the file browsing components.
	 * 
	 * @return SBPanel
	 */
	private SBPanel getPnlBrowse() {
		// Built lazily once. Rows 0 to 3 hold the template label, the template combo, the Browse
		// button and the path field, in that order.
		if (browsePanel == null) {
			GridBagConstraints templateLabelGc = new GridBagConstraints();
			templateLabelGc.insets = new Insets(5, 5, 5, 5);
			templateLabelGc.gridx = 0;
			templateLabelGc.gridy = 0;
			templateLabelGc.gridheight = 1;
			templateLabelGc.gridwidth = 1;
			templateLabelGc.anchor = GridBagConstraints.NORTHWEST;
			templateLabelGc.fill = GridBagConstraints.NONE;
			templateLabelGc.weightx = 0;
			templateLabelGc.weighty = 0;
			
			GridBagConstraints templateDropdownGc = new GridBagConstraints();
			templateDropdownGc.insets = new Insets(0, 5, 5, 5);
			templateDropdownGc.gridx = 0;
			templateDropdownGc.gridy = 1;
			templateDropdownGc.gridheight = 1;
			templateDropdownGc.gridwidth = 1;
			templateDropdownGc.anchor = GridBagConstraints.NORTHWEST;
			templateDropdownGc.fill = GridBagConstraints.NONE;
			templateDropdownGc.weightx = 1;
			templateDropdownGc.weighty = 0;
			
			GridBagConstraints browse_btn_gc = new GridBagConstraints();
			browse_btn_gc.insets = new Insets(5, 5, 5, 5);
			browse_btn_gc.gridx = 0;
			browse_btn_gc.gridy = 2;
			browse_btn_gc.gridheight = 1;
			browse_btn_gc.gridwidth = 1;
			browse_btn_gc.anchor = GridBagConstraints.NORTHWEST;
			browse_btn_gc.fill = GridBagConstraints.NONE;
			browse_btn_gc.weightx = 0;
			browse_btn_gc.weighty = 0;

			GridBagConstraints browse_txt_field_gc = new GridBagConstraints();
			browse_txt_field_gc.insets = new Insets(0, 5, 5, 5);
			browse_txt_field_gc.gridx = 0;
			browse_txt_field_gc.gridy = 3;
			browse_txt_field_gc.gridheight = 1;
			browse_txt_field_gc.gridwidth = 1;
			browse_txt_field_gc.anchor = GridBagConstraints.NORTHWEST;
			browse_txt_field_gc.fill = GridBagConstraints.NONE;
			browse_txt_field_gc.weighty = 0;
			browse_txt_field_gc.weightx = 0;

			// initialise the browse panel
			browsePanel = new SBPanel();
			browsePanel.setLayout(new GridBagLayout());
			browsePanel.setBorder(new SBI18NTitledBorder("PAY_INIimportDebtors"));

			// The template controls start hidden because Standard is the default; the template
			// radio button shows them.
			templateLabel.setVisible(false);
			templateComboBox.setVisible(false);
			// The prototype text sets the combo width from a fixed string, so the width does not
			// change with the longest template name.
			templateComboBox.setPrototypeDisplayValue("Counterparty template");
			browsePanel.add(templateLabel, templateLabelGc);
			browsePanel.add(templateComboBox, templateDropdownGc);
			browsePanel.add(getBtnBrowse(), browse_btn_gc);
			browsePanel.add(getBrowseTxtField(), browse_txt_field_gc);

			// used to fill horizontal space
			GridBagConstraints gcFiller = new GridBagConstraints(0, 0, 1, 2, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
			browsePanel.add(javax.swing.Box.createHorizontalBox(), gcFiller);
		}
		return browsePanel;
	}
	
	/**
	 * Supplies the i18n key for the standard radio button's label, so each subclass can name its
	 * own standard format.
	 */
	public abstract String getStandardImportUiKey();

	private SBPanel getFormatPanel() {
		if (pnlFormat == null) {
			pnlFormat = new SBPanel(new GridBagLayout());
			pnlFormat.setBorder(new SBI18NTitledBorder(BorderFactory.createEtchedBorder(), "INIselectImportOption"));
			
			// Final so that the anonymous listener can refer to it; choosing it hides the template
			// controls and updates Upload for Standard mode.
			final SBI18NRadioButton standard = new SBI18NRadioButton(getStandardImportUiKey());
			standard.setSelected(true);
			standard.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					templateComboBox.setVisible(false);
					templateLabel.setVisible(false);
					importType = ImportTypeEnum.Standard;
					btnUpload.setEnabled(isUploadEnabled());
				}
			});
			// The standard option sits in grid row 1 and the template option in row 0, so the
			// template choice is shown first.
			pnlFormat.add(standard, new GridBagConstraints(0, 1, 1, 1, 1,
					0.0, GridBagConstraints.SOUTH,
					GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 0), 0,
					0));
			
			final SBI18NRadioButton template = new SBI18NRadioButton("INIcustomerTemplate");
			template.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					templateLabel.setVisible(true);
					templateComboBox.setVisible(true);
					importType = ImportTypeEnum.FileMapper;
					btnUpload.setEnabled(isUploadEnabled());
				}
			});
			pnlFormat.add(template, new GridBagConstraints(0, 0, 1, 1, 0.0,
					0.0, GridBagConstraints.SOUTH,
					GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 0), 0,
					0));
			
			// The group makes the two options mutually exclusive, so importType always matches the
			// selected button.
			ButtonGroup optionGroup = new ButtonGroup();
			optionGroup.add(standard);
			optionGroup.add(template);			
		}
		return pnlFormat;
	}

	/**
	 * This method initializes this a SBButton to contain the Browse button.
	 * 
	 * @return SBButton
	 */
	private SBI18NButton getBtnBrowse() {
		if (btnBrowse == null) {
			btnBrowse = new SBI18NButton("INIbrowse");
		}
		return btnBrowse;
	}

	/**
	 * This method initializes this a SBTextField to contain the Browse Path field.
	 * 
	 * @return SBTextField
	 */
	private SBTextField getBrowseTxtField() {
		if (txtBrowsePath == null) {
			txtBrowsePath = new SBTextField("txtBrowsePath");
			// All four sizes are set to 450 by 22 so the layout, with fill NONE, keeps the path
			// field at that fixed width.
			Dimension dimension = new Dimension(450, 22);
			txtBrowsePath.setSize(dimension);
			txtBrowsePath.setPreferredSize(dimension);
			txtBrowsePath.setMaximumSize(dimension);
			txtBrowsePath.setMinimumSize(dimension);
		}
		return txtBrowsePath;
	}

	/**
	 * This method initializes this a SBPanel to contain the import and cancel
	 * buttons.
	 * 
	 * @return
	 */
	private SBPanel getPnlButtons() {
		if (buttonsPanel == null) {
			buttonsPanel = new SBPanel();
			buttonsPanel.setLayout(new GridBagLayout());
			FluentGridBagHelper helper = new FluentGridBagHelper(buttonsPanel);
			// Import at the left, a label with horizontal weight 1 in the middle taking the slack,
			// and Cancel pushed to the right.
			helper.x(0).y(0).insets(0, 5, 0, 0).anchorNW().weightX(0).weightY(0).add(getBtnImport());
			helper.x(1).y(0).insets(0, 0, 0, 0).anchorNW().fillHoriz().weightX(1).weightY(0).add(new SBLabel());
			helper.x(2).y(0).insets(0, 0, 0, 5).anchorNW().weightX(0).weightY(0).add(getBtnCancel());
		}
		return buttonsPanel;
	}

	/**
	 * This method initializes this a SBButton to contain the Cancel button.
	 * 
	 * @return SBButton
	 */
	private SBNavButton getBtnCancel() {
		if (btnCancel == null) {
			// Its action key "Close" is what validateScreen checks before asking for confirmation
			// to leave.
			btnCancel = new SBNavButton("Close", "INIcancel");
		}
		return btnCancel;
	}
	
	/**
	 * Keeps only the last element of the path. For example, "a/b/debtors.csv" becomes
	 * "debtors.csv".
	 */
	private static String sanitizePathTraversal(String filename) {
	    Path p = Paths.get(filename);
	    return p.getFileName().toString();
	}
	
	/**
	 * This method initializes this a SBButton to contain the Import button.
	 * 
	 * @return SBButton
	 */
	private SBButton getBtnImport() {
		if (btnUpload == null) {
			btnUpload = new SBButton("PAY_INIupload");
			btnUpload.addActionListener(new ThreadedActionListener() {

				@Override
				public boolean setupForBackgroundTask(ThreadedActionContext actionContext) {

					// Runs before the background task. It reads the file and builds the request,
					// and a false return means no request was prepared.
					resetMessage();
					try {
						// Throws NullPointerException if no file has been chosen; the Upload
						// button stays disabled until a file is chosen.
						final Path filePath = getFileName().toPath();
						final String fileNameFromPath = filePath.getFileName()
								.toString();
						// The name reduced to its last element is resolved against the chosen
						// file's parent folder, so the bytes come from that folder.
						final String sanitizedFileName = sanitizePathTraversal(fileNameFromPath);
						final Path newFilePath = filePath.getParent().resolve(
								sanitizedFileName);
						// Reads the whole file into memory at once; an IOException here falls
						// through to the catch below.
						final byte[] fileData = Files.readAllBytes(newFilePath);
						String msg = "";
						Long templateId = null;
						
						// Resets the previous outcome so that stale results cannot leak into this
						// upload's handling.
						schemaValidationFailedMsg = null;
						validatedDebtorsList = null;
						switch (importType) {
							case Standard:
								// Standard files are decoded as Windows-1252 and trimmed, so
								// leading and trailing whitespace or blank lines never reach the
								// server.
								msg = new String(fileData, "Cp1252");
								msg = msg.trim();
								break;
								
							case FileMapper:
								// Mapper files may be binary, so they are gzipped and then
								// Base64-encoded; the Base64 output is plain ASCII, which makes
								// the UTF-8 decoding lossless.
								Base64 base64 = new Base64();
								msg = new String(base64.encode(IOUtils.gzip(fileData)), "UTF-8");
								// Upload can only be enabled with a non-blank template in this
								// mode, so the selected item is expected to be a
								// FileMapperComboBoxItem here.
								templateId = ((FileMapperComboBoxItem) templateComboBox.getSelectedItem()).getValue().getEntityKey();
								break;
								
							default:
								throw new IllegalArgumentException("Unknown import type " + importType);
						}
						// The prepared DebtorCRUDTO is kept in the context, and
						// performBackgroundTask reads it back from there.
						actionContext.setResultOfsetupForBackgroundTask(createDebtorCrudTO(msg, templateId));
						return true;
					} catch (IOException ex) {
						// Read failures are only logged; returning false reports that no request
						// was prepared.
						log.warning("IOException in ImprtDebtorPopup.getBtnImport()"
								+ ex.getMessage());
						return false;
					}
				}

				@Override
				public Object performBackgroundTask(
						ThreadedActionContext actionContext) {
					// Sends the prepared request to the "uploadDebtors" flow and returns its
					// reply, which updateScreen receives through the same context.
					return FlowFactory
							.getInstance()
							.getFlowController()
							.getTO(UPLOAD_DEBTORS,
									(DebtorCRUDTO) actionContext
											.getResultOfsetupForBackgroundTask());
				}

				@Override
				public void updateScreen(ThreadedActionContext actionContext) {
					// The reply is cast to the validation summary; it may be null, and every check
					// below guards for that.
					validatedDebtorsList = (ImportDebtorSummaryListTO) actionContext.getResultOfBackgroundTask();
					List<SBMessage> messages = getMessages();
					// The result is handled only when no messages are pending; otherwise nothing
					// is stored, navigated or warned.
					if (CollectionUtils.isEmpty(messages)) {
						// Counts records across all six result lists. For example, lists of 0
						// duplicates, 2 errors, 1 new and null for the rest give 3.
						int size = 0;
						if (validatedDebtorsList != null) {
							if (validatedDebtorsList.getDupRecords() != null) {
								size = size + validatedDebtorsList.getDupRecords().size();
							}
							if (validatedDebtorsList.getErrorRecords() != null) {
								size = size + validatedDebtorsList.getErrorRecords().size();
							}
							if (validatedDebtorsList.getInValidRecords() != null) {
								size = size + validatedDebtorsList.getInValidRecords().size();
							}
							if (validatedDebtorsList.getNewRecords() != null) {
								size = size + validatedDebtorsList.getNewRecords().size();
							}
							if (validatedDebtorsList.getExistingRecords() != null) {
								size = size + validatedDebtorsList.getExistingRecords().size();
							}
							if (validatedDebtorsList.getPotentialDupRecords() != null) {
								size = size + validatedDebtorsList.getPotentialDupRecords().size();
							}
							// An empty summary is treated as a schema failure: with size 0 the
							// flag is forced false, so the else branch below reports an invalid
							// schema.
							if (size == 0) {
								validatedDebtorsList.setSchemaValidated(false);
							}
						}
						// An unknown customer takes priority over the schema result: the
						// subclass's message is stored and the flow goes back.
						if (validatedDebtorsList != null
								&& validatedDebtorsList.getValidationMsg() != null
								&& validatedDebtorsList.getValidationMsg().equals(
										INVALID_CUSTOMER)) {
							schemaValidationFailedMsg = getInvalidCustomerErrMsg();
							FlowFactory.getInstance().getFlowController().fireAction("GoBack");

						} else {
							if (validatedDebtorsList != null
									&& validatedDebtorsList.isSchemaValidated()) {									
								// Server issues become warnings for later display; they do not
								// stop the upload from moving on.
								if (validatedDebtorsList.getIssueLog() != null && validatedDebtorsList.getIssueLog().hasIssues()) {
									List<?> issues = validatedDebtorsList.getIssueLog().getIssues();
									for (int i = 0; i < issues.size(); i++) {
										warnings.add(IssueUtility.createSBMessage((IssueTO) issues.get(i)));
									}
								}


								// Copies the billing panel's exemption choice onto new and
								// existing debtors before the next screen shows them.
								if (isBVA()) {
									if (validatedDebtorsList.getNewRecords() != null) {
										retrieveBenListsForImport(validatedDebtorsList
												.getNewRecords());
									}
									if (validatedDebtorsList.getExistingRecords() != null) {
										retrieveBenListsForImport(validatedDebtorsList
												.getExistingRecords());
									}
								}

								// Success path: "Upload" moves the flow on, and the next screen
								// can read the stored summary.
								FlowFactory.getInstance().getFlowController().fireAction(UPLOAD_FLOW_ACTION);
							} else {
								// Any failed or missing validation stores the subclass's
								// invalid-schema key and returns to the previous screen.
								schemaValidationFailedMsg = getInvalidSchemaStdKey();
								FlowFactory.getInstance().getFlowController().fireAction("GoBack");
							}
						}
					}
				}
			});
		}
		return btnUpload;
	}	

	/**
	 * Packs the encoded file text, the type from the last browse and the template key, which is
	 * null for Standard, into one request. Subclasses may override this to add fields.
	 */
	protected DebtorCRUDTO createDebtorCrudTO(String msg, Long templateId) {
		final DebtorCRUDTO debtorCRUDTO = new DebtorCRUDTO();
		debtorCRUDTO.setFileData(msg);
		debtorCRUDTO.setFileType(getFileType());
		debtorCRUDTO.setFileMapperTemplateId(templateId);
		return debtorCRUDTO;
	}
	
	private boolean isUploadEnabled() {
		// Standard needs only a chosen file. FileMapper also needs a selected item whose text is
		// not blank, which excludes the leading "" entry.
		switch (importType) {
			case Standard:
				return fileName != null;

			case FileMapper:
				return fileName != null && StringUtils.isNotBlank(templateComboBox.getSelectedItem().toString());

			default:
				throw new IllegalArgumentException("Unknown import type " + importType);
		}
	}

	/**
	 * This method adds the listeners for certain UI components.
	 */
	protected void addListeners() {
		// Each browse replaces the previous choice. An accepted file sets the path text, the file
		// and its type together, so the three stay consistent.
		btnBrowse.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				resetMessage();
				JFileChooser chooser = new JFileChooser();
				// Hidden files are listed too, and only files can be picked, never folders.
				chooser.setFileHidingEnabled(false);
				chooser.setMultiSelectionEnabled(true);
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				chooser.setDialogType(JFileChooser.OPEN_DIALOG);
				// Without the catch-all filter, the dialog offers only the filters set by
				// setupFileFilters for the current mode.
				chooser.setAcceptAllFileFilterUsed(false);

				setupFileFilters(chooser);

				// Get the translation for the string representing the file
				// chooser window header
				String dialogText = Internationalizer.getInstance().retrieveValue(
						"PAY_INIchooseAFile");
				chooser.setDialogTitle(dialogText);
				int returnVal = chooser.showOpenDialog(AbstractImportDebtorsPopup.this);

				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File selectedFile = chooser.getSelectedFile();
					final String strFileName = selectedFile.getName();
					// The type is the text after the last dot, for example "debtors.v2.csv" gives
					// "csv". A name with no dot gives the whole name, which Standard rejects.
					final String[] arrSplit = strFileName.split("\\.");
					final int arrLength = arrSplit.length;
					final String strFileType = arrSplit[arrLength - 1];
					
					// Standard accepts only the lowercase extensions "csv" and "txt"; FileMapper
					// accepts any file, leaving format checks to the template's filter and the
					// server.
					if ("csv".equals(strFileType) || "txt".equals(strFileType) || importType == ImportTypeEnum.FileMapper) {	
						setTextData(selectedFile.getAbsolutePath());
						setFileName(selectedFile);
						setFileType(strFileType);
					} else {
						// A rejected file clears both the path text and the stored file, so a
						// previous choice cannot be uploaded by mistake.
						getBrowseTxtField().setText("");
						setFileName(null);
					}
					// Recomputed after every approved dialog, since the stored file may have just
					// been set or cleared.
					btnUpload.setEnabled(isUploadEnabled());
				}
			}
		});
	}
	
	private void setupFileFilters(JFileChooser chooser) {
		// Standard offers .csv and .txt filters with .csv preselected; FileMapper offers filters
		// from FILE_FILTER_MAP.
		switch (importType) {
			case Standard:
				String[] arrFileNamesCsv = { "csv" };
				FileFilter fileFilterCsv = new FileNameExtensionFilter(".csv", arrFileNamesCsv);
				String[] arrFileNamesTxt = { "txt" };
				FileFilter fileFilterTxt = new FileNameExtensionFilter(".txt", arrFileNamesTxt);
	
				chooser.addChoosableFileFilter(fileFilterCsv);
				chooser.addChoosableFileFilter(fileFilterTxt);
				chooser.setFileFilter(fileFilterCsv);
				break;

			case FileMapper:
				// With the blank entry selected, every known mapper filter is offered, because no
				// template has fixed the input format yet.
				if (templateComboBox.getSelectedItem().equals("")) {
					for (FileFilter filter : FileMapperUsageConstants.FILE_FILTER_MAP.values())
						chooser.addChoosableFileFilter(filter);
				}
				else {
					FileMapperComboBoxItem item = (FileMapperComboBoxItem) templateComboBox.getSelectedItem();
					// Only the filter for the chosen template's input file format is added.
					FileFilter filter = FileMapperUsageConstants.FILE_FILTER_MAP.get(item.getValue().getInputFileFormat());
					chooser.addChoosableFileFilter(filter);
				}
				break;
				
			default:
				throw new IllegalArgumentException("Unknown import type " + importType);

		}
	}

	/**
	 * This sets the text in the browse text field.
	 * 
	 */
	private void setTextData(String strFileLocation) {
		txtBrowsePath.setText(strFileLocation);
	}

	/**
	 * @param importedDebtorsList
	 *            the importedDebtorsList to set
	 */
	public void setImportedDebtorsList(DebtorCRUDListTO importedDebtorsList) {
		this.importedDebtorsList = importedDebtorsList;
	}

	/**
	 * @return the importedDebtorsList
	 */
	public DebtorCRUDListTO getImportedDebtorsList() {
		return importedDebtorsList;
	}

	public void notifyAction(String arg0) {
		// does nothing
	}

	public void notifyReturn(String arg0) {
		// does nothing
	}

	@Override
	public void setupForNotifyReturn(String originalActionKey) {
	}

	@Override
	public Object fetchNotifyReturnData(String originalActionKey) {
		return null;
	}

	@Override
	public void setNotifyReturnDataOnScreen(String originalActionKey, Object dataFromFetch) {
	}

	public boolean validateScreen(String action) {
		resetMessage();

		// Confirmation is needed only when closing with a non-empty path; any other action, or an
		// empty path, passes straight through.
		if ("Close".equals(action) && (txtBrowsePath != null)
				&& !(txtBrowsePath.getText() == null) && !txtBrowsePath.getText().isEmpty()) {
			String[] options = { "INIproceed", "INIcancel" };

			int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog(
					"PAY_WRNdebtorFileImportCancellation", "INIwarning",
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
					options);
			// Index 0 is the first option, "INIproceed", so only that choice lets the screen
			// close; Cancel or dismissing the dialog keeps it open.
			if (returnValue == 0) {
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Returns the live list, so callers see the warnings added by later uploads.
	 */
	public List<SBMessage> getWarnings() {
		return warnings;
	}

	public ImportDebtorSummaryListTO getValidatedDebtorsList() {
		return validatedDebtorsList;
	}

	public void setValidatedDebtorsList(
			ImportDebtorSummaryListTO validatedDebtorsList) {
		this.validatedDebtorsList = validatedDebtorsList;
	}

	public String getSchemaValidationFailedMsg() {
		return schemaValidationFailedMsg;
	}

	public void setSchemaValidationFailedMsg(
			String invalidSchemaErrorDialogMessage) {
		this.schemaValidationFailedMsg = invalidSchemaErrorDialogMessage;
	}

	protected abstract String getInvalidSchemaStdKey();

	protected abstract String getInvalidCustomerErrMsg();

	/**
	 * Created lazily on first use. The layout and the exemption copying share this one instance,
	 * so both read the same checkbox and reason.
	 */
	public EditableBillingDetailPanel getBillingDetailPanel() {
		if(billingDetailPanel == null) {
			billingDetailPanel = new EditableBillingDetailPanel();
		}
		return billingDetailPanel;
	}

	/**
	 * Set by subclasses; it decides both whether the billing panel is shown and whether exemption
	 * settings are applied on upload.
	 */
	public abstract boolean isBVA();
	
	/**
	 * Changes the given records in place, giving every record the same exemption values.
	 */
	public void retrieveBenListsForImport(List<DebtorCRUDTO> list) {
		for (int benIndex = 0; benIndex < list.size(); benIndex++) {

			// An exemption needs the checkbox ticked and a reason that is not blank after
			// trimming. For example, ticked with reason "  " gives "N" and an empty reason.
			if (getBillingDetailPanel().getExemptFromChargesChk()
					.isSelected()
					&& !getBillingDetailPanel().getReasonForExemptiontxt()
							.getText().trim().equals("")) {

				list.get(benIndex).setReasonForExemption(
						getBillingDetailPanel().getReasonForExemptiontxt()
								.getText());
				list.get(benIndex).setExemptFromChargesChk(EXEMPT_Y);
			} else {
				list.get(benIndex).setReasonForExemption("");
				list.get(benIndex).setExemptFromChargesChk(EXEMPT_N);
			}
		}
	}
}
