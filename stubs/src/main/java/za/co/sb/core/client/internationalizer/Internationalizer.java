/*
 * Stand-in for the client framework's internationalizer: texts by key from the "texts" bundle,
 * the key itself where the bundle gives none. A text of a domain or status group is looked up as
 * "group.key" first (e.g. "entitystatus.N"), then as the key alone. Parameters fill the places
 * {0}, {1}... of a text.
 */
package za.co.sb.core.client.internationalizer;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class Internationalizer {

    private static final Internationalizer INSTANCE = new Internationalizer();

    private static final String ENTITY_STATUS = "entitystatus";
    private static final String AUTHORISATION_STATUS = "authorisationstatus";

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

    /** The key's text with the parameters in its places. */
    public String retrieveValue(String key, String[] params) {
        return fill(retrieveValue(key), params);
    }

    /** The text of the key in the domain. */
    public String retrieveValue(String domain, String key) {
        if (key == null) {
            return null;
        }
        String grouped = domain + "." + key;
        if (bundle != null && bundle.containsKey(grouped)) {
            return bundle.getString(grouped);
        }
        return retrieveValue(key);
    }

    /** The text of the message key in the domain, with the parameters in its places. */
    public String retrieveAndFormatMessage(String domain, String key, Object[] params) {
        return fill(retrieveValue(domain, key), params);
    }

    /** The text of the message key in the domain. */
    public String retrieveAndFormatMessage(String domain, String key) {
        return retrieveValue(domain, key);
    }

    /** The text of an issue the server reported: its message key in its domain, with its parameters. */
    public String retreiveIssueValue(String domain, String key, Object[] params) {
        return retrieveAndFormatMessage(domain, key, params);
    }

    /** The text of an entity status code (e.g. N); the code where there is none. */
    public String retreiveEntityStatus(String statusCode) {
        return retrieveValue(ENTITY_STATUS, statusCode);
    }

    /**
     * The text of a status with its authorisation status, looked up as "status.authoriseStatus";
     * where there is none, the authorisation status code, or the status code without one.
     */
    public String retreiveAuthorisationStatus(String statusCode, String authoriseStatus) {
        String code = authoriseStatus == null ? statusCode : statusCode + "." + authoriseStatus;
        String grouped = AUTHORISATION_STATUS + "." + code;
        if (bundle != null && bundle.containsKey(grouped)) {
            return bundle.getString(grouped);
        }
        return authoriseStatus == null ? statusCode : authoriseStatus;
    }

    /** The text of a transaction status code in the status group given; the code where there is none. */
    public String retreiveTransactionStatus(String group, String statusCode) {
        return retrieveValue(group, statusCode);
    }

    /** The text of a status code in the status group given; the code where there is none. */
    public String retreiveStatus(String group, String statusCode) {
        return retrieveValue(group, statusCode);
    }

    private static String fill(String text, Object[] params) {
        if (text == null || params == null) {
            return text;
        }
        for (int i = 0; i < params.length; i++) {
            text = text.replace("{" + i + "}", String.valueOf(params[i]));
        }
        return text;
    }
}
