/*
 * Server stand-in: the session flows. The data file's [user] table names the signed-in user (its
 * first row), [permissions] the permissions each user holds, [featuretoggles] the features and
 * whether each is on (Y) or off.
 */
package za.co.sb.server.standin;

import java.util.List;
import java.util.Map;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;
import za.co.sb.core.common.to.StringTO;
import za.co.sb.core.to.ListTransferObject;

public class SessionHandlers implements HandlerGroup {

    @Override
    public void register(ServerStandIn server) {
        server.register(AccessPermissionsSingleton.FLOW, (request, store) -> accessPermissions(store));
        server.register(FeatureToggleEnhanced.FLOW, (request, store) -> featureToggles(store));
        server.register(UserSingleton.USER_FLOW, (request, store) -> new StringTO(store.rows("user").get(0).get("userName")));
    }

    /** The names of the permissions that the signed-in user holds. */
    static ListTransferObject<String> accessPermissions(Store store) {
        ListTransferObject<String> granted = new ListTransferObject<>();
        List<Map<String, String>> users = store.rows("user");
        if (!users.isEmpty()) {
            String user = users.get(0).get("userName");
            for (Map<String, String> row : store.rows("permissions")) {
                if (user != null && user.equals(row.get("userName"))) {
                    granted.getList().add(row.get("permission"));
                }
            }
        }
        return granted;
    }

    /** The names of the features that are on. */
    static ListTransferObject<String> featureToggles(Store store) {
        ListTransferObject<String> on = new ListTransferObject<>();
        for (Map<String, String> row : store.rows("featuretoggles")) {
            if ("Y".equalsIgnoreCase(row.get("enabled"))) {
                on.getList().add(row.get("featureName"));
            }
        }
        return on;
    }
}
