/*
 * An enum with one constant serves as the single LocalizationProvider handed to the file mapper;
 * it holds no state and passes each key straight to the Internationalizer.
 */
package za.co.sb.payments.common.client.utils;

import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.platform.common.utils.filemapper.LocalizationProvider;

/**
 * The client's texts for the file mapper's messages: what the internationalizer holds for a key,
 * the key itself where it holds none.
 */
public enum ClientLocalizationProvider implements LocalizationProvider {

    INSTANCE;

    @Override
    public String getLocalizedText(String key) {
        return Internationalizer.getInstance().retrieveValue(key);
    }
}
