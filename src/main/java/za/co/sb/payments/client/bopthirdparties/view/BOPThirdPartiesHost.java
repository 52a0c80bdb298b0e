/*
 * A screen component that lists the customer's BOP third parties in a combo box and shows the
 * picked one's contact details in an editable panel. The flow calls initializeAndLayoutComponents,
 * then fetchInitializationData and setInitializationDataOnScreen, which fill the list and the
 * combo in the same order, so a combo index is also a list index. On the save action,
 * validateScreen runs the panel's checks and notifyAction then sends the typed details to the
 * server, replacing the list entry with the stored result. The export action passes validation
 * unchecked, and the list is read through getThirdParties.
 */
package za.co.sb.payments.client.bopthirdparties.view;

import java.awt.GridBagLayout;
import java.util.List;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.to.ListTransferObject;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.to.bopthirdparty.BOPThirdPartyTO;

/**
 * Holds the contact details panel of a BOP third party and the export of the BOP third parties, in
 * place of the BOP third-party screens they belong to: the signed-in customer's BOP third parties
 * as the server gives them, the contact details of the one picked (saved through the server once
 * they pass the panel's checks), and the list handed to the export popup.
 */
public class BOPThirdPartiesHost extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    public static final String SAVE_ACTION = "SaveContactDetails";
    public static final String EXPORT_ACTION = "Export";

    private final SBJComboBox thirdPartyCmbox = new SBJComboBox();
    private final BOPThirdPartyContactDetails contactDetailsPnl = new BOPThirdPartyContactDetails();
    /**
     * Runs parallel to the combo's items: combo index i names element i here. It stays null until
     * setInitializationDataOnScreen runs.
     */
    private List<BOPThirdPartyTO> thirdParties;

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new GridBagLayout());
        FluentGridBagHelper helper = new FluentGridBagHelper(this);
        helper.insets(5, 10, 5, 10).anchorNW().add(new SBI18NLabel("PAY_INIbopThirdPartyName")).add(thirdPartyCmbox);
        helper.newRow().gridWidth(2).weightX(1).fillHoriz().add(contactDetailsPnl);
        SBPanel buttons = new SBPanel();
        buttons.add(new SBNavButton(SAVE_ACTION, "INIsave"));
        buttons.add(new SBNavButton(EXPORT_ACTION, "PAY_INIbopExport"));
        helper.newRow().gridWidth(2).weightY(1).add(buttons);
        // Picking an item reloads the panel and clears earlier field errors and screen messages.
        thirdPartyCmbox.addActionListener(e -> showContactDetails());
    }

    @Override
    public Object fetchInitializationData() {
        return FlowFactory.getInstance().getFlowController().getTO("BopThirdPartyList");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        // Items are appended to the combo without emptying it first, so the combo and the list
        // stay paired only while this runs once per screen.
        thirdParties = ((ListTransferObject<BOPThirdPartyTO>) dataFromFetch).getList();
        for (BOPThirdPartyTO thirdParty : thirdParties) {
            thirdPartyCmbox.addItem(thirdParty.getDisplayName());
        }
    }

    /** Fills the panel with the contact details of the third party picked. */
    private void showContactDetails() {
        contactDetailsPnl.resetErrors();
        resetMessage();
        // With nothing picked, the panel keeps what it showed. Otherwise the picked entry is
        // mapped by Dozer into the service-side transfer object that the panel takes.
        if (getSelectedThirdParty() != null) {
            contactDetailsPnl.reset(DozerMapper.map(getSelectedThirdParty(),
                    za.co.sb.payments.bopthirdpartyservice.to.BOPThirdPartyTO.class));
        }
    }

    /** Saving goes on only when the panel's checks pass; their messages are shown otherwise. */
    @Override
    public boolean validateScreen(String action) {
        if (SAVE_ACTION.equals(action)) {
            contactDetailsPnl.resetErrors();
            resetMessage();
            List<SBMessage> errors = contactDetailsPnl.validateScreenElements();
            // Saving is refused when nothing is picked, even when the panel reports no errors. In
            // that case the message list set is empty.
            if (getSelectedThirdParty() == null || !errors.isEmpty()) {
                setMessages(errors);
                return false;
            }
        }
        // Every other action, export included, passes without checks.
        return true;
    }

    /** Saves the contact details typed for the third party picked and keeps what the server stored. */
    @Override
    public void notifyAction(String action) {
        if (SAVE_ACTION.equals(action)) {
            za.co.sb.payments.bopthirdpartyservice.to.BOPThirdPartyTO contact =
                    new za.co.sb.payments.bopthirdpartyservice.to.BOPThirdPartyTO();
            // Only the entity key and the six contact fields are set on the object sent; the name
            // and identification number are left unset.
            contact.setEntityKey(getSelectedThirdParty().getEntityKey());
            contact.setContactName(contactDetailsPnl.getBopContactNameTxt().getText());
            contact.setContactSurname(contactDetailsPnl.getBopContactSurnameTxt().getText());
            contact.setContactMobileNumber(contactDetailsPnl.getBopMobileNumberTxt().getText());
            contact.setContactPhoneNumber(contactDetailsPnl.getBopTelNumberTxt().getText());
            contact.setContactFaxNumber(contactDetailsPnl.getBopFaxNumberTxt().getText());
            contact.setContactEmailAddress(contactDetailsPnl.getBopEmailAddressTxt().getText());
            BOPThirdPartyTO saved = (BOPThirdPartyTO) FlowFactory.getInstance().getFlowController()
                    .getTO("UpdateBopThirdPartyContactDetails", contact);
            // The server's result replaces the entry at the combo's index, keeping the pairing.
            // The combo's text is not changed, so a new display name shows only in the message.
            thirdParties.set(thirdPartyCmbox.getSelectedIndex(), saved);
            setMessage(new SBMessage(SBMessage.INFORMATION, "PAY_MSGbopContactDetailsSaved", saved.getDisplayName()));
        }
    }

    public BOPThirdPartyTO getSelectedThirdParty() {
        int index = thirdPartyCmbox.getSelectedIndex();
        // An empty combo or no selection gives -1 and so null, which validateScreen treats as
        // nothing to save.
        return index < 0 ? null : thirdParties.get(index);
    }

    /** The customer's BOP third parties, handed to the export popup. */
    public List<BOPThirdPartyTO> getThirdParties() {
        return thirdParties;
    }

    public BOPThirdPartyContactDetails getContactDetailsPnl() {
        return contactDetailsPnl;
    }
}
