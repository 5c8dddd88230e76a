package a.dongfang.weather.theme;

import a.dongfang.weather.R;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The themes sold as in-app products (managed goods): package name to the product's offer id, from
 * the array theme_managed_goods ("package:offerId" entries).
 */
public class ManageGoodUtil {

    public final Map<String, String> mOfferIds = new HashMap<String, String>();

    public ManageGoodUtil(Context context) {
        for (String entry : context.getResources().getStringArray(R.array.theme_managed_goods)) {
            int split = entry.indexOf(':');
            if (split > 0) {
                mOfferIds.put(entry.substring(0, split), entry.substring(split + 1));
            }
        }
    }

    public boolean hasPackage(String packageName) {
        return mOfferIds.containsKey(packageName);
    }

    public String getPackageOfferID(String packageName) {
        return mOfferIds.get(packageName);
    }
}
