/*
 * Stand-in for the client framework's check of function access permissions (FAPs).
 */
package za.co.sb.core.client.components.common.validations;

import java.util.List;

public final class CheckFAP {

    private CheckFAP() {
    }

    /** True when every permission asked for is among those held; none asked for is valid. */
    public static boolean isFAPSValid(List<String> faps, List<String> heldPermissions) {
        if (faps == null || faps.isEmpty()) {
            return true;
        }
        return heldPermissions != null && heldPermissions.containsAll(faps);
    }
}
