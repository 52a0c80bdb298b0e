/*
 * Stand-in for the client framework's cell controller of an SBTable3 (see
 * GenericEditableCellController).
 */
package za.co.sb.core.client.components.table;

public interface EditableCellController extends GenericEditableCellController<SBAbstractTable3> {
}
