/*
 * Stand-in for the cash management utilities' payment statuses: the status codes the screens
 * compare with.
 */
package za.co.sb.cashmanutils.common_utils.status;

public enum PaymentStatus {

    /** A batch declined by its authoriser or rejected in processing: a final state. */
    DECLINED_MANUALLY_REJECTED("PR");

    public final String code;

    PaymentStatus(String code) {
        this.code = code;
    }
}
