/*
 * Writes a list of transaction export records to a file, either as a comma-separated table or as a
 * fixed-width space-padded text table. The delimiter type is fixed at construction and the report
 * layout is chosen per call. writeToExportFile opens the file, stores the data in a field and
 * calls writeReportData, which picks the own-transfer or payment layout from the state string.
 * Each layout method writes one header row and then one row per record through the shared writer.
 * The writer and data are kept in fields between these steps, so the report methods work only
 * while writeToExportFile is running.
 */
package za.co.sb.payments.client.transactions.list;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import za.co.sb.payments.common.to.instruction.PaymentTransactionExportListTO;
import za.co.sb.payments.common.to.instruction.TransactionExportTO;

public class TransactionListExporter
{
    /**
     * State value that writeReportData matches to select the payment layout; the comparison is
     * exact and case-sensitive.
     */
    private static final String PAYMENTS = "Payments";
    private static final String OWN_TRANSFERS = "Own_Transfers";
    /**
     * Decides the output format for every row: a comma selects the quoted CSV branch and any other
     * delimiter selects the fixed-width branch.
     */
    private final DelimiterTypeTransaction delimiterType;

    /**
     * Pairs each delimiter character with a file extension string; the report methods compare only
     * the character, against ','.
     */
    public static enum DelimiterTypeTransaction
    {
        COMMA(',', "csv"),
        TAB('\t', "txt");

        /**
         * Read directly by the report methods; in CSV rows it is appended after every field, but
         * the fixed-width branch never writes it, so TAB output contains no tab characters from
         * this field.
         */
        final char delimiter;
        public final String extension;

        DelimiterTypeTransaction(char delimtrChr, String ext)
        {

            this.delimiter = delimtrChr;
            this.extension = ext;
        }
    }

    /**
     * Opened anew by each writeToExportFile call and closed in its finally block, so it is usable
     * only during that call.
     */
    private PrintWriter writer = null;
    protected String docType = null;
    /**
     * Substituted for null field values before fixed-width padding, so padding always starts from
     * a real string.
     */
    public static final String emptyString="";
    /**
     * Set by writeToExportFile just before the report methods read it; both this and writer belong
     * to one export at a time.
     */
    private PaymentTransactionExportListTO exportData;

    /**
     * docType is stored as given; delimiter and report layout are fixed independently, the layout
     * coming later from the state argument.
     */
    public TransactionListExporter(DelimiterTypeTransaction del,String docType)
    {
        this.delimiterType = del;
        this.docType=docType;
    }

    /**
     * Any existing file is overwritten, because FileWriter opens without append. An unrecognised
     * state still creates or empties the file but writes nothing.
     */
    public void writeToExportFile(File file, PaymentTransactionExportListTO data,String state)
    {
        try
        {
            // Opening the file is the step that can throw IOException here; PrintWriter does not
            // throw on later write failures and only records them in its error flag.
            this.writer = new PrintWriter(new FileWriter(file));
            exportData = data;
            // Must run after writer and exportData are set, since the report methods read both
            // fields.
            writeReportData(state);
        }
        catch(IOException ioe)
        {
            // Wraps the checked exception so callers need no throws clause; the finally block
            // still runs first and closes any writer.
            throw new RuntimeException("Error exporting file", ioe);
        }
        finally
        {
            // Guards against a writer that was never assigned, which is the case when the first
            // call fails to open its file.
            if (this.writer != null)
            {
                this.writer.close();
            }
        }
    }
    /**
     * Dispatches on the state string; a null state throws NullPointerException from the String
     * switch, and any other unmatched value falls through with no output.
     */
    protected void writeReportData(String state)throws IOException
    {
        switch(state)
        {
            case OWN_TRANSFERS :  writeOTTReportData();
                                    break;
            case PAYMENTS: writePaymentReportData();
                break;
        }
    }

