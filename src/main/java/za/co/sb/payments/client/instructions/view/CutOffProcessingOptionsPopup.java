/*
 * Builds a popup that lets the user pick how a cut-off breach is handled, then reports the choice
 * as a single letter. setInstructionReleaseOption must run before initializeAndLayoutComponents,
 * because the combo is filled once from that letter string. The offered list records the letter
 * behind each combo row so the chosen index can be mapped back. validateScreen forces a choice
 * before Select, and after that getUserSelectedToSplitInstruction returns the letter.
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

/**
 * How an instruction past its cut-off time is processed, among what its instrument's release
 * option allows: split (S: the payments past the cut-off go on the next business day, the others
 * keep their value date), release (R: the instruction keeps the value date captured) or adjust (A,
 * always offered: the whole instruction moves to the next business day).
 */
public class CutOffProcessingOptionsPopup extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    private static final String[][] OPTIONS = { { "S", "PAY_INIsplitInstruction" }, { "R", "PAY_INIreleaseInstruction" },
        { "A", "PAY_INIadjustValueDate" } };

    private final SBJComboBox optionCmbox = new SBJComboBox();
    /**
     * Parallel to the combo's items: entry i holds the letter of combo row i.
     */
    private final List<String> offered = new ArrayList<String>();
    private String instructionReleaseOption;

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        for (String[] option : OPTIONS) {
            // A letter is offered when the release option string contains it, and A always is; for
            // example "SR" offers S, R and A in that order, while null offers A alone.
            if ("A".equals(option[0]) || (instructionReleaseOption != null && instructionReleaseOption.contains(option[0]))) {
                offered.add(option[0]);
                optionCmbox.addItem(Internationalizer.getInstance().retrieveValue(option[1]));
            }
        }
        // Nothing is preselected, so the user has to pick.
        optionCmbox.setSelectedIndex(-1);
        SBPanel fields = new SBPanel();
        new FluentGridBagHelper(fields).insets(2, 5, 2, 5).anchorNW().add(new SBI18NLabel("INIcutOffTimeBreach")).add(optionCmbox);
        add(fields, BorderLayout.CENTER);
        SBPanel buttons = new SBPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new SBNavButton("Select", "INIselect"));
        buttons.add(new SBNavButton("Cancel", "INIcancel"));
        add(buttons, BorderLayout.SOUTH);
    }

    @Override
    public boolean validateScreen(String action) {
        // Only Select needs a choice; Cancel and any other action pass with nothing chosen.
        if ("Select".equals(action) && optionCmbox.getSelectedIndex() < 0) {
            setMessage(new SBMessage(SBMessage.ERROR, "gERRmandatoryField", Internationalizer.getInstance().retrieveValue("INIcutOffTimeBreach")));
            return false;
        }
        return true;
    }

    public void setInstructionReleaseOption(String instructionReleaseOption) {
        this.instructionReleaseOption = instructionReleaseOption;
    }

    public SBJComboBox getOptionCmbox() {
        return optionCmbox;
    }

    /** The option chosen, by its letter. */
    public String getUserSelectedToSplitInstruction() {
        // Valid only after Select has passed validateScreen: with no row chosen the index is -1
        // and the list lookup throws.
        return offered.get(optionCmbox.getSelectedIndex());
    }
}
