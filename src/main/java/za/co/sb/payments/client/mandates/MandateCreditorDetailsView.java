/*
 * Shows a mandate's creditor data read-only: eight labels, each wrapped with its caption key by
 * field(), are laid out by the grid helper in three rows of three, three and two. Callers fill the
 * values through the getters; nothing here loads or changes data. field() is package-visible and
 * static, so the debtor tab reuses it and both tabs size and wrap their values the same way.
 */
package za.co.sb.payments.client.mandates;

import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.field.StateAwareField;
import za.co.sb.core.client.components.label.SBLabel;

/**
 * The creditor tab of a mandate's details: the creditor, the account collected into with the short
 * name shown to the debtor, the contract and client references and the creditor's contact details.
 */
public class MandateCreditorDetailsView extends SBPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Every value is a label, so the tab only displays; text is set through the getters after
     * construction.
     */
    private final SBLabel creditorTF = new SBLabel();
    private final SBLabel accountNumCB = new SBLabel();
    private final SBLabel shortNameCB = new SBLabel();
    private final SBLabel contractReferenceTF = new SBLabel();
    private final SBLabel ultimateCreditorTF = new SBLabel();
    private final SBLabel clientRefLbl = new SBLabel();
    private final SBLabel contactNumberLbl = new SBLabel();
    private final SBLabel emailAddressLbl = new SBLabel();

    public MandateCreditorDetailsView() {
        FluentGridBagHelper helper = new FluentGridBagHelper(this);
        // Weight, anchor and insets are set once at the head of the chain, before the first add;
        // weightY(1) is set only before the last row, so under GridBagLayout that row takes the
        // spare height and the rows above stay packed at the top.
        helper.weightX(1).anchorNW().insets(5, 5, 5, 5)
                .add(field("creditor", creditorTF, "INIcreditor"))
                .add(field("creditorAccountNumber", accountNumCB, "INIaccountNumber"))
                .add(field("shortName", shortNameCB, "INIshortName"))
                .newRow()
                .add(field("contractReference", contractReferenceTF, "INIcontractReference"))
                .add(field("ultimateCreditor", ultimateCreditorTF, "INIultimateCreditor"))
                .add(field("clientReference", clientRefLbl, "INIclientReference"))
                .newRow()
                .weightY(1)
                .add(field("creditorContactNumber", contactNumberLbl, "INIcontactNumber"))
                .add(field("creditorEmail", emailAddressLbl, "INIemail"));
    }

    /** A value of the tab under its label. */
    static StateAwareField field(String name, SBLabel value, String labelKey) {
        // Each value is sized by MandateConstants before it is wrapped, so every value on both
        // tabs shares that sizing.
        MandateConstants.setSizeForComponents(value);
        return new StateAwareField(name, value, false, FillBehavior.NONE, labelKey);
    }

    /**
     * The getters hand out the shown labels themselves, so text a caller sets on them is what the
     * tab displays.
     */
    public SBLabel getCreditorTF() {
        return creditorTF;
    }

    public SBLabel getAccountNumCB() {
        return accountNumCB;
    }

    public SBLabel getShortNameCB() {
        return shortNameCB;
    }

    public SBLabel getContractReferenceTF() {
        return contractReferenceTF;
    }

    public SBLabel getUltimateCreditorTF() {
        return ultimateCreditorTF;
    }

    public SBLabel getClientRefLbl() {
        return clientRefLbl;
    }

    public SBLabel getContactNumberLbl() {
        return contactNumberLbl;
    }

    public SBLabel getEmailAddressLbl() {
        return emailAddressLbl;
    }
}
