/*
 * Stand-in for the payments' limit types: a limit's type as the limit lists describe it.
 */
package za.co.sb.payments.util.limits;

public enum LimitTypeEnum {

    OVERALL_LIMIT("Overall limit");

    private final String description;

    LimitTypeEnum(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
