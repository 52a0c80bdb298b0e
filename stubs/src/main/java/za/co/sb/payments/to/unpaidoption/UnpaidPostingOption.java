/*
 * Stand-in for the unpaid option transfer objects' posting options: how unpaid on-us and off-us
 * transactions are posted, by their server codes.
 */
package za.co.sb.payments.to.unpaidoption;

public final class UnpaidPostingOption {

    private UnpaidPostingOption() {
    }

    /** Posting of unpaid on-us transactions. */
    public enum ONUS {
        Itemized("I"),
        Consolidated("C");

        private final String type;

        ONUS(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /** Posting of unpaid off-us transactions. */
    public enum OFFUS {
        Itemized("I"),
        Consolidated("C");

        private final String type;

        OFFUS(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
