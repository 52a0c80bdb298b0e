/*
 * Holds the debit side of a payment being edited: the paying account picked from a combo table,
 * the transfer currency, the debit reference, the short name, and the IBAN and amount shown
 * read-only. All account getters read the selected table row through selected(), so they reflect
 * whatever row is chosen at the moment of the call. The setPrevious methods copy the current
 * account and currency into the previous fields, and reset() clears them. validatePanel and
 * prepareDebitTransactionPayFromDetailsforTPP read the same widgets and rule fields, so whatever
 * validates is also what gets written to the debit transaction.
 */
package za.co.sb.payments.client.instructions.view.tpp;

import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import za.co.sb.core.client.components.combobox.SBComboTable3;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;

/**
 * The "pay from" part of a payment screen: the ordering account (a combo table of the accounts the
 * payment type pays from), the transfer currency, the debit reference, the short name, the
 * account's IBAN and the debit amount. It remembers the account and currency chosen before the
 * current ones, so a change the user declines can be undone.
 */
public class EditablePaymentFromPanel extends SBPanel {

    private static final long serialVersionUID = 1L;

    public static final String ACCOUNT_TABLE = "pay_debitAccountTable.xml";

    /**
     * Created on first use by its getter, which the constructor already calls; other code should
     * go through getAccountNumberComboTable() rather than this field.
     */
    private SBComboTable3 accountNumberComboTable;
    private final SBJComboBox transferCurrencyCmbox = new SBJComboBox();
    private final SBTextField debitReferenceTxt = new SBTextField("txtDebitReference");
    private final SBI18NLabel debitReferenceLbl = new SBI18NLabel("INIdebitReference");
    private final SBI18NLabel mandatoryDebitReferenceLbl = new SBI18NLabel("INIdebitReferenceMandatory");
    private final SBLabel debitAmountTxt = new SBLabel();
    private final SBI18NLabel ibanLbl = new SBI18NLabel("INIiban");
    private final SBLabel ibanTxt = new SBLabel();
    private final SBJComboBox shortNameCbx = new SBJComboBox();
    private final SBI18NLabel shortNameLbl = new SBI18NLabel("PAY_INIshortName");
    private final SBI18NLabel mandatoryShortNameLbl = new SBI18NLabel("PAY_INIshortNameMandatory");

    /**
     * A model row index, converted from the view row, so it still names the same account if the
     * table's view order differs; -1 means no account was remembered.
     */
    private int previouslySelectedAccountRowIndx = -1;
    /**
     * These previous values change only through the setPrevious methods, setAccountNumber and
     * populateDetails, and reset() nulls them.
     */
    private String previouslySelectedTransferCurrency;
    private String previousSelectedBankBic;
    private String previousCurrencyCode;
    private String previousAccountNumber;
    /**
     * When set, validatePanel requires a posting option, and a read-only reference field sends
     * this rule as the debit description instead of the field's text.
     */
    private String debitReferenceRule;
    /**
     * The first non-empty reference shown, or whatever populateDetails loads; it stays until
     * reset() or populateDetails replaces it.
     */
    private String initialDebitRef;
    private String selectedAccountTypeCode;
    private String selectedAccountGroup;
    private boolean shortNameRequiredAtInstrument;
    /**
     * Both options use -1 for none chosen; validatePanel reads only the posting option.
     */
    private int postingOptionSelected = -1;
    private int fundingOptionSelected = -1;

