/*
 * Stand-in for the server's transfer object AgreementResultTO.
 */
package za.co.sb.payments.customerpaymenttypeservice.to;

public class AgreementResultTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<za.co.sb.payments.customerpaymenttypeservice.to.AgreementTO> agreements = new java.util.ArrayList<>();

    public java.util.List<za.co.sb.payments.customerpaymenttypeservice.to.AgreementTO> getAgreements() {
        return agreements;
    }

    public void setAgreements(java.util.List<za.co.sb.payments.customerpaymenttypeservice.to.AgreementTO> agreements) {
        this.agreements = agreements;
    }

    public void addAgreementTO(AgreementTO agreement) {
        agreements.add(agreement);
    }
}
