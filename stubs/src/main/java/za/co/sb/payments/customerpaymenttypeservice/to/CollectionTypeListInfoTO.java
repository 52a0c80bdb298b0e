/*
 * Stand-in for the server's transfer object CollectionTypeListInfoTO: the collection types and the host-to-host agreements of a customer.
 */
package za.co.sb.payments.customerpaymenttypeservice.to;

public class CollectionTypeListInfoTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeListTO collectionTypeList;
    private za.co.sb.payments.customerpaymenttypeservice.to.AgreementResultTO agreementListH2HTO;

    public za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeListTO getCollectionTypeList() {
        return collectionTypeList;
    }

    public void setCollectionTypeList(za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeListTO collectionTypeList) {
        this.collectionTypeList = collectionTypeList;
    }

    public za.co.sb.payments.customerpaymenttypeservice.to.AgreementResultTO getAgreementListH2HTO() {
        return agreementListH2HTO;
    }

    public void setAgreementListH2HTO(za.co.sb.payments.customerpaymenttypeservice.to.AgreementResultTO agreementListH2HTO) {
        this.agreementListH2HTO = agreementListH2HTO;
    }
}
