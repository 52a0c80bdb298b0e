/*
 * Stand-in for the server's transfer object BatchFileUploadCRUDTO of the instruction service: a
 * payments file uploaded as a payment batch; the same fields as the shared upload.
 */
package za.co.sb.payments.instructionservice.to;

public class BatchFileUploadCRUDTO extends za.co.sb.payments.common.to.instruction.BatchFileUploadCRUDTO {

    private static final long serialVersionUID = 1L;
}
