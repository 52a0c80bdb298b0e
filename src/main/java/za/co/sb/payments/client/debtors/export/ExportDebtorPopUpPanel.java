/*
 * Provides a dialog panel where the user picks how to export a list of debtors (a standard format,
 * a delimited format with user-chosen fields, or a customer file-mapper template), a file version
 * and a sort order, then saves the result to a file chosen in a save dialog. Each component is
 * built lazily by its getter and cached, and initialize() places the sections in one column.
 * Before Export is pressed the caller must supply the rows through setExportListTO; it may also
 * set selectedFields, collections, status and accountTypeMap. fetchInitializationData loads file
 * versions and requests the customer's active templates, and setInitializationDataOnScreen fills
 * the template combo from that result and sets whether sorting is enabled. Export runs in a
 * SwingWorker behind a glasspane: template exports are built by the server and decompressed to
 * disk, while the other formats are written locally by DebtorExporter; done() then shows the
 * outcome.
 */
package za.co.sb.payments.client.debtors.export;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.zip.GZIPInputStream;

import javax.swing.ButtonGroup;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import za.co.sb.cashmanutils.to.TypeCastTransferObject;
import za.co.sb.client.model.FileMapperComboBoxItem;
import za.co.sb.client.model.FileMapperUsageConstants;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.border.SBI18NMandatoryTitledBorder;
import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBI18NRadioButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBI18NComboBoxModel;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.filechooser.SBFileChooser;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.threadrunner.SwingWorkerExecutor;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.common.to.StringTO;
import za.co.sb.core.filemapper.to.FileMapperExportResultTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestListTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestTO;
import za.co.sb.payments.common.client.counterparties.FileVersionPanel;
import za.co.sb.payments.common.client.utils.debtor.SortOrder;
import za.co.sb.payments.common.client.utils.debtor.export.DebtorExportUtils.DelimiterType;
import za.co.sb.payments.common.client.utils.debtor.export.ExportField;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.common.utils.payments.export.util.batch.ExportUtils;
import za.co.sb.payments.debtorservice.to.CounterPartyExportListTO;
import za.co.sb.payments.debtorservice.to.CounterPartyExportTO;
import za.co.sb.payments.debtorservice.to.DebtorExportQueryTO;
import za.co.sb.payments.debtorservice.to.LongTO;

/**
 * Dialogue for export format selection.
 */
public class ExportDebtorPopUpPanel extends SBPanel implements ScreenComponent
{
	private static final long serialVersionUID = -5551481088676223722L;

    /**
     * Sort codes sent in the template export query by prepareQuery; the local exporter uses the
     * SortOrder enum instead.
     */
    private static final String ASCENDING = "ASC";
    private static final String DESCENDING = "DESC";

	private SBNavButton customizeButton = null;

	private SBI18NButton exportButton = null;

	private SBNavButton closeButton = null;

	private SBJComboBox standardExportComboBox = null;

	private SBJComboBox delimitedExportComboBox = null;

    private SBJComboBox fileMapperFormatComboBox;

    private SBI18NRadioButton standardExportRadioButton = null;

	private SBI18NRadioButton delimiterExportRadioButton = null;

    private SBI18NRadioButton fileMapperFormatRadioButton;

	private SBI18NRadioButton ascendingRadioButton = null;

	private SBI18NRadioButton descendingRadioButton = null;

	private SBPanel sortPanel = null;

	private SBPanel exportselectPanel = null;

	private SBPanel sortSubPanel = null;

	private SBPanel buttonPanel = null;

    /**
     * Makes the ascending and descending buttons mutually exclusive; each button joins the group
     * the first time its getter runs.
     */
    private ButtonGroup sortGroup = new ButtonGroup();

    /**
     * Makes the three format radio buttons mutually exclusive; each button joins the group inside
     * its own getter, so a button whose getter has not yet run is not in the group.
     */
    private ButtonGroup formatGroup = new ButtonGroup();

    /**
     * Built in done() after a successful export and returned by getSuccessMessage; it stays null
     * until an export succeeds.
     */
    private SBMessage successMessage;

	private SBI18NMandatoryTitledBorder exportSelectionPanelTitle = new SBI18NMandatoryTitledBorder("PAY_INIselectExportFormat");

	private SBI18NMandatoryTitledBorder sortPanelTitle = new SBI18NMandatoryTitledBorder("PAY_INIselectSortOptions");

