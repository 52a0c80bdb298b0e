package za.co.sb.payments.client.unpaidoptions.create;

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
import za.co.sb.payments.unpaidoptionservice.to.AccountInfoListTO;
import za.co.sb.payments.unpaidoptionservice.to.AccountInfoQueryTO;
import za.co.sb.payments.unpaidoptionservice.to.AccountInfoTO;

/**
 * Presents a search and select panel for a list of accounts
 *
 */
public class UnpaidOptionsSelectAccountsPopup extends PostingOptionsPanel implements ScreenComponent{

    private SBI18NHyperLink searchLink;
    private SBI18NLabel accountListLabel;
    private SBScrollableTable3 accountScTable;
    private SBTable3 accountTable;
    private SBI18NButton addBtn;
    private SBNavButton closeBtn;
    private AccountSearchPanel searchPanel;
    private GridBagConstraints searchPanelConstraints;
    private JPanel searchOuterPanel;
    private long agreementKey;
    /**
     * This must stay in step with the search panel's visibility. It starts false because the panel
     * is hidden during layout.
     */
    private boolean searchOptionsDisplayed = false;
    private List<Long> alreadySelectedAccounts;
    private Set<String> allowedBics = null;
    private String accountFetchModelName;

    private static final String TABLE_DESCRIPTOR = "pay_unpaidOptionAccountList.xml";
    private static final String ERR_LOADING_FAILURE = "ERRloadingFailure";
    // temporary variable for formatting purposes
    private Box filler = Box.createHorizontalBox();

    /**
     * The list of all available accounts (populated when the transfer object is received from the server)
     */
    private List<Data> availableAccountList = new ArrayList<Data>();
    // model index of the last account added from the selection
    private int tmpIndex;

    /**
     * Not supported by this screen.
     * @throws UnsupportedOperationException always
     */
    @Override
    public AbstractCRUDTO getCRUDTO() {
        throw new UnsupportedOperationException("Not supported yet.");
    }


    @Override
    public void initializeScreen() {
    }


    public void notifyAction(final String action) {
        if( "AddAccounts".equals(action) ){
            // The order matters: prepareSelectedAccountData reads the current selection and sets
            // tmpIndex, and removeSelectedAccountsFromList then clears the selection and replaces
            // the table data.
            prepareSelectedAccountData();
            removeSelectedAccountsFromList();
        }
    }


    public void notifyReturn(final String action) {
    }


    public void setCRUDTO(final TransferObject transferObject) {
        // Not supported by this screen; always throws.
        throw new UnsupportedOperationException("Not supported yet.");
    }


    /**
     * Prepare info to be passed to flow call to obtain list of accounts that can be selected
     * @return the result of the flow call
     */
    @Override
    public Object fetchInitializationData() {
        // The query carries no criteria. Exclusion of already-selected accounts and BIC filtering
        // happen on the client in setInitializationDataOnScreen.
        return FlowFactory.getInstance().getFlowController().getTO("CVACreateUnpaidOptionSelectAccount",
                new AccountInfoQueryTO());
    }


    /**
     * Prepare for display the initial data loaded from the flow call to obtain list of accounts that can be selected
     * 
     */
    public void setInitializationDataOnScreen(final Object dataFromFetch) {

        AccountInfoListTO list = (AccountInfoListTO) TypeCastTransferObject.typeCast(dataFromFetch);

        List<Data> data = new ArrayList<Data>();

        if (list.getAccounts() != null) {
            for (AccountInfoTO acc : list.getAccounts()) {
                // Accounts the caller has already chosen are left out by account key. A null list
                // excludes nothing.
                if (alreadySelectedAccounts != null && alreadySelectedAccounts.contains(acc.getAccountKey())) continue;

                if (!allowBic(acc.getBic())) continue;

                /**
                 * put the country name from the code
                 */
                String country = CountryDetails.getInstance().getCountry(acc.getCountryCode()).getCountryName();

                acc.setCountryDisplayName(country);

                data.add(TransferObjectUtil.returnAsData(acc));

            }

            // The data is set before the row-count check, because the check reads the table, not
            // the local list.
            getAccountTable().getTableModel().setData(data);

            /** If the table is empty set a message */
            if (getAccountTable().getRowCount() == 0) {
                SBMessage msg = new SBMessage(1, "MSGnoMatchingResults");
                this.setMessage(msg);
            }

            // Build up the list of available accounts
            availableAccountList.addAll(data);
        } else {
            // set a no results message
            SBMessage msg = new SBMessage(1, "MSGnoMatchingResults");
            this.setMessage(msg);
        }
    }


