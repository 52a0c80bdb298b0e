/*
 * Shows the collection credit accounts of one agreement in a filterable table and lets the user
 * pick some of them to add. fetchInitializationData asks the flow controller for accounts by
 * agreement key, and setInitializationDataOnScreen loads the table, skipping accounts already
 * chosen and those whose BIC prefix is not allowed. The add button fires "AddAccounts";
 * notifyAction handles that action by copying the selected rows into selectedAccountData, removing
 * them from the table and setting returnFromPopup. setAgreement and setAlreadySelectedAccounts
 * must be called before the data arrives, and initializeAndLayoutComponents must run before any
 * data or filter call, because updateSelectAllButton reads the selectAllBtn field directly.
 */
package za.co.sb.payments.client.paymenttypes.view.create;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.RowFilter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import za.co.sb.core.client.components.button.SBI18NButton;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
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

public class CollectionsSelectAccountsPopup extends SBPanel implements ScreenComponent
{

	private SBI18NHyperLink searchLink;
	private SBScrollableTable3 accountScTable;
	private SBI18NLabel accountListLabel;
	private SBTable3 accountTable;
	private SBI18NButton addBtn;
	private SBI18NButton selectAllBtn;
	private SBI18NButton closeBtn;
	private CollectionsAccountSearchPanel searchPanel;
	private GridBagConstraints searchPanelConstraints;
	/**
	 * Cleared and refilled on each validateScreen call; it only ever holds the no-results error.
	 */
	List<SBMessage> errorMessages = new ArrayList<SBMessage>();
	private JPanel searchOuterPanel;
	AccountInfoListTO accList = null;
	private long agreementKey;

	private boolean searchOptionsDisplayed = false;
	private AgreementTO agreement;
	private List<Long> alreadySelectedAccounts;
	/**
	 * Null means no BIC filtering, so every account not already selected is shown.
	 */
	private Set<String> allowedBics = null;
	/**
	 * Stays null until an add is handled, then holds this class's simple name.
	 */
	private String returnFromPopup = null;
	/**
	 * Replaced with a new list on each add, so callers see only the most recent batch.
	 */
	private List<Data> selectedAccountData;
	AccountInfoListTO list = null;
	private static final String TABLE_DESCRIPTOR = "pay_accountDetailsTable.xml";
	private static final String ERR_LOADING_FAILURE = "ERRloadingFailure";
	Box filler = Box.createHorizontalBox();
	
	

