/*
 * Stand-in for the server's transfer object CVACustomerSLVTO: the signed-in customer's details: its default currency.
 */
package za.co.sb.payments.recurringinstructiongroupservice.cva.to;

public class CVACustomerSLVTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String defaultCurrencyCode;

    public String getDefaultCurrencyCode() {
        return defaultCurrencyCode;
    }

    public void setDefaultCurrencyCode(String defaultCurrencyCode) {
        this.defaultCurrencyCode = defaultCurrencyCode;
    }
}
