/*
 * Stand-in for the client model's file mapper constants: the file filter of each file format a
 * template writes, and of each format a template reads.
 */
package za.co.sb.client.model;

import java.util.HashMap;
import java.util.Map;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public final class FileMapperUsageConstants {

    /** The filter of the files an export template writes, by the template's file format. */
    public static final Map<String, FileFilter> EXPORT_FILE_FILTER_MAP = new HashMap<String, FileFilter>();

    /** The filter of the files an import template reads, by the template's file format. */
    public static final Map<String, FileFilter> FILE_FILTER_MAP = new HashMap<String, FileFilter>();

    static {
        EXPORT_FILE_FILTER_MAP.put("CSV", new FileNameExtensionFilter("CSV (*.csv)", "csv"));
        EXPORT_FILE_FILTER_MAP.put("TXT", new FileNameExtensionFilter("Text (*.txt)", "txt"));
        FILE_FILTER_MAP.put("CSV", new FileNameExtensionFilter("CSV (*.csv)", "csv"));
        FILE_FILTER_MAP.put("TXT", new FileNameExtensionFilter("Text (*.txt)", "txt"));
    }

    private FileMapperUsageConstants() {
    }
}
