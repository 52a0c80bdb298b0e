/*
 * Writes mandates to a delimited text file in one of two layouts. The list layout has one line of
 * translated titles and then one line per mandate, with amounts, frequencies and statuses turned
 * into display text. The details layout has one title and value line per field of a single
 * mandate. Both layouts build every line through line(), which quotes a value where needed, and
 * then hand all lines to write(), which replaces the file in one go.
 */
package za.co.sb.payments.client.authenticatedmandates;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.payments.client.mandates.MandateConstants;
import za.co.sb.payments.common.client.authenticatedmandates.MandateExportPanel.DelimiterType;
import za.co.sb.payments.mandatesservice.to.ExportMandateTO;
import za.co.sb.payments.mandatesservice.to.MandateInstructionTO;

/**
 * Writes mandates to a delimited file: a list of mandates a line each under a line of titles, or
 * one mandate's details a line each (title, value). A value holding the delimiter, a quote or a
 * line break is quoted.
 */
public class CVAMandateExportConverter {

    /**
     * Fixed when the converter is made; every line it writes uses this one character.
     */
    private final char delimiter;

    public CVAMandateExportConverter(DelimiterType delimiterType) {
        this.delimiter = delimiterType.getDelimiter();
    }

    /** The mandates, with their statuses and frequencies as the screens show them. */
    public void writeMandatesExportToFile(File file, List<ExportMandateTO> mandates) {
        List<String> lines = new ArrayList<>();
        // The titles are translated when the file is written, so they follow the current language;
        // their order must match the order of the values in each row below.
        lines.add(line(text("INImandateReferenceNumber"), text("INIcontractReference"), text("INIshortName"),
                text("INIdebtorName"), text("INIaccountNumber"), text("INIcollectionAmount"), text("INIfrequency"),
                text("INIstatus")));
        for (ExportMandateTO mandate : mandates) {
            lines.add(line(mandate.getMandateReferenceNumber(), mandate.getContractReference(),
                    mandate.getCreditorAbbreviatedShortName(), mandate.getDebtorName(), mandate.getDebtorAccountNumber(),
                    MandateConstants.getStringInObject(mandate.getInstallmentAmount()),
                    MandateConstants.getFrequencyMap().get(mandate.getFrequency()),
                    MandateConstants.getMandateStatusMap().get(mandate.getStatus())));
        }
        write(file, lines);
    }

    /** The mandate's details as given: the print and export copy holds their texts in place of codes. */
    public void writeMandateDetailsToFile(File file, MandateInstructionTO mandate) {
        List<String> lines = new ArrayList<>();
        // The lines appear in the order of these calls; the creditor's and the debtor's account
        // numbers share the title INIaccountNumber, so only their position tells them apart.
        add(lines, "INImandateReferenceNumber", mandate.getMandateReferenceNumber());
        add(lines, "INIstatus", mandate.getStatus());
        add(lines, "INIauthenticationType", mandate.getAuthenticationType());
        add(lines, "PAY_INIoriginationType", mandate.getDebtorAuthenticationRequired());
        add(lines, "INItrackingRequired", mandate.getTrackingIndicator());
        // Dates are formatted with MandateConstants.YYYY_MM_DD; a missing date is written as an
        // empty value.
        add(lines, "INImandateInitiationDate", date(mandate.getMandateInitiationDate()));
        add(lines, "INImandateAuthenticationDate", date(mandate.getMandateAuthenticationDate()));
        add(lines, "INIcreditor", mandate.getCreditorName());
        add(lines, "INIaccountNumber", mandate.getCreditorAccountNumber());
        add(lines, "INIshortName", mandate.getCreditorAbbreviatedShortName());
        add(lines, "INIclientReference", mandate.getClientReference());
        add(lines, "INIcontractReference", mandate.getContractReference());
        add(lines, "INIdebtorName", mandate.getDebtorName());
        add(lines, "INIidentificationType", mandate.getDebtorIdentificationType());
        add(lines, "INIidentificationPassport", mandate.getDebtorIdentificationNumber());
        add(lines, "INIbankName", mandate.getDebtorBankName());
        add(lines, "INIsortCodeNew", mandate.getDebtorBankBranch());
        add(lines, "INIaccountNumber", mandate.getDebtorAccountNumber());
        add(lines, "INIaccountType", mandate.getDebtorAccountType());
        add(lines, "INIoccurence", mandate.getInstallmentOccurrence());
        add(lines, "INIdebitValueType", mandate.getDebitValueType());
        add(lines, "INIfrequency", mandate.getFrequency());
        add(lines, "INIcollectionDay", mandate.getCollectionDay());
        add(lines, "INIcollectionAmount", MandateConstants.getStringInObject(mandate.getInstallmentAmount()));
        add(lines, "INImaximumCollectionAmount", MandateConstants.getStringInObject(mandate.getMaxInstallmentAmount()));
        add(lines, "INIcollectionDayAdjustment", mandate.getDateAdjustmentRuleIndicator());
        add(lines, "INIadjustmentCategory", mandate.getAdjustmentCategory());
        add(lines, "INIadjustmentRate", MandateConstants.getStringInObject(mandate.getAdjustmentRate()));
        add(lines, "INIadjustmentAmount", MandateConstants.getStringInObject(mandate.getAdjustmentAmount()));
        write(file, lines);
    }

    private void add(List<String> lines, String titleKey, String value) {
        lines.add(line(text(titleKey), value));
    }

    /**
     * A null value becomes an empty field. A value is put in quotes, with any quote inside it
     * doubled, when it holds the delimiter, a quote or a line feed. For example, with a comma as
     * the delimiter, a,"b" is written as "a,""b""".
     */
    private String line(String... values) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                line.append(delimiter);
            }
            String value = values[i] == null ? "" : values[i];
            // The value is checked only for these three triggers; other characters, a carriage
            // return among them, leave a value unquoted.
            if (value.indexOf(delimiter) >= 0 || value.contains("\"") || value.contains("\n")) {
                value = "\"" + value.replace("\"", "\"\"") + "\"";
            }
            line.append(value);
        }
        return line.toString();
    }

    private static String date(java.util.Date date) {
        return date == null ? "" : MandateConstants.YYYY_MM_DD.format(date);
    }

    private static String text(String key) {
        return Internationalizer.getInstance().retrieveValue(key);
    }

    private static void write(File file, List<String> lines) {
        try {
            // With no open options given, Files.write creates the file or cuts it to empty first,
            // and puts the platform's line separator after each line.
            Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // The checked IOException is wrapped in an unchecked exception whose message carries
            // the key and the file, so the public write methods declare no throws clause.
            throw new TanzaniteRuntimeException("ERRexportFailed " + file, e);
        }
    }
}
