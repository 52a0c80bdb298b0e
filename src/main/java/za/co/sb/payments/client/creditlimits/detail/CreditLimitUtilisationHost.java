/*
 * Screen component that lists the customer's credit limits in a combo box. On the view action it
 * fetches the picked limit's account group and account utilisation in one call. The picked limit
 * and both answers are kept in fields, so the getters return what the last view action fetched,
 * and null before any view action. The utilisation arrives as one of three list types, and the
 * typed getters let a caller tell which one it is.
 */
package za.co.sb.payments.client.creditlimits.detail;

import java.awt.FlowLayout;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.to.ListTransferObject;
import za.co.sb.core.to.TransferObject;
import za.co.sb.payments.creditlimitservice.cva.to.CreditLimitAccountGroupCRUDTO;
import za.co.sb.payments.creditlimitservice.cva.to.CreditLimitCRUDTO;
import za.co.sb.payments.creditlimitservice.cva.to.OnceOffCreditLimitAcctUtilisationListTO;
import za.co.sb.payments.creditlimitservice.cva.to.PermanentCreditLimitAcctUtilisationListTO;
import za.co.sb.payments.creditlimitservice.cva.to.ScheduledCreditLimitAcctUtilisationListTO;

/**
 * Hosts the credit limit utilisation popup: the customer's credit limits to pick from, and for the
 * one picked its account group and what its accounts used, as the server gives them.
 */
public class CreditLimitUtilisationHost extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    /** The action that opens the utilisation of the credit limit picked. */
    public static final String VIEW_UTILISATION = "ViewUtilisation";

    private static final String ACCOUNT_GROUP_FLOW = "CVACreditLimitAccountGroup";
    private static final String ACCOUNT_UTILISATION_FLOW = "CVACreditLimitAcctUtilisation";

    private final SBJComboBox cboCreditLimit = new SBJComboBox();
    private final SBNavButton btnViewUtilisation = new SBNavButton(VIEW_UTILISATION, "PAY_INIviewUtilisation");
    /**
     * Kept in combo order, so a selected index picks the matching limit.
     */
    private List<CreditLimitCRUDTO> creditLimits;
    private CreditLimitCRUDTO creditLimit;
    private CreditLimitAccountGroupCRUDTO accountGroup;
    /**
     * Holds one of the permanent, scheduled or once-off utilisation lists; it is stored untyped,
     * and the typed getters sort out which one it is.
     */
    private TransferObject accountUtilisation;

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new FlowLayout(FlowLayout.LEFT));
        add(new SBI18NLabel("PAY_INIcreditLimit"));
        add(cboCreditLimit);
        add(btnViewUtilisation);
    }

    /** The customer's credit limits. */
    @Override
    public Object fetchInitializationData() {
        return FlowFactory.getInstance().getFlowController().getTO("CVACreditLimitList");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        creditLimits = ((ListTransferObject<CreditLimitCRUDTO>) dataFromFetch).getList();
        for (CreditLimitCRUDTO limit : creditLimits) {
            cboCreditLimit.addItem(limit.getCreditLimitName());
        }
        // With no limits the view button is disabled, so the view action is not offered against an
        // empty combo.
        btnViewUtilisation.setEnabled(!creditLimits.isEmpty());
    }

    /** Fetches the account group and the account utilisation of the credit limit picked. */
    @Override
    public void notifyAction(String action) {
        if (VIEW_UTILISATION.equals(action)) {
            // Relies on a selection: the selected index must be within creditLimits.
            creditLimit = creditLimits.get(cboCreditLimit.getSelectedIndex());
            Map<String, TransferObject> requests = new LinkedHashMap<>();
            // Both flows receive the same limit object, in this order, and the answers are read
            // back by flow name.
            requests.put(ACCOUNT_GROUP_FLOW, creditLimit);
            requests.put(ACCOUNT_UTILISATION_FLOW, creditLimit);
            Map<String, TransferObject> answers = FlowFactory.getInstance().getFlowController().getTOs(requests);
            // The cast assumes the group flow answers with a CreditLimitAccountGroupCRUDTO.
            accountGroup = (CreditLimitAccountGroupCRUDTO) answers.get(ACCOUNT_GROUP_FLOW);
            accountUtilisation = answers.get(ACCOUNT_UTILISATION_FLOW);
        }
    }

    public CreditLimitCRUDTO getCreditLimitCRUDTO() {
        return creditLimit;
    }

    public CreditLimitAccountGroupCRUDTO getCreditLimitAccountGroupCRUDTO() {
        return accountGroup;
    }

    public String getCreditLimitAccountGroupName() {
        // Read from the picked limit, not from the fetched account group. creditLimit is null
        // until the first view action, so calling this earlier throws NullPointerException.
        return creditLimit.getCreditLimitAccountGroupName();
    }

    public Long getAccountGroupKey() {
        return creditLimit.getCreditLimitAccountGroupKey();
    }

    public PermanentCreditLimitAcctUtilisationListTO getPermanentCreditLimitAcctUtilisationListTO() {
        // Example: when the answer is a scheduled list, this returns null and only the scheduled
        // getter returns the list. At most one of the three getters is non-null.
        return accountUtilisation instanceof PermanentCreditLimitAcctUtilisationListTO
                ? (PermanentCreditLimitAcctUtilisationListTO) accountUtilisation : null;
    }

    public ScheduledCreditLimitAcctUtilisationListTO getScheduledCreditLimitAcctUtilisationListTO() {
        return accountUtilisation instanceof ScheduledCreditLimitAcctUtilisationListTO
                ? (ScheduledCreditLimitAcctUtilisationListTO) accountUtilisation : null;
    }

    public OnceOffCreditLimitAcctUtilisationListTO getOnceOffCreditLimitAcctUtilisationListTO() {
        return accountUtilisation instanceof OnceOffCreditLimitAcctUtilisationListTO
                ? (OnceOffCreditLimitAcctUtilisationListTO) accountUtilisation : null;
    }
}