    /**
     * Own-transfer layout with ten columns per row. The header and data columns must stay in the
     * same order and, in fixed-width mode, use the same widths.
     */
    protected void writeOTTReportData()throws IOException
    {
        StringBuilder buf = null;
        String value = null;

        List<TransactionExportTO> transactionTO=exportData.getTransactionExportList();

        // Comma delimiter gives the CSV header with unquoted names; every name, including the
        // last, is followed by a comma.
        if(delimiterType.delimiter ==',')
        {
            buf = new StringBuilder();

            buf.append(String.format("%s","Instruction id"));
            buf.append(",");
            buf.append(String.format("%s","Batch id"));
            buf.append(",");
            buf.append(String.format("%s","Transaction id"));
            buf.append(",");
            buf.append(String.format("%s","Debit account number"));
            buf.append(",");
            buf.append(String.format("%s","Credit account number"));
            buf.append(",");
            buf.append(String.format("%s","BIC(SWIFT)"));
            buf.append(",");
            buf.append(String.format("%s","Value date"));
            buf.append(",");
            buf.append(String.format("%s","Amount"));
            buf.append(",");
            buf.append(String.format("%s","Transfer currency"));
            buf.append(",");
            buf.append(String.format("%s","Status"));
            // This trailing comma leaves an empty final field in the header, matching the trailing
            // delimiter written after the last value of each data row.
            buf.append(",");

        }
        else
        {
            buf = new StringBuilder();

            // Fixed-width header: each name is padded with spaces to its column width, for example
            // "Instruction id." (15 chars) padded to 19 by adding 4 spaces.
            value = this.appendFillersAfterString("Instruction id.", " ", 19);
            buf.append(String.format("%s",value));
            value = this.appendFillersAfterString("Batch id.", " ", 15);
            buf.append(String.format("%s",value));
            value = this.appendFillersAfterString("Transaction id.", " ", 19);
            buf.append(String.format("%s",value));
            value = this.appendFillersAfterString("Debit account number", " ",22);
            buf.append(String.format("%s",value));
            value = this.appendFillersAfterString("Credit account number", " ",23);
            buf.append(String.format("%s",value));
            value = this.appendFillersAfterString("BIC(SWIFT)", " ",13);
            buf.append(String.format("%s",value));
            value = this.appendFillersAfterString("Value date", " ",14);
            buf.append(String.format("%s",value));
            value = this.appendFillersAfterString("Amount", " ",15);
            buf.append(String.format("%s",value));
            value = this.appendFillersAfterString("Transfer currency", " ",19);
            buf.append(String.format("%s",value));
            value = this.appendFillersAfterString("Status", " ",10);
            buf.append(String.format("%s",value));
        }
        // Header is written once before the loop; an empty record list yields a file containing
        // only this row.
        this.writer.println(buf.toString());


        for(TransactionExportTO transactionExportTO : transactionTO)
        {

            if(delimiterType.delimiter ==',')
            {
                buf = new StringBuilder();

                // Each CSV value is wrapped in double quotes, and null becomes an empty quoted
                // field "" via ReplaceBlankSpaceForNull.
                value = "\"" + this.ReplaceBlankSpaceForNull(transactionExportTO.getInstructionId()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.delimiter);
                value = "\"" + this.ReplaceBlankSpaceForNull(transactionExportTO.getBatchId()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.delimiter);
                value = "\"" + this.ReplaceBlankSpaceForNull(transactionExportTO.getTransactionId()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.delimiter);
                value = "\"" + this.ReplaceBlankSpaceForNull(transactionExportTO.getDebitAccNo()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.delimiter);
                // Credit account number column is filled from getAccountNumber.
                value = "\"" + this.ReplaceBlankSpaceForNull(transactionExportTO.getAccountNumber()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.delimiter);
                value = "\"" + this.ReplaceBlankSpaceForNull(transactionExportTO.getBic()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.delimiter);
                value = "\"" + this.ReplaceBlankSpaceForNull(transactionExportTO.getValueDate()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.delimiter);
                value = "\"" + this.ReplaceBlankSpaceForNull(transactionExportTO.getAmount()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.delimiter);
                value = "\"" + this.ReplaceBlankSpaceForNull(transactionExportTO.getCurrency()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.delimiter);
                value = "\"" + this.ReplaceBlankSpaceForNull(transactionExportTO.getClientStatus()) + "\"";
                buf.append(String.format("%s", value));
                // Delimiter is appended after the last field too, keeping the column count equal
                // to the header's.
                buf.append(delimiterType.delimiter);


            }
            else
            {
            buf = new StringBuilder();

            // Nulls become emptyString before padding, so a missing value is written as width
            // spaces only; for example, a null instruction id becomes 19 spaces.
            value = this.appendFillersAfterString((transactionExportTO.getInstructionId() == null) ? emptyString : transactionExportTO.getInstructionId(), " ", 19);
            buf.append(String.format("%s",value));
            value = this.appendFillersAfterString((transactionExportTO.getBatchId() == null) ? emptyString : transactionExportTO.getBatchId(), " ", 15);
            buf.append(String.format("%s",value));
            value = this.appendFillersAfterString((transactionExportTO.getTransactionId() == null) ? emptyString : transactionExportTO.getTransactionId(), " ",19);
            buf.append(String.format("%s",value));
            value = this.appendFillersAfterString((transactionExportTO.getDebitAccNo() == null) ? emptyString : transactionExportTO.getDebitAccNo(), " ",22);
            buf.append(String.format("%s",value));
            // Width 23 matches the "Credit account number" header column; a value longer than its
            // width is kept whole and pushes later columns to the right.
            value = this.appendFillersAfterString((transactionExportTO.getAccountNumber() == null) ? emptyString : transactionExportTO.getAccountNumber(), " ",23);
            buf.append(String.format("%s",value));
            value = this.appendFillersAfterString((transactionExportTO.getBic() == null) ? emptyString : transactionExportTO.getBic(), " ",13);
            buf.append(String.format("%s",value));
            value = this.appendFillersAfterString((transactionExportTO.getValueDate() == null) ? emptyString : transactionExportTO.getValueDate(), " ",14);
            buf.append(String.format("%s",value));
            value = this.appendFillersAfterString((transactionExportTO.getAmount() == null) ? emptyString : transactionExportTO.getAmount(), " ",15);
            buf.append(String.format("%s",value));
            value = this.appendFillersAfterString((transactionExportTO.getCurrency() == null) ? emptyString : transactionExportTO.getCurrency(), " ",19);
            buf.append(String.format("%s",value));
            value = this.appendFillersAfterString((transactionExportTO.getClientStatus() == null) ? emptyString : transactionExportTO.getClientStatus(), " ",10);
            buf.append(String.format("%s",value));
        }

            // One line per record, using the platform line separator that println adds.
            this.writer.println(buf.toString());
        }
    }