    public EditablePaymentFromPanel() {
        setLayout(new GridBagLayout());
        FluentGridBagHelper helper = new FluentGridBagHelper(this).insets(2, 5, 2, 5).anchorNW().fillNone();
        // The order of the add calls fixes the grid: the account and currency on the first row,
        // the reference and debit amount on the second, the short name and IBAN on the third. The
        // plain and mandatory labels of a pair take neighbouring cells, and only one of them is
        // shown at a time.
        helper.add(new SBI18NLabel("INIaccountNumber")).add(getAccountNumberComboTable())
            .add(new SBI18NLabel("INItransferCurrency")).add(transferCurrencyCmbox).newRow()
            .add(debitReferenceLbl).add(mandatoryDebitReferenceLbl).add(debitReferenceTxt)
            .add(new SBI18NLabel("INIdebitAmount")).add(debitAmountTxt).newRow()
            .add(shortNameLbl).add(mandatoryShortNameLbl).add(shortNameCbx).add(ibanLbl).add(ibanTxt);
        // Both mandatory markers start hidden, so fields start optional; the IBAN pair stays
        // hidden until a caller shows it through its getters.
        mandatoryDebitReferenceLbl.setVisible(false);
        mandatoryShortNameLbl.setVisible(false);
        ibanLbl.setVisible(false);
        ibanTxt.setVisible(false);
    }

    public SBComboTable3 getAccountNumberComboTable() {
        if (accountNumberComboTable == null) {
            accountNumberComboTable = new SBComboTable3(new ArrayList<Data>(), ACCOUNT_TABLE, 0, 8);
        }
        return accountNumberComboTable;
    }

    /** The accounts offered, as rows of the account table; nothing is chosen after. */
    public void populateAccountTable(List<Data> accounts) {
        getAccountNumberComboTable().setTableData(accounts);
        // Clearing both the selection and the remembered row keeps an old row index from pointing
        // into the new list.
        getAccountNumberComboTable().setSelectedIndex(-1);
        previouslySelectedAccountRowIndx = -1;
    }

    private HashMap<String, Object> selectedAccount() {
        // The selected row as a map keyed by column names such as "AccountID" and "CurrencyCode";
        // every account getter below reads through it.
        return getAccountNumberComboTable().getSelectedRowValues();
    }

    private String selected(String key) {
        // Returns null when the key is absent or its value is null; any other value is turned into
        // its toString form.
        Object value = selectedAccount().get(key);
        return value == null ? null : value.toString();
    }

    public Long getSelectedAccountId() {
        String id = selected("AccountID");
        // The id is parsed from its text, so a value that is not a whole number throws
        // NumberFormatException instead of returning null.
        return id == null ? null : Long.valueOf(id);
    }

    public String getSelectedAccountNumber() {
        return selected("AccountNumber");
    }

    public String getSelectedAccountCurrency() {
        return selected("CurrencyCode");
    }

    /** The currency the account is kept in: its base currency, else its own currency. */
    public String getSelectedAccountBaseCurrency() {
        // For example, a base currency of "USD" with an account currency of "ZAR" gives "USD";
        // with no base currency it gives "ZAR".
        String base = selected("BaseCurrencyCode");
        return base != null ? base : getSelectedAccountCurrency();
    }

    public String getSelectedAccountBankCode() {
        return selected("BicCode");
    }

    /** The country of the account's bank: the account's country, else positions 5-6 of its BIC. */
    public String getSelectedAccountBankCountryCode() {
        String country = selected("CountryCode");
        String bic = getSelectedAccountBankCode();
        // BICs carry the country in their fifth and sixth characters, so "AAAABBCC" gives "BB".
        // The length check keeps a shorter code from throwing and leaves the country null.
        if (country == null && bic != null && bic.length() >= 6) {
            country = bic.substring(4, 6);
        }
        return country;
    }

    public String getSelectedAccountIBAN() {
        return selected("Iban");
    }

    /**
     * Selects the account of that number; false when the accounts offered hold none of that
     * number.
     */
    public boolean setAccountNumber(String accountNumber) {
        SBComboTable3 combo = getAccountNumberComboTable();
        // Scans the rows in order and picks the first one whose "AccountNumber" equals the given
        // number; a null number never matches, so the method returns false.
        for (int row = 0; row < combo.getItemCount(); row++) {
            Data data = combo.getScrollableTable().getSBTable3().getDataForRow(row);
            if (accountNumber != null && accountNumber.equals(data.getValue("AccountNumber"))) {
                combo.setSelectedRow(row);
                // Recording the match as the previous account means a change the user declines
                // later returns to this account.
                setPreviousSelectedAccountRowIdx();
                return true;
            }
        }
        return false;
    }

