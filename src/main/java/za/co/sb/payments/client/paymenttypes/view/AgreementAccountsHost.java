/*
 * Shows a customer's agreements in a combobox and the accounts of the one selected in an account
 * list panel. The agreements come from the flow controller's "CVAAgreements" call and are added in
 * the order given; selecting one makes a second call for that agreement's accounts and refills the
 * panel. initializeAndLayoutComponents must run first, since the listener and the panel are both
 * set up there.
 */
package za.co.sb.payments.client.paymenttypes.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;

import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.payments.customerpaymenttypeservice.to.AccountInfoListTO;
import za.co.sb.payments.customerpaymenttypeservice.to.AccountInfoQueryTO;
import za.co.sb.payments.customerpaymenttypeservice.to.AgreementQueryTO;
import za.co.sb.payments.customerpaymenttypeservice.to.AgreementResultTO;
import za.co.sb.payments.customerpaymenttypeservice.to.AgreementTO;

/**
 * Hosts an account list panel: the customer agreement picked and its accounts, both as the server
 * gives them.
 */
public class AgreementAccountsHost extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    private final SBJComboBox cboAgreement = new SBJComboBox();
    private AccountListPanel accountListPanel;

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        // Built here rather than at declaration, so showAccounts relies on this method having run.
        accountListPanel = new AccountListPanel("pay_accountList.xml");
        SBPanel choice = new SBPanel(new FlowLayout(FlowLayout.LEFT));
        choice.add(new SBI18NLabel("PAY_INIcustomerAgreements"));
        choice.add(cboAgreement);
        add(choice, BorderLayout.NORTH);
        add(accountListPanel, BorderLayout.CENTER);
        cboAgreement.addItemListener(e -> {
            // An item listener is told of the deselection as well as the selection; only SELECTED
            // fetches, so one change makes one server call.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                // The items are the AgreementTO objects added in setInitializationDataOnScreen, so
                // the cast holds.
                showAccounts((AgreementTO) e.getItem());
            }
        });
    }

    /** The customer's agreements. */
    @Override
    public Object fetchInitializationData() {
        return FlowFactory.getInstance().getFlowController().getTO("CVAAgreements", new AgreementQueryTO());
    }

    @Override
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        for (AgreementTO agreement : ((AgreementResultTO) dataFromFetch).getAgreements()) {
            cboAgreement.addItem(agreement);
        }
    }

    private void showAccounts(AgreementTO agreement) {
        AccountInfoQueryTO query = new AccountInfoQueryTO();
        query.setAgreementKey(agreement.getAgreementKey());
        AccountInfoListTO accounts = (AccountInfoListTO) FlowFactory.getInstance().getFlowController()
                .getTO("CVAPaymentTypeAccountsForAgreement", query);
        // Rows are removed before the new data is set, so accounts of the earlier agreement are
        // not left in the table.
        accountListPanel.getAccountsTable().getSBTable3().removeAllRows();
        accountListPanel.setTxtAgreement(agreement.getAgreementName());
        accountListPanel.setTableData(accounts);
    }
}
