/*
 * Groups stateless FX helpers for the payment screens. Two go through the flow controller to fetch
 * a quote or the pre-booked deals. Two work in memory: one computes each deal's remaining balance,
 * and one copies the debit's rate onto the credits. The caller sets the order;
 * calculateAvailableDealBalance needs a response whose deal list is present, such as one
 * fxIntegrationResponseEvaluator marked valid.
 */
package za.co.sb.payments.client.instructions.view;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.payments.fxservice.to.FXRequestTO;
import za.co.sb.payments.fxservice.to.FXResponseTO;
import za.co.sb.payments.fxservice.to.PreBookedResults;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO;

/** Asks the FX service for quotes and pre-booked deals, and applies an accepted quote to the payments. */
public class RequestForQouteHelper {

    /**
     * Flow names passed to the flow controller's getTO.
     */
    public static final String QUOTE_FLOW = "PrepareRFQRequest";
    public static final String DEALS_FLOW = "fetchPreBookedDeals";

    /** The FX service's quote for the request. */
    public FXResponseTO requestForQuoteCaller(FXRequestTO request) {
        return (FXResponseTO) (Object) FlowFactory.getInstance().getFlowController().getTO(QUOTE_FLOW, request);
    }

    /** The pre-booked deals the FX service holds for the request; valid when it holds any. */
    public FXResponseTO fxIntegrationResponseEvaluator(FXRequestTO request) {
        FXResponseTO response = (FXResponseTO) (Object) FlowFactory.getInstance().getFlowController().getTO(DEALS_FLOW, request);
        if (response != null) {
            // Valid needs both no error code and at least one deal; a null response is returned as
            // it is, without a flag set.
            response.setValidResponse(response.getErrorCode() == null && !response.getPreBookedResults().isEmpty());
        }
        return response;
    }

    /** The deals with what is left of each: the amount booked less what was taken up. */
    public FXResponseTO calculateAvailableDealBalance(FXResponseTO response) {
        for (PreBookedResults deal : response.getPreBookedResults()) {
            // Missing amounts count as zero: 1000 booked with 250 taken leaves 750, 1000 booked
            // with nothing taken leaves 1000, and a null booked amount with 250 taken gives -250.
            BigDecimal booked = deal.getDealAmount() == null ? BigDecimal.ZERO : deal.getDealAmount();
            BigDecimal used = deal.getUtilisedAmount() == null ? BigDecimal.ZERO : deal.getUtilisedAmount();
            deal.setAvailableAmount(booked.subtract(used));
        }
        return response;
    }

    /** Puts the quote of the debit on each credit that has none. */
    public void prepareRFQCrudDetails(List<TransactionCRUDTO> credits, List<TransactionCRUDTO> debits) {
        // Without a debit there is no rate to copy, so the credits are left as they are.
        if (debits == null || debits.isEmpty()) {
            return;
        }
        TransactionCRUDTO debit = debits.get(0);
        for (TransactionCRUDTO credit : credits) {
            // A credit that already carries rates keeps them. One without any gets a single entry
            // at the debit's rate covering its full amount, e.g. a credit of 200 gets utilized
            // amount 200.
            if (credit.getTransactionExchangeRateList() == null || credit.getTransactionExchangeRateList().isEmpty()) {
                TransactionExchangeRateCRUDTO rate = new TransactionExchangeRateCRUDTO();
                rate.setRate(debit.getExchangeRate());
                rate.setUtilizedAmount(credit.getAmount());
                if (credit.getTransactionExchangeRateList() == null) {
                    credit.setTransactionExchangeRateList(new ArrayList<TransactionExchangeRateCRUDTO>());
                }
                credit.getTransactionExchangeRateList().add(rate);
            }
            // Rate source and FX contract are copied to every credit, including those that kept
            // their own rates.
            credit.setRateSource(debit.getRateSource());
            credit.setFxContract(debit.getFxContract());
        }
    }
}
