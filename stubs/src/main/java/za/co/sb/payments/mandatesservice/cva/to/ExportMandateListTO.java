/*
 * Stand-in for the server's transfer object ExportMandateListTO: the mandates to export and the format asked for.
 */
package za.co.sb.payments.mandatesservice.cva.to;

public class ExportMandateListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.mandatesservice.to.ExportMandateTO> mandates = new java.util.ArrayList<>();
    private String format;
    private String type;

    public java.util.List<za.co.sb.payments.mandatesservice.to.ExportMandateTO> getMandates() {
        return mandates;
    }

    public void setMandates(java.util.List<za.co.sb.payments.mandatesservice.to.ExportMandateTO> mandates) {
        this.mandates = mandates;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
