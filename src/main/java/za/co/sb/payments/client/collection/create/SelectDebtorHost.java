/*
 * Drives a chain of dependent choices that ends in the debtor picker. The result of
 * fetchInitializationData is what setInitializationDataOnScreen casts to fill the collection
 * types. Choosing a type asks the server for its credit accounts and an instrument resolver;
 * choosing an account lists its currencies; choosing a currency lists the resolver's service
 * levels; choosing a service level enables the select button. Each step rebuilds the list right
 * after it and leaves it unselected. Each combo's selected index is used directly as an index into
 * the list it was filled from.
 */
package za.co.sb.payments.client.collection.create;

import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.field.FillBehavior;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.client.instrumentresolver.InstrumentFactory;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverCollection;
import za.co.sb.payments.debtorservice.to.CustomerPaymentProfileTO;
import za.co.sb.payments.debtorservice.to.LongTO;
import za.co.sb.payments.debtorservice.to.PaymentProfileListTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.PaymentAccountQueryTO;
import za.co.sb.payments.instructionservice.to.PaymentAccountTO;
import za.co.sb.payments.instructionservice.to.SetupPaymentScreenTO;

/**
 * Hosts the debtor picker of a collection: the
 * customer's active collection types, the credit accounts of the type chosen and what their
 * instruments allow (as the server gives them), the currency and service level of the collection.
 * The debtors picked are handed back to the main window.
 */
