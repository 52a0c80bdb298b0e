/*
 * A titled panel of an exemption check box and a reason field, kept in step by an item listener on
 * the box; callers read and set both through the getters, and ticking the box, by the user or by
 * code, turns the field on.
 */
package za.co.sb.payments.common.client.counterparties;

import javax.swing.BorderFactory;

import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.checkbox.SBCheckbox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.internationalizer.Internationalizer;

/**
 * The billing details a user gives for counterparties: whether they are exempt from charges and
 * why. The reason can be typed only while the exemption is ticked.
 */
public class EditableBillingDetailPanel extends SBPanel {

    private static final long serialVersionUID = 1L;

    private final SBCheckbox exemptFromChargesChk = new SBCheckbox();
    private final SBTextField reasonForExemptiontxt = new SBTextField("reasonForExemption");

    public EditableBillingDetailPanel() {
        setBorder(new SBI18NTitledBorder(BorderFactory.createEtchedBorder(), "PAY_INIbillingDetails"));
        exemptFromChargesChk.setText(Internationalizer.getInstance().retrieveValue("PAY_INIexemptFromCharges"));
        reasonForExemptiontxt.setColumns(30);
        // The listener only runs when the box changes, so the field's starting state has to be set
        // here.
        reasonForExemptiontxt.setEnabled(false);
        // It reads isSelected rather than the event, so ticking enables the field and unticking
        // disables it again; a reason already typed is left in place.
        exemptFromChargesChk.addItemListener(e -> reasonForExemptiontxt.setEnabled(exemptFromChargesChk.isSelected()));
        new FluentGridBagHelper(this).insets(5, 5, 5, 5).anchorNW().add(exemptFromChargesChk)
                .add(new SBI18NLabel("PAY_INIreasonForExemption")).add(reasonForExemptiontxt);
    }

    public SBCheckbox getExemptFromChargesChk() {
        return exemptFromChargesChk;
    }

    public SBTextField getReasonForExemptiontxt() {
        return reasonForExemptiontxt;
    }
}
