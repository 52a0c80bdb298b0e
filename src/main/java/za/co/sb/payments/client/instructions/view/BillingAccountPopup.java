/*
 * Lists the billing accounts that the fetchBillingAccounts flow returns for the ordering account,
 * one combobox entry per account in the same order. Nothing is selected at first, so Select needs
 * an explicit choice. setOrderingAccountId must be called before the screen fetches its data,
 * since the query carries that key. After a valid Select, the caller reads the chosen account
 * through getNominatedAccountKey or getSelectedAccountData, both of which map the combobox index
 * back into the fetched list.
 */
package za.co.sb.payments.client.instructions.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.DataImpl;
import za.co.sb.core.to.ListTransferObject;
import za.co.sb.payments.instructionservice.to.AccountTO;

/**
 * The account that pays a payment's fees where the account billed so far is overdrawn: one of the
 * customer's accounts in the paying account's currency that the server offers (fetchBillingAccounts).
 */
public class BillingAccountPopup extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    public static final String ACCOUNTS_FLOW = "fetchBillingAccounts";

    private final SBJComboBox accountCmbox = new SBJComboBox();
    /**
     * Fetched accounts; position i is combobox entry i, which selected() relies on.
     */
    private List<AccountTO> accounts = new ArrayList<AccountTO>();
    /**
     * Entity key of the paying account sent to the flow; it is null if the caller set none.
     */
    private Long orderingAccountId;

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        SBPanel fields = new SBPanel();
        new FluentGridBagHelper(fields).insets(2, 5, 2, 5).anchorNW().add(new SBI18NLabel("INIbillingAccount")).add(accountCmbox);
        add(fields, BorderLayout.CENTER);
        SBPanel buttons = new SBPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new SBNavButton("Select", "INIselect"));
        buttons.add(new SBNavButton("Cancel", "INIcancel"));
        add(buttons, BorderLayout.SOUTH);
    }

    @Override
    public Object fetchInitializationData() {
        AccountTO ordering = new AccountTO();
        ordering.setEntityKey(orderingAccountId);
        return FlowFactory.getInstance().getFlowController().getTO(ACCOUNTS_FLOW, ordering);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        accounts = ((ListTransferObject<AccountTO>) dataFromFetch).getList();
        for (AccountTO account : accounts) {
            // Entry text is the domestic account number followed by its currency in brackets, for
            // example 123456789 (ZAR).
            accountCmbox.addItem(account.getDomesticAccountNumber() + " (" + account.getCurrency() + ")");
        }
        // Index -1 clears the default first-item selection, so validation can detect that no
        // account was chosen.
        accountCmbox.setSelectedIndex(-1);
    }

    @Override
    public boolean validateScreen(String action) {
        if ("Select".equals(action) && accountCmbox.getSelectedIndex() < 0) {
            setMessage(new SBMessage(SBMessage.ERROR, "gERRmandatoryField", Internationalizer.getInstance().retrieveValue("INIbillingAccount")));
            return false;
        }
        return true;
    }

    public void setOrderingAccountId(Long orderingAccountId) {
        this.orderingAccountId = orderingAccountId;
    }

    public SBJComboBox getAccountCmbox() {
        return accountCmbox;
    }

    private AccountTO selected() {
        // Valid only after Select has passed validation, since with no selection the index is -1.
        return accounts.get(accountCmbox.getSelectedIndex());
    }

    /** The key of the account picked, as the payment names the account billed. */
    public String getNominatedAccountKey() {
        return String.valueOf(selected().getEntityKey());
    }

    /** The account picked, by the names the payment screens read it. */
    public List<Data> getSelectedAccountData() {
        // Builds one row holding the account under the keys the payment screens read; the sort
        // code is the account's domestic branch identifier.
        Data row = new DataImpl();
        row.addValue("DomesticAccountNumber", selected().getDomesticAccountNumber());
        row.addValue("CurrencyCode", selected().getCurrency());
        row.addValue("BicCode", selected().getSwiftBicCode());
        row.addValue("SortCode", selected().getDomesticBranchIdentifier());
        List<Data> rows = new ArrayList<Data>();
        rows.add(row);
        return rows;
    }
}
