/*
 * Static helpers for the BOP third-party screens. One passes a component's width to
 * PaymentConstants.setDimension. The other flags a blank text field and records a mandatory-field
 * error in a list that the caller owns and shows later.
 */
package za.co.sb.payments.client.bopthirdparties.utils;

import java.awt.Component;
import java.util.List;

import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.payments.common.utils.PaymentConstants;

/**
 * Helpers of the BOP third-party screens: the width of their components and the check of their
 * mandatory fields.
 */
public final class UserUtilities {

    /** The message of an empty mandatory field; its parameter is the field's label. */
    public static final String MANDATORY_FIELD = "gERRmandatoryField";

    /**
     * Not instantiable; all members are static.
     */
    private UserUtilities() {
    }

    /** Gives the component the width (its height stays its own). */
    public static void setSBComponetsDimension(Component component, int width) {
        PaymentConstants.setDimension(component, width);
    }

    /** Marks a blank field in error and adds its message, with the parameters given, to the list. */
    public static void addErrorToEmptyField(List<SBMessage> errorMessages, SBTextField field, String[] params) {
        // A field holding only spaces counts as blank. The field and the list get the same message
        // key and parameters, so the field's marking matches the message.
        if (field.getText() == null || field.getText().trim().isEmpty()) {
            field.setInError(MANDATORY_FIELD, params);
            errorMessages.add(new SBMessage(SBMessage.ERROR, MANDATORY_FIELD, (Object[]) params));
        }
    }
}
