/*
 * Shows a credit limit's name, type, account group, currency and effective dates as caption and
 * value pairs in a grid, two pairs to a row. populateDetail copies the fields of the given limit
 * into the value labels. It renders the two dates as short dates in the server time zone and
 * leaves them blank when absent.
 */
package za.co.sb.payments.client.creditlimits.detail;

import java.awt.GridBagLayout;
import java.util.Date;

import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.payments.creditlimitservice.cva.to.CreditLimitCRUDTO;

/**
 * The details of a credit limit above its utilisation: name, type, account group, currency and
 * the dates it is effective.
 */
public class CVACreditLimitUtilisationDetailPanel extends SBPanel {

    private static final long serialVersionUID = 1L;

    private final SBLabel name = new SBLabel();
    private final SBLabel type = new SBLabel();
    private final SBLabel accountGroup = new SBLabel();
    private final SBLabel currency = new SBLabel();
    private final SBLabel effectiveFrom = new SBLabel();
    private final SBLabel effectiveTo = new SBLabel();

    public CVACreditLimitUtilisationDetailPanel() {
        // Set explicitly before the helper places components by grid position.
        setLayout(new GridBagLayout());
        FluentGridBagHelper helper = new FluentGridBagHelper(this);
        // Each pair starts at column 0 or column 2, on rows 0 to 2, so the left pairs line up
        // under each other and the right pairs do too.
        helper.x(0).y(0).anchorNW().insets(2, 5, 2, 10).add(new SBI18NLabel("PAY_INIcreditLimitName")).add(name);
        helper.x(2).y(0).add(new SBI18NLabel("PAY_INIcreditLimitType")).add(type);
        helper.x(0).y(1).add(new SBI18NLabel("PAY_INIaccountGroup")).add(accountGroup);
        helper.x(2).y(1).add(new SBI18NLabel("PAY_INIcurrency")).add(currency);
        helper.x(0).y(2).add(new SBI18NLabel("PAY_INIeffectiveFrom")).add(effectiveFrom);
        // Only the last pair gets horizontal weight, so it takes up any spare width.
        helper.x(2).y(2).weightX(1).add(new SBI18NLabel("PAY_INIeffectiveTo")).add(effectiveTo);
    }

    /** Shows the limit's details. */
    public void populateDetail(CreditLimitCRUDTO creditLimit) {
        // creditLimit must be non-null; each call overwrites all six labels.
        name.setText(creditLimit.getCreditLimitName());
        type.setText(creditLimit.getCreditLimitType());
        accountGroup.setText(creditLimit.getCreditLimitAccountGroupName());
        currency.setText(creditLimit.getCurrencyCode());
        effectiveFrom.setText(format(creditLimit.getEffectiveFromDate()));
        effectiveTo.setText(format(creditLimit.getEffectiveToDate()));
    }

    private static String format(Date date) {
        // Uses SHORT for the date and NONE for the time, in the SERVER zone, so only the date is
        // shown. A null date becomes an empty string, which also clears any earlier text.
        return date == null ? "" : DateConverter2.renderDateAsString(date, SBDateFormats.SHORT, SBDateFormats.NONE, SBTimeZones.SERVER);
    }
}
