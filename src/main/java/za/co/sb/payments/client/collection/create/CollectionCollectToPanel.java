/*
 * A panel that captures where a collection instruction is paid: the account chosen from a combo
 * table, the transfer currency, the collection model, the short name, the credit reference and the
 * total collected. Callers fill it, populateCreditAccountTable first and then the currencies and
 * other combos. They read it back through the account getters, validatePanel and
 * prepareCreditTransaction, which copies the selection into the credit transaction. The panel
 * remembers the previous account row, bank BIC and currency so callers can tell a real change from
 * a repeat. It also keeps the credit reference rule to tell its grey example from typed text, and
 * reset empties all of this.
 */
package za.co.sb.payments.client.collection.create;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.UIManager;

import za.co.sb.core.client.components.combobox.SBComboTable3;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.client.paymenttypes.StatementReferenceUtil;
import za.co.sb.payments.collectionservice.cva.to.AddressTO;
import za.co.sb.payments.collectionservice.cva.to.TransactionCRUDTO;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverCollection;

/**
 * The collect-to row of a collection instruction: the account the collection is paid into (picked
 * from the collection type's accounts), the transfer currency, the collection model, the short
 * name and the credit reference on the account's statement, and the total collected.
 */
public class CollectionCollectToPanel extends SBPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty. populateCreditAccountTable supplies its rows, which are Data records read by
     * key through selectedAccount.
     */
    private final SBComboTable3 accountNumberComboTable = new SBComboTable3(new ArrayList<>(), "pay_collectToAccountTable.xml", 0, 6);
    private final SBI18NLabel transferCurrencyLbl = new SBI18NLabel("INItransferCurrency", true, 0);
    private final SBJComboBox transferCurrencyComboBox = new SBJComboBox();
    private final SBI18NLabel collectionModelLbl = new SBI18NLabel("PAY_INIcollectionModel");
    private final SBJComboBox collectionModelComboBox = new SBJComboBox();
    private final SBI18NLabel shortNameLbl = new SBI18NLabel("PAY_INIshortName");
    /**
     * Two labels share each of the short name and credit reference columns, one plain and one
     * marked mandatory. The setters below show one of each pair.
     */
    private final SBI18NLabel mandatoryShortNameLbl = new SBI18NLabel("PAY_INIshortName", true, 0);
    private final SBJComboBox shortNameCbx = new SBJComboBox();
    private final SBI18NLabel creditReferenceLbl = new SBI18NLabel("PAY_INIcreditReference");
    private final SBI18NLabel mandatoryCreditReferenceLbl = new SBI18NLabel("PAY_INIcreditReference", true, 0);
    private final SBTextField statementReferenceTxt = new SBTextField("statementReference");
    private final SBLabel totColAmountTxt = new SBLabel();

    /**
     * -1 means no account is remembered. It is set by setPreviousSelectedAccountRowIdx and cleared
     * by reset.
     */
    private int previouslySelectedAccountRowIndx = -1;
    private String previousSelectedBankBic;
    private String previouslySelectedTransferCurrency;
    private int postingOptionSelected = -1;
    private boolean shortNameRequiredAtInstrument;
    private boolean mozFeatureEnabled;
    /** The rule of the credit reference: the field shows its example until the user types over it. */
    private String creditReferenceRule;
    /** The credit reference the instruction being edited came with. */
    private String initialCreditRef;

    public CollectionCollectToPanel() {
        setBorder(new za.co.sb.core.client.components.border.SBI18NMandatoryTitledBorder("PAY_INIcollectTo"));
        statementReferenceTxt.setColumns(25);
        FluentGridBagHelper helper = new FluentGridBagHelper(this);
        // Lays out two grid rows: all labels on the first, their inputs on the second. The short
        // name and reference inputs span two cells each, under their plain and mandatory label
        // columns, and the total takes the spare width.
        helper.anchorNW().insets(2, 5, 2, 5).add(new SBI18NLabel("INIaccountNumber", true, 0)).add(transferCurrencyLbl)
                .add(collectionModelLbl).add(shortNameLbl).add(mandatoryShortNameLbl).add(creditReferenceLbl)
                .add(mandatoryCreditReferenceLbl).add(new SBI18NLabel("PAY_INItotalCollectionAmount"))
                .newRow().add(accountNumberComboTable).add(transferCurrencyComboBox).add(collectionModelComboBox)
                .gridWidth(2).add(shortNameCbx).gridWidth(2).add(statementReferenceTxt).gridWidth(1).weightX(1f)
                .add(totColAmountTxt);
        // The currency box starts disabled, and the mandatory labels and the collection model
        // column start hidden. Later calls decide what to show.
        transferCurrencyComboBox.setEnabled(false);
        mandatoryShortNameLbl.setVisible(false);
        mandatoryCreditReferenceLbl.setVisible(false);
        collectionModelLbl.setVisible(false);
        collectionModelComboBox.setVisible(false);
    }

    public void setMozFeatureEnabled(boolean mozFeatureEnabled) {
        this.mozFeatureEnabled = mozFeatureEnabled;
    }

    public SBComboTable3 getAccountNumberComboTable() {
        return accountNumberComboTable;
    }

    /** Offers the accounts the resolver's collection type may collect into. */
    public void populateCreditAccountTable(InstrumentResolverCollection instrumentResolver) {
        accountNumberComboTable.setTableData(instrumentResolver.getOrderingAccountsList());
    }

    private Data selectedAccount() {
        int row = accountNumberComboTable.getSelectedIndex();
        // Reads the selected row's Data record from the inner table; returns null when nothing is
        // selected.
        return row < 0 ? null : accountNumberComboTable.getScrollableTable().getSBTable3().getDataForRow(row);
    }

    private String selectedAccountValue(String key) {
        Data account = selectedAccount();
        return account == null ? null : account.getValue(key);
    }

    /** The key of the account selected, or null. */
    public Long getSelectedAccountId() {
        String id = selectedAccountValue("AccountID");
        // The id is stored as text, and Long.valueOf turns it into the key; for example, "1042"
        // becomes 1042.
        return id == null ? null : Long.valueOf(id);
    }

    public String getSelectedAccountNumber() {
        return selectedAccountValue("AccountNumber");
    }

    public String getSelectedAccountCurrency() {
        return selectedAccountValue("CurrencyCode");
    }

    public String getSelectedAccountBaseCurrency() {
        return selectedAccountValue("BaseCurrencyCode");
    }

    /** The BIC of the selected account's bank. */
    public String getSelectedAccountBankCode() {
        return selectedAccountValue("BicCode");
    }

    public String getSelectedBicCode() {
        return getSelectedAccountBankCode();
    }

    public String getSelectedAccountBankCountryCode() {
        return selectedAccountValue("CountryCode");
    }

    /** Whether the selected account is held outside the bank's home market (false where it says nothing). */
    public Boolean getNonDomestic() {
        // Boolean.valueOf gives true only for the text true, in any letter case, so a missing or
        // other value gives false.
        return Boolean.valueOf(selectedAccountValue("NonDomestic"));
    }

    /** Selects the account of the number; false when no account has it. */
    public boolean setAccountNumber(String accountNumber) {
        for (int row = 0; row < accountNumberComboTable.getItemCount(); row++) {
            // Compares the number with each row's item as the combo table reports it. A null
            // number never matches.
            if (accountNumber != null && accountNumber.equals(accountNumberComboTable.getItemAt(row))) {
                // The row is selected only when it is not already, so an account already chosen is
                // left as it is.
                if (accountNumberComboTable.getSelectedIndex() != row) {
                    accountNumberComboTable.setSelectedIndex(row);
                }
                return true;
            }
        }
        return false;
    }

    /** Remembers the account selected now (its model row and BIC) to tell a later change from it. */
    public void setPreviousSelectedAccountRowIdx() {
        int row = accountNumberComboTable.getSelectedIndex();
        // The view row is converted to the model row, so the remembered index does not depend on
        // the view's sort or filter order.
        previouslySelectedAccountRowIndx = row < 0 ? -1
                : accountNumberComboTable.getScrollableTable().getSBTable3().convertRowIndexToModel(row);
        previousSelectedBankBic = getSelectedAccountBankCode();
    }

    public int getPreviouslySelectedAccountRowIndx() {
        return previouslySelectedAccountRowIndx;
    }

    public String getPreviousSelectedBankBic() {
        return previousSelectedBankBic;
    }

    public SBI18NLabel getTransferCurrencyLbl() {
        return transferCurrencyLbl;
    }

    public SBJComboBox getTransferCurrencyComboBox() {
        return transferCurrencyComboBox;
    }

    /** Offers the currencies, in order; none is selected unless there is only one. */
    public void populateTransferCurrencies(Set<String> currencies) {
        transferCurrencyComboBox.removeAllItems();
        // A TreeSet sorts the currencies and drops duplicates; for example, USD, EUR, USD become
        // EUR then USD.
        for (String currency : new TreeSet<>(currencies)) {
            transferCurrencyComboBox.addItem(currency);
        }
        // A single currency keeps the selection the combo gave it. With none or several, the
        // selection is cleared so the user has to choose.
        if (transferCurrencyComboBox.getItemCount() != 1) {
            transferCurrencyComboBox.setSelectedIndex(-1);
        }
        // Enabled only when there is a choice to make, so a single currency stays fixed.
        transferCurrencyComboBox.setEnabled(transferCurrencyComboBox.getItemCount() > 1);
    }

    public String getSelectedTransferCurrency() {
        return (String) transferCurrencyComboBox.getSelectedItem();
    }

    public String getPreviouslySelectedTransferCurrency() {
        return previouslySelectedTransferCurrency;
    }

    /** Remembers the currency selected now to tell a later change from it. */
    public void setPreviousSelectedTransferCurrency() {
        previouslySelectedTransferCurrency = getSelectedTransferCurrency();
    }

    public void enableTranferCurrency(boolean enable) {
        transferCurrencyComboBox.setEnabled(enable);
    }

    public SBJComboBox getCollectionModelComboBox() {
        return collectionModelComboBox;
    }

    public SBI18NLabel getCollectionModelLbl() {
        return collectionModelLbl;
    }

    public SBJComboBox getShortNameCbx() {
        return shortNameCbx;
    }

    /** Shows the short name's label, marked mandatory when the short name is required. */
    public void setMandatoryShortNameLbl(boolean mandatory) {
        // Exactly one of the two labels is visible after this call.
        shortNameLbl.setVisible(!mandatory);
        mandatoryShortNameLbl.setVisible(mandatory);
    }

    public void hideShortNameLbls() {
        shortNameLbl.setVisible(false);
        mandatoryShortNameLbl.setVisible(false);
    }

    public void setShortNameRequiredAtInstrument(boolean required) {
        this.shortNameRequiredAtInstrument = required;
    }

    /** The posting option selected on the details row (its index), which the credit reference follows. */
    public void setPostingOptionSelected(int index) {
        this.postingOptionSelected = index;
    }

    public SBTextField getStatementReferenceTxt() {
        return statementReferenceTxt;
    }

    /** The credit reference rule of the collection type for the posting option; null when there is none. */
    public void setCreditReferenceRule(String rule) {
        this.creditReferenceRule = rule;
    }

    public String getInitialCreditRef() {
        return initialCreditRef;
    }

    /** Shows the credit reference typed by the user. */
    public void setCreditRefTextWithMode(String text) {
        setCreditRefTextWithMode(text, true);
    }

    /** Shows the credit reference: typed by the user, or the example of the rule (drawn grey). */
    public void setCreditRefTextWithMode(String text, boolean typed) {
        statementReferenceTxt.setText(text);
        // Typed text uses the look-and-feel's text field colour, while the rule's example is drawn
        // grey.
        statementReferenceTxt.setForeground(typed ? UIManager.getColor("TextField.foreground") : Color.GRAY);
    }

    public void setVisibleCreditReferenceLbl() {
        creditReferenceLbl.setVisible(true);
        mandatoryCreditReferenceLbl.setVisible(false);
    }

    public void setVisibleMandatoryCreditReferenceLbl() {
        creditReferenceLbl.setVisible(false);
        mandatoryCreditReferenceLbl.setVisible(true);
    }

    public SBLabel getTotColAmountTxt() {
        return totColAmountTxt;
    }

    /**
     * Adds the messages of what is missing: the account, the transfer currency and, where the
     * instrument asks for it, the credit reference.
     */
    public List<SBMessage> validatePanel(List<SBMessage> errorMessages, boolean creditReferenceMandatory) {
        // The account and currency checks are exclusive: a missing account reports only the
        // account, and the currency is checked only once an account is selected.
        if (getSelectedAccountId() == null) {
            mandatory(errorMessages, "INIaccountNumber");
            accountNumberComboTable.setInError("gERRmandatoryField",
                    new String[] {Internationalizer.getInstance().retrieveValue("INIaccountNumber")});
        } else if (getSelectedTransferCurrency() == null) {
            mandatory(errorMessages, "INItransferCurrency");
            transferCurrencyComboBox.setInError("gERRmandatoryField",
                    new Object[] {Internationalizer.getInstance().retrieveValue("INItransferCurrency")});
        }
        // A reference made only of spaces counts as empty. This check runs only when the caller
        // says a reference is needed.
        if (creditReferenceMandatory && statementReferenceTxt.getText().trim().isEmpty()) {
            mandatory(errorMessages, "PAY_INIcreditReference");
            statementReferenceTxt.setInError("gERRmandatoryField",
                    new Object[] {Internationalizer.getInstance().retrieveValue("PAY_INIcreditReference")});
        }
        return errorMessages;
    }

    /**
     * The field's translated label is the message's only parameter.
     */
    private static void mandatory(List<SBMessage> errorMessages, String fieldKey) {
        errorMessages.add(new SBMessage(SBMessage.ERROR, "gERRmandatoryField", Internationalizer.getInstance().retrieveValue(fieldKey)));
    }

    /**
     * The credit transaction into the selected account: its key, number, currencies and bank,
     * the short name and the credit reference (the rule itself while the field shows its example,
     * so the server fills it in).
     */
    public TransactionCRUDTO prepareCreditTransaction(TransactionCRUDTO credit) {
        credit.setAccountKey(getSelectedAccountId());
        credit.setAccountNumber(getSelectedAccountNumber());
        credit.setCurrency(getSelectedTransferCurrency());
        credit.setAccountCurrency(getSelectedAccountCurrency());
        credit.setBankCode(getSelectedAccountBankCode());
        credit.setShortName((String) shortNameCbx.getSelectedItem());
        String reference = statementReferenceTxt.getText().trim();
        // If the field still shows exactly the rule's example text, the rule itself is sent in
        // place of the example.
        if (creditReferenceRule != null && reference.equals(StatementReferenceUtil.setStatementReferenceExample(creditReferenceRule))) {
            reference = creditReferenceRule;
        }
        // A blank reference is sent as null rather than an empty string.
        credit.setDescription(reference.isEmpty() ? null : reference);
        // Only the country code of the bank's address is set, taken from the selected account.
        AddressTO bankAddress = new AddressTO();
        bankAddress.setCountryCode(getSelectedAccountBankCountryCode());
        credit.setBankAddressTO(bankAddress);
        return credit;
    }

    /** Shows the credit transaction of an instruction being edited: its credit reference. */
    public void populateDetails(TransactionCRUDTO credit) {
        // The reference is kept so getInitialCreditRef can return it, and is shown as typed text;
        // a null reference shows as empty.
        initialCreditRef = credit.getDescription();
        setCreditRefTextWithMode(initialCreditRef == null ? "" : initialCreditRef);
    }

    /** Empties the row for a new capture. */
    public void reset() {
        // Clears errors first, then every selection, remembered value and rule, so the next
        // capture starts without anything left from the last one.
        resetError();
        accountNumberComboTable.setSelectedIndex(-1);
        previouslySelectedAccountRowIndx = -1;
        previousSelectedBankBic = null;
        transferCurrencyComboBox.removeAllItems();
        transferCurrencyComboBox.setEnabled(false);
        previouslySelectedTransferCurrency = null;
        collectionModelComboBox.removeAllItems();
        shortNameCbx.removeAllItems();
        setCreditRefTextWithMode("");
        creditReferenceRule = null;
        initialCreditRef = null;
        totColAmountTxt.setText("");
    }

    public void resetError() {
        accountNumberComboTable.resetError();
        transferCurrencyComboBox.resetError();
        statementReferenceTxt.resetError();
    }
}
