package za.co.sb.payments.client.beneficiaries.view;

/**
 * The constants of the beneficiary selection popup.
 */
public interface SelectBeneficiaryConstants {
}
