/*
 * Builds a whole CSV text in memory and then writes it to the file in a single call, as UTF-8. The
 * first line holds the translated headings, and each further line holds one third party's eight
 * fields in the list's order. appendLine joins a row with commas and ends it with the platform
 * line separator. quoted turns null into an empty field and wraps any value holding a comma, quote
 * or line break in quotes. The constructor only stores the file and the list, so writeToFile reads
 * the list as it is when called.
 */
package za.co.sb.payments.client.bopthirdparties.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.payments.to.bopthirdparty.BOPThirdPartyTO;

/**
 * Writes BOP third parties to a CSV file: a heading line, then one line a third party in the
 * order given (name, registration or identification number, contact details). A value holding a
 * comma, a quote or a line break is quoted.
 */
public class BOPThirdPartyExporter {

    /**
     * These are message keys, translated at write time. Their order must match the order of the
     * values built in writeToFile.
     */
    private static final String[] HEADINGS = { "PAY_INIbopThirdPartyName", "PAY_INIregIdNumber",
        "PAY_INIbopContactNameLbl", "PAY_INIbopContactSurameLbl", "PAY_INIbopTelNumberLbl", "PAY_INIbopFaxNumberLbl",
        "PAY_INIbopMobileNumberLbl", "PAY_INIbopEmailAddressLbl" };

    private final File file;
    private final List<BOPThirdPartyTO> thirdParties;

    public BOPThirdPartyExporter(File file, List<BOPThirdPartyTO> thirdParties) {
        this.file = file;
        this.thirdParties = thirdParties;
    }

    /** Writes the file, replacing it. */
    public void writeToFile() throws IOException {
        StringBuilder csv = new StringBuilder();
        String[] headings = new String[HEADINGS.length];
        for (int i = 0; i < HEADINGS.length; i++) {
            headings[i] = Internationalizer.getInstance().retrieveValue(HEADINGS[i]);
        }
        appendLine(csv, headings);
        for (BOPThirdPartyTO thirdParty : thirdParties) {
            appendLine(csv, new String[] { thirdParty.getDisplayName(), thirdParty.getIdentificationNumber(),
                thirdParty.getContactName(), thirdParty.getContactSurname(), thirdParty.getContactPhoneNumber(),
                thirdParty.getContactFaxNumber(), thirdParty.getContactMobileNumber(),
                thirdParty.getContactEmailAddress() });
        }
        // With no options, Files.write creates the file or truncates an existing one. If a getter
        // throws before this point, nothing is written.
        Files.write(file.toPath(), csv.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void appendLine(StringBuilder csv, String[] values) {
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                csv.append(',');
            }
            csv.append(quoted(values[i]));
        }
        // Each line ends with System.lineSeparator, so the file's line breaks follow the platform
        // it is written on.
        csv.append(System.lineSeparator());
    }

    private static String quoted(String value) {
        if (value == null) {
            return "";
        }
        // Inner quotes are doubled inside the added quotes; for example, the value a"b,c is
        // written as "a""b,c" with surrounding quotes.
        if (value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r")) {
            return "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value;
    }
}
