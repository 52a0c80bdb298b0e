/*
 * Supplies the option list for a pay alert type column, returning the same list for every row
 * whatever the row holds.
 */
package za.co.sb.payments.client.beneficiaries.view;

import java.util.List;

import za.co.sb.core.client.components.table.ComboRendererDataProvider;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.datamodel.Data;

/**
 * The choices of a pay alert's type cell: email, SMS and fax, added to the list given when it is
 * empty.
 */
public class PayAlertsTypeComboRenderer implements ComboRendererDataProvider {

    private final List<String> alertTypes;

    /**
     * The list must not be null. When it is empty it is filled in place with the three translated
     * type texts, so the caller's list changes too; a list that already has entries is used as
     * given.
     */
    public PayAlertsTypeComboRenderer(List<String> alertTypes) {
        this.alertTypes = alertTypes;
        if (alertTypes.isEmpty()) {
            alertTypes.add(Internationalizer.getInstance().retrieveValue("PAY_INIemail"));
            alertTypes.add(Internationalizer.getInstance().retrieveValue("PAY_INIsms"));
            alertTypes.add(Internationalizer.getInstance().retrieveValue("PAY_INIfax"));
        }
    }

    @Override
    public List<?> getComboData(SBAbstractTable3 table, int row, String dataKey, Data dataForRow) {
        return alertTypes;
    }
}
