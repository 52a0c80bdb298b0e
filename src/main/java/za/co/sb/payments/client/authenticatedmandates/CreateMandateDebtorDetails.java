/*
 * Builds the debtor tab as a grid of labelled fields, and every getter creates its component once,
 * on first call. Because of that, the layout, populateSelectedData, the reset, the error reset and
 * the register-mandate lock all work on the same instances. The constructor lays the rows out,
 * then hides the mobile-number panel and, when amending, locks the contract reference.
 * mandateDebtorDetailsReset returns the tab to that same starting state. Callers switch between
 * contact and mobile number by changing the visibility of the two StateAwareField panels, not of
 * the bare text fields.
 */
package za.co.sb.payments.client.authenticatedmandates;

import javax.swing.JComponent;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.field.StateAwareField;
import za.co.sb.core.client.components.hyperlink.SBNavHyperLink;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.payments.client.mandates.MandateConstants;
import za.co.sb.payments.to.debtors.DebtorDetailTO;

/**
 * The debtor tab of the mandate capture screen: who the debtor is, the bank account collected from
 * (bank, branch code, account number and type), the debtor's contact details and the contract
 * reference. The contact number and the mobile number share a place: the screen shows one of them,
 * as the authentication channel asks. The screen fills the bank combo.
 */
public class CreateMandateDebtorDetails extends SBPanel {

    private static final long serialVersionUID = 1L;

    /** The action key of the account verification. */
    public static final String VERIFY_ACCOUNTS = "verifyAccounts";

    /**
     * Fixed at construction. It decides whether the contract reference can be edited and whether a
     * reset clears it.
     */
    private final boolean amend;
    private SBTextField debtorNameTextField;
    private SBJComboBox identificationTypeCombo;
    private SBTextField identificationNumberTextField;
    private SBTextField accountNumberTextField;
    private SBJComboBox accountTypeCombo;
    private SBJComboBox bankNameCombo;
    private SBTextField sortCodeTextField;
    private SBTextField ultimateDebtorTextField;
    private SBTextField ultimateDebtorId;
    private SBTextField contactNumberTextField;
    /**
     * The labelled wrapper around the contact text field. Visibility is toggled on this wrapper,
     * so the field and its label show or hide together.
     */
    private StateAwareField contactNumberMainPanel;
    private SBTextField mobileNumberTextField;
    private StateAwareField mobileNumberMainPanel;
    private SBTextField emailAddressTextField;
    private SBTextField contractReferenceTextField;
    private SBNavButton verifyAccountBtn;
    private SBNavHyperLink verifyAccountsHyperlink;

    /** An amended mandate keeps its contract reference. */
    public CreateMandateDebtorDetails(Boolean isAmendSelected) {
        // Boolean.TRUE.equals treats a null argument as "not amending" instead of throwing on
        // unboxing.
        this.amend = Boolean.TRUE.equals(isAmendSelected);
        FluentGridBagHelper helper = new FluentGridBagHelper(this);
        // The rows hold three cells each. weightY(1) is set just before the last row, so that row
        // takes the spare height and, with anchorNW, the rows above stay packed at the top.
        helper.weightX(1).anchorNW().insets(5, 5, 5, 5)
                .add(field("debtorName", getDebtorNameTextField(), true, "INIdebtorName"))
                .add(field("identificationType", getIdentificationTypeCombo(), true, "INIidentificationType"))
                .add(field("identificationNumber", getIdentificationNumberTextField(), true, "INIidentificationPassport"))
                .newRow()
                .add(field("bankName", getBankNameCombo(), true, "INIbankName"))
                .add(field("sortCode", getSortCodeTextField(), true, "INIsortCodeNew"))
                .add(field("debtorAccountNumber", getAccountNumberTextField(), true, "INIaccountNumber"))
                .newRow()
                .add(field("accountType", getAccountTypeCombo(), true, "INIaccountType"))
                .add(getVerifyAccountBtn())
                .add(getVerifyAccountsHyperlink())
                .newRow()
                .add(field("ultimateDebtor", getUltimateDebtorTextField(), false, "INIultimateDebtorName"))
                .add(field("ultimateDebtorId", getUltimateDebtorId(), false, "INIultimateDebtorId"))
                .add(field("contractReference", getContractReferenceTextField(), true, "INIcontractReference"))
                .newRow()
                .weightY(1)
                .add(getContactNumberMainPanel())
                .add(getMobileNumberMainPanel())
                .add(field("debtorEmail", getEmailAddressTextField(), false, "INIemail"));
        // The tab starts with the contact number shown and the mobile number hidden. The reset
        // restores exactly this.
        getMobileNumberMainPanel().setVisible(false);
        // While amending, the contract reference can't be edited. The reset also leaves its text
        // alone.
        getContractReferenceTextField().setEnabled(!amend);
    }

    /**
     * Every field here is laid out with FillBehavior.NONE, so components keep the size that
     * setSizeForComponents gives them.
     */
    private static StateAwareField field(String name, JComponent component, boolean mandatory, String labelKey) {
        return new StateAwareField(name, component, mandatory, FillBehavior.NONE, labelKey);
    }

