/*
 * Stand-in for the shared payments helper that tells whether the signed-in user may see a
 * beneficiary's details: the access permission of that name.
 */
package za.co.sb.payments.common.utils;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;

public final class HideBeneficairyCheck {

    public static final String VIEW_BENEFICIARY_DETAILS_FAP = "ViewBeneficiaryDetails";

    private HideBeneficairyCheck() {
    }

    public static boolean checkForViewBeneficiaryDetailsFAP() {
        return AccessPermissionsSingleton.getInstance().hasPermission(VIEW_BENEFICIARY_DETAILS_FAP);
    }
}
