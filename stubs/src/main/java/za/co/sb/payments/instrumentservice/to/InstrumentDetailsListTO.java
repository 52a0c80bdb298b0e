/*
 * Stand-in for the server's transfer object InstrumentDetailsListTO: a list of instruments.
 */
package za.co.sb.payments.instrumentservice.to;

public class InstrumentDetailsListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.List<za.co.sb.payments.instrumentservice.to.InstrumentDetailsTO> instrumentDetailsList = new java.util.ArrayList<>();

    public java.util.List<za.co.sb.payments.instrumentservice.to.InstrumentDetailsTO> getInstrumentDetailsList() {
        return instrumentDetailsList;
    }

    public void setInstrumentDetailsList(java.util.List<za.co.sb.payments.instrumentservice.to.InstrumentDetailsTO> instrumentDetailsList) {
        this.instrumentDetailsList = instrumentDetailsList;
    }
}
