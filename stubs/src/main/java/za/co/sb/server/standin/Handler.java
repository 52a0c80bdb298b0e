/*
 * Server stand-in: answers one flow from the request and the store.
 */
package za.co.sb.server.standin;

import za.co.sb.core.to.TransferObject;

@FunctionalInterface
public interface Handler {

    TransferObject handle(TransferObject request, Store store);
}
