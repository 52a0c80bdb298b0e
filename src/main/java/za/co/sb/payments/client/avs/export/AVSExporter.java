/*
 * Writes an account verification export list to a disk file, either as a comma-separated sheet
 * with quoted cells or as right-padded fixed-width text columns. writeToExportFile opens a
 * PrintWriter into the writer field and stores the list in exportData. It then calls writeHeader,
 * but only when a customer id is present, followed by writeSummaryData or writeDetailedData
 * depending on docType. The protected write methods read writer and exportData from the fields
 * rather than from parameters, so they work only after writeToExportFile has set them. Only the
 * comma delimiter changes the layout: semicolon and tab both produce the same padded text, and
 * neither character is ever written to the file.
 */
package za.co.sb.payments.client.avs.export;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.payments.accountverificationservice.to.AVSExportListTO;
import za.co.sb.payments.accountverificationservice.to.AVSExportTO;

/**
 * This class is responsible for exporting the AVS related
 * customer and account data into a disk file based on the
 * selected delimiter i.e. comma, semicolon and tab
 */
public class AVSExporter {
    /**
     * Pairs each delimiter character with a file suffix: COMMA maps to csv, while SEMICOLON and
     * TAB both map to txt. The exporter itself only ever tests whether the character equals ','.
     */
    public enum DelimiterType {
        SEMICOLON(';', "txt"), COMMA(',', "csv"), TAB('\t', "txt");

        /**
         * Package-visible but read through getDelimiter everywhere in this class; it is assigned
         * once in the constructor.
         */
        final char delimiter;
        private final String extension;

        /**
         * Returns the suffix without a leading dot, for example "csv" for COMMA; nothing in this
         * class reads it.
         */
        public String getExtension() {
            return (extension);
        }

        DelimiterType(char delimtrChr, String ext) {
            delimiter = delimtrChr;
            extension = ext;

        }

        public char getDelimiter() {
            return delimiter;
        }

    }


    /**
     * Fixed for the life of the instance; every write method branches on whether its character is
     * a comma.
     */
    private final DelimiterType delimiterType;
    /**
     * Replaced by a fresh PrintWriter on each writeToExportFile call and closed in that call's
     * finally block; it stays null until the first call, so calling a protected write method
     * directly before then fails with a NullPointerException.
     */
    private PrintWriter writer = null;
    /**
     * Holds the list currently being exported so the write methods can read it without parameters;
     * like writer it is overwritten per call, so one instance should run one export at a time.
     */
    private AVSExportListTO exportData;
    /**
     * Compared against the localized summary label in writeToExportFile; any other value,
     * including null, selects the detailed layout.
     */
    private String docType = null;
    /**
     * Both arguments are stored as given with no checks; a null delimiter type makes every write
     * method fail at its first getDelimiter call.
     */
    public AVSExporter(DelimiterType del,String docType) {
        delimiterType = del;
        this.docType = docType;
    }

    /**
     * Creates a file based on the selected delimiter, with the
     * customer information (when a customer id is present) followed by
     * either the summary or the detailed verification data of the accounts.
     */
    public void writeToExportFile(File file, AVSExportListTO data) {
        // Only IOException is caught here; a NullPointerException from null data or a null list
        // propagates to the caller unchanged, after the finally block has closed the writer.
        try {

            // FileWriter truncates an existing file and uses the platform default character set.
            // Because PrintWriter swallows write errors, in practice only this constructor can
            // raise the IOException handled below.
            writer = new PrintWriter(new FileWriter(file));
            exportData = data;
            // The customer block is written only for a non-null id; an empty-string id still
            // produces it. When the id is null, the file starts directly with the table's label
            // row.
            if(exportData.getCustomerID()!=null){
            	writeHeader();
            }
            // The localized value is the receiver of equals, so a null docType quietly falls
            // through to the detailed layout. docType must match the translated label text
            // exactly, including case, to get the summary layout.
            if(Internationalizer.getInstance().retrieveValue("INIsummaryReport").equals(docType)){
            	writeSummaryData();
            }else
            	writeDetailedData();
           
        }
        catch (IOException ioe) {
            // Wraps the checked exception so callers need no throws clause; the original
            // IOException is kept as the cause for diagnosis.
            throw new RuntimeException("Error exporting file", ioe);
        }
        finally {
            // Closing flushes the buffered output to disk. The null check covers the first call
            // failing before writer is assigned; on a later failed open, writer still holds the
            // previous, already closed PrintWriter, and closing it again has no effect.
            if (writer != null) { writer.close(); }
        }
    }