    /**
     * Determine whether the first eight characters of the BIC are among the allowed BICs
     * (all BICs are allowed when no set was given)
     * @param bic
     * @return
     */
    private boolean allowBic(final String bic) {
        // A null set means no restriction. An empty set lets nothing through, so every account is
        // skipped.
        if (allowedBics == null)
            return true;

        // Only the first eight characters are compared, so branch codes are ignored. For example,
        // an eleven-character BIC "ABCDZAJJXXX" is checked as "ABCDZAJJ". A BIC that is null or
        // shorter than eight characters throws here.
        String prefix = bic.substring(0, 8);
        return allowedBics.contains(prefix);
    }


    /**
     * Prepare the selected account data for other panels to consume
     * 
     */
    private void prepareSelectedAccountData() {
        setSelectedAccountData(new ArrayList<Data>());

        // These are model indices, so the right Data rows are picked even when the view is
        // filtered. tmpIndex ends as the last index in this iteration. With no selection the list
        // stays empty and tmpIndex keeps its earlier value.
        for (final int index : getAccountTable().getSelectedRowsOnModel()) {
            tmpIndex = index;
            final Data data = (Data) getAccountTable().getTableModel().getData().get(index);
            getSelectedAccountData().add(data);
        }

        /**
         * Essentially we're just saving this data off until another panel wants to consume it.
         */
        setSelectedAccountData(getSelectedAccountData());
    }


    /**
     * Remove the selected accounts from the selection list
     * 
     */
    private void removeSelectedAccountsFromList() {
        final int[] selectedRows = Arrays.copyOf(getAccountTable().getSelectedRows(), getAccountTable().getSelectedRows().length);
        Arrays.sort(selectedRows);

        getAccountTable().removeSelection();

        List<Data> dataListTmp = new ArrayList<Data>();
        // This reads the row at tmpIndex before removeAllRows, while that model index still refers
        // to the row chosen in prepareSelectedAccountData.
        Data datatmp =  (Data)getAccountTable().getTableModel().getData().get(tmpIndex);
        // The new table contents start from availableAccountList, which is filled from the fetch
        // and loses every account once it is added, not from the rows currently shown.
        availableAccountList.removeAll(getSelectedAccountData());
        dataListTmp.addAll(availableAccountList);
        dataListTmp.remove(datatmp);
        getAccountTable().getTableModel().removeAllRows();
        getAccountTable().getTableModel().setData(dataListTmp);
    }


    /**
     * This flips the flag and the panel's visibility together, keeping the link text in line with
     * what is shown.
     */
    private void toggleSearchOptions() {
        searchOptionsDisplayed = ! searchOptionsDisplayed;
        if (searchOptionsDisplayed) {
            getSearchLink().setText("INIhideSearchOptions");
            getSearchPanel().setVisible(true);
        } else {
            getSearchLink().setText("PAY_INIshowSearchOptions");
            getSearchPanel().setVisible(false);
        }
        // The layout must be recomputed after the search panel's visibility changes, or the space
        // it takes is not updated.
        this.revalidate();
    }


