/*
 * Writes one biller's details and its audit trail to a text file, either as quoted comma-separated
 * values or, for any non-comma delimiter, as space-padded fixed-width columns. writeToExportFile
 * opens the shared writer and stores the biller in billerTO, then calls writeSubHeader for the
 * record-type line and the biller's attribute row, then writeSummaryData for one row per audit
 * entry plus a trailer holding the entry count. The write methods read the writer and billerTO
 * fields, so they only produce output after writeToExportFile has set them. The layout is chosen
 * by testing only whether the delimiter is a comma.
 */
package za.co.sb.payments.client.biller.view;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.List;

import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.payments.biller.to.BillerAuditTrialTO;
import za.co.sb.payments.biller.to.BillerListTO;
import za.co.sb.payments.biller.to.BillerTO;

public class CVABillerExportAuditReport {

    /**
     * Replaced by writeToExportFile with the caller's biller; both writeSubHeader and
     * writeSummaryData read their values from it.
     */
    private BillerTO billerTO = new BillerTO();
    /**
     * Only the comma-or-not test matters to the writers: SEMICOLON and TAB both produce the padded
     * layout, and the delimiter character itself is appended only in comma branches.
     */
    private final DelimiterType delimiterType;
    /**
     * Opened fresh on each writeToExportFile call and closed in its finally block;
     * FileWriter(File) truncates, so each call overwrites the target file.
     */
    private PrintWriter writer = null;
    /**
     * Starts as an empty list holder and is read only by the comma branch of writeHeader.
     */
    private BillerListTO printBillerListTO = new BillerListTO();
    public final static String EMPTYSTRING = "";
    /**
     * Pairs each separator with the file extension a caller can use to name the export; SEMICOLON
     * and TAB share "txt", COMMA uses "csv".
     */
    public static enum DelimiterType {

        SEMICOLON(';', "txt"),
        COMMA(',', "csv"),
        TAB('\t', "txt");
        final char delimiter;
        private final String extension;

        DelimiterType(final char delimtrChr, final String ext) {
            delimiter = delimtrChr;
            extension = ext;
        }

        public String getExtension() {
            return extension;
        }
    }

    public CVABillerExportAuditReport(DelimiterType del) {
	this.delimiterType = del;
    }

    /**
     * PrintWriter methods do not throw IOException, so the catch wraps failures from opening the
     * FileWriter as an unchecked exception. The finally block closes the writer even when a write
     * method throws. The subheader must come before the summary because both append to the same
     * stream in file order.
     */
    public void writeToExportFile(File file, final BillerTO data) {
        try {
            writer = new PrintWriter(new FileWriter(file));
            this.billerTO = data;
            writeSubHeader();
            writeSummaryData();

        } catch (IOException ioe) {
            throw new RuntimeException("Error exporting file", ioe);
        } finally {
            if (null != writer) {
                writer.close();
            }
        }
    }

    /**
     * The comma branch builds a block per biller in printBillerListTO: two tab cells, a label cell
     * and the quoted value, for name and then ID. The non-comma branch ignores the list and uses
     * billerTO, padding labels and values to 15 characters.
     */
    protected void writeHeader() throws IOException {
		StringBuilder buf = null;
		String value = null;
		if (delimiterType.delimiter == ',') {
			for (BillerTO bill : printBillerListTO.getBillerList()) {

				buf = new StringBuilder();
				buf.append(String.format("%s", "\t"));
				buf.append(",");
				buf.append(String.format("%s", "\t"));
				buf.append(",");
				buf.append(String.format("%s", "Biller:"));
				buf.append(",");
				value = "\"" + replaceBlankSpaceForNull(bill.getBillerName()) + "\"";
				buf.append(String.format("%s", value));

				buf.append(delimiterType.delimiter);
				buf.append(String.format("%s", "\n"));
				buf.append(String.format("%s", "\t"));
				buf.append(",");
				buf.append(String.format("%s", "\t"));
				buf.append(",");
				buf.append(String.format("%s", "Biller ID:"));
				buf.append(",");
				value = "\"" + replaceBlankSpaceForNull(String.valueOf(bill.getBillerId())) + "\"";
				buf.append(String.format("%s", value));

				buf.append(delimiterType.delimiter);
			}
		} else {
			buf = new StringBuilder();
			buf.append(String.format("%s", "\t"));
			buf.append(String.format("%s", "\t"));
			value = appendFillersAfterString("Biller:", " ", 15);
			buf.append(String.format("%s", value));

			// A null name becomes "" and is then padded to 15 spaces, so the column keeps its
			// width.
			value = appendFillersAfterString(billerTO.getBillerName() == null ? "" : billerTO.getBillerName(), " ", 15);
			buf.append(String.format("%s", value));
			buf.append(String.format("%s", "\n"));
			writer.println(buf.toString());

			buf = new StringBuilder();
			buf.append(String.format("%s", "\t"));
			buf.append(String.format("%s", "\t"));

			value = appendFillersAfterString("Biller ID::", " ", 15);
			buf.append(String.format("%s", value));
			value = appendFillersAfterString(String.valueOf(billerTO.getBillerId()) == null ? "" : String.valueOf(billerTO.getBillerId()), " ", 15);
			buf.append(String.format("%s", value));

		}

		writer.println(buf.toString());
		writer.println();

	}

