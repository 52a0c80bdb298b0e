/*
 * A panel that shows a customer agreement name above a table of linked accounts. The table's
 * columns come from a classpath XML resource named in the constructor. setTableData turns each
 * account transfer object into a Data row, fills in the country display name, and inserts the rows
 * into the table model. getAccountData returns that row list. The constructor builds the whole
 * layout, so setTxtAgreement can be used straight after construction.
 */
package za.co.sb.payments.client.paymenttypes.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.border.Border;

import za.co.sb.core.client.components.border.SBI18NTitledBorder;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.label.SBLabel;
import za.co.sb.core.client.components.table.SBScrollableTable3;
import za.co.sb.core.client.components.table.SBTable3;
import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.client.utils.country.CountryDetails;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.reference.to.CountryTO;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.customerpaymenttypeservice.to.AccountInfoListTO;
import za.co.sb.payments.customerpaymenttypeservice.to.AccountInfoTO;

/**
 * The label and its value both sit in grid cell (0,0) and only their top insets differ. The
 * accounts table is placed in row 2 and takes all the extra space.
 */
public class AccountListPanel extends SBPanel {
	
	/**
	 * The account rows shown in the accounts table.
	 */
	private List<Data> accountDataList;
	
	//
	// components
	//
	private SBI18NLabel lblAgreement;
	private SBLabel lblValueAgreement;
	private Border accountsPanelBorder;
	private SBScrollableTable3 tblLinkedAccounts;
	
	
	//
	// Exception Keys
	//
	private static final String ERR_LOADING_FAILURE = "ERRloadingFailure";
	
	/** The xml name. */
	String xmlName;
	
	/**
	 * The xmltype name must be stored before initialiseAndLayoutComponents runs, because the
	 * layout calls getAccountsTable, which loads the resource by this name.
	 */
	public AccountListPanel(String xmltype) {
		super();
		this.xmlName = xmltype;
		initialiseAndLayoutComponents();
	}
	
	/**
	 * Sets out the components in the layout.
	 */
	private void initialiseAndLayoutComponents() {	
		this.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints_agreementLbl = new GridBagConstraints();
		gridBagConstraints_agreementLbl.insets = new java.awt.Insets(15, 4, 5, 0);
		gridBagConstraints_agreementLbl.gridy = 0;
		gridBagConstraints_agreementLbl.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints_agreementLbl.gridx = 0;

		GridBagConstraints gridBagConstraints_agreementTxt = new GridBagConstraints();
		// A top inset of 35 against the label's 15 puts the value about 20 pixels below the label,
		// even though both share one cell.
		gridBagConstraints_agreementTxt.insets = new java.awt.Insets(35, 4, 5, 0);
		gridBagConstraints_agreementTxt.gridy = 0;
		// An ipadx of 150 adds 150 pixels to the value label's minimum width, so space is reserved
		// even when the agreement name is short or empty.
		gridBagConstraints_agreementTxt.ipadx = 150;
		gridBagConstraints_agreementTxt.ipady = 0;
		gridBagConstraints_agreementTxt.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints_agreementTxt.gridx = 0;
		gridBagConstraints_agreementTxt.fill = java.awt.GridBagConstraints.NONE;
		
		lblAgreement = new SBI18NLabel();
		lblAgreement.setText("PAY_INIcustomerAgreement");
		add(lblAgreement, gridBagConstraints_agreementLbl);
		add(getTxtAgreement(), gridBagConstraints_agreementTxt);
		
		setBorder(getAccountsPanelBorder());
		GridBagConstraints gridBagConstraints_accListTbl = new GridBagConstraints();
		gridBagConstraints_accListTbl.fill = GridBagConstraints.BOTH;
		gridBagConstraints_accListTbl.gridx = 0;
		gridBagConstraints_accListTbl.gridy = 2;
		gridBagConstraints_accListTbl.ipadx = 0;
		gridBagConstraints_accListTbl.ipady = 0;
		// Only the table has non-zero weights, so it alone grows and shrinks when the panel is
		// resized.
		gridBagConstraints_accListTbl.weightx = 1.0;
		gridBagConstraints_accListTbl.weighty = 1.0;
		gridBagConstraints_accListTbl.insets = new Insets(5, 5, 5, 5);
		add(getAccountsTable(), gridBagConstraints_accListTbl);
		
		
	}
	
	/**
	 * Access method for tblLinkedAccounts.
	 * 
	 * @return the value of tblLinkedAccounts.
	 */
	protected SBScrollableTable3 getAccountsTable() {
		try {
			if (tblLinkedAccounts == null) {
				// The resource is looked up through the thread's context class loader. The table
				// is built only on the first call and then reused.
				InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(xmlName);
				this.tblLinkedAccounts = new SBScrollableTable3(new SBTable3(inputStream));
			}
		} catch (Exception e) {
			// Any exception raised while loading or parsing the descriptor is rethrown as an
			// unchecked exception carrying the loading-failure key.
			throw new TanzaniteRuntimeException(ERR_LOADING_FAILURE, e);
		}
		return tblLinkedAccounts;
	}	

	public void setTableData(AccountInfoListTO accountInfoListTO) {
		if (accountInfoListTO != null) {
			this.accountDataList = new ArrayList<Data>();
			for (AccountInfoTO account : accountInfoListTO.getAccounts()) {
				// Looks up the country by the account's code. If no country matches, the display
				// name is left unchanged.
				CountryTO country = CountryDetails.getInstance().getCountry(account.getCountryCode());

				if (country != null) {
					// This sets the name on the caller's transfer object itself, before it is
					// converted into a row.
					account.setCountryDisplayName(country.getCountryName());
				}
				Data data = TransferObjectUtil.returnAsData(account);
				// Every row gets a "shortname" value set to an empty string.
				data.addValue("shortname", "");
				this.accountDataList.add(data);
			}
		}
		// Only a non-null, non-empty list is passed on to the table model.
		if (accountDataList != null && !accountDataList.isEmpty()) {
			getAccountsTable().getSBTable3().getTableModel().insertData(accountDataList);
		}
	}
	
	/**
	 * 
	 * Access method for getting the txtAgreement
	 * 
	 */
	private SBLabel getTxtAgreement() {
		if (lblValueAgreement == null) {
			lblValueAgreement = new SBLabel();
		}
		return lblValueAgreement;
	}
	
	/**
	 * 
	 * sets the Agreement name
	 * 
	 * @param agreementName
	 * 
	 */
	public void setTxtAgreement(String agreementName) {
		// This depends on the value label created during construction by getTxtAgreement.
		lblValueAgreement.setText(agreementName);
	}
	
	/**
	 * 
	 * Getter for Account table border
	 * 
	 * @return the titled border of the accounts panel
	 * 
	 */
	private Border getAccountsPanelBorder() {
		if (this.accountsPanelBorder == null) {
			this.accountsPanelBorder = new SBI18NTitledBorder(
					"PAY_INIcustomerAgreementDetails");
		}
		return this.accountsPanelBorder;
	}
	
	/**
	 * Get a list of Data objects, ready to pass to the Table object.
	 * 
	 * @return the list of Data objects to pass to the table.
	 */
	public List<Data> getAccountData() {
		// Returns the list instance built by setTableData. It is null until setTableData has been
		// called with a non-null argument.
		return accountDataList;
	}

}