    /**
     * Set up the layout for the GUI
     */
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());

        /**
         * Put the search panel in the north
         */
        searchOuterPanel = new JPanel(new GridBagLayout());
        searchOuterPanel.setBorder(BorderFactory.createEmptyBorder(0,0,5,0));
        GridBagConstraints linkConstraints = new GridBagConstraints();
        linkConstraints.gridx = 0;
        linkConstraints.gridy = 0;
        linkConstraints.gridwidth = 1;
        linkConstraints.gridheight = 1;
        linkConstraints.weightx = 1.0d;
        linkConstraints.anchor = GridBagConstraints.NORTHWEST;

        searchOuterPanel.add(getSearchLink(), linkConstraints);

        searchPanelConstraints = new GridBagConstraints();
        searchPanelConstraints.gridx = 0;
        searchPanelConstraints.gridy = 1;
        searchPanelConstraints.gridheight = 2;
        searchPanelConstraints.gridwidth = 1;
        searchPanelConstraints.weightx = 1.0d;
        searchPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
        searchPanelConstraints.anchor = GridBagConstraints.NORTHWEST;

        searchOuterPanel.add(getSearchPanel(), searchPanelConstraints);

        /**
         * Initially do not display the search panel
         */
        getSearchPanel().setVisible(false);

        add(searchOuterPanel, BorderLayout.NORTH);

        /**
         * Add the account list to the center. Include a label for the list on the north
         */
        JPanel centerPanel = new JPanel(new BorderLayout());
        final JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 7, 0));
        labelPanel.add(getAccountListLabel());
        centerPanel.add(labelPanel, BorderLayout.NORTH);
        centerPanel.add(getAccountScTable(), BorderLayout.CENTER);

        add(centerPanel, BorderLayout.CENTER);

        /**
         * Add the "Add Selected" and "Close" buttons to the south
         */
        javax.swing.JPanel buttonPanel = new javax.swing.JPanel(new GridLayout(1, 2));

        javax.swing.JPanel leftPanel = new javax.swing.JPanel(new java.awt.FlowLayout(FlowLayout.LEFT));
        leftPanel.add(getAddBtn());
        buttonPanel.add(leftPanel);

        javax.swing.JPanel rightPanel = new javax.swing.JPanel(new java.awt.FlowLayout(FlowLayout.RIGHT));
        rightPanel.add(getCloseBtn());
        buttonPanel.add(rightPanel);

        add(buttonPanel, BorderLayout.SOUTH);

        /**
         * Add a border for neatness
         */
        setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    }


    /**
     * Set list of accounts which should be excluded from this dialog.
     */
    public void setAlreadySelectedAccounts(final List<Long> accountsList) {
        // The list reference is stored as given. Changes the caller makes later take effect only
        // on the next setInitializationDataOnScreen.
        this.alreadySelectedAccounts = accountsList;
    }


    /**
     * Set list of accounts which should be excluded from this dialog.
     */
    public void setAlreadySelectedAccounts(final ArrayList<Long> accountsList) {
        // Callers passing an ArrayList bind to this overload at compile time. It stores the
        // reference exactly as the List version does.
        this.alreadySelectedAccounts = accountsList;
    }


    /**
     * Set list of allowed bic's
     */
    public void setAllowedBics(final HashSet<String> allowedBics) {
        // Entries must be eight-character BIC prefixes, because allowBic compares only that
        // prefix. Null allows every BIC.
        this.allowedBics = allowedBics;
    }


    /**
     * Set the flow controller's model name for the fetch operation.
     */
    public void setAccountFetchModelName(final String modelName) {
        this.accountFetchModelName = modelName;
    }


    /**
     * Narrows the table view to accounts whose number and/or name contain the given text. A
     * criterion that is blank after trimming is ignored. A null argument throws at trim().
     */
    void filterList(final String accountNumber, final String accountName) {

        List<RowFilter<SBTableModel3, Integer>> filters = new ArrayList<RowFilter<SBTableModel3, Integer>>();

        /**
         * Filter on account number, if populated
         */
        if (! accountNumber.trim().equals("")) {
            filters.add(new RowFilter<SBTableModel3, Integer>() {

                @Override
                public boolean include(final Entry<? extends SBTableModel3, ? extends Integer> entry) {
                    // This is a case-sensitive substring match on the untrimmed input. Trimming is
                    // only used to decide whether the filter applies, so " 123" keeps its leading
                    // space.
                    String filter = (String) entry.getModel().getAbsoluteValueAt(entry.getIdentifier(), "AccountNumber");
                    /** The number could be a partial number, just check whether it's contained */
                    return filter.contains(accountNumber);
                }
            });

        }

        /**
         * Filter on account name, if populated
         */
        if (! accountName.trim().equals("")) {
            filters.add(new RowFilter<SBTableModel3, Integer>() {

                @Override
                public boolean include(final Entry<? extends SBTableModel3, ? extends Integer> entry) {
                    // Both sides are lowercased with Locale.ROOT so the match does not depend on
                    // the default locale. For example, "smith" matches "J SMITH TRADING".
                    String filter = (String) entry.getModel().getAbsoluteValueAt(entry.getIdentifier(), "AccountName");
                    /** The name could be a partial name, and at this stage is not case sensitive */
                    return filter.toLowerCase(Locale.ROOT).contains(accountName.toLowerCase(Locale.ROOT));
                }
            });

        }

        getAccountTable().filter(filters);

        // The old message is cleared first so a previous "no matching results" does not stay up
        // once rows are visible again.
        resetMessage();

        /** If the table is empty set a message */
        if (getAccountTable().getRowCount() == 0) {
            SBMessage msg = new SBMessage(1, "MSGnoMatchingResults");
            this.setMessage(msg);
        }
    }


    /*
     * LAYOUT COMPONENT AND ACCESSORS
     */

    private SBI18NHyperLink getSearchLink() {
        if (searchLink == null) {
            searchLink = new SBI18NHyperLink("PAY_INIshowSearchOptions");
            searchLink.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(final ActionEvent actionEvent) {
                    UnpaidOptionsSelectAccountsPopup.this.toggleSearchOptions();
                }
            });
        }
        return searchLink;
    }


    private SBTable3 getAccountTable() {
        try {
            if (accountTable == null) {
                final ClassLoader cl = Thread.currentThread().getContextClassLoader();

                // The table is built lazily from an XML descriptor loaded through the context
                // class loader. Any failure here is wrapped in a TanzaniteRuntimeException, so the
                // first caller of getAccountTable may get that exception.
                accountTable = new SBTable3(cl.getResourceAsStream(TABLE_DESCRIPTOR));
                accountTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

                    @Override
                    public void valueChanged(ListSelectionEvent listSelectionevent) {
                        // The Add button is enabled only while at least one row is selected. It
                        // starts disabled when created.
                        if (accountTable.getSelectionModel().isSelectionEmpty()) {
                            getAddBtn().setEnabled(false);
                        } else {
                            getAddBtn().setEnabled(true);
                        }
                    }
                });

                accountTable.getTableModel().addTableModelListener(new TableModelListener() {

                    @Override
                    public void tableChanged(final TableModelEvent tableModelEvent) {
                    }
                });
            }
        } catch (final Exception e){
            throw new TanzaniteRuntimeException(ERR_LOADING_FAILURE, e);
        }
        return accountTable;
    }

    /**
     * Return the SBScrollableTable3 which contains the account table.
     */
    private SBScrollableTable3 getAccountScTable() {
        if (accountScTable == null) {
            accountScTable = new SBScrollableTable3(getAccountTable());
        }
        return accountScTable;
    }

    private SBI18NButton getAddBtn() {
        if (addBtn == null) {
            // The action name "AddAccounts" must match the string checked in notifyAction, or
            // adding does nothing.
            addBtn = new SBNavButton("AddAccounts", "INIaddSelected");
            addBtn.setEnabled(false);
        }
        return addBtn;
    }

    private SBNavButton getCloseBtn() {
        if (closeBtn == null) {
            closeBtn = new SBNavButton("Close", "INIclose");
        }
        return closeBtn;
    }

    /**
     * @return AccountSearchPanel
     */
    private AccountSearchPanel getSearchPanel() {
        if (searchPanel == null) {
            // The panel receives this popup as its owner. filterList is package-private, so only
            // callers in this package can apply the search.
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
            accountListLabel.setFont(new Font(accountListFont.getName(), Font.BOLD, 11));
        }    
        return accountListLabel;
    }

    public String getAccountFetchModelName() {
        return this.accountFetchModelName;
    }

    protected long getAgreementKey() {
        return agreementKey;
    }

    protected void setAgreementKey(final long agreementKey) {
        this.agreementKey = agreementKey;
    }

}
