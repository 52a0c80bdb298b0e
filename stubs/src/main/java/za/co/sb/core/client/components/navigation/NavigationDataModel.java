/*
 * Stand-in for the client framework's navigation data model: what a screen stores of itself when
 * it is left and gets back when the flow returns to it.
 */
package za.co.sb.core.client.components.navigation;

public interface NavigationDataModel {
}
