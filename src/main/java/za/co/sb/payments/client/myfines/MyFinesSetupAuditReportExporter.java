package za.co.sb.payments.client.myfines;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.List;

import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.payments.myfines.to.MyFinesSetUpAuditTrailTO;
import za.co.sb.payments.myfines.to.MyFinesSetUpTO;

/**
 * This class is responsible for exporting the My Fines Setup Audit report to a file
 */
public class MyFinesSetupAuditReportExporter 
{
	/**
	 * The exporter stores its writer and report data in these fields for each call, so one
	 * instance should not run two exports at the same time.
	 */
	private MyFinesSetUpTO myFinesSetupReportTO = null;
	private final DelimiterType delimiterType;
	
	/* PrintWriter instance used to write to a file */
	private PrintWriter writer = null;

	public static final String emptyString = "";

	/**
	 * Delimiter types
	 */	
	public enum DelimiterType
	{
		/**
		 * Only COMMA selects the quoted CSV layout. SEMICOLON and TAB both select the space-padded
		 * text layout, and neither of their delimiter characters is ever written.
		 */
		SEMICOLON(';',"txt"), COMMA(',',"csv"), TAB('\t',"txt");
		final char delimiter;
		final String extension;
		DelimiterType(char delimtrChr, String ext)
		{
			delimiter = delimtrChr;
			extension = ext;
		}
	}
	
	/**
	 * Main constructor
	 */
	public MyFinesSetupAuditReportExporter(DelimiterType del)
	{
		delimiterType=del;
	}
	
	/**
	 * This method calls the relevant methods within this class to
	 * write the My Fines Setup Report files as a text/csv file.
	 * 
	 * @param file specifies the file to which the List will exported
	 * @throws IOException is thrown if an error occurs while writing the export file
	 * @see writeHeader() the method is used to write the header data
	 * @see writeSummaryData() the method writes the summary data
	 * @see writeFooterData() the method writes the footer data
	 */
	public void writeToExportFile(File file, MyFinesSetUpTO data) throws IOException 
	{
		try
		{
			// PrintWriter methods never throw IOException, so this catch only sees a failure to
			// open the file. The exception is rethrown with the original as its cause.
			writer = new PrintWriter(new FileWriter(file));
			myFinesSetupReportTO = data;

			// The footer count comes from the same audit trail list that the summary loops over,
			// so it always matches the number of trail lines written.
			writeHeader();
			writeSummaryData();
			writeFooterData();
		} 
		catch (IOException ioe) 
		{
			throw new IOException("Error exporting file", ioe);
		} 
		finally 
		{
			if (writer != null) 
			{
				writer.close();
			}
		}
	}
	
	/**
	 * This method writes the header part of the My Fines Setup audit report file. 
	 * 
	 * @throws IOException if an error occurs while writing the header of the export file.
	 */
	protected void writeHeader() throws IOException 
	{
		StringBuilder buf = null;
		String value = null;
		
		//If a CSV file needs to be generated
		if(delimiterType.delimiter==',')
		{
			// Fields are unquoted and each one, including the last, is followed by a comma:
			// 001,nBOL,01.00,
			buf = new StringBuilder();
			buf.append(String.format("%s", "001"));
			buf.append(delimiterType.delimiter);
			buf.append(String.format("%s", "nBOL"));
			buf.append(delimiterType.delimiter);
			buf.append(String.format("%s", "01.00"));
			buf.append(delimiterType.delimiter);
		}
		else// If a Text file needs to be generated
		{
			buf = new StringBuilder();
			// Each width equals the length of its text, so no padding is added and the text header
			// reads 001nBOL01.00.
			value=appendFillersAfterString("001"," ",3);
			buf.append(String.format("%s", value));

			value=appendFillersAfterString("nBOL"," ",4);
			buf.append(String.format("%s", value));

			value=appendFillersAfterString("01.00"," ",5);
			buf.append(String.format("%s", value));
		}
		writer.println(buf.toString());
	}
	
