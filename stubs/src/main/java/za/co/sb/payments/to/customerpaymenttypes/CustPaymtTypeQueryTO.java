/*
 * Stand-in for the server's transfer object CustPaymtTypeQueryTO: the payment type search: agreement and type name.
 */
package za.co.sb.payments.to.customerpaymenttypes;

public class CustPaymtTypeQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private String serviceAgreementName;
    private String transferTypeName;

    public String getServiceAgreementName() {
        return serviceAgreementName;
    }

    public void setServiceAgreementName(String serviceAgreementName) {
        this.serviceAgreementName = serviceAgreementName;
    }

    public String getTransferTypeName() {
        return transferTypeName;
    }

    public void setTransferTypeName(String transferTypeName) {
        this.transferTypeName = transferTypeName;
    }
}
