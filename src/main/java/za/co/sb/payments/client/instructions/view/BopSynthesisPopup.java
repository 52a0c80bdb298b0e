/*
 * Fetches the BOP codes of countryCode through BopCodeList and lists them with their descriptions
 * in a combobox with nothing selected; Save requires a choice. When Save goes through,
 * notifyAction writes the chosen code into the row's details and stores them in the caller's map
 * under the selected account number. Callers must set the country, details, map and account number
 * before the screen opens or saves, because each is used without its own check.
 */
package za.co.sb.payments.client.instructions.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.payments.instructionservice.to.BOPCustomDataTO;
import za.co.sb.payments.instructionservice.to.BOPSynthesisDetailsTO;
import za.co.sb.payments.instructionservice.to.BOPTransactionTO;
import za.co.sb.payments.instructionservice.to.BopCodeListTO;
import za.co.sb.payments.instructionservice.to.BopCodeQueryTO;
import za.co.sb.payments.instructionservice.to.MonetaryAmountTO;

/**
 * The balance of payments report of one payment row, where its instrument reports the BOP
 * synthesis of its payments: the BOP category of the payment's amount, among the codes of the
 * paying account's country (BopCodeList). Saved, the row's BOP synthesis details hold it and are
 * valid.
 */
public class BopSynthesisPopup extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    private final SBJComboBox categoryCmbox = new SBJComboBox();
    /**
     * Codes parallel to the combobox entries; index i in both refers to the same code.
     */
    private List<Object> codes = new ArrayList<Object>();
    /**
     * The row's details, edited in place, so the caller's object changes on Save.
     */
    private BOPSynthesisDetailsTO details;
    /**
     * The caller's map, written to on Save and returned as is by the getter; it must be set before
     * Save.
     */
    private Map<String, BOPSynthesisDetailsTO> updated;
    private String selectedAccountNo;
    private String countryCode;

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        SBPanel fields = new SBPanel();
        new FluentGridBagHelper(fields).insets(2, 5, 2, 5).anchorNW().add(new SBI18NLabel("INIbopCategory")).add(categoryCmbox);
        add(fields, BorderLayout.CENTER);
        SBPanel buttons = new SBPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new SBNavButton("Save", "INIsave"));
        buttons.add(new SBNavButton("Cancel", "INIcancel"));
        add(buttons, BorderLayout.SOUTH);
    }

    @Override
    public Object fetchInitializationData() {
        return FlowFactory.getInstance().getFlowController().getTO("BopCodeList", new BopCodeQueryTO(countryCode));
    }

    @Override
    public void setInitializationDataOnScreen(Object dataFromFetch) {
        BopCodeListTO list = (BopCodeListTO) dataFromFetch;
        // Without descriptions no entries are added, so Save cannot pass validation.
        if (list != null && list.getCodeList() != null) {
            codes = list.getAsList();
            for (int i = 0; i < codes.size(); i++) {
                categoryCmbox.addItem(codes.get(i) + " " + list.getCodeList().get(i));
            }
        }
        // Clears the default selection so that validation can insist on an explicit choice.
        categoryCmbox.setSelectedIndex(-1);
    }

    @Override
    public boolean validateScreen(String action) {
        if ("Save".equals(action) && categoryCmbox.getSelectedIndex() < 0) {
            setMessage(new SBMessage(SBMessage.ERROR, "gERRmandatoryField", Internationalizer.getInstance().retrieveValue("INIbopCategory")));
            return false;
        }
        return true;
    }

    /** Saving puts the category on the row's details, which are then valid. */
    @Override
    public void notifyAction(String action) {
        if ("Save".equals(action)) {
            MonetaryAmountTO amount = new MonetaryAmountTO();
            // Uses the index that validation accepted, so it is not -1 here.
            amount.setCategoryCode(codes.get(categoryCmbox.getSelectedIndex()).toString());
            BOPTransactionTO transaction = new BOPTransactionTO();
            // A new transaction holding just this one amount replaces any transaction the details
            // held.
            transaction.getMonetaryAmount().add(amount);
            details.setTransaction(transaction);
            BOPCustomDataTO customData = new BOPCustomDataTO();
            customData.setValid(true);
            // Any earlier custom data is replaced, not merged.
            details.setCustomData(customData);
            // Keyed by account number, so saving again for the same account overwrites its entry.
            updated.put(selectedAccountNo, details);
        }
    }

    public void setBopSynthesisDetailsTO(BOPSynthesisDetailsTO details) {
        // Null becomes fresh details, so Save always has an object to fill.
        this.details = details == null ? new BOPSynthesisDetailsTO() : details;
    }

    public void setUpdatedBopSynthesisDetailsTO(Map<String, BOPSynthesisDetailsTO> updated) {
        this.updated = updated;
    }

    public Map<String, BOPSynthesisDetailsTO> getUpdatedBopSynthesisDetailsTO() {
        return updated;
    }

    public void setSelectedAccountNo(String selectedAccountNo) {
        this.selectedAccountNo = selectedAccountNo;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public SBJComboBox getCategoryCmbox() {
        return categoryCmbox;
    }
}
