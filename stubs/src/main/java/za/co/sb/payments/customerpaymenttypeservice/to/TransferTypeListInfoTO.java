/*
 * Stand-in for the server's transfer object TransferTypeListInfoTO: the transfer types found.
 */
package za.co.sb.payments.customerpaymenttypeservice.to;

public class TransferTypeListInfoTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private za.co.sb.core.to.ListTransferObject<? extends za.co.sb.core.to.TransferObject> transferTypeList;

    public za.co.sb.core.to.ListTransferObject<? extends za.co.sb.core.to.TransferObject> getTransferTypeList() {
        return transferTypeList;
    }

    public void setTransferTypeList(za.co.sb.core.to.ListTransferObject<? extends za.co.sb.core.to.TransferObject> transferTypeList) {
        this.transferTypeList = transferTypeList;
    }
}
