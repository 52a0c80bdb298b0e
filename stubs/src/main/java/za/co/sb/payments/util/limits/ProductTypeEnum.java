/*
 * Stand-in for the payments' limit products: the product a limit counts against, by its code.
 */
package za.co.sb.payments.util.limits;

public enum ProductTypeEnum {

    COLLECTION("Collection");

    private final String code;

    ProductTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
