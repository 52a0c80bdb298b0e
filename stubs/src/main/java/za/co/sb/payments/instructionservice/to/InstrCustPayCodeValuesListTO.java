/*
 * Stand-in for the server's transfer object InstrCustPayCodeValuesListTO: the customer pay code values of instruments.
 */
package za.co.sb.payments.instructionservice.to;

public class InstrCustPayCodeValuesListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.List<InstrumentCusPayCodeValuesTO> instrumentCusPayCodeValuesTO = new java.util.ArrayList<>();

    public java.util.List<InstrumentCusPayCodeValuesTO> getInstrumentCusPayCodeValuesTO() {
        return instrumentCusPayCodeValuesTO;
    }

    public void setInstrumentCusPayCodeValuesTO(java.util.List<InstrumentCusPayCodeValuesTO> instrumentCusPayCodeValuesTO) {
        this.instrumentCusPayCodeValuesTO = instrumentCusPayCodeValuesTO;
    }
}
