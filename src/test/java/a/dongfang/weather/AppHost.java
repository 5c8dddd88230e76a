package a.dongfang.weather;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host for the start command: Robolectric boots the app from its manifest, then this starts the
 * launcher activity, or the activity, service or receiver named by {@code -Dstart=<class>} (with
 * {@code -Dstart.action=<action>} for a receiver), lets the main looper run for {@code -Dstart.seconds}
 * (default 10, and 10 more after each tap) so that screens hand on to each other, prints each activity started with the texts it
 * shows, and writes a PNG of each screen to target/screens/. {@code -Dstart.then=<class>[,<class>...]} starts
 * those components after it, one after the other, in the same run (e.g. the lock screen once a city is set).
 *
 * The host also plays the device and its user: it sets the device clock to now, grants the permissions the manifest asks for, gives a
 * location fix ({@code -Dstart.location=<lat>,<lon>}, default Beijing), puts the device on Wi-Fi (on no network
 * with {@code -Dstart.network=none}), prints the texts of each dialog that
 * shows, and taps, one after the other as each shows and can be clicked, the views named by
 * {@code -Dstart.press} (default: the first run's "agree" to the consent dialog, "ignore" on the upgrade dialog,
 * the add-city screen's current-location row and its dialog's button; empty to tap nothing; {@code back} presses
 * the back key). A list's name taps its first row, and a name that no view has taps the link of that id in a
 * shown web page. The device's wallpaper is a plain colour, with no live wallpaper set; its WebViews load pages over the network (see {@link DeviceWebView}).
 * A playing video is printed among the texts as "video <path>".
 * For a wallpaper service the host plays the system: it creates the engine, hands it a surface of the
 * screen's size, makes it visible, and writes the frame drawn last.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AppHost.DeviceWallpaper.class, AppHost.DeviceWebView.class, AppHost.DeviceWallpaperEngine.class})
public class AppHost {

    /** The device's wallpaper. Robolectric's own wallpaper shadow needs a class that SDK 35 lacks. */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaper {
        @Implementation
        protected Drawable getDrawable() {
            Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(0x37, 0x47, 0x4F));
            return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
        }

