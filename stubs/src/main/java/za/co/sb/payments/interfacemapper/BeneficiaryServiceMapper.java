/*
 * Stand-in for the payments' mapper between the beneficiary service's transfer objects and the
 * client's: MapStruct writes the mapping, property by property of the same name.
 */
package za.co.sb.payments.interfacemapper;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.ReportingPolicy;

import za.co.sb.payments.beneficiary.to.BeneficiaryDetailTO;
import za.co.sb.payments.beneficiary.to.CounterPartyDetailTO;
import za.co.sb.payments.beneficiary.to.CustomerPaymentProfileTO;

@Mapper(unmappedTargetPolicy = ReportingPolicy.IGNORE)
public interface BeneficiaryServiceMapper {

    List<BeneficiaryDetailTO> mapServiceCounterPartyDetailTO(List<CounterPartyDetailTO> counterParties);

    List<za.co.sb.payments.to.beneficiaries.BeneficiaryExportTO> mapServiceBeneficiaryExportTO(
            List<za.co.sb.payments.beneficiary.to.BeneficiaryExportTO> beneficiaries);

    CustomerPaymentProfileTO mapCommonPaymentProfileTO(za.co.sb.payments.common.to.CustomerPaymentProfileTO profile);

    za.co.sb.payments.instructionservice.to.BeneficiaryCRUDTO mapServiceBeneficiaryCRUDTO(
            za.co.sb.payments.beneficiary.to.BeneficiaryCRUDTO beneficiary);

    za.co.sb.payments.beneficiary.to.BeneficiaryAdditionalReferenceListTO map(
            za.co.sb.payments.instructionservice.to.BeneficiaryAdditionalReferenceListTO references);

    za.co.sb.payments.instructionservice.to.BillerListTO map(za.co.sb.payments.beneficiary.to.BillerListTO billers);
}
