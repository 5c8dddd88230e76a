package app.common.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Packages the lock screen never offers as frequently used apps: this app, the home launchers and
 * the system UI.
 */
public class AppBlacklist {

    public static List<String> getBlacklist(Context context) {
        List<String> list = new ArrayList<>();
        list.add(context.getPackageName());
        list.add("com.android.systemui");
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(home, 0);
        for (ResolveInfo info : launchers) {
            list.add(info.activityInfo.packageName);
        }
        return list;
    }
}
