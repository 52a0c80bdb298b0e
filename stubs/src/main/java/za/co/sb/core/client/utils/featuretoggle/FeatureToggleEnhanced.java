/*
 * Stand-in for the client framework's feature toggles. The features that are on are asked of the
 * server by the flow "fetchFeatureToggles" (the server stand-in answers with the features its data
 * file names on). A setting may turn one on or off: the system property "featuretoggle.<name>"
 * set to "on" or "off" counts before the server's answer.
 */
package za.co.sb.core.client.utils.featuretoggle;

import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.to.ListTransferObject;

public final class FeatureToggleEnhanced {

    public static final String FLOW = "fetchFeatureToggles";
    public static final String SETTING_PREFIX = "featuretoggle.";

    private static final FeatureToggleEnhanced INSTANCE = new FeatureToggleEnhanced();

    private FeatureToggleEnhanced() {
    }

    public static FeatureToggleEnhanced getInstance() {
        return INSTANCE;
    }

    /** True when the feature is on. */
    public boolean isFeatureEnabled(String feature) {
        String setting = System.getProperty(SETTING_PREFIX + feature);
        if (setting != null) {
            return "on".equalsIgnoreCase(setting.trim());
        }
        ListTransferObject<?> on = (ListTransferObject<?>) FlowFactory.getInstance().getFlowController().getTO(FLOW, null);
        return on != null && on.getList().contains(feature);
    }
}
