/*
 * Stand-in for the client framework's signed-in user: the customer the user works for, as the
 * flow controller's customer context gives it (the server stand-in's [customer] table), and the
 * user's id (the name the user signs in with), as the flow "fetchSignedInUser" gives it.
 */
package za.co.sb.core.client.authentication;

import java.util.Locale;

import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.common.to.StringTO;

public final class UserSingleton {

    /** The flow that names the signed-in user. */
    public static final String USER_FLOW = "fetchSignedInUser";

    private UserSingleton() {
    }

    public static Long getCustomerKey() {
        return FlowFactory.getInstance().getFlowController().getCustomerContext().getCustomerId();
    }

    /** The locale the user works in: the program's default locale. */
    public static Locale getLocale() {
        return Locale.getDefault();
    }

    public static String getCustomerName() {
        return FlowFactory.getInstance().getFlowController().getCustomerContext().getName();
    }

    /** The signed-in user's name. */
    public static String getCustomerUserName() {
        return getPersonId();
    }

    /** The signed-in user's id, as the server names it. */
    public static String getPersonId() {
        StringTO user = (StringTO) FlowFactory.getInstance().getFlowController().getTO(USER_FLOW, null);
        return user == null ? null : user.getValue();
    }
}
