/*
 * Builds launch intents for frequently used shortcuts (camera, dialer, messages, browser) and
 * opens a browser. Explicit app lookups go through checkAppExist, which returns null when the
 * target can't be resolved, so callers chain attempts until one is non-null. The dialer and
 * messaging builders fall back to other intents when their first choice has no handler.
 * openBrowser prefers a browser saved in WeatherPreference, then a fixed list of known browser
 * packages, and finally a plain about:blank view. Every lookup and start uses
 * WeatherAppState.getContext().
 */
package a.dongfang.weather.function.lockscreen.ui;

import lib.common.base.util.IntentUtils;
import lib.common.base.util.MessagingConfig;

import a.dongfang.weather.WeatherAppState;
import a.dongfang.weather.pref.WeatherPreference;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.List;

public class UsedFrequentlyAppUtils {

    /**
     * Returns an explicit ACTION_MAIN intent for the given package and activity class, or null
     * when IntentUtils.canHandle rejects it; callers use that null to move on to their next
     * candidate.
     */
    public static Intent checkAppExist(String pkg, String cls) {
        ComponentName componentName = new ComponentName(pkg, cls);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(componentName);
        if (!IntentUtils.canHandle(WeatherAppState.getContext(), intent)) {
            return null;
        }

        return intent;
    }

    public static Intent createSelfCameraIntent() {
        // No component is set, so the system resolves which camera app handles the still-image
        // action.
        Intent openCameraIntent = new Intent();
        openCameraIntent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        return openCameraIntent;
    }

    public static Intent createSelfDialIntent() {
        // Prefers a bare ACTION_DIAL intent; only when no activity matches it under
        // MATCH_DEFAULT_ONLY does it switch to ACTION_VIEW on an empty tel: URI.
        PackageManager pm = WeatherAppState.getContext().getPackageManager();
        Intent callIntent  = new Intent(Intent.ACTION_DIAL);
        List<ResolveInfo> list = pm.queryIntentActivities(callIntent,
                PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER
                        | PackageManager.GET_INTENT_FILTERS);
        if (null == list || 0 == list.size()) {
            callIntent  = new Intent(Intent.ACTION_VIEW);
            callIntent.setData(Uri.parse("tel:"));
        }
        return callIntent;
    }

    /**
     * 创建短信intent
     * 先检查默认信息，如果不可用则按标志决定使用google信息还是google聊天
     *
     * @return Intent
     */
    public static Intent createSelfMessageIntent() {
        // The generic intent with the mms-sms type is kept when something handles it; otherwise
        // the MessagingConfig flags choose one explicit messaging app, checked in that order.
        Intent messageIntent = new Intent(Intent.ACTION_MAIN);
        messageIntent.setType("vnd.android-dir/mms-sms");
        if (!IntentUtils.canHandle(WeatherAppState.getContext(), messageIntent)) {

            if (MessagingConfig.useGoogleMessages) {
                messageIntent = checkAppExist("com.google.android.apps.messaging",
                        "com.google.android.apps.messaging.ui.ConversationListActivity");
                // When the app isn't resolved, the same explicit component is rebuilt anyway, so
                // this branch never returns null.
                if (messageIntent == null) {
                    messageIntent = new Intent(Intent.ACTION_MAIN);
                    messageIntent.setComponent(new ComponentName(
                            "com.google.android.apps.messaging",
                            "com.google.android.apps.messaging.ui.ConversationListActivity"));
                }
            } else if (MessagingConfig.useGoogleTalk) {
                messageIntent = checkAppExist("com.google.android.talk",
                        "com.google.android.talk.SigningInActivity");
                if (messageIntent == null) {
                    messageIntent = new Intent(Intent.ACTION_MAIN);
                    messageIntent.setComponent(new ComponentName(
                            "com.google.android.talk", "com.google.android.talk.SigningInActivity"));
                }
            }

        }
        return messageIntent;
    }

    public static Intent getDefaultUriIntent() {
        // Viewing about:blank without a component lets the system choose any installed browser;
        // openBrowser uses this as its last fallback.
        Uri uri = Uri.parse("about:blank");
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static Intent getSysBrowserIntent() {
        Intent intent;
        // Candidates are tried in this fixed order and the first one checkAppExist resolves wins;
        // each later package is checked only while the result is still null.
        intent = checkAppExist("com.android.browser",
                "com.android.browser.BrowserActivity");
        if (null == intent) {
            intent = checkAppExist("com.android.chrome",
                    "com.google.android.apps.chrome.Main");
        }
        if (null == intent) {
            intent = checkAppExist("com.oupeng.mini.android",
                    "com.opera.mini.android.Browser");
        }
        if (null == intent) {
            intent = checkAppExist("com.mx.browser",
                    "com.mx.browser.MxBrowserActivity");
        }
        if (null == intent) {
            intent = checkAppExist("org.mozilla.firefox",
                    "org.mozilla.firefox.App");
        }
        if (null == intent) {
            intent = checkAppExist("com.baidu.browser.apps",
                    "com.baidu.browser.framework.BdBrowserActivity");
        }
        if (null == intent) {
            intent = checkAppExist("com.dolphin.browser.xf",
                    "mobi.mgeek.TunnyBrowser.MainActivity");
        }
        if (null == intent) {
            intent = checkAppExist("jp.co.fenrir.android.sleipnir",
                    "com.fenrir_inc.sleipnir.main.MainActivity");
        }
        // The launcher category and flags are added only to a resolved intent; a null result is
        // returned unchanged.
        if (null != intent) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    public static void openBrowser() {
        String defaultBrowser = WeatherPreference.getPreference(
        ).getString("key_default_browser", null);
        // The saved "key_default_browser" value is a flattened ComponentName ("package/class"). It
        // is opened on about:blank when it still resolves; otherwise the system browser list is used.
        if (!TextUtils.isEmpty(defaultBrowser)) {
            // unflattenFromString returns null for a string with no package/class separator, and
            // the null check below then treats it like a saved browser that no longer resolves.
            ComponentName defaultComponent =
                    ComponentName.unflattenFromString(defaultBrowser);
            Intent intent = new Intent();
            intent.setComponent(defaultComponent);
            Uri uri = Uri.parse("about:blank");
            intent.setData(uri);
            // NEW_TASK lets startActivity work from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (null != defaultComponent
                    && IntentUtils.canHandle(WeatherAppState.getContext(), intent)) {
                WeatherAppState.getContext().startActivity(intent);
                return;
            }
        }
        Intent intent = getSysBrowserIntent();
        if (null == intent) {
            intent = UsedFrequentlyAppUtils.getDefaultUriIntent();
        }
        // setFlags replaces rather than adds, so the RESET_TASK_IF_NEEDED flag set by
        // getSysBrowserIntent is dropped here and only NEW_TASK remains.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WeatherAppState.getContext().startActivity(intent);
    }
}
