/*
 * Stand-in for the payments' export helper: writes an instruction with its credit transactions,
 * comma delimited or in fixed-length columns, and the instructions of a vets or unpaids report in
 * the layout and with the delimiter picked.
 */
package za.co.sb.payments.common.utils.payments.export.util;

import java.io.IOException;
import java.io.Writer;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.payments.common.to.instruction.InstructionCRUDTO;
import za.co.sb.payments.common.to.instruction.TransactionCRUDTO;
import za.co.sb.payments.common.to.transactionsreports.CreditTransactionTO;
import za.co.sb.payments.common.to.transactionsreports.TransactionExportListTO;
import za.co.sb.payments.common.to.transactionsreports.TransactionExportTO;
import za.co.sb.payments.common.utils.export.FileExportConstants;
import za.co.sb.payments.common.utils.transactionsreports.FormatResolver.ReportFormat;

public class ExportUtil {

    private static final String[] INSTRUCTION_COLUMNS = {"Instruction id", "Debit account number",
        "Debit account name", "Value date", "Amount", "Currency", "Status"};
    private static final int[] INSTRUCTION_WIDTHS = {16, 22, 30, 12, 16, 9, 8};
    private static final String[] TRANSACTION_COLUMNS = {"Transaction id", "Beneficiary name", "Account number",
        "BIC", "Amount", "Currency", "Beneficiary reference"};
    private static final int[] TRANSACTION_WIDTHS = {16, 30, 20, 12, 16, 9, 24};
    private static final String[] FINAL_COLUMNS = {"Status", "Reason"};
    private static final int[] FINAL_WIDTHS = {8, 30};
    private static final String PAY_ALERT_COLUMN = "Pay alert";
    private static final int PAY_ALERT_WIDTH = 40;

    /** Whether a vets or unpaids export gives the NIB of its accounts (Mozambique). */
    private final boolean nibEnabled;

    public ExportUtil() {
        this(false);
    }

    public ExportUtil(boolean nibEnabled) {
        this.nibEnabled = nibEnabled;
    }

    /**
     * Writes the instruction: a line of its details under their header, then its credit
     * transactions under theirs; a final report adds each transaction's status and reason. The
     * format is comma delimited (key CSV or the text of its format) or fixed length (key TXT or
     * the text of its format).
     */
    public void exportData(Writer writer, CharSequence format, boolean isFinalReportExport,
            InstructionCRUDTO instruction) throws IOException {
        writeInstruction(writer, isCsv(format), isFinalReportExport, false, instruction);
    }

    /** Writes an instruction of an export, with its transactions' pay alerts where asked. */
    public void writeInstruction(Writer writer, boolean csv, boolean isFinal, boolean payAlerts,
            InstructionCRUDTO instruction) throws IOException {
        writeLine(writer, csv, INSTRUCTION_WIDTHS, true, INSTRUCTION_COLUMNS);
        writeLine(writer, csv, INSTRUCTION_WIDTHS, false, instruction.getInstructionId(),
                instruction.getDebitAccountNumber(), instruction.getDebitAccountName(), date(instruction.getValueDate()),
                amount(instruction.getTotalAmount()), instruction.getCurrency(), instruction.getStatusCode());
        List<String> columns = new ArrayList<>(List.of(TRANSACTION_COLUMNS));
        List<Integer> widths = new ArrayList<>();
        for (int width : TRANSACTION_WIDTHS) {
            widths.add(width);
        }
        if (isFinal) {
            columns.addAll(List.of(FINAL_COLUMNS));
            for (int width : FINAL_WIDTHS) {
                widths.add(width);
            }
        }
        if (payAlerts) {
            columns.add(PAY_ALERT_COLUMN);
            widths.add(PAY_ALERT_WIDTH);
        }
        int[] transactionWidths = widths.stream().mapToInt(Integer::intValue).toArray();
        writeLine(writer, csv, transactionWidths, true, columns.toArray(new String[0]));
        for (TransactionCRUDTO transaction : instruction.getCreditTransactions()) {
            List<String> values = new ArrayList<>(List.of(text(transaction.getTransactionId()),
                    text(transaction.getBeneficiaryName()), text(transaction.getAccountNumber()),
                    text(transaction.getBankCode()), amount(transaction.getAmount()), text(transaction.getCurrency()),
                    text(transaction.getBeneficiaryReference())));
            if (isFinal) {
                values.add(text(transaction.getStatusCode()));
                values.add(text(transaction.getReasonDescription()));
            }
            if (payAlerts) {
                values.add(text(transaction.getPayAlert()));
            }
            writeLine(writer, csv, transactionWidths, false, values.toArray(new String[0]));
        }
    }