    /**
     * Writes three lines: a label row, a row holding the customer name, id and status, and a blank
     * separator line. The column order must stay in step between the two rows.
     */
    protected void writeHeader() throws IOException {
        StringBuilder buf = null;
        String value = null;
        // In CSV mode the labels are written unquoted and the label row ends with a trailing
        // comma, which produces an empty fourth column. The value row below has no trailing comma.
        if (delimiterType.getDelimiter() == ',') {
            buf = new StringBuilder();
            // Formatting with "%s" returns the string itself, so this is the same as appending the
            // literal; it would print "null" for a null argument, but callers map nulls first.
            buf.append(String.format("%s", "Customer name"));
            buf.append(",");
            buf.append(String.format("%s", "Customer id"));
            buf.append(",");
            buf.append(String.format("%s", "Status"));
            buf.append(",");


        } else {
            buf = new StringBuilder();
            // The label is padded to 15 characters: "Customer name" is 13 long, so 2 spaces are
            // appended. Padding never truncates, so a longer name pushes the later columns right.
            value = appendFillersAfterString("Customer name", " ", 15);
            buf.append(String.format("%s", value));
            value = appendFillersAfterString("Customer id", " ", 17);
            buf.append(String.format("%s", value));
            value = appendFillersAfterString("Status", " ", 10);
            buf.append(String.format("%s", value));
        }

        writer.println(buf.toString());

        if (delimiterType.getDelimiter() == ',') {
            buf = new StringBuilder();
            // Each value is wrapped in double quotes so that commas inside names do not split the
            // cell; a null becomes an empty quoted cell "".
            value = "\"" + ReplaceBlankSpaceForNull(exportData.getCustomerName()) + "\"";
            buf.append(String.format("%s", value));

            buf.append(delimiterType.getDelimiter());

            value = "\"" + ReplaceBlankSpaceForNull(exportData.getCustomerID()) + "\"";
            buf.append(String.format("%s", value));

            buf.append(delimiterType.getDelimiter());

            value = "\"" + ReplaceBlankSpaceForNull(exportData.getCustomerStatus()) + "\"";
            buf.append(String.format("%s", value));


        } else {
            buf = new StringBuilder();
            // Nulls become "" before padding, so appendFillersAfterString's null branch (a tab
            // plus fillers) is never reached from here. A null name therefore yields exactly 15
            // spaces.
            value = appendFillersAfterString((exportData.getCustomerName() == null ? "" : exportData.getCustomerName()), " ", 15);
            buf.append(String.format("%s", value));
            value = appendFillersAfterString((exportData.getCustomerID() == null ? "" : exportData.getCustomerID()), " ", 17);
            buf.append(String.format("%s", value));
            value = appendFillersAfterString((exportData.getCustomerStatus() == null ? "" : exportData.getCustomerStatus()), " ", 10);
            buf.append(String.format("%s", value));
        }

        writer.println(buf.toString());
        // The empty line keeps the customer block visually apart from the verification table that
        // follows.
        writer.println();


    }
    /**
     * Writes a label row and then one row per list entry, each with 13 columns in a fixed order.
     * The CSV and padded branches must keep the same column order as the labels.
     */
    protected void writeSummaryData() throws IOException {
        StringBuilder buf = null;
        String value = null;

        // A null list fails in the loop below after the label row has been printed; an empty list
        // yields a file with only the labels.
        List<AVSExportTO> avsExportListTO = exportData.getAvsExportList();

        // In CSV mode every label is unquoted and followed by a comma, so the row ends with a
        // trailing delimiter that matches the data rows.
        if (delimiterType.getDelimiter() == ',') {
            buf = new StringBuilder();
            buf.append(String.format("%s", "Batch id"));
            buf.append(",");
            buf.append(String.format("%s", "Account number"));
            buf.append(",");
            buf.append(String.format("%s", "Account found"));
            buf.append(",");
            buf.append(String.format("%s", "Account status"));
            buf.append(",");
            buf.append(String.format("%s", "Accept credits"));
            buf.append(",");
            buf.append(String.format("%s", "Accept debit"));
            buf.append(",");
            buf.append(String.format("%s", "Initials"));
            buf.append(",");

            buf.append(String.format("%s", "Initials match"));
            buf.append(",");
            buf.append(String.format("%s", "Surname/ Company name"));
            buf.append(",");
            buf.append(String.format("%s", "Surname/ Company name match"));
            buf.append(",");
            buf.append(String.format("%s", "Identification number"));
            buf.append(",");
            buf.append(String.format("%s", "Identification number match"));
            buf.append(",");
            buf.append(String.format("%s", "Status"));
            buf.append(",");

        } else {
            buf = new StringBuilder();
            // The padded widths add up to 254, so each row is at least that many characters long.
            // These widths must match the ones used for the data rows below, or the columns will
            // drift apart.
            value = appendFillersAfterString("Batch id", " ", 15);
            buf.append(String.format("%s", value));
            value = appendFillersAfterString("Account number", " ", 15);
            buf.append(String.format("%s", value));
            value = appendFillersAfterString("Account found", " ", 14);
            buf.append(String.format("%s", value));
            value = appendFillersAfterString("Account status", " ", 15);
            buf.append(String.format("%s", value));
            value = appendFillersAfterString("Accept credits", " ", 15);
            buf.append(String.format("%s", value));
            value = appendFillersAfterString("Accept debit", " ", 14);
            buf.append(String.format("%s", value));
            value = appendFillersAfterString("Initials", " ", 11);
            buf.append(String.format("%s", value));
            value = appendFillersAfterString("Initials match", " ", 18);
            buf.append(String.format("%s", value));
            value = appendFillersAfterString("Surname/ Company name", " ", 25);
            buf.append(String.format("%s", value));
            value = appendFillersAfterString("Surname/ Company name match", " ", 30);
            buf.append(String.format("%s", value));
            value = appendFillersAfterString("Identification number", " ", 33);
            buf.append(String.format("%s", value));
            value = appendFillersAfterString("Identification number match", " ", 39);
            buf.append(String.format("%s", value));
            value = appendFillersAfterString("Status", " ", 10);
            buf.append(String.format("%s", value));
        }
        writer.println(buf.toString());

        // Each entry builds a new buffer and ends with its own println, so each entry produces
        // exactly one line.
        for (AVSExportTO avsExportTO : avsExportListTO) {
            if (delimiterType.getDelimiter() == ',') {
                buf = new StringBuilder();
                value = "\"" + ReplaceBlankSpaceForNull(avsExportTO.getBatchID()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.getDelimiter());
                // Written as ="value" so that spreadsheet programs show the result as text and
                // keep leading zeros or long digit runs. For example, 0012345 becomes ="0012345"
                // instead of the number 12345. The identification number below gets the same
                // treatment.
                value = "=\"" + ReplaceBlankSpaceForNull(avsExportTO.getAccountNumber()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.getDelimiter());
                value = "\"" + ReplaceBlankSpaceForNull(avsExportTO.getAccountFound()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.getDelimiter());
                value = "\"" + ReplaceBlankSpaceForNull(avsExportTO.getAccountStatus()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.getDelimiter());
                value = "\"" + ReplaceBlankSpaceForNull(avsExportTO.getAcceptCredit()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.getDelimiter());
                value = "\"" + ReplaceBlankSpaceForNull(avsExportTO.getAcceptDebit()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.getDelimiter());
                value = "\"" + ReplaceBlankSpaceForNull(avsExportTO.getInitials()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.getDelimiter());
                
                value = "\"" + ReplaceBlankSpaceForNull(avsExportTO.getInitialsMatch()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.getDelimiter());
                value = "\"" + ReplaceBlankSpaceForNull(avsExportTO.getSurCompanyName()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.getDelimiter());
                value = "\"" + ReplaceBlankSpaceForNull(avsExportTO.getSurCompanyNameMatch()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.getDelimiter());
                value = "=\"" + ReplaceBlankSpaceForNull(avsExportTO.getIdCompanyRegistrationNumber()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.getDelimiter());
                value = "\"" + ReplaceBlankSpaceForNull(avsExportTO.getIdCompanyRegistrationNumberMatch()) + "\"";
                buf.append(String.format("%s", value));
                buf.append(delimiterType.getDelimiter());
                value = "\"" + ReplaceBlankSpaceForNull(avsExportTO.getVerificationStatus()) + "\"";
                buf.append(String.format("%s", value));
                // The trailing delimiter here mirrors the trailing comma in the label row, so
                // labels and values share the same empty last column.
                buf.append(delimiterType.getDelimiter());

            } else {
                buf = new StringBuilder();
                // Each value uses the same width as its label in the padded label row above, so
                // the columns line up as long as no value exceeds its width.
                value = appendFillersAfterString((avsExportTO.getBatchID() == null ? "" : avsExportTO.getBatchID()), " ", 15);
                buf.append(String.format("%s", value));

                value = appendFillersAfterString((avsExportTO.getAccountNumber() == null ? "" : avsExportTO.getAccountNumber()), " ", 15);
                buf.append(String.format("%s", value));

                value = appendFillersAfterString((avsExportTO.getAccountFound() == null ? "" : avsExportTO.getAccountFound()), " ", 14);
                buf.append(String.format("%s", value));

                value = appendFillersAfterString((avsExportTO.getAccountStatus() == null ? "" : avsExportTO.getAccountStatus()), " ", 15);
                buf.append(String.format("%s", value));

                value = appendFillersAfterString((avsExportTO.getAcceptCredit() == null ? "" : avsExportTO.getAcceptCredit()), " ", 15);
                buf.append(String.format("%s", value));

                value = appendFillersAfterString((avsExportTO.getAcceptDebit() == null ? "" : avsExportTO.getAcceptDebit()), " ", 14);
                buf.append(String.format("%s", value));

                value = appendFillersAfterString((avsExportTO.getInitials() == null ? "" : avsExportTO.getInitials()), " ", 11);
                buf.append(String.format("%s", value));

                
                value = appendFillersAfterString((avsExportTO.getInitialsMatch() == null ? "" : avsExportTO.getInitialsMatch()), " ", 18);
                buf.append(String.format("%s", value));

                // The width of 25 matches the "Surname/ Company name" label; a longer company name
                // shifts every following column in this row only.
                value = appendFillersAfterString((avsExportTO.getSurCompanyName()==null?"":avsExportTO.getSurCompanyName()), " " , 25);
                buf.append(String.format("%s", value));

                value = appendFillersAfterString((avsExportTO.getSurCompanyNameMatch() == null ? "" : avsExportTO.getSurCompanyNameMatch()), " ", 30);
                buf.append(String.format("%s", value));

                value = appendFillersAfterString((avsExportTO.getIdCompanyRegistrationNumber() == null ? "" : avsExportTO.getIdCompanyRegistrationNumber()), " ", 33);
                buf.append(String.format("%s", value));

                value = appendFillersAfterString((avsExportTO.getIdCompanyRegistrationNumberMatch() == null ? "" : avsExportTO.getIdCompanyRegistrationNumberMatch()), " ", 39);
                buf.append(String.format("%s", value));

                value = appendFillersAfterString((avsExportTO.getVerificationStatus() == null ? "" : avsExportTO.getVerificationStatus()), " ", 10);
                buf.append(String.format("%s", value));

            }
            // Printed inside the loop so that each entry ends its own line, whichever branch built
            // it.
            writer.println(buf.toString());
        }

        
    }
    /**
     * Follows the same pattern as writeSummaryData but with 18 columns. It adds account age,
     * account type and match, and sort code and match, and places the identification columns
     * before initials rather than after surname.
     */
    protected void writeDetailedData() throws IOException {
        StringBuilder writeDetailedDataBuf = null;
        String value = null;
        // As in the summary, a null list fails only after the label row is printed, and an empty
        // list gives labels only.
        List<AVSExportTO> avsExportListTO = exportData.getAvsExportList();

        // The label order here must stay aligned with the value order in the CSV branch of the
        // loop below; there is no shared column definition between them.
        if (delimiterType.getDelimiter() == ',') {
            writeDetailedDataBuf = new StringBuilder();
            writeDetailedDataBuf.append(String.format("%s", "Batch id"));
            writeDetailedDataBuf.append(",");
            writeDetailedDataBuf.append(String.format("%s", "Account number"));
            writeDetailedDataBuf.append(",");
            writeDetailedDataBuf.append(String.format("%s", "Account found"));
            writeDetailedDataBuf.append(",");
            writeDetailedDataBuf.append(String.format("%s", "Account status"));
            writeDetailedDataBuf.append(",");
            writeDetailedDataBuf.append(String.format("%s", "Account open more than 3 months"));
            writeDetailedDataBuf.append(",");
            writeDetailedDataBuf.append(String.format("%s", "Accept credits"));
            writeDetailedDataBuf.append(",");
            writeDetailedDataBuf.append(String.format("%s", "Accept debit"));
            writeDetailedDataBuf.append(",");
            writeDetailedDataBuf.append(String.format("%s", "Account type"));
            writeDetailedDataBuf.append(",");
            writeDetailedDataBuf.append(String.format("%s", "Account type match"));
            writeDetailedDataBuf.append(",");
            writeDetailedDataBuf.append(String.format("%s", "Sort code"));
            writeDetailedDataBuf.append(",");
            writeDetailedDataBuf.append(String.format("%s", "Sort code match"));
            writeDetailedDataBuf.append(",");
            writeDetailedDataBuf.append(String.format("%s", "Identification number"));
            writeDetailedDataBuf.append(",");
            writeDetailedDataBuf.append(String.format("%s", "Identification number match"));
            writeDetailedDataBuf.append(",");
            writeDetailedDataBuf.append(String.format("%s", "Initials"));
            writeDetailedDataBuf.append(",");
            writeDetailedDataBuf.append(String.format("%s", "Initials match"));
            writeDetailedDataBuf.append(",");
            writeDetailedDataBuf.append(String.format("%s", "Surname/ Company name"));
            writeDetailedDataBuf.append(",");
            writeDetailedDataBuf.append(String.format("%s", "Surname/ Company name match"));
            writeDetailedDataBuf.append(",");
            writeDetailedDataBuf.append(String.format("%s", "Status"));
            writeDetailedDataBuf.append(",");

        }
        else{
        	writeDetailedDataBuf = new StringBuilder();
        	// Widths add up to 358, and some differ from the summary layout for the same column:
        	// for example, identification number is 30 here against 33 there. "Account open more
        	// than 3 months" is 31 characters long and is padded with 3 spaces to 34.
        	value = appendFillersAfterString("Batch id", " ", 15);
            writeDetailedDataBuf.append(String.format("%s", value));
            value = appendFillersAfterString("Account number", " ", 15);
            writeDetailedDataBuf.append(String.format("%s", value));
            value = appendFillersAfterString("Account found", " ", 14);
            writeDetailedDataBuf.append(String.format("%s", value));
            value = appendFillersAfterString("Account status", " ", 15);
            writeDetailedDataBuf.append(String.format("%s", value));
            value = appendFillersAfterString("Account open more than 3 months", " ", 34);
            writeDetailedDataBuf.append(String.format("%s", value));
            value = appendFillersAfterString("Accept credits", " ", 15);
            writeDetailedDataBuf.append(String.format("%s", value));
            value = appendFillersAfterString("Accept debit", " ", 14);
            writeDetailedDataBuf.append(String.format("%s", value));
            value = appendFillersAfterString("Account type", " ", 20);
            writeDetailedDataBuf.append(String.format("%s", value));
            value = appendFillersAfterString("Account type match", " ", 19);
            writeDetailedDataBuf.append(String.format("%s", value));
            value = appendFillersAfterString("Sort code", " ", 10);
            writeDetailedDataBuf.append(String.format("%s", value));
            value = appendFillersAfterString("Sort code match", " ", 18);
            writeDetailedDataBuf.append(String.format("%s", value));
            // "Identification number" (21 characters) is padded to 30, and "Identification number
            // match" (27 characters) is padded to 38.
            value = appendFillersAfterString("Identification number", " ", 30);
            writeDetailedDataBuf.append(String.format("%s", value));
            value = appendFillersAfterString("Identification number match", " ", 38);
            writeDetailedDataBuf.append(String.format("%s", value));
            value = appendFillersAfterString("Initials", " ", 12);
            writeDetailedDataBuf.append(String.format("%s", value));
            value = appendFillersAfterString("Initials match", " ", 21);
            writeDetailedDataBuf.append(String.format("%s", value));
            value = appendFillersAfterString("Surname/ Company name", " ", 27);
            writeDetailedDataBuf.append(String.format("%s", value));
            value = appendFillersAfterString("Surname/ Company name match", " ", 31);
            writeDetailedDataBuf.append(String.format("%s", value));
            value = appendFillersAfterString("Status", " ", 10);
            writeDetailedDataBuf.append(String.format("%s", value));
        }

        writer.println(writeDetailedDataBuf.toString());
        
        // Each entry becomes exactly one output line, with nulls shown as empty cells in both
        // layouts.
        for (AVSExportTO avsExportTO : avsExportListTO) {
            if (delimiterType.getDelimiter() == ',') {
                writeDetailedDataBuf = new StringBuilder();
                value = "\"" + ReplaceBlankSpaceForNull(avsExportTO.getBatchID()) + "\"";
                writeDetailedDataBuf.append(String.format("%s", value));
                writeDetailedDataBuf.append(delimiterType.getDelimiter());
                // The account number, sort code and identification number use the ="value" form so
                // spreadsheets keep them as text with any leading zeros intact.
                value = "=\"" + ReplaceBlankSpaceForNull(avsExportTO.getAccountNumber()) + "\"";
                writeDetailedDataBuf.append(String.format("%s", value));
                writeDetailedDataBuf.append(delimiterType.getDelimiter());
                value = "\"" + ReplaceBlankSpaceForNull(avsExportTO.getAccountFound()) + "\"";
                writeDetailedDataBuf.append(String.format("%s", value));
                writeDetailedDataBuf.append(delimiterType.getDelimiter());
                value = "\"" + ReplaceBlankSpaceForNull(avsExportTO.getAccountStatus()) + "\"";
                writeDetailedDataBuf.append(String.format("%s", value));
                writeDetailedDataBuf.append(delimiterType.getDelimiter());
                value = "\"" + ReplaceBlankSpaceForNull(avsExportTO.getAccountOpenMoreThanThreeMonths()) + "\"";
                writeDetailedDataBuf.append(String.format("%s", value));
                writeDetailedDataBuf.append(delimiterType.getDelimiter());
                value = "\"" + ReplaceBlankSpaceForNull(avsExportTO.getAcceptCredit()) + "\"";
                writeDetailedDataBuf.append(String.format("%s", value));
                writeDetailedDataBuf.append(delimiterType.getDelimiter());
                value = "\"" + ReplaceBlankSpaceForNull(avsExportTO.getAcceptDebit()) + "\"";
                writeDetailedDataBuf.append(String.format("%s", value));
                writeDetailedDataBuf.append(delimiterType.getDelimiter());
                value = "\"" + ReplaceBlankSpaceForNull(avsExportTO.getAccountType()) + "\"";
                writeDetailedDataBuf.append(String.format("%s", value));
                writeDetailedDataBuf.append(delimiterType.getDelimiter());
                value = "\"" + ReplaceBlankSpaceForNull(avsExportTO.getAccountTypeMatch()) + "\"";
                writeDetailedDataBuf.append(String.format("%s", value));
                writeDetailedDataBuf.append(delimiterType.getDelimiter());
                value = "=\"" + ReplaceBlankSpaceForNull(avsExportTO.getSortCode()) + "\"";
                writeDetailedDataBuf.append(String.format("%s", value));
                writeDetailedDataBuf.append(delimiterType.getDelimiter());
                value = "\"" + ReplaceBlankSpaceForNull(avsExportTO.getSortCodeMatch()) + "\"";
                writeDetailedDataBuf.append(String.format("%s", value));
                writeDetailedDataBuf.append(delimiterType.getDelimiter());
                value = "=\"" + ReplaceBlankSpaceForNull(avsExportTO.getIdCompanyRegistrationNumber()) + "\"";
                writeDetailedDataBuf.append(String.format("%s", value));
                writeDetailedDataBuf.append(delimiterType.getDelimiter());
                value = "\"" + ReplaceBlankSpaceForNull(avsExportTO.getIdCompanyRegistrationNumberMatch()) + "\"";
                writeDetailedDataBuf.append(String.format("%s", value));
                writeDetailedDataBuf.append(delimiterType.getDelimiter());
                value = "\"" + ReplaceBlankSpaceForNull(avsExportTO.getInitials()) + "\"";
                writeDetailedDataBuf.append(String.format("%s", value));
                writeDetailedDataBuf.append(delimiterType.getDelimiter());
                value = "\"" + ReplaceBlankSpaceForNull(avsExportTO.getInitialsMatch()) + "\"";
                writeDetailedDataBuf.append(String.format("%s", value));
                writeDetailedDataBuf.append(delimiterType.getDelimiter());
                value = "\"" + ReplaceBlankSpaceForNull(avsExportTO.getSurCompanyName()) + "\"";
                writeDetailedDataBuf.append(String.format("%s", value));
                writeDetailedDataBuf.append(delimiterType.getDelimiter());
                value = "\"" + ReplaceBlankSpaceForNull(avsExportTO.getSurCompanyNameMatch()) + "\"";
                writeDetailedDataBuf.append(String.format("%s", value));
                writeDetailedDataBuf.append(delimiterType.getDelimiter());
                value = "\"" + ReplaceBlankSpaceForNull(avsExportTO.getVerificationStatus()) + "\"";
                writeDetailedDataBuf.append(String.format("%s", value));
                // The row ends with a delimiter, matching the trailing comma on the detailed label
                // row.
                writeDetailedDataBuf.append(delimiterType.getDelimiter());
            }
            else{
            	writeDetailedDataBuf = new StringBuilder();
            	// Nulls are mapped to "" first, so a missing field becomes a run of spaces of that
            	// column's width rather than a tab.
            	value = appendFillersAfterString((avsExportTO.getBatchID()==null?"":avsExportTO.getBatchID()), " ", 15);
            	writeDetailedDataBuf.append(String.format("%s", value));
            	
            	value = appendFillersAfterString((avsExportTO.getAccountNumber()==null?"":avsExportTO.getAccountNumber()), " ", 15);
            	writeDetailedDataBuf.append(String.format("%s", value));
            	  
            	value = appendFillersAfterString((avsExportTO.getAccountFound()==null?"":avsExportTO.getAccountFound()), " ", 14);
            	writeDetailedDataBuf.append(String.format("%s", value));
            	
            	value = appendFillersAfterString((avsExportTO.getAccountStatus()==null?"":avsExportTO.getAccountStatus()), " ", 15);
            	writeDetailedDataBuf.append(String.format("%s", value));
            		
            	value = appendFillersAfterString((avsExportTO.getAccountOpenMoreThanThreeMonths()==null
            				?"":avsExportTO.getAccountOpenMoreThanThreeMonths()), " ", 34);
            	writeDetailedDataBuf.append(String.format("%s", value));
            	 		
            	value = appendFillersAfterString((avsExportTO.getAcceptCredit()==null?"":avsExportTO.getAcceptCredit()), " ", 15);
            	writeDetailedDataBuf.append(String.format("%s", value));  		
            	 		
            	value = appendFillersAfterString((avsExportTO.getAcceptDebit()==null?"":avsExportTO.getAcceptDebit()), " ", 14);
            	writeDetailedDataBuf.append(String.format("%s", value));  		
            	 		
            	value = appendFillersAfterString((avsExportTO.getAccountType()==null?"":avsExportTO.getAccountType()), " ", 20);
            	writeDetailedDataBuf.append(String.format("%s", value));  		
            	 		
            	value = appendFillersAfterString((avsExportTO.getAccountTypeMatch()==null?"":avsExportTO.getAccountTypeMatch()), " ", 19);
            	writeDetailedDataBuf.append(String.format("%s", value));  		
            	 		
            	// Sort code is padded to only 10 characters; a value longer than 10 shifts every
            	// later column in this row.
            	value = appendFillersAfterString((avsExportTO.getSortCode()==null?"":avsExportTO.getSortCode()), " ", 10);
            	writeDetailedDataBuf.append(String.format("%s", value));  		
            	 		
            	value = appendFillersAfterString((avsExportTO.getSortCodeMatch()==null?"":avsExportTO.getSortCodeMatch()), " ", 18);
            	writeDetailedDataBuf.append(String.format("%s", value));  		
            	 		
            	value = appendFillersAfterString((avsExportTO.getIdCompanyRegistrationNumber()==null
            				?"":avsExportTO.getIdCompanyRegistrationNumber()), " ", 30);
            	writeDetailedDataBuf.append(String.format("%s", value));  		
            	 		
            	value = appendFillersAfterString((avsExportTO.getIdCompanyRegistrationNumberMatch()==null
            				?"":avsExportTO.getIdCompanyRegistrationNumberMatch()), " ", 38);
            	writeDetailedDataBuf.append(String.format("%s", value));  		
            	 		
            	value = appendFillersAfterString((avsExportTO.getInitials()==null?"":avsExportTO.getInitials()), " ", 12);
            	writeDetailedDataBuf.append(String.format("%s", value));  		
            	 		
            	value = appendFillersAfterString((avsExportTO.getInitialsMatch()==null?"":avsExportTO.getInitialsMatch()), " ", 21);
            	writeDetailedDataBuf.append(String.format("%s", value));  		
            	 		
            	value = appendFillersAfterString((avsExportTO.getSurCompanyName()==null?"":avsExportTO.getSurCompanyName()), " ", 27);
            	writeDetailedDataBuf.append(String.format("%s", value));  		
            	 		
            	value = appendFillersAfterString((avsExportTO.getSurCompanyNameMatch()==null
            				?"":avsExportTO.getSurCompanyNameMatch()), " ", 31);
            	writeDetailedDataBuf.append(String.format("%s", value));
            	
            	value = appendFillersAfterString((avsExportTO.getVerificationStatus()==null
            				?"":avsExportTO.getVerificationStatus()), " ", 10);
            	writeDetailedDataBuf.append(String.format("%s", value));
            }
            
            // Printed once per entry, after whichever branch built the buffer.
            writer.println(writeDetailedDataBuf.toString());

  		
        }

        
  	
    
    }
    
