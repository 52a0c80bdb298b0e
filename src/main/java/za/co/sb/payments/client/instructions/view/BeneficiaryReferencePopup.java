/*
 * Shows one reference field with Save and Cancel buttons. The caller loads the row's reference
 * with setBeneficiaryRef, Save is refused while the trimmed text is longer than MAX_LENGTH, and
 * the caller reads the trimmed reference back with getBeneficiaryRef.
 */
package za.co.sb.payments.client.instructions.view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import za.co.sb.core.client.components.button.SBNavButton;
import za.co.sb.core.client.components.containers.FluentGridBagHelper;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.label.SBI18NLabel;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.components.textfield.SBTextField;

/** The SWIFT beneficiary reference a payment row carries to its beneficiary (up to 35 characters). */
public class BeneficiaryReferencePopup extends SBPanel implements ScreenComponent {

    private static final long serialVersionUID = 1L;

    /**
     * One limit serves both the length check and the figure shown in the error message.
     */
    public static final int MAX_LENGTH = 35;

    private final SBTextField referenceTxt = new SBTextField("txtBeneficiaryReference");

    @Override
    public void initializeAndLayoutComponents() {
        setLayout(new BorderLayout());
        SBPanel fields = new SBPanel();
        new FluentGridBagHelper(fields).insets(2, 5, 2, 5).anchorNW().add(new SBI18NLabel("INIbeneficiaryReference")).add(referenceTxt);
        add(fields, BorderLayout.CENTER);
        SBPanel buttons = new SBPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(new SBNavButton("Save", "INIsave"));
        buttons.add(new SBNavButton("Cancel", "INIcancel"));
        add(buttons, BorderLayout.SOUTH);
    }

    /** The reference may not be longer than SWIFT allows. */
    @Override
    public boolean validateScreen(String action) {
        // Length is counted after trimming, so 36 characters ending in a space pass as 35. Cancel
        // and other actions are never checked.
        if ("Save".equals(action) && getBeneficiaryRef().length() > MAX_LENGTH) {
            setMessage(new SBMessage(SBMessage.ERROR, "PAY_ERRbeneficiaryReferenceTooLong", MAX_LENGTH));
            return false;
        }
        return true;
    }

    public SBTextField getReferenceTxt() {
        return referenceTxt;
    }

    /**
     * Text is stored as given; trimming happens only when it is read back.
     */
    public void setBeneficiaryRef(String reference) {
        referenceTxt.setText(reference);
    }

    public String getBeneficiaryRef() {
        return referenceTxt.getText().trim();
    }
}
