/*
 * Stand-in for the server's transfer object InstrumentDetailsTO: the instruments of a batch.
 */
package za.co.sb.payments.instructionservice.to;

public class InstrumentDetailsTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.List<InstrumentTO> instrumentList = new java.util.ArrayList<>();

    public java.util.List<InstrumentTO> getInstrumentList() {
        return instrumentList;
    }

    public void setInstrumentList(java.util.List<InstrumentTO> instrumentList) {
        this.instrumentList = instrumentList;
    }
}
