/*
 * Stand-in for the payments' pre-booked FX deal helper.
 */
package za.co.sb.payments.common.utils.payments.instructions;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO;
import za.co.sb.payments.to.fx.FxProcessorTO;

/**
 * Helper for pre-booked FX deals of real-time third-party payments: reads the deals the user
 * utilises from the pre-booked deals table (pay_preBookedDealsTable.xml) and puts them on the
 * credit transactions. Pre-booked deals come from the FX dealing server, which the stand-in does
 * not serve, so the table is normally empty.
 */
public class PreBookDealRealTimeAssister {

    private PreBookDealRealTimeAssister() {
    }

    /** One exchange rate per table row with a positive amount to utilise. */
    public static List<TransactionExchangeRateCRUDTO> extractDataFromPreBookDeal(SBTableModel3 model, String transferCurrency) {
        List<TransactionExchangeRateCRUDTO> result = new ArrayList<>();
        if (model == null) {
            return result;
        }
        for (int row = 0; row < model.getRowCount(); row++) {
            Data data = model.getDataForRow(row);
            BigDecimal utilised = amount(data.getValue("UtilisedAmount"));
            if (utilised == null || utilised.signum() <= 0) {
                continue;
            }
            TransactionExchangeRateCRUDTO rate = new TransactionExchangeRateCRUDTO();
            rate.setFxDealId(data.getValue("FxDealId"));
            rate.setCurrencyPair(data.getValue("CurrencyPair"));
            rate.setDealCurrency(data.getValue("DealCurrency"));
            rate.setRate(data.getValue("Rate"));
            rate.setValueDate(data.getValue("ValueDate"));
            rate.setUtilizedAmount(utilised);
            result.add(rate);
        }
        return result;
    }

    /** Puts the rates on every credit transaction, with the rate source. */
    public static List<TransactionCRUDTO> prepareCombinedPrebookDealCrudObject(List<TransactionCRUDTO> credits,
            List<TransactionExchangeRateCRUDTO> rates, String rateSource, BigDecimal total) {
        if (credits == null) {
            return new ArrayList<>();
        }
        for (TransactionCRUDTO credit : credits) {
            credit.setRateSource(rateSource);
            credit.setTransactionExchangeRateList(new ArrayList<>(rates == null ? new ArrayList<>() : rates));
        }
        return credits;
    }

    /**
     * The foreign amount covered by the deals: each utilised amount times ("multiply") or
     * divided by ("divide") its rate, summed.
     */
    public static BigDecimal preparetotalForeignExchangeAmountPBD(String operator, SBTableModel3 model,
            Map<String, FxProcessorTO> fxResponses) {
        BigDecimal total = BigDecimal.ZERO;
        if (model == null) {
            return total;
        }
        for (int row = 0; row < model.getRowCount(); row++) {
            Data data = model.getDataForRow(row);
            BigDecimal utilised = amount(data.getValue("UtilisedAmount"));
            BigDecimal rate = amount(data.getValue("Rate"));
            if (utilised == null || rate == null || rate.signum() == 0) {
                continue;
            }
            total = total.add("divide".equals(operator) ? utilised.divide(rate, 2, RoundingMode.HALF_UP)
                    : utilised.multiply(rate).setScale(2, RoundingMode.HALF_UP));
        }
        return total;
    }

    /** The deal rows (one per exchange rate of the credit transactions) for the pre-booked table. */
    public static List<Data> populateTransactionExchangeRateCRUDValues(List<TransactionCRUDTO> credits) {
        List<Data> rows = new ArrayList<>();
        if (credits == null) {
            return rows;
        }
        for (TransactionCRUDTO credit : credits) {
            for (TransactionExchangeRateCRUDTO rate : credit.getTransactionExchangeRateList()) {
                Data data = new za.co.sb.core.datamodel.DataImpl();
                data.addValue("FxDealId", rate.getFxDealId());
                data.addValue("CurrencyPair", rate.getCurrencyPair());
                data.addValue("DealCurrency", rate.getDealCurrency());
                data.addValue("Rate", rate.getRate());
                data.addValue("ValueDate", rate.getValueDate());
                data.addValue("UtilisedAmount", rate.getUtilizedAmount() == null ? null : rate.getUtilizedAmount().toPlainString());
                rows.add(data);
            }
        }
        return rows;
    }

    private static BigDecimal amount(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(text.trim().replace(",", "").replace(" ", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
