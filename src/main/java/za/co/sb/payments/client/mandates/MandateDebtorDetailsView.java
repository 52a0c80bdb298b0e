/*
 * Shows a mandate's debtor data read-only in the same way as the creditor tab, reusing its static
 * field() to size and wrap each label. Thirteen labels go into four rows, and the last row holds
 * four cells. Only the contact and mobile number wrappers are kept as fields, so callers can
 * switch which of them shows through getContactNum and getMobileNum; the mobile number starts
 * hidden. Callers fill the values through the label getters.
 */
package za.co.sb.payments.client.mandates;

import static za.co.sb.payments.client.mandates.MandateCreditorDetailsView.field;

import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.field.StateAwareField;
import za.co.sb.core.client.components.label.SBLabel;

/**
 * The debtor tab of a mandate's details: the debtor, the account collected from, the ultimate
 * debtor, the contract reference and the debtor's contact details. The contact number and the
 * mobile number share a place; the screen shows the one the mandate's origination asks for.
 */
public class MandateDebtorDetailsView extends SBPanel {

    private static final long serialVersionUID = 1L;

    private final SBLabel debtorNameTF = new SBLabel();
    private final SBLabel debtorIdTypeCB = new SBLabel();
    private final SBLabel debtorIdNumTF = new SBLabel();
    private final SBLabel debtorBankNameL = new SBLabel();
    private final SBLabel sortCodeL = new SBLabel();
    private final SBLabel accountNumTF = new SBLabel();
    private final SBLabel accoutTypeL = new SBLabel();
    private final SBLabel ultimateDebL = new SBLabel();
    private final SBLabel ultimateDebIdL = new SBLabel();
    private final SBLabel contractReferenceL = new SBLabel();
    private final SBLabel contactNumL = new SBLabel();
    private final SBLabel mobileNumL = new SBLabel();
    private final SBLabel emailL = new SBLabel();
    /**
     * Kept rather than built inline so they can be shown or hidden later. These lines must stay
     * below contactNumL and mobileNumL: field initializers run in textual order, so if they were
     * moved above them, field() would get null labels.
     */
    private final StateAwareField contactNum = field("debtorContactNumber", contactNumL, "INIcontactNumber");
    private final StateAwareField mobileNum = field("mobileNumber", mobileNumL, "INImobileNumber");

    public MandateDebtorDetailsView() {
        FluentGridBagHelper helper = new FluentGridBagHelper(this);
        // Each newRow ends a row of three; weightY(1) is set only before the last row, so that row
        // takes the spare height and the rows above stay at the top.
        helper.weightX(1).anchorNW().insets(5, 5, 5, 5)
                .add(field("debtorName", debtorNameTF, "INIdebtorName"))
                .add(field("identificationType", debtorIdTypeCB, "INIidentificationType"))
                .add(field("identificationNumber", debtorIdNumTF, "INIidentificationPassport"))
                .newRow()
                .add(field("bankName", debtorBankNameL, "INIbankName"))
                .add(field("sortCode", sortCodeL, "INIsortCodeNew"))
                .add(field("debtorAccountNumber", accountNumTF, "INIaccountNumber"))
                .newRow()
                .add(field("accountType", accoutTypeL, "INIaccountType"))
                .add(field("ultimateDebtor", ultimateDebL, "INIultimateDebtorName"))
                .add(field("ultimateDebtorId", ultimateDebIdL, "INIultimateDebtorId"))
                .newRow()
                .weightY(1)
                .add(field("contractReference", contractReferenceL, "INIcontractReference"))
                .add(contactNum)
                .add(mobileNum)
                .add(field("debtorEmail", emailL, "INIemail"));
        // Hidden after being added to the panel, so showing it later needs only setVisible(true)
        // on the wrapper from getMobileNum; until then the bottom row shows the contact number.
        mobileNum.setVisible(false);
    }

    public SBLabel getDebtorNameTF() {
        return debtorNameTF;
    }

    public SBLabel getDebtorIdTypeCB() {
        return debtorIdTypeCB;
    }

    public SBLabel getDebtorIdNumTF() {
        return debtorIdNumTF;
    }

    public SBLabel getDebtorBankNameL() {
        return debtorBankNameL;
    }

    public SBLabel getsortCodeL() {
        return sortCodeL;
    }

    public SBLabel getAccountNumTF() {
        return accountNumTF;
    }

    public SBLabel getAccoutTypeL() {
        return accoutTypeL;
    }

    public SBLabel getUltimateDebL() {
        return ultimateDebL;
    }

    public SBLabel getUltimateDebIdL() {
        return ultimateDebIdL;
    }

    public SBLabel getContractReferenceL() {
        return contractReferenceL;
    }

    /**
     * Returns the wrapper, not the label, so visibility is switched on the whole field;
     * getContactNumL gives the label for setting text.
     */
    public StateAwareField getContactNum() {
        return contactNum;
    }

    public SBLabel getContactNumL() {
        return contactNumL;
    }

    public StateAwareField getMobileNum() {
        return mobileNum;
    }

    public SBLabel getMobileNumL() {
        return mobileNumL;
    }

    public SBLabel getEmailL() {
        return emailL;
    }
}
