/*
 * Stand-in for the server's transfer object CutoffTimeTO.
 */
package za.co.sb.payments.collectionservice.cva.to;

public class CutoffTimeTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private boolean cutoffTimeExceeded;

    public boolean isCutoffTimeExceeded() {
        return cutoffTimeExceeded;
    }

    public void setCutoffTimeExceeded(boolean cutoffTimeExceeded) {
        this.cutoffTimeExceeded = cutoffTimeExceeded;
    }
}
