/*
 * Stand-in for the server's transfer object DebtorCollectionHistoryRootToList: the debtors asked
 * about, each with its collections.
 */
package za.co.sb.payments.debtorservice.to;

import za.co.sb.core.to.ListTransferObject;

public class DebtorCollectionHistoryRootToList extends ListTransferObject<DebtorCollectionHistoryRootTO> {

    private static final long serialVersionUID = 1L;
}
