/*
 * Stand-in for the framework's transfer object type: what screens and the server exchange.
 */
package za.co.sb.core.to;

import java.io.Serializable;

public interface TransferObject extends Serializable {
}
