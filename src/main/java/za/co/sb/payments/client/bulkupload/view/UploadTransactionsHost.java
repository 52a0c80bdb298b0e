/*
 * A screen component that leads the user through four dependent combo boxes, each filling the
 * next: payment type, debit account, transfer currency and service level. It also lists the
 * transactions an upload returns. Payment types come from the server at initialisation, and
 * picking one asks the server for its accounts and an instrument resolver. The account's
 * instruments give the currencies, and the resolver gives the service levels for that account and
 * currency. The upload button is enabled only while a service level is selected. Other code reads
 * the selections through the public getters and returns the uploaded transactions through
 * setUploadedTxList.
 */
package za.co.sb.payments.client.bulkupload.view;

import java.awt.GridBagLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.common.to.StringParamQueryTO;
import za.co.sb.payments.client.instrumentresolver.InstrumentFactory;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverThirdParty;
import za.co.sb.payments.instructionservice.to.CustomerPaymentProfileTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.PaymentAccountQueryTO;
import za.co.sb.payments.instructionservice.to.PaymentAccountTO;
import za.co.sb.payments.instructionservice.to.PaymentProfileListTO;
import za.co.sb.payments.instructionservice.to.SetupPaymentScreenTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;

/**
 * Holds the upload of a payment's transactions in place of the payment screen it belongs to: the
 * payment type, the account paid from, the transfer currency and the service level, as the server
 * gives them, are handed to the upload popup, and the transactions it hands back are listed.
 */
