/*
 * Stand-in for the server's transfer object InstrumentDetailsTO: an instrument.
 */
package za.co.sb.payments.instrumentservice.to;

public class InstrumentDetailsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private String defaultUnpaidProcessingOption;

    public String getDefaultUnpaidProcessingOption() {
        return defaultUnpaidProcessingOption;
    }

    public void setDefaultUnpaidProcessingOption(String defaultUnpaidProcessingOption) {
        this.defaultUnpaidProcessingOption = defaultUnpaidProcessingOption;
    }
}
