/*
 * Copies the server's report into the report type of the same simple name in the common package
 * with Dozer, which matches properties by name. Because the two types share a simple name, the
 * target is written fully qualified.
 */
package za.co.sb.payments.client.transactionsreports.view;

import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.transactionsreportsservice.to.TransactionExportListTO;

/**
 * Turns the vets or unpaids report that the server gives into the report the export helper writes:
 * its period, type, service level and instructions with their credit transactions.
 */
public final class TransactionExportListTransformer {

    private TransactionExportListTransformer() {
    }

    public static za.co.sb.payments.common.to.transactionsreports.TransactionExportListTO transform(
            TransactionExportListTO report) {
        return DozerMapper.map(report, za.co.sb.payments.common.to.transactionsreports.TransactionExportListTO.class);
    }
}