    /**
     * Payment layout with eleven columns; it reuses the own-transfer field order but adds
     * beneficiary name and a final column, with different fixed widths.
     */
    protected void writePaymentReportData()throws IOException
    {
        StringBuilder buf = null;
        String value = null;

        List<TransactionExportTO> transactionTO=exportData.getTransactionExportList();

        if(delimiterType.delimiter ==',')
        {
            buf = new StringBuilder();

            // The "Payment id" column is filled from getInstructionId in the data rows.
            buf.append(String.format("%s","Payment id"));
            buf.append(",");
            buf.append(String.format("%s","Batch id"));
            buf.append(",");
            buf.append(String.format("%s","Transaction id"));
            buf.append(",");
            buf.append(String.format("%s","Beneficiary name"));
            buf.append(",");
            buf.append(String.format("%s","Account number"));
            buf.append(",");
            buf.append(String.format("%s","BIC(SWIFT)"));
            buf.append(",");
            buf.append(String.format("%s","Value date"));
            buf.append(",");
            buf.append(String.format("%s","Amount"));
            buf.append(",");
            buf.append(String.format("%s","Currency"));
            buf.append(",");
            buf.append(String.format("%s","Status"));
            buf.append(",");
            buf.append(String.format("%s","Beneficiary /CDI reference"));
            buf.append(",");
        }
        else
        {
            buf = new StringBuilder();

            // Header widths here must match the data widths below; for example, "Payment id." (11
            // chars) is padded to 15.
            value = this.appendFillersAfterString("Payment id.", " ", 15);
            buf.append(String.format("%s",value));
            value = this.appendFillersAfterString("Batch id.", " ", 17);
            buf.append(String.format("%s",value));
            value = this.appendFillersAfterString("Transaction id.", " ", 16);
            buf.append(String.format("%s",value));
            value = this.appendFillersAfterString("Beneficiary name", " ",22);
            buf.append(String.format("%s",value));
            value = this.appendFillersAfterString("Account number", " ",17);
            buf.append(String.format("%s",value));
            value = this.appendFillersAfterString("BIC(SWIFT)", " ",17);
            buf.append(String.format("%s",value));
            value = this.appendFillersAfterString("Value date", " ",13);
            buf.append(String.format("%s",value));
            value = this.appendFillersAfterString("Amount", " ",13);
            buf.append(String.format("%s",value));
            value = this.appendFillersAfterString("Currency", " ",9);
            buf.append(String.format("%s",value));
            value = this.appendFillersAfterString("Status", " ",14);
            buf.append(String.format("%s",value));
            // The header text is exactly 26 characters, so at width 26 no padding is added.
            value = this.appendFillersAfterString("Beneficiary /CDI reference", " ",26);
            buf.append(String.format("%s",value));
        }
        this.writer.println(buf.toString());


        for(TransactionExportTO transactionExportTO : transactionTO)
        {

            if(delimiterType.delimiter ==',')
            {
                buf = new StringBuilder();

                // Same quoting and null handling as the own-transfer rows: quoted value, then
                // comma.
                value = "\"" + this.ReplaceBlankSpaceForNull(transactionExportTO.getInstructionId()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.delimiter);
                value = "\"" + this.ReplaceBlankSpaceForNull(transactionExportTO.getBatchId()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.delimiter);
                value = "\"" + this.ReplaceBlankSpaceForNull(transactionExportTO.getTransactionId()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.delimiter);
                value = "\"" + this.ReplaceBlankSpaceForNull(transactionExportTO.getBeneficiaryName()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.delimiter);
                value = "\"" + this.ReplaceBlankSpaceForNull(transactionExportTO.getAccountNumber()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.delimiter);
                value = "\"" + this.ReplaceBlankSpaceForNull(transactionExportTO.getBic()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.delimiter);
                value = "\"" + this.ReplaceBlankSpaceForNull(transactionExportTO.getValueDate()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.delimiter);
                value = "\"" + this.ReplaceBlankSpaceForNull(transactionExportTO.getAmount()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.delimiter);
                value = "\"" + this.ReplaceBlankSpaceForNull(transactionExportTO.getCurrency()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.delimiter);
                value = "\"" + this.ReplaceBlankSpaceForNull(transactionExportTO.getClientStatus()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.delimiter);
                // The last column, headed "Beneficiary /CDI reference", is filled from
                // getTransactionType.
                value = "\"" + this.ReplaceBlankSpaceForNull(transactionExportTO.getTransactionType()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.delimiter);


            }
            else
            {
                buf = new StringBuilder();

                // Widths mirror the payment header, for example 15 for the first column and 26 for
                // the last.
                value = this.appendFillersAfterString((transactionExportTO.getInstructionId() == null) ? emptyString : transactionExportTO.getInstructionId(), " ", 15);
                buf.append(String.format("%s",value));
                value = this.appendFillersAfterString((transactionExportTO.getBatchId() == null) ? emptyString : transactionExportTO.getBatchId(), " ", 17);
                buf.append(String.format("%s",value));
                value = this.appendFillersAfterString((transactionExportTO.getTransactionId() == null) ? emptyString : transactionExportTO.getTransactionId(), " ",16);
                buf.append(String.format("%s",value));
                value = this.appendFillersAfterString((transactionExportTO.getBeneficiaryName() == null) ? emptyString : transactionExportTO.getBeneficiaryName(), " ",22);
                buf.append(String.format("%s",value));
                value = this.appendFillersAfterString((transactionExportTO.getAccountNumber() == null) ? emptyString : transactionExportTO.getAccountNumber(), " ",17);
                buf.append(String.format("%s",value));
                value = this.appendFillersAfterString((transactionExportTO.getBic() == null) ? emptyString : transactionExportTO.getBic(), " ",17);
                buf.append(String.format("%s",value));
                value = this.appendFillersAfterString((transactionExportTO.getValueDate() == null) ? emptyString : transactionExportTO.getValueDate(), " ",13);
                buf.append(String.format("%s",value));
                value = this.appendFillersAfterString((transactionExportTO.getAmount() == null) ? emptyString : transactionExportTO.getAmount(), " ",13);
                buf.append(String.format("%s",value));
                value = this.appendFillersAfterString((transactionExportTO.getCurrency() == null) ? emptyString : transactionExportTO.getCurrency(), " ",9);
                buf.append(String.format("%s",value));
                value = this.appendFillersAfterString((transactionExportTO.getClientStatus() == null) ? emptyString : transactionExportTO.getClientStatus(), " ",14);
                buf.append(String.format("%s",value));
                value = this.appendFillersAfterString((transactionExportTO.getTransactionType() == null) ? emptyString : transactionExportTO.getTransactionType(), " ",26);
                buf.append(String.format("%s",value));
            }

            // Written for every record in both branches, after the branch has built buf.
            this.writer.println(buf.toString());
        }
    }


    /**
     * Maps null to the empty string and returns any other value unchanged, including strings that
     * are blank or all spaces.
     */
    public String ReplaceBlankSpaceForNull(String attributeValue)
    {
        if(attributeValue==null)
        {
            attributeValue="";
        }
        return attributeValue ;
    }

    /**
     * Right-pads text by appending filler once per missing character; the result has stringLength
     * characters only when filler is one character long.
     */
    public String appendFillersAfterString(String text, String filler, int stringLength)
    {
        if(text!=null)
        {
            StringBuffer textToFill = new StringBuffer(text);

            // Negative when text is longer than stringLength, so the loop does not run and text is
            // returned untruncated; for example, "Amount" at width 15 gives a fillsize of 9.
            int fillsize = (stringLength - text.length());

            for (int i = 0; i < fillsize; i++)
            {
                textToFill.append(filler);
            }

            return textToFill.toString();
        }
        else
        {
            // For null input the result starts with a tab and is then followed by stringLength
            // fillers, one character longer than requested; for example, null at width 10 with " "
            // gives a tab and 10 spaces.
            text="\t";
            for (int i = 0; i < stringLength; i++)
            {
                text=text+filler;
            }
            return text;
        }

    }
}
