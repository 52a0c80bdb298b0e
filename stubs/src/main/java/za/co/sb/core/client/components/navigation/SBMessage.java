/*
 * Stand-in for the client framework's screen message: a type (error, information, warning) and a
 * text key with its parameters.
 */
package za.co.sb.core.client.components.navigation;

import java.util.Arrays;
import java.util.Objects;

import za.co.sb.core.client.internationalizer.Internationalizer;

public class SBMessage {

    public static final int ERROR = 0;
    public static final int INFORMATION = 1;
    public static final int WARNING = 2;

    private final int type;
    private final String key;
    private final Object[] params;

    public SBMessage(int type, String key, Object... params) {
        this.type = type;
        this.key = key;
        this.params = params == null ? new Object[0] : params;
    }

    /**
     * A message of an issue: its code (the text key) and parameters; the server's text, domain and
     * constraint that come with it are not shown, as the key's text is.
     */
    public SBMessage(int type, String key, String message, String domain, Object[] params, String constraint) {
        this(type, key, params);
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    /** The message's text key. */
    public String getMessageCode() {
        return key;
    }

    public Object[] getParams() {
        return params;
    }

    /** The message's text: the key's text with its parameters filled in. */
    public String getMessage() {
        String text = Internationalizer.getInstance().retrieveValue(key);
        for (int i = 0; i < params.length; i++) {
            text = text.replace("{" + i + "}", String.valueOf(params[i]));
        }
        return text;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SBMessage)) {
            return false;
        }
        SBMessage other = (SBMessage) o;
        return type == other.type && Objects.equals(key, other.key) && Arrays.equals(params, other.params);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, key);
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
