/*
 * Stand-in for the platform's file mapper error messages: the parameters of a mapping error (field
 * names, formats) are text keys, turned into the texts of the program through its provider.
 */
package za.co.sb.platform.common.utils.filemapper;

public class FileMapperErrorMessageUtils {

    private final LocalizationProvider provider;

    public FileMapperErrorMessageUtils(LocalizationProvider provider) {
        this.provider = provider;
    }

    /** Each parameter's text, in order; a null parameter stays null. */
    public String[] getInternationalizedErrorMessageParams(String[] params) {
        String[] texts = new String[params.length];
        for (int i = 0; i < params.length; i++) {
            texts[i] = params[i] == null ? null : provider.getLocalizedText(params[i]);
        }
        return texts;
    }
}