    /**
     * Writes the instructions of a vets or unpaids report in the layout given: the online banking
     * layout (a title, a header and a line a credit transaction, with the NIB where it is given),
     * the ACB layout (a record a credit transaction: V or U, branch, account, amount in cents,
     * action date, reference, reason) or the bank's unpaids layout (a header, a record a credit
     * transaction and a trailer with their count and total). The key picks the delimiter: COMMA
     * or TAB.
     */
    public void exportData(Writer writer, ReportFormat format, String fileFormatKey, TransactionExportListTO report)
            throws IOException {
        char delimiter = delimiter(fileFormatKey);
        boolean vets = format == ReportFormat.VET_NBOL || format == ReportFormat.VET_ACB;
        if (format == ReportFormat.VET_NBOL || format == ReportFormat.UNPAID_NBOL) {
            writeRecord(writer, delimiter, vets ? "Vets" : "Unpaids", report.getServiceLevel(),
                    date(report.getFromDate()), date(report.getToDate()));
            List<String> header = new ArrayList<>(List.of("Instruction id", "Action date", "Debit account number",
                    "Transaction id", "Account number", "Account holder", "BIC", "Amount", "Reference", "Reason code",
                    "Reason description"));
            if (nibEnabled) {
                header.add("NIB");
            }
            writeRecord(writer, delimiter, header.toArray(new String[0]));
        } else if (format == ReportFormat.UNPAID_BANK) {
            writeRecord(writer, delimiter, "H", report.getServiceLevel(), date(report.getFromDate()),
                    date(report.getToDate()));
        }
        int count = 0;
        BigDecimal total = BigDecimal.ZERO;
        for (TransactionExportTO instruction : report.getExportTOList()) {
            for (CreditTransactionTO credit : instruction.getCreditTransactions()) {
                count++;
                total = total.add(credit.getAmount() == null ? BigDecimal.ZERO : credit.getAmount());
                if (format == ReportFormat.VET_ACB || format == ReportFormat.UNPAID_ACB) {
                    writeRecord(writer, delimiter, vets ? "V" : "U", text(credit.getBranchCode()),
                            text(credit.getAccountNumber()), cents(credit.getAmount()),
                            format("yyMMdd", instruction.getActionDate()), text(credit.getReference()),
                            text(credit.getReasonCode()));
                } else if (format == ReportFormat.UNPAID_BANK) {
                    writeRecord(writer, delimiter, "D", text(instruction.getInstructionId()),
                            text(credit.getTransactionId()), text(credit.getAccountNumber()),
                            text(credit.getAccountHolder()), amount(credit.getAmount()), text(credit.getReasonCode()),
                            text(credit.getReasonDescription()));
                } else {
                    List<String> values = new ArrayList<>(List.of(text(instruction.getInstructionId()),
                            date(instruction.getActionDate()), text(instruction.getAccountNumber()),
                            text(credit.getTransactionId()), text(credit.getAccountNumber()),
                            text(credit.getAccountHolder()), text(credit.getBic()), amount(credit.getAmount()),
                            text(credit.getReference()), text(credit.getReasonCode()),
                            text(credit.getReasonDescription())));
                    if (nibEnabled) {
                        values.add(text(credit.getNib()));
                    }
                    writeRecord(writer, delimiter, values.toArray(new String[0]));
                }
            }
        }
        if (format == ReportFormat.UNPAID_BANK) {
            writeRecord(writer, delimiter, "T", String.valueOf(count), amount(total));
        }
    }