	@Override
	public AbstractCRUDTO getCRUDTO() 
	{
		// This screen has no CRUD transfer object, so asking for one throws.
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void initializeScreen() 
	{
		
	}
	
	public void notifyAction(String action) 
	{
		if ("AddAccounts".equals(action)) {
			// Selected rows are copied first, because removeSelectedAccountsFromList clears the
			// selection and deletes those rows.
			prepareSelectedAccountData();
			removeSelectedAccountsFromList();
			setReturnFromPopup("CollectionsSelectAccountsPopup");
			
		}
		
	}

	private SBI18NLabel getAccountListLabel()
	{
		if (accountListLabel == null)
		{
			accountListLabel = new SBI18NLabel("INIaccountList");
			Font accountListFont = accountListLabel.getFont();
			filler.add(Box.createHorizontalStrut(550));
			// Keeps the label's font family but forces bold at 11 points.
			accountListLabel.setFont(new Font(accountListFont.getName(), Font.BOLD, 11));
		}
		return accountListLabel;
	}

	public void notifyReturn(String action) 
	{
		
	}

	public void setCRUDTO(TransferObject arg0)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public Object fetchInitializationData() 
	{
		// Get the collection credit accounts for the agreement
		AccountInfoQueryTO query = new AccountInfoQueryTO();
		// Zero unless setAgreement or setAgreementKey was called first.
		query.setAgreementKey(agreementKey);
		// The result is cast to AccountInfoListTO in setInitializationDataOnScreen.
		return FlowFactory.getInstance().getFlowController().getTO("CVACollectionTypeCreditAccountsForAgreement", query);
	}

	public boolean validateScreen(String action) 
	{
		resetMessage();
		errorMessages.clear();
		Boolean ret_val = true;
		
		// Only this action produces an error. The message is added just before the size check, so
		// this branch always returns false and every other action returns true.
		if ("DataNotAvailable".equals(action))
		{
			resetMessage();
			errorMessages.add(new SBMessage(0, "gMSGnoMatchingResults"));
			updateSelectAllButton();
			repaint();
			revalidate();			
			if (errorMessages.size() == 0)
			{
				ret_val = true;
			}
			else
			{
				resetMessage();
				setMessages(errorMessages);
				ret_val = false;
			}
		}
		return ret_val;
	}
	
	public void setInitializationDataOnScreen(Object dataFromFetch) 
	{
		String dataFound= null;
		List<Data>data = new ArrayList<>();
		list = (AccountInfoListTO)dataFromFetch;

		// A null result or a null account list is treated as no data, and the table is left as it
		// was.
		if (list == null || list.getAccounts() == null )
		{
			dataFound = "DataNotAvailable";
			validateScreen(dataFound);
		}
		else
		{
			dataFound = "DataAvailable";
			for (AccountInfoTO acc : list.getAccounts())
			{
				// alreadySelectedAccounts must be set before this runs, since it is read for every
				// account.
				if (alreadySelectedAccounts.contains(acc.getAccountKey()))
				{
					continue;
				}
				if (!allowBic(acc.getBic()))
				{
					continue;
				}
				// The country code is turned into a display name for the table.
				String country = CountryDetails.getInstance().getCountry(acc.getCountryCode()).getCountryName();
				acc.setCountryDisplayName(country);
				Data datum = TransferObjectUtil.returnAsData(acc);
				// AttributeValue is added explicitly on top of the fields that returnAsData
				// copies.
				datum.addValue("AttributeValue",acc.getAttributeValue());
				data.add(datum);
			}
			this.getAccountTable().getTableModel().setData(data);
			updateSelectAllButton();
			// If every account was filtered out, the table is empty and an information message is
			// shown instead.
			if (this.getAccountTable().getRowCount() == 0)
			{
					SBMessage msg = new SBMessage(1,"MSGnoMatchingResults");				
					this.setMessage(msg);
			}
		}		
	}

	private boolean allowBic(String bic) 
	{
		if (allowedBics == null )
		{
			return true;
		}
		// Only the first eight characters are compared, e.g. "ABCDZAJJXXX" is checked as
		// "ABCDZAJJ". Each BIC must therefore be at least eight characters long.
		String prefix = bic.substring(0, 8);
		return allowedBics.contains(prefix);
	}

	public List<Data> getSelectedAccountData() {
		return selectedAccountData;
	}

	private void prepareSelectedAccountData() {
		selectedAccountData = new ArrayList<> () ;
		// Model indices are used so the lookup into the model's data list stays correct while a
		// filter hides rows.
		for (int idx : getAccountTable().getSelectedRowsOnModel())
		{
			Data accData = (Data) this.getAccountTable().getTableModel().getData().get(idx);
			// Each selected row gets a blank shortname. That column is hidden in the table.
			accData.addValue("shortname", "");
			selectedAccountData.add(accData);
		}
	}

	private void removeSelectedAccountsFromList()
	{
		int ary[] = getAccountTable().getSelectedRows();
		// The table's array is copied before sorting so the original is left unchanged.
		int[] selectedRows = Arrays.copyOf(ary, ary.length);
		Arrays.sort(selectedRows);
		getAccountTable().removeSelection();
		// Rows are removed from the highest index down so earlier removals don't shift later ones.
		// With rows 2 and 5 selected, removing 2 first would turn row 5 into row 4.
		for (int i = (selectedRows.length - 1) ; i >= 0; i--)
		{
			getAccountTable().removeRow(selectedRows[i]);
		}
	}
	
	private void toggleSearchOptions() {
		// The flag drives both the link text and the panel visibility, and revalidate re-runs the
		// layout.
		searchOptionsDisplayed = !searchOptionsDisplayed;
		if (searchOptionsDisplayed)
		{
			getSearchLink().setText("INIhideSearchOptions");
			getSearchPanel().setVisible(true);
		}
		else
		{
			getSearchLink().setText("PAY_INIshowSearchOptions");
			getSearchPanel().setVisible(false);
		}
		revalidate();
	}

	public void initializeAndLayoutComponents() 
	{
		
		// Search area goes north, the account list in the centre and the buttons south.
		this.setLayout(new BorderLayout());
		//Search fields
				
		searchOuterPanel = new JPanel(new GridBagLayout());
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
		searchPanelConstraints.gridheight = 2;
		searchPanelConstraints.gridwidth = 1;
		searchPanelConstraints.weightx = 1.0;
		searchPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
		searchPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
		searchOuterPanel.add(getSearchPanel(), searchPanelConstraints);
		// The panel starts hidden to match searchOptionsDisplayed being false.
		getSearchPanel().setVisible(false);
		
		this.add(searchOuterPanel, BorderLayout.NORTH);
		
		JPanel centerPanel = new JPanel(new BorderLayout());
		JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,7,0));
		labelPanel.add(getAccountListLabel());
		centerPanel.add(labelPanel,BorderLayout.NORTH);
		centerPanel.add(getAccountScTable(),BorderLayout.CENTER);
		
