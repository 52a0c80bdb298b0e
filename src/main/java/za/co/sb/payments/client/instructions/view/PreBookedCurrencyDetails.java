/*
 * Stacks a help label, the deals table, a total and value date row and an exchange rate info panel
 * top to bottom, each stretched across the width. The table's columns come from the XML resource
 * DEALS_TABLE, loaded through the context class loader when the panel is built. Data enters
 * through getPrebookedDealTbl, which fills the table from an FX response, and through the setters,
 * which set the table's currency and the labels. The getters expose the parts for callers to fill
 * further.
 */
package za.co.sb.payments.client.instructions.view;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.fxservice.to.FXResponseTO;
import za.co.sb.payments.fxservice.to.PreBookedResults;

/**
 * The pre-booked deals a payment may use: the deals the FX service answered with (one row each,
 * with the amount to take up from it), the payment's total and value date, and free exchange rate
 * information.
 */
public class PreBookedCurrencyDetails extends SBPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Classpath name of the table definition, read once for each panel built.
     */
    public static final String DEALS_TABLE = "pay_preBookedDealsTable.xml";

    private final SBScrollableTable3 prebookedDealTbl = new SBScrollableTable3(
            new SBTable3(Thread.currentThread().getContextClassLoader().getResourceAsStream(DEALS_TABLE)));
    private final ExchangeRateInfoPanel exchangeRateInfoPanel = new ExchangeRateInfoPanel();
    private final SBLabel helpLabel = new SBLabel();
    private final SBPanel totalUtilisationAmountPanel = new SBPanel();
    private final SBLabel totalTransferAmountTxt = new SBLabel();
    private final SBLabel valueDateTxt = new SBLabel();
    /**
     * Kept together with the table's associated currency; setTransferCurrency sets both at once so
     * they agree.
     */
    private String transferCurrency;

    public PreBookedCurrencyDetails() {
        // Total and value date share one row: label, value, label, value.
        new FluentGridBagHelper(totalUtilisationAmountPanel).add(new SBI18NLabel("INItotalTransferAmount"))
            .add(totalTransferAmountTxt).add(new SBI18NLabel("INIvalueDate")).add(valueDateTxt);
        // Each part gets its own row with horizontal fill and weight 1, so it widens with the
        // panel.
        new FluentGridBagHelper(this).insets(2, 5, 2, 5).anchorNW().fillHoriz().weightX(1).add(helpLabel).newRow()
            .add(prebookedDealTbl).newRow().add(totalUtilisationAmountPanel).newRow().add(exchangeRateInfoPanel);
    }

    /** The deals table; with an answer of the FX service, filled with its deals, none taken up yet. */
    public SBScrollableTable3 getPrebookedDealTbl(FXResponseTO response) {
        // A null response leaves the table's current rows as they are, so callers can fetch the
        // table without supplying data.
        if (response != null) {
            List<Data> rows = new ArrayList<Data>();
            for (PreBookedResults deal : response.getPreBookedResults()) {
                Data row = TransferObjectUtil.returnAsData(deal);
                // The deal's amount already taken up is not what this payment takes of it.
                row.getValueMap().remove("UtilisedAmount");
                rows.add(row);
            }
            // Replaces any earlier rows, so the table shows only this response's deals.
            prebookedDealTbl.getSBAbstractTable3().setData(rows);
        }
        return prebookedDealTbl;
    }

    public ExchangeRateInfoPanel getExchangeRateInfoPanel() {
        return exchangeRateInfoPanel;
    }

    public SBLabel getHelpLabel() {
        return helpLabel;
    }

    public SBPanel getTotalUtilisationAmountPanel() {
        return totalUtilisationAmountPanel;
    }

    public void setTransferCurrency(String transferCurrency) {
        this.transferCurrency = transferCurrency;
        prebookedDealTbl.getSBAbstractTable3().setAssociatedCurrency(transferCurrency);
    }

    public String getTransferCurrency() {
        return transferCurrency;
    }

    public void setTotalTransferAmount(BigDecimal total) {
        // Shown unrounded in plain notation; null clears the label.
        totalTransferAmountTxt.setText(total == null ? "" : total.toPlainString());
    }

    public void setValueDate(String valueDate) {
        valueDateTxt.setText(valueDate);
    }

    public String getValueDate() {
        // Read back from the label, so it returns whatever setValueDate last put there.
        return valueDateTxt.getText();
    }
}