    /** Remembers the account now chosen (its model row, number, BIC and currency) as the previous one. */
    public void setPreviousSelectedAccountRowIdx() {
        int row = getAccountNumberComboTable().getScrollableTable().getSBTable3().getSelectedRow();
        // getSelectedRow gives -1 when nothing is selected; that is kept as -1 and not passed to
        // the view-to-model conversion.
        previouslySelectedAccountRowIndx = row < 0 ? -1
                : getAccountNumberComboTable().getScrollableTable().getSBTable3().convertRowIndexToModel(row);
        previousAccountNumber = getSelectedAccountNumber();
        previousSelectedBankBic = getSelectedAccountBankCode();
        previousCurrencyCode = getSelectedAccountCurrency();
    }

    public int getPreviouslySelectedAccountRowIndx() {
        return previouslySelectedAccountRowIndx;
    }

    public String getPreviousAccountNumber() {
        return previousAccountNumber;
    }

    public String getPreviousSelectedBankBic() {
        return previousSelectedBankBic;
    }

    public String getPreviousCurrencyCode() {
        return previousCurrencyCode;
    }

    public SBJComboBox getTransferCurrencyCmbox() {
        return transferCurrencyCmbox;
    }

    /** The currencies offered; the one chosen before stays chosen where it is still offered. */
    public void populateTransferCurrencies(Set<String> currencies) {
        // Captured before the items are removed, because removing them drops the selection.
        Object chosen = transferCurrencyCmbox.getSelectedItem();
        transferCurrencyCmbox.removeAllItems();
        if (currencies != null) {
            for (String currency : currencies) {
                transferCurrencyCmbox.addItem(currency);
            }
        }
        transferCurrencyCmbox.setSelectedItem(chosen);
        // For example, with "USD" chosen and the new set {"EUR", "ZAR"}, the selection is cleared;
        // with {"USD", "EUR"} it stays on "USD". No set or no earlier choice also leaves nothing
        // chosen.
        if (chosen == null || currencies == null || !currencies.contains(chosen.toString())) {
            transferCurrencyCmbox.setSelectedIndex(-1);
        }
    }

    public String getSelectedTransferCurrency() {
        Object currency = transferCurrencyCmbox.getSelectedItem();
        return currency == null ? null : currency.toString();
    }

    public String getTransferCurrency() {
        return getSelectedTransferCurrency();
    }

    public String getPreviouslySelectedTransferCurrency() {
        return previouslySelectedTransferCurrency;
    }

    public void setPreviousSelectedTransferCurrency() {
        previouslySelectedTransferCurrency = getSelectedTransferCurrency();
    }

    /** A payment is not domestic when its transfer currency is not the account's own. */
    public Boolean getNonDomestic() {
        String currency = getSelectedAccountCurrency();
        String transfer = getSelectedTransferCurrency();
        // False when either currency is missing, and the comparison ignores case: "ZAR" against
        // "usd" gives true, "ZAR" against "zar" gives false.
        return currency != null && transfer != null && !currency.equalsIgnoreCase(transfer);
    }

    public SBTextField getDebitReferenceTxt() {
        return debitReferenceTxt;
    }

    public void setDebitRefTextWithMode(String text) {
        setDebitRefTextWithMode(text, true);
    }

    /** Shows the debit reference; editable or not. The first one shown is kept as the initial one. */
    public void setDebitRefTextWithMode(String text, boolean editable) {
        debitReferenceTxt.setText(text);
        debitReferenceTxt.setEditable(editable);
        // A later call changes the text and editability shown but not this value, and null or
        // empty text never sets it.
        if (initialDebitRef == null && text != null && !text.isEmpty()) {
            initialDebitRef = text;
        }
    }

