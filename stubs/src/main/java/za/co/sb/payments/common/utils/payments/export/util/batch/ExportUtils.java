/*
 * Stand-in for the payments' export helpers: the name of the file an export writes to, the files a
 * file mapper template may read, and the export of a batch's audit report (its details, then each
 * instruction with its transactions).
 */
package za.co.sb.payments.common.utils.payments.export.util.batch;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.filechooser.FileNameExtensionFilter;

import za.co.sb.payments.common.to.instruction.InstructionCRUDTO;
import za.co.sb.payments.common.utils.payments.export.util.ExportUtil;
import za.co.sb.payments.to.instruction.reports.InterimAuditBatchDetailsReportTO;

public final class ExportUtils {

    private static final String TXT = ".txt";
    private static final String[] BATCH_COLUMNS = {"Batch name", "Customer batch reference", "Submission mechanism",
        "Status"};
    private static final int[] BATCH_WIDTHS = {30, 26, 22, 30};

    private ExportUtils() {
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

    /**
     * Writes a batch's audit report to the file, comma delimited (file type csv) or in fixed-length
     * columns (txt): the batch's details, then each instruction with its transactions. A final
     * report gives each transaction's status and reason; the transactions' pay alerts are given
     * when the user may see them (either pay alert permission).
     */
    public static void prepareFile(String fileName, String fileType, boolean isFinal,
            InterimAuditBatchDetailsReportTO report, boolean payAlertFap, boolean manageOrderFap) throws IOException {
        boolean csv = "csv".equalsIgnoreCase(fileType);
        try (Writer writer = Files.newBufferedWriter(Paths.get(fileName), StandardCharsets.UTF_8)) {
            ExportUtil.writeLine(writer, csv, BATCH_WIDTHS, true, BATCH_COLUMNS);
            ExportUtil.writeLine(writer, csv, BATCH_WIDTHS, false, report.getBatchName(), report.getCustomerBatchRef(),
                    report.getSubmissionMachanism(), report.getStatus());
            ExportUtil instructions = new ExportUtil();
            for (InstructionCRUDTO instruction : report.getInstructions()) {
                instructions.writeInstruction(writer, csv, isFinal, payAlertFap || manageOrderFap, instruction);
            }
        }
    }
    private static final List<String> MAPPER_EXTENSIONS = Arrays.asList("csv", "txt", "dat", "fil", "dwn");

    /** Whether files of the extension (without its dot, any case) may be read by a file mapper template. */
    public static boolean isCorrectExtention(String extension) {
        return extension != null && MAPPER_EXTENSIONS.contains(extension.toLowerCase(Locale.ROOT));
    }
}
