/*
 * Stand-in for the client framework's field state: a state-aware field is edited or only viewed.
 */
package za.co.sb.core.client.components.field;

public enum FieldState {
    EDIT,
    VIEW
}
