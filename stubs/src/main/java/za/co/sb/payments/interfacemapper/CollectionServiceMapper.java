/*
 * Stand-in for the payments' collection service mapper: maps between the collection service's
 * transfer objects and the instruction service's, the shared and the debtor service's ones.
 * MapStruct writes its implementation; properties of the same name are copied.
 */
package za.co.sb.payments.interfacemapper;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.ReportingPolicy;

import za.co.sb.payments.collectionservice.cva.to.BeneficiaryCRUDTO;
import za.co.sb.payments.collectionservice.cva.to.InstructionCRUDTO;
import za.co.sb.payments.collectionservice.cva.to.InstrumentTO;
import za.co.sb.payments.collectionservice.cva.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.collectionservice.cva.to.InterimAuditBatchDetailsReportTO;
import za.co.sb.payments.debtorservice.to.DebtorCRUDTO;

@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public interface CollectionServiceMapper {

    /** A collection screen's setup as the instrument resolvers read it. */
    za.co.sb.payments.common.to.instruction.SetupPaymentScreenTO map(
            za.co.sb.payments.instructionservice.to.SetupPaymentScreenTO setupPaymentScreenTO);

    /** A resolved instrument as the collection service holds it. */
    InstrumentTO map(za.co.sb.payments.common.to.instruction.InstrumentTO instrument);

    List<InstrumentTO> map(List<za.co.sb.payments.common.to.instruction.InstrumentTO> instruments);

    /** An instrument's transaction type as the collection service holds it. */
    InstrumentTransactionTypeTO map(za.co.sb.payments.to.instrument.InstrumentTransactionTypeTO transactionType);

    /** A debtor captured ad hoc as the beneficiary (debtor) of a collection transaction. */
    BeneficiaryCRUDTO map(DebtorCRUDTO debtor);

    /** A collection instruction in the shared form its export reads. */
    za.co.sb.payments.common.to.instruction.InstructionCRUDTO map(InstructionCRUDTO instruction);

    /** A collection batch's audit report in the shared form its export reads. */
    za.co.sb.payments.to.instruction.reports.InterimAuditBatchDetailsReportTO map(InterimAuditBatchDetailsReportTO report);
}
