/*
 * Stand-in for the server's transfer object BillerRegionObligationTO: a biller's regions with their tax obligations.
 */
package za.co.sb.payments.instructionservice.to;

public class BillerRegionObligationTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.Map<Long, java.util.List<BillerObligationCategoryTO>> billerOblCategoryMap = new java.util.HashMap<>();
    private java.util.Map<Long, java.util.List<BillerObligationTO>> billerObligationMap = new java.util.HashMap<>();
    private java.util.Map<Long, java.util.List<BillerRegionTO>> billerRegionMap = new java.util.HashMap<>();

    public java.util.Map<Long, java.util.List<BillerObligationCategoryTO>> getBillerOblCategoryMap() {
        return billerOblCategoryMap;
    }

    public void setBillerOblCategoryMap(java.util.Map<Long, java.util.List<BillerObligationCategoryTO>> billerOblCategoryMap) {
        this.billerOblCategoryMap = billerOblCategoryMap;
    }

    public java.util.Map<Long, java.util.List<BillerObligationTO>> getBillerObligationMap() {
        return billerObligationMap;
    }

    public void setBillerObligationMap(java.util.Map<Long, java.util.List<BillerObligationTO>> billerObligationMap) {
        this.billerObligationMap = billerObligationMap;
    }

    public java.util.Map<Long, java.util.List<BillerRegionTO>> getBillerRegionMap() {
        return billerRegionMap;
    }

    public void setBillerRegionMap(java.util.Map<Long, java.util.List<BillerRegionTO>> billerRegionMap) {
        this.billerRegionMap = billerRegionMap;
    }
}
