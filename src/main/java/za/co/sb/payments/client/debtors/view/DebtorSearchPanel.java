/*
 * A form panel that only holds and lays out the search criteria. Callers read the fields through
 * the getters and attach their own handlers to the search and reset buttons. The main grid has the
 * simple criteria on row 0, the show link on row 1, the advanced panel on row 2 and the buttons on
 * row 3. The advanced panel has its own grid, with the hide link inside it. The collection and
 * country combos hold transfer objects after a leading null item, and showAdvanced keeps the
 * panel, the links and panelflag in step.
 */
package za.co.sb.payments.client.debtors.view;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.function.Function;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.combobox.SBI18NComboBoxModel;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.hyperlink.SBI18NHyperLink;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.reference.to.CountryTO;
import za.co.sb.payments.debtorservice.to.CustomerPaymentProfileTO;

/**
 * The debtor search: name, account number, IBAN and collection type, and on request the advanced
 * criteria (debtor code, sort code, BIC, bank name, account type, country and status). The panel
 * flag is set while the advanced criteria are hidden. The blank first choice of a combo filters
 * nothing.
 */
public class DebtorSearchPanel extends SBPanel {

    private static final long serialVersionUID = 1L;

    private final SBTextField debtorNameField = new SBTextField("debtorName");
    private final SBTextField accountNumberField = new SBTextField("accountNumber");
    private final SBTextField ibanField = new SBTextField("iban");
    /**
     * Holds CustomerPaymentProfileTO items after a null. Its renderer casts every non-null item to
     * that type.
     */
    private final SBJComboBox collectionTypeCombo = new SBJComboBox();
    private final SBTextField debtorCodeField = new SBTextField("debtorCode");
    private final SBTextField sortCodeField = new SBTextField("sortCode");
    private final SBTextField bicField = new SBTextField("bic");
    private final SBTextField bankNameField = new SBTextField("bankName");
    private final SBTextField accountTypeField = new SBTextField("accountType");
    /**
     * Holds CountryTO items after a null, each shown by its country name.
     */
    private final SBJComboBox countryCombo = new SBJComboBox();
    /**
     * Its choices are fixed keys shown translated. Index 0 is "INIall", the choice doreset returns
     * to.
     */
    private final SBJComboBox statusCombo = new SBJComboBox(
            new SBI18NComboBoxModel(new String[] {"INIall", "INIactive", "INIinactive"}));
    private final SBI18NButton searchbtn = new SBI18NButton("INIsearch");
    private final SBI18NButton resetbtn = new SBI18NButton("INIreset");
    private final SBI18NHyperLink showAdvancedLink = new SBI18NHyperLink("PAY_INIshowAdvancedSearch");
    private final SBI18NHyperLink hideAdvancedLink = new SBI18NHyperLink("PAY_INIhideAdvancedSearch");
    private final SBPanel advancedPanel = new SBPanel(new GridBagLayout());
    /**
     * Starts true because the advanced panel starts hidden. Only showAdvanced changes it.
     */
    private boolean panelflag = true;

    public DebtorSearchPanel() {
        setLayout(new GridBagLayout());
        setBorder(new SBI18NTitledBorder("PAY_INIsearchDebtor"));
        // The null item is added before any list arrives, so the combo offers the blank choice
        // from the start.
        collectionTypeCombo.addItem(null);
        collectionTypeCombo.setRenderer(renderer(o -> ((CustomerPaymentProfileTO) o).getCustomerPaymentProfileName()));
        countryCombo.addItem(null);
        countryCombo.setRenderer(renderer(o -> ((CountryTO) o).getCountryName()));
        for (SBTextField field : new SBTextField[] {debtorNameField, accountNumberField, ibanField, debtorCodeField,
            sortCodeField, bicField, bankNameField, accountTypeField}) {
            // Every text field gets the same width of 14 columns.
            field.setColumns(14);
        }

        FluentGridBagHelper simple = new FluentGridBagHelper(this);
        simple.x(0).y(0).anchorNW().insets(5, 5, 0, 5)
                .addSimpleField("debtorName", debtorNameField, false, FillBehavior.NONE, "PAY_INIdebtorName")
                .addSimpleField("accountNumber", accountNumberField, false, FillBehavior.NONE, "PAY_INIaccountNum")
                .addSimpleField("iban", ibanField, false, FillBehavior.NONE, "PAY_INIiban")
                .addSimpleField("collectionType", collectionTypeCombo, false, FillBehavior.NONE, "PAY_INIcollectionType");
        // The link, the advanced panel and the button row each start at column 0 and span four
        // cells, below the row of simple fields.
        simple.x(0).y(1).gridWidth(4).add(showAdvancedLink);

        FluentGridBagHelper advanced = new FluentGridBagHelper(advancedPanel);
        advanced.x(0).y(0).anchorNW().insets(0, 0, 0, 5)
                .addSimpleField("debtorCode", debtorCodeField, false, FillBehavior.NONE, "PAY_INIdebtorCode")
                .addSimpleField("sortCode", sortCodeField, false, FillBehavior.NONE, "INIsortCode")
                .addSimpleField("bic", bicField, false, FillBehavior.NONE, "INIbicSwift")
                .addSimpleField("bankName", bankNameField, false, FillBehavior.NONE, "INIbankName");
        advanced.x(0).y(1).insets(5, 0, 0, 5)
                .addSimpleField("accountType", accountTypeField, false, FillBehavior.NONE, "INIaccountType")
                .addSimpleField("country", countryCombo, false, FillBehavior.NONE, "INIcountry")
                .addSimpleField("status", statusCombo, false, FillBehavior.NONE, "INIstatus");
        // The hide link sits inside the advanced panel, so it shows and hides with the panel and
        // needs no visibility call of its own.
        advanced.x(0).y(2).gridWidth(4).add(hideAdvancedLink);
        // Hidden at the start to match panelflag being true.
        advancedPanel.setVisible(false);
        simple.x(0).y(2).gridWidth(4).add(advancedPanel);

        SBPanel buttons = new SBPanel();
        buttons.add(searchbtn);
        buttons.add(resetbtn);
        simple.x(0).y(3).gridWidth(4).add(buttons);

        showAdvancedLink.addActionListener(e -> showAdvanced(true));
        hideAdvancedLink.addActionListener(e -> showAdvanced(false));
    }

