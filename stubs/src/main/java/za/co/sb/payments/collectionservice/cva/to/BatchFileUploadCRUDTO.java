/*
 * Stand-in for the server's transfer object BatchFileUploadCRUDTO of the collection service: a
 * payments file uploaded as a collection batch; the same fields as the shared upload.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class BatchFileUploadCRUDTO extends za.co.sb.payments.common.to.instruction.BatchFileUploadCRUDTO {

    private static final long serialVersionUID = 1L;
}
