/*
 * An unchecked exception, so it passes up through callers that need not declare it; the
 * constructor hands the key to RuntimeException unchanged.
 */
package za.co.sb.payments.client.instrumentresolver.exceptions;

/**
 * Thrown when a batch's instrument allows no more instructions in it; the message is the text key
 * of the error shown.
 */
public class NoFurtherInstructionsCanBeAddedExceptionImpl extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public NoFurtherInstructionsCanBeAddedExceptionImpl(String messageKey) {
        super(messageKey);
    }
}
