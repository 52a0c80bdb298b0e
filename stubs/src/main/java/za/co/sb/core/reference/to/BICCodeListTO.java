/*
 * Stand-in for the server's transfer object BICCodeListTO: the banks or branches found.
 */
package za.co.sb.core.reference.to;

public class BICCodeListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<BICCodeTO> biCodes = new java.util.ArrayList<>();

    public java.util.List<BICCodeTO> getBiCodes() {
        return biCodes;
    }

    public void setBiCodes(java.util.List<BICCodeTO> biCodes) {
        this.biCodes = biCodes;
    }
}
