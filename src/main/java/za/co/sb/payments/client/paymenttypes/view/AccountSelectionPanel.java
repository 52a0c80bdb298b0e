package za.co.sb.payments.client.paymenttypes.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.client.inwardpaymenttypes.view.ManageInwardPaymentTypeScreen;
import za.co.sb.payments.customerpaymenttypeservice.to.AgreementTO;

/**
 * The <strong>AccountSelectionPanel</strong> provides functionality that is needed by concrete sub classes in order to allow them to participant in the selection of accounts.
 * <p/>
 * This abstract class also provides some default functionality, including a mechanism to allow subclasses to
 * register their agreement selection panels.
 */
public abstract class AccountSelectionPanel extends SBPanel {

	/**
	 * The table containing the list of selected accounts
	 *  
	 */
	private SBScrollableTable3 accountScTable;
	
	/**
	 * The table containing the list of selected accounts
	 *  
	 */
	private SBTable3 accountTable;
	
	/**
	 * The account selection button 
	 * brings up account selection list
	 *  
	 */
	private SBNavButton selectButton;
	
	/**
	 * The account removal button 
	 */
	private SBI18NButton removeButton;
	
	/**
	 * A List to store listeners for when the agreement selection changes
	 */
	private final List<AgreementChangedListener> agreementChangedListenersList = new ArrayList<AgreementChangedListener>();

	/**
	 * The account list changed listeners.
	 */
	private final List<AccountsChangedListener> accountsChangedListenerList = new ArrayList<AccountsChangedListener>();


	/**
	 * the accounts table descriptor file
	 */
	private final String tableDescriptor;

    /**
     * the navigation location tag for the select account
     */
    private final String selectAction;


	//
	// Exception Keys
	//
	private static final String ERR_LOADING_FAILURE = "ERRloadingFailure";

    /**
     * Reference to the View that instantiated this view
     */
    protected EditPaymentTypeView editPaymentTypeRef;

    /**
     * Reference to the View that instantiated this view
     */
    protected ManageInwardPaymentTypeScreen inwardEditPaymentTypeRef;

	/**
	 * Instantiates a new account selection panel
     *
	 */
	protected AccountSelectionPanel(String tableDescriptor, String selectAction) {
		// No components are built here. initialize() and the lazy getters build them later, and
		// those read tableDescriptor and selectAction.
		super();
		this.tableDescriptor = tableDescriptor;
        this.selectAction = selectAction;
	}
	
	/**
	 * A Listener interface intended to be implemented by the panel that holds the agreement selection panels
	 */
	public interface AgreementChangedListener {
		void agreementChanged(AgreementTO selectedAgreement);
	}

	/**
	 * Allows the caller to receive notifications when the user selects an account type from the GUI
	 *
	 * @param agreementChangedListener
	 *            - The Listener that will be notified when the user selects an account type
	 */
	public void addAgreementChangedListener(AgreementChangedListener agreementChangedListener) {
		agreementChangedListenersList.add(agreementChangedListener);
	}

	public void removeAgreementChangedListener(AgreementChangedListener agreementChangedListener) {
		agreementChangedListenersList.remove(agreementChangedListener);
	}

	public abstract AgreementTO getCurrentlySelectedAgreement();
	
	/**
	 * A Listener interface intended to be implemented by the panel that holds the account selection panels
	 */
	public interface AccountsChangedListener {
		
		/**
		 * Indicate that the accounts list has changed
		 */
		void accountsChanged(AccountSelectionPanel accountSelectionPanel);
		
	}
	
	/**
	 * Register a listener
	 */
	public void addAccountsChangedListener(AccountsChangedListener accountsChangedListener) {
		this.accountsChangedListenerList.add(accountsChangedListener);
	}
	
	/**
	 * Unregister a listener
	 */
	public void removeAccountChangedListener(AccountsChangedListener accountsChangedListener) {
		this.accountsChangedListenerList.remove(accountsChangedListener);
	}
	