	/**
	 * Emits the file's record-type line, then a column header row and a single data row for
	 * billerTO, in either CSV or padded form.
	 */
	protected void writeSubHeader() throws IOException {
		StringBuilder buf = null;
		String value = null;
		if (delimiterType.delimiter == ',') {

			buf = new StringBuilder();
			buf.append(String.format("%s", "Record type"));
			buf.append(",");
			buf.append(String.format("%s", "Subsystem Type"));
			buf.append(",");
			buf.append(String.format("%s", "File version"));
			buf.append(",");
		
			this.writer.println(buf.toString());

			// Each value is wrapped in tripled quotes, so a CSV reader sees the field with literal
			// quotes, such as "001". No line break is printed here.
			this.writer.printf("\"\"\"%s\"\"\",\"\"\"%s\"\"\",\"\"\"%s\"\"\"", "001", "bBiller", "01.00");

			buf = new StringBuilder();
			// The first newline ends the printf line above; the second leaves a blank line before
			// the column headers.
			buf.append(String.format("%s", "\n"));
			buf.append(String.format("%s", "\n"));
			buf.append(String.format("%s", "Biller Id"));
			buf.append(",");
			buf.append(String.format("%s", "Entity category"));
			buf.append(",");
			buf.append(String.format("%s", "Biller name"));
			buf.append(",");
			buf.append(String.format("%s", "Biller description"));
			buf.append(",");

			buf.append(String.format("%s", "Posting option"));
			buf.append(",");
			buf.append(String.format("%s", "Nationality"));
			buf.append(",");
			buf.append(String.format("%s", "Biller type"));
			buf.append(",");
			buf.append(String.format("%s", "Status"));
			buf.append(",");
			buf.append(String.format("%s", "\n"));

			// Every value is quoted and followed by a comma, leaving a trailing empty column; a
			// null attribute becomes an empty quoted field "".
			value = "\"" + replaceBlankSpaceForNull(String.valueOf(billerTO.getBillerId())) + "\"";
			buf.append(String.format("%s", value));
			buf.append(",");
			value = "\"" + replaceBlankSpaceForNull(billerTO.getBillerCategory()) + "\"";
			buf.append(String.format("%s", value));
			buf.append(",");
			value = "\"" + replaceBlankSpaceForNull(billerTO.getBillerName()) + "\"";
			buf.append(String.format("%s", value));
			buf.append(",");
			value = "\"" + replaceBlankSpaceForNull(billerTO.getBillerDescription()) + "\"";
			buf.append(String.format("%s", value));
			buf.append(",");
			value = "\"" + replaceBlankSpaceForNull(billerTO.getBillerPostingOption()) + "\"";
			buf.append(String.format("%s", value));
			buf.append(",");
			value = "\"" + replaceBlankSpaceForNull(billerTO.getBillerNationality()) + "\"";
			buf.append(String.format("%s", value));
			buf.append(",");
			value = "\"" + replaceBlankSpaceForNull(billerTO.getBillerType()) + "\"";
			buf.append(String.format("%s", value));
			buf.append(",");
			value = "\"" + replaceBlankSpaceForNull(billerTO.getBillerStatus()) + "\"";
			buf.append(String.format("%s", value));
			buf.append(",");

		} else {
			buf = new StringBuilder();

			value = appendFillersAfterString("Record type", " ", 20);
			buf.append(String.format("%s", value));

			value = appendFillersAfterString("Subsystem Type", " ", 20);
			buf.append(String.format("%s", value));
			value = appendFillersAfterString("File Version", " ", 20);
			buf.append(String.format("%s", value));
			// The appended "\n" plus println's own line break leaves a blank line after the header
			// row.
			buf.append(String.format("%s", "\n"));
			this.writer.println(buf.toString());
			
			buf = new StringBuilder();
			value = appendFillersAfterString(replaceBlankSpaceForNull("001"), " ", 20);
			buf.append(String.format("%s", value));
			
			value = appendFillersAfterString(replaceBlankSpaceForNull("bBiller"), " ", 20);
			buf.append(String.format("%s", value));
			
			value = appendFillersAfterString(replaceBlankSpaceForNull("01.00"), " ", 20);
			buf.append(String.format("%s", value));
			buf.append(String.format("%s", "\n"));
			this.writer.println(buf.toString());
			
			buf = new StringBuilder();
			// Printing a lone "\n" with println writes two line breaks, separating the record-type
			// block from the biller columns.
			buf.append(String.format("%s", "\n"));
			this.writer.println(buf.toString());
			
			buf = new StringBuilder();
			// The widths here (20, 20, 50, 85, 20, 20, 35, 20) must match the value row below, or
			// the columns drift out of line.
			value = appendFillersAfterString("Biller Id", " ", 20);
			buf.append(String.format("%s", value));
			value = appendFillersAfterString("Entity category", " ", 20);
			buf.append(String.format("%s", value));
			value = appendFillersAfterString("Biller name", " ", 50);
			buf.append(String.format("%s", value));
			value = appendFillersAfterString("Biller description", " ", 85);
			buf.append(String.format("%s", value));
			value = appendFillersAfterString("Posting option", " ", 20);
			buf.append(String.format("%s", value));
			value = appendFillersAfterString("Nationality", " ", 20);
			buf.append(String.format("%s", value));
			value = appendFillersAfterString("Biller type", " ", 35);
			buf.append(String.format("%s", value));
			value = appendFillersAfterString("Status", " ", 20);
			buf.append(String.format("%s", value));
		
			buf.append(String.format("%s", "\n"));
			this.writer.println(buf.toString());
			buf = new StringBuilder();

			// Each value is padded to its header's width. A longer value is written whole, which
			// pushes every later column to the right.
			value = appendFillersAfterString(String.valueOf(billerTO.getBillerId()) == null ? "" : String.valueOf(billerTO.getBillerId()), " ", 20);
			buf.append(String.format("%s", value));
			value = appendFillersAfterString(billerTO.getBillerCategory() == null ? "" : billerTO.getBillerCategory(), " ", 20);
			buf.append(String.format("%s", value));
			value = appendFillersAfterString(billerTO.getBillerName() == null ? "" : billerTO.getBillerName(), " ", 50);
			buf.append(String.format("%s", value));
			value = appendFillersAfterString(billerTO.getBillerDescription() == null ? "" : billerTO.getBillerDescription(), " ", 85);
			buf.append(String.format("%s", value));
			value = appendFillersAfterString(billerTO.getBillerPostingOption() == null ? "" : billerTO.getBillerPostingOption(), " ", 20);
			buf.append(String.format("%s", value));
			value = appendFillersAfterString(billerTO.getBillerNationality() == null ? "" : billerTO.getBillerNationality(), " ", 20);
			buf.append(String.format("%s", value));
			value = appendFillersAfterString(billerTO.getBillerType() == null ? "" : billerTO.getBillerType(), " ", 35);
			buf.append(String.format("%s", value));
			value = appendFillersAfterString(billerTO.getBillerStatus() == null ? "" : billerTO.getBillerStatus(), " ", 20);
			buf.append(String.format("%s", value));
		
		}

		// In the comma branch this prints the header and data rows built above; in the padded
		// branch it prints the value row.
		this.writer.println(buf.toString());
		this.writer.println();
	}

