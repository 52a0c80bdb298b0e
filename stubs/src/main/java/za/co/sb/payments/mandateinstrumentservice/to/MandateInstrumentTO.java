/*
 * Stand-in for the server's transfer object MandateInstrumentTO: a mandate instrument: the country and authentication type it serves, with its cut-off times.
 */
package za.co.sb.payments.mandateinstrumentservice.to;

public class MandateInstrumentTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private Long mandateInstrumentKey;
    private String countryCode;
    private String authenticationType;
    private java.util.List<za.co.sb.payments.mandatesservice.to.MandateCutOffTimeTO> mandateCutOffTimeTOList = new java.util.ArrayList<>();

    public Long getMandateInstrumentKey() {
        return mandateInstrumentKey;
    }

    public void setMandateInstrumentKey(Long mandateInstrumentKey) {
        this.mandateInstrumentKey = mandateInstrumentKey;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAuthenticationType() {
        return authenticationType;
    }

    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }

    public java.util.List<za.co.sb.payments.mandatesservice.to.MandateCutOffTimeTO> getMandateCutOffTimeTOList() {
        return mandateCutOffTimeTOList;
    }

    public void setMandateCutOffTimeTOList(java.util.List<za.co.sb.payments.mandatesservice.to.MandateCutOffTimeTO> mandateCutOffTimeTOList) {
        this.mandateCutOffTimeTOList = mandateCutOffTimeTOList;
    }
}
