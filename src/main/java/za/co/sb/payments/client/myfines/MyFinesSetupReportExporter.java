package za.co.sb.payments.client.myfines;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

import za.co.sb.payments.myfines.to.MyFinesSetUpListTO;
import za.co.sb.payments.myfines.to.MyFinesSetUpTO;

/**
 * This class is responsible for exporting the My Fines Setup report to a file
 */
public class MyFinesSetupReportExporter 
{
	/**
	 * The exporter stores its writer and report data in these fields for each call, so one
	 * instance should not run two exports at the same time.
	 */
	private MyFinesSetUpListTO myFinesSetupReportListTO = null;
	private final DelimiterType delimiterType;
	
	/* PrintWriter instance used to write to a file */
	private PrintWriter writer = null;

	public static final String emptyString = "";
	private static final String BRN= "Business Registration Certificate Number";
	private static final String SAID="South African ID Number";

	/**
	 * Delimiter Types supported by this class
	 */	
	public enum DelimiterType
	{
		/**
		 * Only COMMA selects the CSV layout. SEMICOLON and TAB both produce the comma-filled text
		 * layout, and their own characters are never written.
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
	public MyFinesSetupReportExporter(DelimiterType del)
	{
		delimiterType=del;
	}
	
	/**
	 * This method calls relevant methods within this class to write 
	 * the My Fines Setup Report files as a text/csv file.
	 * 
	 * @param file specifies the file to which the List will exported
	 * @throws IOException if an error occurs while writing the export file
	 * @see writeHeader() the method is used to write the header data
	 * @see writeSummaryData() the method writes the summary data
	 * @see writeFooterData() the method writes the footer data
	 */
	public void writeToExportFile(File file, MyFinesSetUpListTO data) throws IOException 
	{
		try
		{
			// PrintWriter methods never throw IOException, so only a failure to open the file
			// reaches the catch below.
			writer = new PrintWriter(new FileWriter(file));
			myFinesSetupReportListTO = data;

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
	 * This method writes the header component of the My Fines Setup report file. 
	 * 
	 * @throws IOException if an error occurs while writing the header of the export file.
	 */
	protected void writeHeader() throws IOException 
	{
		StringBuilder buf = null;
		String value = null;
		
		if(delimiterType.delimiter==',')
		{
			// Each field is written as """x""", which a CSV reader parses as x wrapped in literal
			// quotes. The full line is 1,"""nBOL""","""01.00""",
			buf = new StringBuilder();
			buf.append(String.format("%s", "1"));
			buf.append(delimiterType.delimiter);
			buf.append(String.format("\"\"\"%s\"\"\"", "nBOL"));
			buf.append(delimiterType.delimiter);
			buf.append(String.format("\"\"\"%s\"\"\"", "01.00"));
			buf.append(delimiterType.delimiter);
		}
		else// If a Text file is generated
		{
			buf = new StringBuilder();
			// The comma filler makes the widths act as separators, so the text header reads
			// 1,nBOL,01.00 with no trailing comma.
			value=appendFillersAfterString("1",",",2);
			buf.append(String.format("%s", value));

			value=appendFillersAfterString("nBOL",",",5);
			buf.append(String.format("%s", value));

			value=appendFillersAfterString("01.00"," ",5);
			buf.append(String.format("%s", value));
		}

		writer.println(buf.toString());
	}
	
	/**
	 * This method writes the summary record part of the My Fines Setup report file.
	 * 
	 * @throws IOException if an error occurs while writing the report
	 */
	protected void writeSummaryData() throws IOException 
	{
		StringBuilder buf = null;
		String value = null;

		// This list must not be null, because both this loop and writeFooterData call methods on
		// it.
		List<MyFinesSetUpTO> finesSetupReportTOList=myFinesSetupReportListTO.getMyFinesSetUpTO();
		//If a CSV file needs to be generated
		if(delimiterType.delimiter==',')
		{
			for (MyFinesSetUpTO myFinesReportTO : finesSetupReportTOList) 
			{
				buf = new StringBuilder();
				// The type description is first mapped to "01" or "02", and an unrecognised one
				// becomes empty. A null field is written as six quotes, which reads back as two
				// literal quote characters.
				value="\"" + ReplaceBlankSpaceForNull(getSearchCriteriaType(myFinesReportTO.getType())) + "\"";
				buf.append("\"\"" + String.format("%s", value) + "\"\"");
				buf.append(delimiterType.delimiter);

				value="\"" + ReplaceBlankSpaceForNull(myFinesReportTO.getNumber()) + "\"";
				buf.append("\"\"" + String.format("%s", value) + "\"\"");
				buf.append(delimiterType.delimiter);

				value="\"" + ReplaceBlankSpaceForNull(myFinesReportTO.getName()) + "\"";
				buf.append("\"\"" + String.format("%s", value) + "\"\"");
				buf.append(delimiterType.delimiter);
				
				value="\"" + ReplaceBlankSpaceForNull(myFinesReportTO.getSubmissionMechanism()) + "\"";
				buf.append("\"\"" + String.format("%s", value) + "\"\"");
				buf.append(delimiterType.delimiter);

				value="\"" + ReplaceBlankSpaceForNull(myFinesReportTO.getStatus()) + "\"";
				buf.append("\"\"" + String.format("%s", value) + "\"\"");
				buf.append(delimiterType.delimiter);

				value="\"" + ReplaceBlankSpaceForNull(myFinesReportTO.getPaymentProfiles()) + "\"";
				buf.append("\"\"" + String.format("%s", value) + "\"\"");
				buf.append(delimiterType.delimiter);

				writer.println(buf.toString());
			}

		}
		else// If a Text file needs to be generated
		{
			for (MyFinesSetUpTO myFinesReportTO : finesSetupReportTOList) 
			{
				buf = new StringBuilder();
				String searchCriteriaType=getSearchCriteriaType(myFinesReportTO.getType());
				// A missing or unrecognised type yields ",,," and "01" yields "01,", so this
				// column is always three characters wide.
				value=appendFillersAfterString(searchCriteriaType==null? emptyString : searchCriteriaType,",",3);
				buf.append(String.format("%s", value));

				// A width of length+1 adds exactly one comma after the value. A missing value
				// writes a lone comma, which keeps the column count.
				value=appendFillersAfterString(myFinesReportTO.getNumber()==null? emptyString : myFinesReportTO.getNumber(),",",myFinesReportTO.getNumber()==null? 1 : myFinesReportTO.getNumber().length()+1);
				buf.append(String.format("%s", value));

				value=appendFillersAfterString(myFinesReportTO.getName()==null? emptyString : myFinesReportTO.getName(),",",myFinesReportTO.getName()==null? 1 : myFinesReportTO.getName().length()+1);
				buf.append(String.format("%s", value));
				
				value=appendFillersAfterString(myFinesReportTO.getSubmissionMechanism()==null? emptyString : myFinesReportTO.getSubmissionMechanism(),",",myFinesReportTO.getSubmissionMechanism()==null? 1 : myFinesReportTO.getSubmissionMechanism().length()+1);
				buf.append(String.format("%s", value));
				
				value=appendFillersAfterString(myFinesReportTO.getStatus()==null? emptyString : myFinesReportTO.getStatus(),",",myFinesReportTO.getStatus()==null? 1 : myFinesReportTO.getStatus().length()+1);
				buf.append(String.format("%s", value));

				// Present profiles are space-padded to 350 columns with no trailing comma. Missing
				// profiles write nothing and get the comma below instead.
				value=appendFillersAfterString(myFinesReportTO.getPaymentProfiles()==null? emptyString : myFinesReportTO.getPaymentProfiles()," ",myFinesReportTO.getPaymentProfiles()==null? 0 : 350);
				buf.append(String.format("%s", value));

				if(myFinesReportTO.getPaymentProfiles()==null)
					buf.append(String.format("%s", ","));
				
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
		// This count always equals the number of summary lines written.
		String fineSetupRecordsSize= String.valueOf(myFinesSetupReportListTO.getMyFinesSetUpTO().size());

		if(delimiterType.delimiter==',')
		{
			// The CSV footer ends with a comma, for example 3,12,
			buf = new StringBuilder();
			buf.append(String.format("%s", "3"));
			buf.append(delimiterType.delimiter);
			buf.append(String.format("%s", fineSetupRecordsSize));
			buf.append(delimiterType.delimiter);
		}
		else// If Text file Needed to be generated
		{
			buf = new StringBuilder();
			// The text footer is "3," followed by the count padded to three columns. With 12
			// records it reads "3,12 ".
			value=appendFillersAfterString("3",",",2);
			buf.append(String.format("%s", value));

			value=appendFillersAfterString(fineSetupRecordsSize," ",3);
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
	 * @return the padded string
	 */
	public String appendFillersAfterString(String text, String filler, int stringLength) 
	{
		// The text is never truncated: a width at most text.length() returns the text unchanged.
		// For example, ("ID", ",", 3) gives "ID,".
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
		// The result is never null, so callers can wrap it in quotes directly.
		if (attributeValue == null)
		{
			return emptyString;
		}
		return attributeValue;
	}
	
	/**
	 * This method casts a string (search criteria description) to the number representing the search criteria
	 * 
	 * @param attributeValue search criteria (person or company)
	 * @return search criteria number, or null if the description is not recognised
	 */
	
	public String getSearchCriteriaType(String attributeValue)
	{
		// The match trims the input and ignores case. Only the two known descriptions map, SAID to
		// "01" and BRN to "02". Anything else, including null, gives null.
		String tempType=null;
		
		if(attributeValue!=null && attributeValue.trim().equalsIgnoreCase(SAID))
		{
			tempType="01";
		}
		else if(attributeValue!=null && attributeValue.trim().equalsIgnoreCase(BRN))
		{
			tempType="02";			
		}
		
		return tempType;
	}

}
