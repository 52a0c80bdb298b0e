/*
 * Stand-in for the client framework's internationalizer: texts by key from the "texts" bundle,
 * the key itself where the bundle gives none.
 */
package za.co.sb.core.client.internationalizer;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class Internationalizer {

    private static final Internationalizer INSTANCE = new Internationalizer();

    private ResourceBundle bundle;

    private Internationalizer() {
        try {
            bundle = ResourceBundle.getBundle("texts");
        } catch (MissingResourceException e) {
            bundle = null;
        }
    }

    public static Internationalizer getInstance() {
        return INSTANCE;
    }

    public String retrieveValue(String key) {
        if (key == null) {
            return null;
        }
        if (bundle != null && bundle.containsKey(key)) {
            return bundle.getString(key);
        }
        return key;
    }
}
