/*
 * Stand-in for the client framework's link to the payments server: the flow controller hands each
 * server call to it by flow name.
 */
package za.co.sb.core.client.components.navigation;

import za.co.sb.core.to.TransferObject;

public interface FlowService {

    /** Answers the flow named with what it computes from the request and its store. */
    TransferObject call(String flowName, TransferObject request);

    /** The content of the download flow named, computed from the request; null when there is none. */
    byte[] download(String flowName, TransferObject request);

    /** The signed-in customer. */
    CustomerContext getCustomerContext();
}
