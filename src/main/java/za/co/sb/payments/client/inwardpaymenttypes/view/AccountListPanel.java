/*
 * Shows a customer agreement's name and a table of its linked accounts inside a titled border. The
 * constructor stores the classpath name of the table descriptor before laying out, because layout
 * calls getAccountsTable, which reads that resource on its first call and keeps the table.
 * setTableData turns each account transfer object into a Data row, fills in the country display
 * name from CountryDetails, and hands the rows to the table model. getAccountData returns that
 * same row list. setTxtAgreement works on the label that layout creates.
 */
package za.co.sb.payments.client.inwardpaymenttypes.view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
import za.co.sb.payments.inwardpaymenttypeservice.cva.to.AccountInfoListTO;
import za.co.sb.payments.inwardpaymenttypeservice.cva.to.AccountInfoTO;

/** 
 * View for the table containing accounts associated with a customer agreement.
 */
public class AccountListPanel extends SBPanel {

    /** Serial version UID. */
    private static final long serialVersionUID = 8245212682561964081L;

    /**
     * Message key for the runtime exception raised when the table descriptor cannot be read or the
     * table cannot be built from it.
     */
    private static final String ERR_LOADING_FAILURE = "ERRloadingFailure";
    /** Agreement name label. */
    private SBLabel lblValueAgreement;

    /** Border for the panel. */
    private transient Border accountsPanelBorder;

    /** Table holding the account details. */
    private SBScrollableTable3 tblLinkedAccounts;

    /** tablemodel data. */
    private List<Data> accountData;

    /**
     * Classpath resource name of the table descriptor XML; it has to be set before
     * getAccountsTable first runs.
     */
    private String xmlName;


    /**
     * Constructor for the AccountListPanel.
     */
    public AccountListPanel(String xmltype) {
        // Assigned before layout, since layout builds the table from this resource name.
        xmlName = xmltype;
        initialiseAndLayoutComponents();
    }

    /**
     * Build the screen.
     */
    private void initialiseAndLayoutComponents() {
        setLayout(new GridBagLayout());
        GridBagConstraints gcAgreementLbl = new GridBagConstraints();

        // The caption and the agreement value share cell (0,0); the value's larger top inset (35
        // against 15) pushes it below the caption instead of onto it.
        gcAgreementLbl.insets = new java.awt.Insets(15, 4, 5, 0);
        gcAgreementLbl.gridy = 0;
        gcAgreementLbl.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gcAgreementLbl.gridx = 0;

        GridBagConstraints gcAgreementTxt = new GridBagConstraints();
        gcAgreementTxt.insets = new java.awt.Insets(35, 4, 5, 0);
        gcAgreementTxt.gridy = 0;
        gcAgreementTxt.ipadx = 150;
        gcAgreementTxt.ipady = 0;
        gcAgreementTxt.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gcAgreementTxt.gridx = 0;
        gcAgreementTxt.fill = 0;

        SBI18NLabel lblAgreement = new SBI18NLabel();
        lblAgreement.setText("INIcustomerAgreement");
        add(lblAgreement, gcAgreementLbl);
        add(getTxtAgreement(), gcAgreementTxt);
        setBorder(getAccountsPanelBorder());

        GridBagConstraints gcAccListTbl = new GridBagConstraints();
        gcAccListTbl.fill = java.awt.GridBagConstraints.BOTH;
        gcAccListTbl.gridx = 0;
        // Row 2 with both weights at 1 gives the table all the extra space, so it fills what the
        // agreement labels leave.
        gcAccListTbl.gridy = 2;
        gcAccListTbl.ipadx = 0;
        gcAccListTbl.ipady = 0;
        gcAccListTbl.weightx = 1;
        gcAccListTbl.weighty = 1;
        gcAccListTbl.insets = new java.awt.Insets(5, 5, 5, 5);
        add(getAccountsTable(), gcAccListTbl);
    }

    /**
     * Accounts table.
     *
     * @return The scrollable accounts table.
     */
    protected SBScrollableTable3 getAccountsTable() {
        try {
            if (tblLinkedAccounts == null) {
                // Created once and then reused; getResourceAsStream gives null for a missing
                // resource, and any exception while building is wrapped with the loading-failure
                // key.
                InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(xmlName);
                tblLinkedAccounts = new SBScrollableTable3(new SBTable3(inputStream));
            }
        } catch (Exception e) {
            throw new TanzaniteRuntimeException(ERR_LOADING_FAILURE, e);
        }

        return tblLinkedAccounts;
    }

    /**
     * Set the data for the table.
     *
     * @param accountInfoListTO
     *            The TO holding the account details.
     */
    @SuppressWarnings("unchecked")
    public void setTableData(AccountInfoListTO accountInfoListTO) {
        if (accountInfoListTO != null) {
            // The list is replaced only for a non-null argument; with null, the previous rows are
            // kept and handed to the table model again below.
            accountData = new ArrayList<>();
            // Build a data row for each account
            for (AccountInfoTO account : accountInfoListTO.getAccounts()) {
                // Accounts whose country code CountryDetails does not know keep their existing
                // display name.
                CountryTO country = CountryDetails.getInstance().getCountry(account.getCountryCode());
                if (country != null) {
                    account.setCountryDisplayName(country.getCountryName());
                }
                Data data = TransferObjectUtil.returnAsData(account);
                // Every row gets an empty "shortname" value next to the fields copied from the
                // transfer object.
                data.addValue("shortname", "");
                accountData.add(data);
            }
        }

        // Only a non-empty list reaches the table model, so an account list with no accounts
        // leaves the table as it was.
        if (accountData != null && !accountData.isEmpty()) {
            getAccountsTable().getSBTable3().getTableModel().insertData(accountData);
        }
    }

    /**
     * Agreement.
     *
     * @return the agreement name label.
     */
    private SBLabel getTxtAgreement() {
        if (lblValueAgreement == null) {
            lblValueAgreement = new SBLabel();
        }

        return lblValueAgreement;
    }

    /**
     * Set agreement name text.
     *
     * @param agreementName
     *            The agreement name.
     */
    public void setTxtAgreement(String agreementName) {
        lblValueAgreement.setText(agreementName);
    }

    /**
     * Get border for the panel.
     *
     * @return The panel border.
     */
    private Border getAccountsPanelBorder() {
        if (accountsPanelBorder == null) {
            accountsPanelBorder = new SBI18NTitledBorder("PAY_INIcustomerAgreementDetails");
        }

        return accountsPanelBorder;
    }

    /**
     * @return Returns the accountData.
     */
    public List<Data> getAccountData() {
        return accountData;
    }
}
