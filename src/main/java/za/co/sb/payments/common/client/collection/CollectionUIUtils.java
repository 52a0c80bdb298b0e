/*
 * Answers one question, whether the bank-error recall of collections is on, by asking
 * FeatureToggleEnhanced about RECALL_BANK_ERROR_FEATURE.
 */
package za.co.sb.payments.common.client.collection;

import za.co.sb.core.client.utils.featuretoggle.FeatureToggleEnhanced;

/**
 * Switches of the collection screens.
 */
public final class CollectionUIUtils {

    /** The feature toggle of the recall of collections the bank sent in error. */
    public static final String RECALL_BANK_ERROR_FEATURE = "COLLECTION_RECALL_BANK_ERROR";

    private CollectionUIUtils() {
    }

    /** True when collections the bank sent in error may be recalled. */
    public static boolean isRecallBankErrorEnabled() {
        // Nothing is kept here: every call asks the toggle again, so a changed toggle shows on the
        // next call.
        return FeatureToggleEnhanced.getInstance().isFeatureEnabled(RECALL_BANK_ERROR_FEATURE);
    }
}