		this.add(centerPanel, BorderLayout.CENTER);
		
		// The single row with two columns gives each half equal width: add and select-all on the
		// left, cancel on the right.
		JPanel buttonPanel = new JPanel(new GridLayout(1, 2));
		JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		leftPanel.add(getAddBtn());
		leftPanel.add(getSelectAllBtn());
		buttonPanel.add(leftPanel);
		JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		rightPanel.add(getCloseBtn());
		buttonPanel.add(rightPanel);
		this.add(buttonPanel, BorderLayout.SOUTH);
		
		/* for padding**/
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		SBTable3 table = getAccountScTable().getSBTable3();        
        
        // Hides the shortname value that prepareSelectedAccountData fills in.
        table.hideColumn("shortname"); 
	}

	public AgreementTO getAgreement() 
	{		
		return agreement;
	}
	

	/**
	 * agreement must be non-null. This sets the key used by fetchInitializationData and passes the
	 * name to the search panel, creating that panel if needed.
	 */
	public void setAgreement(AgreementTO agreement) 
	{
		this.agreement = agreement;
		this.setAgreementKey(agreement.getAgreementKey());
		this.getSearchPanel().setAgreementName(agreement.getAgreementName());
	}
	
	public AccountInfoListTO getAccList() {
		return accList;
	}

	public void setAccList(AccountInfoListTO accList) {
		this.accList = accList;
	}

	public void setAlreadySelectedAccounts(List<Long> ids) {
		// The given list is stored, not copied, and is consulted when the table data is loaded.
		this.alreadySelectedAccounts = ids;
	}
	
	public void setAlreadySelectedAccounts(ArrayList<Long> ids) {
		this.alreadySelectedAccounts = ids;
	}

	public void setAllowedBics(HashSet<String> allowedBics)
	{
		// Passing null turns BIC filtering off.
		this.allowedBics = allowedBics;
	}

	// filter the table by account number and account name
	void filterList(String accountNumber, String accountName)
	{
		List<RowFilter<SBTableModel3, Integer>> filters = new ArrayList<>();
		
		// Input that is blank after trimming adds no filter. Non-blank input is matched untrimmed,
		// so surrounding spaces remain part of the search text.
		if (!accountNumber.trim().equals(""))
		{
			filters.add(new RowFilter<SBTableModel3, Integer>()
			{
				@Override
				public boolean include(RowFilter.Entry<? extends SBTableModel3, ? extends Integer> entry)
				{
					// The entry identifier is the model row index, so the value is read from the
					// unfiltered model. The account number match is a case-sensitive substring
					// test.
					String accNumber = (String) entry.getModel().getAbsoluteValueAt(entry.getIdentifier(), "AccountNumber");
					return accNumber.contains(accountNumber);
				}
			});
		}

		if (!accountName.trim().equals(""))
		{
			filters.add(new RowFilter<SBTableModel3, Integer>()
			{
				@Override
				public boolean include(RowFilter.Entry<? extends SBTableModel3, ? extends Integer> entry) {
					String accName = (String) entry.getModel().getAbsoluteValueAt(entry.getIdentifier(), "AccountName");
					// Both sides are lower-cased with Locale.ROOT, so "smith" matches "J SMITH".
					return accName.toLowerCase(Locale.ROOT).contains(accountName.toLowerCase(Locale.ROOT));
				}
			});
		}
		
		getAccountTable().filter(filters);
		updateSelectAllButton();
		// Any earlier message is cleared before the no-match message is decided again.
		resetMessage();
		if (getAccountTable().getRowCount() == 0)
		{
			SBMessage msg = new SBMessage(1, "MSGnoMatchingResults");
			this.setMessage(msg);
		}
	}

	private void updateSelectAllButton()
	{
		// Select-all is enabled only while at least one row is visible.
		boolean enabled = getAccountTable().getRowCount() == 0 ? false : true;
		selectAllBtn.setEnabled(enabled);
	}
	
	private SBI18NHyperLink getSearchLink() {
		if (searchLink == null) {
			searchLink = new SBI18NHyperLink("PAY_INIshowSearchOptions");
			searchLink.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent evt) {
					toggleSearchOptions();
				}
			});
		}
		return searchLink;
	}

	
	private SBTable3 getAccountTable() {
		try {
			if (accountTable == null) {
				// The table layout comes from the XML descriptor on the context class loader. Any
				// failure during creation is rethrown as a TanzaniteRuntimeException with the
				// loading-failure key.
				accountTable = new SBTable3(Thread.currentThread().getContextClassLoader().getResourceAsStream(TABLE_DESCRIPTOR));	
				accountTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

					@Override
					public void valueChanged(ListSelectionEvent listSelection) {
						// The add button is enabled exactly when at least one row is selected.
						if (accountTable.getSelectionModel().isSelectionEmpty()) {
							getAddBtn().setEnabled(false);
						} else {
							getAddBtn().setEnabled(true);
						}
					}
				});
				  // Keeps select-all in step with model changes such as row removals.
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
			addBtn = new SBI18NButton("INIaddSelected");
			addBtn.setEnabled(false);
			addBtn.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent actionEvent) {
					// The add goes through the flow controller as the "AddAccounts" action, which
					// notifyAction handles.
					FlowFactory.getInstance().getFlowController().fireAction("AddAccounts");
				}
			});
		}
		return addBtn;
	}
	
	private SBI18NButton getSelectAllBtn() {
		if (selectAllBtn == null) {
			selectAllBtn = new SBI18NButton("PAY_INIselectAll");
			selectAllBtn.setEnabled(false);
			selectAllBtn.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent actionEvent) {
					getAccountTable().selectAll();
				}
			});
		}
		return selectAllBtn;
	}

	private SBI18NButton getCloseBtn() {
		if (closeBtn == null) {
			closeBtn = new SBI18NButton("INIcancel");
			closeBtn.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent actionEvent) {

					// Only a yes answer fires "Close". A no answer or a dismissed dialog leaves
					// the popup open.
					String options[] = new String[] {"INIyes","INIno"};
					int returnValue = SBI18NDisplayDialog.showI18NOptionsDialog("gWRNcancel", "INIwarning",
							JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,options);
					if (returnValue == JOptionPane.YES_OPTION) {
						FlowFactory.getInstance().getFlowController().fireAction("Close");
					}
				}
			});
		}
		return closeBtn;
	}

	private CollectionsAccountSearchPanel getSearchPanel() 
	{
		if (searchPanel == null) 
		{
			// Built once with a reference to this popup and initialized before its first use.
			searchPanel = new CollectionsAccountSearchPanel(this);
			searchPanel.initialize();
		}
		return searchPanel;
	}

	public String getReturnFromPopup() {
		return returnFromPopup;
	}

	public void setReturnFromPopup(String returnFromPopup) {
		this.returnFromPopup = returnFromPopup;
	}

	public long getAgreementKey() {
		return agreementKey;
	}

	public void setAgreementKey(long agreementKey) {
		this.agreementKey = agreementKey;
	}

	
}
