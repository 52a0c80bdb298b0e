/*
 * Lays out the creditor fields of the mandate capture screen in three grid rows and creates each
 * field lazily in its getter. The constructor's layout is the first caller, so later calls return
 * the same instances. The reset, error-reset and disable methods all work through these getters.
 * They leave the creditor label alone, since it shows the creditor and is not captured by the
 * user. The account and short-name combos start with only the select entry.
 */
package za.co.sb.payments.client.authenticatedmandates;

import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.field.StateAwareField;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.payments.client.mandates.MandateConstants;

/**
 * The creditor tab of the mandate capture screen: the creditor (the signed-in customer), the
 * account the collections go to with the short name shown to the debtor, and the creditor's
 * references and contact details. The screen fills the account and short name combos.
 */
public class CreateMandateCreditorDetails extends SBPanel {

    private static final long serialVersionUID = 1L;

    /**
     * The reset and disable methods below never touch this label, so its text survives them.
     */
    private SBLabel creditorValue;
    private SBJComboBox accountNumberCombo;
    private SBJComboBox shortNameCombo;
    private SBTextField ultimateCredTextField;
    private SBTextField clientReferenceTextField;
    private SBTextField contactNumberTextField;
    private SBTextField emailTextField;

    /** The tab is the same for a new and an amended mandate. */
    public CreateMandateCreditorDetails(Boolean isAmendSelected) {
        FluentGridBagHelper helper = new FluentGridBagHelper(this);
        // Three rows of three fields are laid out, with the email alone in the last row. The
        // weightY(1) before that last row gives it the spare height, which keeps the rows above it
        // at the top.
        helper.weightX(1).anchorNW().insets(5, 5, 5, 5)
                .add(field("creditor", getCreditorValue(), false, "INIcreditor"))
                .add(field("creditorAccountNumber", getAccountNumberCombo(), true, "INIaccountNumber"))
                .add(field("shortName", getShortNameCombo(), true, "INIshortName"))
                .newRow()
                .add(field("ultimateCreditor", getUltimateCredTextField(), false, "INIultimateCreditor"))
                .add(field("clientReference", getClientReferenceTextField(), true, "INIclientReference"))
                .add(field("creditorContactNumber", getContactNumberTextField(), true, "INIcontactNumber"))
                .newRow()
                .weightY(1)
                .add(field("creditorEmail", getEmailTextField(), false, "INIemail"));
    }

    private static StateAwareField field(String name, javax.swing.JComponent component, boolean mandatory,
            String labelKey) {
        // As on the collection tab, every field uses FillBehavior.NONE and keeps the size that
        // MandateConstants.setSizeForComponents set.
        return new StateAwareField(name, component, mandatory, FillBehavior.NONE, labelKey);
    }

    public SBLabel getCreditorValue() {
        if (creditorValue == null) {
            creditorValue = new SBLabel();
            MandateConstants.setSizeForComponents(creditorValue);
        }
        return creditorValue;
    }

    public SBJComboBox getAccountNumberCombo() {
        if (accountNumberCombo == null) {
            accountNumberCombo = new SBJComboBox();
            // The select entry is the combo's only item when it is created; this class adds no
            // accounts itself.
            accountNumberCombo.addItem(MandateConstants.INI_SELECT);
            MandateConstants.setSizeForComponents(accountNumberCombo);
        }
        return accountNumberCombo;
    }

    public SBJComboBox getShortNameCombo() {
        if (shortNameCombo == null) {
            shortNameCombo = new SBJComboBox();
            // The short-name combo likewise starts with the select entry alone.
            shortNameCombo.addItem(MandateConstants.INI_SELECT);
            MandateConstants.setSizeForComponents(shortNameCombo);
        }
        return shortNameCombo;
    }

    public SBTextField getUltimateCredTextField() {
        if (ultimateCredTextField == null) {
            // The ultimate creditor and the client reference are both capped at 35 characters, and
            // the email at 90, through setMaxLength.
            ultimateCredTextField = textField(35);
        }
        return ultimateCredTextField;
    }

    public SBTextField getClientReferenceTextField() {
        if (clientReferenceTextField == null) {
            clientReferenceTextField = textField(35);
        }
        return clientReferenceTextField;
    }

    /** The number without its +27- prefix: nine digits. */
    public SBTextField getContactNumberTextField() {
        if (contactNumberTextField == null) {
            contactNumberTextField = new SBTextField();
            // The field's document is a NumberOnlyTextDocument given 9, so the field holds only
            // the local digits without the prefix.
            contactNumberTextField.setDocument(new NumberOnlyTextDocument(9));
            MandateConstants.setSizeForComponents(contactNumberTextField);
        }
        return contactNumberTextField;
    }

    public SBTextField getEmailTextField() {
        if (emailTextField == null) {
            emailTextField = textField(90);
        }
        return emailTextField;
    }

    /**
     * Used by the three free-text fields, so their length cap and size are set in one place.
     */
    private static SBTextField textField(int maxLength) {
        SBTextField field = new SBTextField();
        field.setMaxLength(maxLength);
        MandateConstants.setSizeForComponents(field);
        return field;
    }

    /** Clears what the user captured; the account goes back to the select entry. */
    public void mandateCreditorDetailsReset() {
        // Both combos return to their select entry; the creditor label is kept because it is not
        // captured by the user.
        getAccountNumberCombo().setSelectedItem(MandateConstants.INI_SELECT);
        getShortNameCombo().setSelectedItem(MandateConstants.INI_SELECT);
        getUltimateCredTextField().setText("");
        getClientReferenceTextField().setText("");
        getContactNumberTextField().setText("");
        getEmailTextField().setText("");
        // Error marks are cleared after the values, so no emptied field keeps an error mark.
        creditorDetailsResetError();
    }

    /**
     * Clears only the error marks on the six inputs and leaves their values as they are.
     */
    public void creditorDetailsResetError() {
        getAccountNumberCombo().resetError();
        getShortNameCombo().resetError();
        getUltimateCredTextField().resetError();
        getClientReferenceTextField().resetError();
        getContactNumberTextField().resetError();
        getEmailTextField().resetError();
    }

    /** A registered mandate is submitted again as it was registered: nothing here may change. */
    public void disableComponentForRegisterMandate() {
        // The creditor label is not disabled because it cannot be edited anyway; only the six
        // inputs are disabled.
        getAccountNumberCombo().setEnabled(false);
        getShortNameCombo().setEnabled(false);
        getUltimateCredTextField().setEnabled(false);
        getClientReferenceTextField().setEnabled(false);
        getContactNumberTextField().setEnabled(false);
        getEmailTextField().setEnabled(false);
    }
}
