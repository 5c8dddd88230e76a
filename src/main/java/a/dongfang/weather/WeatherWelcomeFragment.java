/*
 * Runs the app's splash screen. It shows a blurred random background and loops a sun or moon frame
 * animation, chosen by the hour, through MsgHandler every 80 ms. It then leads the user through a
 * chain of states held in mStateContainer: a privacy popup on market builds, a wallpaper step that
 * may read a remote config and open the system live-wallpaper picker, and a splash state whose
 * timers leave for the weather screen. Lifecycle callbacks forward events to whichever state is
 * current: 0 on entering a state, 1 from onStart and 2 from onResume. The preference flags
 * "has_handle_popup" and "has_handle_wallpaper" record finished steps, so later launches skip
 * them.
 */
package a.dongfang.weather;

import android.arch.lifecycle.Lifecycle;
import android.support.v4.app.FragmentTransaction;

import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import common.framework.core.util.AppInfoUtils;
import com.common.base.utils.RomUtils;
import wallpaper.cache.WallpaperCache;
import app.daemon.config.ConfigListener;
import app.daemon.config.ConfigAction;
import app.daemon.config.ConfigFetcher;
import app.daemon.config.fetch.ConfigRequester;
import app.daemon.DaemonApplication;
import app.update.MainHandler;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import a.dongfang.weather.event.AgreeSetWallpaperEvent;
import a.dongfang.weather.function.location.ui.WallpaperGuideFragment;
import a.dongfang.weather.function.main.ui.WeatherMainFragment;
import a.dongfang.weather.pref.WeatherPreference;
import a.dongfang.weather.ui.BaseFragment;
import a.dongfang.weather.ui.blur.BlurKit;
import a.dongfang.weather.utils.AppUtils;
import a.dongfang.weather.utils.ChannelManager;
import a.dongfang.weather.utils.WeatherSpUtils;
import a.dongfang.weather.wallpaper.SplashLiveWallpaperListener;
import a.dongfang.weather.web.WebActivity;
import a.earn.walkmoney.initializer.CommonProcessInitializer;
import a.earn.walkmoney.initializer.MainProcessInitializer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.help.safewallpaper.service.ImageWallpaperService;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherWelcomeFragment extends BaseFragment {

    public static final String TAG = "WeatherWelcomeFragment";

    /**
     * Message codes for mHandler. REQUEST_SET_WALLPAPER has the same value as MSG_ANIMATION, but
     * it is an activity request code, so the two are never compared.
     */
    public static final int MSG_AD_OR_GOTO_DETAIL = 0;
    public static final int MSG_ANIMATION = 1;
    public static final int REQUEST_SET_WALLPAPER = 1;

    /**
     * Becomes true the first time navigation is posted and is never reset, so the timers, the
     * click runnable and onResume together cause at most one navigation.
     */
    public boolean          mIsToWeatherDetailActivity = false;
    public boolean          mIsDay                     = true;
    public ImageView        mAnimIcon;
    /**
     * The first setWallpaper() call opens the guide and sets openedWallpaperGuide. The next call
     * acts on agreeToSetWallpaper, which onGuideBack fills in from the guide's event.
     */
    public boolean openedWallpaperGuide;
    public boolean agreeToSetWallpaper;
    public FrameLayout mAdContainer;
    public FrameLayout mTencentAdContainer;
    public TextView mTvSkip;

    public static WeatherWelcomeFragment newInstance(){
        Bundle bundle = new Bundle();
        WeatherWelcomeFragment weatherWelcomeFragment = new WeatherWelcomeFragment();
        weatherWelcomeFragment.setArguments(bundle);
        return weatherWelcomeFragment;
    }

    @Override
    public boolean needCacheInMemory() {
        return false;
    }

    /**
     * Both frame sets hold eight entries, matching mAnimDrawables, into which loadAnimResource
     * copies one set.
     */
    public int[]            mDayAnimRes                = { R.mipmap.launcher_sun1, R.mipmap.launcher_sun2, R.mipmap.launcher_sun3,
                                                                R.mipmap.launcher_sun4, R.mipmap.launcher_sun5, R.mipmap.launcher_sun6,
                                                                R.mipmap.launcher_sun7, R.mipmap.launcher_sun8 };

    public int[]            mNightAnimRes              = { R.mipmap.launcher_moon1, R.mipmap.launcher_moon2,
                                                                R.mipmap.launcher_moon3, R.mipmap.launcher_moon4, R.mipmap.launcher_moon5,
                                                                R.mipmap.launcher_moon6, R.mipmap.launcher_moon7, R.mipmap.launcher_moon8 };

    /**
     * Seven backgrounds per set. setStartPage indexes them with a random 0..9 modulo 7, so indices
     * 0 to 2 come up twice as often as 3 to 6.
     */
    public int[]            mDayBackgroundRes          = { R.mipmap.default_background_cloudy_day_bg, R.mipmap.default_background_foggy_day_bg, R.mipmap.default_background_overcast_day_bg, R.mipmap.default_background_rainy_day_bg, R.mipmap.default_background_snowy_day_bg, R.mipmap.default_background_sunny_day_bg, R.mipmap.default_background_thunderstrom_day_bg, };

    public int[]            mNightBackgroundRes        = { R.mipmap.default_background_cloudy_night_bg, R.mipmap.default_background_foggy_night_bg, R.mipmap.default_background_overcast_night_bg, R.mipmap.default_background_rainy_night_bg, R.mipmap.default_background_snowy_night_bg, R.mipmap.default_background_sunny_night_bg, R.mipmap.default_background_thunderstrom_night_bg, };

    public int[]            mAnimDrawables             = new int[8];
    /**
     * Starts at -1 so that the first nextFrame lands on frame 0.
     */
    public int              mCurrentFrame              = -1;

    /**
     * Set true by the 1 s timer and false by the 4 s timer. canShowAd also requires that the
     * current state be a SplashAdState.
     */
    public boolean          mCanShowAd                 = false;
    public boolean          mIsLoadFailed              = false;

    /**
     * mSplashAdState is the one instance that handleOnLocation installs, so its mIsStart flag
     * stops its timers from being started again by repeated calls.
     */
    public StateContainer mStateContainer = new StateContainer();
    public SplashAdState mSplashAdState = new SplashAdState();

    @Override
    public int getContainerViewId() {
        return R.id.welcome_container;
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Holds the fragment weakly and drops messages once it has been collected or its host activity
     * is gone or finishing. This keeps a queued frame or a navigation from running against a dead
     * screen.
     */
    @SuppressLint("HandlerLeak")
    class MsgHandler extends Handler {

        public WeakReference<WeatherWelcomeFragment> mReferenceGoWidgetActivity;

        public MsgHandler(WeatherWelcomeFragment con) {
            mReferenceGoWidgetActivity = new WeakReference<>(con);
        }

        @Override
        public void handleMessage(Message msg) {
            WeatherWelcomeFragment activity = mReferenceGoWidgetActivity.get();
            if (activity == null || getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            switch (msg.what) {
                // go to weather detail page
                case MSG_AD_OR_GOTO_DETAIL:
                    // Clears queued animation frames and any duplicate navigation message before
                    // leaving.
                    removeCallbacksAndMessages(null);
                    activity.gotoWeatherDetailActivity();
                    break;

                //anim drawable
                case MSG_ANIMATION:
                    activity.nextFrame();
                    break;
            }
        }
    }

    public Dialog           dialog;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, and all
     * messages are handled there.
     */
    public MsgHandler mHandler = new MsgHandler(this);

    /**
     * Holds the 4 s fallback timer so that navigation and onDestroy can cancel it.
     */
    public Disposable mFinishPageDispose;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        Log.e(TAG, "onAttach: ");


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Targeting SDK 26 or higher counts as a market build. Only those builds show the privacy
        // popup and ask the remote config about the wallpaper.
        isMarketPackage = AppUtils.getTargetSdkVersion(getContext()) >= 26;
        // Drops any message still queued on this handler before the animation loop is restarted in
        // onViewCreated.
        mHandler.removeMessages(MSG_ANIMATION);
        mHandler.removeMessages(MSG_AD_OR_GOTO_DETAIL);
        // Registers for AgreeSetWallpaperEvent, which is delivered to onGuideBack. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // mIsDay must be set before loadAnimResource and setStartPage read it, and the frames must
        // be loaded before onViewCreated calls nextFrame.
        initIsDay();
        loadAnimResource(mIsDay);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.welcome, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAnimIcon = findViewById(R.id.anim_icon);
        mAdContainer = findViewById(R.id.fl_root);
        mTencentAdContainer = findViewById(R.id.fl_splash_tencent);
        mTvSkip = findViewById(R.id.tv_skip);
        setStartPage();
        // Shows frame 0 and starts the self-rescheduling 80 ms loop.
        nextFrame();
        // A market build that has not yet accepted the policy starts at the popup. Every other
        // path starts at WallpaperState. Its event 0 does nothing further once
        // "has_handle_wallpaper" is set, except on the ROM branch, so the onStart event 1 is what
        // moves it on.
        if (isMarketPackage && !WeatherSpUtils.INSTANCE.getBoolean("has_handle_popup", false)) {
            mStateContainer.setCurrentState(new PopupState());
            mStateContainer.handleEvent(0);
        } else if (!WeatherPreference.getPreference().getBoolean(
                "has_handle_wallpaper", false)) {
            mStateContainer.setCurrentState(new WallpaperState());
            mStateContainer.handleEvent(0);
        } else {
            mStateContainer.setCurrentState(new WallpaperState());
            mStateContainer.handleEvent(0);
        }
    }

    /**
     * Requests coarse and fine location. The rationale callback continues the request at once.
     * Grant and denial both record "has_handle_permission" and move to WallpaperState, so refusing
     * never blocks the splash.
     */
    private void checkPermission() {
        AndPermission.with(getContext()).runtime()
                .permission(Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)
                .rationale((context, permissions, executor) -> executor.execute())
                .onGranted(permissions -> {
                    WeatherPreference.getPreference().
                            putBoolean("has_handle_permission", true).commit();
                    mStateContainer.setCurrentState(new WallpaperState());
                    mStateContainer.handleEvent(0);
                })
                .onDenied(permissions -> {
                    WeatherPreference.getPreference().
                            putBoolean("has_handle_permission", true).commit();
                    mStateContainer.setCurrentState(new WallpaperState());
                    mStateContainer.handleEvent(0);
                })
                .start();
    }

    private boolean canShowAd() {
        return mCanShowAd && mStateContainer.getCurrentState() instanceof SplashAdState;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume reaches the current state as event 2.
        mStateContainer.handleEvent(2);
        // Set by onStop when the user left after a splash click. Returning then finishes the
        // pending navigation.
        if (mShowOnResume) {
            handleToWeatherDetailActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mStateContainer.handleEvent(1);
    }

    public boolean mIsClickTencentSplash = false;
    public boolean mShowOnResume;

    @Override
    public void onStop() {
        super.onStop();
        // After a splash click, the screen being stopped cancels the delayed click runnable on
        // MainHandler. The navigation is deferred to the next onResume so that it does not start
        // while the app is in the background.
        if (mIsClickTencentSplash) {
            MainHandler.getHandler().removeCallbacks(mClickSplashRunnable);
            mShowOnResume = true;
            mIsClickTencentSplash = false;
        }
    }

    /**
     * Clears the click flag and navigates, but only while the host activity is neither finishing
     * nor destroyed.
     */
    public Runnable mClickSplashRunnable = () -> {
        mIsClickTencentSplash = false;
        //跳转
        if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
            handleToWeatherDetailActivity();
        }

    };

    /**
     * Cancels the 4 s fallback so it cannot fire after this call, then posts the navigation
     * message. The flag turns later calls into no-ops.
     */
    private void handleToWeatherDetailActivity() {
        if (mFinishPageDispose != null && !mFinishPageDispose.isDisposed()) {
            mFinishPageDispose.dispose();
        }

        if (!mIsToWeatherDetailActivity) {
            mHandler.sendEmptyMessage(MSG_AD_OR_GOTO_DETAIL);
            mIsToWeatherDetailActivity = true;
        }
    }

    /**
     * Day covers hours 6 to 17 inclusive. For example, 6:00 is day, while 18:00 and 5:59 are
     * night.
     */
    private void initIsDay() {
        Time t = new Time();
        t.setToNow();
        int time = t.hour;
        mIsDay = time >= 6 && time < 18;
    }

    /**
     * Links the two bracketed titles in the policy text. Each title is six characters including
     * its brackets, hence the +6 span ends. Each link opens a WebActivity page whose address can
     * be overridden by a system property.
     */
    private void initText(final TextView tv) {

        // A transparent highlight keeps a tapped link from flashing a background colour.
        tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
        String string = getResources().getString(R.string.privacy_policy_outline_2);
        int indexStart;
        int indexEnd;
        indexStart = string.indexOf("《用户协议》");
        indexEnd = string.indexOf("《隐私协议》");
        SpannableStringBuilder spannableString =
                new SpannableStringBuilder(string);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.Companion.start(getContext(),
                        getString(R.string.user_policy),
                        System.getProperty("weather.url.user_policy",
                                "http://download.policy-host.example/resources/a.dongfang.weather/html/UserPolicy.html"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // updateDrawState can run after the fragment is detached. getResources would then
                // throw, so the default link style is kept instead.
                if (!isAdded()) {
                    return;
                }
                ds.setColor(getResources().getColor(R.color.base_color_blue));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The channel chooses which privacy page opens. The two listed channel names get
                // the alternate page, and every other channel gets the default one.
                String channel = AppUtils.getChannel(requireContext());
                if (channel.equals("Others") || channel.equals("tencent")) {
                    WebActivity.Companion.start(getContext(),
                            getString(R.string.privacy_policy),
                            System.getProperty("weather.url.privacy_policy_tencent",
                                    "http://download.partner-host.example/resources/a.dongfang.weather/html/PrivacyPolicy_tencent.html"));
                } else {
                    WebActivity.Companion.start(getContext(),
                            getString(R.string.privacy_policy),
                            System.getProperty("weather.url.privacy_policy",
                                    "http://download.policy-host.example/resources/a.dongfang.weather/html/PrivacyPolicy.html"));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                if (!isAdded()) {
                    return;
                }
                ds.setColor(getResources().getColor(R.color.base_color_blue));
                ds.setUnderlineText(false);
            }
        };

        spannableString.setSpan(clickableSpan, indexStart, indexStart + 6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, indexEnd, indexEnd + 6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannableString);
    }

    /**
     * Copies exactly mAnimDrawables.length (eight) ids from the day or night set, so both sets
     * must have at least eight entries.
     */
    private void loadAnimResource(boolean isDay) {
        int[] curAnimRes = isDay ? mDayAnimRes : mNightAnimRes;
        for (int i = 0, animCount = mAnimDrawables.length; i < animCount; i++) {
            mAnimDrawables[i] = curAnimRes[i];
        }
    }

    /**
     * Stops the animation and any queued navigation before anything else. Inside WelcomeActivity
     * it starts WeatherActivity and finishes itself; in any other host it only removes this
     * fragment.
     */
    public void gotoWeatherDetailActivity() {
        mHandler.removeMessages(MSG_ANIMATION);
        mHandler.removeMessages(MSG_AD_OR_GOTO_DETAIL);

        if (getActivity() == null) {
            return;
        }

        if (getActivity() instanceof WelcomeActivity) {
            // A launch that asked for the forecast page opens WeatherActivity on it with entrance
            // 2. The extra is reset to -1 first, so the same intent does not redirect a second
            // time.
            if (getActivity().getIntent().getIntExtra("extra_goto", -1) ==
                    WeatherMainFragment.sPageIdForecast) {
                getActivity().getIntent().putExtra("extra_goto", -1);
                Intent intent = new Intent(getContext(), WeatherActivity.class);
                intent.putExtra("extra_goto", WeatherMainFragment.sPageIdForecast);
                intent.putExtra("extra_entrance", 2);
                // FLAG_ACTIVITY_NEW_TASK is needed when an activity is started from a non-activity
                // context, as the application context used below is.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                IntentInvoker.startActivity(getContext(), intent);
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            } else {
                Intent intent = new Intent(WeatherAppState.getContext(), WeatherActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("extra_entrance", -1);
                IntentInvoker.startActivity(WeatherAppState.getContext(), intent);
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        } else {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.remove(this);
            // commitAllowingStateLoss, because this can run from a timer after the host has saved
            // its state, where a plain commit would throw.
            transaction.commitAllowingStateLoss();
        }
    }

    public void nextFrame() {
        // Pre-increment and wrap: -1 becomes 0, 3 becomes 4, and 7 becomes 8 % 8 = 0. The loop
        // keeps going until MSG_ANIMATION is removed.
        mCurrentFrame = ++mCurrentFrame % mAnimDrawables.length;

        mAnimIcon.setImageResource(mAnimDrawables[mCurrentFrame]);

        mHandler.sendEmptyMessageDelayed(MSG_ANIMATION, 80);
    }

    /**
     * Static, so the blurred bitmap outlives this instance, yet the GC may clear it under memory
     * pressure.
     */
    public static SoftReference<Bitmap> sBgRef;

    public boolean isMarketPackage;

    // 开屏图片逻辑，读本地图片，缩小模糊后显示进行状态过渡
    private void setStartPage() {
        Bitmap tempbitmap = null;
        // A value from 0 to 9. For example, 8 % 7 picks index 1.
        int result = (int) (Math.random() * 10);
        int backgroundRes = mIsDay ? mDayBackgroundRes[result % (mDayBackgroundRes.length)]
                : mNightBackgroundRes[result % (mNightBackgroundRes.length)];
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height, so a 1080x1920 image becomes 270x480
            // before blurring, which keeps the blur cheap.
            opt.inSampleSize = 4;
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bgBmp = BitmapFactory.decodeResource(getResources(), backgroundRes, opt);
            BlurKit blur = new BlurKit();
            tempbitmap = blur.blur(bgBmp, 10);
            if (tempbitmap == null) {
                // Without a blurred image, launch_bg gets a translucent black tint (alpha 0x5a,
                // about 35%) instead.
                findViewById(R.id.launch_bg).setBackgroundColor(Color.argb(0x5a, 0x0, 0x0, 0x0));
                return;
            } else {
                sBgRef = new SoftReference<>(tempbitmap);
                ImageView iv = findViewById(R.id.launch_image);
                iv.setImageBitmap(tempbitmap);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }

    /**
     * The dialog cannot be cancelled by back or by an outside touch, so only its buttons close it.
     * Channel type 1 uses a layout with a cancel button that finishes the host activity. Confirm
     * saves "has_handle_popup", refreshes config through both initializers, and moves on to
     * WallpaperState.
     */
    private void showPopup() {
        dialog = new Dialog(Objects.requireNonNull(getActivity()));
        if (ChannelManager.getChannelType() == 1) {
            dialog.setContentView(R.layout.dialog_user_policy_2);
        } else {
            dialog.setContentView(R.layout.dialog_user_policy);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (ChannelManager.getChannelType() == 1) {
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                dialog.dismiss();
                getActivity().finish();
            });
        }
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            WeatherSpUtils.INSTANCE.putBoolean("has_handle_popup", true);
            new CommonProcessInitializer(new MainProcessInitializer()).refreshConfig(DaemonApplication.getInstance());
            new MainProcessInitializer().refreshConfig(DaemonApplication.getInstance());
            mStateContainer.setCurrentState(new WallpaperState());
            mStateContainer.handleEvent(0);
        });

        // The app name fills both placeholders in the summary text.
        String appName = AppInfoUtils.getAppName(getContext(), getContext().getApplicationInfo().packageName);
        ((TextView) dialog.findViewById(R.id.tv_outline_top)).setText(
                getString(R.string.privacy_policy_outline, appName, appName));
        initText((TextView) dialog.findViewById(R.id.tv_outline_bottom));
        dialog.show();
    }

    /**
     * Disposes the fallback timer and clears the handler so no frame touches mAnimIcon after
     * destruction. It also dismisses a showing dialog so its window is not leaked, and unregisters
     * from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFinishPageDispose != null && !mFinishPageDispose.isDisposed()) {
            mFinishPageDispose.dispose();

        }
        mHandler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. The choice takes effect only on the next setWallpaper() call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuideBack(AgreeSetWallpaperEvent event){
        if (event.agree){
            agreeToSetWallpaper = true;
        }else {
            agreeToSetWallpaper = false;
        }
    }

    /**
     * Checks run in order. A matching ROM on API 23+ opens the picker directly. Another ROM below
     * API 29 skips the wallpaper, marks it done and continues. Otherwise the first call opens
     * WallpaperGuideFragment, and a later call opens the picker or marks the step done, depending
     * on the user's answer.
     */
    public void setWallpaper() {
        if (RomUtils.isHuawei() || RomUtils.isEmui()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setWallpaper(getActivity(), true, REQUEST_SET_WALLPAPER);
                return;
            }
        }
        Log.w(TAG, "not huawei or huawei lower 23 ");
        if (RomUtils.isOppo() && Build.VERSION.SDK_INT < 29) {
            Log.w(TAG, "it is oppo phone  and lower 29");
            handleOnLocation();
            WeatherPreference.getPreference().putBoolean("has_handle_wallpaper", true).commit();
            return;
        }
        if (!openedWallpaperGuide) {
            this.switchFragment(WallpaperGuideFragment.class, true);
            openedWallpaperGuide = true;
        }else{
            if (agreeToSetWallpaper){
                setWallpaper(getActivity(), false, REQUEST_SET_WALLPAPER);
            }else {
                WeatherPreference.getPreference().putBoolean(
                        "has_handle_wallpaper", true).commit();
                handleOnLocation();
            }
        }
    }

    public void setWallpaper(Activity activity, boolean hasNavGetFocus, int request) {
        // The listener is registered before the picker opens so it is in place for the result of
        // the wallpaper change.
        WallpaperCache.getInstance().setListener(new SplashLiveWallpaperListener());
        Intent intent;
        intent = new Intent();
        intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // Asks the system picker to preview this app's ImageWallpaperService as the live
        // wallpaper.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity.getPackageName(), ImageWallpaperService.class.getCanonicalName()));
        try {
            // On a launch failure the wallpaper step is marked done and the flow moves on.
            startActivityForResult(intent, request);
        } catch (Exception e) {
            e.printStackTrace();
            WeatherPreference.getPreference().putBoolean("has_handle_wallpaper", true).commit();
            handleOnLocation();
        }
    }

    /**
     * Installs the shared splash state and sends it event 1 directly, so its timers start without
     * waiting for onStart.
     */
    public void handleOnLocation() {
        mStateContainer.setCurrentState(mSplashAdState);
        mSplashAdState.handleEvent(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "]");
        // Any result code, including a cancelled picker, marks the wallpaper step done, so the
        // picker is not offered again on later launches. WallpaperState's event 1 checks this
        // flag.
        if (requestCode == REQUEST_SET_WALLPAPER) {
            WeatherPreference.getPreference().putBoolean("has_handle_wallpaper", true).commit();
        }
    }

    /**
     * Only the entry event shows the popup. Lifecycle events are ignored while the popup is up.
     */
    private class PopupState extends BaseState {
        @Override
        public void handleEvent(int event) {
            if (event == 0) {
                showPopup();
            }
        }
    }

    /**
     * Event 0 decides whether the wallpaper step runs. Event 1 moves to the splash only once
     * "has_handle_wallpaper" is set.
     */
    private class WallpaperState extends BaseState {
        @Override
        public void handleEvent(@LifeEvent int event) {
            if (event == 0) {
                // On this ROM below API 29, the wallpaper step is skipped on every launch without
                // reading or writing the flag.
                if (RomUtils.isOppo() && Build.VERSION.SDK_INT < 29) {
                    handleOnLocation();
                    return;
                }
                if (!WeatherPreference.getPreference().getBoolean(
                        "has_handle_wallpaper", false)) {
                    if (isMarketPackage) {
                        if (ChannelManager.getChannelType() == 1) {
                            WeatherPreference.getPreference().putBoolean(
                                    "has_handle_wallpaper", true).commit();
                            handleOnLocation();
                        } else {
                            Log.e(TAG, "handleEvent: ChannelManager.getChannelType()" + ChannelManager.getChannelType());
                            // The same module id array goes to both the requester and the action.
                            int[] moduleId = {1189};
                            new ConfigRequester(moduleId).fetch(new ConfigFetcher(getActivity(),
                                    new ConfigAction("666", moduleId, new ConfigListener() {
                                        @Override
                                        public int onFailed(int id, Exception rtr) {
                                            WeatherPreference.getPreference().putBoolean("has_handle_wallpaper", true).commit();
                                            handleOnLocation();
                                            return -1;
                                        }

                                        @Override
                                        public void onSuccess(int id, String code) {
                                            Log.e(TAG, "onSuccess: moduleId " + id + " config " + code);


                                            // The response must look like
                                            // {"1189":{"i":[{"wallpaper_daemon":1}]}} to trigger
                                            // setWallpaper. A missing key reads as 0, and an empty
                                            // "i" array throws JSONException. In both cases the
                                            // step is marked done and the flow continues to the
                                            // splash.
                                            try {
                                                JSONObject obj = new JSONObject(code);
                                                JSONObject moduleItem = obj.getJSONObject("1189");
                                                JSONArray moduleArray = moduleItem.getJSONArray("i");
                                                JSONObject module = moduleArray.getJSONObject(0);
                                                int needWallpaper = module.optInt("wallpaper_daemon", 0);
                                                if (needWallpaper == 1) {
                                                    setWallpaper();
                                                } else {
                                                    WeatherPreference.getPreference().putBoolean(
                                                            "has_handle_wallpaper", true).commit();
                                                    handleOnLocation();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                WeatherPreference.getPreference().putBoolean(
                                                        "has_handle_wallpaper", true).commit();
                                                handleOnLocation();
                                            }


                                        }

                                        @Override
                                        public void onNetworkChange() {

                                        }
                                    })));
                        }
                    } else {
                        setWallpaper();
                    }
                }
            } else if (event == 1) {
                if (WeatherPreference.getPreference().getBoolean("has_handle_wallpaper", false)) {
                    mStateContainer.setCurrentState(new SplashAdState());
                    mStateContainer.handleEvent(event);
                    handleOnLocation();
                }
            }
        }
    }

    /**
     * On event 1, and only the first time, starts a 1 s timer that navigates and a 4 s fallback.
     * Both are bound to the view lifecycle's ON_DESTROY, so neither fires after the view is gone.
     */
    private class SplashAdState extends BaseState {

        public boolean mIsStart;

        @SuppressLint("CheckResult")
        @Override
        public void handleEvent(@LifeEvent int event) {
            if (event == 1) {
                if (!mIsStart) {
                    mIsStart = true;
                    // leave the splash after 1s; the 4s timer below is the fallback
                    Observable.timer(1 * 1000, TimeUnit.MILLISECONDS)
                            .compose(AndroidLifecycle.createLifecycleProvider(
                                    getViewLifecycleOwner()).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                // If the fragment was detached when the 1 s timer fired, the timer
                                // does not navigate, and only the 4 s timer remains to do so.
                                if (isDetached()) {
                                    return;
                                }
                                mCanShowAd = true;
                                handleToWeatherDetailActivity();
                            });

                    // Kept in mFinishPageDispose so that the 1 s path, through
                    // handleToWeatherDetailActivity, cancels this fallback.
                    mFinishPageDispose = Observable.timer(4 * 1000, TimeUnit.MILLISECONDS)
                            .compose(AndroidLifecycle.createLifecycleProvider(
                                    getViewLifecycleOwner()).bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                mCanShowAd = false;
                                handleToWeatherDetailActivity();
                            });
                }
            }
        }
    }

    /**
     * Runs the location permission request on event 1, which onStart delivers.
     */
    private class PermissionState extends BaseState {
        @Override
        public void handleEvent(@LifeEvent int event) {
            if (event == 1) {
                checkPermission();
            }
        }
    }
}
