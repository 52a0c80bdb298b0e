/*
 * Stand-in for the client framework's signed-in user: the customer the user works for, as the
 * flow controller's customer context gives it (the server stand-in's [customer] table).
 */
package za.co.sb.core.client.authentication;

import java.util.Locale;

import za.co.sb.core.client.components.navigation.FlowFactory;

public final class UserSingleton {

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
}
