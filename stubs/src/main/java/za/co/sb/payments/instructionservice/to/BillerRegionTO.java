/*
 * Stand-in for the server's transfer object BillerRegionTO: a region of a biller.
 */
package za.co.sb.payments.instructionservice.to;

public class BillerRegionTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String regionCode;
    private String regionName;

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
