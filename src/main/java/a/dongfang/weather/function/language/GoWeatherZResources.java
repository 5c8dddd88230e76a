/*
 * Wraps an app's Resources so text and array lookups can come from a separately loaded language
 * package. The constructor builds on the source's assets, metrics and configuration; setLanguage
 * installs a package name and its Resources, and release removes them. While they are set,
 * getText, getStringArray and getTextArray turn the requested id into its entry name, look that
 * name up in the language package, and fall back to the base resources whenever that lookup throws
 * or yields null.
 */
package a.dongfang.weather.function.language;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

public class GoWeatherZResources extends Resources {

    public Resources mLanguageResources = null;
    public String mLanguagePackage = null;

    public GoWeatherZResources(Resources resources) {
        super(resources.getAssets(), resources.getDisplayMetrics(),
                resources.getConfiguration());

        // Copies the hidden mCompatibilityInfo field from the source Resources by reflection; if
        // the field is missing or inaccessible the exception is only printed and construction goes
        // on.
        try {
            Field f = Resources.class.getDeclaredField("mCompatibilityInfo");
            f.setAccessible(true);
            Object cidv21 = f.get(resources);
            if (null != cidv21) {
                Field f1 = Resources.class.getDeclaredField("mCompatibilityInfo");
                f1.setAccessible(true);
                f1.set(this, cidv21);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        DisplayMetrics localDisplayMetrics = getDisplayMetrics();
        // When this instance's density differs from the source's, the source metrics are applied
        // again.
        if (displayMetrics.density != localDisplayMetrics.density)
            updateConfiguration(getConfiguration(), displayMetrics);
    }

    @Override
    public String[] getStringArray(int id) throws NotFoundException {
        if (mLanguageResources != null) {
            String resName = this.getResourceEntryName(id);
            String[] strArr = null;

            try {
                // getIdentifier returns 0 when the package has no array of that name, so the next
                // call throws NotFoundException, which the catch turns into a fallback to the base
                // array.
                int resId = mLanguageResources.getIdentifier(resName, "array",
                        mLanguagePackage);
                strArr = (String[]) mLanguageResources.getStringArray(resId);
            } catch (Exception exception1) {
                exception1.printStackTrace();
            }

            if (strArr != null) {
                return strArr;
            }
        }

        return super.getStringArray(id);
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        if (mLanguageResources != null) {
            String resName = this.getResourceEntryName(id);
            CharSequence charSequence = null;

            try {
                // For example, an id whose entry is named city_name is looked up as the string
                // city_name in mLanguagePackage, so the package name and mLanguageResources must
                // refer to the same package.
                int resId = mLanguageResources.getIdentifier(resName, "string",
                        mLanguagePackage);
                charSequence = mLanguageResources.getText(resId);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            if (charSequence != null) {
                return charSequence;
            }
        }

        return super.getText(id);
    }

    @Override
    public CharSequence[] getTextArray(int id) throws NotFoundException {
        if (mLanguageResources != null) {
            String resName = this.getResourceEntryName(id);
            String[] strArr = null;

            try {
                int resId = mLanguageResources.getIdentifier(resName, "array",
                        mLanguagePackage);
                strArr = (String[]) mLanguageResources.getStringArray(resId);
            } catch (Exception exception1) {
                exception1.printStackTrace();
            }

            if (strArr != null) {
                // A String[] is already a CharSequence[] in Java, so the language package's string
                // array is returned as is.
                return (CharSequence[]) strArr;
            }
        }

        return super.getTextArray(id);
    }

    public void release() {
        mLanguagePackage = null;
        mLanguageResources = null;
    }

    public void setLanguage(String packageName, Resources resources) {
        mLanguagePackage = packageName;
        mLanguageResources = resources;
    }
}
