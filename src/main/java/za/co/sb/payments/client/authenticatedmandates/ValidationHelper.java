/*
 * Every check goes through check, which asks runs() whether the current chain is still live before
 * it marks anything. The per-chain state is the field, the parameter text, failed, stopOnError and
 * active, and setField resets all of it. setField must come first: with no field, runs() is false
 * and no check does anything. Failures accumulate in the caller's list across chains and fields.
 */
package za.co.sb.payments.client.authenticatedmandates;

import java.util.List;

import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * Checks the text fields of a screen one chain a field: setField starts a chain, each check of it
 * that fails marks the field in error and adds its message (with the field's name, set by
 * setErrorParameter) to the list given. After elseCheck the chain's later checks run only while it
 * has found no error; ifTrue and ifNotEmpty let the chain's later checks run only when their
 * condition holds. endValidation closes the chain.
 */
public class ValidationHelper {

    private static final String MANDATORY = "gERRmandatoryField";
    private static final String INVALID = "ERRInvalidInput";
    private static final String SPACES = "gERRNospace";

    /**
     * Owned by the caller. It is only appended to, never cleared.
     */
    private final List<SBMessage> messages;
    private SBTextField field;
    private String parameter;
    private boolean failed;
    private boolean stopOnError;
    /**
     * Once ifTrue(false) or endValidation turns this off, only setField turns it back on.
     */
    private boolean active = true;

    public ValidationHelper(List<SBMessage> messages) {
        this.messages = messages;
    }

    public ValidationHelper setField(SBTextField textField) {
        this.field = textField;
        this.parameter = null;
        this.failed = false;
        this.stopOnError = false;
        this.active = true;
        return this;
    }

    /** The text key of the field's name, which the messages name it by. */
    public ValidationHelper setErrorParameter(String key) {
        // Stores the resolved text, not the key, for later messages.
        this.parameter = Internationalizer.getInstance().retrieveValue(key);
        return this;
    }

    public ValidationHelper ifTrue(boolean condition) {
        // Conditions combine with AND: ifTrue(false) followed by ifTrue(true) leaves the chain
        // inactive.
        active = active && condition;
        return this;
    }

    public ValidationHelper ifNotEmpty() {
        // The text is not trimmed here, so "  " counts as not empty. The text is read at call
        // time.
        return ifTrue(!text().isEmpty());
    }

    public ValidationHelper elseCheck() {
        // failed counts every error found so far on the field, so an error found before elseCheck
        // also stops the checks after it.
        stopOnError = true;
        return this;
    }

    public ValidationHelper endValidation() {
        active = false;
        return this;
    }

    /** A blank field is in error: the field is mandatory. */
    public ValidationHelper validateIfEmpty() {
        // The text is trimmed, so a field holding only spaces counts as empty.
        return check(text().trim().isEmpty(), MANDATORY);
    }

    /** A field that starts or ends with a blank is in error. */
    public ValidationHelper validateIfSpaceAtStartAndEnd() {
        return check(!text().equals(text().trim()), SPACES);
    }

    /** A field shorter than min or longer than max characters is in error. */
    public ValidationHelper validateLength(int min, int max, String errorKey) {
        int length = text().length();
        // The length is taken untrimmed. With min 6 and max 6, "12345" fails.
        return check(length < min || length > max, errorKey);
    }

    public ValidationHelper validateRegexField(String regex) {
        return validateRegexField(regex, INVALID);
    }

    /** A field whose whole text does not match the expression is in error. */
    public ValidationHelper validateRegexField(String regex, String errorKey) {
        // String.matches needs the whole text to match, so empty text fails unless the regex
        // accepts "".
        return check(!text().matches(regex), errorKey);
    }

    /** A field holding anything but digits is in error. */
    public ValidationHelper validateIfNumeric(String errorKey) {
        // Empty text fails too, because "\\d+" needs at least one digit.
        return check(!text().matches("\\d+"), errorKey);
    }

    /** The field is in error when the condition holds; the message names the field by the key given. */
    public ValidationHelper validateCondition(boolean condition, String parameterKey, String errorKey) {
        if (runs() && condition) {
            // This message names the field by parameterKey's text, not by the name set through
            // setErrorParameter.
            fail(errorKey, Internationalizer.getInstance().retrieveValue(parameterKey));
        }
        return this;
    }

    private ValidationHelper check(boolean inError, String errorKey) {
        if (runs() && inError) {
            fail(errorKey, parameter);
        }
        return this;
    }

    private boolean runs() {
        // A chain runs only while it has a field, is active, and hasn't stopped after an error
        // under elseCheck.
        return field != null && active && !(stopOnError && failed);
    }

    private void fail(String errorKey, String name) {
        // With no name set, the message gets no parameters rather than a null one.
        String[] params = name == null ? new String[0] : new String[] { name };
        field.setInError(errorKey, params);
        messages.add(new SBMessage(SBMessage.ERROR, errorKey, (Object[]) params));
        failed = true;
    }

    private String text() {
        // A null field or null text is read as "", so the checks never see null.
        return field == null || field.getText() == null ? "" : field.getText();
    }
}
