/*
 * A popup that lets the user pick accounts of one agreement to add elsewhere. A caller sets the
 * agreement, the account keys already chosen, the allowed BIC prefixes and the fetch model name.
 * The flow then calls fetchInitializationData to query accounts by agreement key, and
 * setInitializationDataOnScreen to fill the table with those not already chosen and whose BIC is
 * allowed. The search panel calls filterList to narrow the visible rows. The "AddAccounts" action
 * copies the selected rows into selectedAccountData and removes them from the table. Listeners on
 * the table switch the Add and Select All buttons on and off. abortBackEvent blocks leaving while
 * no account has been chosen.
 */
package za.co.sb.payments.client.inwardpaymenttypes.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.RowFilter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;

import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.hyperlink.SBI18NHyperLink;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.components.table.SBTableModel3;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.utils.country.CountryDetails;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.reference.to.CountryTO;
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.inwardpaymenttypeservice.cva.to.AccountInfoListTO;
import za.co.sb.payments.inwardpaymenttypeservice.cva.to.AccountInfoQueryTO;
import za.co.sb.payments.inwardpaymenttypeservice.cva.to.AgreementTO;

/**
 * View for add accounts popup.
 */
public class SelectAccountsPopup extends SBPanel implements ScreenComponent {
    /**
     * Level-1 message key shown whenever the table ends up with no visible rows, after loading or
     * after filtering.
     */
    private static final String MSG_NO_MATCHING_RESULTS = "MSGnoMatchingResults";

    /** Serial version UID. */
    private static final long serialVersionUID = -200635033393470188L;

    /** Use to toggle display of search options. */
    private SBI18NHyperLink searchLink;

    private SBI18NLabel accountListLabel;

    /** Table containing the account list linked to the agreement. */
    private SBScrollableTable3 accountScTable;

    /** Table containing the account list linked to the agreement. */
    private SBTable3 accountTable;

    private SBI18NButton addBtn;

    private SBI18NButton selectAllBtn;

    private SBNavButton closeBtn;

    private AccountSearchPanel searchPanel;

    /**
     * Set by setAgreement; if no agreement is given it stays 0, and 0 is what the fetch query
     * sends.
     */
    private long agreementKey;

    /** Used to record the current display status of search options (defaults to hidden). */
    private boolean searchOptionsDisplayed = false;

    /**
     * Must be set before setInitializationDataOnScreen or abortBackEvent runs, because both
     * dereference it.
     */
    private List<Long> alreadySelectedAccounts;
    /**
     * Null means no BIC restriction; otherwise it holds the allowed eight-character BIC prefixes.
     */
    private transient Set<String> allowedBics = null;

    /**
     * Flow model name that fetchInitializationData passes to the flow controller.
     */
    private String accountFetchModelName;

    private String screenName = "SelectAccountsPopup";

    /**
     * List containing accounts that have been selected on this popup.
     */
    private List<Data> selectedAccountData;

    private AccountInfoListTO accList;
    private static final String TABLE_DESCRIPTOR = "pay_accountList.xml";
    private static final String ERR_LOADING_FAILURE = "ERRloadingFailure";

    private Box filler = Box.createHorizontalBox();
    /**
     * Becomes true on the first "AddAccounts" action and never resets; abortBackEvent reads it.
     */
    private Boolean isAccountAdded = false;

    @Override
    public AbstractCRUDTO getCRUDTO() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initializeScreen() {
    }

    /**
     * Every action clears the message, but only "AddAccounts" does more. The copy must come before
     * the removal, because the removal clears the selection and deletes the very rows the copy
     * reads.
     */
    public void notifyAction(String action) {
        resetMessage();

        if ("AddAccounts".equals(action)) {
            isAccountAdded = true;
            prepareSelectedAccountData();
            removeSelectedAccountsFromList();
        }
    }

    public void setCRUDTO(TransferObject transferObject) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Object fetchInitializationData() {
        AccountInfoQueryTO query = new AccountInfoQueryTO();
        query.setAgreementKey(agreementKey);
        // The inward query is mapped with DozerMapper onto the customer-payment-type query class
        // before the flow controller fetches with it.
        return FlowFactory.getInstance().getFlowController().getTO(accountFetchModelName, DozerMapper.map(query,
                za.co.sb.payments.customerpaymenttypeservice.to.AccountInfoQueryTO.class));
    }

