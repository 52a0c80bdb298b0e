/*
 * Stand-in for the server's transfer object DebtorHistoryListQueryTO: the debtors whose collection
 * history is asked for.
 */
package za.co.sb.payments.debtorservice.to;

import java.util.ArrayList;
import java.util.List;

public class DebtorHistoryListQueryTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private List<DebtorHistoryQueryTO> debtorHistoryQueryTOs = new ArrayList<>();

    public List<DebtorHistoryQueryTO> getDebtorHistoryQueryTOs() {
        return debtorHistoryQueryTOs;
    }

    public void setDebtorHistoryQueryTOs(List<DebtorHistoryQueryTO> debtorHistoryQueryTOs) {
        this.debtorHistoryQueryTOs = debtorHistoryQueryTOs;
    }

    public void addDebtorHistoryQueryTO(DebtorHistoryQueryTO debtorHistoryQueryTO) {
        debtorHistoryQueryTOs.add(debtorHistoryQueryTO);
    }
}