	/**
	 * Method to get the selected accounts list ids of selected accounts
	 *
	 * @return the List of selected accounts list ids
	 */
	public List<Long> getSelectedAccountsIds() {
		List<Long> resultList = new ArrayList<Long>();
		// Never returns null. A model without data gives an empty list.
		if (getAccountTable().getTableModel().getData() == null) {
			return new ArrayList<Long>();
		}
		for (Data accountTableData : getAccountTable().getTableModel().getData()) {
			// Each row contributes its AccountKey, in table order.
			resultList.add(Long.valueOf(accountTableData.getValue("AccountKey")));
		}
		return resultList;
	}
	
	/**
	 * Method to get the selected accounts account BICS
	 *
	 * @return the List of selected accounts account BICS
	 */
	public Set<String> getSelectedAccountsBICS() {
		Set<String> result = new HashSet<String>();
		if (getAccountTable().getTableModel().getData() == null) {
			return new HashSet<String>();
		}
		for (Data d : getAccountTable().getTableModel().getData()) {
			// Rows that share a BIC collapse into one entry.
			result.add(d.getValue("Bic").toString());
		}
		return result;
	}

	/**
	 * Remove account from selected list
	 */
	private void removeAccounts() {
		int[] selectedAccountArray = getAccountTable().getSelectedRows();
		// sorting the array, so that it can be traversed backwards
		int[] selectedAccounts = Arrays.copyOf(selectedAccountArray, selectedAccountArray.length);
		Arrays.sort(selectedAccounts);

		// removing in a reverse order, so that the next row does not shift
		// but the higher index rows are removed first

		for (int index = selectedAccounts.length - 1; index >= 0; index--) {
			// Deleting in descending index order keeps the remaining indices valid. With rows 1
			// and 3 selected, row 3 goes first. Removing row 1 first would shift the old row 3 to
			// index 2.
			getAccountTable().removeRow(selectedAccounts[index]);
		}
	}
	
	/**
	 * Reset the table data. This needs to be done, rather than just removing the Data objects, so that any
	 * modified column orders don't break the re-population.
	 */
	public void reset() {

		// Rows are cleared only when there are any, but the column order is reset every time.
		if (getAccountTable().getTableModel().getRowCount() > 0) {
			getAccountTable().removeAllRows();
		}

		getAccountTable().resetColumnOrder();
	}

	/**
	 * Sends a notification to all {@link AgreementChangedListener}s that an agreement has changed contents
	 */
	public void notifyListeners(AgreementTO agreement) {
		// Listeners run in registration order. A listener that adds or removes agreement listeners
		// during this loop makes the ArrayList iterator throw ConcurrentModificationException.
		for (AgreementChangedListener agreementChangedListener : agreementChangedListenersList) {
			agreementChangedListener.agreementChanged(agreement);
		}
	}

	protected void notifyAccountsChangedListeners() {
		
		// The same ordering and no-modification rule applies here as in notifyListeners.
		for (AccountsChangedListener accountsChangedListener : accountsChangedListenerList) {
			accountsChangedListener.accountsChanged(this);
		}		
	}

    /**
     * initialize() places this at the top left, spanning grid rows 0 and 1.
     */
    abstract protected SBPanel getAgreementPanel();

	/**
	 * Initialise and lay out the UI components
	 */
	protected void initialize() {

		setLayout(new GridBagLayout());
		
		// create layout constraints for the agreement panel
		GridBagConstraints gcAgreementPnl = new GridBagConstraints(0, 0, 1, 2, 0,
				0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						5, 5, 0, 0), 0, 0);

		add(getAgreementPanel(), gcAgreementPnl);

		// create layout constraints for the select button
		GridBagConstraints gcSelectBtn = new GridBagConstraints(1, 1, 1, 1,
				0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(20, 5, 0, 0), 0, 0);

