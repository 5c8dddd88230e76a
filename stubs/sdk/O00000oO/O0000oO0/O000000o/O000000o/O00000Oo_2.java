package O00000oO.O0000oO0.O000000o.O000000o;

import java.util.Map;

/**
 * Stand-in for the channel info of the APK channel reader SDK (not served on Maven Central):
 * the key/value entries read for this install.
 */
public class O00000Oo_2 {
    public final Map<String, String> mExtra;

    public O00000Oo_2(Map<String, String> extra) {
        mExtra = extra;
    }

    public Map<String, String> O000000o() {
        return mExtra;
    }
}
