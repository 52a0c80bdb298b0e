/*
 * Two helpers. One rebuilds an uploaded document from its Base64, gzip-compressed text into a
 * temporary file, wrapping any read or decode failure in a TanzaniteRuntimeException keyed
 * ERRdocumentUnreadable. The other finds a bank's BIC by name in a list of participating banks,
 * answering the first match.
 */
package za.co.sb.payments.client.utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.payments.mandatesservice.to.DebtorBankAccountDetailsTOList;
import za.co.sb.payments.mandatesservice.to.DebtorBankDetailTO;

/**
 * The documents uploaded with a payment, as the server keeps them (gzip-compressed, Base64 text),
 * and the banks taking part in mandates.
 */
public final class ManageFileUploaded {

    private ManageFileUploaded() {
    }

    /** The document written, uncompressed, to a temporary file of its name and type. */
    public static File getFileFromUnGzipCompressed(String documentName, String fileContent, String fileType) {
        try {
            // The name is the temporary file's prefix and the type its suffix, so report and pdf
            // give report, some digits, then .pdf. A null name becomes document. A prefix under
            // three characters makes createTempFile throw IllegalArgumentException, which is
            // caught below.
            File file = File.createTempFile(documentName == null ? "document" : documentName,
                    fileType == null ? "" : "." + fileType);
            file.deleteOnExit();
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(fileContent)))) {
                // REPLACE_EXISTING is needed because createTempFile has already made the empty
                // file, which Files.copy would otherwise refuse to overwrite.
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return file;
        } catch (IOException | IllegalArgumentException e) {
            throw new TanzaniteRuntimeException("ERRdocumentUnreadable", e);
        }
    }

    /** The BIC of the bank of that name (ignoring case) in the list; null when the list has none. */
    public static String getBicCodeFromBankName(String bankName, DebtorBankAccountDetailsTOList banks) {
        if (bankName == null || banks == null || banks.getDebtorBankAccountDetailsTOList() == null) {
            return null;
        }
        for (DebtorBankDetailTO bank : banks.getDebtorBankAccountDetailsTOList()) {
            if (bankName.equalsIgnoreCase(bank.getParticipatingAgentBank())) {
                return bank.getBic();
            }
        }
        return null;
    }
}
