/*
 * Stand-in for the platform's link from the file mapper to the texts of the program using it.
 */
package za.co.sb.platform.common.utils.filemapper;

public interface LocalizationProvider {

    /** The text for a key, or the key itself where there is none. */
    String getLocalizedText(String key);
}
