/*
 * Stand-in for the payments' available funds check states of an instruction, by the number the
 * server gives them and the code it keeps.
 */
package za.co.sb.payments.common.utils.availablefunds;

public enum AvailableFundsState {

    NOT_APPLICABLE(0, "NA"),
    PASSED(1, "PASSED"),
    BREACHED(2, "BREACHED"),
    TECHNICAL_ERROR(3, "TECHNICAL_ERROR");

    private final int state;
    private final String code;

    AvailableFundsState(int state, String code) {
        this.state = state;
        this.code = code;
    }

    public int getState() {
        return state;
    }

    /** The state of the server's code (or number); NOT_APPLICABLE for none or one not known. */
    public static AvailableFundsState getStateFor(String code) {
        for (AvailableFundsState s : values()) {
            if (s.code.equalsIgnoreCase(code) || String.valueOf(s.state).equals(code)) {
                return s;
            }
        }
        return NOT_APPLICABLE;
    }
}
