/*
 * Builds a popup of three labelled text fields with Save and Cancel buttons, and exposes each
 * field both as a component and through a text getter and setter. The fields exist from
 * construction, so values can be set before initializeAndLayoutComponents lays them out. The
 * action names Save and Cancel are what the navigation receives when the buttons are pressed.
 */
package za.co.sb.payments.client.instructions.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.textfield.SBTextField;

/** The offshore (MT101) details of a payment: its instruction code and text and its regulatory reporting. */
public class OffshoreDetailsPopup extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    private final SBTextField instructionCodeTxt = new SBTextField("txtInstructionCode");
    private final SBTextField instructionTextTxt = new SBTextField("txtInstructionText");
    private final SBTextField regulatoryReportingTxt = new SBTextField("txtRegulatoryReporting");

    @Override
    public void initializeAndLayoutComponents() {
        // The fields sit in a grid in the centre with one label and field per row, and the buttons
        // are right-aligned below them.
        setLayout(new BorderLayout());
        SBPanel fields = new SBPanel();
        new FluentGridBagHelper(fields).insets(2, 5, 2, 5).anchorNW().add(new SBI18NLabel("INIinstructionCode")).add(instructionCodeTxt)
            .newRow().add(new SBI18NLabel("INIinstructionText")).add(instructionTextTxt)
            .newRow().add(new SBI18NLabel("INIregulatoryReporting")).add(regulatoryReportingTxt);
        add(fields, BorderLayout.CENTER);
        SBPanel buttons = new SBPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new SBNavButton("Save", "INIsave"));
        buttons.add(new SBNavButton("Cancel", "INIcancel"));
        add(buttons, BorderLayout.SOUTH);
    }

    public SBTextField getInstructionCodeTxt() {
        return instructionCodeTxt;
    }

    public SBTextField getInstructionTextTxt() {
        return instructionTextTxt;
    }

    public SBTextField getRegulatoryReportingTxt() {
        return regulatoryReportingTxt;
    }

    /**
     * The setters and getters go straight to the field text, so what comes back is whatever the
     * user last typed.
     */
    public void setInstructionCode(String code) {
        instructionCodeTxt.setText(code);
    }

    public String getInstructionCode() {
        return instructionCodeTxt.getText();
    }

    public void setInstructionText(String text) {
        instructionTextTxt.setText(text);
    }

    public String getInstructionText() {
        return instructionTextTxt.getText();
    }

    public void setRegulatoryReporting(String reporting) {
        regulatoryReportingTxt.setText(reporting);
    }

    public String getRegulatoryReporting() {
        return regulatoryReportingTxt.getText();
    }
}
