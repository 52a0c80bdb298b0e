/*
 * Builds the beneficiary export screen and runs the export it sets up. The user picks one of three
 * formats with radio buttons: standard, delimited with customisable fields, or a customer
 * file-mapper template. The user also picks a file version and a sort order. Each radio button's
 * listener turns the customise button, version combo, sort buttons and export button on or off to
 * match. Pressing Export reads these choices and opens a save dialog, then hands the work to a
 * SwingWorker. The worker either writes gzipped file-mapper output fetched from the server, or
 * fetches beneficiary rows, blanks some fields per row and writes them with a BeneficiaryExporter.
 * Callers must set the beneficiary keys, identification type map, beneficiary type and other
 * filter values before Export is pressed.
 */
package za.co.sb.payments.client.beneficiaries.export;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.zip.GZIPInputStream;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.mapstruct.factory.Mappers;

import za.co.sb.cashmanutils.to.TypeCastTransferObject;
import za.co.sb.client.model.FileMapperComboBoxItem;
import za.co.sb.client.model.FileMapperUsageConstants;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.border.SBI18NMandatoryTitledBorder;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBI18NRadioButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBI18NComboBox;
import za.co.sb.core.client.components.combobox.SBI18NComboBoxModel;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.filechooser.SBFileChooser;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.threadrunner.SwingWorkerExecutor;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.common.to.StringTO;
import za.co.sb.core.filemapper.to.FileMapperExportResultTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestListTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryExportListTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryExportQueryTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryExportTO;
import za.co.sb.payments.beneficiary.to.CounterPartyListTO;
import za.co.sb.payments.beneficiary.to.LongTO;
import za.co.sb.payments.common.client.counterparties.FileVersionPanel;
import za.co.sb.payments.common.client.utils.beneficiary.export.BeneficiaryExportUtils.DelimiterType;
import za.co.sb.payments.common.client.utils.beneficiary.export.BeneficiaryExportUtils.SortOrder;
import za.co.sb.payments.common.client.utils.beneficiary.export.ExportField;
import za.co.sb.payments.common.client.utils.beneficiary.export.ExportFieldCDI;
import za.co.sb.payments.common.client.utils.beneficiary.export.ExportFieldDomestic;
import za.co.sb.payments.common.client.utils.beneficiary.export.ExportFieldInternational;
import za.co.sb.payments.common.utils.payments.export.util.batch.ExportUtils;
import za.co.sb.payments.cva.utils.beneficiaries.BeneficiaryExporter;
import za.co.sb.payments.interfacemapper.BeneficiaryServiceMapper;

/**
 * Every widget is created lazily by its getter, so each getter returns the same instance on every
 * call, and a listener may call the getter of a widget that has not been laid out yet.
 */
public class ExportBeneficiaryPopup extends SBPanel implements ScreenComponent {

    /**
     * This identifier and BALL_BENEFICIARY_FORMAT are only passed to the FileVersionPanel
     * constructor.
     */
    private static final String BENEFICIARY_EXPORT = "BeneficiaryExport";
    private static final BeneficiaryServiceMapper BENEFICIARY_SERVICE_MAPPER = Mappers.getMapper(BeneficiaryServiceMapper.class);
    private static final String BALL_BENEFICIARY_FORMAT = "bAll";
    private static final long serialVersionUID = 6770653240238166552L;

    /**
     * These are single shared instances because getDelimiterForFilter compares the dialog's filter
     * to them by reference. A new filter with the same description and extension would not match.
     */
    private static final FileFilter CSV_FILTER = new FileNameExtensionFilter(Internationalizer.getInstance().retrieveValue("PAY_INIcommaDelimited"), "csv");
    private static final FileFilter TAB_FILTER = new FileNameExtensionFilter(Internationalizer.getInstance().retrieveValue("PAY_INIfixedLength"), "txt");
	
	/**
	 * These are sent as the sort option in file-mapper queries only; the other exports pass a
	 * SortOrder value to the exporter instead.
	 */
	private static final String ASCENDING = "ASC";
	private static final String DESCENDING = "DESC";

	// Format components
	private SBPanel formatPanel;
	private SBI18NRadioButton standardFormatButton;
	private SBI18NComboBox standardFormatCb;
	private SBI18NRadioButton delimitedFormatButton;
	private SBI18NComboBox delimetedFormatCb;
	private SBNavButton customiseBtn;
	private SBI18NRadioButton fileMapperFormatButton;
    private SBJComboBox fileMapperFormatCb;
    private ButtonGroup formatGroup = new ButtonGroup();
	
