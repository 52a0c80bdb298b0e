/*
 * Stand-in for the payments' mapper between the customer payment type service's transfer objects
 * and the client's: MapStruct writes the mapping, property by property of the same name.
 */
package za.co.sb.payments.interfacemapper;

import org.mapstruct.Mapper;
import org.mapstruct.ReportingPolicy;

@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public interface CustomerPaymentTypeServiceMapper {

    za.co.sb.payments.to.customerpaymenttypes.PaymentTypeCRUDTO map(
            za.co.sb.payments.customerpaymenttypeservice.to.PaymentTypeCRUDTO paymentType);

    za.co.sb.payments.customerpaymenttypeservice.to.PaymentTypeCRUDTO map(
            za.co.sb.payments.to.customerpaymenttypes.PaymentTypeCRUDTO paymentType);
}