    /** True for the comma delimited format, false for fixed length; any other format is refused. */
    public static boolean isCsv(CharSequence format) {
        String text = String.valueOf(format);
        Internationalizer texts = Internationalizer.getInstance();
        if (FileExportConstants.ALLFILEFORMATKEYS[0].equalsIgnoreCase(text)
                || texts.retrieveValue(FileExportConstants.FILEFORMATTYPES_GLOBAL[0]).equalsIgnoreCase(text)) {
            return true;
        }
        if (FileExportConstants.ALLFILEFORMATKEYS[1].equalsIgnoreCase(text)
                || texts.retrieveValue(FileExportConstants.FILEFORMATTYPES_GLOBAL[1]).equalsIgnoreCase(text)) {
            return false;
        }
        throw new IllegalArgumentException("Unknown export format: " + text);
    }

    /**
     * Writes a line: comma delimited (the values in quotes, a header's names without) or each
     * value filled with spaces, or cut, to its column's width.
     */
    public static void writeLine(Writer writer, boolean csv, int[] widths, boolean header, String... values)
            throws IOException {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            String value = text(values[i]);
            if (csv) {
                if (i > 0) {
                    line.append(',');
                }
                line.append(header ? value : '"' + value.replace("\"", "\"\"") + '"');
            } else {
                line.append(value.length() >= widths[i] ? value.substring(0, widths[i])
                        : String.format("%-" + widths[i] + "s", value));
            }
        }
        writer.write(csv ? line.toString() : line.toString().stripTrailing());
        writer.write(System.lineSeparator());
    }

    private static void writeRecord(Writer writer, char delimiter, String... values) throws IOException {
        writer.write(String.join(String.valueOf(delimiter), values));
        writer.write(System.lineSeparator());
    }

    private static char delimiter(String fileFormatKey) {
        if (FileExportConstants.EXPORTFILEFORMATKEYS[0].equals(fileFormatKey)) {
            return ',';
        }
        if (FileExportConstants.EXPORTFILEFORMATKEYS[1].equals(fileFormatKey)) {
            return '\t';
        }
        throw new IllegalArgumentException("Unknown export format: " + fileFormatKey);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static String amount(BigDecimal amount) {
        return amount == null ? "" : amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    private static String cents(BigDecimal amount) {
        return amount == null ? "0" : amount.movePointRight(2).setScale(0, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** A date as yyyy/MM/dd in the server's zone; empty for none. */
    public static String date(Date date) {
        return date == null ? "" : format("yyyy/MM/dd", date);
    }

    private static String format(String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(DateConverter2.getTimeZone(SBTimeZones.SERVER));
        return format.format(date);
    }

    private static String date(Long millis) {
        return millis == null ? "" : date(new Date(millis));
    }

    private static final String[] HEADER = {"Instruction", "Value date", "Currency", "Transaction", "Debtor",
        "Account number", "Branch code", "Amount", "Reference", "Status"};
    private static final int[] WIDTHS = {12, 10, 8, 12, 30, 20, 10, 15, 35, 8};

    /**
     * Writes a header line, then one line a debit transaction of the instruction: the
     * instruction's key, value date and currency with the transaction's id, debtor, account,
     * branch code, amount, reference and status (a final report's status; otherwise none).
     */
    public void exportCollectionData(Writer writer, StringBuilder formatKey, boolean isFinalReportExport,
            InstructionCRUDTO instruction) throws IOException {
        boolean csv = formatKey != null && "CSV".equalsIgnoreCase(formatKey.toString());
        writer.write(line(HEADER, csv));
        String valueDate = instruction.getExecutionDate() == null ? "" : DateConverter2.renderDateAsString(
                new Date(instruction.getExecutionDate()), SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER);
        List<TransactionCRUDTO> debits = instruction.getDebitTransactions();
        for (TransactionCRUDTO debit : debits) {
            writer.write(line(new String[] {text(instruction.getInstructionId()), valueDate, text(instruction.getCurrency()),
                text(debit.getTransactionId()), text(debit.getAccountOwnerName()), text(debit.getAccountNumber()),
                text(debit.getBranchSortCode()), text(debit.getAmount()), text(debit.getDescription()),
                isFinalReportExport ? text(debit.getStatusCode()) : ""}, csv));
        }
        writer.flush();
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
