/*
 * Builds its two parts lazily: each getter creates its component on the first call and returns
 * that same component after, so initialize and outside callers share them. initialize places the
 * table so it takes the spare space and puts the print button below it at the right edge.
 */
package za.co.sb.payments.client.mandates;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;

/**
 * The audit trail tab of a mandate's details: the events of the mandate or instruction in a table
 * (pay_mandateAuditTrail.xml) and the button that prints them (action printAudit).
 */
public class MandateAuditTrailView extends SBPanel {

    private static final long serialVersionUID = 1L;

    public static final String DESCRIPTOR = "pay_mandateAuditTrail.xml";

    private SBScrollableTable3 auditTrailTable;
    private SBNavButton printAuditBtn;

    /** Lays the table out above the print button. */
    public void initialize() {
        FluentGridBagHelper helper = new FluentGridBagHelper(this);
        // weightY and fill are reset before the button, so only the table row grows with the panel
        // and the button keeps its own size.
        helper.weightX(1).weightY(1).fillBoth().insets(5, 5, 5, 5).add(getAuditTrailTable())
                .newRow().weightY(0).fillNone().anchorE().add(getPrintAuditBtn());
    }

    public SBScrollableTable3 getAuditTrailTable() {
        if (auditTrailTable == null) {
            // The descriptor is loaded as a resource through this class's class loader, so it must
            // be on the classpath under exactly that name.
            auditTrailTable = new SBScrollableTable3(
                    new SBTable3(MandateAuditTrailView.class.getClassLoader().getResourceAsStream(DESCRIPTOR)));
        }
        return auditTrailTable;
    }

    public SBNavButton getPrintAuditBtn() {
        if (printAuditBtn == null) {
            printAuditBtn = new SBNavButton("printAudit", "INIprint");
        }
        return printAuditBtn;
    }
}