public class UploadTransactionsHost extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    public static final String UPLOAD_ACTION = "UploadTransactions";

    /**
     * These are message keys for the table headings, translated during layout. Their order matches
     * the values setUploadedTxList puts in each row.
     */
    private static final String[] COLUMNS = { "INIbeneficiaryName", "INIaccountNumber", "INIsortCode",
        "INItransferAmount", "PAY_INIUploadBenRef" };

    private final SBJComboBox paymentTypeCmbox = new SBJComboBox();
    private final SBJComboBox accountCmbox = new SBJComboBox();
    private final SBJComboBox currencyCmbox = new SBJComboBox();
    private final SBJComboBox serviceLevelCmbox = new SBJComboBox();
    private final SBNavButton uploadBtn = new SBNavButton(UPLOAD_ACTION, "INIuploadTransactions");
    /**
     * No cell is editable, so the table only displays what setUploadedTxList put there.
     */
    private final DefaultTableModel transactionsModel = new DefaultTableModel(0, COLUMNS.length) {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    /**
     * This list and accounts run parallel to their combo boxes' items, so a selected index picks
     * the matching transfer object.
     */
    private List<CustomerPaymentProfileTO> paymentTypes = new ArrayList<>();
    private List<PaymentAccountTO> accounts = new ArrayList<>();
    /**
     * Stays null until a payment type is picked. showServiceLevels reaches it only once an account
     * is selected, which needs that pick first.
     */
    private InstrumentResolverThirdParty instrumentResolver;
    private List<TransactionCRUDTO> uploadedTxList = new ArrayList<>();

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new GridBagLayout());
        FluentGridBagHelper helper = new FluentGridBagHelper(this);
        helper.insets(5, 10, 5, 10).anchorNW().add(new SBI18NLabel("INIpaymentType")).add(paymentTypeCmbox)
                .add(new SBI18NLabel("INIaccount")).add(accountCmbox);
        helper.newRow().add(new SBI18NLabel("INItransferCurrency")).add(currencyCmbox)
                .add(new SBI18NLabel("INIserviceLevel")).add(serviceLevelCmbox);
        helper.newRow().add(uploadBtn);
        String[] titles = new String[COLUMNS.length];
        for (int i = 0; i < COLUMNS.length; i++) {
            titles[i] = Internationalizer.getInstance().retrieveValue(COLUMNS[i]);
        }
        transactionsModel.setColumnIdentifiers(titles);
        helper.newRow().gridWidth(4).weightX(1).weightY(1).fillBoth()
                .add(new JScrollPane(new JTable(transactionsModel)));
        // Each listener refreshes the box below it, and each refresh calls the one below in turn.
        // One change therefore cascades down to the service level and the button.
        paymentTypeCmbox.addActionListener(e -> showAccounts());
        accountCmbox.addActionListener(e -> showCurrencies());
        currencyCmbox.addActionListener(e -> showServiceLevels());
        // Picking a service level needs only the button updated, not a refresh of any box.
        serviceLevelCmbox.addActionListener(e -> uploadBtn.setEnabled(serviceLevelCmbox.getSelectedIndex() >= 0));
    }

    /** The customer's third-party payment types. */
    @Override
    public Object fetchInitializationData() {
        StringParamQueryTO query = new StringParamQueryTO();
        query.setInputStringParam("ThirdPartyPayment");
        return FlowFactory.getInstance().getFlowController().getTO("UploadPaymentProfileList", query);
    }

    @Override
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        // The button stays off until a service level is selected.
        uploadBtn.setEnabled(false);
        paymentTypes = ((PaymentProfileListTO) dataFromFetch).getPaymentProfiles();
        for (CustomerPaymentProfileTO paymentType : paymentTypes) {
            paymentTypeCmbox.addItem(paymentType.getCustomerPaymentProfileName());
        }
    }

    /** The accounts of the payment type picked, with their instruments, from the server. */
    private void showAccounts() {
        PaymentAccountQueryTO query = new PaymentAccountQueryTO();
        // getPaymentType reads the list at the combo's selected index, so this needs a payment
        // type selected.
        query.setCustomerPaymentProfileKey(getPaymentType().getEntityKey());
        query.setBankingServiceName("ThirdPartyPayment");
        SetupPaymentScreenTO setup = (SetupPaymentScreenTO) FlowFactory.getInstance().getFlowController()
                .getTO("UploadPaymentAccountList", query);
        // The resolver is rebuilt for every payment type and replaces the one
        // getInstrumentResolver returns.
        instrumentResolver = InstrumentFactory.getInstrumentResolverThirdParty(setup);
        accounts = setup.getPaymentAccountListTO().getDebitAccountList();
        // The box is emptied before refilling, keeping it paired with the new accounts list.
        // showCurrencies is then called explicitly, so the boxes below follow the new accounts
        // whatever events the refill fires.
        accountCmbox.removeAllItems();
        for (PaymentAccountTO account : accounts) {
            accountCmbox.addItem(account.getAccountNumber() + " " + account.getAccountName());
        }
        showCurrencies();
    }

    /** The currencies the instruments of the account picked pay in. */
    private void showCurrencies() {
        // A LinkedHashSet drops repeated currencies while keeping the instruments' order; for
        // example, instruments in ZAR, USD, ZAR give ZAR then USD.
        Set<String> currencies = new LinkedHashSet<>();
        if (getAccount() != null) {
            for (InstrumentTO instrument : getAccount().getInstrumentList()) {
                currencies.add(instrument.getTransferCurrency());
            }
        }
        currencyCmbox.removeAllItems();
        for (String currency : currencies) {
            currencyCmbox.addItem(currency);
        }
        showServiceLevels();
    }

    private void showServiceLevels() {
        serviceLevelCmbox.removeAllItems();
        // Levels are asked for only once both an account and a currency are selected. Otherwise
        // the box stays empty and the button is disabled below.
        if (getSelectedAccountId() != null && getSelectedTransferCurrency() != null) {
            for (String level : instrumentResolver.getServiceLevelList(getSelectedAccountId(),
                    getSelectedTransferCurrency(), null, false)) {
                serviceLevelCmbox.addItem(level);
            }
        }
        uploadBtn.setEnabled(serviceLevelCmbox.getSelectedIndex() >= 0);
    }

    private CustomerPaymentProfileTO getPaymentType() {
        return paymentTypes.get(paymentTypeCmbox.getSelectedIndex());
    }

    private PaymentAccountTO getAccount() {
        int index = accountCmbox.getSelectedIndex();
        return index < 0 ? null : accounts.get(index);
    }

    public Long getSelectedAccountId() {
        // Null when no account is selected, which showServiceLevels uses to skip the resolver.
        return getAccount() == null ? null : getAccount().getAccountID();
    }

    public String getSelectedTransferCurrency() {
        return (String) currencyCmbox.getSelectedItem();
    }

    public String getSelectedServiceLevel() {
        return (String) serviceLevelCmbox.getSelectedItem();
    }

    public String getOrderingAccCountryCode() {
        return getAccount() == null ? null : getAccount().getCountryCode();
    }

    public InstrumentResolverThirdParty getInstrumentResolver() {
        return instrumentResolver;
    }

    public Boolean getPayAlertsEnabledCPT() {
        // A null flag on the payment type counts as false.
        return Boolean.TRUE.equals(getPaymentType().getPayAlertsEnabled());
    }

    public Long getAgreementKey() {
        return getPaymentType().getAgreementKey();
    }

    /** Lists the transactions the upload handed back, with their count and total. */
    public void setUploadedTxList(List<TransactionCRUDTO> uploadedTxList) {
        // The list is kept by reference as given, and the table is emptied before being refilled
        // from it.
        this.uploadedTxList = uploadedTxList;
        transactionsModel.setRowCount(0);
        BigDecimal total = BigDecimal.ZERO;
        for (TransactionCRUDTO transaction : uploadedTxList) {
            // The account column shows the CDI number when there is one, else the account number.
            // The code column likewise prefers the branch sort code over the international bank
            // code.
            transactionsModel.addRow(new Object[] { transaction.getAccountName(),
                transaction.getCdiNumber() != null ? transaction.getCdiNumber() : transaction.getAccountNumber(),
                transaction.getBranchSortCode() != null ? transaction.getBranchSortCode()
                        : transaction.getInternationalBankCode(),
                transaction.getAmount(), transaction.getDescription() });
            // BigDecimal keeps the total exact; amounts of 10.50 and 4.25 give 14.75.
            total = total.add(transaction.getAmount());
        }
        // The message takes the count and the total as its parameters, for example 2 and 14.75 for
        // the amounts above.
        setMessage(new SBMessage(SBMessage.INFORMATION, "PAY_MSGtransactionsUploaded", uploadedTxList.size(), total));
    }

    public List<TransactionCRUDTO> getUploadedTxList() {
        return uploadedTxList;
    }

    public DefaultTableModel getTransactionsModel() {
        return transactionsModel;
    }

    public SBJComboBox getPaymentTypeCmbox() {
        return paymentTypeCmbox;
    }
}
