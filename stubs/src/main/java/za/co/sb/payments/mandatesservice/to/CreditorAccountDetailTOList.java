/*
 * Stand-in for the server's transfer object CreditorAccountDetailTOList: the customer's creditor accounts and short names.
 */
package za.co.sb.payments.mandatesservice.to;

public class CreditorAccountDetailTOList implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<CreditorAccountDetailTO> creditorAccountDetailTOList = new java.util.ArrayList<>();

    public java.util.List<CreditorAccountDetailTO> getCreditorAccountDetailTOList() {
        return creditorAccountDetailTOList;
    }

    public void setCreditorAccountDetailTOList(java.util.List<CreditorAccountDetailTO> creditorAccountDetailTOList) {
        this.creditorAccountDetailTOList = creditorAccountDetailTOList;
    }
}
