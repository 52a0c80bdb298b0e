/*
 * Stand-in for the server's transfer object InstrTransTypeCustPayCodevaluesListTO: the customer pay code values of instrument transaction types.
 */
package za.co.sb.payments.instructionservice.to;

public class InstrTransTypeCustPayCodevaluesListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.List<InstrTransTypeCustPayCodevaluesTO> instrTransCusPayCodeValuesTO = new java.util.ArrayList<>();

    public java.util.List<InstrTransTypeCustPayCodevaluesTO> getInstrTransCusPayCodeValuesTO() {
        return instrTransCusPayCodeValuesTO;
    }

    public void setInstrTransCusPayCodeValuesTO(java.util.List<InstrTransTypeCustPayCodevaluesTO> instrTransCusPayCodeValuesTO) {
        this.instrTransCusPayCodeValuesTO = instrTransCusPayCodeValuesTO;
    }
}
