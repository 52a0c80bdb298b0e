/*
 * Stand-in for the payments' BOP synthesis of third-party payments.
 */
package za.co.sb.payments.cva.utils.bopsynthesis;

import java.util.List;
import java.util.Map;

import za.co.sb.core.client.components.calendar.SBCalendarTextField;
import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.bopthirdpartyservice.to.BOPSynthesisDetailsTO;
import za.co.sb.payments.bopthirdpartyservice.to.BOPSynthesisRequestdDetailsTO;
import za.co.sb.payments.bopthirdpartyservice.to.BOPSynthesisResponseDetails;
import za.co.sb.payments.bopthirdpartyservice.to.BopReportingDecisionTO;
import za.co.sb.payments.common.to.instruction.InstructionCRUDTO;
import za.co.sb.payments.common.to.instruction.InstrumentTO;

/**
 * Stand-in for the BOP synthesis of third-party payments. The BOP reporting server is not
 * served: every beneficiary row is decided "not Reportable", so no BOP capture is asked for.
 */
public class CVAOTTAssembleSynthesisBopDetails {

    public static final String NOT_REPORTABLE = "not Reportable";

    public BOPSynthesisRequestdDetailsTO buildBopSynthesisRequestObject(String accountNumber, String bankCode,
            String bankCountry, String transferCurrency, String bic, String baseCurrency,
            Map<String, BOPSynthesisDetailsTO> updated, Long accountId, SBCalendarTextField valueDate) {
        BOPSynthesisRequestdDetailsTO request = new BOPSynthesisRequestdDetailsTO();
        request.setSelectedBenecifiaryCurrency(transferCurrency);
        return request;
    }

    /** Decides every beneficiary row (keyed by UniqueColumnID, else AccountNumber) not reportable. */
    public void checkBopReportableTransaction(InstrumentTO instrument, BOPSynthesisRequestdDetailsTO request,
            BOPSynthesisResponseDetails response, List<Data> beneficiaries, String paymentType, Long customerKey) {
        response.setLegalAccountAvilable(true);
        response.setShowBopColumn(false);
        if (beneficiaries == null) {
            return;
        }
        for (Data row : beneficiaries) {
            String key = row.getValue("UniqueColumnID") != null ? row.getValue("UniqueColumnID") : row.getValue("AccountNumber");
            if (key != null) {
                response.getBopReportableMap().put(key, NOT_REPORTABLE);
            }
        }
    }

    public BOPSynthesisDetailsTO prepareBopData(Data beneficiary, InstructionCRUDTO original,
            BOPSynthesisRequestdDetailsTO request, BOPSynthesisResponseDetails response, String paymentType, int row,
            long customerKey) {
        BOPSynthesisDetailsTO details = new BOPSynthesisDetailsTO();
        BopReportingDecisionTO decision = new BopReportingDecisionTO();
        decision.setReportableType(NOT_REPORTABLE);
        details.setBopReportingDecisionTo(decision);
        return details;
    }
}
