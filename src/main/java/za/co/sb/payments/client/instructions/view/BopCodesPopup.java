/*
 * Builds its layout from what the caller set beforehand: the code list appears only when a BOP
 * country is set, and the reason field only when setBOPReason was called. With a country, it
 * fetches that country's codes through the BopCodeList flow, shows each as code plus description
 * and preselects the row's codes. On Select, validation checks how many codes were chosen and
 * whether the reason is filled. The setters must run before initializeAndLayoutComponents, since
 * parts left out of the layout stay out.
 */
package za.co.sb.payments.client.instructions.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.textfield.SBTextField;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.payments.instructionservice.to.BopCodeListTO;
import za.co.sb.payments.instructionservice.to.BopCodeQueryTO;

/**
 * Where a payment row's balance of payments details are captured: the BOP codes of the country
 * the instrument names (from the server's BOP code list), as many as the instrument allows, and
 * the reason for the payment. It shows the parts the payment screen hands it.
 */
public class BopCodesPopup extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    private final JList<String> codesList = new JList<String>();
    private final SBTextField reasonTxt = new SBTextField("txtBopReason");
    /**
     * Codes in list order; index i belongs to list entry i, which getSelectedCodes uses to map
     * selected indices back to codes.
     */
    private final List<String> codes = new ArrayList<String>();
    private String bopCountryCode;
    /**
     * Codes of the row to preselect; never null, because the setter replaces null with an empty
     * list.
     */
    private ArrayList<String> selectedCodes = new ArrayList<String>();
    /**
     * Count limits: a missing or non-positive maximum switches the maximum check off, and a
     * missing minimum switches the minimum check off.
     */
    private Integer maxBopCodes;
    private Integer minBopCodes;
    private Boolean bopMandatory;
    /**
     * Set only by setBOPReason; decides whether the reason field is laid out and checked.
     */
    private boolean reasonAsked;

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        SBPanel parts = new SBPanel();
        FluentGridBagHelper helper = new FluentGridBagHelper(parts).insets(2, 5, 2, 5).anchorNW();
        if (bopCountryCode != null) {
            helper.add(new SBI18NLabel("INIbopCodes")).add(new JScrollPane(codesList)).newRow();
        }
        if (reasonAsked) {
            helper.add(new SBI18NLabel("INIbalanceOfPaymentReason")).add(reasonTxt);
        }
        add(parts, BorderLayout.CENTER);
        SBPanel buttons = new SBPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new SBNavButton("Select", "INIselect"));
        buttons.add(new SBNavButton("Cancel", "INIcancel"));
        add(buttons, BorderLayout.SOUTH);
    }

    /** The BOP codes of the country, with the row's codes chosen. */
    @Override
    public Object fetchInitializationData() {
        // With no country there is no code list: null is returned and the screen leaves the list
        // empty.
        return bopCountryCode == null ? null
                : FlowFactory.getInstance().getFlowController().getTO("BopCodeList", new BopCodeQueryTO(bopCountryCode));
    }

    @Override
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        // A null or unexpected result, or one without descriptions, leaves the list empty.
        if (dataFromFetch instanceof BopCodeListTO && ((BopCodeListTO) dataFromFetch).getCodeList() != null) {
            BopCodeListTO list = (BopCodeListTO) dataFromFetch;
            List<String> shown = new ArrayList<String>();
            List<Integer> chosen = new ArrayList<Integer>();
            // getAsList and getCodeList are read as parallel lists, pairing code i with
            // description i. codes must be empty on entry so that codes.get(i) is the code just
            // added, so this runs once per popup.
            for (int i = 0; i < list.getAsList().size(); i++) {
                codes.add(String.valueOf(list.getAsList().get(i)));
                shown.add(list.getAsList().get(i) + " " + list.getCodeList().get(i));
                // Row codes are compared as text. A preselected code missing from the country list
                // is not shown and does not come back from getSelectedCodes.
                if (selectedCodes.contains(codes.get(i))) {
                    chosen.add(i);
                }
            }
            codesList.setListData(shown.toArray(new String[0]));
            codesList.setSelectedIndices(chosen.stream().mapToInt(Integer::intValue).toArray());
        }
    }

    /** The codes chosen must be as many as the instrument asks; a reason is needed where BOP details are mandatory. */
    @Override
    public boolean validateScreen(String action) {
        if (!"Select".equals(action)) {
            return true;
        }
        int chosen = codesList.getSelectedIndices().length;
        List<SBMessage> messages = new ArrayList<SBMessage>();
        // Example: mandatory, minimum 1, maximum 3 means none or four chosen fail and one to three
        // pass. When not mandatory, choosing none passes, since the minimum applies only when BOP
        // details are mandatory.
        if (bopCountryCode != null && ((Boolean.TRUE.equals(bopMandatory) && minBopCodes != null && chosen < minBopCodes)
                || (maxBopCodes != null && maxBopCodes > 0 && chosen > maxBopCodes))) {
            messages.add(new SBMessage(SBMessage.ERROR, "PAY_ERRnumberOfBopCodes", minBopCodes, maxBopCodes));
        }
        // Both errors are gathered so the user sees them together; validation passes only when
        // there are none.
        if (reasonAsked && Boolean.TRUE.equals(bopMandatory) && reasonTxt.getText().trim().isEmpty()) {
            messages.add(new SBMessage(SBMessage.ERROR, "gERRmandatoryField",
                    Internationalizer.getInstance().retrieveValue("INIbalanceOfPaymentReason")));
        }
        setMessages(messages);
        return messages.isEmpty();
    }

    public JList<String> getCodesList() {
        return codesList;
    }

    public SBTextField getReasonTxt() {
        return reasonTxt;
    }

    public void setBopCountryCode(String bopCountryCode) {
        this.bopCountryCode = bopCountryCode;
    }

    public void setSelectedCodes(ArrayList<String> selectedCodes) {
        this.selectedCodes = selectedCodes == null ? new ArrayList<String>() : selectedCodes;
    }

    /** The codes chosen, in the list's order. */
    public ArrayList<String> getSelectedCodes() {
        ArrayList<String> chosen = new ArrayList<String>();
        for (int index : codesList.getSelectedIndices()) {
            chosen.add(codes.get(index));
        }
        return chosen;
    }

    public void setMaxBopCodes(Integer maxBopCodes) {
        this.maxBopCodes = maxBopCodes;
    }

    public void setMinBopCodes(Integer minBopCodes) {
        this.minBopCodes = minBopCodes;
    }

    public void setBopMandatory(Boolean bopMandatory) {
        this.bopMandatory = bopMandatory;
    }

    /** The row's reason for the payment: handed over, it is asked for. */
    public void setBOPReason(String reason) {
        // Calling this, even with null, adds the reason field to the layout and, when BOP details
        // are mandatory, to validation.
        reasonAsked = true;
        reasonTxt.setText(reason == null ? "" : reason);
    }

    public String getBOPReason() {
        return reasonTxt.getText().trim();
    }
}