public class SelectDebtorHost extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    /** The action that opens the debtor picker. */
    public static final String SELECT_DEBTOR = "SelectDebtor";

    /**
     * Fired to the flow controller once the picker returns with debtors to add.
     */
    private static final String DEBTORS_PICKED = "DebtorsPicked";

    private final SBJComboBox collectionTypeCombo = new SBJComboBox();
    private final SBJComboBox accountCombo = new SBJComboBox();
    private final SBJComboBox currencyCombo = new SBJComboBox();
    private final SBJComboBox serviceLevelCombo = new SBJComboBox();
    private final SBNavButton selectButton = new SBNavButton(SELECT_DEBTOR, "PAY_INIselectDebtors");
    /**
     * collectionTypes and accounts are held in the order their combos were filled, so a combo's
     * selected index is also the index of its transfer object here; reordering either side would
     * break that mapping.
     */
    private List<CustomerPaymentProfileTO> collectionTypes = new ArrayList<>();
    private List<PaymentAccountTO> accounts = new ArrayList<>();
    /**
     * Replaced on each collection type choice and null while no type is chosen. currencyChosen
     * uses it only once an account is selected, and the accounts are filled in the same step that
     * sets it.
     */
    private InstrumentResolverCollection instrumentResolverCollection;
    /**
     * Set and read only through its accessors; nothing in this class fills it.
     */
    private List<Data> selectedDebtorData;

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new GridBagLayout());
        new FluentGridBagHelper(this).x(0).y(0).anchorNW().insets(5, 5, 5, 5)
                .addSimpleField("collectionType", collectionTypeCombo, true, FillBehavior.NONE, "PAY_INIcollectionType")
                .addSimpleField("creditAccount", accountCombo, true, FillBehavior.NONE, "PAY_INIcreditAccount")
                .addSimpleField("currency", currencyCombo, true, FillBehavior.NONE, "INIcurrency")
                .addSimpleField("serviceLevel", serviceLevelCombo, true, FillBehavior.NONE, "INIserviceLevel")
                .add(selectButton);
        for (SBJComboBox combo : new SBJComboBox[] {collectionTypeCombo, accountCombo, currencyCombo, serviceLevelCombo}) {
            PaymentConstants.setDimension(combo, 200);
        }
        // Disabled until a service level is picked; the serviceLevelCombo listener below enables
        // it on a selection and disables it again when the selection is cleared.
        selectButton.setEnabled(false);
        collectionTypeCombo.addActionListener(e -> collectionTypeChosen());
        accountCombo.addActionListener(e -> accountChosen());
        currencyCombo.addActionListener(e -> currencyChosen());
        serviceLevelCombo.addActionListener(e -> selectButton.setEnabled(serviceLevelCombo.getSelectedIndex() >= 0));
    }

    /** The customer's active collection types. */
    @Override
    public Object fetchInitializationData() {
        LongTO customer = new LongTO();
        customer.setValue(UserSingleton.getCustomerKey());
        return FlowFactory.getInstance().getFlowController().getTO("fetchActiveCollectionTypes", customer);
    }

    @Override
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        collectionTypes = ((PaymentProfileListTO) dataFromFetch).getPaymentProfiles();
        for (CustomerPaymentProfileTO type : collectionTypes) {
            collectionTypeCombo.addItem(type.getCustomerPaymentProfileName());
        }
        // No type is preselected, so no account request is made until the user picks one.
        collectionTypeCombo.setSelectedIndex(-1);
    }

    /** Asks the server for the credit accounts of the collection type and their instruments. */
    private void collectionTypeChosen() {
        // Both are reset before the request, so a cleared type (index -1) leaves the account list
        // empty and the resolver null.
        accounts = new ArrayList<>();
        instrumentResolverCollection = null;
        if (collectionTypeCombo.getSelectedIndex() >= 0) {
            PaymentAccountQueryTO query = new PaymentAccountQueryTO();
            query.setCreditAccountsInd(false);
            // The combo index picks the type's transfer object, which relies on the combo having
            // been filled from collectionTypes in the same order.
            query.setCustomerPaymentProfileKey(collectionTypes.get(collectionTypeCombo.getSelectedIndex()).getEntityKey());
            query.setBankingServiceName("Collection");
            SetupPaymentScreenTO setup = (SetupPaymentScreenTO) FlowFactory.getInstance().getFlowController()
                    .getTO("TPPPaymentAccountList", query);
            instrumentResolverCollection = InstrumentFactory.getInstrumentResolverCollection(setup);
            accounts = setup.getPaymentAccountListTO().getCreditAccountList();
        }
        accountCombo.removeAllItems();
        for (PaymentAccountTO account : accounts) {
            // Each entry is the account number, a space, then the account name: number 123 with
            // name Main shows as "123 Main".
            accountCombo.addItem(account.getAccountNumber() + " " + account.getAccountName());
        }
        accountCombo.setSelectedIndex(-1);
    }

    /** Offers the currencies the account's instruments collect in (the account's own for one that names none). */
    private void accountChosen() {
        // A LinkedHashSet drops repeats and keeps first-seen order: instruments in ZAR, in no
        // named currency and in ZAR again, on an account in USD, offer ZAR then USD.
        Set<String> currencies = new LinkedHashSet<>();
        PaymentAccountTO account = getCreditAccount();
        if (account != null) {
            for (InstrumentTO instrument : account.getInstrumentList()) {
                String currency = instrument.getTransferCurrency();
                currencies.add(currency == null || currency.trim().isEmpty() ? account.getCurrencyCode() : currency);
            }
        }
        currencyCombo.removeAllItems();
        for (String currency : currencies) {
            currencyCombo.addItem(currency);
        }
        currencyCombo.setSelectedIndex(-1);
    }

    /** Offers the service levels of the account's instruments in the currency. */
    private void currencyChosen() {
        serviceLevelCombo.removeAllItems();
        // Needs both an account and a currency; otherwise the list stays empty and the select
        // button cannot be enabled.
        if (getCreditAccount() != null && getTransferCurrency() != null) {
            for (String level : instrumentResolverCollection.getServiceLevelList(getCreditAccountId(), getTransferCurrency(), null)) {
                serviceLevelCombo.addItem(level);
            }
        }
        serviceLevelCombo.setSelectedIndex(-1);
    }

    /** The debtors picked go on to the main window. */
    @Override
    public void notifyReturn(String action) {
        // Any other returned action fires nothing.
        if ("AddSelectedDebtors".equals(action)) {
            FlowFactory.getInstance().getFlowController().fireAction(DEBTORS_PICKED);
        }
    }

    private PaymentAccountTO getCreditAccount() {
        int index = accountCombo.getSelectedIndex();
        // An index of -1 from an empty or cleared combo maps to null, which the getters below pass
        // on.
        return index < 0 ? null : accounts.get(index);
    }

    public InstrumentResolverCollection getInstrumentResolverCollection() {
        return instrumentResolverCollection;
    }

    /**
     * Returns the displayed name, not the type's key; the key is used only inside
     * collectionTypeChosen.
     */
    public String getCollectionProfileName() {
        return (String) collectionTypeCombo.getSelectedItem();
    }

    public Long getCreditAccountId() {
        return getCreditAccount() == null ? null : getCreditAccount().getAccountID();
    }

    public String getCreditAccountCountry() {
        return getCreditAccount() == null ? null : getCreditAccount().getCountryCode();
    }

    public String getTransferCurrency() {
        return (String) currencyCombo.getSelectedItem();
    }

    public String getServiceLevel() {
        return (String) serviceLevelCombo.getSelectedItem();
    }

    /** The collection holds no transactions before its first debtors are picked. */
    public Integer getNoOfTransactions() {
        return 0;
    }

    public List<Data> getSelectedDebtorData() {
        return selectedDebtorData;
    }

    public void setSelectedDebtorData(List<Data> selectedDebtorData) {
        this.selectedDebtorData = selectedDebtorData;
    }
}
