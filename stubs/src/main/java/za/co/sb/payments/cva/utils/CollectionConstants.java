/*
 * Stand-in for the cva utils' collection constants: the standard widths of the collection
 * screens' fields and the quotation of a collection across currencies.
 */
package za.co.sb.payments.cva.utils;

import java.awt.Component;

import za.co.sb.payments.common.utils.PaymentConstants;

public final class CollectionConstants {

    private CollectionConstants() {
    }

    public static void setStandard150Dimension(Component component) {
        PaymentConstants.setDimension(component, 150);
    }

    public static void setStandard200Dimension(Component component) {
        PaymentConstants.setDimension(component, 200);
    }

    /** The quotation method given; where there is none, the currency pair quoted (transfer/account). */
    public static String setQuotation(String quotationMethod, String transferCurrency, String debitAccountCurrency) {
        return quotationMethod != null ? quotationMethod : transferCurrency + "/" + debitAccountCurrency;
    }
}
