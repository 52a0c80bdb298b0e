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
 * Stand-in for the BOP synthesis of third-party payments. A payment needs foreign exchange where
 * its transfer currency is not the ordering account's base currency; it is a balance of payments
 * (cross-border) payment where it needs foreign exchange or pays a bank in another country than
 * the ordering account's (its BIC's country). Such a payment under an instrument that requires
 * BOP reporting gets the BOP column, with no lower limit (0). The BOP synthesis reports of the
 * reporting server are not served: every beneficiary row is decided "not Reportable" for them.
 */
public class CVAOTTAssembleSynthesisBopDetails {

    public static final String NOT_REPORTABLE = "not Reportable";

    private String orderingCountry;
    private String baseCurrency;

    public BOPSynthesisRequestdDetailsTO buildBopSynthesisRequestObject(String accountNumber, String bankCode,
            String bankCountry, String transferCurrency, String bic, String baseCurrency,
            Map<String, BOPSynthesisDetailsTO> updated, Long accountId, SBCalendarTextField valueDate) {
        BOPSynthesisRequestdDetailsTO request = new BOPSynthesisRequestdDetailsTO();
        request.setSelectedBenecifiaryCurrency(transferCurrency);
        this.orderingCountry = bic != null && bic.length() >= 6 ? bic.substring(4, 6) : bankCountry;
        this.baseCurrency = baseCurrency;
        return request;
    }

    /** Decides the BOP column and foreign exchange of the payment, and every row (keyed by UniqueColumnID, else AccountNumber) not reportable. */
    public void checkBopReportableTransaction(InstrumentTO instrument, BOPSynthesisRequestdDetailsTO request,
            BOPSynthesisResponseDetails response, List<Data> beneficiaries, String paymentType, Long customerKey) {
        response.setLegalAccountAvilable(true);
        response.setShowBopColumn(false);
        String currency = request.getSelectedBenecifiaryCurrency();
        response.setFxRequired(currency != null && baseCurrency != null && !currency.equalsIgnoreCase(baseCurrency));
        boolean crossBorder = response.isFxRequired();
        if (beneficiaries == null) {
            return;
        }
        for (Data row : beneficiaries) {
            crossBorder |= row.getValue("BankCountryCode") != null && !row.getValue("BankCountryCode").equalsIgnoreCase(orderingCountry);
        }
        boolean bopColumn = crossBorder && instrument != null && "Y".equalsIgnoreCase(instrument.getBopRequired());
        response.setShowBopColumn(bopColumn);
        response.setBalanceOfPaymentLimitVal(bopColumn ? "0" : null);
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