	//Sort panel components
	private SBPanel sortPanel;
	private SBI18NRadioButton ascButton;
	private SBI18NRadioButton descButton;
	private ButtonGroup sortGroup = new ButtonGroup();

	private SBPanel buttonPanel;
	private SBI18NButton exportBtn;
	private SBNavButton cancelBtn;
	
	/**
	 * These are the keys of the beneficiaries to export. prepareQuery reads their size at once, so
	 * the list must be set before Export is pressed.
	 */
	private ArrayList<Long> beneficiaryKeys;
	private Map<String, String> payment;
	private ArrayList<String> status;
	
	// Fields selected for the delimited export
	private EnumSet<ExportField> selectedFields = EnumSet.noneOf(ExportField.class);
	/**
	 * An empty set in any of these four means that kind's standard fields are used when the export
	 * is not in standard format.
	 */
	private EnumSet<ExportFieldCDI> selectedFieldscdCdis = EnumSet.noneOf(ExportFieldCDI.class);
	private EnumSet<ExportFieldDomestic> selectedFieldsdDomestics = EnumSet.noneOf(ExportFieldDomestic.class);
	private EnumSet<ExportFieldInternational> selectedFieldsinInternationals = EnumSet.noneOf(ExportFieldInternational.class);
	private String mainPath = null;
	/**
	 * In standard format, this value is compared, ignoring case, to translated labels to choose
	 * which field set is filled. It is also passed to the exporter when writing.
	 */
	public String beneficiaryType = null;
	public String selectedCountry = null;	
	private FileVersionPanel fileVersionPanel;
	private Map<String, String> accountTypeMap = null;
	/**
	 * Maps beneficiary keys to an identification type. prepareQuery copies entries only for keys
	 * in beneficiaryKeys, and the map must be set before it runs.
	 */
	private Map<Long, String> identificationTypeMap;
	