    /**
     * Plain text fields cap their input with setMaxLength and take the standard mandate component
     * size.
     */
    private static SBTextField textField(int maxLength) {
        SBTextField field = new SBTextField();
        field.setMaxLength(maxLength);
        MandateConstants.setSizeForComponents(field);
        return field;
    }

    /**
     * Numeric fields leave the cap to NumberOnlyTextDocument, which also refuses non-digits.
     * setMaxLength isn't used on them.
     */
    private static SBTextField numberField(int maxLength) {
        SBTextField field = new SBTextField();
        field.setDocument(new NumberOnlyTextDocument(maxLength));
        MandateConstants.setSizeForComponents(field);
        return field;
    }

    private static SBJComboBox combo() {
        SBJComboBox combo = new SBJComboBox();
        MandateConstants.setSizeForComponents(combo);
        return combo;
    }

    public SBTextField getDebtorNameTextField() {
        if (debtorNameTextField == null) {
            debtorNameTextField = textField(35);
        }
        return debtorNameTextField;
    }

    /** Lists the identification types of any mandate until the screen lists others. */
    public SBJComboBox getIdentificationTypeCombo() {
        if (identificationTypeCombo == null) {
            identificationTypeCombo = combo();
            MandateConstants.setMapInCombobox(identificationTypeCombo, MandateConstants.getDebtorIdentificationTypeMap());
        }
        return identificationTypeCombo;
    }

    public SBTextField getIdentificationNumberTextField() {
        if (identificationNumberTextField == null) {
            identificationNumberTextField = textField(35);
        }
        return identificationNumberTextField;
    }

    public SBTextField getAccountNumberTextField() {
        if (accountNumberTextField == null) {
            // Up to 20 characters as typed. updateFormattedAccountNumber later strips blanks and
            // dashes from it.
            accountNumberTextField = textField(20);
        }
        return accountNumberTextField;
    }

    public SBJComboBox getAccountTypeCombo() {
        if (accountTypeCombo == null) {
            accountTypeCombo = combo();
            MandateConstants.setMapInCombobox(accountTypeCombo, MandateConstants.getDebtorAccountTypeMap());
        }
        return accountTypeCombo;
    }

    public SBJComboBox getBankNameCombo() {
        if (bankNameCombo == null) {
            bankNameCombo = combo();
        }
        return bankNameCombo;
    }

    /** The branch code of the debtor's bank: six characters. */
    public SBTextField getSortCodeTextField() {
        if (sortCodeTextField == null) {
            sortCodeTextField = textField(6);
        }
        return sortCodeTextField;
    }

    public SBTextField getUltimateDebtorTextField() {
        if (ultimateDebtorTextField == null) {
            ultimateDebtorTextField = textField(35);
        }
        return ultimateDebtorTextField;
    }

    public SBTextField getUltimateDebtorId() {
        if (ultimateDebtorId == null) {
            ultimateDebtorId = textField(35);
        }
        return ultimateDebtorId;
    }

    /** The number without its +27- prefix: nine digits. */
    public SBTextField getContactNumberTextField() {
        if (contactNumberTextField == null) {
            // At most nine digits. Anything longer or non-numeric is refused by the document as a
            // whole insert.
            contactNumberTextField = numberField(9);
        }
        return contactNumberTextField;
    }

    public StateAwareField getContactNumberMainPanel() {
        if (contactNumberMainPanel == null) {
            // The contact number is optional, while the mobile-number panel is marked mandatory.
            contactNumberMainPanel = field("debtorContactNumber", getContactNumberTextField(), false, "INIcontactNumber");
        }
        return contactNumberMainPanel;
    }

    /** The mobile number without its +27- prefix: nine digits. */
    public SBTextField getMobileNumberTextField() {
        if (mobileNumberTextField == null) {
            mobileNumberTextField = numberField(9);
        }
        return mobileNumberTextField;
    }

    public StateAwareField getMobileNumberMainPanel() {
        if (mobileNumberMainPanel == null) {
            mobileNumberMainPanel = field("mobileNumber", getMobileNumberTextField(), true, "INImobileNumber");
        }
        return mobileNumberMainPanel;
    }

    public SBTextField getEmailAddressTextField() {
        if (emailAddressTextField == null) {
            emailAddressTextField = textField(90);
        }
        return emailAddressTextField;
    }

    public SBTextField getContractReferenceTextField() {
        if (contractReferenceTextField == null) {
            contractReferenceTextField = textField(14);
        }
        return contractReferenceTextField;
    }

    /** Asks for the debtor's account to be verified. */
    public SBNavButton getVerifyAccountBtn() {
        if (verifyAccountBtn == null) {
            // Clicking fires the VERIFY_ACCOUNTS action key for the surrounding flow to handle.
            verifyAccountBtn = new SBNavButton(VERIFY_ACCOUNTS, "INIverifyAccount");
        }
        return verifyAccountBtn;
    }

