/*
 * Stand-in for the service mapper between the client's shared upload and the decryption
 * service's upload of an encrypted file; MapStruct writes its implementation.
 */
package za.co.sb.payments.interfacemapper;

import org.mapstruct.Mapper;

@Mapper
public interface DecryptionServiceBeanMapper {

    za.co.sb.payments.decryptionservice.to.BatchFileUploadCRUDTO mapCommonInstruction(
            za.co.sb.payments.common.to.instruction.BatchFileUploadCRUDTO upload);
}
