/*
 * Stand-in for the server's transfer object DebtorCRUDListTO: debtors' audit entries (or imported
 * debtors), with the BIC whose logo a report shows.
 */
package za.co.sb.payments.debtorservice.to;

import za.co.sb.core.to.ListTransferObject;

public class DebtorCRUDListTO extends ListTransferObject<DebtorCRUDTO> {

    private static final long serialVersionUID = 1L;

    private String bic;

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }
}