	private SBI18NTitledBorder sortSubPanelTitle = new SBI18NTitledBorder("PAY_INIsortByDebtorName");

	/**
	 * Fields chosen for delimited export, supplied from outside through setSelectedFields; an
	 * empty set makes the export handler fall back to ExportField.STANDARD_FIELDS.
	 */
	private EnumSet<ExportField> selectedFields = EnumSet.noneOf(ExportField.class);

    /**
     * Rows to export; it must be non-null before Export is pressed, because the local export path
     * and prepareQuery both read its counterparty list directly.
     */
    private CounterPartyExportListTO exportListTO = null;

	/**
	 * getDelimiterForFilter compares filters by identity, so the chooser must hold this exact
	 * static instance for the choice to map to COMMA.
	 */
	private static final FileFilter CSV_FILTER = new FileNameExtensionFilter(Internationalizer.getInstance().retrieveValue("PAY_INIcommaDelimited"), "csv");

	private FileVersionPanel fileVersionPanel;

	/**
	 * Same identity rule as CSV_FILTER; this instance maps to DelimiterType.TAB.
	 */
	private static final FileFilter TAB_FILTER = new FileNameExtensionFilter(Internationalizer.getInstance().retrieveValue("PAY_INIfixedLength"), "txt");

	/**
	 * Absolute path of the last standard or delimited export; the cancel button clears it to null,
	 * and that includes the click done() makes after a success.
	 */
	private String mainPath = null;

    /**
     * Passed unchanged to DebtorExporter.writeToFile together with status; it is null unless
     * setCollections was called.
     */
    public Map<String, String> collections;

    private ArrayList<String> status;
    /**
     * Handed to each DebtorExporter before a standard or delimited export; it stays null if
     * setAccountTypeMap was never called.
     */
    private Map<String, String> accountTypeMap = null;

    /**
     * Stacks four sections in one column, top to bottom: format choice, file version, sort order
     * and buttons; each row stretches only horizontally, with a vertical weight of 0.
     */
    public void initialize() {
        setLayout(new GridBagLayout());
        FluentGridBagHelper helper = new FluentGridBagHelper(this);

        helper.x(0).y(0)
                .anchorNW()
                .insets(5, 10, 5, 5)
                .weightX(1)
                .weightY(0)
                .fillHoriz();
        helper.add(getExportSelectPanel());

        helper.x(0).y(1)
                .anchorNW()
                .insets(5, 10, 5, 5)
                .weightX(1)
                .weightY(0)
                .fillHoriz();
        helper.add(getFileVersionPanel());

        helper.x(0).y(2)
                .anchorNW()
                .insets(5, 10, 5, 5)
                .weightX(1)
                .weightY(0)
                .fillHoriz();
        helper.add(getSortPanel());

        helper.x(0).y(3)
                .anchorNW()
                .insets(5, 10, 5, 5)
                .weightX(1)
                .weightY(0)
                .fillHoriz();
        helper.add(getButtonPanel());
    }

