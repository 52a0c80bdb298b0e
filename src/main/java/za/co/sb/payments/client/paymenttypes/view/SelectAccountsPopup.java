/*
 * Shows a popup table of accounts for one agreement so the user can pick accounts to add.
 * fetchInitializationData asks the flow controller, under the model name from
 * setAccountFetchModelName, for the accounts of the agreement key from setAgreement.
 * setInitializationDataOnScreen then drops accounts already chosen and accounts whose BIC prefix
 * is not allowed, and fills the table. The user can narrow the rows through the search panel,
 * which leads to filterList, and can select rows or select all. The "AddAccounts" action copies
 * the selected rows into selectedAccountData and removes them from the table, and abortBackEvent
 * blocks leaving while no account has been chosen.
 */
package za.co.sb.payments.client.paymenttypes.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.RowFilter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import za.co.sb.cashmanutils.to.TypeCastTransferObject;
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
import za.co.sb.core.to.AbstractCRUDTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.customerpaymenttypeservice.to.AccountInfoListTO;
import za.co.sb.payments.customerpaymenttypeservice.to.AccountInfoQueryTO;
import za.co.sb.payments.customerpaymenttypeservice.to.AccountInfoTO;
import za.co.sb.payments.customerpaymenttypeservice.to.AgreementTO;

/**
 * <P>
 * The view for SelectAccountsPopup.
 *
 * </P>
 *
 */
