/*
 * Stand-in for the payments' common collection helpers: the texts of the posting options and the
 * file filter of an export format.
 */
package za.co.sb.payments.common.utils.collections;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.payments.common.to.instruction.FileFormatTO;

public final class CollectionCommonUtil {

    private CollectionCommonUtil() {
    }

    /** The text of the itemized posting option (each collection posted on its own). */
    public static String getItemizedI18N() {
        return Internationalizer.getInstance().retrieveValue("gINI", "Itemized");
    }

    /** The text of the consolidated posting option (the collections posted as one amount). */
    public static String getConsolidatedI18N() {
        return Internationalizer.getInstance().retrieveValue("gINI", "Consolidated");
    }

    /** Makes the chooser save in the format selected in the combo: .csv for CSV, else .txt. */
    public static void setFileChooser(SBJComboBox formats, JFileChooser chooser) {
        Object selected = formats.getSelectedItem();
        boolean csv = selected instanceof FileFormatTO && "CSV".equalsIgnoreCase(String.valueOf(((FileFormatTO) selected).getFileFormatKey()));
        chooser.setFileFilter(csv ? new FileNameExtensionFilter(".csv", "csv") : new FileNameExtensionFilter(".txt", "txt"));
    }
}
