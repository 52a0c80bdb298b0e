/*
 * Lays out four labelled text fields with Save and Cancel buttons, and on Save checks the required
 * fields and looks the sort code up through the BankBranchCodeList flow, keeping the matching
 * branch. getCreatedBeneficiary then builds the beneficiary from the trimmed field text, that
 * branch, and the country, currency and limits the caller set beforehand. The calls must therefore
 * run in order: the setters and a successful Save validation come before getCreatedBeneficiary,
 * because it reads the branch that validation found.
 */
package za.co.sb.payments.client.instructions.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.math.BigDecimal;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.reference.to.BICCodeListTO;
import za.co.sb.core.reference.to.BICCodeQueryTO;
import za.co.sb.core.reference.to.BICCodeTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryCRUDTO;
import za.co.sb.payments.instructionservice.to.AddressTO;

/**
 * An ad hoc beneficiary that a payment pays without capturing it among the customer's
 * beneficiaries: its name, account number, branch (found by its sort code) and reference. It is
 * domestic where the branch is in the paying account's country, and may take up to the payment
 * type's default ad hoc limit.
 */
public class AdhocBeneficiaryPopup extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    private final SBTextField nameTxt = new SBTextField("txtCounterPartyName");
    private final SBTextField accountNumberTxt = new SBTextField("txtAccountNumber");
    private final SBTextField sortCodeTxt = new SBTextField("txtBranchSortCode");
    private final SBTextField referenceTxt = new SBTextField("txtCounterPartyReference");
    /**
     * Country of the paying account, compared with the branch's country to classify the
     * beneficiary.
     */
    private String debitAccountCountry;
    private String transferCurrency;
    /**
     * Default ad hoc limit as text: index 0 is the amount and index 1 its currency.
     */
    private String[] defaultAdhocLimits;
    /**
     * Branch matched by the last Save validation; it is null until one succeeds and is reset to
     * null at the start of each Save check.
     */
    private BICCodeTO branch;

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        SBPanel fields = new SBPanel();
        new FluentGridBagHelper(fields).insets(2, 5, 2, 5).anchorNW().add(new SBI18NLabel("INIbeneficiaryName")).add(nameTxt)
            .newRow().add(new SBI18NLabel("INIaccountNumber")).add(accountNumberTxt)
            .newRow().add(new SBI18NLabel("INIbranchCode")).add(sortCodeTxt)
            .newRow().add(new SBI18NLabel("INIbeneficiaryReference")).add(referenceTxt);
        add(fields, BorderLayout.CENTER);
        SBPanel buttons = new SBPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new SBNavButton("Save", "INIsave"));
        buttons.add(new SBNavButton("Cancel", "INIcancel"));
        add(buttons, BorderLayout.SOUTH);
    }

    /** Name, account number and sort code are required, and the sort code must be a branch's. */
    @Override
    public boolean validateScreen(String action) {
        if (!"Save".equals(action)) {
            return true;
        }
        // Each pair is a field and the label key named in its error. The first field that is empty
        // after trimming stops validation, so only one mandatory message shows at a time.
        for (Object[] field : new Object[][] { { nameTxt, "INIbeneficiaryName" }, { accountNumberTxt, "INIaccountNumber" },
                { sortCodeTxt, "INIbranchCode" } }) {
            if (((SBTextField) field[0]).getText().trim().isEmpty()) {
                setMessage(new SBMessage(SBMessage.ERROR, "gERRmandatoryField", Internationalizer.getInstance().retrieveValue((String) field[1])));
                return false;
            }
        }
        BICCodeQueryTO query = new BICCodeQueryTO();
        query.setSortCode(sortCodeTxt.getText().trim());
        BICCodeListTO branches = FlowFactory.getInstance().getFlowController().getTO("BankBranchCodeList", query);
        // Cleared first so that a failed lookup cannot leave the branch of an earlier sort code
        // behind.
        branch = null;
        // The returned list may hold other branches, so the sort code is compared exactly again;
        // where several entries share the sort code, the last one is kept.
        for (BICCodeTO each : branches.getBiCodes()) {
            if (query.getSortCode().equals(each.getBranchSortCode())) {
                branch = each;
            }
        }
        if (branch == null) {
            setMessage(new SBMessage(SBMessage.ERROR, "PAY_ERRunknownBranchSortCode", query.getSortCode()));
            return false;
        }
        return true;
    }

    public void setDebitAccountCountry(String debitAccountCountry) {
        this.debitAccountCountry = debitAccountCountry;
    }

    public void setTransferCurrency(String transferCurrency) {
        this.transferCurrency = transferCurrency;
    }

    public void setDefaultAdhocLimits(String[] defaultAdhocLimits) {
        this.defaultAdhocLimits = defaultAdhocLimits;
    }

    /** The beneficiary captured, as the payment screen adds it to its payments. */
    public BeneficiaryCRUDTO getCreatedBeneficiary() {
        BeneficiaryCRUDTO beneficiary = new BeneficiaryCRUDTO();
        beneficiary.setCounterPartyName(nameTxt.getText().trim());
        beneficiary.setAccountNumber(accountNumberTxt.getText().trim());
        beneficiary.setBranchSortCode(branch.getBranchSortCode());
        beneficiary.setInternationalBankBicCode(branch.getBicCode());
        // Example: a branch in ZA with a paying account in ZA gives domestic. A branch in GB gives
        // international, as does an unset paying account country.
        beneficiary.setClassification(branch.getCountryCode().equals(debitAccountCountry) ? "domestic" : "international");
        // A reference that is blank after trimming is sent as null rather than as an empty string.
        beneficiary.setCounterPartyReference(referenceTxt.getText().trim().isEmpty() ? null : referenceTxt.getText().trim());
        beneficiary.setAccountCurrency(transferCurrency);
        AddressTO address = new AddressTO();
        address.setCountryCode(branch.getCountryCode());
        beneficiary.setCounterPartyAddress(address);
        AddressTO bankAddress = new AddressTO();
        bankAddress.setCountryCode(branch.getCountryCode());
        bankAddress.setAddressLine1(branch.getAddressLine1());
        beneficiary.setBankBranchAddress(bankAddress);
        // With fewer than two entries no limit is set; given {"5000", "ZAR"}, the limit is 5000 in
        // ZAR. The amount text must parse as a BigDecimal, which otherwise throws
        // NumberFormatException.
        if (defaultAdhocLimits != null && defaultAdhocLimits.length > 1) {
            beneficiary.setTransactionLimit(new BigDecimal(defaultAdhocLimits[0]));
            beneficiary.setTransactionLimitCurrency(defaultAdhocLimits[1]);
        }
        return beneficiary;
    }

    public SBTextField getNameTxt() {
        return nameTxt;
    }

    public SBTextField getAccountNumberTxt() {
        return accountNumberTxt;
    }

    public SBTextField getSortCodeTxt() {
        return sortCodeTxt;
    }
}
