/*
 * Stand-in for the client framework's note under a table telling that its marked columns can be
 * edited.
 */
package za.co.sb.core.client.components.label;

public class SBI18NEditableColumnNoteLabel extends SBI18NLabel {

    private static final long serialVersionUID = 1L;

    public SBI18NEditableColumnNoteLabel() {
        super("INIeditableColumnNote");
    }
}
