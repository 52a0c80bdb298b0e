/*
 * Converts transfer objects between the recurring-payment package and the common and
 * payment-service packages with Dozer, which copies properties of matching names into a new object
 * of the target class. Types with the same simple name in different packages are told apart by
 * fully qualified names. The transaction mappings run both ways between recurring and
 * payment-service types, plus one from the common upload type.
 */
package za.co.sb.payments.client.utils;

import java.util.List;

import za.co.sb.core.to.TransferObject;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.SetupPaymentScreenTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.TransactionCRUDTO;

/**
 * Turns the transfer objects of recurring payments into those of the shared payment helpers and
 * of the payment service, and back, property by property.
 */
public final class RecurringPaymentsUtils {

    private RecurringPaymentsUtils() {
    }

    /** The setup in the shared form the instrument resolvers are made from. */
    public static TransferObject map(SetupPaymentScreenTO setupPaymentScreenTO) {
        // Answers the common SetupPaymentScreenTO, typed as TransferObject.
        return DozerMapper.map(setupPaymentScreenTO, za.co.sb.payments.common.to.instruction.SetupPaymentScreenTO.class);
    }

    /** The transactions an upload parser read, as recurring transactions. */
    public static List<TransactionCRUDTO> mapCommonTransactionCRUDTOList(
            List<za.co.sb.payments.common.to.instruction.TransactionCRUDTO> transactions) {
        return DozerMapper.mapList(transactions, TransactionCRUDTO.class);
    }

    /** Recurring transactions as the payment service's transactions. */
    public static List<za.co.sb.payments.instructionservice.to.TransactionCRUDTO> mapToPaymentTransactionCRUDTOList(
            List<TransactionCRUDTO> transactions) {
        return DozerMapper.mapList(transactions, za.co.sb.payments.instructionservice.to.TransactionCRUDTO.class);
    }

    /** The payment service's transactions as recurring transactions. */
    public static List<TransactionCRUDTO> mapPaymentTransactionCRUDTOList(
            List<za.co.sb.payments.instructionservice.to.TransactionCRUDTO> transactions) {
        return DozerMapper.mapList(transactions, TransactionCRUDTO.class);
    }
}
