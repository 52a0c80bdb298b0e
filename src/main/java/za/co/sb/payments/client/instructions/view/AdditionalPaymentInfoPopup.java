/*
 * A flow popup that offers a biller's regions, tax obligations and obligation categories in three
 * combos. The setters must be called before initializeAndLayoutComponents, which picks the three
 * lists for billerRegionId from the transfer object's maps. It adds each entry's text to its combo
 * and selects the entries that match the earlier choices. Each combo's item index equals its
 * entry's position in the kept list, which is how the getters turn a chosen index back into a code
 * or key. validateScreen requires a choice in every combo that has items.
 */
package za.co.sb.payments.client.instructions.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.combobox.SBJComboBox;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.payments.instructionservice.to.BillerObligationCategoryTO;
import za.co.sb.payments.instructionservice.to.BillerObligationTO;
import za.co.sb.payments.instructionservice.to.BillerRegionObligationTO;
import za.co.sb.payments.instructionservice.to.BillerRegionTO;

/**
 * The additional payment information a biller asks of a payment to it: its region, the tax
 * obligation paid and the obligation's category, chosen from the biller's own.
 */
public class AdditionalPaymentInfoPopup extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    private final SBJComboBox regionCmbox = new SBJComboBox();
    private final SBJComboBox obligationCmbox = new SBJComboBox();
    private final SBJComboBox categoryCmbox = new SBJComboBox();
    /**
     * The three lists start empty. With no transfer object, or no entry for the region id, the
     * combos stay empty and need no choice.
     */
    private List<BillerRegionTO> regions = new ArrayList<BillerRegionTO>();
    private List<BillerObligationTO> obligations = new ArrayList<BillerObligationTO>();
    private List<BillerObligationCategoryTO> categories = new ArrayList<BillerObligationCategoryTO>();
    private BillerRegionObligationTO billerRegionObligationTO;
    private Long billerRegionId;
    private String selectedRegion;
    private Long selectedObligationKey;
    private Long selectedCategoryKey;

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        if (billerRegionObligationTO != null) {
            // getOrDefault keeps the empty list when the map has no entry for billerRegionId.
            regions = billerRegionObligationTO.getBillerRegionMap().getOrDefault(billerRegionId, regions);
            obligations = billerRegionObligationTO.getBillerObligationMap().getOrDefault(billerRegionId, obligations);
            categories = billerRegionObligationTO.getBillerOblCategoryMap().getOrDefault(billerRegionId, categories);
        }
        // -1 means no match, and setSelectedIndex(-1) leaves the combo with nothing chosen.
        int region = -1;
        int obligation = -1;
        int category = -1;
        for (BillerRegionTO each : regions) {
            regionCmbox.addItem(each.getRegionName());
            // The index is count - 1 right after adding, and a later match overrides an earlier
            // one. With codes "A", "B", "C" and a saved region "b", the case-blind compare selects
            // index 1. A null saved region becomes the text "null" and matches only a code of that
            // text.
            region = each.getRegionCode().equalsIgnoreCase(String.valueOf(selectedRegion)) ? regionCmbox.getItemCount() - 1 : region;
        }
        for (BillerObligationTO each : obligations) {
            obligationCmbox.addItem(each.getObligationDesc());
            // Obligation ids are compared as text with the key's decimal form, and case and
            // leading zeros count: key 42 matches id "42" but not "042".
            obligation = each.getBillerObligationId().equals(String.valueOf(selectedObligationKey)) ? obligationCmbox.getItemCount() - 1 : obligation;
        }
        for (BillerObligationCategoryTO each : categories) {
            categoryCmbox.addItem(each.getObligationCategoryDesc());
            category = each.getObligationCategoryKey().equals(String.valueOf(selectedCategoryKey)) ? categoryCmbox.getItemCount() - 1 : category;
        }
        regionCmbox.setSelectedIndex(region);
        obligationCmbox.setSelectedIndex(obligation);
        categoryCmbox.setSelectedIndex(category);
        SBPanel fields = new SBPanel();
        new FluentGridBagHelper(fields).insets(2, 5, 2, 5).anchorNW().add(new SBI18NLabel("INIregion")).add(regionCmbox).newRow()
            .add(new SBI18NLabel("INItaxObligation")).add(obligationCmbox).newRow()
            .add(new SBI18NLabel("INItaxCategory")).add(categoryCmbox);
        add(fields, BorderLayout.CENTER);
        SBPanel buttons = new SBPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new SBNavButton("Save", "INIsave"));
        buttons.add(new SBNavButton("Cancel", "INIcancel"));
        add(buttons, BorderLayout.SOUTH);
    }

    /** Each of the biller's lists that holds any choice needs one chosen. */
    @Override
    public boolean validateScreen(String action) {
        // Only the Save action is checked. For any other action, the empty list clears the
        // messages and the screen passes.
        List<SBMessage> messages = new ArrayList<SBMessage>();
        if ("Save".equals(action)) {
            String[] labels = { "INIregion", "INItaxObligation", "INItaxCategory" };
            SBJComboBox[] lists = { regionCmbox, obligationCmbox, categoryCmbox };
            for (int i = 0; i < lists.length; i++) {
                // An empty combo needs no choice, since the biller offers nothing there. A combo
                // with items and index -1 adds the mandatory-field error, named by its translated
                // label.
                if (lists[i].getItemCount() > 0 && lists[i].getSelectedIndex() == -1) {
                    messages.add(new SBMessage(SBMessage.ERROR, "gERRmandatoryField", Internationalizer.getInstance().retrieveValue(labels[i])));
                }
            }
        }
        setMessages(messages);
        return messages.isEmpty();
    }

    public SBJComboBox getRegionCmbox() {
        return regionCmbox;
    }

    public SBJComboBox getObligationCmbox() {
        return obligationCmbox;
    }

    public SBJComboBox getCategoryCmbox() {
        return categoryCmbox;
    }

    public void setBillerRegionObligationTO(BillerRegionObligationTO billerRegionObligationTO) {
        this.billerRegionObligationTO = billerRegionObligationTO;
    }

    public void setBillerRegionId(Long billerRegionId) {
        this.billerRegionId = billerRegionId;
    }

    public void setSelectedBillerRegion(String selectedRegion) {
        this.selectedRegion = selectedRegion;
    }

    public void setSelectedBillerObligationKey(Long selectedObligationKey) {
        this.selectedObligationKey = selectedObligationKey;
    }

    public void setSelectedBillerObligationCategoryKey(Long selectedCategoryKey) {
        this.selectedCategoryKey = selectedCategoryKey;
    }

    /** The code of the region chosen, or null. */
    public String getSelectedBillerRegion() {
        // The index maps straight into regions because the combo was filled from that list in
        // order.
        return regionCmbox.getSelectedIndex() == -1 ? null : regions.get(regionCmbox.getSelectedIndex()).getRegionCode();
    }

    public String getRegionName() {
        // The shown name, or null when nothing is chosen.
        return (String) regionCmbox.getSelectedItem();
    }

    public Long getSelectedBillerObligationKey() {
        // The id text is parsed as a decimal Long, so ids must be numeric text. Returns null when
        // nothing is chosen.
        return obligationCmbox.getSelectedIndex() == -1 ? null
                : Long.valueOf(obligations.get(obligationCmbox.getSelectedIndex()).getBillerObligationId());
    }

    public String getTaxObligation() {
        return (String) obligationCmbox.getSelectedItem();
    }

    public Long getSelectedBillerObligationCategoryKey() {
        return categoryCmbox.getSelectedIndex() == -1 ? null
                : Long.valueOf(categories.get(categoryCmbox.getSelectedIndex()).getObligationCategoryKey());
    }

    public String getTaxCategory() {
        return (String) categoryCmbox.getSelectedItem();
    }
}
