/*
 * Lets the user pick a customer agreement and then the accounts of that agreement for a payment or
 * collection type. The agreements come from the flow controller during screen initialization and
 * fill the combo. Picking one clears the accounts held so far, tells the base class's listeners
 * about the new agreement, and enables the select button only when a real agreement is chosen. The
 * account selection popup reads getAccountFetchModelName to learn which flow gives the agreement's
 * accounts, and hands its picks back through addAccounts.
 */
package za.co.sb.payments.client.paymenttypes.view;

import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.util.List;

import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.customerpaymenttypeservice.to.AgreementQueryTO;
import za.co.sb.payments.customerpaymenttypeservice.to.AgreementResultTO;
import za.co.sb.payments.customerpaymenttypeservice.to.AgreementTO;

/**
 * The accounts of a payment or collection type: the customer agreement they belong to, and the
 * accounts picked for it in the account selection popup that the select button opens.
 */
public class PaymentTypeAccountSelectionPanel extends AccountSelectionPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    /** The action of the select button. */
    public static final String SELECT_ACCOUNTS = "SelectAccounts";

    /** The flow that gives the accounts of an agreement. */
    private static final String ACCOUNT_FETCH_FLOW = "CVAPaymentTypeAccountsForAgreement";

    private SBPanel agreementPanel;
    private SBJComboBox cboAgreement;

    public PaymentTypeAccountSelectionPanel() {
        super("pay_accountList.xml", SELECT_ACCOUNTS);
    }

    @Override
    public void initializeAndLayoutComponents() {
        // The layout is left entirely to the base class's initialize.
        initialize();
    }

    /** The customer's agreements. */
    @Override
    public Object fetchInitializationData() {
        return FlowFactory.getInstance().getFlowController().getTO("CVAAgreements", new AgreementQueryTO());
    }

    @Override
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        // Agreements are appended to whatever the combo already holds, in the order the result
        // lists them.
        for (AgreementTO agreement : ((AgreementResultTO) dataFromFetch).getAgreements()) {
            getCboAgreement().addItem(agreement);
        }
    }

    @Override
    public AgreementTO getCurrentlySelectedAgreement() {
        Object selected = getCboAgreement().getSelectedItem();
        // Anything that is not an AgreementTO, including no selection at all, counts as no
        // agreement and gives null.
        return selected instanceof AgreementTO ? (AgreementTO) selected : null;
    }

    /** The agreement choice; a new agreement starts with no accounts and may have accounts selected. */
    @Override
    protected SBPanel getAgreementPanel() {
        if (agreementPanel == null) {
            agreementPanel = new SBPanel(new GridBagLayout());
            FluentGridBagHelper helper = new FluentGridBagHelper(agreementPanel);
            helper.x(0).y(0).anchorNW().add(new SBI18NLabel("PAY_INIcustomerAgreement"));
            helper.x(0).y(1).add(getCboAgreement());
        }
        return agreementPanel;
    }

    private SBJComboBox getCboAgreement() {
        if (cboAgreement == null) {
            cboAgreement = new SBJComboBox();
            cboAgreement.addItemListener(e -> {
                // A change of selection fires a DESELECTED event for the old item and a SELECTED
                // event for the new one; acting only on SELECTED runs these steps once per change.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // Clearing comes first, so the accounts picked for the previous agreement are
                    // gone before the listeners hear of the new one.
                    reset();
                    notifyListeners(getCurrentlySelectedAgreement());
                    // The select button is enabled only while an agreement is chosen, so the popup
                    // is not opened without one.
                    getSelectButton().setEnabled(getCurrentlySelectedAgreement() != null);
                }
            });
        }
        return cboAgreement;
    }

    /** The flow the account selection popup fetches the agreement's accounts from. */
    public String getAccountFetchModelName() {
        return ACCOUNT_FETCH_FLOW;
    }

    /** Adds the accounts picked in the popup. */
    public void addAccounts(List<Data> accounts) {
        getAccountTable().insertData(accounts);
    }
}
