/*
 * Provides the shared format choice and file handling for mandate export popups. A subclass
 * supplies the export button, the data, the CSV writer and whether bank formats are offered. The
 * combo is built on first use and read by isLegacyFormatSelected; prepareFileChooser then picks
 * zip or delimited filters to match. isNotApproveAction shows the save dialog,
 * getDelimiterForFilter turns a chosen filter into a delimiter, and writeToLegacyFile downloads
 * the bank format through the flow controller. initializeAndLayoutComponents calls the abstract
 * getExportButton and isXmlOrFlatFileAllowed, so both must already work when layout runs.
 */
package za.co.sb.payments.common.client.authenticatedmandates;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.download.entity.DownloadState;
import za.co.sb.core.client.components.filechooser.SBFileChooser;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.to.TransferObject;
import za.co.sb.payments.common.client.bopthirdparties.model.ComboBoxItem;

/**
 * The popup that exports mandates in a format the user picks: the client's own CSV file (comma or
 * tab delimited, written by the popup), or, for mandate suspensions, the bank's XML or flat file
 * format, which the server builds and the popup downloads as a zip archive (action Cancel closes
 * the popup). A popup names what it exports (getDataToExport) and how its CSV file is written.
 */
public abstract class MandateExportPanel extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    public static final String CSV_FORMAT_NAME = "BOL - CSV Format";
    public static final String XML_FORMAT_NAME = "Mandate suspension - XML Format";
    public static final String FLAT_FILE_FORMAT_NAME = "Mandate suspension - Flat file Format";

    /**
     * Built once when the class loads, with labels from the Internationalizer.
     * getDelimiterForFilter compares by identity, so only these instances map to a delimiter.
     */
    protected static final FileFilter CSV_FILTER =
            new FileNameExtensionFilter(Internationalizer.getInstance().retrieveValue("PAY_INIcommaDelimited"), "csv");
    protected static final FileFilter TAB_FILTER =
            new FileNameExtensionFilter(Internationalizer.getInstance().retrieveValue("PAY_INItabDelimited"), "txt");

    /** The character that separates the values of the CSV file's lines. */
    public enum DelimiterType {
        COMMA(','),
        TAB('\t');

        private final char delimiter;

        DelimiterType(char delimiter) {
            this.delimiter = delimiter;
        }

        public char getDelimiter() {
            return delimiter;
        }
    }

    /** What the export is of; the opener may hand it in. */
    protected TransferObject dataToExport;
    protected JComboBox<ComboBoxItem> standardExportComboBox;
    protected SBI18NButton exportButton;
    private SBNavButton cancelButton;
    private boolean suspension;

    /** Writes the mandates to the CSV file. */
    public abstract void writeToFile(File file);

    /** What the export is of. */
    public abstract TransferObject getDataToExport();

    /** Whether the bank's suspension formats may be picked. */
    public abstract boolean isXmlOrFlatFileAllowed();

    /** The button that asks for the file and exports to it. */
    public abstract SBI18NButton getExportButton();

    @Override
    public void initializeAndLayoutComponents() {
        SBPanel formatPanel = new SBPanel();
        formatPanel.setBorder(new SBI18NTitledBorder("INIexportFormat"));
        // The format combo sits in a titled panel spanning both columns; the next row puts the
        // export button at the left and Cancel at the right.
        new FluentGridBagHelper(formatPanel).insets(5, 5, 5, 5).add(new SBI18NLabel("INIformat"))
                .add(getStandardExportComboBox());
        FluentGridBagHelper helper = new FluentGridBagHelper(this);
        helper.weightX(1).fillHoriz().insets(5, 5, 5, 5).gridWidth(2).add(formatPanel)
                .newRow().gridWidth(1).fillNone().anchorW().add(getExportButton()).anchorE().add(getCancelButton());
    }

    public SBNavButton getCancelButton() {
        // Created on the first call, so every call returns the same button.
        if (cancelButton == null) {
            cancelButton = new SBNavButton("Cancel", "INIcancel");
        }
        return cancelButton;
    }

    public void setDataToExport(TransferObject dataToExport) {
        this.dataToExport = dataToExport;
    }

    /** Whether the mandates exported are suspended. */
    public boolean isSuspension() {
        return suspension;
    }

    public void setSuspension(boolean suspension) {
        this.suspension = suspension;
    }

    /** The CSV format, and the suspension formats where they are allowed. */
    public JComboBox<ComboBoxItem> getStandardExportComboBox() {
        if (standardExportComboBox == null) {
            standardExportComboBox = new JComboBox<>();
            standardExportComboBox.addItem(new ComboBoxItem("csv", CSV_FORMAT_NAME));
            // Asked only when the combo is first built, so a later change in the answer does not
            // alter the items. CSV is always the first item added and so is selected by default.
            if (isXmlOrFlatFileAllowed()) {
                standardExportComboBox.addItem(new ComboBoxItem("xml", XML_FORMAT_NAME));
                standardExportComboBox.addItem(new ComboBoxItem("flat", FLAT_FILE_FORMAT_NAME));
            }
        }
        return standardExportComboBox;
    }

    /** Whether a format of the bank (not the CSV file) is picked. */
    protected boolean isLegacyFormatSelected() {
        // Compares the selected item's key; CSV always being present ensures there is a selection
        // to read.
        return !"csv".equals(((ComboBoxItem) getStandardExportComboBox().getSelectedItem()).getKey());
    }

    /** A chooser for the file: a zip archive for the bank's formats, a comma or tab delimited file for CSV. */
    public SBFileChooser prepareFileChooser() {
        // Today's date, as yyyyMMdd, is appended to the suggested file name.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        SBFileChooser chooser;
        if (isLegacyFormatSelected()) {
            chooser = new SBFileChooser("Mandate " + today);
            // Selects the zip filter for the archive that the server builds.
            chooser.setFileFilter(new FileNameExtensionFilter("Zip archive file (.zip)", "zip"));
        } else {
            chooser = new SBFileChooser("Mandate details " + today);
            // Both delimited filters are offered and comma is selected; whichever filter is chosen
            // can be turned back into a delimiter with getDelimiterForFilter.
            chooser.addChoosableFileFilter(CSV_FILTER);
            chooser.addChoosableFileFilter(TAB_FILTER);
            chooser.setFileFilter(getFilterForDelimiter(DelimiterType.COMMA));
        }
        return chooser;
    }

    /** True when the user did not choose a file to save to. */
    protected boolean isNotApproveAction(JFileChooser chooser) {
        // Shows the save dialog over this panel; cancelling, closing or an error all count as not
        // approved.
        return chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION;
    }

    protected FileFilter getFilterForDelimiter(DelimiterType delimiter) {
        return delimiter == DelimiterType.TAB ? TAB_FILTER : CSV_FILTER;
    }

    /** Tab for the tab delimited filter, comma for any other. */
    protected DelimiterType getDelimiterForFilter(FileFilter filter) {
        // Compares by identity, so the all-files filter and the comma filter both give COMMA.
        return filter == TAB_FILTER ? DelimiterType.TAB : DelimiterType.COMMA;
    }

    /** The download flow that builds the bank's file. */
    protected String getExportAction() {
        // Protected, so a subclass can name another download flow.
        return "DownloadMandateExportAction";
    }

    /** Downloads the file the server builds in the bank's format to the path; true when it was written. */
    protected boolean writeToLegacyFile(String absolutePath) {
        // Sends getDataToExport to that flow with the target path; any download state other than
        // DOWNLOADED gives false.
        return FlowFactory.getInstance().getFlowController().download(getExportAction(), getDataToExport(), absolutePath)
                .getState() == DownloadState.DOWNLOADED;
    }
}