    /**
     * panelflag is always the opposite of show: showing sets it false and hiding sets it true. The
     * show link is hidden while the panel shows.
     */
    private void showAdvanced(boolean show) {
        panelflag = !show;
        advancedPanel.setVisible(show);
        showAdvancedLink.setVisible(!show);
        // Changing visibility changes the form's size, so the layout is redone and the panel
        // redrawn.
        revalidate();
        repaint();
    }

    /**
     * Builds a renderer that shows text(value) for each item and a single space for the null
     * choice, so text is never called with null.
     */
    private static DefaultListCellRenderer renderer(Function<Object, String> text) {
        return new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                return super.getListCellRendererComponent(list, value == null ? " " : text.apply(value), index,
                        isSelected, cellHasFocus);
            }
        };
    }

    /** Offers the collection types after the blank choice. */
    public void setCollectionCombo(List<CustomerPaymentProfileTO> collectionTypes) {
        // removeAllItems drops the blank choice too, so it is put back first. The list must not be
        // null.
        collectionTypeCombo.removeAllItems();
        collectionTypeCombo.addItem(null);
        for (CustomerPaymentProfileTO collectionType : collectionTypes) {
            collectionTypeCombo.addItem(collectionType);
        }
    }

    /** Offers the countries after the blank choice. */
    public void setCountryComboList(List<CountryTO> countries) {
        countryCombo.removeAllItems();
        countryCombo.addItem(null);
        for (CountryTO country : countries) {
            countryCombo.addItem(country);
        }
    }

    /** Empties the fields and sets the combos back to their first choice. */
    public void doreset() {
        // The same eight fields the constructor widens; a new text field belongs in both arrays.
        for (SBTextField field : new SBTextField[] {debtorNameField, accountNumberField, ibanField, debtorCodeField,
            sortCodeField, bicField, bankNameField, accountTypeField}) {
            field.setText("");
        }
        // Index 0 is the blank choice for the two data combos and "INIall" for status. The
        // advanced panel's visibility and panelflag are left as they are.
        collectionTypeCombo.setSelectedIndex(0);
        countryCombo.setSelectedIndex(0);
        statusCombo.setSelectedIndex(0);
    }

    /** True while only the simple criteria show. */
    public boolean getPanelflag() {
        return panelflag;
    }

    public SBI18NButton getSearchbtn() {
        return searchbtn;
    }

    public SBI18NButton getResetbtn() {
        return resetbtn;
    }

    public SBTextField getdebtorNameField() {
        return debtorNameField;
    }

    public SBTextField getaccountNumberField() {
        return accountNumberField;
    }

    public SBTextField getibanField() {
        return ibanField;
    }

    public SBJComboBox getcollectionTypeCombo() {
        return collectionTypeCombo;
    }

    public SBTextField getdebtorCodeField() {
        return debtorCodeField;
    }

    public SBTextField getsortCodeField() {
        return sortCodeField;
    }

    public SBTextField getbicField() {
        return bicField;
    }

    public SBTextField getbankNameField() {
        return bankNameField;
    }

    public SBTextField getaccountTypeField() {
        return accountTypeField;
    }

    public SBJComboBox getcountryCombo() {
        return countryCombo;
    }

    public SBJComboBox getstatusCombo() {
        return statusCombo;
    }
}