		// The select button and the remove button sit in row 1, level with the second row spanned
		// by the agreement panel.
		add(getSelectButton(), gcSelectBtn);

		GridBagConstraints gcRemoveBtn = new GridBagConstraints(2, 1, 1, 1,
				0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(20, 5, 0, 0), 0, 0);
		add(getRemoveButton(), gcRemoveBtn);		
		
		// create layout constraints for the table
		GridBagConstraints gcTbl = new GridBagConstraints(0, 2, 4, 1, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
						10, 10, 0, 10), 0, 0);

		// The table spans four columns below the other components. With both weights at 1, it
		// takes all extra space.
		add(getAccountScTable(), gcTbl);

		
	}
	
	
	/**
	 * Access method for getAccountScTable
	 * 
	 * @return the value of accountScTable.
	 */
	protected SBScrollableTable3 getAccountScTable() {
		if (accountScTable == null) {
			accountScTable = new SBScrollableTable3(getAccountTable());
		}
		return accountScTable;
	}
	
	/**
	 * Access method for getAccountTable
	 * 
	 * @return the value of accountTable.
	 */
	protected SBTable3 getAccountTable() {
		try {
			if (accountTable == null) {
				accountTable = new SBTable3(Thread.currentThread().getContextClassLoader().getResourceAsStream(tableDescriptor));
				// Every event from the table model, including those from inserts, removals and
				// reset(), is passed on to the AccountsChangedListeners.
				accountTable.getModel().addTableModelListener(new TableModelListener()	{
					@Override
					public void tableChanged(TableModelEvent tableChanged) {
						notifyAccountsChangedListeners();
					}
				});

				accountTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                    @Override
					public void valueChanged(ListSelectionEvent listSelectionEvent) {
                        // The remove button is enabled only while at least one row is selected.
                        boolean enabled= !accountTable.getSelectionModel().isSelectionEmpty();
						getRemoveButton().setEnabled(enabled);
					}
				});

			}
		} catch(Exception e) {
			throw new TanzaniteRuntimeException(ERR_LOADING_FAILURE, e);
		}
		return accountTable;
	}

    /**
     * Access method for getSelectButton
     *
     * @return the value of SelectButton.
     */
    protected SBNavButton getSelectButton() {
        if (selectButton == null) {
            selectButton = new SBNavButton(selectAction, "INIselectAccounts");
            // Starts disabled, and nothing in this class enables it.
            selectButton.setEnabled(false);
        }
        return selectButton;
    }

    /**
     * Access method for getRemoveButton
     *
     * @return the value of removeButton
     */
    private SBI18NButton getRemoveButton() {
        if (removeButton == null) {
            removeButton = new SBI18NButton("INIremoveAccounts");
            // Stays disabled until the table's selection listener sees a selected row.
            removeButton.setEnabled(false);
            removeButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    removeAccounts();
                }
            });
        }
        return removeButton;
    }

	/**
	 * Validate the contents of the instance
	 *
	 * @return the list of SBMessage objects encountered during validation. Will not return null, but may return an empty List.
	 */
	public List<SBMessage> validateContents() {

		// Messages received during validation.
		List<SBMessage> messagesList = new ArrayList<SBMessage>();

		List<Long> selectedIdsList = getSelectedAccountsIds();

		// there should be at least one account selected
		if (selectedIdsList == null || selectedIdsList.isEmpty()) {
			// An empty table yields exactly one message; otherwise the returned list is empty. The
			// result is never null.
			messagesList.add(new SBMessage(0, "PAY_ERRselectOneFromAccount"));
		}
		return messagesList;

	}

    public void setCreatePaymentTypeRef(EditPaymentTypeView editPaymentType) {
        editPaymentTypeRef = editPaymentType;
    }

    public void setInwardPaymentTypeView(ManageInwardPaymentTypeScreen inwardEditPaymentType) {
        inwardEditPaymentTypeRef = inwardEditPaymentType;
    }


}
