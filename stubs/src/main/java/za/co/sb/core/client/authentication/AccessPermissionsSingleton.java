/*
 * Stand-in for the client framework's access permissions (FAPs) of the signed-in user. They are
 * asked of the server by the flow "fetchAccessPermissions" (the server stand-in answers with the
 * permissions its data file names for the signed-in user). A setting may turn one on or off: the
 * system property "permission.<name>" set to "on" or "off" counts before the server's answer.
 */
package za.co.sb.core.client.authentication;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.to.ListTransferObject;

public final class AccessPermissionsSingleton {

    public static final String FLOW = "fetchAccessPermissions";
    public static final String SETTING_PREFIX = "permission.";

    private static final AccessPermissionsSingleton INSTANCE = new AccessPermissionsSingleton();

    private AccessPermissionsSingleton() {
    }

    public static AccessPermissionsSingleton getInstance() {
        return INSTANCE;
    }

    /** The permissions the server grants the signed-in user, as the settings turn them on or off. */
    public List<String> getAccessPermissions() {
        ListTransferObject<?> granted = (ListTransferObject<?>) FlowFactory.getInstance().getFlowController().getTO(FLOW, null);
        List<String> permissions = new ArrayList<>();
        if (granted != null) {
            for (Object permission : granted.getList()) {
                permissions.add(String.valueOf(permission));
            }
        }
        for (String setting : System.getProperties().stringPropertyNames()) {
            if (setting.startsWith(SETTING_PREFIX)) {
                String permission = setting.substring(SETTING_PREFIX.length());
                permissions.remove(permission);
                if ("on".equalsIgnoreCase(System.getProperty(setting).trim())) {
                    permissions.add(permission);
                }
            }
        }
        return permissions;
    }

    /** True when the signed-in user holds the permission. */
    public boolean hasPermission(String permission) {
        String setting = System.getProperty(SETTING_PREFIX + permission);
        if (setting != null) {
            return "on".equalsIgnoreCase(setting.trim());
        }
        ListTransferObject<?> granted = (ListTransferObject<?>) FlowFactory.getInstance().getFlowController().getTO(FLOW, null);
        return granted != null && granted.getList().contains(permission);
    }
}
