/*
 * Stand-in for the client framework's signed-in user: the customer the user works for, as the
 * flow controller's customer context gives it (the server stand-in's [customer] table), and the
 * user's own name as the server's session gives it.
 */
package za.co.sb.core.client.authentication;

import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.common.to.StringTO;

public final class UserSingleton {

    public static final String SIGNED_IN_USER_FLOW = "fetchSignedInUser";

    private UserSingleton() {
    }

    public static Long getCustomerKey() {
        return FlowFactory.getInstance().getFlowController().getCustomerContext().getCustomerId();
    }

    public static String getCustomerName() {
        return FlowFactory.getInstance().getFlowController().getCustomerContext().getName();
    }

    /** The signed-in user's name. */
    public static String getCustomerUserName() {
        return ((StringTO) FlowFactory.getInstance().getFlowController().getTO(SIGNED_IN_USER_FLOW, null)).getValue();
    }

    /** The signed-in user's id: the name the user signs in with. */
    public static String getPersonId() {
        return getCustomerUserName();
    }
}
