/*
 * Stand-in for the server's transfer object TrackingIndicatorMapTO.
 */
package za.co.sb.payments.to.debtors;

public class TrackingIndicatorMapTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.Map map;

    public java.util.Map getMap() {
        return map;
    }

    public void setMap(java.util.Map map) {
        this.map = map;
    }
}
