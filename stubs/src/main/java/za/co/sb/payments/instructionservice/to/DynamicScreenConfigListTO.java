/*
 * Stand-in for the server's transfer object DynamicScreenConfigListTO: the dynamic screen configuration of instruments.
 */
package za.co.sb.payments.instructionservice.to;

public class DynamicScreenConfigListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;
    private java.util.List<DynamicScreenConfigTO> dynamicScreenConfigListTOs = new java.util.ArrayList<>();

    public java.util.List<DynamicScreenConfigTO> getDynamicScreenConfigListTOs() {
        return dynamicScreenConfigListTOs;
    }

    public void setDynamicScreenConfigListTOs(java.util.List<DynamicScreenConfigTO> dynamicScreenConfigListTOs) {
        this.dynamicScreenConfigListTOs = dynamicScreenConfigListTOs;
    }
}
