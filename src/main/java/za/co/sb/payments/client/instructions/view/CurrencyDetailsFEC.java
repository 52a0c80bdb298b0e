/*
 * Holds a rate field and a quotation combobox for a forward exchange contract.
 * populateQuotationCmbox fills the two currency-pair directions and selects the first.
 * previousQuotationIndex remembers the last selection the caller accepted, so a new choice can be
 * compared against it. resetFEC empties both fields and clears that memory.
 */
package za.co.sb.payments.client.instructions.view;

import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.textfield.SBTextField;

/**
 * The forward exchange contract part of the currency details: the rate agreed and how it is
 * quoted between the transfer and the debit account currency.
 */
public class CurrencyDetailsFEC extends SBPanel {

    private static final long serialVersionUID = 1L;

    private final SBTextField rateTxt = new SBTextField("txtFECRate");
    private final SBJComboBox quotationCmbox = new SBJComboBox();
    /**
     * -1 means no quotations are loaded; otherwise 0 or 1, after populateQuotationCmbox or
     * setPreviousQuotationIndex.
     */
    private int previousQuotationIndex = -1;

    public CurrencyDetailsFEC() {
        new FluentGridBagHelper(this).insets(2, 5, 2, 5).anchorNW().add(new SBI18NLabel("INIexchangeRate"))
            .add(rateTxt).add(new SBI18NLabel("INIquotation")).add(quotationCmbox);
    }

    public SBTextField getRateTxt() {
        return rateTxt;
    }

    public SBJComboBox getQuotationCmbox() {
        return quotationCmbox;
    }

    /** The two ways the rate may be quoted: transfer per debit currency, or debit per transfer currency. */
    public void populateQuotationCmbox(String transferCurrency, String debitCurrency) {
        // Old pairs are removed first so repeated calls never pile up entries. For example, USD
        // and ZAR give USD/ZAR at index 0 and ZAR/USD at index 1.
        quotationCmbox.removeAllItems();
        quotationCmbox.addItem(transferCurrency + "/" + debitCurrency);
        quotationCmbox.addItem(debitCurrency + "/" + transferCurrency);
        quotationCmbox.setSelectedIndex(0);
        previousQuotationIndex = 0;
    }

    public int getPreviousQuotationIndex() {
        return previousQuotationIndex;
    }

    /**
     * Call this after acting on a new selection, so the next change is compared with it.
     */
    public void setPreviousQuotationIndex() {
        previousQuotationIndex = quotationCmbox.getSelectedIndex();
    }

    public void resetFEC() {
        rateTxt.setText("");
        quotationCmbox.removeAllItems();
        previousQuotationIndex = -1;
    }
}