    public String getInitialDebitRef() {
        return initialDebitRef;
    }

    public void setDebitReferenceRule(String rule) {
        this.debitReferenceRule = rule;
    }

    public void setVisibleMandatoryDebitReferenceLbl() {
        // validatePanel uses the mandatory label's visibility as the flag for a required
        // reference, so these two methods also switch that check on or off.
        mandatoryDebitReferenceLbl.setVisible(true);
        debitReferenceLbl.setVisible(false);
    }

    public void setVisibleDebitReferenceLbl() {
        mandatoryDebitReferenceLbl.setVisible(false);
        debitReferenceLbl.setVisible(true);
    }

    public SBLabel getDebitAmountTxt() {
        return debitAmountTxt;
    }

    public SBI18NLabel getIbanLbl() {
        return ibanLbl;
    }

    public SBLabel getIbanTxt() {
        return ibanTxt;
    }

    public SBJComboBox getShortNameCbx() {
        return shortNameCbx;
    }

    public void hideShortNameLbls() {
        shortNameLbl.setVisible(false);
        mandatoryShortNameLbl.setVisible(false);
        shortNameCbx.setVisible(false);
    }

    public void setMandatoryShortNameLbl(boolean mandatory) {
        // Shows the combo with exactly one of its two labels; hideShortNameLbls hides all three,
        // which also turns off the short-name check in validatePanel.
        shortNameCbx.setVisible(true);
        mandatoryShortNameLbl.setVisible(mandatory);
        shortNameLbl.setVisible(!mandatory);
    }

    public void setShortNameRequiredAtInstrument(boolean required) {
        this.shortNameRequiredAtInstrument = required;
    }

    /** The index of the posting option chosen in the details (-1: none). */
    public void setPostingOptionSelected(int index) {
        this.postingOptionSelected = index;
    }

    /** The index of the funding option chosen in the details (-1: none). */
    public void setFundingOptionSelected(int index) {
        this.fundingOptionSelected = index;
    }

    public int getFundingOptionSelected() {
        return fundingOptionSelected;
    }

    public String getSelectedAccountTypeCode() {
        return selectedAccountTypeCode;
    }

    public void setSelectedAccountTypeCode(String accountTypeCode) {
        this.selectedAccountTypeCode = accountTypeCode;
    }

    public String getSelectedAccountGroup() {
        return selectedAccountGroup;
    }

    public void setSelectedAccountGroup(String accountGroup) {
        this.selectedAccountGroup = accountGroup;
    }

    /** Clears what was chosen and typed; the accounts offered stay. */
    public void reset() {
        // The debit reference rule, the short-name requirement and which labels are visible are
        // not reset, so they carry over to the next payment.
        getAccountNumberComboTable().setSelectedIndex(-1);
        transferCurrencyCmbox.removeAllItems();
        debitReferenceTxt.setText("");
        debitReferenceTxt.setEditable(true);
        debitAmountTxt.setText("");
        ibanTxt.setText("");
        shortNameCbx.setSelectedIndex(-1);
        previouslySelectedAccountRowIndx = -1;
        previouslySelectedTransferCurrency = null;
        previousAccountNumber = null;
        previousSelectedBankBic = null;
        previousCurrencyCode = null;
        initialDebitRef = null;
        selectedAccountTypeCode = null;
        selectedAccountGroup = null;
        postingOptionSelected = -1;
        fundingOptionSelected = -1;
    }