    public void setInitializationDataOnScreen(Object dataFromFetch) {
        // The fetched result is mapped back into the inward AccountInfoListTO whatever its runtime
        // type.
        AccountInfoListTO list = DozerMapper.map(dataFromFetch, AccountInfoListTO.class);

        List<Data> data = new ArrayList<>();
        if (list.getAccounts() != null) {
            list.getAccounts().forEach(acc -> {
                // An account is listed only if its key is not among the already chosen ones and
                // its BIC passes allowBic.
                if (!alreadySelectedAccounts.contains(acc.getAccountKey()) && allowBic(acc.getBic())) {
                    CountryTO country = CountryDetails.getInstance().getCountry(acc.getCountryCode());
                    if (country != null) {
                        acc.setCountryDisplayName(country.getCountryName());
                    }
                    data.add(TransferObjectUtil.returnAsData(acc));
                }
            });

            // The filtered rows replace the table contents, even when none are left.
            getAccountTable().getTableModel().setData(data);

            updateSelectAllButton();

            // Accounts were returned but every one was filtered out, which gets the same message
            // as a list with no accounts at all.
            if (getAccountTable().getRowCount() == 0) {
                SBMessage msg = new SBMessage(1, MSG_NO_MATCHING_RESULTS);
                setMessage(msg);
            }
        } else {
            SBMessage msg = new SBMessage(1, MSG_NO_MATCHING_RESULTS);
            setMessage(msg);
        }
    }

    /**
     * Checks whether the eight-character prefix of the BIC is allowed.
     *
     * @param bic
     *            The BIC to test.
     */
    private boolean allowBic(String bic) {
        // With no allowed set, every BIC passes. Otherwise only the first eight characters are
        // checked, so an 11-character BIC that has a branch code matches on its 8-character
        // prefix. A BIC shorter than eight characters makes substring throw
        // StringIndexOutOfBoundsException.
        boolean returnValue = true;
        if (allowedBics == null) {
            return returnValue;
        } else {
            String prefix = bic.substring(0, 8);

            returnValue = allowedBics.contains(prefix);
        }
        return returnValue;
    }

    public List<Data> getSelectedAccountData() {
        return selectedAccountData;
    }

    /**
     * Collects the data of the selected accounts.
     */
    private void prepareSelectedAccountData() {
        // A fresh list on each call, so an earlier Add's selection is replaced rather than added
        // to.
        selectedAccountData = new ArrayList<>();

        // Get the models indexes for the selected rows.
        for (int index : getAccountTable().getSelectedRowsOnModel()) {
            // The Data object is the table model's own row, so the "shortname" value added next is
            // written into the model row too.
            Data data = getAccountTable().getTableModel().getData().get(index);
            data.addValue("shortname", "");
            selectedAccountData.add(data);
        }

    }

    private void removeSelectedAccountsFromList() {
        // The selected indexes are copied and sorted, then removed from highest to lowest so that
        // each removal leaves the indexes still to be removed unshifted. For example, with rows 2
        // and 5 selected, row 5 goes first and row 2 is still row 2.
        int[] ary = getAccountTable().getSelectedRows();
        int[] selectedRows = Arrays.copyOf(ary, ary.length);
        Arrays.sort(selectedRows);

        getAccountTable().removeSelection();
        for (int index = selectedRows.length - 1; index >= 0; index--) {
            getAccountTable().removeRow(selectedRows[index]);
        }
    }

    /**
     * Toggle the display of the search options.
     */
    private void toggleSearchOptions() {
        // toggle options display status
        searchOptionsDisplayed = !searchOptionsDisplayed;

        // The link text and the panel's visibility are switched together, so the link always names
        // the opposite of what is shown.
        if (searchOptionsDisplayed) {
            // show search options
            getSearchLink().setText("INIhideSearchOptions");
            getSearchPanel().setVisible(true);
        } else {
            // hide search options
            getSearchLink().setText("PAY_INIshowSearchOptions");
            getSearchPanel().setVisible(false);
        }

        // Revalidate the containing panel to update the layout of the components
        this.revalidate();
    }