public class SelectAccountsPopup extends SBPanel
        implements ScreenComponent {

    private SBI18NHyperLink searchLink;
    private SBI18NLabel accountListLabel;
    private SBScrollableTable3 accountScTable;
    private SBTable3 accountTable;
    private SBI18NButton addBtn;
    private SBI18NButton selectAllBtn;
    private SBNavButton closeBtn;
    private AccountSearchPanel searchPanel;
    private GridBagConstraints searchPanelConstraints;
    private JPanel searchOuterPanel;
    private long agreementKey;
    /**
     * Starts false to match the search panel, which initializeAndLayoutComponents hides;
     * toggleSearchOptions keeps the two in step.
     */
    private boolean searchOptionsDisplayed = false;
    /**
     * Read directly by setInitializationDataOnScreen and abortBackEvent, so it must be set before
     * either runs; it holds account keys compared against AccountInfoTO.getAccountKey.
     */
    private List<Long> alreadySelectedAccounts;
    private Set<String> allowedBics = null; // if this value is set, only accounts whose BIC prefix is in it will be shown.
    /**
     * Model name handed to the flow controller's getTO in fetchInitializationData; it must be set
     * before the fetch.
     */
    private String accountFetchModelName;
    private String screenName = ("SelectAccountsPopup");
    /**
     * Stays null until the first "AddAccounts" action, and is replaced by a new list on each one.
     */
    private List<Data> selectedAccountData;
    private AccountInfoListTO accList;
    private static final String TABLE_DESCRIPTOR = "pay_accountList.xml";
    private static final String ERR_LOADING_FAILURE = "ERRloadingFailure";
    Box filler = Box.createHorizontalBox();
    /**
     * Set true on the first "AddAccounts" action and never reset, so abortBackEvent stops blocking
     * once any add has happened.
     */
    Boolean isAccountAdded = false;

    @Override
    public AbstractCRUDTO getCRUDTO() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initializeScreen() {
        //do nothing
    }

    public void notifyAction(String action) {
        resetMessage();
        // "AddAccounts" is the action name given to the add button in getAddBtn.
        if ("AddAccounts".equals(action)) {
            this.isAccountAdded = true;
            // Must run before the removal, because it reads the current selection, and
            // removeSelectedAccountsFromList clears that selection and deletes the rows.
            prepareSelectedAccountData();
            removeSelectedAccountsFromList();
        }
    }

    public void notifyReturn(String action) {
        //do nothing
    }

    public void setCRUDTO(TransferObject transferObject) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Object fetchInitializationData() {
        AccountInfoQueryTO query = new AccountInfoQueryTO();
        // If setAgreement was never called with a non-null agreement, the key stays at its default
        // of 0.
        query.setAgreementKey(agreementKey);
        return FlowFactory.getInstance().getFlowController().getTO(accountFetchModelName, query);
    }

    public void setInitializationDataOnScreen(Object dataFromFetch) {
        AccountInfoListTO list = (AccountInfoListTO) TypeCastTransferObject.typeCast(dataFromFetch);
        List<Data> data = new ArrayList<>();
        if (list.getAccounts() != null) {
            for (AccountInfoTO acc : list.getAccounts()) {
                // An account is shown only if its key is not in alreadySelectedAccounts and its
                // BIC passes allowBic; both conditions must hold.
                if (!alreadySelectedAccounts.contains(acc.getAccountKey()) && allowBic(acc.getBic())) {
                    // Replaces the country code with its display name on the transfer object
                    // before the object is turned into a row.
                    String country = CountryDetails.getInstance().getCountry(acc.getCountryCode()).getCountryName();
                    acc.setCountryDisplayName(country);
                    data.add(TransferObjectUtil.returnAsData(acc));
                }
            }

            getAccountTable().getTableModel().setData(data);
            // Called explicitly so the select-all button reflects the new row count as soon as the
            // data is set.
            updateSelectAllButton();
            // getRowCount counts rows in the table view, so an empty result after the BIC and
            // already-selected filters also shows the no-results message.
            if (getAccountTable().getRowCount() == 0) {
                SBMessage msg = new SBMessage(1, "MSGnoMatchingResults");
                setMessage(msg);
            }
        } else {
            // A null account list gives the same no-results message, and the table is left
            // unchanged.
            SBMessage msg = new SBMessage(1, "MSGnoMatchingResults");
            setMessage(msg);
        }

    }

    /**
     * Returns true if this bic code is allowed to be shown on the table. This
     * is determined by comparing its first 8 characters to the allowedBics set.
     * If this set is null, all BIC codes are allowed.
     */
    private boolean allowBic(String bic) {
        if (allowedBics == null) {
            return true;
        }
        // The BIC must have at least 8 characters, or substring throws, and it must not be null
        // while allowedBics is set; an 8-character and an 11-character code with the same first 8
        // characters match alike.
        String prefix = bic.substring(0, 8);
        return allowedBics.contains(prefix);
    }

    public List<Data> getSelectedAccountData() {
        return selectedAccountData;
    }

    /**
     * Collects the Data object of each selected account row directly from the
     * table model.
     */
    private void prepareSelectedAccountData() {
        selectedAccountData = new ArrayList<>();
        // getSelectedRowsOnModel gives model indices, so they index getData() directly even when a
        // filter hides some rows.
        for (int i : getAccountTable().getSelectedRowsOnModel()) {
            Data data = (Data) getAccountTable().getTableModel().getData().get(i);
            // Sets shortname to an empty string on the Data object taken from the table model, so
            // the table's own row object is changed too.
            data.addValue("shortname", "");
            selectedAccountData.add(data);
        }
    }

    private void removeSelectedAccountsFromList() {
        int[] ary = getAccountTable().getSelectedRows();
        // Sorts a copy in ascending order, so the backward loop below removes the highest index
        // first.
        int[] selectedRows = Arrays.copyOf(ary, ary.length);
        Arrays.sort(selectedRows);

        // Clearing the selection fires the selection listener, which disables the add button
        // before any row is removed.
        getAccountTable().removeSelection();
        // Loop backwards through the selectedRows array because removeRow reorders the list
        // after the removed row.
        for (int i = selectedRows.length - 1; i >= 0; i--) {
            getAccountTable().removeRow(selectedRows[i]);
        }
    }

    private void toggleSearchOptions() {
        // Each click on the search link flips the flag, and the flag decides both the link text
        // and whether the search panel is visible.
        searchOptionsDisplayed = !searchOptionsDisplayed;
        if (searchOptionsDisplayed) {
            getSearchLink().setText("INIhideSearchOptions");
            getSearchPanel().setVisible(true);
        } else {
            getSearchLink().setText("PAY_INIshowSearchOptions");
            getSearchPanel().setVisible(false);
        }
        // revalidate makes the layout account for the search panel appearing or disappearing.
        revalidate();
    }

    /**
     * Builds the layout: the search link and the hidden search panel go north, the titled table
     * goes in the centre, and the buttons go south. It also creates selectAllBtn, which
     * updateSelectAllButton uses directly, so it must run before any table data is set.
     */
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        searchOuterPanel = new JPanel(new GridBagLayout());
        searchOuterPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));

        GridBagConstraints linkConstraints = new GridBagConstraints();
        linkConstraints.gridx = 0;
        linkConstraints.gridy = 0;
        linkConstraints.gridwidth = 1;
        linkConstraints.gridheight = 1;
        linkConstraints.weightx = 1.0;
        linkConstraints.anchor = GridBagConstraints.NORTHWEST;
        searchOuterPanel.add(getSearchLink(), linkConstraints);

        searchPanelConstraints = new GridBagConstraints();
        searchPanelConstraints.gridx = 0;
        searchPanelConstraints.gridy = 1;
        // The search panel sits under the link in row 1 and spans two rows; the horizontal fill
        // and a weightx of 1.0 stretch it to the width of the popup.
        searchPanelConstraints.gridheight = 2;
        searchPanelConstraints.gridwidth = 1;
        searchPanelConstraints.weightx = 1.0;
        searchPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        searchPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        searchOuterPanel.add(getSearchPanel(), searchPanelConstraints);
        // Hidden at first to match searchOptionsDisplayed being false.
        getSearchPanel().setVisible(false);
        add(searchOuterPanel, BorderLayout.NORTH);

        JPanel centerPanel = new JPanel(new BorderLayout());

        JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 7, 0));
        labelPanel.add(getAccountListLabel());

        centerPanel.add(labelPanel, BorderLayout.NORTH);
        centerPanel.add(getAccountScTable(), BorderLayout.CENTER);
        add(centerPanel, BorderLayout.CENTER);

        // A one-by-two grid gives each half equal width, so the add and select-all buttons sit at
        // the left and the close button at the right.
        JPanel buttonPanel = new JPanel(new GridLayout(1, 2));
        JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        leftPanel.add(getAddBtn());
        leftPanel.add(getSelectAllBtn());
        buttonPanel.add(leftPanel); // add left aligned buttons
        JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        rightPanel.add(getCloseBtn());
        buttonPanel.add(rightPanel); // add right aligned buttons

        add(buttonPanel, BorderLayout.SOUTH);
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }

    public void setAgreement(AgreementTO agreement) {
        // A null agreement leaves both the key and the search panel's agreement name unchanged.
        if (agreement != null) {
            this.agreementKey = agreement.getAgreementKey();
            getSearchPanel().setAgreementName(agreement.getAgreementName());
        }
    }

    public void setAlreadySelectedAccounts(List<Long> accountsList) {
        this.alreadySelectedAccounts = accountsList;
    }

    public void setAlreadySelectedAccounts(ArrayList<Long> accountsList) {
        this.alreadySelectedAccounts = accountsList;
    }

    /**
     * Passing null turns the BIC filter off, so allowBic accepts every account.
     */
    public void setAllowedBics(HashSet<String> allowedBics) {
        this.allowedBics = allowedBics;
    }

    public void setAccountFetchModelName(String modelName) {
        accountFetchModelName = modelName;
    }

    /**
     * Any field with a blank string will not be filtered on. I.e. you can
     * filter on one, either or both fields.
     */
    void filterList(final String accountNumber, final String accountName) {
        // Both arguments must be non-null. The trimmed text is used only to test for blank input,
        // and the untrimmed text is used for matching. For example, a blank number and the name
        // "sav" add only the name filter.
        List<RowFilter<SBTableModel3, Integer>> filters = new ArrayList<>();
        if (!accountNumber.trim().equals("")) {
            filters.add(new RowFilter<SBTableModel3, Integer>() {
                @Override
                public boolean include(Entry<? extends SBTableModel3, ? extends Integer> entry) {
                    String filter = (String) entry.getModel().getAbsoluteValueAt(entry.getIdentifier(), "AccountNumber");
                    // Matches any account number that contains the typed text anywhere, and the
                    // match is case-sensitive.
                    return filter.contains(accountNumber);
                }
            });
        }
        if (!accountName.trim().equals("")) {
            filters.add(new RowFilter<SBTableModel3, Integer>() {
                @Override
                public boolean include(Entry<? extends SBTableModel3, ? extends Integer> entry) {
                    String filter = (String) entry.getModel().getAbsoluteValueAt(entry.getIdentifier(), "AccountName");
                    return filter.toLowerCase(Locale.ROOT).contains(accountName.toLowerCase(Locale.ROOT));  // this is case insensitive
                }
            });
        }
        // The filters built here replace whatever filtering the table had before; an empty list
        // comes from two blank fields.
        getAccountTable().filter(filters);

        updateSelectAllButton();

        // Clears any earlier message first, so a no-results message from a previous search does
        // not stay after a search that finds rows.
        resetMessage();
        if (getAccountTable().getRowCount() == 0) {
            SBMessage msg = new SBMessage(1, "MSGnoMatchingResults");
            setMessage(msg);
        }
    }

    private void updateSelectAllButton() {
        // Select-all is enabled only while the table view shows at least one row, so it goes off
        // when a filter hides every row.
        boolean enabled = (getAccountTable().getRowCount() != 0);
        selectAllBtn.setEnabled(enabled);
    }

    private SBI18NHyperLink getSearchLink() {
        if (searchLink == null) {
            searchLink = new SBI18NHyperLink("PAY_INIshowSearchOptions");
            searchLink.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    toggleSearchOptions();
                }
            });
        }
        return searchLink;
    }

    private SBTable3 getAccountTable() {
        try {
            if (accountTable == null) {
                // The column layout is read from the pay_accountList.xml resource through the
                // context class loader; any failure, including a missing resource, is rethrown as
                // a TanzaniteRuntimeException.
                accountTable = new SBTable3(Thread.currentThread().getContextClassLoader().getResourceAsStream(TABLE_DESCRIPTOR));
                accountTable.getSelectionModel().addListSelectionListener(
                        new ListSelectionListener() {
                            @Override
                            public void valueChanged(ListSelectionEvent listSelectionevent) {
                                // The add button is enabled exactly when at least one row is
                                // selected.
                                if (accountTable.getSelectionModel().isSelectionEmpty()) {
                                    getAddBtn().setEnabled(false);
                                } else {
                                    getAddBtn().setEnabled(true);
                                }
                            }
                        });
                // Any change to the model, such as setData or removeRow, recounts the rows for the
                // select-all button.
                accountTable.getTableModel().addTableModelListener(new TableModelListener() {
                    @Override
                    public void tableChanged(TableModelEvent tableModelEvent) {
                        updateSelectAllButton();
                    }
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
            addBtn = new SBNavButton("AddAccounts", "INIaddSelected");
            // Starts disabled because no row is selected yet; the table's selection listener
            // enables it later.
            addBtn.setEnabled(false);
        }
        return addBtn;
    }

    private SBI18NButton getSelectAllBtn() {
        if (selectAllBtn == null) {
            selectAllBtn = new SBI18NButton("PAY_INIselectAll");
            selectAllBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Selecting all rows fires the selection listener, which enables the add
                    // button.
                    getAccountTable().selectAll();
                }
            });
        }
        return selectAllBtn;
    }

    private SBNavButton getCloseBtn() {
        if (closeBtn == null) {
            // The navigation action name "Close" is not handled by notifyAction.
            closeBtn = new SBNavButton("Close", "INIclose");
        }
        return closeBtn;
    }

    private AccountSearchPanel getSearchPanel() {
        if (searchPanel == null) {
            // The search panel gets a reference to this popup, and initialize runs once, when the
            // panel is first created.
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
            accountListLabel.setFont(new Font(accountListFont.getName(), Font.BOLD, 11));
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

    public boolean abortBackEvent() {
        // Returns true to abort the back event only when no accounts were chosen before this popup
        // opened and none were added while it was open. alreadySelectedAccounts must be non-null
        // here.
        if ((this.alreadySelectedAccounts.size() < 1) && !this.isAccountAdded) {
            setMessage(new SBMessage(0, "ERRSelectOneAccount"));
            return true;
        }
        return false;
    }
}
