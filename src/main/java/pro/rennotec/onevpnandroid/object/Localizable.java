/*
 * displayString keys on the default locale's bare language code, so a region-qualified key such as
 * "pt-BR" never matches.
 */
package pro.rennotec.onevpnandroid.object;

import java.util.HashMap;
import java.util.Locale;

/**
 * A location's names by language code, as the backend sends them.
 */
public class Localizable extends HashMap<String, String> {

    /**
     * The name in the device's language, or null when there is none.
     */
    public String displayString() {
        return get(Locale.getDefault().getLanguage());
    }
}
