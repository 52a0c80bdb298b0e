/*
 * Stand-in for the server's transfer object OnceoffCreditLimitTO: a once-off credit limit of a product with its allocation.
 */
package za.co.sb.payments.creditlimitservice.cva.to;

public class OnceoffCreditLimitTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String product;
    private String utilisation;
    private java.math.BigDecimal amount;
    private java.math.BigDecimal allocatedAmount;
    private java.math.BigDecimal unallocatedAmount;

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getUtilisation() {
        return utilisation;
    }

    public void setUtilisation(String utilisation) {
        this.utilisation = utilisation;
    }

    public java.math.BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(java.math.BigDecimal amount) {
        this.amount = amount;
    }

    public java.math.BigDecimal getAllocatedAmount() {
        return allocatedAmount;
    }

    public void setAllocatedAmount(java.math.BigDecimal allocatedAmount) {
        this.allocatedAmount = allocatedAmount;
    }

    public java.math.BigDecimal getUnallocatedAmount() {
        return unallocatedAmount;
    }

    public void setUnallocatedAmount(java.math.BigDecimal unallocatedAmount) {
        this.unallocatedAmount = unallocatedAmount;
    }
}