	/**
	 * This method writes the summary record part of the My Fines Setup audit report file.
	 * 
	 * @throws IOException if an error occurs while writing the report
	 */
	protected void writeSummaryData() throws IOException 
	{
		StringBuilder buf = null;
		String value = null;
		String tempDate = null;		

		// This list must not be null, because both the trail loop and writeFooterData dereference
		// it.
		List<MyFinesSetUpAuditTrailTO> finesSetupReportTOList=myFinesSetupReportTO.getAuditTrails();
		//If a CSV file needs to be generated
		if(delimiterType.delimiter==',')
		{
			buf = new StringBuilder();
			// A null becomes an empty quoted field, so a missing type writes "" and keeps its
			// column.
			value="\"" + ReplaceBlankSpaceForNull(myFinesSetupReportTO.getType()) + "\"";
			buf.append(String.format("%s", value));
			buf.append(delimiterType.delimiter);

			value="\"" + ReplaceBlankSpaceForNull(myFinesSetupReportTO.getNumber()) + "\"";
			buf.append(String.format("%s", value));
			buf.append(delimiterType.delimiter);

			value="\"" + ReplaceBlankSpaceForNull(myFinesSetupReportTO.getName()) + "\"";
			buf.append(String.format("%s", value));
			buf.append(delimiterType.delimiter);
			
			// In both layouts the identity line is followed by two empty lines before the status
			// line.
			writer.println(buf.toString());
			writer.println();
			writer.println();

			buf = new StringBuilder();
			value="\"" + ReplaceBlankSpaceForNull(myFinesSetupReportTO.getStatus()) + "\"";
			buf.append(String.format("%s", value));
			buf.append(delimiterType.delimiter);

			value="\"" + ReplaceBlankSpaceForNull(myFinesSetupReportTO.getSubmissionMechanism()) + "\"";
			buf.append(String.format("%s", value));
			buf.append(delimiterType.delimiter);
			writer.println(buf.toString());

			// Dates use day/month/year with 24-hour time. The formatter is local to this call.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			sdf.setTimeZone(DateConverter2.getTimeZone(SBTimeZones.SERVER));

			for (MyFinesSetUpAuditTrailTO myFinesAuditReportTO : finesSetupReportTOList) 
			{
				buf = new StringBuilder();
				value="\"" + ReplaceBlankSpaceForNull(sdf.format(myFinesAuditReportTO.getDateAndTime())) + "\"";
				buf.append(String.format("%s", value));
				buf.append(delimiterType.delimiter);

				value="\"" + ReplaceBlankSpaceForNull(myFinesAuditReportTO.getUserName()) + "\"";
				buf.append(String.format("%s", value));
				buf.append(delimiterType.delimiter);

				value="\"" + ReplaceBlankSpaceForNull(myFinesAuditReportTO.getEvent()) + "\"";
				buf.append(String.format("%s", value));
				buf.append(delimiterType.delimiter);

				// The description is written with surrounding quotes, like the other trail
				// fields.
				value="\"" + ReplaceBlankSpaceForNull(myFinesAuditReportTO.getDescription()) + "\"";
				buf.append(value);
				buf.append(delimiterType.delimiter);

				writer.println(buf.toString());
			}

		}
		else// If a Text file needs to be generated
		{
			buf = new StringBuilder();
			// A present type is followed by exactly two spaces. A missing type becomes ten spaces.
			value = appendFillersAfterString(myFinesSetupReportTO.getType()==null? emptyString : myFinesSetupReportTO.getType()," ",myFinesSetupReportTO.getType()==null?10:myFinesSetupReportTO.getType().length()+2);
			buf.append(String.format("%s", value));

			// Values are padded to 15 columns. Longer values are written whole, so the later
			// columns shift right.
			value = appendFillersAfterString(myFinesSetupReportTO.getNumber()==null? emptyString : myFinesSetupReportTO.getNumber()," ",15);
			buf.append(String.format("%s", value));

			value = appendFillersAfterString(myFinesSetupReportTO.getName()==null? emptyString : myFinesSetupReportTO.getName()," ",37);	
			buf.append(String.format("%s", value));
			writer.println(buf.toString());
			writer.println();
			writer.println();
		
			buf = new StringBuilder();
			value = appendFillersAfterString(myFinesSetupReportTO.getStatus()==null? emptyString : myFinesSetupReportTO.getStatus()," ",myFinesSetupReportTO.getStatus()==null?15:myFinesSetupReportTO.getStatus().length()+2);
			buf.append(String.format("%s", value));
	
			value = appendFillersAfterString(myFinesSetupReportTO.getSubmissionMechanism()==null? emptyString : myFinesSetupReportTO.getSubmissionMechanism()," ",20);
			buf.append(String.format("%s", value));
			writer.println(buf.toString());

			// MMM gives the month abbreviation in the JVM default locale.
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
			sdf.setTimeZone(DateConverter2.getTimeZone(SBTimeZones.SERVER));

			for (MyFinesSetUpAuditTrailTO myFinesAuditReportTO : finesSetupReportTOList) 
			{
				buf = new StringBuilder();
				tempDate=sdf.format(myFinesAuditReportTO.getDateAndTime());
				// The date is followed by exactly ten spaces.
				value=appendFillersAfterString(tempDate==null? emptyString : tempDate," ",tempDate.length()+10);
				buf.append(String.format("%s", value));

				value=appendFillersAfterString(myFinesAuditReportTO.getUserName()==null? emptyString : myFinesAuditReportTO.getUserName(), " ", 25);
				buf.append(String.format("%s", value));

				value=appendFillersAfterString(myFinesAuditReportTO.getEvent()==null? emptyString : myFinesAuditReportTO.getEvent()," ", 30);
				buf.append(String.format("%s", value));

				// Padding the description to its own length leaves it unchanged. A missing
				// description writes nothing.
				value = appendFillersAfterString(myFinesAuditReportTO.getDescription()==null? emptyString : myFinesAuditReportTO.getDescription(), " ", myFinesAuditReportTO.getDescription()==null?0:myFinesAuditReportTO.getDescription().length());
				buf.append(String.format("%s", value));

				writer.println(buf.toString());
			}

		}

	}