        @Implementation
        protected WallpaperInfo getWallpaperInfo() {
            return null;
        }
    }

    /**
     * The device's WebView, less its script engine: an http page is fetched, its text kept, and its clients hear
     * that it finished, or of the error when it can't be had. A tap on one of its links goes to the WebViewClient,
     * and the link is loaded when the client leaves it.
     */
    @Implements(WebView.class)
    public static class DeviceWebView extends ShadowWebView {
        @RealObject
        private WebView mWebView;
        private String mPage = "";

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            if (!url.startsWith("http")) {
                return;
            }
            String page;
            try {
                URLConnection connection = new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                try (InputStream in = connection.getInputStream()) {
                    page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } catch (IOException e) {
                page = null;
            }
            String loaded = page;
            new Handler(Looper.getMainLooper()).post(() -> {
                mPage = loaded == null ? "" : loaded;
                if (loaded == null && getWebViewClient() != null) {
                    getWebViewClient().onReceivedError(mWebView, request(url), new WebResourceError() {
                        @Override
                        public int getErrorCode() {
                            return WebViewClient.ERROR_CONNECT;
                        }

                        @Override
                        public CharSequence getDescription() {
                            return "can't reach " + url;
                        }
                    });
                } else if (loaded != null) {
                    if (getWebChromeClient() != null) {
                        getWebChromeClient().onProgressChanged(mWebView, 100);
                    }
                    if (getWebViewClient() != null) {
                        getWebViewClient().onPageFinished(mWebView, url);
                    }
                }
            });
        }

        /** The texts of the page, as they show. */
        public List<String> texts() {
            List<String> texts = new ArrayList<>();
            Matcher text = Pattern.compile(">([^<]+)<").matcher(mPage);
            while (text.find()) {
                if (!text.group(1).trim().isEmpty()) {
                    texts.add(text.group(1).trim());
                }
            }
            return texts;
        }

        /** Taps the page's link with this id; false when the page has none. */
        public boolean tapLink(String id) {
            Matcher link = Pattern.compile("<a [^>]*id=\"" + Pattern.quote(id) + "\"[^>]*href=\"([^\"]*)\"").matcher(mPage);
            if (!link.find()) {
                return false;
            }
            String href = link.group(1);
            if (getWebViewClient() == null || !getWebViewClient().shouldOverrideUrlLoading(mWebView, request(href))) {
                mWebView.loadUrl(href);
            }
            return true;
        }

        private static WebResourceRequest request(String url) {
            return new WebResourceRequest() {
                @Override
                public Uri getUrl() {
                    return Uri.parse(url);
                }

                @Override
                public boolean isForMainFrame() {
                    return true;
                }

                @Override
                public boolean isRedirect() {
                    return false;
                }

                @Override
                public boolean hasGesture() {
                    return true;
                }

                @Override
                public String getMethod() {
                    return "GET";
                }

                @Override
                public Map<String, String> getRequestHeaders() {
                    return new HashMap<>();
                }
            };
        }
    }

    /** The system's side of a wallpaper engine: not a preview, and a surface of the screen's size. */
    @Implements(WallpaperService.Engine.class)
    public static class DeviceWallpaperEngine {
        /** What the engine drew on its surface last. */
        public final Bitmap mFrame = Bitmap.createBitmap(screen().widthPixels, screen().heightPixels, Bitmap.Config.ARGB_8888);
        private final SurfaceHolder mSurface = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return new Canvas(mFrame);
            }
        };

        @Implementation
        protected SurfaceHolder getSurfaceHolder() {
            return mSurface;
        }

        @Implementation
        protected boolean isPreview() {
            return false;
        }

        /** Creates the engine of the service, hands it the surface and makes it visible. */
        public static WallpaperService.Engine show(WallpaperService service) {
            WallpaperService.Engine engine = service.onCreateEngine();
            SurfaceHolder surface = engine.getSurfaceHolder();
            engine.onCreate(surface);
            engine.onSurfaceCreated(surface);
            engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, screen().widthPixels, screen().heightPixels);
            engine.onVisibilityChanged(true);
            return engine;
        }

        private static DisplayMetrics screen() {
            return RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        }
    }

    private static final int WIDTH = 720;
    private static final int HEIGHT = 1280;

    private final List<ActivityController<? extends Activity>> mShown = new ArrayList<>();
    private final List<WallpaperService.Engine> mEngines = new ArrayList<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName() + (app.getClass() == Application.class
                ? " (the manifest names no application class: AppApplication is not in the build yet)" : ""));

        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        String[] latLon = System.getProperty("start.location", "39.9042,116.4074").split(",");
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(Double.parseDouble(latLon[0]));
            fix.setLongitude(Double.parseDouble(latLon[1]));
            fix.setTime(System.currentTimeMillis());
            shadowOf(locationManager).setLastKnownLocation(provider, fix);
        }

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo("none".equals(System.getProperty("start.network")) ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED));

        String name = System.getProperty("start");
        Intent intent = name == null || name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(System.getProperty("start.action")).setComponent(new ComponentName(app, name));
        if (intent == null) {
            System.out.println("no launcher activity in the manifest");
            return;
        }
        String then = System.getProperty("start.then", "");
        for (String next : then.isEmpty() ? new String[0] : then.split(",")) {
            if (!run(app, intent)) {
                return;
            }
            intent = new Intent().setComponent(new ComponentName(app, next));
        }
        if (!run(app, intent)) {
            return;
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int i = 0; i < mShown.size(); i++) {
            Activity activity = mShown.get(i).get();
            File png = new File(dir, (i + 1) + "-" + activity.getClass().getSimpleName() + ".png");
            shoot(activity, png);
            List<String> texts = new ArrayList<>();
            texts(activity.getWindow().getDecorView(), texts);
            System.out.println("activity " + (i + 1) + ": " + activity.getClass().getName()
                    + (activity.isFinishing() ? " (finished)" : "") + " " + texts + " -> " + png);
        }
        for (int i = 0; i < mEngines.size(); i++) {
            Class<?> service = mEngines.get(i).getClass().getEnclosingClass();
            File png = new File(dir, (mShown.size() + i + 1) + "-" + service.getSimpleName() + ".png");
            write(Shadow.<DeviceWallpaperEngine>extract(mEngines.get(i)).mFrame, png);
            System.out.println("wallpaper " + (mShown.size() + i + 1) + ": " + service.getName() + " -> " + png);
        }
    }

    /** Starts the component of the intent, then lets the main looper run for -Dstart.seconds. */
    private boolean run(Application app, Intent intent) throws Exception {
        Class<?> cls = load(intent.getComponent().getClassName());
        if (cls == null) {
            return false;
        }
        if (Activity.class.isAssignableFrom(cls)) {
            show(cls, intent);
        } else if (Service.class.isAssignableFrom(cls)) {
            System.out.println("service: " + cls.getName());
            Service service = Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1).get();
            if (service instanceof WallpaperService) {
                mEngines.add(DeviceWallpaperEngine.show((WallpaperService) service));
            }
        } else if (BroadcastReceiver.class.isAssignableFrom(cls)) {
            System.out.println("receiver: " + cls.getName());
            ((BroadcastReceiver) cls.getDeclaredConstructor().newInstance()).onReceive(app, intent);
        } else {
            System.out.println(cls.getName() + " is no activity, service or receiver");
            return false;
        }

        // Each tap gets 10 s more for what it starts, so that a slow machine still gets through the taps.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 10);
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            int pressed = mNextPress;
            press(app, ShadowDialog.getLatestDialog());
            if (mNextPress != pressed) {
                end = Math.max(end, System.currentTimeMillis() + 10000);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                ComponentName component = next.resolveActivity(app.getPackageManager());
                Class<?> nextCls = component == null ? null : load(component.getClassName());
                if (nextCls != null && Activity.class.isAssignableFrom(nextCls)) {
                    show(nextCls, next);
                }
            }
        }
        return true;
    }

    private void show(Class<?> cls, Intent intent) {
        System.out.println("starting " + cls.getName() + " " + intent);
        try {
            mShown.add(Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup());
        } catch (RuntimeException e) {
            System.out.println(cls.getName() + " failed to start:");
            e.printStackTrace(System.out);
        }
    }

    private final List<Dialog> mDialogs = new ArrayList<>();
    private final String[] mPress = System.getProperty("start.press",
            "tv_confirm,tv_ignore,current_location_label_layout,button").split(",");
    private int mNextPress;

    /** Prints a newly shown dialog's texts, and taps the next view of -Dstart.press once it can be clicked. */
    private void press(Application app, Dialog dialog) {
        View root = null;
        if (dialog != null && dialog.isShowing()) {
            root = dialog.getWindow().getDecorView();
            if (!mDialogs.contains(dialog)) {
                mDialogs.add(dialog);
                List<String> texts = new ArrayList<>();
                texts(root, texts);
                System.out.println("dialog " + texts);
            }
        } else if (!mShown.isEmpty()) {
            root = mShown.get(mShown.size() - 1).get().getWindow().getDecorView();
        }
        if (root == null || mNextPress >= mPress.length || mPress[mNextPress].isEmpty()) {
            return;
        }
        if ("back".equals(mPress[mNextPress])) {
            System.out.println("tapping " + mPress[mNextPress++]);
            if (dialog != null && dialog.isShowing()) {
                dialog.onBackPressed();
            } else {
                mShown.get(mShown.size() - 1).get().onBackPressed();
            }
            return;
        }
        View view = root.findViewById(app.getResources().getIdentifier(mPress[mNextPress], "id", app.getPackageName()));
        if (view instanceof AdapterView && view.isShown() && ((AdapterView<?>) view).getCount() > 0) {
            System.out.println("tapping the first row of " + mPress[mNextPress++]);
            ((AdapterView<?>) view).performItemClick(((AdapterView<?>) view).getChildAt(0), 0,
                    ((AdapterView<?>) view).getItemIdAtPosition(0));
        } else if (view != null && view.isShown() && view.hasOnClickListeners()) {
            System.out.println("tapping " + mPress[mNextPress++]);
            view.performClick();
        } else if (view == null && tapLink(root, mPress[mNextPress])) {
            System.out.println("tapping the link " + mPress[mNextPress++]);
        }
    }

    /** Taps the link of this id in a shown web page under view; false when there is none. */
    private static boolean tapLink(View view, String id) {
        if (view instanceof WebView) {
            return view.isShown() && ((DeviceWebView) Shadow.extract(view)).tapLink(id);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapLink(((ViewGroup) view).getChildAt(i), id)) {
                return true;
            }
        }
        return false;
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            System.out.println(name + " is not in the build yet");
            return null;
        }
    }

    private static void texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof VideoView && shadowOf((VideoView) view).getVideoPath() != null) {
            into.add("video " + shadowOf((VideoView) view).getVideoPath());
        }
        if (view instanceof WebView) {
            into.addAll(((DeviceWebView) Shadow.extract(view)).texts());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static void shoot(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Laid out twice at the picture's size, as a window before it draws: images that views ask for at this
        // size (Glide waits for a laid-out size) arrive in between.
        for (int round = 0; round < 2; round++) {
            if (round > 0) {
                Thread.sleep(500);
                shadowOf(Looper.getMainLooper()).idle();
            }
            decor.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, WIDTH, HEIGHT);
            decor.getViewTreeObserver().dispatchOnPreDraw();
        }
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        write(bitmap, png);
    }

    private static void write(Bitmap bitmap, File png) throws Exception {
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