    /** Shows the verification asked for; enabled once the screen holds a verification request. */
    public SBNavHyperLink getVerifyAccountsHyperlink() {
        if (verifyAccountsHyperlink == null) {
            verifyAccountsHyperlink = new SBNavHyperLink("INIviewAccountVerification", null, "viewAccountVerification", 1);
            // Starts disabled. Neither the reset nor the register-mandate lock changes it.
            verifyAccountsHyperlink.setEnabled(false);
        }
        return verifyAccountsHyperlink;
    }

    /** Fills the debtor's name, account and contact details from a debtor picked. */
    public void populateSelectedData(DebtorDetailTO debtorTO) {
        // A null debtor leaves every field as it was.
        if (debtorTO == null) {
            return;
        }
        getDebtorNameTextField().setText(debtorTO.getName());
        getIdentificationNumberTextField().setText(debtorTO.getIdentificationNumber());
        // The combo is selected by bank name, so it must already hold that exact name for the
        // selection to take.
        getBankNameCombo().setSelectedItem(debtorTO.getBankName());
        getSortCodeTextField().setText(debtorTO.getBranchCode());
        getAccountNumberTextField().setText(debtorTO.getAccountNumber());
        // The debtor's account-type code is translated through the same map that fills the combo,
        // so the selected item is the displayed text, not the code. Identification type, ultimate
        // debtor, mobile number and contract reference are not touched.
        getAccountTypeCombo().setSelectedItem(MandateConstants.getDebtorAccountTypeMap().get(debtorTO.getAccountType()));
        getEmailAddressTextField().setText(debtorTO.getEmailAddress());
        // The text passes through NumberOnlyTextDocument, which refuses non-digit or over-long
        // text whole. A stored number such as "+27821234567" leaves the field blank.
        getContactNumberTextField().setText(debtorTO.getContactNumber());
    }

    /**
     * Puts the account number in the form the debtor's bank (its BIC and branch code) is sent:
     * its digits only, without the blanks and dashes a user may type.
     */
    public void updateFormattedAccountNumber(String bic, String sortCode, String accountNumber) {
        // All three values must be non-null for anything to change. The bank and branch code only
        // gate the update. For example, "123 456-789" becomes "123456789".
        if (bic != null && sortCode != null && accountNumber != null) {
            getAccountNumberTextField().setText(accountNumber.replaceAll("[\\s-]", ""));
        }
    }

    /** Clears what the user captured and shows the contact number again. */
    public void mandateDebtorDetailsReset() {
        getDebtorNameTextField().setText("");
        // Combos go back to the INI_SELECT entry rather than to no selection.
        getIdentificationTypeCombo().setSelectedItem(MandateConstants.INI_SELECT);
        getIdentificationNumberTextField().setText("");
        getBankNameCombo().setSelectedItem(MandateConstants.INI_SELECT);
        getSortCodeTextField().setText("");
        // Only the sort code is re-enabled here. The other fields disabled by
        // disableComponentForRegisterMandate stay disabled after a reset.
        getSortCodeTextField().setEnabled(true);
        getAccountNumberTextField().setText("");
        getAccountTypeCombo().setSelectedItem(MandateConstants.INI_SELECT);
        getUltimateDebtorTextField().setText("");
        getUltimateDebtorId().setText("");
        getContactNumberTextField().setText("");
        getMobileNumberTextField().setText("");
        getEmailAddressTextField().setText("");
        // An amended mandate keeps its contract reference through a reset.
        if (!amend) {
            getContractReferenceTextField().setText("");
        }
        getContactNumberMainPanel().setVisible(true);
        getMobileNumberMainPanel().setVisible(false);
        // Error markers are cleared last, after all the text has been emptied.
        debtorDetailsResetError();
    }

    /**
     * Clears the error state of every input on the tab. The verify button and hyperlink hold no
     * error state here.
     */
    public void debtorDetailsResetError() {
        getDebtorNameTextField().resetError();
        getIdentificationTypeCombo().resetError();
        getIdentificationNumberTextField().resetError();
        getBankNameCombo().resetError();
        getSortCodeTextField().resetError();
        getAccountNumberTextField().resetError();
        getAccountTypeCombo().resetError();
        getUltimateDebtorTextField().resetError();
        getUltimateDebtorId().resetError();
        getContactNumberTextField().resetError();
        getMobileNumberTextField().resetError();
        getEmailAddressTextField().resetError();
        getContractReferenceTextField().resetError();
    }

    /** A registered mandate is submitted again as it was registered: nothing here may change. */
    public void disableComponentForRegisterMandate() {
        getDebtorNameTextField().setEnabled(false);
        getIdentificationTypeCombo().setEnabled(false);
        getIdentificationNumberTextField().setEnabled(false);
        getBankNameCombo().setEnabled(false);
        getSortCodeTextField().setEnabled(false);
        getAccountNumberTextField().setEnabled(false);
        getAccountTypeCombo().setEnabled(false);
        getUltimateDebtorTextField().setEnabled(false);
        getUltimateDebtorId().setEnabled(false);
        getContactNumberTextField().setEnabled(false);
        getMobileNumberTextField().setEnabled(false);
        getEmailAddressTextField().setEnabled(false);
        getContractReferenceTextField().setEnabled(false);
        // The hyperlink is left as it is, so an existing verification can still be opened.
        getVerifyAccountBtn().setEnabled(false);
    }
}
