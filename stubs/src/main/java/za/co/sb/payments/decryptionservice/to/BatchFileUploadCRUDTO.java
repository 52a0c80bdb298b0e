/*
 * Stand-in for the server's transfer object BatchFileUploadCRUDTO of the decryption service: an
 * encrypted payments file uploaded to be decrypted and processed; the same fields as the shared
 * upload.
 */
package za.co.sb.payments.decryptionservice.to;

public class BatchFileUploadCRUDTO extends za.co.sb.payments.common.to.instruction.BatchFileUploadCRUDTO {

    private static final long serialVersionUID = 1L;
}
