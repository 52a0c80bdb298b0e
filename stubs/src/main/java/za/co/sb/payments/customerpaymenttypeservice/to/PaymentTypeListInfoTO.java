/*
 * Stand-in for the server's transfer object PaymentTypeListInfoTO: the payment types found, with the agreements of the customer.
 */
package za.co.sb.payments.customerpaymenttypeservice.to;

public class PaymentTypeListInfoTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private za.co.sb.core.to.ListTransferObject<? extends za.co.sb.core.to.TransferObject> paymentTypeList;
    private za.co.sb.payments.customerpaymenttypeservice.to.AgreementResultTO agreementList;
    private za.co.sb.payments.customerpaymenttypeservice.to.AgreementResultTO agreementListH2HTO;

    public za.co.sb.core.to.ListTransferObject<? extends za.co.sb.core.to.TransferObject> getPaymentTypeList() {
        return paymentTypeList;
    }

    public void setPaymentTypeList(za.co.sb.core.to.ListTransferObject<? extends za.co.sb.core.to.TransferObject> paymentTypeList) {
        this.paymentTypeList = paymentTypeList;
    }

    public za.co.sb.payments.customerpaymenttypeservice.to.AgreementResultTO getAgreementList() {
        return agreementList;
    }

    public void setAgreementList(za.co.sb.payments.customerpaymenttypeservice.to.AgreementResultTO agreementList) {
        this.agreementList = agreementList;
    }

    public za.co.sb.payments.customerpaymenttypeservice.to.AgreementResultTO getAgreementListH2HTO() {
        return agreementListH2HTO;
    }

    public void setAgreementListH2HTO(za.co.sb.payments.customerpaymenttypeservice.to.AgreementResultTO agreementListH2HTO) {
        this.agreementListH2HTO = agreementListH2HTO;
    }
}