	/**
	 * This method writes the footer part of the My Fines Setup report file.
	 * 
	 * @throws IOException if an error occurs while writing the report
	 */
	protected void writeFooterData() throws IOException 
	{
		StringBuilder buf = null;
		String value = null;
		String fineSetupRecordsSize = String.valueOf(myFinesSetupReportTO.getAuditTrails().size());

		if(delimiterType.delimiter==',')
		{
			buf = new StringBuilder();
			buf.append(String.format("%s", "3"));
	
			buf.append(delimiterType.delimiter);
			buf.append(String.format("%s", fineSetupRecordsSize));
	
			buf.append(delimiterType.delimiter);
	
			buf.append(String.format("%s", "3"));
			buf.append(delimiterType.delimiter);
		}
		else
		{
			buf = new StringBuilder();
			// The text footer is "3 ", then the count padded to three columns, then "3 ". With 7
			// trails it reads "3 7  3 ". A count of 1000 or more is written at its full width.
			value=appendFillersAfterString("3"," ",2);
			buf.append(String.format("%s", value));

			value=appendFillersAfterString(fineSetupRecordsSize," ",3);
			buf.append(String.format("%s", value));

			value=appendFillersAfterString("3"," ",2);
			buf.append(String.format("%s", value));
		}

		writer.println(buf.toString());
	}
	

	/**
	 * This method is responsible for padding fillers behind a string under certain format
	 * 
	 * @param text the String to which the value will be appended to
	 * @param filler is the value that will be appended behind the string
	 * @param stringLength is the index/position up to which the string will be padded to
	 * @return the String
	 */
	public String appendFillersAfterString(String text, String filler, int stringLength) 
	{
		// The text is never truncated: when stringLength is at most text.length(), the text is
		// returned as is. For example, ("AB", " ", 5) gives "AB   ". Each step appends the whole
		// filler, so a two-character filler doubles the added width.
		String tempText="";
		if(text!=null)
		{
			StringBuilder textToFill = new StringBuilder(text);
			int fillsize = stringLength-text.length();
			for (int i = 0; i < fillsize; i++) 
			{
				textToFill.append(filler);
			}
			tempText = textToFill.toString();
		}
		else
		{
			// a missing text starts with a tab followed by stringLength fillers
			tempText="\t";
			for (int i = 0; i < stringLength; i++) 
			{
			tempText+=filler;
			}
		}
		return tempText;
	}

	/**
	 * This method replaces a null value with an empty string
	 * 
	 * @param attributeValue
	 * @return new string with the original string value or the empty string
	 */
	public String ReplaceBlankSpaceForNull(String attributeValue)
	{
		// The result is never null, so callers can concatenate it directly.
		if (attributeValue == null)
		{
			return emptyString;
		}
		return attributeValue;
	}

}