    /**
     * Must run before filterList or setInitializationDataOnScreen, because updateSelectAllButton
     * uses the selectAllBtn field directly and only getSelectAllBtn, called here, creates it.
     */
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());

        // Setup search link and options
        JPanel searchOuterPanel = new JPanel(new GridBagLayout());
        searchOuterPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));

        GridBagConstraints linkConstraints = new GridBagConstraints();
        linkConstraints.gridx = 0;
        linkConstraints.gridy = 0;
        linkConstraints.gridwidth = 1;
        linkConstraints.gridheight = 1;
        linkConstraints.weightx = 1;
        linkConstraints.anchor = GridBagConstraints.NORTHWEST;
        searchOuterPanel.add(getSearchLink(), linkConstraints);

        GridBagConstraints searchPanelConstraints = new GridBagConstraints();
        searchPanelConstraints.gridx = 0;
        searchPanelConstraints.gridy = 1;
        searchPanelConstraints.gridheight = 2;
        searchPanelConstraints.gridwidth = 1;
        searchPanelConstraints.weightx = 1;
        searchPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        searchPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        searchOuterPanel.add(getSearchPanel(), searchPanelConstraints);

        // Hidden at start to match searchOptionsDisplayed starting as false.
        getSearchPanel().setVisible(false);

        this.add(searchOuterPanel, BorderLayout.NORTH);
        // End Search

        // Setup Account List label and panel
        JPanel centerPanel = new JPanel(new BorderLayout());

        JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 7, 0));
        labelPanel.add(getAccountListLabel());

        centerPanel.add(labelPanel, BorderLayout.NORTH);

        centerPanel.add(getAccountScTable(), BorderLayout.CENTER);

        // Add Table panel
        this.add(centerPanel, BorderLayout.CENTER);

        // Add buttons
        JPanel buttonPanel = new JPanel(new GridLayout(1, 2));

        JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        leftPanel.add(getAddBtn());
        leftPanel.add(getSelectAllBtn());
        buttonPanel.add(leftPanel);

        JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        rightPanel.add(getCloseBtn());
        buttonPanel.add(rightPanel);

        this.add(buttonPanel, BorderLayout.SOUTH);

        // Set empty border on the panel
        this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }

    /**
     * A null agreement is ignored, leaving the previous key and name.
     */
    public void setAgreement(AgreementTO agreement) {
        if(agreement != null) {
            agreementKey = agreement.getAgreementKey();
            getSearchPanel().setAgreementName(agreement.getAgreementName());
        }
    }

    public void setAlreadySelectedAccounts(List<Long> accountsList) {
        alreadySelectedAccounts = accountsList;
    }

    public void setAllowedBics(Set<String> allowedBics) {
        this.allowedBics = allowedBics;
    }

    public void setAccountFetchModelName(String modelName) {
        this.accountFetchModelName = modelName;
    }

    /**
     * A criterion that is blank after trimming adds no filter. The account number is matched as a
     * case-sensitive substring, and the name as a substring with case ignored under the ROOT
     * locale. For example, "smi" matches the name "John Smith". Each filter reads its column by
     * name through the model row identifier.
     */
    void filterList(final String accountNumber, final String accountName) {
        List<RowFilter<SBTableModel3, Integer>> filters = new ArrayList<>();

        if (!accountNumber.trim().equals("")) {
            filters.add(new RowFilter<SBTableModel3, Integer>() {
                @Override
                public boolean include(Entry<? extends SBTableModel3, ? extends Integer> entry) {
                    String filter = (String) entry.getModel().getAbsoluteValueAt(entry.getIdentifier(),
                            "AccountNumber");
                    return filter.contains(accountNumber);
                }
            });
        }

        if (!accountName.trim().equals("")) {
            filters.add(new RowFilter<SBTableModel3, Integer>() {
                @Override
                public boolean include(Entry<? extends SBTableModel3, ? extends Integer> entry) {
                    String filter = (String) entry.getModel().getAbsoluteValueAt(entry.getIdentifier(),
                            "AccountName");
                    return filter.toLowerCase(Locale.ROOT).contains(accountName.toLowerCase(Locale.ROOT));
                }
            });
        }

        getAccountTable().filter(filters);

        // After filtering, Select All is enabled only if some rows are still visible.
        updateSelectAllButton();

        resetMessage();

        if (getAccountTable().getRowCount() == 0) {
            SBMessage msg = new SBMessage(1, MSG_NO_MATCHING_RESULTS);
            setMessage(msg);
        }
    }

    private void updateSelectAllButton() {
        // Counts the rows the table currently shows, so rows hidden by a filter do not count.
        boolean enabled = getAccountTable().getRowCount() != 0;
        selectAllBtn.setEnabled(enabled);
    }

    private SBI18NHyperLink getSearchLink() {
        if (searchLink == null) {
            searchLink = new SBI18NHyperLink("PAY_INIshowSearchOptions");

            searchLink.addActionListener((ActionEvent actionEvent) -> {
                toggleSearchOptions();
            });
        }

        return searchLink;
    }

    private SBTable3 getAccountTable() {
        try {
            if (accountTable == null) {
                // Built once from the descriptor; the two listeners below are attached only at
                // that time, and any failure is wrapped with the loading-failure key.
                accountTable = new SBTable3(Thread.currentThread().getContextClassLoader().getResourceAsStream(TABLE_DESCRIPTOR));

                // The Add button is enabled exactly when at least one row is selected.
                accountTable.getSelectionModel().addListSelectionListener((ListSelectionEvent listSelectionevent) -> {
                    if (accountTable.getSelectionModel().isSelectionEmpty()) {
                        getAddBtn().setEnabled(false);
                    } else {
                        getAddBtn().setEnabled(true);
                    }
                });

                // Any model change, such as setData or a row removal, re-checks the Select All
                // state.
                accountTable.getTableModel().addTableModelListener((TableModelEvent tableModelEvent) -> {
                    updateSelectAllButton();
                });
            }
        } catch (Exception e) {
            throw new TanzaniteRuntimeException(ERR_LOADING_FAILURE, e);
        }

        return accountTable;
    }

    private SBScrollableTable3 getAccountScTable() {
        if (accountScTable == null) {
            accountScTable = new SBScrollableTable3(getAccountTable());
        }

        return accountScTable;
    }

    private SBI18NButton getAddBtn() {
        if (addBtn == null) {
            // Its action name "AddAccounts" is the string notifyAction acts on; it starts disabled
            // until a row is selected.
            addBtn = new SBNavButton("AddAccounts", "INIaddSelected");

            addBtn.setEnabled(false);
        }

        return addBtn;
    }

    private SBI18NButton getSelectAllBtn() {
        if (selectAllBtn == null) {
            selectAllBtn = new SBI18NButton("PAY_INIselectAll");

            selectAllBtn.addActionListener((ActionEvent actionEvent) -> {
                getAccountTable().selectAll();
            });
        }

        return selectAllBtn;
    }

    private SBNavButton getCloseBtn() {
        if (closeBtn == null) {
            // notifyAction does nothing for "Close" except clear the message.
            closeBtn = new SBNavButton("Close", "INIclose");
        }

        return closeBtn;
    }

    private AccountSearchPanel getSearchPanel() {
        if (searchPanel == null) {
            // The search panel gets this popup, which it needs in order to call filterList.
            searchPanel = new AccountSearchPanel(this);

            searchPanel.initialize();
        }

        return searchPanel;
    }

    private SBI18NLabel getAccountListLabel() {
        if (accountListLabel == null) {
            accountListLabel = new SBI18NLabel("INIaccountList");
            Font accountListFont = accountListLabel.getFont();
            filler.add(Box.createHorizontalStrut(550));

            // Keeps the label's font family but makes it bold at size 11.
            accountListLabel.setFont(new java.awt.Font(accountListFont.getName(), Font.BOLD, 11));
        }

        return accountListLabel;
    }

    public AccountInfoListTO getAccList() {
        return accList;
    }

    public void setAccList(AccountInfoListTO accList) {
        this.accList = accList;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Returns true, blocking the back event with a level-0 error, only when no accounts were
     * chosen beforehand and no Add has happened in this popup. For example, an empty preselected
     * list with no Add pressed blocks the event, and one Add lets it through.
     */
    public boolean abortBackEvent() {
        if (alreadySelectedAccounts.isEmpty() && !isAccountAdded) {
            setMessage(new SBMessage(0, "ERRSelectOneAccount"));
            return true;
        }
        return false;
    }
}
