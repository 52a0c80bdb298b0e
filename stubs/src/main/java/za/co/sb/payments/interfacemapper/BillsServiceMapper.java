/*
 * Stand-in for the payments' bill service mapper: maps the biller service's transfer objects to
 * the bill service's and the client's. MapStruct writes its implementation; properties of the
 * same name are copied.
 */
package za.co.sb.payments.interfacemapper;

import org.mapstruct.Mapper;
import org.mapstruct.ReportingPolicy;

import za.co.sb.payments.biller.to.BillerQueryTO;
import za.co.sb.payments.biller.to.MyBillsListTO;

@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public interface BillsServiceMapper {

    /** The payment types linked to a biller, as the bill service holds them. */
    za.co.sb.payments.bills.to.MyBillsListTO mapFetchPaymentType(MyBillsListTO billerPaymentTypes);

    /** The bill service's list as the client's list of the payment types a bill may be paid with. */
    za.co.sb.payments.to.biller.MyBillsListTO mapBillsList(za.co.sb.payments.bills.to.MyBillsListTO billsList);

    /** A biller query of the biller service as the bill service's. */
    za.co.sb.payments.bills.to.BillerQueryTO map(BillerQueryTO billerQuery);
}
