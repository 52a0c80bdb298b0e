/*
 * Stand-in for the service mapper between the client's shared upload and the account verification
 * service's upload; MapStruct writes its implementation.
 */
package za.co.sb.payments.interfacemapper;

import org.mapstruct.Mapper;

@Mapper
public interface AccountVerificationMapper {

    za.co.sb.payments.accountverificationservice.to.BatchFileUploadCRUDTO map(
            za.co.sb.payments.common.to.instruction.BatchFileUploadCRUDTO upload);
}