    /** Adds a message for each field that must be filled and is not. */
    public ArrayList<SBMessage> validatePanel(ArrayList<SBMessage> errorMessages) {
        // Every check runs even after one fails, so all missing fields are reported together and
        // appended to the caller's list, which is returned.
        if (getSelectedAccountId() == null) {
            errorMessages.add(new SBMessage(SBMessage.ERROR, "gERRmandatoryField", new String[] { text("INIaccountNumber") }));
        }
        if (getSelectedTransferCurrency() == null) {
            errorMessages.add(new SBMessage(SBMessage.ERROR, "gERRmandatoryField", new String[] { text("INItransferCurrency") }));
        }
        // The reference counts as required only while its mandatory label is shown; text made only
        // of spaces counts as empty.
        if (mandatoryDebitReferenceLbl.isVisible() && debitReferenceTxt.getText().trim().isEmpty()) {
            errorMessages.add(new SBMessage(SBMessage.ERROR, "gERRmandatoryField", new String[] { text("INIdebitReference") }));
        }
        // A posting option must be chosen whenever a debit reference rule is set, whatever the
        // reference field holds.
        if (debitReferenceRule != null && postingOptionSelected == -1) {
            errorMessages.add(new SBMessage(SBMessage.ERROR, "gERRmandatoryField", new String[] { text("PAY_INIpostingOption") }));
        }
        // The short name is checked only when it is required at instrument level and its combo is
        // visible.
        if (shortNameRequiredAtInstrument && shortNameCbx.isVisible() && shortNameCbx.getSelectedItem() == null) {
            errorMessages.add(new SBMessage(SBMessage.ERROR, "gERRmandatoryField", new String[] { text("PAY_INIshortName") }));
        }
        return errorMessages;
    }

    /** The debit transaction with the account, currencies, reference and short name chosen here. */
    public List<TransactionCRUDTO> prepareDebitTransactionPayFromDetails(TransactionCRUDTO debit) {
        // Wraps the single prepared debit in a list; the debit object passed in is changed in
        // place.
        List<TransactionCRUDTO> debits = new ArrayList<TransactionCRUDTO>();
        debits.add(prepareDebitTransactionPayFromDetailsforTPP(debit));
        return debits;
    }

    public TransactionCRUDTO prepareDebitTransactionPayFromDetailsforTPP(TransactionCRUDTO debit) {
        debit.setAccountKey(getSelectedAccountId());
        debit.setAccountNumber(getSelectedAccountNumber());
        debit.setAccountCurrency(getSelectedAccountCurrency());
        debit.setCurrency(getSelectedTransferCurrency());
        debit.setBicCode(getSelectedAccountBankCode());
        debit.setIban(getSelectedAccountIBAN());
        // With a rule set and a read-only field, the rule goes out as the description; otherwise
        // the text shown goes out. For example, rule "R1" with an editable field holding "Rent"
        // sends "Rent".
        debit.setDescription(debitReferenceRule != null && !debitReferenceTxt.isEditable() ? debitReferenceRule
                : debitReferenceTxt.getText());
        debit.setShortName(shortNameCbx.getSelectedItem() == null ? null : shortNameCbx.getSelectedItem().toString());
        return debit;
    }

    /** Shows what a debit transaction holds: its currency, reference and short name. */
    public void populateDetails(TransactionCRUDTO debit) {
        // Only the currency, reference and short name are loaded; the account must be selected
        // separately, for example with setAccountNumber.
        transferCurrencyCmbox.setSelectedItem(debit.getCurrency());
        // Recording the loaded currency as the previous one lets a declined currency change fall
        // back to it.
        setPreviousSelectedTransferCurrency();
        debitReferenceTxt.setText(debit.getDescription());
        // Unlike setDebitRefTextWithMode, this overwrites the initial reference every time, even
        // with null.
        initialDebitRef = debit.getDescription();
        if (debit.getShortName() != null) {
            // When the debit has no short name, the current selection is left unchanged.
            shortNameCbx.setSelectedItem(debit.getShortName());
        }
    }

    private static String text(String key) {
        // Turns a label key into the text shown, used as the field name inside each
        // mandatory-field message.
        return za.co.sb.core.client.internationalizer.Internationalizer.getInstance().retrieveValue(key);
    }
}
