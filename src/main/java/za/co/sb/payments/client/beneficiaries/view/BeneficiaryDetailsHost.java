/*
 * Shows one beneficiary in three tabs, fetched from the server by the key given through
 * setSelectedBeneficiaryKey, and keeps the fetched transfer object for the getters that return the
 * audit trail and payment history as shown. setSelectedBeneficiaryKey must be called before
 * fetchInitializationData. setInitializationDataOnScreen must have run before getAuditTrails or
 * getPaymentHistory, which read the kept object. Actions from the navigation buttons come in
 * through notifyAction: removing an alert row, saving the alerts and logging an audit trail print.
 */
package za.co.sb.payments.client.beneficiaries.view;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JTabbedPane;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.payments.beneficiary.to.AlertDetailsListTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryCRUDTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryEntityQueryTO;
import za.co.sb.payments.beneficiary.to.BeneficiaryTransactionHistoryTO;
import za.co.sb.payments.beneficiary.to.CounterPartyAuditTrailTO;
import za.co.sb.payments.common.utils.HideBeneficairyCheck;

/**
 * Holds, in tabs, the parts of a beneficiary's detail screen that the project has: its audit
 * trail, its payment history and its pay alerts. It fetches the beneficiary picked in a list from
 * the server and hands it to each part. The pay alerts are edited here and saved to the server.
 */
