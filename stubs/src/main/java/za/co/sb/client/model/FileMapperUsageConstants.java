/*
 * Stand-in for the file mapper's usage constants: the file filter of each format that a file
 * mapper template writes its files in.
 */
package za.co.sb.client.model;

import java.util.Map;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public final class FileMapperUsageConstants {

    /** The file filter of a template's input file format (CSV or TXT). */
    public static final Map<String, FileFilter> EXPORT_FILE_FILTER_MAP = Map.of(
            "CSV", new FileNameExtensionFilter("Comma delimited (*.csv)", "csv"),
            "TXT", new FileNameExtensionFilter("Text (*.txt)", "txt"));

    private FileMapperUsageConstants() {
    }
}