    /**
     * Pads on the right by appending filler (stringLength minus the text length) times; when the
     * text is already that long or longer, the loop does not run and the text is returned
     * untouched. The count is in repeats of filler, not characters: "x" padded to 3 with "ab"
     * gives "xabab". A null text yields a tab followed by stringLength fillers, for example "\t"
     * plus 3 spaces for a width of 3.
     */
    public String appendFillersAfterString(String text, String filler, int stringLength) {
        if (text != null) {
            StringBuffer textToFill = new StringBuffer(text);
            int fillsize = stringLength - text.length();
            for (int i = 0; i < fillsize; i++) {

                textToFill.append(filler);

            }

            return (textToFill.toString());
        } else {
            text = "\t";
            for (int i = 0; i < stringLength; i++) {
                text = text + filler;
            }
        }
        return text;
    }
    /**
     * Maps null to emptyString and otherwise returns the same reference unchanged. In CSV cells
     * this turns a null into "" or, for the formula columns, into ="".
     */
    public String ReplaceBlankSpaceForNull(String attributeValue){
    	if(attributeValue == null){
    		attributeValue = emptyString;
    	}
    	return attributeValue;
    }
    /**
     * Shared constant used by ReplaceBlankSpaceForNull as the replacement for null values.
     */
    public static final String emptyString = "";
}