public class BeneficiaryDetailsHost extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    public static final String FETCH_FLOW = "fetchBeneficiaryDetails";
    public static final String SAVE_ALERTS_FLOW = "PayAlertDetails";
    public static final String SAVE_ALERTS_ACTION = "SavePayAlerts";
    public static final String REMOVE_ALERT_ACTION = "RemovePayAlert";
    public static final String AUDIT_PRINT_ACTION = "auditPrint";
    /** Message category of the audit entry written when the audit trail is printed. */
    public static final Long MSG_CATEGORY_PRINTED = 1800019L;

    /**
     * Created with the host and reused; each new fetch refills these panels rather than replacing
     * them.
     */
    private final CVAAuditTrailPanel auditTrailPanel = new CVAAuditTrailPanel();
    private final PaymentHistoryPanel paymentHistoryPanel = new PaymentHistoryPanel();
    private final EditablePayAlertsPanel payAlertsPanel = new EditablePayAlertsPanel();
    /**
     * Key of the beneficiary to fetch. It is also stamped on the saved alerts and on the print
     * audit entry.
     */
    private Long selectedBeneficiaryKey;
    private BeneficiaryCRUDTO beneficiary;

    public void setSelectedBeneficiaryKey(Long selectedBeneficiaryKey) {
        this.selectedBeneficiaryKey = selectedBeneficiaryKey;
    }

    @Override
    public void initializeAndLayoutComponents() {
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(text("INIauditTrail"), auditTrailPanel);
        tabs.addTab(text("INIpaymentHistory"), paymentHistoryPanel);
        SBPanel alerts = new SBPanel();
        // The alerts tab puts its Save button under the table, while the Back button sits under
        // the whole tab pane, bottom right.
        new FluentGridBagHelper(alerts).fillBoth().weightX(1).weightY(1).add(payAlertsPanel).newRow().fillNone()
            .weightY(0).anchorNE().add(new SBNavButton(SAVE_ALERTS_ACTION, "INIsave"));
        tabs.addTab(text("PAY_INIpayAlerts"), alerts);
        new FluentGridBagHelper(this).insets(5, 5, 5, 5).fillBoth().weightX(1).weightY(1).add(tabs).newRow()
            .fillNone().weightY(0).anchorNE().add(new SBNavButton("Back", "INIback"));
    }

    @Override
    public Object fetchInitializationData() {
        BeneficiaryEntityQueryTO query = new BeneficiaryEntityQueryTO();
        query.setEntityKey(selectedBeneficiaryKey);
        return FlowFactory.getInstance().getFlowController().getTO(FETCH_FLOW, query);
    }

    @Override
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        // The fetched object is kept because getAuditTrails and getPaymentHistory read from it
        // later.
        beneficiary = (BeneficiaryCRUDTO) dataFromFetch;
        auditTrailPanel.populateFullScreen(beneficiary);
        paymentHistoryPanel.populateScreen(beneficiary);
        payAlertsPanel.displayPayAlertDetails(beneficiary.getAlertDetailsListTO());
    }

    @Override
    public void notifyAction(String action) {
        if (REMOVE_ALERT_ACTION.equals(action)) {
            // The row is removed first, and the table values are then shown again from what
            // remains.
            payAlertsPanel.deleteRowFromPayAlertsTable();
            payAlertsPanel.displayTableValuesOnRemove();
        } else if (SAVE_ALERTS_ACTION.equals(action)) {
            saveAlerts();
        } else if (AUDIT_PRINT_ACTION.equals(action)) {
            // Writes an audit entry for the print through a flow; what the flow returns is not
            // used.
            BeneficiaryCRUDTO entry = new BeneficiaryCRUDTO();
            entry.setEntityKey(selectedBeneficiaryKey);
            entry.setSupportText("print audit trail");
            entry.setMsgCategory(MSG_CATEGORY_PRINTED);
            entry.setEntityName("Audit Trail");
            FlowFactory.getInstance().getFlowController().getTO("beneficiaryLogAuditTrailPrint", entry);
        }
    }

    /** Saves the pay alerts the table holds once they pass their checks; else shows what fails. */
    private void saveAlerts() {
        resetMessage();
        // All of the table's failures are gathered in one list and shown together, and nothing is
        // sent while any remain.
        List<SBMessage> messages = payAlertsPanel.validatePayAlertsTable(new ArrayList<SBMessage>());
        if (!messages.isEmpty()) {
            setMessages(messages);
            return;
        }
        BeneficiaryCRUDTO alerts = new BeneficiaryCRUDTO();
        alerts.setEntityKey(selectedBeneficiaryKey);
        payAlertsPanel.prepareCRUDTO(alerts);
        AlertDetailsListTO saved = (AlertDetailsListTO) FlowFactory.getInstance().getFlowController()
            .getTO(SAVE_ALERTS_FLOW, alerts);
        // The server's answer is shown afterwards rather than the table as edited, so the table
        // reflects what was saved.
        payAlertsPanel.displayPayAlertDetails(saved);
        setMessage(new SBMessage(SBMessage.INFORMATION, "PAY_MSGpayAlertsSaved"));
    }

    /** The audit trail as the audit trail tab shows it. */
    public List<CounterPartyAuditTrailTO> getAuditTrails() {
        return beneficiary.getAuditTrails();
    }

    /**
     * The payments as the payment history tab shows them: those of the payment types it lets the
     * user see, a hidden beneficiary's without its details where the user may not view them.
     */
    public List<BeneficiaryTransactionHistoryTO> getPaymentHistory() {
        // The view right is read once per call. Only payments whose payment type key is in the
        // history panel's list are kept. A payment marked hidden is replaced by an empty entry
        // carrying only the hide flag, unless the user may view details. Example: with three
        // payments of listed types, one of them hidden, and no view right, the result has three
        // entries, one of them blank.
        boolean mayView = HideBeneficairyCheck.checkForViewBeneficiaryDetailsFAP();
        return beneficiary.getCounterPartyTransactionHistoryList().stream()
            .filter(payment -> paymentHistoryPanel.paymentTypeKey.contains(payment.getCustomerPaymentTypeKey()))
            .map(payment -> mayView || !payment.isHideBeneficiaryEnabled() ? payment : hidden())
            .collect(Collectors.toList());
    }

    private static BeneficiaryTransactionHistoryTO hidden() {
        BeneficiaryTransactionHistoryTO payment = new BeneficiaryTransactionHistoryTO();
        payment.setHideBeneficiaryEnabled(true);
        return payment;
    }

    public CVAAuditTrailPanel getAuditTrailPanel() {
        return auditTrailPanel;
    }

    public PaymentHistoryPanel getPaymentHistoryPanel() {
        return paymentHistoryPanel;
    }

    public EditablePayAlertsPanel getPayAlertsPanel() {
        return payAlertsPanel;
    }

    private static String text(String key) {
        return Internationalizer.getInstance().retrieveValue(key);
    }
}
