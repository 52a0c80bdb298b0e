/*
 * Builds a panel with an agreement combo, a button for the select accounts popup and an account
 * table, and exposes what the user picked there. initializeAndLayoutComponents must run before any
 * method that touches the table, because it creates accountListPanel.
 * setInitializationDataOnScreen expects the AgreementResultTO that fetchInitializationData
 * returns. The popup reads getAccountFetchModelName for its flow and hands its picks to
 * addAccounts. getAgreement and getSelectedAccountKeys then read the final choice.
 */
package za.co.sb.payments.client.inwardpaymenttypes.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.customerpaymenttypeservice.to.AgreementQueryTO;
import za.co.sb.payments.customerpaymenttypeservice.to.AgreementResultTO;
import za.co.sb.payments.inwardpaymenttypeservice.cva.to.AccountInfoListTO;
import za.co.sb.payments.inwardpaymenttypeservice.cva.to.AccountInfoTO;
import za.co.sb.payments.inwardpaymenttypeservice.cva.to.AgreementTO;

/**
 * Hosts the account list panel of an inward payment type: the inward payment agreement picked and
 * the accounts picked for it in the select accounts popup.
 */
public class InwardPaymentTypeAccountsHost extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    /** The flow that gives the accounts of an agreement. */
    private static final String ACCOUNT_FETCH_FLOW = "CVAPaymentTypeAccountsForAgreement";

    /**
     * Holds only AgreementTO items, because setInitializationDataOnScreen adds nothing else; the
     * item listener and getAgreement both cast on that.
     */
    private final SBJComboBox cboAgreement = new SBJComboBox();
    /**
     * Null until initializeAndLayoutComponents runs, so calling addAccounts or
     * getSelectedAccountKeys before that fails.
     */
    private AccountListPanel accountListPanel;

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        accountListPanel = new AccountListPanel("pay_accountList.xml");
        SBPanel choice = new SBPanel(new FlowLayout(FlowLayout.LEFT));
        choice.add(new SBI18NLabel("INIcustomerAgreement"));
        choice.add(cboAgreement);
        // The first argument is the navigation action this button fires and the second is its
        // label key.
        choice.add(new SBNavButton("SelectInwardAccounts", "INIselectAccounts"));
        add(choice, BorderLayout.NORTH);
        add(accountListPanel, BorderLayout.CENTER);
        cboAgreement.addItemListener(e -> {
            // Only SELECTED is handled: a change of item also fires DESELECTED for the old item,
            // and acting on both would clear the table twice. The rows are cleared because they
            // were picked for the agreement that was selected before.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                accountListPanel.getAccountsTable().getSBTable3().removeAllRows();
                accountListPanel.setTxtAgreement(((AgreementTO) e.getItem()).getAgreementName());
            }
        });
    }

    /** The customer's inward payment agreements. */
    @Override
    public Object fetchInitializationData() {
        AgreementQueryTO query = new AgreementQueryTO();
        // Limits the agreements fetched to the InwardPaymentType banking service.
        query.setBankingService("InwardPaymentType");
        return FlowFactory.getInstance().getFlowController().getTO("CVAAgreements", query);
    }

    @Override
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        // Each agreement in the result is copied into an AgreementTO by DozerMapper and added in
        // result order; items already in the combo stay.
        for (Object agreement : ((AgreementResultTO) dataFromFetch).getAgreements()) {
            cboAgreement.addItem(DozerMapper.map(agreement, AgreementTO.class));
        }
    }

    public AgreementTO getAgreement() {
        return (AgreementTO) cboAgreement.getSelectedItem();
    }

    /** The keys of the accounts listed. */
    public List<Long> getSelectedAccountKeys() {
        List<Long> keys = new ArrayList<>();
        // Reads every row in the table, not a row selection, so a row removed from the table drops
        // its key; keys come out in table order.
        for (Data account : accountListPanel.getAccountsTable().getSBTable3().getTableModel().getData()) {
            keys.add(Long.valueOf(account.getValue("AccountKey")));
        }
        return keys;
    }

    /** The flow the select accounts popup fetches the agreement's accounts from. */
    public String getAccountFetchModelName() {
        return ACCOUNT_FETCH_FLOW;
    }

    /** Lists the accounts picked in the popup after those listed. */
    public void addAccounts(List<Data> accounts) {
        AccountInfoListTO list = new AccountInfoListTO();
        for (Data account : accounts) {
            // Each popup row becomes a fresh AccountInfoTO, and the whole list goes to the table
            // in one setTableData call.
            list.getAccounts().add(TransferObjectUtil.returnInstanceFromData(new AccountInfoTO(), account));
        }
        accountListPanel.setTableData(list);
    }
}
