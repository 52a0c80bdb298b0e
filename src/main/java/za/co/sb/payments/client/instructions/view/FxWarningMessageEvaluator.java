/*
 * Builds or shows the warnings about foreign exchange already captured on a payment. Message keys
 * are formed by appending the action to a base key. Each warning carries the contact number that
 * getGMConactNumber cuts out of the contact details. The dialog methods wait for the user's
 * answer, and option 0 means proceed.
 */
package za.co.sb.payments.client.instructions.view;

import java.math.BigDecimal;
import java.util.Map;

import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.payments.common.utils.PaymentConstants;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.to.fx.FxProcessorTO;

/**
 * Decides which warning a payment with foreign exchange captured gets when it is changed: the
 * captured deals may be lost, and the user is told whom to call (the dealer's contact number).
 */
public class FxWarningMessageEvaluator {

    /** Whether any FX was captured for the payment. */
    public boolean validateFxBasedInstruction(Map<String, FxProcessorTO> captured) {
        return captured != null && !captured.isEmpty();
    }

    /** The warning for the action (RESET, REMOVE, CANCEL) on a payment with the FX captured. */
    public SBMessage evaluateFXWarningMessgaeType(Map<String, FxProcessorTO> captured, String contactDetails,
            String action) {
        boolean dealCaptured = false;
        // The map must not be null here. One entry with a valid FX answer is enough to choose the
        // deal wording; null entries and entries without an answer count as FX captured without a
        // deal.
        for (FxProcessorTO fx : captured.values()) {
            dealCaptured |= fx != null && fx.getFxResponseTO() != null && fx.getFxResponseTO().isValidResponse();
        }
        // Example: a deal captured with action RESET gives the key PAY_WRNFxDealCapturedRESET.
        String key = (dealCaptured ? "PAY_WRNFxDealCaptured" : "PAY_WRNFxCaptured") + action;
        return new SBMessage(SBMessage.WARNING, key, getGMConactNumber(contactDetails));
    }

    /** Asks whether the rate request type may change; true when the user proceeds. */
    public boolean warningRateRequestTypeChange(String previousRateRequestType, String contactDetails,
            InstructionCRUDTO originalInstruction) {
        // A null original instruction means a new payment, which gets the plain wording; an edit
        // gets its own key.
        String key = originalInstruction == null ? "PAY_WRNrateRequestTypeChange" : "PAY_WRNrateRequestTypeChangeOnEdit";
        SBMessage message = new SBMessage(SBMessage.WARNING, key, previousRateRequestType, getGMConactNumber(contactDetails));
        return SBI18NDisplayDialog.showI18NOptionsDialog(message, "INIwarning", 0, 2,
                PaymentConstants.getProceedCancelOptions()) == 0;
    }

    /** The contact number in the contact details (the part after the last colon, if any). */
    public String getGMConactNumber(String contactDetails) {
        if (contactDetails == null) {
            return "";
        }
        int colon = contactDetails.lastIndexOf(':');
        // Example: "Desk: 1234" gives 1234; text without a colon comes back trimmed; null gives an
        // empty string.
        return colon < 0 ? contactDetails.trim() : contactDetails.substring(colon + 1).trim();
    }

    /** Whether the transfer amount edited differs from the one before. */
    public boolean isTransferAmtChanged(BigDecimal previous, BigDecimal current) {
        if (previous == null || current == null) {
            // Both null counts as unchanged, and one null as changed.
            return previous != current;
        }
        // compareTo ignores scale, so 10.0 and 10.00 count as unchanged.
        return previous.compareTo(current) != 0;
    }

    /** Whether the real-time currency details have a rate request type chosen. */
    public boolean isRateRequestTypeSelected(EditableCurrencyDetails currencyDetails) {
        return currencyDetails.getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem() != null;
    }

    /** Whether the rate request type chosen is a pre-booked deal. */
    public boolean isPrebookedDealSelectedAsRRT(EditableCurrencyDetails currencyDetails) {
        // The check compares with the display name, so it relies on the combo holding exactly that
        // text for the pre-booked type.
        return "Pre booked deal".equals(currencyDetails.getCurrencyDetailsRealTime().getRateRequestType().getSelectedItem());
    }

    /** Asks whether the amount may change with FX captured; the option chosen (0 proceeds). */
    public int getConfirmFXMsgOnAmtChange(String contactDetails) {
        return SBI18NDisplayDialog.showI18NOptionsDialog(new SBMessage(SBMessage.WARNING, "PAY_WRNFxAmountChanged",
                getGMConactNumber(contactDetails)), "INIwarning", 0, 2, PaymentConstants.getProceedCancelOptions());
    }
}
