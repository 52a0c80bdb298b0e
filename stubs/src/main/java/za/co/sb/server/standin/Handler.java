/*
 * Server stand-in: answers one flow from the request and the store. A download flow is answered
 * by a Handler.Download with the bytes of the file it builds.
 */
package za.co.sb.server.standin;

import za.co.sb.core.to.TransferObject;

@FunctionalInterface
public interface Handler {

    TransferObject handle(TransferObject request, Store store);

    /** Builds the content of a download from the request and the store; null when there is none. */
    @FunctionalInterface
    interface Download {

        byte[] download(TransferObject request, Store store);
    }
}