    /**
     * Return the exportSelectPanel property value.
     *
     * @return SBPanel
     */
    public SBPanel getExportSelectPanel() {
        // Built only on the first call; later calls return the cached panel, so the layout code
        // below runs once.
        if (exportselectPanel == null) {
            exportselectPanel = new SBPanel();
            exportselectPanel.setLayout(new GridBagLayout());
            exportselectPanel.setBorder(exportSelectionPanelTitle);

            FluentGridBagHelper helper = new FluentGridBagHelper(exportselectPanel);
            // y moves to the next row after each component, except where two components share a
            // row. Rows: standard radio 0, standard combo 1, delimited radio 2, delimited combo
            // and Customise button 3, template radio 4, template combo 5.
            int x = 0;
            int y = 0;

            helper.x(x).y(y++)
                    .anchorNW()
                    .insets(5, 1, 1, 5)
                    .weightX(1)
                    .weightY(0)
                    .addSimpleField("StandardFormatRadio", getStandardExportRadioButton(), false, FillBehavior.NONE, null);
            // The 20-pixel left inset indents each combo box under its radio button.
            helper.x(x).y(y++)
                    .anchorNW()
                    .insets(5, 20, 5, 5)
                    .weightX(1)
                    .weightY(0)
                    .addSimpleField("StandardFormatComboBox", getStandardExportComboBox(), false, FillBehavior.NONE, null);

            helper.x(x).y(y++)
                    .anchorNW()
                    .insets(5, 1, 1, 5)
                    .weightX(1)
                    .weightY(0)
                    .addSimpleField("DelimiterExportRadio", getDelimiterExportRadioButton(), false, FillBehavior.NONE, null);
            // y is not advanced here, so the Customise button added next at x+1 lands on the same
            // row as the delimited combo, to its right.
            helper.x(x).y(y)
                    .anchorNW()
                    .insets(5, 20, 5, 5)
                    .weightX(0.2F)
                    .weightY(0)
                    .addSimpleField("DelimiterExportComboBox", getDelimiterExportComboBox(), false, FillBehavior.NONE, null);
            helper.x(x+1).y(y++)
                    .anchorNW()
                    .insets(5, 20, 5, 5)
                    .weightX(1)
                    .weightY(0)
                    .addSimpleField("Customize", getCustomizeButton(), false, FillBehavior.NONE, null);

            helper.x(x).y(y++)
                    .anchorNW()
                    .insets(5, 1, 1, 5)
                    .weightX(1)
                    .weightY(0)
                    .addSimpleField("FileMapperFormatRadio", getFileMapperFormatRadioButton(), false, FillBehavior.NONE, null);
            // Last row (row 5), so y is not advanced after it.
            helper.x(x).y(y)
                    .anchorNW()
                    .insets(5, 20, 5, 5)
                    .weightX(0.2F)
                    .weightY(0)
                    .addSimpleField("FileMapperFormatComboBox", getFileMapperFormatComboBox(), false, FillBehavior.NONE, null);
        }

        return exportselectPanel;
    }

    public FileVersionPanel getFileVersionPanel() {
        // Created once with fixed arguments; fetchInitializationData calls load() on it and the
        // export handler reads its selected version.
        if (fileVersionPanel == null) {
            fileVersionPanel = new FileVersionPanel("deblist", "DebtorExport");
        }
        return fileVersionPanel;
    }

