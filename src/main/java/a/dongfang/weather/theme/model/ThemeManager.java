/*
 * Loads resources from a theme package chosen at run time. resetSkinPackage points mThemeContext
 * and mThemeResources at another installed package, or at the caller's own context when the
 * package names match. The instance lookups then resolve names to ids, and ids to layouts,
 * drawables, colours and raw streams, in that package. Most lookups return 0 or null for an empty
 * name, a zero id or a thrown exception. The static helpers resolve names against the caller's own
 * package instead.
 */
package a.dongfang.weather.theme.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import java.io.InputStream;

public class ThemeManager {
    /**
     * Created eagerly; getInstance ignores its context argument and recreates the instance only if
     * this field was set to null.
     */
    public static ThemeManager sInstance = new ThemeManager();

    /**
     * Both stay null until resetSkinPackage succeeds, so earlier lookups depend on each method's
     * own null handling.
     */
    public Context mThemeContext;
    public Resources mThemeResources;

    public static ThemeManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ThemeManager();
        }

        return sInstance;
    }

    public Context getThemeContext() {
        return mThemeContext;
    }

    public View getResLayout(int id) {
        if (id != 0) {
            try {
                LayoutInflater inflater = LayoutInflater.from(mThemeContext);
                // Inflating with a null root returns the layout unattached, leaving the caller to
                // place it.
                return inflater.inflate(id, null);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }

    public Drawable getResDrawable(int id) {
        if (id != 0) {
            try {
                // Null resources or an unknown id throw here, and the catch turns that into null.
                Drawable drawable = mThemeResources.getDrawable(id);
                return drawable;
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    public static Bitmap drawableToBitmap(Drawable mDrawable) {
        Bitmap bitmap = null;

        try {
            // Only a BitmapDrawable yields a bitmap; any other type fails the cast and a null
            // drawable fails the call, and both return null.
            bitmap = ((BitmapDrawable) mDrawable).getBitmap();
        } catch (Exception e) {
        }

        return bitmap;
    }

    public ColorStateList getResColorStateList(String mTextColor, String pkgName) {
        if (mTextColor != null) {
            // getIdentifier returns 0 when the name is not found in that package, so a missing
            // colour yields null.
            int mColorId = mThemeResources.getIdentifier(mTextColor, "color", pkgName);

            if (mColorId != 0) {
                return mThemeResources.getColorStateList(mColorId);
            }
        }

        return null;
    }

    public int getLayoutId(String layout, String pkgName) {
        if (layout != null && !layout.equals("")) {
            try {
                // Returns 0 when the layout name is absent, the same value used for empty input.
                int id = mThemeResources.getIdentifier(layout, "layout", pkgName);
                return id;
            } catch (Exception e) {
            }
        }

        return 0;
    }

    public int getdrawableId(String drawable, String pkgName) {
        if (drawable != null && !drawable.equals("")) {
            try {
                int id = mThemeResources.getIdentifier(drawable, "drawable", pkgName);
                return id;
            } catch (Exception e) {
            }
        }

        return 0;
    }

    public int getViewId(String view, String pkgName) {
        if (view != null && !view.equals("")) {
            try {
                int id = 0;
                // This lookup checks for unset resources directly and returns 0 instead of relying
                // on the catch.
                if (mThemeResources != null) {
                    id = mThemeResources.getIdentifier(view, "id", pkgName);
                }
                return id;
            } catch (Exception e) {
            }
        }

        return 0;
    }

    public int getRawId(String file, String pkgName) {
        if (file != null && !file.equals("")) {
            try {
                int id = mThemeResources.getIdentifier(file, "raw", pkgName);
                return id;
            } catch (Exception e) {
            }
        }

        return 0;
    }

    public InputStream getRawFile(int id) {
        if (id != 0) {
            try {
                // The caller receives an open stream and is responsible for closing it.
                InputStream txt = mThemeResources.openRawResource(id);
                return txt;
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    public static int getDefaultSkinViewId(Context context, String name) {
        // The static helpers use the given context's own package and resources, not the current
        // theme package.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getDefaultSkinLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getDefaultSkinDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public void resetSkinPackage(Context context, String skinpkg) {
        Resources res = context.getResources();
        // A different package needs its own package context; CONTEXT_IGNORE_SECURITY lets it load
        // without a signature match.
        if (!skinpkg.equals(context.getPackageName())) {

            try {
                mThemeContext = context.createPackageContext(skinpkg, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                // If the package is not installed, the previous theme context and resources are
                // kept unchanged.
                return;
            }
        } else {
            mThemeContext = context;
        }

        // Falls back to the caller's resources if no theme context was obtained.
        if (mThemeContext != null) {
            mThemeResources = mThemeContext.getResources();
        } else {
            mThemeResources = res;
        }
    }
}
