/*
 * Stand-in for the cva utils' pay alert constants.
 */
package za.co.sb.payments.cva.utils.beneficiaries;

public final class PayAlertConstants {

    /** The most pay alerts a beneficiary may hold. */
    public static final Integer MAX_ALERTS = 5;

    private PayAlertConstants() {
    }
}
