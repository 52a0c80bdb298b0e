/*
 * Stand-in for the payments' export helpers: the name of the file an export writes to, the files a
 * file mapper template may read, and the export of a batch's audit report (its details, then each
 * instruction with its transactions).
 */
package za.co.sb.payments.common.utils.payments.export.util.batch;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.filechooser.FileNameExtensionFilter;

import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.payments.collectionservice.cva.to.IARBatchInstrTxnDetailsTO;
import za.co.sb.payments.collectionservice.cva.to.IARBatchInstructionDetailsTO;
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
    private static final String XML = ".xml";
    /** The extensions of the files a file mapper template reads, besides the template's own. */
    private static final java.util.List<String> IMPORT_EXTENSIONS = Arrays.asList("csv", "txt", "xml", "xls", "xlsx", "dat", "fil", "dwn");
    private static final String[] HEADER = {"Batch", "Type", "Batch status", "Instruction", "Action date", "Currency",
        "Transaction", "Debtor", "Account number", "Branch code", "Amount", "Reference", "Status"};
    private static final int[] WIDTHS = {12, 25, 12, 12, 10, 8, 12, 30, 20, 10, 15, 35, 8};

    /** The path with ".xml" added, unless it already ends so (in any case). */
    public static String getXMLExtension(String filePath) {
        if (filePath == null || filePath.toLowerCase(Locale.ROOT).endsWith(XML)) {
            return filePath;
        }
        return filePath + XML;
    }

    /**
     * Writes a collection batch's audit report to the file: a header, then one line a transaction
     * of each instruction (the batch, its type and status, the instruction's key, action date and
     * currency, the transaction's id, debtor, account, branch code, amount, reference and status;
     * a final report gives each transaction's final status). Collections carry no pay alerts, so
     * the pay alert permissions change nothing.
     */
    public static void prepareCollectionFile(String fileName, String fileType, boolean isFinal,
            InterimAuditBatchDetailsReportTO report, boolean payAlertFap, boolean manageOrderFap) throws IOException {
        writeReport(fileName, fileType, isFinal, report);
    }

    private static void writeReport(String fileName, String fileType, boolean isFinal,
            InterimAuditBatchDetailsReportTO report) throws IOException {
        boolean csv = "csv".equalsIgnoreCase(fileType);
        SimpleDateFormat date = DateConverter2.getSimpleDateFormat(SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER);
        try (PrintWriter out = new PrintWriter(fileName, StandardCharsets.UTF_8.name())) {
            out.print(line(HEADER, csv));
            if (report.getBatchInstructionDetails() == null) {
                return;
            }
            for (IARBatchInstructionDetailsTO instruction : report.getBatchInstructionDetails()) {
                for (IARBatchInstrTxnDetailsTO transaction : instruction.getBatchInstrTxnDetailsTO()) {
                    String status = isFinal && transaction.getFinalStatus() != null ? transaction.getFinalStatus()
                            : transaction.getStatus();
                    out.print(line(new String[] {text(report.getInstructionGroupKey()), text(report.getPaymentType()),
                        text(report.getStatus()), text(instruction.getInstructionKey()),
                        instruction.getActionDate() == null ? "" : date.format(instruction.getActionDate()),
                        text(instruction.getTransferCurrency()), text(transaction.getTransactionId()),
                        text(transaction.getAccountName()), text(transaction.getAccountNumber()),
                        text(transaction.getBranchCode()), text(transaction.getAmount()), text(transaction.getReference()),
                        text(status)}, csv));
                }
            }
        }
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    private static String line(String[] values, boolean csv) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (csv) {
                line.append(i == 0 ? "" : ",").append(values[i].contains(",") ? "\"" + values[i] + "\"" : values[i]);
            } else {
                String value = values[i].length() > WIDTHS[i] ? values[i].substring(0, WIDTHS[i]) : values[i];
                line.append(String.format("%-" + WIDTHS[i] + "s", value));
            }
        }
        return line.append(System.lineSeparator()).toString();
    }
}