	/**
	 * Writes a header row, one row per audit-trail entry, then a trailer with record type 003 and
	 * the number of entries.
	 */
	protected void writeSummaryData() throws IOException {
		StringBuilder buf = null;
		String value = null;
		List<BillerAuditTrialTO> billerReportTOList = billerTO.getAuditTrails();
		// The count is taken before the loop for the trailer; a null audit list throws
		// NullPointerException at this point.
		int size = billerTO.getAuditTrails().size();

		if (delimiterType.delimiter == ',') {
			buf = new StringBuilder();
			buf.append(String.format("%s", "Date and time"));
			buf.append(",");
			buf.append(String.format("%s", "User details"));
			buf.append(",");
			buf.append(String.format("%s", "Event"));
			buf.append(",");
			buf.append(String.format("%s", "Description"));
			buf.append(",");

		} else {
			buf = new StringBuilder();
			value = appendFillersAfterString("Date and time", " ", 40);
			buf.append(String.format("%s", value));
			value = appendFillersAfterString("User details", " ", 40);
			buf.append(String.format("%s", value));
			value = appendFillersAfterString("Event", " ", 40);
			buf.append(String.format("%s", value));
			value = appendFillersAfterString("Description", " ", 40);
			buf.append(String.format("%s", value));
	
		}
		this.writer.println(buf.toString());

		for (BillerAuditTrialTO billerReportTO : billerReportTOList) {
			 
			if (delimiterType.delimiter == ',') {
				buf = new StringBuilder();
				// A new formatter is built for each row and set to the server time zone, producing
				// a day, a short month name, a four-digit year and a 24-hour time.
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
				dateFormat.setTimeZone(DateConverter2.getTimeZone(SBTimeZones.SERVER));
				String dateString = dateFormat.format(billerReportTO.getDateAndTime());

				value = "\"" + replaceBlankSpaceForNull(dateString) + "\"";
				buf.append(String.format("%s", value));

				buf.append(delimiterType.delimiter);

				value = "\"" + replaceBlankSpaceForNull(billerReportTO.getUserName()) + "\"";
				buf.append(String.format("%s", value));
				buf.append(delimiterType.delimiter);

				value = "\"" + replaceBlankSpaceForNull(billerReportTO.getEvent()) + "\"";
				buf.append(String.format("%s", value));
				buf.append(delimiterType.delimiter);

				value = "\"" + replaceBlankSpaceForNull(billerReportTO.getDescription()) + "\"";
				buf.append(String.format("%s", value));
				buf.append(delimiterType.delimiter);

				// This newline plus the println below leaves a blank line after each CSV row.
				buf.append(String.format("%s", "\n"));
			} else {
				buf = new StringBuilder();
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
				dateFormat.setTimeZone(DateConverter2.getTimeZone(SBTimeZones.SERVER));
				String dateString = dateFormat.format(billerReportTO.getDateAndTime());
				value = appendFillersAfterString(dateString == null ? "" : dateString, " ", 40);
				buf.append(String.format("%s", value));
				value = appendFillersAfterString(billerReportTO.getUserName() == null ? "" : billerReportTO.getUserName(), " ", 40);
				buf.append(String.format("%s", value));
				value = appendFillersAfterString(billerReportTO.getEvent() == null ? "" : billerReportTO.getEvent(), " ", 40);
				buf.append(String.format("%s", value));
				value = appendFillersAfterString(billerReportTO.getDescription() == null ? "" : billerReportTO.getDescription(), " ", 40);
				buf.append(String.format("%s", value));	
				buf.append(String.format("%s", "\n"));
				// The row is printed here, and buf is reset so the println after the branch adds
				// an empty line between padded rows.
				this.writer.println(buf.toString());
				buf = new StringBuilder();

			}

			this.writer.println(buf.toString());
		}
		
		// Builds the trailer that follows the audit rows.
		buf = new StringBuilder();
		if (delimiterType.delimiter == ',') {
			buf.append(String.format("%s", "\n"));
			buf.append(String.format("%s", "Record Type"));
			buf.append(",");
			buf.append(String.format("%s", "Record count"));
			buf.append(",");
			this.writer.println(buf.toString());
			// With three audit entries this writes """003""",3, ending with the platform line
			// separator.
			this.writer.printf("\"\"\"%s\"\"\",%d,%n", "003", size);
			
		}else {
			// buf is still empty here, so this prints a blank line before the trailer labels.
			this.writer.println(buf.toString());
			value = appendFillersAfterString("Record Type", " ",20);
			buf.append(String.format("%s", value));
			value = appendFillersAfterString("Record count", " ",30);
			buf.append(String.format("%s", value));
			buf.append(String.format("%s", "\n"));
			this.writer.println(buf.toString());
			buf = new StringBuilder();
	        // With three entries, "003" is padded to 20 characters and "3" to 30, aligning under
	        // the labels.
	        value = appendFillersAfterString("003", " ",20);
			buf.append(String.format("%s", value));
			value = appendFillersAfterString(String.valueOf(size), " ",30);
			buf.append(String.format("%s", value));
	
			this.writer.println(buf.toString());
		}
	}
	/**
	 * Pads text on the right by appending filler (stringLength - text.length()) times. For
	 * example, "Status" with width 20 gets 14 spaces, giving 20 characters. Text that is already
	 * as long as or longer than the width is returned unchanged, since the loop count is zero or
	 * negative. Each repetition appends the whole filler string, so the width holds only for
	 * one-character fillers.
	 */
	public String appendFillersAfterString(String text, String filler, int stringLength) {
		
		int fillsize =0;
		if(text != null) { 
			StringBuilder textToFill = new StringBuilder(text);
		    fillsize = stringLength - text.length();
		    
			for (int i = 0; i < fillsize; i++) {
			  textToFill.append(filler);
			}
			return textToFill.toString();	
		}else {
			// For null text the result is a tab followed by stringLength fillers, which is one
			// character wider than a padded value of the same width.
			text = "\t";
			for (int i = 0; i < stringLength; i++) {
			  text = text+filler;
			}
			return text;
		}	
		
	}
	
	
	/**
	 * Maps null to the empty string and returns any other value as given. The CSV branches use it
	 * so a missing value becomes "" rather than the word null.
	 */
	public String replaceBlankSpaceForNull(String attributeValue) {

		if (attributeValue == null)
			attributeValue = EMPTYSTRING;
		return attributeValue;

	}


}
