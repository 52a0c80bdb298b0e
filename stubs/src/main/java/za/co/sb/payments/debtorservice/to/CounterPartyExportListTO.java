/*
 * Stand-in for the server's transfer object CounterPartyExportListTO: the debtors an export writes,
 * in the order asked for (its list and its counter parties are the same debtors).
 */
package za.co.sb.payments.debtorservice.to;

import java.util.List;

import za.co.sb.core.to.ListTransferObject;

public class CounterPartyExportListTO extends ListTransferObject<CounterPartyExportTO> {

    private static final long serialVersionUID = 1L;

    public List<CounterPartyExportTO> getCounterParties() {
        return getList();
    }

    public void setCounterParties(List<CounterPartyExportTO> counterParties) {
        setList(counterParties);
    }
}
