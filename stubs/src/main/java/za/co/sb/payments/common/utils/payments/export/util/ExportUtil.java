/*
 * Stand-in for the payments' instruction export: writes a collection instruction and its
 * transactions to a file, comma separated (CSV) or in fixed-width columns (TXT).
 */
package za.co.sb.payments.common.utils.payments.export.util;

import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import za.co.sb.payments.common.to.instruction.InstructionCRUDTO;
import za.co.sb.payments.common.to.instruction.TransactionCRUDTO;

public class ExportUtil {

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
        String valueDate = instruction.getExecutionDate() == null ? ""
                : new SimpleDateFormat("yyyy/MM/dd").format(new Date(instruction.getExecutionDate()));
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
