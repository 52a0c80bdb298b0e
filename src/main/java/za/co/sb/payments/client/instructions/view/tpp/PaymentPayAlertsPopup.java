/*
 * Edits the pay alerts of one payment inside a popup screen. The caller hands the alerts in with
 * setPayAlertDetailsList before the screen is initialised; they are then mapped into the
 * beneficiary package's alert type and shown in an EditablePayAlertsPanel. Saving is blocked until
 * every alert validates. getPayAlertDetailsList rebuilds the list from the panel and maps it back
 * into the instruction service's type.
 */
package za.co.sb.payments.client.instructions.view.tpp;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.beneficiary.to.BeneficiaryCRUDTO;
import za.co.sb.payments.client.beneficiaries.view.EditablePayAlertsPanel;
import za.co.sb.payments.instructionservice.to.AlertDetailsListTO;

/**
 * Hosts the editable pay alerts of a payment row: the alerts the payment screen hands over are
 * edited (added, changed, removed) in an EditablePayAlertsPanel and handed back once they are
 * valid.
 */
public class PaymentPayAlertsPopup extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    private final EditablePayAlertsPanel alertsPanel = new EditablePayAlertsPanel(false);
    /**
     * Used only to fill the panel; the getter never returns this field but rebuilds the list from
     * the panel.
     */
    private AlertDetailsListTO payAlertDetailsList;

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        add(alertsPanel, BorderLayout.CENTER);
        SBPanel buttons = new SBPanel(new FlowLayout(FlowLayout.RIGHT));
        // The action names given to these buttons are what validateScreen receives, so
        // "SaveAlerts" here must match the check there.
        buttons.add(new SBNavButton("SaveAlerts", "INIsave"));
        buttons.add(new SBNavButton("Cancel", "INIcancel"));
        add(buttons, BorderLayout.SOUTH);
    }

    @Override
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        // The two alert list types live in different packages, so the list is copied field by
        // field with DozerMapper; when nothing was handed in, the panel is left as it is.
        if (payAlertDetailsList != null) {
            alertsPanel.displayPayAlertDetails(
                    DozerMapper.map(payAlertDetailsList, za.co.sb.payments.beneficiary.to.AlertDetailsListTO.class));
        }
    }

    /** The panel's remove button asks for the selected alerts to go. */
    @Override
    public void notifyAction(String action) {
        if ("RemovePayAlert".equals(action)) {
            alertsPanel.deleteRowFromPayAlertsTable();
        }
    }

    /** Saving needs every alert valid. */
    @Override
    public boolean validateScreen(String action) {
        if ("SaveAlerts".equals(action)) {
            // Each failure becomes a message on the screen, and returning false stops the save.
            List<SBMessage> messages = alertsPanel.validatePayAlertsTable(new ArrayList<SBMessage>());
            if (!messages.isEmpty()) {
                setMessages(messages);
                return false;
            }
        }
        return true;
    }

    public EditablePayAlertsPanel getAlertsPanel() {
        return alertsPanel;
    }

    public void setPayAlertDetailsList(AlertDetailsListTO payAlertDetailsList) {
        this.payAlertDetailsList = payAlertDetailsList;
    }

    /** The alerts as edited. */
    public AlertDetailsListTO getPayAlertDetailsList() {
        // Builds a fresh transfer object from the panel's current rows on every call, so edits
        // made since the last call are always included.
        BeneficiaryCRUDTO edited = alertsPanel.prepareCRUDTO(new BeneficiaryCRUDTO());
        return DozerMapper.map(edited.getAlertDetailsListTO(), AlertDetailsListTO.class);
    }
}