	private CounterPartyListTO counterPartyListTO = null;
	protected Map<Long, String> secRef = new HashMap<Long, String>();

	
	/**
	 * Stacks the format, file version and sort panels in one column, each with a 10-pixel gap
	 * below, and puts the Export/Cancel bar at the bottom. Building the format panel first creates
	 * the standard radio button, and selecting it fires the listener that sets the starting
	 * enabled states.
	 */
	public void initialize() {
		
		setLayout(new BorderLayout());
		
		JPanel main = new JPanel(new GridBagLayout());
		main.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		main.add(getFormatPanel(), new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,10,0),0,0));
		main.add(getFileVersionPanel(), new GridBagConstraints(0,1,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,10,0),0,0));
		// The internal padding of 30 in each direction makes the sort panel larger than its
		// preferred size.
		main.add(getSortPanel(), new GridBagConstraints(0,2,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,10,0),30,30));

		add(main, BorderLayout.CENTER);
		add(getButtonPanel(), BorderLayout.SOUTH);
	}
	
	/**
	 * load is called in fetchInitializationData, and getSelectedVersion is read when the exporter
	 * is built. The version combo is enabled or disabled by the format listeners.
	 */
	private FileVersionPanel getFileVersionPanel() {
		if (fileVersionPanel == null) {
			fileVersionPanel = new FileVersionPanel(BALL_BENEFICIARY_FORMAT, BENEFICIARY_EXPORT);
		}
		return fileVersionPanel;
	}
	
	/**
	 * Each radio button sits on its own row with its combo box on the row below. The customise
	 * button sits to the right of the delimited combo, in a third column.
	 */
	private SBPanel getFormatPanel() {
		if (formatPanel == null) {
			formatPanel = new SBPanel();
			formatPanel.setBorder(new SBI18NMandatoryTitledBorder(BorderFactory.createEtchedBorder(), "PAY_INIselectFormat"));
			formatPanel.setLayout(new GridBagLayout());
			
			formatPanel.add(getStandardFormatButton(), new GridBagConstraints(0,0,2,1,1.0,0.0,GridBagConstraints.SOUTH,GridBagConstraints.HORIZONTAL,new Insets(5,10,0,0),0,0));
			formatPanel.add(getStandardFormatComboBox(), new GridBagConstraints(0,1,2,1,0.0,0.0,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL,new Insets(2,10,0,0),0,0));
			
			formatPanel.add(getDelimitedFormatButton(), new GridBagConstraints(0,2,2,1,0.0,1.0,GridBagConstraints.SOUTH,GridBagConstraints.HORIZONTAL,new Insets(5,10,0,0),0,0));			
			formatPanel.add(getDelimetedFormatComboBox(),new GridBagConstraints(0,3,2,1,0.0,0.0,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL,new Insets(2,10,0,0),0,0));
			formatPanel.add(getCustomiseBtn(), new GridBagConstraints(2,3,1,1,0.0,0.0,GridBagConstraints.NORTH,GridBagConstraints.NONE,new Insets(2,20,0,10),0,0));
			
			formatPanel.add(getFileMapperFormatButton(), new GridBagConstraints(0,4,2,1,1.0,0.0,GridBagConstraints.SOUTH,GridBagConstraints.HORIZONTAL,new Insets(5,10,0,0),0,0));
			formatPanel.add(getFileMapperFormatComboBox(), new GridBagConstraints(0,5,2,1,0.0,0.0,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL,new Insets(2,10,0,0),0,0));
		}
		return formatPanel;
	}
	
	private SBI18NRadioButton getStandardFormatButton() {
		if (standardFormatButton == null) { 
			standardFormatButton = new SBI18NRadioButton("PAY_INIstandardExportFormat");
			standardFormatButton.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(final ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						getCustomiseBtn().setEnabled(false);
						getFileVersionPanel().getFileVersionComboBox().setEnabled(true);
						// The sort buttons are only disabled, not reset, so the order chosen
						// before switching still reaches the exporter. That order is ascending by
						// default.
						setSortEnabled(false);
					}
				}
			});
			formatGroup.add(standardFormatButton);
			// The listener is registered before this call, so it fires here at once. As a result,
			// the customise button starts disabled, the version combo enabled and both sort
			// buttons disabled.
			standardFormatButton.setSelected(true);
		}
		return standardFormatButton;
	}
	
	private SBI18NComboBox getStandardFormatComboBox() {
		if (standardFormatCb == null) {
			// In the Export handler, index 0 maps to DelimiterType.COMMA and any other index maps
			// to TAB. The delimited combo uses the same labels and the same mapping.
			SBI18NComboBoxModel model = new SBI18NComboBoxModel(new String[] {"PAY_INIcommaDelimited","PAY_INIfixedLength"});
			standardFormatCb = new SBI18NComboBox(model);
		}
		return standardFormatCb;
	}
	
	private SBI18NRadioButton getDelimitedFormatButton() {
		if (delimitedFormatButton == null) {
			delimitedFormatButton = new SBI18NRadioButton("PAY_INIdelimitedExportFormat");
			delimitedFormatButton.addItemListener(new ItemListener() {
				
				@Override
				public void itemStateChanged(final ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						// This is the only listener that enables the customise button.
						getCustomiseBtn().setEnabled(true);
						getFileVersionPanel().getFileVersionComboBox().setEnabled(true);
						setSortEnabled(true);
					}
				}
			});
			formatGroup.add(delimitedFormatButton);
		}
		return delimitedFormatButton;
	}
	
	private SBI18NComboBox getDelimetedFormatComboBox() {
		if (delimetedFormatCb == null) {
			SBI18NComboBoxModel model = new SBI18NComboBoxModel(new String[] {"PAY_INIcommaDelimited","PAY_INIfixedLength"});
			delimetedFormatCb = new SBI18NComboBox(model);
		}
		return delimetedFormatCb;
	}
	
	private SBNavButton getCustomiseBtn() {
		if (customiseBtn == null) {
			customiseBtn = new SBNavButton("Customize", "PAY_INIcustomize");
			customiseBtn.setEnabled(false);
		}
		return customiseBtn;
	}
	
	private SBI18NRadioButton getFileMapperFormatButton() {
        if (fileMapperFormatButton == null) {
            fileMapperFormatButton = new SBI18NRadioButton("INIcustomerTemplate");
            fileMapperFormatButton.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(final ItemEvent e) {
                    switch (e.getStateChange()) {
                        case ItemEvent.SELECTED:
                            getCustomiseBtn().setEnabled(false);
                            // Version is disabled because the file-mapper branch of the worker
                            // writes the server's result directly and never calls the exporter
                            // that receives the version.
                            getFileVersionPanel().getFileVersionComboBox().setEnabled(false);
                            setSortEnabled(true);
                            // Export is turned off while this format is chosen and the template
                            // combo has no selection, for example when no active templates were
                            // loaded.
                            getExportBtn().setEnabled(isFileMapperExportEnabled());
                            break;
                        case ItemEvent.DESELECTED:
                            // The button group deselects this button when another format is
                            // picked. This is what turns Export back on, since the other two
                            // listeners never touch the export button.
                            getExportBtn().setEnabled(true);
                            break;
                        default:
                            break;
                    }
                }
            });
            formatGroup.add(fileMapperFormatButton);
        }
        return fileMapperFormatButton;
    }

	private SBJComboBox getFileMapperFormatComboBox() {
        if (fileMapperFormatCb == null) {
            fileMapperFormatCb = new SBJComboBox();
        }
        return fileMapperFormatCb;
    }
    	
	private SBPanel getSortPanel() {
		if (sortPanel == null) {
			sortPanel = new SBPanel(new BorderLayout());
			sortPanel.setBorder(new SBI18NMandatoryTitledBorder(BorderFactory.createEtchedBorder(), "PAY_INIselectSortOptions"));

			SBPanel buttonPanel = new SBPanel(new GridBagLayout());
			buttonPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), 
					new SBI18NTitledBorder(BorderFactory.createEtchedBorder(), "PAY_INIsortOrder")));
			
			buttonPanel.add(getAscButton(), new GridBagConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,5,0,0),0,0));
			buttonPanel.add(getDescButton(), new GridBagConstraints(1,0,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,5,0,0),0,0));
			
			sortPanel.add(buttonPanel, BorderLayout.CENTER);
		}
		return sortPanel;
	}
	
	/**
	 * Ascending starts selected but disabled; a format listener enables it.
	 */
	private SBI18NRadioButton getAscButton() {
		if (ascButton == null) {
			ascButton = new SBI18NRadioButton("PAY_INIascending");
			sortGroup.add(ascButton);
			ascButton.setSelected(true);
			ascButton.setEnabled(false);
		}
		return ascButton;
	}
	
	private SBI18NRadioButton getDescButton() {
		if (descButton == null) {
			descButton = new SBI18NRadioButton("PAY_INIdescending");
			sortGroup.add(descButton);
			descButton.setEnabled(false);
		}
		return descButton;
	}
	
	private SBPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new SBPanel(new GridLayout(1, 2));
			
			SBPanel left = new SBPanel(new FlowLayout(FlowLayout.LEFT));
			left.add(getExportBtn());
			
			SBPanel right = new SBPanel(new FlowLayout(FlowLayout.RIGHT));
			right.add(getCancelBtn());
			
			buttonPanel.add(left);
			buttonPanel.add(right);
		}
		return buttonPanel;
	}
	
	/**
	 * The Export listener below reads every choice on the screen and starts the background export.
	 */
	private SBI18NButton getExportBtn() {
		if (exportBtn == null) {
			exportBtn = new SBI18NButton("PAY_INIexport");
			exportBtn.addActionListener(new ActionListener() {
			    // The exporter is rebuilt on each approved click. The worker reads it after
			    // actionPerformed has returned.
			    private BeneficiaryExporter exporter;
				
				@Override
				public void actionPerformed(ActionEvent actionEvent) {
					// The file-mapper button also counts as non-standard here, so that format goes
					// through the delimited branch. Its field sets and delimiter still build an
					// exporter, which the file-mapper path then ignores.
					boolean standardFormat = getStandardFormatButton().isSelected();
					Set<ExportField> fields   = null;
					Set<ExportFieldCDI> cdiFields   = null;
					Set<ExportFieldDomestic> domesticFields = null;
					Set<ExportFieldInternational> internationalFields = null;
					int formatIndex;
					if (standardFormat){
						formatIndex = getStandardFormatComboBox().getSelectedIndex();
						// Only the set whose translated label equals beneficiaryType is filled,
						// and the other three stay null. For example, a type equal to the
						// INIdomesticOnly text gives the standard domestic fields and null for the
						// rest. Only the company check trims beneficiaryType first.
						if(beneficiaryType.equalsIgnoreCase(Internationalizer
                                .getInstance().retrieveValue("INIall")))
							fields = ExportField.STANDARD_FIELDS;
						if(beneficiaryType.trim().equalsIgnoreCase(Internationalizer.getInstance()
                                .retrieveValue("PAY_INIcompany")))
							cdiFields = ExportFieldCDI.STANDARD_FIELDS;
						if(beneficiaryType.equalsIgnoreCase(Internationalizer.getInstance()
                                .retrieveValue("INIdomesticOnly")))
							domesticFields = ExportFieldDomestic.STANDARD_FIELDS;
						if(beneficiaryType.equalsIgnoreCase(Internationalizer
                                .getInstance().retrieveValue("INIdomesticAndOrInternational")))
							internationalFields= ExportFieldInternational.STANDARD_FIELDS;
					} else {
						formatIndex = getDelimetedFormatComboBox().getSelectedIndex();
						fields = getSelectedFields();
						cdiFields= getSelectedFieldscdCdis();
						domesticFields= getSelectedFieldsdDomestics();
						internationalFields= getSelectedFieldsinInternationals();
						// Each empty set falls back to its standard fields, so a user who never
						// customised still gets a full export. Non-empty sets are passed on
						// unchanged.
						if (fields.isEmpty()) {
							fields = ExportField.STANDARD_FIELDS;
						}
						if (cdiFields.isEmpty()) {
							cdiFields = ExportFieldCDI.STANDARD_FIELDS;
						}
						if (domesticFields.isEmpty()) {
							domesticFields = ExportFieldDomestic.STANDARD_FIELDS;
						}
						if (internationalFields.isEmpty()) {
							internationalFields = ExportFieldInternational.STANDARD_FIELDS;
						}
						
					}
					
					DelimiterType delimiter;
					// The first combo entry gives COMMA, and the second (the fixed-length label)
					// gives TAB.
					if (formatIndex == 0) {
						delimiter = DelimiterType.COMMA;
					} else {
						delimiter = DelimiterType.TAB;
					}
					
					SortOrder order;
					// In standard format the sort buttons are disabled but still read here.
					if (getAscButton().isSelected()) {
						order = SortOrder.ASCENDING;
					} else {
						order = SortOrder.DESCENDING;
					}

					final SBFileChooser fileChooser = prepareFileChooser(delimiter);
					// If the user cancels the dialog, nothing else happens. The glasspane is
					// raised and the worker started only after approval.
					if (fileChooser.showSaveDialog(null) == SBFileChooser.APPROVE_OPTION) {
					    
					    // The delimiter is taken from the filter chosen in the save dialog, not
					    // from the combo box, so the user's filter choice wins. Filters are
					    // matched by identity, so any filter other than CSV_FILTER or TAB_FILTER,
					    // such as a template filter, gives null.
					    // In that case the delimiter chosen in the combo box is used.
					    DelimiterType filterDel = getDelimiterForFilter(fileChooser.getFileFilter());
					    final DelimiterType del = filterDel != null ? filterDel : delimiter;
					    exporter = new BeneficiaryExporter(fields,cdiFields,domesticFields,internationalFields,del,order);
					    exporter.setAccountTypeMap(accountTypeMap);
                        // The version is read here on the event thread, not inside the worker.
                        exporter.setVersion(getFileVersionPanel().getSelectedVersion());
						// This blocks the screen while the worker runs. done deactivates the
						// glasspane on both success and failure.
						FlowFactory.getInstance().getFlowController().activateGlasspane();
				
						SwingWorkerExecutor.execute(new SwingWorker<String, Void>() {
							
							@Override
							protected String doInBackground() throws Exception {
							    // The radio button is read on the background thread. For the cast
							    // on the next line to hold, the template filter must be a
							    // FileNameExtensionFilter.
							    if (fileMapperFormatButton.isSelected()) {
							        File file = ExportUtils.fetchOutputFile(fileChooser.getSelectedFile(), (FileNameExtensionFilter) fileChooser.getFileFilter());
                                    return doFileMapperExport(file);
                                } else {
                                    BeneficiaryExportListTO data = fetchExportData();
                                    List<BeneficiaryExportTO> exportTOs = data.getBeneficiaries();
                                    
                                    // Rows whose instrument classification equals "03", ignoring
                                    // case, lose their account, branch, bank name, branch name and
                                    // SWIFT values. Every other row loses its CDI number, so each
                                    // row keeps only one of the two sets of details.
                                    for (Iterator<BeneficiaryExportTO> iterator = exportTOs.iterator(); iterator.hasNext();) {
										BeneficiaryExportTO feeModelTO = iterator.next();
                                        if (feeModelTO.getInstrumentClassification().equalsIgnoreCase("03")) {
                                        	feeModelTO.setAccountNumber("");
                                        	feeModelTO.setBranchNumber("");
                                        	feeModelTO.setBankBranchName("");
                                        	feeModelTO.setBankName("");
                                        	feeModelTO.setSwiftAddress("");
										} else {
											feeModelTO.setCdiNumber("");
										}
									}
                                    File file = fileChooser.getSelectedFile();
                                    String filename = file.getName();

		                            // File extension is not present - add default
		                            if (!filename.contains(".")) {
		                                // For example, "benefits" becomes "benefits." plus the
		                                // delimiter's extension, in the same folder. Any dot at
		                                // all, as in "my.list", leaves the name unchanged.
		                                filename = filename + "." + del.extension;
		                                file = new File(file.getParentFile(), filename);
		                            }

                                    // The rows are blanked before this mapping, which reads
                                    // data.getBeneficiaries() again and produces the
                                    // client-package export objects the exporter writes.
                                    List<za.co.sb.payments.to.beneficiaries.BeneficiaryExportTO> benList=BENEFICIARY_SERVICE_MAPPER.mapServiceBeneficiaryExportTO(data.getBeneficiaries());
                                    exporter.writeToFile(file, benList, beneficiaryType,getPayment(),getStatus(),getSelectedCountry());
                                    // Only this branch stores mainPath. The file-mapper branch
                                    // returns its path without setting it.
                                    String path = file.getAbsolutePath();
		                            setMainPath(path);
                                    return path;
                                }
								
							}
							
							@Override
							protected void done() {
								try {
				                    // get returns the path from doInBackground. If doInBackground
				                    // threw, get throws an ExecutionException wrapping it, which
				                    // moves control to the catch.
				                    String[] arrFileNameParam = {get()};
									
									FlowFactory.getInstance().getFlowController().deactivateGlasspane();
									SBI18NDisplayDialog.showOptionsDialog(Internationalizer.getInstance().retrieveValue("PAY_MSGbeneficiarySuccessfullyExported", arrFileNameParam),
											Internationalizer.getInstance().retrieveValue("INIinformation"), 
											JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, 
											new String[] { Internationalizer.getInstance().retrieveValue("INIok")});
									
									// Clicking Cancel from code makes the screen leave the same
									// way as when the user cancels, but only after the success
									// dialog is dismissed.
									getCancelBtn().doClick();
								} catch (InterruptedException | ExecutionException e) {
									FlowFactory.getInstance().getFlowController().deactivateGlasspane();
									SBI18NDisplayDialog.showOptionsDialog(Internationalizer.getInstance().retrieveValue("ERRexportFailed"),
											Internationalizer.getInstance().retrieveValue("INIerror"),
											JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
											new String[] { Internationalizer.getInstance().retrieveValue("INIok")});
									// After the error dialog closes, the failure is rethrown
									// unchecked on the event thread.
									throw new RuntimeException(e.getMessage(), e);
								}
							}
						});
					}
				}
			});
		}
		return exportBtn;
	}
	
	/**
	 * Sends the same query as the normal path, which here also carries template, customer and sort
	 * fields, and receives compressed bytes. It inflates them as gzip straight into the file,
	 * replacing any existing file. The try-with-resources closes the stream even if the copy
	 * fails. An IOException fails the worker, which leads to the error dialog.
	 */
	private String doFileMapperExport(File file) throws IOException {
        FileMapperExportResultTO export = TypeCastTransferObject.typeCast(FlowFactory.getInstance().getFlowController()
                .getTO("fetchFileMapperExport", prepareQuery()));
        try (InputStream data = new GZIPInputStream(new ByteArrayInputStream(export.getResult()))) {
            Files.copy(data, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file.getAbsolutePath();
    }

	/**
	 * Chooses which filter the save dialog shows first. The default branch returns null for any
	 * other DelimiterType.
	 */
	private FileFilter getFilterForDelimiter(DelimiterType delimiter) {
        switch (delimiter) {
        case COMMA:
            return CSV_FILTER;
        case TAB:
            return TAB_FILTER;
        default:
            return null;
        } 
    }

    /**
     * This reverses getFilterForDelimiter by reference. It returns null for a template filter or
     * any filter other than the two shared constants.
     */
    private DelimiterType getDelimiterForFilter(FileFilter filter) {
        if (filter == CSV_FILTER)
            return DelimiterType.COMMA;
        else if (filter == TAB_FILTER)
            return DelimiterType.TAB;
        else
            return null;
    }
	
	/**
	 * In the normal path, the query carries only the keys because the file-mapper button is not
	 * selected.
	 */
	private BeneficiaryExportListTO fetchExportData() {
		BeneficiaryExportQueryTO query = prepareQuery();
		return TypeCastTransferObject.typeCast(FlowFactory.getInstance().getFlowController().getTO("fetchBeneficiaryForExport", query));
	}
	
	/**
	 * Keys are sent as strings, and identification types go only for keys that have one. For
	 * example, keys [7, 9] with a map holding only 9 give keys ["7", "9"] and an identification
	 * map with just 9.
	 */
	private BeneficiaryExportQueryTO prepareQuery() {
		BeneficiaryExportQueryTO res = new BeneficiaryExportQueryTO();
		String[] keyStrings = new String[beneficiaryKeys.size()];
		Map<Long, StringTO> identificationExportMap = new HashMap<Long, StringTO>();
		
		for (int i = 0; i < keyStrings.length; ++i) {
			Long key = beneficiaryKeys.get(i);
			keyStrings[i] = String.valueOf(key);
			
			// A key missing from identificationTypeMap is simply left out of the export map.
			if (identificationTypeMap.containsKey(key)) {
				identificationExportMap.put(key, new StringTO(identificationTypeMap.get(key)));
			}
		}
		
		res.setKeys(keyStrings);
		
		if (fileMapperFormatButton.isSelected()) {
		    // The cast assumes the combo holds FileMapperComboBoxItem values, which are the only
		    // items setInitializationDataOnScreen adds.
		    FileMapperComboBoxItem item = (FileMapperComboBoxItem) fileMapperFormatCb.getSelectedItem();
		    res.setTemplateId(item.getValue().getEntityKey());
		    // The status sent is the translated INIactive label, not a fixed code.
		    String status = Internationalizer.getInstance().retrieveValue("INIactive");
		    res.setCustomerName(UserSingleton.getCustomerName());
		    res.setCustomerId(String.valueOf(UserSingleton.getCustomerKey()));
		    res.setCustomerStatus(status);
		    res.setIdentificationTypes(identificationExportMap);
		    // This mirrors the sort radio buttons, which the file-mapper listener enables.
		    res.setSortOption(getAscButton().isSelected() ? ASCENDING : DESCENDING);
        }
		
		return res;
	}
	
	private SBFileChooser prepareFileChooser(DelimiterType delimiter) {
		// The default name is the translated export label followed by today's date as eight
		// digits: day, month, then four-digit year.
		DateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
		Date date = new Date();
		String defaultname=Internationalizer.getInstance().retrieveValue("PAY_INIBeneficiaryExport") + dateFormat.format(date);
		final SBFileChooser fileChooser = new SBFileChooser();
		fileChooser.setName("fileTest");
		fileChooser.setSelectedFile(new File(defaultname));
		// In template mode, the dialog offers only the filter mapped to the template's input file
		// format and hides All Files, and the method returns early.
		if(fileMapperFormatButton.isSelected()){
            FileMapperComboBoxItem template = (FileMapperComboBoxItem) fileMapperFormatCb.getSelectedItem();
            FileFilter filter = FileMapperUsageConstants.EXPORT_FILE_FILTER_MAP
                    .get(template.getValue().getInputFileFormat());
            fileChooser.addChoosableFileFilter(filter);
            fileChooser.setAcceptAllFileFilterUsed(false);
            return fileChooser;
        }else{
		fileChooser.addChoosableFileFilter(CSV_FILTER);
		fileChooser.addChoosableFileFilter(TAB_FILTER);
		// Preselects the filter that matches the combo's delimiter. The user can switch filters,
		// and the Export handler then follows the chosen filter.
		fileChooser.setFileFilter(getFilterForDelimiter(delimiter));
		}
		return fileChooser;
	}
	
	private SBNavButton getCancelBtn() {
		if (cancelBtn == null) {
			cancelBtn = new SBNavButton("GoBack", "INIcancel");
		}
		return cancelBtn;
	}
	
	public ArrayList<Long> getBeneficiaryKeys() {
		return beneficiaryKeys;
	}

	public void setBeneficiaryKeys(ArrayList<Long> beneficiaryKeys) {
		this.beneficiaryKeys = beneficiaryKeys;
	}

	public EnumSet<ExportField> getSelectedFields() {
		return selectedFields;
	}
	
	
	public EnumSet<ExportFieldCDI> getSelectedFieldscdCdis() {
		return selectedFieldscdCdis;
	}
	
	public void setSelectedFieldscdCdis(EnumSet<ExportFieldCDI> selectedFieldscdCdis) {
		this.selectedFieldscdCdis = selectedFieldscdCdis;
	}
	
	public EnumSet<ExportFieldDomestic> getSelectedFieldsdDomestics() {
		return selectedFieldsdDomestics;
	}
	
	public void setSelectedFieldsdDomestics(EnumSet<ExportFieldDomestic> selectedFieldsdDomestics) {
		this.selectedFieldsdDomestics = selectedFieldsdDomestics;
	}
	
	public EnumSet<ExportFieldInternational> getSelectedFieldsinInternationals() {
		return selectedFieldsinInternationals;
	}
	
	public void setSelectedFieldsinInternationals(EnumSet<ExportFieldInternational> selectedFieldsinInternationals) {
		this.selectedFieldsinInternationals = selectedFieldsinInternationals;
	}

	public void setSelectedFields(EnumSet<ExportField> selectedFields) {
		this.selectedFields = selectedFields;
	}

	public void initializeAndLayoutComponents() {
		initialize();
	}

	/**
	 * Loads the file version list first, then requests the active file-mapper templates for the
	 * logged-in customer's key. setInitializationDataOnScreen casts the returned object to
	 * FileMapperTemplateRequestListTO.
	 */
	@Override
	public Object fetchInitializationData() {
	    getFileVersionPanel().load();
		LongTO request  = new LongTO();
		request.setValue(UserSingleton.getCustomerKey());
		return FlowFactory.getInstance().getFlowController().getTO("fetchActiveFileMapperTemplates", request);
	}

	/**
	 * Adds one combo item per template, in list order. It uses the combo field directly, so
	 * initialize must have built the combo first. An empty list leaves the combo empty, which
	 * keeps Export disabled while the template format is selected.
	 */
	public void setInitializationDataOnScreen(Object initializationDataObject) {
	    FileMapperTemplateRequestListTO templates = (FileMapperTemplateRequestListTO) initializationDataObject;
	    for (FileMapperTemplateRequestTO template: templates.getList()) {
            FileMapperComboBoxItem item = new FileMapperComboBoxItem(template);
            fileMapperFormatCb.addItem(item);
        }
	}

	public void notifyAction(String action) {
		// No actions are handled by this screen
	}

	public String getMainPath() {
		return mainPath;
	}

	public void setMainPath(String mainPath) {
		this.mainPath = mainPath;
	}

	public String getBeneficiaryType() {
		return beneficiaryType;
	}

	public void setBeneficiaryType(String beneficiaryType) {
		this.beneficiaryType = beneficiaryType;
	}

	public void setIdentificationTypeMap(Map<Long, String> identificationTypeMap) {
		this.identificationTypeMap = identificationTypeMap;
	}
	
	public Map<String, String> getPayment() {
		return payment;
	}

	public void setPayment(Map<String, String> payment) {
		this.payment = payment;
	}

	public ArrayList<String> getStatus() {
		return status;
	}

	public void setStatus(ArrayList<String> status) {
		this.status = status;
	}

	/**
	 * Changes only whether the buttons are enabled; the selected order stays as it was.
	 */
	private void setSortEnabled(boolean enabled) {
		getAscButton().setEnabled(enabled);
		getDescButton().setEnabled(enabled);
	}
	
	/**
	 * Returns false when the template combo has no selection, for example when no templates were
	 * added.
	 */
	private boolean isFileMapperExportEnabled() {
        return fileMapperFormatCb.getSelectedItem() != null;
    }

	public String getSelectedCountry() {
		return selectedCountry;
	}

	public void setSelectedCountry(String selectedCountry) {
		this.selectedCountry = selectedCountry;
	}

	public Map<String, String> getAccountTypeMap() {
		return accountTypeMap;
	}

	public void setAccountTypeMap(Map<String, String> accountTypeMap) {
		this.accountTypeMap = accountTypeMap;
	}

	public CounterPartyListTO getCounterPartyListTO() {
		return counterPartyListTO;
	}

	public void setCounterPartyListTO(CounterPartyListTO counterPartyListTO) {
		this.counterPartyListTO = counterPartyListTO;
	}
	
}
