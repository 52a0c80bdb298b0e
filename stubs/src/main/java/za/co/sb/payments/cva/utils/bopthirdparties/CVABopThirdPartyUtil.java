/*
 * Stand-in for the payments' BOP helper of third-party payments.
 */
package za.co.sb.payments.cva.utils.bopthirdparties;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.payments.common.to.instruction.TransactionCRUDTO;
import za.co.sb.payments.instructionservice.to.MonetaryAmountTO;

/** Stand-in for the BOP helper of third-party payments: reads captured monetary details. */
public class CVABopThirdPartyUtil {

    private static final CVABopThirdPartyUtil INSTANCE = new CVABopThirdPartyUtil();

    public static CVABopThirdPartyUtil getBopThirdPartyUtilInstance() {
        return INSTANCE;
    }

    /**
     * The monetary amounts captured for the account's n-th credit transaction (occurrence counts
     * from 1; a null occurrence means the first).
     */
    public List<MonetaryAmountTO> getMonetaryDetailsToList(List<TransactionCRUDTO> credits, String accountNumber,
            String occurrence, String transferCurrency) {
        List<MonetaryAmountTO> result = new ArrayList<>();
        if (credits == null || accountNumber == null) {
            return result;
        }
        int wanted = 1;
        try {
            wanted = occurrence == null ? 1 : Integer.parseInt(occurrence.trim());
        } catch (NumberFormatException e) {
            wanted = 1;
        }
        int seen = 0;
        for (TransactionCRUDTO credit : credits) {
            if (accountNumber.equals(credit.getAccountNumber()) && ++seen == wanted) {
                if (credit.getBopSynthesisDetailsTO() != null && credit.getBopSynthesisDetailsTO().getTransaction() != null) {
                    result.addAll(credit.getBopSynthesisDetailsTO().getTransaction().getMonetaryAmount());
                }
                break;
            }
        }
        return result;
    }
}
