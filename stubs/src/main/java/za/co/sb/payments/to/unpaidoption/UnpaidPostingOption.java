/*
 * Stand-in for the payments' unpaid posting options: how the unpaids of a collection are posted
 * back, for debtors at the bank (on us) and at other banks (off us).
 */
package za.co.sb.payments.to.unpaidoption;

public final class UnpaidPostingOption {

    private UnpaidPostingOption() {
    }

    /** The posting options of unpaids of debtors at the bank. */
    public enum ONUS {
        Itemized("Itemized"), Consolidated("Consolidated");

        private final String type;

        ONUS(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /** The posting options of unpaids of debtors at other banks. */
    public enum OFFUS {
        Itemized("Itemized"), Consolidated("Consolidated");

        private final String type;

        OFFUS(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
