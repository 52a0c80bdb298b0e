/*
 * Stand-in for the server's transfer object DocSightingValidatorTO: the document sighting rules.
 */
package za.co.sb.payments.instructionservice.to;

public class DocSightingValidatorTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
}
