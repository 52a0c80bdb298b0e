/*
 * Stand-in for the payments' export helpers: the name of the file an export writes to, the files a
 * file mapper template may read.
 */
package za.co.sb.payments.common.utils.payments.export.util.batch;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.filechooser.FileNameExtensionFilter;

public final class ExportUtils {

    private static final String TXT = ".txt";
    private static final List<String> MAPPER_EXTENSIONS = Arrays.asList("csv", "txt", "dat", "fil", "dwn");

    private ExportUtils() {
    }

    /** Whether files of the extension (without its dot, any case) may be read by a file mapper template. */
    public static boolean isCorrectExtention(String extension) {
        return extension != null && MAPPER_EXTENSIONS.contains(extension.toLowerCase(Locale.ROOT));
    }

    /** The path with ".txt" added, unless it already ends so (in any case). */
    public static String getTXTExtension(String filePath) {
        if (filePath == null || filePath.toLowerCase(Locale.ROOT).endsWith(TXT)) {
            return filePath;
        }
        return filePath + TXT;
    }

    /**
     * The file the user chose, with the first extension of the chosen filter added unless the
     * name already ends with one of the filter's extensions. Without a filter the file is kept.
     */
    public static File fetchOutputFile(File selectedFile, FileNameExtensionFilter filter) {
        if (selectedFile == null || filter == null || filter.getExtensions().length == 0) {
            return selectedFile;
        }
        String name = selectedFile.getName().toLowerCase(Locale.ROOT);
        for (String extension : filter.getExtensions()) {
            if (name.endsWith("." + extension.toLowerCase(Locale.ROOT))) {
                return selectedFile;
            }
        }
        return new File(selectedFile.getParentFile(), selectedFile.getName() + "." + filter.getExtensions()[0]);
    }
}
