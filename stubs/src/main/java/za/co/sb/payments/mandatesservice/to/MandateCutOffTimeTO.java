/*
 * Stand-in for the server's transfer object MandateCutOffTimeTO: the cut-off time of a mandate instrument, by which a batch must reach the bank to go out that day.
 */
package za.co.sb.payments.mandatesservice.to;

public class MandateCutOffTimeTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String cutOffTime;

    public String getCutOffTime() {
        return cutOffTime;
    }

    public void setCutOffTime(String cutOffTime) {
        this.cutOffTime = cutOffTime;
    }
}