	/**
     * Return the standardExportRadioButton property value.
     * 
     * @return SBI18NRadioButton
     */
    public SBI18NRadioButton getStandardExportRadioButton() {
        // Standard format is the default. setSelected runs before the listener is attached and
        // before the button joins the group, so the listener gets no event for this first
        // selection.
        if (standardExportRadioButton == null) {
            standardExportRadioButton = new SBI18NRadioButton("PAY_INIstandardExportFormat");
            standardExportRadioButton.setSelected(true);
            standardExportRadioButton.addItemListener(new java.awt.event.ItemListener() {
				@Override
                public void itemStateChanged(java.awt.event.ItemEvent e) {
                    // Standard format uses the fixed STANDARD_FIELDS, so Customise is turned off.
                    // The version combo is switched back on because selecting the template format
                    // disables it.
                    if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
                        getCustomizeButton().setEnabled(false);
                        getFileVersionPanel().getFileVersionComboBox().setEnabled(true);
                    }
                }
            });
            formatGroup.add(standardExportRadioButton);
        }
        return standardExportRadioButton;
    }

	/**
     * Return the standardExportComboBox property value.
     * 
     * @return SBJComboBox
     */
    public SBJComboBox getStandardExportComboBox() {
        if (standardExportComboBox == null) {

            // The export handler maps index 0 (comma-delimited) to COMMA and any other index to
            // TAB, so this item order is part of that mapping.
            SBI18NComboBoxModel comboBoxModel = new SBI18NComboBoxModel(new String[] { "PAY_INIcommaDelimited", "PAY_INIfixedLength" });
            standardExportComboBox = new SBJComboBox(comboBoxModel);
            PaymentConstants.setDimension(standardExportComboBox,200);
        }
        return standardExportComboBox;
    }

	/**
     * Return the delimiterExportRadioButton property value.
     * 
     * @return SBI18NRadioButton
     */
    public SBI18NRadioButton getDelimiterExportRadioButton() {
        if (delimiterExportRadioButton == null) {
            delimiterExportRadioButton = new SBI18NRadioButton("PAY_INIdelimitedExportFormat");
            delimiterExportRadioButton.addItemListener(new java.awt.event.ItemListener() {
				@Override
                public void itemStateChanged(java.awt.event.ItemEvent e) {
                    // Only delimited format uses selectedFields, so this is the one format that
                    // enables Customise.
                    if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
                        getCustomizeButton().setEnabled(true);
                        getFileVersionPanel().getFileVersionComboBox().setEnabled(true);
                    }
                }
            });
            formatGroup.add(delimiterExportRadioButton);
        }
        return delimiterExportRadioButton;
    }

	/**
     * Return the delimitedExportComboBox property value.
     * 
     * @return SBJComboBox
     */
    public SBJComboBox getDelimiterExportComboBox() {
        if (delimitedExportComboBox == null) {

            // Same item order as the standard combo, and the export handler maps its index the
            // same way (0 gives COMMA, anything else TAB).
            SBI18NComboBoxModel model = new SBI18NComboBoxModel(new String[] { "PAY_INIcommaDelimited", "PAY_INIfixedLength" });
            delimitedExportComboBox = new SBJComboBox(model);
            PaymentConstants.setDimension(delimitedExportComboBox,200);
        }
        return delimitedExportComboBox;
    }

	/**
     * Return the customizeButton property value.
     * 
     * @return SBNavButton
     */
    public SBNavButton getCustomizeButton() {
        if (customizeButton == null) {
            customizeButton = new SBNavButton("Customise", "PAY_INIcustomize");
            PaymentConstants.setDimension(customizeButton,200);
            // Starts disabled because standard format is selected by default; only the delimited
            // radio button's listener enables it.
            customizeButton.setEnabled(false);
        }
        return customizeButton;
    }

    private SBI18NRadioButton getFileMapperFormatRadioButton() {
        if (fileMapperFormatRadioButton == null) {
            fileMapperFormatRadioButton = new SBI18NRadioButton("INIcustomerTemplate");
            fileMapperFormatRadioButton.addItemListener(new java.awt.event.ItemListener() {
                @Override
                public void itemStateChanged(java.awt.event.ItemEvent e) {
                    // When selected, Export is enabled only if a template is selected in the
                    // combo; when deselected, Export is turned back on without a condition, since
                    // the other two formats need no template.
                    switch (e.getStateChange()) {
                        case java.awt.event.ItemEvent.SELECTED:
                            getCustomizeButton().setEnabled(false);
                            // A template export takes no file version, so the version combo is
                            // disabled while this format is selected.
                            getFileVersionPanel().getFileVersionComboBox().setEnabled(false);
                            // Export is only possible once a template is available
                            getExportButton().setEnabled(isFileMapperExportEnabled());
                            break;
                        case java.awt.event.ItemEvent.DESELECTED:
                            getExportButton().setEnabled(true);
                            break;
                    }
                }
            });
            formatGroup.add(fileMapperFormatRadioButton);
        }
        return fileMapperFormatRadioButton;
    }

    private  SBJComboBox getFileMapperFormatComboBox() {
        if (fileMapperFormatComboBox == null) {
            // Starts with no items; setInitializationDataOnScreen appends the server's templates.
            // If none arrive, isFileMapperExportEnabled returns false and Export stays disabled in
            // template mode.
            fileMapperFormatComboBox = new SBJComboBox();
            PaymentConstants.setDimension(fileMapperFormatComboBox, 200);
        }
        return fileMapperFormatComboBox;
    }

	/**
     * Return the sortPanel property value.
     * 
     * @return SBPanel
     */
    public SBPanel getSortPanel() {
        if (sortPanel == null) {
            sortPanel = new SBPanel();
            sortPanel.setLayout(new GridBagLayout());
            sortPanel.setBorder(sortPanelTitle);

            FluentGridBagHelper helper = new FluentGridBagHelper(sortPanel);
            int x = 0, y = 0;

            helper.x(x).y(y++)
                    .anchorNW()
                    .weightX(1)
                    .weightY(0)
                    .fillHoriz();
            // Nests the sub-panel so the outer border carries the mandatory title and the inner
            // border names the sort field.
            helper.add(getsubPanel());
        }
        return sortPanel;
    }

	/**
     * Return the sortSubPanel property value.
     * 
     * @return SBPanel
     */
    public SBPanel getsubPanel() {
        if (sortSubPanel == null) {
            sortSubPanel = new SBPanel();
            sortSubPanel.setLayout(new GridBagLayout());
            sortSubPanel.setBorder(sortSubPanelTitle);

            FluentGridBagHelper helper = new FluentGridBagHelper(sortSubPanel);
            int x = 0, y = 0;

            // Ascending in column 0 and descending in column 1 share row 0; the weights 0.4 and 1
            // divide the spare width between them.
            helper.x(x).y(y)
                    .anchorNW()
                    .weightX(0.4F)
                    .weightY(0)
                    .fillHoriz()
                    .addSimpleField("ascending", getAscendingRadioButton(), false, FillBehavior.NONE, null);

            helper.x(x+1).y(y)
                    .anchorNW()
                    .weightX(1)
                    .weightY(0)
                    .fillHoriz()
                    .addSimpleField("descending", getDescendingRadioButton(), false, FillBehavior.NONE, null);
        }
        return sortSubPanel;
    }

	/**
     * Return the ascendingRadioButton property value.
     * 
     * @return SBI18NRadioButton
     */
    public SBI18NRadioButton getAscendingRadioButton() {
        // Ascending starts selected and both sort buttons start disabled;
        // setInitializationDataOnScreen enables them only when there is more than one row to sort.
        if (ascendingRadioButton == null) {
            ascendingRadioButton = new SBI18NRadioButton("PAY_INIascending");
            ascendingRadioButton.setSelected(true);
            ascendingRadioButton.setEnabled(false);
            sortGroup.add(ascendingRadioButton);
        }
        return ascendingRadioButton;
    }

	/**
     * Return the descendingRadioButton property value.
     * 
     * @return SBI18NRadioButton
     */
    public SBI18NRadioButton getDescendingRadioButton() {
        if (descendingRadioButton == null) {
            descendingRadioButton = new SBI18NRadioButton("PAY_INIdescending");
            descendingRadioButton.setEnabled(false);
            sortGroup.add(descendingRadioButton);
        }
        return descendingRadioButton;
    }

	/**
     * Return the buttonPanel property value.
     * 
     * @return SBPanel
     */
    public SBPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new SBPanel();
            buttonPanel.setLayout(new GridBagLayout());

            FluentGridBagHelper helper = new FluentGridBagHelper(buttonPanel);
            int x = 0, y = 0;

            // The 70-pixel right inset keeps a gap between Export and Cancel.
            helper.x(x).y(y)
                    .anchorNW()
                    .insets(5, 10, 5, 70)
                    .weightX(0.9F)
                    .weightY(0)
                    .fillHoriz()
                    .addSimpleField("export", getExportButton(), false, FillBehavior.NONE, null);
            helper.x(x+1).y(y)
                    .anchorNW()
                    .insets(5, 10, 5, 10)
                    .weightX(1)
                    .weightY(0)
                    .fillHoriz()
                    .addSimpleField("OnClickCancel", getCancelButton(), false, FillBehavior.NONE, null);
        }

        return buttonPanel;
    }

	/**
     * Return the exportButton property value.
     * 
     * @return SBI18NButton
     */
    public SBI18NButton getExportButton() {
        if (exportButton == null) {
            exportButton = new SBI18NButton("PAY_INIexport");
            PaymentConstants.setDimension(exportButton,150);

            exportButton.addActionListener(new ActionListener() {
                @Override
				public void actionPerformed(ActionEvent actionEvent) {

                    // When the standard button is off (delimited or template mode), the format
                    // index and fields come from the delimited combo and selectedFields.
                    final boolean standardFormat = getStandardExportRadioButton().isSelected();
                    int formatIndex;
                    Set<ExportField> fields;
                    if (standardFormat) {
                        formatIndex = getStandardExportComboBox().getSelectedIndex();
                        fields = ExportField.STANDARD_FIELDS;
                    } else {
                        formatIndex = getDelimiterExportComboBox().getSelectedIndex();
                        fields = getSelectedFields();
                        // For example, the user picks Delimited but never customises:
                        // selectedFields is empty, so the standard field set is written with the
                        // chosen delimiter.
                        if (fields.isEmpty()) {
                            fields = ExportField.STANDARD_FIELDS;
                        }
                    }

                    DelimiterType delimiter;
                    // Index 0 gives COMMA. Index 1, and -1 when nothing is selected, both give
                    // TAB.
                    if (formatIndex == 0) {
                        delimiter = DelimiterType.COMMA;
                    } else {
                        delimiter = DelimiterType.TAB;
                    }

                    final SortOrder order;
                    if(getAscendingRadioButton().isSelected()) {
                        order = SortOrder.ASCENDING;
                    } else {
                        order = SortOrder.DESCENDING;
                    }

                    // In standard and delimited modes the chooser starts on the filter that
                    // matches the combo choice, but the user can still switch filters in the
                    // dialog.
                    final SBFileChooser fileChooser = prepareFileChooser(delimiter);

                    // Cancelling or closing the save dialog does nothing, so the glasspane is
                    // never raised and no worker starts.
                    if (fileChooser.showSaveDialog(null) == SBFileChooser.APPROVE_OPTION) {
                        // The written delimiter follows the filter picked in the dialog, not the
                        // combo. For example, if the combo says comma-delimited but the user
                        // switches to the fixed-length filter, the file is written with TAB.
                        final DelimiterType del = getDelimiterForFilter(fileChooser.getFileFilter());
                        final DebtorExporter exporter = new DebtorExporter(fields, del, order);

                        exporter.setAccountTypeMap(accountTypeMap);
                        // The exporter is configured here on the event thread, before the
                        // background work starts.
                        exporter.setVersion(getFileVersionPanel().getSelectedVersion());
                        // The glasspane blocks input while the export runs; done() removes it
                        // when the export finishes.
                        FlowFactory.getInstance().getFlowController().activateGlasspane();

                        // The file work runs in doInBackground, off the event thread; done() runs
                        // once it has finished and reports success or failure.
                        SwingWorkerExecutor.execute(new SwingWorker<String, Void>() {
                            @Override
                            protected String doInBackground() throws Exception {
                                // Template mode skips DebtorExporter. ExportUtils.fetchOutputFile
                                // builds the target from the chosen file and filter, and the
                                // filter is cast to FileNameExtensionFilter, so a template filter
                                // of any other type would throw ClassCastException.
                                if (fileMapperFormatRadioButton.isSelected()) {
                                    File file = ExportUtils.fetchOutputFile(fileChooser.getSelectedFile(), (FileNameExtensionFilter) fileChooser.getFileFilter());
                                    return doFileMapperExport(file);
                                } else {
                                    final CounterPartyExportListTO data = getExportListTO();
                                    // Overwrites each row's originating channel with its
                                    // translated display value. These are the same objects held in
                                    // exportListTO, so the change persists after the export.
                                    for (CounterPartyExportTO exportTO : data.getCounterParties()) {
                                        exportTO.setOriginatingChannel(PaymentConstants.getI18NSubmissionMechanism(exportTO.getOriginatingChannel()));
                                    }

                                    File file = fileChooser.getSelectedFile();
                                    String filename = file.getName();
                                    // The delimiter's extension is added only when the name has no
                                    // dot. For example, "debtors" gets the extension, but
                                    // "debtors.v2" is kept as it is.
                                    if (!filename.contains(".")) {
                                        filename = filename + "." + del.getExtension();
                                        file = new File(file.getParentFile(), filename);
                                    }

                                    exporter.writeToFile(file, data.getCounterParties(), getCollections(), getStatus());

                                    // The path goes both into mainPath and into the worker result,
                                    // which done() shows in the success message.
                                    String path = file.getAbsolutePath();
                                    setMainPath(path);
                                    return path;
                                }
                            }

                            @Override
                            protected void done() {
                                try {
                                    // get() returns the path from doInBackground, or throws
                                    // ExecutionException wrapping any exception raised there,
                                    // which sends control to the catch block.
                                    String[] arrFileNameParam = new String[] { get() };
                                    successMessage = new SBMessage(-1, "PAY_MSGdebtorlistSuccessfullyExported",
                                            arrFileNameParam);

                                    // The glasspane is removed before the modal information dialog
                                    // is shown.
                                    FlowFactory.getInstance().getFlowController().deactivateGlasspane();

                                    SBI18NDisplayDialog.showOptionsDialog(
                                            Internationalizer.getInstance().retrieveValue("PAY_MSGdebtorlistSuccessfullyExported", arrFileNameParam),
                                            Internationalizer.getInstance().retrieveValue("INIinformation"), 0,
                                            1,
                                            new String[]{Internationalizer.getInstance().retrieveValue("INIok")});

                                    // Fires the cancel button's listeners programmatically; its
                                    // own listener resets mainPath to null, so mainPath is null
                                    // again after a successful export.
                                    getCancelButton().doClick();
                                } catch (InterruptedException | ExecutionException e) {
                                    // On failure the glasspane is also removed, then an error
                                    // dialog is shown.
                                    FlowFactory.getInstance().getFlowController().deactivateGlasspane();
                                    SBI18NDisplayDialog.showOptionsDialog(Internationalizer.getInstance().retrieveValue("ERRexportFailed"),
                                            Internationalizer.getInstance().retrieveValue("INIerror"), 0, 0,
                                            new String[]{Internationalizer.getInstance().retrieveValue("INIok")});
                                    // After the error dialog, the failure is rethrown as an
                                    // unchecked exception on the event thread.
                                    throw new RuntimeException(e.getMessage(), e);
                                }
                            }
                        });
                    }
                }
            });
        }

        return exportButton;
    }

    private String doFileMapperExport(File file) throws IOException {
        // Sends the query built by prepareQuery to the flow controller action
        // "fetchFileMapperExport" and casts the reply to the export result; the returned bytes are
        // then written to the chosen file.
        FileMapperExportResultTO export = (FileMapperExportResultTO) TypeCastTransferObject.typeCast(FlowFactory.getInstance().getFlowController()
                .getTO("fetchFileMapperExport", prepareQuery()));
        // The export result arrives gzip-compressed
        try (InputStream data = new GZIPInputStream(new ByteArrayInputStream(export.getResult()))) {
            // REPLACE_EXISTING overwrites the file the user picked; without it, Files.copy would
            // throw FileAlreadyExistsException for an existing file. The decompressing stream is
            // closed by the try-with-resources.
            Files.copy(data, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file.getAbsolutePath();
    }

    /**
     * Sends one key string per row, in list order. Each row's translated authorisation status is
     * stored under its entity key, so duplicate keys keep only the last status but still appear
     * twice in the key array.
     */
    private DebtorExportQueryTO prepareQuery() {
        DebtorExportQueryTO res = new DebtorExportQueryTO();

        String[] keyStrings = new String[exportListTO.getCounterParties().size()];
        Map<Long, StringTO> statuses = new HashMap<>();
        Internationalizer inter = Internationalizer.getInstance();
        for (int i = 0; i < keyStrings.length; i++) {
            CounterPartyExportTO debtor = exportListTO.getCounterParties().get(i);
            keyStrings[i] = String.valueOf(debtor.getEntityKey());
            statuses.put(debtor.getEntityKey(), new StringTO(inter.retreiveAuthorisationStatus(debtor.getAction(), debtor.getAuthoriseStatus())));
        }
        res.setKeys(keyStrings);

        // Template, customer, status and sort details are filled only in template mode; in any
        // other mode only the keys are set.
        if (fileMapperFormatRadioButton.isSelected()) {
            // The cast assumes every combo item is a FileMapperComboBoxItem, which holds because
            // setInitializationDataOnScreen adds only that type.
            FileMapperComboBoxItem item = (FileMapperComboBoxItem) fileMapperFormatComboBox.getSelectedItem();
            res.setTemplateId(item.getValue().getEntityKey());
            // The customer status sent is always the translated "active" label.
            String status = Internationalizer.getInstance().retrieveValue("INIactive");
            res.setCustomerName(UserSingleton.getCustomerName());
            res.setCustomerId(String.valueOf(UserSingleton.getCustomerKey()));
            res.setCustomerStatus(status);
            res.setStatuses(statuses);
            res.setSortOption(getAscendingRadioButton().isSelected() ? ASCENDING : DESCENDING);
        }

        return res;
    }

    /**
     * Return the closeButton property value.
     * 
     * @return SBNavButton
     */
    public SBNavButton getCancelButton() {
        // Its own listener only clears mainPath. The export worker also clicks it after a
        // successful export.
        if (closeButton == null) {
            closeButton = new SBNavButton("Cancel", "INIcancel");
            PaymentConstants.setDimension(closeButton, 150);

            closeButton.addActionListener(new ActionListener() {
                @Override
				public void actionPerformed(ActionEvent actionEvent) {
                    setMainPath(null);
                }
            });
        }
        return closeButton;
    }

    /**
     * Returns the shared static instance for each delimiter and null for any other value, so
     * getDelimiterForFilter can map the result back.
     */
    private FileFilter getFilterForDelimiter(DelimiterType delimiter) {
        switch (delimiter) {
            case COMMA:
                return CSV_FILTER;
            case TAB:
                return TAB_FILTER;
        }
        return null;
    }

    /**
     * Matches by reference to the two static filters only; any other filter, including a template
     * filter, gives null.
     */
    private DelimiterType getDelimiterForFilter(FileFilter filter) {
        if (filter == CSV_FILTER) {
            return DelimiterType.COMMA;
        }
        if (filter == TAB_FILTER) {
            return DelimiterType.TAB;
        }
        return null;
    }

    @Override
    public Object fetchInitializationData() {
        getFileVersionPanel().load();

        LongTO request = new LongTO();
        request.setValue(UserSingleton.getCustomerKey());
        return FlowFactory.getInstance().getFlowController().getTO("fetchActiveFileMapperTemplates", request);
    }

    public void initializeAndLayoutComponents() {
        initialize();
    }

    public void notifyAction(String arg0) {
    }

    public void setInitializationDataOnScreen(Object arg0) {
        // Sorting needs at least two rows. A null list, an empty list or a single row leaves both
        // sort buttons disabled. This reads getList(), while the exports read getCounterParties().
        if (exportListTO != null && exportListTO.getList() != null && exportListTO.getList().size() > 1) {
            getAscendingRadioButton().setEnabled(true);
            getDescendingRadioButton().setEnabled(true);
        } else {
            getAscendingRadioButton().setEnabled(false);
            getDescendingRadioButton().setEnabled(false);
        }
        // Items are appended without clearing the combo, so a second call would list each template
        // twice.
        FileMapperTemplateRequestListTO templates = (FileMapperTemplateRequestListTO) arg0;
        for (FileMapperTemplateRequestTO template : templates.getList()) {
            FileMapperComboBoxItem item = new FileMapperComboBoxItem(template);
            fileMapperFormatComboBox.addItem(item);
        }
    }

    private SBFileChooser prepareFileChooser(DelimiterType delimiter) {
        final SBFileChooser fileChooser = new SBFileChooser();
        // With "All files" turned off, the active filter is always one of those added below, which
        // both getDelimiterForFilter and fetchOutputFile rely on.
        fileChooser.setAcceptAllFileFilterUsed(false);

        if (fileMapperFormatRadioButton.isSelected()) {
            FileMapperComboBoxItem template = (FileMapperComboBoxItem) fileMapperFormatComboBox.getSelectedItem();
            // The filter comes from the selected template's input file format, so the save dialog
            // offers only that one type in template mode.
            FileFilter filter = FileMapperUsageConstants.EXPORT_FILE_FILTER_MAP.get(template.getValue().getInputFileFormat());
            fileChooser.addChoosableFileFilter(filter);
        } else {
            fileChooser.addChoosableFileFilter(CSV_FILTER);
            fileChooser.addChoosableFileFilter(TAB_FILTER);

            // Preselects the filter that matches the combo's delimiter; the user may still switch
            // to the other one.
            fileChooser.setFileFilter(getFilterForDelimiter(delimiter));
        }

        return fileChooser;
    }

    /**
     * Export is allowed in template mode only when the combo has a selected template; an empty
     * combo has none.
     */
    private boolean isFileMapperExportEnabled() {
        return fileMapperFormatComboBox.getSelectedItem() != null;
    }

    /**
     * Returns the stored set itself, not a copy, so changes made by a caller affect the next
     * export.
     */
    public EnumSet<ExportField> getSelectedFields() {
        return selectedFields;
    }

    public void setSelectedFields(EnumSet<ExportField> selectedFields) {
        this.selectedFields = selectedFields;
    }

    public CounterPartyExportListTO getExportListTO() {
        return exportListTO;
    }

    public void setExportListTO(CounterPartyExportListTO exportListTO) {
        this.exportListTO = exportListTO;
    }

    /**
     * Null after Cancel or after a successful export, because done() clicks Cancel; otherwise it
     * holds the last exported path.
     */
    public String getMainPath() {
        return mainPath;
    }

    public void setMainPath(final String mainPath) {
        this.mainPath = mainPath;
    }

    public Map<String, String> getCollections() {
        return collections;
    }

    public void setCollections(Map<String, String> collections) {
        this.collections = collections;
    }

    public ArrayList<String> getStatus() {
        return status;
    }

    public void setStatus(ArrayList<String> status) {
        this.status = status;
    }

    public Map<String, String> getAccountTypeMap() {
        return accountTypeMap;
    }

    public void setAccountTypeMap(Map<String, String> accountTypeMap) {
        this.accountTypeMap = accountTypeMap;
    }

    public SBMessage getSuccessMessage() {
        return successMessage;
    }

    public void setSuccessMessage(SBMessage successMessage) {
        this.successMessage = successMessage;
    }
}
