/*
 * Stand-in for the server's transfer object MandateInstrumentTOList: the mandate instruments the customer may use.
 */
package za.co.sb.payments.mandateinstrumentservice.to;

public class MandateInstrumentTOList implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<MandateInstrumentTO> mandateInstrumentTOList = new java.util.ArrayList<>();

    public java.util.List<MandateInstrumentTO> getMandateInstrumentTOList() {
        return mandateInstrumentTOList;
    }

    public void setMandateInstrumentTOList(java.util.List<MandateInstrumentTO> mandateInstrumentTOList) {
        this.mandateInstrumentTOList = mandateInstrumentTOList;
    }
}
