/*
 * Shows the versions of one file format in a combo box: the constructor only lays out the panel,
 * load asks the fetchFileVersions flow for the format's versions and fills the combo, and
 * getSelectedVersion reads the choice. Until load is called the combo is empty and the selected
 * version is null.
 */
package za.co.sb.payments.common.client.counterparties;

import javax.swing.BorderFactory;

import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.common.to.StringParamQueryTO;
import za.co.sb.core.to.ListTransferObject;

/**
 * The choice of the file version an export of a format writes. The versions of the format come
 * from the server; the latest is chosen until the user picks another.
 */
public class FileVersionPanel extends SBPanel {

    private static final long serialVersionUID = 1L;

    /** The flow that gives the versions of a file format. */
    public static final String FILE_VERSIONS_FLOW = "fetchFileVersions";

    /**
     * The format sent as the query's only parameter on each load.
     */
    private final String fileFormat;
    private final SBJComboBox fileVersionComboBox = new SBJComboBox();

    /** A panel of the versions of the file format, named after the export it serves. */
    public FileVersionPanel(String fileFormat, String exportName) {
        this.fileFormat = fileFormat;
        setBorder(new SBI18NTitledBorder(BorderFactory.createEtchedBorder(), "PAY_INIfileVersion"));
        setName(exportName);
        new FluentGridBagHelper(this).insets(5, 10, 5, 10).anchorNW().add(new SBI18NLabel("PAY_INIversion"))
            .add(fileVersionComboBox);
    }

    /** Offers the versions of the format that the server knows, the latest chosen. */
    @SuppressWarnings("unchecked")
    public void load() {
        StringParamQueryTO query = new StringParamQueryTO();
        query.setInputStringParam(fileFormat);
        ListTransferObject<String> versions = (ListTransferObject<String>) FlowFactory.getInstance()
            .getFlowController().getTO(FILE_VERSIONS_FLOW, query);
        // Emptied first, so calling load again replaces the versions instead of adding them twice.
        fileVersionComboBox.removeAllItems();
        for (String version : versions.getList()) {
            fileVersionComboBox.addItem(version);
        }
        // The last item is taken as the latest, so the server's list is read as oldest first:
        // versions "1", "2", "3" select index 2, which is "3". With no versions the index is -1
        // and nothing is selected.
        fileVersionComboBox.setSelectedIndex(fileVersionComboBox.getItemCount() - 1);
    }

    public SBJComboBox getFileVersionComboBox() {
        return fileVersionComboBox;
    }

    /** The version chosen, or null when there is none to choose. */
    public String getSelectedVersion() {
        // The items are the version strings that load added, so toString gives them back
        // unchanged.
        Object version = fileVersionComboBox.getSelectedItem();
        return version == null ? null : version.toString();
    }
}
