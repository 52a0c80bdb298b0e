/*
 * Builds the beneficiary search form for the list view it is given and exposes every field through
 * a getter for that view to read. Search and Reset both end in search(), which clears the view's
 * message and reloads the view. The fixed combos show translated texts in the order of their key
 * arrays. The country, nationality and payment type combos start empty and are filled by
 * setCountry and setPaymentProfiles.
 */
package za.co.sb.payments.client.beneficiaries.view;

import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.field.SimpleField;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.reference.to.CountryTO;
import za.co.sb.payments.beneficiary.to.CustomerPaymentProfileTO;

/**
 * The search fields of the beneficiary list. Search reloads the list's first page with what the
 * fields hold (the list reads them when it builds its query); reset empties the fields and
 * reloads.
 */
public class SearchPanel extends SBPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Order matters: the combos show these texts in this order, and getSelectedBeneficiaryType
     * treats index 2 as the CDI category.
     */
    private static final String[] PAYMENT_CATEGORIES = {"INIdomesticOnly", "INIdomesticAndOrInternational", "INIcdi"};
    private static final String[] STATUSES = {"INIactive", "INIinActiveStatus", "INIAwaitingBankAuth",
        "INIAwaitingCustAuth", "INIAwaitCustAudit", "INIAwaitCustRepair"};
    private static final String[] ENTITY_STATUSES = {"INIentity", "INIindividual", "INInotApplicable"};

    /**
     * The view that is reloaded on search and reset; it reads the fields through the getters.
     */
    private final CounterPartiesSearchListView listView;

    /**
     * Each field and combo is built together with the panel, with a 150 by 22 pixel preferred
     * size.
     */
    private final SBTextField beneficiaryNameTxtField = field();
    private final SBTextField surnameTextField = field();
    private final SBTextField beneficiaryTxtField = field();
    private final SBTextField fromCodeTxtField = field();
    private final SBTextField toCodeTxtField = field();
    private final SBTextField accountNumberTxtfield = field();
    private final SBTextField accountTypeTxtField = field();
    private final SBTextField cdiNumberTxtField = field();
    private final SBTextField bankNameTxtField = field();
    private final SBTextField sortCodeTxtField = field();
    private final SBTextField bicSwiftTxtField = field();
    private final SBJComboBox countryCmbox = combo();
    private final SBJComboBox nationalityCmbox = combo();
    private final SBJComboBox paymentProfileCmbox = combo();
    private final SBJComboBox paymentCategoryCmbox = combo(PAYMENT_CATEGORIES);
    private final SBJComboBox benificiaryStatusCmbox = combo(STATUSES);
    private final SBJComboBox entityStatusCmbox = combo(ENTITY_STATUSES);
    private final SBI18NButton searchBtn = new SBI18NButton("INIsearch");
    private final SBI18NButton resetBtn = new SBI18NButton("INIreset");

    public SearchPanel(CounterPartiesSearchListView listView) {
        this.listView = listView;
        setBorder(new SBI18NTitledBorder(BorderFactory.createEtchedBorder(), "INIsearchBeneficiaries"));
        FluentGridBagHelper helper = new FluentGridBagHelper(this);
        // Five label and field pairs per row over four rows, with the insets and anchor set once
        // at the start of the chain. The two buttons end the last row.
        helper.insets(2, 5, 2, 5).anchorNW()
            .add(labelled("INIbeneficiaryName", beneficiaryNameTxtField)).add(labelled("INIsurname", surnameTextField))
            .add(labelled("INIbeneficiaryCode", beneficiaryTxtField)).add(labelled("INIfromCode", fromCodeTxtField))
            .add(labelled("INItoCode", toCodeTxtField))
            .newRow()
            .add(labelled("INIaccountNumber", accountNumberTxtfield)).add(labelled("INIaccountType", accountTypeTxtField))
            .add(labelled("PAY_INICompanyId", cdiNumberTxtField)).add(labelled("INIbankName", bankNameTxtField))
            .add(labelled("INIsortCode", sortCodeTxtField))
            .newRow()
            .add(labelled("INIbicSwift", bicSwiftTxtField)).add(labelled("INIcountryRegion", countryCmbox))
            .add(labelled("INInationality", nationalityCmbox)).add(labelled("INIpaymentType", paymentProfileCmbox))
            .add(labelled("INIpaymentCategory", paymentCategoryCmbox))
            .newRow()
            .add(labelled("INIstatus", benificiaryStatusCmbox)).add(labelled("INIentityStatus", entityStatusCmbox))
            .add(searchBtn).add(resetBtn);
        searchBtn.addActionListener(e -> search());
        // Reset empties every text field and clears every combo selection before searching, so the
        // list reloads with no criteria.
        resetBtn.addActionListener(e -> {
            for (SBTextField text : new SBTextField[] {beneficiaryNameTxtField, surnameTextField, beneficiaryTxtField,
                fromCodeTxtField, toCodeTxtField, accountNumberTxtfield, accountTypeTxtField, cdiNumberTxtField,
                bankNameTxtField, sortCodeTxtField, bicSwiftTxtField}) {
                text.setText("");
            }
            for (SBJComboBox combo : new SBJComboBox[] {countryCmbox, nationalityCmbox, paymentProfileCmbox,
                paymentCategoryCmbox, benificiaryStatusCmbox, entityStatusCmbox}) {
                combo.setSelectedIndex(-1);
            }
            search();
        });
    }

    private void search() {
        listView.resetMessage();
        listView.reloadDataOnScreen();
    }

    private static SBTextField field() {
        SBTextField field = new SBTextField();
        field.setPreferredSize(new Dimension(150, 22));
        return field;
    }

    /**
     * With no keys the combo starts empty, to be filled later; either way the -1 selection leaves
     * nothing chosen.
     */
    private static SBJComboBox combo(String... textKeys) {
        SBJComboBox combo = new SBJComboBox();
        combo.setPreferredSize(new Dimension(150, 22));
        for (String key : textKeys) {
            combo.addItem(Internationalizer.getInstance().retrieveValue(key));
        }
        combo.setSelectedIndex(-1);
        return combo;
    }

    private static SimpleField labelled(String labelKey, JComponent component) {
        // The text key serves both as the label's key and as the field's last argument.
        return new SimpleField(labelKey, component, false, FillBehavior.NONE, labelKey);
    }

    /** Offers the countries: as countries of the bank, and by name as nationalities. */
    public void setCountry(List<CountryTO> countries) {
        // Both combos are emptied first, so calling again replaces the lists rather than adding to
        // them. The country combo holds the CountryTO objects, while the nationality combo holds
        // only their names.
        countryCmbox.removeAllItems();
        nationalityCmbox.removeAllItems();
        for (CountryTO country : countries) {
            countryCmbox.addItem(country);
            nationalityCmbox.addItem(country.getCountryName());
        }
        countryCmbox.setSelectedIndex(-1);
        nationalityCmbox.setSelectedIndex(-1);
    }

    /** Offers the customer's payment types by name. */
    public void setPaymentProfiles(List<CustomerPaymentProfileTO> paymentProfiles) {
        // Emptied first, so a new list replaces the old one. Only names are added, so what is read
        // back from the combo is a name.
        paymentProfileCmbox.removeAllItems();
        for (CustomerPaymentProfileTO profile : paymentProfiles) {
            paymentProfileCmbox.addItem(profile.getCustomerPaymentProfileName());
        }
        paymentProfileCmbox.setSelectedIndex(-1);
    }

    /**
     * The category the search is narrowed to, as an export names it: company for CDI, the
     * category's own text for the others, all when none is chosen.
     */
    public String getSelectedBeneficiaryType() {
        // Example: no choice gives the translated all text, and the third entry, CDI, gives the
        // company text. The first entry gives the domestic-only text exactly as the combo shows
        // it.
        if (paymentCategoryCmbox.getSelectedIndex() == -1) {
            return Internationalizer.getInstance().retrieveValue("INIall");
        }
        if (paymentCategoryCmbox.getSelectedIndex() == 2) {
            return Internationalizer.getInstance().retrieveValue("PAY_INIcompany");
        }
        return paymentCategoryCmbox.getSelectedItem().toString();
    }

    public SBTextField getBeneficiaryNameTxtField() {
        return beneficiaryNameTxtField;
    }

    public SBTextField getSurnameTextField() {
        return surnameTextField;
    }

    public SBTextField getBeneficiaryTxtField() {
        return beneficiaryTxtField;
    }

    public SBTextField getFromCodeTxtField() {
        return fromCodeTxtField;
    }

    public SBTextField getToCodeTxtField() {
        return toCodeTxtField;
    }

    public SBTextField getAccountNumberTxtfield() {
        return accountNumberTxtfield;
    }

    public SBTextField getAccountTypeTxtField() {
        return accountTypeTxtField;
    }

    public SBTextField getCdiNumberTxtField() {
        return cdiNumberTxtField;
    }

    public SBTextField getBankNameTxtField() {
        return bankNameTxtField;
    }

    public SBTextField getSortCodeTxtField() {
        return sortCodeTxtField;
    }

    public SBTextField getBicSwiftTxtField() {
        return bicSwiftTxtField;
    }

    public SBJComboBox getCountryCmbox() {
        return countryCmbox;
    }

    public SBJComboBox getNationalityCmbox() {
        return nationalityCmbox;
    }

    public SBJComboBox getPaymentProfileCmbox() {
        return paymentProfileCmbox;
    }

    public SBJComboBox getPaymentCategoryCmbox() {
        return paymentCategoryCmbox;
    }

    public SBJComboBox getBenificiaryStatusCmbox() {
        return benificiaryStatusCmbox;
    }

    public SBJComboBox getEntityStatusCmbox() {
        return entityStatusCmbox;
    }

    /** Search, the button that reloads the list with the fields' values. */
    public SBI18NButton getSearchBtn() {
        return searchBtn;
    }
}
